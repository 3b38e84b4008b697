package com.garnevik.shipper.config;

/**
 * 修改用户信息配置类
 */

public class UpdateUserinfoConfig {

    /**
     * 用户名
     */
    public static final int USERINFO_NAME = 1;

    /**
     * 地址
     */
    public static final int USERINFO_ADDR = 2;

    /**
     * 性别
     */
    public static final int USERINFO_SEX = 3;

    /**
     * 生日
     */
    public static final int USERINFO_BIRTHDAY = 4;

    /**
     * 公司名称
     */
    public static final int USERINFO_COMPANYNAME = 5;

    /**
     * 公司地址
     */
    public static final int USERINFO_COMPANYADDR = 6;

    /**
     * 身份证号
     */
    public static final int USERINFO_ID = 8;

}
