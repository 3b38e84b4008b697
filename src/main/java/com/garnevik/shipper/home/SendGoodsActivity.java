/*
 * Screen for publishing a goods listing: initView binds the form's views and click handlers, and
 * initData sets up the application object and the two network service objects. Picker screens are
 * opened with startActivityForResult, and onActivityResult stores what they return in fields and
 * labels: region ids, truck length and type, loading method and time. The send button checks the
 * required labels and inputs in a fixed order, then addGoodsResource builds an RqAddGoodsEntity
 * and submits it with the stored access token. Network callbacks only post Message objects to
 * MyHandler, which reports the outcome on the main thread. On success it finishes with RESULT_OK;
 * when the error is invalid_token it opens LoginActivity. When the starting intent has extras,
 * initData also requests a special listing's detail by the special_traffic_id extra.
 */
package com.garnevik.shipper.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.IGoodsSourceBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficGoodDetailEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceListAdapter;
import com.garnevik.shipper.me.SelectPicPopupWindow;
import com.garnevik.shipper.view.NavigationTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the title bar listener so NavigationTitleView can report button taps; only the left
 * button acts, by going back.
 */
public class SendGoodsActivity extends Activity implements
		NavigationTitleView.NavigationTitleViewListener {

	private AppApplication app;

	private ImageView imgAvatar;
	private TextView tvOwnerName;
	private TextView tvAddrStart;
	private TextView tvAddrDest;
	private TextView tvCompanyName;
	private TextView tvCompanyAddr;
	private TextView tvMinDistance;
	private TextView tvGoodPrice;
	private TextView tvStartTime;
	private TextView tvPayType;
	private TextView tvZxType;
	private TextView tvMemo;
	private TextView tvGoodsInfo;
	private LinearLayout llGoodOwner;
	private LinearLayout llStartTime;
	private LinearLayout llPayType;
	private LinearLayout llZxType;
	private LinearLayout llMemo;
	private RelativeLayout rlBottomCall;

	private LinearLayout llGoodPrice;

	private int PAGE = 1;
	private int ROWS = 20;

	private boolean isFirstLoad = true;
	private boolean isPullReflesh = false;

	/**
	 * Region ids start at 0 and are set only by onActivityResult: the origin ids under request
	 * code 0, the dest ids under request code 1. The send handler requires the matching label to
	 * be non-empty before it sends them.
	 */
	private int origin_province_id = 0;
	private int origin_city_id = 0;
	private int origin_zoo_id = 0;
	private int dest_province_id = 0;
	private int dest_city_id = 0;
	private int dest_zoo_id = 0;
	/**
	 * Replaced by the length string from the length-and-type picker (request code 2); tvCarLength
	 * shows the same string, and that label, not this field, is what gets sent.
	 */
	private String truck_length = "不限";
	private int truck_type = 0;
	/**
	 * Loading method id sent as zxType. It is set under request code 4, or from the picked text's
	 * position in R.array.truck_zx_type, and stays 0 when nothing is picked.
	 */
	private int truck_type_zx = 0;

	private String good_owner_mobile = "";
	private String good_owner_id = "";

	private Parcelable state;

	private CarSourceListAdapter mAdapter;
	// 返回码
	private final int REQUEST_CODE = 0x1001;

	private ITrafficBll trafficBll;

	private final static int MSG_GET_SPECIAL_GOOD_DETAIL_OK = 4;
	private final static int MSG_GET_SPECIAL_GOOD_DETAIL_FAIL = 5;

	/**
	 * Kept apart from the special-detail codes above, as MyHandler switches only on what: a detail
	 * reply must not run the add-goods cases.
	 */
	private final static int MSG_ADD_GOODS_OK = 0;
	private final static int MSG_ADD_GOODS_FAIL = 1;
	private final static int MSG_SHIPPER_ORDER_OK = 2;
	private final static int MSG_SHIPPER_ORDER_FAIL = 3;
	private int special_traffic_id;
	/**
	 * Holds the special_traffic_id extra, and is the id passed to the detail request in initData.
	 */
	private int info_id;
	private String user_id;
	private String token;
	private String goodOwnerID;
	private String goodOwnerPhone;
    
	/**
	 * Unlike token and user_id, which initData reads once for the detail request, these two are
	 * re-read from the app on every send tap.
	 */
	private String mToken="";
	private String mUserId="";
    
	private IGoodsSourceBll goodsSourceBll;
    
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there whatever
	 * thread a network callback uses; this is what lets the callbacks show toasts and finish the
	 * screen.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_release_goods);
		// Views and listeners are bound first. The app and service objects the send handler needs
		// are set by initData right after, before any tap can run.
		initView();
		initData();
	}

	private void initView() {

		tvStartZone = (TextView) findViewById(R.id.tv_startzone);
		tvEndZone = (TextView) findViewById(R.id.tv_endzone);
		tvCarLength = (TextView) findViewById(R.id.tv_carlength);
		tvCarType = (TextView) findViewById(R.id.tv_cartype);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvLocation = (TextView) findViewById(R.id.tv_location);
		tvSend= (TextView) findViewById(R.id.tv_sed);
		lyTime = (LinearLayout) findViewById(R.id.ly_time);
		lyType = (LinearLayout) findViewById(R.id.ly_type);
		lyStartcity = (LinearLayout) findViewById(R.id.ly_startcity);
		lyEndcity = (LinearLayout) findViewById(R.id.ly_endcity);
		lyCarlengthandtype = (LinearLayout) findViewById(R.id.ly_carlengthandtype);
		etPaytype = (EditText) findViewById(R.id.et_paytype);
		etPrice = (EditText) findViewById(R.id.et_price);
		etBz = (EditText) findViewById(R.id.et_bz);
		etWeight = (EditText) findViewById(R.id.et_weight);
		etVolmn = (EditText) findViewById(R.id.et_volume);
		etName = (EditText) findViewById(R.id.et_name);

		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("发布货源");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);
		// The three pickers use request codes 0, 1 and 2, which onActivityResult maps back to the
		// start region, the destination, and the truck length and type.
		lyStartcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCityActivity.class);
				intent.putExtra("title", "始发地");
				startActivityForResult(intent, 0);

			}
		});
		lyEndcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCityActivity.class);
				intent.putExtra("title", "目的地");
				startActivityForResult(intent, 1);

			}
		});
		lyCarlengthandtype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCarLengthAndTypeActivity.class);
				startActivityForResult(intent, 2);

			}
		});

		lyType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SendGoodsActivity.this,
						SelectPicPopupWindow.class);
				intent.putExtra("pv_type", 23);
				// The current loading-method text goes along as update_text only once one has been
				// chosen. The request code is the R.id.driver_normal_lay id, which
				// onActivityResult matches.
				if (StringUtils.isNotEmpty(tvType.getText().toString())) {
					Bundle bd = new Bundle();
					bd.putString("update_text", tvType.getText().toString());
					intent.putExtras(bd);
				}
							
				startActivityForResult(intent, R.id.driver_normal_lay);
			}
		});
		
		lyTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						SelectPicPopupWindow.class);
				intent.putExtra("pv_type", 33);

				// Today's date, formatted yyyy-MM-dd, is always passed as update_text. The reply
				// comes back under the R.id.llCheckinDate request code.
				Bundle bd = new Bundle();
				bd.putString("update_text",
						new SimpleDateFormat("yyyy-MM-dd").format(new Date	()));
				intent.putExtras(bd);
				
				startActivityForResult(intent, R.id.llCheckinDate);
			}

		});
		tvLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the driver search screen as a plain start; no result comes back to this
				// activity.
				startActivity(new Intent(getApplication(),SearchDriverActivity.class));
			}
			
		});
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Checks run in order: start, destination, length, type, weight, volume. The first
				// empty one shows its toast and stops the send. Name, pay type, price, remark and
				// time are not checked and are sent as typed.
				if("".equals(tvStartZone.getText().toString())){
					
					Toast.makeText(getApplicationContext(), "请选择始发地",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				if("".equals(tvEndZone.getText().toString())){
					
					Toast.makeText(getApplicationContext(), "请选择目的地",
							Toast.LENGTH_LONG).show();
					return;
				}
				if("".equals(tvCarLength.getText().toString())){
					
					Toast.makeText(getApplicationContext(), "请选择车长",
							Toast.LENGTH_LONG).show();
					return;
				}
				if("".equals(tvCarType.getText().toString())){
					
					Toast.makeText(getApplicationContext(), "请选择车型",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(etWeight.getText().toString().isEmpty()){
					
					Toast.makeText(getApplicationContext(), "请输入重量",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				if(etVolmn.getText().toString().isEmpty()){
					
					Toast.makeText(getApplicationContext(), "请输入体积",
							Toast.LENGTH_LONG).show();
					return;
				}

				// A picked day is reformatted to include a time, so a yyyy-MM-dd value becomes the
				// same day followed by 00:00. If parsing fails, for example on an empty label, the
				// exception is swallowed and the text is sent unchanged.
				String time=tvTime.getText().toString();
				
				if(time!=null){
					try {
						time=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
								new SimpleDateFormat("yyyy-MM-dd").parse(time));						
					} catch (Exception e) {
						
					}
				}
				// The token is read at tap time, so a login done meanwhile is picked up by the
				// next send.
				mToken = app.getStringValue("access_token");
	            mUserId = app.getStringValue("user_id");
				addGoodsResource(mToken,mUserId,etName.getText().toString(), origin_city_id,
	            		origin_province_id, origin_zoo_id, dest_city_id,
	            		dest_province_id, dest_zoo_id, tvCarLength.getText().toString(),
	            		truck_type, etWeight.getText().toString(), 
	            		etVolmn.getText().toString(), time, 
	            		truck_type_zx, etPaytype.getText().toString(), etPrice.getText().toString(), 
	            		etBz.getText().toString());
			}
			
		});

	}
	
	private void addGoodsResource(String token,String userID, String goodsName,int startCidyId,int startProviceId,int startZoneId,
			int endCityId,int endProviceId,int endZoneId,String truckLength,int truckType,String weight,String volume,
			String time,int zxType,String payType,
            String price,String bz){
		// The user id goes into the request body, while the token is passed separately to
		// addGoodsSource.
		RqAddGoodsEntity entity = new RqAddGoodsEntity(userID, goodsName, startCidyId, 
				startProviceId, startZoneId, endCityId, endProviceId, endZoneId, truckLength, 
				truckType, weight, volume, time, zxType, payType, price, bz);
		
		goodsSourceBll.addGoodsSource(token,entity,
				mAddGoodsSourceCallBackListener);		
		
	}


	/**
	 * Each outcome is turned into a Message for handler: success carries no data, and failure
	 * carries the FailedEntity in obj.
	 */
	private CallBackListener mAddGoodsSourceCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_ADD_GOODS_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_ADD_GOODS_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			FailedEntity failedEntity;
			// Only the two add-goods codes have cases here; any other what value leaves the switch
			// without action.
			switch (msg.what) {
			case MSG_ADD_GOODS_OK:
				Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT)
						.show();
				// 发布成功后设置返回码并关闭
				Intent intent = new Intent();
				// The caller sees RESULT_OK with an empty intent, then the screen closes.
				setResult(RESULT_OK, intent);
				finish();
				break;
			case MSG_ADD_GOODS_FAIL:
				failedEntity = (FailedEntity) msg.obj;
				Toast.makeText(getApplicationContext(), failedEntity.getError(),
						Toast.LENGTH_SHORT).show();
				
				// The error text is compared exactly with invalid_token. On a match the login
				// screen is started; any other error is shown again as a toast.
				if(failedEntity.getError().equals("invalid_token")){
					// 登录失效，重新登录
					Toast.makeText(getApplicationContext(), "发布失败，请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivityForResult(loginIntent, 0);
				}else{
					//普通提示
					Toast.makeText(getApplicationContext(), failedEntity.getError(),
							Toast.LENGTH_SHORT).show();
				}

				break;

			}
		}
	}

	/**
	 * 获得特价货源信息
	 * 
	 * @param special_traffic_id
	 * @param token
	 */
	private void getSpecialGoodDetail(int special_traffic_id, String token) {
		// The result arrives through mGetSpecialGoodDetailCallBackListener as
		// MSG_GET_SPECIAL_GOOD_DETAIL_OK with the detail entity, or as
		// MSG_GET_SPECIAL_GOOD_DETAIL_FAIL with a FailedEntity.
		trafficBll.getSpecialTrafficGoodDetail(token, special_traffic_id,
				mGetSpecialGoodDetailCallBackListener);
	}

	private void shipperOrder(String token, int order_type, int info_id,
			String user_id) {
		// The order type, info id and user id go into the request body; the token is passed apart,
		// and the outcome comes back through mShipperOrderCallBackListener.
		RqShipperOrderEntity params = new RqShipperOrderEntity(order_type,
				info_id, user_id);

		trafficBll.shipperOrder(token, params, mShipperOrderCallBackListener);
	}

	/**
	 * Casts the reply to the detail entity before posting, so a reply of another type would throw
	 * here, on the callback's thread.
	 */
	private CallBackListener mGetSpecialGoodDetailCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			@SuppressWarnings("unchecked")
			RpGetSpecialTrafficGoodDetailEntity getSpecialTrafficGoodDetailEntity = (RpGetSpecialTrafficGoodDetailEntity) entity;
			Message msg = new Message();
			msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_OK;
			msg.obj = getSpecialTrafficGoodDetailEntity;
			handler.sendMessage(msg);

		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_GET_SPECIAL_GOOD_DETAIL_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_SHIPPER_ORDER_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_SHIPPER_ORDER_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Acts only on the R.id.llGoodOwner view, opening the owner screen with goodOwnerID under
	 * good_owner_id. Clicks on any other view id do nothing.
	 */
	View.OnClickListener onclick_handeler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llGoodOwner:
				// 打开货主信息页
				Intent intent = new Intent(SendGoodsActivity.this,
						GoodsOwnerInfoActivity.class);
				Bundle bd = new Bundle();
				bd.putString("good_owner_id", goodOwnerID);
				intent.putExtras(bd);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {

		// Both service objects share the application's requestQueue.
		app = (AppApplication) getApplication();
		trafficBll = new TrafficBll(AppApplication.requestQueue);
		goodsSourceBll = new GoodsSourceBll(AppApplication.requestQueue);
		// Any extras at all trigger the detail request; a missing special_traffic_id key gives
		// getInt's default of 0.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {

			info_id = bd.getInt("special_traffic_id");
			token = app.getStringValue("access_token");
			user_id = app.getStringValue("user_id");
			getSpecialGoodDetail(info_id, token);
		}
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Each picker is told apart by its request code. Cases 0 to 4 need RESULT_OK and non-null
		// extras, while the two R.id cases accept any result except RESULT_CANCELED.
		super.onActivityResult(requestCode, resultCode, data);
		String value;
		String province_name;
		String city_name;
		String area_name;
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				if (bd != null) {

					origin_province_id = bd.getInt("province_id");
					province_name = bd.getString("province_name");
					origin_city_id = bd.getInt("city_id");
					city_name = bd.getString("city_name");
					origin_zoo_id = bd.getInt("area_id");
					area_name = bd.getString("area_name");
					// The label shows the most specific non-empty name. For example, with an empty
					// area and a city present, the city name is shown, while all three ids are
					// still stored.
					if (!area_name.equals("")) {
						tvStartZone.setText(area_name);
					} else if (!city_name.equals("")) {
						tvStartZone.setText(city_name);
					} else {
						tvStartZone.setText(province_name);
					}

				}
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					dest_province_id = bd.getInt("province_id");
					province_name = bd.getString("province_name");
					dest_city_id = bd.getInt("city_id");
					city_name = bd.getString("city_name");

					dest_zoo_id = bd.getInt("area_id");
					area_name = bd.getString("area_name");
					if (!area_name.equals("")) {
						tvEndZone.setText(area_name);
					} else if (!city_name.equals("")) {
						tvEndZone.setText(city_name);
					} else {
						tvEndZone.setText(province_name);
					}
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					// The same reply sets both the length and the type, together with both labels.
					truck_length = bd.getString("length");
					truck_type = bd.getInt("typeid");
					tvCarLength.setText(truck_length);
					tvCarType.setText(bd.getString("type"));

				}
			}
			break;
		// Sets only the truck type and its label, leaving the length as it was.
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					truck_type = bd.getInt("truck_type_id");
					String truck_type_name = bd.getString("truck_type_name");
					tvCarType.setText(truck_type_name);
				}
			}
			break;
		// Sets the loading method id directly from the reply, so the position lookup used for
		// R.id.driver_normal_lay is skipped here.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				if (bd != null) {
					truck_type_zx = bd.getInt("truck_type_id");
					String truck_type_name = bd.getString("truck_type_name");
					tvType.setText(truck_type_name);
				}
			}
			break;
			
			
		case R.id.llCheckinDate:
			// Any result other than cancel is taken, and the picked string is shown as it stands;
			// the send handler later reformats it.
			if (resultCode != Activity.RESULT_CANCELED) {
				value = data.getExtras().getString("pv_select_value");
				tvTime.setText(value);
			}
			break;
		case R.id.driver_normal_lay:
			if (resultCode != Activity.RESULT_CANCELED) {
				value = data.getExtras().getString("pv_select_value");
				// The shown text is the picked string itself, and the next line turns it into an
				// id. For example, the entry at index 2 gives 3, and a string not in the array
				// gives -1 + 1 = 0.
				tvType.setText(value);
				// 装卸方式id：R.array.truck_zx_type 中的位置 + 1，同 TruckZxTypeListActivity
				truck_type_zx = java.util.Arrays.asList(getResources().getStringArray(R.array.truck_zx_type)).indexOf(value) + 1;
			}
			break;

		}

	}

	/**
	 * This view field and the ones below are assigned once in initView from the home_release_goods
	 * layout, and stay null until onCreate has run.
	 */
	private NavigationTitleView navigation_title;
	/**
	 * 始发地
	 */
	TextView tvStartZone;
	/**
	 * 目的地
	 */
	TextView tvEndZone;
	/**
	 * 车长
	 */
	TextView tvCarLength;
	/**
	 * 车型
	 */
	TextView tvCarType;

	EditText etPaytype;
	EditText etPrice;
	/**
	 * 发布时间
	 */
	TextView tvTime;
	/**
	 * 专线类型
	 */
	TextView tvType;
	/**
	 * 重量
	 */
	EditText etWeight;
	/**
	 * 体积
	 */
	EditText etVolmn;
	/**
	 * 备注
	 */
	EditText etBz;
	/**
	 * 确定位置\n找车
	 */
	TextView tvLocation;
	/**
	 * 发源
	 */
	TextView tvSend;

	LinearLayout lyTime;
	LinearLayout lyType;
	EditText etName;

	/**
	 * 始发地
	 */
	LinearLayout lyStartcity;
	/**
	 * 目的地
	 */
	LinearLayout lyEndcity;

	/**
	 * 车型车长
	 */
	LinearLayout lyCarlengthandtype;

}
