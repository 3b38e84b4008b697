/*
 * Drives the account screens under Robolectric against the backend server from BackendTest:
 * registering with an SMS code, logging in, changing the password and logging out, each checked
 * through toasts, stored prefs and activity results. Network replies arrive on the paused main
 * looper, so steps that send a request use waitFor, while local form checks are asserted at once.
 * Each test registers its own user, and the one test that adds a server route removes it
 * afterwards because the static server is shared by all tests.
 */
package com.garnevik.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnevik.shipper.me.EditPasswordActivity;
import com.garnevik.shipper.me.SetActivity;
import com.garnevik.shipper.server.ShipperServer;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Register, log in, change the password and log out, through the screens. */
public class AccountScreensTest extends BackendTest {

    @Test
    public void registerWithTheSmsCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View getCode = register.findViewById(R.id.btnGetCode);
        getCode.performClick();
        // Local check: with the phone empty the toast shows at once, before any request.
        assertEquals("请输入手机号", toast());
        type(register, R.id.etPhone, "1380013800");
        // Ten digits, so it is rejected as badly formed.
        getCode.performClick();
        assertEquals("手机号码格式不正确", toast());
        String mobile = "13700000001";
        type(register, R.id.etPhone, mobile);
        getCode.performClick();
        // Sending the code goes to the server, so the toast only appears once the looper runs its
        // reply.
        waitFor(() -> "验证码已发出".equals(toast()));

        type(register, R.id.etPwd, "pass1234");
        register.findViewById(R.id.btnRegister).performClick();
        // With the code still empty the form is refused locally.
        assertEquals("请输入完整信息", toast());
        String code = server.smsSentTo(mobile);
        // Picks a code that surely differs from the one sent: 111111 if the real one is 000000,
        // otherwise 000000.
        type(register, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> "验证码错误".equals(toast()));

