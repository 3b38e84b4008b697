/*
 * Maps the Alipay order reply: the status int and the order information string, which getMessage
 * returns unchanged.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 支付宝订单返回实体层，message为订单信息串
 */
public class RpGetAlipayOrderEntity {
    @JsonProperty("status")
    private int status;
    @JsonProperty("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
