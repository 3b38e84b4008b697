/*
 * Maps one vehicle queried for violations: its identifiers as text plus per-vehicle totals
 * supplied by the server.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 违章查询的车辆
 */
public class ViolationTruckListItemEntity {
    @JsonProperty("car_num")
    private String carNum;
    /**
     * An int code from the server; nothing here resolves its meaning.
     */
    @JsonProperty("car_num_type")
    private int carNumType;
    @JsonProperty("engine_num")
    private String engineNum;
    @JsonProperty("frame_num")
    private String frameNum;
    /**
     * The totals are read as given, not summed from ViolationRecordListEntity items, so an absent
     * key simply reads as 0.
     */
    @JsonProperty("total_count")
    private int totalCount;
    @JsonProperty("total_score")
    private int totalScore;
    @JsonProperty("total_price")
    private int totalPrice;

    public String getCarNum() {
        return carNum;
    }

    public int getCarNumType() {
        return carNumType;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getFrameNum() {
        return frameNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getTotalPrice() {
        return totalPrice;
    }
}
