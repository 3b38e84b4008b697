package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqGetFollowListEntity;

/**
 * @ClassName: IFollowBll
 * @Description: 关注司机业务处理接口类
 */
public interface IFollowBll {

	/**
	 * 关注司机
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void addFollow(String token, RqAddFollowEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 取消关注
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void delFollow(String token, RqDeleteFollowEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 获取关注的司机列表
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void getFollowList(String token, RqGetFollowListEntity requestEntity, CallBackListener callBackListener);

}
