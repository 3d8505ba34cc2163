/*
 * One slot in a row of report pictures. It shows either an add-picture icon or a picked picture,
 * loaded with Picasso from the slot's RowsBean. Tapping the picture can open the album picker.
 * Tapping the close button removes the slot from its LinearLayout parent and from the session's
 * row list, then passes the remaining rows to the callback. The picker path does nothing until
 * both setReportView and setCallback have been called.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.c.AlbumSelectListener;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.yjlive.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReportPicView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;
    private ImageView closeView;
    private Picasso picasso;
    private AlbumSelectListener callback;
    private RowsBean report;

    public ReportPicView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ReportPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // Inflates into this frame using the application context and caches the picture and close
        // views; both send their taps to onClick.
        View inflate = LayoutInflater.from(Utils.getApp()).inflate(R.layout.view_report_pic, this);
        imageView = (ImageView) inflate.findViewById(R.id.iv_report_pic);
        closeView = (ImageView) inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        picasso = ImageLoader.getInstance().getPicasso();
    }

    public void setReportView(RowsBean report) {
        this.report = report;
        // report must not be null. An empty URI shows the add-picture icon and hides the close
        // button; a URI shows the picked picture centre-cropped with a 2 px margin.
        if (TextUtils.isEmpty(report.getUri())) {
            picasso.load(R.drawable.icon_add_album).into(imageView);
            setCloseVisible(false);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(2, 2, 2, 2);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            picasso.load(Uri.parse(report.getUri()))
                    .placeholder(R.drawable.icon_anchor_default)
                    .into(imageView);
        }
    }

    public void setCloseVisible(boolean isVisible) {
        if (closeView != null) {
            closeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by view identity: close dismisses the slot, and the picture opens
        // the picker only when a callback is set.
        if (v == closeView) {
            dismiss();
        } else if (v == imageView) {
            if (callback != null) {
                notifyReport();
            }
        }
    }

    private void notifyReport() {
        if (report != null) {
            // Only rows of type 1001 open the album picker, which receives 4 and the callback that
            // will get the selection.
            if (TextUtils.equals("1001", report.getType())) {
                PhotoPicker.getInstance().startAlbumSelect(4, callback);
            }
        }
    }

    public void setCallback(AlbumSelectListener callback) {
        this.callback = callback;
    }

    private void dismiss() {
        ViewParent parent = this.getParent();
        // The slot removes itself only when its parent is a LinearLayout; under any other parent
        // the view stays attached.
        if (parent != null && parent instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) parent;
            linearLayout.removeView(this);
        }
        // Drops the row from the session and clears its URI, then hands the updated row list to
        // the callback so the owner can redraw its slots.
        if (report != null) {
            UserSessionManager.getInstance().removeRow(report);
        }
        UserSessionManager.getInstance().updateRowUri(false, report, "");
        if (callback != null) {
            List<RowsBean> rows = UserSessionManager.getInstance().getRows();
            callback.albumSelectResult(rows);
        }
    }
}
