/*
 * Static helpers for the platform's service layer: they create a service with its setting,
 * branding, portal, plan and feature rows, link development, stage and production apps through
 * Sandbox rows, install and publish packages into client spaces, manage client users, email
 * templates and custom domains, and count or queue client dataspaces. Many methods look up a bean
 * or meta object by space id and write through ZohoCreatorUtil persistence for that space, so the
 * id passed in picks the database. User-facing methods read AuthUtil variables and the current
 * request. Slow work is queued as SystemScheduler tasks with string inputs.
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
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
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
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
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
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.ZCView;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SecureRandomStringUtils;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.space.NonZohoServiceSpace;
import com.zoho.creator.service.space.ServiceSpace;
import com.zoho.creator.service.space.ZohoServiceSpace;
import com.zoho.creator.service.task.ServiceClientSignupTask;
import com.zoho.resource.ResourceException;
import com.zoho.zfs.DFileAPI;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.space.ServiceOrgSpace;
import java.util.Objects;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.iam.AppServiceMember;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.util.Optional;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.VOMap;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Platform_Service;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.zohoone.ZohoOneUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import org.apache.commons.io.IOUtils;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCServiceApproval;
import java.io.IOException;
import java.net.URLEncoder;
import org.apache.xerces.impl.dv.util.Base64;
import com.adventnet.appcreator.util.HttpUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.iam.ServiceOrgDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.packages.util.PackageVersionsUtil;
import java.io.Closeable;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.zoho.creator.authz.filter.AccountReactivationFilter;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.google.common.collect.Iterators;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.handler.ZohoBookingsOneHandler;
import com.zoho.deluge.mail.Mail;

public class ServiceCreatorUtils 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	private static final String SERVICE_NAME = "ZohoCreator";
	
	
	/**
	 * Returns the map frozen in the static block below, so a put on it throws
	 * UnsupportedOperationException. Keys are the page names that arrive in the pageVisibility
	 * JSON array, and each value is a single bit, which lets updatePrefernce OR a whole selection
	 * into one integer.
	 */
	public static Map<String,Integer> getPageVisibilityMap()
	{
		return pagevisibilityMap;
	}
	public static final int STAGE_SPACE_COUNT = 3;
	
	/**
	 * Same value as the fallback getProductionSpaceLimit uses when app property 1614 is missing,
	 * not numeric or unreadable.
	 */
	public static final int DEFAULT_PRODUCTION_SPACE_LIMIT = 50;
	/**
	 * The rebrand values are read once, when the class loads, and later changes to them are not
	 * seen.
	 */
	// Space ids (setting "publish.restrictions.spaces", comma separated) whose publishes are restricted.
	public static final Set<String> IS_PUBLISH_RESTRICTIONS_REQUIRED = publishRestrictedSpaces();
	// Set while a publish to all clients of a common app runs on this thread.
	public static final ThreadLocal<Boolean> isCommonPublish = ThreadLocal.withInitial(() -> Boolean.FALSE);

	/**
	 * Runs once, during class initialisation, to fill IS_PUBLISH_RESTRICTIONS_REQUIRED. Each
	 * comma-separated piece is trimmed and blank pieces are dropped: the value " 11, ,22" gives
	 * {"11","22"}, and a missing setting gives an empty set rather than null.
	 */
	private static Set<String> publishRestrictedSpaces() {
		Set<String> spaces = new HashSet<String>();
		String value = PropertiesUtil.ZCProperties.get("publish.restrictions.spaces");
		if (value != null) {
			for (String space : value.split(",")) {
				if (!space.trim().isEmpty()) {
					spaces.add(space.trim());
				}
			}
		}
		return spaces;
	}

	/**
	 * Host names of the main server. isServiceCreatorLiveUrl rejects these first, so a main host
	 * that also ends with a service suffix is still not treated as a service URL. The set combines
	 * two rebrand keys with the live-domain constant.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<String>(Arrays.asList(BusinessUtil.getRebrandValForKey("creatorservername"), DataModelConstants.CREATOR_APP_LIVEDOMAIN, BusinessUtil.getRebrandValForKey("creatorliveserver")));

	/**
	 * Fixed set of thirteen package component types grouped as belonging only to the service
	 * developer; being a HashSet of enum constants, lookups are by identity.
	 */
	public static final Set<PackageComponentType> ONLY_SERVICE_DEVELOPER_PACKAGE_COMPONENTS = 
					new HashSet<PackageComponentType>(Arrays.asList(PackageComponentType.LOGO, PackageComponentType.CONTACTINFO
							, PackageComponentType.EMAILTEMPLATE, PackageComponentType.CUSTOMDOMAIN, PackageComponentType.PLAN
							, PackageComponentType.PLANORDER, PackageComponentType.PREFERENCES, PackageComponentType.BASICSETTINGS
							, PackageComponentType.CUSTOMLAYOUTSETTINGS, PackageComponentType.FEATURE, PackageComponentType.LIMIT, PackageComponentType.SIGNUP_HANDLER, PackageComponentType.PLAN_HANDLER));
   
	/**
	 * Page visibility flags are distinct powers of two so any selection fits in one integer. Setup
	 * plus users is 1|4 = 5, which updateServicePageVisibility stores as the hex string "5"; all
	 * seven pages give 127, stored as "7f".
	 */
	public static final Integer SETUP_VISIBILITY=1;
	public static final Integer MYACCOUNT_VISIBILITY=2;
	public static final Integer USERS_VISIBILITY=4;
	public static final Integer PROFILES_VISIBILITY=8;
	public static final Integer CUSTOMER_PORTAL_VISIBILITY=16;
	public static final Integer SUBSCRIPTION_VISIBILITY=32;
	public static final Integer REBRANDING_VISIBILITY=64;
	
	/**
	 * Pattern for dates shown in email templates: two-digit day, abbreviated month name and
	 * four-digit year, formatted in the JVM default locale.
	 */
	public static final SimpleDateFormat EMAIL_TEMPLATE_DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");

	/**
	 * Not final because the static block replaces the filled HashMap with an unmodifiable view;
	 * getPageVisibilityMap is the only reader here.
	 */
	private static Map<String,Integer> pagevisibilityMap = new HashMap<String,Integer>();

	static {
		// Static initialisers run in text order, so the flag constants above are already set when
		// these puts run and none of the stored values is null.
		pagevisibilityMap.put("setup", SETUP_VISIBILITY);
		pagevisibilityMap.put("myaccount", MYACCOUNT_VISIBILITY);
		pagevisibilityMap.put("users", USERS_VISIBILITY);
		pagevisibilityMap.put("profiles", PROFILES_VISIBILITY);
		pagevisibilityMap.put("customerportal", CUSTOMER_PORTAL_VISIBILITY);
		pagevisibilityMap.put("subscription", SUBSCRIPTION_VISIBILITY);
		pagevisibilityMap.put("rebranding", REBRANDING_VISIBILITY);
		// Wrapping only after every put keeps the page set fixed for the life of the class.
		pagevisibilityMap = Collections.unmodifiableMap(pagevisibilityMap);
	}

	/**
	 * Two hops: SandboxUtil maps the IDE app to its stage app id, then the service is read by that
	 * app's id. The ZCApplication is loaded only to read its id back, so a stage id with no
	 * application fails at this step rather than at the service lookup.
	 */
	public static ZCService  getStageService(Long ideAppId) throws Exception{
		
		ZCApplication stageApplication = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getAppId(ideAppId, ServiceType.STAGE));
		ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageApplication.getApplicationId());
		
		return stageService;
	}

	/**
	 * Unlike getStageService this goes straight from the production app id to the service, with no
	 * application load in between.
	 */
	public static ZCService  getProductionService(Long ideAppId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(ideAppId));
	}
	
	/**
	 * The int codes are what Service_Setting.STATUS and Service_Approval.STATUS hold. Declaration
	 * order is not numeric order: PRODUCTION_UPGRADE_INITIATED (13) and PRODUCTION_UPGRADE_FAILED
	 * (14) come before PRODUCTION_UPGRADE (3), so ordinal() and getIntValue() disagree, and
	 * getLatestVersionStr's test "greater than DEVELOPMENT" admits every status except DEVELOPMENT
	 * itself.
	 */
	public enum ServiceStatus {
		DEVELOPMENT(1,"Development"),
		STAGE_UPGRADE(2,"Upgraded in Stage"),
		PRODUCTION_UPGRADE_INITIATED(13,"Upgrade to production initiated"),
		PRODUCTION_UPGRADE_FAILED(14,"Upgrade to production failed"),
		PRODUCTION_UPGRADE(3,"Upgraded in Production"),
		CLIENT_UPGRADE(4,"Upgrade to clients initiated"),
		PUBLISHED(5,"Published"),
		INACTIVE(6,"Inactive"),
		REVIEWMAIL(7,"Review mail sent"),
		REVIEWING(8,"REVIEWING"),
		REVIEWSUCCESS(9,"Review Success"),
		REVIEWFAILED(10,"Review Failed"),
		COMMONAPP_UPGRADE(11,"Common app upgrade"),
		REQUIRE_CHANGES(12,"Require changes");

		private final int intValue;
		private final String stringValue;

		ServiceStatus(int val,String strval) {
			this.intValue = val;
			this.stringValue=strval;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getStringValue() {
			return stringValue;
		}
		
		/**
		 * Linear scan over all fourteen constants; fromValue(13) returns
		 * PRODUCTION_UPGRADE_INITIATED, and any code not listed throws IllegalArgumentException
		 * instead of returning null.
		 */
		public static ServiceStatus fromValue(int val) {
			
			for(ServiceStatus serviceStatus : ServiceStatus.values()) 
			{
				if(serviceStatus.intValue == val) {
					return serviceStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: "+val);
		}
		/**
		 * Matches the display text exactly and case-sensitively: "Published" resolves while
		 * "PUBLISHED" throws. REVIEWING is the one constant whose text is all upper case.
		 */
		public static ServiceStatus fromValue(String val) {
			
			for(ServiceStatus serviceStatus : ServiceStatus.values()) 
			{
				if(serviceStatus.stringValue.equals(val)) {
					return serviceStatus;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: "+val);
		}

		
	}
	/**
	 * The int value is what Sandbox.TYPE stores and what getServiceType, getAppId,
	 * makeSandboxEntry and isStageApp compare against; the string is the upper-case constant name.
	 */
	public enum ServiceType{
		PRODUCTION(0,"PRODUCTION"),
		DEVELOPMENT(1,"DEVELOPMENT"),
		STAGE(2,"STAGE");

		private final int intValue;
		private final String stringValue;

		ServiceType(int val,String stringValue) {
			this.intValue = val;
			this.stringValue = stringValue;
		}
		public int getValue() {
			return intValue;
		}
		
		/**
		 * Returns null for an unknown code, unlike the string overload and the other enums in this
		 * class, which throw, so callers have to test the result.
		 */
		public static ServiceType fromValue(int val) {
			
			for(ServiceType serviceType : ServiceType.values()) 
			{
				if(serviceType.intValue == val) {
					return serviceType;
				}
			}
			return null;
		}
		public String getStringValue() {
			return stringValue;
		}
		
		/**
		 * Exact, case-sensitive match on the upper-case name, so "stage" throws
		 * IllegalArgumentException.
		 */
		public static ServiceType fromValue(String val) {
			
			for(ServiceType serviceType : ServiceType.values()) 
			{
				if(serviceType.stringValue.equals(val)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: "+val);
		}
 	}
	/**
	 * Builds the full host by appending the rebrand suffix for the service kind directly to
	 * subDomain, with nothing inserted between them, and asks ClientPortalUtil whether that host
	 * is free.
	 */
	public static boolean isDomainAvailable(String subDomain,boolean isZohoService)throws Exception
	{
		String domain;
		if(isZohoService){
			domain = BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}else{
			domain = BusinessUtil.getRebrandValForKey("platformliveurl");
		}
		String dom=subDomain+ domain;
		return ClientPortalUtil.isDomainAvailable(dom);
	}
	/**
	 * Marks app property 520 as "true", creates the default teams and roles, then adds the login
	 * user as an Active Administrator in the Default role, and finally records that user as the
	 * app owner; the role setup comes before the user is placed in a role by name.
	 */
	public static void initAppConfiguration(Long applicationId, Long loginUserId, String sharedBy, boolean isZohoService) throws Exception
    {
    	ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 520, Boolean.TRUE.toString());
    	OrgUtil.populateDefaultTeamsAndRoles(applicationId, loginUserId);
    	OrgUtil.addAppUser(loginUserId, applicationId, "", "Default", "Administrator", "Active");
    	OrgUtil.addOrUpdateOrgAppOwner(applicationId, loginUserId);
    }
	
	/**
	 * Creates the Admin profile and the Default role of an app only when OrgUtil finds them
	 * missing in that space. Only DataAccessException is caught and logged; any other exception
	 * reaches the caller.
	 */
	public static void populateDefaultProfileAndRole(Long appId, Long loginUserId, String spaceId)
	{
		try{
			DataObject dobj = DataAccess.constructDataObject();
			Long profileId = OrgUtil.getProfileId("Admin", appId, spaceId);
			
			// Named Sec but holds System.currentTimeMillis(); one value is reused so created and
			// modified times on the new rows are identical.
			Long currentTimeSec = System.currentTimeMillis();
			if(profileId == null)
			{
				Row profileRow = new Row("Profiles");
				profileRow.set("APPLICATION_ID", appId);
				profileRow.set("LINK_NAME", "admin");
				profileRow.set("NAME", "Admin");
				profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
				// The Admin profile gets the CUSTOM_PROFILE permission type written as a hex
				// string, the form every PERMISSIONS value in this class uses.
				profileRow.set("PERMISSIONS", Integer.toHexString(ProfileConstants.CUSTOM_PROFILE));
				
				profileRow.set("CREATED_BY", loginUserId);
				profileRow.set("MODIFIED_BY",loginUserId);
				profileRow.set("CREATED_DATETIME",currentTimeSec);
				profileRow.set("MODIFIED_DATETIME",currentTimeSec);
				profileRow.set("STATUS", "Active");
				
				dobj.addRow(profileRow);
			}
			
			Long roleId = OrgUtil.getRoleId("Default", appId, spaceId);
			if(roleId == null)
			{
				Row roleRow = new Row("Roles");
				roleRow.set("APPLICATION_ID", appId);
				roleRow.set("NAME", "Default");
				roleRow.set("LINK_NAME", "Default");
				roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
				roleRow.set("CREATED_BY", loginUserId);
				roleRow.set("MODIFIED_BY",loginUserId);
				roleRow.set("CREATED_DATETIME",currentTimeSec);
				roleRow.set("MODIFIED_DATETIME",currentTimeSec);
				roleRow.set("LEVEL","1");
				
				dobj.addRow(roleRow);
			}
			
			// Both missing rows go out in one add call; when both already exist the DataObject
			// sent is empty.
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT PROFILE AND ROLE - ERROR :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Inserts a profile for the app as the current login user and returns its PROFILE_ID as a
	 * string. Any failure, including a missing login user, is logged and becomes an empty string,
	 * so callers test for "" rather than catching. The profile is also reported to
	 * AppUpdateManager as ADDED, so it is tracked as a changed package component.
	 */
	public static String addProfile(Long appId,String profileName,String description, int type)
	{
		PrintWriter out = null;
		try{
			Long currentTimeSec = System.currentTimeMillis();
			// The login zuid comes from the current request context and is mapped to this
			// account's user id for the audit columns.
			Long loginUserId = (ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
			
			
			Row row = new Row("Profiles");
			row.set("APPLICATION_ID", appId);
			row.set("NAME", profileName);
			row.set("DESCRIPTION", description);
			row.set("TYPE", type);
			// New profiles start with the DEFAULT_PROFILE permission type;
			// setProfilePermissionType can reclassify them later.
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.DEFAULT_PROFILE));
			
			row.set("CREATED_DATETIME", currentTimeSec);
			row.set("MODIFIED_DATETIME", currentTimeSec);
			row.set("CREATED_BY", loginUserId);
			row.set("MODIFIED_BY", loginUserId);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// The generated key is read back from the same Row after the add.
			String profileID=row.get("PROFILE_ID").toString();
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageComponentType.PROFILE,Long.valueOf(Long.parseLong(profileID)),PackageComponentStatus.ADDED.getStringValue());
			return profileID.toString();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(),e);
			return "";
		}
	}
	
	/**
	 * Same as the role half of populateDefaultProfileAndRole: the Default role row is built only
	 * when OrgUtil finds none for this app and space.
	 */
	public static void populateDefaultRole(Long appId, Long loginUserId, String spaceId)
	{
		try{
			DataObject dobj = DataAccess.constructDataObject();
			
			Long roleId = OrgUtil.getRoleId("Default", appId, spaceId);
			Long currentTimeSec = System.currentTimeMillis();
			if(roleId == null)
			{
				Row roleRow = new Row("Roles");
				roleRow.set("APPLICATION_ID", appId);
				roleRow.set("NAME", "Default");
				roleRow.set("LINK_NAME", "Default");
				roleRow.set("DESCRIPTION", "User belonging to this role can access data of all other users.");
				roleRow.set("CREATED_BY", loginUserId);
				roleRow.set("MODIFIED_BY",loginUserId);
				roleRow.set("CREATED_DATETIME",currentTimeSec);
				roleRow.set("MODIFIED_DATETIME",currentTimeSec);
				roleRow.set("LEVEL","1");
				
				dobj.addRow(roleRow);
			}
			
			// When the role already exists the add receives an empty DataObject.
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT ROLE - ERROR :: "+e.getMessage(),e);
		}
	}
	
	
	/**
	 * Applies the basic-settings part of a settings form. basicMap must hold appLinkName;
	 * serviceName renames the WebApplication row to that name plus " IDE", so "Acme" becomes "Acme
	 * IDE". Any exception is logged and swallowed, and BASICSETTINGS is reported as modified
	 * whenever the earlier steps succeed, even if neither optional key was sent.
	 */
	public static void updateBasicSettings(Map<String,Object> basicMap)
	{
		try
		{
			String appLinkName=(String)basicMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice=MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			if(basicMap.containsKey("serviceName")) {
				
				// The rename matches WebApplication by LINK_NAME, that is by appLinkName, not by
				// application id.
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria=new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
				updateQuery.setCriteria(criteria);
				updateQuery.setUpdateColumn("APPLICATION_NAME", (String)basicMap.get("serviceName") + " IDE");
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
			// Both URL columns are written whenever either key is present, so sending only
			// termsUrl sets POLICY_URL to null.
			if(basicMap.containsKey("termsUrl")||basicMap.containsKey("policyUrl")) {
				
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Branding");
				
				Criteria criteria = ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
				updateQuery.setCriteria(criteria);				
				updateQuery.setUpdateColumn("TERMS_URL", (String)basicMap.get("termsUrl"));
				updateQuery.setUpdateColumn("POLICY_URL", (String)basicMap.get("policyUrl"));
				// Adds the MODIFIED_DATETIME and MODIFIED_BY columns to this UpdateQuery.
				addTrackingDetails(false, false, updateQuery);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageComponentType.BASICSETTINGS,zcservice.getServiceId(),PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE BASIC - ERROR :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Applies the preferences part of a settings form; preferenceMap must hold appLinkName and
	 * values arrive as strings. Page visibility, default profile, default plan and
	 * self-registration are applied only when their key is present, and PREFERENCES is then
	 * reported as modified. Failures are logged and swallowed.
	 */
	public static void updatePrefernce(Map<String,Object> preferenceMap)
	{
		try
		{
			String appLinkName=(String)preferenceMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice=MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			if(preferenceMap.containsKey("pageVisibility"))
			{
				String permissions=(String)preferenceMap.get("pageVisibility");
				// pageVisibility is a JSON array of page names and unknown names are skipped:
				// ["setup","users","bogus"] gives 1|4 = 5. Repeating a name adds nothing, because
				// OR keeps each bit once.
				JSONArray permissionarray = new JSONArray(permissions); 
				
				Map<String, Integer> permissionMap = getPageVisibilityMap();
				
				Integer permission=0;
				for (int i=0;i<permissionarray.length();i++)
				{
					Integer newper = permissionMap.get(permissionarray.getString(i));
					if (newper != null)
					{
						permission=permission|permissionMap.get(permissionarray.getString(i));
					}
				}
				updateServicePageVisibility(zcservice.getServiceId(),permission);
			}		
				
			// A single Service_Setting update carries whichever of the three columns were sent,
			// plus the modified tracking columns.
			if(preferenceMap.containsKey("defaultProfile")||preferenceMap.containsKey("defaultPlan")||preferenceMap.containsKey("enableSelfRegistration")) 
			{
				
				UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
				Criteria serviceSettingCriteria=new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
				serviceSettingQuery.setCriteria(serviceSettingCriteria);
				
				if(preferenceMap.containsKey("enableSelfRegistration"))
				{
					serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", (String)preferenceMap.get("enableSelfRegistration"));
					// SIGNUP_TYPE follows the flag: only the exact text "true" gives PUBLIC,
					// anything else, including "True", gives PRIVATE.
					serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", "true".equals(preferenceMap.get("enableSelfRegistration").toString())?ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue():ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
				}
				
				if(preferenceMap.containsKey("defaultProfile"))
				{
					serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", Long.parseLong((String)preferenceMap.get("defaultProfile")));
					// The default profile is also copied to the service app's Customer_Portals
					// row. That update is written at once, before the Service_Setting update
					// below, so a failure in the later update leaves the portal already changed.
					UpdateQuery customerPortalQuery = new UpdateQueryImpl("Customer_Portals");
					customerPortalQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), zcservice.getApplicationId(), QueryConstants.EQUAL));
					customerPortalQuery.setUpdateColumn("DEFAULT_PROFILE_ID", Long.parseLong((String)preferenceMap.get("defaultProfile")));
					ZohoCreatorUtil.getPersistence().update(customerPortalQuery);
				}
				if(preferenceMap.containsKey("defaultPlan"))
				{
					serviceSettingQuery.setUpdateColumn("DEFAULT_PLAN_ID",Long.parseLong((String)preferenceMap.get("defaultPlan")));
				}
				addTrackingDetails(false, false, serviceSettingQuery);
				ZohoCreatorUtil.getPersistence().update(serviceSettingQuery);
				
			}
			
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageComponentType.PREFERENCES,zcservice.getServiceId(),PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Bit flags for a service developer's rights; one PERMISSION value holds several of them OR-ed
	 * together.
	 */
	public enum DeveloperPermission {

		ADD_CUSTOMER(1),
		EDIT_CUSTOMER(2),
		DELETE_CUSTOMER(4);
		
		private final int value;

		private DeveloperPermission(int permission) {
			this.value = permission;
		}
		/**
		 * True only when every bit of this constant is set in permission: with permission 3,
		 * ADD_CUSTOMER (1) and EDIT_CUSTOMER (2) pass and DELETE_CUSTOMER (4) fails.
		 */
		public boolean isPermitted(int permission) {
			return (value & permission)==value;
		}
	}
	
	/**
	 * Maps a permission name to its bit in the hex PERMISSIONS of Profile_Action and
	 * Profile_Function rows; "execute", bit 1, is the only entry.
	 */
	public enum ProfileActionPermission{
		EXECUTE("execute", 1);
		
		private final String permission;
		private final Integer value;
		
		ProfileActionPermission(String permission, Integer value){
			this.permission = permission;
			this.value = value;
		}
		/**
		 * Any name other than "execute" throws IllegalArgumentException.
		 */
		public static Integer getPermissionValue(String permission){
			
			for(ProfileActionPermission profileActionPermission : ProfileActionPermission.values()){
				if(profileActionPermission.permission.equals(permission)){
					return profileActionPermission.value;
				}
			}
			throw new IllegalArgumentException("Invalid Permission : "+permission);
		}
	}
	
	/**
	 * Stored as Service_Signup_Request.STATUS. isSignupRequestApproved accepts only APPROVED, so a
	 * request that addCustomer has moved on to CONFIRMED no longer counts as approved.
	 */
	public enum SignupRequestStatus {

		PENDING(0), 
		APPROVED(1), 
		CONFIRMED(2);
		
		private final int value;

		private SignupRequestStatus(int val) {
			this.value = val;
		}
		/**
		 * Unknown values throw, so a STATUS outside 0 to 2 in the table makes
		 * isSignupRequestApproved throw as well.
		 */
		public static SignupRequestStatus fromValue(int val) 
		{
			for(SignupRequestStatus signupRequest : SignupRequestStatus.values()) 
			{
				if(signupRequest.value == val) 
				{
					return signupRequest;
				}
			}
			throw new IllegalArgumentException("Invalid SignupRequest val : "+val);
		}
		public int getValue() {
			return value;
		}
		
	}
	
	/**
	 * Kinds of service limit; createService registers a USERS limit for every new service.
	 */
	public enum LimitType {
		USERS(1 ,"Users"), 
		RECORDS(2 ,"Records"), 
		FILESTORAGE(3,"File Storage"), 
		EMAILS(4, "Emails"),
		SCHEDULES(5, "Schedules"),
		SMS(6, "SMS"),
		WEBHOOKS(7, "Webhooks");

		private final int intValue;
		private final String stringValue;

		LimitType(int value, String stringValue) {
			this.intValue = value;
			this.stringValue = stringValue;
		}

		public int getIntValue() {
			return intValue;
		}

		public String getStringValue() {
			return stringValue;
		}

		/**
		 * Both lookups throw IllegalArgumentException for unknown input; the string form needs the
		 * display text, for example "File Storage", not the constant name.
		 */
		public static LimitType fromValue(int value) {
			for (LimitType limitType : LimitType.values()) {
				if (limitType.intValue == value) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}

		public static LimitType fromValue(String value) {
			for (LimitType limitType : LimitType.values()) {
				if (limitType.stringValue.equals(value)) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}
	}

    /**
     * Stores a page-visibility bitmask for a service as lower-case hex, for example 79 as "4f". It
     * reads first, then inserts a row when the service has none or updates PERMISSIONS when it has
     * one, so a service keeps a single row.
     */
    public static void updateServicePageVisibility(Long serviceId,Integer permission) throws DataAccessException{

        SelectQuery query= new SelectQueryImpl(new Table("Service_PageVisibility"));
        query.addSelectColumn(new Column("Service_PageVisibility","*"));
        Criteria criteria= new Criteria(new Column("Service_PageVisibility", "SERVICE_ID"), serviceId, 0);
        query.setCriteria(criteria);

        DataObject pagevisibilityDobj= ZohoCreatorUtil.getPersistence().get(query);

        // No Service_PageVisibility table in the result means this service has no row yet.
        if (!pagevisibilityDobj.containsTable("Service_PageVisibility")) {

            Row row= new Row("Service_PageVisibility");
            row.set("SERVICE_ID",serviceId);
            row.set("PERMISSIONS",Integer.toHexString(permission));
       
            DataObject dobj = DataAccess.constructDataObject();
            dobj.addRow(row);
            ZohoCreatorUtil.getPersistence().update(dobj);


        } 
            else 
            {

            // The select's criteria are reused, so the update touches exactly the row that was
            // found.
            UpdateQuery  updateQuery = new UpdateQueryImpl("Service_PageVisibility");
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("PERMISSIONS",(Integer.toHexString(permission)));

            ZohoCreatorUtil.getPersistence().update(updateQuery);
 }
    }

    /**
     * Convenience overload that reads the application's name and passes it on; the app must
     * already exist.
     */
    public static void createService(ServiceType serviceType, Long appId, String appLinkName, String subdomain, boolean isZohoService, String sharedBy, boolean handlerCheck, boolean isImport) throws NumberFormatException, Exception {
        createService(serviceType, MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName(), appId, appLinkName, subdomain, isZohoService, sharedBy, handlerCheck, isImport);
    }

    /**
     * Turns an existing app into a platform service. initAppConfiguration sets up teams, roles and
     * owner; the WebApplication row is retagged unless importing; Platform_Service is written
     * first so its SERVICE_ID can key the setting, branding, limit, feature and portal rows; then
     * the public-DB domain row is written; last, default handler scripts for non-development
     * services. Non-Zoho services also get an IAM client portal, a trusted domain and a Free Plan.
     * Nothing here undoes earlier writes when a later step throws.
     */
    public static void createService(ServiceType serviceType, String appName, Long appId, String appLinkName, String subdomain, boolean isZohoService, String sharedBy, boolean handlerCheck, boolean isImport) throws NumberFormatException, Exception {
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
        // Stays 0 for Zoho services, so their User_Registry NAME ends in ".0" and their
        // Customer_Portals IAM_PORTAL_ID is 0.
        long portalZaaid = 0;
        initAppConfiguration(appId, loginUserId, sharedBy, isZohoService);
        Persistence pers = ZohoCreatorUtil.getPersistence();

        DataObject dobj = DataAccess.constructDataObject();
        if(! isImport){
        UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
        appUpdQry.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
        appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
        appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
        // 6 for development and stage services, 1 for production
        appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) ? 6 : 1);
        pers.update(appUpdQry);
        }
        Row serviceRow = new Row("Platform_Service");
        serviceRow.set("APPLICATION_ID", appId);
        // A Zoho service uses sharedBy itself as its ZAID; any other service gets a new client
        // portal owned by sharedBy, and that portal's id becomes both the ZAID and the owner of
        // the trusted domain.
        if (isZohoService ) {
            serviceRow.set("ZAID", Long.parseLong(sharedBy));
            serviceRow.set("IS_ZOHO_SERVICE", true);
        } else {
            portalZaaid = IAMIntegrator.getInstance().createClientPortal(Long.parseLong(sharedBy), appLinkName, appName).getPortalZaaid();
            serviceRow.set("ZAID", portalZaaid);
            CoreUtils.getInstance().addTrustedDomain(Long.toString(portalZaaid), subdomain + BusinessUtil.getRebrandValForKey("platformliveurl"));
        }
        dobj.addRow(serviceRow);
        // Persisted before SERVICE_ID is read back from serviceRow for the rows that follow.
        pers.update(dobj);

        // The new service's default profile is the app's "Write" profile, used for both
        // Service_Setting and Customer_Portals.
        Long profileId = OrgUtil.getProfileId("Write", appId);

        Long sId = (Long) serviceRow.get("SERVICE_ID");

        Row appSettingRow = new Row("Service_Setting");
        appSettingRow.set("SERVICE_ID", sId);
        appSettingRow.set("DEFAULT_PROFILE_ID", profileId);
        appSettingRow.set("SELF_REGISTRATION", true);
        appSettingRow.set("SIGNUP_TYPE",ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue());
        // Adding User limit for the payment plans being used for this service. This needs to be set before adding payment plans
        Long userLimitId = ServicePaymentUtil.addServiceLimit(sId, LimitType.USERS, "User Limit", "User Limit");
        if(!isZohoService){
            // The Free Plan's single user limit: min, max and freq "1", type "-1", tied by
            // serviceLimitId to the USERS limit created just above.
            JSONArray freePlanDes = new JSONArray();
            freePlanDes.put("Activated only");
            freePlanDes.put("On plan expiry.");
            JSONObject freePlanUserLimit = new JSONObject();
            freePlanUserLimit.put("min","1");
            freePlanUserLimit.put("max","1");
            freePlanUserLimit.put("freq","1");
            freePlanUserLimit.put("type","-1");
            freePlanUserLimit.put("serviceLimitId",userLimitId);
            // The Free Plan is enabled, default, first in sequence, free of premium and built on
            // the BASIC base plan; addServicePlan fills in its id, which then becomes
            // DEFAULT_PLAN_ID.
            ServicePlanInfo freePlanInfo = new ServicePlanInfo().setApplicationId(appId).setServiceId(sId).setZohoService(false).setServiceType(serviceType).setName("Free Plan").setLinkName("Free_Plan").setDescription(freePlanDes).setStatus(ServiceConstants.PlanStatus.ENABLED).setDefaultPlan(true).setSequenceNumber(1).setLimits(new JSONArray().put(freePlanUserLimit)).setPremium(0d).setAddons(new JSONArray()).setDevScopeId(Long.parseLong(sharedBy)).setCreatorBasePlanType(ServiceConstants.CreatorBasePlanType.BASIC).setServiceType(serviceType);
            ServicePaymentUtil.addServicePlan(freePlanInfo);
            appSettingRow.set("DEFAULT_PLAN_ID",freePlanInfo.getServicePlanId());
        }
        // A development service starts as PUBLISHED while stage and production services start as
        // DEVELOPMENT.
        if(serviceType == ServiceType.DEVELOPMENT){
            appSettingRow.set("STATUS", ServiceStatus.PUBLISHED.getIntValue());
        }
        else{
            appSettingRow.set("STATUS", ServiceStatus.DEVELOPMENT.getIntValue());
        }
        addTrackingDetails(true,true,appSettingRow);
        dobj.addRow(appSettingRow);

        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();

        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        // The registry name is the link name, a dot and the portal id, for example "crm.0" for a
        // Zoho service.
        registryRow.set("NAME", appLinkName + "." + portalZaaid);
        registryRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());

        dobj.addRow(registryRow);
        //insert into Customer_Portals table
        Row customerPortalRow = new Row("Customer_Portals");
        // PORTAL_ID takes the registry row's REGISTRY_ID while both rows still sit in the same
        // unsaved DataObject.
        customerPortalRow.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        customerPortalRow.set("IAM_PORTAL_ID", portalZaaid);
        customerPortalRow.set("USER_ID", loginUserId);
        customerPortalRow.set("NAME", zcapp.getApplicationName());
        customerPortalRow.set("LINK_NAME", appLinkName);
        customerPortalRow.set("STATUS", "Active");
        customerPortalRow.set("DOMAIN", subdomain + BusinessUtil.getRebrandValForKey("platformliveurl"));
        customerPortalRow.set("SELF_REGISTRATION", true);
        customerPortalRow.set("ADMINISTRATOR", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("APPLICATION_ID", appId);
        customerPortalRow.set("CREATED_BY", loginUserId);
        customerPortalRow.set("MODIFIED_BY", loginUserId);
        customerPortalRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        customerPortalRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        // Portal PERMISSIONS start empty, as the hex of 0.
        customerPortalRow.set("PERMISSIONS", Integer.toHexString(0));
        customerPortalRow.set("CURRENT_STATUS", 1);
        customerPortalRow.set("NOTIFY_SIGNUP_TO", resource.getApplicationOwner().getUserId());
        customerPortalRow.set("DEFAULT_PROFILE_ID", profileId);
        dobj.addRow(customerPortalRow);

        Row appBrandingRow = new Row("Service_Branding");
        appBrandingRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
        appBrandingRow.set("SUBDOMAIN", subdomain);
        appBrandingRow.set("EMAIL_ID",AppCreatorUtil.getEmailFromUserName(loginUserZuid));
        addTrackingDetails(true,true,appBrandingRow);
        dobj.addRow(appBrandingRow);

        // 0x4f is 79 = 64+8+4+2+1: rebranding, profiles, users, my account and setup are visible;
        // customer portal (16) and subscription (32) start hidden. This write goes out on its own,
        // before the DataObject below is saved.
        updateServicePageVisibility(sId, Integer.parseInt("4f", 16));

        //Adding customer portal and rebranding as new feature for each new service.
        Row featureRow = new Row("Service_Feature");
        // Codes 101 and 102 are taken from the start, so addFeature later refuses any feature
        // reusing either code or either name.
        featureRow.set("SERVICE_ID", sId);
        featureRow.set("NAME", "Customer Portal");
        featureRow.set("FEATURE_CODE", 101);
        featureRow.set("DESCRIPTION", "Customer Portal");
        addTrackingDetails(true,true,featureRow);
        dobj.addRow(featureRow);

        Row featureRow2 = new Row("Service_Feature");
        featureRow2.set("SERVICE_ID", sId);
        featureRow2.set("NAME", "Rebranding");
        featureRow2.set("FEATURE_CODE", 102);
        featureRow2.set("DESCRIPTION", "Rebranding");
        addTrackingDetails(true,true,featureRow2);
        dobj.addRow(featureRow2);

        // Second save of the same DataObject, now also holding the setting, registry, portal,
        // branding and feature rows.
        pers.update(dobj);


        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        // The public database maps subdomain plus suffix to the owner's creator user id;
        // isScreenNameAvailable later checks the same domain form there.
        String serviceDomainSuffix = isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname"):BusinessUtil.getRebrandValForKey("platformliveurl");
        Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        Row row = new Row("ZCCustomDomain_Urls");
        row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
        row.set("CUSTOMDOMAIN_URL", subdomain + serviceDomainSuffix);
        row.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);

        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(row);

        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);

        // Bookings is detected by subdomain prefix, so "prebookings" counts too; the flag only
        // decides which payment handlers are skipped.
        boolean isBookings = isZohoService && (subdomain.startsWith("bookings") || subdomain.startsWith("prebookings"));
        // Development services and calls with handlerCheck false get no handler scripts. Otherwise
        // each handler type that is not skipped and has no function yet gets its default script,
        // so a rerun leaves existing handler functions untouched.
        if (serviceType != ServiceType.DEVELOPMENT && handlerCheck) {
            ZCPScriptConstants.ServiceHandlerType[] serviceHandlerTypes = ZCPScriptConstants.ServiceHandlerType.values();
            for(int i = 0; i < serviceHandlerTypes.length;i++){
                ZCPScriptConstants.ServiceHandlerType handler = serviceHandlerTypes[i];
                if(! skipUpGradeAndDownGradeandApiValidationHandler(isBookings,handler)){
                    Service_Handler_Functions handlerFunction = MetaManagerBeanImpl.getInstance().getService(appId).getZCServiceHandlers().getServiceHandlerFunction(handler.getIntValue());
                    if(handlerFunction == null){
                        WorkflowBean wfBean = new WorkflowBean();
                        // The population request takes its remote address from the current
                        // request, so this step needs one.
                        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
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
    }

    // Non-bookings services skip the upgrade, downgrade and API validation handlers; bookings services skip plan change.
    public static boolean skipUpGradeAndDownGradeandApiValidationHandler(boolean isBookings, ZCPScriptConstants.ServiceHandlerType handler) {
        // Non-bookings services skip PAYMENT_UPGRADE, PAYMENT_DOWNGRADE and
        // API_VALIDATION_HANDLER; bookings services skip only PAYMENT_PLAN_CHANGE; every other
        // handler is kept for both. skipUpGradeAndDownGradeHandler is the same test without
        // API_VALIDATION_HANDLER.
        if ((! isBookings && (handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE) || handler.equals(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER))) || (isBookings && handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE))) {
            return true;
        }
        return false;
    }

	/**
	 * Returns the built-in subject and HTML message for one template type, or an empty JSON object
	 * for any other type; a null type throws. Bodies hold ${...} placeholders that later code
	 * fills, such as ${Client.Name}, ${Solution.Name}, OTP fields for resets, and
	 * ${Link.NAME::caption} links whose anchor text follows the double colon.
	 */
	public static JSONObject getDefaultEmailTemplateJson(String type)
			throws JSONException {

		JSONObject contentJson = new JSONObject();

		// INVITE: signup confirmation with an ACCEPT_INVITATION link captioned "Confirm your
		// Account"; replaceLinkFieldValues turns such a placeholder into an anchor.
		if (type.equals(ServiceConstants.EmailTemplateType.INVITE.getStringValue())) {
			String message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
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

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hey ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>Thank you for signing up to ${Solution.Name}. </div>"
					+ "<div>Please click on the link below to " + "confirm "
					+ "your account registration.</div>"
					+ "<div><br></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "}"

					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div class=\"invite-link\">"
					+ "${Link.ACCEPT_INVITATION::Confirm your Account}"
					+ "</div>"
					+ "<div><br></div>"
					+ "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>"
					+ "</div>"
					+ "</div>"
					+ "</div>" + "</body>" + "</html>";

			contentJson.put("subject", "Confirm Your Registration");
			contentJson.put("message", message);

		} else if (type
				.equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue())) {
			// RESET_PASSWORD: offers an OTP with its validity time and, as an alternative, a
			// RESET_PASSWORD_URL link. updateResetPasswordTemplate and platformPublish rename
			// these placeholder prefixes to ztpl and rebrand before the text reaches IAM.
			String message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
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

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hi ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>Seems like you forgot your password for ${Solution.Name}.</div>"
					+ "<div>Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}</div>"
					+ "<div><h3>${OTP.VERIFICATION_CODE}</h3></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "margin-top:10px;"
					+ "}"
					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div>Alternatively, you can click the link below to reset the password.</div>"
					+ "<div class=\"invite-link\">"
					+ "${Link.RESET_PASSWORD_URL::Reset Your Password}"
					+ "</div>"
					+ "<div style=\"color: gray;"
					+ "font-size: 14px;"
					+ "padding: 15px 0px 0px 0px;\">"
					+ "Please ignore, if you didn't request for password reset."
					+ "</div>" + "<div><br></div>" + "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>" + "</div>" + "</div>"
					+ "</div>" + "</body>" + "</html>";

			contentJson.put("subject", "Reset Password");
			contentJson.put("message", message);

		} else if (type.equals(ServiceConstants.EmailTemplateType.PORTAL_INVITE
				.getStringValue())) {
			// PORTAL_INVITE: table layout addressed with User.FULL_NAME and User.EMAIL_ID and
			// signed with Portal.ADMINISTRATOR, instead of the Client and Solution fields used by
			// INVITE.
			String message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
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
					+ "font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\">"
					+ "<tbody>" + "<tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\">"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\">"
					+ "<span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span>"
					+ "<span style=\"display: block; padding-top: 40px;\">You are invited to access ${Portal.SUBDOMAIN_NAME}'s ${Link.PORTAL_URL::Customer Self Service Portal}.</span> "
					+ "<span style=\"display: block; padding-top: 25px;\">Your email ID : ${User.EMAIL_ID}</span> "
					+ "<span style=\"display: block; padding-top: 25px;\">Please ${Link.ACCEPT_PORTAL_INVITATION::Click here} to accept invitation.</a></span> "
					+ "</td>" + "</tr>" + "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\">"
					+ "<div><span><span>Regards,</span></span><br></div>"
					+ "<div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div>"
					+ "</span>" + "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>" + "</div>"
					+ "</body>" + "</html>";

			// Same subject line as INVITE.
			contentJson.put("subject", "Confirm Your Registration");
			contentJson.put("message", message);

		} else if (type.equals(ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD
				.getStringValue())) {
			// PORTAL_RESET_PASSWORD: portal-styled reset mail with the same OTP and
			// RESET_PASSWORD_URL fields as RESET_PASSWORD.
			String message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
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
					+ "font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; "
					+ "background: #f5f5f5;"
					+ "\">"
					+ "<div style=\"background: #f5f5f5;\">"
					+ "<span class=\"preheader\" style=\"display: none\"></span>"
					+ "<table width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto;\" bgcolor=\"\" class=\"table\">"
					+ "<tbody>" + "<tr>"
					+ "<td class=\"cell\">"
					+ "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"table\" style=\"margin: 0 auto;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" style=\"padding: 5px 0 20px; margin: 0;\" align=\"left\">"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "<table class=\"table\" width=\"660\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin: 0 auto 25px; padding: 0px 0 30px 0; background: #FFF;\">"
					+ "<tbody>"
					+ "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span class=\"subsmall\" style=\"padding: 0px 50px 15px; display: block; font-family: 'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color: #333; line-height: 24px;\">"
					+ "<span style=\"display: block; padding-top: 50px; font-size: 30px; color: #3ab4de;\">Hello ${User.FULL_NAME}</span>"
					+ "<span style=\"display: block; padding-top: 40px;\">Please use the OTP below to verify yourself. This OTP is valid till ${OTP.VALIDITY_TIME}<br>"
					+ "<h3>${OTP.VERIFICATION_CODE}</h3>"
					+ "</span>"
					+ "<span style=\"display: block;\">Alternatively, you can click the link below to reset the password.</span>"
					+ "<span style=\"display: block; padding-top: 10px;\">${Link.RESET_PASSWORD_URL::Click here} to take you to the create a new password page.</span>"
					+ "<span style=\"display: block; padding-top: 10px;\">If you have not made any password reset request, it is likely that another user entered your email address by mistake and you can simply disregard this email.</span>"
					+ "</td>" + "</tr>" + "<tr>"
					+ "<td class=\"cell\" align=\"left\">"
					+ "<span style=\"padding:0px 50px 15px; display:block; font-family:'Open Sans', Arimo Neue, "
					+ " Arimo, sans-serif; font-size: 16px; color:#333; line-height:24px;padding-top: 20px;\">"
					+ "<div><span><span>Regards,</span></span><br></div>"
					+ "<div><span><b><span><span>${Portal.ADMINISTRATOR}</span></span></b></span><br></div>"
					+ "</span>" + "</td>" + "</tr>" + "</tbody>" + "</table>"
					+ "</td>" + "</tr>" + "</tbody>" + "</table>" + "</div>"
					+ "</body>" + "</html>";

			contentJson.put("subject", "Reset Password");
			contentJson.put("message", message);

		}

		// This test sits outside the else-if chain above, so it runs even after an earlier branch
		// matched; when it matches it replaces subject and message.
		if (type.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE.getStringValue())) {
			String message = "<!DOCTYPE html>"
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
					+ "src: local('Open Sans'),"
					+ " local('OpenSans'),"
					+ "url('http://fonts.gstatic.com/s/opensans/v10/cJZKeOuBrn4kERxqtaUH3bO3LdcAZYWl9Si6vvxL-qU.woff')"
					+ "format('woff');" // plain woff from Google Webfont folder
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

					+ "}" + "</style>" + "</head>"
					+ "<body class=\"ze_body\">"
					+ "<div style=\"padding: 30px;"
					+ "font-family: 'Open Sans', 'Helvetica Neue', "
					+ " Arimo, sans-serif;\">" + "<div style=\"font-size: 18px;"
					+ "font-weight: 600;\">" + "" + "<b>Hey ${Client.Name},</b>"
					+ "</div>" + "<div><br></div>"
					+ "<div style=\"font-size: 16px;" + "line-height: 1.7;\">"
					+ "<div>You are invited to access ${Solution.Name}. </div>"
					+ "<div>Please click on the link below to accept the invite.</div>"
					+ "<div><br></div>"
					+ "<style>"
					+ ".invite-link {"
					+ "background: rgb(0, 154, 218);"
					+ "color: white;"
					+ "font-size: 14px;"
					+ "border: none;"
					+ "font-family: inherit;"
					+ "display: inline-block;"
					+ "}"

					+ ".invite-link a {"
					+ "text-decoration: none;"
					+ "color: white;"
					+ "display: inline-block;"
					+ "margin: -10px -20px;" + "padding: 10px 20px" + "}"
					+ "</style>"
					+ "<div class=\"invite-link\">"
					+ "${Link.ACCEPT_INVITATION::Confirm your Account}"
					+ "</div>"
					+ "<div><br></div>"
					+ "<div>Cheers,</div>"
					+ "<div style=\"font-weight: 600;\">"
					+ "<b>${Solution.Name}</b>"
					+ "</div>"
					+ "</div>"
					+ "</div>" + "</body>" + "</html>";

			contentJson.put("subject", "Accept Your Invitation");
			contentJson.put("message", message);

		}

		// Types without built-in text reach here with an empty object.
		return contentJson;

	}

	// Default templates get a new Service_Template row; customised ones update the existing row and its page contents.
	public static Long updateEmailNotifications(
			EmailTemplate emailTemplate, final String sharedBy) {

		// Returns the SERVICE_TEMPLATE_ID, or null when anything fails; failures are logged, not
		// thrown.
		try{
			JSONObject contentJson = emailTemplate.generateContentJSON(false);
			DataObject dataObject = DataAccess.constructDataObject();
			if (emailTemplate.isDefaultTemplate()) {
				Row serviceTemplate = new Row("Service_Template");

				// The page contents are stored first, and the returned file id is what the new
				// Service_Template row points to.
				Long fileId = TemplatesUtil
						.getInstance()
						.addPageContents(
								contentJson.toString(),
								sharedBy,
								sharedBy,
								String.valueOf(System.currentTimeMillis()));

				serviceTemplate
						.set("FILE_ID", fileId);
				serviceTemplate.set("SERVICE_ID",
						emailTemplate.getServiceId());
				serviceTemplate.set(
						"TEMPLATE_NAME",
						emailTemplate.getEmailTemplateType().getStringValue());
				// New rows get TEMPLATE_TYPE 1 and full created and modified tracking.
				serviceTemplate.set(
						"TEMPLATE_TYPE",
						Integer.valueOf(1));
				addTrackingDetails(true, true, serviceTemplate);

				dataObject.addRow(serviceTemplate);

				ZohoCreatorUtil.getPersistence().update(dataObject);
			} else {
				Row serviceTemplate = null;

				// A customised template is found by service id plus template name, reading only
				// the four columns the update needs.
				SelectQuery selectQuery = new SelectQueryImpl(new Table(
						"Service_Template"));

				selectQuery.addSelectColumns(new ArrayList<Column>() {
					{
						this.add(new Column(
								"Service_Template",
								"SERVICE_TEMPLATE_ID"));
						this.add(new Column(
								"Service_Template",
								"SERVICE_ID"));
						this.add(new Column(
								"Service_Template",
								"TEMPLATE_NAME"));
						this.add(new Column(
								"Service_Template",
								"FILE_ID"));

					}
				});

				selectQuery
						.setCriteria(ZCCriteria.get(new Column(
								"Service_Template",
								"SERVICE_ID"),
								emailTemplate.getServiceId(),
								0)
								.and(ZCCriteria.get(
										new Column(
												"Service_Template",
												"TEMPLATE_NAME"),
										emailTemplate.getEmailTemplateType()
												.getStringValue(),
										0)));

				dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

				serviceTemplate = dataObject
						.getFirstRow("Service_Template");

				// Only the modified columns change on the row; the content itself is replaced
				// through TemplatesUtil at the row's FILE_ID.
				addTrackingDetails(false, true, serviceTemplate);

				TemplatesUtil.getInstance()
						.updatePageContents(contentJson.toString(), sharedBy,
								sharedBy,
								(Long) serviceTemplate.get("FILE_ID"));

				dataObject.updateRow(serviceTemplate);
				ZohoCreatorUtil.getPersistence().update(dataObject);

			}

			// Reset-password templates are also pushed to IAM. If that push throws, the outer
			// catch returns null although the Service_Template write has already happened.
			if (emailTemplate.getEmailTemplateType().equals(ServiceConstants.EmailTemplateType.RESET_PASSWORD)) {
				updateResetPasswordTemplate(emailTemplate, sharedBy);
			}

			// In both branches dataObject holds the saved row, so its SERVICE_TEMPLATE_ID is
			// returned.
			Row serviceTemplate = dataObject
					.getRow("Service_Template");
			return (Long) serviceTemplate
					.get("SERVICE_TEMPLATE_ID");

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE EMAIL NOTIFICATION - ERROR :: " + ex.getMessage(), ex);
		}

		return null;

	}

	/**
	 * Converts a service's reset-password email template into IAM's template syntax and stores it
	 * for the developer's portal. The rewrites run in a fixed order: prefixes Platform and Link
	 * become rebrand, User and OTP become ztpl, solution values are filled in as literal text,
	 * Client fields map to ztpl names, and last the link placeholder becomes an anchor to the
	 * portal's password page.
	 */
	public static void updateResetPasswordTemplate(EmailTemplate emailTemplate, String devScopeId) throws Exception {

		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId);
		ZCService zcservice = zcBean.getService(emailTemplate.getApplicationId());

		// The portal id in the reset URL is the service's Platform_Service ZAID.
		String developerZAID = zcservice.getPlatformServiceEntity().getZaid().toString();

		JSONObject contentJson = emailTemplate.generateContentJSON(false);
		String subject = emailTemplate.getSubject();
		String message = emailTemplate.getMessage();

		// serviceDomain is built from the subdomain and the platform suffix, whether or not a
		// custom domain is set.
		String serviceDomain = "https://" + zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");

		String templateName = AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL.getDbName();
		String resetPasswordURL = serviceDomain + "/accounts/p/" + developerZAID + "/password?digest=${ztpl.DIGEST}&css_url=/app/portal/css/zcp_resetpassword.css";

		// Zoho services use a different reset URL shape, built on IAM's URI placeholder.
		if (zcservice.isZohoService()) {
			templateName = "reset_password_mail";
			resetPasswordURL = serviceDomain + "/accounts/${ztpl.URI}&serviceurl=${rebrand.DOMAIN_NAME}/&_sh=false";
		}
		// for platform it is rebrand. in ZC it is Platform.
		subject = subject.replaceAll("\\{Platform.", "\\{rebrand.");
		// Example: "${Link.RESET_PASSWORD_URL::Reset}" becomes
		// "${rebrand.RESET_PASSWORD_URL::Reset}" and "${User.FIRST_NAME}" becomes
		// "${ztpl.FIRST_NAME}".
		subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
		subject = subject.replaceAll("\\{User.", "\\{ztpl.");
		subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");

		message = message.replaceAll("\\{Platform.", "\\{rebrand.");
		message = message.replaceAll("\\{Link.", "\\{rebrand.");
		message = message.replaceAll("\\{User.", "\\{ztpl.");
		message = message.replaceAll("\\{OTP.", "\\{ztpl.");

		// quoteReplacement keeps a $ or backslash in the app name or support email from being read
		// by replaceAll as a group reference.
		message = message.replaceAll("\\$\\{Solution.Name\\}", Matcher.quoteReplacement(zcBean.getApplicationName(zcservice.getApplicationId())));
		message = message.replaceAll("\\$\\{Solution.Url\\}", serviceDomain);
		message = message.replaceAll("\\$\\{Solution.SupportMailID\\}", Matcher.quoteReplacement(zcBean.getSuperAdminEmail()));

		// Client fields map onto IAM user fields; both UserName and Name become FIRST_NAME.
		message = message.replaceAll("\\{Client.Email", "\\{ztpl.EMAIL_ID");
		message = message.replaceAll("\\{Client.UserName", "\\{ztpl.FIRST_NAME");
		message = message.replaceAll("\\{Client.Name", "\\{ztpl.FIRST_NAME");

		// Must run after the Link-to-rebrand swap, because it searches for the rebrand spelling.
		// Only the first such placeholder is converted.
		String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
		int startIndex = message.indexOf(linkFieldStr);
		if (startIndex != -1) {
			// endIndex is an offset from startIndex, not an absolute index. The prefix is 30
			// characters long, so with the closing brace 49 characters in, the caption is the 19
			// characters "Reset Your Password".
			int endIndex = message.substring(startIndex).indexOf("}");
			String hyperLinkText = message.substring(startIndex + linkFieldStr.length(), startIndex + endIndex);
			message = message.replace(linkFieldStr + hyperLinkText + "}", "<a target=\"_blank\" href=\"" + resetPasswordURL + "\">" + hyperLinkText + "</a>");
		}

		ZCApplication zcApplication = zcBean.getApplication(zcservice.getApplicationId());
		String serviceName = zcApplication.getApplicationName();
		Service_Branding serviceBrand = zcservice.getZCServiceSettings().getServiceBrandingEntity();
		// Without an uploaded logo a default image on the main server is used; otherwise the
		// showLogo URL under the developer's screen name and the app link name.
		String logoUrl = serviceBrand.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png" : "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + zcBean.getScreenName(zcBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/" + "showLogo?appId=" + zcservice.getApplicationId() + "&type=appLogo";
		String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";
		message = message.replace("${Solution.LogoUrl}", imageTag);

		// A bare ${rebrand.RESET_PASSWORD_URL} without a caption becomes the raw URL.
		message = message.replace("${rebrand.RESET_PASSWORD_URL}", resetPasswordURL);

		contentJson.put("subject", subject);
		contentJson.put("message", message);

		// Stored under the developer portal's ZAID with devScopeId as fourth argument;
		// platformPublish uses the three-argument form.
		CreatorIAMUtil.addEmailTemplate(Long.valueOf(developerZAID), AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson, Long.valueOf(devScopeId));
	}

	/**
	 * For each report of the app, lists its custom actions with canExecute "1" or "0" for the
	 * profile; reports without custom actions are left out. All Profile_Action rows of the profile
	 * come from one query and are matched per action in memory. On error the map built so far is
	 * returned, so it can be partial.
	 */
	public static Map<Long, List<Map<String, String>>> getCustomActionsPermissions(String appLinkName, Long profileId) {
		Map<Long, List<Map<String, String>>> reportsIdVsCustomAction = new HashMap<>();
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
				List<Map<String, String>> customActionList = new ArrayList<>();
				for (JSONObject customAction : customActions) {
					Map<String, String> map = new HashMap<>();
					map.put("displayName", customAction.getString("displayName"));
					map.put("functionId", customAction.get("functionId").toString());
					// No permission row for the action means it is not executable.
					Row row = permissionDobj.getRow("Profile_Action", new Criteria(new Column("Profile_Action", "FUNCTION_ID"), Long.valueOf(customAction.getLong("functionId")), 0));
					if (row != null) {
						// PERMISSIONS is hex: "3" parses to 3 and 3 & 1 = 1 gives "1"; "2" gives 2
						// & 1 = 0 and so "0".
						map.put("canExecute", (Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission.getPermissionValue("execute").intValue()) == ProfileActionPermission.getPermissionValue("execute").intValue() ? "1" : "0");
					} else {
						map.put("canExecute", "0");
					}
					customActionList.add(map);
				}
				if (!customActionList.isEmpty()) {
					reportsIdVsCustomAction.put(viewId, customActionList);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET CUSTOM ACTION PERMISSIONS - ERROR :: " + e.getMessage(), e);
		}
		return reportsIdVsCustomAction;
	}

	/**
	 * Same idea for the app's functions: every function appears, with canExecute from the
	 * profile's Profile_Function row, or "0" when there is none. functionId is stored as a Long
	 * here but as a String in getCustomActionsPermissions. On error the list built so far is
	 * returned.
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
				String nameSpace = cusWorkflowRow.getNamespaceIdBean() != null ? cusWorkflowRow.getNamespaceIdBean().getNamespace() : "";
				// A function named "charge" in namespace "billing" shows as "billing.charge";
				// without a namespace the bare name is used.
				map.put("displayName", nameSpace.isEmpty() ? cusWorkflowRow.getFunctionName() : nameSpace + "." + cusWorkflowRow.getFunctionName());
				map.put("functionId", appFunction.getFunctionId());
				Row row = permissionDobj.getRow("Profile_Function", new Criteria(new Column("Profile_Function", "FUNCTION_ID"), appFunction.getFunctionId(), 0));
				if (row != null) {
					map.put("canExecute", (Integer.parseInt(row.get("PERMISSIONS").toString(), 16) & ProfileActionPermission.getPermissionValue("execute").intValue()) == ProfileActionPermission.getPermissionValue("execute").intValue() ? "1" : "0");
				} else {
					map.put("canExecute", "0");
				}
				functionList.add(map);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET FUNCTION PERMISSIONS - ERROR :: " + e.getMessage(), e);
		}
		return functionList;
	}

	/**
	 * ORs the ProfileConstants bit of each known permission name and returns the result as hex;
	 * unknown names are ignored and an empty array gives "0".
	 */
	public static String getPermissions(JSONArray permissionArray) throws JSONException, DataAccessException {
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for (int i = 0; i < permissionArray.length(); i++) {
			Integer newPermission = permissionMap.get(permissionArray.getString(i));
			if (newPermission != null) {
				permission = permission | newPermission;
			}
		}
		return Integer.toHexString(permission);
	}

	/**
	 * Read-only, pre-production and test subdomains are folded onto their main service before the
	 * lookup: "bookings-ro", "prebookings", "bookingstest" and "bookingsdebug" become "bookings",
	 * two procurement variants become "procurement" and "payroll-ro" becomes "payroll". A null
	 * subdomain throws.
	 */
	public static Long getDevAppIdBySubdomain(String devSpaceId, String subdomain) {
		if ((subdomain.equals("bookings-ro")) || (subdomain.equals("prebookings")) || (subdomain.equals("bookingstest")) || (subdomain.equals("bookingsdebug"))) {
			subdomain = "bookings";
		}

		if ((subdomain.equals("procurement-ro")) || (subdomain.equals("preprocurement"))) {
			subdomain = "procurement";
		}

		if (subdomain.equals("payroll-ro")) {
			subdomain = "payroll";
		}

		Criteria criteria = new Criteria(new Column("Service_Branding", "SUBDOMAIN"), subdomain, 0);
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	/**
	 * Custom domains resolve only to apps with APP_TYPE 1, the value createService writes for
	 * production services.
	 */
	public static Long getDevAppIdByCustomDomain(String devSpaceId, String domain) {
		Criteria criteria = new Criteria(new Column("Service_Branding", "CUSTOM_DOMAIN"), domain, 0);
		criteria = criteria.and(new Criteria(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(1), 0));
		return resolveDeveloperAppId(devSpaceId, criteria);
	}

	private static Long resolveDeveloperAppId(String devSpaceId, Criteria criteria) {
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("Service_Branding"));
			selQry.addSelectColumn(new Column("Service_Branding", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
			selQry.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selQry.addJoin(new Join("Service_Branding", "Platform_Service", new String[] {"SERVICE_ID"}, new String[] {"SERVICE_ID"}, 2));
			selQry.addJoin(new Join("Platform_Service", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
			selQry.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(devSpaceId).get(selQry);
			if (!dobj.containsTable("Platform_Service")) {
				return null;
			}

			return (Long) dobj.getRow("Platform_Service").get("APPLICATION_ID");

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] RESOLVE DEVELOPER APP ID - ERROR for crieteria :: " + criteria, e);
		}
		return null;
	}

	public static boolean isServiceCreatorLiveUrl(String serverName) {
		return DataModelConstants.IS_PLATFORM_SERVER && !SERVICE_CREATOR_SERVER_NAMES.contains(serverName) && (serverName.endsWith(BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")) || serverName.endsWith(BusinessUtil.getRebrandValForKey("platformliveurl")));
	}

	public static void makeSandboxEntry(ServiceType serviceType, Long appId, Long ideAppId, Long loginUserId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Row sandboxRow = new Row("Sandbox");
		sandboxRow.set("NAME", app.getApplicationName());
		sandboxRow.set("DESCRIPTION", "Sandbox for " + app.getApplicationName());
		sandboxRow.set("APPLICATION_ID", appId);
		sandboxRow.set("SANDBOX_APPLICATION_ID", ideAppId);
		sandboxRow.set("TYPE", serviceType.intValue);

		sandboxRow.set("CREATED_BY", loginUserId);
		sandboxRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(sandboxRow);
		pers.update(dobj);
	}

	public static Long getAppId(ServiceType serviceType, Long sandboxAppId) throws DataAccessException {
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), sandboxAppId, 0).and(new Criteria(new Column("Sandbox", "TYPE"), serviceType.intValue, 0)));
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		return sandboxRow != null ? (Long) sandboxRow.get("APPLICATION_ID") : null;
	}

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

	public static long createApp(String applicationName, String sharedBy) throws Exception {
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		@SuppressWarnings("unchecked")
		DataObject dobj = (DataObject) AppCreatorUtil.createApplication(AppCreatorUtil.createLayout(), applicationName, "", loginUserZuid, null, false, "dd-MMM-yyyy", sharedBy, DataModelConstants.DEFAULTTIMEZONE, null, null).get("DataObject");
		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

	public static long copyApp(String fromAppLinkName, String toAppName,
			String sharedBy) throws Exception {
		DataObject dobj = PersistenceUtil.copyApplication(fromAppLinkName, toAppName, sharedBy, null, sharedBy, new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid()), PopulateData.ActionContext.DEVELOPER_CLIENT_CREATION);
		return (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
	}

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
			// 1606 is the application property holding the number of dataspaces still to be created
			String propVal = ApplicationProperties.getAppProperty(null, appId, 1606);
			int dataspaceToBeCreated = propVal != null ? Integer.parseInt(propVal) : 0;
			infoMap.put("dataspaceToBeCreated", dataspaceToBeCreated);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET SERVICE INFO - ERROR :: " + e.getMessage(), e);
		}

		return infoMap;
	}

  public static ServiceType getServiceType(Long appId, String devSpaceId) throws Exception {
    if (devSpaceId != null) {
      Persistence persistence = ZohoCreatorUtil.getPersistence(devSpaceId);
      SelectQuery sandBoxSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
      sandBoxSelectQuery.addSelectColumns(
          Arrays.asList(
              new Column("Sandbox", "APPLICATION_ID"),
              new Column("Sandbox", "SANDBOX_APPLICATION_ID"),
              new Column("Sandbox", "TYPE"),
              new Column("Sandbox", "SANDBOX_ID")));
      Criteria sandBoxCriteria =
          ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), appId, 0)
              .or(
                  ZCCriteria.get(
                      new Column("Sandbox", "SANDBOX_APPLICATION_ID"),
                      appId,
                      0));
      sandBoxSelectQuery.setCriteria(sandBoxCriteria);
      Row sandBoxRow = persistence.get(sandBoxSelectQuery).getRow("Sandbox");
      if (sandBoxRow != null) {
        if ((Integer) sandBoxRow.get("TYPE") == ServiceType.PRODUCTION.getValue()
            && ((Long) sandBoxRow.get("APPLICATION_ID")).equals(appId)) {
          return ServiceType.PRODUCTION;
        } else if ((Integer) sandBoxRow.get("TYPE") == ServiceType.STAGE.getValue()
            && ((Long) sandBoxRow.get("APPLICATION_ID")).equals(appId)) {
          return ServiceType.STAGE;
        } else {
          return ServiceType.DEVELOPMENT;
        }
      } else {
        // No sandbox entry: derive the type from the application's environment
        ServiceCreatorBean scBean =
            (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", devSpaceId);
        ZCApplication zcApp = scBean.getZCApplication(appId);

        EnvironmentUtil.EnvironmentType envType = EnvironmentUtil.getEnvironmentType(zcApp);
        return getServiceTypeFromEnvironmentType(envType);
      }
    }
    return null;
  }

  public static String getServiceHandlerScriptContent(
      String devSpaceId, Long appId, ZCPScriptConstants.ServiceHandlerType serviceHandlerType)
      throws DataAccessException {
    SelectQuery serviceHandlerQuery =
        new SelectQueryImpl(new Table("Service_Handler_Functions"));
    serviceHandlerQuery.addSelectColumns(
        Arrays.asList(
            new Column("Service_Handler_Functions", "APPLICATION_ID"),
            new Column("Service_Handler_Functions", "TYPE"),
            new Column("Service_Handler_Functions", "FUNCTION_ID"),
            new Column("Custom_Workflow", "FILE_ID"),
            new Column("Workflow_Files", "CONTENT"),
            new Column("Workflow_Files", "FILE_ID"),
            new Column("Custom_Workflow", "FUNCTION_ID"),
            new Column("Workflow_Files", "WORKFLOW_ID")));
    serviceHandlerQuery.setCriteria(
        ZCCriteria.get(
                new Column("Service_Handler_Functions", "APPLICATION_ID"),
                appId,
                0)
            .and(
                ZCCriteria.get(
                    new Column("Service_Handler_Functions", "TYPE"),
                    serviceHandlerType.getIntValue(),
                    0)));
    serviceHandlerQuery.addJoin(
        new Join(
            "Service_Handler_Functions",
            "Custom_Workflow",
            new String[] {"FUNCTION_ID"},
            new String[] {"FUNCTION_ID"},
            2));
    serviceHandlerQuery.addJoin(
        new Join(
            "Custom_Workflow",
            "Workflow_Files",
            new String[] {"FILE_ID"},
            new String[] {"WORKFLOW_ID"},
            2));
    DataObject dataObject = ZohoCreatorUtil.getPersistence(devSpaceId).get(serviceHandlerQuery);
    return dataObject.isEmpty()
        ? null
        : dataObject.getFirstRow("Workflow_Files").get("CONTENT").toString();
  }

  public static String getPlanLinkName(ZCServicePlan zcservicePlan, String planLinkName)
      throws MissingMetaObjectException, DataAccessException {
    planLinkName = getValidLinkName(planLinkName);
    int counter = 1;
    while (zcservicePlan.getServicePlan(planLinkName) != null) {
      planLinkName = planLinkName + counter;
      counter++;
    }
    return planLinkName;
  }

  public static String getValidLinkName(String compLinkName) {
    compLinkName = replaceSpace(compLinkName);
    compLinkName = trimNumbers(compLinkName);
    compLinkName = trimEdges(compLinkName);
    return compLinkName;
  }

  private static String replaceSpace(String toReplace) {
    String pattern = "[^a-zA-Z0-9_]{1,}";

    String returnString = toReplace.replaceAll(pattern, "_");
    return returnString;
  }

  private static String trimNumbers(String name) {
    while (name.length() > 0 && Character.isDigit(name.charAt(0))) {
      name = name.substring(1);
    }
    return name;
  }

  private static String trimEdges(String name) {
    while (name.length() > 0 && name.charAt(0) == '_') {
      name = name.substring(1);
    }

    int length = name.length();
    while (name.length() > 0 && name.charAt(length - 1) == '_') {
      name = name.substring(0, length - 1);
      length = name.length();
    }
    return name;
  }

  public static Map<String, Object> getPlanMap(
      ZCServicePlan zcservicePlan, Service_Plan servicePlan) throws DataAccessException {
    Map<String, Object> planMap = new HashMap<String, Object>();
    planMap.put("name", servicePlan.getName());
    planMap.put("servicePlanId", servicePlan.getServicePlanId().toString());
    planMap.put("status", servicePlan.getStatus());
    Double premium = servicePlan.getPremium();
    if (premium == premium.intValue()) {
      planMap.put("premium", premium.intValue());
    } else {
      planMap.put("premium", premium);
    }
    String planDesc = servicePlan.getDescription();
    String[] planDescArray = null;
    if (planDesc != null) {
      JSONArray descArray = new JSONArray(planDesc);
      planDescArray = new String[descArray.length()];
      for (int index = 0; index < descArray.length(); index++) {
        planDescArray[index] = descArray.get(index).toString();
      }
    }
    planMap.put("description", planDescArray);
    planMap.put("preciseAnnualDiscount", servicePlan.getPreciseAnnualDiscount());
    Service_Limit serviceUserLimit = zcservicePlan.getServiceLimit("User Limit");
    Service_Addon userAddon = zcservicePlan.getUserAddon(servicePlan.getServicePlanId());
    if (serviceUserLimit != null) {
      Plan_Limit planLimit =
          zcservicePlan.getPlanLimit(
              servicePlan.getServicePlanId(), serviceUserLimit.getServiceLimitId());
      if (planLimit != null) {
        planMap.put("minUserLimit", planLimit.getMinCount());
        planMap.put(
            "isUserAddonAllowed", planLimit.getType().intValue() == 1L);
      } else {
        planMap.put("isUserAddonAllowed", false);
      }
    }
    planMap.put(
        "paymentUserAddonId",
        userAddon != null && userAddon.getPaymentAddonId() != null
            ? userAddon.getPaymentAddonId().toString()
            : -1L);
    return planMap;
  }

  public static List<Map<String, Object>> getPlansList(ZCServicePlan zcservicePlan)
      throws DataAccessException {
    List<Map<String, Object>> planList = new ArrayList<Map<String, Object>>();
    Iterator<Service_Plan> plans = zcservicePlan.getServicePlansBySeqOrder();
    Map<String, Object> planMap = new HashMap<String, Object>();
    while (plans.hasNext()) {
      Service_Plan servicePlan = plans.next();
      planMap = getPlanMap(zcservicePlan, servicePlan);
      planList.add(planMap);
    }
    return planList;
  }

  public static int getLastPlanSequenceNumber(Long serviceId) throws Exception {
    int lastPlanSequenceNumber = 0;
    SelectQuery planSelectQuery = new SelectQueryImpl(new Table("Service_Plan"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
    planSelectQuery.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
    planSelectQuery.setCriteria(
        ZCCriteria.get(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0)
            .and(
                ZCCriteria.get(
                    new Column("Service_Plan", "STATUS"),
                    ServiceConstants.PlanStatus.DELETED.getIntValue(),
                    1)));
    planSelectQuery.addSortColumn(
        new SortColumn(new Column("Service_Plan", "SEQUENCE_NUMBER"), false));
    DataObject planDataObject = ZohoCreatorUtil.getPersistence().get(planSelectQuery);
    if (!planDataObject.isEmpty() && planDataObject.getFirstRow("Service_Plan") != null) {
      lastPlanSequenceNumber =
          (Integer) planDataObject.getFirstRow("Service_Plan").get("SEQUENCE_NUMBER");
    }
    return lastPlanSequenceNumber;
  }

  public static String getRandomWord(int length) {
    return SecureRandomStringUtils.randomAlphabeticLower(length);
  }

  public static long createAppAccount(String screenName, Long portalId, long zuid)
      throws ResourceException, IAMException {
    ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId.toString());
    Long zsoid =
        serviceOrgApi.addServiceOrg(
            AccountsConstants.OrgType.CREATOR.getType(), screenName, zuid, null);
    return zsoid;
  }

  public static boolean addAppAccountMember(Long zsoid, Long zuid, int role, String portalId) {
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId);
      boolean status =
          serviceOrgApi.addMember(
              AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid, role);
      return status;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] ADD APP ACCOUNT MEMBER - ERROR :: " + e.getMessage(), e);
    }
    return false;
  }

  public static boolean removeAppAccountMember(Long zsoid, Long zuid, String portalId) {
    try {
      ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI(portalId);
      boolean status =
          serviceOrgApi.deleteMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, zuid);
      return status;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] REMOVE APP ACCOUNT MEMBER - ERROR :: " + e.getMessage(), e);
    }
    return false;
  }

	public static boolean removeAppAccountMember(Long zaaid, Long zuid) {
		try {
			boolean memberRemoved = IAMProxy.getInstance().getAppAccountAPI().removeAccountMember(AccountsConstants.ServiceOrgType.CREATOR.getType(), zaaid, zuid, "ZohoCreator");
			return memberRemoved;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] REMOVE APP ACCOUNT MEMBER - ERROR :: "+e.getMessage(), e);
		}
		return false;
	}

  private static String getEntireAppDS(Long packageId, Long versionId, String developerSpaceId)
      throws Exception {
    String entireAppDs = "";
    ZohoCreatorBean devZcBean =
        (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerSpaceId);
    Package_Versions packageVersion =
        devZcBean.getPackage(packageId).getPackageVersionEntity(versionId);
    // Read the first zip entry whose name contains "EntireAppDS" from the stored package file
    try (InputStream packageFileInputStream =
        DFileAPI.getDFile(
            SpaceUtil.zfsToConnect(developerSpaceId), "CREATOR", packageVersion.getFilePath());
        ZipInputStream ziss = new ZipInputStream(packageFileInputStream)) {
      ZipEntry entry = null;
      while ((entry = ziss.getNextEntry()) != null) {
        if (entry.getName().contains("EntireAppDS")) {
          try (BufferedReader br = new BufferedReader(new InputStreamReader(ziss))) {
            StringBuffer nb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
              nb.append(line).append("\n");
            }
            entireAppDs = nb.toString();
          }
          break;
        }
      }
    }
    LOGGER.log(Level.INFO, "entireAppDS {0}", entireAppDs);
    return entireAppDs;
  }

  public static void addDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
    ZCService zcservice =
        MetaManagerBeanImpl.getInstance().getService(varInput.getAppId());
    ServiceSpace serviceSpace;
    if (zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
      Gson gson = new GsonBuilder().create();
      ZohoServiceSpace.Variables zohoServiceVarInput = null;
      JSONObject zohoServiceJson = new JSONObject();
      zohoServiceJson.put(
          "zohoServiceName", zcservice.isZohoBookings() ? "ZohoBookings" : "ZohoJeeves");
      zohoServiceJson.put("remoteIP", varInput.getIpAddress());
      zohoServiceJson.put("isSchedule", true);
      zohoServiceVarInput =
          gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
      serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
    } else if (zcservice.isZohoService()) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
    } else {
      serviceSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
    }
    serviceSpace.setIpAddress(varInput.getIpAddress());
    serviceSpace.setreviewVersionId(varInput.getVersionId());
    boolean isAddAndMap = !(varInput.isFreeDataspace() || varInput.isReviewAccount());
    String clientSpaceId = serviceSpace.addDataSpace(isAddAndMap);
    if (varInput.isReviewAccount()) {
      varInput.setEmail(getReviewEmailId());
      varInput.setName("zcp_name");
      varInput.setLinkName("zcp_link");
      varInput.setClientId(clientSpaceId);
      ServiceCreatorUtils.mapFreeDataspace(varInput);
    }
    if (isAddAndMap) {
      varInput.setClientId(clientSpaceId);
      ServiceCreatorUtils.mapFreeDataspace(true, false, varInput);
    }
  }

  public static String getReviewEmailId() {
    try {
      String setup = PropertiesUtil.ZCProperties.get("setup");
      if ("local".equals(setup) || "dev".equals(setup)) {
        CreatorUser curentUser = CreatorIAMUtil.getCurrentUser();
        if (curentUser != null) {
          return curentUser.getPrimaryEmail();
        } else {
          ZohoCreatorBean zCBean =
              (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
          return zCBean.getSuperAdminEmail();
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP] getReviewEmailId :: ", e);
    }
    return ServiceConstants.REVIEW_EMAILID;
  }

  public static void initSpaceCreationSchedule(
      ServiceClientSignupTask.Variables varInput, boolean restrictDuplication) throws Exception {
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
    ZCService zcservice = devSCBean.getService(varInput.getAppId());
    LOGGER.log(Level.SEVERE, "[ZCP][INFO] init space creation - isZohoService :: {0}", new Object[] {zcservice.isZohoService()});
    long execTime = System.currentTimeMillis() + 5000;
    String varInputJson = varInput.toJson();
    String suffixTaskName = "";
    if (!varInput.getEmail().equals("zcp_email")) {
      String email = varInput.getEmail();
      suffixTaskName = "_" + (zcservice.isZohoService() ? CreatorIAMUtil.getIAMUserObject(email).getZuid() + "" : email.substring(0,email.indexOf("@")));
    }
    if (restrictDuplication && ServiceClientSignupTask.doesTaskExists(suffixTaskName)) {
      throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.DUPLICATE_SCHEDULE);
    }
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(),"STRING", varInputJson);
    zcSystemSchedule.setTxnTimeOut(1800);
    zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName()+suffixTaskName, ServiceClientSignupTask.class.getName(), execTime);
  }

  public static Long getPartnerSpaceIdfromClientSpaceId(Long clientSpaceId) throws Exception {
    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
    if (!zohoCreatorBean.getInstalledPackages().isEmpty()) {
      Installed_Packages installedPackage = (Installed_Packages) zohoCreatorBean.getInstalledPackages().values().iterator().next();
      return installedPackage.getDeveloperAccount();
    }
    SelectQuery devSQ = new SelectQueryImpl(new Table("Installed_Package"));
    devSQ.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
    devSQ.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
    return (Long)AppCreatorUtil.getPersistence(clientSpaceId.toString()).get(devSQ).getRow("Installed_Package").get("DEVELOPER_SCOPE");
  }

    public static void addBookingsDataspace(String zid, String zuid) throws Exception {
        
        String developerScopeId = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);
        
        ZCApplication zcApp = devSCBean.getApplication("bookings");
        
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcApp.getApplicationId());
        
        Gson gson = new GsonBuilder().create();
        ZohoServiceSpace.Variables zohoServiceVarInput = null;
        JSONObject zohoServiceJson = new JSONObject();
        zohoServiceJson.put("zohoServiceName", ((zcservice.isZohoBookings()) ? "ZohoBookings" : "ZohoJeeves"));
        zohoServiceJson.put("isSchedule", true);

        zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
        
        ServiceSpace serviceSpace = new ZohoServiceSpace(developerScopeId, zcApp.getApplicationId(), zohoServiceVarInput, Long.parseLong(zid), zuid);
        serviceSpace.addEDisoveryDataSpace();
    }

    public static String mapFreeDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
        return mapFreeDataspace(false, false, varInput);
    }

    public static String mapEDiscoveryDataspace(ServiceClientSignupTask.Variables varInput) throws Exception {
        return mapFreeDataspace(false, true, varInput);
    }

    private static String mapFreeDataspace(boolean isSchedule, boolean isEDiscovery, ServiceClientSignupTask.Variables varInput) throws Exception {
        
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", varInput.getDeveloperScope());
        ZCService zcservice = devSCBean.getService(varInput.getAppId());
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP FREE DATASPACE - isBookings :: {0}, isJeeves :: {1}, isSchedule :: {2}, isEDiscovery :: {3}", new Object[]{zcservice.isZohoBookings(), zcservice.isZohoJeeves(), isSchedule, isEDiscovery});
        
        String ipAddress = (isSchedule) ? varInput.getIpAddress() : null;

        if (zcservice.isZohoBookings() || zcservice.isZohoJeeves()) {
            Gson gson = new GsonBuilder().create();
            ZohoServiceSpace.Variables zohoServiceVarInput = null;
            JSONObject zohoServiceJson = new JSONObject();
            zohoServiceJson.put("zohoServiceName", ((zcservice.isZohoBookings()) ? "ZohoBookings" : "ZohoJeeves"));
            zohoServiceJson.put("remoteIP", ipAddress);
            zohoServiceJson.put("isSchedule", isSchedule);
            zohoServiceVarInput = gson.fromJson(zohoServiceJson.toString(), ZohoServiceSpace.Variables.class);
            ServiceOrgSpace serviceSpace = new ZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId(), zohoServiceVarInput);
            
            try {
                if (isEDiscovery) {
                    return devSCBean.mapEDiscoveryDataSpace(varInput, serviceSpace);
                } else {
                    return devSCBean.mapFreeDataSpace(varInput, serviceSpace, true);
                }
            } catch (Exception ex) {
                revertUpdateAccount(serviceSpace.getClientSpaceId(), varInput.getDeveloperScope());
                throw ex;
            }
        } else {
            NonZohoServiceSpace platformSpace = new NonZohoServiceSpace(varInput.getDeveloperScope(), varInput.getAppId());
            try {
                return devSCBean.mapFreeDataSpace(varInput, platformSpace, false);
            } catch (Exception ex) {
                revertUpdateAccount(platformSpace.getClientSpaceId(), varInput.getDeveloperScope());
                throw ex;
            }
        }

    }
    public static void revertUpdateAccount(String clientSpaceId, String devScopeId) throws Exception {
        if (clientSpaceId != null) {
            ZohoCreatorBean devZCBean = (devScopeId != null) ? (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString()) : (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
            UpdateQuery accountUQuery = new UpdateQueryImpl("Account");
            accountUQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), Long.parseLong(clientSpaceId), 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
            accountUQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", "zcp_email");
            accountUQuery.setUpdateColumn("LINK_NAME", "zcp_link");
            Persistence persistence = (devScopeId != null) ? ZohoCreatorUtil.getPersistence(devScopeId) : ZohoCreatorUtil.getPersistence();
            persistence.update(accountUQuery);
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] ACCOUNT ENTRY REVERTED FOR SCOPE ID :: {0}", new Object[]{clientSpaceId});
        } else {
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVERT UPDATE ACCOUNT SCOPE ID IS NULL");
        }
    }

    public static String syncPublishToIde(String appLinkName, String sharedBy, Long sharedById, JSONObject syncJsonData)
            throws Exception {
        PatchContext patchContext = new PatchContext(PackageConstants.Action.SYNCSERVICE);

        patchContext.setSyncJsonData(syncJsonData);
        patchContext.setAppLinkName(appLinkName);
        patchContext.setSharedBy(sharedBy);
        patchContext.setDeveloperSpaceId(sharedById);

        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        patchContext.setApplicationId(zcApp.getApplicationId());
        patchContext.setZCApplication(zcApp);

        patchContext.setAppDetails(new AppDetails(zcApp));
        BaseContext baseContext = new BaseContext();

        BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedById, null, null);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(sharedById, null, null);
        baseContext.setAdminUser(adminUser);
        baseContext.setLoginUser(loginUser);
        baseContext.setLoginUserId(sharedById);
        baseContext.setSharedById(sharedById);
        patchContext.setBaseContext(baseContext);

        patchContext.setSchedule(true);

        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        patchContext.setRequest(request);
        PatchProcessor patchProcessor = new PatchProcessor(patchContext);
        patchProcessor.installToDeveloper();
        return "Success";
    }

    public static Long install(Long appOwnerZuid, Long packageId, Long versionId, Long zuid, String sharedBy, String ipAddress, String applicationName, boolean isPlatformClient, Long loginUserZuid, boolean isRestoreApp) throws Exception {

        MetaManagerBeanImpl.getInstance().getAccount();
        if (zuid == null) {
            zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
        }
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", appOwnerZuid.toString());
        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcpackage.getApplicationId());

        Long productionAppId = (SandboxUtil.isSandboxApp(zcpackage.getApplicationId())) ? SandboxUtil.getProductionAppId(zcpackage.getApplicationId()) : zcpackage.getApplicationId();
        ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

        Long clientApplicationId;
        Map<Long, Installed_Packages> installedPackages = zcBean.getInstalledPackages();
        clientApplicationId = installedPackages.entrySet().stream().filter((Map.Entry<Long, Installed_Packages> e) -> e.getKey().equals(packageId)).map((Map.Entry<Long, Installed_Packages> e) -> ((Installed_Packages) e.getValue()).getApplicationId()).findFirst().orElse(null);

        boolean isAppInstalled = (clientApplicationId != null) ? !zcBean.getApplication(clientApplicationId).isDeleted() : false;
        boolean isDeleted = (clientApplicationId != null) ? zcBean.getApplication(clientApplicationId).isDeleted() : false;
        clientApplicationId = (isAppInstalled) ? clientApplicationId : null;
        Long developerScope = ServiceCreatorUtils.getDeveloperSpaceIdFromZuid(zuid);
        Long previousVersionId = null;
        boolean isProfileInstall = false;
        String entireAppDs = null;
        ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope.toString());

        if (isAppInstalled) {
            ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
            if (zcclientapp.getIsPackageInstalled(packageId)) {
                previousVersionId = zcclientapp.getPackageVersionId(packageId);
            }
            LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Already Installed App --> clientSpaceId  :: {0}", appOwnerZuid);

        } else {
            boolean isDefaultEmail = "zcp_email".equals(zcBean.getSuperAdminEmail());
            boolean isDefaultScreenName = "zcp_user".equals(zcBean.getScreenName("zcp_email"));
            boolean isDefaultOwnerZuid = Objects.equals(0L, zcBean.getOwnerZuid());

            // A new app goes only to an untouched client space, unless the app is being restored; a deleted app blocks it always
            if (((!isRestoreApp) && ((!isDefaultEmail) || (!isDefaultScreenName) || (!isDefaultOwnerZuid))) || (isDeleted)) {

                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - Installing new app to already installed client --> clientSpaceId :: {0}, isDeleted :: {1}", new Object[]{appOwnerZuid, isDeleted});

                throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.REINSTALL_RESTRICTION);
            }

            entireAppDs = getEntireAppDS(packageId, versionId, developerScope.toString());

            boolean hasNonDsComponents = false;
            ZCUniqueComponents zcuc = ZCUniqueComponents.getInstance(zcpackage.getApplicationId());
            if (zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.NONE.getStringValue()).hasNext() || zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.ADDED.getStringValue()).hasNext() || zcuc.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.API.getIntValue()), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue()).hasNext()) {
                hasNonDsComponents = true;
            }

            if (entireAppDs.length() > 0) {
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientSpaceId :: {0} ", appOwnerZuid);
                WorkflowBean wfBean = new WorkflowBean();
                wfBean.setOwnerZUID(appOwnerZuid);
                wfBean.setLoginZUID(loginUserZuid);
                wfBean.setScript(entireAppDs);
                wfBean.setIpAddress(ipAddress);
                wfBean.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
                wfBean.setDsCompatiblityFlag(true);
                wfBean.setPopulateOldHandler(devZcBean.getService(zcpackage.getApplicationId()).isZohoBookings());
                wfBean.setIsRestoreApp(isRestoreApp);
                List infoList = zcBean.newVersionInstall(wfBean, false, developerScope.toString(), packageId, versionId);
                clientApplicationId = Long.parseLong(infoList.get(2).toString());
                if (hasNonDsComponents) {
                    PublishDetails publishDetails = initPublishDetails(packageId, versionId, null, appOwnerZuid, zcBean.getSuperAdminZuid(), developerScope, zuid, isPlatformClient);
                    publishDetails.setNonDsComponentsInstall(true);
                    publishDetails.setClientApplicationId(clientApplicationId);

                    zcBean.installPlatformPackage(publishDetails, ipAddress);
                }

                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 1 --> clientApplicationId :: {0} ", clientApplicationId);
                isProfileInstall = (zcservice == null) ? true : zcservice.isZohoService();
            } else {
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientSpaceId :: {0} ", appOwnerZuid);
                clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId, "dd-MMM-yyyy", appOwnerZuid.toString(), DataModelConstants.DEFAULTTIMEZONE, zuid);
                LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL - App newly installed 2 --> clientApplicationId :: {0} ", clientApplicationId);
            }

            UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
            appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientApplicationId, 0));
            appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcapplication.getApplicationName());
            appUpdateQuery.setUpdateColumn("LINK_NAME", zcapplication.getApplicationLinkName());
            ZohoCreatorUtil.getPersistence(appOwnerZuid.toString()).update(appUpdateQuery);

            ApplicationProperties.addOrUpdateAppProperty(appOwnerZuid, clientApplicationId, 520, "true");

            ZCAppResource resource = devZcBean.getResource(productionAppId);
            Long defaultProfileId = devZcBean.getService(productionAppId).getZCServiceSettings().getAppSettingEntity().getDefaultProfileId();

            Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);

            String profileName = "Write";

            if ((defaultProfile != null) && (!defaultProfile.getName().equals(profileName))) {
                profileName = defaultProfile.getName();
            }
            Long loginUserId = zcBean.getUserIdFromZuid(loginUserZuid);
            OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId, null, appOwnerZuid.toString());
            OrgUtil.addAppUser(loginUserId, clientApplicationId, "", "Default", profileName, "Active",
                    appOwnerZuid.toString());
            OrgUtil.addUsersToReport(-102L, clientApplicationId, appOwnerZuid.toString());
        }

        if (clientApplicationId != null) {

            applicationName = (applicationName == null) ? zcpackage.getPackageEntity().getName() : applicationName;
            Long patchId;
            PublishDetails publishDetails;
            synchronized (ServiceCreatorUtils.class) {
                patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid), clientApplicationId, applicationName, versionId, zcpackage.getPackageEntity().getName(), appOwnerZuid, "Update " + zcpackage.getLatestVersion() + " Initiated");
                LOGGER.log(Level.SEVERE, "[ZCP] nul Patch clientApplicationId {0}", new Object[]{clientApplicationId});
                publishDetails = initPublishDetails(packageId, versionId, patchId, appOwnerZuid, zcBean.getSuperAdminZuid(), developerScope, zuid, isPlatformClient);
            }
            if ((isProfileInstall) || (entireAppDs == null) || (entireAppDs.length() <= 0)) {
                publishDetails.setClientApplicationId(clientApplicationId);
                publishDetails.setProfilesInstall(isProfileInstall);
                if (previousVersionId != null) {
                    publishDetails.setPreviousVersionId(previousVersionId);
                }
                zcBean.installPlatformPackage(publishDetails, ipAddress);
            }

            devZcBean.updatePatch(patchId, zuid, "Deployed", "Installed Successfully");
        }
        return clientApplicationId;
    }

    public static PublishDetails initPublishDetails(Long packageId, Long packageVerId, Long patchId, Long clientSpaceId, Long clientZuid, Long devSpaceId, Long devZuid, boolean isPlatformClient) throws Exception {
        ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        PublishDetails publishDetails = new PublishDetails();
        if (patchId != null) {
            Patch patch = zcpackage.getPatchEntity(patchId);
            LOGGER.log(Level.SEVERE, "[ZCP] nul Patch : {0} ,patchId : {1}, publishDetails: {2}, packageId:{3} ", new Object[]{patch, patchId, publishDetails, packageId});
            publishDetails.setPatchDescription(patch.getDescription());
            publishDetails.setPatchTitle(patch.getTitle());
            publishDetails.setPatchCreationDate(patch.getCreationDate());
            publishDetails.setPatchCreatedBy(patch.getCreatedBy());
            publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType()));
        } else {
            publishDetails.setPackageType(PackageConstants.PackageType.fromValue(zcpackage.getPackageEntity().getType()));
        }
        publishDetails.setZCPackage(zcpackage);
        publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
        publishDetails.setDeveloperApplication(MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId()));

        publishDetails.setPatchId(patchId);
        publishDetails.setVersionId(packageVerId);
        publishDetails.setClientSpaceId(clientSpaceId);
        publishDetails.setClientZuid(clientZuid);
        publishDetails.setDeveloperZuid(devZuid);
        publishDetails.setDeveloperSpaceId(devSpaceId);
        publishDetails.setIsPlatformClient(isPlatformClient);
        return publishDetails;
    }

