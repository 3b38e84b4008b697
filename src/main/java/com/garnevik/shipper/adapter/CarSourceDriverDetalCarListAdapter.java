/*
 * Fills one row per vehicle in a driver's detail screen with its plate, its age in whole years,
 * and its load value joined by a slash to its type text. The age comes from the check-in date
 * through StringVerifyUtils.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.CarSourceCarInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.StringVerifyUtils;

import java.util.List;

public class CarSourceDriverDetalCarListAdapter extends BaseAdapter {
    DisplayImageOptions options;

    private Context context;
    private SpecialTrafficListAdapterListener listener = null;
    private List<CarSourceCarInfoEntity> specialTrafficListItemEntities;

    /**
     * The list is kept by reference, so rows reflect its contents at the time each one is drawn.
     */
    public CarSourceDriverDetalCarListAdapter(Context context, List<CarSourceCarInfoEntity> specialTrafficListItemEntities) {
        this.context = context;
        this.specialTrafficListItemEntities = specialTrafficListItemEntities;

        initDispayImage();
    }


    void initDispayImage() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err)
                .showImageForEmptyUri(R.drawable.download_err)
                .showImageOnFail(R.drawable.download_err)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();
    }

    @Override
    public int getCount() {
        return specialTrafficListItemEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return specialTrafficListItemEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; every text field is set again
        // below either way.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.carsouce_driverdetail_car_list_item, parent, false);
        }

        TextView tvCarnum = (TextView) convertView.findViewById(R.id.tv_carnum);
        TextView tvCarinfo = (TextView) convertView.findViewById(R.id.tv_carinfo);
        TextView tvCarage = (TextView) convertView.findViewById(R.id.tv_carage);

        // StringVerifyUtils gives the number of whole years from the check-in date to now.
        int year = StringVerifyUtils.getLastToNowYear(specialTrafficListItemEntities.get(position).getCheckin_date());

        String dyear;

        // A result of 0 shows "<1年"; any other value shows the number, e.g. 3 becomes "3年车龄".
        if(year==0){
            dyear = "<1年";
        }else{
            dyear = year+"年";
        }

        tvCarnum.setText(specialTrafficListItemEntities.get(position).getCar_num());
        tvCarage.setText(dyear+"车龄");
        // Shows the load value, a slash, then the text StringVerifyUtils gives for the type code;
        // a null value shows as the text "null".
        tvCarinfo.setText(specialTrafficListItemEntities.get(position).getCar_type_value() + "/" + StringVerifyUtils.getCarTypeByValue(specialTrafficListItemEntities.get(position).getCar_type()));


        return convertView;
    }

    public interface SpecialTrafficListAdapterListener {
        public void getGoodOwnerDetail(String infoId);

        public void callGoodOwner(int id, String mobile);
    }
}
