/*
 * Maps ArticleBean objects to and from rows of the ArticleBean SQLite table for the ModelAdapter
 * base class. Writes go through either bindToInsertValues, which fills a ContentValues keyed by
 * backtick-quoted column names, or bindToInsertStatement, which binds the same 27 columns by
 * position into the INSERT text from getInsertStatementQuery. Reads go through loadFromCursor,
 * which fills an existing instance from the cursor's current row. The composite key of cacheid and
 * shop_id drives getPrimaryConditionClause and exists, and lookups of columns by name are passed
 * on to ArticleBean_Table. The column order in the INSERT text, the bind positions and the CREATE
 * TABLE text must stay in step with one another.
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
 * Declares no fields of its own; each method works only on the model and target passed in, so one
 * instance can serve every ArticleBean.
 */
public final class ArticleBean_Adapter extends ModelAdapter<ArticleBean> {

  public ArticleBean_Adapter(DatabaseHolder holder) {

  }

  @Override
  public final Class<ArticleBean> getModelClass() {
    return ArticleBean.class;
  }

  /**
   * @return The reference to the TableName of the table associated to this adapter
   */
  @Override
  public final String getTableName() {
    // The backticks quote the name the same way as the INSERT and CREATE TABLE texts below do.
    return "`ArticleBean`";
  }

