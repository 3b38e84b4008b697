package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 删除绑定车辆
 */

public class RqDeleteCarEntitiy {
}
