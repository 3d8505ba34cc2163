/*
 * Builds the home message tab as a pager with a conversation page and, unless
 * UserSessionManager.muteEnabled is set, a follow page, and drives a multi-delete edit mode over
 * the conversation list. The search button either opens settings (muted) or enters edit mode,
 * which goes through updateTabTextColors: it hides the tabs, shows cancel/select-all buttons,
 * locks paging and tells HomeActivity. The cancel button, initContent and exitEditMode all leave
 * the mode through the same method. The unread-count listener can be bound before or after the
 * pages exist: createFragments attaches one stored earlier, and setNotifyListener registers one
 * given later.
 */
package com.qw.yjlive.home.fragment;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.easeui.hx.DemoModel;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.qw.commonutilslib.c.IndexListener;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.StringUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.yjlive.R;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.fragment.msg.InnerMsgFragment;
import com.qw.yjlive.home.fragment.msg.MsgAttentionFragment;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseTabVpFragment {
    private InnerMsgFragment innerMsgFragment;
    private MsgAttentionFragment attentionFragment;
    /**
     * Kept so createFragments can attach it to the InnerMsgFragment it builds; stored by both
     * setNotifyListener and bindNotifyListener.
     */
    private IndexListener msgNotifyListener;

    private DemoModel chatModel;

    public MsgFragment() {
    }

    @Override
    void initData() {
        // Page 0 is the message page, so pull-to-refresh starts off there and on for the follow
        // page.
        setRefreshEnabled(getCurrentIndex() != 0);
        setBackVisible(false);

        setTabGravityMode(1);

        chatModel = DemoHelper.getInstance().getModel();

        // Both branches show the search button; only the icon differs, a settings icon when muted
        // and a multi-delete icon otherwise.
        if (UserSessionManager.muteEnabled) {
            setSearchVisible(true);
            setSearchIcon(R.drawable.icon_setting);
        } else {
            setSearchVisible(true);
            setSearchIcon(R.drawable.icon_delete_multiple);
        }

        // hx-沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int topPadding = StringUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * Leaves edit mode even if it is not active, unlike initContent, which checks isEditing first.
     */
    public void exitEditMode() {
        // 退出编辑状态
        updateTabTextColors(false);
    }

    @Override
    public void onSearchClick() {
        if (UserSessionManager.muteEnabled) {
            openActivity(MineSettingActivity.class);
        } else {
            // 上方删除按钮
            leftButton.setText("取消");
            // If the conversation list is empty these labels are still set, but
            // updateTabTextColors returns early and the buttons stay hidden.
            rightButton.setText("全选");
            updateTabTextColors(true);
        }
    }

    @Override
    public void onLeftClick() {
        // 取消: leaves edit mode
        initContent();
    }

    @Override
    public void onRightClick() {
        innerMsgFragment.checkAll();
    }

    /**
     * 切换会话列表的编辑状态
     */
    private void updateTabTextColors(boolean isSelectAll) {
        // Only entering edit mode needs conversations; leaving is never blocked.
        if (isSelectAll) {
            // 如果没有会话,不可以进行编辑
            if (!innerMsgFragment.canSwitchEditStatus()) {
                ToastUtils.show("会话列表为空，没有要删除的会话");
                return;
            }
        }
        // 切换编辑状态
        innerMsgFragment.switchEditStatus(isSelectAll);

        // INVISIBLE rather than GONE keeps the tab row and search icon's layout space while they
        // are hidden. Example: true hides tabs and search, shows both buttons and locks the pager.
        tabLayout.setVisibility(isSelectAll ? View.INVISIBLE : View.VISIBLE);
        searchButton.setVisibility(isSelectAll ? View.INVISIBLE : View.VISIBLE);

        leftButton.setVisibility(isSelectAll ? View.VISIBLE : View.INVISIBLE);
        rightButton.setVisibility(isSelectAll ? View.VISIBLE : View.INVISIBLE);
        // Locking swipes keeps the user on the message page while in edit mode.
        viewPager.setNoScroll(isSelectAll);

        // Only a HomeActivity host is told about the mode change.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = ((HomeActivity) getActivity());
            if (isSelectAll) {
                homeActivity.enterConversationEditMode();
            } else {
                homeActivity.exitConversationEditMode();
            }
        }
    }

    public void initContent() {
        // The check avoids a second exit, which would also call exitConversationEditMode again.
        if (innerMsgFragment.isEditing()) {
            // 退出编辑状态
            updateTabTextColors(false);
        }
    }

    @Override
    List<Fragment> createFragments() {
        innerMsgFragment = new InnerMsgFragment();
        // A listener bound before the pages are built is attached here; one bound afterwards goes
        // through setNotifyListener.
        if (msgNotifyListener != null) {
            innerMsgFragment.addChatMsgNotifyChangedListener(msgNotifyListener);
        }
        // The conversation list's scroll state toggles pull-to-refresh directly, so it can switch
        // refresh back on while page 0 is shown.
        innerMsgFragment.setScrollListener(new InnerMsgFragment.ScrollListener() {
            @Override
            public void onScrollChanged(boolean enabled) {
                refreshLayout.setEnableRefresh(enabled);
            }
        });

        attentionFragment = new MsgAttentionFragment();

        fragments = new ArrayList<>();

        // Page order must match createTitles; when muted only one page exists, so index 1 never
        // occurs.
        if (UserSessionManager.muteEnabled) {
            // 屏蔽关注通道
            fragments.add(innerMsgFragment);
        } else {
            fragments.add(innerMsgFragment);
            fragments.add(attentionFragment);
        }

        return fragments;
    }

    @Override
    protected void onPageSelected(int position) {
        // 刷新可否使用,0消息,1关注
        setRefreshEnabled(position != 0);

        // The search button is shown with the delete icon only on the conversation page and hidden
        // on the follow page.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof InnerMsgFragment) {
            setSearchVisible(true);
            setSearchIcon(R.drawable.icon_delete_multiple);
        } else {
            setSearchVisible(false);
        }
    }

    @Override
    List<String> createTitles() {
        titles = new ArrayList<>();

        if (UserSessionManager.muteEnabled) {
            // 屏蔽关注通道
            titles.add("消息");
        } else {
            titles.add("消息");
            titles.add("关注");
        }

        return titles;
    }

    @Override
    public void onRefreshAfter(RefreshLayout refreshLayout) {
        // Only pages that are EaseConversationListFragment instances get a finish call here.
        Fragment fragment = fragments.get(currentIndex);
        if (fragment instanceof EaseConversationListFragment) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMoreAfter(RefreshLayout refreshLayout) {
        Fragment fragment = fragments.get(currentIndex);
        if (fragment instanceof EaseConversationListFragment) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 绑定消息通知监听
     */
    public void setNotifyListener(IndexListener notifyListener) {
        // With the conversation page built, the listener is registered on it; otherwise it gets
        // the current unread total once, right away, from the chat client.
        this.msgNotifyListener = notifyListener;
        if (innerMsgFragment != null) {
            innerMsgFragment.registerChatListener(msgNotifyListener);
        } else {
            if (msgNotifyListener != null) {
                msgNotifyListener.onSelect(EMClient.getInstance().chatManager().getUnreadMessageCount());
            }
        }
    }

    /**
     * 绑定消息通知监听
     */
    public void bindNotifyListener(IndexListener listener) {
        // Only stores the listener; it takes effect when createFragments builds the conversation
        // page.
        this.msgNotifyListener = listener;
    }
}
