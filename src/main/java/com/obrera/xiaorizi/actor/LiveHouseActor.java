/*
 * Request actor typed to LiveHouseFragmentResponse. It adds nothing to CustomActor beyond fixing
 * the response type.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.LiveHouseFragmentResponse;

public class LiveHouseActor extends CustomActor<LiveHouseFragmentResponse> {

    public LiveHouseActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }
}
