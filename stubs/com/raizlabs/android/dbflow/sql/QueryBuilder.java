// Stand-in for the DBFlow 3 runtime (not served): quoting of column names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Wraps the name in backticks unless it already is, e.g. "id" gives "`id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
