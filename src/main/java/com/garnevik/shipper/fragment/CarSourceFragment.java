/*
 * Shows a paged, pull-to-refresh list of vehicle listings, filtered by origin, destination,
 * vehicle length and vehicle type, and lets the user open a listing, dial a number or open an
 * owner profile. The filter fields hold the current query. Every change made in the popup selector
 * calls onRefresh, which resets to page 1 and goes through onRequestData and getSpecialTrafficList
 * to CarSourceBll. The bll callback posts a Message to MyHandler, which on success appends the
 * page to special_traffic_info_list_loaded and rebuilds the adapter. The region selector drills
 * from province to city to area over lists read from MyPreference, and each level gets a trailing
 * "不限" entry whose id 0 means no constraint. Actions that need a login start LoginActivity for a
 * result, and onActivityResult resumes the call or profile for request codes 5 and 6.
 */
package com.garnevik.shipper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.CarSourceBll;
import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CarInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqGetCarListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCarSourceListEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetCityinfoByCitynameEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceListAdapter;
import com.garnevik.shipper.adapter.CarSourceSelectorGridAdapter;
import com.garnevik.shipper.carsource.DriverDetailActivity;
import com.garnevik.shipper.home.GoodsOwnerInfoActivity;
import com.garnevik.shipper.util.MyPreference;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own list listener (refresh, load-more, item click), as the adapter's callback for
 * call and owner-detail buttons, and as the click listener for the four filter headers.
 */
public class CarSourceFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, CarSourceListAdapter.SpecialTrafficListAdapterListener, LoadingView.LoadingViewListener, View.OnClickListener {

    private View rootView;
    private LoadingView loadingv;
    private XListView listview;
    private CarSourceListAdapter mAdapter;
    /**
     * Set by onRefresh and read by getDataByPageSizeAndIndex, which clears the accumulated list
     * before appending, so a refreshed first page replaces the old rows instead of adding to them.
     * An empty response leaves it set, so the next non-empty page still clears.
     */
    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;
    /**
     * 1-based page index. onRefresh resets it to 1 and onLoadMore increments it. MyHandler reads
     * it to show the no-data view only when the empty response was for page 1.
     */
    private int PAGE = 1;  //第几页
    /**
     * Page size sent with every request. A page returned with fewer rows is taken as the last
     * page: for example, 13 rows < 20 disables pull-to-load-more.
     */
    private int ROWS = 20; //每页20条数据

    /**
     * Stays 0 until a type is picked. The type grid stores position + 1, so its first entry is
     * sent as 1.
     */
    private int truck_type; //车辆类型 
    /**
     * Empty until a length is picked. After that it holds the selected grid label text itself,
     * which is sent unchanged.
     */
    private String truck_length = ""; //车辆长度 
    /**
     * For all six region ids below, 0 means no constraint. They are set to 0 when "不限" is chosen,
     * or when the back button is pressed at province level.
     */
    private int origin_province_id; //始发省份编码
    private int origin_city_id;//始发城市编码
    private int origin_zoo_id; //始发区域编码
    private int dest_province_id;
    private int dest_city_id; //目的城市编码
    private int dest_zoo_id;//目的区域编码

    /**
     * Drill-down level of the origin selector: 0 province, 1 city, 2 area. It is kept between
     * popup openings, so reopening the selector resumes at the level last reached; where the
     * provinces are shown again it returns to 0. currPosDest has the same meaning for the
     * destination.
     */
    private int currPos = 0;//0代表省，1代表市，2表示区域
    private int currPosDest = 0;//0代表省，1代表市，2表示区域

    /**
     * Names last chosen at each origin level. They are reused as header and bar labels when the
     * user picks "不限" at a lower level or reopens the selector at that level.
     */
    private String currSelectProvince = "";
    private String currSelectCity = "";
    private String currSelectArea = "";

    private String currSelectProvinceDest = "";
    private String currSelectCityDest = "";
    private String currSelectAreaDest = "";

    /**
     * isSelectOriginCityNoLimit and isSelectDestCityNoLimit are set when "不限" is chosen at city
     * level. showPop reads them to reopen the selector on the city grid of the chosen province
     * instead of going back to provinces.
     */
    boolean isSelectOriginProvinceNoLimit;
    boolean isSelectOriginCityNoLimit;
    boolean isSelectOriginAreaNoLimit;
    boolean isSelectDestCityNoLimit;

