/*
 * Read-only short video record with video and image addresses and a status. Its snake_case field
 * names carry into the getter names getVideo_url and getImg_url.
 */
package com.qw.commonutilslib.bean;

/**
 * 短视频
 */
public class UploadShortVideoBean extends BaseModel {
    private String video_url;
    private String img_url;
    private String status;

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getStatus() {
        return status;
    }
}
