/*
 * Exposes the app-specific C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.app.easy2way.passenger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.app.easy2way.passenger.permission.C2D_MESSAGE";
    }
}
