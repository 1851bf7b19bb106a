/*
 * Holds the app's custom push-message permission name as a compile-time string constant.
 */
package com.priverel.yunyinuoshangjiaban;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE =
                "com.priverel.yunyinuoshangjiaban.permission.JPUSH_MESSAGE";
    }
}
