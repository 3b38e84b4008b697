/*
 * Shows the update notes passed in the m_update_desc extra and offers two choices, both of which
 * close the screen. Updating starts the download service with the URL stored under
 * apk_download_url. Choosing later stores "false" under update_prompt_show. The service is started
 * only when Utils.isServiceRunning reports nothing running for CLASS_NAME, so tapping update
 * during a download just closes the page.
 */
package com.garnevik.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.garnevik.shipper.updateservice.VersionUpdateService;
import com.garnevik.shipper.util.Utils;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * desc : 新版本提示：显示更新说明，立即更新或以后再说
 */
public class SoftwareUpdateActivity extends Activity implements
		NavigationTitleView.NavigationTitleViewListener {

	/**
	 * Passed to Utils.isServiceRunning as the service to look for before a download is started.
	 */
	public final static String CLASS_NAME = "VersionUpdateService";

	private NavigationTitleView navigation_title;
	private TextView tvInfo;
	private Button btnUpdate;
	private Button btnLater;

	private AppApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_update);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("版本更新页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("版本更新页面");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		app = (AppApplication) getApplication();

		navigation_title = (NavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("版本更新");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);

		tvInfo = (TextView) findViewById(R.id.tvInfo);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnLater = (Button) findViewById(R.id.btnLater);

		// If the extra is missing, getStringExtra returns null and the TextView shows empty text.
		tvInfo.setText(getIntent().getStringExtra("m_update_desc"));

		// 立即更新
		btnUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确保只有一个下载服务在后台运行
				if (!Utils.isServiceRunning(SoftwareUpdateActivity.this, CLASS_NAME)) {
					Intent intent = new Intent(SoftwareUpdateActivity.this,
							VersionUpdateService.class);
					// The URL is read from preferences, not from this activity's intent, so it is
					// whatever apk_download_url holds at the moment of the click.
					intent.putExtra(VersionUpdateService.EXTRA_URL,
							app.getStringValue("apk_download_url"));
					startService(intent);
				}
				finish();
			}
		});

		// 以后再说
		btnLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button writes the flag. Leaving by back or by the title button stores
				// nothing.
				app.setStringValue("update_prompt_show", "false");
				finish();
			}
		});
	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}
}
