/*
 * A layout that deals a bitmap list round-robin into three slots. Slot 0 is shown in its own image
 * views, and slots 1 and 2 go to XuanLiaoCircleView. One slot-0 bitmap is shown centered, and two
 * are shown side by side with the second half transparent. Three or more run a loop on a Handler:
 * a 1000 ms animation slides the middle image 80 px left and fades the left image out. A
 * zero-length animation then puts the views back, shifted one bitmap on, and the next switch
 * starts 500 ms later. The switching flag tracks whether that loop is live.
 */
package com.qw.commonutilslib.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.R;

import java.util.ArrayList;
import java.util.List;

public class CenterSwitchImgView extends ConstraintLayout {
   private ImageView leftImageView, moveImageView, rightImageView, centerImageView;
   private XuanLiaoCircleView circleView;

   /**
    * Created on first use and only appended to, so each setConfig call adds to the bitmaps of
    * earlier calls.
    */
   private List<Bitmap> slot0Bitmaps,slot1Bitmaps,slot2Bitmaps;
   /**
    * Counts started switches; positions are taken modulo 3.
    */
   private int currentIndex;
   /**
    * True from the first switch until a detach ends the loop.
    */
   private boolean switching;


   public CenterSwitchImgView(Context context) {
       super(context);
       initView(context, null);
   }

   public CenterSwitchImgView(Context context, AttributeSet attrs) {
       super(context, attrs);
       initView(context, attrs);
   }

