package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;

/**
 * @ClassName: ISmsBll
 * @Description: 短信验证码业务处理接口类
 */
public interface ISmsBll {

	/**
	 * 发送验证码
	 * @param mobile
	 * @param callBackListener
	 */
	public void sendCode(String mobile, CallBackListener callBackListener);

	/**
	 * 校验验证码
	 * @param mobie
	 * @param code
	 * @param callBackListener
	 */
	public void checkCode(String mobie, String code, CallBackListener callBackListener);

}
