/*
 * Shows two single-choice grids, one of truck lengths and one of truck types, both filled from
 * string array resources, and hands the chosen pair back to the caller. Each grid tap sets the
 * selected flag on exactly one entry of that grid's list and redraws the grid. The confirm view
 * reads those flags and returns both names plus a type index through setResult, or shows a toast
 * and stays open if either choice is missing. initView must run before initData, because initData
 * sets adapters on grids that initView looks up, and the tap handlers use adapters that initData
 * creates.
 */
package com.garnevik.shipper.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.TruckLengthInfoEntitiy;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.SelectCarLengthGvAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.view.MyGridview;
import com.garnevik.shipper.view.NavigationTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车长.车型
 *
 */
public class SelectCarLengthAndTypeActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener{

	private NavigationTitleView navigation_title;
	/**
	 * Backing list for the length grid; the entities' selected flags are the only record of the
	 * user's choice.
	 */
	private List<TruckLengthInfoEntitiy> truckLengthInfoEntitiys=new ArrayList<TruckLengthInfoEntitiy>();
	private List<TruckLengthInfoEntitiy> trucktypeInfoEntitiys=new ArrayList<TruckLengthInfoEntitiy>();
	private MyGridview gvCarlength;
	private MyGridview gvCarType;
	SelectCarLengthGvAdapter adapterLength;
	SelectCarLengthGvAdapter adapterType;
	TextView tvOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_select_carlengthandtype);
		// Order matters: initData calls setAdapter on grid fields that initView assigns, so
		// swapping these two calls would throw a NullPointerException.
		initView();
		initData();
	}

	private void initView() {
		navigation_title=(NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setTitle("车型车长");
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.registerNavigationTitleListener(this);
		
		tvOk=(TextView) findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name means nothing is chosen; the loop keeps the last selected entry,
				// and the grid handler allows only one.
				String length="";
				for (int i = 0; i < truckLengthInfoEntitiys.size() ; i++) {
					if(truckLengthInfoEntitiys.get(i).isSelected()){
						length=truckLengthInfoEntitiys.get(i).getName();
					}
				}
				// With no length chosen the screen stays open and the type check is skipped.
				if("".equals(length)){
					showToast("请选择车长");
				}else {
					String type="";
					// typeid is the 1-based position in the filtered type list, e.g. the third
					// shown type gives 3; it is at least 1 whenever a type name was found.
					int typeid = 0;
					for (int i = 0; i < trucktypeInfoEntitiys.size() ; i++) {
						if(trucktypeInfoEntitiys.get(i).isSelected()){
							type=trucktypeInfoEntitiys.get(i).getName();
							typeid = i+1;
						}
					}
					if("".equals(type)){
						showToast("请选择车型");
					}else{
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putString("length", length);
						bundle.putString("type", type);
						// The caller reads the extras under the keys "length", "type" and
						// "typeid".
						bundle.putInt("typeid", typeid);
						intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			}
		});
		
		
		gvCarlength=(MyGridview) findViewById(R.id.gv_carlength);
		gvCarlength.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Marks only the tapped cell and clears every other one; e.g. tapping position 2
				// of 5 leaves only index 2 selected.
				for (int i = 0; i < truckLengthInfoEntitiys.size(); i++) {
					if(position==i){
						truckLengthInfoEntitiys.get(position).setSelected(true);
					}else{
						truckLengthInfoEntitiys.get(i).setSelected(false);
					}
				}
				adapterLength.setNearbyInfoList(truckLengthInfoEntitiys);
				adapterLength.notifyDataSetChanged();
			}
			
		});
		gvCarType=(MyGridview) findViewById(R.id.gv_cartype);
		gvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				for (int i = 0; i < trucktypeInfoEntitiys.size(); i++) {
					if(position==i){
						trucktypeInfoEntitiys.get(position).setSelected(true);
					}else{
						trucktypeInfoEntitiys.get(i).setSelected(false);
					}
				}
				adapterType.setNearbyInfoList(trucktypeInfoEntitiys);
				adapterType.notifyDataSetChanged();
				
			}
			
		});
		
	}

	private void initData() {
		String[] truck_length = getResources().getStringArray(R.array.car_length);
		for (int i = 0; i < truck_length.length; i++) {
			// Empty resource entries are skipped, so list positions, and typeid, count only the
			// non-empty items.
			if(!"".equals(truck_length[i])){
				TruckLengthInfoEntitiy truckLengthInfoEntitiy=new TruckLengthInfoEntitiy();
				truckLengthInfoEntitiy.setName(truck_length[i]);
				truckLengthInfoEntitiys.add(truckLengthInfoEntitiy);
			}
		}
		adapterLength=new SelectCarLengthGvAdapter(this, truckLengthInfoEntitiys);
		gvCarlength.setAdapter(adapterLength);
		
		String[] truck_type = getResources().getStringArray(R.array.special_traffic_trucktype);
		for (int i = 0; i < truck_type.length; i++) {
			if(!"".equals(truck_type[i])){
				TruckLengthInfoEntitiy truckTypeInfoEntitiy=new TruckLengthInfoEntitiy();
				truckTypeInfoEntitiy.setName(truck_type[i]);
				trucktypeInfoEntitiys.add(truckTypeInfoEntitiy);
			}
			
		}
		adapterType=new SelectCarLengthGvAdapter(this, trucktypeInfoEntitiys);
		gvCarType.setAdapter(adapterType);
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		// The right button is shown but does nothing.
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {

	}

}
