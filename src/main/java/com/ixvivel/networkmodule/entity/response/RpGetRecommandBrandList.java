/*
 * Maps the recommended brand list reply, one BrandCarListInfo per element of the message array,
 * held and returned as the same list.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.BrandCarListInfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 推荐品牌列表返回实体层
 */
public class RpGetRecommandBrandList {
    @JsonProperty("message")
    private List<BrandCarListInfo> brandInfos;

    public List<BrandCarListInfo> getBrandInfos() {
        return brandInfos;
    }
}
