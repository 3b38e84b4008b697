/*
 * Maps a concrete goods detail reply, binding the object under the JSON key message to the field;
 * an absent key gives null.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ConcreteGoodDetailEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 混凝土货源详情返回实体层
 */
public class RpGetConcreteGoodDetailEntity {
    @JsonProperty("message")
    private ConcreteGoodDetailEntity concreteGoodDetailEntity;

    public ConcreteGoodDetailEntity getConcreteGoodDetailEntity() {
        return concreteGoodDetailEntity;
    }
}
