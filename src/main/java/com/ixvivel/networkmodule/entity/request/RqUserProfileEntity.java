package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 修改用户资料
 */

public class RqUserProfileEntity {
}
