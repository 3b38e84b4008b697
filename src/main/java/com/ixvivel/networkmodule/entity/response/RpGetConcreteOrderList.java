/*
 * Maps the concrete order list reply: Jackson fills the private list from the array under message,
 * with no setter, and leaves null if it is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ConcreteOrderEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 混凝土运输订单列表返回实体层
 */
public class RpGetConcreteOrderList {
    @JsonProperty("message")
    private List<ConcreteOrderEntity> concreteOrderEntities;

    public List<ConcreteOrderEntity> getConcreteOrderEntities() {
        return concreteOrderEntities;
    }
}
