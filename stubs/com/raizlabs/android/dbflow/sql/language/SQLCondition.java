// Stand-in for the DBFlow 3 runtime (not served): a WHERE condition that writes its SQL and bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
