package com.qw.yjlive.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.ModifyTodayStarRequestBean;
import com.qw.commonutilslib.c.StarSelectListener;
import com.qw.commonutilslib.dialog.StarDialog2;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.KeepLiveService;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.DiscoveryFragment;
import com.qw.yjlive.home.fragment.DynamicFragment;
import com.qw.yjlive.home.fragment.GameMatchPlayFragment;
import com.qw.yjlive.home.fragment.MineFragment;
import com.qw.yjlive.home.fragment.MsgFragment;
import com.qw.yjlive.home.fragment.RecommendFragment;
import com.qw.yjlive.home.fragment.msg.InnerMsgFragment;
import com.qw.yjlive.manage.StartLocationManager;
import com.sdk.keepbackground.work.DaemonEnv;

/**
 * Main screen: six tab pages, added once and then hidden or shown so each keeps its state and gets
 * onHiddenChanged, and a bottom bar whose message item shows the unread count. The int extra
 * "extra_bundle" selects a tab. On entry it shows today's stars when the server asks for them
 * (isPopup), starts the global service and reports each location fix.
 */
public class HomeActivity extends BaseActivity implements StarSelectListener {
    private static final int TAB_MSG = 4;

    private Fragment[] fragments;
    private MsgFragment msgFragment;
    private TextView[] tabViews;
    private View tabBar;
    private View deleteButton;
    private TextView msgBadge;
    private int currentTab = -1;
    private StartLocationManager locationManager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    /**
     * The tab pages pad their own tops by the status bar height.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void findView(View rootView) {
        tabBar = rootView.findViewById(R.id.ll_home_tabs);
        msgBadge = rootView.findViewById(R.id.tv_msg_badge);
        deleteButton = rootView.findViewById(R.id.tv_home_delete);
        // Deletes the checked conversations; edit mode ends once they are gone.
        deleteButton.setOnClickListener(v -> {
            if (((InnerMsgFragment) msgFragment.fragments.get(0)).deleteSelectedConversations()) {
                msgFragment.initContent();
            }
        });
        tabViews = new TextView[]{rootView.findViewById(R.id.tv_tab_recommend), rootView.findViewById(R.id.tv_tab_discovery),
                rootView.findViewById(R.id.tv_tab_game), rootView.findViewById(R.id.tv_tab_dynamic),
                rootView.findViewById(R.id.tv_tab_msg), rootView.findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
    }

    @Override
    public void initData() {
        msgFragment = new MsgFragment();
        fragments = new Fragment[]{new RecommendFragment(), new DiscoveryFragment(), new GameMatchPlayFragment(),
                new DynamicFragment(), msgFragment, new MineFragment()};
        // Shows the current unread count now and keeps the listener for the conversation page.
        msgFragment.setNotifyListener(this::updateMsgBadge);
        selectTab(getIntent().getIntExtra("extra_bundle", 0));
        // Signed in: the keep-alive work runs until a login screen or logout stops it.
        DaemonEnv.startServiceSafely(this, KeepLiveService.class);
        // The user's own price (read by the template greeting) is fetched by the global service.
        startGlobalService(new Bundle());
        locationManager = new StartLocationManager(this, new StartLocationManager.LocationCallback() {
            @Override
            public void onPermissionDenied() {
                // The nearby page asks for the permission itself when it is shown.
            }

            @Override
            public void onLocationReceived(BDLocation location) {
                ((RecommendFragment) fragments[0]).updateLocation(location);
                RetrofitApiClient.getInstance().updateLocation(location.getLongitude(), location.getLatitude(),
                        location.getCity(), null);
            }
        });
        locationManager.startWithPermission();
        if (UserSessionManager.getInstance().getUserInfo().getIsPopup()) {
            StarDialog2 stars = new StarDialog2();
            stars.setCallback(this);
            stars.show(getFragmentManager(), "today_star");
        }
    }

    /**
     * Greetings sent from today's stars: the server shows them no more today.
     */
    @Override
    public void onStarSelected(String star) {
        onCancel();
    }

    /**
     * 下次再说 on today's stars: the server shows them no more today.
     */
    @Override
    public void onCancel() {
        ModifyTodayStarRequestBean request = new ModifyTodayStarRequestBean();
        request.setPopup(0);
        RetrofitApiClient.getInstance().modifyTodayStar(request, null);
    }

    @Override
    protected void onDestroy() {
        locationManager.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra("extra_bundle", currentTab));
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        // A tab switch while the conversation list is being edited leaves edit mode first.
        if (tabBar.getVisibility() != View.VISIBLE) {
            msgFragment.initContent();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_home_container, fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.base_color_pink_10 : R.color.base_color_gray_9));
        }
    }

    private void updateMsgBadge(int unreadCount) {
        msgBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        msgBadge.setText(String.valueOf(unreadCount));
    }

    /**
     * Called after each batch of received chat messages.
     */
    @Override
    public void onMessagesDispatched(int msgTab) {
        updateMsgBadge(EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    /**
     * While the message tab is showing, no in-app message banner is shown.
     */
    public boolean isOnEmptyMsgTab() {
        return currentTab == TAB_MSG;
    }

    /**
     * The conversation list entered edit mode: the delete button takes the tab bar's place.
     */
    public void enterConversationEditMode() {
        tabBar.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * The conversation list left edit mode: the tab bar shows again.
     */
    public void exitConversationEditMode() {
        tabBar.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (tabBar.getVisibility() != View.VISIBLE) {
            msgFragment.initContent();
        } else {
            super.onBackPressed();
        }
    }
}
