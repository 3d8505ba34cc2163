/*
 * Calls RetrofitApiClient against a local BackendServer that is shared by the whole class and
 * reached over its fixed port. Results arrive asynchronously, so each test stores what its
 * callback receives in an AtomicReference and polls it with await, which also runs the main
 * looper. The tests cover an SMS login followed by a user-detail fetch with the token stored in
 * UserSessionManager, a 412 reaching onError, and a 401 forcing logout. The last test calls
 * NetObserver.handleResponse directly with hand-built bodies to see which codes reach onNext.
 */
package com.qw.commonutilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.c.NetCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;
import stubs.backend.BackendServer;

/**
 * The app's client against the backend stand-in, reached through the hosts file at the host and port
 * the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitApiClientTest {

    /**
     * Set once in startBackend and used by the tests to read the SMS code that was sent.
     */
    private static BackendServer backend;

    /** Keeps what the client hands back: the bean on onNext, "error:" + message on onError. */
    private static class Recorder<T> implements RetrofitApiClient.ResultCallback<T> {
        /**
         * The reference stays null until a callback fires, which is the condition await polls on.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onNext(T data) {
            result.set(data);
        }

        @Override
        public void onError(String msg) {
            // The prefix keeps an error distinguishable from a bean in the same slot, so a test
            // can assert the exact "error:" text.
            result.set("error:" + msg);
        }

        @Override
        public void onComplete() {
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Another run on this machine may still hold the port for a moment.
        for (int i = 0; backend == null; i++) {
            // Only a BindException is retried; any other startup failure ends the class setup at
            // once.
            try {
                backend = BackendServer.start(BackendServer.PORT, BackendServer.defaultSeed());
            } catch (java.net.BindException e) {
                // With i running from 0 there are 120 one-second sleeps, so the 121st failed bind,
                // after about two minutes, is rethrown.
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Object await(AtomicReference<?> result) throws InterruptedException {
        // Idling the main looper before each 10 ms sleep lets callbacks posted to it run. After
        // 1000 rounds, at least 10 s, the result is returned even if it is still null.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /**
     * Sends a type "2" login request and waits, so the recorder holds the response, the error text
     * or null by the time it returns.
     */
    private static void login(String phone, String code, String uuid, Recorder<NetBaseResponseBean<LoginResultBean>> recorder) throws InterruptedException {
        LoginRequestBean request = new LoginRequestBean();
        request.setType("2");
        request.setUsername(phone);
        request.setCode(code);
        request.setUuid(uuid);
        RetrofitApiClient.getInstance().login(request, recorder);
        await(recorder.result);
    }

    @Test
    public void smsLoginThenUserDetailReachesOnResult() throws Exception {
        Recorder<NetBaseResponseBean<SMSResultBean>> sms = new Recorder<>();
        GetSMSRequestBean smsRequest = new GetSMSRequestBean();
        smsRequest.setPhone("13800000001");
        RetrofitApiClient.getInstance().requestSmsCode(smsRequest, sms);
        // If the request failed, the recorded value is an "error:" String and this cast throws
        // ClassCastException.
        SMSResultBean code = ((NetBaseResponseBean<SMSResultBean>) await(sms.result)).getData();
        assertNull(code.getVerifyCode()); // the code goes by SMS only

        Recorder<NetBaseResponseBean<LoginResultBean>> login = new Recorder<>();
        // The verification code comes from the backend object's record for this phone, paired with
        // the uuid from the SMS response.
        login("13800000001", backend.smsCode("13800000001"), code.getUuid(), login);
        LoginResultBean loginResult = ((NetBaseResponseBean<LoginResultBean>) login.result.get()).getData();
        assertTrue(loginResult.isIsNew());
        // refreshUserDetail takes no token argument, so the session must hold the login token
        // before it is called.
        UserSessionManager.getInstance().setUserToken(loginResult.getToken());

        AtomicReference<NetBaseResponseBean<UserDetailInfoBean>> detail = new AtomicReference<>();
        RetrofitApiClient.getInstance().refreshUserDetail(new NetCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> s) {
                detail.set(s);
            }

            @Override
            public void onComplete(String message) {
            }
        });
        // await accepts any AtomicReference, so it polls this NetCallback's slot the same way as a
        // Recorder's.
        await(detail);
        assertEquals("200", detail.get().getCode());
        assertEquals("13800000001", detail.get().getData().getPhonenumber());
        assertEquals(loginResult.getUserVo().getUserId(), detail.get().getData().getUserId());
    }

    @Test
    public void code412ReachesOnErrorWithItsMessage() throws Exception {
        Recorder<NetBaseResponseBean<LoginResultBean>> login = new Recorder<>();
        // A code and uuid that the backend never issued must come back as onError with the
        // server's message, not as onNext.
        login("13800000002", "000000", "no-such-uuid", login);
        assertEquals("error:验证码错误", login.result.get());
    }

    @Test
    public void code401ForcesLogout() throws Exception {
        // An activity is created first so that the forced logout has a screen to finish.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserSessionManager.getInstance().setUserToken("expired-token");
        Recorder<NetBaseResponseBean<UserDetailInfoBean>> detail = new Recorder<>();
        RetrofitApiClient.getInstance().getUserDetail("expired-token", detail);
        assertEquals("error:登录已失效，请重新登录", await(detail.result));
        // After the 401, the stored token is emptied, the open screen is finishing, and the next
        // started activity is the class named by UserSessionManager.appChannel.
        assertEquals("", UserSessionManager.getInstance().getUserToken());
        assertTrue(screen.isFinishing());
        assertEquals(UserSessionManager.appChannel,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void netObserverPassesItsSuccessCodesToOnNext() {
        List<String> reached = new ArrayList<>();
        // Of these five codes, only "500" is expected to stay out of onNext.
        for (String code : new String[]{"200", "2", "407", "410", "500"}) {
            NetBaseResponseBean<Object> body = new Gson().fromJson("{\"code\":\"" + code + "\"}", NetBaseResponseBean.class);
            // No request is sent: each observer gets Response.success with a body holding only a
            // code, and records the code if onNext fires.
            new NetObserver<Object>(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<Object>>() {
                @Override
                public void onNext(NetBaseResponseBean<Object> data) {
                    reached.add(data.getCode());
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                public void onComplete() {
                }
            }).handleResponse(Response.success(body));
        }
        // The list keeps loop order, so the match also shows that each passing code reached onNext
        // exactly once.
        assertEquals(List.of("200", "2", "407", "410"), reached);
    }
}
