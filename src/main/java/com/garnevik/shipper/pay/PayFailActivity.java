/*
 * Shows a fixed payment-failed screen whose title bar offers only a back button. The right-button
 * callback is empty because that button is never made visible here.
 */
package com.garnevik.shipper.pay;

import android.app.Activity;
import android.os.Bundle;

import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;

public class PayFailActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {
	private NavigationTitleView navigation_title=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pay_fail);
		initView();
	}
	private void initView() {
		navigation_title=(NavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("支付失败");
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		// Registering the listener routes left-button taps to onTitleLeftButtonClick, which
		// performs normal back navigation.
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
