/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one fix with
 * its province and city, as the app's listeners read it.
 */
package com.baidu.location;

public class BDLocation {

    /** 定位服务器错误 */
    public static final int TypeServerError = 167;
    /** 设备缓存的位置（本替身唯一给出的类型） */
    static final int TypeCacheLocation = 65;

    int locType = TypeCacheLocation;
    String province;
    String city;

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
