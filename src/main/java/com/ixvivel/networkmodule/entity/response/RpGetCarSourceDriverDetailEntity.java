/*
 * Wraps the single CarSourceDriverDetailEntity found under the response key "message", read and
 * written through getSpecialTrafficGoodDetailEntity and its setter. No constructor is declared, so
 * Java supplies the no-argument one that Jackson uses before filling the field.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CarSourceDriverDetailEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车源司机详情返回实体层
 */
public class RpGetCarSourceDriverDetailEntity {
    @JsonProperty("message")
    private CarSourceDriverDetailEntity specialTrafficGoodDetailEntity;

    public CarSourceDriverDetailEntity getSpecialTrafficGoodDetailEntity() {
        return specialTrafficGoodDetailEntity;
    }

    public void setSpecialTrafficGoodDetailEntity(CarSourceDriverDetailEntity specialTrafficGoodDetailEntity) {
        this.specialTrafficGoodDetailEntity = specialTrafficGoodDetailEntity;
    }
}
