/*
 * Fills one row per route of a driver, showing the start and end places as given.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.CarSourceLineEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;

import java.util.List;

public class CarSourceDriverDetalLineListAdapter extends BaseAdapter {
    DisplayImageOptions options;

    private Context context;
    private SpecialTrafficListAdapterListener listener = null;
    private List<CarSourceLineEntity> specialTrafficListItemEntities;

    /**
     * The list is kept by reference, so each row shows the list's contents at the time it is
     * drawn.
     */
    public CarSourceDriverDetalLineListAdapter(Context context, List<CarSourceLineEntity> specialTrafficListItemEntities) {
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
        // A view is inflated only when none is recycled; both text fields are overwritten below,
        // so reused rows carry nothing over.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.carsouce_driverdetail_line_list_item, parent, false);
        }

        TextView tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
        TextView tvDescAddr = (TextView) convertView.findViewById(R.id.tvAddrDest);

        // The "" + concatenation turns a null start into the text "null", while a null end is
        // passed to setText as it is.
        tvOriginAddr.setText(""+specialTrafficListItemEntities.get(position).getStart());
        tvDescAddr.setText(specialTrafficListItemEntities.get(position).getEnd());
        return convertView;
    }

    public interface SpecialTrafficListAdapterListener {
        public void getGoodOwnerDetail(String infoId);

        public void callGoodOwner(int id, String mobile);
    }
}
