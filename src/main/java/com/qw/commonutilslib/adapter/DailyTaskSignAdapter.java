/*
 * Lists daily sign-in entries as DailySignItemBean rows drawn by DailyTaskSignHolder instances
 * from the HolderFactory. Each bind first gives the holder the total row count, then the row and
 * its position, so the holder has both when it binds.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.DailySignItemBean;
import com.qw.commonutilslib.holders.DailyTaskSignHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskSignAdapter extends RecyclerView.Adapter{

    /**
     * Starts as an empty list, but setItems can still replace it with null, which getItemCount
     * treats as zero rows.
     */
    private List<DailySignItemBean> items = new ArrayList<>();

    public DailyTaskSignHolder createHolder(ViewGroup parent, int viewType) {
        return (DailyTaskSignHolder)HolderFactory.getInstance()
                .createHolder("DailyTaskSignHolder", parent, viewType);
    }

    public void bindHolder(DailyTaskSignHolder holder, int position) {
        // The count is set before bind so it is already in place when bind runs.
        holder.setItemCount(getItemCount());
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<DailySignItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private DailySignItemBean getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((DailyTaskSignHolder)holder, position);
    }
}
