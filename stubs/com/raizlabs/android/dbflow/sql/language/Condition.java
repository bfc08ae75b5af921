// Stand-in for the DBFlow 3 runtime (not served): "column = value" with the value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {
    private final String column;
    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    /**
     * A null value is written as "=NULL", which matches no row, as in DBFlow.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column).append('=');
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(String.valueOf(value));
        }
    }
}
