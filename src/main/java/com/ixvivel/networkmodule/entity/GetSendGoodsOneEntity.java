/*
 * Wraps the "special_info" array as a list of GoodsInfoEntity; the list stays null when that key
 * is absent.
 */
package com.ixvivel.networkmodule.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetSendGoodsOneEntity {
    @JsonProperty("special_info")
    private List<GoodsInfoEntity> concreteTrafficInfoEntities;

    public List<GoodsInfoEntity> getConcreteTrafficInfoEntities() {
        return concreteTrafficInfoEntities;
    }

    public void setConcreteTrafficInfoEntities(List<GoodsInfoEntity> concreteTrafficInfoEntities) {
        this.concreteTrafficInfoEntities = concreteTrafficInfoEntities;
    }
}
