/*
 * SQLite cache file core_cache.db at schema version 1, opened through one shared instance. Table
 * listinfo keeps one text blob per url. Table listitemfa has one untyped column for each public
 * instance field of Listitem. insertObject and the class-based select move objects to and from
 * rows by matching field names to column names through reflection, storing values as text.
 */
package com.core.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.core.entity.Listitem;
import com.wman.sheep.common.application.AbstrsctApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper helper;

    public DBHelper() {
        super(AbstrsctApp.context(), "core_cache.db", null, 1);
    }

    /**
     * synchronized, so concurrent first calls build only one helper.
     */
    public static synchronized DBHelper getDBHelper() {
        if (helper == null) helper = new DBHelper();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE listinfo (url TEXT, infos TEXT, listtype TEXT)");
        StringBuilder sb = new StringBuilder("CREATE TABLE listitemfa (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        // Columns get no declared type, which SQLite accepts. For example, Listitem's nid, title
        // and c_id each become a column.
        for (Field f : fields(Listitem.class)) sb.append(", ").append(f.getName());
        db.execSQL(sb.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ArrayList<Field> fields(Class<?> cls) {
        ArrayList<Field> list = new ArrayList<>();
        // getFields returns public fields, inherited ones included. Static fields are dropped so
        // that only per-object state maps to columns.
        for (Field f : cls.getFields()) if (!Modifier.isStatic(f.getModifiers())) list.add(f);
        return list;
    }

    public void insert(String url, String infos, String listtype) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first keeps one row per url, so a second insert for the same url replaces the
        // first.
        db.delete("listinfo", "url=?", new String[]{url});
        ContentValues cv = new ContentValues();
        cv.put("url", url);
        cv.put("infos", infos);
        cv.put("listtype", listtype);
        db.insert("listinfo", null, cv);
    }

    public void insertObject(Object obj, String table) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(obj.getClass())) {
            Object v = get(f, obj);
            // Null fields are left out so their column stays NULL. Other values are stored via
            // String.valueOf, so an int 5 becomes "5".
            if (v != null) cv.put(f.getName(), String.valueOf(v));
        }
        getWritableDatabase().insert(table, null, cv);
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public String select(String table, String column, String where, String[] args) {
        try (Cursor c = getReadableDatabase().query(table, new String[]{column}, where, args, null, null, null)) {
            // Gives the column value of the first matching row, or null when no row matches.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public ArrayList select(String table, Class<?> cls, String where, int offset, int limit) {
        ArrayList<Object> list = new ArrayList<>();
        // Rows come newest first. The limit text "offset,limit", such as "20,10", skips 20 rows
        // and returns up to 10. cls needs a public no-argument constructor for newInstance.
        try (Cursor c = getReadableDatabase().query(table, null, where, null, null, null, "_id DESC", offset + "," + limit)) {
            while (c.moveToNext()) {
                Object o = cls.newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    // Only int and String fields are mapped: int fields are read with getInt and
                    // every other field gets the string.
                    f.set(o, f.getType() == int.class ? (Object) c.getInt(i) : c.getString(i));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public long counts(String table, String where) {
        try (Cursor c = getReadableDatabase().query(table, new String[]{"count(*)"}, where, null, null, null, null)) {
            // count(*) always yields one row; 0 is only a fallback.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }
}
