/*
 * Maps the special-line goods list reply: Jackson fills the private list from the message array,
 * one SpecialTrafficListItemEntity per element, and leaves null when absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.SpecialTrafficListItemEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 专线货源列表返回实体层
 */
public class RpGetSpecialTrafficListEntity {
    @JsonProperty("message")
    private List<SpecialTrafficListItemEntity> specialTrafficListItemEntityList;

    public List<SpecialTrafficListItemEntity> getSpecialTrafficListItemEntityList() {
        return specialTrafficListItemEntityList;
    }
}
