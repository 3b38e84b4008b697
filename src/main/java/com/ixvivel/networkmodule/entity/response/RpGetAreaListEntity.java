/*
 * Reads the message array into a list of AreaInfoEntity; the getter returns null, not an empty
 * list, when the key is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.AreaInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 区县列表返回实体层
 */
public class RpGetAreaListEntity {
    @JsonProperty("message")
    private List<AreaInfoEntity> areaInfoEntities;

    public List<AreaInfoEntity> getAreaInfoEntities() {
        return areaInfoEntities;
    }
}
