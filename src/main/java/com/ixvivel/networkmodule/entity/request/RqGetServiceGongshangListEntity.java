/*
 * Request body holding the user ID whose Gongshang records are listed; its getter returns that ID
 * unchanged.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取工商代理列表
 */

public class RqGetServiceGongshangListEntity {
    @JsonProperty("userid")
    private String userid;

    public RqGetServiceGongshangListEntity(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
