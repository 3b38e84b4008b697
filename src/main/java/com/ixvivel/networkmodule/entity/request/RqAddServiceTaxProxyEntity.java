/*
 * Request body for a tax agency application: company, contact and phone as text, plus the region
 * IDs as ints.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 申请财税代理
 */

public class RqAddServiceTaxProxyEntity {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("company_name")
    private String company;//公司
    @JsonProperty("contact_name")
    private String contact;//联系人
    @JsonProperty("phone")
    private String phone;//联系电话
    @JsonProperty("city_id")
    private int city;
    @JsonProperty("province_id")
    private int province;
    @JsonProperty("zone_id")
    private int zone;

    /**
     * Same fields as the Gongshang request without type; the region ints again follow the order
     * city, province, zone.
     */
    public RqAddServiceTaxProxyEntity(String userid, String company, String contact, String phone, int city, int province, int zone) {
        this.userid = userid;
        this.company = company;
        this.contact = contact;
        this.phone = phone;
        this.city = city;
        this.province = province;
        this.zone = zone;
    }
}
