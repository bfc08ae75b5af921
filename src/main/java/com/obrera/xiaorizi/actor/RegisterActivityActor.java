/*
 * Request actor typed to RegisterResponse. It relies entirely on CustomActor for parameters and
 * cache keys.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.RegisterResponse;

public class RegisterActivityActor extends CustomActor<RegisterResponse> {

    public RegisterActivityActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

}
