/*
 * Exposes one access queue under two names, a 210-day TTL and the key names for active-account
 * stats; the stat methods record nothing, report logging as off and return an empty map, false or
 * null.
 */
package com.adventnet.appcreator.stat;

import java.util.LinkedHashMap;

public class AccessStatUtil {

    public static final AccessQueue ACCESS_QUEUE = new AccessQueue();

    /**
     * The earlier name of ACCESS_QUEUE, for the callers written against it.
     */
    public static final AccessQueue STATS_QUEUE = ACCESS_QUEUE;

    /**
     * 86,400 seconds a day times 210 is 18,144,000.
     */
    public static final int TTL = 86400 * 210; //210 days

    public static final String ACTIVE_ACCOUNT_ZUID_KEY = "ACTIVE_ACCOUNT_ZUID";
    public static final String ACTIVE_ACCOUNT_SCOPEID_KEY = "ACTIVE_ACCOUNT_SCOPEID";

    public static void registerStatsTimerEvent(){
    }

    protected static Boolean isUserStatsLoggingEnabled() {
        return false;
    }

    public static LinkedHashMap<Long, Long> getUsersList(String key) {
        LinkedHashMap<Long, Long> userLastAccessTime = new LinkedHashMap();
        return userLastAccessTime;
    }

    protected static void addStat(String key, Long zid) {
    }

    public static Boolean writeToCassandra(String key, Long zid) {
        return false;
    }

    /**
     * Returns null for every key and zid.
     */
    public static Long getLastAccessTime(String key, Long zid) throws Exception {
        return null;
    }
}
