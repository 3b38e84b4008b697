/*
 * Lists the user's orders page by page in a pull-to-refresh XListView, fetched through
 * goodsSourceBll with ROWS entries per page. onRequestData saves the list's scroll state and sends
 * the request, and mGetConcreteTrafficListCallBackListener posts the response to MyHandler.
 * MyHandler appends the rows to special_order_list_loaded, rebuilds the adapter and restores the
 * scroll state. A pull refresh resets PAGE to 1 and marks the rows for clearing on the next
 * non-empty result; load-more advances PAGE, and a failure steps it back. Returning to the screen
 * starts a refresh.
 */
package com.garnevik.shipper.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.bll.interfaces.IGoodsSourceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsOneListEntitiy;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.MyOrderListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements
		NavigationTitleView.NavigationTitleViewListener, XListView.IXListViewListener,AdapterView.OnItemClickListener,
		LoadingView.LoadingViewListener,MyOrderListAdapter.ConcreteTrafficListAdapterListener{
	private NavigationTitleView navigation_title = null;


	private MyOrderListAdapter mAdapter;
	private String userID;
	private String token;

	/**
	 * Set by onRefresh; the next non-empty page clears the accumulated rows before appending, so a
	 * refresh replaces the list instead of duplicating it.
	 */
	private boolean isPullReflesh = false;
	private boolean isFirstLoad = true;
	/**
	 * PAGE is the 1-based page last requested; ROWS is the page size, and a shorter page marks the
	 * end.
	 */
	private int PAGE = 1;
	private int ROWS = 20;

	private XListView listview;
	private LoadingView loadingv;

	private static final int MSG_GET_SPECIAL_ORDER_LIST_OK = 0;
	private static final int MSG_GET_SPEICAL_ORDER_LIST_FAIL = 1;
	/**
	 * Every row loaded so far across pages; a new adapter is built over it after each page.
	 */
	List<GoodsInfoEntity> special_order_list_loaded = new ArrayList<GoodsInfoEntity>();

	/** 获取IFollowBll实例 */
	private IFollowBll followBll;
	private AppApplication app;
	private String user_id;
	private static final int MSG_UNFOLLOW_OK = 6;
	private static final int MSG_UNFOLLOW_FAIL = 7;
	/**执行订单列表的业务*/
	private IGoodsSourceBll goodsSourceBll;

	/**
	 * These share the values 0 and 1 with the two constants above; MyHandler's cases use these
	 * names.
	 */
	private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_OK = 0;
	private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL = 1;

	/**
	 * Captured before each request and restored after the adapter is replaced, so the user keeps
	 * their scroll position.
	 */
	private Parcelable state;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		initView();
		// getData uses loadingv and listview, so it must follow initView.
		getData();
	}

	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);

		navigation_title.setTitle("我的订单");
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(this);
		listview.setScrollbarFadingEnabled(true);
		listview.setCacheColorHint(0);
		listview.setXListViewListener(this);
		loadingv = (LoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
	}

	private void getData() {
		// The loading view stays until the first response hides it.
		loadingv.show();
		app = (AppApplication) getApplication();
		user_id = app.getStringValue("user_id");
		this.followBll = new FollowBll(AppApplication.requestQueue);
		this.goodsSourceBll = new GoodsSourceBll(AppApplication.requestQueue);
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");
		onRequestData(PAGE, ROWS);
	}
	@Override
	protected void onRestart() {
		// Refreshes from page 1 each time the activity comes back to the foreground, so changes
		// made elsewhere show up.
		onRefresh();
		super.onRestart();
	}
	@Override
	public void onReload() {
	}

	private void getConcreteTrafficList(int page, int rows,int status) {
		navigation_title.showProgress(true);
		// Only page, rows and status vary; onRequestData, the only caller, always passes status 0,
		// and the other filter values are fixed.
		goodsSourceBll.getOrderList(token, new RqGetGoodsListEntity(user_id,page, rows,0,0,0,0,0,0,"不限",status,1), mGetConcreteTrafficListCallBackListener);
	}

	private void onRequestData(int in_page_index, int rows) {
		// Saved before the request goes out, so the position the user sees now is restored once
		// the new adapter is set.
		state = listview.onSaveInstanceState();
		PAGE = in_page_index;
		getConcreteTrafficList(PAGE, rows,0);
	}

	private void getDataByPageSizeAndIndex(List<GoodsInfoEntity> in_list) {
		// An empty page means there is nothing more to load, so load-more is turned off.
		if (in_list == null || in_list.size() == 0) {
			listview.setPullLoadEnable(false);
			return;
		}

		// Ends the refresh and load-more animations and stamps the refresh time.
		onLoad();

		if (isPullReflesh) {
			isPullReflesh = false;
			special_order_list_loaded.clear();
		}

		int isize = in_list.size();
		for (int i = 0; i < isize; i++) {
			special_order_list_loaded.add(in_list.get(i));
		}
		fillYYPCListAdapter(mAdapter, special_order_list_loaded);
		// Example: with ROWS 20, page 3 returning 7 rows appends them and turns off load-more,
		// while a full page of 20 leaves it on.
		if (in_list != null && in_list.size() < ROWS) {
			listview.setPullLoadEnable(false);
		}
	}

	private void fillYYPCListAdapter(MyOrderListAdapter in_adapter,
									 List<GoodsInfoEntity> in_list) {
		int count = 0;

		// The existing adapter is notified and then replaced below.
		if (in_adapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		if (in_list != null) {
			count = in_list.size();
			// With no rows, a toast is shown and the previous adapter stays in place.
			if (count == 0) {
				Toast textToast = Toast.makeText(this, "没有数据",
						Toast.LENGTH_LONG);
				textToast.show();
				return;
			}
			// A new adapter is built over the same list each time; restoring the saved state after
			// setAdapter keeps the scroll position instead of jumping to the top.
			mAdapter = new MyOrderListAdapter(this, in_list);
			listview.setAdapter(mAdapter);
			listview.setDividerHeight(0);
			listview.onRestoreInstanceState(state);
		}
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		Date now = new Date();
		// The locale's default short date-time format, shown as the last refresh time.
		DateFormat df = DateFormat.getInstance();// 获取更新时间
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
		// Re-enabled here because reaching the last page turns load-more off.
		listview.setPullLoadEnable(true);
		isPullReflesh = true;
		PAGE = 1;
		onRequestData(PAGE, ROWS);
	}

	@Override
	public void onLoadMore() {
		// PAGE advances before the request; the failure branch in MyHandler steps it back.
		PAGE++;
		onRequestData(PAGE, ROWS);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
	}

	class MyHandler extends Handler {
		/**
		 * Runs on the main thread, because the handler is created during activity construction.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_CONCRETE_TRAFFIC_LIST_OK: {
					loadingv.hide();
					RpGetSendGoodsOneListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsOneListEntitiy) msg.obj;
					List<GoodsInfoEntity> concreteTrafficListItemEntities = getConcreteTrafficListEntitiy.getConcreteTrafficInfoEntities().getConcreteTrafficInfoEntities();
					int count = concreteTrafficListItemEntities.size();

					// Empty page: stops the animations and turns off load-more; the no-data view
					// appears only when page 1 is empty.
					if (count == 0) {
						if(mAdapter != null)
							mAdapter.notifyDataSetChanged();
						listview.setPullLoadEnable(false);
						listview.stopRefresh();
						listview.stopLoadMore();
						if(PAGE == 1) {
							loadingv.showNoDataInfo();
							loadingv.show();
						}
						break;
					}

					isFirstLoad = false;
					if (concreteTrafficListItemEntities.size() > 0) {
						getDataByPageSizeAndIndex(concreteTrafficListItemEntities);
					} else {
						listview.setPullLoadEnable(false);
					}

					break;
				}

				case MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL: {
					loadingv.hide();
					listview.stopRefresh();
					listview.stopLoadMore();
					// A failed load-more takes PAGE back, so the next one asks for the same page.
					if (PAGE > 1) {
						PAGE--;
					}
					FailedEntity failedEntity = (FailedEntity) msg.obj;
					Toast.makeText(getApplicationContext(),
							failedEntity.getError(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	};

	/**订单列表的接口回调*/
	private CallBackListener mGetConcreteTrafficListCallBackListener = new CallBackListener() {

		@Override
		public <T> void requestSuccess(T entity) {
			RpGetSendGoodsOneListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsOneListEntitiy) entity;

			Message msg = new Message();
			msg.what = MSG_GET_CONCRETE_TRAFFIC_LIST_OK;
			msg.obj = getConcreteTrafficListEntitiy;

			// handler is assigned below, but it is read only when a callback runs, and by then
			// construction has finished.
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			FailedEntity failedEntity = (FailedEntity) entity;
			Message msg = new Message();
			msg.what = MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL;
			msg.obj = failedEntity;

			handler.sendMessage(msg);
		}
	};

	private MyHandler handler = new MyHandler();

	@Override
	public void callGoodOwner(int info_id, String mobile) {

	}

	@Override
	public void getGoodOwnerDetail(String user_id) {

	}

}
