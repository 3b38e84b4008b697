/*
 * Reads only the message object of the reply into an AppVersionInfoEntity; there is no status
 * field.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.AppVersionInfoEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取应用版本信息返回实体层
 */
public class RpGetAppVersionInfoEntity {
    @JsonProperty("message")
    private AppVersionInfoEntity appVersionInfoEntity;

    public AppVersionInfoEntity getAppVersionInfoEntity() {
        return appVersionInfoEntity;
    }
}
