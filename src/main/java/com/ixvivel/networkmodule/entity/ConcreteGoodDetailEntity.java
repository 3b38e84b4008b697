/*
 * Holds a goods-source detail read from JSON. It covers the owner, the company, counts of mixer
 * and pump trucks, project start and end times, term, volume and payment type. Several JSON keys
 * map to differently named fields: "logo" to avatar, "username" to goodOwnerName, "zq" to lease
 * and "volume" to volum. No field is validated or derived.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc   :货源详情
 */
public class ConcreteGoodDetailEntity {


    /**
     * Primitive int; a missing "id" reads as 0, which cannot be told apart from a real 0.
     */
    @JsonProperty("id")
    private int id;


    /**
     * "userid" maps to ownerID; its accessors sit here, ahead of the remaining fields.
     */
    @JsonProperty("userid")
    private String ownerID;
    @JsonProperty("logo")
    private String avatar;//货主头像

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    @JsonProperty("username")
    private String goodOwnerName;//货主姓名

    @JsonProperty("company_name")
    private String companyName;//公司名称

    @JsonProperty("company_address")
    private String companyAddr;//货主地址

    /**
     * "mixer_num" maps to mexerNum; a missing count reads as 0.
     */
    @JsonProperty("mixer_num")
    private int mexerNum;//罐车数量

    @JsonProperty("pump_num")
    private int pumpNum;//泵车数量

    @JsonProperty("mobile")
    private String mobile;//货主电话


    @JsonProperty("address")
    private String address;//货主详细地址

    /**
     * Times stay strings, so nothing checks their format or that start comes before end.
     */
    @JsonProperty("start_time")
    private String startTime;//工程开始时间


    @JsonProperty("end_time")
    private String endTime;//工程结束时间

    /**
     * Term read from key "zq" as a whole number; its unit is not defined here.
     */
    @JsonProperty("zq")
    private int lease;//工程租期

    @JsonProperty("volume")
    private int volum;//用量

    /**
     * Payment type is an int here, while RqAddGoodsEntity sends pay_type as a string.
     */
    @JsonProperty("pay_type")
    private int payType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoodOwnerName() {
        return goodOwnerName;
    }

    public void setGoodOwnerName(String goodOwnerName) {
        this.goodOwnerName = goodOwnerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public int getMexerNum() {
        return mexerNum;
    }

    public void setMexerNum(int mexerNum) {
        this.mexerNum = mexerNum;
    }

    public int getPumpNum() {
        return pumpNum;
    }

    public void setPumpNum(int pumpNum) {
        this.pumpNum = pumpNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLease() {
        return lease;
    }

    public void setLease(int lease) {
        this.lease = lease;
    }

    public int getVolum() {
        return volum;
    }

    public void setVolum(int volum) {
        this.volum = volum;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
