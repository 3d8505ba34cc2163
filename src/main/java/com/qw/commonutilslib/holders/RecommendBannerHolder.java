/*
 * Fills the recommend-list banner slot with an auto-started image carousel. Its items come from
 * the home banner list of the session user, not from the bound BannerModeBean. Each bind builds a
 * new BannerView and swaps it into the container. A tap passes the tapped item to the session
 * manager.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.banner.BannerImageAdapter;
import com.qw.commonutilslib.banner.BannerView;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.BannerModeBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import java.util.List;

public class RecommendBannerHolder extends BaseHolder<BannerModeBean>{

    private FrameLayout bannerContainer;

    public RecommendBannerHolder(int itemType, ViewGroup parent, Context context) {
        super(itemType, parent, context);
        bannerContainer = (FrameLayout) itemView.findViewById(R.id.fl_banner_container);
    }

    @Override
    public void bind(BannerModeBean data, int position) {
        // A new banner is built on every bind, even when the list has not changed.
        BannerView banner = createBanner();
        // With no banners, createBanner returns null and the container keeps whatever it held from
        // an earlier bind.
        if (banner != null) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(banner);
        }
    }

    private BannerView createBanner() {
        // This reads the current session user, so the banner content follows that user rather than
        // the adapter's data.
        UserDetailInfoBean info = UserSessionManager.getInstance().getUserInfo();
        BannerView banner = null;
        final List<BannerItemBean> banners = info.getHomeBanner();
        if (banners != null && banners.size() > 0) {
            // As a side effect, a non-empty banner list also sets the static vibrateEnabled flag
            // on every bind.
            UserSessionManager.vibrateEnabled = true;
            banner = new BannerView<BannerItemBean>(context);
            banner.setViewFactory(new BannerImageAdapter(banners));
            banner.setDataList(banners);
            banner.setIndicatorGravity(Gravity.RIGHT);
            banner.setItemClickListener(new BannerView.OnBannerItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // The click position indexes the same list that was passed to setDataList, so
                    // the item matches the tapped page.
                    BannerItemBean item = banners.get(position);
                    UserSessionManager.getInstance().openBanner(item);
                }
            });
            // The banner is started only after its view factory, data, indicator and click
            // listener are set.
            banner.start();
        }
        return banner;
    }

}
