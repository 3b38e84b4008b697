/*
 * Maps the credit proof photo list reply: the array under message fills the list, one
 * CreditPhotoEntity per element, null when absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CreditPhotoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 白条证明照片列表返回实体层
 */
public class RpGetCreditPhotoList {
    @JsonProperty("message")
    private List<CreditPhotoEntity> creditPhotoEntities;

    public List<CreditPhotoEntity> getCreditPhotoEntities() {
        return creditPhotoEntities;
    }
}
