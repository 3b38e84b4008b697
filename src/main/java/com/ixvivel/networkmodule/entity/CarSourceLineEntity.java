package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 司机的常跑路线
 */
public class CarSourceLineEntity {
    @JsonProperty("start")
    private String start;
    @JsonProperty("end")
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
