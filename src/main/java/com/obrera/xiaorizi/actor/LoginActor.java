/*
 * Stores and reads the logged-in user's DataBean through DBFlow. The class extends CustomActor
 * raw, so its response type is unparameterized.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Select;

public class LoginActor extends CustomActor {

    public LoginActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

    /**
     * Saves through a SaveModelTransaction whose onExecute is called directly instead of being
     * queued.
     */
    public void saveLoginInfo(DataBean loginInfo) {
        new SaveModelTransaction<>(ProcessModelInfo.withModels(loginInfo)).onExecute();
    }

    /**
     * Static, so callers can read the saved login without creating an actor. Returns a single row,
     * or null when the table is empty.
     */
    public static DataBean getLoginInfo() {
        return new Select().from(DataBean.class).querySingle();
    }
}
