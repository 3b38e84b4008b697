package com.garnevik.shipper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 本地保存的省、市、区列表（JSON文本存于SharedPreferences）
 */
public class MyPreference {

    private static final String KEY_PROVINCE = "province_list";
    private static final String KEY_CITY = "city_list";
    private static final String KEY_AREA = "area_list";

    private static MyPreference instance;
    private SharedPreferences preferences;

    private MyPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("region", Context.MODE_PRIVATE);
    }

    public static synchronized MyPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreference(context);
        }
        return instance;
    }

    public void setProvince(List<ProvinceInfoEntity> list) {
        save(KEY_PROVINCE, list);
    }

    /** 未保存时为空列表 */
    public List<ProvinceInfoEntity> getProvince() {
        return load(KEY_PROVINCE, ProvinceInfoEntity.class);
    }

    public void setCity(List<CityInfoEntity> list) {
        save(KEY_CITY, list);
    }

    public List<CityInfoEntity> getCity() {
        return load(KEY_CITY, CityInfoEntity.class);
    }

    public void setArea(List<AreaInfoEntity> list) {
        save(KEY_AREA, list);
    }

    public List<AreaInfoEntity> getArea() {
        return load(KEY_AREA, AreaInfoEntity.class);
    }

    private void save(String key, List<?> list) {
        preferences.edit().putString(key, AJsonObjectSerialization.object2JsonStr(list)).commit();
    }

    private <T> List<T> load(String key, Class<T> clazz) {
        String json = preferences.getString(key, "");
        List<T> list = json.length() == 0 ? null : AJsonObjectSerialization.json2List(json, clazz);
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }
}
