/*
 * Request body for following a driver; both IDs are Strings, so swapping the constructor arguments
 * compiles but reverses who follows whom.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 关注司机
 */

public class RqAddFollowEntity {
    @JsonProperty("from_userid")
    private String from_userid;//货主ID
    @JsonProperty("to_userid")
    private String to_userid;//司机ID

    public RqAddFollowEntity(String from_userid, String to_userid) {
        this.from_userid = from_userid;
        this.to_userid = to_userid;
    }
}
