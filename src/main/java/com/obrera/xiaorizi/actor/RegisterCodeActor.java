/*
 * Request actor typed to RegisterGetCodeResponse. It relies entirely on CustomActor for parameters
 * and cache keys.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.RegisterGetCodeResponse;

public class RegisterCodeActor extends CustomActor<RegisterGetCodeResponse> {

    public RegisterCodeActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

}
