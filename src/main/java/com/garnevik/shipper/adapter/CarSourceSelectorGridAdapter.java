/*
 * Shows an array of strings, one per cell, by inflating a row layout and placing each string in
 * one TextView inside it. The public constructor uses the grid cell layout, and subclasses pass
 * their own layout and text view id through the protected constructor. Inflated views carry a
 * ViewHolder tag, so the id lookup happens once per view rather than on every bind.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnevik.shipper.R;

/**
 * desc : 筛选弹窗的格子（省/市/区、车长、车型），每格一个文字
 */
public class CarSourceSelectorGridAdapter extends BaseAdapter {
    private Context context;
    private String[] data;
    private int layout;
    private int textId;

    public CarSourceSelectorGridAdapter(Context context, String[] data) {
        this(context, data, R.layout.gridview_text_item, R.id.tvName);
    }

    /** 行布局layout中textId的文字显示每项 */
    protected CarSourceSelectorGridAdapter(Context context, String[] data, int layout, int textId) {
        this.context = context;
        this.data = data;
        this.layout = layout;
        this.textId = textId;
    }

    @Override
    public int getCount() {
        // data must not be null. An empty array gives an empty grid.
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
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
            // parent is passed with attachToRoot false so the layout keeps its own size parameters
            // without being added twice.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder.tvName = (TextView) convertView.findViewById(textId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(data[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
    }
}
