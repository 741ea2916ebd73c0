/*
 * Maps each application onto its development, stage and production copies, stores those links in
 * environment tables, and answers questions about them: which environment an app belongs to, its
 * counterpart link names and ids, and whether its copies are ready, locked or mid-publish. The
 * enums turn stored integers into typed states and JSON keys. Creation methods only add rows to a
 * DataObject, and a caller then persists that object in one call. Read paths either query
 * App_Environment, Installation_App_Progress and the scheduler tables directly, or go through the
 * shared meta manager for cached environment and app metadata. Permission lists are fetched once
 * per call and then checked for each environment, so JSON building costs a fixed number of queries
 * plus one pass over the apps.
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
import com.adventnet.ds.query.SortColumn;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.cda.CreatorDataAccess;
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
import com.zoho.creator.home.util.DashboardUtil;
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

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnvironmentUtil {
    private static final Logger LOGGER = Logger.getLogger(EnvironmentUtil.class.getName());

    /**
     * Message texts for lookup failures. Unlike the key constants below, these are meant to be
     * read by people, not used as JSON keys.
     */
    public static final String ENVIRONMENT_NOT_FOUND = "Such Environment Not Found ";
    public static final String APP_NOT_FOUND_IN_ENV = "App Not Found in this Environment";

    /**
     * Display names of the three default environments. createEnvironmentForNewUser lowercases
     * these to form each environment's link name, which must match the link names in
     * EnvironmentType.
     */
    public static final String DEVELOPMENT = "Development";
    public static final String STAGE = "Stage";
    public static final String PRODUCTION = "Production";
    public static final String DEFAULT_MAJOR_VERSION = "1.0";
    public static final String DEFAULT_MINOR_VERSION = "0.1";
    /**
     * JSON keys shared by the environment listing, publish and package responses. Renaming a value
     * changes the wire format that readers of these objects expect.
     */
    public static final String APP_INFO = "app_info";
    public static final String APPLINKNAME = "applinkname";
    public static final String APPNAME = "appname";
    public static final String APPID = "appid";
    public static final String APP_LOGO = "app_logo";
    public static final String APP_ICON_THEME = "app_icon_theme";
    public static final String APP_ICON_TYPE = "app_icon_type";
    public static final String APP_ICON_NAME = "app_icon_name";
    public static final String APP_ICON_FOREGROUND_THEME = "app_icon_foreground_theme";
    public static final String APP_ID_LIST = "app_id_list";
    public static final String STATUS_INFO = "status_info";
    public static final String VERSION = "version";
    public static final String PUBLISH_TIME = "time";
    public static final String PACKAGEID = "packageid";
    public static final String STATUS_CODE = "status_code";
    public static final String PROGRESS_CODE = "progress_code";
    public static final String PROGRESS_INFO = "progress_info";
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
    public static final String IS_DEV_CREATION_INITIATED = "isDevCreationInitiated";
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
    public static final String MAX_APPS_PER_PACKAGE = "maxAppsPerPackage";
    public static final String ENVIRONMENT_NAME = "environment_name";
    public static final String ENVIRONMENT_LINK_NAME = "environment_link_name";
    public static final String CHANGESET = "changeset";
    public static final String CHANGESETVALIDATION = "changesetvalidation";
    public static final String MODIFIEDAPPS = "modifiedapps";
    public static final String MODIFIEDAPPCODE = "modifiedappscode";
    public static final String LIMIT_EXCEEDED = "limitExceeded";
    public static final String COMPONENTLIMITEXCEEDED = "component_limitexceeded";
    public static final String MAXCOMPONENTCOUNT = "maxcomponent_count";
    public static final String NODUPLICATES = "noduplicates";
    public static final String MAXLENGTH = "maxLength";
    public static final String STATUS = "status";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String NODUPLICATEERRORS = "noduplicateerrors";
    public static final String MAXLENGTHERRORS = "maxLengtherrors";
    public static final String VALIDATION = "validation";
    public static final String RESOURCES = "resources";
    public static final String PENDING_PUBLISH_STATUS = "pendingPublishStatus";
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
     * Private keys written only by putInfo and EnvironmentInfoKeys. They are kept private so
     * callers reach them through the enum rather than the raw strings.
     */
    private static final String PUBLISH_PERMISSION = "publish_perm";
    private static final String PACKAGE_COUNT = "pkgCount";
    private static final String CURR_USER_HAS_PERM = "userHasPerm";
    public static final String PACKAGE_COUNT_LIMIT = "pkgCountLimit";
    public static final String PACKAGE_COUNT_EXCEEDED = "pkgCountExceeded";
    private static final String EMAIL = "email";
    private static final String IS_SELF = "isSelf";
    private static final String BLOCKER = "blocker";
    private static final String REASON = "reason";

    public static final String DEPENDENT_PACKAGES = "dependentPackages";

    /**
     * Per-environment flags written into access_info and publish_info. A value of 1 means the user
     * may open or publish that environment's app, and 0 means they may not.
     */
    public static final int APP_ACCESS_ALLOWED = 1;
    public static final int APP_ACCESS_DENIED = 0;
    
    /**
     * Environment row states. Callers store ordinal() rather than a separate code, so CREATING is
     * 0 and ACTIVE is 1, and reordering these constants would change what gets written.
     */
    public enum EnvironmentStatus {
        CREATING,
        ACTIVE
    }
    
    /**
     * The declaration order differs from the numeric codes: PRODUCTION is 3, DEVELOPMENT 1 and
     * STAGE 2. Code that depends on values() order sees production first, while stored TYPE and
     * SEQUENCE_NUMBER columns use the numbers.
     */
    public enum EnvironmentType {
        PRODUCTION(3,EnvironmentUtil.PRODUCTION,"production"),
        DEVELOPMENT(1,EnvironmentUtil.DEVELOPMENT,"development"),
        STAGE(2,EnvironmentUtil.STAGE,"stage");
        
        private final int intValue;
        private final String stringValue;
        private final String envLinkName;
        
        private EnvironmentType(int intValue, String stringValue, String envLinkName) {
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
         * Scans every constant for a matching code. Any code other than 1, 2 or 3 throws
         * IllegalArgumentException instead of returning null, so callers that read stored TYPE
         * values fail loudly on unknown data.
         */
        public static EnvironmentType getEnvironmentType(int type) {
            for(EnvironmentType environmentType : values()) {
                if(type == environmentType.getValue()) {
                    return environmentType;
                }
            }
            throw new IllegalArgumentException("Environment does not exist for type "+type);
        }
    }
    
    /**
     * Lifecycle of an environment's development copy, stored as 1 to 7 in
     * Installation_App_Progress. CHANGES_AVAILABLE is never stored by the code shown here;
     * getEnvironmentApps sets it only in the JSON response.
     */
    public enum DevAppStatus {
        NOT_CREATED(1,"Not Created"),
        CREATION_IN_PROGRESS(2,"In Progress"),
        ERROR(3,"Error in Creation"),
        CREATED(4,"Created"),
        CHANGES_AVAILABLE(5,"Changes Available"),
        LOCKED_FOR_PUBLISH_SETUP(6,"Publish SetUp"),
        LOCKED_FOR_PUBLISH_IN_PROGRESS(7,"Publish");
        
        private final int intValue;
        private final String stringValue;
            
        private DevAppStatus(int intValue, String stringValue) {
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
         * Unknown codes, including 0, throw IllegalArgumentException. Stored progress rows must
         * therefore hold one of the seven codes above.
         */
        public static DevAppStatus getDevAppStatus(int type) {
            for(DevAppStatus devAppStatus : values()) {
                if(type == devAppStatus.getValue()) {
                    return devAppStatus;
                }
            }
            throw new IllegalArgumentException("DevAppStatus does not exist for type "+type);
        }
        
        /**
         * Only the two publish-related states count as locked. ERROR and CREATION_IN_PROGRESS
         * return false here even though they also block editing elsewhere.
         */
        public boolean isLockedStatus() {
            return this == LOCKED_FOR_PUBLISH_SETUP || this == LOCKED_FOR_PUBLISH_IN_PROGRESS;
        }
        public boolean isDevNotCreated() {
            return this == NOT_CREATED;
        }
        public boolean isDevAppCreationInProgress() {
            return this == CREATION_IN_PROGRESS;
        }
    }
    
    /**
     * Result codes for a request to start creating development copies, read through getIntValue.
     * Unlike the other enums, there is no reverse lookup from an int.
     */
    public enum DevCreationInitiationStatus {
        
        INITIATED(1),
        LIMIT_EXCEED(2),
        QUEUE_FULL(3);

        private final int intValue;

        DevCreationInitiationStatus(int val) {
            this.intValue = val;
        }

        public int getIntValue() {
            return this.intValue;
        }
    }
    
    public enum InstalledAppStatus {
        NOT_YET_PUBLISHED(1),
        ERROR(2),
        DEFAULT(3),
        PUBLISHED(4);
        
        private final int intValue;
        
        private InstalledAppStatus(int intValue) {
            this.intValue = intValue;
        }
        
        public int getValue() {
            return this.intValue;
        }
        
        /**
         * Checks the codes 1 to 3 one by one and falls back to PUBLISHED for everything else. For
         * example, 4, 0 and 99 all return PUBLISHED rather than throwing.
         */
        public static InstalledAppStatus getPublishStatus(int type) {
            if(type == NOT_YET_PUBLISHED.getValue()) {
                return NOT_YET_PUBLISHED;
            }
            else if(type == ERROR.getValue()) {
                return ERROR;
            }
            else if(type == DEFAULT.getValue()) {
                return DEFAULT;
            }
            return PUBLISHED;
        }
    }
    
    /**
     * Publish progress states with codes 0 to 11, where each value happens to equal its ordinal.
     * Lookups still compare getValue(), so inserting a constant only needs a unique code.
     */
    public enum ProgressInfo {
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
        MIGRATIONERROR(10),
        MIGRATIONSUCCESS(11);
        
        private final int intValue;
        
        private ProgressInfo(int intValue) {
            this.intValue = intValue;
        }
        
        public int getValue() {
            return this.intValue;
        }
        
        /**
         * Linear scan by code. An out-of-range status such as 12 throws, so
         * getPendingAppPublishStatus and getEditModeLockStatus rely on stored statuses being
         * valid.
         */
        public static ProgressInfo getProgressInfo(int type) {
            for(ProgressInfo progressInfo : values()) {
                if(progressInfo.getValue() == type) {
                    return progressInfo;
                }
            }
            throw new IllegalArgumentException("ProgressInfo does not exist for type : "+type);
        }
    }

    /**
     * States of one App_Environment row's STATUS column. Only DEFAULT rows are listed by
     * getCreatedEnvironments, and SETUP_REQUIRED marks a copy whose contents are not yet in place.
     */
    public enum AppEnvStatus {

        DEFAULT(0),
        SETUP_REQUIRED(1),
        APP_STATUS_MAINTENANCE_MODE(2);

        private int intValue;

        AppEnvStatus(int status){
            intValue = status;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Throws on any number outside 0 to 2. getAppEnvStatus therefore fails on unexpected
         * stored values rather than treating them as default.
         */
        public static AppEnvStatus fromIntValue(int intValue){
            for(AppEnvStatus appEnvStatus : AppEnvStatus.values()){
                if(intValue == appEnvStatus.getIntValue()) {
                    return appEnvStatus;
                }
            }
            throw new IllegalArgumentException("AppEnvStatus does not exist for int value : "+intValue);
        }
    }

    /**
     * Selects which fields a ZCAdlmAppMeta writes into its JSON. Each constant carries the
     * matching key string defined at the top of the class.
     */
    public enum EnvironmentKeys {
        APPNAME(EnvironmentUtil.APPNAME),
        APPLINKNAME(EnvironmentUtil.APPLINKNAME),
        APPID(EnvironmentUtil.APPID),
        APP_INFO(EnvironmentUtil.APP_INFO),
        STATUS_INFO(EnvironmentUtil.STATUS_INFO),
        PROGRESS_INFO(EnvironmentUtil.PROGRESS_INFO),    
        APP_LOGO(EnvironmentUtil.APP_LOGO);

        private final String keyName;

        private EnvironmentKeys(String keyName) {
            this.keyName = keyName;
        }

        public String getValue() {
            return this.keyName;
        }
        
        /**
         * Returns a new mutable list in declaration order. Callers can add or remove keys without
         * affecting other callers.
         */
        public static List<EnvironmentKeys> getAllKeys() {
            List<EnvironmentKeys> keys = new ArrayList<>();            
            keys.add(APPNAME);
            keys.add(APPLINKNAME);
            keys.add(APPID);
            keys.add(APP_INFO);
            keys.add(STATUS_INFO);
            keys.add(PROGRESS_INFO);
            keys.add(APP_LOGO);           
            return keys;
        }
        
        /**
         * Compares the value against the six named keys in turn, and any other string, known or
         * not, maps to APP_LOGO. A null value throws NullPointerException at the first equals
         * call.
         */
        public static EnvironmentKeys getEnvironmentKey(String value){
            if(value.equals(EnvironmentUtil.APPNAME)) {
                return APPNAME;
            }
            else if(value.equals(EnvironmentUtil.APPLINKNAME)) {
                return APPLINKNAME;
            }
            else if(value.equals(EnvironmentUtil.APPID)) {
                return APPID;
            }
            else if(value.equals(EnvironmentUtil.APP_INFO)) {
                return APP_INFO;
            }
            else if(value.equals(EnvironmentUtil.STATUS_INFO)) {
                return STATUS_INFO;
            }
            else if(value.equals(EnvironmentUtil.PROGRESS_INFO)) {
                return PROGRESS_INFO;
            }
            return APP_LOGO;
        }
    }
    /**
     * Tells which kind of copy is being unlocked. getUnlockedStatus picks the application status
     * to restore once a lock is released.
     */
    public enum AppType{
    	DEVELOPMENT,
    	ENVIRONMENT;
    	
    	/**
    	 * A development copy goes back to ENABLE, while an environment copy goes back to LOCKED,
    	 * so stage and production apps stay non-editable after unlocking. The default branch is
    	 * reached only if a constant is added without a matching case.
    	 */
    	public DataModelConstants.WebApplicationStatus getUnlockedStatus() {
    		switch(this) {
	    		case DEVELOPMENT:
	    		   return DataModelConstants.WebApplicationStatus.ENABLE;
	    		case ENVIRONMENT:
    			   return DataModelConstants.WebApplicationStatus.LOCKED;
    		    default:
    		    	throw new RuntimeException("Invalid AppType");
    		}
    	}
    }
    /**
     * Chooses which sections putInfo adds to an environment JSON. Each constant's key is one of
     * the private key strings.
     */
    public static enum EnvironmentInfoKeys {
        PUBLISH_PERMISSION(EnvironmentUtil.PUBLISH_PERMISSION),
        STATUS(EnvironmentUtil.STATUS),
        PACKAGE_COUNT(EnvironmentUtil.PACKAGE_COUNT);
        
        private final String key;
        private EnvironmentInfoKeys(String key) {
            this.key = key;
        }
        
        public static List<EnvironmentInfoKeys> getAllKeys(){
            List<EnvironmentInfoKeys> keys = new ArrayList<>();
            keys.add(PUBLISH_PERMISSION);
            keys.add(STATUS);            
            keys.add(PACKAGE_COUNT);           
            return keys;
        }
        
        public String getValue() {
            return this.key;
        }
        
        /**
         * Returns null for any key it does not recognise. A null argument throws
         * NullPointerException, because a switch on a String dereferences it.
         */
        public static EnvironmentInfoKeys get(String key) {
            switch(key) {
                case EnvironmentUtil.PUBLISH_PERMISSION:
                    return PUBLISH_PERMISSION;
                case EnvironmentUtil.STATUS:
                    return STATUS;
                case EnvironmentUtil.PACKAGE_COUNT:
                    return PACKAGE_COUNT;                
                default:
                    return null;
            }
        }
    }
    
    /**
     * Reason codes placed in the blocker object by putInfo. A setup lock reports 1, and any
     * pending publish or migration reports 2.
     */
    public static enum PublishBlockReason {
        SETUP_IN_PROGRESS(1),
        PUBLISH_IN_PROGRESS(2);
            
        private final int intValue;
            
        private PublishBlockReason(int intValue) {
            this.intValue = intValue;
        }
            
        public int getValue() {
            return this.intValue;
        }
    }
    
    /**
     * Records a development environment for a production app before the sandbox copy exists. The
     * single Application_Environments row points at the production app itself, has sequence 0 and
     * status CREATING, and sandboxCreationSuccessUpdate later repoints it.
     */
    public static void createSandboxEnvironment(Long productionAppId,String productionAppName,Long loginUserId) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        EnvironmentUtil.addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName + " - IDE", 
                                                    ServiceCreatorUtils.ServiceType.DEVELOPMENT, 0, EnvironmentStatus.CREATING.ordinal(),loginUserId);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Completes the sandbox setup in two steps that must stay in this order. The update first
     * moves the CREATING row, found through the criterion on productionAppId, to the sandbox id
     * and marks it ACTIVE. The insert then adds the production row, which carries the same
     * APP_ENVIRONMENT_ID. Running the insert first would let the update rewrite the new production
     * row as well.
     */
    public static void sandboxCreationSuccessUpdate(Long sandboxAppId, Long productionAppId, String productionAppName, Long loginUserId) throws Exception {
        UpdateQuery envUpdQry = new UpdateQueryImpl("Application_Environments");
        envUpdQry.setCriteria(ZCCriteria.get(new Column("Application_Environments", "APP_ENVIRONMENT_ID"), productionAppId, 0));
        envUpdQry.setUpdateColumn("APP_ENVIRONMENT_ID", sandboxAppId);
        envUpdQry.setUpdateColumn("STATUS", EnvironmentStatus.ACTIVE.ordinal());
        ZohoCreatorUtil.getPersistence().update(envUpdQry);
        
        DataObject dobj = DataAccess.constructDataObject();
        EnvironmentUtil.addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName,
                                                    ServiceCreatorUtils.ServiceType.PRODUCTION, 1, EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Deletes every Application_Environments row sharing the base app id. This covers the IDE,
     * stage and production rows together.
     */
    public static void deleteAllAppEnvironments(Long baseAppId) throws Exception {
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Application_Environments", "BASE_APPLICATION_ID"), baseAppId, 0));
    }

    /**
     * Writes the IDE, stage and production rows in one DataObject with sequence numbers 0, 1 and
     * 2, all ACTIVE and all keyed to productionAppId as the base. The single update call saves all
     * three rows together.
     */
    public static void createServiceEnvironment(Long ideAppId,Long stageAppId,Long productionAppId,String productionAppName,Long loginUserId) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        EnvironmentUtil.addApplicationEnvironmenstRow(dobj, productionAppId, ideAppId, productionAppName + " - IDE", 
                                                    ServiceCreatorUtils.ServiceType.DEVELOPMENT, 0, EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
        EnvironmentUtil.addApplicationEnvironmenstRow(dobj, productionAppId, stageAppId, productionAppName + " - STAGE", 
                                                    ServiceCreatorUtils.ServiceType.STAGE, 1, EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
        EnvironmentUtil.addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName, 
                                                    ServiceCreatorUtils.ServiceType.PRODUCTION, 2, EnvironmentStatus.ACTIVE.ordinal(),loginUserId);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Only appends a row to the given DataObject, and the caller must persist it. Created and
     * modified times share one clock reading, and status is the caller's int, usually an
     * EnvironmentStatus ordinal.
     */
    public static void addApplicationEnvironmenstRow(DataObject dobj, Long baseAppId, Long envAppId, String envName, ServiceCreatorUtils.ServiceType type,int sequenceNo,Integer status,Long loginUserId) throws Exception {
        Long createdTime = System.currentTimeMillis();
        Row environmentRow = new Row("Application_Environments");
        environmentRow.set("APP_ENVIRONMENT_ID", envAppId);
        environmentRow.set("ENVIRONMENT_NAME", envName);
        environmentRow.set("BASE_APPLICATION_ID", baseAppId);
        environmentRow.set("TYPE", type.getValue());
        environmentRow.set("SEQUENCE_NUMBER", sequenceNo);
        environmentRow.set("STATUS", status);
        environmentRow.set("CREATED_DATETIME", createdTime);
        environmentRow.set("MODIFIED_DATETIME", createdTime);
        environmentRow.set("CREATED_BY", loginUserId);
        environmentRow.set("MODIFIED_BY", loginUserId);
        dobj.addRow(environmentRow);
    }

    /**
     * Same as enableEnvironmentsOnSignup except that the beta feature flag is not touched. It maps
     * the ZUID to the internal user id before creating the three Environment rows in the given
     * space. Any failure is logged and rethrown unchanged.
     */
    public static void enableEnvironmentsOnSignupWithoutProperty(String spaceid,Long loginUserZUId,Long accountId) throws Exception {
    		try{
    			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty :: {0} :: {1} ::{2}", new Object[]{spaceid,loginUserZUId,accountId});
    			Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
    			Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
    			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty loginUserId:: {0}", new Object[]{loginUserId});
    			EnvironmentUtil.createEnvironmentForNewUser(persistence, loginUserId, accountId);
    		}catch(Exception e){
    			LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty Exception:", e);
    			throw e;
    		}
    }
    
    /**
     * Creates the account's three default environments in the space's persistence, then enables a
     * beta feature for that space with the fixed arguments shown. If environment creation throws,
     * the feature call is skipped, because the exception is logged and rethrown before it is
     * reached.
     */
    public static void enableEnvironmentsOnSignup(String spaceid,Long loginUserZUId,Long accountId) throws Exception {
    	try{
	        LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup :: {0} :: {1} ::{2}", new Object[]{spaceid,loginUserZUId,accountId});
	        Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
	        Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZUId));
	        LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup loginUserId:: {0}", new Object[]{loginUserId});
	        EnvironmentUtil.createEnvironmentForNewUser(persistence, loginUserId, accountId);
	        UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
	        updatePlanImpl.enableBetaFeature(61, 1);
    	}catch(Exception e){
    		LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup Exception:", e);
    		throw e;
    	}
    }
    
    /**
     * Delegates to the SandboxBean found by bean lookup. The lookup happens on every call, and
     * nothing is cached here.
     */
    public static void enableEnvironments(Long loginUserZUId) throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
        sandboxBean.enableEnvironments(loginUserZUId);
    }
    
    public static void disableEnvironments() throws Exception {
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
        sandboxBean.disableEnvironments();
    }
    
    /**
     * Uses the current account from the meta manager, so it needs an account context to be set for
     * the calling thread.
     */
    public static void createEnvironmentForNewUser(Persistence pers, Long loginUserId) throws Exception {
        createEnvironmentForNewUser(pers, loginUserId, MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
    }
    
    /**
     * Removes every Environment row of the account through the space's persistence. It then makes
     * the same beta feature call used at signup, with the same arguments.
     */
    public static void deleteEnvironments(String spaceid,Long accountId) throws Exception {
    	try{
    		Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
            persistence.delete(ZCCriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accountId, 0));

            UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
	        updatePlanImpl.enableBetaFeature(61, 1);
    	}catch(Exception e){
    		LOGGER.log(Level.SEVERE, "deleteEnvironments Exception:", e);
    		throw e;
    	}
    }
    /**
     * Builds the three Environment rows in one DataObject with sequence numbers 1, 2 and 3, which
     * equal their EnvironmentType codes. The rows are inserted with add rather than update, so a
     * second call for the same account adds three more rows.
     */
    private static void createEnvironmentForNewUser(Persistence pers, Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
        DataObject dobj = DataAccess.constructDataObject();
        EnvironmentUtil.addEnvironmentRow(dobj, DEVELOPMENT, DEVELOPMENT.toLowerCase(), EnvironmentUtil.EnvironmentType.DEVELOPMENT, 1, loginUserId, accountId);
        EnvironmentUtil.addEnvironmentRow(dobj, STAGE, STAGE.toLowerCase(), EnvironmentUtil.EnvironmentType.STAGE, 2, loginUserId, accountId);
        EnvironmentUtil.addEnvironmentRow(dobj, PRODUCTION, PRODUCTION.toLowerCase(), EnvironmentUtil.EnvironmentType.PRODUCTION, 3, loginUserId, accountId);
		LOGGER.log(Level.SEVERE, "createEnvironmentForNewUser:: {0}", new Object[]{dobj});
        pers.add(dobj);
    }

    /**
     * Appends one Environment row without persisting it. The link name is passed in separately,
     * and callers supply the lowercased display name.
     */
    private static void addEnvironmentRow(DataObject dobj, String envName, String envLinkName, EnvironmentUtil.EnvironmentType type, int sequenceNo, Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
        Long createdTime = System.currentTimeMillis();
        Row environmentRow = new Row("Environment");
        environmentRow.set("DISPLAY_NAME", envName);
        environmentRow.set("LINK_NAME", envLinkName);
        environmentRow.set("TYPE", type.getValue());
        environmentRow.set("SEQUENCE_NUMBER", sequenceNo);
        environmentRow.set("CREATED_DATETIME", createdTime);
        environmentRow.set("MODIFIED_DATETIME", createdTime);
        environmentRow.set("CREATED_BY", loginUserId);
        environmentRow.set("MODIFIED_BY", loginUserId);
        environmentRow.set("ZC_ACCOUNT_ID", accountId);
        dobj.addRow(environmentRow);
    }
    
    /**
     * Wraps a single base app in the multi-app map so creation follows the same path as the bulk
     * call.
     */
    public static void createNewAppEnvEntry(LinkedHashMap<Environment,HashMap<String,String>> envVsappIds,Long baseAppID,Long loginUserId) throws Exception{
    	Map<Long,LinkedHashMap<Environment,HashMap<String,String>>> baseAppIDVsenvVsappIds = new LinkedHashMap<>();
    	baseAppIDVsenvVsappIds.put(baseAppID, envVsappIds);
    	createNewAppEnvEntries(baseAppIDVsenvVsappIds,loginUserId);
    }
    
    /**
     * Collects App_Environment rows for every base app into one DataObject, so a single update
     * writes all of them. If any entry fails to parse, nothing is written.
     */
    public static void createNewAppEnvEntries(Map<Long,LinkedHashMap<Environment,HashMap<String,String>>> baseAppIDVsenvVsappIds,Long loginUserId) throws Exception{
    	Persistence pers = ZohoCreatorUtil.getPersistence();
    	DataObject dobj = DataAccess.constructDataObject();
    	for(Map.Entry<Long, LinkedHashMap<Environment, HashMap<String, String>>> entry : baseAppIDVsenvVsappIds.entrySet()) {
    		populateNewAppEnvEntryDataObject(dobj,entry.getValue(),entry.getKey(),loginUserId);
    	}
        pers.update(dobj);
    }
    
    /**
     * Each map value must carry numeric strings under "appId" and "status". A missing or
     * non-numeric entry throws NumberFormatException before the row is added. All rows from one
     * call share a single creation timestamp and have no MODIFIED columns set.
     */
    public static void populateNewAppEnvEntryDataObject(DataObject dobj,LinkedHashMap<Environment,HashMap<String,String>> envVsappIds,Long baseAppID,Long loginUserId) throws Exception {
        Long createdTime = System.currentTimeMillis();
        for(Map.Entry<Environment, HashMap<String, String>> entry : envVsappIds.entrySet()) {
            Environment env = entry.getKey();
            HashMap<String,String> valueMap = entry.getValue();
        	Row environmentRow = new Row("App_Environment");
            
            environmentRow.set("APPLICATION_ID", Long.parseLong(valueMap.get("appId")));
            environmentRow.set("ENVIRONMENT_ID", env.getEnvironmnetID());
            environmentRow.set("BASE_APPLICATION_ID", baseAppID);
            environmentRow.set("STATUS", Integer.parseInt(valueMap.get("status")));
            environmentRow.set("CREATED_DATETIME", createdTime);
            environmentRow.set("CREATED_BY", loginUserId);
            dobj.addRow(environmentRow);
        }
    }
    
    /**
     * The global switch that most lookups check before using per-app environment data.
     */
    public static boolean isEnvironmentsEnabled() {
    	return FeatureStatusUtil.isNewSandboxEnabled();
    }
    
    /**
     * Resolves the link name to an id, then uses the id overload. Any failure, such as an unknown
     * app, is logged and yields false rather than an exception.
     */
    public static Boolean isEnvironmentEnabledForApp(String appName) {
        boolean isEnvironmentEnabledForApp = false;
        try {
            ZCApplication appInScript = MetaManagerBeanImpl.getInstance().getApplication(appName);
            Long appInScriptID = appInScript.getApplicationId();
            isEnvironmentEnabledForApp = isEnvironmentEnabledForApp(appInScriptID.longValue());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetching App Environment Row");
        }
        return isEnvironmentEnabledForApp;
    }
    
    /**
     * An app counts as environment-enabled when it has any App_Environment row, whether it is the
     * base app or one of its copies. A DataAccessException is logged and yields false.
     */
    public static Boolean isEnvironmentEnabledForApp(long appId) {
        boolean isEnvironmentEnabledForApp = false;
        try {
        	Row appEnvRow = getAppEnvironmentRow(appId);
            isEnvironmentEnabledForApp = appEnvRow != null;
        } catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetching App Environment Row");
        }
        return isEnvironmentEnabledForApp;
    }
    
    /**
     * Returns the first matching App_Environment row, or null when the app has none. Callers that
     * read from the row without checking assume the app is environment-enabled.
     */
    private static Row getAppEnvironmentRow(long appId) throws DataAccessException {
    	Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appId, 0);
        DataObject dobj = DataAccess.get("App_Environment", crit);
        Row appEnvRow = dobj.getRow("App_Environment");
		return appEnvRow;
    }
    
    /**
     * Precondition: appId must have an App_Environment row, otherwise reading BASE_APPLICATION_ID
     * throws NullPointerException. The next app in sequence order comes from the base app's cached
     * metadata.
     */
    public static Long getNextEnvironmentApp(long appId) throws MissingMetaObjectException, DataAccessException {
    	Row row = getAppEnvironmentRow(appId);
    	Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
        AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getNextAppEnvironmentID(appId);
    }
    
    /**
     * Mirrors getNextEnvironmentApp, asking the metadata for the app one step earlier in sequence.
     * It has the same requirement that appId has an App_Environment row.
     */
    public static Long getPreviousEnvironmentApp(long appId) throws DataAccessException, MissingMetaObjectException {
    	Row row = getAppEnvironmentRow(appId);
    	Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
        AppEnvironmentsMeta appEnvMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getPrevioustAppEnvironmentID(appId);
    }
    
    /**
     * Any lookup failure is logged and reported as PRODUCTION. An unknown id therefore looks like
     * an ordinary production app.
     */
    public static EnvironmentUtil.EnvironmentType getEnvironmentType(Long appId) {
    	try {
        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            return getEnvironmentType(app);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting EnvironmentType",e);
		}
    	return EnvironmentType.PRODUCTION;
    }
    
    /**
     * Same fallback as the id overload: if the link name cannot be resolved, the result is
     * PRODUCTION.
     */
    public static EnvironmentUtil.EnvironmentType getEnvironmentType(String linkName) {
    	try {
        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(linkName);
            return getEnvironmentType(app);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting EnvironmentType",e);
		}
    	return EnvironmentType.PRODUCTION;
    }
    
    /**
     * Apps without environment metadata are treated as production. Otherwise the stored type
     * number is mapped through EnvironmentType, which throws for codes other than 1 to 3.
     */
    public static EnvironmentUtil.EnvironmentType getEnvironmentType(ZCApplication app) {
    	ApplicationMetaImpl.AppEnvironmentType appType = app.getAppEnvironmentType();
        return appType == null ? EnvironmentType.PRODUCTION : EnvironmentType.getEnvironmentType(appType.getEnvironmentType().intValue());
    }
    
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
     * True for development and stage copies only. The id and link-name overloads below each
     * resolve the app twice, once per check.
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
     * Goes from any copy to its base app and returns the id stored for the development
     * environment. The app must have an App_Environment row.
     */
    public static Long getDevelopmentAppID(long appId) throws DataAccessException, MissingMetaObjectException {
    	Row row = getAppEnvironmentRow(appId);
    	Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
    }
    
    /**
     * Selects the copies of the given base apps that belong to one environment. The result order
     * is whatever the query returns, and base apps without a copy in that environment add nothing.
     */
    public static List<Long> getEnvironmentAppIDsForEnvironment(List<Long> baseAppIDs,Environment environment) throws DataAccessException, MissingMetaObjectException {
    	SelectQuery appEnvSelectQuery = new SelectQueryImpl(new Table("App_Environment"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        Criteria appEnvSelectCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIDs.toArray(),8);
        appEnvSelectCriteria = appEnvSelectCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environment.getEnvironmnetID(),0));
        appEnvSelectQuery.setCriteria(appEnvSelectCriteria);
        DataObject filterAppEnvObj = DataAccess.get(appEnvSelectQuery);
        Iterator<Row> appEnvRows = filterAppEnvObj.getRows("App_Environment");
        List<Long> devApps = new ArrayList<>();
        while(appEnvRows.hasNext()) {
        	Row appRow = appEnvRows.next();
			Long devAppID = (Long) appRow.get("APPLICATION_ID");
			devApps.add(devAppID);
        }
        return devApps;
    }
    
    /**
     * Requires an App_Environment row for appId, otherwise this throws NullPointerException. For a
     * base app the result is its own id.
     */
    public static Long getBaseAppID(long appId) throws DataAccessException {
    	Row row = getAppEnvironmentRow(appId);
    	return (Long) row.get("BASE_APPLICATION_ID");
    }
    
    /**
     * Returns the development copy's link name when environments are on and the app has
     * environment rows. Otherwise the input comes back unchanged, so non-environment apps edit
     * themselves.
     */
    public static String getDevelopmentAppLinkName(String prodAppLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication prodapp = mmb.getApplication(prodAppLinkName);
        Long prodAppID = prodapp.getApplicationId();
        if(isEnvironmentsEnabled() && isEnvironmentEnabledForApp(prodAppID)) {
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
            Long devAppID = appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
            ZCApplication devApp = mmb.getApplication(devAppID);
            return devApp.getApplicationLinkName();
        }
        return prodAppLinkName;
    }
    
    /**
     * Any copy maps back to its base app's link name through BASE_APPLICATION_ID. When
     * environments are off, or the app has no environment rows, the input is returned as is.
     */
    public static String getProductionAppLinkName(String devAppLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication devapp = mmb.getApplication(devAppLinkName);
        Long envAppID = devapp.getApplicationId();
        if(isEnvironmentsEnabled() && isEnvironmentEnabledForApp(envAppID)) {
        	Long baseAppID = getBaseAppID(envAppID);
        	AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
            ZCApplication prodApp = mmb.getApplication(appEnvMeta.getBaseAppId());
            return prodApp.getApplicationLinkName();
        }
        return devAppLinkName;
    }

    /**
     * For each app, finds the latest CREATED_DATETIME among the deployment packages joined to its
     * Deployment_App_Version rows. Values are read by position, 1 for APPLICATION_ID and 2 for the
     * maximum, so the select column order must not change. Apps without versions are absent from
     * the map.
     */
    private static Map<Long, Long> getRecentVersionTimeMap() throws Exception {
    	SelectQuery instinfoSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        Column column = new Column("Deployment_Package", "CREATED_DATETIME");
        instinfoSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        instinfoSelectQuery.addSelectColumn(column.maximum());
        instinfoSelectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        List<Column> groupList = new ArrayList<>();
		groupList.add(new Column("Deployment_App_Version", "APPLICATION_ID"));
		GroupByClause gr = new GroupByClause(groupList);
		instinfoSelectQuery.setGroupByClause(gr);
		Map<Long, Long> appIdvsInstalledtime = new HashMap<>();
        try {
        	try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(instinfoSelectQuery)){
        		while(dataSet.next()) {
    				Long appid = (Long) dataSet.getValue(1);
    				Long time = (Long) dataSet.getValue(2);
    				appIdvsInstalledtime.put(appid, time);
    			}
        	}
        } catch (Exception ex) {
            throw ex;
        }
        return appIdvsInstalledtime;
	}
    
    /**
     * Single-app form of getEnvironmentApps. It returns null if the link name produced no entry.
     */
    public static JSONObject getEnvironmentAppJSON(String appLinkName, List<EnvironmentKeys> keysNeeded) throws Exception {
        
        Set<String> appLinkNames = new HashSet<>();
        appLinkNames.add(appLinkName);
        Map<String, JSONObject> appLinkNameVsappJSON = getEnvironmentApps(appLinkNames, keysNeeded);
        return appLinkNameVsappJSON.get(appLinkName);
    }
    
    /**
     * Fetches the user's access and publish app lists once, then checks each environment copy
     * against them, with admins passing every check. Both maps are keyed by environment sequence
     * as a string, and the development environment never gets a publish entry. Unlike the list
     * variant, every requested app is returned, and only the extra access and publish sections
     * depend on the listing rule.
     */
    public static Map<String, JSONObject> getEnvironmentApps(Set<String> appLinkNames, List<EnvironmentKeys> keysNeeded) throws Exception {
        Map<String, JSONObject> appLinkNameVsappJSON = new HashMap<>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long loginUserZuid = user.getZUID();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        ZCAccountUsers users = ZCAccountUsers.getInstance();
        boolean isAdmin = users.isSuperAdmin(loginUserID) || users.isAccountAdministrator(loginUserID);
        
        List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);

        List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
        
        for (String appLinkName : appLinkNames) {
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
                boolean isAccessible = isAdmin || accessApps.contains(envAppid);
                boolean isPublishPermitted = isAdmin || publishPermittedApps.contains(envAppid);
                access_info.put(String.valueOf(environment.getSequence()), isAccessible ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
                if (!environment.isDevelopmentEnvironment()) {
                    publish_info.put(String.valueOf(environment.getSequence()), isPublishPermitted ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
                }
                // The app is listed if the user can access a non-production environment or publish to any environment
                isAppNeededForEnvironmentPage = !isAppNeededForEnvironmentPage ? 
                    (isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted : isAppNeededForEnvironmentPage;
            }
            if (isAppNeededForEnvironmentPage) {
                appMetaJSON.put(ACCESS_INFO, access_info);
                appMetaJSON.put(PUBLISH_INFO, publish_info);
            }
            appLinkNameVsappJSON.put(appLinkName, appMetaJSON);
        }
        return appLinkNameVsappJSON;
    }
    
    /**
     * Builds the environments page list for the current user. Passing filterResult as false treats
     * the user as an admin, so every app is listed with full access. Only apps the user may see
     * are added. For those, the development status may be upgraded to CHANGES_AVAILABLE in the
     * response when the version time map and the component tracker both show unpublished edits.
     */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> getEnvironmentApps(List<EnvironmentKeys> keysNeeded,boolean filterResult) throws Exception {
    	List<JSONObject> array = new ArrayList<>();
    	// Loaded once up front, so each app's modified check is a map lookup rather than a query.
    	Map<Long, Long> appIdvsInstalledtime = getRecentVersionTimeMap();
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
    	Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
    	CreatorUser user = CreatorIAMUtil.getCurrentUser();
    	Long loginUserZuid = user.getZUID();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult;
        
        List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);

        List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
    	while (iter.hasNext()) {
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
                // The app is listed if the user can access a non-production environment or publish to any environment
	            isAppNeededForEnvironmentPage = !isAppNeededForEnvironmentPage ? 
	            		(isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted : isAppNeededForEnvironmentPage;
    		}
    		if(isAppNeededForEnvironmentPage) {
    			appMetaJSON.put(ACCESS_INFO, access_info);
    			appMetaJSON.put(PUBLISH_INFO, publish_info);
    			Environment deployableEnvironment = envMeta.getDeployableEnvironment();
                // The deployable environment's details are cast to InstalledAppDetails, so the
                // metadata must supply that type for the deployable environment of every listed
                // app.
                InstalledAppDetails nextApp = (InstalledAppDetails) appMeta.getAppDetails(deployableEnvironment);
                // Change detection is skipped unless status info was requested, and also while the
                // deployable copy is queued, in progress, on hold or scheduled. During those
                // states the existing status stays as it is.
                boolean evaluateChangesAvailable = keysNeeded.contains(EnvironmentKeys.STATUS_INFO) &&
                    !ProgressInfo.IN_PROGRESS.equals(nextApp.getProgressInfo()) &&
                    !ProgressInfo.QUEUED.equals(nextApp.getProgressInfo()) &&
                    !ProgressInfo.HOLD.equals(nextApp.getProgressInfo()) &&
                    !ProgressInfo.SCHEDULED.equals(nextApp.getProgressInfo());
				if (evaluateChangesAvailable) {
                    JSONObject status_info = appMetaJSON.getJSONObject(STATUS_INFO);
    				Environment environment = envMeta.getDevelopmentEnvironment();
    				JSONObject dev_status_info = status_info.getJSONObject(environment.getLinkName());
                    Integer scode = dev_status_info.getInt(STATUS_CODE);
                    // Only a development copy in CREATED can move to CHANGES_AVAILABLE. The cheap
                    // timestamp test runs first, and the tracker is consulted only when timestamps
                    // show a later edit.
                    if(scode.intValue() == DevAppStatus.CREATED.getValue()){
            			EnvironmentAppDetails devApp = appMeta.getAppDetails(environment);
            			boolean isAppModified = evaluateAppModified(devApp,appIdvsInstalledtime);
            			if(isAppModified){
    	                    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
    	                    if(PackageComponentTracker.isChangeAvailable(zcApp)) {
	    	                    dev_status_info.put(STATUS_CODE,DevAppStatus.CHANGES_AVAILABLE.getValue());
    	                    }
                		}
    				}
    			}
                array.add(appMetaJSON);
    		}
		}
    	return array;
	}
    
    /**
     * Lists the apps whose development copy has unpublished changes, each marked with whether the
     * user may publish it to the deployable environment. Admin status or a permission on that
     * environment's copy allows it. The response also pairs the list of link names with a code
     * from ValidateSecurityCode keyed to the deployable environment.
     */
    @SuppressWarnings("unchecked")
    public static JSONObject getAppsForDeployment() throws Exception{
    	JSONArray appLinkNamearray = new JSONArray();
    	JSONArray array = new JSONArray();
    	Map<Long, Long> appIdvsInstalledtime = getRecentVersionTimeMap();
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
    	Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();
		List<EnvironmentKeys> keys = new ArrayList<>();
		keys.add(EnvironmentKeys.APPLINKNAME);
		keys.add(EnvironmentKeys.APPNAME);
		keys.add(EnvironmentKeys.APP_LOGO);
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
    	Long loginUserZuid = user.getZUID();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        Environment deployableEnvironment = envMeta.getDeployableEnvironment();
        List<Long> publishPermittedAppsForDeployingEnvironment = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User_For_Environment(loginUserID,deployableEnvironment.getEnvironmnetID());
        boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
    	while (iter.hasNext()) {
            ZCAdlmAppMeta appMeta = iter.next();
            Long targetAppID = appMeta.getAppDetails(deployableEnvironment).getAppID();
			EnvironmentAppDetails devApp = appMeta.getAppDetails(envMeta.getDevelopmentEnvironment());
			boolean isAppModified = evaluateAppModified(devApp,appIdvsInstalledtime);
			if(isAppModified){
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
                if(PackageComponentTracker.isChangeAvailable(zcApp)) {
    				JSONObject packJson = appMeta.getJSON(keys);
    				boolean isPublishPermitted = isAdmin || publishPermittedAppsForDeployingEnvironment.contains(targetAppID);
    				packJson.put(PUBLISH_INFO, isPublishPermitted ? APP_ACCESS_ALLOWED : APP_ACCESS_DENIED);
    				array.put(packJson);
                    appLinkNamearray.put(appMeta.getAppLinkName());
    			}
    		}
		}
		// The key combines the deployable environment id with a fixed suffix. A list computed for
		// a different environment therefore yields a different code even when it contains the same
		// app link names.
		String key = new StringBuilder().append(envMeta.getDeployableEnvironment().getEnvironmnetID()).append("#").append("deployablesapp").toString();
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(appLinkNamearray.toString(), key);
		validate.setDefaultEncrypt();
        JSONObject responseJson = new JSONObject();
        responseJson.put("deployablescode", validate.getSHA256());
        responseJson.put("deployableslist", appLinkNamearray);
        responseJson.put("resources", array);
        responseJson.put("type", "app");
    	return responseJson;
	}
    
    
    /**
     * With a recorded version, the app is modified only if edited strictly after that version: if
     * the latest version is at 1000, a modified time of 1000 gives false and 1001 gives true.
     * Without a version, the modified time is compared with the creation time using >=, so an app
     * created and modified at 500 counts as modified.
     */
    private static boolean evaluateAppModified(EnvironmentAppDetails devApp,Map<Long,Long> devAppLatestVersionCreatedTime ) {
    	Long devModifiedTime = devApp.getModifiedTime();
		Long devAppid = devApp.getAppID();
		boolean isAppModified = false;
		if(devAppLatestVersionCreatedTime.containsKey(devAppid)){
			isAppModified = devModifiedTime > devAppLatestVersionCreatedTime.get(devAppid);
		}else{
			isAppModified = devModifiedTime >= devApp.getCreatedTime();
		}
		return isAppModified;
	}
    
    /**
     * Collects app ids to leave out of the app limit count. Development copies are included only
     * when their WebApplication status is not ENABLE, and their base id is then recorded. Stage
     * copies are always included. A production copy is included unless its id was already recorded
     * as a base id by a development row read earlier in the same loop. Query failures are logged
     * and whatever has been collected so far is returned.
     */
    public static Set<Long> getExcludableAppsForLimitCalculation(){
    	Set<Long> appIDs = new HashSet<Long>();
    	try {
    	    EnvironmentsMeta envmeta = MetaManagerBeanImpl.getInstance().getEnvironments();
    	    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
    	    selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
    	    selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
    	    selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
    	    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    	    selectQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
    	    selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
    	    Set<Long> tobeskippedbaseAppIDs = new HashSet<Long>();
    	    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
    	        while (dataSet.next()) {
                    Long appID = (Long) dataSet.getValue("APPLICATION_ID");
                    Long envID = (Long) dataSet.getValue("ENVIRONMENT_ID");
                    int status = (int) dataSet.getValue("STATUS");
                    Environment environment = envmeta.getEnvironmentwithEnvironmentID(envID);
                    if(environment.isDevelopmentEnvironment()){
                    	Long baseAppID = (Long) dataSet.getValue("BASE_APPLICATION_ID");
                    	if(status != DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
                    	    tobeskippedbaseAppIDs.add(baseAppID);
                    	    appIDs.add(appID);
                    	}
                	}else if(environment.isProductiontEnvironment()) {
                		if(!tobeskippedbaseAppIDs.contains(appID)){
                			appIDs.add(appID);
                		}
                	}else {
                		appIDs.add(appID);
                	}
                }
    	    } catch (Exception e) {
    	    	LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentAppsForLimitCalculation ", e);
    	    }
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentAppsForLimitCalculation ", e);
    	}
    	return appIDs;
    }
    
    /**
     * Turns a base app link name plus an environment link name into that environment copy's link
     * name. Without environments, or for apps without environment rows, it returns baseAppName. If
     * the environment has no copy for this app, it throws rather than falling back.
     */
    public static String getEnvironmentAppLinkName(String baseAppName,String environmentLinkName) throws Exception {
    	if (baseAppName == null) {
            throw new IllegalArgumentException("baseAppName can not be null!");
        }
        
        if (isEnvironmentsEnabled()) {
            MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();

            ZCApplication baseApp = MMB.getApplication(baseAppName);
            Long baseAppID = baseApp.getApplicationId();
            if (isEnvironmentEnabledForApp(baseAppID)) {
                EnvironmentsMeta envMeta = MMB.getEnvironments();
                AppEnvironmentsMeta appEnv = MMB.getAppEnvironmentsMeta(baseAppID);

                Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
                Long envAppID = appEnv.getAppIdForEnvironment(environment);
                if (envAppID == null) {
                	LOGGER.log(Level.SEVERE, "ADLM INFO :: getEnvironmentAppLinkName - meta key null \n baseAppName = {0} : environmentLinkName = {1}", new Object[]{baseAppName, environmentLinkName});
                	throw new RuntimeException("Environment app doesn't exist for base app = " + baseAppName + " :: environment = "+environmentLinkName);
                }
                ZCApplication envApp = MMB.getApplication(envAppID);
                return envApp.getApplicationLinkName();
            }
        }
        return baseAppName;
    }
    
    /**
     * The join goes through BASE_APPLICATION_ID, so LINK_NAME is the base app's name and each
     * development copy id maps to its production link name. If something fails before the map is
     * created the result is null, while a failure during the query returns a partly filled map.
     */
    public static Map<Long,String> getDevAppIDs_Vs_ProdAppLinkNames() throws MissingMetaObjectException{
    	Map<Long,String> devAppID_Vs_ProdAppLinkName = null;
        try {
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        	Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "app_env_appid"));
            selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID","webapp_appid"));
            selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            selectQuery.addJoin(App_Environment.getReversedBaseApplicationIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvironmentID , 0));
            devAppID_Vs_ProdAppLinkName = new HashMap<Long,String>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                while (dataSet.next()) {
                	Long appID = (Long)dataSet.getValue("app_env_appid");
                	String linkName = (String) dataSet.getValue("LINK_NAME");
                	devAppID_Vs_ProdAppLinkName.put(appID, linkName);
                }
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);
            }
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", ex);
        }
        return devAppID_Vs_ProdAppLinkName;
    }

    /**
     * Maps each development copy id to its base app id in a bidirectional map. If two rows share a
     * base id, BidiMap keeps only the later key for that value, so each base id appears at most
     * once.
     */
    private static BidiMap<Long, Long> getDevAppId_Vs_baseAppId() throws Exception{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
        SelectQuery selectQuery1 = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery1.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery1.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        selectQuery1.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery1.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvironmentID , 0));
        BidiMap<Long,Long> map = new DualLinkedHashBidiMap<Long,Long>();
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery1)){
            while (dataSet.next()) {
            	Long devAppId = (Long) dataSet.getValue("APPLICATION_ID");
            	Long baseAppID = (Long)dataSet.getValue("BASE_APPLICATION_ID");
            	map.put(devAppId, baseAppID);
            }
        }
        return map;
    }
    
    public static Map<Long,Long> getDevAppID_Vs_BaseAppId() throws Exception{
    	return getDevAppId_Vs_baseAppId();
    }
    
    /**
     * The inverse view of a freshly built map, so base id lookups find the development copy id. It
     * has the same one-to-one limit as the forward map.
     */
    public static Map<Long,Long> getBaseAppId_Vs_DevAppID() throws Exception{
    	return getDevAppId_Vs_baseAppId().inverseBidiMap();
    }
    
    /**
     * Maps each development copy id to the link name of its sibling in the given environment. The
     * join is on APPLICATION_ID, so LINK_NAME here belongs to the environment copy. A base app
     * with no development copy ends up under a null key. Failures are handled as in
     * getDevAppIDs_Vs_ProdAppLinkNames.
     */
    public static Map<Long,String> getDevAppIDs_Vs_EnvAppLinkNames(Long environmentid) throws MissingMetaObjectException{
    	Map<Long,String> devAppID_Vs_EnvAppLinkName = null;
        try {
        	Map<Long,Long> baseAppID_Vs_devAppID = getBaseAppId_Vs_DevAppID();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "app_env_appid"));
            selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID","webapp_appid"));
            selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            selectQuery.addJoin(App_Environment.getReversedApplicationIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentid , 0));
            devAppID_Vs_EnvAppLinkName = new HashMap<Long,String>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                while (dataSet.next()) {
                	String linkName = (String) dataSet.getValue("LINK_NAME");
                	Long baseAppID = (Long)dataSet.getValue("BASE_APPLICATION_ID");
                	devAppID_Vs_EnvAppLinkName.put(baseAppID_Vs_devAppID.get(baseAppID), linkName);
                }
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);
            }
        } catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", ex);
        }
        return devAppID_Vs_EnvAppLinkName;
    }
    
    /**
     * The default is CREATED, which is also returned for apps outside environments and for non-IDE
     * apps. For an IDE copy in setup-required state, its progress row decides the status, and
     * ERROR is shown as NOT_CREATED so creation can be retried. Otherwise a queued, running or
     * held publish of the next environment's copy locks editing, and failing that, an edit-mode
     * maintenance lock reports publish setup.
     */
    public static DevAppStatus getEditModeLockStatus(Long envAppId) throws Exception{
    	DevAppStatus devAppStatus = DevAppStatus.CREATED;
    	if(isEnvironmentsEnabled() && isEnvironmentEnabledForApp(envAppId) && isIdeApp(envAppId)) {
    		if(isEnvAppinSetupRequiredState(envAppId)) {
    			devAppStatus = DevAppStatus.NOT_CREATED;
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
                selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
                selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), envAppId, 0));
                DataObject dobj = DataAccess.get(selectQuery);
                Row row = dobj.getRow("Installation_App_Progress");
                if(row != null) {
                    Integer status = (Integer) row.get("STATUS");
                    devAppStatus = DevAppStatus.getDevAppStatus(status);
                    if(devAppStatus.equals(DevAppStatus.ERROR)) {
                    	devAppStatus = DevAppStatus.NOT_CREATED;
                    }
                }
			}else {
				Long baseAppId = getBaseAppID(envAppId);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppId);
				Long nextAppId = appEnvMeta.getNextAppEnvironmentID(envAppId);
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
	            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
	            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
	            selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), nextAppId , 0));
	            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
	                while (dataSet.next()) {
	                    int status = (int) dataSet.getValue("STATUS");
	                    ProgressInfo progressInfo = ProgressInfo.getProgressInfo(status);
	                    // Returns as soon as any matching progress row is found. The
	                    // maintenance-mode check below then runs only when no publish is pending.
	                    if(progressInfo.equals(ProgressInfo.QUEUED) || progressInfo.equals(ProgressInfo.IN_PROGRESS) || progressInfo.equals(ProgressInfo.HOLD)) {
	                    	devAppStatus = DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
	                    	return devAppStatus;
	                    }
	                }
	            }
	            if(MaintenanceModeAPI.isEditModeLocked(AppCreatorUtil.getZohoSpaceId(), envAppId)) {
	            	devAppStatus = DevAppStatus.LOCKED_FOR_PUBLISH_SETUP;
	            }
			}
    	}	
    	return devAppStatus;
    }
    
    /**
     * Non-environment apps report the production environment's id, so every app gets an
     * environment id.
     */
    public static Long getEnvironmentIdOfApp(String appLinkName) throws Exception{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication devapp = mmb.getApplication(appLinkName);
        Long envAppID = devapp.getApplicationId();
        Long environmentId =null;
        if(isEnvironmentsEnabled() && isEnvironmentEnabledForApp(envAppID)) {
        	Row row = getAppEnvironmentRow(envAppID);
        	environmentId = (Long) row.get("ENVIRONMENT_ID");
        }else {
        	environmentId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
        }
    	return environmentId;
    }
    
    /**
     * Reads the ids from App_Environment rather than from cached metadata, so development copies
     * not yet in the cache are included.
     */
    public static Set<Long> getAllDevelopmentAppIds() throws Exception{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
        return getAppIds(devEnvironmentID);
    }
    
    public static Set<Long> getAllADLMProductionAppIds() throws MissingMetaObjectException, DataAccessException{
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long prodEnvironmentID = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
        return getAppIds(prodEnvironmentID);
    }
    
    /**
     * Returns null if the production app has no development copy in its metadata.
     */
    public static Long getDevAppIdFromProdAppLinkName(String prodAppLinkName) throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
    	ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
        return mmb.getAppEnvironmentsMeta(prodApp.getApplicationId()).getAppIdForEnvironment(devEnv);
    }
    
    /**
     * Each link name resolves to its development copy id. Because the result is a set, an app
     * without a copy contributes at most one null.
     */
    public static Set<Long> getDevAppIdsFromProdAppLinkNames(List<String> prodAppLinkNames) throws Exception {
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
     * Reduces the pending progress rows of an environment to one status, or PUBLISHED when there
     * are none. Each counter matches totalCount only while every earlier row belonged to the same
     * group. Two SCHEDULED rows give SCHEDULED. QUEUED then IN_PROGRESS stay in one group, and the
     * status of the last row, IN_PROGRESS, is returned. SCHEDULED followed by QUEUED fails the
     * check and throws.
     */
    @NotNull
    public static EnvironmentUtil.ProgressInfo getPendingAppPublishStatus(Long environmentId) throws Exception{
        int [] prohibitedStatuses = new int[] {
            EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),
            EnvironmentUtil.ProgressInfo.QUEUED.getValue(),
            EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
            EnvironmentUtil.ProgressInfo.HOLD.getValue(),
            EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()
        };

        // Only statuses in prohibitedStatuses are fetched, which is why any other value in the
        // loop is treated as an invalid state.
        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));

        Criteria joinCriteria = ZCCriteria.get(
                Column.getColumn("Installation_App_Progress", "APPLICATION_ID"),
                Column.getColumn("App_Environment", "APPLICATION_ID"),
                0
        );
        selQuery.addJoin(new Join("Installation_App_Progress", "App_Environment", joinCriteria, 2));

        Criteria envIdCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0);

        Criteria statusCriteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), prohibitedStatuses, 8);

        selQuery.setCriteria(envIdCriteria.and(statusCriteria));

        DataObject dataObject = DataAccess.get(selQuery);
        Iterator<Row> rowsIterator = dataObject.getRows("Installation_App_Progress");

        int totalCount = 0;
        int scheduledCount = 0;
        int dmipCount = 0;
        int inProgressCount = 0;
        int curStatus = 0;

        // All pending rows of an environment must share one kind of status
        while (rowsIterator.hasNext()) {
            Row row = rowsIterator.next();
            curStatus = (int) row.get("STATUS");

            if (curStatus == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue() && scheduledCount == totalCount) {
                totalCount++;
                scheduledCount++;
            } else if (curStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() && dmipCount == totalCount) {
                totalCount++;
                dmipCount++;
            } else if ((curStatus == EnvironmentUtil.ProgressInfo.QUEUED.getValue() || curStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue()
                    || curStatus == EnvironmentUtil.ProgressInfo.HOLD.getValue()) && inProgressCount == totalCount) {
                totalCount++;
                inProgressCount++;
            } else {
                LOGGER.log(java.util.logging.Level.SEVERE, "Invalid progress state");
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorMessage("Publish progress is in an invalid state");
                throw ex;
            }
        }

        if (totalCount == 0) {
            return EnvironmentUtil.ProgressInfo.PUBLISHED;
        } else {
            // curStatus holds the last row read. Because all rows belong to one group, this is a
            // status from that group, though in the queued and running group it can be any of
            // QUEUED, IN_PROGRESS or HOLD.
            return EnvironmentUtil.ProgressInfo.getProgressInfo(curStatus);
        }
    }

    /**
     * Adds the requested sections to envJson: whether the current user may publish, a blocker
     * object describing a pending publish, migration or environment lock, and the stacked package
     * count with its limit for production. Each section is computed only when its key is in
     * keysList.
     */
    public static void putInfo(JSONObject envJson, Environment environment, List<EnvironmentInfoKeys> keysList) throws Exception{
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);

        long environmentId = environment.getEnvironmnetID();

        if (keysList.contains(EnvironmentUtil.EnvironmentInfoKeys.PUBLISH_PERMISSION)) {
            boolean hasEnvironmentPublishAccess = EnvironmentPermissionUtil.is_Account_Admin(loginUserId) ||
                    EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserId);
            envJson.put(EnvironmentUtil.CURR_USER_HAS_PERM, hasEnvironmentPublishAccess);
        }

        if (keysList.contains(EnvironmentUtil.EnvironmentInfoKeys.STATUS)) {
            ProgressInfo pendingAppPublishStatus;
            // When that feature flag is on, the pending publish lookup is skipped, so only the
            // lock check below can add a blocker.
            if (FeatureUtil.isFeatureEnabled (77)) {
                pendingAppPublishStatus = ProgressInfo.PUBLISHED;
            } else {
                pendingAppPublishStatus = getPendingAppPublishStatus(environmentId);
            }

            if (pendingAppPublishStatus != ProgressInfo.PUBLISHED) {
                if (pendingAppPublishStatus.equals(ProgressInfo.SCHEDULED)) {
                    // A scheduled publish is traced back to who scheduled it through the scheduler
                    // input tables. All install and publish task schedules are loaded, then
                    // narrowed to the one whose ENVIRONMENTID input equals this environment.
                    SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                    scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
                    scheduleQuery.setCriteria(
                            ZCCriteria.get(
                                    new Column("Scheduler_Task_Input","TASK_NAME"),
                                    new String[] { "NewSandboxInstallTask", "NewSandboxPublishTask" },
                                    8
                            )
                    );
                    DataObject scheduleDataObj = DataAccess.get(scheduleQuery);
                    Set<Long> scheduleIds = new HashSet<>();
                    Iterator<Row> rowIterator = scheduleDataObj.getRows("Scheduler_Task_Input");
                    while (rowIterator.hasNext()) {
                        Row row = rowIterator.next();
                        Long scheduleId = (Long)row.get("SCHEDULE_ID");
                        scheduleIds.add(scheduleId);
                    }
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS,pendingAppPublishStatus.getValue());
                    if (!scheduleIds.isEmpty()) {
                        SelectQuery scheduleInputQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"));
                        Criteria criteria = ZCCriteria.get(
                                new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"),
                                scheduleIds.toArray(),
                                8
                        );
                        criteria = criteria.and(
                                ZCCriteria.get(
                                        new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),
                                        new String[] { "ENVIRONMENTID", "LOGINUSERZUID" },
                                        8
                                )
                        );

                        scheduleInputQuery.setCriteria(criteria);

                        // Both variable names are fetched in one query, and the two getRow calls
                        // below filter the loaded rows in memory. That avoids a second query for
                        // the user id.
                        DataObject scheduleInputDataObj = DataAccess.get(scheduleInputQuery);

                        Criteria envCriteria = ZCCriteria.get(
                                new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"),
                                scheduleIds.toArray(),
                                8
                        );
                        envCriteria = envCriteria.and(
                                ZCCriteria.get(
                                        new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),
                                        "ENVIRONMENTID",
                                        0
                                )
                        );

                        envCriteria = envCriteria.and(
                                ZCCriteria.get(
                                        new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"),
                                        Long.toString(environmentId),
                                        0
                                )
                        );

                        // Only the first schedule found for this environment is used. If none
                        // matches, the blocker keeps its reason and status but has no email or
                        // self flag.
                        Row envRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input",envCriteria);
                        if (envRow != null) {
                            Long scheduleId = (Long)envRow.get("SCHEDULE_ID");
                            Criteria zuidCriteria = ZCCriteria.get(
                                    new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"),
                                    scheduleId,
                                    0
                            );
                            zuidCriteria = zuidCriteria.and(
                                    ZCCriteria.get(
                                            new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"),
                                            "LOGINUSERZUID",
                                            0
                                    )
                            );
                            Row zuidRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input",zuidCriteria);
                            if (zuidRow != null) {
                                String publisherZuid = (String)zuidRow.get("VARIABLE_VALUE");
                                CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(Long.valueOf(publisherZuid));
                                blocker.put(EnvironmentUtil.EMAIL, publisher.getPrimaryEmail());
                                // isSelf compares ZUID strings, so it is true only when the stored
                                // variable value matches the login ZUID text exactly.
                                blocker.put(EnvironmentUtil.IS_SELF, loginUserZuid.equals(publisherZuid));
                            }
                        }
                    }
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                } else if (pendingAppPublishStatus.equals(ProgressInfo.MIGRATIONINPROGRESS)){
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS,pendingAppPublishStatus.getValue());

                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                }  else{
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS,pendingAppPublishStatus.getValue());
                    // For queued, running or held publishes, the publisher comes from the
                    // environment lock owner. If the lock is not held, the blocker has only its
                    // reason and status.
                    EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(
                        loginUserZuid,
                        AppCreatorUtil.getZohoSpaceId(),
                        environment
                    ).getLockStatus();
                    if (lockStatus.isLocked()) {
                        CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(lockStatus.lockerZuid);
                        blocker.put(EnvironmentUtil.EMAIL, publisher.getPrimaryEmail());
                        blocker.put(EnvironmentUtil.IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
                    }
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                }
            }
            // Without a publish blocker, a held environment lock is reported as a setup in progress
            if (!envJson.has(EnvironmentUtil.BLOCKER)) {
                EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(
                    loginUserZuid,
                    AppCreatorUtil.getZohoSpaceId(),
                    environment
                ).getLockStatus();
                if (lockStatus.isLocked()) {
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.EMAIL, AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
                    blocker.put(EnvironmentUtil.IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
                    blocker.put(EnvironmentUtil.REASON, PublishBlockReason.SETUP_IN_PROGRESS.getValue());
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                }
            }
        }

        // Package counts apply only to the production environment. With the stage flag on,
        // packages bound to the second stage are removed from the not-yet-deployed list before
        // counting. That list is changed in place, so a shared list would lose those entries.
        if (keysList.contains(EnvironmentUtil.EnvironmentInfoKeys.PACKAGE_COUNT) && environment.isProductiontEnvironment()) {
            Map<String, List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(environmentId);
            List<Long> deployablesList = packagesMap.get("notdeployedPackages");
            if(FeatureUtil.isFeatureEnabled(542)) {
	            deployablesList.removeAll(PackageUtil.temp_Stage2_getStage2BoundStackedPackages());
            }

            envJson.put(PACKAGE_COUNT_LIMIT, ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES));
            envJson.put(PACKAGE_COUNT, deployablesList.size());
        }

    }

    /**
     * Returns a JSON object naming the first environment that blocks the app's flow, or null when
     * nothing does. The checks run in order: development copy creation, a pending publish on the
     * deployable copy, an edit-mode lock on the development copy, a pending production publish,
     * then a production environment lock. An edit-mode lock is reported under the deployable
     * environment's name.
     */
    @Nullable
    public static JSONObject getEnvironmentFlowAndPublishStatus(Long prodAppId) throws Exception {
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);

        Long devAppId = appEnvironmentsMeta.getAppIdForEnvironment(environmentsMeta.getDevelopmentEnvironment());
        if(isDevCreationInProgress(devAppId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME,environmentsMeta.getDevelopmentEnvironment().getDisplayName());
            return jsonObject;
        }

        Environment deployableEnvironment = environmentsMeta.getDeployableEnvironment();
        Long stageAppId = appEnvironmentsMeta.getAppIdForEnvironment(deployableEnvironment);
        if(PackageUtil.isAppInPendingPublishStatus(stageAppId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME,deployableEnvironment.getDisplayName());
            return jsonObject;
        }
        
        String editModeLocker = MaintenanceModeAPI.getEditModeLockedUser(AppCreatorUtil.getZohoSpaceId(), devAppId);
        if(editModeLocker != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME,deployableEnvironment.getDisplayName());
            return jsonObject;
        }

        Environment productionEnvironment = environmentsMeta.getProductionEnvironment();
        if(PackageUtil.isAppInPendingPublishStatus(prodAppId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME,productionEnvironment.getDisplayName());
            return jsonObject;
        }

        EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(AppCreatorUtil.getLoginUserZuid(), AppCreatorUtil.getZohoSpaceId(), productionEnvironment).getLockStatus();
        if(lockStatus.isLocked()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME,productionEnvironment.getDisplayName());
            return jsonObject;
        }

        return null;
    }
    
    /**
     * Setup-required copies report NOT_CREATED. Otherwise the progress row's status is returned as
     * stored, including ERROR, and the result is null when there is no progress row.
     */
    public static DevAppStatus getDevelopmentEnvironmentStatus(Long developmentAppID) throws Exception{
    	DevAppStatus devAppStatus = null;
    	if(isEnvAppinSetupRequiredState(developmentAppID)) {
    		devAppStatus = DevAppStatus.NOT_CREATED;
    	}else {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), developmentAppID, 0));
            DataObject dobj = DataAccess.get(selectQuery);
            Row row = dobj.getRow("Installation_App_Progress");
            if(row != null) {
                Integer status = (Integer) row.get("STATUS");
                devAppStatus = DevAppStatus.getDevAppStatus(status);
            }
    	}
        return devAppStatus;
    }

    /**
     * False when no progress row exists. A row whose status is outside 1 to 7 throws inside
     * getDevAppStatus.
     */
    private static boolean isDevCreationInProgress(Long developmentAppID) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), developmentAppID, 0));
        DataObject dobj = DataAccess.get(selectQuery);
        Row row = dobj.getRow("Installation_App_Progress");
        if(row != null) {
            Integer status = (Integer) row.get("STATUS");
            return DevAppStatus.getDevAppStatus(status) == DevAppStatus.CREATION_IN_PROGRESS;
        }
        return false;
    }

    /**
     * Returns each base app id once, in first-seen order. The contains check walks the list, so
     * cost grows with the square of the row count. Query errors are logged and rethrown.
     */
    public static List<Long> getEnvironmentAppList() throws Exception{
    	List<Long> appIdList = new ArrayList<Long>();
    	Long appId = null;
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
    	selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (dataSet.next()) {
            	appId = (Long) dataSet.getValue("BASE_APPLICATION_ID");
                if (!appIdList.contains(appId)) {
                    appIdList.add(appId);
                }
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Error Occurred while fetching Data from App Environment");
        	throw e;
        }
    	return appIdList;
    }
    
    /**
     * Reads from the cached environment app metadata rather than the database, and collects the id
     * each registered app has in the given environment. A null id from an app without a copy there
     * is added once.
     */
    public static Set<Long> getAppIds(Environment environment) throws MissingMetaObjectException {
        Set<Long> appIds = new HashSet<>();
        EnvironmentAppsMeta environmentAppsMeta = EnvironmentAppsMetaImpl.getInstance();
        Iterator<ZCAdlmAppMeta> adlmAppsIterator = environmentAppsMeta.getADLMAppsIterator();
        adlmAppsIterator.forEachRemaining(zcAdlmAppMeta -> appIds.add(zcAdlmAppMeta.getAppDetails(environment).getAppID()));
        return appIds;
    }
        
    /**
     * Database version of the lookup above: every App_Environment application id for the
     * environment, with duplicates merged by the set.
     */
    public static Set<Long> getAppIds(Long environmentId) throws DataAccessException {
        Set<Long> envAppIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rowIterator = dataObject.getRows("App_Environment");
        while(rowIterator.hasNext()) {
            Row r = rowIterator.next();
            envAppIds.add((Long)r.get("APPLICATION_ID"));
        }
        return envAppIds;
    }
             
    public static Set<Long> getAllEnvironmentAppIds() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
        DataObject dataObject = DataAccess.get(selectQuery);
        Set<Long> appIds = new HashSet<>();
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        rows.forEachRemaining((row -> appIds.add((Long) row.get("APPLICATION_ID"))));
        return appIds;
    }
    
    /**
     * Rejects creating environments for any of the given apps when the plan is free, when one
     * already has a production environment row, when it takes part in an app dependency, or when
     * it is a maintained app. The first offending app throws an exception naming it, and the later
     * checks for that app are not reached.
     */
    public static void validateAppCreation(List<String> appLinkNames) throws Exception {

        if (ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
		    String message = "Environment App Creation not allowed in Free Plan ";
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage(message);
			throw icrestException;
		}

        DependentAppsMeta deps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
        Set<Long> appsHavingDependency = new HashSet<>();
        // Both sides of each dependency entry are blocked: the app that depends and the apps it
        // depends on.
        for (Map.Entry<Long, Set<Long>> entry : deps.getDependentAppsMap().entrySet()) {
            Long appId = entry.getKey();
            Set<Long> depAppIds = entry.getValue();
            appsHavingDependency.add(appId);
            appsHavingDependency.addAll(depAppIds);
        }

        Set<Long> appsToBeSkipped = new HashSet<>();
        Long prodEnvID = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
        SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
        appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appsEnvQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvID, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appsEnvQuery)) {
            while (dataSet.next()) {
                appsToBeSkipped.add((Long) dataSet.getValue("APPLICATION_ID"));
            }
        }

        Set<Long> maintainedAppIds = com.zoho.creator.packages.util.PackageUtil.getMaintainedAppIds();

        // If none of the three block sets has entries, no app can fail, so the WebApplication
        // query is skipped.
        if(!appsHavingDependency.isEmpty() || !appsToBeSkipped.isEmpty() || !maintainedAppIds.isEmpty()) {
            SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "STATUS"));

            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0)
                    .and(AppCreatorUtil.filterBasicExcludableAppsCriteria())
                    .and(ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkNames.toArray(), 8));
            webAppsQuery.setCriteria(criteria);
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)) {
                while (dataSet.next()) {
                    Long appId = (Long) dataSet.getValue("APPLICATION_ID");
                    Integer status = (Integer) dataSet.getValue("STATUS");

                    if(appsToBeSkipped.contains(appId)) {
                        String appName = (String)dataSet.getValue("APPLICATION_NAME");
                        String message = "Environment Already Created For the App : "+appName;
                        ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        ex.setCustomErrorMessage(message);
                        throw ex;
                    }

                    if(appsHavingDependency.contains(appId)) {
                        String appName = (String)dataSet.getValue("APPLICATION_NAME");
                        String message = "App : "+appName + " has other app dependency";
                        ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        ex.setCustomErrorMessage(message);
                        throw ex;
                    }

                    if(maintainedAppIds.contains(appId)) {
                        String appName = (String)dataSet.getValue("APPLICATION_NAME");
                        String message = "App : "+appName + " is a maintained app";
                        ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        ex.setCustomErrorMessage(message);
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * Message keys are localised with the given locale. A null envType matches none of the
     * branches and throws IllegalArgumentException.
     */
    public static String getLocalisedEnvironmentName(EnvironmentUtil.EnvironmentType envType, Locale locale) {
        if(EnvironmentType.DEVELOPMENT.equals(envType)){
            return AppCreatorUtil.getMessage(locale, "zc.connection.environment.development");
        }else if(EnvironmentType.STAGE.equals(envType)){
            return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.stage");
        }else if(EnvironmentType.PRODUCTION.equals(envType)){
            return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.prod");
        }else{
            throw new IllegalArgumentException("Environment does not exist for type : "+envType);
        }
    }
    /**
     * Builds the edit page address from the server name setting, the workspace screen name and the
     * app link name. It has the same form as getAppEditFullUrl.
     */
    public static String getAppEditURL(String scopeId,String appLinkName) throws Exception{
    	String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
    	String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
    	return String.format("https://%s/appbuilder/%s/%s/edit",zcDomainName, workspaceName,appLinkName);
    }
    
    public static String getEnvironmentsPageFullUrl(String scopeId) throws Exception {
    	String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
    	String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
    	return String.format("https://%s/userhome/%s/admindashboard#/environments",zcDomainName, workspaceName);
    }
    
    public static String getAppEditFullUrl(String scopeId,String prodAppLinkName) throws Exception {
    	String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
    	String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
    	return String.format("https://%s/appbuilder/%s/%s/edit",zcDomainName, workspaceName,prodAppLinkName);
    }

    /**
     * Development and stage copies get an environment path prefix followed by their production
     * app's link name. Production or unknown apps use their own link name unchanged.
     */
    public static String getAppLiveUrl (String envAppLinkName) throws Exception {
        EnvironmentType environmentType = getEnvironmentType(envAppLinkName);
        String liveUrl;
        if (environmentType == EnvironmentType.DEVELOPMENT) {
            liveUrl = "environment/development/" + getProductionAppLinkName(envAppLinkName);
        } else if (environmentType == EnvironmentType.STAGE) {
            liveUrl = "environment/stage/" + getProductionAppLinkName(envAppLinkName);
        } else {
            liveUrl = envAppLinkName;
        }
        return liveUrl;
    }

    /**
     * Returns null when the app has no App_Environment row, so both checks below are false for
     * non-environment apps. A stored status outside 0 to 2 throws.
     */
    @Nullable
    private static AppEnvStatus getAppEnvStatus(Long appId) throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appId, 0));

        DataObject dataObject = DataAccess.get(selectQuery);
        Row aeRow = dataObject.getRow("App_Environment");
        if (aeRow != null) {
            int status = (int) aeRow.get("STATUS");
            return AppEnvStatus.fromIntValue(status);
        }
        return null;
    }

    public static boolean isEnvAppinMaintenanceMode(Long appId) throws Exception{
        return (getAppEnvStatus(appId) == AppEnvStatus.APP_STATUS_MAINTENANCE_MODE);
    }

    public static boolean isEnvAppinSetupRequiredState(Long appId) throws Exception{
        return (getAppEnvStatus(appId) == AppEnvStatus.SETUP_REQUIRED);
    }

    /**
     * Lists link names of the environments where the production app has a copy in DEFAULT state.
     * Setup-required and maintenance copies are left out. Order follows the sort column on the
     * environment SEQUENCE_NUMBER.
     */
    public static List<String> getCreatedEnvironments(Long prodAppId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
        selectQuery.setCriteria(
                ZCCriteria.get(
                        new Column("App_Environment", "BASE_APPLICATION_ID"),
                        prodAppId,
                        0
                ).and(
                        ZCCriteria.get(
                                new Column("App_Environment", "STATUS"),
                                AppEnvStatus.DEFAULT.getIntValue(),
                                0
                        )
                )
        );

        selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
        selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Environment", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Environment", "SEQUENCE_NUMBER"));
        selectQuery.addSelectColumn(new Column("Environment", "TYPE"));

        selectQuery.addSortColumn(new SortColumn("Environment","SEQUENCE_NUMBER", false));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("Environment");
        List<String> createdEnvLinkNames = new ArrayList<>();
        while (rows.hasNext()) {
            Row row = rows.next();
            createdEnvLinkNames.add((String) row.get("LINK_NAME"));
        }
        return createdEnvLinkNames;
    }

    /**
     * Reads at most one row to tell whether any Environment row exists in the current space.
     */
    public static boolean hasEnvironmentTableEntries() throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
        selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if (dataSet.next()) {
                return true;
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }

    /**
     * If the space has no Environment rows yet, enableEnvironments runs for the login user.
     * Otherwise only the beta feature flag is set. Errors are logged and swallowed, so the
     * caller's migration goes on either way.
     */
    public static void enableEnvironmentForC6Migration() {
        try {
            if (!hasEnvironmentTableEntries()) {
                enableEnvironments(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
            } else {
                UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance();
                updatePlanImpl.enableBetaFeature(61, 1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "C6 Migration - Exception occurred while enabling environment for space {0}", AppCreatorUtil.getZohoSpaceId());
            LOGGER.log(Level.SEVERE, "C6 Migration - Exception occurred while enabling environment", e);
        }
    }

    /**
     * Loads icon type, name and theme properties for all given apps in one query, then picks each
     * app's rows from the loaded DataObject in memory. An app with no icon type row gets a letter
     * icon from its link name, that icon's default colour and type "3". Otherwise the stored type,
     * name and theme values are copied.
     */
    public static Map<Long, JSONObject> getAppIcons(Map<Long, String> appId_vs_linkName) throws Exception {
        SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties","PROPERTY"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties","VALUE"));

        // Property codes for icon type, icon name and icon theme
        Integer[] iconArray = {15, 16, 17};
        Criteria app_prop_cri = ZCCriteria.get(new Column("Application_Properties","PROPERTY"), iconArray, 8);
        app_prop_cri = app_prop_cri.and(ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"), appId_vs_linkName.keySet().toArray(), 8));
        app_prop_qry.setCriteria(app_prop_cri);
        DataObject dataObject = DataAccess.get(app_prop_qry);

        Row appIconRow;
        Map<Long, JSONObject> appsIcon = new HashMap<>();
        JSONObject appLogo;

        for(Map.Entry<Long, String> entry : appId_vs_linkName.entrySet()){
            appLogo = new JSONObject();

            Criteria appIdCriteria = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), entry.getKey(), 0);

            appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(15), 0)));
            if(appIconRow == null) {
                String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(entry.getValue());
                appLogo.put(EnvironmentUtil.APP_ICON_NAME, defIconName);
                appLogo.put(EnvironmentUtil.APP_ICON_THEME, DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName));
                appLogo.put(EnvironmentUtil.APP_ICON_TYPE, "3");
            } else {
                appLogo.put(EnvironmentUtil.APP_ICON_TYPE, appIconRow.get("VALUE"));

                appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(16), 0)));
                appLogo.put(EnvironmentUtil.APP_ICON_NAME, appIconRow.get("VALUE"));

                appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(17), 0)));
                appLogo.put(EnvironmentUtil.APP_ICON_THEME, appIconRow.get("VALUE"));
            }
            appsIcon.put(entry.getKey(), appLogo);
        }

        return appsIcon;
    }
}
