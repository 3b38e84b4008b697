/*
 * Edits the user's home address: a region picked through SelectCityActivity plus a free-text
 * detail line, saved to the server and then returned to the caller. The caller passes the current
 * profile request entity, the display strings, the user id and the token in the intent extras, and
 * initData loads them together with the region ids. The title bar's save button sends the update,
 * and the callback posts to MyHandler. A status of 10000 returns the new strings with RESULT_OK
 * and closes the screen. An invalid_token failure opens LoginActivity with request code 0, and a
 * successful login resends the update.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserinfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改用户住址页面
 */
public class ModUserAddrActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener{
    private NavigationTitleView navigation_title;
    private AppApplication app;
    private IUserInfoBll userInfoBll;
    /**
     * Replaced in initData by the entity the caller passed, so fields this screen never sets are
     * sent back unchanged with each update.
     */
    private RqUpdateUserinfoEntity updateUserinfoEntity = new RqUpdateUserinfoEntity();
    private LinearLayout llAddrBig, llAddrDetail;
    private TextView tvAddrBig;
    private EditText etAddrDetail;
    /**
     * mAddrBig is the display text of the chosen region and must be non-empty before saving;
     * mAddrDetail is the detail line as last submitted.
     */
    private String mAddrBig = "", mAddrDetail = "";
    /**
     * Taken from the intent extras, and refreshed from the application's stored values after a
     * login.
     */
    private String userID = "", token = "";
    private static final int MSG_UPDATE_USER_ADDR_OK = 0;
    private static final int MSG_UPDATE_USER_ADDR_FAIL = 1;
    private MyHandler handler = new MyHandler();
    /**
     * These start as the handed-in profile's ids and change when a region result arrives in
     * onActivityResult.
     */
    private int provinceID, cityID, zoneID;
    /**
     * Forwards the update result to MyHandler as the success or failure message, with the entity
     * attached.
     */
    private CallBackListener mUpdateUserAddrCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            SuccessfulEntity successfulEntity = (SuccessfulEntity) entity;
            Message msg = new Message();
            msg.what = MSG_UPDATE_USER_ADDR_OK;
            msg.obj = successfulEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_UPDATE_USER_ADDR_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Writes only the user id, the three region ids and the detail text into the shared request
     * entity, then sends it; the display string mAddrBig is never sent.
     */
    private void updateUserAddr(String token, String user_id, int province_id, int city_id, int zone_id, String area) {
        updateUserinfoEntity.setUserID(user_id);
        updateUserinfoEntity.setProvinceID(province_id);
        updateUserinfoEntity.setCityID(city_id);
        updateUserinfoEntity.setZoneID(zone_id);
        updateUserinfoEntity.setArea(area);
        userInfoBll.updateUserinfo(token, updateUserinfoEntity, mUpdateUserAddrCallBackListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_addr);
        initView();
        // Must run after initView, because it writes the passed-in strings into the views found
        // there. Without extras, the ids stay 0 and the strings stay empty, so pressing save shows
        // the select-region prompt.
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics calls in onResume and onPause pair
        // up.
        MobclickAgent.onPageStart("修改用户住址页面");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改用户住址页面");
        MobclickAgent.onPause(this);
    }
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams("保存", 0, 45);
        navigation_title.setTitle("居住地");
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.registerNavigationTitleListener(this);

        llAddrBig = (LinearLayout) findViewById(R.id.llAddrBig);
        tvAddrBig = (TextView) findViewById(R.id.tvAddrBig);
        etAddrDetail = (EditText) findViewById(R.id.etAddrDetail);

        llAddrBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id doubles as the request code, which onActivityResult matches on.
                startActivityForResult(new Intent(ModUserAddrActivity.this, SelectCityActivity.class), R.id.llAddrBig);
            }
        });
    }

    private void initData() {
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            updateUserinfoEntity = (RqUpdateUserinfoEntity) bd.getSerializable("reqeust_entity");
            provinceID = updateUserinfoEntity.getProvinceID();
            cityID = updateUserinfoEntity.getCityID();
            zoneID = updateUserinfoEntity.getZoneID();
            mAddrBig = bd.getString("update_addr_big");
            mAddrDetail = bd.getString("update_addr_detail");
            userID = bd.getString("user_id");
            token = bd.getString("token");
            tvAddrBig.setText(mAddrBig);
            etAddrDetail.setText(mAddrDetail);
        }
    }
    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }
    @Override
    public void OnTitleRightButtonClick() {
        // Saving needs a region that was chosen or passed in; the detail line may be empty.
        if (StringUtils.isNotEmpty(mAddrBig)) {
            mAddrDetail = etAddrDetail.getText().toString().trim();
            updateUserAddr(token, userID, provinceID, cityID, zoneID, mAddrDetail);
        } else {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: // 登录返回
                if (resultCode == RESULT_OK) {
                    userID = app.getStringValue("user_id");
                    token = app.getStringValue("access_token");
                    // Resends with mAddrDetail as captured at the last save, not the current
                    // contents of the text field.
                    updateUserAddr(token, userID, provinceID, cityID, zoneID, mAddrDetail);
                }
                break;
            case R.id.llAddrBig: // 所在的地区
                if (resultCode == RESULT_OK) {
                    Bundle bd = data.getExtras();
                    if (bd != null) {
                        // getInt returns 0 for a missing key, so an absent id is sent as 0.
                        provinceID = bd.getInt("province_id");
                        String province_name = bd.getString("province_name");
                        cityID = bd.getInt("city_id");
                        String city_name = bd.getString("city_name");
                        zoneID = bd.getInt("area_id");
                        String area_name = bd.getString("area_name");
                        // The names are joined with no separator, and this string is what the
                        // caller gets back as update_addr_big.
                        mAddrBig = province_name + city_name + area_name;
                        tvAddrBig.setText(mAddrBig);
                    }
                }
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_USER_ADDR_OK:
                    SuccessfulEntity successfulEntity = (SuccessfulEntity) msg.obj;
                    int status = successfulEntity.getStatus();
                    // Only status 10000 counts as saved; any other status shows the server message
                    // and keeps the screen open for another try.
                    if (status == 10000) {
                        // 更新成功
                        Intent intent = new Intent();
                        Bundle bd = new Bundle();
                        bd.putString("update_addr_big", mAddrBig);
                        bd.putString("update_addr_detail", mAddrDetail);
                        intent.putExtras(bd);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(ModUserAddrActivity.this, successfulEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_UPDATE_USER_ADDR_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(ModUserAddrActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // The error text is shown in every case; only invalid_token also opens
                    // LoginActivity with request code 0, and a successful login there resends the
                    // update.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(ModUserAddrActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }
}
