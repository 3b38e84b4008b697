package com.ixvivel.networkmodule.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 白条证明照片
 */
public class CreditPhotoEntity {
    @JsonProperty("img")
    private String img;

    public String getImg() {
        return img;
    }
}
