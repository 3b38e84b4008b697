/*
 * Request body for a fee calculation; all four inputs are ints, so the amount and the prepayment
 * percentage can only be sent as whole numbers.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 费率计算
 */

public class RqCalFeeEntity {
    @JsonProperty("money")
    private int money;//申请额度
    @JsonProperty("divide")
    private int divide;//期数
    @JsonProperty("pre_percent")
    private int pre_percent;//预付款百分比
    @JsonProperty("pro_type_id")
    private int pro_type_id;//产品类型ID

    public RqCalFeeEntity(int money, int divide, int pre_percent, int pro_type_id) {
        this.money = money;
        this.divide = divide;
        this.pre_percent = pre_percent;
        this.pro_type_id = pro_type_id;
    }
}
