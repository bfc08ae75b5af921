// Stand-in for the DBFlow 3 runtime (not served): SELECT of all or the given columns.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        StringBuilder action = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            action.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            action.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return new From<>(action.toString(), table);
    }
}
