/*
 * Opens the app's SQLite file directly instead of using SQLiteOpenHelper's own path handling.
 * getWritableDatabase uses external storage when it is mounted and the app's database folder
 * otherwise. It creates the folder and an empty file when they are missing, then opens the file
 * and ensures t_city exists. getInstance hands out one shared helper, and destoryInstance closes
 * it.
 */
package com.garnevik.shipper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 数据库帮助类
 */

public class YYPCDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "antruck.db";

    /**
     * 数据库路径
     */
    private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AnTruck";

    /**
     * SD卡不可用时的数据库路径（应用内部）
     */
    private final String internalPath;

    /**
     * Handle opened directly from the file in getWritableDatabase and reused while it stays open.
     */
    private SQLiteDatabase db = null;

    /**
     * Created on the first getInstance call. destoryInstance closes it but leaves it set, so later
     * calls return the same object.
     */
    private static YYPCDatabaseHelper mInstance;

    public YYPCDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Fallback folder: the parent of the path the platform assigns to this database name, used
        // when external storage is not mounted.
        internalPath = context.getDatabasePath(DATABASE_NAME).getParent();
    }

    public static synchronized YYPCDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YYPCDatabaseHelper(context);
        }
        return mInstance;
    }

    public static synchronized void destoryInstance() {
        if (mInstance != null) {
            mInstance.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //用sql语句创建数据库,这部分不需要了，直接由配套好的db文件进行管理
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级数据库的操作
    }

    /**
     * 重写getWritableDatabase方法，实现自定义数据库文件的路径
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        Log.d("database===========", "in getWritableDatabase");
        // Reopens only when no handle exists yet or the last one was closed; otherwise the cached
        // handle is returned.
        if (db == null || !db.isOpen()) {
            Log.d("database===========", "start getWritableDatabase");
            // SD卡不可用时改用应用内部的数据库路径
            String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? DATABASE_PATH : internalPath;
            File dbp = new File(path);
            File dbf = new File(path + "/"+ DATABASE_NAME);
            // flag is true only when the file already existed or createNewFile succeeded. On an
            // IOException it stays false, and the current db field is returned without being
            // opened.
            boolean flag = false;
            if (!dbp.exists()) {
                dbp.mkdir();
            }
            if (!dbf.exists()) {
                try {
                    flag = dbf.createNewFile();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            } else {
                flag = true;
            }
            if (flag) {
                // IF NOT EXISTS lets this run on every reopen. _id is the autoincrement key, while
                // id holds the city id that callers insert.
                db = SQLiteDatabase.openOrCreateDatabase(dbf, null);
                //创建城市表
                db.execSQL("CREATE TABLE  IF NOT EXISTS  t_city "
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",id INTEGER"
                        + ",name TEXT"
                        + ",pro_id INTEGER"
                        + ",zip_code TEXT"
                        + ");");
            }
        }
        return db;
    }

    /**
     * 此方法的实现不是必需的，但是实现此方法可以保证在数据库被打开的时候才真正去打开
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Passes to the superclass hook only when the handle is reported as not open.
        if (!db.isOpen()) {
            super.onOpen(db);
            Log.d("database===========", "open getWritableDatabase");
        }
    }
}