  /**
   * Puts all 27 columns into values under backtick-quoted keys. A null text field is stored with
   * putNull, so its key is still present and the column gets SQL NULL rather than being left out.
   * The numeric fields (classify_type, shop_id, like, look, id, per, root_type, signin) are put
   * without any null check.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ArticleBean model) {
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

    values.put("`classify_type`", model.classify_type);
    values.put("`shop_id`", model.shop_id);
    if (model.img != null) {
      values.put("`img`", model.img);
    } else {
      values.putNull("`img`");
    }

    // The backticks matter here, because like is an SQL keyword and could not be used as a bare
    // column name.
    values.put("`like`", model.like);
    if (model.recommend != null) {
      values.put("`recommend`", model.recommend);
    } else {
      values.putNull("`recommend`");
    }

    values.put("`look`", model.look);
    if (model.address != null) {
      values.put("`address`", model.address);
    } else {
      values.putNull("`address`");
    }

    if (model.position != null) {
      values.put("`position`", model.position);
    } else {
      values.putNull("`position`");
    }

    values.put("`id`", model.id);
    if (model.name != null) {
      values.put("`name`", model.name);
    } else {
      values.putNull("`name`");
    }

    if (model.phone != null) {
      values.put("`phone`", model.phone);
    } else {
      values.putNull("`phone`");
    }

    if (model.tag != null) {
      values.put("`tag`", model.tag);
    } else {
      values.putNull("`tag`");
    }

    if (model.city != null) {
      values.put("`city`", model.city);
    } else {
      values.putNull("`city`");
    }

    if (model.shareURL != null) {
      values.put("`shareURL`", model.shareURL);
    } else {
      values.putNull("`shareURL`");
    }

    if (model.content != null) {
      values.put("`content`", model.content);
    } else {
      values.putNull("`content`");
    }

    if (model.shop_time != null) {
      values.put("`shop_time`", model.shop_time);
    } else {
      values.putNull("`shop_time`");
    }

    values.put("`per`", model.per);
    if (model.location != null) {
      values.put("`location`", model.location);
    } else {
      values.putNull("`location`");
    }

    values.put("`root_type`", model.root_type);
    if (model.open_time != null) {
      values.put("`open_time`", model.open_time);
    } else {
      values.putNull("`open_time`");
    }

    if (model.share_url != null) {
      values.put("`share_url`", model.share_url);
    } else {
      values.putNull("`share_url`");
    }

    if (model.detail != null) {
      values.put("`detail`", model.detail);
    } else {
      values.putNull("`detail`");
    }

    values.put("`signin`", model.signin);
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
   * Content values use the same full column set as the insert path, including both key columns,
   * cacheid and shop_id.
   */
  @Override
  public final void bindToContentValues(ContentValues values, ArticleBean model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 27 values in the column order of getInsertStatementQuery. Parameter positions are
   * 1-based, so column k goes to start + k. For example, with start 0, cacheid binds at 1, shop_id
   * at 4 and url at 27; a caller that has already bound 2 parameters passes start 2, and url then
   * lands at 29. Null text fields bind SQL NULL, and numeric fields are bound through bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ArticleBean model, int start) {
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

    statement.bindLong(start + 3, model.classify_type);
    statement.bindLong(start + 4, model.shop_id);
    if (model.img != null) {
      statement.bindString(start + 5, model.img);
    } else {
      statement.bindNull(start + 5);
    }

    statement.bindLong(start + 6, model.like);
    if (model.recommend != null) {
      statement.bindString(start + 7, model.recommend);
    } else {
      statement.bindNull(start + 7);
    }

    statement.bindLong(start + 8, model.look);
    if (model.address != null) {
      statement.bindString(start + 9, model.address);
    } else {
      statement.bindNull(start + 9);
    }

    if (model.position != null) {
      statement.bindString(start + 10, model.position);
    } else {
      statement.bindNull(start + 10);
    }

    // id is an ordinary column here and not part of the primary key, so the table does not stop
    // two rows from sharing it.
    statement.bindLong(start + 11, model.id);
    if (model.name != null) {
      statement.bindString(start + 12, model.name);
    } else {
      statement.bindNull(start + 12);
    }

    if (model.phone != null) {
      statement.bindString(start + 13, model.phone);
    } else {
      statement.bindNull(start + 13);
    }

    if (model.tag != null) {
      statement.bindString(start + 14, model.tag);
    } else {
      statement.bindNull(start + 14);
    }

    if (model.city != null) {
      statement.bindString(start + 15, model.city);
    } else {
      statement.bindNull(start + 15);
    }

    if (model.shareURL != null) {
      statement.bindString(start + 16, model.shareURL);
    } else {
      statement.bindNull(start + 16);
    }

    if (model.content != null) {
      statement.bindString(start + 17, model.content);
    } else {
      statement.bindNull(start + 17);
    }

    if (model.shop_time != null) {
      statement.bindString(start + 18, model.shop_time);
    } else {
      statement.bindNull(start + 18);
    }

    statement.bindLong(start + 19, model.per);
    if (model.location != null) {
      statement.bindString(start + 20, model.location);
    } else {
      statement.bindNull(start + 20);
    }

    statement.bindLong(start + 21, model.root_type);
    if (model.open_time != null) {
      statement.bindString(start + 22, model.open_time);
    } else {
      statement.bindNull(start + 22);
    }

    if (model.share_url != null) {
      statement.bindString(start + 23, model.share_url);
    } else {
      statement.bindNull(start + 23);
    }

    if (model.detail != null) {
      statement.bindString(start + 24, model.detail);
    } else {
      statement.bindNull(start + 24);
    }

    statement.bindLong(start + 25, model.signin);
    if (model.title != null) {
      statement.bindString(start + 26, model.title);
    } else {
      statement.bindNull(start + 26);
    }

    if (model.url != null) {
      statement.bindString(start + 27, model.url);
    } else {
      statement.bindNull(start + 27);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ArticleBean model) {
    // A start of 0 gives positions 1 through 27, which matches a statement compiled from
    // getCompiledStatementQuery with no other parameters.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // This is a plain INSERT with no conflict clause. When a row already holds the same cacheid
    // and shop_id, SQLite rejects the insert for breaking the primary key instead of replacing
    // that row. SQLite lets key columns of an ordinary table hold NULL and treats NULLs as
    // distinct, so rows with a null cacheid do not collide this way.
    return "INSERT INTO `ArticleBean`(`cacheid`,`section`,`classify_type`,`shop_id`,`img`,`like`,`recommend`,`look`,`address`,`position`,`id`,`name`,`phone`,`tag`,`city`,`shareURL`,`content`,`shop_time`,`per`,`location`,`root_type`,`open_time`,`share_url`,`detail`,`signin`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The text is the same as the insert query, so a compiled statement and bindToStatement share
    // one parameter layout.
    return "INSERT INTO `ArticleBean`(`cacheid`,`section`,`classify_type`,`shop_id`,`img`,`like`,`recommend`,`look`,`address`,`position`,`id`,`name`,`phone`,`tag`,`city`,`shareURL`,`content`,`shop_time`,`per`,`location`,`root_type`,`open_time`,`share_url`,`detail`,`signin`,`title`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table unchanged, so adding or retyping a column here does
    // not alter a database created earlier. The primary key spans cacheid and shop_id together.
    // INTEGER columns hold the numeric fields and TEXT columns hold the string fields.
    return "CREATE TABLE IF NOT EXISTS `ArticleBean`(`cacheid` TEXT,`section` TEXT,`classify_type` INTEGER,`shop_id` INTEGER,`img` TEXT,`like` INTEGER,`recommend` TEXT,`look` INTEGER,`address` TEXT,`position` TEXT,`id` INTEGER,`name` TEXT,`phone` TEXT,`tag` TEXT,`city` TEXT,`shareURL` TEXT,`content` TEXT,`shop_time` TEXT,`per` INTEGER,`location` TEXT,`root_type` INTEGER,`open_time` TEXT,`share_url` TEXT,`detail` TEXT,`signin` INTEGER,`title` TEXT,`url` TEXT, PRIMARY KEY(`cacheid`,`shop_id`));";
  }

  /**
   * Reads the cursor's current row into model and overwrites every mapped field. Lookup uses bare
   * column names. When a column is missing from the cursor (index -1) or holds SQL NULL, a text
   * field becomes null and a numeric field becomes 0. For example, a query that selects only
   * cacheid and title leaves shop_id at 0 and url null, so a stored 0 and an absent value look the
   * same afterwards.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ArticleBean model) {
    int index_cacheid = cursor.getColumnIndex("cacheid");
    // Both checks are needed: -1 means the column is not in the projection, and isNull catches a
    // present column whose value is SQL NULL before getString reads it.
    if(index_cacheid != -1 && !cursor.isNull(index_cacheid)) {
      model.cacheid = cursor.getString(index_cacheid);
    } else {
      model.cacheid = null;
    }
    int index_section = cursor.getColumnIndex("section");
    if(index_section != -1 && !cursor.isNull(index_section)) {
      model.section = cursor.getString(index_section);
    } else {
      model.section = null;
    }
    int index_classify_type = cursor.getColumnIndex("classify_type");
    if(index_classify_type != -1 && !cursor.isNull(index_classify_type)) {
      model.classify_type = cursor.getInt(index_classify_type);
    } else {
      model.classify_type = 0;
    }
    int index_shop_id = cursor.getColumnIndex("shop_id");
    if(index_shop_id != -1 && !cursor.isNull(index_shop_id)) {
      model.shop_id = cursor.getInt(index_shop_id);
    } else {
      model.shop_id = 0;
    }
    int index_img = cursor.getColumnIndex("img");
    if(index_img != -1 && !cursor.isNull(index_img)) {
      model.img = cursor.getString(index_img);
    } else {
      model.img = null;
    }
    int index_like = cursor.getColumnIndex("like");
    if(index_like != -1 && !cursor.isNull(index_like)) {
      model.like = cursor.getInt(index_like);
    } else {
      model.like = 0;
    }
    int index_recommend = cursor.getColumnIndex("recommend");
    if(index_recommend != -1 && !cursor.isNull(index_recommend)) {
      model.recommend = cursor.getString(index_recommend);
    } else {
      model.recommend = null;
    }
    int index_look = cursor.getColumnIndex("look");
    if(index_look != -1 && !cursor.isNull(index_look)) {
      model.look = cursor.getInt(index_look);
    } else {
      model.look = 0;
    }
    int index_address = cursor.getColumnIndex("address");
    if(index_address != -1 && !cursor.isNull(index_address)) {
      model.address = cursor.getString(index_address);
    } else {
      model.address = null;
    }
    int index_position = cursor.getColumnIndex("position");
    if(index_position != -1 && !cursor.isNull(index_position)) {
      model.position = cursor.getString(index_position);
    } else {
      model.position = null;
    }
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_phone = cursor.getColumnIndex("phone");
    if(index_phone != -1 && !cursor.isNull(index_phone)) {
      model.phone = cursor.getString(index_phone);
    } else {
      model.phone = null;
    }
    int index_tag = cursor.getColumnIndex("tag");
    if(index_tag != -1 && !cursor.isNull(index_tag)) {
      model.tag = cursor.getString(index_tag);
    } else {
      model.tag = null;
    }
    int index_city = cursor.getColumnIndex("city");
    if(index_city != -1 && !cursor.isNull(index_city)) {
      model.city = cursor.getString(index_city);
    } else {
      model.city = null;
    }
    int index_shareURL = cursor.getColumnIndex("shareURL");
    if(index_shareURL != -1 && !cursor.isNull(index_shareURL)) {
      model.shareURL = cursor.getString(index_shareURL);
    } else {
      model.shareURL = null;
    }
    int index_content = cursor.getColumnIndex("content");
    if(index_content != -1 && !cursor.isNull(index_content)) {
      model.content = cursor.getString(index_content);
    } else {
      model.content = null;
    }
    int index_shop_time = cursor.getColumnIndex("shop_time");
    if(index_shop_time != -1 && !cursor.isNull(index_shop_time)) {
      model.shop_time = cursor.getString(index_shop_time);
    } else {
      model.shop_time = null;
    }
    int index_per = cursor.getColumnIndex("per");
    if(index_per != -1 && !cursor.isNull(index_per)) {
      model.per = cursor.getInt(index_per);
    } else {
      model.per = 0;
    }
    int index_location = cursor.getColumnIndex("location");
    if(index_location != -1 && !cursor.isNull(index_location)) {
      model.location = cursor.getString(index_location);
    } else {
      model.location = null;
    }
    int index_root_type = cursor.getColumnIndex("root_type");
    if(index_root_type != -1 && !cursor.isNull(index_root_type)) {
      model.root_type = cursor.getInt(index_root_type);
    } else {
      model.root_type = 0;
    }
    int index_open_time = cursor.getColumnIndex("open_time");
    if(index_open_time != -1 && !cursor.isNull(index_open_time)) {
      model.open_time = cursor.getString(index_open_time);
    } else {
      model.open_time = null;
    }
    int index_share_url = cursor.getColumnIndex("share_url");
    if(index_share_url != -1 && !cursor.isNull(index_share_url)) {
      model.share_url = cursor.getString(index_share_url);
    } else {
      model.share_url = null;
    }
    int index_detail = cursor.getColumnIndex("detail");
    if(index_detail != -1 && !cursor.isNull(index_detail)) {
      model.detail = cursor.getString(index_detail);
    } else {
      model.detail = null;
    }
    int index_signin = cursor.getColumnIndex("signin");
    if(index_signin != -1 && !cursor.isNull(index_signin)) {
      model.signin = cursor.getInt(index_signin);
    } else {
      model.signin = 0;
    }
    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1 && !cursor.isNull(index_title)) {
      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }
    int index_url = cursor.getColumnIndex("url");
    if(index_url != -1 && !cursor.isNull(index_url)) {
      model.url = cursor.getString(index_url);
    } else {
      model.url = null;
    }
  }

  @Override
  public final boolean exists(ArticleBean model) {
    // Runs a COUNT query on each call for rows that match the composite key, and returns true when
    // the count is above zero. The answer comes from the database, not from anything held in the
    // model.
    return new Select(Method.count()).from(ArticleBean.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ArticleBean model) {
    // The two conditions are joined with AND, so a row matches only when both cacheid and shop_id
    // equal the model's values. This is the clause that identifies this model's row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ArticleBean_Table.cacheid.eq(model.cacheid));
    clause.and(ArticleBean_Table.shop_id.eq(model.shop_id));
    return clause;
  }

  @Override
  public final ArticleBean newInstance() {
    return new ArticleBean();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to ArticleBean_Table, which throws IllegalArgumentException for any name that is
    // not one of the 27 columns.
    return ArticleBean_Table.getProperty(name);
  }
}
