// Stand-in for the DBFlow 3 runtime (not served): marks a NOT NULL column.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface NotNull {
}
