/*
 * Request body sending one cargo listing to one driver; its keys goodsId and uid are camelCase,
 * unlike the snake_case keys of most bodies here.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 发给司机
 */

public class RqSendToDriverEntitiy {
    @JsonProperty("goodsId")
    private String goodsId;//货源ID
    @JsonProperty("uid")
    private String uid;//司机ID

    public RqSendToDriverEntitiy(String goodsId, String uid) {
        this.goodsId = goodsId;
        this.uid = uid;
    }
}
