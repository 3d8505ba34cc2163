/*
 * Shows one evaluation tag as a checkbox whose label and checked state come from a dictionary
 * entry. Its text is white when checked and gray otherwise. The checkbox is exposed so code
 * outside can reach it.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.widget.CheckBox;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.DictionaryDataBean;

public class ChatResultEvaluationHolder extends BaseHolder<DictionaryDataBean> {
    public CheckBox tagCheckBox;
    public ChatResultEvaluationHolder(int layoutId, Context context) {
        super(layoutId, context);
        tagCheckBox = itemView.findViewById(R.id.cb_tag);
    }

    @Override
    public void bind(DictionaryDataBean enity, int position) {
        tagCheckBox.setText(enity.getDictLabel());
        tagCheckBox.setChecked(enity.isChecked());
        // The color is read from the checkbox after setChecked, so it matches the bean's state.
        int color = tagCheckBox.isChecked() ? R.color.base_color_white : R.color.base_color_gray_26;
        tagCheckBox.setTextColor(context.getResources().getColor(color));
    }

    public CheckBox getCheckBox() {
        return tagCheckBox;
    }
}
