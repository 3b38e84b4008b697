/*
 * Shows a list of concrete orders in the same row layout the history list uses, filling in the
 * address, mixer and pump counts, a time span and an entry date. The caller's list is held by
 * reference and read at the requested position on each getView call, so changes show once the
 * AdapterView refreshes. Rows are recycled: a row is inflated only when none is offered, and every
 * text field is set again each time. Time and date strings are parsed and formatted again, and a
 * value that cannot be handled blanks its field.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ConcreteOrderEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConcreteOrderListAdapter extends BaseAdapter {
	
	private Context context;
	private List<ConcreteOrderEntity> concreteOrderEntities;
	
	public ConcreteOrderListAdapter(Context context, List<ConcreteOrderEntity> concreteOrderEntities) {
		super();
		this.context = context;
		this.concreteOrderEntities = concreteOrderEntities;
	}

	@Override
	public int getCount() {
		return concreteOrderEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return concreteOrderEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates the history row layout; the lookups below rely on its ids tvAddress,
			// tvInfo, tvTime and tvDate.
			convertView = mInflater.inflate(R.layout.concrete_his_list_item, parent, false);
		}
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		
		String address = concreteOrderEntities.get(position).getAddr();
		int mixer_nums = concreteOrderEntities.get(position).getMixerNum();
		int pump_nums = concreteOrderEntities.get(position).getPumpNum();
		// E.g. 0 mixers and 2 pumps give "搅拌车：0/泵车：2".
		String info = "搅拌车：" + mixer_nums + "/泵车：" + pump_nums;

		tvAddress.setText(address);
		tvInfo.setText(info);
		
		String startTime = concreteOrderEntities.get(position).getStartTime();
		String endTime = concreteOrderEntities.get(position).getEndTime();
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// Parsing and formatting with one pattern normalises both times to minutes and cuts off
		// any trailing text. A missing value or a failure on either value clears the time line.
		try {
			Date d1 = format1.parse(startTime);
			Date d2 = format1.parse(endTime);
			startTime = format1.format(d1);
			endTime = format1.format(d2);
			tvTime.setText(startTime + "  -  " + endTime);
		} catch (Exception e) {
			tvTime.setText("");
			e.printStackTrace();
		}
		
		String date = concreteOrderEntities.get(position).getEntryDate();
		// A date rejected by StringUtils.isNotEmpty becomes "". An empty string is then rejected
		// by parse, so tvDate is cleared for that row.
		if(!StringUtils.isNotEmpty(date)) {
			date = "";
		}
		DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date d1 = format2.parse(date);
			date = format2.format(d1);
			tvDate.setText(date);
		} catch (ParseException e) {
			tvDate.setText("");
			e.printStackTrace();
		}
		return convertView;
	}

}
