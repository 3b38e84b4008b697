/*
 * Lets the user view and edit the free-text description of goods they often ship, which is kept in
 * the profile field written by setShipment. On create it reads the stored user id and access token
 * and requests the full profile. Each network callback posts a message to MyHandler, which fills
 * the text box and copies the loaded profile into updateUserinfoEntity. The submit button sends
 * that whole entity back with only the user id and shipment text replaced, so loading must finish
 * first. An "invalid_token" error opens login with request code 0 or 1, and onActivityResult
 * retries the matching request with the fresh credentials.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.UserinfoEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserinfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetUserinfoEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称：常拉货物界面
 */
public class OftenGoodsActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {

	private NavigationTitleView navigation_title; // 标题
	private Button btnModify; 	 // 确定 按钮
	private EditText etGoodInfo; // 输入框
	private IUserInfoBll userInfoBll;
	/**
	 * Request body reused by every update; once the profile is loaded it holds those values, so an
	 * update resends the unchanged fields along with the new shipment text.
	 */
	private RqUpdateUserinfoEntity updateUserinfoEntity   = new RqUpdateUserinfoEntity();	

	/**
	 * Both address strings are written by updateUserinfoView from the loaded profile's province,
	 * city, zone and area names.
	 */
	private String mAddrBig = "";    // 地址 省市区
	private String mAddrDetail = ""; // 地址 详细地址
	private String userID = "";
	private String token = "";
	private boolean isProfileLoaded = false; // 个人资料已加载到 updateUserinfoEntity

	private AppApplication app;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, which is
	 * the main thread, so handleMessage can touch views.
	 */
	private MyHandler handler = new MyHandler();

