/*
 * Fills a container with up to four colored tag chips, built in code from the bean's tag list.
 * When the list is null or empty, it adds one plain chip that says there are no tags. Each chip
 * takes its text color and background from the two parallel arrays at its own index, so the index
 * cap in bind and the array lengths go together.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.AnchorLabelBean;
import com.qw.commonutilslib.utils.DensityUtils;

import java.util.List;

public class AnchorDetailItemLabelHolder extends BaseHolder<AnchorLabelBean> {
    private LinearLayout tagContainer;
    /**
     * Parallel to tagBackgrounds: index i in both arrays styles the i-th tag, so both need at
     * least as many entries as the cap in bind.
     */
    private int[] tagTextColors = new int[]{
            R.color.base_color_green_1,
            R.color.base_color_gold_2,
            R.color.base_color_pink_5,
            R.color.base_color_blue_5
    };
    private int[] tagBackgrounds = new int[]{
            R.drawable.tag_bg_green,
            R.drawable.tag_bg_gold,
            R.drawable.tag_bg_pink,
            R.drawable.tag_bg_blue};

    public AnchorDetailItemLabelHolder(int layoutId, Context context) {
        super(layoutId, context);
        tagContainer = itemView.findViewById(R.id.anchor_label_container);
    }

    @Override
    public void bind(AnchorLabelBean bean, int position) {
        // One params object is shared by every chip added in this call, and its 10dp right margin
        // spaces the chips apart.
        LinearLayout.LayoutParams paramTag = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramTag.setMargins(0, 0, DensityUtils.dpToPx(context, 10), 0);

        List<String> tags = bean.getTags();
        if (tags != null && tags.size() >= 1) {
            for (int i = 0; i < tags.size(); i++) {
                // Caps output at four chips, which is also the length of both style arrays.
                // Example: a list of six tags yields chips for indices 0 to 3 only.
                if (i < 4) {
                    String s = tags.get(i);
                    TextView tag = new TextView(context);
                    tag.setPadding(
                            DensityUtils.dpToPx(context, 10),
                            DensityUtils.dpToPx(context, 6),
                            DensityUtils.dpToPx(context, 10),
                            DensityUtils.dpToPx(context, 6));
                    tag.setIncludeFontPadding(false);
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    tag.setTextColor(context.getResources().getColor(tagTextColors[i]));
                    tag.setBackground(context.getResources().getDrawable(tagBackgrounds[i]));
                    tag.setText(s);
                    tag.setLayoutParams(paramTag);
                    tagContainer.addView(tag);
                }
            }
        } else {
            // The fallback chip uses wider side padding (12dp instead of 10dp), the light detail
            // text color and the default text size instead of 13sp.
            TextView tag = new TextView(context);
            tag.setIncludeFontPadding(false);
            tag.setPadding(
                    DensityUtils.dpToPx(context, 12),
                    DensityUtils.dpToPx(context, 6),
                    DensityUtils.dpToPx(context, 12),
                    DensityUtils.dpToPx(context, 6));
            tag.setTextColor(context.getResources().getColor(R.color.anchor_detail_text_color_light));
            // The text reads "no tags yet".
            tag.setText("暂无标签");
            tag.setLayoutParams(paramTag);
            tagContainer.addView(tag);
        }
    }
}
