/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): only
 * the options the app's LocationService sets.
 */
package com.baidu.location;

public class LocationClientOption {

    String coorType = "gcj02";
    boolean isNeedAddress;

    /** 坐标系（本替身不做换算，按设备坐标给出） */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 是否需要省、市地址 */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
