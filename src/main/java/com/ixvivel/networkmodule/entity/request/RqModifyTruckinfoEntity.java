/*
 * Carries the fields for changing a truck's record: its id, two numeric type codes, a type label,
 * engine and frame numbers, and check-in and insurance dates. Jackson takes the JSON keys from the
 * @JsonProperty annotations. As a result, truckID goes out as "id" and the camel-case fields go
 * out in snake case. Dates are kept as plain Strings, so no date format is checked or converted
 * here.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqModifyTruckinfoEntity {
    @JsonProperty("id")
    private int truckID;
    @JsonProperty("car_num_type")
    private int carNumType;
    /**
     * The car type is sent twice, as the numeric code carType and as the text carTypeValue;
     * nothing in this class keeps the two consistent.
     */
    @JsonProperty("car_type")
    private int carType;
    @JsonProperty("car_type_value")
    private String carTypeValue;
    @JsonProperty("engine_num")
    private String engineNum;
    @JsonProperty("frame_num")
    private String frameNum;
    @JsonProperty("checkin_date")
    private String checkinDate;
    @JsonProperty("insurance_date")
    private String insuranceDate;

    public int getTruckID() {
        return truckID;
    }

    public void setTruckID(int truckID) {
        this.truckID = truckID;
    }

    public int getCarNumType() {
        return carNumType;
    }

    public void setCarNumType(int carNumType) {
        this.carNumType = carNumType;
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

    /**
     * Parameters map one to one onto fields in declared order. The three leading ints share a
     * type, and so do the five trailing Strings, so a swapped argument still compiles and silently
     * sends the wrong value.
     */
    public RqModifyTruckinfoEntity(int truck_id, int cart_num_type, int car_type, String car_type_value, String engine_num, String frame_num, String checkin_date, String insurance_date) {
        this.truckID = truck_id;
        this.carNumType = cart_num_type;
        this.carType = car_type;
        this.carTypeValue = car_type_value;
        this.engineNum = engine_num;
        this.frameNum = frame_num;
        this.checkinDate = checkin_date;
        this.insuranceDate = insurance_date;
    }
}
