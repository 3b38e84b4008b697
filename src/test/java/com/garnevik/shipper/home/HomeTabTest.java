/*
 * Robolectric tests for the home tab: shipping in progress, its history, publishing, sending to a
 * driver, driver search and the owner profile, all run against the backend that BackendTest
 * provides. Each test logs a user in or creates one, seeds data through the network module's Bll
 * classes, builds real activities from the intents the app starts, taps views, and checks toasts,
 * list rows, extras and stored records. An expired login is made by overwriting the stored
 * access_token; the screen is then expected to start LoginActivity for a result, which helpers
 * such as logInAgain or answer complete. Requests run asynchronously, so list checks go through
 * waitFor, and answered and offline hook the shared AppApplication.requestQueue to count or force
 * failed requests.
 */
package com.garnevik.shipper.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.MainActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.carsource.DriverDetailActivity;
import com.garnevik.shipper.me.MyOrderActivity;
import com.garnevik.shipper.server.ShipperServer;
import com.garnevik.shipper.view.xlistview.XListView;
import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The 首页 tab: my shipments in progress and their history, publishing, sending to drivers, finding a driver, owners. */
public class HomeTabTest extends BackendTest {

    @Test
    public void publishAShipmentWithItsPickersAndSeeItAfterARefresh() {
        // logged out, 发货 asks for a login first (code 4)
        String[] user = newUser();
        MainActivity main = openApp().get();
        ShippingFragment shipping = fragment(main, ShippingFragment.class);
        // The new user has no shipments yet, so the empty-state layout is visible before any
        // login.
        assertEquals(View.VISIBLE, shipping.getView().findViewById(R.id.ly_nodata).getVisibility());
        shipping.getView().findViewById(R.id.btn_send).performClick();
        IntentForResult firstLogin = started(main, LoginActivity.class);
        // A request code from a fragment is carried in the low 16 bits, with the fragment's index
        // in the higher bits, so masking with 0xffff recovers the fragment's own code.
        assertEquals(4, firstLogin.requestCode & 0xffff);
        loggedIn(firstLogin, user);
        shipping.getView().findViewById(R.id.btn_send).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; it is rebuilt here as
        // a real SendGoodsActivity so the form can be driven.
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // the checks, in order, each cleared through its picker (车长 and 车型 are checked by their picker)
        send.findViewById(R.id.tv_sed).performClick();
        // Each tap of the send button checks the fields in a fixed order and stops at the first
        // missing one, so each toast names exactly the field just before the one filled in next.
        assertEquals("请选择始发地", toast());
        IntentForResult origin = region(send, R.id.ly_startcity, "安徽省", "合肥市", "庐阳区");
        // The origin, destination and car pickers use request codes 0, 1 and 2, which is how the
        // form tells in onActivityResult which field is being answered.
        assertEquals(0, origin.requestCode);
        assertEquals("始发地", origin.intent.getStringExtra("title"));
        assertEquals("庐阳区", text(send, R.id.tv_startzone));
        send.findViewById(R.id.tv_sed).performClick();
        assertEquals("请选择目的地", toast());
        IntentForResult destination = region(send, R.id.ly_endcity, "江苏省", "南京市", "玄武区");
        assertEquals(1, destination.requestCode);
        assertEquals("目的地", destination.intent.getStringExtra("title"));
        send.findViewById(R.id.tv_sed).performClick();
        assertEquals("请选择车长", toast());
        carLengthAndType(send, "9.6米", "平板");
        assertEquals("9.6米", text(send, R.id.tv_carlength));
        assertEquals("平板", text(send, R.id.tv_cartype));
        send.findViewById(R.id.tv_sed).performClick();
        assertEquals("请输入重量", toast());
        type(send, R.id.et_weight, "18");
        send.findViewById(R.id.tv_sed).performClick();
        assertEquals("请输入体积", toast());
        type(send, R.id.et_volume, "40");
        type(send, R.id.et_name, "钢材");
        // choose returns the started picker request; the same picker is reached from two fields
        // with different pv_type values, 23 here and 33 for the date below.
        assertEquals(23, choose(send, R.id.ly_type, "两装一卸").intent.getIntExtra("pv_type", 0));
        assertEquals("两装一卸", text(send, R.id.tv_type));
        // the date picker opens on today
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(33, choose(send, R.id.ly_time, null).intent.getIntExtra("pv_type", 0));
        assertEquals(today, text(send, R.id.tv_time));
        send.findViewById(R.id.tv_location).performClick();
        // Only the class name of the started search screen is checked; it is started without
        // waiting for a result.
        assertEquals(SearchDriverActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        // an expired login is renewed (through the origin picker's request code) and the second tap publishes
        app().setStringValue("access_token", "expired");
        send.findViewById(R.id.tv_sed).performClick();
        IntentForResult login = started(send, LoginActivity.class);
        assertEquals(0, login.requestCode);
        assertEquals("发布失败，请重新登录", toast());
        logInAgain(send, login, user);
        // Coming back from login on code 0 must not be taken as an origin answer: the chosen zone
        // is still shown.
        assertEquals("庐阳区", text(send, R.id.tv_startzone));
        send.findViewById(R.id.tv_sed).performClick();
        // Publishing is asynchronous; on success the activity finishes itself with RESULT_OK.
        waitFor(send::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // The stored record, not the screen, is checked: the load type from the picker and the
        // start time, which is the picked day with " 00:00" appended.
        Map<String, Object> sent = shipments(user[3]).get(0);
        assertEquals(3, sent.get("zx_type"));
        assertEquals(today + " 00:00", sent.get("start_time"));

        // the list shows it once it is pulled to refresh
        XListView list = shipping.getView().findViewById(R.id.listview);
        assertEquals(0, rows(list));
        shipping.onRefresh();
        waitFor(() -> rows(list) > 0);
        View row = row(list, 0);
        assertEquals("合肥市庐阳区", text(row, R.id.tv1));
        assertEquals("南京市玄武区", text(row, R.id.tv11));
        // The row joins length, type and weight with 吨, for 9.6米, 平板 and 18 giving 9.6米平板/18吨.
        assertEquals("9.6米平板/18吨", text(row, R.id.tv2));
        assertEquals(View.GONE, shipping.getView().findViewById(R.id.ly_nodata).getVisibility());
    }

    @Test
    public void resendAndDeleteAfterConfirmingWithLoginWhenExpired() {
        String[] user = logIn();
        publish(user, "钢材", 98, 934);
        publish(user, "水泥", 99, 990);
        // The list still loads with the replaced token; only the delete and resend below are
        // refused and sent to login.
        app().setStringValue("access_token", "expired");
        MainActivity main = openApp().get();
        ShippingFragment shipping = fragment(main, ShippingFragment.class);
        XListView list = shipping.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        // The list is newest first, so row 0 is the second shipment published.
        assertEquals("芜湖市镜湖区", text(row(list, 0), R.id.tv1));

        row(list, 1).findViewById(R.id.tv_del).performClick();
        confirm("删除提醒", "确定要删除该订单吗？");
        IntentForResult login = started(main, LoginActivity.class);
        // Delete is handled by the fragment, hence the masked code 3.
        assertEquals(3, login.requestCode & 0xffff);
        assertEquals("删除失败，请重新登录", toast());
        logInAgain(main, login, user);

        // cancelling sends nothing; confirming resends the older one, which then comes first
        row(list, 1).findViewById(R.id.tv_resend).performClick();
        // The negative button only dismisses; nothing is sent, so the next tap is on the same row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(list, 1).findViewById(R.id.tv_resend).performClick();
        confirm("重发提醒", "确定要重发该订单吗？");
        // A resend makes the older shipment the newest, so it moves to row 0.
        waitFor(() -> "重发成功".equals(toast()) && "合肥市瑶海区".equals(text(row(list, 0), R.id.tv1)));
        assertEquals(2, rows(list));

        // Both remaining rows are deleted from the top; expected is copied because the lambda
        // needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            row(list, 0).findViewById(R.id.tv_del).performClick();
            confirm("删除提醒", "确定要删除该订单吗？");
            int expected = left;
            waitFor(() -> "删除成功".equals(toast()) && rows(list) == expected);
            // The previous 删除成功 toast is cleared so the next wait cannot match it before the
            // second delete has been answered.
            ShadowToast.reset();
        }
        assertEquals(View.VISIBLE, shipping.getView().findViewById(R.id.ly_nodata).getVisibility());
    }

    @Test
    public void sendAShipmentToAFollowedDriverAndSeeItAmongMyOrders() {
        String[] user = logIn();
        Answer followed = new Answer();
        // The follow is created directly through FollowBll with the user's token and id, so driver
        // 60002 appears among the followed drivers the send screen lists.
        new FollowBll(AppApplication.requestQueue).addFollow(user[2], new RqAddFollowEntity(user[3], "60002"), followed);
        followed.ok();
        publish(user, "钢材", 98, 934);
        MainActivity main = openApp().get();

        // the top button needs a login first
        app().setStringValue("user_id", "");
        main.findViewById(R.id.tv_sendtodriver).performClick();
        assertEquals(4, started(main, LoginActivity.class).requestCode & 0xffff);
        app().setStringValue("user_id", user[3]);

        ShippingFragment shipping = fragment(main, ShippingFragment.class);
        XListView list = shipping.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.tv_sendtodriver).performClick();
        // Taken before the token is replaced, so the send screen is built from the row's own
        // intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        // an expired login: the list asks for a new one and reloads on coming back
        app().setStringValue("access_token", "expired");
        ActivityController<SendToDriverActivity> screen = Robolectric.buildActivity(SendToDriverActivity.class, opened).setup();
        SendToDriverActivity choose = screen.get();
        // The send screen asks for a login as soon as it is created; after answering it, the
        // lifecycle is cycled through restart so the list loads on coming back.
        IntentForResult login = started(choose, LoginActivity.class);
        assertEquals("请重新登录", toast());
        answer(choose, login, loggedIn(login, user));
        screen.pause().stop().restart().start().resume();
        XListView drivers = choose.findViewById(R.id.listview);
        waitFor(() -> rows(drivers) == 1);
        // The driver row shows the driver's name in tvAddrStart and truck plate, type and length
        // in tvInfo.
        assertEquals("李卫东", text(row(drivers, 0), R.id.tvAddrStart));
        assertEquals("苏A33021 高栏车 13米", text(row(drivers, 0), R.id.tvInfo));

        // titleRight taps the title bar's right-hand action; with no driver chosen it only shows a
        // toast.
        titleRight(choose);
        assertEquals("请选择司机", toast());
        row(drivers, 0).findViewById(R.id.tv_cancel).performClick();
        // Tapping a row's button marks that driver chosen and changes its label.
        assertEquals("已选择", text(row(drivers, 0), R.id.tv_cancel));
        titleRight(choose);
        waitFor(choose::isFinishing);
        assertEquals("发送成功", toast());

        // A freshly built orders screen lists the shipment just sent, origin and destination
        // joined by an arrow.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        XListView sent = orders.findViewById(R.id.listview);
        waitFor(() -> rows(sent) == 1);
        assertEquals("合肥市瑶海区 → 南京市玄武区", text(row(sent, 0), R.id.tvAddress));
    }

