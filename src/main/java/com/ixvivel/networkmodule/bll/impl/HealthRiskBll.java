/*
 * Fetches a user's health-risk data with authenticated GET requests through the Dao: getRisksList
 * asks for all risks and getRisksInfo asks for one risk's details. Each public method saves the
 * caller's CallBackListener in its own field and gives the Dao a matching NetWorkCallBackListener.
 * When a JSON array reply arrives, that listener parses it into a list of entities, wraps the list
 * and forwards it to the saved listener. Failure text is parsed into a FailedEntity and forwarded
 * the same way.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IHealthRiskBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksInfoBasicEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksInfoListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetRisksListItemEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRiskBll implements IHealthRiskBll {

	/**
	 * Created from the queue passed to the constructor; both request methods send through this one
	 * Dao.
	 */
	private IDao mDao;

	public HealthRiskBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}
	
	private CallBackListener getRisksListCallBackListener;
	/**
	 * 查询风险信息列表
	 */
	@Override
	public void getRisksList(String userId,String token, final CallBackListener callBackListener) {
		// Must be set before the request is queued, because the network listener reads this field
		// when the reply arrives; a new call replaces the listener of any earlier call still
		// waiting.
		getRisksListCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/users/%s/risks", userId);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/json", getRisksListNetWorkCallBackListener);
	}
	
	private CallBackListener getRisksInfoCallBackListener;
	/**
	 * 查询风险中具体某个疾病的详情(如长期血压过高是引起几大类疾病。返回血压高跟对应的几大类疾病信息)
	 */
	@Override
	public void getRisksInfo(String userId,String token, String risk, final CallBackListener callBackListener) {
		getRisksInfoCallBackListener = callBackListener;
		// The risk value is inserted unchanged as a path segment, e.g. userId "7" and risk "bp"
		// give the path users/7/risks/bp.
		String url = String.format("https://203.0.113.10/users/%s/risks/%s", userId, risk);
		String authorization = "Bearer " + token;//之间空格
		mDao.StringRequest(url, Request.Method.GET, null, authorization, "application/json", getRisksInfoNetWorkCallBackListener);
	}
	
	private NetWorkCallBackListener getRisksListNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONObject response) {

		}
		
		@Override
		public void requestSuccess(JSONArray response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The reply is a top-level JSON array, so it is turned back into text and parsed as a
			// list of items before being wrapped in the list entity the caller receives.
			List<RpGetRisksListItemEntity> risksInfoEntityList = AJsonObjectSerialization.json2List(jsonStr, RpGetRisksListItemEntity.class);
			RpGetRisksListEntity rpGetRisksListEntity = new RpGetRisksListEntity();
			rpGetRisksListEntity.setRisksInfoEntity(risksInfoEntityList);
			getRisksListCallBackListener.requestSuccess(rpGetRisksListEntity);
		}
		
		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			// The failure message is itself parsed as JSON into a FailedEntity, so the caller gets
			// a structured error object rather than the raw text.
			getRisksListCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};
	
	private NetWorkCallBackListener getRisksInfoNetWorkCallBackListener = new NetWorkCallBackListener() {
		
		@Override
		public void requestSuccess(JSONObject response) {

		}
		
		@Override
		public void requestSuccess(JSONArray response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			List<RpGetRisksInfoBasicEntity> risksInfoBasicEntity = AJsonObjectSerialization.json2List(jsonStr, RpGetRisksInfoBasicEntity.class);
			RpGetRisksInfoListEntity rpGetRisksInfoListEntity = new RpGetRisksInfoListEntity();
			rpGetRisksInfoListEntity.setRisksInfoBasicEntity(risksInfoBasicEntity);
			getRisksInfoCallBackListener.requestSuccess(rpGetRisksInfoListEntity);
		}
		
		@Override
		public void requestFailed(String message) {
			System.out.println(message);
			getRisksInfoCallBackListener.requestFailed(AJsonObjectSerialization.json2Object(message, FailedEntity.class));
		}
	};

}
