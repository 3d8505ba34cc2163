/*
 * Drives the posts features end to end under Robolectric. Each test gives a backend user a phone,
 * signs in, and opens the posts or Mine tab by finding the fragment in the home screen's fragment
 * manager. It then clicks through rows, dialogs and screens while polling AppStart.until() for the
 * UI, the backend's posts or its lists to change. Rows and dialog windows are measured and laid
 * out by hand so their child views can be found. Uploads are checked through PreferenceStore, and
 * toasts through the tv_tips view of the app's custom toast.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.home.fragment.DynamicFragment;
import com.qw.yjlive.home.fragment.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J20-J22, J42-J45: posts feed, publishing, likes and deletes, short video and the verifications;
 * from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest {

    @AfterClass
    public static void stopBackend() {
        // Stops the backend once, after the last test of the class.
        AppStart.stopBackend();
    }

    @Test
    public void j20_feedShowsThePosts() {
        RecyclerView feed = feed(home(10004, "13800000204"));
        // Every post in the backend must have a row.
        AppStart.until(() -> feed.getAdapter().getItemCount() == AppStart.backend().posts().size());
        View row = row(feed, "周末去看海");
        assertEquals("晴天", ((TextView) row.findViewById(R.id.tv_anchor_name)).getText().toString());
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_time_info)).getText().toString());
    }

    @Test
    public void j21_publishATextPostWithItsCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = home(10004, "13800000214");
        // On the posts tab, iv_search opens the publish screen.
        dynamicTab(home).findViewById(R.id.iv_search).performClick();
        Activity publish = AppStart.next();
        AppStart.assertScreen("PublishDynamicActivity", publish);
        // The host reports a fix, and its geocoder (the location stand-in's one) names the city.
        Address city = new Address(Locale.CHINA);
        city.setLocality("杭州市");
        // Sets what the Geocoder held in LocationClient's static geocoder field returns for any
        // position: one address whose locality is 杭州市.
        shadowOf((Geocoder) ReflectionHelpers.getStaticField(LocationClient.class, "geocoder")).setFromLocation(List.of(city));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // Feeds a GPS position to the LocationManager; the screen turns it into the city text
        // awaited below.
        shadowOf(publish.getSystemService(LocationManager.class)).simulateLocation(fix);
        AppStart.until(() -> "杭州市".contentEquals(((TextView) publish.findViewById(R.id.itv_location_content)).getText()));
        publish.findViewById(R.id.tv_right).performClick();
        // Read at once, without waiting: the empty text is refused before any request.
        assertEquals("发布内容不能为空", toast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一条动态");
        publish.findViewById(R.id.tv_right).performClick();
        AppStart.until(() -> "动态发布成功，请耐心等待审核".equals(toast()));
        assertTrue(publish.isFinishing());
        // Relies on the new post being appended to the end of the backend's posts.
        JsonObject post = lastPost();
        assertEquals("第一条动态", post.get("text").getAsString());
        assertEquals("10004", post.get("userId").getAsString());
        // The post is text only, and it is stored with dynamicType "1".
        assertEquals("1", post.get("dynamicType").getAsString());
        assertEquals("杭州市", post.get("address").getAsString());
    }

    @Test
    public void j22_likeShareAndDeleteInTheFeed() {
        RecyclerView feed = feed(home(10001, "13800000221"));
        TextView praise = row(feed, "周末去看海").findViewById(R.id.tv_praise);
        // The row 周末去看海 is taken to show the post with id "2", whose backend count is the starting
        // value.
        int likes = post("2").get("likeCount").getAsInt();
        assertEquals(String.valueOf(likes), praise.getText().toString());
        // The first tap adds one like in both the row and the backend; the second tap takes it
        // back.
        praise.performClick();
        AppStart.until(() -> String.valueOf(likes + 1).contentEquals(praise.getText()));
        assertEquals(likes + 1, post("2").get("likeCount").getAsInt());
        praise.performClick();
        AppStart.until(() -> String.valueOf(likes).contentEquals(praise.getText()));
        assertEquals(likes, post("2").get("likeCount").getAsInt());

        // Looks the row up again because the like updates may have rebound the feed's rows.
        row(feed, "周末去看海").findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing a share target must close the dialog.
        share.findViewById(R.id.iv_wx_session).performClick();
        assertFalse(share.isShowing());

        // Counted before the delete, so the wait below can expect exactly one row fewer.
        int rows = feed.getAdapter().getItemCount();
        row(feed, "今天天气真好").findViewById(R.id.ibtn_more).performClick();
        // The first dialog offers 删除; the confirmation dialog it opens offers 确定.
        tapInDialog("删除");
        tapInDialog("确定");
        AppStart.until(() -> "删除成功".equals(toast()));
        // The deleted row's post is id "1", which must be gone from the backend.
        assertNull(post("1"));
        AppStart.until(() -> feed.getAdapter().getItemCount() == rows - 1);
    }

    @Test
    public void j43_anchorCertificationShowsEachItemAndRefusesAnIncompleteApplication() {
        Activity auth = anchorCertification("13800000433");
        // The phone row shows the phone this user signed in with.
        assertEquals("13800000433", ((ListItemView) auth.findViewById(R.id.liv_item_phone_auth)).getRightTitleStr());
        assertEquals("未完成", ((ListItemView) auth.findViewById(R.id.liv_item_complete_album)).getRightTitleStr());
        assertEquals("未完成", ((ListItemView) auth.findViewById(R.id.liv_item_video_auth)).getRightTitleStr());
        auth.findViewById(R.id.btn_confirm).performClick();
        // Checked at once: an incomplete application is refused locally and adds no anchorAuth
        // record.
        assertEquals("请填写完所有资料后再提交审核", toast());
        assertTrue(AppStart.backend().list("anchorAuth", 10003).isEmpty());
    }

    @Test
    public void j44_realNameVerificationUploadsBothSides() throws Exception {
        Activity auth = anchorCertification("13800000443");
        auth.findViewById(R.id.liv_item_id_auth).performClick();
        Activity realName = AppStart.next();
        AppStart.assertScreen("RealNameAuthenticationActivity", realName);
        shadowOf(realName.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each side follows the same steps: pick from the album, return a picture, then wait for
        // that side's upload to be saved in preferences.
        for (int side : new int[]{R.id.iv_take_hold_photo, R.id.iv_take_front_photo}) {
            realName.findViewById(side).performClick();
            tapInDialog("相册");
            // The album choice must start a pick request for result, which the test answers below.
            Intent pick = shadowOf(realName).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Writes a real 20x20 PNG, since the screen reads and uploads the file behind the
            // returned Uri.
            File picture = File.createTempFile("idcard", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(realName).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Maps the clicked image view to the preference key its upload fills.
            String uploaded = side == R.id.iv_take_hold_photo ? "user_real_positive_url" : "user_real_anti_url";
            AppStart.until(() -> !PreferenceStore.getDefault().getString(uploaded).isEmpty());
        }
        realName.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(realName::isFinishing);
        List<JsonObject> saved = AppStart.backend().list("verified", 10003);
        // Takes the latest verified record, which the confirm above added.
        JsonObject record = saved.get(saved.size() - 1);
        assertTrue(record.get("positiveUrl").getAsString().contains("/files/"));
        assertTrue(record.get("antiUrl").getAsString().contains("/files/"));
    }

    /** A female user who is no anchor, from a visitor row of Mine to the certification screen. */
    private static Activity anchorCertification(String phone) {
        // Makes 10003 a non-anchor, so tapping a visitor leads to the 去认证 prompt.
        AppStart.backend().user(10003).addProperty("isAnchor", false);
        // Adds a copy of 10001's record as a visitor so the list has a row; deepCopy keeps later
        // changes to 10001 out of it.
        AppStart.backend().list("visitor", 10003).add(AppStart.backend().user(10001).deepCopy());
        Activity home = home(10003, phone);
        home.findViewById(R.id.tv_tab_mine).performClick();
        AppStart.run(1000);
        tabView(home, MineFragment.class).findViewById(R.id.tv_fk).performClick();
        Activity visitors = AppStart.next();
        AppStart.assertScreen("MineHeadFragmentActivity", visitors);
        RecyclerView list = visitors.findViewById(R.id.rv_list);
        AppStart.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Clicks the first visitor row, which exists only after the measure and layout just above.
        list.getChildAt(0).findViewById(R.id.item_container).performClick();
        tapInDialog("去认证");
        Activity auth = AppStart.next();
        AppStart.assertScreen("AnchorAuthenticationActivity", auth);
        // Waits until the item statuses have loaded before the screen is returned.
        AppStart.until(() -> "未完成".equals(((ListItemView) auth.findViewById(R.id.liv_item_video_auth)).getRightTitleStr()));
        return auth;
    }

    // ---------------------------------------------------------------- helpers

    private static Activity home(long userId, String phone) {
        AppStart.backend().user(userId).addProperty("phonenumber", phone);
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), phone);
        AppStart.assertScreen("HomeActivity", home);
        return home;
    }

    private static View dynamicTab(Activity home) {
        home.findViewById(R.id.tv_tab_dynamic).performClick();
        // Gives the tab's fragment a second to attach and create its view.
        AppStart.run(1000);
        return tabView(home, DynamicFragment.class);
    }

    /**
     * Returns the view of the first attached fragment of that class, or null if none is attached.
     */
    private static View tabView(Activity home, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first page (推荐) of the posts tab, laid out. */
    private static RecyclerView feed(Activity home) {
        RecyclerView feed = dynamicTab(home).findViewById(R.id.rv_dynamic);
        AppStart.until(() -> feed.getAdapter().getItemCount() > 0);
        // Lays the feed out once so rows exist as children; row() only re-lays it out without
        // measuring again.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 1920);
        return feed;
    }

    /** The laid-out row of the feed showing the post text. */
    private static View row(RecyclerView feed, String text) {
        feed.layout(0, 0, 1080, 1920);
        // Looks only at rows currently attached as children, and fails with an AssertionError
        // naming the text when none matches.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (text.equals(((TextView) feed.getChildAt(i).findViewById(R.id.tv_dynamic_content)).getText().toString())) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Throws IndexOutOfBoundsException if the backend has no posts.
     */
    private static JsonObject lastPost() {
        List<JsonObject> posts = AppStart.backend().posts();
        return posts.get(posts.size() - 1);
    }

    /**
     * Compares ids as strings; returns null when no post has the id, which is how a deletion is
     * detected.
     */
    private static JsonObject post(String id) {
        for (JsonObject p : AppStart.backend().posts()) {
            if (id.equals(p.get("id").getAsString())) {
                return p;
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        // Unlike the fallback in MoneyJobsTest, this throws if there is no toast or it lacks
        // tv_tips.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    /** Taps the view showing text in the latest dialog. */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        // An AT_MOST height lets the window take its content's height, which then bounds the
        // layout so AppStart.find can reach laid-out views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View view = AppStart.find(decor, text);
        assertNotNull(text, view);
        view.performClick();
    }

}
