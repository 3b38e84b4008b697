/*
 * Shows one goods owner's profile, a one-tab pager holding that owner's special-line history, and
 * a button that opens the dialer with the owner's number. onCreate calls initView to bind the
 * title bar, pager, profile views and call button, then calls initData, which reads the owner id
 * and token and requests the details. The callback listener posts the result to MyHandler.
 * MyHandler fills the views through updateGoodOwnerinfoView, which also stores the mobile number
 * in mPhone for the call button. An "invalid_token" failure opens LoginActivity, and a RESULT_OK
 * from it repeats the request with the re-read token. On API 23 and above the call button first
 * asks for the CALL_PHONE runtime permission and completes in onRequestPermissionsResult.
 */
package com.garnevik.shipper.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.GoodOwnerInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetGoodOwnerInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.VpiPageAdapter;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.garnevik.shipper.view.MyViewPager;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;
import com.xichang.viewpagerindicator.TabPageIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GoodsOwnerInfoActivity extends FragmentActivity implements NavigationTitleView.NavigationTitleViewListener {

    /**
     * Values the callbacks put in Message.what and MyHandler switches on.
     */
    private static final int MSG_GET_GOOD_OWNER_DETAIL_OK = 0;
    private static final int MSG_GET_GOOD_OWNER_DETAIL_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private AppApplication app;
    private NavigationTitleView navigation_title;
    public static TabPageIndicator indicator;
    private VpiPageAdapter adapter;
    /**
     * One tab title per page; the list holds one title because initView adds exactly one fragment.
     */
    private final static String[] TITLE = {"专线运输"};

    private ImageView imgAvatar;
    private TextView tvOwnerName, tvRegisterTime,tvCompanyName, tvCompanyAddr,tvTrafficNum,tvBusinessNum;
    private RelativeLayout rlBottomCall;

    private ITrafficBll trafficBll;
    private String mGoodOwnerID = "";
    private String mToken = "";
    /**
     * Stays empty until the detail reply arrives, so a tap on the call button before then only
     * shows a toast.
     */
    private String mPhone = "";

    private MyHandler handler = new MyHandler();

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_GOOD_OWNER_DETAIL_OK:
                    RpGetGoodOwnerInfoEntity getGoodOwnerInfoEntity = (RpGetGoodOwnerInfoEntity) msg.obj;
                    // The inner owner entity goes straight to updateGoodOwnerinfoView without a
                    // null check.
                    GoodOwnerInfoEntity entity = getGoodOwnerInfoEntity.getGoodOwnerInfoEntity();
                    updateGoodOwnerinfoView(entity);
                    break;
                case MSG_GET_GOOD_OWNER_DETAIL_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(GoodsOwnerInfoActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Request code 0 here is the value that onActivityResult checks before
                    // retrying with the new token.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(GoodsOwnerInfoActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Casts the generic reply to the type its message code promises and posts it, leaving all view
     * changes to MyHandler.
     */
    private CallBackListener mGetGoodOwnerDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetGoodOwnerInfoEntity getGoodOwnerInfoEntity = (RpGetGoodOwnerInfoEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_GOOD_OWNER_DETAIL_OK;
            msg.obj = getGoodOwnerInfoEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_GOOD_OWNER_DETAIL_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // The success message carries only its code and no payload object.
            Message msg = new Message();
            msg.what = MSG_SHIPPER_ORDER_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_SHIPPER_ORDER_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private void getGoodOwnerDetail(String user_id, String token) {
        trafficBll.getGoodOwnerDetail(token, user_id, mGetGoodOwnerDetailCallBackListener);
    }

    private void shipperOrder(String token, int order_type, int info_id , String user_id) {
        // The token goes to the business call separately; only the order type, info id and user id
        // go into the request entity.
        RqShipperOrderEntity params = new RqShipperOrderEntity(order_type, info_id, user_id);
        trafficBll.shipperOrder(token, params, mShipperOrderCallBackListener);
    }

    /**
     * Copies every field out of the entity first, then sets each label, and stores the mobile
     * number for the call button as a side effect.
     */
    private void updateGoodOwnerinfoView(GoodOwnerInfoEntity entity) {
        String avatar = entity.getAvatar();
        String name = entity.getUserName();
        String entry_date = entity.getEntryDate();
        String company_name = entity.getCompanyName();
        String company_addr = entity.getCompanyAddress();
        int add_nums = entity.getAddNums();
        int deal_nums = entity.getDealNums();
        mPhone = entity.getMobile();

        // An exception from the image loader is caught and printed, so the text fields below are
        // still filled.
        try {
            if (StringUtils.isNotEmpty(avatar)) {
                SimpleImageLoader.display(imgAvatar, avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A name that StringUtils.isNotEmpty rejects is shown as an empty string instead of being
        // passed as is.
        if (!StringUtils.isNotEmpty(name)) {
            name = "";
        }
        tvOwnerName.setText(name);

        // Reformats the entry date to its yyyy-MM-dd part. DateFormat.parse(String) reads from the
        // start and ignores trailing text, so a value with a time after the date keeps only the
        // date. A missing or unreadable date leaves the label empty.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(entry_date);
            entry_date = sdf.format(date);
            tvRegisterTime.setText(entry_date + "注册");
        } catch (Exception e) {
            tvRegisterTime.setText("");
            e.printStackTrace();
        }

        if (!StringUtils.isNotEmpty(company_name)) {
            company_name = "";
        }
        tvCompanyName.setText(company_name);

        if (!StringUtils.isNotEmpty(company_addr)) {
            company_addr = "";
        }
        tvCompanyAddr.setText(company_addr);

        // Counts are shown as plain decimal text; for example, 12 added posts shows "12".
        tvTrafficNum.setText(String.valueOf(add_nums));
        tvBusinessNum.setText(String.valueOf(deal_nums));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_owner_info);
        // initView runs first so every view field is bound before initData starts the request
        // whose reply fills them.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("货主简介");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        // The listener registered next routes a tap on this back button to onTitleLeftButtonClick,
        // which calls onBackPressed.
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // The fragment reads "good_owner_id" from this activity's intent itself, so both requests
        // use the same owner id.
        fragments.add(new GoodOwnerTrafficHistorySpecialFragment());
        adapter = new VpiPageAdapter(getSupportFragmentManager(), fragments, TITLE);

        MyViewPager pager = (MyViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // All three callbacks are empty; the listener reacts to no page change.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        tvOwnerName = (TextView) findViewById(R.id.tvOwnerName);
        tvRegisterTime = (TextView) findViewById(R.id.tvRegisterTime);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvCompanyAddr = (TextView) findViewById(R.id.tvCompanyAddr);
        tvTrafficNum = (TextView) findViewById(R.id.tvTrafficGoodsNum);
        tvBusinessNum = (TextView) findViewById(R.id.tvBusinessNum);
        rlBottomCall = (RelativeLayout) findViewById(R.id.rlBottomCall);
        rlBottomCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, whether or not a number is known.
                MobclickAgent.onEvent(GoodsOwnerInfoActivity.this, "traffic_call");
                if (StringUtils.isNotEmpty(mPhone)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionChecker.checkSelfPermission(GoodsOwnerInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // The answer arrives in onRequestPermissionsResult under REQUEST_CODE;
                            // nothing is dialled from here in this branch.
                            ActivityCompat.requestPermissions(GoodsOwnerInfoActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            callPhone(mPhone);
                        }
                    } else {
                        callPhone(mPhone);
                    }
                } else {
                    Toast.makeText(GoodsOwnerInfoActivity.this, "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        app = (AppApplication) getApplication();
        trafficBll = new TrafficBll(app.requestQueue);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // getString has no default here, so a missing key gives null. With no extras at all,
            // no request is sent and the views keep their layout defaults.
            mGoodOwnerID = bd.getString("good_owner_id");
            mToken = app.getStringValue("access_token");
            getGoodOwnerDetail(mGoodOwnerID, mToken);
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only a successful login retries; a cancelled login leaves the page as it is.
                if (resultCode == Activity.RESULT_OK) {
                    mToken = app.getStringValue("access_token");
                    getGoodOwnerDetail(mGoodOwnerID, mToken);
                }
                break;
        }
    }

    /**
     * Only needs to match the code passed to requestPermissions in the call button's listener.
     */
    private final int REQUEST_CODE = 0x1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission instead of reading grantResults. If it was denied, the dialer
        // opens all the same, as it needs no permission.
        if (requestCode == REQUEST_CODE) {
            if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                // Once the permission is granted, callPhone passes its own check and opens the
                // dialer.
                callPhone(mPhone);
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone)));
            }
        }
    }

    /**
     * Opens the dialer with the number filled in. Called once CALL_PHONE is granted; a denial
     * opens the dialer in onRequestPermissionsResult.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
}
