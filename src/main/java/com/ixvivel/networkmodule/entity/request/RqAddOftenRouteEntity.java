/*
 * Request body that saves a frequent route as origin and destination province, city and zone IDs,
 * plus the owning user's ID.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 添加常跑路线
 */

public class RqAddOftenRouteEntity {
    @JsonProperty("origin_province_id")
    private int origin_province_id;
    @JsonProperty("origin_city_id")
    private int origin_city_id;
    @JsonProperty("origin_zone_id")
    private int origin_zone_id;
    @JsonProperty("dest_province_id")
    private int dest_province_id;
    @JsonProperty("dest_city_id")
    private int dest_city_id;
    @JsonProperty("dest_zone_id")
    private int dest_zone_id;
    @JsonProperty("user_id")
    private String user_id;

    /**
     * Six int parameters in a row: origin province, city and zone, then destination province, city
     * and zone. A swapped pair still compiles and silently sends the wrong region.
     */
    public RqAddOftenRouteEntity(int origin_province_id, int origin_city_id, int origin_zone_id, int dest_province_id, int dest_city_id, int dest_zone_id, String user_id) {
        this.origin_province_id = origin_province_id;
        this.origin_city_id = origin_city_id;
        this.origin_zone_id = origin_zone_id;
        this.dest_province_id = dest_province_id;
        this.dest_city_id = dest_city_id;
        this.dest_zone_id = dest_zone_id;
        this.user_id = user_id;
    }
}
