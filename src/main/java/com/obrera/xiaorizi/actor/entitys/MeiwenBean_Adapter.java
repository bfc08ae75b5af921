/*
 * Maps MeiwenBean objects to and from the `MeiwenBean` SQLite table for DBFlow. Writes go either
 * into ContentValues or into a prepared statement whose eleven placeholders follow the column
 * order of the insert query. Reads go through loadFromCursor. Existence checks count the rows that
 * match the composite key of cacheid and id, built by getPrimaryConditionClause from
 * MeiwenBean_Table's handles. A column added to the table has to appear at the same position in
 * the insert text, both binders, the cursor reader and the creation query.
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

public final class MeiwenBean_Adapter extends ModelAdapter<MeiwenBean> {

    public MeiwenBean_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<MeiwenBean> getModelClass() {
        return MeiwenBean.class;
    }

    @Override
    public final String getTableName() {
        return "`MeiwenBean`";
    }

    /**
     * Copies every column into ContentValues under its backticked name. Each String column gets an
     * explicit SQL NULL when its field is null, so the key is present either way.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, MeiwenBean model) {
        if (model.cacheid != null) {
            values.put("`cacheid`", model.cacheid);
        } else {
            values.putNull("`cacheid`");
        }

        if (model.section != null) {
            values.put("`section`", model.section);
        } else {
            values.putNull("`section`");
        }

        if (model.from != null) {
            values.put("`from`", model.from);
        } else {
            values.putNull("`from`");
        }

        if (model.img != null) {
            values.put("`img`", model.img);
        } else {
            values.putNull("`img`");
        }

        // like, type, look, root_type and id are written without a null check, so a value of 0 is
        // stored as 0.
        values.put("`like`", model.like);
        values.put("`type`", model.type);
        values.put("`look`", model.look);
        values.put("`root_type`", model.root_type);
        values.put("`id`", model.id);

        if (model.title != null) {
            values.put("`title`", model.title);
        } else {
            values.putNull("`title`");
        }

        if (model.url != null) {
            values.put("`url`", model.url);
        } else {
            values.putNull("`url`");
        }

    }

    /**
     * Update-style writes reuse the insert mapping, so these ContentValues also carry the key
     * columns cacheid and id.
     */
    @Override
    public final void bindToContentValues(ContentValues values, MeiwenBean model) {
        bindToInsertValues(values, model);
    }

    /**
     * Binds by position, with SQLite placeholders counted from 1 after the offset start. With
     * start 0, cacheid goes to 1, section to 2, from to 3, img to 4, the five integers to 5
     * through 9, title to 10 and url to 11. This matches the column list in
     * getInsertStatementQuery, so swapping two lines here would store values in the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MeiwenBean model, int start) {
        if (model.cacheid != null) {
            statement.bindString(start + 1, model.cacheid);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.section != null) {
            statement.bindString(start + 2, model.section);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.from != null) {
            statement.bindString(start + 3, model.from);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.img != null) {
            statement.bindString(start + 4, model.img);
        } else {
            statement.bindNull(start + 4);
        }

        statement.bindLong(start + 5, model.like);
        statement.bindLong(start + 6, model.type);
        statement.bindLong(start + 7, model.look);
        statement.bindLong(start + 8, model.root_type);
        statement.bindLong(start + 9, model.id);

        if (model.title != null) {
            statement.bindString(start + 10, model.title);
        } else {
            statement.bindNull(start + 10);
        }

        if (model.url != null) {
            statement.bindString(start + 11, model.url);
        } else {
            statement.bindNull(start + 11);
        }

    }

    /**
     * A plain statement binds from offset 0, so it fills placeholders 1 through 11.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, MeiwenBean model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Both insert texts are identical, so either one can be bound with bindToInsertStatement.
     */
    @Override
    public final String getInsertStatementQuery() {
        // `from` and `like` are SQL keywords, which is why every column name is wrapped in
        // backticks.
        return "INSERT INTO `MeiwenBean`(`cacheid`,`section`,`from`,`img`,`like`,`type`,`look`,`root_type`,`id`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }


    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MeiwenBean`(`cacheid`,`section`,`from`,`img`,`like`,`type`,`look`,`root_type`,`id`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS lets this run against a database that already has the table. The primary key
     * spans cacheid and id together, so two rows may share an id as long as their cacheid differs.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MeiwenBean`(`cacheid` TEXT,`section` TEXT,`from` TEXT,`img` TEXT,`like` INTEGER,`type` INTEGER,`look` INTEGER,`root_type` INTEGER,`id` INTEGER,`title` TEXT,`url` TEXT, PRIMARY KEY(`cacheid`,`id`));";
    }

    /**
     * Looks columns up by their bare names. If a column is missing from the cursor (index -1) or
     * holds SQL NULL, the field is reset to null for text and 0 for numbers, so nothing from an
     * earlier row survives when a model object is reused.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, MeiwenBean model) {
        int index_cacheid = cursor.getColumnIndex("cacheid");
        if (index_cacheid != -1 && !cursor.isNull(index_cacheid)) {
            model.cacheid = cursor.getString(index_cacheid);
        } else {
            model.cacheid = null;
        }
        int index_section = cursor.getColumnIndex("section");
        if (index_section != -1 && !cursor.isNull(index_section)) {
            model.section = cursor.getString(index_section);
        } else {
            model.section = null;
        }
        int index_from = cursor.getColumnIndex("from");
        if (index_from != -1 && !cursor.isNull(index_from)) {
            model.from = cursor.getString(index_from);
        } else {
            model.from = null;
        }
        int index_img = cursor.getColumnIndex("img");
        if (index_img != -1 && !cursor.isNull(index_img)) {
            model.img = cursor.getString(index_img);
        } else {
            model.img = null;
        }
        int index_like = cursor.getColumnIndex("like");
        if (index_like != -1 && !cursor.isNull(index_like)) {
            model.like = cursor.getInt(index_like);
        } else {
            model.like = 0;
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getInt(index_type);
        } else {
            model.type = 0;
        }
        int index_look = cursor.getColumnIndex("look");
        if (index_look != -1 && !cursor.isNull(index_look)) {
            model.look = cursor.getInt(index_look);
        } else {
            model.look = 0;
        }
        int index_root_type = cursor.getColumnIndex("root_type");
        if (index_root_type != -1 && !cursor.isNull(index_root_type)) {
            model.root_type = cursor.getInt(index_root_type);
        } else {
            model.root_type = 0;
        }
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = 0;
        }
        int index_title = cursor.getColumnIndex("title");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.title = cursor.getString(index_title);
        } else {
            model.title = null;
        }
        int index_url = cursor.getColumnIndex("url");
        if (index_url != -1 && !cursor.isNull(index_url)) {
            model.url = cursor.getString(index_url);
        } else {
            model.url = null;
        }
    }

    /**
     * Runs a count query filtered by the composite key and reports true for one or more matches.
     */
    @Override
    public final boolean exists(MeiwenBean model) {
        return new Select(Method.count())
        .from(MeiwenBean.class).where(getPrimaryConditionClause(model)).count() > 0L;
    }

    /**
     * Both key parts are joined with AND, so a row matches only when its cacheid and its id both
     * equal the model's values.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(MeiwenBean model) {
        ConditionGroup clause = ConditionGroup.clause();
            clause.and(MeiwenBean_Table.cacheid.eq(model.cacheid));
            clause.and(MeiwenBean_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final MeiwenBean newInstance() {
        return new MeiwenBean();
    }


    /**
     * Delegates to MeiwenBean_Table, which throws IllegalArgumentException for a name that is not
     * one of its eleven columns.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return MeiwenBean_Table.getProperty(name);
    }

}
