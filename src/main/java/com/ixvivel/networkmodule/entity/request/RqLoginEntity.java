/*
 * Login body that sends the mobile number and the password as given; nothing here hashes or trims
 * them.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 登录
 */

public class RqLoginEntity {
    @JsonProperty("mobile")
    private String mobile;//手机号
    @JsonProperty("pwd")
    private String pwd;//密码

    public RqLoginEntity(String mobile, String pwd) {
        this.mobile = mobile;
        this.pwd = pwd;
    }
}
