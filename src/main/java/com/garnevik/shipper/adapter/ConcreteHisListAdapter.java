/*
 * Binds a list of concrete traffic history entries to the rows of an AdapterView. The list is kept
 * by reference, so the count, the items and the row content follow whatever the caller's list
 * holds when the view asks. getView reuses a recycled row when one is offered, looks up its four
 * text fields, and writes the address, a mixer/pump count line, a start-end time span and an entry
 * date. Time and date strings are round-tripped through SimpleDateFormat, so only values that
 * parse reach the screen; anything else blanks that field.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ConcreteTrafficListInfoEntity;
import com.garnevik.shipper.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConcreteHisListAdapter extends BaseAdapter {
	
	/**
	 * Used only to get the LayoutInflater when a row must be inflated.
	 */
	private Context context;
	private List<ConcreteTrafficListInfoEntity> concreteTrafficListInfoEntities;
	
	public ConcreteHisListAdapter(Context context, List<ConcreteTrafficListInfoEntity> concreteTrafficListInfoEntities) {
		super();
		this.context = context;
		this.concreteTrafficListInfoEntities = concreteTrafficListInfoEntities;
	}

	@Override
	public int getCount() {
		return concreteTrafficListInfoEntities.size();
	}

	@Override
	public Object getItem(int i) {
		return concreteTrafficListInfoEntities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, e.g. the third row has id 2.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.concrete_his_list_item, parent, false);
		}
		// Every field is bound again on each call, which matters for recycled rows: a skipped set
		// would leave the text of whichever row used this view before.
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		
		String address = concreteTrafficListInfoEntities.get(position).getAddress();
		int mixer_nums = concreteTrafficListInfoEntities.get(position).getMixerNums();
		int pump_nums = concreteTrafficListInfoEntities.get(position).getPumpNums();
		// Counts are joined as decimal numbers, e.g. 3 mixers and 1 pump give "搅拌车：3/泵车：1".
		String info = "搅拌车：" + mixer_nums + "/泵车：" + pump_nums;

		tvAddress.setText(address);
		tvInfo.setText(info);
		
		String startTime = concreteTrafficListInfoEntities.get(position).getStartTime();
		String endTime = concreteTrafficListInfoEntities.get(position).getEndTime();
		// A new formatter is made per call, so no parse state is shared between rows.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// Parsing and then formatting with the same pattern normalises the value to minutes.
		// Trailing text after the minutes, such as seconds, is dropped. If either value is missing
		// or fails to parse, tvTime is cleared.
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
		
		String date = concreteTrafficListInfoEntities.get(position).getEntryDate();
		DateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		
		// Same normalisation for the entry date, keeping only the day part. A value that is missing
		// or does not parse clears tvDate.
		try {
			Date d1 = format2.parse(date);
			date = format2.format(d1);
			tvDate.setText(date);
		} catch (Exception e) {
			tvDate.setText("");
			e.printStackTrace();
		}
		return convertView;
	}

}
