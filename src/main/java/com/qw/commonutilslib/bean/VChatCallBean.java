/*
 * Carries a reson string and an int type. Both are public and also exposed through accessors.
 */
package com.qw.commonutilslib.bean;

public class VChatCallBean extends BaseModel {
    public String reson;
    public int type;

    public String getReson() {
        return reson;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
