package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqSubmitMinPriceEntity;

/**
 * @ClassName: IBuyCarBll
 * @Description: 买车为开发接口
 */
public interface IBuyCarBll {

	/**
	 * 获取轻载汽车所有品牌列表（根据首字母升序排序）
	 */
	public void getBrandsList(CallBackListener callBackListener);

	/**
	 * 获取热门品牌车列表
	 * @param callBackListener
	 */
	public void getRecommandBrands(CallBackListener callBackListener);

	/**
	 *按品牌获取车列表
	 * @param page
	 * @param rows
	 * @param brandId
	 * @param callBackListener
	 */
	public void getBrandcarsList(int page, int rows, int brandId, CallBackListener callBackListener);

	/**
	 * 获取车系列表基本信息
	 * @param truckInfoId
	 */
	public void getTruckinfoOverview(int truckInfoId, CallBackListener callBackListener);

	/**
	 * 车系列表参数
	 * @param truckInfoId
	 * @param callBackListener
	 */
	public void getTruckinfoParams(int truckInfoId, CallBackListener callBackListener);

	/**
	 * 车系列表图片集
	 * @param truckInfoId
	 * @param callBackListener
	 */
	public void getTruckinfoPhotos(int truckInfoId, CallBackListener callBackListener);

	/**
	 * 获取全部车筛选标签
	 * @param callBackListener
	 */
	public void getTruckTagsInfo(CallBackListener callBackListener);

	/**
	 * 查询符合条件的车款个数
	 * @param brandId
	 * @param tagId
	 * @param minPrice
	 * @param maxPrice
	 * @param callBackListener
     */
	public void getFilterTruckNums(int brandId,String tagId, double minPrice,double maxPrice, CallBackListener callBackListener);

	/**
	 * 查询符合条件的车列表
	 * @param brandId
	 * @param tagId
	 * @param minPrice
	 * @param maxPrice
	 * @param page
	 * @param rows
	 * @param callBackListener
     */
	public void getSearchTruckList(int brandId,String tagId, double minPrice,double maxPrice,int page,int rows, CallBackListener callBackListener);

	/**
	 * 询最低价提交信息
	 * @param callBackListener
	 */
	public void submitAskMinPriceInfo (RqSubmitMinPriceEntity entity, CallBackListener callBackListener);

	/**
	 * 获得省份列表（根据ID升序）
	 * @param callBackListener
     */
	public void getProvinceList(CallBackListener callBackListener);

	/**
	 * 获得省下全部市列表（根据ID升序）
	 * @param provinceId
	 * @param callBackListener
     */
	public void getCityList(int provinceId, CallBackListener callBackListener);

	/**
	 * 获得市下全部地区列表（根据ID升序）
	 * @param cityId
	 * @param callBackListener
     */
	public void getAreaList(int cityId, CallBackListener callBackListener);

	/**
	 * 获取某个市下指定品牌经销商列表
	 * @param brandId
	 * @param cityName
	 * @param callBackListener
     */
	public void getDealerList(int brandId, String cityName, CallBackListener callBackListener);

	/**
	 * 获得全部市列表（根据ID升序）
	 * @param callBackListener
     */
	public void getCityListAll(CallBackListener callBackListener);

	/**
	 * 获得全部区域列表（根据ID升序）
	 * @param callBackListener
     */
	public void getAreaListAll(CallBackListener callBackListener);
}
