/*
 * Maps a fee calculation reply; Jackson fills the private field from the object under the JSON key
 * message, leaving null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CalFeeEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 金融费率计算返回实体层
 */
public class RpGetCalFeeEntity {
    @JsonProperty("message")
    private CalFeeEntity calFeeEntity;

    public CalFeeEntity getCalFeeEntity() {
        return calFeeEntity;
    }
}
