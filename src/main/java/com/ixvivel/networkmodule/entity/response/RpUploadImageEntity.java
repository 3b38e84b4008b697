/*
 * Maps an image upload reply; the string under message is the uploaded image address that
 * getMessage returns.
 */
package com.ixvivel.networkmodule.entity.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 上传头像返回实体层，message为图片地址
 */
public class RpUploadImageEntity {
    @JsonProperty("status")
    private int status;
    @JsonProperty("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
