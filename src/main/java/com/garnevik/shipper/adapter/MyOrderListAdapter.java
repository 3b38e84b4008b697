/*
 * Renders goods entries in the shared history row layout, one row per entry. Each row shows the
 * origin and destination joined by an arrow, a short date and time, and the truck length and load.
 * The layout's separate time view is hidden at inflation, and rows are reused through a
 * ViewHolder.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.garnevik.shipper.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * desc : 我的订单列表：起点→终点、时间、车长和载重，只显示不响应点击
 */
public class MyOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsInfoEntity> list;

    public MyOrderListAdapter(Context context, List<GoodsInfoEntity> list) {
        this.context = context;
        this.list = list;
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
            convertView = mInflater.inflate(R.layout.concrete_his_list_item, parent, false);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            // Hidden once when the row is inflated. Nothing here shows it again, so reused rows
            // keep it hidden.
            convertView.findViewById(R.id.tvTime).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfoEntity entity = list.get(position);
        holder.tvAddress.setText(entity.getOrigin_address() + " → " + entity.getDest_address());

        String s = entity.getTruck_length();
        // A missing truck length shows as "0米". For example, length "9.6米" and load 30 give
        // "9.6米平板/30吨".
        if (s == null) {
            s = "0米";
        }
        holder.tvInfo.setText(s + "平板/" + entity.getTruck_load() + "吨");

        // "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"；解析失败时不显示时间
        holder.tvDate.setText("");
        // A null entry_date, or one in a different pattern, throws. The empty catch keeps the
        // cleared text, so a reused row shows no old time.
        try {
            DateFormat time_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat time_Format2 = new SimpleDateFormat("MM-dd HH:mm");
            holder.tvDate.setText(time_Format2.format(time_Format.parse(entity.getEntry_date())));
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvAddress;
        TextView tvDate;
        TextView tvInfo;
    }

    /**
     * 订单行的回调：拨打货主电话、查看货主详情
     */
    public interface ConcreteTrafficListAdapterListener {
        /**
         * Receives the goods entry's info id and the mobile number to call.
         */
        public void callGoodOwner(int info_id, String mobile);

        public void getGoodOwnerDetail(String good_owner_id);
    }
}
