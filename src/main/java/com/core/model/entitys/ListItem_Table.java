/*
 * Typed DBFlow properties for the ListItem table's cacheid and section columns. A name-to-property
 * converter lets content provider code build queries from column names.
 */
package com.core.model.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ListItem_Table {
  public static final Property<String> cacheid = new Property<>(ListItem.class, "cacheid");

  public static final Property<String> section = new Property<>(ListItem.class, "section");

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String name) {
    // Names are quoted before matching, so section and `section` both return the section property.
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`cacheid`": {
        return cacheid;
       }
      case "`section`": {
        return section;
       }
    default: {
        // Any other name, such as jsoninfo from another table, throws.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
