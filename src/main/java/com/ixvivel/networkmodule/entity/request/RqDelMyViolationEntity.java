package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 删除违章记录
 */

public class RqDelMyViolationEntity {
}
