/*
 * Shows the signed-in user's goods history as a paged pull-to-refresh list, filtered by origin and
 * destination areas picked in drill-down popups. Requests go through the goods-source layer, whose
 * callbacks post Messages to MyHandler; on the main thread the handler either merges the page into
 * concrete_traffic_info_list_loaded and rebuilds the adapter, or stops the indicators and shows
 * the error. PAGE and isPullReflesh carry state from request to reply: getData and onRefresh reset
 * to page 1 and mark the next reply as a replacement, while onLoadMore advances PAGE. Row
 * callbacks from the adapter open the dialer, asking for CALL_PHONE first on API 23+, or open the
 * goods owner's detail screen. Both are gated on a stored user id and access token.
 */
package com.garnevik.shipper.home;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.bll.interfaces.IGoodsSourceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsListEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.CarSourceSelectorGridAdapter;
import com.garnevik.shipper.adapter.CarSourceSelectorListAdapter;
import com.garnevik.shipper.adapter.SendGoodsHistoryListAdapter;
import com.garnevik.shipper.util.MyPreference;
import com.garnevik.shipper.util.StringVerifyUtils;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for five sources: pull and load-more events from the XListView,
 * row clicks, per-row callbacks from the history adapter, reload taps on the loading view, and
 * clicks on the filter bar.
 */
public class SendGoodsHistoryFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, SendGoodsHistoryListAdapter.ConcreteTrafficListAdapterListener, LoadingView.LoadingViewListener,View.OnClickListener {
    /**
     * Cached across onCreateView calls, so the view tree and the loaded rows survive when the
     * fragment's view is recreated. initView and the first getData run only while this is null.
     */
    private View rootView;

    private XListView listview;
    private SendGoodsHistoryListAdapter mAdapter;

    /**
     * True while the next non-empty reply must replace the list rather than append to it. getData
     * and onRefresh set it, and getDataByPageSizeAndIndex clears it once a page has been merged.
     * An empty reply leaves it set.
     */
    private boolean isPullReflesh = false;
    /**
     * Cleared by the first reply that carries at least one row.
     */
    private boolean isFirstLoad = true;

    /**
     * PAGE is the 1-based page of the latest request, and ROWS is the page size. A reply shorter
     * than ROWS marks the last page; for example, 13 rows against 20 turns load-more off.
     */
    private int PAGE = 1;
    private int ROWS = 20;

    /**
     * Area filter ids are 0 until picked. The popups set them level by level (province, then city,
     * then area), and only the two area ids are sent in the request.
     */
    private int origin_province_id = 0;
    private int origin_city_id = 0;
    private int origin_zoo_id = 0;
    private int dest_province_id = 0;
    private int dest_city_id = 0;
    private int dest_zoo_id = 0;

    private String truck_length = "0";
    private int truck_type = 0;
    private int lease = 0;

    /**
     * Kept in a field so the permission result, which arrives later, can still dial the same
     * number.
     */
    private String good_owner_mobile = "";
    private String good_owner_id = "";

    /**
     * Rows from every page fetched since the last page-1 load. Each new adapter is built over this
     * same list object.
     */
    List<GoodsInfoEntity> concrete_traffic_info_list_loaded = new ArrayList<GoodsInfoEntity>();

    private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_OK = 0;
    private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL = 1;
    private static final int MSG_SHIPPER_ORDER_OK = 2;
    private static final int MSG_SHIPPER_ORDER_FAIL = 3;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The network
     * callbacks only post here, so all view work runs on that thread.
     */
    private MyHandler handler = new MyHandler();

    class MyHandler extends Handler {

