/*
 * Generic RecyclerView adapter for withdrawal rows. Every row is a WithDrawalHolder built by
 * HolderFactory from its name, and binding hands the item at that position to the holder's bind.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.holders.WithDrawalHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.List;

public class WidthDrawalAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WithDrawalHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WithDrawalHolder createHolder(ViewGroup parent, int viewType) {
        // The factory returns a base holder, so the cast assumes the name maps to
        // WithDrawalHolder.
        return (WithDrawalHolder) HolderFactory.getInstance().createHolder("WithDrawalHolder", parent, viewType);
    }

    public void bindHolder(WithDrawalHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // When no items have been set, the list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> data) {
        items = data;
        notifyDataSetChanged();
    }
}
