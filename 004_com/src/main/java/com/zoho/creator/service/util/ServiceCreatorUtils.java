/*
 * Static helpers that set up and run services built on this platform. They provision a service's
 * rows, plans, portal, branding and handlers, and they create and map customer dataspaces. They
 * also install packages into client spaces, manage client users and invitations, build and send
 * templated emails, and answer lookups about the paired IDE, stage and production apps, custom
 * domains and version approvals. Most methods look up a space-specific bean or persistence through
 * BeanUtil and ZohoCreatorUtil, then read or write rows by table and column name, so shared state
 * lives in tables and application properties, not fields. Work that runs long is handed to
 * SystemScheduler tasks that carry their inputs as JSON or typed strings.
 */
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
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants.ServiceHandlerType;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.util.CoreUtils;
import java.sql.Timestamp;
import org.json.JSONObject;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import java.util.ArrayList;
import org.json.JSONException;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.resource.ResourceException;
import com.zoho.zfs.DFileAPI;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.service.space.ServiceOrgSpace;
import java.util.Objects;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.util.Optional;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import com.zoho.creator.signup.util.SignupUtil;
import org.apache.commons.io.IOUtils;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.iam.ServiceOrgDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.service.task.ServiceTrialPlanDisableTask;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.IAMException;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import java.io.Closeable;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.platform.util.PlatformUtil;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.google.common.collect.Iterators;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.Config;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import java.sql.Date;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.ZCView;
import java.util.Collection;

/**
 * Holds only static members and nested enums, so there is no per-instance state to set up or
 * share.
 */
public class ServiceCreatorUtils {
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	private static final String SERVICE_NAME = "ZohoCreator";
	/**
	 * Value 3. initPlatformAutoSpaceCreation uses the same number as a literal when topping up
	 * stage dataspaces.
	 */
	public static final int STAGE_SPACE_COUNT = 3;
	/**
	 * Value 50. getProductionSpaceLimit falls back to the same number as a literal when app
	 * property 1614 is unset.
	 */
	public static final int DEFAULT_PRODUCTION_SPACE_LIMIT = 50;

	/**
	 * Built once at class load from rebrand values and the live-domain constant.
	 * isServiceCreatorLiveUrl treats hosts in this set as shared servers rather than a service's
	 * own domain.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<>(Arrays.asList(new String[] {
			BusinessUtil.getRebrandValForKey("creatorservername"), DataModelConstants.CREATOR_APP_LIVEDOMAIN,
			BusinessUtil.getRebrandValForKey("creatorliveserver") }));

	/**
	 * Package component types covering logo, contact info, email templates, custom domain, plans,
	 * preferences, settings, features, limits and handlers. The set is a plain HashSet, so it
	 * stays mutable after class load.
	 */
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
	/**
	 * Each value is a distinct power of two, so flags combine with OR. For example 0x4f = 79 = 64
	 * + 8 + 4 + 2 + 1, which sets rebranding, profiles, users, my account and setup and leaves
	 * customer portal and subscription off.
	 */
	public static final Integer REBRANDING_VISIBILITY = 64;

	/**
	 * Pattern gives the day as two digits, the month as its three-letter abbreviation and a
	 * four-digit year, separated by hyphens.
	 */
	public static final SimpleDateFormat EMAIL_TEMPLATE_DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");

