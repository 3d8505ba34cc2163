/*
 * Shows a section title for an anchor detail list. For a viewer who is not a female user, on a
 * section whose title contains "received gifts", it also shows an icon that toggles whether gifts
 * may be viewed. A tap on the icon either asks an uncertified user to go to anchor certification
 * or sends the flipped permission to the server through RetrofitApiClient. The allowedView field
 * holds the current state: bind sets it from the bean, and updateAllowedView flips it once the
 * request returns a result.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorTitleBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;

public class AnchorDetailItemTitleHolder extends BaseHolder<AnchorTitleBean> {
    private TextView titleView;
    private ImageView statusIcon;
    /**
     * The last known permission state, read when building the request and when choosing the toast
     * text.
     */
    private boolean allowedView;

    public AnchorDetailItemTitleHolder(int layoutId, Context context) {
        super(layoutId, context);
        titleView = itemView.findViewById(R.id.tv_auth_tips_title);
        statusIcon = itemView.findViewById(R.id.iv_status);
    }

    @Override
    public void bind(AnchorTitleBean bean, int position) {
        if (bean == null) {
            titleView.setText("");
        } else {
            String title = bean.getAnchorItemTitle();
            titleView.setText(title);
            // Only this branch makes the icon visible, so sections that don't match keep whatever
            // visibility the layout gives it.
            if(!UserSessionManager.getInstance().isFemaleUser() && title.contains("收到礼物")) {
                statusIcon.setVisibility(View.VISIBLE);
                allowedView = bean.isAllowedView();

                // Tags the icon with the state as the string "true" or "false".
                statusIcon.setTag("" + bean.isAllowedView());
                updateAllowedView(allowedView);
                statusIcon.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onViewClick() {
                        // The user id comes from the bean captured at this bind.
                        toggleAllowedView(bean.getUserId());
                    }
                });
            }
        }
    }

    private void updateAllowedView(boolean allowedView) {
        // Assigns through the outer reference because the parameter shadows the field.
        AnchorDetailItemTitleHolder.this.allowedView = allowedView;
        statusIcon.setImageResource(allowedView ? R.drawable.icon_anchor_detail_allowed_view : R.drawable.icon_anchor_detail_forbidden_view);
    }

    private void toggleAllowedView(long userId) {
        // Only certified anchors can change the setting. Others get a dialog saying certification
        // must be completed before chatting; its left button does nothing and its right button
        // opens certification.
        if (!UserSessionManager.getInstance().isAnchor()) {
            DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消",
                    "去认证", new TwoButtonListener() {
                        @Override
                        public void leftClick() {
                        }

                        @Override
                        public void rightClick() {
                            try {
                                Activity curr = ActivityUtils.getInstance().getTopActivity();
                                // The activity is looked up by class name, so this library needs
                                // no compile-time link to it. If the class is absent, the
                                // exception is printed and nothing opens.
                                Class targetClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                curr.startActivity(new Intent(curr, targetClass));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            RetrofitApiClient.getInstance().seeGift(userId,
                    allowedView ? "0" : "1",
                    new RetrofitApiClient.ResultCallback() {
                        @Override
                        public void onNext(Object result) {
                            onSeeGiftResult((NetBaseResponseBean) result);
                        }

                        public void onSeeGiftResult(NetBaseResponseBean responseBaseBean) {
                            // The flip comes before the toast so the message shows the new state.
                            // Example: allowed is true, the request sends "0", the field becomes
                            // false, and the toast says viewing is forbidden.
                            updateAllowedView(!allowedView);
                            ToastUtils.show(allowedView ? "已允许对方查看我的礼物" : "已禁止对方查看我的礼物");
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // On error the state and icon stay as they were; only the message is
                            // shown.
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
