/*
 * Robolectric tests that drive the app's 我的 tab through its entry rows and the screens they open.
 * Most tests seed data with the network module's Bll calls (each Answer checked with ok()), open
 * MainActivity on tab 3, tap a row, take the started intent with started(), and build that screen
 * with Robolectric. Robolectric does not run started activities or deliver their results on its
 * own, so each result is handed back with receiveResult. Overwriting the stored "access_token"
 * makes the next request fail, and logInAgain then completes the LoginActivity that the failing
 * screen opened. The login data shared between tests is a String array: index 0 is the mobile, 2
 * the token and 3 the user id.
 */
package com.garnevik.shipper.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.BackendTest;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.MainActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.server.ShipperServer;
import com.garnevik.shipper.updateservice.VersionUpdateService;
import com.garnevik.shipper.view.xlistview.XListView;
import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqBindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsListEntitiy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 我的 tab: profile, goods hall, follows, orders, sharing, messages, settings, waybills and bound trucks. */
public class MeTabTest extends BackendTest {

    /**
     * The hub opens with a broken token, so its first load fails and it must log in again before
     * any edit. Every later check reads a freshly loaded profile or the header, which shows the
     * edits reached the server.
     */
    @Test
    public void editNameCompanyAndIdNumberAndSeeTheNameInTheHeader() {
        logIn();
        ActivityController<MainActivity> main = meTab();
        ((AppApplication) main.get().getApplication()).setStringValue("access_token", "expired");
        main.get().findViewById(R.id.user_info_lay).performClick();
        UpdateUserinfoActivity hub = open(main.get(), UpdateUserinfoActivity.class);
        waitFor(() -> "获取个人信息失败，请重新登录".equals(toast()));
        logInAgain(hub);
        // The edits wait for the reloaded profile: busy() is true while the title bar's progress
        // circle is visible.
        waitFor(() -> !busy(hub));

        // An empty name is refused with a toast, and editText returns without handing a result
        // back, so the hub keeps its old value.
        editText(hub, R.id.llName, "", "请输入名字");
        editText(hub, R.id.llName, "陈经理", null);
        editText(hub, R.id.llCompanyName, "合肥快运有限公司", null);
        editText(hub, R.id.llCompanyAddr, "合肥市瑶海区站前路1号", null);
        // This number has 17 characters and is refused; the next one has 18, ending in X, and is
        // accepted.
        editText(hub, R.id.llIDNum, "34010219800101123", "请输入有效的身份证");
        editText(hub, R.id.llIDNum, "11010519491231002X", null);
        assertEquals("陈经理", text(hub, R.id.tvName));
        assertEquals("合肥市瑶海区站前路1号", text(hub, R.id.tvCompanyAddr));

        // A second profile screen loads from the server again, so these values prove storage, not
        // only the first hub's display.
        UpdateUserinfoActivity again = profile(main.get());
        assertEquals("陈经理", text(again, R.id.tvName));
        assertEquals("合肥快运有限公司", text(again, R.id.tvCompanyName));
        assertEquals("合肥市瑶海区站前路1号", text(again, R.id.tvCompanyAddr));
        assertEquals("11010519491231002X", text(again, R.id.tvIDNum));
        // Cycling the controller from pause to resume makes MainActivity show the stored name in
        // its header.
        main.pause().stop().restart().start().resume();
        assertEquals("陈经理", text(main.get(), R.id.name_tv));
    }

    @Test
    public void pickTheResidenceRegionAndKeepItThroughTheNextEdit() {
        logIn();
        ActivityController<MainActivity> main = meTab();
        UpdateUserinfoActivity hub = profile(main.get());
        hub.findViewById(R.id.llAddr).performClick();
        ShadowActivity.IntentForResult addrStart = started(hub, ModUserAddrActivity.class);
        ModUserAddrActivity addr = open(addrStart, ModUserAddrActivity.class);
        // Saving before any region is picked is refused with a toast.
        titleRight(addr);
        assertEquals("请选择所在地区", toast());
        // a partial pick returns only the levels tapped
        assertEquals(R.id.llAddrBig, region(addr, R.id.llAddrBig, "浙江省").requestCode);
        assertEquals("浙江省", text(addr, R.id.tvAddrBig));
        // Each pick replaces the one before, so the label joins only the latest levels: 江苏省 and
        // 南京市 give 江苏省南京市.
        region(addr, R.id.llAddrBig, "江苏省", "南京市");
        assertEquals("江苏省南京市", text(addr, R.id.tvAddrBig));
        region(addr, R.id.llAddrBig, "江苏省", "南京市", "玄武区");
        assertEquals("江苏省南京市玄武区", text(addr, R.id.tvAddrBig));
        ((EditText) addr.findViewById(R.id.etAddrDetail)).setText("北京东路1号");
        titleRight(addr);
        waitFor(addr::isFinishing);
        // The address screen's result is passed to the hub by hand, and tvAddress then joins the
        // region and the street.
        shadowOf(hub).receiveResult(addrStart.intent, Activity.RESULT_OK, shadowOf(addr).getResultIntent());
        assertEquals("江苏省南京市玄武区北京东路1号", text(hub, R.id.tvAddress));

        waitFor(() -> !busy(hub));
        // Saving the name after the address checks that this separate save leaves the region in
        // place.
        editText(hub, R.id.llName, "陈经理", null);
        UpdateUserinfoActivity again = profile(main.get());
        assertEquals("江苏省南京市玄武区北京东路1号", text(again, R.id.tvAddress));

        // a new street alone keeps the region
        again.findViewById(R.id.llAddr).performClick();
        // No result is handed back from this screen, so the street change can only show in a
        // freshly loaded profile if the address screen saved it to the server itself.
        ModUserAddrActivity street = open(again, ModUserAddrActivity.class);
        ((EditText) street.findViewById(R.id.etAddrDetail)).setText("中山路2号");
        titleRight(street);
        waitFor(street::isFinishing);
        assertEquals("江苏省南京市玄武区中山路2号", text(profile(main.get()), R.id.tvAddress));
    }

