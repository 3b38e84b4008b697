/*
 * Fills a grid with photo cells from a list of image URL strings and sizes each cell from the
 * screen width passed to the constructor. Each cell holds an ImageView and a placeholder layout.
 * An empty string shows the placeholder, and any other string is passed to
 * SimpleImageLoader.display to load the image.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnevik.shipper.R;
import com.garnevik.shipper.imagecache.SimpleImageLoader;
import com.garnevik.shipper.util.XCObject;

import java.util.List;

public class TruckinfoPhotosAdapter extends BaseAdapter {
    private Context context;
    private List<String> mainChannelItems;
    private int mScreenW;

    public TruckinfoPhotosAdapter(Context context, List<String> navDrawerItems, int screenW) {
        this.context = context;
        this.mainChannelItems = navDrawerItems;
        this.mScreenW = screenW;
    }

    @Override
    public int getCount() {
        return mainChannelItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mainChannelItems.get(i);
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
            convertView = mInflater.inflate(R.layout.gridview_img_item, parent, false);
        }

        ImageView imgPhoto = (ImageView)convertView.findViewById(R.id.imgPhoto);
        LinearLayout llNoPhoto = (LinearLayout)convertView.findViewById(R.id.llNoPhoto);

        // three photos per row, 3:2 aspect ratio
        ViewGroup.LayoutParams para = imgPhoto.getLayoutParams();
        // The width left after subtracting XCObject.convertDipOrPx(context, 68) is split three
        // ways. Example: a screenW of 1080 and a returned value of 204 give (1080 - 204) / 3 =
        // 292, and then a height of 292 * 2 / 3 = 194 after integer truncation.
        para.width = (mScreenW - XCObject.convertDipOrPx(context, 68)) / 3;
        para.height = para.width * 2 / 3;
        imgPhoto.setLayoutParams(para);
        // The same params object goes to both views, so the placeholder takes exactly the photo's
        // size.
        llNoPhoto.setLayoutParams(para);

        // Entries must be non-null, because equals is called on each one.
        if (mainChannelItems.get(position).equals("")) {
            imgPhoto.setVisibility(View.GONE);
            llNoPhoto.setVisibility(View.VISIBLE);
        } else {
            llNoPhoto.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.VISIBLE);
            SimpleImageLoader.display(imgPhoto, mainChannelItems.get(position));
        }

        return convertView;

    }

}
