/*
 * Shows a paged, filterable list of special traffic entries and lets the user open an entry, view
 * its goods owner or dial the owner. The filters live in fields: origin and destination province,
 * city and area ids, truck length and truck type. Each filter change goes through onRefresh, which
 * starts again at page 1 and sends a request built from those fields through the traffic business
 * layer. Network callbacks post Messages to a Handler on the main thread, which appends each page
 * to one accumulated list and rebuilds the list adapter. A full-screen popup grid sets the
 * filters, stepping origin and destination down through province, city and area levels, with a
 * "不限" entry at each level; actions that need login go to the login screen and resume in
 * onActivityResult.
 */
package com.garnevik.shipper.me;

import android.Manifest;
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
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.entity.SpecialTrafficListItemEntity;
import com.ixvivel.networkmodule.entity.request.RqGetSpecialTrafficListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetCityinfoByCitynameEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialTrafficListEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceSelectorGridAdapter;
import com.garnevik.shipper.adapter.SpecialTrafficListAdapter;
import com.garnevik.shipper.base.BaseActivity;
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
 * The activity is its own listener for pull-to-refresh and load-more, list row clicks, callbacks
 * from the row adapter, the loading view's reload, the filter header clicks and the title bar
 * buttons. All of these handlers share the filter and paging fields below.
 */
