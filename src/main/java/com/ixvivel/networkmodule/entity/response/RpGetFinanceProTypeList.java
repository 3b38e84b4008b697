/*
 * Maps the finance product type list reply; Jackson fills the private list from the array under
 * message, one FinanceProTypeEntity per element.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.FinanceProTypeEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 金融产品类型列表返回实体层
 */
public class RpGetFinanceProTypeList {
    @JsonProperty("message")
    private List<FinanceProTypeEntity> financeProTypeEntities;

    public List<FinanceProTypeEntity> getFinanceProTypeEntities() {
        return financeProTypeEntities;
    }
}
