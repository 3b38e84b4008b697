/*
 * Wraps one Baidu LocationClient that is created with the default options: BD09LL coordinates with
 * address lookup. Callers register listeners and then start and stop the client. setLocationOption
 * can switch to other options, such as the GCJ02 set from getOption, and stops a running client
 * first, so start must be called again to resume.
 */
package com.garnevik.shipper.locationservice;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * desc : 定位服务：包装LocationClient，提供默认定位参数和自定义定位参数
 */
public class LocationService {
    private LocationClient client;
    /**
     * Both option objects are built lazily and cached, so each getter returns the same instance
     * every time.
     */
    private LocationClientOption mOption, DIYoption;

    public LocationService(Context locationContext) {
        client = new LocationClient(locationContext);
        // The default options are applied at once, so a start without setLocationOption uses
        // BD09LL with address.
        client.setLocOption(getDefaultLocationClientOption());
    }

    /** 注册监听 */
    public boolean registerListener(BDLocationListener listener) {
        // Returns false for null, so the caller can tell that nothing was registered.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /** 注销监听 */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** 设置定位参数，定位中时先停止 */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped before the options change and is not restarted here.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /** 默认定位参数：百度经纬度坐标，需要地址 */
    public LocationClientOption getDefaultLocationClientOption() {
        // Because mOption is cached, edits a caller makes to the returned object carry into later
        // uses of the default options.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setCoorType(Utils.CoorType_BD09LL);
            mOption.setIsNeedAddress(true);
        }
        return mOption;
    }

    /** 自定义定位参数：国测局坐标，需要地址 */
    public LocationClientOption getOption() {
        if (DIYoption == null) {
            DIYoption = new LocationClientOption();
            DIYoption.setCoorType(Utils.CoorType_GCJ02);
            DIYoption.setIsNeedAddress(true);
        }
        return DIYoption;
    }

    public void start() {
        // A start while already running is skipped, so repeated calls are harmless.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }
}
