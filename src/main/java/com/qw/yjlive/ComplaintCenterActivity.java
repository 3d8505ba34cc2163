/*
 * Hosts a two-tab screen with a report fragment and a chat fragment from the hyphenate easeui
 * library, both in one container, and it starts on the chat tab. Each tab button calls selectTab,
 * which restyles both buttons. It then adds the chosen fragment on first use or shows it, hiding
 * the other, within one transaction. A ComplaintCenterBean event on RxBus opens a photo picker,
 * and the picked photos become RowsBean items for the chat fragment, unless a currency check first
 * opens a recharge dialog. The RxBus subscription lives from onCreate until onDestroy disposes it.
 */
package com.qw.yjlive;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeui.hx.ChatFragment;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.ComplaintCenterBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.widget.HeadView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 举报中心
 */
public class ComplaintCenterActivity extends com.hyphenate.easeui.hx.BaseActivity {

    private Button reportButton, onlineCustomerButton;
    private ReportFragment reportFragment;
    private ChatFragment chatFragment;
    private FragmentManager fragmentManager;
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_center);
        initViews();
        // initViews must run first because selectTab uses both buttons. Index 1 makes the chat
        // fragment the first one added.
        selectTab(1);
        subscribeComplaintStatus();
    }

    private void subscribeComplaintStatus() {
        // The event's status flag is passed straight to the picker as its option flag.
        subscription = RxBus.getInstance().observeEvent(ComplaintCenterBean.class).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleStatus((ComplaintCenterBean) o);
            }

            public void handleStatus(ComplaintCenterBean bean) {
                selectPhotos(bean.isStatus());
            }
        });
    }

    private void selectTab(int tabIndex) {
        // Any index other than 0 styles the chat button as selected, while showFragment handles
        // only 0 and 1.
        boolean isReportTab = tabIndex == 0;
        reportButton.setTextColor(getResources().getColor(isReportTab ? R.color.base_color_pink_10 : R.color.base_color_gray_26));
        onlineCustomerButton.setTextColor(getResources().getColor(isReportTab ? R.color.base_color_gray_26 : R.color.base_color_pink_10));
        if (isReportTab) {
            reportButton.setBackgroundResource(R.drawable.report_top_select_bg);
        } else {
            reportButton.setBackground(null);
        }
        if (isReportTab) {
            onlineCustomerButton.setBackground(null);
        } else {
            onlineCustomerButton.setBackgroundResource(R.drawable.report_top_select_bg);
        }
        showFragment(tabIndex);
    }

    private void showFragment(int tabIndex) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment before adding or showing one keeps exactly one visible in
        // fl_container. Fragments are kept in fields and shown again rather than replaced, so
        // their state survives tab switches.
        hideFragments(transaction);
        switch (tabIndex) {
            case 0:
                if (reportFragment == null) {
                    reportFragment = new ReportFragment();
                    reportFragment.requireUserId();
                    transaction.add(R.id.fl_container, reportFragment);
                } else {
                    transaction.show(reportFragment);
                }
                break;
            case 1:
                if (chatFragment == null) {
                    chatFragment = new ChatFragment();
                    chatFragment.setTitleBar(false);
                    // The chat fragment gets this activity's intent extras as its arguments, so
                    // the extras that started this screen configure the chat.
                    chatFragment.setArguments(getIntent().getExtras());
                    transaction.add(R.id.fl_container, chatFragment);
                } else {
                    transaction.show(chatFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (reportFragment != null) {
            transaction.hide(reportFragment);
        }
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
    }

    private void initViews() {
        HeadView headView = findViewById(R.id.headView);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        reportButton = findViewById(R.id.btn_report);
        onlineCustomerButton = findViewById(R.id.btn_online_customer);
        reportButton.setOnClickListener(view -> onReportClick(view));
        onlineCustomerButton.setOnClickListener(view -> onCustomerClick(view));
    }

    private void onReportClick(View view) {
        selectTab(0);
    }

    private void onCustomerClick(View view) {
        selectTab(1);
    }

    private void selectPhotos(boolean flag) {
        // The second argument, 9, is the item limit passed to the picker.
        PhotoPicker.getInstance().pickImagesWithOption(flag, 9, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> result, boolean selectedOriginal) {
                ArrayList<RowsBean> rowsBeans = new ArrayList<>();
                // The balance check runs only when the user is female or payTestMode is on, and
                // the user is neither the target user nor an anchor. The cost is the photo count
                // times the anchor price's image number: 3 photos at "10" cost 30, and with 25
                // currency the recharge dialog opens and nothing is passed on. A non-numeric price
                // string makes Long.parseLong throw.
                boolean ignoreBalance = UserSessionManager.getInstance().isFemaleUser() || UserSessionManager.payTestMode;
                if (ignoreBalance && !UserSessionManager.getInstance().isTargetUser() && !UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                    long result2 = result.size() * Long.parseLong(UserSessionManager.getInstance().getAnchorVideoPrice().getImgNumber());
                    if (result2 > UserSessionManager.getInstance().getUserInfo().getCurrencyNumber()) {
                        DialogUtils.showRechargeDialog();
                        return;
                    }
                }
                for (int i = 0; i < result.size(); i++) {
                    Photo photo = result.get(i);
                    // Each picked photo's metadata is copied into a RowsBean, with the album URL
                    // and status left empty.
                    RowsBean rowsBean = new RowsBean();
                    rowsBean.setId(SystemClock.currentThreadTimeMillis());
                    rowsBean.setAlbumUrl("");
                    rowsBean.setStatus("");
                    rowsBean.setDuration(photo.duration);
                    rowsBean.setHeight(photo.height);
                    rowsBean.setWidth(photo.width);
                    rowsBean.setSelected(photo.selected);
                    rowsBean.setSize(photo.size);
                    rowsBean.setName(photo.name);
                    rowsBean.setPath(photo.path);
                    rowsBean.setTime(photo.time);
                    rowsBean.setType(photo.type);
                    rowsBean.setUri(photo.uri.toString());
                    rowsBean.setSelectedOriginal(photo.selectedOriginal);
                    rowsBeans.add(rowsBean);
                }
                // If the chat fragment does not exist, the converted list is dropped.
                if (chatFragment != null) {
                    chatFragment.setSelectedPic(rowsBeans);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops RxBus events from reaching this destroyed activity.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
