/*
 * Feeds a grid of credit photos. Every cell gets a square image of a size fixed at construction,
 * and the photo is loaded by URL through SimpleImageLoader.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvivel.networkmodule.entity.CreditPhotoEntity;
import com.ixvivel.networkmodule.utils.StringUtils;
import com.garnevik.shipper.R;
import com.garnevik.shipper.imagecache.SimpleImageLoader;

import java.util.List;

public class CreditManagerGridViewAdapter extends BaseAdapter {
	
	/**
	 * Side length in pixels, used for both the width and the height of each cell's photo.
	 */
	private int photoW;
	private Context context;
	private List<CreditPhotoEntity> creditMgrPhotos;
	
	public CreditManagerGridViewAdapter(Context context, List<CreditPhotoEntity> creditMgrPhotos, int photo_w) {
		super();
		this.context = context;
		this.creditMgrPhotos = creditMgrPhotos;
		photoW = photo_w;
	}

	@Override
	public int getCount() {
		return creditMgrPhotos.size();
	}

	@Override
	public Object getItem(int i) {
		return creditMgrPhotos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.credit_mgr_gridview_item, parent, false);
		}

		CreditPhotoEntity creditMgrPhoto = creditMgrPhotos.get(position);
		String img_url = creditMgrPhoto.getImg();
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
		// Applied on every bind, e.g. a photoW of 240 gives a 240 by 240 pixel image.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(photoW, photoW);
		imgPhoto.setLayoutParams(param);
		// With an empty URL no load is started, and the ImageView keeps whatever it already shows.
		if(StringUtils.isNotEmpty(img_url)) {
			SimpleImageLoader.display(imgPhoto, img_url);
		}
		return convertView;
	}
}
