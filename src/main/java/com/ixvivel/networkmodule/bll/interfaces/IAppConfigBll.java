package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;

/**
 * @ClassName: IAppConfigBll
 * @Description: App配置业务处理类接口
 */
public interface IAppConfigBll {

	/**
	 * 检查App版本信息
	 */
	public void checkAppVersion(CallBackListener callBackListener);

	/**
	 * 绑定百度云推送设备信息
	 * @param token
	 * @param userID
	 * @param channelID
	 * @param callBackListener
	 */
	public void bindDevice(String token, String userID, String channelID, CallBackListener callBackListener);

	/**
	 * 提交意见反馈
	 */
	public void sendFeedback(String token, String userID, String content, CallBackListener callBackListener);

}
