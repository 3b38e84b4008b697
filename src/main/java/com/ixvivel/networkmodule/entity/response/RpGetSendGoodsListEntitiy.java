/*
 * Receives the goods list as a List of GoodsInfoEntity under "message". Its layout matches the car
 * source list wrapper except for the element type, and the field stays null when the response has
 * no "message" key.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 货源列表返回实体层
 */
public class RpGetSendGoodsListEntitiy {
    @JsonProperty("message")
    private List<GoodsInfoEntity> concreteTrafficInfoEntities;



    public List<GoodsInfoEntity> getConcreteTrafficInfoEntities() {
        return concreteTrafficInfoEntities;
    }

    public void setConcreteTrafficInfoEntities(List<GoodsInfoEntity> concreteTrafficInfoEntities) {
        this.concreteTrafficInfoEntities = concreteTrafficInfoEntities;
    }



}
