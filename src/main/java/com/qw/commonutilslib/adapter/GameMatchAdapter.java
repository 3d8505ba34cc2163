/*
 * Lists GameListItemBean rows drawn by GameMatchItemHolder instances from the HolderFactory. Each
 * bind hands the holder the current click listener and then its row, and setItems swaps the list
 * and redraws.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GameListItemBean;
import com.qw.commonutilslib.holders.GameMatchItemHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.List;

public class GameMatchAdapter extends RecyclerView.Adapter {

    private List<GameListItemBean> items;
    private OnItemClickListener<GameListItemBean> clickListener;

    public GameMatchItemHolder createHolder(ViewGroup parent, int viewType){
        return (GameMatchItemHolder) HolderFactory.getInstance().createHolder("GameMatchItemHolder", parent, viewType);
    }

    public void bindHolder(GameMatchItemHolder viewHolder, int position) {
        // The listener is passed before bind, so it is in place while the holder binds. Because
        // the object current at bind time is passed, a later setClickListener reaches only rows
        // bound afterwards.
        viewHolder.setItemClickListener(clickListener);
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<GameListItemBean> items) {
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
        bindHolder((GameMatchItemHolder) holder, position);
    }

    /**
     * Takes a raw OnItemClickListener and stores it in the typed field without a check.
     */
    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }
}
