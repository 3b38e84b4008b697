/*
 * Request body naming a user and one plate number whose violation records are deleted; both values
 * are passed through unchanged.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 删除违章记录
 */

public class RqDelMyViolationEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("car_num")
    private String car_num;//车牌号

    public RqDelMyViolationEntity(String userid, String car_num) {
        this.userid = userid;
        this.car_num = car_num;
    }
}
