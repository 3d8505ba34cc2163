package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BannerModeBean;
import com.qw.commonutilslib.bean.BaseModel;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.InnerNearbyGridViewHolder;
import com.qw.commonutilslib.holders.RecommendBannerHolder;

import java.util.List;

/**
 * Shows a mixed grid with a banner row and anchor cells. A BannerModeBean uses view type 0 and an
 * AnchorDetailBean uses view type 1.
 */
public class InnerNearbyGridAdapter extends RecyclerView.Adapter {
    private List<BaseModel> items;

    public void setItems(List<BaseModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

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
        // Every holder made by createHolder is a BaseHolder, so this cast holds for the holders
        // this adapter creates.
        bindHolder((BaseHolder) holder, position);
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
     * Returns null while no list is held. A position outside the list still throws from List.get.
     */
    private BaseModel getItem(int position) {
        if (items != null) return items.get(position);
        return null;
    }

    /**
     * View type 0 gets the banner holder. Every other type, including the fallback from
     * getItemViewType, gets the grid cell holder. Each string key must match the name the holder
     * was registered under.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return (RecommendBannerHolder) HolderFactory.getInstance()
                    .createHolder("RecommendBannerViewHolder", parent, viewType);
        } else {
            return (InnerNearbyGridViewHolder) HolderFactory.getInstance().createHolder("InnerNearbyGridViewHolder", parent, viewType);
        }
    }


    public void bindHolder(BaseHolder viewHolder, int position) {
        if (viewHolder instanceof InnerNearbyGridViewHolder) {
            viewHolder.bind(getItem(position), position);
            // Each bind installs a new listener, which replaces the one left by the item this
            // recycled view showed before.
            viewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick() {
                    try {
                        Activity activity = ActivityUtils.getInstance().getTopActivity();
                        // Navigation happens only when the top activity's simple class name is
                        // exactly "HomeActivity". From any other screen the click does nothing.
                        if (TextUtils.equals(activity.getClass().getSimpleName(), "HomeActivity")) {
                            AnchorDetailBean anchorDetailBean = (AnchorDetailBean) getItem(position);
                            // The detail screen is looked up by name at run time, so this library
                            // has no compile-time reference to it. If the class is missing, the
                            // exception is only logged.
                            Class<?> activityClass = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                            Intent detailIntent = new Intent(activity, activityClass);
                            // The receiving screen must read these same extra keys.
                            detailIntent.putExtra("anchor_id", anchorDetailBean.getUserId());
                            detailIntent.putExtra("anchor_avatar", anchorDetailBean.getAvatar());
                            activity.startActivity(detailIntent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Non-grid holders come only from view type 0, and only BannerModeBean items produce
            // that type.
            viewHolder.bind((BannerModeBean) getItem(position), position);
        }
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to
     * represent the item at <code>position</code>. Type codes need
     * not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so the list is non-null here.
        BaseModel objectBean = items.get(position);
        if (objectBean instanceof BannerModeBean) {
            return 0;
        } else if (objectBean instanceof AnchorDetailBean) {
            return 1;
        }
        // Any other model falls back to RecyclerView's default type 0, the same as a banner.
        return super.getItemViewType(position);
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
     * Get the row ID for the item at <code>position</code>.
     * <p>
     * <p>Subclasses with stable IDs should override this method to return the
     * same ID for the same item.</p>
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so the same item gets a different id after it moves.
        return position;
    }
}
