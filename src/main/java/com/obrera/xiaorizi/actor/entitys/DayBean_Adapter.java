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
public final class DayBean_Adapter extends ModelAdapter<DayBean> {
  public DayBean_Adapter(DatabaseHolder holder) {
  }

  /**
   * Used to get the model class handled by this adapter.
   */
  @Override
  public final Class<DayBean> getModelClass() {
    return DayBean.class;
  }

  /**
   * Used to get the {@link BaseProperty} from a {@link String} column name.
   */
  @Override
  public final BaseProperty getProperty(final String columnName) {
    return DayBean_Table.getProperty(columnName);
  }

  /**
   * Used to get the {@link DayBean} table name.
   */
  @Override
  public final String getTableName() {
    return "`DayBean`";
  }

  /**
   * Used to bind the {@link DayBean}'s values into a {@link ContentValues} for insertion.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DayBean model) {
    // All six columns are written on every call. Null strings are put as explicit NULLs, so an
    // update clears them instead of keeping old values.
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
    if (model.date != null) {
      values.put("`date`", model.date);
    } else {
      values.putNull("`date`");
    }
    // like is an SQL keyword; the backticks are what allow it to serve as a column name here and
    // in every query.
    values.put("`like`", model.like);
    values.put("`id`", model.id);
    if (model.title != null) {
      values.put("`title`", model.title);
    } else {
      values.putNull("`title`");
    }
  }

  /**
   * Used to bind the {@link DayBean}'s values into a {@link ContentValues} for updating.
   */
  @Override
  public final void bindToContentValues(ContentValues values, DayBean model) {
    // Updates reuse the insert binding, so both key columns, cacheid and id, are rewritten too.
    bindToInsertValues(values, model);
  }

  /**
   * Used to bind the {@link DayBean} values into a {@link DatabaseStatement} for insertion.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DayBean model, int start) {
    // Positions 1 to 6, offset by start, follow the column order of getInsertStatementQuery.
    // Reordering either side misbinds values.
    if (model.cacheid != null) {
      statement.bindString(1 + start, model.cacheid);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.section != null) {
      statement.bindString(2 + start, model.section);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.date != null) {
      statement.bindString(3 + start, model.date);
    } else {
      statement.bindNull(3 + start);
    }
    statement.bindLong(4 + start, model.like);
    statement.bindLong(5 + start, model.id);
    if (model.title != null) {
      statement.bindString(6 + start, model.title);
    } else {
      statement.bindNull(6 + start);
    }
  }

  /**
   * Used to bind the {@link DayBean} values into a {@link DatabaseStatement} for updating.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, DayBean model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * @return The INSERT INTO query.
   */
  @Override
  public final String getInsertStatementQuery() {
    // The six columns and six placeholders must stay in step with both bind methods.
    return "INSERT INTO `DayBean`(`cacheid`,`section`,`date`,`like`,`id`,`title`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * @return The CompiledStatement INSERT statement query.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DayBean`(`cacheid`,`section`,`date`,`like`,`id`,`title`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * @return The TABLE creation query.
   */
  @Override
  public final String getCreationQuery() {
    // The key is the pair (cacheid, id), so the same id may appear in several rows under different
    // cacheid values. IF NOT EXISTS keeps an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `DayBean`(`cacheid` TEXT,`section` TEXT,`date` TEXT,`like` INTEGER,`id` INTEGER,`title` TEXT, PRIMARY KEY(`cacheid`,`id`));";
  }

  /**
   * Used to load DayBean from a {@link Cursor}.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DayBean model) {
    // A column absent from the cursor, or holding NULL, sets the field to null or 0 and overwrites
    // any earlier value.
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
    int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.date = cursor.getString(index_date);
    } else {
      model.date = null;
    }
    // The cursor reports the column as like without backticks, so the lookup uses the bare name.
    int index_like = cursor.getColumnIndex("like");
    if (index_like != -1 && !cursor.isNull(index_like)) {
      model.like = cursor.getInt(index_like);
    } else {
      model.like = 0;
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
  }

  /**
   * Used to check whether a row with the primary keys of this model is stored.
   */
  @Override
  public final boolean exists(DayBean model) {
    // A row counts as present only when both cacheid and id match.
    return new Select(Method.count())
        .from(DayBean.class)
        .where(getPrimaryConditionClause(model))
        .count() > 0L;
  }

  /**
   * Used to get the {@link ConditionGroup} that represents the primary keys of this model.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(DayBean model) {
    // Both key parts are joined with AND, matching the composite key in getCreationQuery. Matching
    // on id alone would hit rows belonging to other cacheid values.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DayBean_Table.cacheid.eq(model.cacheid));
    clause.and(DayBean_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Used to create a new {@link DayBean}.
   */
  @Override
  public final DayBean newInstance() {
    return new DayBean();
  }
}
