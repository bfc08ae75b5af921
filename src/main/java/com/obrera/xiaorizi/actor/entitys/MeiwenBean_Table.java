/*
 * Defines one DBFlow property per `MeiwenBean` column and resolves a column name back to its
 * property through getProperty. Text columns use String properties, while like, type, look,
 * root_type and id use IntProperty. PROPERTY_CONVERTER routes a content provider's name lookups
 * into that same switch, so both paths accept and reject the same names.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MeiwenBean_Table{

    /**
     * Any name outside the eleven columns makes this throw rather than return null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
          return MeiwenBean_Table.getProperty(name);
        }
      };
public static final Property<String> cacheid = new Property<String>(MeiwenBean.class, "cacheid");

public static final Property<String> section = new Property<String>(MeiwenBean.class, "section");

public static final Property<String> from = new Property<String>(MeiwenBean.class, "from");

public static final Property<String> img = new Property<String>(MeiwenBean.class, "img");

public static final IntProperty like = new IntProperty(MeiwenBean.class, "like");

public static final IntProperty type = new IntProperty(MeiwenBean.class, "type");

public static final IntProperty look = new IntProperty(MeiwenBean.class, "look");

public static final IntProperty root_type = new IntProperty(MeiwenBean.class, "root_type");

public static final IntProperty id = new IntProperty(MeiwenBean.class, "id");

public static final Property<String> title = new Property<String>(MeiwenBean.class, "title");

public static final Property<String> url = new Property<String>(MeiwenBean.class, "url");

  public static BaseProperty getProperty(String columnName) {
    // Bare and backticked names both normalise to the backticked form the case labels use, so
    // "from" and "`from`" yield the same property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
switch (columnName) {
case "`cacheid`":
        return cacheid;
case "`section`":
        return section;
case "`from`":
        return from;
case "`img`":
        return img;
case "`like`":
        return like;
case "`type`":
        return type;
case "`look`":
        return look;
case "`root_type`":
        return root_type;
case "`id`":
        return id;
case "`title`":
        return title;
case "`url`":
        return url;
// Matching is exact and case-sensitive, so a name from another table ends up here.
default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
}
