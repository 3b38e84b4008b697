/*
 * Holds the query for a paged goods list request: a user, a page number and page size, origin and
 * destination region ids at province, city and zone level, a truck length, a status and a truck
 * type. Each field has a Jackson @JsonProperty name, so the JSON keys sent come from those
 * annotations and not from the Java field or getter names. The only constructor takes every value
 * in a fixed order. The setters can change values afterwards, before the object is serialized.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqGetGoodsListEntity {
    /**
     * Jackson writes this field under the key "userid", so renaming the field or its getter does
     * not change the key sent.
     */
    @JsonProperty("userid")
    private String userID;
    /**
     * Page and rows together select one slice of the list; neither is range-checked here, so zero
     * or negative values pass through unchanged.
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
    /**
     * Truck length is a String while every other filter except the user id is an int, so callers
     * pass it as text rather than as a number.
     */
    @JsonProperty("truck_length")
    private String truck_length;
    @JsonProperty("status")
    private int status;
    @JsonProperty("truck_type")
    private int truck_type;
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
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

    public String getTruck_length() {
        return truck_length;
    }

    public void setTruck_length(String truck_length) {
        this.truck_length = truck_length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTruck_type() {
        return truck_type;
    }

    public void setTruck_type(int truck_type) {
        this.truck_type = truck_type;
    }

    /**
     * Ten of the twelve parameters are ints, eight of them in a row, so the compiler cannot catch
     * two swapped arguments. Callers must keep this exact order: page, rows, origin province, city
     * and zone, then destination province, city and zone, then truck length, status and truck
     * type.
     */
    public RqGetGoodsListEntity(String userID, int page, int rows, int origin_province_id, int origin_city_id,
                                int origin_zone_id, int dest_province_id, int dest_city_id, int dest_zone_id,
                                String truck_length, int status, int truck_type) {
        this.userID = userID;
        this.page = page;
        this.rows = rows;
        this.origin_province_id = origin_province_id;
        this.origin_city_id = origin_city_id;
        this.origin_zone_id = origin_zone_id;
        this.dest_province_id = dest_province_id;
        this.dest_city_id = dest_city_id;
        this.dest_zone_id = dest_zone_id;
        this.truck_length = truck_length;
        this.status = status;
        this.truck_type = truck_type;
    }
}
