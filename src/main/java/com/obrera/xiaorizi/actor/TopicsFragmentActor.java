/*
 * Request actor typed to TopicsFragmentResponse. It adds nothing to CustomActor beyond fixing the
 * response type.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.TopicsFragmentResponse;

public class TopicsFragmentActor extends CustomActor<TopicsFragmentResponse> {

    public TopicsFragmentActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

}
