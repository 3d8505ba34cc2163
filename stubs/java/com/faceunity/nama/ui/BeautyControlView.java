// Stand-in for FaceUnity Nama (the com.faceunity.nama module; not served here): the beauty panel. An empty
// FrameLayout here: its sliders and their resources belong to the library, so it drives nothing.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.OnFUControlListener;

public class BeautyControlView extends FrameLayout {
    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFUControlListener(OnFUControlListener onFUControlListener) {
    }

    public void setSimpleModel(boolean simpleModel) {
    }

    public void onResume() {
    }
}
