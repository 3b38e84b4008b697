/*
 * Shows one concrete-transport cargo listing and lets the user open the cargo owner's profile or
 * phone the owner. onCreate binds the views first, then initData reads the listing id from the
 * launching intent and asks TrafficBll for the detail. The network callbacks wrap each result in a
 * Message for MyHandler, so updateGoodDetailView fills the views and stores the owner's phone and
 * id in fields that the click listener reads later. An invalid_token failure opens LoginActivity
 * with request code 0; a RESULT_OK return re-reads the credentials and repeats the request, and
 * any other result closes this screen. Tapping the call bar reports the contact to the server,
 * then dials, requesting CALL_PHONE first on API 23 and up.
 */
package com.garnevik.shipper.home;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.ConcreteGoodDetailEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteGoodDetailEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 混凝土运输货源详情
 */
public class ConcreteGoodsDetailActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
    private NavigationTitleView navigation_title;//标题栏
    private TextView tvTrafficAddr;//运输地点
    private TextView tvTrafficTime;//运输日期
    private TextView tvTruckNum;//车辆数量
    private TextView tvUnit;//单位数量（立方米）
    private TextView tvSettlementMethod;//结算方式
    private TextView tvLeaseTerm;//租赁期
    private ImageView imgAvatar;//货主头像
    private TextView tvOwnerName;//货主姓名
    private TextView tvCompanyName;//货主单位名称
    private TextView tvCompanyAddr;//单位地址
    private LinearLayout llGoodOwner;//货主信息
    private RelativeLayout rlBottomCall;//底部货主电话

    private AppApplication app;
    private ITrafficBll trafficBll;
    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so messages posted from the network callbacks are handled on that thread's looper.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Both credentials stay null until initData finds intent extras, and they are re-read after a
     * successful login in onActivityResult.
     */
    private String token;
    private String user_id;
    /**
     * The four codes are the msg.what values that let the callbacks of both requests share the
     * single MyHandler.
     */
    private final static int MSG_GET_CONCRETE_GOOD_DETAIL_OK = 0;//获取混凝土货物详情成功
    private final static int MSG_GET_CONCRETE_GOOD_DETAIL_FAIL = 1;//获取混凝土货物详情失败
    private final static int MSG_SHIPPER_ORDER_OK = 2;
    private final static int MSG_SHIPPER_ORDER_FAIL = 3;
    /**
     * Bundle.getInt returns 0 when the key is absent, and the field also stays 0 if there are no
     * extras at all.
     */
    private int info_id;//货源信息ID
    /**
     * Both owner fields are null until a detail response arrives, so an early tap on the call bar
     * only shows the toast, and an early tap on the owner block passes a null id.
     */
    private String goodOwnerPhone;//货主手机号
    private String goodOwnerID;//货主ID

    /**
     * The request code for the CALL_PHONE prompt, checked in onRequestPermissionsResult; it is
     * distinct from the 0 used for the login screen.
     */
    private final int REQUEST_CODE = 0x1001;

    /**
     * Does no view work itself; it hands the response entity or FailedEntity to MyHandler with a
     * distinct what code.
     */
    private CallBackListener mGetConcreteGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetConcreteGoodDetailEntity getConcreteGoodDetailEntity = (RpGetConcreteGoodDetailEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_GOOD_DETAIL_OK;
            msg.obj = getConcreteGoodDetailEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_GOOD_DETAIL_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * The success entity is dropped, so the message carries only its what code and no obj.
     */
    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_goods_detail);
        initView();
        // initView must run first so that every view field is set before any detail response
        // reaches updateGoodDetailView.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics agent
        // can pair start and end.
        MobclickAgent.onPageStart("混凝土运输货源详情页面"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("混凝土运输货源详情页面"); //统计页面
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("货源详情");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        tvTrafficAddr = (TextView) findViewById(R.id.tvTrafficAddr);
        tvTrafficTime = (TextView) findViewById(R.id.tvTrafficTime);
        tvTruckNum = (TextView) findViewById(R.id.tvTruckNum);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvSettlementMethod = (TextView) findViewById(R.id.tvSettlementMethod);
        tvLeaseTerm = (TextView) findViewById(R.id.tvLeaseTerm);
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        tvOwnerName = (TextView) findViewById(R.id.tvOwnerName);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvCompanyAddr = (TextView) findViewById(R.id.tvCompanyAddr);
        llGoodOwner = (LinearLayout) findViewById(R.id.llGoodOwner);
        rlBottomCall = (RelativeLayout) findViewById(R.id.rlBottomCall);
        // Both views share one listener, which dispatches on the view id.
        llGoodOwner.setOnClickListener(onclick_handeler);
        rlBottomCall.setOnClickListener(onclick_handeler);
    }

    View.OnClickListener onclick_handeler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llGoodOwner://跳转到货主信息页面
                    Intent intent = new Intent(ConcreteGoodsDetailActivity.this, GoodsOwnerInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("good_owner_id", goodOwnerID);
                    intent.putExtras(bd);
                    startActivity(intent);
                    break;
                case R.id.rlBottomCall://联系货主
                    MobclickAgent.onEvent(ConcreteGoodsDetailActivity.this, "traffic_call");  //统计联系货主
                    // An empty or null phone only shows a toast, with no server report and no
                    // dialing. Otherwise the contact is reported with order type 1 before the
                    // permission check, so it is sent whatever the user answers.
                    if (StringUtils.isNotEmpty(goodOwnerPhone)) {
                        //记录运输联系情况发送给后台
                        shipperOrder(token, 1, info_id, user_id);
                        // Below API 23 the permission is granted at install time, so no runtime
                        // request is made.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionChecker.checkSelfPermission(ConcreteGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // The answer arrives asynchronously in onRequestPermissionsResult
                                // under REQUEST_CODE.
                                ActivityCompat.requestPermissions(ConcreteGoodsDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            } else {
                                callPhone(goodOwnerPhone);
                            }
                        } else {
                            callPhone(goodOwnerPhone);
                        }
                    }else {
                        Toast.makeText(ConcreteGoodsDetailActivity.this, "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void initData() {
        app = (AppApplication) getApplication();
        // TrafficBll is built on the application's shared request queue.
        trafficBll = new TrafficBll(app.requestQueue);
        Bundle bd = getIntent().getExtras();
        // Without extras no request is sent, and the views keep their layout defaults.
        if (null != bd) {
            info_id = bd.getInt("concrete_traffic_id");
            token = app.getStringValue("access_token");
            user_id = app.getStringValue("user_id");
            getConcreteGoodDetail(info_id, token);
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
            // 0 is the request code MyHandler uses to start LoginActivity. Any result other than
            // RESULT_OK, such as the user backing out of login, closes this screen because the
            // detail cannot be loaded.
            case 0:
                if (resultCode == RESULT_OK) {
                    // Both values are re-read because a successful login stores fresh ones in the
                    // application.
                    user_id = app.getStringValue("user_id");
                    token = app.getStringValue("access_token");
                    getConcreteGoodDetail(info_id, token);
                }else {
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
            // This checks the live permission state rather than grantResults; on denial the dial
            // screen opens all the same, as it needs no permission.
            if (PermissionChecker.checkSelfPermission(ConcreteGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(ConcreteGoodsDetailActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                callPhone(goodOwnerPhone);
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodOwnerPhone)));
            }
        }
    }

    /**
     * 打电话
     *
     * @param phoneNum
     */
    private void callPhone(String phoneNum) {
        // The number is placed after the tel: scheme unchanged, so a phone of "12345" becomes
        // "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Called only once CALL_PHONE is granted; a denial opens the dial screen in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(ConcreteGoodsDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * 获取运输详情
     *
     * @param id
     * @param token
     */
    private void getConcreteGoodDetail(int id, String token) {
        trafficBll.getConcreteTrafficGoodDetail(token, id, mGetConcreteGoodDetailCallBackListener);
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
                case MSG_GET_CONCRETE_GOOD_DETAIL_OK://获取混凝土运输货源成功
                    RpGetConcreteGoodDetailEntity getConcreteGoodDetailEntity = (RpGetConcreteGoodDetailEntity) msg.obj;
                    // The response wraps the detail entity, which is unwrapped here before the
                    // views are filled.
                    updateGoodDetailView(getConcreteGoodDetailEntity.getConcreteGoodDetailEntity());
                    break;
                case MSG_GET_CONCRETE_GOOD_DETAIL_FAIL://获取混凝土运输货源失败
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(ConcreteGoodsDetailActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // The error text is compared exactly; any other error only shows the toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(ConcreteGoodsDetailActivity.this, LoginActivity.class);
                        // The login result is handled in onActivityResult under case 0.
                        startActivityForResult(intent, 0);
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
    private void updateGoodDetailView(ConcreteGoodDetailEntity entity) {
        String address = entity.getAddress();
        String startTime = entity.getStartTime();
        String endTime = entity.getEndTime();
        int mixerNum = entity.getMexerNum();
        int pumpNum = entity.getPumpNum();
        int volumeNum = entity.getVolum();
        int payType = entity.getPayType();
        int lease = entity.getLease();
        String avatar = entity.getAvatar();
        String goodOwnerName = entity.getGoodOwnerName();
        String mobile = entity.getMobile();
        String company_name = entity.getCompanyName();
        String company_addr = entity.getCompanyAddr();

        tvTrafficAddr.setText(address);
        // DateFormat.parse reads only as much text as the pattern needs, so a value with seconds
        // after the minutes is cut back to minutes by the parse-then-format round trip.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;//开始时间
        Date date2 = null;//结束时间
        try {
            date1 = sdf.parse(startTime);
            date2 = sdf.parse(endTime);
            startTime = sdf.format(date1);
            endTime = sdf.format(date2);
            tvTrafficTime.setText(startTime + "" + "  -  " + "" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The mixer and pump truck counts share one label, separated by a slash.
        tvTruckNum.setText("搅拌车：" + mixerNum + "/泵车：" + pumpNum);
        tvUnit.setText(volumeNum + "立方米");
        String pay_type = "";
        // Codes 1 to 5 map to the labels for day, week, month, quarter and half year. For example,
        // payType 4 shows the quarter label, and any other code leaves the field empty.
        switch (payType) {
            case 1:
                pay_type = "天";
                break;
            case 2:
                pay_type = "周";
                break;
            case 3:
                pay_type = "月";
                break;
            case 4:
                pay_type = "季度";
                break;
            case 5:
                pay_type = "半年";
                break;
            default:
                break;
        }
        tvSettlementMethod.setText(pay_type);
        String lease_type = "";
        // Codes 0 to 6 map to unlimited, long-term, short-term, one month, three months, six
        // months and one year. Any other code leaves the text empty.
        switch (lease) {
            case 0:
                lease_type = "不限";
                break;
            case 1:
                lease_type = "长租";
                break;
            case 2:
                lease_type = "临租";
                break;
            case 3:
                lease_type = "一个月";
                break;
            case 4:
                lease_type = "三个月";
                break;
            case 5:
                lease_type = "六个月";
                break;
            case 6:
                lease_type = "一年";
                break;
            default:
                break;
        }
        tvLeaseTerm.setText(lease_type);
        try {
            // The loader is skipped for an empty avatar, and any exception it throws is caught so
            // that the owner and company fields below are still filled.
            if (StringUtils.isNotEmpty(avatar)) {
                SimpleImageLoader.display(imgAvatar, avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvOwnerName.setText(goodOwnerName);
        // An empty or null company name clears the view to "" rather than leaving earlier text.
        if (StringUtils.isNotEmpty(company_name)) {
            tvCompanyName.setText(company_name);
        } else {
            tvCompanyName.setText("");
        }
        if (StringUtils.isNotEmpty(company_addr)) {
            tvCompanyAddr.setText(company_addr);
        } else {
            tvCompanyAddr.setText("");
        }

        // These are stored last; the call-bar click, the owner-block click and the permission
        // result all read them.
        goodOwnerPhone = mobile;
        goodOwnerID = entity.getOwnerID();
    }
}