        type(register, R.id.etCode, code);
        register.findViewById(R.id.btnRegister).performClick();
        // A successful registration finishes the screen; the prefs checked below are set by then.
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        AppApplication app = (AppApplication) register.getApplication();
        assertEquals(mobile, app.getStringValue("user_mobile"));
        assertTrue(app.getStringValue("user_id").length() > 0);
        assertTrue(app.getStringValue("access_token").length() > 0);
        assertPasswordNotKeptPlain(app, "pass1234");
    }

    @Test
    public void aFailedPushBindingAfterRegisteringIsShownAndTheUserIsLoggedIn() {
        // Puts a failing bindDevice handler at the head of the server's route list so it is
        // matched before the usual one.
        List<Object[]> routes = ReflectionHelpers.getField(server, "routes");
        routes.add(0, new Object[] {"GET", "/common/bindDevice".split("/"), true,
                (ShipperServer.Handler) req -> { throw new ShipperServer.Fail(500, "推送绑定失败"); }});
        try {
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            String mobile = "13700000002";
            type(register, R.id.etPhone, mobile);
            register.findViewById(R.id.btnGetCode).performClick();
            waitFor(() -> "验证码已发出".equals(toast()));
            type(register, R.id.etPwd, "pass1234");
            type(register, R.id.etCode, server.smsSentTo(mobile));
            register.findViewById(R.id.btnRegister).performClick();
            waitFor(register::isFinishing);
            // The bind error is toasted, yet the screen still returns RESULT_OK and the mobile is
            // stored, so the user stays logged in.
            assertEquals("推送绑定失败", toast());
            assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
            assertEquals(mobile, app().getStringValue("user_mobile"));
        } finally {
            // Removed in finally so later tests on the shared server bind normally even when an
            // assertion above fails.
            routes.remove(0);
        }
    }

    @Test
    public void logInFromTheMeTabAndSeeTheMobileThere() {
        String[] user = newUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Switches the static tab host to index 3 and idles so the switch takes effect before
        // btnGotoLogin is looked up.
        MainActivity.mTabHost.setCurrentTab(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnGotoLogin).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        type(login, R.id.etPhone, user[0]);
        // A wrong password first, which the server refuses with the toast awaited below.
        type(login, R.id.etPwd, "wrong-pass");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "手机号或密码错误".equals(toast()));
        type(login, R.id.etPwd, user[1]);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        assertPasswordNotKeptPlain(app(), user[1]);
        // the push channel that the app's start bound is bound to the user
        String channel = app().getStringValue("push_device_channel_id");
        assertTrue(channel.length() > 0);
        // The server's users row for this mobile must carry the same channel id that the app
        // stored.
        assertEquals(channel, ShipperServer.filter(server.table("users"), "mobile", user[0]).get(0).get("channelid"));

        // Runs MainActivity through stop and restart so it redraws with the login now stored.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLoginedView).getVisibility());
        assertEquals("手机号码：" + user[0], ((TextView) main.findViewById(R.id.phone_number_tv)).getText().toString());
    }

    @Test
    public void changeThePasswordTwiceInARowAfterLoggingInAgain() {
        String[] user = logIn();
        // SetActivity is only built to reach the application; it is not set up.
        AppApplication app = (AppApplication) Robolectric.buildActivity(SetActivity.class).get().getApplication();
        // A bad token makes the first change fail and go through the re-login path.
        app.setStringValue("access_token", "expired");
        changePassword(user[1], "pass5678", true);
        // The second change uses the fresh token from that re-login, so no login is asked for.
        changePassword("pass5678", "pass9012", false);

        Answer login = new Answer();
        // Logging in with the latest password through the Bll shows the server kept the second
        // change.
        new UserInfoBll(AppApplication.requestQueue).login(new RqLoginEntity(user[0], "pass9012"), login);
        assertEquals(10000, login.<RpLoginEntity>ok().getStatus());
    }

    @Test
    public void aWrongOldPasswordIsRefusedBeforeSending() {
        logIn();
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        type(edit, R.id.etOldPwd, "not-mine");
        type(edit, R.id.etNewPwd, "pass5678");
        edit.findViewById(R.id.btnEditPwd).performClick();
        // Asserted without waiting: the wrong old password is refused on the device before any
        // request.
        assertEquals("旧密码填写不正确", toast());
    }

    @Test
    public void logOutFromTheSettings() {
        logIn();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Button logout = set.findViewById(R.id.btnLogout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        AppApplication app = (AppApplication) set.getApplication();
        // Logging out empties the stored user id.
        assertEquals("", app.getStringValue("user_id"));
        ShadowActivity.IntentForResult opened = started(set, LoginActivity.class);
        // Logout opens LoginActivity for a result under request code 0.
        assertEquals(0, opened.requestCode);
        // Cancelling that login leaves the button reading 登录 instead of 退出登录.
        shadowOf(set).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals("登录", logout.getText().toString());
    }

    /** The stored password is a digest, not the password typed. */
    private static void assertPasswordNotKeptPlain(AppApplication app, String password) {
        String stored = app.getStringValue("user_password");
        // The stored value must be non-empty and must not contain the typed password as a
        // substring.
        assertTrue(stored.length() > 0 && !stored.contains(password));
    }

    /** Settings → 修改密码; with expiredToken the app first asks for a new login, then sends again. */
    private static void changePassword(String oldPassword, String newPassword, boolean expiredToken) {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.reset_pwd_lay).performClick();
        // The settings row starts EditPasswordActivity, whose intent is then built into a real
        // activity.
        Intent opened = shadowOf(set).getNextStartedActivity();
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class, opened).setup().get();
        type(edit, R.id.etOldPwd, oldPassword);
        type(edit, R.id.etNewPwd, newPassword);
        edit.findViewById(R.id.btnEditPwd).performClick();
        if (expiredToken) {
            // With the bad token the edit screen starts LoginActivity for a result and toasts the
            // failure.
            ShadowActivity.IntentForResult login = started(edit, LoginActivity.class);
            assertEquals("密码修改失败，请重新登录", toast());
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
            AppApplication app = (AppApplication) again.getApplication();
            // Logs in again with the stored mobile and the old password, which is still current.
            type(again, R.id.etPhone, app.getStringValue("user_mobile"));
            type(again, R.id.etPwd, oldPassword);
            again.findViewById(R.id.btnLogin).performClick();
            waitFor(again::isFinishing);
            // Hands RESULT_OK back to the edit screen as Android would, after which it sends the
            // change again.
            shadowOf(edit).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        }
        // Either path ends with the edit screen finishing after a successful change.
        waitFor(edit::isFinishing);
        assertEquals("密码修改成功", toast());
    }
}
