/*
 * Shows one section heading in the task-center list by copying the bean's task title into its text
 * view.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.TaskCenterTitleBean;

public class TaskCenterTitleHolder extends BaseHolder<TaskCenterTitleBean> {

    private TextView titleView;

    public TaskCenterTitleHolder(int resId, ViewGroup parent, Context context) {
        super(resId, parent, context);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(TaskCenterTitleBean taskCenterTitleBean, int i) {
        // The bean must not be null, since its title is read with no check.
        String taskTitle = taskCenterTitleBean.getTaskTitle();
        titleView.setText(taskTitle);
    }
}
