/*
 * Maps the followed-driver list reply, one FollowInfoEntity per element of the message array; the
 * list is null when message is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.FollowInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 关注司机列表返回实体层
 */
public class RpGetFollowListEntitiy {
    @JsonProperty("message")
    private List<FollowInfoEntity> followInfoEntitiesList;

    public List<FollowInfoEntity> getFollowInfoEntitiesList() {
        return followInfoEntitiesList;
    }
}
