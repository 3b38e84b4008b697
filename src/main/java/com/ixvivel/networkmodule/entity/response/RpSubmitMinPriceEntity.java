/*
 * Maps the reply to a floor-price inquiry: an int status and a plain string under message, 0 and
 * null when absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 提交询底价返回实体层
 */
public class RpSubmitMinPriceEntity {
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
