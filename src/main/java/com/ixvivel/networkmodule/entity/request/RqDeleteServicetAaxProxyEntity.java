/*
 * Request body with a single String id, the same shape as RqDeleteServiceGongshangEntity.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 取消财税代理/删除发票抬头
 */

public class RqDeleteServicetAaxProxyEntity {
    @JsonProperty("id")
    private String id;//记录ID

    public RqDeleteServicetAaxProxyEntity(String id) {
        this.id = id;
    }
}
