package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 货源信息
 */
public class GoodsInfoEntity {
    @JsonProperty("id")
    private String id;
    @JsonProperty("origin_address")
    private String origin_address;
    @JsonProperty("dest_address")
    private String dest_address;
    @JsonProperty("truck_length")
    private String truck_length;
    @JsonProperty("truck_load")
    private String truck_load;
    @JsonProperty("entry_date")
    private String entry_date;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("userid")
    private String userid;

    public String getId() {
        return id;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public String getDest_address() {
        return dest_address;
    }

    public String getTruck_length() {
        return truck_length;
    }

    public String getTruck_load() {
        return truck_load;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserid() {
        return userid;
    }
}
