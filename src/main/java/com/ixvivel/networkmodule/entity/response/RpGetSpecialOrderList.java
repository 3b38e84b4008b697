/*
 * Maps the special-line order list reply; each element of the message array binds to a
 * GoodsInfoEntity, with a null list if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 专线运输订单列表返回实体层
 */
public class RpGetSpecialOrderList {
    @JsonProperty("message")
    private List<GoodsInfoEntity> goodsInfoEntities;

    public List<GoodsInfoEntity> getGoodsInfoEntities() {
        return goodsInfoEntities;
    }
}
