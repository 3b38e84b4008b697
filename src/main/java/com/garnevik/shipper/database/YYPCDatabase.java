/*
 * Names the city table, its columns and its default sort order as constants, which must match the
 * t_city table the helper creates and the queries that read it.
 */
package com.garnevik.shipper.database;

import android.provider.BaseColumns;

/**
 * 数据库表
 */

public final class YYPCDatabase {

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private YYPCDatabase() {};

    /**
     * 城市信息表
     */
    public static final class  City implements BaseColumns {

        //禁止外部类引用
        private City() {};

        /**
         * 表名
         */
        public static final String CITY_TABLE_NAME = "t_city";

        /**
         *字段id
         */
        public static final String CITY_ID = "id";

        /**
         * 字段城市名称
         */
        public static final String CITY_NAME = "name";

        /**
         *字段所属省份id
         */
        public static final String CITY_PRO_ID = "pro_id";

        /**
         *字段城市邮编
         */
        public static final String CITY_ZIP_CODE = "zip_code";

        /**
         * 默认排序
         */
        public static final String DEFAULT_SORT_ORDER = "id ASC";


    }

}
