/*
 * Maps a city list reply: the JSON array under message becomes the list, which stays null when the
 * key is absent.
 */
package com.ixvivel.networkmodule.entity.response;

import com.ixvivel.networkmodule.entity.CityInfoEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 城市列表返回实体层
 */
public class RpGetCityListEntity {
    @JsonProperty("message")
    private List<CityInfoEntity> cityInfoEntities;

    public List<CityInfoEntity> getCityInfoEntities() {
        return cityInfoEntities;
    }
}
