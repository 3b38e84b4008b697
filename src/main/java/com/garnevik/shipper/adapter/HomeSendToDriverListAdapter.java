/*
 * Shows followed drivers as rows with avatar, name, vehicle summary and last position, and keeps a
 * single selection in a map from row index to a selected flag that the caller builds and passes
 * in. Tapping a row's select text clears every flag in the map, marks that row, redraws the list
 * and passes the driver's user id to the listener's cancel method. The map is keyed only by
 * position, so it stays meaningful only while row positions match the list.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.CarSourceCarInfoEntity;
import com.ixvivel.networkmodule.entity.FollowInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.StringVerifyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * desc : 发给司机：关注的司机列表，单选。点行尾的“选择”选中该司机，并把司机的uid交给监听者
 */
public class HomeSendToDriverListAdapter extends BaseAdapter {

    /**
     * Built once per adapter: one placeholder for loading, empty URLs and failures, caching on,
     * and corners rounded with a radius of 15 pixels.
     */
    DisplayImageOptions options;
    private Context context;
    private List<FollowInfoEntity> followInfoEntities;
    private FollowListAdapterListener listAdapterListener;
    /** 行号 -> 是否选中，由页面建好传入 */
    private Map<Integer, Boolean> isSelected;

    public interface FollowListAdapterListener {
        /**
         * Receives the chosen driver's user id on every tap of a select text, including a tap on
         * the row that is already selected.
         */
        void cancel(String uid);
    }

    public HomeSendToDriverListAdapter(Context context, List<FollowInfoEntity> followInfoEntities, FollowListAdapterListener listAdapterListener, Map<Integer, Boolean> isSelected) {
        super();
        this.context = context;
        this.followInfoEntities = followInfoEntities;
        this.listAdapterListener = listAdapterListener;
        this.isSelected = isSelected;
        initDispayImage();
    }

    void initDispayImage() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.download_err)
                .showImageForEmptyUri(R.drawable.download_err)
                .showImageOnFail(R.drawable.download_err)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }

    @Override
    public int getCount() {
        return followInfoEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return followInfoEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.special_his_list_item, parent, false);
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvAddrStart);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_loc);
            holder.tvSelect = (TextView) convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FollowInfoEntity entity = followInfoEntities.get(position);

        try {
            String avatar = entity.getAvatar();
            // A non-empty avatar URL is loaded through the shared image loader. Otherwise the
            // default avatar drawable is set, so a reused row does not keep another driver's
            // picture.
            if (StringUtils.isNotEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, holder.imgLogo, options);
            } else {
                holder.imgLogo.setImageResource(R.drawable.icon_avator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvName.setText(entity.getUsername());

        // 车牌 车型 车型值，例如 "皖A12345 平板车 9.6米"
        CarSourceCarInfoEntity carInfo = entity.getCarInfo();
        // Without car info the text is cleared so a reused row shows nothing from its previous
        // driver.
        if (carInfo != null) {
            holder.tvInfo.setText(carInfo.getCar_num() + " " + StringVerifyUtils.getCarTypeByValue(carInfo.getCar_type()) + " " + carInfo.getCar_type_value());
        } else {
            holder.tvInfo.setText("");
        }

        // 位置时间为毫秒数，显示成 "MM-dd 地址"
        holder.tvLocation.setText("");
        // Long.parseLong accepts digits only, so an entry_date written with dashes or any other
        // non-numeric text throws, and the emptied text stays.
        if (entity.getUserPos() != null && StringUtils.isNotEmpty(entity.getUserPos().getEntry_date())) {
            try {
                holder.tvLocation.setText(new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(entity.getUserPos().getEntry_date()))) + " " + entity.getUserPos().getAddress());
            } catch (Exception ex) {
            }
        }

        // 两个分支都设置，复用的行不会留下别的行的选中样式
        if (Boolean.TRUE.equals(isSelected.get(position))) {
            holder.tvSelect.setText("已选择");
            holder.tvSelect.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tvSelect.setText("选择");
            holder.tvSelect.setTextColor(Color.parseColor("#333333"));
        }

        // Both uid and position are final and captured, and a new listener is set on every bind,
        // so a reused row always acts for the position it was last bound to.
        final String uid = entity.getUserid();
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：只留下这一行为选中
                for (Integer key : isSelected.keySet()) {
                    isSelected.put(key, false);
                }
                isSelected.put(position, true);
                // Redraws the list so the row selected before shows the plain label and grey color
                // again.
                notifyDataSetChanged();
                // A null listener is allowed, and the selection still changes.
                if (listAdapterListener != null) {
                    listAdapterListener.cancel(uid);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView imgLogo;
        TextView tvName;
        TextView tvInfo;
        TextView tvLocation;
        TextView tvSelect;
    }
}
