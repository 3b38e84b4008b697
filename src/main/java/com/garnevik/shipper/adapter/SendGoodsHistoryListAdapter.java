/*
 * Binds each shipping-history goods entry to a row that shows origin and destination, truck length
 * with load, and a shortened entry time. Taps on the phone icon and the avatar go to the
 * ConcreteTrafficListAdapterListener given at construction. Each bind reads every value from the
 * entity again and attaches new click listeners that hold that row's id, mobile and user id, so a
 * recycled row calls back with its current entry's data.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.garnevik.shipper.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * desc : 发货历史列表：起点→终点、车长和载重、时间。头像查看货主详情，电话图标拨打货主电话
 */
public class SendGoodsHistoryListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsInfoEntity> list;
    /**
     * The listener is called on every click without a null check, so a click needs a non-null
     * listener.
     */
    private ConcreteTrafficListAdapterListener listener;

    public SendGoodsHistoryListAdapter(Context context, List<GoodsInfoEntity> list, ConcreteTrafficListAdapterListener in_listener) {
        this.context = context;
        this.list = list;
        listener = in_listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.special_traffic_list_item, parent, false);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.tvOriginAddr = (TextView) convertView.findViewById(R.id.tvAddrStart);
            holder.tvDestAddr = (TextView) convertView.findViewById(R.id.tvAddrDest);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvGoodsOwner);
            holder.imgCall = (ImageView) convertView.findViewById(R.id.imgTel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfoEntity entity = list.get(position);
        holder.tvOriginAddr.setText(entity.getOrigin_address());
        holder.tvDestAddr.setText(entity.getDest_address());

        // A missing length is shown as 0米. For example, with a null length and a load of 10 the
        // row reads 0米平板/10吨.
        String s = entity.getTruck_length();
        if (s == null) {
            s = "0米";
        }
        // The length string is used as given, with 平板 and the load with 吨 appended.
        holder.tvInfo.setText(s + "平板/" + entity.getTruck_load() + "吨");

        // "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"；解析失败时不显示时间
        holder.tvTime.setText("");
        // Both formats are created on each bind. A null entry date or one in another pattern
        // throws, and the catch keeps the empty text set just above, so a recycled row never shows
        // the time of an earlier entry.
        try {
            DateFormat time_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat time_Format2 = new SimpleDateFormat("MM-dd HH:mm");
            holder.tvTime.setText(time_Format2.format(time_Format.parse(entity.getEntry_date())));
        } catch (Exception e) {
        }

        // 货源id是字符串，回调要整数；不是数字时传0（页面只保存它）
        int id = 0;
        try {
            // For example "123" gives 123, while "abc" or null raise NumberFormatException and
            // keep 0.
            id = Integer.parseInt(entity.getId());
        } catch (NumberFormatException e) {
        }
        // The values are copied to final locals because the anonymous listeners below capture
        // them.
        final int info_id = id;
        final String mobile = entity.getMobile();
        final String good_owner_id = entity.getUserid();

        // A new listener is set on each bind, replacing the one from the row's previous entry.
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callGoodOwner(info_id, mobile);
            }
        });
        // The avatar passes only the owner's user id, not the goods id.
        holder.imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getGoodOwnerDetail(good_owner_id);
            }
        });
        return convertView;
    }

    /**
     * The entry time is written into the layout view whose id is tvGoodsOwner.
     */
    private class ViewHolder {
        ImageView imgAvatar;
        TextView tvOriginAddr;
        TextView tvDestAddr;
        TextView tvInfo;
        TextView tvTime;
        ImageView imgCall;
    }

    /**
     * callGoodOwner 收到货源id和货主手机号，getGoodOwnerDetail 收到货主的用户id
     */
    public interface ConcreteTrafficListAdapterListener {
        public void callGoodOwner(int info_id, String mobile);

        public void getGoodOwnerDetail(String good_owner_id);
    }
}
