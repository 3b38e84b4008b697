/*
 * Holds one GetSendGoodsOneEntity object, not a list, from the response key "message". The JSON
 * value there must therefore be an object and not an array for Jackson to bind it.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GetSendGoodsOneEntity;

import org.codehaus.jackson.annotate.JsonProperty;

public class RpGetSendGoodsOneListEntitiy {
    @JsonProperty("message")
    private GetSendGoodsOneEntity concreteTrafficInfoEntities;



    public GetSendGoodsOneEntity getConcreteTrafficInfoEntities() {
        return concreteTrafficInfoEntities;
    }

    public void setConcreteTrafficInfoEntities(GetSendGoodsOneEntity concreteTrafficInfoEntities) {
        this.concreteTrafficInfoEntities = concreteTrafficInfoEntities;
    }



}
