/*
 * Shows the shipper's personal center. onCreateView binds the views through findView and then
 * takes the application object in initData. onResume reads the user id, name, mobile and avatar
 * through that object and switches between the logged-in and logged-out panels. One click listener
 * routes every row. Rows that need an account open their screen at once when userID is non-empty;
 * otherwise they launch LoginActivity with a per-row request code, and onActivityResult maps that
 * code back to the wanted screen. userID is the login state shared by onResume and the listener.
 */
package com.garnevik.shipper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.ShareSdk;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.garnevik.shipper.me.BindTruckListActivity;
import com.garnevik.shipper.me.MyFollowActivity;
import com.garnevik.shipper.me.MyGoodsRoomActivity;
import com.garnevik.shipper.me.MyMessageListActivity;
import com.garnevik.shipper.me.MyOrderActivity;
import com.garnevik.shipper.me.SetActivity;
import com.garnevik.shipper.me.TrafficManagerMenuActivity;
import com.garnevik.shipper.me.UpdateUserinfoActivity;
import com.garnevik.shipper.util.ImageUtil;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**我的界面Fragment
 */
public class MeFragment extends Fragment implements NavigationTitleView.NavigationTitleViewListener {
	private NavigationTitleView navigation_title;
	private AppApplication app;
	private LinearLayout llUserinfo,llAvatar;
	private LinearLayout llTruckMgr, llTrafficOrder, llBillMgr, llInviteFriend, llMyMessage, llSet;
	private TextView tvUserName, tvPhone;
	/**
	 * Holds the cached login id, refreshed on every onResume; an empty value means logged out for
	 * every gated click.
	 */
	private String userID = "";
	private ImageView imgIv;
	private LinearLayout llLoginedView, llUnLoginView;
	private Button btnGotoLogin;
	/**
	 * Distinct request codes for the two prompts raised in verifySmsPermissions, one for SMS and
	 * one for storage.
	 */
	private static final int REQUEST_SMS = 1;
	private static final int REQUEST_EXTERNAL_STORAGE = 2;
	/**
	 * Arrays handed to requestPermissions; the storage prompt asks for read and write together in
	 * one request.
	 */
	private static String[] PERMISSIONS_SMS = {
			Manifest.permission.SEND_SMS
	};
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	
	
