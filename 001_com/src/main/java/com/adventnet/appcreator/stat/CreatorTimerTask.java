/*
 * Flushes the shared access queue on each run. Zuids and scope ids become active-account stats,
 * then registry users are logged through RegistryAccessApi after today's date is refreshed, and
 * finally cache metrics are instrumented.
 */
package com.adventnet.appcreator.stat;

import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.cassandra.registryaccess.DateManagerImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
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
        ConcurrentSkipListSet<Long> zuids = AccessStatUtil.ACCESS_QUEUE.getAllZuids();
        // pollFirst removes each id as it is read, in ascending order, so the set is drained. Ids
        // added while the loop runs are either taken in this run or left for the next one.
        for (Long zuid = zuids.pollFirst(); zuid != null; zuid = zuids.pollFirst()) {
            AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_ZUID_KEY, zuid);
        }

        ConcurrentSkipListSet<Long> scopeIds = AccessStatUtil.ACCESS_QUEUE.getAllScopeIds();
        for (Long scopeId = scopeIds.pollFirst(); scopeId != null; scopeId = scopeIds.pollFirst()) {
            AccessStatUtil.addStat(AccessStatUtil.ACTIVE_ACCOUNT_SCOPEID_KEY, scopeId);
        }

        // Refreshes the current day before any registry user is logged.
        DateManagerImpl.getInstance().updateToday();
        ConcurrentSkipListSet<RegistryUser> registryUsers = AccessStatUtil.ACCESS_QUEUE.getAllRegistryUsers();
        for (RegistryUser registryUser = registryUsers.pollFirst(); registryUser != null; registryUser = registryUsers.pollFirst()) {
            try {
                REGISTRY_ACCESS_API.logUserAccess(registryUser);
            } catch (Exception e) {
                // The failure is logged and the loop goes on, but the failed user has already been
                // polled and is not queued again.
                LOGGER.log(Level.SEVERE, "Exception occurred while logging user access ", e);
            }
        }
        CreatorInstrumentManager.instrumentCacheMetrics();
    }
}
