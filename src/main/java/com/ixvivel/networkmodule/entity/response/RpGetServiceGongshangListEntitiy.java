/*
 * Receives a list of ServiceGongshangEntity under the response key "message". Jackson binds the
 * list after creating the object through the implicit no-argument constructor, and the list is
 * null when that key is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ServiceGongshangEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务-工商列表返回实体层
 */
public class RpGetServiceGongshangListEntitiy {
    @JsonProperty("message")
    private List<ServiceGongshangEntity> followInfoEntitiesList;

    public List<ServiceGongshangEntity> getFollowInfoEntitiesList() {
        return followInfoEntitiesList;
    }

    public void setFollowInfoEntitiesList(List<ServiceGongshangEntity> followInfoEntitiesList) {
        this.followInfoEntitiesList = followInfoEntitiesList;
    }
}
