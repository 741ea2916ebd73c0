/*
 * Defines the database-side callbacks a logging engine uses at each stage: initial state,
 * per-package progress, schedule and cancel, success close, final, halfway and migration outcomes,
 * and final failure. The nested PersistenceContext chooses between the current-transaction
 * persistence and a non-transactional one.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface LogDBNotifier {

    void notifyInitialState(Map<Long, ADLMLogAppdata> queuedApps, boolean clearOldZFSEntries) throws DataAccessException;

    void updateInstallationAppProgress(ADLMLogPackagedata logPackagedata);

    void clearInstallation_Error_Info_Entry(Set<Long> keySet);

    void clearInstallationStatusEntries(Set<Long> queuedApps, boolean isScheduleCancelled);

    void schedulePublishUpdate(Map<Long, Map<String, Object>> appsMap, String filePath);
    void onSuccessClose(String scopeName, Long environmentId, List<ADLMLogPackagedata> allPackgeData, EnvironmentUtil.InstallationSource source, Map<Long, Long> targetAppIdVsDevAppId, Map<Long, Map<String, Object>> appsMap);
    void onFinalSuccessUpdate(Map<Long, Map<String, Object>> appIDVsPrevStatus);
    void onHalfWaySuccessUpdate(Map<Long, Map<String, Object>> appsMap, String filePath);
    void onMigrationFailureUpdate(Set<Long> appIds) throws DataAccessException;
    void onFinalFailureUpdate(@Nullable Long exceptionAppID, Map<Long, Map<String, Object>> installStatus, String filePath);

    /**
     * CURRENT_TRANSACTION joins the caller's transaction; NO_TRANSACTION uses persistence that
     * runs outside it.
     */
    enum PersistenceContext {
        NO_TRANSACTION, CURRENT_TRANSACTION;

        public Persistence getPersistence() {
            switch (this) {
                case CURRENT_TRANSACTION:
                    return AppCreatorUtil.getPersistence();
                case NO_TRANSACTION:
                // With only two constants this default is never reached, but it lets the switch
                // return on every path.
                default:
                    return AppCreatorUtil.getNoTransactionPersistence();
            }
        }

    }
}
