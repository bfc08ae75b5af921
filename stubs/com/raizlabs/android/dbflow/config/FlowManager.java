// Stand-in for the DBFlow 3 runtime (not served): holds the app's database definitions and their adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {
    private static FlowConfig config;
    private static DatabaseHolder holder;

    /**
     * Registers the generated database definition anew, so each Application start opens its own files.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (holder != null) {
            holder.close();
        }
        config = flowConfig;
        holder = new DatabaseHolder();
        new DBUtilsframework_Database(holder);
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init() was not called");
        }
        return config.getContext();
    }

    public static synchronized BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
        BaseDatabaseDefinition definition = holder == null ? null : holder.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("Model " + table + " is not registered with a database; call FlowManager.init() first");
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).modelAdapters.get(table);
    }
}
