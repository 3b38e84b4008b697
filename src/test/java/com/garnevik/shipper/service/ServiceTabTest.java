/*
 * Drives the app's 服务 tab and each screen it opens through Robolectric against the test backend,
 * checking the toasts, started screens and text the user would see. Most flows first set an
 * expired access token so the screen's first request sends the user to LoginActivity, then log in
 * again and bring the screen back with onRestart so it repeats the request. The form screens are
 * filled one check at a time with submitAfterEachCheck, so the order of the validation prompts is
 * part of what is asserted. Lists are then checked for the new row, and cancelling that row
 * returns them to the no-data state.
 */
package com.garnevik.shipper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.garnevik.shipper.BackendTest;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.MainActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.me.MyMessageListActivity;
import com.garnevik.shipper.view.xlistview.XListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The 服务 tab: its entries, the fee calculator, loans, business and tax proxies, invoice titles and credit. */
public class ServiceTabTest extends BackendTest {

    @Test
    public void channelsAndRowsLeadWhereTheySayWithLoginFirst() {
        MainActivity main = serviceTab();
        // the top pictures advance every 5 s
        ViewPager pictures = main.findViewById(R.id.vpPic);
        // Right after setup the picture pager is expected on item 1, and one 5-second idle of the
        // main looper moves it to item 2.
        assertEquals(1, pictures.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pictures.getCurrentItem());
        channel(main, 0);
        WebView page = open(main, ProductExplainActivity.class).findViewById(R.id.webView);
        assertEquals("http://apigw.freight.example/proInfoView", shadowOf(page).getLastLoadedUrl());
        channel(main, 1);
        // Channels 1 and 2 open nothing and only toast 暂未开放.
        assertEquals("暂未开放", toast());
        channel(main, 2);
        assertEquals("暂未开放", toast());
        main.findViewById(R.id.ly_1).performClick();
        started(main, ProductExplainActivity.class);
        main.findViewById(R.id.ly_2).performClick();
        started(main, ProductRateActivity.class);

        // logged out, every entry asks for a login first: codes 3 to 5 by screen, or code 1 for 申请贷款
        int[] rows = {R.id.ly_4, R.id.ly_5, R.id.ly_6};
        for (int i = 3; i < 6; i++) {
            channel(main, i);
            // Only the low 16 bits of the request code are compared, since a start made through a
            // fragment can carry extra bits above them. For example, i = 4 taps channel 4 and then
            // row ly_5, and both must start the login with code 4.
            assertEquals(i, started(main, LoginActivity.class).requestCode & 0xffff);
            main.findViewById(rows[i - 3]).performClick();
            assertEquals(i, started(main, LoginActivity.class).requestCode & 0xffff);
        }
        String[] user = newUser();
        // 申请贷款 (ly_3) has no channel cell here and uses request code 1, so it is checked on its
        // own, and the login it opens is the one used to sign the new user in.
        main.findViewById(R.id.ly_3).performClick();
        IntentForResult login = started(main, LoginActivity.class);
        assertEquals(1, login.requestCode & 0xffff);
        logInAgain(main, login, user);
        // After that login the tab goes straight on to ApplyLoanActivity, the screen the tap asked
        // for.
        started(main, ApplyLoanActivity.class);

        // logged in from the tab, every entry opens its screen
        Class<?>[] screens = {GongShangActivity.class, TaxProxyActivity.class, InvoiceActivity.class};
        // The same indexes now map channel i and row rows[i - 3] to screens[i - 3]. For example, i
        // = 5 opens InvoiceActivity from both channel 5 and ly_6.
        for (int i = 3; i < 6; i++) {
            channel(main, i);
            started(main, screens[i - 3]);
            main.findViewById(rows[i - 3]).performClick();
            started(main, screens[i - 3]);
        }
        main.findViewById(R.id.ly_3).performClick();
        started(main, ApplyLoanActivity.class);
    }

