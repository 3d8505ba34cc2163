/*
 * Shows a list of RowsBean rows in a RecyclerView, each drawn by an AlbumHolder that the shared
 * HolderFactory builds under the key "AlbumHolder". setItems replaces the list and redraws
 * everything. bindHolder gives each holder its row and a wrapper listener that forwards clicks to
 * whichever listener setClickListener last stored.
 */
package com.qw.commonutilslib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.holders.AlbumHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter{

    private List<RowsBean> items;

    private OnItemClickListener<RowsBean> itemClickListener;

    private int viewType;

    public AlbumAdapter(int viewType){
        this.viewType = viewType;
    }

    public void setItems(List<RowsBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the list is null or the position is past its end, so
     * the holder must cope with a null row.
     */
    private RowsBean getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AlbumHolder createHolder(ViewGroup parent, int viewType){
        return (AlbumHolder) HolderFactory.getInstance().createHolder("AlbumHolder", parent, viewType);
    }

    public void bindHolder(AlbumHolder holder, int position){
        holder.bind(getItem(position), position);
        // A new wrapper is set on every bind, and it reads itemClickListener only when the click
        // happens. A listener set after binding therefore still receives clicks, and with none set
        // the clicks are dropped.
        holder.setItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(View view, Object data, int position) {
                dispatchItemClick(view, (RowsBean) data, position);
            }

            public void dispatchItemClick(View view, RowsBean data, int position) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(view, data, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlbumHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setClickListener(OnItemClickListener<RowsBean> clickListener){
        this.itemClickListener = clickListener;
    }
}
