package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 区县信息，cityID为所属城市
 */
public class AreaInfoEntity {
    @JsonProperty("zone_id")
    private int areaID;
    @JsonProperty("zone_name")
    private String areaName;
    @JsonProperty("city_id")
    private int cityID;

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getCityID() {
        return cityID;
    }
}
