package com.ixvivel.networkmodule.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 按首字母分组的省份列表
 */
public class ProvinceinfoListEntity {
    @JsonProperty("provinces")
    private List<ProvinceInfoEntity> provinceInfoEntities;

    public List<ProvinceInfoEntity> getProvinceInfoEntities() {
        return provinceInfoEntities;
    }
}
