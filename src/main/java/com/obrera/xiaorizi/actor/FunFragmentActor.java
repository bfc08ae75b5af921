/*
 * Request actor typed to FunFragmentResponse. It relies entirely on CustomActor for parameters and
 * cache keys.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;

public class FunFragmentActor extends CustomActor<FunFragmentResponse> {

    public FunFragmentActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }
}
