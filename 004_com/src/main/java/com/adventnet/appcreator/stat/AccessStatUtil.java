/*
 * Holds the one access queue shared across the process, together with the list keys that
 * CreatorTimerTask passes to addStat when it drains that queue.
 */
package com.adventnet.appcreator.stat;

import java.util.LinkedHashMap;

public class AccessStatUtil {
    /**
     * Every producer adds to this single static instance, and CreatorTimerTask reads from the same
     * one.
     */
    public static final AccessQueue ACCESS_QUEUE = new AccessQueue();
    public static final int TTL = 18144000;

    /**
     * CreatorTimerTask passes this key to addStat for each drained zuid, and the scope-id key
     * below for each drained scope id.
     */
    public static final String ACTIVE_ACCOUNT_ZUID_KEY = "ACTIVE_ACCOUNT_ZUID";
    public static final String ACTIVE_ACCOUNT_SCOPEID_KEY = "ACTIVE_ACCOUNT_SCOPEID";

	public static void registerStatsTimerEvent() {
    }

    protected static Boolean isUserStatsLoggingEnabled() { return null; }

    public static LinkedHashMap<Long, Long> getUsersList(String key) {
        return new LinkedHashMap<Long, Long>();
    }

    protected static void addStat(final String usersListKey, final Long zid) {
    }

    public static Boolean writeToCassandra(final String usersListKey, final Long zidToIgnore) {
        return Boolean.FALSE;
    }
}
