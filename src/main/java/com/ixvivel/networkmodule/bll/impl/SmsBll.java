/*
 * Sends and checks SMS verification codes with GET requests that carry form content type and no
 * Authorization header. Each public method saves the caller's listener in a field of its own, then
 * hands the Dao a network listener. On a JSON object reply, that listener parses it into
 * SuccessfulEntity for sendCode or RpCheckSMSEntity for checkCode and forwards it. Failure text is
 * parsed into FailedEntity. A new call of a method replaces that method's saved listener.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.ISmsBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.response.RpCheckSMSEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsBll implements ISmsBll {

	private IDao mDao;

	public SmsBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}
	
	private CallBackListener sendCodeCallBackListener;
	/**
	 * 发送验证码
	 */
	@Override
	public void sendCode(String mobile, final CallBackListener callBackListener) {
		sendCodeCallBackListener = callBackListener;
		// The mobile number is placed in the query as given, e.g. "123" gives sendCode?mobile=123.
		String url = String.format("https://203.0.113.10/common/sms/sendCode?mobile=%s", mobile);
		mDao.StringRequest(url, Request.Method.GET, null, null, "application/x-www-form-urlencoded", sendCodeNetWorkCallBackListener);
	}
	
	private CallBackListener checkCodeCallBackListener;
	/**
	 * 校验验证码
	 */
	@Override
	public void checkCode(String mobie, String code, final CallBackListener callBackListener) {
		checkCodeCallBackListener = callBackListener;
		// Both values go into the query, mobile first and then code, e.g. mobile "123" and code
		// "4567" give checkCode?mobile=123&code=4567.
		String url = String.format("https://203.0.113.10/common/sms/checkCode?mobile=%s&code=%s", mobie, code);
		mDao.StringRequest(url, Request.Method.GET, null, null, "application/x-www-form-urlencoded", checkCodeNetWorkCallBackListener);
	}
	
	private NetWorkCallBackListener sendCodeNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Only object-shaped replies are parsed; the array handler below has an empty body, so
			// an array reply never reaches the caller.
			sendCodeCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr, SuccessfulEntity.class));
		}
		
		@Override
		public void requestSuccess(JSONArray response) {

		}
		
		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			sendCodeCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	private NetWorkCallBackListener checkCodeNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			checkCodeCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr, RpCheckSMSEntity.class));
		}
		
		@Override
		public void requestSuccess(JSONArray response) {

		}
		
		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			checkCodeCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};

}
