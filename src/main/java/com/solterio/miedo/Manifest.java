/*
 * Exposes one permission name as a constant in a nested class.
 */
package com.solterio.miedo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solterio.miedo.permission.C2D_MESSAGE";
    }
}
