/*
 * Shows one page of a gift list in a grid. Each instance gets the whole list plus a page index and
 * page size, and maps its local positions 0..count-1 onto list indexes offset by pageIndex *
 * pageSize. getView fills one GiftView per cell using the current selectedType and highlights the
 * cell whose local position equals selectedPosition. setSelectedPosition redraws the page, while
 * setSelectedType waits for the next redraw.
 */
package com.qw.commonutilslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.widget.GiftView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    int selectedType = 1;
    private LayoutInflater inflater;
    /**
     * Default only; the constructor always replaces it.
     */
    private int pageSize = 20;
    private List<? extends BaseGiftBean> gifts;
    private int pageIndex;
    private Context context;

    private Picasso picasso;

    // 选中礼物
    private int selectedPosition = -1;// 选中的位置

    public GiftGridAdapter(Context context, List<? extends BaseGiftBean> datas, int pageIndex,
                           int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.pageSize = pageSize;
        this.gifts = datas;
        this.pageIndex = pageIndex;
        this.context = context;
        this.picasso = ImageLoader.getInstance().getPicasso();
    }


    @Override
    public int getCount() {
        // A full page unless the list ends inside this page. With 45 gifts and pageSize 20, page 0
        // gives 20 since 45 > 20, and page 2 gives 45 - 40 = 5.
        return gifts.size() > (pageIndex + 1) * pageSize ? pageSize
                : (gifts.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public BaseGiftBean getGift(int position) {
        return gifts.get(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay unique across pages.
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        // The holder is stored as the view tag so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            holder = new GiftViewHolder();
            holder.giftView = (GiftView) convertView.findViewById(R.id.gift_view);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        BaseGiftBean gift = getGift(position);
        holder.giftView.setGiftViewByType(gift, selectedType);
        // Compared against the page-local position, so -1 highlights nothing.
        holder.giftView.setBackgroundSelected(position == selectedPosition);
        return convertView;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    class GiftViewHolder {
        public GiftView giftView;
    }

}
