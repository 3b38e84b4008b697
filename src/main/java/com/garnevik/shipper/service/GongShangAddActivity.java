/*
 * Shows a form for applying to a business agent service: the user picks a region, fills in
 * company, contact, phone and business type, and submits the form to the server. onCreate runs
 * initView, which sets up the views and click listeners, and then initData, which builds the
 * network layer from the application object. Each picker is opened with startActivityForResult,
 * and onActivityResult writes the returned IDs and labels back into fields and views. Network
 * callbacks run on another thread, so they only post Messages to MyHandler, which shows toasts,
 * finishes the screen or sends the user to login on the UI thread.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficGoodDetailEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceListAdapter;
import com.garnevik.shipper.home.GoodsOwnerInfoActivity;
import com.garnevik.shipper.home.SelectCarLengthAndTypeActivity;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.me.SelectPicPopupWindow;
import com.garnevik.shipper.view.NavigationTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GongShangAddActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {

    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;
    private int PAGE = 1;
    private int ROWS = 20;

    private NavigationTitleView navigation_title;


    private ImageView imgAvatar;
    private TextView tvOwnerName;
    private RelativeLayout rlBottomCall;


    private String goodOwnerID;
    private String goodOwnerPhone;

    private Parcelable state;

    TextView tvStartZone,tvEndZone,tvCarLength,tvCarType,tvTime,tvType,tvLocation,tvSend;
    LinearLayout lyTime,lyType,lyStartcity,lyEndcity,lyCarlengthandtype;
    EditText etPaytype,etPrice,etBz,etWeight,etVolmn,etName;

    //适配器
    private CarSourceListAdapter mAdapter;
    private AppApplication app;

    /**
     * Start-region IDs filled in by the request-code-0 branch of onActivityResult and sent with
     * the application; they stay 0 until a region is picked.
     */
    private int origin_province_id = 0;
    private int origin_city_id=0;
    private int origin_zoo_id =0;

    private int dest_province_id = 0;
    private int dest_city_id = 0;
    private int dest_zoo_id =0;

    //车长
    private String truck_length = "不限";
    //车型------------此处用于把车型id带过去
    private int truck_type = 0;
    //车型id
    private int truck_type_zx = 0;
    //货主电话
    private String good_owner_mobile = "";
    //货主ID
    private String good_owner_id = "";
    private int info_id;
    private int special_traffic_id;

    private final int REQUEST_CODE = 4097;

    private IServiceBll serviceBll;
    private ITrafficBll trafficBll;
    /**
     * Read again from the application store each time the send button is clicked, separate from
     * token and user_id, which are read once in initData.
     */
    private String mToken = "";
    private String mUserId = "";
    /**
     * Built while the activity is constructed on the UI thread, so the no-argument Handler binds
     * to that thread's Looper and handleMessage runs where views may be touched.
     */
    private MyHandler handler = new MyHandler();
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 0;
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 1;
    /**
     * What codes that MyHandler switches on; the add-application results use 0 and 1.
     */
    private static final int MSG_ADD_GONGSHANG_OK = 0;
    private static final int MSG_ADD_GONGSHANG_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private String token;
    private String user_id;

    /**
     * The success path carries no payload, since the handler only needs to know the call worked;
     * the failure path forwards the FailedEntity so its error text can be shown.
     */
    private CallBackListener mAddGongshangCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_ADD_GONGSHANG_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            // Unchecked cast: the network layer must pass a FailedEntity here, or a
            // ClassCastException is thrown on the callback thread.
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_ADD_GONGSHANG_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Posts the detail response entity to the handler as msg.obj on success, or the FailedEntity
     * on failure.
     */
    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetSpecialTrafficGoodDetailEntity getSpecialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity) entity;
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

    /**
     * Success for the one-click order posts code 2 with no payload; failure posts code 3 with the
     * FailedEntity.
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
    private LinearLayout llMemo;
    private TextView tvMemo;
    private LinearLayout llZxType;
    private TextView tvZxType;
    private LinearLayout llPayType;
    private TextView tvPayType;
    private LinearLayout llGoodPrice;
    private TextView tvGoodPrice;
    private LinearLayout llStartTime;
    private TextView tvStartTime;
    private TextView tvAddrStart;
    private TextView tvAddrDest;
    private TextView tvMinDistance;
    private TextView tvGoodsInfo;
    private TextView tvCompanyName;
    private TextView tvCompanyAddr;
    private LinearLayout llGoodOwner;

    /**
     * initView runs before initData, but the listeners it installs only touch app and serviceBll
     * when clicked, so the BLLs exist by the time a click can fire.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_gongshang_add);
        initView();
        initData();
    }

    /**
     * 初始化 界面
     */
    private void initView() {
        tvStartZone = (TextView) findViewById(R.id.tv_startzone);
        tvEndZone = (TextView) findViewById(R.id.tv_endzone);
        tvCarLength = (TextView) findViewById(R.id.tv_carlength);
        tvCarType = (TextView) findViewById(R.id.tv_cartype);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvSend = (TextView) findViewById(R.id.tv_sed);

        lyTime = (LinearLayout) findViewById(R.id.ly_time);
        lyType = (LinearLayout) findViewById(R.id.ly_type);
        lyStartcity = (LinearLayout) findViewById(R.id.ly_startcity);
        lyEndcity = (LinearLayout) findViewById(R.id.ly_endcity);
        lyCarlengthandtype = (LinearLayout) findViewById(R.id.ly_carlengthandtype);
        etPaytype= (EditText) findViewById(R.id.et_paytype);
        etPrice= (EditText) findViewById(R.id.et_price);
        etBz= (EditText) findViewById(R.id.et_bz);
        etWeight= (EditText) findViewById(R.id.et_weight);
        etVolmn= (EditText) findViewById(R.id.et_volume);
        etName= (EditText) findViewById(R.id.et_name);


        //初始化标题--------------------------
        navigation_title = (NavigationTitleView)findViewById(R.id.navigator_tv);
        // Title bar shows only a back button, and this activity receives its click events through
        // the NavigationTitleViewListener callbacks.
        navigation_title.setTitle("申请工商代理");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        // Region picker uses request code 0, which the matching case in onActivityResult turns
        // into the origin IDs and the tvStartZone text.
        lyStartcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //出发城市
                Intent intent=new Intent(getApplicationContext(),SelectCityActivity.class);
                intent.putExtra("title","地区选择");
                startActivityForResult(intent,0);//地址选择


            }
        });

        // Request code 2 returns a truck length and type, which case 2 of onActivityResult stores
        // and displays.
        lyCarlengthandtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到车型选择页面
                Intent intent = new Intent(getApplicationContext(), SelectCarLengthAndTypeActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        lyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code is the resource ID R.id.driver_normal_lay, matched by the same
                // case label in onActivityResult; the current tvType text is passed as update_text
                // only when non-empty, so the picker can start from the previous choice.
                Intent intent=new Intent(GongShangAddActivity.this,SelectPicPopupWindow.class);
                intent.putExtra("pv_type",23);
                if(StringUtils.isNotEmpty(tvType.getText().toString())){
                    Bundle bd = new Bundle();
                    bd.putString("update_text", tvType.getText().toString());
                    intent.putExtras(bd);
                }
                startActivityForResult(intent, R.id.driver_normal_lay);

            }
        });


        lyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always presets the picker with today's date formatted as yyyy-MM-dd; the result
                // comes back under request code R.id.llCheckinDate.
                Intent intent=new Intent(getApplicationContext(),SelectPicPopupWindow.class);
                intent.putExtra("pv_type",33);
                Bundle bd = new Bundle();
                bd.putString("update_text",  new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent.putExtras(bd);
                startActivityForResult(intent, R.id.llCheckinDate);

            }
        });

        // Only shows a long toast; no location is fetched or stored.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"暂未开发",Toast.LENGTH_LONG).show();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*相应地添加非空判定*/
                if(("").equals(tvStartZone.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请选择地区",Toast.LENGTH_LONG).show();
                }else if(("").equals(etName.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入公司",Toast.LENGTH_LONG).show();
                }else if(etPaytype.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"请输入联系人",Toast.LENGTH_LONG).show();
                }else if(etPrice.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"请输入联系电话",Toast.LENGTH_LONG).show();
                }else if(etBz.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"请输入业务类型",Toast.LENGTH_LONG).show();
                }
                else{//获取token值

                    // Token and user ID are taken from the store at click time, so a value saved
                    // after a re-login is used without reopening this screen.
                    mToken=app.getStringValue("access_token");
                    mUserId=app.getStringValue("user_id");
                        /*调用加载*/
                    addGongshang(mToken,mUserId, etName.getText().toString(),etPaytype.getText().toString(),etPrice.getText().toString(),etBz.getText().toString(),origin_city_id,origin_province_id,origin_zoo_id);
                }

            }
        });

    }


    /**
     * 添加工商代理申请
     *
     * @param token
     * @param userId
     * @param companyname
     * @param name
     * @param mobile
     * @param type
     * @param startCityId
     * @param startProvinceId
     * @param startZoneId
     */
    private void addGongshang(String token, String userId, String companyname, String name, String mobile, String type, int startCityId, int startProvinceId,int startZoneId) {
        // Wraps the form values into the request entity; serviceBll must already be set by
        // initData, and the result arrives asynchronously through mAddGongshangCallBackListener.
        RqAddServiceGongshangEntity entity = new RqAddServiceGongshangEntity(userId,companyname,name,mobile,type, startCityId,startProvinceId,startZoneId);
        serviceBll.addGongshang(token,entity,mAddGongshangCallBackListener);
    }

    /**
     * 获取专线信息详情
     *
     * @param special_traffic_id
     * @param token
     */
    private void getSpecialGoodDetail(int special_traffic_id, String token) {
        //直接去查询详情
        trafficBll.getSpecialTrafficGoodDetail(token, special_traffic_id, mGetSpecialGoodDetailCallBackListener);
    }

    /**
     * 一键接货
     *
     * @param token
     * @param user_id
     */
    private void shipperOrder(String token, int info_id, int info_type, String user_id) {
        // Sends the order request through trafficBll; its outcome comes back as message codes 2 or
        // 3 through mShipperOrderCallBackListener.
        RqShipperOrderEntity params = new RqShipperOrderEntity(info_id, info_type, user_id);
        trafficBll.shipperOrder(token, params, mShipperOrderCallBackListener);
    }

    /**
     * 初始化 数据
     */
    private void initData() {
        // Both BLL objects share the application's requestQueue, so their requests go through one
        // queue.
        app = (AppApplication) getApplication();
        trafficBll = new TrafficBll(app.requestQueue);
        serviceBll = new ServiceBll(app.requestQueue);
        // Snapshot of the stored credentials taken once at startup; the submit path reads its own
        // copy later.
        token = app.getStringValue("access_token");
        user_id = app.getStringValue("user_id");
    }

    @Override
    public void onTitleLeftButtonClick() {
        // The left title button behaves like the system back key.
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code given to startActivityForResult; each branch reads the
        // picker's extras and updates both the stored IDs and the visible text.
        switch (requestCode) {
            case 0:
                //出发城市
                if (resultCode == RESULT_OK) {
                    // Extras are read only for RESULT_OK, and a null bundle leaves the previous
                    // selection unchanged.
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        origin_province_id = bd.getInt("province_id");
                        String province_name = bd.getString("province_name");
                        origin_city_id = bd.getInt("city_id");
                        String city_name=bd.getString("city_name");
                        origin_zoo_id = bd.getInt("area_id");
                        String area_name = bd.getString("area_name");
                        // The names are joined with no separator, so province "A", city "B" and
                        // area "C" display as "ABC"; a missing name is appended as the text
                        // "null".
                        String area = province_name + city_name + area_name;
                        tvStartZone.setText(area);
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        truck_length = bd.getString("length");
                        // Bundle.getInt returns 0 when the key is absent, so a result without
                        // typeid resets truck_type to 0.
                        truck_type = bd.getInt("typeid");
                        tvCarLength.setText(truck_length);
                        tvCarType.setText(bd.getString("type"));
                    }
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        // Stores the picked truck type ID in the same truck_type field that case 2
                        // writes, so whichever result arrives last wins.
                        truck_type = bd.getInt("truck_type_id");
                        String truck_type_name = bd.getString("truck_type_name");
                        tvCarType.setText(truck_type_name);
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        // Fills truck_type_zx and tvType, the same view the R.id.driver_normal_lay
                        // branch writes to.
                        truck_type_zx = bd.getInt("truck_type_id");
                        String truck_type_name = bd.getString("truck_type_name");
                        tvType.setText(truck_type_name);
                    }
                }
                break;
            case R.id.llCheckinDate:
                // Any result other than RESULT_CANCELED counts as a selection.
                if (resultCode != RESULT_CANCELED) {
                    // The picker returns its choice under pv_select_value, and that string is
                    // shown as is in tvTime.
                    String value=data.getExtras().getString("pv_select_value");
                    tvTime.setText(value);
                }
                break;

            case R.id.driver_normal_lay:
                if (resultCode != RESULT_CANCELED) {
                    String value=data.getExtras().getString("pv_select_value");
                    tvType.setText(value);
                }
                break;
        }
    }


    /**
     * Inner class, so it can call finish, setResult and startActivityForResult on the enclosing
     * activity; codes not listed fall to the default branch and are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_GONGSHANG_OK:
                    // On success the screen returns RESULT_OK with an empty Intent and closes, so
                    // the caller learns that an application was filed.
                    Toast.makeText(getApplicationContext(), "申请成功，请等待服务商联系", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    GongShangAddActivity.this.finish();
                    break;

                case MSG_ADD_GONGSHANG_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // The raw error text is always shown first; an error equal to invalid_token
                    // then adds a re-login prompt and opens LoginActivity with request code 0.
                    Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(getApplicationContext(), "申请失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                        startActivityForResult(i,0);
                    } else {
                        Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Handles clicks only for the view with ID llGoodOwner, opening GoodsOwnerInfoActivity with
     * goodOwnerID under the key good_owner_id; clicks on any other view do nothing.
     */
    View.OnClickListener onclick_handeler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llGoodOwner://货主

                    Intent intent = new Intent(GongShangAddActivity.this, GoodsOwnerInfoActivity.class);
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
}
