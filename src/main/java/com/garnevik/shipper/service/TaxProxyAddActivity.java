/*
 * Collects a region, a company name, a contact name and a phone number, checks them in that order,
 * and submits a tax-proxy application through the service layer. The region comes back from a city
 * picker and is kept as province, city and area ids, which are later sent with the form text.
 * Network callbacks do not touch the UI. They post a Message to handler, whose handleMessage shows
 * the outcome and either finishes with RESULT_OK or opens the login screen. onCreate must inflate
 * the layout, bind views and then build the business objects before any click, because the send
 * handler reads app and serviceBll.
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
import com.ixvivel.networkmodule.entity.request.RqAddServiceTaxProxyEntity;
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

/**
 * Also acts as the listener for the navigation title, so its two callback methods receive the
 * title bar's button presses.
 */
public class TaxProxyAddActivity extends Activity implements
        NavigationTitleView.NavigationTitleViewListener {

    private int special_traffic_id;
    private NavigationTitleView navigation_title;

    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;
    private int PAGE = 1;
    private int ROWS = 20;
    /**
     * Read once in initData when the screen is created. The send handler reads the token again
     * into mToken instead of using this field.
     */
    private String token;
    private String user_id;
    private ITrafficBll trafficBll;
    private IServiceBll serviceBll;

    private Parcelable state;
    private CarSourceListAdapter mAdapter;

    TextView tvStartZone;

    TextView tvEndZone;
    TextView tvCarLength;
    TextView tvCarType;
    private AppApplication app;
    TextView tvTime;
    TextView tvType;
    TextView tvLocation;
    TextView tvSend;
    LinearLayout lyCarlengthandtype;
    LinearLayout lyTime;
    LinearLayout lyType;

    LinearLayout lyEndcity;
    LinearLayout lyStartcity;

    EditText etPaytype;
    EditText etPrice;
    EditText etBz;
    EditText etWeight;
    EditText etVolmn;
    EditText etName;
    /**
     * 公司名称
     */
    private TextView tvCompanyName;
    /**
     * 公司地址
     */
    private TextView tvCompanyAddr;
    private TextView tvZxType;
    /**
     * 货源信息
     */
    private TextView tvGoodsInfo;
    /**
     * 货主名称
     */
    private TextView tvOwnerName;

    /**
     * 起始地
     */
    private TextView tvAddrStart;
    /**
     * 目的地
     */
    private TextView tvAddrDest;


    /**
     * 支付方式／付款期限
     */
    private TextView tvPayType;

    /**
     * 货物价格
     */
    private TextView tvGoodPrice;
    /**
     * 起始时间
     */
    private TextView tvStartTime;
    /**
     * 备注
     */
    private TextView tvMemo;
    private TextView tvMinDistance;


    private LinearLayout llGoodOwner;
    /**
     * 底部联系货主layout
     */
    private RelativeLayout rlBottomCall;
    private LinearLayout llZxType;
    /**
     * 支付方式／付款期限 layout
     */
    private LinearLayout llPayType;
    /**
     * 货物价格 layout
     */
    private LinearLayout llGoodPrice;
    /**
     * 起始时间layout
     */
    private LinearLayout llStartTime;
    /**
     * 备注 layout
     */
    private LinearLayout llMemo;


    /**
     * 头像
     */
    private ImageView imgAvatar;

    private String goodOwnerPhone;
    private String goodOwnerID;

    /**
     * setContentView has to run before initView, because findViewById only finds views in the
     * inflated layout and would otherwise return null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_taxproxy_add);
        initView();
        initData();
    }

    /**
     * Binds every view and attaches click listeners. It does not read app or serviceBll, so it can
     * safely run before initData assigns them.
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

        // These edit fields carry the form values. etName is sent as the company name, etPaytype
        // as the contact name and etPrice as the mobile number, as the send handler passes them to
        // addTaxProxy.
        etPaytype = (EditText) findViewById(R.id.et_paytype);
        etPrice = (EditText) findViewById(R.id.et_price);
        etBz = (EditText) findViewById(R.id.et_bz);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etVolmn = (EditText) findViewById(R.id.et_volume);
        etName = (EditText) findViewById(R.id.et_name);

        // Sets up the title bar with a back button. Its presses come to onTitleLeftButtonClick
        // through the registered listener.
        navigation_title = (NavigationTitleView) this
                .findViewById(R.id.navigator_tv);
        navigation_title.setTitle("申请财税代理");
        navigation_title.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);
        // Opens the region picker with request code 0. Its result lands in the case 0 branch of
        // onActivityResult, which stores the origin ids and fills tvStartZone.
        lyStartcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(),
                        SelectCityActivity.class);
                intent.putExtra("title", "地区选择");
                startActivityForResult(intent, 0);
            }
        });
        // Request code 2 routes the picker's result to the branch that sets truck_length,
        // truck_type and the two car labels.
        lyCarlengthandtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SelectCarLengthAndTypeActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // Opens the shared popup picker in mode 23. Its result comes back under the resource id
        // R.id.driver_normal_lay, which is used here as the request code.
        lyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaxProxyAddActivity.this, SelectPicPopupWindow.class);
                intent.putExtra("pv_type", 23);
                // The current text is passed as update_text only when it is non-empty, so an empty
                // label sends no preselection.
                if (StringUtils.isNotEmpty(tvType.getText().toString())) {
                    Bundle bd = new Bundle();
                    bd.putString("update_text", tvType.getText().toString());
                    intent.putExtras(bd);
                }
                startActivityForResult(intent, R.id.driver_normal_lay);
            }
        });
        // Opens the popup picker in mode 33, with the result returned under R.id.llCheckinDate.
        lyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),
                        SelectPicPopupWindow.class);
                intent.putExtra("pv_type", 33);
                Bundle bd = new Bundle();
                // The preselected value is always today's date, for example 2024-03-05 in
                // yyyy-MM-dd form, whatever tvTime currently shows.
                bd.putString("update_text", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent.putExtras(bd);
                startActivityForResult(intent, R.id.llCheckinDate);
            }
        });
        // The location label only shows a notice and starts nothing.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "暂未开发", Toast.LENGTH_LONG).show();
            }
        });
        // Validates the form top to bottom and stops at the first failing field with a toast. The
        // request is sent only when all four checks pass.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The region is required by checking the label, not the ids. The label is only
                // filled by a successful region pick, so the origin ids have been set whenever
                // this check passes. Text made only of spaces counts as non-empty in all four
                // checks.
                if ("".equals(tvStartZone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请选择地区", Toast.LENGTH_LONG).show();

                } else if ("".equals(etName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入公司", Toast.LENGTH_LONG).show();

                } else if (etPaytype.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入联系人", Toast.LENGTH_LONG).show();

                } else if (etPrice.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_LONG).show();

                } else {
                    // Reads the token and user id again at submit time, so the values stored in
                    // the application at that moment are sent.
                    mToken = app.getStringValue("access_token");
                    mUserId = app.getStringValue("user_id");

                    // The argument order must match addTaxProxy: company, contact name, mobile,
                    // then city, province and area ids. Note that the city id comes before the
                    // province id.
                    addTaxProxy(mToken, mUserId, etName.getText().toString(), etPaytype.getText().toString(), etPrice.getText().toString(), origin_city_id, origin_province_id, origin_zoo_id);

                }

            }
        });
    }

    /**
     * Packs the form into a request entity and hands it to serviceBll. The outcome arrives later
     * on mAddTaxProxyCallBackListener and not as a return value.
     */
    private void addTaxProxy(String token, String userID,String companyname, String name, String mobile, int startCidyId, int startProviceId, int startZoneId) {
        RqAddServiceTaxProxyEntity entity = new RqAddServiceTaxProxyEntity(userID,companyname, name, mobile, startCidyId, startProviceId, startZoneId);

        serviceBll.addTaxProxy(token, entity,
                mAddTaxProxyCallBackListener);
    }

    /**
     * Requests a detail record by id with the given token. The reply is delivered to
     * mGetSpecialGoodDetailCallBackListener.
     */
    private void getSpecialGoodDetail(int id, String token) {
        trafficBll.getSpecialTrafficGoodDetail(token, id,
                mGetSpecialGoodDetailCallBackListener);
    }

    /**
     * Builds an order request from the order type, info id and user id and sends it through
     * trafficBll. Success or failure is reported to mShipperOrderCallBackListener.
     */
    private void shipperOrder(String token, int order_type, int info_id,
                              String user_id) {
        RqShipperOrderEntity params = new RqShipperOrderEntity(order_type,
                info_id, user_id);
        trafficBll.shipperOrder(token, params, mShipperOrderCallBackListener);
    }

    /**
     * Must run before any click reaches the send handler, since that handler dereferences app and
     * serviceBll.
     */
    private void initData() {
        app = (AppApplication) this.getApplication();
        // Both business objects share the application-wide request queue.
        trafficBll = new TrafficBll(AppApplication.requestQueue);
        serviceBll = new ServiceBll(AppApplication.requestQueue);
        token = app.getStringValue("access_token");
        user_id = app.getStringValue("user_id");
    }

    /**
     * The title bar's back button behaves like the system back key.
     */
    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. Messages from the network callbacks are handled there.
     */
    private MyHandler handler = new MyHandler();
    private String mToken = "";
    private String mUserId = "";
    /**
     * The message codes are compared only with msg.what inside handleMessage. Each callback picks
     * one of them to say which outcome happened.
     */
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 0;
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private static final int MSG_ADD_TAX_PROXY_OK = 0;
    private static final int MSG_ADD_TAX_PROXY_FAIL = 1;
    private final int REQUEST_CODE = 4097;

    private int info_id;

    /**
     * Turns posted outcomes into UI actions. Any code that no case matches is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success it shows a confirmation and returns RESULT_OK with an empty Intent to
                // the caller, then closes the screen.
                case MSG_ADD_TAX_PROXY_OK:
                    Toast.makeText(getApplicationContext(), "申请成功，请等待服务商联系", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                // msg.obj is expected to be the FailedEntity posted by requestFailed. The error
                // text is shown as a toast before the token check.
                case MSG_ADD_TAX_PROXY_FAIL:

                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getApplicationContext(),
                            failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // The exact error string invalid_token sends the user to LoginActivity. Any
                    // other error is shown as a toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(getApplicationContext(), "申请失败，请重新登录",
                                Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(getApplicationContext(),
                                LoginActivity.class);
                        startActivityForResult(intent1, 0);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                failedEntity.getError(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 申请财税代理 callback;
     */
    private CallBackListener mAddTaxProxyCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // The success entity is not inspected. Only the message code is posted, so the handler
            // learns nothing beyond success.
            Message msg = new Message();
            msg.what = MSG_ADD_TAX_PROXY_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            // The cast assumes the network layer passes a FailedEntity. Any other type would throw
            // ClassCastException here, before anything is posted.
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_ADD_TAX_PROXY_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    /**
     * 获取特惠货源详情
     */
    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            // The parsed detail entity travels to the handler in msg.obj.
            RpGetSpecialTrafficGoodDetailEntity getSpecialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
            msg.obj = getSpecialTrafficGoodDetailEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            // Failures are wrapped the same way as in the other callbacks, with the FailedEntity
            // stored in msg.obj.
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };


    /**
     * Receives the outcome of shipperOrder and posts one of the two shipper-order codes to
     * handler.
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
    /**
     * All ids start at 0. The region branch of onActivityResult overwrites the origin ids.
     * Bundle.getInt also returns 0 when a key is absent.
     */
    private int origin_province_id = 0;
    private int origin_city_id = 0;
    private int origin_zoo_id = 0;
    private int dest_province_id = 0;
    private int dest_city_id = 0;
    private int dest_zoo_id = 0;
    /**
     * truck_length holds a display string rather than an id. It is replaced by whatever the car
     * length picker returns, including null if that key is absent.
     */
    private String truck_length = "不限";
    private int truck_type = 0;
    private int truck_type_zx = 0;
    private String good_owner_mobile = "";
    private String good_owner_id = "";
    /**
     * Dispatches on the clicked view's id. The llGoodOwner case opens the owner details screen
     * with goodOwnerID as the good_owner_id extra.
     */
    View.OnClickListener onclick_handeler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.llGoodOwner:
                    Intent intent = new Intent(
                            TaxProxyAddActivity.this,
                            GoodsOwnerInfoActivity.class);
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

    /**
     * Routes picker results by request code. The numeric cases expect RESULT_OK and a non-null
     * extras bundle. The two resource-id cases accept any result except RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Stores the chosen origin ids and shows the names joined with no separator. For
            // example, province A, city B and area C display as ABC.
            case 0: {
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        origin_province_id = bd.getInt("province_id");
                        String province_name = bd.getString("province_name");
                        origin_city_id = bd.getInt("city_id");
                        String city_name = bd.getString("city_name");
                        origin_zoo_id = bd.getInt("area_id");
                        String area_name = bd.getString("area_name");
                        String area = province_name + city_name + area_name;
                        tvStartZone.setText(area);
                    }
                }
            }
            break;

            /**
             * 车长车型
             */
            case 2: {
                // Only applied on RESULT_OK. A cancelled pick leaves the previous length, type and
                // labels unchanged.
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        truck_length = bd.getString("length");
                        truck_type = bd.getInt("typeid");
                        tvCarLength.setText(truck_length);
                        tvCarType.setText(bd.getString("type"));
                    }
                }
            }
            break;
            // Request code 3 updates only truck_type and the car type label, not the length.
            case 3: {
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        truck_type = bd.getInt("truck_type_id");
                        String truck_type_name = bd.getString("truck_type_name");
                        tvCarType.setText(truck_type_name);
                    }
                }
            }
            break;
            // Request code 4 writes a separate field, truck_type_zx, and shows the name in tvType,
            // the same label that the type picker result fills.
            case 4: {
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        truck_type_zx = bd.getInt("truck_type_id");
                        String truck_type_name = bd.getString("truck_type_name");
                        tvType.setText(truck_type_name);
                    }
                }
            }
            break;

            // The date picker's chosen value is read from pv_select_value and shown as returned.
            case R.id.llCheckinDate: {

                // Unlike the numeric cases, there is no null check on the extras bundle here, and
                // any non-cancelled result code is accepted.
                if (resultCode != Activity.RESULT_CANCELED) {
                    Bundle bd = data.getExtras();
                    String strDate = bd.getString("pv_select_value");
                    tvTime.setText(strDate);
                }
            }
            break;
            // The type picker returns its selection under the same pv_select_value key as the date
            // picker. It replaces the tvType text.
            case R.id.driver_normal_lay: {

                if (resultCode != Activity.RESULT_CANCELED) {
                    Bundle bd = data.getExtras();
                    String strType = bd.getString("pv_select_value");
                    tvType.setText(strType);
                }

            }
            break;
            default:
                break;
        }
    }
}
