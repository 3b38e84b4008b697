/*
 * Edits one field of the user's profile, picked by an integer update type that arrives in the
 * launching intent's extras. The same extras carry a serialized request entity, the current text,
 * the user id and the token. initData uses those extras to set the title, hint and text. The save
 * button checks the trimmed text and calls updateUserinfo, which copies it into the entity field
 * for that type and sends it through the user-info business layer. The callback passes the outcome
 * to MyHandler: status 10000 returns the new text to the caller and finishes, and an
 * "invalid_token" error opens login, whose OK result resubmits.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserinfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.Utils;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改个人信息
 * 
 */
public class UpdateUserinfoSubActivitiy extends Activity implements NavigationTitleView.NavigationTitleViewListener{
	private NavigationTitleView navigation_title;
	private EditText etText;
	/**
	 * Comes only from the "reqeust_entity" extra; updateUserinfo sets fields on it, so the
	 * launching intent has to supply it.
	 */
	private RqUpdateUserinfoEntity updateUserinfoEntity;//修改用户信息请求参数
	private IUserInfoBll userInfoBll;
	private String updateText="";
	private String userID="";
	private String token="";
	/**
	 * Handled values are 1, 2, 5, 6 and 8, for name, area, company name, company address and ID
	 * number; other values still submit but change no field.
	 */
	private int updateType;// 修改类型
	private AppApplication app;

