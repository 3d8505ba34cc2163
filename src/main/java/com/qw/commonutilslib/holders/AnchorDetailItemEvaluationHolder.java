/*
 * Fills a horizontal container with evaluation tag chips. There are at most four chips, and each
 * chip's background is picked by its index from tagColors. A null or empty list adds a single
 * placeholder text instead. bind adds views to tagContainer without removing earlier children.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.AnchorEvaluationBean;
import com.qw.commonutilslib.utils.DensityUtils;

import java.util.List;

public class AnchorDetailItemEvaluationHolder extends BaseHolder<AnchorEvaluationBean> {

    private LinearLayout tagContainer;

    /**
     * Four backgrounds indexed by tag position. The i < 4 guard in bind keeps the index within
     * this array.
     */
    private int[] tagColors = new int[] {R.drawable.shape_bg_evaluation1, R.drawable.shape_bg_evaluation2,
            R.drawable.shape_bg_evaluation3, R.drawable.shape_bg_evaluation4};

    public AnchorDetailItemEvaluationHolder(int layoutRes, Context context) {
        super(layoutRes, context);
        tagContainer = itemView.findViewById(R.id.ll_evaluation_tag_container);
    }

    @Override
    public void bind(AnchorEvaluationBean anchorEvaluationBean, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every chip shares this params object, which gives a 10dp right margin between chips.
        params.setMargins(0, 0, DensityUtils.dp2px(context, 10), 0);
        List<String> list = anchorEvaluationBean.getEvaluationList();
        if (list == null || list.size() < 1) {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            // This placeholder's padding is in raw pixels, while the chips below convert dp.
            textView.setPadding(14, 7, 14, 7);
            textView.setTextColor(context.getResources().getColor(R.color.anchor_detail_text_color_light));
            textView.setText("\u6682\u65e0\u8bc4\u8bba");
            textView.setLayoutParams(params);
            tagContainer.addView(textView);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Tags beyond the fourth are skipped.
                if (i < 4) {
                    String tag = list.get(i);
                    TextView textView = new TextView(context);
                    textView.setIncludeFontPadding(false);
                    int sidePadding = DensityUtils.dp2px(context, 12);
                    int upDownPadding = DensityUtils.dp2px(context, 7);
                    textView.setPadding(sidePadding, upDownPadding, sidePadding, upDownPadding);
                    textView.setBackground(context.getResources().getDrawable(tagColors[i]));
                    textView.setTextColor(context.getResources().getColor(R.color.base_color_white));
                    textView.setText(tag);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setLayoutParams(params);
                    tagContainer.addView(textView);
                }
            }
        }
    }
}
