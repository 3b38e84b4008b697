/*
 * Stand-in for the Baidu push SDK's PushManager (not served by any registry): startWork binds this
 * install to a push channel, whose id is made once per install and kept, and hands the id to the
 * app's PushMessageReceiver, as the SDK does. No push message ever arrives here.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("channel_id", channelId).commit();
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("channel_id", channelId));
    }
}
