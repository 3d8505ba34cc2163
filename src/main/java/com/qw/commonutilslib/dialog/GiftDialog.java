/*
 * Shows a full-screen dialog that plays a one-shot frame animation for a gift id and hides the
 * image when playback stops. onCreate first makes the window untitled, transparent and undimmed if
 * UserSessionManager.giftAnimating is set. It then sets the layout and calls setupWindow, which
 * binds the image view, runs initAnimation and sizes the window to the real screen. initAnimation
 * builds one FrameAnimationDrawable and fills it either from bundled array resources or from PNG
 * files in an external-storage folder named by the id, with resources as the fallback. Both
 * loaders split a 2000 ms total evenly across the frames and start the drawable after adding the
 * last one, and dismiss clears the shared giftAnimating flag.
 */
package com.qw.commonutilslib.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.FrameAnimationDrawable;

import java.io.File;

public class GiftDialog extends Dialog {
    private ImageView giftView;
    /**
     * Gift id whose frames are loaded; a negative value is rejected by loadFrameFiles before any
     * lookup.
     */
    private long animationId;
    /**
     * Created in initAnimation and filled by whichever loader runs; playResourceFrames sets it to
     * null when a resource array has no entries.
     */
    private FrameAnimationDrawable frameAnimation;
    /**
     * When true, initAnimation skips the external folder and goes straight to the bundled resource
     * frames.
     */
    private boolean useResourceFrames;

