/*
 * Binds one risk list item: the JSON keys risk and name fill the two strings, each null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 风险信息列表项
 */
public class RpGetRisksListItemEntity {
    @JsonProperty("risk")
    private String risk;
    @JsonProperty("name")
    private String name;

    public String getRisk() {
        return risk;
    }

    public String getName() {
        return name;
    }
}