    /**
     * A new PopupWindow is created by every showPop call. All listeners dismiss whichever instance
     * this field holds at that moment.
     */
    private PopupWindow popWindow;
    /**
     * Labels shown in the selector grid. Length and type clicks index straight into this array, so
     * it must match the adapter currently on the grid.
     */
    String[] data = null;
    CarSourceSelectorGridAdapter adapterSelect;

    private String special_traffic_id;
    private String good_owner_mobile = "";
    private String good_owner_id = "";

    /**
     * All rows loaded so far across pages. onItemClick indexes it with the list position minus
     * one.
     */
    List<CarInfoEntity> special_traffic_info_list_loaded = new ArrayList<CarInfoEntity>();
    /**
     * List scroll state saved before each request and restored after the adapter is replaced, so
     * the user stays at the same place when a new page arrives.
     */
    private Parcelable state;//为实现局部刷新
    private AppApplication app;
    private CarSourceBll carsourceBll;//车货匹配-车源业务层接口
    private ITrafficBll trafficBll;//车货匹配-货源业务层接口
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the fragment. The network callbacks post to it, so list and toast updates run on
     * that thread.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Request code for the CALL_PHONE runtime permission, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 0x1001;


    GridView gridView;

    TextView tvBack, tvCurr, tvCarType, tvCarLength, tvStartCity, tvEndCity;
    LinearLayout lyCarType, lyCarLength, lyStartCity, lyEndCity, lyPopTop;
    ImageView ivCarType, ivCarLength, ivStartCity, ivEndCity;
    NavigationTitleView navigation_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the first page is requested only once per fragment instance.
        // Later onCreateView calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_carsource, null);
            initView(rootView);
            getData();
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before the system adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Called with rootView as its argument. The title lookup reads rootView directly, so rootView
     * must already be assigned when this runs.
     */
    private void initView(View view) {
        //初始化头部布局
        navigation_title = (NavigationTitleView) rootView.findViewById(R.id.navigator_tv);
        lyStartCity = (LinearLayout) view.findViewById(R.id.ly_startcity);
        lyEndCity = (LinearLayout) view.findViewById(R.id.ly_endcity);
        lyCarLength = (LinearLayout) view.findViewById(R.id.ly_carlength);
        lyCarType = (LinearLayout) view.findViewById(R.id.ly_cartype);

        ivStartCity = (ImageView) view.findViewById(R.id.iv_startcity);
        ivEndCity = (ImageView) view.findViewById(R.id.iv_endcity);
        ivCarLength = (ImageView) view.findViewById(R.id.iv_carlength);
        ivCarType = (ImageView) view.findViewById(R.id.iv_cartype);

        tvStartCity = (TextView) view.findViewById(R.id.tv_top_start);
        tvEndCity = (TextView) view.findViewById(R.id.tv_top_end);
        tvCarLength = (TextView) view.findViewById(R.id.tv_top_carlength);
        tvCarType = (TextView) view.findViewById(R.id.tv_top_cartype);

        navigation_title.setTitle("车源信息");

        // All four filter headers go to onClick, which opens the matching selector.
        lyStartCity.setOnClickListener(this);
        lyEndCity.setOnClickListener(this);
        lyCarLength.setOnClickListener(this);
        lyCarType.setOnClickListener(this);


        listview = (XListView) view.findViewById(R.id.listview);
        // Load-more starts enabled. It is switched off when a page comes back empty or shorter
        // than ROWS, and back on by onRefresh.
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
        loadingv = (LoadingView) view.findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);
    }

    //初始化数据
    List<ProvinceInfoEntity> proList = new ArrayList<>();
    List<CityInfoEntity> cityList = new ArrayList<>();
    List<CityInfoEntity> cityListCurr = new ArrayList<>();
    List<AreaInfoEntity> areaList = new ArrayList<>();
    List<AreaInfoEntity> areaListCurr = new ArrayList<>();

    /**
     * Loads the region lists, appends the province-level "不限" entry, shows the loading view,
     * creates the two bll objects and requests the first page with all filters at their defaults
     * (ids 0, length empty).
     */
    private void getData() {
        //初始化下拉列表
        proList = MyPreference.getInstance(getActivity()).getProvince();
        cityList = MyPreference.getInstance(getActivity()).getCity();
        areaList = MyPreference.getInstance(getActivity()).getArea();

        //添加不限节点
        ProvinceInfoEntity provinceInfoEntity = new ProvinceInfoEntity();
        provinceInfoEntity.setProvinceID(0);
        provinceInfoEntity.setProvinceName("不限");
        // Appended last, so it is the final cell of the province grid. The click handler
        // recognises it by its name, not by its position.
        proList.add(provinceInfoEntity);

        //初始化数据
        loadingv.show();
        app = ((AppApplication) this.getActivity().getApplication());
        carsourceBll = new CarSourceBll(AppApplication.requestQueue);
        trafficBll = new TrafficBll(AppApplication.requestQueue);

        // Both branches request the first page, so the first query does not depend on the stored
        // city.
        String city_name = app.getStringValue("city");
        if (StringUtils.isNotEmpty(city_name)) {
            onRefresh();
        } else {
            onRefresh();
        }

    }

    /**
     * 获取车源信息列表
     * page        第几页数据
     * rows        返回多少条
     * origin_*    始发省、市、区编码
     * dest_*      到达省、市、区编码
     * car_type    车厢类型
     * car_length  车身长度
     */
    private void getSpecialTrafficList(final int page, final int rows, final int origin_province_id, final int origin_city_id, final int origin_zone_id,
                                       final int dest_province_id, final int dest_city_id, final int dest_zone_id,
                                       final int car_type, final String car_length) {
        // Bundles the paging and filter values in the order the request entity takes them. The
        // call is asynchronous and the result arrives in mGetSpecialTrafficListCallBackListener.
        RqGetCarListEntity params = new RqGetCarListEntity(page, rows, origin_province_id, origin_city_id, origin_zone_id, dest_province_id, dest_city_id, dest_zone_id, car_type, car_length);
        carsourceBll.getCarSourceList(params, mGetSpecialTrafficListCallBackListener);

    }

    /**
     * 车货匹配车源-获取车源信息列表 回调监听
     */
    private CallBackListener mGetSpecialTrafficListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetCarSourceListEntitiy getSpecialTrafficListEntity = (RpGetCarSourceListEntitiy) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_TRAFFIC_LIST_OK;
            msg.obj = getSpecialTrafficListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 下单回调监听
     */
    private CallBackListener mShipperOrderCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_SHIPPER_ORDER_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_SHIPPER_ORDER_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 请求列表数据（刷新及加载更多）
     */
    private void onRequestData(int page, int rows, int origin_province_id, int origin_city_id, int origin_zone_id,
                               int dest_province_id, int dest_city_id, int dest_zone_id,
                               int car_type, String car_length) {
        // 记录ListView的当前位置
        state = listview.onSaveInstanceState();
        // Records the page actually being requested, which MyHandler checks when a response is
        // empty.
        this.PAGE = page;
        getSpecialTrafficList(page, rows, origin_province_id, origin_city_id, origin_zone_id, dest_province_id, dest_city_id, dest_zone_id, car_type, car_length);
    }

    /**
     * Ends both the refresh and the load-more animations and stamps the header with the current
     * time, formatted by DateFormat.getInstance in the default locale's short date-and-time style.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
        DateFormat df = DateFormat.getInstance();
        String strTime = df.format(now);
        listview.setRefreshTime(strTime);
    }

    /**
     * 分页
     */
    private void getDataByPageSizeAndIndex(List<CarInfoEntity> in_list) {
        // An empty page only turns off load-more. The accumulated rows and the adapter are left as
        // they were.
        if (in_list == null || in_list.size() == 0) {
            listview.setPullLoadEnable(false);
        } else {
            onLoad();
            // A refresh clears the accumulated rows before appending, so page 1 replaces the list
            // instead of extending it.
            if (isPullReflesh) {
                isPullReflesh = false;
                special_traffic_info_list_loaded.clear();
            }

            int isize = in_list.size();
            for (int i = 0; i < isize; i++) {
                special_traffic_info_list_loaded.add(in_list.get(i));
            }

            // The whole accumulated list is rebound, not just the new page.
            fillYYPCListAdapter(mAdapter, special_traffic_info_list_loaded);
            // A short page is treated as the last one, so pulling for more is turned off.
            if (in_list.size() < ROWS) {
                listview.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 填充车源信息，显示listview
     */
    private void fillYYPCListAdapter(CarSourceListAdapter in_adapter, List<CarInfoEntity> in_list) {
        // Notifies any existing adapter first. Then, for a non-empty list, it builds a new adapter
        // over the same list and restores the scroll state saved in onRequestData, so the view
        // keeps its place after the swap.
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (in_list != null) {
            int count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(this.getActivity(), "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                mAdapter = new CarSourceListAdapter(this.getActivity(), in_list,this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                listview.onRestoreInstanceState(state);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 5 and 6 come from the LoginActivity launches in callGoodOwner and
        // getGoodOwnerDetail. Code 4, from onItemClick, has no case here, so after that login the
        // user taps the row again.
        switch (requestCode) {
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the number stored by callGoodOwner before the login screen was opened.
                    if (StringUtils.isNotEmpty(good_owner_mobile)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri uri_data = Uri.parse("tel:" + good_owner_mobile);
                        intent.setData(uri_data);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the owner id stored by getGoodOwnerDetail before the login screen was
                    // opened.
                    Intent intent = new Intent(getActivity(), GoodsOwnerInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("good_owner_id", good_owner_id);
                    intent.putExtras(bd);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on after an earlier short page, marks the next response to replace
        // the list, and restarts at page 1 with the current filter values.
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, truck_type, truck_length);
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it. The response is appended, because
        // isPullReflesh is false here.
        PAGE++;
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, truck_type, truck_length);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the XListView header, so the first data row arrives as 1 and maps to index
        // 0.
        special_traffic_id = special_traffic_info_list_loaded.get(i - 1).getId();
        Bundle bd = new Bundle();
        // Only user_id is checked here. Without it the login screen opens with code 4.
        if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
            Intent intent = new Intent(this.getActivity(), DriverDetailActivity.class);
            bd.putString("uid", special_traffic_info_list_loaded.get(i - 1).getUserid());
            bd.putString("id", special_traffic_id);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this.getActivity(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 头部区域选择事件
     */
    @Override
    public void onClick(View v) {
        // Every selector is anchored below lyCarType. Type 0 is origin, 1 destination, 2 length
        // and 3 vehicle type.
        switch (v.getId()) {
            case R.id.ly_startcity:
                showPop(0, lyCarType, 0);
                break;
            case R.id.ly_endcity:
                showPop(1, lyCarType, 0);
                break;
            case R.id.ly_carlength:
                showPop(2, lyCarType, 0);
                break;
            case R.id.ly_cartype:
                showPop(3, lyCarType, 0);
                break;
        }
    }

    /**
     * Inflates a new popup for one filter type and flips that header's arrow up; the dismiss
     * listener flips it down again. For origin and destination, the first grid depends on the
     * saved level. Level 2 lists the areas of the chosen city, and level 1 with the "不限" flag
     * lists the cities of the chosen province. Otherwise it resets to provinces. Length and type
     * grids come from string arrays. Every grid click updates the filter fields, then dismisses
     * and refreshes or drills one level deeper.
     */
    private void showPop(final int type, View view, final int selection) {
        if (type == 0) {
            ivStartCity.setImageResource(R.drawable.arrow_up_yellow);
        } else if (type == 1) {
            ivEndCity.setImageResource(R.drawable.arrow_up_yellow);
        } else if (type == 2) {
            ivCarLength.setImageResource(R.drawable.arrow_up_yellow);
        } else if (type == 3) {
            ivCarType.setImageResource(R.drawable.arrow_up_yellow);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View window = inflater.inflate(R.layout.carsource_selector_gird_simple, null, false);

        lyPopTop = (LinearLayout) window.findViewById(R.id.ly_top);
        gridView = (GridView) window.findViewById(R.id.gv);
        tvCurr = (TextView) window.findViewById(R.id.tv_curr);
        tvBack = (TextView) window.findViewById(R.id.tv_back);
        // Back at province level clears all three ids of that side and refreshes. At city level it
        // returns to the province grid. At area level it rebuilds the city grid for the chosen
        // province.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (currPos == 0) {
                        tvStartCity.setText("无锡");
                        origin_province_id = 0;
                        origin_city_id = 0;
                        origin_zoo_id = 0;
                        popWindow.dismiss();
                        onRefresh();
                    } else if (currPos == 1) {
                        currPos = 0;
                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPos == 2) {
                        currPos = 1;
                        // Rebuilt because later clicks index into cityListCurr, so it must match
                        // the grid just shown.
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }
                        // The trailing "不限" entry with id 0 keeps the city list shaped like the
                        // one built on the forward drill-down.
                        CityInfoEntity cityInfoEntity = new CityInfoEntity();
                        cityInfoEntity.setCityID(0);
                        cityInfoEntity.setCityName("不限");
                        cityListCurr.add(cityInfoEntity);

                        data = new String[cityListCurr.size()];
                        for (int i = 0; i < cityListCurr.size(); i++) {
                            data[i] = cityListCurr.get(i).getCityName();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    }
                } else if (type == 1) {
                    if (currPosDest == 0) {
                        tvEndCity.setText("全国");
                        dest_province_id = 0;
                        dest_city_id = 0;
                        dest_zoo_id = 0;
                        popWindow.dismiss();
                        onRefresh();
                    } else if (currPosDest == 1) {
                        currPosDest = 0;
                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPosDest == 2) {
                        currPosDest = 1;
                        // Destination back-navigation reuses the same shared city list as the
                        // origin selector. Only one popup is open at a time, so the two never hold
                        // it at once.
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }

                        CityInfoEntity cityInfoEntity = new CityInfoEntity();
                        cityInfoEntity.setCityID(0);
                        cityInfoEntity.setCityName("不限");
                        cityListCurr.add(cityInfoEntity);

                        data = new String[cityListCurr.size()];
                        for (int i = 0; i < cityListCurr.size(); i++) {
                            data[i] = cityListCurr.get(i).getCityName();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    }
                }
            }
        });
        if (type == 0) {
            lyPopTop.setVisibility(View.VISIBLE);
            // Reopening at area level: areas are filtered by the stored city id and a "不限" entry
            // is added. The grid adapter is set by the shared code after the branches.
            if (currPos == 2) {
                tvCurr.setText(currSelectCity);
                areaListCurr.clear();

                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == origin_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                areaInfoEntity.setAreaID(0);
                areaInfoEntity.setAreaName("不限");
                areaListCurr.add(areaInfoEntity);
                data = new String[areaListCurr.size()];
                for (int i = 0; i < areaListCurr.size(); i++) {
                    data[i] = areaListCurr.get(i).getAreaName();
                }
            } else if (currPos == 1 && isSelectOriginCityNoLimit) {
                tvCurr.setText(tvStartCity.getText().toString());
                cityListCurr.clear();

                for (CityInfoEntity cityInfoEntity : cityList) {
                    if (cityInfoEntity.getProvinceID() == origin_province_id) {
                        cityListCurr.add(cityInfoEntity);
                    }
                }
                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                cityInfoEntity.setCityID(0);
                cityInfoEntity.setCityName("不限");
                cityListCurr.add(cityInfoEntity);
                data = new String[cityListCurr.size()];
                for (int i = 0; i < cityListCurr.size(); i++) {
                    data[i] = cityListCurr.get(i).getCityName();
                }

                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                gridView.setAdapter(adapterSelect);
            } else {
                // Any other state resets to provinces. For example, if a province was picked but
                // the popup was closed with the dismiss button, currPos is 1 with the flag false,
                // so reopening starts over at provinces.
                currPos = 0;
                tvCurr.setText(tvStartCity.getText().toString());
                data = new String[proList.size()];
                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
        } else if (type == 1) {
            lyPopTop.setVisibility(View.VISIBLE);
            // Mirrors the origin branch, using the destination ids and the destination flag.
            if (currPosDest == 2) {
                tvCurr.setText(currSelectCityDest);
                areaListCurr.clear();

                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == dest_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                areaInfoEntity.setAreaID(0);
                areaInfoEntity.setAreaName("不限");
                areaListCurr.add(areaInfoEntity);

                data = new String[areaListCurr.size()];
                for (int i = 0; i < areaListCurr.size(); i++) {
                    data[i] = areaListCurr.get(i).getAreaName();
                }
            } else if (currPosDest == 1 && isSelectDestCityNoLimit) {
                tvCurr.setText(tvEndCity.getText().toString());
                cityListCurr.clear();

                for (CityInfoEntity cityInfoEntity : cityList) {
                    if (cityInfoEntity.getProvinceID() == dest_province_id) {
                        cityListCurr.add(cityInfoEntity);
                    }
                }

                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                cityInfoEntity.setCityID(0);
                cityInfoEntity.setCityName("不限");
                cityListCurr.add(cityInfoEntity);

                data = new String[cityListCurr.size()];
                for (int i = 0; i < cityListCurr.size(); i++) {
                    data[i] = cityListCurr.get(i).getCityName();
                }

                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                gridView.setAdapter(adapterSelect);
            } else {
                currPosDest = 0;
                tvCurr.setText(tvEndCity.getText().toString());
                data = new String[proList.size()];
                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
        } else if (type == 2) {
            // Length and type have no hierarchy, so the back/current bar is hidden.
            lyPopTop.setVisibility(View.GONE);
            data = getResources().getStringArray(R.array.car_length);
        } else if (type == 3) {
            lyPopTop.setVisibility(View.GONE);
            data = getResources().getStringArray(R.array.special_traffic_trucktype);
        }

        // Binds whichever array the branches above left in data.
        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);

        gridView.setAdapter(adapterSelect);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, final long arg3) {
                if (type == 0) {
                    if (currPos == 0) {//选择的是省级
                        // "不限" at province level clears all three origin ids and labels the header
                        // "全国".
                        if ("不限".equals(proList.get(position).getProvinceName())) {//不限
                            tvStartCity.setText("全国");
                            tvCurr.setText("全国");
                            origin_province_id = 0;
                            origin_city_id = 0;
                            origin_zoo_id = 0;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            // Choosing a province stores its id and moves to city level. The
                            // cities shown are those whose province id matches, plus "不限". The
                            // city and area ids are left as they were until a city-level choice is
                            // made.
                            origin_province_id = proList.get(position).getProvinceID();
                            currPos = 1;
                            currSelectProvince = proList.get(position).getProvinceName();
                            tvCurr.setText(currSelectProvince);
                            tvStartCity.setText(currSelectProvince);
                            cityListCurr.clear();
                            for (CityInfoEntity cityInfoEntity : cityList) {
                                if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                    cityListCurr.add(cityInfoEntity);
                                }
                            }
                            CityInfoEntity cityInfoEntity = new CityInfoEntity();
                            cityInfoEntity.setCityID(0);
                            cityInfoEntity.setCityName("不限");
                            cityListCurr.add(cityInfoEntity);
                            data = new String[cityListCurr.size()];
                            for (int i = 0; i < cityListCurr.size(); i++) {
                                data[i] = cityListCurr.get(i).getCityName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPos == 1) {//选择的是市级
                        // City-level "不限" keeps the province id and clears city and area. The
                        // level stays at 1 and the flag makes the next opening return to this city
                        // grid.
                        if ("不限".equals(cityListCurr.get(position).getCityName())) {
                            tvStartCity.setText(currSelectProvince);
                            tvCurr.setText(currSelectProvince);
                            origin_city_id = 0;
                            origin_zoo_id = 0;
                            isSelectOriginCityNoLimit = true;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            // Picking a real city clears the flag and moves to level 2, listing
                            // that city's areas plus "不限".
                            isSelectOriginCityNoLimit = false;
                            currSelectCity = cityListCurr.get(position).getCityName();
                            origin_city_id = cityListCurr.get(position).getCityID();
                            currPos = 2;
                            tvCurr.setText(currSelectCity);
                            tvStartCity.setText(currSelectCity);

                            areaListCurr.clear();
                            for (AreaInfoEntity areaInfoEntity : areaList) {
                                if (areaInfoEntity.getCityID() == origin_city_id) {
                                    areaListCurr.add(areaInfoEntity);
                                }
                            }
                            AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                            areaInfoEntity.setAreaID(0);
                            areaInfoEntity.setAreaName("不限");
                            areaListCurr.add(areaInfoEntity);

                            data = new String[areaListCurr.size()];
                            for (int i = 0; i < areaListCurr.size(); i++) {
                                data[i] = areaListCurr.get(i).getAreaName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPos == 2) {//选择的是区级
                        // At area level either choice dismisses and refreshes, but currPos stays
                        // 2, so the next opening shows the same city's areas again.
                        if ("不限".equals(areaListCurr.get(position).getAreaName())) {
                            tvStartCity.setText(currSelectCity);
                            origin_zoo_id = 0;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            currSelectArea = areaListCurr.get(position).getAreaName();
                            tvStartCity.setText(currSelectArea);
                            origin_zoo_id = areaListCurr.get(position).getAreaID();
                            popWindow.dismiss();
                            onRefresh();
                        }
                    }
                } else if (type == 1) {//目的地选择
                    // Same drill-down for the destination. Here the header label changes only when
                    // a choice closes the popup; province and city picks update only the popup's
                    // current label.
                    if (currPosDest == 0) {//选择的是省
                        if ("不限".equals(proList.get(position).getProvinceName())) {//不限
                            tvEndCity.setText("全国");
                            tvCurr.setText("全国");
                            dest_province_id = 0;
                            dest_city_id = 0;
                            dest_zoo_id = 0;

                            popWindow.dismiss();

                            onRefresh();
                        } else {
                            dest_province_id = proList.get(position).getProvinceID();
                            currPosDest = 1;
                            currSelectProvinceDest = proList.get(position).getProvinceName();

                            tvCurr.setText(currSelectProvinceDest);
                            cityListCurr.clear();
                            for (CityInfoEntity cityInfoEntity : cityList) {
                                if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                    cityListCurr.add(cityInfoEntity);
                                }
                            }
                            CityInfoEntity cityInfoEntity = new CityInfoEntity();
                            cityInfoEntity.setCityID(0);
                            cityInfoEntity.setCityName("不限");
                            cityListCurr.add(cityInfoEntity);

                            data = new String[cityListCurr.size()];
                            for (int i = 0; i < cityListCurr.size(); i++) {
                                data[i] = cityListCurr.get(i).getCityName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPosDest == 1) {//选择的是市级
                        if ("不限".equals(cityListCurr.get(position).getCityName())) {
                            tvEndCity.setText(currSelectProvinceDest);
                            tvCurr.setText(currSelectProvinceDest);
                            dest_city_id = 0;
                            dest_zoo_id = 0;
                            isSelectDestCityNoLimit = true;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            isSelectDestCityNoLimit = false;

                            currSelectCityDest = cityListCurr.get(position).getCityName();
                            dest_city_id = cityListCurr.get(position).getCityID();

                            currPosDest = 2;
                            tvCurr.setText(currSelectCityDest);
                            areaListCurr.clear();
                            for (AreaInfoEntity areaInfoEntity : areaList) {
                                if (areaInfoEntity.getCityID() == dest_city_id) {
                                    areaListCurr.add(areaInfoEntity);
                                }
                            }

                            AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                            areaInfoEntity.setAreaID(0);
                            areaInfoEntity.setAreaName("不限");
                            areaListCurr.add(areaInfoEntity);

                            data = new String[areaListCurr.size()];
                            for (int i = 0; i < areaListCurr.size(); i++) {
                                data[i] = areaListCurr.get(i).getAreaName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPosDest == 2) {
                        if ("不限".equals(areaListCurr.get(position).getAreaName())) {
                            tvEndCity.setText(currSelectCityDest);
                            dest_zoo_id = 0;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            currSelectAreaDest = areaListCurr.get(position).getAreaName();
                            tvEndCity.setText(currSelectAreaDest);
                            dest_zoo_id = areaListCurr.get(position).getAreaID();
                            popWindow.dismiss();
                            onRefresh();
                        }
                    }
                } else if (type == 2) {
                    // The chosen label text becomes the length filter sent to the server.
                    truck_length = data[position];
                    tvCarLength.setText(truck_length);
                    popWindow.dismiss();
                    onRefresh();
                } else if (type == 3) {
                    // Grid position to type code: the third entry, position 2, sends 3.
                    truck_type = position + 1;
                    tvCarType.setText(data[position]);
                    popWindow.dismiss();
                    onRefresh();
                }
            }
        });
        // Closes the selector without changing any filter or requesting data.
        Button xiaoshi = (Button) window.findViewById(R.id.btn_dismiss);
        xiaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The popup is sized to the full screen width and height and dropped just under the
        // anchor, offset up by one pixel.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int H = mDisplayMetrics.heightPixels;
        popWindow = new PopupWindow(window, W, H, true);
        // A background drawable is set so outside touches and the back key can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(view, 0, -1);
        // Attached after showing. It restores the down arrow on the header this popup was opened
        // from.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 0) {
                    ivStartCity.setImageResource(R.drawable.arrow_down_yellow);
                } else if (type == 1) {
                    ivEndCity.setImageResource(R.drawable.arrow_down_yellow);
                } else if (type == 2) {
                    ivCarLength.setImageResource(R.drawable.arrow_down_yellow);
                } else if (type == 3) {
                    ivCarType.setImageResource(R.drawable.arrow_down_yellow);
                }
            }
        });
    }


    /**
     * 拨打联系电话
     */
    @Override
    public void callGoodOwner(String info_id, final String mobile) {
        // The analytics event is logged on every tap, before the login check. The id and number
        // are kept for the permission callback and for onActivityResult code 5.
        MobclickAgent.onEvent(getActivity(), "traffic_call");
        special_traffic_id = info_id;
        good_owner_mobile = mobile;
        String token = app.getStringValue("access_token");
        String userID = app.getStringValue("user_id");
        // Both user_id and access_token must be stored. Otherwise login opens with request code 5.
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
            if (StringUtils.isNotEmpty(mobile)) {
                // Runtime permission requests exist only from API 23. Earlier versions go straight
                // to the dialer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 由本页申请，结果才回到本页的 onRequestPermissionsResult
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else {
                        callPhone(mobile);
                    }
                } else {
                    callPhone(mobile);
                }
            } else {
                Toast.makeText(getActivity(), "该司机暂未提供号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * 获取货主详情
     */
    @Override
    public void getGoodOwnerDetail(String user_id) {
        // Stored before the login check so onActivityResult code 6 can open the same profile after
        // signing in.
        good_owner_id = user_id;
        String token = app.getStringValue("access_token");
        String userID = app.getStringValue("user_id");
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
            Intent intent = new Intent(getActivity(), GoodsOwnerInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putString("good_owner_id", user_id);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 6);
        }
    }

    /**
     * 授权回调 触发
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For this request code both outcomes end in callPhone with the stored number. Only a
        // grant shows the success toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Again check if the permissions are given or not.
            if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                //Granted
                Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
                callPhone(good_owner_mobile);
            } else {
                callPhone(good_owner_mobile);
            }
        }
    }

    /**
     * Opens the dialer with the number prefilled through a tel: URI. The user still has to place
     * the call.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Without CALL_PHONE the dialer still opens: ACTION_DIAL needs no permission.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
            return;
        }
        startActivity(intent);
    }

    /**
     * Message codes shared by the callbacks and MyHandler. Each callback sends exactly one of
     * them.
     */
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_OK = 0;
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private static final int MSG_GET_CITYINFO_BY_NAME_OK = 4;
    private static final int MSG_GET_CITYINFO_BY_NAME_FAIL = 5;

    /**
     * Handles all network results on the handler's thread. A success with no rows stops both
     * spinners and turns off load-more, and for page 1 it shows the no-data view. Non-empty rows
     * go to getDataByPageSizeAndIndex. The list returned by the response entity is read without a
     * null check.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_SPECIAL_TRAFFIC_LIST_OK: {
                    loadingv.hide();
                    RpGetCarSourceListEntitiy getSpecialTrafficListEntity = (RpGetCarSourceListEntitiy) msg.obj;
                    List<CarInfoEntity> specialTrafficListItemEntities = getSpecialTrafficListEntity.getConcreteTrafficInfoEntities();
                    int count = specialTrafficListItemEntities.size();
                    if (count == 0) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        listview.setPullLoadEnable(false);
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        if (PAGE == 1) {
                            loadingv.showNoDataInfo();
                            loadingv.show();
                        }


                    } else {
                        // A non-empty page is merged into the accumulated list and the adapter is
                        // rebuilt.
                        isFirstLoad = false;
                        if (specialTrafficListItemEntities.size() > 0) {
                            getDataByPageSizeAndIndex(specialTrafficListItemEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }

                    }
                }
                break;

                case MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL: {
                    // A failure hides the loading view, stops both spinners and toasts the
                    // server's error text. The rows already loaded stay on screen.
                    loadingv.hide();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                }
                break;
                // A successful city lookup sets the origin city id and stores it as "city_id". The
                // list is then refreshed whether or not the entity was present.
                case MSG_GET_CITYINFO_BY_NAME_OK: {
                    RpGetCityinfoByCitynameEntity entity = (RpGetCityinfoByCitynameEntity) msg.obj;
                    if (entity != null) {
                        CityInfoEntity cityInfoEntity = entity.getCityInfoEntity();
                        origin_city_id = cityInfoEntity.getCityID();
                        app.setStringValue("city_id", String.valueOf(origin_city_id));
                    }
                    onRefresh();
                }
                break;
                case MSG_GET_CITYINFO_BY_NAME_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Looks up a city by name through TrafficBll. The answer comes back as
     * MSG_GET_CITYINFO_BY_NAME_OK or MSG_GET_CITYINFO_BY_NAME_FAIL.
     */
    private void getCityinfoByName(String city_name){
        trafficBll.getCityinfoByCityname(city_name,mGetCityinfoByNameCallBackListener);
    }
    /**
     * Posts the lookup result to MyHandler. The casts expect an RpGetCityinfoByCitynameEntity on
     * success and a FailedEntity on failure.
     */
    private CallBackListener mGetCityinfoByNameCallBackListener =new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetCityinfoByCitynameEntity cityinfoByCitynameEntity = (RpGetCityinfoByCitynameEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CITYINFO_BY_NAME_OK;
            msg.obj = cityinfoByCitynameEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CITYINFO_BY_NAME_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
}
