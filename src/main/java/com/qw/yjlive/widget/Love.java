/*
 * Shows a floating heart at each touch. Every touch event handled here adds a new heart image at
 * the touch point and plays one AnimatorSet that pops it in, tilts it at random, lifts it, fades
 * it and enlarges it. The image is removed when the set ends. The static factories each build one
 * ObjectAnimator for one property with its own duration and start delay. onTouchEvent plays them
 * all at once, so the start delays form the stages. Hearts share no state besides the rotations
 * table.
 */
package com.qw.yjlive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qw.yjlive.R;

import java.util.Random;

public class Love extends RelativeLayout {
    private Context context;

    /**
     * Candidate tilts in degrees; each touch picks one with equal chance, so a heart leans left,
     * stays upright or leans right.
     */
    float[] rotations = new float[] { -30, -20, 0, 20, 30 };

    public Love(Context context) {
        super(context);
        setContext(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event that reaches this method adds a new 300x300 pixel heart, and each heart is
        // removed only by its own end listener. The base class return value decides whether later
        // events of the same gesture are delivered here.
        final ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(300,300);
        // The margins put the image's horizontal centre and its bottom edge at the touch point: a
        // touch at (500, 800) gives leftMargin 350 and topMargin 500.
        layoutParams.leftMargin = (int)event.getX()-150;
        layoutParams.topMargin = (int)event.getY()-300;

        Drawable drawable = getResources().getDrawable(R.drawable.icon_home_like_after);

        imageView.setImageDrawable(drawable);
        // 设置要使用的布局属性LayoutParams
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together and the start delays make the stages. From 0 to 100 ms it
        // pops from scale 2 to 0.9 while fading in, and from 150 to 200 ms it settles to scale 1.
        // From 400 ms it rises 600 px over 800 ms, fades out by 700 ms and grows to scale 3 by
        // 1100 ms. The rotation has zero duration, so the chosen tilt applies at once.
        animatorSet.play(createPropertyAnimator(imageView, "scaleX", 2f, 0.9f, 100, 0))
                .with(createPropertyAnimator(imageView, "scaleY", 2f, 0.9f, 100, 0))
                .with(createRotationAnimator(imageView, 0, 0,
                        rotations[new Random().nextInt(rotations.length)]))
                .with(createAlphaAnimator(imageView, 0f, 1f, 100, 0))

                .with(createPropertyAnimator(imageView, "scaleX", 0.9f, 1f, 50, 150))
                .with(createPropertyAnimator(imageView, "scaleY", 0.9f, 1f, 50, 150))


                .with(createTranslationYAnimator(imageView, 0, -600, 800, 400))
                .with(createAlphaAnimator(imageView, 1f, 0f, 300, 400))
                .with(createPropertyAnimator(imageView, "scaleX", 1f, 3f, 700, 400))
                .with(createPropertyAnimator(imageView, "scaleY", 1f, 3f, 700, 400))
        ;
        animatorSet.start();
        // Detaching the image when the set ends keeps hearts from piling up in the layout;
        // removeViewInLayout removes it without requesting a new layout pass.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(imageView);
            }
        });
        return super.onTouchEvent(event);
    }


    /**
     * Builds a linear ObjectAnimator for any float property given by name, such as scaleX, with
     * duration and start delay in milliseconds; the caller is responsible for starting it.
     */
    public static ObjectAnimator createPropertyAnimator(View target, String propertyName, float from, float to,
                                                        long duration, long startDelay) {
        ObjectAnimator scaleProperty = ObjectAnimator.ofFloat(target, propertyName, from, to);
        scaleProperty.setInterpolator(new LinearInterpolator());
        scaleProperty.setStartDelay(startDelay);
        scaleProperty.setDuration(duration);
        return scaleProperty;
    }

    public static ObjectAnimator createTranslationYAnimator(View target, float from, float to, long duration, long startDelay) {
        ObjectAnimator translationYProperty = ObjectAnimator.ofFloat(target, "translationY", from, to);
        translationYProperty.setInterpolator(new LinearInterpolator());
        translationYProperty.setStartDelay(startDelay);
        translationYProperty.setDuration(duration);
        return translationYProperty;
    }

    public static ObjectAnimator createAlphaAnimator(View target, float from, float to, long duration, long startDelay) {
        ObjectAnimator alphaProperty = ObjectAnimator.ofFloat(target, "alpha", from, to);
        alphaProperty.setInterpolator(new LinearInterpolator());
        alphaProperty.setStartDelay(startDelay);
        alphaProperty.setDuration(duration);
        return alphaProperty;
    }

    /**
     * Takes the rotation keyframes in degrees as varargs; with a single value, ofFloat animates
     * from the view's current rotation to it. The interpolator returns its input, so timing is
     * linear like the other factories.
     */
    public static ObjectAnimator createRotationAnimator(View target, long duration,
                                                        long startDelay, float... rotation) {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(target, "rotation", rotation);
        rotationAnimator.setDuration(duration);
        rotationAnimator.setStartDelay(startDelay);
        rotationAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotationAnimator;
    }
}
