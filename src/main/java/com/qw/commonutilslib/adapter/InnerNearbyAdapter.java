/*
 * Shows nearby anchors as a list that may begin with one banner row. setItems reads the logged-in
 * user's home banners and, when any exist, puts a BannerModeBean before the AnchorDetailBean rows.
 * getItemViewType maps banner rows to 0 and anchors to 1, and createHolder picks the banner or
 * anchor holder from that number. Anchor rows open the detail screen on click, but only while the
 * top activity's simple class name is HomeActivity.
 */
package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.BannerModeBean;
import com.qw.commonutilslib.bean.BaseModel;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.InnerNearbyViewHolder;
import com.qw.commonutilslib.holders.RecommendBannerHolder;
import com.qw.commonutilslib.c.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class InnerNearbyAdapter extends RecyclerView.Adapter {

    private List<BaseModel> items;

    public void setItems(List<AnchorDetailBean> items) {
        // Needs a session with user info present. The banner list only decides whether the first
        // row exists; the BannerModeBean itself is created with no fields set here.
        List<BannerItemBean> homeBannerList = UserSessionManager.getInstance().getUserInfo().getHomeBanner();
        List<BaseModel> itemList = new ArrayList<>();
        // A banner row goes first when the user has home banners
        if (homeBannerList != null && homeBannerList.size() > 0){
            BannerModeBean bannerModeBean = new BannerModeBean();
            itemList.add(bannerModeBean);
        }
        // With a banner present, every anchor shifts down one, so the third anchor sits at
        // position 3. getItem reads from this combined list, so positions need no adjustment.
        itemList.addAll(items);
        this.items = itemList;
        notifyDataSetChanged();
    }

    private BaseModel getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType){
        if (viewType == 0){
            return (RecommendBannerHolder) HolderFactory.getInstance().createHolder("RecommendBannerViewHolder", parent, viewType);
        } else {
            return (InnerNearbyViewHolder) HolderFactory.getInstance().createHolder("InnerNearbyViewHolder", parent, viewType);
        }
    }

    public void bindHolder(BaseHolder holder, int position){
        if (holder instanceof InnerNearbyViewHolder){
            holder.bind(getItem(position), position);
            // A new debounced listener is set on every bind and captures this bind's position.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onViewClick() {
                    try {
                        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                        // Clicks while any other activity is on top are ignored. A missing detail
                        // class is caught and only printed, so the click then does nothing.
                        if (TextUtils.equals(topActivity.getClass().getSimpleName(), "HomeActivity")){
                            AnchorDetailBean item =  (AnchorDetailBean)getItem(position);
                            // The detail screen lives in the app module, so it is looked up by name
                            Class<?> clazz = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                            Intent intent = new Intent(topActivity, clazz);
                            intent.putExtra("anchor_id", item.getUserId());
                            intent.putExtra("anchor_avatar", item.getAvatar());
                            topActivity.startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Any holder that is not an anchor holder is bound as a banner, with the row cast to
            // BannerModeBean.
            holder.bind((BannerModeBean)getItem(position), position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseModel baseModel = items.get(position);
        if (baseModel instanceof BannerModeBean){
            return 0;
        } else if (baseModel instanceof AnchorDetailBean){
            return 1;
        }
        // RecyclerView.Adapter's default type is 0, so a model that is neither kind would be given
        // the banner holder.
        return super.getItemViewType(position);
    }
}
