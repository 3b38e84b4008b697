/*
 * Maps the list of trucks offered for violation lookup; Jackson fills the private list from the
 * message array, one ViolationTruckListItemEntity per element.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ViolationTruckListItemEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 违章查询车辆列表返回实体层
 */
public class RpGetViolationTruckList {
    @JsonProperty("message")
    private List<ViolationTruckListItemEntity> violationTruckListItemEntities;

    public List<ViolationTruckListItemEntity> getViolationTruckListItemEntities() {
        return violationTruckListItemEntities;
    }
}
