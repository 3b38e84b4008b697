package com.ixvivel.networkmodule.config;

/**
 * @ClassName: ResourcePath
 * @Description: 服务器的相对路径地址
 */
public class ResourcePath {
	//获取货主专线货源列表
	public static final String GET_SPECIAL_TRAFFIC_LIST = "/shipper/shipmentInfo";
	// 货主获取专线货源详细信息
	public static final String GET_SPECIAL_TRAFFIC_GOOD_DETIAL = "/shipper/shipmentDetail?id=%d";
	// 货主发布专线货源
	public static final String SHIPPER_ORDER = "/shipper/shipperOader";
	// 货主获取自己过去历史单
	public static final String GET_SPECIAL_HIS_LIST = "/shipper/specialHistory?userid=%s";
	// 货主获取自己未处理的发货单
	public static final String GET_MY_SPECIAL_ORDER_PATH = "/shipper/specialOrder?userid=%s&page=%d&rows=%d";

	// 获取子公司
	public static final String GET_COMPANY_LIST_PATH = "/car/listCompany";
	// 用户注册
	public static final String REGISTERED_PATH = "/shipperuser/user/register";
	// 获取车长列表
	public static final String GET_TRUCK_LENGTH_LIST = "/shipper/truckLength";
	// 获取货主详细信息
	public static final String GET_GOOD_OWNER_DETIAL = "/shipper/shipperDetail?userid=%s";
	// 获取混凝土货源列表
	public static final String GET_CONCRETE_TRAFFIC_LIST = "/shipper/betonInfo?page=%d&rows=%d&province_id=%d&city_id=%d&zone_id=%d&zq=%d";
	// 货主获取混凝土货源详细信息
	public static final String GET_CONCRETE_TRAFFIC_GOOD_DETIAL = "/shipper/betonDetail?id=%d";
	// 货主查询自己的未完成发货单
	public static final String GET_MY_CONCRETE_ORDER_PATH = "/shipper/betonOrder?userid=%s&page=%d&rows=%d";
	// 货主获取自己过去历史单
	public static final String GET_CONCRETE_HIS_LIST = "/shipper/betonHistory?userid=%s";
	// 获取关注列表
	public static final String FOLLOW_GETLIST_PATH = "/shipperuser/shipper/listFollow?from_userid=%s";
	// 从通讯录里拿手机号，查询是否有用户
	public static final String CARSOURCE_GETDRIVERBYMOBILE_PATH = "/shipperuser/shipper/findUserByMobile?mobile=%s";
	// 新建车源（也可以修改车源信息，返回之前先移除之前的车源，再将新建的车源提交）
	public static final String FOLLOW_ADD_PATH = "/shipperuser/shipper/addFollow";
	// 删除车源
	public static final String FOLLOW_DEL_PATH = "/shipperuser/shipper/delFollow";
	// 获得货主常线货源列表
	public static final String GOODSSOURCE_GETLIST_PATH = "/shipment/shipper/shipmentInfo";
	// 新建货源（也可以修改货源信息，返回之前先移除之前的货源，再将新建的货源提交）
	public static final String GOODSSOURCE_ADD_PATH = "/shipment/shipper/shipment/info/add";
	// 删除货源
	public static final String GOODSSOURCE_DEL_PATH = "/shipperuser/shipper/shipment/info/del";
	// 刷新货源
	public static final String GOODSSOURCE_REFRESH_PATH = "/shipperuser/shipper/shipment/info/refresh";
	// 获取货主的发货单
	public static final String GOODSSOURCE_ORDER_PATH = "/shipperuser/shipper/specialOrder?userid=%s&page=%s&rows=%s";
	// 发送给司机
	public static final String GOODSSOURCE_SENDTODRIVER_PATH = "/shipperuser/shipper/shipment/info/send_to_car_user";
	// JOpenIDE 请求验证码。
	public static final String SENDCODE_PATH = "/sms/sendcode";
	// JOpenIDE 重置密码。  所有的请求id都标识用户id参数
	public static final String RESET_PASSWORD_PATH = "/shipperuser/user/updatePassword";
	// JOpenIDE 管理平台快速登录（用户）
	public static final String LOGIN_PATH = "/shipperuser/user/login";
	// 根据access token 获取用户信息。
	public static final String LOGIN_USER_INFO_PATH = "/shipperuser/user/me";
	// 修改密码。
	public static final String EDIT_PASSWORD_PATH = "/shipperuser/user/editPassword";
	//司机绑定货车信息
	public static final String BIND_TRUCK_PATH = "/car/addMyCar";
	//司机修改货车信息
	public static final String MODIFY_TRUCK_INFO_PATH = "/car/editMyCar";
	//删除绑定司机车辆
	public static final String DELETE_BIND_TRUCK_PATH = "/car/delCar";
	//获取绑定司机车辆列表数据
	public static final String GET_BIND_TRUCK_LIST_PATH = "/car/listMyCars?userid=%s&page=%d&rows=%d";
	// 更新用户信息
	public static final String UPDATE_USER_BASIC_INFO_PATH = "/shipperuser/user/update";
	//更新头像信息
	public static final String UPDATE_USER_AVATAR_PATH = "/shipperuser/user/updateAvatar";
	//根据用户id参数获取全部用户信息
	public static final String PROFILE_PATH = "/users/%s/profile";
	//根据用户id参数获取基本用户信息
	public static final String PROFILE_BASIC_PATH = "/users/%s/profile/basic";
	// 应用用户=========================
	//获取用户风险列表
	public static final String HEALTH_RISK_LIST_PATH = "/users/%s/risks";
	//获取用户单项风险信息
	public static final String HEALTH_RISK_INFO_PATH = "/users/%s/risks/%s";
	//发送短信验证码
	public static final String SMS_SEND_PATH = "/common/sms/sendCode?mobile=%s";
	//验证 短信验证码
	public static final String SMS_CHECK_PATH = "/common/sms/checkCode?mobile=%s&code=%s";
	//上传头像图片（司机头像上传）
	public static final String UPLOAD_IMAGE_PATH = "/users/%s/avatar";
	//根据车牌号查找车辆
	public static final String FIND_CAR_BY_NUM_PATH = "/car/findCarByNum?car_num=%s";
	//获取常跑路线
	public static final String GET_MY_OFTEN_ROUTE_PATH = "/car/listMyTransferline?userid=%s";
	//添加常跑路线
	public static final String ADD_MY_OFTEN_ROUTE_PATH = "/car/addTransferline";
	//删除常跑路线
	public static final String DELETE_MY_OFTEN_ROUTE_PATH = "/car/delTransferline";
	//获取我的推送消息
	public static final String GET_MY_PUSH_MSG_LIST_PATH = "/user/myMsg?userid=%s&page=%d&rows=%d";
	//货车列表查询条件接口
	public static final String CARSOURCE_GETLIST_PATH = "/shipperuser/shipper/trucker/info/list?page=%d&rows=%d&origin_province_id=%d&origin_city_id=%d&origin_zone_id=%d&dest_province_id=%d&dest_city_id=%d&dest_zone_id=%d&car_type=%d&truck_length=%s";
	//获取货车司机详细信息
	public static final String CARSOURCE_DRIVERDETAIL_PATH = "/shipperuser/shipper/trucker/user/info?userid=%s&shipper_userid=%s&carid=%s";

