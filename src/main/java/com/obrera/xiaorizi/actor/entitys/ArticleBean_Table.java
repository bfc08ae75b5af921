/*
 * Holds one typed property object per column of the ArticleBean table and resolves column names to
 * those objects. Query code builds conditions from these constants, as the adapter's key clause
 * does with cacheid and shop_id. getProperty serves lookups by name, both when called directly and
 * through PROPERTY_CONVERTER. Text columns use Property<String> and integer columns use
 * IntProperty, which matches the TEXT and INTEGER types in the adapter's CREATE TABLE text.
 */
package com.obrera.xiaorizi.actor.entitys;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ArticleBean_Table {
  /**
   * Lets content-provider code turn a column name into a property. It applies the same quoting as
   * getProperty and throws the same exception for an unknown name.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    @SuppressWarnings("unchecked")
    public IProperty fromName(String columnName) {
      return ArticleBean_Table.getProperty(columnName);
    }
  };

  /**
   * Together with shop_id, this column forms the table's primary key.
   */
  public static final Property<String> cacheid = new Property<>(ArticleBean.class, "cacheid");

  public static final Property<String> section = new Property<>(ArticleBean.class, "section");

  public static final IntProperty classify_type = new IntProperty(ArticleBean.class, "classify_type");

  /**
   * Second half of the composite primary key; it is an IntProperty because the column is INTEGER.
   */
  public static final IntProperty shop_id = new IntProperty(ArticleBean.class, "shop_id");

  public static final Property<String> img = new Property<>(ArticleBean.class, "img");

  public static final IntProperty like = new IntProperty(ArticleBean.class, "like");

  public static final Property<String> recommend = new Property<>(ArticleBean.class, "recommend");

  public static final IntProperty look = new IntProperty(ArticleBean.class, "look");

  public static final Property<String> address = new Property<>(ArticleBean.class, "address");

  public static final Property<String> position = new Property<>(ArticleBean.class, "position");

  public static final IntProperty id = new IntProperty(ArticleBean.class, "id");

  public static final Property<String> name = new Property<>(ArticleBean.class, "name");

  public static final Property<String> phone = new Property<>(ArticleBean.class, "phone");

  public static final Property<String> tag = new Property<>(ArticleBean.class, "tag");

  public static final Property<String> city = new Property<>(ArticleBean.class, "city");

  public static final Property<String> shareURL = new Property<>(ArticleBean.class, "shareURL");

  public static final Property<String> content = new Property<>(ArticleBean.class, "content");

  public static final Property<String> shop_time = new Property<>(ArticleBean.class, "shop_time");

  public static final IntProperty per = new IntProperty(ArticleBean.class, "per");

  public static final Property<String> location = new Property<>(ArticleBean.class, "location");

  public static final IntProperty root_type = new IntProperty(ArticleBean.class, "root_type");

  public static final Property<String> open_time = new Property<>(ArticleBean.class, "open_time");

  public static final Property<String> share_url = new Property<>(ArticleBean.class, "share_url");

  public static final Property<String> detail = new Property<>(ArticleBean.class, "detail");

  public static final IntProperty signin = new IntProperty(ArticleBean.class, "signin");

  public static final Property<String> title = new Property<>(ArticleBean.class, "title");

  public static final Property<String> url = new Property<>(ArticleBean.class, "url");

  /**
   * Accepts a name with or without backticks. quoteIfNeeded wraps a bare name such as shop_id into
   * `shop_id`, which then matches its case, while a name that is already quoted matches as given.
   * Matching is exact and case-sensitive, so a name such as Shop_ID falls through to the default
   * branch.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`cacheid`": {
        return cacheid;
      }
      case "`section`": {
        return section;
      }
      case "`classify_type`": {
        return classify_type;
      }
      case "`shop_id`": {
        return shop_id;
      }
      case "`img`": {
        return img;
      }
      case "`like`": {
        return like;
      }
      case "`recommend`": {
        return recommend;
      }
      case "`look`": {
        return look;
      }
      case "`address`": {
        return address;
      }
      case "`position`": {
        return position;
      }
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`phone`": {
        return phone;
      }
      case "`tag`": {
        return tag;
      }
      case "`city`": {
        return city;
      }
      case "`shareURL`": {
        return shareURL;
      }
      case "`content`": {
        return content;
      }
      case "`shop_time`": {
        return shop_time;
      }
      case "`per`": {
        return per;
      }
      case "`location`": {
        return location;
      }
      case "`root_type`": {
        return root_type;
      }
      case "`open_time`": {
        return open_time;
      }
      case "`share_url`": {
        return share_url;
      }
      case "`detail`": {
        return detail;
      }
      case "`signin`": {
        return signin;
      }
      case "`title`": {
        return title;
      }
      case "`url`": {
        return url;
      }
      default: {
        // An unmatched name throws instead of returning null, so callers never receive a null
        // property and must pass a name from this table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
