/*
 * Maps a success reply's int status and text message; with no setters, only Jackson fills these
 * two annotated private fields.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 请求成功时的返回，如 {"status":10000,"message":"..."}
 */
public class SuccessfulEntity {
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
