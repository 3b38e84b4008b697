/*
 * Builds one plain-text share from the text, title link and image link, and opens the system
 * chooser with the title as both subject and chooser heading.
 */
package com.garnevik.shipper;

import android.content.Context;
import android.content.Intent;

/**
 * desc : 分享：把标题、正文、链接和图片地址交给系统分享面板（ACTION_SEND）
 */
public class ShareSdk {

    /**
     * silent、platform、urls、tag 由系统分享面板代替，不使用
     */
    public static void showShare(Context context, boolean silent, String platform, String title,
                                 String titleUrl, String text, String imageUrl, String[] urls, String tag) {
        // Each non-null part goes on its own line. For example, text null, titleUrl "u" and
        // imageUrl "i" give "\nu\ni", and the trim below turns that into "u\ni".
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            sb.append(text);
        }
        if (titleUrl != null) {
            sb.append('\n').append(titleUrl);
        }
        if (imageUrl != null) {
            sb.append('\n').append(imageUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, sb.toString().trim());
        Intent chooser = Intent.createChooser(send, title);
        // NEW_TASK lets the chooser start from a context that is not an activity, such as the
        // application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
