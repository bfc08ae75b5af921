/*
 * Defines typed properties for the six DayBean columns and maps a column name, quoted or not, to
 * its property, throwing IllegalArgumentException for any other name. cacheid and id together form
 * the table's composite primary key, and DayBean_Adapter ANDs equality conditions on both to match
 * a row. PROPERTY_CONVERTER wraps the same lookup for content-provider code.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify.
 */
public final class DayBean_Table {
  public static final Property<String> cacheid = new Property<>(DayBean.class, "cacheid");

  public static final Property<String> section = new Property<>(DayBean.class, "section");

  public static final Property<String> date = new Property<>(DayBean.class, "date");

  /**
   * LIKE is an SQL keyword, so this column works only because every query quotes it as `like`.
   */
  public static final IntProperty like = new IntProperty(DayBean.class, "like");

  public static final IntProperty id = new IntProperty(DayBean.class, "id");

  public static final Property<String> title = new Property<>(DayBean.class, "title");

  /**
   * @param propertyName column name, quoted or not
   * @return The {@link Property} that corresponds to the name specified.
   */
  public static BaseProperty getProperty(String propertyName) {
    // Normalizes to the backtick-quoted form so that "id" and "`id`" both match the same case; the
    // match is case-sensitive.
    final String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`cacheid`": {
        return cacheid;
      }
      case "`section`": {
        return section;
      }
      case "`date`": {
        return date;
      }
      case "`like`": {
        return like;
      }
      case "`id`": {
        return id;
      }
      case "`title`": {
        return title;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Delegates to getProperty, so an unknown name throws here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
}
