/*
 * Wraps a set of account, vehicle, route, order and message endpoints as asynchronous calls that
 * turn typed request entities into HTTP requests and typed response entities. Each public method
 * stores the caller's CallBackListener in a field for that operation and then hands a URL, method,
 * body, optional bearer value, content type and a private NetWorkCallBackListener adapter to the
 * IDao built in the constructor. When the response arrives, the adapter converts the JSON object
 * text into an operation-specific entity, or the failure text into a FailedEntity, and forwards it
 * to whichever listener is stored in that field at that moment. The listener fields are the only
 * mutable shared state, so one pending call per operation is the working rule: a second call
 * before the first answers redirects both results to the newer listener.
 */
package com.ixvivel.networkmodule.bll.impl;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.callbacklistener.NetWorkCallBackListener;
import com.ixvivel.networkmodule.dao.impl.Dao;
import com.ixvivel.networkmodule.dao.interfaces.IDao;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SuccessfulEntity;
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
import com.ixvivel.networkmodule.entity.response.RpCurLoginUserInfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetBindTruckListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCompanyListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteOrderList;
import com.ixvivel.networkmodule.entity.response.RpGetFindBindTruckByNumEntity;
import com.ixvivel.networkmodule.entity.response.RpGetOftenRouteList;
import com.ixvivel.networkmodule.entity.response.RpGetPushMsgList;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialOrderList;
import com.ixvivel.networkmodule.entity.response.RpGetUserinfoEntitiy;
import com.ixvivel.networkmodule.entity.response.RpLoginEntity;
import com.ixvivel.networkmodule.entity.response.RpRefreshTokenEntity;
import com.ixvivel.networkmodule.entity.response.RpRegisteredEntity;
import com.ixvivel.networkmodule.entity.response.RpUploadImageEntity;
import com.ixvivel.networkmodule.entity.response.RpUserProfileBasicEntity;
import com.ixvivel.networkmodule.entity.response.RpUserProfileEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the DAO and the per-operation listener slots, so one instance can serve
 * many screens as long as they do not overlap calls of the same operation.
 */
public class UserInfoBll implements IUserInfoBll {

	/**
	 * Created once in the constructor and reused by every operation, so all requests go through
	 * the RequestQueue passed in at construction.
	 */
	private IDao mDao;

	/**
	 * Each field below holds the caller's listener for one operation between dispatch and
	 * response. Its adapter reads the field only when the response arrives, so the value seen is
	 * the most recent assignment, not the one made at dispatch time.
	 */
	private CallBackListener verificationCodeCallBackListener;
	private CallBackListener registeredCallBackListener;
	private CallBackListener loginCallBackListener;
	private CallBackListener refreshTokenCallBackListener;
	private CallBackListener resetPasswordCallBackListener;
	private CallBackListener getUserinfoByIDCallBackListener;
	private CallBackListener updateUserinfoCallBackListener;
	private CallBackListener updateUserAvatarCallBackListener;
	private CallBackListener loginUserInfoCallBackListener;
	private CallBackListener uploadImageCallBackListener;
	private CallBackListener getUserProfileBasicCallBackListener;
	private CallBackListener updateUserProfileBasicCallBackListener;
	private CallBackListener getUserProfileCallBackListener;
	private CallBackListener updateUserProfileCallBackListener;
	private CallBackListener resetPwdCallBackListener;
	private CallBackListener getMyBindTruckListCallBackListener;
	private CallBackListener bindTruckCallBackListener;
	private CallBackListener getCompanyListCallBackListener;
	private CallBackListener findCarByNumCallBackListener;
	private CallBackListener modifyTruckinfoCallBackListener;
	private CallBackListener deleteBindTruckCallBackListener;
	private CallBackListener getMyOftenRouteListCallBackListener;
	private CallBackListener addOftenRouteCallBackListener;
	private CallBackListener getMySpecialOrderCallBackListener;
	private CallBackListener getMyConcreteOrderCallBackListener;
	private CallBackListener deleteOftenRouteCallBackListener;
	private CallBackListener getMyPushMsgListCallBackListener;
	private CallBackListener editPwdCallBackListener;

