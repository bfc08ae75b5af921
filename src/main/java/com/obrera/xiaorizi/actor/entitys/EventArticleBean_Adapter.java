/*
 * Maps EventArticleBean objects to and from the `EventArticleBean` SQLite table for DBFlow's
 * ModelAdapter. Writes take one of two paths. bindToInsertValues fills ContentValues keyed by
 * quoted column names, and bindToInsertStatement binds the same fifteen values by position into
 * the INSERT query. Reads go through loadFromCursor. A row is identified by the composite key of
 * cacheid and leo_id: getPrimaryConditionClause turns that key into a WHERE clause, which exists
 * then uses. Lookups by column name go to EventArticleBean_Table, so the column lists in both
 * files must stay in step.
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
public final class EventArticleBean_Adapter extends ModelAdapter<EventArticleBean> {
  /**
   * Creates an Adapter with the specified {@link DatabaseHolder}
   *
   * @param holder
   */
  public EventArticleBean_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<EventArticleBean> getModelClass() {
    return EventArticleBean.class;
  }

  @Override
  public final String getTableName() {
    return "`EventArticleBean`";
  }

  /**
   * Every one of the fifteen columns is always written. A null String becomes an explicit NULL
   * entry rather than being left out, so the ContentValues always carries the full row.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, EventArticleBean model) {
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

    if (model.ticket_rule != null) {
      values.put("`ticket_rule`", model.ticket_rule);
    } else {
      values.putNull("`ticket_rule`");
    }

    // leo_id, look, id and like are ints, so this method can never store them as NULL. An int
    // field that was never set goes in as 0.
    values.put("`leo_id`", model.leo_id);
    values.put("`look`", model.look);
    if (model.content != null) {
      values.put("`content`", model.content);
    } else {
      values.putNull("`content`");
    }

    if (model.poi != null) {
      values.put("`poi`", model.poi);
    } else {
      values.putNull("`poi`");
    }

    if (model.tag != null) {
      values.put("`tag`", model.tag);
    } else {
      values.putNull("`tag`");
    }

    if (model.position != null) {
      values.put("`position`", model.position);
    } else {
      values.putNull("`position`");
    }

    values.put("`id`", model.id);
    values.put("`like`", model.like);
    if (model.url != null) {
      values.put("`url`", model.url);
    } else {
      values.putNull("`url`");
    }

    if (model.title != null) {
      values.put("`title`", model.title);
    } else {
      values.putNull("`title`");
    }

    if (model.city != null) {
      values.put("`city`", model.city);
    } else {
      values.putNull("`city`");
    }

    if (model.address != null) {
      values.put("`address`", model.address);
    } else {
      values.putNull("`address`");
    }

  }

  /**
   * Updates reuse the insert mapping, so inserts and updates write the same column set, primary
   * key included.
   */
  @Override
  public final void bindToContentValues(ContentValues values, EventArticleBean model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the fifteen values in the exact column order of getInsertStatementQuery. Statement
   * parameters are 1-based, so with start 0 cacheid goes to parameter 1 and address to parameter
   * 15. A nonzero start shifts every index by that amount. Moving a column here without changing
   * the query text would store values in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EventArticleBean model, int start) {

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

    if (model.ticket_rule != null) {
      statement.bindString(start + 3, model.ticket_rule);
    } else {
      statement.bindNull(start + 3);
    }

    // Int fields are bound with bindLong. Java widens int to long without loss.
    statement.bindLong(start + 4, model.leo_id);
    statement.bindLong(start + 5, model.look);
    if (model.content != null) {
      statement.bindString(start + 6, model.content);
    } else {
      statement.bindNull(start + 6);
    }

    if (model.poi != null) {
      statement.bindString(start + 7, model.poi);
    } else {
      statement.bindNull(start + 7);
    }

    if (model.tag != null) {
      statement.bindString(start + 8, model.tag);
    } else {
      statement.bindNull(start + 8);
    }

    if (model.position != null) {
      statement.bindString(start + 9, model.position);
    } else {
      statement.bindNull(start + 9);
    }

    statement.bindLong(start + 10, model.id);
    statement.bindLong(start + 11, model.like);
    if (model.url != null) {
      statement.bindString(start + 12, model.url);
    } else {
      statement.bindNull(start + 12);
    }

    if (model.title != null) {
      statement.bindString(start + 13, model.title);
    } else {
      statement.bindNull(start + 13);
    }

    if (model.city != null) {
      statement.bindString(start + 14, model.city);
    } else {
      statement.bindNull(start + 14);
    }

    if (model.address != null) {
      statement.bindString(start + 15, model.address);
    } else {
      statement.bindNull(start + 15);
    }

  }

  /**
   * An offset of 0 lines the positions up with a statement whose only placeholders are this
   * model's fifteen.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, EventArticleBean model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Has fifteen placeholders, one per bind position in bindToInsertStatement. Their count and
   * order must match the binding code.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `EventArticleBean`(`cacheid`,`section`,`ticket_rule`,`leo_id`,`look`,`content`,`poi`,`tag`,`position`,`id`,`like`,`url`,`title`,`city`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `EventArticleBean`(`cacheid`,`section`,`ticket_rule`,`leo_id`,`look`,`content`,`poi`,`tag`,`position`,`id`,`like`,`url`,`title`,`city`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS leaves an existing table unchanged, so adding a column here does not alter a
   * table already created. Names are backtick-quoted because some of them, such as like, are SQL
   * keywords. The composite key lets two rows share a cacheid as long as their leo_id values
   * differ.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `EventArticleBean`(`cacheid` TEXT,`section` TEXT,`ticket_rule` TEXT,`leo_id` INTEGER,`look` INTEGER,`content` TEXT,`poi` TEXT,`tag` TEXT,`position` TEXT,`id` INTEGER,`like` INTEGER,`url` TEXT,`title` TEXT,`city` TEXT,`address` TEXT, PRIMARY KEY(`cacheid`,`leo_id`));";
  }

  /**
   * Overwrites every field of the given model, not only the fields present in the cursor. A column
   * missing from the cursor (index -1) or holding NULL resets a String field to null and an int
   * field to 0. For example, a cursor that selects only cacheid and title leaves leo_id, look, id
   * and like at 0 and every other String at null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, EventArticleBean model) {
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
    int index_ticket_rule = cursor.getColumnIndex("ticket_rule");
    if (index_ticket_rule != -1 && !cursor.isNull(index_ticket_rule)) {
      model.ticket_rule = cursor.getString(index_ticket_rule);
    } else {
      model.ticket_rule = null;
    }
    int index_leo_id = cursor.getColumnIndex("leo_id");
    if (index_leo_id != -1 && !cursor.isNull(index_leo_id)) {
      model.leo_id = cursor.getInt(index_leo_id);
    } else {
      model.leo_id = 0;
    }
    int index_look = cursor.getColumnIndex("look");
    if (index_look != -1 && !cursor.isNull(index_look)) {
      model.look = cursor.getInt(index_look);
    } else {
      model.look = 0;
    }
    int index_content = cursor.getColumnIndex("content");
    if (index_content != -1 && !cursor.isNull(index_content)) {
      model.content = cursor.getString(index_content);
    } else {
      model.content = null;
    }
    int index_poi = cursor.getColumnIndex("poi");
    if (index_poi != -1 && !cursor.isNull(index_poi)) {
      model.poi = cursor.getString(index_poi);
    } else {
      model.poi = null;
    }
    int index_tag = cursor.getColumnIndex("tag");
    if (index_tag != -1 && !cursor.isNull(index_tag)) {
      model.tag = cursor.getString(index_tag);
    } else {
      model.tag = null;
    }
    int index_position = cursor.getColumnIndex("position");
    if (index_position != -1 && !cursor.isNull(index_position)) {
      model.position = cursor.getString(index_position);
    } else {
      model.position = null;
    }
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_like = cursor.getColumnIndex("like");
    if (index_like != -1 && !cursor.isNull(index_like)) {
      model.like = cursor.getInt(index_like);
    } else {
      model.like = 0;
    }
    int index_url = cursor.getColumnIndex("url");
    if (index_url != -1 && !cursor.isNull(index_url)) {
      model.url = cursor.getString(index_url);
    } else {
      model.url = null;
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }
    int index_city = cursor.getColumnIndex("city");
    if (index_city != -1 && !cursor.isNull(index_city)) {
      model.city = cursor.getString(index_city);
    } else {
      model.city = null;
    }
    int index_address = cursor.getColumnIndex("address");
    if (index_address != -1 && !cursor.isNull(index_address)) {
      model.address = cursor.getString(index_address);
    } else {
      model.address = null;
    }
  }

  /**
   * Runs a COUNT query filtered by the key clause. Any count above zero means a row with this
   * cacheid and leo_id is already stored.
   */
  @Override
  public final boolean exists(EventArticleBean model) {
    return new Select(Method.count())
.from(EventArticleBean.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Both key columns are ANDed, so a row matches only when cacheid and leo_id are both equal.
   * Matching on cacheid alone would treat different rows that share a cacheid as the same row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(EventArticleBean model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EventArticleBean_Table.cacheid.eq(model.cacheid));
    clause.and(EventArticleBean_Table.leo_id.eq(model.leo_id));
    return clause;
  }

  @Override
  public final EventArticleBean newInstance() {
    return new EventArticleBean();
  }

  /**
   * Delegates to EventArticleBean_Table, which throws IllegalArgumentException for a name outside
   * the table's columns.
   */
  @Override
  public final BaseProperty getProperty(String key) {
    return EventArticleBean_Table.getProperty(key);
  }

}
