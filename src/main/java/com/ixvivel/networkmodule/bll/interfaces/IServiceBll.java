package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqAddCreditEntitiy;
import com.ixvivel.networkmodule.entity.request.RqAddServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceInvoiceEntity;
import com.ixvivel.networkmodule.entity.request.RqAddServiceTaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqCalFeeEntity;
import com.ixvivel.networkmodule.entity.request.RqCreateOrderAliPayEntity;
import com.ixvivel.networkmodule.entity.request.RqDelMyViolationEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServiceGongshangEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServicetAaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceGongshangListEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceTaxProxyListEntity;
import com.ixvivel.networkmodule.entity.request.RqGetViolationRecordEntity;

/**
 * @ClassName: IServiceBll
 * @Description: 服务接口
 */
public interface IServiceBll {


	/**
	 * 货主服务界面单项查询(税务代理)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void getTaxProxyList(String token, RqGetServiceTaxProxyListEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 货主服务界面单项查询(工商注册)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void getGongshangList(String token,RqGetServiceGongshangListEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 货主服务界面单项查询(票据)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void getInvoiceList(String token, RqGetServiceTaxProxyListEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 服务添加(报税)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void addTaxProxy(String token, RqAddServiceTaxProxyEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 服务添加（工商）
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void addGongshang(String token, RqAddServiceGongshangEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 服务添加(票据)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void addInvoice(String token, RqAddServiceInvoiceEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 编辑服务(票据)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void updateInvoice(String token, RqAddServiceInvoiceEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 删除服务(报税)
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void delTaxProxy(String token, RqDeleteServicetAaxProxyEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 删除服务（工商）
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void delGongshang(String token, RqDeleteServiceGongshangEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 删除服务（票据）
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void delInvoice(String token, RqDeleteServicetAaxProxyEntity requestEntitiy, CallBackListener callBackListener);
	
	/**
	 * 查询该用户的白条额度
	 * @param callBackListener
     */
	public void getCreditScore(String token, String userId, CallBackListener callBackListener);
	
	/**
	 * 查询该用户的白条凭证信息
	 * @param callBackListener
     */
	public void getCreditPhotoList(String token, String userId, CallBackListener callBackListener);
	
	/**
	 * 申请贷款
	 * @param token   全局
	 * @param userId  用户id
	 * @param totalMoney  总金额
	 * @param prePayMoney 首付金额
	 * @param divide 月
	 * @param useWay 用途
	 * @param callBackListener
     */
	public void applyLoan(String token,String userId,int totalMoney,int prePayMoney,int divide,String useWay, CallBackListener callBackListener);
	
	/**
	 * 添加白条凭证
	 * @param callBackListener
     */
	public void addCreditPhoto(String token, RqAddCreditEntitiy rqAddCreditEntitiy, CallBackListener callBackListener);
	
	/**
	 * 获得贷款分期方式的产品列表
	 * @param callBackListener
     */
	public void getProTypeList(CallBackListener callBackListener);
	
	/**
	 * 融资计算
	 */
	public void calFee(String token, RqCalFeeEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 创建支付宝订单
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void createAlipayOrder(String token, RqCreateOrderAliPayEntity requestEntity, CallBackListener callBackListener);


	/**
	 * 车辆违章查询记录—列表数据
	 * @param token
	 * @param userId
	 * @param page
	 * @param rows
	 * @param callBackListener
     */
	public void getViolationTruckList(String token, String userId, int page, int rows, CallBackListener callBackListener);

	/**
	 * 违章列表数据
	 * @param requestEntity
	 * @param callBackListener
     */
	public void getViolationRecordList(RqGetViolationRecordEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 删除一个查询过的记录
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void delMyViolationItem(String token, RqDelMyViolationEntity requestEntity, CallBackListener callBackListener);
}
