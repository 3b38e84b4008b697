/*
 * Stand-in for the Baidu push SDK's PushManager (not served by any registry): startWork only
 * records that the push service was started; no push channel exists here.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    /** startWork 是否已调用 */
    public static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }
}
