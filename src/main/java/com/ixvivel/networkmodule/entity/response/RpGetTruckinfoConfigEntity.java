/*
 * Maps the truck configuration parameter reply; each element of the message array binds to a
 * TruckinfoParamEntitiy, and a missing message leaves null.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.TruckinfoParamEntitiy;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆配置参数返回实体层
 */
public class RpGetTruckinfoConfigEntity {
    @JsonProperty("message")
    private List<TruckinfoParamEntitiy> truckinfoParamEntities;

    public List<TruckinfoParamEntitiy> getTruckinfoParamEntities() {
        return truckinfoParamEntities;
    }
}
