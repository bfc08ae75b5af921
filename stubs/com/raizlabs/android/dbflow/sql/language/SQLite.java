// Stand-in for the DBFlow 3 runtime (not served): entry of the query builders.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
