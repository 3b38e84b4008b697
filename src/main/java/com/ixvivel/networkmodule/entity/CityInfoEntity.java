package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 城市信息，provinceID为所属省份
 */
public class CityInfoEntity {
    @JsonProperty("city_id")
    private int cityID;
    @JsonProperty("city_name")
    private String cityName;
    @JsonProperty("province_id")
    private int provinceID;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getProvinceID() {
        return provinceID;
    }
}
