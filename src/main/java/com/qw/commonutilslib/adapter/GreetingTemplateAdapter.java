/*
 * Lists GreetingTemplateBean entries drawn by GreetingsTemplateHolder instances from the
 * HolderFactory, giving each holder the stored ImageActionListener before its row. setItems swaps
 * the list and redraws, and getItems returns that same list object.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.holders.GreetingsTemplateHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.ImageActionListener;

import java.util.List;

public class GreetingTemplateAdapter extends RecyclerView.Adapter {

    private List<GreetingTemplateBean> items;
    private ImageActionListener clickListener;

    public GreetingsTemplateHolder createHolder(ViewGroup parent, int viewType){
        return (GreetingsTemplateHolder) HolderFactory.getInstance().createHolder("GreetingsTemplateHolder", parent, viewType);
    }

    public void bindHolder(GreetingsTemplateHolder viewHolder, int position) {
        viewHolder.setListener(clickListener);
        // There is no null or range guard, so binding needs a non-null list and a position below
        // its size. While the list is null, getItemCount returns zero, so no rows are bound.
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<GreetingTemplateBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((GreetingsTemplateHolder) holder, position);
    }

    public List<GreetingTemplateBean> getItems() {
        return items;
    }


    /**
     * The listener reaches a holder only when it is next bound, so setting it before setItems
     * gives every row the same one.
     */
    public void setClickListener(ImageActionListener listener){
        this.clickListener = listener;
    }
}
