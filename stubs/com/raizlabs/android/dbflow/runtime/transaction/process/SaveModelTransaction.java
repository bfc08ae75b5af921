// Stand-in for the DBFlow runtime (not served): saves its models in one SQLite transaction.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class SaveModelTransaction<T extends BaseModel> {
    private final ProcessModelInfo<T> info;

    public SaveModelTransaction(ProcessModelInfo<T> info) {
        this.info = info;
    }

    public void onExecute() {
        if (info.models.isEmpty()) {
            return;
        }
        SQLiteDatabase database = FlowManager.getDatabaseForTable(info.models.get(0).getClass()).getWritableDatabase();
        database.beginTransaction();
        try {
            for (T model : info.models) {
                model.save();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
