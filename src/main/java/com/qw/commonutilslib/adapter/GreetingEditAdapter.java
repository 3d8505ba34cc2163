/*
 * Backs an editable list of GreetingsTemplateEditBean entries, each drawn by a GreetingsEditHolder
 * that receives the shared ImageActionListener before its row. getItems returns the very list
 * given to setItems, so callers see the same bean objects the holders were bound to.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.holders.GreetingsEditHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.ImageActionListener;

import java.util.List;

public class GreetingEditAdapter extends RecyclerView.Adapter {
    public void setItems(List<GreetingsTemplateEditBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private List<GreetingsTemplateEditBean> items;
    private ImageActionListener clickListener;

    public GreetingsEditHolder createHolder(ViewGroup parent, int viewType){
        return (GreetingsEditHolder) HolderFactory.getInstance().createHolder("GreetingsEditHolder", parent, viewType);
    }

    public void bindHolder(GreetingsEditHolder viewHolder, int position) {
        // The callback is set before bind so the holder has it while binding.
        viewHolder.setCallback(clickListener);
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((GreetingsEditHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's template type, or 1 for a null list. createHolder only
        // passes it on to the factory and always asks for a GreetingsEditHolder, whatever the
        // type.
        return items != null ? items.get(position).getTemplateType() : 1;
    }

    public void setClickListener(ImageActionListener listener){
        this.clickListener = listener;
    }

    public List<GreetingsTemplateEditBean> getItems() {
        return items;
    }
}
