/*
 * Holds an id, avatar, name and content that can be read and written, plus num, which can only be
 * set.
 */
package com.qw.commonutilslib.bean;

/**
 * 顶部飘窗
 */
public class TopPiaoChuangBean extends BaseModel {
    private long id;
    private String avatar;
    private String name;
    private String content;
    /**
     * num stays 0 until setNum is called, and this class never reads it back.
     */
    private int num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
