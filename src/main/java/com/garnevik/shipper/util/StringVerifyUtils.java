package com.garnevik.shipper.util;

import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * desc : 字符串校验与转换
 */
public class StringVerifyUtils {

    /** 大陆手机号：11位，1开头，第二位3-9 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** num天前的日期，格式MM-dd */
    public static String getBeforDateByNum(int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -num);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** 车型代码（从1开始）对应 R.array.bind_truck_trucktype 的名称，无对应时返回代码本身 */
    public static String getCarTypeByValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            String[] types = AppApplication.getInstance().getResources().getStringArray(R.array.bind_truck_trucktype);
            int code = Integer.parseInt(value.trim());
            if (code >= 1 && code <= types.length) {
                return types[code - 1];
            }
        } catch (NumberFormatException e) {
            // 非数字代码原样返回
        }
        return value;
    }

    /** 从日期（yyyy-MM-dd开头）到今天的整年数，无法解析时为0 */
    public static int getLastToNowYear(String date) {
        if (date == null || date.length() < 10) {
            return 0;
        }
        Calendar from = Calendar.getInstance();
        try {
            from.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.substring(0, 10)));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < from.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years < 0 ? 0 : years;
    }
}
