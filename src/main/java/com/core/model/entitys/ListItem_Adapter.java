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
 * Maps ListItem to its own `ListItem` table, with cacheid as the primary key plus a section
 * column.
 */
public final class ListItem_Adapter extends ModelAdapter<ListItem> {
  public ListItem_Adapter(DatabaseHolder holder) {}

  @Override
  public final Class<ListItem> getModelClass() {
    return ListItem.class;
  }

  /**
   * Get the database table name.
   */
  @Override
  public final String getTableName() {
    return "`ListItem`";
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, ListItem model) {
    if (model.cacheid != null) {
      contentValues.put("`cacheid`",model.cacheid);
    } else {
      contentValues.putNull("`cacheid`");
    }
    // A null section is stored as NULL. The "#" default is not put back here.
    if (model.section != null) {
      contentValues.put("`section`",model.section);
    } else {
      contentValues.putNull("`section`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ListItem model) {
    // There is no auto-increment column, so update values equal insert values.
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the {@link ListItem} to a pre-compiled statement with an offset. Could
   * be used in {@link #bindToStatement(DatabaseStatement, ListItem)} or {@link #bindToInsertStatement(DatabaseStatement, ListItem, int)}.
   *
   * @param statement The statement.
   * @param model The model to bind.
   * @param start The offset to bind from.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ListItem model,
      int start) {
    // cacheid binds to placeholder 1 + start and section to 2 + start, matching the insert column
    // order.
    if (model.cacheid != null) {
      statement.bindString(1 + start,model.cacheid);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.section != null) {
      statement.bindString(2 + start,model.section);
    } else {
      statement.bindNull(2 + start);
    }
  }

  /**
   * Binds the {@link ListItem} to the specified SQLiteStatement.
   *
   * @param statement The statement.
   * @param model The model.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, ListItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ListItem`(`cacheid`,`section`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ListItem`(`cacheid`,`section`) VALUES (?,?)";
  }

  /**
   * Returns the creation SQL query to create the table in the DB. This can be different per type
   * of {@link ModelAdapter}
   */
  @Override
  public final String getCreationQuery() {
    // section has no NOT NULL constraint, so any string or null is accepted.
    return "CREATE TABLE IF NOT EXISTS `ListItem`(`cacheid` TEXT,`section` TEXT, PRIMARY KEY(`cacheid`));";
  }

  /**
   * Reads the {@link ListItem} from the {@link Cursor}
   *
   * @param cursor The cursor.
   * @param model The model.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ListItem model) {
    int index_cacheid = cursor.getColumnIndex("cacheid");
    if (index_cacheid != -1 && !cursor.isNull(index_cacheid)) {
      model.cacheid = cursor.getString(index_cacheid);
    } else {
      model.cacheid = null;
    }
    // A missing or NULL section column sets the field to null, overriding the "#" set at
    // construction.
    int index_section = cursor.getColumnIndex("section");
    if (index_section != -1 && !cursor.isNull(index_section)) {
      model.section = cursor.getString(index_section);
    } else {
      model.section = null;
    }
  }

  /**
   * Determines of the {@link ListItem} exists in the DB.
   *
   * @param model The model.
   * @return True if exists, false otherwise.
   */
  @Override
  public final boolean exists(ListItem model) {
    // Existence is decided by cacheid alone.
    return new Select(Method.count()).from(ListItem.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Returns the {@link ConditionGroup} of the {@link ListItem} primary keys.
   *
   * @param model The model.
   * @return The condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(ListItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ListItem_Table.cacheid.eq(model.cacheid));
    return clause;
  }

  /**
   * Creates a new instance of the {@link ListItem}.
   *
   * @return The new instance.
   */
  @Override
  public final ListItem newInstance() {
    return new ListItem();
  }

  /**
   * Gets a property by a specific column name.
   * @param columnName The column name.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return ListItem_Table.getProperty(columnName);
  }
}
