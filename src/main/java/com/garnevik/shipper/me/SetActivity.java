/*
 * Settings screen that shows whether a newer app version exists, clears caches, opens the
 * feedback, about and password screens, and logs in or out. On create it requests version info
 * from the server, and the callback posts the result to MyHandler. MyHandler compares the server
 * version with the installed one and records hasNewVersion. Tapping version check binds
 * VersionUpdateService only when a newer version was found, and the service connection starts the
 * download from the received URL. onResume and onActivityResult keep the login button's label in
 * line with whether a user id is stored.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.AppConfigBll;
import com.ixvivel.networkmodule.bll.interfaces.IAppConfigBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.AppVersionInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAppVersionInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.updateservice.VersionUpdateService;
import com.garnevik.shipper.util.Utils;
import com.garnevik.shipper.view.NavigationTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称：设置界面
 */
public class SetActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener
{
	private NavigationTitleView navigation_title; //标题
	private TextView versionTv; // 当前版本

	private LinearLayout cache_clear_lay;   // 缓存清理
	private LinearLayout check_version_lay; // 检测新版本
	private LinearLayout feedback_lay; 		// 意见反馈
	private LinearLayout about_us_lay; 		// 关于我们
	private LinearLayout help_lay; 			// 帮助
	private LinearLayout reset_pwd_lay;		// 修改密码
	private Button btnLogout;     			// 退出登录

	private TextView versionInfoTv; // 版本信息
	private AppVersionInfoEntity appVersionInfoEntity;
	/**
	 * Set when the service connects and cleared when it disconnects.
	 */
	private VersionUpdateService updateService;

	private IAppConfigBll appConfigBll;
	private String userID = "";
	private AppApplication app;
	private MyHandler handler = new MyHandler();

	/**
	 * Codes under which the version result is relayed from mCheckVersionCallBackListener to
	 * MyHandler.
	 */
	public final int GET_VERSION_SUCCESS =  0; // 获取版本成功
	public final int GET_VERSION_FAILED =  1;   // 获取版本失败
	/**
	 * Name passed to Utils.isServiceRunning to detect a download service that is already running.
	 */
	public final String CLASS_NAME = "VersionUpdateService";

