/*
 * Paged query for vehicle listings. It carries page and rows, origin and destination province,
 * city and zone ids, a car type and a truck length filter. Apart from car_length, the field names
 * match their JSON keys, so the accessors use underscores too. Every value comes from the
 * constructor or the setters and is sent unchanged.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc  : 获取车源
 */

public class RqGetCarListEntity {

    /**
     * Page number as sent; whether counting starts at 0 or 1 is not decided here.
     */
    @JsonProperty("page")
    private int page;//页数

    /**
     * Number of rows requested per page.
     */
    @JsonProperty("rows")
    private int rows;//条数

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


    /**
     * Car type filter as an int code; its values are not defined here.
     */
    @JsonProperty("car_type")
    private int car_type;

    /**
     * Field car_length is sent under the key "truck_length", as a string.
     */
    @JsonProperty("truck_length")
    private String car_length;


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getOrigin_province_id() {
        return origin_province_id;
    }

    public void setOrigin_province_id(int origin_province_id) {
        this.origin_province_id = origin_province_id;
    }

    public int getOrigin_city_id() {
        return origin_city_id;
    }

    public void setOrigin_city_id(int origin_city_id) {
        this.origin_city_id = origin_city_id;
    }

    public int getOrigin_zone_id() {
        return origin_zone_id;
    }

    public void setOrigin_zone_id(int origin_zone_id) {
        this.origin_zone_id = origin_zone_id;
    }

    public int getDest_province_id() {
        return dest_province_id;
    }

    public void setDest_province_id(int dest_province_id) {
        this.dest_province_id = dest_province_id;
    }

    public int getDest_city_id() {
        return dest_city_id;
    }

    public void setDest_city_id(int dest_city_id) {
        this.dest_city_id = dest_city_id;
    }

    public int getDest_zone_id() {
        return dest_zone_id;
    }

    public void setDest_zone_id(int dest_zone_id) {
        this.dest_zone_id = dest_zone_id;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    /**
     * Region ids are ordered province, city, zone, unlike RqAddGoodsEntity, which takes city
     * first. For example, (1, 20, 3, 2, 5, 9, ...) gives origin province 1, city 3, zone 2 and
     * destination province 5, city 9, zone 4 if the next int is 4. Every region argument is an
     * int, so a misordered call still compiles.
     */
    public RqGetCarListEntity(int page, int rows,
                              int origin_province_id,
                              int origin_city_id,
                              int origin_zone_id,
                              int dest_province_id,
                              int dest_city_id,
                              int dest_zone_id,
                              int car_type, String car_length) {
        this.page = page;
        this.rows = rows;
        this.origin_province_id = origin_province_id;
        this.origin_city_id = origin_city_id;
        this.origin_zone_id = origin_zone_id;
        this.dest_province_id = dest_province_id;
        this.dest_city_id = dest_city_id;
        this.dest_zone_id = dest_zone_id;
        this.car_type = car_type;
        this.car_length = car_length;
    }
}
