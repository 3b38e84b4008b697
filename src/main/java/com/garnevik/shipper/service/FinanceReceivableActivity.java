/*
 * Static receivable-accounts information screen whose title bar has a back button that calls
 * onBackPressed; the right-button callback does nothing.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.os.Bundle;

import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;

/**
 * desc : 应收账款说明页，只有返回按钮
 */
public class FinanceReceivableActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
	/**
	 * Assigned in initView, after setContentView, so that findViewById can find main_navigator_bar
	 * in this layout.
	 */
	private NavigationTitleView navigation_title=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_finance_receivable);
		initView();
	}
	private void initView() {
		navigation_title=(NavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("应收账款");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
	}
	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}
	@Override
	public void OnTitleRightButtonClick() {

	}

}
