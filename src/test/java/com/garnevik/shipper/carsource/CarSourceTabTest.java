package com.garnevik.shipper.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnevik.shipper.BackendTest;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.MainActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceListAdapter;
import com.garnevik.shipper.fragment.CarSourceFragment;
import com.garnevik.shipper.me.MyFollowActivity;
import com.garnevik.shipper.view.xlistview.XListView;
import com.ixvivel.networkmodule.entity.CarInfoEntity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The 车源 tab: the filtered car-source list, calling a driver, his detail, following him and his position. */
public class CarSourceTabTest extends BackendTest {

    @Test
    public void eachFilterReloadsTheListWithThePickedIds() {
        CarSourceFragment cars = carSourceTab(openApp().get());
        XListView list = cars.getView().findViewById(R.id.listview);
        // The unfiltered list starts with six rows, and the first row is checked field by field.
        waitFor(() -> rows(list) == 6);
        View first = row(list, 0);
        assertEquals("合肥市瑶海区", text(first, R.id.tvAddrStart));
        assertEquals("南京市玄武区", text(first, R.id.tvAddrDest));
        assertEquals("平板车", text(first, R.id.tv_type));
        assertEquals("9.6米", text(first, R.id.tv_length));
        assertEquals("联系人：张建国", text(first, R.id.tvInfo));

        filter(cars.getView(), R.id.ly_startcity, "安徽省", "合肥市", "瑶海区");
        assertEquals("瑶海区", text(cars.getView(), R.id.tv_top_start));
        // An origin of 瑶海区 in 合肥市 leaves two of the six rows.
        waitFor(() -> rows(list) == 2);
        // 返回 climbs to the top, where it clears the origin (the label then reads 无锡)
        cars.getView().findViewById(R.id.ly_startcity).performClick();
        for (int level = 0; level < 3; level++) {
            popup().findViewById(R.id.tv_back).performClick();
        }
        assertEquals("无锡", text(cars.getView(), R.id.tv_top_start));
        waitFor(() -> rows(list) == 6);

        // Choosing 不限 at the city level keeps the province as the destination, so the label shows
        // 安徽省 and three rows match.
        filter(cars.getView(), R.id.ly_endcity, "安徽省", "不限");
        assertEquals("安徽省", text(cars.getView(), R.id.tv_top_end));
        waitFor(() -> rows(list) == 3);
        filter(cars.getView(), R.id.ly_carlength, "9.6米");
        assertEquals("9.6米", text(cars.getView(), R.id.tv_top_carlength));
        // The 9.6米 length filter combines with the destination 安徽省 and matches no row.
        waitFor(() -> noData(cars.getView()));
        // back at the provinces, 不限 means the whole country again
        cars.getView().findViewById(R.id.ly_endcity).performClick();
        popup().findViewById(R.id.tv_back).performClick();
        tap(popup().findViewById(R.id.gv), "不限");
        assertEquals("全国", text(cars.getView(), R.id.tv_top_end));
        // Once the destination is widened again, only the length filter remains, and it leaves one
        // row.
        waitFor(() -> !noData(cars.getView()) && rows(list) == 1);
        filter(cars.getView(), R.id.ly_cartype, "高栏");
        assertEquals("高栏", text(cars.getView(), R.id.tv_top_cartype));
        waitFor(() -> noData(cars.getView()));
        filter(cars.getView(), R.id.ly_cartype, "平板");
        waitFor(() -> !noData(cars.getView()));
        // The row counts run 6, 2, 6, 3, 0, 1, 0 and 1 across the filter changes; 高栏 empties the
        // list and 平板 brings back the single 9.6米 row.
        assertEquals(1, rows(list));
        assertEquals("9.6米", text(row(list, 0), R.id.tv_length));
    }

    @Test
    public void callADriverAfterLoggingInOrGrantingThePhone() {
        String[] user = newUser();
        MainActivity main = openApp().get();
        CarSourceFragment cars = carSourceTab(main);
        XListView list = cars.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 6);

        // While logged out, the phone icon opens LoginActivity instead of dialing.
        row(list, 0).findViewById(R.id.imgTel).performClick();
        IntentForResult login = started(main, LoginActivity.class);
        // Only the low 16 bits are compared, because a request started from a fragment carries
        // extra bits above the code it passed.
        assertEquals(5, login.requestCode & 0xffff);
        logInAgain(main, login, user);
        // After the login, the pending call goes ahead with the first row's number.
        assertEquals("tel:13955110001", shadowOf(main).getNextStartedActivity().getDataString());