	/**
	 * Checks if the app has permission to send SMS and to read device storage
	 *
	 * If the app does not have a permission then the user will be prompted to grant it
	 */
	public static void verifySmsPermissions(Activity activity) {
		// Each permission is checked and requested on its own, so a fresh install may see both the
		// SMS and the storage prompts in turn; any exception is printed and swallowed, so the
		// caller goes on to share either way.
		try {
		// Check if we have SMS permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_SMS,
					REQUEST_SMS
			);
		}
			// Only the read permission is checked, but when it is missing both entries of
			// PERMISSIONS_STORAGE are requested at once.
			int p_read = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
			if (p_read != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root_view = inflater.inflate(R.layout.fragment_user_center, null);
		// findView runs first so every view field is set before onResume touches them; initData
		// then fills app, which onResume dereferences on every resume.
		findView(root_view);
		initData();
		return root_view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Read again on each resume so the panel reflects any login or logout made on another
		// screen.
		userID = app.getStringValue("user_id");
		String user_avatar = app.getStringValue("user_avatar");
		String user_name = app.getStringValue("user_real_name");
		String user_mobile = app.getStringValue("user_mobile");
		// A non-empty id selects the logged-in panel and fills the labels; an empty id shows the
		// login prompt instead.
		if (StringUtils.isNotEmpty(userID)){
			llUnLoginView.setVisibility(View.GONE);
			llLoginedView.setVisibility(View.VISIBLE);
			tvUserName.setText(user_name);
			tvPhone.setText("手机号码："+user_mobile);
			if(StringUtils.isNotEmpty(user_avatar)){
				// An avatar value containing "http" is loaded as a URL through SimpleImageLoader;
				// any other non-empty value is turned into a bitmap by ImageUtil.stringtoBitmap.
				// An empty avatar leaves whatever image is already shown.
				if (user_avatar.contains("http")){
					SimpleImageLoader.display(imgIv, user_avatar);
				}else{
					Bitmap bm = ImageUtil.stringtoBitmap(user_avatar);
					imgIv.setImageBitmap(bm);
				}
			}
		}else{
			// When logged out, the default drawable is put back so a previous user's picture does
			// not stay visible.
			Bitmap bm = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.icon_avator));
			imgIv.setImageBitmap(bm);
			llLoginedView.setVisibility(View.GONE);
			llUnLoginView.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onPageStart("我的页面");
	}
	
	/**
	 * Binds each view field and registers this fragment as the title listener; every clickable row
	 * shares onclick_handler, which switches on the view id. The default avatar is set here so the
	 * image is filled before onResume decides what to show.
	 */
	private void findView(View root_view) {
		
		navigation_title = (NavigationTitleView) root_view.findViewById(R.id.navigator_tv);
		navigation_title.setTitle("我的");
		navigation_title.registerNavigationTitleListener(this);
		
		imgIv = (ImageView) root_view.findViewById(R.id.imgAvatar);
		llAvatar = (LinearLayout) root_view.findViewById(R.id.llAvatar);
		
		llLoginedView = (LinearLayout) root_view.findViewById(R.id.llLoginedView);
		llUnLoginView = (LinearLayout) root_view.findViewById(R.id.llUnLoginView);
		btnGotoLogin = (Button) root_view.findViewById(R.id.btnGotoLogin);
		
		tvUserName =  (TextView) root_view.findViewById(R.id.name_tv);
		tvPhone =  (TextView) root_view.findViewById(R.id.phone_number_tv);
		
		llUserinfo = (LinearLayout) root_view.findViewById(R.id.user_info_lay);
		
		llTruckMgr = (LinearLayout) root_view.findViewById(R.id.truck_manager_lay);
		
		llTrafficOrder = (LinearLayout) root_view.findViewById(R.id.traffic_order_ray);
		
		llBillMgr = (LinearLayout) root_view.findViewById(R.id.bill_manager_ray);
		
		llInviteFriend = (LinearLayout) root_view.findViewById(R.id.invite_friends_ray);
		
		llMyMessage = (LinearLayout) root_view.findViewById(R.id.my_message_ray);
		
		llSet = (LinearLayout) root_view.findViewById(R.id.set_ray);
		Bitmap bm = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.icon_avator));
		imgIv.setImageBitmap(bm);
		btnGotoLogin.setOnClickListener(onclick_handler);
		imgIv.setOnClickListener(onclick_handler);
		llAvatar.setOnClickListener(onclick_handler);
		llUserinfo.setOnClickListener(onclick_handler);
		llTruckMgr.setOnClickListener(onclick_handler);
		llTrafficOrder.setOnClickListener(onclick_handler);
		llBillMgr.setOnClickListener(onclick_handler);
		llInviteFriend.setOnClickListener(onclick_handler);
		llMyMessage.setOnClickListener(onclick_handler);
		llSet.setOnClickListener(onclick_handler);
		// These two rows have no field; they are wired inline and handled only by id in
		// onclick_handler.
		root_view.findViewById(R.id.traffic_manager_ray).setOnClickListener(onclick_handler);
		root_view.findViewById(R.id.bind_truck_ray).setOnClickListener(onclick_handler);
	}
	
	/**
	 * Caches the AppApplication; getActivity() is attached while onCreateView runs, which is the
	 * only caller.
	 */
	private void initData() {
		app = (AppApplication) getActivity().getApplication();
		if(!StringUtils.isNotEmpty(userID)){
			
		}
	}

	/**
	 * The title bar buttons do nothing on this screen; the empty bodies only satisfy the listener
	 * interface.
	 */
	@Override
	public void onTitleLeftButtonClick() {}

	@Override
	public void OnTitleRightButtonClick() {}
	
	/**
	 * Routes clicks by view id. Gated rows start their target when userID is non-empty, otherwise
	 * LoginActivity for a result. For example, tapping bind_truck_ray while logged out sends code
	 * 3, and a RESULT_OK then opens BindTruckListActivity. The login button, invite and settings
	 * rows are not gated.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				// Started without a request code, so onActivityResult is not involved; the
				// logged-in panel appears through onResume when this fragment returns.
				case R.id.btnGotoLogin:
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					break;
				case R.id.imgAvatar:
				case R.id.llAvatar:
				// These three views share one branch; request code 0 only refreshes the labels on
				// success and does not open another screen.
				case R.id.user_info_lay:			
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), UpdateUserinfoActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 0);
					}
					break;
				case R.id.truck_manager_lay:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), MyGoodsRoomActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 1);
					}
					break;
				case R.id.traffic_order_ray:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), MyFollowActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 5);
					}
					
					break;
				case R.id.bill_manager_ray:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), MyOrderActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 6);
					}
					
					break;
				case R.id.invite_friends_ray:
					// Logs a share event, then on API 23 and above asks for SMS and storage
					// permissions. The request is not awaited, so the share panel below opens
					// whatever the user answers.
					MobclickAgent.onEvent(getActivity(), "usercenter_share");
					if (Build.VERSION.SDK_INT >= 23){
						verifySmsPermissions(getActivity());
					}
					String file_title = getString(R.string.app_name); 
					String content =getString(R.string.main_software_info); 
					String imgUrl = "http://static.shipper.example/avatar/share_icon.jpg"; 
					String[] urls = {getString(R.string.share_software_web)}; 
					// The share link string is passed both as the link argument and as the single
					// entry of urls; the application context is used rather than the activity.
					ShareSdk.showShare(getActivity().getApplicationContext(), false, null, file_title, getString(R.string.share_software_web), content, imgUrl, urls, "softshare"); 
					break;
				case R.id.my_message_ray:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), MyMessageListActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 4);
					}
					break;
				case R.id.traffic_manager_ray:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), TrafficManagerMenuActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 2);
					}
					break;
				case R.id.bind_truck_ray:
					if (StringUtils.isNotEmpty(userID)){
						intent = new Intent(getActivity(), BindTruckListActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 3);
					}
					break;
				// Settings is reachable without logging in.
				case R.id.set_ray:
					intent = new Intent(getActivity(), SetActivity.class);
					startActivity(intent);
					break;
			} 
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login each entry's request code opens the screen that entry asked for:
		// 1 goods hall, 2 traffic manager, 3 bound trucks, 4 messages, 5 follows, 6 orders.
		switch (requestCode) {
			// On success the account is read again and the name and phone labels are updated; the
			// panels themselves are switched in onResume.
			case 0:
				// Any other result, such as backing out of login, leaves the user on this screen
				// for every code.
				if(resultCode == Activity.RESULT_OK){
					String userID = app.getStringValue("user_id");
					String user_name = app.getStringValue("user_real_name");
					String user_mobile = app.getStringValue("user_mobile");
					if (StringUtils.isNotEmpty(userID)){
						tvUserName.setText(user_name);
						tvPhone.setText("手机号码："+user_mobile);
					}
				}
				break;
			case 1:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), MyGoodsRoomActivity.class);
					startActivity(intent);
				}
				break;
			case 2:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), TrafficManagerMenuActivity.class);
					startActivity(intent);
				}
				break;
			case 3:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), BindTruckListActivity.class);
					startActivity(intent);
				}
				break;
			case 4:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), MyMessageListActivity.class);
					startActivity(intent);
				}
				break;
			case 5:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), MyFollowActivity.class);
					startActivity(intent);
				}
				break;
			case 6:
				if(resultCode == Activity.RESULT_OK){
					intent = new Intent(getActivity(), MyOrderActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
}
