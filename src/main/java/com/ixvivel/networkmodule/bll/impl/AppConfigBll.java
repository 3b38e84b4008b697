/*
 * Wraps three app-level server calls (version check, device binding and feedback submission) on
 * top of an IDao built from the caller's Volley RequestQueue. Each public method first stores the
 * caller's CallBackListener in a field of its own, then hands a URL, HTTP method, optional form
 * parameters, optional bearer value and a fixed form content type to mDao.StringRequest along with
 * a matching NetWorkCallBackListener field. When the response comes back, that handler turns the
 * JSON object into a typed entity and passes it to the stored listener. Failure text is parsed
 * into a FailedEntity the same way.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IAppConfigBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAppVersionInfoEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigBll implements IAppConfigBll {

	/**
	 * Created once in the constructor from the queue passed in; every request in this class goes
	 * through it.
	 */
	private IDao mDao;
	
	public AppConfigBll(RequestQueue mQueue)
	{
		mDao = new Dao(mQueue);
	}
	
	/**
	 * Holds only the most recent caller, so a second checkAppVersion before the first reply
	 * arrives means both replies are delivered to the second listener.
	 */
	private CallBackListener checkAppVersionCallBackListener;
	/**
	 * 检测版本更新
	 */
	@Override
	public void checkAppVersion(CallBackListener callBackListener)
	{
		// Must be set before the request is queued, since the handler reads this field when the
		// response arrives; a null listener would throw there.
		checkAppVersionCallBackListener = callBackListener;
		String url = "https://203.0.113.10/common/app/check_version";
				
		// GET with no parameters and null in the bearer slot, because the version check takes no
		// token.
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   checkAppVersionNetWorkCallBackListener);
	}
	/**
	 * Created with the instance and shared by every checkAppVersion call; it only knows which
	 * listener to notify through the field above.
	 */
	private NetWorkCallBackListener checkAppVersionNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The object is serialized back to a string so that json2Object can map it onto
			// RpGetAppVersionInfoEntity.
			checkAppVersionCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetAppVersionInfoEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			// The failure text itself is parsed as JSON into a FailedEntity, so callers receive a
			// typed error rather than a raw string.
			checkAppVersionCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener bindDeviceCallBackListener;
	/**
	 * 绑定设备
	 */
	@Override
	public void bindDevice(String token, String user_id, String channel_id, CallBackListener callBackListener)
	{
		bindDeviceCallBackListener = callBackListener;
		
		// user_id and channel_id are put into the query exactly as given, with no URL encoding, so
		// values containing characters such as & or spaces change the query.
		String url = String.format("https://203.0.113.10/common/bindDevice?userid=%s&channelid=%s", user_id, channel_id);
		// A token "abc" becomes "Bearer abc", which is passed in the Dao's fourth argument; a null
		// token yields "Bearer null".
		String auth = "Bearer " + token;
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   auth,
						   "application/x-www-form-urlencoded",
						   bindDeviceNetWorkCallBackListener);
	}
	private NetWorkCallBackListener bindDeviceNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// A successful bind is reported only as a generic SuccessfulEntity, since the reply
			// carries no bind-specific data.
			bindDeviceCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, SuccessfulEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			bindDeviceCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener sendFeedbackCallBackListener;
	/**
	 * 提交意见反馈
	 */
	@Override
	public void sendFeedback(String token, String user_id, String content, CallBackListener callBackListener)
	{
		sendFeedbackCallBackListener = callBackListener;
		// Sent as form fields in the POST body rather than in the URL, so here the content needs
		// no manual encoding.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user_id);
		params.put("content", content);
		String auth = "Bearer " + token;
		// Same bearer scheme as bindDevice, but with POST and a body; the reply is mapped to
		// SuccessfulEntity below.
		mDao.StringRequest("https://203.0.113.10/common/feedback",
						   Method.POST,
						   params,
						   auth,
						   "application/x-www-form-urlencoded",
						   sendFeedbackNetWorkCallBackListener);
	}
	private NetWorkCallBackListener sendFeedbackNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			sendFeedbackCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, SuccessfulEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			sendFeedbackCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
}
