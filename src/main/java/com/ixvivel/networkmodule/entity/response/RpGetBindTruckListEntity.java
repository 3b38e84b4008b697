/*
 * Reads the message array into BindTruckInfoEntity items in reply order; if message is absent, the
 * getter returns null instead of an empty list.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 我的绑定车辆列表返回实体层
 */
public class RpGetBindTruckListEntity {
    @JsonProperty("message")
    private List<BindTruckInfoEntity> bindTruckInfoEntities;

    public List<BindTruckInfoEntity> getBindTruckInfoEntities() {
        return bindTruckInfoEntities;
    }
}
