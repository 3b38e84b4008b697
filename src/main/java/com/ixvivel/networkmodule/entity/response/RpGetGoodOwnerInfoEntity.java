/*
 * Maps a goods owner detail reply, binding the object under message to a GoodOwnerInfoEntity, or
 * leaving null when the key is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GoodOwnerInfoEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 货主详情返回实体层
 */
public class RpGetGoodOwnerInfoEntity {
    @JsonProperty("message")
    private GoodOwnerInfoEntity goodOwnerInfoEntity;

    public GoodOwnerInfoEntity getGoodOwnerInfoEntity() {
        return goodOwnerInfoEntity;
    }
}
