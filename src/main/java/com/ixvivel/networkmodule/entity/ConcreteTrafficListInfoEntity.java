package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 货主的混凝土历史货单
 */
public class ConcreteTrafficListInfoEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("address")
    private String address;
    @JsonProperty("mixer_num")
    private int mixerNums;
    @JsonProperty("pump_num")
    private int pumpNums;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("entry_date")
    private String entryDate;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public int getMixerNums() {
        return mixerNums;
    }

    public int getPumpNums() {
        return pumpNums;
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
