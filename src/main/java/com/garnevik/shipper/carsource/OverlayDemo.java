/*
 * Shows a driver's last reported location as text. It reads the lat, lng and addr strings from the
 * launching Intent, then shows either the address and a longitude/latitude line or a no-location
 * message when either coordinate is missing. The title bar's back button closes the page through
 * onBackPressed.
 */
package com.garnevik.shipper.carsource;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;

/**
 * desc : 司机位置：显示司机最后上报的地址和经纬度
 */
public class OverlayDemo extends Activity implements NavigationTitleView.NavigationTitleViewListener {
    private NavigationTitleView navigation_title;
    private TextView tvAddress;
    private TextView tvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay_demo);

        navigation_title = (NavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("司机位置");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvLocation = (TextView) findViewById(R.id.tv_location);

        // 没有位置时 DriverDetailActivity 不带参数打开本页
        String lat = getIntent().getStringExtra("lat");
        String lng = getIntent().getStringExtra("lng");
        String addr = getIntent().getStringExtra("addr");
        // Only the coordinates are checked. A null addr with coordinates present leaves the
        // address text empty, since TextView shows null as empty.
        if (lat == null || lng == null) {
            tvAddress.setText("暂无位置信息");
        } else {
            tvAddress.setText(addr);
            // For example, lng "120.1" and lat "30.2" give 经度：120.1    纬度：30.2, with longitude
            // first.
            tvLocation.setText("经度：" + lng + "    纬度：" + lat);
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    /**
     * Left empty; this page uses only the left button.
     */
    @Override
    public void OnTitleRightButtonClick() {

    }
}
