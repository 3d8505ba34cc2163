/*
 * Fills one task-center row whose title, icon and button all come from the row position rather
 * than from the bean. bind() reduces the position modulo 3 and feeds that one value to both the
 * icon lookup and the button lookup, so icon, button background and button text repeat every three
 * positions. The bean is only handed to the click listener, which is looked up when the button is
 * tapped. setCount must be given the list size for the last row to hide its divider.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.TaskCenterItemBean;
import com.qw.commonutilslib.c.OnItemClickListener;

public class TaskCenterItemHolder extends BaseHolder<TaskCenterItemBean> {

    private ImageView iconView;

    private TextView titleView;

    private TextView rewardView;

    private Button button;

    private View divider;

    /**
     * List size used to spot the last row; left at 0, count - 1 is -1, no position matches and
     * every row shows its divider.
     */
    private int count = 0;

    private OnItemClickListener<TaskCenterItemBean> listener;

    public TaskCenterItemHolder(int resId, ViewGroup parent, Context context) {
        super(resId, parent, context);
        iconView = itemView.findViewById(R.id.iv_item_left_icon);
        titleView = itemView.findViewById(R.id.tv_item_title);
        rewardView = itemView.findViewById(R.id.tv_task_reward_coin);
        button = itemView.findViewById(R.id.btn_right);
        divider = itemView.findViewById(R.id.line_item_divider);
    }

    @Override
    public void bind(TaskCenterItemBean taskCenterItemBean, int i) {
        titleView.setText("随机title--" + i);
        rewardView.setText("+X聊币");
        // Example: position 4 gives 1, so the detail icon and the get-style button labelled 领取;
        // position 5 gives 2, so the album icon and the grey 已完成 button.
        int i1 = i % 3;
        bindIcon(i1);
        bindButton(i1);
        // The lambda captures this row's bean and position, and the listener field is read only at
        // tap time, so a listener set after binding still receives the click.
        button.setOnClickListener(v -> handleItemClick(taskCenterItemBean, i, v));
        // With count 10, only position 9 hides its divider.
        divider.setVisibility(i == count - 1 ? View.GONE : View.VISIBLE);
    }

    private void handleItemClick(TaskCenterItemBean taskCenterItemBean, int i, View v) {
        if (listener != null) {
            listener.onItemClick(v, taskCenterItemBean, i);
        }
    }

    private void bindIcon(int i) {
        int iconRes = iconResFor(i);
        iconView.setImageResource(iconRes);
    }

    /**
     * Any value not matched, 0 included, falls back to the detail icon, the same as 1.
     */
    private int iconResFor(int i) {
        if (i == 1) {
            return R.drawable.icon_task_detail;
        }
        if (i == 2) {
            return R.drawable.icon_task_album;
        }
        if (i == 3) {
            return R.drawable.icon_task_head;
        }

        if (i == 4) {
            return R.drawable.icon_task__bind_phone;
        }

        if (i == 5) {
            return R.drawable.icon_task_video;
        }

        if (i == 6) {
            return R.drawable.icon_task__recharge;
        }

        if (i == 7) {
            return R.drawable.icon_task_gift;
        }

        if (i == 8) {
            return R.drawable.icon_task__dynamic;
        }

        if (i == 9) {
            return R.drawable.icon_task_sign;
        }


        return R.drawable.icon_task_detail;
    }

    private void bindButton(int i) {
        int btnRes = buttonBackgroundFor(i);
        button.setBackgroundResource(btnRes);
        String buttonText = buttonTextFor(i);
        button.setText(buttonText);
    }

    private int buttonBackgroundFor(int i) {
        if (i == 0) {
            return R.drawable.icon_task_go;
        } else if (i == 1) {
            return R.drawable.icon_task_get;
        } else {
            return R.drawable.shape_bg_gray_27_round;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<TaskCenterItemBean> listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String buttonTextFor(int i) {
        if (i == 0) {
            return "前往";
        } else if (i == 1) {
            return "领取";
        } else {
            return "已完成";
        }
    }
}
