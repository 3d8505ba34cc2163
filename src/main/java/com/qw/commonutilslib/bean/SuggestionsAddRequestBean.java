/*
 * Carries a suggestion submission: a type string, a description and an array of image file names.
 * All three stay null until set.
 */
package com.qw.commonutilslib.bean;

public class SuggestionsAddRequestBean extends BaseModel{

    /**
     * suggestType : 1
     * description : string
     * suggestImgs : ["1555991948581.jpeg","1556001126652.jpeg","1556096157283.jpeg"]
     */

    private String suggestType;
    private String description;
    /**
     * The setter stores the array reference as given and the getter returns that same reference.
     * Edits made through either side are shared.
     */
    private String[] suggestImgs;

    public String getSuggestType() {
        return suggestType;
    }

    public void setSuggestType(String suggestType) {
        this.suggestType = suggestType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getSuggestImgs() {
        return suggestImgs;
    }

    public void setSuggestImgs(String[] suggestImgs) {
        this.suggestImgs = suggestImgs;
    }
}
