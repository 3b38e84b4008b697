/*
 * Registration body; the phone number goes under the account key, and the constructor order is
 * account, pwd, code, unlike the reset bodies' mobile, code, pwd.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 注册
 */

public class RqRegisteredEntity {
    @JsonProperty("account")
    private String account;//手机号
    @JsonProperty("pwd")
    private String pwd;//密码
    @JsonProperty("code")
    private String code;//验证码

    public RqRegisteredEntity(String account, String pwd, String code) {
        this.account = account;
        this.pwd = pwd;
        this.code = code;
    }
}