	/**
	 * The adapter fields further down are plain field initializers, and Java runs those before
	 * this constructor body, so every adapter already exists by the time a request can be sent.
	 */
	public UserInfoBll(RequestQueue mQueue) {
		mDao = new Dao(mQueue);
	}

	/**
	 * Serializes the entity to a JSON string, wraps it in a JSONObject and posts it as a JSON body
	 * without a bearer value. A success is reported as a plain SuccessfulEntity, because this call
	 * only confirms that a code was requested.
	 */
	@Override
	public void verificationCode(RqVerificationCodeEntity requestEntity,
			CallBackListener callBackListener) {
		JSONObject jsonRequest = null;
		verificationCodeCallBackListener = callBackListener;
		// If the serialized string is not valid JSON, the exception is only printed, jsonRequest
		// stays null, and the request is still sent with a null body.
		try {
			jsonRequest = new JSONObject(
					AJsonObjectSerialization.object2JsonStr(requestEntity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The token argument is null here, so this class supplies no Authorization value for this
		// endpoint.
		mDao.JsonRequest("https://203.0.113.10/sms/sendcode", Request.Method.POST,
				jsonRequest, null, "application/json",
				verificationCodeNetWorkCallBackListener);
	}

	/**
	 * Adapters like this one close over the listener field, not over a captured argument, which is
	 * why they can be shared fields instead of being created per call.
	 */
	private NetWorkCallBackListener verificationCodeNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			// The object is turned back into text because json2Object takes a string. It is
			// printed to standard output before being mapped.
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			verificationCodeCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		// Only object bodies reach the caller: this overload, and the same overload in every other
		// adapter here, forwards nothing, so an array response produces no callback at all.
		@Override
		public void requestSuccess(JSONArray response) {

		}

		// The failure text is handed over unchanged and parsed as a FailedEntity, so the caller
		// always receives the failure as an entity rather than raw text.
		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			verificationCodeCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Flattens the entity into a string map and sends it as a form-encoded POST without a bearer
	 * value. The reply is mapped to RpRegisteredEntity rather than the generic SuccessfulEntity,
	 * so it carries fields specific to registration.
	 */
	@Override
	public void registered(RqRegisteredEntity requestEntity,
			CallBackListener callBackListener) {
		registeredCallBackListener = callBackListener;
		// entity2HaspMap produces the form fields, so the entity's field names become the form
		// keys the server reads.
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/register", Request.Method.POST,
				mapRequest, null, "application/x-www-form-urlencoded",
				registeredNetWorkCallBackListener);
	}

	private NetWorkCallBackListener registeredNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			registeredCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpRegisteredEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			registeredCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Same form-encoded POST pattern as registration, with no bearer value because the caller has
	 * no token yet. The token comes back inside RpLoginEntity, and later calls prefix it with
	 * "Bearer ".
	 */
	@Override
	public void login(RqLoginEntity requestEntity,
			CallBackListener callBackListener) {
		loginCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/login", Request.Method.POST, mapRequest,
				null, "application/x-www-form-urlencoded",
				loginNetWorkCallBackListener);
	}

	private NetWorkCallBackListener loginNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			// the response carries the access token, so it is not printed
			String jsonStr = response.toString();
			loginCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpLoginEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {
		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			loginCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}
	};

