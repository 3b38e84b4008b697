/*
 * Screen that lists the user's tax proxy entries and lets each be cancelled. getData creates the
 * service client and requests the list; network callbacks post messages to MyHandler, which
 * updates the list and loading view on the main thread. Results accumulate in
 * tax_proxy_list_loaded, and a pull refresh clears them before the new page is added. A cancel
 * sends a delete request and refreshes on success. An "invalid_token" error opens the login
 * screen, and onRestart reloads the list with the re-read token when the user comes back.
 */
package com.garnevik.shipper.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServicetAaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceTaxProxyListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetServiceGongshangListEntitiy;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ServiceTaxProxyListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxProxyActivity extends BaseActivity implements
		NavigationTitleView.NavigationTitleViewListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener, LoadingView.LoadingViewListener,
		ServiceTaxProxyListAdapter.ServiceTaxProxyListAdapterListener {
	private XListView listview;
	private NavigationTitleView navigation_title = null;
	private ServiceTaxProxyListAdapter mAdapter;
	/**
	 * Set by onRefresh so the next successful result replaces the accumulated list instead of
	 * appending to it.
	 */
	private boolean isPullReflesh = false;
	private LoadingView loadingv = null;
	private boolean isFirstLoad = true;
	Button btnSubmit;



	private static final int MSG_GET_TAX_PROXY_LIST_OK = 0; // 获取财税代理列表
																// 网络请求成功
	private static final int MSG_GET_TAX_PROXY_LIST_FAIL = 1; // 获取财税代理列表
																	// 网络请求失败
	private static final int MSG_DEL_TAX_PROXY_OK = 6; // 取消财税代理 网络请求成功
	private static final int MSG_DEL_TAX_PROXY_FAIL = 7; // 取消财税代理 网络请求失败



	private IServiceBll serviceBll; // 服务相关的接口声明
	private String token;
	private String userID;
	/**
	 * Current page number, reset to 1 by onRefresh and incremented by onLoadMore.
	 */
	private int PAGE = 1;
	/**
	 * Page size; a result shorter than this disables loading more.
	 */
	private int ROWS = 20;
	/**
	 * All entries loaded since the last refresh; the list adapter is built on this list.
	 */
	List<ServiceGongshangEntity> tax_proxy_list_loaded = new ArrayList<ServiceGongshangEntity>();


	/**
	 * Scroll state captured before each request and restored after the new adapter is set, so
	 * reloading keeps the position.
	 */
	private Parcelable state;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_taxproxy);
		// initView must come first, since getData shows the loading view and onRequestData reads
		// the list view.
		initView();
		getData();
	}

	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.setTitle("财税代理");
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setOnItemClickListener(this);
		listview.setScrollbarFadingEnabled(true);
		listview.setCacheColorHint(0);
		listview.setXListViewListener(this);
		loadingv = (LoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						TaxProxyAddActivity.class);
				startActivity(intent);
			}
		});
	}


	/**
	 * Must run before cancel(), since serviceBll is created here. Shows the loading view until
	 * the first result arrives.
	 */
	private void getData() {
		loadingv.show();
		app = (AppApplication) getApplication();
		// Created here only, so any request path runs after getData.
		serviceBll = new ServiceBll(AppApplication.requestQueue);
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");
		onRequestData(PAGE);
	}


	@Override
	protected void onRestart() {
		// Reloads the list on every return to this screen, for example after adding an entry in
		// TaxProxyAddActivity. The token is read again first, since a login started by this
		// screen stores a new one.
		token = app.getStringValue("access_token");
		onRefresh();
		super.onRestart();
	}

	@Override
	public void onReload() {

	}

	/**
	 * Only taxProxyId goes into the request body, and token is passed as a separate argument. userID
	 * is not sent.
	 */
	private void delTaxProxy(String token, String userID, String taxProxyId) {
		RqDeleteServicetAaxProxyEntity entity = new RqDeleteServicetAaxProxyEntity(taxProxyId);
		serviceBll.delTaxProxy(token, entity,
				delTaxProxyCallBackListener);
	}

	@Override
	public void cancel(String uid) {
		// uid is the id of the entry whose cancel the adapter reported; it is sent as the entry
		// id.
		delTaxProxy(token, userID, uid);
	}

	private void getTaxProxyList(String token, String user_id, int page,
			int rows) {
		navigation_title.showProgress(true);
		// The request carries only the userID field; the token goes as a separate argument, and
		// page and rows are not part of the request.
		RqGetServiceTaxProxyListEntity entity = new RqGetServiceTaxProxyListEntity(userID);
		serviceBll.getTaxProxyList(token, entity,
				mGetTaxProxyListCallBackListener);
	}


	/**
	 * 按页码请求列表数据
	 * 
	 * @param in_page_index
	 */
	private void onRequestData(int in_page_index) {
		state = listview.onSaveInstanceState();

		PAGE = in_page_index;
		getTaxProxyList(token, userID, PAGE, ROWS);

	}

	private void getDataByPageSizeAndIndex(List<ServiceGongshangEntity> in_list) {
		if (in_list == null || in_list.size() == 0) {
			listview.setPullLoadEnable(false);
			return;
		}
		onLoad();
		// Clearing here, once a non-empty result has arrived, keeps the old entries visible until
		// the refresh succeeds.
		if (isPullReflesh) {
			isPullReflesh = false;
			tax_proxy_list_loaded.clear();
		}

		int isize = in_list.size();
		for (int i = 0; i < isize; i++) {
			tax_proxy_list_loaded.add(in_list.get(i));
		}
		fillYYPCListAdapter(mAdapter, tax_proxy_list_loaded);
		// 加载完后调用
		if (in_list.size() < ROWS) {
			// For example 7 entries against a page size of 20 mean there is no further page.
			listview.setPullLoadEnable(false);
		}
	}

	/**
	 * 填充统一的ListAdapter
	 */
	private void fillYYPCListAdapter(ServiceTaxProxyListAdapter in_adapter,
			List<ServiceGongshangEntity> in_list) {
		// The existing adapter is notified first; a non-empty list then gets a fresh adapter in
		// place of it.
		if (in_adapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(this, "没有数据", Toast.LENGTH_LONG);
				textToast.show();
			} else {
				mAdapter = new ServiceTaxProxyListAdapter(this, in_list,
						this);
				listview.setAdapter(mAdapter);
				listview.setDividerHeight(0);
				// Restores the scroll state saved in onRequestData, which setAdapter would
				// otherwise reset.
				listview.onRestoreInstanceState(state);
			}
		}
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		Date now = new Date();
		// Refresh time is shown in the default locale's short date and time format.
		DateFormat df = DateFormat.getInstance();
		String strTime = df.format(now);
		listview.setRefreshTime(strTime);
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
		// Page 1 with the flag set means the next result replaces everything loaded so far.
		isPullReflesh = true;
		PAGE = 1;
		onRequestData(PAGE);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the list keeps the new page number even if
		// the request fails.
		PAGE++;
		onRequestData(PAGE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	/**
	 * Runs on the network library's callback thread; only posts a message so that toasts and the
	 * refresh happen on the main thread in MyHandler.
	 */
	private CallBackListener delTaxProxyCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_DEL_TAX_PROXY_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_DEL_TAX_PROXY_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Hands the response or FailedEntity to MyHandler as the message object, which casts it back
	 * by message code.
	 */
	private CallBackListener mGetTaxProxyListCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			RpGetServiceGongshangListEntitiy getTaxProxyList = (RpGetServiceGongshangListEntitiy) entity;
			Message msg = new Message();
			msg.what = MSG_GET_TAX_PROXY_LIST_OK;
			msg.obj = getTaxProxyList;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_GET_TAX_PROXY_LIST_FAIL;
			msg.obj = failedEntity;
			handler.sendMessage(msg);
		}
	};

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_TAX_PROXY_LIST_OK: {
				loadingv.hide();
				navigation_title.showProgress(false);
				RpGetServiceGongshangListEntitiy getTaxProxyList = (RpGetServiceGongshangListEntitiy) msg.obj;
				List<ServiceGongshangEntity> taxProxyEntities = getTaxProxyList
						.getFollowInfoEntitiesList();
				int count = taxProxyEntities.size();
				// An empty result (the list has no pages) stops the refresh header, empties the list
				// and shows the no-data state through the loading view.
				if (count == 0) {
					onLoad();
					tax_proxy_list_loaded.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					listview.setPullLoadEnable(false);
					loadingv.showNoDataInfo();
					loadingv.show();
				} else {
					isFirstLoad = false;
					if (taxProxyEntities.size() > 0) {
						getDataByPageSizeAndIndex(taxProxyEntities);
					} else {
						listview.setPullLoadEnable(false);
					}
				}
				break;
			}
			case MSG_GET_TAX_PROXY_LIST_FAIL: {
				loadingv.hide();
				navigation_title.showProgress(false);
				onLoad();
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				// An expired token opens the login screen; onRestart reads the new token and
				// reloads the list on return.
				if (failedEntity.getError().equals("invalid_token")) {
					Toast.makeText(TaxProxyActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(TaxProxyActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TaxProxyActivity.this,
							failedEntity.getError(), Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case MSG_DEL_TAX_PROXY_OK: {
				Toast.makeText(getApplicationContext(), "取消成功",
						Toast.LENGTH_SHORT).show();
				// Reloads from page 1 so the cancelled entry disappears from the list.
				onRefresh();
				break;
			}

			case MSG_DEL_TAX_PROXY_FAIL: {
				FailedEntity failedEntity = (FailedEntity) msg.obj;
				Toast.makeText(TaxProxyActivity.this, failedEntity.getError(),
						Toast.LENGTH_SHORT).show();
				// The error text has already been shown; an invalid token also sends the user to
				// log in.
				if (failedEntity.getError().equals("invalid_token")) {
					Intent intent = new Intent(TaxProxyActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				}
				break;
			}
			}
		}
	}

	/**
	 * Assigned in getData and used by onRestart to re-read the token.
	 */
	private AppApplication app;
	/**
	 * Field initializers run in textual order, so this is created after the callback listeners;
	 * they reach it only when a response arrives, by which time it exists.
	 */
	private MyHandler handler = new MyHandler();

}
