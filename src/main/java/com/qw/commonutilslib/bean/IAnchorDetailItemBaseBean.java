/*
 * Defines item type codes from 1 for a title to 7 for a divider. Each implementing item returns
 * one of them from getItemType, so code can tell item kinds apart by number.
 */
package com.qw.commonutilslib.bean;

public interface IAnchorDetailItemBaseBean {

    public static final int ITEM_TYPE_TITLE = 0x0001;//标题
    public static final int ITEM_TYPE_EVALUATION = 0x0002;//评价
    public static final int ITEM_TYPE_LABEL = 0x0003;//标签
    public static final int ITEM_TYPE_CONTACT = 0x0004;//方便联系
    public static final int ITEM_TYPE_DATA = 0x0005;//资料
    public static final int ITEM_TYPE_GIFT = 0x0006;//礼物
    public static final int ITEM_TYPE_DIVIDER = 0x0007;//分割线

    int getItemType();
}
