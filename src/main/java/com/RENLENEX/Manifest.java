/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.RENLENEX;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.RENLENEX.permission.C2D_MESSAGE";
    }
}
