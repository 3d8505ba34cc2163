/*
 * Compact banner row with a round avatar, a name and a content line, filled from a
 * TopPiaoChuangBean. setViewConfig picks the background from the session user's gender flag, sets
 * the text fields and loads the avatar through the shared Picasso instance. When no avatar url is
 * given, it falls back to a default drawable that is also chosen by that flag.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;

public class TopPiaoChuangView extends LinearLayout {
    private View container;
    private ImageView avatar;
    private TextView nameView;
    private TextView infoView;
    private TextView numView;

    public TopPiaoChuangView(Context context) {
        super(context);
        initView(context);
    }

    public TopPiaoChuangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with the application context rather than the constructor's context and attached
        // to this layout, so the child views are looked up under it.
        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.top_piao_chuang_view, this);
        container = view.findViewById(R.id.ll_container);
        avatar = view.findViewById(R.id.iv_head_pic);
        nameView = view.findViewById(R.id.tv_name);
        infoView = view.findViewById(R.id.tv_info);
        numView = view.findViewById(R.id.tv_num);
    }

    /**
     * A null bean leaves the view as it is.
     */
    public void setViewConfig(TopPiaoChuangBean topPiaoChuangVO) {
        if (topPiaoChuangVO == null) {
            return;
        }
        // A true isFemaleUser selects top_piao_male; false selects top_piao_female.
        container.setBackgroundResource(UserSessionManager.getInstance().isFemaleUser() ? R.drawable.top_piao_male : R.drawable.top_piao_female);
        setImage(topPiaoChuangVO.getAvatar());
        nameView.setText(topPiaoChuangVO.getName());
        setInfo(topPiaoChuangVO.getContent());

    }

    private void setInfo(String content) {
        infoView.setText(content);
    }

    private void setNum(int num) {
        // MessageFormat applies locale number grouping, so 1200 shows as x1,200 in an English
        // locale.
        numView.setText(MessageFormat.format("x{0}", num));
    }

    private void setName(String name) {
        // Appends a suffix chosen by the session user's gender flag directly after the name.
        String suffix = UserSessionManager.getInstance().isFemaleUser() ? "先生" : "小姐";
        nameView.setText(MessageFormat.format("{0}{1}", name, suffix));
    }

    /**
     * Either source is cropped to a circle and centre-cropped to 26 dp square; an empty or null
     * url loads the default drawable instead.
     */
    private void setImage(String headPic) {
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        if (TextUtils.isEmpty(headPic)) {
            picasso.load(UserSessionManager.getInstance().isFemaleUser() ? R.drawable.icon_default_man : R.drawable.icon_default_woman).transform(new CircleTransform()).resize(DensityUtils.dpToPx(26.0F), DensityUtils.dpToPx(26.0F)).centerCrop().into(avatar);
        } else {
            picasso.load(headPic).transform(new CircleTransform()).resize(DensityUtils.dpToPx(26.0F), DensityUtils.dpToPx(26.0F)).centerCrop().into(avatar);
        }
    }
}
