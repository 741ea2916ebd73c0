/*
 * Tracks a publish lock for one scope and environment, stored as the locker's zuid under a string
 * key in EnvironmentLockAPICore, and also passes app live-mode and edit-mode locks through to
 * MaintenanceModeAPI. An instance is built for one user zuid, scope and environment. getLockStatus
 * reads the stored locker once and caches it, and getPublishStatus caches the pending-publish
 * progress, so later reads on the same instance do not see changes in the store.
 * validateLockStatus and validatePublishStatus return the instance for chaining and throw
 * ICRESTException with custom codes 556, 557, 558 or 561. The static edit-mode methods can widen
 * the app set with source apps from DependentAppsMeta.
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

	/**
	 * Keys put into the custom data of the thrown ICRESTException.
	 */
	public static final String LOCK_STATUS = "envLockStatus";
	public static final String LOCKED_BY_EMAIL = "envLockedByEmail";
	public static final String LOCKED_BY_SELF = "lockedBySelf";
	/**
	 * 5 * 60 = 300 seconds; the long value is 3 * 60 * 60 = 10800 seconds.
	 */
	public static final int TTL_SECONDS_SHORT = 5 * 60;
	public static final int TTL_SECONDS_LONG = 3 * 60 * 60;

	public static final String CATEGORY_NAME = "creator_c6_env_lock";
	
	/**
	 * Kept as a String but compared to the stored locker through Long.valueOf, so it must parse as
	 * a long or the lock checks throw NumberFormatException.
	 */
	private final String zuid;
	private final Long scopeId;
	private final Environment environment;

	/**
	 * Null until getLockStatus or getPublishStatus first computes them, then reused for the life
	 * of the instance.
	 */
	private LockStatus lockStatus;
	private PublishStatus publishStatus;
	private Long lockerZuid;

	/**
	 * Non-static inner class, so validate can read the outer instance's scopeId, environment and
	 * zuid.
	 */
	public class PublishStatus {
 		EnvironmentUtil.ProgressInfo progressInfo;
		/**
		 * Set only by validate, and stays null if validate throws.
		 */
		UserType userType;

		public PublishStatus(EnvironmentUtil.ProgressInfo progressInfo) {
			this.progressInfo = progressInfo;
		}

		/**
		 * PUBLISHED gives HOST and never throws. Otherwise, with guest mode allowed the user is
		 * GUEST and passes, except in a stage environment where only MIGRATIONINPROGRESS passes.
		 * Without guest mode any other progress throws code 558.
		 */
		public void validate(boolean guestModeAllowed) throws ICRESTException {
			EnvironmentUtil.ProgressInfo progressInfo = this.progressInfo;
			if( progressInfo == EnvironmentUtil.ProgressInfo.PUBLISHED ) {
				this.userType = UserType.HOST;
			} else if( guestModeAllowed ) {
				this.userType = UserType.GUEST;
				if( environment.isStageEnvironment() ) {
					if( progressInfo.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS) ) {
						//migration allowed
					} else {
						// Reads the lock key afresh rather than the cached lockerZuid, so the
						// error names whoever holds the lock now.
						Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
						ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						ex.setCustomErrorCode("558");
						ex.setCustomErrorMessage("Some app is currently pending publish");
						ex.addCustomData("publishstatus", this.progressInfo.getValue());
						
						// With no lock held the error carries only the publish status.
						if( lockerZuid != null ) {
							ex.addCustomData(LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(lockerZuid));
							ex.addCustomData(LOCKED_BY_SELF, lockerZuid.equals(Long.valueOf(zuid)));
						}

						throw ex;
					}
				} else if( environment.isProductiontEnvironment() ) {
					//guest mode allowed in production
				}
			} else {
				Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());

				ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				ex.setCustomErrorCode("558");
				ex.setCustomErrorMessage("Some app is currently pending publish");
				ex.addCustomData("publishstatus", this.progressInfo.getValue());
				
				if( lockerZuid != null ) {
					ex.addCustomData(LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(lockerZuid));
					ex.addCustomData(LOCKED_BY_SELF, lockerZuid.equals(Long.valueOf(zuid)));
				}

				throw ex;
			}
		}

		public EnvironmentUtil.ProgressInfo getProgressInfo() {
			return progressInfo;
		}

		/**
		 * Calls validate(true) on the first call, so this can throw 558 for a stage environment
		 * that is neither published nor migrating.
		 */
		public UserType getUserType() throws ICRESTException {
			if( userType != null ) {
				return userType;
			}

			validate(true);
			return userType;
		}
	}

	public static enum LockStatus {
		OPEN,
		LOCKED_BY_CURR_USER,
		LOCKED_BY_ELSE,
		DISABLED /* feature is disabled */
		;

		public Long lockerZuid;

		public boolean isLocked() {
			return this == LOCKED_BY_CURR_USER || this == LOCKED_BY_ELSE;
		}

		/**
		 * Picks one of the two locked constants and stores the locker zuid on the constant
		 * returned.
		 */
		static LockStatus get(Long lockerZuid, boolean isSelf) {
			LockStatus toRet = isSelf ? LOCKED_BY_CURR_USER : LOCKED_BY_ELSE;
			toRet.lockerZuid = lockerZuid;
			return toRet;
		}
	}

	public static enum UserType {
		HOST,
		GUEST
	}

	private EnvironmentLockAPI(String zuid, Long scopeId,  Environment environment) {
		this.zuid = zuid;
		this.scopeId = scopeId;
		this.environment = environment;
	}

	public static EnvironmentLockAPI getInstance(String zuid, Long scopeId, Environment environment) {
		return new EnvironmentLockAPI(zuid, scopeId, environment);
	}

	/**
	 * For example, scopeId 10 and environmentId 20 give "adlm.env.lock_10_20". A null id is
	 * written as "null".
	 */
	private static String getKey(Long scopeId, Long environmentId) {
		return "adlm.env.lock_" + scopeId + "_" + environmentId;
	}

	/**
	 * The stored value is the locker's zuid in decimal, and null means no one holds the lock. A
	 * non-numeric value makes Long.valueOf throw.
	 */
	private static Long getLockerZuid(Long scopeId, Long environmentId) {
		String key = getKey(scopeId, environmentId);
		String curValue = EnvironmentLockAPICore.getValue(key);
		if( curValue != null ) {
			return Long.valueOf(curValue);
		}

		return null;
	}

	public LockStatus getLockStatus() {
		if( this.lockStatus != null ) {
			return this.lockStatus;
		}

		// While feature 77 is enabled the lock store is never read, and the instance reports
		// DISABLED.
		if( FeatureUtil.isFeatureEnabled(77) ) {
			this.lockStatus = LockStatus.DISABLED;
			return LockStatus.DISABLED;
		}

		Long lockerZuid = getLockerZuid(scopeId, environment.getEnvironmnetID());
		if( lockerZuid != null ) {
			//we need to check if the key is locked by this zuid
			boolean isSelf = Long.valueOf(this.zuid).equals(lockerZuid);
			// Kept so validateLockStatus can put the locker's email into its errors without
			// another lookup.
			this.lockerZuid = lockerZuid;
			this.lockStatus = LockStatus.get(lockerZuid, isSelf);
			return this.lockStatus;
		} else {
			this.lockStatus = LockStatus.OPEN;
			return LockStatus.OPEN;
		}
	}

	public PublishStatus getPublishStatus() throws Exception {
		if( this.publishStatus != null ) {
			return this.publishStatus;
		}
		
		// A DISABLED lock forces PUBLISHED, so validate then gives HOST and never throws.
		// Otherwise the pending status is fetched for the environment.
		EnvironmentUtil.ProgressInfo pendingAppPublishStatus = ( this.getLockStatus() == LockStatus.DISABLED)
			? EnvironmentUtil.ProgressInfo.PUBLISHED 
			: EnvironmentUtil.getPendingAppPublishStatus(environment.getEnvironmnetID()) ;
		
		this.publishStatus = new PublishStatus(pendingAppPublishStatus);
		return this.publishStatus;
	}

	public EnvironmentLockAPI validatePublishStatus(boolean guestModeAllowed) throws Exception {
		// Builds and caches the PublishStatus first, then validates it; any failure propagates as
		// an exception.
		this.getPublishStatus().validate(guestModeAllowed);
		return this;
	}

	/***
	 * @return itself - to facilitate chaining
	 */
	public EnvironmentLockAPI validateLockStatus(LockStatus requiredLockStatus) throws ICRESTException {
		// A status equal to the required one passes. Otherwise LOCKED_BY_ELSE throws 556,
		// LOCKED_BY_CURR_USER throws 561 and OPEN throws 557. For example, if LOCKED_BY_CURR_USER
		// is required but the key has expired, the status reads OPEN and 557 is thrown. DISABLED
		// matches no branch and returns normally.
		LockStatus lockStatus = getLockStatus();
		if( lockStatus == requiredLockStatus ) {
			return this;
		} else if( lockStatus == LockStatus.LOCKED_BY_ELSE ) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("556");
			ex.setCustomErrorMessage("Some other user is currently publishing");
			// this.lockerZuid was set by getLockStatus whenever it returned a locked status.
			ex.addCustomData(LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
			ex.addCustomData(LOCKED_BY_SELF, false);

			throw ex;
		} else if( lockStatus == LockStatus.LOCKED_BY_CURR_USER ) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("561");
			ex.setCustomErrorMessage("Already locked by the current user. Duplicate session!");
			ex.addCustomData(LOCKED_BY_EMAIL, AppCreatorUtil.getEmailFromZuid(this.lockerZuid));
			ex.addCustomData(LOCKED_BY_SELF, true);

			throw ex;
		} else if( lockStatus == LockStatus.OPEN ) {
			ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("557");
			ex.setCustomErrorMessage("You have been idle for a long time. Please restart the publish process");

			throw ex;
		}

		return this;
	}

	public void blindlyLockEnvironment(int ttl) {
		// Writes this zuid as the locker with the given TTL and does not check who holds the key.
		// The cached lockStatus is left unchanged, so later getLockStatus calls on this instance
		// still return the status read before the write.
		if( getLockStatus() == LockStatus.DISABLED ) {
			//nothing to do
		} else {
			String key = getKey(scopeId, environment.getEnvironmnetID());

			// Logged at SEVERE level.
			LOGGER.log(Level.SEVERE, "Lock ::: key - {0} :: ZUID - {1} :: TTL - {2}", new Object[]{key, zuid, ttl});
			EnvironmentLockAPICore.lockAndResetIdleTimer(key, ttl, zuid);
		}
	}

	public boolean unlockEnvironment() {
		// Returns false without touching the store when the lock is disabled or held by another
		// user. In the OPEN and LOCKED_BY_CURR_USER cases it deletes the key and returns the
		// core's result.
		LockStatus lockStatus = getLockStatus();

		if( lockStatus == LockStatus.DISABLED || lockStatus == LockStatus.LOCKED_BY_ELSE ) {
			return false;
		}

		String key = getKey(scopeId, environment.getEnvironmnetID());

		LOGGER.log(Level.SEVERE, "Unlock ::: key - {0} :: ZUID - {1}", new Object[]{key, zuid});
		return EnvironmentLockAPICore.blindlyUnlockEnvironment(key);
	}

	public static boolean blindlyUnlockEnvironment(Long scopeId, Long environmentId) {
		// Static variant with no zuid check. Only the feature 77 check can stop the unlock.
		if( FeatureUtil.isFeatureEnabled(77) ) {
			return false;
		}

		return EnvironmentLockAPICore.blindlyUnlockEnvironment(getKey(scopeId, environmentId));
	}

	/**
	 * The live-mode methods and restoreBackedUpStatuses delegate directly to MaintenanceModeAPI
	 * with the same arguments.
	 */
	public static Map<Long, Integer> lockAppLiveMode(Long appID) throws DataAccessException {
		return MaintenanceModeAPI.lockAppLiveMode(appID);
	}

	public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIDsList) throws DataAccessException {
		return MaintenanceModeAPI.lockAppLiveMode(appIDsList);
	}
	
	public static void unlockAppLiveMode(Long appID) {
		MaintenanceModeAPI.unlockAppLiveMode(appID);
	}

	public static void unlockAppLiveMode(Set<Long> appIDsList) {
		MaintenanceModeAPI.unlockAppLiveMode(appIDsList);
	}
	
	public static void restoreBackedUpStatuses(HashMap<Long, Integer> appID_Vs_previousStatus) {
		MaintenanceModeAPI.restoreBackedUpStatuses(appID_Vs_previousStatus);
	}

	public static Set<Long> lockAppEditMode(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		// The requested app is locked before its source apps, and the returned set holds the app
		// plus every source app.
		MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
		
		Set<Long> lockedApps = new HashSet<>();
		lockedApps.add(appId);
		
		if( alsoDependentApps ) {
			// A null result from getSourceApps means the app has no source apps.
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
			
			if( dependentApps != null ) {
				for(Long depAppId : dependentApps) {
					MaintenanceModeAPI.lockAppEditMode(scopeId, depAppId, zuid, ttl);
				}
				lockedApps.addAll(dependentApps);
			}
		}
		
		return lockedApps;
	}
	
	public static Set<Long> lockAppEditMode(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		if( alsoDependentApps ) {
			// Collects every app and its source apps into one set, so an app shared by several
			// inputs is locked once, then recurses with false to lock that set.
			Set<Long> toBeLocked = new HashSet<>(appIdsList);
			
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			
			for(Long appId : appIdsList) {
				Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);

				if( dependentApps != null ) {
					toBeLocked.addAll(dependentApps);
				}
			}
			
			lockAppEditMode(scopeId, toBeLocked, zuid, ttl, false);
			
			return toBeLocked;
		} else {
			for(Long appId : appIdsList) {
				MaintenanceModeAPI.lockAppEditMode(scopeId, appId, zuid, ttl);
			}
			
			// Returns the caller's own set, not a copy.
			return appIdsList;
		}
	}

	public static void updateAppEditModeTTL(Long scopeId, Long appId, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		// Refreshes the TTL of the app itself first, then of each source app when asked.
		MaintenanceModeAPI.updateTTL(scopeId, appId, zuid, ttl);
		
		if( alsoDependentApps ) {
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
			
			if( dependentApps != null ) {
				for(Long depAppId : dependentApps) {
					MaintenanceModeAPI.updateTTL(scopeId, depAppId, zuid, ttl);
				}
			}
		}
	}
	public static void updateAppEditModeTTL(Long scopeId, Set<Long> appIdsList, Long zuid, int ttl, boolean alsoDependentApps) throws MissingMetaObjectException {
		if( alsoDependentApps ) {
			// Same union as in lockAppEditMode, then one non-recursive pass refreshes every TTL.
			Set<Long> toBeUpdated = new HashSet<>(appIdsList);
			
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			
			for(Long appId : appIdsList) {
				Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);

				if( dependentApps != null ) {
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
	 * Without dependent apps, only appId is unlocked and appIdsToBeExcluded is ignored.
	 */
	public static void unlockAppEditMode(Long scopeId, Long appId, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
		if( alsoDependentApps ) {
			Set<Long> toBeUnlocked = new HashSet<>();
			toBeUnlocked.add(appId);
			
			Set<Long> dependentApps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta().getSourceApps(appId);
			
			if( dependentApps != null ) {
				toBeUnlocked.addAll(dependentApps);
			}
			
			if (appIdsToBeExcluded != null) {
				// Exclusions are removed after the source apps are added, so they can also drop
				// appId itself.
				toBeUnlocked.removeAll(appIdsToBeExcluded);
			}
			
			for(Long depAppId : toBeUnlocked) {
				MaintenanceModeAPI.unlockAppEditMode(scopeId, depAppId);
			}
		} else {
			MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
		}
	}

	public static void unlockAppEditMode(Long scopeId, Set<Long> appIdsList, boolean alsoDependentApps, Set<Long> appIdsToBeExcluded) throws MissingMetaObjectException {
		if( alsoDependentApps ) {
			// Unions the apps with all their source apps and removes the exclusions.
			Set<Long> toBeUnlocked = new HashSet<>(appIdsList);
			
			DependentAppsMeta dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			
			for(Long appId : appIdsList) {
				Set<Long> dependentApps = dependentAppsMeta.getSourceApps(appId);

				if( dependentApps != null ) {
					toBeUnlocked.addAll(dependentApps);
				}
			}

			if (appIdsToBeExcluded != null) {
				toBeUnlocked.removeAll(appIdsToBeExcluded);
			}
			
			// Passes null exclusions because they were already removed above.
			unlockAppEditMode(scopeId, toBeUnlocked, false, null);
		} else {
			for(Long appId : appIdsList) {
				MaintenanceModeAPI.unlockAppEditMode(scopeId, appId);
			}
		}
	}
}
