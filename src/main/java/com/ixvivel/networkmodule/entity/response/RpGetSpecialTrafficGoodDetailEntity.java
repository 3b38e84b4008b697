/*
 * Maps a special-line goods detail reply; the object under message binds to a GoodsInfoEntity, the
 * same type the order list uses.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 专线货源详情返回实体层
 */
public class RpGetSpecialTrafficGoodDetailEntity {
    @JsonProperty("message")
    private GoodsInfoEntity specialTrafficGoodDetailEntity;

    public GoodsInfoEntity getSpecialTrafficGoodDetailEntity() {
        return specialTrafficGoodDetailEntity;
    }
}
