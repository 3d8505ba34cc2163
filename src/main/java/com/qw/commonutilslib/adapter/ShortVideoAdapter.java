package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.ShortVideoHolder;

import java.util.List;

/**
 * Single-type short video list. It can pass one pending play position to the next holder that
 * binds.
 */
public class ShortVideoAdapter extends RecyclerView.Adapter {
    private List<AnchorDetailBean> items;
    private OnItemClickListener clickCallback;
    /**
     * Starts at Java's default 0, so the first holder to bind gets 0 unless a value is set. After
     * that it holds -1 until set again.
     */
    private int scrollPosition;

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
        bindHolder((ShortVideoHolder) holder, position);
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
     * Does not notify. The caller must refresh the adapter after replacing the list.
     */
    public void setItems(List<AnchorDetailBean> items) {
        this.items = items;
    }


    public ShortVideoHolder createHolder(ViewGroup parent, int viewType) {
        // The string key must match this holder's registry name.
        return (ShortVideoHolder) HolderFactory.getInstance().createHolder("ShortVideoHolder", parent, viewType);
    }

    public void bindHolder(ShortVideoHolder viewHolder, int position) {
        // The pending position is handed to one holder only, then cleared.
        viewHolder.setPendingPlayPosition(scrollPosition);
        // For example, after setScrollPosition(5) the next holder to bind, whichever row it is,
        // receives 5, and every later bind receives -1.
        scrollPosition = -1;
        // Set on every bind, so a recycled holder uses the current callback.
        viewHolder.setItemClickListener(clickCallback);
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

    public void setClickCallback(OnItemClickListener<AnchorDetailBean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<AnchorDetailBean> getItems() {
        return items;
    }


    /**
     * Consumed by the next bind only. Set it before the refresh that should deliver it.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

}
