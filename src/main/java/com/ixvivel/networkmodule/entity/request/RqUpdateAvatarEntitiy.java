/*
 * Request body that sets a user's avatar to the given address, sent as passed.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 修改头像
 */

public class RqUpdateAvatarEntitiy {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("avatar")
    private String avatar;//头像地址

    public RqUpdateAvatarEntitiy(String userid, String avatar) {
        this.userid = userid;
        this.avatar = avatar;
    }
}
