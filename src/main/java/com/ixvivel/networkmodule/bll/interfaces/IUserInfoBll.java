package com.ixvivel.networkmodule.bll.interfaces;

import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.request.RqAddOftenRouteEntity;
import com.ixvivel.networkmodule.entity.request.RqBindTruckInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqCurLoginUserInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteCarEntitiy;
import com.ixvivel.networkmodule.entity.request.RqDeleteOftenRouteEntity;
import com.ixvivel.networkmodule.entity.request.RqEditPwdEntity;
import com.ixvivel.networkmodule.entity.request.RqLoginEntity;
import com.ixvivel.networkmodule.entity.request.RqModPwdEntity;
import com.ixvivel.networkmodule.entity.request.RqModifyTruckinfoEntity;
import com.ixvivel.networkmodule.entity.request.RqRefreshTokenEntity;
import com.ixvivel.networkmodule.entity.request.RqRegisteredEntity;
import com.ixvivel.networkmodule.entity.request.RqResetPasswordEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateAvatarEntitiy;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserEntity;
import com.ixvivel.networkmodule.entity.request.RqUpdateUserinfoEntity;
import com.ixvivel.networkmodule.entity.request.RqUserProfileEntity;
import com.ixvivel.networkmodule.entity.request.RqVerificationCodeEntity;

/**
 * @ClassName: IUserInfoBll
 * @Description: 用户信息业务逻辑接口
 */
public interface IUserInfoBll {


	/**
	 * JOpenIDE 验证码。
	 * @param requestEntity
	 * @param callBackListener
     */
	public void verificationCode(RqVerificationCodeEntity requestEntity, CallBackListener callBackListener);

	/**
	 * JOpenID 管理平台快速登录（用户）
	 */
	public void login(RqLoginEntity requestEntity, CallBackListener callBackListener);

	/**
	 *根据access token 获取用户信息
	 * @param token
	 * @param requestEntity
     */
	public void loginUserInfo(String token, RqCurLoginUserInfoEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 司机绑定本人车辆
	 * @param token
	 * @param requestEntitiy
     */
	public void bindTruck(String token, RqBindTruckInfoEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 删除绑定司机车辆
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void deleteBindTruck(String token, RqDeleteCarEntitiy requestEntitiy, CallBackListener callBackListener);

	/**
	 * 修改司机车辆信息
	 * @param token
	 * @param requestEntitiy
	 * @param callBackListener
     */
	public void modifyTruckinfo(String token, RqModifyTruckinfoEntity requestEntitiy, CallBackListener callBackListener);

	/**
	 * 获取我的绑定司机车辆
	 * @param userId
	 * @param page
	 * @param rows
     */
	public void getMyBindTruckList(final String userId, int page, int rows,String token, CallBackListener callBackListener);

	/**
	 * 获取企业列表
	 * @param token
	 * @param callBackListener
     */
	public void getCompanyList(String token, CallBackListener callBackListener);

	/**
	 * 根据用户id参数获取基本用户信息
	 * @param userID
	 * @param token
     * @param callBackListener
     */
	public void getUserProfileBasic(String userID, String token, CallBackListener callBackListener);

	/**
	 * 用户注册
	 * @param requestEntity
	 * @param callBackListener
     */
	public void registered(RqRegisteredEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 重置密码
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void resetPassword(String token, RqResetPasswordEntity requestEntity, CallBackListener callBackListener);

	/**
	 *更新用户token
	 * @param requestEntity
     */
	public void refreshToken(RqRefreshTokenEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 更新用户信息
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void updateUserinfo(String token, RqUpdateUserinfoEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 修改密码
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void editPassword(String token, RqEditPwdEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 重置用户密码
	 * @param requestEntity
     * @param callBackListener
     */
	public void resetUserPwd(RqModPwdEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 上传头像图片
	 * @param userID
	 * @param token
	 * @param imagePath
     * @param callBackListener
     */
	public void uploadImage(String userID, String token, String imagePath, CallBackListener callBackListener);

	/**
	 * 更新头像图片
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void updateUserAvatar(String token, RqUpdateAvatarEntitiy requestEntity, CallBackListener callBackListener);

	/**
	 * 根据id 获取用户信息
	 * @param userId
	 * @param token
     * @param callBackListener
     */
	public void getUserinfoByID(String userId, String token, CallBackListener callBackListener);

	/**
	 * 根据用户id参数获取全部用户信息
	 * @param userID
	 * @param token
     * @param callBackListener
     */
	public void getUserProfile(String userID, String token, CallBackListener callBackListener);

	/**
	 * 根据用户id参数修改（补充）用户信息
	 * @param userID
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void updateUserProfile(String userID, String token, RqUserProfileEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 根据用户id参数修改（补充）基本用户信息
	 * @param token
	 * @param requestEntity
     * @param callBackListener
     */
	public void updateUserProfileBasic(String token, RqUpdateUserEntity requestEntity, CallBackListener callBackListener);


	/**
	 * 根据车牌号查找车辆
	 * @param token
	 * @param carNum
	 * @param callBackListener
     */
	public void findCarByNum(String token, String carNum, CallBackListener callBackListener);

	/**
	 * 获取我的常跑路线
	 * @param token
	 * @param userId
	 * @param callBackListener
     */
	public void getMyOftenRoute(String token,String userId, CallBackListener callBackListener);

	/**
	 * 添加常跑路线
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void addOftenRoute(String token,RqAddOftenRouteEntity requestEntity, CallBackListener callBackListener);

	/**
	 * 删除常跑路线
	 * @param token
	 * @param requestEntity
	 * @param callBackListener
     */
	public void deleteOftenRoute(String token,RqDeleteOftenRouteEntity requestEntity ,CallBackListener callBackListener);

	/**
	 * 获取我的专线货源列表
	 * @param token
	 * @param callBackListener
     */
	public void getMySpecialOrderList(String token,String userId, int page,int rows, CallBackListener callBackListener);

	/**
	 * 获取我的混凝土货源列表
	 * @param token
	 * @param callBackListener
     */
	public void getMyConcreteOrderList(String token,String userId, int page,int rows, CallBackListener callBackListener);

	/**
	 * 获取我的推送消息列表
	 * @param token
	 * @param callBackListener
     */
	public void getMyPushMsgList(String token,String userId, int page,int rows, CallBackListener callBackListener);
}
