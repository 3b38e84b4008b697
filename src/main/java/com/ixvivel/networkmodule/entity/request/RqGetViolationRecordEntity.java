/*
 * Request body asking for the violations of one plate number, sent under the car_num key.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 查询违章
 */

public class RqGetViolationRecordEntity {
    @JsonProperty("car_num")
    private String car_num;//车牌号

    public RqGetViolationRecordEntity(String car_num) {
        this.car_num = car_num;
    }
}
