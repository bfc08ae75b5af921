// Stand-in for the DBFlow 3 runtime (not served): a query on one table, before its WHERE.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import java.util.List;

public class From<T> {
    final String action;
    final Class<T> table;

    From(String action, Class<T> table) {
        this.action = action;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.conditions.and(condition);
        }
        return where;
    }

    public Cursor query() {
        return where().query();
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }
}
