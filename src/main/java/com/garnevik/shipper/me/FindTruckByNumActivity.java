/*
 * Lets the user type a vehicle plate number, looks that vehicle up on the server, binds it to the
 * logged-in user and then opens TruckinfoActivity to complete the vehicle's details. A button
 * click validates the text and calls findCarByNum. The lookup callback posts to MyHandler, which
 * calls doJudgeBindValid to send the bind request. The bind callback posts back, and MyHandler
 * opens the details page with request code 1. An invalid_token failure sends the user to
 * LoginActivity with request code 0, and a successful login retries the lookup with a refreshed
 * token.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.FindBindTruckByNumEntity;
import com.ixvivel.networkmodule.entity.request.RqBindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFindBindTruckByNumEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定车辆页面
 */
public class FindTruckByNumActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener{

    private NavigationTitleView navigation_title = null;
    /**
     * Read from the application's stored access_token in initView, and read again after a
     * successful login, since that is where a rejected token gets replaced.
     */
    private String mToken = "";
    /**
     * Holds the last trimmed plate text the user submitted; onActivityResult reuses it to repeat
     * the lookup after logging in.
     */
    private String mCarNum = "";
    private AppApplication app;
    /**
     * Message codes for MyHandler: lookup success and failure, then bind success and failure. The
     * two failure codes share one branch there.
     */
    private static final int MSG_FIND_CAR_BY_NUM_OK = 0;
    private static final int MSG_FIND_CAR_BY_NUM_FAIL = 1;
    private static final int MSG_BIND_TRUCK_OK = 2;
    private static final int MSG_BIND_TRUCK_FAIL = 3;
    /**
     * Truck returned by the lookup, saved by doJudgeBindValid because the bind success message
     * carries no entity and MyHandler needs these fields to fill the details page.
     */
    private FindBindTruckByNumEntity mFoundTruck;
    private IUserInfoBll userInfoBll;
    /**
     * Created with the activity on the main thread, so the default constructor ties it to that
     * thread's looper; callbacks post to it so that toasts and activity starts happen on that
     * thread.
     */
    private MyHandler handler = new MyHandler();
    private EditText etCarNum;
    private Button btnNextStep;

    /**
     * Forwards the lookup result to MyHandler: the response entity as MSG_FIND_CAR_BY_NUM_OK, or
     * the FailedEntity as MSG_FIND_CAR_BY_NUM_FAIL.
     */
    private CallBackListener mFindCarByNumCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetFindBindTruckByNumEntity getFindBindTruckByNumEntity = (RpGetFindBindTruckByNumEntity) entity;
            Message msg = new Message();
            msg.what = MSG_FIND_CAR_BY_NUM_OK;
            msg.obj = getFindBindTruckByNumEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_FIND_CAR_BY_NUM_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    
    private void findCarByNum(String token, String car_num) {
        userInfoBll.findCarByNum(token, car_num, mFindCarByNumCallBackListener);
    }

    /**
     * 绑定查到的车辆，成功后打开车辆信息页面（请求码1）补全资料
     */
    private void doJudgeBindValid(FindBindTruckByNumEntity entity) {
        mFoundTruck = entity;
        // Built from the stored user_id and the looked-up truck's fields, and sent with the value
        // mToken holds at this moment.
        RqBindTruckInfoEntity requestEntity = new RqBindTruckInfoEntity(app.getStringValue("user_id"), entity.getCarNum(),
                entity.getCarNumType(), entity.getCompanyID(), entity.getCarType(), entity.getEngineNum(),
                entity.getFrameNum(), entity.getCarTypeValue(), entity.getInsuranceDate(), entity.getCheckinDate());
        userInfoBll.bindTruck(mToken, requestEntity, mBindTruckCallBackListener);
    }

