/*
 * Holds one static Property per column of the `EventArticleBean` table and resolves a column name
 * to its Property. These constants build typed query conditions, such as the key clause in
 * EventArticleBean_Adapter. String columns use Property<String>, and the four int columns use
 * IntProperty.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class EventArticleBean_Table {
  /**
   * This is used for {@link PropertyConverter}
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
      // Lets a content provider turn a column name into a Property by reusing getProperty, so an
      // unknown name fails here just as it does elsewhere.
      @Override
      public IProperty fromName(String name) {
          return EventArticleBean_Table.getProperty(name);
      }
  };

  /**
   * Each constant pairs the model class with the unquoted column name. The name must match the one
   * used in the adapter's queries.
   */
  public static final Property<String> cacheid = new Property<String>(EventArticleBean.class, "cacheid");

  public static final Property<String> section = new Property<String>(EventArticleBean.class, "section");

  public static final Property<String> ticket_rule = new Property<String>(EventArticleBean.class, "ticket_rule");

  public static final IntProperty leo_id = new IntProperty(EventArticleBean.class, "leo_id");

  public static final IntProperty look = new IntProperty(EventArticleBean.class, "look");

  public static final Property<String> content = new Property<String>(EventArticleBean.class, "content");

  public static final Property<String> poi = new Property<String>(EventArticleBean.class, "poi");

  public static final Property<String> tag = new Property<String>(EventArticleBean.class, "tag");

  public static final Property<String> position = new Property<String>(EventArticleBean.class, "position");

  public static final IntProperty id = new IntProperty(EventArticleBean.class, "id");

  public static final IntProperty like = new IntProperty(EventArticleBean.class, "like");

  public static final Property<String> url = new Property<String>(EventArticleBean.class, "url");

  public static final Property<String> title = new Property<String>(EventArticleBean.class, "title");

  public static final Property<String> city = new Property<String>(EventArticleBean.class, "city");

  public static final Property<String> address = new Property<String>(EventArticleBean.class, "address");

  /**
   * The name is first brought to its backtick-quoted form, so both cacheid and `cacheid` reach the
   * same case. Matching is exact after that, so a differently cased name such as CacheId falls
   * through to the default.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`cacheid`": {
        return cacheid;
      }
      case "`section`": {
        return section;
      }
      case "`ticket_rule`": {
        return ticket_rule;
      }
      case "`leo_id`": {
        return leo_id;
      }
      case "`look`": {
        return look;
      }
      case "`content`": {
        return content;
      }
      case "`poi`": {
        return poi;
      }
      case "`tag`": {
        return tag;
      }
      case "`position`": {
        return position;
      }
      case "`id`": {
        return id;
      }
      case "`like`": {
        return like;
      }
      case "`url`": {
        return url;
      }
      case "`title`": {
        return title;
      }
      case "`city`": {
        return city;
      }
      case "`address`": {
        return address;
      }
      // Any name outside the fifteen columns throws instead of returning null. A caller therefore
      // never receives a missing property silently.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
