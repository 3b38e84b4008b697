package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 车源列表项
 */
public class CarInfoEntity {
    @JsonProperty("id")
    private String id;
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("username")
    private String username;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("origin_address")
    private String origin_address;
    @JsonProperty("dest_address")
    private String dest_address;
    @JsonProperty("truck_length")
    private String truck_length;
    @JsonProperty("car_type")
    private String car_type;
    @JsonProperty("car_load")
    private String car_load;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public String getDest_address() {
        return dest_address;
    }

    public String getTruck_length() {
        return truck_length;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCar_load() {
        return car_load;
    }
}
