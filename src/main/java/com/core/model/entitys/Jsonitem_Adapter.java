package com.core.model.entitys;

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
 * Maps Jsonitem to its own `Jsonitem` table. The inherited cacheid is stored there as the primary
 * key, apart from the `Baseitem` table.
 */
public final class Jsonitem_Adapter extends ModelAdapter<Jsonitem> {
  public Jsonitem_Adapter(DatabaseHolder holder) {}

  @Override
  public final Class<Jsonitem> getModelClass() {
    return Jsonitem.class;
  }

  /**
   * Get the database table name.
   */
  @Override
  public final String getTableName() {
    return "`Jsonitem`";
  }

  /**
   * Null fields are written as SQL NULL. For mPartType this breaks the NOT NULL constraint.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, Jsonitem model) {
    if (model.cacheid != null) {
      contentValues.put("`cacheid`",model.cacheid);
    } else {
      contentValues.putNull("`cacheid`");
    }
    if (model.jsoninfo != null) {
      contentValues.put("`jsoninfo`",model.jsoninfo);
    } else {
      contentValues.putNull("`jsoninfo`");
    }
    if (model.mPartType != null) {
      contentValues.put("`mPartType`",model.mPartType);
    } else {
      contentValues.putNull("`mPartType`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Jsonitem model) {
    // There is no auto-increment column, so update values equal insert values.
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the {@link Jsonitem} to a pre-compiled statement with an offset. Could
   * be used in {@link #bindToStatement(DatabaseStatement, Jsonitem)} or {@link #bindToInsertStatement(DatabaseStatement, Jsonitem, int)}.
   *
   * @param statement The statement.
   * @param model The model to bind.
   * @param start The offset to bind from.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Jsonitem model,
      int start) {
    // Placeholders 1, 2 and 3 plus start are cacheid, jsoninfo and mPartType. This order must
    // match the insert query. With start 0 they fill ?1 to ?3.
    if (model.cacheid != null) {
      statement.bindString(1 + start,model.cacheid);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.jsoninfo != null) {
      statement.bindString(2 + start,model.jsoninfo);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.mPartType != null) {
      statement.bindString(3 + start,model.mPartType);
    } else {
      statement.bindNull(3 + start);
    }
  }

  /**
   * Binds the {@link Jsonitem} to the specified SQLiteStatement.
   *
   * @param statement The statement.
   * @param model The model.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Jsonitem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Jsonitem`(`cacheid`,`jsoninfo`,`mPartType`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Jsonitem`(`cacheid`,`jsoninfo`,`mPartType`) VALUES (?,?,?)";
  }

  /**
   * Returns the creation SQL query to create the table in the DB. This can be different per type
   * of {@link ModelAdapter}
   */
  @Override
  public final String getCreationQuery() {
    // mPartType is the only NOT NULL column. cacheid is still a nullable TEXT primary key.
    return "CREATE TABLE IF NOT EXISTS `Jsonitem`(`cacheid` TEXT,`jsoninfo` TEXT,`mPartType` TEXT NOT NULL, PRIMARY KEY(`cacheid`));";
  }

  /**
   * Reads the {@link Jsonitem} from the {@link Cursor}
   *
   * @param cursor The cursor.
   * @param model The model.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Jsonitem model) {
    // Each column is read on its own. An absent or NULL column resets its field to null, and that
    // includes mPartType.
    int index_cacheid = cursor.getColumnIndex("cacheid");
    if (index_cacheid != -1 && !cursor.isNull(index_cacheid)) {
      model.cacheid = cursor.getString(index_cacheid);
    } else {
      model.cacheid = null;
    }
    int index_jsoninfo = cursor.getColumnIndex("jsoninfo");
    if (index_jsoninfo != -1 && !cursor.isNull(index_jsoninfo)) {
      model.jsoninfo = cursor.getString(index_jsoninfo);
    } else {
      model.jsoninfo = null;
    }
    int index_mPartType = cursor.getColumnIndex("mPartType");
    if (index_mPartType != -1 && !cursor.isNull(index_mPartType)) {
      model.mPartType = cursor.getString(index_mPartType);
    } else {
      model.mPartType = null;
    }
  }

  /**
   * Determines of the {@link Jsonitem} exists in the DB.
   *
   * @param model The model.
   * @return True if exists, false otherwise.
   */
  @Override
  public final boolean exists(Jsonitem model) {
    // Existence is checked by cacheid only. jsoninfo and mPartType play no part.
    return new Select(Method.count()).from(Jsonitem.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Returns the {@link ConditionGroup} of the {@link Jsonitem} primary keys.
   *
   * @param model The model.
   * @return The condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(Jsonitem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Jsonitem_Table.cacheid.eq(model.cacheid));
    return clause;
  }

  /**
   * Creates a new instance of the {@link Jsonitem}.
   *
   * @return The new instance.
   */
  @Override
  public final Jsonitem newInstance() {
    return new Jsonitem();
  }

  /**
   * Gets a property by a specific column name.
   * @param columnName The column name.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return Jsonitem_Table.getProperty(columnName);
  }
}
