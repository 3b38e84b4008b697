/*
 * Reset body with the same mobile, code and pwd keys and the same constructor order as
 * RqModPwdEntity, so the two produce identical JSON.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 重置密码
 */

public class RqResetPasswordEntity {
    @JsonProperty("mobile")
    private String mobile;//手机号
    @JsonProperty("code")
    private String code;//验证码
    @JsonProperty("pwd")
    private String pwd;//新密码

    public RqResetPasswordEntity(String mobile, String code, String pwd) {
        this.mobile = mobile;
        this.code = code;
        this.pwd = pwd;
    }
}
