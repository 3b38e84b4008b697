/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): the
 * methods the app calls, all doing nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
