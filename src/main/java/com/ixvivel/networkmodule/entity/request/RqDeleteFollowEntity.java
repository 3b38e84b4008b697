/*
 * Request body for unfollowing; it serializes to the same from_userid and to_userid keys as
 * RqAddFollowEntity, so the two bodies look identical.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 取消关注司机
 */

public class RqDeleteFollowEntity {
    @JsonProperty("from_userid")
    private String from_userid;//货主ID
    @JsonProperty("to_userid")
    private String to_userid;//司机ID

    public RqDeleteFollowEntity(String from_userid, String to_userid) {
        this.from_userid = from_userid;
        this.to_userid = to_userid;
    }
}
