/*
 * Wraps the freight endpoints for truck lengths, special-route and concrete cargo lists and
 * details, order placement, shipper info, history lists and city lookup, each sending one request
 * through the Dao. Every public method saves the caller's CallBackListener in a field of its own,
 * builds a URL or form map, and adds a Bearer header when the call takes a token. It then hands
 * the Dao the matching NetWorkCallBackListener. When a JSON object arrives, that network listener
 * parses it into the response entity for its call and forwards it to the saved listener; failure
 * text is parsed into FailedEntity.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
import com.ixvivel.networkmodule.entity.request.RqGetSpecialTrafficListEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityinfoByCitynameEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteGoodDetailEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteTrafficHisListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteTrafficListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetGoodOwnerInfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialHisListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficGoodDetailEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckLengthListEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficBll implements ITrafficBll {

	/**
	 * Created from the constructor's queue; all ten request methods send through this one Dao.
	 */
	private IDao mDao;

	public TrafficBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}

	private CallBackListener getTruckLengthListCallBackListener;
	/**
	 * 运单--获取车长列表
	 */
	@Override
	public void getTruckLengthList(CallBackListener callBackListener) {
		// Takes no input, so the URL is fixed and no token is sent; the reply is parsed into
		// RpGetTruckLengthListEntity.
		getTruckLengthListCallBackListener = callBackListener;
		mDao.StringRequest("https://203.0.113.10/shipper/truckLength", Request.Method.GET, null, null, "application/x-www-form-urlencoded",
				getTruckLengthListNetWorkCallBackListener);
	}

	private CallBackListener getSpecialTrafficListCallBackListener;

	/**
	 * 获取专跑货源列表
	 */
	@Override
	public void getSpecialTrafficList(RqGetSpecialTrafficListEntity requestEntity, CallBackListener callBackListener) {
		getSpecialTrafficListCallBackListener = callBackListener;
		// 经过JSON序列化
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		// Unlike the GET calls, the filters travel as the map that entity2HaspMap produces from
		// the request entity. The map is sent with POST and no Authorization header.
		mDao.StringRequest("https://203.0.113.10/shipper/shipmentInfo", Request.Method.POST, mapRequest, null, "application/x-www-form-urlencoded",
				getSpecialTrafficListNetWorkCallBackListener);
	}

	private CallBackListener getSpecialTrafficGoodDetailCallBackListener;
	/**
	 * 获取专跑货源详情
	 */
	@Override
	public void getSpecialTrafficGoodDetail(String token,int id, CallBackListener callBackListener) {
		getSpecialTrafficGoodDetailCallBackListener = callBackListener;
		// %d writes the int id in decimal, e.g. id 42 gives shipmentDetail?id=42. A Bearer header
		// is sent only by the detail, order, owner and history calls.
		String url = String.format("https://203.0.113.10/shipper/shipmentDetail?id=%d", id);
		// A null token is not rejected: string concatenation yields "Bearer null", which is still
		// sent.
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/x-www-form-urlencoded", getSpecialTrafficGoodDetailNetWorkCallBackListener);
	}

	private CallBackListener getConcreteTrafficListCallBackListener;
	/**
	 * 获取混凝土货源列表
	 */
	@Override
	public void getConcreteTrafficList(int page, int rows, int province_id, int city_id, int zoo_id, int lease, CallBackListener callBackListener) {
		getConcreteTrafficListCallBackListener = callBackListener;
		// All six values are ints written with %d; zoo_id is sent under the key zone_id and lease
		// under zq. For example page 1, rows 20, province 3, city 4, zone 5 and lease 0 give
		// betonInfo?page=1&rows=20&province_id=3&city_id=4&zone_id=5&zq=0.
		String url = String.format("https://203.0.113.10/shipper/betonInfo?page=%d&rows=%d&province_id=%d&city_id=%d&zone_id=%d&zq=%d", page, rows, province_id, city_id, zoo_id, lease);
		mDao.StringRequest(url, Request.Method.GET, null, null, "application/x-www-form-urlencoded", getConcreteTrafficListNetWorkCallBackListener);
	}

	private CallBackListener getConcreteTrafficGoodDetailCallBackListener;
	/**
	 * 获取混凝土货源详情
	 */
	@Override
	public void getConcreteTrafficGoodDetail(String token,int id, CallBackListener callBackListener) {
		getConcreteTrafficGoodDetailCallBackListener = callBackListener;
		// Same shape as the special-route detail call but on the betonDetail path, with the reply
		// parsed into RpGetConcreteGoodDetailEntity.
		String url = String.format("https://203.0.113.10/shipper/betonDetail?id=%d", id);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/x-www-form-urlencoded", getConcreteTrafficGoodDetailNetWorkCallBackListener);
	}
	
	private CallBackListener shipperOrderCallBackListener;
	
	/**
	 * 下单
	 */
	@Override
	public void shipperOrder(String token, RqShipperOrderEntity requestEntity,
			CallBackListener callBackListener) {
		shipperOrderCallBackListener = callBackListener;
		// 经过JSON序列化
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		String authorization = "Bearer " + token;//之间空格
		// This is the only call that sends both a form body and a Bearer header; its reply is
		// parsed as a plain SuccessfulEntity.
		mDao.StringRequest("https://203.0.113.10/shipper/shipperOader", Request.Method.POST, mapRequest, authorization, "application/x-www-form-urlencoded",
				shipperOrderNetWorkCallBackListener);
	}
	
	private CallBackListener getGoodOwnerDetailCallBackListener;
	/**
	 * 货主信息
	 */
	@Override
	public void getGoodOwnerDetail(String token,String user_id, CallBackListener callBackListener) {
		getGoodOwnerDetailCallBackListener = callBackListener;
		// user_id is inserted as given under the query key userid, e.g. "u1" gives
		// shipperDetail?userid=u1.
		String url = String.format("https://203.0.113.10/shipper/shipperDetail?userid=%s", user_id);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/x-www-form-urlencoded", getGoodOwnerDetailNetWorkCallBackListener);
	}
	
	private CallBackListener getSpecialHisListCallBackListener;
	/**
	 * 获取专跑历史货单表
	 */
	@Override
	public void getSpecialHisList(String token,String user_id, CallBackListener callBackListener) {
		getSpecialHisListCallBackListener = callBackListener;
		// Uses the same userid query key as the owner lookup but on the specialHistory path, e.g.
		// "u1" gives specialHistory?userid=u1.
		String url = String.format("https://203.0.113.10/shipper/specialHistory?userid=%s", user_id);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/x-www-form-urlencoded", getSpecialHisListNetWorkCallBackListener);
	}
	
	private CallBackListener getConcreteHisListCallBackListener;
	/**
	 * 获取混凝土历史货单表
	 */
	@Override
	public void getConcreteHisList(String token,String user_id,
			CallBackListener callBackListener) {
		getConcreteHisListCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/shipper/betonHistory?userid=%s", user_id);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/x-www-form-urlencoded", getConcreteHisListNetWorkCallBackListener);
	}
	
	private CallBackListener getCityinfoByCitynameCallBackListener;
	/**
	 * 根据city_name获取城市信息
	 */
	@Override
	public void getCityinfoByCityname(String city_name, CallBackListener callBackListener){
		
		try {
			// The city name is the only value this class percent-encodes before putting it into a
			// URL, using UTF-8 form encoding, so "New York" becomes New+York. If encoding throws,
			// the stack trace is printed and the unencoded name is used.
			city_name = URLEncoder.encode(city_name,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// Saved after encoding but still before the request is queued, which the network listener
		// depends on.
		getCityinfoByCitynameCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/common/cityInfo/findByCityname?city_name=%s", city_name);
		mDao.StringRequest(url, Request.Method.GET, null, null, "application/x-www-form-urlencoded", getCityinfoByCitynameNetWorkCallBackListener);
	}

	/**
	 * 获取车长列表的网络回调接口
	 */
	private NetWorkCallBackListener getTruckLengthListNetWorkCallBackListener = new NetWorkCallBackListener() {
		// Called by the Dao with the JSON object reply; the object is turned back into text,
		// printed to standard output and parsed into the response entity before reaching the
		// caller.
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getTruckLengthListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetTruckLengthListEntity.class));
		}

		// Every network listener in this class has an empty array handler, so the caller's
		// listener is not called for array replies.
		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			// The failure message is parsed as JSON into FailedEntity; every network listener
			// below handles failures the same way.
			System.out.println(message);
			getTruckLengthListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求获取专跑货源列表的网络回调接口
	 */
	private NetWorkCallBackListener getSpecialTrafficListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Reports to the listener saved by getSpecialTrafficList; each network listener reads
			// only its own method's field, so calls of different methods do not interfere.
			getSpecialTrafficListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetSpecialTrafficListEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getSpecialTrafficListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求获取专跑货源详情的网络回调接口
	 */
	private NetWorkCallBackListener getSpecialTrafficGoodDetailNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getSpecialTrafficGoodDetailCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetSpecialTrafficGoodDetailEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getSpecialTrafficGoodDetailCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 获取混凝土货源列表的网络回调接口
	 */
	private NetWorkCallBackListener getConcreteTrafficListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getConcreteTrafficListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetConcreteTrafficListEntitiy.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getConcreteTrafficListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 获取混凝土货源详情的网络回调接口
	 */
	private NetWorkCallBackListener getConcreteTrafficGoodDetailNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getConcreteTrafficGoodDetailCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetConcreteGoodDetailEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getConcreteTrafficGoodDetailCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求运单--下单
	 */
	private NetWorkCallBackListener shipperOrderNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// A successful order reply is only mapped to SuccessfulEntity; nothing from the
			// request is attached.
			shipperOrderCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			shipperOrderCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求运单--获取货主信息的网络回调接口
	 */
	private NetWorkCallBackListener getGoodOwnerDetailNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getGoodOwnerDetailCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetGoodOwnerInfoEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getGoodOwnerDetailCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求运单--获取专跑历史货单表的网络回调接口
	 */
	private NetWorkCallBackListener getSpecialHisListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getSpecialHisListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetSpecialHisListEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getSpecialHisListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求运单--获取混凝土历史货单表的网络回调接口
	 */
	private NetWorkCallBackListener getConcreteHisListNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Concrete history replies use RpGetConcreteTrafficHisListEntity, a different type
			// from the special-route history entity above.
			getConcreteHisListCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetConcreteTrafficHisListEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getConcreteHisListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	/**
	 * 请求根据city_name获取城市信息的网络回调接口
	 */
	private NetWorkCallBackListener getCityinfoByCitynameNetWorkCallBackListener = new NetWorkCallBackListener() {
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// City lookups end here: the parsed RpGetCityinfoByCitynameEntity goes to the listener
			// saved by the most recent getCityinfoByCityname call.
			getCityinfoByCitynameCallBackListener.requestSuccess(AJsonObjectSerialization.json2Object(jsonStr,
					RpGetCityinfoByCitynameEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getCityinfoByCitynameCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};

}
