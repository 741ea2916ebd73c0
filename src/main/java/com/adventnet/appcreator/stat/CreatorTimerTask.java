/*
 * Runs on a timer to flush the shared access queue. It drains zuids and scope ids into
 * AccessStatUtil.addStat under their own keys, refreshes the registry's local date, logs access
 * for each queued registry user, and ends by recording cache metrics.
 */
package com.adventnet.appcreator.stat;

import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessUtil;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;

import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorTimerTask extends TimerTask {
    private static final Logger LOGGER = Logger.getLogger(CreatorTimerTask.class.getName());
    private static final RegistryAccessApi REGISTRY_ACCESS_API = RegistryAccessApi.getInstance();

    @Override
    public void run() {
        ConcurrentSkipListSet<Long> zids = AccessStatUtil.ACCESS_QUEUE.getAllZuids();
        // pollFirst removes the smallest entry and returns null once the set is empty. Ids added
        // while this loop runs are either picked up now or left for the next run.
        Long zid = zids.pollFirst();
        while (zid != null) {
            AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_ZUID_KEY, zid);
            zid = zids.pollFirst();
        }

        ConcurrentSkipListSet<Long> scopeIds = AccessStatUtil.ACCESS_QUEUE.getAllScopeIds();
        Long scopeId = scopeIds.pollFirst();
        while (scopeId != null) {
            AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_SCOPEID_KEY, scopeId);
            scopeId = scopeIds.pollFirst();
        }

        // The date is refreshed before the registry users are drained.
        RegistryAccessUtil.updateLocalDate();
        ConcurrentSkipListSet<RegistryUser> registryUsers = AccessStatUtil.ACCESS_QUEUE.getAllRegistryUsers();
        RegistryUser registryUser = registryUsers.pollFirst();
        while (registryUser != null) {
            try {
                REGISTRY_ACCESS_API.logUserAccess(registryUser);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while logging user access ", e);
            }
            registryUser = registryUsers.pollFirst();
        }
        CreatorInstrumentManager.instrumentCacheMetrics();
    }
}
