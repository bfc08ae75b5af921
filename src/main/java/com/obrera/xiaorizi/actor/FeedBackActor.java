/*
 * Request actor typed to FeedBackResponse. sendFeed just triggers the inherited execute() with
 * whatever parameters have been set.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.FeedBackResponse;

public class FeedBackActor extends CustomActor<FeedBackResponse> {


    public FeedBackActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

    public void sendFeed() {
        execute();
    }
}
