/*
 * Fills one list row per truck model with its logo, name, tags and lowest price, plus a button for
 * asking the price. Pressing the button passes that row's id, logo, name and price to the listener
 * supplied by the caller.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.BrandCarListInfo;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;
import com.garnevik.shipper.imagecache.SimpleImageLoader;

import java.util.List;

public class BrandTruckListAdapter extends  BaseAdapter {
    private Context context;
    private BrandTruckListAdapterListener listener = null;
    private List<BrandCarListInfo> brandCarInfos;

    /**
     * The listener may be null; the advice button then does nothing when pressed.
     */
    public BrandTruckListAdapter(Context context, List<BrandCarListInfo> brandCarItems, BrandTruckListAdapterListener in_listener) {
        this.context = context;
        this.brandCarInfos = brandCarItems;
        this.listener = in_listener;
    }

    @Override
    public int getCount() {
        return brandCarInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return brandCarInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.brand_truck_list_item, parent, false);
        }
        ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvTags = (TextView) convertView.findViewById(R.id.tvTags);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tvMinPrice);
        Button btnAdvice = (Button) convertView.findViewById(R.id.btnAdvicePrice);

        // The logo is loaded into the row's ImageView through the app's SimpleImageLoader.
        SimpleImageLoader.display(imgLogo, brandCarInfos.get(position).getLogo());
        tvName.setText(brandCarInfos.get(position).getName());
        tvTags.setText(brandCarInfos.get(position).getTags());
        // The price is shown only when non-empty, with 万元 appended, e.g. "12.5" shows "12.5万元";
        // otherwise it is cleared, so a recycled row does not keep another model's price.
        if (StringUtils.isNotEmpty(brandCarInfos.get(position).getLow_price()))
            tvPrice.setText(brandCarInfos.get(position).getLow_price() + "万元");
        else
            tvPrice.setText("");

        // These values are captured as finals for the click handler. The handler is set again on
        // each getView call, so a recycled button always reports the row it now shows.
        final int truckinfoID = brandCarInfos.get(position).getId();
        final String logo=brandCarInfos.get(position).getLogo();
        final String truckName=brandCarInfos.get(position).getName();
        final String price=brandCarInfos.get(position).getLow_price();
        btnAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check is what lets the adapter be built without a listener.
                if (BrandTruckListAdapter.this.listener != null) {
                    BrandTruckListAdapter.this.listener.doAskMinPrice(truckinfoID,logo,truckName,price);
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the screen hosting the list. The price passed here is the raw low_price,
     * which may be empty and has no 万元 suffix.
     */
    public interface BrandTruckListAdapterListener {
        public void doAskMinPrice(int truckinfoID,String logo,String turckName,String truckPrice);
    }

}
