/*
 * Robolectric tests for the Mine tab, its settings, about and profile-editing screens, and the
 * album. Each test signs in through AppStart.mineTab, taps through the screens with the helpers
 * below, and checks both the UI and the backend records it changes. tap finds a text and clicks
 * its nearest clickable ancestor, dialog lays out the latest dialog so its views can be searched,
 * and toast reads the app's custom toast view. destroy drives a leftover home activity through
 * pause, stop and destroy after a logout. The backend is shared by the tests of the class until
 * stopBackend runs.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J6, J7, J39-J41: the Mine page, settings, about, own profile and album; from the launcher
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Runs once after all the tests of the class; the next AppStart.backend() call starts a new
     * server.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** Taps the view showing text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        // AppStart.find looks up the view showing the text, and the assertion message names the
        // text when nothing is found.
        View view = AppStart.find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View dialog() {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Measures at an exact 1080 px width and at most 1920 px tall, then lays out at the
        // measured size, so the dialog's views have been laid out before they are searched and
        // tapped.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        return decor;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null before any toast has been shown; otherwise it expects the custom view with
        // tv_tips.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_tips)).getText().toString();
    }

    private static Activity settings(Activity home) {
        // The Mine page's settings entry opens the settings screen.
        tap(home.getWindow().getDecorView(), "设置");
        Activity settings = AppStart.next();
        AppStart.assertScreen("MineSettingActivity", settings);
        return settings;
    }

    /** The host destroys the home screen the login screen's new task leaves behind. */
    private static void destroy(Activity home) {
        // A plain Instrumentation drives the lifecycle calls in order, and the check after them
        // confirms the activity is destroyed.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnStop(home);
        host.callActivityOnDestroy(home);
        assertTrue(home.isDestroyed());
    }

    @Test
    public void j39_minePageShowsTheUserAndTogglesDoNotDisturbAndNotifySwitches() {
        // With sex "1" the do-not-disturb icon is expected on the Mine page.
        AppStart.backend().user(10001).addProperty("sex", "1");
        Activity home = AppStart.mineTab(10001, "13800000031");
        AppStart.until(() -> "小雨".contentEquals(((TextView) home.findViewById(R.id.tv_user_nick_name)).getText()));
        assertEquals("120", ((TextView) home.findViewById(R.id.tv_user_yb)).getText().toString()); // her wealth
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_no_disturb).getVisibility());
        // Each tap flips the status: "5" on the server means do not disturb, "4" means online.
        home.findViewById(R.id.iv_no_disturb).performClick();
        AppStart.until(() -> "您已切换为勿扰状态".equals(toast()));
        assertEquals("5", AppStart.backend().user(10001).get("userOnlineStatus").getAsString());
        home.findViewById(R.id.iv_no_disturb).performClick();
        AppStart.until(() -> "您已切换为在线状态".equals(toast()));
        assertEquals("4", AppStart.backend().user(10001).get("userOnlineStatus").getAsString());
        // The call-notify switches are on the Mine page of a paying (sex "0") user in test mode.
        Activity payer = AppStart.mineTab(10002, "13800000037");
        payer.findViewById(R.id.iv_voice_notify_switch).performClick();
        // The key ends with the user id, and the default is true, so reading false shows the tap
        // stored the switch as off.
        assertFalse(PreferenceStore.getDefault().getBoolean("key_voice_notify_status10002", true));
    }

    @Test
    public void j6_bindPhoneLogoutAndDeleteAccount() {
        Activity home = AppStart.mineTab(10002, "13800000032");
        Activity settings = settings(home);
        ListItemView bindPhone = settings.findViewById(R.id.liv_bind_phone);
        assertEquals("未绑定", bindPhone.getRightTitleStr());
        bindPhone.performClick();
        Activity phoneBind = AppStart.next();
        AppStart.assertScreen("PhoneLoginActivity", phoneBind);
        ((EditText) phoneBind.findViewById(R.id.et_phone_num)).setText("13900000032");
        // Counts the toasts before the code request, so one more toast marks the request as
        // answered.
        int toasts = ShadowToast.shownToastCount();
        phoneBind.findViewById(R.id.tv_get_verify).performClick();
        AppStart.until(() -> ShadowToast.shownToastCount() > toasts);
        ((EditText) phoneBind.findViewById(R.id.et_verify_num)).setText(AppStart.backend().smsCode("13900000032"));
        phoneBind.findViewById(R.id.btn_phone_login).performClick();
        AppStart.until(phoneBind::isFinishing);
        // Hands the bind screen's result back to settings, which then shows the new number.
        AppStart.returnResult(settings, phoneBind);
        AppStart.until(() -> "13900000032".equals(bindPhone.getRightTitleStr()));
        assertEquals("13900000032", AppStart.backend().user(10002).get("phonenumber").getAsString());

        settings.findViewById(R.id.btn_logout).performClick();
        // Confirms the logout dialog.
        tap(dialog(), "退出");
        AppStart.assertScreen("LoginChooseActivity", AppStart.next());
        // Logout is expected to open the login chooser and then the login screen.
        AppStart.assertScreen("LoginActivity", AppStart.next());
        assertTrue(home.isFinishing());
        destroy(home);

        // A second account is deleted; afterwards the backend holds no record for 10003.
        home = AppStart.mineTab(10003, "13800000033");
        settings = settings(home);
        settings.findViewById(R.id.tv_delete_account).performClick();
        tap(dialog(), "仍然注销");
        AppStart.assertScreen("LoginChooseActivity", AppStart.next());
        assertNull(AppStart.backend().user(10003));
        destroy(home);
    }

    @Test
    public void j6_forcedLogoutOnA401() {
        AppStart.backend().user(10002).addProperty("phonenumber", "13800000038");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000038");
        // The server no longer knows the session (a fresh stand-in): its next reply is a 401.
        AppStart.stopBackend();
        AppStart.backend();
        home.findViewById(R.id.tv_tab_mine).performClick();
        AppStart.assertScreen("LoginChooseActivity", AppStart.next());
        assertEquals("登录已失效，请重新登录", toast());
        destroy(home);
    }

    @Test
    public void j7_aboutOpensTheAgreements() {
        Activity settings = settings(AppStart.mineTab(10002, "13800000034"));
        settings.findViewById(R.id.liv_about).performClick();
        Activity about = AppStart.next();
        AppStart.assertScreen("AboutActivity", about);
        AppStart.run(2100); // the app opens one page per 2 s
        about.findViewById(R.id.liv_item_user_agreement).performClick();
        Activity web = AppStart.next();
        AppStart.assertScreen("CommonWebViewActivity", web);
        // The web screen must show the agreement's title.
        assertNotNull(AppStart.find(web.getWindow().getDecorView(), "用户协议"));
    }

    @Test
    public void j40_editedSignatureIsSavedAndTheVoiceIntroOpensTheRecorder() {
        Activity home = AppStart.mineTab(10004, "13800000035");
        home.findViewById(R.id.iv_edit).performClick();
        Activity wechat = AppStart.next();
        AppStart.assertScreen("ModifyPersonalInfoActivity", wechat);
        // A new WeChat id alone is saved.
        View wechatRow = wechat.findViewById(R.id.liv_item_user_wx_id);
        // Tapping the row focuses its edit field, which findFocus then returns.
        wechatRow.performClick();
        ((EditText) wechatRow.findFocus()).setText("ajie2026");
        wechat.findViewById(R.id.btn_confirm).performClick();
        // Waits for the id to reach the backend record.
        AppStart.until(() -> AppStart.backend().user(10004).has("wechat")
                && "ajie2026".equals(AppStart.backend().user(10004).get("wechat").getAsString()));
        home.findViewById(R.id.iv_edit).performClick();
        Activity edit = AppStart.next();
        // the saved WeChat id is shown again, so the next save doesn't send the old one back
        assertEquals("ajie2026", ((ListItemView) edit.findViewById(R.id.liv_item_user_wx_id)).getRightTitleStr());
        ((EditText) edit.findViewById(R.id.et_diy_signature)).setText("周末去爬山");
        edit.findViewById(R.id.btn_confirm).performClick();
        // A changed signature goes to review.
        AppStart.until(() -> "资料修改成功，请耐心等待审核".equals(toast()));
        assertEquals("周末去爬山", AppStart.backend().user(10004).get("signature").getAsString());
        // the voice intro (a sex "1" user's row) opens the recorder once the microphone is allowed
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        edit.findViewById(R.id.liv_item_user_voice).performClick();
        PopupWindow recorder = shadowOf(edit.getApplication()).getLatestPopupWindow();
        assertTrue(recorder.isShowing() && recorder.getContentView().findViewById(R.id.iv_record) != null);
        // Checks that the microphone-permission toast was not the last toast shown.
        assertNotEquals("请求麦克风权限，否则应用将无法正常使用", toast());
    }

    @Test
    public void j41_albumAddsAndDeletesPhotos() {
        // Seeds one photo into user 10002's album before the Mine tab loads.
        JsonObject photo = new JsonObject();
        photo.addProperty("id", 777);
        photo.addProperty("albumUrl", "http://xy.backend.example:8011/files/none");
        photo.addProperty("status", "1");
        photo.addProperty("type", "1");
        // The backend's own album list, so the size checks below see uploads and deletes as they
        // happen.
        List<JsonObject> album = AppStart.backend().list("album", 10002);
        album.add(photo);
        tap(AppStart.mineTab(10002, "13800000036").getWindow().getDecorView(), "我的相册");
        Activity albumScreen = AppStart.next();
        AppStart.assertScreen("MineAlbumActivity", albumScreen);
        RecyclerView grid = albumScreen.findViewById(R.id.rv_album);
        // Two cells: the seeded photo and the add cell after it.
        AppStart.until(() -> grid.getAdapter().getItemCount() == 2);
        // The add cell: a picture picked in the system picker is uploaded into the album.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.pickPicture(albumScreen);
        // The upload adds one entry to the album and one cell to the grid, giving 2 and 3.
        AppStart.until(() -> album.size() == 2 && grid.getAdapter().getItemCount() == 3);
        // Tapping the photo at position 0 opens a dialog whose delete item removes one photo, back
        // to 1 and 2.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(dialog(), "删除");
        AppStart.until(() -> album.size() == 1 && grid.getAdapter().getItemCount() == 2);
    }
}
