/*
 * Loads the user's call records from the server once initData runs, drops each record whose
 * duration text is exactly "00秒", and fills a vertical list with the rest. findView must run
 * before initData, because the response handler writes into the adapter and switches between the
 * list and the empty-state view. showEmptyState shows exactly one of those two views, and a failed
 * request also shows the empty state.
 */
package com.qw.yjlive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.adapter.CallRecordAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音、视频通话
 */
public class CallRecordActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CallRecordAdapter adapter;
    private View emptyView;

    @Override
    public void findView(View view) {
        recyclerView = view.findViewById(R.id.rv_call_record);
        // The factory picks an adapter by the holder key string, and the cast assumes the
        // "CallRecordHolder" key yields a CallRecordAdapter; any other type would throw
        // ClassCastException here.
        adapter = (CallRecordAdapter) HolderAdapterFactory.getInstance().createAdapter("CallRecordHolder");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.view_empty);
        ImageView emptyIv = view.findViewById(R.id.iv_empty);
        picasso.load(R.drawable.icon_chat_list_empty).into(emptyIv);
        TextView emptyTipsTv = view.findViewById(R.id.tv_empty_tips);
        emptyTipsTv.setText(getResources().getString(R.string.call_record_empty_tips));
    }


    @Override
    public void initData() {
        loadCallRecords();
    }
    /**
     * Only the rows of the response's inner bean are shown. onComplete does nothing, so the
     * visible state is set only in handleResponse or onError.
     */
    private void loadCallRecords() {
        apiClient.getCallRecord(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                handleResponse((NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>) data);
            }

            public void handleResponse(NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>> result) {
                List<CallRecordResultBean> rows = result.getData().getRows();
                // Matches are collected first and removed afterwards, because removing from rows
                // inside the for-each would throw ConcurrentModificationException. The match is
                // exact text: "00秒" is dropped, while a value such as "0秒" or null is kept.
                List<CallRecordResultBean> removeList = new ArrayList<>();
                for (CallRecordResultBean temp : rows) {
                    if ("00秒".equals(temp.getCallDuration())) {
                        removeList.add(temp);
                    }
                }
                if (removeList.size() > 0) {
                    rows.removeAll(removeList);
                }
                adapter.setItems(rows);
                // An empty list, including one where every record was filtered out, hides the
                // RecyclerView and shows the empty view.
                showEmptyState(rows.size() <= 0);
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(String errorInfo) {
                showEmptyState(true);
            }
        });
    }

    private void showEmptyState(boolean isEmpty) {
        // Both views are null-checked, so a call before findView changes nothing instead of
        // throwing.
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_call_record;
    }
}
