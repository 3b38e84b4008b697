package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 获取验证码
 */

public class RqVerificationCodeEntity {
}