   public CenterSwitchImgView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       initView(context, attrs);
   }

   private void initView(Context context, AttributeSet attrs) {
       LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       // Without an inflater the child views stay unbound.
       if (inflater == null) return;
       View view = inflater.inflate(R.layout.view_center_switch_img,this);
       leftImageView = view.findViewById(R.id.iv_left);
       moveImageView = view.findViewById(R.id.iv_move);
       rightImageView = view.findViewById(R.id.iv_right);
       // Hidden at rest; it shows the second of two bitmaps, or the next one while the switch
       // animation runs.
       rightImageView.setVisibility(INVISIBLE);
       centerImageView = view.findViewById(R.id.iv_center);
       circleView = (XuanLiaoCircleView) findViewById(R.id.xl_view);



   }

   // 设置配置信息
   public void setConfig(List<Bitmap> bitmaps) {
       // bitmaps must be non-null. For seven bitmaps, slot 0 gets 0, 3 and 6, slot 1 gets 1 and 4,
       // and slot 2 gets 2 and 5; a slot with no bitmaps stays null.
       for (int i = 0; i < bitmaps.size(); i++) {
           Bitmap bitmap = bitmaps.get(i);
           //轮流添加进slot
           int index = i%3;
           if(index == 0){
               if(slot0Bitmaps == null){
                   slot0Bitmaps = new ArrayList<>();
               }
               slot0Bitmaps.add(bitmap);
           }else if(index == 1){
               if(slot1Bitmaps == null){
                   slot1Bitmaps = new ArrayList<>();
               }
               slot1Bitmaps.add(bitmap);
           }else if(index == 2){
               if(slot2Bitmaps == null){
                   slot2Bitmaps = new ArrayList<>();
               }
              this.slot2Bitmaps.add(bitmap);
           }
       }
       // Posted to the main looper, so the views are touched on the UI thread even when setConfig
       // runs elsewhere.
       new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
           @Override
           public void run() {
               updateImages();
               // Slot 1 or 2 may still be null here when fewer than two or three bitmaps were
               // given.
               circleView.setBitmaps(slot1Bitmaps,slot2Bitmaps);
           }
       },0);

   }

   private void updateImages(){
     // With no slot-0 bitmaps the views keep their current state.
     if(slot0Bitmaps == null || slot0Bitmaps.size() < 1){
         return;
     }
     int size =  slot0Bitmaps.size();
       if(size == 1){
          leftImageView.setVisibility(GONE);
          moveImageView.setVisibility(GONE);
          rightImageView.setVisibility(GONE);
          centerImageView.setVisibility(VISIBLE);
          centerImageView.setImageBitmap(slot0Bitmaps.get(0));
       }else if(size == 2){
          moveImageView.setVisibility(GONE);
          leftImageView.setImageBitmap(slot0Bitmaps.get(0));
          rightImageView.setImageBitmap(slot0Bitmaps.get(1));
          rightImageView.setVisibility(VISIBLE);
          rightImageView.setAlpha(0.5f);
       }else{
           // Only the first three slot-0 bitmaps ever appear. With currentIndex 4, left gets
           // bitmap 1, the middle gets 2 and the right gets 0.
           leftImageView.setImageBitmap(slot0Bitmaps.get( currentIndex%3));
           moveImageView.setImageBitmap(slot0Bitmaps.get((currentIndex+1)%3));
           rightImageView.setImageBitmap(slot0Bitmaps.get((currentIndex+2)%3));
           moveImageView.setAlpha(0.5f);
           rightImageView.setAlpha(0.5f);
           // One switch loop per view: a later setConfig only refreshes the images.
           if (!switching) {
               switching = true;
               handler.sendEmptyMessage(0);
           }
       }
   }
   @Override
   protected void onAttachedToWindow() {
       super.onAttachedToWindow();
       // Starts the switch loop again if a detach stopped it.
       updateImages();
   }

   @Override
   protected void onDetachedFromWindow() {
       super.onDetachedFromWindow();
       // A pending switch is dropped here; a running one stops the loop when it ends.
       if (handler.hasMessages(0)) {
           handler.removeMessages(0);
           switching = false;
       }
   }

   /**
    * Created with the looper of the thread that builds the view; any message starts a forward
    * switch.
    */
   private Handler handler = new  Handler(){
       @Override
       public void handleMessage(@NonNull Message msg) {
           runSwitchAnimation(true);
       }
   };
    /**
     * true runs the visible 1000 ms switch. false snaps back: translation returns to 0, the middle
     * view's alpha to 0.5 and the left view's alpha to 1. The snap-back set has no listener, so it
     * does not retrigger the loop.
     */
    private void runSwitchAnimation(boolean switchRightToCenter){
        if(switchRightToCenter){
            ObjectAnimator translationXTo = ObjectAnimator.ofFloat(moveImageView,"translationX",0,-80);
            ObjectAnimator alphaMoveIv = ObjectAnimator.ofFloat(moveImageView,"alpha",0.5f,1f);
            ObjectAnimator alphaLeftIv = ObjectAnimator.ofFloat(leftImageView,"alpha",1f,0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(animatorListener);
            animatorSet.play(translationXTo).with(alphaMoveIv).with(alphaLeftIv);

            animatorSet.setDuration(1000);
            animatorSet.start();
        }else{
            ObjectAnimator translationXTo0 = ObjectAnimator.ofFloat(moveImageView,"translationX",-80,0);
            ObjectAnimator alphaMoveIv = ObjectAnimator.ofFloat(moveImageView,"alpha",1f,1f,0.5f);
            ObjectAnimator alphaLeftnIv = ObjectAnimator.ofFloat(leftImageView,"alpha",0f,1f,1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translationXTo0).with(alphaMoveIv).with(alphaLeftnIv);

            animatorSet.setDuration(0);
            animatorSet.start();
        }

    }

    /**
     * Attached only to the forward animation.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            rightImageView.setVisibility(VISIBLE);
            // Incremented at the start, so onAnimationEnd binds the next three positions.
            currentIndex++;
        }

        @Override
            public void onAnimationEnd(Animator animator) {
            // The views return to their resting places before rebinding, so the left view now
            // shows the bitmap that was in the middle.
            runSwitchAnimation(false);

            rightImageView.setVisibility(INVISIBLE);

            leftImageView.setImageBitmap(slot0Bitmaps.get(currentIndex%3));
            moveImageView.setImageBitmap(slot0Bitmaps.get((currentIndex+1)%3));
            rightImageView.setImageBitmap(slot0Bitmaps.get((currentIndex+2)%3));
            // Starts the next switch after 500 ms, so the cycle repeats while the view is attached.
            if (isAttachedToWindow()) {
                handler.sendEmptyMessageDelayed(0,500);
            } else {
                switching = false;
            }

        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
}
