/*
 * Holds string constants naming the app's C2D_MESSAGE and MAPS_RECEIVE permissions.
 */
package com.it.braranix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.it.braranix.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.it.braranix.MAPS_RECEIVE";
    }
}
