/*
 * Lists lease items by name in one-text rows and reuses each row's TextView through a ViewHolder.
 * The list reference is held as given, so later changes to it appear after notifyDataSetChanged.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.bean.ConcreteTrafficLeaseItem;

import java.util.List;

/**
 * desc : 租期列表，每行显示租期名称
 */
public class ConcreteTrafficLeaseListAdapter extends BaseAdapter {
    private Context context;
    private List<ConcreteTrafficLeaseItem> concreteTrafficLeaseItems;

    public ConcreteTrafficLeaseListAdapter(Context context, List<ConcreteTrafficLeaseItem> concreteTrafficLeaseItems) {
        this.context = context;
        this.concreteTrafficLeaseItems = concreteTrafficLeaseItems;
    }

    @Override
    public int getCount() {
        // A null list fails here, and an empty one gives no rows.
        return concreteTrafficLeaseItems.size();
    }

    @Override
    public Object getItem(int position) {
        return concreteTrafficLeaseItems.get(position);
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
            // A recycled view already holds its ViewHolder, so only the text below is rebound.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textTv.setText(concreteTrafficLeaseItems.get(position).getLease_name());
        return convertView;
    }

    private class ViewHolder {
        TextView textTv;
    }
}
