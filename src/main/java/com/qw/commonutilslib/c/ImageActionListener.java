package com.qw.commonutilslib.c;

import android.widget.ImageView;

public interface ImageActionListener {

    void onCurrentPositionChanged(int currentPosition);

    void loadImage(String url, ImageView imageView);

    void onRemoved(int position);

    void onDragStatusChanged(int position, boolean dragStatus);
}
