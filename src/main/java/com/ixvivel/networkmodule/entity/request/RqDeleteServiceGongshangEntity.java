/*
 * Request body naming one Gongshang record; unlike the car and route IDs, this ID is a String.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 取消工商代理
 */

public class RqDeleteServiceGongshangEntity {
    @JsonProperty("id")
    private String id;//记录ID

    public RqDeleteServiceGongshangEntity(String id) {
        this.id = id;
    }
}
