/*
 * Hosts the service tab. A themed inflater builds the layout, a VpiPageAdapter feeds a single
 * ServiceChildFragment into the pager, and a TabPageIndicator tied to that pager is kept in a
 * public static field. onResume and onPause report page start and end to analytics.
 * onActivityResult for request code 0 moves the indicator to page 1 on success or to page 0
 * otherwise.
 */
package com.garnevik.shipper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.VpiPageAdapter;
import com.garnevik.shipper.service.ServiceChildFragment;
import com.garnevik.shipper.view.MyViewPager;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;
import com.xichang.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**服务Fragment
 */
public class ServiceFragment extends Fragment {
	private NavigationTitleView navigation_title;
	/**
	 * One title for the one child fragment the adapter is given; the title is an empty string.
	 */
	private static final String[] TITLE = new String[]{""};
	private AppApplication app;
	private VpiPageAdapter adapter;
	private RadioGroup rg_service;
	private RadioButton rb_finance,rb_violation;
	public static TabPageIndicator indicator;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated through a cloned inflater wrapped in Theme_PageIndicatorDefaults,
		// so the indicator's styling comes from that theme rather than from the activity theme.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_PageIndicatorDefaults);
		LayoutInflater inflater_service = inflater.cloneInContext(contextThemeWrapper);
		
		View root_View = inflater_service.inflate(R.layout.fragment_service, container, false);
		
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new ServiceChildFragment());
		// The child fragment manager is used so the page fragment's lifecycle is nested under this
		// fragment.
		adapter = new VpiPageAdapter(getChildFragmentManager(), fragmentList, TITLE);
		MyViewPager pager = (MyViewPager) root_View.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		
		navigation_title = (NavigationTitleView) root_View.findViewById(R.id.navigator_tv);
		navigation_title.setTitle("服务");

		// Reassigned on every onCreateView, so the static field refers to the latest view
		// hierarchy.
		indicator = (TabPageIndicator)root_View.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		app = (AppApplication) getActivity().getApplication();
		
		// Only onPageSelected acts: selecting page 0 checks the finance radio button when one
		// exists.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// rb_finance is never bound to a view in this fragment
				if(position==0 && rb_finance != null){
					rb_finance.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		return root_View;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("服务页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("服务页面");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; RESULT_OK selects page 1, any other result selects page
		// 0, using the indicator set in onCreateView.
		switch (requestCode) {
		case 0:
			if(resultCode == Activity.RESULT_OK){
				indicator.setCurrentItem(1);
			}else{
				indicator.setCurrentItem(0);
			}
			break;
		}
	}
}
