/*
 * Maps DataBean objects to and from the `DataBean` SQLite table under DBFlow's ModelAdapter
 * contract. Writes go through bindToInsertValues into ContentValues, or through
 * bindToInsertStatement into the sixteen positional placeholders of the insert query. Reads go
 * through loadFromCursor. Row identity is the user_id condition built by
 * getPrimaryConditionClause, which exists() counts against. The creation query, the insert
 * queries, both bind methods and the cursor loader share one column order and must be changed
 * together, while lookups of a column by name are delegated to DataBean_Table.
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
 * This is used internally by generated code and should not be called directly by the user.
 */
public final class DataBean_Adapter extends ModelAdapter<DataBean> {
  /**
   * The holder argument is ignored and no fields are kept, so every method works only from its
   * arguments.
   */
  public DataBean_Adapter(DatabaseHolder holder) {
  }

  /**
   * Used to get the model class handled by this adapter.
   */
  @Override
  public final Class<DataBean> getModelClass() {
    return DataBean.class;
  }

  /**
   * Used to get the {@link BaseProperty} from a {@link String} column name.
   */
  @Override
  public final BaseProperty getProperty(final String columnName) {
    // Delegates to DataBean_Table.getProperty, which accepts quoted or unquoted names and throws
    // IllegalArgumentException for any name outside the sixteen columns.
    return DataBean_Table.getProperty(columnName);
  }

  /**
   * Used to get the {@link DataBean} table name.
   */
  @Override
  public final String getTableName() {
    // Returned in backticks, matching the quoted identifiers used in every query string of this
    // adapter.
    return "`DataBean`";
  }

  /**
   * Used to bind the {@link DataBean}'s values into a {@link ContentValues} for insertion.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DataBean model) {
    // Each String field gets putNull when it is null, so its key is always present and an update
    // sets the column to NULL rather than leaving it out; the integer fields are put without a
    // null check.
    if (model.background_url != null) {
      values.put("`background_url`", model.background_url);
    } else {
      values.putNull("`background_url`");
    }
    if (model.sign != null) {
      values.put("`sign`", model.sign);
    } else {
      values.putNull("`sign`");
    }
    // user_id is the primary key in the creation query, so the value written here decides which
    // row an insert or update targets.
    values.put("`user_id`", model.user_id);
    values.put("`livehouse`", model.livehouse);
    if (model.detail != null) {
      values.put("`detail`", model.detail);
    } else {
      values.putNull("`detail`");
    }
    if (model.livehouse_date != null) {
      values.put("`livehouse_date`", model.livehouse_date);
    } else {
      values.putNull("`livehouse_date`");
    }
    values.put("`sex`", model.sex);
    if (model.city != null) {
      values.put("`city`", model.city);
    } else {
      values.putNull("`city`");
    }
    if (model.phone != null) {
      values.put("`phone`", model.phone);
    } else {
      values.putNull("`phone`");
    }
    if (model.province != null) {
      values.put("`province`", model.province);
    } else {
      values.putNull("`province`");
    }
    if (model.email != null) {
      values.put("`email`", model.email);
    } else {
      values.putNull("`email`");
    }
    if (model.head_photo != null) {
      values.put("`head_photo`", model.head_photo);
    } else {
      values.putNull("`head_photo`");
    }
    if (model.name != null) {
      values.put("`name`", model.name);
    } else {
      values.putNull("`name`");
    }
    if (model.open_id != null) {
      values.put("`open_id`", model.open_id);
    } else {
      values.putNull("`open_id`");
    }
    values.put("`level`", model.level);
    values.put("`identity`", model.identity);
  }

  /**
   * Used to bind the {@link DataBean}'s values into a {@link ContentValues} for updating.
   */
  @Override
  public final void bindToContentValues(ContentValues values, DataBean model) {
    // Update binding reuses insert binding, so an update writes all sixteen columns, including the
    // user_id key.
    bindToInsertValues(values, model);
  }

