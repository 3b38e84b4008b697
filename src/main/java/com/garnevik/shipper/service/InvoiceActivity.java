/*
 * Shows the signed-in user's invoice headers in a pull-to-refresh list, loaded from a network
 * service. From the list the user can open an entry, add a new one or cancel (delete) one.
 * onCreate builds the views, then getData sets up the service and credentials and requests page 1.
 * Both network callbacks only post Messages to MyHandler, which updates the list, the loading view
 * and the title spinner. A successful delete, a pull-down and a return to this screen all call
 * onRefresh, which reloads from page 1 and replaces invoice_list_loaded rather than appending to
 * it.
 */
package com.garnevik.shipper.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.ServiceBll;
import com.ixvivel.networkmodule.bll.interfaces.IServiceBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.ServiceInvoiceEntity;
import com.ixvivel.networkmodule.entity.request.RqDeleteServicetAaxProxyEntity;
import com.ixvivel.networkmodule.entity.request.RqGetServiceTaxProxyListEntity;
import com.ixvivel.networkmodule.entity.response.RpGetServiceInvoiceListEntitiy;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ServiceInvoiceListAdapter;
import com.garnevik.shipper.base.BaseActivity;
import com.garnevik.shipper.view.LoadingView;
import com.garnevik.shipper.view.NavigationTitleView;
import com.garnevik.shipper.view.xlistview.XListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the title bar, the pull-to-refresh list, row taps, the loading
 * view's reload and the adapter's cancel action.
 */
