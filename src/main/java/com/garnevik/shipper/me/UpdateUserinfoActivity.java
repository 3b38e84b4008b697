/*
 * Shows the signed-in user's profile and sends each edit to a child screen. initData reads the
 * stored user id and token and calls getUserinfoByID, whose callback posts the reply to MyHandler;
 * on success, updateUserinfoView fills both the text views and updateUserinfoEntity. Tapping a row
 * starts an editor with startActivityForResult, passing the request entity and the credentials,
 * and onActivityResult then either applies the returned text locally or reloads the profile. An
 * invalid_token failure opens LoginActivity, and a successful login reloads the profile with the
 * new credentials.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.UserinfoEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserinfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetUserinfoEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.config.UpdateUserinfoConfig;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.garnevik.shipper.util.ImageUtil;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人信息页面
 */
public class UpdateUserinfoActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener, View.OnClickListener {
	private NavigationTitleView navigation_title;
	private ImageView imgAvatar;
	private TextView tvName, tvCompanyName, tvCompanyAddr, tvIDNum, tvAddress, tvOftenGoods;
	private IUserInfoBll userInfoBll;
	/**
	 * Filled from the loaded profile and handed to the editors, so that each update sends the
	 * full profile with one field replaced.
	 */
	private RqUpdateUserinfoEntity updateUserinfoEntity = new RqUpdateUserinfoEntity();
	/**
	 * Both parts start empty, so the address row is blank until a profile arrives. They are filled
	 * from the loaded profile and overwritten by whatever ModUserAddrActivity returns.
	 */
	private String mAddrBig = "";    // 地址 省市区
	private String mAddrDetail = ""; // 地址 详细地址
	/**
	 * Read from the application store in initData and read again after a login; every request and
	 * every editor gets these copies.
	 */
	private String userID = "";
	private String token = "";
	private AppApplication app;
	/**
	 * Created while the activity is built on the main thread, so messages posted from the network
	 * callbacks are handled there and may touch views.
	 */
	private MyHandler handler = new MyHandler();

	/**
	 * what codes for MyHandler. The success message carries an RpGetUserinfoEntitiy and the
	 * failure message carries a FailedEntity.
	 */
	private static final int MSG_GET_USERINFO_BY_ID_OK = 0;
	private static final int MSG_GET_USERINFO_BY_ID_FAIL = 1;

