/*
 * Fills a grid with one text cell per truck length entry, drawing selected entries with a blue
 * border and blue text and the rest with a plain background and grey text. Each cell keeps its two
 * views in a ViewHolder stored as the view's tag, so a recycled cell skips the layout lookup.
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

import com.ixvivel.networkmodule.entity.TruckLengthInfoEntitiy;
import com.garnevik.shipper.R;

import java.util.List;

/**
 * desc : 车长/车型格子，选中的格子高亮
 */
public class SelectCarLengthGvAdapter extends BaseAdapter {
    private Context context;
    private List<TruckLengthInfoEntitiy> nearbyInfoList;

    public SelectCarLengthGvAdapter(Context context, List<TruckLengthInfoEntitiy> nearbyInfoList) {
        this.context = context;
        this.nearbyInfoList = nearbyInfoList;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; getCount and getView read the new
     * list on the grid's next layout pass.
     */
    public void setNearbyInfoList(List<TruckLengthInfoEntitiy> nearbyInfoList) {
        this.nearbyInfoList = nearbyInfoList;
    }

    @Override
    public int getCount() {
        // The list is read directly, so the constructor and setNearbyInfoList need a non-null list
        // or this throws.
        return nearbyInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return nearbyInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not an id from the entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell inflates gridview_text_item and looks up llBg and tvName. A recycled
        // cell already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_text_item, parent, false);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(nearbyInfoList.get(position).getName());
        // 两个分支都设置，复用的格子不会留下别的格子的选中样式
        if (nearbyInfoList.get(position).isSelected()) {
            // The selected look is a blue stroke drawable with text color 1E88E5; the else branch
            // restores the white drawable with grey 888888.
            holder.llBg.setBackgroundResource(R.drawable.shape_stroke_solid_blue);
            holder.tvName.setTextColor(Color.parseColor("#1E88E5"));
        } else {
            holder.llBg.setBackgroundResource(R.drawable.shape_stroke_solid_fffff);
            holder.tvName.setTextColor(Color.parseColor("#888888"));
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout llBg;
        TextView tvName;
    }
}
