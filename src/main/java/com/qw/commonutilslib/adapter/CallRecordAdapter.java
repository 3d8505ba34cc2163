/*
 * Shows call records as a list of CallRecordResultBean rows, one CallRecordHolder per row from the
 * HolderFactory, with no click handling in the adapter itself. setItems replaces the list and
 * refreshes all rows.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.holders.CallRecordHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.List;

public class CallRecordAdapter extends RecyclerView.Adapter {

    private List<CallRecordResultBean> items;

    public void setItems(List<CallRecordResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CallRecordHolder createHolder(ViewGroup parent, int viewType) {
        return (CallRecordHolder) HolderFactory.getInstance().createHolder("CallRecordHolder", parent, viewType);
    }

    public void bindHolder(CallRecordHolder holder, int position) {
        // Binding goes through getItem, so a position past the end of the list hands the holder
        // null rather than throwing.
        holder.bind(getItem(position), position);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CallRecordHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private CallRecordResultBean getItem(int position) {
        // The size check keeps stale positions from throwing; for example, position 3 on a
        // two-item list returns null.
        return items != null && items.size() > position ? items.get(position) : null;
    }
}
