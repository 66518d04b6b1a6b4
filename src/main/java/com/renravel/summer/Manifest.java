/*
 * Holds the app-defined permission name string as a compile-time constant.
 */
package com.renravel.summer;

public final class Manifest {
    /* User defined permissions */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.renravel.summer.permission.C2D_MESSAGE";
    }
}
