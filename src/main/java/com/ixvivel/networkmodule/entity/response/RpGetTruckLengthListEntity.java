/*
 * Maps the truck length list reply; each element of the message array binds to a
 * TruckLengthInfoEntitiy, and the list is null when message is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.TruckLengthInfoEntitiy;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车长列表返回实体层
 */
public class RpGetTruckLengthListEntity {
    @JsonProperty("message")
    private List<TruckLengthInfoEntitiy> truckLengthInfoEntities;

    public List<TruckLengthInfoEntitiy> getTruckLengthInfoEntities() {
        return truckLengthInfoEntities;
    }
}
