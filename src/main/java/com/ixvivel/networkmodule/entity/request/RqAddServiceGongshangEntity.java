/*
 * Request body for a Gongshang agency application, with the company, contact, phone and business
 * type as text and the region IDs as ints.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 申请工商代理
 */

public class RqAddServiceGongshangEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("company_name")
    private String company;//公司
    @JsonProperty("contact_name")
    private String contact;//联系人
    @JsonProperty("phone")
    private String phone;//联系电话
    @JsonProperty("type")
    private String type;//业务类型
    @JsonProperty("city_id")
    private int city;
    @JsonProperty("province_id")
    private int province;
    @JsonProperty("zone_id")
    private int zone;

    /**
     * The region order is city, province, zone, not province first as in RqAddOftenRouteEntity;
     * mixing up the three ints compiles without error.
     */
    public RqAddServiceGongshangEntity(String userid, String company, String contact, String phone, String type, int city, int province, int zone) {
        this.userid = userid;
        this.company = company;
        this.contact = contact;
        this.phone = phone;
        this.type = type;
        this.city = city;
        this.province = province;
        this.zone = zone;
    }
}