	//服务（融资）
	//货主服务界面单项查询(工商注册)
	public static final String SERVICE_GONGSHANG_GETLIST_PATH = "/shipperuser/shipper/businessProxy/list?userid=%s";
	//货主服务界面单项查询(税务代理)
	public static final String SERVICE_TAXPROXY_GETLIST_PATH = "/shipperuser/shipper/taxProxy/list?userid=%s";
	//货主服务界面单项查询(票据)
	public static final String SERVICE_INVOICE_GETLIST_PATH = "/shipperuser/shipper/invoiceInfo/list?userid=%s";
	//服务添加(报税)
	public static final String SERVICE_TAXPROXY_ADD_PATH = "/shipperuser/shipper/taxProxy/add";
	//服务添加（工商）
	public static final String SERVICE_GONGSHANG_ADD_PATH = "/shipperuser/shipper/businessProxy/add";
	//服务添加(票据)
	public static final String SERVICE_INVOICE_ADD_PATH = "/shipperuser/shipper/invoiceInfo/add";
	//编辑服务(票据)
	public static final String SERVICE_INVOICE_UPDATE_PATH = "/shipperuser/shipper/invoiceInfo/mod";

	//删除服务(报税)
	public static final String SERVICE_TAXPROXY_DEL_PATH = "/shipperuser/shipper/taxProxy/del";
	//删除服务（工商）
	public static final String SERVICE_GONGSHANG_DEL_PATH = "/shipperuser/shipper/businessProxy/del";
	//删除服务（票据）
	public static final String SERVICE_INVOICE_DEL_PATH = "/shipperuser/shipper/invoiceInfo/del";
	//查询该用户的白条额度
	public static final String GET_CREDIT_SCORE_PATH = "/finance/findUserCreditScore?userid=%s";
	//查询该用户的白条凭证信息
	public static final String GET_CREDIT_PHOTO_LIST_PATH = "/finance/list?userid=%s";
	//申请贷款
	public static final String APPLY_LOAN_PATH = "/finance/addLoanInfo?total=%d&pre_money=%d&divide=%d&useway=%s&userid=%s";
	//添加白条凭证（无字段用的Entity）
	public static final String ADD_CREDIT_PHOTO = "/finance/addCredit";
	//获得贷款分期方式的产品列表
	public static final String GET_FINANCE_PRO_TYPE_LIST = "/finance/cal_pro_type";
	//融资计算
	public static final String CAL_FEE_PATH = "/finance/calFee";

