/*
 * Request actor typed to HomeList, the same response type as HomeFragmentActor, with no added
 * behavior.
 */
package com.obrera.xiaorizi.actor;

import android.support.annotation.NonNull;

import com.core.model.BaseActor;
import com.obrera.xiaorizi.actor.entitys.HomeList;

public class SingleListActor extends CustomActor<HomeList> {


    public SingleListActor(@NonNull BaseActor.ModelOptions options) {
        super(options);
    }

}
