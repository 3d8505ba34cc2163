/*
 * Drives the app's start-up and sign-in paths end to end under Robolectric, walking screens with
 * AppStart helpers and checking each opened activity by its simple name. All tests share one
 * backend reached through AppStart.backend(). It is seeded with user records before a sign-in and
 * read back afterwards to check what the app saved. A seeded phone number goes home after phone
 * login, while an unseeded one lands on profile setup, and most tests rely on that split.
 */
package com.qw.yjlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J1-J5: start and routing, guidance, phone login, WeChat login, new-profile setup; from the
 * launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The backend lives across every test of the class, so it is stopped once, after the last one.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void j1_savedAutoLoginGoesStraightHome() {
        // Seeding user 10001 with this phone makes the login below an existing-user login, which
        // is what sends it to HomeActivity.
        AppStart.backend().user(10001).addProperty("phonenumber", "13800000011");
        AppStart.assertScreen("HomeActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000011"));
        // Launching again after a finished login checks that the saved session skips the login
        // screens and the splash hands straight to home.
        AppStart.assertScreen("SplashActivity", AppStart.launch());
        AppStart.assertScreen("HomeActivity", AppStart.next());
    }

    @Test
    public void j2_firstRunShowsGuidanceThenLogin() {
        // freshInstall clears what earlier logins left, so the splash treats this as a first run;
        // its return value, used in routingRules, takes preference writes.
        AppStart.freshInstall();
        AppStart.assertScreen("SplashActivity", AppStart.launch());
        Activity guidance = AppStart.next();
        AppStart.assertScreen("GuidanceActivity", guidance);
        ViewPager pages = guidance.findViewById(R.id.vp_guidance);
        // The pager has three pages, and the login button is checked only on index 2, the last
        // one.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        View goLogin = guidance.findViewById(R.id.btn_go_login);
        assertEquals(View.VISIBLE, goLogin.getVisibility());
        goLogin.performClick();
        // The button opens the login choice screen, which goes on to LoginActivity without another
        // tap here.
        AppStart.assertScreen("LoginChooseActivity", AppStart.next());
        AppStart.assertScreen("LoginActivity", AppStart.next());
    }

    @Test
    public void j3_phoneLoginGoesHomeForAnExistingUserAndToProfileSetupForANewOne() {
        // Only 13800000012 is seeded, so 13800000013 is unknown to the backend and becomes a new
        // account that needs profile setup.
        AppStart.backend().user(10002).addProperty("phonenumber", "13800000012");
        AppStart.assertScreen("HomeActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000012"));
        AppStart.assertScreen("SexSelectActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000013"));
    }

    @Test
    public void j4_wechatLoginNeedsTheAgreementAndTheWechatApp() {
        Activity login = AppStart.toLogin();
        // Counting from the current total keeps toasts from earlier steps out of the check.
        int toasts = ShadowToast.shownToastCount();
        // Once with and once without the agreement ticked: only the unticked tap is answered (a
        // toast); the ticked one finds no WeChat app here and sends nothing.
        login.findViewById(R.id.wx_login_view).performClick();
        // Ticks the agreement between the two taps.
        login.findViewById(R.id.tv_ss).performClick();
        login.findViewById(R.id.wx_login_view).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // A null here means neither tap opened a screen, so no WeChat login started.
        assertNull(AppStart.next());
    }

    @Test
    public void j5_newProfileIsSavedAndGoesHome() {
        // An unseeded number, so the login lands on profile setup rather than home.
        Activity sexSelect = AppStart.phoneLogin(AppStart.toLogin(), "13800000014");
        AppStart.assertScreen("SexSelectActivity", sexSelect);
        // This choice is what the backend later stores as sex "1".
        sexSelect.findViewById(R.id.view_woman_bg).performClick();
        ((EditText) sexSelect.findViewById(R.id.et_nick_edit)).setText("小雨");
        sexSelect.findViewById(R.id.view_age_bg).performClick();
        // The dialog content holds a layout whose third child is the number picker and whose first
        // child holds the confirm button at index 2; picker value 12 is saved as age "30", as the
        // check at the end shows.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(2)).setValue(12);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The avatar: a picture from the album, cut square on the crop screen and uploaded.
        shadowOf(sexSelect.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The portrait tap checks these runtime permissions, so they are granted first.
        sexSelect.findViewById(R.id.iv_portrait).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // A RecyclerView creates no view holders until it has been measured and laid out, and
        // without this step findViewHolderForAdapterPosition would return null.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        // The second item opens the picker that pickPicture answers next.
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_name).performClick();
        AppStart.pickPicture(sexSelect);
        Activity crop = AppStart.next();
        AppStart.assertScreen("UCropActivity", crop);
        // Hands the crop screen's result back to profile setup, which starts the upload.
        AppStart.returnResult(sexSelect, crop);
        // Waiting for the dialog to close lets the avatar upload finish before the profile is
        // confirmed.
        AppStart.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        sexSelect.findViewById(R.id.btn_confirm).performClick();
        AppStart.assertScreen("HomeActivity", AppStart.next());
        JsonObject user = null;
        // The backend assigns the new account's id, so ids 10001 to 10099 are scanned for the
        // record with this phone.
        for (long id = 10001; id < 10100; id++) {
            JsonObject u = AppStart.backend().user(id);
            if (u != null && u.has("phonenumber") && "13800000014".equals(u.get("phonenumber").getAsString())) {
                user = u;
            }
        }
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("小雨", user.get("nickName").getAsString());
        assertEquals("30", user.get("age").getAsString());
        // The saved avatar is the uploaded file's address, which contains "/files/".
        assertTrue(user.get("avatar").getAsString().contains("/files/"));
    }

    @Test
    public void routingRules() {
        // A host that the version check replaces sends the user to log in again.
        AppStart.freshInstall().putString("host_url", "http://server.example:8011/");
        AppStart.assertScreen("SplashActivity", AppStart.launch());
        AppStart.assertScreen("LoginActivity", AppStart.next());
        // A signed-in user who left profile setup (sex "2") is sent back to it.
        AppStart.assertScreen("SexSelectActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000015"));
        // Relaunching with the half-finished account routes to profile setup again instead of
        // home.
        AppStart.assertScreen("SplashActivity", AppStart.launch());
        AppStart.assertScreen("SexSelectActivity", AppStart.next());
        // An empty phone number gets the code's toast and no SMS code.
        Activity login = AppStart.toLogin();
        login.findViewById(R.id.phone_login_view).performClick();
        Activity phoneLogin = AppStart.next();
        // Taking the count after the screen opens isolates the toast from the empty-number tap.
        int toasts = ShadowToast.shownToastCount();
        phoneLogin.findViewById(R.id.tv_get_verify).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(AppStart.next());
        // A wrong SMS code is refused, and the login button takes the right one after it.
        ((EditText) phoneLogin.findViewById(R.id.et_phone_num)).setText("13800000016");
        phoneLogin.findViewById(R.id.tv_get_verify).performClick();
        // A code request for a filled-in number raises a second toast, so waiting for it lets the
        // request finish before a code is typed.
        AppStart.until(() -> ShadowToast.shownToastCount() > toasts + 1);
        ((EditText) phoneLogin.findViewById(R.id.et_verify_num)).setText("000000");
        View loginButton = phoneLogin.findViewById(R.id.btn_phone_login);
        loginButton.performClick();
        // The refused code raises a third toast, and the button is clickable again only once that
        // failed login has completed.
        AppStart.until(() -> ShadowToast.shownToastCount() > toasts + 2 && loginButton.isClickable());
        ((EditText) phoneLogin.findViewById(R.id.et_verify_num)).setText(AppStart.backend().smsCode("13800000016"));
        AppStart.run(2100); // the button takes one tap per 2 s
        loginButton.performClick();
        // 13800000016 was never seeded, so the accepted code opens profile setup.
        AppStart.assertScreen("SexSelectActivity", AppStart.next());
    }
}
