/*
 * Lists the types from the truck_zx_type string array and returns the user's choice to the
 * activity that started it. A tapped row, or the right title button, puts truck_type_id and
 * truck_type_name into the result intent with RESULT_OK and finishes. Type ids start at 1 in array
 * order, and 0 with the label 不限 means no restriction. Page-view analytics start in onResume and
 * end in onPause.
 */
package com.garnevik.shipper.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.adapter.TruckTypeListAdapter;
import com.garnevik.shipper.bean.TruckTypeItem;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TruckZxTypeListActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener,AdapterView.OnItemClickListener {
    private NavigationTitleView navigation_title;

    private ListView lvTruckType;

    private TruckTypeListAdapter adapter;

    private List<TruckTypeItem> truckTypeItems = new ArrayList<TruckTypeItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_type_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // or the analytics page duration is not paired.
        MobclickAgent.onPageStart("装卸方式");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("装卸方式");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
        navigation_title.setRightButtonParams("不限",0,45);
        navigation_title.setTitle("装卸方式");
        navigation_title.showLeftButton(true);
        navigation_title.showRightButton(true);
        navigation_title.registerNavigationTitleListener(this);
        lvTruckType = (ListView)findViewById(R.id.lvTruckType);
        lvTruckType.setOnItemClickListener(this);
    }

    private void initData(){
        String[] truck_type = getResources().getStringArray(R.array.truck_zx_type);
        for (int i = 0;i < truck_type.length;i ++){
            // Ids are the array position plus one, so the first entry is 1 and 0 stays free for
            // the no-restriction choice.
            TruckTypeItem truckTypeItem = new TruckTypeItem(i + 1,truck_type[i]);
            truckTypeItems.add(truckTypeItem);
        }
        adapter = new TruckTypeListAdapter(this,truckTypeItems);
        lvTruckType.setAdapter(adapter);
    }

    @Override
    public void onTitleLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {
        // Returns id 0 with the same keys as a row choice, so the caller reads both results the
        // same way.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("truck_type_id",0);
        bundle.putString("truck_type_name","不限");
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes truckTypeItems directly, which works because the adapter was built
        // over this same list in the same order.
        int truck_type_id = truckTypeItems.get(position).getType_id();
        String truck_type_name = truckTypeItems.get(position).getType_name();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("truck_type_id",truck_type_id);
        bundle.putString("truck_type_name",truck_type_name);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