	/**
	 * Codes under which each network result is relayed from the two callbacks to MyHandler.
	 */
	private static final int MSG_GET_USERINFO_BY_ID_OK   = 0;
	private static final int MSG_GET_USERINFO_BY_ID_FAIL = 1;
	private static final int MSG_UPDATE_USERINFO_OK   = 2;
	private static final int MSG_UPDATE_USERINFO_FAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_often_goods);

		// initView must run first, because initData ends in getUserinfoByID, which calls
		// showProgress on the title view found in initView.
		initView();
		initData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("常拉货物页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("常拉货物页面");
		MobclickAgent.onPause(this);
	}

	private void initView() 
	{
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("常拉货物");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		etGoodInfo = (EditText)this.findViewById(R.id.etGoodInfo);

		btnModify = (Button) findViewById(R.id.btnSubmit);	
		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				// The text is trimmed before the check, so input made only of spaces counts as
				// empty and shows the prompt instead of sending anything.
				if (etGoodInfo.getText().toString().trim().equals("")) {
					Toast.makeText(OftenGoodsActivity.this, "请描述下您的常拉货物", Toast.LENGTH_SHORT).show();
				} else if (!isProfileLoaded) {
					// The profile has not loaded, so the update would send empty fields over it.
					Toast.makeText(OftenGoodsActivity.this, "个人资料未加载，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					// The trimmed text is sent, so " rice " is stored as "rice".
					updateUserinfo(token, userID, etGoodInfo.getText().toString().trim());
				}
			}
		}); 
	}	
	private void initData() 
	{
		app = (AppApplication) getApplication();
		// The request queue is the shared static one held by AppApplication.
		userInfoBll = new UserInfoBll(AppApplication.requestQueue);

		// Same keys that onActivityResult reads again after a successful login.
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");

		getUserinfoByID(userID, token);
	}
	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}
	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * Shows the title's progress indicator; every MyHandler branch hides it again when the result
	 * arrives.
	 */
	private void getUserinfoByID(String user_id, String token) {
		navigation_title.showProgress(true);
		userInfoBll.getUserinfoByID(user_id,token,mGetUserinfoByIDCallBackListener);
	}

	/**
	 * Does no UI work itself: it casts the result to the expected type and posts it to handler, so
	 * all handling happens in handleMessage.
	 */
	private CallBackListener mGetUserinfoByIDCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpGetUserinfoEntitiy userinfoEntitiy = (RpGetUserinfoEntitiy)entity;
			Message msg = new Message();
			msg.what = MSG_GET_USERINFO_BY_ID_OK;
			msg.obj = userinfoEntitiy;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity)entity;
			Message msg = new Message();
			msg.what = MSG_GET_USERINFO_BY_ID_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);	
		}
	};

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{			
			// Unwraps the profile and hands it to updateUserinfoView, which also unlocks the
			// submit button.
			case MSG_GET_USERINFO_BY_ID_OK: 
			{
				navigation_title.showProgress(false);
				RpGetUserinfoEntitiy userinfoEntitiy = (RpGetUserinfoEntitiy)msg.obj;
				UserinfoEntity userinfo  = userinfoEntitiy.getUserinfoEntity();
				updateUserinfoView(userinfo);
				break;
			}	
			case MSG_GET_USERINFO_BY_ID_FAIL: 
			{
				navigation_title.showProgress(false);
				FailedEntity failedEntity = (FailedEntity)msg.obj;
				Toast.makeText(OftenGoodsActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
				// Only the exact error text "invalid_token" leads to login, and request code 0
				// makes onActivityResult reload the profile. For any other error only the toast
				// shows and isProfileLoaded stays false, so submit keeps refusing.
				if(failedEntity.getError().equals("invalid_token"))
				{
					Intent intent = new Intent(OftenGoodsActivity.this,  LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
			}
			case MSG_UPDATE_USERINFO_OK: 
			{				
				navigation_title.showProgress(false);
				SuccessfulEntity successfulEntity = (SuccessfulEntity)msg.obj;
				// Status 10000 shows the success toast and any other status shows the server's
				// message; in both cases the screen then closes through onBackPressed.
				if(successfulEntity.getStatus() == 10000)
				{
					Toast.makeText(OftenGoodsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				}else 
				{
					Toast.makeText(OftenGoodsActivity.this, successfulEntity.getMessage(), Toast.LENGTH_SHORT).show();
				}
				onBackPressed();
				break;
			}
			case MSG_UPDATE_USERINFO_FAIL: 
			{
				navigation_title.showProgress(false);
				FailedEntity failedEntity = (FailedEntity)msg.obj;
				Toast.makeText(OftenGoodsActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
				// Request code 1 makes onActivityResult resend the update once login succeeds.
				if(failedEntity.getError().equals("invalid_token"))
				{
					Intent intent = new Intent(OftenGoodsActivity.this,  LoginActivity.class);
					startActivityForResult(intent, 1);
				}
				break;
			}
			}

		}
	}

	/**
	 * Copies the profile into the text box and into updateUserinfoEntity. Most string fields are
	 * turned into "" when StringUtils.isNotEmpty rejects them, while the user id and gender are
	 * copied as they come. isProfileLoaded is set last, so submit is only allowed after every
	 * field is in place.
	 */
	private void updateUserinfoView(UserinfoEntity entity)
	{	
		String userID = entity.getUserID();	
		String avatar = entity.getAvatar();
		if(StringUtils.isNotEmpty(avatar))
		{		
		}			
		String userName = entity.getUserName();
		if(!StringUtils.isNotEmpty(userName))
		{
			userName = "";
		}
		String email = entity.getEmail();
		if(!StringUtils.isNotEmpty(email))
		{
			email = "";
		}
		String mobile = entity.getMobile();
		String sex = entity.getGender();
		String birthday = entity.getBirthDate();
		if(!StringUtils.isNotEmpty(birthday))
		{
			birthday = "";
		}	

		String province_name = entity.getProvinceName();
		String city_name = entity.getCityName();
		String zone_name = entity.getZoneName();
		String area_name = entity.getArea();
		String ID = entity.getIdNum();
		if(!StringUtils.isNotEmpty(ID))
		{
			ID = "";
		}
		int province_id = entity.getProvinceID();
		int city_id = entity.getCityID();
		int zone_id = entity.getZoneID();
		String driver_type = entity.getDriverType();
		String driver_age = entity.getDriveAge();
		int normal_drive_type = entity.getNormalDriveType();

		if(!StringUtils.isNotEmpty(province_name))
		{
			province_name = "";
		}
		if(!StringUtils.isNotEmpty(city_name))
		{
			city_name = "";
		}

		if(!StringUtils.isNotEmpty(zone_name))
		{
			zone_name = "";
		}
		if(!StringUtils.isNotEmpty(area_name))
		{
			area_name = "";
		}
		if(StringUtils.isNotEmpty(ID))
		{
		}
		if(!StringUtils.isNotEmpty(driver_type))
		{
			driver_type = "";
		}
		if(!StringUtils.isNotEmpty(driver_age))
		{
			driver_age = "";
		}

		// For example, province "A", city "B" and zone "C" give mAddrBig "ABC".
		mAddrBig = province_name + city_name + zone_name;
		mAddrDetail = area_name;

		String often_goods = entity.getShipment();
		if(!StringUtils.isNotEmpty(often_goods))
		{
			often_goods = "";
		}
		// The current shipment text is shown so the user edits it rather than typing it again.
		etGoodInfo.setText(often_goods);

		updateUserinfoEntity.setUserID(userID);
		updateUserinfoEntity.setUserName(userName);
		updateUserinfoEntity.setEmail(email);
		updateUserinfoEntity.setGender(sex);
		updateUserinfoEntity.setBirthDate(birthday);
		updateUserinfoEntity.setProvinceID(province_id);
		updateUserinfoEntity.setCityID(city_id);
		updateUserinfoEntity.setZoneID(zone_id);
		updateUserinfoEntity.setArea(area_name);
		updateUserinfoEntity.setDriverType(driver_type);
		updateUserinfoEntity.setDriverAge(driver_age);
		updateUserinfoEntity.setNormalDriveType(normal_drive_type);
		updateUserinfoEntity.setShipment(often_goods);
		isProfileLoaded = true;
	}

	/**
	 * Same relay pattern as the profile callback, using the update message codes.
	 */
	private CallBackListener mUpdateUserinfoCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			SuccessfulEntity successfulEntity  = (SuccessfulEntity)entity;
			Message msg = new Message();
			msg.what = MSG_UPDATE_USERINFO_OK;
			msg.obj = successfulEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity)entity;
			Message msg = new Message();
			msg.what = MSG_UPDATE_USERINFO_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * The user id is overwritten with the current one, since after a re-login it may differ from
	 * the loaded profile; all fields other than the shipment stay as loaded.
	 */
	private void updateUserinfo(String token, String user_id, String update_text)
	{
		navigation_title.showProgress(true);

		updateUserinfoEntity.setUserID(user_id);
		updateUserinfoEntity.setShipment(update_text);
		userInfoBll.updateUserinfo(token,updateUserinfoEntity,mUpdateUserinfoCallBackListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case 0: 
		{
			// The credentials are read again because login stores new ones. Any other result
			// leaves this screen.
			if(resultCode == RESULT_OK)
			{				
				userID = app.getStringValue("user_id");
				token = app.getStringValue("access_token");
				getUserinfoByID(userID, token);	
			}else 
			{
				onBackPressed();
			}
			break;
		}
		// After a login triggered by a failed update, this resends whatever text is in the box
		// with the new token; a cancelled login closes the screen.
		case 1: 
		{
			if(resultCode == RESULT_OK)
			{	
				userID = app.getStringValue("user_id");
				token = app.getStringValue("access_token");
				updateUserinfo(token, userID, etGoodInfo.getText().toString().trim());	
			}else 
			{
				onBackPressed();
			}
			break;
		}
		// Any other request code is ignored.
		default:
			break;
		}		
	}

}
