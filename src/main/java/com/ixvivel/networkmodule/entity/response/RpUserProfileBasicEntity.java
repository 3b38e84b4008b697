/*
 * Maps a basic user profile reply, binding the object under message to a UserinfoEntity, null when
 * absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.UserinfoEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户基本资料返回实体层
 */
public class RpUserProfileBasicEntity {
    @JsonProperty("message")
    private UserinfoEntity userinfoEntity;

    public UserinfoEntity getUserinfoEntity() {
        return userinfoEntity;
    }
}
