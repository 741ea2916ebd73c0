/*
 * Buffers distinct account zuids and scope ids in two sorted, thread-safe sets until a consumer
 * drains them.
 */
package com.adventnet.appcreator.stat;

import java.util.concurrent.ConcurrentSkipListSet;

public class StatsQueue 
{
	private ConcurrentSkipListSet<Long> zuidSet = new ConcurrentSkipListSet<Long>();
	private ConcurrentSkipListSet<Long> scopeIdSet = new ConcurrentSkipListSet<Long>();
	
	public void addZuidToStatsQueue(Long dequeue_id) {
		// An id is kept only when user stats logging is on and the id isn't null; a repeated id
		// collapses into the existing entry.
		if(AccessStatUtil.isUserStatsLoggingEnabled() && dequeue_id != null){
			zuidSet.add(dequeue_id);
		}
	}

	public void addScopeIdToStatsQueue(Long dequeue_id) {
		if(AccessStatUtil.isUserStatsLoggingEnabled() && dequeue_id != null){
			scopeIdSet.add(dequeue_id);
		}
	}
	
	/**
	 * Hands out the live set, so polling it removes ids from this queue.
	 */
	public ConcurrentSkipListSet<Long> getAllZuids(){
		return zuidSet;
	}
	
	public ConcurrentSkipListSet<Long> getAllScopeIds(){
		return scopeIdSet;
	}
}
