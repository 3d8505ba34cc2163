package com.qw.yjlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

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

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    private static void assertScreen(String name, Activity screen) {
        assertEquals(name, screen == null ? null : screen.getClass().getSimpleName());
    }

    private static Activity toLogin() {
        AppStart.freshInstall().putBoolean2("show_guidance", true);
        assertScreen("SplashActivity", AppStart.launch());
        Activity login = AppStart.next();
        assertScreen("LoginActivity", login);
        return login;
    }

    /** From the login screen through the SMS code the stand-in sends; returns the screen reached. */
    private static Activity phoneLogin(Activity login, String phone) {
        login.findViewById(R.id.phone_login_view).performClick();
        Activity phoneLogin = AppStart.next();
        assertScreen("PhoneLoginActivity", phoneLogin);
        ((EditText) phoneLogin.findViewById(R.id.et_phone_num)).setText(phone);
        phoneLogin.findViewById(R.id.tv_get_verify).performClick();
        for (int i = 0; i < 100 && AppStart.backend().smsCode(phone) == null; i++) {
            AppStart.run(50);
        }
        AppStart.run(500);
        ((EditText) phoneLogin.findViewById(R.id.et_verify_num)).setText(AppStart.backend().smsCode(phone));
        phoneLogin.findViewById(R.id.btn_phone_login).performClick();
        return AppStart.next();
    }

    @Test
    public void j1_savedAutoLoginGoesStraightHome() {
        AppStart.backend().user(10001).addProperty("phonenumber", "13800000011");
        assertScreen("HomeActivity", phoneLogin(toLogin(), "13800000011"));
        assertScreen("SplashActivity", AppStart.launch());
        assertScreen("HomeActivity", AppStart.next());
    }

    @Test
    public void j2_firstRunShowsGuidanceThenLogin() {
        AppStart.freshInstall();
        assertScreen("SplashActivity", AppStart.launch());
        Activity guidance = AppStart.next();
        assertScreen("GuidanceActivity", guidance);
        ViewPager pages = guidance.findViewById(R.id.vp_guidance);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        View goLogin = guidance.findViewById(R.id.btn_go_login);
        assertEquals(View.VISIBLE, goLogin.getVisibility());
        goLogin.performClick();
        assertScreen("LoginChooseActivity", AppStart.next());
        assertScreen("LoginActivity", AppStart.next());
    }

    @Test
    public void j3_phoneLoginGoesHomeForAnExistingUserAndToProfileSetupForANewOne() {
        AppStart.backend().user(10002).addProperty("phonenumber", "13800000012");
        assertScreen("HomeActivity", phoneLogin(toLogin(), "13800000012"));
        assertScreen("SexSelectActivity", phoneLogin(toLogin(), "13800000013"));
    }

    @Test
    public void j4_wechatLoginNeedsTheAgreementAndTheWechatApp() {
        Activity login = toLogin();
        int toasts = ShadowToast.shownToastCount();
        // Once with and once without the agreement ticked: only the unticked tap is answered (a
        // toast); the ticked one finds no WeChat app here and sends nothing.
        login.findViewById(R.id.wx_login_view).performClick();
        login.findViewById(R.id.tv_ss).performClick();
        login.findViewById(R.id.wx_login_view).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(AppStart.next());
    }

    @Test
    public void j5_newProfileIsSavedAndGoesHome() {
        Activity sexSelect = phoneLogin(toLogin(), "13800000014");
        assertScreen("SexSelectActivity", sexSelect);
        sexSelect.findViewById(R.id.view_woman_bg).performClick();
        ((EditText) sexSelect.findViewById(R.id.et_nick_edit)).setText("小雨");
        sexSelect.findViewById(R.id.view_age_bg).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(2)).setValue(12);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        sexSelect.findViewById(R.id.btn_confirm).performClick();
        assertScreen("HomeActivity", AppStart.next());
        JsonObject user = null;
        for (long id = 10001; id < 10100; id++) {
            JsonObject u = AppStart.backend().user(id);
            if (u != null && u.has("phonenumber") && "13800000014".equals(u.get("phonenumber").getAsString())) {
                user = u;
            }
        }
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("小雨", user.get("nickName").getAsString());
        assertEquals("30", user.get("age").getAsString());
    }

    @Test
    public void routingRules() {
        // A host that the version check replaces sends the user to log in again.
        AppStart.freshInstall().putString2("host_url", "http://server.example:8011/");
        assertScreen("SplashActivity", AppStart.launch());
        assertScreen("LoginActivity", AppStart.next());
        // A signed-in user who left profile setup (sex "2") is sent back to it.
        assertScreen("SexSelectActivity", phoneLogin(toLogin(), "13800000015"));
        assertScreen("SplashActivity", AppStart.launch());
        assertScreen("SexSelectActivity", AppStart.next());
        // An empty phone number gets the code's toast and no SMS code.
        Activity login = toLogin();
        login.findViewById(R.id.phone_login_view).performClick();
        Activity phoneLogin = AppStart.next();
        int toasts = ShadowToast.shownToastCount();
        phoneLogin.findViewById(R.id.tv_get_verify).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(AppStart.next());
    }
}
