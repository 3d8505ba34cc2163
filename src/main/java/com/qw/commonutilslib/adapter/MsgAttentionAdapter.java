package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.commonutilslib.holders.AttentionHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.List;

/**
 * Single-type list of followed users, each bound to an AttentionHolder.
 */
public class MsgAttentionAdapter extends RecyclerView.Adapter {
    /**
     * Package-private. Assigning it directly skips notifyDataSetChanged, unlike setItems.
     */
    List<MyAttentionItemBean> items;
    private TargetListener clickCallback;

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
        bindHolder((AttentionHolder) holder, position);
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

    /**
     * Kept by reference. Null shows an empty list.
     */
    public void setItems(List<MyAttentionItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public AttentionHolder createHolder(ViewGroup parent, int viewType) {
        // The string key must match this holder's registry name.
        return (AttentionHolder) HolderFactory.getInstance().createHolder("AttentionHolder", parent, viewType);
    }

    public void bindHolder(AttentionHolder viewHolder, int position) {
        // Set before each bind, so a recycled holder uses the current callback.
        viewHolder.setClickListener(clickCallback);
        viewHolder.bind(getItem(position), position);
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
     * Returns null instead of throwing when there is no list or the position is at or past the
     * end. A negative position still throws.
     */
    private MyAttentionItemBean getItem(int position) {
        MyAttentionItemBean attentionItemBean = null;
        if (items == null || items.size() <= position) {
            return attentionItemBean;
        }
        attentionItemBean = items.get(position);
        return attentionItemBean;
    }

    /**
     * Reaches only rows bound after this call.
     */
    public void setClickCallback(TargetListener clickCallback) {
        this.clickCallback = clickCallback;
    }
}
