/*
 * Drives the app under Robolectric through its social screens: each test signs a seeded user in
 * through AppStart, then taps through home, profile menus, lists and forms as a user would. Checks
 * wait with AppStart.until for a toast text, a list size or a record in AppStart's backend. The
 * backend's lists are keyed by a name and a user id, such as list("report", 10004). The helpers
 * row, toast, tap and menu lay out lists, read the app's toast view and click by visible text, so
 * tests find controls by what they show. Each screen is taken with AppStart.next right after the
 * tap that opens it, so the calls follow screen order.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.yjlive.AppGlobalService;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;
import com.qw.yjlive.ShortVideoListActivity;
import com.qw.yjlive.SuggestionsFragment;
import com.qw.yjlive.home.fragment.DynamicFragment;
import com.qw.yjlive.mine_setting.FeedBackActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * J14-J19: short videos, game-partner match, today's stars, follows, blocks, reports and feedback;
 * from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Runs once, after every test of this class, so the backend ends stopped just as freshBackend
     * leaves it before each test.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** Each test starts with the stand-in's seed data (no follows, blocks or reports yet). */
    @Before
    public void freshBackend() {
        AppStart.stopBackend();
    }

    /** Signs in the seeded user 10004 (a man) and returns the home screen. */
    private static Activity home() {
        // phoneLogin types this number, so giving it to user 10004's backend record ties the login
        // to that user; j16 and the anchor test do the same for 10001 with their own numbers.
        AppStart.backend().user(10004).addProperty("phonenumber", "13800000404");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000404");
        // Fails at once if the login ended anywhere but HomeActivity, before any caller looks for
        // home-screen views.
        AppStart.assertScreen("HomeActivity", home);
        return home;
    }

    /** The row at position of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out with EXACTLY specs at 1080×1920 makes the RecyclerView bind the
        // rows that fit. Without this, findViewHolderForAdapterPosition returns null and .itemView
        // throws, so the position must be among the rows that fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        // ShadowToast gives null until a toast has been shown, and null is passed on, so until(()
        // -> "...".equals(toast())) keeps polling instead of throwing. A toast whose view lacks
        // R.id.tv_tips makes this line throw.
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    /** Taps the view showing text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View view = AppStart.find(root, text);
        // The label is the assertion message, so a failed lookup names the text that was not
        // found.
        assertNotNull(text, view);
        // The text usually sits in a TextView inside a row or button that holds the listener, so
        // the loop climbs until a view has one. At the top, where the parent is not a View, it
        // clicks that view anyway. For example, tap(rows, "解除") in j18 climbs from the label to
        // its clickable parent.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the click's follow-up work 1000 ms before the caller checks; the run(4000) calls
        // further down get past controls that take one tap per 2 s.
        AppStart.run(1000);
    }

    /** From the recommend list, the profile of its first user (小雨); its "more" menu item tapped. */
    private static Activity profileMenu(Activity home, String item) {
        RecyclerView users = home.findViewById(R.id.inner_recommend_rv);
        // row(users, 0) needs the adapter's first item, so the test waits for at least one
        // recommended user. That first user is 10001, as j19's stored reportUserId shows.
        AppStart.until(() -> users.getAdapter() != null && users.getAdapter().getItemCount() > 0);
        row(users, 0).findViewById(R.id.niv_anchor_pic).performClick();
        // The avatar click starts the profile screen, and AppStart.next hands it back for the
        // checks that follow.
        Activity profile = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", profile);
        // A filled-in user name means the profile has its data, so the menu acts on a loaded user.
        // j17 calls this twice and expects the second menu to offer "取消关注" instead of "关注".
        AppStart.until(() -> ((TextView) profile.findViewById(R.id.tv_user_name)).length() > 0);
        menu(profile, item);
        return profile;
    }

    /**
     * Opens the profile's "more" dialog and taps the item with that text. Laying out row 0 first
     * makes the dialog's list bind its rows, since tap searches views with AppStart.find; the
     * report and feedback tests repeat these steps for their own dialogs.
     */
    private static void menu(Activity profile, String item) {
        profile.findViewById(R.id.iv_more).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        row(items, 0);
        tap(items, item);
    }

    @Test
    public void j14_anEmptyShortVideoFeedClosesCleanly() {
        // The feed shows the list that the recommend page left, here none.
        UserSessionManager.getInstance().setAnchorList(new ArrayList<>());
        // With an empty anchor list the screen is created, resumed, paused, stopped and destroyed.
        // There are no assertions, so the test passes as long as no lifecycle step throws.
        Robolectric.buildActivity(ShortVideoListActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void j16_todaysStarsOnEntryAndAnAnchorsTemplateGreeting() {
        // The server asks to show today's stars to this anchor, who has a greeting template.
        AppStart.backend().user(10001).addProperty("isPopup", true);
        AppStart.backend().user(10001).addProperty("phonenumber", "13800000161");
        JsonObject template = new JsonObject();
        template.addProperty("templateId", 900);
        template.addProperty("templateName", "早安问候");
        // The template goes into the "template" list of 10001, the anchor signed in next, and its
        // name "早安问候" is what the dialog must later show.
        AppStart.backend().list("template", 10001).add(template);
        AppStart.assertScreen("HomeActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000161"));
        // The host runs the global service the home screen started: it fetches the user's own price.
        Intent service;
        // Started services are queued in order, and the loop takes them one by one until
        // AppGlobalService's intent turns up. If the queue runs out first, getNextStartedService
        // gives null and service.getComponent() ends the test with a NullPointerException.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!AppGlobalService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric records started services without running them, so the test creates this one
        // with the captured intent and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(AppGlobalService.class, service).create().startCommand(0, 1);
        // The dialog is looked for only after the service has stored a non-empty key_user_price in
        // the default PreferenceStore.
        AppStart.until(() -> !PreferenceStore.getDefault().getString("key_user_price").isEmpty());
        // The latest dialog is read again on each poll, so one shown later replaces an earlier
        // one. It must show both the template name and the user 晴天 before the test goes on.
        AppStart.until(() -> AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "早安问候") != null
                && AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "晴天") != null);
        Dialog stars = ShadowDialog.getLatestDialog();
        // A success shows "一键打招呼成功" and closes the dialog, which the next two checks confirm.
        stars.findViewById(R.id.btn_one_shoot).performClick();
        AppStart.until(() -> "一键打招呼成功".equals(toast()));
        assertFalse(stars.isShowing());
        // 晴天's helper page has the greeting
        assertTrue(AppStart.backend().list("news", 10002).stream().anyMatch(n -> "10001".equals(n.get("operateUserId").getAsString())));
    }

    @Test
    public void todaysStarsPutOffUntilTomorrow() {
        // The flag is set before home() signs 10004 in, so the home screen finds it on entry.
        AppStart.backend().user(10004).addProperty("isPopup", true);
        home();
        AppStart.until(() -> AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再说") != null);
        Dialog stars = ShadowDialog.getLatestDialog();
        tap(stars.getWindow().getDecorView(), "下次再说");
        assertFalse(stars.isShowing());
        // Putting off is recorded by the backend clearing isPopup on user 10004; the test polls
        // until the flag reads false.
        AppStart.until(() -> !AppStart.backend().user(10004).get("isPopup").getAsBoolean());
    }

    @Test
    public void j17_followFromAProfileListsTheUserUnderFollowing() {
        Activity home = home();
        Activity profile = profileMenu(home, "关注");
        AppStart.until(() -> "关注成功".equals(toast()));
        // The profile is finished so the taps on the mine tab and the follow count reach home;
        // AppStart.next then returns the lists screen that tv_gz opens.
        profile.finish();
        home.findViewById(R.id.tv_tab_mine).performClick();
        AppStart.run(1000);
        home.findViewById(R.id.tv_gz).performClick();
        Activity lists = AppStart.next();
        AppStart.assertScreen("MineHeadFragmentActivity", lists);
        AppStart.until(() -> AppStart.find(lists.getWindow().getDecorView(), "小雨") != null);
        // The profile now offers to unfollow.
        AppStart.run(4000); // the picture takes one tap per 2 s
        // This only passes if the menu now shows "取消关注", since tap asserts that the text is found.
        profileMenu(home, "取消关注");
        AppStart.until(() -> "取消关注成功".equals(toast()));
    }

    @Test
    public void followedAnchorSeesTheManAmongVisitorsAndFans() throws Exception {
        // Opening 10001's profile and following her are what give her the one visitor and one fan
        // counted below.
        profileMenu(home(), "关注");
        AppStart.until(() -> "关注成功".equals(toast()));
        // The same process then signs in as 10001 with a number of her own, so the rest of the
        // test sees the anchor's side.
        AppStart.backend().user(10001).addProperty("phonenumber", "13800000401");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000401");
        home.findViewById(R.id.tv_tab_mine).performClick();
        // her header counts one visitor, one fan and no one she follows
        AppStart.until(() -> "1".contentEquals(((TextView) home.findViewById(R.id.tv_fk)).getText())
                && "1".contentEquals(((TextView) home.findViewById(R.id.tv_fs)).getText())
                && "0".contentEquals(((TextView) home.findViewById(R.id.tv_gz)).getText()));
        home.findViewById(R.id.tv_fk).performClick();
        Activity lists = AppStart.next();
        AppStart.assertScreen("MineHeadFragmentActivity", lists);
        RecyclerView visitors = lists.findViewById(R.id.rv_list);
        AppStart.until(() -> visitors.getAdapter() != null && visitors.getAdapter().getItemCount() == 1);
        // The one visitor row must show 阿杰, the name of user 10004, who visited.
        assertNotNull(AppStart.find(row(visitors, 0), "阿杰"));
        // A visitor row's right-hand button does nothing, and a pull (the layout handing itself
        // to its refresh listener) reloads the list.
        row(visitors, 0).findViewById(R.id.ib_right_attention).performClick();
        // A second visitor is written straight into 10001's "visitor" list. It is a deep copy of
        // user 10002's record with visitorsUserId added, so the user record itself stays
        // unchanged.
        JsonObject visitor = AppStart.backend().user(10002).deepCopy();
        visitor.addProperty("visitorsUserId", 10002);
        AppStart.backend().list("visitor", 10001).add(visitor);
        SmartRefreshLayout pull = lists.findViewById(R.id.refreshLayout);
        // The refresh listener the screen gave SmartRefreshLayout sits in its private field
        // mRefreshListener, read here by reflection. Calling onRefresh with the layout does what a
        // pull would, and a renamed field would fail with NoSuchFieldException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        OnRefreshListener refresh = (OnRefreshListener) listener.get(pull);
        refresh.onRefresh(pull);
        // a load the screen started before the visitor came may answer last; the next pull shows her
        int[] polls = {0};
        // polls is a one-element array because the lambda may capture only effectively final
        // locals. Each poll that still lacks two rows counts up, and every 20th such poll (20, 40,
        // ...) pulls again, so a late answer from the earlier load is followed by a fresh one.
        AppStart.until(() -> {
            if (visitors.getAdapter().getItemCount() != 2 && ++polls[0] % 20 == 0) {
                refresh.onRefresh(pull);
            }
            return visitors.getAdapter().getItemCount() == 2;
        });
        // An anchor may open a visitor's profile.
        row(visitors, 0).findViewById(R.id.iv_head_pic).performClick();
        AppStart.assertScreen("AnchorDetailActivity", AppStart.next());
        home.findViewById(R.id.tv_fs).performClick();
        Activity fans = AppStart.next();
        AppStart.until(() -> AppStart.find(fans.getWindow().getDecorView(), "阿杰") != null);
        // She follows him back from his row; bound again, the row's next tap unfollows.
        RecyclerView fanRows = fans.findViewById(R.id.rv_list);
        // The first tap follows back. notifyItemChanged makes the adapter bind row 0 again, and
        // row lays it out, so the rebound button handles the second tap as an unfollow.
        row(fanRows, 0).findViewById(R.id.ib_right_attention).performClick();
        AppStart.until(() -> "关注成功".equals(toast()));
        fanRows.getAdapter().notifyItemChanged(0);
        row(fanRows, 0).findViewById(R.id.ib_right_attention).performClick();
        AppStart.until(() -> "取消关注成功".equals(toast()));
    }

    @Test
    public void j18_blockFromAProfileThenUnblockInSettings() {
        Activity home = home();
        profileMenu(home, "拉黑");
        AppStart.until(() -> "拉黑成功".equals(toast()));
        home.findViewById(R.id.tv_tab_mine).performClick();
        AppStart.run(1000);
        tap(home.getWindow().getDecorView(), "设置");
        Activity settings = AppStart.next();
        AppStart.assertScreen("MineSettingActivity", settings);
        settings.findViewById(R.id.liv_black_menu).performClick();
        Activity blackMenu = AppStart.next();
        AppStart.assertScreen("BlackMenuActivity", blackMenu);
        RecyclerView rows = blackMenu.findViewById(R.id.black_menu_rv);
        AppStart.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        AppStart.until(() -> AppStart.find(rows, "小雨") != null);
        // The row's "解除" label is tapped through its clickable parent. A success needs both the
        // toast and the row gone from the adapter, checked in one poll.
        tap(rows, "解除");
        AppStart.until(() -> "解除拉黑成功".equals(toast()) && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void j19_reportAUserFromTheProfile() {
        Activity home = home();
        profileMenu(home, "举报");
        Activity report = AppStart.next();
        AppStart.assertScreen("ReportActivity", report);
        AppStart.until(() -> AppStart.find(report.getWindow().getDecorView(), "诈骗") != null);
        AppStart.find(report.getWindow().getDecorView(), "诈骗").performClick();
        ((EditText) report.findViewById(R.id.et_des)).setText("骗钱");
        report.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(() -> "举报成功".equals(toast()));
        // A successful report finishes the screen on its own.
        assertTrue(report.isFinishing());
        // Reports are stored under the reporter, 10004. The first one must name the profile's user
        // 10001, type 2 for the option tapped above, and the typed description.
        JsonObject stored = AppStart.backend().list("report", 10004).get(0);
        assertEquals("10001", stored.get("reportUserId").getAsString());
        assertEquals("2", stored.get("reportType").getAsString());
        assertEquals("骗钱", stored.get("description").getAsString());
    }

    @Test
    public void feedbackSendsOnlyThePicturesKept() {
        Activity home = home();
        home.startActivity(new Intent(home, FeedBackActivity.class));
        Activity feedback = AppStart.next();
        // btn_suggestion brings up SuggestionsFragment. Each poll scans the support fragments
        // until one has a view, with the last match winning, and found is an array so the lambda
        // can write to it.
        feedback.findViewById(R.id.btn_suggestion).performClick();
        View[] found = new View[1];
        AppStart.until(() -> {
            for (Fragment f : ((FragmentActivity) feedback).getSupportFragmentManager().getFragments()) {
                found[0] = f instanceof SuggestionsFragment ? f.getView() : found[0];
            }
            return found[0] != null;
        });
        View form = found[0];
        ViewGroup pictures = form.findViewById(R.id.pic_container);
        // The tile tagged "local_url" starts picking. After pickPicture the container holds two
        // children: the picked picture at index 0 and that tile after it.
        tile(pictures, "local_url").performClick();
        AppStart.pickPicture(feedback);
        AppStart.until(() -> pictures.getChildCount() == 2);
        // the picked picture is deleted again before sending
        pictures.getChildAt(0).findViewById(R.id.iv_single).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        row(items, 0);
        tap(items, "删除");
        assertEquals(1, pictures.getChildCount());
        ((EditText) form.findViewById(R.id.edit_signature_edit)).setText("希望加个夜间模式");
        form.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(() -> AppStart.backend().list("suggest", 10004).size() == 1);
        // With only the tagged tile left, the stored suggestImgs array is empty.
        assertEquals(0, AppStart.backend().list("suggest", 10004).get(0).getAsJsonArray("suggestImgs").size());
    }

    /** The picture tile of a picture row whose image shows path. */
    private static View tile(ViewGroup row, String path) {
        // Each child must contain iv_single, or getTag on null throws; a null tag never equals
        // path.
        for (int i = 0; i < row.getChildCount(); i++) {
            View image = row.getChildAt(i).findViewById(R.id.iv_single);
            if (path.equals(image.getTag())) {
                return image;
            }
        }
        // Null when no tile carries path, and a caller that clicks the result then throws a
        // NullPointerException.
        return null;
    }

    @Test
    public void reportFromAPostNeedsTheTypedUserId() {
        Activity home = home();
        home.findViewById(R.id.tv_tab_dynamic).performClick();
        AppStart.run(1000);
        RecyclerView feed = null;
        // The feed is the rv_dynamic of the DynamicFragment among home's fragments. If none is
        // found, feed stays null and the wait below throws.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                feed = f.getView().findViewById(R.id.rv_dynamic);
            }
        }
        // posts copies feed into an effectively final local for the lambda.
        RecyclerView posts = feed;
        AppStart.until(() -> posts.getAdapter().getItemCount() > 0);
        row(posts, 0).findViewById(R.id.ibtn_more).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        row(items, 0);
        tap(items, "举报");
        Activity report = AppStart.next();
        AppStart.assertScreen("ReportActivity", report);
        AppStart.run(1000);
        // Coming from a post, the report screen shows ll_user_id_input, and confirming needs an ID
        // typed there.
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_user_id_input).getVisibility());
        // Three confirms trace the checks: empty gives "用户ID不能为空", "abc" gives "用户ID格式错误", and
        // "10002" is sent. No report is stored before the last one.
        report.findViewById(R.id.btn_confirm).performClick();
        AppStart.run(1000);
        assertEquals("用户ID不能为空", toast());
        assertTrue(AppStart.backend().list("report", 10004).isEmpty());
        ((EditText) report.findViewById(R.id.et_user_id)).setText("abc");
        AppStart.run(4000); // the button takes one tap per 2 s
        report.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(() -> "用户ID格式错误".equals(toast()));
        assertTrue(AppStart.backend().list("report", 10004).isEmpty());
        ((EditText) report.findViewById(R.id.et_user_id)).setText("10002");
        AppStart.run(4000); // the button takes one tap per 2 s
        report.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(() -> "举报成功".equals(toast()));
        // The typed ID is stored as reportUserNumber, where j19's profile report stored
        // reportUserId.
        assertEquals("10002", AppStart.backend().list("report", 10004).get(0).get("reportUserNumber").getAsString());
    }

    @Test
    public void j15_gameMatchShowsTheGamesAndTheMatchingScreen() {
        Activity home = home();
        home.findViewById(R.id.tv_tab_game).performClick();
        RecyclerView games = home.findViewById(R.id.rv_game_list);
        // The game tab lists three games; row 1, the second, opens GameMatchingActivity.
        assertEquals(3, games.getAdapter().getItemCount());
        row(games, 1).performClick();
        Activity matching = AppStart.next();
        AppStart.assertScreen("GameMatchingActivity", matching);
        // The window manager here leaves the new screen's window marked hidden; shown, its timer runs.
        matching.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The left side shows the signed-in user's name, 阿杰 for 10004.
        assertEquals("阿杰", ((TextView) matching.findViewById(R.id.tv_left_name)).getText().toString());
        AppStart.until(() -> ((TextView) matching.findViewById(R.id.tv_title_change)).getText().toString().startsWith("玩中"));
        matching.findViewById(R.id.tv_cancel).performClick();
        // Cancelling finishes the matching screen at once, with no wait.
        assertTrue(matching.isFinishing());
    }
}
