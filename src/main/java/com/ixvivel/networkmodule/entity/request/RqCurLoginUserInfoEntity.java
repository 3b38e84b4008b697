/*
 * Request body that carries only the access token, sent under the access_token key.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取当前登录用户信息
 */

public class RqCurLoginUserInfoEntity {
    @JsonProperty("access_token")
    private String access_token;

    public RqCurLoginUserInfoEntity(String access_token) {
        this.access_token = access_token;
    }
}
