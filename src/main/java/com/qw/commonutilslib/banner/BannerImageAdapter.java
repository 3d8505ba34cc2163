/*
 * Supplies BannerView with one view per banner page: a rounded image view with small horizontal
 * padding, whose picture Picasso loads from the banner URL while showing a placeholder drawable
 * until the load finishes.
 */
package com.qw.commonutilslib.banner;

import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.R;

import java.util.List;

public class BannerImageAdapter implements BannerView.ViewCreator<BannerItemBean> {

    private List<BannerItemBean> items;

    public BannerImageAdapter(List<BannerItemBean> items) {
        this.items = items;
    }

    @Override
    public View createView(BannerItemBean item, int position, ViewGroup parent) {
        // The URL comes from the constructor's list at this position, not from item, so the list
        // needs an entry for every position the banner requests.
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setCornerRadius(DensityUtils.dp2px(Utils.getContext(),5f));
        int padding = DensityUtils.dp2px(Utils.getContext(),5f);
        imageView.setPadding(padding,0,padding,0);
        ImageLoader.getInstance().getPicasso().load(items.get(position).getBannerUrl()).placeholder(R.drawable.adv_ebedff_bg).into(imageView);
        return imageView;
    }
}
