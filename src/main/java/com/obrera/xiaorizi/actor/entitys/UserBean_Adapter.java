/*
 * Stores RegisterResponse.UserBean objects in the `UserBean` SQLite table through DBFlow, keyed by
 * user_id alone. Writes either fill ContentValues or bind a prepared statement whose fifteen
 * positions follow the insert query's column order. loadFromCursor rebuilds a model from a result
 * row by bare column names. getPrimaryConditionClause builds the user_id condition that exists
 * uses to count matching rows, with column handles taken from UserBean_Table. A new column has to
 * be added at the same position in the insert text, both binders, the cursor reader and the
 * creation query.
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
 * UserBean is a nested type inside RegisterResponse, so the model class and every signature here
 * name it through its outer class.
 */
public final class UserBean_Adapter extends ModelAdapter<RegisterResponse.UserBean> {

    public UserBean_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<RegisterResponse.UserBean> getModelClass() {
        return RegisterResponse.UserBean.class;
    }

    @Override
    public final String getTableName() {
        return "`UserBean`";
    }

    /**
     * Writes the eleven text columns with an explicit NULL when their field is null. level, sex,
     * identity and user_id are written as they are, so all fifteen keys are always present in the
     * result.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, RegisterResponse.UserBean model) {
        if (model.open_id != null) {
            values.put("`open_id`", model.open_id);
        } else {
            values.putNull("`open_id`");
        }

        if (model.province != null) {
            values.put("`province`", model.province);
        } else {
            values.putNull("`province`");
        }

        values.put("`level`", model.level);

        if (model.city != null) {
            values.put("`city`", model.city);
        } else {
            values.putNull("`city`");
        }

        values.put("`sex`", model.sex);

        if (model.livehouse_date != null) {
            values.put("`livehouse_date`", model.livehouse_date);
        } else {
            values.putNull("`livehouse_date`");
        }

        if (model.detail != null) {
            values.put("`detail`", model.detail);
        } else {
            values.putNull("`detail`");
        }

        if (model.phone != null) {
            values.put("`phone`", model.phone);
        } else {
            values.putNull("`phone`");
        }

        if (model.name != null) {
            values.put("`name`", model.name);
        } else {
            values.putNull("`name`");
        }

        if (model.head_photo != null) {
            values.put("`head_photo`", model.head_photo);
        } else {
            values.putNull("`head_photo`");
        }

        values.put("`identity`", model.identity);

        if (model.sign != null) {
            values.put("`sign`", model.sign);
        } else {
            values.putNull("`sign`");
        }

        // user_id is the whole primary key, so a plain insert of a second model with the same
        // user_id violates the key.
        values.put("`user_id`", model.user_id);

        if (model.email != null) {
            values.put("`email`", model.email);
        } else {
            values.putNull("`email`");
        }

        if (model.background_url != null) {
            values.put("`background_url`", model.background_url);
        } else {
            values.putNull("`background_url`");
        }

    }

    /**
     * Reuses the insert mapping, so these values also carry the key column user_id.
     */
    @Override
    public final void bindToContentValues(ContentValues values, RegisterResponse.UserBean model) {
        bindToInsertValues(values, model);
    }

