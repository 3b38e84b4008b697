/*
 * Builds the four-tab main screen and, through its lifecycle, drives push start-up, the version
 * check, location capture and analytics. onCreate builds the tabs and starts the push service. It
 * then runs a background thread that asks the server for version info only when the update service
 * is not running. Network callbacks hand their result to MyHandler as a Message, which may open
 * SoftwareUpdateActivity. onStart registers the location listener with the application's shared
 * LocationService and onStop removes it. The first fix with both province and city is stored in
 * the application and stops location.
 */
package com.garnevik.shipper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixvivel.networkmodule.bll.impl.AppConfigBll;
import com.ixvivel.networkmodule.bll.interfaces.IAppConfigBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.AppVersionInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAppVersionInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.fragment.CarSourceFragment;
import com.garnevik.shipper.fragment.HomeFragment;
import com.garnevik.shipper.fragment.MeFragment;
import com.garnevik.shipper.fragment.ServiceFragment;
import com.garnevik.shipper.locationservice.LocationService;
import com.garnevik.shipper.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends FragmentActivity {
	/**
	 * Static so other classes can switch tabs; it is reassigned on every onCreate.
	 */
	public static FragmentTabHost mTabHost;
	/** 首页，车源，服务，我的 */
	private String[] texts = { "首页", "车源", "服务", "我的" };
	/** 菜单图标 */
	private int[] imageButton = { R.drawable.selector_tab_home,
			R.drawable.selector_tab_buycar, R.drawable.selector_tab_service,
			R.drawable.selector_tab_my, };

	/**
	 * Index-aligned with texts and imageButton: tab i uses texts[i], imageButton[i] and
	 * fragmentArray[i]. The loop is bounded by imageButton.length, so all three arrays must stay
	 * the same length.
	 */
	private Class[] fragmentArray = { HomeFragment.class,
			CarSourceFragment.class, ServiceFragment.class, MeFragment.class };
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static MainActivity instance;
	private AppApplication app;
	private IAppConfigBll appConfigBll;
	/**
	 * Created during field initialization, so it is bound to the thread that constructs the
	 * activity (the main thread). Network callbacks therefore reach the UI only through this
	 * handler.
	 */
	private MyHandler handler = new MyHandler();
	private static final int GET_VERSION_SUCCESS = 0;
	private static final int GET_VERSION_FAILED = 1;
	private AppVersionInfoEntity appVersionInfoEntity;

	/**
	 * Wraps each result in a Message: success carries an RpGetAppVersionInfoEntity and failure a
	 * FailedEntity. MyHandler casts msg.obj back according to msg.what.
	 */
	private CallBackListener mCheckVersionCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			// entity是当前Action下对应的Entity实体类。请自行强转。
			RpGetAppVersionInfoEntity appVersionInfoEntity = (RpGetAppVersionInfoEntity) entity;
			Message msg = new Message();
			msg.what = GET_VERSION_SUCCESS;
			msg.obj = appVersionInfoEntity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = GET_VERSION_FAILED;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * 获取软件对应的版本
	 */
	private void checkVersion() {
		appConfigBll.checkAppVersion(mCheckVersionCallBackListener);
	}

	/**
	 * Passed to Utils.isServiceRunning; checkVersion runs only when that call returns false.
	 */
	public final static String CLASS_NAME = "VersionUpdateService";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.real_tab_content);

		// Each tab's tag is its label text, and its indicator view comes from getView(i).
		for (int i = 0; i < imageButton.length; i++) {
			TabHost.TabSpec spec = mTabHost.newTabSpec(texts[i]).setIndicator(
					getView(i));
			mTabHost.addTab(spec, fragmentArray[i], null);
		}
		mTabHost.getTabWidget().setDividerDrawable(null);
		// 启动Push服务
		PushManager.startWork(getApplicationContext(),
				0, "YOUR_BAIDU_PUSH_API_KEY");
		app = (AppApplication) this.getApplication();
		instance = this;
		// checkVersion uses this field from the thread started below, so it must be assigned
		// before that thread starts.
		appConfigBll = new AppConfigBll(AppApplication.requestQueue);

		/*
		 * 另启一个线程检查版本更新服务是否在运行
		 */
		Runnable serviceCheck = new Runnable() {
			@Override
			public void run() {
				boolean isRunning = Utils.isServiceRunning(MainActivity.this,
						CLASS_NAME);
				if (!isRunning) {
					checkVersion();
				}
			}
		};

		new Thread(serviceCheck).start();
		// Runtime permission requests apply only from API 23 upward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			verifyLocationPermissions(this);
		}

		/*
		 * 友盟统计
		 */
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

	}

	/**
	 * 请求地理位置
	 */
	private static final int REQUEST_LOCATION = 1;
	private static String[] PERMISSIONS_LOCATION = {
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION" };

	/**
	 * Only fine location is checked, but when it is missing both fine and coarse are requested
	 * together under REQUEST_LOCATION. Any exception is printed and swallowed.
	 */
	public static void verifyLocationPermissions(Activity activity) {
		// Check if we have location permission
		try {
			int permission = ActivityCompat.checkSelfPermission(activity,
					"android.permission.ACCESS_FINE_LOCATION");

			if (permission != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(activity,
						PERMISSIONS_LOCATION, REQUEST_LOCATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新定位地址
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null locations and server errors are ignored. Once province and city are both
			// non-empty, the listener is removed and location stops, so at most one pair is saved
			// per start under the keys "prince" and "city".
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				 String privince = location.getProvince();
				 String city = location.getCity();
				 if (StringUtils.isNotEmpty(privince) && StringUtils.isNotEmpty(city)) {
					 locationService.unregisterListener(mListener); // 注销掉监听
					 locationService.stop(); // 定位停止
						app.setStringValue("prince", privince);
						app.setStringValue("city", city);
					}
					
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	};
	private LocationService locationService;

	@Override
	protected void onResume() {

		super.onResume();
		/**
		 * MobclickAgent.onResume(mContext)必须调用，否则无法进行日志数据统计
		 * 如果是上下文是Activity，请在Activity.onResume()函数中调用MobclickAgent.onResume(this)
		 * 如果是上下文是Fragment，请在Fragment.onResume()函数中调用MobclickAgent.onResume(mContext)
		 * 所有上下文均可直接调用，此接口不做区分(但请勿遗漏，否则无法保存日志)
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		/**
		 * MobclickAgent.onPause(mContext)必须调用，否则无法进行日志数据统计
		 * 如果是上下文是Activity，请在Activity.onPause()函数中调用MobclickAgent.onPause(this)
		 * 如果是上下文是Fragment，请在Fragment.onPause()函数中调用MobclickAgent.onPause(mContext)
		 * 所有上下文均可直接调用，此接口不做区分 (必须调用此函数，否则无法统计time是否有效)
		 **/
		MobclickAgent.onPause(this);
	}

	/**
	 * On success it unwraps the version entity and turns each literal "chr(13)" in the description
	 * into a newline. It saves the download URL and opens SoftwareUpdateActivity with the
	 * description only when prompting is enabled and Utils.isNeedUpdate compares the server
	 * version ID with the local version code. On failure it shows a toast.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			String promptString;
			switch (msg.what) {
			case GET_VERSION_SUCCESS:
				RpGetAppVersionInfoEntity getAppVersionInfoEntity = (RpGetAppVersionInfoEntity) msg.obj;

				appVersionInfoEntity = getAppVersionInfoEntity
						.getAppVersionInfoEntity();
				int localVersionCode = Utils
						.getClientVersionCode(MainActivity.this);

				if (appVersionInfoEntity.getDesc().contains("chr(13)")) {
					appVersionInfoEntity.setDesc(appVersionInfoEntity
							.getDesc().replace("chr(13)", "\n"));
				}
				app.setStringValue("apk_download_url",
						appVersionInfoEntity.getUrl());
				/*
				 * 当前版本是否需要更新，通过对比版本号
				 */

				promptString = app.getStringValue("update_prompt_show");
				// A missing setting reads as empty and counts as "true", so the update prompt is
				// shown by default. Any stored value other than "true" suppresses it.
				if (promptString.equals("")) // 如果该字段为空，则赋初值为：true
				{
					promptString = "true";
				}
				if (promptString.equals("true")
						&& Utils.isNeedUpdate(
								appVersionInfoEntity.getVersionID(),
								localVersionCode)) {
					Intent intent = new Intent(MainActivity.this,
							SoftwareUpdateActivity.class);
					Bundle bd = new Bundle();
					bd.putString("m_update_desc", appVersionInfoEntity.getDesc());
					intent.putExtras(bd);
					startActivity(intent);

				}

				break;

			case GET_VERSION_FAILED:
				Toast.makeText(MainActivity.this, "版本更新失败",
						Toast.LENGTH_LONG).show();

				break;
			}
		}

	}

	/**
	 * Inflates one tab indicator and fills its icon and label from the arrays at index i.
	 */
	private View getView(int i) {

		// 生成实例
		View view = View.inflate(this, R.layout.tab_item_view, null);
		ImageView tabImageView = (ImageView) view.findViewById(R.id.tabIcon);
		TextView tabTextView = (TextView) view.findViewById(R.id.tabText);
		tabImageView.setImageResource(imageButton[i]);
		tabTextView.setText(texts[i]);

		return view;
	}


	/**
	 * Mirrors onStart: the listener registered there is removed here, so no location callbacks
	 * arrive while the activity is stopped.
	 */
	@Override
	protected void onStop() {
		/**
		 * 在activity中的onStop中调用locationService.unregisterListener(mListener);
		 * 注销掉监听器
		 */
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 定位停止
		super.onStop();

	}

	@Override
	protected void onStart() {
		/**
		 * 在activity中的onStart中调用locationService.registerListener(mListener);
		 * 注册监听器
		 */
		super.onStart();
		// The service belongs to the application and is shared, so it is re-read on each start.
		locationService = ((AppApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		// 根据启动来源选择定位参数
		int type = getIntent().getIntExtra("from", 0);
		// With "from" missing or 0 the default option is used, and with 1 getOption() is used. Any
		// other value keeps whatever option the shared service already holds.
		if (type == 0) {
			locationService
					.setLocationOption(locationService.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService
					.getOption());
		}
		locationService.start();// 定位SDK
		// start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用request

	}
}
