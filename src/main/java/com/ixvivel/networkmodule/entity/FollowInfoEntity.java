package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 关注的司机
 */
public class FollowInfoEntity {
    @JsonProperty("id")
    private String id;
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("username")
    private String username;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("carInfo")
    private CarSourceCarInfoEntity carInfo;
    @JsonProperty("userPos")
    private UserPositon userPos;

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

    public CarSourceCarInfoEntity getCarInfo() {
        return carInfo;
    }

    public UserPositon getUserPos() {
        return userPos;
    }
}
