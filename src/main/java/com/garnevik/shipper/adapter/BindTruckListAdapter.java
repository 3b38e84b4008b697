/*
 * Fills one list row per bound truck with its plate, company, plate size, truck type name and a
 * load label with its value. The truck type name and the wording of the load label both come from
 * the truck's numeric type.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.BindTruckInfoEntity;
import com.garnevik.shipper.R;

import java.util.List;

public class BindTruckListAdapter extends  BaseAdapter{
    private Context context;
    private List<BindTruckInfoEntity> bindTruckInfoEntities;

    /**
     * The list is kept by reference, so getCount and getView read whatever it holds at the time.
     */
    public BindTruckListAdapter(Context context, List<BindTruckInfoEntity> bindTruckInfoEntities) {
        this.context = context;
        this.bindTruckInfoEntities = bindTruckInfoEntities;
    }

    @Override
    public int getCount() {
        return bindTruckInfoEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return bindTruckInfoEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again, so no old values stay
        // on it.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.bind_truck_list_item, parent, false);
        }
        TextView tvCarNum = (TextView) convertView.findViewById(R.id.tvLicense);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tvCompanyName);
        TextView tvCarNumType = (TextView) convertView.findViewById(R.id.tvCarNumType);
        TextView tvCarType = (TextView) convertView.findViewById(R.id.tvCarType);
        TextView tvCarTypeName = (TextView) convertView.findViewById(R.id.tvCarTypeName);
        TextView tvCarTypeValue = (TextView) convertView.findViewById(R.id.tvCarTypeValue);

        BindTruckInfoEntity bindTruckInfoEntity = bindTruckInfoEntities.get(position);
        tvCarNum.setText(bindTruckInfoEntity.getCarNum());
        tvCompany.setText(bindTruckInfoEntity.getCompanyName());
        String carNumType_str;
        // Type 0 shows 小型; any other value, including negatives, shows 大型.
        if (bindTruckInfoEntity.getCarNumType()==0) {
            carNumType_str = "小型";
        } else {
             carNumType_str = "大型";
        }
        tvCarNumType.setText(carNumType_str);

        String[] truck_type = context.getResources().getStringArray(R.array.bind_truck_trucktype);
        // The truck type is 1-based: type 1 picks the first array entry. A type of 0, or one
        // larger than the array, throws ArrayIndexOutOfBoundsException.
        String carType_item = truck_type[bindTruckInfoEntity.getCarType() - 1];

        // Default label; type 7 and type 9 each replace it with their own wording.
        String loadName = "车厢长度：";
        if (bindTruckInfoEntity.getCarType() == 7) {
            loadName = "罐体方量：";
        }
        else if (bindTruckInfoEntity.getCarType() == 9) {
            loadName = "吨位：";
        }

        tvCarType.setText(carType_item);
        tvCarTypeName.setText(loadName);
        tvCarTypeValue.setText(bindTruckInfoEntity.getCarTypeValue());

        return convertView;
    }
}
