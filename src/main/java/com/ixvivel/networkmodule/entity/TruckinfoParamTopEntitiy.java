/*
 * Reads the same param_name and param_value keys as TruckinfoParamEntitiy, but into camelCase
 * fields; both values stay as text.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 车型概览参数
 */
public class TruckinfoParamTopEntitiy {
    @JsonProperty("param_name")
    private String paramName;
    @JsonProperty("param_value")
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
