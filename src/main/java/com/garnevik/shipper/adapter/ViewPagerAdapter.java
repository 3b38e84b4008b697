/*
 * Supplies the banner pages. Each page is the ImageView at that position in imageViews, showing
 * the drawable whose resource id picIcons holds at the mapped index. The page count is the size of
 * imageViews, so for looping it must be picIcons.length() + 2 when there is more than one picture,
 * and equal to the picture count otherwise.
 */
package com.garnevik.shipper.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * desc : 顶部轮播图。多于一张图时页数为图数+2：第0页显示最后一张，最后一页显示第一张，用于左右循环
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> imageViews;
    private TypedArray picIcons;

    public ViewPagerAdapter(Context context, List<ImageView> imageViews, TypedArray picIcons) {
        this.context = context;
        this.imageViews = imageViews;
        this.picIcons = picIcons;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a view belongs to a key
        // only when they are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // The mapping uses the picture count, not the page count.
        int count = picIcons.length();
        // 页号换成图片下标：例如3张图共5页，第0页是第3张，第4页是第1张
        int index = position;
        // With a single picture no extra pages exist, and index stays equal to position.
        if (count > 1) {
            if (position == 0) {
                index = count - 1;
            } else if (position == count + 1) {
                index = 0;
            } else {
                index = position - 1;
            }
        }
        // getResourceId returns the default 0 when the index holds no resource.
        imageView.setImageResource(picIcons.getResourceId(index, 0));
        // A view that already has a parent cannot be added again, so destroyItem must remove each
        // ImageView before its page is created again.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view so it can be reattached when the pager needs the page again.
        container.removeView((View) object);
    }
}
