/*
 * Holds shared string constants used across the app: two payment-method labels, a WeChat app id
 * value and the address of a finance product explanation page.
 */
package com.garnevik.shipper.config;

public class Const {

    /**
     * 支付宝支付
     */
    public static final String ALI_PAY = "AliPay";
    /**
     * 微信支付
     */
    public static final String WX_PAY = "WXPay";
    /**
     * 微信支付id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 金融产品说明页地址
     */
    public static final String FINANCE_PRO_EXPLAIN_URL = "http://gateway.example/proInfoView";

}
