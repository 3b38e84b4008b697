/*
 * Request body for publishing a goods listing, serialized to JSON with snake_case keys. Callers
 * fill it through the all-argument constructor, and the setters allow later changes. Origin and
 * destination are each given as province, city and zone ids. Weight, volume, length, price and pay
 * type are strings sent as supplied. With no no-argument constructor and no @JsonCreator, Jackson
 * can write this class but cannot construct it when reading JSON.
 */
package com.ixvivel.networkmodule.entity.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class RqAddGoodsEntity {

    @JsonProperty("userid")
    private String userID;//USERID

    @JsonProperty("name")
    private String goodsName;//货物名称

    /**
     * Origin city id, sent as "origin_city_id"; a zero means the caller passed 0.
     */
    @JsonProperty("origin_city_id")
    private int startCidyId;

    @JsonProperty("origin_province_id")
    private int startProviceId;

    @JsonProperty("origin_zone_id")
    private int startZoneId;

    @JsonProperty("dest_city_id")
    private int endCityId;

    @JsonProperty("dest_province_id")
    private int endProviceId;

    @JsonProperty("dest_zone_id")
    private int endZoneId;

    /**
     * Length is text, so a range or unit can be sent unchanged.
     */
    @JsonProperty("truck_length")
    private String truckLength;


    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    /**
     * Declared after its own accessors; Jackson still maps it by the annotation.
     */
    @JsonProperty("truck_type")
    private int truckType;


    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getStartCidyId() {
        return startCidyId;
    }

    public void setStartCidyId(int startCidyId) {
        this.startCidyId = startCidyId;
    }

    public int getStartProviceId() {
        return startProviceId;
    }

    public void setStartProviceId(int startProviceId) {
        this.startProviceId = startProviceId;
    }

    public int getStartZoneId() {
        return startZoneId;
    }

    public void setStartZoneId(int startZoneId) {
        this.startZoneId = startZoneId;
    }

    public int getEndCityId() {
        return endCityId;
    }

    public void setEndCityId(int endCityId) {
        this.endCityId = endCityId;
    }

    public int getEndProviceId() {
        return endProviceId;
    }

    public void setEndProviceId(int endProviceId) {
        this.endProviceId = endProviceId;
    }

    public int getEndZoneId() {
        return endZoneId;
    }

    public void setEndZoneId(int endZoneId) {
        this.endZoneId = endZoneId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The JSON key is "truck_load", not "weight", so the server reads this value as the load.
     */
    @JsonProperty("truck_load")
    private String weight;//重量



    /**
     * Volume is sent under "truck_volume" as text.
     */
    @JsonProperty("truck_volume")
    private String volume;



    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }


    /**
     * Field time is sent as "start_time".
     */
    @JsonProperty("start_time")
    private String time;


    /**
     * Numeric loading type code; its values are not defined in this class.
     */
    @JsonProperty("zx_type")
    private int zxType;

    /**
     * Payment type is a string here, though ConcreteGoodDetailEntity reads pay_type as an int.
     */
    @JsonProperty("pay_type")
    private String payType;

    /**
     * Price stays a string, so no rounding or number formatting is applied here.
     */
    @JsonProperty("price")
    private String price;//运费


    @JsonProperty("bz")
    private String bz;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getZxType() {
        return zxType;
    }

    public void setZxType(int zxType) {
        this.zxType = zxType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * The three origin ints are ordered city, province, zone, and the destination ints follow the
     * same order. For example, arguments 3, 1, 7 set startCidyId=3, startProviceId=1 and
     * startZoneId=7. Since all six are ints, a swapped argument compiles and sends the wrong
     * region.
     */
    public RqAddGoodsEntity(String userID, String goodsName, int startCidyId, int startProviceId, int startZoneId, int endCityId, int endProviceId, int endZoneId, String truckLength, int truckType, String weight, String volume, String time, int zxType, String payType, String price, String bz) {
        this.userID = userID;
        this.goodsName = goodsName;
        this.startCidyId = startCidyId;
        this.startProviceId = startProviceId;
        this.startZoneId = startZoneId;
        this.endCityId = endCityId;
        this.endProviceId = endProviceId;
        this.endZoneId = endZoneId;
        this.truckLength = truckLength;
        this.truckType = truckType;
        this.weight = weight;
        this.volume = volume;
        this.time = time;
        this.zxType = zxType;
        this.payType = payType;
        this.price = price;
        this.bz = bz;
    }
}
