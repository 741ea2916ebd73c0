/*
 * Gathers the static helpers and enums for the environment feature, where a production (base)
 * application is paired with development (IDE) and stage copies recorded in the App_Environment
 * table. Setup methods queue Row objects in a DataObject and persist them in one add or update
 * call, seeding the account-wide Environment rows and the per-app App_Environment and
 * Application_Environments rows. Lookup methods resolve an app's base app, environment type and
 * sibling apps from MetaManagerBeanImpl metadata and direct select queries. When environments are
 * off or an app has no row, they fall back to production or to the name they were given. The JSON
 * builders combine app metadata, per-user permission lists from EnvironmentPermissionUtil and
 * publish progress from Installation_App_Progress, telling the page what a user may open or
 * publish and what blocks a publish. The enums map the integer codes stored in those tables to
 * named states.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.NotNull;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppDetails;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledAppDetails;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state: every field is a static final constant and every method is static, so
 * each call works only from its arguments, persistence and metadata lookups.
 */
public class EnvironmentUtil {

	private static final Logger LOGGER = Logger.getLogger(EnvironmentUtil.class.getName());
	
	public static final String ENVIRONMENT_NOT_FOUND = "Such Environment Not Found ";
	public static final String APP_NOT_FOUND_IN_ENV = "App Not Found in this Environment";
	
	/**
	 * Display names for the three environments; createEnvironmentForNewUser lowercases them for
	 * the LINK_NAME column, giving development, stage and production.
	 */
	public static final String DEVELOPMENT = "Development";
	public static final String STAGE = "Stage";
	public static final String PRODUCTION = "Production";
	public static final String DEFAULT_MAJOR_VERSION = "1.0";
	public static final String DEFAULT_MINOR_VERSION = "0.1";
	
	
	/**
	 * Keys of the per-app JSON handled by the environments helpers; EnvironmentKeys carries the
	 * same strings for appname through app_logo, so the constants and the enum values stay
	 * interchangeable.
	 */
	public static final String APP_INFO = "app_info";
	public static final String APPLINKNAME = "applinkname";
	public static final String APPNAME = "appname";
	public static final String APPID = "appid";
	public static final String APP_LOGO = "app_logo";
	public static final String APP_ICON_THEME = "app_icon_theme";
	public static final String APP_ICON_TYPE = "app_icon_type";
	public static final String APP_ICON_NAME = "app_icon_name";
	public static final String APP_ID_LIST = "app_id_list";
	public static final String STATUS_INFO = "status_info";
	public static final String VERSION = "version";
	public static final String PUBLISH_TIME = "time";
	public static final String PACKAGEID = "packageid";
	/**
	 * Key inside each environment's entry of status_info; the list form of getEnvironmentApps
	 * reads it as a DevAppStatus integer and may overwrite it with CHANGES_AVAILABLE.
	 */
	public static final String STATUS_CODE = "status_code";
	public static final String PROGRESS_CODE = "progress_code";
	public static final String PROGRESS_INFO = "progress_info";
	/**
	 * ACCESS_INFO and PUBLISH_INFO name the permission maps the getEnvironmentApps methods attach,
	 * keyed by environment sequence with APP_ACCESS_ALLOWED or APP_ACCESS_DENIED as values;
	 * getAppsForDeployment reuses PUBLISH_INFO for a single 1 or 0 per app.
	 */
	public static final String ACCESS_INFO = "access_info";
	public static final String PUBLISH_INFO = "publish_info";
	public static final String ERROR_MSG = "error_msg";
	public static final String ERROR_SUMMARY = "error_summary";
	public static final String INITIATED_BY = "initiated_by";
	public static final String INITIATED_DATE_TIME = "initiated_date_time";
	public static final String ENDED_DATE_TIME = "ended_date_time";
	public static final String SCHEDULED_DATE_TIME = "scheduled_date_time";
	public static final String SCHEDULE_ID = "schedule_id";
	public static final String STATUS_TYPE = "status_type";
	public static final String PUBLISHSTATUS = "publishstatus";
	public static final String DATAMIGRATION = "data_migration";
	public static final String ADLMSTATUS = "adlmstatus";
	public static final String BLOCKINGID = "blockingID";
	public static final String ISDEV_CREATION = "isDevCreation";
	
	
	public static final String TARGETENV = "targetEnvironment";
	public static final String APPSMAP = "appsMap";
	public static final String APPVERSIONS = "appversions";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String CHANGESCOUNT = "count";
	public static final String DEPENDENTS = "dependents";
	public static final String PACKAGESARRAY = "packagesArray";
	public static final String TOTAL_COUNT = "total_count";
	public static final String FILTER_BOTH = "both";
	public static final String ADLM_EVENT_TIMING = "event_timing";
	
	public static final String NAME = "name";
	public static final String LINKNAME = "linkname";
	public static final String PACKAGES = "packages";
	public static final String APP = "app";
	public static final String PACKAGE = "package";
	public static final String ENVIRONMENT_NAME = "environment_name";
	public static final String ENVIRONMENT_LINK_NAME = "environment_link_name";
	
	public static final String COUNT = "count";
	public static final String LIMIT = "limit";
	public static final String CHANGESET = "changeset";
	public static final String CHANGESETVALIDATION = "changesetvalidation";
	
	public static final String MODIFIEDAPPS = "modifiedapps";
	public static final String MODIFIEDAPPCODE = "modifiedappscode";
	
	public static final String LIMIT_EXCEEDED = "limitExceeded";
	public static final String COMPONENTLIMITEXCEEDED = "component_limitexceeded";
	public static final String MAXCOMPONENTCOUNT = "maxcomponent_count";
	
	public static final String NODUPLICATES = "noduplicates";
	public static final String STATUS = "status";
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	
	public static final String NODUPLICATEERRORS = "noduplicateerrors";
	
	public static final String VALIDATION = "validation";
	
	public static final String RESOURCES = "resources";
	
	public static final String PENDING_PUBLISH_STATUS = "pendingPublishStatus";
	
	/**
	 * Response keys of getAppsForDeployment: the list of link names and the digest computed over
	 * that list's JSON text.
	 */
	public static final String DEPLOYABLESLIST = "deployableslist";
	public static final String DEPLOYABLESCODE = "deployablescode";
	
	public static final String RESULT = "result";
	public static final String MISSED = "missed";
	public static final String SELECTEDPACKAGELIST = "selectedpackagelist";
	public static final String SELECTEDPACKAGELISTCODE = "selectedpackagelistcode";
	
	public static final String ENCRYTIONTYPE = "encryption_type";
	public static final String SCHEDULED = "scheduled";
	public static final String MAILLIST = "maillist";
	
	public static final String ENVIRONMENTAPPS_PROGRESS = "environmentapps_progress";
	public static final String ENVIRONMENTAPPS_STATUS = "environmentapps_status";
	
	public static final String SCOPENAME = "scopename";
	public static final String CREATOR_SCOPENAME = "creator_scopename";
	public static final String APPS = "apps";
	
	public static final String OPTION = "option";
	public static final String ENABLE = "enable";
	public static final String DISABLE = "disable";
	public static final String ELIGIBLE = "eligible";
	public static final String PERMITTED = "permitted";
	public static final String NOT_PERMITTED = "not_permitted";
	
	/**
	 * Field names written by putInfo: the permission flag goes under userHasPerm, package figures
	 * under pkgCount and pkgCountLimit, and a blocker object under blocker with email, isSelf and
	 * reason inside it.
	 */
	private static final String PUBLISH_PERMISSION = "publish_perm";
	private static final String PACKAGE_COUNT = "pkgCount";
	private static final String CURR_USER_HAS_PERM = "userHasPerm";
	private static final String PACKAGE_COUNT_LIMIT = "pkgCountLimit";
	private static final String EMAIL = "email";
	private static final String IS_SELF = "isSelf";
	private static final String BLOCKER = "blocker";
	private static final String REASON = "reason";
	
	public static final String DEPENDENT_PACKAGES = "dependentPackages";
	
	/**
	 * Integer flags stored in access_info and publish_info; getAppsForDeployment writes the same 1
	 * and 0 as literals, so changing these values would make the two responses disagree.
	 */
	public static final int APP_ACCESS_ALLOWED = 1;
	public static final int APP_ACCESS_DENIED = 0;
	
	/**
	 * Reason codes placed under reason in a putInfo blocker: PUBLISH_IN_PROGRESS (2) for every
	 * pending scheduled, migration or queued state, SETUP_IN_PROGRESS (1) only when nothing is
	 * pending and the environment lock is held.
	 */
	public static enum PublishBlockReason {
		
		SETUP_IN_PROGRESS(1),
		PUBLISH_IN_PROGRESS(2)
		;
		
		private final int intValue;

		PublishBlockReason(int intValue)  {
			this.intValue = intValue;
		}
		
		public int getValue() { 
			return this.intValue;
		}
	}
	
	/**
	 * Its ordinal, not a custom value, is what goes into Application_Environments.STATUS (CREATING
	 * 0, ACTIVE 1), so reordering the constants would change what rows already stored mean.
	 */
	public static enum EnvironmentStatus {
		
		CREATING, 
		ACTIVE
		;
	}
	
	/**
	 * The int value is the code stored in the TYPE column of Environment rows and read back from
	 * an app's environment type; PRODUCTION is declared first but carries code 3, so ordinal and
	 * code differ.
	 */
	public static enum EnvironmentType {
		
		PRODUCTION(3, "Production", "production"), 
		DEVELOPMENT(1, "Development", "development"), 
		STAGE(2, "Stage", "stage")
		;
		
		private final int intValue;
		private final String stringValue;
		private final String envLinkName;

		EnvironmentType(int intValue,String stringValue,String envLinkName) {
			this.intValue = intValue;
			this.stringValue = stringValue;
			this.envLinkName = envLinkName;
		}
		
		public int getValue() { 
			return this.intValue;
		}
		
		public String getStringValue() { 
			return this.stringValue;
		}
		
		public String getEnvLinkName() { 
			return this.envLinkName;
		}
		
		/**
		 * Any code other than 1 or 2 maps to PRODUCTION, including 0 or negative numbers, so an
		 * unknown type never throws here.
		 */
		public static EnvironmentType getEnvironmentType(int type) {
			if(type == DEVELOPMENT.getValue()) {
				return DEVELOPMENT;
			} else if(type == STAGE.getValue()) {
				return STAGE;
			} else {
				return PRODUCTION;
			}
		}
	}
	
	/**
	 * Codes read from Installation_App_Progress.STATUS for a development app; CHANGES_AVAILABLE,
	 * SETUP_IN_PROGRESS and PUBLISH_IN_PROGRESS are also produced in code by getEnvironmentApps
	 * and getEditModeLockStatus.
	 */
	public static enum DevAppStatus {
		
		NOT_CREATED(1,"Not Created"), 
		INPROGRESS(2, "In Progress"),
		ERROR(3,"Error in Creation"), 
		CREATED(4, "Created"),
		CHANGES_AVAILABLE(5,"Changes Available"),
		SETUP_IN_PROGRESS(6,"Publish SetUp"),
		PUBLISH_IN_PROGRESS(7,"Publish")
		;
		
		private final int intValue;
		private final String stringValue;

		DevAppStatus(int intValue,String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getValue() { 
			return this.intValue;
		}
		 
		public String getStringValue() { 
			return this.stringValue;
		}
		 
		/**
		 * Unknown codes, like code 4 itself, fall through to CREATED; for example 9 returns
		 * CREATED rather than failing.
		 */
		public static DevAppStatus  getDevAppStatus(int type) {
			if(type == INPROGRESS.getValue()) {
				return INPROGRESS;
			} else if(type == ERROR.getValue()) {
				return ERROR;
			} else if(type == CHANGES_AVAILABLE.getValue()) {
				return CHANGES_AVAILABLE;
			} else if(type == NOT_CREATED.getValue()) {
				return NOT_CREATED;
			} else if(type == SETUP_IN_PROGRESS.getValue()) {
				return SETUP_IN_PROGRESS;
			} else if(type == PUBLISH_IN_PROGRESS.getValue()) {
				return PUBLISH_IN_PROGRESS;
			} else {
				return CREATED;
			}
		}
		 
		/**
		 * True only for the two states getEditModeLockStatus returns when a publish is pending or
		 * the development app's edit mode is locked.
		 */
		public boolean isLockedStatus() {
			switch (this) {
				case SETUP_IN_PROGRESS:
				case PUBLISH_IN_PROGRESS:
					return true;
				default:
					return false;
			}
		}
		
		public boolean isDevNotCreated() {
			switch (this) {
				case NOT_CREATED:
					return true;
				default:
					return false;
			}
		}
		
		public boolean isDevAppCreationInProgress() {
			switch (this) {
				case INPROGRESS:
					return true;
				default:
					return false;
			}
		}
		
	}
	
