/*
 * Gives greeting items three type codes, 1 to 3, which implementers report through getItemType.
 */
package com.qw.commonutilslib.bean;

public interface IGreetingsBean {
    public static final int ITEM_TYPE_TXT = 0x0001;
    public static final int ITEM_TYPE_ALBUM = 0x0002;
    public static final int ITEM_TYPE_VOICE = 0x0003;

    public int getItemType();
}
