/*
 * Order placement body: an int order type and an int cargo info ID, plus the user's String ID,
 * with the two ints first in the constructor.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 下单
 */

public class RqShipperOrderEntity {
    @JsonProperty("order_type")
    private int order_type;
    @JsonProperty("info_id")
    private int info_id;//货源信息ID
    @JsonProperty("user_id")
    private String user_id;

    public RqShipperOrderEntity(int order_type, int info_id, String user_id) {
        this.order_type = order_type;
        this.info_id = info_id;
        this.user_id = user_id;
    }
}
