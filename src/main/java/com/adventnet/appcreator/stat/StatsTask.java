/*
 * Timer job that drains the stats queue: each pending zuid, then each scope id, is removed and
 * passed to addStat under its key, after which cache metrics are instrumented.
 */
package com.adventnet.appcreator.stat;

import com.adventnet.appcreator.util.CreatorInstrumentManager;

import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListSet;

public class StatsTask extends TimerTask {
	
	@Override
	public void run() 
	{
		ConcurrentSkipListSet<Long> zuids = AccessStatUtil.STATS_QUEUE.getAllZuids();
		// pollFirst removes the smallest id, or returns null once the set is empty, which ends the
		// loop.
		Long zuid = zuids.pollFirst();
		while(zuid != null){
			AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_ZUID_KEY, zuid);
			zuid = zuids.pollFirst();
		}
		
		ConcurrentSkipListSet<Long> scopeIds = AccessStatUtil.STATS_QUEUE.getAllScopeIds();
		Long scopeId = scopeIds.pollFirst();
		while(scopeId != null){
			AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_SCOPEID_KEY, scopeId);
			scopeId = scopeIds.pollFirst();
		}
		
		CreatorInstrumentManager.instrumentCacheMetrics();
	}

}
