/*
 * Describes one posted item (a dynamic): its author, text, video with frame image and size, album
 * images, review status, and the viewer's follow and like state. Only isAttention, isLike and
 * likeCount can be changed after the object exists; every other field is read-only through
 * getters.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 动态
 */
public class UserMediaInfo extends BaseModel {
    private String id;
    private String userId;
    private String nickName;
    private String avatar;
    private String text;
    private String address;
    private String videoUrl;
    private String frameImg;
    /**
     * Pixel size of the media as given, 0 when absent because these are ints.
     */
    private int width;
    private int height;
    /**
     * Null, not empty, when the field was never filled.
     */
    private List<DynamicAlbumListBean> dynamicAlbumList;
    private String status;//0：审核中 1：通过 2：未通过
    private int isAttention;//1：已关注
    private int isLike;//1：已点赞
    private int likeCount;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<DynamicAlbumListBean> getDynamicAlbumList() {
        return dynamicAlbumList;
    }

    public String getStatus() {
        return status;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Stores the raw int; isAttention() reads it as true only for 1.
     */
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * True only for exactly 1, so 0, 2 or any other value reads as not followed.
     */
    public boolean isAttention() {
        return isAttention == 1;
    }

    /**
     * Same rule as isAttention: only 1 counts as liked.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public static class DynamicAlbumListBean {
        private String albumUrl;

        public String getAlbumUrl() {
            return albumUrl;
        }
    }
}
