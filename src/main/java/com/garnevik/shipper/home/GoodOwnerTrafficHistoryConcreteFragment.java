/*
 * Lists one cargo owner's concrete-transport postings and opens ConcreteGoodsDetailActivity for a
 * tapped row. The owner id comes from the hosting activity's intent extras under good_owner_id,
 * and the list request is sent once, when the view is first inflated. The network callbacks post
 * messages to MyHandler, which replaces the list and adapter on success. On an invalid_token
 * failure it opens LoginActivity with request code 0, and a RESULT_OK return re-reads the token
 * and requests the list again.
 */
package com.garnevik.shipper.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.TrafficBll;
import com.ixvivel.networkmodule.bll.interfaces.ITrafficBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.ConcreteTrafficListInfoEntity;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.response.RpGetConcreteTrafficHisListEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ConcreteHisListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主的混凝土运输历史，发布
 */
public class GoodOwnerTrafficHistoryConcreteFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lvConcreteHis;// 显示运输发布信息
    /**
     * Empty until the first successful response, which replaces the list object rather than
     * appending to it; onItemClick indexes this same object.
     */
    private List<ConcreteTrafficListInfoEntity> list = new ArrayList<ConcreteTrafficListInfoEntity>();
    private ConcreteHisListAdapter adapter;

    private AppApplication app;

    private ITrafficBll trafficBll;
    /**
     * Empty-string defaults mean that missing extras still send a request, with an empty owner id.
     */
    private String mUserID = "";
    private String mToken = "";
    private MyHandler handler = new MyHandler();
    private final static int MSG_GET_CONCRETE_HIS_LIST_OK = 0;//获取混凝土货物列表成功
    private final static int MSG_GET_CONCRETE_HIS_LIST_FAIL = 1;//获取混凝土货物列表失败

    private View rootView;

    private CallBackListener mGetConcreteHisListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetConcreteTrafficHisListEntity getConcreteTrafficHisListEntity = (RpGetConcreteTrafficHisListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_HIS_LIST_OK;
            msg.obj = getConcreteTrafficHisListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_CONCRETE_HIS_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    /**
     * 获取混凝土运输发布历史列表
     *
     * @param user_id
     * @param token
     */
    private void getConcreteHisLit(String user_id, String token) {
        trafficBll.getConcreteHisList(token, user_id, mGetConcreteHisListCallBackListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView, and with it the list request, runs only on the
        // first call even if the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goodowner_history_concrete, null);
            initView(rootView);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("货主混凝土运输历史页面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("货主混凝土运输历史页面"); //统计页面
    }

    private void initView(View view) {
        lvConcreteHis = (ListView) view.findViewById(R.id.lvConcreteTraffic);
        lvConcreteHis.setOnItemClickListener(this);
        // getActivity is non-null here because initView is only reached from onCreateView.
        app = (AppApplication) getActivity().getApplication();
        trafficBll = new TrafficBll(app.requestQueue);
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null) {
            // A missing key falls back to "" rather than null.
            mUserID = bd.getString("good_owner_id", "");
        }
        mToken = app.getStringValue("access_token");
        getConcreteHisLit(mUserID, mToken);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //判断点击哪一个item
        int concrete_traffic_id = list.get(position).getId();
        Bundle bd = new Bundle();
        Intent intent = new Intent(getActivity(),ConcreteGoodsDetailActivity.class);
        bd.putInt("concrete_traffic_id", concrete_traffic_id);
        intent.putExtras(bd);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
        // ConcreteGoodsDetailActivity in the task before the new listing is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // RESULT_OK is a static constant, so reading it through getActivity does not
                // depend on the instance.
                if (resultCode == getActivity().RESULT_OK) {
                    mToken = app.getStringValue("access_token");
                    getConcreteHisLit(mUserID, mToken);
                }
                break;
            default:
                break;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since the
            // toast and adapter both need a Context.
            if (getActivity() == null) return;// 页面已离开
            switch (msg.what) {
                case MSG_GET_CONCRETE_HIS_LIST_OK://获取混凝土运输历史列表成功
                    RpGetConcreteTrafficHisListEntity concreteTrafficHisListEntity = (RpGetConcreteTrafficHisListEntity) msg.obj;
                    // A null response is ignored, and any list already shown stays in place.
                    if (null != concreteTrafficHisListEntity) {
                        list = concreteTrafficHisListEntity.getConcreteTrafficListInfoEntities();
                        adapter = new ConcreteHisListAdapter(getActivity(), list);
                        lvConcreteHis.setAdapter(adapter);
                        lvConcreteHis.setDividerHeight(0);
                    }
                    break;
                case MSG_GET_CONCRETE_HIS_LIST_FAIL://获取混凝土运输历史列表失败
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Only an exact invalid_token error leads to login; that result returns in
                    // onActivityResult under case 0.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }
}
