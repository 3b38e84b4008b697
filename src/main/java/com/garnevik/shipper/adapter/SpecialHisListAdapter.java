/*
 * Shows past trips as reusable rows. Each row has the origin, the destination, a slash-joined
 * summary of the truck and goods, and the entry date cut down to year-month-day. The adapter takes
 * no listener, so its rows have no tap handling of their own.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.SpecialTrafficHistoryListInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpecialHisListAdapter extends BaseAdapter{
    private Context context;
    private List<SpecialTrafficHistoryListInfoEntity> specialTrafficHistoryListInfoEntities;
    /**
     * The list is stored by reference, so changes made by the caller appear after the adapter is
     * notified.
     */
    public SpecialHisListAdapter(Context context,List<SpecialTrafficHistoryListInfoEntity> specialTrafficHistoryListInfoEntities ){
        this.context = context;
        this.specialTrafficHistoryListInfoEntities = specialTrafficHistoryListInfoEntities;
    }

    @Override
    public int getCount() {
        return specialTrafficHistoryListInfoEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return specialTrafficHistoryListInfoEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when there is nothing to recycle. Every text view below
        // is written on each bind, including tvDate in the failure branch, so recycled rows do not
        // keep an earlier row's text.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.special_his_list_item, parent, false);

        }

        TextView tvOriginAddr=(TextView)convertView.findViewById(R.id.tvAddrStart);
        TextView tvDestAddr=(TextView)convertView.findViewById(R.id.tvAddrDest);
        TextView tvInfo=(TextView)convertView.findViewById(R.id.tvInfo);

        TextView tvDate=(TextView)convertView.findViewById(R.id.tvDate);

        String originAddr=specialTrafficHistoryListInfoEntities.get(position).getOriginAddr();
        String destAddr=specialTrafficHistoryListInfoEntities.get(position).getDestAddr();

        String truckLength=specialTrafficHistoryListInfoEntities.get(position).getTruckLength();
        // Length has no separator and becomes empty when missing. Each later part gets a leading
        // "/" only when present, and load also gets "吨". Length "6.8米", type "厢式", load "10" and
        // no goods name give "6.8米/厢式/10吨".
        if(!StringUtils.isNotEmpty(truckLength)) truckLength="";

        String truckLoad=specialTrafficHistoryListInfoEntities.get(position).getTruckLoad();
        if(StringUtils.isNotEmpty(truckLoad)) truckLoad="/"+truckLoad+"吨"; else truckLoad="";

        String truckTypeName=specialTrafficHistoryListInfoEntities.get(position).getTruckTypeName();
        if(StringUtils.isNotEmpty(truckTypeName)) truckTypeName="/"+truckTypeName; else truckTypeName="";

        String goodName=specialTrafficHistoryListInfoEntities.get(position).getGoodName();
        if(StringUtils.isNotEmpty(goodName)) goodName="/"+goodName; else goodName="";


        String date=specialTrafficHistoryListInfoEntities.get(position).getEntryDate();
        // Parts are joined in the order length, type, load, goods, not the order they were read.
        // With no length but a type, the text therefore starts with "/".
        tvInfo.setText(truckLength+truckTypeName+truckLoad+goodName);
        tvOriginAddr.setText(originAddr);
        tvDestAddr.setText(destAddr);
        // Parse and format use the same pattern, so only the leading date part is kept and any
        // trailing time is ignored. A missing or unparsable date clears tvDate.
        DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dt = sdf.parse(date);
            date = sdf.format(dt);
            tvDate.setText(date);
        }catch(Exception pe) {
            tvDate.setText("");
            // The stack trace is logged and the row is still returned with an empty date.
            pe.printStackTrace();
        }
        return convertView;
    }
}
