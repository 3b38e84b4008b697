/*
 * Fills one row per available truck with the driver's avatar, start and end addresses, truck
 * length, type text and contact name, plus a phone icon. Pressing the icon passes that row's id
 * and mobile number to the listener supplied by the caller. Avatars are loaded with Universal
 * Image Loader, using options built once in the constructor.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.CarInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.StringVerifyUtils;

import java.util.List;

public class CarSourceListAdapter extends BaseAdapter {
    /**
     * Built once and used for every avatar: download_err is shown while loading, for an empty URI
     * and on failure. Images are cached in memory and on disk, EXIF orientation is honoured, and
     * corners are rounded with radius 20.
     */
    DisplayImageOptions options;

    private Context context;
    private SpecialTrafficListAdapterListener listener = null;
    private List<CarInfoEntity> specialTrafficListItemEntities;

    /**
     * The listener may be null; the phone icon then does nothing when pressed.
     */
    public CarSourceListAdapter(Context context, List<CarInfoEntity> specialTrafficListItemEntities, SpecialTrafficListAdapterListener in_listener) {
        this.context = context;
        this.specialTrafficListItemEntities = specialTrafficListItemEntities;
        this.listener = in_listener;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field below is set again, so no earlier row's text
        // stays.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.carsouce_list_item, parent, false);
        }

        ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgAvatar);
        TextView tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
        TextView tvDescAddr = (TextView) convertView.findViewById(R.id.tvAddrDest);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        TextView view = (TextView) convertView.findViewById(R.id.tvGoodsOwner);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tvLength = (TextView) convertView.findViewById(R.id.tv_length);
        ImageView imgCall = (ImageView) convertView.findViewById(R.id.imgTel);

        // Any exception while setting the avatar is printed, and the rest of the row is still
        // filled.
        try{
            String avatar =specialTrafficListItemEntities.get(position).getAvatar();
            // An avatar is requested only for a non-empty URL; without one the layout's picture
            // is put back.
            if(StringUtils.isNotEmpty(avatar)&&!"".equals(avatar)){
                ImageLoader.getInstance().displayImage(avatar,imgLogo,options);
            }else{
                // Stops any load still pending on this recycled ImageView, so an earlier row's
                // avatar cannot arrive later and replace the default picture.
                ImageLoader.getInstance().cancelDisplayTask(imgLogo);
                imgLogo.setImageResource(R.drawable.icon_avator);
            }
        }catch (Exception e){
                e.printStackTrace();
        }
        tvOriginAddr.setText(specialTrafficListItemEntities.get(position).getOrigin_address());
        tvDescAddr.setText(specialTrafficListItemEntities.get(position).getDest_address());
        String truck_length = specialTrafficListItemEntities.get(position).getTruck_length();
        String truck_type = specialTrafficListItemEntities.get(position).getCar_type();
        String truck_load = specialTrafficListItemEntities.get(position).getCar_load();
        String length =  specialTrafficListItemEntities.get(position).getTruck_length();
        // Length is shown only when it is non-null, non-empty and not the literal text "null";
        // otherwise it is cleared. "".equals is null-safe, so the order of these checks does not
        // matter.
        if(!"".equals(length)&&length!=null&&!"null".equals(length)){
            tvLength.setText(length);
        }else{
            tvLength.setText("");
        }
        // The type text comes from StringVerifyUtils, mapped from the raw car_type value.
        tvType.setText(StringVerifyUtils.getCarTypeByValue(specialTrafficListItemEntities.get(position).getCar_type()));
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(truck_type)) {
            sb.append("/");
            sb.append(truck_type);
        }
        // Contact line is the 联系人： prefix plus the username; a null username shows as the text
        // "null".
        tvInfo.setText("联系人："+ specialTrafficListItemEntities.get(position).getUsername());
        // Captured as finals for the click handler. The handler is replaced on each getView call,
        // so a recycled icon always calls the row it now shows.
        final String info_id = specialTrafficListItemEntities.get(position).getId();
        final String mobile = specialTrafficListItemEntities.get(position).getMobile();

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CarSourceListAdapter.this.listener != null) {
                    CarSourceListAdapter.this.listener.callGoodOwner(info_id, mobile);
                }
            }
        });


        return convertView;
    }

    /**
     * Here callGoodOwner takes a String id, while the driver detail adapters declare it with an
     * int.
     */
    public interface SpecialTrafficListAdapterListener {
        public void getGoodOwnerDetail(String infoId);

        public void callGoodOwner(String id, String mobile);
    }
}
