/*
 * Request body updating a user's name and email; all three values are Strings, so the constructor
 * order userid, username, email must be kept.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 修改用户基本信息
 */

public class RqUpdateUserEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("username")
    private String username;//姓名
    @JsonProperty("email")
    private String email;

    public RqUpdateUserEntity(String userid, String username, String email) {
        this.userid = userid;
        this.username = username;
        this.email = email;
    }
}
