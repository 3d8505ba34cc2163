/*
 * Lists withdrawal records. setRecords swaps in a new list and redraws, each row is a
 * WithDrawLogHolder made by HolderFactory from its name, and bindHolder passes the record at the
 * position to that holder.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.WithdrawRecordBean;
import com.qw.commonutilslib.holders.WithDrawLogHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.List;

public class WithdrawLogAdapter extends RecyclerView.Adapter {

    private List<WithdrawRecordBean> records;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WithDrawLogHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setRecords(List<WithdrawRecordBean> data) {
        records = data;
        notifyDataSetChanged();
    }

    public WithDrawLogHolder createHolder(ViewGroup parent, int viewType) {
        // The cast relies on the factory mapping this name to a WithDrawLogHolder.
        return (WithDrawLogHolder) HolderFactory.getInstance().createHolder("WithDrawLogHolder", parent, viewType);
    }

    public void bindHolder(WithDrawLogHolder holder, int position) {
        holder.bind(records.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Before setRecords, or after it with null, the list shows no rows.
        return records == null ? 0 : records.size();
    }
}
