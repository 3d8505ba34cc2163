/*
 * Builds one tag view per adapter position inside a FlowRadioGroup, which wraps them into rows. A
 * tap flips that tag's checked state through the adapter, then reports the tapped position to the
 * optional listener.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.qw.commonutilslib.widget.FlowRadioGroup;

/**
 * 标签云：标签按行排列自动换行，点击切换选中状态
 */
public class TagCloudView extends FlowRadioGroup {

    private TagCloudAdapter adapter;
    private OnTagClickListener tagClickListener;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagCloudAdapter adapter) {
        this.adapter = adapter;
        // Clearing first means a second setAdapter replaces the tags instead of appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 10 to the right and 10 below each tag, none on the left or
            // top.
            params.setMargins(0, 0, 10, 10);
            // A final copy of the loop index is needed so each click listener reports its own
            // position.
            final int position = i;
            final View tagView = adapter.getView(getContext(), i);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's views must be CheckedTextView, or this cast throws on the
                    // first tap.
                    CheckedTextView tag = (CheckedTextView) v;
                    TagCloudView.this.adapter.setChecked(tag, !tag.isChecked());
                    // The listener is optional; with none set, a tap only toggles the tag.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(TagCloudView.this, v, position);
                    }
                }
            });
            addView(tagView, params);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(ViewGroup parent, View view, int position);
    }
}
