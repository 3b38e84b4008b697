/*
 * Holds the single GetDriverByMobileEntity that the response carries under "message", not a list.
 * No constructor is declared, so the implicit one lets Jackson create the object and then set the
 * field.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.GetDriverByMobileEntity;

import org.codehaus.jackson.annotate.JsonProperty;

public class RpGetDriverByMobileEntity {
    @JsonProperty("message")
    private GetDriverByMobileEntity specialTrafficGoodDetailEntity;

    public GetDriverByMobileEntity getSpecialTrafficGoodDetailEntity() {
        return specialTrafficGoodDetailEntity;
    }

    public void setSpecialTrafficGoodDetailEntity(GetDriverByMobileEntity specialTrafficGoodDetailEntity) {
        this.specialTrafficGoodDetailEntity = specialTrafficGoodDetailEntity;
    }
}
