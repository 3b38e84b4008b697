/*
 * Holds a driver's detail response as one object built from nested entities: user info, a list of
 * route lines, a single car, a list of cars under "cinfos", a deal count, a follow flag and a
 * position. Fields and accessors are interleaved, but Jackson matches by the annotation names, so
 * order does not matter.
 */
package com.ixvivel.networkmodule.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * desc   :货找车车主详情
 */
public class CarSourceDriverDetailEntity {
    @JsonProperty("userInfo")
    private UserinfoEntity userInfo;
    /**
     * Package-private and not initialised, so it stays null when "transferLine" is absent.
     */
    @JsonProperty("transferLine")
    List<CarSourceLineEntity> transferLine;

    @JsonProperty("carInfo")
    private CarSourceCarInfoEntity carInfo;


    public UserinfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserinfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public List<CarSourceLineEntity> getTransferLine() {
        return transferLine;
    }

    public void setTransferLine(List<CarSourceLineEntity> transferLine) {
        this.transferLine = transferLine;
    }

    public CarSourceCarInfoEntity getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarSourceCarInfoEntity carInfo) {
        this.carInfo = carInfo;
    }

    @JsonProperty("dealNums")
    private String dealNums;

    public String getDealNums() {
        return dealNums;
    }

    public void setDealNums(String dealNums) {
        this.dealNums = dealNums;
    }

    /**
     * Follow state arrives as a string, not a boolean, and is passed on unchanged.
     */
    @JsonProperty("is_follow")
    private String is_follow;


    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    @JsonProperty("userPos")
    private UserPositon userPos;


    /**
     * Starts as an empty list, so a response without "cinfos" still gives a non-null list; a
     * setter call with null replaces it.
     */
    @JsonProperty("cinfos")
    List<CarSourceCarInfoEntity> carList = new ArrayList<>();

    public UserPositon getUserPos() {
        return userPos;
    }

    public void setUserPos(UserPositon userPos) {
        this.userPos = userPos;
    }

    public List<CarSourceCarInfoEntity> getCarList() {
        return carList;
    }

    public void setCarList(List<CarSourceCarInfoEntity> carList) {
        this.carList = carList;
    }
}
