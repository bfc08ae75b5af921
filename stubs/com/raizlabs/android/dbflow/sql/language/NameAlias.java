// Stand-in for the DBFlow 3 runtime (not served): a name used as written in ORDER BY / GROUP BY.
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    /**
     * Joins the names with "." unquoted, as DBFlow's raw names are.
     */
    public static NameAlias joinNames(String... names) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                name.append('.');
            }
            name.append(names[i]);
        }
        return new NameAlias(name.toString());
    }

    public String getQuery() {
        return name;
    }
}
