/*
 * Backs a grid of filter choices. Each cell shows its item's title and is painted blue with white
 * text when the item is flagged selected, or on the alternate background with grey text otherwise.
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
import com.garnevik.shipper.bean.FilterGridviewItem;

import java.util.List;

/**
 * GridView适配器
 *
 */
public class GridviewTextAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, read directly; selection state lives in its items, not in the adapter.
     */
    private List<FilterGridviewItem> mainChannelItems;

    public GridviewTextAdapter(Context context, List<FilterGridviewItem> items) {
        super();
        this.context = context;
        this.mainChannelItems = items;
    }

    @Override
    public int getCount() {
        return mainChannelItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mainChannelItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_text_item, parent, false);
        }
        LinearLayout llBg = (LinearLayout) convertView.findViewById(R.id.llBg);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.tvName);


        txtTitle.setText(mainChannelItems.get(position).getTitle());

        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // look of the item it showed before. A changed selected flag appears only once getView
        // runs again for that cell.
        if (mainChannelItems.get(position).isSelected()) {
            llBg.setBackgroundResource(R.drawable.shape_stroke_solid_blue);
            txtTitle.setTextColor(Color.parseColor("#ffffff"));

        } else {
            llBg.setBackgroundResource(R.drawable.shape_stroke_solid_fffff);
            txtTitle.setTextColor(Color.parseColor("#888888"));
        }

        return convertView;
    }
}
