/*
 * Request body for one page of dedicated-line cargo listings, filtered by origin and destination
 * region IDs and by truck length and type.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取专线货源列表
 */

public class RqGetSpecialTrafficListEntity {
    /**
     * page and rows choose which slice of results comes back; both are sent as given, with no
     * bounds check here.
     */
    @JsonProperty("page")
    private int page;
    @JsonProperty("rows")
    private int rows;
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
    @JsonProperty("truck_length")
    private String truck_length;
    @JsonProperty("truck_type")
    private int truck_type;

    /**
     * Ten positional parameters: page, rows, three origin IDs, three destination IDs, truck length
     * as text and truck type as an int. Swapping same-typed ints compiles silently.
     */
    public RqGetSpecialTrafficListEntity(int page, int rows, int origin_province_id, int origin_city_id, int origin_zone_id, int dest_province_id, int dest_city_id, int dest_zone_id, String truck_length, int truck_type) {
        this.page = page;
        this.rows = rows;
        this.origin_province_id = origin_province_id;
        this.origin_city_id = origin_city_id;
        this.origin_zone_id = origin_zone_id;
        this.dest_province_id = dest_province_id;
        this.dest_city_id = dest_city_id;
        this.dest_zone_id = dest_zone_id;
        this.truck_length = truck_length;
        this.truck_type = truck_type;
    }
}
