/*
 * Shows the gifts a user has received in a four-column grid. The user id comes from the starting
 * intent's "extra_id". loadReceivedGifts sets the title, shows a loading dialog and asks apiClient
 * for the gift log, and showGifts then either fills the adapter or reveals the empty view. Both
 * the adapter and the empty view are created in findView, so the network result depends on
 * findView having run first.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.widget.GiftListView;
import com.qw.commonutilslib.widget.GridSpacesItemDecoration;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.mine_setting.adapter.GridViewRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity {

    private HeadView headView3;
    private GiftListView giftListView;
    private RecyclerView giftRecycler;
    private GridViewRecyclerAdapter adapter;
    /**
     * Replaced by the response's row list in showGifts and cleared in onDestroy.
     */
    private List<GiftBean> gifts = new ArrayList<>();
    private int pageSize = 20;
    private int page = 0;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;

    @Override
    public void findView(View contentView) {
        headView3 = (HeadView) contentView.findViewById(R.id.common_head_view);
        giftListView = (GiftListView) contentView.findViewById(R.id.view_gift);
        giftRecycler = (RecyclerView) contentView.findViewById(R.id.recycler_gift);
        setupGiftGrid();
        initEmptyView(contentView);
    }

    private void initEmptyView(View contentView) {
        emptyView = contentView.findViewById(R.id.view_empty);
        emptyImage = (ImageView) contentView.findViewById(R.id.iv_empty);
        emptyTips = (TextView) contentView.findViewById(R.id.tv_empty_tips);
        // The empty view's image and text are set once here; showGifts only toggles its
        // visibility.
        picasso.load(R.drawable.icon_gift_empty).into(emptyImage);
        emptyTips.setText("您当前还没有任何礼物信息");
    }

    private void setupGiftGrid() {
        adapter = new GridViewRecyclerAdapter(this);
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // Converts 3 dp of spacing to pixels for the device, for the same four spans as the layout
        // manager above.
        giftRecycler.addItemDecoration(new GridSpacesItemDecoration(4, DensityUtils.dp2px(this, 3), true));
        giftRecycler.setAdapter(adapter);
    }

    private void setHeadTitle(String title) {
        // Guarded so a layout without the common head view simply gets no title.
        if (headView3 != null) {
            headView3.setTitle(title);
        }
    }

    @Override
    public void initData() {
        loadReceivedGifts();
    }

    private void loadReceivedGifts() {
        Intent intent = getIntent();
        // Without an intent there is no user to query, so a toast explains it and the screen
        // closes.
        if (intent == null) {
            ToastUtils.show("未携带相关参数");
            finish();
            return;
        }
        long userId = intent.getLongExtra("extra_id", -1);
        // -1 is the default that means the extra was absent; the screen stays open, but nothing is
        // requested and no dialog is shown.
        if (userId == -1) {
            LogUtils.debug("数据错误，拒绝下一步");
            return;
        }
        setHeadTitle("收到礼物");
        showLoadingDialog();
        apiClient.getGiftLog(userId, false, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>>() {
            @Override
            public void onNext(NetBaseResponseBean<BaseInnerBean<GiftBean>> dataBean) {
                showGifts(dataBean);
            }

            @Override
            public void onComplete() {
                // The dialog is dismissed both here and in onError, so it does not stay up
                // whichever way the request ends.
                dismissLoadingDialog();
            }

            @Override
            public void onError(String e) {
                dismissLoadingDialog();
                // The error text from the callback is shown to the user as is.
                ToastUtils.show(e);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_gift;
    }

    private void showGifts(NetBaseResponseBean<BaseInnerBean<GiftBean>> dataBean) {
        BaseInnerBean<GiftBean> gift = dataBean.getData();
        // A null data payload leaves the grid and the empty view untouched.
        if (gift != null) {
            gifts = gift.getRows();
            // An empty row list shows the empty view and returns before the adapter is touched, so
            // the adapter keeps whatever it already held.
            if (gifts.size() <= 0) {
                LogUtils.debug("空数据");
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            adapter.setGifts(gifts);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown; it empties the list and drops the reference.
        gifts.clear();
        gifts = null;
    }
}
