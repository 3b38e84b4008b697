/*
 * Lets the user pick an affiliated company from a server list and hands the choice back to the
 * calling screen as an activity result. On create it reads the stored access token and asks the
 * user-info layer for the list. Both network callbacks forward their entity to a Handler, which
 * updates the views and fills the shared list of companies. A tap on a row returns that company's
 * id and name and closes the page. An "invalid_token" failure opens the login page with request
 * code 0, and a successful login refetches with the new token.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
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
import com.ixvivel.networkmodule.entity.response.RpGetCompanyListEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.TextAdapter;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂靠公司列表页面，点击返回所选公司
 */
public class CompanyListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener, AdapterView.OnItemClickListener {
    private NavigationTitleView navigation_title;
    private ListView listview;
    private AppApplication app;
    private IUserInfoBll userInfoBll;
    private String token = "";
    /**
     * Rows of the latest successful response. The list is empty until the first reply arrives and
     * is then replaced, not merged. Row i of the ListView shows element i, because the names array
     * is built from this list in the same order.
     */
    private List<RpGetCompanyListEntity.CompanyInfoEntity> companyInfoEntities = new ArrayList<RpGetCompanyListEntity.CompanyInfoEntity>();

    private static final int MSG_GET_COMPANY_LIST_OK = 0;
    private static final int MSG_GET_COMPANY_LIST_FAIL = 1;

    /**
     * Built while the activity is constructed, so it is bound to the main looper. Whatever thread
     * the callbacks run on, the view work in handleMessage runs on the UI thread.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Both methods only cast the entity and post it as a Message. They touch no views, which keeps
     * every UI change inside MyHandler.
     */
    private CallBackListener mGetCompanyListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetCompanyListEntity companyListEntity = (RpGetCompanyListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_COMPANY_LIST_OK;
            msg.obj = companyListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_COMPANY_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 获取挂靠公司列表
     */
    private void getCompanyList(String token) {
        // The progress indicator is switched off in both the success and the failure branch of
        // MyHandler.
        navigation_title.showProgress(true);
        userInfoBll.getCompanyList(token, mGetCompanyListCallBackListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("挂靠公司列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("挂靠公司列表页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("挂靠公司");
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    private void initData() {
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        // The token is read once here. It is read again only after a successful re-login in
        // onActivityResult.
        token = app.getStringValue("access_token");
        getCompanyList(token);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TruckinfoActivity reads "company_id" and "company_name" back.
        RpGetCompanyListEntity.CompanyInfoEntity entity = companyInfoEntities.get(position);
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("company_id", entity.getCompanyID());
        bd.putString("company_name", entity.getCompanyName());
        intent.putExtras(bd);
        // RESULT_OK carries the bundle back to the caller, and finish() returns to it at once.
        setResult(RESULT_OK, intent);
        finish();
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
            // 重新登录后使用新的token再次获取列表
            case 0:
                // A cancelled login leaves the current list as it is and does not retry.
                if (resultCode == RESULT_OK) {
                    token = app.getStringValue("access_token");
                    getCompanyList(token);
                }
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_COMPANY_LIST_OK:
                    navigation_title.showProgress(false);
                    RpGetCompanyListEntity companyListEntity = (RpGetCompanyListEntity) msg.obj;
                    companyInfoEntities = companyListEntity.getCompanyInfoEntities();
                    // An empty reply still gets an adapter with zero rows below, so any rows shown
                    // before are cleared and the toast explains the blank list.
                    if (companyInfoEntities.size() == 0) {
                        Toast.makeText(CompanyListActivity.this, "没有数据", Toast.LENGTH_LONG).show();
                    }
                    String[] names = new String[companyInfoEntities.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = companyInfoEntities.get(i).getCompanyName();
                    }
                    listview.setAdapter(new TextAdapter(names, CompanyListActivity.this, 1));
                    break;
                case MSG_GET_COMPANY_LIST_FAIL:
                    navigation_title.showProgress(false);
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // Only the exact error text "invalid_token" sends the user to log in. Request
                    // code 0 is the one onActivityResult handles, and any other error text is
                    // shown as a toast.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(CompanyListActivity.this, "获取挂靠公司失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CompanyListActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(CompanyListActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
