/*
 * Each test sets up its object under Robolectric and advances the main looper by hand with idle or
 * idleFor, so posted and delayed work runs at known points. Some checks read private state
 * directly, the ring's mediaPlayer field and a widget's currentIndex through reflection, because
 * neither is exposed otherwise. Thread-related checks wait through AppStart.until and then inspect
 * every live thread's stack.
 */
package com.qw.commonutilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.easeui.floatwindow.FloatWindowService;
import com.hyphenate.easeui.widget.floatwindow.FloatWindow;
import com.qw.commonutilslib.widget.CenterSwitchImgView;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The call ring and floating window, toasts from other threads, and the list-row and avatar-switch
 * widgets that the call, chat, settings and lightning-match screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingToastAndWidgetsTest {

    @Before
    public void initUtils() {
        // Runs before every test so that code going through Utils has the application available.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSecondRingStopsTheFirst() {
        // Every source reports a 1000 ms duration and zero preparation delay, so play can reach
        // STARTED without extra looper steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CallRingPlayer ring = CallRingPlayer.getInstance();
        ring.play(0);
        // Keeping a handle on the first player lets the test inspect it after playWithSpeaker. The
        // last assertion passes only if that first player is no longer STARTED once the second
        // play and stop have run.
        MediaPlayer first = ring.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        ring.playWithSpeaker(1);
        ring.stop();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
    }

    @Test
    public void destroyingTheCallServiceClosesItsFloatingWindow() {
        // The extra selects the voice tag, which is the tag that FloatWindow is then looked up by.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FloatWindowService.class)
                .putExtra(FloatWindowService.EXTRA_CALL_TAG, FloatWindowService.TAG_VOICE);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, bind).create();
        ((FloatWindowService.FloatWindowBinder) service.get().onBind(bind)).showVoiceFloatWindow(false, 0);
        // FloatWindow.get returns the window registered under the tag while it exists and null
        // after it is removed.
        assertNotNull(FloatWindow.get(FloatWindowService.TAG_VOICE));
        service.destroy();
        assertNull(FloatWindow.get(FloatWindowService.TAG_VOICE));
    }

    @Test
    public void aToastFromAWorkerThreadLeavesNoThreadBehind() throws Exception {
        // The toast is raised from a thread with no looper, and join ensures that thread has
        // finished before waiting for the toast.
        Thread worker = new Thread(() -> ToastUtils.show("网络请求失败"));
        worker.start();
        worker.join();
        AppStart.until(() -> ShadowToast.shownToastCount() == 1);
        // Any frame in ToastUtils or one of its nested classes, which the name-prefix test also
        // matches, means some thread is still running toast code after the toast was shown.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.toString(), frame.getClassName().startsWith(ToastUtils.class.getName()));
            }
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void listRowTitleSizeIsReadInSp() {
        ListItemView row = new ListItemView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_title_size, "16sp").build());
        // At xxhdpi with the default font scale, scaledDensity is 3. So 16sp is 48 px for the left
        // title, and the right title, left at its default, is expected at 13sp, which is 39 px.
        float scale = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        assertEquals(16 * scale, ((TextView) row.findViewById(R.id.tv_left_title)).getTextSize(), 0.5f);
        assertEquals(13 * scale, ((TextView) row.findViewById(R.id.tv_right_title)).getTextSize(), 0.5f);
    }

    @Test
    public void avatarSwitchShowsTwoAvatarsAndRunsOneLoopWhileAttached() throws Exception {
        CenterSwitchImgView two = new CenterSwitchImgView(RuntimeEnvironment.getApplication());
        two.setConfig(bitmaps(4)); // the first and fourth go to the switching slot
        // Idling runs the work that setConfig posted before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, two.findViewById(R.id.iv_right).getVisibility());

        CenterSwitchImgView three = new CenterSwitchImgView(RuntimeEnvironment.getApplication());
        three.setConfig(bitmaps(7));
        three.setConfig(bitmaps(7));
        shadowOf(Looper.getMainLooper()).idle();
        // currentIndex is private, so reflection is the only way to count how far the switching
        // has advanced.
        Field index = CenterSwitchImgView.class.getDeclaredField("currentIndex");
        index.setAccessible(true);
        assertEquals(1, index.getInt(three)); // one switch started, not one per setConfig

        // Putting the container into an activity's content view attaches the widget to a window,
        // which the attached-only loop depends on.
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(screen);
        CenterSwitchImgView shown = new CenterSwitchImgView(RuntimeEnvironment.getApplication());
        screen.addView(shown);
        shown.setConfig(bitmaps(7));
        // Four seconds attached must move the index past 1, that is, more than one switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(index.getInt(shown) > 1);
        screen.removeView(shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the running switch ends
        // This snapshot is taken after detaching, and the index must not change over the next 4 s.
        int stopped = index.getInt(shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(stopped, index.getInt(shown));
        // Re-attaching must resume the loop, so the index grows past the snapshot.
        screen.addView(shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(index.getInt(shown) > stopped);
    }

    /**
     * Small blank 4x4 bitmaps are enough, since only their count matters to setConfig.
     */
    private static List<Bitmap> bitmaps(int count) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        return bitmaps;
    }
}
