package com.garnevik.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnevik.shipper.adapter.SendGoodsListAdapter;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.me.SelectPicPopupWindow;
import com.garnevik.shipper.server.ShipperServer;
import com.garnevik.shipper.util.MyPreference;
import com.garnevik.shipper.view.xlistview.XListView;
import com.ixvivel.networkmodule.bll.impl.SmsBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqRegisteredEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Base of the tests that talk to the backend stand-in: starts it once, points the app at it
 * (shipper.host) before each test, and stops the app's Volley queue after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static ShipperServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ShipperServer(0).start();
        }
    }

    /** Robolectric keeps server once per sandbox (each distinct @Config), while shipper.host is JVM-wide. */
    @Before
    public void pointAppAtServer() {
        System.setProperty("shipper.host", "http://127.0.0.1:" + server.port());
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
        type(login, R.id.etPhone, user[0]);
        type(login, R.id.etPwd, user[1]);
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
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }

    /** Runs what is due on the paused main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app, whose prefs hold the login. */
    public static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the app at its launcher on a device that allowed locating: the splash stores the region lists, then MainActivity opens. */
    public static ActivityController<MainActivity> openApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(BackendTest::regionsStored);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Whether the splash has stored the province, city and area lists. */
    private static boolean regionsStored() {
        MyPreference regions = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        return !regions.getProvince().isEmpty() && !regions.getCity().isEmpty() && !regions.getArea().isEmpty();
    }

    /** The fragment of class cls among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return cls.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** The activity of class cls that from started next, created as Android would create it. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        return open(started(from, cls), cls);
    }

    /** The activity of class cls that start opens, created as Android would create it. */
    public static <T extends Activity> T open(IntentForResult start, Class<T> cls) {
        return Robolectric.buildActivity(cls, delivered(start.intent)).setup().get();
    }

    /** The intent as another activity receives it: its extras written to a parcel and read back, as Android does. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands what screen returned back to from, under the request code of start (as Android does; equal intents stay apart). */
    public static void answer(Activity from, IntentForResult start, Activity screen) {
        ReflectionHelpers.callInstanceMethod(from, "onActivityResult", ClassParameter.from(int.class, start.requestCode),
                ClassParameter.from(int.class, shadowOf(screen).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(screen).getResultIntent()));
        idle();
    }

    /** Logs user in through the LoginActivity of start. */
    public static LoginActivity loggedIn(IntentForResult start, String[] user) {
        LoginActivity login = open(start, LoginActivity.class);
        type(login, R.id.etPhone, user[0]);
        type(login, R.id.etPwd, user[1]);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs user in through the LoginActivity that from started, and hands its result back. */
    public static void logInAgain(Activity from, IntentForResult start, String[] user) {
        answer(from, start, loggedIn(start, user));
    }

    /** Taps row id, picks names (province, city, area; none: the default) in the SelectCityActivity it opens and hands the choice back. */
    public static IntentForResult region(Activity from, int id, String... names) {
        if (MyPreference.getInstance(RuntimeEnvironment.getApplication()).getArea().isEmpty()) {
            // the splash stores the region lists that the picker offers
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor(BackendTest::regionsStored);
        }
        from.findViewById(id).performClick();
        IntentForResult start = started(from, SelectCityActivity.class);
        SelectCityActivity picker = open(start, SelectCityActivity.class);
        int[] lists = {R.id.listview1, R.id.listview2, R.id.listview3};
        for (int i = 0; i < names.length; i++) {
            tap(picker.findViewById(lists[i]), names[i]);
        }
        titleRight(picker);
        answer(from, start, picker);
        return start;
    }

    /** Taps row id, picks value in the SelectPicPopupWindow it opens (null: takes what it shows) and hands the choice back. */
    public static IntentForResult choose(Activity from, int id, String value) {
        from.findViewById(id).performClick();
        IntentForResult start = started(from, SelectPicPopupWindow.class);
        SelectPicPopupWindow picker = open(start, SelectPicPopupWindow.class);
        ListView items = picker.findViewById(R.id.lv);
        for (int i = 0; i < items.getCount(); i++) {
            if (value.equals(items.getItemAtPosition(i))) {
                items.setItemChecked(i, true);
            }
        }
        picker.findViewById(R.id.btn_ok).performClick();
        answer(from, start, picker);
        return start;
    }

    /** Taps the grid or list item whose text is text (the entity's name, or its toString). */
    public static void tap(View view, String text) {
        AdapterView<?> list = (AdapterView<?>) view;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = ((ListAdapter) list.getAdapter()).getView(i, null, list);
            if (text.equals(textOf(item).trim()) || text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** The content of the latest popup. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the filter header under root, then taps the cells in the popup it shows. */
    public static void filter(View root, int header, String... cells) {
        root.findViewById(header).performClick();
        for (String cell : cells) {
            tap(popup().findViewById(R.id.gv), cell);
        }
        idle();
    }

    /** As filter(View, ...), under the screen's window. */
    public static void filter(Activity screen, int header, String... cells) {
        filter(screen.getWindow().getDecorView(), header, cells);
    }

    /** Taps the title bar's right button. */
    public static void titleRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.navigator_tv)).getChildAt(1).performClick();
    }

    /** Data rows of a list (without XListView's header and footer; SendGoodsListAdapter's footer too). */
    public static int rows(AdapterView<?> list) {
        if (list.getAdapter() == null) {
            return 0;
        }
        Adapter adapter = data(list);
        return adapter.getCount() > 0 && adapter instanceof SendGoodsListAdapter ? adapter.getCount() - 1 : adapter.getCount();
    }

    /** The view of data row i of a list. */
    public static View row(AdapterView<?> list, int i) {
        return data(list).getView(i, null, list);
    }

    /** The list's own adapter (inside XListView's header and footer). */
    private static Adapter data(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Whether the LoadingView under root covers its list with 暂无数据. */
    public static boolean noData(View root) {
        View loading = root.findViewById(R.id.main_loading_status);
        return loading.getVisibility() == View.VISIBLE && "暂无数据".equals(loadingText(loading));
    }

    /** As noData(View), under the screen's window. */
    public static boolean noData(Activity screen) {
        return noData(screen.getWindow().getDecorView());
    }

    /** The text a LoadingView shows. */
    public static String loadingText(View loading) {
        return ((TextView) ((ViewGroup) loading).getChildAt(1)).getText().toString();
    }

    /** The text of TextView id of the activity. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of TextView id under view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of all shown TextViews under view. */
    public static String textOf(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Puts text in EditText id of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /** Scrolls the list to its top, pulls it down past its header and lets go, as a finger does. */
    protected static void pull(XListView list) {
        list.scrollListBy(-10000);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
    }

    /** Whether the list's header shows a refresh under way. */
    protected static boolean refreshing(XListView list) {
        return textOf(list.getAdapter().getView(0, null, list)).contains("正在刷新");
    }

    /** The list's footer, whose first child is its 加载更多 row. */
    protected static ViewGroup footer(XListView list) {
        return (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** A pull refresh that fails (no server there) stops the list's refreshing header. */
    protected static void refreshFails(XListView list) {
        offline(true);
        pull(list);
        assertTrue(refreshing(list));
        waitFor(() -> !refreshing(list));
        offline(false);
    }

    /** Points the app at no server, or back at the stand-in. */
    protected static void offline(boolean off) {
        System.setProperty("shipper.host", off ? "http://127.0.0.1:1" : "http://127.0.0.1:" + server.port());
    }
}
