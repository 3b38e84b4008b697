package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 货主简介
 */
public class GoodOwnerInfoEntity {
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("username")
    private String userName;
    @JsonProperty("entry_date")
    private String entryDate;
    @JsonProperty("company_name")
    private String companyName;
    @JsonProperty("company_address")
    private String companyAddress;
    @JsonProperty("add_nums")
    private int addNums;
    @JsonProperty("deal_nums")
    private int dealNums;
    @JsonProperty("mobile")
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public int getAddNums() {
        return addNums;
    }

    public int getDealNums() {
        return dealNums;
    }

    public String getMobile() {
        return mobile;
    }
}
