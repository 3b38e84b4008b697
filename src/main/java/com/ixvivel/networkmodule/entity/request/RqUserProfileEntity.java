/*
 * Profile edit body with name, gender, birth date and email, all Strings; it carries no user ID,
 * and a swapped constructor argument compiles but sends the wrong value.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 修改用户资料
 */

public class RqUserProfileEntity {
    @JsonProperty("username")
    private String username;//姓名
    @JsonProperty("gender")
    private String gender;//性别
    @JsonProperty("birth_date")
    private String birth_date;//出生日期
    @JsonProperty("email")
    private String email;

    public RqUserProfileEntity(String username, String gender, String birth_date, String email) {
        this.username = username;
        this.gender = gender;
        this.birth_date = birth_date;
        this.email = email;
    }
}
