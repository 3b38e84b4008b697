/*
 * Three-column province, city and area picker built from province, city and area lists stored
 * through MyPreference. initDatas groups cities under provinces by province ID and areas under
 * cities by city ID into name-keyed arrays. The city and area columns are rebuilt from these
 * arrays as the user taps down the hierarchy. The chosen IDs and names live in fields that start
 * at preset defaults and are cleared at the lower levels when a higher level is tapped. The title
 * bar's right button returns them to the caller through setResult.
 */
package com.garnevik.shipper.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.TextAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.util.MyPreference;
import com.garnevik.shipper.view.MyMultilScrollListView;
import com.garnevik.shipper.view.NavigationTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener{

	private NavigationTitleView navigation_title;
	private MyMultilScrollListView listView1,listView2,listView3;

	private String city;
	private String province;
	private String area;
	private String[] mProvinceDatas;
	private String[] citys;
	private String[] areas;
	/**
	 * Province name to its city names; mAreaDatasMap maps city name to its area names. A repeated
	 * name keeps the array built last.
	 */
	private Map<String,String[]> mCitisDatasMap=new HashMap<String,String[]>();
	private Map<String,String[]> mAreaDatasMap=new HashMap<String,String[]>();
	List<ProvinceInfoEntity> proList = new ArrayList<ProvinceInfoEntity>();
	List<CityInfoEntity> cityList = new ArrayList<CityInfoEntity>();
	/**
	 * Scratch lists reused by initDatas and cleared on each outer iteration.
	 */
	List<CityInfoEntity> cityListCurr = new ArrayList<CityInfoEntity>();
	List<AreaInfoEntity> areaList = new ArrayList<AreaInfoEntity>();
	List<AreaInfoEntity> areaListCurr = new ArrayList<AreaInfoEntity>();
	private TextAdapter mAdapter1;
	private TextAdapter mAdapter2;
	private TextAdapter mAdapter3;
	private JSONObject mJsonObj;
	/**
	 * Indexes into the arrays currently shown in the city, province and area columns.
	 */
	public  int cityPosition;
	public int provincePosition;
	public int areasPosition;


	/**
	 * Values returned on confirm; 0 and "" mean that level has not been chosen.
	 */
	int province_id = 0,city_id = 0,area_id = 0;
	String province_name = "",city_name = "",area_name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_select_city);
		initView();
	}
	private void initView() {
		navigation_title=(NavigationTitleView) findViewById(R.id.navigator_tv);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.setTitle(getIntent().getStringExtra("title"));
		navigation_title.setRightButtonParams("确定", 0, 45);
		navigation_title.showLeftButton(true);
		navigation_title.showRightButton(true);
		navigation_title.registerNavigationTitleListener(this);
		// Despite its name, showDialog wires up the three list views already in this layout.
		showDialog();
	}

	private void showDialog() {
		listView1 = (MyMultilScrollListView) findViewById(R.id.listview1);
		listView2 = (MyMultilScrollListView) findViewById(R.id.listview2);
		listView3 = (MyMultilScrollListView) findViewById(R.id.listview3);
		// initDatas must run first, because the first adapter is built from mProvinceDatas.
		initDatas();
		mAdapter1 = new TextAdapter(mProvinceDatas, this, 0);
		listView1.setAdapter(mAdapter1);

		// Preset values returned if the user confirms without tapping anything; they are replaced
		// only by taps.
		province_id  = 12;
		province_name  =  "安徽省";

		city_id = 98;
		city_name = "合肥市";

		area_id = 934;
		area_name = "瑶海区";

		// Highlights the first row of each column; the highlight is set by position and is
		// separate from the preset IDs above.
		selectCityDefult();

		//listView1点击事件
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Tapping a province clears the city and area choices, so confirming right away
				 // returns only the province.
				 province_id = proList.get(position).getProvinceID();//选择省id
				province_name = proList.get(position).getProvinceName();//选择省名字
				city_id = area_id = 0;
				city_name = area_name = "";
				provincePosition = position;
				mAdapter1.setSelectedPosition(provincePosition);
				mAdapter1.notifyDataSetInvalidated();
				// Cities are looked up by the tapped province's name, not its ID.
				citys = mCitisDatasMap.get(mProvinceDatas[provincePosition]);
				mAdapter2 = new TextAdapter(citys, SelectCityActivity.this, 1);
				listView2.setAdapter(mAdapter2);
				// The first city is only highlighted. The city and area stay empty until tapped.
				mAdapter2.setSelectedPosition(0);
				// Replaces the city listener set in selectCityDefult; this one also highlights the
				// first area after a city tap.
				listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The match is by name: the last city with this name wins. The area stays
						// empty until tapped.
						area_id = 0;
						area_name = "";
						for (int i = 0; i < cityList.size(); i++) {
							if(cityList.get(i).getCityName().equals(citys[position])){
								city_id = cityList.get(i).getCityID();//选择市id
								city_name = cityList.get(i).getCityName();
							}
						}
						cityPosition = position;
						mAdapter2.setSelectedPosition(cityPosition);
						mAdapter2.notifyDataSetInvalidated();
						areas = mAreaDatasMap.get(citys[cityPosition]);
						mAdapter3 = new TextAdapter(areas, SelectCityActivity.this, 2);
						mAdapter3.setSelectedPosition(0);
						listView3.setAdapter(mAdapter3);
					}
				});
				// The area column shows the first city's areas even though no city is chosen yet.
				areas = mAreaDatasMap.get(citys[0]);
				mAdapter3 = new TextAdapter(areas, SelectCityActivity.this, 2);
				mAdapter3.setSelectedPosition(0);
				listView3.setAdapter(mAdapter3);

			}
		});
	}

