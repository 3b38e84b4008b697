/*
 * Maps the refresh-token reply, reusing the login token pair type for the object under message;
 * null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 刷新令牌返回实体层
 */
public class RpRefreshTokenEntity {
    @JsonProperty("status")
    private int status;
    @JsonProperty("message")
    private RpLoginEntity.RltLoginInfoEntity rltLoginInfoEntity;

    public RpLoginEntity.RltLoginInfoEntity getRltLoginInfoEntity() {
        return rltLoginInfoEntity;
    }
}
