/*
 * Builds a bottom-sheet gift panel that lets the current user pick a gift and quantity and then
 * send it or ask the other party for it. Tab selection, list clicks and the quantity picker write
 * shared fields (tabType, selectedGift, giftNum, giftCount), and sendGift and demandSelectedGift
 * read those fields when a button fires. Making the view visible requests both gift-combo lists,
 * starts a download service and waits on an RxBus event to redraw the list. Results go back to the
 * host through GiftStoreListener, and the cached user balance is read from UserSessionManager and,
 * for female users, updated there.
 */
package com.qw.commonutilslib.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.c.SpinnerListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConstraintLayout that inflates its own layout and handles clicks on the tabs, recharge link,
 * quantity toggle and backdrop itself. The host supplies the recipient id, the fragment manager
 * and a listener through setters. Every listener call is null-checked, so if no listener is set
 * those events are dropped.
 */
public class GiftStoreView extends ConstraintLayout implements View.OnClickListener {

    private TextView tvNormal;
    private TextView tvVip;
    private FrameLayout flGiftDisplayContainer;
    private TextView tvNum;
    private View btnNum;
    private RecyclerView rvGiftNum;
    private Button btnGiving;
    private TextView tvUserTotalWealth;
    private View blankView;
    private ImageView ivUpArrow;
    private View rootView;
    private GiftStoreListener giftStoreListener;
    /**
     * Recipient id sent with deductGift and queryOnlineStatus; it stays 0 until setAnchorId is
     * called.
     */
    private long anchorId;
    private GiftListView giftListView;
    /**
     * 1 is the normal tab and 2 the VIP tab; it picks which combo list UserSessionManager returns
     * and gates VIP sending in sendGift.
     */
    private int tabType = 1;
    /**
     * Runs parallel to the labels built in initNumList: the tapped row position indexes this
     * array, so both must keep the same order and length.
     */
    private int[] numOptions = {1314, 520, 188, 66, 30, 10, 1};
    /**
     * Despite the name, this holds the unit price of the selected gift (currency number truncated
     * to int); the displayed total is giftNum times this.
     */
    private int giftCount = 1;
    /**
     * Chosen quantity passed to deductGift and demandGift; it starts at 1 and is kept when another
     * gift is selected.
     */
    private int giftNum = 1;
    private GiftNumAdapter giftNumAdapter;
    /**
     * Set at the start of a send and cleared by the request callbacks, so repeated taps while a
     * request is pending return early.
     */
    private boolean sending = false;
    private boolean numViewShown = false;
    private TextView tvUserWealth;
    private TextView tvRecharge;
    private TextView tvForMoreGift;
    private Button btnLeft;
    private LinearLayout llGiftNumContainer;
    private FragmentManager fragmentManager;
    /**
     * Stays null until a list item is selected; sending and demanding both return without doing
     * anything while it is null.
     */
    private GiftComboItemBean selectedGift;
    /**
     * RxBus subscription created in subscribeGiftDownload; it is disposed before it is replaced
     * and after the first event it handles.
     */
    Disposable disposable;

    public GiftStoreView(@NonNull Context context) {
        this(context, null);
    }

    public GiftStoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binds child views, then wires clicks, then builds the list and balance text; the later steps
     * read the bound fields, so they must stay after the lookups.
     */
    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so findInRoot
        // searches this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_gift_store, this);

        tvNormal = (TextView) findInRoot(R.id.tv_normal);
        tvVip = (TextView) findInRoot(R.id.tv_vip);
        tvUserWealth = (TextView) findInRoot(R.id.tv_user_wealth);
        tvRecharge = (TextView) findInRoot(R.id.tv_recharge);
        tvForMoreGift = (TextView) findInRoot(R.id.tv_for_more_gift);
        flGiftDisplayContainer = (FrameLayout) findInRoot(R.id.fl_gift_display_container);
        tvNum = (TextView) findInRoot(R.id.tv_num);
        btnNum = findInRoot(R.id.btn_num);
        rvGiftNum = (RecyclerView) findInRoot(R.id.rv_gift_num);
        llGiftNumContainer = (LinearLayout) findInRoot(R.id.ll_gift_num_container);
        btnGiving = (Button) findInRoot(R.id.btn_giving);
        btnLeft = (Button) findInRoot(R.id.btn_left);
        tvUserTotalWealth = (TextView) findInRoot(R.id.tv_user_total_wealth);
        blankView = findInRoot(R.id.blank_view);
        ivUpArrow = (ImageView) findInRoot(R.id.iv_up_arrow);

