package com.ixvivel.networkmodule.entity.request;

/**
 * desc  : 修改头像
 */

public class RqUpdateAvatarEntitiy {
}
