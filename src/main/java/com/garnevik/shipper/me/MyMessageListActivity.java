/*
 * Shows the user's push messages in a paged pull-to-refresh XListView. getData reads the user id
 * and token from AppApplication and calls onRefresh to request page 1. UserInfoBll answers through
 * mGetPushMsgListCallBackListener, whose Message is handled by MyHandler on the main thread. Each
 * non-empty page is appended to push_msg_list_loaded, or replaces it after a refresh, and is
 * rebound with a new MyPushMsgListAdapter; a page shorter than ROWS ends load-more. An
 * invalid_token failure opens LoginActivity, and onActivityResult then either reloads with the new
 * token or leaves the screen.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.PushMsgInfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetPushMsgList;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.MyPushMsgListAdapter;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessageListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener,
        XListView.IXListViewListener,
        LoadingView.LoadingViewListener {

    private XListView listview = null;
    private NavigationTitleView navigation_title = null;
    /**
     * True from onRefresh until a non-empty page arrives. While it is set, that page replaces the
     * rows instead of being appended. An empty result leaves it set.
     */
    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;
    /**
     * 1-based page index sent with each request. onLoadMore raises it, and a failure lowers it
     * again while it is above 1.
     */
    private int PAGE = 1;
    /**
     * Rows requested per page, and the last-page test. A page of 20 keeps load-more on, while a
     * page of 12 turns it off.
     */
    private int ROWS = 20;
    private MyPushMsgListAdapter mAdapter;
    private IUserInfoBll userInfoBll;
    private String userID;
    /**
     * Scroll position captured just before each request, and restored after the new adapter is
     * attached.
     */
    private Parcelable state;
    /**
     * 进行View数据加载的结果信息
     */
    private LoadingView loadingv;
    /**
     * The adapter is built over this very list, so clearing or adding here changes what the list
     * shows once it is rebound.
     */
    List<PushMsgInfoEntity> push_msg_list_loaded = new ArrayList<PushMsgInfoEntity>();//服务器返回并且已经加载到本地的列表数据

    private static final int MSG_GET_PUSH_MSG_LIST_OK = 0;
    private static final int MSG_GET_PUSH_MSG_LIST_FAIL = 1;

    private String token;

    /**
     * Created on the main thread during construction, so handleMessage can update the views
     * directly.
     */
    private MyHandler handler = new MyHandler();
    private AppApplication app;

    /**
     * 获取我的推送消息
     */

    private void getMyPushMsgList(String user_id, int page, int rows, String token) {

        userInfoBll.getMyPushMsgList(token, user_id, page, rows, mGetPushMsgListCallBackListener);
    }


    /**
     * Applies the outcome of a push-message request to the title progress, the loading view and
     * the list.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            FailedEntity failedEntity;
            switch (msg.what) {
                case MSG_GET_PUSH_MSG_LIST_OK:
                    navigation_title.showProgress(false);
                    loadingv.hide();
                    RpGetPushMsgList getPushMsgList = (RpGetPushMsgList) (msg.obj);
                    List<PushMsgInfoEntity> pushMsgInfoEntities = getPushMsgList.getPushMsgInfoEntities();
                    int count = pushMsgInfoEntities.size();

                    // An empty page stops the indicators and further load-more but keeps the rows
                    // already shown.
                    if (count == 0) {
                        onLoad();
                        listview.setPullLoadEnable(false);
                        Toast.makeText(MyMessageListActivity.this, "没有数据", Toast.LENGTH_LONG).show();
                    } else {
                        isFirstLoad = false;
                        if (pushMsgInfoEntities.size() > 0) {
                            getDataByPageSizeAndIndex(pushMsgInfoEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                    break;
                case MSG_GET_PUSH_MSG_LIST_FAIL:
                    navigation_title.showProgress(false);
                    loadingv.hide();
                    // The indicators are stopped directly rather than through onLoad, so the
                    // refresh time label keeps its previous value on failure.
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // A failed load-more takes PAGE back, so the next one asks for the same page.
                    if (PAGE > 1) {
                        PAGE--;
                    }
                    failedEntity = (FailedEntity) (msg.obj);
                    // Opens login with request code 0, which onActivityResult handles.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(MyMessageListActivity.this, "获取推送消息失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MyMessageListActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(MyMessageListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps the response or the FailedEntity in a Message, so all view changes happen in
     * MyHandler.
     */
    private CallBackListener mGetPushMsgListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            RpGetPushMsgList getPushMsgList = (RpGetPushMsgList) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PUSH_MSG_LIST_OK;
            msg.obj = getPushMsgList;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PUSH_MSG_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 请求数据
     */
    private void onRequestData(final int in_page_index) {
        // The state is saved before the request, because the adapter is replaced when the result
        // arrives.
        state = listview.onSaveInstanceState();
        PAGE = in_page_index;
        getMyPushMsgList(userID, PAGE, ROWS, token);
    }

    /**
     * 填充最终的加载到本地的数据
     *
     * @param in_list 加载到本地的数据
     */
    private void getDataByPageSizeAndIndex(List<PushMsgInfoEntity> in_list) {
        if (in_list == null || in_list.size() == 0) {
            listview.setPullLoadEnable(false);
            return;
        }
        //下拉刷新时清空已加载到本地的列表数据
        onLoad();
        if (isPullReflesh) {
            isPullReflesh = false;
            push_msg_list_loaded.clear();
        }
        int isize = in_list.size();
        for (int i = 0; i < isize; i++) {
            push_msg_list_loaded.add(in_list.get(i));
        }
        {
            fillYYPCListAdapter(mAdapter, push_msg_list_loaded);
        }
        if (in_list.size() < ROWS) {
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * 填充适配器数据
     */
    private void fillYYPCListAdapter(MyPushMsgListAdapter in_adapter, List<PushMsgInfoEntity> in_list) {
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (in_list != null) {
            int count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(this, "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                mAdapter = new MyPushMsgListAdapter(this, in_list);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                listview.onRestoreInstanceState(state);
            }

        }
    }

    /**
     * Ends both the refresh header and the load-more footer, and stamps the header with the
     * current time in the default locale's short date and time format.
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

    /**
     * initView must come before getData, which shows loadingv and requests through listview's
     * state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_list);
        initView();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so MobclickAgent records how long
        // this screen is visible.
        MobclickAgent.onPageStart("推送消息列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推送消息列表页面");
        MobclickAgent.onPause(this);
    }

    /**
     * Unlike the follow list, load-more is enabled from the start here.
     */
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("我的消息");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
        loadingv = (LoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
    }

    /**
     * userInfoBll, userID and token must be set before onRefresh, because the request reads them.
     */
    private void getData() {
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
        loadingv.show();
        onRefresh();
    }


    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    /**
     * Turns load-more back on, which a short or empty page switched off, so a refresh can page
     * again.
     */
    @Override
    public void onRefresh() {
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    /**
     * Example: PAGE goes from 1 to 2; if that request fails, MyHandler sets it back to 1.
     */
    @Override
    public void onLoadMore() {
        PAGE += 1;
        onRequestData(PAGE);
    }

    @Override
    public void onReload() {

    }

    /**
     * For request code 0, any result other than RESULT_OK closes this screen with onBackPressed.
     * Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Login stored a new token, so it is re-read before reloading.
                if (resultCode == RESULT_OK) {
                    token = app.getStringValue("access_token");
                    onRefresh();
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

}
