/*
 * DBFlow model adapter that maps AddressBean onto the AddressBean table, which has six columns
 * with id as the primary key. Insert values and statements bind columns in one fixed order that
 * matches the INSERT query text. Cursor loading reads each column by name and uses defaults for
 * missing or null values. Existence checks count rows matching the primary-key clause built from
 * id. Lookups of columns by name are delegated to AddressBean_Table.
 */
package com.obrera.xiaorizi.actor.entitys;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/**
 * This is generated code. Please do not modify
 */
public final class AddressBean_Adapter extends ModelAdapter<AddressBean> {

    public AddressBean_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<AddressBean> getModelClass() {
        return AddressBean.class;
    }

    @Override
    public final String getTableName() {
        return "`AddressBean`";
    }

    /**
     * A null string becomes an explicit SQL NULL. Int fields always write their value, so 0 is
     * stored rather than NULL.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, AddressBean model) {

        values.put("`user_id`", model.user_id);

        if (model.name != null) {
            values.put("`name`", model.name);
        } else {
            values.putNull("`name`");
        }

        values.put("`defaultX`", model.defaultX);

        if (model.phone != null) {
            values.put("`phone`", model.phone);
        } else {
            values.putNull("`phone`");
        }

        if (model.address_name != null) {
            values.put("`address_name`", model.address_name);
        } else {
            values.putNull("`address_name`");
        }

        values.put("`id`", model.id);
    }

    /**
     * Update values reuse the insert binding, so they include id as well.
     */
    @Override
    public final void bindToContentValues(ContentValues values, AddressBean model) {
        bindToInsertValues(values, model);
    }

    /**
     * Placeholders are 1-based and offset by start. With start 0, user_id binds to 1 and id binds
     * to 6, matching the column order in getInsertStatementQuery. Reordering these binds without
     * changing the query text would put values in the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AddressBean model, int start) {

        statement.bindLong(start + 1, model.user_id);

        if (model.name != null) {
            statement.bindString(start + 2, model.name);
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, model.defaultX);

        if (model.phone != null) {
            statement.bindString(start + 4, model.phone);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.address_name != null) {
            statement.bindString(start + 5, model.address_name);
        } else {
            statement.bindNull(start + 5);
        }

        statement.bindLong(start + 6, model.id);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AddressBean model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Both query texts are identical. Their column order must stay in step with
     * bindToInsertStatement and bindToInsertValues.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AddressBean`(`user_id`,`name`,`defaultX`,`phone`,`address_name`,`id`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AddressBean`(`user_id`,`name`,`defaultX`,`phone`,`address_name`,`id`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * No column has a NOT NULL constraint, and id is the only primary-key column.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AddressBean`(`user_id` INTEGER,`name` TEXT,`defaultX` INTEGER,`phone` TEXT,`address_name` TEXT,`id` INTEGER, PRIMARY KEY(`id`));";
    }

    /**
     * A column that is absent from the cursor (index -1) or NULL gives 0 for int fields and null
     * for string fields. A NULL int column therefore reads back the same as one holding 0.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, AddressBean model) {
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.user_id = cursor.getInt(indexuser_id);
        } else {
            model.user_id = 0;
        }

        int indexname = cursor.getColumnIndex("name");
        if (indexname != -1 && !cursor.isNull(indexname)) {
            model.name = cursor.getString(indexname);
        } else {
            model.name = null;
        }

        int indexdefaultX = cursor.getColumnIndex("defaultX");
        if (indexdefaultX != -1 && !cursor.isNull(indexdefaultX)) {
            model.defaultX = cursor.getInt(indexdefaultX);
        } else {
            model.defaultX = 0;
        }

        int indexphone = cursor.getColumnIndex("phone");
        if (indexphone != -1 && !cursor.isNull(indexphone)) {
            model.phone = cursor.getString(indexphone);
        } else {
            model.phone = null;
        }

        int indexaddress_name = cursor.getColumnIndex("address_name");
        if (indexaddress_name != -1 && !cursor.isNull(indexaddress_name)) {
            model.address_name = cursor.getString(indexaddress_name);
        } else {
            model.address_name = null;
        }

        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getInt(indexid);
        } else {
            model.id = 0;
        }
    }

    /**
     * Counts rows whose id equals model.id and returns true when at least one exists.
     */
    @Override
    public final boolean exists(AddressBean model) {
        return new Select(Method.count()).from(AddressBean.class).where(getPrimaryConditionClause(model)).count() > 0L;
    }

    /**
     * The clause uses only id, so two models with the same id count as the same row for exists.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(AddressBean model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AddressBean_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final AddressBean newInstance() {
        return new AddressBean();
    }

    /**
     * Delegates to AddressBean_Table, which throws IllegalArgumentException for an unknown column
     * name.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return AddressBean_Table.getProperty(name);
    }
}