  /**
   * Used to bind the {@link DataBean} values into a {@link DatabaseStatement} for insertion.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DataBean model, int start) {
    // Placeholder indices are 1-based and shifted by start: with start 0, background_url binds at
    // 1 and identity at 16; with start 2, they bind at 3 and 18. The order must match the column
    // list in getInsertStatementQuery, or values land in the wrong columns.
    if (model.background_url != null) {
      statement.bindString(1 + start, model.background_url);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.sign != null) {
      statement.bindString(2 + start, model.sign);
    } else {
      statement.bindNull(2 + start);
    }
    // Integer columns are bound with bindLong, matching their INTEGER affinity in the creation
    // query.
    statement.bindLong(3 + start, model.user_id);
    statement.bindLong(4 + start, model.livehouse);
    if (model.detail != null) {
      statement.bindString(5 + start, model.detail);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.livehouse_date != null) {
      statement.bindString(6 + start, model.livehouse_date);
    } else {
      statement.bindNull(6 + start);
    }
    statement.bindLong(7 + start, model.sex);
    if (model.city != null) {
      statement.bindString(8 + start, model.city);
    } else {
      statement.bindNull(8 + start);
    }
    if (model.phone != null) {
      statement.bindString(9 + start, model.phone);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.province != null) {
      statement.bindString(10 + start, model.province);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.email != null) {
      statement.bindString(11 + start, model.email);
    } else {
      statement.bindNull(11 + start);
    }
    if (model.head_photo != null) {
      statement.bindString(12 + start, model.head_photo);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.name != null) {
      statement.bindString(13 + start, model.name);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.open_id != null) {
      statement.bindString(14 + start, model.open_id);
    } else {
      statement.bindNull(14 + start);
    }
    statement.bindLong(15 + start, model.level);
    statement.bindLong(16 + start, model.identity);
  }

  /**
   * Used to bind the {@link DataBean} values into a {@link DatabaseStatement} for updating.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, DataBean model) {
    // Passing start 0 makes the indices run from 1 to 16, matching the placeholders of the insert
    // query.
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * @return The INSERT INTO query.
   */
  @Override
  public final String getInsertStatementQuery() {
    // Sixteen placeholders in the same order that bindToInsertStatement fills them.
    return "INSERT INTO `DataBean`(`background_url`,`sign`,`user_id`,`livehouse`,`detail`,`livehouse_date`,`sex`,`city`,`phone`,`province`,`email`,`head_photo`,`name`,`open_id`,`level`,`identity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * @return The CompiledStatement INSERT statement query.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // Identical to getInsertStatementQuery, so a compiled statement binds the same sixteen
    // positions.
    return "INSERT INTO `DataBean`(`background_url`,`sign`,`user_id`,`livehouse`,`detail`,`livehouse_date`,`sex`,`city`,`phone`,`province`,`email`,`head_photo`,`name`,`open_id`,`level`,`identity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * @return The TABLE creation query.
   */
  @Override
  public final String getCreationQuery() {
    // user_id is the only primary key, and no other column has a constraint. IF NOT EXISTS makes
    // repeated calls no-ops, so changing this string does not alter a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `DataBean`(`background_url` TEXT,`sign` TEXT,`user_id` INTEGER,`livehouse` INTEGER,`detail` TEXT,`livehouse_date` TEXT,`sex` INTEGER,`city` TEXT,`phone` TEXT,`province` TEXT,`email` TEXT,`head_photo` TEXT,`name` TEXT,`open_id` TEXT,`level` INTEGER,`identity` INTEGER, PRIMARY KEY(`user_id`));";
  }

  /**
   * Used to load DataBean from a {@link Cursor}.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DataBean model) {
    // Each column is found by its unquoted name. A missing column (index -1) or an SQL NULL sets
    // String fields to null and integer fields to 0, so a cursor with a partial projection still
    // loads, but the fields it lacks are reset rather than left as they were.
    int index_background_url = cursor.getColumnIndex("background_url");
    if (index_background_url != -1 && !cursor.isNull(index_background_url)) {
      model.background_url = cursor.getString(index_background_url);
    } else {
      model.background_url = null;
    }
    int index_sign = cursor.getColumnIndex("sign");
    if (index_sign != -1 && !cursor.isNull(index_sign)) {
      model.sign = cursor.getString(index_sign);
    } else {
      model.sign = null;
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      // A missing or NULL user_id loads as 0, which is then the key that getPrimaryConditionClause
      // and exists() use for this model.
      model.user_id = cursor.getInt(index_user_id);
    } else {
      model.user_id = 0;
    }
    int index_livehouse = cursor.getColumnIndex("livehouse");
    if (index_livehouse != -1 && !cursor.isNull(index_livehouse)) {
      model.livehouse = cursor.getInt(index_livehouse);
    } else {
      model.livehouse = 0;
    }
    int index_detail = cursor.getColumnIndex("detail");
    if (index_detail != -1 && !cursor.isNull(index_detail)) {
      model.detail = cursor.getString(index_detail);
    } else {
      model.detail = null;
    }
    int index_livehouse_date = cursor.getColumnIndex("livehouse_date");
    if (index_livehouse_date != -1 && !cursor.isNull(index_livehouse_date)) {
      model.livehouse_date = cursor.getString(index_livehouse_date);
    } else {
      model.livehouse_date = null;
    }
    int index_sex = cursor.getColumnIndex("sex");
    if (index_sex != -1 && !cursor.isNull(index_sex)) {
      model.sex = cursor.getInt(index_sex);
    } else {
      model.sex = 0;
    }
    int index_city = cursor.getColumnIndex("city");
    if (index_city != -1 && !cursor.isNull(index_city)) {
      model.city = cursor.getString(index_city);
    } else {
      model.city = null;
    }
    int index_phone = cursor.getColumnIndex("phone");
    if (index_phone != -1 && !cursor.isNull(index_phone)) {
      model.phone = cursor.getString(index_phone);
    } else {
      model.phone = null;
    }
    int index_province = cursor.getColumnIndex("province");
    if (index_province != -1 && !cursor.isNull(index_province)) {
      model.province = cursor.getString(index_province);
    } else {
      model.province = null;
    }
    int index_email = cursor.getColumnIndex("email");
    if (index_email != -1 && !cursor.isNull(index_email)) {
      model.email = cursor.getString(index_email);
    } else {
      model.email = null;
    }
    int index_head_photo = cursor.getColumnIndex("head_photo");
    if (index_head_photo != -1 && !cursor.isNull(index_head_photo)) {
      model.head_photo = cursor.getString(index_head_photo);
    } else {
      model.head_photo = null;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_open_id = cursor.getColumnIndex("open_id");
    if (index_open_id != -1 && !cursor.isNull(index_open_id)) {
      model.open_id = cursor.getString(index_open_id);
    } else {
      model.open_id = null;
    }
    int index_level = cursor.getColumnIndex("level");
    if (index_level != -1 && !cursor.isNull(index_level)) {
      model.level = cursor.getInt(index_level);
    } else {
      model.level = 0;
    }
    int index_identity = cursor.getColumnIndex("identity");
    if (index_identity != -1 && !cursor.isNull(index_identity)) {
      model.identity = cursor.getInt(index_identity);
    } else {
      model.identity = 0;
    }
  }

  /**
   * Used to check whether a row with the primary key of this model is stored.
   */
  @Override
  public final boolean exists(DataBean model) {
    // Runs a COUNT query each time it is called, filtered by the user_id clause, and reports true
    // when at least one row matches.
    return new Select(Method.count())
        .from(DataBean.class)
        .where(getPrimaryConditionClause(model))
        .count() > 0L;
  }

  /**
   * Used to get the {@link ConditionGroup} that represents the primary keys of this model.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(DataBean model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only user_id enters the clause, so any two models with the same user_id refer to the same
    // row, whatever their other fields hold.
    clause.and(DataBean_Table.user_id.eq(model.user_id));
    return clause;
  }

  /**
   * Used to create a new {@link DataBean}.
   */
  @Override
  public final DataBean newInstance() {
    // Returns a fresh DataBean; no field is set here, so it holds whatever defaults DataBean
    // itself gives.
    return new DataBean();
  }
}
