package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnevik.shipper.R;

/**
 * desc : 筛选弹窗的列表（日期），每行一个文字
 */
public class CarSourceSelectorListAdapter extends BaseAdapter {
    private Context context;
    private String[] data;

    public CarSourceSelectorListAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_text, parent, false);
            holder.textTv = (TextView) convertView.findViewById(R.id.tv_text_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textTv.setText(data[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView textTv;
    }
}
