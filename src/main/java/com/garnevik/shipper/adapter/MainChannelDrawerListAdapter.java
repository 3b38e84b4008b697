/*
 * Fills a grid of cells, each with an icon and a title taken from a DrawerTextItem, and reuses
 * each cell's two views through a ViewHolder.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.bean.DrawerTextItem;

import java.util.List;

/**
 * desc : 服务页频道格子：图标和标题，点击由页面处理
 */
public class MainChannelDrawerListAdapter extends BaseAdapter {
    private Context context;
    private List<DrawerTextItem> drawerTextItems;

    public MainChannelDrawerListAdapter(Context context, List<DrawerTextItem> drawerTextItems) {
        this.context = context;
        this.drawerTextItems = drawerTextItems;
    }

    @Override
    public int getCount() {
        // An empty list gives an empty grid. A null one fails here.
        return drawerTextItems.size();
    }

    @Override
    public Object getItem(int position) {
        return drawerTextItems.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_item_view, parent, false);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.tabIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tabText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getIcon must return a drawable resource id, because it goes straight to
        // setImageResource.
        holder.ivIcon.setImageResource(drawerTextItems.get(position).getIcon());
        holder.tvTitle.setText(drawerTextItems.get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
