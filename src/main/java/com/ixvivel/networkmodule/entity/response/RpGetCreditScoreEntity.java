/*
 * Reads the credit score from message; if that key is missing the int stays 0.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 白条信用分返回实体层
 */
public class RpGetCreditScoreEntity {
    @JsonProperty("message")
    private int score;

    public int getScore() {
        return score;
    }
}
