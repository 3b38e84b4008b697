/*
 * Maps a driver's last reported position; latitude and longitude arrive as strings, so callers
 * must parse them before any numeric use.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 司机最近一次的位置
 */
public class UserPositon {
    @JsonProperty("lat")
    private String lat;
    @JsonProperty("lng")
    private String lng;
    @JsonProperty("address")
    private String address;
    /**
     * Kept as the raw server text, with no date parsing.
     */
    @JsonProperty("entry_date")
    private String entry_date;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getEntry_date() {
        return entry_date;
    }
}
