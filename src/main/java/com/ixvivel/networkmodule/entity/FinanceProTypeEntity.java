package com.ixvivel.networkmodule.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 金融产品类型
 */
public class FinanceProTypeEntity implements Serializable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
