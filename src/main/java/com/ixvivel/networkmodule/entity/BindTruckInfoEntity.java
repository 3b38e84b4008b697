/*
 * Holds one bound-vehicle record read from or written to JSON. Each field's @JsonProperty names
 * the snake_case key it maps to, so the Java names may differ from the wire names. Plain getters
 * and setters expose the fields, and no value is checked or converted. Dates and load are kept as
 * strings exactly as received. The class implements Serializable, so an instance can also go
 * through Java object serialization.
 */
package com.ixvivel.networkmodule.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取绑定车辆的详细信息
 */

public class BindTruckInfoEntity implements Serializable {
    /**
     * Primitive int, so a response without "id" leaves 0 here rather than null.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("userid")
    private String userID;
    @JsonProperty("car_num")
    private String carNum;
    /**
     * Numeric plate-type code; its values are not defined in this class, and a missing key reads
     * as 0.
     */
    @JsonProperty("car_num_type")
    private int carNumType;
    @JsonProperty("company_name")
    private String companyName;
    @JsonProperty("checkin_date")
    private String checkinDate;
    @JsonProperty("car_type_value")
    private String carTypeValue;
    @JsonProperty("frame_num")
    private String frameNum;
    /**
     * Numeric type code, kept separately from the text in carTypeValue; the class does not tie the
     * two together.
     */
    @JsonProperty("car_type")
    private int carType;
    @JsonProperty("engine_num")
    private String engineNum;
    /**
     * Load is a string, so units or decimals are passed through untouched.
     */
    @JsonProperty("car_load")
    private String carLoad;
    @JsonProperty("insurance_date")
    private String insuranceDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getCarNumType() {
        return carNumType;
    }

    public void setCarNumType(int carNumType) {
        this.carNumType = carNumType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public String getCarTypeValue() {
        return carTypeValue;
    }

    public void setCarTypeValue(String carTypeValue) {
        this.carTypeValue = carTypeValue;
    }

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        this.frameNum = frameNum;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }
}
