/*
 * Shows the signed-in shipper's posted goods in a paged, pull-to-refresh list and lets each entry
 * be deleted or re-posted after a confirmation dialog. Every network call goes through a
 * GoodsSourceBll whose callback posts a Message to MyHandler, so all UI changes happen in
 * handleMessage. List paging shares PAGE, isPullReflesh and concrete_traffic_info_list_loaded: a
 * refresh resets to page 1 and clears the list, while load-more advances PAGE and appends. getData
 * must run before any request, because it creates trafficBll, which every later list, delete and
 * re-send request uses.
 */
package com.garnevik.shipper.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.GoodsSourceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteSourceEntitiy;
import com.ixvivel.networkmodule.entity.request.RqGetGoodsListEntity;
import com.ixvivel.networkmodule.entity.request.RqRefreshSourceEntitiy;
import com.ixvivel.networkmodule.entity.response.RpGetSendGoodsListEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.SendGoodsListAdapter;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShippingFragment extends Fragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener,SendGoodsListAdapter.ConcreteTrafficListAdapterListener,LoadingView.LoadingViewListener,View.OnClickListener{
    private AppApplication app;
    private View rootView;
    private XListView listview;
    private LoadingView loadingv;

    private SendGoodsListAdapter mAdapter;
    /**
     * List scroll position saved before every request and restored after the adapter is swapped,
     * so a new page does not jump the list back to the top.
     */
    private Parcelable state;
    private int special_traffic_id;
    /**
     * While true, the next non-empty page replaces the loaded rows instead of being appended; it
     * is cleared once that page is applied.
     */
    private boolean isPullReflesh=false;
    private boolean isFirstLoad=true;
    /**
     * Current page, starting at 1; ROWS is both the request size and the threshold for detecting
     * the last page.
     */
    private int PAGE = 1;
    private int ROWS = 20;
    private String good_owner_mobile="";
    private String good_owner_id="";
    /**
     * Every row loaded so far across pages; the adapter is built over this same list.
     */
    List<GoodsInfoEntity> concrete_traffic_info_list_loaded = new ArrayList<GoodsInfoEntity>();

    /**
     * Only the codes that MyHandler switches on must stay distinct, since duplicate case constants
     * in one switch do not compile; the SPECIAL and CITYINFO codes are not handled there.
     */
    private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_OK = 0;
    private static final int MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL = 1;
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_OK = 0;
    private static final int MSG_GET_SPECIAL_TRAFFIC_LIST_FAIL = 1;
    private static final int MSG_GET_CITYINFO_BY_NAME_OK = 4;
    private static final int MSG_GET_CITYINFO_BY_NAME_FAIL = 5;

    private static final int MSG_DELETE_OK = 2;
    private static final int MSG_DELETE_FAIL = 3;

    Button btnSend;
    LinearLayout lyNodata;

    TextView tvTips;

    private static final int MSG_REFRESH_OK = 21;
    private static final int MSG_REFRESH_FAIL = 31;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and the network callbacks reach the UI through it.
     */
    private MyHandler handler = new MyHandler();

    private GoodsSourceBll trafficBll;

    private String token;
    private String user_id;
    private final int REQUEST_CODE = 0x1001;

    private int province_id=0;
    private int city_id=0;
    private int zoo_id=0;
    private int lease=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once per fragment instance; later calls
        // reuse it, so data is not re-fetched when the view is recreated.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_home_shipping,null);
            initView(rootView);
            getData();
        }
        // A reused root may still be attached to the old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        app = (AppApplication) this.getActivity().getApplication();
        tvTips=(TextView)view.findViewById(R.id.tv_tips);
        btnSend=(Button)view.findViewById(R.id.btn_send);
        lyNodata=(LinearLayout)view.findViewById(R.id.ly_nodata);

        // setSpan rejects ranges past the end of the text, so the tip string from the layout needs
        // at least 15 characters; characters 4 to 9 get the primary color.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvTips.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.colorPrimary));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.color_929292));
        builder.setSpan(whiteSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(redSpan, 4, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(whiteSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(builder);

        btnSend.setOnClickListener(this);

        listview = (XListView) view.findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0x00000000);
        listview.setXListViewListener(this);

        loadingv=(LoadingView)view.findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                Bundle data = new Bundle();
                // A stored user_id counts as signed in; without one, login is started with request
                // code 4 instead of the send screen.
                if(StringUtils.isNotEmpty(app.getStringValue("user_id"))){
                    Intent intent = new Intent( getActivity(), SendGoodsActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void del(final String id){
        // Nothing is sent until the user confirms; the token is read when the button is pressed
        // rather than when the dialog opens.
        new AlertDialog.Builder(getActivity())
                .setTitle("删除提醒").setMessage("确定要删除该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 重新登录后用新的token
                        deleteOrder(app.getStringValue("access_token"),id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();
    }
    @Override
    public void refresh(final String id){
        new AlertDialog.Builder(getActivity())
                .setTitle("重发提醒").setMessage("确定要重发该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Like del, this reads the current access_token at click time, and the
                        // outcome comes back as MSG_REFRESH_OK or MSG_REFRESH_FAIL.
                        refreshOrder(app.getStringValue("access_token"),id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();
    }
    /**
     * Network callbacks only wrap the outcome in a Message; a failure carries its FailedEntity in
     * obj for the handler to read.
     */
    private CallBackListener mDeleteCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_DELETE_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;

            Message msg = new Message();
            msg.what = MSG_DELETE_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };
    private CallBackListener mRefreshCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg=new Message();
            msg.what=MSG_REFRESH_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity=(FailedEntity)entity;

            Message msg=new Message();
            msg.what=MSG_REFRESH_FAIL;
            msg.obj=failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * The result arrives through mDeleteCallBackListener as MSG_DELETE_OK or
     * MSG_DELETE_FAIL.
     */
    private void deleteOrder(String token,String goods_id){
        RqDeleteSourceEntitiy entitiy=new RqDeleteSourceEntitiy(goods_id);
        trafficBll.delGoodsSource(token,entitiy,mDeleteCallBackListener);
    }

    private void refreshOrder(String token,String goods_id){
        RqRefreshSourceEntitiy entitiy=new RqRefreshSourceEntitiy(goods_id,user_id);
        trafficBll.refreshGoodsSource(token,entitiy,mRefreshCallBackListener);
    }



    private void onRequestData(int page,int rows,int start_province_id,int start_city_id,int consignment_goods_unit,int full_car)
    {
        // Saving here and restoring in fillYYPCListAdapter keeps the user's position when rows are
        // appended.
        state = listview.onSaveInstanceState();
        PAGE = page;
        // Read on each request, so a login made after the view was created counts.
        user_id = this.app.getStringValue("user_id");
        token = this.app.getStringValue("access_token");
        // The filter arguments of this method are not forwarded; only page, rows and
        // special_traffic_id, used as the status filter, reach the request.
        getConcreteTrafficList(page, rows, special_traffic_id);

    }

    private CallBackListener mGetConcreteTrafficListCallBackListener = new CallBackListener()
    {

        @Override
        public <T> void requestSuccess(T entity)
        {
            RpGetSendGoodsListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsListEntitiy)entity;
            Message msg=new Message();
            msg.what=MSG_GET_CONCRETE_TRAFFIC_LIST_OK;
            msg.obj=getConcreteTrafficListEntitiy;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity)
        {
            FailedEntity failedEntity = (FailedEntity)entity;

            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };



    private void getConcreteTrafficList(int page,int rows,int status)
    {

        // Apart from user_id, page, rows and status, every filter is sent as 0 or the fixed text,
        // so the server gets no region or goods-type restriction.
        RqGetGoodsListEntity getConcreteTrafficListEntitiy = new RqGetGoodsListEntity(user_id,page,rows,
                0,0,
                0,0,0,
                0,"不限",
                status,0);
        trafficBll.getGoodsSourceList(getConcreteTrafficListEntitiy,mGetConcreteTrafficListCallBackListener);
    }

    private void onLoad()
    {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
        // getInstance gives the default locale's short date-and-time format, shown as the list's
        // last-refresh label.
        DateFormat df = DateFormat.getInstance();
        String strTime = df.format(now);
        listview.setRefreshTime(strTime);
    }
    private void getDataByPageSizeAndIndex(List<GoodsInfoEntity> in_list) {
        // An empty page means nothing further to load; MyHandler only calls this with a non-empty
        // list, so this branch is a guard.
        if(in_list==null||in_list.size()==0){
            listview.setPullLoadEnable(false);
            return;
        }
            onLoad();
            // For a refresh, the old rows are dropped before the new page 1 is appended, so rows
            // do not appear twice.
            if (isPullReflesh) {
                isPullReflesh = false;
                concrete_traffic_info_list_loaded.clear();
            }

            int isize = in_list.size();
            for (int i = 0;i < isize;i ++) {
                concrete_traffic_info_list_loaded.add(in_list.get(i));
            }

            fillYYPCListAdapter(mAdapter, concrete_traffic_info_list_loaded);
            // A short page is the last one: with ROWS 20, a page of 13 turns load-more off;
            // exactly 20 leaves it on and the next request may come back empty.
            if (in_list.size()< ROWS){
                listview.setPullLoadEnable(false);
            }

    }

    private void fillYYPCListAdapter(SendGoodsListAdapter in_adapter, List<GoodsInfoEntity> in_list) {
        // Tells the current adapter that the shared list changed before it is replaced below.
        if (in_adapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(in_list != null){
            int count = in_list.size();
            Toast textToast;
            if(count == 0){
                textToast = Toast.makeText(this.getActivity(), "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            }else{
                // A new adapter is built over the shared list on every non-empty fill, and the
                // scroll state saved in onRequestData is then reapplied.
                mAdapter = new SendGoodsListAdapter(this.getActivity(), in_list,this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                listview.onRestoreInstanceState(state);
            }
        }
    }

    private void getData()
    {
        // The first result must replace rather than append, matching a pull-to-refresh.
        isPullReflesh = true;
        this.app = (AppApplication) getActivity().getApplication();
        // Every request path uses trafficBll, so getData has to have run before del or refresh can
        // send anything.
        trafficBll = new GoodsSourceBll(AppApplication.requestQueue);
        String city_id_string = this.app.getStringValue("city_id");

        String city_name = this.app.getStringValue("city");
        onRequestData(PAGE,ROWS,province_id,city_id,zoo_id,lease);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }
    @Override
    public void onRefresh()
    {
        // Load-more may have been switched off by a short or empty page; a refresh starts over
        // from page 1 and turns it back on.
        listview.setPullLoadEnable(true);
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE,ROWS,province_id,city_id,zoo_id,lease);
    }

    @Override
    public void onLoadMore()
    {
        // The page number advances before the request; a failure gives it back.
        PAGE ++;
        onRequestData(PAGE,ROWS,province_id,city_id,zoo_id,lease);
    }

    @Override
    public void onReload() {
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Callbacks can arrive after the fragment has left its activity; touching views or
            // starting activities then would fail, so the message is dropped.
            if (getActivity() == null) return;// 页面已离开
            switch (msg.what) {
                case MSG_DELETE_OK:
                    Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                    // After a delete or re-send succeeds, the list is reloaded from page 1 so it
                    // reflects the server.
                    onRefresh();
                    break;
                case MSG_DELETE_FAIL:
                    FailedEntity failedEntity1 = (FailedEntity) msg.obj;
                    // Only the error text invalid_token sends the user to login (request code 3);
                    // any other failure just shows a generic server-error toast.
                    if(failedEntity1.getError().equals("invalid_token")) {
                        Toast.makeText(getActivity(), "删除失败，请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        //跳转到登录界面
                        Intent intent = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivityForResult(intent, 3);
                    }else {
                        Toast.makeText(getActivity(), "服务器异常,请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case MSG_REFRESH_OK:
                    Toast.makeText(getActivity(), "重发成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                    break;
                case MSG_REFRESH_FAIL:
                    FailedEntity failedEntity=(FailedEntity)msg.obj;
                    if(failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(getActivity(), "重发失败，请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        //跳转到登录界面
                        Intent intent = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivityForResult(intent, 3);
                    }else {
                        Toast.makeText(getActivity(), "服务器异常,请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case MSG_GET_CONCRETE_TRAFFIC_LIST_OK:
                    loadingv.hide();
                    RpGetSendGoodsListEntitiy getConcreteTrafficListEntitiy = (RpGetSendGoodsListEntitiy)msg.obj;
                    List<GoodsInfoEntity> concreteTrafficListItemEntities = getConcreteTrafficListEntitiy.getConcreteTrafficInfoEntities();
                    // An empty page either ends load-more or, on page 1, means the user has no
                    // goods at all.
                    int count = concreteTrafficListItemEntities.size();
                    if(count==0){
                        if(mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }
                        listview.setPullLoadEnable(false);
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        // Page 1 coming back empty, for example after deleting the last entry,
                        // must clear stale rows and show the no-data layout.
                        if(PAGE == 1){
                            // 第一页为空（如删掉了最后一条）：清掉旧行，显示无货源提示
                            concrete_traffic_info_list_loaded.clear();
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                            lyNodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        isFirstLoad = false;
                        lyNodata.setVisibility(View.GONE);
                        if(concreteTrafficListItemEntities.size() > 0){
                            getDataByPageSizeAndIndex(concreteTrafficListItemEntities);
                        }else{
                            listview.setPullLoadEnable(false);
                        }

                    }
                    break;
                case MSG_GET_CONCRETE_TRAFFIC_LIST_FAIL: {
                    loadingv.hide();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    // 加载更多失败：退回onLoadMore预先加的页码，下次再请求这一页
                    if (!isPullReflesh && PAGE > 1) {
                        PAGE--;
                    }
                    // Reuses the local declared under MSG_REFRESH_FAIL, whose scope runs to the
                    // end of the switch block; moving this case above that one would not compile.
                    failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    }

}
