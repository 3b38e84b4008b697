/*
 * Shows the user's credit score and a grid of proof photos, and uploads a picked image as a new
 * proof. getData sends the score and photo-list requests with the stored token and user id, and
 * each callback posts its reply to MyHandler, which fills tvScore or the GridView adapter. The add
 * button opens the system picker; onActivityResult hands the result to addCreditPhoto, which sends
 * the file as Base64 text, and a successful upload reloads both the score and the photos. An
 * invalid_token failure opens LoginActivity, and a successful login re-reads the credentials and
 * calls getData again.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqAddCreditEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetCreditPhotoList;
import com.ixvivel.networkmodule.entity.response.RpGetCreditScoreEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CreditManagerGridViewAdapter;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 白条管理：信用分和证明照片
 */
public class CreditManagerActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
	private NavigationTitleView navigation_title;
	private TextView tvScore;//信用分
	private GridView gvPhotos;//证明照片
	private Button btnAddPhoto;//上传证明照片

	private AppApplication app;
	private IServiceBll serviceBll;
	private String token;
	private String userID;
	private int photo_w;//照片边长（像素）

	/**
	 * what codes posted by the three CallBackListeners; every failure code carries a FailedEntity
	 * in obj.
	 */
	private static final int MSG_GET_CREDIT_SCORE_OK = 0;
	private static final int MSG_GET_CREDIT_SCORE_FAIL = 1;
	private static final int MSG_GET_CREDIT_PHOTO_LIST_OK = 2;
	private static final int MSG_GET_CREDIT_PHOTO_LIST_FAIL = 3;
	private static final int MSG_ADD_CREDIT_PHOTO_OK = 4;
	private static final int MSG_ADD_CREDIT_PHOTO_FAIL = 5;
	/** Request codes: 0 login, 1 image picker. */
	private static final int REQUEST_LOGIN = 0;
	private static final int REQUEST_PICK_IMAGE = 1;
	/**
	 * Created with the activity on the main thread, so handleMessage can update views directly.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_manager);
		initView();
		app = (AppApplication) getApplication();
		// getData needs serviceBll and both credentials, so they are set before it is called.
		serviceBll = new ServiceBll(AppApplication.requestQueue);
		userID = app.getStringValue("user_id");
		token = app.getStringValue("access_token");
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("白条管理页面"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("白条管理页面"); //统计页面
		MobclickAgent.onPause(this);
	}

	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("白条管理");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);
		tvScore = (TextView) findViewById(R.id.tvScore);
		gvPhotos = (GridView) findViewById(R.id.gvPhotos);
		btnAddPhoto = (Button) findViewById(R.id.btnAddPhoto);
		// Three photos a row, each a square a third of the screen wide.
		photo_w = getResources().getDisplayMetrics().widthPixels / 3;
		btnAddPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
	}

	/**
	 * 获取信用分和证明照片
	 */
	private void getData() {
		// Two independent requests with no progress indicator. Their replies can arrive in either
		// order, and a login prompt is driven only by the score request's failure.
		serviceBll.getCreditScore(token, userID, mGetCreditScoreCallBackListener);
		serviceBll.getCreditPhotoList(token, userID, mGetCreditPhotoListCallBackListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_LOGIN:
				if (resultCode == RESULT_OK) {
					userID = app.getStringValue("user_id");
					token = app.getStringValue("access_token");
					getData();
				}
				break;
			case REQUEST_PICK_IMAGE:
				// A cancelled pick returns without data, so data is read only on RESULT_OK.
				if (resultCode == RESULT_OK) {
					addCreditPhoto(data);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 上传选中的照片（Base64文本）
	 */
	private void addCreditPhoto(Intent data) {
		try {
			// The whole picked file is read into memory in 4096-byte chunks. Base64 then grows it
			// by about a third, so a 3 MB photo becomes about 4 MB of text, plus the line breaks
			// that DEFAULT adds.
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			String img = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
			navigation_title.showProgress(true);
			serviceBll.addCreditPhoto(token, new RqAddCreditEntitiy(userID, img), mAddCreditPhotoCallBackListener);
		} catch (Exception e) {
			// Any failure while opening or reading the file ends here with a toast. Nothing is
			// sent, and the progress indicator has not been shown yet.
			e.printStackTrace();
			Toast.makeText(CreditManagerActivity.this, "读取照片失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	/**
	 * These listeners only forward replies to handler. The score and list listeners pass the reply
	 * object; the upload listener passes nothing on success.
	 */
	private CallBackListener mGetCreditScoreCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_CREDIT_SCORE_OK;
			msg.obj = entity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_CREDIT_SCORE_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mGetCreditPhotoListCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_CREDIT_PHOTO_LIST_OK;
			msg.obj = entity;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_GET_CREDIT_PHOTO_LIST_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	private CallBackListener mAddCreditPhotoCallBackListener = new CallBackListener() {
		@Override
		public <T> void requestSuccess(T entity) {
			// Nothing from the upload reply is used; success only triggers a reload.
			Message msg = new Message();
			msg.what = MSG_ADD_CREDIT_PHOTO_OK;
			handler.sendMessage(msg);
		}

		@Override
		public <T> void requestFailed(T entity) {
			Message msg = new Message();
			msg.what = MSG_ADD_CREDIT_PHOTO_FAIL;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	};

	/**
	 * invalid_token opens LoginActivity (the result reloads score and photos); other errors are shown.
	 */
	private void showFailed(FailedEntity failedEntity, String loginText) {
		if (failedEntity.getError().equals("invalid_token")) {
			Toast.makeText(CreditManagerActivity.this, loginText, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(CreditManagerActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			Toast.makeText(CreditManagerActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_CREDIT_SCORE_OK: {
					RpGetCreditScoreEntity getCreditScoreEntity = (RpGetCreditScoreEntity) msg.obj;
					// String.valueOf keeps a numeric score from reaching setText(int), which would
					// read it as a string resource id.
					tvScore.setText(String.valueOf(getCreditScoreEntity.getScore()));
					break;
				}
				case MSG_GET_CREDIT_PHOTO_LIST_OK: {
					RpGetCreditPhotoList getCreditPhotoList = (RpGetCreditPhotoList) msg.obj;
					// A null list leaves the previous adapter, so the grid keeps its photos; a
					// non-null list, even an empty one, replaces it. photo_w is passed as the cell
					// size.
					if (getCreditPhotoList.getCreditPhotoEntities() != null) {
						gvPhotos.setAdapter(new CreditManagerGridViewAdapter(CreditManagerActivity.this,
								getCreditPhotoList.getCreditPhotoEntities(), photo_w));
					}
					break;
				}
				case MSG_ADD_CREDIT_PHOTO_OK: {
					// Reloads both the score and the photos, so the new photo and any change in
					// score show up.
					navigation_title.showProgress(false);
					Toast.makeText(CreditManagerActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					getData();
					break;
				}
				case MSG_GET_CREDIT_SCORE_FAIL:
					// The score request stands for both loads sent with the same token, so one login
					// is asked for; after it, both are reloaded.
					showFailed((FailedEntity) msg.obj, "获取白条信息失败，请重新登录");
					break;
				case MSG_ADD_CREDIT_PHOTO_FAIL:
					// Only the upload shows the progress indicator, so only the upload paths hide
					// it.
					navigation_title.showProgress(false);
					showFailed((FailedEntity) msg.obj, "上传失败，请重新登录");
					break;
				case MSG_GET_CREDIT_PHOTO_LIST_FAIL: {
					FailedEntity failedEntity = (FailedEntity) msg.obj;
					// invalid_token is handled once, by the score request sent with the same token.
					if (!failedEntity.getError().equals("invalid_token")) {
						Toast.makeText(CreditManagerActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}
}
