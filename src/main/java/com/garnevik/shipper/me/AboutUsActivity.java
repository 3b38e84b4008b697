/*
 * Shows a static about page: onCreate loads the layout and sets up the title bar with a back
 * button, registering this activity as its listener so a left-button tap goes back. onResume and
 * onPause pair the analytics page-start and page-end calls with the session resume and pause
 * calls, all under one page name.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.os.Bundle;

import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener{
	private NavigationTitleView navigation_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        navigation_title = (NavigationTitleView)findViewById(R.id.navigator_tv);
        navigation_title.setTitle("关于我们");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于我们页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们页面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	/**
	 * Right-button taps are ignored; onCreate only turns on the left button.
	 */
	@Override
	public void OnTitleRightButtonClick() {
		
	}

}
