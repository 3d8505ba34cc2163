/*
 * Robolectric tests that sign in through AppStart's phone login, seed the in-process backend with
 * users, banners, positions and gift logs, and then drive the home screen's discovery pages by
 * tapping views. Each test polls with AppStart.until until the expected rows, screens, toasts or
 * server-side fields appear. Private helpers do the shared work: login gives a seeded user a phone
 * number and signs in, tabPages and currentPage find the visible tab fragment and its current
 * page, and texts and clickText walk the view tree for shown text. The backend keeps its state
 * across the tests of the class until stopBackend runs, so the paging test removes the users it
 * adds.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseTabVpFragment;
import com.qw.yjlive.home.fragment.recommend.InnerRecommendFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * J8-J13: recommended and nearby users, search by id, a user's profile page, rankings and
 * lightning match; from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    /**
     * Runs once after every test of the class, so all the tests share one backend and see each
     * other's seeded data.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void j8_recommendShowsBannerAndOtherUsersAndOpensAProfile() {
        // The banner list goes onto user 10004's record before login, so the first recommend fetch
        // already returns it.
        AppStart.backend().user(10004).add("homeBanner", JsonParser.parseString("[{\"id\": 1, \"bannerType\": \"1\", "
                + "\"bannerUrl\": \"http://xy.backend.example:8011/files/banner-home\", \"delFlag\": \"0\", \"bannerHref\": \"\"}]"));
        Activity home = login(10004, "13800000081");
        View page = currentPage(home);
        RecyclerView grid = page.findViewById(R.id.inner_recommend_rv);
        // the banner row first, then everyone but the signed-in user
        AppStart.until(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() > 1);
        // Row 0 must be the banner row, with its container shown.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.fl_banner_container).getVisibility());
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("小雨") && shown.contains("晴天"));
        // Besides the rows on screen, the first recommend page is expected to be cached in the
        // default PreferenceStore under key_recommend_list_0.
        assertTrue(PreferenceStore.getDefault().getString("key_recommend_list_0").contains("安然"));
        // Child 1 is the first user row after the banner, and the profile checked below is user
        // 10001's.
        grid.getChildAt(1).findViewById(R.id.niv_anchor_pic).performClick();
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        // The profile header joins the id and the follower count in one text, so the wait matches
        // that whole string.
        AppStart.until(() -> texts(detail.getWindow().getDecorView()).contains("ID：10001  |  0粉丝"));
    }

    @Test
    public void eachRecommendTabLoadsTheNextPageOfItsOwnList() throws Exception {
        // 100 more (five-star) users: the recommend list's first page holds 100, its second the other three
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Long, JsonObject> all = (Map<Long, JsonObject>) users.get(AppStart.backend());
        for (long id = 20001; id <= 20100; id++) {
            // deepCopy keeps the edits below off user 10003's own record.
            JsonObject user = all.get(10003L).deepCopy();
            user.addProperty("userId", id);
            user.addProperty("starLevel", 5);
            all.put(id, user);
        }
        // a sex "0" user's home has the newcomer, recommend and star tabs, each its own list
        Activity home = login(10002, "13800000082");
        BaseTabVpFragment pages = tabPages(home);
        // Index 2 is the recommend tab, counting from the newcomer tab at 0.
        pages.viewPager.setCurrentItem(2);
        InnerRecommendFragment recommend = (InnerRecommendFragment) pages.fragments.get(2);
        // its first page, while the tabs beside it load their own first pages
        List<Fragment> tabs = pages.fragments;
        // The wait holds once every recommend-type tab that has a view shows at least one row, and
        // the recommend tab itself shows at least 100.
        AppStart.until(() -> tabs.stream().allMatch(tab -> tab.getView() == null || !(tab instanceof InnerRecommendFragment)
                || ((RecyclerView) tab.getView().findViewById(R.id.inner_recommend_rv)).getAdapter().getItemCount() > 0)
                && ((RecyclerView) recommend.getView().findViewById(R.id.inner_recommend_rv)).getAdapter().getItemCount() >= 100);
        RecyclerView grid = recommend.getView().findViewById(R.id.inner_recommend_rv);
        // With the 100 added users, firstPage is 100 here, so the wait below looks for 103.
        int firstPage = grid.getAdapter().getItemCount();
        // Calling the load-more callback directly asks for page two, with no scroll gesture
        // needed.
        recommend.onLoadMore(null);
        AppStart.until(() -> grid.getAdapter().getItemCount() == firstPage + 3);
        // Removing through keySet deletes the map entries, so later tests see only the seeded
        // users again.
        all.keySet().removeIf(id -> id > 20000);
    }

    /** The device is at 31.2, 121.4. */
    private static void deviceAtThePeoplesSquare() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.4);
        // Stamps the fix with the current time.
        here.setTime(System.currentTimeMillis());
        // The network provider is enabled before the fix is simulated on it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
    }

    @Test
    public void homeAsksForTheLocationOnThePermissionScreenAndReportsTheFix() {
        // as a device's activity manager does: a screen the manifest doesn't declare can't start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The fix is in place before launch, so the home screen can read it as soon as the
        // permission is granted.
        deviceAtThePeoplesSquare();
        // Written into the fresh install's preferences before the launcher reads them.
        AppStart.freshInstall().putBoolean("show_guidance", true);
        AppStart.launch();
        // Login finds user 10003 by this number, so it is set before the phone login.
        AppStart.backend().user(10003).addProperty("phonenumber", "13800000082");
        AppStart.assertScreen("HomeActivity", AppStart.phoneLogin(AppStart.next(), "13800000082"));
        // Waits until the home screen has started its next screen, while undeclared activities
        // would still fail to start.
        AppStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the permission screen asks the system's permission controller, which is not part of this app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Activity ask = AppStart.next();
        AppStart.assertScreen("UtilsTransActivity", ask);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // the seed has 安然 in Guangzhou until the fix arrives
        AppStart.until(() -> Math.abs(AppStart.backend().user(10003).get("latitude").getAsDouble() - 31.2) < 1e-9);
    }

    @Test
    public void j9_nearbyListsUsersNearestFirst() {
        // Both location permissions are granted up front, so no permission screen stands between
        // login and the nearby list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAtThePeoplesSquare();
        // the users' last positions: 小雨 5.6 km north, 晴天 1.9 km east
        position(10001, 31.25, 121.4);
        position(10002, 31.2, 121.42);
        Activity home = login(10004, "13800000091");
        // The title is matched exactly, spaces included, against the tab strip's titles list.
        tab(home, " 附近 ");
        RecyclerView list = currentPage(home).findViewById(R.id.inner_nearby_rv);
        AppStart.until(() -> {
            // RecyclerView creates its child rows only in a layout pass, so every poll measures
            // and lays out a 1080 by 4000 area to bring all the rows into the tree.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return texts(list).containsAll(List.of("1.9km", "5.6km"));
        });
        List<String> shown = texts(list);
        // texts lists views in tree order, so a smaller index means higher on screen: the 1.9 km
        // user must come before the 5.6 km one.
        assertTrue(shown.toString(), shown.indexOf("晴天") < shown.indexOf("小雨") && shown.indexOf("1.9km") < shown.indexOf("5.6km"));
        // the home screen reports the fix to the server
        AppStart.until(() -> AppStart.backend().user(10004).has("latitude"));
        // The reported position must match the simulated fix to within 1e-9.
        assertEquals(31.2, AppStart.backend().user(10004).get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.4, AppStart.backend().user(10004).get("longitude").getAsDouble(), 1e-9);
    }

    /**
     * Writes a last known position straight onto a seeded user's backend record.
     */
    private static void position(long userId, double latitude, double longitude) {
        AppStart.backend().user(userId).addProperty("latitude", latitude);
        AppStart.backend().user(userId).addProperty("longitude", longitude);
    }

    @Test
    public void j10_searchByIdOpensTheProfileOrSaysNotFound() {
        Activity home = login(10004, "13800000101");
        // The search icon on the home screen opens the search screen.
        home.findViewById(R.id.iv_search).performClick();
        Activity search = AppStart.next();
        AppStart.assertScreen("SearchUserActivity", search);
        EditText input = search.findViewById(R.id.et_content);
        assertEquals("请输入主播ID号", input.getHint().toString());
        input.setText("10002");
        // IME_ACTION_SEARCH stands in for the keyboard's search key, which starts the lookup.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        AppStart.until(() -> texts(detail.getWindow().getDecorView()).contains("ID：10002  |  0粉丝"));

        // The search screen is still there under the profile, so the same field is reused for the
        // unknown id.
        input.setText("99999");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.until(() -> "您要找的主播还未加入".equals(lastToast()));
        // blank input sends nothing
        int toasts = ShadowToast.shownToastCount();
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // AppStart.next() is null when no activity was started.
        assertNull(AppStart.next());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void j11_profileRemarkBlockReportGreetGift() {
        // User 10001 has no banner seeded, so row 0 of the recommend grid is a user, expected to
        // be 10002.
        Activity home = login(10001, "13800000111");
        RecyclerView grid = currentPage(home).findViewById(R.id.inner_recommend_rv);
        AppStart.until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.niv_anchor_pic).performClick();
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        View screen = detail.getWindow().getDecorView();
        AppStart.until(() -> texts(screen).contains("ID：10002  |  0粉丝"));

        menu(detail, "修改备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_name)).setText("小晴");
        // tv_dialog_right is the confirm button of the remark dialog.
        remark.findViewById(R.id.tv_dialog_right).performClick();
        // The profile's name field shows the remark in place of the nickname.
        AppStart.until(() -> "小晴".contentEquals(((TextView) detail.findViewById(R.id.tv_user_name)).getText()));

        menu(detail, "举报");
        AppStart.assertScreen("ReportActivity", AppStart.next());

        detail.findViewById(R.id.iv_greets).performClick();
        AppStart.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("在干嘛呢"));
        // Dismissing the greeting dialog keeps later getLatestDialog calls from finding it.
        ShadowDialog.getLatestDialog().dismiss();

        // the gift panel asks for storage, which the user allows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permissions are already granted, so the tap opens the gift panel directly.
        detail.findViewById(R.id.iv_gift_enter).performClick();
        AppStart.until(() -> texts(screen).contains("赠送"));

        menu(detail, "拉黑");
        AppStart.until(() -> "拉黑成功".equals(lastToast()));

        // the stand-in keeps the remark: the profile opened again shows it
        grid.getChildAt(0).findViewById(R.id.niv_anchor_pic).performClick();
        Activity again = AppStart.next();
        AppStart.until(() -> texts(again.getWindow().getDecorView()).contains("小晴"));

        // the blocked user's greeting on the profile of the one who blocked her is refused
        RecyclerView others = currentPage(login(10002, "13800000112")).findViewById(R.id.inner_recommend_rv);
        AppStart.until(() -> others.getChildCount() > 0);
        others.getChildAt(0).findViewById(R.id.niv_anchor_pic).performClick();
        Activity blocker = AppStart.next();
        AppStart.until(() -> texts(blocker.getWindow().getDecorView()).contains("ID：10001  |  0粉丝"));
        blocker.findViewById(R.id.iv_greets).performClick();
        // The greeting tap first shows a dialog, and its btn_1 sends the greeting.
        AppStart.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_1) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        AppStart.until(() -> "对方已将你加入黑名单！".equals(lastToast()));
    }

    @Test
    public void j12_rankingsCountTheGiftsOfTheDayOrWeek() {
        // today 阿杰 gave 晴天 520 coins and 小雨 66; three days ago 安然 gave 小雨 1000
        gift(10004, 10002, 520, 0);
        gift(10004, 10001, 66, 0);
        gift(10003, 10001, 1000, 3);
        Activity home = login(10004, "13800000121");
        // The discovery tab opens on the daily charm ranking.
        home.findViewById(R.id.tv_tab_discovery).performClick();
        // Today user 10002 received 520 and user 10001 received 66; the 1000 from three days ago
        // falls outside the day, so 10002 is first and 10001 second.
        AppStart.until(() -> "晴天".contentEquals(((TextView) home.findViewById(R.id.tv_first_name)).getText())
                && "小雨".contentEquals(((TextView) home.findViewById(R.id.tv_second_name)).getText()));
        // The rich list counts givers: only user 10004 gave today.
        home.findViewById(R.id.tv_rich).performClick();
        AppStart.until(() -> "阿杰".contentEquals(((TextView) home.findViewById(R.id.tv_first_name)).getText()));
        // the one-entry list leaves nothing of the charm list in the second slot
        assertEquals("", ((TextView) home.findViewById(R.id.tv_second_name)).getText().toString());
        // a man opens profiles from the charm list only
        home.findViewById(R.id.tv_first_name).performClick();
        // Tapping the first name on the rich list starts no screen.
        assertNull(AppStart.next());
        home.findViewById(R.id.tv_charm).performClick();
        AppStart.until(() -> "晴天".contentEquals(((TextView) home.findViewById(R.id.tv_first_name)).getText()));
        home.findViewById(R.id.tv_first_name).performClick();
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        AppStart.until(() -> texts(detail.getWindow().getDecorView()).contains("ID：10002  |  0粉丝"));
        // The week adds the older gift: user 10001 has 66 + 1000 = 1066, which beats 520.
        home.findViewById(R.id.btn_week_rank).performClick();
        AppStart.until(() -> "小雨".contentEquals(((TextView) home.findViewById(R.id.tv_first_name)).getText()));
    }

    private static void gift(long from, long to, long coins, int daysAgo) {
        JsonObject log = new JsonObject();
        log.addProperty("userId", from);
        log.addProperty("anchorUserId", to);
        log.addProperty("currencyNumber", coins);
        log.addProperty("giftNumber", 1);
        // LocalDate prints as yyyy-MM-dd, so createTime reads as a date at noon that many days
        // back.
        log.addProperty("createTime", LocalDate.now().minusDays(daysAgo) + " 12:00:00");
        // Gift logs sit in the backend's list 0, one list for all users.
        AppStart.backend().list("giftLog", 0).add(log);
    }

    @Test
    public void j13_lightningMatchShowsAGridOfUsers() {
        Activity home = login(10003, "13800000131");
        home.findViewById(R.id.tv_tab_discovery).performClick();
        // Lets the discovery tab's first requests run for 300 ms before its page is read.
        AppStart.run(300);
        View page = currentPage(home);
        RecyclerView grid = page.findViewById(R.id.rv_match);
        // Three users are everyone but the signed-in one.
        AppStart.until(() -> grid.getAdapter().getItemCount() == 3 && texts(page).contains("晴天"));
        // a tap on a user asks before the video call
        grid.getChildAt(0).performClick();
        AppStart.until(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要和[小雨]视频吗?"));
        ShadowDialog.getLatestDialog().dismiss();
        // tv_change reloads the match grid: the list container is hidden at once and shown again
        // when the new grid arrives.
        page.findViewById(R.id.tv_change).performClick();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.container_list).getVisibility());
        AppStart.until(() -> page.findViewById(R.id.container_list).getVisibility() == View.VISIBLE);
    }

    /**
     * Gives the seeded user the phone number, goes from the launcher to the login screen, and
     * signs in by SMS code. It then runs the looper for 300 ms so the home screen's first requests
     * can go out.
     */
    private static Activity login(long userId, String phone) {
        AppStart.backend().user(userId).addProperty("phonenumber", phone);
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), phone);
        AppStart.assertScreen("HomeActivity", home);
        AppStart.run(300);
        return home;
    }

    /** The home screen's current tab, with its own tab strip and pages. */
    private static BaseTabVpFragment tabPages(Activity home) {
        // Returns the first visible BaseTabVpFragment among the activity's fragments, or null when
        // there is none.
        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab instanceof BaseTabVpFragment && tab.isVisible()) {
                return (BaseTabVpFragment) tab;
            }
        }
        return null;
    }

    /** The page the home screen's current tab shows in its own tab strip. */
    private static View currentPage(Activity home) {
        BaseTabVpFragment pages = tabPages(home);
        // The pager's current index picks the page out of the fragments list, so the list order
        // must match the pager's.
        return pages.fragments.get(pages.viewPager.getCurrentItem()).getView();
    }

    /** Taps a tab of the home screen's current tab page. */
    private static void tab(Activity home, String title) {
        BaseTabVpFragment pages = tabPages(home);
        // titles.indexOf needs the exact title string to find the tab.
        pages.tabLayout.getTabAt(pages.titles.indexOf(title)).view.performClick();
    }

    /** Taps the profile's "more" button (it ignores taps within 2 s) and an item of its menu. */
    private static void menu(Activity detail, String item) {
        // Waiting 2100 ms outlasts the 2 s throttle on the more button.
        AppStart.run(2100);
        detail.findViewById(R.id.iv_more).performClick();
        // Each poll retries the click until the dialog is showing and a shown item with that text
        // has been tapped.
        AppStart.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        AppStart.run(300);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view with a tv_tips text; toasts without it fall back to
        // Robolectric's recorded toast text.
        TextView tips = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_tips);
        return tips == null ? ShadowToast.getTextOfLatestToast() : tips.getText().toString();
    }

    private static boolean clickText(View view, String text) {
        // Checks the view itself first: a shown TextView whose text equals the target is clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            View target = view;
            // Climbs to the nearest ancestor with a click listener, or the root, since item text
            // views often don't handle taps themselves.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return true;
        }
        // Searches depth first and stops at the first match, so only one view is clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the text of every shown TextView in pre-order, so list order follows the view tree
     * from top to bottom.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
