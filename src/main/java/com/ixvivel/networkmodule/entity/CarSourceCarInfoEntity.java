package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 司机的车辆信息
 */
public class CarSourceCarInfoEntity {
    @JsonProperty("id")
    private String id;
    @JsonProperty("car_num")
    private String car_num;
    @JsonProperty("car_type")
    private String car_type;
    @JsonProperty("car_type_value")
    private String car_type_value;
    @JsonProperty("checkin_date")
    private String checkin_date;

    public String getId() {
        return id;
    }

    public String getCar_num() {
        return car_num;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getCar_type_value() {
        return car_type_value;
    }

    public String getCheckin_date() {
        return checkin_date;
    }
}
