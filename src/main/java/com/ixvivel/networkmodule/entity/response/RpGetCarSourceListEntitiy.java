/*
 * Receives the car source list as a List of CarInfoEntity under the response key "message".
 * Jackson builds the object through the implicit no-argument constructor. If the key is missing,
 * the list is left null, so callers need a null check before iterating.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CarInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车源列表返回实体层
 */
public class RpGetCarSourceListEntitiy {
    @JsonProperty("message")
    private List<CarInfoEntity> concreteTrafficInfoEntities;



    public List<CarInfoEntity> getConcreteTrafficInfoEntities() {
        return concreteTrafficInfoEntities;
    }

    public void setConcreteTrafficInfoEntities(List<CarInfoEntity> concreteTrafficInfoEntities) {
        this.concreteTrafficInfoEntities = concreteTrafficInfoEntities;
    }



}
