/*
 * Renders an anchor detail page as a mixed list of IAnchorDetailItemBaseBean rows, where each
 * row's getItemType decides which holder the HolderFactory builds. RecyclerView asks
 * getItemViewType first, then onCreateViewHolder picks the holder key from that number.
 * onBindViewHolder attaches the gift or data click listener before binding the row. The list
 * starts empty, so counts are zero until setItems supplies data.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.IAnchorDetailItemBaseBean;
import com.qw.commonutilslib.holders.AnchorDetailItemDataHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemGiftHolder;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnchorDetailAdapter extends RecyclerView.Adapter{

    private List<IAnchorDetailItemBaseBean> items = new ArrayList<>();

    private OnItemClickListener giftListener;

    private OnItemClickListener dataListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // The view type comes from IAnchorDetailItemBaseBean.getItemType(); unknown types get a divider
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder;
        // There is no branch for 4, so a row of type 4 is built as a divider. So is the 7 that
        // getItemViewType returns for a null list.
        if (viewType == 1){
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemTitleHolder", parent, viewType);
        }else if (viewType == 2){
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemEvaluationHolder", parent, viewType);
        }else if (viewType == 3){
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemLabelHolder", parent, viewType);
        }else if (viewType == 5){
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemDataHolder", parent, viewType);
        }else if (viewType == 6){
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemGiftHolder", parent, viewType);
        }else {
            baseHolder = HolderFactory.getInstance()
                    .createHolder("AnchorDetailItemDividerHolder", parent, viewType);
        }

        return baseHolder;
    }

    public void bindHolder(BaseHolder holder, int position){
        // Listeners are attached before bind, so the holder already has them while it binds. A
        // null listener is not passed on, so a recycled holder keeps whatever listener it got
        // earlier.
        if (holder instanceof AnchorDetailItemGiftHolder){
            if (giftListener != null){
                ((AnchorDetailItemGiftHolder)holder).setItemClickListener(giftListener);
            }
        } else if (holder instanceof AnchorDetailItemDataHolder){
            if (dataListener != null){
                ((AnchorDetailItemDataHolder)holder).setItemClickListener(dataListener);
            }
        }
        // getItem has no range check here, so the position must lie within the list.
        holder.bind(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IAnchorDetailItemBaseBean itemBaseBean;
        // A null list maps to type 7, which createHolder turns into a divider; otherwise the type
        // comes entirely from the row bean.
        if (items != null){
            itemBaseBean = items.get(position);
            return itemBaseBean.getItemType();
        }else {
            return 7;
        }
    }

    public void setItems(List<IAnchorDetailItemBaseBean> items){
        // The caller's list is stored as given, so changes the caller makes to it later show up
        // only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    private IAnchorDetailItemBaseBean getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public void setGiftListener(OnItemClickListener listener){
        this.giftListener = listener;
    }

    public void setDataListener(OnItemClickListener listener){
        this.dataListener = listener;
    }
}
