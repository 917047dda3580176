/*
 * Permission name constants for cloud-to-device messages and map receiving, grouped under a nested
 * permission class.
 */
package com.code.advancedcontacts;

public final class Manifest {
    public static final class permission {
        public static final  java.lang.String C2D_MESSAGE="com.code.advancedcontacts.gcmservice.permission.C2D_MESSAGE";
        public static final  java.lang.String MAPS_RECEIVE="com.code.advancedcontacts.view.permission.MAPS_RECEIVE";
    }
}