public class MyGoodsRoomActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
        SpecialTrafficListAdapter.SpecialTrafficListAdapterListener,
        LoadingView.LoadingViewListener, View.OnClickListener, NavigationTitleView.NavigationTitleViewListener {

    /**
     * Message codes that the network callbacks attach to the Messages they post to MyHandler. Each
     * OK/FAIL pair tells handleMessage whether msg.obj holds a response entity or a FailedEntity.
     */
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_OK = 0;
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;
    private static final int MSG_GET_CITYINFO_BY_NAME_OK = 4;
    private static final int MSG_GET_CITYINFO_BY_NAME_FAIL = 5;

    // 拨打电话权限的请求码
    private final int REQUEST_CODE = 4097;

    private View rootView;
    private XListView listview;
    private LoadingView loadingv;
    /**
     * Set by onRefresh and cleared by getDataByPageSizeAndIndex when a non-empty page arrives.
     * While it is set, that next page replaces the accumulated rows instead of being appended to
     * them.
     */
    private boolean isPullReflesh = false;
    private boolean isFirstLoad = true;

    /**
     * 1-based index of the page being requested. onRefresh resets it to 1, onLoadMore increments
     * it, and onRequestData stores whatever page it is given. Pages hold ROWS items each.
     */
    private int PAGE = 1;
    // 每页条数
    private int ROWS = 20;

    /**
     * Current location filters. The "不限" choices and the back-label reset write 0 into them, and
     * they start at 0, so the first load carries no location ids other than 0.
     */
    private int origin_province_id;
    private int origin_city_id;
    private int origin_zoo_id;
    private int dest_province_id;
    private int dest_city_id;
    private int dest_zoo_id;
    /**
     * Truck length is kept as the text shown in the grid (empty until chosen). truck_type holds
     * position + 1 from the truck type array, and holds 0 until the first pick.
     */
    private String truck_length = "";
    private int truck_type;
    /**
     * Id of the most recently clicked row, passed to the detail screen under the same key.
     */
    private int special_traffic_id;
    /**
     * Number stored by callGoodOwner before any permission dialog or login screen. This lets
     * onRequestPermissionsResult, or onActivityResult with request code 5, dial it afterwards.
     */
    private String good_owner_mobile = "";
    /**
     * Owner id stored by getGoodOwnerDetail so that onActivityResult with request code 6 can open
     * the owner screen after login.
     */
    private String good_owner_id = "";

    /**
     * Replaced by a new adapter every time fillYYPCListAdapter receives a non-empty list; it stays
     * null until the first non-empty page.
     */
    private SpecialTrafficListAdapter mAdapter;
    /**
     * Scroll state of the list, saved in onRequestData just before each request. It is restored
     * after the adapter is replaced, so appending a page does not jump the list back to the top.
     */
    private Parcelable state;


    /**
     * Every received page is appended here in order, and row clicks index into it. It must
     * therefore hold the same items, in the same order, as the adapter built from it.
     */
    List<SpecialTrafficListItemEntity> special_traffic_info_list_loaded = new ArrayList<SpecialTrafficListItemEntity>();
    /**
     * Created together with the activity on the main thread, so the Handler binds to the main
     * Looper and handleMessage runs where views may be touched.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Created in getData on the shared request queue of AppApplication.
     */
    private CarSourceBll carsourceBll;
    // 交通
    private ITrafficBll trafficBll;
    /**
     * The popup most recently opened by showPop. The grid, back label and close button listeners
     * all dismiss through this field.
     */
    private PopupWindow popWindow;
    /**
     * Assigned in getData. The login checks read access_token and user_id from it, so it must be
     * set before any click or adapter callback arrives.
     */
    private AppApplication app;


    /**
     * initView must run before getData, because getData shows loadingv and its refresh uses
     * listview.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_goodsroom);
        initView();
        getData();
    }

    /**
     * Binds the title bar, the four filter headers (a layout, an arrow icon and a label each) and
     * the pull list. It then registers this activity for header clicks, row clicks,
     * refresh/load-more and reload.
     */
    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("配货大厅");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        lyStartCity = (LinearLayout) findViewById(R.id.ly_startcity);
        lyEndCity = (LinearLayout) findViewById(R.id.ly_endcity);
        lyCarLength = (LinearLayout) findViewById(R.id.ly_carlength);
        lyCarType = (LinearLayout) findViewById(R.id.ly_cartype);

        ivStartCity = (ImageView) findViewById(R.id.iv_startcity);
        ivEndCity = (ImageView) findViewById(R.id.iv_endcity);
        ivCarLength = (ImageView) findViewById(R.id.iv_carlength);
        ivCarType = (ImageView) findViewById(R.id.iv_cartype);

        tvStartCity = (TextView) findViewById(R.id.tv_top_start);
        tvEndCity = (TextView) findViewById(R.id.tv_top_end);
        tvCarLength = (TextView) findViewById(R.id.tv_top_carlength);
        tvCarType = (TextView) findViewById(R.id.tv_top_cartype);

        lyStartCity.setOnClickListener(this);
        lyEndCity.setOnClickListener(this);
        lyCarLength.setOnClickListener(this);
        lyCarType.setOnClickListener(this);

        listview = (XListView) findViewById(R.id.listview);
        // Load-more starts enabled. It is turned off by an empty page or a page shorter than ROWS,
        // and turned back on by onRefresh.
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);

        loadingv = (LoadingView) findViewById(R.id.main_loading_status);
        // 绑定监听器
        loadingv.registerReloadListener(this);

    }

    /**
     * Loads the province, city and area lists cached in MyPreference and appends a "不限" province
     * with id 0. It then creates the two business-layer objects and starts the first page.
     * trafficBll must exist before onRefresh, because the list request is sent through it.
     */
    private void getData() {
        proList = MyPreference.getInstance(getApplicationContext()).getProvince();
        cityList = MyPreference.getInstance(getApplicationContext()).getCity();
        areaList = MyPreference.getInstance(getApplicationContext()).getArea();
        ProvinceInfoEntity provinceInfoEntity = new ProvinceInfoEntity();
        provinceInfoEntity.setProvinceID(0);
        provinceInfoEntity.setProvinceName("不限");
        // The "不限" entry goes last. The grid recognises it by name when it is picked, and its id 0
        // clears the origin or destination filter.
        proList.add(provinceInfoEntity);

        loadingv.show();
        app = (AppApplication) getApplicationContext();
        // Both business objects share the application's request queue, so their requests run on
        // the same queue.
        carsourceBll = new CarSourceBll(AppApplication.requestQueue);
        trafficBll = new TrafficBll(AppApplication.requestQueue);
        String city_name = app.getStringValue("city");

        if (StringUtils.isNotEmpty(city_name)) {
            onRefresh();
        } else {
            onRefresh();
        }
    }

    /**
     * Builds the request and sends it. The page, rows and province and city ids come from the
     * parameters; the area ids, truck_length and truck_type are read from the fields. The only
     * caller passes those same fields, so both sources agree. The reply arrives through
     * mGetSpecialTrafficListCallBackListener.
     */
    private void getSpecialTrafficList(int page, int rows, int origin_province_id, int origin_city_id, int origin_zone_id,
                                       int dest_province_id, int dest_city_id, int dest_zone_id, int car_type, String car_length) {
        RqGetSpecialTrafficListEntity params = new RqGetSpecialTrafficListEntity(page, rows, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, truck_length, truck_type);

        trafficBll.getSpecialTrafficList(params, mGetSpecialTrafficListCallBackListener);
    }

    /**
     * Saves the list's scroll state before the request, so fillYYPCListAdapter can restore it
     * after rebuilding the adapter. It also records the page being fetched in PAGE.
     */
    private void onRequestData(int page, int rows, int origin_province_id, int origin_city_id, int origin_zone_id,
                               int dest_province_id, int dest_city_id, int dest_zone_id, int car_type, String car_length) {
        state = listview.onSaveInstanceState();
        PAGE = page;
        getSpecialTrafficList(page, rows, origin_province_id, origin_city_id, origin_zone_id, dest_province_id, dest_city_id, dest_zone_id, car_type, car_length);
    }

    /**
     * Ends both the pull-to-refresh and the load-more animations and stamps the list header with
     * the current time, formatted by the default DateFormat for the locale.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
        DateFormat df = DateFormat.getInstance();// 获取一个DateFormat对象
        String strTime = df.format(now);
        // 设置成刷新时间
        listview.setRefreshTime(strTime);
    }

    /**
     * Merges one received page into special_traffic_info_list_loaded: a page that follows
     * onRefresh replaces the list, and any other page is appended, after which the adapter is
     * rebuilt. Example: with ROWS 20, pages of 20 and then 7 items give 27 rows, and the 7-item
     * page turns load-more off.
     */
    private void getDataByPageSizeAndIndex(List<SpecialTrafficListItemEntity> in_list) {
        // An empty or null page is taken to mean there is nothing more to fetch. Load-more is
        // disabled and the accumulated rows stay as they are.
        if (in_list == null || in_list.size() == 0) {
            listview.setPullLoadEnable(false);
            return;
        }
        // 每次请求之后都要关闭
        onLoad();
        // 全部刷新时,先清除历史数据(在开始加载新一)
        if (isPullReflesh) {
            // The clear happens only once a non-empty first page has arrived. An empty or failed
            // refresh therefore leaves the previous rows on screen.
            isPullReflesh = false;
            special_traffic_info_list_loaded.clear();
        }
        // 每次都将取出的列表添加到列表中
        int isize = in_list.size();
        // The items are copied one by one into the accumulated list; in_list itself is not kept.
        for (int i = 0; i < isize; i++) {
            special_traffic_info_list_loaded.add(in_list.get(i));
        }
        // 刷新数据
        fillYYPCListAdapter(mAdapter, special_traffic_info_list_loaded);
        // 如果接受的数据 不足一个页容量, 也不再请求更多了
        if (in_list.size() < ROWS) {
            // A page shorter than ROWS is treated as the last page, so further pull-up loads are
            // blocked until the next refresh.
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * Notifies any existing adapter. For a non-empty list it then builds a new
     * SpecialTrafficListAdapter over that same list object, installs it and restores the scroll
     * state saved in onRequestData. An empty list only shows a toast.
     */
    private void fillYYPCListAdapter(SpecialTrafficListAdapter in_adapter, List<SpecialTrafficListItemEntity> in_list) {
        // The check reads the parameter, but the notify goes to the field. Both are the same
        // object at the only call site.
        if (in_adapter != null)
            mAdapter.notifyDataSetChanged();

        if (in_list != null) {
            int count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(getApplicationContext(),
                        "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                // Passing this as the listener lets the adapter call back into callGoodOwner and
                // getGoodOwnerDetail.
                mAdapter = new SpecialTrafficListAdapter(getApplicationContext(), in_list, this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                // 恢复位置
                listview.onRestoreInstanceState(state);
            }
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 5 and 6 come from the login screen, started by callGoodOwner and
        // getGoodOwnerDetail. On RESULT_OK the interrupted action resumes with the number or owner
        // id stored before login; any other code falls to default.
        switch (requestCode) {
            case 5: {
                if (resultCode == RESULT_OK) {
                    // 获取用户token
                    String user_token = app.getStringValue("access_token");
                    // 获取用户登录状态
                    String user_id = app.getStringValue("user_id");

                    // An empty stored number gives a toast instead of a dial attempt.
                    if (StringUtils.isNotEmpty(good_owner_mobile)) {
                        // This path starts ACTION_DIAL directly, without going through callPhone
                        // and its CALL_PHONE check.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri uri_data = Uri.parse("tel:" + good_owner_mobile);
                        intent.setData(uri_data);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 6: {
                if (resultCode == RESULT_OK) {
                    // Opens the owner screen with the id saved by getGoodOwnerDetail, under the
                    // key good_owner_id.
                    Intent intent = new Intent(getApplicationContext(), GoodsOwnerInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("good_owner_id", good_owner_id);
                    intent.putExtras(bd);
                    startActivity(intent);
                }
            }
            break;

            default:
                break;
        }
    }


    /**
     * Starts over at page 1. It re-enables load-more and sets isPullReflesh, so the first page
     * that arrives replaces the rows already loaded. Each final filter choice in the popup ends by
     * calling this.
     */
    @Override
    public void onRefresh() {
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, truck_type, truck_length);
    }

    /**
     * Requests the next page with the same filters. isPullReflesh stays false here, so
     * getDataByPageSizeAndIndex appends the result. Example: after page 2, PAGE becomes 3.
     */
    @Override
    public void onLoadMore() {
        PAGE++;
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, dest_province_id, dest_city_id, dest_zoo_id, truck_type, truck_length);
    }

    @Override
    public void onReload() {
    }

    /**
     * Clicks on the list rows: position i reads element i - 1 of the accumulated list, so position
     * 1 opens the first loaded item.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item id is stored before the login check, so it is available whichever branch runs.
        special_traffic_id = special_traffic_info_list_loaded.get(i - 1).getId();
        Bundle bd = new Bundle();

        // A non-empty user_id counts as logged in here; this check does not look at the token.
        // Otherwise the login screen opens with request code 4.
        if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {

            Intent intent = new Intent(getApplicationContext(), SpecialGoodsDetailActivity.class);
            bd.putInt("special_traffic_id", special_traffic_id);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            //未登录，跳转到登录页面
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    // 控件点击属性
    NavigationTitleView navigation_title;
    /**
     * Views inside the popup. They are rebound each time showPop inflates a new popup layout, so
     * they always refer to the most recently opened popup.
     */
    LinearLayout lyPopTop;
    LinearLayout lyStartCity;
    LinearLayout lyEndCity;
    LinearLayout lyCarLength;
    LinearLayout lyCarType;

    /**
     * Arrow icons: showPop turns one up, and the popup's dismiss listener turns it back down.
     */
    ImageView ivStartCity;
    ImageView ivEndCity;
    ImageView ivCarLength;
    ImageView ivCarType;

    /**
     * Header labels. The popup's title text copies these when it is reopened at province or city
     * level.
     */
    TextView tvStartCity;
    TextView tvEndCity;
    TextView tvCarType;
    TextView tvCarLength;

    /**
     * One grid is used for every popup level. Each level change replaces adapterSelect with an
     * adapter built from data.
     */
    GridView gridView;
    CarSourceSelectorGridAdapter adapterSelect;
    TextView tvBack;
    TextView tvCurr;

    /**
     * Set when "不限" is picked at city level. Reopening that picker then shows the same province's
     * cities instead of going back to provinces; a real city pick clears the flag.
     */
    boolean isSelectOriginProvinceNoLimit;
    boolean isSelectOriginCityNoLimit;
    boolean isSelectOriginAreaNoLimit;
    boolean isSelectDestCityNoLimit;

    // 全局变量（起点）
    private int currPos = 0;
    /**
     * Selection depth of the origin picker (currPos) and the destination picker (currPosDest): 0
     * shows provinces, 1 shows the cities of the chosen province, and 2 shows the areas of the
     * chosen city. Grid picks move one level down and the back label moves one level up.
     */
    private int currPosDest = 0;
    /**
     * Names of the chosen area, city and province. They are used as the header and popup title
     * labels when going back or reopening at a deeper level.
     */
    private String currSelectArea = "";
    private String currSelectCity = "";
    private String currSelectProvince = "";
    // 全局变量（终点）
    private String currSelectAreaDest = "";
    private String currSelectCityDest = "";
    private String currSelectProvinceDest = "";

    /**
     * proList, cityList and areaList hold every entry loaded from MyPreference. cityListCurr and
     * areaListCurr are rebuilt before each display by filtering on the chosen parent id, and they
     * are shared by the origin and destination pickers.
     */
    List<ProvinceInfoEntity> proList = new ArrayList<>();
    List<CityInfoEntity> cityList = new ArrayList<>();
    List<CityInfoEntity> cityListCurr = new ArrayList<>();
    List<AreaInfoEntity> areaList = new ArrayList<>();
    List<AreaInfoEntity> areaListCurr = new ArrayList<>();

    /**
     * Names shown in the grid. At location levels it is built from proList, cityListCurr or
     * areaListCurr in list order, so a grid position indexes that same list. For truck length and
     * truck type it holds resource strings, which the click handler reads back.
     */
    String[] data = null;

    /**
     * Each header opens the popup with its own type: 0 origin, 1 destination, 2 truck length, 3
     * truck type. Every popup is anchored below lyCarType.
     */
    @Override
    public void onClick(View v) {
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
     * Builds a new full-screen popup on every call. It turns the header arrow up, fills the grid
     * for the current level of the chosen picker, wires the back label, grid clicks and close
     * button, and shows the popup under view. The listeners capture type, so one popup only edits
     * one filter.
     */
    private void showPop(final int type, View view, int selection) {
        // Only the arrow of the header that was opened changes; the onDismiss listener undoes this
        // for the same type.
        if (type == 0) {
            // 更换起点图标
            ivStartCity.setImageResource(R.drawable.arrow_up_gray);
        } else if (type == 1) {
            ivEndCity.setImageResource(R.drawable.arrow_up_gray);
        } else if (type == 2) {
            ivCarLength.setImageResource(R.drawable.arrow_up_gray);
        } else if (type == 3) {
            ivCarType.setImageResource(R.drawable.arrow_up_gray);
        }

        // The popup content comes from a fresh inflation each time, so the lyPopTop, gridView,
        // tvCurr and tvBack fields point at this popup's views.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View window = inflater.inflate(R.layout.carsource_selector_gird_simple, null, false);

        // 查找控件
        lyPopTop = (LinearLayout) window.findViewById(R.id.ly_top);
        gridView = (GridView) window.findViewById(R.id.gv);
        tvCurr = (TextView) window.findViewById(R.id.tv_curr);
        tvBack = (TextView) window.findViewById(R.id.tv_back);
        // Back label. At province level it clears that picker's ids and refreshes. At a deeper
        // level it moves up one level and refills the grid, for example from areas (2) to the
        // cities of the chosen province (1).
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {//选择起点
                    // At province level, back resets all three origin ids to 0, sets the header
                    // text, closes the popup and reloads from page 1.
                    if (currPos == 0) {// 当前的全局位置
                        tvStartCity.setText("无锡");
                        origin_province_id = 0;
                        origin_city_id = 0;
                        origin_zoo_id = 0;
                        popWindow.dismiss();
                        onRefresh();
                    } else if (currPos == 1) {
                        currPos = 0;
                        // 更换adapter,显示当前省份
                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPos == 2) {
                        currPos = 1;
                        // 更换adapter,显示当前城市(先去筛选符合省份ID的城市)
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }
                        // 添加“不限”
                        CityInfoEntity cityInfoEntity = new CityInfoEntity();
                        cityInfoEntity.setCityID(0);
                        cityInfoEntity.setCityName("不限");
                        cityListCurr.add(cityInfoEntity);
                        // 拿到筛选后的数据，开始设置适配器
                        data = new String[cityListCurr.size()];
                        for (int i = 0; i < cityListCurr.size(); i++) {
                            data[i] = cityListCurr.get(i).getCityName();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                        gridView.setAdapter(adapterSelect);
                    }
                } else if (type == 1) {//选择目的地
                    // Destination back steps mirror the origin ones, driven by currPosDest and the
                    // dest_* ids.
                    if (currPosDest == 0) {
                        tvEndCity.setText("全国");
                        dest_province_id = 0;
                        dest_city_id = 0;
                        dest_zoo_id = 0;
                        popWindow.dismiss();
                        onRefresh();
                    } else if (currPosDest == 1) {
                        currPosDest = 0;
                        // 更换adapter,显示当前省份
                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPosDest == 2) {
                        currPosDest = 1;
                        // 更换adapter,显示当前城市(先去筛选符合省份ID的城市)
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }
                        // 添加“不限”
                        CityInfoEntity cityInfoEntity = new CityInfoEntity();
                        cityInfoEntity.setCityID(0);
                        cityInfoEntity.setCityName("不限");
                        cityListCurr.add(cityInfoEntity);
                        // 拿到筛选后的数据，开始设置适配器
                        data = new String[cityListCurr.size()];
                        for (int i = 0; i < cityListCurr.size(); i++) {
                            data[i] = cityListCurr.get(i).getCityName();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                        gridView.setAdapter(adapterSelect);
                    }
                }
            }
        });

        // Chooses the level to show when the popup opens: it resumes areas if the last visit
        // reached them, or cities after a city-level "不限"; anything else returns to provinces. For
        // the area and province branches, the shared code after this block creates the adapter
        // from data.
        if (type == 0) {
            lyPopTop.setVisibility(View.VISIBLE);
            // At area level the title shows the chosen city, and the grid lists only the areas
            // whose city id equals origin_city_id, followed by "不限".
            if (currPos == 2) {//起点为城市，获取其下属县/区
                tvCurr.setText(currSelectCity);
                // 刷新并显示当前地区信息
                areaListCurr.clear();
                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == origin_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                // 添加“不限”
                AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                areaInfoEntity.setAreaID(0);
                areaInfoEntity.setAreaName("不限");
                areaListCurr.add(areaInfoEntity);

                data = new String[areaListCurr.size()];
                for (int i = 0; i < areaListCurr.size(); i++) {
                    data[i] = areaListCurr.get(i).getAreaName();
                }
            } else if (currPos == 1 && isSelectOriginCityNoLimit) {
                // The title copies the header label, which the city-level "不限" set to the province
                // name.
                tvCurr.setText(tvStartCity.getText().toString());
                // 刷新并显示当前地区信息
                cityListCurr.clear();
                for (CityInfoEntity cityInfoEntity : cityList) {
                    if (cityInfoEntity.getProvinceID() == origin_province_id) {
                        cityListCurr.add(cityInfoEntity);
                    }
                }
                // 添加“不限”
                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                cityInfoEntity.setCityID(0);
                cityInfoEntity.setCityName("不限");
                cityListCurr.add(cityInfoEntity);
                // 刷新
                data = new String[cityListCurr.size()];
                for (int i = 0; i < cityListCurr.size(); i++) {
                    data[i] = cityListCurr.get(i).getCityName();
                }
                // 设置适配器
                adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                gridView.setAdapter(adapterSelect);
            } else {
                // Any other state, including currPos 1 without a city-level "不限", restarts at
                // provinces. The ids already chosen stay in the fields until a new pick overwrites
                // them.
                tvCurr.setText(tvStartCity.getText().toString());
                // 网格重新显示省份，层级回到省
                currPos = 0;
                // 设置省级适配器
                data = new String[proList.size()];
                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
        } else if (type == 1) {//目的地
            // Destination opening follows the same three cases as the origin, using currPosDest,
            // isSelectDestCityNoLimit, dest_city_id and currSelectCityDest.
            lyPopTop.setVisibility(View.VISIBLE);
            if (currPosDest == 2) {//目的地为城市，获取其下属县/区
                tvCurr.setText(currSelectCityDest);
                // 刷新并显示当前地区信息
                areaListCurr.clear();
                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == dest_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                // 添加“不限”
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
                // 刷新并显示当前地区信息
                cityListCurr.clear();
                for (CityInfoEntity cityInfoEntity : cityList) {
                    if (cityInfoEntity.getProvinceID() == dest_province_id) {
                        cityListCurr.add(cityInfoEntity);
                    }
                }
                // 添加“不限”
                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                cityInfoEntity.setCityID(0);
                cityInfoEntity.setCityName("不限");
                cityListCurr.add(cityInfoEntity);
                // 刷新
                data = new String[cityListCurr.size()];
                for (int i = 0; i < cityListCurr.size(); i++) {
                    data[i] = cityListCurr.get(i).getCityName();
                }
                // 设置适配器
                adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                gridView.setAdapter(adapterSelect);
            } else {
                tvCurr.setText(tvEndCity.getText().toString());
                // 网格重新显示省份，层级回到省
                currPosDest = 0;
                // 设置省级适配器
                data = new String[proList.size()];
                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
        } else if (type == 2) {// 车长
            // Truck length and truck type are single-level lists read from resources, so the title
            // bar with the back label is hidden.
            lyPopTop.setVisibility(View.GONE);
            // 获取车长数据
            data = getResources().getStringArray(R.array.car_length);
        } else if (type == 3) {// 车型
            lyPopTop.setVisibility(View.GONE);
            data = getResources().getStringArray(R.array.special_traffic_trucktype);
        }

        // Installs an adapter built from the data chosen above, so the grid matches the level
        // being shown.
        adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
        gridView.setAdapter(adapterSelect);
        // position indexes the list that data was built from at the current level. A real province
        // or city pick moves one level down and refills the grid. A "不限" pick or an area pick ends
        // the picker: it writes 0 or the chosen id, closes the popup and refreshes.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (type == 0) {//选择起点
                    if (currPos == 0) {// 获得的为当前为省份
                        // A province "不限" clears all three origin ids and labels the header and
                        // title with the nationwide text.
                        if ("不限".equals(proList.get(position).getProvinceName())) {
                            tvStartCity.setText("全国");
                            tvCurr.setText("全国");
                            origin_province_id = 0;
                            origin_city_id = 0;
                            origin_zoo_id = 0;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            // Picking a province stores its id and shows only the cities whose
                            // province id matches, followed by a "不限" with id 0. Example: a
                            // province with two cities gives a three-cell grid, with "不限" at
                            // position 2.
                            origin_province_id = proList.get(position).getProvinceID();
                            currPos = 1;
                            currSelectProvince = proList.get(position).getProvinceName();
                            // 设置当前省份为顶部标题
                            tvCurr.setText(currSelectProvince);
                            tvStartCity.setText(currSelectProvince);
                            // 刷新并显示当前城市信息
                            cityListCurr.clear();
                            for (CityInfoEntity cityInfoEntity : cityList) {
                                if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                    cityListCurr.add(cityInfoEntity);
                                }
                            }
                            // 添加“不限”
                            CityInfoEntity cityInfoEntity = new CityInfoEntity();
                            cityInfoEntity.setCityID(0);
                            cityInfoEntity.setCityName("不限");
                            cityListCurr.add(cityInfoEntity);
                            // 拿到筛选后的数据，开始设置适配器
                            data = new String[cityListCurr.size()];
                            for (int i = 0; i < cityListCurr.size(); i++) {
                                data[i] = cityListCurr.get(i).getCityName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPos == 1) {// 当前的位置为城市
                        // A city "不限" keeps the province id, clears the city and area ids, and
                        // sets isSelectOriginCityNoLimit, so reopening shows this province's
                        // cities again.
                        if ("不限".equals(cityListCurr.get(position).getCityName())) {
                            tvStartCity.setText(currSelectProvince);
                            tvCurr.setText(currSelectProvince);
                            origin_city_id = 0;
                            origin_zoo_id = 0;
                            isSelectOriginCityNoLimit = true;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            // A real city pick clears the flag, and currPos 2 makes the next
                            // opening resume at area level.
                            isSelectOriginCityNoLimit = false;
                            // 拿到所点击城市名称，并将定位切换为县，同时将刷新县级信息
                            currSelectCity = cityListCurr.get(position).getCityName();
                            origin_city_id = cityListCurr.get(position).getCityID();
                            currPos = 2;
                            tvCurr.setText(currSelectCity);
                            tvStartCity.setText(currSelectCity);

                            // 刷新
                            areaListCurr.clear();
                            for (AreaInfoEntity areaInfoEntity : areaList) {
                                if (areaInfoEntity.getCityID() == origin_city_id) {
                                    areaListCurr.add(areaInfoEntity);
                                }
                            }
                            // 添加“不限”
                            AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                            areaInfoEntity.setAreaID(0);
                            areaInfoEntity.setAreaName("不限");
                            areaListCurr.add(areaInfoEntity);

                            // 刷新适配器
                            data = new String[areaListCurr.size()];
                            for (int i = 0; i < areaListCurr.size(); i++) {
                                data[i] = areaListCurr.get(i).getAreaName();
                            }
                            // 设置适配器
                            adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                        // 判断当前定位为县级
                    } else if (currPos == 2) {
                        // An area "不限" keeps the city filter and clears only origin_zoo_id.
                        // currPos stays 2, so the next opening shows this city's areas again.
                        if ("不限".equals(areaListCurr.get(position).getAreaName())) {
                            tvStartCity.setText(currSelectCity);
                            origin_zoo_id = 0;
                            popWindow.dismiss();
                            onRefresh();
                        } else {
                            // The area name becomes the header label, and its id becomes the
                            // narrowest origin filter.
                            currSelectArea = areaListCurr.get(position).getAreaName();
                            tvStartCity.setText(currSelectArea);
                            origin_zoo_id = areaListCurr.get(position).getAreaID();
                            popWindow.dismiss();
                            onRefresh();
                        }
                    }
                }
                //选择目的地
                else if (type == 1) {
                    // Destination levels mirror the origin ones, using currPosDest, the dest_* ids
                    // and the name fields ending in Dest.
                    if (currPosDest == 0) {// 获得的为当前为省份
                        if ("不限".equals(proList.get(position).getProvinceName())) {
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
                            // 设置当前省份为顶部标题
                            tvCurr.setText(currSelectProvinceDest);
                            // 刷新并显示当前城市信息
                            cityListCurr.clear();
                            for (CityInfoEntity cityInfoEntity : cityList) {
                                if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                    cityListCurr.add(cityInfoEntity);
                                }
                            }
                            // 添加“不限”
                            CityInfoEntity cityInfoEntity = new CityInfoEntity();
                            cityInfoEntity.setCityID(0);
                            cityInfoEntity.setCityName("不限");
                            cityListCurr.add(cityInfoEntity);
                            // 拿到筛选后的数据，开始设置适配器
                            data = new String[cityListCurr.size()];
                            for (int i = 0; i < cityListCurr.size(); i++) {
                                data[i] = cityListCurr.get(i).getCityName();
                            }
                            adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                    } else if (currPosDest == 1) {// 当前的位置为城市
                        // A city "不限" for the destination keeps dest_province_id and sets
                        // isSelectDestCityNoLimit for the next opening.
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
                            // 拿到所点击城市名称，并将定位切换为县，同时将刷新县级信息
                            currSelectCityDest = cityListCurr.get(position).getCityName();
                            dest_city_id = cityListCurr.get(position).getCityID();
                            currPosDest = 2;
                            tvCurr.setText(currSelectCityDest);

                            // 刷新
                            areaListCurr.clear();
                            for (AreaInfoEntity areaInfoEntity : areaList) {
                                if (areaInfoEntity.getCityID() == dest_city_id) {
                                    areaListCurr.add(areaInfoEntity);
                                }
                            }
                            // 添加“不限”
                            AreaInfoEntity areaInfoEntity = new AreaInfoEntity();
                            areaInfoEntity.setAreaID(0);
                            areaInfoEntity.setAreaName("不限");
                            areaListCurr.add(areaInfoEntity);

                            // 刷新适配器
                            data = new String[areaListCurr.size()];
                            for (int i = 0; i < areaListCurr.size(); i++) {
                                data[i] = areaListCurr.get(i).getAreaName();
                            }
                            // 设置适配器
                            adapterSelect = new CarSourceSelectorGridAdapter(getApplicationContext(), data);
                            gridView.setAdapter(adapterSelect);
                        }
                        // 判断当前定位为县级
                    } else if (currPosDest == 2) {
                        // An area "不限" for the destination clears only dest_zoo_id and labels the
                        // header with the chosen city.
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
                }
                //车长
                else if (type == 2) {
                    // Truck length is sent as the displayed string itself, taken from the same
                    // data array the grid shows.
                    truck_length = data[position];
                    tvCarLength.setText(truck_length);
                    popWindow.dismiss();
                    onRefresh();
                }
                //车型
                else if (type == 3) {
                    // Truck type is sent as a 1-based index into special_traffic_trucktype: the
                    // first entry (position 0) is sent as 1, the third as 3.
                    truck_type = position + 1;
                    tvCarType.setText(data[position]);
                    popWindow.dismiss();
                    onRefresh();
                }
            }
        });

        // The close button only dismisses: the filters stay as they are and no reload happens,
        // while the dismiss listener still turns the arrow back down.
        Button xiaoshi = (Button) window.findViewById(R.id.btn_dismiss);
        xiaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // The screen size in pixels comes from the default display's metrics and is used as the
        // popup's width and height.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
//指定哪个 Activity，然后获取这个 Activity 的 DisplayMetrics，这里的 this 是 Activity

        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
//这里获取屏幕宽
        int W = mDisplayMetrics.widthPixels;
//这里获取屏幕高
        int H = mDisplayMetrics.heightPixels;
        // The popup covers the whole screen and is focusable, so it takes touch and key input
        // while open.
        popWindow = new PopupWindow(window, W, H, true);

        // 需要设置一下此参数，点击外边可消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popWindow.setOutsideTouchable(true);


        // The popup is shown directly below the anchor, with no offset.
        popWindow.showAsDropDown(view, 0, 0);

        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs for every way the popup closes (grid pick, back reset, close button, outside
            // touch) and turns the arrow of this popup's header back down.
            @Override
            public void onDismiss() {
                //将图标改变
                if (type == 0) {
                    ivStartCity.setImageResource(R.drawable.arrow_down_gray);
                } else if (type == 1) {
                    ivEndCity.setImageResource(R.drawable.arrow_down_gray);
                } else if (type == 2) {
                    ivCarLength.setImageResource(R.drawable.arrow_down_gray);
                } else if (type == 3) {
                    ivCarType.setImageResource(R.drawable.arrow_down_gray);
                }

            }
        });

    }


    /**
     * Runs the same steps as the overridden int variant below, for a String id. The mobile number
     * is stored first, so the permission and login callbacks can dial it later. Both user_id and
     * access_token must be non-empty to count as logged in.
     */
    public void callGoodOwner(String info_id, String mobile) {
        MobclickAgent.onEvent(getApplicationContext(), "traffic_call");
        good_owner_mobile = mobile;
        // 获取用户token
        String token = app.getStringValue("access_token");
        // 获取用户登录状态
        String userID = app.getStringValue("user_id");
        // 判断是否已登录
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
            if (StringUtils.isNotEmpty(mobile)) {
                // Runtime permissions exist from API 23. On earlier versions, callPhone is reached
                // without asking.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkPermission = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // The dial resumes in onRequestPermissionsResult, using good_owner_mobile
                        // stored above.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else {
                        callPhone(mobile);
                    }
                } else {
                    callPhone(mobile);
                }
            } else {
                Toast.makeText(getApplicationContext(), "该司机暂未提供号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 未登录，跳转到登录页面
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            // The login result returns to onActivityResult with code 5, which dials the stored
            // number.
            startActivityForResult(intent, 5);
        }

    }


    /**
     * Opens the owner profile when both user_id and access_token are present. Otherwise it goes to
     * login with code 6, and onActivityResult opens the profile afterwards using the id stored
     * here.
     */
    @Override
    public void getGoodOwnerDetail(String user_id) {
        this.good_owner_id = user_id;
        // 获取用户token
        String token = app.getStringValue("access_token");
        // 获取用户登录状态
        String userID = app.getStringValue("user_id");
        // 判断是否已登录
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {

            Intent intent = new Intent(getApplicationContext(), GoodsOwnerInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putString("good_owner_id", user_id);
            intent.putExtras(bd);
            startActivity(intent);

        } else {
            // 未登录，跳转到登录页面
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Checks the permission again instead of reading grantResults. Only when it is held does it
     * toast and dial the stored number; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 申请拨打权限
        if (requestCode == REQUEST_CODE && PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // 打电话
            callPhone(good_owner_mobile);
        }
    }

    /**
     * Builds an ACTION_DIAL intent for the number and starts it only while CALL_PHONE is held.
     * Without the permission it returns without any message.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // 没有拨打权限时不跳转
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Looks up a city by its name. The answer comes back to MyHandler as
     * MSG_GET_CITYINFO_BY_NAME_OK or MSG_GET_CITYINFO_BY_NAME_FAIL.
     */
    private void getCityinfoByName(String city_name) {
        trafficBll.getCityinfoByCityname(city_name, mGetCityinfoByNameCallBackListener);
    }

    /**
     * 图标左按钮点击事件
     */
    @Override
    public void onTitleLeftButtonClick() {
        // The title's left button behaves like the system back key.
        onBackPressed();
    }


    /**
     * 图标右按钮点击事件
     */
    @Override
    public void OnTitleRightButtonClick() {
    }

    /**
     * Overridden entry point for calling an owner. It requires both user_id and access_token,
     * stores the mobile for later callbacks, asks for CALL_PHONE on API 23 and above when it is
     * missing, and otherwise dials through callPhone. Without login it opens the login screen with
     * code 5.
     */
    @Override
    public void callGoodOwner(int info_id, String mobile) {
        MobclickAgent.onEvent(getApplicationContext(), "traffic_call");
        good_owner_mobile = mobile;
        // 获取用户token
        String token = app.getStringValue("access_token");
        // 获取用户登录状态
        String userID = app.getStringValue("user_id");
        // 判断是否已登录
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
            if (StringUtils.isNotEmpty(mobile)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkPermission = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else {
                        callPhone(mobile);
                    }
                } else {
                    callPhone(mobile);
                }
            } else {
                Toast.makeText(getApplicationContext(), "该司机暂未提供号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 未登录，跳转到登录页面
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 5);
        }

    }

    /**
     * Network callbacks only post messages here, and each case then updates views on the main
     * thread.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the response entity for OK codes and a FailedEntity for FAIL codes, as
            // set by the callback listeners.
            switch (msg.what) {
                case MSG_GET_SPECIAL_TRAFFIC_LIST_OK:
                    loadingv.hide();
                    RpGetSpecialTrafficListEntity getSpecialTrafficListEntity = (RpGetSpecialTrafficListEntity) msg.obj;
                    List<SpecialTrafficListItemEntity> specialTrafficListItemEntities = getSpecialTrafficListEntity.getSpecialTrafficListItemEntityList();
                    int count = specialTrafficListItemEntities.size();
                    // An empty page stops both indicators and turns off load-more. On page 1 the
                    // loading view's no-data panel is shown in place of the list.
                    if (count == 0) {
                        // 刷新下处理
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        listview.setPullLoadEnable(false);
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        // PAGE 1 means a refresh or the first load returned nothing; on later
                        // pages the rows already loaded stay visible.
                        if (PAGE == 1) {
                            // 没有数据时显示提示的布局
                            loadingv.showNoDataInfo();
                            loadingv.show();
                        }
                    } else {// 如果有数据，我们开始解析
                        // 第一次进行数据加载的解析工作
                        isFirstLoad = false;

                        // 取出结果集
                        if (specialTrafficListItemEntities.size() > 0) {
                            // getDataByPageSizeAndIndex stops the indicators, merges the page and
                            // rebuilds the adapter.
                            getDataByPageSizeAndIndex(specialTrafficListItemEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                    break;

                case MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL:
                    loadingv.hide();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // The FailedEntity's error text is shown as a toast; the rows and PAGE are
                    // left as they were.
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(MyGoodsRoomActivity.this.getApplicationContext(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    break;

                case MSG_GET_CITYINFO_BY_NAME_OK:
                    // A null entity skips the lookup result but still reloads. A found city
                    // becomes the origin city filter, and its id is saved as a string under
                    // city_id.
                    RpGetCityinfoByCitynameEntity entity = (RpGetCityinfoByCitynameEntity) msg.obj;
                    if (entity != null) {
                        CityInfoEntity cityInfoEntity = entity.getCityInfoEntity();
                        origin_city_id = cityInfoEntity.getCityID();
                        // 将城市Id记录下来
                        app.setStringValue("city_id", String.valueOf(origin_city_id));
                    }
                    // The reload runs in both cases, so the list starts whether or not the city
                    // was found.
                    onRefresh();
                    break;

                case MSG_GET_CITYINFO_BY_NAME_FAIL:
                    FailedEntity failedEntity1 = (FailedEntity) msg.obj;
                    Toast.makeText(MyGoodsRoomActivity.this.getApplicationContext(), failedEntity1.getError(), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }

    /**
     * Casts the result to the list response, or to FailedEntity, and hands it to handler in a new
     * Message. The views are then changed only on the main thread, whatever thread the callback
     * runs on.
     */
    private CallBackListener mGetSpecialTrafficListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetSpecialTrafficListEntity getSpecialTrafficListEntity = (RpGetSpecialTrafficListEntity) entity;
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
     * Posts order results as MSG_SHIPPER_ORDER_OK with no payload, or MSG_SHIPPER_ORDER_FAIL
     * carrying the FailedEntity.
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
     * Forwards the city lookup result, or its FailedEntity, to handler under the city-info message
     * codes.
     */
    private CallBackListener mGetCityinfoByNameCallBackListener = new CallBackListener() {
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
