package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqGetCarListEntity;

/**
 * @ClassName: ICarSourceBll
 * @Description: 车源业务处理接口类
 */
public interface ICarSourceBll {

	/**
	 * 首页货车列表查询接口（汽车首页）
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void getCarSourceList(RqGetCarListEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 通过货车司机手机号去获取司机信息
	 * @param token
	 * @param mobile
	 * @param callBackListener
	 */
	public void getDriverByMobile(String token, String mobile, CallBackListener callBackListener);

	/**
	 * 获得货车司机详细资料（货车详情界面）
	 * @param token
	 * @param userID
	 * @param shipperUserId
	 * @param carId
	 * @param callBackListener
	 */
	public void getDriverDetail(String token, String userID, String shipperUserId,int carId, CallBackListener callBackListener);

}
