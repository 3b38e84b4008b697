/*
 * Maps the reply of a truck lookup by plate number, binding the single object under message; the
 * getter returns null if it is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.FindBindTruckByNumEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 根据车牌号查询车辆返回实体层
 */
public class RpGetFindBindTruckByNumEntity {
    @JsonProperty("message")
    private FindBindTruckByNumEntity findBindTruckByNumEntity;

    public FindBindTruckByNumEntity getFindBindTruckByNumEntity() {
        return findBindTruckByNumEntity;
    }
}
