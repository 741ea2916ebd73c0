/*
 * Guards environment publishing with two checks. The first is a per-environment lock, stored
 * through EnvironmentLockAPICore under a key built from the scope and environment ids, whose value
 * is the locking user's zuid. The second is the pending app publish status from EnvironmentUtil.
 * An instance is made per caller with getInstance and caches the lock status, publish status and
 * user type on first use, so later calls on the same instance see that first reading. validate
 * runs the publish check first, which decides HOST or GUEST, and only hosts go on to the lock
 * check; failures surface as ICRESTException with custom codes. Static helpers lock, refresh and
 * unlock per-app edit and live modes through MaintenanceModeAPI, optionally widening the app set
 * with apps from DependentAppsMeta.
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
	public static final String LOCKED_BY_EMAIL = "envLockedByEmail";
	public static final String LOCKED_BY_SELF = "lockedBySelf";

	/**
	 * Lock lifetimes in seconds: 5*60 = 300 for the short one and 3*60*60 = 10800 for the long
	 * one.
	 */
	public static final int TTL_SECONDS_SHORT = 5*60;
	public static final int TTL_SECONDS_LONG = 3*60*60;

	public static final String CATEGORY_NAME = "creator_c6_env_lock";

	/**
	 * Wraps the pending publish progress and, being an inner class, reads the enclosing instance's
	 * environment, scopeId and zuid when it builds errors.
	 */
	public class PublishStatus {
		EnvironmentUtil.ProgressInfo progressInfo;

		public PublishStatus(EnvironmentUtil.ProgressInfo progressInfo) {
			this.progressInfo = progressInfo;
		}

		/**
		 * PUBLISHED always gives HOST. With guest mode allowed, a stage environment in migration
		 * or with a migration error gives GUEST, and so does any production environment; every
		 * other case throws. For example, a stage environment whose progress is neither PUBLISHED
		 * nor a migration state fails with code 558.
		 */
		public UserType validate(boolean guestModeAllowed) throws ICRESTException {
			if(progressInfo == EnvironmentUtil.ProgressInfo.PUBLISHED) {
				return UserType.HOST;
			}
			if(guestModeAllowed) {
				if(environment.isStageEnvironment()) {
					if(progressInfo.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS) || progressInfo.equals(EnvironmentUtil.ProgressInfo.MIGRATIONERROR)) {
						return UserType.GUEST;
					} else {
						// The current locker, if any, is attached so the client can show who holds
						// the lock and whether it is the caller; zuid must parse as a long here.
						Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
						ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						ex.setCustomErrorCode("558");
						ex.setCustomErrorMessage("Some app is currently pending publish");
						ex.addCustomData("publishstatus", progressInfo.getValue());
						if(lockerZuid != null) {
							ex.addCustomData(LOCKED_BY_EMAIL,AppCreatorUtil.getEmailFromZuid(lockerZuid));
							ex.addCustomData(LOCKED_BY_SELF,lockerZuid.equals(Long.parseLong(zuid)));
						}
						throw ex;

					}
				} else if(environment.isProductiontEnvironment()) {
					return UserType.GUEST;
				} else {
					// Reached only for an environment that is neither stage nor production.
					throw new IllegalStateException();
				}
			} else {
				// Without guest mode, any progress other than PUBLISHED is rejected with the same
				// 558 error.
				Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
				ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				ex.setCustomErrorCode("558");
				ex.setCustomErrorMessage("Some app is currently pending publish");
				ex.addCustomData("publishstatus", progressInfo.getValue());
				if(lockerZuid != null) {
					ex.addCustomData(LOCKED_BY_EMAIL,AppCreatorUtil.getEmailFromZuid(lockerZuid));
					ex.addCustomData(LOCKED_BY_SELF,lockerZuid.equals(Long.parseLong(zuid)));
				}
				throw ex;

			}
		}

		public EnvironmentUtil.ProgressInfo getProgressInfo() {
			return progressInfo;
		}
	}

	public enum LockStatus {
		OPEN, LOCKED_BY_CURR_USER, LOCKED_BY_ELSE, DISABLED;

		public Long lockerZuid;

		public boolean isLocked() {
			return this == LOCKED_BY_CURR_USER || this == LOCKED_BY_ELSE;
		}
		/**
		 * Picks LOCKED_BY_CURR_USER when isSelf is true, else LOCKED_BY_ELSE, and stores the
		 * locker id on the returned constant.
		 */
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

	public enum UserType {
		HOST, GUEST
	}

	/**
	 * Caller identity as a numeric string, compared with the stored locker zuid.
	 */
	private final String zuid;
	private final Long scopeId;
	private final Environment environment;
	private EnvironmentLockAPI(String zuid, Long scopeId, Environment environment) {
		super();
		this.zuid = zuid;
		this.scopeId = scopeId;
		this.environment = environment;
	}
	public static EnvironmentLockAPI getInstance(String zuid,Long scopeId,Environment environment) {
		return new EnvironmentLockAPI(zuid, scopeId, environment);
	}

	/**
	 * Example: scopeId 5 and environment id 9 give adlm.env.lock_5_9, so each scope and
	 * environment pair has its own lock entry.
	 */
	private static String getKey(Long scopeId, Long environmentId) {
		return "adlm.env.lock_" + scopeId + "_" + environmentId;
	}

	/**
	 * Returns the zuid stored under the lock key, or null when nothing is stored; a stored value
	 * that is not a number makes Long.parseLong throw NumberFormatException.
	 */
	private static Long getLockerZuid(Long scopeId, Long environmentId) {
		String key = getKey(scopeId, environmentId);
		String curValue = EnvironmentLockAPICore.getInstance().getValue(key);
		if(curValue != null) {
			return Long.parseLong(curValue);
		}
		return null;
	}

	/**
	 * Set only by validatePublishStatus.
	 */
	private UserType userType;
	private LockStatus lockStatus;
	private Long lockerZuid;
	private PublishStatus publishStatus;

	public UserType getUserType() {
		return this.userType;
	}

	/**
	 * Computed once and cached: DISABLED when the feature check is on, LOCKED_BY_CURR_USER or
	 * LOCKED_BY_ELSE when a locker is stored, else OPEN. Later lock or unlock calls on this
	 * instance do not reset the cache, so the value reflects the first read.
	 */
	public LockStatus getLockStatus() {
		if(lockStatus != null) {
			return lockStatus;
		}
		// feature 77 turns environment locking off
		if (FeatureUtil.isFeatureEnabled(77)) {
			lockStatus = LockStatus.DISABLED;
			return LockStatus.DISABLED;
		}
		Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
		if(lockerZuid != null) {
			// Compares numerically, so a zuid string that is not a number throws
			// NumberFormatException.
			boolean isSelf = Long.valueOf(zuid).equals(lockerZuid);
			this.lockerZuid = lockerZuid;
			lockStatus = LockStatus.get(lockerZuid, isSelf);
			return lockStatus;
		}
		lockStatus = LockStatus.OPEN;
		return LockStatus.OPEN;
	}

	/**
	 * With locking disabled, the pending publish lookup is skipped and progress is taken as
	 * PUBLISHED, so the publish check then yields HOST.
	 */
	public PublishStatus getPublishStatus() throws Exception {
		if(publishStatus != null) {
			return publishStatus;
		}
		EnvironmentUtil.ProgressInfo pendingAppPublishStatus;
		if(getLockStatus() == LockStatus.DISABLED) {
			pendingAppPublishStatus = EnvironmentUtil.ProgressInfo.PUBLISHED;
		} else {
			pendingAppPublishStatus = EnvironmentUtil.getPendingAppPublishStatus(environment.getEnvironmnetID());
		}
		publishStatus = new PublishStatus(pendingAppPublishStatus);
		return publishStatus;
	}

	/**
	 * Must run before userType is read; when the publish check fails it throws and userType is
	 * left unset.
	 */
	public EnvironmentLockAPI validatePublishStatus(boolean guestModeAllowed) throws Exception {
		userType = getPublishStatus().validate(guestModeAllowed);
		return this;
	}

	/**
	 * Returns when the current status equals the required one. Otherwise it throws 556 for another
	 * user's lock, 561 when the caller already holds it, and 557 when the lock is open. A DISABLED
	 * status that does not match falls through and passes, so a disabled lock never blocks here.
	 */
	public EnvironmentLockAPI validateLockStatus(LockStatus requiredLockStatus) throws ICRESTException {
		LockStatus lockStatus = getLockStatus();
		if(lockStatus == requiredLockStatus) {
			return this;
		} else if (lockStatus == LockStatus.LOCKED_BY_ELSE) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("556");
			ex.setCustomErrorMessage("Some other user is currently publishing");
			// lockerZuid is read from this instance's value set in getLockStatus.
			ex.addCustomData(LOCKED_BY_EMAIL,AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
			ex.addCustomData(LOCKED_BY_SELF,false);
			throw ex;
		} else if (lockStatus == LockStatus.LOCKED_BY_CURR_USER) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("561");
			ex.setCustomErrorMessage("Already locked by the current user. Duplicate session!");
			ex.addCustomData(LOCKED_BY_EMAIL,AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
			ex.addCustomData(LOCKED_BY_SELF,true);
			throw ex;
		} else if (lockStatus == LockStatus.OPEN) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("557");
			ex.setCustomErrorMessage("You have been idle for a long time. Please restart the publish process");
			throw ex;
		}
		return this;
	}
	public EnvironmentLockAPI validate(boolean guestModeAllowed, LockStatus requiredLockStatus) throws Exception {
		return validate(guestModeAllowed, requiredLockStatus, null);
	}
	/**
	 * Guests skip the lock check entirely. The edit-mode check runs only when locking is disabled
	 * and app ids are given, so with the environment lock off, a per-app edit-mode lock still
	 * blocks a second publish with 566.
	 */
	private EnvironmentLockAPI validate(boolean guestModeAllowed, LockStatus requiredLockStatus, Set<Long> devAppIds) throws Exception {
		validatePublishStatus(guestModeAllowed);
		if(userType == UserType.HOST) {
			validateLockStatus(requiredLockStatus);
		}

		if(getLockStatus() == LockStatus.DISABLED && devAppIds != null && isEditModeLocked(scopeId, devAppIds)) {
			ICRESTException appAlreadyBeingPublishedException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			appAlreadyBeingPublishedException.setCustomErrorCode("566");
			appAlreadyBeingPublishedException.setCustomErrorMessage("The selected app is already being published");
			throw appAlreadyBeingPublishedException;
		}
		return this;
	}
	/**
	 * Requires an OPEN lock for hosts, then takes it for lockTTL seconds. Returns false for guests
	 * and when locking is disabled, and throws when validation fails.
	 */
	public boolean validateAndObtainEnvironmentLock(boolean guestModeAllowed, Set<Long> devAppIds, int lockTTL) throws Exception {
		this.validate(guestModeAllowed, LockStatus.OPEN, devAppIds);
		if(userType == UserType.HOST) {
			return blindlyLockEnvironment(lockTTL);
		}
		return false;
	}

	/**
	 * Writes this user's zuid under the key without checking the current holder, so it replaces
	 * another user's lock; only a disabled lock stops it.
	 */
	public boolean blindlyLockEnvironment(int ttl) {
		if(getLockStatus() != LockStatus.DISABLED) {
			String key = getKey(scopeId, environment.getEnvironmnetID());
			LOGGER.log(Level.SEVERE, "Lock ::: key - {0} :: ZUID - {1} :: TTL - {2}", new Object[] {key,zuid,ttl});
			EnvironmentLockAPICore.getInstance().lockAndResetIdleTimer(key, ttl, zuid);
			return true;
		}
		return false;
	}

	/**
	 * Releases only when the cached status is OPEN or held by the caller. Returns false when
	 * locking is disabled or the lock is held by someone else; otherwise it returns the core's
	 * result.
	 */
	public boolean unlockEnvironment() {
		LockStatus lockStatus = getLockStatus();
		if(lockStatus != LockStatus.DISABLED && lockStatus != LockStatus.LOCKED_BY_ELSE) {
			String key = getKey(scopeId, environment.getEnvironmnetID());
			LOGGER.log(Level.SEVERE, "Unlock ::: key - {0} :: ZUID - {1}", new Object[] {key,zuid});
			return EnvironmentLockAPICore.getInstance().blindlyUnlockEnvironment(key);
		}
		return false;
	}
	/**
	 * Static variant with no identity check: it removes any holder's lock unless the feature check
	 * disables locking.
	 */
	public static boolean blindlyUnlockEnvironment(Long scopeId, Long environmentId) {
		if(FeatureUtil.isFeatureEnabled(77)) {
			return false;
		}
		return EnvironmentLockAPICore.getInstance().blindlyUnlockEnvironment(getKey(scopeId, environmentId));
	}

	/**
	 * The live-mode helpers delegate to MaintenanceModeAPI unchanged.
	 */
	public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException{
		return MaintenanceModeAPI.lockAppLiveMode(appId);
	}

	public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIds) throws DataAccessException{
		return MaintenanceModeAPI.lockAppLiveMode(appIds);
	}

	public static void unlockAppLiveMode(Long appId) {
		MaintenanceModeAPI.unlockAppLiveMode(appId);
	}

	public static void unlockAppLiveMode(Set<Long> appIds) {
		MaintenanceModeAPI.unlockAppLiveMode(appIds);
	}

	public static void restoreBackedUpStatuses(HashMap<Long, Integer> appID_Vs_previousStatus) {
		MaintenanceModeAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
	}

	/**
	 * Stops at the first locked app; an empty set gives false.
	 */
	public static boolean isEditModeLocked(Long scopeId, Set<Long> appIds) {
		for(Long appId : appIds) {
			if(MaintenanceModeAPI.isEditModeLocked(scopeId, appId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Locks the app, then each app returned by getSourceApps for it, all with the same zuid and
	 * ttl. The returned set holds the app plus those apps, or just the app when there are none or
	 * alsoDependentApps is false.
	 */
	public static Set<Long> lockAppEditMode(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
		Set<Long> lockedApps = new HashSet<>();
		lockedApps.add(appId);
		if(alsoDependentApps) {
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
			if(dependentApps != null) {
				for (Long depAppId : dependentApps) {
					MaintenanceModeAPI.lockAppEditMode(scopeId, depAppId, zuid, ttl);
				}
				lockedApps.addAll(dependentApps);
				return lockedApps;
			}
		}
		return lockedApps;
	}

	/**
	 * Builds the union of the given apps and their source apps first, so an app shared by several
	 * entries is locked once. It then locks the union with dependents turned off, so the set is
	 * not widened again.
	 */
	public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, DependentAppsMeta dependentAppsMeta) throws MissingMetaObjectException {
		Set<Long> toBeLocked = new HashSet<>(appIdsList);
		for(Long appId : appIdsList) {
			Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
			if(dependentApps != null) {
				toBeLocked.addAll(dependentApps);
			}
		}
		lockAppEditMode(scopeId, toBeLocked, zuid, ttl, false);
		return toBeLocked;
	}

	/**
	 * Without dependents, each given app is locked and the same set object is returned; with
	 * dependents, the metadata is loaded once and the widened set is returned.
	 */
	public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		if(alsoDependentApps) {
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			return lockAppEditMode(scopeId, appIdsList, zuid, ttl, dependentAppsMeta);
		} else {
			for(Long appId : appIdsList) {
				MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
			}
		}
		return appIdsList;
	}

	/**
	 * Uses the same widening as lockAppEditMode, but calls MaintenanceModeAPI.updateTTL for the
	 * app and each of its source apps instead of locking them.
	 */
	public static void updateAppEditModeTTL(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
		if(alsoDependentApps) {
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
			if(dependentApps != null) {
				for (Long depAppId : dependentApps) {
					MaintenanceModeAPI.updateTTL(scopeId, depAppId, zuid, ttl);
				}
			}
		}
	}

	/**
	 * Collects the union first and recurses with dependents off, so each app's ttl is updated
	 * once.
	 */
	public static void updateAppEditModeTTL(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		if(alsoDependentApps) {
			Set<Long> toBeUpdated = new HashSet<>(appIdsList);
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			for(Long appId : appIdsList) {
				Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
				if(dependentApps != null) {
					toBeUpdated.addAll(dependentApps);
				}
			}
			updateAppEditModeTTL(scopeId, toBeUpdated, zuid, ttl, false);
		} else {
			for(Long appId : appIdsList) {
				MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
			}
		}
	}

	/**
	 * Exclusions are removed after the source apps are added, so they can drop the app itself or
	 * any dependent. They are not applied when alsoDependentApps is false, where appId is always
	 * unlocked.
	 */
	public static void unlockAppEditMode(Long scopeId, Long appId, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
		if(alsoDependentApps) {
			Set<Long> toBeUnlocked = new HashSet<>();
			toBeUnlocked.add(appId);
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);

			if(dependentApps != null) {
				toBeUnlocked.addAll(dependentApps);
			}
			if(appIdsToBeExcluded != null) {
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
	 * Exclusions are applied here, so the recursive call passes null and turns dependents off to
	 * unlock exactly the remaining set.
	 */
	public static void unlockAppEditMode(Long scopeId, Set<Long> appIdsList, Set<Long> appIdsToBeExcluded, DependentAppsMeta dependentAppsMeta) throws MissingMetaObjectException {
		Set<Long> toBeUnlocked = new HashSet<>(appIdsList);
		for(Long appId : appIdsList) {
			Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);
			if(dependentApps != null) {
				toBeUnlocked.addAll(dependentApps);
			}
		}
		if(appIdsToBeExcluded != null) {
			toBeUnlocked.removeAll(appIdsToBeExcluded);
		}
		unlockAppEditMode(scopeId, toBeUnlocked, false, null);
	}

	/**
	 * When alsoDependentApps is false, appIdsToBeExcluded is not applied and every given app is
	 * unlocked.
	 */
	public static void unlockAppEditMode(Long scopeId,Set<Long> appIdsList, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
		if(alsoDependentApps) {
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			unlockAppEditMode(scopeId, appIdsList, appIdsToBeExcluded, dependentAppsMeta);
		} else {
			for(Long appId : appIdsList) {
				MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
			}
		}
	}
}
