package com.garnevik.shipper.config;

/**
 * 绑定车辆认证配置
 */

public class BindTruckinfoConfig {

    /**
     * 车牌号和车型
     */
    public static final int CAR_NUM_TYPE = 1;
    /**
     * 车型
     */
    public static final int CAR_TYPE = 2;

    /**
     * 车型和载重
     */
    public static final int CAR_TYPE_VALUE = 3;


    /**
     * 登记日期
     */
    public static final int CHECK_IN_DATE = 4;


    /**
     * 车架号
     */
    public static final int FRAME_NUM = 5;


    /**
     * 发动机号
     */
    public static final int ENGINE_NUM = 6;


    /**
     * 保险号
     */
    public static final int INSURANCE_NUM = 7;

}
