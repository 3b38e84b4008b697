/*
 * Maps the frequent route list reply; each element of the message array binds to an
 * OftenRouteEntity, and an absent message leaves null.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.OftenRouteEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 常跑路线列表返回实体层
 */
public class RpGetOftenRouteList {
    @JsonProperty("message")
    private List<OftenRouteEntity> oftenRouteEntities;

    public List<OftenRouteEntity> getOftenRouteEntities() {
        return oftenRouteEntities;
    }
}