	/**
	 * Publish codes of an installed app, stored as the int values 1 to 4 rather than ordinals.
	 */
	public static enum InstalledAppStatus {
		
		NOT_YET_PUBLISHED(1),
		ERROR(2),
		DEFAULT(3),
		PUBLISHED(4)
		;
		
		private final int intValue;

		InstalledAppStatus(int intValue)  {
			this.intValue = intValue;
		}
		
		public int getValue() { 
			return this.intValue;
		}
		
		/**
		 * Codes other than 1, 2 and 3 all decode to PUBLISHED, so 0 or 9 would read as published.
		 */
		public static InstalledAppStatus getPublishStatus(int type) {
	        if (type == NOT_YET_PUBLISHED.getValue()) {
	            return NOT_YET_PUBLISHED;
	        } else if (type == ERROR.getValue()) {
	            return ERROR;
	        } else if (type == DEFAULT.getValue()){
	        	return DEFAULT;
	        } else {
	        	return PUBLISHED;
	        }
	    }
	}
	
	/**
	 * Codes stored in Installation_App_Progress.STATUS for publish and install work; queries
	 * elsewhere compare against these int values, so they must not be renumbered.
	 */
	public static enum ProgressInfo {
		
		PUBLISHED(0),
		IN_PROGRESS(1),
		ERROR(2),
		ABORTED(3),
		QUEUED(4),
		CANCELLED(5),
		HOLD(6),
		REVERTED(7),
		SCHEDULED(8),
		MIGRATIONINPROGRESS(9),
		MIGRATIONERROR(10)
		;
		
		private final int intValue;

		ProgressInfo(int intValue)  {
			this.intValue = intValue;
		}

		public int getValue() { 
			return this.intValue;
		}
		
		/**
		 * Linear search over values(); unlike the other decoders this throws
		 * IllegalArgumentException for an unmatched code, so a stray STATUS value aborts callers
		 * such as getEditModeLockStatus and getPendingAppPublishStatus.
		 */
		public static ProgressInfo getProgressInfo(int type) {
			for (ProgressInfo progressInfo : values()) {
				if (progressInfo.getValue() == type) {
					return progressInfo;
				}
			}
			
			throw new IllegalArgumentException("ProgressInfo does not exist for type : " + type);
		}
	}
	
	/**
	 * Value of App_Environment.STATUS as read by getEnvAppStatus; DEFAULT (0) makes that method
	 * consult the WebApplication status instead of the row.
	 */
	public static enum AppEnvStatus {
		
		DEFAULT(0),
		SETUP_REQUIRED(1),
		APP_STATUS_MAINTENANCE_MODE(2)
		;
		
		private int intValue;
		AppEnvStatus(int status) {
			this.intValue = status;
		}
		
		public int getIntValue() {
			return this.intValue;
		}
	}
	
	/**
	 * Selects which parts of the app JSON ZCAdlmAppMeta.getJSON builds; each key string equals the
	 * like-named constant above.
	 */
	public static enum EnvironmentKeys {
		
		APPNAME("appname"),
		APPLINKNAME("applinkname"),
		APPID("appid"),
		APP_INFO("app_info"),
		STATUS_INFO("status_info"),
		PROGRESS_INFO("progress_info"),
		APP_LOGO("app_logo")
		;
		
		private final String keyName;
		
		EnvironmentKeys(String keyName) {
			this.keyName = keyName;
		}
		
		public String getValue() {
			return keyName;
		}
		
		/**
		 * Builds a new mutable list in declaration order on each call, so a caller may add or
		 * remove keys without affecting other callers.
		 */
		public static List<EnvironmentKeys> getAllKeys() {
			List<EnvironmentKeys> list = new ArrayList<EnvironmentKeys>();
			list.add(EnvironmentKeys.APPNAME);
			list.add(EnvironmentKeys.APPLINKNAME);
			list.add(EnvironmentKeys.APPID);
			list.add(EnvironmentKeys.APP_INFO);
			list.add(EnvironmentKeys.STATUS_INFO);
			list.add(EnvironmentKeys.PROGRESS_INFO);
			list.add(EnvironmentKeys.APP_LOGO);
			return list;
		}
		
		/**
		 * Any unmatched string, including an empty one, returns APP_LOGO; a null value throws
		 * NullPointerException at the first equals call.
		 */
		public static EnvironmentKeys getEnvironmentKey(String value) {
			if(value.equals("appname")) {
				return EnvironmentKeys.APPNAME;
			} else if(value.equals("applinkname")) {
				return EnvironmentKeys.APPLINKNAME;
			} else if(value.equals("appid")) {
				return EnvironmentKeys.APPID;
			} else if(value.equals("app_info")) {
				return EnvironmentKeys.APP_INFO;
			} else if(value.equals("status_info")) {
				return EnvironmentKeys.STATUS_INFO;
			} else if(value.equals("progress_info")) {
				return EnvironmentKeys.PROGRESS_INFO;
			} else {
				return EnvironmentKeys.APP_LOGO;
			}
		}
	}
	
	
	/**
	 * getUnlockedStatus maps DEVELOPMENT to ENABLE and ENVIRONMENT to LOCKED; the default branch
	 * is needed for the method to compile, since Java does not treat an enum switch as exhaustive,
	 * and no current constant reaches it.
	 */
	public static enum AppType {
		DEVELOPMENT, 
		ENVIRONMENT;		
		
		public DataModelConstants.WebApplicationStatus getUnlockedStatus() { 
			switch(this) { 
				case DEVELOPMENT : return DataModelConstants.WebApplicationStatus.ENABLE;
				case ENVIRONMENT : return DataModelConstants.WebApplicationStatus.LOCKED;
				default:
					throw new RuntimeException("Invalid AppType");
			}
		}		
	}

	/**
	 * Keys of the environment level information filled by putInfo
	 */
	public static enum EnvironmentInfoKeys {
		
		PUBLISH_PERMISSION("publish_perm"),
		STATUS("status"),
		PACKAGE_COUNT("pkgCount");
		
		private final String key;
		
		EnvironmentInfoKeys(String key) {
			this.key = key;
		}
		
		public static List<EnvironmentInfoKeys> getAllKeys() {
			List<EnvironmentInfoKeys> list = new ArrayList<>();
			list.add(EnvironmentInfoKeys.PUBLISH_PERMISSION);
			list.add(EnvironmentInfoKeys.STATUS);
			list.add(EnvironmentInfoKeys.PACKAGE_COUNT);
			return list;
		}
		
		public String getValue() {
			return key;
		}
		
		/**
		 * Reverse of getValue; an unknown key returns null, and a null key throws
		 * NullPointerException because a switch on a String calls its hashCode.
		 */
		public static EnvironmentInfoKeys get(String key) {
			switch (key) {
				case "publish_perm":
					return EnvironmentInfoKeys.PUBLISH_PERMISSION;
				case "status":
					return EnvironmentInfoKeys.STATUS;
				case "pkgCount":
					return EnvironmentInfoKeys.PACKAGE_COUNT;
			}
			return null;
		}
	}
	
	
	/**
	 * Seed Sandbox Environment for User
	 * @param productionAppId - Application ID
	 * @param productionAppName - Application Name
	 * @param loginUserId - Login User Id
	 * @throws Exception
	 */
	public static void createSandboxEnvironment(Long productionAppId,String productionAppName,Long loginUserId) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		// Until sandboxCreationSuccessUpdate swaps in the sandbox id, this development row stores
		// the production app id as both base and environment app id, with sequence 0 and status
		// CREATING.
		addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName + " - IDE", ServiceCreatorUtils.ServiceType.DEVELOPMENT,0,EnvironmentStatus.CREATING.ordinal(), loginUserId);
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	
	/**
	 * Mark the Sandbox Environment as active and add the Production Environment row
	 * @param sandboxAppId - Sandbox Application Id
	 * @param productionAppId - Production Application Id
	 * @param productionAppName - Production Application Name
	 * @param loginUserId - Login User ID
	 * @throws Exception
	 */
	public static void sandboxCreationSuccessUpdate(Long sandboxAppId,Long productionAppId,String productionAppName,Long loginUserId) throws Exception {

		// Runs before the production row below is written; that row also carries productionAppId
		// as APP_ENVIRONMENT_ID, the column this update selects on, so this order keeps it out of
		// the update.
		UpdateQuery envUpdQry = new UpdateQueryImpl("Application_Environments");
		envUpdQry.setCriteria(CDACriteria.get(new Column("Application_Environments", "APP_ENVIRONMENT_ID"), productionAppId, 0));
		envUpdQry.setUpdateColumn("APP_ENVIRONMENT_ID", sandboxAppId);
		envUpdQry.setUpdateColumn("STATUS", EnvironmentStatus.ACTIVE.ordinal());
		ZohoCreatorUtil.getPersistence().update(envUpdQry);
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		
		// Production gets sequence 1 after the sandbox row's 0, and both rows share the production
		// app id as base.
		addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName, ServiceCreatorUtils.ServiceType.PRODUCTION,1, EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
		ZohoCreatorUtil.getPersistence().update(dobj);

	}
	
