/*
 * Holds a list that calling code assigns through the setter, since no field here is bound to a
 * JSON key; the getter returns null until then.
 */
package com.ixvivel.networkmodule.entity.response;

import java.util.List;

/**
 * 风险详情列表实体层（由返回的JSON数组组装）
 */
public class RpGetRisksInfoListEntity {
    private List<RpGetRisksInfoBasicEntity> risksInfoBasicEntity;

    public void setRisksInfoBasicEntity(List<RpGetRisksInfoBasicEntity> risksInfoBasicEntity) {
        this.risksInfoBasicEntity = risksInfoBasicEntity;
    }

    public List<RpGetRisksInfoBasicEntity> getRisksInfoBasicEntity() {
        return risksInfoBasicEntity;
    }
}
