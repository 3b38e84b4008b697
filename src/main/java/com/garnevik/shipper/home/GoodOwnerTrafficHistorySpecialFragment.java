/*
 * Loads the special-line traffic history for one goods owner from the network and shows it in a
 * ListView. The request starts from initView, which runs only the first time the root view is
 * inflated. It reads the owner id from the host activity's intent extras and the access token from
 * the application. Both callbacks of the listener turn the reply into a Message for MyHandler,
 * which builds a new adapter on success or toasts the error on failure. An "invalid_token" error
 * opens LoginActivity with request code 0, and onActivityResult repeats the request once login
 * returns RESULT_OK.
 */
package com.garnevik.shipper.home;

import android.app.Activity;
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
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.SpecialTrafficHistoryListInfoEntity;
import com.ixvivel.networkmodule.entity.response.RpGetSpecialHisListEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.SpecialHisListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodOwnerTrafficHistorySpecialFragment extends Fragment implements AdapterView.OnItemClickListener {

    private AppApplication app;
    private View rootView;
    private ListView lvSpecialTraffic;
    /**
     * Starts empty and is replaced whole on each successful reply, not appended to.
     */
    private List<SpecialTrafficHistoryListInfoEntity> list = new ArrayList<SpecialTrafficHistoryListInfoEntity>();
    private SpecialHisListAdapter adapter;

    private String mUserID = "";
    private String mToken = "";
    private ITrafficBll trafficBll;

    private static final int MSG_GET_SPECIAL_HIS_LIST_OK = 0;
    private static final int MSG_GET_SPECIAL_HIS_LIST_FAIL = 1;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper, and the
     * callbacks post through it so the view updates run there.
     */
    private MyHandler handler = new MyHandler();

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; returning early keeps
            // the adapter and Toast from getting a null context.
            if (getActivity() == null) return;// 页面已离开
            switch (msg.what) {
                case MSG_GET_SPECIAL_HIS_LIST_OK:
                    RpGetSpecialHisListEntity specialHisListEntity = (RpGetSpecialHisListEntity) msg.obj;
                    if (specialHisListEntity != null) {
                        // Each success discards the previous list and adapter; a divider height of
                        // 0 removes the lines between rows.
                        list = specialHisListEntity.getSpecialTrafficHistoryListInfoEntityList();
                        adapter = new SpecialHisListAdapter(getActivity(), list);
                        lvSpecialTraffic.setAdapter(adapter);
                        lvSpecialTraffic.setDividerHeight(0);
                    }
                    break;
                case MSG_GET_SPECIAL_HIS_LIST_FAIL:
                    FailedEntity failedEntity = (FailedEntity) msg.obj;
                    Toast.makeText(getActivity(), failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    // Only this error text triggers login; request code 0 is the case that
                    // onActivityResult handles.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Does no UI work itself: it casts the generic entity to the type its message code promises
     * and hands it to the handler.
     */
    private CallBackListener mGetSpecialHisListCallBackListener = new CallBackListener() {
        @Override
        public <T> void requestSuccess(T entity) {
            RpGetSpecialHisListEntity getSpecialHisListEntity = (RpGetSpecialHisListEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_HIS_LIST_OK;
            msg.obj = getSpecialHisListEntity;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;
            Message msg = new Message();
            msg.what = MSG_GET_SPECIAL_HIS_LIST_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    private void getSpecialHisLit(String user_id, String token) {
        // The business call takes the token first and the user id second, the reverse of this
        // method's parameters.
        trafficBll.getSpecialHisList(token, user_id, mGetSpecialHisListCallBackListener);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field so that a recreated view reuses it, and initView
        // with its request runs only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goodowner_history_special, null);
            initView(rootView);
        }
        // A reused view can still be attached to its previous parent; detaching it first avoids
        // the IllegalStateException Android throws when a child that already has a parent is added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under this name, ended by the matching call in onPause.
        MobclickAgent.onPageStart("货主专线运输历史页面");//统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("货主专线运输历史页面");
    }

    private void initView(View view) {
        lvSpecialTraffic = (ListView) view.findViewById(R.id.lvSpecialTraffic);
        lvSpecialTraffic.setOnItemClickListener(this);

        app = (AppApplication) getActivity().getApplication();
        trafficBll = new TrafficBll(app.requestQueue);

        // The id comes from the host activity's intent under "good_owner_id" and stays an empty
        // string when there are no extras or the key is missing.
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null) {
            mUserID = bd.getString("good_owner_id", "");
        }
        mToken = app.getStringValue("access_token");

        getSpecialHisLit(mUserID, mToken);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Re-reads the stored token so the retry uses whatever login saved, not the
                    // rejected value.
                    mToken = app.getStringValue("access_token");
                    getSpecialHisLit(mUserID, mToken);
                }
                break;
        }
    }
}
