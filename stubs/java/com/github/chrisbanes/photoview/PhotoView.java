// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, a zoomable ImageView; not served here): an ImageView
// that takes a scale and a scale listener; there is no pinch zoom, so the listener is not called.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener onScaleChangedListener) {
        // no pinch zoom here, so there are no scale changes to report
    }
}
