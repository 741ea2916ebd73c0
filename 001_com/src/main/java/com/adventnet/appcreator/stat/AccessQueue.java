/*
 * Collects zuids, scope ids and registry users waiting to be recorded as accesses, and queues
 * nothing while user-stats logging is off. Sets drop duplicates, so each entry is held once until
 * CreatorTimerTask drains it through the getters.
 */
package com.adventnet.appcreator.stat;

import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.concurrent.ConcurrentSkipListSet;

public class AccessQueue {

    /**
     * Concurrent sorted sets let request threads add while the timer task removes, without extra
     * locking.
     */
    private ConcurrentSkipListSet<Long> zuidSet = new ConcurrentSkipListSet();
    private ConcurrentSkipListSet<Long> scopeIdSet = new ConcurrentSkipListSet();
    private ConcurrentSkipListSet<RegistryUser> registryUserSet = new ConcurrentSkipListSet();

    public void addZuidToAccessQueue(Long zuid) {
        if (AccessStatUtil.isUserStatsLoggingEnabled() && zuid != null) {
            this.zuidSet.add(zuid);
        }
    }

    public void addScopeIdToAccessQueue(Long scopeId) {
        if (AccessStatUtil.isUserStatsLoggingEnabled() && scopeId != null) {
            this.scopeIdSet.add(scopeId);
        }
    }

    public void addRegistryUserToAccessQueue(RegistryUser registryUser) throws Exception {
        // A registry user already recorded as having accessed today is not queued again.
        if (AccessStatUtil.isUserStatsLoggingEnabled() && registryUser != null && !PublicUserMetaManagerBeanImpl.getInstance().hasUserAccessedToday(registryUser)) {
            this.registryUserSet.add(registryUser);
        }
    }

    /**
     * Returns the live set rather than a copy, so polling from it removes entries from this queue.
     */
    public ConcurrentSkipListSet<Long> getAllZuids() {
        return zuidSet;
    }

    public ConcurrentSkipListSet<Long> getAllScopeIds() {
        return scopeIdSet;
    }

    public ConcurrentSkipListSet<RegistryUser> getAllRegistryUsers() {
        return this.registryUserSet;
    }

}
