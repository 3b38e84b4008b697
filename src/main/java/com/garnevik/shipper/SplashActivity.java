/*
 * Shows the splash layout, requests the province, city and area lists, and opens MainActivity one
 * second later without waiting for the replies. Each request has its own callback, which wraps the
 * reply in a Message with a code for that list and outcome and sends it to MyHandler. MyHandler
 * stores each successful list in MyPreference, flattening the grouped province reply first.
 * Failure messages are sent too, but nothing handles them. The three requests and the timer all
 * run independently, so the lists may be saved before or after MainActivity starts, in any order.
 */
package com.garnevik.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.impl.BuyCarBll;
import com.ixvivel.networkmodule.bll.interfaces.IBuyCarBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceinfoListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAreaListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetProvinceListEntity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.locationservice.LocationService;
import com.garnevik.shipper.util.MyPreference;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Used only for the delayed start of MainActivity; the request replies go through the separate
     * MyHandler below.
     */
    private Handler mHandler = new Handler();
    /**
     * finish() removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    Runnable openMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };
    /**
     * Each OK code has a FAIL code one above it (0/1, 10/11, 20/21); handleMessage matches only
     * the OK codes.
     */
    private static final int MSG_GET_PROVINCE_LIST_OK = 0;
    private static final int MSG_GET_PROVINCE_LIST_FAIL = 1;
    private static final int MSG_GET_CITY_LIST_OK = 10;
    private static final int MSG_GET_CITY_LIST_FAIL = 11;
    private static final int MSG_GET_AREA_LIST_OK = 20;
    private static final int MSG_GET_AREA_LIST_FAIL = 21;
    private IBuyCarBll buyCarBll;
    private AppApplication app;

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that creates it, so
     * the preference writes in handleMessage run there rather than in the network callback.
     */
    private MyHandler handler = new MyHandler();
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_splash);
        // The shared queue comes from a static field of AppApplication and must already be set
        // before BuyCarBll is built on it.
        RequestQueue requestQueue = AppApplication.requestQueue;
        buyCarBll = new BuyCarBll(requestQueue);
        this.app = (AppApplication) getApplication();
        // The requests go out before the timer is set; neither step waits for the other.
        getRegionLists();
        mHandler.postDelayed(openMain, 1000);
    }

    /**
     * Routes each reply message by its code and saves the payload to MyPreference.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_PROVINCE_LIST_OK:
                    // The province reply is grouped, as a list of groups each holding provinces;
                    // e.g. groups of 3 and 2 provinces become one list of 5, kept in group order.
                    RpGetProvinceListEntity provinceListEntity = (RpGetProvinceListEntity) msg.obj;
                    // Holds the grouped list from the latest province reply; only the flattened
                    // list is saved.
                    provinceListItemPrefixInfoEntities = provinceListEntity.getProvinceinfoListEntities();
                    List<ProvinceInfoEntity> listPro = new ArrayList<>();
                    for (ProvinceinfoListEntity processinfo : provinceListItemPrefixInfoEntities) {
                        for (ProvinceInfoEntity provinceInfoEntity : processinfo.getProvinceInfoEntities()) {
                            listPro.add(provinceInfoEntity);
                        }
                    }
                    MyPreference.getInstance(getApplication()).setProvince(listPro);
                    break;
                case MSG_GET_CITY_LIST_OK:
                    RpGetCityListEntity cityListEntity = (RpGetCityListEntity) msg.obj;
                    List<CityInfoEntity> cityInfoEntities = cityListEntity.getCityInfoEntities();
                    MyPreference.getInstance(getApplication()).setCity(cityInfoEntities);
                    break;
                case MSG_GET_AREA_LIST_OK:
                    RpGetAreaListEntity areaListEntity = (RpGetAreaListEntity) msg.obj;
                    List<AreaInfoEntity> areaInfoEntities = areaListEntity.getAreaInfoEntities();
                    MyPreference.getInstance(getApplication()).setArea(areaInfoEntities);
                    break;
                // The FAIL codes land here, so a failed request leaves the stored list as it was.
                default:
                    break;
            }
        }
    }

    private List<ProvinceinfoListEntity> provinceListItemPrefixInfoEntities = new ArrayList<>();
    /**
     * The three callbacks differ only in the reply type they cast to and the message codes they
     * use.
     */
    private CallBackListener mGetProvinceListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            RpGetProvinceListEntity provinceListEntity = (RpGetProvinceListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PROVINCE_LIST_OK;
            msg.obj = provinceListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_PROVINCE_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    private CallBackListener mGetCityListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            RpGetCityListEntity cityListEntity = (RpGetCityListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CITY_LIST_OK;
            msg.obj = cityListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CITY_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    private CallBackListener mGetAreaListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            RpGetAreaListEntity areaListEntity = (RpGetAreaListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_AREA_LIST_OK;
            msg.obj = areaListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_AREA_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Calls are made back to back without waiting; replies may arrive in any order and each is
     * saved on its own.
     */
    private void getRegionLists() {
        buyCarBll.getProvinceList(mGetProvinceListCallBackListener);
        buyCarBll.getCityListAll(mGetCityListCallBackListener);
        buyCarBll.getAreaListAll(mGetAreaListCallBackListener);
    }

}
