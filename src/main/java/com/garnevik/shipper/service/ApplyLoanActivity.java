/*
 * Collects a loan application. The region comes from SelectCityActivity, and the repayment term
 * and down-payment ratio come from SelectPicPopupWindow with pv_type 17 and 21. Each picker
 * returns through onActivityResult, where the request code identifies it. Submit checks that a
 * region is set and that the typed truck price is in range, then sends the price, term and ratio
 * through the service business layer. MyHandler handles the outcome: success shows a toast and
 * goes back, and "invalid_token" opens login.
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
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.me.SelectPicPopupWindow;
import com.garnevik.shipper.view.NavigationTitleView;

/**
 * 申请贷款页面
 */
public class ApplyLoanActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
	private NavigationTitleView navigation_title;
	private EditText etTruckPrice;
	private LinearLayout llDeadLine, llPayRatio;
	private TextView tvDeadLine, tvPayRatio;
	private Button btnSubmit;

	private String token = "";
	private String userID = "";
	/**
	 * The three values sent on submit; dead_line and ratio stay 0 until their pickers return, and
	 * submit does not require them.
	 */
	private int truck_price;
	private int dead_line;
	private int ratio;
	private AppApplication app;
	private IServiceBll serviceBll;
	/**
	 * Inclusive bounds: 50000 and 1000000 are accepted, while 49999 or 1000001 shows the range
	 * message.
	 */
	private int MONEY_MIN = 50000;
	private int MONEY_MAX = 1000000;
	private static final int MSG_APPLY_LOAN_OK = 0;
	private static final int MSG_APPLY_LOAN_FAIL = 1;
	/**
	 * Created when the activity is built, so its messages are handled on that thread's looper.
	 */
	private MyHandler handler = new MyHandler();

	TextView tvStartZone;
	LinearLayout lyStartcity;
	/**
	 * 申请贷款请求接口
	 * 
	 * @param token
	 * @param user_id
	 * @param price
	 * @param dead_line
	 * @param ratio
	 */
	private void applyLoan(String token, String user_id, int price,
			int dead_line, int ratio) {
		// The business-layer call takes ratio before dead_line, the reverse of this method's own
		// parameter order.
		serviceBll.applyLoan(token, user_id, price, ratio, dead_line, "",
				mApplyLoanCallBackListener);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_apply_loan);
		initView();
	}

	private void initView() {
		app = (AppApplication) getApplication();
		serviceBll = new ServiceBll(AppApplication.requestQueue);
		// Read at creation; the token is read again on submit, after a login started from here.
		token = app.getStringValue("access_token");
		userID = app.getStringValue("user_id");
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("申请贷款");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		// 注册导航条监听器
		navigation_title.registerNavigationTitleListener(this);
		etTruckPrice = (EditText) findViewById(R.id.etTruckPrice);
		llDeadLine = (LinearLayout) findViewById(R.id.llDeadLine);
		tvDeadLine = (TextView) findViewById(R.id.tvDeadLine);
		llPayRatio = (LinearLayout) findViewById(R.id.llPayRadio);
		tvPayRatio = (TextView) findViewById(R.id.tvPayRatio);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvStartZone = (TextView) findViewById(R.id.tv_startzone);
		lyStartcity = (LinearLayout) findViewById(R.id.ly_startcity);
		lyStartcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCityActivity.class);
				intent.putExtra("title", "地区选择");
				// REQUEST_STARTCITY, 0, identifies the region result in onActivityResult.
				startActivityForResult(intent, REQUEST_STARTCITY);
			}
		});
		llDeadLine.setOnClickListener(onclick_handler);
		tvDeadLine.setOnClickListener(onclick_handler);
		llPayRatio.setOnClickListener(onclick_handler);
		tvPayRatio.setOnClickListener(onclick_handler);
		btnSubmit.setOnClickListener(onclick_handler);
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			Bundle bd = new Bundle();
			switch (v.getId()) {
			case R.id.llDeadLine:
			case R.id.tvDeadLine:
				intent = new Intent(ApplyLoanActivity.this,
						SelectPicPopupWindow.class);
				intent.putExtra("pv_type", 17);
				// The current choice is sent as "update_text" only when one was already made;
				// otherwise the picker gets no extras bundle.
				if (StringUtils.isNotEmpty(tvDeadLine.getText().toString())) {
					bd.putString("update_text", tvDeadLine.getText().toString());
					intent.putExtras(bd);
				}
				// The row's view id doubles as the request code, and onActivityResult matches it.
				startActivityForResult(intent, R.id.llDeadLine);
				break;
			case R.id.llPayRadio:
			case R.id.tvPayRatio:
				intent = new Intent(ApplyLoanActivity.this,
						SelectPicPopupWindow.class);
				intent.putExtra("pv_type", 21);
				if (StringUtils.isNotEmpty(tvPayRatio.getText().toString())) {
					bd.putString("update_text", tvPayRatio.getText().toString());
					intent.putExtras(bd);
				}
				startActivityForResult(intent, R.id.llPayRadio);
				break;
			case R.id.btnSubmit:
				// The region is checked before the price, so a missing region is reported first
				// even when the price is also missing.
				if(tvStartZone.getText().toString().isEmpty()){
					Toast.makeText(ApplyLoanActivity.this,"请选择地区",Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isNotEmpty(etTruckPrice.getText().toString().trim())) {
					try {
						// For example, "80000" parses and passes the range check; "99999999999"
						// overflows int, throws, and becomes -1.
						truck_price = Integer.valueOf(etTruckPrice.getText()
								.toString().trim());
					} catch (NumberFormatException e) {
						// unparsable input falls through to the range message
						truck_price = -1;
					}
					if (truck_price < MONEY_MIN || truck_price > MONEY_MAX) {
						Toast.makeText(ApplyLoanActivity.this,
								"请输入购车价格为5万至100万", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(ApplyLoanActivity.this, "请填写购车价格",
							Toast.LENGTH_SHORT).show();
					return;
				}
				token = app.getStringValue("access_token");
				applyLoan(token, userID, truck_price, dead_line, ratio);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 申请贷款的回调监听器
	 */
	private CallBackListener mApplyLoanCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			// Success carries no entity because the handler needs only the message code.
			Message msg = new Message();
			msg.what = MSG_APPLY_LOAN_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_APPLY_LOAN_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_STARTCITY:
			if(resultCode == RESULT_OK){
				Bundle bd = data.getExtras();
				if (bd != null) {
					// The ids are kept in fields; only the names, joined with no separator, are
					// shown.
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
			break;
		case R.id.llDeadLine:
			// A cancelled picker keeps the previous term; any other result code reads
			// "pv_select_value" from the returned extras.
			if (resultCode == Activity.RESULT_CANCELED) {
			} else {// 显示选择的还款期限
				String dead_line_text = data.getExtras().getString(
						"pv_select_value");
				tvDeadLine.setText(dead_line_text);
				// Only the exact text "12个月" gives 12; any other text gives 24.
				if (dead_line_text.equals("12个月")) {
					dead_line = 12;
				} else {
					dead_line = 24;
				}
			}
			break;
		case R.id.llPayRadio:
			if (resultCode == Activity.RESULT_CANCELED) {
			} else {// 显示选择的首付比例
				String ratio_text = data.getExtras().getString("pv_select_value");
				tvPayRatio.setText(ratio_text);
				// Each listed percentage maps to its number, for example "15%" to 15; any unlisted
				// text gives 30.
				if (ratio_text.equals("5%")) {
					ratio = 5;
				}else if(ratio_text.equals("10%")){
					ratio = 10;
				}else if(ratio_text.equals("15%")){
					ratio = 15;
				}else if(ratio_text.equals("20%")){
					ratio = 20;
				}else if(ratio_text.equals("25%")){
					ratio = 25;
				}else{
					ratio = 30;
				}
				
			}
			break;
		default:
			break;
		}
	}
/**
 * 地区选择
 */
	private static final int REQUEST_STARTCITY = 0;

	/**
	 * Region ids from the last region pick; they stay 0 until a region is chosen.
	 */
	private int origin_province_id = 0;
	private int origin_city_id = 0;
	private int origin_zoo_id = 0;
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_APPLY_LOAN_OK:
				Toast.makeText(ApplyLoanActivity.this, "申请已提交成功",
						Toast.LENGTH_SHORT).show();
				// After success the screen closes through back navigation and returns no result.
				onBackPressed();
				break;
			case MSG_APPLY_LOAN_FAIL:
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				// An invalid token opens login with request code 0; other errors are only shown as
				// a toast.
				if (failedEntity.getError().equals("invalid_token")) {
					Toast.makeText(ApplyLoanActivity.this, "申请贷款提交失败，请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ApplyLoanActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(ApplyLoanActivity.this,
							failedEntity.getError(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
