/*
 * Reads the count of trucks matching a filter from message, 0 if the key is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 按条件筛选的车辆数量返回实体层
 */
public class RpGetFilterTruckNumsEntity {
    @JsonProperty("message")
    private int truckNums;

    public int getTruckNums() {
        return truckNums;
    }
}
