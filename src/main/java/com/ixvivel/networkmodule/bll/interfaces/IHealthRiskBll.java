package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;

/**
 * @ClassName: IHealthRiskBll
 * @Description: 风险信息业务处理接口类
 */
public interface IHealthRiskBll {

	/**
	 * 查询风险信息列表
	 * @param userId
	 * @param token
	 * @param callBackListener
	 */
	public void getRisksList(String userId, String token, CallBackListener callBackListener);

	/**
	 * 查询风险中具体某个疾病的详情
	 * @param userId
	 * @param token
	 * @param risk
	 * @param callBackListener
	 */
	public void getRisksInfo(String userId, String token, String risk, CallBackListener callBackListener);

}
