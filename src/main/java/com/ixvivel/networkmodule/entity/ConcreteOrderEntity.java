package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 混凝土运输订单
 */
public class ConcreteOrderEntity {
    @JsonProperty("address")
    private String addr;
    @JsonProperty("mixer_num")
    private int mixerNum;
    @JsonProperty("pump_num")
    private int pumpNum;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("entry_date")
    private String entryDate;

    public String getAddr() {
        return addr;
    }

    public int getMixerNum() {
        return mixerNum;
    }

    public int getPumpNum() {
        return pumpNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEntryDate() {
        return entryDate;
    }
}
