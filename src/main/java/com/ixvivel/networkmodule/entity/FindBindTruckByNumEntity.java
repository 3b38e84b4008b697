/*
 * Holds the result of looking up a bound vehicle: the same vehicle keys as BindTruckInfoEntity
 * plus binding status, company id, entry date, bind date and the driver's name and ID number.
 * Every field is mapped by @JsonProperty and exposed through a plain getter and setter. The
 * accessor order differs from the field order, which has no effect on mapping.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unlike BindTruckInfoEntity, this class does not implement Serializable.
 */
public class FindBindTruckByNumEntity {
    /**
     * Primitive int; absent in JSON gives 0.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("userid")
    private String userID;
    @JsonProperty("car_num")
    private String carNum;
    @JsonProperty("car_num_type")
    private int carNumType;
    /**
     * Binding state as an int code; its values are not defined here, and a missing key leaves 0.
     */
    @JsonProperty("status")
    private int status;//绑定的状态
    /**
     * Company is given as a numeric id here, whereas BindTruckInfoEntity carries company_name
     * text.
     */
    @JsonProperty("company_id")
    private int companyID;
    @JsonProperty("checkin_date")
    private String checkinDate;
    @JsonProperty("insurance_date")
    private String insuranceDate;
    /**
     * Entry date is a string, passed through without parsing.
     */
    @JsonProperty("entry_date")
    private String entryDate;
    @JsonProperty("frame_num")
    private String frameNum;
    @JsonProperty("engine_num")
    private String engineNum;
    @JsonProperty("car_type")
    private int carType;
    @JsonProperty("car_type_value")
    private String carTypeValue;
    @JsonProperty("car_load")
    private String carLoad;

    /**
     * The "c_" keys carry the driver's name and ID number, stored under the driver-prefixed field
     * names.
     */
    @JsonProperty("c_username")
    private String driverUserName;
    @JsonProperty("c_id_num")
    private String driverIDNum;
    /**
     * Bind date is a string with no format enforced.
     */
    @JsonProperty("bind_date")
    private String bindDate;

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

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        this.frameNum = frameNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getCarTypeValue() {
        return carTypeValue;
    }

    public void setCarTypeValue(String carTypeValue) {
        this.carTypeValue = carTypeValue;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverUserName() {
        return driverUserName;
    }

    public void setDriverUserName(String driverUserName) {
        this.driverUserName = driverUserName;
    }

    public String getDriverIDNum() {
        return driverIDNum;
    }

    public void setDriverIDNum(String driverIDNum) {
        this.driverIDNum = driverIDNum;
    }

    public String getBindDate() {
        return bindDate;
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }
}
