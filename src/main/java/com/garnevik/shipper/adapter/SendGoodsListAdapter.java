/*
 * Binds a list of posted goods entries to rows that show origin, destination, truck length and
 * load, the entry time and four tap targets. When the list has items, one extra trailing row with
 * its own layout follows them, and an empty list yields no rows at all. Resend and delete taps go
 * to the host through ConcreteTrafficListAdapterListener with the entry's id. The location area
 * and the send-to-driver button start activities directly from the stored context. The list is
 * kept by reference, so the host changes it and then notifies the adapter to redraw.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.GoodsInfoEntity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.home.SearchDriverActivity;
import com.garnevik.shipper.home.SendToDriverActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SendGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsInfoEntity> list;
    private ConcreteTrafficListAdapterListener listener;

    public SendGoodsListAdapter(Context context, List<GoodsInfoEntity> list, ConcreteTrafficListAdapterListener in_listener) {
        this.context = context;
        this.list = list;
        listener = in_listener;
    }

    @Override
    public int getCount() {
        // The count is size + 1 for a non-empty list: three entries give four rows, with positions
        // 0–2 as entries and position 3 as the trailing row. Zero entries give zero rows, with no
        // trailing row.
        return list.size() != 0 ? list.size() + 1 : list.size();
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
        @SuppressWarnings("static-access")
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;

        // A fresh view is inflated on every call instead of reusing convertView, so the trailing
        // layout and the item layout are never swapped into each other through recycling. The
        // trailing row is position == list.size() and gets no data or listeners.
        if (position == list.size()) {
            view = mInflater.inflate(R.layout.home_goods_list_item_none, parent, false);
        } else {
            view = mInflater.inflate(R.layout.home_goods_list_item, parent, false);
        }
        if (position < list.size()) {
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            TextView tv11 = (TextView) view.findViewById(R.id.tv11);

            TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv3);

            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);  //进入时间
            LinearLayout ly_loc = (LinearLayout) view.findViewById(R.id.ly_loc);

            TextView tv_resend = (TextView) view.findViewById(R.id.tv_resend);
            TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
            TextView tv_sendtodriver = (TextView) view.findViewById(R.id.tv_sendtodriver);

            // Opens the driver search screen with no extras, so the result is the same whichever
            // row was tapped.
            ly_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SearchDriverActivity.class));
                }
            });

            tv_resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resend and delete are forwarded only when a listener was supplied; with
                    // null, these taps do nothing.
                    if(listener!=null){
                        listener.refresh(list.get(position).getId());
                    }
                }
            });
            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.del(list.get(position).getId());
                    }
                }
            });
            tv_sendtodriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped entry's id travels to the next screen as the "id" extra of the
                    // intent.
                    Intent intent = new Intent(context, SendToDriverActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }
            });

            //设置起点
            tv1.setText(list.get(position).getOrigin_address());
            //设置终点
            tv11.setText(list.get(position).getDest_address());
            String s = list.get(position).getTruck_length();
            // A missing length falls back to "0米". The length string carries its own unit, since
            // only "平板/" is appended after it: a null length and a load of "30" give "0米平板/30吨".
            if (s == null) {
                s = "0米";
            }
            tv2.setText(s + "平板/" + list.get(position).getTruck_load()+"吨");

            try {
                // The entry date is parsed with seconds and shown as month-day hour:minute,
                // dropping the year and the seconds. A null or differently shaped date throws
                // inside the try and leaves tv_time with the layout's own text, because each row
                // is freshly inflated.
                DateFormat time_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat time_Format2 = new SimpleDateFormat("MM-dd HH:mm");
                Date date = time_Format.parse(list.get(position).getEntry_date());
                tv_time.setText(time_Format2.format(date));
            } catch (Exception e) {
            }
        }
        return view;
    }

    /**
     * Implemented by the host to handle resend and delete. Both callbacks receive the id of the
     * tapped entry.
     */
    public interface ConcreteTrafficListAdapterListener {
        public void refresh(String id);
        public void del(String id);
    }
}
