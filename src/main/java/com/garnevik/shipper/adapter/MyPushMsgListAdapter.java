/*
 * Lists push messages using the same history row layout as the order list: the title goes in the
 * address view, the date in the date view and the content in the info view. The layout's separate
 * time view is hidden when the row is inflated. Rows are reused through a ViewHolder, and the list
 * is held by reference.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.PushMsgInfoEntity;
import com.garnevik.shipper.R;

import java.util.List;

/**
 * desc : 我的消息列表：标题、时间、内容，只显示不响应点击
 */
public class MyPushMsgListAdapter extends BaseAdapter {
    private Context context;
    private List<PushMsgInfoEntity> pushMsgInfoEntities;

    public MyPushMsgListAdapter(Context context, List<PushMsgInfoEntity> pushMsgInfoEntities) {
        this.context = context;
        this.pushMsgInfoEntities = pushMsgInfoEntities;
    }

    @Override
    public int getCount() {
        return pushMsgInfoEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return pushMsgInfoEntities.get(position);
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
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvInfo);
            // Hidden once at inflation. Reused rows keep it hidden because nothing here shows it
            // again.
            convertView.findViewById(R.id.tvTime).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushMsgInfoEntity entity = pushMsgInfoEntities.get(position);
        holder.tvTitle.setText(entity.getTitle());
        // The entry date is shown as received, with no parsing or reformatting, unlike the order
        // list's "MM-dd HH:mm".
        holder.tvDate.setText(entity.getEntry_date());
        holder.tvContent.setText(entity.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvContent;
    }
}
