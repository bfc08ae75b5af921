/*
 * Extends BaseActor directly and raw, so none of CustomActor's token parameters or city-based
 * cache key apply.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;

public class ThirdLoginActor extends BaseActor {
    public ThirdLoginActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }
}
