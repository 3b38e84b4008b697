/*
 * Shows truck type items as grid cells, highlighting selected ones, and reports a tap on a cell's
 * background to TruckTypeGridviewAdapterListener with that cell's position. The adapter never
 * changes selection itself: each bind reads the item's isSelected flag, so the highlight moves
 * only when the items' flags change and the grid rebinds.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnevik.shipper.R;
import com.garnevik.shipper.bean.TruckTypeItem;

import java.util.List;

/**
 * desc : 车辆类型格子，选中的格子高亮；点击格子把位置交给监听者
 */
public class TruckTypeGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<TruckTypeItem> truckTypeItems;
    /**
     * May be null; taps are then ignored in the click handler.
     */
    private TruckTypeGridviewAdapterListener listener;

    /**
     * position 从0开始，车型代码为 position+1
     */
    public interface TruckTypeGridviewAdapterListener {
        void onClickTruckTypeItem(int position);
    }

    public TruckTypeGridviewAdapter(Context context, List<TruckTypeItem> truckTypeItems, TruckTypeGridviewAdapterListener in_listener) {
        this.context = context;
        this.truckTypeItems = truckTypeItems;
        listener = in_listener;
    }

    @Override
    public int getCount() {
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

    /**
     * position is final so the click listener created below can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cells are inflated once, and reuse takes the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_text_item, parent, false);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(truckTypeItems.get(position).getType_name());
        // Both branches set the background and text color, so a reused cell drops the look of the
        // item it showed before.
        if (truckTypeItems.get(position).isSelected()) {
            holder.llBg.setBackgroundResource(R.drawable.shape_stroke_solid_blue);
            holder.tvName.setTextColor(Color.parseColor("#1E88E5"));
        } else {
            holder.llBg.setBackgroundResource(R.drawable.shape_stroke_solid_fffff);
            holder.tvName.setTextColor(Color.parseColor("#888888"));
        }
        // 每次绑定都换新的监听，复用的格子报告的是当前位置
        holder.llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap a no-op instead of throwing.
                if (listener != null) {
                    listener.onClickTruckTypeItem(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout llBg;
        TextView tvName;
    }
}
