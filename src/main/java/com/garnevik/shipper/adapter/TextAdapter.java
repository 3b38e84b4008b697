/*
 * Feeds an AdapterView from an array of plain strings and highlights the one row chosen through
 * setSelectedPosition. getView reuses rows through a ViewHolder kept as the view's tag, and
 * restyles the row on every call. The constructor's flag picks the highlight style: 0 swaps
 * background colours, 2 toggles an image and a divider view, and any other value changes only the
 * text colour.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnevik.shipper.R;

public class TextAdapter extends BaseAdapter{
	
	
	String[] texts;
	Context context;
	LayoutInflater inflater;
	int flag =0;
	
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until setSelectedPosition
	 * is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	/**
	 * Only stores the index, so a row changes its look only the next time getView runs for it;
	 * callers refresh the list after calling this.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	

	public TextAdapter(String[] texts, Context context,int flag) {
		this.texts = texts;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public String getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_lv_text, parent, false);
			holder.textTv = (TextView) convertView.findViewById(R.id.tv_text_ll);
			holder.ly  = (LinearLayout) convertView.findViewById(R.id.ly);
			holder.view = convertView.findViewById(R.id.v);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Text colour is set in both branches because a recycled row may still carry the highlight
		// colour from the row it showed before.
		if (selectedPosition == position) {
			holder.textTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		} else {
			holder.textTv.setTextColor(Color.BLACK);
		}
		
		if(flag == 0){ 
			if (selectedPosition == position) {
				holder.textTv.setBackgroundColor(context.getResources().getColor(R.color.navigator_text_white));
			} else {
				holder.textTv.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
			}
		}else if(flag ==2){
			// In style 2 the selected row shows the image and hides the divider view, and every
			// other row shows the divider instead.
			holder.ly.setVisibility(View.VISIBLE);
			if (selectedPosition == position) {
				holder.iv.setVisibility(View.VISIBLE);
				holder.view.setVisibility(View.GONE);
			} else {
				holder.iv.setVisibility(View.GONE);
				holder.view.setVisibility(View.VISIBLE);
			}
		}

		holder.textTv.setText(texts[position]);
		return convertView;
	}

	private class ViewHolder {
		public TextView textTv;
		ImageView iv;
		LinearLayout ly;
		View view;
	}
	
}
