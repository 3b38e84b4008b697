package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 刷新token
 */

public class RqRefreshTokenEntity {
}
