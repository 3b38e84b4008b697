/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver (not served by any registry): hands the
 * channel that PushManager.startWork bound to the app's receiver through onBind.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        onBind(context, 0, null, null, intent.getStringExtra("channel_id"), null);
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);
}
