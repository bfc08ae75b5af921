/*
 * Maps LiveHouseBean objects to and from the `LiveHouseBean` SQLite table through DBFlow's
 * ModelAdapter. Writes use ContentValues or positional statement binding, reads use
 * loadFromCursor, and lookups use a composite key of cacheid and id. cacheid and section are read
 * and written directly as fields. The other eleven columns go through the model's getters and
 * setters, so whatever those accessors do runs on every save and load. Lookup of a column by name
 * goes to LiveHouseBean_Table.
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
public final class LiveHouseBean_Adapter extends ModelAdapter<LiveHouseBean> {
  /**
   * Creates an Adapter with the specified {@link DatabaseHolder}
   *
   * @param holder
   */
  public LiveHouseBean_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<LiveHouseBean> getModelClass() {
    return LiveHouseBean.class;
  }

  @Override
  public final String getTableName() {
    return "`LiveHouseBean`";
  }

  /**
   * All thirteen columns are always written. A null String becomes an explicit NULL entry rather
   * than a missing key, so the values describe the whole row.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LiveHouseBean model) {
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

    if (model.getContent() != null) {
      values.put("`content`", model.getContent());
    } else {
      values.putNull("`content`");
    }

    // id and classify_type are stored as numbers, so this method never writes them as NULL.
    values.put("`id`", model.getId());
    if (model.getType() != null) {
      values.put("`type`", model.getType());
    } else {
      values.putNull("`type`");
    }

    if (model.getPosition() != null) {
      values.put("`position`", model.getPosition());
    } else {
      values.putNull("`position`");
    }

    if (model.getRoom() != null) {
      values.put("`room`", model.getRoom());
    } else {
      values.putNull("`room`");
    }

    if (model.getPrice() != null) {
      values.put("`price`", model.getPrice());
    } else {
      values.putNull("`price`");
    }

    if (model.getDate() != null) {
      values.put("`date`", model.getDate());
    } else {
      values.putNull("`date`");
    }

    if (model.getCity() != null) {
      values.put("`city`", model.getCity());
    } else {
      values.putNull("`city`");
    }

    values.put("`classify_type`", model.getClassify_type());
    if (model.getTitle() != null) {
      values.put("`title`", model.getTitle());
    } else {
      values.putNull("`title`");
    }

    if (model.getShare_url() != null) {
      values.put("`share_url`", model.getShare_url());
    } else {
      values.putNull("`share_url`");
    }

  }

  /**
   * Updates reuse the insert mapping, so inserts and updates write the same thirteen columns.
   */
  @Override
  public final void bindToContentValues(ContentValues values, LiveHouseBean model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds positions start+1 through start+13 in the column order of getInsertStatementQuery. With
   * start 0, cacheid is parameter 1, id is parameter 4 and share_url is parameter 13. Any change
   * to this order or to the query text must be mirrored in the other.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LiveHouseBean model, int start) {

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

    if (model.getContent() != null) {
      statement.bindString(start + 3, model.getContent());
    } else {
      statement.bindNull(start + 3);
    }

    // Bound with bindLong, so id is never NULL in the inserted row. That matters because id is
    // half of the primary key.
    statement.bindLong(start + 4, model.getId());
    if (model.getType() != null) {
      statement.bindString(start + 5, model.getType());
    } else {
      statement.bindNull(start + 5);
    }

    if (model.getPosition() != null) {
      statement.bindString(start + 6, model.getPosition());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getRoom() != null) {
      statement.bindString(start + 7, model.getRoom());
    } else {
      statement.bindNull(start + 7);
    }

    if (model.getPrice() != null) {
      statement.bindString(start + 8, model.getPrice());
    } else {
      statement.bindNull(start + 8);
    }

    if (model.getDate() != null) {
      statement.bindString(start + 9, model.getDate());
    } else {
      statement.bindNull(start + 9);
    }

    if (model.getCity() != null) {
      statement.bindString(start + 10, model.getCity());
    } else {
      statement.bindNull(start + 10);
    }

    statement.bindLong(start + 11, model.getClassify_type());
    if (model.getTitle() != null) {
      statement.bindString(start + 12, model.getTitle());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getShare_url() != null) {
      statement.bindString(start + 13, model.getShare_url());
    } else {
      statement.bindNull(start + 13);
    }

  }

  /**
   * An offset of 0 lines the bind positions up with a statement that holds only these thirteen
   * placeholders.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, LiveHouseBean model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Has thirteen placeholders, which match bindToInsertStatement one to one.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LiveHouseBean`(`cacheid`,`section`,`content`,`id`,`type`,`position`,`room`,`price`,`date`,`city`,`classify_type`,`title`,`share_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LiveHouseBean`(`cacheid`,`section`,`content`,`id`,`type`,`position`,`room`,`price`,`date`,`city`,`classify_type`,`title`,`share_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The key is cacheid plus id, so the same id may appear once for each cacheid. IF NOT EXISTS
   * leaves an existing table untouched, so changes to this schema do not by themselves reach a
   * table already created.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `LiveHouseBean`(`cacheid` TEXT,`section` TEXT,`content` TEXT,`id` INTEGER,`type` TEXT,`position` TEXT,`room` TEXT,`price` TEXT,`date` TEXT,`city` TEXT,`classify_type` INTEGER,`title` TEXT,`share_url` TEXT, PRIMARY KEY(`cacheid`,`id`));";
  }

  /**
   * Sets every field on the model, using setters for all but cacheid and section. A missing column
   * (index -1) or a NULL value gives null for Strings and 0 for id and classify_type. For example,
   * a cursor without a price column sets price to null even if the model held a price before.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, LiveHouseBean model) {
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
    int index_content = cursor.getColumnIndex("content");
    if (index_content != -1 && !cursor.isNull(index_content)) {
      model.setContent(cursor.getString(index_content));
    } else {
      model.setContent(null);
    }
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getInt(index_id));
    } else {
      model.setId(0);
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.setType(cursor.getString(index_type));
    } else {
      model.setType(null);
    }
    int index_position = cursor.getColumnIndex("position");
    if (index_position != -1 && !cursor.isNull(index_position)) {
      model.setPosition(cursor.getString(index_position));
    } else {
      model.setPosition(null);
    }
    int index_room = cursor.getColumnIndex("room");
    if (index_room != -1 && !cursor.isNull(index_room)) {
      model.setRoom(cursor.getString(index_room));
    } else {
      model.setRoom(null);
    }
    int index_price = cursor.getColumnIndex("price");
    if (index_price != -1 && !cursor.isNull(index_price)) {
      model.setPrice(cursor.getString(index_price));
    } else {
      model.setPrice(null);
    }
    int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.setDate(cursor.getString(index_date));
    } else {
      model.setDate(null);
    }
    int index_city = cursor.getColumnIndex("city");
    if (index_city != -1 && !cursor.isNull(index_city)) {
      model.setCity(cursor.getString(index_city));
    } else {
      model.setCity(null);
    }
    int index_classify_type = cursor.getColumnIndex("classify_type");
    if (index_classify_type != -1 && !cursor.isNull(index_classify_type)) {
      model.setClassify_type(cursor.getInt(index_classify_type));
    } else {
      model.setClassify_type(0);
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_share_url = cursor.getColumnIndex("share_url");
    if (index_share_url != -1 && !cursor.isNull(index_share_url)) {
      model.setShare_url(cursor.getString(index_share_url));
    } else {
      model.setShare_url(null);
    }
  }

  /**
   * Counts rows that match the key clause. A count above zero means a row with this cacheid and id
   * already exists.
   */
  @Override
  public final boolean exists(LiveHouseBean model) {
    return new Select(Method.count())
.from(LiveHouseBean.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  /**
   * Reads id through getId, so the key uses whatever value the getter returns at the time of the
   * call. It is ANDed with cacheid, so a row matches only when both values are equal.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(LiveHouseBean model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LiveHouseBean_Table.cacheid.eq(model.cacheid));
    clause.and(LiveHouseBean_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final LiveHouseBean newInstance() {
    return new LiveHouseBean();
  }

  /**
   * Delegates to LiveHouseBean_Table to resolve the column name to a Property.
   */
  @Override
  public final BaseProperty getProperty(String key) {
    return LiveHouseBean_Table.getProperty(key);
  }

}
