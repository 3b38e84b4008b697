/*
 * Manages follow links for an authenticated user: it adds and removes a follow by form POST and
 * lists follows by GET. Each public method records its listener in a dedicated field and turns the
 * request entity into a string map or a query string. It then prefixes the token with the Bearer
 * scheme and passes everything to the DAO with a fixed network handler. That handler logs the raw
 * reply, deserializes it (SuccessfulEntity for add and delete, RpGetFollowListEntitiy for the
 * list, FailedEntity for errors) and calls the stored listener. A second call of the same
 * operation before the first reply overwrites the stored listener, so both replies reach the newer
 * one.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IFollowBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqAddFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteFollowEntity;
import com.ixvivel.networkmodule.entity.request.RqGetFollowListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFollowListEntitiy;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机相关
 */
public class FollowBll implements IFollowBll {

	/**
	 * Created in the constructor over the shared queue; all three operations send through it.
	 */
	private IDao mDao;
	/**
	 * These listener fields are written by the public methods and read by the handlers below
	 * without null checks, so each one must be non-null until its reply arrives.
	 */
	private CallBackListener getFollowListCallBackListener;
	private CallBackListener delFollowCallBackListener;
	private CallBackListener addFollowCallBackListener;
	private CallBackListener refreshGoodsSourceCallBackListener;

	/**
	 * Creates a new Dao on the given queue; requests from this instance use that queue.
	 */
	public FollowBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}

	/**
	 * Sends the follow entity as a form-encoded POST body with a Bearer token; the reply goes to
	 * addFollowNetWorkCallBackListener.
	 */
	@Override
	public void addFollow(String token, RqAddFollowEntity requestEntity, CallBackListener callBackListener) {
		addFollowCallBackListener = callBackListener;
		// The entity's fields become string key/value pairs that the DAO sends as the form body.
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		// A POST carries its data in the map rather than the URL, unlike getFollowList.
		mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/addFollow", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", addFollowNetWorkCallBackListener);
	}

	/**
	 * Same flow as addFollow, but it targets the delete endpoint and routes replies to its own
	 * handler and listener field.
	 */
	@Override
	public void delFollow(String token, RqDeleteFollowEntity requestEntity, CallBackListener callBackListener) {
		delFollowCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/delFollow", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", delFollowNetWorkCallBackListener);
	}

	/**
	 * Only from_userid is read from the entity; it is placed unescaped in the query string, so it
	 * must already be query-safe.
	 */
	@Override
	public void getFollowList(String token, RqGetFollowListEntity requestEntity, CallBackListener callBackListener) {
		getFollowListCallBackListener = callBackListener;
		// The %s slot accepts any type; a null user id would print the text null into the URL.
		String mUrl = String.format(
				"https://203.0.113.10/shipperuser/shipper/listFollow?from_userid=%s",
				requestEntity.getFrom_userid()
		);
		String tokenStr = "Bearer " + token;
		mDao.StringRequest(mUrl, Request.Method.GET, null, tokenStr,
				"application/x-www-form-urlencoded", getFollowListNetWorkCallBackListener);
	}

	/**
	 * Turns add replies into SuccessfulEntity, and error strings are parsed as JSON into
	 * FailedEntity.
	 */
	private NetWorkCallBackListener addFollowNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			// The error text must be JSON for FailedEntity to be filled.
			addFollowCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			addFollowCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};

	/**
	 * Turns list replies into RpGetFollowListEntitiy whether the body is an object or an array.
	 */
	private NetWorkCallBackListener getFollowListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getFollowListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getFollowListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetFollowListEntitiy.class));
		}

		// The array is first serialized back to text, and the same entity class then receives it.
		@Override
		public void requestSuccess(JSONArray response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getFollowListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetFollowListEntitiy.class));
		}
	};

	/**
	 * Turns delete replies into SuccessfulEntity and errors into FailedEntity for
	 * delFollowCallBackListener.
	 */
	private NetWorkCallBackListener delFollowNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			delFollowCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			delFollowCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};
}
