/*
 * Request actor typed to FindStoreFragmentResponse. It adds nothing to CustomActor beyond fixing
 * the response type.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;

public class FindStoreFragmentActor extends CustomActor<FindStoreFragmentResponse> {

    public FindStoreFragmentActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }
}
