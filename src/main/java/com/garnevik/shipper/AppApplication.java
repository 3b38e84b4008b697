/*
 * Sets up process-wide services once at startup and hands them out through static fields and a
 * static instance: a Volley request queue, a location service, a configured image loader, and a
 * private preferences file named "shipper" that is read and written only as strings. Screens read
 * AppApplication.requestQueue and call getStringValue or setStringValue, so these rely on onCreate
 * having run, which the platform does before any activity is created.
 */
package com.garnevik.shipper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garnevik.shipper.locationservice.LocationService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * desc : 应用入口：网络请求队列、定位服务、图片加载和本地参数（SharedPreferences）
 */
public class AppApplication extends Application {

    /** 调试日志开关 */
    public static final boolean DEBUG = false;
    /** 客户端版本名，启动时从包信息读取 */
    public static String CLIENT_VERSION = "1.0";
    /** 全局网络请求队列 */
    public static RequestQueue requestQueue;
    /** 全局定位服务 */
    public static LocationService locationService;

    private static AppApplication instance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened before the other setup steps so the string getter and setter work for every
        // component created after startup.
        preferences = getSharedPreferences("shipper", Context.MODE_PRIVATE);
        try {
            // If the package lookup fails, the exception is printed and CLIENT_VERSION keeps its
            // default of "1.0".
            CLIENT_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(this);
        locationService = new LocationService(getApplicationContext());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader is a singleton, so this one init lets adapters call
        // ImageLoader.getInstance().displayImage without their own setup, with memory and disk
        // caching on by default.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
    }

    /** 当前应用实例 */
    public static AppApplication getInstance() {
        return instance;
    }

    /** 读取参数，未设置时为"" */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    /** 保存参数 */
    public void setStringValue(String key, String value) {
        // commit writes the file synchronously on the calling thread, so the value is persisted
        // before this method returns.
        preferences.edit().putString(key, value).commit();
    }
}
