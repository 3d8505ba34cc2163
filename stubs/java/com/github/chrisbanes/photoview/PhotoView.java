// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, a zoomable ImageView; not served here): an ImageView
// that takes a scale and a scale listener; there is no pinch zoom, so the listener is not called.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the picture; as in the library, the scale must lie between 1 and 3. */
    public void setScale(float scale) {
        if (scale < 1f || scale > 3f) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener onScaleChangedListener) {
        // no pinch zoom here, so there are no scale changes to report
    }
}
