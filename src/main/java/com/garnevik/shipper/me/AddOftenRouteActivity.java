/*
 * Lets the user pick an origin and a destination with SelectCityActivity and submit them as a
 * frequent route. Each radio button opens the picker with its own request code, and
 * onActivityResult stores the returned province, city and area ids and labels that button. The
 * right title button checks that both sides were picked, then sends the ids, user id and token
 * through IUserInfoBll. The callback posts a Message to MyHandler, which either finishes with
 * RESULT_OK or shows the error and opens login when the token is invalid.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqAddOftenRouteEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

public class AddOftenRouteActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener{
	private NavigationTitleView navigation_title;
	private RadioButton rbAddrStart;
	private RadioButton rbAddrDest;
	private RadioGroup rgArea;
	/**
	 * Ids start at 0 and are overwritten only by a successful pick; the right-button check tests
	 * the labels, not these values.
	 */
	private int origin_province_id = 0;
	private int origin_city_id = 0;
	private int origin_zoo_id = 0;
	private int dest_province_id = 0;
	private int dest_city_id = 0;
	private int dest_zoo_id = 0;
	
	private IUserInfoBll userInfoBll;
	private AppApplication app;
	private String user_id;
	private String token;
	
	/**
	 * Message codes for MyHandler's switch; both the success and the failure result pass through
	 * handler.
	 */
	private static final int MSG_ADD_MY_OFTEN_ROUTE_OK = 0;
	private static final int MSG_ADD_MY_OFTEN_ROUTE_FAIL = 1;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * activity.
	 */
	private MyHandler handler = new MyHandler();
	
	/**
	 * Packs the six ids and the user id into one request entity; the outcome reaches
	 * mAddMyOftenRouteCallBackListener rather than coming back as a return value.
	 */
	private void addOftenRoute(String token,int ori_pro_id,int ori_city_id,int ori_zone_id,
			int dest_pro_id,int dest_city_id,int dest_zone_id,String user_id){
		RqAddOftenRouteEntity requestParam = new RqAddOftenRouteEntity(ori_pro_id,ori_city_id,ori_zone_id,dest_pro_id,dest_city_id,dest_zone_id,user_id);						
		userInfoBll.addOftenRoute(token,requestParam,mAddMyOftenRouteCallBackListener);
	}
	
	/**
	 * Turns the request outcome into a Message for MyHandler, so the toasts and finish() run in
	 * handleMessage rather than inside this callback.
	 */
	private CallBackListener mAddMyOftenRouteCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			Message okMessage = new Message();
			okMessage.what = MSG_ADD_MY_OFTEN_ROUTE_OK;
			handler.sendMessage(okMessage);
		}
		@Override
		public <T> void requestFailed(T entity) {
			// The failure payload is cast to FailedEntity and carried in obj so that handleMessage
			// can read its error text.
			FailedEntity failed = (FailedEntity) entity;
			Message failMessage = new Message();
			failMessage.what = MSG_ADD_MY_OFTEN_ROUTE_FAIL;
			failMessage.obj = failed;
			handler.sendMessage(failMessage);
		}
	};
	
	/**
	 * Success closes the screen with RESULT_OK; failure shows the error text and leaves the screen
	 * open.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADD_MY_OFTEN_ROUTE_OK:
				Toast.makeText(AddOftenRouteActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
            	// RESULT_OK tells the caller a route was added.
            	AddOftenRouteActivity.this.setResult(RESULT_OK, intent);
            	AddOftenRouteActivity.this.finish();
				break;
			case MSG_ADD_MY_OFTEN_ROUTE_FAIL:
				FailedEntity failedEntity = (FailedEntity) msg.obj;            	
                Toast.makeText(AddOftenRouteActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                if(failedEntity.getError().equals("invalid_token"))//表明token过期。
                {
	                Intent intent_login = new Intent(AddOftenRouteActivity.this, LoginActivity.class);
	                // onActivityResult has no case for request code 2, so the login's result is
	                // not handled here; the next right-button tap rereads the token instead.
	                startActivityForResult(intent_login,2);
                }
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_often_route);
        initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("增加常跑路线页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("增加常跑路线页面");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets up the title bar with a back button and a 添加 button, wires both pickers, and reads the
	 * user id and token through AppApplication.getStringValue.
	 */
	private void initView(){
		navigation_title = (NavigationTitleView)findViewById(R.id.navigator_tv);
        navigation_title.setTitle("添加常跑路线");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams("添加", 0, 45);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.registerNavigationTitleListener(this);
        rbAddrStart = (RadioButton)findViewById(R.id.rbAddrStart);
        rbAddrDest = (RadioButton)findViewById(R.id.rbAddrDest);
        rbAddrStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 marks an origin pick for onActivityResult.
				startActivityForResult(new Intent(AddOftenRouteActivity.this, SelectCityActivity.class), 0);
			}
		});
        rbAddrDest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 marks a destination pick.
				startActivityForResult(new Intent(AddOftenRouteActivity.this, SelectCityActivity.class), 1);
			}
		});
        app = (AppApplication)getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        // Read here; the token is read again on each add, after a login started from here.
        user_id = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		// Each label keeps its placeholder text until a pick succeeds, so a placeholder means that
		// side was never chosen.
		if(rbAddrStart.getText().toString().equals("始发地") || rbAddrDest.getText().toString().equals("目的地")){
			Toast.makeText(this, "请选择始发地和目的地", Toast.LENGTH_SHORT).show();
			return;
		}
		token = app.getStringValue("access_token");
		addOftenRoute(token, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, user_id);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
	    	case 0:
	    		if(resultCode == RESULT_OK){
	    			Bundle bd = data.getExtras();
	    			if(bd != null){
	    				origin_province_id = bd.getInt("province_id");
	    				String province_name = bd.getString("province_name");
	    				origin_city_id = bd.getInt("city_id");
	    				String city_name = bd.getString("city_name");
	    				origin_zoo_id = bd.getInt("area_id");
	    				String area_name = bd.getString("area_name");
	    				// The label shows the most specific non-empty name: area_name "" with
	    				// city_name "A" sets "A", and if the city name is also empty the province
	    				// name is used.
	    				if(!area_name.equals("")){
	    					rbAddrStart.setText(area_name);
	    				}else if(!city_name.equals("")){
	    					rbAddrStart.setText(city_name);
	    				}else{
	    					rbAddrStart.setText(province_name);
	    				}
	    			}
	    		}
	    		break;
	    	case 1:
	    		if(resultCode == RESULT_OK){
	    			Bundle bd = data.getExtras();
	    			if(bd != null){
	    				// Same extraction as the origin case, writing the dest_ fields and the
	    				// destination label.
	    				dest_province_id = bd.getInt("province_id");
	    				String province_name = bd.getString("province_name");
	    				dest_city_id = bd.getInt("city_id");
	    				String city_name = bd.getString("city_name");
	    				dest_zoo_id = bd.getInt("area_id");
	    				String area_name = bd.getString("area_name");
	    				if(!area_name.equals("")){
	    					rbAddrDest.setText(area_name);
	    				}else if(!city_name.equals("")){
	    					rbAddrDest.setText(city_name);
	    				}else{
	    					rbAddrDest.setText(province_name);
	    				}
	    			}
	    		}
	    		break;
    	}

	}

}
