package com.ixvivel.networkmodule.dao.interfaces;

import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求接口
 */
public interface IDao {

	/**
	 * 表单或无请求体的请求，params为null时不发送请求体
	 */
	public void StringRequest(String url, int method, Map<String, String> params, String token,
			String contentType, NetWorkCallBackListener netWorkCallBackListener);

	/**
	 * 以JSON为请求体的请求
	 */
	public void JsonRequest(String url, int method, JSONObject jsonRequest, String token,
			String contentType, NetWorkCallBackListener netWorkCallBackListener);

	/**
	 * 上传path处的图片文件
	 */
	public void uploadImage(String url, String token, String path,
			NetWorkCallBackListener netWorkCallBackListener);

}
