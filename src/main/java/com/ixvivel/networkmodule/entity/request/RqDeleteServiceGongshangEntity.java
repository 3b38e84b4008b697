package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 取消工商代理
 */

public class RqDeleteServiceGongshangEntity {
}
