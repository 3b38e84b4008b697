/*
 * Shows one invoice title read-only and hands it to InvoiceAddActivity for editing. initData fills
 * the six text views from the serialized bean extra, which must be present. The right navigation
 * button starts the edit screen with the same bean. When the edit screen returns data,
 * onActivityResult replaces the local bean and redraws the views. MyHandler turns the Message from
 * the add callback into a toast, a RESULT_OK close or a trip to the login screen.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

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

public class InvoiceDetailActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener{

    private AppApplication app;
    private String token;
    private IServiceBll serviceBll;
    private ITrafficBll trafficBll;
	private String user_id;
    private NavigationTitleView navigation_title;
    /**
     * Declared as TextView although named like edit fields, since this screen only displays the
     * values and offers no input.
     */
    TextView etCompanyName,etTaxnum,etAddr,etTel,etBank,etBanknum;
    TextView tvSend;
    /**
     * Current invoice title. It comes from the launching Intent and is replaced by the one the
     * edit screen sends back.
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
     * 添加抬头
     */
    private static final int MSG_ADD_INVOICE_OK = 0;
    private static final int MSG_ADD_INVOICE_FAIL = 1;

    private CarSourceListAdapter mAdapter;
    private final int REQUEST_CODE = 0x1001;
    private String mToken = "";
    private String mUserId = "";

	private int info_id;
    /**
     * Bound to the main thread's looper, because the framework constructs activities on that
     * thread.
     */
    private MyHandler handler = new MyHandler();

    private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
            RpGetSpecialTrafficGoodDetailEntity specialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity)entity;
            Message message = new Message();
            message.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
            message.obj = specialTrafficGoodDetailEntity;
            handler.sendMessage(message);
		}

		@Override
		public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity)entity;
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
            FailedEntity rpFailedEntity = (FailedEntity)entity;
            Message message = new Message();
            message.what = MSG_SHIPPER_ORDER_FAIL;
            message.obj = rpFailedEntity;
            handler.sendMessage(message);
		}
	};

    /**
     * Posts the add result to handler as a Message, so the UI reaction runs on the main thread's
     * looper. On failure the FailedEntity travels in message.obj.
     */
    private CallBackListener mAddInvoiceCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message message = new Message();
            message.what = MSG_ADD_INVOICE_OK;
            handler.sendMessage(message);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message message = new Message();
            message.what = MSG_ADD_INVOICE_FAIL;
            message.obj = failedEntity;
            handler.sendMessage(message);
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by id in this layout, so it must run after setContentView, and
        // initData must run after initView because it writes into those views.
        setContentView(R.layout.service_invoice_detail);
        initView();
        initData();
    }

    private void initView(){
        tvSend= (TextView) findViewById(R.id.tv_sed);
        etCompanyName= (TextView) findViewById(R.id.et_companyname);
        etTaxnum= (TextView) findViewById(R.id.et_taxnum);
        etAddr= (TextView) findViewById(R.id.et_addr);
        etTel= (TextView) findViewById(R.id.et_tel);
        etBank= (TextView) findViewById(R.id.et_bank);
        etBanknum= (TextView) findViewById(R.id.et_banknum);
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("抬头详情");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);
        // Text-only right button (icon 0) that leads to the edit screen through
        // OnTitleRightButtonClick.
        navigation_title.setRightButtonParams("编辑" , 0 ,45);
        navigation_title.showRightButton(true);


    }

    private void addInvoice(String token,String userID,String companyname,String taxnum, String addr, String tel, String bank, String banknum){
        RqAddServiceInvoiceEntity entity = new RqAddServiceInvoiceEntity(userID,"",companyname,taxnum,addr,bank,banknum,tel);
        serviceBll.addInvoice(token, entity, mAddInvoiceCallBackListener);
    }


    /**
     * 获取特殊货源详情
     */
    private void getSpecialGoodDetail(int id,String token) {
        trafficBll.getSpecialTrafficGoodDetail(token, id, mGetSpecialGoodDetailCallBackListener);
    }

    private void shipperOrder(String token,int order_type,int info_id,String user_id) {
        RqShipperOrderEntity rpShipperrOrderEntity = new RqShipperOrderEntity(order_type,info_id,user_id);
        trafficBll.shipperOrder(token, rpShipperrOrderEntity, mShipperOrderCallBackListener);
    }


    private void initData(){
        // This screen has no add mode and the bean extra is required: its getters are called right
        // away, so a missing extra would throw a NullPointerException.
        bean = (ServiceInvoiceEntity) getIntent().getSerializableExtra("bean");
        // Values are copied into the views once here, and again only after an edit returns.
        etCompanyName.setText(bean.getCompany_name());
        etTaxnum.setText(bean.getTax_num());
        etAddr.setText(bean.getAddress());
        etTel.setText(bean.getPhone());
        etBank.setText(bean.getBank_name());
        etBanknum.setText(bean.getBank_num());

    }
    @Override
    public void onTitleLeftButtonClick() {
        // Behaves like the system back key, finishing without a result.
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Passing the current bean puts InvoiceAddActivity into edit mode, which prefills its form
        // and, after a successful save, returns the bean with the new values.
        Intent intent=new Intent(InvoiceDetailActivity.this,InvoiceAddActivity.class);
        intent.putExtra("bean",bean);
        // Request code 1 marks the edit screen; its reply is read in onActivityResult below.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页面未返回数据（如直接返回）时不更新
        if (data == null) {
            return;
        }
        // Only a successful edit returns data, because InvoiceAddActivity puts the changed bean in
        // its result only in edit mode.
        bean = (ServiceInvoiceEntity)data.getSerializableExtra("bean");
        // The views are redrawn from the returned bean, and the field now points at that bean, so
        // the next edit starts from the saved values.
        etCompanyName.setText(bean.getCompany_name());
        etTaxnum.setText(bean.getTax_num());
        etAddr.setText(bean.getAddress());
        etTel.setText(bean.getPhone());
        etBank.setText(bean.getBank_name());
        etBanknum.setText(bean.getBank_num());
    }

    /**
     * Handles the result of addInvoice through the same OK and FAIL codes InvoiceAddActivity
     * uses. On success it returns an empty Intent with RESULT_OK and closes.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                 case MSG_ADD_INVOICE_OK:
                     Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                     Intent intent=new Intent();
                     setResult(RESULT_OK, intent);
                    InvoiceDetailActivity.this.finish();
                    break;
                case MSG_ADD_INVOICE_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Only the exact error text invalid_token sends the user to LoginActivity; any
                    // other error is just shown and the screen stays open.
                    if (failedEntity.getError().equals("invalid_token")) {
                        //token失效，跳转登录

                        Toast.makeText(getApplicationContext(), "添加失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent0 = new Intent(getApplicationContext(), LoginActivity.class);
                        // Started for a result with request code 0, while this screen stays
                        // underneath it in the back stack.
                        InvoiceDetailActivity.this.startActivityForResult(intent0, 0);

                    } else {
                        Toast.makeText(getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }
}
