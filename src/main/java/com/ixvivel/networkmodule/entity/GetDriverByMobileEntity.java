package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 按手机号查到的司机信息
 */
public class GetDriverByMobileEntity {
    @JsonProperty("userInfo")
    private UserinfoEntity userInfo;
    @JsonProperty("carInfo")
    private CarSourceCarInfoEntity carInfo;
    @JsonProperty("address")
    private String address;
    @JsonProperty("entry_date")
    private String entry_date;

    public UserinfoEntity getUserInfo() {
        return userInfo;
    }

    public CarSourceCarInfoEntity getCarInfo() {
        return carInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getEntry_date() {
        return entry_date;
    }
}
