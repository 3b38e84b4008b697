package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 经销商信息
 */
public class DealerInfoEntity {
    @JsonProperty("company_name")
    private String company_name;
    @JsonProperty("address")
    private String address;

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }
}
