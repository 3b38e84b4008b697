/*
 * Lists the user's followed drivers and sends one goods item, whose id comes from the launching
 * intent's "id" extra, to a single chosen driver. onCreate builds the views, then getData reads
 * the user id and access token from the application and requests the follow list. Both network
 * callbacks turn results into Messages for MyHandler, which fills the list or reports errors. The
 * adapter reports the chosen driver through cancel, and the title's right button sends to that
 * driver; success closes the screen. An "invalid_token" error opens LoginActivity, and onRestart
 * re-reads the token and reloads from page 1.
 */
package com.garnevik.shipper.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.FollowBll;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.FollowInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqGetFollowListEntity;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetFollowListEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.HomeSendToDriverListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.carsource.DriverDetailActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发给司机
 */
public class SendToDriverActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, LoadingView.LoadingViewListener, HomeSendToDriverListAdapter.FollowListAdapterListener {
    private NavigationTitleView navigation_title = null;
    private XListView listview;
    /**
     * Set by onRefresh; getDataByPageSizeAndIndex clears follow_list_loaded only while this is
     * true, otherwise new rows are appended.
     */
    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;// 标识开始加载数据还是刷新数据【 true：开始加载 ，false：刷新数据】
    /**
     * PAGE is reset to 1 by onRefresh and incremented by onLoadMore; ROWS is compared with each
     * response's length to decide whether pull-to-load stays enabled.
     */
    private int PAGE = 1;
    private int ROWS = 20;
    /**
     * Accumulates rows across responses; the adapter is built over this same list object and
     * onItemClick indexes into it.
     */
    List<FollowInfoEntity> follow_list_loaded = new ArrayList<FollowInfoEntity>();
    private HomeSendToDriverListAdapter mAdapter;
    private LoadingView loadingv;

    private IFollowBll followBll;
    private GoodsSourceBll trafficBll;
    private AppApplication app;
    private String userID;
    private String token;
    final List<HashMap<String, Object>> listCb = new ArrayList<HashMap<String, Object>>();// 单选框list
    /**
     * Rebuilt on every fill with one false entry per row index and handed to the adapter.
     */
    private Map<Integer, Boolean> isSelected;
    /**
     * MyHandler switches on these codes, so they must stay distinct.
     */
    private static final int MSG_GET_FOLLOW_LIST_OK = 0;
    private static final int MSG_GET_FOLLOW_LIST_FAIL = 1;
    private static final int MSG_SEND_TO_DRIVER_OK = 6;
    private static final int MSG_SEND_TO_DRIVER_FAIL = 7;
    /**
     * Null until the adapter reports a driver through cancel; OnTitleRightButtonClick refuses to
     * send while it is null.
     */
    String selectId;

    /**
     * Created during construction with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that builds the activity and handles the messages the callbacks post.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Scroll state captured before each request and restored after the adapter is replaced, so a
     * reload keeps the user's position.
     */
    private Parcelable state;

    /*
    * 发给司机回调
    * */
    private CallBackListener sendToDriverCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_SEND_TO_DRIVER_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_SEND_TO_DRIVER_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /*
  * 关注列表回调
  * */
    private CallBackListener mGetFollowListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetFollowListEntitiy followListEntity = (RpGetFollowListEntitiy) entity;
            Message msg = new Message();
            msg.what = MSG_GET_FOLLOW_LIST_OK;
            msg.obj = followListEntity;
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before getData, because getData calls loadingv.show and the request
        // reads the list view's state.
        setContentView(R.layout.home_sendtodriver);
        initView();//初始化内容
        getData();
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("发给司机");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.setRightButtonParams("发送", 0, 45);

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
     * Creates the Bll objects and reads the credentials before the first request; onRestart later
     * relies on the app reference set here.
     */
    private void getData() {
        loadingv.show();//展示listview上的转圈
        app = (AppApplication) getApplication();
        followBll = new FollowBll(AppApplication.requestQueue);
        trafficBll = new GoodsSourceBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
        onRequestData(PAGE);//请求数据

    }

    @Override
    protected void onRestart() {
        // Returning to this screen always reloads from page 1 and replaces the list once rows
        // arrive. 从登录页回来时用新的token
        token = app.getStringValue("access_token");
        onRefresh();
        super.onRestart();
    }

    @Override
    public void onReload() {

    }

    //发给司机请求
    private void sendToDriver( String token,String userID ) {
        // The second parameter receives the selected driver id from OnTitleRightButtonClick, not
        // the logged-in user id.
        RqSendToDriverEntitiy entitiy = new RqSendToDriverEntitiy(getIntent().getStringExtra("id"),userID);
        trafficBll.sendToDriver(token,entitiy,sendToDriverCallBackListener);
    }

    @Override
    public void cancel(String uid) {
        // Each call overwrites the previous value, so the last uid the adapter reports is the one
        // sent.
        selectId = uid;
    }

    //获取列表数据
    private void getFollowList(String token, String user_id, int page, int rows) {
        // The request entity is built from the userID field alone; MyHandler turns the title
        // progress off on both outcomes.
        navigation_title.showProgress(true);
        RqGetFollowListEntity entity = new RqGetFollowListEntity(userID);
        followBll.getFollowList(token,entity,mGetFollowListCallBackListener);
    }

