package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqAddGoodsEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteSourceEntitiy;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.request.RqRefreshSourceEntitiy;
import com.ixvivel.networkmodule.entity.request.RqSendToDriverEntitiy;

/**
 * @ClassName: IGoodsSourceBll
 * @Description:货源业务处理类接口
 */
public interface IGoodsSourceBll {

	/**
	 * 新建货源
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void addGoodsSource(String token,RqAddGoodsEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 删除货源
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void delGoodsSource(String token, RqDeleteSourceEntitiy requestEntitiy, CallBackListener callBackListener);

	/**
	 * 刷新货源
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void refreshGoodsSource(String token, RqRefreshSourceEntitiy requestEntitiy, CallBackListener callBackListener);

	/**
	 * 获得货源列表
	 * @param requestEntity
	 * @param callBackListener
     */
	public void getGoodsSourceList(RqGetGoodsListEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 发送给司机
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void sendToDriver(String token, RqSendToDriverEntitiy requestEntitiy, CallBackListener callBackListener);

	/**
	 * 获取订单列表
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void getOrderList(String token, RqGetGoodsListEntity requestEntity, CallBackListener callBackListener);

}
