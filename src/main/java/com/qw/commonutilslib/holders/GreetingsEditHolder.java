/*
 * Edits one greeting template row: a 1-based index label, a delete button, and content chosen by
 * template type, where 1 is text, 2 is an image and 3 is voice. The views for each type are looked
 * up only when that type is bound. Image taps open a gallery activity found by class name. Voice
 * and delete taps go to an ImageActionListener set from outside.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.c.ImageActionListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GreetingsEditHolder extends BaseHolder<GreetingsTemplateEditBean> {
    private TextView positionView;
    private ImageView deleteView;
    private TextView contentView;
    private ImageView albumView;
    private View bubbleView;
    private TextView voiceLengthView;
    private ImageView voiceIcon;
    private ImageActionListener callback;

    public GreetingsEditHolder(int layoutId, Context context) {
        super(layoutId, context);
        positionView = itemView.findViewById(R.id.tv_position);
        deleteView = itemView.findViewById(R.id.iv_delete);
    }

    @Override
    public void bind(GreetingsTemplateEditBean entity, int position) {
        // Position 0 shows "1".
        positionView.setText(String.valueOf(position + 1));
        if (entity.getTemplateType() == 1) {//内容
            contentView = itemView.findViewById(R.id.tv_content);
            contentView.setText(entity.getTemplateCont());
        } else if (entity.getTemplateType() == 2) {//图片
            albumView = itemView.findViewById(R.id.iv_album);
            String templateCont = entity.getTemplateCont();
            // A tap builds a one-element list and opens the gallery at index 0. An empty content
            // string makes the tap do nothing.
            albumView.setOnClickListener(v -> {
                List<String> imgUrls = new ArrayList<>();
                if (!TextUtils.isEmpty(templateCont)) {
                    imgUrls.add(templateCont);
                    try {
                        Activity curr = ActivityUtils.getInstance().getTopActivity();
                        // The activity is launched by class name. If it is not found, the
                        // exception is printed and nothing opens.
                        Class targetClass = Class.forName("com.qw.yjlive.dynamic.ImageGalleryActivity");
                        Intent intent = new Intent(curr, targetClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("position", 0);
                        // The list travels as a Serializable extra under "list", with the start
                        // index under "position".
                        intent.putExtra("list", (Serializable) imgUrls);
                        curr.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The image is center-cropped to a 78dp square before display.
            ImageLoader.getInstance().getPicasso().load(templateCont)
                    .centerCrop().resize(DensityUtils.dpToPx(Utils.getContext(), 78), DensityUtils.dpToPx(Utils.getContext(), 78))
                    .into(albumView);
        } else if (entity.getTemplateType() == 3) {//语音
            bubbleView = itemView.findViewById(R.id.bubble);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
            voiceLengthView = itemView.findViewById(R.id.tv_length);
            // The length gets a trailing double quote. Example: a length of 5 shows as 5".
            voiceLengthView.setText(entity.getVoiceLengh() + "\"");
            // The bubble and the icon both pass the voice content and the icon view to
            // callback.loadImage.
            bubbleView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.loadImage(entity.getTemplateCont(), voiceIcon);
                }
            });

            voiceIcon.setOnClickListener(v -> {
                if (callback != null) {
                    callback.loadImage(entity.getTemplateCont(), voiceIcon);
                }
            });
        }

        // Removal reports the position captured at this bind to the callback.
        deleteView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onRemoved(position);
            }
        });
    }

    public void setCallback(ImageActionListener callback) {
        this.callback = callback;
    }
}
