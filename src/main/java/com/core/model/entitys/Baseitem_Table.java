/*
 * Exposes the Baseitem cacheid column as a typed DBFlow query property and maps column names back
 * to it for content provider lookups. getProperty quotes the name first, so both bare and
 * backtick-quoted forms match.
 */
package com.core.model.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Baseitem_Table {
  public static final Property<String> cacheid = new Property<>(Baseitem.class, "cacheid");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String name) {
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`cacheid`": {
        return cacheid;
       }
    default: {
        // Any other name, including a column of another table, is rejected with an exception
        // rather than a null result.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
