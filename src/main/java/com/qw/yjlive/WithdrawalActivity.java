/*
 * Shows either the recharge history or the withdrawal history, chosen by the draw_history_type
 * extra. Both lists go through one adapter made by HolderAdapterFactory, and the withdrawal
 * response also fills the total and withdrawable amount fields. initData shows a loading dialog
 * that the request's onComplete or onError dismisses.
 */
package com.qw.yjlive;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.adapter.WidthDrawalAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDrawListBean;
import com.qw.commonutilslib.bean.CurrencyLogBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import java.util.List;

/**
 * @discription 主播提现，充值货币列表界面
 */
public class WithdrawalActivity extends BaseActivity {
    private TextView totalNumText;
    private TextView canWithdrawText;
    private RecyclerView historyList;
    private WidthDrawalAdapter adapter;
    /**
     * 0 selects recharge records and any other value selects withdrawal records; it defaults to 0
     * when the extra is absent.
     */
    private int drawHistoryType;

    @Override
    public void findView(View view) {
        totalNumText = view.findViewById(R.id.tv_total_num);
        canWithdrawText = view.findViewById(R.id.tv_can_carry_num);
        historyList = view.findViewById(R.id.rv_history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        historyList.setLayoutManager(layoutManager);
        // The factory key picks the holder type, and the result is cast, so the key must map to a
        // WidthDrawalAdapter. The same adapter receives either row type.
        adapter = (WidthDrawalAdapter) HolderAdapterFactory.getInstance().createAdapter("WithDrawalHolder");
        historyList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // Read before loadRecords, which branches on it.
        drawHistoryType = getIntent().getIntExtra("draw_history_type", 0);
        loadRecords();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_with_drawal;
    }

    /**
     * Sets the title and sends one request chosen by drawHistoryType; the loading dialog closes in
     * that request's onComplete or onError.
     */
    private void loadRecords() {
        //显示资源变化
        if (drawHistoryType == 0) {
            headView.setTitle("充值记录");
            //充值
            apiClient.getCurrencyLog(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<CurrencyLogBean>>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(String error) {
                    ToastUtils.show(error);
                    dismissLoadingDialog();
                }

                @Override
                public void onNext(NetBaseResponseBean<CurrencyLogBean> rowsBeanNetBaseResponseBean) {
                    showRechargeLog(rowsBeanNetBaseResponseBean);
                }
            });
        } else {
            headView.setTitle("提现记录");
            apiClient.getAnchorDrawList(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<AnchorDrawListBean>>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(String error) {
                    ToastUtils.show(error);
                    dismissLoadingDialog();
                }

                @Override
                public void onNext(NetBaseResponseBean<AnchorDrawListBean> rowsBeanNetBaseResponseBean) {
                    showWithdrawLog(rowsBeanNetBaseResponseBean);
                }
            });

        }
    }

    /**
     * Replaces the adapter items with the rows from the recharge response.
     */
    private void showRechargeLog(NetBaseResponseBean<CurrencyLogBean> rowsBeanNetBaseResponseBean) {
        List<CurrencyLogBean.RowsBean> logList = rowsBeanNetBaseResponseBean.getData().getRows();
        if (adapter != null) {
            adapter.setItems(logList);
        }
    }

    /**
     * Float amounts become text by string concatenation, so 100f shows as "100.0" and 12.5f as
     * "12.5". The ingot count goes to the total field and the draw money to the withdrawable field
     * before the rows reach the adapter.
     */
    private void showWithdrawLog(NetBaseResponseBean<AnchorDrawListBean> bean) {
        AnchorDrawListBean data = bean.getData();
        float userDrawMoney = data.getUserDrawMoney();
        float userIngotNumber = data.getUserIngotNumber();
        totalNumText.setText(userIngotNumber + "");
        canWithdrawText.setText(userDrawMoney + "");

        if (adapter != null) {
            List<AnchorDrawListBean.ListBean.RowsBean> rows = data.getList().getRows();
            adapter.setItems(rows);
        }
    }

}
