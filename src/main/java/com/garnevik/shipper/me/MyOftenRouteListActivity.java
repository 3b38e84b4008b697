/*
 * Shows the user's frequent routes in a list. A long press deletes a route after a confirm dialog,
 * and the title bar's right button opens a screen for adding routes. The first list comes as a
 * serializable extra in the launching intent, and later lists are fetched through userInfoBll.
 * Both network calls report through CallBackListener objects that wrap the result in a Message for
 * MyHandler, which updates the views or shows the error. When a call fails with invalid_token, the
 * login screen is started with a request code, and onActivityResult uses that code to repeat the
 * failed call with the stored token.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.OftenRouteEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteOftenRouteEntity;
import com.ixvivel.networkmodule.entity.response.RpGetOftenRouteList;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.MyOftenRouteListAdapter;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 长按删除这条记录，提示是否删除，确定后执行删除操作
 */

public class MyOftenRouteListActivity extends Activity implements  NavigationTitleView.NavigationTitleViewListener, AdapterView.OnItemLongClickListener {
    /**
     * Replaced by a new instance whenever a new list arrives, never refilled in place.
     */
    private MyOftenRouteListAdapter adapter;

    private NavigationTitleView navigation_title;

    private ListView lvOftenRoute;

    private String token  = "";
    private String user_id = "";
    private AppApplication app;
    private IUserInfoBll userInfoBll;

    /**
     * Backing list of the current adapter; ListView positions index into it, so it is always
     * replaced together with the adapter.
     */
    private List<OftenRouteEntity> oftenRouteEntities = new ArrayList<OftenRouteEntity>();

    /**
     * Message codes that MyHandler switches on, one for each outcome of the two network calls.
     */
    private static final int MSG_GET_MY_OFTEN_ROUTE_LIST_OK = 0;
    private static final int MSG_GET_MY_OFTEN_ROUTE_LIST_FAIL = 1;
    private static final int MSG_DELETE_OFTEN_ROUTE_LIST_OK = 2;
    private static final int MSG_DELETE_OFTEN_ROUTE_LIST_FAIL = 3;

    /**
     * Set on each long press and read later by the dialog's confirm button and by the retry after
     * re-login (request code 2), so it holds the route chosen last.
     */
    private int route_id;//常用路线的id

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its handleMessage may touch views.
     */
    private MyHandler handler = new MyHandler();

    /**接口回调*/
    private CallBackListener mGetMyOftenRouteListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            // The cast assumes getMyOftenRoute delivers an RpGetOftenRouteList; it is handed to
            // the handler unchanged.
            RpGetOftenRouteList oftenRouteList = (RpGetOftenRouteList) entity;
            Message msg = new Message();
            msg.what = MSG_GET_MY_OFTEN_ROUTE_LIST_OK;
            msg.obj = oftenRouteList;