    @Test
    public void describeTheGoodsUsuallyShipped() {
        String[] user = logIn();
        UpdateUserinfoActivity hub = profile(meTab().get());
        hub.findViewById(R.id.llOftenGoods).performClick();
        ShadowActivity.IntentForResult goodsStart = started(hub, OftenGoodsActivity.class);
        // the profile could not load (no server): 提交 sends nothing over the stored region
        Map<String, Object> stored = ShipperServer.find(server.table("users"), "userid", user[3]);
        stored.put("province_id", 10);
        // The screen is built offline so its profile load fails, and it is put back online before
        // the submit, so the refusal comes from the missing profile, not from the network.
        offline(true);
        OftenGoodsActivity unloaded = Robolectric.buildActivity(OftenGoodsActivity.class, goodsStart.intent).setup().get();
        waitFor(() -> !busy(unloaded));
        offline(false);
        ((EditText) unloaded.findViewById(R.id.etGoodInfo)).setText("钢材");
        unloaded.findViewById(R.id.btnSubmit).performClick();
        assertEquals("个人资料未加载，请稍后再试", toast());
        // A second screen built from the same intent loads the profile, and its empty submit is
        // refused for the empty description instead.
        OftenGoodsActivity goods = Robolectric.buildActivity(OftenGoodsActivity.class, goodsStart.intent).setup().get();
        waitFor(() -> !busy(goods));
        goods.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请描述下您的常拉货物", toast());
        ((EditText) goods.findViewById(R.id.etGoodInfo)).setText("钢材 建材");
        goods.findViewById(R.id.btnSubmit).performClick();
        waitFor(goods::isFinishing);
        assertEquals("修改成功", toast());
        // The result is handed back as RESULT_CANCELED with no data, yet the hub shows the new
        // goods, so the hub must get the text without the result.
        shadowOf(hub).receiveResult(goodsStart.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "钢材 建材".equals(text(hub, R.id.tvOftenGoods)));
        assertEquals(10, stored.get("province_id"));
    }

    @Test
    public void waybillsConcreteOrdersAndFrequentRoutes() {
        // newUser() leaves the app logged out, so the menu row first opens LoginActivity, with
        // request code 2.
        String[] user = newUser();
        Answer ordered = new Answer();
        // One concrete order for goods 70002 is seeded, which the order list shows as its single
        // row.
        new TrafficBll(AppApplication.requestQueue).shipperOrder(user[2], new RqShipperOrderEntity(1, 70002, user[3]), ordered);
        ordered.ok();
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.traffic_manager_ray).performClick();
        logInOn(main.get(), 2, user[0]);
        TrafficManagerMenuActivity menu = open(main.get(), TrafficManagerMenuActivity.class);

        ((AppApplication) menu.getApplication()).setStringValue("access_token", "expired");
        menu.findViewById(R.id.llConcreteOrder).performClick();
        ConcreteOrderListActivity orders = open(menu, ConcreteOrderListActivity.class);
        waitFor(() -> "查询混凝运土输订单失败，请重新登录".equals(toast()));
        logInAgain(orders);
        AdapterView<?> orderList = orders.findViewById(R.id.listview);
        waitFor(() -> rows(orderList) == 1);
        assertEquals("合肥市瑶海区新站高铁片区工地", text(row(orderList, 0), R.id.tvAddress));

        menu.findViewById(R.id.llOftenRoute).performClick();
        MyOftenRouteListActivity routes = open(menu, MyOftenRouteListActivity.class);
        AdapterView<?> routeList = routes.findViewById(R.id.lvOftenRoute);
        // A new user has no frequent routes.
        assertEquals(0, rows(routeList));
        titleRight(routes);
        ShadowActivity.IntentForResult addStart = started(routes, AddOftenRouteActivity.class);
        AddOftenRouteActivity add = Robolectric.buildActivity(AddOftenRouteActivity.class, addStart.intent).setup().get();
        titleRight(add);
        assertEquals("请选择始发地和目的地", toast());
        // The start and destination pickers return request codes 0 and 1, and each button shows
        // only the last level picked.
        assertEquals(0, region(add, R.id.rbAddrStart, "安徽省", "合肥市", "瑶海区").requestCode);
        assertEquals(1, region(add, R.id.rbAddrDest, "江苏省", "南京市", "玄武区").requestCode);
        assertEquals("瑶海区", text(add, R.id.rbAddrStart));
        assertEquals("玄武区", text(add, R.id.rbAddrDest));
        // an expired token: log in again, and the next 添加 is sent with the new one
        ((AppApplication) add.getApplication()).setStringValue("access_token", "expired");
        titleRight(add);
        // The failed add shows the server's own error text as its toast.
        waitFor(() -> "invalid_token".equals(toast()));
        logInAgain(add);
        // This second tap carries the token stored by the new login and finishes the screen.
        titleRight(add);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // Handing back the add screen's own result code and data makes the route list reload and
        // show one row.
        shadowOf(routes).receiveResult(addStart.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows(routeList) == 1);
        // The row joins the start and destination names with a hyphen.
        assertEquals("安徽省合肥市瑶海区-江苏省南京市玄武区", text(row(routeList, 0), R.id.tv_text_ll));