        // 子类必须重写此方法，接受数据
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity. Toasts and views need a
            // live activity, so the message is dropped.
            if (getActivity() == null) return;// 页面已离开
            // 此处可以更新UI
            switch (msg.what) {
                case MSG_GET_CONCRETE_TRAFFIC_LIST_OK:
                    loadingv.hide();
                    // The cast assumes the success callback always posts an
                    // RpGetSendGoodsListEntitiy.
                    RpGetSendGoodsListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsListEntitiy) msg.obj;
                    List<GoodsInfoEntity> concreteTrafficListItemEntities = getConcreteTrafficListEntitiy.getConcreteTrafficInfoEntities();
                    int count = concreteTrafficListItemEntities.size();

                    // An empty page stops both indicators and turns load-more off. Only an empty
                    // first page shows the no-data state; an empty later page just means the end,
                    // and the rows already shown stay.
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
                        isFirstLoad = false;

                        if (concreteTrafficListItemEntities.size() > 0) {

                            // Merges the page, rebuilds the adapter and, for a short page, turns
                            // load-more off.
                            getDataByPageSizeAndIndex(concreteTrafficListItemEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                    break;
                case MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL:
                    loadingv.hide();
                    listview.stopRefresh();
                    listview.stopLoadMore();

                    // A failure only stops the indicators and shows the error. The list stays as it
                    // was, and a failed load-more gives back the page it advanced.
                    if (!isPullReflesh && PAGE > 1) {
                        PAGE--;
                    }
                    // The failure callback always posts a FailedEntity, whose error text is shown
                    // as it is.
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Rebuilt on every getData call over the shared Volley queue from AppApplication. getData runs
     * from onCreateView before any pull or filter can call the list request, so it is set by then.
     */
    private IGoodsSourceBll trafficBll;

    /**
     * page and rows come from PAGE and ROWS; every caller in this class passes 0 for status.
     */
    private void getConcreteTrafficList(int page, int rows, int status) {
        // The request varies by user, page, rows, status and the origin and destination areas
        // picked in the popups (an area id names its city and province too). The text value and
        // the last argument are fixed; the request has no date field.
        RqGetGoodsListEntity getSourceEntity = new RqGetGoodsListEntity(user_id, page, rows, 0, 0, origin_zoo_id, 0,0,dest_zoo_id, "不限", status,1);

        // Asynchronous; the result comes back through mGetConcreteTrafficListCallBackListener.
        trafficBll.getGoodsSourceList(getSourceEntity,mGetConcreteTrafficListCallBackListener);
    }

    /**
     * Translates network results into handler messages instead of touching views, so the UI work
     * runs in handleMessage. Any other entity type would fail the cast with a ClassCastException.
     */
    private CallBackListener mGetConcreteTrafficListCallBackListener = new CallBackListener() {
        @Override
       public <T> void requestSuccess(T entity) {
            RpGetSendGoodsListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsListEntitiy) entity;

            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_TRAFFIC_LIST_OK;
            msg.obj = getConcreteTrafficListEntitiy;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;

            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * Same pattern for order results: success posts a bare message, and failure attaches its
     * FailedEntity.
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
     * The list's scroll state, saved before each request and restored after the new adapter is
     * set. This keeps replacing the adapter from jumping to the top; for example, a user at row 35
     * who loads page 3 stays at row 35 of the 60 rows.
     */
    private Parcelable state;

    /**
     * Records PAGE before sending, because the reply handler uses it to pick replace or append and
     * to decide whether an empty reply means no data. The request reads its area ids from the
     * fields.
     */
    private void onRequestData(int page, int rows, int province_id, int city_id, int zoo_id, int lease) {
        state = listview.onSaveInstanceState();
        PAGE = page;
        getConcreteTrafficList(page, rows, 0);
    }

    /**
     * Stops both indicators and stamps the pull header with the current time, formatted in the
     * default locale's short date and time format.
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
     * Merges one page into the accumulated list. For example, pages 1 and 2 with 20 rows each give
     * 40 rows; a page 3 of 5 rows gives 45 and, being shorter than ROWS, turns load-more off.
     */
    private void getDataByPageSizeAndIndex(List<GoodsInfoEntity> in_list) {
        if (in_list != null && in_list.size() != 0) {
            onLoad();

            // 第一页总是替换：打开页面时 onCreateView 和 onResume 各发一次请求，第二个回复不能追加成重复行
            if (isPullReflesh || PAGE == 1) {
                isPullReflesh = false;
                concrete_traffic_info_list_loaded.clear();
            }

            // Appends in reply order, so the list keeps server order across pages.
            int isize = in_list.size();
            for (int i = 0; i < isize; i++) {
                concrete_traffic_info_list_loaded.add(in_list.get(i));
            }

            fillYYPCListAdapter(mAdapter, concrete_traffic_info_list_loaded);

            // A short page means nothing lies beyond it, so further load-more pulls are turned off
            // until a refresh turns them back on.
            if (in_list.size() < ROWS) {
                listview.setPullLoadEnable(false);
            }
        } else {
            listview.setPullLoadEnable(false);
        }
    }

    /**
     * Notifies the current adapter, then builds a new one over the whole list with this fragment
     * as its row listener and restores the saved scroll state. An empty list only shows a toast
     * and keeps the old adapter.
     */
    private void fillYYPCListAdapter(SendGoodsHistoryListAdapter in_adapter, List<GoodsInfoEntity> in_list) {
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (in_list != null) {
            int count = in_list.size();
            if (count == 0) {
                Toast textToast = Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                // A new adapter replaces the old one on every merge, so views bound earlier are
                // not reused.
                mAdapter = new SendGoodsHistoryListAdapter(getActivity(), in_list, this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                // Restores the state captured in onRequestData, before the list's content changed.
                listview.onRestoreInstanceState(state);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs only on first creation; later calls return the cached tree as it was.
        if (rootView == null) {
            // Inflated without a parent; the detach step below lets the cached view be re-added to
            // a new container.
            rootView = inflater.inflate(R.layout.fragment_sendgoods_history, null);

            initView(rootView);
            getData();
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after the first onCreateView, so opening the page
        // sends two requests. It reloads from page 1 with isPullReflesh set, so that page replaces
        // the list instead of being appended.
        getData();

        // 统计页面
        MobclickAgent.onPageStart("发货历史");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the analytics page span opened in onResume under the same name.
        MobclickAgent.onPageEnd("发货历史");
    }

    /**
     * Assigned in getData and read by callGoodOwner and getGoodOwnerDetail, so those rely on
     * getData having run first.
     */
    private AppApplication app;

    /**
     * The status overlay over the list: hidden on each reply, and showing the no-data state when
     * page 1 is empty.
     */
    private LoadingView loadingv;

    /**
     * The province, city and area lists are read from preferences once. The popups filter them in
     * memory by parent id and never fetch them again.
     */
    private void initView(View view) {
        proList = MyPreference.getInstance(getActivity()).getProvince();
        cityList = MyPreference.getInstance(getActivity()).getCity();
        areaList = MyPreference.getInstance(getActivity()).getArea();

        listview = view.findViewById(R.id.listview);
        // Load-more starts on; a short or empty page turns it off.
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        // A transparent cache colour hint.
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);


        loadingv = view.findViewById(R.id.main_loading_status);
        // Routes the loading view's reload taps to onReload.
        loadingv.registerReloadListener(this);


        lyStartCity = view.findViewById(R.id.ly_startcity);
        lyEndCity = view.findViewById(R.id.ly_endcity);
        lyCarLength = view.findViewById(R.id.ly_carlength);

        ivStartCity =  view.findViewById(R.id.iv_startcity);
        ivEndCity = view.findViewById(R.id.iv_endcity);
        ivCarLength = view.findViewById(R.id.iv_carlength);

        tvStartCity =  view.findViewById(R.id.tv_top_start);
        tvEndCity = view.findViewById(R.id.tv_top_end);
        tvCarLength = view.findViewById(R.id.tv_top_carlength);

        // The three filter bars all go to onClick, which picks the popup type from the view id.
        lyStartCity.setOnClickListener(this);
        lyEndCity.setOnClickListener(this);
        lyCarLength.setOnClickListener(this);
    }

    /**
     * Reloads from page 1 with replacement set. The user id is read from app storage on every
     * call, so a login done elsewhere takes effect on the next resume.
     */
    private void getData() {
        isPullReflesh = true;
        PAGE = 1;// 回到本页时从第一页重载，不只留下最后一页
        listview.setPullLoadEnable(true);
        app = (AppApplication) getActivity().getApplication();
        user_id = app.getStringValue("user_id");
        RequestQueue requestQueue = AppApplication.requestQueue;
        trafficBll = new GoodsSourceBll(requestQueue);
        // A stored city id is parsed with Integer.valueOf, which throws NumberFormatException if
        // the text is not a number.
        String cityID=app.getStringValue("city_id");
        String city=app.getStringValue("city");

        if (StringUtils.isNotEmpty(cityID)) {
            origin_city_id=Integer.valueOf(cityID);
        } else {
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            }
        }
        // The reply is handled in MyHandler.
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, lease);
    }

    /**
     * Ties the CALL_PHONE request to its result in onRequestPermissionsResult; other codes are
     * ignored there.
     */
    private final int REQUEST_CODE = 4097;

    /**
     * Built anew on every showPop call; the item listeners dismiss the current instance.
     */
    private PopupWindow popWindow;
    LinearLayout lyStartCity, lyEndCity, lyCarLength, lyCarType;
    ImageView ivStartCity, ivEndCity, ivCarLength, ivCarType;
    TextView tvStartCity, tvEndCity, tvCarLength, tvCarType;
    LinearLayout lyPopTop;
    GridView gridView;
    ListView listView;
    TextView tvCurr, tvBack;
    /**
     * Picker level for the origin: 0 shows provinces, 1 shows cities and 2 shows areas.
     * currPosDest does the same for the destination. Both persist between popups, so reopening at
     * level 2 lists the areas of the last chosen city.
     */
    private int currPos = 0;//设置当前选择的是市还是area
    private int currPosDest = 0;

    private String currSelectArea = "";
    private String currSelectCity = "";
    private String currSelectAreaDest = "";
    private String currSelectCityDest = "";
    private String currSelectDate = "";

    /**
     * Labels currently shown in the popup. The date list listener reads data[position], so data
     * must be the array behind the visible adapter.
     */
    String[] data= null;
    CarSourceSelectorGridAdapter adapterSelect;
    CarSourceSelectorListAdapter adapterSelectLv;


    /**
     * cityListCurr and areaListCurr hold the filtered subsets on screen; a tapped grid position
     * indexes into them, not into the full lists.
     */
    List<ProvinceInfoEntity> proList = new ArrayList<>();
    List<CityInfoEntity> cityList = new ArrayList<>();
    List<CityInfoEntity> cityListCurr = new ArrayList<>();

    List<AreaInfoEntity> areaList = new ArrayList<>();
    List<AreaInfoEntity> areaListCurr = new ArrayList<>();
    @Override
    public void onClick(View v) {
        // Type 0 opens the origin picker, 1 the destination picker, 2 the date list and 3 the
        // truck type.
        switch (v.getId()) {
            case R.id.ly_startcity:
                showPop(0, lyStartCity, 0);
                break;
            case R.id.ly_endcity:
                showPop(1, lyStartCity, 0);
                break;

            case R.id.ly_carlength:
                showPop(2, lyStartCity, 0);
                break;
            case R.id.ly_cartype:
                showPop(3, lyCarType, 0);
                break;
        }
    }
    /**
     * Builds a fresh popup for the given type and shows it below the anchor. type fixes which
     * level counters, ids and labels the listeners update.
     */
    private void showPop(final int type, View view, int selection) {
        // The arrow points up while the popup is open, and onDismiss turns it back down.
        if (type == 0) {
            ivStartCity.setImageResource(R.drawable.arrow_up_yellow);
        } else if (type == 1) {
            ivEndCity.setImageResource(R.drawable.arrow_up_yellow);
        } else if (type == 2) {
            ivCarLength.setImageResource(R.drawable.arrow_up_yellow);
        }


        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View window = layoutInflater.inflate(R.layout.carsource_selector_gird_simple, null, false);


        lyPopTop = (LinearLayout) window.findViewById(R.id.ly_top);

        gridView = (GridView) window.findViewById(R.id.gv);
        listView = (ListView) window.findViewById(R.id.lv);

        tvCurr = (TextView) window.findViewById(R.id.tv_curr);
        tvBack = (TextView) window.findViewById(R.id.tv_back);
        // Goes up one level of the picker. For example, at the origin's area level (currPos 2) it
        // lists the cities of origin_province_id and sets currPos to 1; at level 1 it returns to
        // provinces.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (currPos == 1) {
                        currPos = 0;

                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPos == 2) {
                        currPos = 1;
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }
                        data = new String[cityListCurr.size()];
                        for (int i = 0; i < cityListCurr.size(); i++) {
                            data[i] = cityListCurr.get(i).getCityName();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    }
                } else if (type == 1) {
                    if (currPosDest == 1) {
                        currPosDest = 0;

                        data = new String[proList.size()];
                        for (int i = 0; i < proList.size(); i++) {
                            data[i] = proList.get(i).getProvinceName().toString();
                        }
                        adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                        gridView.setAdapter(adapterSelect);
                    } else if (currPosDest == 2) {
                        currPosDest = 1;
                        cityListCurr.clear();
                        for (CityInfoEntity cityInfoEntity : cityList) {
                            if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                cityListCurr.add(cityInfoEntity);
                            }
                        }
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
        // Reopening the origin picker resumes at the area level if an area list was reached
        // before; any other level starts over from provinces.
        if (type == 0) {
            lyPopTop.setVisibility(View.VISIBLE);
            if (currPos == 2) {
                tvCurr.setText(currSelectCity);
                areaListCurr.clear();
                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == origin_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                data = new String[areaListCurr.size()];

                for (int i = 0; i < areaListCurr.size(); i++) {
                    data[i] = areaListCurr.get(i).getAreaName();
                }
            } else {
                currPos = 0;// 显示省份时层级回到省
                data = new String[proList.size()];

                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
            gridView.setAdapter(adapterSelect);

        } else if (type == 1) {
            // Mirrors the origin branch with the destination counters and ids. At province level
            // the header shows a fixed label.
            lyPopTop.setVisibility(View.VISIBLE);
            if (currPosDest == 2) {
                tvCurr.setText(currSelectCityDest);
                areaListCurr.clear();
                for (AreaInfoEntity areaInfoEntity : areaList) {
                    if (areaInfoEntity.getCityID() == dest_city_id) {
                        areaListCurr.add(areaInfoEntity);
                    }
                }
                data = new String[areaListCurr.size()];

                for (int i = 0; i < areaListCurr.size(); i++) {
                    data[i] = areaListCurr.get(i).getAreaName();
                }
                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                gridView.setAdapter(adapterSelect);

            } else {
                currPosDest = 0;
                tvCurr.setText("全国");
                data = new String[proList.size()];

                for (int i = 0; i < proList.size(); i++) {
                    data[i] = proList.get(i).getProvinceName().toString();
                }
            }
            adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
            gridView.setAdapter(adapterSelect);
        } else if (type == 2) {
            // The date filter is a plain list without the drill-down header: three fixed labels,
            // then four dates from StringVerifyUtils with offsets 3 to 6.
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            lyPopTop.setVisibility(View.GONE);
            data = new String[8];
            data[0] = "全部";
            data[1] = "今天";
            data[2] = "昨天";
            data[3] = "前天";
            data[4] = StringVerifyUtils.getBeforDateByNum(3);
            data[5] = StringVerifyUtils.getBeforDateByNum(4);
            data[6] = StringVerifyUtils.getBeforDateByNum(5);
            data[7] = StringVerifyUtils.getBeforDateByNum(6);
            adapterSelectLv = new CarSourceSelectorListAdapter(getActivity(), data);
            listView.setAdapter(adapterSelectLv);
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking a date stores its label, shows it on the bar, closes the
                            // popup and reloads from page 1.
                            currSelectDate = data[position];
                            tvCarLength.setText(currSelectDate);
                            popWindow.dismiss();
                            onRefresh();
                        }
                    }
            );
        }



        // Drill-down on tap. For example, tapping position 4 at origin level 0 sets
        // origin_province_id from proList[4], moves to level 1 and lists only cities whose
        // province id matches; a tap at level 2 sets the area id and reloads.
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (type == 0) {
                            if (currPos == 0) {

                                origin_province_id = proList.get(position).getProvinceID();
                                currPos = 1;

                                tvCurr.setText(proList.get(position).getProvinceName());

                                cityListCurr.clear();
                                for (CityInfoEntity cityInfoEntity : cityList) {
                                    if (cityInfoEntity.getProvinceID() == origin_province_id) {
                                        cityListCurr.add(cityInfoEntity);
                                    }
                                }
                                data = new String[cityListCurr.size()];
                                for (int i = 0; i < cityListCurr.size(); i++) {
                                    data[i] = cityListCurr.get(i).getCityName();
                                }
                                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                                gridView.setAdapter(adapterSelect);
                            } else if (currPos == 1) {
                                // position indexes cityListCurr, which the previous step filled to
                                // match the grid.
                                currSelectCity = cityListCurr.get(position).getCityName();
                                origin_city_id = cityListCurr.get(position).getCityID();
                                currPos = 2;

                                tvCurr.setText(currSelectCity);

                                areaListCurr.clear();
                                for (AreaInfoEntity areaInfoEntity : areaList) {
                                    if (areaInfoEntity.getCityID() == origin_city_id) {
                                        areaListCurr.add(areaInfoEntity);
                                    }
                                }
                                data = new String[areaListCurr.size()];

                                for (int i = 0; i < areaListCurr.size(); i++) {
                                    data[i] = areaListCurr.get(i).getAreaName();
                                }
                                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                                gridView.setAdapter(adapterSelect);
                            } else if (currPos == 2) {
                                // Only an area choice ends the drill-down: it sets the filter,
                                // labels the bar, closes the popup and reloads from page 1.
                                currSelectArea = areaListCurr.get(position).getAreaName();
                                origin_zoo_id = areaListCurr.get(position).getAreaID();
                                tvStartCity.setText(currSelectArea);
                                popWindow.dismiss();

                                onRefresh();
                            }
                        } else if (type == 1) {
                            if (currPosDest == 0) {

                                dest_province_id = proList.get(position).getProvinceID();
                                currPosDest = 1;

                                tvCurr.setText(proList.get(position).getProvinceName());

                                cityListCurr.clear();
                                for (CityInfoEntity cityInfoEntity : cityList) {
                                    if (cityInfoEntity.getProvinceID() == dest_province_id) {
                                        cityListCurr.add(cityInfoEntity);
                                    }
                                }
                                data = new String[cityListCurr.size()];
                                for (int i = 0; i < cityListCurr.size(); i++) {
                                    data[i] = cityListCurr.get(i).getCityName();
                                }
                                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                                gridView.setAdapter(adapterSelect);
                            } else if (currPosDest == 1) {
                                // Destination mirror of the origin city step, keyed on
                                // dest_province_id and dest_city_id.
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
                                data = new String[areaListCurr.size()];

                                for (int i = 0; i < areaListCurr.size(); i++) {
                                    data[i] = areaListCurr.get(i).getAreaName();
                                }
                                adapterSelect = new CarSourceSelectorGridAdapter(getActivity(), data);
                                gridView.setAdapter(adapterSelect);
                            } else if (currPosDest == 2) {
                                // Choosing a destination area sets dest_zoo_id and reloads, the
                                // same way the origin branch does.
                                currSelectAreaDest = areaListCurr.get(position).getAreaName();
                                dest_zoo_id = areaListCurr.get(position).getAreaID();
                                tvEndCity.setText(currSelectAreaDest);
                                popWindow.dismiss();


                                onRefresh();
                            }
                        }
                    }
                }
        );

