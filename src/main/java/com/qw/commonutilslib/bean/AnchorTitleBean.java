/*
 * Section-title item of type 1 that holds the title text, a viewing flag and a user id.
 */
package com.qw.commonutilslib.bean;

/**
 * “ta的相册、他的评价”等的标题展示
 */

public class AnchorTitleBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public String anchorItemTitle;
    /**
     * Defaults to true, so a title counts as viewable unless setAllowedView(false) is called.
     */
    public boolean allowedView = true;
    /**
     * A long here, while AnchorDetailInfoResultBean keeps userId as an int.
     */
    public long userId;

    public String getAnchorItemTitle() {
        return anchorItemTitle;
    }

    public void setAnchorItemTitle(String anchorItemTitle) {
        this.anchorItemTitle = anchorItemTitle;
    }

    public boolean isAllowedView() {
        return allowedView;
    }

    public void setAllowedView(boolean allowedView) {
        this.allowedView = allowedView;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
