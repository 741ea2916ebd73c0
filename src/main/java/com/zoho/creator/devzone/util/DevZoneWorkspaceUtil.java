package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Utility class specific to Developer Zone related functionalities.
 *
 */
public class DevZoneWorkspaceUtil {

	private static final Logger LOGGER = Logger.getLogger(DevZoneWorkspaceUtil.class.getName());

	/**
	 * Get the current workspace id of the user.
	 * 
	 * @return Space ID.
	 */
	public static Long getCurrentSpaceId() {
		return AppCreatorUtil.getZohoSpaceId();
	}

	/**
	 * Get the Space Id of Developer Zone Space from Admin ZUID.
	 * 
	 * @param adminZUID Admin ZUID
	 * @return Space ID.
	 *
	 */
	public static Long getDevZoneSpaceIdFromAdminZUID(Long adminZUID) throws Exception {
		PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
		SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
		// Workspaces are checked in the order getWorkspacesForUser returns them, and the first one
		// that matches wins. A workspace with no ZIDDetails is skipped.
		for (Long spaceId : sharedWorkspacesBean.getWorkspacesForUser(adminZUID)) {
			Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
			ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
			if (zidDetails != null) {
				Integer spaceType = zidDetails.getSpaceidsEntity().getType();
				// Space type 8 is the developer zone
				if (Objects.equals(Integer.valueOf(8), spaceType)) {
					ZohoCreatorBean zohoCreatorBean = DevZonePersistenceUtil.getZohoCreatorBean(spaceId,
							TransactionType._SUPPORTS);
					// A developer zone where the admin is not super admin is skipped, not
					// returned, so the loop goes on to the next shared workspace.
					Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
					if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
						return spaceId;
					}
				}
			}
		}
		// Null means no shared workspace is both type 8 and owned by this admin as super admin.
		// Callers must handle it.
		return null;
	}

	/**
	 * Get the Screen Name of Developer Zone Space from Admin ZUID.
	 * 
	 * @param adminZUID Admin ZUID
	 * @return Screen Name.
	 * @throws Exception Throws an exception.
	 *
	 */
	public static String getDevZoneScreenNameFromAdminZUID(Long adminZUID) throws Exception {
		PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
		SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
		// Matching follows getDevZoneSpaceIdFromAdminZUID exactly. The screen name returned
		// belongs to the same space that method would return.
		for (Long spaceId : sharedWorkspacesBean.getWorkspacesForUser(adminZUID)) {
			Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
			ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
			if (zidDetails != null) {
				Integer spaceType = zidDetails.getSpaceidsEntity().getType();
				// Space type 8 is the developer zone
				if (Objects.equals(Integer.valueOf(8), spaceType)) {
					ZohoCreatorBean zohoCreatorBean = DevZonePersistenceUtil.getZohoCreatorBean(spaceId,
							TransactionType._SUPPORTS);
					Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
					if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
						return zidDetails.getCreatorScreenNameEntity().getScreenName();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Create a developer zone workspace for the user.
	 * 
	 * @param user Current User
	 * @return Space ID.
	 * @throws Exception Throws an exception.
	 */
	public static Long createDeveloperZoneWorkspace(CreatorUser user) throws Exception {
		// The C6 workspace is created through the service signup. Unlike the C5 path, nothing here
		// rolls back if doSignup throws.
		SignupInfo signupInfo = new SignupInfo(Service.CREATOR_DEV_ACCOUNT);
		signupInfo.setPlanNo(CreatorPlan.DEVELOPER_EDITION_V8.getPlanNo());
		signupInfo.setAdminEmail(user.getPrimaryEmail());
		signupInfo.setC6Signup(Boolean.TRUE);

		OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
		Long spaceId = signupBean.doSignup(signupInfo);
		LOGGER.log(Level.SEVERE, "C6 Developer Zone Space Created for ZUID {0}", user.getZuid());
		return spaceId;
	}
	
	/**
	 * Create a c5 developer zone workspace for the user.
	 * 
	 * @param user Current User
	 * @return Space ID.
	 * @throws Exception Throws an exception.
	 */
	public static Long createC5DeveloperZoneWorkspace(CreatorUser user) throws Exception {
		String screenName = CreatorIAMUtil.generateUserName(user, true);
		// The service org is created before the workspace is processed. If processing fails with a
		// PublicDBException, the org is closed again below. Any other exception from process()
		// propagates without that cleanup.
		long zsoid = SignupUtil.createServiceOrg(user,screenName,screenName,false,Workspace.AccountType.CREATOR_PLATFORM_DEVELOPER);
		// The workspace context takes the service org id as a string. The method returns the same
		// id as a long.
		String spaceId = String.valueOf(zsoid);

		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
		mainContext.setScreenName(screenName);
		mainContext.setSpaceId(spaceId);
		mainContext.setIAMUser(com.adventnet.appcreator.user.CreatorUser.getUserByZuid(user.getZuid()));
		mainContext.setPlanNo(CreatorPlan.DEVELOPER_EDITION_V8.getPlanNo());
		mainContext.setJsonobject(new JSONObject());
		WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
		try {
			processor.process();
			LOGGER.log(Level.SEVERE, "C5 Developer Zone Space Created for ZUID {0}", user.getZuid());
		} catch (PublicDBException publicDBException) {
			// Cleanup runs before the rethrow, so the caller still gets the original
			// PublicDBException after the org and its public DB entries are removed.
			SignupUtil.deletePublicDBEntriesAndCloseServiceOrg(zsoid, user.getZuid());
			LOGGER.log(Level.SEVERE, "Exception in Developer Zone Signup ", publicDBException);
			throw publicDBException;
		}
		
		// This is reached only after process() succeeded. If updateFeature throws, the new space
		// stays created and the exception goes to the caller.
		Map<Integer, Integer> featureMap = new HashMap<Integer, Integer>();
		featureMap.put(569, 0);
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
		updatePlan.updateFeature(featureMap);
		
		return zsoid;
	}
	

	/**
	 * Check if the space is developer zone.
	 * 
	 * @return boolean
	 */
	public static boolean isDevZoneAccount() {
		// Every check of this kind catches exceptions, logs them and returns false. False
		// therefore means either "not this type" or "the lookup failed".
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isDevZoneAccount(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isDevZoneAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space id is developer zone.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isDevZoneAccount(Long spaceId) {
		try {
			// Space type 8 is the developer zone, the same value used in the admin ZUID lookups
			// above.
			return Objects.equals(Integer.valueOf(SpaceUtil.getSpaceType(spaceId)), Integer.valueOf(8));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isDevZoneAccount\n", e);
		}
		return false;
	}
	
	/**
	 * Check if the space is C5 developer zone.
	 * 
	 * @return boolean
	 */
	public static boolean isC5DevZoneAccount() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isC5DevZoneAccount(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isC5DeveloperZoneAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space is C5 developer zone.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isC5DevZoneAccount(Long spaceId) {
		try {
			PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
			ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
			// A missing ZIDDetails gives false without logging, unlike a thrown exception.
			if (zidDetails == null) {
				return false;
			}
			Spaceids spaceids = zidDetails.getSpaceidsEntity();
			// Both conditions must hold. A type 8 space of any other version returns false here,
			// even though isDevZoneAccount returns true for it.
			return Objects.equals(spaceids.getType(), Integer.valueOf(8))
					&& Objects.equals(spaceids.getVersion(), OrgConstants.Version.CREATOR_5.getVersionNumber());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isC5DeveloperZoneAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the space is c6 developer zone.
	 * 
	 * @return boolean
	 */
	public static boolean isC6DevZoneAccount() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isC6DevZoneAccount(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isC6DevZoneAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space id is c6 developer zone.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isC6DevZoneAccount(Long spaceId) {
		try {
			// isVersion6 is consulted only when the space is already type 8, because &&
			// short-circuits.
			return isDevZoneAccount(spaceId) && SpaceUtil.isVersion6(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isC6DevZoneAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the space is an extension space.
	 * 
	 * @return boolean
	 */
	public static boolean isExtensionAccount() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isExtensionAccount(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isExtensionAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space id is an extension space.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isExtensionAccount(Long spaceId) {
		try {
			// Space type 14 is the extension space
			return Objects.equals(Integer.valueOf(SpaceUtil.getSpaceType(spaceId)), Integer.valueOf(14));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isExtensionAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the current space is dev-zone or extension space.
	 * 
	 * @return boolean
	 */
	public static boolean isDevZoneOrExtensionAccount() {
		try {
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			return isDevZoneOrExtensionAccount(spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isDevZoneOrExtensionAccount\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space id is dev-zone or extension space.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isDevZoneOrExtensionAccount(Long spaceId) {
		try {
			int spaceType = SpaceUtil.getSpaceType(spaceId);
			// Type 8 is the developer zone and 14 the extension space. Both are read from a single
			// getSpaceType call.
			return Objects.equals(Integer.valueOf(spaceType), Integer.valueOf(8))
					|| Objects.equals(Integer.valueOf(spaceType), Integer.valueOf(14));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isDevZoneOrExtensionAccount\n", e);
		}
		return false;
	}

	/**
	 * Checks if the current space is a custom solution client space.
	 * 
	 * @return Flag if it is a custom solution client space.
	 */
	public static boolean isCustomSolutionClientSpace() {
		// Unlike the other checks without arguments, the current space id is read outside a try.
		// An exception from getZohoSpaceId reaches the caller instead of becoming false.
		return isCustomSolutionClientSpace(AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * Checks if the given space is a custom solution client space.
	 * 
	 * @param spaceId ID of the space.
	 * @return Flag if the given is a custom solution client space.
	 */
	public static boolean isCustomSolutionClientSpace(Long spaceId) {
		try {
			int spaceType = SpaceUtil.getSpaceType(spaceId);
			// The mapping from space type to client space is decided in DevZoneSpaceType. This
			// method adds only the false-on-exception rule.
			return DevZoneDataModelConstants.DevZoneSpaceType.isCustomSolutionClientSpace(spaceType);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isCustomSolutionClientSpace\n", e);
		}
		return false;
	}

	/**
	 * Checks if the given space is a non-Zoho customer solution client space.
	 * 
	 * @param spaceId ID of the space.
	 * @return Flag if the given is a non-Zoho customer solution client space.
	 */
	public static boolean isNonZohoSolutionClientSpace(Long spaceId) {
		try {
			int spaceType = SpaceUtil.getSpaceType(spaceId);
			return DevZoneDataModelConstants.DevZoneSpaceType.isNonZohoSolutionClientSpace(spaceType);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isNonZohoSolutionClientSpace\n", e);
		}
		return false;
	}

	/**
	 * Checks if the given space is a Zoho customer solution client space.
	 * 
	 * @param spaceId ID of the space.
	 * @return Flag if the given is a Zoho customer solution client space.
	 */
	public static boolean isZohoSolutionClientSpace(Long spaceId) {
		try {
			int spaceType = SpaceUtil.getSpaceType(spaceId);
			return DevZoneDataModelConstants.DevZoneSpaceType.isZohoSolutionClientSpace(spaceType);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isZohoSolutionClientSpace\n", e);
		}
		return false;
	}

	/**
	 * Checks if the given space is a Creator Solutions client space.
	 * 
	 * @param spaceId ID of the space.
	 * @return Flag if the given is a Creator Solutions client space.
	 */
	public static boolean isCreatorSolutionsClient(Long spaceId) {
		try {
			int spaceType = SpaceUtil.getSpaceType(spaceId);
			return DevZoneDataModelConstants.DevZoneSpaceType.isCreatorSolutionsClientSpace(spaceType);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isCreatorSolutionsClient\n", e);
		}
		return false;
	}

	/**
	 * Check if the given space id is beta c6 developer zone.
	 * 
	 * @param spaceId Space ID
	 * @return boolean
	 */
	public static boolean isBetaC6DevZoneAccount(Long spaceId) {
		// There is no developer zone type check here. The result comes entirely from PlatformUtil.
		return PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId);
	}

	/**
	 * The bean lookup and feature 705 check run only when the space is a C6 developer zone.
	 * Exceptions from them are not caught in this method.
	 */
	public static boolean isC6SolutionDeveloperAccount(Long spaceId) {
		return isC6DevZoneAccount(spaceId)
				&& AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString()).getIsFeatureEnabled(705);
	}

	/**
	 * Check if the current scope is bookings developer.
	 * 
	 * @return boolean
	 */
	public static boolean isBookingsDeveloperAccount() {
		try {
			return PlatformUtil.isBookingsDeveloperScope();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isBookingsDeveloperAccount\n", e);
		}
		return false;
	}

	public static boolean isC6BookingsDeveloperAccount() {
		try {
			// The scope is checked first, so the space lookup is skipped outside a bookings
			// developer scope. Exceptions that escape isC6SolutionDeveloperAccount are caught here
			// and give false.
			return PlatformUtil.isBookingsDeveloperScope()
					&& (isC6SolutionDeveloperAccount(AppCreatorUtil.getZohoSpaceId()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in isC6BookingsDeveloperAccount\n", e);
		}
		return false;
	}
}
