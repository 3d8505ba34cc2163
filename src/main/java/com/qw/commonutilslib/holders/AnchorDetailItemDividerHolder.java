/*
 * Sets the divider row to full width and to the bean's height converted from dp, so 8dp at density
 * 3 becomes 24px. A null bean leaves the layout untouched.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;

import com.qw.commonutilslib.bean.AnchorDividerBean;
import com.qw.commonutilslib.utils.DensityUtils;

public class AnchorDetailItemDividerHolder extends BaseHolder<AnchorDividerBean> {

    public AnchorDetailItemDividerHolder(int layoutRes, Context context) {
        super(layoutRes, context);
    }

    @Override
    public void bind(AnchorDividerBean anchorDividerBean, int position) {
        if (anchorDividerBean != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtils.dp2px(context, anchorDividerBean.getDividerItemHeight()));
            itemView.setLayoutParams(layoutParams);
        }
    }
}
