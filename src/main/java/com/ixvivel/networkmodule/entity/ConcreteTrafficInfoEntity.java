package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 混凝土货源列表项
 */
public class ConcreteTrafficInfoEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("userid")
    private String goodOwnerID;
    @JsonProperty("logo")
    private String avatar;
    @JsonProperty("username")
    private String goodOwnerName;
    @JsonProperty("address")
    private String addr;
    @JsonProperty("mixer_num")
    private int mixerNum;
    @JsonProperty("pump_num")
    private int pumpNum;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;

    public int getId() {
        return id;
    }

    public String getGoodOwnerID() {
        return goodOwnerID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGoodOwnerName() {
        return goodOwnerName;
    }

    public String getAddr() {
        return addr;
    }

    public int getMixerNum() {
        return mixerNum;
    }

    public int getPumpNum() {
        return pumpNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
