/*
 * Shows dealers as rows of company name and address. The values are read from the caller's list at
 * each position and written into a reused or newly inflated row.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.DealerInfoEntity;
import com.garnevik.shipper.R;

import java.util.List;

public class DealerListAdapter extends BaseAdapter {
	
	private Context context;
	private List<DealerInfoEntity> dealerInfoEntities;
	
	public DealerListAdapter(Context in_context, List<DealerInfoEntity> in_entities) {
		super();
		this.context = in_context;
		this.dealerInfoEntities = in_entities;
	}
	
	@Override
	public int getCount() {
		return dealerInfoEntities.size();
	}

	@Override
	public Object getItem(int i) {
		return dealerInfoEntities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids shift when entries are inserted or removed.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dealer_list_item, parent, false);
		}
		
		TextView tvName = (TextView) convertView.findViewById(R.id.tvCompanyName);
		TextView tvAddr = (TextView) convertView.findViewById(R.id.tvCompanyAddr);

		// Both fields are set on every bind, so a recycled row carries no text from the dealer it
		// showed before.
		tvName.setText(dealerInfoEntities.get(position).getCompany_name());
		tvAddr.setText(dealerInfoEntities.get(position).getAddress());
		return convertView;
	}
}
