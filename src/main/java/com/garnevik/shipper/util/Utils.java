package com.garnevik.shipper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * desc : 服务状态、版本比较、身份证校验、密码摘要
 */
public class Utils {

    /** 名为className（简单类名或完整类名）的本应用服务是否在运行 */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String name = info.service.getClassName();
            if (name.equals(className) || name.endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }

    /** 本地版本号（versionCode），取不到时为0 */
    public static int getClientVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 服务器版本号大于本地版本号时需要更新 */
    public static boolean isNeedUpdate(String serverVersion, int localCode) {
        try {
            return Integer.parseInt(serverVersion.trim()) > localCode;
        } catch (Exception e) {
            return false;
        }
    }

    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CARD_CHECK_CODES = "10X98765432";

    /** 18位居民身份证号：地区码、出生日期和校验码均有效 */
    public static boolean validateCard(String card) {
        if (card == null || !card.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        String birth = card.substring(6, 14);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(birth);
            if (date.after(new Date()) || birth.compareTo("19000101") < 0) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        return CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    /** 密码的SHA-256摘要（十六进制），本地只保存摘要不保存明文 */
    public static String hashPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