        // logged in: the phone permission is asked for first, and granting it dials
        row(list, 2).findViewById(R.id.imgTel).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver the permission answer by itself, so the result is passed to
        // the activity by hand; 0 is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        assertEquals("授权成功", toast());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13955110002", dial.getDataString());
    }

    @Test
    public void denyingThePhoneStillOpensTheDialer() {
        String[] user = newUser();
        app().setStringValue("user_id", user[3]);
        app().setStringValue("access_token", user[2]);
        MainActivity main = openApp().get();
        XListView list = carSourceTab(main).getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 6);
        row(list, 2).findViewById(R.id.imgTel).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {-1});
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13955110002", dial.getDataString());
    }

    @Test
    public void aProvinceLeftWithoutACityIsOfferedAgainWithItsNeighbours() {
        CarSourceFragment cars = carSourceTab(openApp().get());
        // For each header, tapping 安徽省 and dismissing the popup leaves a province chosen without a
        // city; reopening the popup must still let 江苏省 → 南京市 → 玄武区 be picked.
        for (int header : new int[] {R.id.ly_startcity, R.id.ly_endcity}) {
            cars.getView().findViewById(header).performClick();
            tap(popup().findViewById(R.id.gv), "安徽省");
            popup().findViewById(R.id.btn_dismiss).performClick();
            filter(cars.getView(), header, "江苏省", "南京市", "玄武区");
        }
        assertEquals("玄武区", text(cars.getView(), R.id.tv_top_start));
        assertEquals("玄武区", text(cars.getView(), R.id.tv_top_end));
    }

    @Test
    public void aRecycledRowShowsNeitherThePhotoNorTheLengthOfTheVehicleBefore() throws Exception {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        ObjectMapper json = new ObjectMapper();
        CarSourceListAdapter adapter = new CarSourceListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                json.readValue("{\"avatar\":\"http://static.shipper.example/avatar/60001.jpg\",\"truck_length\":\"9.6米\"}", CarInfoEntity.class),
                json.readValue("{\"avatar\":\"\",\"truck_length\":\"\"}", CarInfoEntity.class)), null);
        // Row 0's view is passed back as the convertView for row 1, whose avatar and length are
        // empty, so the row must show row 1's own empty values rather than row 0's.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.tv_length));
        // The placeholder image is checked through the resource id its drawable was created from.
        assertEquals(R.drawable.icon_avator, shadowOf(((ImageView) row.findViewById(R.id.imgAvatar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDetailThatFailsToLoadSaysWhyAndLeavesTheScreenFree() {
        String[] user = newUser();
        app().setStringValue("user_id", user[3]);
        app().setStringValue("access_token", user[2]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class);
        intent.putExtra("id", "90099");
        intent.putExtra("uid", "60001");
        Robolectric.buildActivity(DriverDetailActivity.class, intent).setup();
        waitFor(() -> "未找到该车辆".equals(toast()));
        // After the error, the latest dialog shown must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void driverDetailWithHisCarsAndLinesAfterLoggingInAgain() {
        String[] user = newUser();
        MainActivity main = openApp().get();
        CarSourceFragment cars = carSourceTab(main);
        XListView list = cars.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 6);
        tapRow(list, 0);
        // While logged out, tapping a row asks for login with request code 4, masked in the same
        // way as above.
        assertEquals(4, started(main, LoginActivity.class).requestCode & 0xffff);

        app().setStringValue("user_id", user[3]);
        app().setStringValue("access_token", "expired");
        tapRow(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("90001", opened.getStringExtra("id"));
        assertEquals("60001", opened.getStringExtra("uid"));
        DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class, opened).setup().get();
        IntentForResult login = started(detail, LoginActivity.class);
        assertEquals(0, login.requestCode);
        assertEquals("invalid_token", toast());
        logInAgain(detail, login, user);
        waitFor(() -> "张建国".equals(text(detail, R.id.tv_name)));

        // The mobile number arrives masked in the middle.
        assertEquals("139****001", text(detail, R.id.tv_mobile));
        assertEquals("2016年04月注册", text(detail, R.id.tv_regtime));
        // his deals count every test's shipments sent to him
        assertTrue(text(detail, R.id.tv_tradenum).matches("\\d+单"));
        assertEquals("皖A52011", text(detail, R.id.tv_carnum));
        // The car age is computed from 2015-06-01 and today's date, so the expectation stays right
        // as the years pass.
        assertEquals(Period.between(LocalDate.parse("2015-06-01"), LocalDate.now()).getYears() + "年车龄", text(detail, R.id.tv_carage));
        assertEquals("9.6米/平板车", text(detail, R.id.tv_carinfo));
        // Formatting the fixed millis here with the same pattern keeps the check independent of
        // the JVM's time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1718006400000L)), text(detail, R.id.tv_loctime));
        assertEquals("安徽省合肥市瑶海区长江东路", text(detail, R.id.tv_addr));
        ListView lines = detail.findViewById(R.id.lv);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals("合肥市庐阳区", text(line, R.id.tvAddrStart));
        assertEquals("杭州市西湖区", text(line, R.id.tvAddrDest));

        // his other car is behind 显示更多
        ListView more = detail.findViewById(R.id.lv1);
        // The second car list stays hidden until 显示更多 is tapped; a second tap hides it again and
        // restores the label.
        assertEquals(View.GONE, more.getVisibility());
        detail.findViewById(R.id.ly_showmore).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("收起更多", text(detail, R.id.tv_tips));
        assertEquals(1, more.getAdapter().getCount());
        assertEquals("皖A52012", text(more.getAdapter().getView(0, null, more), R.id.tv_carnum));
        detail.findViewById(R.id.ly_showmore).performClick();
        assertEquals("显示更多", text(detail, R.id.tv_tips));
    }

    @Test
    public void followAndUnfollowFromTheDetailAsTheFollowListShows() {
        String[] user = newUser();
        app().setStringValue("user_id", user[3]);
        app().setStringValue("access_token", user[2]);
        // The fresh user starts out not following car 90003 of driver 60002.
        DriverDetailActivity detail = detail("90003", "60002");
        assertEquals("关注", titleRightText(detail));
        titleRight(detail);
        waitFor(() -> "关注成功".equals(toast()));
        assertEquals("取消关注", titleRightText(detail));
        assertEquals("李卫东", followed());
        assertEquals("取消关注", titleRightText(detail("90003", "60002")));

        titleRight(detail);
        waitFor(() -> "取消关注成功".equals(toast()));
        assertEquals("关注", titleRightText(detail));
        // After unfollowing, 我的车场 lists nobody and followed returns null.
        assertEquals(null, followed());
    }

    @Test
    public void theDriversPositionOrNoneWhenHeReportedNone() {
        String[] user = newUser();
        app().setStringValue("user_id", user[3]);
        app().setStringValue("access_token", user[2]);
        DriverDetailActivity detail = detail("90004", "60003");
        detail.findViewById(R.id.tv_loc).performClick();
        // OverlayDemo is built from the intent the detail started; the coordinates appear with
        // four decimals.
        OverlayDemo map = Robolectric.buildActivity(OverlayDemo.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("浙江省杭州市西湖区文三路", text(map, R.id.tvAddress));
        assertEquals("经度：120.1300    纬度：30.2592", text(map, R.id.tv_location));

        // Driver 60005 reported no position, so the map screen shows 暂无位置信息; this one is opened
        // from ly_loc rather than tv_loc.
        DriverDetailActivity nowhere = detail("90006", "60005");
        nowhere.findViewById(R.id.ly_loc).performClick();
        OverlayDemo none = Robolectric.buildActivity(OverlayDemo.class, shadowOf(nowhere).getNextStartedActivity()).setup().get();
        assertEquals("暂无位置信息", text(none, R.id.tvAddress));
    }

    // ---- helpers

    private static CarSourceFragment carSourceTab(MainActivity main) {
        // Index 1 is the second tab; idling lets the fragment transaction run before the fragment
        // is looked up.
        MainActivity.mTabHost.setCurrentTab(1);
        idle();
        return fragment(main, CarSourceFragment.class);
    }

    /** The driver detail of car id and driver uid, loaded. */
    private static DriverDetailActivity detail(String id, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("uid", uid);
        DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class, intent).setup().get();
        // Loaded here means the title's right button is visible with text, so the follow tests can
        // read 关注 or 取消关注 at once.
        waitFor(() -> titleRightText(detail).length() > 0);
        return detail;
    }

    /** The name on the only row of 我的车场 (MyFollowActivity), or null when it lists nobody. */
    private static String followed() {
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        XListView list = follows.findViewById(R.id.listview);
        View loading = follows.findViewById(R.id.main_loading_status);
        // Stops on whichever comes first: a row, the 暂无数据 loading text or the 没有数据 toast. An empty
        // follow list may end in either of the last two.
        waitFor(() -> rows(list) > 0 || "暂无数据".equals(loadingText(loading)) || "没有数据".equals(toast()));
        return rows(list) == 0 ? null : text(row(list, 0), R.id.tvAddrStart);
    }

    /** Taps row i of the list as the user does (the list counts its header first). */
    private static void tapRow(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        // With one header, row 0 is position 1; the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String titleRightText(Activity activity) {
        // Child 1 of navigator_tv is the right button's group, and its own child 1 holds the text;
        // a hidden button reads as an empty string.
        ViewGroup button = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigator_tv)).getChildAt(1);
        return button.getVisibility() == View.VISIBLE ? ((TextView) button.getChildAt(1)).getText().toString() : "";
    }
}
