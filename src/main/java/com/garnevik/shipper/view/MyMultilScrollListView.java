package com.garnevik.shipper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * desc : 并排的多个列表各自滚动：按下时不让父容器截获触摸
 */
public class MyMultilScrollListView extends ListView {

    public MyMultilScrollListView(Context context) {
        super(context);
    }

    public MyMultilScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
