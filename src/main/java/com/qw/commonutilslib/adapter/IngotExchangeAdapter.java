/*
 * Shows exchange options as IngotExchangeResultBean.ListBean rows with single selection. setItems
 * creates or refreshes a map from position to boolean with every entry false. Each holder gets
 * that shared map and the listener when bound, and selectItem marks only position p true and
 * redraws. The map must exist before selectItem runs, so setItems has to be called first.
 */
package com.qw.commonutilslib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.IngotExchangeHolder;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IngotExchangeAdapter extends RecyclerView.Adapter {

    private List<IngotExchangeResultBean.ListBean> items;
    private OnItemClickListener<IngotExchangeResultBean.ListBean> itemClickListener;
    // Selection state per position
    private Map<Integer, Boolean> checkedMap;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IngotExchangeHolder createHolder(ViewGroup parent, int viewType){
        return (IngotExchangeHolder) HolderFactory.getInstance().createHolder("IngotExchangeHolder", parent, viewType);
    }

    public void bindHolder(IngotExchangeHolder holder, int position) {
        // Holders get the adapter's own map object, so changes made by selectItem are visible to
        // them on the next bind.
        holder.setSelectionMap(checkedMap);
        holder.bind(items.get(position), position);
        holder.setListener(itemClickListener);
        // A click on the whole row reports the row to the listener at click time, using the
        // position captured at this bind. The same listener is also given to the holder just
        // above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        });
        // Tag holds the zero-based order number
        holder.itemView.setTag(items.get(position).getOrderNum() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((IngotExchangeHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<IngotExchangeResultBean.ListBean> items) {
        this.items = items;
        if (checkedMap == null) {
            checkedMap = new HashMap<>();
        }
        for (int i = 0; i < items.size(); i++) {
            checkedMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void selectItem(int p) {
        // Loops over keys 0 up to the map size, so with three rows selectItem(1) leaves {0:false,
        // 1:true, 2:false}.
        for (int i = 0; i < checkedMap.size(); i++) {
            checkedMap.put(i, p == i);
        }
        notifyDataSetChanged();
    }

}
