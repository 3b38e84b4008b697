package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqGetSpecialTrafficListEntity;
import com.ixvivel.networkmodule.entity.request.RqShipperOrderEntity;

/**
 * @ClassName: ITrafficBll
 * @Description: 运单业务处理接口类
 */
public interface ITrafficBll {

	/**
	 * 运单--获取车长列表
	 * @param callBackListener
	 */
	public void getTruckLengthList(CallBackListener callBackListener);

	/**
	 * 获取专跑货源列表
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void getSpecialTrafficList(RqGetSpecialTrafficListEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 获取专跑货源详情
	 * @param token
	 * @param id
	 * @param callBackListener
	 */
	public void getSpecialTrafficGoodDetail(String token, int id, CallBackListener callBackListener);

	/**
	 * 获取混凝土货源列表
	 * @param page
	 * @param rows
	 * @param province_id
	 * @param city_id
	 * @param zoo_id
	 * @param lease
	 * @param callBackListener
	 */
	public void getConcreteTrafficList(int page, int rows, int province_id, int city_id, int zoo_id, int lease, CallBackListener callBackListener);

	/**
	 * 获取混凝土货源详情
	 * @param token
	 * @param id
	 * @param callBackListener
	 */
	public void getConcreteTrafficGoodDetail(String token, int id, CallBackListener callBackListener);

	/**
	 * 下单
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
	 */
	public void shipperOrder(String token, RqShipperOrderEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 货主信息
	 * @param token
	 * @param user_id
	 * @param callBackListener
	 */
	public void getGoodOwnerDetail(String token, String user_id, CallBackListener callBackListener);

	/**
	 * 获取专跑历史货单表
	 * @param token
	 * @param user_id
	 * @param callBackListener
	 */
	public void getSpecialHisList(String token, String user_id, CallBackListener callBackListener);

	/**
	 * 获取混凝土历史货单表
	 * @param token
	 * @param user_id
	 * @param callBackListener
	 */
	public void getConcreteHisList(String token, String user_id, CallBackListener callBackListener);

	/**
	 * 根据city_name获取城市信息
	 * @param city_name
	 * @param callBackListener
	 */
	public void getCityinfoByCityname(String city_name, CallBackListener callBackListener);

}
