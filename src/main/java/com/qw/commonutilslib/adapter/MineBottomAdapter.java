package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.MineBottomGridHolder;

import java.util.List;

/**
 * Single-type grid of MineBottomItemBean cells, with an optional shared click callback.
 */
public class MineBottomAdapter extends RecyclerView.Adapter {
    private List<MineBottomItemBean> items;
    private UserDetailInfoBean userInfo;
    private OnItemClickListener<MineBottomItemBean> clickCallback;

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
        bindHolder((MineBottomGridHolder) holder, position);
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
     * Kept by reference. Null shows an empty grid.
     */
    public void setItems(List<MineBottomItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Stores the value without calling notifyDataSetChanged, so rows already bound are not rebound
     * by this call.
     */
    public void setUserInfo(UserDetailInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns null instead of throwing when there is no list or the position is at or past the
     * end. With 4 items, position 4 gives null. A negative position still throws.
     */
    private MineBottomItemBean getItem(int position) {
        MineBottomItemBean res = null;
        if (items == null || items.size() <= position) {
            return res;
        }
        res = items.get(position);
        return res;
    }

    public MineBottomGridHolder createHolder(ViewGroup parent, int viewType) {
        // The registry key "MineBottomHolder" differs from the class name. It must match the name
        // this holder was registered under.
        return (MineBottomGridHolder) HolderFactory.getInstance().createHolder("MineBottomHolder", parent, viewType);
    }

    public void bindHolder(MineBottomGridHolder viewHolder, int position) {
        viewHolder.bind(getItem(position), position);
        // The callback is set only when one exists. With none set, a recycled holder keeps
        // whatever listener it had before.
        if (null != clickCallback) viewHolder.setOnItemClickListener(clickCallback);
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
     * Reaches only holders bound after this call.
     */
    public void setClickCallback(OnItemClickListener<MineBottomItemBean> clickCallback) {
        this.clickCallback = clickCallback;
    }
}
