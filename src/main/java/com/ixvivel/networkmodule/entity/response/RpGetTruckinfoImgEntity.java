/*
 * Maps the truck image reply: the message array of strings, the image addresses, becomes the list.
 */
package com.ixvivel.networkmodule.entity.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆图片地址列表返回实体层
 */
public class RpGetTruckinfoImgEntity {
    @JsonProperty("message")
    private List<String> imgUrls;

    public List<String> getImgUrls() {
        return imgUrls;
    }
}
