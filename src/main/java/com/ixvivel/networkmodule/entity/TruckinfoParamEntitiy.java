/*
 * Maps one parameter name/value pair, with fields spelled like the JSON keys, unlike
 * TruckinfoParamTopEntitiy, which reads the same keys.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 车型参数
 */
public class TruckinfoParamEntitiy {
    @JsonProperty("param_name")
    private String param_name;
    @JsonProperty("param_value")
    private String param_value;

    public String getParam_name() {
        return param_name;
    }

    public String getParam_value() {
        return param_value;
    }
}