    private void onRequestData(int in_page_index) {

        // Saved before PAGE changes and the request goes out, and restored in fillYYPCListAdapter
        // once rows arrive.
        state = listview.onSaveInstanceState();
        PAGE = in_page_index;
        getFollowList(token, userID, PAGE, ROWS);

    }

    /**
     * Merges one response into follow_list_loaded: with ROWS 20, a response of 12 rows is appended
     * (or replaces the list after a pull refresh) and disables pull-to-load. A null or empty list
     * only disables it.
     */
    private void getDataByPageSizeAndIndex(List<FollowInfoEntity> in_list) {

        int isize = 0;

        if (in_list != null && in_list.size() != 0) {
            onLoad();// 重置下拉刷新数据

            if (isPullReflesh == true) {// 下拉刷新重载数据 ，否则继续累增添加记录
                isPullReflesh = false;
                follow_list_loaded.clear();
            }

            isize = in_list.size();
            for (int i = 0; i < isize; i++) {
                follow_list_loaded.add(in_list.get(i));
            }
            fillYYPCListAdapter(mAdapter, follow_list_loaded);

            if (in_list.size() < ROWS) {
                listview.setPullLoadEnable(false);
            }
            return;
        } else {
            listview.setPullLoadEnable(false);
            return;
        }
    }

    /**
     * Notifies the current adapter, then, for a non-empty list, builds a fresh adapter. For
     * example, 3 rows give isSelected {0:false, 1:false, 2:false} and single-choice mode. An empty
     * list shows a "没有数据" toast; a null list stops after the notify.
     */
    private void fillYYPCListAdapter(HomeSendToDriverListAdapter in_adapter,
                                     List<FollowInfoEntity> in_list) {
        int count = 0;
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (in_list != null) {
            count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(SendToDriverActivity.this,
                        "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {

                isSelected = new HashMap<Integer, Boolean>();
                for (int i = 0; i < in_list.size(); i++) {
                    isSelected.put(i, false);
                }
                mAdapter = new HomeSendToDriverListAdapter(SendToDriverActivity.this, in_list, this, isSelected);
                listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 设置单选

                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                listview.onRestoreInstanceState(state);
            }
        }
    }

    /**
     * Stops both XListView indicators and stamps the header with the current time in the default
     * locale's short date-time format.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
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
        // showLoadingDialog is matched by the hideLoadingDialog call at the top of
        // MyHandler.handleMessage.
        if (selectId!=null){
            showLoadingDialog();
            sendToDriver(token,selectId);
        }else {
            showToast("请选择司机");
        }

    }

    @Override
    public void onRefresh() {
        // The flag makes the next non-empty response replace the list; an empty response leaves
        // the flag set for the following one.
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    @Override
    public void onLoadMore() {
        // PAGE is advanced before the request, and because isPullReflesh stays false the returned
        // rows are appended.
        PAGE++;
        onRequestData(PAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // List positions run one ahead of follow_list_loaded, so the row at position 1
        // reads element 0. Any other offset would open the wrong driver or throw.
        String special_traffic_id = follow_list_loaded.get(i - 1).getId();
        Bundle bd = new Bundle();
        // With a stored user_id it opens DriverDetailActivity with "uid" and "id" extras;
        // otherwise it opens LoginActivity with request code 4.
        if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
            Intent intent = new Intent(getApplicationContext(), DriverDetailActivity.class);
            bd.putString("uid", follow_list_loaded.get(i - 1).getUserid());
            bd.putString("id", special_traffic_id);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }

    }

    /**
     * Runs on the handler's thread and closes the loading dialog for every message, including list
     * responses.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            hideLoadingDialog();
            switch (msg.what) {
                case MSG_SEND_TO_DRIVER_OK:
                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_SEND_TO_DRIVER_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(SendToDriverActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // After the error toast, an "invalid_token" error opens LoginActivity with
                    // request code 0; on return, onRestart reloads with the new token.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(SendToDriverActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                case MSG_GET_FOLLOW_LIST_OK:
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    RpGetFollowListEntitiy followListEntity = (RpGetFollowListEntitiy) msg.obj;
                    List<FollowInfoEntity> followInfoEntities = followListEntity.getFollowInfoEntitiesList();
                    int count = followInfoEntities.size();
                    // With zero rows the loading view shows its no-data state and the branch
                    // breaks early, so rows already in follow_list_loaded stay as they were.
                    if (count == 0) {
                        listview.setPullLoadEnable(false);
                        loadingv.showNoDataInfo();
                        loadingv.show();
                        break;
                    } else {
                        isFirstLoad = false;
                    }
                    if (followInfoEntities.size() > 0) {
                        getDataByPageSizeAndIndex(followInfoEntities);
                    } else {
                        listview.setPullLoadEnable(false);
                    }
                    break;
                case MSG_GET_FOLLOW_LIST_FAIL:
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    FailedEntity failedEntity1 = (FailedEntity) msg.obj;
                    // A token failure gets a generic re-login toast and opens LoginActivity; any
                    // other error shows the server's error text.
                    if (failedEntity1.getError().equals("invalid_token")) {
                        Toast.makeText(SendToDriverActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SendToDriverActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(SendToDriverActivity.this, failedEntity1.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    }
}
