/*
 * Holds the database name and schema version as shared constants.
 */
package com.core.utils;

public class DBUtils {

    /**
     * description:数据库版本号
     */
    public static final int DATABASENVERSION = 2;

    /**
     * description:数据库名称
     */
    public static final String DATABASENAME = "framework";


}
