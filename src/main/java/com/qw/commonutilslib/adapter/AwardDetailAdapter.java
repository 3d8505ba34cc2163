/*
 * Lists AwardDetailBean rows, each drawn by an AwardDetailHolder that the HolderFactory builds
 * under the key "AwardDetailHolder". setItems swaps the list and redraws, and binding passes the
 * row at the same position.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AwardDetailBean;
import com.qw.commonutilslib.holders.AwardDetailHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.List;

public class AwardDetailAdapter extends RecyclerView.Adapter{

    private List<AwardDetailBean> items;

    public void setItems(List<AwardDetailBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AwardDetailHolder createHolder(ViewGroup parent, int viewType){
        return (AwardDetailHolder) HolderFactory.getInstance().createHolder("AwardDetailHolder", parent, viewType);
    }

    public void bindHolder(AwardDetailHolder holder, int position){
        // Reads the list directly with no null or range guard. It relies on RecyclerView binding
        // only positions below getItemCount, which is zero while the list is null.
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AwardDetailHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
