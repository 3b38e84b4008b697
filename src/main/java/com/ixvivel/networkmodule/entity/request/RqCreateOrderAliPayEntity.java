/*
 * Request body for creating an Alipay order; total_amount is a String, so the yuan amount goes out
 * exactly as the caller formats it, with no rounding here.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 创建支付宝订单
 */

public class RqCreateOrderAliPayEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("subject")
    private String subject;//订单标题
    @JsonProperty("total_amount")
    private String total_amount;//金额（元）

    public RqCreateOrderAliPayEntity(String userid, String subject, String total_amount) {
        this.userid = userid;
        this.subject = subject;
        this.total_amount = total_amount;
    }
}
