/*
 * Maps the traffic violation record list reply: each element of the message array binds to a
 * ViolationRecordListEntity, and the list stays null if absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ViolationRecordListEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 违章记录列表返回实体层
 */
public class RpGetViolationRecordList {
    @JsonProperty("message")
    private List<ViolationRecordListEntity> violationRecordListEntities;

    public List<ViolationRecordListEntity> getViolationRecordListEntities() {
        return violationRecordListEntities;
    }
}
