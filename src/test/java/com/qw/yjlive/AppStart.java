package com.qw.yjlive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Looper;

import com.qw.commonutilslib.PreferenceStore;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Starts the backend stand-in and the app from its launcher activity (the manifest's application
 * first) and prints each screen the app reaches: mvn test -Dtest=AppStart. The tests drive the app
 * through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static BackendServer backend;

    @Test
    public void start() {
        backend();
        for (Activity screen = launch(); screen != null; ) {
            screen = next();
        }
    }

    /** The backend stand-in on its port, started once per test class. */
    public static BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(BackendServer.PORT, BackendServer.defaultSeed());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** The app as freshly installed: no saved preferences. */
    public static PreferenceStore freshInstall() {
        backend();
        PreferenceStore.getDefault().clear();
        return PreferenceStore.getDefault();
    }

    /** A tap on the app's icon in the launcher. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Lets the app run until it starts another screen and shows that one; null if none within 20 s. */
    public static Activity next() {
        Intent[] started = new Intent[1];
        return poll(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                ? show(started[0]) : null;
    }

    /**
     * Lets the app run until done holds (a view, a record, a toast); fails if it doesn't within 20 s.
     * A view that isn't there yet may throw in done: that counts as not yet.
     */
    public static void until(BooleanSupplier done) {
        RuntimeException[] last = new RuntimeException[1];
        if (!poll(() -> {
            try {
                return done.getAsBoolean();
            } catch (RuntimeException e) {
                last[0] = e;
                return false;
            }
        })) {
            throw new AssertionError("not done within 20 s", last[0]);
        }
    }

    /** Lets the app run in steps until done holds, for at least 20 s of real time; whether it held. */
    private static boolean poll(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            run(50);
        }
        return done.getAsBoolean();
    }

    /** Lets the app's main thread and its background work run for about ms milliseconds. */
    public static void run(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + screen.getSimpleName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system picker a screen started answers with a picture the user picks (a plain 20x20 PNG
     * file); returns the picker's request.
     */
    public static Intent pickPicture(Activity screen) {
        until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        try {
            File picture = File.createTempFile("picked", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return pick;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Checks which screen the app shows. */
    public static void assertScreen(String name, Activity screen) {
        org.junit.Assert.assertEquals(name, screen == null ? null : screen.getClass().getSimpleName());
    }

    /** A fresh install past guidance: the login screen. */
    public static Activity toLogin() {
        freshInstall().putBoolean("show_guidance", true);
        // the user allows the location that the home screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertScreen("SplashActivity", launch());
        Activity login = next();
        assertScreen("LoginActivity", login);
        return login;
    }

    /** From the login screen through the SMS code the stand-in sends; returns the screen reached. */
    public static Activity phoneLogin(Activity login, String phone) {
        login.findViewById(R.id.phone_login_view).performClick();
        Activity phoneLogin = next();
        assertScreen("PhoneLoginActivity", phoneLogin);
        ((EditText) phoneLogin.findViewById(R.id.et_phone_num)).setText(phone);
        int toasts = ShadowToast.shownToastCount();
        phoneLogin.findViewById(R.id.tv_get_verify).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
        ((EditText) phoneLogin.findViewById(R.id.et_verify_num)).setText(backend().smsCode(phone));
        phoneLogin.findViewById(R.id.btn_phone_login).performClick();
        return next();
    }

    /** Signs in a seeded user and opens the Mine tab. */
    public static Activity mineTab(long userId, String phone) {
        backend().user(userId).addProperty("phonenumber", phone);
        Activity home = phoneLogin(toLogin(), phone);
        assertScreen("HomeActivity", home);
        home.findViewById(R.id.tv_tab_mine).performClick();
        run(1000);
        return home;
    }

    /** The view under view that shows text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
