/*
 * Maps the SMS code check reply, where message holds a nested object, not the plain text that
 * SuccessfulEntity reads.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 校验短信验证码返回实体层
 */
public class RpCheckSMSEntity {
    @JsonProperty("status")
    private int status;
    @JsonProperty("message")
    private CheckSMSEntity checkSMSEntity;

    public int getStatus() {
        return status;
    }

    public CheckSMSEntity getCheckSMSEntity() {
        return checkSMSEntity;
    }

    /**
     * 校验结果
     */
    public static class CheckSMSEntity {
        /**
         * Kept as text; no comparison happens here.
         */
        @JsonProperty("result")
        private String result;

        public String getResult() {
            return result;
        }
    }
}
