/*
 * A task center task that supplies getItemType through ITaskCenterBaseBean, together with its task
 * type and item status. itemStatus is read-only, while itemType and taskType can be set.
 */
package com.qw.commonutilslib.bean;

/**
 * 任务中心 任务
 */
public class TaskCenterItemBean extends BaseModel implements ITaskCenterBaseBean {
    private int itemType;
    private int taskType;//0：新手任务 1：日常任务
    private int itemStatus;//1：可领取奖励

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    /**
     * Returns the value given to setItemType, or 0 if it was never set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