	/**
	 * Message codes that carry the network outcome from the callback listener to MyHandler.
	 */
	private static final int MSG_UPDATE_USERINFO_OK=0;
	private static final int MSG_UPDATE_USERINFO_FAIL=1;
	private MyHandler handler=new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userinfo_update);
		initView();
		initData();
	}
	/**
	 * 修改用户信息（通知服务器）
	 * 
	 * @param token
	 * @param user_id
	 * @param update_text
	 * @param update_type
	 */
	private void updateUserinfo(String token, String user_id,String update_text,int update_type) {
		// Only the user id and the one field for the type are overwritten, so every other field
		// goes out as the caller put it into the entity.
		updateUserinfoEntity.setUserID(user_id);
		switch (update_type) {
		case 1:
			updateUserinfoEntity.setUserName(update_text);
			break;
		case 2:
			updateUserinfoEntity.setArea(update_text);
			break;
		case 5:
			updateUserinfoEntity.setShipper_company_name(update_text);
			break;
		case 6:
			updateUserinfoEntity.setShipper_company_address(update_text);
			break;
		case 8:
			updateUserinfoEntity.setIDNum(update_text);
			break;

		default:
			break;
		}
		userInfoBll.updateUserinfo(token, updateUserinfoEntity, mUpdateUserinfoCallBackListener);
	}
	@Override
	protected void onResume() {

		super.onResume();
		// The page name passed to onPageStart must match the one in onPause's onPageEnd so the
		// analytics library pairs them.
		MobclickAgent.onPageStart("修改个人信息页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd("修改个人信息页面");
		MobclickAgent.onPause(this);
	}
	/**
	 * 初始化UI
	 */
	private void initView() {
		navigation_title=(NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
		navigation_title.setRightButtonParams("保存", 0, 45);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		// 注册导航条监听器
		navigation_title.registerNavigationTitleListener(this);

		etText=(EditText) findViewById(R.id.etText);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		app=(AppApplication) getApplication();
		userInfoBll=new UserInfoBll(AppApplication.requestQueue);
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			updateUserinfoEntity=(RqUpdateUserinfoEntity) bd.getSerializable("reqeust_entity");
			// getInt returns 0 when the key is missing, and 0 matches no case, so the title and
			// hint keep their layout values.
			updateType = bd.getInt("update_type");
			updateText = bd.getString("update_text");
			userID = bd.getString("user_id");
			token = bd.getString("token");
			switch (updateType) {
			case 1:
				navigation_title.setTitle("名字");
				etText.setHint("请输入名字");
				break;
			case 2:
				// Type 2 sets only the title and leaves the hint unchanged.
				navigation_title.setTitle("居住地");
				break;
			case 5:
				navigation_title.setTitle("公司名称");
				etText.setHint("请输入公司名称");
				break;
			case 6:
				navigation_title.setTitle("公司地址");
				etText.setHint("请输入公司地址");
				break;
			case 8:
				navigation_title.setTitle("身份证");
				etText.setHint("请输入身份证");
				break;

			default:
				break;
			}
			// Pre-fills the field with the caller's current value so the user edits it rather than
			// retyping it.
			etText.setText(updateText);
		}
	}
	@Override
	public void onTitleLeftButtonClick() {

		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Text that is whitespace only trims to empty and takes the prompt branch; type 8 must
		// also pass Utils.validateCard before it is sent.
		if (StringUtils.isNotEmpty(etText.getText().toString().trim())) {
			if(updateType==8){
				if(Utils.validateCard(etText.getText().toString().trim())){
					updateUserinfo(token, userID, etText.getText().toString().trim(), updateType);
				}else{
					Toast.makeText(UpdateUserinfoSubActivitiy.this, "请输入有效的身份证", Toast.LENGTH_SHORT).show();
				}
			}else{
				updateUserinfo(token, userID, etText.getText().toString().trim(), updateType);
			}
		}else {
			// Type 2 has no prompt of its own, so for it the toast shows no text.
			String toast="";
			if (updateType == 1) {
				toast="请输入名字";
			}else if(updateType==8){
				toast="请输入身份证";
			}else if(updateType==5){
				toast="请输入公司名称";
			}else if(updateType==6){
				toast="请输入公司地址";
			}
			Toast.makeText(UpdateUserinfoSubActivitiy.this, toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 修改用户信息接口的回调监听器
	 */
	private CallBackListener mUpdateUserinfoCallBackListener=new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			// The cast assumes the business layer reports success with a SuccessfulEntity; the
			// handler, not this listener, acts on the result.
			SuccessfulEntity successfulEntity=(SuccessfulEntity) entity;
			Message msg=new Message();
			msg.what=MSG_UPDATE_USERINFO_OK;
			msg.obj=successfulEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity=(FailedEntity) entity;
			Message msg=new Message();
			msg.what=MSG_UPDATE_USERINFO_FAIL;
			msg.obj=failedEntity;
			handler.sendMessage(msg);

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is used only for the login screen opened on "invalid_token".
		switch (requestCode) {
		case 0:
			// 重新登录后使用新的token再次提交
			if(resultCode== Activity.RESULT_OK){
				// After login the new token is read from application storage under "access_token",
				// and the current text is resubmitted without running the save button's checks
				// again.
				token=app.getStringValue("access_token");
				updateUserinfo(token, userID, etText.getText().toString().trim(), updateType);
			}
			break;

		default:
			break;
		}
	}
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_USERINFO_OK:
				SuccessfulEntity successfulEntity=(SuccessfulEntity) msg.obj;
				// Only status 10000 counts as success; any other status shows the server message
				// and keeps the screen open for another try.
				if (successfulEntity.getStatus()==10000) {
					Intent intent=new Intent();
					Bundle bd=new Bundle();
					// The trimmed text goes back under "update_text", the key the caller used to
					// send the old value.
					bd.putString("update_text", etText.getText().toString().trim());
					intent.putExtras(bd);
					setResult(Activity.RESULT_OK, intent);
					
					finish();
					
				} else {
					Toast.makeText(UpdateUserinfoSubActivitiy.this, successfulEntity.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_UPDATE_USERINFO_FAIL:
				FailedEntity failedEntity=(FailedEntity) msg.obj;
				// The error is always shown first; login follows only when the error equals
				// "invalid_token".
				Toast.makeText(UpdateUserinfoSubActivitiy.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
				if(failedEntity.getError().equals("invalid_token")){
					Intent intent=new Intent(UpdateUserinfoSubActivitiy.this,LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;

			default:
				break;
			}
		}
	}
}
