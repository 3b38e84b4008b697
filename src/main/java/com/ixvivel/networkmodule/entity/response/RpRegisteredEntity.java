/*
 * Maps the registration reply, where message is a plain string rather than an object; status stays
 * 0 if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 注册返回实体层
 */
public class RpRegisteredEntity {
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
