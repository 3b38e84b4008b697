/*
 * Shows one row per bound vehicle from a list of ViolationTruckListItemEntity. Each row carries
 * the plate, the counts of unprocessed violations, penalty points and fines, the plate type, and
 * masked engine and frame numbers. Each getView call builds labelled strings from the entity at
 * that position and writes all seven TextViews, so recycled rows never keep stale text.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ViolationTruckListItemEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;

import java.util.List;

public class ViolationBindTruckListAdapter extends BaseAdapter {


    private Context context;
    private List<ViolationTruckListItemEntity> violationTruckListItemEntities;

    public ViolationBindTruckListAdapter(Context context, List<ViolationTruckListItemEntity> violationTruckListItemEntities) {
        this.context = context;
        this.violationTruckListItemEntities = violationTruckListItemEntities;
    }

    @Override
    public int getCount() {
        return violationTruckListItemEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return violationTruckListItemEntities.get(i);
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
            convertView = mInflater.inflate(R.layout.violation_bind_car_list_item, parent, false);
        }

        TextView tvCarNum = (TextView) convertView.findViewById(R.id.tvLicense);
        TextView tvTotalNum = (TextView) convertView.findViewById(R.id.tvTotalCount);
        TextView tvTotalScore = (TextView) convertView.findViewById(R.id.tvTotalScore);
        TextView tvTotalPrice = (TextView) convertView.findViewById(R.id.tvTotalPrice);
        TextView tvCarNumType = (TextView) convertView.findViewById(R.id.tvCarNumType);
        TextView tvEngineNum = (TextView) convertView.findViewById(R.id.tvEngineNum);
        TextView tvFrameNum = (TextView) convertView.findViewById(R.id.tvFrameNum);

        ViolationTruckListItemEntity bindTruckInfoEntity = violationTruckListItemEntities.get(position);

        tvCarNum.setText(bindTruckInfoEntity.getCarNum());
        // The labels read as unprocessed count, violation points with a points suffix, and fine
        // amount with a yuan suffix.
        String totalCount = "未处理：" + bindTruckInfoEntity.getTotalCount();
        tvTotalNum.setText(totalCount);

        String totalScore = "违法记分：" + bindTruckInfoEntity.getTotalScore() + "分";
        tvTotalScore.setText(totalScore);

        String totalPrice = "罚款金额：" + bindTruckInfoEntity.getTotalPrice() + "元";
        tvTotalPrice.setText(totalPrice);

        String carNumType;
        // Only a plate type of 0 reads as small; every other value reads as large.
        if (bindTruckInfoEntity.getCarNumType() == 0) {
            carNumType = "号牌类型：小型";

        } else {
            carNumType = "号牌类型：大型";
        }
        tvCarNumType.setText(carNumType);

        // mask the middle of the engine and frame numbers
        String carEngineNum = bindTruckInfoEntity.getEngineNum();
        // Keeps the first two and last two characters around "***", so "AB1234CD" becomes
        // "AB***CD" and a two-character value such as "AB" becomes "AB***AB". Null or
        // one-character values pass through unchanged.
        if (carEngineNum != null && carEngineNum.length() >= 2) {
            carEngineNum = carEngineNum.substring(0, 2) + "***" + carEngineNum.substring(carEngineNum.length() - 2, carEngineNum.length());
        }
        // When StringUtils.isNotEmpty rejects the value, the row still shows the engine-number
        // label with nothing after it.
        if (StringUtils.isNotEmpty(carEngineNum)) {
            carEngineNum = "发动机号：" + carEngineNum;
        } else {
            carEngineNum = "发动机号：";
        }
        tvEngineNum.setText(carEngineNum);

        String carFrameNum = bindTruckInfoEntity.getFrameNum();
        // Uses the same masking with three characters on each side, so "LFV123456" becomes
        // "LFV***456"; values shorter than three characters are left as they are.
        if (carFrameNum != null && carFrameNum.length() >= 3) {
            carFrameNum = carFrameNum.substring(0, 3) + "***" + carFrameNum.substring(carFrameNum.length() - 3, carFrameNum.length());
        }
        // As with the engine number, a value that isNotEmpty rejects leaves only the frame-number
        // label.
        if (StringUtils.isNotEmpty(carFrameNum)) {
            carFrameNum = "车架号：" + carFrameNum;
        } else {
            carFrameNum = "车架号：";
        }
        tvFrameNum.setText(carFrameNum);

        return convertView;
    }

}
