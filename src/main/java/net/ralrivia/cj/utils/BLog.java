/*
 * Logs under one fixed tag, with debug output controlled by a compile-time switch.
 */
package net.ralrivia.cj.utils;

import android.util.Log;

public class BLog {

    /**
     * While true, d() writes; set false to silence debug logs, while e() always logs.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = "BApp";

    public static void d(String info) {
        if (DEBUG) {
            Log.d(TAG, info);
        }
    }

    public static void e(String info) {
        Log.e(TAG, info);
    }
}