	/**
	 * Deletes the Application_Environments rows selected by BASE_APPLICATION_ID for the given id;
	 * createServiceEnvironment gives that same base to its IDE, stage and production rows.
	 */
	public static void deleteAllAppEnvironments(Long baseAppId) throws Exception {
		ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("Application_Environments", "BASE_APPLICATION_ID"), baseAppId, 0));
	}
		
	/**
	 * Create the Environment for the Service upon which ADLM is Enabled
	 * @param ideAppId - Development Environment Application ID
	 * @param stageAppId - Stage Environment Application ID
	 * @param productionAppId - Production Environment Application ID
	 * @param productionAppName - Application Display Name
	 * @param loginUserId - Login User ID
	 * @throws Exception
	 */
	public static void createServiceEnvironment(Long ideAppId,Long stageAppId,Long productionAppId,String productionAppName,Long loginUserId) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		// All three rows share the production app id as base and reach persistence in one update;
		// sequences 0, 1 and 2 order IDE, stage and production, and the display names differ only
		// by the IDE and STAGE suffixes.
		addApplicationEnvironmenstRow(dobj, productionAppId, ideAppId, productionAppName + " - IDE", ServiceCreatorUtils.ServiceType.DEVELOPMENT,0,EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
		addApplicationEnvironmenstRow(dobj, productionAppId, stageAppId, productionAppName + " - STAGE", ServiceCreatorUtils.ServiceType.STAGE,1,EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
		addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName, ServiceCreatorUtils.ServiceType.PRODUCTION,2, EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * Add Application Environment row to Mention the environment details
	 * @param dobj - DataObject
	 * @param baseAppId - Base Application ID
	 * @param appId - ID of the Application for Environment
	 * @param envName - Environment Name
	 * @param serviceType - Environment Type
	 * @param sequenceNumber - Sequence Number
	 * @param status - Environment Status
	 * @param creatorId - Login User ID
	 * @throws Exception
	 */
	public static void addApplicationEnvironmenstRow(DataObject dobj, Long baseAppId, Long appId, String envName, ServiceCreatorUtils.ServiceType serviceType,int sequenceNumber ,Integer status, Long creatorId) throws Exception {
		// Created and modified times share one clock reading, and the row is only queued in dobj;
		// nothing is stored until the caller updates dobj.
		Long creationTime = System.currentTimeMillis();
		Row environmentRow = new Row("Application_Environments");
		environmentRow.set("APP_ENVIRONMENT_ID", appId);
		environmentRow.set("ENVIRONMENT_NAME", envName);
		environmentRow.set("BASE_APPLICATION_ID", baseAppId);
		environmentRow.set("TYPE", serviceType.getValue());
		environmentRow.set("SEQUENCE_NUMBER", sequenceNumber);
		environmentRow.set("STATUS", status);
		environmentRow.set("CREATED_DATETIME", creationTime);
		environmentRow.set("MODIFIED_DATETIME", creationTime);
		environmentRow.set("CREATED_BY", creatorId);
		environmentRow.set("MODIFIED_BY", creatorId);
		dobj.addRow(environmentRow);
	}
	
	/**
	 * Same as enableEnvironmentsOnSignup except that beta feature 61 is not enabled in the plan;
	 * both resolve the internal user id from the ZUID and seed the three Environment rows.
	 */
	public static void enableEnvironmentsOnSignupWithoutProperty(String spaceid , Long loginUserZUId , Long accountId) throws Exception {
		try {
			
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty :: {0} :: {1} ::{2}",new Object[] {spaceid,loginUserZUId,accountId});
			// Uses the persistence of the given space instead of the default persistence the other
			// setup methods use.
			Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
			Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty loginUserId:: {0}",new Object[] {loginUserId});
			createEnvironmentForNewUser(persistence, loginUserId, accountId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty Exception:", e);
			throw e;
		}
	}
	
	/**
	 * Implementation to enable environments on signup
	 */
	public static void enableEnvironmentsOnSignup(String spaceid , Long loginUserZUId , Long accountId) throws Exception {
		try {
			
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup :: {0} :: {1} ::{2}",new Object[] {spaceid,loginUserZUId,accountId});
			Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
			Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup loginUserId:: {0}",new Object[] {loginUserId});
			createEnvironmentForNewUser(persistence, loginUserId, accountId);
			// Runs only after the Environment rows were added; if adding fails, the exception
			// skips this plan change.
			UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
			updatePlanImpl.enableBetaFeature(61, 1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup Exception:", e);
			throw e;
		}
	}
	
	/**
	 * Enable environments
	 * @param loginUserZUId the signedup user zuid
	 * @throws Exception the exception occurred while enabling the environment
	 */
	public static void enableEnvironments(Long loginUserZUId) throws Exception {
		// Looks up SandboxBean by name on every call and delegates enabling for the given ZUID to
		// it.
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
		sandboxBean.enableEnvironments(loginUserZUId);
	}
	
	public static void disableEnvironments() throws Exception {
		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
		sandboxBean.disableEnvironments();
	}

	/**
	 * Create Environments for New Users
	 * @param pers Persistence instance
	 * @param loginUserId Login User ID
	 * @throws Exception
	 */
	public static void createEnvironmentForNewUser(Persistence pers, Long loginUserId) throws Exception {
		// Public form for the current account: the account id comes from MetaManagerBeanImpl, then
		// the private overload adds the rows.
		createEnvironmentForNewUser(pers, loginUserId, MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
	}

	public static void deleteEnvironments(String spaceid, Long accountId) throws Exception {
		try {
			// Deletes the account's Environment rows, then makes the same enableBetaFeature(61, 1)
			// call as signup; a failure in either step is logged and rethrown.
			ZohoCreatorUtil.getPersistence().delete(CDACriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accountId, 0));
			UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
			updatePlanImpl.enableBetaFeature(61, 1);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "deleteEnvironments Exception:", e);
			throw e;
		}
	}

	private static void createEnvironmentForNewUser(Persistence pers, Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
		// Sequence numbers 1 to 3 equal the EnvironmentType codes, and each link name is the
		// display name lowercased, e.g. Stage becomes stage; pers.add then inserts all three rows
		// in one call.
		DataObject dobj = pers.constructDataObject();
		addEnvironmentRow(dobj, DEVELOPMENT, DEVELOPMENT.toLowerCase(), EnvironmentType.DEVELOPMENT, 1, loginUserId, accountId);
		addEnvironmentRow(dobj, STAGE, STAGE.toLowerCase(), EnvironmentType.STAGE, 2, loginUserId, accountId);
		addEnvironmentRow(dobj, PRODUCTION, PRODUCTION.toLowerCase(), EnvironmentType.PRODUCTION, 3, loginUserId, accountId);
		LOGGER.log(Level.SEVERE, "createEnvironmentForNewUser:: {0}",new Object[] {dobj});
		pers.add(dobj);
	}
	
	/**
	 * Add Environment Row
	 * @param dobj - Data Object
	 * @param envName - Environment Display Name 
	 * @param envLinkName - Environment Link Name
	 * @param type - EnvironmentType
	 * @param sequenceNo - Sequence No
	 * @param loginUserId - Login User ID
	 * @param accountId - Account ID
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private static void addEnvironmentRow(DataObject dobj, String envName, String envLinkName,EnvironmentType type,int sequenceNo,Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
		// Only queues the row in dobj; the caller stores the three environments together.
		Long creationTime = System.currentTimeMillis();
		Row environmentRow = new Row("Environment");
		environmentRow.set("DISPLAY_NAME", envName);
		environmentRow.set("LINK_NAME", envLinkName);
		environmentRow.set("TYPE", type.getValue());
		environmentRow.set("SEQUENCE_NUMBER", sequenceNo);
		environmentRow.set("CREATED_DATETIME", creationTime);
		environmentRow.set("MODIFIED_DATETIME", creationTime);
		environmentRow.set("CREATED_BY", loginUserId);
		environmentRow.set("MODIFIED_BY", loginUserId);
		environmentRow.set("ZC_ACCOUNT_ID", accountId);
		dobj.addRow(environmentRow);
	}

	
	/**
	 * Create the Application and it's Environment Entries to all the Environments
	 * @param envVsappIds - Environment vs ApplicationId
	 * @param baseAppID - Base Application ID
	 * @param loginUserId - Login User ID
	 * @throws Exception
	 */
	public static void createNewAppEnvEntry(LinkedHashMap<Environment, HashMap<String, String>> envVsappIds,Long baseAppID,Long loginUserId) throws Exception { 
		
		// Wraps the single base app in a one-entry map so the multi-app path does the work with
		// one persistence update.
		Map<Long,LinkedHashMap<Environment, HashMap<String, String>>> baseAppIDVsenvVsappIds = new LinkedHashMap<Long,LinkedHashMap<Environment, HashMap<String, String>>>();
		baseAppIDVsenvVsappIds.put(baseAppID, envVsappIds);
		
		createNewAppEnvEntries(baseAppIDVsenvVsappIds,loginUserId);
	}
	
	/**
	 * Create App Environment Entries for all Base Apps & it's Environment Applications
	 * @param baseAppIDVsenvVsappIds - BaseApp vs Enviroment Applications
	 * @param loginUserId
	 * @throws Exception
	 */
	public static void createNewAppEnvEntries(Map<Long,LinkedHashMap<Environment, HashMap<String, String>>> baseAppIDVsenvVsappIds,Long loginUserId) throws Exception { 
		
		
		// Rows of every base app go into one DataObject and one update call, so the whole batch
		// reaches persistence in a single step.
		Persistence pers = ZohoCreatorUtil.getPersistence();
		DataObject dobj = pers.constructDataObject();
		
		for (Map.Entry<Long, LinkedHashMap<Environment, HashMap<String, String>>> entryset : baseAppIDVsenvVsappIds.entrySet()) {
			 populateNewAppEnvEntryDataObject(dobj, entryset.getValue(), entryset.getKey(), loginUserId);
		}
		
        pers.update(dobj);
	}
	
	
	/**
	 * Populate the Data Object for the Application and it's Environment Entries to App_Environment table
	 * @param dobj - DataObject
	 * @param envVsappIds - Environment vs Application Ids
	 * @param baseAppID - Base Application ID
	 * @param loginUserId - Login User Id
	 * @throws Exception
	 */
	public static void populateNewAppEnvEntryDataObject(DataObject dobj,LinkedHashMap<Environment, HashMap<String, String>> envVsappIds,Long baseAppID,Long loginUserId) throws Exception { 
		
		// One timestamp is shared by every row of this base app.
		Long creationTime = System.currentTimeMillis();
		
		
		for(Map.Entry<Environment, HashMap<String, String>> entry : envVsappIds.entrySet()) {
	       
			Environment env = entry.getKey();
	        HashMap<String, String> valueMap = entry.getValue();
	        Row environmentRow = new Row("App_Environment");
			// valueMap must hold numeric strings under appId and status; a missing key or
			// non-numeric text throws NumberFormatException from parseLong or parseInt, which also
			// stops createNewAppEnvEntries before its update, so no row of the batch is stored.
			environmentRow.set("APPLICATION_ID", Long.parseLong(valueMap.get("appId")));
			environmentRow.set("ENVIRONMENT_ID", env.getEnvironmnetID());
			environmentRow.set("BASE_APPLICATION_ID", baseAppID);
			environmentRow.set("STATUS", Integer.parseInt(valueMap.get("status")));
			environmentRow.set("CREATED_DATETIME",creationTime);
			environmentRow.set("CREATED_BY", loginUserId);
			dobj.addRow(environmentRow);	
		}	
	}
	
	/**
	 * Get Application Environment Row
	 * @param appId - Application ID
	 * @return - appEnvRow (App_Environment Row)
	 * @throws DataAccessException
	 */
	private static Row getAppEnvironmentRow(long appId) throws DataAccessException {
		
		// Reads App_Environment rows for the app id and returns the first App_Environment row of
		// the result, or null when there is none; isEnvironmentEnabledForApp relies on that null.
		Criteria crit = CDACriteria.get(new Column("App_Environment", "APPLICATION_ID"), appId, 0);
		DataObject dobj = DataAccess.get("App_Environment", crit);
		Row appEnvRow = dobj.getRow("App_Environment");
		return appEnvRow;
	}
	
	
	/**
	 * Check whether ADLM is Enabled or Not
	 * @return
	 */
	public static boolean isEnvironmentsEnabled() {
		// Account-level switch; isEnvironmentEnabledForApp is the per-app check, and several
		// methods below require both before they touch environment metadata.
		return FeatureStatusUtil.isNewSandboxEnabled();
	}

	/**
	 * Get whether Application is Part of Environment or Not
	 * @param appName - Application Link Name
	 * @return Boolean
	 */
	public static Boolean isEnvironmentEnabledForApp(String appName) {
		
		// Any failure, including an unknown link name, is logged without the exception and
		// reported as false.
		boolean isEnvironmentEnabledForApp = false;
		try {
			ZCApplication appInScript = MetaManagerBeanImpl.getInstance().getApplication(appName);
			Long appInScriptID = appInScript.getApplicationId();
			isEnvironmentEnabledForApp = isEnvironmentEnabledForApp(appInScriptID.longValue());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching App Environment Row");
		}
		
		return isEnvironmentEnabledForApp;
	}
	
	/**
	 * Get whether Application is part of Environment or not
	 * @param appId - Application ID
	 * @return - Boolean
	 */
	public static Boolean isEnvironmentEnabledForApp(long appId) {
		
		// True exactly when an App_Environment row exists for the id; a database error is logged
		// and also yields false, so callers cannot tell the two cases apart.
		boolean isEnvironmentEnabledForApp = false;
		try {
			Row appEnvRow = getAppEnvironmentRow(appId);
			isEnvironmentEnabledForApp = (appEnvRow!=null);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching App Environment Row");
		}
		
		return isEnvironmentEnabledForApp;
	}

	/**
	 * Get the Next App Environment ID for the Current Application based on the Type of Environment
	 * @param appId
	 * @return
	 * @throws MissingMetaObjectException
	 * @throws IllegalArgumentException
	 * @throws DataAccessException
	 */
	public static Long getNextEnvironmentApp(long appId) throws MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException {
		
		// The app must have an App_Environment row, otherwise row is null and this throws
		// NullPointerException; the neighbouring app is then taken from the base app's
		// AppEnvironmentsMeta.
		Row row = getAppEnvironmentRow(appId);
		Long baseAppID = (Long)row.get("BASE_APPLICATION_ID");
		AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(baseAppID);
		
		return appEnvMeta.getNextAppEnvironmentID(appId);
	}
	
	/**
	 * Get the Previous App Environment ID for the Current Application based on the Type of Environment
	 * @param appId
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 * @throws IllegalArgumentException
	 */
	public static Long getPreviousEnvironmentApp(long appId) throws DataAccessException, MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		
		// Same lookup path as getNextEnvironmentApp, asking the meta for the preceding
		// environment's app instead; the same App_Environment row precondition holds.
		Row row = getAppEnvironmentRow(appId);
		Long baseAppID = (Long)row.get("BASE_APPLICATION_ID");
		AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(baseAppID);
		
		return appEnvMeta.getPrevioustAppEnvironmentID(appId);
	}

	/**
	 * Resolves the app and delegates; any lookup failure is logged and treated as PRODUCTION, so
	 * an unknown id reads as a production app.
	 */
	public static EnvironmentType getEnvironmentType(Long appId) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			return getEnvironmentType(app);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentType", e);
		}
		return EnvironmentType.PRODUCTION;
	}

	/**
	 * Same fallback as the id overload: a link name that cannot be resolved yields PRODUCTION
	 * after logging.
	 */
	public static EnvironmentType getEnvironmentType(String linkName) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(linkName);
			return getEnvironmentType(app);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentType", e);
		}
		return EnvironmentType.PRODUCTION;
	}
		
	public static EnvironmentType getEnvironmentType(ZCApplication app) {
		// An app with no environment type is production; otherwise its stored code goes through
		// EnvironmentType.getEnvironmentType, which also maps unknown codes to PRODUCTION.
		ApplicationMetaImpl.AppEnvironmentType appType = app.getAppEnvironmentType();
		return appType == null ? EnvironmentType.PRODUCTION : EnvironmentType.getEnvironmentType(appType.getEnvironmentType().intValue());
	}
	
	/**
	 * Through the overloads above, an id or link name that cannot be resolved counts as production
	 * rather than raising an error.
	 */
	public static boolean isProductionApp(ZCApplication app) {
		return getEnvironmentType(app).equals(EnvironmentType.PRODUCTION);
	}
	public static boolean isProductionApp(Long appId) {
		return getEnvironmentType(appId).equals(EnvironmentType.PRODUCTION);
	}
	public static boolean isProductionApp(String applinkname) {
		return getEnvironmentType(applinkname).equals(EnvironmentType.PRODUCTION);
	}
	
	public static boolean isIdeApp(ZCApplication app) {
		return getEnvironmentType(app).equals(EnvironmentType.DEVELOPMENT);
	}
	public static boolean isIdeApp(Long appId) {
		return getEnvironmentType(appId).equals(EnvironmentType.DEVELOPMENT);
	}
	public static boolean isIdeApp(String applinkname) {
		return getEnvironmentType(applinkname).equals(EnvironmentType.DEVELOPMENT);
	}

	public static boolean isStageApp(ZCApplication app) {
		return getEnvironmentType(app).equals(EnvironmentType.STAGE);
	}
	public static boolean isStageApp(Long appId) {
		return getEnvironmentType(appId).equals(EnvironmentType.STAGE);
	}
	public static boolean isStageApp(String applinkname) {
		return getEnvironmentType(applinkname).equals(EnvironmentType.STAGE);
	}

	/**
	 * True for development and stage apps only; each call resolves the app's type twice, once per
	 * check.
	 */
	public static boolean isEnvironmentApp(ZCApplication app) {
		return isIdeApp(app) || isStageApp(app);
	}
	public static boolean isEnvironmentApp(Long appId) {
		return isIdeApp(appId) || isStageApp(appId);
	}
	public static boolean isEnvironmentApp(String applinkname) {
		return isIdeApp(applinkname) || isStageApp(applinkname);
	}

	/**
	 * Get the DevelopmentEnvironment App ID
	 * @param appId - Application ID
	 * @return - Development Environment Application ID
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public static Long getDevelopmentAppID(long appId) throws DataAccessException, MissingMetaObjectException {
		
		// Needs an App_Environment row for appId; the development app is then read from the base
		// app's meta, so any app id of the same group returns the same development app.
		Row row = getAppEnvironmentRow(appId);
		Long baseAppID = (Long)row.get("BASE_APPLICATION_ID");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
		return appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
	}
	
	
	/**
	 * Get the Application IDs of the given Environment for the Base Application IDs
	 * @param baseAppIDs - Production Application IDs
	 * @param environment - Environment
	 * @return - Application IDs of the Environment for the Base Applications
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public static List<Long> getEnvironmentAppIDsForEnvironment(List<Long> baseAppIDs ,Environment environment) throws DataAccessException, MissingMetaObjectException {		
		
		// Restricts rows by the list of base app ids and by the one environment's id; base apps
		// without a row in that environment add nothing, and ids come back in row order without
		// deduplication.
		SelectQuery appEnvSelectQuery = new SelectQueryImpl(new Table("App_Environment"));
		appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
		Criteria appEnvSelectCriteria = CDACriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIDs.toArray(), 8);
		appEnvSelectCriteria = appEnvSelectCriteria.and(CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environment.getEnvironmnetID(), 0));
        appEnvSelectQuery.setCriteria(appEnvSelectCriteria);
		DataObject filterAppEnvObj = DataAccess.get(appEnvSelectQuery);
		Iterator<Row> appEnvRows = filterAppEnvObj.getRows("App_Environment");
		List<Long> devApps = new ArrayList<Long>();
		while (appEnvRows.hasNext()) {
			Row appRow = appEnvRows.next();
			Long devAppID = (Long) appRow.get("APPLICATION_ID");
			devApps.add(devAppID);
		}
		
		return devApps;
	}
	
	/**
	 * Get the Base Application ID for the Application
	 * @param appId - Application ID
	 * @return - Base App Id
	 * @throws DataAccessException
	 */
	public static Long getBaseAppID(long appId) throws DataAccessException {
		
		// Throws NullPointerException when the app has no App_Environment row;
		// getProductionAppLinkName and getEditModeLockStatus call isEnvironmentEnabledForApp
		// before reaching it.
		Row row = getAppEnvironmentRow(appId);
		return (Long)row.get("BASE_APPLICATION_ID");
	}

	/**
	 * Returns the development app's link name only when environments are on account-wide and the
	 * app has an App_Environment row; otherwise the input comes back unchanged, though an unknown
	 * name still fails in getApplication first.
	 */
	public static String getDevelopmentAppLinkName(String prodAppLinkName) throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication prodapp = mmb.getApplication(prodAppLinkName);
		Long prodAppID = prodapp.getApplicationId();
		
		if(EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(prodAppID.longValue())) {
			
			// prodAppID is used directly as the base app key of the metadata lookup, so the input
			// must name the production app.
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
			Long devAppID = appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
			ZCApplication devApp = mmb.getApplication(devAppID);
			return devApp.getApplicationLinkName();
		}

		return prodAppLinkName;
	}	

	/**
	 * Reverse of getDevelopmentAppLinkName: an environment app resolves to its base app through
	 * its App_Environment row, and the production link name comes from that base's meta; apps
	 * outside environments return the input unchanged.
	 */
	public static String getProductionAppLinkName(String devAppLinkName) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication devapp = mmb.getApplication(devAppLinkName);
		Long envAppID = devapp.getApplicationId();

		if(EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(envAppID.longValue())) {
			
			Long baseAppID = getBaseAppID(envAppID);
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			ZCApplication prodApp = mmb.getApplication(appEnvMeta.getBaseAppId());
			return prodApp.getApplicationLinkName();
		}

		return devAppLinkName;
	}

	/**
	 * Get the Recent Package Time Map for the Application 
	 * @return - Map for the Application ID with Recent Package time
	 * @throws Exception
	 */
	private static Map<Long, Long> getRecentVersionTimeMap() throws Exception {
		// For each application in Deployment_App_Version, takes the latest CREATED_DATETIME of the
		// joined Deployment_Package rows by grouping on APPLICATION_ID with a maximum; apps with
		// no version are absent from the map, which evaluateAppModified handles separately.
		SelectQuery instinfoSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		Column column = new Column("Deployment_Package", "CREATED_DATETIME");
		instinfoSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		instinfoSelectQuery.addSelectColumn(column.maximum());
		instinfoSelectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		List<Column> groupList = new ArrayList<>();
		groupList.add(new Column("Deployment_App_Version", "APPLICATION_ID"));
		GroupByClause gr = new GroupByClause(groupList);
		instinfoSelectQuery.setGroupByClause(gr);
		Map<Long, Long> appIdvsInstalledtime = new HashMap<Long, Long>();
		try {
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(instinfoSelectQuery);) {
				// Values are read by position, 1 for the app id and 2 for the maximum, matching
				// the order the select columns were added; reordering those columns would break
				// both casts.
				while (dataSet.next()) {
					Long appid = (Long) dataSet.getValue(1);
					Long time = (Long) dataSet.getValue(2);
					appIdvsInstalledtime.put(appid, time);
				}
			}
			return appIdvsInstalledtime;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Get the Environment JSON for the Specific Application
	 * @param appLinkName - Application Link Name
	 * @param keysNeeded - Keys Needed
	 * @return - Environment JSON
	 * @throws Exception
	 */
	public static JSONObject getEnvironmentAppJSON(String appLinkName, List<EnvironmentKeys> keysNeeded) throws Exception {
		
		// Wraps the name in a list and picks its entry from the resulting map, which gets an entry
		// for every requested name.
		List<String> appLinkNames = new ArrayList<String>();
		appLinkNames.add(appLinkName);
		Map<String, JSONObject> appLinkNameVsappJSON = getEnvironmentApps(appLinkNames,keysNeeded);
		return appLinkNameVsappJSON.get(appLinkName);
	}
	
	
	/**
	 * Builds the app JSON for each requested link name and attaches access_info and publish_info
	 * only when the user has a reason to see the app. Unlike the list-all overload, every
	 * requested app is returned even without those maps, and no change detection runs. Admin
	 * status here comes from isSuperAdmin or isAccountAdministrator rather than is_Account_Admin.
	 */
	public static Map<String, JSONObject> getEnvironmentApps(List<String> appLinkNames, List<EnvironmentKeys> keysNeeded) throws Exception {
		
		Map<String, JSONObject> appLinkNameVsappJSON = new HashMap<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta =  mmb.getEnvironments();
		EnvironmentAppsMeta meta =  mmb.getEnvironmentApps();
		
		// The user identity and both permission lists are fetched once before the loop, so the
		// checks per environment are plain list lookups.
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZUID();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		
		// Admin
		ZCAccountUsers users = ZCAccountUsers.getInstance();
		boolean isAdmin = users.isSuperAdmin(loginUserID) || users.isAccountAdministrator(loginUserID);
		
		List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
		
		for(String appLinkName : appLinkNames) {
			
			// The meta result is used directly, so every requested link name must be known to the
			// environment apps meta.
			ZCAdlmAppMeta appMeta = meta.getADLMApp(appLinkName);
			boolean isAppNeededForEnvironmentPage = false;
			JSONObject appMetaJSON = appMeta.getJSON(keysNeeded);
			
			JSONObject access_info = new JSONObject();
			JSONObject publish_info = new JSONObject();
			
			Iterator<Environment> environments = envMeta.getEnvironments();
			while (environments.hasNext()) {
				
				Environment environment = environments.next();
				EnvironmentAppDetails details = appMeta.getAppDetails(environment);
				Long envAppid = details.getAppID();
				
				// Admins pass both checks; other users need the environment app's id in the access
				// or publish list.
				boolean isAccessible = isAdmin || accessApps.contains(envAppid);
				boolean isPublishPermitted = isAdmin || publishPermittedApps.contains(envAppid);
				
				// Keys are environment sequence numbers as strings, so an environment with
				// sequence 2 is stored under the key 2.
				access_info.put(String.valueOf(environment.getSequence()), isAccessible ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
				
				// The development environment gets no publish entry, so publish_info has one key
				// fewer than access_info.
				if (!environment.isDevelopmentEnvironment()) {
					publish_info.put(String.valueOf(environment.getSequence()), isPublishPermitted ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
				}
				
				// Once true it stays true; an environment makes the app needed when the user can
				// access it outside production or may publish to it. Example: access to the
				// production app only, with no publish right, leaves it false and the app is
				// returned without the two maps.
				isAppNeededForEnvironmentPage = isAppNeededForEnvironmentPage ? isAppNeededForEnvironmentPage : ((isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted);
			}
			
			if (isAppNeededForEnvironmentPage) {
				appMetaJSON.put(EnvironmentUtil.ACCESS_INFO, access_info);
				appMetaJSON.put(EnvironmentUtil.PUBLISH_INFO, publish_info);
			}
			
			appLinkNameVsappJSON.put(appLinkName, appMetaJSON);
		}
		
		return appLinkNameVsappJSON;
	}
	
	
	/**
	 * Get the Environment JSON for ALL Application 
	 * @param keysNeeded - Keys Needed
	 * @return - Environment JSON
	 * @throws Exception
	 */
	public static List<JSONObject> getEnvironmentApps(List<EnvironmentKeys> keysNeeded) throws Exception {
		
		// Unlike the named overload, apps the user has no reason to see are left out of the list
		// entirely, and each listed app may have its development status upgraded to
		// CHANGES_AVAILABLE.
		List<JSONObject> array = new ArrayList<JSONObject>();
		
		// Version times are loaded once for all apps, since evaluateAppModified consults them for
		// every app whose development status is CREATED.
		Map<Long,Long> appIdvsInstalledtime = getRecentVersionTimeMap();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta =  mmb.getEnvironments();
		EnvironmentAppsMeta meta =  mmb.getEnvironmentApps();
		Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
		
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZUID();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// Admin
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
		
		List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);
		List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
		
		while(iter.hasNext()) {
			
			ZCAdlmAppMeta appMeta = iter.next();
			boolean isAppNeededForEnvironmentPage = false;
			JSONObject appMetaJSON = appMeta.getJSON(keysNeeded);
			
			JSONObject access_info = new JSONObject();
			JSONObject publish_info = new JSONObject();
			
			Iterator<Environment> environments = envMeta.getEnvironments();
			while (environments.hasNext()) {
				
				Environment environment = environments.next();
				EnvironmentAppDetails details = appMeta.getAppDetails(environment);
				Long envAppid = details.getAppID();
				
				boolean isAccessible = isAdmin || accessApps.contains(envAppid);
				boolean isPublishPermitted = isAdmin || publishPermittedApps.contains(envAppid);
				
				access_info.put(String.valueOf(environment.getSequence()), isAccessible ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
				
				if (!environment.isDevelopmentEnvironment()) {
					publish_info.put(String.valueOf(environment.getSequence()), isPublishPermitted ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
				}
				
				isAppNeededForEnvironmentPage = isAppNeededForEnvironmentPage ? isAppNeededForEnvironmentPage : ((isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted);
			}
			
			if (isAppNeededForEnvironmentPage) {
				appMetaJSON.put(EnvironmentUtil.ACCESS_INFO, access_info);
				appMetaJSON.put(EnvironmentUtil.PUBLISH_INFO, publish_info);
			
				// The deployable environment's details must be an InstalledAppDetails for this
				// cast; its progress decides whether change detection runs.
				Environment deployableEnvironment = envMeta.getDeployableEnvironment();
				InstalledAppDetails nextApp = (InstalledAppDetails) appMeta.getAppDetails(deployableEnvironment);
				// Change detection needs STATUS_INFO among the keys and is skipped while the
				// deployable environment's app is IN_PROGRESS, QUEUED, HOLD or SCHEDULED, leaving
				// the reported development status as built.
				boolean evaluateChangesAvailable = keysNeeded.contains(EnvironmentUtil.EnvironmentKeys.STATUS_INFO) 
					&& !EnvironmentUtil.ProgressInfo.IN_PROGRESS.equals(nextApp.getProgressInfo())
					&& !EnvironmentUtil.ProgressInfo.QUEUED.equals(nextApp.getProgressInfo()) 
					&& !EnvironmentUtil.ProgressInfo.HOLD.equals(nextApp.getProgressInfo()) 
					&& !EnvironmentUtil.ProgressInfo.SCHEDULED.equals(nextApp.getProgressInfo());
				if(evaluateChangesAvailable) {
				
					// Reads the development environment's entry of status_info, keyed by the
					// environment link name; getJSONObject throws JSONException if getJSON did not
					// emit it.
					JSONObject status_info = appMetaJSON.getJSONObject(EnvironmentUtil.STATUS_INFO);
					Environment environment = envMeta.getDevelopmentEnvironment();
					JSONObject dev_status_info = status_info.getJSONObject(environment.getLinkName());
					Integer scode = dev_status_info.getInt(EnvironmentUtil.STATUS_CODE);
					
					// Only a CREATED development app can be upgraded; states such as INPROGRESS or
					// NOT_CREATED are left as they are.
					if(scode ==  EnvironmentUtil.DevAppStatus.CREATED.intValue) {
						
						EnvironmentAppDetails devApp = appMeta.getAppDetails(environment);
						// Two gates apply in turn, the timestamp comparison and then
						// PackageComponentTracker.isChangeAvailable on the loaded app; only when
						// both hold is the status code rewritten to CHANGES_AVAILABLE (5).
						boolean isAppModified = evaluateAppModified(devApp, appIdvsInstalledtime);
						
						if (isAppModified) {
							ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
							if (PackageComponentTracker.isChangeAvailable(zcApp)) {
								dev_status_info.put(EnvironmentUtil.STATUS_CODE,  EnvironmentUtil.DevAppStatus.CHANGES_AVAILABLE.intValue);
							}
						}
					}
				}
				// Only apps that passed the needed check are added to the result.
				array.add(appMetaJSON);
			}
		}
		
		return array;
	}

	
	/**
	 * Get the Deployable Application JSON
	 * @return - Application JSON
	 * @throws Exception
	 */
	public static JSONObject getAppsForDeployment() throws Exception {
		
		// Collects every app whose development copy passes evaluateAppModified and
		// isChangeAvailable, whatever the user's publish rights; publish_info only flags 1 or 0
		// per app for the deployable environment.
		JSONArray appLinkNamearray = new JSONArray();
		JSONArray array = new JSONArray();
		Map<Long,Long> appIdvsInstalledtime = getRecentVersionTimeMap();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta =  mmb.getEnvironments();
		EnvironmentAppsMeta meta =  mmb.getEnvironmentApps();
		Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
		// Each listed app carries only its link name, name and logo.
		List<EnvironmentKeys> keys = new ArrayList<>();
		keys.add(EnvironmentKeys.APPLINKNAME);
		keys.add(EnvironmentKeys.APPNAME);
		keys.add(EnvironmentKeys.APP_LOGO);
		
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZUID();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		Environment deployableEnvironment = envMeta.getDeployableEnvironment();
		// Publish rights are checked against app ids in the deployable environment, not against
		// the development app.
		List<Long> publishPermittedAppsForDeployingEnvironment = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User_For_Environment(loginUserID,deployableEnvironment.getEnvironmnetID());
		
		// Admin
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
		
		while(iter.hasNext()) {
			
			ZCAdlmAppMeta appMeta = iter.next();
			// targetAppID is the app's id in the deployable environment, the one compared with the
			// publish list.
			Long targetAppID = appMeta.getAppDetails(deployableEnvironment).getAppID();
			EnvironmentAppDetails devApp = appMeta.getAppDetails(envMeta.getDevelopmentEnvironment());
			boolean isAppModified = evaluateAppModified(devApp, appIdvsInstalledtime);
			
			if (isAppModified) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
				if (PackageComponentTracker.isChangeAvailable(zcApp)) {
					JSONObject packJson = appMeta.getJSON(keys);
					boolean isPublishPermitted = isAdmin || publishPermittedAppsForDeployingEnvironment.contains(targetAppID);
					packJson.put(EnvironmentUtil.PUBLISH_INFO, isPublishPermitted ? 1 : 0);
					
					array.put(packJson);
					appLinkNamearray.put(appMeta.getAppLinkName());
				}
			}
		}
		
		// The key joins the deployable environment id with the literal deployablesapp, e.g. id 42
		// gives 42#deployablesapp; the digest input is the JSON text of the link-name array, so
		// the iterator's order is part of it.
		String key = envMeta.getDeployableEnvironment().getEnvironmnetID() + "#" + "deployablesapp";
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(appLinkNamearray.toString(),key);
		validate.setDefaultEncrypt();
		
		JSONObject responseJson = new JSONObject();
		// The digest and the list it was computed from are returned side by side.
		responseJson.put(EnvironmentUtil.DEPLOYABLESCODE, validate.getSHA256());
		responseJson.put(EnvironmentUtil.DEPLOYABLESLIST, appLinkNamearray);
		responseJson.put(EnvironmentUtil.RESOURCES, array);
		responseJson.put(EnvironmentUtil.TYPE, EnvironmentUtil.APP);
		return responseJson;
	}
	
	
	
	/**
	 * Evaluate whether Application has been modified over versions or not
	 * @param devApp - Development Application Meta
	 * @param devAppLatestVersionCreatedTime - Recent version's Created Time
	 * @return - Boolean
	 */
	private static boolean evaluateAppModified(EnvironmentAppDetails devApp, Map<Long, Long> devAppLatestVersionCreatedTime) {
		// With a version on record the app counts as modified only if edited strictly after the
		// newest version: modified 1200 against version 1000 gives true, 1000 against 1000 false.
		// Without one it compares against its own creation time with >=, so an app never edited
		// since creation still counts as modified.
		Long devModifiedTime = devApp.getModifiedTime();
		Long devAppid = devApp.getAppID();
		boolean isAppModified = false;
		if (devAppLatestVersionCreatedTime.containsKey(devAppid)) {
			isAppModified = devModifiedTime > devAppLatestVersionCreatedTime.get(devAppid);
		} else {
			isAppModified = devModifiedTime >= devApp.getCreatedTime();
		}
		
		return isAppModified;
	}

	/**
	 * Get Excludable Apps for Limit Calculation
	 * Development apps which are not enabled are excluded along with their base apps,
	 * and all other environment apps are excluded as well.
	 * 
	 * @return
	 */
	public static Set<Long> getExcludableAppsForLimitCalculation() {

		// Returns ids to leave out of the app limit count; every failure is logged and yields
		// whatever ids were gathered so far instead of an exception.
		Set<Long> appIDs = new HashSet<Long>();
		try {
			EnvironmentsMeta envmeta =  MetaManagerBeanImpl.getInstance().getEnvironments();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
			selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
			// Each App_Environment row is joined to a WebApplication row, and the STATUS read
			// below comes from that WebApplication row.
			selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));

			Set<Long> tobeskippedbaseAppIDs = new HashSet<Long>();
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
				
				while(dataSet.next()) {
					
					Long appID = (Long)dataSet.getValue("APPLICATION_ID");
					Long envID = (Long)dataSet.getValue("ENVIRONMENT_ID");
					int status = (int)dataSet.getValue("STATUS");
					Environment environment = envmeta.getEnvironmentwithEnvironmentID(envID);
					// Per base app, one of development and production ends up in the set: a
					// disabled development app is added and marks its base so the production row
					// is kept out, while with an enabled development app the production app is
					// added. Example: base 10 with disabled dev 11 and stage 12 gives {11, 12};
					// base 20 with enabled dev 21 and stage 22 gives {20, 22}.
					if (environment.isDevelopmentEnvironment()) {
						Long baseAppID = (Long)dataSet.getValue("BASE_APPLICATION_ID");
						if(status != DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
							tobeskippedbaseAppIDs.add(baseAppID);
							appIDs.add(appID);
						}
					}
					else if (environment.isProductiontEnvironment()) {
						// The skip set fills as rows arrive, so a production row is kept out only
						// if its development row came earlier in the result set.
						if (!tobeskippedbaseAppIDs.contains(appID)) {
							appIDs.add(appID);
						}
					} else {
						// Stage apps, and any environment that is neither development nor
						// production, are always added.
						appIDs.add(appID);
					}
				}
				
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentAppsForLimitCalculation ", e);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentAppsForLimitCalculation ", e);
		}
		
		return appIDs;
	}
	
	/**
	 * For a given baseAppName and it's environment, 
	 * get the envAppLinkName
	 * 
	 * @param baseAppName
	 * @param environmentLinkName
	 * @return envAppLinkName
	 * @throws Exception
	 */
	public static String getEnvironmentAppLinkName(String baseAppName, String environmentLinkName) throws Exception {
		
		// Falls back to baseAppName when environments are off or the app has no App_Environment
		// row; otherwise environmentLinkName must match a known environment and the base app must
		// have an app in it.
		if(isEnvironmentsEnabled()) {
			
			MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
			ZCApplication baseApp = MMB.getApplication(baseAppName);
			
			Long baseAppID = baseApp.getApplicationId();
			
			if(isEnvironmentEnabledForApp(baseAppID.longValue())) {
				
				EnvironmentsMeta envMeta = MMB.getEnvironments();

				AppEnvironmentsMeta appEnv = MMB.getAppEnvironmentsMeta(baseAppID);
				Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
				Long envAppID = appEnv.getAppIdForEnvironment(environment);

				ZCApplication envApp = MMB.getApplication(envAppID);
				return envApp.getApplicationLinkName();
			}
		}
		
		return baseAppName;
		
		
	}
	
	/**
	 * Get Development App ID Vs Production App Link Name
	 * @return
	 * @throws MissingMetaObjectException
	 */
	public static Map<Long,String> getDevAppIDs_Vs_ProdAppLinkNames() throws MissingMetaObjectException {
		
		// Starts as null and is replaced by an empty map only after the development environment id
		// is resolved, so an early failure returns null while a failure during reading returns a
		// partial map.
		Map<Long,String> devAppID_Vs_ProdAppLinkName =null;
		try {
			
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			Long devEnvironmentID=mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
			
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
			// Aliases keep the two APPLICATION_ID columns apart; results are keyed by the
			// development app id from App_Environment, with LINK_NAME from the WebApplication row
			// attached by getReversedBaseApplicationIdJoin.
			selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID","app_env_appid"));
			selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID","webapp_appid"));
			selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
	        selectQuery.addJoin(App_Environment.getReversedBaseApplicationIdJoin(2));
	        selectQuery.setCriteria(CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), devEnvironmentID, 0));
	        
	        devAppID_Vs_ProdAppLinkName=new HashMap<Long,String>();
	        
	        try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
	        	 	while(dataSet.next()) {
	        	 		
	        	 		Long appID=(Long) dataSet.getValue("app_env_appid");
	        	 		String linkName =(String) dataSet.getValue("LINK_NAME");
	        	 		devAppID_Vs_ProdAppLinkName.put(appID, linkName);

	        	 	}
	        	 } 
	        }
			
		 catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);

		}
		
		return devAppID_Vs_ProdAppLinkName;
	}
	
	/**
	 * function to get development appid vs corresponding application link names , for passed environment id
	 * @param environmentid
	 * @return 
	 * @throws MissingMetaObjectException
	 */
	public static Map<Long,String> getDevAppIDs_Vs_EnvAppLinkNames(Long environmentid) throws MissingMetaObjectException{
		
		// Same null-versus-partial result on failure as getDevAppIDs_Vs_ProdAppLinkNames, whose
		// name the error log also reuses.
		Map<Long,String> devAppID_Vs_EnvAppLinkName =null;
	
		try {
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			Long devEnvironmentID=mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
			
			SelectQuery selectQuery1 = new SelectQueryImpl(new Table("App_Environment"));
			selectQuery1.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
			selectQuery1.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
			selectQuery1.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
			selectQuery1.setCriteria(CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), devEnvironmentID, 0));
			
			// First pass maps each base app id to its development app id, so the second pass can
			// rekey the requested environment's rows by development app.
			Map<Long,Long> baseAppID_Vs_devAppID=new HashMap<Long,Long>();
			
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery1);) {
				 while(dataSet.next()) {
					 Long appID =(Long) dataSet.getValue("APPLICATION_ID");
					 Long baseAppID=(Long) dataSet.getValue("BASE_APPLICATION_ID");
					 baseAppID_Vs_devAppID.put(baseAppID, appID);

				 }
			}
			
			
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
			selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID","app_env_appid"));
			selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("App_Environment","ENVIRONMENT_ID"));
			selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID","webapp_appid"));
			selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
	        selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
	        selectQuery.setCriteria(CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), environmentid, 0));
	        
	        devAppID_Vs_EnvAppLinkName=new HashMap<Long,String>();
	        
	        try (ZCDataSet dataSet1 = CreatorDataAccess.getZCDataSet(selectQuery);) {
	        	 	while(dataSet1.next()) {
	        	 		
	        	 		String linkName =(String) dataSet1.getValue("LINK_NAME");
	        	 		Long baseAppID=(Long) dataSet1.getValue("BASE_APPLICATION_ID");
	        	 		// Rows of environmentid are keyed by the development app of the same base;
	        	 		// a base with no development row stores its link name under a null key.
	        	 		// Example: base 10 with dev 11 and an app linked appA in the requested
	        	 		// environment gives {11=appA}.
	        	 		devAppID_Vs_EnvAppLinkName.put(baseAppID_Vs_devAppID.get(baseAppID), linkName);

	        	 	}
	        	 } 
	        
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);

		}
			
		return devAppID_Vs_EnvAppLinkName;
	
	}
	
	/**
	 * Returns CREATED unless environments are on, the app has an App_Environment row and it is a
	 * development app; only then are setup, publish and edit-mode locks checked.
	 */
	public static DevAppStatus getEditModeLockStatus(Long envAppId) throws Exception {
		DevAppStatus devAppStatus = DevAppStatus.CREATED;
		
		if (isEnvironmentsEnabled() && isEnvironmentEnabledForApp(envAppId.longValue()) && isIdeApp(envAppId)) {
			// A development app in setup-required state starts as NOT_CREATED and then takes the
			// status of its own progress row if there is one, e.g. code 2 gives INPROGRESS.
			if(isEnvAppinSetupRequiredState(envAppId)) {
				// A failed creation is still reported as not created
				devAppStatus = DevAppStatus.NOT_CREATED;
				SelectQuery selectQuery =new SelectQueryImpl(new Table("Installation_App_Progress"));
				selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
				selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),envAppId,0));
				DataObject dobj = DataAccess.get(selectQuery);
				Row row = dobj.getRow("Installation_App_Progress");
				if(row!=null) {
					Integer status =(Integer)row.get("STATUS");
					// Unknown codes decode to CREATED here.
					devAppStatus = DevAppStatus.getDevAppStatus(status);
					if(devAppStatus.equals(DevAppStatus.ERROR)) {
						devAppStatus = DevAppStatus.NOT_CREATED;
					}
				}	
			}
			else {
				Long baseAppId = getBaseAppID(envAppId);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppId);
				// Otherwise the lock comes from the next environment's app: a QUEUED, IN_PROGRESS
				// or HOLD progress row there returns PUBLISH_IN_PROGRESS at once, before the
				// edit-mode check.
				Long nextAppId = appEnvMeta.getNextAppEnvironmentID(envAppId);
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
				selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
				selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
				
				selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),nextAppId,0));
				
				try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
					while(dataSet.next()) {
						int status = (int)dataSet.getValue("STATUS");
						// A STATUS outside ProgressInfo throws IllegalArgumentException out of
						// this method.
						EnvironmentUtil.ProgressInfo progressInfo = EnvironmentUtil.ProgressInfo.getProgressInfo(status);
						if(progressInfo.equals(EnvironmentUtil.ProgressInfo.QUEUED) || progressInfo.equals(EnvironmentUtil.ProgressInfo.IN_PROGRESS) || progressInfo.equals(EnvironmentUtil.ProgressInfo.HOLD)) {
							devAppStatus = DevAppStatus.PUBLISH_IN_PROGRESS;
							return devAppStatus;
						}
					}
				}
				
				// Checked only when no publish is pending; an edit-mode lock on the development
				// app reports SETUP_IN_PROGRESS.
				if(MaintenanceModeAPI.isEditModeLocked(AppCreatorUtil.getZohoSpaceId(), envAppId)) {
					devAppStatus = DevAppStatus.SETUP_IN_PROGRESS;
				}	
			}
		}
		return devAppStatus;
	}

	
	/**
	 * Get the Environment Id of the App
	 * @param appLinkName
	 * @return EnvironmentId
	 * @throws Exception
	 */
	public static Long getEnvironmentIdOfApp(String appLinkName) throws Exception {
		
		// Apps outside environments, and every app while environments are off, report the
		// production environment's id.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication devapp = mmb.getApplication(appLinkName);
		Long envAppID = devapp.getApplicationId();
		Long environmentId = null;
		
		if(EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(envAppID.longValue())) {
			Row row = getAppEnvironmentRow(envAppID);
			environmentId = (Long)row.get("ENVIRONMENT_ID");
		} else {
			environmentId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		}
		return environmentId;
	}
	
	
	/**
	 * Get All Development Environment App Ids 
	 * @return - Set<Long>
	 * @throws Exception
	 */
	public static Set<Long> getAllDevelopmentAppIds() throws Exception {
		
		// Ids of every App_Environment row in the development environment, across all base apps.
		Set<Long> devAppIds = new HashSet<>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long devEnvironmentID=mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("App_Environment","ENVIRONMENT_ID"), devEnvironmentID, 0));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		
		Iterator<Row> rowIterator = dataObject.getRows("App_Environment");
		
		while(rowIterator.hasNext()) {
			Row r = rowIterator.next();
			devAppIds.add((Long)r.get("APPLICATION_ID"));
		}
		
		return devAppIds;
	}
	

	/**
	 * Get the Development App Id from the Production App Link Name
	 * @param prodAppLinkName - Production Application Link Name
	 * @return Development App ID
	 * @throws Exception
	 */
	public static Long getDevAppIdFromProdAppLinkName(String prodAppLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		// The link name must belong to a base app with environment metadata; the development app
		// id is read from that meta.
		return mmb.getAppEnvironmentsMeta(prodApp.getApplicationId()).getAppIdForEnvironment(devEnv);
	}
	
	
	/**
	 * Get the Development App Ids from the Production App Link Names
	 * @param prodAppLinkNames - Production App Link Name
	 * @return Development App ID
	 * @throws Exception
	 */
	public static Set<Long> getDevAppIdsFromProdAppLinkNames(List<String> prodAppLinkNames) throws Exception {
		// Returned as a set, so input order is lost and names resolving to the same development
		// app collapse into one entry.
		Set<Long> devAppIds = new HashSet<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
		for(String prodAppLinkName : prodAppLinkNames) {
			ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
			devAppIds.add(mmb.getAppEnvironmentsMeta(prodApp.getApplicationId()).getAppIdForEnvironment(devEnv)); 
		}
		return devAppIds;
	}
	
	/**
	 * Fetches the environment related to the given id, and checks for any apps that are in a state .
	 * That prohibits this app to perform certain actions - due to progress in any export/install/migration tasks
	 *
	 * @param environmentId env id to fetch the environment
	 * @return the most ongoing progress state among all apps in the particular environment 
	 * @throws Exception if the apps of the environment are in mixed progress states
	 * @apiNote returns MIGRATIONINPROGRESS status for any apps that are in migration state - during which 
	 * any changes will be blocked
	 *  
	 */
	@NotNull
	public static ProgressInfo getPendingAppPublishStatus(Long environmentId) throws Exception {
		
		// Only these five codes are fetched, so PUBLISHED, ERROR, ABORTED, CANCELLED, REVERTED and
		// MIGRATIONERROR rows never block.
		int[] prohibitedStatuses = {
				ProgressInfo.SCHEDULED.getValue(),
				ProgressInfo.QUEUED.getValue(),
				ProgressInfo.IN_PROGRESS.getValue(),
				ProgressInfo.HOLD.getValue(),
				ProgressInfo.MIGRATIONINPROGRESS.getValue()
		};
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		Criteria joinCriteria = CDACriteria.get(Column.getColumn("Installation_App_Progress", "APPLICATION_ID"), Column.getColumn("App_Environment", "APPLICATION_ID"), 0);
		// Joining progress rows to App_Environment lets the environment id filter keep only apps
		// of the requested environment.
		selQuery.addJoin(new Join("Installation_App_Progress", "App_Environment", joinCriteria, 2));
		Criteria envIdCriteria = CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0);
		Criteria statusCriteria = CDACriteria.get(new Column("Installation_App_Progress", "STATUS"), prohibitedStatuses, 8);
		selQuery.setCriteria(envIdCriteria.and(statusCriteria));
		DataObject dataObject = DataAccess.get(selQuery);
		
		Iterator<Row> rowsIterator = dataObject.getRows("Installation_App_Progress");
		// Each group counter equals totalCount only while every row so far fell into that group,
		// so the first row from a different group fails every branch and throws.
		int totalCount = 0;
		int scheduledCount = 0;
		int dmipCount = 0;
		int inProgressCount = 0;
		int curStatus = 0;

		while(rowsIterator.hasNext()){
		    Row row =  rowsIterator.next();
		    curStatus = (int) row.get("STATUS");
			// Example: IN_PROGRESS then QUEUED pass, since inProgressCount 1 equals totalCount 1
			// before the second row; SCHEDULED then IN_PROGRESS throws, since inProgressCount 0
			// differs from totalCount 1.
			if (curStatus == ProgressInfo.SCHEDULED.getValue() && scheduledCount == totalCount) {
				totalCount++;
				scheduledCount++;
			}
			else if (curStatus == ProgressInfo.MIGRATIONINPROGRESS.getValue() && dmipCount == totalCount) {
				totalCount++;
				dmipCount++;
			}
			else if ((curStatus == ProgressInfo.QUEUED.getValue() 
					|| curStatus == ProgressInfo.IN_PROGRESS.getValue() 
					|| curStatus == ProgressInfo.HOLD.getValue()) 
					&& inProgressCount == totalCount) {
				totalCount++;
				inProgressCount++;
			}
			else {
				// All apps must share one kind of state: SCHEDULED, MIGRATIONINPROGRESS or (QUEUED, IN_PROGRESS, HOLD)
				LOGGER.log(Level.SEVERE, "Invalid progress state");
				ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				ex.setCustomErrorMessage("Publish progress is in an invalid state");
				throw ex;
			}
		}
		
		if(totalCount != 0) {
			// Returns the last row's status, so within the in-progress group the result may be
			// QUEUED, IN_PROGRESS or HOLD depending on row order.
			return ProgressInfo.getProgressInfo(curStatus);
		}

		// No pending state, the environment is free for any action
		return ProgressInfo.PUBLISHED;
	}
	
	
	/**
	 * Update all the information required for an environment in the appList, based on requestedKeys
	 * Currently, 
	 * 	(1) PUBLISH_PERMISSION - the permission of the signed-in user to run any kind of app on the corresponding environment
	 * 	(2) STATUS - status of the pending actions on the corresponding environment, that prohibit publish action
	 * 	(3) PACKAGE_COUNT - count and limit of the not deployed packages of the production environment
	 * @param envJson the returned environment json consisting of only access_info query apps and its details
	 * @param environment the environment for which the information is required
	 * @param requestedKeys list of keys for which the information is required
	 * @throws Exception an exception occurred while processing any one of the information
	 */
	public static void putInfo(final JSONObject envJson, Environment environment, final List<EnvironmentInfoKeys> requestedKeys) throws Exception {
		
		// The login ZUID string is kept for comparing with scheduler inputs and for the lock
		// lookup; the internal user id feeds the permission checks.
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
		long environmentId = environment.getEnvironmnetID();
		
		// (1) Environment Publish Permission
		if (requestedKeys.contains(EnvironmentInfoKeys.PUBLISH_PERMISSION)) {

			// Admins always get publish permission; other users need environment-level publish
			// access.
			boolean hasEnvironmentPublishAccess = EnvironmentPermissionUtil.is_Account_Admin(loginUserId) || EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserId);
			envJson.put(CURR_USER_HAS_PERM, hasEnvironmentPublishAccess);
		}
		
		// (2) Environment Status 	
		if (requestedKeys.contains(EnvironmentInfoKeys.STATUS)) {
			// With feature 77 on, the pending-status query is skipped and the environment counts
			// as free, so only the lock check below can add a blocker.
			ProgressInfo pendingAppPublishStatus = FeatureUtil.isFeatureEnabled(77) ? EnvironmentUtil.ProgressInfo.PUBLISHED :  getPendingAppPublishStatus(environmentId);
			
			if (pendingAppPublishStatus != EnvironmentUtil.ProgressInfo.PUBLISHED) {
				if (pendingAppPublishStatus.equals(EnvironmentUtil.ProgressInfo.SCHEDULED)) {
					// Scheduled status is resultant of the scheduler table and its entry, hence checking for the same. 
					// currently blocked with when scheduled is done for Sandbox setup or publish

					//Get the Scheduled Task Instance IDs
					SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
					scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
					// Lists schedules of the two sandbox task names across all environments;
					// narrowing to this environment happens through the task inputs below.
					scheduleQuery.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), new String[] {"NewSandboxInstallTask", "NewSandboxPublishTask"},8));
					DataObject scheduleDataObj = DataAccess.get(scheduleQuery);
					Set<Long> scheduleIds = new HashSet<Long>();
					Iterator<Row> rowIterator = scheduleDataObj.getRows("Scheduler_Task_Input");
					while(rowIterator.hasNext()) {
						Row row = rowIterator.next();
						Long scheduleId = (Long) row.get("SCHEDULE_ID");
						scheduleIds.add(scheduleId);
					}
					
					JSONObject blocker = new JSONObject();
					// Every pending state, scheduled included, reports reason PUBLISH_IN_PROGRESS
					// with the ProgressInfo code under publishstatus, e.g. SCHEDULED gives reason
					// 2 and publishstatus 8.
					blocker.put(REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
					blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
					
					// Without any such schedule the blocker is still written, just without email
					// and isSelf.
					if(!scheduleIds.isEmpty()) {
						SelectQuery scheduleInputQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
						scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
						scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
						scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
						Criteria criteria = CDACriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"),scheduleIds.toArray(), 8);
						// Loads both the ENVIRONMENTID and LOGINUSERZUID inputs of all those
						// schedules in one query, then picks rows from that result in memory.
						criteria = criteria.and(CDACriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), new String[] {"ENVIRONMENTID","LOGINUSERZUID"},8));
						scheduleInputQuery.setCriteria(criteria);
												
						DataObject scheduleInputDataObj = DataAccess.get(scheduleInputQuery);
						Criteria envCriteria = CDACriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"),scheduleIds.toArray(), 8);
						envCriteria = envCriteria.and(CDACriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "ENVIRONMENTID",0));
						// Environment ids are stored as text, so the id is compared in its
						// Long.toString form.
						envCriteria = envCriteria.and(CDACriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), Long.toString(environmentId), 0));
						
						// getRow yields a single row; if several schedules target this
						// environment, only that row's schedule supplies the publisher.
						Row envRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input", envCriteria);
						if(envRow != null) {
							Long scheduleId = (Long) envRow.get("SCHEDULE_ID");
							
							Criteria zuidCriteria = CDACriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"),scheduleId, 0);
							zuidCriteria = zuidCriteria.and(CDACriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "LOGINUSERZUID", 0));
							Row zuidRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input", zuidCriteria);
							if(zuidRow != null) {
								String publisherZuid =(String) zuidRow.get("VARIABLE_VALUE");
								CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(Long.valueOf(publisherZuid));
								blocker.put(EMAIL, publisher.getPrimaryEmail());
								// isSelf compares ZUID strings, so a user who scheduled the
								// publish sees true.
								blocker.put(IS_SELF, loginUserZuid.equals(publisherZuid));
							}
						}
					}

					envJson.put(BLOCKER,  blocker);
				}
				else if (pendingAppPublishStatus.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS)) {
					JSONObject blocker = new JSONObject();
					blocker.put(REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
					blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
					envJson.put(BLOCKER, blocker);
				}
				else {
					JSONObject blocker = new JSONObject();
					blocker.put(REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
					blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
					
					// For queued, in-progress or hold states the publisher comes from the
					// environment lock, when held, rather than from scheduler inputs.
					EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment).getLockStatus();
					
					if (lockStatus.isLocked()) {
						CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(lockStatus.lockerZuid);
						blocker.put(EMAIL, publisher.getPrimaryEmail());
						blocker.put(IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
					}
					envJson.put(BLOCKER, blocker);
				}
			}
			
			// Within this method a blocker is missing here only when nothing is pending, since
			// every pending branch writes one; a held lock then reports SETUP_IN_PROGRESS (1).
			if (!envJson.has(BLOCKER)) {
				EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(
						loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment).getLockStatus();
				
				if (lockStatus.isLocked()) {
					JSONObject blocker = new JSONObject();
					
					// The email here comes from getEmailFromZuid instead of the IAM user object
					// used in the pending branches.
					blocker.put(EMAIL, AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
					blocker.put(IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
					blocker.put(REASON, PublishBlockReason.SETUP_IN_PROGRESS.getValue());
					envJson.put(BLOCKER, blocker);
				}
			}
		}
		
		// Package Count Limit
		if (requestedKeys.contains(EnvironmentInfoKeys.PACKAGE_COUNT) && environment.isProductiontEnvironment()) {
			// Package figures are written only for the production environment; for other
			// environments the key is ignored even when requested.
			Map<String, List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(environmentId);
			List<Long> deployablesList = packagesMap.get("notdeployedPackages");
			
			// The limit is the plan's ADLM_STACKED_PACKAGES maximum and the count is the size of
			// the notdeployedPackages list from PackageUtil.
			envJson.put(PACKAGE_COUNT_LIMIT, ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES));
			envJson.put(PACKAGE_COUNT, deployablesList.size());
		}
	}
	
	/**
	 * Evaluate the Environment Flow to decide whether Environment Change is Applicable or not for the App 
	 * @param prodAppId - Production App ID
	 * @return - EnvironmentFlow
	 * @throws Exception
	 */
	@Nullable
	public static JSONObject getEnvironmentFlowAndPublishStatus(Long prodAppId) throws Exception {
		// Checks in order, returning a JSON with only the blocking environment's display name
		// under environment_name: development creation in progress names development; a pending
		// publish on the deployable app or an edit-mode lock on the development app names the
		// deployable environment; a pending production publish or a locked production environment
		// names production. Null means nothing blocks.
		EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
		Long devAppId = appEnvironmentsMeta.getAppIdForEnvironment(environmentsMeta.getDevelopmentEnvironment());

		//IDE app creation in progress
		if (isDevCreationInProgress(devAppId)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, environmentsMeta.getDevelopmentEnvironment().getDisplayName());
			return jsonObject;
		}

		Environment deployableEnvironment = environmentsMeta.getDeployableEnvironment();
		Long stageAppId = appEnvironmentsMeta.getAppIdForEnvironment(deployableEnvironment);

		//If previous entry is in any pending states
		if (PackageUtil.isAppInPendingPublishStatus(stageAppId)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, deployableEnvironment.getDisplayName());
			return jsonObject;

		}
		// The edit-mode lock is read on the development app but reported under the deployable
		// environment's name.
		String editModeLocker = MaintenanceModeAPI.getEditModeLockedUser(AppCreatorUtil.getZohoSpaceId(), devAppId);
		if (editModeLocker != null) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, deployableEnvironment.getDisplayName());
			return jsonObject;
		}

		Environment productionEnvironment = environmentsMeta.getProductionEnvironment();
		//If previous entry is in pending states
		if (PackageUtil.isAppInPendingPublishStatus(prodAppId)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, productionEnvironment.getDisplayName());
			return jsonObject;

		}

		EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(AppCreatorUtil.getLoginUserZuid(),AppCreatorUtil.getZohoSpaceId(),productionEnvironment).getLockStatus(); 
		if (lockStatus.isLocked()) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, productionEnvironment.getDisplayName());
			return jsonObject;
		}
		return null;

	}


	/**
	 * Evaluate the Development Environment Status - ( Development Application Id )
	 * @param developmentAppID - Development Application ID
	 * @return
	 * @throws Exception
	 */
	public static DevAppStatus getDevelopmentEnvironmentStatus(Long developmentAppID) throws Exception {
		
		// Returns NOT_CREATED when setup is required, otherwise the decoded progress row, or null
		// when the app has no progress row; ERROR is kept as is, unlike getEditModeLockStatus,
		// which folds it into NOT_CREATED.
		DevAppStatus devAppStatus = null;
		if(isEnvAppinSetupRequiredState(developmentAppID)) {
			devAppStatus = DevAppStatus.NOT_CREATED;
		}
		else {
			SelectQuery selectQuery =new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
			selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),developmentAppID,0));
			DataObject dobj = DataAccess.get(selectQuery);
			Row row = dobj.getRow("Installation_App_Progress");
			if(row!=null) {
				Integer status =(Integer)row.get("STATUS");
				devAppStatus = DevAppStatus.getDevAppStatus(status);
			}	
		}
		return devAppStatus;
	}
	
	
	/**
	 * Get Development Creation in Progress
	 * @param developmentAppID
	 * @return
	 * @throws DataAccessException
	 */
	private static boolean isDevCreationInProgress(Long developmentAppID) throws DataAccessException {
		
		// True only when the development app's progress row decodes to INPROGRESS (code 2); no row
		// means false.
		SelectQuery selectQuery =new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),developmentAppID,0));
		DataObject dobj = DataAccess.get(selectQuery);
		Row row = dobj.getRow("Installation_App_Progress");
		if(row!=null) {
			Integer status =(Integer)row.get("STATUS");
			return DevAppStatus.getDevAppStatus(status) == DevAppStatus.INPROGRESS;
		}
		return false;
	}
	
	/**
	 * Collects distinct BASE_APPLICATION_ID values in first-seen order, using the list's contains
	 * check to skip repeats; read errors are logged and rethrown.
	 */
	public static List<Long> getEnvironmentAppList() throws Exception {
		
		List<Long> appIdList = new ArrayList<Long>();
		Long appId = null;
		SelectQuery selectQuery =new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			while(dataSet.next()) {
				appId = (Long)dataSet.getValue("BASE_APPLICATION_ID") ;
				if(!appIdList.contains(appId)) {
					appIdList.add(appId);
				}
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Error Occurred while fetching Data from App Environment");
			throw e;
		}
		return appIdList;
	}
	
	/**
	 * Gathers each ADLM app's id in the given environment from EnvironmentAppsMetaImpl, with no
	 * query of its own.
	 */
	public static Set<Long> getAppIds(Environment environment) throws MissingMetaObjectException
	{
		Set<Long> appIds = new HashSet<>();
		EnvironmentAppsMeta environmentAppsMeta =  EnvironmentAppsMetaImpl.getInstance();
		Iterator<ZCAdlmAppMeta> adlmAppsIterator = environmentAppsMeta.getADLMAppsIterator();
		adlmAppsIterator.forEachRemaining(zcAdlmAppMeta -> appIds.add(zcAdlmAppMeta.getAppDetails(environment).getAppID()));
		return appIds;
	}
	
	/**
	 * Every App_Environment application id across all environments, production included.
	 */
	public static Set<Long> getAllEnvironmentAppIds() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		
		Set<Long> appIds = new HashSet<>();
		
		Iterator<Row> rows = dataObject.getRows("App_Environment");
		
		rows.forEachRemaining(row -> {
			appIds.add((Long)row.get("APPLICATION_ID"));	
		});
		
		return appIds;
	}
	
	public static void validateAppCreation(List<String> appLinkNames) throws Exception {
		
		// Free plans are rejected before any query runs.
		if(ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
			String message  = "Environment App Creation not allowed in Free Plan ";
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(message);
			throw icrestException;
		}
 		
		//Get the Apps having Dependency
		DependentAppsMeta deps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
		Set<Long> appsHavingDependency = new HashSet<>();
		// Both an app holding dependencies and every app it depends on are put in the blocked set.
		for(Map.Entry<Long, Set<Long>> entry : deps.getDependentAppsMap().entrySet()) {
			Long appId =entry.getKey() ;
			Set<Long> depAppIds = entry.getValue();
			appsHavingDependency.add(appId);
			appsHavingDependency.addAll(depAppIds);
		}
    
		//Get the Apps having already Created.
		Set<Long> appsToBeSkipped = new HashSet<>(); 
 		// Apps that already have a row in the production environment are treated as having
 		// environments set up.
 		Long prodEnvID = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
 		appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
 		appsEnvQuery.setCriteria(CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvID, 0));
 		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(appsEnvQuery);) {
 			while (dataSet.next()) {
 				appsToBeSkipped.add((Long) dataSet.getValue("APPLICATION_ID"));
 			}
 		}
		
 		//Get the Maintained Apps
		Set<Long> maintainedAppIds = com.zoho.creator.packages.util.PackageUtil.getMaintainedAppIds();
		
		// With nothing to block, the query is skipped; otherwise only the requested link names are
		// loaded.
		if(appsHavingDependency.isEmpty() && appsToBeSkipped.isEmpty() && maintainedAppIds.isEmpty()) {
			return;
		}
		else {
			SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
			
			// Requested link names that this filtered query does not return are not checked at
			// all.
			Criteria criteria =CDACriteria.get(new Column("WebApplication","APP_TYPE"),1,0);
			criteria = criteria.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			criteria = criteria.and(CDACriteria.get(new Column("WebApplication","LINK_NAME"),appLinkNames.toArray(),8));
			webAppsQuery.setCriteria(criteria);
			
			try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(webAppsQuery)) {
				while(dataSet.next()) {
					Long appId = (Long)dataSet.getValue("APPLICATION_ID");
					
					Integer status = (Integer)dataSet.getValue("STATUS");
					
					
					// Checks run per app in a fixed order, already created, then dependency, then
					// maintained, and the first failing app ends the call with an ICRESTException
					// naming it.
					if(appsToBeSkipped.contains(appId)) {
						String appName = (String)dataSet.getValue("APPLICATION_NAME");
						String message  = "Environment Already Created For the App : " + appName ;
						ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						ex.setCustomErrorMessage(message);
						throw ex;
					}
					
					if(appsHavingDependency.contains(appId)) {
						String appName = (String)dataSet.getValue("APPLICATION_NAME");
						String message  = "App : " + appName + " has other app dependency";
						ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						ex.setCustomErrorMessage(message);
						throw ex;
					}
					
					if(maintainedAppIds.contains(appId)) {
						String appName = (String)dataSet.getValue("APPLICATION_NAME");
						String message  = "App : " + appName + " is a maintained app";
						ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						ex.setCustomErrorMessage(message);
						throw ex;
					}
				}
			}
		}
	}
	
	/*
	 *@param locale
	 *@return The translated environment message value
	 */
	public static String getLocalisedEnvironmentName(EnvironmentType envType,Locale locale) {
		
		// Each type has its own message key; a null envType matches none of them and throws
		// IllegalArgumentException.
		if(EnvironmentType.DEVELOPMENT.equals(envType)) {
			return AppCreatorUtil.getMessage(locale, "zc.connection.environment.development");
		}
		else if(EnvironmentType.STAGE.equals(envType)) {
			return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.stage");
		}
		else if(EnvironmentType.PRODUCTION.equals(envType)) {
			return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.prod");
		}
		else {
			throw new IllegalArgumentException("Environment does not exist for type : " + envType);
		}
	}

	/**
	 * Get the Development Application edit url and put it in the given map
	 * @param toRet
	 * @return
	 */
	@Deprecated
	public static String getEnvironmentDashboardURL(HashMap<String, Object> toRet) {
		// A missing DEV_APP_NAME becomes empty, and a failed screen-name lookup, even an Error
		// since Throwable is caught, leaves an empty workspace segment, e.g.
		// d/appbuilder//app/edit.
		String zcDomainName = (String) toRet.get("ZC_DOMAIN_NAME");
		String scopeName = (String) toRet.get("SCOPE_NAME");
		String appName = (String) toRet.getOrDefault("DEV_APP_NAME", "");
		String sharedByDisp = "";
		try {
			sharedByDisp = SpaceUtil.getScreenNameFromZid(scopeName);
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, "Error while fetching the screen name", ex);
		}
		// No scheme is prepended, unlike the https URLs the helpers below build; the result is
		// also stored under DEV_APP_EDIT_URL in the given map.
		String editAPPurl = String.format("%s/appbuilder/%s/%s/edit", zcDomainName, sharedByDisp, appName);
		toRet.put("DEV_APP_EDIT_URL", editAPPurl);
		return editAPPurl;
	}
	
	/**
	 * Utility method to get the Environments page full url
	 * @param scopeId
	 * @return
	 * @throws Exception
	 */
	public static String getEnvironmentsPageFullUrl(String scopeId) throws Exception {
		// The host comes from the rebrand value for creatorservername and the workspace from the
		// scope's screen name.
		String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
		String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
		return String.format("https://%s/userhome/%s/admindashboard#/environments", zcDomainName, workspaceName);
	}

	/**
	 * Utility method to get the Application edit full url
	 * @param scopeId
	 * @return
	 * @throws Exception
	 */
	public static String getAppEditFullUrl(String scopeId, String prodAppLinkName) throws Exception {
		// Same host and workspace resolution as getEnvironmentsPageFullUrl, with the production
		// link name as the app segment.
		String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
		String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
		return String.format("https://%s/appbuilder/%s/%s/edit", zcDomainName, workspaceName, prodAppLinkName);
	}
	
	/**
	 * Utility method to get the Live url for the given appLinkName in any environment.
	 * @param envAppLinkName
	 * @return
	 * @throws Exception
	 */
	public static String getAppLiveUrl(String envAppLinkName) throws Exception {
		// Example: a stage app gives environment/stage/ followed by its production app's link
		// name; production apps, and any app whose type lookup failed, return the link name as
		// given.
		EnvironmentType environmentType = getEnvironmentType(envAppLinkName);
		String liveUrl;
		if (environmentType == EnvironmentType.DEVELOPMENT) {
			liveUrl = "environment/" + EnvironmentType.DEVELOPMENT.getEnvLinkName() + "/" + getProductionAppLinkName(envAppLinkName);
		} else if (environmentType == EnvironmentType.STAGE) {
			liveUrl =  "environment/" + EnvironmentType.STAGE.getEnvLinkName() + "/" + getProductionAppLinkName(envAppLinkName);
		} else {
			liveUrl = envAppLinkName;
		}
		return liveUrl;
	}

	
	/**
	 * Get AppEnvironment status
	 * used for setup required and maintenance mode checks
	 * @param appId - application id
	 * @param appStatus - APP status
	 * @return
	 * @throws Exception
	 */
	public static boolean getEnvAppStatus(Long appId, AppEnvStatus appStatus) throws Exception {
		// Each App_Environment row of the app is checked until one matches; with no row the answer
		// is false.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
		selectQuery.setCriteria(CDACriteria.get(new Column("App_Environment","APPLICATION_ID"), appId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
			while (dataSet.next()) {
				int status = (int) dataSet.getValue("STATUS");
				// A non-default row status must equal the requested value exactly; a row with
				// status 2 answers a SETUP_REQUIRED query with false and never consults the app.
				if (status != EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue()) {
					if (status == appStatus.getIntValue()) {
						return true;
					}
				} else {
					// Default status falls back to the application's own status
					ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appId);
					// For DEFAULT rows the WebApplication status decides: maintenance queries look
					// for APP_STATUS_MAINTENANCE_MODE, and all other queries, DEFAULT included,
					// look for ENVIRONMENT_SETUP_REQUIRED.
					if (appStatus.getIntValue() == EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue()) {
						if(appMeta.getStatus().intValue()==DataModelConstants.WebApplicationStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue()) {
							return true;
						}
					} else {
						if(appMeta.getStatus().intValue()==DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue()) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return false;
	}

	/**
	 * is Environment-App in Maintenance mode ?
	 * @param appId - Application ID
	 * @return
	 * @throws Exception
	 */
	public static boolean isEnvAppinMaintenanceMode(Long appId) throws Exception {
		return getEnvAppStatus(appId,EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE);
	}
	
	/**
	 * is Environment-App in Setup Required State ?
	 * @param appId - Application ID
	 * @return
	 * @throws Exception
	 */
	public static boolean isEnvAppinSetupRequiredState(Long appId) throws Exception {
		return getEnvAppStatus(appId,EnvironmentUtil.AppEnvStatus.SETUP_REQUIRED);
	}

	/**
	 * Returns true as soon as the first Environment row is read, so at most one row is taken from
	 * the data set.
	 */
	public static boolean hasEnvironmentTableEntries () throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {
			if (dataSet.next()) {
				return true;
			}
		} catch (Exception e) {
			throw e;
		}
		return false;
	}

	/**
	 * With no Environment rows the account gets full environment setup through SandboxBean for the
	 * login user; otherwise only beta feature 61 is enabled. Failures are logged twice, once with
	 * the space id and once with the stack trace, and never rethrown.
	 */
	public static void enableEnvironmentForC6Migration() {
		try {
			if (!hasEnvironmentTableEntries()) {
				// A login ZUID that is not numeric throws NumberFormatException here, which the
				// catch below logs like any other failure.
				enableEnvironments(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			} else {
				UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
				updatePlanImpl.enableBetaFeature(61, 1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "C6 Migration - Exception occurred while enabling environment for space {0}", AppCreatorUtil.getZohoSpaceId());
			LOGGER.log(Level.SEVERE, "C6 Migration - Exception occurred while enabling environment",e);
		}
	}
}
