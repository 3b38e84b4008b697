/*
 * Maps the truck overview parameter reply: the array under message becomes a list of
 * TruckinfoParamTopEntitiy, which the getter returns as is, null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.TruckinfoParamTopEntitiy;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆概览参数返回实体层
 */
public class RpGetTruckOverviewEntity {
    @JsonProperty("message")
    private List<TruckinfoParamTopEntitiy> truckinfoParamTopEntities;

    public List<TruckinfoParamTopEntitiy> getTruckinfoParamTopEntities() {
        return truckinfoParamTopEntities;
    }
}