	/**
	 * Performs a GET with no body and authenticates only through the bearer value. The
	 * requestEntity argument is never read by this method, so its contents have no effect on the
	 * request.
	 */
	@Override
	public void loginUserInfo(String token,
			RqCurLoginUserInfoEntity requestEntity,
			CallBackListener callBackListener) {
		loginUserInfoCallBackListener = callBackListener;
		// Prefixing changes only the local copy. For example, a token "abc" is sent as "Bearer
		// abc", while a null token becomes the text "Bearer null" through string concatenation.
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/me", Request.Method.GET, null,
				token, "application/x-www-form-urlencoded",
				loginUserInfoNetWorkCallBackListener);
	}

	private NetWorkCallBackListener loginUserInfoNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			loginUserInfoCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpCurLoginUserInfoEntitiy.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			loginUserInfoCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}
	};

	/**
	 * Posts the refresh entity as form fields with no bearer value, so any credentials the server
	 * needs must come from the fields of requestEntity. The reply maps to RpRefreshTokenEntity,
	 * which the caller uses in place of the old tokens.
	 */
	@Override
	public void refreshToken(RqRefreshTokenEntity requestEntity,
			CallBackListener callBackListener) {
		refreshTokenCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		mDao.StringRequest("https://203.0.113.10/oauth2/token", Request.Method.POST,
				mapRequest, null, "application/x-www-form-urlencoded",
				refreshTokenNetWorkCallBackListener);
	}

	private NetWorkCallBackListener refreshTokenNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			// the response carries the new tokens, so it is not printed
			String jsonStr = response.toString();
			refreshTokenCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpRefreshTokenEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			refreshTokenCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Sends the form fields together with a bearer value and maps success to SuccessfulEntity.
	 * resetUserPwd further down posts to the same path without a bearer value, so the two differ
	 * only in authentication and in the entity type used.
	 */
	@Override
	public void resetPassword(String token,
			RqResetPasswordEntity requestEntity,
			CallBackListener callBackListener) {
		resetPasswordCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/updatePassword", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				resetPasswordNetWorkCallBackListener);
	}

	private NetWorkCallBackListener resetPasswordNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			resetPasswordCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			resetPasswordCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * Delegates the upload to mDao.uploadImage with the file path as given. How the file is read
	 * and encoded happens inside the DAO; this method only builds the URL and the bearer value.
	 */
	@Override
	public void uploadImage(String userId, String token, String path,
			CallBackListener callBackListener) {
		uploadImageCallBackListener = callBackListener;
		// The user id fills the %s slot unencoded. For example, userId "42" yields a path ending
		// in users/42/avatar, so an id with spaces or slashes would change the path.
		String url = String.format("https://203.0.113.10/users/%s/avatar", userId);
		token = "Bearer " + token;
		mDao.uploadImage(url, token, path, uploadImageNetWorkCallBackListener);
	}

	private NetWorkCallBackListener uploadImageNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			uploadImageCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpUploadImageEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			uploadImageCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * A GET with no body whose URL carries the user id. Unlike most GETs here it declares
	 * application/json as its content type, and its reply maps to RpUserProfileBasicEntity.
	 */
	@Override
	public void getUserProfileBasic(String userId, String token,
			CallBackListener callBackListener) {
		getUserProfileBasicCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/users/%s/profile/basic", userId);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/json",
				getUserProfileBasicNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getUserProfileBasicNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getUserProfileBasicCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpUserProfileBasicEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getUserProfileBasicCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * Posts to the same update path as updateUserinfo, with form fields from a different entity
	 * type. Both map success to SuccessfulEntity, so the caller cannot tell the two apart by their
	 * results.
	 */
	@Override
	public void updateUserProfileBasic(String token,
			RqUpdateUserEntity requestEntity,
			CallBackListener callBackListener) {
		updateUserProfileBasicCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/update", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				updateUserProfileBasicNetWorkCallBackListener);
	}

	private NetWorkCallBackListener updateUserProfileBasicNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			updateUserProfileBasicCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			updateUserProfileBasicCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Same pattern as getUserProfileBasic but for the full profile. The reply maps to
	 * RpUserProfileEntity.
	 */
	@Override
	public void getUserProfile(String userId, String token,
			CallBackListener callBackListener) {
		getUserProfileCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/users/%s/profile", userId);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/json",
				getUserProfileNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getUserProfileNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getUserProfileCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpUserProfileEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getUserProfileCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * The only PUT here. It sends the profile as a JSON body to a URL built from userId and uses
	 * the bearer value for authentication.
	 */
	@Override
	public void updateUserProfile(String userId, String token,
			RqUserProfileEntity requestEntity,
			CallBackListener callBackListener) {
		// As in verificationCode, a serialization failure is only printed and leaves the body
		// null, and the PUT is still sent.
		JSONObject jsonRequest = null;
		updateUserProfileCallBackListener = callBackListener;
		try {
			jsonRequest = new JSONObject(
					AJsonObjectSerialization.object2JsonStr(requestEntity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		token = "Bearer " + token;
		String url = String.format("https://203.0.113.10/users/%s/profile", userId);
		mDao.JsonRequest(url, Request.Method.PUT, jsonRequest, token,
				"application/json",
				updateUserProfileNetWorkCallBackListener);
	}

	/**
	 * The mapped result ignores what the server returned, as the next lines show.
	 */
	private NetWorkCallBackListener updateUserProfileNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			// The received body is only printed. The caller always gets a SuccessfulEntity parsed
			// from this fixed text with code 0 and message OK, whatever the server's JSON object
			// contained.
			jsonStr = "{\"code\":0,\"message\":\"OK\"}";
			updateUserProfileCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			updateUserProfileCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * A GET by user id whose reply maps to RpGetUserinfoEntitiy. The id is placed as the last path
	 * segment without encoding.
	 */
	@Override
	public void getUserinfoByID(String userId, String token,
			CallBackListener callBackListener) {
		getUserinfoByIDCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/shipperuser/user/userid/%s", userId);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getUserinfoByIDNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getUserinfoByIDNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getUserinfoByIDCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetUserinfoEntitiy.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getUserinfoByIDCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Posts the form fields with a null token, so this variant is meant for callers that are not
	 * signed in. It shares its path with resetPassword.
	 */
	@Override
	public void resetUserPwd(RqModPwdEntity requestEntity,
			CallBackListener callBackListener) {
		resetPwdCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/updatePassword", Request.Method.POST,
				mapRequest, null, "application/x-www-form-urlencoded",
				resetPwdNetWorkCallBackListener);
	}

	private NetWorkCallBackListener resetPwdNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			resetPwdCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			resetPwdCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST built from RqUpdateUserinfoEntity. Success is reported through
	 * updateUserinfoCallBackListener, a slot separate from updateUserProfileBasic, so these two
	 * operations do not overwrite each other's listener.
	 */
	@Override
	public void updateUserinfo(String token,
			RqUpdateUserinfoEntity requestEntity,
			CallBackListener callBackListener) {
		updateUserinfoCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/update", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				updateUserinfoNetWorkCallBackListener);
	}

	private NetWorkCallBackListener updateUserinfoNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			updateUserinfoCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			updateUserinfoCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * Sends the avatar fields as form data with a bearer value. This differs from uploadImage,
	 * which hands a file path to the DAO's upload method and uses a different URL.
	 */
	@Override
	public void updateUserAvatar(String token,
			RqUpdateAvatarEntitiy requestEntity,
			CallBackListener callBackListener) {
		updateUserAvatarCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/updateAvatar", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				updateUserAvatarNetWorkCallBackListener);
	}

	private NetWorkCallBackListener updateUserAvatarNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			updateUserAvatarCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			updateUserAvatarCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}
	};

	/**
	 * A paged GET of the user's bound trucks. Paging is passed straight through, and the reply
	 * maps to RpGetBindTruckListEntity.
	 */
	@Override
	public void getMyBindTruckList(String userId, int page, int rows,
			String token, CallBackListener callBackListener) {
		getMyBindTruckListCallBackListener = callBackListener;
		// %d formats the ints in decimal. For example, userId "7", page 1, rows 20 give the query
		// userid=7&page=1&rows=20; a page of 0 or a negative value is sent as is.
		String url = String.format("https://203.0.113.10/car/listMyCars?userid=%s&page=%d&rows=%d", userId, page,
				rows);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getMyBindTruckListNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getMyBindTruckListNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getMyBindTruckListCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetBindTruckListEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getMyBindTruckListCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST that adds a truck from the entity's fields. The reply is only a
	 * SuccessfulEntity, so the caller has to reload the list to see the new entry.
	 */
	@Override
	public void bindTruck(String token, RqBindTruckInfoEntity requestEntity,
			CallBackListener callBackListener) {
		bindTruckCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/car/addMyCar", Request.Method.POST, mapRequest,
				token, "application/x-www-form-urlencoded",
				bindTruckNetWorkCallBackListener);
	}

	private NetWorkCallBackListener bindTruckNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			bindTruckCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			bindTruckCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

	/**
	 * An authenticated GET with no parameters, mapped to RpGetCompanyListEntity.
	 */
	@Override
	public void getCompanyList(String token, CallBackListener callBackListener) {
		getCompanyListCallBackListener = callBackListener;
		// String.format is called with no arguments and a string that has no format specifiers, so
		// it returns the string unchanged.
		String url = String.format("https://203.0.113.10/car/listCompany");
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getCompanyListNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getCompanyListNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getCompanyListCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetCompanyListEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getCompanyListCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * The plate number is the only query value here that is URL-encoded. URLEncoder turns spaces
	 * into '+', so "AB 123" is sent as car_num=AB+123, and non-ASCII characters become UTF-8
	 * percent escapes.
	 */
	@Override
	public void findCarByNum(String token, String car_num,
			CallBackListener callBackListener) {
		// UTF-8 is always supported by the Java platform, so the catch is not reached in practice.
		// If it were, car_num would stay unencoded.
		try {
			car_num = URLEncoder.encode(car_num, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		findCarByNumCallBackListener = callBackListener;
		// car_num has already been encoded, so %s inserts the escaped form. A null car_num would
		// already have failed inside URLEncoder.encode before this line.
		String url = String.format("https://203.0.113.10/car/findCarByNum?car_num=%s", car_num);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				findCarByNumNetWorkCallBackListener);
	}

	private NetWorkCallBackListener findCarByNumNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			findCarByNumCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetFindBindTruckByNumEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			findCarByNumCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST that edits a bound truck from the entity's fields. Success maps
	 * to SuccessfulEntity.
	 */
	@Override
	public void modifyTruckinfo(String token,
			RqModifyTruckinfoEntity requestEntity,
			CallBackListener callBackListener) {
		modifyTruckinfoCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/car/editMyCar", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				modifyTruckinfoNetWorkCallBackListener);
	}

	private NetWorkCallBackListener modifyTruckinfoNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			modifyTruckinfoCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			modifyTruckinfoCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST that removes a truck. The entity's fields become the form data
	 * that identifies which truck to remove.
	 */
	@Override
	public void deleteBindTruck(String token,
			RqDeleteCarEntitiy requestEntity,
			CallBackListener callBackListener) {
		deleteBindTruckCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/car/delCar", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				deleteBindTruckNetWorkCallBackListener);
	}

	private NetWorkCallBackListener deleteBindTruckNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			deleteBindTruckCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			deleteBindTruckCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated GET of the user's routes, keyed by user_id in the query string without
	 * encoding and without paging. Its listener field is named ...ListCallBackListener, while its
	 * adapter drops "List" from its name.
	 */
	@Override
	public void getMyOftenRoute(String token, String user_id,
			CallBackListener callBackListener) {
		getMyOftenRouteListCallBackListener = callBackListener;
		// user_id goes into the query unencoded. For example, "7" gives userid=7, but a value
		// containing '&' would split into extra parameters.
		String url = String.format("https://203.0.113.10/car/listMyTransferline?userid=%s", user_id);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getMyOftenRouteNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getMyOftenRouteNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getMyOftenRouteListCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetOftenRouteList.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getMyOftenRouteListCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST that adds a route from the entity's fields. Success maps to
	 * SuccessfulEntity.
	 */
	@Override
	public void addOftenRoute(String token,
			RqAddOftenRouteEntity requestEntity,
			CallBackListener callBackListener) {
		addOftenRouteCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/car/addTransferline", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				addOftenRouteNetWorkCallBackListener);
	}

	private NetWorkCallBackListener addOftenRouteNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			addOftenRouteCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			addOftenRouteCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST that deletes a route identified by the entity's fields. Success
	 * maps to SuccessfulEntity.
	 */
	@Override
	public void deleteOftenRoute(String token,
			RqDeleteOftenRouteEntity requestEntity,
			CallBackListener callBackListener) {
		deleteOftenRouteCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/car/delTransferline", Request.Method.POST,
				mapRequest, token, "application/x-www-form-urlencoded",
				deleteOftenRouteNetWorkCallBackListener);
	}

	private NetWorkCallBackListener deleteOftenRouteNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			deleteOftenRouteCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			deleteOftenRouteCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * A paged, authenticated GET whose query is built the same way as getMyBindTruckList: user_id
	 * unencoded, and page and rows in decimal. The reply maps to RpGetSpecialOrderList.
	 */
	@Override
	public void getMySpecialOrderList(String token, String user_id, int page,
			int rows, CallBackListener callBackListener) {
		getMySpecialOrderCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/shipper/specialOrder?userid=%s&page=%d&rows=%d", user_id, page,
				rows);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getMySpecialOrderNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getMySpecialOrderNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getMySpecialOrderCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetSpecialOrderList.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getMySpecialOrderCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * Same paging and query layout as getMySpecialOrderList but on the concrete order path, with
	 * the reply mapped to RpGetConcreteOrderList. Each of the two has its own listener slot, so
	 * they can be pending together.
	 */
	@Override
	public void getMyConcreteOrderList(String token, String user_id, int page,
			int rows, CallBackListener callBackListener) {
		getMyConcreteOrderCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/shipper/betonOrder?userid=%s&page=%d&rows=%d", user_id, page,
				rows);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getMyConcreteOrderNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getMyConcreteOrderNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getMyConcreteOrderCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetConcreteOrderList.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getMyConcreteOrderCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * A paged, authenticated GET of the user's messages. For example, page 2 with rows 10 requests
	 * userid=<id>&page=2&rows=10, and the reply maps to RpGetPushMsgList.
	 */
	@Override
	public void getMyPushMsgList(String token, String user_id, int page,
			int rows, CallBackListener callBackListener) {
		getMyPushMsgListCallBackListener = callBackListener;
		String url = String.format("https://203.0.113.10/user/myMsg?userid=%s&page=%d&rows=%d", user_id, page,
				rows);
		token = "Bearer " + token;
		mDao.StringRequest(url, Request.Method.GET, null, token,
				"application/x-www-form-urlencoded",
				getMyPushMsgListNetWorkCallBackListener);
	}

	private NetWorkCallBackListener getMyPushMsgListNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			getMyPushMsgListCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, RpGetPushMsgList.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			getMyPushMsgListCallBackListener
					.requestFailed(AJsonObjectSerialization.json2Object(json,
							FailedEntity.class));
		}

	};

	/**
	 * An authenticated form POST to an edit path distinct from the updatePassword path used by
	 * resetPassword and resetUserPwd. Success maps to SuccessfulEntity.
	 */
	@Override
	public void editPassword(String token, RqEditPwdEntity requestEntity,
			CallBackListener callBackListener) {
		editPwdCallBackListener = callBackListener;
		Map<String, String> mapRequest = AJsonObjectSerialization
				.entity2HaspMap(requestEntity);
		token = "Bearer " + token;
		mDao.StringRequest("https://203.0.113.10/shipperuser/user/editPassword", Request.Method.POST, mapRequest,
				token, "application/x-www-form-urlencoded",
				editPwdNetWorkCallBackListener);
	}

	/**
	 * Like every other adapter here, this one prints the success and failure text to standard
	 * output before mapping it.
	 */
	private NetWorkCallBackListener editPwdNetWorkCallBackListener = new NetWorkCallBackListener() {

		@Override
		public void requestSuccess(JSONObject response) {
			String jsonStr = response.toString();
			System.out.println(jsonStr);
			editPwdCallBackListener.requestSuccess(AJsonObjectSerialization
					.json2Object(jsonStr, SuccessfulEntity.class));
		}

		@Override
		public void requestSuccess(JSONArray response) {

		}

		@Override
		public void requestFailed(String json) {
			System.out.println(json);
			editPwdCallBackListener.requestFailed(AJsonObjectSerialization
					.json2Object(json, FailedEntity.class));
		}

	};

}
