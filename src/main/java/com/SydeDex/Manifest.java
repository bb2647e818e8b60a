/*
 * Holds two permission-name strings as constants in a nested permission class.
 */
package com.SydeDex;

public final class Manifest {
    public static final class permission {
        public static final String SydeDex = "getui.permission.GetuiService.com.SydeDex";
        public static final String BROADCAST = "com.SydeDex.permission.BROADCAST";
    }
}