        // The long-click listener is called directly; its dialog quotes the route, and the
        // positive button deletes it.
        routeList.getOnItemLongClickListener().onItemLongClick(routeList, row(routeList, 0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除 安徽省合肥市瑶海区-江苏省南京市玄武区 这条常跑路线吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(routeList) == 0);
    }

    @Test
    public void bindATruckByItsPlateAndCompleteItsData() {
        String[] user = newUser();
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.bind_truck_ray).performClick();
        // The bind row opens LoginActivity with request code 3.
        logInOn(main.get(), 3, user[0]);
        ActivityController<BindTruckListActivity> listController = Robolectric.buildActivity(BindTruckListActivity.class,
                started(main.get(), BindTruckListActivity.class).intent).setup();
        BindTruckListActivity list = listController.get();
        AdapterView<?> trucks = list.findViewById(R.id.listview);
        waitFor(() -> !busy(list));
        // With no trucks bound, the loading status view stays visible once loading ends.
        assertEquals(View.VISIBLE, list.findViewById(R.id.main_loading_status).getVisibility());

        titleRight(list);
        ShadowActivity.IntentForResult findStart = started(list, FindTruckByNumActivity.class);
        // The plate look-up and the truck data screen are both started with request code 1.
        assertEquals(1, findStart.requestCode);
        FindTruckByNumActivity find = Robolectric.buildActivity(FindTruckByNumActivity.class, findStart.intent).setup().get();
        EditText plate = find.findViewById(R.id.etCarNum);
        View next = find.findViewById(R.id.btnNextStep);
        next.performClick();
        assertEquals("请输入车牌号", toast());
        // A lowercase letter is refused; 皖A00000 passes the format check but is not found.
        plate.setText("皖a12345");
        next.performClick();
        assertEquals("请输入有效的车牌号，字母大写，不要有空格", toast());
        plate.setText("皖A00000");
        next.performClick();
        waitFor(() -> "未找到该车牌号的车辆".equals(toast()));

        // an expired token: log in again, and the look-up is sent again
        ((AppApplication) find.getApplication()).setStringValue("access_token", "expired");
        // A new look-up screen is built so its request goes out with the broken token.
        find = Robolectric.buildActivity(FindTruckByNumActivity.class, findStart.intent).setup().get();
        ((EditText) find.findViewById(R.id.etCarNum)).setText("皖A12345");
        find.findViewById(R.id.btnNextStep).performClick();
        waitFor(() -> "车牌号查询失败，请重新登录".equals(toast()));
        // After the new login the look-up goes on and starts TruckinfoActivity.
        logInAgain(find);

        ShadowActivity.IntentForResult infoStart = started(find, TruckinfoActivity.class);
        assertEquals(1, infoStart.requestCode);
        TruckinfoActivity info = open(infoStart, TruckinfoActivity.class);
        assertEquals("皖A12345", title(info));
        // The truck found by the server already carries the 9.6米 type value.
        assertEquals("9.6米", text(info, R.id.tvCarTypeValue));
        // An empty tonnage is refused before anything is sent.
        pickCompanyAndTonnage(info, "南京通远运输有限公司", "");
        assertEquals("请填写完整信息", toast());
        pickCompanyAndTonnage(info, "南京通远运输有限公司", "30");
        waitFor(info::isFinishing);
        assertEquals("修改成功", toast());
        // Handing the saved result to the look-up screen makes it finish with RESULT_OK.
        shadowOf(find).receiveResult(infoStart.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(find.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());

        // Restarting the list controller reloads it with the new truck.
        listController.pause().stop().restart().start().resume();
        waitFor(() -> rows(trucks) == 1);
        View row = row(trucks, 0);
        assertEquals("皖A12345", text(row, R.id.tvLicense));
        assertEquals("牵引车", text(row, R.id.tvCarType));
        assertEquals("吨位：", text(row, R.id.tvCarTypeName));
        // The typed 30 is shown with the 吨 unit added.
        assertEquals("30吨", text(row, R.id.tvCarTypeValue));
        assertEquals(View.GONE, list.findViewById(R.id.main_loading_status).getVisibility());

        // saved unchanged, the tonnage keeps its one unit
        trucks.performItemClick(row, 1, 0);
        TruckinfoActivity again = open(list, TruckinfoActivity.class);
        // The editor shows the stored tonnage without its unit.
        assertEquals("30", text(again, R.id.etCarTypeValue));
        // a length type takes a picked length, not the tonnage
        AdapterView<?> types = again.findViewById(R.id.gvTruckType);
        // Type 0 needs a picked length, so submitting without one is refused.
        types.getAdapter().getView(0, null, types).findViewById(R.id.llBg).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写完整信息", toast());
        // Type 8 is the 吨位 type used by pickCompanyAndTonnage.
        types.getAdapter().getView(8, null, types).findViewById(R.id.llBg).performClick();
        again.findViewById(R.id.btnSubmit).performClick();
        waitFor(again::isFinishing);
        // The server keeps 30吨: saving the unchanged value adds the unit only once.
        assertEquals("30吨", ShipperServer.filter(server.table("cars"), "userid", user[3]).get(0).get("car_type_value"));
    }