//对省市区默认赋值
	private void selectCityDefult() {
		provincePosition = 0;
		mAdapter1.setSelectedPosition(provincePosition);
		mAdapter1.notifyDataSetInvalidated();
		// Precondition: at least one province with a non-empty city array, or the lookups at index
		// 0 fail.
		citys = mCitisDatasMap.get(mProvinceDatas[0]);
		cityPosition = 0;
		mAdapter2 = new TextAdapter(citys, SelectCityActivity.this, 1);
		mAdapter2.setSelectedPosition(0);
		listView2.setAdapter(mAdapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				area_id = 0;
				area_name = "";
				for (int i = 0; i < cityList.size(); i++) {
					if(cityList.get(i).getCityName().equals(citys[position])){
						city_id = cityList.get(i).getCityID();
						city_name = cityList.get(i).getCityName();
					}
				}
				cityPosition = position;
				mAdapter2.setSelectedPosition(cityPosition);
				mAdapter2.notifyDataSetInvalidated();
				areas = mAreaDatasMap.get(citys[cityPosition]);
				mAdapter3 = new TextAdapter(areas, SelectCityActivity.this, 2);
				listView3.setAdapter(mAdapter3);
			}
		});
		areasPosition = 0;
		areas = mAreaDatasMap.get(citys[0]);
		mAdapter3 = new TextAdapter(areas, SelectCityActivity.this, 2);
		mAdapter3.setSelectedPosition(0);
		listView3.setAdapter(mAdapter3);
		// Set only once, but it reads the areas and mAdapter3 fields, so it acts on whichever area
		// column is current.
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				for (int i = 0; i < areaList.size(); i++) {
					// The match is by name within the chosen city (any city while none is tapped),
					// and with no match area_id keeps its earlier value.
					if(areaList.get(i).getAreaName().equals(areas[position]) && (city_id == 0 || areaList.get(i).getCityID() == city_id)){
						// Checking city_id keeps an area name that occurs in two cities from
						// taking the other city's ID.
						area_id = areaList.get(i).getAreaID();
						area_name = areaList.get(i).getAreaName();
					}
				}
				areasPosition = position;
				province = mProvinceDatas[provincePosition];
				mAdapter3.setSelectedPosition(areasPosition);
				mAdapter3.notifyDataSetInvalidated();
			}
		});

	}


	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void OnTitleRightButtonClick() {
		// Extras keys are province_id, province_name, city_id, city_name, area_id and area_name.
		Intent i = new Intent();
		Bundle bd = new Bundle();
		bd.putInt("province_id",province_id);
		bd.putString("province_name",province_name);
		bd.putInt("city_id",city_id);
		bd.putString("city_name",city_name);
		bd.putInt("area_id",area_id);
		bd.putString("area_name",area_name);
		i.putExtras(bd);
		setResult(RESULT_OK,i);
		finish();
	}
	/**
	 * 根据本地保存的省市区数据初始化省市区
	 */
	private void initDatas() {
		// The three lists are matched by ID below: cities to provinces, areas to cities.
		proList= MyPreference.getInstance(this).getProvince();
		cityList = MyPreference.getInstance(this).getCity();
		areaList = MyPreference.getInstance(this).getArea();
		mProvinceDatas= new String[proList.size()];
		for (int i = 0; i < proList.size(); i++) {
			String province = proList.get(i).getProvinceName();
			mProvinceDatas[i] = province;
			cityListCurr.clear();
			for (int j = 0; j < cityList.size(); j++) {
				// Nested scan, so the work grows with the number of provinces times the number of
				// cities, and likewise for cities and areas.
				if(proList.get(i).getProvinceID() == cityList.get(j).getProvinceID()){
					cityListCurr.add(cityList.get(j));
				}
			}

			String[] mCitiesDatas = new String[cityListCurr.size()];
			for (int j = 0; j < cityListCurr.size(); j++) {
				String city = cityListCurr.get(j).getCityName();
				mCitiesDatas[j] = city;
				areaListCurr.clear();
				for (int k = 0; k < areaList.size(); k++) {
					if(cityListCurr.get(j).getCityID() == areaList.get(k).getCityID()){
						areaListCurr.add(areaList.get(k));
					}
				}
				String[] mAreasDatas = new String[areaListCurr.size()];
				for (int k = 0; k < areaListCurr.size(); k++) {
					mAreasDatas[k] = areaListCurr.get(k).getAreaName();
				}
				// Keyed by city name, so two cities with the same name share one area array, the
				// one built last.
				mAreaDatasMap.put(city, mAreasDatas);
			}
			mCitisDatasMap.put(province, mCitiesDatas);
		}
	}


}
