/*
 * Reuses all of the grid adapter's logic with a one-line list row and that row's text view.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;

import com.garnevik.shipper.R;

/**
 * desc : 筛选弹窗的列表（日期），每行一个文字
 */
public class CarSourceSelectorListAdapter extends CarSourceSelectorGridAdapter {

    public CarSourceSelectorListAdapter(Context context, String[] data) {
        super(context, data, R.layout.item_lv_text, R.id.tv_text_ll);
    }
}