    @Test
    public void editABoundTrucksDataThenDeleteIt() {
        String[] user = logIn();
        Answer bound = new Answer();
        // The truck is bound directly through the Bll as size 大型, type value 13米, with two dates.
        new UserInfoBll(AppApplication.requestQueue).bindTruck(user[2], new RqBindTruckInfoEntity(user[3], "苏A66789", 1, 2, 1,
                "E2018002", "LFV2018002", "13米", "2025-06-10", "2018-06-10"), bound);
        bound.ok();
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.bind_truck_ray).performClick();
        ActivityController<BindTruckListActivity> listController = Robolectric.buildActivity(BindTruckListActivity.class,
                started(main.get(), BindTruckListActivity.class).intent).setup();
        BindTruckListActivity list = listController.get();
        AdapterView<?> trucks = list.findViewById(R.id.listview);
        waitFor(() -> rows(trucks) == 1);
        assertEquals("南京通远运输有限公司", text(row(trucks, 0), R.id.tvCompanyName));
        assertEquals("大型", text(row(trucks, 0), R.id.tvCarNumType));

        trucks.performItemClick(row(trucks, 0), 1, 0);
        ShadowActivity.IntentForResult infoStart = started(list, TruckinfoActivity.class);
        ((AppApplication) list.getApplication()).setStringValue("access_token", "expired");
        TruckinfoActivity info = open(infoStart, TruckinfoActivity.class);
        assertEquals("苏A66789", title(info));
        // The stored size 大型 preselects rbBig.
        assertTrue(((RadioButton) info.findViewById(R.id.rbBig)).isChecked());
        ((RadioButton) info.findViewById(R.id.rbSmall)).setChecked(true);
        // DatePicker months count from zero, so month 4 is May and gives 2019-05-20, and month 0
        // gives January, 2026-01-31.
        pickDate(info, R.id.llCheckinDate, 2019, 4, 20);
        pickDate(info, R.id.llInsuranceDate, 2026, 0, 31);
        assertEquals("2019-05-20", text(info, R.id.tvRegisterDate));
        ((EditText) info.findViewById(R.id.etFrameNum)).setText("LFV2019999");
        // The length picker is started with pv_type 24 in its intent.
        assertEquals(24, choose(info, R.id.tvCarTypeValue, "17.5米").intent.getIntExtra("pv_type", 0));
        assertEquals("17.5米", text(info, R.id.tvCarTypeValue));
        info.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "修改失败，请重新登录".equals(toast()));
        // After the new login the save completes without another tap on 提交.
        logInAgain(info);
        waitFor(info::isFinishing);
        assertEquals("修改成功", toast());
        // The result intent carries the new frame number.
        assertEquals("LFV2019999", shadowOf(info).getResultIntent().getStringExtra("frame_num"));

        listController.pause().stop().restart().start().resume();
        // The reloaded row shows 小型 once the changed size has been stored.
        waitFor(() -> "小型".equals(text(row(trucks, 0), R.id.tvCarNumType)));
        trucks.performItemClick(row(trucks, 0), 1, 0);
        TruckinfoActivity reopened = open(list, TruckinfoActivity.class);
        assertEquals("2019-05-20", text(reopened, R.id.tvRegisterDate));
        assertEquals("2026-01-31", text(reopened, R.id.tvInsuranceDate));
        assertEquals("LFV2019999", text(reopened, R.id.etFrameNum));
        assertEquals("17.5米", text(reopened, R.id.tvCarTypeValue));

        // Long-clicking asks to confirm with the plate; after the delete the list is empty and the
        // loading view shows 暂无数据.
        trucks.getOnItemLongClickListener().onItemLongClick(trucks, row(trucks, 0), 1, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除 苏A66789 这辆车吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        View loading = list.findViewById(R.id.main_loading_status);
        waitFor(() -> loading.getVisibility() == View.VISIBLE && !busy(list));
        assertEquals("暂无数据", loadingText(loading));
    }

    @Test
    public void goodsHallFiltersOpensTheGoodsAndCallsTheOwner() {
        logIn();
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.truck_manager_lay).performClick();
        MyGoodsRoomActivity room = open(main.get(), MyGoodsRoomActivity.class);
        AdapterView<?> goods = room.findViewById(R.id.listview);
        waitFor(() -> rows(goods) > 0);

        // a province picked and the popup closed: reopened, it offers provinces again
        filter(room, R.id.ly_startcity, "浙江省");
        // Dismissing after a province only resets the start picker to provinces.
        popup().findViewById(R.id.btn_dismiss).performClick();
        // Picking 不限 as the zone keeps the city: the top label shows 合肥市 and every row starts
        // there.
        filter(room, R.id.ly_startcity, "安徽省", "合肥市", "不限");
        assertEquals("合肥市", text(room, R.id.tv_top_start));
        waitFor(() -> rows(goods) > 0 && allRows(goods, R.id.tvAddrStart, "合肥市"));
        filter(room, R.id.ly_endcity, "浙江省");
        popup().findViewById(R.id.btn_dismiss).performClick();
        filter(room, R.id.ly_endcity, "江苏省", "南京市", "玄武区");
        filter(room, R.id.ly_carlength, "9.6米");
        filter(room, R.id.ly_cartype, "平板");
        // The car length and type are joined into each row's info text, in this order.
        waitFor(() -> rows(goods) > 0 && allRows(goods, R.id.tvInfo, "9.6米 | 平板 | ") && allRows(goods, R.id.tvAddrDest, "南京市玄武区"));
        // The row index found here is used again below, after the same filters are restored.
        int steel = rowWith(goods, R.id.tvGoodsOwner, "孙立平");
        assertEquals("9.6米 | 平板 | 18吨 | 钢材", text(row(goods, steel), R.id.tvInfo));

        // No goods match 冷藏, so the loading view appears with 暂无数据, and switching back to 平板 hides
        // it.
        filter(room, R.id.ly_cartype, "冷藏");
        View loading = room.findViewById(R.id.main_loading_status);
        waitFor(() -> loading.getVisibility() == View.VISIBLE && "暂无数据".equals(loadingText(loading)));
        filter(room, R.id.ly_cartype, "平板");
        waitFor(() -> loading.getVisibility() == View.GONE);

        // The click position is the row index plus one.
        goods.performItemClick(row(goods, steel), steel + 1, 0);
        SpecialGoodsDetailActivity detail = open(room, SpecialGoodsDetailActivity.class);
        // The detail screen loads the owner's mobile after it opens.
        waitFor(() -> "13805510101".equals(text(detail, R.id.tvOwnerMobile)));
        assertEquals("合肥市瑶海区 → 南京市玄武区", text(detail, R.id.tvRoute));
        assertEquals("18吨", text(detail, R.id.tvGoods));

        // CALL_PHONE is granted before the row's phone icon is tapped, and the started intent is
        // ACTION_DIAL with a tel: URI of the owner's mobile.
        shadowOf(room.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        row(goods, steel).findViewById(R.id.imgTel).performClick();
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13805510101", dial.getDataString());
    }

    @Test
    public void unfollowADriverInMyFollows() {
        String[] user = logIn();
        // Follows for driver ids 60001 and 60002 are seeded directly through the Bll.
        for (String driver : new String[] {"60001", "60002"}) {
            Answer followed = new Answer();
            new FollowBll(AppApplication.requestQueue).addFollow(user[2], new RqAddFollowEntity(user[3], driver), followed);
            followed.ok();
        }
        ActivityController<MainActivity> main = meTab();
        ((AppApplication) main.get().getApplication()).setStringValue("access_token", "expired");
        main.get().findViewById(R.id.traffic_order_ray).performClick();
        ActivityController<MyFollowActivity> controller = Robolectric.buildActivity(MyFollowActivity.class,
                started(main.get(), MyFollowActivity.class).intent).setup();
        MyFollowActivity follows = controller.get();
        waitFor(() -> "请重新登录".equals(toast()));
        logInAgain(follows);
        // After the new login, restarting the controller reloads the list with the stored token.
        controller.pause().stop().restart().start().resume();
        XListView list = follows.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 2);
        refreshFails(list);
        // The followed driver's name is shown in tvAddrStart.
        int zhang = rowWith(list, R.id.tvAddrStart, "张建国");
        assertEquals("皖A52011 平板车 9.6米", text(row(list, zhang), R.id.tvInfo));
        assertTrue(text(row(list, zhang), R.id.tv_loc).endsWith(" 安徽省合肥市瑶海区长江东路"));

        // tv_cancel unfollows this driver, and the list reloads to the remaining one.
        row(list, zhang).findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "取消关注成功".equals(toast()));
        waitFor(() -> rows(list) == 1);
        assertEquals("李卫东", text(row(list, 0), R.id.tvAddrStart));
        // the last one unfollowed, no row is left
        row(list, 0).findViewById(R.id.tv_cancel).performClick();
        // noData() is polled until the empty state shows, and the list then has no rows.
        waitFor(() -> noData(follows));
        assertEquals(0, rows(list));
    }

    @Test
    public void myOrdersAndMyMessagesShowAShipmentSentToADriver() {
        String[] user = logIn();
        ActivityController<MainActivity> main = meTab();
        AppApplication app = (AppApplication) main.get().getApplication();
        app.setStringValue("access_token", "expired");
        main.get().findViewById(R.id.my_message_ray).performClick();
        MyMessageListActivity messages = open(main.get(), MyMessageListActivity.class);
        // After the new login the list is empty, which the screen reports with the toast 没有数据.
        waitFor(() -> "获取推送消息失败，请重新登录".equals(toast()));
        logInAgain(messages);
        waitFor(() -> "没有数据".equals(toast()));

        // The seeded shipment uses the token stored by the new login.
        sendAShipmentToADriver(app.getStringValue("access_token"), user[3]);
        main.get().findViewById(R.id.my_message_ray).performClick();
        AdapterView<?> messageList = open(main.get(), MyMessageListActivity.class).findViewById(R.id.listview);
        waitFor(() -> rows(messageList) == 1);
        assertEquals("货源已发给司机", text(row(messageList, 0), R.id.tvAddress));
        // The message names the route and the driver 张建国.
        assertEquals("您的货源合肥市瑶海区→南京市玄武区已发给司机张建国", text(row(messageList, 0), R.id.tvInfo));

        main.get().findViewById(R.id.bill_manager_ray).performClick();
        AdapterView<?> orders = open(main.get(), MyOrderActivity.class).findViewById(R.id.listview);
        waitFor(() -> rows(orders) == 1);
        assertEquals("合肥市瑶海区 → 南京市玄武区", text(row(orders, 0), R.id.tvAddress));
    }

    @Test
    public void inviteFriendsHandsTheTextToTheShareSheet() {
        // Sharing needs no login; the chooser wraps an ACTION_SEND intent.
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.invite_friends_ray).performClick();
        Intent chooser = shadowOf(main.get().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.get().getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with main_software_info and contains share_software_web.
        assertTrue(text.startsWith(main.get().getString(R.string.main_software_info)));
        assertTrue(text.contains(main.get().getString(R.string.share_software_web)));
    }

    @Test
    public void settingsDownloadTheNewVersionLimitFeedbackAndClearTheCache() throws Exception {
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.set_ray).performClick();
        SetActivity set = open(main.get(), SetActivity.class);
        // The version label shows that a newer version was found.
        waitFor(() -> "发现最新版本".equals(text(set, R.id.version_info_tv)));

        // Robolectric does not run a service for bindService, so the shadow application is given
        // the binder of this created service to return when SetActivity binds
        // VersionUpdateService.
        ServiceController<VersionUpdateService> service = Robolectric.buildService(VersionUpdateService.class).create();
        shadowOf(set.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(set, VersionUpdateService.class), service.get().onBind(new Intent()));
        set.findViewById(R.id.version_check_lay).performClick();
        waitFor(() -> "下载完成".equals(toast()));
        // The install intent is started from the service, with the package archive MIME type, and
        // the file's bytes are compared with a fixed four-byte array.
        Intent install = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(new byte[] {'P', 'K', 3, 4}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        set.findViewById(R.id.feedbak_lay).performClick();
        FeedbackActivity feedback = open(set, FeedbackActivity.class);
        EditText words = feedback.findViewById(R.id.etFeedback);
        // A char array of 240 '\0' values, each replaced by 好, fills the box to its limit of 240.
        type(words, new String(new char[240]).replace('\0', '好'));
        assertEquals("240", text(feedback, R.id.tvCurTextNums));
        // One more character is refused with a toast, and the text stays at 240.
        type(words, "多");
        assertEquals("你输入的字数已经超过了限制！", toast());
        assertEquals(240, words.getText().length());
        // logged out, the stand-in refuses it and the screen stays; logged in, it is kept
        feedback.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "invalid_token".equals(toast()));
        assertTrue(!feedback.isFinishing());
        // After logging in, the same text is submitted again and kept under the user's id.
        String[] user = logIn();
        feedback.findViewById(R.id.btnSubmit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> kept = ShipperServer.filter(server.table("feedback"), "userid", user[3]).get(0);
        assertEquals(words.getText().toString(), kept.get("content"));

        set.findViewById(R.id.about_us_lay).performClick();
        assertEquals("关于我们", title(open(set, AboutUsActivity.class)));
        // a cached picture is gone after 清除缓存
        ImageLoader images = ImageLoader.getInstance();
        String url = "http://static.shipper.example/brand/1.png";
        // A bitmap is put in both the disk and memory caches, and 清除缓存 removes it from both.
        assertTrue(images.getDiskCache().save(url, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        images.getMemoryCache().put(url, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(images.getDiskCache().get(url).exists());
        set.findViewById(R.id.clear_cache_lay).performClick();
        assertEquals("清理成功", toast());
        assertTrue(!images.getDiskCache().get(url).exists());
        assertNull(images.getMemoryCache().get(url));
    }

    @Test
    public void messagesAndOrdersPageOnPastAnEmptyOrAFailedPage() {
        String[] user = logIn();
        List<XListView> lists = new ArrayList<>();
        // 芜湖市镜湖区 → 杭州市西湖区, out of the other tests' goods hall filters
        int[] route = {99, 12, 990, 90, 11, 900};
        // Twenty shipments and twenty orders fill a first page of 20 rows in each list.
        for (int i = 0; i < 20; i++) {
            sendAShipmentToADriver(user[2], user[3], route);
            order(user);
        }
        for (Class<? extends Activity> screen : Arrays.asList(MyMessageListActivity.class, MyOrderActivity.class,
                ConcreteOrderListActivity.class)) {
            // Each screen is built directly, without MainActivity.
            XListView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.listview);
            lists.add(list);
            waitFor(() -> rows(list) == 20);
            // an empty second page, then a pull refreshes
            footer(list).getChildAt(0).performClick();
            waitFor(() -> textOf(footer(list)).isEmpty());
            // A pull starts a refresh that ends with the same 20 rows.
            pull(list);
            assertTrue(refreshing(list));
            waitFor(() -> !refreshing(list) && rows(list) == 20);
        }
        // One more shipment and order means each second page now holds one row.
        sendAShipmentToADriver(user[2], user[3], route);
        order(user);
        for (XListView list : lists) {
            // a failed second page is asked for again
            offline(true);
            footer(list).getChildAt(0).performClick();
            waitFor(() -> textOf(footer(list)).contains("加载更多"));
            offline(false);
            footer(list).getChildAt(0).performClick();
            waitFor(() -> rows(list) == 21);
        }
    }

    // ---- helpers ----

    /** The app started at its launcher (which stores the regions the pickers offer), showing the 我的 tab. */
    private static ActivityController<MainActivity> meTab() {
        // openApp() starts the app at its launcher.
        ActivityController<MainActivity> controller = openApp();
        // mTabHost is static, so the tab is switched on the class field; tab 3 is 我的.
        MainActivity.mTabHost.setCurrentTab(3);
        // idle() lets the tab switch run before the controller is returned.
        idle();
        return controller;
    }

    /** The profile screen that the 个人资料 row opens, once it has loaded. */
    private static UpdateUserinfoActivity profile(MainActivity main) {
        main.findViewById(R.id.user_info_lay).performClick();
        UpdateUserinfoActivity hub = open(main, UpdateUserinfoActivity.class);
        waitFor(() -> !busy(hub));
        return hub;
    }

    /** Taps row on the profile hub, types text in the editor and saves; expects the toast, or else the saved result handed back. */
    private static void editText(UpdateUserinfoActivity hub, int row, String text, String expectedToast) {
        // The row starts the editor for a result, and the same start is used below to hand that
        // result back.
        hub.findViewById(row).performClick();
        ShadowActivity.IntentForResult start = started(hub, UpdateUserinfoSubActivitiy.class);
        UpdateUserinfoSubActivitiy editor = open(start, UpdateUserinfoSubActivitiy.class);
        ((EditText) editor.findViewById(R.id.etText)).setText(text);
        titleRight(editor);
        // With a toast expected, the editor is left open and no result is handed back.
        if (expectedToast != null) {
            assertEquals(expectedToast, toast());
            return;
        }
        waitFor(editor::isFinishing);
        shadowOf(hub).receiveResult(start.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Logs in again, as the user of the stored mobile, on the LoginActivity that screen opened. */
    private static void logInAgain(Activity screen) {
        // Request code -1 skips the code check, and the mobile is the one the app stored in
        // user_mobile.
        logInOn(screen, -1, ((AppApplication) screen.getApplication()).getStringValue("user_mobile"));
    }

    /**
     * Logs in as mobile on the LoginActivity that screen opened (with requestCode, unless -1) and hands the result back.
     * A fragment's request code is in the low 16 bits.
     */
    private static void logInOn(Activity screen, int requestCode, String mobile) {
        ShadowActivity.IntentForResult start = started(screen, LoginActivity.class);
        // An activity started from a fragment gets the fragment's index in the high 16 bits, so
        // only the low part is compared; for example 0x10002 & 0xffff gives 2.
        assertTrue(requestCode < 0 || requestCode == (start.requestCode & 0xffff));
        // Every login uses the password pass1234.
        logInAgain(screen, start, new String[] {mobile, "pass1234"});
    }

    /** On the truck data screen: the company from CompanyListActivity, type 牵引车 (吨位) with the tonnage typed, then 提交. */
    private static void pickCompanyAndTonnage(TruckinfoActivity info, String company, String tons) {
        info.findViewById(R.id.llCompanyName).performClick();
        ShadowActivity.IntentForResult start = started(info, CompanyListActivity.class);
        CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class, start.intent).setup().get();
        AdapterView<?> list = companies.findViewById(R.id.listview);
        // The adapter is set only after the company list has loaded.
        waitFor(() -> list.getAdapter() != null);
        // The loop clicks each row whose text matches, without stopping at the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (company.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_text_ll))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The company picker's result is handed back, and the truck screen then shows the company.
        shadowOf(info).receiveResult(start.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals(company, text(info, R.id.tvCompanyName));
        AdapterView<?> types = info.findViewById(R.id.gvTruckType);
        // Type 8 switches the value label to 吨位, so the typed text is taken as the tonnage.
        types.getAdapter().getView(8, null, types).findViewById(R.id.llBg).performClick();
        assertEquals("吨位", text(info, R.id.tvCarTypeName));
        ((EditText) info.findViewById(R.id.etCarTypeValue)).setText(tons);
        info.findViewById(R.id.btnSubmit).performClick();
    }

    private static String title(Activity screen) {
        // The navigator's third child is a group whose first child holds the title text; busy()
        // reads its second child.
        ViewGroup middle = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.navigator_tv)).getChildAt(2);
        return String.valueOf(((TextView) middle.getChildAt(0)).getText());
    }

    /** Whether every data row's text view id starts with prefix. */
    private static boolean allRows(AdapterView<?> list, int id, String prefix) {
        // An empty list gives true, so callers check rows(list) > 0 first.
        for (int i = 0; i < rows(list); i++) {
            if (!text(row(list, i), id).startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** The first data row whose text view id shows text. */
    private static int rowWith(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        // A missing row fails the test at once, with the missing text in the message.
        throw new AssertionError(text + " not listed");
    }

    /** Picks a date on the picker that the row of the truck data screen opens. */
    private static void pickDate(TruckinfoActivity info, int row, int year, int month, int day) {
        info.findViewById(row).performClick();
        ShadowActivity.IntentForResult start = started(info, SelectPicPopupWindow.class);
        // The date picker is built as an activity from the start intent, and its result goes back
        // through receiveResult.
        SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class, start.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(info).receiveResult(start.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Publishes a shipment 合肥市瑶海区 → 南京市玄武区 and sends it to the driver 张建国. */
    private static void sendAShipmentToADriver(String token, String userId) {
        // The default route ids, in the order the overload below reads them.
        sendAShipmentToADriver(token, userId, new int[] {98, 12, 934, 80, 10, 800});
    }

    /** As above, on route: origin city, province and zone ids, then the destination's. */
    private static void sendAShipmentToADriver(String token, String userId, int[] route) {
        // Three calls run in order: add the goods, list the user's goods to get an id, then send
        // them to driver 60001.
        GoodsSourceBll goods = new GoodsSourceBll(AppApplication.requestQueue);
        Answer added = new Answer();
        goods.addGoodsSource(token, new RqAddGoodsEntity(userId, "钢材", route[0], route[1], route[2], route[3], route[4], route[5], "9.6米", 1, "18", "40",
                "2024-07-01 00:00", 0, "", "", ""), added);
        added.ok();
        Answer mine = new Answer();
        // This asks for page 1 with 20 entries of this user's goods and takes the id of the first
        // entry listed.
        goods.getGoodsSourceList(new RqGetGoodsListEntity(userId, 1, 20, 0, 0, 0, 0, 0, 0, "不限", 0, 0), mine);
        String goodsId = mine.<RpGetSendGoodsListEntitiy>ok().getConcreteTrafficInfoEntities().get(0).getId();
        Answer sent = new Answer();
        goods.sendToDriver(token, new RqSendToDriverEntitiy(goodsId, "60001"), sent);
        sent.ok();
    }

    /** Orders the concrete goods 70002 for user. */
    private static void order(String[] user) {
        Answer ordered = new Answer();
        // The same order call that seeds the waybill test.
        new TrafficBll(AppApplication.requestQueue).shipperOrder(user[2], new RqShipperOrderEntity(1, 70002, user[3]), ordered);
        ordered.ok();
    }

    /** Types text at the end of an input, as a keyboard does. */
    private static void type(EditText input, String text) {
        // The caret is moved to the end and the text inserted there, as a keyboard would, so the
        // box's length limit sees the insert.
        input.setSelection(input.getText().length());
        input.getText().insert(input.getSelectionStart(), text);
    }

    /** Whether the title bar shows its progress circle. */
    private static boolean busy(Activity screen) {
        ViewGroup middle = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.navigator_tv)).getChildAt(2);
        // The progress circle is the second child of the title group that title() reads.
        return middle.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anEntryThatAskedForALoginOpensAfterIt() {
        String[] user = newUser();
        MainActivity main = meTab().get();
        // Each of these rows needs a login first; after it, the screen at the same index must be
        // started.
        int[] entries = {R.id.traffic_order_ray, R.id.bill_manager_ray, R.id.truck_manager_lay};
        Class<?>[] screens = {MyFollowActivity.class, MyOrderActivity.class, MyGoodsRoomActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // The new user's array gives the mobile for the login.
            logInAgain(main, started(main, LoginActivity.class), user);
            started(main, screens[i]);
        }
    }

    @Test
    public void recycledRowsShowNoPhotoDateOrPlaceOfTheRowBefore() throws Exception {
        // The adapters are built directly from JSON-parsed entities, and row 1 is drawn into row
        // 0's view to check what a recycled view keeps.
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.widget.ListView parent = new android.widget.ListView(context);
        org.codehaus.jackson.map.ObjectMapper json = new org.codehaus.jackson.map.ObjectMapper();
        // Only the first entity of each pair has an avatar URL.
        String photo = "\"avatar\":\"http://static.shipper.example/avatar/60001.jpg\"";
        com.garnevik.shipper.adapter.FollowListAdapter follows = new com.garnevik.shipper.adapter.FollowListAdapter(context, java.util.Arrays.asList(
                json.readValue("{" + photo + ",\"carInfo\":{},\"userPos\":{\"address\":\"合肥\",\"entry_date\":\"1718006400000\"}}",
                        com.ixvivel.networkmodule.entity.FollowInfoEntity.class),
                json.readValue("{\"carInfo\":{},\"userPos\":{\"entry_date\":\"\"}}", com.ixvivel.networkmodule.entity.FollowInfoEntity.class)), null);
        // Row 1 has no address and an empty entry_date, so the recycled view must show no place
        // and fall back to the default avatar.
        View row = follows.getView(1, follows.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.tv_loc));
        assertEquals(R.drawable.icon_avator, avatarResource(row));
        com.garnevik.shipper.adapter.SpecialTrafficListAdapter goods = new com.garnevik.shipper.adapter.SpecialTrafficListAdapter(context,
                java.util.Arrays.asList(json.readValue("{" + photo + "}", com.ixvivel.networkmodule.entity.SpecialTrafficListItemEntity.class),
                        new com.ixvivel.networkmodule.entity.SpecialTrafficListItemEntity()), null);
        // The goods adapter's second entity has no fields set, and its row must not keep row 0's
        // photo.
        assertEquals(R.drawable.icon_avator, avatarResource(goods.getView(1, goods.getView(0, null, parent), parent)));
        String times = "\"start_time\":\"2024-06-15 07:00\",\"end_time\":\"2024-06-30 18:00\"";
        com.garnevik.shipper.adapter.ConcreteOrderListAdapter orders = new com.garnevik.shipper.adapter.ConcreteOrderListAdapter(context,
                java.util.Arrays.asList(json.readValue("{" + times + ",\"entry_date\":\"2024-06-10 09:00:00\"}", com.ixvivel.networkmodule.entity.ConcreteOrderEntity.class),
                        json.readValue("{" + times + ",\"entry_date\":\"\"}", com.ixvivel.networkmodule.entity.ConcreteOrderEntity.class)));
        // An empty entry_date must clear the date that row 0 wrote into the reused view.
        assertEquals("", text(orders.getView(1, orders.getView(0, null, parent), parent), R.id.tvDate));
    }

    /** The drawable resource that a row's avatar shows. */
    private static int avatarResource(View row) {
        // The shadow drawable reports the resource id the avatar image was created from.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgAvatar)).getDrawable()).getCreatedFromResId();
    }
}
