/*
 * Shows a product information web page in a WebView under a navigation bar with a back button, and
 * reports page visits to MobclickAgent.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

public class ProductExplainActivity extends Activity implements
		NavigationTitleView.NavigationTitleViewListener {

	private NavigationTitleView navigation_title;
	private WebView webview;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_explain);

		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause under the same name, so each visible
		// stretch of this screen is counted once.
		MobclickAgent.onPageStart("产品说明页面");
		MobclickAgent.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("产品说明页面");
		MobclickAgent.onPause(this);		
	}
	private void initView() {
		navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setTitle("金融产品");
		navigation_title.setLeftButtonParams(null,
				R.drawable.main_navigation_back_n, 45);
		navigation_title.showLeftButton(true);
		navigation_title.registerNavigationTitleListener(this);
		webview = (WebView) findViewById(R.id.webView);
		// Loads a fixed remote page each time the activity is created; nothing else in this class
		// sets the content.
		webview.loadUrl("http://apigw.freight.example/proInfoView");

	}

	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

}
