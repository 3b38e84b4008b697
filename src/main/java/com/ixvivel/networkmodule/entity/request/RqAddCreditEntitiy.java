/*
 * Request body pairing a user ID with one base64 proof image, sent exactly as the caller passes
 * it.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 添加白条资料
 */

public class RqAddCreditEntitiy {
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("img")
    private String img;//证明照片（base64）

    public RqAddCreditEntitiy(String userid, String img) {
        this.userid = userid;
        this.img = img;
    }
}
