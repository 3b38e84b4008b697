package com.garnevik.shipper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * desc : 轮播图ViewPager：选中页变化时回调页号
 */
public class CustomViewPager extends ViewPager {

    /** 选中页变化回调 */
    public interface ChangeViewCallback {
        void getCurrentPageIndex(int index);
    }

    private ChangeViewCallback changeViewCallback;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeViewCallback(ChangeViewCallback callback) {
        this.changeViewCallback = callback;
    }

    /** 监听该ViewPager的选中页，转给ChangeViewCallback */
    public void setmPager(ViewPager pager) {
        pager.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (changeViewCallback != null) {
                    changeViewCallback.getCurrentPageIndex(position);
                }
            }
        });
    }
}
