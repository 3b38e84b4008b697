package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 请求失败时的返回，如 {"error":"invalid_token"}
 */
public class FailedEntity {
    @JsonProperty("error")
    private String error;

    public String getError() {
        return error;
    }
}