    @Test
    public void findADriverByMobileThenOpenHisDetailOrDialHim() {
        String[] user = logIn();
        publish(user, "钢材", 98, 934);
        // The token is replaced before the screen opens, so the first search that reaches the
        // backend asks for a login.
        app().setStringValue("access_token", "expired");
        MainActivity main = openApp().get();
        ShippingFragment shipping = fragment(main, ShippingFragment.class);
        XListView list = shipping.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.ly_loc).performClick();
        SearchDriverActivity search = Robolectric.buildActivity(SearchDriverActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Ten digits are rejected on the device with a toast; the eleven-digit number that follows
        // is sent and, with the replaced token, leads to login with code 0.
        search(search, "1395511000");
        assertEquals("手机号格式不正确", toast());
        search(search, "13955110001");
        IntentForResult login = started(search, LoginActivity.class);
        assertEquals(0, login.requestCode);
        logInAgain(search, login, user);
        // An unknown but well-formed number is answered with a toast and leaves the card as it
        // was.
        search(search, "13900000000");
        waitFor(() -> "未找到该司机".equals(toast()));
        search(search, "13955110001");
        View card = search.findViewById(R.id.ly);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("张建国", text(search, R.id.tvName));
        assertEquals("皖A52011 平板车 9.6米", text(search, R.id.tvInfo));
        // The position line is the reported time formatted as MM-dd in the default time zone, then
        // the address, so the expectation matches in any zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(1718006400000L)) + " 安徽省合肥市瑶海区长江东路", text(search, R.id.tv_loc));

        card.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DriverDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card passes the driver record's id and the driver's user id as extras.
        assertEquals("90001", detail.getStringExtra("id"));
        assertEquals("60001", detail.getStringExtra("uid"));

        // the call icon asks for CALL_PHONE first: denied, the dialer opens all the same; granted, it dials
        search.findViewById(R.id.ivCall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        deny(search, shadowOf(search).getLastRequestedPermission());
        assertEquals("tel:13955110001", shadowOf(search).getNextStartedActivity().getDataString());
        // Granted before the tap, no request is made and ACTION_DIAL starts at once.
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        search.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13955110001", dial.getDataString());

        // the keyboard's search key; a driver without truck or position keeps nothing of the last card
        List<Map<String, Object>> trucks = server.seedList("driver_trucks");
        Map<String, Object> truck = ShipperServer.find(trucks, "userid", "60005");
        int at = trucks.indexOf(truck);
        trucks.remove(truck);
        try {
            EditText field = search.findViewById(R.id.et);
            field.setText("13605710005");
            // onEditorAction with IME_ACTION_SEARCH takes the keyboard's search-key path, unlike
            // the Enter key that search() sends.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> "陈永刚".equals(text(search, R.id.tvName)));
        } finally {
            trucks.add(at, truck);
        }
        // Info and position are blanked rather than left with the previous driver's values.
        assertEquals("", text(search, R.id.tvInfo));
        assertEquals("", text(search, R.id.tv_loc));
    }

    @Test
    public void browseTheHistoryWithItsFiltersThenCallOrViewTheOwner() {
        String[] user = logIn();
        // a 高栏 shipment: the history lists every truck type
        publish(user, "钢材", 98, 934, 2);
        Answer sentToDriver = new Answer();
        // one deal: the shipment goes to a driver
        String goodsId = String.valueOf(shipments(user[3]).get(0).get("id"));
        new GoodsSourceBll(AppApplication.requestQueue).sendToDriver(user[2],
                new RqSendToDriverEntitiy(goodsId, "60002"), sentToDriver);
        sentToDriver.ok();
        MainActivity main = openApp().get();
        // This radio button shows the history fragment; idle runs the looper so its transaction
        // and first load take place.
        main.findViewById(R.id.rb_transport_concrete).performClick();
        idle();
        SendGoodsHistoryFragment history = fragment(main, SendGoodsHistoryFragment.class);
        XListView list = history.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("合肥市瑶海区", text(row, R.id.tvAddrStart));
        assertEquals("南京市玄武区", text(row, R.id.tvAddrDest));

        // the filters change their labels and reload
        filter(history.getView(), R.id.ly_startcity, "安徽省", "合肥市", "瑶海区");
        assertEquals("瑶海区", text(history.getView(), R.id.tv_top_start));
        history.getView().findViewById(R.id.ly_carlength).performClick();
        tap(popup().findViewById(R.id.lv), "今天");
        assertEquals("今天", text(history.getView(), R.id.tv_top_carlength));

        // the owner's phone: CALL_PHONE is asked for; denying it opens the dialer, granting it dials
        row(list, 0).findViewById(R.id.imgTel).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        deny(main, shadowOf(main).getLastRequestedPermission());
        assertEquals("tel:" + user[0], shadowOf(main).getNextStartedActivity().getDataString());
        // The tap requests the permission again; the grant is then delivered straight to
        // onRequestPermissionsResult with result 0, which is PERMISSION_GRANTED, and the screen
        // toasts and dials.
        row(list, 0).findViewById(R.id.imgTel).performClick();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {0});
        assertEquals("授权成功", toast());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:" + user[0], dial.getDataString());

        // the owner's avatar opens his profile: registration, counts and his special-line history
        row(list, 0).findViewById(R.id.imgAvatar).performClick();
        Intent owner = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsOwnerInfoActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals(user[3], owner.getStringExtra("good_owner_id"));
        // Replaced before the profile opens, so both of its requests are refused.
        app().setStringValue("access_token", "expired");
        GoodsOwnerInfoActivity info = Robolectric.buildActivity(GoodsOwnerInfoActivity.class, owner).setup().get();
        // the profile and its history page each ask for a login; one login answers both
        IntentForResult[] logins = {started(info, LoginActivity.class), started(info, LoginActivity.class)};
        assertEquals(0, logins[0].requestCode & 0xffff);
        assertEquals(0, logins[1].requestCode & 0xffff);
        LoginActivity again = loggedIn(logins[0], user);
        answer(info, logins[0], again);
        answer(info, logins[1], again);
        // One published shipment and one deal give counts of 1 and 1.
        waitFor(() -> text(info, R.id.tvTrafficGoodsNum).equals("1"));
        assertEquals("1", text(info, R.id.tvBusinessNum));
        // LocalDate.toString is yyyy-MM-dd; the user registered during this run, so the date is
        // today.
        assertEquals(LocalDate.now() + "注册", text(info, R.id.tvRegisterTime));
        ListView his = info.findViewById(R.id.lvSpecialTraffic);
        waitFor(() -> his.getAdapter() != null && his.getAdapter().getCount() == 1);
        // The history row joins length, type, weight and goods name with slashes.
        assertEquals("9.6米/高栏/18吨/钢材", text(his.getAdapter().getView(0, null, his), R.id.tvInfo));

        info.findViewById(R.id.rlBottomCall).performClick();
        assertEquals("tel:" + user[0], shadowOf(info).getNextStartedActivity().getDataString());

        // logged out, both callbacks ask for a login first
        app().setStringValue("user_id", "");
        row(list, 0).findViewById(R.id.imgTel).performClick();
        assertEquals(3, started(main, LoginActivity.class).requestCode & 0xffff);
        row(list, 0).findViewById(R.id.imgAvatar).performClick();
        assertEquals(4, started(main, LoginActivity.class).requestCode & 0xffff);
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndComingBackStartsFromPageOne() {
        String[] user = logIn();
        // 21 shipments are one more than the 20-row page, so a load-more brings exactly one row.
        for (int i = 0; i < 21; i++) {
            publish(user, "钢材" + i, 98, 934);
        }
        // the shipping list asks once, the history twice (at creation and at resume)
        int[] opened = answered("shipmentInfo");
        ActivityController<MainActivity> screen = openApp();
        MainActivity main = screen.get();
        ShippingFragment shipping = fragment(main, ShippingFragment.class);
        XListView list = shipping.getView().findViewById(R.id.listview);
        waitFor(() -> opened[0] == 3);
        assertEquals(20, rows(list));
        // The failed load-more must not advance the page: the next call asks for page 2 again and
        // yields 21 rows, not 20 or a duplicate.
        offline(1, shipping::onLoadMore);
        shipping.onLoadMore();
        waitFor(() -> rows(list) == 21);

        // the history shows page 1 once; a failed load-more is asked again
        main.findViewById(R.id.rb_transport_concrete).performClick();
        idle();
        SendGoodsHistoryFragment history = fragment(main, SendGoodsHistoryFragment.class);
        XListView his = history.getView().findViewById(R.id.listview);
        assertEquals(20, rows(his));
        offline(1, history::onLoadMore);
        history.onLoadMore();
        waitFor(() -> rows(his) == 21);
        // coming back reloads from page 1, and load-more goes on from there
        int asked = opened[0];
        screen.pause().resume();
        waitFor(() -> opened[0] == asked + 1);
        assertEquals(20, rows(his));
        history.onLoadMore();
        waitFor(() -> rows(his) == 21);
    }

    @Test
    public void theHistoryFiltersNarrowTheListAndLeavingWhileRequestsFailIsQuiet() {
        String[] user = logIn();
        publish(user, "钢材", 98, 934);
        publish(user, "水泥", 99, 990);
        ActivityController<MainActivity> screen = openApp();
        MainActivity main = screen.get();
        main.findViewById(R.id.rb_transport_concrete).performClick();
        idle();
        SendGoodsHistoryFragment history = fragment(main, SendGoodsHistoryFragment.class);
        XListView list = history.getView().findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        // Only one of the two shipments starts in that zone, so the reloaded list narrows to one
        // row.
        filter(history.getView(), R.id.ly_startcity, "安徽省", "芜湖市", "镜湖区");
        waitFor(() -> rows(list) == 1);
        assertEquals("芜湖市镜湖区", text(row(list, 0), R.id.tvAddrStart));
        // a province tapped and the popup closed: reopened on the provinces, a tap is a province again
        filter(history.getView(), R.id.ly_endcity, "江苏省");
        popup().findViewById(R.id.btn_dismiss).performClick();
        filter(history.getView(), R.id.ly_endcity, "江苏省", "南京市", "玄武区");
        assertEquals("玄武区", text(history.getView(), R.id.tv_top_end));
        waitFor(() -> rows(list) == 1);

        // the user leaves while both lists are asked for and the requests fail
        offline(2, () -> {
            fragment(main, ShippingFragment.class).onRefresh();
            history.onRefresh();
            screen.pause().stop().destroy();
        });
    }

    @Test
    public void anOwnerWithoutEntryDateHisConcreteHistoryAndLeavingBeforeTheAnswers() {
        String[] user = logIn();
        // Removing entry_date from the stored user leaves the registration line empty rather than
        // failing.
        ShipperServer.find(server.table("users"), "userid", user[3]).remove("entry_date");
        GoodsOwnerInfoActivity info = Robolectric.buildActivity(GoodsOwnerInfoActivity.class,
                new Intent(app(), GoodsOwnerInfoActivity.class).putExtra("good_owner_id", user[3])).setup().get();
        // The user published nothing, so the shipment count shows 0.
        waitFor(() -> text(info, R.id.tvTrafficGoodsNum).equals("0"));
        assertEquals("", text(info, R.id.tvRegisterTime));
        // CALL_PHONE denied: the dialer opens all the same
        info.findViewById(R.id.rlBottomCall).performClick();
        deny(info, shadowOf(info).getLastRequestedPermission());
        assertEquals("tel:" + user[0], shadowOf(info).getNextStartedActivity().getDataString());

        // the concrete history, on the profile of the owner it names
        Intent owner = new Intent(app(), GoodsOwnerInfoActivity.class).putExtra("good_owner_id", "50003");
        GoodsOwnerInfoActivity host = Robolectric.buildActivity(GoodsOwnerInfoActivity.class, owner).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodOwnerTrafficHistoryConcreteFragment()).commitNow();
        ListView concrete = host.findViewById(R.id.lvConcreteTraffic);
        // That owner has two concrete entries and one special-line entry.
        waitFor(() -> concrete.getAdapter() != null && concrete.getAdapter().getCount() == 2);
        ListView special = host.findViewById(R.id.lvSpecialTraffic);
        waitFor(() -> special.getAdapter() != null && special.getAdapter().getCount() == 1);
        // an entry's call bar: CALL_PHONE denied, the dialer opens all the same
        concrete.performItemClick(concrete.getAdapter().getView(0, null, concrete), 0, 0);
        ConcreteGoodsDetailActivity entry = open(host, ConcreteGoodsDetailActivity.class);
        waitFor(() -> text(entry, R.id.tvOwnerName).equals("吴晓峰"));
        entry.findViewById(R.id.rlBottomCall).performClick();
        deny(entry, shadowOf(entry).getLastRequestedPermission());
        assertEquals("tel:13757100303", shadowOf(entry).getNextStartedActivity().getDataString());

        // left before both histories fail on an expired login (the network holds the requests till then)
        app().setStringValue("access_token", "expired");
        int[] failed = answered("History");
        AppApplication.requestQueue.stop();
        ActivityController<GoodsOwnerInfoActivity> left = Robolectric.buildActivity(GoodsOwnerInfoActivity.class, owner).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodOwnerTrafficHistoryConcreteFragment()).commitNow();
        left.pause().stop().destroy();
        AppApplication.requestQueue.start();
        waitFor(() -> failed[0] == 2);
    }

    @Test
    public void openedOnASpecialLineEntryThePublishScreenPublishesNothingUntilSent() {
        logIn();
        // Counted from before creation, so the one detail load the screen sends for the entry is
        // seen.
        int[] detail = answered("shipmentDetail");
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class,
                new Intent(app(), SendGoodsActivity.class).putExtra("special_traffic_id", 80001)).setup().get();
        waitFor(() -> detail[0] == 1);
        // Loading the entry only fills the form: the screen stays open and no result is set, 0
        // being RESULT_CANCELED.
        assertFalse(send.isFinishing());
        assertEquals(0, shadowOf(send).getResultCode());
    }

    // ---- helpers

    /** Counts, from now on, the answered requests whose address contains path. */
    private static int[] answered(String path) {
        // A one-element array holds the count because the listener lambda cannot assign to a
        // local; the listener is never removed, so counting goes on for the rest of the queue's
        // life.
        int[] count = {0};
        // A plain substring match, so for example History counts every request whose URL contains
        // that word.
        AppApplication.requestQueue.addRequestFinishedListener(request -> count[0] += request.getUrl().contains(path) ? 1 : 0);
        return count;
    }

    /** Runs steps while the backend cannot be reached, until requests list requests have failed. */
    private static void offline(int requests, Runnable steps) {
        int[] failed = answered("127.0.0.1:1/");
        offline(true);
        try {
            steps.run();
            waitFor(() -> failed[0] >= requests);
        } finally {
            // Restored in finally so the backend is reachable again even when steps or the wait
            // throw.
            offline(false);
        }
    }

    /** Answers the permission request as Android does when the user denies it. */
    private static void deny(Activity screen, ShadowActivity.PermissionsRequest asked) {
        // Builds the result intent with the extras Activity reads for a permission answer, a
        // single PERMISSION_DENIED for the single permission requested.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        // dispatchRequestPermissionsResult is not public, so it is reached through
        // ReflectionHelpers, which runs the screen's own onRequestPermissionsResult path.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** The stand-in's record of user's shipments, newest last. */
    private static List<Map<String, Object>> shipments(String userId) {
        return ShipperServer.filter(server.table("shipments"), "userid", userId);
    }

    /** A shipment of user's from Hefei to Nanjing, 9.6米 平板, 18 t, published through the Bll. */
    private static void publish(String[] user, String name, int originCity, int originZone) {
        // Truck type 1 is used unless a caller passes another.
        publish(user, name, originCity, originZone, 1);
    }

    /** As publish(user, name, originCity, originZone), on a truck of type truckType. */
    private static void publish(String[] user, String name, int originCity, int originZone, int truckType) {
        Answer added = new Answer();
        // Published directly through GoodsSourceBll with the user's token, user[2], and id,
        // user[3]; only the name, origin city and zone and truck type vary between calls.
        new GoodsSourceBll(AppApplication.requestQueue).addGoodsSource(user[2], new RqAddGoodsEntity(user[3], name,
                originCity, 12, originZone, 80, 10, 800, "9.6米", truckType, "18", "40", "2024-07-01 00:00", 1, "", "", ""), added);
        added.ok();
    }

    /** SelectCarLengthAndTypeActivity: its checks, then length and type. */
    private static void carLengthAndType(Activity from, String length, String type) {
        from.findViewById(R.id.ly_carlengthandtype).performClick();
        IntentForResult start = started(from, SelectCarLengthAndTypeActivity.class);
        // Code 2 is what the form uses to route this picker's answer to its length and type
        // fields.
        assertEquals(2, start.requestCode);
        SelectCarLengthAndTypeActivity picker = Robolectric.buildActivity(SelectCarLengthAndTypeActivity.class, start.intent).setup().get();
        // The picker checks length before type, so each tap of OK shows the next missing choice.
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择车长", toast());
        tap(picker.findViewById(R.id.gv_carlength), length);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择车型", toast());
        tap(picker.findViewById(R.id.gv_cartype), type);
        picker.findViewById(R.id.tv_ok).performClick();
        // answer delivers the picker's result back to the form as onActivityResult would.
        answer(from, start, picker);
    }

    /** Types mobile in the search field and presses Enter. */
    private static void search(SearchDriverActivity search, String mobile) {
        EditText field = search.findViewById(R.id.et);
        field.setText(mobile);
        // Only ACTION_DOWN of Enter is sent; the screen's key listener starts the search on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Checks the latest dialog and taps its 确定. */
    private static void confirm(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // idle runs the work posted by the click, so the request it sends is already under way
        // when the caller waits.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aRecycledHistoryRowShowsNoDateOrTimeOfTheEntryBefore() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ListView parent = new ListView(context);
        org.codehaus.jackson.map.ObjectMapper json = new org.codehaus.jackson.map.ObjectMapper();
        com.garnevik.shipper.adapter.ConcreteHisListAdapter concrete = new com.garnevik.shipper.adapter.ConcreteHisListAdapter(context,
                java.util.Arrays.asList(json.readValue("{\"start_time\":\"2024-06-15 07:00\",\"end_time\":\"2024-06-30 18:00\","
                        + "\"entry_date\":\"2024-06-10 09:00:00\"}", com.ixvivel.networkmodule.entity.ConcreteTrafficListInfoEntity.class),
                        new com.ixvivel.networkmodule.entity.ConcreteTrafficListInfoEntity()));
        // Row 0's view, filled from an entry with dates, is passed back as the recycled view for
        // row 1, whose entity has none, so stale text would show up here.
        View row = concrete.getView(1, concrete.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.tvDate));
        assertEquals("", text(row, R.id.tvTime));
        // The special-line adapter is checked the same way, for its date only.
        com.garnevik.shipper.adapter.SpecialHisListAdapter special = new com.garnevik.shipper.adapter.SpecialHisListAdapter(context,
                java.util.Arrays.asList(json.readValue("{\"entry_date\":\"2024-06-10 09:00:00\"}",
                        com.ixvivel.networkmodule.entity.SpecialTrafficHistoryListInfoEntity.class),
                        new com.ixvivel.networkmodule.entity.SpecialTrafficHistoryListInfoEntity()));
        assertEquals("", text(special.getView(1, special.getView(0, null, parent), parent), R.id.tvDate));
    }
}
