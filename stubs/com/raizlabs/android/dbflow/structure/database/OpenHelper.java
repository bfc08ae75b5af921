// Stand-in for the DBFlow 3 runtime (not served): opens and closes a definition's SQLite file.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public interface OpenHelper {
    SQLiteDatabase getDatabase();

    void closeDB();
}
