/*
 * Drives phone-number registration as a chain of asynchronous requests: the SMS code is checked,
 * the account is registered, the same credentials log in, the user's profile is fetched and
 * stored, and the device is bound for push messages before the activity finishes with RESULT_OK.
 * Each request's callback only wraps its result in a Message for MyHandler, whose switch decides
 * whether to start the next request or stop with a toast. The progress bar is shown when a chain
 * starts and hidden at each branch that ends it. Sending the code is a separate step that only
 * reports back.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.impl.AppConfigBll;
import com.ixvivel.networkmodule.bll.impl.SmsBll;
import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IAppConfigBll;
import com.ixvivel.networkmodule.bll.interfaces.ISmsBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqRegisteredEntity;
import com.ixvivel.networkmodule.entity.response.RpCheckSMSEntity;
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpRegisteredEntity;
import com.garnevik.shipper.util.StringVerifyUtils;
import com.garnevik.shipper.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {

	private IAppConfigBll appConfigBll;

	private ImageView imgBack;

	private EditText etPhone;
	private EditText etCode;
	private EditText etPwd;
	private Button btnGetCode;
	private Button btnRegister;

	private AppApplication app;
	private IUserInfoBll userInfoBll;
	private ISmsBll smsBll;

	private ProgressBar pb;

	/**
	 * Built in a field initializer, so it is tied to the looper of the thread that creates the
	 * activity, the UI thread; posting callback results through it keeps view and toast work on
	 * that thread.
	 */
	private MyHandler handler = new MyHandler();

	/**
	 * Message codes read by MyHandler.handleMessage; each request has an OK and FAIL pair, and the
	 * values must stay distinct because the switch tells results apart only by msg.what.
	 */
	private static final int MSG_REGISTER_OK = 0;
	private static final int MSG_REGISTER_FAIL = 1;
	private static final int MSG_LOGIN_OK = 2;
	private static final int MSG_LOGIN_FAIL = 3;
	private static final int MSG_LOGIN_USER_INFO_OK = 4;
	private static final int MSG_LOGIN_USER_INFO_FAIL = 5;
	private static final int MSG_SEND_CODE_OK = 6;
	private static final int MSG_SEND_CODE_FAIL = 7;
	private static final int MSG_CHECK_CODE_OK = 8;
	private static final int MSG_CHECK_CODE_FAIL = 9;
	private static final int MSG_BIND_DEVICE_OK = 10;
	private static final int MSG_BIND_DEVICE_FAIL = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 */
	private void sendCode(String phone) {
		// The result arrives in mSendCodeCallBackListener; no later step waits on it, and the
		// button is never disabled, so a code can be requested repeatedly.
		smsBll.sendCode(phone, mSendCodeCallBackListener);
	}

	/**
	 * 验证是否输入错误
	 * 
	 * @param phone
	 * @param code
	 */
	private void checkCode(String phone, String code) {
		// First request of the register chain; MSG_CHECK_CODE_OK with status 10000 is the only
		// case that goes on to onRegister.
		smsBll.checkCode(phone, code, mCheckCodeCallBackListener);
	}

	/**
	 * 注册账号
	 * 
	 * @param account
	 * @param password
	 * @param code
	 */
	private void onRegister(String account, String password, String code) {
		// Called with the trimmed phone and code but the password as typed; a reply with status
		// 10000 moves on to onLogin.
		RqRegisteredEntity params = new RqRegisteredEntity(account, password,
				code);
		userInfoBll.registered(params, mOnRegisterCallBackListener);
	}

	/**
	 * 登录
	 */
	private void onLogin(String mobile, String password) {
		// The fields are read again when registration succeeds, so login uses whatever they hold
		// at that moment, and the phone is not trimmed here.
		RqLoginEntity params = new RqLoginEntity(mobile, password);
		userInfoBll.login(params, mOnLoginCallBackListener);
	}

	/**
	 * 获取用户详情
	 * 
	 * @param access_token
	 */
	private void getLoginUserInfo(String access_token) {
		// The token is passed both as its own argument and inside the request entity; it is the
		// one just saved under access_token in the MSG_LOGIN_OK branch.
		RqCurLoginUserInfoEntity params = new RqCurLoginUserInfoEntity(
				access_token);
		userInfoBll.loginUserInfo(access_token, params,
				mGetLoginUserInfoCallBackListener);
	}

	/**
	 * 绑定消息推送设备
	 * 
	 * @param access_token
	 * @param userid
	 * @param channel_id
	 */
	private void bindDevice(String access_token, String userid,
			String channel_id) {
		// channel_id is read from app storage under push_device_channel_id, a key this class only
		// reads and never writes.
		appConfigBll.bindDevice(access_token, userid, channel_id,
				mBindDeviceCallBackListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and session calls are paired across onResume and onPause so MobclickAgent
		// can time this screen.
		MobclickAgent.onPageStart("注册页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册页面");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// The three business-logic objects share AppApplication.requestQueue, and app is kept for
		// the stored string values that MyHandler reads and writes.
		app = (AppApplication) getApplication();
		userInfoBll = new UserInfoBll(AppApplication.requestQueue);
		smsBll = new SmsBll(AppApplication.requestQueue);
		appConfigBll = new AppConfigBll(AppApplication.requestQueue);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The close icon finishes without setting a result, and imgBack goes through
		// onBackPressed; neither path sets RESULT_OK.
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取验证码
		btnGetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = etPhone.getText().toString();
				if (account == null || "".equals(account)) {
					Toast.makeText(RegisterActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					// The emptiness and format checks use the text as typed, but the request sends
					// the trimmed text, so the number must pass isMobileNO before trimming.
					if (StringVerifyUtils.isMobileNO(account)) {
						pb.setVisibility(View.VISIBLE);
						sendCode(etPhone.getText().toString().trim());
					} else {
						Toast.makeText(RegisterActivity.this, "手机号码格式不正确",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 注册
		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = etPhone.getText().toString();
				String password = etPwd.getText().toString();
				String code = etCode.getText().toString();
				// Only non-empty fields are required here; the phone format is not checked on this
				// path, and a lone space counts as input because nothing is trimmed before the
				// check.
				if (account.equals("") || password.equals("")
						|| code.equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入完整信息",
							Toast.LENGTH_SHORT).show();
				} else {
					pb.setVisibility(View.VISIBLE);
					// Starts the chain at code verification; registration itself is not sent until
					// the server reply to the code check carries status 10000.
					checkCode(account, code);
				}
			}
		});
	}

	ImageView ivClose;

	/**
	 * The listeners below share one pattern: cast the delivered entity to the type the request
	 * returns, or to FailedEntity on failure, put it in msg.obj and hand it to MyHandler, leaving
	 * every decision to handleMessage.
	 */
	private CallBackListener mOnRegisterCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpRegisteredEntity rpRegisteredEntity = (RpRegisteredEntity) entity;
			Message msg = new Message();
			msg.what = MSG_REGISTER_OK;
			msg.obj = rpRegisteredEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_REGISTER_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mOnLoginCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpLoginEntity rpLoginEntity = (RpLoginEntity) entity;
			Message msg = new Message();
			msg.what = MSG_LOGIN_OK;
			msg.obj = rpLoginEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_LOGIN_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mGetLoginUserInfoCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpCurLoginUserInfoEntitiy curLoginUserInfoEntitiy = (RpCurLoginUserInfoEntitiy) entity;
			Message msg = new Message();
			msg.what = MSG_LOGIN_USER_INFO_OK;
			msg.obj = curLoginUserInfoEntitiy;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity faieldEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_LOGIN_USER_INFO_FAIL;
			msg.obj = faieldEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mSendCodeCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			// No response object is attached, so MSG_SEND_CODE_OK carries only its what code.
			Message msg = new Message();
			msg.what = MSG_SEND_CODE_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_SEND_CODE_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mCheckCodeCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpCheckSMSEntity rpCheckSMSEntity = (RpCheckSMSEntity) entity;
			Message msg = new Message();
			msg.what = MSG_CHECK_CODE_OK;
			msg.obj = rpCheckSMSEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_CHECK_CODE_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mBindDeviceCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			// As with sending the code, success carries no entity; MyHandler needs only the code
			// to finish.
			Message msg = new Message();
			msg.what = MSG_BIND_DEVICE_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_BIND_DEVICE_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_OK:
				MobclickAgent.onEvent(RegisterActivity.this, "register");
				RpRegisteredEntity rpRegisteredEntity = (RpRegisteredEntity) msg.obj;
				int rpRegStatus = rpRegisteredEntity.getStatus();
				// Only status 10000 continues to login; any other status hides the progress bar
				// and shows the server message, ending the chain.
				if (rpRegStatus == 10000) {
					onLogin(etPhone.getText().toString(), etPwd.getText()
							.toString());
				} else {
					pb.setVisibility(View.GONE);
					Toast.makeText(RegisterActivity.this,
							rpRegisteredEntity.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case MSG_REGISTER_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity regFailedEntity = (FailedEntity) msg.obj;
				Toast.makeText(RegisterActivity.this,
						regFailedEntity.getError(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_LOGIN_OK:
				RpLoginEntity rpLoginEntity = (RpLoginEntity) msg.obj;
				int logStatus = rpLoginEntity.getStatus();
				// As in the other branches, 10000 is the only status that continues; both tokens
				// are saved before getLoginUserInfo runs because bindDevice later reads the access
				// token back from storage.
				if (logStatus == 10000) {
					String access_token = rpLoginEntity.getRltLoginInfoEntity()
							.getAccessToken();
					String refresh_token = rpLoginEntity.getRltLoginInfoEntity()
							.getRefreshToken();
					app.setStringValue("access_token", access_token);
					app.setStringValue("refresh_token",
							refresh_token);
					getLoginUserInfo(access_token);
				} else {
					// On a login status other than 10000 the toast shows getCode() rather than a
					// message text.
					pb.setVisibility(View.GONE);
					Toast.makeText(RegisterActivity.this,
							rpLoginEntity.getCode(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Request-level failures at any step show FailedEntity.getError() and leave the
			// activity open, so pressing register again restarts at the code check.
			case MSG_LOGIN_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity logFailedEntity = (FailedEntity) msg.obj;
				Toast.makeText(RegisterActivity.this,
						logFailedEntity.getError(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_LOGIN_USER_INFO_OK:
				// Example of the full path: code check 10000, register 10000, login 10000 and
				// profile 10000 lead here, where the profile is stored and bindDevice is the last
				// request; another status at any step stops the chain with a toast.
				RpCurLoginUserInfoEntitiy curLoginUserInfoEntitiy = (RpCurLoginUserInfoEntitiy) msg.obj;
				int status = curLoginUserInfoEntitiy.getStatus();
				if (status == 10000) {
					String userid = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getUserid();
					String mobile = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getMobile();
					String real_name = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getRealname();
					String email = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getEmail();
					String avatar = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getAvatar();
					int carBindNums = curLoginUserInfoEntitiy
							.getCurLoginUserInfoEntity().getCarBindNums();
					// Every profile field is stored as a string, so the integer car-binding count
					// goes through String.valueOf, for example 2 becomes "2".
					app.setStringValue("user_id", userid);
					app.setStringValue("user_mobile", mobile);
					app.setStringValue("user_real_name", real_name);
					app.setStringValue("user_email", email);
					app.setStringValue("bind_truck_nums",
							String.valueOf(carBindNums));
					app.setStringValue("user_avatar", avatar);
					// The password is trimmed here, while register and login sent it untrimmed;
					// user_password holds the result of Utils.hashPassword on the trimmed text.
					String user_pwd = etPwd.getText().toString().trim();
					app.setStringValue("user_password", Utils.hashPassword(user_pwd));
					// 绑定消息推送设备
					String access_token = app
							.getStringValue("access_token");
					String channel_id = app
							.getStringValue("push_device_channel_id");
					// userid comes from the profile just fetched, while access_token is read back
					// from storage where the MSG_LOGIN_OK branch put it.
					bindDevice(access_token, userid, channel_id);
				} else {
					pb.setVisibility(View.GONE);
					Toast.makeText(RegisterActivity.this,
							curLoginUserInfoEntitiy.getCode(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_LOGIN_USER_INFO_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity listFailedEntity = (FailedEntity) msg.obj;
				String error = listFailedEntity.getError();
				Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_SEND_CODE_OK:
				pb.setVisibility(View.GONE);
				Toast.makeText(RegisterActivity.this, "验证码已发出",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_SEND_CODE_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity smsFailedEntity = (FailedEntity) msg.obj;
				Toast.makeText(RegisterActivity.this,
						smsFailedEntity.getError(), Toast.LENGTH_SHORT).show();
				break;
			case MSG_CHECK_CODE_OK:
				RpCheckSMSEntity rpCheckSMSEntity = (RpCheckSMSEntity) msg.obj;
				int chekcCodeStatus = rpCheckSMSEntity.getStatus();
				if (chekcCodeStatus == 10000) {
					// Code accepted, so registration starts with trimmed phone and code and the
					// password as typed; the progress bar stays visible because the chain
					// continues.
					onRegister(etPhone.getText().toString().trim(), etPwd
							.getText().toString(), etCode.getText().toString()
							.trim());
				} else {
					// For a rejected code the text shown comes from the nested check result
					// entity, not from a message field.
					pb.setVisibility(View.GONE);
					String result = rpCheckSMSEntity.getCheckSMSEntity()
							.getResult();
					Toast.makeText(RegisterActivity.this, result,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_CHECK_CODE_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity checkCodeFailedEntity = (FailedEntity) msg.obj;
				Toast.makeText(RegisterActivity.this,
						checkCodeFailedEntity.getError(), Toast.LENGTH_SHORT)
						.show();
				break;
			// End of a successful chain: the caller receives RESULT_OK with an empty Intent, and
			// by this point tokens and profile are already stored.
			case MSG_BIND_DEVICE_OK:
				pb.setVisibility(View.GONE);

				Intent intent = new Intent();
				RegisterActivity.this.setResult(RESULT_OK, intent);
				RegisterActivity.this.finish();
				break;
			case MSG_BIND_DEVICE_FAIL:
				pb.setVisibility(View.GONE);
				FailedEntity bindFailedEntity = (FailedEntity) msg.obj;
				Toast.makeText(RegisterActivity.this,
						bindFailedEntity.getError(), Toast.LENGTH_SHORT).show();
				// 注册和登录已成功，推送绑定失败也返回，免得再次注册
				RegisterActivity.this.setResult(RESULT_OK, new Intent());
				// Other failure branches leave the activity open; this one sets the same result as
				// MSG_BIND_DEVICE_OK, so the caller cannot tell the two outcomes apart.
				RegisterActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}
}
