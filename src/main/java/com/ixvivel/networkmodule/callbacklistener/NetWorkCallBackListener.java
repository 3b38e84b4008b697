package com.ixvivel.networkmodule.callbacklistener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dao层回调给Bll层的监听：成功时为返回的JSON，失败时为错误返回的文本
 */
public interface NetWorkCallBackListener {

	public void requestSuccess(JSONObject response);

	public void requestSuccess(JSONArray response);

	public void requestFailed(String json);

}
