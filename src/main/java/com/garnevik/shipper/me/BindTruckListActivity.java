/*
 * Lists the trucks bound to the current user page by page in an XListView, with pull-to-refresh,
 * load-more, a tap to open a truck's details, a long press to delete after confirmation, and the
 * title's right button to bind a new truck. Network results come through CallBackListener
 * callbacks that only post Messages to MyHandler, which updates the list, loading view and title
 * progress. PAGE, isPullReflesh and bind_truck_list_loaded are shared state: onRefresh goes back
 * to page 1 and marks the next result to replace the list, while onLoadMore appends. An
 * invalid_token failure opens LoginActivity with a request code that tells onActivityResult what
 * to redo.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteCarEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetBindTruckListEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.BindTruckListAdapter;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的绑定车辆列表，长按删除
 */
public class BindTruckListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoadingView.LoadingViewListener {

    /**
     * what codes for MyHandler: success and failure of the list fetch, then of the delete.
     */
    private static final int MSG_GET_BIND_TRUCK_LIST_OK = 0;
    private static final int MSG_GET_BIND_TRUCK_LIST_FAIL = 1;
    private static final int MSG_DELETE_BIND_TRUCK_OK = 2;
    private static final int MSG_DELETE_BIND_TRUCK_FAIL = 3;

    private NavigationTitleView navigation_title = null;
    private XListView listview;
    private LoadingView loadingv = null;
    private boolean isPullReflesh = false;// 是否是点击下拉刷新
    private BindTruckListAdapter mAdapter;
    /**
     * The scroll position is saved before each request but restored only when the adapter is first
     * created.
     */
    private Parcelable state;

    /**
     * PAGE counts from 1. ROWS is the page size and also the threshold that marks the last page.
     */
    private int PAGE = 1;
    private int ROWS = 20;
    /**
     * Holds rows from all loaded pages. The adapter is given this same list, so it is changed in
     * place and then notified.
     */
    List<BindTruckInfoEntity> bind_truck_list_loaded = new ArrayList<BindTruckInfoEntity>();

    /**
     * Kept in a field so the confirm dialog and a delete resent after login both use the same id.
     */
    private int car_id;// 要删除的车辆id

    /**
     * Built as a field while the activity is created, so messages are handled on the main looper.
     */
    private MyHandler handler = new MyHandler();

