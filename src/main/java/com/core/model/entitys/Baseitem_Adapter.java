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
 * Maps Baseitem to the `Baseitem` table, whose only column, cacheid, is also the primary key.
 */
public final class Baseitem_Adapter extends ModelAdapter<Baseitem> {
  public Baseitem_Adapter(DatabaseHolder holder) {}

  @Override
  public final Class<Baseitem> getModelClass() {
    return Baseitem.class;
  }

  /**
   * Get the database table name.
   */
  @Override
  public final String getTableName() {
    return "`Baseitem`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Baseitem model) {
    // ContentValues keys carry backticks. A null field is written as SQL NULL rather than left
    // out.
    if (model.cacheid != null) {
      contentValues.put("`cacheid`",model.cacheid);
    } else {
      contentValues.putNull("`cacheid`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Baseitem model) {
    // There is no auto-increment column, so update values are the same as insert values.
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the {@link Baseitem} to a pre-compiled statement with an offset. Could
   * be used in {@link #bindToStatement(DatabaseStatement, Baseitem)} or {@link #bindToInsertStatement(DatabaseStatement, Baseitem, int)}.
   *
   * @param statement The statement.
   * @param model The model to bind.
   * @param start The offset to bind from.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Baseitem model,
      int start) {
    // Statement parameters are 1-based and shifted by start. Their order must match the column
    // list in the insert query.
    if (model.cacheid != null) {
      statement.bindString(1 + start,model.cacheid);
    } else {
      statement.bindNull(1 + start);
    }
  }

  /**
   * Binds the {@link Baseitem} to the specified SQLiteStatement.
   *
   * @param statement The statement.
   * @param model The model.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Baseitem model) {
    // With offset 0, cacheid binds to the first placeholder.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Baseitem`(`cacheid`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Baseitem`(`cacheid`) VALUES (?)";
  }

  /**
   * Returns the creation SQL query to create the table in the DB. This can be different per type
   * of {@link ModelAdapter}
   */
  @Override
  public final String getCreationQuery() {
    // SQLite allows NULL in a TEXT primary key, so rows with a null cacheid can be inserted.
    return "CREATE TABLE IF NOT EXISTS `Baseitem`(`cacheid` TEXT, PRIMARY KEY(`cacheid`));";
  }

  /**
   * Reads the {@link Baseitem} from the {@link Cursor}
   *
   * @param cursor The cursor.
   * @param model The model.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Baseitem model) {
    // Columns are looked up by unquoted name. A missing column (-1) and SQL NULL both leave the
    // field null.
    int index_cacheid = cursor.getColumnIndex("cacheid");
    if (index_cacheid != -1 && !cursor.isNull(index_cacheid)) {
      model.cacheid = cursor.getString(index_cacheid);
    } else {
      model.cacheid = null;
    }
  }

  /**
   * Determines of the {@link Baseitem} exists in the DB.
   *
   * @param model The model.
   * @return True if exists, false otherwise.
   */
  @Override
  public final boolean exists(Baseitem model) {
    // True when at least one row has the same cacheid as the model.
    return new Select(Method.count()).from(Baseitem.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Returns the {@link ConditionGroup} of the {@link Baseitem} primary keys.
   *
   * @param model The model.
   * @return The condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(Baseitem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Baseitem_Table.cacheid.eq(model.cacheid));
    return clause;
  }

  /**
   * Creates a new instance of the {@link Baseitem}.
   *
   * @return The new instance.
   */
  @Override
  public final Baseitem newInstance() {
    return new Baseitem();
  }

  /**
   * Gets a property by a specific column name.
   * @param columnName The column name.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return Baseitem_Table.getProperty(columnName);
  }
}
