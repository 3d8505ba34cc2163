/*
 * Shows one invited user per row: the constructor finds the id, name and time views, and bind()
 * copies the bean's user number, nickname and registration date into them.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.InviteUserBean;

public class InviteUserListHolder extends BaseHolder<InviteUserBean> {

    private TextView userIdView, userNameView, timeView;

    public InviteUserListHolder(int viewType, ViewGroup parent, Context context) {
        super(viewType, parent, context);
        userIdView = itemView.findViewById(R.id.tv_user_id);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        timeView = itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bind(InviteUserBean item, int position) {
        // String concatenation turns a null user number into the text "ID:null" instead of
        // failing.
        userIdView.setText("ID:" + item.getUserNumber());
        userNameView.setText(item.getNickName());
        timeView.setText(item.getRegisteredDate());
    }

}
