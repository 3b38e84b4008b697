/*
 * Bundles a minimum price submission: a contact name and phone, two city ids, a count, a truck
 * info id and a time value, all set through one constructor with positional arguments. Several
 * JSON keys differ from the field names, so the format sent is fixed by the @JsonProperty
 * annotations alone.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqSubmitMinPriceEntity {
    @JsonProperty("username")
    private String username;
    /**
     * Stored as userphone but serialized under "phone", the same name as the constructor parameter
     * that fills it.
     */
    @JsonProperty("phone")
    private String userphone;
    /**
     * put_city_id goes out as "t_city_id" and sign_city_id as "s_city_id". The constructor takes
     * put before sign, so swapping these two ints sends the cities reversed.
     */
    @JsonProperty("t_city_id")
    private int put_city_id;
    @JsonProperty("s_city_id")
    private int sign_city_id;
    @JsonProperty("buy_nums")
    private int buy_nums;
    @JsonProperty("truck_info_id")
    private int truck_info_id;
    @JsonProperty("buy_time")
    private int buy_time;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public int getSign_city_id() {
        return sign_city_id;
    }

    public void setSign_city_id(int sign_city_id) {
        this.sign_city_id = sign_city_id;
    }

    public int getPut_city_id() {
        return put_city_id;
    }

    public void setPut_city_id(int put_city_id) {
        this.put_city_id = put_city_id;
    }

    public int getBuy_nums() {
        return buy_nums;
    }

    public void setBuy_nums(int buy_nums) {
        this.buy_nums = buy_nums;
    }

    public int getTruck_info_id() {
        return truck_info_id;
    }

    public void setTruck_info_id(int truck_info_id) {
        this.truck_info_id = truck_info_id;
    }

    public int getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(int buy_time) {
        this.buy_time = buy_time;
    }

    public RqSubmitMinPriceEntity(String username, String phone, int put_city_id, int sign_city_id, int buy_nums, int truck_info_id, int buy_time) {
        this.username = username;
        this.userphone = phone;
        this.put_city_id = put_city_id;
        this.sign_city_id = sign_city_id;
        this.buy_nums = buy_nums;
        this.truck_info_id = truck_info_id;
        this.buy_time = buy_time;
    }
}
