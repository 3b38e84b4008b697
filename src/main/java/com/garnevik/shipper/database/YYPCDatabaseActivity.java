package com.garnevik.shipper.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

/**
 * 数据库activity基础类,所有使用数据库的地方，继承此类
 * 方法列表： queryCityTable:查询全部城市
 * insertCity:城市信息添加至sqlite
 * queryCityByName:查询指定城市名称的数据
 */

public class YYPCDatabaseActivity extends Activity {

    //打开的数据库辅助类实例
    protected YYPCDatabaseHelper mDatabase = null;

    /**
     * Opened in onCreate, on external storage when it is mounted and in the app's internal
     * database folder otherwise; the query and insert methods use it without a null check.
     */
    protected SQLiteDatabase db = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建表
        this.mDatabase = new YYPCDatabaseHelper(getApplicationContext());
        // SD卡可用且可读写时在SD卡上，否则在应用内部（由YYPCDatabaseHelper选择路径）
        // getInstance is static, so this handle comes from the shared helper, not from
        // mDatabase.
        db = mDatabase.getInstance(this).getWritableDatabase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.close();
            // Closes the shared helper as well, since db was obtained from it.
            YYPCDatabaseHelper.destoryInstance();
            Log.d("database===========", "destroy getWritableDatabase");
        }

    }


    /*以下为查询功能*/

    /**
     * 查询城市全部信息
     * @return Cursor
     */
    public Cursor queryCityTable(){
        // The cursor is returned already on its first row; moveToFirst fails on an empty result,
        // so check the count before reading.
        Cursor mCursor = db.rawQuery("select * from t_city", null);
        if ( mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * 城市信息添加至sqlite
     * @param city_id id
     * @param city_name city_name
     * @param pro_id pro_id
     * @param zip_code zip_code
     * @return 新插入行的id，-1表示执行失败
     */
    public long insertCity(int city_id,String city_name,int pro_id,String zip_code){
        ContentValues initialValues = new ContentValues();
        initialValues.put(YYPCDatabase.City.CITY_ID, city_id);
        initialValues.put(YYPCDatabase.City.CITY_NAME, city_name);
        initialValues.put(YYPCDatabase.City.CITY_PRO_ID, pro_id);
        initialValues.put(YYPCDatabase.City.CITY_ZIP_CODE, zip_code);
        return db.insert(YYPCDatabase.City.CITY_TABLE_NAME, null, initialValues);
    }

    /**
     * 查询制定城市名称的信息
     * @return Cursor
     */
    public Cursor queryCityByName(String city_name){
        Cursor mCursor = db.rawQuery("select * from t_city where name=?", new String[]{city_name});
        if ( mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
