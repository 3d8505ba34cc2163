/*
 * One menu entry with a tag and a title, both read-only strings without setters.
 */
package com.qw.commonutilslib.bean;

/**
 * 我的页面底部菜单项
 */
public class MineBottomItemBean extends BaseModel {
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
