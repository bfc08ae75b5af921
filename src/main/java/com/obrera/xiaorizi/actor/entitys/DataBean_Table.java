/*
 * Holds one typed DBFlow property for each DataBean column, used to build conditions such as the
 * user_id equality in DataBean_Adapter, and resolves a column name to its property. getProperty
 * normalizes the name with QueryBuilder.quoteIfNeeded and then matches it against backtick-quoted
 * literals. PROPERTY_CONVERTER exposes the same lookup to content-provider code.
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
public final class DataBean_Table {
  /**
   * Text columns use Property<String>, and the integer columns use IntProperty, matching the TEXT
   * and INTEGER types in DataBean_Adapter's creation query.
   */
  public static final Property<String> background_url = new Property<>(DataBean.class, "background_url");

  public static final Property<String> sign = new Property<>(DataBean.class, "sign");

  /**
   * Used by DataBean_Adapter.getPrimaryConditionClause, since user_id is the table's sole primary
   * key.
   */
  public static final IntProperty user_id = new IntProperty(DataBean.class, "user_id");

  public static final IntProperty livehouse = new IntProperty(DataBean.class, "livehouse");

  public static final Property<String> detail = new Property<>(DataBean.class, "detail");

  public static final Property<String> livehouse_date = new Property<>(DataBean.class, "livehouse_date");

  public static final IntProperty sex = new IntProperty(DataBean.class, "sex");

  public static final Property<String> city = new Property<>(DataBean.class, "city");

  public static final Property<String> phone = new Property<>(DataBean.class, "phone");

  public static final Property<String> province = new Property<>(DataBean.class, "province");

  public static final Property<String> email = new Property<>(DataBean.class, "email");

  public static final Property<String> head_photo = new Property<>(DataBean.class, "head_photo");

  public static final Property<String> name = new Property<>(DataBean.class, "name");

  public static final Property<String> open_id = new Property<>(DataBean.class, "open_id");

  public static final IntProperty level = new IntProperty(DataBean.class, "level");

  public static final IntProperty identity = new IntProperty(DataBean.class, "identity");

  /**
   * @param propertyName column name, quoted or not
   * @return The {@link Property} that corresponds to the name specified.
   */
  public static BaseProperty getProperty(String propertyName) {
    // quoteIfNeeded adds backticks to a bare name and leaves an already quoted one as it is, so
    // "city" and "`city`" both become "`city`" and reach the same case.
    final String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    // A switch on a String is case-sensitive, so "City" falls through to the default and throws.
    switch (columnName) {
      case "`background_url`": {
        return background_url;
      }
      case "`sign`": {
        return sign;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`livehouse`": {
        return livehouse;
      }
      case "`detail`": {
        return detail;
      }
      case "`livehouse_date`": {
        return livehouse_date;
      }
      case "`sex`": {
        return sex;
      }
      case "`city`": {
        return city;
      }
      case "`phone`": {
        return phone;
      }
      case "`province`": {
        return province;
      }
      case "`email`": {
        return email;
      }
      case "`head_photo`": {
        return head_photo;
      }
      case "`name`": {
        return name;
      }
      case "`open_id`": {
        return open_id;
      }
      case "`level`": {
        return level;
      }
      case "`identity`": {
        return identity;
      }
      default: {
        // An unknown name throws instead of returning null, so a caller passing another table's
        // column fails at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Delegates to getProperty, so an unknown name passed through the converter throws the same
   * IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
}
