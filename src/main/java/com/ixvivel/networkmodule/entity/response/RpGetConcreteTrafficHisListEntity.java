/*
 * Maps a shipper's concrete transport history reply; the array under message becomes the list, one
 * ConcreteTrafficListInfoEntity per element, and the getter hands back that same list.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ConcreteTrafficListInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 货主混凝土运输历史列表返回实体层
 */
public class RpGetConcreteTrafficHisListEntity {
    @JsonProperty("message")
    private List<ConcreteTrafficListInfoEntity> concreteTrafficListInfoEntities;

    public List<ConcreteTrafficListInfoEntity> getConcreteTrafficListInfoEntities() {
        return concreteTrafficListInfoEntities;
    }
}
