package com.garnevik.shipper;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * Receives the push channel that PushManager.startWork binds and keeps its id as
 * push_device_channel_id, which login and register send with bindDevice.
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
        ((AppApplication) context.getApplicationContext()).setStringValue("push_device_channel_id", channelId);
    }
}