    @Test
    public void feeCalculationShowsTheStandInsMonthlyPaymentFirstPaymentAndBond() {
        ProductRateActivity rate = Robolectric.buildActivity(ProductRateActivity.class).setup().get();
        waitFor(() -> "新车分期".equals(text(rate, R.id.tvProName)));
        type(rate, R.id.etMoneyNums, "100000");
        // The region is checked before the amount, so a valid 100000 still gets 请选择地区 while no
        // region is chosen.
        rate.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择地区", toast());
        region(rate, R.id.ly_startcity);
        assertEquals("安徽省合肥市瑶海区", text(rate, R.id.tv_startzone));
        type(rate, R.id.etMoneyNums, "");
        rate.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入额度", toast());
        // 49999 is just under 5万, 1000001 is just over 100万, and 6万 is not a plain number, yet all
        // three get the same range prompt.
        for (String bad : new String[] {"49999", "1000001", "6万"}) {
            type(rate, R.id.etMoneyNums, bad);
            rate.findViewById(R.id.btnSubmit).performClick();
            assertEquals("请输入金额为5万至100万", toast());
        }

        // the defaults: the first product, 12 months, 5%
        type(rate, R.id.etMoneyNums, "100000");
        rate.findViewById(R.id.btnSubmit).performClick();
        // The result arrives asynchronously, so the test waits for the monthly payment before it
        // reads the other fields.
        waitFor(() -> "8263.90".equals(text(rate, R.id.tvMothlyPay)));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.llResult).getVisibility());
        // With the default 5% share, the first payment is 5% of 100000, which is 5000.00. In this
        // default case the bond shows the same figure as the monthly payment.
        assertEquals("5000.00", text(rate, R.id.tvFirstPay));
        assertEquals("8263.90", text(rate, R.id.tvBond));

        choose(rate, R.id.llProName, "二手车分期");
        choose(rate, R.id.llDeadLine, "24个月");
        choose(rate, R.id.llRate, "20%");
        rate.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "3691.59".equals(text(rate, R.id.tvMothlyPay)));
        // Switching to 20% makes the first payment 20% of 100000, which is 20000.00.
        assertEquals("20000.00", text(rate, R.id.tvFirstPay));
    }

    @Test
    public void loanApplicationIsSentAgainAfterLoggingInAgain() {
        String[] user = logIn();
        // A token the backend rejects makes the first submit fail with a login prompt instead of a
        // server answer.
        app().setStringValue("access_token", "expired");
        ApplyLoanActivity loan = Robolectric.buildActivity(ApplyLoanActivity.class).setup().get();
        loan.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择地区", toast());
        region(loan, R.id.ly_startcity);
        loan.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写购车价格", toast());
        // Too large, larger than an int can hold, and fractional prices all get the same range
        // prompt.
        for (String bad : new String[] {"1000001", "10000000000", "200000.5"}) {
            type(loan, R.id.etTruckPrice, bad);
            loan.findViewById(R.id.btnSubmit).performClick();
            assertEquals("请输入购车价格为5万至100万", toast());
        }
        type(loan, R.id.etTruckPrice, "200000");
        choose(loan, R.id.llDeadLine, "24个月");
        choose(loan, R.id.llPayRadio, "20%");

        loan.findViewById(R.id.btnSubmit).performClick();
        IntentForResult login = started(loan, LoginActivity.class);
        // The failed submit both toasts and starts LoginActivity, and the form keeps its entries
        // so that it can be sent again unchanged.
        assertEquals("申请贷款提交失败，请重新登录", toast());
        logInAgain(loan, login, user);
        loan.findViewById(R.id.btnSubmit).performClick();
        waitFor(loan::isFinishing);
        assertEquals("申请已提交成功", toast());

        // the stand-in's notice lists what was sent: price, prepay share and term
        MyMessageListActivity messages = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
        XListView list = messages.findViewById(R.id.listview);
        waitFor(() -> rows(list) == 1);
        // The notice repeats the values entered above: price 200000, share 20% and term 24 months.
        assertTrue(textOf(row(list, 0)), textOf(row(list, 0)).contains("车价200000元，首付20%，分24期"));
    }

    @Test
    public void businessProxyApplyListAndCancel() {
        String[] user = logIn();
        app().setStringValue("access_token", "expired");
        ActivityController<GongShangActivity> controller = Robolectric.buildActivity(GongShangActivity.class).setup();
        GongShangActivity list = controller.get();
        // The list loads as soon as it is set up, so the expired token sends the user to log in
        // before anything is tapped.
        IntentForResult login = started(list, LoginActivity.class);
        assertEquals("获取工商代理失败，请重新登录", toast());
        logInAgain(list, login, user);
        // The login does not reload the list by itself. Coming back through onRestart is what
        // requests the first page again with the new token.
        back(controller);
        // an empty first page shows the no-data state
        waitFor(() -> noData(list));

        list.findViewById(R.id.btnSubmit).performClick();
        GongShangAddActivity add = open(list, GongShangAddActivity.class);
        String[] prompts = {"请选择地区", "请输入公司", "请输入联系人", "请输入联系电话", "请输入业务类型"};
        // The 0 stands for the region picker and pairs with the null value. et_paytype takes the
        // contact and et_price takes the phone.
        int[] fields = {0, R.id.et_name, R.id.et_paytype, R.id.et_price, R.id.et_bz};
        String[] values = {null, "合肥运通物流有限公司", "张三", "13900000000", "公司注册"};
        submitAfterEachCheck(add, prompts, fields, values);
        assertEquals("申请成功，请等待服务商联系", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        back(controller);
        XListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows(rows) == 1);
        // The row joins company, contact and business type with commas, and leaves out the phone.
        assertEquals("合肥运通物流有限公司,张三,公司注册", text(row(rows, 0), R.id.tvAddrStart));
        assertEquals("等待处理", text(row(rows, 0), R.id.tvInfo));
        // a short page leaves load-more off
        assertFalse(textOf(footer(rows)).contains("加载更多"));
        refreshFails(rows);

        // Cancelling removes the only row, so the list has to fall back to its no-data state and
        // show 0 rows.
        row(rows, 0).findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        waitFor(() -> noData(list));
        assertEquals(0, rows(rows));
    }

    @Test
    public void taxAgencyListReloadsWithTheNewTokenAfterLoggingInAgain() {
        String[] user = logIn();
        app().setStringValue("access_token", "expired");
        ActivityController<TaxProxyActivity> controller = Robolectric.buildActivity(TaxProxyActivity.class).setup();
        TaxProxyActivity list = controller.get();
        IntentForResult login = started(list, LoginActivity.class);
        // This screen's expired-token toast is just 请重新登录, without the action name the other
        // screens put in front of it.
        assertEquals("请重新登录", toast());
        logInAgain(list, login, user);
        back(controller);
        waitFor(() -> noData(list));

        list.findViewById(R.id.btnSubmit).performClick();
        TaxProxyAddActivity add = open(list, TaxProxyAddActivity.class);
        String[] prompts = {"请选择地区", "请输入公司", "请输入联系人", "请输入联系电话"};
        int[] fields = {0, R.id.et_name, R.id.et_paytype, R.id.et_price};
        String[] values = {null, "芜湖顺达运输有限公司", "李四", "13900000001"};
        submitAfterEachCheck(add, prompts, fields, values);
        assertEquals("申请成功，请等待服务商联系", toast());

        back(controller);
        XListView rows = list.findViewById(R.id.listview);
        // Both conditions are awaited because the row count and the no-data state change
        // separately.
        waitFor(() -> rows(rows) == 1 && !noData(list));
        assertEquals("芜湖顺达运输有限公司,李四", text(row(rows, 0), R.id.tvAddrStart));
        refreshFails(rows);
        row(rows, 0).findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        waitFor(() -> noData(list));
        assertEquals(0, rows(rows));
    }

    @Test
    public void invoiceTitlesAddViewEditAndDelete() {
        String[] user = logIn();
        app().setStringValue("access_token", "expired");
        ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class).setup();
        InvoiceActivity list = controller.get();
        logInAgain(list, started(list, LoginActivity.class), user);
        back(controller);
        waitFor(() -> noData(list));

        list.findViewById(R.id.btnSubmit).performClick();
        InvoiceAddActivity add = open(list, InvoiceAddActivity.class);
        // Unlike the proxy forms, all six checks here are typed fields, so no 0 entries for the
        // region appear.
        String[] prompts = {"请输入公司名称", "请输入税号", "请输入地址", "请输入电话", "请输入开户银行", "请输入银行账号"};
        int[] fields = {R.id.et_companyname, R.id.et_taxnum, R.id.et_addr, R.id.et_tel, R.id.et_bank, R.id.et_banknum};
        String[] values = {"合肥运通物流有限公司", "91340100MA2N000001", "合肥市瑶海区长江东路1号", "0551-12345678", "工商银行合肥分行", "6222000000000001"};
        submitAfterEachCheck(add, prompts, fields, values);
        assertEquals("添加成功", toast());

        back(controller);
        XListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows(rows) == 1 && !noData(list));
        assertEquals("合肥运通物流有限公司", text(row(rows, 0), R.id.tvAddrStart));
        // The second line of the row joins the tax number and the address.
        assertEquals("91340100MA2N000001,合肥市瑶海区长江东路1号", text(row(rows, 0), R.id.tvInfo));

        // The click passes position 1 and id 1 for the row at index 0.
        rows.performItemClick(row(rows, 0), 1, 1);
        InvoiceDetailActivity detail = open(list, InvoiceDetailActivity.class);
        assertEquals("6222000000000001", text(detail, R.id.et_banknum));
        detail.OnTitleRightButtonClick();
        // The title's right button opens the add screen for result, and it must arrive already
        // filled with the title being shown.
        IntentForResult editing = started(detail, InvoiceAddActivity.class);
        InvoiceAddActivity edit = open(editing, InvoiceAddActivity.class);
        assertEquals("合肥运通物流有限公司", text(edit, R.id.et_companyname));
        type(edit, R.id.et_companyname, "");
        edit.findViewById(R.id.tv_sed).performClick();
        assertEquals("请输入公司名称", toast());
        type(edit, R.id.et_companyname, "合肥运通供应链有限公司");
        edit.findViewById(R.id.tv_sed).performClick();
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", toast());
        // Robolectric does not hand the edit screen's result back by itself, so it is delivered
        // here, and the detail view must then show the new name.
        shadowOf(detail).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("合肥运通供应链有限公司", text(detail, R.id.et_companyname));

        back(controller);
        waitFor(() -> "合肥运通供应链有限公司".equals(text(row(rows, 0), R.id.tvAddrStart)));
        // After the edit the list still has exactly one row, so saving an edit replaced the title
        // and did not add a second one.
        assertEquals(1, rows(rows));
        refreshFails(rows);
        row(rows, 0).findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        waitFor(() -> noData(list));
        assertEquals(0, rows(rows));
    }

    @Test
    public void aLoginFromAnEntryGoesOnToThatEntrysScreen() {
        MainActivity main = serviceTab();
        channel(main, 5);
        // Logging in from channel 5 goes on to InvoiceActivity, the screen that channel opens,
        // without another tap.
        logInAgain(main, started(main, LoginActivity.class), newUser());
        started(main, InvoiceActivity.class);
    }

    @Test
    public void creditScoreRisesWithAProofPhotoAdded() throws Exception {
        String[] user = logIn();
        app().setStringValue("access_token", "expired");
        CreditManagerActivity credit = Robolectric.buildActivity(CreditManagerActivity.class).setup().get();
        IntentForResult login = started(credit, LoginActivity.class);
        assertEquals("获取白条信息失败，请重新登录", toast());
        logInAgain(credit, login, user);
        // The score is read only after the login, when the credit screen has loaded again with the
        // fresh token.
        waitFor(() -> "60".equals(text(credit, R.id.tvScore)));
        GridView photos = credit.findViewById(R.id.gvPhotos);
        assertTrue(photos.getAdapter() == null || photos.getAdapter().getCount() == 0);

        credit.findViewById(R.id.btnAddPhoto).performClick();
        // Adding a photo asks the system for content through ACTION_GET_CONTENT, and the test
        // answers that request itself.
        IntentForResult pick = shadowOf(credit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile("proof", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The picked file comes back as a file Uri in a RESULT_OK result, and receiving it
        // triggers the upload.
        shadowOf(credit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功".equals(toast()));
        // One upload raises the score from 60 to 70 and fills the empty grid with one photo.
        waitFor(() -> "70".equals(text(credit, R.id.tvScore)) && photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
    }

    // ---- helpers ----

    /** MainActivity on the 服务 tab. */
    private static MainActivity serviceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab host is a static field of MainActivity, and idling lets the switch to tab 2
        // finish before the tab is used.
        MainActivity.mTabHost.setCurrentTab(2);
        idle();
        return main;
    }

    /** Taps the channel grid cell at position. */
    private static void channel(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gvChannel);
        // The cell view comes from the adapter with no view to reuse, and its position is also
        // passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Leaves the screen and comes back to it (onRestart). */
    private static void back(ActivityController<?> controller) {
        // Running the full pause-to-resume cycle calls onRestart, which these tests rely on to
        // make the lists request their data again.
        controller.pause().stop().restart().start().resume();
    }

    /** Taps 提交 once per check, sees its prompt in order and fills that field (0: the region), then submits. */
    private static void submitAfterEachCheck(Activity add, String[] prompts, int[] fields, String[] values) {
        // prompts, fields and values are read with the same index, so each must hold at least
        // prompts.length entries. values[i] is not read where fields[i] is 0.
        for (int i = 0; i < prompts.length; i++) {
            add.findViewById(R.id.tv_sed).performClick();
            assertEquals(prompts[i], toast());
            if (fields[i] == 0) {
                region(add, R.id.ly_startcity);
            } else {
                type(add, fields[i], values[i]);
            }
        }
        // The last tap comes after every field is filled, and the screen finishing is what shows
        // that it was accepted.
        add.findViewById(R.id.tv_sed).performClick();
        waitFor(add::isFinishing);
    }
}