            // Posting instead of updating views here keeps the UI work on the handler's thread,
            // whatever thread runs the callback.
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_MY_OFTEN_ROUTE_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 删除常跑路线接口回调
     */
    private CallBackListener mDeleteOftenRouteListCallBackListener = new CallBackListener(){
        @Override
        public <T> void requestSuccess(T entity) {
            // A successful delete carries no payload; the handler only refetches the list.
            Message msg = new Message();
            msg.what = MSG_DELETE_OFTEN_ROUTE_LIST_OK;

            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_DELETE_OFTEN_ROUTE_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 获取常跑路线接口
     */
    private void getMyOftenRouteList(String token, String user_id){
        // Asynchronous; the result arrives later in mGetMyOftenRouteListCallBackListener.
        userInfoBll.getMyOftenRoute(token, user_id, mGetMyOftenRouteListCallBackListener);
    }

    /**
     * 删除常跑路线
     *
     * */
    private void deleteOftenRoute(String token, int route_id){
        // Only the route id goes in the request body; the token is passed separately.
        RqDeleteOftenRouteEntity entity = new RqDeleteOftenRouteEntity(route_id);
        userInfoBll.deleteOftenRoute(token, entity, mDeleteOftenRouteListCallBackListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which uses lvOftenRoute.
        setContentView(R.layout.activity_my_often_route_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name for umeng analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("我的常跑路线列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的常跑路线列表页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        // Text only, with no icon (0); its click opens AddOftenRouteActivity.
        navigation_title.setRightButtonParams("增加", 0, 45);
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.setTitle("常跑路线");
        navigation_title.registerNavigationTitleListener(this);

        lvOftenRoute = (ListView) findViewById(R.id.lvOftenRoute);
        lvOftenRoute.setOnItemLongClickListener(this);
    }

    private void initData() {
        app = (AppApplication) getApplication();
        this.userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        token = app.getStringValue("access_token");
        user_id = app.getStringValue("user_id");

        // Without extras no adapter is set, and the list stays empty until a fetch completes.
        Bundle bd = this.getIntent().getExtras();

        if (bd != null) {
            // The cast assumes the caller put a List of OftenRouteEntity under "route_list".
            oftenRouteEntities = (List<OftenRouteEntity>) bd.getSerializable("route_list");

            adapter = new MyOftenRouteListAdapter(this, oftenRouteEntities);
            lvOftenRoute.setAdapter(adapter);
            lvOftenRoute.setDividerHeight(0);     	//在页面上取消ListView中每个条目之间的分割线
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        Intent intent = new Intent(this, AddOftenRouteActivity.class);
        // Request code 1: on RESULT_OK onActivityResult refetches so the added route appears.
        this.startActivityForResult(intent,1);
    }

    //长按删除常跑路线
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position matches oftenRouteEntities because the list and the adapter are always set
        // together.
        OftenRouteEntity entity = oftenRouteEntities.get(position);
        String address = entity.getMsg();
        route_id = entity.getId();
        // The dialog only asks; the delete request is sent from the positive button.
        new AlertDialog.Builder(this)
         .setTitle("删除常跑路线")
         .setMessage("确定要删除 " + address + " 这条常跑路线吗？")
         .setPositiveButton("确定", new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
                 deleteOftenRoute(token, route_id);
                 // 点击“确定”后的操作
             }
         })
         .setNegativeButton("取消", new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int which) {
                 // 点击“取消”后不做任何操作
             }
         }).show();
        // Returning true consumes the long press so no ordinary item click follows.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 2 come from the login screen that MyHandler opens after invalid_token, and 1
        // from the add-route screen; the token is re-read each time because login may have stored
        // a new one.
        switch (requestCode) {
            case 0:
                if(resultCode==RESULT_OK){
                    token = app.getStringValue("access_token");
                    user_id = app.getStringValue("user_id");
                    getMyOftenRouteList(token, user_id);
                }
                break;
            case 1:
                if(resultCode==RESULT_OK){
                    token = app.getStringValue("access_token");
                    user_id = app.getStringValue("user_id");
                    getMyOftenRouteList(token, user_id);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    token = app.getStringValue("access_token");
                    // Resends the delete for the route_id remembered from the long press.
                    deleteOftenRoute(token, route_id);
                }
                break;
            default:
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_GET_MY_OFTEN_ROUTE_LIST_OK: {
                    RpGetOftenRouteList oftenRouteList = (RpGetOftenRouteList) msg.obj;

                    // List and adapter are replaced together so later long presses index the new
                    // data.
                    oftenRouteEntities = oftenRouteList.getOftenRouteEntities();
                    adapter = new MyOftenRouteListAdapter(MyOftenRouteListActivity.this, oftenRouteEntities);
                    lvOftenRoute.setAdapter(adapter);
                    lvOftenRoute.setDividerHeight(0);     	//在页面上取消ListView中每个条目之间的分割线

                    break;
                }
                case MSG_GET_MY_OFTEN_ROUTE_LIST_FAIL: {
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(MyOftenRouteListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // The error text is compared literally; any other error is only shown as a
                    // toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(MyOftenRouteListActivity.this, LoginActivity.class);
                        // Request code 0 makes onActivityResult refetch the list after a
                        // successful login.
                        startActivityForResult(intent, 0);
                    }
                    break;
                }
                case MSG_DELETE_OFTEN_ROUTE_LIST_OK:{
                    // Refetching after a delete makes the removed route disappear; the token and
                    // user id are re-read from app storage.
                    token = app.getStringValue("access_token");
                    user_id = app.getStringValue("user_id");
                    getMyOftenRouteList(token, user_id);
                    break;
                }
                case MSG_DELETE_OFTEN_ROUTE_LIST_FAIL:{
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(MyOftenRouteListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(MyOftenRouteListActivity.this, LoginActivity.class);
                        // Request code 2 makes onActivityResult resend the delete once login
                        // succeeds.
                        startActivityForResult(intent, 2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
