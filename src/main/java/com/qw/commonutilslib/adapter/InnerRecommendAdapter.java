package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.BannerModeBean;
import com.qw.commonutilslib.bean.BaseModel;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.InnerRecommendViewHolder;
import com.qw.commonutilslib.holders.RecommendBannerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend list with an optional leading banner row (type 0) followed by anchor rows (type 1).
 */
public class InnerRecommendAdapter extends RecyclerView.Adapter {
    private List<BaseModel> items;
    private OnVideoClickListener videoListener;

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
     * Prepends one placeholder BannerModeBean when the user's home banner list is non-empty. The
     * placeholder carries none of the banner data. For example, 3 banners and 10 anchors give 11
     * rows, and anchor k sits at adapter position k + 1. The items argument must not be null,
     * because addAll rejects null.
     */
    public void setItems(List<? extends BaseModel> items) {
        final List<BannerItemBean> bannerItems =
                UserSessionManager.getInstance().getUserInfo().getHomeBanner();
        List<BaseModel> allBeans = new ArrayList<>();
        if (bannerItems != null && bannerItems.size() > 0) {
            BannerModeBean bannerModeBean = new BannerModeBean();
            allBeans.add(bannerModeBean);
        }
        // The caller's list is copied, so later changes to it are not seen until it is set again.
        allBeans.addAll(items);
        this.items = allBeans;
        notifyDataSetChanged();
    }

    /**
     * Adds no banner row, so adapter positions match the caller's list.
     */
    public void replaceItems(List<? extends BaseModel> items) {
        UserSessionManager.getInstance().getUserInfo();
        List<BaseModel> allBeans = new ArrayList<>();
        allBeans.addAll(items);
        this.items = allBeans;
        notifyDataSetChanged();
    }

    /**
     * Returns null while no list is held. Out-of-range positions still throw.
     */
    private BaseModel getItem(int position) {
        if (items != null) return items.get(position);
        return null;
    }

    /**
     * View type 0 gets the banner holder and every other type gets the recommend cell. The string
     * keys must match the registry names.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return (RecommendBannerHolder) HolderFactory.getInstance()
                    .createHolder("RecommendBannerViewHolder", parent, viewType);
        } else {
            return (InnerRecommendViewHolder) HolderFactory.getInstance().createHolder("InnerRecommendViewHolder", parent, viewType);
        }
    }

    /**
     * Anchor rows get two click targets: the picture and the video icon. Banner rows are only
     * bound.
     */
    public void bindHolder(BaseHolder viewHolder, int position) {
        if (viewHolder instanceof InnerRecommendViewHolder) {
            viewHolder.bind((AnchorDetailBean) getItem(position), position);
            // The picture opens the detail screen only when a video listener has been set. Without
            // one the tap does nothing.
            viewHolder.itemView.findViewById(R.id.niv_anchor_pic).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick() {
                    if (videoListener != null) {
                        try {
                            Activity activity = ActivityUtils.getInstance().getTopActivity();
                            AnchorDetailBean anchorDetailBean = (AnchorDetailBean) getItem(position);
                            // The detail screen is found by name at run time. If the class is
                            // missing, the exception is only logged.
                            Class<?> activityClass = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                            Intent detailIntent = new Intent(activity, activityClass);
                            detailIntent.putExtra("anchor_id", anchorDetailBean.getUserId());
                            detailIntent.putExtra("anchor_avatar", anchorDetailBean.getAvatar());
                            activity.startActivity(detailIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            viewHolder.itemView.findViewById(R.id.iv_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoListener != null) {
                        // The first row tells whether a banner was prepended. With a banner, a tap
                        // at adapter position 3 reports 2.
                        final BaseModel baseModel = items.get(0);
                        int pos = position;
                        // A leading banner shifts the data positions by one.
                        if (baseModel instanceof BannerModeBean) {
                            pos = position - 1;
                        }
                        videoListener.onVideoClick(pos);
                    }
                }
            });
        } else if (viewHolder instanceof RecommendBannerHolder) {
            // Banner holders come only from view type 0, which only BannerModeBean items produce.
            viewHolder.bind((BannerModeBean) getItem(position), position);
        }

    }

    /**
     * Receives the index in the caller's data, with the banner row already subtracted.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position);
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
     * Also gates the picture click, not only the video click.
     */
    public void setVideoListener(OnVideoClickListener videoListener) {
        this.videoListener = videoListener;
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
        // Only called for positions below getItemCount, so the list is non-null.
        BaseModel objectBean = items.get(position);
        if (objectBean instanceof BannerModeBean) {
            return 0;
        } else if (objectBean instanceof AnchorDetailBean) {
            return 1;
        }
        // Other models fall back to the default type 0 and get a banner holder.
        return super.getItemViewType(position);
    }
}
