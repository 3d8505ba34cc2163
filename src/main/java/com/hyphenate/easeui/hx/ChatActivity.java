/*
 * Hosts the one-to-one chat screen for the peer named by the "userId" extra and forwards UI
 * actions to the ChatFragment it adds. The fragment is added only once the peer's ChatUserInfoBean
 * is known, either from ChatCallManager's cache or after a server fetch. Until then, every
 * forwarding method is a no-op. The activity keeps the peer's video price loaded while it is open
 * and clears it in onDestroy. It also listens on RxBus for call-record results to refresh the
 * shown currency balance. Picked photos pass a balance check before they are converted to RowsBean
 * and handed to the fragment.
 */
package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.util.EasyUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the open chat screen or
     * see that none exists.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;
    /**
     * Holds the RxBus subscription, which is disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        //show the conversation fragment
        toChatUsername = getIntent().getExtras().getString("userId");
        ChatUserInfoBean chatUserInfoBean = ChatCallManager.getInstance().getCurrentUser();
        // This compares the cached user's numeric id with the extra. A mismatch, or an empty
        // cache, falls through to the network fetch.
        if (chatUserInfoBean != null && chatUserInfoBean.getUserId() == Long.parseLong(toChatUsername)) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            // The fetched data is cached before the fragment is created. If onError fires instead,
            // no fragment is ever added.
            RetrofitApiClient.getInstance().getChatUserInfo(Long.parseLong(toChatUsername), new RetrofitApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
                @Override
                public void onNext(NetBaseResponseBean<ChatUserInfoBean> o) {
                    ChatCallManager.getInstance().cacheUserInfo(o.getData());
                    chatFragment = new ChatFragment();
                    chatFragment.setArguments(getIntent().getExtras());
                    getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
                }

                @Override
                public void onError(String tip) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

        initRxBusSubscribe();
    }

    public void refreshSelectLast(){
        if (chatFragment != null){
            chatFragment.refreshSelectLast();
        }
    }

    public void setCurrencyNum(long currencyNum){
        if (chatFragment != null){
            chatFragment.setCurrencyNum(currencyNum);
        }
    }

    public void sendMessage(EMMessage message) {
        if (chatFragment != null) {
            chatFragment.sendMessage(message);
        }
    }

    public void sendGiftMsg(long giftSrcId, String giftRemark, String giftName, long giftCount, double giftPrice) {
        if (chatFragment != null) {
            chatFragment.sendGiftMsg(giftSrcId, giftRemark, giftName, giftCount, giftPrice);
        }
    }

    public void sendWxCardReadMessgae() {
        if (chatFragment != null) {
            chatFragment.sendWxCardReadMessgae();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The price is reloaded on every resume for the current peer, and reset with 0 in
        // onDestroy.
        ChatCallManager.getInstance().loadVideoPrice(Long.parseLong(toChatUsername));
        GiftDemandManager.getInstance().showGiftDemandDialog(this, toChatUsername);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        ChatCallManager.getInstance().loadVideoPrice(0);
        GiftDemandManager.getInstance().dismissDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // The price is switched to the new peer before deciding whether this activity can be
        // reused.
        ChatCallManager.getInstance().loadVideoPrice(Long.parseLong(username));
        if(toChatUsername.equals(username))
            super.onNewIntent(intent);
        else{
            // A different peer gets a fresh activity: this one finishes and the new intent is
            // started, rather than rebuilding the fragment in place.
            finish();
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // The chat fragment is added only once the peer is known; until then back just closes.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            finish();
        }
        // When this is the only activity in its task, an activity from the app's own package is
        // started after handling back.
        if (EasyUtils.isSingleActivity(this)) {
            ActivityUtils.startActivity(getPackageName(), "");
        }
    }

    public String getToChatUsername(){
        return toChatUsername;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go straight to PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public void selectPic(boolean openCamera) {//选照片
        // Allows up to 9 images, with the camera optional.
        PhotoPicker.getInstance().pickImagesWithOption(openCamera, 9, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                ArrayList<RowsBean> list = new ArrayList<>();
                // The balance check applies only when the user is female or payTestMode is on, and
                // the user is neither the target user nor an anchor.
                if ((UserSessionManager.getInstance().isFemaleUser() || UserSessionManager.payTestMode) && !UserSessionManager.getInstance().isTargetUser() && !UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                    //校验余额
                    int size = resultPhotos.size();
                    // The per-image price is a string that must parse as a long. For example, a
                    // price of "5" with 3 photos gives 15. With a balance of 10, the recharge
                    // dialog is shown and no photos are passed on.
                    long totalPrice = Long.parseLong(UserSessionManager.getInstance().getAnchorVideoPrice().getImgNumber()) * size;
                    if (totalPrice > UserSessionManager.getInstance().getUserInfo().getCurrencyNumber()) {
                        DialogUtils.showRechargeDialog();
                        return;
                    }
                }
                for (int i = 0; i < resultPhotos.size(); i++) {
                    Photo photo = resultPhotos.get(i);
                    RowsBean rowsBean = new RowsBean();
                    // The id is the calling thread's CPU time in milliseconds.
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
                    // Each Photo is copied field by field. The album URL and status are left
                    // empty, and the Uri is stored as a string.
                    rowsBean.setUri(photo.uri.toString());
                    rowsBean.setSelectedOriginal(photo.selectedOriginal);
                    list.add(rowsBean);
                }
                if (chatFragment != null) {
                    chatFragment.setSelectedPic(list);
                }
            }
        });

    }


    public void createAlbum() {//相册
        // After picking, this follows the same balance check and Photo-to-RowsBean conversion as
        // selectPic.
        PhotoPicker.getInstance().pickImagesOnly(this, 1, 15, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                ArrayList<RowsBean> list = new ArrayList<>();
                if ((UserSessionManager.getInstance().isFemaleUser() || UserSessionManager.payTestMode) && !UserSessionManager.getInstance().isTargetUser() && !UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                    //校验余额
                    int size = resultPhotos.size();
                    long totalPrice = Long.parseLong(UserSessionManager.getInstance().getAnchorVideoPrice().getImgNumber()) * size;
                    if (totalPrice > UserSessionManager.getInstance().getUserInfo().getCurrencyNumber()) {
                        DialogUtils.showRechargeDialog();
                        return;
                    }
                }
                for (int i = 0; i < resultPhotos.size(); i++) {
                    Photo photo = resultPhotos.get(i);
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
                    list.add(rowsBean);
                }
                if (chatFragment != null) {
                    chatFragment.setSelectedPic(list);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 9761, a successful result carries the updated balance under
        // "extra_for_call_chat_data", defaulting to 0.
        if (requestCode == 9761) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    long currencyNum = data.getLongExtra("extra_for_call_chat_data", 0L);
                    chatFragment.setCurrencyNum(currencyNum);
                }
            }
        }
    }



    private void initRxBusSubscribe() {
        // Every CallRecordLogResultBean posted on RxBus updates the fragment's balance while this
        // activity is alive.
        mDisposable = RxBus.getInstance().observeEvent(CallRecordLogResultBean.class).subscribe(new Consumer<CallRecordLogResultBean>() {
            @Override
            public void accept(CallRecordLogResultBean event) {
                // chatFragment is null until the peer info is ready, so an early event throws here
                // and is only logged.
                try {
                    chatFragment.setCurrencyNum(event.getCurrencyNumber());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    public void initWindow() {
        // The status bar is tinted with home_bg_color when fitsSystemWindows() is true, otherwise
        // it is transparent. Dark status-bar text is used, and the navigation bar is hidden.
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows()?R.color.home_bg_color:android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)  //修改flyme OS状态栏字体颜色
                .statusBarDarkFont(true,0.4f)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .keyboardEnable(keyboardEnable())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }


    private void sendGiftIconMove(boolean show) {

    }

}
