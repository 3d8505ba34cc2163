package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.RankListItemHolder;

import java.util.List;

/**
 * Single-type ranking list. One rank type applies to every row.
 */
public class RankListItemAdapter<T extends RankListItemBean> extends RecyclerView.Adapter {
    private List<? extends RankListItemBean> items;
    private int rankType;

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the
     * {@link "RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link "RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link "#onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createHolder only returns RankListItemHolder, so this cast holds.
        bindHolder((RankListItemHolder) holder, position);
    }

    /**
     * Called when RecyclerView needs a new {@link "RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link "#onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link "View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see "#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public RankListItemHolder createHolder(ViewGroup parent, int viewType) {
        // The string key must match this holder's registry name.
        return (RankListItemHolder) HolderFactory.getInstance().createHolder("RankListItemHolder", parent, viewType);
    }

    public void bindHolder(RankListItemHolder viewHolder, int position) {
        // Set on every bind before the item, so a recycled holder carries the current list's type,
        // not an earlier one.
        viewHolder.setRankType(rankType);
        // Only called for positions below getItemCount, so items is non-null.
        viewHolder.bind(items.get(position), position);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * List and type are replaced together before one refresh, so no row is rebound with a new list
     * and an old type.
     */
    public void setItems(List<? extends RankListItemBean> items, int rankType) {
        this.items = items;
        this.rankType = rankType;
        notifyDataSetChanged();
    }
}
