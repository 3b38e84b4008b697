/*
 * Request body asking for a verification code for one mobile number.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取验证码
 */

public class RqVerificationCodeEntity {
    @JsonProperty("mobile")
    private String mobile;//手机号

    public RqVerificationCodeEntity(String mobile) {
        this.mobile = mobile;
    }
}