    /**
     * Positions are counted from 1 plus start. With start 0 the order is open_id 1, province 2,
     * level 3, city 4, sex 5, livehouse_date 6, detail 7, phone 8, name 9, head_photo 10, identity
     * 11, sign 12, user_id 13, email 14 and background_url 15, the same order as
     * getInsertStatementQuery. Integers go through bindLong, and text through bindString or
     * bindNull.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RegisterResponse.UserBean model, int start) {
        if (model.open_id != null) {
            statement.bindString(start + 1, model.open_id);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.province != null) {
            statement.bindString(start + 2, model.province);
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, model.level);

        if (model.city != null) {
            statement.bindString(start + 4, model.city);
        } else {
            statement.bindNull(start + 4);
        }

        statement.bindLong(start + 5, model.sex);

        if (model.livehouse_date != null) {
            statement.bindString(start + 6, model.livehouse_date);
        } else {
            statement.bindNull(start + 6);
        }

        if (model.detail != null) {
            statement.bindString(start + 7, model.detail);
        } else {
            statement.bindNull(start + 7);
        }

        if (model.phone != null) {
            statement.bindString(start + 8, model.phone);
        } else {
            statement.bindNull(start + 8);
        }

        if (model.name != null) {
            statement.bindString(start + 9, model.name);
        } else {
            statement.bindNull(start + 9);
        }

        if (model.head_photo != null) {
            statement.bindString(start + 10, model.head_photo);
        } else {
            statement.bindNull(start + 10);
        }

        statement.bindLong(start + 11, model.identity);

        if (model.sign != null) {
            statement.bindString(start + 12, model.sign);
        } else {
            statement.bindNull(start + 12);
        }

        statement.bindLong(start + 13, model.user_id);

        if (model.email != null) {
            statement.bindString(start + 14, model.email);
        } else {
            statement.bindNull(start + 14);
        }

        if (model.background_url != null) {
            statement.bindString(start + 15, model.background_url);
        } else {
            statement.bindNull(start + 15);
        }

    }

    /**
     * Binds from offset 0, filling placeholders 1 through 15.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, RegisterResponse.UserBean model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Both insert strings are the same text, so the placeholder layout from bindToInsertStatement
     * fits either one.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `UserBean`(`open_id`,`province`,`level`,`city`,`sex`,`livehouse_date`,`detail`,`phone`,`name`,`head_photo`,`identity`,`sign`,`user_id`,`email`,`background_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }


    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UserBean`(`open_id`,`province`,`level`,`city`,`sex`,`livehouse_date`,`detail`,`phone`,`name`,`head_photo`,`identity`,`sign`,`user_id`,`email`,`background_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes creation do nothing when the table is already there. Text fields map to
     * TEXT and the four numeric fields to INTEGER, with user_id as the only primary key column.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `UserBean`(`open_id` TEXT,`province` TEXT,`level` INTEGER,`city` TEXT,`sex` INTEGER,`livehouse_date` TEXT,`detail` TEXT,`phone` TEXT,`name` TEXT,`head_photo` TEXT,`identity` INTEGER,`sign` TEXT,`user_id` INTEGER,`email` TEXT,`background_url` TEXT, PRIMARY KEY(`user_id`));";
    }

    /**
     * Each field is looked up by its bare column name. When the cursor lacks the column (index -1)
     * or the value is SQL NULL, text fields become null and numeric fields become 0, so a query
     * selecting only some columns leaves the rest cleared rather than stale.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, RegisterResponse.UserBean model) {
        int index_open_id = cursor.getColumnIndex("open_id");
        if (index_open_id != -1 && !cursor.isNull(index_open_id)) {
            model.open_id = cursor.getString(index_open_id);
        } else {
            model.open_id = null;
        }
        int index_province = cursor.getColumnIndex("province");
        if (index_province != -1 && !cursor.isNull(index_province)) {
            model.province = cursor.getString(index_province);
        } else {
            model.province = null;
        }
        int index_level = cursor.getColumnIndex("level");
        if (index_level != -1 && !cursor.isNull(index_level)) {
            model.level = cursor.getInt(index_level);
        } else {
            model.level = 0;
        }
        int index_city = cursor.getColumnIndex("city");
        if (index_city != -1 && !cursor.isNull(index_city)) {
            model.city = cursor.getString(index_city);
        } else {
            model.city = null;
        }
        int index_sex = cursor.getColumnIndex("sex");
        if (index_sex != -1 && !cursor.isNull(index_sex)) {
            model.sex = cursor.getInt(index_sex);
        } else {
            model.sex = 0;
        }
        int index_livehouse_date = cursor.getColumnIndex("livehouse_date");
        if (index_livehouse_date != -1 && !cursor.isNull(index_livehouse_date)) {
            model.livehouse_date = cursor.getString(index_livehouse_date);
        } else {
            model.livehouse_date = null;
        }
        int index_detail = cursor.getColumnIndex("detail");
        if (index_detail != -1 && !cursor.isNull(index_detail)) {
            model.detail = cursor.getString(index_detail);
        } else {
            model.detail = null;
        }
        int index_phone = cursor.getColumnIndex("phone");
        if (index_phone != -1 && !cursor.isNull(index_phone)) {
            model.phone = cursor.getString(index_phone);
        } else {
            model.phone = null;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_head_photo = cursor.getColumnIndex("head_photo");
        if (index_head_photo != -1 && !cursor.isNull(index_head_photo)) {
            model.head_photo = cursor.getString(index_head_photo);
        } else {
            model.head_photo = null;
        }
        int index_identity = cursor.getColumnIndex("identity");
        if (index_identity != -1 && !cursor.isNull(index_identity)) {
            model.identity = cursor.getInt(index_identity);
        } else {
            model.identity = 0;
        }
        int index_sign = cursor.getColumnIndex("sign");
        if (index_sign != -1 && !cursor.isNull(index_sign)) {
            model.sign = cursor.getString(index_sign);
        } else {
            model.sign = null;
        }
        // A missing or NULL user_id comes back as 0, the same value a model with user_id 0 would
        // carry.
        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.user_id = cursor.getInt(index_user_id);
        } else {
            model.user_id = 0;
        }
        int index_email = cursor.getColumnIndex("email");
        if (index_email != -1 && !cursor.isNull(index_email)) {
            model.email = cursor.getString(index_email);
        } else {
            model.email = null;
        }
        int index_background_url = cursor.getColumnIndex("background_url");
        if (index_background_url != -1 && !cursor.isNull(index_background_url)) {
            model.background_url = cursor.getString(index_background_url);
        } else {
            model.background_url = null;
        }
    }

    /**
     * Counts rows that match the user_id condition and returns true when at least one is found.
     * For example, a model with user_id 42 checks for any row whose user_id equals 42.
     */
    @Override
    public final boolean exists(RegisterResponse.UserBean model) {
        return new Select(Method.count())
        .from(RegisterResponse.UserBean.class).where(getPrimaryConditionClause(model)).count() > 0L;
    }

    /**
     * Only user_id takes part, so two models that differ in every other field still count as the
     * same row when their user_id matches.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(RegisterResponse.UserBean model) {
        ConditionGroup clause = ConditionGroup.clause();
            clause.and(UserBean_Table.user_id.eq(model.user_id));
        return clause;
    }

    /**
     * Supplies an empty model for loadFromCursor to fill.
     */
    @Override
    public final RegisterResponse.UserBean newInstance() {
        return new RegisterResponse.UserBean();
    }


    @Override
    public final BaseProperty getProperty(String name) {
        return UserBean_Table.getProperty(name);
    }

}
