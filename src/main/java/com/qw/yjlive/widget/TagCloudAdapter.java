/*
 * Supplies the tag cloud's count, data and views from the cached sys_user_tag dictionary response.
 * For non-female users it drops the first five entries when the list has more than five. Each view
 * is a CheckedTextView, checked when its dictValue is in the selectedTagValues list the caller
 * passes in, and setChecked keeps the text colour in step with that state.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.yjlive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签云数据：字典 sys_user_tag，男用户的前5个是1级标签，不在标签云中显示
 */
public class TagCloudAdapter {

    private final List<DictionaryDataBean> tags = new ArrayList<>();
    /**
     * Held by reference, not copied, so changes the caller makes to the list show in later getView
     * calls.
     */
    private final ArrayList<String> selectedTagValues;

    public TagCloudAdapter(ArrayList<String> selectedTagValues) {
        this.selectedTagValues = selectedTagValues;
        List<DictionaryDataBean> all = (List<DictionaryDataBean>) UserSessionManager.getInstance().getNetResponse("sys_user_tag").getData();
        if (all != null) {
            // The size check keeps subList in range: with exactly 5 entries nothing is skipped,
            // and with 8 the cloud shows entries 5 to 7.
            boolean skipFirstLevel = !UserSessionManager.getInstance().isFemaleUser() && all.size() > 5;
            tags.addAll(skipFirstLevel ? all.subList(5, all.size()) : all);
        }
    }

    public int getCount() {
        return tags.size();
    }

    public DictionaryDataBean getTagBean(int position) {
        return tags.get(position);
    }

    public View getView(Context context, int position) {
        CheckedTextView view = new CheckedTextView(context);
        view.setBackgroundResource(R.drawable.tag_bg_selector);
        view.setMinimumWidth(DensityUtils.dp2px(context, 59));
        // The padding is in raw pixels, while the minimum width is converted from dp.
        view.setPadding(20, 7, 20, 7);
        view.setGravity(Gravity.CENTER);
        view.setText(getTagBean(position).getDictLabel());
        setChecked(view, selectedTagValues.contains(getTagBean(position).getDictValue()));
        return view;
    }

    /**
     * Sets the check state and the text colour together, so callers should use this rather than
     * the view's own setChecked to keep the colour in step.
     */
    void setChecked(CheckedTextView view, boolean checked) {
        view.setChecked(checked);
        view.setTextColor(view.getResources().getColor(checked ? R.color.tag_select : R.color.tag_un_select));
    }
}
