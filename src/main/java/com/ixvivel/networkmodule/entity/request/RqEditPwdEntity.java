/*
 * Password-change body: the mobile number plus the old and new passwords.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 修改密码
 */

public class RqEditPwdEntity {
    @JsonProperty("mobile")
    private String mobile;//手机号
    @JsonProperty("old")
    private String old_pwd;//旧密码
    /**
     * The key new is a Java keyword and cannot be a field name, so the annotation supplies the
     * key.
     */
    @JsonProperty("new")
    private String new_pwd;//新密码

    public RqEditPwdEntity(String mobile, String old_pwd, String new_pwd) {
        this.mobile = mobile;
        this.old_pwd = old_pwd;
        this.new_pwd = new_pwd;
    }
}
