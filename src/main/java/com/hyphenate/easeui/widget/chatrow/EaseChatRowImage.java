/*
 * Picture row: it reuses the shared row layout, hides that layout's text view and adds a 120dp
 * square, center-cropped ImageView to the bubble. The message's local image file is loaded into it
 * with Glide on setup and again on each update.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.utils.DensityUtils;

/**
 * A picture message, shown as a thumbnail in the bubble.
 */
public class EaseChatRowImage extends EaseChatRow {

    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        // That text view serves the text and voice rows; hidden here so only the picture shows.
        findViewById(R.id.text_content).setVisibility(GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast below needs the bubble to be a ViewGroup; it runs after the base constructor
        // has found the bubble.
        int size = DensityUtils.dp2px(context, 120f);
        ((ViewGroup) bubbleLayout).addView(imageView, new ViewGroup.LayoutParams(size, size));
    }

    @Override
    protected void onSetUpView() {
        // Glide bound to the activity ends the load when that activity is destroyed.
        Glide.with(activity).load(((EMImageMessageBody) message.getBody()).getLocalUrl()).into(imageView);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Each update reloads the picture, for instance after the send status changed.
        onSetUpView();
    }
}
