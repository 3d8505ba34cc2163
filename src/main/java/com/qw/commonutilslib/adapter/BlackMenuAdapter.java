/*
 * Lists BlackMenuBean rows through BlackMenuHolder instances from the HolderFactory, and passes
 * the stored click listener straight to each holder when it binds. setItems replaces the list and
 * redraws every row.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.holders.BlackMenuHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.List;

public class BlackMenuAdapter extends RecyclerView.Adapter{

    private List<BlackMenuBean> items;

    private OnItemClickListener<BlackMenuBean> clickListener;

    public void setItems(List<BlackMenuBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    private BlackMenuBean getItem(int position) {
        // Yields null for a null list or a position past the end instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BlackMenuHolder createHolder(ViewGroup parent, int viewType){
        return (BlackMenuHolder) HolderFactory.getInstance().createHolder("BlackMenuHolder", parent, viewType);
    }

    public void bindHolder(BlackMenuHolder holder, int position){
        // The holder receives the listener object that is current at bind time. A listener set
        // later with setClickListener reaches only rows bound after that, while setting it before
        // setItems covers every row.
        holder.setItemClickListener(clickListener);
        holder.bind(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BlackMenuHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setClickListener(OnItemClickListener<BlackMenuBean> clickListener) {
        this.clickListener = clickListener;
    }
}
