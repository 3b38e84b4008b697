package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 修改用户基本信息
 */

public class RqUpdateUserEntity {
}
