/*
 * Request body naming one frequent route by its int ID.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 删除常跑路线
 */

public class RqDeleteOftenRouteEntity {
    @JsonProperty("id")
    private int id;//常跑路线ID

    public RqDeleteOftenRouteEntity(int id) {
        this.id = id;
    }
}
