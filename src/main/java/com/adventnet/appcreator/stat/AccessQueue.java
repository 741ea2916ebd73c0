/*
 * Collects the zuids, scope ids and registry users seen while the app runs, in three concurrent
 * sorted sets that drop duplicates. CreatorTimerTask later drains these sets. An add goes through
 * only when AccessStatUtil reports that user stats logging is on and the value is not null.
 */
package com.adventnet.appcreator.stat;

import com.datastax.driver.core.LocalDate;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessUtil;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.concurrent.ConcurrentSkipListSet;

public class AccessQueue {
    private ConcurrentSkipListSet<Long> zuidSet = new ConcurrentSkipListSet<>();

    private ConcurrentSkipListSet<Long> scopeIdSet = new ConcurrentSkipListSet<>();

    /**
     * A ConcurrentSkipListSet built without a comparator needs its elements to be Comparable, so
     * RegistryUser must be Comparable or add will throw.
     */
    private ConcurrentSkipListSet<RegistryUser> registryUserSet = new ConcurrentSkipListSet<>();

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

    /**
     * Queues a registry user at most once per day. The stored last-access date is compared with
     * today, and it is set to today before the user is queued, so a repeat call on the same day
     * finds a match and skips.
     */
    public void addRegistryUserToAccessQueue(RegistryUser registryUser) throws Exception {
        if (AccessStatUtil.isUserStatsLoggingEnabled() && registryUser != null) {
            final LocalDate today = RegistryAccessUtil.getToday();
            if (!today.equals(PublicUserMetaManagerBeanImpl.getInstance().getLastAccessDate(registryUser))) {
                PublicUserMetaManagerBeanImpl.getInstance().putLastAccessDate(registryUser, today);
                this.registryUserSet.add(registryUser);
            }
        }
    }

    /**
     * Returns the live set, not a copy, so polling it removes entries from the queue itself.
     */
    public ConcurrentSkipListSet<Long> getAllZuids() {
        return zuidSet;
    }

    public ConcurrentSkipListSet<Long> getAllScopeIds() {
        return scopeIdSet;
    }

    public ConcurrentSkipListSet<RegistryUser> getAllRegistryUsers() {
        return registryUserSet;
    }
}
