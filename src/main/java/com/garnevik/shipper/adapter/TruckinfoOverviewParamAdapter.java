/*
 * Shows a list of TruckinfoParamTopEntitiy items as name/value rows, one row per list entry. The
 * field keeps the list that is passed in, so getCount follows that list's current size and the
 * rows follow its contents each time the list is redrawn.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.TruckinfoParamTopEntitiy;
import com.garnevik.shipper.R;

import java.util.List;

/**
 * BaseAdapter配置适配器
 *
 */
public class TruckinfoOverviewParamAdapter extends BaseAdapter {
    private Context context;
    private List<TruckinfoParamTopEntitiy> truckinfoParamTopEntitiys;

    public TruckinfoOverviewParamAdapter(Context context, List<TruckinfoParamTopEntitiy> navDrawerItems) {
        this.context = context;
        this.truckinfoParamTopEntitiys = navDrawerItems;
    }

    @Override
    public int getCount() {
        return truckinfoParamTopEntitiys.size();
    }

    @Override
    public Object getItem(int i) {
        return truckinfoParamTopEntitiys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is supplied; the two TextViews are looked up
        // again on every call because no holder is kept in the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.truckinfo_overview_param_item, parent, false);
        }

        TextView tvParamName = (TextView)convertView.findViewById(R.id.tvParamName);
        TextView tvParamValue = (TextView)convertView.findViewById(R.id.tvParamValue);
        // Both texts are overwritten on each call, so a recycled row never keeps the previous
        // entry's name or value.
        tvParamName.setText(truckinfoParamTopEntitiys.get(position).getParamName());
        tvParamValue.setText(truckinfoParamTopEntitiys.get(position).getParamValue());

        return convertView;

    }

}
