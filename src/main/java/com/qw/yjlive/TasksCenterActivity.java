/*
 * Shows two vertical task lists, new-user and daily, each with its own TaskCenterAdapter but
 * sharing one click listener. initData fills each list with sample rows made of one title followed
 * by four items, and onResume opens a seven-day sign-in dialog. Clicking an item whose status is 1
 * shows a reward dialog and removes that row from the list chosen by the item's task type. A list
 * left with only its title row is hidden.
 */
package com.qw.yjlive;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.adapter.TaskCenterAdapter;
import com.qw.commonutilslib.bean.DailySignItemBean;
import com.qw.commonutilslib.bean.ITaskCenterBaseBean;
import com.qw.commonutilslib.bean.TaskCenterItemBean;
import com.qw.commonutilslib.bean.TaskCenterTitleBean;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TasksCenterActivity extends BaseActivity {


    private RecyclerView newUserRecycler, dailyRecycler;


    private List<ITaskCenterBaseBean> newUserTasks;
    private TaskCenterAdapter newUserAdapter;


    private List<ITaskCenterBaseBean> dailyTasks;
    private TaskCenterAdapter dailyAdapter;


    @Override
    public void setupImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(isFitsSystemWindows())
                .statusBarColor(R.color.base_color_6f4ddd) // 6f4ddd
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f) // 同时设置状态栏深色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(isKeyboardEnabled())
                .init();
    }

    @Override
    public void findView(View view) {

        // Each RecyclerView gets its own LayoutManager, because one instance cannot be attached to
        // two lists.
        LinearLayoutManager newUserTaskManager = new LinearLayoutManager(this);
        newUserTaskManager.setOrientation(RecyclerView.VERTICAL);

        LinearLayoutManager dailyTaskManager = new LinearLayoutManager(this);
        dailyTaskManager.setOrientation(RecyclerView.VERTICAL);

        newUserRecycler = (RecyclerView) view.findViewById(R.id.rl_new_user_task);
        newUserAdapter = new TaskCenterAdapter();
        newUserRecycler.setLayoutManager(newUserTaskManager);
        newUserRecycler.setAdapter(newUserAdapter);
        // Both lists share one listener, so the clicked item's taskType, not the list it came
        // from, decides which list it is removed from.
        newUserAdapter.setCallback(itemClickListener);


        dailyRecycler = (RecyclerView) view.findViewById(R.id.rl_daily_task);
        dailyAdapter = new TaskCenterAdapter();
        dailyRecycler.setLayoutManager(dailyTaskManager);
        dailyRecycler.setAdapter(dailyAdapter);
        dailyAdapter.setCallback(itemClickListener);

    }


    /**
     * Passing true hides the list, and false shows it.
     */
    private void setNewUserVisible(boolean newUserEmpty) {
        newUserRecycler.setVisibility(newUserEmpty ? View.GONE : View.VISIBLE);
    }

    private void setDailyVisible(boolean dailyEmpty) {
        dailyRecycler.setVisibility(dailyEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 签到领取奖励
        List<DailySignItemBean> signDayList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DailySignItemBean signItemBean = new DailySignItemBean();
            signItemBean.setCurrentIndex(3);
            if (i < 3) {
                signItemBean.setReceived(true);
            } else {
                signItemBean.setReceived(false);
            }

            signDayList.add(signItemBean);
        }

        DialogUtils.showDailySignDialog(signDayList);

    }

    /**
     * 示例数据
     */
    @Override
    public void initData() {


        // The list is created once, and initData appends to it, so a second call would add another
        // title and four more rows.
        if (newUserTasks == null) {
            newUserTasks = new ArrayList<>();
        }

        TaskCenterTitleBean newUserTitle = new TaskCenterTitleBean();
        newUserTitle.setTaskTitle("新手任务");
        newUserTasks.add(newUserTitle);

        for (int i = 0; i < 4; i++) {
            TaskCenterItemBean taskItemData = new TaskCenterItemBean();
            taskItemData.setItemType(ITaskCenterBaseBean.ITEM_TYPE_TASK_ITEM);
            // Task type 0 marks new-user rows, and daily rows use 1, so the click handler can pick
            // the right list to remove from.
            taskItemData.setTaskType(0);
            newUserTasks.add(taskItemData);
        }
        newUserAdapter.setItems(newUserTasks);
        LogUtils.debug("  ==== newUserTaskList：" + GsonUtils.toJson(newUserTasks));


        if (dailyTasks == null) {
            dailyTasks = new ArrayList<>();
        }

        TaskCenterTitleBean dailyTitle = new TaskCenterTitleBean();
        dailyTitle.setTaskTitle("日常任务");
        dailyTasks.add(dailyTitle);

        for (int i = 0; i < 4; i++) {
            TaskCenterItemBean dailyTaskItemData = new TaskCenterItemBean();
            dailyTaskItemData.setItemType(ITaskCenterBaseBean.ITEM_TYPE_TASK_ITEM);
            dailyTaskItemData.setTaskType(1);
            dailyTasks.add(dailyTaskItemData);
        }
        dailyAdapter.setItems(dailyTasks);

    }

    /**
     * Expects clicks only from item rows, because data is cast to TaskCenterItemBean.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object data, int position) {
            TaskCenterItemBean taskItemBean = (TaskCenterItemBean) data;
            handleItemClick(view, taskItemBean, position);
        }

        public void handleItemClick(View view, TaskCenterItemBean itemBean, int position) {
            LogUtils.debug(position + "  ==== 需要删除的数据：" + GsonUtils.toJson(itemBean));

            // 领取奖励
            if (itemBean.getItemStatus() == 1) {
                DialogUtils.showTaskRewardDialog("95");

                // 从列表中删除当前领取过奖励的数据
                if (itemBean.getTaskType() == 0) {
                    // 新手任务移除
                    removeNewUserItem(position);
                } else {
                    // 日常任务移除
                    removeDailyItem(position);
                }

            }
        }
    };


    /**
     * 当任务奖励领取完成之后，从列表中删除已经开领取过奖励的数据
     */
    public void removeNewUserItem(int position) {
        // Position is an index into the adapter's items, with the title at 0. The loop counts
        // original positions and removes only a TaskCenterItemBean at that index, so at most one
        // row goes, and a title position removes nothing. For example, [title, a, b, c, d] with
        // position 2 loses b.
        if (newUserAdapter == null || newUserAdapter.getItemCount() == 0) {
            return;
        }
        List<ITaskCenterBaseBean> newTaskItems = newUserAdapter.getItems();
        int index = -1;
        Iterator<ITaskCenterBaseBean> iterator = newTaskItems.iterator();
        while (iterator.hasNext()) {
            ITaskCenterBaseBean baseBean = iterator.next();
            index++;
            if (baseBean instanceof TaskCenterItemBean) {
                if (index == position) {
                    iterator.remove();
                }
            }
        }
        // The toast is shown even when no row matched the position.
        ToastUtils.show("任务项，删除成功");

        // A size of 1 or less means only the title is left, so the list is hidden instead of
        // refreshed.
        if (newTaskItems == null || newTaskItems.size() <= 1) {
            // 新手任务列表为空
            setNewUserVisible(true);
        } else {
            // 将删除之后的数据设置给列表
            newUserAdapter.setItems(newTaskItems);
        }

        LogUtils.debug("删除后数据：" + GsonUtils.toJson(newTaskItems));


    }

    /**
     * Uses the same index-matching removal as removeNewUserItem, but on the daily list.
     */
    public void removeDailyItem(int position) {
        if (dailyAdapter == null || dailyAdapter.getItemCount() == 0) {
            return;
        }
        List<ITaskCenterBaseBean> dailyItemList = dailyAdapter.getItems();

        int index = -1;
        Iterator<ITaskCenterBaseBean> iterator = dailyItemList.iterator();
        while (iterator.hasNext()) {
            ITaskCenterBaseBean baseBean = iterator.next();
            index++;
            if (baseBean instanceof TaskCenterItemBean) {
                if (index == position) {
                    iterator.remove();
                }
            }
        }
        ToastUtils.show("任务项，删除成功");

        if (dailyItemList == null || dailyItemList.size() <= 1) {
            setDailyVisible(true);
            // 日常任务列表为空
        } else {
            // 将删除之后的数据设置给列表
            dailyAdapter.setItems(dailyItemList);
        }

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_task_center;
    }


    private static final int permissionRequestCode2 = EasyPermissions.generateRequestCode();


}