        // A close button inside the popup; dismissing it also runs the arrow reset in onDismiss.
        Button xiaoshi = (Button) window.findViewById(R.id.btn_dismiss);
        xiaoshi.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                }
        );

        // The popup is sized to the full screen in pixels, taken from the default display's
        // metrics.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int H = mDisplayMetrics.heightPixels;

        popWindow = new PopupWindow(window, W, H, true);

        // A background drawable together with focus and outside touch lets taps outside and the
        // back key dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Dropped below the anchor view and shifted up one pixel.
        popWindow.showAsDropDown(view, 0, -1);
        // Set after showing, but it runs on every later dismissal and resets the arrow for the
        // popup type.
        popWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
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
                }
        );
    }

    @Override
    public void onRefresh() {
        listview.setPullLoadEnable(true);

        isPullReflesh = true;
        PAGE = 1;

        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, lease);
    }

    @Override
    public void onLoadMore() {
        PAGE++;
        onRequestData(PAGE, ROWS, origin_province_id, origin_city_id, origin_zoo_id, lease);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    private  String token;
    /**
     * The logged-in user id, set by getData and sent as the first field of every list request.
     */
    private  String user_id;

    @Override
    public void callGoodOwner(int info_id, String mobile) {
        // 统计点击事件，"traffic_call"为事件Id
        MobclickAgent.onEvent(getActivity(), "traffic_call");

        // Stored for onRequestPermissionsResult, which runs after the system prompt and has only
        // these fields to go on.
        concrete_traffic_id = info_id;
        good_owner_mobile = mobile;

        String token = app.getStringValue("access_token");
        String userID = app.getStringValue("user_id");
        if (StringUtils.isNotEmpty(userID) && StringUtils.isNotEmpty(token)) {
            if (StringUtils.isNotEmpty(mobile)) {
                // Below API 23 permissions are granted at install, so the dialer opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        // 由本页申请，结果才回到本页的 onRequestPermissionsResult
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else {
                        callPhone(mobile);
                    }
                } else {
                    callPhone(mobile);
                }
            } else {
                Toast.makeText(getActivity(), "抱歉，货主的号码我们正在完善", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void getGoodOwnerDetail(String user_id) {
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
            startActivityForResult(intent, 4);
        }
    }

    /**
     * The id of the row whose call action ran last.
     */
    private int concrete_traffic_id;
    /**
     * Re-checks the permission instead of reading grantResults. A denial opens the dialer all the
     * same, as it needs no permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CALL_PHONE request raised in callGoodOwner is handled; other codes only reach
        // the superclass.
        if (requestCode == REQUEST_CODE) {
            if (PermissionChecker.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
                // Dials the number saved in callGoodOwner, not one passed along with the result.
                callPhone(good_owner_mobile);
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + good_owner_mobile)));
            }
        }
    }

    /**
     * 调用拨号界面
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // The dialer starts only while CALL_PHONE is granted; the denial path in
        // onRequestPermissionsResult builds its own dial intent instead of calling here.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            return;
        } else {
            startActivity(intent);

        }
    }
}
