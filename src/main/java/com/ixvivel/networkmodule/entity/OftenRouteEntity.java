package com.ixvivel.networkmodule.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 常跑路线
 */
public class OftenRouteEntity implements Serializable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("msg")
    private String msg;

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
