/*
 * Runs a fee calculator screen: the user picks a region, a financing product, a term and a
 * prepayment percentage, types an amount, and the screen asks the network service for the monthly
 * payment, first payment and bond and shows them. onCreate sets the layout and calls initView,
 * which binds views, wires click listeners and starts the product list request. Network callbacks
 * wrap each outcome in a Message for MyHandler, which updates the views. Each picker returns
 * through onActivityResult, which updates divide, pre_percent or pro_type_id; the submit click
 * then reads those fields to build the fee request.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.CalFeeEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.FinanceProTypeEntity;
import com.ixvivel.networkmodule.entity.request.RqCalFeeEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCalFeeEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFinanceProTypeList;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.me.SelectPicPopupWindow;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the navigation title listener so that the title bar's left button can act as Back.
 */
public class ProductRateActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {


    private NavigationTitleView navigation_title;

    private LinearLayout llProName;
    private LinearLayout llDeadLine;
    private LinearLayout llRate;
    private LinearLayout llResult;
    private Button btnSubmit;

    private TextView tvProName;
    private TextView tvDeadLine;
    private TextView tvRate;
    private TextView tvMothlyPay;
    private TextView tvFirstPay;
    private TextView tvBond;

    /**
     * Product id sent with the fee request. It stays 0 until the product list arrives, then takes
     * the first product's id, and the product picker result can change it.
     */
    private int pro_type_id;
    private EditText etMoney;

    /**
     * Set on each submit from the amount field. It becomes -1 when the text does not parse, so the
     * range check rejects it.
     */
    private int money;                //申请额度

    //HTTP
    private AppApplication app;
    /**
     * Read in initView from the application's stored "access_token" and passed on every fee
     * request.
     */
    private String token = "";         //用户令牌
    private String userID = "";         //用户ID
    private IServiceBll serviceBll;

    /**
     * Replaced as a whole when the product list arrives. It is handed to the product picker as a
     * Serializable and searched by name when the picker returns.
     */
    private List<FinanceProTypeEntity> pro_type_list = new ArrayList<FinanceProTypeEntity>();

    /**
     * Created as the activity is constructed, so with the default Handler constructor it runs
     * messages on the main thread's looper, where view updates are allowed.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Four outcome codes, one per success or failure of the two requests; handleMessage switches
     * on them.
     */
    private static final int MSG_GET_PRO_TYPE_LIST_OK = 0;
    private static final int MSG_GET_PRO_TYPE_LIST_FAIL = 1;
    private static final int MSG_GET_CAL_FEE_OK = 2;
    private static final int MSG_GET_CAL_FEE_FAIL =3;

    /**
     * Filled from the region picker's result bundle and left at 0 until a region is chosen.
     */
    private int origin_province_id = 0;
    private int origin_city_id = 0;
    private int origin_zoo_id = 0;

    /**
     * Its text also serves as the flag that a region was picked: submit refuses to proceed while
     * it is empty.
     */
    TextView tvStartZone;
    LinearLayout lyStartcity;

    /**
     * Starts the request asynchronously; the reply comes back later through
     * mGetProTypeListCallBackListener.
     */
    private void getProTypeList() {
        serviceBll.getProTypeList(mGetProTypeListCallBackListener);
    }

    /**
     * Builds the request from the values passed in, which are the current field values at submit
     * time, and sends it with the user token.
     */
    private void getCalFee(int money, int divide, int pre_percent, int pro_type_id) {
        RqCalFeeEntity entity = new RqCalFeeEntity(money, divide, pre_percent, pro_type_id);
        serviceBll.calFee(token, entity, mGetCalFeeCallBackListener);
    }

