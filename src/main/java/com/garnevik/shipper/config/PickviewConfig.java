package com.garnevik.shipper.config;

/**
 * PickView 选择器类型配置类
 */

public class PickviewConfig {

    /**
     * 性别
     */
    public static final int PV_SEX = 1;

    /**
     * 生日
     */
    public static final int PV_BIRTHDAY = 2;

    /**
     * 生日
     */
    public static final int PV_BIRTHDAY1 = 33;

    /**
     * 血型
     */
    public static final int PV_BLOODTYPE = 3;

    /**
     * 身高
     */
    public static final int PV_HEIGHT = 4;

    /**
     * 体重
     */
    public static final int PV_WEIGHT = 5;

    /**
     * 准驾年限
     */
    public static final int PV_HW = 6;
    /**
     *    车型
     */
    public static final int PV_DRIVER_TYPE = 7;

    /**
     *    从业年限
     */
    public static final int PV_DRIVER_AGE = 8;


    /**
     * 准驾类型
     */
    public static final int PV_NORMAL_DRIVE_TYPE = 9;


    /**
     * 保险提供天数
     */
    public static final int PV_INSURANCE_DATE = 16;


    /**
     * 产品期限
     */
    public static final int PV_PRODUCT_DEADLINE = 17;

    /**
     * 产品费率
     */
    public static final int PV_PRODUCT_RATE =18;


    /**
     * 申请贷款用途
     */
    public static final int PV_APPLY_LOAN_USE=19;


    /**
     * 近三年违章受理地区
     */
    public static final int PV_VIOLATION_FROM=20;

    /**
     * 产品还款比例
     */
    public static final int PV_PRODUCT_PAY_RATIO=21;

    /**
     * 产品类别
     */
    public static final int PV_PRODUCT_TYPE = 22;

    /**
     * 征信类别
     */
    public static final int ZX_TYPE =23;

    /**PickiView 进入参数标志*/
    public static final String PV_PARAM_TYPE = "pv_type";
    /**PickiView 选择 标志*/
    public static final String PV_SELECT_VALUE = "pv_select_value";


}
