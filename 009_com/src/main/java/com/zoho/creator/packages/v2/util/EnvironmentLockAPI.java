/*
 * Tracks a publish lock for each scope and environment, gates publish requests on it, and wraps
 * maintenance-mode locking of apps for live and edit modes. An instance is bound to one user zuid,
 * scope and environment. getLockStatus reads the lock holder from EnvironmentLockAPICore under the
 * key scopeId_environmentId, and getPublishStatus reads the pending publish progress; each result
 * is cached for the life of that instance. Callers chain validatePublishStatus and
 * validateLockStatus, which throw ICRESTException with a custom code and lock-holder data when the
 * state is not the one required. The static methods pass live-mode and edit-mode locks to
 * MaintenanceModeAPI, optionally widening the app set with each app's dependent apps.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentLockAPI {

    private static final Logger LOGGER = Logger.getLogger(EnvironmentLockAPI.class.getName());

    public static final String LOCK_STATUS = "envLockStatus";
    /**
     * The values of LOCKED_BY_EMAIL and LOCKED_BY_SELF match the literal custom-data keys that the
     * validation methods below attach to their exceptions.
     */
    public static final String LOCKED_BY_EMAIL = "envLockedByEmail";
    public static final String LOCKED_BY_SELF = "lockedBySelf";


    /**
     * Lock lifetimes in seconds: 300 is five minutes, and 60 * 60 * 3 = 10800 is three hours.
     */
    public static final int TTL_SECONDS_SHORT = 300;
    public static final int TTL_SECONDS_LONG = 60 * 60 * 3;

    public static final String CATEGORY_NAME = "creator_c6_env_lock";

    /**
     * Kept as a String but parsed with Long.valueOf whenever it is compared with the stored
     * locker, so it must hold a numeric zuid.
     */
    private final String zuid;
    private final Long scopeId;
    private final Environment environment;
    /**
     * The next three fields are lazy caches filled on first use. Later lock or unlock calls on the
     * same instance do not refresh them, so a fresh instance is needed to see the new state.
     */
    private LockStatus lockStatus;
    private PublishStatus publishStatus;
    /**
     * Set only when getLockStatus finds a stored holder; validateLockStatus reads it to look up
     * the holder's email.
     */
    private Long lockerZuid;

    /**
     * Inner, non-static class, so it can read the enclosing instance's environment, scopeId and
     * zuid when it builds its errors.
     */
    public class PublishStatus {
        EnvironmentUtil.ProgressInfo progressInfo;
        UserType userType;

        public PublishStatus(EnvironmentUtil.ProgressInfo progressInfo) {
            this.progressInfo = progressInfo;
        }

        /**
         * Sets userType or throws. PUBLISHED always means HOST. Any other progress throws code 558
         * when guest mode is not allowed. When guest mode is allowed, userType becomes GUEST; a
         * stage environment then passes only while migration is in progress and otherwise throws
         * 558. A production environment, or one that is neither stage nor production, returns with
         * GUEST.
         */
        public void validate(boolean guestModeAllowed) throws ICRESTException {
            if (progressInfo == EnvironmentUtil.ProgressInfo.PUBLISHED) {
                userType = UserType.HOST;
            } else if (guestModeAllowed) {
                userType = UserType.GUEST;
                // On a stage environment, any progress other than MIGRATIONINPROGRESS is refused
                // even for guests.
                if (EnvironmentLockAPI.this.environment.isStageEnvironment()) {
                    if (progressInfo.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS))
                        return;
                    // The holder is read fresh from the store rather than taken from the cached
                    // lock status, so the error shows the current holder.
                    Long lockerZuid = getLockerZuid(EnvironmentLockAPI.this.scopeId, environment.getEnvironmnetID());
                    ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    ex.setCustomErrorCode("558");
                    ex.setCustomErrorMessage("Some app is currently pending publish");
                    ex.addCustomData("publishstatus", progressInfo.getValue());
                    // With no stored holder, the error carries only the publish status, without
                    // email or self flag.
                    if (lockerZuid != null) {
                        ex.addCustomData("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(lockerZuid));
                        ex.addCustomData("lockedBySelf", lockerZuid.equals(Long.valueOf(zuid)));
                    }
                    throw ex;
                } else if (EnvironmentLockAPI.this.environment.isProductiontEnvironment()) {
                    return;
                }

            } else {
                // Guest mode is not allowed and the progress is not PUBLISHED, so the request is
                // refused with the same 558 payload as the stage case.
                Long lockerZuid = getLockerZuid(EnvironmentLockAPI.this.scopeId, environment.getEnvironmnetID());
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorCode("558");
                ex.setCustomErrorMessage("Some app is currently pending publish");
                ex.addCustomData("publishstatus", progressInfo.getValue());
                if (lockerZuid != null) {
                    ex.addCustomData("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(lockerZuid));
                    ex.addCustomData("lockedBySelf", lockerZuid.equals(Long.valueOf(zuid)));
                }
                throw ex;
            }
        }

        public EnvironmentUtil.ProgressInfo getProgressInfo() {
            return progressInfo;
        }

        /**
         * Lazily validates with guest mode allowed, so the first call can itself throw 558 on a
         * stage environment whose progress is neither PUBLISHED nor MIGRATIONINPROGRESS.
         */
        public UserType getUserType() throws ICRESTException {
            if (userType == null) {
                validate(true);
            }
            return userType;
        }
    }

    public enum LockStatus {
        OPEN, LOCKED_BY_CURR_USER, LOCKED_BY_ELSE, DISABLED;

        /**
         * Holder recorded by get(); OPEN and DISABLED never have it set here.
         */
        public Long lockerZuid;

        /**
         * DISABLED counts as not locked, in the same way as OPEN.
         */
        public boolean isLocked(){
            return this==LOCKED_BY_CURR_USER || this==LOCKED_BY_ELSE;
        }

        /**
         * Chooses between the two locked states by whether the caller is the holder. For example,
         * holder 42 with isSelf true gives LOCKED_BY_CURR_USER with lockerZuid 42.
         */
        static LockStatus get(Long lockerZuid, boolean isSelf) {
            LockStatus toRet;
            if(isSelf)
                toRet = LOCKED_BY_CURR_USER;
            else
                toRet = LOCKED_BY_ELSE;
            toRet.lockerZuid=lockerZuid;
            return toRet;
        }
    }

    public enum UserType {
        HOST, GUEST
    }

    /**
     * Private, so instances are made only through getInstance, which gives each caller its own
     * fresh caches.
     */
    private EnvironmentLockAPI(String zuid, Long scopeId, Environment environment){
        this.zuid=zuid;
        this.scopeId=scopeId;
        this.environment=environment;
    }

    public static EnvironmentLockAPI getInstance(String zuid, Long scopeId, Environment environment){
        return new EnvironmentLockAPI(zuid, scopeId, environment);
    }

    /**
     * Builds the store key by plain concatenation; for example, scope 10 and environment 20 give
     * "10_20".
     */
    private static String getKey(Long scopeId , Long environmentId){
        return scopeId+"_"+environmentId;
    }

    @Nullable
    private static Long getLockerZuid(Long scopeId, Long environmentId){
        String key = getKey(scopeId, environmentId);
        String curValue = EnvironmentLockAPICore.getValue(key);
        if (curValue != null) {
            return Long.valueOf(curValue);
        }
        return null;
    }

    /**
     * Order of checks: the cached value first, then feature 77, which turns locking off entirely
     * (DISABLED), then the stored holder. The first answer is cached, so later calls on this
     * instance never go back to the store.
     */
    public LockStatus getLockStatus() {
        if (lockStatus != null) {
            return lockStatus;
        }
        if (FeatureUtil.isFeatureEnabled(77)) {
            lockStatus = LockStatus.DISABLED;
            return LockStatus.DISABLED;
        }
        Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
        if (lockerZuid != null) {
            // The caller's zuid string is parsed and compared with the stored holder to decide
            // between the current user and someone else.
            boolean isSelf = Long.valueOf(zuid).equals(lockerZuid);
            this.lockerZuid = lockerZuid;
            lockStatus = LockStatus.get(lockerZuid, isSelf);
            return lockStatus;
        } else {
            lockStatus = LockStatus.OPEN;
            return LockStatus.OPEN;
        }
    }

    /**
     * When locking is DISABLED, progress is taken as PUBLISHED without asking EnvironmentUtil, so
     * validation then always yields HOST. Otherwise the pending publish status of this environment
     * is fetched once and cached.
     */
    public PublishStatus getPublishStatus() throws Exception {
        if (publishStatus != null) {
            return publishStatus;
        } else {
            EnvironmentUtil.ProgressInfo pendingAppPublishStatus = (getLockStatus() == LockStatus.DISABLED) ?
                    EnvironmentUtil.ProgressInfo.PUBLISHED :
                    EnvironmentUtil.getPendingAppPublishStatus(environment.getEnvironmnetID());
            publishStatus = new PublishStatus(pendingAppPublishStatus);
            return publishStatus;
        }

    }

    /**
     * Returns this so that calls can be chained, for example with validateLockStatus; a failure
     * throws before the chain goes on.
     */
    public EnvironmentLockAPI validatePublishStatus(boolean guestModeAllowed) throws Exception{
       getPublishStatus().validate(guestModeAllowed);
       return this;
    }

    /**
     * Passes when the actual status equals the required one or is DISABLED; every other mismatch
     * throws. For example, required LOCKED_BY_CURR_USER with actual OPEN throws 557, as when the
     * lock has expired; required OPEN with actual LOCKED_BY_CURR_USER throws 561; any requirement
     * with actual LOCKED_BY_ELSE throws 556.
     */
    public EnvironmentLockAPI validateLockStatus(LockStatus requiredLockStatus) throws ICRESTException {
        LockStatus lockStatus = getLockStatus();
        if (lockStatus == requiredLockStatus) {
            return this;
        } else  if(lockStatus ==LockStatus.LOCKED_BY_ELSE){
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("556");
            ex.setCustomErrorMessage("Some other user is currently publishing");
            // this.lockerZuid is set whenever the status is one of the locked ones, because
            // getLockStatus assigns it in that branch.
            ex.addCustomData("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
            ex.addCustomData("lockedBySelf", false);
            throw ex;
        } else  if(lockStatus ==LockStatus.LOCKED_BY_CURR_USER){
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("561");
            ex.setCustomErrorMessage("Already locked by the current user. Duplicate session!");
            ex.addCustomData("envLockedByEmail", AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
            ex.addCustomData("lockedBySelf", true);
            throw ex;
        } else if (lockStatus == LockStatus.OPEN) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("557");
            ex.setCustomErrorMessage("You have been idle for a long time. Please restart the publish process");
            throw ex;
        } else{
            return this;
        }
    }

    /**
     * Writes this user as holder and restarts the idle timer with the given TTL in seconds (for
     * example TTL_SECONDS_SHORT), whoever holds the lock now. Nothing is written when locking is
     * DISABLED. The cached lock status of this instance is left unchanged.
     */
    public void blindlyLockEnvironment(int ttl){
        if(getLockStatus()!=LockStatus.DISABLED){
            String key = getKey(scopeId, environment.getEnvironmnetID());
            LOGGER.log(Level.SEVERE, "Lock ::: key - {0} :: ZUID - {1} :: TTL - {2}", new Object[]{key, zuid, ttl});
            EnvironmentLockAPICore.lockAndResetIdleTimer(key, ttl, zuid);
        }
    }

    /**
     * Refuses, returning false, when locking is DISABLED or another user holds the lock. OPEN and
     * LOCKED_BY_CURR_USER both reach the store, and the result of the store's unlock is returned.
     */
    public boolean unlockEnvironment(){
        LockStatus lockStatus = getLockStatus();
        if (lockStatus != LockStatus.DISABLED) {
            if(lockStatus!=LockStatus.LOCKED_BY_ELSE){
                String key = getKey(scopeId, environment.getEnvironmnetID());
                LOGGER.log(Level.SEVERE, "Unlock ::: key - {0} :: ZUID - {1}", new Object[]{key, zuid});
                return EnvironmentLockAPICore.blindlyUnlockEnvironment(key);
            }
        }
        return false;
    }

    /**
     * Static form without any holder check: it clears the key for this scope and environment for
     * anyone, and returns false only when feature 77 turns locking off.
     */
    public static boolean blindlyUnlockEnvironment(Long scopeId, Long environmentId) {
        if (FeatureUtil.isFeatureEnabled(77)) {
            return false;
        }
        return EnvironmentLockAPICore.blindlyUnlockEnvironment(getKey(scopeId, environmentId));
    }


    public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException {
        return MaintenanceModeAPI.lockAppLiveMode(appId);
    }

    public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIds) throws DataAccessException {
        return MaintenanceModeAPI.lockAppLiveMode(appIds);
    }

    /**
     * After the maintenance-mode unlock, apps whose WebApplication status is still maintenance
     * mode are also moved to LOCKED through the older table path.
     */
    public static void unlockAppLiveMode(Long appId) {
        MaintenanceModeAPI.unlockAppLiveMode(appId);
        unlockOnlyWebAppMaintenanceModeApps(appId);
    }

    public static void unlockAppLiveMode(Set<Long> appIds) {
        MaintenanceModeAPI.unlockAppLiveMode(appIds);
        // The set is turned into an array so that it fits the varargs helper.
        unlockOnlyWebAppMaintenanceModeApps(appIds.toArray(new Long[0]));
    }

    public static void restoreBackedUpStatuses(HashMap<Long, Integer> appID_Vs_previousStatus) {
        MaintenanceModeAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
    }

    @Deprecated
    public static void restoreBackedUpStatuses_old(HashMap<Long, Integer> appID_Vs_previousStatus) {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selectQuery.setCriteria(
                    CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appID_Vs_previousStatus.keySet().toArray(new Long[0]), 8));

            DataObject dataObject = DataAccess.get(selectQuery);
            Iterator<Row> rowsIter = dataObject.getRows("WebApplication");
            while(rowsIter.hasNext()) {
                Row row = rowsIter.next();
                Long appId = (Long) row.get("APPLICATION_ID");
                // The map keys chose the rows, so each row's id has an entry in the map.
                row.set("STATUS", appID_Vs_previousStatus.get(appId));
                dataObject.updateRow(row);
            }
            AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Maintenance mode exception: while restoring backed up statuses", e);
        }
    }

    /**
     * Moves the given apps that are still in maintenance mode in the WebApplication table back to LOCKED.
     */
    @Deprecated
    private static void unlockOnlyWebAppMaintenanceModeApps(Long... appIds) {
        // A failing app lookup skips only that app; the others are still unlocked.
        try {
            Set<Long> appIdsToBeUnlockedInWebAppTable = new HashSet<>();
            for(Long appId: appIds) {
                try {
                    // The status is read from the cached application meta, not by querying the
                    // table.
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
                    boolean inMaintenanceMode = app.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue();
                    if(inMaintenanceMode) {
                        appIdsToBeUnlockedInWebAppTable.add(appId);
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error in unlockOnlyWebAppMaintenanceModeApps for appId " + appId, e);
                }
            }
            // Nothing is sent when no app is still in maintenance mode.
            if(!appIdsToBeUnlockedInWebAppTable.isEmpty()) {
                MaintenanceModeAPI.unlockAppLiveMode_old(appIdsToBeUnlockedInWebAppTable, DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in unlockOnlyWebAppMaintenanceModeApps", e);
        }
    }

    @Deprecated
    public static void setWebAppStatus_temp(int toStatus, long appId) throws DataAccessException {
        UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
        statusUpdQry.setCriteria(
                CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)
                        .and(CDACriteria.get(new Column("WebApplication", "STATUS"),
                                DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), 0)));
        statusUpdQry.setUpdateColumn("STATUS", toStatus);
        AppCreatorUtil.getPersistence().update(statusUpdQry);
    }

    @Deprecated
    public static void setAppEnvStatus_temp(int toStatus, Long... appId) throws DataAccessException {
        UpdateQuery appEnvstsUpdQry = new UpdateQueryImpl("App_Environment");
        appEnvstsUpdQry.setCriteria(CDACriteria.get(new Column("App_Environment", "APPLICATION_ID"), appId, 8));
        appEnvstsUpdQry.setUpdateColumn("STATUS", toStatus);
        AppCreatorUtil.getPersistence().update(appEnvstsUpdQry);
    }

    @Deprecated
    public static void setAppropriateStatuses_temp(Map<Long, Integer> appID_Vs_previousStatus) {
        try {

            Persistence persistence = AppCreatorUtil.getNoTransactionPersistence();
            SelectQuery statusUpdQry = new SelectQueryImpl(new Table("WebApplication"));
            statusUpdQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            statusUpdQry.addSelectColumn(new Column("WebApplication", "STATUS"));
            statusUpdQry.setCriteria(
                    CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID_Vs_previousStatus.keySet().toArray(new Long[0]), 8)
                            .and(CDACriteria.get(new Column("WebApplication", "STATUS"),
                                    DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), 0))
            );
            DataObject dataObject = persistence.get(statusUpdQry);
            // An empty result means no app matched, so no update is issued.
            if (!dataObject.isEmpty()) {
                Iterator<Row> rows = dataObject.getRows("WebApplication");
                while (rows.hasNext()) {
                    Row row = rows.next();
                    Long appId = (Long) row.get("APPLICATION_ID");
                    // This replaces the status the caller had recorded for the app.
                    appID_Vs_previousStatus.put(
                            appId,
                            EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED.getIntValue()
                    );
                    row.set("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
                    dataObject.updateRow(row);
                }

                persistence.update(dataObject);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ADLM ALERT: Error in setAppropriateStatuses_temp for appIds "+ Arrays.toString(appID_Vs_previousStatus.keySet().toArray(new Long[0])), e);
        }        
    }

    /**
     * Locks the app, then, if asked, each of its direct dependent apps, all with the same zuid and
     * TTL. Dependents of dependents are not followed. The returned set holds every app locked
     * here; for example, app 1 with dependents {2, 3} returns {1, 2, 3}.
     */
    public static Set<Long> lockAppEditMode(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
        Set<Long> lockedApps = new HashSet<>();
        lockedApps.add(appId);
        if(alsoDependentApps) {
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getDependentApps(appId);
            if(dependentApps != null) {
                for (Long depAppId: dependentApps) {
                    MaintenanceModeAPI.lockAppEditMode(scopeId, depAppId, zuid, ttl);
                }
                lockedApps.addAll(dependentApps);
                return lockedApps;
            }
        }
        return lockedApps;
    }

    /**
     * With dependents, the union of the given apps and their direct dependents is built first and
     * then locked in one pass by calling itself with false, so an app shared by several inputs is
     * locked once. Without dependents, the same input set object is returned.
     */
    public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeLocked = new HashSet<>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for (Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getDependentApps(appId);
                if (dependentApps != null) {
                    toBeLocked.addAll(dependentApps);
                }
            }
            lockAppEditMode(scopeId, toBeLocked, zuid, ttl, false);
            return toBeLocked;
        }
        for (Long appId:appIdsList) {
            MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
        }
        return appIdsList;
    }

    /**
     * Extends the edit-mode lock TTL of the app and, if asked, of its direct dependent apps, in
     * the same way that the matching lockAppEditMode locks them.
     */
    public static void updateAppEditModeTTL(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
        if(alsoDependentApps) {
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getDependentApps(appId);
            if(dependentApps != null) {
                for (Long depAppId: dependentApps) {
                    MaintenanceModeAPI.updateTTL(scopeId, depAppId, zuid, ttl);
                }
            }
        }

    }

    /**
     * The union of apps and dependents is deduplicated before a single non-recursive pass, so each
     * app's TTL is updated once.
     */
    public static void updateAppEditModeTTL(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUpdated = new HashSet<>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for (Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getDependentApps(appId);
                if (dependentApps != null) {
                    toBeUpdated.addAll(dependentApps);
                }
            }
            updateAppEditModeTTL(scopeId, toBeUpdated, zuid, ttl, false);
        } else {
            for (Long appId:appIdsList) {
                MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
            }
        }
    }

    /**
     * The exclusions apply only when dependents are included. With alsoDependentApps false the app
     * is unlocked even if it is in appIdsToBeExcluded. An exclusion may also remove the app
     * itself, not just its dependents.
     */
    public static void unlockAppEditMode(Long scopeId, Long appId, boolean alsoDependentApps, @Nullable Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUnlocked = new HashSet<>();
            toBeUnlocked.add(appId);
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getDependentApps(appId);
            if(dependentApps!=null) {
                toBeUnlocked.addAll(dependentApps);
            }
            if(appIdsToBeExcluded!=null) {
                toBeUnlocked.removeAll(appIdsToBeExcluded);
            }
            for (Long depAppId : toBeUnlocked) {
                MaintenanceModeAPI.unlockAppEditMode(scopeId, depAppId);
            }
        } else {
            MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
        }
    }


    /**
     * Builds the deduplicated union of apps and their dependents, removes the exclusions, then
     * calls itself with false and no exclusions to unlock each remaining app once. As in the
     * single-app form, exclusions are ignored when dependents are not included.
     */
    public static void unlockAppEditMode(Long scopeId, Set<Long> appIdsList, boolean alsoDependentApps, @Nullable Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUnlocked = new HashSet<>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for(Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getDependentApps(appId);
                if (dependentApps != null) {
                    toBeUnlocked.addAll(dependentApps);
                }
            }
            if(appIdsToBeExcluded!=null) {
                toBeUnlocked.removeAll(appIdsToBeExcluded);
            }
            unlockAppEditMode(scopeId, toBeUnlocked, false, null);
        } else {
            for(Long appId: appIdsList) {
                MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
            }
        }
    }
}
