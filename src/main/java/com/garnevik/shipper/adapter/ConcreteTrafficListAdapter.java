/*
 * Lists concrete transport requests, each row showing the owner's avatar, address, owner name,
 * mixer and pump counts and a time span, plus a phone icon. Row data is read from the caller's
 * list at the given position. Clicks on the icon are passed back through the listener supplied at
 * construction, which may be null. The avatar is loaded through SimpleImageLoader when a URL is
 * present and falls back to a bundled drawable otherwise. Rows are recycled, so each call binds
 * every view again, including the click handler.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.networkmodule.entity.ConcreteTrafficInfoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConcreteTrafficListAdapter extends BaseAdapter {
	
	private Context context;
	private List<ConcreteTrafficInfoEntity> concreteTrafficInfoEntities;
	/**
	 * Receives row actions; it is checked for null before use, so an adapter built without one
	 * ignores taps.
	 */
	private ConcreteTrafficListAdapterListener listener;
	
	/**
	 * Callbacks the hosting screen implements; this adapter calls callGoodOwner from the phone
	 * icon.
	 */
	public interface ConcreteTrafficListAdapterListener {
		void getGoodOwnerDetail(String goodOwnerId);
		void callGoodOwner(int infoId, String mobileNum);
	}
	
	public ConcreteTrafficListAdapter(Context context, List<ConcreteTrafficInfoEntity> concreteTrafficInfoEntities, ConcreteTrafficListAdapterListener in_listener) {
		super();
		this.context = context;
		this.concreteTrafficInfoEntities = concreteTrafficInfoEntities;
		listener = in_listener;
	}

	@Override
	public int getCount() {
		return concreteTrafficInfoEntities.size();
	}

	@Override
	public Object getItem(int i) {
		return concreteTrafficInfoEntities.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.concrete_traffic_list_item, parent, false);
		}
		
		ImageView imgLogo = (ImageView) convertView.findViewById(R.id.imgAvatar);
		TextView tvAddr = (TextView) convertView.findViewById(R.id.tvTrafficAddr);
		TextView tvGoodOwnerName = (TextView) convertView.findViewById(R.id.tvGoodsOwner);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		ImageView imgCall = (ImageView) convertView.findViewById(R.id.imgTel);
		
		// Avatar loading is wrapped so that a bad URL or a loader error does not stop the rest of
		// the row from binding. With no avatar, the ImageView is reset to the layout's picture.
		try {
			String avatar = concreteTrafficInfoEntities.get(position).getAvatar();
			if(StringUtils.isNotEmpty(avatar)) {
				SimpleImageLoader.display(imgLogo, avatar);
			} else {
				// Cancels a load still pending on this recycled ImageView, so an image requested
				// for an earlier row cannot arrive later and replace the default picture.
				ImageLoader.getInstance().cancelDisplayTask(imgLogo);
				imgLogo.setImageResource(R.drawable.icon_avator);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		tvAddr.setText(concreteTrafficInfoEntities.get(position).getAddr());
		tvGoodOwnerName.setText(concreteTrafficInfoEntities.get(position).getGoodOwnerName());
		
		int mixerNum = concreteTrafficInfoEntities.get(position).getMixerNum();
		int pumpNum = concreteTrafficInfoEntities.get(position).getPumpNum();
		tvInfo.setText("搅拌车：" + mixerNum + "/泵车：" + pumpNum);
		
		String startTime = concreteTrafficInfoEntities.get(position).getStartTime();
		String endTime = concreteTrafficInfoEntities.get(position).getEndTime();
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		// Captured as finals before the handler is created, so the click reports this row's id and
		// number.
		final int info_id = concreteTrafficInfoEntities.get(position).getId();
		final String mobile = concreteTrafficInfoEntities.get(position).getMobile();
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
		
		// A new listener replaces the old one on each bind, so a recycled icon calls back with the
		// current row's values.
		imgCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener != null) {
					listener.callGoodOwner(info_id, mobile);
				}
			}
		});
		
		return convertView;
	}

}
