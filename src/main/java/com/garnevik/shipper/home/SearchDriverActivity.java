/*
 * Looks up a driver by the mobile number typed into the search field and shows that driver on a
 * card that can be tapped for details or called. A valid number hides the card, shows a loading
 * dialog and starts a request through CarSourceBll. The callback listeners post the result as a
 * Message to the activity's handler, and only handleMessage stores the driver entity and fills the
 * card through updateDriverView. The card click, the call icon, the permission result and the
 * follow button all read that stored entity. So they expect a successful lookup to have finished
 * before they run.
 */
package com.garnevik.shipper.home;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.impl.CarSourceBll;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.CarSourceCarInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.UserPositon;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteFollowEntity;
import com.ixvivel.networkmodule.entity.response.RpGetDriverByMobileEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.carsource.DriverDetailActivity;
import com.garnevik.shipper.util.StringVerifyUtils;
import com.garnevik.shipper.view.NavigationTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchDriverActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener {
    private String token;
    private NavigationTitleView navigation_title;
    private CarSourceBll trafficBll;

    /**
     * Message codes that the callback listeners put in msg.what. MyHandler has branches for 0, 1,
     * 5 and 7; for the other codes it only hides the loading dialog.
     */
    private static final int MSG_GET_DRIVER_BY_MOBILE_OK = 0;   //按手机号获取司机成功
    private static final int MSG_GET_DRIVER_BY_MOBILE_FAIL = 1; //按手机号获取司机失败
    private static final int MSG_SHIPPER_ORDER_OK = 2;             //下单成功
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;           //下单失败
    private String user_id;
    private String goodOwnerPhone;
    private String goodOwnerID;
    private String info_id;//专线货源id
    /**
     * Assigned in initData, which runs only after a number passes validation; the card and call
     * listeners read it through getStringValue.
     */
    private AppApplication app;
    private static final int MSG_FOLLOW_OK = 4;
    private static final int MSG_FOLLOW_FAIL = 5;
    private static final int MSG_UNFOLLOW_OK = 6;
    private static final int MSG_UNFOLLOW_FAIL = 7;
    private IFollowBll followBll;
    private String carerid;
    /**
     * Only set here in the shown code; OnTitleRightButtonClick adds a follow while it is "0" and
     * removes one for any other value.
     */
    String isFollow = "0";
    LinearLayout ly;
    TextView tvCarinfo, tvName, tvLoc;
    UserPositon userPositon;
    ImageView ivCall, ivHead;
    EditText et;


    /**
     * Built once by initDispayImage during initView and passed to every avatar load in
     * updateDriverView.
     */
    DisplayImageOptions options;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_searchdriver);
        initView();
    }

    /**
     * Binds the views, wires the title bar back to this activity and installs the card, call and
     * editor listeners. It runs once from onCreate, so it must follow setContentView.
     */
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("选择定位司机");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        tvName = (TextView) findViewById(R.id.tvName);
        tvCarinfo = (TextView) findViewById(R.id.tvInfo);
        tvLoc = (TextView) findViewById(R.id.tv_loc);
        ly = (LinearLayout) findViewById(R.id.ly);
        et = (EditText) findViewById(R.id.et);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivCall = (ImageView) findViewById(R.id.ivCall);

        // Tapping the card opens the driver detail screen only for a signed-in user, meaning a
        // non-empty "user_id". It passes the car id as "id" and the driver's user id as "uid".
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
                    CarSourceCarInfoEntity carSourceCarInfoEntity = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getCarInfo();
                    if (carSourceCarInfoEntity != null) {
                        Intent intent = new Intent(getApplicationContext(), DriverDetailActivity.class);
                        bd.putString("id", carSourceCarInfoEntity.getId());
                        bd.putString("uid", driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserID());
                        intent.putExtras(bd);
                        startActivity(intent);
                    } else {
                        // A driver with no car record gets a toast instead of the detail screen.
                        showToast("该司机暂无车辆信息");
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // Request code 4 is reused from MSG_FOLLOW_OK. onActivityResult only delegates
                    // to super, so coming back from login starts nothing here.
                    startActivityForResult(intent, MSG_FOLLOW_OK);
                }
            }
        });

        // The call icon does nothing unless both the user id and the access token are stored. The
        // driver's number is read first, from the most recent successful lookup.
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = app.getStringValue("access_token");
                String userID = app.getStringValue("user_id");
                final String phone = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getMobile();
                if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
                    if (StringUtils.isNotEmpty(phone)) {
                        // Below API 23 the manifest grant is enough, so the dialer opens directly.
                        // From 23 on, the runtime grant is checked and, if missing, requested with
                        // REQUEST_CODE. The answer arrives in onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= 23) {
                            //检测是否有拨打电话权限
                            if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SearchDriverActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            } else {
                                callPhone(phone);
                            }
                        } else {
                            callPhone(phone);
                        }
                    } else {
                        showToast("该司机暂未提供号码");
                    }
                }
            }
        });

        // Must run before any lookup can finish, since updateDriverView hands options to the image
        // loader.
        initDispayImage();

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int id, KeyEvent event) {
                // The editor fires for action id 0 (unspecified, as from the Enter key) or 3
                // (search). The Enter key comes with its key event, the keyboard's search key with
                // none. Returning false leaves the default editor handling in place.
                if (id == EditorInfo.IME_ACTION_UNSPECIFIED || id == EditorInfo.IME_ACTION_SEARCH) {

                    if (event != null || id == EditorInfo.IME_ACTION_SEARCH) {
                        //判断手机号是否正确
                        if (StringVerifyUtils.isMobileNO(et.getText().toString())) {
                            // Hiding the card as the search starts keeps the previous driver off
                            // screen during loading. It stays hidden if the lookup fails.
                            ly.setVisibility(View.GONE);
                            initData(et.getText().toString());
                        } else {
                            showToast("手机号格式不正确");
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Shows the loading dialog, which the handler hides for every message. It reads the token and
     * user id into fields that OnTitleRightButtonClick later uses. A new CarSourceBll on the
     * shared Volley queue is built for each search.
     */
    private void initData(String phone) {
        showLoadingDialog();
        app = (AppApplication) getApplication();
        RequestQueue requestQueue = AppApplication.requestQueue;
        trafficBll = new CarSourceBll(requestQueue);
        token = app.getStringValue("access_token");
        user_id = app.getStringValue("user_id");
        getDriverByMobile(phone, token);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. Called once CALL_PHONE is granted; a
     * denial opens the dialer in onRequestPermissionsResult.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Any caller lands here, and without CALL_PHONE it returns before starting the dialer.
        if (ActivityCompat.checkSelfPermission(SearchDriverActivity.this, Manifest.permission
                .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * The answer goes to mGetDriverByMobileCallBackListener and from there to the handler. Nothing
     * here waits for it.
     */
    private void getDriverByMobile(String mobile, String token) {
        trafficBll.getDriverByMobile(token, mobile, mGetDriverByMobileCallBackListener);
    }


    /**
     * Runs on the handler's thread with a successful lookup. It hides the dialog again, shows the
     * card and writes the avatar, name, car line and location line.
     */
    private void updateDriverView(RpGetDriverByMobileEntity driverByMobileEntity) {
        hideLoadingDialog();
        ly.setVisibility(View.VISIBLE);
        String headicon = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getAvatar();
        // Both branches pass the same URI to displayImage. An empty or missing URI makes the
        // loader show the download_err drawable set in initDispayImage.
        if (StringUtils.isNotEmpty(headicon)) {
            if (!"".equals(headicon)) {
                ImageLoader.getInstance().displayImage(headicon, ivHead, options);
            }
        } else {
            ImageLoader.getInstance().displayImage(headicon, ivHead, options);
        }

        String name = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserName();
        // An empty name is shown as "未知".
        tvName.setText(name.isEmpty() ? "未知" : name);
        String phone = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getMobile();
        String registerTime = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getEntry_date();
        CarSourceCarInfoEntity carSourceCarInfoEntity = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getCarInfo();
        tvCarinfo.setText("");// 上一个司机的车辆、位置不留在这张卡上
        tvLoc.setText("");
        // The car line reads as plate number, a space, the label StringVerifyUtils maps from the
        // car type value, a space, then car_type_value. With no car record it stays cleared.
        if (carSourceCarInfoEntity != null) {
            String car_info_value = driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getCarInfo().getCar_type();
            tvCarinfo.setText(driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getCarInfo().getCar_num() + " " + StringVerifyUtils.getCarTypeByValue(car_info_value) + " " + driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getCarInfo().getCar_type_value());
        }
        // The location line is written only when an address exists and the entry date is
        // non-empty. The date is parsed as epoch milliseconds and shown as zero-padded month-day
        // in the device time zone, then a space and the address. If parsing fails, the exception
        // is swallowed and the line stays empty.
        if (driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getAddress() != null) {
            if (!driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getEntry_date().isEmpty()) {
                try {
                    tvLoc.setText(new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getEntry_date()))) + " " + driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getAddress());
                } catch (Exception e) {

                }
            }
        }
    }

    //按手机号获取司机成功后保存
    RpGetDriverByMobileEntity driverByMobileEntity;
    private CallBackListener mGetDriverByMobileCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // The local variable shadows the field of the same name. The field is written only in
            // handleMessage, so the stored driver and the views change together there.
            RpGetDriverByMobileEntity driverByMobileEntity = (RpGetDriverByMobileEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_DRIVER_BY_MOBILE_OK;
            msg.obj = driverByMobileEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            // The failure entity goes into msg.obj so the handler can show its error text.
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_DRIVER_BY_MOBILE_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    //下单成功后调用
    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // This message carries no object, and the handler has no branch for this code.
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

    //点击货主跳转到货主信息页
    View.OnClickListener onclick_handeler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only clicks from R.id.llGoodOwner act. They pass goodOwnerID as "good_owner_id" to
            // GoodsOwnerInfoActivity, and any other view id is ignored.
            switch (v.getId()) {
                case R.id.llGoodOwner:
                    Intent intent = new Intent(SearchDriverActivity.this, GoodsOwnerInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("good_owner_id", goodOwnerID);
                    intent.putExtras(bd);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    /**
     * Uses the token and user id saved by initData and the driver id from the last successful
     * lookup. The request goes through followBll with the matching callback listener.
     */
    @Override
    public void OnTitleRightButtonClick() {
        if ("0".equals(isFollow)) {
            addFollow(token, user_id, driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserID());
        } else {
            delFollow(token, user_id, driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserID());
        }
    }

    /**
     * Funnels every network result onto one thread. Storing the entity and touching views happen
     * only here.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Hidden first for every message code, so the dialog closes even for codes without a
            // branch.
            hideLoadingDialog();
            switch (msg.what) {
                case MSG_GET_DRIVER_BY_MOBILE_OK:
                    driverByMobileEntity = (RpGetDriverByMobileEntity) msg.obj;
                    updateDriverView(driverByMobileEntity);
                    break;

                case MSG_GET_DRIVER_BY_MOBILE_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(SearchDriverActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // After toasting the server's error text, the text "invalid_token" also opens
                    // the login screen with request code 0. Other errors only toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(SearchDriverActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;

                // Follow and unfollow failures are handled the same way as a failed lookup. Their
                // success codes only close the dialog.
                case MSG_FOLLOW_FAIL:
                    FailedEntity faile = (FailedEntity) msg.obj;
                    Toast.makeText(SearchDriverActivity.this, faile.getError(), Toast.LENGTH_SHORT).show();
                    if (faile.getError().equals("invalid_token")) {
                        Intent intent = new Intent(SearchDriverActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                case MSG_UNFOLLOW_FAIL:
                    FailedEntity failed = (FailedEntity) msg.obj;
                    Toast.makeText(SearchDriverActivity.this, failed.getError(), Toast.LENGTH_SHORT).show();
                    if (failed.getError().equals("invalid_token")) {
                        Intent intent = new Intent(SearchDriverActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Created during construction with the no-argument Handler constructor. It therefore uses the
     * looper of the thread that builds the activity, the main thread.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the login screen (request codes 0 and 4) and from the detail screen get no
        // handling beyond super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matched in onRequestPermissionsResult so that answers to other requests are ignored. Its
     * value is 4097.
     */
    private final int REQUEST_CODE = 0x00001001;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // The permission is checked again here instead of reading grantResults. On success
            // only a toast is shown and no call is started; on denial the dialer opens, as it
            // needs no permission.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                // The number is read again from the stored lookup result, the same source the call
                // icon used.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverByMobileEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getMobile())));
            }
        }
    }


    /**
     * Wraps the signed-in user id and the target driver id in a request entity. The result reaches
     * the handler as MSG_FOLLOW_OK or MSG_FOLLOW_FAIL.
     */
    private void addFollow(String token, String userID, String toUserId) {
        RqAddFollowEntity entity = new RqAddFollowEntity(userID, toUserId);
        followBll.addFollow(token, entity, addFollowCallBackListener);
    }

    private CallBackListener addFollowCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // No object is attached; the handler only closes the loading dialog for this code.
            Message msg = new Message();
            msg.what = MSG_FOLLOW_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_FOLLOW_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Mirrors addFollow with a delete request. Its outcome comes back as MSG_UNFOLLOW_OK or
     * MSG_UNFOLLOW_FAIL.
     */
    private void delFollow(String token, String userID, String toUserId) {
        RqDeleteFollowEntity entity = new RqDeleteFollowEntity(userID, toUserId);
        followBll.delFollow(token, entity, delFollowCallBackListener);
    }

    private CallBackListener delFollowCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * The same drawable covers loading, empty URI and failure, so an avatar never shows blank.
     * Images are kept in memory and on disk, and RoundedBitmapDisplayer(20) draws corners with a
     * 20-pixel radius.
     */
    void initDispayImage() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.download_err)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.download_err)  // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(20))//设置成圆角图片
                .build(); // 创建配置过的DisplayImageOption对象
    }
}