    /**
     * Casts the reply to the type each outcome carries and posts it to the handler, so that all
     * view work happens in handleMessage and not in the callback.
     */
    private CallBackListener mGetProTypeListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetFinanceProTypeList financeProTypeList = (RpGetFinanceProTypeList) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PRO_TYPE_LIST_OK;
            msg.obj = financeProTypeList;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PRO_TYPE_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private CallBackListener mGetCalFeeCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetCalFeeEntity calFeeEntity = (RpGetCalFeeEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CAL_FEE_OK;
            msg.obj = calFeeEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CAL_FEE_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Applies network results to the screen, one branch per message code.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_PRO_TYPE_LIST_OK:
                    RpGetFinanceProTypeList financeProTypeList = (RpGetFinanceProTypeList) msg.obj;
                    // The first product becomes the default selection. For example, with [A id 3,
                    // B id 7] the screen shows A and pro_type_id becomes 3.
                    pro_type_list = financeProTypeList.getFinanceProTypeEntities();
                    if (pro_type_list.size() > 0) {
                        tvProName.setText(pro_type_list.get(0).getName());
                        pro_type_id = pro_type_list.get(0).getId();
                        llProName.setClickable(true);
                        tvProName.setClickable(true);
                    } else {
                        llProName.setClickable(false);
                        tvProName.setClickable(false);
                    }
                    break;
                case MSG_GET_PRO_TYPE_LIST_FAIL:
                    // Failure messages show the error text from the failed entity as a short
                    // toast.
                    FailedEntity failedEntity=(FailedEntity)msg.obj;
                    Toast.makeText(ProductRateActivity.this,failedEntity.getError(),Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_CAL_FEE_OK:
                    RpGetCalFeeEntity calFeeEntity = (RpGetCalFeeEntity) msg.obj;
                    CalFeeEntity entity = calFeeEntity.getCalFeeEntity();
                    // A reply without a fee entity leaves the result panel as it was, either
                    // hidden or still showing the previous result.
                    if (entity != null) {
                        llResult.setVisibility(View.VISIBLE);
                        // Each value falls back to an empty string when the reply field is empty,
                        // so the text views are always set to something.
                        String monthly_pay = "";
                        if (StringUtils.isNotEmpty(entity.getMonthlyPay())) {
                            monthly_pay = entity.getMonthlyPay();
                        }
                        String pre_pay = "";
                        if (StringUtils.isNotEmpty(entity.getPreMoney())) {
                            pre_pay = entity.getPreMoney();
                        }
                        String bond = "";
                        if (StringUtils.isNotEmpty(entity.getBond())) {
                            bond = entity.getBond();
                        }
                        tvMothlyPay.setText(monthly_pay);
                        tvFirstPay.setText(pre_pay);
                        tvBond.setText(bond);
                    }
                    break;
                case MSG_GET_CAL_FEE_FAIL:
                    FailedEntity failedEntity1=(FailedEntity)msg.obj;
                    Toast.makeText(ProductRateActivity.this,failedEntity1.getError(),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }
    }

    //融资额度下限（元）
    private int MONEY_MIN = 50000;
    //融资额度上限（元）
    private int MONEY_MAX = 1000000;

    /**
     * Default term and prepayment percentage, used until the user picks otherwise in the term or
     * rate picker.
     */
    private int divide = 12;                //期数
    private int pre_percent = 5;            //预付款百分比

    /**
     * The token and serviceBll must be ready before getProTypeList runs at the end, since that
     * call uses serviceBll.
     */
    private void initView() {
        app = (AppApplication) getApplication();
        token = app.getStringValue("access_token");
        serviceBll = new ServiceBll(AppApplication.requestQueue);
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("费率计算");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        llProName = (LinearLayout) findViewById(R.id.llProName);
        tvProName = (TextView) findViewById(R.id.tvProName);
        etMoney = (EditText) findViewById(R.id.etMoneyNums);
        llDeadLine = (LinearLayout) findViewById(R.id.llDeadLine);
        tvDeadLine = (TextView) findViewById(R.id.tvDeadLine);
        llRate = (LinearLayout) findViewById(R.id.llRate);
        tvRate = (TextView) findViewById(R.id.tvRate);
        llResult = (LinearLayout) findViewById(R.id.llResult);
        tvMothlyPay = (TextView) findViewById(R.id.tvMothlyPay);
        tvFirstPay = (TextView) findViewById(R.id.tvFirstPay);
        tvBond = (TextView) findViewById(R.id.tvBond);
        tvStartZone = (TextView) findViewById(R.id.tv_startzone);
        lyStartcity = (LinearLayout) findViewById(R.id.ly_startcity);
        // The region picker uses request code 0, which onActivityResult handles separately from
        // the row-id request codes.
        lyStartcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SelectCityActivity.class);
                intent.putExtra("title", "地区选择");
                startActivityForResult(intent, 0);
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // The row and its text view share one listener and one case, so a tap on either opens the
        // same picker.
        llProName.setOnClickListener(onclick_handler);
        tvProName.setOnClickListener(onclick_handler);
        llDeadLine.setOnClickListener(onclick_handler);
        tvDeadLine.setOnClickListener(onclick_handler);
        llRate.setOnClickListener(onclick_handler);
        tvRate.setOnClickListener(onclick_handler);
        btnSubmit.setOnClickListener(onclick_handler);

        // Requested last, after every view is bound, because the handler writes to tvProName and
        // llProName when the reply arrives.
        getProTypeList();
    }

