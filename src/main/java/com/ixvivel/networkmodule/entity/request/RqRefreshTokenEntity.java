/*
 * Token refresh body; nothing here fills in or checks grant_type, so the caller passes it along
 * with the refresh token.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 刷新token
 */

public class RqRefreshTokenEntity {
    @JsonProperty("grant_type")
    private String grant_type;//授权类型 refresh_token
    @JsonProperty("refresh_token")
    private String refresh_token;//刷新令牌

    public RqRefreshTokenEntity(String grant_type, String refresh_token) {
        this.grant_type = grant_type;
        this.refresh_token = refresh_token;
    }
}
