/*
 * Lists the lease periods from a string array resource and returns the one the user taps to the
 * activity that started this one. initView binds the title bar and list, and initData then builds
 * one item per array entry and attaches the adapter. A tap puts the item's lease_id and lease_name
 * into the result intent with RESULT_OK and finishes. Leaving with the back button calls no
 * setResult, so the caller gets Android's default RESULT_CANCELED.
 */
package com.garnevik.shipper.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.ConcreteTrafficLeaseListAdapter;
import com.garnevik.shipper.bean.ConcreteTrafficLeaseItem;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LeaseListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener, AdapterView.OnItemClickListener {

    private NavigationTitleView navigation_title;

    private ListView lvLease;
    private List<ConcreteTrafficLeaseItem> concreteTrafficLeaseItems = new ArrayList<ConcreteTrafficLeaseItem>();
    private ConcreteTrafficLeaseListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_list);

        // The order matters because initData sets the adapter on lvLease, which initView binds.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking and session tracking are both started here and ended in onPause.
        MobclickAgent.onPageStart("租期列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("租期列表页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.setTitle("租期");
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        lvLease = (ListView) findViewById(R.id.lvLease);
        lvLease.setOnItemClickListener(this);
    }

    private void initData() {
        String[] leases = getResources().getStringArray(R.array.concrete_traffic_lease);
        ConcreteTrafficLeaseItem concreteTrafficLeaseItem;
        for (int i = 0; i < leases.length; i++) {
            // The id is the entry's index in the resource array. For example, the third entry gets
            // 2, so reordering the array changes which id each name carries.
            concreteTrafficLeaseItem = new ConcreteTrafficLeaseItem(i, leases[i]);
            concreteTrafficLeaseItems.add(concreteTrafficLeaseItem);
        }

        adapter = new ConcreteTrafficLeaseListAdapter(this, concreteTrafficLeaseItems);
        lvLease.setAdapter(adapter);
    }


    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from, so it maps directly to
        // the tapped item.
        int lease_id = concreteTrafficLeaseItems.get(position).getLease_id();
        String lease_name = concreteTrafficLeaseItems.get(position).getLease_name();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("lease_id", lease_id);
        bundle.putString("lease_name", lease_name);
        intent.putExtras(bundle);
        // The caller reads both extras in its onActivityResult; finishing right away returns it
        // there.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
