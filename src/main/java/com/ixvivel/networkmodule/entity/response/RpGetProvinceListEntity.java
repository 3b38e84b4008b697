/*
 * Maps the province list reply, grouped by initial letter; each element of the message array binds
 * to a ProvinceinfoListEntity, and the list stays null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ProvinceinfoListEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 省份列表（按首字母分组）返回实体层
 */
public class RpGetProvinceListEntity {
    @JsonProperty("message")
    private List<ProvinceinfoListEntity> provinceinfoListEntities;

    public List<ProvinceinfoListEntity> getProvinceinfoListEntities() {
        return provinceinfoListEntities;
    }
}
