// Stand-in for the DBFlow runtime (not served): the models a process transaction works on.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ProcessModelInfo<T extends BaseModel> {
    final List<T> models;

    private ProcessModelInfo(Collection<T> models) {
        this.models = new ArrayList<>(models);
    }

    @SafeVarargs
    public static <T extends BaseModel> ProcessModelInfo<T> withModels(T... models) {
        return new ProcessModelInfo<>(Arrays.asList(models));
    }

    public static <T extends BaseModel> ProcessModelInfo<T> withModels(Collection<T> models) {
        return new ProcessModelInfo<>(models);
    }
}