	//app服务的APP	
	//检查App版本信息
	public static final String CHECK_APP_VERSION = "/common/app/check_version";
	//绑定百度云推送设备信息
	public static final String GET_BIND_DEVICE_PATH = "/common/bindDevice?userid=%s&channelid=%s";
	//获取支付宝订单字符串
	public static final String CREATE_ALIPAY_ORDER = "/finance/createOrder";

	//买车相关
	//获取轻载汽车所有品牌列表（根据首字母升序排序）
	public static final String GET_BRANDS_LIST = "/buycar/listAllBrands";
	//获取热门品牌车列表
	public static final String GET_RECOMMAND_BRANDS = "/buycar/listRecommendedBrands";
	//获取品牌卡车列表
	public static final String GET_BRAND_LIST = "/buycar/listTruckByBrand?page=%d&rows=%d&brandid=%d";
	//车系基本信息
	public static final String GET_TRUCK_INFO_OVERVIEW = "/buycar/truckBaseInfo?truck_info_id=%d";
	//车系参数
	public static final String GET_TRUCK_INFO_PARAMS = "/buycar/truckParamInfo?truck_info_id=%d";
	//车系图片集
	public static final String GET_TRUCK_INFO_PHOTOS = "/buycar/truckImageInfo?truck_info_id=%d";
	//获取全部车筛选标签
	public static final String GET_TRUCK_FILTER_TAGS = "/buycar/truckTagsInfo";
	//查询符合条件的车款个数
	public static final String GET_FILTER_TRUCK_NUMS = "/buycar/searchTruckNumsByCond?brand_id=%d&tagid=%s&low_price=%f&high_price=%f";
	//询最低价提交信息
	public static final String SUBMIT_ASK_MIN_PRICE_INFO = "/buycar/addInquiryInfo";
	//查询符合条件的车列表
	public static final String GET_SEARCH_TRUCK_LIST = "/buycar/searchTruckByCond?brand_id=%d&tagid=%s&low_price=%f&high_price=%f&page=%d&rows=%d";
	//获得省份列表（根据ID升序）
	public static final String GET_PROVINCE_LIST = "/common/provinceInfo/listAll";
	//获得省下全部市列表（根据ID升序）
	public static final String GET_CITY_LIST = "/common/cityInfo/listByPid?provinceId=%d";
	//获得市下全部地区列表（根据ID升序）
	public static final String GET_AREA_LIST = "/common/zoneInfo/listByCid?cityId=%d";
	//获得全部市列表（根据ID升序）
	public static final String GET_CITY_LIST_ALL = "/common/cityInfo/listAll";
	//获得全部区域列表（根据ID升序）
	public static final String GET_AREA_LIST_ALL = "/common/zoneInfo/listAll";
	//获取某个市下指定品牌经销商列表
	public static final String GET_DEALER_LIST = "/buycar/truckDealerInfo?brand_id=%d&city_name=%s";
	//获取城市信息根据城市中文名称
	public static final String GET_CITYINFO_BY_CITYNAME = "/common/cityInfo/findByCityname?city_name=%s";
	//车辆违章查询
	public static final String GET_VIOLATION_RECORD_LIST  = "/car/queryWz";
	//车辆违章查询记录—列表数据
	public static final String GET_VIOLATION_TRUCK_LIST_PATH = "/car/findMyWzCarList?userid=%s&page=%d&rows=%d";
	//删除一个查询过的记录
	public static final String DEL_VIOLATION_ITEM = "/car/delWz";

}
