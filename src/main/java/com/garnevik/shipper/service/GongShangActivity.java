/*
 * Lists the user's applications returned by getGongshangList, lets each one be cancelled, and
 * opens GongShangAddActivity to file a new one. getData reads the credentials and calls
 * onRequestData, which saves the list's scroll state and sends the request. The reply passes
 * through MyHandler to getDataByPageSizeAndIndex, which rebuilds the adapter over
 * gongshang_list_loaded and restores the scroll position. The adapter calls cancel with an item's
 * uid, and a successful cancel refreshes from page 1. Every return to the screen reloads the list
 * through onRestart, and invalid_token failures open LoginActivity.
 */
package com.garnevik.shipper.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceGongshangListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetServiceGongshangListEntitiy;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ServiceGongShangListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工商代理列表：取消申请，跳转申请工商代理
 */
public class GongShangActivity extends BaseActivity implements
		NavigationTitleView.NavigationTitleViewListener, XListView.IXListViewListener,
		LoadingView.LoadingViewListener,
		ServiceGongShangListAdapter.ServiceGongShangListAdapterListener {
	private XListView listview;
	private NavigationTitleView navigation_title = null;
	private ServiceGongShangListAdapter mAdapter;
	/**
	 * Set by onRefresh and cleared by the next successful non-empty reply, which then replaces the
	 * items instead of appending to them.
	 */
	private boolean isPullReflesh = false;
	private LoadingView loadingv = null;
	Button btnSubmit;

	private static final int MSG_GET_GONGSHANG_LIST_OK = 0; // 获取工商代理列表 网络请求成功
	private static final int MSG_GET_GONGSHANG_LIST_FAIL = 1; // 获取工商代理列表 网络请求失败
	private static final int MSG_DEL_GONGSHANG_OK = 2; // 取消工商代理 网络请求成功
	private static final int MSG_DEL_GONGSHANG_FAIL = 3; // 取消工商代理 网络请求失败

	private IServiceBll serviceBll; // 服务相关的接口声明
	private String token;
	private String userID;
	/**
	 * PAGE and ROWS are kept for paging, but the list request carries only the user id.
	 */
	private int PAGE = 1;
	private int ROWS = 20;
	/**
	 * Items shown so far. The adapter is built over this list, so clearing it and calling
	 * notifyDataSetChanged empties the view.
	 */
	List<ServiceGongshangEntity> gongshang_list_loaded = new ArrayList<ServiceGongshangEntity>();

	/**
	 * Scroll state captured before each request and restored after the adapter is replaced, so a
	 * reload keeps the position.
	 */
	private Parcelable state;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_gongshang);
		initView();
		getData();
	}

	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.setTitle("工商代理");
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setScrollbarFadingEnabled(true);
		listview.setCacheColorHint(0);
		listview.setXListViewListener(this);
		loadingv = (LoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is reloaded in onRestart when this screen comes back.
				Intent intent = new Intent(getApplicationContext(),
						GongShangAddActivity.class);
				startActivity(intent);
			}
		});
	}

	private void getData() {
		loadingv.show();
		// app is assigned here rather than in a field initializer, and onRestart reads it; getData
		// runs from onCreate, so app is set before any restart.
		app = (AppApplication) getApplication();
		serviceBll = new ServiceBll(AppApplication.requestQueue);
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");
		onRequestData(PAGE);
	}

	@Override
	protected void onRestart() {
		// Reloads on every return (from GongShangAddActivity or from LoginActivity). The token is
		// read again first, since a login started by this screen stores a new one.
		token = app.getStringValue("access_token");
		onRefresh();
		super.onRestart();
	}

	@Override
	public void onReload() {

	}

	@Override
	public void cancel(String uid) {
		// Called by the adapter with the item's uid. No progress indicator is shown, and the reply
		// comes back as MSG_DEL_GONGSHANG_OK or MSG_DEL_GONGSHANG_FAIL.
		RqDeleteServiceGongshangEntity entity = new RqDeleteServiceGongshangEntity(uid);
		serviceBll.delGongshang(token, entity, delGongshangCallBackListener);
	}

	private void getGongshangList(String token, String user_id) {
		navigation_title.showProgress(true);
		RqGetServiceGongshangListEntity entity = new RqGetServiceGongshangListEntity(user_id);
		serviceBll.getGongshangList(token, entity, mGetGongshangListCallBackListener);
	}

	/**
	 * 按页码请求列表数据
	 *
	 * @param in_page_index
	 */
	private void onRequestData(int in_page_index) {
		state = listview.onSaveInstanceState();
		PAGE = in_page_index;
		getGongshangList(token, userID);
	}

	private void getDataByPageSizeAndIndex(List<ServiceGongshangEntity> in_list) {
		onLoad();
		// A pull refresh replaces the loaded items, while load-more appends to them.
		if (isPullReflesh) {
			isPullReflesh = false;
			gongshang_list_loaded.clear();
		}
		gongshang_list_loaded.addAll(in_list);
		// A new adapter is built for each reply instead of notifying the old one. Setting it
		// resets the scroll, which is why the saved state is restored right after.
		mAdapter = new ServiceGongShangListAdapter(this, gongshang_list_loaded, this);
		listview.setAdapter(mAdapter);
		listview.setDividerHeight(0);
		listview.onRestoreInstanceState(state);
		// Fewer than ROWS (20) items means there is no further page, so load-more is switched off.
		// For example, 7 items turn it off, while 20 leave it unchanged.
		if (in_list.size() < ROWS) {
			listview.setPullLoadEnable(false);
		}
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The refresh time in the list header uses the default locale's short date and time
		// format.
		DateFormat df = DateFormat.getInstance();
		listview.setRefreshTime(df.format(new Date()));
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onRefresh() {
		isPullReflesh = true;
		PAGE = 1;
		onRequestData(PAGE);
	}

	@Override
	public void onLoadMore() {
		PAGE++;
		onRequestData(PAGE);
	}

	private CallBackListener delGongshangCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_DEL_GONGSHANG_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_DEL_GONGSHANG_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mGetGongshangListCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_GONGSHANG_LIST_OK;
			msg.obj = entity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_GONGSHANG_LIST_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	/** desc : 登录失效时跳转登录页面，返回后在onRestart中重新加载 */
	private void gotoLogin() {
		Intent intent = new Intent(GongShangActivity.this, LoginActivity.class);
		startActivityForResult(intent, 0);
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_GONGSHANG_LIST_OK: {
				loadingv.hide();
				navigation_title.showProgress(false);
				RpGetServiceGongshangListEntitiy getGongshangList = (RpGetServiceGongshangListEntitiy) msg.obj;
				List<ServiceGongshangEntity> gongshangEntities = getGongshangList
						.getFollowInfoEntitiesList();
				// An empty result (the list has no pages) empties the list and shows the no-data
				// state through the loading view.
				if (gongshangEntities == null || gongshangEntities.size() == 0) {
					onLoad();
					gongshang_list_loaded.clear();
					// mAdapter is still null if no non-empty reply has arrived yet.
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					listview.setPullLoadEnable(false);
					loadingv.showNoDataInfo();
					loadingv.show();
				} else {
					getDataByPageSizeAndIndex(gongshangEntities);
				}
				break;
			}
			case MSG_GET_GONGSHANG_LIST_FAIL: {
				loadingv.hide();
				navigation_title.showProgress(false);
				// onLoad stops both pull indicators, so a failed refresh does not keep spinning.
				onLoad();
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				if (failedEntity.getError().equals("invalid_token")) {
					Toast.makeText(GongShangActivity.this, "获取工商代理失败，请重新登录",
							Toast.LENGTH_SHORT).show();
					gotoLogin();
				} else {
					Toast.makeText(GongShangActivity.this,
							failedEntity.getError(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case MSG_DEL_GONGSHANG_OK: {
				Toast.makeText(getApplicationContext(), "取消成功",
						Toast.LENGTH_SHORT).show();
				// Reloads the list from page 1 after a cancellation.
				onRefresh();
				break;
			}
			case MSG_DEL_GONGSHANG_FAIL: {
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				if (failedEntity.getError().equals("invalid_token")) {
					Toast.makeText(GongShangActivity.this, "取消失败，请重新登录",
							Toast.LENGTH_SHORT).show();
					gotoLogin();
				} else {
					Toast.makeText(GongShangActivity.this, failedEntity.getError(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			}
		}
	}

	/**
	 * Declared after MyHandler but assigned in getData; handler is created with the activity on
	 * the main thread.
	 */
	private AppApplication app;
	private MyHandler handler = new MyHandler();

}
