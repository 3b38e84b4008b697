/*
 * Shows the waybill-management menu with two entries. The first opens the concrete-order list
 * directly. The second fetches the user's frequent routes with the stored token and user id, then
 * opens the route-list page with the result. The network callbacks post to a Handler, which stops
 * the progress indicator and either starts that page or deals with the error. An "invalid_token"
 * failure starts login with request code 0, and a successful login fetches the routes again with
 * the refreshed credentials.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.OftenRouteEntity;
import com.ixvivel.networkmodule.entity.response.RpGetOftenRouteList;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 运单管理菜单页面
 */
public class TrafficManagerMenuActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener, View.OnClickListener {
    private NavigationTitleView navigation_title;
    private AppApplication app;
    private IUserInfoBll userInfoBll;
    /**
     * Read once in initData. userID and token are refreshed together only after a successful
     * re-login.
     */
    private String userID = "";
    private String token = "";

    private static final int MSG_GET_MY_OFTEN_ROUTE_LIST_OK = 0;
    private static final int MSG_GET_MY_OFTEN_ROUTE_LIST_FAIL = 1;

    /**
     * Created while the activity is constructed, so it is bound to the main looper. The route-list
     * page is therefore started on the UI thread, whatever thread the callbacks use.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Both methods cast the entity and post it as a Message, and they touch no views.
     */
    private CallBackListener mGetMyOftenRouteListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetOftenRouteList oftenRouteList = (RpGetOftenRouteList) entity;
            Message msg = new Message();
            msg.what = MSG_GET_MY_OFTEN_ROUTE_LIST_OK;
            msg.obj = oftenRouteList;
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
     * 获取常跑路线接口
     */
    private void getMyOftenRouteList(String token, String user_id) {
        // The progress indicator is switched off in both branches of MyHandler.
        navigation_title.showProgress(true);
        userInfoBll.getMyOftenRoute(token, user_id, mGetMyOftenRouteListCallBackListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_manager_menu);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("运单管理页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("运单管理页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("运单管理");
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        findViewById(R.id.llConcreteOrder).setOnClickListener(this);
        findViewById(R.id.llOftenRoute).setOnClickListener(this);
    }

    /**
     * No request is made here. The routes are fetched only when the frequent-routes entry is
     * tapped.
     */
    private void initData() {
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llConcreteOrder:
                Intent intent = new Intent(this, ConcreteOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.llOftenRoute:
                // Each tap sends a new request with the credentials stored at that moment. The
                // route page opens only when a reply succeeds.
                getMyOftenRouteList(token, userID);
                break;
        }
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
        switch (requestCode) {
            // 重新登录后使用新的token再次获取常跑路线
            case 0:
                // A cancelled login does nothing, and the user can tap the entry again.
                if (resultCode == RESULT_OK) {
                    userID = app.getStringValue("user_id");
                    token = app.getStringValue("access_token");
                    getMyOftenRouteList(token, userID);
                }
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_MY_OFTEN_ROUTE_LIST_OK:
                    navigation_title.showProgress(false);
                    RpGetOftenRouteList oftenRouteList = (RpGetOftenRouteList) msg.obj;
                    // MyOftenRouteListActivity reads the list from the extra "route_list".
                    ArrayList<OftenRouteEntity> route_list = new ArrayList<OftenRouteEntity>(oftenRouteList.getOftenRouteEntities());
                    Intent intent = new Intent(TrafficManagerMenuActivity.this, MyOftenRouteListActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("route_list", route_list);
                    intent.putExtras(bd);
                    startActivity(intent);
                    break;
                case MSG_GET_MY_OFTEN_ROUTE_LIST_FAIL:
                    navigation_title.showProgress(false);
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // Only the exact text "invalid_token" starts login. Any other error text is
                    // shown as a toast, and the menu stays open.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(TrafficManagerMenuActivity.this, "获取常跑路线失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intentLogin = new Intent(TrafficManagerMenuActivity.this, LoginActivity.class);
                        startActivityForResult(intentLogin, 0);
                    } else {
                        Toast.makeText(TrafficManagerMenuActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
