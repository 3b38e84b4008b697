/*
 * Mutable request body for editing a user profile, created with the implicit no-argument
 * constructor and then filled through setters. Only the fields a caller sets carry values; the
 * rest keep null, or 0 for the int region and drive type fields, and no annotation here excludes
 * them from the output. It implements Serializable so an instance can go through Java object
 * serialization, and every field is a String or an int.
 */
package com.ixvivel.networkmodule.entity.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 修改用户信息
 */

public class RqUpdateUserinfoEntity implements Serializable {
    @JsonProperty("userid")
    private String userID;
    @JsonProperty("username")
    private String userName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("birth_date")
    private String birthDate;
    /**
     * The region IDs are the only fields with getters, so code can read back a chosen province,
     * city or zone before sending.
     */
    @JsonProperty("province_id")
    private int provinceID;
    @JsonProperty("city_id")
    private int cityID;
    @JsonProperty("zone_id")
    private int zoneID;
    @JsonProperty("area")
    private String area;
    @JsonProperty("driver_type")
    private String driverType;
    /**
     * The Java name differs from the drive_age key; the annotation, not the field name, decides
     * the JSON key.
     */
    @JsonProperty("drive_age")
    private String driverAge;
    @JsonProperty("normal_drive_type")
    private int normalDriveType;
    @JsonProperty("shipment")
    private String shipment;//常拉货物
    @JsonProperty("shipper_company_name")
    private String shipper_company_name;
    @JsonProperty("shipper_company_address")
    private String shipper_company_address;
    /**
     * Filled by setIDNum, whose name does not match the field name.
     */
    @JsonProperty("id_num")
    private String idnum;//身份证号

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getZoneID() {
        return zoneID;
    }

    public void setZoneID(int zoneID) {
        this.zoneID = zoneID;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public void setNormalDriveType(int normalDriveType) {
        this.normalDriveType = normalDriveType;
    }

    public void setShipment(String shipment) {
        this.shipment = shipment;
    }

    /**
     * The setters for the shipper company fields keep the snake_case key spelling in their names.
     */
    public void setShipper_company_name(String shipper_company_name) {
        this.shipper_company_name = shipper_company_name;
    }

    public void setShipper_company_address(String shipper_company_address) {
        this.shipper_company_address = shipper_company_address;
    }

    public void setIDNum(String idnum) {
        this.idnum = idnum;
    }
}
