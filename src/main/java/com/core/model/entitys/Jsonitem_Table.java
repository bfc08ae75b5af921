/*
 * Typed DBFlow properties for the Jsonitem table's three columns, cacheid, jsoninfo and mPartType.
 * A converter resolves a column name to its property for content provider queries.
 */
package com.core.model.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Jsonitem_Table {
  public static final Property<String> cacheid = new Property<>(Jsonitem.class, "cacheid");

  public static final Property<String> jsoninfo = new Property<>(Jsonitem.class, "jsoninfo");

  public static final Property<String> mPartType = new Property<>(Jsonitem.class, "mPartType");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String name) {
    // Quoting first lets callers pass either bare or quoted names; for example, jsoninfo becomes
    // `jsoninfo` and matches the second case.
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`cacheid`": {
        return cacheid;
       }
      case "`jsoninfo`": {
        return jsoninfo;
       }
      case "`mPartType`": {
        return mPartType;
       }
    default: {
        // Names outside these three columns throw instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
