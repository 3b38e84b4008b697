/*
 * Covers goods-source operations over a Volley queue. There is a list query sent as a form POST
 * without a token, a paged order query sent as a GET with a token, and four POSTs with a token
 * that delete, add, send to a driver and refresh a source. Every public method follows the same
 * order: it stores its listener in a per-operation field, builds a form map or a query string, and
 * calls the DAO with a fixed handler. The handler logs the raw reply, deserializes it into the
 * operation's entity or into FailedEntity, and hands it to the stored listener. Listener fields
 * hold one caller per operation, so an overlapping call of the same operation replaces the earlier
 * caller and receives both replies. Handlers call the listeners without null checks, which makes a
 * non-null listener a precondition of every method.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IGoodsSourceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteSourceEntitiy;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.request.RqRefreshSourceEntitiy;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsOneListEntitiy;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 货源相关
 */
public class GoodsSourceBll implements IGoodsSourceBll {

	/**
	 * Built once in the constructor; all six operations share it.
	 */
	private IDao mDao;
	/**
	 * One listener per operation, overwritten on each call and read by that operation's handler
	 * when the reply arrives.
	 */
	private CallBackListener getGoodsSourceListCallBackListener;
	private CallBackListener getOrderListCallBackListener;
	private CallBackListener delGoodsSourceCallBackListener;
	private CallBackListener addGoodsSourceCallBackListener;
	private CallBackListener sendToDriverCallBackListener;
	private CallBackListener refreshGoodsSourceCallBackListener;

	/**
	 * Wraps the given queue in a new Dao, so every request from this instance is sent through it.
	 */
	public GoodsSourceBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}

	/**
	 * The only operation here without a token: null goes to the DAO, and the filters are sent as a
	 * form body.
	 */
	@Override
	public void getGoodsSourceList(RqGetGoodsListEntity requestEntity, CallBackListener callBackListener) {
		getGoodsSourceListCallBackListener = callBackListener;
		// Converts the entity's fields into string pairs for the form body.
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		// The reply goes to getGoodsSourceListNetWorkCallBackListener.
		mDao.StringRequest("https://203.0.113.10/shipment/shipper/shipmentInfo", Request.Method.POST, mapRequest, null,
				"application/x-www-form-urlencoded", getGoodsSourceListNetWorkCallBackListener);
	}

	/**
	 * Reads only user id, page and rows from the entity and sends them in the URL of an
	 * authenticated GET.
	 */
	@Override
	public void getOrderList(String token, RqGetGoodsListEntity requestEntity, CallBackListener callBackListener) {
		getOrderListCallBackListener = callBackListener;
		// All three slots are %s, so any type fits, and a null prints the text null. Example: user
		// id 7, page 1 and rows 10 give userid=7&page=1&rows=10. Values are not URL-encoded.
		String mUrl = String.format(
				"https://203.0.113.10/shipperuser/shipper/specialOrder?userid=%s&page=%s&rows=%s",
				requestEntity.getUserID(),
				requestEntity.getPage(),
				requestEntity.getRows()
		);
		String tokenStr = "Bearer " + token;
		mDao.StringRequest(mUrl, Request.Method.GET, null, tokenStr,
				"application/x-www-form-urlencoded", getOrderListNetWorkCallBackListener);
	}

	/**
	 * Deletes by POSTing the entity as a form body with a Bearer token.
	 */
	@Override
	public void delGoodsSource(String token, RqDeleteSourceEntitiy requestEntity, CallBackListener callBackListener) {
		delGoodsSourceCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		// Reuses the shared POST path: form map, Bearer token and form content type, with its own
		// handler.
		mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/shipment/info/del", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", delGoodsSourceNetWorkCallBackListener);
	}

	/**
	 * Adds a source with the same token and form-body flow as delete.
	 */
	@Override
	public void addGoodsSource(String token, RqAddGoodsEntity requestEntity, CallBackListener callBackListener) {
		addGoodsSourceCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		// This path starts with the shipment service segment, like the unauthenticated list call,
		// while the other authenticated calls use the shipperuser segment.
		mDao.StringRequest("https://203.0.113.10/shipment/shipper/shipment/info/add", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", addGoodsSourceNetWorkCallBackListener);
	}

	/**
	 * Sends a source to a driver. The entity becomes the form body, and the reply arrives as
	 * SuccessfulEntity.
	 */
	@Override
	public void sendToDriver(String token, RqSendToDriverEntitiy requestEntity, CallBackListener callBackListener) {
		sendToDriverCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/shipment/info/send_to_car_user", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", sendToDriverNetWorkCallBackListener);
	}

	/**
	 * Refreshes a source through the same token and form-body flow.
	 */
	@Override
	public void refreshGoodsSource(String token, RqRefreshSourceEntitiy requestEntity, CallBackListener callBackListener) {
		refreshGoodsSourceCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String tokenStr = "Bearer " + token;
		// Replies are routed to refreshCallBackListener, which forwards to
		// refreshGoodsSourceCallBackListener.
		mDao.StringRequest("https://203.0.113.10/shipperuser/shipper/shipment/info/refresh", Request.Method.POST, mapRequest, tokenStr,
				"application/x-www-form-urlencoded", refreshCallBackListener);
	}

	/**
	 * Converts add replies: object bodies become SuccessfulEntity, and error strings are parsed as
	 * JSON into FailedEntity.
	 */
	private NetWorkCallBackListener addGoodsSourceNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			addGoodsSourceCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			addGoodsSourceCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};

	/**
	 * Converts list replies. Object bodies become RpGetSendGoodsListEntitiy, and array bodies are
	 * also forwarded to the same listener.
	 */
	private NetWorkCallBackListener getGoodsSourceListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getGoodsSourceListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getGoodsSourceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetSendGoodsListEntitiy.class));
		}

		// The array is serialized back to text before it is deserialized.
		@Override
		public void requestSuccess(JSONArray response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getGoodsSourceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RqGetGoodsListEntity.class));
		}
	};

	/**
	 * Converts order replies into RpGetSendGoodsOneListEntitiy for both object and array bodies.
	 */
	private NetWorkCallBackListener getOrderListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getOrderListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getOrderListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetSendGoodsOneListEntitiy.class));
		}

		// Arrays take the same path as objects: they are turned into text, then into the same
		// entity class.
		@Override
		public void requestSuccess(JSONArray response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getOrderListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetSendGoodsOneListEntitiy.class));
		}
	};

	/**
	 * Converts delete replies into SuccessfulEntity and errors into FailedEntity.
	 */
	private NetWorkCallBackListener delGoodsSourceNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			delGoodsSourceCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			delGoodsSourceCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};

	/**
	 * Converts send-to-driver replies into SuccessfulEntity and errors into FailedEntity.
	 */
	private NetWorkCallBackListener sendToDriverNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			sendToDriverCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			sendToDriverCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};

	/**
	 * Handler for refresh replies; it reads refreshGoodsSourceCallBackListener, which
	 * refreshGoodsSource sets before sending.
	 */
	private NetWorkCallBackListener refreshCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			// The error text must be JSON for FailedEntity to carry any fields.
			refreshGoodsSourceCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			refreshGoodsSourceCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};
}
