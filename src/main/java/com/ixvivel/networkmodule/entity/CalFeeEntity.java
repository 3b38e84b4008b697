package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 费率计算结果
 */
public class CalFeeEntity {
    @JsonProperty("monthly_pay")
    private String monthlyPay;
    @JsonProperty("pre_money")
    private String preMoney;
    @JsonProperty("bond")
    private String bond;

    public String getMonthlyPay() {
        return monthlyPay;
    }

    public String getPreMoney() {
        return preMoney;
    }

    public String getBond() {
        return bond;
    }
}
