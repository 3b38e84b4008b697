/*
 * Receives a brand car list. Jackson creates the object through the implicit no-argument
 * constructor and fills the list from the response key "message"; the list stays null if that key
 * is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.BrandCarListInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆品牌列表实体层
 */
public class RpGetBrandcarListEntity {
    @JsonProperty("message")
    private List<BrandCarListInfo> brandCarInfos;

    public List<BrandCarListInfo> getBrandCarInfos() {
        return brandCarInfos;
    }

    public void setBrandCarInfos(List<BrandCarListInfo> brandCarInfos) {
        this.brandCarInfos = brandCarInfos;
    }
}