	/**
	 * Stays false until a successful version check reports a newer version; read by the
	 * version-check tap.
	 */
	private boolean hasNewVersion=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_set);

		// initView also starts the version check, so it runs once per creation of the activity.
		initView();
	}

	// 检查app版本
	private void checkVersion()
	{
		appConfigBll.checkAppVersion(mCheckVersionCallBackListener);
	}

	private CallBackListener mCheckVersionCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			RpGetAppVersionInfoEntity getAppVersionInfoEntity = (RpGetAppVersionInfoEntity)entity;
			Message msg = new Message();
			msg.what = GET_VERSION_SUCCESS;
			msg.obj = getAppVersionInfoEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity)entity;
			Message msg = new Message();
			msg.what = GET_VERSION_FAILED;
			msg.obj = failedEntity;
			handler.sendMessage(msg);	
		}
	};

	private void initView() 
	{
		app = (AppApplication) getApplication();		
		// Created before checkVersion runs at the end of initView, which relies on it.
		appConfigBll = new  AppConfigBll(AppApplication.requestQueue);

		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("设置");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		versionTv = (TextView)this.findViewById(R.id.version_tv);
		versionInfoTv = (TextView)this.findViewById(R.id.version_info_tv);

		cache_clear_lay = (LinearLayout)this.findViewById(R.id.clear_cache_lay);
		check_version_lay  = (LinearLayout)this.findViewById(R.id.version_check_lay);
		feedback_lay = (LinearLayout)this.findViewById(R.id.feedbak_lay);  
		about_us_lay = (LinearLayout)this.findViewById(R.id.about_us_lay);
		help_lay = (LinearLayout)this.findViewById(R.id.help_lay);
		reset_pwd_lay = (LinearLayout)this.findViewById(R.id.reset_pwd_lay);
		btnLogout = (Button)this.findViewById(R.id.btnLogout);

		check_version_lay.setOnClickListener(onclick_handler);
		feedback_lay.setOnClickListener(onclick_handler);
		about_us_lay.setOnClickListener(onclick_handler);
		reset_pwd_lay.setOnClickListener(onclick_handler);
		cache_clear_lay.setOnClickListener(onclick_handler);
		btnLogout.setOnClickListener(onclick_handler);
		
		checkVersion();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read again on every resume, so returning from login or another screen updates the button
		// label; the password and logout taps also rely on this value.
		userID = app.getStringValue("user_id");
		if(StringUtils.isNotEmpty(userID))
		{
			btnLogout.setText("退出登录");
		}else 
		{
			btnLogout.setText("登录");
		}

		MobclickAgent.onPageStart("设置页面");
		MobclickAgent.onResume(this);	
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("设置页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}
	@Override
	public void OnTitleRightButtonClick() {
	}

	View.OnClickListener onclick_handler=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.clear_cache_lay: // 缓存清理
			{	
				// Clears the image loader's memory and disk caches and the shared request queue's
				// cache, then always reports success.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				AppApplication.requestQueue.getCache().clear();
				Toast.makeText(SetActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
				break;
			}
			case R.id.version_check_lay: // 版本检测
			{	if(hasNewVersion)
			{
				// If the download service is already running the tap does nothing; otherwise
				// BIND_AUTO_CREATE creates the service as part of binding.
				if(!Utils.isServiceRunning(SetActivity.this,CLASS_NAME)){//确保只有一个Download服务在后台运行。
					Intent intent = new Intent(SetActivity.this,VersionUpdateService.class);
					// 绑定service
					bindService(intent, connection, SetActivity.this.BIND_AUTO_CREATE);	
				}				
			}else
			{
				Toast.makeText(SetActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();			
			}
			break;
			}
			case R.id.feedbak_lay: // 意见反馈
			{
				Intent intent = new Intent(SetActivity.this, FeedbackActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.about_us_lay: // 关于我们
			{
				Intent intent = new Intent(SetActivity.this, AboutUsActivity.class);
				startActivity(intent);
				break;
			}		
			case R.id.reset_pwd_lay: // 重置密码
			{							
				// A logged-in user goes straight to the password screen. Otherwise login opens
				// with code 2, and onActivityResult opens the password screen only if that login
				// succeeds.
				if(StringUtils.isNotEmpty(userID))
				{
					Intent intent = new Intent(SetActivity.this, EditPasswordActivity.class);
					startActivity(intent);
				}else 
				{
					Intent intent = new Intent(SetActivity.this, LoginActivity.class);
					startActivityForResult(intent, 2);
				}
				break;
			}
			case R.id.btnLogout: // 退出登录 或 登录
			{
				// When logged in, the stored user id is cleared before login opens with code 0;
				// otherwise login opens with code 1. onActivityResult treats both codes the same
				// way and only relabels the button.
				if(StringUtils.isNotEmpty(userID))
				{
					app.setStringValue("user_id", "");	
					Intent intent = new Intent(SetActivity.this,  LoginActivity.class);
					startActivityForResult(intent, 0);
				}else 
				{
					Intent intent = new Intent(SetActivity.this,  LoginActivity.class);
					startActivityForResult(intent, 1);
				}		
				break;
			}
			default:
				break;
			}
		}
	};	

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_VERSION_SUCCESS:
			{
				RpGetAppVersionInfoEntity getAppVersionInfoEntity = (RpGetAppVersionInfoEntity)msg.obj;
				appVersionInfoEntity = getAppVersionInfoEntity.getAppVersionInfoEntity();
				int localVersionCode = Utils.getClientVersionCode(SetActivity.this);
				// The server version ID is compared with the installed version code. A failed
				// request leaves hasNewVersion as it was.
				if(Utils.isNeedUpdate(appVersionInfoEntity.getVersionID(),localVersionCode))
				{
					hasNewVersion = true;
					// The version label is changed only in this branch, when a newer version was
					// found.
					versionTv.setText(AppApplication.CLIENT_VERSION);
					versionInfoTv.setText("发现最新版本");

				}else
				{
					hasNewVersion = false;
					versionInfoTv.setText("当前已是最新版本");
				}
				break;
			}
			case  GET_VERSION_FAILED:
				Toast.makeText(SetActivity.this, "版本取得失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * appVersionInfoEntity is set in the same success branch that sets hasNewVersion. Binding only
	 * happens when hasNewVersion is true, so the URL is there by the time the service connects.
	 */
	private ServiceConnection connection = new ServiceConnection()
	{
		// Casts the binder to VersionUpdateService.MyBinder to reach the service, then starts
		// downloading at once.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获取Service对象
			updateService = ((VersionUpdateService.MyBinder) service).getService();
			//开始下载
			updateService.updateStart(appVersionInfoEntity.getUrl());
		}

		// Runs when the connection to the service is lost, not on a normal unbind.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			//service意外停止时，赋null值，所以再次使用时要
			//判断ServiceConnection是否为null
			updateService = null;
		}			
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
		case 1:
			// RESULT_OK shows the logout label and anything else shows the login label. After a
			// logout the user id is already cleared, so cancelling login leaves the user logged
			// out.
			if(resultCode == RESULT_OK)
			{
				btnLogout.setText("退出登录");
			}else 
			{
				btnLogout.setText("登录");
			}
			break;		
		// Only a successful login opens the password screen; a cancelled one leaves the settings
		// screen as it is.
		case 2:
			if(resultCode == RESULT_OK)
			{
				Intent intent = new Intent(this, EditPasswordActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	
	}

}
