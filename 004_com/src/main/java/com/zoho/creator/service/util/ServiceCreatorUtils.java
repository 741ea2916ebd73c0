package com.zoho.creator.service.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class ServiceCreatorUtils {
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	private static final String SERVICE_NAME = "ZohoCreator";
	public static final int STAGE_SPACE_COUNT = 3;
	public static final int DEFAULT_PRODUCTION_SPACE_LIMIT = 50;

	/**
	 * Built once at class load from rebrand values. If two of those values are equal they collapse
	 * into one entry.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<>(Arrays.asList(new String[] {
			BusinessUtil.getRebrandValForKey("creatorservername"), DataModelConstants.CREATOR_APP_LIVEDOMAIN,
			BusinessUtil.getRebrandValForKey("creatorliveserver") }));

	public static final Set<PackageConstants.PackageComponentType> ONLY_SERVICE_DEVELOPER_PACKAGE_COMPONENTS = new HashSet<>(Arrays.asList(new PackageConstants.PackageComponentType[] {
			PackageConstants.PackageComponentType.LOGO, PackageConstants.PackageComponentType.CONTACTINFO,
			PackageConstants.PackageComponentType.EMAILTEMPLATE, PackageConstants.PackageComponentType.CUSTOMDOMAIN,
			PackageConstants.PackageComponentType.PLAN, PackageConstants.PackageComponentType.PLANORDER,
			PackageConstants.PackageComponentType.PREFERENCES, PackageConstants.PackageComponentType.BASICSETTINGS,
			PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS, PackageConstants.PackageComponentType.FEATURE,
			PackageConstants.PackageComponentType.LIMIT, PackageConstants.PackageComponentType.SIGNUP_HANDLER,
			PackageConstants.PackageComponentType.PLAN_HANDLER }));

	// Bit flags for the pages that can be shown in a service
	public static final Integer SETUP_VISIBILITY = 1;
	public static final Integer MYACCOUNT_VISIBILITY = 2;
	public static final Integer USERS_VISIBILITY = 4;
	public static final Integer PROFILES_VISIBILITY = 8;
	public static final Integer CUSTOMER_PORTAL_VISIBILITY = 16;
	public static final Integer SUBSCRIPTION_VISIBILITY = 32;
	public static final Integer REBRANDING_VISIBILITY = 64;

	public static final SimpleDateFormat EMAIL_TEMPLATE_DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");

	private static Map<String, Integer> pagevisibilityMap;

	static {
		pagevisibilityMap = new HashMap<>();
		pagevisibilityMap.put("setup", SETUP_VISIBILITY);
		pagevisibilityMap.put("myaccount", MYACCOUNT_VISIBILITY);
		pagevisibilityMap.put("users", USERS_VISIBILITY);
		pagevisibilityMap.put("profiles", PROFILES_VISIBILITY);
		pagevisibilityMap.put("customerportal", CUSTOMER_PORTAL_VISIBILITY);
		pagevisibilityMap.put("subscription", SUBSCRIPTION_VISIBILITY);
		pagevisibilityMap.put("rebranding", REBRANDING_VISIBILITY);
		// Wrapped so callers of getPageVisibilityMap cannot change the name-to-bit mapping.
		pagevisibilityMap = Collections.unmodifiableMap(pagevisibilityMap);
	}

	public static Map<String, Integer> getPageVisibilityMap() {
		return pagevisibilityMap;
	}

	/**
	 * Codes are explicit and do not follow declaration order, so lookups must use fromValue and
	 * never ordinal(). No constant has code 11, so fromValue(11) throws.
	 */
	public enum ServiceStatus {
		DEVELOPMENT(1, "Development"),
		STAGE_UPGRADE(2, "Upgraded in Stage"),
		PRODUCTION_UPGRADE_INITIATED(13, "Upgrade to production initiated"),
		PRODUCTION_UPGRADE_FAILED(14, "Upgrade to production failed"),
		PRODUCTION_UPGRADE(3, "Upgraded in Production"),
		CLIENT_UPGRADE(4, "Upgrade to clients initiated"),
		PUBLISHED(5, "Published"),
		INACTIVE(6, "Inactive"),
		REVIEWMAIL(7, "Review mail sent"),
		REVIEWING(8, "REVIEWING"),
		REVIEWSUCCESS(9, "Review Success"),
		REVIEWFAILED(10, "Review Failed"),
		REQUIRE_CHANGES(12, "Require changes");

		private final int intValue;
		private final String stringValue;

		ServiceStatus(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public static ServiceStatus fromValue(int value) {
			for (ServiceStatus serviceStatus : values()) {
				if (serviceStatus.intValue == value) {
					return serviceStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}

		/**
		 * Matches the display string exactly and case-sensitively. A null or unknown value throws
		 * IllegalArgumentException.
		 */
		public static ServiceStatus fromValue(String value) {
			for (ServiceStatus serviceStatus : values()) {
				if (serviceStatus.stringValue.equals(value)) {
					return serviceStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}

	public enum ServiceType {
		PRODUCTION(0, "PRODUCTION"),
		DEVELOPMENT(1, "DEVELOPMENT"),
		STAGE(2, "STAGE");

		private final int intValue;
		private final String stringValue;

		ServiceType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		public static ServiceType fromValue(String value) {
			for (ServiceType serviceType : values()) {
				if (serviceType.stringValue.equals(value)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}

	public enum ProfileActionPermission {
		EXECUTE("execute", 1);

		private final String permission;
		private final Integer value;

		ProfileActionPermission(String permission, Integer value) {
			this.permission = permission;
			this.value = value;
		}

		/**
		 * An unknown or null permission name throws rather than returning a default.
		 */
		public static Integer getPermissionValue(String permission) {
			for (ProfileActionPermission profileActionPermission : values()) {
				if (profileActionPermission.permission.equals(permission)) {
					return profileActionPermission.value;
				}
			}
			throw new IllegalArgumentException("Invalid Permission : " + permission);
		}
	}

	public enum DeveloperPermission {
		/**
		 * Values are distinct powers of two so they can be combined into one mask and tested with
		 * isPermitted.
		 */
		ADD_CUSTOMER(1),
		EDIT_CUSTOMER(2),
		DELETE_CUSTOMER(4);

		private final int value;

		DeveloperPermission(int permission) {
			value = permission;
		}

		public boolean isPermitted(int permission) {
			// True only when every bit of this flag is set in the given mask. For example,
			// EDIT_CUSTOMER (2) against a mask of 3 gives 2 & 3 = 2, so it is permitted. Against a
			// mask of 4 it gives 0, so it is not.
			return (value & permission) == value;
		}
	}

	public enum SignupRequestStatus {
		PENDING(0),
		APPROVED(1),
		CONFIRMED(2);

		private final int value;

		SignupRequestStatus(int val) {
			value = val;
		}

		/**
		 * Unknown values throw rather than defaulting to PENDING.
		 */
		public static SignupRequestStatus fromValue(int val) {
			for (SignupRequestStatus signupRequest : values()) {
				if (signupRequest.value == val) {
					return signupRequest;
				}
			}
			throw new IllegalArgumentException("Invalid SignupRequest val : " + val);
		}

		public int getValue() {
			return value;
		}
	}

	public enum LimitType {
		USERS(1, "Users"),
		RECORDS(2, "Records"),
		FILESTORAGE(3, "File Storage"),
		EMAILS(4, "Emails"),
		SCHEDULES(5, "Schedules"),
		SMS(6, "SMS"),
		WEBHOOKS(7, "Webhooks");

		private final int intValue;
		private final String stringValue;

		LimitType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Codes 1 to 7 map in order. Any other code throws.
		 */
		public static LimitType fromValue(int value) {
			for (LimitType limitType : values()) {
				if (limitType.intValue == value) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}

		public static LimitType fromValue(String value) {
			for (LimitType limitType : values()) {
				if (limitType.stringValue.equals(value)) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}
	}

	public static ZCService getStageService(Long ideAppId) throws Exception {
		// The stage service is found through the stage application's id, not through the IDE app
		// id directly.
		ZCApplication stageApplication = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getAppId(ideAppId, ServiceType.STAGE));
		return MetaManagerBeanImpl.getInstance().getService(stageApplication.getApplicationId());
	}

	public static ZCService getProductionService(Long ideAppId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(ideAppId));
	}

	public static boolean isScreenNameAvailable(String domainName, boolean isZohoService) throws Exception {
		String liveUrl = BusinessUtil.getRebrandValForKey("platformliveurl");
		if (isZohoService) {
			liveUrl = BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}
		domainName = domainName + liveUrl;
		// The name is available only when no ZID details exist for the full domain, meaning the
		// name followed by the live or suffix domain.
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName) == null;
	}

	public static void initAppConfiguration(Long appId, Long loginUserId, String sharedBy, boolean isZohoService) throws Exception {
		ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, Boolean.TRUE.toString());
		OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
		OrgUtil.addAppUser(loginUserId, appId, "", "Default", "Administrator", "Active");
		OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId);
	}

	public static String addProfile(Long applicationId, String name, String description, int type) {
		PrintWriter out = null;
		try {
			// Created and modified times share one millisecond value, so they are equal on insert.
			Long currentTimeSec = System.currentTimeMillis();
			// A login zuid that does not parse as a long throws, and the method then returns an
			// empty string.
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));

			Row profileRow = new Row("Profiles");
			profileRow.set("APPLICATION_ID", applicationId);
			profileRow.set("NAME", name);
			profileRow.set("DESCRIPTION", description);
			profileRow.set("TYPE", type);
			// Permissions are stored as a lowercase hex string. For example, a value of 255 would
			// be stored as "ff".
			profileRow.set("PERMISSIONS", Integer.toHexString(ProfileConstants.DEFAULT_PROFILE));
			profileRow.set("CREATED_DATETIME", currentTimeSec);
			profileRow.set("MODIFIED_DATETIME", currentTimeSec);
			profileRow.set("CREATED_BY", userId);
			profileRow.set("MODIFIED_BY", userId);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(profileRow);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// Read only after the add, so the id assigned on insert is available.
			String profileID = profileRow.get("PROFILE_ID").toString();
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, Long.valueOf(Long.parseLong(profileID)), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			return profileID.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: " + e.getMessage(), e);
		}
		// Any failure returns an empty string instead of an id, so callers must check for it.
		return "";
	}
	public static void populateDefaultProfileAndRole(Long applicationId, Long userId, String spaceId) {
		try {
			DataObject dobj = DataAccess.constructDataObject();
			// Existing Admin profile and Default role are looked up first, so repeated calls do
			// not add duplicates.
			Long profileID = OrgUtil.getProfileId("Admin", applicationId, spaceId);
			Long currentTimeSec = System.currentTimeMillis();
			if (profileID == null) {
				Row rowProfile = new Row("Profiles");
				rowProfile.set("APPLICATION_ID", applicationId);
				rowProfile.set("NAME", "Admin");
				rowProfile.set("LINK_NAME", "admin");
				rowProfile.set("DESCRIPTION", "This profile will have all the permissions.");
				rowProfile.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
				rowProfile.set("CREATED_BY", userId);
				rowProfile.set("MODIFIED_BY", userId);
				rowProfile.set("CREATED_DATETIME", currentTimeSec);
				rowProfile.set("MODIFIED_DATETIME", currentTimeSec);
				rowProfile.set("STATUS", "Active");
				dobj.addRow(rowProfile);
			}

			Long defaultRoleID = OrgUtil.getRoleId("Default", applicationId, spaceId);
			if (defaultRoleID == null) {
				Row rowRole = new Row("Roles");
				rowRole.set("APPLICATION_ID", applicationId);
				rowRole.set("NAME", "Default");
				rowRole.set("LINK_NAME", "Default");
				rowRole.set("DESCRIPTION", "User belonging to this role can access data of all other users.");

				rowRole.set("CREATED_BY", userId);
				rowRole.set("MODIFIED_BY", userId);
				rowRole.set("CREATED_DATETIME", currentTimeSec);
				rowRole.set("MODIFIED_DATETIME", currentTimeSec);
				rowRole.set("LEVEL", "1");

				dobj.addRow(rowRole);
			}
			// The profile and role rows go into one data object and are added in one call.
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		} catch (DataAccessException e) {
			// Only DataAccessException is logged here. Runtime exceptions from the lookups reach
			// the caller.
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT PROFILE AND ROLE - ERROR :: " + e.getMessage(), e);
		}
	}
	public static void populateDefaultRole(Long applicationId, Long userId, String spaceId) {
		try {
			DataObject dobj = DataAccess.constructDataObject();

			Long defaultRoleID = OrgUtil.getRoleId("Default", applicationId, spaceId);
			Long currentTimeSec = System.currentTimeMillis();
			if (defaultRoleID == null) {
				Row rowRole = new Row("Roles");
				rowRole.set("APPLICATION_ID", applicationId);
				rowRole.set("NAME", "Default");
				rowRole.set("LINK_NAME", "Default");
				rowRole.set("DESCRIPTION", "User belonging to this role can access data of all other users.");

				rowRole.set("CREATED_BY", userId);
				rowRole.set("MODIFIED_BY", userId);
				rowRole.set("CREATED_DATETIME", currentTimeSec);
				rowRole.set("MODIFIED_DATETIME", currentTimeSec);
				rowRole.set("LEVEL", "1");

				dobj.addRow(rowRole);
			}
			// Called even when the Default role already exists and the data object holds no rows.
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT ROLE - ERROR :: " + e.getMessage(), e);
		}
	}
	public static void updateBasicSettings(Map<String, Object> basicMap) {
		try {
			String appLinkName = (String) basicMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// A null application makes this throw. The catch below logs it, and nothing is
			// updated.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());

			if (basicMap.containsKey("serviceName")) {
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				updateQuery.setCriteria(criteria);
				// The stored application name gets an " IDE" suffix. For example, a service name
				// of "Orders" becomes "Orders IDE".
				updateQuery.setUpdateColumn("APPLICATION_NAME", (String) basicMap.get("serviceName") + " IDE");
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			if (basicMap.containsKey("termsUrl") || basicMap.containsKey("policyUrl")) {
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("TERMS_URL", (String) basicMap.get("termsUrl"));
				updateQuery.setUpdateColumn("POLICY_URL", (String) basicMap.get("policyUrl"));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			// Runs whenever no exception was thrown, even if neither branch above ran.
			// BASICSETTINGS is then still marked as modified.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.BASICSETTINGS, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);

		} catch (Exception e) {
			// All failures are only logged, so the caller gets no signal that the update did not
			// happen.
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE BASIC - ERROR :: " + e.getMessage(), e);
		}
	}
	public static void updatePrefernce(Map<String, Object> preferenceMap) {
		try {
			String appLinkName = (String) preferenceMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());

			if (preferenceMap.containsKey("pageVisibility")) {
				String permissions = (String) preferenceMap.get("pageVisibility");
				JSONArray permissionArray = new JSONArray(permissions);
				Map<String, Integer> permissionMap = ServiceCreatorUtils.getPageVisibilityMap();
				Integer permission = 0;
				// ORs together the bits of every page name in the array. Names not in the map are
				// skipped, and repeated names change nothing. For example,
				// ["setup","users","users"] gives 1 | 4 = 5. An empty array gives 0, and that 0 is
				// still written.
				for (int i = 0; i < permissionArray.length(); i++) {
					Integer newPermission = permissionMap.get(permissionArray.getString(i));
					if (newPermission != null) {
						permission = permission | permissionMap.get(permissionArray.getString(i));
					}
				}
				// Page visibility is written before the service settings query runs. If a later
				// step throws (for example Long.parseLong on a non-numeric id), the visibility
				// change stays and the settings change is not made.
				ServiceCreatorUtils.updateServicePageVisibility(zcservice.getServiceId(), permission);
			}

			if (preferenceMap.containsKey("defaultProfile") || preferenceMap.containsKey("defaultPlan") || preferenceMap.containsKey("enableSelfRegistration")) {
				UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
				Criteria serviceSettingCriteria = new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0);
				serviceSettingQuery.setCriteria(serviceSettingCriteria);
				if (preferenceMap.containsKey("enableSelfRegistration")) {
					serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", (String) preferenceMap.get("enableSelfRegistration"));
					// Only the exact, case-sensitive string "true" selects PUBLIC. Any other value
					// selects PRIVATE.
					serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", "true".equals(preferenceMap.get("enableSelfRegistration").toString()) ? ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue() : ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
				}
				if (preferenceMap.containsKey("defaultProfile")) {
					// A non-numeric or missing profile id throws here. The catch below logs it,
					// and none of the Service_Setting columns are updated.
					serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", Long.parseLong((String) preferenceMap.get("defaultProfile")));
				}
				if (preferenceMap.containsKey("defaultPlan")) {
					serviceSettingQuery.setUpdateColumn("DEFAULT_PLAN_ID", Long.parseLong((String) preferenceMap.get("defaultPlan")));
				}

				ServiceCreatorUtils.addTrackingDetails(false, false, serviceSettingQuery);
				ZohoCreatorUtil.getPersistence().update(serviceSettingQuery);
			}
			// Runs whenever no exception was thrown, even if none of the preference keys were
			// present. The PREFERENCES component is then still marked as modified.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PREFERENCES, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			// All failures are only logged, so the caller gets no signal, even when only part of
			// the update was applied.
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: " + e.getMessage(), e);
		}
	}

}
