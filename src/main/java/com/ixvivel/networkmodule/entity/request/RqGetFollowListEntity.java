/*
 * Request body naming the shipper whose followed drivers are listed; the getter lets callers read
 * the ID back.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取关注的司机列表
 */

public class RqGetFollowListEntity {
    @JsonProperty("from_userid")
    private String from_userid;//货主ID

    public RqGetFollowListEntity(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_userid() {
        return from_userid;
    }
}