	/**
	 * Maps a page name to its flag. The static block fills it once and then replaces it with an
	 * unmodifiable view.
	 */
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
		// The map is wrapped after the puts, so any later put through getPageVisibilityMap throws
		// UnsupportedOperationException instead of changing the shared flags.
		pagevisibilityMap = Collections.unmodifiableMap(pagevisibilityMap);
	}

	/**
	 * Returns the shared read-only map. updatePrefernce ORs the flags of the page names it
	 * receives.
	 */
	public static Map<String, Integer> getPageVisibilityMap() {
		return pagevisibilityMap;
	}

	/**
	 * Approval lifecycle states, stored as integers in the Service_Setting and Service_Approval
	 * STATUS columns. The codes do not follow declaration order (13 and 14 sit between 2 and 3)
	 * and 11 is unused, so a code must never be derived from ordinal().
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

		/**
		 * Scans every constant linearly. An unknown code such as 11 throws
		 * IllegalArgumentException rather than returning null.
		 */
		public static ServiceStatus fromValue(int value) {
			for (ServiceStatus serviceStatus : values()) {
				if (serviceStatus.intValue == value) {
					return serviceStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}

		/**
		 * Compares the display text exactly and case-sensitively, so only "Published" matches and
		 * "published" throws.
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

	/**
	 * The kind of app within a service's sandbox set. getValue is the code that Sandbox.TYPE
	 * stores, and isStageApp, getAppId and getServiceType read it back.
	 */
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

		/**
		 * There is only a string lookup, and it is exact: "STAGE" returns STAGE while "stage"
		 * throws.
		 */
		public static ServiceType fromValue(String value) {
			for (ServiceType serviceType : values()) {
				if (serviceType.stringValue.equals(value)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}

	/**
	 * Maps profile action permission names to their bits. getCustomActionsPermissions and
	 * getFunctionPermissions test the execute bit against hex PERMISSIONS column values.
	 */
	public enum ProfileActionPermission {
		EXECUTE("execute", 1);

		private final String permission;
		private final Integer value;

		ProfileActionPermission(String permission, Integer value) {
			this.permission = permission;
			this.value = value;
		}

		/**
		 * Returns the bit for a permission name. Only "execute" is defined, with value 1, and any
		 * other name throws.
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

	/**
	 * Customer-management rights as bits. One stored PERMISSION value can hold several ORed
	 * together, for example 3 for add plus edit.
	 */
	public enum DeveloperPermission {
		ADD_CUSTOMER(1),
		EDIT_CUSTOMER(2),
		DELETE_CUSTOMER(4);

		private final int value;

		DeveloperPermission(int permission) {
			value = permission;
		}

		/**
		 * True only when every bit of this constant is present in the given mask. With mask 3,
		 * ADD_CUSTOMER (1) and EDIT_CUSTOMER (2) pass, while DELETE_CUSTOMER gives 4 & 3 = 0 and
		 * fails.
		 */
		public boolean isPermitted(int permission) {
			return (value & permission) == value;
		}
	}

	/**
	 * States of a Service_Signup_Request row. addCustomer moves a request to CONFIRMED once the
	 * customer has a dataspace.
	 */
	public enum SignupRequestStatus {
		PENDING(0),
		APPROVED(1),
		CONFIRMED(2);

		private final int value;

		SignupRequestStatus(int val) {
			value = val;
		}

		/**
		 * Unknown stored values throw, so isSignupRequestApproved fails loudly on a STATUS outside
		 * 0 to 2 instead of treating it as not approved.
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

	/**
	 * Kinds of service limit, each with a numeric code and a display label. createService
	 * registers the USERS limit for every new service.
	 */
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
		 * Linear scan by code. Codes run from 1 to 7, and anything else throws.
		 */
		public static LimitType fromValue(int value) {
			for (LimitType limitType : values()) {
				if (limitType.intValue == value) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}

		/**
		 * Matches the label exactly, so "File Storage" works but "FILESTORAGE" throws.
		 */
		public static LimitType fromValue(String value) {
			for (LimitType limitType : values()) {
				if (limitType.stringValue.equals(value)) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}
	}

	/**
	 * Maps the IDE app to its stage app id through SandboxUtil, loads that application, and then
	 * loads the service attached to it.
	 */
	public static ZCService getStageService(Long ideAppId) throws Exception {
		ZCApplication stageApplication = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getAppId(ideAppId, ServiceType.STAGE));
		return MetaManagerBeanImpl.getInstance().getService(stageApplication.getApplicationId());
	}

	/**
	 * The production app id from SandboxUtil is passed straight to getService, which takes an
	 * application id.
	 */
	public static ZCService getProductionService(Long ideAppId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(ideAppId));
	}

	/**
	 * Builds the full host name and treats it as free only when no ZID details are registered for
	 * it. For example "acme" is checked as "acme" plus the platform live suffix, or plus the
	 * creator suffix when isZohoService is set.
	 */
	public static boolean isScreenNameAvailable(String domainName, boolean isZohoService) throws Exception {
		String liveUrl = BusinessUtil.getRebrandValForKey("platformliveurl");
		if (isZohoService) {
			liveUrl = BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}
		domainName = domainName + liveUrl;
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName) == null;
	}

	/**
	 * Marks the app with property 520 set to "true" and creates its default teams and roles. It
	 * then adds the login user as an Active Administrator in the Default role and records that
	 * user as app owner, in that order.
	 */
	public static void initAppConfiguration(Long appId, Long loginUserId, String sharedBy, boolean isZohoService) throws Exception {
		ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, Boolean.TRUE.toString());
		OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
		OrgUtil.addAppUser(loginUserId, appId, "", "Default", "Administrator", "Active");
		OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId);
	}

	/**
	 * Inserts a Profiles row with the default permission type and returns its generated PROFILE_ID
	 * as a string. It also tells AppUpdateManager that a PROFILE component was ADDED, so package
	 * tracking picks it up. Any failure, including an unknown login user, is logged and gives "",
	 * so callers must check for an empty string rather than catch an exception.
	 */
	public static String addProfile(Long applicationId, String name, String description, int type) {
		PrintWriter out = null;
		try {
			// Holds epoch milliseconds despite its name. The same value fills both the created and
			// modified times, so they start equal.
			Long currentTimeSec = System.currentTimeMillis();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));

			Row profileRow = new Row("Profiles");
			profileRow.set("APPLICATION_ID", applicationId);
			profileRow.set("NAME", name);
			profileRow.set("DESCRIPTION", description);
			profileRow.set("TYPE", type);
			// The permission type is stored as lower-case hex text, the same encoding that
			// setProfilePermissionType and getPermissions use.
			profileRow.set("PERMISSIONS", Integer.toHexString(ProfileConstants.DEFAULT_PROFILE));
			profileRow.set("CREATED_DATETIME", currentTimeSec);
			profileRow.set("MODIFIED_DATETIME", currentTimeSec);
			profileRow.set("CREATED_BY", userId);
			profileRow.set("MODIFIED_BY", userId);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(profileRow);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// PROFILE_ID can only be read after add(), because the persistence layer assigns it on
			// insert.
			String profileID = profileRow.get("PROFILE_ID").toString();
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, Long.valueOf(Long.parseLong(profileID)), PackageConstants.PackageComponentStatus.ADDED.getStringValue());
			return profileID.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: " + e.getMessage(), e);
		}
		return "";
	}
	/**
	 * Creates an "Admin" profile and a "Default" role in the given space, each only when its
	 * lookup finds none, and writes both with one add() call. When both already exist, the add
	 * runs on an empty data object. Only DataAccessException is caught here, so other errors reach
	 * the caller.
	 */
	public static void populateDefaultProfileAndRole(Long applicationId, Long userId, String spaceId) {
		try {
			DataObject dobj = DataAccess.constructDataObject();
			Long profileID = OrgUtil.getProfileId("Admin", applicationId, spaceId);
			Long currentTimeSec = System.currentTimeMillis();
			if (profileID == null) {
				Row rowProfile = new Row("Profiles");
				rowProfile.set("APPLICATION_ID", applicationId);
				rowProfile.set("NAME", "Admin");
				rowProfile.set("LINK_NAME", "admin");
				rowProfile.set("DESCRIPTION", "This profile will have all the permissions.");
				// Unlike addProfile, this admin profile is marked with the custom-profile
				// permission type.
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
				// LEVEL is written as the text "1", the same value populateDefaultRole uses.
				rowRole.set("LEVEL", "1");

				dobj.addRow(rowRole);
			}
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT PROFILE AND ROLE - ERROR :: " + e.getMessage(), e);
		}
	}
	/**
	 * The role half of populateDefaultProfileAndRole for callers that only need the Default role.
	 * A role that already exists leaves the space unchanged.
	 */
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
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT ROLE - ERROR :: " + e.getMessage(), e);
		}
	}
	/**
	 * Applies basic settings from a map keyed by "appLinkName" plus the optional "serviceName",
	 * "termsUrl" and "policyUrl". It always marks BASICSETTINGS modified for package tracking,
	 * even when neither optional group is present. Every error is logged and swallowed, so a
	 * caller cannot tell whether anything was written.
	 */
	public static void updateBasicSettings(Map<String, Object> basicMap) {
		try {
			String appLinkName = (String) basicMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());

			if (basicMap.containsKey("serviceName")) {
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
				updateQuery.setCriteria(criteria);
				// Renames the IDE app, so a serviceName of "Acme" becomes the application name
				// "Acme IDE".
				updateQuery.setUpdateColumn("APPLICATION_NAME", (String) basicMap.get("serviceName") + " IDE");
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			if (basicMap.containsKey("termsUrl") || basicMap.containsKey("policyUrl")) {
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Branding");
				Criteria criteria = ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), 0);
				updateQuery.setCriteria(criteria);
				// Both URL columns are written whenever either key is present. A map that carries
				// only termsUrl therefore writes null into POLICY_URL.
				updateQuery.setUpdateColumn("TERMS_URL", (String) basicMap.get("termsUrl"));
				updateQuery.setUpdateColumn("POLICY_URL", (String) basicMap.get("policyUrl"));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.BASICSETTINGS, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE BASIC - ERROR :: " + e.getMessage(), e);
		}
	}
	/**
	 * Applies preferences from a map keyed by "appLinkName". A JSON array of page names becomes a
	 * visibility mask. Default profile, default plan and self-registration go to Service_Setting
	 * together with modified tracking. defaultProfile and defaultPlan must be numeric strings.
	 * Errors are logged, not thrown, and PREFERENCES is marked modified in every case.
	 */
	public static void updatePrefernce(Map<String, Object> preferenceMap) {
		try {
			String appLinkName = (String) preferenceMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());

			if (preferenceMap.containsKey("pageVisibility")) {
				// Example: pageVisibility ["setup","users","bogus"] gives 1 | 4 = 5, because names
				// missing from the map are skipped. updateServicePageVisibility then stores "5".
				String permissions = (String) preferenceMap.get("pageVisibility");
				JSONArray permissionArray = new JSONArray(permissions);
				Map<String, Integer> permissionMap = ServiceCreatorUtils.getPageVisibilityMap();
				Integer permission = 0;
				for (int i = 0; i < permissionArray.length(); i++) {
					Integer newPermission = permissionMap.get(permissionArray.getString(i));
					if (newPermission != null) {
						permission = permission | permissionMap.get(permissionArray.getString(i));
					}
				}
				ServiceCreatorUtils.updateServicePageVisibility(zcservice.getServiceId(), permission);
			}

			if (preferenceMap.containsKey("defaultProfile") || preferenceMap.containsKey("defaultPlan") || preferenceMap.containsKey("enableSelfRegistration")) {
				UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
				Criteria serviceSettingCriteria = new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0);
				serviceSettingQuery.setCriteria(serviceSettingCriteria);
				if (preferenceMap.containsKey("enableSelfRegistration")) {
					serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", (String) preferenceMap.get("enableSelfRegistration"));
					// Only the exact string "true" gives PUBLIC. Anything else, including "TRUE"
					// or "yes", gives PRIVATE. The line above casts the same value to String, so
					// it must arrive as a String.
					serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", "true".equals(preferenceMap.get("enableSelfRegistration").toString()) ? ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue() : ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
				}
				if (preferenceMap.containsKey("defaultProfile")) {
					serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", Long.parseLong((String) preferenceMap.get("defaultProfile")));
				}
				if (preferenceMap.containsKey("defaultPlan")) {
					serviceSettingQuery.setUpdateColumn("DEFAULT_PLAN_ID", Long.parseLong((String) preferenceMap.get("defaultPlan")));
				}

				// Adds MODIFIED_DATETIME and MODIFIED_BY to the update, so the setting row records
				// who changed it and when.
				ServiceCreatorUtils.addTrackingDetails(false, false, serviceSettingQuery);
				ZohoCreatorUtil.getPersistence().update(serviceSettingQuery);
			}
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PREFERENCES, zcservice.getServiceId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: " + e.getMessage(), e);
		}
	}

	/**
	 * Upserts the service's visibility mask. It reads Service_PageVisibility for the service,
	 * inserts a row when none exists and otherwise updates PERMISSIONS. The mask is stored as hex
	 * text, for example 79 as "4f".
	 */
	public static void updateServicePageVisibility(Long serviceId,Integer permission) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Service_PageVisibility"));
        query.addSelectColumn(new Column("Service_PageVisibility", "*"));
        Criteria criteria = new Criteria(new Column("Service_PageVisibility", "SERVICE_ID"), serviceId, 0);
        query.setCriteria(criteria);
        DataObject pagevisibilityDobj = ZohoCreatorUtil.getPersistence().get(query);
        // containsTable is false when the select returned no row for this service, which means
        // this is the first write.
        if (!pagevisibilityDobj.containsTable("Service_PageVisibility")) {
            Row row = new Row("Service_PageVisibility");
            row.set("SERVICE_ID", serviceId);
            row.set("PERMISSIONS", Integer.toHexString(permission));
            DataObject dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            ZohoCreatorUtil.getPersistence().update(dobj);
        } else {
            UpdateQuery updateQuery = new UpdateQueryImpl("Service_PageVisibility");
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("PERMISSIONS", Integer.toHexString((int)permission));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
    }
	
	/**
	 * Turns an app into a platform service. It configures the app, then creates the
	 * Platform_Service row, reusing the owner ZAID for Zoho services or creating a new client ZAID
	 * and secret otherwise. Next come settings, the free plan, user registry, customer portal,
	 * branding, the visibility mask and two built-in features, then the public custom-domain entry
	 * and finally any missing default handlers. Rows are written in two batches from one data
	 * object, so the first batch's SERVICE_ID is available to the second. isImport skips the
	 * WebApplication rename.
	 */
	public static void createService(ServiceType serviceType,Long appId,String appLinkName,String subdomain,boolean isZohoService,String sharedBy,boolean handlerCheck,boolean isImport) throws NumberFormatException, Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
		// Stays 0 for Zoho services. The registry name then ends in ".0", and the portal's IAM id
		// and the trusted-domain key are 0 too.
		Long clientZAID=0l;
		String acpSecret=null;
		initAppConfiguration(appId, loginUserId, sharedBy,isZohoService);
		Persistence pers = ZohoCreatorUtil.getPersistence();
		 DataObject dobj = DataAccess.constructDataObject(); 
		if(!isImport) {
			UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
	        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
	        appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
	        appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
	        // Development and stage apps get one APP_TYPE code and production apps another.
	        // updateAppLinkName applies the same rule.
	        appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
	        pers.update(appUpdQry);
		}
        
        Row serviceRow = new Row("Platform_Service");
        serviceRow.set("APPLICATION_ID", appId);
        if (isZohoService) {
        	// For Zoho services sharedBy must be a numeric owner id. It is parsed as a long here
        	// and again for the free plan's scope and the custom-domain owner.
        	serviceRow.set("ZAID", Long.parseLong(sharedBy));
        	serviceRow.set("IS_ZOHO_SERVICE", true);
		}else {
			// Creates a client ZAID with its access secret for the service and sets an org policy
			// on it before both are stored.
			JSONObject jsonObject = CreatorIAMUtil.createZAID(appLinkName);
	        clientZAID = (Long) jsonObject.get("CLIENTZAID");
	        acpSecret = (String) jsonObject.get("ACPSECRET");
	        CreatorIAMUtil.setOrgPolicy(clientZAID.toString(), "0");//No I18N
	        serviceRow.set("ZAID", clientZAID);
	        serviceRow.set("ACPSECRET", acpSecret);  
		}
        dobj.addRow(serviceRow);
        // First write. It persists the service row so SERVICE_ID can be read back for the
        // settings, limit and plan rows.
        pers.update(dobj);
        
        // The "Write" profile becomes the default profile for users who sign themselves up.
        Long profileId = OrgUtil.getProfileId("Write", appId);
        Long sId = (Long) serviceRow.get("SERVICE_ID");
        
        Row appSettingRow = new Row("Service_Setting");
        appSettingRow.set("SERVICE_ID", sId);
        appSettingRow.set("DEFAULT_PROFILE_ID", profileId);
        appSettingRow.set("SELF_REGISTRATION", true);
        appSettingRow.set("SIGNUP_TYPE", ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue());
        
		// Creates the USERS limit row first, because its id links the free plan's user limit
		// below.
		Long userLimitId = ServicePaymentUtil.addServiceLimit(sId, LimitType.USERS, "User Limit", "User Limit");
		
        
        // Add free plan for platform.
		if (!isZohoService) {
			// The free plan gets two description lines and a user limit whose min, max and freq
			// are all "1" with type "-1". It is created enabled and default, first in sequence,
			// with zero premium and no add-ons.
			JSONArray freePlanDes = new JSONArray();
			freePlanDes.put("Activated only");
			freePlanDes.put("On plan expiry.");
			
			JSONObject freePlanUserLimit = new JSONObject();
			freePlanUserLimit.put("min", "1");//No I18N
			freePlanUserLimit.put("max", "1");//No I18N
			freePlanUserLimit.put("freq", "1");//No I18N
			freePlanUserLimit.put("type", "-1");//No I18N
			freePlanUserLimit.put("serviceLimitId", userLimitId);//No I18N
			
			ServicePlanInfo freePlanInfo = new ServicePlanInfo().setApplicationId(appId).setServiceId(sId)
								.setZohoService(false).setServiceType(serviceType)
								.setName("Free Plan").setLinkName("Free_Plan")//No I18N
								.setDescription(freePlanDes)
								.setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(true).setSequenceNumber(1)
								.setLimits(new JSONArray().put(freePlanUserLimit)).setPremium(0.0).setAddons(new JSONArray())
								.setDevScopeId(Long.parseLong(sharedBy)).setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.BASIC)
								.setServiceType(serviceType);
			
			// addServicePlan fills in the generated plan id, which is read back just below for
			// DEFAULT_PLAN_ID.
			ServicePaymentUtil.addServicePlan(freePlanInfo);
			
			appSettingRow.set("DEFAULT_PLAN_ID", freePlanInfo.getServicePlanId());
		}
        // End free plan add for platform.
		if (serviceType == ServiceType.DEVELOPMENT) {
			appSettingRow.set("STATUS", ServiceStatus.PUBLISHED.getIntValue());
		} else {
			appSettingRow.set("STATUS", ServiceStatus.DEVELOPMENT.getIntValue());
		}
        addTrackingDetails(true, true, appSettingRow);
        dobj.addRow(appSettingRow);
        
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
        
        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        // Example: link name "acme" with client ZAID 123 gives the registry name "acme.123".
        registryRow.set("NAME", appLinkName+"."+clientZAID);
        registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        dobj.addRow(registryRow);
        
        Row customerPortalRow = new Row("Customer_Portals");
        // Reads the registry row's id before either row is written. Both rows sit in the same data
        // object and are persisted together by the second update.
        customerPortalRow.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        customerPortalRow.set("IAM_PORTAL_ID",clientZAID);
        customerPortalRow.set("ACPSECRET",acpSecret);
        customerPortalRow.set("USER_ID", loginUserId);
        customerPortalRow.set("NAME", zcapp.getApplicationName());
        customerPortalRow.set("LINK_NAME", appLinkName);
        customerPortalRow.set("DESCRIPTION", "default customer portal for platform.");
        customerPortalRow.set("STATUS", "Active");
        // The portal domain always uses the platform live suffix, whatever isZohoService is. The
        // custom-domain entry written later picks its suffix by service kind.
        customerPortalRow.set("DOMAIN", subdomain+BusinessUtil.getRebrandValForKey("platformliveurl"));
        customerPortalRow.set("SELF_REGISTRATION", true);
        customerPortalRow.set("ADMINISTRATOR", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("APPLICATION_ID",appId);
        customerPortalRow.set("CREATED_BY",loginUserId);
        customerPortalRow.set("MODIFIED_BY",loginUserId);
        customerPortalRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("PERMISSIONS", Integer.toHexString(0));
        customerPortalRow.set("CURRENT_STATUS", 1);
        customerPortalRow.set("NOTIFY_SIGNUP_TO", resource.getApplicationOwner().getUserId());
        dobj.addRow(customerPortalRow);
        
        Row appBrandingRow = new Row("Service_Branding");
        appBrandingRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
        appBrandingRow.set("SUBDOMAIN", subdomain);
        appBrandingRow.set("EMAIL_ID", AppCreatorUtil.getEmailFromUserName(loginUserZuid));
        addTrackingDetails(true, true, appBrandingRow);
        dobj.addRow(appBrandingRow);
        
        // 0x4f = 79 = setup 1 + my account 2 + users 4 + profiles 8 + rebranding 64, so the
        // customer portal and subscription pages start hidden. This write happens at once, before
        // the second batch is persisted.
        updateServicePageVisibility(sId, Integer.parseInt("4f", 16));
        
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", sId);
		featureRow.set("NAME", "Customer Portal");//No I18N
		// Feature codes 101 and 102 go to the two built-in features. addFeature rejects any later
		// feature that reuses either code or either name.
		featureRow.set("FEATURE_CODE", 101);
		featureRow.set("DESCRIPTION", "Customer Portal");//No I18N
		addTrackingDetails(true, true, featureRow);
		dobj.addRow(featureRow);
		
		Row featureRow2 = new Row("Service_Feature");
		featureRow2.set("SERVICE_ID", sId);
		featureRow2.set("NAME", "Rebranding");//No I18N
		featureRow2.set("FEATURE_CODE", 102);
		featureRow2.set("DESCRIPTION", "Rebranding");//No I18N
		addTrackingDetails(true, true, featureRow2);
		dobj.addRow(featureRow2);
		
        // Second write: settings, registry, portal, branding and feature rows go in together.
        pers.update(dobj);
        
        Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        // Trusts the service domain for the client ZAID, which is "0" for Zoho services.
        CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), subdomain+BusinessUtil.getRebrandValForKey("platformliveurl"));//No I18N
        
        
        String serviceDomainSuffix = isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl");

   		// Resolves the domain owner in the public tables from sharedBy as a creator user id.
   		Long spaceIdCreatorUserId=PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
   		Row row = new Row("ZCCustomDomain_Urls"); //No I18N
   		row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId); //No I18N
   		// Example: subdomain "acme" becomes "acme" plus the creator suffix for a Zoho service, or
   		// plus the platform live suffix otherwise.
   		row.set("CUSTOMDOMAIN_URL", subdomain+serviceDomainSuffix); //No I18N
   		row.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
   		DataObject dataObject = DataAccess.constructDataObject();
   		dataObject.addRow(row);
   		ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);//No I18N
   		// Bookings is detected by prefix, so "bookings-eu" or "prebookings2" also count, but only
   		// when isZohoService is set.
   		boolean isBookings=(isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings")));
		// Creates handlers only for non-development apps and only when handlerCheck is set. Each
		// handler type with no function gets its default script as a new handler function, except
		// the payment types that skipUpGradeAndDownGradeHandler excludes.
		if (serviceType != ServiceType.DEVELOPMENT && handlerCheck) {
			ServiceHandlerType[] serviceHandlerTypes = ServiceHandlerType.values();
			for (int i = 0; i < serviceHandlerTypes.length; i++) {
				ServiceHandlerType handler = serviceHandlerTypes[i];
				if(skipUpGradeAndDownGradeHandler(isBookings, handler)) {
					continue;
				}
				// Checks per handler type, so an existing handler is never replaced by the default
				// script.
				Service_Handler_Functions handlerFunction = MetaManagerBeanImpl.getInstance().getService(appId)
						.getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
				if (handlerFunction == null) {
					WorkflowBean wfBean = new WorkflowBean();
					// Takes the remote address from the current request, so this step needs a
					// request bound to the thread.
					CreatorRequest populateRequest = new CreatorRequest(
							SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
					wfBean.setScript(handler.getDefaultScript());
					wfBean.setAppLinkName(appLinkName);
					wfBean.setAppID(appId);
					wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					wfBean.setOwnerZUID(Long.parseLong(sharedBy));
					wfBean.setWorkflowType(handler.getComponentType().getStringValue());
					wfBean.setWorkflowTypeAsInt(handler.getIntValue());
					wfBean.setHandlerFunction(true);
					wfBean.setUpdate(false);
					ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				}
			}
		}
	}

	/**
	 * Chooses which payment handlers a service does not get. Non-bookings services skip
	 * PAYMENT_UPGRADE and PAYMENT_DOWNGRADE and keep PAYMENT_PLAN_CHANGE; bookings services skip
	 * PAYMENT_PLAN_CHANGE and keep the other two. Every other handler type returns false.
	 */
	public static boolean skipUpGradeAndDownGradeHandler(boolean isBookings,ServiceHandlerType handler) {
		if((!isBookings && (handler.equals(ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ServiceHandlerType.PAYMENT_DOWNGRADE))) 
				|| (isBookings && handler.equals(ServiceHandlerType.PAYMENT_PLAN_CHANGE))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the built-in subject and HTML body for a template type name under the keys "subject"
	 * and "message". Bodies contain placeholders such as ${Client.UserName}, ${Solution.Name} and
	 * ${Link.X::label}, which replaceLinkFieldValues, processAndSendEmailFromPlatform or
	 * updateResetPasswordTemplate resolve later. An unmatched name gives an empty object, and a
	 * null name throws NullPointerException.
	 */
	public static JSONObject getDefaultEmailTemplateJson(String templateName) throws JSONException {
		
		JSONObject emailJSON = new JSONObject();
		String subject = null;
		String message = null;
		
		// Compares the name with the type's string value, exactly and case-sensitively.
		if(templateName.equals(ServiceConstants.EmailTemplateType.INVITE.getStringValue())) {
			
			// Sign-up confirmation. It greets the client by user name and offers the
			// ACCEPT_INVITATION link labelled "Confirm your Account".
			subject = "Confirm Your Registration";
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ ""
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"
					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"
					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"
					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"
					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"
					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"
					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"
					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
					+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.UserName},</b></div><div><br></div>"
					+ "<div style=\"font-size: 16px;line-height: 1.7;\">"
					+ "<div>Thank you for signing up to ${Solution.Name}. </div><div>Please click on the link below to confirm your account registration.</div><div><br></div>"
					+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div>"
					+ "<div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
					+ "</body>"
					+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue())) {
			
			// Reset mail for service clients. Before the text reaches IAM, platformPublish or
			// updateResetPasswordTemplate turns the RESET_PASSWORD_URL link and its label into an
			// anchor.
			subject = "Reset Password";
			message = "<!DOCTYPE html>"
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
			+ "<head>"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
			+ "<style type=\"text/css\">"
			+ "span.preheader {"
			+ "display: none !important;"
			+ "text-align: center !important;"
			+ "}"
			+ ""
			+ "@font-face {"
			+ "font-family: 'Open Sans';"
			+ "font-style: normal;"
			+ "font-weight: 400;"
			+ "src: local('Open Sans'), local('OpenSans'),"
			+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
			+ "format('woff');"
			+ "}"
			+ "@media only screen and (max-device-width: 480px) {"
			+ "table[class=\"table\"], "
			+ "td[class=\"cell\"] {"
			+ "width: 300px !important;"
			+ "align: left;"
			+ "}"
			+ "table[class=\"table1\"] {"
			+ "margin: 0px auto 0px !important;"
			+ "width: 300px !important;"
			+ "align: left !important;"
			+ "}"
			+ ".headsmall {"
			+ "font-size: 17px !important;"
			+ "line-height: 24px !important;"
			+ "}"
			+ ".subsmall {"
			+ "font-size: 15px !important;"
			+ "line-height: 20px !important;"
			+ "padding-left: 20px !important;"
			+ "padding-right: 20px !important;"
			+ "}"
			+ ".download-link {"
			+ "font-size: 12px !important;"
			+ "padding: 10px 12px !important;"
			+ "}"
			+ "table[class=\"restable\"] {"
			+ "width: 300px !important;"
			+ "align: left;"
			+ "margin-left: 0px !important;"
			+ "margin-right: 0px !important;"
			+ "margin-top: 20px !important;"
			+ "display: block !important;"
			+ "}"
			+ "table[class=\"tblmrglft\"] {"
			+ "width: 300px !important;"
			+ "align: left;"
			+ "}"
			+ "span[class=\"bordernone\"] {"
			+ "border-right: none !important;"
			+ "}"
			+ "span[class=\"ask\"] {"
			+ "padding: 0 20px !important;"
			+ "}"
			+ "img[class=\"resimg\"] {"
			+ "width: 300px !important;"
			+ "}"
			+ "img[class=\"resimg1\"] {"
			+ "width: 260px !important;"
			+ "}"
			+ "img[class=\"socialimg\"] {"
			+ "width: 250px !important;"
			+ "}"
			+ "}"
			+ "</style>"
			+ "</head>"
			+ "<body class=\"ze_body\">"
			+ "<div style=\"padding: 30px;"
			+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
			+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hi ${Client.UserName},</b></div><div><br></div>"
			+ "<div style=\"font-size: 16px;line-height: 1.7;\"><div>Seems like you forgot your password for ${Solution.Name}.</div><div>If yes, click on the link below to reset your password.</div><div><br></div>"
			+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.RESET_PASSWORD_URL::Reset Your Password}</div>"
			+ "<div style=\"color: gray;font-size: 14px;padding: 15px 0px 0px 0px;\">Please ignore, if you didn't request for password reset.</div><div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
			+ "</body>"
			+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue())) {
			
			// Portal invitation in a table layout with its own placeholders: ${User.FULL_NAME},
			// ${User.EMAIL_ID}, ${Portal.SUBDOMAIN_NAME}, ${Portal.ADMINISTRATOR}, and the
			// PORTAL_URL and ACCEPT_PORTAL_INVITATION links.
			subject = "Confirm Your Registration";
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"
					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"
					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"
					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"
					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"
					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"
					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"
					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body style=\"padding-bottom: 0; "
					+ "padding-left: 0; "
					+ "padding-right: 0; "
					+ "padding-top: 0; "
					+ "margin-bottom: 0; "
					+ "margin-left: 0; "
					+ "margin-right: 0; "
					+ "margin-top: 0; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;"
					+ "\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;"
					+ "\" bgcolor=\"\" class=\"table\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;"
					+ "\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; "
					+ "margin: 0;"
					+ "\" align=\"left\"></td>"
					+ "</tr>"
					+ "</tbody></table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" align=\"left\"><span class=\"subsmall\" style=\"padding: 0px 50px 15px; "
					+ "display: block; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "font-size: 16px; "
					+ "color: #333; "
					+ "line-height: 24px;"
					+ "\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> <span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> <span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> </td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td>"
					+ "</tr></tbody></table></div>"
					+ "</body>"
					+ "</html>";
		}
		else if(templateName.equals(ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue())) {
			
			// Portal reset mail in the same table layout, with the RESET_PASSWORD_URL link
			// labelled "Click here".
			subject = "Reset Password";
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"
					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"
					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"
					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"
					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"
					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"
					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"
					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body style=\"padding-bottom: 0; "
					+ "padding-left: 0; "
					+ "padding-right: 0; "
					+ "padding-top: 0; "
					+ "margin-bottom: 0; "
					+ "margin-left: 0; "
					+ "margin-right: 0; "
					+ "margin-top: 0; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;"
					+ "\" bgcolor=\"\" class=\"table\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;"
					+ "\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; "
					+ "margin: 0;"
					+ "\" align=\"left\">"
					+ "</td>"
					+ "</tr>"
					+ "</tbody></table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody><tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; "
					+ "display: block; "
					+ "font-family: 'Open Sans', Arimo Neue,  Arimo, sans-serif; "
					+ "font-size: 16px; "
					+ "color: #333; "
					+ "line-height: 24px;"
					+ "\"><span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span><span style=\"display: block; padding-top: 40px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span><span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span></td></tr>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\"><span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue,  Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\"><div><span><span>Regards,</span></span><br></div><div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div></span></td></tr></tbody></table></td>"
					+ "</tr></tbody></table></div>"
					+ "</body>"
					+ "</html>";
		}
		
		// A separate if rather than another else-if. A match here sets subject and message
		// whatever the branches above did.
		if(templateName.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue())) {
			subject = "Accept Your Invitation";
			// Member invitation in the same layout as the sign-up mail. The text says the user is
			// invited and it offers the ACCEPT_INVITATION link.
			message = "<!DOCTYPE html>"
					+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+ "<head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
					+ "<style type=\"text/css\">"
					+ "span.preheader {"
					+ "display: none !important;"
					+ "text-align: center !important;"
					+ "}"
					+ ""
					+ "@font-face {"
					+ "font-family: 'Open Sans';"
					+ "font-style: normal;"
					+ "font-weight: 400;"
					+ "src: local('Open Sans'), local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');"
					+ "}"
					+ "@media only screen and (max-device-width: 480px) {"
					+ "table[class=\"table\"], "
					+ "td[class=\"cell\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "table[class=\"table1\"] {"
					+ "margin: 0px auto 0px !important;"
					+ "width: 300px !important;"
					+ "align: left !important;"
					+ "}"
					+ ".headsmall {"
					+ "font-size: 17px !important;"
					+ "line-height: 24px !important;"
					+ "}"
					+ ".subsmall {"
					+ "font-size: 15px !important;"
					+ "line-height: 20px !important;"
					+ "padding-left: 20px !important;"
					+ "padding-right: 20px !important;"
					+ "}"
					+ ".download-link {"
					+ "font-size: 12px !important;"
					+ "padding: 10px 12px !important;"
					+ "}"
					+ "table[class=\"restable\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "margin-left: 0px !important;"
					+ "margin-right: 0px !important;"
					+ "margin-top: 20px !important;"
					+ "display: block !important;"
					+ "}"
					+ "table[class=\"tblmrglft\"] {"
					+ "width: 300px !important;"
					+ "align: left;"
					+ "}"
					+ "span[class=\"bordernone\"] {"
					+ "border-right: none !important;"
					+ "}"
					+ "span[class=\"ask\"] {"
					+ "padding: 0 20px !important;"
					+ "}"
					+ "img[class=\"resimg\"] {"
					+ "width: 300px !important;"
					+ "}"
					+ "img[class=\"resimg1\"] {"
					+ "width: 260px !important;"
					+ "}"
					+ "img[class=\"socialimg\"] {"
					+ "width: 250px !important;"
					+ "}"
					+ "}"
					+ "</style>"
					+ "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue',  Arimo, sans-serif;"
					+ "\"><div style=\"font-size: 18px;font-weight: 600;\"><b>Hey ${Client.UserName},</b></div><div><br></div>"
					+ "<div style=\"font-size: 16px;line-height: 1.7;\">"
					+ "<div>You are invited to access ${Solution.Name}. </div><div>Please click on the link below to accept the invite.</div><div><br></div>"
					+ "<style>.invite-link {background: rgb(0, 154, 218);color: white;font-size: 14px;border: none;font-family: inherit;display: inline-block;}.invite-link a {text-decoration: none;color: white;display: inline-block;margin: -10px -20px;padding: 10px 20px}</style><div class=\"invite-link\">${Link.ACCEPT_INVITATION::Confirm your Account}</div>"
					+ "<div><br></div><div>Cheers,</div><div style=\"font-weight: 600;\"><b>${Solution.Name}</b></div></div></div>"
					+ "</body>"
					+ "</html>";
		}
		
		// Unknown template types yield an empty object
		if(message != null) {
			// Subject is stored whenever message is, since every branch sets both.
			emailJSON.put("subject", subject);
			emailJSON.put("message", message);
		}
		
		return emailJSON;
	}
	
	/**
	 * Saves a template's generated content for a service and returns its SERVICE_TEMPLATE_ID. When
	 * isDefaultTemplate is true, it stores new page contents and inserts a Service_Template row
	 * pointing at them. Otherwise it overwrites the existing row's file contents and refreshes its
	 * modified fields. Any failure, including no existing row in the second case, is logged and
	 * returns null.
	 */
	public static Long updateEmailNotifications(EmailTemplate emailTemplateObj, String userId) {
		
		try {
			
			// Passes false here, whereas processAndSendEmailFromPlatform passes true when it sends
			// mail.
			JSONObject contentObj = emailTemplateObj.generateContentJSON(false);
			DataObject dataObject = DataAccess.constructDataObject();
			if(emailTemplateObj.isDefaultTemplate()) {
				Row templateRow = new Row("Service_Template");
				// Stores the page contents first so the returned entity id can become the row's
				// FILE_ID. userId is passed as both creator and modifier.
				Long entityId = TemplatesUtil.getInstance().addPageContents(contentObj.toString(),userId,userId, String.valueOf(System.currentTimeMillis()));
				templateRow.set("FILE_ID",entityId);
				templateRow.set("SERVICE_ID",emailTemplateObj.getServiceId());
				templateRow.set("TEMPLATE_NAME",emailTemplateObj.getEmailTemplateType().getStringValue());
				templateRow.set("TEMPLATE_TYPE", 1);
				addTrackingDetails(true, true, templateRow);
				dataObject.addRow(templateRow);
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
			else {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Template"));
				// Fetches only the id, service, name and file columns, which is all the update
				// needs.
				selectQuery.addSelectColumns(new ArrayList<Column>() {{
					add(new Column("Service_Template","SERVICE_TEMPLATE_ID"));
					add(new Column("Service_Template","SERVICE_ID"));
					add(new Column("Service_Template","TEMPLATE_NAME"));
					add(new Column("Service_Template","FILE_ID"));
				}});
				// Matches on service and template name, and only the first matching row is
				// updated.
				selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Template","SERVICE_ID"),emailTemplateObj.getServiceId(),0).and(ZCCriteria.get(new Column("Service_Template","TEMPLATE_NAME"),emailTemplateObj.getEmailTemplateType().getStringValue(),0)));
				dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
				
				Row templateRow = dataObject.getFirstRow("Service_Template");
				addTrackingDetails(false, true, templateRow);
				TemplatesUtil.getInstance().updatePageContents(contentObj.toString(),userId,userId,(Long)templateRow.get("FILE_ID"));
				dataObject.updateRow(templateRow);
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
			
			// Also pushes reset-password templates to IAM through updateResetPasswordTemplate,
			// which receives this userId as the scope id for its bean lookup.
			if(emailTemplateObj.getEmailTemplateType().equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD)) {
				updateResetPasswordTemplate(emailTemplateObj,userId);
			}
			
			// In both branches the data object now holds the template row, so its id is read from
			// there.
			Row templateRow = dataObject.getRow("Service_Template");
			return (Long) templateRow.get("SERVICE_TEMPLATE_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATION - ERROR :: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns the stored script text of the app's handler function of the given type, or null when
	 * no such handler exists. It joins the handler row to its Custom_Workflow and that workflow's
	 * file, and reads only the first matching file.
	 */
	public static String getServiceHandlerScriptContent(String devSpaceId, Long appId, ZCPScriptConstants.ServiceHandlerType serviceHandlerType) throws DataAccessException {
		
		SelectQuery serviceHandlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		serviceHandlerQuery.addSelectColumns(Arrays.asList(new Column[] {
				new Column("Service_Handler_Functions", "APPLICATION_ID"),
				new Column("Service_Handler_Functions", "TYPE"),
				new Column("Service_Handler_Functions", "FUNCTION_ID"),
				new Column("Custom_Workflow", "FILE_ID"), new Column("Workflow_Files", "CONTENT"),
				new Column("Workflow_Files", "FILE_ID"), new Column("Custom_Workflow", "FUNCTION_ID"),
				new Column("Workflow_Files", "WORKFLOW_ID") }));

		serviceHandlerQuery.setCriteria(ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), appId, 0)
			.and(ZCCriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceHandlerType.getIntValue(), 0)));

		// FUNCTION_ID links the handler to its workflow. The workflow's FILE_ID then matches
		// Workflow_Files.WORKFLOW_ID in the next join.
		serviceHandlerQuery.addJoin(new Join("Service_Handler_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
		serviceHandlerQuery.addJoin(new Join("Custom_Workflow", "Workflow_Files", new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 2));
		DataObject dataObject = ZohoCreatorUtil.getPersistence(devSpaceId).get(serviceHandlerQuery);
		return dataObject.isEmpty() ? null : dataObject.getFirstRow("Workflow_Files").get("CONTENT").toString();
	}
	
	 /**
	  * Normalises a proposed plan link name, then appends a counter while a plan with that name
	  * exists. Each retry appends to the previous candidate, so "Gold" becomes "Gold1", then
	  * "Gold12", then "Gold123" while names keep clashing.
	  */
	 public static String getPlanLinkName(ZCServicePlan zcservicePlan, String planLinkName) throws MissingMetaObjectException, DataAccessException {
	        planLinkName = getValidLinkName(planLinkName);

	        int counter = 1;

	        while (zcservicePlan.getServicePlan(planLinkName) != null) {
	            planLinkName = planLinkName + counter;
	            ++counter;
	        }
	        return planLinkName;
	    }

	    /**
	     * Runs three passes in order: runs of special characters become "_", leading digits are
	     * removed, then leading and trailing underscores are trimmed. Example: "3 Gold Plan!"
	     * becomes "3_Gold_Plan_", then "_Gold_Plan_", then "Gold_Plan". Digits are removed only
	     * when they come first, so "#3 Gold" keeps its 3 and ends as "3_Gold".
	     */
	    public static String getValidLinkName(String compLinkName) {
	        compLinkName = replaceSpace(compLinkName);
	        compLinkName = trimNumbers(compLinkName);
	        compLinkName = trimEdges(compLinkName);
	        return compLinkName;
	    }

	    /**
	     * Replaces every run of special characters with _
	     *
	     * @param toReplace toReplace
	     * @return String
	     */
	    private static String replaceSpace(String toReplace) {
	        // Each run of one or more characters outside letters, digits and underscore collapses
	        // to a single underscore, so "a - b" becomes "a_b".
	        String pattern = "[^a-zA-Z0-9_]{1,}";
	        String returnString = toReplace.replaceAll(pattern, "_");
	        return returnString;
	    }

	    /**
	     * Removes the digits at the start of the given name and returns the name
	     * without them
	     *
	     * @param name -
	     * @return String
	     */
	    private static String trimNumbers(String name) {
	        // An all-digit name such as "123" comes back as "".
	        while (name.length() > 0) {
	            if (Character.isDigit(name.charAt(0))) {
	                name = name.substring(1);
	            } else {
	                break;
	            }
	        }
	        return name;
	    }

	    /**
	     * Removes underscores from both ends: "__a_b__" becomes "a_b" and "___" becomes "".
	     */
	    private static String trimEdges(String name) {
	        while (name.length() > 0) {
	            if (name.charAt(0) == '_') {
	                name = name.substring(1);
	            } else {
	                break;
	            }
	        }
	        int length = name.length();
	        // length is refreshed after each cut, so charAt always checks the current last
	        // character.
	        while (name.length() > 0) {
	            if (name.charAt(length - 1) == '_') {
	                name = name.substring(0, length - 1);
	                length = name.length();
	            } else {
	                break;
	            }
	        }
	        return name;
	    }
	    /**
	     * Builds one display map per plan, in sequence order. Each map holds the name, the id as a
	     * string, status, premium, description lines, annual discount, user-limit details and the
	     * payment user add-on id.
	     */
	    public static List<Map<String, Object>> getPlansList(ZCServicePlan zcservicePlan) throws Exception {
	        Map<String, Object> planMap;
	        Service_Addon userAddon;
	        List<Map<String, Object>> plansList = new ArrayList<Map<String, Object>>();
	        Iterator<Service_Plan> plans = zcservicePlan.getServicePlansBySeqOrder();
	        while (plans.hasNext()) {
	            Service_Plan plan = plans.next();
	            planMap = new HashMap<>();
	            planMap.put("name", plan.getName());
	            planMap.put("servicePlanId", plan.getServicePlanId().toString());
	            planMap.put("status", plan.getStatus());
	            Double premium = plan.getPremium();
	            // A whole-number premium is stored as an Integer so it shows without a fraction:
	            // 10.0 becomes 10, while 9.5 stays 9.5.
	            if (premium.doubleValue() == premium.intValue()) {
	                planMap.put("premium", premium.intValue());
	            } else {
	                planMap.put("premium", premium);
	            }
	            String planDesc = plan.getDescription();
	            String[] planDescArray = null;
	            // The description column holds a JSON array of lines, the form createService
	            // stores. A null column leaves description null in the map.
	            if (planDesc != null) {
	                JSONArray descArray = new JSONArray(planDesc);
	                planDescArray = new String[descArray.length()];
	                for (int index = 0; index < descArray.length(); index++) {
	                    planDescArray[index] = descArray.get(index).toString();
	                }
	            }
	            planMap.put("description", planDescArray);
	            planMap.put("preciseAnnualDiscount", plan.getPreciseAnnualDiscount());
	            // Looks the limit up by the name "User Limit", the name createService and
	            // createUserLimit give it. A service without that limit gets neither minUserLimit
	            // nor isUserAddonAllowed.
	            Service_Limit serviceUserLimit = zcservicePlan.getServiceLimit("User Limit");
	            userAddon = zcservicePlan.getUserAddon(plan.getServicePlanId());
	            if (serviceUserLimit != null) {
	                Plan_Limit planLimit = zcservicePlan.getPlanLimit(plan.getServicePlanId(), serviceUserLimit.getServiceLimitId());
	                if (planLimit != null) {
	                    planMap.put("minUserLimit", planLimit.getMinCount());
	                    // User add-ons are allowed only when the plan limit's type is 1. A plan
	                    // with no limit row reports false.
	                    planMap.put("isUserAddonAllowed", (planLimit.getType().intValue() == 1L));
	                } else {
	                    planMap.put("isUserAddonAllowed", false);
	                }
	            }
	            // Stores the add-on id as a string when a payment id exists, and otherwise the
	            // Long -1, so readers see two different types under this key.
	            planMap.put("paymentUserAddonId", ((userAddon != null) && (userAddon.getPaymentAddonId() != null)) ? userAddon.getPaymentAddonId().toString() : Long.valueOf(-1l));

	            plansList.add(planMap);
	        }
	        return plansList;
	    }


	    /**
	     * Returns the highest sequence number among the service's plans that are not in DELETED
	     * status, read from the first row of the sorted result, or 0 when there are none.
	     */
	    public static int getLastPlanSequenceNumber(Long serviceId) throws Exception {
	        int lastPlanSequenceNumber = 0;
	        SelectQuery planSelectQuery = new SelectQueryImpl(new Table("Service_Plan"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
	        planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
	        planSelectQuery.setCriteria(ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Plan", "STATUS"), ServiceConstants.PlanStatus.DELETED.getIntValue(), 1)));
	        planSelectQuery.addSortColumn(new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), false));
	        DataObject planDataObject = ZohoCreatorUtil.getPersistence().get(planSelectQuery);
	        if (!planDataObject.isEmpty() && (planDataObject.getFirstRow("Service_Plan") != null)) {
	            lastPlanSequenceNumber = (Integer) planDataObject.getFirstRow("Service_Plan").get("SEQUENCE_NUMBER");
	        }
	        return lastPlanSequenceNumber;
	    }

	/**
	 * Builds a random lower-case word. Each character is 97 ('a') plus a value below 26, so it
	 * falls between 'a' and 'z', and a length of 0 gives "".
	 */
	public static String getRandomWord(int length) {
		String r = "";
		for (int i = 0; i < length; i++) {
			r = r + (char) (int) (97 + Math.random() * 26);
		}
		return r;
	}
	
	/**
	 * Creates an app account under the ZAID with the link name as its screen name, then reads back
	 * the generated ZAAID with a follow-up GET.
	 */
	public static String createAppAccount(String linkName, Long zaid) throws ResourceException {
		AccountsProto.Account.AppAccount.Builder appAccBuilder = AccountsProto.Account.AppAccount.newBuilder().setAppName("ZohoCreator").setDisplayName("").setScreenName(linkName).setDescription("");
		return Accounts.getAppAccountURI(zaid).POST(appAccBuilder.build()).GET().getZaaid();
	}
	
	/**
	 * Looks up the named role's id, then adds the user to the app account in that role. Returns
	 * the IAM result, or false after logging if any step throws.
	 */
	public static boolean addAppAccountMember(Long zaaid, Long zuid, String roleName) {
		try {
			AppResourceProto.App.Role role = AppResource.getRoleURI("ZohoCreator", roleName).GET();
			AccountsProto.Account.AppAccount.AppAccountService.AccountMember accountmember =
					AccountsProto.Account.AppAccount.AppAccountService.AccountMember.newBuilder().setZid(zuid+"").setZarid(role.getZarid()).build();
			boolean memberAdded = IAMProxy.getInstance().getAppAccountAPI().addAccountMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zaaid, "ZohoCreator", accountmember);
			return memberAdded;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] ADD APP ACCOUNT MEMBER - ERROR :: "+e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Removes the user from the app account. Returns false when the call reports failure or
	 * throws.
	 */
	public static boolean removeAppAccountMember(Long zaaid, Long zuid) {
		try {
			boolean memberRemoved = IAMProxy.getInstance().getAppAccountAPI().removeAccountMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zaaid, zuid, "ZohoCreator");
			return memberRemoved;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] REMOVE APP ACCOUNT MEMBER - ERROR :: "+e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Reads the package version's zip from the developer's file store and returns the text of the
	 * first entry whose name contains EntireAppDS, with every line ending in '\n'. Returns "" when
	 * no entry matches. install uses a non-empty result to decide whether to populate the client
	 * app from this script.
	 */
	private static String getEntireAppDS(Long packageId, Long versionId, String developerSpaceId) throws Exception {
		String entireAppDs = "";

		ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
		Package_Versions packageVersion = devZcBean.getPackage(packageId).getPackageVersionEntity(versionId);

		try (InputStream packageFileInputStream = DFileAPI.getDFile(SpaceUtil.zfsToConnect(developerSpaceId), "CREATOR", packageVersion.getFilePath());) {
			try (ZipInputStream ziss = new ZipInputStream(packageFileInputStream);) {
				ZipEntry entry = null;
				// reads only the first entry whose name contains EntireAppDS
				while ((entry = ziss.getNextEntry()) != null) {
					if (entry.getName().contains("EntireAppDS")) {
						// Closing this reader also closes the zip stream, which is why the loop
						// breaks right after instead of reading more entries.
						try (BufferedReader br = new BufferedReader(new InputStreamReader(ziss));) {
							StringBuffer nb = new StringBuffer();
							String line = null;
							while ((line = br.readLine()) != null) {
								nb.append(line).append('\n');
							}
							entireAppDs = nb.toString();
						}
						break;
					}
				}
			}
		}
		LOGGER.log(Level.INFO, "entireAppDS {0}", entireAppDs);
		return entireAppDs;
	}

	/**
	 * Creates one client dataspace from a task's variables. Bookings and Jeeves services use a
	 * ZohoServiceSpace, other Zoho services are rejected, and platform services use a
	 * NonZohoServiceSpace. Review accounts are then mapped with placeholder details, ordinary
	 * non-free requests are mapped with the scheduled flag, and free dataspaces stay unmapped.
	 */
	public static void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(varInput.getAppId());
		zcservice.getZCServiceSettings();

		ServiceSpace serviceSpace;
		if(zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
			Gson gson = new GsonBuilder().create();
			ZohoServiceSpace.Variables zohoServiceVarInput = null;
			JSONObject zohoServiceJson = new JSONObject();
			zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings()?"ZohoBookings": "ZohoJeeves");
			zohoServiceJson.put("remoteIP", varInput.getIpAddress());
			zohoServiceJson.put("isSchedule", true);
			// Builds the space variables by serialising a JSON object and letting Gson map its
			// keys onto ZohoServiceSpace.Variables fields.
			zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
			serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
		} else if(zcservice.isZohoService()){
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		} else {
			serviceSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
		}
		serviceSpace.setIpAddress(varInput.getIpAddress());
		serviceSpace.setreviewVersionId(varInput.getVersionId());
		// True only for a request that is neither free nor a review, so the new space is added and
		// mapped to the customer in one flow.
		boolean isAddAndMap = !varInput.isFreeDataspace() && !varInput.isReviewAccount();
		String clientSpaceId = serviceSpace.addDataSpace(isAddAndMap);
		
		if(varInput.isReviewAccount()) {
			// Maps review accounts with the review email and fixed placeholder name and link, so
			// they are not tied to a real customer.
			varInput.setEmail(getReviewEmailId());
			varInput.setName("zcp_name");
			varInput.setLinkName("zcp_link");
			varInput.setClientId(clientSpaceId);
			mapFreeDataspace(varInput);
		 }
		
		if(isAddAndMap) {
			varInput.setClientId(clientSpaceId);
			mapFreeDataspace(true, false, varInput);
		}
	}

	/**
	 * Picks the email used for review accounts. On local or dev setups it is the current user's
	 * primary email, or the super admin's when there is no current user. Elsewhere, and after any
	 * error, it is the REVIEW_EMAILID constant. getUsedServiceAccountCount leaves out accounts
	 * with this email.
	 */
	public static String getReviewEmailId() {
		try {
			String setup = PropertiesUtil.ZCProperties.get("setup");
			if("local".equals(setup) || "dev".equals(setup)) {
				CreatorUser curentUser = CreatorIAMUtil.getCurrentUser();
				if(curentUser != null) {
					return curentUser.getPrimaryEmail();
				}
				ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				return zCBean.getSuperAdminEmail();
				
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] getReviewEmailId :: ", e);
		}
		return ServiceConstants.REVIEW_EMAILID;
	}

	/**
	 * Schedules a ServiceClientSignupTask five seconds ahead, carrying the variables as JSON, with
	 * a transaction timeout of 30 × 60 = 1800 seconds. The task name gets a per-customer suffix,
	 * and restrictDuplication uses that suffix to refuse a second pending task for the same
	 * customer.
	 */
	public static void initSpaceCreationSchedule(ServiceClientSignupTask.Variables varInput, boolean restrictDuplication) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
		ZCService zcservice = devSCBean.getService(varInput.getAppId());
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] init space creation - isZohoService :: {0}", new Object[] {zcservice.isZohoService()});

		long execTime = System.currentTimeMillis() + 5000;
		String varInputJson = varInput.toJson();

		String suffixTaskName = "";
		if(!varInput.getEmail().equals("zcp_email")) {
			String email = varInput.getEmail();
			// Example suffix: for a platform service, an email whose part before "@" is ann gives
			// "_ann". For a Zoho service the suffix is "_" plus the user's ZUID. The placeholder
			// email "zcp_email" gets no suffix.
			suffixTaskName = "_" + (zcservice.isZohoService() ? ""+CreatorIAMUtil.getIAMUserObject(email).getZUID() : email.substring(0, email.indexOf("@")));
		}
		if(restrictDuplication) {
			// Only the suffix is passed to the lookup, not the full task name.
			if(ServiceClientSignupTask.doesTaskExists(suffixTaskName)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DUPLICATE_SCHEDULE);
			}
		}
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
		zcSystemSchedule.setTxnTimeOut(30 * 60);
		zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName() + suffixTaskName, ServiceClientSignupTask.class.getName(), execTime);
	}

	/**
	 * Returns the developer account of the first installed package in the client space. A space
	 * with no installed packages makes next() throw NoSuchElementException.
	 */
	public static Long getPartnerSpaceIdfromClientSpaceId(Long clientSpaceId) throws Exception{
		ZohoCreatorBean zohoCreatorBean =(ZohoCreatorBean)BeanUtil.lookup( "ZohoCreatorBeanST", clientSpaceId.toString());
		Installed_Packages installedPackage =(Installed_Packages)zohoCreatorBean.getInstalledPackages().values().iterator().next();
		return installedPackage.getDeveloperAccount();
	}
	
	/**
	 * Adds an e-discovery dataspace for bookings. It finds the developer scope that owns the
	 * "bookings" subdomain under the creator suffix, loads that scope's "bookings" app and
	 * service, and passes the zid and zuid to a ZohoServiceSpace.
	 */
	public static void addBookingsDataspace(String zid, String zuid) throws Exception {
		String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
		ZCApplication zcApp = devSCBean.getApplication("bookings");
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
		Gson gson = new GsonBuilder().create();
		ZohoServiceSpace.Variables zohoServiceVarInput = null;
		JSONObject zohoServiceJson = new JSONObject();
		zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
		zohoServiceJson.put("isSchedule", true);
		zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
		// Unlike the other space constructors in this file, this one also receives the customer's
		// zid and zuid.
		ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.valueOf(Long.parseLong(zid)), zuid);
		serviceSpace.addEDisoveryDataSpace();
	}

	/**
	 * Maps a free dataspace now rather than as a scheduled step, so no IP address is passed on.
	 */
	public static String mapFreeDataspace(ServiceClientSignupTask.Variables varInput) throws Exception{
		return mapFreeDataspace(false, false, varInput);
	}

	/**
	 * Same mapping routed to the e-discovery call. That call is only reached for bookings and
	 * Jeeves services; platform services take the ordinary mapping branch instead.
	 */
	public static String mapEDiscoveryDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
		return mapFreeDataspace(false, true, varInput);
	}

	/**
	 * Shared body. Platform services map through a NonZohoServiceSpace; bookings and Jeeves map
	 * through a ZohoServiceSpace carrying the scheduling flag and IP. If mapping throws,
	 * revertUpdateAccount puts the chosen client space's Account row back to placeholders and the
	 * exception is rethrown.
	 */
	private static String mapFreeDataspace(boolean isSchedule,boolean isEDiscovery,ServiceClientSignupTask.Variables varInput) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());

		ZCService zcservice = devSCBean.getService(varInput.getAppId());
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] MAP FREE DATASPACE - isBookings :: {0}, isJeeves :: {1}, isSchedule :: {2}, isEDiscovery :: {3}",new Object[] {zcservice.isZohoBookings(),zcservice.isZohoJeeves(),isSchedule,isEDiscovery});
		// Passes the caller's IP only for scheduled runs; mappings done directly pass null.
		String ipAddress = isSchedule ? varInput.getIpAddress() : null;
		if (!zcservice.isZohoBookings() && !zcservice.isZohoJeeves()) {
			 NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
			try {
			return devSCBean.mapFreeDataSpace(varInput, platformSpace,false);
			}
			catch (Exception e) {
				revertUpdateAccount(platformSpace.getClientSpaceId(), varInput.getDeveloperScope());
				throw e;
			}
		}

		ZohoServiceSpace.Variables zohoServiceVarInput = null;
		Gson gson = new GsonBuilder().create();
		JSONObject zohoServiceJson = new JSONObject();
		zohoServiceJson.put("zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
		zohoServiceJson.put("remoteIP", ipAddress);
		zohoServiceJson.put("isSchedule", isSchedule);
		zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
		
		ServiceOrgSpace serviceOrgSpace=new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(),zohoServiceVarInput);
		try {
			if(isEDiscovery) {
				return	devSCBean.mapEDiscoveryDataSpace(varInput,serviceOrgSpace);
			}
			else {
				return	devSCBean.mapFreeDataSpace(varInput, serviceOrgSpace,true);
				
			}
		}
		
		catch (Exception e) {
			revertUpdateAccount(serviceOrgSpace.getClientSpaceId(), varInput.getDeveloperScope());
			throw e;
		}
	}

	/**
	 * Resets a client space's Account row within the developer's account to the unclaimed
	 * placeholders "zcp_email" and "zcp_link". A null devScopeId uses the default bean and
	 * persistence, and a null clientSpaceId only logs.
	 */
	public static void revertUpdateAccount(String clientSpaceId,String devScopeId) throws Exception {
		if (clientSpaceId != null) {
			ZohoCreatorBean devZCBean = (devScopeId!=null)?(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString()):(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
			UpdateQuery accountUQuery = new UpdateQueryImpl("Account");
			accountUQuery.setCriteria(
					ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), Long.parseLong(clientSpaceId), 0)
							.and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
			accountUQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", "zcp_email");
			accountUQuery.setUpdateColumn("LINK_NAME", "zcp_link");
			Persistence persistence=(devScopeId!=null)?(ZohoCreatorUtil.getPersistence(devScopeId)):(ZohoCreatorUtil.getPersistence());
			persistence.update(accountUQuery);
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ACCOUNT ENTRY REVERTED FOR SCOPE ID :: {0}", clientSpaceId);
		} else {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVERT UPDATE ACCOUNT SCOPE ID IS NULL");
		}
	}
	/**
	 * Returns details of the "googlecalendar" connection as JSON. When the lookup fails, the
	 * caller gets whatever was filled in plus status "failure" instead of an exception.
	 */
	public static JSONObject getConnection() throws JSONException {
		JSONObject connection=new JSONObject();
		try {
			ZCConnection zcConnection = ZCConnection.getInstance("googlecalendar");
	        connection = zcConnection.getCompleteJSON();
	        connection.put("serviceName", zcConnection.getConnector().getDisplayName());
	        connection.put("connectionId", zcConnection.getConnectionId());
	        connection.put("connectionName", zcConnection.getDisplayName());
	        connection.put("connectionLinkName", zcConnection.getConnectionLinkName());
	        connection.put("isEnabled", zcConnection.isEnabled());
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] GET CONNECTION - Connection :: je {0}",connection);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CONNECTION - ERROR"+e.getMessage(),e);
			connection.put("status", "failure");
		}
		return connection;
	}
	
	/**
	 * Pushes sync data from a publish back into the IDE app by running a SYNCSERVICE patch through
	 * installToDeveloper. The admin user, login user, login user id and sharer are all set to the
	 * scope id, and the run is flagged as scheduled. Returns "Success" whenever nothing throws.
	 */
	public static String syncPublishToIde(String appLinkName,String scopeName,Long scopeId,JSONObject syncData) throws Exception {
		PatchContext syncContext = new PatchContext(PackageConstants.Action.SYNCSERVICE); 
		syncContext.setSyncJsonData(syncData);
		syncContext.setAppLinkName(appLinkName);
		syncContext.setSharedBy(scopeName);
		syncContext.setDeveloperSpaceId(scopeId);

		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		syncContext.setApplicationId(zcApp.getApplicationId());
		syncContext.setZCApplication(zcApp);
		syncContext.setAppDetails(new AppDetails(zcApp));
		
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser=baseContext.new ZCUser(scopeId, null, null);
		BaseContext.ZCUser loginUser=baseContext.new ZCUser(scopeId, null, null);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setLoginUserId(scopeId);
		baseContext.setSharedById(scopeId);
		syncContext.setBaseContext(baseContext);
		syncContext.setSchedule(true);
		HttpServletRequest request=SecurityUtil.getCurrentRequest();
		syncContext.setRequest(request);
		PatchProcessor patchProcessor = new PatchProcessor(syncContext);
	    patchProcessor.installToDeveloper();
		
		return "Success";
	}

	/**
	 * Installs a package version into a client space and returns the client app id. An undeleted
	 * existing install is upgraded in place. Otherwise the space must still be unclaimed (email
	 * "zcp_email", screen name "zcp_user", owner zuid 0, no deleted copy), or
	 * REINSTALL_RESTRICTION is thrown. A new app is populated from the package's EntireAppDS
	 * script or created from the package, then renamed after the production app and given its
	 * default profile. Finally a patch is created, components are installed where needed, and the
	 * patch is marked Deployed.
	 */
	public static Long install(Long clientSpaceId, Long packageId, Long versionId, Long developerZuid, String description, String ipAddress,String appName,boolean isPlatformClient,Long loginUserZuid) throws Exception {

		MetaManagerBeanImpl.getInstance().getAccount();
		// Falls back to the current account's super admin when no developer zuid is given.
		if (developerZuid == null) {
		   developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		}

		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		ZCPackage zcpackage  = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCService zcservice =  MetaManagerBeanImpl.getInstance().getService(zcpackage.getApplicationId());
		// Maps packages built from a sandbox app to the production app, so the client app takes
		// the production name and link name.
		Long productionAppId = SandboxUtil.isSandboxApp(zcpackage.getApplicationId()) ? SandboxUtil.getProductionAppId(zcpackage.getApplicationId()) : zcpackage.getApplicationId();
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

		Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
		// The client app id for this package in the client space, or null when the package was
		// never installed there.
		Long clientApplicationId = installedPackages.entrySet().stream().filter(e -> e.getKey().equals(packageId)).map(e -> e.getValue().getApplicationId())
				.findFirst().orElse(null);
	
		boolean isAppInstalled=(clientApplicationId!=null)?(!zcBean.getApplication(clientApplicationId).isDeleted()):false;
		boolean isDeleted=(clientApplicationId!=null)?(zcBean.getApplication(clientApplicationId).isDeleted()):false;
		// A deleted app counts as not installed, but isDeleted keeps the fact so the else branch
		// can refuse the install.
		clientApplicationId = isAppInstalled?clientApplicationId:null;
		
		// Goes through getPlatformDeveloperScreenName, which creates a developer workspace for the
		// zuid when it has none.
		Long developerScope = getDeveloperSpaceIdFromZuid(developerZuid);
		Long previousVersionId = null;
		boolean isProfileInstall=false;

		String  entireAppDs=null;
		ZohoCreatorBean devZcBean   = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString());
		if (isAppInstalled) {
			ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
			if (zcclientapp.getIsPackageInstalled(packageId)) {
				previousVersionId = zcclientapp.getPackageVersionId(packageId);
			}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Already Installed App --> clientSpaceId  :: {0}", clientSpaceId);
		}
		else {
			// These three checks recognise a client space that is still in its freshly created
			// state.
			boolean isDefaultEmail = "zcp_email".equals(zcBean.getSuperAdminEmail());
			boolean isDefaultScreenName = "zcp_user".equals(zcBean.getScreenName("zcp_email"));
			boolean isDefaultOwnerZuid = Objects.equals(0L, zcBean.getOwnerZuid());
			if ((!isDefaultEmail || !isDefaultScreenName || !isDefaultOwnerZuid) || isDeleted) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Installing new app to already installed client --> clientSpaceId :: {0}, isDeleted :: {1}", new Object[] {
						clientSpaceId, isDeleted });
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.REINSTALL_RESTRICTION);
			}
			else {
				entireAppDs = getEntireAppDS(packageId, versionId, developerScope.toString()); 
				boolean hasNonDsComponents = false;
				ZCUniqueComponents zcuc=ZCUniqueComponents.getInstance(zcpackage.getApplicationId());
				// API components in NONE, ADDED or MODIFIED status set hasNonDsComponents, and
				// those components are then installed separately after the script runs.
				if(zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.NONE.getStringValue()).hasNext()
				|| zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.ADDED.getStringValue()).hasNext()
				|| zcuc.getUniqueComponentsEntities(PackageConstants.PackageComponentType.API.getIntValue(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue()).hasNext()) {
					hasNonDsComponents = true;
				}

				if(entireAppDs.length() > 0) {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientSpaceId :: {0} ", clientSpaceId);
					WorkflowBean wfBean = new WorkflowBean();
					wfBean.setOwnerZUID(clientSpaceId);
					wfBean.setLoginZUID(loginUserZuid);
					wfBean.setScript(entireAppDs);
					wfBean.setIpAddress(ipAddress);
					wfBean.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
					wfBean.setDsCompatiblityFlag(true);
					wfBean.setPopulateOldHandler((devZcBean.getService(zcpackage.getApplicationId())).isZohoBookings());
					List infoList = zcBean.newVersionInstall(wfBean, false,developerScope.toString(),packageId,versionId);
					// The third element of the list returned by newVersionInstall is the new
					// client app id.
					clientApplicationId = Long.parseLong(infoList.get(2).toString());
					if(hasNonDsComponents){
						PublishDetails publishDetails = initPublishDetails (packageId, versionId, null,  clientSpaceId,zcBean.getSuperAdminZuid() ,developerScope, developerZuid, isPlatformClient);
						publishDetails.setNonDsComponentsInstall(true);
						publishDetails.setClientApplicationId(clientApplicationId);
						zcBean.installPlatformPackage(publishDetails,ipAddress);
					}
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientApplicationId :: {0} ", clientApplicationId);
					// After a script install, profiles are installed later only when the service
					// is missing or is a Zoho service.
					isProfileInstall =(zcservice ==null || zcservice.isZohoService());
				} else {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientSpaceId :: {0} ", clientSpaceId);
					// Without a script, the app is created empty from the package name with a
					// fixed date format, the default time zone and the developer as creator.
					clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId,
							"dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, developerZuid);
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientApplicationId :: {0} ", clientApplicationId);
				}
				
				//updating application Name and link name for products
				UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
				appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientApplicationId, 0));
				appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcapplication.getApplicationName());
				appUpdateQuery.setUpdateColumn("LINK_NAME", zcapplication.getApplicationLinkName());
				ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).update(appUpdateQuery);
				
	            // Sets the same app property 520 that initAppConfiguration sets to "true" for
	            // service apps.
	            ApplicationProperties.addOrUpdateAppProperty(clientSpaceId, clientApplicationId, 520, "true");
				
				
	            ZCAppResource resource = devZcBean.getResource(productionAppId); 
	            //default profile of the developer's production app, "Write" if none is set
	            Long defaultProfileId = devZcBean.getService(productionAppId).getZCServiceSettings().getAppSettingEntity().getDefaultProfileId(); 
	            Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);
	            String profileName = "Write";
	            // Uses the developer's default profile name when one exists. Otherwise, and when
	            // that profile is itself named "Write", the name stays "Write".
	            if(defaultProfile != null && !defaultProfile.getName().equals(profileName)) {
	            	profileName = defaultProfile.getName();
	            }
	            Long loginUserId = zcBean.getUserIdFromZuid(loginUserZuid);
	            // Adds the login user to the new app in the Default role with that profile before
	            // any patch is created.
	            OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId, null, clientSpaceId.toString());
	            OrgUtil.addAppUser(loginUserId, clientApplicationId, "", "Default",profileName,"Active",clientSpaceId.toString());
	            OrgUtil.addUsersToReport(-102L,clientApplicationId, clientSpaceId.toString());
			}
		}

		// Reached for both upgrades and new installs, so patch creation and the final Deployed
		// update happen in either case.
		if(clientApplicationId != null) {
			appName = (appName == null)? zcpackage.getPackageEntity().getName():appName;
			Long patchId;
			PublishDetails publishDetails;
			// patch creation and publish details are built under a class-wide lock
			synchronized (ServiceCreatorUtils.class) {
				// Creates the patch under the developer's user id with the title "Update <latest
				// version> Initiated".
				patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid), clientApplicationId, appName, versionId, zcpackage.getPackageEntity().getName(), clientSpaceId, "Update " + zcpackage.getLatestVersion() + " Initiated");
				LOGGER.log(Level.SEVERE, "[ZCP] nul Patch clientApplicationId {0}",new Object[] {clientApplicationId});
				publishDetails = initPublishDetails(packageId, versionId, patchId,  clientSpaceId, zcBean.getSuperAdminZuid(),developerScope, developerZuid, isPlatformClient);
			}

			// Installs package components here for profile installs and for any install without a
			// script, meaning upgrades and empty-script creations. Script installs for platform
			// services skip this call.
			if(isProfileInstall || (entireAppDs == null || entireAppDs.length() <= 0)) {
				publishDetails.setClientApplicationId(clientApplicationId);
				publishDetails.setProfilesInstall(isProfileInstall);
				// Upgrades also pass along the version that was installed before.
				if(previousVersionId != null) {
					publishDetails.setPreviousVersionId(previousVersionId);
				}
				zcBean.installPlatformPackage(publishDetails,ipAddress);
			}
			// Marks the patch Deployed in the developer's bean once the install call returns.
			devZcBean.updatePatch(patchId, developerZuid, "Deployed","Installed Successfully");

		}
		return clientApplicationId;

	}

	/**
	 * Collects package, patch and space details into a PublishDetails for installPlatformPackage.
	 * With a patch id, the package type comes from the patch's package and the patch's title,
	 * description, creation date and author are copied. Without one, the type comes from the
	 * package itself.
	 */
	public static PublishDetails initPublishDetails(Long packageId, Long packageVersionId, Long patchId,  Long clientSpaceId, Long clientZuid,  Long developerSpaceId, Long developerZuid, boolean isPlatformClient ) throws Exception {

		ZCPackage zcpackage  = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		PublishDetails publishDetails = new PublishDetails();
		if(patchId != null) {
			Patch patch = zcpackage.getPatchEntity(patchId);
			LOGGER.log(Level.SEVERE, "[ZCP] nul Patch : {0} ,patchId : {1}, publishDetails: {2}, packageId:{3} ",new Object[] {patch,patchId,publishDetails,packageId});
			publishDetails.setPatchDescription(patch.getDescription());
			publishDetails.setPatchTitle(patch.getTitle());
			publishDetails.setPatchCreationDate(patch.getCreationDate());
			publishDetails.setPatchCreatedBy(patch.getCreatedBy());
			publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType()));
		}
		else {
			publishDetails.setPackageType(PackageConstants.PackageType.fromValue(zcpackage.getPackageEntity().getType()));
		}
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
		publishDetails.setDeveloperApplication(MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId()));
		publishDetails.setPatchId(patchId);
		publishDetails.setVersionId(packageVersionId);
		publishDetails.setClientSpaceId(clientSpaceId);
		publishDetails.setClientZuid(clientZuid);
		publishDetails.setDeveloperZuid(developerZuid);
		publishDetails.setDeveloperSpaceId(developerSpaceId);
		publishDetails.setIsPlatformClient(isPlatformClient);
		return publishDetails;

	}

	/**
	 * Lists the app's users as string maps, leaving out portal users, with profile and role names
	 * resolved from the app resource. userName falls back to the first name when no user name is
	 * set.
	 */
	public static List<HashMap<String, String>> getPlatformServiceUsers(String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception  
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		List<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		for (Long userId : TempAppUserDetails.getAppUserIds(zcapp.getApplicationId()))
		{
			MyUsers myuser = accountUsers.getMyUserEntity(userId);
			if (!myuser.getRole().equals(ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()))
			{
				HashMap<String, String> userMap = new HashMap<String, String>();
				userMap.put("userName", myuser.getUserName() != null ? myuser.getUserName() : myuser.getFirstName());
				userMap.put("emailId", myuser.getEmailId());
				userMap.put("zuid", myuser.getZuid().toString());
				userMap.put("status", myuser.getStatus());
				userMap.put("role", myuser.getRole().toString());
				userMap.put("userId", myuser.getUserId().toString());
				userMap.put("profileName", zcresource.getProfileName(userId));
				userMap.put("roleName", zcresource.getRoleName(zcresource.getRoleId(userId)));
				usersList.add(userMap);
			}
		}
		return usersList;
	}
	/**
	 * Adds a person to a client app. It checks the user limit except for bookings, reuses,
	 * reactivates or creates the MyUsers row, and adds a MyAppUsers row with the named profile and
	 * role. Unless the email is already a contact of this client, it creates the contact rows in
	 * the developer scope and sends an invitation. Zoho services other than bookings invite
	 * through sendZohoServiceInvitation; platform services create the IAM client user if needed
	 * and mail through processAndSendEmailFromPlatform.
	 */
	public static void addUser(String email, String name, Long appId, String roleName, String profileName, String serverName) throws Exception 
	{
		// From here on, emails are stored and compared in lower case.
		email = email.toLowerCase();
		String logEmail="$"+email+"$";
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - executing addUser --> Email :: {0,e}",logEmail);
		String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), AuthUtil.getDeveloperScopeId().toString());
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		if (!zcservice.isZohoBookings()) {
			long maxUserLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount().intValue();
			// A limit of -1 means unlimited. Otherwise a full plan refuses the add before anything
			// is written.
			if (maxUserLimit != -1 && activeUsersCount >= maxUserLimit) {
				LOGGER.log(Level.INFO,"[ZCP][INFO] ADD USER - platform client user , User limit exceeded --> userCount :: {0}, maxLimit :: {1}", new String[]{String.valueOf(activeUsersCount), String.valueOf(maxUserLimit)});
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
			}
		}
		Long zuid = null;
		Long userId = null;
		Long clientZaid;
		AccountsProto.Account.User clientUser = null;
		clientZaid = zcservice.getPlatformServiceEntity().getZaid();
		Boolean isZohoService = zcservice.isZohoService();
		ZCAccountUsers userInfo = ZCAccountUsers.getInstance();
		Optional<Service_Account_Contact> addingtoSameClient = Optional.empty();
		if(isZohoService) 
		{
			// For Zoho services with an existing account, the code takes that account's ZUID,
			// shares the client workspace with the user, and looks for an existing contact for
			// that ZUID.
			CreatorUser user = CreatorUser.getUserByEmail(email);
			if (user != null)
			{
				zuid = user.getZUID();
				SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
				sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, AuthUtil.getScopeId());
				userId = userInfo.getUserIdFromZuid(zuid);
				addingtoSameClient = zcserviceClients.getServiceAccountContact(AuthUtil.getScopeId(),zuid);
			}
		}
		Row userRow = null;
		// Falls back to a lookup by email when the ZUID path found nothing.
		userId = userId == null && userInfo.isUserPresent(email) ? userInfo.getUserIdFromEmailid(email) : userId;
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - executing addUser --> userId :: {0}",userId);
		DataObject clientdataObject;
		if (userId != null) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - User already present --> Email :: {0,e}",logEmail);
			clientdataObject = ZohoCreatorUtil.getPersistence().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
			// An Active user's row stays untouched. Only Deleted or InActive users are reactivated
			// and marked INVITED again.
			if (myuser.getStatus().equals("Deleted") || myuser.getStatus().equals("InActive")) 
			{
				userRow = clientdataObject.getRow("MyUsers");
				userRow.set("STATUS", "Active");
				userRow.set("CONFIRMATION_STATUS", "INVITED");
				userRow.set("EMAIL_ID", email);
				userRow.set("ZUID", zuid != null ? zuid : 0);
				clientdataObject.updateRow(userRow);
			}
		}
		else 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - Adding new User --> Email :: {0,e}",logEmail);
			clientdataObject = DataAccess.constructDataObject();
			userRow = new Row("MyUsers");
			userRow.set("USER_NAME", name);
			userRow.set("EMAIL_ID", email);
			userRow.set("STATUS", "Active");
			userRow.set("ROLE", 4);
			// Writes ZUID 0 when no account ZUID is known at this point.
			userRow.set("ZUID", zuid != null ? zuid : 0);
			userRow.set("CONFIRMATION_STATUS", "INVITED");
			userRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
			clientdataObject.addRow(userRow);
		}
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
		Row appUserRow = new Row("MyAppUsers");
		// an already active user keeps its row untouched, so its known id is used
		appUserRow.set("USER_ID", userRow != null ? userRow.get("USER_ID") : userId);
		appUserRow.set("APPLICATION_ID", appId);
		appUserRow.set("STATUS", "Active");
		appUserRow.set("PROFILE_ID", zcresource.getProfileEntity(profileName, 1).getProfileId());
		appUserRow.set("ROLE_ID", zcresource.getRoleEntity(roleName).getRoleId());
		clientdataObject.addRow(appUserRow);
		// Writes the user and app-user rows before the contact check, so a known contact still
		// gains access to this app.
		ZohoCreatorUtil.getPersistence().update(clientdataObject);
		if (!addingtoSameClient.isPresent())
		{
			addingtoSameClient = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(),email);
		}
		// Stops here for an existing contact, without sending a new invitation.
		if(addingtoSameClient.isPresent())
		{
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD USER - User already exists --> Email :: {0,e}",logEmail);
			return;
		}
		// The contact rows below belong to the account whose scope is the current client, and they
		// are created in the developer scope.
		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(AuthUtil.getScopeId()).getAccountId();
		DataObject dataObject = DataAccess.constructDataObject();
		Row contactRow = new Row("Contact");
		contactRow.set("ACCOUNT_ID", accountId);
		contactRow.set("EMAIL_ID", email);
		dataObject.addRow(contactRow);
		ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
		Long serviceAccountId = zcserviceClients.getServiceAccountEntityByAccountId(accountId).getServiceAccountId();
		Row appContactRow = new Row("Service_Contact");
		appContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
		appContactRow.set("SERVICE_ID", zcservice.getServiceId());
		// Reads the contact and service-contact ids from rows already added to the same data
		// object, so all three rows are inserted together by the add below.
		appContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
		dataObject.addRow(appContactRow);
		Row serviceAccountContactRow = new Row("Service_Account_Contact");
		serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
		serviceAccountContactRow.set("SERVICE_CONTACT_ID", appContactRow.get("SERVICE_CONTACT_ID"));
		// The contact starts with status 0. confirmAcceptInvitation later writes the status it is
		// given.
		serviceAccountContactRow.set("ZUID", zuid != null ? zuid : 0);
		serviceAccountContactRow.set("STATUS", 0);
		dataObject.addRow(serviceAccountContactRow);
		ZohoCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).add(dataObject);
		if (isZohoService)
		{
			if (!zcservice.isZohoBookings())
			{
				String sharedBy = AuthUtil.getDeveloperScopeId().toString();
				org.json.JSONObject mailParams = new org.json.JSONObject();
				mailParams=new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE,zcservice,sharedBy).generateContentJSON(false);
				String message = mailParams.getString("message");
				mailParams.put("message", message);
				String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				sendZohoServiceInvitation(serverName, email, zuid, mailParams, superAdminEmail, AuthUtil.getScopeId().toString());
			}
		}
		else
		{
			Platform_Service serviceInfo = zcservice.getPlatformServiceEntity();
			// Looks the person up in the service's IAM client with the service secret. A missing
			// user is created with a screen name checked against this space's users, and that
			// screen name replaces name.
			clientUser = CreatorIAMUtil.getClientUser(clientZaid.toString(), serviceInfo.getAcpsecret(), email);
			if (clientUser == null)
			{
				SelectQuery query=new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column("MyUsers","USER_ID"));
				query.addSelectColumn(new Column("MyUsers","USER_NAME"));
				DataObject usersDobj=ZohoCreatorUtil.getPersistence(AuthUtil.getScopeId().toString()).get(query);
				clientUser = CreatorIAMUtil.createClientUser(clientZaid.toString(), serviceInfo.getAcpsecret(), email, name, 1, usersDobj);
				name = clientUser.getScreenName(0).getScreenName();
			}
			zuid = Long.parseLong(clientUser.getZuid());
			// Grants app account membership with the "User" role, keyed by the client scope id.
			addAppAccountMember(AuthUtil.getScopeId(), zuid, "User");
			EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE,zcservice,AuthUtil.getDeveloperScopeId().toString());
			emailTemplate.setSender(AuthUtil.variables.get().getLogin().getLoginEmail());
			userId = zohoCreatorclientBean.getUserIdFromZuid(zohoCreatorclientBean.getSuperAdminZuid());
			Service_Branding serviceBrand =  zcserviceSetting.getServiceBrandingEntity();
			// Points the logo URL at the default image when no logo is branded, and otherwise at
			// the developer's showLogo endpoint for the IDE app.
			String logoUrl = serviceBrand.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png"
								: "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/"+ devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/"
								+ developerApp.getApplicationLinkName() + "/showLogo?appId=" + developerApp.getApplicationId() + "&type=appLogo";			
			String serviceName = developerApp.getApplicationName();
			// Sends the ORG_USER_INVITE mail from the login user's email, with the client super
			// admin's name as administrator and the current scope name as link name.
			processAndSendEmailFromPlatform(emailTemplate, serverName, AuthUtil.variables.get().getScope().getScopeName(),zohoCreatorclientBean.getUserName(userId),
									 clientZaid,new AccountsProto.Account.User[] {clientUser}, AuthUtil.getDeveloperScopeId().toString(), serviceName,
									 logoUrl , AuthUtil.getScopeId().toString(), Collections.EMPTY_MAP);
		}
	}
	/**
	 * Removes a user from a client. It refuses the client account's own super admin by returning
	 * false. Otherwise it revokes org or app-account membership, deletes the app-user row, marks
	 * MyUsers Deleted and deletes the matching contact in the developer scope, then returns true.
	 */
	public static boolean deleteUser(String appLinkName, Long userId) throws Exception 
	{
		String developerScope = AuthUtil.getDeveloperScopeId().toString();
		Long clientScopeId = AuthUtil.variables.get().getScope().getScopeId();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(), developerScope);
		ZCApplication developerApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		String serviceAccountAdminEmail = zcserviceClients
				.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] delete user called: serviceAccountAdminEmail:{0,e}, userId:{1}",
				new Object[] { serviceAccountAdminEmail, userId });
		String email = ZCAccountUsers.getInstance().getEmailId(userId);
		// Resolves the email and ZUID from the current account's users before the admin check.
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		if (serviceAccountAdminEmail.equals(email))
			return false;
		if (zcservice.isZohoService()) 
		{
			Criteria cri = new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0);
			ZohoCreatorUtil.getPersistence(clientScopeId.toString()).delete(cri);
			// Zoho services drop the verified-email row and mark the org membership deleted.
			// Platform services remove the app account member instead.
			SpaceUtil.updateOrDeleteServiceOrgMembers(clientScopeId, "delete", new Long[] { zuid }, 4, "Deleted");
		}
		else 
		{
			removeAppAccountMember(clientScopeId, zuid);
		}
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(), 0);
		criteria = criteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
		// Removes access to this app only, but the MyUsers row below is marked Deleted for the
		// whole client space.
		ZohoCreatorUtil.getPersistence(clientScopeId.toString()).delete(criteria);
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
		updateQuery.setUpdateColumn("STATUS", "Deleted");
		ZohoCreatorUtil.getPersistence(clientScopeId.toString()).update(updateQuery);
		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getAccountId();
		Criteria cri = new Criteria(
				new Column("Contact", "ACCOUNT_ID"), accountId, 0)
				.and(new Criteria(new Column("Contact", "EMAIL_ID"), email, 0));
		ZohoCreatorUtil.getPersistence(developerScope).delete(cri);
		return true;
	}
	// Turns each ${Link.X::text} into an anchor with the given text pointing at ${Link.X}
	public static String replaceLinkFieldValues(String message) 
	{
		// Example: "${Link.ACCEPT_INVITATION::Join}" becomes an anchor with target _blank, href
		// "${Link.ACCEPT_INVITATION}" and text "Join", and the href placeholder is filled later.
		// Each pass rewrites every identical copy, then searches again for a copy with a different
		// label.
		for (String linkField : getLinkFields())
		{
			String linkFieldStr = "${" + linkField + "::";
			String linkFieldSyn = "${" + linkField + "}";
			int startIndex=message.indexOf(linkFieldStr);
			while(startIndex!=-1)
			{
				// The first closing brace after the start ends the label, so a label cannot
				// contain "}".
				int endIndex=message.substring(startIndex).indexOf("}");
				String hyperLinkText=message.substring(startIndex+linkFieldStr.length(), startIndex+endIndex);
				message=message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\"" + linkFieldSyn + "\">" + hyperLinkText + "</a>" );
				startIndex=message.indexOf(linkFieldStr);
			}
		}
		return message;
	}
	/**
	 * Only these three link fields are turned into anchors. Others, such as PORTAL_URL, stay as
	 * written.
	 */
	private static List<String> getLinkFields()
	{
		List<String> linkFields = new ArrayList<>();
		linkFields.add("Link.PLATFORM_URL");
		linkFields.add("Link.ACCEPT_INVITATION");
		linkFields.add("Link.RESET_PASSWORD_URL");
		return linkFields;
	}
	/**
	 * Sends an invitation to a user of a Zoho service. Without a ZUID, the mail goes through an
	 * IAM INVITE_USER_ZOHO operation, with the accept link replaced by ${ztpl.URL} and the
	 * accept-invite URL passed as service_url. With a ZUID, the accept link is replaced by that
	 * URL and the mail is sent directly from the super admin's address.
	 */
	public static void sendZohoServiceInvitation(String serverName, String email, Long zuid, org.json.JSONObject mailParams, String superAdminEmail, String clientspace) throws Exception
	{
		String msg = mailParams.getString("message");
		if(zuid == null)
		{
			String confirmURL = "${ztpl.URL}";
			org.json.JSONObject param = new org.json.JSONObject();
			int index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			while(index!=-1)
			{
				msg=msg.replace("${Link.ACCEPT_INVITATION}", confirmURL);
				index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			}
			param.put("emailid",email);
			param.put("service_url", "https://"+ serverName + "/service/app/acceptinvite?invitedClient="+clientspace);
			// The app name is chosen from the server name through getServiceName.
			param.put("appname", getServiceName(serverName));
			param.put("subject", mailParams.getString("subject"));
			param.put("message", msg );
			LOGGER.log(Level.SEVERE, "Operation::::"+AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation());
			LOGGER.log(Level.SEVERE, "Operation::::"+AppResource.getOperationURI());
			AppResource.getOperationURI().POST(AppResourceProto.Operation.newBuilder().setOperationName(AccountsConstants.Operation.INVITE_USER_ZOHO.getOperation()).setOperationParams(param.toString()).build());
		}
		else
		{
			String html = "https://"+ serverName + "/service/app/acceptinvite?invitedClient="+clientspace;
			int index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			while(index!=-1)
			{
				msg=msg.replace("${Link.ACCEPT_INVITATION}", html);
				index=msg.indexOf("${Link.ACCEPT_INVITATION}");
			}
			SendMailUtil.sendUserNotificationMails(superAdminEmail, email, mailParams.getString("subject"),msg, null, null, "HTML", "Notification", null,"","", true);
		}
	}
	/**
	 * Checks "bookings" before "jeeves", so a host containing both counts as bookings. Any other
	 * host gets the default name.
	 */
	private static String getServiceName(String serverName) 
	{
		if(serverName.contains("bookings"))
		{
			return "ZohoBookings";
		}else if(serverName.contains("jeeves"))
		{
			return "ZohoJeeves";
		}else {
			return "ZohoCreator";
		}
	}

    /**
     * Emails a client account's super admin using the service's branding. The custom domain is
     * used only when it is set, verified and the service is not a stage service; otherwise the
     * subdomain plus the platform suffix is used. Any failure is logged and returns false.
     */
    public static boolean sendServiceEmailFromDeveloper(ZCService zcService, ZCApplication zcApplication, String clientSpaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> extraParams)
    {
        try
        {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
            Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
            Boolean isStageService = ServiceCreatorUtils.getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE);
            // Example: subdomain "acme" with no verified custom domain gives "acme" followed by
            // the platform live suffix.
            String serviceDomainName = ((serviceBranding.getCustomDomain() != null) && isCustomDoaminVerified(serviceBranding.getCustomDomain()) && isStageService != null && !isStageService) ? serviceBranding.getCustomDomain() : (serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl"));
            Account account = serviceAccount.getAccountIdBean();
            String administrator = account.getName();
            String adminLinkName = account.getLinkName();
            Long clientZAID = serviceInfo.getZaid();
            String logoUrl = ((serviceBranding.getLogo() == null) ? ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png") : ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo"));
            // Looks up the account's super admin as a user of the service's IAM client; that user
            // is the recipient.
            AccountsProto.Account.User clientUser = CreatorIAMUtil.getClientUser(clientZAID.toString(), serviceInfo.getAcpsecret(), account.getSuperAdminEmail());
            processAndSendEmailFromPlatform(emailTemplate, serviceDomainName, adminLinkName, administrator, clientZAID, new AccountsProto.Account.User[]{clientUser}, devSpaceId, zcApplication.getApplicationName(), logoUrl, clientSpaceId, extraParams);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: " +e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * Fills the template for each recipient and sends it. Shared values go into one map first. Per
     * user the code adds the email, the name and, for invites, an acceptance URL, then expands the
     * text and sends it. Payment and account-deletion mails go through SendMailUtil and all others
     * through IAM. Errors are logged, and an error stops the remaining recipients.
     */
    public static void processAndSendEmailFromPlatform(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, AccountsProto.Account.User[] clientUsers, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams) {
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            // Passes true here, unlike the false used when templates are stored.
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");
            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            for (AccountsProto.Account.User clientUser : clientUsers) {
                String emailId = clientUser.getUserEmail(0).getEmailId();
                String zuid = clientUser.getZuid();
                String userName = clientUser.getScreenName(0).getScreenName();
                if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                    // The acceptance URL carries the client space and the encrypted email as query
                    // parameters, and keeps ${ztpl.DIGEST} in its path.
                    String urlQueryParam = "?invitedClient=" + clientSpaceId + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, emailId, 1);
                    valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), "https://" + serviceDomainName + "/app/service/client/confirm/" + linkName + "/${ztpl.DIGEST}" + urlQueryParam);
                }
                valuesMap.put("User.EMAIL_ID", emailId);
                valuesMap.put("User.FULL_NAME", userName);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
                valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);
                if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType)) {
                    // Adds the extras and the subscription link only when extras exist. The map is
                    // shared across recipients, so values set for one user remain for the next.
                    if (!extraParams.isEmpty()) {
                        String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";
                        valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);
                        valuesMap.putAll(extraParams);
                    }
                }
                
                // Fill the template per recipient so each user gets their own values
                String userMessage = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);
                
                // message keeps the original text, so each recipient's mail is expanded from the
                // unfilled template.
                mailParams.put("message", userMessage);
                LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - Sending email --> EmailTemplateType :: {0}, EmailId :: {1}", new Object[]{emailTemplateType, emailId});
                if(ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION)) {
                    SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, zuid, "", false);
                } else {
                    // Invite-type templates go to IAM as template type 1 and every other type as
                    // 2.
                    int templateTypeInt =(ServiceConstants.EmailTemplateType.INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.PORTAL_INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.ORG_USER_INVITE.equals(emailTemplate.getEmailTemplateType())) ? 1 : 2;
                    CreatorIAMUtil.sendEmail(clientZAID.toString(), zuid, emailId, mailParams, templateTypeInt);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Reads a whole stored file as UTF-8 text from the given scope's file store, or the default
     * store when scopeId is null. The stream is closed before returning.
     */
    public static String getFileFromZFS(String scopeId, Long fileId) throws Exception
    {
        CreatorFileAPI creatorFileAPI = scopeId != null ?  CreatorFileAPI.getInstance(scopeId): CreatorFileAPI.getInstance();
        try (InputStream in = creatorFileAPI.getFile(fileId))
        {
            return IOUtils.toString(in, "UTF-8");
        }
    }
    /**
     * Records a sign-up request after lower-casing the email. Returns "exists" without changes
     * when a row for this service and email already exists. Otherwise it inserts a row with the
     * status, time and, when the email belongs to a known user, their ZUID, and returns "success".
     */
    public static String addSignupRequest(String customerEmail, SignupRequestStatus status,Long serviceId,String developerScope) throws DataAccessException
    {
        customerEmail = customerEmail.toLowerCase();
        
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
            .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
        DataObject dobj=ZohoCreatorUtil.getPersistence(developerScope).get(query);
        if(!dobj.isEmpty())
        {
            return "exists";
        }
        Row signuprequestRow=new Row("Service_Signup_Request");
        
        signuprequestRow.set("SERVICE_ID", serviceId);
        signuprequestRow.set("EMAIL", customerEmail);
        signuprequestRow.set("STATUS", status.getValue());
        signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
        CreatorUser user = CreatorUser.getUserByEmail(customerEmail);
        if(user != null)
        {
            signuprequestRow.set("ZUID", user.getZUID());
        }
        // Reuses the empty lookup result as the container for the insert.
        dobj.addRow(signuprequestRow);
        ZohoCreatorUtil.getPersistence(developerScope).update(dobj);
        return "success";
    }
    
    /**
     * True only when the first matching request is APPROVED. Pending, confirmed or no request all
     * give false.
     */
    public static boolean isSignupRequestApproved(String email,String developerScope,Long serviceId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
            .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), email.toLowerCase(), 0)));
        DataObject dobj=ZohoCreatorUtil.getPersistence(developerScope).get(query);
        
        if(!dobj.isEmpty())
        {
            int status = (int) dobj.getRow("Service_Signup_Request").get("STATUS");
            return SignupRequestStatus.fromValue(status) == SignupRequestStatus.APPROVED;
        }
        return false;
    }
    
    /**
     * Sets the status of every request for this service and email, matching on the lower-cased
     * email that addSignupRequest stores.
     */
    public static void updateSignupRequestStatus(String customerEmail, SignupRequestStatus status,Long serviceId,String developerScope) throws DataAccessException
    {
        customerEmail = customerEmail.toLowerCase();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
        updateQuery.setCriteria(new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, 0)
        .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, 0)));
        updateQuery.setUpdateColumn("STATUS", status.getValue());
        ZohoCreatorUtil.getPersistence(developerScope).update(updateQuery);
    }
    
    /**
     * Decides whether the current user may administer a service. Super admins of the owner's scope
     * always may. Others need a Service_Developer row with their email for the production service,
     * and for URIs ending in addBetaCustomer that row's PERMISSION must include ADD_CUSTOMER.
     */
    public static boolean isAdminAccessPermitted(String serviceOwnerScreenName, HttpServletRequest request) throws Exception
    {
        String primaryEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        String appLinkName=request.getParameter("appLinkName");
        DeveloperPermission requiredDeveloperPermission = null;
        
        if(request.getRequestURI().endsWith("addBetaCustomer"))
        {
            requiredDeveloperPermission = DeveloperPermission.ADD_CUSTOMER;
        }
        String developerScope = AuthUtil.getScopeId(serviceOwnerScreenName).toString();
        ZohoCreatorBean devZCBean=(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
        boolean isPermitted = devZCBean.isSuperAdmin(primaryEmail);
        if(!isPermitted)
        {
            ZCApplication ideApp=devZCBean.getApplication(appLinkName);
            // Developer rows belong to the production service, so the IDE app named in the request
            // is mapped to its production app first.
            Long productionAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
            SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), 0)
            .and(new Criteria(new Column("Service_Developer", "EMAIL"), primaryEmail, 0)));
            DataObject dobj=ZohoCreatorUtil.getCachedPer(developerScope).get(query);
            if(!dobj.isEmpty())
            {
                isPermitted = true;
                if(requiredDeveloperPermission != null)
                {
                    int permission = (int) dobj.getRow("Service_Developer").get("PERMISSION");
                    isPermitted = requiredDeveloperPermission.isPermitted(permission);
                }
            }
        }
        return isPermitted;
    }
    
    /**
     * Returns the screen name of the first developer workspace in which the user is super admin.
     * If there is none, a new developer workspace is created and its name returned. Workspaces
     * that fail with DataAccessException are skipped, as are ones blocked by an upgrade in
     * progress; other runtime errors propagate.
     */
    public static String getPlatformDeveloperScreenName(Long zuid) throws Exception
    {
        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        for (Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)) {
            try {
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
                Integer role = zcBean.getRoleFromZuid(zuid);
                ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
                // Only workspaces belonging to a creator or service-creator developer account
                // count.
                if (user != null && (user.isCreatorDeveloperAccount() || user.isServiceCreatorDeveloperAccount())) {
                    if (role.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())) {
                        return user.getScreenName();
                    }
                }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM DEVELOPER SCREEN NAME - ERROR :: {0}, spaceId :: {1} zuid :: {2}", new String[]{dae.getMessage(), spaceId.toString(), zuid.toString()});
                LOGGER.log(Level.SEVERE, "[ZCP] exception : ",dae);
            } catch (RuntimeException ex) { // To Handle blocking of workspace during upgradation
                LOGGER.log(Level.SEVERE, "[ZCP] GET PLATFORM DEVELOPER SCREEN NAME - ERROR :: {0}, spaceId :: {1} zuid :: {2}", new String[]{ex.getMessage(), spaceId.toString(), zuid.toString()});
                LOGGER.log(Level.SEVERE, "[ZCP] run time exception : ",ex);
                // The upgrade case is recognised only by this exact message text.
                if (!ex.getMessage().contains("Upgrade is going on for the account")) {
                    throw ex;
                }
            }
        }
        String developerScreenName = DeveloperUtil.createDeveloperWorkspace();
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] GET PLATFORM DEVELOPER SCREEN NAME - PlatformDevSpace created --> screenName :: {0}", developerScreenName);
        return developerScreenName;
    }
    
    /**
     * Creates a service-creator developer workspace for the current user. It creates a service org
     * under a generated screen name, runs workspace processing, then applies a beta-feature plan
     * change. Errors are logged and recorded on the context, and the context's screen name is
     * returned either way.
     */
    public static String createDeveloperWorkspace()
    {
        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.SERVICECREATORDEVWORKSPACE);
        try 
        {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            String screenName = CreatorIAMUtil.generateUserName(user, true);
            long ZSOID = SignupUtil.createServiceOrg(user, screenName, screenName, true, null,true);
            String spaceId = String.valueOf(ZSOID);
            mainContext.setServiceName("Service Creator Developer");
            mainContext.setRequest(IAMUtil.getCurrentRequest());
            CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
            mainContext.setScreenName(screenName);
            mainContext.setIAMUser(iamUser);
            mainContext.setSpaceId(spaceId);
            WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
            processor.process();
            postProcess(spaceId);

        } 
        catch (Exception ex) 
        {
            LOGGER.log(Level.SEVERE, "[ZCP] CREATE DEVELOPER WORKSPACE - ERROR :: " + ex.getMessage(), ex);
            mainContext.addError("Exception while creating service creator workspace");
        }
        return mainContext.getScreenName();
    }
    
    private static void postProcess(String spaceId) throws Exception
    {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        updatePlan.enableBetaFeature(500, 3);
    }

	/**
	 * Creates portal users for the given emails in the app's customer portal. Emails are filtered
	 * by IAM, client users are created, and MyUsers and MyAppUsers rows are added under the
	 * portal's registry with the named profile, then a portal invitation is sent. Nothing is added
	 * when the app has no portal row or no valid email, and all errors are logged.
	 */
	public static Map<String, Object> addPortalUsers(Long appOrServiceId, String[] emails, String profileName) throws Exception {
		Map<String, Object> customermap = new HashMap<>();
		try {
			ZohoCreatorUtil.getPersistence();
			DataObject dataObject = DataAccess.constructDataObject();

			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(query);

			String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appOrServiceId).getApplicationLinkName();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			DataObject portaldobj = ClientPortalUtil.getCustomerPortalDobj(zcapp.getApplicationId(), null);
			Row row = portaldobj.getFirstRow("Customer_Portals");
			if (row != null) {
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				String acpSecret = (String) row.get("ACPSECRET");
				Long portalId = (Long) row.get("PORTAL_ID");
				String[] emailIds = CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emails);
				if(emailIds.length > 0) {
					AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(), acpSecret, emailIds, usersDobj);
					if (clientUsers != null) {
						for (int i = 0; i < clientUsers.length; i++) {
							AccountsProto.Account.User clientUser = clientUsers[i];
							Row userRow = new Row("MyUsers");
							userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
							userRow.set("FIRST_NAME", clientUser.getDisplayName());
							userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
							userRow.set("STATUS", "Active");
							userRow.set("ROLE", Integer.valueOf(6));
							userRow.set("ZUID", Long.parseLong(clientUser.getZuid()));
							userRow.set("REGISTRY_ID", portalId);
							dataObject.addRow(userRow);

							ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId());
							Row appUserRow = new Row("MyAppUsers");
							appUserRow.set("USER_ID", userRow.get("USER_ID"));
							appUserRow.set("APPLICATION_ID", zcapp.getApplicationId());
							appUserRow.set("STATUS", "Active");
							appUserRow.set("PROFILE_ID", resource.getProfileEntity(profileName, 2).getProfileId());
							dataObject.addRow(appUserRow);
						}
						
						ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
						Long userId = zohoCreatorBean.getUserIdFromZuid(zohoCreatorBean.getSuperAdminZuid());
						String serverName = SecurityUtil.getCurrentRequest().getServerName();
						// Example: a server whose first label is "acme" gives "acme-portal".
						// "acme-stage" gives "acme-stageportal", because stage and IDE hosts take
						// no hyphen.
						String subdomain = serverName.substring(0, serverName.indexOf('.')) + "-portal";
						if (serverName.indexOf("-stage") != -1 || serverName.indexOf("-ide") != -1) {
							subdomain = serverName.substring(0, serverName.indexOf('.')) + "portal";
						}
						ClientPortalUtil.processAndSendPortalEmail(subdomain, appLinkName, zohoCreatorBean.getUserName(userId), clientZAID, clientUsers, 1, request);
					}
				}
			}
			// Rows are inserted only after the invitation call. When nothing was collected, this
			// adds an empty data object.
			ZohoCreatorUtil.getPersistenceLite().add(dataObject);
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] ADD PORTAL USERS - ERROR :: "+exe.getMessage(),exe);
		}
		return customermap;
	}

	/**
	 * Sets one role for the listed users within the app. A DataAccessException becomes a generic
	 * "No such application found" exception; any other error is logged and swallowed.
	 */
	public static void changeUsersRole(Long appOrServiceId, String userids[], Long roleId) throws Exception {
		try {
			UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
			Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
			cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appOrServiceId, 0));
			update.setCriteria(cri);
			update.setUpdateColumn("ROLE_ID", roleId);
			ZohoCreatorUtil.getPersistence().update(update);
		}  catch (DataAccessException ex) {
			throw new Exception("No such application found");
		} catch (Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] CHANGE USERS ROLE - ERROR :: "+exe.getMessage(),exe);
		}
	}

	/**
	 * Same pattern for profiles: a DataAccessException becomes the generic exception and other
	 * errors are logged only.
	 */
	public static void changeUsersProfile(Long appOrServiceId, String userids[], Long profileId) throws Exception {
		try {
			UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
			Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
			cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appOrServiceId, 0));
			update.setCriteria(cri);
			update.setUpdateColumn("PROFILE_ID", profileId);
			ZohoCreatorUtil.getPersistence().update(update);
		} catch (DataAccessException ex) {
			throw new Exception("No such application found");
		} catch(Exception exe) {
			LOGGER.log(Level.SEVERE,"[ZCP] CHANGE USERS PROFILE - ERROR :: "+exe.getMessage(),exe);
		}
	}

	/**
	 * Builds the bootstrap JSON for the client web UI from the request and the thread's AuthUtil
	 * state. It includes app and user identity, the CSRF parameter and token, the session ticket,
	 * account URL, time zone, language and logo. It adds launcher data when ZohoOneUtil reports an
	 * org, plus portal id and domain, portal domain suffix, company name and the static index URL.
	 */
	public static JSONObject getEmberClientJson(HttpServletRequest request) throws Exception {
		JSONObject clientJson = new JSONObject();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
		ZCApplication app = zcBean.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
		ZCAppResource zcresource = zcBean.getResource(app.getApplicationId());
		String profileName = zcresource.getProfileName(AuthUtil.variables.get().getLogin().getLoginUserId());
		Long zuid = AuthUtil.variables.get().getLogin().getLoginZuid();
		clientJson.put("prefix", request.getScheme() + "://");
		clientJson.put("serverurl", request.getServerName());
		clientJson.put("appname", app.getApplicationName());
		clientJson.put("appLinkName", app.getApplicationLinkName());
		clientJson.put("profile", profileName);
		clientJson.put("email", AuthUtil.variables.get().getLogin().getLoginEmail());
		if (CreatorIAMUtil.getCurrentUser() != null) {
			clientJson.put("name", CreatorIAMUtil.getCurrentUser().getFullName());
		}
		clientJson.put("CSRF_PARAM", SecurityUtil.getCSRFParamName(request));
		clientJson.put("CSRF_TOKEN", SecurityUtil.getCSRFCookie(request));
		clientJson.put("appowner", AuthUtil.variables.get().getScope().getScopeName());
		clientJson.put("scopeId", "" + AuthUtil.variables.get().getScope().getScopeId());
		clientJson.put("ticket", IAMUtil.getCurrentTicket());
		clientJson.put("accountsUrl", IAMProxy.getIAMServerURL());
		clientJson.put("timezone", app.getTimeZone());
		clientJson.put("isAppOwner", AuthUtil.variables.get().isAppOwner());
		clientJson.put("IPLocationUrl", DataModelConstants.IP_LOCATION_URL);
		if (CreatorIAMUtil.getCurrentUser() != null) {
			clientJson.put("language", CreatorIAMUtil.getCurrentUser().getLanguage());
		}
		clientJson.put("admin_email",AppCreatorUtil.getEmailFromUserName(AuthUtil.getScopeId().toString()));
		DataObject userSettingsDO = BusinessUtil.getUserSettings(AuthUtil.getScopeId().toString());
		Row userSettingsRow = userSettingsDO.getRow("UserSettings");
		String logoSRC = "";
		if (userSettingsRow != null) {
			String userLogo = (String)userSettingsRow.get("LOGO");
			// Builds the logo URL only for a non-empty LOGO value; otherwise "logo" is "".
			if(userLogo != null && !"".equals(userLogo)) {
				logoSRC = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?filepath=/"+(String)userSettingsRow.get("LOGO");
			}
		}
		clientJson.put("logo", logoSRC);
		ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
		if (zoOrg != null) {
			clientJson.put("is_zohoone_user", true);
			clientJson.put("zohoone_newuser_redirection_url", ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "newuser", AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), null));
			clientJson.put("zohoone_changestatus_redirection_url", ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "users", AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), null));
			clientJson.put("zohoone_orgid", "" + zoOrg.getOrgId());
			clientJson.put("zohoone_launcher_flag", zoOrg.canShowLauncher());
			clientJson.put("zohoone_launcher_url", ZohoOneAPIUtil.getZohoOneLauncherURL(zoOrg, AuthUtil.getScopeId().toString(), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName()));
			if (zoOrg.isUnifiedUISupported("bookings")) {
				JSONObject unifiedUIProperties = zoOrg.getUnifiedUIProperties();
				clientJson.put("zohoone_unified_ui_props", unifiedUIProperties);
				clientJson.put("zohoone_unified_ui_url", ZohoOneAPIUtil.getUnifiedUIURL(zoOrg, "bookings"));
			}
		}
		if (zuid != null) {
			clientJson.put("zuid", zuid.toString());
		}
		DataObject dobj2 = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationLinkName(), AuthUtil.getScopeId().toString());
		if (!dobj2.isEmpty()) {
			Row row = dobj2.getRow("Customer_Portals");
			// Exposes the portal id only while the portal STATUS is "Active".
			if (Boolean.valueOf("Active".equals(row.get("STATUS").toString()))) {
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				clientJson.put("clientPortal", clientZAID.toString());
			}
			Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
			DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(AuthUtil.getScopeId().toString()).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
			Row domainRow = myDomainsDobj.getRow("My_Domains");
			// Without a matching My_Domains row, portalDomainName is left out.
			if (domainRow != null) {
				String domainName = (String) domainRow.get("DOMAIN_NAME");
				clientJson.put("portalDomainName", domainName);
			}
		}

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
		Long develAppID = zohoCreatorBean.getApplicationId(app.getApplicationLinkName());
		ZCService zcservice = zohoCreatorBean.getService(develAppID);
		// Prefixes the suffix with a dot, so "portal.host" becomes ".portal.host".
		clientJson.put("portalDomainSuffix","." + zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());

		ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
		int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
		// Looks up the company name in the service org of this scope, using the bookings org type.
		ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, AuthUtil.getScopeId().longValue());
		String company_name = "";
		if (serviceOrg != null) {
			company_name = serviceOrg.getOrgName();
		}
		clientJson.put("company_name", company_name);

		clientJson.put("staticindexurl", ApplicationProperties.getAppProperty(AuthUtil.getDeveloperScopeId(), develAppID.longValue(), 1610));

		return clientJson;
	}

	/**
	 * Maps a user to their developer space id through the screen name, which may create the
	 * workspace as a side effect.
	 */
	public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception {
		String developerScreenName = getPlatformDeveloperScreenName(zuid);
		return SpaceUtil.getZidFromScreenName(developerScreenName);
	}

	/**
	 * A stricter twin of getPlatformDeveloperScreenName. It requires role value 1, lets every
	 * lookup error propagate, and on no match calls this file's createDeveloperWorkspace.
	 */
	public static String getDeveloperScreenName(Long zuid) throws Exception {
		String developerScreenName = null;
		ZCUsers user;
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		for (Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)) {
			user = pMmbi.getZCUsersByZuid(spaceId);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
			Integer role = zcBean.getRoleFromZuid(zuid);
			if ((user != null) && (user.isCreatorDeveloperAccount() || user.isServiceCreatorDeveloperAccount()) && role.equals(1)) {
				developerScreenName = user.getScreenName();
				break;
			}
		}
		if (developerScreenName == null)
		{
			developerScreenName = createDeveloperWorkspace();
		}
		return developerScreenName;
	}

	/**
	 * Maps a free dataspace for a sign-up and writes a plain-text result: "success",
	 * "exists:email", "exists:linkName", or a "#404Error#" message with HTTP 404 when no space is
	 * free or pricing blocks it. Other ServiceCreatorException codes leave no message and end in a
	 * bare Exception, and other exceptions are rethrown.
	 */
	public static void createServiceAccount(HttpServletRequest request, HttpServletResponse response, ServiceClientSignupTask.Variables varInput) throws Exception {
		String respMsg = null;
		try {
			mapFreeDataspace(varInput);
			respMsg = "success";
		} catch (ServiceCreatorException ex){
			LOGGER.log(Level.SEVERE,"[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+ex.getMessage(),ex);
			if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS || ex.getErrorCode() == ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG) {
				respMsg = "exists:email";
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS){
				respMsg = "exists:linkName";
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.NO_FREE_SPACE) {
				respMsg = "#404Error#You cannot sign up for this solution.";
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			} else if (ex.getErrorCode() == ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES) {
				respMsg = "#404Error#Upgrade pricing in order to add accounts.";
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+ex.getMessage(),ex);
			throw ex;
		}
		if (respMsg != null) {
			response.getWriter().write(respMsg);
		} else {
			throw new Exception();
		}
	}

	/**
	 * True when the service already has a feature with this name or this code, so addFeature needs
	 * both to be new.
	 */
	public static boolean isFeatureAlreadyExist(Long appId, String featureName, Long featureCode) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria cri2 = new Criteria(new Column("Service_Feature", "NAME"), featureName, 0, false);
		cri2 = cri2.or(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, 0));
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(cri2);
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	/**
	 * Name-only check, used by updateFeature when the name changes.
	 */
	private static boolean isFeatureNameExist(Long appId, String featureName) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "NAME"), featureName, 0, false));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	/**
	 * Code-only check, used by updateFeature when the code changes.
	 */
	private static boolean isFeatureCodeExist(Long appId, Long featureCode) throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), 0);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, 0));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}

	/**
	 * Rejects a name or code clash with FEATURE_ALREADY_EXISTS, otherwise inserts the feature with
	 * tracking fields and returns its generated id.
	 */
	public static Long addFeature(Long appId, String featureName, Long featureCode, String featureDescription) throws Exception {
		if (isFeatureAlreadyExist(appId, featureName, featureCode)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", zcservice.getServiceId());
		featureRow.set("NAME", featureName);
		featureRow.set("FEATURE_CODE", featureCode);
		featureRow.set("DESCRIPTION", featureDescription);
		addTrackingDetails(true, true, featureRow);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(featureRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		return (Long)featureRow.get("SERVICE_FEATURE_ID");
	}

	/**
	 * Checks only the values that change. Renaming "Gold" to "gold" skips the name check because
	 * of equalsIgnoreCase, and an unchanged code skips the code check. Either clash throws before
	 * the update.
	 */
	public static void updateFeature(Service_Feature serviceFeature, String featureName, Long featureCode, String description, Long appId) throws Exception {
		if((!serviceFeature.getName().equalsIgnoreCase(featureName) && isFeatureNameExist(appId, featureName)) 
				|| (!serviceFeature.getFeatureCode().equals(featureCode) && isFeatureCodeExist(appId, featureCode))) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("NAME", featureName);
		updateQuery.setUpdateColumn("FEATURE_CODE", featureCode);
		updateQuery.setUpdateColumn("DESCRIPTION", description);
		addTrackingDetails(false, false, updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

  public static void deleteFeature(Service_Feature serviceFeature) throws Exception
  {
    // Deletes by feature id only.
    Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }

  /**
   * Update the Service Account Contact status, user links of Added Members
   */
  public static void confirmAcceptInvitation(Long devAppId, Long serviceAccountId, Long serviceContactId, CreatorUser user, int oldStatus) throws Exception {
    // Completes an invitation. If the user is the account's super admin and the account has a
    // Service_Client, that row becomes UNCONFIRMED when oldStatus is 0 and CONFIRMED otherwise.
    // The contact row gets the ZUID and oldStatus, and the user's shared-user rows in the client
    // space are marked ACCEPTED. For Zoho services the user also joins the service org and their
    // email is marked verified.
    ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(devAppId);
    ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings(); 
    ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());
    Account account = zcserviceClients.getServiceAccountEntity(serviceAccountId).getAccountIdBean();
    
    if (account.getSuperAdminEmail().equals(user.getPrimaryEmail())) {
      if (account.getServiceClientId() != null) {
        int newStatus;
        if (oldStatus == 0) {
          newStatus = ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue();
        } else {
          newStatus = ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue();
        }
        
        UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
        updateServiceClient.setCriteria(ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), account.getServiceClientId(), 0));
        updateServiceClient.setUpdateColumn("STATUS", newStatus);
        updateServiceClient.setUpdateColumn("ZUID",user.getZUID());
        ZohoCreatorUtil.getPersistence().update(updateServiceClient);
      }
    }

    UpdateQuery updateQuery = new UpdateQueryImpl("Service_Account_Contact");
    Criteria criteria = new Criteria(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, 0)
        .and(new Criteria(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContactId, 0));
    updateQuery.setCriteria(criteria);
    updateQuery.setUpdateColumn("ZUID", user.getZUID());
    // The contact's STATUS is set to the oldStatus passed in.
    updateQuery.setUpdateColumn("STATUS", oldStatus);
    ZohoCreatorUtil.getPersistence().update(updateQuery);
    
    //Update MyUsers Status
    ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(devAppId);
    Long clientScope = zcserviceClients.getServiceAccountEntity(serviceAccountId).getAccountIdBean().getScopeZaid();
    UpdateQuery myuserUdateQuery = new UpdateQueryImpl("MyUsers");
    // Updates only Active or InActive rows with the SHARED_USER role and this primary email, so
    // Deleted rows stay as they are.
    Criteria myuserCriteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), user.getPrimaryEmail(), 0)
                                  .and(new Criteria(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), 0))
                                  .and(new Criteria(new Column("MyUsers", "STATUS"), new String[]{"Active", "InActive"}, 8));
    myuserUdateQuery.setCriteria(myuserCriteria);
    myuserUdateQuery.setUpdateColumn("ZUID", user.getZUID());
    myuserUdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
    Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope.toString());
    clientPersistence.update(myuserUdateQuery);
    
    // For Zoho services, add the user to the service org, with the admin role when the user is in the default profile
    if(zcservice.isZohoService()){
      // The role starts at 100 and becomes 102 only when the user is in the service's default
      // profile. Any error during that check leaves it at 100.
      int iam_serviceorg_role = 100;
      Long appID=null; 
    	try {
    	    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(clientScope.longValue()));
    	    SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
            sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZUID(),clientScope);
    	    appID = zcserviceClients.getServiceAccountEntity(serviceAccountId).getClientApplicationId();
    	    LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - appID:::{0} userid :::{1} mailid:::{2,e}",new Object[]{appID,user.getZUID(),user.getPrimaryEmail()});
    	    Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
    	    Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);
    	    // The default profile name falls back to "Write", as in install.
    	    String profileName   = "Write";
    	    if(defaultProfile != null && !defaultProfile.getName().equals(profileName)){
    	      profileName   =  defaultProfile.getName();
    	    }
    	    boolean isUserPresentInAdminRole = zohoCreatorBean.isUserInProfile(profileName, user.getZUID(), appID);
          if (isUserPresentInAdminRole) {
            iam_serviceorg_role = 102;
          }
    	    LOGGER.log(Level.SEVERE,  "[ZCP][INFO] CONFIRM ACCEPT INVITATION - isUserPresentInAdminRole ::{0}",new Object[]{iam_serviceorg_role});
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "[ZCP] CONFIRM ACCEPT INVITATION - ERROR while e assigning as admin role --> mailid {0,e}### zuid {1}### clientappid{2}### clientscopeid{3}",new Object[] { user.getPrimaryEmail(), user.getZUID(), String.valueOf(appID), clientScope });
             }
      // Adds or updates the membership as Active even when the profile check failed.
      SpaceUtil.addOrUpdateServiceOrgMember(clientScope, user.getZUID(), iam_serviceorg_role, "Active");
      String email[] = new String[] { user.getPrimaryEmail() };
      verifiedEmailAddressUpdate(email, clientScope.toString(), 1);
    }    
  }
  /**
   * Upserts verified-email rows in the client space. Existing rows take the new status, and
   * missing ones are added with CONFIRMATION_KEY 0. All rows are read in one query and written in
   * one update.
   */
  private static void verifiedEmailAddressUpdate(String[] emails, String clientScope, int status) throws DataAccessException {
    Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope);
    Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emails, 8);
    SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "VERIFIED_EMAIL_ADDRESS_ID"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "EMAIL_ADDRESS"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
    emailQry.addSelectColumn(new Column("Verified_Email_Address", "CONFIRMATION_KEY"));
    emailQry.setCriteria(crit);
    DataObject emailObj = clientPersistence.get(emailQry);
    for (String email : emails) {
      Row row = emailObj.getRow("Verified_Email_Address", ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, 0));
      if (row != null) {
        row.set("STATUS", status);
        emailObj.updateRow(row);
      } else {
        row = new Row("Verified_Email_Address");
        row.set("EMAIL_ADDRESS", email);
        row.set("CONFIRMATION_KEY", 0);
        row.set("STATUS", status);
        emailObj.addRow(row);
      }

    }
    clientPersistence.update(emailObj);    
  }
  
  /**
   * Schedule the Trial Plan Disable task
   */
  public static void scheduleTrialPlanDisable(Long applicationId, String devSpaceId, String email)  throws Exception {
    // 15 days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000, which still fits in an int.
    long execTime = System.currentTimeMillis() + (15 * 24 * 3600 * 1000);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE TRIAL PLAN DISABLE - Creating TrialPlanDisable Scehdule --> applicationId :: {0},  devSpace :: {1}, email :: {2}", new Object[]{applicationId,devSpaceId,email});
    // The task receives the developer space, the email and the app id, and gets an 1800-second
    // transaction timeout.
    zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", devSpaceId);
    zcSystemSchedule.addScheduleInput("EMAIL", "STRING", email);
    zcSystemSchedule.addScheduleInput("APPLICATIONID", "LONG", String.valueOf(applicationId));
    zcSystemSchedule.setTxnTimeOut(1800);
    zcSystemSchedule.create(ServiceTrialPlanDisableTask.class.getSimpleName(), ServiceTrialPlanDisableTask.class.getName(), execTime);
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] SCHEDULE TRIAL PLAN DISABLE - devSpaceId :: {0}", devSpaceId);
  }
  
  /**
   * Used to create the Service Org
   * 
   * @return the id of the created service org, or null when the creation failed
   */
  private static Long createServiceOrg(AccountsConstants.ServiceOrgType serviceOrgType, CreatorUser user, String screenName, String displayName) {
    // Creates a service org, adds the screen name as its domain and adds the user as a member. The
    // org id is returned even when the domain or member step failed afterwards; all errors are
    // logged.
    Long zsoid = null;
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
      //Creating new service org
      zsoid = serviceOrgApi.addServiceOrg(serviceOrgType.getType(), displayName, user.getZUID(), null);
      
      //Adding domain name
      ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
      serviceOrgApi.addDomain(serviceOrgType.getType(), zsoid, serviceOrgDomain);
      
      //Adding the user as admin of the service org
      serviceOrgApi.addMember(serviceOrgType.getType(), zsoid, user.getZUID(), 2);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  --> {0,e} User --> {1,e} ZUID --> {2}", new Object[] { screenName, user.getPrimaryEmail(), user.getZUID() });
      LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  -->", e);
    }
    return zsoid;
  }
  
  /**
   * Recomputes every profile's permission type and writes it with three bulk updates. Custom
   * profiles form one group, default profiles that have component permissions form the edited
   * group, and untouched default profiles form the third.
   */
  public static void setProfilePermissionType(long appId) throws Exception{
   
    ZCAppResource zcresource =MetaManagerBeanImpl.getInstance().getResource(appId);
    List<Profiles> profileList = MetaManagerBeanImpl.getInstance().getResource(appId).getProfileEntitiesList();
    List<Long> customProfiles = new ArrayList<Long>();
    List<Long> editedDefaultProfiles = new ArrayList<Long>();
    List<Long> defaultProfiles = new ArrayList<Long>();
    for (Profiles profile : profileList){
      Long profileid  = profile.getProfileId();
      if(zcresource.isCustomProfile(profileid)){
        customProfiles.add(profileid);
      }else{
        // Any component permission row marks a default profile as edited.
        if(zcresource.getProfilePermissions(profileid).getProfileComponentEntities().hasNext()){
          editedDefaultProfiles.add(profileid);
        }else{
          defaultProfiles.add(profileid);
        }
      }
    }
    
    setProfilePermissionType(customProfiles,ProfileConstants.CUSTOM_PROFILE);
    setProfilePermissionType(editedDefaultProfiles,ProfileConstants.EDITED_DEFAULT_PROFILE);
    setProfilePermissionType(defaultProfiles,ProfileConstants.DEFAULT_PROFILE);
  }
  
  /**
   * Writes the type as hex text into PERMISSIONS for all listed profiles in one update.
   */
  public static void setProfilePermissionType(List<Long> profileIds,Integer permissionType) throws DataAccessException
  {
    String permission=Integer.toHexString(permissionType);
    UpdateQuery update = new UpdateQueryImpl("Profiles");
    Criteria criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), profileIds.toArray(), 8);
    update.setCriteria(criteria);
    update.setUpdateColumn("PERMISSIONS", permission);
    ZohoCreatorUtil.getPersistence().update(update);
    
  }
  
  /**
   * Changes the space's screen name first. For Zoho services it then renames the bookings service
   * org and its domain to match. Failures in the org step are only logged, leaving the screen name
   * already changed.
   */
  public static void updateScreenName(long zsoid, String newScreenName, boolean isZohoService) throws NumberFormatException, Exception {
    Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zsoid);
    ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
    String oldScreenName = zidDetails.getScreenName();
    ZohoCreatorUtil.changeScreenName(String.valueOf(zsoid), newScreenName);
    try {
      if (isZohoService) {
        int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        // Finds the org by the old screen name read at the start.
        ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, oldScreenName);
        serviceOrg.setOrgName(newScreenName);
        serviceOrgApi.updateServiceOrgInfo(orgType, zsoid, serviceOrg);
        serviceOrgApi.updateDomain(orgType, zsoid, oldScreenName, newScreenName);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] UPDATE SCREEN NAME - ERROR while updating the serviceOrg --> zsoid = {0}, oldName = {1,e}, newName = {2,e}", new String[] { String.valueOf(zsoid), oldScreenName, newScreenName });
    }
  }

  public static int getServiceOrgTypeByZSOID(Long zsoid) throws Exception {
    // Space type 12 maps to the bookings org type and every other type to the creator org type.
    if (SpaceUtil.getSpaceType(zsoid) == 12) {
      return AccountsConstants.ServiceOrgType.BOOKINGS.getType();
    } else {
      return AccountsConstants.ServiceOrgType.CREATOR.getType();
    }
  }
  
  /**
   * Gives a customer a dataspace, either by scheduling a new one (duplicates are refused) or by
   * mapping a free one now. It then marks the customer's sign-up request CONFIRMED, matching the
   * request by email only and updating only the first row.
   */
  public static void addCustomer(Long appId,String email,String remoteAddr,String devSpaceID,String cilentIdtobeMapped,Boolean mapNewDataspace) throws Exception{
    Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceID);
    ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
    varInput.setAppId(appId);
    varInput.setEmail(email);
    varInput.setDeveloperScope(devSpaceID);
    varInput.setIpAddress(remoteAddr);
    varInput.setClientId(cilentIdtobeMapped);
    varInput.setIpAddress(remoteAddr);
    if(mapNewDataspace){
      initSpaceCreationSchedule(varInput,true);
    }else{
      mapFreeDataspace(varInput);
    }
    
    //update confirmation status in service signup request
    SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
    query.addSelectColumn(new Column(null,"*"));
    query.setCriteria(new Criteria(new Column("Service_Signup_Request", "EMAIL"), varInput.getEmail(), 0));
    DataObject dobj = devPers.get(query);
    Row row = dobj.getRow("Service_Signup_Request");
    if(row != null) {
      row.set("STATUS",SignupRequestStatus.CONFIRMED.getValue());
      dobj.updateRow(row);
      devPers.update(dobj);
    }
  }

  /**
   * Registers a new custom domain for a service. It adds an unverified entry in the public domain
   * table and points the app's Application_Rebranding row at the domain, creating the row if
   * needed. It then deletes the previous domain's public entry and clears the related public
   * caches.
   */
  public static void updateServiceCustomDomain(Long scopeId,Long appId,String domainName) throws Exception {
    Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
    DataObject dataObject = DataAccess.constructDataObject();
    Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
    Row row2 = new Row("ZCCustomDomain_Urls");
    row2.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
    row2.set("CUSTOMDOMAIN_URL", domainName);
    row2.set("IS_VERIFIED", Boolean.valueOf(false));
    row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
    dataObject.addRow(row2);
    ZohoCreatorUtil.getPersistenceLite("Public").update(dataObject);
    SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
    query.addSelectColumn(new Column("Application_Rebranding", "*"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId,0);
    query.setCriteria(criteria);
    DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);
    // Stays null for a first domain, which skips the deletion below.
    String oldDomainName = null;
    if (appBrandingDobj.containsTable("Application_Rebranding")) {
      Row row = appBrandingDobj.getRow("Application_Rebranding");
      oldDomainName = row.get("CUSTOM_DOMAIN").toString();
      row.set("CUSTOM_DOMAIN",domainName);
      appBrandingDobj.updateRow(row);
    } else {
      Row row = new Row("Application_Rebranding");
      row.set("APPLICATION_ID", appId);
      row.set("CUSTOM_DOMAIN", domainName);
      appBrandingDobj.addRow(row);
    }
    ZohoCreatorUtil.getPersistence().update(appBrandingDobj);

    if (oldDomainName != null) {
      Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey,0)
      .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldDomainName,0));
      delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId,0));
      ZohoCreatorUtil.getPersistence("public").delete(delCri);
      PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(oldDomainName);
      }
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
    PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
  }

	/**
	 * Reverse of updateServiceCustomDomain: deletes the rebranding row and the matching public
	 * entry, then clears the caches. Precondition: the app has a rebranding row, since its row is
	 * read without a null check.
	 */
	public static void removeServiceCustomDomain(Long scopeId, Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
		query.addSelectColumn(new Column("Application_Rebranding", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);
		Row row = appBrandingDobj.getRow("Application_Rebranding");
		String domainName = row.get("CUSTOM_DOMAIN").toString();
		ZohoCreatorUtil.getPersistence().delete(row);

		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);

		Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0));
		delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
		ZohoCreatorUtil.getPersistence("public").delete(delCri);

		/**
		 * Clear Cache
		 */
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);

	}

	/**
	 * Finds the client app whose rebranding custom domain matches and returns its link name under
	 * "appLinkName". An empty map means no match or a logged error.
	 */
	public static HashMap<String, String> getRebrandDetails(String serviceCustomDomain, String clientSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			query.addJoin(new Join("WebApplication", "Application_Rebranding", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "CUSTOM_DOMAIN"), serviceCustomDomain, 0);
			query.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(clientSpaceId).get(query);
			if (!dobj.isEmpty()) {
				Row appRow = dobj.getRow("WebApplication");
				details.put("appLinkName", appRow.get("LINK_NAME").toString());
			}
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] GET REBRAND DETAILS - ERROR :: " + e.getMessage(), e);
		}
		return details;
	}

	/**
	 * Developer-side lookup. It resolves the dev app by branding custom domain among apps with
	 * APP_TYPE 1, then returns its link name; the map is empty when nothing matches.
	 */
	public static HashMap<String, String> getServiceCustomDomainDetails(String serviceCustomDomain, String developerSpaceId) throws DataAccessException { 
		HashMap<String, String> details = new HashMap<>();
		SelectQuery select = new SelectQueryImpl(new Table("WebApplication"));
		select.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		select.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

		select.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), getDevAppIdByCustomDomain(developerSpaceId, serviceCustomDomain), 0));
		DataObject dobj = ZohoCreatorUtil.getCachedPer(developerSpaceId).get(select);
		if (!dobj.isEmpty()) {
			Row appRow = dobj.getRow("WebApplication");
			details.put("appLinkName", appRow.get("LINK_NAME").toString());
		}
		return details;
	}

	/**
	 * Applies a user's new primary email in a developer-account service. It resolves the dev app
	 * from the host's first label, finds the user's contact by ZUID, and updates the Contact and
	 * MyUsers emails. Owners also get the Account and Service_Client admin email updated, and a
	 * ZUID-0 contact with the new email removed. Bookings staff email and connect URLs are updated
	 * last, and errors there are only logged.
	 */
	public static void changePrimaryEmail(String serverName, String primaryEmail, Long zuid) throws Exception {

		LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ZUID :: {0}", zuid.toString());

		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(serverName);
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
		if (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
			String devSpaceId = zidDetails.getZid().toString();
			// Example: a host whose first label is "acme" gives subdomain "acme".
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService service = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(zuid.longValue());
			// Optional.get throws NoSuchElementException when this ZUID has no contact in the
			// service.
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
			ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
			boolean isServiceAccountOwner = clientZCbean.getSuperAdminZuid().equals(zuid);
			String oldEmailId = serviceAccountContact.get().getServiceContactIdBean().getContactIdBean().getEmailId();

			if (oldEmailId.equals(primaryEmail)) {
				LOGGER.log(java.util.logging.Level.SEVERE,
						"[ZCP][INFO] CHANGE PRIMARY EMAIL - No change required --> oldEmail = {0,e} newEmail = {1,e}", new String[] { oldEmailId, primaryEmail });
				return;
			}

			if (isServiceAccountOwner) {
				IAMHandlerUtil.updateUserIdInReferenceTable(primaryEmail, clientSpaceId);
				// Account shared user duplication
				Optional<Service_Account_Contact> scAccContact = zcserviceClients.getServiceAccountContact(primaryEmail);
				// Deletes only a contact that has the new email and ZUID 0, and only from that
				// contact's own account; linked contacts are kept.
				if (scAccContact.isPresent() && scAccContact.get().getZuid() == 0l) {
					LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - delete shared user --> email = {0,e}", primaryEmail);
					Service_Account serviceAccountNew = zcserviceClients.getServiceAccountEntity(scAccContact.get().getServiceAccountId());
					Long accountId = serviceAccountNew.getAccountId();
					Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
					cri = cri.and(new Criteria(new Column("Contact", "EMAIL_ID"), primaryEmail, QueryConstants.EQUAL));
					ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
				}

				// update admin email id
				Long accountId = serviceAccount.getAccountId();
				Criteria accountCri = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
				UpdateQuery accUpd = new UpdateQueryImpl("Account");
				accUpd.setCriteria(accountCri);
				accUpd.setUpdateColumn("SUPER_ADMIN_EMAIL", primaryEmail);
				ZohoCreatorUtil.getPersistence(devSpaceId).update(accUpd);
				if (serviceAccount.getAccountIdBean().getServiceClientId() != null) {
					Criteria serviceClientCri = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), serviceAccount.getAccountIdBean().getServiceClientId(),
							QueryConstants.EQUAL);
					UpdateQuery serviceClientUpd = new UpdateQueryImpl("Service_Client");
					serviceClientUpd.setCriteria(serviceClientCri);
					serviceClientUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
					ZohoCreatorUtil.getPersistence(devSpaceId).update(serviceClientUpd);
				}
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - Admin email updated");
			}
			Long contactId = serviceAccountContact.get().getServiceContactIdBean().getContactId();

			// update contact email id
			Criteria contactCri = ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contactId, QueryConstants.EQUAL);
			UpdateQuery contactUpd = new UpdateQueryImpl("Contact");
			contactUpd.setCriteria(contactCri);
			contactUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
			ZohoCreatorUtil.getPersistence(devSpaceId).update(contactUpd);

			// update service users email id
			Criteria myUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL);
			UpdateQuery myuserUpd = new UpdateQueryImpl("MyUsers");
			myuserUpd.setCriteria(myUserCri);
			myuserUpd.setUpdateColumn("EMAIL_ID", primaryEmail);
			ZohoCreatorUtil.getPersistence(clientSpaceId).update(myuserUpd);

			LOGGER.log(java.util.logging.Level.SEVERE,
					"[ZCP][INFO] CHANGE PRIMARY EMAIL - ServiceCreator, User primary email updated " + "--> oldEmail = {0,e} newEmail = {1,e} Contact id - {2}",
					new Object[] { oldEmailId, primaryEmail, contactId });

			// Bookings update primary email
			try {
				// The keys oldEmail and newEmail are the parameters passed to the service app's
				// UPDATE_STAFF_EMAIL function.
				HashMap<String, Object> params = new HashMap<>();
				params.put("oldEmail", oldEmailId); // Old email
				params.put("newEmail", primaryEmail); // New email

				ZCApplication clientApp = clientZCbean.getApplication(devSCBean.getZCApplication(devAppId).getApplicationLinkName());
				ZohoCreatorPlatformUtil.callServiceAppFunction("BOOKINGS", Long.parseLong(clientSpaceId), clientApp, "UPDATE_STAFF_EMAIL", params);

				ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
				clientSCBean.changeEmailInConnectInvokeUrl(oldEmailId, primaryEmail, clientSpaceId, clientApp.getApplicationId());
			} catch (Exception e) {
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] CHANGE PRIMARY EMAIL - ERROR Bookings email update failed :: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Changes the status of users found by email in one space. It enforces the user limit when
	 * activating outside bookings and updates MyUsers for everyone except super admins. It sets
	 * verified-email status to 1 for "Active" and 3 otherwise. For bookings it mirrors the change
	 * on the service org for users with a known ZUID.
	 */
	public static void changeUsersStatus(String[] emails, String status, String spaceId) throws Exception {
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		List<Long> userIds = new ArrayList<Long>(emails.length);
		for (String email : emails) {
			userIds.add(zcBean.getUserIdFromEmailId(email));
		}
		int serviceOrgType = getServiceOrgTypeByZSOID(Long.parseLong(spaceId));
		// check limit
		if (status.equals("Active") && serviceOrgType != AccountsConstants.ServiceOrgType.BOOKINGS.getType()) {
			// Counts active users plus one before adding the batch. With 8 active, a limit of 10
			// and 2 emails, 8 + 1 + 2 = 11 exceeds 10 and the call throws.
			long activeUsersCount = zcBean.getActiveUserCount() + 1;
			long maxUserLimit = UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.USERS);
			if (maxUserLimit != -1 && ((activeUsersCount + emails.length) > maxUserLimit)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
			}
		}

		Criteria updCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), QueryConstants.IN)
				.and(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), QueryConstants.NOT_EQUAL);
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setCriteria(updCriteria);
		updateQuery.setUpdateColumn("STATUS", status);
		// CURRENT_STATUS mirrors STATUS: 1 for "Active", 0 for anything else.
		updateQuery.setUpdateColumn("CURRENT_STATUS", "Active".equals(status) ? 1 : 0);
		ZohoCreatorUtil.getPersistence(spaceId).update(updateQuery);

		// Update Verfied Email address
		verifiedEmailAddressUpdate(emails, spaceId, status.equals("Active") ? 1 : 3);

		if (serviceOrgType == AccountsConstants.ServiceOrgType.BOOKINGS.getType()) {

			// Super admins and users whose ZUID is 0 are left out of the org update, matching the
			// database update above.
			Long[] zuids = zcBean.getMyUserEntities(userIds).stream().filter(myuser -> myuser.getRole() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
					.filter(myuser -> !myuser.getZuid().equals(0l)).map(myuser -> myuser.getZuid()).toArray(Long[]::new);
			try {
				int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(orgType, Long.parseLong(spaceId), zuids, "Active".equals(status));
			} catch (IAMException e) {
				LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP] CHANGE USER STATUS - ERROR updating ServiceOrg status" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Entry point for non-bookings callers.
	 */
	public static int initAutoSpaceCreation(String devScopeID, Long appID, String ipAddress) throws Exception {
		return initAutoSpaceCreation(devScopeID, appID, ipAddress, false);
	}

	/**
	 * Keeps a pool of free dataspaces for a service. Outside dev setups, a free count below the
	 * minimum schedules one more creation, and for bookings a critical count also sends an alert
	 * mail. Returns the number of creations scheduled, 0 or 1.
	 */
	public static int initAutoSpaceCreation(String devScopeID, Long appID, String ipAddress, boolean isBookings) throws Exception {

		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		/* Get free space available in this setup */
		int freeSpaceCount = devSCBean.getFreeServiceAccountCount(zcServiceObj.getServiceId());

		// No Auto Space creation for the dev setup
		if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
			String minCount = ApplicationProperties.getAppProperty(Long.parseLong(devScopeID), appID, 1615);
			// Bookings uses the minimum from app property 1615, or 500 when that is unset; other
			// services use 20. Example: bookings with 1615 set to "300" gives 300.
			int minFreeSpaceCnt = isBookings && minCount == null ? 500 : isBookings ? Integer.valueOf(minCount) : 20;

			// When free space falls below the minimum, schedule space creation
			if (freeSpaceCount < minFreeSpaceCnt) {
				noOfDBsRequired = 1;
				// Integer arithmetic: a minimum of 500 gives 40 × 500 / 100 = 200 and a minimum of
				// 20 gives 8, while local setups use 10.
				int criticalFreeSpaceCount = "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) ? 10 : 40 * minFreeSpaceCnt / 100; // 40% of minFreeSpaceCnt
				LOGGER.log(java.util.logging.Level.SEVERE, "[CRITICAL][FREESPACE] Critical free space count for the setup :: {0}, criticalFreeSpaceCount :: {1}",
						new Object[] { DataModelConstants.ZC_SETUPNAME, criticalFreeSpaceCount });
				// Sent Notification if free space count reaches critical value
				if (devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE") && isBookings && freeSpaceCount <= 10) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count STAGE APP: %d,\n", freeSpaceCount, minFreeSpaceCnt, 10);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.BOOKINGS_EM_EMAILID,
							"[FREE SPACE COUNT REACHED CRITICAL VALUE] - " + DataModelConstants.ZC_SETUPNAME, msg, null, null, null, "Free Space Critical", null, "", "", false);
				} else if (isBookings && freeSpaceCount <= criticalFreeSpaceCount) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count: %d,\n",
							freeSpaceCount, minFreeSpaceCnt, criticalFreeSpaceCount);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.BOOKINGS_EM_EMAILID + "," + ServiceConstants.ZCP_TEAM_EMAILID,
							"[FREE SPACE COUNT REACHED CRITICAL VALUE] - " + DataModelConstants.ZC_SETUPNAME, msg, null, null, null, "Free Space Critical", null, "", "", false);
				}
			}
			LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] INIT AUTO SPACE CREATION - isBookingsAdmin :: {0} ,freeSpaceCount :: {1}, minSpaceCnt :: {2} " + ",noOfDBsRequired :: {3}",
					new Object[] { isBookings, freeSpaceCount, minFreeSpaceCnt, noOfDBsRequired });
		}

		if (noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}

		return noOfDBsRequired;
	}

	/**
	 * Platform variant that caps the total number of dataspaces. Stage apps are topped up to 3,
	 * and production apps get one more at a time up to the production space limit, counting
	 * creations already in progress. Dev and local setups schedule nothing.
	 */
	public static int initPlatformAutoSpaceCreation(String devScopeID, Long appID, String ipAddress) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		Long serviceId = zcServiceObj.getServiceId();
		int freeSpaceCount = devSCBean.getFreeServiceAccountCount(serviceId);
		int totalSpaceCount = devSCBean.getTotalServiceAccountCount(serviceId);
		// App property 1606 must hold a number here, because Integer.valueOf fails when it is
		// unset.
		int alreadyInProgressStr = Integer.valueOf(ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(devScopeID)), appID.longValue(), 1606));

		if (!"dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) && !"local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
			if (devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE")) {
				if (freeSpaceCount + alreadyInProgressStr < 3 && ((totalSpaceCount + alreadyInProgressStr) < 3)) {
					// Example: a stage app with 1 total, 0 free and none in progress needs 3 - 1 =
					// 2.
					noOfDBsRequired = 3 - totalSpaceCount;
				}
			} else {
				int productionSpaceLimit = getProductionSpaceLimit(devScopeID, appID);
				if (freeSpaceCount + alreadyInProgressStr < 3 && ((totalSpaceCount + alreadyInProgressStr) < productionSpaceLimit)) {
					noOfDBsRequired = 1;
					if ((noOfDBsRequired + totalSpaceCount) > productionSpaceLimit) {
						noOfDBsRequired = productionSpaceLimit - totalSpaceCount;
					}
				}
			}
		}
		LOGGER.log(java.util.logging.Level.SEVERE, "[ZCP][INFO] INIT PLATFORM AUTO SPACE CREATION - noOfDBsCreationInitiated :: {0}, freeSpaceCount :: {1}",
				new Object[] { noOfDBsRequired, freeSpaceCount });
		if (noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}
		return noOfDBsRequired;
	}

	/**
	 * Schedules the requested number of ServiceClientSignupTask runs and adds that number to app
	 * property 1606. A platform service already at or above its production space limit schedules
	 * nothing and leaves the counter unchanged.
	 */
	public static void initDataSpaceCreationSchedules(int noOfDBsRequired,String devScopeID,Long appID,String ipAddress) throws Exception{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(),devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        Long serviceId = zcservice.getServiceId();
		if(!zcservice.isZohoService()) {
			int totalDBCount = devSCBean.getTotalServiceAccountCount(serviceId);
			if(totalDBCount >= ServiceCreatorUtils.getProductionSpaceLimit(devScopeID,appID)) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Dataspace limit exceeded for developer :: {0}",devScopeID);
				return;
			}
		}
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(appID);
		varInput.setDeveloperScope(devScopeID);
		varInput.setIpAddress(ipAddress);

		String varInputJson = varInput.toJson();
		long timeforInstall = 5000;
		long execTime = System.currentTimeMillis() + timeforInstall;
		for (int count = 0;count < noOfDBsRequired; count++) {
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
            zcSystemSchedule.setTxnTimeOut(30*60);
            Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Service Creator reserveDataspaceSchedule --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
            // Runs are staggered: the first starts 5 s ahead and each later one 6 s after the
            // previous, so three runs start at +5 s, +11 s and +17 s.
            execTime += timeforInstall + 1000;
		}
		// App property 1606 holds the count of space creations in progress
		String alreadyInProgressStr = ApplicationProperties.getAppProperty(null, varInput.getAppId(), 1606);
		// An unset counter counts as 0, so the first call stores the requested number.
		Integer alreadyInProgress = alreadyInProgressStr != null ? Integer.valueOf(alreadyInProgressStr) : 0;
		ApplicationProperties.addOrUpdateAppProperty(null, varInput.getAppId(), 1606, "" + (alreadyInProgress + noOfDBsRequired));
	}

	/**
	 * Schedules one review-account dataspace creation a minute ahead and counts it in app property
	 * 1606.
	 */
	public static void reviewSpaceCreationSchedules(String devScopeID, Long appID, String ipAddress) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup(ServiceCreatorBean.class.getSimpleName(),devScopeID);
        ZCService zcservice = devSCBean.getService(appID);

        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(zcservice.getApplicationId());
		varInput.setDeveloperScope(devScopeID);
		varInput.setIpAddress(ipAddress);
		varInput.setReviewAccount(true);
		String varInputJson = varInput.toJson();
		long execTime = System.currentTimeMillis() + (1 * 60 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
        zcSystemSchedule.setTxnTimeOut(30*60);
        Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
		String alreadyInProgressStr = ApplicationProperties.getAppProperty(null, varInput.getAppId(), 1606);
		Integer alreadyInProgress = alreadyInProgressStr != null ? Integer.valueOf(alreadyInProgressStr) : 0;
		ApplicationProperties.addOrUpdateAppProperty(null, varInput.getAppId(), 1606, "" + (alreadyInProgress + 1));
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVIEW SPACE CREATION SCHEDULES  - Service Creator reviewAccountSpaceCreation --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
	}

	/**
	 * Any app that is not a sandbox app counts as production, including apps that belong to no
	 * service.
	 */
	public static boolean isProductionApp(Long appId) throws Exception {
		return !SandboxUtil.isSandboxApp(appId);
	}

	/**
	 * A Sandbox row keyed by APPLICATION_ID links a stage or production app to its IDE app, and
	 * TYPE says which. Only the STAGE code 2 returns true.
	 */
	public static boolean isStageApp(Long appId) throws Exception {
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "APPLICATION_ID"), appId, 0));
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null) {
			return ServiceType.STAGE.getValue() == (int)sandboxRow.get("TYPE");
		}
		return false;
	}

    /**
     * IDE apps appear in Sandbox as SANDBOX_APPLICATION_ID, so any such row marks an IDE app.
     */
    public static boolean isIdeApp(Long appId) throws Exception {
        DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0));
        Row sandboxRow = sandboxDO.getRow("Sandbox");
        return (sandboxRow != null);
    }

	/**
	 * Makes the same WebApplication update as createService, but writes it through DataAccess
	 * instead of the space persistence.
	 */
	public static void updateAppLinkName(Long appId, String appLinkName,ServiceType serviceType) throws Exception {
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
		appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
		appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
		appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
		DataAccess.update(appUpdQry);
	}
	
	/**
	 * Starts publishing the IDE app's package to stage, returning "PackageVersionCreating" while
	 * app property 607 is "true". It collects component changes into a patch JSON, predicts the
	 * next version and records a STAGE_UPGRADE approval row. It then writes the patch JSONs to
	 * temporary zip files, schedules PlatformPublishTask a second later and sets 607. A first
	 * publish (version "1.0") also marks the stage service published and installs the default
	 * reset-password template for platform services. Returns an empty JSON object's text, or null
	 * when writing the zips fails.
	 */
	public static String platformPublish(String sharedBy, Long packageId, String description,
			String remoteAddress, String wmsTracking) throws Exception {
		
		Long applicationId = null;
		Long clientApplicationId = null;
		String clientAppLinkName = null;
		String version = null;
		String minorVersion = null;
		String zipFilePath = null;
		String zipConfigPatchFilePath = null;
		ZipOutputStream zos = null;
		ZipOutputStream zosConfigPatch = null;
		OutputStream zfoutputStream = null;
        ZipEntry ze = null;
        List<com.zoho.creator.packages.patch.Patch> configPatches = null;
		List<com.zoho.creator.packages.patch.Patch> patch = null;
		List<Service_Plan> ideServicePlanList = null;
        JSONObject patchJson = new JSONObject();
        JSONObject configPatchJson = new JSONObject();
        JSONObject responseJson = new JSONObject();
		
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName());
		
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        applicationId = zcPackage.getApplicationId();
        
        ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapplication.getApplicationId());
        ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
        ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
        
        // App property 607 flags a package version creation in progress
        String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, applicationId, 607);
        
        // 607 is set at the end of a successful start, so later publishes are refused until it is
        // reset.
        if(isPackageVersionCreating != null && isPackageVersionCreating.equals(Boolean.TRUE.toString())){
        	LOGGER.log(Level.SEVERE, "[ZCP] Package version creation in progres.");
        	return "PackageVersionCreating";
        }

		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		patchContext.setSharedBy(sharedBy);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showComponents();
		patch=patchContext.getPatchesSortedByStatus();
		ideServicePlanList=IteratorUtils.toList(zcservicePlan.getServicePlans());
		for (com.zoho.creator.packages.patch.Patch iteratedPatch : patch) {		
	        // Example key: component type T with id 42 gives "T#42", mapped to {"status": <status
	        // code>}.
	        String key = iteratedPatch.getComponentType()+"#"+iteratedPatch.getComponentId();
	        int value = iteratedPatch.getPackageComponentStatus().getIntValue();
	        JSONObject componentJson = new JSONObject();
	        componentJson.put("status", value);
	        patchJson.put(key, componentJson);
	        }
		// configuration patch generation
		if(patchContext.hasProductionEnvConfigPatches && patchContext.hasAppDSPatches) {
			//Both package and production version are generated.
			version=PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			// With both config and app changes, the package version advances and the
			// production-environment version is predicted from it. Config patches get their own
			// JSON.
			minorVersion=PackageVersionsUtil.predictNextProductionEnvVersion(version);
			configPatches = patchContext.getPatchesSortedByStatus(patchContext.getProductionEnvConfigPatches());
			for (com.zoho.creator.packages.patch.Patch configPatch : configPatches) {		
		        JSONObject componentJson = new JSONObject();
		        componentJson.put("status", configPatch.status.getIntValue());
		        configPatchJson.put(configPatch.getComponentType()+"#"+configPatch.getComponentId(), componentJson);
		        }
		} else if(patchContext.hasProductionEnvConfigPatches && !patchContext.hasAppDSPatches) {
			//Only production version is generated.
			version =PackageVersionsUtil.predictNextProductionEnvVersion(zcPackage.getLatestVersion());
		} else {
			//Only package version is generated
			if (zcPackage.getPackageVersions().hasNext()) {
				// With only app changes, the next package version is predicted; a package with no
				// versions yet leaves version null.
				version=PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			}
		}
		
		Long productionAppId = SandboxUtil.getProductionAppId(zcapplication.getApplicationId());
		
		ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		
		// The approval row records the predicted version at STAGE_UPGRADE status for the
		// production service, before any zip is written.
		Row row = new Row("Service_Approval");
		row.set("SERVICE_ID", productionService.getServiceId());
		row.set("STATUS", ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getIntValue());
		row.set("VERSION", version);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		ZohoCreatorUtil.getPersistence().add(dobj);
		
		// The stage app is found by convention: the production link name plus "-stage".
		clientAppLinkName = productionApp.getApplicationLinkName()+"-stage";
		
		ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(clientAppLinkName);
		clientApplicationId = stageApp.getApplicationId();
		// From here on zcservice refers to the stage service, and the template step at the end
		// uses it too.
		if("1.0".equals(version)) {
			//First time stage installation(version as 1.0).status sets to published.
			zcservice = MetaManagerBeanImpl.getInstance().getService(clientApplicationId);
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Setting");
			updateQuery.setCriteria(new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0));
			updateQuery.setUpdateColumn("STATUS", ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		try{
		// The file name combines the package id and the current millisecond.
		zipFilePath = "/"+packageId+"_temp_patch_json_"+System.currentTimeMillis()+".zip";
		
		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
		zos = new ZipOutputStream(zfoutputStream);
		zos.setMethod(ZipOutputStream.DEFLATED);
		ze=new ZipEntry("patchJson.txt");
		zos.putNextEntry(ze);
		zos.write(patchJson.toString().getBytes());
		// configPatchJson is never null here, so its length alone decides whether a config zip is
		// written.
		if(configPatchJson!=null && configPatchJson.length()!=0) {
			zipConfigPatchFilePath = "/"+packageId+"_temp_config_patch_json_"+System.currentTimeMillis()+".zip";
			
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipConfigPatchFilePath);
			zosConfigPatch = new ZipOutputStream(zfoutputStream);
			zosConfigPatch.setMethod(ZipOutputStream.DEFLATED);
			ze=new ZipEntry("patchJson.txt");
			zosConfigPatch.putNextEntry(ze);
			zosConfigPatch.write(configPatchJson.toString().getBytes());
		}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error while using resource ::"+ex.getMessage(), ex);
			return null;
		}
		finally {
			 // Entries are flushed and closed in finally, so the zip files are complete before the
			 // task that reads them is scheduled.
			 if(zos != null){
				zos.flush();
				zos.closeEntry();
				zos.close();	
			}
			 if(zosConfigPatch != null){
				zosConfigPatch.flush();
				zosConfigPatch.closeEntry();
				zosConfigPatch.close();	
			}
			AppCreatorUtil.closeResource(new Closeable[] {zfoutputStream});
		}
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		
		// Names, types and values pair by index. An input whose value is null, such as a missing
		// config path, is not added.
		String[] varName = new String[] {"SHAREDBY" ,"PACKAGEID", "CLIENTSPACEID","IPADDRESS","VERSION","CLIENTAPPLICATIONID","PACKAGEVERSIONNAME","PACKAGEVERSIONDESCRIPTION","PATCHJSONFILEPATH","CONFIGPATCHJSONFILEPATH","CLIENTAPPNAME","ISSYNCPROCESS","WMSTRACKING","ALLCOMPONENTSSELECTED"};
		String[] varType = new String[] {"STRING","LONG","STRING","STRING","STRING","LONG","STRING","STRING","STRING","STRING","STRING","BOOLEAN","BOOLEAN","BOOLEAN","STRING","BOOLEAN"};
		Object[] varValue = new Object[] {sharedBy,packageId,sharedBy,remoteAddress,version,clientApplicationId,productionApp.getApplicationName()+version,description,zipFilePath,zipConfigPatchFilePath,stageApp.getApplicationName(),PackageConstants.isInterDCSync.get(),wmsTracking,true};
		
		for (int i = 0; i < varName.length; i++) {
			if(varValue[i]!=null) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}
		
		long execTime = System.currentTimeMillis() + (1000);
		zcSystemSchedule.setTxnTimeOut(30*60);
		zcSystemSchedule.create("PlatformPublishTask", "com.zoho.creator.task.PlatformPublishTask", execTime);
		// Resets the timeout once this schedule has been created.
		zcSystemSchedule.setTxnTimeOut(-1);
		ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 607, Boolean.TRUE.toString());
		String id ="starting_install_Process_" + System.currentTimeMillis();
		String msg = "Initializing...";
		PackageUtil.wmsTracking.set(wmsTracking);
		PackageUtil.sendWmsMessage(packageId.toString(),"platformpublish", id, msg,zcBean.getSuperAdminZuid().toString(),null);
		// Runs only on the first publish of a platform service, and only when no reset-password
		// template row exists.
		if(StringUtils.equals(version, "1.0") && !zcservice.isZohoService()) {
			Long serviceId = zcservice.getServiceId();
			JSONObject contentJson = new JSONObject();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Template"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), serviceId, 0).
					and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));
			dobj = ZohoCreatorUtil.getPersistence().get(query);
			if(dobj.isEmpty()) {
				SelectQuery contactQuery = new SelectQueryImpl(new Table("Service_Branding"));
				contactQuery.addSelectColumn(new Column(null, "*"));
				contactQuery.setCriteria(new Criteria(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));
				DataObject contactDobj = ZohoCreatorUtil.getPersistence().get(contactQuery);
				contentJson = ServiceCreatorUtils.getDefaultEmailTemplateJson(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue());
				if(!contactDobj.isEmpty()) {
					row = contactDobj.getRow("Service_Branding");	
					if(row.get("EMAIL_ID") != null) {
						contentJson.put("sender", row.get("EMAIL_ID"));
						contentJson.put("replyto", row.get("EMAIL_ID"));
					}
				}
				String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();
				String subject = (String)contentJson.get("subject");
				String message = (String)contentJson.get("message");
				// Rewrites editor placeholders to IAM names: ${Platform.X} and ${Link.X} become
				// ${rebrand.X}, and ${User.X} becomes ${ztpl.X}. Client.Email and Client.UserName
				// become ztpl.EMAIL_ID and ztpl.FULL_NAME below.
				subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
				subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
				subject = subject.replaceAll("\\{User.", "\\{ztpl.");
				message = message.replaceAll("\\{Platform.", "\\{rebrand.");
				message = message.replaceAll("\\{Link.", "\\{rebrand.");
				message = message.replaceAll("\\{User.", "\\{ztpl.");
				String serviceDomain = "https://"+zcserviceSetting.getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
				message = message.replaceAll("\\$\\{Solution.Name\\}", zcBean.getApplicationName(zcservice.getApplicationId()));
				message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
				message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
				message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FULL_NAME");
				// "${rebrand.RESET_PASSWORD_URL::Reset Your Password}" becomes an anchor to the
				// service domain's accounts path with ${ztpl.URI} and serviceurl
				// ${rebrand.DOMAIN_NAME}, using the label as its text. The default template always
				// contains this field.
				String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
				int startIndex = message.indexOf(linkFieldStr);
				int endIndex = (message.substring(startIndex)).indexOf("}");
				String hyperLinkText = message.substring(startIndex+linkFieldStr.length(), startIndex + endIndex);
				message = message.replace(linkFieldStr+hyperLinkText+"}",
						"<a target=\"_blank\" href=\""+serviceDomain+"/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false\">"+hyperLinkText+"</a>");
				contentJson.put("subject", subject);
				contentJson.put("message", message);
				CreatorIAMUtil.addTemplate(developerZAID, "reset_password_mail", contentJson);
			}
			}
    	return responseJson.toString();
    }
	
	/**
	 * Default deletion, without the e-discovery flag.
	 */
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds) throws Exception {
		return deletePlatformClient(developerScope, appLinkName, clientScopeIds, false);
	}

	//DELETE PLATFORM CLIENT
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds, boolean isEdiscovery)throws Exception {

		// Deletes the comma-separated client spaces one by one. Each is first marked for deletion
		// in the public Spaceids table and then deleted through the bean; a failure reverts the
		// mark. The result lists each id with ":success" or ":error", for example
		// "11:success,12:error". When a single id was given, its failure is rethrown instead.
		StringBuilder status=new StringBuilder();
		ServiceCreatorBean devSCBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",developerScope);
		ZCService zcService = devSCBean.getService(devSCBean.getApplication(appLinkName).getApplicationId());
		boolean isStageService = getServiceType(zcService.getApplicationId(), developerScope).equals(ServiceType.STAGE);
		int numberOfClientsToDelete = clientScopeIds.split(",").length;
		for(String clientSpaceId:clientScopeIds.split(",")) {
			boolean markedForDelete=false;
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
			UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
			Criteria cr = ZCCriteria.get(new Column("Spaceids","CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
			updQuery.setCriteria(cr);
			try {
				updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
				// ACCESS_STATUS is set to 5 while deleting and restored to 1 if deletion fails.
				updQuery.setUpdateColumn("ACCESS_STATUS", 5);
				updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				AppCreatorUtil.getPersistence("Public").update(updQuery);
				markedForDelete = true;
				devSCBean.deletePlatformAccount(Long.parseLong(clientSpaceId), Long.parseLong(developerScope), appLinkName,zcService,isStageService,isEdiscovery);
				status=status.length()==0?status.append(clientSpaceId+":success"):status.append((","+clientSpaceId+":success"));
			} catch(Exception e) {
				if(markedForDelete) {
					updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
					updQuery.setUpdateColumn("ACCESS_STATUS", 1);
					updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
					AppCreatorUtil.getPersistence("Public").update(updQuery);
				}
				if(numberOfClientsToDelete == 1) {
					throw e;
				}
				status=status.length()==0?status.append(clientSpaceId+":error"):status.append((","+clientSpaceId+":error"));
				LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR -> DevScopeId :: {0}, ClientScopeId :: {1}",new Object[]{developerScope,clientSpaceId});
			}
		}
		return status.toString();
	}

	/** Deletes the schedules registered for the given task class names in the given scope. */
	public static void removeScheduleFromDb(String[] classNames,String scopeId) throws Exception{
		// Deletes only the first schedule found for each class name, and skips class names that
		// have none.
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId);
		for (String className : classNames) {
			SelectQuery scheduleSelectQuery=new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			Criteria scheduleCrie=ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), className, 0);
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input","TASK_NAME"));
			scheduleSelectQuery.setCriteria(scheduleCrie);
			Row scheduleRow=ZohoCreatorUtil.getPersistence(scopeId).get(scheduleSelectQuery).getRow("Scheduler_Task_Input");
			if(scheduleRow!=null) {
				serviceCreatorBean.deleteSchedule((Long)scheduleRow.get("SCHEDULE_ID"));
			    LOGGER.log(Level.SEVERE, "[ZCP][INFO] REMOVE SCHEDULE FROM DB - {0} DELETED --> CLIENT_SPACE_ID :: {1}, SCHEDULE_ID :: {2}",new Object[]{className,scopeId,scheduleRow.get("SCHEDULE_ID")});
			}
		} 	
	}

	/**
	 * Decides whether a new admin can take over a client org. A user with no status-1 contact
	 * anywhere is eligible. One who has such a contact is eligible only when that account's super
	 * admin matches this org's super admin.
	 */
	public static boolean checkOwnerChangeEligibility(Long devScopeId, Long clientScopeId, Long newAdminZuid, String appLinkName) throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
		Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
		ZCService service = devSCBean.getService(devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
		Optional<Service_Account_Contact> serviceAccountContact = 
								zcserviceClients.getServiceAccountContactbyStatus(newAdminZuid, 1);
		LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}",serviceAccountContact);
		
		if(serviceAccountContact.isPresent())
		{
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String newUsersAdmin = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			String currentOrgsAdmin = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
			LOGGER.log(Level.SEVERE, "newUsersAdmin - {0}, currentOrgAdmin - {1}",new String[] {newUsersAdmin,currentOrgsAdmin});
			return currentOrgsAdmin.equals(newUsersAdmin);
		}
		else {
			LOGGER.log(Level.SEVERE, "New admin is not member of any Org");
			return true;
		}
	}
	
	/**
	 * Updates the developer-side record of a client after an admin change. The Account row gets
	 * the new admin's display name and email, and the linked Service_Client email is updated.
	 */
	public static void updateDeveloperTablesForAdminChange(Long devScopeId, Long clientScopeId, String oldAdminEmail, String newAdminEmailId) throws Exception
	{
		CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
		String newAdminName = newAdminUser.getDisplayName();
		Persistence devPers = ZohoCreatorUtil.getPersistence(devScopeId.toString());
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString());

        SelectQuery accountSelectQuery = new SelectQueryImpl(new Table("Account"));
        accountSelectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
        accountSelectQuery.addSelectColumn(new Column("Account","NAME"));
        accountSelectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
        accountSelectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
        // Matches the Account row by client scope within the developer's own account id.
        Criteria accountCri = ZCCriteria.get(new Column("Account","SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account","ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0);
        accountSelectQuery.setCriteria(accountCri);
        DataObject accountDobj = devPers.get(accountSelectQuery);
        
        Row accountRow = accountDobj.getFirstRow("Account");
        accountRow.set("NAME", newAdminName);
        accountRow.set("SUPER_ADMIN_EMAIL", newAdminEmailId);
        // LINK_NAME is refreshed from the client space's current screen name, not from an
        // argument.
        accountRow.set("LINK_NAME", SpaceUtil.getScreenNameFromZid(clientScopeId));
        accountDobj.updateRow(accountRow);
        devPers.update(accountDobj);
        
        if(accountRow.get("SERVICE_CLIENT_ID") != null)
        {
        	UpdateQuery clientUpdateQuery = new UpdateQueryImpl("Service_Client");
    		Criteria serviceClientCriteria = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), accountRow.get("SERVICE_CLIENT_ID"), 0);
    		clientUpdateQuery.setCriteria(serviceClientCriteria);
    		clientUpdateQuery.setUpdateColumn("EMAIL_ID", newAdminEmailId);
    		devPers.update(clientUpdateQuery);
        }
	}
	
	/**
	 * Swaps admins inside the client space. The old admin's MyUsers role becomes "4" and the new
	 * admin's "1", the new admin takes the old admin's profile in that app, and the app owner
	 * becomes the new admin. If the new admin has no MyUsers row, only the old admin is changed.
	 */
	public static void updateClientTablesForAdminChange(Long scopeId, String newAdminEmailId) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(scopeId));
		Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
		Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
		Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
		CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZUID();
		Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] Updating OldAdminUser Row");
		// Despite its name, this query updates the old admin's row.
		UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
		newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),oldAdminUserId,0));
		newAdminUpQuery.setUpdateColumn("ROLE", "4");
		pers.update(newAdminUpQuery);
		
		SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","USER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","APPLICATION_ID"));
        myAppUsersQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers","USER_ID"),oldAdminUserId,0));
        DataObject myUsersDao=pers.get(myAppUsersQuery);
        // Takes the profile and app from the old admin's first MyAppUsers row.
        Long adminProfileId=(Long) myUsersDao.getRow("MyAppUsers").get("PROFILE_ID");
        Long applicationID=(Long) myUsersDao.getRow("MyAppUsers").get("APPLICATION_ID");
        
        if(newAdminUserId!=null) {
        	UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
    		oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),newAdminUserId,0));
    		oldAdminUpQuery.setUpdateColumn("ROLE", "1");
    		pers.update(oldAdminUpQuery);
    		
    		UpdateQuery update2 = new UpdateQueryImpl("MyAppUsers");
    		Criteria cri=ZCCriteria.get(new Column("MyAppUsers","USER_ID"),newAdminUserId,0);
    		cri = cri.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationID,0));
    		update2.setCriteria(cri);
    		update2.setUpdateColumn("PROFILE_ID", adminProfileId);
    		pers.update(update2);
    		
    		UpdateQuery appOwnerQuery = new UpdateQueryImpl("Application_Owner");
    		cri = ZCCriteria.get(new Column("Application_Owner","APPLICATION_ID"),applicationID,0);
    		appOwnerQuery.setCriteria(cri);
    		appOwnerQuery.setUpdateColumn("USER_ID", newAdminUserId);
    		pers.update(appOwnerQuery);
        }
        else {
        	LOGGER.log(Level.SEVERE, "[ZCP][INFO] newAdminUserId is null newAdminZuid:{0}",newAdminZuid);
        }
	}
	
	/**
	 * True only when the public table holds this domain for the current account and IS_VERIFIED is
	 * true.
	 */
	public static boolean isCustomDoaminVerified(String customDomain) throws Exception {
		SelectQuery customDomainSQ=new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
		customDomainSQ.addSelectColumn(new Column(null,"*"));
		customDomainSQ.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomain, 0)));
		Row customDomainRow = ZohoCreatorUtil.getPersistenceLite("Public").get(customDomainSQ).getRow("ZCCustomDomain_Urls");
		
		return customDomainRow != null ? (boolean) customDomainRow.get("IS_VERIFIED") : false;
	}
	
	/**
	 * Finds the highest qualifying version, comparing as floats. For PRODUCTION only PUBLISHED
	 * rows count; for other types any status code above DEVELOPMENT's 1 counts. Example: "1.0"
	 * published and "1.1" reviewing give "1.0" for production and "1.1" otherwise. Returns "0.0"
	 * when nothing qualifies.
	 */
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApproval, ServiceType serviceType)
			throws DataAccessException {

		String version = "0.0";
		while (serviceApproval.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApproval.next();
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				if (serviceApprovalNew.getStatus() == ServiceStatus.PUBLISHED.getIntValue()
						&& Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			} else {
				if (serviceApprovalNew.getStatus() > ServiceStatus.DEVELOPMENT.getIntValue()
						&& Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			}
		}
		return version;
	}
	
	/**
	 * Highest version regardless of status, compared as floats; "0.0" when the iterator is empty.
	 */
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApprovals) throws DataAccessException {

		String version = "0.0";
		while (serviceApprovals.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApprovals.next();
			if (Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
				version = serviceApprovalNew.getVersion();
			}
		}
		return version;
	}
	
	/**
	 * Returns the version string of the package installed as the given app in the developer scope,
	 * or null when no installed package matches.
	 */
	public static String getLatestVersionByAppId(String devScopeId, Long appId) throws DataAccessException {
		SelectQuery installedVersionQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		installedVersionQuery.addSelectColumns(Arrays.asList(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"),new Column("Installed_Packages", "APPLICATION_ID"),new Column("Installed_Packages","PACKAGE_VERSION_ID"),new Column("Package_Versions","PACKAGE_VERSION_ID"),new Column("Package_Versions","VERSION")));
		installedVersionQuery.addJoin(new Join("Installed_Packages","Package_Versions",new String[] {"PACKAGE_VERSION_ID"},new String[] {"PACKAGE_VERSION_ID"},1));
		installedVersionQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"),appId,0));
		Row installedVersionRow = ZohoCreatorUtil.getPersistence(devScopeId).get(installedVersionQuery).getRow("Package_Versions");
		if(installedVersionRow != null) {
			return (installedVersionRow.get("VERSION")).toString();
		}
		return null;
	}
	
	/**
	 * Sets the status on the approval rows for one service and version.
	 */
	public static void updateServiceStatus(Long serviceId, String versionString, ServiceStatus serviceStatus)
			throws DataAccessException {
		UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
		Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0)
				.and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), versionString, 0));
		serviceApprovalUQ.setCriteria(criteria);
		serviceApprovalUQ.setUpdateColumn("STATUS", serviceStatus.getIntValue());
		
		ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
	}
	
	/**
	 * Stamps audit fields with the current user id under the bean's owner ZUID. isAdd sets created
	 * and modified time and user on a Row, ignoring isRow. Otherwise isRow chooses between a Row
	 * and an UpdateQuery for the modified pair. Flags that don't match the object's type fail with
	 * ClassCastException.
	 */
	public static void addTrackingDetails(boolean isAdd, boolean isRow, Object object) throws Exception {
		ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		if (isAdd) {
			long currentTime = System.currentTimeMillis();
			((Row) object).set("CREATED_DATETIME", currentTime);
			((Row) object).set("CREATED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			((Row) object).set("MODIFIED_DATETIME", currentTime);
			((Row) object).set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
		} else {
			if (isRow) {
				((Row) object).set("MODIFIED_DATETIME", System.currentTimeMillis());
				((Row) object).set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			} else {
				((UpdateQuery) object).setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				((UpdateQuery) object).setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
		}
	}

	/**
	 * Returns the production app paired with the sandbox app found by link name. Returns null for
	 * platform client accounts, for non-sandbox apps and after any error.
	 */
	public static Long getProductionAppId(String devScopeId, String appLinkName) {
		try {
			if(ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(Long.parseLong(devScopeId))){
				return null;
			}
			LOGGER.log(Level.INFO, " Fetching getProductionAppId from DB::::devScopeId::::{0}::::appLinkName::::{1,e}",new String[] {devScopeId.toString(),appLinkName });
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			Long productionAppId = SandboxUtil.isSandboxApp(appId) ? SandboxUtil.getProductionAppId(appId): null;
			return productionAppId;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ProductionAppId",e);
			return null;
		}
	}

	/**
	 * True only in platform developer accounts, when the app passes the excludable-apps filter
	 * plus the app-type and package-service conditions.
	 */
	public static boolean isDeveloperApp(Long devscope, Long applicationId) throws Exception {
		if(PlatformUtil.isPlatformDeveloperAccount(devscope)) {
			Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
			crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9).and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE, 0)).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)));
			DataObject appDO=AppCreatorUtil.getCachedPer().get("WebApplication", crit);
			return appDO.containsTable("WebApplication");
		}
		return false;
	}

	/**
	 * Marks the client's Service_Client row CONFIRMED through its Account row in the current
	 * account. Errors are only logged.
	 */
	public static void markServiceClientAsActive(String scopeZaid,Long serviceId) throws Exception {
		try 
		{
			UpdateQuery serviceClientUpdate=new UpdateQueryImpl("Service_Client");
			Join join=new Join(new Table("Service_Client"),new Table("Account"), new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1);
			serviceClientUpdate.addJoin(join);
			serviceClientUpdate.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"),scopeZaid,0).and(ZCCriteria.get(new Column("Service_Client", "SERVICE_ID"),serviceId,0)).and(new Column("Account", "ZC_ACCOUNT_ID"),MetaManagerBeanImpl.getInstance().getAccount().getAccountId(),0));
			serviceClientUpdate.setUpdateColumn("STATUS", ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceClientUpdate);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}",new Object[]{scopeZaid});
		}
	}
	/**
	 * Queues the scope id for access tracking. Errors are only logged.
	 */
	public static void markActiveinCassandra(String scopeZaid) throws Exception
	{
		try 
		{
			AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(Long.parseLong(scopeZaid));
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}",new Object[]{scopeZaid});
		}
	}
	/**
	 * Decides whether record comments are allowed under the service's default plan. Without a
	 * developer scope, or when the default plan has no creator base plan, it uses the account plan
	 * feature together with the permission-model and isCreator5App checks. Otherwise the base
	 * plan's RECORD_COMMENTS feature must exist with usage mode 1. Errors give false.
	 */
	public static boolean isRecordCommentsAllowedinDefaultPlan(ZCApplication zcApp)
	{
		try 
		{
			Long appId=zcApp.getApplicationId();
			// A link name from the request context takes precedence over the app's own.
			String appLinkName = AuthUtil.getAppLinkName()!=null ? AuthUtil.getAppLinkName():zcApp.getApplicationLinkName();
			if(AuthUtil.getDeveloperScopeId() == null){
				return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
			String devScopeIdStr = AuthUtil.getDeveloperScopeId().toString();
			ServiceCreatorBean devSCBean =  (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeIdStr);
			ZCApplication developerApp = devSCBean.getApplication(appLinkName);
			ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
			ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
			Integer creatorBasePlanID = zcservicePlan.getServicePlan(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).getCreatorBasePlanId();
			if(creatorBasePlanID == null){
				return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
			Boolean isFeatureEnabled = false;
			PlanConfig planConfig = Config.getPlanDetails(creatorBasePlanID); 
			if(planConfig != null) {		
				FeatureDetails featureDetails = (FeatureDetails) planConfig.getFeatures().get(Feature.RECORD_COMMENTS.getFeatureId());
				isFeatureEnabled = (featureDetails != null && featureDetails.getUsageMode() == 1);
			}
			return isFeatureEnabled;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE," [PLATOFRM_RECORD_PERMISSION] FEATURE CHECK EXCEPTION : " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Counts the app's unique components filtered on modified date against the given time. Returns
	 * -1 when no rows come back and also on error.
	 */
	public static int getUnpublishedComponentsCount(Long applicationId,Timestamp date) throws Exception {
		try 
		{
			SelectQuery uniqueComponentsSelect = new SelectQueryImpl(new Table("Unique_Components"));
			uniqueComponentsSelect.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
			uniqueComponentsSelect.setCriteria(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("Unique_Components", "MODIFIED_DATE"),date,5)));
			DataObject uniqueComponentsDobj = DataAccess.get(uniqueComponentsSelect);					
			return uniqueComponentsDobj.containsTable("Unique_Components") ? uniqueComponentsDobj.size("Unique_Components") : -1;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE CHECKING UNPUBLISHED COMPONENT COUNT",e);
			return -1;
		}
	}
	/**
	 * Returns the id of the first default-type version, in the package's version order, whose
	 * approval status is PUBLISHED or CLIENT_UPGRADE. Returns -1 when none qualifies or on error.
	 */
	public static Long getLatestPublishedMajorVersion(Long packageId,Long productionAppId) throws Exception {
		try 
		{
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			for(Iterator<Package_Versions> packageVersions=zcPackage.getPackageVersions();packageVersions.hasNext();)
			{
				Package_Versions packageVersion = packageVersions.next();
				if(packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal) && ((zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.PUBLISHED.getIntValue()) || (zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.CLIENT_UPGRADE.getIntValue()))){
					return packageVersion.getPackageVersionId();
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST PUBLISHED VERSION",e);	
		}
		return -1L;
	}
	/**
	 * Estimates how long a major update takes to reach all clients, only for restricted scopes
	 * that have a published version. Time per schedule is versions/10 + 1, capped at 5 from 50
	 * versions on. Schedules per hour are 60/time times the pool size (60 on the "us" setup, else
	 * 15). Example: 23 versions off "us" gives 3, then 20 × 15 = 300 per hour, and 10,000 clients
	 * give 10000 / 7200 + 1 = 2. Returns -1 otherwise or on error.
	 */
	public static int getPredictedRuntimeForMajorUpdate(Long serviceId,Long applicationId) throws Exception 
	{
		try 
		{
			Long packageId = DeveloperUtil.getApplicationPackageId(applicationId);
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Long lastPublishedVersionId=getLatestPublishedMajorVersion(packageId,getAppId(ServiceType.PRODUCTION, applicationId));
			zcPackage.getPackageVersionEntity(zcPackage.getLatestVersion());
			zcPackage.getPackageVersionEntity(lastPublishedVersionId);
			Iterator nextPackageVersionsItr = zcPackage.getNextPackageVersions(lastPublishedVersionId);
			int noOfVersions = Iterators.size(nextPackageVersionsItr);
			int executionTimePerSchedule = noOfVersions >= 50 ? 5 : ((noOfVersions/10)+1);	 // calculate schedule execution time 
			int threadPoolLimit = DataModelConstants.ZC_SETUPNAME.equals("us") ? 60 : 15;									//calculate number of schedules runs per hour
			int schedulesPerHour = ((60/executionTimePerSchedule)*threadPoolLimit);	
			if(lastPublishedVersionId != -1 && isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString()))
			{
				ServiceCreatorBean devSCBean =  (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
				int totalClients=devSCBean.getFreeServiceAccountCount(serviceId)+devSCBean.getUsedServiceAccountCount(serviceId);
				return (totalClients/(schedulesPerHour*24)+1);
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING PREDICTED RUNTIME",e);
		}
		return -1;
	}
	public static int getRemainingUnPublishedCount(Long productionAppId ,Long ideAppId) throws Exception {    // Method to calculate unpublished client accounts for major versioning
		try 
		{
			// Pending = production spaces minus (deployed patches minus stage spaces), using the
			// last CLIENT_UPGRADE version. Example: 100 production, 60 deployed and 3 stage give
			// 100 - 57 = 43. Returns -1 when nothing is pending, no CLIENT_UPGRADE row exists, or
			// on error.
			Date currentDate = new Date(System.currentTimeMillis());
			Timestamp clientNotifySentTime = new Timestamp(currentDate.getTime());
			int pendingDataSpaces;
			// Calculate pending data spaces - production data spaces - (published count -stage data spaces)
			Long stageAppId = getAppId(ServiceType.STAGE, ideAppId);
			ServiceCreatorBean devSCBean =  (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
			ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageAppId);
			Iterator<Service_Approval> serviceApprovalItr=zcService.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE);
			if(serviceApprovalItr.hasNext())
			{
				Service_Approval serviceApproval=Iterators.getLast(serviceApprovalItr);
				String versionNumber= serviceApproval.getVersion();
//				Get version id from version number
				Long packageId= DeveloperUtil.getApplicationPackageId(ideAppId);
				ZCPackage zcPackage = devZCBean.getPackage(packageId);
				Long packageVersionId= zcPackage.getPackageVersionEntity(versionNumber).getPackageVersionId();

//				Calculate count of published patches 
				Column column = new Column("Patch","PATCH_ID");
				Criteria criteria = ZCCriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"),packageVersionId,0).and(new Column("Patch", "STATUS"),"Deployed",0);
				int publishedCount=AppCreatorUtil.tableRowCount("Patch", criteria, column, null).intValue();

				int productionDataSpaces=devSCBean.getTotalServiceAccountCount(zcService.getServiceId());
				int stageDataSpaces= devSCBean.getTotalServiceAccountCount(stageService.getServiceId());
				pendingDataSpaces=productionDataSpaces-(publishedCount-stageDataSpaces);
				if(pendingDataSpaces > 0){
					return pendingDataSpaces;
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE FETCHING UNPUBLISHED COUNT",e);
		}
		return -1;
	}
	/**
	 * Sends an HTML mail from a fixed support sender to a comma-separated list, wrapping the
	 * content in an h3 and attaching any files as CSV. Returns a status text: success, the
	 * response's error code, or the exception text.
	 */
	public static String sendBookingsAdminMail(String toEmailId,String mailContent, String subject,Map<String, byte[]>filenameToAttachment,boolean isAttachmentPresent)
	{
		String message = null;
		String supportEmailId = "support-team@mail.example"	;
		try
		{
			ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			Mail mail = serviceDetailsImpl.getMailInstance(supportEmailId, SendMailUtil.getListFromString(toEmailId), subject);
			mail.setMessage("<h3>" + mailContent + "</h3>", Mail.ContentType.HTML);
			mail.setMailType(2);
			if(isAttachmentPresent)
			{
				for(Map.Entry<String, byte[]> entry : filenameToAttachment.entrySet())
				{
					mail.setAttachment(entry.getKey(), entry.getValue(), "csv");
				}
			}
			JSONObject mailResponse = mail.send();
			if(mailResponse.has("error"))
			{
				int errorCode = (Integer) mailResponse.get("error");
				message = "mail has errorcode - " +errorCode;
			}
			else
			{
				message = "mail sent successfully";
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP][SEND_BOOKINGS_ADMIN_MAIL] Exception while sending email",e);
			message = e + " occured while sending email to - " +toEmailId;
		}
		return message;
	}
	
	/**
	 * True when the scope is in a fixed list of ids or is the bookings developer scope; ids are
	 * compared as strings.
	 */
	public static boolean isPlatformRestrictionsRequired (String scopeId){
		List publishRestrictionRequiresScopes = Arrays.asList("66591707","66909854","55515183",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		return publishRestrictionRequiresScopes.contains(scopeId);
	}
	
	/**
	 * Reads the production dataspace limit from app property 1614, defaulting to 50 when it is
	 * unset or unreadable. For example "80" gives 80, and "abc" gives 50 after logging.
	 */
	public static int getProductionSpaceLimit(String devScopeId, Long appId){
		int prodSpaceLimit = 50;
		try{						
			String prodSpaceLimitStr	=	 ApplicationProperties.getAppProperty(Long.parseLong(devScopeId), appId, 1614);
			if(prodSpaceLimitStr != null){
				prodSpaceLimit = Integer.valueOf(prodSpaceLimitStr);
			}
			
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"[ZCP] ERROR WHILE FETCHING PRODUCTION SPACE COUNT",e);			
		}
		return prodSpaceLimit;
	}
	
	/**
	 * Counts the service's accounts joined to Account, with conditions on the super admin email
	 * against the review email and on the link name against the "zcp_link" and "zcp_link_del"
	 * placeholders.
	 */
	public static int getUsedServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Account","SUPER_ADMIN_EMAIL"),ServiceCreatorUtils.getReviewEmailId(),1));
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),new String[]{"zcp_link","zcp_link_del"},9));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	/**
	 * Counts the service's accounts with conditions on CLIENT_APPLICATION_ID against null and on
	 * the link name against the "zcp_link" placeholder.
	 */
	public static int getFreeServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Service_Account","CLIENT_APPLICATION_ID"),null,1));
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),"zcp_link",0));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}
	/**
	 * Counts the service's accounts with a condition on the link name against the "zcp_link_del"
	 * placeholder.
	 */
	public static int getTotalServiceAccountCount(Long serviceId) throws Exception
	{
		Criteria cri = ZCCriteria.get(new Column("Service_Account","SERVICE_ID"),serviceId,0);
		cri = cri.and(ZCCriteria.get(new Column("Account","LINK_NAME"),"zcp_link_del",1));
		Join join = new Join("Service_Account","Account",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
		Column col = new Column("Service_Account","SERVICE_ACCOUNT_ID");
		return AppCreatorUtil.tableRowCount("Service_Account", cri, col,join).intValue();
	}	

	/**
	 * Publishes a service's reset-password template to IAM as "reset_password_mail" after
	 * rewriting its placeholders. Platform and Link fields become rebrand fields and User fields
	 * become ztpl fields. Solution name, URL, support email and logo are filled in, Client fields
	 * become ztpl names, and the reset link becomes an anchor.
	 */
	public static void updateResetPasswordTemplate(EmailTemplate emailTemplate, String devScopeId) throws Exception {
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
		ZCService zcservice = zcBean.getService(emailTemplate.getApplicationId());
		String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();

		JSONObject contentJson = emailTemplate.generateContentJSON(false);
		String subject = emailTemplate.getSubject();
		String message = emailTemplate.getMessage();

		subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
		subject = subject.replaceAll("\\{User.", "\\{ztpl.");

		message = message.replaceAll("\\{Platform.", "\\{rebrand.");
		message = message.replaceAll("\\{Link.", "\\{rebrand.");
		message = message.replaceAll("\\{User.", "\\{ztpl.");

		String serviceDomain = "https://"+zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
		
		message = message.replaceAll("\\$\\{Solution.Name\\}", zcBean.getApplicationName(zcservice.getApplicationId()));
		message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
		message = message.replaceAll("\\$\\{Solution.SupportMailID\\}", zcBean.getSuperAdminEmail());

		message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
		message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FULL_NAME");
		message = message.replaceAll("\\{Client.Name", "\\{ztpl.FULL_NAME");

		String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";

		int startIndex = message.indexOf(linkFieldStr);
		// Unlike platformPublish, this leaves a template that lacks the reset link field as it is.
		if (startIndex != -1) {
			int endIndex = message.substring(startIndex).indexOf("}");
			String hyperLinkText = message.substring(startIndex + linkFieldStr.length(),
					startIndex + endIndex);
			message = message.replace(linkFieldStr + hyperLinkText + "}",
					"<a target=\"_blank\" href=\"" + serviceDomain + "/accounts/${ztpl.URI}" + "&serviceurl="
							+ "${rebrand.DOMAIN_NAME}/&_sh=false\">" + hyperLinkText + "</a>");
		}

		ZCApplication zcApplication = zcBean.getApplication(zcservice.getApplicationId());
		String serviceName = zcApplication.getApplicationName();
		Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
		
		String logoUrl = serviceBrand.getLogo() == null ? 
				"https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png"
				: ("https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + zcBean.getScreenName(zcBean.getSuperAdminEmail()) 
				+ "/" + zcApplication.getApplicationLinkName() + "/" + "showLogo" + "?appId=" + zcservice.getApplicationId() + "&type=appLogo");
		
		String imageTag = "<img alt=\"" + serviceName+" Logo" + "\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
		
		message = message.replace("${Solution.LogoUrl}", imageTag);
		// Turns a bare ${rebrand.RESET_PASSWORD_URL} into the plain reset URL, for templates that
		// use the link outside an anchor.
		message = message.replace("${rebrand.RESET_PASSWORD_URL}", serviceDomain + "/accounts/${ztpl.URI}" + "&serviceurl="
				+ "${rebrand.DOMAIN_NAME}/&_sh=false");

		
		contentJson.put("subject", subject);
		contentJson.put("message", message);
		CreatorIAMUtil.addTemplate(developerZAID, "reset_password_mail", contentJson);
	}

	/**
	 * Maps each report id to its custom actions, each with display name, function id and a
	 * "canExecute" flag for the profile. Reports without custom actions are left out, and an error
	 * returns whatever was collected so far.
	 */
	public static Map<Long, List<Map<String, String>>> getCustomActionsPermissions(String appLinkName, Long profileId) {
		Map<Long, List<Map<String, String>>> reportsIdVsCustomAction = new HashMap<Long, List<Map<String, String>>>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			List<Long> viewIds = app.getViewIds();

			SelectQuery permissionQuery = new SelectQueryImpl(new Table("Profile_Action"));
			permissionQuery.addSelectColumn(new Column(null, "*"));
			permissionQuery.setCriteria(new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0));

			DataObject permissionDobj = ZohoCreatorUtil.getPersistence().get(permissionQuery);

			for (Long viewId : viewIds) {
				ZCView view = app.getView(viewId);
				Collection<JSONObject> customActions = view.getCustomActions();
				List<Map<String, String>> customActionList = new ArrayList<Map<String, String>>();
				for (JSONObject customAction : customActions) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("displayName", customAction.getString("displayName"));
					map.put("functionId", customAction.get("functionId").toString());

					Row row = permissionDobj.getRow("Profile_Action",
							new Criteria(new Column("Profile_Action", "FUNCTION_ID"),
									customAction.getLong("functionId"), 0));
					// Example: PERMISSIONS "3" gives 3 & 1 = 1, so "1"; "2" gives 0, so "0"; no
					// row at all gives "0".
					if (row != null) {
						// execute=1
						map.put("canExecute",
								(Integer.parseInt(row.get("PERMISSIONS").toString(), 16)
										& ProfileActionPermission.getPermissionValue("execute")) == ProfileActionPermission
												.getPermissionValue("execute") ? "1" : "0");
					} else {
						map.put("canExecute", "0");
					}
					customActionList.add(map);
				}
				if(!customActionList.isEmpty()){
					reportsIdVsCustomAction.put(viewId, customActionList);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CUSTOM ACTION PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
		return reportsIdVsCustomAction;
	}

	/**
	 * Lists every app function with its namespaced display name, id and canExecute, read the same
	 * way from Profile_Function. An error returns whatever was collected so far.
	 */
	public static List<Map<String, Object>> getFunctionPermissions(String appLinkName, Long profileId) {
		List<Map<String, Object>> functionList = new ArrayList<>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			SelectQuery permissionQuery = new SelectQueryImpl(new Table("Profile_Function"));
			permissionQuery.addSelectColumn(new Column(null, "*"));
			permissionQuery.setCriteria(new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0));

			DataObject permissionDobj = ZohoCreatorUtil.getPersistence().get(permissionQuery);
			Iterator<Application_Functions> appFunctions = app.getAppWorkflowDetails().getFunctions();

			while (appFunctions.hasNext()) {
				Application_Functions appFunction = appFunctions.next();
				Long functionId = appFunction.getFunctionId();

				Custom_Workflow cusWorkflowRow = app.getAppWorkflowDetails().getFunctionRow(functionId);
				Map<String, Object> map = new HashMap<>();
				// Example: namespace "util" and function "calc" give "util.calc"; no namespace
				// gives "calc".
				String nameSpace = cusWorkflowRow.getNamespaceIdBean()!=null ? cusWorkflowRow.getNamespaceIdBean().getNamespace() : "";
				map.put("displayName", nameSpace.isEmpty() ? cusWorkflowRow.getFunctionName()
						: nameSpace + "." + cusWorkflowRow.getFunctionName());
				map.put("functionId", appFunction.getFunctionId());

				Row row = permissionDobj.getRow("Profile_Function",
						new Criteria(new Column("Profile_Function", "FUNCTION_ID"), appFunction.getFunctionId(),
								0));
				if (row != null) {
					// execute=1
					map.put("canExecute",
							(Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission
									.getPermissionValue("execute")) == ProfileActionPermission
											.getPermissionValue("execute") ? "1" : "0");
				} else {
					map.put("canExecute", "0");
				}
				functionList.add(map);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET FUNCTION PERMISSIONS - ERROR :: "+e.getMessage(), e);
		}
		return functionList;

	}

	/**
	 * ORs the known permission names into one mask and returns it as lower-case hex. Unknown names
	 * are skipped, and an empty array gives "0".
	 */
	public static String getPermissions(JSONArray permissionArray) throws JSONException, DataAccessException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.getString(i));
			if (newPermission != null) {
				permission |= newPermission;
			}
		}
		return Integer.toHexString(permission);
	}

	/**
	 * Finds the dev app by branding subdomain, treating "bookings-ro", "prebookings",
	 * "bookingstest" and "bookingsdebug" as "bookings".
	 */
	public static Long getDevAppIdBySubdomain(String devSpaceId, String subdomain) {
		if(subdomain.equals("bookings-ro") || subdomain.equals("prebookings") 
				|| subdomain.equals("bookingstest") || subdomain.equals("bookingsdebug")) {
			subdomain = "bookings";
		}
		Criteria criteria = new Criteria(new Column("Service_Branding", "SUBDOMAIN"), subdomain, 0);
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	/**
	 * Finds the dev app by custom domain, limited to WebApplication rows with APP_TYPE 1.
	 */
	public static Long getDevAppIdByCustomDomain(String devSpaceId, String domain) {
		Criteria criteria = new Criteria(new Column("Service_Branding", "CUSTOM_DOMAIN"), domain, 0);
		criteria = criteria.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 1, 0));
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	/**
	 * Joins Service_Branding to Platform_Service to WebApplication through the cached persistence
	 * and returns the first matching APPLICATION_ID. Returns null when nothing matches or on
	 * error.
	 */
	private static Long resolveDeveloperAppId(String devSpaceId, Criteria criteria) {
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("Service_Branding"));
			selQry.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

			selQry.addJoin(new Join("Service_Branding", "Platform_Service",
					new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, 2));
			selQry.addJoin(new Join("Platform_Service", "WebApplication",
					new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));

			selQry.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(devSpaceId).get(selQry);
			if (!dobj.containsTable("Platform_Service")) {
				return null;
			}
			return (Long)dobj.getRow("Platform_Service").get("APPLICATION_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] RESOLVE DEVELOPER APP ID - ERROR for crieteria :: "+criteria, e);
			return null;
		}
	}

	/**
	 * True for a host on the platform server that is not a shared server name and ends with either
	 * service suffix, meaning a service's own domain.
	 */
	public static boolean isServiceCreatorLiveUrl(String serverName) {
		return DataModelConstants.IS_PLATFORM_SERVER
				&& !SERVICE_CREATOR_SERVER_NAMES.contains(serverName)
				&& (serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"))
						|| serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")));
	}

	/**
	 * Records a Sandbox row that ties appId (stage or production) to its IDE app under the type's
	 * code. isStageApp, getAppId and getServiceType read it later.
	 */
	public static void makeSandboxEntry(ServiceType serviceType, Long appId, Long ideAppId, Long loginUserId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		Row sandboxRow = new Row("Sandbox");
		sandboxRow.set("NAME", app.getApplicationName());
		sandboxRow.set("DESCRIPTION", "Sandbox for " + app.getApplicationName());
		sandboxRow.set("APPLICATION_ID", appId);
		sandboxRow.set("SANDBOX_APPLICATION_ID", ideAppId);
		sandboxRow.set("TYPE", serviceType.getValue());
		sandboxRow.set("CREATED_BY", loginUserId);
		sandboxRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(sandboxRow);
		pers.update(dobj);
	}

	/**
	 * Reverse lookup from an IDE app to its app of the given type; null when no pairing exists.
	 */
	public static Long getAppId(ServiceType serviceType, Long sandboxAppId) throws DataAccessException {
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox",
				new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, 0)
						.and(new Criteria(new Column("Sandbox", "TYPE"), serviceType.getValue(),
								0)));
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		return sandboxRow != null ? (Long) sandboxRow.get("APPLICATION_ID") : null;
	}

	/**
	 * Creates a limit row named "User Limit", the name getPlansList looks up, with tracking
	 * fields, and returns its generated id.
	 */
	public static Long createUserLimit(Long serviceId) throws Exception {
		Row limitRow = new Row("Service_Limit");
		limitRow.set("SERVICE_ID", serviceId);
		limitRow.set("NAME", "User Limit");
		limitRow.set("BASED_ON", "1");
		limitRow.set("DESCRIPTION", "User Limit");

		addTrackingDetails(true, true, limitRow);

		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(limitRow);
		ZohoCreatorUtil.getPersistence().add(dobj);

		return (Long) limitRow.get("SERVICE_LIMIT_ID");
	}

	/**
	 * Creates a blank app with a new layout, the "dd-MMM-yyyy" date format and the default time
	 * zone, and returns its id.
	 */
	public static long createApp(String applicationName, String sharedBy) throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();

		DataObject dobj = (DataObject) AppCreatorUtil.createApplication(AppCreatorUtil.createLayout(), applicationName,
				"", loginUserZuid, null, false, "dd-MMM-yyyy", sharedBy, DataModelConstants.DEFAULTTIMEZONE, null, null).get("DataObject");

		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	/**
	 * Copies an app under a new name for developer client creation, passing the current request's
	 * address.
	 */
	public static long copyApp(String fromAppLinkName, String toAppName, String sharedBy) throws Exception {
		DataObject dobj = PersistenceUtil.copyApplication(fromAppLinkName, toAppName, sharedBy, null, sharedBy, new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid()),
				PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION);

		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	/**
	 * Summarises the service of the given type paired with the IDE app: ids, name, free and used
	 * dataspace counts, and pending creations from app property 1606 (0 when unset). An error
	 * leaves a partial map.
	 */
	public static Map<String, Object> getServiceInfo(ServiceType serviceType, Long ideAppId) {
		Map<String, Object> infoMap = new HashMap<String, Object>();
		try {
			Long appId = getAppId(serviceType, ideAppId);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			Long serviceId = zcservice.getServiceId();
			
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

			infoMap.put("appId", appId);
			infoMap.put("appName", zcapp.getApplicationName());
			infoMap.put("freeDataspaces", devSCBean.getFreeServiceAccountCount(serviceId));
			infoMap.put("usedDataspaces", devSCBean.getUsedServiceAccountCount(serviceId));
			String propVal = ApplicationProperties.getAppProperty(null, appId, 1606);
			int dataspaceToBeCreated = propVal != null ? Integer.parseInt(propVal) : 0;
			infoMap.put("dataspaceToBeCreated", dataspaceToBeCreated);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE INFO - ERROR :: "+e.getMessage(), e);
		}
		return infoMap;
	}
	
	/**
	 * Classifies an app in the developer space by a Sandbox row that matches either column. It
	 * returns PRODUCTION or STAGE when the app is that row's APPLICATION_ID with the matching
	 * type, and DEVELOPMENT for any other matching row. Returns null when devSpaceId is null or no
	 * row matches.
	 */
	public static ServiceType getServiceType(Long appId, String devSpaceId) throws Exception {
		if(devSpaceId != null) {
			Persistence persistence = ZohoCreatorUtil.getPersistence(devSpaceId);
			SelectQuery sandBoxSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
			sandBoxSelectQuery.addSelectColumns(Arrays.asList(new Column("Sandbox", "APPLICATION_ID"),
					new Column("Sandbox", "SANDBOX_APPLICATION_ID"), new Column("Sandbox", "TYPE"),
					new Column("Sandbox", "SANDBOX_ID")));
			Criteria sandBoxCriteria = ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), appId, 0)
					.or(ZCCriteria.get(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0));
			sandBoxSelectQuery.setCriteria(sandBoxCriteria);
			Row sandBoxRow = persistence.get(sandBoxSelectQuery).getRow("Sandbox");
			if(sandBoxRow != null) {
				if((int)sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue() && ((Long)sandBoxRow.get("APPLICATION_ID")).equals((Long)appId)) {
					return ServiceType.PRODUCTION;
				}else if((int)sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue() && ((Long)sandBoxRow.get("APPLICATION_ID")).equals((Long)appId)) {
					return ServiceType.STAGE;
				}else {
					return ServiceType.DEVELOPMENT;
				}
			}
		}
		return null;
	}
}
