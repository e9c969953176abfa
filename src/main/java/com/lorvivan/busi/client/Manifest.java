/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.lorvivan.busi.client;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorvivan.busi.client.permission.JPUSH_MESSAGE";
        public static final String LAUNCH_RECEIVER="com.lorvivan.busi.client.permission.LAUNCH_RECEIVER";
    }
}
