/*
 * Holds one task title string for the task center and reports a fixed item type.
 */
package com.qw.commonutilslib.bean;

/**
 * 任务中心 标题模块
 */
public class TaskCenterTitleBean extends BaseModel implements ITaskCenterBaseBean{

    public String taskTitle;

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    @Override
    public int getItemType() {
        // Every instance returns 1, whatever taskTitle holds.
        return 1;
    }
}
