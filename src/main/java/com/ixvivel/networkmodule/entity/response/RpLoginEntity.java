/*
 * Maps the login reply: an int status and a string code sit beside a message object that carries
 * the access and refresh tokens.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录返回实体层
 */
public class RpLoginEntity {
    @JsonProperty("status")
    private int status;
    @JsonProperty("code")
    private String code;
    /**
     * The nested token pair under message; the refresh-token reply uses this same type for its
     * payload.
     */
    @JsonProperty("message")
    private RltLoginInfoEntity rltLoginInfoEntity;

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public RltLoginInfoEntity getRltLoginInfoEntity() {
        return rltLoginInfoEntity;
    }

    /**
     * 登录令牌
     */
    public static class RltLoginInfoEntity {
        /**
         * The keys access_token and refresh_token bind here, each left null if the server omits
         * it.
         */
        @JsonProperty("access_token")
        private String accessToken;
        @JsonProperty("refresh_token")
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
