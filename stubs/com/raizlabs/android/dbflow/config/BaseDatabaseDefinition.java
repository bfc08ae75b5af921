// Stand-in for the DBFlow 3 runtime (not served): one database, its tables and its lazily opened helper.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabaseDefinition {
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    /**
     * Creates every table, on a new file and after a version change (CREATE TABLE IF NOT EXISTS).
     */
    protected final DatabaseHelperListener internalHelperListener = new DatabaseHelperListener() {
        @Override
        public void onCreate(SQLiteDatabase database) {
            for (Class<?> model : models) {
                database.execSQL(modelAdapters.get(model).getCreationQuery());
            }
        }

        // Upgrading here only re-runs the CREATE TABLE IF NOT EXISTS queries; DBFlow also runs the
        // migrations registered for the database.
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            onCreate(database);
        }
    };

    private OpenHelper helper;

    public abstract OpenHelper createHelper();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = createHelper();
        }
        return helper.getDatabase();
    }

    synchronized void close() {
        if (helper != null) {
            helper.closeDB();
            helper = null;
        }
    }
}
