/*
 * Carries two strings for a video auth request, authUrl and frameImg. Both are null until set.
 */
package com.qw.commonutilslib.bean;

public class VideoAuthRequestBean extends BaseModel {

    /**
     * authUrl : test
     * frameImg : 9876543456789
     */

    private String authUrl;
    private String frameImg;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }

    public void setFrameImg(String frameImg) {
        this.frameImg = frameImg;
    }
}
