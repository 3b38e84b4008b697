/*
 * Maps the dealer list reply, binding each element of the message array to a DealerInfoEntity; the
 * list stays null when message is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.DealerInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 经销商列表返回实体层
 */
public class RpGetDealerListEntity {
    @JsonProperty("message")
    private List<DealerInfoEntity> dealerInfoEntities;

    public List<DealerInfoEntity> getDealerInfoEntities() {
        return dealerInfoEntities;
    }
}
