/*
 * Sends three GET queries about trucks and drivers over a Volley request queue: a paged list
 * filtered by route and truck, one driver's detail, and a driver lookup by mobile number. Each
 * public method stores the caller's listener in a per-operation field, builds a URL with every
 * parameter in its query string, and hands it to the DAO together with a fixed
 * NetWorkCallBackListener. When the reply comes back, that handler logs the raw text, deserializes
 * it into the matching response entity or into FailedEntity, and forwards it to the stored
 * listener. Each operation keeps only one listener, so overlapping calls of the same kind deliver
 * every reply to the most recent caller.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.ICarSourceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqGetCarListEntity;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCarSourceDriverDetailEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCarSourceListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetDriverByMobileEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车源相关
 */
public class CarSourceBll implements ICarSourceBll {

	/**
	 * Built once in the constructor; every request of this class goes through it.
	 */
	private IDao mDao;
	/**
	 * Each of these three fields holds the listener of the latest call to its operation and is
	 * read only by that operation's handler. The handlers call it without a null check, so it must
	 * be set and non-null when the reply arrives.
	 */
	private CallBackListener getCarSourceListCallBackListener;
	private CallBackListener getDriverDetailCallBackListener;
	private CallBackListener getDirverByMobileCallBackListener;

	/**
	 * Wraps the given queue in a new Dao, so all requests from this instance are sent through that
	 * queue.
	 */
	public CarSourceBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}

	/**
	 * Records the listener first, then issues a GET with no token (null is passed to the DAO).
	 * Paging, origin and destination region ids, car type and truck length all travel in the query
	 * string.
	 */
	@Override
	public void getCarSourceList(RqGetCarListEntity requestEntity, CallBackListener callBackListener) {
		getCarSourceListCallBackListener = callBackListener;
		// The nine %d slots need integral getter values: a String there throws
		// IllegalFormatConversionException, and a null prints the text null. Truck length uses %s,
		// so any type fits. Values are not URL-encoded. Example: page 1 and rows 20 start the
		// query with ?page=1&rows=20.
		String url = String.format(
				"https://203.0.113.10/shipperuser/shipper/trucker/info/list?page=%d&rows=%d&origin_province_id=%d&origin_city_id=%d&origin_zone_id=%d&dest_province_id=%d&dest_city_id=%d&dest_zone_id=%d&car_type=%d&truck_length=%s",
				requestEntity.getPage(),
				requestEntity.getRows(),
				requestEntity.getOrigin_province_id(),
				requestEntity.getOrigin_city_id(),
				requestEntity.getOrigin_zone_id(),
				requestEntity.getDest_province_id(),
				requestEntity.getDest_city_id(),
				requestEntity.getDest_zone_id(),
				requestEntity.getCar_type(),
				requestEntity.getCar_length()
		);
		// The body map is null because everything is in the URL. The reply is routed to the list
		// handler below.
		mDao.StringRequest(url, Request.Method.GET, null, null, "application/x-www-form-urlencoded",
				getCarSourceListNetWorkCallBackListener);
	}

	/**
	 * Needs a token. carid is concatenated with an empty string so that all three query values
	 * fill %s slots; for example, 42 becomes the text 42.
	 */
	@Override
	public void getDriverDetail(String token, String uid, String shipperid, int carid, CallBackListener callBackListener) {
		getDriverDetailCallBackListener = callBackListener;
		String url = String.format(
				"https://203.0.113.10/shipperuser/shipper/trucker/user/info?userid=%s&shipper_userid=%s&carid=%s",
				uid,
				shipperid,
				carid+""
		);
		// The token is prefixed with the Bearer scheme before the DAO receives it.
		String tokenStr = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, tokenStr, "application/x-www-form-urlencoded",
				getDriverDetailNetWorkCallBackListener);
	}

	@Override
	public void getDriverByMobile(String token, String mobile, CallBackListener callBackListener) {
		getDirverByMobileCallBackListener = callBackListener;
		// The mobile number is inserted unescaped, so characters such as & or spaces would change
		// the query; callers must pass a query-safe value.
		String url = String.format(
				"https://203.0.113.10/shipperuser/shipper/findUserByMobile?mobile=%s",
				mobile
		);
		String tokenStr = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, tokenStr, "application/x-www-form-urlencoded",
				getDriverByMobileNetWorkCallBackListener);
	}

	/**
	 * Converts list replies: an object body becomes RpGetCarSourceListEntitiy, and an error string
	 * is parsed as JSON into FailedEntity before it reaches the stored listener.
	 */
	private NetWorkCallBackListener getCarSourceListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getCarSourceListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getCarSourceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetCarSourceListEntitiy.class));
		}

		// Array bodies are also serialized back to text, deserialized and forwarded to the same
		// listener.
		@Override
		public void requestSuccess(JSONArray response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getCarSourceListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RqGetGoodsListEntity.class));
		}
	};

	/**
	 * Converts driver-detail replies; object bodies reach the listener as
	 * RpGetCarSourceDriverDetailEntity.
	 */
	private NetWorkCallBackListener getDriverDetailNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getDriverDetailCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getDriverDetailCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetCarSourceDriverDetailEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};

	/**
	 * Converts mobile-lookup replies; object bodies reach the listener as
	 * RpGetDriverByMobileEntity, and errors arrive as FailedEntity.
	 */
	private NetWorkCallBackListener getDriverByMobileNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestFailed(String volleyError) {
			System.out.println(volleyError);
			getDirverByMobileCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(volleyError, FailedEntity.class));
		}

		@Override
		public void requestSuccess(JSONObject response) {
			String strResponse = response.toString();
			System.out.println(strResponse);
			getDirverByMobileCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(strResponse, RpGetDriverByMobileEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}
	};
}
