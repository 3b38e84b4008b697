/*
 * Builds the home screen: a pager with two child fragments, a tab indicator above it, and a
 * two-button radio group kept in step with the pager. A send-to-driver entry opens the login
 * screen when no user id is stored. Swiping a page checks the matching radio button and recolors
 * both buttons. Checking a button moves the indicator, and that move recolors them again, so both
 * paths end with the same colors. The progress bar is published through a static field.
 */
package com.garnevik.shipper.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.VpiPageAdapter;
import com.garnevik.shipper.home.SendGoodsHistoryFragment;
import com.garnevik.shipper.home.SendToDriverActivity;
import com.garnevik.shipper.home.ShippingFragment;
import com.garnevik.shipper.view.MyViewPager;
import com.xichang.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 首页
 */

public class HomeFragment extends Fragment {

    /**
     * Tab titles in pager order: index 0 pairs with the first fragment added and with the special
     * radio button.
     */
    private static final String[] TITLE = {"发货中", "发货历史"};
    /**
     * Static, so other classes can reach it without a fragment reference. It holds the bar from
     * the most recent onCreateView call and is null before the first one.
     */
    public static ProgressBar progressBar;
    private VpiPageAdapter adapter;
    private RadioGroup rg_transport;
    private RadioButton rb_transport_special, rb_transport_concrete;
    TextView tvSendToDriver;
    private AppApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the activity in the indicator theme so the tabs inflated from this layout take
        // that style. The cloned inflater applies it without changing the activity's own theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View v = localInflater.inflate(R.layout.fragment_home, container, false);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ShippingFragment());
        fragments.add(new SendGoodsHistoryFragment());
        // The child fragment manager ties the pages to this fragment, and list order sets their
        // positions to 0 and 1.
        adapter = new VpiPageAdapter(getChildFragmentManager(), fragments, TITLE);
        final MyViewPager pager = (MyViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        final TabPageIndicator indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The radio button fields used here are assigned later in this method, before any swipe
        // can trigger the callback.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the history page.
                if (position == 0) {
                    // setChecked also fires the group listener below. That listener calls
                    // setCurrentItem on the page already shown and sets the same colors again.
                    rb_transport_special.setChecked(true);
                    rb_transport_special.setTextColor(getResources().getColor(R.color.titlebar_bg_color));
                    rb_transport_concrete.setTextColor(Color.WHITE);
                } else {
                    rb_transport_concrete.setChecked(true);
                    rb_transport_special.setTextColor(Color.WHITE);
                    rb_transport_concrete.setTextColor(getResources().getColor(R.color.titlebar_bg_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Cast to AppApplication to read stored values such as user_id.
        app = (AppApplication) getActivity().getApplication();


        tvSendToDriver = (TextView) v.findViewById(R.id.tv_sendtodriver);
        tvSendToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // A non-empty stored user_id counts as logged in. Otherwise the login screen opens
                // with request code 4.
                if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
                    Intent intent = new Intent(getActivity(), SendToDriverActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 4);
                }

            }
        });

        rg_transport = (RadioGroup) v.findViewById(R.id.rg_transport);
        rb_transport_special = (RadioButton) v.findViewById(R.id.rb_transport_special);
        rb_transport_concrete = (RadioButton) v.findViewById(R.id.rb_transport_concrete);
        rg_transport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than the special button selects page 1.
                if (checkedId == rb_transport_special.getId()) {
                    // Moving the indicator leads to onPageSelected above, which sets the same
                    // colors once more.
                    indicator.setCurrentItem(0);
                    rb_transport_special.setTextColor(getResources().getColor(R.color.titlebar_bg_color));
                    rb_transport_concrete.setTextColor(Color.WHITE);
                } else {
                    indicator.setCurrentItem(1);
                    rb_transport_special.setTextColor(Color.WHITE);
                    rb_transport_concrete.setTextColor(getResources().getColor(R.color.titlebar_bg_color));
                }
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        return v;
    }


}
