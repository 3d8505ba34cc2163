/*
 * Lists exchange options for the user's ingot balance in a two-column grid and opens the payment
 * result screen for a chosen option. findView builds the grid and adapter and installs the click
 * handler. initData fetches the list, keeps the response in exchangeResult, fills the adapter and
 * sets the two balance labels. The click handler checks that stored response before it launches. A
 * RESULT_OK return marks the daily exchange as used and fetches the list again.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.adapter.IngotExchangeAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import java.text.MessageFormat;
import java.util.List;

/**
 * 元宝兑换页面
 */

public class IngotExchangeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private IngotExchangeAdapter exchangeAdapter;
    /**
     * Holds the last response. It is null until the first fetch succeeds, and while it is null the
     * balance and daily-limit checks are skipped.
     */
    IngotExchangeResultBean exchangeResult;
    private TextView ybNumText;
    private TextView exchangeNumText;

    @Override
    public void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_exchange);
        ybNumText = (TextView) view.findViewById(R.id.tv_yb_num);
        exchangeNumText = (TextView) view.findViewById(R.id.tv_exchange_num);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,10,false));
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is looked up from the factory by key, and the cast assumes that key yields
        // an IngotExchangeAdapter.
        exchangeAdapter = (IngotExchangeAdapter) HolderAdapterFactory.getInstance().createAdapter("IngotExchangeHolder");
        exchangeAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                onExchangeClick(itemView,(IngotExchangeResultBean.ListBean)data,position);
            }

            public void onExchangeClick(View v, IngotExchangeResultBean.ListBean bean,int position) {
                // Any click on an item selects it, but only a click that comes from a Button goes
                // on to launch an exchange.
                exchangeAdapter.selectItem(position);
                if(v instanceof Button){
                    String exchangeName = bean.getExchangeName();
                    int exchangeIngotNumber = bean.getExchangeIngotNumber();
                    if(exchangeResult!=null){
                        // Stops the exchange when the option costs more ingots than the user
                        // holds. For example, a cost of 500 against a balance of 300 shows the
                        // shortage toast.
                        if(exchangeIngotNumber>exchangeResult.getUserIngotNumber()){
                            ToastUtils.show("兑换元宝不足");
                            return;
                        }
                        // A canExchange value of 0 means today's single withdrawal has already
                        // been used.
                        if(exchangeResult.getCanExchange()==0){
                            ToastUtils.show("每天只能申请一次提现");
                            return;
                        }
                    }
                    long id = bean.getId();
                    Intent intent = new Intent(IngotExchangeActivity.this, AliPayResultActivity.class);
                    intent.putExtra("exchangeName",exchangeName);
                    intent.putExtra("exchange_id",id);
                    intent.putExtra("exchangeIngotNumber",exchangeIngotNumber);
                    // The type is passed as the string "1", and the result comes back under
                    // request code 1001.
                    intent.putExtra("type","1");
                    startActivityForResult(intent,1001);
                }
            }
        });
        recyclerView.setAdapter(exchangeAdapter);
    }

    @Override
    public void initData() {
        apiClient.getIngotExchangeList(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorInfo) {
                LogUtils.debug(errorInfo);
                ToastUtils.show(errorInfo);
            }

            @Override
            public void onNext(Object t) {
                handleResult((NetBaseResponseBean) t);
            }

            // Expects response data to be present; the list, the withdrawable amount and the ingot
            // count all come from it.
            public void handleResult(NetBaseResponseBean<IngotExchangeResultBean> response){
                exchangeResult = response.getData();
                List<IngotExchangeResultBean.ListBean> beans = exchangeResult.getList();
                exchangeAdapter.setItems(beans);
                String userDrawMoney = String.valueOf(exchangeResult.getUserDrawMoney());
                showDrawMoney(userDrawMoney,exchangeNumText);
                String userVouch = String.valueOf(exchangeResult.getUserIngotNumber());
                // The ingot count is shown in two-decimal format, with "0.00" used when the text
                // is empty.
                ybNumText.setText(TextUtils.isEmpty(userVouch) ? "0.00" : NumberUtils.formatTwoDecimals((Object) userVouch));
            }
        });

    }

    private void showDrawMoney(String userDrawMoney, TextView textView) {
        // The unit character "元" is always the last character, so the span from length-1 to length
        // covers only that character and draws it at 12dp.
        String temp = TextUtils.isEmpty(userDrawMoney) ? "0.00元" : MessageFormat.format("{0}元", NumberUtils.formatTwoDecimals((Object) userDrawMoney));
        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
        builder.setSpan(new AbsoluteSizeSpan(12, true), builder.length() - 1, builder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return takes this path.
        if(resultCode == RESULT_OK){
            if(exchangeResult!=null){
                // Clears the flag locally so that clicks made while the list is being fetched
                // again are blocked. The new response then replaces exchangeResult.
                exchangeResult.setCanExchange(0);
            }
            initData();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ingot_exchange;
    }

    @Override
    public void onHeadAction() {
        Intent intent = new Intent(this, WithdrawalActivity.class);
        int drawHistoryType;
        // Female users get withdrawal history type 0, and all other users get type 1.
        if (UserSessionManager.getInstance().isFemaleUser()){
            drawHistoryType=0;
        }else {
            drawHistoryType=1;
        }
        intent.putExtra("draw_history_type",drawHistoryType);
        startActivity(intent);
    }
}
