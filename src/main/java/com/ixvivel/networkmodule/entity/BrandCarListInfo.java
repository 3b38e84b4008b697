package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 品牌车型列表项
 */
public class BrandCarListInfo {
    @JsonProperty("id")
    private int id;
    @JsonProperty("logo")
    private String logo;
    @JsonProperty("name")
    private String name;
    @JsonProperty("tags")
    private String tags;
    @JsonProperty("low_price")
    private String low_price;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getLow_price() {
        return low_price;
    }
}
