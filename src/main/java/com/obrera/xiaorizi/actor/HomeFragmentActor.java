/*
 * Request actor typed to HomeList. It relies entirely on CustomActor for parameters and cache
 * keys.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.HomeList;

public class HomeFragmentActor extends CustomActor<HomeList> {

    public HomeFragmentActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }
}
