/*
 * Checks how a signed-in app reacts to events from outside: push broadcasts, an incoming chat
 * call, vendor notification taps, and the app going to the background and back. Every test signs
 * in through home(), which binds the given phone to backend user 10004, so awaitPing and the
 * keep-alive checks read that same record. The letter prefixes fix the run order under
 * NAME_ASCENDING and put the keep-alive test first. Events are fed in as broadcasts or client
 * calls, and the tests then poll the screen or backend with AppStart.until.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.widget.JPushTopView;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.KeepLiveService;
import com.qw.yjlive.R;
import com.vivo.push.PushClient;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J47 push messages and incoming calls, J48 background upkeep; from the launcher against the backend
 * stand-in. The keep-alive test runs first: the app-status tracker of the utility library outlives
 * each test's application and still counts the earlier tests' screens as shown.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackgroundJobsTest {

    /**
     * The shared backend is stopped once, after the last test.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    private static Activity home(String phone) {
        // Reusing one account with a new phone in each test keeps the record under id 10004,
        // whatever earlier tests stored there.
        AppStart.backend().user(10004).addProperty("phonenumber", phone);
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), phone);
        AppStart.assertScreen("HomeActivity", home);
        return home;
    }

    /** A push as the push service delivers it: a custom message whose extra holds jPushVo. */
    private static void push(String vo) {
        // Builds the custom-message broadcast: the category is the app's package, the message is
        // empty, and the extra is an object whose jPushVo field holds vo as one JSON string;
        // JSONObject.quote escapes vo's quotes for that.
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory("com.qw.yjlive")
                .putExtra("cn.jpush.android.MESSAGE", "")
                .putExtra("cn.jpush.android.EXTRA", "{\"jPushVo\":" + org.json.JSONObject.quote(vo) + "}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Half a second of scheduled work lets the receiver handle the broadcast before the caller
        // checks.
        AppStart.run(500);
    }

    private static JPushTopView banner(Activity activity) {
        // Only the decor view's direct children are searched, and null means no banner has been
        // added yet.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof JPushTopView) {
                return (JPushTopView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Joins the texts of all TextViews under view depth-first, each followed by "|", so a banner
     * with a name line and a message line gives "name|message|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void b_j47_pushBannerShowsOverHomeUnlessTurnedOff() {
        Activity home = home("13800000047");
        // A pushType "1" message shows a banner with the sender's nickname and the content.
        push("{\"pushType\":\"1\",\"nickName\":\"晴天\",\"content\":\"给你发来一条消息\"}");
        AppStart.until(() -> banner(home) != null);
        JPushTopView banner = banner(home);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("晴天|给你发来一条消息|", texts(banner));

        // With the notice preference off every push is dropped.
        PreferenceStore.getDefault().putBoolean("key_vibrator_allowed", false);
        // An unchanged banner text shows that this push had no effect.
        push("{\"pushType\":\"4\",\"nickName\":\"安然\",\"content\":\"来看看我\"}");
        assertEquals("晴天|给你发来一条消息|", texts(banner));
    }

    @Test
    public void e_j47_systemPushesCountOnTheMessagesTabUntilRead() {
        Activity home = home("13800000051");
        // Opening the messages tab creates the badge view, so it is looked up only after it
        // exists.
        home.findViewById(R.id.tv_tab_msg).performClick();
        AppStart.until(() -> home.findViewById(R.id.tv_system_msg_unread) != null);
        TextView unread = home.findViewById(R.id.tv_system_msg_unread);
        push("{\"pushType\":\"5\",\"content\":\"审核已通过\"}");
        push("{\"pushType\":\"5\",\"content\":\"新的活动\"}");
        // Two pushType "5" messages raise the system badge to "2", and the helper badge stays
        // hidden.
        AppStart.until(() -> unread.getVisibility() == View.VISIBLE && "2".contentEquals(unread.getText()));
        assertEquals(View.GONE, home.findViewById(R.id.tv_helper_msg_unread).getVisibility());
        home.findViewById(R.id.ll_system_msg).performClick();
        Activity system = AppStart.next();
        AppStart.assertScreen("LittleHelperActivity", system);
        assertEquals("系统消息", ((TextView) system.findViewById(R.id.tv_head_title)).getText().toString());
        // Leaving the system messages screen marks them read, which hides the badge.
        system.finish();
        AppStart.until(() -> unread.getVisibility() == View.GONE);
    }

    /** Waits for a keep-alive ping whose "first" flag is the expected one. */
    private static void awaitPing(String first) {
        // Polls the lastPingFirst field the backend writes on user 10004, which works only because
        // home() bound this test's phone to that id.
        AppStart.until(() -> AppStart.backend().user(10004).has("lastPingFirst")
                && first.equals(AppStart.backend().user(10004).get("lastPingFirst").getAsString()));
    }

    @Test
    public void c_j47_incomingVideoCallOpensTheCallScreen() throws Exception {
        home("13800000049");
        // An incoming video call from user 10001 opens the call screen with the caller's id as the
        // username extra.
        EMClient.getInstance().callManager().peerCalls("10001", "video", "{}");
        Activity call = AppStart.next();
        AppStart.assertScreen("VideoCallActivity", call);
        assertEquals("10001", call.getIntent().getStringExtra("username"));
    }

    @Test
    public void d_j47_tapOnAVendorChatNotificationOpensTheChat() {
        home("13800000050");
        // The Huawei click broadcast carries a JSON array in pushMsg, and its "f" field becomes
        // the chat's userId.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("pushMsg", "[{\"f\":\"10001\"}]"));
        Activity chat = AppStart.next();
        AppStart.assertScreen("ChatActivity", chat);
        assertEquals("10001", chat.getIntent().getStringExtra("userId"));
        // A vivo notification click comes through PushClient as a single JSON object with the same
        // "f" field.
        PushClient.getInstance(RuntimeEnvironment.getApplication()).deliverNotificationClicked("{\"f\":\"10002\"}");
        Activity vivoChat = AppStart.next();
        AppStart.assertScreen("ChatActivity", vivoChat);
        assertEquals("10002", vivoChat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void a_j48_keepAlivePingsOnlyWhileInBackground() {
        Activity home = home("13800000048");
        // Robolectric records started services without running them, so the recorded intent is
        // used to build and start KeepLiveService by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        assertEquals(KeepLiveService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(KeepLiveService.class, start).create().startCommand(0, 1);
        AppStart.run(500);
        // While a screen is in front, the service sends no ping.
        assertNull(AppStart.backend().user(10004).get("lastPing"));

        // The user leaves the app: every screen of it stops.
        Instrumentation instrumentation = new Instrumentation();
        // Stopping every activity the utility library tracks is what makes the app count as being
        // in the background.
        for (Activity activity : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            instrumentation.callActivityOnStop(activity);
        }
        // The first ping carries "true" and the later ones "false", so they are awaited in that
        // order.
        awaitPing("true");
        awaitPing("false");

        // Back in front: the pings stop.
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        AppStart.run(500);
        // The value read after half a second in front is the last ping, and twelve more seconds
        // must leave it unchanged.
        long last = AppStart.backend().user(10004).get("lastPing").getAsLong();
        AppStart.run(12000);
        assertEquals(last, AppStart.backend().user(10004).get("lastPing").getAsLong());
    }
}
