/*
 * Runs phone and password login as a chain of three network calls, each started only after the one
 * before succeeds: login returns tokens, the access token fetches the user's profile, and the
 * profile's user id plus the stored push channel id bind the device. Every callback wraps its
 * entity in a Message for MyHandler, which stores results in the app's preferences and then either
 * starts the next step or hides the progress bar and shows an error. The screen finishes with
 * RESULT_OK after binding succeeds or after the registration screen returns RESULT_OK.
 */
package com.garnevik.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.AppConfigBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IAppConfigBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;
import com.garnevik.shipper.util.StringVerifyUtils;
import com.garnevik.shipper.util.Utils;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * desc : 登录页面：登录、取当前用户信息、绑定推送设备，成功后 RESULT_OK 关闭
 */
public class LoginActivity extends Activity implements
		NavigationTitleView.NavigationTitleViewListener {

	private NavigationTitleView navigation_title;
	private EditText etPhone;
	private EditText etPwd;
	private Button btnLogin;
	private TextView tvRegister;
	private ProgressBar pb;

	private AppApplication app;
	private IUserInfoBll userInfoBll;
	private IAppConfigBll appConfigBll;

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity, the main thread. All view changes and follow-up requests run from
	 * its handleMessage.
	 */
	private MyHandler handler = new MyHandler();

	/**
	 * Each step has a success and a failure code. The handler treats all three failure codes the
	 * same way.
	 */
	private static final int MSG_LOGIN_OK = 0;
	private static final int MSG_LOGIN_FAIL = 1;
	private static final int MSG_LOGIN_USER_INFO_OK = 2;
	private static final int MSG_LOGIN_USER_INFO_FAIL = 3;
	private static final int MSG_BIND_DEVICE_OK = 4;
	private static final int MSG_BIND_DEVICE_FAIL = 5;

	/**
	 * Request code for the registration screen, matched in onActivityResult.
	 */
	private static final int REQUEST_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页面");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		app = (AppApplication) getApplication();
		// Both business objects share the application-wide queue, which exists because
		// AppApplication.onCreate runs first.
		userInfoBll = new UserInfoBll(AppApplication.requestQueue);
		appConfigBll = new AppConfigBll(AppApplication.requestQueue);

		navigation_title = (NavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("登录");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		pb = (ProgressBar) findViewById(R.id.progressBar);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);

		// 登录
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = etPhone.getText().toString();
				String password = etPwd.getText().toString();
				// Checks run in order: empty fields first, then the phone format. Only input that
				// passes both shows the progress bar and starts the chain.
				if (account.equals("") || password.equals("")) {
					Toast.makeText(LoginActivity.this, "请输入完整信息",
							Toast.LENGTH_SHORT).show();
				} else if (!StringVerifyUtils.isMobileNO(account)) {
					Toast.makeText(LoginActivity.this, "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					pb.setVisibility(View.VISIBLE);
					onLogin(account, password);
				}
			}
		});

		// 注册
		tvRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				// Registration is started for a result so that this screen can close as well when
				// registration succeeds.
				startActivityForResult(intent, REQUEST_REGISTER);
			}
		});
	}

	/**
	 * 登录
	 */
	private void onLogin(String mobile, String password) {
		RqLoginEntity params = new RqLoginEntity(mobile, password);
		userInfoBll.login(params, mOnLoginCallBackListener);
	}

	/**
	 * 获取用户详情
	 */
	private void getLoginUserInfo(String access_token) {
		RqCurLoginUserInfoEntity params = new RqCurLoginUserInfoEntity(
				access_token);
		// The token is passed both as its own argument and inside the request entity.
		userInfoBll.loginUserInfo(access_token, params,
				mGetLoginUserInfoCallBackListener);
	}

	/**
	 * 绑定消息推送设备
	 */
	private void bindDevice(String access_token, String userid,
			String channel_id) {
		// channel_id is whatever is stored under push_device_channel_id. It is sent as given, with
		// no check here.
		appConfigBll.bindDevice(access_token, userid, channel_id,
				mBindDeviceCallBackListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功即已登录，直接返回
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			// The caller receives only the result code. The empty Intent carries no data.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	private CallBackListener mOnLoginCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			// The entity is not handled here. It is forwarded to MyHandler so that all follow-up
			// work happens in handleMessage.
			Message msg = new Message();
			msg.what = MSG_LOGIN_OK;
			msg.obj = entity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_LOGIN_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mGetLoginUserInfoCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_LOGIN_USER_INFO_OK;
			msg.obj = entity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_LOGIN_USER_INFO_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mBindDeviceCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			// No obj is attached, and the handler's bind-success case does not read one.
			Message msg = new Message();
			msg.what = MSG_BIND_DEVICE_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_BIND_DEVICE_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on msg.what. Each success case casts obj to that step's response type and
			// checks its status before moving on.
			switch (msg.what) {
			case MSG_LOGIN_OK:
				RpLoginEntity rpLoginEntity = (RpLoginEntity) msg.obj;
				// Only status 10000 counts as a successful login. Any other status shows the
				// response's code text and stops the chain.
				if (rpLoginEntity.getStatus() == 10000) {
					String access_token = rpLoginEntity.getRltLoginInfoEntity()
							.getAccessToken();
					String refresh_token = rpLoginEntity.getRltLoginInfoEntity()
							.getRefreshToken();
					// Tokens are saved before the profile request, so access_token is already
					// stored when bindDevice reads it back two steps later.
					app.setStringValue("access_token", access_token);
					app.setStringValue("refresh_token", refresh_token);
					getLoginUserInfo(access_token);
				} else {
					pb.setVisibility(View.GONE);
					Toast.makeText(LoginActivity.this, rpLoginEntity.getCode(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_LOGIN_USER_INFO_OK:
				RpCurLoginUserInfoEntitiy curLoginUserInfoEntitiy = (RpCurLoginUserInfoEntitiy) msg.obj;
				// Same rule as login: only status 10000 stores the profile and moves on to
				// binding.
				if (curLoginUserInfoEntitiy.getStatus() == 10000) {
					String userid = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getUserid();
					app.setStringValue("user_id", userid);
					app.setStringValue("user_mobile", curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getMobile());
					app.setStringValue("user_real_name", curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getRealname());
					app.setStringValue("user_email", curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getEmail());
					// Preferences here hold only strings, so the bound truck count is stored as
					// text, for example 2 becomes "2".
					app.setStringValue("bind_truck_nums", String
							.valueOf(curLoginUserInfoEntitiy
									.getCurLoginUserInfoEntity().getCarBindNums()));
					app.setStringValue("user_avatar", curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getAvatar());
					// The password is read again from the field at this point, trimmed and passed
					// through Utils.hashPassword before it is stored. The device is then bound
					// using the token saved in the first step and the stored push channel id.
					app.setStringValue("user_password", Utils.hashPassword(etPwd
							.getText().toString().trim()));
					// 绑定消息推送设备
					bindDevice(app.getStringValue("access_token"), userid,
							app.getStringValue("push_device_channel_id"));
				} else {
					pb.setVisibility(View.GONE);
					Toast.makeText(LoginActivity.this,
							curLoginUserInfoEntitiy.getCode(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case MSG_BIND_DEVICE_OK:
				// This is the only path inside the chain that closes the screen with success. The
				// progress bar stays visible from the click until here or until a failure.
				pb.setVisibility(View.GONE);
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			case MSG_LOGIN_FAIL:
			case MSG_LOGIN_USER_INFO_FAIL:
			case MSG_BIND_DEVICE_FAIL:
				pb.setVisibility(View.GONE);
				// Failure callbacks carry a FailedEntity, and its error text is shown. The chain
				// stops, and the user can tap login again.
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				Toast.makeText(LoginActivity.this, failedEntity.getError(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
