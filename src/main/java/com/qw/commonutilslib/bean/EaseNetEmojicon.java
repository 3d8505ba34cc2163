/*
 * Network emoji with an icon address, emoji text and a type, all fixed by the constructor. type
 * has no getter, and the Type enum offers only NORMAL.
 */
package com.qw.commonutilslib.bean;

/**
 * 网络表情：图标地址与表情文字
 */
public class EaseNetEmojicon extends BaseModel {
    private String icon;
    private String emojiText;
    private Type type;

    public EaseNetEmojicon(String icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public enum Type {
        NORMAL
    }
}
