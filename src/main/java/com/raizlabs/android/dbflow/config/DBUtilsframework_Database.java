/*
 * Defines the DBFlow database named "framework" and ties twelve model classes to it. The
 * constructor first maps each model class to this definition in the shared DatabaseHolder. It then
 * fills the inherited models list, the table-name map and the adapter map, one model at a time.
 * The overrides fix how the database opens: a file-backed SQLite helper, with foreign keys, backup
 * and consistency checks all off, and a version read from DBUtils.
 */
package com.raizlabs.android.dbflow.config;

import com.core.model.entitys.Baseitem_Adapter;
import com.core.model.entitys.Jsonitem_Adapter;
import com.core.model.entitys.ListItem_Adapter;
import com.core.utils.DBUtils;
import com.easemob.easeui.domain.MsgUserInfo_Adapter;
import com.obrera.xiaorizi.actor.entitys.AddressBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.ArticleBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.DataBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.DayBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.LiveHouseBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.MeiwenBean_Adapter;
import com.obrera.xiaorizi.actor.entitys.UserBean_Adapter;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public final class DBUtilsframework_Database extends BaseDatabaseDefinition {
  public DBUtilsframework_Database(DatabaseHolder holder) {
    // The same class literal is used again below. The local only shortens the first registration.
    Class<com.obrera.xiaorizi.actor.entitys.EventArticleBean> eventArticleClass = com.obrera.xiaorizi.actor.entitys.EventArticleBean.class;
    // Lets lookups through the holder resolve each model class to this database. All twelve
    // classes registered here also receive the three entries added below.
    holder.putDatabaseForTable(eventArticleClass, this);
    holder.putDatabaseForTable(com.core.model.entitys.Baseitem.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.DataBean.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.AddressBean.class, this);
    // Registers the nested UserBean class inside RegisterResponse. Its table-name key below is
    // still the plain "UserBean".
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.RegisterResponse.UserBean.class, this);
    holder.putDatabaseForTable(com.core.model.entitys.ListItem.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.DayBean.class, this);
    holder.putDatabaseForTable(com.core.model.entitys.Jsonitem.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.ArticleBean.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.LiveHouseBean.class, this);
    holder.putDatabaseForTable(com.obrera.xiaorizi.actor.entitys.MeiwenBean.class, this);
    holder.putDatabaseForTable(com.easemob.easeui.domain.MsgUserInfo.class, this);
    // Each model adds three entries in a fixed order: the class, its simple name as table key
    // (e.g. "EventArticleBean"), and a generated adapter built with the same holder.
    models.add(eventArticleClass);
    modelTableNames.put("EventArticleBean", com.obrera.xiaorizi.actor.entitys.EventArticleBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.EventArticleBean.class, new EventArticleBean_Adapter(holder));
    models.add(com.core.model.entitys.Baseitem.class);
    modelTableNames.put("Baseitem", com.core.model.entitys.Baseitem.class);
    modelAdapters.put(com.core.model.entitys.Baseitem.class, new Baseitem_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.DataBean.class);
    modelTableNames.put("DataBean", com.obrera.xiaorizi.actor.entitys.DataBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.DataBean.class, new DataBean_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.AddressBean.class);
    modelTableNames.put("AddressBean", com.obrera.xiaorizi.actor.entitys.AddressBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.AddressBean.class, new AddressBean_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.RegisterResponse.UserBean.class);
    modelTableNames.put("UserBean", com.obrera.xiaorizi.actor.entitys.RegisterResponse.UserBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.RegisterResponse.UserBean.class, new UserBean_Adapter(holder));
    models.add(com.core.model.entitys.ListItem.class);
    modelTableNames.put("ListItem", com.core.model.entitys.ListItem.class);
    modelAdapters.put(com.core.model.entitys.ListItem.class, new ListItem_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.DayBean.class);
    modelTableNames.put("DayBean", com.obrera.xiaorizi.actor.entitys.DayBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.DayBean.class, new DayBean_Adapter(holder));
    models.add(com.core.model.entitys.Jsonitem.class);
    modelTableNames.put("Jsonitem", com.core.model.entitys.Jsonitem.class);
    modelAdapters.put(com.core.model.entitys.Jsonitem.class, new Jsonitem_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.ArticleBean.class);
    modelTableNames.put("ArticleBean", com.obrera.xiaorizi.actor.entitys.ArticleBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.ArticleBean.class, new ArticleBean_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.LiveHouseBean.class);
    modelTableNames.put("LiveHouseBean", com.obrera.xiaorizi.actor.entitys.LiveHouseBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.LiveHouseBean.class, new LiveHouseBean_Adapter(holder));
    models.add(com.obrera.xiaorizi.actor.entitys.MeiwenBean.class);
    modelTableNames.put("MeiwenBean", com.obrera.xiaorizi.actor.entitys.MeiwenBean.class);
    modelAdapters.put(com.obrera.xiaorizi.actor.entitys.MeiwenBean.class, new MeiwenBean_Adapter(holder));
    // Ends the list with the one model from the easeui package. It follows the same three-step
    // pattern.
    models.add(com.easemob.easeui.domain.MsgUserInfo.class);
    modelTableNames.put("MsgUserInfo", com.easemob.easeui.domain.MsgUserInfo.class);
    modelAdapters.put(com.easemob.easeui.domain.MsgUserInfo.class, new MsgUserInfo_Adapter(holder));
  }

  @Override
  public final OpenHelper createHelper() {
    // Builds the SQLite open helper from this definition, so it picks up the name, version and
    // flags below. It passes the inherited internalHelperListener to receive open-helper
    // callbacks.
    return new FlowSQLiteOpenHelper(this, internalHelperListener);
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Returning false leaves foreign-key support off for this database.
    return false;
  }

  @Override
  public final boolean isInMemory() {
    // False keeps the data in a database stored under getDatabaseName rather than only in memory.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    // No backup copy of the database is kept.
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    // Integrity checks on the database are turned off.
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // The schema version comes from a shared constant. Raising DBUtils.DATABASENVERSION is what
    // makes the SQLite helper run its upgrade path on existing installs.
    return DBUtils.DATABASENVERSION;
  }

  @Override
  public final String getDatabaseName() {
    // This name also serves as the database file name. Changing it opens a new, empty database
    // instead of the existing one.
    return "framework";
  }
}
