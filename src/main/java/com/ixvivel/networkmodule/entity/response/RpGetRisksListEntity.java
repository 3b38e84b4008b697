/*
 * Wraps a list of risk items set by calling code; the setter keeps the given list itself, so later
 * changes to it show here.
 */
package com.ixvivel.networkmodule.entity.response;

import java.util.List;

/**
 * 风险信息列表实体层（由返回的JSON数组组装）
 */
public class RpGetRisksListEntity {
    private List<RpGetRisksListItemEntity> risksInfoEntity;

    public void setRisksInfoEntity(List<RpGetRisksListItemEntity> risksInfoEntity) {
        this.risksInfoEntity = risksInfoEntity;
    }

    public List<RpGetRisksListItemEntity> getRisksInfoEntity() {
        return risksInfoEntity;
    }
}
