// Stand-in for the DBFlow 3 runtime (not served): base of the generated *_Adapter classes, doing the row work.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves by updating the row matched by the primary-key condition, and inserts when the row is
 * absent or the update changes nothing.
 */
public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    /**
     * Updates the row with the model's primary key, or inserts one when no such row is updated.
     */
    public void save(T model) {
        if (!exists(model) || !update(model)) {
            insert(model);
        }
    }

    private void insert(T model) {
        DatabaseStatement statement = new DatabaseStatement(database().compileStatement(getInsertStatementQuery()));
        try {
            bindToInsertStatement(statement, model, 0);
            // The new row id from executeInsert is dropped here, whereas DBFlow's own insert hands
            // it to updateAutoIncrement so the model gets its generated key.
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(where, args);
        return database().update(getTableName(), values, where.toString(), args.toArray(new String[args.size()])) > 0;
    }

    private SQLiteDatabase database() {
        return FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
    }
}
