/*
 * Maps one violation record; score and price are ints that read as 0 when absent, while time and
 * content stay raw server text.
 */
package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 违章记录
 */
public class ViolationRecordListEntity {
    @JsonProperty("address")
    private String address;
    @JsonProperty("score")
    private int score;
    @JsonProperty("price")
    private int price;
    /**
     * Not parsed into a date type.
     */
    @JsonProperty("time")
    private String time;
    @JsonProperty("content")
    private String content;

    public String getAddress() {
        return address;
    }

    public int getScore() {
        return score;
    }

    public int getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
