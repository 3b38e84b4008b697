/*
 * Maps the concrete goods list reply, where each element of the message array binds to a
 * ConcreteTrafficInfoEntity; the list is null when message is missing.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.ConcreteTrafficInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 混凝土货源列表返回实体层
 */
public class RpGetConcreteTrafficListEntitiy {
    @JsonProperty("message")
    private List<ConcreteTrafficInfoEntity> concreteTrafficInfoEntities;

    public List<ConcreteTrafficInfoEntity> getConcreteTrafficInfoEntities() {
        return concreteTrafficInfoEntities;
    }
}
