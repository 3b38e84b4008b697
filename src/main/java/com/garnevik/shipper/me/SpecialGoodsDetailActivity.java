/*
 * Shows the details of one dedicated-line cargo listing and lets the user contact its owner. The
 * listing id arrives in the extras. With a stored token the detail is fetched at once; otherwise
 * login is started first, and its result either loads the detail or closes the page. The detail
 * response passes through MyHandler to updateGoodDetailView, which fills the views and stores the
 * owner's phone and id. The owner-info row and the call bar use those stored values. Calling
 * records a contact with the server, then checks the CALL_PHONE permission and, once it is
 * granted, opens the dialer.
 */
package com.garnevik.shipper.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficGoodDetailEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.GoodsOwnerInfoActivity;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 专线货源详情
 */
public class SpecialGoodsDetailActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
    private NavigationTitleView navigation_title;//标题栏
    private TextView tvRoute;//运输路线
    private TextView tvTruck;//车辆要求
    private TextView tvGoods;//货物重量
    private TextView tvTime;//发布时间
    private TextView tvOwnerMobile;//货主电话
    private LinearLayout llGoodOwner;//货主信息
    private RelativeLayout rlBottomCall;//底部货主电话

    private AppApplication app;
    private ITrafficBll trafficBll;
    private MyHandler handler = new MyHandler();
    private String token;
    /**
     * Sent with the contact record in shipperOrder, and refreshed after a re-login.
     */
    private String user_id;
    private final static int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 0;//获取专线货源详情成功
    private final static int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 1;//获取专线货源详情失败
    /**
     * Read with getInt, so a missing "special_traffic_id" key gives 0.
     */
    private int info_id;//货源信息ID
    /**
     * Stays null until a detail response arrives. Until then the call bar only shows the "number
     * not available" toast.
     */
    private String goodOwnerPhone;//货主手机号
    private String goodOwnerID;//货主ID

    /**
     * Permission request code, kept apart from the 0 used for the login result.
     */
    private final int REQUEST_CODE = 0x1001;

    /**
     * Both methods post the raw entity, and the cast to its concrete type happens in MyHandler. No
     * progress indicator is shown for this request.
     */
    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
            msg.obj = entity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_FAIL;
            msg.obj = entity;
            handler.sendMessage(msg);
        }
    };

    /**
     * The contact record is only logged; its result is not shown.
     */
    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
        }

        @Override
        public <T> void requestFailed(T entity) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_goods_detail);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("专线货源详情页面"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专线货源详情页面"); //统计页面
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("货源详情");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        tvRoute = (TextView) findViewById(R.id.tvRoute);
        tvTruck = (TextView) findViewById(R.id.tvTruck);
        tvGoods = (TextView) findViewById(R.id.tvGoods);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvOwnerMobile = (TextView) findViewById(R.id.tvOwnerMobile);
        llGoodOwner = (LinearLayout) findViewById(R.id.llGoodOwner);
        rlBottomCall = (RelativeLayout) findViewById(R.id.rlBottomCall);
        // Both views share one listener, which branches on the view id.
        llGoodOwner.setOnClickListener(onclick_handeler);
        rlBottomCall.setOnClickListener(onclick_handeler);
    }

    View.OnClickListener onclick_handeler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llGoodOwner://跳转到货主信息页面
                    Intent intent = new Intent(SpecialGoodsDetailActivity.this, GoodsOwnerInfoActivity.class);
                    Bundle bd = new Bundle();
                    // goodOwnerID is still null if the owner row is tapped before the detail has
                    // loaded.
                    bd.putString("good_owner_id", goodOwnerID);
                    intent.putExtras(bd);
                    startActivity(intent);
                    break;
                case R.id.rlBottomCall://联系货主
                    MobclickAgent.onEvent(SpecialGoodsDetailActivity.this, "traffic_call");  //统计联系货主
                    if (StringUtils.isNotEmpty(goodOwnerPhone)) {
                        //记录运输联系情况发送给后台（专线货源为0）
                        shipperOrder(token, 0, info_id, user_id);
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionChecker.checkSelfPermission(SpecialGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // The user's answer comes back to onRequestPermissionsResult under
                                // REQUEST_CODE.
                                ActivityCompat.requestPermissions(SpecialGoodsDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            } else {
                                callPhone(goodOwnerPhone);
                            }
                        } else {
                            callPhone(goodOwnerPhone);
                        }
                    } else {
                        Toast.makeText(SpecialGoodsDetailActivity.this, "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void initData() {
        app = (AppApplication) getApplication();
        trafficBll = new TrafficBll(AppApplication.requestQueue);
        Bundle bd = getIntent().getExtras();
        // Without extras, nothing is fetched and login is not started, so the page stays empty.
        if (null != bd) {
            info_id = bd.getInt("special_traffic_id");
            token = app.getStringValue("access_token");
            user_id = app.getStringValue("user_id");
            // Logged out: log in first; the result loads the detail (or closes this page).
            if (StringUtils.isNotEmpty(token)) {
                getSpecialGoodDetail(info_id, token);
            } else {
                Intent intent = new Intent(SpecialGoodsDetailActivity.this, LoginActivity.class);
                startActivityForResult(intent, 0);
            }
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
                // After a login, the token and user id are read again and the detail is fetched
                // again; a cancelled login closes this page, which cannot load without a token.
                if (resultCode == RESULT_OK) {
                    user_id = app.getStringValue("user_id");
                    token = app.getStringValue("access_token");
                    getSpecialGoodDetail(info_id, token);
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {//获取打电话权限
            // The permission is checked again here rather than read from grantResults. A denial
            // ends silently with no toast and no call.
            if (PermissionChecker.checkSelfPermission(SpecialGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(SpecialGoodsDetailActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                callPhone(goodOwnerPhone);
            }
        }
    }

    /**
     * 打电话
     *
     * @param phoneNum
     */
    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the "tel:" number filled in, but it is started only
        // while CALL_PHONE is granted; otherwise nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(SpecialGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * 获取专线货源详情
     *
     * @param id
     * @param token
     */
    private void getSpecialGoodDetail(int id, String token) {
        trafficBll.getSpecialTrafficGoodDetail(token, id, mGetSpecialGoodDetailCallBackListener);
    }

    /**
     * 运输联系情况
     *
     * @param token
     * @param order_type
     * @param info_id
     * @param user_id
     */
    private void shipperOrder(String token, int order_type, int info_id, String user_id) {
        RqShipperOrderEntity params = new RqShipperOrderEntity(order_type, info_id, user_id);
        trafficBll.shipperOrder(token, params, mShipperOrderCallBackListener);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_SPECIAL_GOOD_DETAIL_OK://获取专线货源详情成功
                    RpGetSpecialTrafficGoodDetailEntity getSpecialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity) msg.obj;
                    // The inner GoodsInfoEntity is passed on. Besides filling the views, it
                    // supplies the phone and owner id that the click handler needs.
                    updateGoodDetailView(getSpecialTrafficGoodDetailEntity.getSpecialTrafficGoodDetailEntity());
                    break;
                case MSG_GET_SPECIAL_GOOD_DETAIL_FAIL://获取专线货源详情失败
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // "invalid_token" sends the user to log in with request code 0.
                    // onActivityResult then refetches or closes the page, and any other error text
                    // is shown as a toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(SpecialGoodsDetailActivity.this, "获取货源详情失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SpecialGoodsDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(SpecialGoodsDetailActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 更新界面展示
     *
     * @param entity
     */
    private void updateGoodDetailView(GoodsInfoEntity entity) {
        tvRoute.setText(entity.getOrigin_address() + " → " + entity.getDest_address());
        tvTruck.setText(entity.getTruck_length());
        // An empty load leaves tvGoods with its layout text. A load of "10" is shown as "10吨".
        if (StringUtils.isNotEmpty(entity.getTruck_load())) {
            tvGoods.setText(entity.getTruck_load() + "吨");
        }
        // "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"；解析失败时不显示时间
        try {
            DateFormat time_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat time_Format2 = new SimpleDateFormat("MM-dd HH:mm");
            // Both patterns use the device's default locale, and the parse result is formatted
            // again without its year and seconds.
            tvTime.setText(time_Format2.format(time_Format.parse(entity.getEntry_date())));
        } catch (Exception e) {
        }
        tvOwnerMobile.setText(entity.getMobile());

        // Stored after the views are filled, for use by the click handler and by the permission
        // callback.
        goodOwnerPhone = entity.getMobile();
        goodOwnerID = entity.getUserid();
    }
}
