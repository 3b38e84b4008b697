/*
 * Shows each TruckTypeItem as one text row with its type name; the id and selected flag are not
 * displayed. The adapter keeps the caller's list by reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.bean.TruckTypeItem;

import java.util.List;

/**
 * desc : 装卸方式列表，每行显示名称
 */
public class TruckTypeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never replaced after construction; a null list makes getCount throw.
     */
    private List<TruckTypeItem> truckTypeItems;

    public TruckTypeListAdapter(Context context, List<TruckTypeItem> truckTypeItems) {
        this.context = context;
        this.truckTypeItems = truckTypeItems;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size on each layout pass.
        return truckTypeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return truckTypeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates item_lv_text; a recycled row reuses the TextView held in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text, parent, false);
            holder.textTv = (TextView) convertView.findViewById(R.id.tv_text_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind sets the text, so a reused row never keeps the previous item's name.
        holder.textTv.setText(truckTypeItems.get(position).getType_name());
        return convertView;
    }

    private class ViewHolder {
        TextView textTv;
    }
}
