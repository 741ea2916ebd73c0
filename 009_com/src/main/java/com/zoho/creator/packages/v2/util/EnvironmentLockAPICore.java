/*
 * Store calls used by the lock API: as shown, getValue always returns null, the lock call does
 * nothing and both unlock calls return false.
 */
package com.zoho.creator.packages.v2.util;

import com.drew.lang.annotations.Nullable;

public class EnvironmentLockAPICore {

    @Nullable
    public static String getValue(String key) {
        return null;
    }

    public static void lockAndResetIdleTimer(String key, int ttl_seconds, String value) {
    }

    public static boolean unlockEnvironment(String key, String currentValue) {
        return false;
    }

    public static boolean blindlyUnlockEnvironment(String key) {
        return false;
    }

}