public class InvoiceActivity extends BaseActivity implements NavigationTitleView.NavigationTitleViewListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener, LoadingView.LoadingViewListener,
        ServiceInvoiceListAdapter.ServiceInvoiceListAdapterListener {
    /**
     * Message codes sent from the network callbacks to MyHandler; they only need to differ from
     * each other within its switch.
     */
    private final static int MSG_GET_INVOICE_LIST_OK = 0;
    private final static int MSG_GET_INVOICE_LIST_FAIL = 1; // 获得发票抬头列表失败

    private final static int MSG_DEL_INVOICE_OK = 6;
    private final static int MSG_DEL_INVOICE_FAIL = 7;

    private NavigationTitleView navigation_title = null;

    private XListView listview;
    private LoadingView loadingv;
    private ServiceInvoiceListAdapter mAdapter;
    // 是否是下拉刷新,默认不是；false:上拉加载
    private boolean isPullReflesh = false;
    /**
     * Cleared once the first non-empty reply arrives.
     */
    private boolean isFirstLoad = true;
    // 传递页面号和每页数据条目
    private int PAGE = 1;
    /**
     * Page size; a reply shorter than this turns pull-to-load off, e.g. 12 entries with ROWS 20
     * means there is no further page.
     */
    private int ROWS = 20;
    /**
     * Entries from every loaded page, in order. The adapter is built over this list, and
     * onItemClick indexes into it.
     */
    List<ServiceInvoiceEntity> invoice_list_loaded = new ArrayList<ServiceInvoiceEntity>();
    private AppApplication app;
    private IServiceBll serviceBll;
    private String userID, token;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private MyHandler handler = new MyHandler();
    /**
     * Scroll position saved before each request and restored after the new adapter is set, so
     * reloading does not jump to the top.
     */
    private Parcelable state;
    Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.service_invoice);
        initView();
        getData();
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("发票抬头");
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        listview = (XListView) findViewById(R.id.listview);
        // Only pull-to-refresh is active at first; pull-to-load stays off.
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(this);
        listview.setScrollbarFadingEnabled(true);
        listview.setCacheColorHint(0);
        listview.setXListViewListener(this);
        loadingv = (LoadingView) findViewById(R.id.main_loading_status);
        loadingv.registerReloadListener(this);


        // The add screen is opened without a result; coming back triggers onRestart, which
        // refreshes the list.
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InvoiceAddActivity.class);

                startActivity(intent);
            }
        });
    }

    // 数据加载页面数据
    private void getData() {
        // Stays visible until the first reply hides it or switches it to the no-data state.
        loadingv.show();
        // app and serviceBll are first set here. cancel and onItemClick rely on them, so getData
        // must run before any list interaction.
        app = (AppApplication) getApplication();
        serviceBll = new ServiceBll(AppApplication.requestQueue);
        userID = app.getStringValue("user_id");
        token = app.getStringValue("access_token");
        onRequestData(PAGE);
    }

    @Override
    protected void onRestart() {
        // Coming back from the add, detail or login screens reloads from page 1 as a refresh, so
        // the loaded list is replaced rather than appended to. The token is read again first, since
        // a login started by this screen stores a new one.
        token = app.getStringValue("access_token");
        // Runs before super.onRestart, so the reload starts with the freshly read token.
        onRefresh();
        super.onRestart();
    }

    @Override
    public void onReload() {

    }

    // ////////////////////////////////////////////////////////////////////////
    //     返回数据
    class MyHandler extends Handler {
        /**
         * Dispatches on msg.what; msg.obj carries the reply or FailedEntity put there by the
         * callbacks.
         */
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_GET_INVOICE_LIST_OK: {
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    RpGetServiceInvoiceListEntitiy getInvoiceList = (RpGetServiceInvoiceListEntitiy) msg.obj;
                    List<ServiceInvoiceEntity> invoiceEntities = getInvoiceList.getFollowInfoEntitiesList();
                    int count = invoiceEntities.size();
                    // An empty reply (the list has no pages) stops the refresh header, empties the
                    // list and shows the no-data state in the loading view.
                    if (0 == count) {
                        onLoad();
                        invoice_list_loaded.clear();
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        listview.setPullLoadEnable(false);
                        loadingv.showNoDataInfo();
                        loadingv.show();
                    } else {
                        // A non-empty reply is appended, or replaces the list on a refresh,
                        // through getDataByPageSizeAndIndex.
                        isFirstLoad = false;
                        if (invoiceEntities.size() > 0) {
                            getDataByPageSizeAndIndex(invoiceEntities);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    }
                }
                break;
                case MSG_GET_INVOICE_LIST_FAIL: {
                    loadingv.hide();
                    navigation_title.showProgress(false);
                    onLoad();
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    // An expired token opens the login screen with request code 0, and the break
                    // leaves the switch. On return, onRestart re-reads the token and reloads.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(InvoiceActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(InvoiceActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                        break;
                    } else {
                        Toast.makeText(InvoiceActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case MSG_DEL_INVOICE_OK:
                    // Reloading from page 1 as a refresh replaces the list, so the cancelled entry
                    // disappears.
                    Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                    break;
                case MSG_DEL_INVOICE_FAIL:
                    // The raw error text is shown first, then an invalid_token error also sends
                    // the user to log in.
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(InvoiceActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(InvoiceActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Delete callback; the success entity is ignored and only the outcome is posted to the
     * handler.
     */
    private CallBackListener delInvoiceCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_DEL_INVOICE_OK;
            handler.sendMessage(msg);
        }


        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_DEL_INVOICE_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };


    /**
     * The request is built from the invoice id alone; the token goes in as a separate argument.
     */
    private void delInvoice(String token, String userID, String invoiceId) {
        RqDeleteServicetAaxProxyEntity entity = new RqDeleteServicetAaxProxyEntity(invoiceId);
        serviceBll.delInvoice(token, entity, delInvoiceCallBackListener);
    }

    @Override
    public void cancel(String uid) {
        // Called by the adapter with the id of the row whose cancel action was used.
        delInvoice(token, userID, uid);
    }

    private CallBackListener mGetInvoiceListCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            // The reply is handed to the handler rather than used here, so view updates happen on
            // the main thread.
            RpGetServiceInvoiceListEntitiy getInvoiceList = (RpGetServiceInvoiceListEntitiy) entity;
            Message msg = new Message();
            msg.what = MSG_GET_INVOICE_LIST_OK;
            msg.obj = getInvoiceList;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_INVOICE_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 获得发票抬头列表
     */
    private void getInvoiceList(String token, String user_id, int page, int rows) {
        // Turned off again by the handler on both success and failure.
        navigation_title.showProgress(true);
        // The request entity holds only the userID field; the token is passed alongside it.
        RqGetServiceTaxProxyListEntity entity = new RqGetServiceTaxProxyListEntity(userID);
        serviceBll.getInvoiceList(token, entity, mGetInvoiceListCallBackListener);
    }

    // ////////////////////////////////////////////////////////////////////////
    //     逻辑处理
    private void onRequestData(int in_page_index) {

        // Captured before each request, so fillYYPCListAdapter can put the list back where it was.
        state = listview.onSaveInstanceState();
        // Records the requested page; onLoadMore adds one to it and onRefresh resets it to 1.
        PAGE = in_page_index;

        getInvoiceList(token, userID, PAGE, ROWS);
    }

    private void getDataByPageSizeAndIndex(List<ServiceInvoiceEntity> in_list) {
        if (in_list != null && in_list.size() != 0) {
            onLoad();
            // A refresh clears the accumulated entries only once a non-empty reply arrives, and
            // resets the flag so that later loads append. An empty reply never gets here; the
            // handler empties the list for it.
            if (isPullReflesh) {
                isPullReflesh = false;
                invoice_list_loaded.clear();
            }
            int isize = in_list.size();

            // Appends in reply order, so page 2 follows page 1.
            for (int i = 0; i < isize; i++) {
                invoice_list_loaded.add(in_list.get(i));
            }


            // Rebuilds the adapter over the whole accumulated list.
            fillYYPCListAdapter(mAdapter, invoice_list_loaded);
            // A full page of exactly ROWS leaves the pull-to-load setting unchanged.
            if (in_list.size() < ROWS) {
                listview.setPullLoadEnable(false);
            }
        } else {
            listview.setPullLoadEnable(false);
        }
    }


    private void fillYYPCListAdapter(ServiceInvoiceListAdapter in_adapter, List<ServiceInvoiceEntity> in_list) {
        // Notifies the old adapter, if there is one, before it is replaced below.
        if (null != in_adapter) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != in_list) {
            int count = in_list.size();
            // Only reachable with an empty list, which the handler already deals with before this
            // is called.
            if (0 == count) {
                Toast textToast = Toast.makeText(this, "没有数据", Toast.LENGTH_LONG);
                textToast.show();
            } else {
                // A new adapter is made on each fill over invoice_list_loaded, with this activity
                // as its cancel listener. The saved scroll state is then restored.
                mAdapter = new ServiceInvoiceListAdapter(this, in_list, this);
                listview.setAdapter(mAdapter);
                listview.setDividerHeight(0);
                listview.onRestoreInstanceState(state);
            }
        }
    }

    /**
     * Stops both the header and footer animations and stamps the refresh time, using the default
     * locale's short date-and-time format.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        Date now = new Date();
        DateFormat df = DateFormat.getInstance();
        String strTime = df.format(now);
        listview.setRefreshTime(strTime);
    }


    @Override
    public void onTitleLeftButtonClick() {
        // The back button in the title bar acts like the system back key.
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onRefresh() {
        // The flag makes the next non-empty reply replace the list instead of appending to it.
        isPullReflesh = true;
        PAGE = 1;
        onRequestData(PAGE);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; its entries are appended to those already loaded.
        PAGE = PAGE + 1;
        onRequestData(PAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the stored user id rather than the cached field. Without it, the login screen
        // opens with request code 4.
        if (StringUtils.isNotEmpty(app.getStringValue("user_id"))) {
            Intent intent = new Intent(getApplicationContext(), InvoiceDetailActivity.class);
            // Subtracts one because the list's refresh header takes position 0; tapping the first
            // entry gives position 1, which maps to index 0.
            intent.putExtra("bean", invoice_list_loaded.get(position - 1));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }
}
