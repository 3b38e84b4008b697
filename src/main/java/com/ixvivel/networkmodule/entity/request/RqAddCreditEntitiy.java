package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 添加白条资料
 */

public class RqAddCreditEntitiy {
}
