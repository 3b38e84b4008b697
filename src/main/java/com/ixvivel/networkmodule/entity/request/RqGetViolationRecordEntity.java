package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 查询违章
 */

public class RqGetViolationRecordEntity {
}