    /**
     * Forwards the bind result to MyHandler; success sends no payload, and failure sends the
     * entity, which MyHandler casts to FailedEntity.
     */
    private CallBackListener mBindTruckCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_BIND_TRUCK_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            Message msg = new Message();
            msg.what = MSG_BIND_TRUCK_FAIL;
            msg.obj = entity;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_truck_by_num);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("输入车牌号绑定车辆页面");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("输入车牌号绑定车辆页面");
        MobclickAgent.onPause(this);
    }
    private void initView() {
        app = (AppApplication) getApplication();
        // The bll and the token are set here, before any click can start a request, because
        // findCarByNum and doJudgeBindValid both use them.
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);
        mToken = app.getStringValue("access_token");
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("绑定车辆");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        etCarNum = (EditText) findViewById(R.id.etCarNum);
        btnNextStep = (Button) findViewById(R.id.btnNextStep);

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces, so only spaces inside the plate make
                // isValid fail; text that is empty after trimming shows the enter-plate prompt
                // instead.
                mCarNum = etCarNum.getText().toString().trim();
                if (StringUtils.isNotEmpty(mCarNum)) {
                    if (isValid(mCarNum)) {
                        findCarByNum(mToken, mCarNum);
                    }else{
                        Toast.makeText(FindTruckByNumActivity.this, "请输入有效的车牌号，字母大写，不要有空格", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FindTruckByNumActivity.this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false if the text has a space or any lowercase letter, otherwise true; for example
     * "A12B" passes, while "a12B" and "A1 2B" fail. Characters with no case, such as digits, never
     * make it fail.
     */
    private boolean isValid(String car_num) {
        boolean result = true;

        if (car_num.contains(" ")) {
            result = false;
        }
        if (isLowerChar(car_num)) {
            result = false;
        }

        return result;
    }

    /**
     * Scans left to right and stops at the first character Character.isLowerCase accepts; an empty
     * string returns false.
     */
    private boolean isLowerChar(String car_num) {
        boolean result = false;
        for (int i = 0; i < car_num.length(); i++) {
            char ch = car_num.charAt(i);
            if (Character.isLowerCase(ch)) {
                result = true;
                break;
            }
        }
        return result;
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
        // Request code 0 is the login started by MyHandler on invalid_token; 1 is the details page
        // started after a successful bind.
        switch (requestCode) {
            case 0: // 登录
                if (resultCode == RESULT_OK) {
                    mToken = app.getStringValue("access_token");
                    // Retries the lookup, not the bind, even when the bind was what failed, so the
                    // whole lookup-then-bind chain runs again.
                    findCarByNum(mToken, mCarNum);
                }
                break;
            case 1:
                // Passes the details page's success back to this screen's caller and closes this
                // screen; any other result leaves the user here.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only the bind-success branch fills this bundle.
            Bundle bd = new Bundle();
            switch (msg.what) {
                case MSG_FIND_CAR_BY_NUM_OK:
                    RpGetFindBindTruckByNumEntity rpGetFindBindTruckByNumEntity = (RpGetFindBindTruckByNumEntity) msg.obj;
                    FindBindTruckByNumEntity findBindTruckByNumEntity = rpGetFindBindTruckByNumEntity.getFindBindTruckByNumEntity();
                    doJudgeBindValid(findBindTruckByNumEntity);
                    break;
                case MSG_BIND_TRUCK_OK:
                    // Copies the looked-up truck's fields into the entity that the details page
                    // receives as truck_info, alongside car_num.
                    BindTruckInfoEntity truck_info = new BindTruckInfoEntity();
                    truck_info.setId(mFoundTruck.getId());
                    truck_info.setCarNum(mFoundTruck.getCarNum());
                    truck_info.setCarNumType(mFoundTruck.getCarNumType());
                    truck_info.setCarType(mFoundTruck.getCarType());
                    truck_info.setCarTypeValue(mFoundTruck.getCarTypeValue());
                    truck_info.setEngineNum(mFoundTruck.getEngineNum());
                    truck_info.setFrameNum(mFoundTruck.getFrameNum());
                    truck_info.setCheckinDate(mFoundTruck.getCheckinDate());
                    truck_info.setInsuranceDate(mFoundTruck.getInsuranceDate());
                    bd.putSerializable("truck_info", truck_info);
                    bd.putString("car_num", mFoundTruck.getCarNum());
                    Intent intentInfo = new Intent(FindTruckByNumActivity.this, TruckinfoActivity.class);
                    intentInfo.putExtras(bd);
                    startActivityForResult(intentInfo, 1);
                    break;
                // Both failures share this path. The server error text is shown first;
                // invalid_token then adds a re-login prompt and opens LoginActivity with request
                // code 0, whose successful result retries the lookup.
                case MSG_BIND_TRUCK_FAIL:
                case MSG_FIND_CAR_BY_NUM_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(FindTruckByNumActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(FindTruckByNumActivity.this, "车牌号查询失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(FindTruckByNumActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(FindTruckByNumActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
