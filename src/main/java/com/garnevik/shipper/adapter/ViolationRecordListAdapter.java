/*
 * Lists violation records, one row per ViolationRecordListEntity, showing the place, penalty
 * points, fine, time and description. getView inflates a row only when none is recycled, builds
 * every display string from the entity first, and then writes the strings into the five TextViews.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ViolationRecordListEntity;
import com.garnevik.shipper.R;

import java.util.List;

public class ViolationRecordListAdapter extends BaseAdapter {


    private Context context;
    private List<ViolationRecordListEntity> violationRecordListEntities;

    public ViolationRecordListAdapter(Context context, List<ViolationRecordListEntity> violationRecordListEntities) {
        this.context = context;
        this.violationRecordListEntities = violationRecordListEntities;
    }

    @Override
    public int getCount() {
        return violationRecordListEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return violationRecordListEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.violation_list_item, parent, false);
        }

        TextView tvAddr = (TextView) convertView.findViewById(R.id.tvArea);
        TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore);
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvRemark);

        // The entity is read once per call, and all of its getters run before any view is touched.
        ViolationRecordListEntity violationRecordListEntity = violationRecordListEntities.get(position);

        String address = violationRecordListEntity.getAddress();
        // Points and fine are wrapped in the violation-points and fine-amount labels with points
        // and yuan suffixes, while address, time and content are shown as returned.
        String score = "违法记分：" + violationRecordListEntity.getScore() + "分";
        String price = "罚款金额：" + violationRecordListEntity.getPrice() + "元";
        String time = violationRecordListEntity.getTime();
        String content = violationRecordListEntity.getContent();
        // Any exception while setting text is printed and swallowed, so the row is still returned,
        // and fields after the failing one may keep a recycled row's text.
        try {
            tvAddr.setText(address);
            tvScore.setText(score);
            tvPrice.setText(price);
            tvTime.setText(time);
            tvContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
