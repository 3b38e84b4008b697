package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 工商代理/财税代理的申请记录
 */
public class ServiceGongshangEntity {
    @JsonProperty("id")
    private String id;
    @JsonProperty("company_name")
    private String company_name;
    @JsonProperty("contact_name")
    private String contact_name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("entry_date")
    private String entry_date;

    public String getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getType() {
        return type;
    }

    public String getEntry_date() {
        return entry_date;
    }
}
