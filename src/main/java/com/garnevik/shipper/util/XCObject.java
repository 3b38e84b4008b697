package com.garnevik.shipper.util;

import android.content.Context;

/**
 * desc : 尺寸换算
 */
public class XCObject {

    /** dip转像素 */
    public static int convertDipOrPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }
}
