package com.easemob.easeui.domain;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of MsgUserInfo used to build queries such as the id lookup in
 * MessageBroadcastReceiver.
 */
public final class MsgUserInfo_Table {
  /**
   * Specifies the {@link BaseContentProvider.PropertyConverter} that maps the String to the {@link IProperty}.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }

  };

  /**
   * Creates a {@link Property} for this variable.
   */
  public static final Property<String> head_photo =
      new Property<String>(MsgUserInfo.class, "head_photo");

  /**
   * Creates a {@link Property} for this variable.
   */
  public static final Property<String> name =
      new Property<String>(MsgUserInfo.class, "name");

  /**
   * Creates a {@link Property} for this variable.
   */
  public static final Property<String> id =
      new Property<String>(MsgUserInfo.class, "id");

  @SuppressWarnings("unchecked")
  public static BaseProperty getProperty(String columnName) {
    // The name is quoted first, so "id" and "`id`" both resolve to the same property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`head_photo`": {
        return head_photo;
      }
      case "`name`": {
        return name;
      }
      case "`id`": {
        return id;
      }
      // Any name that is not one of the three columns throws IllegalArgumentException instead of
      // returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
