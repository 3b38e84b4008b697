/*
 * Collects the six fields of an invoice title and saves them through the service layer, either as
 * a new title or as an edit of one passed in. onCreate builds the views before initData runs.
 * initData reads an optional serialized bean extra; if one is present, the screen is in edit mode
 * and its fields are prefilled. The send button checks the fields, copies them into the bean in
 * edit mode and calls saveInvoice, whose network callback posts a Message to MyHandler. On success
 * the handler returns RESULT_OK, with the bean in edit mode, and closes; on failure it shows the
 * error and may open the login screen.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ServiceInvoiceEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceInvoiceEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficGoodDetailEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceListAdapter;
import com.garnevik.shipper.view.NavigationTitleView;

public class InvoiceAddActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {

    /**
     * Assigned in initData, not at construction; the send button reads stored values from it only
     * when tapped, which can happen only after onCreate has run.
     */
    private AppApplication app;
    private String token;
    private IServiceBll serviceBll;
    private ITrafficBll trafficBll;
    private String user_id;
    private NavigationTitleView navigation_title;
    EditText etCompanyName, etTaxnum, etAddr, etTel, etBank, etBanknum;
    TextView tvSend;
    /**
     * Invoice title received in the bean extra. Null means add mode and non-null means edit mode;
     * in edit mode the same object is changed and returned on success.
     */
    ServiceInvoiceEntity bean;

    /**
     * 获取特殊货源详情
     */
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 0;
    private static final int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 1;

    /**
     * 下单相关
     */
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;

    /**
     * 添加或编辑抬头
     */
    private static final int MSG_SAVE_INVOICE_OK = 0;
    private static final int MSG_SAVE_INVOICE_FAIL = 1;

    private CarSourceListAdapter mAdapter;
    private final int REQUEST_CODE = 0x1001;
    private String mToken = "";
    private String mUserId = "";

    private int info_id;
    /**
     * Built in a field initializer, so it is bound to the main thread's looper, where the
     * framework creates activities; the callbacks reach the UI only by posting to it.
     */
    private MyHandler handler = new MyHandler();

    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetSpecialTrafficGoodDetailEntity specialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity) entity;
            Message message = new Message();
            message.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
            message.obj = specialTrafficGoodDetailEntity;
            handler.sendMessage(message);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message message = new Message();
            message.what = MSG_GET_SPECIAL_GOOD_DETAIL_FAIL;
            message.obj = failedEntity;
            handler.sendMessage(message);
        }
    };


    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message message = new Message();
            message.what = MSG_SHIPPER_ORDER_OK;
            handler.sendMessage(message);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity rpFailedEntity = (FailedEntity) entity;
            Message message = new Message();
            message.what = MSG_SHIPPER_ORDER_FAIL;
            message.obj = rpFailedEntity;
            handler.sendMessage(message);
        }
    };

    /**
     * Both the add and the update request report here. The failure entity rides in message.obj
     * because MyHandler casts it back to FailedEntity to read the error text.
     */
    private CallBackListener mSaveInvoiceCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message message = new Message();
            message.what = MSG_SAVE_INVOICE_OK;
            handler.sendMessage(message);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message message = new Message();
            message.what = MSG_SAVE_INVOICE_FAIL;
            message.obj = failedEntity;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initView must run before
        // initData, which writes into those views.
        setContentView(R.layout.service_invoice_add);
        initView();
        initData();
    }

    private void initView() {
        tvSend = (TextView) findViewById(R.id.tv_sed);
        etCompanyName = (EditText) findViewById(R.id.et_companyname);
        etTaxnum = (EditText) findViewById(R.id.et_taxnum);
        etAddr = (EditText) findViewById(R.id.et_addr);
        etTel = (EditText) findViewById(R.id.et_tel);
        etBank = (EditText) findViewById(R.id.et_bank);
        etBanknum = (EditText) findViewById(R.id.et_banknum);
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        // Default title for add mode; initData replaces it when a bean is passed.
        navigation_title.setTitle("添加抬头");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);
        // The checks run in field order and stop at the first empty one, so each tap shows only
        // one toast. Text is not trimmed, so a field holding only spaces passes.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(etCompanyName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入公司名称", Toast.LENGTH_LONG).show();
                } else if ("".equals(etTaxnum.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入税号", Toast.LENGTH_LONG).show();
                } else if (etAddr.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_LONG).show();
                } else if (etTel.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入电话", Toast.LENGTH_LONG).show();
                } else if (etBank.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入开户银行", Toast.LENGTH_LONG).show();
                } else if (etBanknum.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入银行账号", Toast.LENGTH_LONG).show();
                } else {
                    // In edit mode the bean is changed in place before the request is sent. Its id
                    // is kept, so saveInvoice can pick update over add, and the caller
                    // receives the new values on success.
                    if (bean != null) {
                        // The bean is updated before the request is sent, so after a failed
                        // request the in-memory bean already holds the new values; only a
                        // successful save sends it back.
                        bean.setAddress(etAddr.getText().toString());
                        bean.setBank_name(etBank.getText().toString());
                        bean.setBank_num(etBanknum.getText().toString());
                        bean.setCompany_name(etCompanyName.getText().toString());
                        bean.setPhone(etTel.getText().toString());
                        bean.setTax_num(etTaxnum.getText().toString());
                    }
                    // Token and user id are read again at tap time rather than taken from the
                    // fields set in initData, so the request uses whatever value app holds when
                    // the user taps send.
                    mToken = app.getStringValue("access_token");
                    mUserId = app.getStringValue("user_id");
                    saveInvoice(mToken, mUserId, etCompanyName.getText().toString(), etTaxnum.getText().toString(), etAddr.getText().toString()
                            , etTel.getText().toString(), etBank.getText().toString(), etBanknum.getText().toString());
                }

            }
        });
    }

    /**
     * A non-null bean means update using its id. A null bean means add with an empty id. Both
     * paths report to mSaveInvoiceCallBackListener, so the handler sees the same OK or FAIL
     * message either way.
     */
    private void saveInvoice(String token, String userID, String companyname, String taxnum, String addr, String tel, String bank, String banknum) {
        if (bean != null) {
            // Phone moves to the last argument here because the request constructor takes bank
            // name and account number before phone; the add branch uses the same order.
            RqAddServiceInvoiceEntity entity = new RqAddServiceInvoiceEntity(userID, bean.getId(), companyname, taxnum, addr, bank, banknum, tel);
            serviceBll.updateInvoice(token, entity, mSaveInvoiceCallBackListener);
        } else {
            RqAddServiceInvoiceEntity entity = new RqAddServiceInvoiceEntity(userID, "", companyname, taxnum, addr, bank, banknum, tel);
            serviceBll.addInvoice(token, entity, mSaveInvoiceCallBackListener);
        }
    }

    /**
     * 获取特殊货源详情
     */
    private void getSpecialGoodDetail(int id, String token) {
        trafficBll.getSpecialTrafficGoodDetail(token, id, mGetSpecialGoodDetailCallBackListener);
    }

    private void shipperOrder(String token, int order_type, int info_id, String user_id) {
        RqShipperOrderEntity rpShipperrOrderEntity = new RqShipperOrderEntity(order_type, info_id, user_id);
        trafficBll.shipperOrder(token, rpShipperrOrderEntity, mShipperOrderCallBackListener);
    }


    private void initData() {
        // getSerializableExtra yields null when no bean extra was sent, which leaves the screen in
        // add mode with empty fields.
        bean = (ServiceInvoiceEntity) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Prefills every field from the bean, so a field the user leaves unchanged keeps its
            // saved value when the form is sent back.
            navigation_title.setTitle("编辑抬头");
            etCompanyName.setText(bean.getCompany_name());
            etTaxnum.setText(bean.getTax_num());
            etAddr.setText(bean.getAddress());
            etTel.setText(bean.getPhone());
            etBank.setText(bean.getBank_name());
            etBanknum.setText(bean.getBank_num());
        }
        app = (AppApplication) getApplication();
        // Both service objects share the application-wide request queue held in AppApplication.
        trafficBll = new TrafficBll(AppApplication.requestQueue);
        serviceBll = new ServiceBll(AppApplication.requestQueue);
        token = app.getStringValue("access_token");
        user_id = app.getStringValue("user_id");

    }


    @Override
    public void onTitleLeftButtonClick() {
        // Navigation back acts like the system back key: the activity finishes without setResult,
        // so the caller sees RESULT_CANCELED and null data.
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success of either add or update. setResult is called before finish so that the
                // caller's onActivityResult receives RESULT_OK.
                case MSG_SAVE_INVOICE_OK:
                    Intent intent = new Intent();
                    // Only edit mode puts the bean in the result. Add mode returns an Intent with
                    // no extras, so a caller must not expect a bean after an add.
                    if (bean != null) {
                        intent.putExtra("bean", bean);
                        Toast.makeText(getApplicationContext(), "编辑成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    }
                    setResult(RESULT_OK, intent);
                    InvoiceAddActivity.this.finish();
                    break;
                // On failure the activity stays open with the form intact, so the user can tap
                // send again.
                case MSG_SAVE_INVOICE_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Only the exact error text invalid_token opens the login screen, which is
                    // started for a result with request code 0.
                    if (failedEntity.getError().equals("invalid_token")) {
                        //token失效，跳转登录

                        Toast.makeText(getApplicationContext(), "操作失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent0 = new Intent(getApplicationContext(), LoginActivity.class);
                        InvoiceAddActivity.this.startActivityForResult(intent0, 0);

                    } else {
                        Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }
}
