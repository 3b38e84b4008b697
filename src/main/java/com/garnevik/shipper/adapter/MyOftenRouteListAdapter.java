/*
 * Lists common routes in one-text rows, showing each entity's message text, and reuses the row's
 * TextView through a ViewHolder tag. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.OftenRouteEntity;
import com.garnevik.shipper.R;

import java.util.List;

/**
 * desc : 常跑路线列表，每行显示路线描述；长按删除由页面处理
 */
public class MyOftenRouteListAdapter extends BaseAdapter {
    private Context context;
    private List<OftenRouteEntity> oftenRouteEntities;

    public MyOftenRouteListAdapter(Context context, List<OftenRouteEntity> oftenRouteEntities) {
        this.context = context;
        this.oftenRouteEntities = oftenRouteEntities;
    }

    @Override
    public int getCount() {
        // A null list fails here, and an empty one gives no rows.
        return oftenRouteEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return oftenRouteEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text, parent, false);
            holder.textTv = (TextView) convertView.findViewById(R.id.tv_text_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entity's msg field is shown as is, with no formatting.
        holder.textTv.setText(oftenRouteEntities.get(position).getMsg());
        return convertView;
    }

    private class ViewHolder {
        TextView textTv;
    }
}
