// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, a zoomable ImageView; not served here): the scale
// change listener.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
