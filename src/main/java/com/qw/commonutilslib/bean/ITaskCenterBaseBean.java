/*
 * Gives task center items two type codes, 1 for a title and 2 for a task entry. These numbers
 * overlap the codes in the other item interfaces.
 */
package com.qw.commonutilslib.bean;

public interface ITaskCenterBaseBean {
    public static final int ITEM_TYPE_TASK_TITLE = 0x0001;
    public static final int ITEM_TYPE_TASK_ITEM = 0x0002;     //item内容

    public int getItemType();
}
