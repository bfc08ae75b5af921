// Stand-in for the DBFlow 3 runtime (not served): maps each model class to its database definition.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DatabaseHolder {
    private final Map<Class<?>, BaseDatabaseDefinition> databaseForTable = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, BaseDatabaseDefinition definition) {
        databaseForTable.put(table, definition);
    }

    public BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    void close() {
        for (BaseDatabaseDefinition definition : new HashSet<>(databaseForTable.values())) {
            definition.close();
        }
    }
}
