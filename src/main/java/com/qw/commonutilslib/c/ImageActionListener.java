/*
 * Callback for an image list: index selection, loading a URL into an ImageView, removal by
 * position and drag-state toggles.
 */
package com.qw.commonutilslib.c;

import android.widget.ImageView;

public interface ImageActionListener {

    void onIndexSelected(int currentPosition);

    void loadImage(String url, ImageView imageView);

    void onRemoved(int position);

    void onToggled(int position, boolean dragStatus);
}
