/*
 * Plays queued gift animations in a full-screen, undimmed window, one gift every 3.6 seconds, with
 * an optional sliding banner for the sender. enqueueGift appends to three static lists that act as
 * one queue, where the same index in giftIds, showFlags and beans belongs to one gift, and then
 * starts this activity. On each tick, startGiftLoop's timer takes the head of the queue, starts
 * its frame animation, shows the banner when a bean exists, removes the heads and schedules
 * dismissGift 3.5 seconds later. dismissGift finishes the activity and cancels the shared timer
 * once the queue is empty, and onDestroy resets the UserSessionManager flags raised while gifts
 * play.
 */
package com.qw.commonutilslib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.FrameAnimation;
import com.qw.commonutilslib.widget.FrameAnimationDrawable;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowGiftAnimationActivity extends Activity {
    /**
     * Id of the gift at the head of the queue, copied in onCreate and again on each timer tick.
     */
    private long giftId;
    private boolean flag;
    /**
     * Top activity as reported in onCreate, read before this one is pushed to ActivityUtils;
     * onDestroy checks its class name to decide whether sound stays on.
     */
    private Activity activity;
    /**
     * Static queue of pending gift ids shared by every instance, with index 0 the next gift to
     * show. giftIds, showFlags and beans must be appended and removed together so that their heads
     * stay aligned.
     */
    public static volatile List<Long> giftIds = new ArrayList<Long>();
    public static volatile List<Boolean> showFlags = new ArrayList<Boolean>();
    public static volatile List<TopPiaoChuangBean> beans = new ArrayList<TopPiaoChuangBean>();
    private FrameAnimation.FrameAnimator giftAnimation;
    private ImageView giftImage;
    private FrameAnimationDrawable animView;

    /**
     * Shared repeating timer that drives the gift loop; while it is non-null, startGiftLoop
     * creates no second timer.
     */
    public static volatile Timer timer;
    /**
     * Timer created by this instance, so onDestroy cancels the shared timer only when this
     * instance owns it and leaves a loop started by another instance running.
     */
    private Timer ownTimer;

    private View container;

    private ImageView headPic;
    private TextView nameView;
    private TextView numView;
    private TextView infoView;

    /**
     * Sender details for the current gift, or null when the gift came without a sender.
     */
    private TopPiaoChuangBean bean;


    /**
     * Queues a gift and launches this activity from the current top activity. Nothing is queued
     * when UserSessionManager.giftEffectEnabled is true, when Utils.isPopupAllowed() is false, or
     * when the top activity's simple class name is SplashActivity, LoginActivity or
     * LoginChooseMobActivity. Every accepted call starts the activity again, so gifts arriving
     * while it runs reach either a new instance or onNewIntent.
     */
    public static void enqueueGift(long giftId, boolean display, TopPiaoChuangBean bean) {
        if (UserSessionManager.giftEffectEnabled){
            return;
        }

        if(!Utils.isPopupAllowed()){
            return ;
        }
        Activity activity = ActivityUtils.getInstance().getTopActivity();

        // getTopActivity's result is dereferenced here, so a top activity must exist when a gift
        // is queued.
        String className=activity.getClass().getSimpleName();

        if(TextUtils.equals("SplashActivity",className)||
                TextUtils.equals("LoginActivity",className)||
                TextUtils.equals("LoginChooseMobActivity",className)){
            return ;
        }

        // During a video call, the notification flag is raised as well; soundEnabled is raised for
        // every queued gift.
        if(TextUtils.equals("VideoCallActivity",className)){
            UserSessionManager.notificationEnabled=true;
        }
        UserSessionManager.soundEnabled = true;
        giftIds.add(giftId);
        showFlags.add(display);
        // beans grows for every gift, holding null when there is no sender, so its head belongs
        // to the same gift as the head of giftIds.
        beans.add(bean);
        activity.startActivity(new Intent(activity, ShowGiftAnimationActivity.class));

    }

    /**
     * Sets up the status bar through ImmersionBar: the window fits system windows, a translucent
     * base colour is applied, the status-bar text is dark, and keyboard handling is on.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.base_color_20_transparent)//状态栏颜色
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true,0.4f)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();

        // Raises the sound and banner flags for as long as this activity lives; onDestroy lowers
        // soundEnabled again unless the recorded activity is a VideoCallActivity.
        UserSessionManager.soundEnabled = true;
        UserSessionManager.bannerEnabled = true;
        activity = ActivityUtils.getInstance().getTopActivity();

        String topActivityClassName=activity.getClass().getSimpleName();
        if(TextUtils.equals("VideoCallActivity",topActivityClassName)){
            UserSessionManager.notificationEnabled=true;
        }
        ActivityUtils.getInstance().pushActivity(this);

         getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏

        // Only the heads are read here; nothing is removed until a timer tick shows the gift.
        if (giftIds != null && giftIds.size() > 0) {
            giftId = giftIds.get(0);
        }
        if (showFlags != null && showFlags.size() > 0) {
            flag = showFlags.get(0);
        }
        if (beans != null && beans.size() > 0) {
            bean = beans.get(0);
        }
        // The order matters: setupWindow looks up views in this layout, and startGiftLoop's first
        // tick, scheduled with no delay, uses giftImage and container, so both must come after
        // setContentView.
        setContentView(getLayoutId());
        setupWindow();
        startGiftLoop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch starts a new loop only when the shared timer has been cleared;
        // otherwise the running timer picks up the newly queued gifts on its next tick.
        startGiftLoop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the session flags raised while gifts were playing, leaving soundEnabled on only
        // when the activity recorded in onCreate is a VideoCallActivity.
        UserSessionManager.autoPlayEnabled=true;
        UserSessionManager.giftAnimating=false;
        if(activity==null||!TextUtils.equals("VideoCallActivity",activity.getClass().getSimpleName())){
            UserSessionManager.soundEnabled = false;
        }
        // Cancels the shared timer only if this instance created it, so destroying an older
        // instance does not stop a loop started by a newer one.
        if (timer != null && timer == ownTimer) {
            timer.cancel();
            timer = null;
        }
        animView = null;
    }

    /**
     * Looks up the views and stretches the window to the real screen size, so the gift and banner
     * can be drawn anywhere on screen; it must run after setContentView because it finds views by
     * id.
     */
    void setupWindow() {
        findViews();
        giftImage = (ImageView) findViewById(R.id.iv_gift);

        animView = new FrameAnimationDrawable();
        animView.setFrameListener(new FrameAnimationDrawable.FrameListener() {
            @Override
            public void onStop() {

                giftImage.setVisibility(View.GONE);

            }

            @Override
            public void onStart() {
            }
        });

        animView.setOneShot(true);

        Window window = getWindow();
        // no dimming behind the window
        window.setDimAmount(0.0f);
        window.setGravity(Gravity.CENTER);
        // make the window fullscreen
        window.getDecorView().setPadding(0, 0, 0, 0);
        // make sure the window has fill screen size
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ScreenUtils.getRealWidth();
        attrs.height = ScreenUtils.getRealHeight();
        window.setAttributes(attrs);
    }

    private void findViews() {
        container = findViewById(R.id.ll_container);
        headPic = findViewById(R.id.iv_head_pic);
        nameView = findViewById(R.id.tv_name);
        infoView = findViewById(R.id.tv_info);
        numView = findViewById(R.id.tv_num);
    }

    /**
     * Fills the banner from the bean; a null bean leaves the views as they were. The background
     * drawable is chosen by UserSessionManager's isFemaleUser.
     */
    public void bindBean(TopPiaoChuangBean b) {
        if (b == null) return;
        container.setBackgroundResource(UserSessionManager.getInstance().isFemaleUser() ? R.drawable
                .top_piao_male : R.drawable.top_piao_female);
        loadAvatar(b.getAvatar());
        nameView.setText(b.getName());
        setInfoText(b.getContent());
    }

    private void setInfoText(String info) {
        infoView.setText(info);
    }

    /**
     * Loads the avatar into headPic through the shared Picasso instance, circle-cropped and
     * resized to a 26 dp square. A null or empty URL falls back to a default drawable chosen by
     * isFemaleUser.
     */
    private void loadAvatar(String url) {
        Picasso p = ImageLoader.getInstance().getPicasso();
        if (TextUtils.isEmpty(url)) {
            p.load(UserSessionManager.getInstance()
                    .isFemaleUser() ? R.drawable.icon_default_man : R.drawable.icon_default_woman)
                    .transform(new CircleTransform())
                    .resize(DensityUtils.dpToPx(26.0f), DensityUtils.dpToPx(26.0f))
                    .centerCrop()
                    .into(headPic);
        } else {
            p.load(url)
                    .transform(new CircleTransform())
                    .resize(DensityUtils.dpToPx(26.0f), DensityUtils.dpToPx(26.0f))
                    .centerCrop()
                    .into(headPic);
        }
    }



    /**
     * Maps a gift id to its frame-array resource. Ids 27 to 79 and 81 to 83 have an entry; any
     * other id, for example 26 or 80, returns 0, which startGiftLoop treats as the end of the
     * whole queue.
     */
    private int getAnimationRes(long giftId) {
        if (giftId == 78) {
            return R.array.animation_26;
        } else if (giftId == 27) {
            return R.array.animation_27;
        } else if (giftId == 28) {
            return R.array.animation_28;
        } else if (giftId == 29) {
            return R.array.animation_29;
        } else if (giftId == 30) {
            return R.array.animation_30;
        } else if (giftId == 31) {
            return R.array.animation_31;
        } else if (giftId == 32) {
            return R.array.animation_32;
        } else if (giftId == 33) {
            return R.array.animation_33;
        } else if (giftId == 34) {
            return R.array.animation_34;
        } else if (giftId == 35) {
            return R.array.animation_35;
        } else if (giftId == 36) {
            return R.array.animation_36;
        } else if (giftId == 37) {
            return R.array.animation_37;
        } else if (giftId == 38) {
            return R.array.animation_38;
        } else if (giftId == 39) {
            return R.array.animation_39;
        } else if (giftId == 40) {
            return R.array.animation_40;
        } else if (giftId == 41) {
            return R.array.animation_41;
        } else if (giftId == 42) {
            return R.array.animation_42;
        } else if (giftId == 43) {
            return R.array.animation_43;
        } else if (giftId == 44) {
            return R.array.animation_44;
        } else if (giftId == 45) {
            return R.array.animation_45;
        } else if (giftId == 46) {
            return R.array.animation_46;
        } else if (giftId == 47) {
            return R.array.animation_47;
        } else if (giftId == 48) {
            return R.array.animation_48;
        } else if (giftId == 49) {
            return R.array.animation_49;
        } else if (giftId == 50) {
            return R.array.animation_50;
        } else if (giftId == 51) {
            return R.array.animation_51;
        } else if (giftId == 52) {
            return R.array.animation_52;
        } else if (giftId == 53) {
            return R.array.animation_53;
        } else if (giftId == 54) {
            return R.array.animation_54;
        } else if (giftId == 55) {
            return R.array.animation_55;
        } else if (giftId == 56) {
            return R.array.animation_56;
        } else if (giftId == 57) {
            return R.array.animation_57;
        } else if (giftId == 58) {
            return R.array.animation_58;
        } else if (giftId == 59) {
            return R.array.animation_59;
        } else if (giftId == 60) {
            return R.array.animation_60;
        } else if (giftId == 61) {
            return R.array.animation_61;
        } else if (giftId == 62) {
            return R.array.animation_62;
        } else if (giftId == 63) {
            return R.array.animation_63;
        } else if (giftId == 64) {
            return R.array.animation_64;
        } else if (giftId == 65) {
            return R.array.animation_65;
        } else if (giftId == 66) {
            return R.array.animation_66;
        } else if (giftId == 67) {
            return R.array.animation_67;
        } else if (giftId == 68) {
            return R.array.animation_68;
        } else if (giftId == 69) {
            return R.array.animation_69;
        } else if (giftId == 70) {
            return R.array.animation_70;
        } else if (giftId == 71) {
            return R.array.animation_71;
        } else if (giftId == 72) {
            return R.array.animation_72;
        } else if (giftId == 73) {
            return R.array.animation_73;
        } else if (giftId == 74) {
            return R.array.animation_74;
        } else if (giftId == 75) {
            return R.array.animation_75;
        } else if (giftId == 76) {
            return R.array.animation_76;
        } else if (giftId == 77) {
            return R.array.animation_77;
        } else if (giftId == 79) {
            return R.array.animation_79;
        } else if (giftId == 81) {
            return R.array.animation_81;
        } else if (giftId == 82) {
            return R.array.animation_82;
        } else if (giftId == 83) {
            return R.array.animation_83;
        }
        return 0;
    }

    int getLayoutId() {
        return R.layout.dialog_gift_view;
    }

    /**
     * Binds the sender and slides the banner in from the right screen edge; slideView then chains
     * the slide out by itself.
     */
    public void showTopPiao(TopPiaoChuangBean b) {
        bindBean(b);
        slideView(container, ScreenUtils.getRealWidth(), 0);
    }

    /**
     * Animates translationX from from to to. A slide whose from is not zero is an entry: it takes
     * 3500 ms and, when it ends, starts the exit from 0 to minus the view width, which takes 1000
     * ms and then hides the container. For showTopPiao, from is the screen width, so the entry and
     * exit take 4.5 s in all, against a 3.6 s gift period.
     */
    private void slideView(final View view, final int from, final int to) {
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // Measured before animating; size[0] is the distance the exit slide travels left.
        final int[] size = DensityUtils.getViewSize(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(from == 0 ? 1000 : 3500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (from == 0) {
                    container.setVisibility(View.INVISIBLE);
                } else {
                    slideView(view, 0, -size[0]);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Starts the shared timer if none exists. schedule(task, 0, 3600) runs the first tick at once
     * and then every 3600 ms, and each tick passes its body to UserSessionManager.runOnMain.
     */
    public void startGiftLoop() {
        if (timer == null) {
            timer = new Timer();
            ownTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                        @Override
                        public void doSomething() {
                            // With an empty queue, a tick shows nothing but still posts
                            // dismissGift, which then cancels the timer and finishes the activity.
                            if (giftIds != null && giftIds.size() > 0) {
                                giftId = giftIds.get(0);
                                flag = showFlags.get(0);
                                if (beans != null && beans.size() > 0) {
                                    bean = beans.get(0);
                                }
                                int resID = getAnimationRes(giftId);
                                // An id with no animation ends the whole queue: giftIds and
                                // showFlags and beans are cleared and the activity finishes.
                                if (resID == 0) {
                                    giftIds.clear();
                                    showFlags.clear();
                                    beans.clear();
                                    finish();
                                    // The queue was just cleared, so dismissGift also cancels the
                                    // shared timer here.
                                    dismissGift();
                                    return;
                                }
                                // Stops the previous gift's frames before giftAnimation is
                                // replaced, in case the earlier animation is still running.
                                if (giftAnimation != null) {
                                    giftAnimation.stop();
                                }
                                giftAnimation = FrameAnimation.obtain(resID, 10).createAnimator(giftImage);
                                giftAnimation.setOnFinishListener(new FrameAnimation.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                    }
                                });
                                giftImage.setVisibility(View.VISIBLE);
                                giftAnimation.start();
                                // The banner is shown only for gifts queued with a sender; a null
                                // bean plays the animation alone.
                                if (bean != null) showTopPiao(bean);
                                // Heads are removed only after showing, beans in step with giftIds.
                                giftIds.remove(0);
                                showFlags.remove(0);
                                if (beans != null && beans.size() > 0) {
                                    beans.remove(0);
                                }
                            }
                            // Hides the gift 3500 ms after this tick, 100 ms before the next tick
                            // at 3600 ms; if the queue is empty by then, the loop ends.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissGift();
                                }
                            }, 3500);
                        }
                    });
                }
            }, 0, 3600);
        }
    }

    /**
     * Stops and hides the current gift. Only when no gifts remain does it cancel the shared timer
     * and finish; otherwise the next tick shows the next gift.
     */
    private void dismissGift() {
        if (giftAnimation != null) giftAnimation.stop();
        giftImage.setVisibility(View.GONE);
        if (giftIds.size() == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            finish();
        }

    }

    /**
     * Every finish, including the ones from dismissGift and from the zero-resource path, closes
     * with no transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * Reports this page's resume and pause to MobclickAgent, so analytics session timing covers
     * this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
