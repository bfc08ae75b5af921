/*
 * Maps MsgUserInfo objects to rows of a MsgUserInfo table with three text columns, head_photo,
 * name and id, where id is the primary key. Inserts bind the fields in that fixed column order,
 * reads copy columns back by name, and existence checks count rows whose id matches. Column
 * lookups by name are delegated to MsgUserInfo_Table, which rejects unknown names.
 */
package com.easemob.easeui.domain;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class MsgUserInfo_Adapter extends ModelAdapter<MsgUserInfo> {
  /**
   * Creates an instance of this adapter.
   *
   * @param holder
   */
  public MsgUserInfo_Adapter(DatabaseHolder holder) {
  }

  /**
   * @return The table that we are associated with.
   */
  @Override
  public final Class<MsgUserInfo> getModelClass() {
    return MsgUserInfo.class;
  }

  /**
   * @return The name of this table in the DB.
   */
  @Override
  public final String getTableName() {
    return  "`" + "MsgUserInfo" + "`";
  }

  /**
   * A null field is written as SQL NULL rather than skipped, so every insert sets all three
   * columns.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, MsgUserInfo model) {
    if (model.head_photo != null) {
      contentValues.put("`head_photo`", model.head_photo);
    } else {
      contentValues.putNull("`head_photo`");
    }

    if (model.name != null) {
      contentValues.put("`name`", model.name);
    } else {
      contentValues.putNull("`name`");
    }

    if (model.id != null) {
      contentValues.put("`id`", model.id);
    } else {
      contentValues.putNull("`id`");
    }

  }

  /**
   * Updates reuse the insert mapping, so an update rewrites all three columns including id.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, MsgUserInfo model) {
    bindToInsertValues(contentValues, model);
  }

  /**
   * Positions are start plus 1, 2 and 3 to match the head_photo, name, id order of the
   * placeholders in the insert query; with start 0 they land on parameters 1 to 3.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MsgUserInfo model, int start) {
    if (model.head_photo != null) {
      statement.bindString(start + 1, model.head_photo);
    } else {
      statement.bindNull(start + 1);
    }

    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindNull(start + 2);
    }

    if (model.id != null) {
      statement.bindString(start + 3, model.id);
    } else {
      statement.bindNull(start + 3);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MsgUserInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `MsgUserInfo`(`head_photo`,`name`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MsgUserInfo`(`head_photo`,`name`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The id key here is the same column that getPrimaryConditionClause matches on.
    return "CREATE TABLE IF NOT EXISTS `MsgUserInfo`(`head_photo` TEXT,`name` TEXT,`id` TEXT, PRIMARY KEY(`id`));";
  }

  /**
   * A column missing from the cursor (index -1) and an SQL NULL both leave the field null, so a
   * partial projection clears the fields it did not select.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, MsgUserInfo model) {
    int indexhead_photo = cursor.getColumnIndex("head_photo");
    if (indexhead_photo != -1 && !cursor.isNull(indexhead_photo)) {
      model.head_photo = cursor.getString(indexhead_photo);
    } else {
      model.head_photo = null;
    }

    int indexname = cursor.getColumnIndex("name");
    if (indexname != -1 && !cursor.isNull(indexname)) {
      model.name = cursor.getString(indexname);
    } else {
      model.name = null;
    }

    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.id = cursor.getString(indexid);
    } else {
      model.id = null;
    }

  }

  /**
   * Runs a COUNT query with the id condition; a count of 1 or more means the row is present.
   */
  @Override
  public final boolean exists(MsgUserInfo model) {
    return new Select(Method.count()).from(MsgUserInfo.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MsgUserInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(MsgUserInfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final MsgUserInfo newInstance() {
    return new MsgUserInfo();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return MsgUserInfo_Table.getProperty(columnName);
  }

}