    private AppApplication app;
    private IUserInfoBll userInfoBll;
    /**
     * Read from the application in getData, and read again after a login in onActivityResult.
     */
    private String userID;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_truck_list);

        // initView must come first: getData uses loadingv, and onRequestData uses listview.
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的车辆页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的车辆页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        // Reloads on every return, e.g. after binding or editing a truck.
        onRefresh();
        super.onRestart();
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams("绑定", 0, 45);
        navigation_title.setTitle("我的车辆");
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.registerNavigationTitleListener(this);

        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);

        loadingv = (LoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
    }

    /**
     * Shows the loading view, builds UserInfoBll on the shared request queue, reads the saved user
     * id and token, and then requests the current PAGE, which is 1 at start.
     */
    private void getData() {
        loadingv.show();
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
        // isPullReflesh is still false, so the first page is appended to the empty list.
        onRequestData(PAGE);
    }

    /**
     * The title progress is turned off in MyHandler for both list outcomes.
     */
    private void getBindTruckList(String token, String user_id, int page, int rows) {
        navigation_title.showProgress(true);
        userInfoBll.getMyBindTruckList(user_id, page, rows, token, mGetBindTruckListCallBackListener);
    }

    /**
     * 删除绑定车辆
     */
    private void deleteBindTruck(String token, int car_id) {
        // The request body carries only the car id; the token is passed beside it.
        RqDeleteCarEntitiy entity = new RqDeleteCarEntitiy(car_id);
        userInfoBll.deleteBindTruck(token, entity, mDeleteBindTruckCallBackListener);
    }

    /**
     * Does no view work itself; it only hands the result to MyHandler as a Message.
     */
    private CallBackListener mGetBindTruckListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetBindTruckListEntity getBindTruckListEntity = (RpGetBindTruckListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_BIND_TRUCK_LIST_OK;
            msg.obj = getBindTruckListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_BIND_TRUCK_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private CallBackListener mDeleteBindTruckCallBackListener = new CallBackListener() {
        // A delete success carries no payload, so the message has no obj.
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_DELETE_BIND_TRUCK_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_DELETE_BIND_TRUCK_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Request code 1; onActivityResult does nothing for it.
        Intent intent = new Intent(this, FindTruckByNumActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Restarts the loading view and reloads from page 1.
     */
    @Override
    public void onReload() {
        loadingv.hide();
        loadingv.show();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on here because a short last page turned it off. isPullReflesh
        // makes the next result clear the list before adding rows.
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    @Override
    public void onLoadMore() {
        // PAGE is advanced before the request, so the request asks for the next page.
        PAGE++;
        onRequestData(PAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips the XListView header row.
        BindTruckInfoEntity entity = (BindTruckInfoEntity) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, TruckinfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("truck_info", entity);
        bd.putString("car_num", entity.getCarNum());
        intent.putExtras(bd);
        // Request code 2; the truck entity and its plate number go in the extras.
        startActivityForResult(intent, 2);
    }

    //长按删除绑定车辆
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BindTruckInfoEntity entity = (BindTruckInfoEntity) parent.getItemAtPosition(position);
        // Stored before the dialog so the confirm click and a later retry read the same id.
        car_id = entity.getId();
        new AlertDialog.Builder(this)
                .setTitle("删除车辆")
                .setMessage("确定要删除 " + entity.getCarNum() + " 这辆车吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBindTruck(token, car_id);
                    }
                })
                .setNegativeButton("取消", null).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 login after a failed list fetch, 1 bind a truck, 2 edit a truck, 3
        // login after a failed delete. The list reloads in onRestart after every return; here
        // only the token is read again after a login, and a delete that failed on the token is
        // sent again.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    userID = app.getStringValue("user_id");
                    token = app.getStringValue("access_token");
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    token = app.getStringValue("access_token");
                    deleteBindTruck(token, car_id);
                }
                break;
        }
    }

    /**
     * Every list request goes through here, using the stored token and userID with the given page
     * and the fixed ROWS.
     */
    private void onRequestData(int in_page_index) {
        // 记录当前listview滚动的位置。
        state = listview.onSaveInstanceState();

        // Keeps PAGE equal to the page that was just requested.
        PAGE = in_page_index;
        getBindTruckList(token, userID, PAGE, ROWS);
    }

    private void getDataByPageSizeAndIndex(List<BindTruckInfoEntity> in_list) {
        // Called only for a non-empty page.
        onLoad();

        // 说明此时是下拉刷新,将已经保存的list值清空
        if (isPullReflesh) {
            isPullReflesh = false;
            bind_truck_list_loaded.clear();
        }

        // For example, a refresh that returns 20 rows clears the list and adds 20 with load-more
        // still on. A following page of 7 rows makes 27 and turns load-more off.
        for (int i = 0, isize = in_list.size(); i < isize; i++) {
            bind_truck_list_loaded.add(in_list.get(i));
        }

        // The adapter is created with the first data and bound to the shared list; later pages
        // only notify.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new BindTruckListAdapter(this, bind_truck_list_loaded);
            listview.setAdapter(mAdapter);
            listview.onRestoreInstanceState(state);
        }

        // A page of exactly ROWS rows keeps load-more on, so the end is found when a later page
        // comes back shorter or empty.
        if (in_list.size() < ROWS) // 返回的条数少于每页条数说明已经到最后一页
        {
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * Stops whichever indicator was running, refresh or load-more, and stamps the current time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();

        Date now = new Date();
        // getInstance gives the default locale's short date and time format.
        DateFormat df = DateFormat.getInstance();
        String strTime = df.format(now);
        listview.setRefreshTime(strTime);
    }

    /**
     * Runs every view update for the four result codes.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_BIND_TRUCK_LIST_OK: {
                    // The loading view is hidden before the result is checked, and an empty first
                    // page shows it again with the no-data state.
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    RpGetBindTruckListEntity getBindTruckListEntity = (RpGetBindTruckListEntity) msg.obj;
                    List<BindTruckInfoEntity> bindTruckInfoEntities = getBindTruckListEntity.getBindTruckInfoEntities();

                    // An empty page stops the indicators and ends paging.
                    if (bindTruckInfoEntities.size() == 0) {
                        onLoad();
                        listview.setPullLoadEnable(false);
                        // An empty first page shows the no-data state over the list.
                        if (PAGE == 1) {
                            loadingv.showNoDataInfo();
                            loadingv.show();
                        }
                    } else {
                        getDataByPageSizeAndIndex(bindTruckInfoEntities);
                    }
                }
                break;

                case MSG_GET_BIND_TRUCK_LIST_FAIL: {
                    // The indicators are cleared whatever the error is.
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    onLoad();
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // The error string is compared exactly against invalid_token.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(BindTruckListActivity.this, "获取绑定车辆失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BindTruckListActivity.this, LoginActivity.class);
                        // Request code 0 makes onActivityResult read the user id and token again
                        // after a successful login.
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(BindTruckListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                case MSG_DELETE_BIND_TRUCK_OK: {
                    Toast.makeText(BindTruckListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads from page 1 and replaces the list, so the deleted truck disappears.
                    onRefresh();
                }
                break;

                case MSG_DELETE_BIND_TRUCK_FAIL: {
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // Unlike a list failure, this leaves the loading view and the title progress
                    // as they are.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(BindTruckListActivity.this, "删除失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BindTruckListActivity.this, LoginActivity.class);
                        // Request code 3 makes onActivityResult resend the delete for car_id with
                        // the new token.
                        startActivityForResult(intent, 3);
                    } else {
                        Toast.makeText(BindTruckListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
