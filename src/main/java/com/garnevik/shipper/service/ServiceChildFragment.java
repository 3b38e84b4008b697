/*
 * Home page fragment of the service section: a looping picture carousel at the top, a grid of
 * channels and six shortcut panels. initData fills the carousel pages and dots, then starts a
 * self-repeating handler message that advances the pager every five seconds. The pager reports
 * each settled page through getCurrentPageIndex, which maps the extra edge pages back to real ones
 * and moves the highlighted dot. Grid and panel taps open service screens directly, or open the
 * login screen first when no user id is stored. A successful login returns through
 * onActivityResult, whose request code picks the screen to open.
 */
package com.garnevik.shipper.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.MainChannelDrawerListAdapter;
import com.garnevik.shipper.adapter.ViewPagerAdapter;
import com.garnevik.shipper.bean.DrawerTextItem;
import com.garnevik.shipper.view.CustomViewPager;
import com.garnevik.shipper.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class ServiceChildFragment extends Fragment implements
		CustomViewPager.ChangeViewCallback, AdapterView.OnItemClickListener, View.OnClickListener {
	private View rootView;
	private FrameLayout flTop;
	private CustomViewPager vpTopPic;
	private LinearLayout llDot;
	private MyGridview gvChannel;
	private ListView lvChannelRecommend;

	/**
	 * Shortcut panels; initView registers this fragment as the click listener of all six, and
	 * onClick tells them apart by view id.
	 */
	LinearLayout ly1, ly2, ly3, ly4, ly5,ly6;

	private List<ImageView> imageViews = new ArrayList<ImageView>(); // 滑动的图片集合
	private List<View> dots = new ArrayList<View>(); // 图片标题正文的那些点

	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Zero-based index into dots of the dot currently drawn highlighted; getCurrentPageIndex
	 * clears it before highlighting the new one.
	 */
	private int oldPosition = 0;
	/**
	 * Pager position the loop message moves to next.
	 */
	private int nextPage = 0;

	/**
	 * Delay in milliseconds between carousel steps, also used for the first step.
	 */
	private int TIME = 5 * 1000;

	private TypedArray mTopPicIconsTypeArray;
	private String[] mMainChannelTitles;
	private TypedArray mMainChannelIconsTypeArray;
	private List<DrawerTextItem> mMainChannelDrawerItems;
	private MainChannelDrawerListAdapter mAdapter;

	private ViewPagerAdapter adapter;
	private final static int MSG_LOOP_SHOW_PIC = 7;
	/**
	 * Created with the fragment, so its messages run on the thread that created the fragment and
	 * may touch views.
	 */
	private MyHandler handler = new MyHandler();
	private AppApplication app;
	private String userID = "";

	/**
	 * Each MSG_LOOP_SHOW_PIC moves the pager one page on and posts itself again, so one message
	 * keeps the carousel turning.
	 */
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_LOOP_SHOW_PIC: {
				// At the last real picture (index equal to the picture count) the next target is
				// position 1, the first real picture, rather than the extra page after it. With 3
				// pictures: 1 to 2, 2 to 3, then 3 to 1.
				if (currentItem == mTopPicIconsTypeArray.length()) {
					nextPage = 1;
				} else {
					nextPage = currentItem + 1;
				}
				vpTopPic.setCurrentItem(nextPage);
				sendEmptyMessageDelayed(MSG_LOOP_SHOW_PIC, TIME);
				break;
			}
			}
		}

	};

	/**
	 * Posts the first delayed message only if none is pending, so calling it twice does not start
	 * two loops that step twice as fast.
	 */
	private void startTask(int what) {
		if (!handler.hasMessages(what)) {
			handler.sendEmptyMessageDelayed(what, TIME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept when the view is created again. So initView and initData run
		// only once per fragment instance.
		if (rootView == null) {
			// Inflated without a parent, so the container supplies the layout only when the
			// fragment adds the view.
			rootView = inflater.inflate(R.layout.fragment_service_child, null);
			initView(rootView);
			initData();
		}
		// A reused rootView may still be attached to the container of an earlier view creation; a
		// view can have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View view) {
		flTop = (FrameLayout) view.findViewById(R.id.flTop);
		vpTopPic = (CustomViewPager) view.findViewById(R.id.vpPic);
		llDot = (LinearLayout) view.findViewById(R.id.llDot);
		ly1 = (LinearLayout) view.findViewById(R.id.ly_1);
		ly2 = (LinearLayout) view.findViewById(R.id.ly_2);
		ly3 = (LinearLayout) view.findViewById(R.id.ly_3);
		ly4 = (LinearLayout) view.findViewById(R.id.ly_4);
		ly5 = (LinearLayout) view.findViewById(R.id.ly_5);
		ly6 = (LinearLayout) view.findViewById(R.id.ly_6);
		ly1.setOnClickListener(this);
		ly2.setOnClickListener(this);
		ly3.setOnClickListener(this);
		ly4.setOnClickListener(this);
		ly5.setOnClickListener(this);
		ly6.setOnClickListener(this);
		gvChannel = (MyGridview) view.findViewById(R.id.gvChannel);
		gvChannel.setOnItemClickListener(this);

		vpTopPic.setChangeViewCallback(this);
		// The pager is handed itself as the pager it controls; page changes come back through
		// setChangeViewCallback to getCurrentPageIndex.
		vpTopPic.setmPager(vpTopPic);

	}

	private void initData() {
		// Needs the fragment to be attached, since getActivity() is used for the application and
		// the adapters.
		app = (AppApplication) getActivity().getApplication();
		userID = app.getStringValue("user_id");
		// Must be loaded before initTopActivityData and before the first loop message, since both
		// read its length.
		mTopPicIconsTypeArray = getResources().obtainTypedArray(
				R.array.finance_top_pic_icons);
		initTopActivityData();
		// Started after the pager has its adapter and initial page.
		startTask(MSG_LOOP_SHOW_PIC);

		mMainChannelTitles = getResources().getStringArray(
				R.array.finance_channel_items);
		mMainChannelIconsTypeArray = getResources().obtainTypedArray(
				R.array.finance_channel_item_icons);

		mMainChannelDrawerItems = new ArrayList<DrawerTextItem>();
		// Titles and icons are paired by index; a missing icon entry yields resource id -1.
		for (int i = 0; i < mMainChannelTitles.length; i++) {
			mMainChannelDrawerItems.add(new DrawerTextItem(
					mMainChannelTitles[i], mMainChannelIconsTypeArray
							.getResourceId(i, -1)));
		}
		mAdapter = new MainChannelDrawerListAdapter(getActivity(),
				mMainChannelDrawerItems);
		gvChannel.setAdapter(mAdapter);
	}

	/**
	 * Builds one ImageView per pager position and one dot per real picture; the ViewPagerAdapter
	 * gets both the views and the icon array.
	 */
	private void initTopActivityData() {
		// 填充ViewPager的数据适配器
		int count = mTopPicIconsTypeArray.length();
		int tmp_count = count;
		// With more than one picture two extra positions are added, so 3 pictures give 5
		// positions, 0 to 4, with 1 to 3 being the real ones.
		if (count > 1)
			tmp_count = tmp_count + 2;
		for (int i = 0; i < tmp_count; i++) { // 多于一张时首尾各多加一张，用于左右循环滑动
			ImageView imageview = new ImageView(getActivity());
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			imageview.setLayoutParams(param);
			imageViews.add(imageview);
		}

		adapter = new ViewPagerAdapter(getActivity(), imageViews,
				mTopPicIconsTypeArray);
		vpTopPic.setAdapter(adapter);
		// Starts on position 1, the first real picture, leaving position 0 as the extra page to
		// its left.
		vpTopPic.setCurrentItem(1);

		// A single picture gets no dots; zero pictures also give none, since the loop does not
		// run.
		if (count != 1) {
			for (int i = 0; i < count; i++) {
				View view = new View(getActivity());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						16, 16);
				param.rightMargin = 15;
				if (i == 0)
					view.setBackgroundResource(R.drawable.shape_circle_solid_ff7700);
				else
					view.setBackgroundResource(R.drawable.shape_circle_solid_ffffff);
				dots.add(view);
				llDot.addView(view, param);
			}
		}
	}

	/**
	 * Called with each settled pager position. With 3 pictures, index 0 becomes currentItem 3 and
	 * index 4 becomes 1; the pager then jumps there without animation. Dots change only when the
	 * index is already a real position.
	 */
	@Override
	public void getCurrentPageIndex(int index) {
		try {
			// 修改小圆
			currentItem = index;
			if (index == 0) {
				currentItem = mTopPicIconsTypeArray.length();
			} else if (index == mTopPicIconsTypeArray.length() + 1) {
				currentItem = 1;
			}
			if (index != currentItem) {
				vpTopPic.setCurrentItem(currentItem, false);
			} else {
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.shape_circle_solid_ffffff);
				// Dot indices are zero-based while real pager positions start at 1, hence
				// currentItem - 1; at index 2 the second dot is highlighted.
				dots.get(currentItem - 1).setBackgroundResource(
						R.drawable.shape_circle_solid_ff7700);
				oldPosition = index - 1;
			}
		} catch (Exception e) {
			// If the dot update throws, for example when no dots exist because there is only one
			// picture, oldPosition is still moved so the next update clears the right dot.
			oldPosition = index - 1;
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read again on each tap so a login made since the fragment was created is seen.
		userID = app.getStringValue("user_id");
		// Positions 1 and 2 are not open yet and only show a short toast.
		switch (position) {
		case 0:
			Intent intent = new Intent(getActivity(), ProductExplainActivity.class);
			startActivity(intent);
			break;

		case 1:
			Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
			break;

		case 3:
			// Without a stored user id, the login screen opens instead of the target screen, with
			// the request code that onActivityResult turns into that screen (3 to 5).
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent1 = new Intent(getActivity(),
						GongShangActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent1, 3);
			}
			break;
		case 4:
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent1 = new Intent(getActivity(),
						TaxProxyActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent1, 4);
			}
			break;
		case 5:
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent2 = new Intent(getActivity(),
						InvoiceActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent2, 5);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case opens its screen only when the login screen returned RESULT_OK; a cancelled
		// login opens nothing.
		switch (requestCode) {
		case 0:
			// No entry of this page starts a login with code 0; the entries that need one use 1 to
			// 5, so a login leads to the screen that was tapped.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getActivity(),
						CreditManagerActivity.class);
				startActivity(intent);
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent2 = new Intent(getActivity(),
						ApplyLoanActivity.class);
				startActivity(intent2);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent2 = new Intent(getActivity(),
						FinanceReceivableActivity.class);
				startActivity(intent2);
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				startActivity(new Intent(getActivity(), GongShangActivity.class));
			}
			break;
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				startActivity(new Intent(getActivity(), TaxProxyActivity.class));
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				startActivity(new Intent(getActivity(), InvoiceActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Read again on each click, as in onItemClick.
		userID = app.getStringValue("user_id");
		switch (v.getId()) {
		// ly_1 and ly_2 open their screens without a login check.
		case R.id.ly_1:
			Intent intent = new Intent(getActivity(), ProductExplainActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_2:
			Intent intent2 = new Intent(getActivity(), ProductRateActivity.class);
			startActivity(intent2);
			break;
		case R.id.ly_3:
			// Same login rule as the grid: code 1 here, and codes 3 to 5 for ly_4 to ly_6.
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent5 = new Intent(getActivity(),
						ApplyLoanActivity.class);
				startActivity(intent5);
			} else {
				Intent intent5 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent5, 1);
			}
			break;
		case R.id.ly_4:
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent5 = new Intent(getActivity(),
						GongShangActivity.class);
				startActivity(intent5);
			} else {
				Intent intent5 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent5, 3);
			}
			break;
		case R.id.ly_5:
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent5 = new Intent(getActivity(),
						TaxProxyActivity.class);
				startActivity(intent5);
			} else {
				Intent intent5 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent5, 4);
			}
			break;
		case R.id.ly_6:
			if (StringUtils.isNotEmpty(userID)) {
				Intent intent5 = new Intent(getActivity(),
						InvoiceActivity.class);
				startActivity(intent5);
			} else {
				Intent intent5 = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent5, 5);
			}
			break;

		default:
			break;
		}
	}

}
