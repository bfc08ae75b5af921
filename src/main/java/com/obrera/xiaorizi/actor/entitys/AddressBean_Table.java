/*
 * Static column descriptors for the AddressBean table, used in DBFlow query conditions such as
 * AddressBean_Table.id.eq(...) in the adapter. getProperty maps a column name to its descriptor.
 * PROPERTY_CONVERTER exposes the same lookup for content-provider use.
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
public final class AddressBean_Table {
    /**
     * The {@link BaseContentProvider.PropertyConverter}
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    public static final IntProperty user_id = new IntProperty(AddressBean.class, "user_id");

    public static final Property<String> name = new Property<String>(AddressBean.class, "name");

    public static final IntProperty defaultX = new IntProperty(AddressBean.class, "defaultX");

    public static final Property<String> phone = new Property<String>(AddressBean.class, "phone");

    public static final Property<String> address_name = new Property<String>(AddressBean.class, "address_name");

    public static final IntProperty id = new IntProperty(AddressBean.class, "id");

    /**
     * The name is backtick-quoted first if needed, so plain and already-quoted names both resolve.
     * Matching is case-sensitive, and any other name throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {

            case "`user_id`":
                return user_id;
            case "`name`":
                return name;
            case "`defaultX`":
                return defaultX;
            case "`phone`":
                return phone;
            case "`address_name`":
                return address_name;
            case "`id`":
                return id;

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
