/*
 * Request body naming one bound vehicle by its int ID.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 删除绑定车辆
 */

public class RqDeleteCarEntitiy {
    @JsonProperty("id")
    private int id;//绑定车辆ID

    public RqDeleteCarEntitiy(int id) {
        this.id = id;
    }
}
