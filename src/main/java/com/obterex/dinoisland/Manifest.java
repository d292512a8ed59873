/*
 * Exposes one permission-name string as a constant for code to reference.
 */
package com.obterex.dinoisland;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obterex.dinoisland.permission.C2D_MESSAGE";
    }
}
