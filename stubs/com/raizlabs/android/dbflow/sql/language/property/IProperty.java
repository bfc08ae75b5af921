// Stand-in for the DBFlow 3 runtime (not served): something that can be selected, written as SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}