public static void addUser(String email,String name,Long appId,String roleName,String profileName,String serverName)throws Exception
    {
    	
        email=email.toLowerCase();
        String logEmail = "$"+email+"$";
        LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - executing addUser --> Email :: {0,e}",logEmail);
        ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
        String appLinkName = application.getApplicationLinkName();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
        ZCApplication developerApp = devSCBean.getApplication(appLinkName);
        ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
        ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
        ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
        if(!zcservice.isZohoBookings()){
        	long maxUserLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
        	long activeUsersCount = TempUserDetailsUtil.getActiveUsersCount().intValue();
        	if(maxUserLimit != -1 && activeUsersCount >= maxUserLimit) {
	    		LOGGER.log(Level.INFO,"[ZCP][INFO] ADD USER - platform client user , User limit exceeded --> userCount :: {0}, maxLimit :: {1}",new String[] {String.valueOf(activeUsersCount), String.valueOf(maxUserLimit)});
        		throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
	    	}
        }
        Long zuid = null;
        Long userId = null;
        CreatorUser clientUser = null;
        Long clientZaid = zcservice.getPlatformServiceEntity().getZaid();
        CreatorUser user;
        Boolean isZohoService = zcservice.isZohoService();
        ZCAccountUsers userInfo = ZCAccountUsers.getInstance();
        Optional<Service_Account_Contact> addingtoSameClient = Optional.empty();
        if(isZohoService){
               user=CreatorIAMUtil.getUserByEmailId(email);
               if(user!=null){
                   zuid = user.getZuid();
                   SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                   sharedWorkSpacesFnBean.insertInvitedUserWorkspace(user.getPrimaryEmail(), AuthUtil.getScopeId());
                   userId =userInfo.getUserIdFromZuid(zuid);
                   addingtoSameClient = zcserviceClients.getServiceAccountContact(AuthUtil.getScopeId(), zuid);
               }
        }


        boolean isConfirmedUser = false;
        HttpServletRequest request =  SecurityUtil.getCurrentRequest();
        if(zcservice.isZohoBookings() && !(request.getRequestURI().equals("/_zohoone_/zohandler"))) {
        	ZohoOneOrg oneOrg = ZohoDirectoryUtil.getCurrentDirectoryAccount();
        	if(oneOrg != null && oneOrg.canAddUsersDirectly()) {
        		if(zuid!=null){
        			Optional<Service_Account_Contact> activeServiceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(zuid, 1);
        			if(activeServiceAccountContact.isPresent()) {
        				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
        			}
        		}
        		JSONObject json = ZohoOneAPIUtil.addUser(oneOrg,"bookings",AuthUtil.getScopeId(),email, name, "", null);
        		if(json.optBoolean("add_as_confirmed_user")) {
        			isConfirmedUser = true;
        			if(json.has("zuid")) {
        				zuid = json.optLong("zuid");
        			}
        		}
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory Add User -> confirmationStatus :: " + isConfirmedUser, "");
        	}
        }
        Row userRow = null;
        userId = (userId == null && userInfo.isUserPresent(email)) ? userInfo.getUserIdFromEmailid(email) : userId;
        LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - executing addUser --> userId :: {0}",new Object[] {userId});
        if(!isZohoService){
            clientUser = CreatorIAMUtil.getPortalUser(clientZaid.toString(), email);
            LOGGER.log(Level.SEVERE, "[ZCP] clientUser :: {0}", new Object[]{clientUser});
            if(clientUser == null){
            	IAMClientPortal iamClientPortal = IAMIntegrator.getInstance().getClientPortal(clientZaid, AuthUtil.getScopeId());
                String zuidStr = iamClientPortal.addPortalUserByEmailId(name, email, null, false);
                zuid = zuidStr != null ? Long.valueOf(Long.parseLong(zuidStr)) : null;
            } else {
                zuid = clientUser.getZuid();
            }
        }
        DataObject clientdataObject;
        if(userId!=null) {
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - User already present --> Email :: {0,e}",logEmail);
            clientdataObject = ZohoCreatorUtil.getPersistence().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, 0));
            MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            if(myuser.getStatus().equals("Deleted")||myuser.getStatus().equals("InActive")){
              userRow = clientdataObject.getRow("MyUsers");
              userRow.set("STATUS", "Active");
              userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
              userRow.set("CONFIRMATION_STATUS",isConfirmedUser ? "ACCEPTED" : "INVITED");
              userRow.set("USER_CONFIRMATION_STATUS",isConfirmedUser ? User.InvitationStatus.ACCEPTED.getIntStatus() : User.InvitationStatus.INVITED.getIntStatus());
              userRow.set("EMAIL_ID", email);
              userRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
              userRow.set("IAM_ZUID", zuid);
              userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
              clientdataObject.updateRow(userRow);
            }            
        } else {
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - Adding new User --> Email :: {0,e}",logEmail);
            clientdataObject=DataAccess.constructDataObject();
            userRow = new Row("MyUsers");
            userRow.set("USER_NAME", name);
            userRow.set("EMAIL_ID", email);
            userRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(email));
            userRow.set("STATUS", "Active");
            userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
            userRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
            userRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
            userRow.set("IAM_ZUID", zuid);
            userRow.set("CONFIRMATION_STATUS",isConfirmedUser ? "ACCEPTED" : "INVITED");
            userRow.set("USER_CONFIRMATION_STATUS",isConfirmedUser ? User.InvitationStatus.ACCEPTED.getIntStatus() : User.InvitationStatus.INVITED.getIntStatus());
            userRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
            userRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            userRow.set("CREATED_DATETIME", System.currentTimeMillis());
            userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            clientdataObject.addRow(userRow);
        }
        ZCAppResource zcresource = application.getResource();
        Row appUserRow = new Row("MyAppUsers");
        appUserRow.set("USER_ID", userRow.get("USER_ID"));
        appUserRow.set("APPLICATION_ID", appId);
        appUserRow.set("STATUS", "Active");
        appUserRow.set("PROFILE_ID", zcresource.getProfileEntity(profileName,1).getProfileId());
        appUserRow.set("ROLE_ID",zcresource.getRoleEntity(roleName).getRoleId());
        clientdataObject.addRow(appUserRow);
        ZohoCreatorUtil.getPersistence().update(clientdataObject);
        if(!addingtoSameClient.isPresent()){
        addingtoSameClient = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(), email);
        }
        if(addingtoSameClient.isPresent()){
            LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD USER - User already exists --> Email :: {0,e}",logEmail);
            return;
        }
        Long accountId = zcserviceClients.getAccountEntityByScopeZaid(AuthUtil.getScopeId()).getAccountId();
        DataObject dataObject = DataAccess.constructDataObject();
        Row contactRow = new Row("Contact");
        contactRow.set("ACCOUNT_ID", accountId);
        contactRow.set("EMAIL_ID", email);
        dataObject.addRow(contactRow);
        ZohoCreatorBean zohoCreatorclientBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getScopeId().toString());
        Long serviceAccountId = zcserviceClients.getServiceAccountEntityByAccountId(accountId).getServiceAccountId();
        Row appContactRow = new Row("Service_Contact");
        appContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        appContactRow.set("SERVICE_ID", zcservice.getServiceId());
        appContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
        dataObject.addRow(appContactRow);
        Row serviceAccountContactRow = new Row("Service_Account_Contact");
        serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        serviceAccountContactRow.set("SERVICE_CONTACT_ID", appContactRow.get("SERVICE_CONTACT_ID"));
        serviceAccountContactRow.set("ZUID", zuid != null ? zuid.longValue() : 0L);
        serviceAccountContactRow.set("STATUS", isConfirmedUser ? 1 : 0);
        dataObject.addRow(serviceAccountContactRow);
        ZohoCreatorUtil.getPersistence(AuthUtil.getDeveloperScopeId().toString()).add(dataObject);
        if(isConfirmedUser) {
        	try {
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory addUser Calling confirmAcceptInvitation method in add User. Scope - " + AuthUtil.getScopeId(),"");
        		user = CreatorIAMUtil.getUserByZuid(zuid);
        		if(user!=null) {
        			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyEmail(AuthUtil.getScopeId(), email);
        			devSCBean.confirmAcceptInvitation(developerApp.getApplicationId(),serviceAccountContact.get().getServiceAccountId(),serviceAccountContact.get().getServiceContactId(),user, 1);
        		}
        	}catch(Exception e) {
        		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Exception in invoke confirmAcceptInvitation method ",e);
        	}

        }
        if(!isZohoService){
            addAppAccountMember(AuthUtil.getScopeId(), zuid, AppServiceMember.UserRole.NORMAL.getRoleInt(),clientZaid.toString());
            EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ORG_USER_INVITE, zcservice, AuthUtil.getDeveloperScopeId().toString());
            emailTemplate.setSender(AuthUtil.variables.get().getLogin().getLoginEmail());
            userId = zohoCreatorclientBean.getUserIdFromZuid(zohoCreatorclientBean.getSuperAdminZuid());
            Service_Branding serviceBrand = zcserviceSetting.getServiceBrandingEntity();
            String logoUrl  = serviceBrand.getLogo() == null ? "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/service/images/Default_logo.png" :
                "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/service/"+devSCBean.getScreenName(devSCBean.getSuperAdminEmail())+"/"+developerApp.getApplicationLinkName()+"/showLogo?appId="+developerApp.getApplicationId()+"&type=appLogo";
            String serviceName = developerApp.getApplicationName();
            processAndSendEmailFromPlatform(emailTemplate, serverName, AuthUtil.variables.get().getScope().getScopeName(), zohoCreatorclientBean.getUserName(userId), clientZaid ,AuthUtil.getDeveloperScopeId().toString(), serviceName, logoUrl, AuthUtil.getScopeId().toString(), Collections.EMPTY_MAP, email, zuid.toString(), name);
        }
    
    }

	public static boolean deleteUser(String appLinkName, Long userId) throws Exception {
		String devSpaceId = AuthUtil.getDeveloperScopeId().toString();
		Long spaceId = AuthUtil.variables.get().getScope().getScopeId();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCApplication zcApp = devSCBean.getApplication(appLinkName);
		ZCService zcservice = devSCBean.getService(zcApp.getApplicationId());
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		String serviceSAEmail = zcserviceClients.getAccountEntityByScopeZaid(spaceId).getSuperAdminEmail();
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] delete user called: serviceAccountAdminEmail:{0,e}, userId:{1}",new Object[]{serviceSAEmail,userId});
		String email = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(email);
		if (serviceSAEmail.equals(email)) {
			return false;
		}

		if (zcservice.isZohoService()) {
			Criteria cri = new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email,
					QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(cri);
			SharedWorkspacesFnBean.getInstance().removeInvitedUserWorkspace(email, spaceId);
			if (zuid > 0) {
				SharedWorkspacesFnBean.getInstance().removeUserWorkspace(zuid, spaceId);
			}
			SpaceUtil.updateOrDeleteServiceOrgMembers(spaceId,"delete",new Long[]{zuid},4,"Deleted");
			if (PlatformUtil.isBookingsClient(spaceId)) {
				boolean deleted = IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), spaceId, email);
				LOGGER.log(Level.SEVERE,"[ZCP] zuid {0},  deleted -- {1}", new Object[]{zuid, deleted});
			}
		} else {
			removeAppAccountMember(spaceId, zuid, zcservice.getPlatformServiceEntity().getZaid().toString());
		}

		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), zcapp.getApplicationId(),
				QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), userId, QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(criteria);
		if (zuid != 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
			updateQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.DELETED.getValue());
			updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence(spaceId.toString()).update(updateQuery);
		} else {
			Criteria cri = new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence(spaceId.toString()).delete(cri);
		}

		Long accountId = zcserviceClients.getAccountEntityByScopeZaid(spaceId).getAccountId();
		Criteria cri = new Criteria(new Column("Contact", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Contact", "EMAIL_ID"), email, QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence(devSpaceId).delete(cri);
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (zcservice.isZohoBookings() && !request.getRequestURI().equals("/_zohoone_/zohandler")) {
			ZohoOneOrg org1 = ZohoOneUtil.getCurrentZohoOneOrg();
			ZohoOneOrg zoOrg = ZohoDirectoryUtil.getCurrentDirectoryAccount();
			if (org1 == null && zoOrg != null) {
				if (zoOrg.canNotifyDeleteMember()) {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
							String.valueOf(spaceId));
					JSONObject json = new JSONObject();
					if (zuid != null && zuid != 0
							&& !"INVITED".equals(zohoCreatorBean.getMyUserEntity(userId).getConfirmationStatus())) {
						json.put("zuids", new JSONArray().put(zuid));
					} else
						json.put("emails", new JSONArray().put(email));
					LOGGER.log(Level.SEVERE,
							"[ZCP][INFO] Zoho Directory Delete User Json = {0,e}", json.toString());
						ZohoOneAPIUtil.sendServiceNotification(zoOrg, spaceId, "bookings",ZohoOneUtil.Action.MEMBER.name(),ZohoOneUtil.Operation.DELETE, json, null);
				}
			}
		}
		Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceId);
		SelectQuery contactSelectQuery = new SelectQueryImpl(new Table("Contact"));
		contactSelectQuery.setCriteria(cri);
		contactSelectQuery.addSelectColumn(new Column("Contact", "CONTACT_ID"));
		DataObject contactDObj = devPers.get(contactSelectQuery);
		if(contactDObj.getRow("Contact") != null){
			LOGGER.log(Level.SEVERE, "[ZCP] Contact entry not deleted");
		}
		Persistence cliPers = ZohoCreatorUtil.getPersistence(spaceId.toString());
		SelectQuery myAppUserSelectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		myAppUserSelectQuery.setCriteria(criteria);
		myAppUserSelectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		DataObject myAppUserDObj = cliPers.get(myAppUserSelectQuery);
		if(myAppUserDObj.getRow("MyAppUsers") != null){
			LOGGER.log(Level.SEVERE, "[ZCP] my app user entry not deleted");
		}
		Set<Long> workSpaceList = SharedWorkspacesFnBean.getInstance().getInvitedUserWorkspaces(email);
		if(!workSpaceList.isEmpty()){
			if(workSpaceList.stream().anyMatch(spaceId1 -> Objects.equals(spaceId1, spaceId))){
				LOGGER.log(Level.SEVERE, "[ZCP] invited user workspace entry not deleted");
			}
		}
		return true;
	}

	// Turns ${Link.X::caption} placeholders into anchors whose href is ${Link.X}.
	public static String replaceLinkFieldValues(String message) {
		List<String> linkFieldNames = getLinkFields();
		for (String linkFieldName : linkFieldNames) {
			String linkFieldStr = "${" + linkFieldName + "::";
			String linkFieldSynStr = "${" + linkFieldName + "}";
			int startIndex = message.indexOf(linkFieldStr);
			while (startIndex != -1) {
				int endIndex = message.substring(startIndex).indexOf("}");
				String caption = message.substring(startIndex + linkFieldStr.length(), startIndex + endIndex);
				message = message.replace(linkFieldStr + caption + "}", "<a target=\"_blank\" href=\"" + linkFieldSynStr + "\">" + caption + "</a>");
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	private static List<String> getLinkFields() {
        List<String> list  = new ArrayList<>();
        list .add("Link.PLATFORM_URL");
        list .add("Link.ACCEPT_INVITATION");
        list .add("Link.RESET_PASSWORD_URL");
		return list;
	}

	public static void sendZohoServiceInvitation(HttpServletRequest request, String email, Long zuid,
			JSONObject mailParams, String superAdminEmailId, String spaceId, String operation,
			Optional<Service_Account_Contact> serviceAccountContact) throws Exception {
		boolean deleted = false;
		String message = mailParams.getString("message");
		String platformUrl = "https://";
		String digest = spaceId + "&" + email;
		int serviceOrgType = AccountsConstants.OrgType.BOOKINGS.getType();
		digest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, digest);
		String acceptUrl = platformUrl + request.getServerName() + "/app/service/client/confirm?sdigest=" + digest;
		String acceptInviteUrl = "${ztpl.URL}";
		boolean status = false;
		for (int startIndex = message.indexOf("${Link.ACCEPT_INVITATION}"); startIndex != -1; startIndex = message.indexOf("${Link.ACCEPT_INVITATION}")) {
			message = message.replace("${Link.ACCEPT_INVITATION}", acceptInviteUrl);
		}
		CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(email);
		String firstname = zuid == null ? null : creatorUser.getFirstName();
		String lastname = zuid == null ? null : creatorUser.getLastName();
		String zohoName = zuid == null ? null : creatorUser.getDisplayName();
		String fullName = zuid == null ? null : creatorUser.getFullName();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
		LOGGER.log(Level.INFO,"[ZCP]  zuid -- {0} userId -- {1} args operation -- {2} opreation {3} ", new Object[]{zuid, userId, request.getParameter("args-operation"), operation});
		if (operation != null && operation.equals("RESEND_INVITATION") || (request.getParameter("args-operation") != null && request.getParameter("args-operation").equals("RESEND_INVITATION"))) {
			Invitation invitation = IAMProxy.getInstance().getServiceOrgAPI()
					.getInvitation(serviceOrgType, Long.parseLong(spaceId), email);
			LOGGER.log(Level.INFO,"[ZCP]  invite -- {0}", new Object[]{invitation});
			LOGGER.log(Level.INFO,"[ZCP]  invitestatus -- {0} , serAccContact -- {1} sacStatus -- {2} myUsersStatus -- {3} ", new Object[]{invitation != null ? invitation.getStatus() : null, serviceAccountContact.isPresent(), serviceAccountContact.map(contact -> contact.get("STATUS")).orElse(null), ZCAccountUsers.getInstance().getMyUserEntity(userId).getConfirmationStatus()});
			if (invitation != null && invitation.getStatus() == 1 && serviceAccountContact.isPresent()
					&& ((Integer) serviceAccountContact.get().get("STATUS")).intValue() == 0 && ZCAccountUsers
							.getInstance().getMyUserEntity(userId).getConfirmationStatus().equals("INVITED")) {
				deleted = IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), Long.parseLong(spaceId), email);
				LOGGER.log(Level.INFO,"[ZCP]  deleted -- {0}", deleted);
				boolean status1 = IAMProxy.getInstance().getServiceOrgAPI().deleteMembers(
						AccountsConstants.ServiceOrgType.BOOKINGS.getType(), Long.parseLong(spaceId), new Long[]{zuid});
				LOGGER.log(Level.INFO,"[ZCP]  status -- {0}", status1);
				deleted = true;
			}
			if (invitation != null && !deleted) {
				status = IAMProxy.getInstance().getServiceOrgAPI().reInviteUser(serviceOrgType,
						Long.parseLong(spaceId), email, firstname, lastname, "User", request.getRemoteAddr(),
						acceptUrl, "", 0);
			}
		}
		if ((operation == null || !operation.equals("ADD"))
				&& (request.getParameter("args-operation") == null || !request.getParameter("args-operation").equals("ADD"))
				&& !deleted) {
			return;
		}
		Invitation invitation = new Invitation(Long.parseLong(spaceId), email, firstname, lastname, zohoName, 0, "User",
				10, acceptUrl, null, 0);
		VOMap customParams = new VOMap();
		customParams.put("ACCEPT_URL", acceptUrl);
		customParams.put("ADMIN_FULL_NAME", fullName);
		customParams.put("subject", mailParams.getString("subject"));
		customParams.put("message", message);
		customParams.put("ZSOID", spaceId);
		try {
			LOGGER.log(Level.INFO,"[ZCP]  inside ADD User");
			status = IAMProxy.getInstance().getServiceOrgAPI().inviteUser(serviceOrgType, invitation,
					request.getRemoteAddr(), customParams, true, false, true, false, superAdminEmailId);
		} catch (IAMException e) {
			if (e.getErrorCode().equals("Z102")) {
				IAMProxy.getInstance().getServiceOrgAPI()
						.deleteInvitation(AccountsConstants.OrgType.BOOKINGS.getType(), Long.parseLong(spaceId), email);
				status = IAMProxy.getInstance().getServiceOrgAPI().inviteUser(serviceOrgType, invitation,
						request.getRemoteAddr(), customParams, true, false, true, false, superAdminEmailId);
			} else {
				LOGGER.log(Level.SEVERE,"some other IAM error {0} ",new Object[]{e});
			}
		}
		LOGGER.log(Level.SEVERE,"result:::: {0} ",status);
	}

	private static String getServiceName(String plaformUrl) {
		if (plaformUrl.contains("bookings")) {
			return "ZohoBookings";
		} else if (plaformUrl.contains("jeeves")) {
			return "ZohoJeeves";
		}
		return "ZohoCreator";
	}

	public static boolean sendServiceEmailFromDeveloper(ZCService zcService, ZCApplication zcApplication, String spaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> propertyMap) {
		try {
			ServiceCreatorBean devSCBean = ((ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",devSpaceId));
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(spaceId));
			Platform_Service serviceInfo = zcService.getPlatformServiceEntity();
			Boolean serviceType = (getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE));
			String serviceDomainName = serviceBranding.getCustomDomain() != null && isCustomDoaminVerified(serviceBranding.getCustomDomain()) &&  (serviceType != null && !serviceType) ? serviceBranding.getCustomDomain() : (serviceBranding.getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl"));
			Account account = serviceAccount.getAccountIdBean();
			String toEmail = account.getSuperAdminEmail();
			String zuidStr = ((Service_Account_Contact) zcserviceClients.getServiceAccountContactbyEmail(Long.parseLong(spaceId), toEmail).get()).getZuid().toString();
			String administratorName = account.getName();
			String clientDomain = account.getLinkName();
			Long clientZAID = serviceInfo.getZaid();
			String clientPortalName = clientDomain;
			String logoUrl = serviceBranding.getLogo() == null ? "https://" + BusinessUtil.getRebrandValForKey("creatorservername")+ "/service/images/Default_logo.png" : "https://" + BusinessUtil.getRebrandValForKey("creatorservername")+ "/service/"+ devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo";
			processAndSendEmailFromPlatform(emailTemplate, serviceDomainName, clientDomain, administratorName,clientZAID, devSpaceId, zcApplication.getApplicationName() , logoUrl, spaceId, propertyMap, toEmail,zuidStr, clientPortalName);
			return true;
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,"[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: "+e.getMessage(),e);
			return false;
		}
	}

    /**
     * Get service TemplateMessage with the respect to EmailTemplate
     *
     * @param zcService ZCService
     * @param zcApplication ZCApplication
     * @param clientSpaceId String
     * @param devSpaceId String
     * @param emailTemplate EmailTemplate
     * @param extraParams Map
     * @return TemplateMessage
     */
    public static TemplateMessageProto.TemplateMessage getTemplateMessage(ZCService zcService, ZCApplication zcApplication, String clientSpaceId, String devSpaceId, EmailTemplate emailTemplate, Map<String, String> extraParams) {
        try {
            // Collect Beans
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);

            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
            Service_Branding serviceBranding = zcService.getZCServiceSettings().getServiceBrandingEntity();
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));
            Platform_Service serviceInfo = zcService.getPlatformServiceEntity();

            // Get service domain name
            Boolean isStageService = getServiceType(zcService.getApplicationId(), devSpaceId).equals(ServiceType.STAGE);
            String serviceDomainName;
            if (serviceBranding.getCustomDomain() != null && isCustomDoaminVerified(serviceBranding.getCustomDomain()) && isStageService != null && !isStageService) {
                serviceDomainName = serviceBranding.getCustomDomain();
            } else {
                serviceDomainName = serviceBranding.getSubdomain() + BusinessUtil.getRebrandValForKey("platformliveurl");
            }

            // Collect service details
            Account account = serviceAccount.getAccountIdBean();
            String administrator = account.getName();
            String adminLinkName = account.getLinkName();
            Long clientZAID = serviceInfo.getZaid();

            String logoUrl;
            if (serviceBranding.getLogo() == null) {
                logoUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/images/Default_logo.png";  //No I18N
            } else {
                logoUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/service/" + devSCBean.getScreenName(devSCBean.getSuperAdminEmail()) + "/" + zcApplication.getApplicationLinkName() + "/showLogo?appId=" + zcService.getApplicationId() + "&type=appLogo";  //No I18N
            }

            // Get Mail params
            JSONObject mailParams = ServiceCreatorUtils.getMailParamsForTemplateMessage(emailTemplate, serviceDomainName, adminLinkName, administrator, clientZAID, devSpaceId, zcApplication.getApplicationName(), logoUrl, clientSpaceId, extraParams, account.getSuperAdminEmail(), adminLinkName);

            // Construct TemplateMessage
            TemplateMessageProto.TemplateMessage tm = TemplateMessageProto.TemplateMessage.newBuilder().setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(mailParams.getString("subject")).setMessage(mailParams.getString("message")).build();

            return tm;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] SEND SERVICE EMAIL FROM DEVELOPER - ERROR :: " + e.getMessage(), e);
        }
        return null;
    }

    public static JSONObject getMailParamsForTemplateMessage(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams, String emailId, String userName) {
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);

            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");

            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";

            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);  //No I18N

            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                String sdigest = clientSpaceId + "&" + emailId;    //No I18N
                sdigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, sdigest);
                String invitationURL = "https://" + serviceDomainName + "/app/service/client/confirm?sdigest=" + sdigest + "&digest=${ztpl.DIGEST}";    //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), invitationURL);
            }

            // User details
            valuesMap.put("User.EMAIL_ID", emailId);
            valuesMap.put("User.FULL_NAME", userName);

            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);

            // For payment related templates
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) && !extraParams.isEmpty()) {
                // Subscription page link
                String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";  //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);

                valuesMap.putAll(extraParams);
            }
            message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);

            // Setting content to mailParams
            mailParams.put("message", message);

            return mailParams;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Process and send email from platform
     *
     * @param emailTemplate EmailTemplate
     * @param serviceDomainName String - custom domain name if exists, else service domain
     * @param linkName String
     * @param administrator String
     * @param clientZAID Long
     * @param sharedBy String
     * @param serviceName String
     * @param logoUrl String
     * @param clientSpaceId String
     * @param extraParams Map
     * @param emailId String
     * @param zuid String
     * @param userName String
     */
    public static void processAndSendEmailFromPlatform(EmailTemplate emailTemplate, String serviceDomainName, String linkName, String administrator, Long clientZAID, String sharedBy, String serviceName, String logoUrl, String clientSpaceId, Map<String, String> extraParams, String emailId, String zuid, String userName) {
        try {
            Map<String, Object> valuesMap = new HashMap<>();
            ServiceConstants.EmailTemplateType emailTemplateType = emailTemplate.getEmailTemplateType();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);

            ZCApplication zcApplication = serviceCreatorBean.getZCApplication(emailTemplate.getApplicationId());
            JSONObject mailParams = emailTemplate.generateContentJSON(true);
            String message = mailParams.getString("message");

            String imageTag = "<img alt=\"" + serviceName + " Logo\" src=\"" + logoUrl + "\" height=\"120px\" width=\"120px\"/>";

            valuesMap.put("Platform.ADMINISTRATOR", administrator);
            valuesMap.put("Platform.LINK_NAME", linkName);
            valuesMap.put("Platform.DISPLAY_NAME", zcApplication.getApplicationDisplayName());
            valuesMap.put("Link.PLATFORM_URL", "https://" + serviceDomainName);  //No I18N

            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_NAME.getFieldKey(), serviceName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_URL.getFieldKey(), "https://" + serviceDomainName);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_LOGO.getFieldKey(), imageTag);
            valuesMap.put(ServiceConstants.ReplaceableField.SOLUTION_SUPPORT_EMAIL.getFieldKey(), emailTemplate.getSender());
            if (emailTemplateType.equals(ServiceConstants.EmailTemplateType.ORG_USER_INVITE) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.INVITE)) {
                String sdigest = clientSpaceId + "&" + emailId;    //No I18N
                sdigest = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, sdigest);
                String invitationURL = "https://" + serviceDomainName + "/app/service/client/confirm?sdigest=" + sdigest + "&digest=${ztpl.DIGEST}";    //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.ACCEPT_INVITATION_URL.getFieldKey(), invitationURL);
            }

            // User details
            valuesMap.put("User.EMAIL_ID", emailId);
            valuesMap.put("User.FULL_NAME", userName);

            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_EMAIL.getFieldKey(), emailId);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_USER_NAME.getFieldKey(), userName);
            valuesMap.put(ServiceConstants.ReplaceableField.CLIENT_NAME.getFieldKey(), userName);

            // For payment related templates
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) && !extraParams.isEmpty()) {
                // Subscription page link
                String subPageUrl = "https://" + serviceDomainName + "/service/app/v1/" + linkName + "/" + zcApplication.getApplicationLinkName() + "/subscription";  //No I18N
                valuesMap.put(ServiceConstants.ReplaceableField.SUBSCRIPTION_PAGE_LINK.getFieldKey(), subPageUrl);

                valuesMap.putAll(extraParams);
            }
            message = ContentGenerationUtil.getInstance().getValueString(valuesMap, message);

            // Setting content to mailParams
            mailParams.put("message", message);

            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - Sending email --> EmailTemplateType :: {0}, EmailId :: {1}", new Object[]{emailTemplateType, emailId});
            if (ServiceConstants.EmailTemplateType.isPaymentTemplate(emailTemplateType) || emailTemplateType.equals(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION)) {
                SendMailUtil.sendUserNotificationMails(mailParams.getString("sender"), emailId, mailParams.getString("subject"), mailParams.getString("message"), "HTML", "Notification", null, zuid, "", false);
            } else {
                int templateTypeInt = ServiceConstants.EmailTemplateType.INVITE.equals(emailTemplate.getEmailTemplateType()) || ServiceConstants.EmailTemplateType.ORG_USER_INVITE.equals(emailTemplate.getEmailTemplateType()) ? 1 : 2;
                CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), zuid, emailId, mailParams, templateTypeInt, "https://" + serviceDomainName);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[ZCP] PROCESS AND SEND EMAIL FROM PLATFORM - ERROR :: " + ex.getMessage(), ex);
        }
    }


    public static String getFileFromZFS(String scopeId, Long fileId) throws Exception {
        CreatorFileAPI creatorFileAPI = scopeId != null ? CreatorFileAPI.getInstance(scopeId) : CreatorFileAPI.getInstance();
        try (InputStream in = creatorFileAPI.getFile(fileId)) {
            return IOUtils.toString(in, "UTF-8");
        }
    }

    // Signup request functions

    /**
     * Add a signup request for a service
     *
     * @param customerEmail String
     * @param status SignupRequestStatus
     * @param serviceId Long
     * @param developerScope String
     * @return String - success/exists
     * @throws DataAccessException DataAccessException
     */
    public static String addSignupRequest(String customerEmail, SignupRequestStatus status, Long serviceId, String developerScope) throws DataAccessException {
        //changing customerEmail to lowercase before adding to db
        customerEmail = customerEmail.toLowerCase();
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, QueryConstants.EQUAL))
        );
        DataObject dobj = ZohoCreatorUtil.getPersistence(developerScope).get(query);
        if (!dobj.isEmpty()) {
            return "exists";
        }
        Row signuprequestRow = new Row("Service_Signup_Request");
        signuprequestRow.set("SERVICE_ID", serviceId);
        signuprequestRow.set("EMAIL", customerEmail);
        signuprequestRow.set("STATUS", status.getValue());
        signuprequestRow.set("ADDED_TIME", System.currentTimeMillis());
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(customerEmail);
        if (user != null){
            signuprequestRow.set("ZUID", user.getZuid());
        }

        dobj.addRow(signuprequestRow);
        ZohoCreatorUtil.getPersistence(developerScope).update(dobj);
        return "success";
    }

    /**
     * Whether/not the signup request is approved
     *
     * @param email String
     * @param developerScope String
     * @param serviceId Long
     * @return true/false based on approved
     * @throws DataAccessException DataAccessException
     */
    public static boolean isSignupRequestApproved(String email, String developerScope, Long serviceId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), email.toLowerCase(), QueryConstants.EQUAL))
        );
        DataObject dobj = ZohoCreatorUtil.getPersistence(developerScope).get(query);
        if (!dobj.isEmpty()) {
            int status = ((int) dobj.getRow("Service_Signup_Request").get("STATUS"));
            return SignupRequestStatus.fromValue(status) == SignupRequestStatus.APPROVED;
        }
        return false;
    }

    /**
     * Update signup request status for a service
     *
     * @param customerEmail String
     * @param status SignupRequestStatus
     * @param serviceId Long
     * @param developerScope String
     * @throws DataAccessException DataAccessException
     */
    public static void updateSignupRequestStatus(String customerEmail, SignupRequestStatus status, Long serviceId, String developerScope) throws DataAccessException {
        //changing customerEmail to lowercase to match the stored value
        customerEmail = customerEmail.toLowerCase();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Signup_Request");
        updateQuery.setCriteria((new Criteria(new Column("Service_Signup_Request", "SERVICE_ID"), serviceId, QueryConstants.EQUAL))
                .and(new Criteria(new Column("Service_Signup_Request", "EMAIL"), customerEmail, QueryConstants.EQUAL))
        );
        updateQuery.setUpdateColumn("STATUS", status.getValue());
        ZohoCreatorUtil.getPersistence(developerScope).update(updateQuery);
    }

    /**
     * Whether/not the user has admin/developer permission for the service
     *
     * @param serviceOwnerScreenName String - developer screen name
     * @param request HttpServletRequest
     * @return true/false - based on admin access permitted
     * @throws Exception Exception
     */
    public static boolean isAdminAccessPermitted(String serviceOwnerScreenName, HttpServletRequest request) throws Exception {
        String primaryEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        String appLinkName = request.getParameter("appLinkName");
        DeveloperPermission requiredDeveloperPermission = null;
        if (request.getRequestURI().endsWith("addBetaCustomer")) {
            requiredDeveloperPermission = DeveloperPermission.ADD_CUSTOMER;
        }

        String developerScope = AuthUtil.getScopeId(serviceOwnerScreenName).toString();
        ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
        boolean isPermitted = devZCBean.isSuperAdmin(primaryEmail);
        if (!isPermitted) {
            ZCApplication ideApp = devZCBean.getApplication(appLinkName);
            Long productionAppId = ServiceCreatorUtils.getAppId(ServiceType.PRODUCTION, ideApp.getApplicationId());
            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
            SelectQuery query = new SelectQueryImpl(new Table("Service_Developer"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria((new Criteria(new Column("Service_Developer", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL))
                    .and(new Criteria(new Column("Service_Developer", "EMAIL"), primaryEmail, QueryConstants.EQUAL))
            );
            DataObject dobj = ZohoCreatorUtil.getCachedPer(developerScope).get(query);
            if (!dobj.isEmpty()) {
                isPermitted = true;
                if (requiredDeveloperPermission != null) {
                    int permission = ((int) dobj.getRow("Service_Developer").get("PERMISSION"));
                    isPermitted = requiredDeveloperPermission.isPermitted(permission);
                }
            }
        }
        return isPermitted;
    }

    /**
     * get developer screen name for the given developer id
     *
     * @param zuid Long
     * @return String
     * @throws Exception Exception
     */
    public static String getPlatformDeveloperScreenName(Long zuid) throws Exception {
        return DeveloperUtil.getDeveloperScreenName(zuid);
    }


    private static void postProcess(String spaceId) throws Exception {
        UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        updatePlan.enableBetaFeature(500, 3);
    }

    public static void changeUsersRole(Long appId, String userids[], Long roleId) throws Exception {
        try {
            UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
            Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
            cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            update.setCriteria(cri);
            update.setUpdateColumn("ROLE_ID", roleId);
            ZohoCreatorUtil.getPersistence().update(update);
        }
        catch(DataAccessException e) {
            throw new Exception("No such application found");
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USERS ROLE - ERROR :: " + e.getMessage(), e);
        }
    }
	
    public static void changeUsersProfile(Long appId, String userids[], Long profileId) throws Exception {
        try {
            UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
            Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
            cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            update.setCriteria(cri);
            update.setUpdateColumn("PROFILE_ID", profileId);
            ZohoCreatorUtil.getPersistence().update(update);
        }
        catch(DataAccessException e) {
            throw new Exception("No such application found");
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USERS PROFILE - ERROR :: " + e.getMessage(), e);
        }
    }
    
    public static JSONObject getBookingsInvitedOrgDetails(ZCServiceClients zcserviceClients, HttpServletRequest request) throws Exception {
        zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 0);
        List<Service_Account_Contact> allInvitation = zcserviceClients.getAllServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
        return getBookingsInvitedOrgDetails(allInvitation, zcserviceClients, request);
    }
    
    public static JSONObject getBookingsInvitedOrgDetails(List<Service_Account_Contact> allInvitation, ZCServiceClients zcserviceClients, HttpServletRequest request) throws Exception {
        JSONObject allInvitationDetails = null;
        try {
            if(allInvitation != null) {
                allInvitationDetails = new JSONObject();
                for(Service_Account_Contact eachcontact : allInvitation) {
                    Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
                    Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
                    JSONObject invitationDetails = ServiceCreatorUtils.getBookingsOrgDetails(clientScope, request);
                    invitationDetails.put("admin_email", serviceAccount.getAccountIdBean().getSuperAdminEmail());
                    allInvitationDetails.put(String.valueOf(clientScope), invitationDetails);
                }
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "ZB Exception in getBookingsInvitedOrgDetails ", e);
        }
        return allInvitationDetails;
    }
    
    public static JSONObject getBookingsOrgDetails(Long clientScope, HttpServletRequest request) throws Exception {
        return getBookingsOrgDetails(clientScope, request, null);
    }

    
    public static JSONObject getBookingsOrgDetails(Long clientScope, HttpServletRequest request, JSONObject json) throws Exception {
        JSONObject invitationDetails = json != null ? json : new JSONObject();
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, clientScope.longValue());
        invitationDetails.put("company_name", serviceOrg.getOrgName());

        Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScope));
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
        selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
        selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "4", 0));
        selectQuery.setCriteria(criteria);
        DataObject dob = pers.get(selectQuery);
        Row row = dob.getRow("Profiles");
        if (row != null) {
            String profile = (String) row.get("NAME");
            invitationDetails.put("profile", profile);
        } 
        DataObject userSettingsDO = BusinessUtil.getUserSettings(clientScope.toString());
        Row userSettingsRow = userSettingsDO.getRow("UserSettings");
        byte[] logo = new byte[0];
        String logoSRC = "";
        if(userSettingsRow != null) {
            String userLogo = (String)userSettingsRow.get("LOGO");
            if (userLogo != null && !"".equals(userLogo)) {
                String filePath = "/" + (String) userSettingsRow.get("LOGO");
                logo = ServiceCreatorUtils.downloadLogo(request, clientScope.toString(), filePath);
                if (logo != null) {
                    logoSRC = Base64.encode(logo);
                }
            }
        }
        invitationDetails.put("logo", logoSRC);

        ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScope);
        if(zohoOneOrg != null){
            LOGGER.log(Level.SEVERE, "ZohoOne Org Found - {0}", zohoOneOrg.toString());
            invitationDetails.put("iszohooneaccount", true);
        }
        return invitationDetails;
    }
    
    public static byte[] downloadLogo(HttpServletRequest request, String sharedBy, String filePath) throws IOException {
        String appOwnerDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
        
        filePath = AppCreatorUtil.filterXssWithNewAntisamy(filePath);

        LOGGER.log(Level.SEVERE, "appOwnerZuid {0} appOwnerDisp {1} filePath {2}", new Object[]{sharedBy, appOwnerDisp, filePath});
        byte[] bytes = null;
        
        String tempFileName = filePath;
        if (filePath.indexOf("/") == 0) {
            tempFileName = filePath.substring(1);
        }
        Criteria dataCri = ZCCriteria.get(new Column("UserSettings", "LOGO"), tempFileName, 0);
        dataCri = dataCri.or(ZCCriteria.get(new Column("UserSettings", "FAV_ICON"), tempFileName, 0));

        DataObject dataObject = null;
        try {
            dataObject = AppCreatorUtil.getPersistence(sharedBy).get("UserSettings", dataCri);
            if (!dataObject.containsTable("UserSettings")) {
                LOGGER.log(Level.SEVERE, "the favicon/logo image {0} is not a valid one", filePath);
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        
        try {
            bytes = AppCreatorUtil.getDocumentContent(sharedBy, appOwnerDisp, filePath, false);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Exception", e);
        } 
        return bytes;
    }
    
    public static JSONObject getEmberClientJson(HttpServletRequest request) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
        ZohoCreatorBean zcBean =  (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",AuthUtil.getScopeId().toString());
        ZCApplication app = zcBean.getApplication( AuthUtil.variables.get().getApplication().getAppLinkName()); 
        Long develAppId = zohoCreatorBean.getApplicationId(app.getApplicationLinkName());
        JSONObject clientJson = getCustomLayoutProperties(AuthUtil.getDeveloperScopeId(), develAppId);
        try {
            ZCAppResource zcresource = app.getResource();
            String profileName = zcresource.getProfileName(AuthUtil.variables.get().getLogin().getLoginUserId());
            Long zuid = AuthUtil.variables.get().getLogin().getLoginZuid();

            clientJson.put("prefix",request.getScheme() + "://");
            clientJson.put("serverurl",request.getServerName());

            clientJson.put("appname",app.getApplicationName());
            clientJson.put("appLinkName",app.getApplicationLinkName());
            clientJson.put("profile",profileName);
            clientJson.put("email",AuthUtil.variables.get().getLogin().getLoginEmail());
            if (CreatorIAMUtil.getCurrentUser() != null) {
                clientJson.put("name",CreatorIAMUtil.getCurrentUser().getFullName());
            }
            clientJson.put("CSRF_PARAM",SecurityUtil.getCSRFParamName(request));
            clientJson.put("CSRF_TOKEN",SecurityUtil.getCSRFCookie(request));
            clientJson.put("appowner",AuthUtil.variables.get().getScope().getScopeName());
            clientJson.put("scopeId",""+AuthUtil.variables.get().getScope().getScopeId());
            clientJson.put("ticket",IAMUtil.getCurrentTicket());

            clientJson.put("accountsUrl",IAMProxy.getIAMServerURL());
            clientJson.put("timezone", app.getTimeZone());
            clientJson.put("isAppOwner", AuthUtil.variables.get().isAppOwner());
            clientJson.put("IPLocationUrl", DataModelConstants.IP_LOCATION_URL);
            if (CreatorIAMUtil.getCurrentUser() != null) {
                clientJson.put("language", CreatorIAMUtil.getCurrentUser().getLanguage());
                clientJson.put("localeInfo", CreatorIAMUtil.getCurrentUser().getLocaleInfo());
            }
            clientJson.put("admin_email", AppCreatorUtil.getEmailFromUserName(AuthUtil.getScopeId().toString()));

            DataObject userSettingsDO = BusinessUtil.getUserSettings(AuthUtil.getScopeId().toString());
            Row userSettingsRow = userSettingsDO.getRow("UserSettings");
            String logoUrl = "";
            if (userSettingsRow != null) {
                String userLogo = (String)userSettingsRow.get("LOGO");
                if (userLogo != null && !"".equals(userLogo)) {
                    logoUrl = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?filepath=/" + (String) userSettingsRow.get("LOGO");
                }
                clientJson.put("imageUrl", (String)userSettingsRow.get("IMAGE_URL"));
            }
            clientJson.put("logo", logoUrl);
            
            ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
            if(zoOrg != null){
                clientJson.put("is_zohoone_user",true);
                clientJson.put("zohoone_newuser_redirection_url",ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(),"newuser",AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),null));
                clientJson.put("zohoone_changestatus_redirection_url",ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(),"users",AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),null));
                clientJson.put("zohoone_orgid",""+zoOrg.getOrgId());
                clientJson.put("zohoone_launcher_flag",zoOrg.canShowLauncher());
                clientJson.put("zohoone_launcher_url",ZohoOneAPIUtil.getZohoOneLauncherURL(zoOrg,AuthUtil.getScopeId().toString(),AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName()));

                if(zoOrg.isUnifiedUISupported("bookings")) {
                    JSONObject unifiedUIProperties = zoOrg.getUnifiedUIProperties();
                    clientJson.put("zohoone_unified_ui_props",unifiedUIProperties);
                    clientJson.put("zohoone_unified_ui_url",ZohoOneAPIUtil.getUnifiedUIURL(zoOrg,"bookings"));
                }

                boolean canRedirectToUnifiedUI = zoOrg.canRedirectToUnifiedUI("bookings");
                if(canRedirectToUnifiedUI) {
                    String serviceURL = URLEncoder.encode("/home");

                    String redirectURL = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "unifiedui", "bookings", serviceURL, null);

                    if (redirectURL != null) {
                        clientJson.put("zohoone_unifiedui_redirection_url", redirectURL);
                    }
                }
            }
            if (zuid != null) {
                clientJson.put("zuid",zuid.toString());
            }
            DataObject dobj2 = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationLinkName(), AuthUtil.getScopeId().toString());
            if (!dobj2.isEmpty()) {
                Row row = dobj2.getRow("Customer_Portals");
                Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
                DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(AuthUtil.getScopeId().toString()).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                String domainName = domainRow != null ? (String)domainRow.get("DOMAIN_NAME") : null;
                clientJson.put("portalDomainName", domainName);
                if ("Active".equals(row.get("STATUS").toString())) {
                    Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
                    clientJson.put("clientPortal", clientZAID.toString());
                    if(domainName != null &&  request.getServerName().equals(domainName))  {
                        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(clientZAID.toString());
                        String allowSignupConfig = portalAPI.getClientPortalConfiguration(clientZAID.toString(), "allow.signup");
                        if(allowSignupConfig == null){
                            portalAPI.addClientPortalConfiguration(clientZAID.toString(), "allow.signup", "true");
                        }
                        clientJson.put("portal_new_signin", allowSignupConfig);
                    }
                }
            }

            ZCService zcservice = zohoCreatorBean.getService(develAppId);
            if (DataModelConstants.ZC_SETUPNAME.equals("local")) {
                boolean isClientInLatestVersion = false;
                Installed_Packages installedPackages = (Installed_Packages)zcBean.getInstalledPackages(app.getApplicationId()).next();
                Long clientInstalledVersionId = installedPackages.getPackageVersionId();
                ZCPackage zcPackage = zohoCreatorBean.getPackage(installedPackages.getPackageId());
                ZCServiceApproval zcServiceApproval = zcservice.getZCServiceApproval();
                Iterator<Service_Approval> clientInitiatedServiceApprovalItr = zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE);
                Long clientInitiatedVersionId = clientInitiatedServiceApprovalItr.hasNext()?zcPackage.getPackageVersionEntity(clientInitiatedServiceApprovalItr.next().getVersion()).getPackageVersionId():null;
                if(!(clientInitiatedVersionId != null && clientInitiatedVersionId.equals(clientInstalledVersionId))) {
                    Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
                    while(packageVersions.hasNext()) {
                        Package_Versions packageVersion = packageVersions.next();
                        if(packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)) {
                            ServiceStatus serviceApprovalStatus = zcServiceApproval.getServiceApprovalStatus(packageVersion.getVersion());
                            if(serviceApprovalStatus.getIntValue() == ServiceStatus.PUBLISHED.getIntValue()) {
                                if(clientInstalledVersionId.equals(packageVersion.getPackageVersionId())) {
                                    isClientInLatestVersion = true;
                                }
                                break;
                            }
                        }
                    } 
                }
                else {
                    isClientInLatestVersion = true;
                }
                clientJson.put("isClientInLatestVersion", isClientInLatestVersion);
            }
            clientJson.put("portalDomainSuffix", "." + zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
            
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
            ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, AuthUtil.getScopeId().longValue());
            String company_name = "";
            if(serviceOrg != null) {
                company_name = serviceOrg.getOrgName();
            }
            clientJson.put("company_name", company_name);
            
            clientJson.put("isDeletionInitiated", SpaceUtil.isDeletionInitiated(AuthUtil.getScopeId()));
            CreatorUser user = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
            clientJson.put("isSuperAdminEmailVerified", user.isPrimaryEmailVerified());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING EMBER JSON", e);
            LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING EMBER JSON FOR CLIENT :: {0} FOR APP LINK NAME :: {1} FOR LOGIN USER ID :: {2} FOR ZUID :: {3}", new Object[]{AuthUtil.getScopeId().toString(), AuthUtil.variables.get().getApplication().getAppLinkName(), AuthUtil.variables.get().getLogin().getLoginUserId(), AuthUtil.variables.get().getLogin().getLoginZuid()});
            throw e;
        }
        return clientJson;
    }

	public static JSONObject getCustomLayoutProperties(Long devSpaceId, Long devAppId) throws Exception
	{
		JSONObject clientJson = new JSONObject();
		String staticindexurlAppProp =ApplicationProperties.getAppProperty(devSpaceId,devAppId,1610); //No I18.n
		String proxiedStaticIndexUrlAppProp =ApplicationProperties.getAppProperty(devSpaceId,devAppId,1617); //No I18.n
		boolean isProxiedCustomLayout = Boolean.parseBoolean(proxiedStaticIndexUrlAppProp);
		boolean isNewCustomLayout= staticindexurlAppProp.endsWith(".js"); //NO I18n
		if(isNewCustomLayout)
		{
			clientJson.put("isNewCustomLayout",isNewCustomLayout); //NO I18n
			clientJson.put("staticindexurl",staticindexurlAppProp); //NO I18n
		}
		else if (isProxiedCustomLayout)
		{
			String staticIndexURLContent =HttpUtil.getContent(staticindexurlAppProp, "GET", ""); //No i18n
			clientJson.put("staticindexurl",staticIndexURLContent); //NO I18n
		}
		else
		{
			clientJson.put("staticindexurl",staticindexurlAppProp); //NO I18n
		}
		clientJson.put("staticindexurlAppPropValue", staticindexurlAppProp);  //NO I18n
		clientJson.put("isProxiedCustomLayout",isProxiedCustomLayout); //NO I18n
		return clientJson;
	}
	
	public static Long getDeveloperSpaceIdFromZuid(Long zuid) throws Exception 
	{
		String developerScreenName = getPlatformDeveloperScreenName(zuid);
		return SpaceUtil.getZidFromScreenName(developerScreenName);
	}
	
	public static void createServiceAccount(HttpServletRequest request,HttpServletResponse response,ServiceClientSignupTask.Variables varInput) throws Exception
	{
		String respMsg = null;
		try
		{
			mapFreeDataspace(varInput);
			respMsg="#SignedUpSuccessfully#You are signed up successfully";// No I18N
		}
		catch (ServiceCreatorException e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+e.getMessage(),e);
			if(e.getErrorCode()==ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS || e.getErrorCode()== ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG){
				respMsg="#EmailAlreadyExists#This email already registered";// No I18N
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.SCREEN_NAME_ALREADY_EXISTS){
				respMsg="exists:linkName";// No I18N
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.NO_FREE_SPACE){
				respMsg = "#404Error#You cannot sign up for this solution.";// No I18N
				response.setStatus(HttpServletResponse.SC_NOT_FOUND); 
			}
			else if(e.getErrorCode()==ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES){
				respMsg = "#404Error#Upgrade pricing in order to add accounts.";// No I18N
				response.setStatus(HttpServletResponse.SC_NOT_FOUND); 
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE , "[ZCP] CREATE SERVICE ACCOUNT - ERROR in mapping dataspace :: "+e.getMessage(),e);
			throw e;
		}
		if(respMsg!=null){
			response.getWriter().write(respMsg);
		}
		else{
			throw new Exception();
		}
	}
	
	public static boolean isFeatureAlreadyExist(Long appId,String featureName,Long featureCode) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		
		Criteria cri2 = new Criteria(new Column("Service_Feature", "NAME"), featureName, QueryConstants.EQUAL,false);
		cri2 = cri2.or(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, QueryConstants.EQUAL));
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(cri2);
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	private static boolean isFeatureNameExist(Long appId,String featureName) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "NAME"), featureName, QueryConstants.EQUAL,false));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	private static boolean isFeatureCodeExist(Long appId,Long featureCode) throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Service_Feature", "FEATURE_CODE"), featureCode, QueryConstants.EQUAL));
		DataObject serviceFeatureDobj = ZohoCreatorUtil.getPersistence().get("Service_Feature", criteria);
		return !serviceFeatureDobj.isEmpty();
	}
	
	public static Long addFeature(Long appId,String featureName,Long featureCode,String featureDescription) throws Exception
	{
		if(isFeatureAlreadyExist(appId, featureName, featureCode))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		
		
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
		Row featureRow = new Row("Service_Feature");
		featureRow.set("SERVICE_ID", zcservice.getServiceId());
		featureRow.set("NAME", featureName);
		featureRow.set("FEATURE_CODE",featureCode);
		featureRow.set("DESCRIPTION", featureDescription);
		addTrackingDetails(true,true,featureRow);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(featureRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
		return (Long)featureRow.get("SERVICE_FEATURE_ID");
	}
	
	public static void updateFeature(Service_Feature serviceFeature,String featureName,Long featureCode,String description,Long appId) throws Exception{
		
		if(!serviceFeature.getName().equalsIgnoreCase(featureName) && isFeatureNameExist(appId, featureName))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		if(!serviceFeature.getFeatureCode().equals(featureCode) && isFeatureCodeExist(appId, featureCode))
		{
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.FEATURE_ALREADY_EXISTS);
		}
		
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Feature");
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("NAME", featureName);
		updateQuery.setUpdateColumn("FEATURE_CODE", featureCode);
		updateQuery.setUpdateColumn("DESCRIPTION", description);
		addTrackingDetails(false,false,updateQuery);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	public static void deleteFeature(Service_Feature serviceFeature) throws Exception{
		Criteria criteria = new Criteria(new Column("Service_Feature", "SERVICE_FEATURE_ID"), serviceFeature.getServiceFeatureId(), QueryConstants.EQUAL);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}
	
	public static void confirmAcceptInvitation(Long devAppId,Long serviceAccountId,Long serviceContactId,CreatorUser user, int oldStatus) throws Exception {
		
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(devAppId);
		ZCServiceSettings zcserviceSetting=zcservice.getZCServiceSettings();
		ZCServiceClients zcserviceClients=MetaManagerBeanImpl.getInstance().getZCServiceClients(zcservice.getServiceId());
		Account account=(zcserviceClients.getServiceAccountEntity(serviceAccountId)).getAccountIdBean();

		if(account.getSuperAdminEmail().equals(user.getPrimaryEmail()) && account.getServiceClientId()!=null)
		{
			int newStatus;
			if(oldStatus==0){
				newStatus=ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue();
			}
			else
			{
				newStatus=ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue();
			}
			UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
			updateServiceClient.setCriteria(ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), account.getServiceClientId(), QueryConstants.EQUAL));
			updateServiceClient.setUpdateColumn("STATUS", newStatus);
			updateServiceClient.setUpdateColumn("ZUID", user.getZuid());
			ZohoCreatorUtil.getPersistence().update(updateServiceClient);
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Account_Contact");
		Criteria criteria = new Criteria(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccountId, QueryConstants.EQUAL).and(new Criteria(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContactId, QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("ZUID", user.getZuid());
		updateQuery.setUpdateColumn("STATUS", oldStatus);
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(devAppId).getResource();
		Long clientScope = (zcserviceClients.getServiceAccountEntity(serviceAccountId)).getAccountIdBean().getScopeZaid();
		Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope.toString());

		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if(zcservice.isZohoBookings() && !request.getRequestURI().equals("/_zohoone_/zohandler")){ //No I18N
			try{
				ZohoOneOrg directoryAccount =ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScope);
				if(directoryAccount!= null){
					SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers")); //No I18N
					myUsersQuery.addSelectColumn(new Column("MyUsers","USER_ID")); //No I18N
					myUsersQuery.addSelectColumn(new Column("MyUsers","CONFIRMATION_STATUS")); //No I18N
					myUsersQuery.setCriteria(new Criteria(new Column("MyUsers","EMAIL_ID"), user.getPrimaryEmail(), QueryConstants.EQUAL));
					DataObject myUsersDobj = clientPersistence.get(myUsersQuery);
					Row myUsersRow= myUsersDobj.getRow("MyUsers"); //No I18N
					if(myUsersRow!=null && ((String)myUsersRow.get("CONFIRMATION_STATUS")).equals("INVITED")){//No I18N
						LOGGER.log(Level.SEVERE,"[ZCP][INFO] Confirm Invitation Call trigger to Zoho Directory :: Email = {0,e}",new Object[]{user.getPrimaryEmail()});//No I18N
						ZohoDirectoryUtil.confirmPendingUser(directoryAccount, "bookings", clientScope, user.getPrimaryEmail(), null); 
					}
				}
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] Zoho Directory Exception in Confirm Accept Invitation :: Email = {0,e}",new Object[]{user.getPrimaryEmail()});//No I18N
			}
		}

		SpaceUtil.insertUserInPublicDB(user);
		UpdateQuery myuserUdateQuery = new UpdateQueryImpl("MyUsers"); //No I18N
		Criteria myuserCriteria = new Criteria(new Column("MyUsers","EMAIL_ID"), user.getPrimaryEmail(), QueryConstants.EQUAL); //No I18N
		myuserCriteria = myuserCriteria.and(new Criteria(new Column("MyUsers","ROLE"), ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), QueryConstants.EQUAL)); //No I18N
		myuserCriteria = myuserCriteria.and(new Criteria(new Column("MyUsers","STATUS"), new String[]{"Active","InActive"}, QueryConstants.IN)); //No I18N
		myuserUdateQuery.setCriteria(myuserCriteria);
		myuserUdateQuery.setUpdateColumn("ZUID", user.getZuid()); //No I18N
		myuserUdateQuery.setUpdateColumn("IAM_ZUID", user.getZuid()); //No I18N
		myuserUdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED"); //No I18N
		myuserUdateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus()); //No I18N
		myuserUdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis()); //No I18N
		myuserUdateQuery.setUpdateColumn("USER_NAME", CreatorIAMUtil.getUserName(user, user.getPrimaryEmail())); //No I18N
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
		clientPersistence.update(myuserUdateQuery);

		if(zcservice.isZohoService())
		{
			int iam_serviceorg_role = 100;
			Long appID = null;
			try
			{
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScope));
					SharedWorkspacesFnBean sharedWorkSpacesFnBean =SharedWorkspacesFnBean.getInstance();
					if(!sharedWorkSpacesFnBean.getWorkspacesForUser(user.getZuid()).contains(clientScope)){
						sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), clientScope);
					}
					sharedWorkSpacesFnBean.removeInvitedUserWorkspace(user.getPrimaryEmail(), clientScope);
					appID=zcserviceClients.getServiceAccountEntity(serviceAccountId).getClientApplicationId();
					LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - appID:::{0} userid :::{1} mailid:::{2,e}",new Object[]{appID,user.getZuid(),user.getPrimaryEmail()});
					Long defaultProfileId = zcserviceSetting.getAppSettingEntity().getDefaultProfileId();
					Profiles defaultProfile = resource.getProfileEntity(defaultProfileId);					
					String profileName = "Write";
					
					if(defaultProfile != null  && !(defaultProfile.getName().equals(profileName))){
						profileName = defaultProfile.getName();
					}
					
					boolean isUserPresentInAdminRole = zohoCreatorBean.isUserInProfile(profileName, user.getZuid(), appID);;

					if(isUserPresentInAdminRole)
						{
							iam_serviceorg_role = 102;
						}
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] CONFIRM ACCEPT INVITATION - isUserPresentInAdminRole ::{0}", new Object[] {iam_serviceorg_role});
			}
            catch (Exception e)
            {
				LOGGER.log(Level.SEVERE,"[ZCP] CONFIRM ACCEPT INVITATION - "
						+ "ERROR while e assigning as admin role --> mailid {0,e}### zuid {1}### "
						+ "clientappid{2}### clientscopeid{3}",new Object[]{user.getPrimaryEmail(), user.getZuid(),String.valueOf(appID),clientScope});
            }
           SpaceUtil.addOrUpdateServiceOrgMember(clientScope, user.getZuid(), iam_serviceorg_role, "Active");

			if(zcservice.isZohoBookings()){
				String [] email = {user.getPrimaryEmail()};
				verifiedEmailAddressUpdate(email,clientScope.toString(),1,false);
			}
		}
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] CONFIRM ACCEPT INVITATION - Myuser accepted");
		clientPersistence.update(myuserUdateQuery);
	}
	private static void verifiedEmailAddressUpdate(String [] emails,String clientScope,int status, boolean excludeVerificationPendingEmail) throws DataAccessException{
		Persistence clientPersistence = ZohoCreatorUtil.getPersistence(clientScope);
		SelectQuery emailQry = new SelectQueryImpl(new Table("Verified_Email_Address")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","EMAIL_ADDRESS")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","STATUS")); //No i18n
		emailQry.addSelectColumn(new Column("Verified_Email_Address","CONFIRMATION_KEY")); //No i18n
		Criteria crit = ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emails, QueryConstants.IN); //No i18n
		if (excludeVerificationPendingEmail) {
			// skip addresses whose status is 0 (verification pending)
			crit = crit.and(ZCCriteria.get(new Column("Verified_Email_Address", "STATUS"), Integer.valueOf(0), QueryConstants.NOT_EQUAL)); //No i18n
		}
		emailQry.setCriteria(crit);
		DataObject emailObj = clientPersistence.get(emailQry);
		for(String email : emails){
			Row row = emailObj.getRow("Verified_Email_Address",ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), email, QueryConstants.EQUAL)); //No i18n
			if(row!=null){
				row.set("STATUS", status);
				emailObj.updateRow(row);
			}
			else if(!excludeVerificationPendingEmail){
				row = new Row("Verified_Email_Address"); //No i18n
				row.set("EMAIL_ADDRESS", email); //No i18n
				row.set("CONFIRMATION_KEY", 0); //No i18n
				row.set("STATUS",status); //No i18n
				emailObj.addRow(row);
			}
		}
		clientPersistence.update(emailObj);
	}

	public static DataObject getVerifiedEmailAddressDOByEmailAddress(String emailAddress) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address")); // No I18N
		selectQuery.addSelectColumn(new Column("Verified_Email_Address","VERIFIED_EMAIL_ADDRESS_ID"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address","EMAIL_ADDRESS"));
		selectQuery.addSelectColumn(new Column("Verified_Email_Address", "STATUS"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), emailAddress, QueryConstants.EQUAL));
		return ZohoCreatorUtil.getPersistence().get(selectQuery);
		}

	private static Long createServiceOrg ( AccountsConstants.ServiceOrgType serviceOrgType, CreatorUser user, String screenName, String displayName  ) {
		Long zsoid = null;
		try {
			
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			zsoid = serviceOrgApi.addServiceOrg(serviceOrgType.getType(), displayName, user.getZuid(), null);
			ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(screenName, true);
			serviceOrgApi.addDomain(serviceOrgType.getType(), zsoid, serviceOrgDomain);		
			serviceOrgApi.addMember( serviceOrgType.getType(), zsoid, user.getZuid(), AppServiceMember.UserRole.ADMIN.getRoleInt());
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  --> {0,e} User --> {1,e} ZUID --> {2}", new Object[]{ screenName, user.getPrimaryEmail(), user.getZuid() });
			LOGGER.log(Level.SEVERE, "[ZCP] CREATE SERVICE ORG - ERROR  -->" , e);
		}
		return zsoid;
	}
	
	public static void setProfilePermissionType(long appId) throws Exception {
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
		List<Profiles> profileList = zcresource.getProfileEntitiesList();
		List<Long> customProfiles = new ArrayList();
		List<Long> editedDefaultProfiles = new ArrayList();
		List<Long> defaultProfiles = new ArrayList();
		for (Profiles profile : profileList) {
			Long profileid = profile.getProfileId();
			if (zcresource.isCustomProfile(profileid)) {
				customProfiles.add(profileid);
			} else {
				// a default profile with component permissions has been edited
				if (zcresource.getProfilePermissions(profileid).getProfileComponentEntities().hasNext()) {
					editedDefaultProfiles.add(profileid);
				} else {
					defaultProfiles.add(profileid);
				}
			}
		}
		setProfilePermissionType(customProfiles, ProfileConstants.CUSTOM_PROFILE);
		setProfilePermissionType(editedDefaultProfiles, ProfileConstants.EDITED_DEFAULT_PROFILE);
		setProfilePermissionType(defaultProfiles, ProfileConstants.DEFAULT_PROFILE);
	}
	
	public static void setProfilePermissionType(List<Long> profileIds, Integer permissionType) throws DataAccessException {
		String permission = Integer.toHexString(permissionType);
    	UpdateQuery update = new UpdateQueryImpl("Profiles");
        Criteria criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), profileIds.toArray(), 8);
        update.setCriteria(criteria);
        update.setUpdateColumn("PERMISSIONS", permission);
 		ZohoCreatorUtil.getPersistence().update(update);
	}
	
	public static void updateScreenName ( long zsoid, String newScreenName, boolean isZohoService ) throws NumberFormatException, Exception {
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zsoid);
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
		String oldScreenName = zidDetails.getScreenName();
		ZohoCreatorUtil.changeScreenName(String.valueOf(zsoid), newScreenName);
		try {
			if ( isZohoService ) {
				int orgType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, oldScreenName);
				serviceOrg.setOrgName(newScreenName);
				serviceOrgApi.updateServiceOrgInfo(orgType, zsoid, serviceOrg);
				serviceOrgApi.updateDomain(orgType, zsoid, oldScreenName, newScreenName);		
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE SCREEN NAME - ERROR while updating the serviceOrg --> zsoid = {0}, oldName = {1,e}, newName = {2,e}", new String[]{ String.valueOf(zsoid), oldScreenName, newScreenName });	
		}
	}
	
	public static int getServiceOrgTypeByZSOID(Long zsoid) throws Exception {
		int spaceType = SpaceUtil.getSpaceType(zsoid);
		switch ( spaceType ) {
			case 12 : {
				return AccountsConstants.ServiceOrgType.BOOKINGS.getType();
			}
			case 15 :
			case 16 : {
				return  AccountsConstants.OrgType.KEPTO.getType();
			}
			default : {
				return AccountsConstants.ServiceOrgType.CREATOR.getType();
			}
		}
	}
	
	public static void addCustomer(Long appId, String email, String remoteAddr, String devSpaceID, String cilentIdtobeMapped, Boolean mapNewDataspace) throws Exception {
		Persistence devPers = ZohoCreatorUtil.getPersistence(devSpaceID);
		ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
		varInput.setAppId(appId);
		varInput.setEmail(email);
		varInput.setDeveloperScope(devSpaceID);
		varInput.setIpAddress(remoteAddr);
		varInput.setClientId(cilentIdtobeMapped);
		varInput.setIpAddress(remoteAddr);
		if (mapNewDataspace) {
			initSpaceCreationSchedule(varInput, true);
		} else {
			mapFreeDataspace(varInput);
		}
		SelectQuery query = new SelectQueryImpl(new Table("Service_Signup_Request"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Service_Signup_Request", "EMAIL"), varInput.getEmail(), 0));
		DataObject dobj = devPers.get(query);
		Row row = dobj.getRow("Service_Signup_Request");
		if(row != null) {
			row.set("STATUS", SignupRequestStatus.CONFIRMED.getValue());
			dobj.updateRow(row);
			devPers.update(dobj);
		}
	}
	
	public static void updateServiceCustomDomain ( Long scopeId, Long appId, String domainName ) throws Exception {
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		DataObject dataObject = DataAccess.constructDataObject();
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId);
		Row row2 = new Row("ZCCustomDomain_Urls");
		row2.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		row2.set("CUSTOMDOMAIN_URL", domainName);
		row2.set("IS_VERIFIED", false);
		row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		dataObject.addRow(row2);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);
		SelectQuery query = new SelectQueryImpl(new Table("Application_Rebranding"));
		query.addSelectColumn(new Column("Application_Rebranding", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "APPLICATION_ID"), appId, 0);
		query.setCriteria(criteria);
		DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().get(query);	
		String oldDomainName = null;
		if ( appBrandingDobj.containsTable("Application_Rebranding")) {
			Row row = appBrandingDobj.getRow("Application_Rebranding");
			oldDomainName = row.get("CUSTOM_DOMAIN").toString();
			row.set("CUSTOM_DOMAIN", domainName);
			appBrandingDobj.updateRow(row);
		} else {
			Row row = new Row("Application_Rebranding");
			row.set("APPLICATION_ID", appId);
			row.set("CUSTOM_DOMAIN", domainName);
			appBrandingDobj.addRow(row);
		}
		ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
		if (oldDomainName != null ) {
			Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldDomainName, 0));
			delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCri);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(oldDomainName);
		}
		PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
	}
	

	public static void removeServiceCustomDomain ( Long scopeId, Long appId) throws Exception {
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
		Criteria delCri = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0));
		delCri = delCri.and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCri);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(domainName);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(spaceIdCreatorUserId);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
	}
	
	public static HashMap<String, String> getRebrandDetails(String serviceCustomDomain, String clientSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			query.addJoin(new Join("WebApplication", "Application_Rebranding", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("Application_Rebranding", "CUSTOM_DOMAIN"), serviceCustomDomain, 0);
			query.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getCachedPer(clientSpaceId).get(query);
			if (!dobj.isEmpty()) {
				Row appRow = dobj.getRow("WebApplication");
				details.put("appLinkName", appRow.get("LINK_NAME").toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] GET REBRAND DETAILS - ERROR :: " + e.getMessage(), e);
		}
		return details;
	}
	
	public static HashMap<String, String> getServiceCustomDomainDetails(String serviceCustomDomain, String developerSpaceId) throws DataAccessException {
		HashMap<String, String> details = new HashMap<>();
		SelectQuery select = new SelectQueryImpl(new Table("WebApplication"));
		select.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		select.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		select.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), getDevAppIdByCustomDomain(developerSpaceId, serviceCustomDomain), 0));
		DataObject dobj = ZohoCreatorUtil.getCachedPer(developerSpaceId).get(select);
		if(!dobj.isEmpty()) {
			Row appRow = dobj.getRow("WebApplication");
			details.put("appLinkName", appRow.get("LINK_NAME").toString());
		}
		return details;
	}
	
	public static void changePrimaryEmail(String serverName, String primaryEmail, Long zuid) throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ZUID :: {0}", zuid.toString());
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zidDetails.getZid());
		if (zcuser.isCreatorDeveloperAccount() || zcuser.isServiceCreatorDeveloperAccount()) {
			String devSpaceId = zidDetails.getZid().toString();
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = getDevAppIdBySubdomain(devSpaceId, subdomain);
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService service = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(zuid.longValue());
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
			ZohoCreatorBean clientZCbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId);
			String oldEmailId = serviceAccountContact.get().getServiceContactIdBean().getContactIdBean().getEmailId();
			if ( oldEmailId.equals(primaryEmail) ) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - No change required --> oldEmail = {0,e} newEmail = {1,e}", new String[]{ oldEmailId, primaryEmail });
				return;
			}
			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
			clientSCBean.updatePrimaryEmail(clientSpaceId, devSpaceId, zcserviceClients, serviceAccountContact, serviceAccount, serverName, zuid, oldEmailId, primaryEmail, devSCBean.getZCApplication(devAppId).getApplicationLinkName() );
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] CHANGE PRIMARY EMAIL - ServiceCreator, User primary email updated --> oldEmail = {0,e} newEmail = {1,e}", new Object[]{ oldEmailId, primaryEmail });
		}
	}

	public static void changeUsersStatus(String[] emails, String status, String spaceId) throws Exception {
		boolean isUserActive = Objects.equals("Active", status);
		int bookingsOrgType = AccountsConstants.OrgType.BOOKINGS.getType();
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		List<Long> userIds = new ArrayList<>(emails.length);
		for (String email : emails) {
			userIds.add(zcBean.getUserIdFromEmailId(email));
		}
		int serviceOrgType = getServiceOrgTypeByZSOID(Long.parseLong(spaceId));
        if (isUserActive && serviceOrgType != bookingsOrgType) {
        	long activeUsersCount = zcBean.getActiveUserCount()+1;
        	long maxUserLimit = UpdatePlanImpl.getInstance(spaceId).getMaxLimit(Limit.USERS);
        	if(maxUserLimit != -1 &&  (activeUsersCount+emails.length) > maxUserLimit) {
        		throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_LIMIT_EXCEEDED);
        	}
        }
        
        ZohoOneOrg directoryAccount = null;
        Long[] confirmedUesrsZuid = new Long[0];
        String[] invitedUsers = new String[0];
        ZohoOneOrg zohoOneOrg = null;
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        
        if(serviceOrgType == bookingsOrgType && !request.getRequestURI().equals("/_zohoone_/zohandler")) {	
        	zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
        	directoryAccount = ZohoDirectoryUtil.getCurrentDirectoryAccount();
	        if(zohoOneOrg == null && directoryAccount != null ) {
	        	confirmedUesrsZuid = zcBean.getMyUserEntities(userIds)
	        					.stream()
	        					.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
	        					.filter(myUser -> !myUser.getZuid().equals(0L))
	        					.filter(myUser -> !myUser.getConfirmationStatus().equals("INVITED"))
	        					.map(MyUsers::getZuid)
	        					.toArray(Long[]::new);
	        	invitedUsers = zcBean.getMyUserEntities(userIds)
			        			.stream()
			        			.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
			        			.filter(myUser -> myUser.getConfirmationStatus().equals("INVITED"))
			        			.map(MyUsers::getEmailId)
			        			.toArray(String[]::new);
	        	if(isUserActive) {
	        		LOGGER.log(Level.SEVERE, "[ZB] CHANGE USER STATUS - Activate  in Zoho Directory :: Emails = {0,e} :: Zuids = {1}", new Object[] {Arrays.toString(invitedUsers), Arrays.toString(confirmedUesrsZuid)});
	        		ZohoDirectoryUtil.activateUsers(directoryAccount,Arrays.asList(confirmedUesrsZuid), Arrays.asList(invitedUsers), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), Long.parseLong(spaceId), null );
	        	}
	        }
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("STATUS", status);
        updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
        updateQuery.setUpdateColumn("CURRENT_STATUS", (isUserActive ? 1 : 0));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        Criteria updCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds.toArray(), 8)
        						.and(new Column("MyUsers", "ROLE"), Integer.valueOf(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()), 1);
        updateQuery.setCriteria(updCriteria);
        ZohoCreatorUtil.getPersistence(spaceId).update(updateQuery);
        verifiedEmailAddressUpdate(emails, spaceId, isUserActive ? 1 : 3, true);
		
        if(serviceOrgType == bookingsOrgType) {			
			try {
				Long[] zuids = zcBean.getMyUserEntities(userIds)
			        					.stream()
			        					.filter(myUser -> myUser.getRole().intValue() != ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())
			        					.filter(myUser -> !myUser.getZuid().equals(0L))
			        					.filter(myUser -> !myUser.getConfirmationStatus().equals("INVITED"))
			        					.map(MyUsers::getZuid)
			        					.toArray(Long[]::new);
				if(zuids.length > 0) {					
				IAMProxy.getInstance().getServiceOrgAPI().updateMembersStatus(bookingsOrgType, Long.parseLong(spaceId), zuids, isUserActive);
				}
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USER STATUS - ERROR updating ServiceOrg status"+e.getMessage(), e);
			}
			try {
				if(zohoOneOrg == null && !isUserActive && directoryAccount != null && directoryAccount.canNotifyDeactivateMember()) {
					LOGGER.log(Level.SEVERE, "[ZCP][INFO] Zoho Directory Inactivate User :: Emails = {0,e} :: Zuids = {1}", new Object[] {Arrays.toString(invitedUsers), Arrays.toString(confirmedUesrsZuid)});
					JSONObject json = new JSONObject();
					json.put("zuids", Arrays.asList(confirmedUesrsZuid));
					json.put("emails", Arrays.asList(invitedUsers));
					ZohoOneAPIUtil.sendServiceNotification(directoryAccount, Long.parseLong(spaceId), "bookings",  ZohoOneUtil.Action.MEMBER_STATUS.name(), ZohoOneUtil.Operation.DELETE, json, null);
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USER STATUS - Zoho Directory Exception "+ e.getMessage(), e);
			}
		}
	}
	public static int initAutoSpaceCreation(String devScopeID , Long appID , String ipAddress) throws Exception {
		return initAutoSpaceCreation(devScopeID, appID, ipAddress, false);
	}
	public static int initAutoSpaceCreation(String devScopeID , Long appID , String ipAddress, boolean isBookings) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
        int availableFreeSpace = devSCBean.getFreeServiceAccountCount(zcServiceObj.getServiceId());
        if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false) {
        	String maxFreeSpace = ApplicationProperties.getAppProperty(Long.parseLong(devScopeID), appID, 1615);
        	int maxFreeSpaceCnt = isBookings && maxFreeSpace == null ? 500 : isBookings ? Integer.valueOf(maxFreeSpace) : 20;   // 20 is the default value
        	if(availableFreeSpace < maxFreeSpaceCnt) {   // nothing to create if enough free spaces are available
        		noOfDBsRequired = 1;
        		
        		int criticalFreeSpaceCount = "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) ? 10 : (40 * maxFreeSpaceCnt / 100); // mail is sent once free spaces fall to 40% of the minimum
        		LOGGER.log(Level.SEVERE, "[CRITICAL][FREESPACE] Critical free space count for the setup :: {0}, criticalFreeSpaceCount :: {1}", new Object[] {DataModelConstants.ZC_SETUPNAME, criticalFreeSpaceCount});
				if(devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE") && isBookings && availableFreeSpace <= 10) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count STAGE APP: %d,\n", availableFreeSpace, maxFreeSpaceCnt, 10);
					SendMailUtil.sendUserNotificationMails( DataModelConstants.mailApiEmailKey, ServiceConstants.BOOKINGS_EM_EMAILID , "[FREE SPACE COUNT REACHED CRITICAL VALUE] - "+ DataModelConstants.ZC_SETUPNAME , msg , null, null, null, "Free Space Critical", null, "", "", false);
				} else if(isBookings && availableFreeSpace <= criticalFreeSpaceCount) {
					String msg = String.format("Free space count has reached/below critical value.\n available free space count: %d\n, min free space count: %d,\n critical free space count: %d,\n", availableFreeSpace,maxFreeSpaceCnt, criticalFreeSpaceCount);
					SendMailUtil.sendUserNotificationMails( DataModelConstants.mailApiEmailKey, ServiceConstants.BOOKINGS_EM_EMAILID +","+ ServiceConstants.ZCP_TEAM_EMAILID, "[FREE SPACE COUNT REACHED CRITICAL VALUE] - "+ DataModelConstants.ZC_SETUPNAME , msg , null, null, null, "Free Space Critical", null, "", "", false);
				}
        	}
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] INIT AUTO SPACE CREATION - isBookingsAdmin :: {0} ,freeSpaceCount :: {1}, minSpaceCnt :: {2} ,noOfDBsRequired :: {3}", new Object[] {isBookings, availableFreeSpace, maxFreeSpaceCnt, noOfDBsRequired});
        }
        if(noOfDBsRequired > 0) {
        	devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
        }
        return noOfDBsRequired;
	}
	
	// Platform data space creation
	public static int initPlatformAutoSpaceCreation(String devScopeID , Long appID , String ipAddress) throws Exception {
		int noOfDBsRequired = 0;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
		ZCService zcServiceObj = devSCBean.getService(appID);
		Long serviceId = zcServiceObj.getServiceId();
        int freeSpaceCount = devSCBean.getFreeServiceAccountCount(serviceId);
        int totalSpaceCount = devSCBean.getTotalServiceAccountCount(serviceId);
        int alreadyInProgressStr = Integer.valueOf(ApplicationProperties.getAppProperty(Long.valueOf(Long.parseLong(devScopeID)), appID.longValue(), 1606));
		
        if("dev".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false && "local".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME) == false) {
        	if(devSCBean.getZCApplication(appID).getApplicationName().contains("STAGE")) {
        		if(freeSpaceCount+alreadyInProgressStr < 3 && totalSpaceCount+alreadyInProgressStr < 3) {
        			noOfDBsRequired = 3 - totalSpaceCount;
        		}
        	}else {
        		int productionSpaceLimit = getProductionSpaceLimit(devScopeID, appID);
        		if(freeSpaceCount+alreadyInProgressStr < 3 && totalSpaceCount+alreadyInProgressStr < productionSpaceLimit) {
        			noOfDBsRequired = 1;
        			if(noOfDBsRequired+totalSpaceCount > productionSpaceLimit) {
        				noOfDBsRequired = productionSpaceLimit - totalSpaceCount;
        			}
        		}
        	}
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INIT PLATFORM AUTO SPACE CREATION - noOfDBsCreationInitiated :: {0}, freeSpaceCount :: {1}", new Object[] {noOfDBsRequired, freeSpaceCount});
		
		if(noOfDBsRequired > 0) {
			devSCBean.initDataSpaceCreationSchedules(noOfDBsRequired, devScopeID, appID, ipAddress);
		}
		
		return noOfDBsRequired;
	}
	
	public static void initDataSpaceCreationSchedules(int noOfDBsRequired , String devScopeID , Long appID, String ipAddress) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        Long serviceId = zcservice.getServiceId();
        if(!zcservice.isZohoService()) {
        	int totalDBCount = devSCBean.getTotalServiceAccountCount(serviceId);
            if(totalDBCount >= getProductionSpaceLimit(devScopeID, appID)) {
            	LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES - Dataspace limit exceeded for developer :: {0}", devScopeID );
            	return;
            }
        }
        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
        varInput.setAppId(appID);
        varInput.setDeveloperScope(devScopeID);
        varInput.setIpAddress(ipAddress);
        String varInputJson = varInput.toJson();
        // gap between consecutive schedules, longer for Zoho services
        long timeforInstall = zcservice.isZohoService() ? 300000L : 5000L;
        long execTime = System.currentTimeMillis() + 5000L;
		for(int count =0 ; count < noOfDBsRequired ; count++) {
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
			zcSystemSchedule.setTxnTimeOut(30*60);
			Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
			
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Service Creator reserveDataspaceSchedule --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
			
			execTime = execTime + timeforInstall + 1000L;
		}
		com.zoho.creator.verticals.util.ServiceUtil.updateFreeDataSpaceToBeCreated(devScopeID, varInput.getAppId(), noOfDBsRequired);
	}
	
	public static void reviewSpaceCreationSchedules(String devScopeID , Long appID, String ipAddress) throws Exception  {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devScopeID);
        ZCService zcservice = devSCBean.getService(appID);
        ServiceClientSignupTask.Variables varInput = new ServiceClientSignupTask.Variables();
        varInput.setAppId(zcservice.getApplicationId());
        varInput.setDeveloperScope(devScopeID);
        varInput.setIpAddress(ipAddress);
        varInput.setReviewAccount(true);
        String varInputJson = varInput.toJson();
     	long execTime = System.currentTimeMillis() + 1000*60;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput(ServiceClientSignupTask.Variables.class.getSimpleName(), "STRING", varInputJson);
		zcSystemSchedule.setTxnTimeOut(30*60);
		Long scheduleId = zcSystemSchedule.create(ServiceClientSignupTask.class.getSimpleName(), ServiceClientSignupTask.class.getName(), execTime);
		
		
		com.zoho.creator.verticals.util.ServiceUtil.updateFreeDataSpaceToBeCreated(devScopeID, varInput.getAppId(), 1);
		
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] REVIEW SPACE CREATION SCHEDULES  - Service Creator reviewAccountSpaceCreation --> Schedule ID :: {0} execTime :: {1}", new Object[] {scheduleId, execTime});
	}
	
	public static boolean isProductionApp(Long appId) throws Exception{
		
		return !SandboxUtil.isSandboxApp(appId);
	}
	
	public static boolean isStageApp(Long appId) throws Exception{
		Criteria criteria = new Criteria(new Column("Sandbox", "APPLICATION_ID"), appId, 0);
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", criteria);
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		if(sandboxRow != null){
			return ServiceType.STAGE.getValue() == ((Integer) sandboxRow.get("TYPE")).intValue();
		}
		return false;
	}
	
	public static boolean isIdeApp(Long appId) throws Exception{
		Criteria criteria = new Criteria(new Column("Sandbox", "SANDBOX_APPLICATION_ID"), appId, 0);
		DataObject sandboxDO = ZohoCreatorUtil.getCachedPer().get("Sandbox", criteria);
		Row sandboxRow = sandboxDO.getRow("Sandbox");
		return sandboxRow != null;
	}
	
	public static boolean isCustomSolution(ZCApplication zcApplication) {
		return Objects.equals(zcApplication.getWebApplicationEntity().getService(), ServiceUtil.SERVICE_TYPE_PLATFORM);
	}

	/**
	 * True when the account has a production app whose service is the platform (custom solution) type.
	 */
	public static boolean hasCustomSolutions() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().getProductionApps().stream().anyMatch(webApp -> Objects.equals(webApp.getService(), ServiceUtil.SERVICE_TYPE_PLATFORM));
	}
	
	public static void updateAppLinkName(Long appId, String appLinkName, ServiceType serviceType) throws Exception {
		updateAppLinkName(appId, appLinkName, null, serviceType, false);
	}

	public static boolean isScreenNameAvailable(String domainName, boolean isZohoService) throws Exception {
		String liveUrl = BusinessUtil.getRebrandValForKey("platformliveurl");
		if (isZohoService) {
			liveUrl = BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}
		domainName = domainName + liveUrl;
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain(domainName) == null;
	}

	public static boolean skipUpGradeAndDownGradeHandler(boolean isBookings,ZCPScriptConstants.ServiceHandlerType handler) {
		if((!isBookings && (handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_UPGRADE) || handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_DOWNGRADE))) 
				|| (isBookings && handler.equals(ZCPScriptConstants.ServiceHandlerType.PAYMENT_PLAN_CHANGE))) {
			return true;
		}
		return false;
	}

	public static int getRemainingUnPublishedCount(Long productionAppId ,Long ideAppId) throws Exception {    // Method to calculate unpublished client accounts for major versioning
		try 
		{
			java.util.Date currentDate = new java.util.Date(System.currentTimeMillis());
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

	public static void updateAppLinkName(Long appId, String appLinkName, String appName, ServiceType serviceType, boolean isBookingsService) throws Exception {
		UpdateQuery appUpdQry = new UpdateQueryImpl("WebApplication");
		appUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		appUpdQry.setUpdateColumn("LINK_NAME", appLinkName);
		if(isBookingsService) {
			appUpdQry.setUpdateColumn("APPLICATION_NAME", appName);
		}
		appUpdQry.setUpdateColumn("SERVICE", ServiceUtil.SERVICE_TYPE_PLATFORM);
		appUpdQry.setUpdateColumn("APP_TYPE", (serviceType == ServiceType.DEVELOPMENT || serviceType == ServiceType.STAGE) 
				? 6 : 1);
		ZohoCreatorUtil.getPersistence().update(appUpdQry);
		if(isBookingsService) {			
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
			appDetails.changeAppLinkName(appLinkName);
			appDetails.changeAppName(appName);
		}
	}

	public static String platformPublish(String sharedBy, Long packageId,String description,String remoteAddress,String wmsTracking) throws Exception{
		Long applicationId = null,clientApplicationId=null;
		String clientAppLinkName=null;
		String version = null,minorVersion  = null;
		String zipFilePath=null,zipConfigPatchFilePath=null;
		ZipOutputStream zos = null,zosConfigPatch=null;
		OutputStream zfoutputStream=null;
		ZipEntry ze = null;
		List<com.zoho.creator.packages.patch.Patch> configPatches = null,patch=null;
		List<Service_Plan> ideServicePlanList =null;
		JSONObject patchJson = new JSONObject();
		JSONObject configPatchJson = new JSONObject();
		JSONObject responseJson = new JSONObject();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		ZCPackage zcPackage =  MetaManagerBeanImpl.getInstance().getPackage(packageId);
		applicationId=zcPackage.getApplicationId();
		ZCApplication zcapplication =  MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapplication.getApplicationId());
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		ZCServiceSettings zcserviceSetting = zcservice.getZCServiceSettings();
		
		String isPackageVersionCreating = ApplicationProperties.getAppProperty(null,
				applicationId, 607);
		
		if (isPackageVersionCreating != null
				&& isPackageVersionCreating
						.equals(Boolean.TRUE.toString())) 
		{
			LOGGER.log(Level.SEVERE,"[ZCP] Package version creation in progres.");
			return "PackageVersionCreating";
		}
		
		PatchContext patchContext = new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcapplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		patchContext.setSharedBy(sharedBy);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showComponents();
		patch = patchContext.getPatchesSortedByStatus();
		ideServicePlanList = IteratorUtils.toList( zcservicePlan.getServicePlans() );

		for(com.zoho.creator.packages.patch.Patch iteratedPatch : patch) {
		String key = iteratedPatch.getComponentType() + "#" + iteratedPatch.getComponentId();
		int value = iteratedPatch.getPackageComponentStatus().getIntValue();
		
		JSONObject componentJson = new JSONObject();
		componentJson.put("status", value);
		patchJson.put(key, componentJson);
		}
		if(patchContext.hasProductionEnvConfigPatches && patchContext.hasAppDSPatches) {
			version = PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			minorVersion = PackageVersionsUtil.predictNextProductionEnvVersion(version);
			configPatches = patchContext.getPatchesSortedByStatus(patchContext.getProductionEnvConfigPatches());

			for(com.zoho.creator.packages.patch.Patch configPatch : configPatches) {
				JSONObject componentJson = new JSONObject();
				componentJson.put("status", configPatch.status.getIntValue());
				configPatchJson.put(configPatch.getComponentType()+"#"+configPatch.getComponentId(), componentJson);
			}
			
		}
		else if(patchContext.hasProductionEnvConfigPatches && !patchContext.hasAppDSPatches){
			version = PackageVersionsUtil.predictNextProductionEnvVersion(zcPackage.getLatestVersion());
		}
		else {
			if(zcPackage.getPackageVersions().hasNext()) {
				version = PackageUtil.predictNextVersion(zcPackage.getLatestVersion());
			}
		}
		
		Long productionAppId=SandboxUtil.getProductionAppId(zcapplication.getApplicationId());
		ZCApplication productionApp =  MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
		ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		Row row = new Row("Service_Approval");
		row.set("SERVICE_ID", productionService.getServiceId());
		row.set("STATUS", Integer.valueOf(ServiceStatus.STAGE_UPGRADE.getIntValue()));
		row.set("VERSION", version);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		ZohoCreatorUtil.getPersistence().add(dobj);

		clientAppLinkName = productionApp.getApplicationLinkName()+ "-stage"; 
 		ZCApplication stageApp =  MetaManagerBeanImpl.getInstance().getApplication(clientAppLinkName);
 		clientApplicationId = stageApp.getApplicationId();

		if("1.0".equals(version)) {
			zcservice = MetaManagerBeanImpl.getInstance().getService(clientApplicationId);
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_Setting");
			updateQuery.setCriteria(new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(),
					0));
			updateQuery.setUpdateColumn("STATUS", ServiceStatus.PUBLISHED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}

		try
		{
			zipFilePath ="/"+packageId+"_temp_patch_json_" + System.currentTimeMillis() + ".zip";
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos = new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);

			ze = new ZipEntry("patchJson.txt");
			zos.putNextEntry(ze);
			zos.write(patchJson.toString().getBytes());

			if(configPatchJson != null && configPatchJson.length() != 0) {
				zipConfigPatchFilePath ="/"+packageId+"_temp_config_patch_json_" + System.currentTimeMillis() + ".zip";
				zfoutputStream = CreatorFileAPI.getInstance().addFile(zipConfigPatchFilePath);
				zosConfigPatch = new ZipOutputStream(zfoutputStream);
				zosConfigPatch.setMethod(ZipOutputStream.DEFLATED);

				ze = new ZipEntry("patchJson.txt");
				zosConfigPatch.putNextEntry(ze);
				zosConfigPatch.write(configPatchJson.toString().getBytes());
			}
			
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Error while using resource ::" + ex.getMessage(), ex);
			return null;
		}
		finally{
			if (zos != null){
				zos.flush();
				zos.closeEntry();
				zos.close();
			}
			if(zosConfigPatch != null){
				zosConfigPatch.flush();
				zosConfigPatch.closeEntry();
				zosConfigPatch.close();
			}
			AppCreatorUtil.closeResource(new Closeable[]{zfoutputStream});
		}

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		
		String[] varName =  new String[]{"SHAREDBY", "PACKAGEID", "CLIENTSPACEID", "IPADDRESS","VERSION","CLIENTAPPLICATIONID",
				"PACKAGEVERSIONNAME", "PACKAGEVERSIONDESCRIPTION", "PATCHJSONFILEPATH", "CONFIGPATCHJSONFILEPATH",
										"CLIENTAPPNAME", "ISSYNCPROCESS", "WMSTRACKING", "ALLCOMPONENTSSELECTED"};
		
		String[] varType = new String[]{"STRING", "LONG", "STRING", "STRING", "STRING", "LONG", "STRING", "STRING",
		 		"STRING", "STRING", "STRING","BOOLEAN", "BOOLEAN", "BOOLEAN", "STRING", "BOOLEAN"};
		
		Object[] varValue = new Object[]{sharedBy, packageId, sharedBy, remoteAddress, version, clientApplicationId,
				productionApp.getApplicationName()+version, description, zipFilePath,zipConfigPatchFilePath,
			                                                           	stageApp.getApplicationName(), PackageConstants.isInterDCSync.get(),wmsTracking, true};

	  	for (int i = 0; i < varName.length; i++){
			if(varValue[i] != null){
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}
		long execTime = System.currentTimeMillis() + 1000;
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("PlatformPublishTask", "com.zoho.creator.task.PlatformPublishTask", execTime);
		zcSystemSchedule.setTxnTimeOut(-1);
		
		ApplicationProperties.addOrUpdateAppProperty(null, applicationId,
				607,
				Boolean.TRUE.toString());
		
		String id= "starting_install_Process_"+System.currentTimeMillis();
		String msg = "Initializing...";
		PackageUtil.wmsTracking.set(wmsTracking);
		PackageUtil.sendWmsMessage(packageId.toString(),"platformpublish",id,msg,zcBean.getSuperAdminZuid().toString(),null);

		// On the first version, set up the reset password mail template unless one already exists.
		if (StringUtils.equals(version, "1.0") && !zcservice.isZohoService()) {
			
			Long serviceId = zcservice.getServiceId();
			JSONObject contentJson = new JSONObject();
			
			SelectQuery query = new SelectQueryImpl(new Table("Service_Template"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(ZCCriteria.get(new Column("Service_Template",
					"SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));

			dobj = ZohoCreatorUtil.getPersistence().get(query);
			if (dobj.isEmpty()) {
				
				SelectQuery contactQuery = new SelectQueryImpl(new Table("Service_Branding"));
				contactQuery.addSelectColumn(new Column(null, "*"));
				contactQuery.setCriteria(new Criteria(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0));
				DataObject contactDobj = ZohoCreatorUtil.getPersistence().get(contactQuery);
				contentJson = ServiceCreatorUtils.getDefaultEmailTemplateJson(ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue());
				
				if(!contactDobj.isEmpty()) {
					row = contactDobj.getRow("Service_Branding");
					if(row.get("EMAIL_ID") != null) {
						contentJson.put("sender",row.get("EMAIL_ID"));
						contentJson.put("replyto",row.get("EMAIL_ID"));
					}
				}
				
//				Service Template Variable Preprocessing
				String developerZAID=zcservice.getPlatformServiceEntity().getZaid().toString();
				
				String subject = (String)contentJson.get("subject");
				String message = (String)contentJson.get("message");
				String serviceDomain = "https://"+zcserviceSetting.getServiceBrandingEntity().getSubdomain()+BusinessUtil.getRebrandValForKey("platformliveurl");
				String resetPasswordURL=serviceDomain+"/accounts/p/"+developerZAID+"/password?digest=${ztpl.DIGEST}&css_url=/app/portal/css/zcp_resetpassword.css";
				subject=subject.replaceAll("\\{Platform.", "\\{rebrand.");
				subject=subject.replaceAll("\\{Link.", "\\{rebrand.");
				subject=subject.replaceAll("\\{User.", "\\{ztpl.");
				subject=subject.replaceAll("\\{OTP.", "\\{ztpl.");
				
				message=message.replaceAll("\\{Platform.", "\\{rebrand.");
				message=message.replaceAll("\\{Link.", "\\{rebrand.");
				message=message.replaceAll("\\{User.", "\\{ztpl.");
				message=message.replaceAll("\\{OTP.", "\\{ztpl.");
				message=message.replaceAll("\\$\\{Solution.Name\\}",zcBean.getApplicationName(zcservice.getApplicationId()));
				message=message.replaceAll("\\$\\{Solution.Url\\}",serviceDomain);
				message=message.replaceAll("\\{Client.Email","\\{ztpl.EMAIL_ID");
				message=message.replaceAll("\\{Client.UserName","\\{ztpl.FIRST_NAME");
				message=message.replaceAll("\\{Client.Name","\\{ztpl.FIRST_NAME");
				String linkFieldStr = "${rebrand.RESET_PASSWORD_URL::";
				int startIndex=message.indexOf(linkFieldStr);
				int endIndex=message.substring(startIndex).indexOf("}");
				String hyperLinkText=message.substring(startIndex+linkFieldStr.length(), startIndex+endIndex);
				message=message.replace(linkFieldStr+hyperLinkText+"}", "<a target=\"_blank\" href=\""+resetPasswordURL+"\">"+hyperLinkText+"</a>");
				
				contentJson.put("subject",subject);
				contentJson.put("message",message);
				CreatorIAMUtil.addEmailTemplate(Long.valueOf(developerZAID), AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson);
			}
		}
		return responseJson.toString();
	}
	
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds) throws Exception{
		return deletePlatformClient(developerScope,appLinkName,clientScopeIds,false);
	}
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds,boolean isEdiscovery)
			throws Exception {
		StringBuilder status = new StringBuilder();
		
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", developerScope); 
		ZCService zcService =devSCBean.getService(devSCBean.getApplication(appLinkName).getApplicationId());
		boolean isStageService = getServiceType(zcService.getApplicationId(), developerScope).equals(ServiceType.STAGE);
		int numberOfClientsToDelete = clientScopeIds.split(",").length;
		boolean markedForDelete = false;
		for(String clientSpaceId : clientScopeIds.split(","))
		{
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
			ZIDDetails zidDetails = publicMeta.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
			ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			if(zcServiceClients.getAccountEntityByScopeZaid(Long.parseLong(clientSpaceId)) == null || zidDetails.getSpaceidsEntity().getIsMarkedForDeleted())
			{
				status = status.length() == 0 ? status.append(clientSpaceId + ":account does not exist") : status.append("," + clientSpaceId + ":account does not exist");
				LOGGER.log(Level.SEVERE,
						"[ZCP_DELETE_PLATFORM_CLIENT] ACCOUNT HAS ALREADY BEEN DELETED DEV_SCOPE_ID :: {0}, CLIENT_SCOPE_ID :: {1}",
						new Object[] { developerScope, clientSpaceId });
				continue;
			}
			markedForDelete = false;
			UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
			Criteria cr = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
			updQuery.setCriteria(cr);     
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
			try
			{
				updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
				updQuery.setUpdateColumn("ACCESS_STATUS",5); 
				updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis()); 
				persistence.update(updQuery);
				markedForDelete = true;
				devSCBean.deletePlatformAccount(Long.parseLong(clientSpaceId), Long.parseLong(developerScope), appLinkName, zcService,isStageService,isEdiscovery);
				status = status.length() == 0 ? status.append(clientSpaceId + ":success") : status.append("," + clientSpaceId + ":success");
			}
			catch (Exception e)
			{
				if(markedForDelete)
				{
					updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
					updQuery.setUpdateColumn("ACCESS_STATUS",SpaceUtil.SPACE_ACTIVE); 
					updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis());
					persistence.update(updQuery);
				}
				if(numberOfClientsToDelete == 1)
				{
					throw e;
				}
				status = status.length() == 0 ? status.append(clientSpaceId + ":error") : status.append("," + clientSpaceId + ":error");
				LOGGER.log(Level.SEVERE,
						"[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR -> DevScopeId :: {0}, ClientScopeId :: {1}",
						new Object[] { developerScope, clientSpaceId });
			}
		}
		return status.toString();
	}

	public static void removeScheduleFromDb(String[] classNames, String scopeId) throws Exception
	{
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId);
		for (String className : classNames) {
			// Fetching the Schedule from DB based on its associated class name
			SelectQuery scheduleSelectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			Criteria scheduleCrie = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), className, 0);
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
			scheduleSelectQuery.setCriteria(scheduleCrie);
			Row scheduleRow = ZohoCreatorUtil.getPersistence(scopeId).get(scheduleSelectQuery).getRow("Scheduler_Task_Input");
			if (scheduleRow != null) {
				serviceCreatorBean.deleteSchedule((Long) scheduleRow.get("SCHEDULE_ID"));
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] REMOVE SCHEDULE FROM DB - {0} DELETED --> CLIENT_SPACE_ID :: {1}, SCHEDULE_ID :: {2}", new Object[]{className, scopeId, scheduleRow.get("SCHEDULE_ID")});
			}
		}
	}
	
	public static boolean checkOwnerChangeEligibility(Long devScopeId, Long clientScopeId, Long newAdminZuid, String appLinkName) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
		Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
		ZCService service = devSCBean.getService(devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
		
		// Fetching the newAdmin's Service_Account_Contact in service_client of the service
		Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(newAdminZuid, 1);
		LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}", serviceAccountContact);
		if (serviceAccountContact.isPresent()) {
			// Fetching Service Account from serviceAccontContact to fetch the signups org's admin to check whether the newAdmin falls under the signup org or not
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String newUsersAdmin = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			String currentOrgsAdmin = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
			LOGGER.log(Level.SEVERE, "newUsersAdmin - {0}, currentOrgAdmin - {1}", new String[]{newUsersAdmin, currentOrgsAdmin});
			return currentOrgsAdmin.equals(newUsersAdmin);
		}
		LOGGER.log(Level.SEVERE, "New admin is not member of any Org");
		return true;
	}

	public static void updateDeveloperTablesForAdminChange(Long devScopeId, Long clientScopeId, String oldAdminEmail, String newAdminEmailId) throws Exception
	{
		// Fetching newAdmin's user and updating his details in developer tables
		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		String newAdminName = newAdminUser.getDisplayName();
		Persistence devPers = ZohoCreatorUtil.getPersistence(devScopeId.toString());
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString());
		SelectQuery accountSelectQuery = new SelectQueryImpl(new Table("Account"));
		accountSelectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSelectQuery.addSelectColumn(new Column("Account", "NAME"));
		accountSelectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSelectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
		Criteria accountCri = ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0);
		accountSelectQuery.setCriteria(accountCri);
		DataObject accountDobj = devPers.get(accountSelectQuery);
		Row accountRow = accountDobj.getFirstRow("Account");
		accountRow.set("NAME", newAdminName);
		accountRow.set("SUPER_ADMIN_EMAIL", newAdminEmailId);
		accountRow.set("LINK_NAME", SpaceUtil.getScreenNameFromZid(clientScopeId));
		accountDobj.updateRow(accountRow);
		devPers.update(accountDobj);
		if (accountRow.get("SERVICE_CLIENT_ID") != null) {
			UpdateQuery clientUpdateQuery = new UpdateQueryImpl("Service_Client");
			Criteria serviceClientCriteria = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), accountRow.get("SERVICE_CLIENT_ID"), 0);
			clientUpdateQuery.setCriteria(serviceClientCriteria);
			clientUpdateQuery.setUpdateColumn("EMAIL_ID", newAdminEmailId);
			devPers.update(clientUpdateQuery);
		}
	}
	
	// Update the Admin details(old and new) and their role and profileDetails except DUser
	public static void updateClientTablesForAdminChange(Long scopeId, String newAdminEmailId) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(scopeId));
		Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
		Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
		Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZuid();
		Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Updating OldAdminUser Row");
		UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
		newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),oldAdminUserId, 0));
		newAdminUpQuery.setUpdateColumn("ROLE", "4");
		newAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		pers.update(newAdminUpQuery);
		
		SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","USER_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","APPLICATION_ID"));
		myAppUsersQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),oldAdminUserId, 0));
		DataObject myUsersDao = pers.get(myAppUsersQuery);
		Long adminProfileId = (Long) myUsersDao.getRow("MyAppUsers").get("PROFILE_ID");
		Long applicationID = (Long) myUsersDao.getRow("MyAppUsers").get("APPLICATION_ID");
		
		if(newAdminUserId != null){
			UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
			oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),newAdminUserId, 0));
			oldAdminUpQuery.setUpdateColumn("ROLE", "1");
			oldAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			pers.update(oldAdminUpQuery);
			
			// update newAdmin's profileID in MyAppUsers table
			UpdateQuery myApUsersQuery = new UpdateQueryImpl("MyAppUsers");
			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),newAdminUserId,0);
			cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),applicationID,0));
			myApUsersQuery.setCriteria(cri);
			myApUsersQuery.setUpdateColumn("PROFILE_ID", adminProfileId);
			pers.update(myApUsersQuery);
		
			//update the Admin in Application_Owner
			UpdateQuery appOwnerQuery = new UpdateQueryImpl("Application_Owner");
			cri = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"),applicationID,0);
			appOwnerQuery.setCriteria(cri);
			appOwnerQuery.setUpdateColumn("USER_ID", newAdminUserId);
			pers.update(appOwnerQuery);
		} else {
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] newAdminUserId is null newAdminZuid:{0}",newAdminZuid);
		}
	}
	
	public static boolean isCustomDoaminVerified(String customDomain) throws Exception{
		
		SelectQuery customDomainSQ = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
		customDomainSQ.addSelectColumn(new Column(null, "*"));
		customDomainSQ.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomain, 0)));
		Row customDomainRow = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(customDomainSQ).getRow("ZCCustomDomain_Urls");
		return customDomainRow != null ? (boolean) customDomainRow.get("IS_VERIFIED") : false;
	}
	
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApproval, ServiceType serviceType) throws DataAccessException {
		String version = "0.0";
		while(serviceApproval.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApproval.next();
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				if (serviceApprovalNew.getStatus() == ServiceStatus.PUBLISHED.getIntValue() && Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			} else {
				if (serviceApprovalNew.getStatus() > ServiceStatus.DEVELOPMENT.getIntValue() && Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			}
		}
		return version;
	}
	
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApprovals) throws DataAccessException {
		String version = "0.0";
		while(serviceApprovals.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApprovals.next();
			if (Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
				version = serviceApprovalNew.getVersion();
			}
		}
		return version;
	}
	
	public static String getLatestVersionByAppId(String devScopeId, Long appId) throws DataAccessException {
		SelectQuery installedVersionQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		installedVersionQuery.addSelectColumns(Arrays.asList(
				new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"),
				new Column("Installed_Packages", "APPLICATION_ID"),
				new Column("Installed_Packages", "PACKAGE_VERSION_ID"),
				new Column("Package_Versions", "PACKAGE_VERSION_ID"),
				new Column("Package_Versions", "VERSION")));
		installedVersionQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[]{"PACKAGE_VERSION_ID"}, new String[]{"PACKAGE_VERSION_ID"}, 1));
		installedVersionQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"),appId,0));
		Row installedVersionRow = ZohoCreatorUtil.getPersistence(devScopeId).get(installedVersionQuery).getRow("Package_Versions");
		if (installedVersionRow != null) {
			return installedVersionRow.get("VERSION").toString();
		}
		return null;
	}
	
	public static void updateServiceStatus(Long serviceId, String versionString, ServiceStatus serviceStatus) throws DataAccessException {
		UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
		Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), versionString, 0));
		serviceApprovalUQ.setCriteria(criteria);
		serviceApprovalUQ.setUpdateColumn("STATUS", serviceStatus.getIntValue());
		ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
	}
	
	public static void addTrackingDetails(boolean isAdd,boolean isRow, Object object) throws Exception{
		ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		if(isAdd){
			long currentTime = System.currentTimeMillis();
			((Row) object).set("CREATED_DATETIME",currentTime);
			((Row) object).set("CREATED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			((Row) object).set("MODIFIED_DATETIME",currentTime);
			((Row) object).set("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
		}
		else{
			if(isRow){
				((Row) object).set("MODIFIED_DATETIME",System.currentTimeMillis());
				((Row) object).set("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
			else{
				((UpdateQuery) object).setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
				((UpdateQuery) object).setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
		}
	}
	
	public static Long getProductionAppId(String devScopeId, String appLinkName)
	{
		try {
			
			if(ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(Long.parseLong(devScopeId))){
				return null;
			}
			
			LOGGER.log(Level.INFO, " Fetching getProductionAppId from DB::::devScopeId::::{0}::::appLinkName::::{1,e}", new String[]{devScopeId.toString(), appLinkName});
			
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			Long productionAppId = SandboxUtil.isSandboxApp(appId) ? SandboxUtil.getProductionAppId(appId) : null;
			return productionAppId;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ProductionAppId", e);
			return null;
		}
	}
	
	public static boolean isDeveloperApp(Long devscope,Long applicationId) throws Exception{
	if(PlatformUtil.isPlatformDeveloperAccount(devscope))
	    {
	      Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
	      crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9).and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE, 0)).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)));

	      DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", crit);
	      return appDO.containsTable("WebApplication");
	    }

	    return false;
	}
	
	public static void markServiceClientAsActive(String scopeZaid, Long serviceId) throws Exception
	{
		try
		{
			UpdateQuery serviceClientUpdate = new UpdateQueryImpl("Service_Client");
			Join join = new Join(new Table("Service_Client"), new Table("Account"), new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1);
			serviceClientUpdate.addJoin(join);
			serviceClientUpdate.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), scopeZaid, 0).and(ZCCriteria.get(new Column("Service_Client", "SERVICE_ID"), serviceId, 0)).and(new Column("Account", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0));
			serviceClientUpdate.setUpdateColumn("STATUS", ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceClientUpdate);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}", new Object[]{scopeZaid});
		}
	}
	
	public static void markActiveinCassandra(String scopeZaid) throws Exception
	{
		try
		{
			long workspaceId = Long.parseLong(scopeZaid);
			AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(workspaceId);
	        AccountReactivationFilter.reactivateAccountIfAccessedAfterInactivity(workspaceId);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}", new Object[]{scopeZaid});
		}
	}

    public static boolean isRecordCommentsAllowedinDefaultPlan(ZCApplication zcApp) {
        try {
            Long appId = zcApp.getApplicationId();
            String appLinkName = AuthUtil.getAppLinkName() != null ? AuthUtil.getAppLinkName() : zcApp.getApplicationLinkName();

            if (AuthUtil.getDeveloperScopeId() == null) {
                return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
            }

            String devScopeIdStr = AuthUtil.getDeveloperScopeId().toString();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScopeIdStr);
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            Integer creatorBasePlanID = zcservicePlan.getServicePlan(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).getCreatorBasePlanId();

            if (creatorBasePlanID == null) {
                return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
            }
            return PricingUtil.isFeatureAllowedInPlan(creatorBasePlanID, Feature.RECORD_COMMENTS.getFeatureId());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " [PLATOFRM_RECORD_PERMISSION] FEATURE CHECK EXCEPTION : " + e.getMessage(), e);
        }
        return false;
    }

    public static int getUnpublishedComponentsCount(Long applicationId, Timestamp date) throws Exception {
        try {
            SelectQuery uniqueComponentsSelect = new SelectQueryImpl(new Table("Unique_Components"));
            uniqueComponentsSelect.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));

            uniqueComponentsSelect.setCriteria(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), applicationId, 0)
                    .and(new Column("Unique_Components", "MODIFIED_DATE"), date, 5)
                    .and(new Column("Unique_Components", "TYPE"), PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES.toArray(), 9));

            DataObject uniqueComponentsDobj = DataAccess.get(uniqueComponentsSelect);

            return uniqueComponentsDobj.containsTable("Unique_Components") ? uniqueComponentsDobj.size("Unique_Components") : -1;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE CHECKING UNPUBLISHED COMPONENT COUNT", e);
        }

        return -1;
    }

    public static Long getLatestPublishedMajorVersion(Long packageId, Long productionAppId) throws Exception {
        try {
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);

            for (Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions(); packageVersions.hasNext();) {
                Package_Versions packageVersion = packageVersions.next();
                if (packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)
                        && ((zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.PUBLISHED.getIntValue())
                        || (zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue() == ServiceStatus.CLIENT_UPGRADE.getIntValue()))) {
                    return packageVersion.getPackageVersionId();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST PUBLISHED VERSION", e);
        }

        return -1L;
    }

    public static Long getLatestMajorVersionByServiceApprovalStatus(Long packageId, Long productionAppId, List<Integer> serviceApprovalStatuses) throws Exception {
        try {
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(productionAppId);

            for (Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions(); packageVersions.hasNext();) {
                Package_Versions packageVersion = packageVersions.next();
                if (packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)
                        && serviceApprovalStatuses.contains(zcService.getZCServiceApproval().getServiceApprovalStatus(packageVersion.getVersion()).getIntValue())) {
                    return packageVersion.getPackageVersionId();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING LATEST MAJOR VERSION", e);
        }

        return -1L;
    }

    public static int getPredictedRuntimeForMajorUpdate(Long serviceId, Long applicationId) throws Exception {
        try {
            Long packageId = DeveloperUtil.getApplicationPackageId(applicationId);
            ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
            Long lastPublishedVersionId = getLatestPublishedMajorVersion(packageId, getAppId(ServiceType.PRODUCTION, applicationId));
            zcPackage.getPackageVersionEntity(zcPackage.getLatestVersion());
            zcPackage.getPackageVersionEntity(lastPublishedVersionId);
            Iterator packageVersions = zcPackage.getNextPackageVersions(lastPublishedVersionId);
            int noOfVersions = Iterators.size(packageVersions);
            int executionTimePerSchedule = noOfVersions >= 50 ? 5 : (noOfVersions / 10) + 1;
            int threadPoolLimit = (DataModelConstants.ZC_SETUPNAME.equals("us")) ? 60 : 15;
            int schedulesPerHour = (60 / executionTimePerSchedule) * threadPoolLimit;

            if (lastPublishedVersionId == -1 || !ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())) {
                return -1;
            }

            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
            int totalClients = devSCBean.getFreeServiceAccountCount(serviceId) + devSCBean.getUsedServiceAccountCount(serviceId);
            return (totalClients / (schedulesPerHour * 24)) + 1; //total number of days
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GETTING PREDICTED RUNTIME", e);
        }

        return -1;
    }

    public static int getRemainingUnpublishedClientCount(Long productionAppId, Long ideAppId) throws Exception {
        ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        ZCService zcService = devZCBean.getService(productionAppId);

        String currentPublishedVersion = getLatestVersionStr(zcService.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE));
        Long packageId = DeveloperUtil.getApplicationPackageId(ideAppId);

        ZCPackage zcPackage = devZCBean.getPackage(packageId);
        zcPackage.getPackageVersionEntity(currentPublishedVersion);

        SelectQuery scheduleSelect = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        scheduleSelect.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
        scheduleSelect.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
        scheduleSelect.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2));
        scheduleSelect.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration*", 2)
                .and(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), productionAppId, 0));
        DataObject dobj = DataAccess.get(scheduleSelect);

        return dobj.size("Scheduler_Task_Input");
    }

    public static String sendBookingsAdminMail(String toEmailId, String mailContent, String subject, Map<String, byte[]> filenameToAttachment, boolean isAttachmentPresent) {
        String message = null;
        String supportEmailId = "support-team@mail.example";
        try {
            ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
            Mail mail = serviceDetailsImpl.getMailInstance(supportEmailId, SendMailUtil.getListFromString(toEmailId), subject);
            mail.setMessage("<h3>" + mailContent + "</h3>", Mail.ContentType.HTML);
            mail.setMailType(2);

            if (isAttachmentPresent) {
                for (Map.Entry<String, byte[]> entry : filenameToAttachment.entrySet()) {
                    mail.setAttachment(entry.getKey(), entry.getValue(), "csv");
                }
            }
            JSONObject mailResponse = mail.send();

            if (mailResponse.has("error")) {
                int errorCode = (int) mailResponse.get("error");
                message = "mail has errorcode - " + errorCode;
            } else {
                message = "mail sent successfully";
            }
        } catch (Exception e) {
            message = e + " occured while sending email to - " + toEmailId;
            LOGGER.log(Level.SEVERE, "[ZCP][SEND_BOOKINGS_ADMIN_MAIL] Exception while sending email", e);
        }
        return message;
    }

    public static boolean isPlatformRestrictionsRequired(String scopeId) {
        List publishRestrictionRequiresScopes = Arrays.asList("66591707", "66909854", "55515183", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
        return publishRestrictionRequiresScopes.contains(scopeId);
    }

    public static int getProductionSpaceLimit(String devScopeId, Long appId) {
        int prodSpaceLimit = 50;
        try {
            String prodSpaceLimitStr = ApplicationProperties.getAppProperty(Long.parseLong(devScopeId), appId, 1614);

            if (prodSpaceLimitStr != null) {
                prodSpaceLimit = Integer.valueOf(prodSpaceLimitStr);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING PRODUCTION SPACE COUNT", e);
        }

        return prodSpaceLimit;
    }

    public static int getUsedServiceAccountCount(Long serviceId) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Account", "SUPER_ADMIN_EMAIL"), ServiceCreatorUtils.getReviewEmailId(), 1));
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), new String[]{ "zcp_link", "zcp_link_del" }, 9));
        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static int getFreeServiceAccountCount(Long serviceId) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Service_Account", "CLIENT_APPLICATION_ID"), null, 1));
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link", 0));
        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static int getTotalServiceAccountCount(Long serviceId) throws Exception {
        return getTotalServiceAccountCount(serviceId, null);
    }

    public static int getTotalServiceAccountCount(Long serviceId, Criteria criteria) throws Exception {
        Criteria cri = ZCCriteria.get(new Column("Service_Account", "SERVICE_ID"), serviceId, 0);
        cri = cri.and(ZCCriteria.get(new Column("Account", "LINK_NAME"), "zcp_link_del", 1));

        if (criteria != null) {
            cri = cri.and(criteria);
        }

        Join join = new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
        Column col = new Column("Service_Account", "SERVICE_ACCOUNT_ID");
        return AppCreatorUtil.tableRowCount("Service_Account", cri, col, join).intValue();
    }

    public static Long getZCAccountId() throws Exception {
        SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        DataObject zcAccountDobj = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID).get(zcAccountQuery);
        Row row = zcAccountDobj.getFirstRow("ZC_Account");
        return row.getLong("ZC_ACCOUNT_ID");
    }

    private static ServiceType getServiceTypeFromEnvironmentType(EnvironmentUtil.EnvironmentType envType) {
        switch (envType) {
            case PRODUCTION:
                return ServiceType.PRODUCTION;
            case DEVELOPMENT:
                return ServiceType.DEVELOPMENT;
            case STAGE:
                return ServiceType.STAGE;
            default:
                return null;
        }
    }

    public static Long getBookingsClientScopeByEmail(String email) throws Exception {
        String bookingsDeveloperScope = String.valueOf(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")));
        Long bookingsServiceId = ZohoBookingsOneHandler.getBookingsServiceMetaObject().getServiceId();
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", bookingsDeveloperScope);
        ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(bookingsServiceId);
        Account account = zcServiceClients.getAccountEntityByAdminEmail(email);

        if (account != null) {
            return account.getScopeZaid();
        }
        return (Long) zcServiceClients.getActiveServiceAccountContact(email).map(contact -> {
            return contact == null ? null : contact.getServiceAccountIdBean().getAccountIdBean().getScopeZaid();
        }).orElse(null);
    }

	/**
	 * Counts the issues the bug-bounty tracker (setting "bookings.bugbounty.url") reports as violated for
	 * the Bookings service. The tracker answers a JSON object whose "issues" array holds objects with a
	 * "status". No tracker configured means no known violated issue.
	 */
	public static int bookingsViolatedBugs() throws Exception {
		String trackerUrl = PropertiesUtil.ZCProperties.get("bookings.bugbounty.url");
		if (trackerUrl == null || trackerUrl.trim().isEmpty()) {
			LOGGER.log(Level.INFO, "[ZCP] bookings.bugbounty.url is not set, no bug-bounty issues checked");
			return 0;
		}
		String content = HttpUtil.getContent(trackerUrl.trim(), "GET", null);
		if (content == null) {
			throw new Exception("Bug-bounty tracker could not be read: " + trackerUrl);
		}
		JSONArray issues = new JSONObject(content).optJSONArray("issues");
		int violated = 0;
		if (issues != null) {
			for (int i = 0; i < issues.length(); i++) {
				JSONObject issue = issues.optJSONObject(i);
				if (issue != null && "violated".equalsIgnoreCase(issue.optString("status"))) {
					violated++;
				}
			}
		}
		return violated;
	}
}
