/*
 * Receives push messages as a List of PushMsgInfoEntity read from the response key "message". The
 * field keeps Java's default of null until Jackson or the setter assigns it.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.PushMsgInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 推送消息列表返回实体层
 */
public class RpGetPushMsgList {
    @JsonProperty("message")
    private List<PushMsgInfoEntity> pushMsgInfoEntities;

    public List<PushMsgInfoEntity> getPushMsgInfoEntities() {
        return pushMsgInfoEntities;
    }

    public void setPushMsgInfoEntities(List<PushMsgInfoEntity> pushMsgInfoEntities) {
        this.pushMsgInfoEntities = pushMsgInfoEntities;
    }
}
