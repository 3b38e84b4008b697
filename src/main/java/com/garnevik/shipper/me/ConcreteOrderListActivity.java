/*
 * Shows the current user's concrete transport orders in a paged pull-to-refresh list. Startup
 * reads the user id and access token from the application, then requests page 1. A refresh resets
 * to page 1, and load-more asks for the next page. Network callbacks post their result to a
 * Handler, whose branches append rows, rebuild the adapter and stop the list's refresh and load
 * indicators. They also turn off load-more once a short or empty page arrives. On an invalid_token
 * failure the login screen opens, and returning from it with RESULT_OK reloads the token and
 * refreshes.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.ConcreteOrderEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteOrderList;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ConcreteOrderListAdapter;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConcreteOrderListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Values of Message.what sent from the request callback to MyHandler, picking its success or
     * failure branch.
     */
    private static final int MSG_GET_CONCRETE_ORDER_LIST_OK = 0;
    private static final int MSG_GET_CONCRETE_ORDER_LIST_FAIL = 1;

    private NavigationTitleView navigation_title = null;
    private XListView listview;
    /**
     * Set by onRefresh and read when rows arrive: while true, the next response first clears the
     * rows already shown instead of appending to them, whether that response is empty or not.
     */
    private boolean isPullReflesh = false;// 是否是点击下拉刷新
    private ConcreteOrderListAdapter mAdapter;
    /**
     * Scroll position captured just before each request and restored after the adapter is
     * replaced, so appending a page does not jump the list back to its top.
     */
    private Parcelable state;

    private boolean isFirstLoad = true;

    /**
     * Page numbers start at 1; ROWS is both the page size sent to the server and the threshold
     * used to detect the last page.
     */
    private int PAGE = 1;
    private int ROWS = 20;
    /**
     * Every row loaded since the last refresh, in arrival order; each new adapter is built over
     * this list.
     */
    List<ConcreteOrderEntity> concrete_order_list_loaded = new ArrayList<>();

    /**
     * Created with the activity, so each callback result is handled on that thread, where views
     * may be changed.
     */
    private MyHandler handler = new MyHandler();

    private AppApplication app;
    private IUserInfoBll userInfoBll;
    private String userID;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_order_list);

        // initView must run first, because getData immediately issues a request whose path uses
        // listview and navigation_title.
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("混凝土运单页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("混凝土运单页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("混凝土运输订单");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);

        listview.setScrollbarFadingEnabled(true);
        // set transparent
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
    }

    /**
     * Reads credentials stored in the application and starts the first load; token and userID are
     * reused for every later page.
     */
    private void getData() {
        app = (AppApplication) getApplication();

        // 初始化获取数据的BLL
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);

        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");

        onRequestData(PAGE);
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
        // 登录返回：重新读取token后刷新
        if (requestCode == 0 && resultCode == RESULT_OK) {
            token = app.getStringValue("access_token");
            onRefresh();
        }
    }

    /**
     * Shows the title-bar progress indicator; both MyHandler branches hide it again.
     */
    private void getConcreteOrderList(String token, String user_id, int page, int rows) {
        navigation_title.showProgress(true);
        userInfoBll.getMyConcreteOrderList(token, user_id, page, rows, mGetConcreteOrderListCallBackListener);
    }

    private CallBackListener mGetConcreteOrderListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            RpGetConcreteOrderList getConcreteOrderList = (RpGetConcreteOrderList) entity;

            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_ORDER_LIST_OK;
            msg.obj = getConcreteOrderList;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;

            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_ORDER_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onRefresh() {
        // Load-more may have been switched off by a short or empty last page, so a refresh turns
        // it back on before asking for page 1.
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page; if that request fails, MyHandler steps PAGE back so the same
        // page is requested again.
        PAGE++;
        onRequestData(PAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void onRequestData(int in_page_index) {
        // 记录当前listview滚动的位置。
        state = listview.onSaveInstanceState();

        PAGE = in_page_index;
        getConcreteOrderList(token, userID, PAGE, ROWS);
    }

    /**
     * Merges one page of rows into concrete_order_list_loaded, replacing the old rows on a
     * refresh, then rebinds the list and decides whether more pages may exist.
     */
    private void getDataByPageSizeAndIndex(List<ConcreteOrderEntity> in_list) {
        if (null == in_list || in_list.size() == 0) {
            // 如果首次加载没有以运输计划的信息的情况下，就隐藏更多
            listview.setPullLoadEnable(false);
        } else {

            // Stops the refresh and load-more animations and stamps the header with the current
            // time.
            onLoad();

            // 说明此时是下拉刷新,将已经保存的list值清空
            if (isPullReflesh) {
                isPullReflesh = false;
                concrete_order_list_loaded.clear();
            }

            for (int i = 0, isize = in_list.size(); i < isize; i++) {
                concrete_order_list_loaded.add(in_list.get(i));
            }

            // 绑定适配器
            fillYYPCListAdapter(mAdapter, concrete_order_list_loaded);

            // With ROWS 20, a page of 7 rows means there is no further page, so load-more is
            // hidden; a full page of 20 keeps it, and a following empty page is handled in
            // MyHandler.
            if (in_list.size() < ROWS) // 如果设置的每页运单条数大于返回的条数则说明已经到最后一页
            {
                listview.setPullLoadEnable(false);
            }
        }
    }

    /**
     * Notifies the previous adapter, then, when there are rows, binds a fresh adapter over the
     * shared list and restores the scroll position saved in onRequestData. An empty list only
     * shows a no-data toast.
     */
    private void fillYYPCListAdapter(ConcreteOrderListAdapter in_adapter, List<ConcreteOrderEntity> in_list) {
        if (null != in_adapter) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != in_list) {
            int count = in_list.size();

            if (count == 0) {
                Toast textToast = Toast.makeText(this, "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                // 绑定
                mAdapter = new ConcreteOrderListAdapter(this, in_list);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);

                // Without this the new adapter would show the list from its first row.
                listview.onRestoreInstanceState(state);
            }
        }
    }

    /**
     * Called on every response, success or failure, so the XListView header and footer do not stay
     * in their loading state.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();

        Date now = new Date();
        DateFormat df = DateFormat.getInstance();
        String strTime = df.format(now);
        listview.setRefreshTime(strTime);
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_CONCRETE_ORDER_LIST_OK: {
                    navigation_title.showProgress(false);
                    RpGetConcreteOrderList getConcreteOrderList = (RpGetConcreteOrderList) msg.obj;
                    List<ConcreteOrderEntity> concreteOrderEntities = getConcreteOrderList.getConcreteOrderEntities();

                    int count = concreteOrderEntities.size();
                    // An empty page means one of three things: the first load found nothing, a
                    // refresh found nothing, or load-more went past the last page.
                    if (count == 0) {
                        onLoad();
                        // 下拉刷新没有数据时清空已加载的列表
                        if (isPullReflesh) {
                            isPullReflesh = false;
                            concrete_order_list_loaded.clear();
                            if (null != mAdapter) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // No further pages are fetched after an empty one until the next refresh
                        // re-enables load-more.
                        listview.setPullLoadEnable(false);
                        Toast.makeText(ConcreteOrderListActivity.this, "没有数据", Toast.LENGTH_LONG).show();
                    } else {
                        isFirstLoad = false;
                        if (concreteOrderEntities.size() > 0) {
                            getDataByPageSizeAndIndex(concreteOrderEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                }
                break;

                case MSG_GET_CONCRETE_ORDER_LIST_FAIL: {
                    navigation_title.showProgress(false);
                    onLoad();
                    // 加载更多失败时退回页码，下次仍请求这一页
                    if (PAGE > 1) {
                        PAGE--;
                    }
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // An expired token sends the user to login with request code 0, and
                    // onActivityResult then refreshes from page 1 with the new token. Any other
                    // error text is shown as it came.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(ConcreteOrderListActivity.this, "查询混凝运土输订单失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ConcreteOrderListActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(ConcreteOrderListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
