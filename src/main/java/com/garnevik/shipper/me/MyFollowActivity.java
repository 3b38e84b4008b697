/*
 * Shows the user's follow list in a pull-to-refresh XListView and lets a row be unfollowed.
 * getData reads the user id and access token from AppApplication and starts the first request.
 * onRequestData saves the list's scroll state before each request, and the FollowBll callbacks
 * post the outcome as a Message to MyHandler, which updates the views on the main thread. Each
 * successful result is appended to follow_list_loaded, or replaces it when onRefresh has set
 * isPullReflesh, and is then rebound through a new FollowListAdapter. An unfollow, a return to the
 * foreground, or a login after an invalid_token failure all lead back to a page-1 reload.
 */
package com.garnevik.shipper.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.FollowInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqGetFollowListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFollowListEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.FollowListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.carsource.DriverDetailActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the title bar, the list's refresh and load-more gestures, row
 * clicks, the loading view's reload button and the adapter's cancel action, so user actions arrive
 * at methods of this class.
 */
public class MyFollowActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, LoadingView.LoadingViewListener,
        FollowListAdapter.FollowListAdapterListener {

    private XListView listview = null;
    private NavigationTitleView navigation_title = null;
    /**
     * Set by onRefresh and consumed by getDataByPageSizeAndIndex. While it is true, the next
     * non-empty result clears follow_list_loaded before adding, so a reload replaces the rows
     * instead of appending to them.
     */
    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;
    /**
     * 1-based page index. onRefresh resets it to 1, and onLoadMore adds 1 before each request.
     */
    private int PAGE = 1;
    /**
     * Page size, also used as the last-page test. A result with fewer entries turns load-more off:
     * 7 entries disables it, while 20 leaves it as it is.
     */
    private int ROWS = 20;
    private FollowListAdapter mAdapter;
    private IFollowBll followBll;
    private String userID;
    /**
     * Scroll position of the list, captured in onRequestData and applied again after the new
     * adapter is attached, so rebinding does not jump back to the top.
     */
    private Parcelable state;
    /**
     * 进行View数据加载的结果信息
     */
    private LoadingView loadingv;
    /**
     * onItemClick indexes into this list by click position, so it has to stay in the same order as
     * the adapter's rows.
     */
    List<FollowInfoEntity> follow_list_loaded = new ArrayList<FollowInfoEntity>();//服务器返回并且已经加载到本地的列表数据

    /**
     * Message.what codes that MyHandler switches on. The values only need to be distinct from one
     * another.
     */
    private static final int MSG_GET_FOLLOW_LIST_OK = 0;
    private static final int MSG_GET_FOLLOW_LIST_FAIL = 1;
    private static final int MSG_UNFOLLOW_OK = 6;
    private static final int MSG_UNFOLLOW_FAIL = 7;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the views.
     */
    private MyHandler handler = new MyHandler();
    private String token;
    private AppApplication app;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_order_list);
        initView();
        getData();
    }

    /**
     * Must run before getData, which uses loadingv and listview. Load-more starts switched off
     * here.
     */
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("我的车场");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
        loadingv = (LoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // app, followBll, userID and token must all be set before onRequestData, because the
        // request reads them.
        loadingv.show();
        app = (AppApplication) getApplication();
        followBll = new FollowBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
        onRequestData(PAGE);
    }

    @Override
    protected void onRestart() {
        // Reloads from page 1 every time the activity comes back to the foreground, such as after
        // LoginActivity closes. isPullReflesh makes that result replace the list rather than
        // append to it. The token is read again first, since a login started here stores a new one.
        token = app.getStringValue("access_token");
        onRefresh();
        super.onRestart();
    }

    @Override
    public void onReload() {

    }

    /**
     * Sends an unfollow from userID to toUserId. The outcome comes back through
     * delFollowCallBackListener as MSG_UNFOLLOW_OK or MSG_UNFOLLOW_FAIL.
     */
    private void delFollow(String token, String userID, String toUserId) {
        RqDeleteFollowEntity entity = new RqDeleteFollowEntity(userID, toUserId);
        followBll.delFollow(token, entity, delFollowCallBackListener);
    }


    /**
     * Adapter callback: unfollows uid, using the token and user id that this activity currently
     * holds.
     */
    @Override
    public void cancel(String uid) {
        delFollow(token, userID, uid);
    }


    /**
     * Receives the results of both the list load and the unfollow request, as posted by the two
     * callback listeners, and applies them to the views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            FailedEntity failedEntity;
            switch (msg.what) {
                case MSG_GET_FOLLOW_LIST_OK:
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    RpGetFollowListEntitiy getFollowList = (RpGetFollowListEntitiy) (msg.obj);
                    List<FollowInfoEntity> followInfoEntities = getFollowList.getFollowInfoEntitiesList();
                    int count = followInfoEntities.size();
                    // An empty result (the follow list has no pages) stops the refresh header, empties
                    // the rows and shows the no-data view.
                    if (count == 0) {
                        onLoad();
                        follow_list_loaded.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        listview.setPullLoadEnable(false);
                        loadingv.showNoDataInfo();
                        loadingv.show();
                    } else {
                        isFirstLoad = false;
                        if (followInfoEntities.size() > 0) {
                            getDataByPageSizeAndIndex(followInfoEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                    break;
                case MSG_GET_FOLLOW_LIST_FAIL:
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    // On failure the refresh and load-more indicators are stopped first, so the
                    // list does not stay in its refreshing state whatever the error.
                    onLoad();
                    failedEntity = (FailedEntity) (msg.obj);
                    // An error text of invalid_token opens LoginActivity; when it closes,
                    // onRestart reads the new token and reloads. Any other error text is shown as
                    // it is.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(MyFollowActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MyFollowActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(MyFollowActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_UNFOLLOW_OK:
                    Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    // Fetches page 1 again after the unfollow. Because isPullReflesh is set, the
                    // new result replaces the old rows.
                    onRefresh();
                    break;
                case MSG_UNFOLLOW_FAIL:
                    failedEntity = (FailedEntity) (msg.obj);
                    Toast.makeText(MyFollowActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Unlike a list failure, the error text is toasted even for invalid_token,
                    // before login is opened.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(MyFollowActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both callbacks only wrap the outcome in a Message; all UI work happens in MyHandler.
     */
    private CallBackListener delFollowCallBackListener=new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_UNFOLLOW_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };



    /**
     * 获取关注列表数据
     */
    private void getFollowList(String token, String user_id, int page, int rows) {
        navigation_title.showProgress(true);
        RqGetFollowListEntity entity = new RqGetFollowListEntity(userID);
        followBll.getFollowList(token, entity, mGetFollowListCallBackListener);
    }

    /**
     * Forwards the response entity or the FailedEntity unchanged as msg.obj, so MyHandler can cast
     * it back according to msg.what.
     */
    private CallBackListener mGetFollowListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetFollowListEntitiy getFollowList = (RpGetFollowListEntitiy) entity;
            Message msg = new Message();
            msg.what = MSG_GET_FOLLOW_LIST_OK;
            msg.obj = getFollowList;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_FOLLOW_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };


    /**
     * 请求数据
     */
    private void onRequestData(final int in_page_index) {
        // The scroll state is saved before the request, because fillYYPCListAdapter replaces the
        // adapter and then restores this state.
        state = listview.onSaveInstanceState();
        PAGE = in_page_index;
        getFollowList(token, userID, PAGE, ROWS);
    }


    /**
     * 填充最终的加载到本地的数据
     *
     * @param in_list
     * 加载到本地的数据
     */
    private void getDataByPageSizeAndIndex(List<FollowInfoEntity> in_list) {
        // A null or empty input only turns load-more off and leaves the rows and the refresh
        // header untouched.
        if (in_list == null || in_list.size() == 0) {
            listview.setPullLoadEnable(false);
            return;
        }
        //下拉刷新时清空已加载到本地的列表数据
        onLoad();
        if (isPullReflesh) {
            isPullReflesh = false;
            follow_list_loaded.clear();
        }
        int isize = in_list.size();
        for (int i = 0; i < isize; i++) {
            follow_list_loaded.add(in_list.get(i));
        }
        {
            // The adapter receives follow_list_loaded itself, so later add and clear calls
            // act on the adapter's rows.
            fillYYPCListAdapter(mAdapter, follow_list_loaded);
        }
        if (in_list.size() < ROWS) {
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * 填充适配器数据
     */
    private void fillYYPCListAdapter(FollowListAdapter in_adapter, List<FollowInfoEntity> in_list) {
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (in_list != null) {
            int count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(this, "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                mAdapter = new FollowListAdapter(this, in_list, this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                // Setting an adapter resets the scroll position, so the state saved before the
                // request is applied afterwards.
                listview.onRestoreInstanceState(state);
            }

        }
    }

    /**
     * Ends both the pull-refresh header and the load-more footer. Then stamps the header with the
     * current time, formatted by the default locale's short date and time format.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
        // 获取时间日期对象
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

    /**
     * Entry point for pull-to-refresh, also used after an unfollow and in onRestart.
     */
    @Override
    public void onRefresh() {
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    /**
     * Requests the next page. The result is appended, since isPullReflesh is still false.
     */
    @Override
    public void onLoadMore() {
        PAGE += 1;
        onRequestData(PAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is one ahead of the list index, so position 1 opens element 0. That
        // entry's id and user id are passed on.
        String special_traffic_id = follow_list_loaded.get(i - 1).getId();

        Intent intent;
        Bundle bd = new Bundle();
        // A stored non-empty user id counts as logged in; otherwise login is opened with request
        // code 4.
        if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
            intent = new Intent(getApplicationContext(), DriverDetailActivity.class);
            bd.putString("uid",follow_list_loaded.get(i - 1).getUserid());
            bd.putString("id",special_traffic_id);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            //说明是未登录的
            intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }
}
