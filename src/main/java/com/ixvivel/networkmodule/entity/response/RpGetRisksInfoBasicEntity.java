/*
 * Binds one disease entry of a risk: the JSON keys name and desc fill the two strings, each null
 * if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 风险对应疾病的基本信息
 */
public class RpGetRisksInfoBasicEntity {
    @JsonProperty("name")
    private String name;
    @JsonProperty("desc")
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
