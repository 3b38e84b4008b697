/*
 * Maps a city lookup reply, binding the single object under message; the getter returns null if
 * the server omits it.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CityInfoEntity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 根据城市名获取城市信息返回实体层
 */
public class RpGetCityinfoByCitynameEntity {
    @JsonProperty("message")
    private CityInfoEntity cityInfoEntity;

    public CityInfoEntity getCityInfoEntity() {
        return cityInfoEntity;
    }
}