        tvNormal.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        btnNum.setOnClickListener(this);
        blankView.setOnClickListener(this);
        tvForMoreGift.setOnClickListener(this);

        // Builds the gift list for the starting tab (1) inside flGiftDisplayContainer and
        // collapses the quantity picker.
        selectTab(tabType);
        setMyWealth();

        UserDetailInfoBean userInfo = UserSessionManager.getInstance()
                .getUserInfo();
        boolean isMan = userInfo.isMan();
        tvRecharge.setVisibility(isMan ? VISIBLE : INVISIBLE);

        // Runs last so the role-based visibility and button wiring apply after the defaults set
        // above.
        updateButtons();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Without storage permission, shows a toast and asks for it; a grant triggers another
            // fetch, and a denial shows the same toast.
            if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.show("请授予存储权限，否则礼物将无法正常展示");
                PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.STORAGE)
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(com.blankj.utilcode.util.UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                // Continues the permission request straight away when the
                                // rationale callback fires, without showing its own explanation.
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                getGiftComb();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.show("请授予存储权限，否则礼物将无法正常展示");
                            }
                        })
                        .request();
            }

            // Runs whether or not permission is held, so the lists are requested even while the
            // permission prompt is still open.
            getGiftComb();
        }
    }

    /**
     * Updates the tab colours, stores the tab, then reloads the list; refreshGiftList reads
     * tabType, so the field must be set before that call.
     */
    private void selectTab(int tab) {
        setTopTvColor(tab == 1);
        this.tabType = tab;
        refreshGiftList();
    }

    /**
     * The selected tab gets the pink colour and selected state, and the other tab gets gray.
     */
    private void setTopTvColor(boolean isNormal) {
        tvNormal.setTextColor(getResources().getColor(isNormal ? R.color.base_color_pink_10 : R.color.base_color_gray_26));
        tvVip.setTextColor(getResources().getColor(isNormal ? R.color.base_color_gray_26 : R.color.base_color_pink_10));
        tvNormal.setSelected(isNormal);
        tvVip.setSelected(!isNormal);
    }

    private View findInRoot(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Compares the clicked view by identity with the fields bound in initView; the send and demand
     * buttons have their own listeners set in updateButtons.
     */
    @Override
    public void onClick(View v) {
        if (v == tvNormal) {
            selectTab(1);
        } else if (v == tvVip) {
            selectTab(2);
        } else if (v == tvRecharge) {
            notifyRechargeClicked();
        } else if (v == btnNum) {
            toggleNumView();
        } else if (v == blankView) {
            if (giftStoreListener != null) {
                giftStoreListener.dismiss();
            }
        } else if (v == tvForMoreGift) {
        }
    }

    /**
     * Flips the open state, makes sure the adapter exists, then shows or hides the list to match.
     */
    private void toggleNumView() {
        numViewShown = !numViewShown;

        initNumList();

        setGiftNumView(numViewShown);
    }

    /**
     * Built lazily on first open: the adapter, the seven labels and the corner decoration are only
     * added once, so later toggles do not add a second decoration.
     */
    private void initNumList() {
        if (giftNumAdapter == null) {
            giftNumAdapter = new GiftNumAdapter();
            rvGiftNum.setLayoutManager(new LinearLayoutManager(getContext()));
            rvGiftNum.setAdapter(giftNumAdapter);
            List<String> strings = new ArrayList<>();
            strings.add("1314  一生一世");
            strings.add("520  我爱你");
            strings.add("188  要抱抱");
            strings.add("66  好运连连");
            strings.add("30  想你");
            strings.add("10  十全十美");
            strings.add("1  一心一意");
            giftNumAdapter.setData(strings);

            giftNumAdapter.setItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String item, int position) {
                    // The label text is not parsed; position picks the quantity, e.g. row 1 shows
                    // 520 in tvNum and sets giftNum to 520 through setToTalWealth.
                    tvNum.setText(String.valueOf(numOptions[position]));

                    setToTalWealth(numOptions[position]);

                    numViewShown = false;
                    setGiftNumView(false);
                }
            });

            // Rounds the picker list's corners by 5dp, converted to pixels for the current screen
            // density.
            RecyclerViewCornerRadius itemDecoration = new RecyclerViewCornerRadius(rvGiftNum);
            itemDecoration.setCornerRadius(DensityUtils.dp2px(getContext(), 5.0F));
            rvGiftNum.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Checks run in this order: VIP-tab rights, pending send, no gift, balance; only if all pass
     * is the deduct request sent.
     */
    private void sendGift() {

        // On the VIP tab, a female user without VIP level gets a dialog and no request is made.
        if (tabType == 2 && UserSessionManager.getInstance().isFemaleUser() && !UserSessionManager.getInstance().isVipLevel()){
            DialogUtils.showVipNoRightDialog(3);
            return;
        }

        // A send is already pending, so this tap is only logged.
        if (sending) {
            LogUtils.log("发送礼物");
            return;
        }

        sending = true;
        if (selectedGift == null) {
            sending = false;
            return;
        }
        // The balance check compares one unit price with the cached balance, not price times
        // quantity; payTestMode skips the check entirely.
        if (!UserSessionManager.payTestMode && selectedGift.getCurrencyNumber() >
                UserSessionManager.getInstance().getUserInfo().getCurrencyNumber()) {//余额不足
            sending = false;
            DialogUtils.showRechargeDialog();
            return;
        }
        // Sends the recipient, gift id and quantity to the server; the callbacks below clear the
        // sending flag.
        RetrofitApiClient.getInstance().deductGift("6", anchorId,
                selectedGift.getId(), giftNum, new ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onSuccess(NetBaseResponseBean bean) {
                        try {
                            // The response data is turned back into text and parsed as JSON; a
                            // missing or null intimateValue gives 0.
                            String data = bean.getData().toString();
                            JSONObject jsonObject = new JSONObject(data);
                            double intimateValue = 0;
                            if (!jsonObject.isNull("intimateValue")) {
                                intimateValue = jsonObject.optDouble("intimateValue");
                            }

                            if (giftStoreListener != null) {
                                // For female users the cached balance is lowered locally by price
                                // times quantity, e.g. 30 × 10 subtracts 300, before the balance
                                // label is redrawn.
                                if (UserSessionManager.getInstance().isFemaleUser()){
                                    UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
                                    int costCurrency = (int) (selectedGift.getCurrencyNumber() * giftNum);
                                    userInfo.setCurrencyNumber(userInfo.getCurrencyNumber() - costCurrency);
                                }
                                giftStoreListener.sendGiftSuccess(
                                        selectedGift.getId(),
                                        selectedGift.getCurrencyUrl(),
                                        selectedGift.getCurrencyName(),
                                        giftNum, intimateValue
                                );
                                setMyWealth();
                                sending = false;
                            }
                        } catch (JSONException e) {
                            sending = false;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        sending = false;
                        ToastUtils.show(msg);
                        if (giftStoreListener != null) {
                            giftStoreListener.sendGiftFail();
                        }

                        // A failure message that equals "408" also opens the recharge dialog,
                        // posted to the main thread.
                        if (StringUtils.contentEquals("408", msg)) {
                            UserSessionManager.getInstance()
                                    .runOnMain(new ActionCallback() {
                                        @Override
                                        public void doSomething() {
                                            DialogUtils.showRechargeDialog();
                                        }
                                    });

                        }
                    }

                });
    }

    /**
     * Asks the other party for the selected gift, after checks on intimacy and online status.
     */
    private void demandSelectedGift() {

        if (selectedGift == null) {
            return;
        }


        ChatUserInfoBean currentUser = ChatCallManager.getInstance().getCurrentUser();
        // The intimacy value comes as a string from the current chat user; a non-numeric value
        // stops here with a toast.
        String intimateValue = currentUser.getIntimateValue();
        if (!NumberUtils.isNumeric(intimateValue)) {
            ToastUtils.show("亲密度数值异常！");
            return;
        }
        // The threshold is enforced only when the value is above -1; below it, a dialog shows the
        // required threshold and a random notice, and both buttons just close it.
        if (Double.parseDouble(intimateValue) > -1 && !currentUser.giftThresholdEnough()) {
            DialogUtils.showDangerConfirmDialog(MessageFormat.format("亲密度低于{0}不能索取礼物\n多互动可以提升亲密度哦！", currentUser.getGiftThreshold()), "我知道了", "我知道了", UserSessionManager.getInstance().randomIntimateNotice(),
                    new TwoButtonListener() {
                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void rightClick() {

                        }
                    });
            return;
        }

        // The online check runs on the server before the host is asked to send the demand.
        RetrofitApiClient.getInstance().queryOnlineStatus(anchorId, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(NetBaseResponseBean bean) {
                // Data is read as a Gson LinkedTreeMap; an onlineStatus of "1" is treated as
                // offline and ends the demand with a toast.
                LinkedTreeMap data = (LinkedTreeMap) bean.getData();
                String onlineStatus = (String) data.get("onlineStatus");
                if ("1".equals(onlineStatus)) {
                    ToastUtils.show("对方不在线 无法索取礼物");
                    return;
                }

                if (giftStoreListener != null) {
                    // Passes the unit price as an int and the current giftNum.
                    giftStoreListener.demandGift(
                            selectedGift.getId(),
                            selectedGift.getCurrencyUrl(),
                            selectedGift.getCurrencyName(),
                            (int) selectedGift.getCurrencyNumber(), giftNum,
                            selectedGift.getGiftType());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void notifyRechargeClicked() {
        if (giftStoreListener != null) {
            giftStoreListener.recharge();
        }
    }

    /**
     * Creates the grid view once and adds it to the container, then rebinds it on every call with
     * the combos for the current tab.
     */
    private void refreshGiftList() {

        if (giftListView == null) {
            giftListView = new GiftListView(getContext());
            giftListView.setGiftViewType(3);
            giftListView.setItemClickListener(new SpinnerListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    List<GiftComboItemBean> giftCombos = UserSessionManager
                            .getInstance().getGiftCombos(tabType);
                    // The selection id is used as an index into the current tab's combo list, so
                    // the view's ids must line up with that list.
                    GiftComboItemBean giftComboItemBean = giftCombos.get((int) id);
                    setNeedWealth(giftComboItemBean);

                    setGiftNumView(false);
                }

                @Override
                public void onCancel() {
                    numViewShown = false;
                    setGiftNumView(numViewShown);
                }
            });
            flGiftDisplayContainer.addView(giftListView);

        }

        // Any reload closes the quantity picker.
        numViewShown = false;
        setGiftNumView(false);

        List<GiftComboItemBean> giftCombos = UserSessionManager
                .getInstance().getGiftCombos(tabType);
        // If no combos are cached yet for this tab, the existing grid is left as it is; the
        // download-event path calls this method again later.
        if (giftCombos != null) {
            giftListView.setPageSize(8);
            giftListView.setData(tabType, giftCombos, fragmentManager);
        }

    }

    /**
     * Shows or hides the quantity list; resource 0 removes the container background when it is
     * hidden.
     */
    private void setGiftNumView(boolean show) {
        rvGiftNum.setVisibility(show ? VISIBLE : GONE);
        llGiftNumContainer.setBackgroundResource(show ? R.drawable.icon_gift_num_bg : 0);
    }

    /**
     * Stores the quantity, then shows quantity times unit price, e.g. 520 × 10 gives "共5200聊币".
     */
    private void setToTalWealth(int giftNum) {
        this.giftNum = giftNum;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("共");
        ssb.append(String.valueOf(giftNum * giftCount));
        ssb.append("聊币");
        // The span covers the digits only: it starts after the one leading character and ends
        // before the two trailing ones, so in "共5200聊币" it covers indexes 1 to 5.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FED400")), 1, ssb.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvUserTotalWealth.setText(ssb);
    }

    public void setMyWealth() {
        // MessageFormat formats the number with the locale's grouping, so a balance of 12345 shows
        // as "12,345" in the usual locales.
        String str = MessageFormat.format("我的聊币：{0}", Long.valueOf(UserSessionManager.getInstance().getUserInfo().getCurrencyNumber()));
        tvUserWealth.setText(str);
    }

    /**
     * Selecting a gift updates its unit price and recalculates the total with the quantity already
     * chosen.
     */
    private void setNeedWealth(GiftComboItemBean giftComboItemBean) {
        selectedGift = giftComboItemBean;
        giftCount = (int) giftComboItemBean.getCurrencyNumber();
        setToTalWealth(giftNum);
    }

    public void setManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    /**
     * Adapter for the quantity list; each item is a label with the number, two spaces, then a
     * phrase.
     */
    private class GiftNumAdapter extends RecyclerView.Adapter {

        private List<String> items;
        private OnItemClickListener<String> itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GiftNumViewHolder holder = createHolder(parent, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GiftNumViewHolder) holder, position);
        }

        public void setData(List<String> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        public GiftNumViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params set on the item's root in XML are not
            // applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gift_num, null);
            GiftNumViewHolder viewHolder = new GiftNumViewHolder(itemView);
            return viewHolder;
        }

        /**
         * Colours the text up to the first double space, e.g. "520  我爱你" has the index 3, so "520"
         * turns pink. A label without a double space would give -1 and an invalid span.
         */
        public void bindHolder(GiftNumViewHolder holder, final int position) {
            String str = items.get(position);
            int endIndex = str.indexOf("  ");
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3D7D")), 0, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.descText.setText(ssb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler uses the position captured at bind time, which matches the
                    // current row because the data list is only set once.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setData is called, so binding never reads a null list.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public void setItemClickListener(OnItemClickListener<String> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    private class GiftNumViewHolder extends RecyclerView.ViewHolder {

        private TextView descText;

        public GiftNumViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_gift_num_desc);
        }
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Returns to the top of the list and the normal tab, and closes the quantity picker.
     */
    public void reset() {
        if (giftListView != null) {
            giftListView.scrollToFirst();
        }

        selectTab(1);
        numViewShown = false;
        setGiftNumView(numViewShown);
    }

    /**
     * One-shot listener for a gift-download event: any earlier subscription is disposed first, so
     * only one is active.
     */
    private void subscribeGiftDownload() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = RxBus.getInstance().observeEvent(GiftComboItemBean.class)
                .subscribe(new Consumer<GiftComboItemBean>() {
                    @Override
                    public void accept(GiftComboItemBean event) throws Exception {
                        // The event may arrive off the main thread, so the view update is posted
                        // there; after one refresh the subscription disposes itself.
                        UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                            @Override
                            public void doSomething() {
                                Log.d("GiftStoreView",
                                        "doSomething: 礼物已下载完成  更新UI");
                                refreshGiftList();
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }
                        });
                    }

                });
    }

    /**
     * Requests the combo lists for both tabs; each success starts the download service with that
     * tab number in the "extra_bundle" extra. onComplete does nothing.
     */
    private void getGiftComb() {
        RetrofitApiClient.getInstance().requestGiftCombos(1, new NetCallback<BaseInnerBean<GiftComboItemBean>>() {
            @Override
            public void onResult(NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> bean) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_bundle", 1);
                startDownloadService(bundle);
            }

            @Override
            public void onComplete(String status) {
            }
        });

        RetrofitApiClient.getInstance().requestGiftCombos(2, new NetCallback<BaseInnerBean<GiftComboItemBean>>() {
            @Override
            public void onResult(NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> bean) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_bundle", 2);
                startDownloadService(bundle);
            }

            @Override
            public void onComplete(String status) {
            }
        });
    }

    /**
     * Subscribes before starting the service so a download event has a receiver waiting. If the
     * class lookup or the service start fails, the stack trace is printed and nothing else
     * happens.
     */
    private void startDownloadService(Bundle bundle) {
        subscribeGiftDownload();

        // the service class is looked up by name, it is not part of this library
        try {
            Class baseClass = Class.forName("com.qw.yjlive.AppGlobalService");
            Intent intent = new Intent(getContext(), baseClass);
            intent.putExtras(bundle);
            getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGiftStoreListener(GiftStoreListener giftStoreListener) {
        this.giftStoreListener = giftStoreListener;
    }

    /**
     * Callbacks from the panel to its host, for demand, send result, recharge and closing the
     * panel.
     */
    public interface GiftStoreListener {
        void demandGift(long giftId, String picUrl, String name, int buyAmount, long num, String giftType);

        void sendGiftSuccess(long giftId, String picUrl, String name, long num, double intimateValue);

        void sendGiftFail();

        void recharge();

        void dismiss();
    }

    /**
     * Female users get the balance, recharge link, quantity picker and a single send button.
     * Everyone else has all of those hidden.
     */
    private void updateButtons(){
        if (UserSessionManager.getInstance().isFemaleUser()){
            tvUserWealth.setVisibility(VISIBLE);
            tvRecharge.setVisibility(VISIBLE);
            llGiftNumContainer.setVisibility(VISIBLE);
            btnNum.setVisibility(VISIBLE);
            ivUpArrow.setVisibility(VISIBLE);
            tvNum.setVisibility(VISIBLE);

            btnLeft.setVisibility(GONE);
            btnGiving.setVisibility(VISIBLE);
            btnGiving.setText("赠送");

            btnGiving.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick() {
                    sendGift();
                }
            });
            return;
        }

        tvUserWealth.setVisibility(GONE);
        tvRecharge.setVisibility(GONE);
        llGiftNumContainer.setVisibility(GONE);
        btnNum.setVisibility(GONE);
        ivUpArrow.setVisibility(GONE);
        tvNum.setVisibility(GONE);

        // For users who are not female, both buttons show only for an anchor in payTestMode; the
        // left one sends and the right one demands.
        btnLeft.setVisibility((UserSessionManager.getInstance().isAnchor() && UserSessionManager.payTestMode) ? VISIBLE : GONE);
        btnGiving.setVisibility((UserSessionManager.getInstance().isAnchor() && UserSessionManager.payTestMode) ? VISIBLE : GONE);
        btnLeft.setText("赠送");
        btnGiving.setText("索取");

        btnLeft.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                sendGift();
            }
        });
        btnGiving.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                demandSelectedGift();
            }
        });

    }
}
