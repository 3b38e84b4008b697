/*
 * Same shape as RqGetServiceGongshangListEntity: one userid key, used for the tax agency and
 * invoice header list.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取财税代理/发票抬头列表
 */

public class RqGetServiceTaxProxyListEntity {
    @JsonProperty("userid")
    private String userid;

    public RqGetServiceTaxProxyListEntity(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
