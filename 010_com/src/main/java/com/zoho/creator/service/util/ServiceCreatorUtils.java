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

public class ServiceCreatorUtils 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	private static final String SERVICE_NAME = "ZohoCreator";
	
	
	public static Map<String,Integer> getPageVisibilityMap()
	{
		return pagevisibilityMap;
	}
	public static final int STAGE_SPACE_COUNT = 3;
	
	public static final int DEFAULT_PRODUCTION_SPACE_LIMIT = 50;
	/**
	 * The rebrand values are read once, when the class loads, and later changes to them are not
	 * seen.
	 */
	public static final Set<String> SERVICE_CREATOR_SERVER_NAMES = new HashSet<String>(Arrays.asList(BusinessUtil.getRebrandValForKey("creatorservername"), DataModelConstants.CREATOR_APP_LIVEDOMAIN, BusinessUtil.getRebrandValForKey("creatorliveserver")));

	public static final Set<PackageComponentType> ONLY_SERVICE_DEVELOPER_PACKAGE_COMPONENTS = 
					new HashSet<PackageComponentType>(Arrays.asList(PackageComponentType.LOGO, PackageComponentType.CONTACTINFO
							, PackageComponentType.EMAILTEMPLATE, PackageComponentType.CUSTOMDOMAIN, PackageComponentType.PLAN
							, PackageComponentType.PLANORDER, PackageComponentType.PREFERENCES, PackageComponentType.BASICSETTINGS
							, PackageComponentType.CUSTOMLAYOUTSETTINGS, PackageComponentType.FEATURE, PackageComponentType.LIMIT, PackageComponentType.SIGNUP_HANDLER, PackageComponentType.PLAN_HANDLER));
   
	/**
	 * Each visibility flag is a distinct power of two so that several pages can be ORed into one
	 * mask. A new page needs the next unused bit, which is 128.
	 */
	public static final Integer SETUP_VISIBILITY=1;
	public static final Integer MYACCOUNT_VISIBILITY=2;
	public static final Integer USERS_VISIBILITY=4;
	public static final Integer PROFILES_VISIBILITY=8;
	public static final Integer CUSTOMER_PORTAL_VISIBILITY=16;
	public static final Integer SUBSCRIPTION_VISIBILITY=32;
	public static final Integer REBRANDING_VISIBILITY=64;
	
	public static final SimpleDateFormat EMAIL_TEMPLATE_DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy");

	private static Map<String,Integer> pagevisibilityMap = new HashMap<String,Integer>();

	static {
		pagevisibilityMap.put("setup", SETUP_VISIBILITY);
		pagevisibilityMap.put("myaccount", MYACCOUNT_VISIBILITY);
		pagevisibilityMap.put("users", USERS_VISIBILITY);
		pagevisibilityMap.put("profiles", PROFILES_VISIBILITY);
		pagevisibilityMap.put("customerportal", CUSTOMER_PORTAL_VISIBILITY);
		pagevisibilityMap.put("subscription", SUBSCRIPTION_VISIBILITY);
		pagevisibilityMap.put("rebranding", REBRANDING_VISIBILITY);
		// The map is wrapped as unmodifiable after the puts, so any new entry has to be added
		// above this line. Callers of getPageVisibilityMap cannot change it.
		pagevisibilityMap = Collections.unmodifiableMap(pagevisibilityMap);
	}

	/**
	 * The stage application is resolved from the IDE application id, and the service is then
	 * looked up by that stage application's id.
	 */
	public static ZCService  getStageService(Long ideAppId) throws Exception{
		
		ZCApplication stageApplication = MetaManagerBeanImpl.getInstance().getApplication(SandboxUtil.getAppId(ideAppId, ServiceType.STAGE));
		ZCService stageService = MetaManagerBeanImpl.getInstance().getService(stageApplication.getApplicationId());
		
		return stageService;
	}

	/**
	 * The production service is looked up by the production application id that is derived from
	 * the IDE application id.
	 */
	public static ZCService  getProductionService(Long ideAppId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getService(SandboxUtil.getProductionAppId(ideAppId));
	}
	
	/**
	 * The int codes do not follow declaration order: 13 and 14 sit between 2 and 3, and 11 is not
	 * used. Stored codes must keep their current values.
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
		 * Throws IllegalArgumentException for any code that is not listed.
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
		 * Matches the display string exactly and is case-sensitive, for example "Published" and
		 * not "PUBLISHED". REVIEWING is the one whose display string is upper case.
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
		 * Returns null for an unknown code, unlike fromValue(String), which throws.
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
	public static boolean isDomainAvailable(String subDomain,boolean isZohoService)throws Exception
	{
		String domain;
		if(isZohoService){
			domain = BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
		}else{
			domain = BusinessUtil.getRebrandValForKey("platformliveurl");
		}
		// The subdomain and suffix are joined with no separator added here. The suffix comes from
		// the "creatorsuffixdomainname" key for Zoho services and from "platformliveurl"
		// otherwise.
		String dom=subDomain+ domain;
		return ClientPortalUtil.isDomainAvailable(dom);
	}
	/**
	 * The login user is added as Administrator only after the default teams and roles have been
	 * populated for the application.
	 */
	public static void initAppConfiguration(Long applicationId, Long loginUserId, String sharedBy, boolean isZohoService) throws Exception
    {
    	ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 520, Boolean.TRUE.toString());
    	OrgUtil.populateDefaultTeamsAndRoles(applicationId, loginUserId);
    	OrgUtil.addAppUser(loginUserId, applicationId, "", "Default", "Administrator", "Active");
    	OrgUtil.addOrUpdateOrgAppOwner(applicationId, loginUserId);
    }
	
	/**
	 * Creates only the Admin profile or Default role that is missing, so it can be run again
	 * safely. When both already exist, an empty DataObject is added. Only DataAccessException is
	 * caught and logged.
	 */
	public static void populateDefaultProfileAndRole(Long appId, Long loginUserId, String spaceId)
	{
		try{
			DataObject dobj = DataAccess.constructDataObject();
			Long profileId = OrgUtil.getProfileId("Admin", appId, spaceId);
			
			// The value is epoch milliseconds, despite the variable name.
			Long currentTimeSec = System.currentTimeMillis();
			if(profileId == null)
			{
				Row profileRow = new Row("Profiles");
				profileRow.set("APPLICATION_ID", appId);
				profileRow.set("LINK_NAME", "admin");
				profileRow.set("NAME", "Admin");
				profileRow.set("DESCRIPTION", "This profile will have all the permissions.");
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
			
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT PROFILE AND ROLE - ERROR :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Returns the new profile id as a string, or "" on any failure, including a failure to resolve
	 * the login user. Rows go to the default persistence and not to a space-specific one.
	 */
	public static String addProfile(Long appId,String profileName,String description, int type)
	{
		PrintWriter out = null;
		try{
			Long currentTimeSec = System.currentTimeMillis();
			Long loginUserId = (ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
			
			
			Row row = new Row("Profiles");
			row.set("APPLICATION_ID", appId);
			row.set("NAME", profileName);
			row.set("DESCRIPTION", description);
			row.set("TYPE", type);
			row.set("PERMISSIONS", Integer.toHexString(ProfileConstants.DEFAULT_PROFILE));
			
			row.set("CREATED_DATETIME", currentTimeSec);
			row.set("MODIFIED_DATETIME", currentTimeSec);
			row.set("CREATED_BY", loginUserId);
			row.set("MODIFIED_BY", loginUserId);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dobj);
			// The generated PROFILE_ID is read from the row after the add, so the add has to have
			// set it on the row.
			String profileID=row.get("PROFILE_ID").toString();
			AppUpdateManager.getInstance(appId).updateModifiedTime(PackageComponentType.PROFILE,Long.valueOf(Long.parseLong(profileID)),PackageComponentStatus.ADDED.getStringValue());
			return profileID.toString();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[ZCP] ADD PROFILE - ERROR :: "+e.getMessage(),e);
			return "";
		}
	}
	
	/**
	 * Same role step as populateDefaultProfileAndRole, without the profile. An existing Default
	 * role is left unchanged.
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
			
			ZohoCreatorUtil.getPersistence(spaceId).add(dobj);
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "[ZCP] POPULATE DEFAULT ROLE - ERROR :: "+e.getMessage(),e);
		}
	}
	
	
	public static void updateBasicSettings(Map<String,Object> basicMap)
	{
		try
		{
			String appLinkName=(String)basicMap.get("appLinkName");
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCService zcservice=MetaManagerBeanImpl.getInstance().getService(zcapp.getApplicationId());
			
			if(basicMap.containsKey("serviceName")) {
				
				UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
				Criteria criteria=new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
				updateQuery.setCriteria(criteria);
				// The IDE application is renamed after the service, so "Acme" becomes "Acme IDE".
				updateQuery.setUpdateColumn("APPLICATION_NAME", (String)basicMap.get("serviceName") + " IDE");
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
			if(basicMap.containsKey("termsUrl")||basicMap.containsKey("policyUrl")) {
				
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_Branding");
				
				Criteria criteria = ZCCriteria.get(new Column("Service_Branding", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
				updateQuery.setCriteria(criteria);				
				// Both columns are set whenever either key is present, so a key that is absent
				// passes null for its column.
				updateQuery.setUpdateColumn("TERMS_URL", (String)basicMap.get("termsUrl"));
				updateQuery.setUpdateColumn("POLICY_URL", (String)basicMap.get("policyUrl"));
				addTrackingDetails(false, false, updateQuery);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
			// The modified time is recorded even when neither key was present in the map. Any
			// exception is logged and is not rethrown to the caller.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageComponentType.BASICSETTINGS,zcservice.getServiceId(),PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE BASIC - ERROR :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Each setting changes only when its key is present. Failures are logged and swallowed, so the
	 * caller cannot tell whether anything was saved.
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
				
			if(preferenceMap.containsKey("defaultProfile")||preferenceMap.containsKey("defaultPlan")||preferenceMap.containsKey("enableSelfRegistration")) 
			{
				
				UpdateQuery serviceSettingQuery = new UpdateQueryImpl("Service_Setting");
				Criteria serviceSettingCriteria=new Criteria(new Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), QueryConstants.EQUAL);
				serviceSettingQuery.setCriteria(serviceSettingCriteria);
				
				if(preferenceMap.containsKey("enableSelfRegistration"))
				{
					serviceSettingQuery.setUpdateColumn("SELF_REGISTRATION", (String)preferenceMap.get("enableSelfRegistration"));
					// Only the exact string "true" gives the PUBLIC signup type. Any other value,
					// including "TRUE", gives PRIVATE.
					serviceSettingQuery.setUpdateColumn("SIGNUP_TYPE", "true".equals(preferenceMap.get("enableSelfRegistration").toString())?ServiceConstants.CreatorPlatformSignUpType.PUBLIC.getIntValue():ServiceConstants.CreatorPlatformSignUpType.PRIVATE.getIntValue());
				}
				
				if(preferenceMap.containsKey("defaultProfile"))
				{
					serviceSettingQuery.setUpdateColumn("DEFAULT_PROFILE_ID", Long.parseLong((String)preferenceMap.get("defaultProfile")));
					// Customer_Portals is written right away, before the Service_Setting query
					// runs. If the defaultPlan parse below throws, this change stays in place and
					// the service setting is not updated.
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
			
			// Recorded even when no preference key was present.
			AppUpdateManager.getInstance(zcapp.getApplicationId()).updateModifiedTime(PackageComponentType.PREFERENCES,zcservice.getServiceId(),PackageComponentStatus.MODIFIED.getStringValue(),null,null);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP] UPDATE PREFERENCES - ERROR :: "+e.getMessage(),e);
		}
	}
	
	public enum DeveloperPermission {

		ADD_CUSTOMER(1),
		EDIT_CUSTOMER(2),
		DELETE_CUSTOMER(4);
		
		private final int value;

		private DeveloperPermission(int permission) {
			this.value = permission;
		}
		/**
		 * True only when every bit of this permission is set in the given mask. For example, a
		 * mask of 3 permits ADD_CUSTOMER and EDIT_CUSTOMER but not DELETE_CUSTOMER.
		 */
		public boolean isPermitted(int permission) {
			return (value & permission)==value;
		}
	}
	
	public enum ProfileActionPermission{
		EXECUTE("execute", 1);
		
		private final String permission;
		private final Integer value;
		
		ProfileActionPermission(String permission, Integer value){
			this.permission = permission;
			this.value = value;
		}
		/**
		 * The lookup is case-sensitive, so "execute" gives 1 and anything else throws.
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
	
	public enum SignupRequestStatus {

		PENDING(0), 
		APPROVED(1), 
		CONFIRMED(2);
		
		private final int value;

		private SignupRequestStatus(int val) {
			this.value = val;
		}
		/**
		 * Throws for any value other than 0, 1 or 2.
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

		public static LimitType fromValue(int value) {
			for (LimitType limitType : LimitType.values()) {
				if (limitType.intValue == value) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}

		/**
		 * Matches the display string, so "File Storage" works and "FILESTORAGE" throws.
		 */
		public static LimitType fromValue(String value) {
			for (LimitType limitType : LimitType.values()) {
				if (limitType.stringValue.equals(value)) {
					return limitType;
				}
			}
			throw new IllegalArgumentException("Invalid LimitType: " + value);
		}
	}

}
