/*
 * Request body for binding a vehicle to a user, serialized to JSON with snake_case keys. It is
 * filled by the constructor, whose parameter names mirror those keys. Compared with
 * BindTruckInfoEntity it sends company_id instead of company_name, and it has no id or car_load.
 * Values are stored exactly as passed; nothing is validated.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqBindTruckInfoEntity {

    @JsonProperty("userid")
    private String userID;
    @JsonProperty("car_num")
    private String carNum;
    /**
     * Numeric plate-type code; a caller-supplied 0 is sent as 0.
     */
    @JsonProperty("car_num_type")
    private int carNumType;
    /**
     * Numeric company id, sent as an int.
     */
    @JsonProperty("company_id")
    private int companyID;
    @JsonProperty("car_type")
    private int carType;
    @JsonProperty("engine_num")
    private String engineNum;
    @JsonProperty("frame_num")
    private String frameNum;
    @JsonProperty("car_type_value")
    private String carTypeValue;
    /**
     * Both dates are strings, so their format is whatever the caller passes.
     */
    @JsonProperty("insurance_date")
    private String insuranceDate;
    @JsonProperty("checkin_date")
    private String checkinDate;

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

    public String getFrameNum() {
        return frameNum;
    }

    public void setFrameNum(String frameNum) {
        this.frameNum = frameNum;
    }

    public String getCarTypeValue() {
        return carTypeValue;
    }

    public void setCarTypeValue(String carTypeValue) {
        this.carTypeValue = carTypeValue;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    /**
     * The three ints come in the order car_num_type, company_id, car_type, and engine_num comes
     * before frame_num. Because neighbouring parameters share a type, swapping two of them still
     * compiles and binds wrong data. For example, passing (uid, plate, 1, 42, 2, ...) sets
     * carNumType=1, companyID=42 and carType=2.
     */
    public RqBindTruckInfoEntity(String user_id, String car_num,
                                 int car_num_type, int company_id,
                                 int car_type, String engine_num,
                                 String frame_num, String car_type_value,
                                 String insurance_date, String checkin_date) {
        this.userID = user_id;
        this.carNum = car_num;
        this.carNumType = car_num_type;
        this.companyID = company_id;
        this.carType = car_type;
        this.engineNum = engine_num;
        this.frameNum = frame_num;
        this.carTypeValue = car_type_value;
        this.insuranceDate = insurance_date;
        this.checkinDate = checkin_date;
    }
}
