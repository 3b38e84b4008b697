/*
 * Binds freight listings to reusable rows. Each row shows an avatar, origin and destination, a
 * summary of the truck and goods joined with " | ", and the owner's name, along with a phone icon.
 * Avatar images load through the shared ImageLoader using the options built in the constructor.
 * Tapping the phone icon hands the listing id and mobile number to the host through
 * SpecialTrafficListAdapterListener. That interface also declares getGoodOwnerDetail for the host
 * to implement.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.SpecialTrafficListItemEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;

import java.util.List;

public class SpecialTrafficListAdapter extends BaseAdapter {
    private Context context;
    private List<SpecialTrafficListItemEntity> specialTrafficListItemEntities;
    /**
     * Stays null when the caller passes none, and phone taps are then ignored.
     */
    private SpecialTrafficListAdapterListener listener = null;
    DisplayImageOptions options;

    public SpecialTrafficListAdapter(Context context, List<SpecialTrafficListItemEntity> specialTrafficListItemEntities, SpecialTrafficListAdapterListener in_listener) {
        this.context = context;
        this.specialTrafficListItemEntities = specialTrafficListItemEntities;
        listener = in_listener;
        initDispayImage();
    }

    /**
     * 初始化图片配置
     */
    void initDispayImage() {
        // The download_err drawable covers loading, an empty URI and failure. Images are cached in
        // memory and on disk, rotated per EXIF and drawn with a 20-pixel corner radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err)
                .showImageForEmptyUri(R.drawable.download_err)
                .showImageOnFail(R.drawable.download_err)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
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
        // The row layout is inflated only when there is no recycled view. Texts and the phone
        // listener are set again on every bind.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.special_traffic_list_item, parent, false);
        }

        ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgAvatar);
        TextView tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
        TextView tvDescAddr = (TextView) convertView.findViewById(R.id.tvAddrDest);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        TextView tvGoodOwnerName = (TextView) convertView.findViewById(R.id.tvGoodsOwner);
        ImageView imgCall = (ImageView) convertView.findViewById(R.id.imgTel);

        // displayImage runs only for a non-empty avatar URL; otherwise the image view is reset to
        // the layout's picture. Exceptions are caught so that the rest of the row is still bound.
        try {
            String avatar = specialTrafficListItemEntities.get(position).getAvatar();
            if (StringUtils.isNotEmpty(avatar) && !"".equals(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, imgLogo, options);
            } else {
                // Cancelling matters because a recycled view may still have a pending load for
                // another row's avatar. Without the cancel, that image could arrive later and
                // overwrite the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(imgLogo);
                imgLogo.setImageResource(R.drawable.icon_avator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvOriginAddr.setText(specialTrafficListItemEntities.get(position).getOrigin_addr());
        tvDescAddr.setText(specialTrafficListItemEntities.get(position).getDest_addr());

        // Length is used as read, while type, load and goods each get a leading " | " only when
        // present, and load also gets "吨". Length "9.6米", type "高栏", load "20" and goods "钢材" give
        // "9.6米 | 高栏 | 20吨 | 钢材".
        String truck_length = specialTrafficListItemEntities.get(position).getTruck_length();
        String truck_type = specialTrafficListItemEntities.get(position).getTruck_type_name();
        String truck_load = specialTrafficListItemEntities.get(position).getTruck_load();
        String good_name = specialTrafficListItemEntities.get(position).getGoodName();

        if (StringUtils.isNotEmpty(truck_type)) truck_type = " | " + truck_type;
        else truck_type = "";
        if (StringUtils.isNotEmpty(truck_load)) truck_load = " | " + truck_load + "吨";
        else truck_load = "";
        if (StringUtils.isNotEmpty(good_name)) good_name = " | " + good_name;
        else good_name = "";

        tvInfo.setText(truck_length + truck_type + truck_load + good_name);
        tvGoodOwnerName.setText(specialTrafficListItemEntities.get(position).getGood_owner_name());

        // The values are captured on each bind, and a new click listener replaces any earlier one.
        // A recycled row's phone icon therefore uses the listing it now shows.
        final int info_id = specialTrafficListItemEntities.get(position).getId();
        final String mobile = specialTrafficListItemEntities.get(position).getMobile();
        final String good_owner_id = specialTrafficListItemEntities.get(position).getGoodOwnerID();

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the phone icon does nothing.
                if (listener != null) {
                    listener.callGoodOwner(info_id, mobile);
                }


            }
        });
        return convertView;
    }

    /**
     * Implemented by the host. callGoodOwner is fired from the phone icon with the listing id and
     * the mobile number read from that row's entity.
     */
    public interface SpecialTrafficListAdapterListener {
        public void callGoodOwner(int info_id, String mobile);

        public void getGoodOwnerDetail(String good_owner_id);
    }
}
