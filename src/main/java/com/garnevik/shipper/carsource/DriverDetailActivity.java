/*
 * Shows a driver's profile (masked mobile, registration month, deal count, first car, last
 * position, transfer lines, further cars) and lets the user follow or unfollow that driver.
 * initData reads the record id and driver uid from the intent plus token and user id from
 * application storage, then requests the detail. Every network callback only wraps its result in a
 * Message for MyHandler, which does all view work. A successful load fills the views and enables
 * the right title button, whose follow state picks addFollow or delFollow. An invalid_token
 * failure opens LoginActivity with request code 0, and onActivityResult then reruns initData.
 */
package com.garnevik.shipper.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.CarSourceBll;
import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.CarSourceCarInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.UserPositon;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCarSourceDriverDetailEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceDriverDetalCarListAdapter;
import com.garnevik.shipper.adapter.CarSourceDriverDetalLineListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.home.GoodsOwnerInfoActivity;
import com.garnevik.shipper.util.StringVerifyUtils;
import com.garnevik.shipper.view.MyListView;
import com.garnevik.shipper.view.NavigationTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DriverDetailActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener {
    private NavigationTitleView navigation_title;
    private LinearLayout llGoodOwner;
    private LinearLayout llGoodPrice;
    private LinearLayout llPayType;
    private LinearLayout llZxType;
    private LinearLayout llMemo;
    private LinearLayout llStartTime;
    private RelativeLayout rlBottomCall;
    private TextView tvOwnerName;
    private TextView tvAddrStart;
    private TextView tvAddrDest;
    private String goodOwnerID;
    private String goodOwnerPhone;
    /**
     * Record id taken from the "id" extra; initData parses it with Integer.parseInt, so it must be
     * a decimal integer string.
     */
    private String info_id;
    /**
     * Token and user_id are re-read from app.getStringValue on each initData run, so the reload
     * after login picks up fresh values.
     */
    private String token;
    private String user_id;
    /**
     * Driver uid from the "uid" extra, sent with the record id to getDriverDetail.
     */
    private String carerid;
    private CarSourceBll trafficBll;
    private AppApplication app;

    /**
     * What codes for MyHandler; they must stay distinct because one switch dispatches them, and
     * each FAIL code carries a FailedEntity in msg.obj.
     */
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 0;
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private static final int MSG_FOLLOW_OK = 4;
    private static final int MSG_FOLLOW_FAIL = 5;
    private static final int MSG_UNFOLLOW_OK = 6;
    private static final int MSG_UNFOLLOW_FAIL = 7;

    /**
     * Last loaded detail, assigned only in MyHandler; OnTitleRightButtonClick reads the driver's
     * user id from it, which works because the right button is shown only after this field is set.
     */
    RpGetCarSourceDriverDetailEntity getSpecialTrafficGoodDetailEntity;

    private TextView tvCompanyName;
    private TextView tvCompanyAddr;
    /**
     * Follow state as a string: "0" means not followed, any other value means followed; starts at
     * "0", is replaced by is_follow on load, then flipped by the follow and unfollow success
     * messages.
     */
    String isFollow = "0";
    private IFollowBll followBll;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carsource_driver_detail);

        initView();
        initData();

    }

    /**
     * Built during field initialisation with no Looper argument, so it binds to the looper of the
     * thread constructing the activity and every handleMessage call runs there, whichever thread a
     * callback uses.
     */
    private MyHandler handler = new MyHandler();

    private TextView tvName, tvMobile, tvRegtime;
    private TextView tvCarnum, tvCarage, tvCarinfo, tvTradenum;
    private LinearLayout lyShowmore, lyLoc;
    private TextView tvLoctime, tvAddr, tvLoc, tvTips;
    private ImageView imgAvatar, ivArrow;

    /**
     * lv shows the transfer lines; lv1 shows the cars after the first and is toggled by
     * lyShowmore.
     */
    MyListView lv, lv1;

    private void initView() {

        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("司机简介");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        lyShowmore = (LinearLayout) findViewById(R.id.ly_showmore);
        lyLoc = (LinearLayout) findViewById(R.id.ly_loc);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvRegtime = (TextView) findViewById(R.id.tv_regtime);
        tvCarnum = (TextView) findViewById(R.id.tv_carnum);
        tvCarage = (TextView) findViewById(R.id.tv_carage);
        tvCarinfo = (TextView) findViewById(R.id.tv_carinfo);
        tvTradenum = (TextView) findViewById(R.id.tv_tradenum);
        tvLoctime = (TextView) findViewById(R.id.tv_loctime);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvLoc = (TextView) findViewById(R.id.tv_loc);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        imgAvatar = (ImageView) findViewById(R.id.iv_head);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        lv = (MyListView) findViewById(R.id.lv);
        lv1 = (MyListView) findViewById(R.id.lv1);

        // Toggles on lv1.isShown(), which is also false when an ancestor is hidden; the tip text
        // and arrow icon are switched together with the list.
        lyShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lv1.isShown()) {
                    lv1.setVisibility(View.VISIBLE);
                    tvTips.setText("收起更多");
                    ivArrow.setImageResource(R.drawable.arrow_up_gray);
                } else {
                    lv1.setVisibility(View.GONE);
                    tvTips.setText("显示更多");
                    ivArrow.setImageResource(R.drawable.arrow_down_gray);
                }

            }
        });

        // Before a load finishes userPositon is null, so the map screen opens without lat, lng or
        // addr extras.
        tvLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OverlayDemo.class);
                if (userPositon != null) {
                    intent.putExtra("lat", userPositon.getLat());
                    intent.putExtra("lng", userPositon.getLng());
                    intent.putExtra("addr", userPositon.getAddress());

                }
                startActivity(intent);
            }
        });
        // Must run before any load completes, because updateGoodDetailView hands options to the
        // image loader.
        initDispayImage();

    }

    private void initData() {
        // The dialog is hidden in updateGoodDetailView after a successful detail load, and in the
        // handler when the load fails.
        showLoadingDialog();

        // Both Bll objects share AppApplication.requestQueue and are rebuilt on every initData,
        // including the rerun after login.
        app = (AppApplication) getApplication();
        trafficBll = new CarSourceBll(AppApplication.requestQueue);
        followBll = new FollowBll(AppApplication.requestQueue);
        Bundle bd = getIntent().getExtras();
        // With no extras no request is sent and the views keep their layout text.
        if (bd != null) {
            info_id = bd.getString("id");

            token = app.getStringValue("access_token");
            carerid = bd.getString("uid");
            user_id = app.getStringValue("user_id");
            // Integer.parseInt throws NumberFormatException if the "id" extra is absent or not
            // numeric.
            getSpecialGoodDetail(Integer.parseInt(info_id), token);

        }
    }

    private void getSpecialGoodDetail(int id, String token) {
        // The reply comes back through mGetSpecialGoodDetailCallBackListener; the current user_id
        // goes with the driver uid, and the reply's is_follow later drives the follow button.
        trafficBll.getDriverDetail(token, carerid, user_id, id, mGetSpecialGoodDetailCallBackListener);
    }

    private void shipperOrder(String token, int order_type, int info_id, String user_id) {
        RqShipperOrderEntity shipperOrderrEntity = new RqShipperOrderEntity(order_type, info_id, user_id);
    }

    /**
     * Neither branch touches views; each passes its entity to MyHandler, which stores a success in
     * the activity field before calling updateGoodDetailView.
     */
    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {

            RpGetCarSourceDriverDetailEntity getSpecialTrafficGoodDetailEntity = (RpGetCarSourceDriverDetailEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
            msg.obj = getSpecialTrafficGoodDetailEntity;
            handler.sendMessage(msg);

        }

        @Override
        public <T> void requestFailed(T entity) {

            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);

        }
    };
    UserPositon userPositon;

    /**
     * Called only from MyHandler on a successful load; the header is filled from the first car
     * alone, and later cars go to lv1.
     */
    private void updateGoodDetailView(RpGetCarSourceDriverDetailEntity entity) {
        hideLoadingDialog();

        String avatar = entity.getSpecialTrafficGoodDetailEntity().getUserInfo().getAvatar();
        if (StringUtils.isNotEmpty(avatar) && !"".equals(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, imgAvatar, options);
        }
        tvName.setText(entity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserName());
        String mobile = entity.getSpecialTrafficGoodDetailEntity().getUserInfo().getMobile();
        // Masks by keeping indices 0 to 2 and 8 to 10 around a literal "****", so the value needs
        // at least 11 characters; if isMobileNO rejects it the layout text stays.
        if (StringVerifyUtils.isMobileNO(mobile)) {
            tvMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(8, 11));
        }
        String regdate = entity.getSpecialTrafficGoodDetailEntity().getUserInfo().getEntry_date();
        // Expects regdate to begin "yyyy-MM": the parts before the first and second '-' become
        // year and month, and a value without '-' throws ArrayIndexOutOfBoundsException.
        tvRegtime.setText(regdate.split("-")[0] + "年" + regdate.split("-")[1] + "月注册");
        tvTradenum.setText(entity.getSpecialTrafficGoodDetailEntity().getDealNums() + "单");
        // An empty car list leaves plate number, car age and car info at their layout text.
        if (entity.getSpecialTrafficGoodDetailEntity().getCarList().size() > 0) {
            tvCarnum.setText(entity.getSpecialTrafficGoodDetailEntity().getCarList().get(0).getCar_num());
            String dyear = "<1年";
            if (entity.getSpecialTrafficGoodDetailEntity().getCarList().get(0).getCheckin_date() != null) {
                // The count from getLastToNowYear: 0 shows "<1年", 3 shows "3年"; a null check-in
                // date skips this and keeps "<1年".
                int year = StringVerifyUtils.getLastToNowYear(entity.getSpecialTrafficGoodDetailEntity().getCarList().get(0).getCheckin_date());
                if (year == 0) {
                    dyear = "<1年";
                } else {
                    dyear = year + "年";
                }
            }
            tvCarage.setText(dyear + "车龄");
            // Shows car_type_value, a slash, then the name getCarTypeByValue gives for car_type.
            tvCarinfo.setText(entity.getSpecialTrafficGoodDetailEntity().getCarList().get(0).getCar_type_value() + "/" + StringVerifyUtils.getCarTypeByValue(entity.getSpecialTrafficGoodDetailEntity().getCarList().get(0).getCar_type()));
        }
        if (entity.getSpecialTrafficGoodDetailEntity().getUserPos() != null) {
            // entry_date is read as epoch milliseconds and formatted in the device's default time
            // zone; a non-numeric value is swallowed by the catch and tvLoctime keeps its previous
            // text.
            if (!entity.getSpecialTrafficGoodDetailEntity().getUserPos().getEntry_date().isEmpty()) {
                try {
                    tvLoctime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(entity.getSpecialTrafficGoodDetailEntity().getUserPos().getEntry_date()))));
                } catch (Exception e) {
                }
            }
            tvAddr.setText(entity.getSpecialTrafficGoodDetailEntity().getUserPos().getAddress());
        }
        // Stored even when null, so both map click handlers read the position from the latest
        // load.
        userPositon = entity.getSpecialTrafficGoodDetailEntity().getUserPos();
        // Opens the map exactly as tvLoc does, but this listener is attached only once a load has
        // succeeded.
        lyLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OverlayDemo.class);
                if (userPositon != null) {
                    intent.putExtra("lat", userPositon.getLat());
                    intent.putExtra("lng", userPositon.getLng());
                    intent.putExtra("addr", userPositon.getAddress());

                }
                startActivity(intent);
            }
        });

        // Any value other than "0", null included, selects the unfollow label below and makes the
        // right button call delFollow.
        isFollow = entity.getSpecialTrafficGoodDetailEntity().getIs_follow();


        navigation_title.showRightButton(true);


        if ("0".equals(isFollow)) {
            navigation_title.setRightButtonParams("关注", 0, 45);
        } else {
            navigation_title.setRightButtonParams("取消关注", 0, 45);
        }

        // A new adapter is set on each load, replacing whatever lv showed before.
        lv.setAdapter(new CarSourceDriverDetalLineListAdapter(getApplicationContext(), entity.getSpecialTrafficGoodDetailEntity().getTransferLine()));

        List<CarSourceCarInfoEntity> carList = entity.getSpecialTrafficGoodDetailEntity().getCarList();
        // Removes the first car, already shown in the header, from the entity's own list so lv1
        // lists only the rest; with one car or none lv1 gets no new adapter.
        if (carList.size() > 1) {
            carList.remove(0);

            lv1.setAdapter(new CarSourceDriverDetalCarListAdapter(getApplicationContext(), carList));
        }

    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Decided by isFollow at click time; the target is the loaded driver's user id, sent with
        // the current user's id and token.
        if ("0".equals(isFollow)) {
            addFollow(token, user_id, getSpecialTrafficGoodDetailEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserID());
        } else {
            delFollow(token, user_id, getSpecialTrafficGoodDetailEntity.getSpecialTrafficGoodDetailEntity().getUserInfo().getUserID());
        }
    }

    /**
     * 下单回调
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the one used to start LoginActivity after an invalid_token failure; any
        // resultCode for it reloads the whole screen.
        switch (requestCode) {

            case 0:

                initData();
                break;

            default:

                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The order codes are consumed here with no view change.
            switch (msg.what) {

                case MSG_SHIPPER_ORDER_OK:
                    break;
                case MSG_SHIPPER_ORDER_FAIL:
                    break;
                case MSG_GET_SPECIAL_GOOD_DETAIL_OK:
                    getSpecialTrafficGoodDetailEntity = (RpGetCarSourceDriverDetailEntity) msg.obj;
                    updateGoodDetailView(getSpecialTrafficGoodDetailEntity);
                    break;
                case MSG_GET_SPECIAL_GOOD_DETAIL_FAIL:
                    // Hides the dialog shown in initData; on invalid_token the login screen opens
                    // after the toast, and its result returns to onActivityResult as code 0.
                    hideLoadingDialog();
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(DriverDetailActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(DriverDetailActivity.this, LoginActivity.class);
                        DriverDetailActivity.this.startActivityForResult(intent, 0);
                    }
                    break;
                case MSG_FOLLOW_OK:
                    Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    // State and label change only once the server confirms; a failure leaves both
                    // as they were.
                    isFollow = "1";
                    navigation_title.setRightButtonParams("取消关注", 0, 45);

                    break;
                case MSG_FOLLOW_FAIL:
                    failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(DriverDetailActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(DriverDetailActivity.this, LoginActivity.class);
                        DriverDetailActivity.this.startActivityForResult(intent, 0);
                    }

                    break;
                case MSG_UNFOLLOW_OK:
                    Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();

                    isFollow = "0";
                    navigation_title.setRightButtonParams("关注", 0, 45);
                    break;
                case MSG_UNFOLLOW_FAIL:
                    failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(DriverDetailActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(DriverDetailActivity.this, LoginActivity.class);
                        DriverDetailActivity.this.startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }

    /**
     * 拨出电话
     */
    private final int REQUEST_CODE = 0x1001;
    /**
     * Built once by initDispayImage and reused for every avatar load.
     */
    DisplayImageOptions options;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks CALL_PHONE directly instead of reading grantResults; the toast appears only for
        // REQUEST_CODE when the permission is now granted.
        if (requestCode == REQUEST_CODE && PermissionChecker.checkSelfPermission(this, "android.permission.CALL_PHONE") == PermissionChecker.PERMISSION_GRANTED) {
            Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
        }
    }

    View.OnClickListener onclick_handeler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only llGoodOwner is handled, opening GoodsOwnerInfoActivity with goodOwnerID under
            // the "good_owner_id" key; every other id is ignored.
            switch (v.getId()) {

                case R.id.llGoodOwner:
                    Intent intent = new Intent(DriverDetailActivity.this, GoodsOwnerInfoActivity.class);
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



    private CallBackListener addFollowCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T success) {
            // Success carries no payload; MyHandler needs only the what code to flip the follow
            // state.
            Message msg = new Message();
            msg.what = MSG_FOLLOW_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T error) {
            FailedEntity failedEntity = (FailedEntity) error;
            Message msg = new Message();
            msg.what = MSG_FOLLOW_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private CallBackListener delFollowCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T success) {
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T error) {
            FailedEntity failedEntity = (FailedEntity) error;
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Pairs the acting user with toUserId in the request; the reply arrives through
     * addFollowCallBackListener.
     */
    private void addFollow(String token, String userID, String toUserId) {

        RqAddFollowEntity entity = new RqAddFollowEntity(userID, toUserId);
        followBll.addFollow(token, entity, addFollowCallBackListener);
    }

    /**
     * Same pairing as addFollow, answered through delFollowCallBackListener.
     */
    private void delFollow(String token, String userID, String toUserId) {
        RqDeleteFollowEntity entity = new RqDeleteFollowEntity(userID, toUserId);
        followBll.delFollow(token, entity, delFollowCallBackListener);
    }

    void initDispayImage() {

        // One placeholder drawable covers loading, empty URI and failure, and the finished image
        // is cached in memory and on disk before being drawn with rounded corners.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.download_err) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.download_err)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.download_err)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(20))//设置成圆角图片
                .build();
    }

}
