/*
 * Sends a record id and a user id; since there are no getters, Jackson finds the two private
 * fields only through their @JsonProperty annotations.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqRefreshSourceEntitiy {
    @JsonProperty("id")
    private String id;
    @JsonProperty("userid")
    private String userid;

    public RqRefreshSourceEntitiy(String id, String userid) {
        this.id = id;
        this.userid = userid;
    }
}
