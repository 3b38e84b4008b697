package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 创建支付宝订单
 */

public class RqCreateOrderAliPayEntity {
}
