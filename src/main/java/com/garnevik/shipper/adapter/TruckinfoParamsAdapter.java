/*
 * Lays out two parallel lists of TruckinfoParamEntitiy as rows, each with a name plus a left and a
 * right value. The row count and getItem use the left list whenever it has entries and fall back
 * to the right list otherwise, so an empty left list turns this into a right-only table. getView
 * fills the left value and then the right value from the same position in each non-empty list.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.TruckinfoParamEntitiy;
import com.garnevik.shipper.R;

import java.util.List;

/**
 * BaseAdapter配置适配器
 *
 */
public class TruckinfoParamsAdapter extends BaseAdapter {
    private Context context;
    private List<TruckinfoParamEntitiy> truckinfoParamEntitiysLeft;
    private List<TruckinfoParamEntitiy> truckinfoParamEntitiysRight;

    public TruckinfoParamsAdapter(Context context, List<TruckinfoParamEntitiy> left, List<TruckinfoParamEntitiy> right) {
        this.context = context;
        this.truckinfoParamEntitiysLeft = left;
        this.truckinfoParamEntitiysRight = right;
    }

    @Override
    public int getCount() {
        // Example: a left list of 5 entries and a right list of 3 give 5 rows, an empty left list
        // and a right list of 3 give 3 rows, and two empty lists give 0.
        return truckinfoParamEntitiysLeft.size() > 0 ? truckinfoParamEntitiysLeft.size() : (
                truckinfoParamEntitiysRight.size() > 0 ? truckinfoParamEntitiysRight.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return truckinfoParamEntitiysLeft.size() > 0 ? truckinfoParamEntitiysLeft.get(i) : (
                truckinfoParamEntitiysRight.size() > 0 ? truckinfoParamEntitiysRight.get(i) : null);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.truckinfo_params_item, parent, false);
        }

        TextView tvParamName = (TextView)convertView.findViewById(R.id.tvParamName);
        TextView tvParamValueL = (TextView)convertView.findViewById(R.id.tvParamValueL);
        TextView tvParamValueR = (TextView)convertView.findViewById(R.id.tvParamValueR);
        if (truckinfoParamEntitiysLeft.size() > 0) {
            tvParamName.setText(truckinfoParamEntitiysLeft.get(position).getParam_name());
            tvParamValueL.setText(truckinfoParamEntitiysLeft.get(position).getParam_value());
        }
        // When both lists have entries, the name from the right list replaces the one from the
        // left. The right list is then read at every position the left list produces, so it needs
        // at least as many entries.
        if (truckinfoParamEntitiysRight.size() > 0) {
            tvParamName.setText(truckinfoParamEntitiysRight.get(position).getParam_name());
            tvParamValueR.setText(truckinfoParamEntitiysRight.get(position).getParam_value());
        }

        return convertView;

    }

}
