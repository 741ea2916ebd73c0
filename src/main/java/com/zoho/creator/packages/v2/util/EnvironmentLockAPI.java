/*
 * Decides whether a user may run a publish step in an environment by combining the environment's
 * pending-publish progress with a per-environment lock, whose value is the locker's ZUID and which
 * EnvironmentLockAPICore stores under a key built from scope and environment IDs. An instance is
 * made per caller through getInstance and caches its lock status and publish status on first use,
 * so later checks on that instance reuse that first reading. validate runs the publish check
 * first, which sets userType, and only HOST users go on to the lock check;
 * validateAndObtainEnvironmentLock then takes the lock for hosts. When feature 77 is enabled the
 * lock reads as DISABLED, so nothing is read from or written to the lock store and the publish
 * status is taken as PUBLISHED. Static helpers hand live-mode and edit-mode app locks to
 * MaintenanceModeAPI, optionally widening the app set with source apps from DependentAppsMeta.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironmentLockAPI {
    
    private static final Logger LOGGER = Logger.getLogger(EnvironmentLockAPI.class.getName());
    
    public static final String LOCK_STATUS = "envLockStatus";
    /**
     * Custom-data keys put on thrown ICRESTExceptions: the lock holder's email and whether the
     * holder is the requesting user.
     */
    public static final String LOCKED_BY_EMAIL = "envLockedByEmail";
    public static final String LOCKED_BY_SELF = "lockedBySelf";
    
    public static enum UserType{
      HOST,GUEST;
    };
    
    /**
     * Lock lifetime of 300 seconds, five minutes; the long one below is 10800 = 3 × 3600 seconds.
     */
    public static final int TTL_SECONDS_SHORT = 300;
    /**
     * 3 hours
     */
    public static final int TTL_SECONDS_LONG = 10800;
    
    public static final String CATEGORY_NAME = "creator_c6_env_lock";
    
    /**
     * Kept as a String but parsed with Long.valueOf wherever it is compared with a locker ZUID, so
     * a non-numeric value throws NumberFormatException at those points.
     */
    private final String zuid;
    private final Long scopeId;
    private final Environment environment;
    
    /**
     * Inner, not static, so validate can read the enclosing instance's environment, scopeId and
     * zuid.
     */
    public class PublishStatus {
        EnvironmentUtil.ProgressInfo progressInfo;
        public PublishStatus(EnvironmentUtil.ProgressInfo progressInfo) {
            this.progressInfo = progressInfo;
        }
        /**
         * PUBLISHED always yields HOST. Otherwise a guest is let through only on a stage
         * environment in MIGRATIONINPROGRESS, or on a production environment with any status;
         * every other case throws error 558 carrying the progress value and, if someone holds the
         * lock, their email and whether it is the caller. Guest mode on an environment that is
         * neither stage nor production throws IllegalStateException.
         */
        public UserType validate(boolean guestModeAllowed) throws ICRESTException {
            if(progressInfo == EnvironmentUtil.ProgressInfo.PUBLISHED) {
                return UserType.HOST;
            }
            if(guestModeAllowed) {
                if(environment.isStageEnvironment()) {
                    if(progressInfo.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS)) {
                        return UserType.GUEST;
                    }
                    // Reads the lock store directly rather than the cached lockStatus, so this
                    // error always reports the holder at the moment of the check.
                    Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
                    ICRESTException ex =new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    ex.setCustomErrorCode("558");
                    ex.setCustomErrorMessage("Some app is currently pending publish");
                    ex.addCustomData( "publishstatus", progressInfo.getValue());
                    if(lockerZuid != null) {
                        ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(lockerZuid));
                        ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_SELF, lockerZuid.equals(Long.valueOf(zuid)));
                    }
                    throw ex;
                } else if(environment.isProductiontEnvironment()) {
                    return UserType.GUEST;
                } else {
                    throw new IllegalStateException();
                }
            }
            // Reached for every non-PUBLISHED status when guests are not allowed, and builds the
            // same 558 error as the stage branch.
            Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
            ICRESTException ex =new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("558");
            ex.setCustomErrorMessage("Some app is currently pending publish");
            ex.addCustomData( "publishstatus", progressInfo.getValue());
            if(lockerZuid != null) {
                ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(lockerZuid));
                ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_SELF, lockerZuid.equals(Long.valueOf(zuid)));
            }
            throw ex;
        }
        
        public EnvironmentUtil.ProgressInfo getProgressInfo() {
            return progressInfo;
        }
    
    }

    public static enum LockStatus {
        OPEN,
        LOCKED_BY_CURR_USER,
        LOCKED_BY_ELSE,
        DISABLED
        ;
        /**
         * Set by get; each constant is a single instance, so this holds the ZUID from the most
         * recent get call that chose that constant.
         */
        public Long lockerZuid;
        
        /**
         * OPEN and DISABLED both count as not locked.
         */
        public boolean isLocked() {
            return this == LOCKED_BY_CURR_USER || this == LOCKED_BY_ELSE;
        }
        
        static LockStatus get(Long lockerZuid, boolean isSelf) {
            LockStatus toRet;
            if(isSelf) {
                toRet = LOCKED_BY_CURR_USER;
            } else {
                toRet = LOCKED_BY_ELSE;
            }
            toRet.lockerZuid = lockerZuid;
            return toRet;
        }
    }
    
    /**
     * Null until getLockStatus first runs; after that it is the cached answer for this instance.
     */
    private LockStatus lockStatus;
    private PublishStatus publishStatus;
    /**
     * Filled only when a lock holder was found, and read by validateLockStatus to look up that
     * holder's email.
     */
    private Long lockerZuid;
    /**
     * Null until validatePublishStatus runs; validate relies on it being set before its HOST
     * check.
     */
    private UserType userType;
    
    private EnvironmentLockAPI(String zuid, Long scopeId, Environment environment) {
        this.zuid = zuid;
        this.scopeId = scopeId;
        this.environment = environment;
    }
    
    public static EnvironmentLockAPI getInstance(String zuid, Long scopeId, Environment environment) {
        return new EnvironmentLockAPI(zuid, scopeId, environment);
    }
    
    /**
     * For scope 5 and environment 9 the key is "adlm.env.lock_5_9", so locks are separate per
     * scope and environment pair.
     */
    private static String getKey(Long scopeId, Long environmentId) {
        return "adlm.env.lock_"+scopeId+"_"+environmentId;
    }
    
    /**
     * Returns null when the store has no live value, otherwise the stored ZUID string parsed back
     * to a Long.
     */
    private static Long getLockerZuid(Long scopeId, Long environmentId) {
        String key = getKey(scopeId, environmentId);
        String curValue = EnvironmentLockAPICore.getInstance().getValue(key);
        if(curValue != null) {
            return Long.valueOf(curValue);
        }
        return null;
    }
    
    public UserType getUserType() {
        return userType;
    }
    
    /**
     * The feature 77 check comes before any store read, and whatever is found first is cached, so
     * later lock or unlock calls do not change what this instance reports.
     */
    public LockStatus getLockStatus() {
        if (lockStatus != null) {
            return lockStatus;
        }
        if(FeatureUtil.isFeatureEnabled(77)) {
            lockStatus = LockStatus.DISABLED;
            return lockStatus;
        }
        Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
        if(lockerZuid != null) {
            // Compares as Long values, so "42" as zuid matches a stored locker of 42.
            boolean isSelf = Long.valueOf(zuid).equals(lockerZuid);
            this.lockerZuid = lockerZuid;
            lockStatus = LockStatus.get(lockerZuid, isSelf);
            return lockStatus;
        } else {
            lockStatus = LockStatus.OPEN;
            return lockStatus;
        }
    }

    /**
     * Under DISABLED the pending-publish lookup is skipped and the progress is taken as PUBLISHED,
     * which makes PublishStatus.validate return HOST.
     */
    public PublishStatus getPublishStatus() throws Exception {
        if (publishStatus != null) {
            return publishStatus;
        }
        EnvironmentUtil.ProgressInfo pendingAppPublishStatus = 
                        getLockStatus() == LockStatus.DISABLED ?
                                EnvironmentUtil.ProgressInfo.PUBLISHED : 
                                EnvironmentUtil.getPendingAppPublishStatus(environment.getEnvironmnetID());
        publishStatus = new PublishStatus(pendingAppPublishStatus);
        return publishStatus;
    }
    
    /**
     * Must run before any check that reads userType; it throws instead of returning when
     * publishing is blocked.
     */
    public EnvironmentLockAPI validatePublishStatus(boolean guestModeAllowed) throws Exception {
        userType = getPublishStatus().validate(guestModeAllowed);
        return this;
    }
    
    /**
     * Should be called only for Host request.
     */
    public EnvironmentLockAPI validateLockStatus(EnvironmentLockAPI.LockStatus requiredLockStatus) throws ICRESTException {
        EnvironmentLockAPI.LockStatus lockStatus = getLockStatus();
        // A matching status passes. For a mismatch, LOCKED_BY_ELSE throws 556, LOCKED_BY_CURR_USER
        // throws 561 and OPEN throws 557; for example, requiring OPEN while the caller already
        // holds the lock gives 561.
        if(lockStatus == requiredLockStatus) {
            return this;
        }
        if(lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_ELSE) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("556");
            ex.setCustomErrorMessage("Some other user is currently publishing");
            ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
            ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_SELF, false);
            throw ex;
        } else if(lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER) {
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("561");
            ex.setCustomErrorMessage("Already locked by the current user. Duplicate session!");
            ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
            ex.addCustomData(EnvironmentLockAPI.LOCKED_BY_SELF, true);
            throw ex;
        } else if(lockStatus == EnvironmentLockAPI.LockStatus.OPEN) {
            /**
             * No one is locking the environment.
             */
            ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            ex.setCustomErrorCode("557");
            ex.setCustomErrorMessage("You have been idle for a long time. Please restart the publish process");
            throw ex;
        }
        // Reached only when the status is DISABLED and differs from the required one, which passes
        // without error.
        return this;
    }
    
    /**
     * Passes no app IDs, so the per-app edit-mode check in the private overload is skipped.
     */
    public EnvironmentLockAPI validate(boolean guestModeAllowed, EnvironmentLockAPI.LockStatus requiredLockStatus) throws Exception {
        return validate(guestModeAllowed, requiredLockStatus, null);
    }
    
    private EnvironmentLockAPI validate(boolean guestModeAllowed, EnvironmentLockAPI.LockStatus requiredLockStatus, Set<Long> devAppIds) throws Exception {
        validatePublishStatus(guestModeAllowed);
        if(userType == UserType.HOST) {
            validateLockStatus(requiredLockStatus);
        }
        // Only when the environment lock is DISABLED, and app IDs were given, does the per-app
        // edit-mode lock stand in for it: if any listed app is edit-locked, error 566 is thrown.
        if(getLockStatus() == LockStatus.DISABLED 
                && devAppIds != null 
                && EnvironmentLockAPI.isEditModeLocked(scopeId, devAppIds)) {
            ICRESTException appAlreadyBeingPublishedException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            appAlreadyBeingPublishedException.setCustomErrorCode("566");
            appAlreadyBeingPublishedException.setCustomErrorMessage("The selected app is already being published");
            throw appAlreadyBeingPublishedException;
        }
        return this;
    }
    
    /**
     * If no one is currently locking the environment lock the environment to the current user for host users.
     */
    public boolean validateAndObtainEnvironmentLock(boolean guestModeAllowed, Set<Long> devAppIds, int ttlSeconds) throws Exception {
        // Requiring OPEN means a host gets through only when no one holds the environment lock, or
        // when it is DISABLED.
        validate(guestModeAllowed, LockStatus.OPEN, devAppIds);
        if(userType == UserType.HOST) {
            // Under DISABLED this returns false without locking; guests also get false and take no
            // lock.
            return blindlyLockEnvironment(ttlSeconds);
        }
        return false;
    }
    
    /**
     * Writes the lock for this ZUID whenever the status is not DISABLED, without checking who
     * holds it, replacing any holder and restarting the TTL; the cached lockStatus is left as it
     * was.
     */
    public boolean blindlyLockEnvironment(int ttl_seconds) {
        if(getLockStatus() != LockStatus.DISABLED) {
            String key = getKey(scopeId, environment.getEnvironmnetID());
            LOGGER.log(Level.SEVERE, "Lock ::: key - {0} :: ZUID - {1} :: TTL - {2}", new Object[]{key, zuid, ttl_seconds});
            EnvironmentLockAPICore.getInstance()
                    .lockAndResetIdleTimer(key, ttl_seconds, zuid);
            return true;
        }
        return false;
    }
    
    public boolean unlockEnvironment() {
        EnvironmentLockAPI.LockStatus lockStatus = getLockStatus();
        // Unlocks only when the cached status is OPEN or LOCKED_BY_CURR_USER, so a lock held by
        // someone else is kept; the result is whatever the store returns.
        if(lockStatus != LockStatus.DISABLED && lockStatus != LockStatus.LOCKED_BY_ELSE) {
            String key = getKey(scopeId, environment.getEnvironmnetID());
            LOGGER.log(Level.SEVERE, "Unlock ::: key - {0} :: ZUID - {1}", new Object[]{key, zuid});
            return EnvironmentLockAPICore.getInstance()
                    .blindlyUnlockEnvironment(key);
        }
        return false;
    }
    
    /**
     * Static form with no holder check: it removes the lock for any caller unless feature 77 is
     * enabled, in which case it returns false.
     */
    public static boolean blindlyUnlockEnvironment(Long scopeId, Long environmentId) {
        if(FeatureUtil.isFeatureEnabled(77)) {
            return false;
        }
        return EnvironmentLockAPICore.getInstance()
                .blindlyUnlockEnvironment(getKey(scopeId, environmentId));
    }
    
    /**
     * @return  appID vs previous status, which needs to be backed up to be restored later.
     */
    public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException {
        return MaintenanceModeAPI.lockAppLiveMode(appId);
    }
    
    /**
     * Set form of the live-mode lock; the returned map is the same kind of backup as the
     * single-app form.
     */
    public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIds) throws DataAccessException {
        return MaintenanceModeAPI.lockAppLiveMode(appIds);
    }
    
    public static void unlockAppLiveMode(Long appIds) {
        MaintenanceModeAPI.unlockAppLiveMode(appIds);
    }
    
    public static void unlockAppLiveMode(Set<Long> appIds) {
        MaintenanceModeAPI.unlockAppLiveMode(appIds);
    }
    
    /**
     * Takes the map returned by lockAppLiveMode to put each app's earlier status back.
     */
    public static void restoreBackedUpStatuses(HashMap<Long, Integer> appID_Vs_previousStatus) {
        MaintenanceModeAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
    }
    
    /**
     * Stops at the first edit-locked app; an empty set gives false.
     */
    public static boolean isEditModeLocked(Long scopeId, Set<Long> appIdsList) {
        for(Long appId : appIdsList) {
            if(MaintenanceModeAPI.isEditModeLocked(scopeId, appId)) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Locks appId, then each of its direct source apps with the same ZUID and TTL; source apps of
     * those source apps are not followed. The returned set holds appId plus any source apps
     * locked.
     */
    public static Set<Long> lockAppEditMode(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
        Set<Long> lockedApps = new HashSet<Long>();
        lockedApps.add(appId);
        if(alsoDependentApps) {
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
            if(dependentApps != null) {
                for(Long depAppId : dependentApps) {
                    MaintenanceModeAPI.lockAppEditMode(scopeId, depAppId, zuid, ttl);
                }
                lockedApps.addAll(dependentApps);
            }
        }
        return lockedApps;
    }

    
    /**
     * Locks the given apps and the source apps each depends on, as recorded in dependentAppsMeta.
     * The union is locked once, without expanding dependents again.
     */
    public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, DependentAppsMeta dependentAppsMeta) throws MissingMetaObjectException {
        Set<Long> toBeLocked = new HashSet<>(appIdsList);
        for (Long appId : appIdsList) {
            Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
            if (dependentApps != null) {
                toBeLocked.addAll(dependentApps);
            }
        }
        // The boolean overload with false locks each app in the union one by one through
        // MaintenanceModeAPI.
        lockAppEditMode(scopeId, toBeLocked, zuid, ttl, false);
        return toBeLocked;
    }

    /**
     * With alsoDependentApps, apps {1} whose source apps are {2, 3} lead to one call with false on
     * {1, 2, 3}, which is also returned.
     */
    public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeLocked = new HashSet<Long>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for(Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
                if(dependentApps != null) {
                    toBeLocked.addAll(dependentApps);
                }
            }
            EnvironmentLockAPI.lockAppEditMode(scopeId, toBeLocked, zuid, ttl, false);
            return toBeLocked;
        } else {
            for(Long appId : appIdsList) {
                MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
            }
            // Returns the caller's own set object, not a copy.
            return appIdsList;
        }
    }
    
    
    /**
     * Refreshes the TTL for appId and, when asked, for each of its direct source apps, with the
     * same ZUID.
     */
    public static void updateAppEditModeTTL(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
        if(alsoDependentApps) {
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
            if(dependentApps != null) {
                for(Long depAppId : dependentApps) {
                    MaintenanceModeAPI.updateTTL(scopeId, depAppId, zuid, ttl);
                }
            }
        }
    }

    
    /**
     * Same widening as the set lockAppEditMode: the union of given apps and their source apps is
     * updated once through the false branch.
     */
    public static void updateAppEditModeTTL(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUpdated = new HashSet<Long>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for(Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
                if(dependentApps != null) {
                    toBeUpdated.addAll(dependentApps);
                }
            }
            EnvironmentLockAPI.updateAppEditModeTTL(scopeId, toBeUpdated, zuid, ttl, false);
        } else {
            for(Long appId : appIdsList) {
                MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
            }
        }
    }

    /**
     * Exclusions apply only when alsoDependentApps is true; with false, appId is unlocked even if
     * it is in appIdsToBeExcluded.
     */
    public static void unlockAppEditMode(Long scopeId, Long appId, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUnlocked = new HashSet<Long>();
            toBeUnlocked.add(appId);
            Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
            if(dependentApps != null) {
                toBeUnlocked.addAll(dependentApps);
            }
            if(appIdsToBeExcluded != null) {
                toBeUnlocked.removeAll(appIdsToBeExcluded);
            }
            for(Long depAppId : toBeUnlocked) {
                MaintenanceModeAPI.unlockAppEditMode(scopeId, depAppId);
            }
        } else {
            MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
        }
    }

    /**
     * Unlocks the given apps and the source apps each depends on, as recorded in dependentAppsMeta,
     * leaving out appIdsToBeExcluded when given.
     */
    public static void unlockAppEditMode(Long scopeId, Set<Long> appIdsList, Set<Long> appIdsToBeExcluded, DependentAppsMeta dependentAppsMeta) throws MissingMetaObjectException {
        Set<Long> toBeUnlocked = new HashSet<>(appIdsList);
        for (Long appId : appIdsList) {
            Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
            if (dependentApps != null) {
                toBeUnlocked.addAll(dependentApps);
            }
        }
        if (appIdsToBeExcluded != null) {
            toBeUnlocked.removeAll(appIdsToBeExcluded);
        }
        // Exclusions were already removed, so null is passed and the false branch unlocks each
        // remaining app.
        unlockAppEditMode(scopeId, toBeUnlocked, false, null);
    }

    /**
     * For apps {1} with source apps {2, 3} and exclusions {3}, apps 1 and 2 are unlocked; with
     * alsoDependentApps false the exclusions are ignored.
     */
    public static void unlockAppEditMode(Long scopeId, Set<Long> appIdsList, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
        if(alsoDependentApps) {
            Set<Long> toBeUnlocked = new HashSet<Long>(appIdsList);
            DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
            for(Long appId : appIdsList) {
                Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
                if(dependentApps != null) {
                    toBeUnlocked.addAll(dependentApps);
                }
            }
            if(appIdsToBeExcluded != null) {
                toBeUnlocked.removeAll(appIdsToBeExcluded);
            }
            EnvironmentLockAPI.unlockAppEditMode(scopeId, toBeUnlocked, false, null);
        } else {
            for(Long appId : appIdsList) {
                MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
            }
        }
    }

}
