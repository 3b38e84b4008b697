/*
 * Maps a shipper's special-line transport history reply: the array under message becomes the list,
 * one SpecialTrafficHistoryListInfoEntity per element, and the getter returns null when the key is
 * absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.SpecialTrafficHistoryListInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 货主专线运输历史列表返回实体层
 */
public class RpGetSpecialHisListEntity {
    @JsonProperty("message")
    private List<SpecialTrafficHistoryListInfoEntity> specialTrafficHistoryListInfoEntityList;

    public List<SpecialTrafficHistoryListInfoEntity> getSpecialTrafficHistoryListInfoEntityList() {
        return specialTrafficHistoryListInfoEntityList;
    }
}
