/*
 * Holds the DBFlow column handles for LiveHouseBean rows and maps a column name back to its
 * handle. Each static field pairs the LiveHouseBean class with one column name and is typed as a
 * String or int property, ready for building queries and conditions. getProperty normalises the
 * incoming name with backtick quoting and switches over the quoted names. PROPERTY_CONVERTER
 * exposes that same lookup to a DBFlow content provider, so both routes accept and reject exactly
 * the same names.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LiveHouseBean_Table{

    /**
     * Lets a BaseContentProvider turn a raw column name into its property; any name that
     * getProperty rejects makes this throw as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
          return LiveHouseBean_Table.getProperty(name);
        }
      };
public static final Property<String> cacheid = new Property<String>(LiveHouseBean.class, "cacheid");

public static final Property<String> section = new Property<String>(LiveHouseBean.class, "section");

public static final Property<String> content = new Property<String>(LiveHouseBean.class, "content");

/**
 * id and classify_type use IntProperty because those columns hold integers; every other column in
 * this table is a String property.
 */
public static final IntProperty id = new IntProperty(LiveHouseBean.class, "id");

public static final Property<String> type = new Property<String>(LiveHouseBean.class, "type");

public static final Property<String> position = new Property<String>(LiveHouseBean.class, "position");

public static final Property<String> room = new Property<String>(LiveHouseBean.class, "room");

public static final Property<String> price = new Property<String>(LiveHouseBean.class, "price");

public static final Property<String> date = new Property<String>(LiveHouseBean.class, "date");

public static final Property<String> city = new Property<String>(LiveHouseBean.class, "city");

public static final IntProperty classify_type = new IntProperty(LiveHouseBean.class, "classify_type");

public static final Property<String> title = new Property<String>(LiveHouseBean.class, "title");

public static final Property<String> share_url = new Property<String>(LiveHouseBean.class, "share_url");

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means "id" and "`id`" reach the same case label, since every label below is
    // written in backtick form.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
switch (columnName) {
case "`cacheid`":
        return cacheid;
case "`section`":
        return section;
case "`content`":
        return content;
case "`id`":
        return id;
case "`type`":
        return type;
case "`position`":
        return position;
case "`room`":
        return room;
case "`price`":
        return price;
case "`date`":
        return date;
case "`city`":
        return city;
case "`classify_type`":
        return classify_type;
case "`title`":
        return title;
case "`share_url`":
        return share_url;
// Unknown names, including names from another table or names that differ only in letter case, fail
// here instead of returning null.
default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
}
