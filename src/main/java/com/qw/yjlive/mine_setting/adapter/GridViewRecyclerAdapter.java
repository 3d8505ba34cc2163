/*
 * Displays a list of gift beans in a RecyclerView, drawing each row with a GiftView created in
 * code. setGifts replaces the whole list and refreshes the view. onCreateViewHolder and
 * onBindViewHolder pass their work to createGiftViewHolder and bindItem.
 */
package com.qw.yjlive.mine_setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.widget.GiftView;

import java.util.ArrayList;
import java.util.List;

public class GridViewRecyclerAdapter extends RecyclerView.Adapter {

    private List<BaseGiftBean> gifts;
    private Context context;

    public GridViewRecyclerAdapter(Context context) {
        this.context = context;
        // The list is created here and only ever cleared and refilled, so it is never null after
        // construction.
        gifts = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    public void setGifts(List<? extends BaseGiftBean> beans) {
        // A null argument leaves the current gifts and display unchanged. An empty list clears
        // them.
        if (beans != null) {
            gifts.clear();
            gifts.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createGiftViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ViewHolder) viewHolder, i);
    }

    public ViewHolder createGiftViewHolder(@NonNull ViewGroup parent, int type) {
        // The view type is ignored, so every row uses the same GiftView, which serves as both the
        // item view and the holder's giftView.
        GiftView giftView = new GiftView(context, false);
        return new ViewHolder(giftView, giftView);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        holder.bind(gifts.get(position), position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        GiftView giftView;
        private BaseGiftBean gift;

        public ViewHolder(View view, GiftView giftView) {
            super(view);
            this.giftView = giftView;
        }

        public void bind(BaseGiftBean gift, int position) {
            this.gift = gift;
            // Type 1 is passed for every item, and the bean is kept in the holder.
            giftView.setGiftViewByType(gift, 1);
        }

    }

}
