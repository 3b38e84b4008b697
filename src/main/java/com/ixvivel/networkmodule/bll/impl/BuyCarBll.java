/*
 * Issues the truck-purchase queries of the app: recommended and full brand lists, trucks by brand,
 * one truck's overview, parameters and images, dealers in a city, filter tags, filtered counts and
 * lists, province, city and district lists, and the price-inquiry submission. Each public method
 * stores the caller's CallBackListener in a field, builds a URL (or a form map for the inquiry
 * POST) and passes it to mDao.StringRequest with a NetWorkCallBackListener field. That handler
 * turns the reply object into the matching response entity, or the failure text into a
 * FailedEntity. The city methods share one listener field and one handler, and so do the district
 * methods. Overlapping calls that use the same field deliver to whichever listener was stored
 * last.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IBuyCarBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqSubmitMinPriceEntity;
import com.ixvivel.networkmodule.entity.response.RpGetAreaListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetBrandListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetBrandcarListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetDealerListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFilterTagsEntity;
import com.ixvivel.networkmodule.entity.response.RpGetFilterTruckNumsEntity;
import com.ixvivel.networkmodule.entity.response.RpGetProvinceListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRecommandBrandList;
import com.ixvivel.networkmodule.entity.response.RpGetTruckOverviewEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckinfoConfigEntity;
import com.ixvivel.networkmodule.entity.response.RpGetTruckinfoImgEntity;
import com.ixvivel.networkmodule.entity.response.RpSubmitMinPriceEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyCarBll implements IBuyCarBll {

	/**
	 * Built from the caller's RequestQueue; it is the only path to the network used here.
	 */
	private IDao mDao;
	
	public BuyCarBll(RequestQueue mQueue)
	{
		mDao = new Dao(mQueue);
	}

	/**
	 * Overwritten on each getRecommandBrands call; the handler below reads it when the reply
	 * arrives, so it must not be null by then.
	 */
	private CallBackListener getRecommandBrandsCallBackListener;
	/**
	 * 获取推荐品牌列表
	 */
	@Override
	public void getRecommandBrands(CallBackListener callBackListener)
	{
		getRecommandBrandsCallBackListener = callBackListener;
		// GET with no query, body or bearer value, like most lookups in this class.
		String url = "https://203.0.113.10/buycar/listRecommendedBrands";
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getRecommandBrandsNetWorkCallBackListener);
	}
	/**
	 * Created with the instance and reused for every call; it carries no request state except
	 * through the field above.
	 */
	private NetWorkCallBackListener getRecommandBrandsNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Re-serializes the object so that json2Object can map it onto
			// RpGetRecommandBrandList.
			getRecommandBrandsCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetRecommandBrandList.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			// Failure text is parsed as JSON into FailedEntity; this pattern repeats in every
			// handler of the class.
			getRecommandBrandsCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener getBrandcarsCallBackListener;
	/**
	 * 获取品牌下车辆列表
	 */
	@Override
	public void getBrandcarsList(int page, int rows, int b_id, CallBackListener callBackListener)
	{
		getBrandcarsCallBackListener = callBackListener;
		// With page=2, rows=10 and b_id=7 the query reads page=2&rows=10&brandid=7; note that the
		// server parameter is named brandid.
		String url = String.format("https://203.0.113.10/buycar/listTruckByBrand?page=%d&rows=%d&brandid=%d",
				page, rows, b_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getBrandcarsNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getBrandcarsNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Both this handler and the filtered search map their replies to
			// RpGetBrandcarListEntity, so the two endpoints return the same list shape.
			getBrandcarsCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetBrandcarListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getBrandcarsCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener getBrandListCallBackListener;
	/**
	 * 获取品牌列表
	 */
	@Override
	public void getBrandsList(CallBackListener callBackListener)
	{
		getBrandListCallBackListener = callBackListener;
		// Fetches every brand in one request, with no paging parameters.
		String url = "https://203.0.113.10/buycar/listAllBrands";
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getBrandListNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getBrandListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getBrandListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetBrandListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getBrandListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener getTruckinfoOverviewCallBackListener;
	/**
	 * 获取车型基本信息
	 */
	@Override
	public void getTruckinfoOverview(int truck_info_id, CallBackListener callBackListener)
	{
		getTruckinfoOverviewCallBackListener = callBackListener;
		// The truck id alone selects the record; the overview, parameter and image calls all send
		// it under the same query name truck_info_id.
		String url = String.format("https://203.0.113.10/buycar/truckBaseInfo?truck_info_id=%d",
				truck_info_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getTruckinfoOverviewNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getTruckinfoOverviewNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Maps to RpGetTruckOverviewEntity, the summary view, while the next two methods
			// return configuration and image entities for the same id.
			getTruckinfoOverviewCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetTruckOverviewEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getTruckinfoOverviewCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener getTruckinfoParamsCallBackListener;
	/**
	 * 获取车型参数配置
	 */
	@Override
	public void getTruckinfoParams(int truck_info_id, CallBackListener callBackListener)
	{
		getTruckinfoParamsCallBackListener = callBackListener;
		// Same id and query form as the overview call, but a different endpoint, whose reply maps
		// to RpGetTruckinfoConfigEntity.
		String url = String.format("https://203.0.113.10/buycar/truckParamInfo?truck_info_id=%d",
				truck_info_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getTruckinfoParamsNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getTruckinfoParamsNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Parsed into RpGetTruckinfoConfigEntity and passed to whoever last called
			// getTruckinfoParams.
			getTruckinfoParamsCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetTruckinfoConfigEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getTruckinfoParamsCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener getTruckinfoPhotosCallBackListener;
	/**
	 * 获取车型图片信息
	 */
	@Override
	public void getTruckinfoPhotos(int truck_info_id, CallBackListener callBackListener)
	{
		getTruckinfoPhotosCallBackListener = callBackListener;
		// Same id and query form as the overview call; this endpoint's reply maps to
		// RpGetTruckinfoImgEntity.
		String url = String.format("https://203.0.113.10/buycar/truckImageInfo?truck_info_id=%d",
				truck_info_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getTruckinfoPhotosNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getTruckinfoPhotosNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getTruckinfoPhotosCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetTruckinfoImgEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getTruckinfoPhotosCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	
	private CallBackListener getDealerListCallBackListener;
	/**
	 * 获取当地某个品牌的经销商列表
	 */
	@Override
	public void getDealerList(int brand_id, String city_name, CallBackListener callBackListener)
	{
		// Stored before encoding so that the handler has a target even if encoding fails.
		getDealerListCallBackListener = callBackListener;
		try {
			// Percent-encodes the city name in UTF-8, so "上海" is sent as %E4%B8%8A%E6%B5%B7 and a
			// space becomes +. Without this, non-ASCII or reserved characters would break the
			// query.
			city_name = URLEncoder.encode(city_name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the exception is only printed and the unencoded name is sent
			// instead.
			e.printStackTrace();
		}
		// brand_id goes in as a plain integer; city_name is the encoded form produced above.
		String url = String.format("https://203.0.113.10/buycar/truckDealerInfo?brand_id=%d&city_name=%s",
				brand_id, city_name);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getDealerListNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getDealerListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The dealer reply maps to RpGetDealerListEntity for the stored listener.
			getDealerListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetDealerListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getDealerListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	
	private CallBackListener getTruckTagsInfoCallBackListener;
	/**
	 * 获取标签信息
	 */
	@Override
	public void getTruckTagsInfo(CallBackListener callBackListener)
	{
		getTruckTagsInfoCallBackListener = callBackListener;
		// Fetches all filter tags in one request; its reply type is RpGetFilterTagsEntity, the
		// same tag set the filter methods below accept as their tags argument.
		String url = "https://203.0.113.10/buycar/truckTagsInfo";
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getTruckTagsInfoNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getTruckTagsInfoNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getTruckTagsInfoCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetFilterTagsEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getTruckTagsInfoCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener  getFilterTruckNumsCallBackListener;
	/**
	 * 获取筛选车辆的总数
	 */
	@Override
	public void getFilterTruckNums(int brand_id, String tags, double low_price, 
			double high_price, CallBackListener callBackListener)
	{
		getFilterTruckNumsCallBackListener = callBackListener;
		// Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so low_price
		// 12.5 and high_price 30 become low_price=12.500000&high_price=30.000000. tags is inserted
		// verbatim, so a null tags value becomes the text "null" in the query.
		String url = String.format(Locale.US, "https://203.0.113.10/buycar/searchTruckNumsByCond?brand_id=%d&tagid=%s&low_price=%f&high_price=%f",
				brand_id, tags, low_price, high_price);
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getFilterTruckNumsNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getFilterTruckNumsNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The reply carries only the count, mapped to RpGetFilterTruckNumsEntity.
			getFilterTruckNumsCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetFilterTruckNumsEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getFilterTruckNumsCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener  getSearchTruckListCallBackListener;
	/**
	 * 获取筛选车辆列表
	 */
	@Override
	public void getSearchTruckList(int brand_id, String tags, double low_price, 
			double high_price, int page, int rows, CallBackListener callBackListener)
	{
		getSearchTruckListCallBackListener = callBackListener;
		// Same filter parameters and Locale.US formatting as the count call, plus page and rows
		// for paging, so the count and the list stay consistent when given the same filter values.
		String url = String.format(Locale.US, "https://203.0.113.10/buycar/searchTruckByCond?brand_id=%d&tagid=%s&low_price=%f&high_price=%f&page=%d&rows=%d",
				brand_id, tags, low_price, high_price, page, rows);
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getSearchTruckListNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getSearchTruckListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Reuses RpGetBrandcarListEntity, the same shape as getBrandcarsList.
			getSearchTruckListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetBrandcarListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getSearchTruckListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener getProvinceListCallBackListener;
	/**
	 * 获取省份信息类别列表
	 */
	@Override
	public void getProvinceList(CallBackListener callBackListener)
	{
		getProvinceListCallBackListener = callBackListener;
		// Province list, fetched in full with no parameters; a province id taken from it is the
		// input to getCityList.
		String url = "https://203.0.113.10/common/provinceInfo/listAll";
				
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getProvinceListNetWorkCallBackListener);
	}
	private NetWorkCallBackListener getProvinceListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getProvinceListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetProvinceListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getProvinceListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener getCityListCallBackListener;
	/**
	 * 根据省级id获取城市信息类别列表
	 */
	@Override
	public void getCityList(int province_id, CallBackListener callBackListener)
	{
		getCityListCallBackListener = callBackListener;
		// Cities of one province, selected by the provinceId query parameter.
		String url = String.format("https://203.0.113.10/common/cityInfo/listByPid?provinceId=%d", 
				province_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getCityListNetWorkCallBackListener);
	}
	/**
	 * 获取所有城市信息
	 */
	@Override
	public void getCityListAll(CallBackListener callBackListener)
	{
		// Shares the listener field and handler with getCityList, so a call here replaces a
		// listener still waiting for a getCityList reply.
		getCityListCallBackListener = callBackListener;
		// String.format without arguments simply returns the literal URL.
		String url = String.format("https://203.0.113.10/common/cityInfo/listAll");
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getCityListNetWorkCallBackListener);
	}
	/**
	 * Serves both getCityList and getCityListAll; both replies are parsed into
	 * RpGetCityListEntity.
	 */
	private NetWorkCallBackListener getCityListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// Delivers to whichever of the two city methods was called last.
			getCityListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetCityListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getCityListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};

	private CallBackListener getAreaListCallBackListener;
	/**
	 * 根据市级id获取区县信息列表
	 */
	@Override
	public void getAreaList(int city_id, CallBackListener callBackListener)
	{
		getAreaListCallBackListener = callBackListener;
		// Districts of one city, selected by cityId; a city id comes from the city list above.
		String url = String.format("https://203.0.113.10/common/zoneInfo/listByCid?cityId=%d", 
				city_id);
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getAreaListNetWorkCallBackListener);
	}
	/**
	 * 获取所有区县信息
	 */
	@Override
	public void getAreaListAll(CallBackListener callBackListener)
	{
		// Shares getAreaListCallBackListener with getAreaList, so overlapping calls deliver both
		// replies to the later listener.
		getAreaListCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/common/zoneInfo/listAll");
		
		mDao.StringRequest(url, 
						   Method.GET,
						   null,
						   null,
						   "application/x-www-form-urlencoded",
						   getAreaListNetWorkCallBackListener);
	}
	/**
	 * Serves both area methods; both replies are parsed into RpGetAreaListEntity.
	 */
	private NetWorkCallBackListener getAreaListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getAreaListCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpGetAreaListEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			getAreaListCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
	
	private CallBackListener getSubmitAskMinPriceInfoCallBackListener;
	/**
	 * 购车询价提交
	 */
	@Override
	public void submitAskMinPriceInfo(RqSubmitMinPriceEntity requestEntity, CallBackListener callBackListener)
	{
		getSubmitAskMinPriceInfoCallBackListener = callBackListener;
		// Turns the request entity into string pairs, which become the form-encoded POST body; the
		// map's keys decide the field names sent.
		Map<String, String> mapRequest = AJsonObjectSerialization.entity2HaspMap(requestEntity);
		// POST without a bearer value; unlike feedback and device binding, the inquiry carries no
		// token.
		mDao.StringRequest("https://203.0.113.10/buycar/addInquiryInfo", 
						   Method.POST, 
						   mapRequest, 
						   null, 
						   "application/x-www-form-urlencoded",
						   submitAskMinPriceInfoNetWorkCallBackListener);
	}
	private NetWorkCallBackListener submitAskMinPriceInfoNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONArray response) {
			
		}
		
		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The reply is mapped to RpSubmitMinPriceEntity rather than a generic success entity,
			// so it can carry submission-specific data.
			getSubmitAskMinPriceInfoCallBackListener.requestSuccess(
					AJsonObjectSerialization.json2Object(jsonStr, RpSubmitMinPriceEntity.class));
		}
		
		@Override
		public void requestFailed(String result) {
			System.out.println(result);
			// As in every handler here, the failure text must be JSON that json2Object can read as
			// a FailedEntity.
			getSubmitAskMinPriceInfoCallBackListener.requestFailed(
					AJsonObjectSerialization.json2Object(result, FailedEntity.class));
		}
	};
}
