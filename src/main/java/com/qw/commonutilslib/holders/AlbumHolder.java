/*
 * Binds one RowsBean to a square album grid cell. A bean of type "1001" shows an add placeholder;
 * any other bean shows a rounded, center-cropped image loaded through Picasso, with an audit badge
 * chosen by status. The constructor fixes the cell size once as (screen width minus 2 × 14dp) / 3:
 * on a 1080px screen at density 3 that is (1080 − 84) / 3 = 332px. bind attaches a click handler
 * that forwards the bean and position.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.RoundedTransform;
import com.qw.commonutilslib.utils.ScreenUtils;

public class AlbumHolder extends BaseHolder<RowsBean> {

    private ImageView photoView;
    private ImageView playView;
    private ImageView auditView;

    private int itemSize;

    private OnItemClickListener<RowsBean> itemClickListener;

    public AlbumHolder(int layoutRes, Context context, int showPlay) {
        super(layoutRes, context);
        photoView = itemView.findViewById(R.id.iv_photo);
        playView = itemView.findViewById(R.id.iv_play);
        auditView = itemView.findViewById(R.id.iv_audit);
        // Only 0 hides the play icon; any other value leaves the layout's visibility.
        if (showPlay == 0) {
            playView.setVisibility(View.GONE);
        }
        itemSize = (ScreenUtils.getRealWidth() - DensityUtils.dp2px(Utils.getContext(), 14) * 2) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        photoView.setLayoutParams(layoutParams);
        // The badge gets the same LayoutParams object as the photo, so it overlays it at exactly
        // the same size.
        auditView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(final RowsBean rowsBean, final int position) {
        if (TextUtils.equals("1001", rowsBean.type)) {
            // Cancels any load still pending for this recycled view, so an earlier image cannot
            // replace the placeholder.
            ImageLoader.getInstance().getPicasso().cancelRequest(photoView);
            photoView.setImageResource(R.drawable.icon_add_album);
            auditView.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("1001", rowsBean.type)) {
            // Decodes at a quarter of the screen width, which is 270px on a 1080px screen.
            int width = ScreenUtils.getRealWidth() / 4;
            String albumUrl = "";
            albumUrl = rowsBean.getAlbumUrl();
            if (TextUtils.isEmpty(albumUrl) && rowsBean.uri != null) {
                albumUrl = rowsBean.uri;
                if (rowsBean.path.contains("content")) {
                    albumUrl = "file://" + rowsBean.path;
                }
            }
            ImageLoader.getInstance().getPicasso()
                    .load(albumUrl)
                    .error(R.drawable.icon_default_man)
                    .resize(width, width)
                    .centerCrop()
                    .transform(new RoundedTransform(30))
                    .into(photoView);

            // Status "0" and "2" each show their own badge, and any other status hides it.
            // getStatus must not return null here.
            if (rowsBean.getStatus().equals("0")) {
                auditView.setVisibility(View.VISIBLE);
                auditView.setImageResource(R.drawable.icon_short_video_audit);
            } else if (rowsBean.getStatus().equals("2")) {
                auditView.setImageResource(R.drawable.icon_audit_no);
                auditView.setVisibility(View.VISIBLE);
            } else {
                auditView.setVisibility(View.GONE);
            }
        }

        // Rebinding replaces the listener, so the click always reports the latest bean and
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, rowsBean, position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<RowsBean> listener) {
        this.itemClickListener = listener;
    }
}