	/**
	 * Request codes: 0 login; the editor of UpdateUserinfoSubActivitiy uses its update type;
	 * the residence address uses USERINFO_ADDR.
	 */
	private static final int REQUEST_LOGIN = 0;
	/**
	 * onActivityResult switches on a single code space, so this value must stay distinct from
	 * REQUEST_LOGIN and from the UpdateUserinfoConfig codes used by the editors.
	 */
	private static final int REQUEST_OFTEN_GOODS = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_userinfo);
		// initView must run first, because getUserinfoByID, reached from initData, uses
		// navigation_title to show progress.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人信息页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人信息页面");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("个人信息");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		tvName = (TextView) findViewById(R.id.tvName);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvCompanyAddr = (TextView) findViewById(R.id.tvCompanyAddr);
		tvIDNum = (TextView) findViewById(R.id.tvIDNum);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvOftenGoods = (TextView) findViewById(R.id.tvOftenGoods);

		findViewById(R.id.llName).setOnClickListener(this);
		findViewById(R.id.llCompanyName).setOnClickListener(this);
		findViewById(R.id.llCompanyAddr).setOnClickListener(this);
		findViewById(R.id.llIDNum).setOnClickListener(this);
		findViewById(R.id.llAddr).setOnClickListener(this);
		findViewById(R.id.llOftenGoods).setOnClickListener(this);
	}

	private void initData() {
		app = (AppApplication) getApplication();
		// Each screen builds its own UserInfoBll on the request queue shared by the application.
		userInfoBll = new UserInfoBll(AppApplication.requestQueue);
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");
		getUserinfoByID(userID, token);
	}

	private void getUserinfoByID(String user_id, String token) {
		// Only MyHandler turns the indicator off again, on either reply.
		navigation_title.showProgress(true);
		userInfoBll.getUserinfoByID(user_id, token, mGetUserinfoByIDCallBackListener);
	}

	/**
	 * The listener does not touch views itself; it forwards the reply to handler so that views are
	 * updated on the main thread.
	 */
	private CallBackListener mGetUserinfoByIDCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			RpGetUserinfoEntitiy userinfoEntitiy = (RpGetUserinfoEntitiy) entity;
			Message msg = new Message();
			msg.what = MSG_GET_USERINFO_BY_ID_OK;
			msg.obj = userinfoEntitiy;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_GET_USERINFO_BY_ID_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * 显示用户信息，并填充修改请求参数
	 */
	private void updateUserinfoView(UserinfoEntity entity) {
		String avatar = entity.getAvatar();
		// An avatar containing "http" is treated as a URL and loaded by SimpleImageLoader. Any
		// other non-empty value is decoded by ImageUtil.stringtoBitmap. An empty avatar leaves the
		// current image in place.
		if (StringUtils.isNotEmpty(avatar)) {
			if (avatar.contains("http")) {
				SimpleImageLoader.display(imgAvatar, avatar);
			} else {
				Bitmap bm = ImageUtil.stringtoBitmap(avatar);
				imgAvatar.setImageBitmap(bm);
			}
		}
		// Null or empty parts become "", so a missing part drops out instead of printing "null".
		// For example, province "A", no city and zone "C" give "AC".
		mAddrBig = emptyIfNull(entity.getProvinceName()) + emptyIfNull(entity.getCityName()) + emptyIfNull(entity.getZoneName());
		mAddrDetail = emptyIfNull(entity.getArea());

		tvName.setText(entity.getUserName());
		tvCompanyName.setText(entity.getShipperCompanyName());
		tvCompanyAddr.setText(entity.getShipperCompanyAddress());
		tvIDNum.setText(entity.getIdNum());
		tvAddress.setText(mAddrBig + mAddrDetail);
		tvOftenGoods.setText(entity.getShipment());

		// Every load, including the reloads after a login or an address change, replaces any
		// values set locally in onActivityResult with the ones the server returned.
		updateUserinfoEntity.setUserID(entity.getUserID());
		updateUserinfoEntity.setUserName(entity.getUserName());
		updateUserinfoEntity.setEmail(entity.getEmail());
		updateUserinfoEntity.setGender(entity.getGender());
		updateUserinfoEntity.setBirthDate(entity.getBirthDate());
		updateUserinfoEntity.setProvinceID(entity.getProvinceID());
		updateUserinfoEntity.setCityID(entity.getCityID());
		updateUserinfoEntity.setZoneID(entity.getZoneID());
		updateUserinfoEntity.setArea(entity.getArea());
		updateUserinfoEntity.setDriverType(entity.getDriverType());
		updateUserinfoEntity.setDriverAge(entity.getDriveAge());
		updateUserinfoEntity.setNormalDriveType(entity.getNormalDriveType());
		updateUserinfoEntity.setShipment(entity.getShipment());
		updateUserinfoEntity.setShipper_company_name(entity.getShipperCompanyName());
		updateUserinfoEntity.setShipper_company_address(entity.getShipperCompanyAddress());
		updateUserinfoEntity.setIDNum(entity.getIdNum());
	}

	/**
	 * Maps both null and empty text to "".
	 */
	private String emptyIfNull(String text) {
		return StringUtils.isNotEmpty(text) ? text : "";
	}

	/**
	 * 打开修改单项信息页面
	 */
	private void startUpdateSub(int update_type, TextView tvText) {
		// The update type doubles as the request code, which is how onActivityResult knows which
		// row and entity field the returned update_text belongs to. The row's current text is sent
		// as the starting value.
		Intent intent = new Intent(this, UpdateUserinfoSubActivitiy.class);
		Bundle bd = new Bundle();
		bd.putSerializable("reqeust_entity", updateUserinfoEntity);
		bd.putInt("update_type", update_type);
		bd.putString("update_text", tvText.getText().toString());
		bd.putString("user_id", userID);
		bd.putString("token", token);
		intent.putExtras(bd);
		startActivityForResult(intent, update_type);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.llName:
			startUpdateSub(UpdateUserinfoConfig.USERINFO_NAME, tvName);
			break;
		case R.id.llCompanyName:
			startUpdateSub(UpdateUserinfoConfig.USERINFO_COMPANYNAME, tvCompanyName);
			break;
		case R.id.llCompanyAddr:
			startUpdateSub(UpdateUserinfoConfig.USERINFO_COMPANYADDR, tvCompanyAddr);
			break;
		case R.id.llIDNum:
			startUpdateSub(UpdateUserinfoConfig.USERINFO_ID, tvIDNum);
			break;
		case R.id.llAddr:
			// The address editor receives the two address halves instead of a single text, and its
			// result comes back under the USERINFO_ADDR request code.
			intent = new Intent(this, ModUserAddrActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("reqeust_entity", updateUserinfoEntity);
			bd.putString("update_addr_big", mAddrBig);
			bd.putString("update_addr_detail", mAddrDetail);
			bd.putString("user_id", userID);
			bd.putString("token", token);
			intent.putExtras(bd);
			startActivityForResult(intent, UpdateUserinfoConfig.USERINFO_ADDR);
			break;
		case R.id.llOftenGoods:
			// OftenGoodsActivity gets no extras; its return is handled by a full reload.
			intent = new Intent(this, OftenGoodsActivity.class);
			startActivityForResult(intent, REQUEST_OFTEN_GOODS);
			break;
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The login started from MyHandler stores new credentials, so they are read again before
		// reloading. A cancelled login leaves the screen as it is.
		case REQUEST_LOGIN:
			if (resultCode == RESULT_OK) {
				userID = app.getStringValue("user_id");
				token = app.getStringValue("access_token");
				getUserinfoByID(userID, token);
			}
			break;
		case REQUEST_OFTEN_GOODS:
			// 常拉货物页面不返回结果，重新读取用户信息
			getUserinfoByID(userID, token);
			break;
		case UpdateUserinfoConfig.USERINFO_ADDR:
			if (resultCode == RESULT_OK) {
				// data is read only on RESULT_OK, the case in which the editor supplies the
				// extras.
				mAddrBig = data.getExtras().getString("update_addr_big");
				mAddrDetail = data.getExtras().getString("update_addr_detail");
				tvAddress.setText(mAddrBig + mAddrDetail);
				// 重新读取用户信息，使后续修改带上新的省市区ID
				getUserinfoByID(userID, token);
			}
			break;
		case UpdateUserinfoConfig.USERINFO_NAME:
		case UpdateUserinfoConfig.USERINFO_COMPANYNAME:
		case UpdateUserinfoConfig.USERINFO_COMPANYADDR:
		case UpdateUserinfoConfig.USERINFO_ID:
			// No request is sent from here. The returned text only updates the row and the entity
			// that the next editor will receive.
			if (resultCode == RESULT_OK) {
				String update_text = data.getExtras().getString("update_text");
				// A new name is also written to the application store under user_real_name, so any
				// reader of that key gets the updated value.
				if (requestCode == UpdateUserinfoConfig.USERINFO_NAME) {
					tvName.setText(update_text);
					updateUserinfoEntity.setUserName(update_text);
					app.setStringValue("user_real_name", update_text);
				} else if (requestCode == UpdateUserinfoConfig.USERINFO_COMPANYNAME) {
					tvCompanyName.setText(update_text);
					updateUserinfoEntity.setShipper_company_name(update_text);
				} else if (requestCode == UpdateUserinfoConfig.USERINFO_COMPANYADDR) {
					tvCompanyAddr.setText(update_text);
					updateUserinfoEntity.setShipper_company_address(update_text);
				} else {
					tvIDNum.setText(update_text);
					updateUserinfoEntity.setIDNum(update_text);
				}
			}
			break;
		}
	}

	/**
	 * Runs on the main thread. Both branches clear the progress indicator first, because each load
	 * turns it on.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_USERINFO_BY_ID_OK:
				navigation_title.showProgress(false);
				RpGetUserinfoEntitiy userinfoEntitiy = (RpGetUserinfoEntitiy) msg.obj;
				updateUserinfoView(userinfoEntitiy.getUserinfoEntity());
				break;
			case MSG_GET_USERINFO_BY_ID_FAIL:
				navigation_title.showProgress(false);
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				// The error text "invalid_token" marks an expired login; any other error text is
				// shown as it is.
				if (failedEntity.getError().equals("invalid_token")) {
					Toast.makeText(UpdateUserinfoActivity.this, "获取个人信息失败，请重新登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(UpdateUserinfoActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_LOGIN);
				} else {
					Toast.makeText(UpdateUserinfoActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
