/*
 * Defines column handles for the fields of RegisterResponse.UserBean so DBFlow queries can refer
 * to them by typed property, and maps a column name back to its handle. getProperty normalises the
 * name with backtick quoting and then matches it against the fifteen quoted column names.
 * PROPERTY_CONVERTER exposes the same lookup through the content-provider converter interface.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.obrera.xiaorizi.actor.entitys.RegisterResponse;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Holds no instance state; every member is static and bound to the RegisterResponse.UserBean model
 * class.
 */
public final class UserBean_Table {
    /**
     * Each field pairs the model class with a column name; the String columns use
     * Property<String>, while level, sex, identity and user_id use IntProperty.
     */
    public static final Property<String> open_id = new Property<String>(RegisterResponse.UserBean.class, "open_id");

    public static final Property<String> province = new Property<String>(RegisterResponse.UserBean.class, "province");

    public static final IntProperty level = new IntProperty(RegisterResponse.UserBean.class, "level");

    public static final Property<String> city = new Property<String>(RegisterResponse.UserBean.class, "city");

    public static final IntProperty sex = new IntProperty(RegisterResponse.UserBean.class, "sex");

    public static final Property<String> livehouse_date = new Property<String>(RegisterResponse.UserBean.class, "livehouse_date");

    public static final Property<String> detail = new Property<String>(RegisterResponse.UserBean.class, "detail");

    public static final Property<String> phone = new Property<String>(RegisterResponse.UserBean.class, "phone");

    public static final Property<String> name = new Property<String>(RegisterResponse.UserBean.class, "name");

    public static final Property<String> head_photo = new Property<String>(RegisterResponse.UserBean.class, "head_photo");

    public static final IntProperty identity = new IntProperty(RegisterResponse.UserBean.class, "identity");

    public static final Property<String> sign = new Property<String>(RegisterResponse.UserBean.class, "sign");

    public static final IntProperty user_id = new IntProperty(RegisterResponse.UserBean.class, "user_id");

    public static final Property<String> email = new Property<String>(RegisterResponse.UserBean.class, "email");

    public static final Property<String> background_url = new Property<String>(RegisterResponse.UserBean.class, "background_url");

    /**
     * Lets a content provider turn a raw column name into an IProperty by handing it straight to
     * getProperty, so both paths share one name table.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return com.obrera.xiaorizi.actor.entitys.UserBean_Table.getProperty(name);
        }

    };

    /**
     * Unknown names are not mapped to null: any name outside the fifteen columns reaches the
     * default branch and throws.
     */
    public static BaseProperty getProperty(String columnName) {
        // Quoting makes the lookup accept both forms, so "open_id" and "`open_id`" both become
        // "`open_id`" and match the first case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`open_id`": {
                return open_id;
            }

            case "`province`": {
                return province;
            }

            case "`level`": {
                return level;
            }

            case "`city`": {
                return city;
            }

            case "`sex`": {
                return sex;
            }

            case "`livehouse_date`": {
                return livehouse_date;
            }

            case "`detail`": {
                return detail;
            }

            case "`phone`": {
                return phone;
            }

            case "`name`": {
                return name;
            }

            case "`head_photo`": {
                return head_photo;
            }

            case "`identity`": {
                return identity;
            }

            case "`sign`": {
                return sign;
            }

            case "`user_id`": {
                return user_id;
            }

            case "`email`": {
                return email;
            }

            case "`background_url`": {
                return background_url;
            }

            // Reached by any name that is not one of this table's columns, including a column that
            // belongs to a different table.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
