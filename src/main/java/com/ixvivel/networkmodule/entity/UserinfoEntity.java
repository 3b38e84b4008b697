/*
 * Read-only view of a user profile that Jackson fills straight into the annotated private fields,
 * since there are no setters and only the implicit default constructor. The camelCase Java names
 * map to snake_case JSON keys only through the annotations, so a field can be renamed freely, but
 * changing an annotation value breaks the mapping. Any key missing from the reply leaves its field
 * at null, or 0 for the int fields.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 用户信息
 */
public class UserinfoEntity {
    @JsonProperty("userid")
    private String userID;
    @JsonProperty("username")
    private String userName;
    @JsonProperty("avatar")
    private String avatar;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("email")
    private String email;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("birth_date")
    private String birthDate;
    /**
     * Returned exactly as received; nothing here masks or checks the ID number.
     */
    @JsonProperty("id_num")
    private String idNum;
    /**
     * The region IDs are ints, so an absent key reads as 0, while the matching name fields stay
     * null.
     */
    @JsonProperty("province_id")
    private int provinceID;
    @JsonProperty("province_name")
    private String provinceName;
    @JsonProperty("city_id")
    private int cityID;
    @JsonProperty("city_name")
    private String cityName;
    @JsonProperty("zone_id")
    private int zoneID;
    @JsonProperty("zone_name")
    private String zoneName;
    @JsonProperty("area")
    private String area;
    @JsonProperty("driver_type")
    private String driverType;
    /**
     * Drive age comes as text, unlike the int normal_drive_type below, so the two need different
     * handling by callers.
     */
    @JsonProperty("drive_age")
    private String driveAge;
    @JsonProperty("normal_drive_type")
    private int normalDriveType;
    @JsonProperty("shipment")
    private String shipment;
    /**
     * The only field whose Java name keeps the snake_case key, matching its getter getEntry_date.
     */
    @JsonProperty("entry_date")
    private String entry_date;
    @JsonProperty("shipper_company_name")
    private String shipperCompanyName;
    @JsonProperty("shipper_company_address")
    private String shipperCompanyAddress;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public int getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getArea() {
        return area;
    }

    public String getDriverType() {
        return driverType;
    }

    public String getDriveAge() {
        return driveAge;
    }

    public int getNormalDriveType() {
        return normalDriveType;
    }

    public String getShipment() {
        return shipment;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getShipperCompanyName() {
        return shipperCompanyName;
    }

    public String getShipperCompanyAddress() {
        return shipperCompanyAddress;
    }
}
