package com.garnevik.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.garnevik.shipper.server.ShipperServer;
import com.ixvivel.networkmodule.bll.impl.SmsBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqRegisteredEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that talk to the backend stand-in: starts it once, points the app at it
 * (shipper.host), and stops the app's Volley queue after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static ShipperServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ShipperServer(0).start();
            System.setProperty("shipper.host", "http://127.0.0.1:" + server.port());
        }
    }

    @After
    public void stopQueue() {
        AppApplication.requestQueue.stop();
    }

    private static int users;

    /** Registers a new user through the Bll classes and logs in: {mobile, password, access token, user id}. */
    public static String[] newUser() {
        String mobile = String.format("139%08d", ++users);
        Answer sent = new Answer();
        new SmsBll(AppApplication.requestQueue).sendCode(mobile, sent);
        sent.ok();
        UserInfoBll bll = new UserInfoBll(AppApplication.requestQueue);
        Answer registered = new Answer();
        bll.registered(new RqRegisteredEntity(mobile, "pass1234", server.smsSentTo(mobile)), registered);
        registered.ok();
        Answer login = new Answer();
        bll.login(new RqLoginEntity(mobile, "pass1234"), login);
        String token = login.<RpLoginEntity>ok().getRltLoginInfoEntity().getAccessToken();
        Answer me = new Answer();
        bll.loginUserInfo(token, new RqCurLoginUserInfoEntity(token), me);
        String userId = me.<RpCurLoginUserInfoEntitiy>ok().getCurLoginUserInfoEntity().getUserid();
        return new String[] {mobile, "pass1234", token, userId};
    }

    /** A new user, logged in through LoginActivity as the app does it (which stores the prefs): as newUser(). */
    public static String[] logIn() {
        String[] user = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(user[0]);
        ((EditText) login.findViewById(R.id.etPwd)).setText(user[1]);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return user;
    }

    /**
     * Waits until activity has started an activity of class cls and returns that start (with its request code).
     * Robolectric keeps one list of starts for the whole app: earlier starts are passed over.
     */
    public static ShadowActivity.IntentForResult started(Activity activity, Class<?> cls) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult start; found[0] == null
                    && (start = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
                if (start.intent.getComponent() != null && start.intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = start;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles the paused main looper until done holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }

    /** A Bll callback that keeps what arrived. */
    public static class Answer implements CallBackListener {
        public Object success;
        public Object failure;
        private boolean arrived;

        @Override
        public <T> void requestSuccess(T entity) {
            success = entity;
            arrived = true;
        }

        @Override
        public <T> void requestFailed(T entity) {
            failure = entity;
            arrived = true;
        }

        /** Waits for the answer and returns the success entity (fails the test on a failure). */
        @SuppressWarnings("unchecked")
        public <T> T ok() {
            waitFor(() -> arrived);
            assertTrue("request failed: " + failure, failure == null);
            return (T) success;
        }

        /** Waits for the answer and returns the failure entity (fails the test on a success). */
        @SuppressWarnings("unchecked")
        public <T> T failed() {
            waitFor(() -> arrived);
            assertTrue("request succeeded: " + success, success == null);
            return (T) failure;
        }
    }
}
