// Stand-in for the DBFlow 3 runtime (not served): runs a SELECT or DELETE with bound parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    final ConditionGroup conditions = new ConditionGroup();
    private String groupBy;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> groupBy(NameAlias... names) {
        StringBuilder group = new StringBuilder();
        for (NameAlias name : names) {
            group.append(group.length() > 0 ? "," : "").append(name.getQuery());
        }
        groupBy = group.toString();
        return this;
    }

    public Where<T> orderBy(NameAlias name, boolean ascending) {
        orderBy = name.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * A DELETE runs here and gives null; a SELECT gives its cursor, which the caller closes.
     */
    public Cursor query() {
        List<String> args = new ArrayList<>();
        String sql = toSql(args);
        String[] bound = args.toArray(new String[args.size()]);
        if ("DELETE".equals(from.action)) {
            database().execSQL(sql, bound);
            return null;
        }
        return database().rawQuery(sql, bound);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public T querySingle() {
        limit(1);
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The first column of the first row, as for a Select of Method.count().
     */
    public long count() {
        List<String> args = new ArrayList<>();
        String sql = toSql(args);
        return DatabaseUtils.longForQuery(database(), sql, args.toArray(new String[args.size()]));
    }

    private String toSql(List<String> args) {
        StringBuilder sql = new StringBuilder(from.action).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // LIMIT and OFFSET go in as bound parameters here, whereas DBFlow writes the numbers into
        // the SQL text.
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit));
        }
        if (offset >= 0) {
            sql.append(" OFFSET ?");
            args.add(String.valueOf(offset));
        }
        return sql.toString();
    }

    private SQLiteDatabase database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }
}