    protected GiftDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView below, because a window rejects
        // feature requests once content exists; the transparent background and zero dim leave only
        // the animation visible.
        if (UserSessionManager.giftAnimating) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
        setContentView(getLayoutId());
        setupWindow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared flag that onCreate reads, so it does not stay set after this dialog
        // closes.
        UserSessionManager.giftAnimating = false;
    }

    void setupWindow() {
        // giftView must be bound before initAnimation, because both loaders and the stop listener
        // use it.
        giftView = (ImageView) findViewById(R.id.iv_gift);
        initAnimation();
        final Window window = getWindow();
        window.setDimAmount(0f);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are the real screen size, so the dialog covers the whole display
        // instead of wrapping its layout.
        lp.width = ScreenUtils.getRealWidth();
        lp.height = ScreenUtils.getRealHeight();
        window.setAttributes(lp);
    }

    private void initAnimation() {

        frameAnimation = new FrameAnimationDrawable();
        frameAnimation.setFrameListener(new FrameAnimationDrawable.FrameListener() {
            @Override
            public void onStop() {
                // Runs when the one-shot animation ends and removes the image view from layout.
                giftView.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
            }
        });

        // One-shot playback halts on the last frame, which is what fires onStop and hides the
        // view.
        frameAnimation.setOneShot(true);

        if (useResourceFrames) {
            loadAnimationResource(giftView, animationId);
        } else {
            loadFrameFiles(giftView, animationId);
        }
    }

    // Plays frames stored on external storage, falling back to the bundled resources.
    private void loadFrameFiles(ImageView imageView, long giftId) {
        // A negative id shows a toast and returns without adding frames, so the animation is never
        // started.
        if (giftId < 0) {
            ToastUtils.show("id错误");
            return;
        }

        // For id 42 this resolves to <external storage>/frames/42, a folder expected to hold that
        // gift's frame images.
        String path = Environment.getExternalStorageDirectory().getPath() + "/frames/" + giftId;
        File file = new File(path);
        if (file.exists()) {
            BitmapDrawable drawable;
            File[] files = file.listFiles();
            // listFiles gives null when the path is not a readable directory; both null and an
            // empty folder fall back to bundled resources.
            if (files == null || files.length == 0) {
                loadAnimationResource(imageView, giftId);
                return;
            }
            // The 2000 ms total is shared evenly by every listed entry, directories included: 40
            // entries give 50 ms each, and 3 entries give 666 ms because the cast truncates.
            int duration = (int) (2000F / files.length);
            int len = files.length;

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    continue;
                }
                // Any ".png_" in the path is rewritten to ".png" before decoding, so a listed
                // "a.png_" is read from "a.png".
                drawable = decodeFrameDrawable(files[i].getAbsolutePath().replace(".png_", ".png"));
                frameAnimation.addFrame(drawable, duration);

                // The drawable is attached and started only at the last index, after all earlier
                // frames have been added.
                if (len - 1 == i) {
                    imageView.setImageDrawable(frameAnimation);
                    frameAnimation.start();
                }
            }

        } else {
            loadAnimationResource(imageView, giftId);
        }
    }

    /**
     * BitmapFactory.decodeFile yields null for a file it cannot decode; the bitmap is wrapped with
     * the application's resources so the drawable uses the display density.
     */
    private BitmapDrawable decodeFrameDrawable(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Resources resources = Utils.getApp().getResources();
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Looks up the array for the id and plays it; an id with no array resolves to 0, which
     * playResourceFrames reports instead of playing.
     */
    private void loadAnimationResource(ImageView imageView, long giftId) {
        int animationRes = resolveAnimationRes(giftId);
        playResourceFrames(imageView, animationRes);
    }

    // Maps a gift id to its frame array resource; 0 when the id has none.
    private int resolveAnimationRes(long giftId) {
        // Ids that are not listed, such as 80, anything below 27 or anything above 83, fall
        // through to 0.
        if (giftId == 78L) {
            return R.array.animation_26;
        } else if (giftId == 27L) {
            return R.array.animation_27;
        } else if (giftId == 28L) {
            return R.array.animation_28;
        } else if (giftId == 29L) {
            return R.array.animation_29;
        } else if (giftId == 30L) {
            return R.array.animation_30;
        } else if (giftId == 31L) {
            return R.array.animation_31;
        } else if (giftId == 32L) {
            return R.array.animation_32;
        } else if (giftId == 33L) {
            return R.array.animation_33;
        } else if (giftId == 34L) {
            return R.array.animation_34;
        } else if (giftId == 35L) {
            return R.array.animation_35;
        } else if (giftId == 36L) {
            return R.array.animation_36;
        } else if (giftId == 37L) {
            return R.array.animation_37;
        } else if (giftId == 38L) {
            return R.array.animation_38;
        } else if (giftId == 39L) {
            return R.array.animation_39;
        } else if (giftId == 40L) {
            return R.array.animation_40;
        } else if (giftId == 41L) {
            return R.array.animation_41;
        } else if (giftId == 42L) {
            return R.array.animation_42;
        } else if (giftId == 43L) {
            return R.array.animation_43;
        } else if (giftId == 44L) {
            return R.array.animation_44;
        } else if (giftId == 45L) {
            return R.array.animation_45;
        } else if (giftId == 46L) {
            return R.array.animation_46;
        } else if (giftId == 47L) {
            return R.array.animation_47;
        } else if (giftId == 48L) {
            return R.array.animation_48;
        } else if (giftId == 49L) {
            return R.array.animation_49;
        } else if (giftId == 50L) {
            return R.array.animation_50;
        } else if (giftId == 51L) {
            return R.array.animation_51;
        } else if (giftId == 52L) {
            return R.array.animation_52;
        } else if (giftId == 53L) {
            return R.array.animation_53;
        } else if (giftId == 54L) {
            return R.array.animation_54;
        } else if (giftId == 55L) {
            return R.array.animation_55;
        } else if (giftId == 56L) {
            return R.array.animation_56;
        } else if (giftId == 57L) {
            return R.array.animation_57;
        } else if (giftId == 58L) {
            return R.array.animation_58;
        } else if (giftId == 59L) {
            return R.array.animation_59;
        } else if (giftId == 60L) {
            return R.array.animation_60;
        } else if (giftId == 61L) {
            return R.array.animation_61;
        } else if (giftId == 62L) {
            return R.array.animation_62;
        } else if (giftId == 63L) {
            return R.array.animation_63;
        } else if (giftId == 64L) {
            return R.array.animation_64;
        } else if (giftId == 65L) {
            return R.array.animation_65;
        } else if (giftId == 66L) {
            return R.array.animation_66;
        } else if (giftId == 67L) {
            return R.array.animation_67;
        } else if (giftId == 68L) {
            return R.array.animation_68;
        } else if (giftId == 69L) {
            return R.array.animation_69;
        } else if (giftId == 70L) {
            return R.array.animation_70;
        } else if (giftId == 71L) {
            return R.array.animation_71;
        } else if (giftId == 72L) {
            return R.array.animation_72;
        } else if (giftId == 73L) {
            return R.array.animation_73;
        } else if (giftId == 74L) {
            return R.array.animation_74;
        } else if (giftId == 75L) {
            return R.array.animation_75;
        } else if (giftId == 76L) {
            return R.array.animation_76;
        } else if (giftId == 77L) {
            return R.array.animation_77;
        } else if (giftId == 79L) {
            return R.array.animation_79;
        } else if (giftId == 81L) {
            return R.array.animation_81;
        } else if (giftId == 82L) {
            return R.array.animation_82;
        } else if (giftId == 83L) {
            return R.array.animation_83;
        }

        // 0 is never a valid resource id, so callers can use it to mean that no animation exists.
        return 0;
    }


    private void playResourceFrames(ImageView imageView, int animationRes) {
        // With no array id this logs, shows a toast and returns, leaving the drawable empty and
        // unstarted.
        if (animationRes == 0) {
            LogUtils.log("动画有异常，请注意检查");
            ToastUtils.show("动画有异常，请注意检查");
            return;
        }
        Resources resources = Utils.getApp().getResources();
        int frames[] = obtainResourceIds(animationRes);
        // An array with no entries cannot be played, so the drawable is stopped and dropped and
        // the image view is hidden.
        if (frames == null || frames.length == 0) {
            ToastUtils.show("暂不支持该动画");

            frameAnimation.stop();
            frameAnimation = null;

            imageView.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap;
        BitmapDrawable drawable;
        // Uses the same 2000 ms budget as the file path: 25 frames give 80 ms each.
        int duration = (int) (2000F / frames.length);
        int len = frames.length;
        for (int i = 0; i < len; i++) {
            // Every frame is decoded into its own bitmap before playback starts.
            bitmap = BitmapFactory.decodeResource(resources, frames[i]);
            drawable = new BitmapDrawable(resources, bitmap);
            frameAnimation.addFrame(drawable, duration);
            // Attaching and starting only at the last index means the animation begins with the
            // full frame list.
            if (i == len - 1) {
                imageView.setImageDrawable(frameAnimation);
                frameAnimation.start();
            }
        }
    }

    /**
     * Copies each entry of the array resource into an int array, with 0 for any entry that is not
     * a resource reference.
     */
    private int[] obtainResourceIds(int animationRes) {
        Resources resources = Utils.getApp().getResources();
        TypedArray typedArray = resources.obtainTypedArray(animationRes);
        int len = typedArray.length();
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled only after every id has been copied out, because it must not
        // be read once it is returned.
        typedArray.recycle();
        return resIds;
    }

    /**
     * The layout must contain an ImageView with id iv_gift, which setupWindow casts.
     */
    int getLayoutId() {
        return R.layout.dialog_gift_view;
    }
}
