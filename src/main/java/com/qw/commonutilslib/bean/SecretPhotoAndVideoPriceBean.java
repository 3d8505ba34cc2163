/*
 * Holds two lists of price options, one for video and one for photo, as strings. Both stay null
 * until set and are returned by reference.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class SecretPhotoAndVideoPriceBean extends BaseModel{
    private List<String> videoPrice;
    private List<String> photoPrice;

    public List<String> getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(List<String> videoPrice) {
        this.videoPrice = videoPrice;
    }

    public List<String> getPhotoPrice() {
        return photoPrice;
    }

    public void setPhotoPrice(List<String> photoPrice) {
        this.photoPrice = photoPrice;
    }
}