    /**
     * Each picker is started with its row's view id as the request code, so onActivityResult can
     * tell which one returned. The pv_type extra is passed as-is to choose the picker's content.
     */
    View.OnClickListener onclick_handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            Bundle bd = new Bundle();
            switch (v.getId()) {
                case R.id.llProName:
                case R.id.tvProName:
                    intent = new Intent(ProductRateActivity.this, SelectPicPopupWindow.class);
                    intent.putExtra("pv_type", 22);
                    // The current selection goes along as update_text only when the field is
                    // non-empty. The product list is attached only in that case too.
                    if (StringUtils.isNotEmpty(tvProName.getText().toString())) {
                        bd.putString("update_text", tvProName.getText().toString());
                        bd.putSerializable("list", (Serializable) pro_type_list);
                        intent.putExtras(bd);
                    }
                    startActivityForResult(intent, R.id.llProName);
                    break;
                case R.id.llDeadLine:
                case R.id.tvDeadLine:
                    intent = new Intent(ProductRateActivity.this, SelectPicPopupWindow.class);
                    intent.putExtra("pv_type", 17);
                    if (StringUtils.isNotEmpty(tvDeadLine.getText().toString())) {
                        bd.putString("update_text", tvDeadLine.getText().toString());
                        intent.putExtras(bd);
                    }
                    startActivityForResult(intent, R.id.llDeadLine);
                    break;
                case R.id.llRate:
                case R.id.tvRate:
                    intent = new Intent(ProductRateActivity.this, SelectPicPopupWindow.class);
                    intent.putExtra("pv_type", 21);
                    if (StringUtils.isNotEmpty(tvRate.getText().toString())) {
                        bd.putString("update_text", tvRate.getText().toString());
                        intent.putExtras(bd);
                    }
                    startActivityForResult(intent, R.id.llRate);
                    break;
                // The checks run in this order: analytics event, region chosen, product and amount
                // non-empty, parse, then range. For example, "30000" is below 50000 and gets the
                // range toast, "abc" becomes -1 and gets the same toast, and "200000" sends the
                // fee request.
                case R.id.btnSubmit:
                    MobclickAgent.onEvent(ProductRateActivity.this,"finance_pro_rate");
                    if(tvStartZone.getText().toString().isEmpty()){
                        Toast.makeText(ProductRateActivity.this, "请选择地区", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Blank text after trimming counts as missing, for the product as well as the
                    // amount.
                    if (!tvProName.getText().toString().trim().equals("") && !etMoney.getText().toString().trim().equals("")) {
                        try {
                            money = Integer.valueOf(etMoney.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // unparsable input falls through to the range message
                            money = -1;
                        }
                        // Both limits are inclusive, so 50000 and 1000000 are accepted.
                        if (money >= MONEY_MIN && money <= MONEY_MAX) {
                            getCalFee(money, divide, pre_percent, pro_type_id);
                        } else {
                            Toast.makeText(ProductRateActivity.this, "请输入金额为5万至100万", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ProductRateActivity.this, "请输入额度", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_product_rate);
        initView();
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }


    @Override
    public void OnTitleRightButtonClick() {

    }

    /**
     * Dispatches on the request code: 0 is the region picker, and the row ids are the three value
     * pickers. The region case requires RESULT_OK and a non-null bundle. The picker cases accept
     * any result code other than RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        origin_province_id = bd.getInt("province_id");
                        String province_name = bd.getString("province_name");
                        origin_city_id = bd.getInt("city_id");
                        String city_name = bd.getString("city_name");
                        origin_zoo_id = bd.getInt("area_id");
                        String area_name = bd.getString("area_name");
                        // Province, city and area names are joined with no separator for display.
                        String area = province_name + city_name + area_name;
                        tvStartZone.setText(area);
                    }
                }
                break;
            case R.id.llDeadLine:
                if (resultCode != RESULT_CANCELED) {
                    String value = data.getExtras().getString("pv_select_value");
                    tvDeadLine.setText(value);
                    // Only the exact label "12个月" gives 12 installments; any other returned value
                    // gives 24.
                    if (value.equals("12个月")) {
                        divide = 12;
                    } else  {
                        divide = 24;
                    }
                }
                break;
            case R.id.llProName:
                if (resultCode != RESULT_CANCELED) {
                    String value = data.getExtras().getString("pv_select_value");
                    tvProName.setText(value);
                    // The product is matched by display name and the first match wins. If no name
                    // matches, pro_type_id keeps its previous value while the shown name changes.
                    for (int i = 0; i < pro_type_list.size(); i++) {
                        if (value.equals(pro_type_list.get(i).getName())) {
                            pro_type_id = pro_type_list.get(i).getId();
                            break;
                        }
                    }
                }
                break;
            case R.id.llRate:
                if (resultCode != RESULT_CANCELED) {
                    String value = data.getExtras().getString("pv_select_value");
                    tvRate.setText(value);
                    // Each listed label maps to its percentage, and any label not listed here maps
                    // to 30.
                    if (value.equals("5%")) {
                        pre_percent = 5;
                    } else if (value.equals("10%")) {
                        pre_percent = 10;
                    } else if (value.equals("15%")) {
                        pre_percent = 15;
                    } else if (value.equals("20%")) {
                        pre_percent = 20;
                    } else if (value.equals("25%")) {
                        pre_percent = 25;
                    } else {
                        pre_percent = 30;
                    }
                }
                break;
            default:
                break;
        }
    }
}
