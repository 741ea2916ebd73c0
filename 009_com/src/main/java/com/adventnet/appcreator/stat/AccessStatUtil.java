/*
 * Holds a shared stats queue, a retention TTL and the two key names for active-account stats;
 * every method is inert, doing nothing or returning an empty map, false or null.
 */
package com.adventnet.appcreator.stat;

import java.util.LinkedHashMap;

public class AccessStatUtil 
{
	public static final StatsQueue STATS_QUEUE = new StatsQueue();
	/**
	 * 60*60*24 = 86,400 per day, times 210 gives 18,144,000.
	 */
	public static final int TTL = 60 * 60 * 24 * 210; //210 Days
	public static final String ACTIVE_ACCOUNT_ZUID_KEY = "ACTIVE_ACCOUNT_ZUID";
	public static final String ACTIVE_ACCOUNT_SCOPEID_KEY = "ACTIVE_ACCOUNT_SCOPEID";
	
	public static void registerStatsTimerEvent() {
	}
	
	protected static Boolean isUserStatsLoggingEnabled(){
		return null;
	}
	
	public static LinkedHashMap<Long, Long> getUsersList(String column){
		return new LinkedHashMap<Long, Long>();
	}
	
	protected static void addStat(String column, Long value){
	}
	
	public static Boolean writeToCassandra(String column, Long value){
        return false;
	}
	
}
