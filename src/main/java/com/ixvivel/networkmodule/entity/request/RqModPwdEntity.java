package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 重置密码
 */

public class RqModPwdEntity {
}
