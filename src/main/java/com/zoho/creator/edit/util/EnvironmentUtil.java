package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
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
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pushnotification.WmsApi;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnvironmentUtil{
    private static final Logger LOGGER =  Logger.getLogger( EnvironmentUtil.class.getName());
    
    /**
     * The not-found text ends in a space, so anything appended to it follows after a blank.
     */
    public static final String ENVIRONMENT_NOT_FOUND = "Such Environment Not Found ";
    public static final String APP_NOT_FOUND_IN_ENV = "App Not Found in this Environment";
    public static final String PUBLISH_TO_STAGE = "pts";
    public static final String PUBLISH_TO_PRODUCTION = "ptp";
    
    /**
     * Display names of the three environments; createEnvironmentForNewUser stores them as
     * DISPLAY_NAME and their lower-case forms as LINK_NAME, which gives development, stage and
     * production, the same strings as EnvironmentType's default link names.
     */
    public static final String DEVELOPMENT = "Development";
    public static final String STAGE = "Stage";
    public static final String PRODUCTION = "Production";
    public static final String BLANK_APP_VERSION = "0.0";
    public static final String DEFAULT_MAJOR_VERSION = "1.0";
    public static final String DEFAULT_MINOR_VERSION = "0.1";
    public static final String DEFAULT_MAJOR_VERSION_TITLE = "Default Package 1.0";
    public static final String DEFAULT_MAJOR_VERSION_DESC = "Package published by default.";

    
    // Constants for fetching data from JSON
    public static final String IS_APP_ADMIN = "is_app_admin";
    // App Keys. These Keys are used to fetching App details from MetaObjects.
    public static final String APP_INFO = "app_info";
    /**
     * These app keys, with APP_INFO, STATUS_INFO and PROGRESS_INFO, carry the same strings as the
     * EnvironmentKeys enum, so a change on one side needs the same change on the other.
     */
    public static final String APPLINKNAME = "applinkname";
    public static final String APPNAME = "appname";
    public static final String APPID = "appid";
    public static final String PROD_APP_LINKNAME = "prod_app_linkname";
    public static final String DEV_APP_ID = "dev_app_id";
    public static final String APP_LOGO = "app_logo";
    public static final String APP_ID_LIST = "app_id_list";
    public static final String IS_MANAGED_APP = "is_managed_app";
    public static final String IS_C5_MANAGED_APP = "is_c5_managed_app";
    public static final String IS_PRIVATE_SHARE_BLOCKED_APP = "is_private_share_blocked_app";
    public static final String IS_UPDATE_IN_PROGRESS = "is_update_in_progress";
    public static final String IS_C6_MANAGED_APP_IN_C5_PACKAGE = "is_c6_managed_app_in_c5_package";

    /**
     * STATUS_CODE inside the development entry of STATUS_INFO is what getEnvironmentApps reads and
     * may rewrite from CREATED (4) to CHANGES_AVAILABLE (5).
     */
    public static final String STATUS_INFO = "status_info";
    public static final String VERSION = "version";
    public static final String PUBLISH_TIME = "time";
    public static final String PACKAGEID = "packageid";
    public static final String STATUS_CODE = "status_code";
    public static final String IS_LIVE_MODE_LOCKED = "is_live_mode_locked";
    public static final String PROGRESS_CODE = "progress_code";
    public static final String IS_EDIT_LOCKED = "is_edit_locked";
    public static final String PROGRESS_INFO = "progress_info";
    public static final String ACCESS_INFO = "access_info";
    public static final String PUBLISH_INFO = "publish_info";
    public static final String ERROR_MSG = "error_msg";
    public static final String ERROR_SUMMARY = "error_summary";
    public static final String DEV_SCOPE_ID = "devScopeId";
    public static final String TARGET_SCOPE_ID = "targetScopeId";
    public static final String INITIATED_BY = "initiated_by";
    public static final String INITIATED_DATE_TIME = "initiated_date_time";
    public static final String ENDED_DATE_TIME = "ended_date_time";
    public static final String SCHEDULED_DATE_TIME = "scheduled_date_time";
    public static final String SCHEDULE_ID = "schedule_id";
    public static final String STATUS_TYPE = "status_type";

    /**
     * PUBLISHSTATUS is the key under which putInfo stores the pending ProgressInfo code inside a
     * blocker object.
     */
    public static final String EMAIL_LIST = "email_list";
    public static final String PUBLISHSTATUS = "publishstatus";
    public static final String DATAMIGRATION = "data_migration";
    public static final String ADLMSTATUS = "adlmstatus";
    public static final String BLOCKINGID = "blockingID";
    public static final String ISDEV_CREATION = "isDevCreation";
    public static final String TARGETENV = "targetEnvironment";
    public static final String IS_DEV_CREATION_INITIATED = "isDevCreationInitiated";
    public static final String APPSMAP = "appsMap";
    
    
    public static final String OPERATION = "operation";
    public static final String DS_ERROR_COMPONENT = "ds_error_component";
    
    
    /**
     * DEPLOYABLESLIST, DEPLOYABLESCODE, RESOURCES and TYPE are the four keys of the reply built by
     * getAppsForDeployment.
     */
    public static final String APPVERSIONS = "appversions";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String TYPE = "type";
    public static final String CHANGESCOUNT = "count";
    public static final String DEPENDENTS = "dependents";
    public static final String PACKAGESARRAY = "packagesArray";
    public static final String TOTAL_COUNT = "total_count";
    public static final String FILTER_BOTH = "both";
    public static final String CREATED_TIME = "created_time";
    public static final String CREATED_BY = "created_by";
    public static final String CREATED_BY_MAIL = "created_by_mail";
    public static final String ADLM_EVENT_TIMING = "event_timing";
    public static final String NAME = "name";
    public static final String LINKNAME = "linkname";
    public static final String SEQUENCE = "sequence";
    public static final String PACKAGES = "packages";
    public static final String ENV_CREATION_STATUS = "env_creation_status";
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
    public static final String COMPONENT_LIMIT_EXCEEDED_FOR_MARKETPLACE_REVISION = "component_limitexceeded_for_mp_revision";
    public static final String CONNECTIONS_SELECTED_WITHOUT_DEPENDENTS = "connections_selected_without_dependents";
    public static final String ADDED_CONNECTIONS_WITH_CONFLICTING_LINKNAMES = "added_connections_with_conflicting_linknames";
    public static final String NEXT_VERSION_TO_MP_APPROVED_VERSION = "next_version_to_mp_approved_version";
    public static final String LATEST_STAGE_VERSION = "latest_stage_version";
    public static final String NODUPLICATES = "noduplicates";
    public static final String MAXLENGTH = "maxLength";
    /**
     * STATUS is also the key of EnvironmentInfoKeys.STATUS, which EnvironmentInfoKeys.get matches
     * through the literal "status", so the two must stay equal.
     */
    public static final String STATUS = "status";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String NODUPLICATEERRORS = "noduplicateerrors";
    public static final String MAXLENGTHERRORS = "maxLengtherrors";
    public static final String PREVALIDATIONERROR = "prevalidation_error";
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
    public static final String MAILLIST ="maillist";
    public static final String ENVIRONMENTAPPS_PROGRESS = "environmentapps_progress";
    public static final String ENVIRONMENTAPPS_STATUS = "environmentapps_status";
    public static final String SCOPENAME = "scopename";
    public static final String CREATOR_SCOPENAME = "creator_scopename";
    public static final String APPS = "apps";
    public static final String OPTION = "option";
    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";
    public static final String ELIGIBLE = "eligible";
    
    
    // Environment Info Keys
    public static final String PERMITTED = "permitted";
    public static final String NOT_PERMITTED = "not_permitted";
    /**
     * Private keys written into environment JSON by putInfo; the nested EnvironmentInfoKeys enum
     * can use them despite the private modifier because it sits inside this class.
     * EnvironmentInfoKeys.get matches "publish_perm" and "pkgCount" as literals, so these values
     * must stay in step with that switch.
     */
    private static final String PUBLISH_PERMISSION = "publish_perm";
    private static final String PACKAGE_COUNT = "pkgCount";
    /**
     * putInfo writes the result of the PUBLISH_PERMISSION check under this key, not under
     * PUBLISH_PERMISSION itself.
     */
    private static final String CURR_USER_HAS_PERM = "userHasPerm";
    /**
     * Written beside PACKAGE_COUNT by putInfo, holding the plan's maximum for
     * Limit.ADLM_STACKED_PACKAGES.
     */
    public static final String PACKAGE_COUNT_LIMIT = "pkgCountLimit";
    public static final String PACKAGE_COUNT_EXCEEDED = "pkgCountExceeded";
    private static final String EMAIL = "email";
    private static final String IS_SELF = "isSelf";
    /**
     * BLOCKER holds the object putInfo builds when publishing into an environment is held up;
     * REASON inside it carries a PublishBlockReason value, and EMAIL and IS_SELF describe the
     * holder when one is found.
     */
    private static final String BLOCKER = "blocker";
    private static final String REASON = "reason";
    public static final String DEPENDENT_PACKAGES = "dependentPackages";
    private static final String CURRENT_VERSION= "currentVersion";
    private static final String HAS_UNPUBLISHED_CHANGES = "hasUnpublishedChanges";
    
    public static final String RETENTION_ALLOWED = "retentionAllowed";
    /**
     * These equal the 1 and 0 that getEnvironmentApps writes as literals into access_info and
     * publish_info.
     */
    public static final int APP_ACCESS_ALLOWED = 1;
    public static final int APP_ACCESS_DENIED = 0;
    
    // Flag & Status handling
    
    public static final String DEV_APP_LIMIT_EXCEEDED = "devAppLimitExceeded";
    public static final String DEV_CREATION_SUCCESS = "devCreationSuccess";
    public static final String DEV_CREATION_FAILURE = "devCreationFailure";
    public  static final String DEV_CREATION_INITIATED = "devAppInitiated";
    public static final String APP_REMOVAL_SUCCESSFUL = "appRemovalSuccessful";
    
    
    /**
     * ERROR_KEY, EVENT_KEY, ADLM_EVENT and ADLM_INFO form the payload of
     * sendAppBuilderStatusChangeWMSNotification: the event name goes under EVENT, and the
     * production link name with the message goes under ADLM_INFO.
     */
    public static final String ERROR_KEY = "errorMsg";
    public static final String EVENT_KEY = "EVENT";
    public static final String ADLM_EVENT = "CREATOR_ADLM_NOTIFICATION";
    public static final String ADLM_INFO = "ADLM_INFO";

    /**
     * Stored through ordinal() in Application_Environments.STATUS, so CREATING is 0 and ACTIVE is
     * 1; reordering or inserting constants changes what existing rows mean.
     */
    public enum EnvironmentStatus {
        CREATING,
        ACTIVE
    }
    
    /**
     * Ties each environment kind to the integer stored in Environment.TYPE, its display name, the
     * link name given to new environments and the matching ApplicationMetaImpl.AppEnvironmentType;
     * STAGE pairs with INTERMEDIATE.
     */
    public enum EnvironmentType {
        
        DEVELOPMENT(1, EnvironmentUtil.DEVELOPMENT, "development", ApplicationMetaImpl.AppEnvironmentType.DEVELOPMENT),

        STAGE(2, EnvironmentUtil.STAGE, "stage", ApplicationMetaImpl.AppEnvironmentType.INTERMEDIATE),

        PRODUCTION(3, EnvironmentUtil.PRODUCTION, "production", ApplicationMetaImpl.AppEnvironmentType.PRODUCTION);
        
        private final int intValue;
        private final String stringValue;
        private final String defaultEnvLinkName;
        private final ApplicationMetaImpl.AppEnvironmentType appEnvironmentType;
        
        EnvironmentType(int intValue, String stringValue, String defaultEnvLinkName, ApplicationMetaImpl.AppEnvironmentType appEnvironmentType) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.defaultEnvLinkName = defaultEnvLinkName;
            this.appEnvironmentType = appEnvironmentType;
        }
        
        public int getValue() {
            return this.intValue;
        }
        
        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Returns the same field as getDefaultEnvLinkName.
         */
        @Deprecated
        public String getEnvLinkName() {
            return this.defaultEnvLinkName;
        }
        
        public String getDefaultEnvLinkName() {
            return this.defaultEnvLinkName;
        }

        /**
         * Maps stored TYPE codes back; any value other than 1, 2 or 3 throws
         * IllegalArgumentException, which getEnvironmentType(ZCApplication) lets through to its
         * caller.
         */
        public static EnvironmentType getEnvironmentType(int type) {
        	switch(type) {
        	case 1: return DEVELOPMENT;
        	case 2: return STAGE;
        	case 3: return PRODUCTION;
        	default:
        		throw new IllegalArgumentException("Environment does not exist for type " + type);
        	}
        }
        
        /**
         * Compares by reference with each constant's paired AppEnvironmentType in declaration
         * order; a null or unpaired value throws IllegalArgumentException.
         */
        public static EnvironmentType getEnvironmentType(ApplicationMetaImpl.AppEnvironmentType appEnvironmentType) {
            for (EnvironmentType environmentType : EnvironmentType.values()) {
                if (environmentType.appEnvironmentType == appEnvironmentType) {
                    return environmentType;
                }
            }
            throw new IllegalArgumentException("Environment does not exist for type " + appEnvironmentType);
        }

    }
    
    /**
     * Editor-side status of a development app: getEditModeLockStatus returns NOT_CREATED, CREATED
     * or one of the two locked states, and getEnvironmentApps turns CREATED into CHANGES_AVAILABLE
     * when the development copy has unpublished changes.
     */
    public enum DevAppStatus {
        NOT_CREATED(1, "Not Created"),
        CREATION_IN_PROGRESS(2, "In Progress"),
        ERROR(3, "Error in Creation"),
        CREATED(4, "Created"),
        CHANGES_AVAILABLE(5, "Changes Available"),
        LOCKED_FOR_PUBLISH_SETUP(6, "Publish SetUp"),
        LOCKED_FOR_PUBLISH_IN_PROGRESS(7, "Publish");

        /**
         * The earlier names of the same states (same codes 2, 6 and 7), for the callers written
         * against them.
         */
        public static final DevAppStatus INPROGRESS = CREATION_IN_PROGRESS;
        public static final DevAppStatus SETUP_IN_PROGRESS = LOCKED_FOR_PUBLISH_SETUP;
        public static final DevAppStatus PUBLISH_IN_PROGRESS = LOCKED_FOR_PUBLISH_IN_PROGRESS;
        
        private final int intValue;
        private final String stringValue;

        DevAppStatus(int intValue, String stringValue) {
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
         * Linear search over the seven codes; a code outside 1 to 7 throws
         * IllegalArgumentException. isDevCreationInProgress feeds Installation_App_Progress STATUS
         * values through here.
         */
        public static DevAppStatus getDevAppStatus(int type) {
            for (DevAppStatus devAppStatus : DevAppStatus.values()) {
                if (type == devAppStatus.getValue()) {
                    return devAppStatus;
                }
            }
            throw new IllegalArgumentException("DevAppStatus does not exist for type " + type);
        }
        
        /**
         * True for codes 6 and 7 only; the alias constants SETUP_IN_PROGRESS and
         * PUBLISH_IN_PROGRESS are the same instances, so they count as locked too.
         */
        public boolean isLockedStatus() {
            return this == DevAppStatus.LOCKED_FOR_PUBLISH_SETUP || this == DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
        }

        public boolean isDevNotCreated() {
            return this == NOT_CREATED;
        }

        public boolean isDevAppCreationInProgress() {
            return this == CREATION_IN_PROGRESS;
        }
    }
    
    /**
     * Result of asking to create an environment; isNotPossible is true for LIMIT_EXCEED and
     * QUEUE_FULL and false for INITIATED and POSSIBLE.
     */
    public enum EnvCreationInitiationStatus {
        
        INITIATED(1),
        LIMIT_EXCEED(2),
        QUEUE_FULL(3),
        POSSIBLE(4);
        
        private final int intValue;
        
        private EnvCreationInitiationStatus(int val) {
            intValue = val;
        }
        
        public int getIntValue() {
            return this.intValue;
        }
        
        public boolean isNotPossible() {
            return this == LIMIT_EXCEED || this == QUEUE_FULL;
        }
    }
    
    /**
     * There is no code 2 here, so getPublishStatus(2) throws IllegalArgumentException, unlike
     * InstalledAppStatus, where 2 is ERROR.
     */
    public enum VersionStatus {
        
        NOT_YET_PUBLISHED(1),
        DEFAULT(3),
        PUBLISHED(4);
        
        private final int intValue;
        
        private VersionStatus(int intValue) {
            this.intValue = intValue;
        }
        
        public int getValue() {
            return this.intValue;
        }
        
        public static VersionStatus getPublishStatus(int type) {
            for (VersionStatus versionStatus : VersionStatus.values()) {
                if (versionStatus.getValue() == type) {
                    return versionStatus;
                }
            }
            throw new IllegalArgumentException("VersionStatus does not exist for type : " + type);
        }
    }
    
    /**
     * Installation_App_Progress STATUS codes. simplifiedStatus lets several codes share one label:
     * ABORTED, CANCELLED and REVERTED read as Error like ERROR, HOLD reads as In Progress and
     * SCHEDULED as Queued, while the three migration codes keep labels of their own.
     */
    public enum ProgressInfo {
        PUBLISHED(0, "Success"),
        IN_PROGRESS(1, "In Progress"),
        ERROR(2, "Error"),
        ABORTED(3, "Error"),
        QUEUED(4, "Queued"),
        CANCELLED(5, "Error"),
        HOLD(6, "In Progress"),
        REVERTED(7, "Error"),
        SCHEDULED(8, "Queued"),
        MIGRATIONINPROGRESS(9, "Data Migration In Progress"),
        MIGRATIONERROR(10, "Data Migration Error"),
        MIGRATIONSUCCESS(11, "Data Migration Success");

        private final int intValue;
        private final String simplifiedStatus;
        /**
         * Codes that count as pending publish work: 8, 4, 1, 6, 9 and 10. Enum constants are
         * created before the other static fields, so these getValue calls already see their
         * constants. MIGRATIONERROR is in the list, while MIGRATIONSUCCESS and the plain error
         * codes are not.
         */
        private static final int[] BLOCKING_STATUSES = {
                SCHEDULED.getValue(), QUEUED.getValue(), IN_PROGRESS.getValue(),
                HOLD.getValue(), MIGRATIONINPROGRESS.getValue(),
                MIGRATIONERROR.getValue()};
        
        ProgressInfo(int intValue, String simplifiedStatus) {
            this.intValue = intValue;
            this.simplifiedStatus = simplifiedStatus;
        }
        
        public int getValue() {
            return this.intValue;
        }
        
        public String getSimplifiedStatus() {
            return this.simplifiedStatus;
        }
        
        /**
         * A code outside 0 to 11 throws IllegalArgumentException; getPendingAppPublishStatus and
         * getInstallationAppProgress pass stored STATUS values through here.
         */
        public static ProgressInfo getProgressInfo(int type) {
            for (ProgressInfo progressInfo : ProgressInfo.values()) {
                if (progressInfo.getValue() == type) {
                    return progressInfo;
                }
            }
            throw new IllegalArgumentException("ProgressInfo does not exist for type : " + type);
        }
        
        /**
         * Returns the array field itself; this class uses it as the value list of query criteria
         * on STATUS.
         */
        public static int[] getBlockingStatuses() {
            return BLOCKING_STATUSES;
        }
        
        /**
         * Scans the six blocking codes; for example 9 gives true and 11 gives false.
         */
        public static boolean isBlockingStatus(int status){
            return Arrays.stream(BLOCKING_STATUSES)
                    .anyMatch(blockingStatus -> blockingStatus == status);
        }
        
        /**
         * Error codes are 2, 3, 5, 7 and 10; MIGRATIONERROR (10) is the one code for which both
         * this and isBlockingStatus return true.
         */
        public static boolean isErrorStatus(int status) {
            return status == ERROR.getValue() ||
                    status == ABORTED.getValue() ||
                    status == CANCELLED.getValue() ||
                    status == MIGRATIONERROR.getValue() ||
                    status == REVERTED.getValue(); 
        }
    }
    
    /**
     * Collects the application ids of Installation_App_Progress rows whose STATUS is among
     * ProgressInfo.getBlockingStatuses(), in any environment; STATUS is selected but only the id
     * is kept, and the set drops repeats.
     */
    public static Set<Long> getBlockingInstallationInProgressApps() throws DataAccessException {
        Set<Long> appIds = new HashSet<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"),
                EnvironmentUtil.ProgressInfo.getBlockingStatuses(), 8));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("Installation_App_Progress");
        while (rows.hasNext()) {
            Row row = rows.next();
            appIds.add(row.getLong("APPLICATION_ID"));
        }

        return appIds;
    }
    
    /**
     * Result of asking to create a development app; its three values repeat the first three of
     * EnvCreationInitiationStatus.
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
         * Codes 1, 2 and 3 map to their constants; any other value, including 0 or a negative
         * number, comes back as PUBLISHED instead of throwing.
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
     * App_Environment.STATUS of one environment copy; getCreatedEnvironments and getRetentionData
     * count only copies in DEFAULT (0).
     */
    public enum AppEnvStatus {
        DEFAULT(0),
        SETUP_REQUIRED(1),
        APP_STATUS_MAINTENANCE_MODE(2);

        private int intValue;

        private AppEnvStatus(int status) {
            this.intValue = status;
        }

        public int getIntValue() {
            return this.intValue;
        }

        /**
         * An unknown value throws IllegalArgumentException, which getAppEnvStatus passes on to
         * isEnvAppinMaintenanceMode and isEnvAppinSetupRequiredState.
         */
        public static AppEnvStatus fromIntValue(int value) {
            for (AppEnvStatus appEnvStatus : values()) {
                if (value == appEnvStatus.getIntValue()) {
                    return appEnvStatus;
                }
            }
            throw new IllegalArgumentException("AppEnvStatus does not exist for int value : " + value);
        }
    }
    
    /**
     * Names which parts of an app's metadata are asked for; the list is handed to
     * ZCAdlmAppMeta.getJSON, and each key string equals the like-named String constant of this
     * class.
     */
    public enum EnvironmentKeys {
        
        APPNAME("appname"),
        APPLINKNAME("applinkname"),
        APPID("appid"),
        APP_INFO("app_info"),
        STATUS_INFO("status_info"),
        PROGRESS_INFO("progress_info"),
        APP_LOGO("app_logo");
        
        private final String keyName;
        
        EnvironmentKeys(String keyName) {
            this.keyName = keyName;
        }
        
        public String getValue() {
            return this.keyName;
        }
        
        /**
         * Returns a fresh mutable list in declaration order, so a caller can add or remove keys
         * without affecting other callers.
         */
        public static List<EnvironmentKeys> getAllKeys() {
            List<EnvironmentKeys> keys = new ArrayList<>();
            keys.add(EnvironmentKeys.APPNAME);
            keys.add(EnvironmentKeys.APPLINKNAME);
            keys.add(EnvironmentKeys.APPID);
            keys.add(EnvironmentKeys.APP_INFO);
            keys.add(EnvironmentKeys.STATUS_INFO);
            keys.add(EnvironmentKeys.PROGRESS_INFO);
            keys.add(EnvironmentKeys.APP_LOGO);
            return keys;
        }
        
        /**
         * Matches by exact string; any value other than the first six names, even an unknown one,
         * yields APP_LOGO, and a null value throws NullPointerException from value.equals.
         */
        public static EnvironmentKeys getEnvironmentKey(String value) {
            if (value.equals("appname")) {
                return EnvironmentKeys.APPNAME;
            } else if (value.equals("applinkname")) {
                return EnvironmentKeys.APPLINKNAME;
            } else if (value.equals("appid")) {
                return EnvironmentKeys.APPID;
            } else if (value.equals("app_info")) {
                return EnvironmentKeys.APP_INFO;
            } else if (value.equals("status_info")) {
                return EnvironmentKeys.STATUS_INFO;
            } else if (value.equals("progress_info")) {
                return EnvironmentKeys.PROGRESS_INFO;
            }
            return EnvironmentKeys.APP_LOGO;
        }
    }
    
    public enum InstallationSource{
        ADLM(1), PRIVATE_SHARE_APP(2), MARKETPLACE(3), CUSTOM_SOLUTION(4), OP_HYBRID(5);

        private final int intVal;

        InstallationSource(int intVal) {
            this.intVal = intVal;
        }

        public int getIntVal() {
            return intVal;
        }

        /**
         * Scans the five sources; any other number, such as 0 or 6, throws
         * IllegalArgumentException.
         */
        public static InstallationSource fromIntVal(int intVal) {
            return Arrays.stream(InstallationSource.values()).filter(installationSource -> installationSource.getIntVal() == intVal).findFirst().orElseThrow(() -> new IllegalArgumentException("Invalid installation source value: " + intVal));

        }
    }

    /**
     * Selects which groups of data putInfo adds to an environment's JSON.
     */
    public enum EnvironmentInfoKeys {

        PUBLISH_PERMISSION(EnvironmentUtil.PUBLISH_PERMISSION),
        STATUS(EnvironmentUtil.STATUS),
        PACKAGE_COUNT(EnvironmentUtil.PACKAGE_COUNT);

        private final String key;
        
        EnvironmentInfoKeys(String key) {
            this.key = key;
        }
        
        public static List<EnvironmentInfoKeys> getAllKeys() {
            List<EnvironmentInfoKeys> keys = new ArrayList<>();
            keys.add(EnvironmentInfoKeys.PUBLISH_PERMISSION);
            keys.add(EnvironmentInfoKeys.STATUS);
            keys.add(EnvironmentInfoKeys.PACKAGE_COUNT);
            return keys;
        }
        
        public String getValue() {
            return this.key;
        }
        
        /**
         * Switches on literal strings that must equal the PUBLISH_PERMISSION, STATUS and
         * PACKAGE_COUNT constants; an unknown key returns null, and a null key throws
         * NullPointerException, as any switch on a null String does.
         */
        public static EnvironmentInfoKeys get(String key) {
            switch(key) {
                case "publish_perm": return EnvironmentInfoKeys.PUBLISH_PERMISSION;
                case "status": return EnvironmentInfoKeys.STATUS;
                case "pkgCount": return EnvironmentInfoKeys.PACKAGE_COUNT;
                default:return null;
            }
        }
    }
    
    /**
     * The REASON value in putInfo's blocker: SETUP_IN_PROGRESS when only the environment lock is
     * held, PUBLISH_IN_PROGRESS for scheduled, migrating, queued, running or held publishes, and
     * MIGRATION_ERROR for a failed data migration.
     */
    public enum PublishBlockReason {

        SETUP_IN_PROGRESS(1), PUBLISH_IN_PROGRESS(2), MIGRATION_ERROR(3);

        private final int intValue;

        private PublishBlockReason(int intValue) {
            this.intValue = intValue;
        }

        public int getValue() {
            return this.intValue;
        }
    }
    
    public enum EnvironmentCreationCase {
        ADD_TO_ENVIRONMENT(1),
        IMPORT_APP(2),
        CREATE_FROM_SCRATCH(3);
        public final int intValue;

        private EnvironmentCreationCase(int intValue) {
            this.intValue = intValue;
        }
        
        public int getIntValue() {
            return this.intValue;
        }      
    }
    
    /**
     * Writes one Application_Environments row for a development sandbox in CREATING state. Its
     * APP_ENVIRONMENT_ID holds the production app id until sandboxCreationSuccessUpdate swaps in
     * the sandbox id, so the two calls belong in that order.
     */
    public static void createSandboxEnvironment(Long productionAppId, String productionAppName, Long loginUserId) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName + " - IDE", ServiceCreatorUtils.ServiceType.DEVELOPMENT, 0, EnvironmentStatus.CREATING.ordinal(), loginUserId);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * First the row keyed by productionAppId is moved to sandboxAppId and marked ACTIVE; only then
     * is the production row added with sequence 1. Reversing the steps would let the update catch
     * the new production row too, since it carries the same APP_ENVIRONMENT_ID.
     */
    public static void sandboxCreationSuccessUpdate(Long sandboxAppId, Long productionAppId, String productionAppName, Long loginUserId) throws Exception {
        UpdateQuery envUpdQry = new UpdateQueryImpl("Application_Environments");
        envUpdQry.setCriteria(ZCCriteria.get(new Column("Application_Environments", "APP_ENVIRONMENT_ID"), productionAppId, 0));
        envUpdQry.setUpdateColumn("APP_ENVIRONMENT_ID", sandboxAppId);
        envUpdQry.setUpdateColumn("STATUS", EnvironmentStatus.ACTIVE.ordinal());
        ZohoCreatorUtil.getPersistence().update(envUpdQry);
        
        DataObject dobj = DataAccess.constructDataObject();
        addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName, ServiceCreatorUtils.ServiceType.PRODUCTION, 1, EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Deletes the Application_Environments rows selected by BASE_APPLICATION_ID for the given base
     * app, whatever their type or status.
     */
    public static void deleteAllAppEnvironments(Long baseAppId) throws Exception {
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Application_Environments", "BASE_APPLICATION_ID"),
                baseAppId, 0));
    }
    
    /**
     * Writes IDE, stage and production rows in one DataObject and one update call, with sequence
     * numbers 0, 1 and 2; the first two names get " - IDE" and " - STAGE" appended, and all three
     * name the production app as base.
     */
    public static void createServiceEnvironment(Long ideAppId, Long stageAppId, Long productionAppId, String productionAppName, Long loginUserId) throws Exception {
        
        DataObject dobj = DataAccess.constructDataObject();
        addApplicationEnvironmenstRow(dobj, productionAppId, ideAppId, productionAppName + " - IDE", ServiceCreatorUtils.ServiceType.DEVELOPMENT, 0, EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
        addApplicationEnvironmenstRow(dobj, productionAppId, stageAppId, productionAppName + " - STAGE", ServiceCreatorUtils.ServiceType.STAGE, 1, EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
        addApplicationEnvironmenstRow(dobj, productionAppId, productionAppId, productionAppName, ServiceCreatorUtils.ServiceType.PRODUCTION, 2, EnvironmentStatus.ACTIVE.ordinal(), loginUserId);
        
        ZohoCreatorUtil.getPersistence().update(dobj);
    } 
    
    /**
     * Builds one row and adds it to dobj without writing it; the caller persists the DataObject.
     * Created and modified time and user start out equal, and TYPE is the value of the given
     * ServiceCreatorUtils.ServiceType.
     */
    public static void addApplicationEnvironmenstRow(DataObject dobj, Long baseAppId, Long envAppId, String envName, ServiceCreatorUtils.ServiceType type, int sequenceNo, Integer status, Long loginUserId) throws Exception {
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
     * Takes a zuid and turns it into the space's user id through MangoBean.newBiter(spaceid).bite
     * with AppCreatorAuthUtil.getUserID wrapped in LuckyLambdas.rethrow, then writes the three
     * Environment rows for the account. Any failure is logged and rethrown unchanged.
     */
    public static void enableEnvironmentsOnSignupWithoutProperty(String spaceid, Long loginUserZuid, Long accountId) throws Exception {
        try {
            LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty :: {0} :: {1} ::{2}", new Object[] { spaceid, loginUserZuid, accountId });
            Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
            Long loginUserId = (Long) MangoBean.newBiter(spaceid)
                    .bite(LuckyLambdas
                            .rethrow((LuckyLambdas.ThrowingFunction<String, Long, Exception>) zuid -> AppCreatorAuthUtil.getUserID(zuid)),
                            String.valueOf(loginUserZuid));

            LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty loginUserId:: {0}", new Object[] { loginUserId });

            createEnvironmentForNewUser(persistence, loginUserId, accountId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignupWithoutProperty Exception:", e);
            throw e;
        }

    }

    /**
     * Writes the three Environment rows for the account and then calls enableBetaFeature(61, 1) on
     * the space's plan; if the first step throws, the plan call is not made.
     */
    public static void enableEnvironmentsOnSignup(String spaceid, Long userID, Long accountId) throws Exception {
        try {
            LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup :: {0} :: {1} ::{2}", new Object[] { spaceid, userID, accountId });
            Persistence persistence = ZohoCreatorUtil.getPersistence(spaceid);
            createEnvironmentForNewUser(persistence, userID, accountId);

            UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
            updatePlanImpl.enableBetaFeature(61, 1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "enableEnvironmentsOnSignup Exception:", e);
            throw e;
        }

    }
    
    /**
     * Delegates to the SandboxBean looked up by name; enableEnvironmentForC6Migration calls this
     * only when the Environment table is empty.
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
     * Takes the account id from the metadata cache, for callers that do not hold one.
     */
    public static void createEnvironmentForNewUser(Persistence pers, Long loginUserId) throws Exception {
        createEnvironmentForNewUser(pers, loginUserId, MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
    }
    
    /**
     * Deletes the account's Environment rows and then makes the same enableBetaFeature(61, 1) call
     * that enableEnvironmentsOnSignup makes after creating them; App_Environment rows are not
     * touched here.
     */
    public static void deleteEnvironments(String spaceid, Long accountId) throws Exception {
        try {

            ZohoCreatorUtil.getPersistence(spaceid).delete(ZCCriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accountId, 0));
            UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(spaceid);
            updatePlanImpl.enableBetaFeature(61, 1);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "deleteEnvironments Exception:", e);
            throw e;
        }
    }
    
    /**
     * All three environments go into one DataObject and one add call; the DataObject is logged
     * before the write.
     */
    private static void createEnvironmentForNewUser(Persistence pers, Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
        DataObject dobj = DataAccess.constructDataObject();
        addEnvironmentRow(dobj, DEVELOPMENT, DEVELOPMENT.toLowerCase(), EnvironmentType.DEVELOPMENT, 1, loginUserId, accountId);
        addEnvironmentRow(dobj, STAGE, STAGE.toLowerCase(), EnvironmentType.STAGE, 2, loginUserId, accountId);
        addEnvironmentRow(dobj, PRODUCTION, PRODUCTION.toLowerCase(), EnvironmentType.PRODUCTION, 3, loginUserId, accountId);
        LOGGER.log(Level.SEVERE, "createEnvironmentForNewUser:: {0}", new Object[] { dobj });
        pers.add(dobj);
    }
    
    /**
     * Builds a row without persisting it. The caller derives LINK_NAME with toLowerCase(), so
     * Development becomes development, matching EnvironmentType.DEVELOPMENT's default link name.
     */
    private static void addEnvironmentRow(DataObject dobj, String envName, String envLinkName, EnvironmentType type, int sequenceNo, Long loginUserId, Long accountId) throws DataAccessException, MissingMetaObjectException {
        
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
     * Wraps one base app's map so the batch path does the work.
     */
    public static void createNewAppEnvEntry(LinkedHashMap<Environment, HashMap<String, String>> envVsappIds, Long baseAppID, Long loginUserId) throws Exception{
        Map<Long, LinkedHashMap<Environment, HashMap<String, String>>> baseAppIDVsenvVsappIds = new LinkedHashMap<>();
        baseAppIDVsenvVsappIds.put(baseAppID, envVsappIds);
        createNewAppEnvEntries(baseAppIDVsenvVsappIds, loginUserId);
    }
    
    /**
     * Every entry of the outer map adds rows to one DataObject, written by a single update call at
     * the end; an empty map still reaches that call with an empty DataObject.
     */
    public static void createNewAppEnvEntries(Map<Long, LinkedHashMap<Environment, HashMap<String, String>>> baseAppIDVsenvVsappIds, Long loginUserId) throws Exception{
        Persistence pers = ZohoCreatorUtil.getPersistence();
        DataObject dobj = DataAccess.constructDataObject();
        for(Map.Entry<Long, LinkedHashMap<Environment, HashMap<String, String>>> entryset: baseAppIDVsenvVsappIds.entrySet()) {
            populateNewAppEnvEntryDataObject(dobj, entryset.getValue(), entryset.getKey(), loginUserId );
        }
        pers.update(dobj);
    }
    
    /**
     * Adds one App_Environment row per environment entry, all sharing one CREATED_DATETIME.
     * valueMap must hold "appId" and "status" as decimal strings; a missing key or non-numeric
     * value makes parseLong or parseInt throw NumberFormatException, and createNewAppEnvEntries
     * then writes nothing. Example: {Development: {appId="101", status="0"}} gives APPLICATION_ID
     * 101, STATUS 0 and BASE_APPLICATION_ID baseAppID.
     */
    public static void populateNewAppEnvEntryDataObject(DataObject dobj, LinkedHashMap<Environment, HashMap<String, String>> envVsappIds, Long baseAppID, Long loginUserId) throws Exception{
        Long createdTime = System.currentTimeMillis();
        for(Map.Entry<Environment, HashMap<String, String>> entry:envVsappIds.entrySet()) {
            Environment env = entry.getKey();
            HashMap<String, String> valueMap = entry.getValue();
            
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
     * Account-wide switch read from FeatureStatusUtil.isNewSandboxEnabled; several helpers below
     * check it first and fall back when it is false.
     */
    public static boolean isEnvironmentsEnabled() {
        boolean isNewSandboxEnabled = FeatureStatusUtil.isNewSandboxEnabled();
        LOGGER.log(Level.INFO, "isEnvironmentsEnabled = {0}", new Object[]{isNewSandboxEnabled});
        return isNewSandboxEnabled;
    }
    
    /**
     * Resolves the link name through the metadata cache and defers to the id overload; any
     * exception, an unknown app included, is logged and gives false.
     */
    public static Boolean isEnvironmentEnabledForApp(String appName){
        boolean isEnvironmentEnabledForApp = false;
        try{
            ZCApplication appInScript = MetaManagerBeanImpl.getInstance().getApplication(appName);
            Long appInScriptID = appInScript.getApplicationId();
            isEnvironmentEnabledForApp = isEnvironmentEnabledForApp(appInScriptID.longValue());
            LOGGER.log(Level.INFO, "isEnvironmentEnabledForApp = {0}", new Object[]{isEnvironmentEnabledForApp});
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while checking isEnvironmentEnabledForApp", e);
        }
        return isEnvironmentEnabledForApp;
    }
    
    /**
     * True exactly when an App_Environment row exists for the id, whichever environment it is in;
     * a DataAccessException is logged and reads as false.
     */
    public static Boolean isEnvironmentEnabledForApp(long appId){
        boolean isEnvironmentEnabledForApp = false;
        try {
            Row appEnvRow = getAppEnvironmentRow(appId);
            isEnvironmentEnabledForApp = (appEnvRow != null) ? true : false;
            LOGGER.log(Level.INFO, "isEnvironmentEnabledForApp = {0}", new Object[]{isEnvironmentEnabledForApp});
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "Exception while checking isEnvironmentEnabledForApp", e);
        }
        return isEnvironmentEnabledForApp;
    }
    
    /**
     * Fetches App_Environment rows for several application ids in one query, from any environment.
     */
    public static DataObject getAppEnvironmentDataObject(Collection<Long> anyEnvAppId) throws DataAccessException{
        Criteria criteria = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), anyEnvAppId.toArray(), 8);
        return DataAccess.get("App_Environment", criteria);
    }
    
    /**
     * Returns the first App_Environment row for the id, or null when the app has no environment
     * copy. Callers such as getNextEnvironmentApp, getBaseAppID and getProductionAppID read it
     * without a null check, so for such an app they throw NullPointerException.
     */
    public static Row getAppEnvironmentRow(long appId) throws DataAccessException {
        Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), Long.valueOf(appId), 0);
        DataObject dobj = DataAccess.get("App_Environment", crit);
        Row appEnvRow = dobj.getRow("App_Environment");
        return appEnvRow;
    }
    
    /**
     * Goes from an environment app to its base id, then asks the cached AppEnvironmentsMeta for
     * the app one environment further along; the answer for the last environment is decided there.
     */
    public static Long getNextEnvironmentApp(long appId) throws MissingMetaObjectException, DataAccessException {
        Row row = EnvironmentUtil.getAppEnvironmentRow(appId);
        Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getNextAppEnvironmentID(appId);
    }
    
    /**
     * Same path as getNextEnvironmentApp, asking the cached metadata for the app one environment
     * back.
     */
    public static Long getPreviousEnvironmentApp(long appId) throws DataAccessException, MissingMetaObjectException {
        Row row = EnvironmentUtil.getAppEnvironmentRow(appId);
        Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getPrevioustAppEnvironmentID(appId);
    }
    
    /**
     * Joins App_Environment to Environment on ENVIRONMENT_ID so the returned DataObject holds both
     * the app's row and its environment's LINK_NAME; the caller reads them out.
     */
    public static DataObject getEnvironmentLinkNameRow(Long appID) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Environment", "LINK_NAME"));
        selectQuery.addJoin(new Join("App_Environment", "Environment", new String[] { "ENVIRONMENT_ID" }, new String[] { "ENVIRONMENT_ID" }, 2));                
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), appID, 0));
        return DataAccess.get(selectQuery);
    }
    
    
    /**
     * Any failure, an unknown id included, is logged and answered with PRODUCTION, so
     * isProductionApp returns true for ids it cannot load.
     */
    public static EnvironmentType getEnvironmentType(Long appId){
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            return getEnvironmentType(app);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentType", e);
        }

        return EnvironmentType.PRODUCTION;
    }
    
    /**
     * Same fallback as the id overload: a failed lookup is logged and reads as PRODUCTION.
     */
    public static EnvironmentType getEnvironmentType(String linkName){
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(linkName);
            return getEnvironmentType(app);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting EnvironmentType", e);
        }
        return EnvironmentType.PRODUCTION;
    }
    
    /**
     * An app with no AppEnvironmentType counts as PRODUCTION. Otherwise its integer code goes
     * through EnvironmentType.getEnvironmentType(int), so a code other than 1, 2 or 3 throws
     * IllegalArgumentException; the id and link-name overloads catch that and return PRODUCTION.
     */
    public static EnvironmentType getEnvironmentType(ZCApplication app){
        ApplicationMetaImpl.AppEnvironmentType appType = app.getAppEnvironmentType();
        return (appType == null) ? EnvironmentType.PRODUCTION : EnvironmentType.getEnvironmentType(appType.getEnvironmentType().intValue());
    }
    
    /**
     * These nine predicates compare getEnvironmentType with one constant; the Long and String
     * forms inherit its PRODUCTION fallback, so after a failed lookup isProductionApp is true and
     * isIdeApp and isStageApp are false.
     */
    public static boolean isProductionApp(ZCApplication app){
        return getEnvironmentType(app).equals(EnvironmentType.PRODUCTION);
    }
    
    public static boolean isProductionApp(Long appId){
        return getEnvironmentType(appId).equals(EnvironmentType.PRODUCTION);
    }
    
    public static boolean isProductionApp(String applinkname){
        return getEnvironmentType(applinkname).equals(EnvironmentType.PRODUCTION);
    }
    
    public static boolean isIdeApp(ZCApplication app){
        return getEnvironmentType(app).equals(EnvironmentType.DEVELOPMENT);
    }
    
    public static boolean isIdeApp(Long appId){
        return getEnvironmentType(appId).equals(EnvironmentType.DEVELOPMENT);
    }

    public static boolean isIdeApp(String applinkname){
        return getEnvironmentType(applinkname).equals(EnvironmentType.DEVELOPMENT);
    }
    
    public static boolean isStageApp(ZCApplication app){
        return getEnvironmentType(app).equals(EnvironmentType.STAGE);
    }
    
    public static boolean isStageApp(Long appId){
        return getEnvironmentType(appId).equals(EnvironmentType.STAGE);
    }
    
    public static boolean isStageApp(String applinkname){
        return getEnvironmentType(applinkname).equals(EnvironmentType.STAGE);
    }
    
    /**
     * Returns false without a query unless feature 542 is enabled and SpaceUtil.isC6Account()
     * holds. Otherwise it looks for an Installed_Packages row of this app whose DEVELOPER_ACCOUNT
     * is the current space id, joined to Deployment_App_Version through PACKAGE_VERSION_ID;
     * Range(0, 1) limits the fetch, and any row makes the result true.
     */
    public static boolean temp_isStage2App(long appId) throws DataAccessException {
    	boolean isStage2App = false;
    	if(FeatureUtil.isFeatureEnabled(542) && SpaceUtil.isC6Account()) {
	    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
	        selectQuery.addSelectColumn(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"));
	        selectQuery.addSelectColumn(new Column("Installed_Packages","APPLICATION_ID"));
	        selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version", new String[]{"PACKAGE_VERSION_ID"},
	                new String[]{"DEPLOYMENT_APP_VERSION_ID"}, 2));
	        selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));   	
	    	selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages","DEVELOPER_ACCOUNT"), AppCreatorUtil.getZohoSpaceId(), 0)
	    			.and(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), Long.valueOf(appId), 0)));
	    	selectQuery.setRange(new Range(0, 1));
	    	DataObject dataObject = DataAccess.get(selectQuery);
	        isStage2App = !dataObject.isEmpty();
    	}
    	return isStage2App;
    }
    
    
    /**
     * Development or stage, not production; the Long and String forms may load the app twice, once
     * for each predicate.
     */
    public static boolean isEnvironmentApp(ZCApplication app){
        return isIdeApp(app) || isStageApp(app);
    }
    
    public static boolean isEnvironmentApp(Long appId){
        return isIdeApp(appId) || isStageApp(appId);
    }

    public static boolean isEnvironmentApp(String applinkname){
        return isIdeApp(applinkname) || isStageApp(applinkname);
    }

    /**
     * Goes through the base id and the cached AppEnvironmentsMeta to the copy in the development
     * environment; any app of the group with an App_Environment row works as input, production
     * copies included.
     */
    public static Long getDevelopmentAppID(long appId) throws DataAccessException, MissingMetaObjectException {
        Row row = EnvironmentUtil.getAppEnvironmentRow(appId);
        Long baseAppID = (Long) row.get("BASE_APPLICATION_ID");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
        return appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
    }
    
    /**
     * The base id stored in the row is the production app id; getBaseAppID returns the same value.
     */
    public static Long getProductionAppID(long appId) throws DataAccessException {
        Row row = EnvironmentUtil.getAppEnvironmentRow(appId);
        return row.getLong("BASE_APPLICATION_ID");
    }
    
    /**
     * Maps many environment apps to their base apps in one query; ids without a row are skipped,
     * and several apps of one group collapse into one base id in the set.
     */
    public static Set<Long> getProductionAppIds(Collection<Long> envAppIds) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), envAppIds.toArray(), 8));
        
        DataObject dObj = DataAccess.get(selectQuery);
        Iterator<Row> aeRows = dObj.getRows("App_Environment");
        Set<Long> baseAppIds = new HashSet<>();
        while(aeRows.hasNext()) {
            Row aeRow =  aeRows.next();
            baseAppIds.add(aeRow.getLong("BASE_APPLICATION_ID"));
        }
        return baseAppIds;
    }

    /**
     * Picks, for each base app, its copy in one environment. Base ids with no copy there are left
     * out, so the list can be shorter than the input and does not record which base each id came
     * from.
     */
    public static List<Long> getEnvironmentAppIdsFromBaseAppIds(Collection<Long> baseAppIDs, Environment environment)
            throws DataAccessException, MissingMetaObjectException {
        SelectQuery appEnvSelectQuery = new SelectQueryImpl(new Table("App_Environment"));

        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));

        Criteria appEnvSelectCriteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"),
                baseAppIDs.toArray(), 8);
        appEnvSelectCriteria = appEnvSelectCriteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),
                environment.getEnvironmnetID(), 0));

        appEnvSelectQuery.setCriteria(appEnvSelectCriteria);

        DataObject filterAppEnvObj = DataAccess.get(appEnvSelectQuery);
        Iterator<Row> appEnvRows = filterAppEnvObj.getRows("App_Environment");

        List<Long> devApps = new ArrayList<>();

        while (appEnvRows.hasNext()) {
            Row appRow = appEnvRows.next();

            Long devAppID = (Long) appRow.get("APPLICATION_ID");

            devApps.add(devAppID);
        }
        return devApps;
    }

    /**
     * Self-joins App_Environment on BASE_APPLICATION_ID under the alias App_Environment_other, so
     * each given app meets every sibling in its group, and the criterion on the alias's
     * ENVIRONMENT_ID keeps only the sibling in the wanted environment. Example: development app 11
     * and stage app 12 share base 10; with envAppIds {11} and the stage environment id the map
     * holds 11 to 12.
     */
    public static BidiMap<Long, Long> getEnvironmentAppIds(Collection<Long> envAppIds, long environmentId)
            throws DataAccessException, MissingMetaObjectException {

        SelectQuery appEnvSelectQuery = new SelectQueryImpl(new Table("App_Environment"));

        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

        String otherTableName = "App_Environment" + "_other";
        appEnvSelectQuery.addJoin(new Join("App_Environment", "App_Environment",
                new String[]{"BASE_APPLICATION_ID"}, new String[]{"BASE_APPLICATION_ID"},
                "App_Environment", otherTableName,
                2));

        appEnvSelectQuery.addSelectColumn(new Column(otherTableName, "APPLICATION_ID"));
        appEnvSelectQuery.addSelectColumn(new Column(otherTableName, "BASE_APPLICATION_ID"));


        appEnvSelectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"),
                envAppIds.toArray(), 8).and(ZCCriteria.get(new Column(otherTableName, "ENVIRONMENT_ID")
                        , Long.valueOf(environmentId), 0)));

        DataObject filterAppEnvObj = DataAccess.get(appEnvSelectQuery);
        Iterator<Row> appEnvRows = filterAppEnvObj.getRows("App_Environment");

        // DualHashBidiMap allows each value once: if two given apps belong to the same group, both
        // map to the same sibling and the later put removes the earlier key.
        BidiMap<Long, Long> map = new DualHashBidiMap<>();

        while (appEnvRows.hasNext()) {
            Row appRow = appEnvRows.next();

            Long providedAppId = appRow.getLong("APPLICATION_ID");

            // The alias table's row is found through its join link to appRow inside the same
            // DataObject.
            Row otherRow = filterAppEnvObj.getRow(otherTableName, appRow);

            Long requiredEnvAppId = otherRow.getLong("APPLICATION_ID");

            map.put(providedAppId, requiredEnvAppId);
        }

        return map;
    }

    /**
     * Throws NullPointerException for an app with no App_Environment row, since
     * getAppEnvironmentRow then returns null.
     */
    public static Long getBaseAppID(long appId) throws DataAccessException {
        Row row = EnvironmentUtil.getAppEnvironmentRow(appId);
        return (Long) row.get("BASE_APPLICATION_ID");
    }
    
    /**
     * Varargs form of getProductionAppIds that reads whole rows; apps without a row are skipped
     * and shared base ids appear once.
     */
    public static Set<Long> getBaseAppIDs(Long... envAppIds) throws DataAccessException {
        Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), envAppIds, 8);
        DataObject dobj = DataAccess.get("App_Environment", crit);
        Iterator<Row> rows = dobj.getRows("App_Environment");
        Set<Long> baseAppIds = new HashSet<>();
        while(rows.hasNext()) {
            Row row = rows.next();
            baseAppIds.add(row.getLong("BASE_APPLICATION_ID"));
        }
        return baseAppIds;
    }

    /**
     * When environments are on account-wide and for this app, the development copy's link name
     * comes from the cached AppEnvironmentsMeta. Otherwise the given name comes back unchanged and
     * a warning is logged with stackTrace[2], the frame after getStackTrace and this method, to
     * name the caller.
     */
    public static String getDevelopmentAppLinkName(String prodAppLinkName) throws Exception {
        // Params used in this sub method - Environments ENABLE status, App ENV status,
        // App ID
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication prodapp = mmb.getApplication(prodAppLinkName);
        Long prodAppID = prodapp.getApplicationId();

        if (EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(prodAppID.longValue())) {
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
            Long devAppID = appEnvMeta.getAppIdForEnvironment(mmb.getEnvironments().getDevelopmentEnvironment());
            ZCApplication devApp = mmb.getApplication(devAppID);
            return devApp.getApplicationLinkName();
        } else {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getDevelopmentAppLinkName called with env disabled :: "
                + "App Link Name = {0} - Called from = {1}", new Object[] { prodAppLinkName, stackTrace[2] });
            return prodAppLinkName;
        }
    }

    /**
     * Return production appname, if environments disabled for the given App already returns the App name itself
     */
    public static String getProductionAppLinkName(String appLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long envAppID = app.getApplicationId();

        // Unlike the Long overload, this reads the App_Environment row directly instead of calling
        // isEnvironmentEnabledForApp; the row's base id is the production app, whose link name is
        // returned. Example: a stage app whose row holds base 10 yields the link name of app 10.
        Row appEnvRow = getAppEnvironmentRow(envAppID);
        if (isEnvironmentsEnabled() && appEnvRow != null) {
            Long baseAppID = appEnvRow.getLong("BASE_APPLICATION_ID");
            return mmb.getApplication(baseAppID).getApplicationLinkName();
        } else {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getProductionAppLinkName called with env disabled :: "
                + "App Link Name = {0} - Called from = {1}", new Object[] { appLinkName, stackTrace[2] });
            return appLinkName;
        }
    }

    /**
     * Returns null, not the input, when environments are off or the app has no App_Environment
     * row, so callers must handle null; the String overload returns its input in that case.
     */
    public static String getProductionAppLinkName(Long envAppID) throws Exception {
        if (EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(envAppID.longValue())) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Long baseAppID = getBaseAppID(envAppID);
            ZCApplication prodApp = mmb.getApplication(baseAppID);
            return prodApp.getApplicationLinkName();
        } else {
            return null;
        }
    }
    
    /**
     * No app filter: one entry for each application that has package versions.
     */
    private static Map<Long, Long> getRecentVersionTimeMap() throws Exception
    {
    	return getRecentVersionTimeMap(null);
    	
    }
    
    /**
     * Groups Deployment_App_Version rows by APPLICATION_ID and takes the largest
     * Deployment_Package CREATED_DATETIME over the joined packages, giving each app's newest
     * package time. Dataset columns 1 and 2 follow the select order, id then maximum. With appId
     * set only that app is read. Example: versions of app 11 in packages created at 500 and 900
     * give 11 to 900.
     */
    private static Map<Long, Long> getRecentVersionTimeMap(Long appId) throws Exception{
    	SelectQuery instinfoSelectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        Column column = new Column("Deployment_Package", "CREATED_DATETIME");

        instinfoSelectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        instinfoSelectQuery.addSelectColumn(column.maximum());
        instinfoSelectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

        List<Column> groupList = new ArrayList<>();
        groupList.add(new Column("Deployment_App_Version", "APPLICATION_ID"));

        GroupByClause gr = new GroupByClause(groupList);
        instinfoSelectQuery.setGroupByClause(gr);

        if(appId!=null)
        {
            instinfoSelectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0));
        }
        
        Map<Long, Long> appIdvsInstalledtime = new HashMap<>();
        // Try-with-resources closes the dataset on both paths; the catch only rethrows.
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(instinfoSelectQuery)){    
            while(dataSet.next())
            {
            	Long appid = (Long) dataSet.getValue(1);
            	Long time = (Long) dataSet.getValue(2);
            	appIdvsInstalledtime.put(appid,time);
            }
            return appIdvsInstalledtime;
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * Single-app form of the Set overload; the JSON carries access and publish info only when the
     * current user has a use for the app on the environments page.
     */
    public static JSONObject getEnvironmentAppJSON(String appLinkName, List<EnvironmentUtil.EnvironmentKeys> keysNeeded) throws Exception {
        
        Set<String> appLinkNames = new HashSet<>();
        appLinkNames.add(appLinkName);
        
        Map<String, JSONObject> appLinkNameVsappJSON = getEnvironmentApps(appLinkNames, keysNeeded);
        
        return appLinkNameVsappJSON.get(appLinkName);
    }
    
    /**
     * Builds an app JSON for each link name. Permissions are loaded once for the current user:
     * super or account admins are granted everything, application admins of the production copy
     * get all its environments, and other users get what the permitted-app lists name. Unlike the
     * List overload, every app is returned, but ACCESS_INFO and PUBLISH_INFO are added only when
     * the app is needed on the environments page.
     */
    public static Map<String, JSONObject> getEnvironmentApps(Set<String> appLinkNames, List<EnvironmentUtil.EnvironmentKeys> keysNeeded) throws Exception{
        
        Map<String,JSONObject> appLinkNameVsappJSON = new HashMap<>();
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();

        EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
        
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long loginUserZuid = user.getZuid();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        
        ZCAccountUsers users = ZCAccountUsers.getInstance();
        
        boolean isAdmin = users.isSuperAdmin(loginUserID) || users.isAccountAdministrator(loginUserID);
        List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);
        List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
        
        for(String appLinkName: appLinkNames){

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

                // Asks about the production copy on every pass of the loop, so the answer is the
                // same for each environment of the app.
                Boolean isApplicationAdmin = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appMeta.getAppDetails(envMeta.getProductionEnvironment()).getAppID(), loginUserID);

                boolean isAccessible = isAdmin || isApplicationAdmin || accessApps.contains(envAppid);
                boolean isPublishPermitted = isAdmin ||  isApplicationAdmin || publishPermittedApps.contains(envAppid);

                // Keys are environment sequence numbers as strings and values are 1 or 0; the
                // development environment gets an access entry but no publish entry.
                access_info.put(String.valueOf(environment.getSequence()), isAccessible ? 1 : 0);

                if (!environment.isDevelopmentEnvironment()) {
                    publish_info.put(String.valueOf(environment.getSequence()), isPublishPermitted ? 1 : 0);
                }

                // Once true it stays true. An environment makes it true when the user can open its
                // copy and it is not production, or may publish into it. Example: a user who can
                // open only the production copy and has no publish right leaves it false.
                isAppNeededForEnvironmentPage = isAppNeededForEnvironmentPage ? true
                        : ((isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted);
            }

            if (isAppNeededForEnvironmentPage) {
                appMetaJSON.put(EnvironmentUtil.ACCESS_INFO, access_info);
                appMetaJSON.put(EnvironmentUtil.PUBLISH_INFO, publish_info);
            }
            appLinkNameVsappJSON.put(appLinkName,appMetaJSON);
        }
        
        
        return appLinkNameVsappJSON;
        
    }
    
    /**
     * Lists ADLM apps for the environments page and drops apps the user has no use for. With
     * filterResult false every permission check counts as granted. Application-admin status is
     * asked only when the user is not an account admin. Newest package times are loaded once up
     * front for the change check of every app.
     */
    public static List<JSONObject> getEnvironmentApps(List<EnvironmentUtil.EnvironmentKeys> keysNeeded, boolean filterResult)
            throws Exception {
        List<JSONObject> array = new ArrayList<>();

        Map<Long, Long> appIdvsInstalledtime = getRecentVersionTimeMap();
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();

        EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
        
        Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();

        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long loginUserZuid = user.getZuid();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        
        // With filterResult false the account-admin query is skipped; the three lists below are
        // still loaded but never consulted, because the checks short-circuit on isAccountAdmin.
        boolean isAccountAdmin = (!filterResult) || EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
        List<Long> publishPermittedApps = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User(loginUserID);
        List<Long> accessApps = EnvironmentPermissionUtil.get_Access_Permitted_Apps_Of_User(loginUserID);
        List<Long> appUpdatePermittedManagedApps = EnvironmentPermissionUtil.get_Update_Permitted_Managed_Apps_of_User(loginUserID);

        while (iter.hasNext()) {

            ZCAdlmAppMeta appMeta = iter.next();
            boolean isAppNeededForEnvironmentPage = false;

            JSONObject appMetaJSON = appMeta.getJSON(keysNeeded);
            boolean isAppAdmin = isAccountAdmin ? false
                    : ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appMeta.getAppDetails(envMeta.getProductionEnvironment()).getAppID().longValue(), loginUserID.longValue());

            JSONObject access_info = new JSONObject();
            JSONObject publish_info = new JSONObject();

            Iterator<Environment> environments = envMeta.getEnvironments();
            while (environments.hasNext()) {
                Environment environment = environments.next();
                EnvironmentAppDetails details = appMeta.getAppDetails(environment);
                Long envAppid = details.getAppID();

                boolean isAccessible = isAccountAdmin || isAppAdmin || accessApps.contains(envAppid);
                boolean isPublishPermitted = isAccountAdmin ||  isAppAdmin || publishPermittedApps.contains(envAppid);
                // Managed-app update rights also make an app visible without setting access or
                // publish flags, and application admins do not get this right from their admin
                // status.
                boolean isAppUpdatePermitted = isAccountAdmin ||  appUpdatePermittedManagedApps.contains(envAppid);

                access_info.put(String.valueOf(environment.getSequence()), isAccessible ? 1 : 0);

                if (!environment.isDevelopmentEnvironment()) {
                    publish_info.put(String.valueOf(environment.getSequence()), isPublishPermitted ? 1 : 0);
                }

                isAppNeededForEnvironmentPage = isAppNeededForEnvironmentPage ? true
                        : ((isAccessible && !environment.isProductiontEnvironment()) || isPublishPermitted || isAppUpdatePermitted);
            }

            // IS_APP_ADMIN is written only when true; account admins never get it, since
            // isAppAdmin stays false for them.
            if (isAppAdmin) {
                appMetaJSON.put(IS_APP_ADMIN, isAppAdmin);
            }

            if (isAppNeededForEnvironmentPage) {
                appMetaJSON.put(EnvironmentUtil.ACCESS_INFO, access_info);
                appMetaJSON.put(EnvironmentUtil.PUBLISH_INFO, publish_info);

                // The deployable environment's details are cast to InstalledAppDetails to read
                // their progress; any other details type there throws ClassCastException.
                Environment deployableEnvironment = envMeta.getDeployableEnvironment();
                InstalledAppDetails nextApp = (InstalledAppDetails) appMeta.getAppDetails(deployableEnvironment);
                // The change check runs only when STATUS_INFO was requested, since the status
                // object is read back from the JSON below, and only while the next environment's
                // copy is not scheduled, queued, running or on hold.
                boolean evaluateChangesAvailable = keysNeeded.contains(EnvironmentKeys.STATUS_INFO)
                        && !ProgressInfo.IN_PROGRESS.equals(nextApp.getProgressInfo())
                        && !ProgressInfo.QUEUED.equals(nextApp.getProgressInfo())
                        && !ProgressInfo.HOLD.equals(nextApp.getProgressInfo())
                        && !ProgressInfo.SCHEDULED.equals(nextApp.getProgressInfo());

                if(evaluateChangesAvailable){
                    JSONObject status_info = appMetaJSON.getJSONObject(EnvironmentUtil.STATUS_INFO);
                    Environment environment = envMeta.getDevelopmentEnvironment();
                    // Reads the development entry keyed by the environment's link name; org.json's
                    // getJSONObject and getInt throw JSONException if getJSON did not supply it.
                    JSONObject dev_status_info = status_info.getJSONObject(environment.getLinkName());
                    Integer scode = dev_status_info.getInt(EnvironmentUtil.STATUS_CODE);
                    
                    // Only a plain CREATED status is upgraded to CHANGES_AVAILABLE; a development
                    // app that is not created, failed or locked keeps its code.
                    if (scode == EnvironmentUtil.DevAppStatus.CREATED.intValue) {

                        EnvironmentAppDetails devApp = appMeta.getAppDetails(environment);
                        
                        if(isChangeAvailable(devApp,appIdvsInstalledtime)){
                            dev_status_info.put(EnvironmentUtil.STATUS_CODE, EnvironmentUtil.DevAppStatus.CHANGES_AVAILABLE.intValue);
                        }
                    }
                }

                array.add(appMetaJSON);
                
            }
        }

        return array;
    }
    
    /**
     * Lists ADLM apps whose development copy has changes, for publishing into the deployable
     * environment. Each resource carries link name, name and logo plus PUBLISH_INFO 1 or 0 for the
     * current user on the target copy. DEPLOYABLESLIST holds the link names in iteration order,
     * and DEPLOYABLESCODE the value ValidateSecurityCode.getSHA256 gives for that list's JSON text
     * after setDefaultEncrypt, so the code follows the exact text, order included.
     */
    public static JSONObject getAppsForDeployment() throws Exception {

        JSONArray appLinkNamearray =  new JSONArray();
        JSONArray array = new JSONArray();
        
        Map<Long, Long> appIdvsInstalledtime = getRecentVersionTimeMap();
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();

        EnvironmentAppsMeta meta = mmb.getEnvironmentApps();
        Iterator<ZCAdlmAppMeta> iter = meta.getADLMAppsIterator();

        List<EnvironmentUtil.EnvironmentKeys> keys = new ArrayList<>();
        keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
        keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
        keys.add(EnvironmentUtil.EnvironmentKeys.APP_LOGO);
        
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        Long loginUserZuid = user.getZuid();
        Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
        
        Environment deployableEnvironment = envMeta.getDeployableEnvironment();
        
        List<Long> publishPermittedAppsForDeployingEnvironment = EnvironmentPermissionUtil.get_Publish_Permitted_Apps_of_User_For_Environment(loginUserID, deployableEnvironment.getEnvironmnetID());
        boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
        
        while (iter.hasNext()) {
            ZCAdlmAppMeta appMeta = iter.next();
            Long targetAppID = appMeta.getAppDetails(deployableEnvironment).getAppID();
            EnvironmentAppDetails devApp = appMeta.getAppDetails(envMeta.getDevelopmentEnvironment());
            if(isChangeAvailable(devApp,appIdvsInstalledtime)){
                JSONObject packJson = appMeta.getJSON(keys);

                boolean isPublishPermitted = isAdmin || publishPermittedAppsForDeployingEnvironment.contains(targetAppID);
                packJson.put(EnvironmentUtil.PUBLISH_INFO, (isPublishPermitted ? 1 : 0));

                array.put(packJson);
                appLinkNamearray.put(appMeta.getAppLinkName());
                
                // When DevZoneWorkspaceUtil.isC6DevZoneAccount holds for the space, a fixed
                // zc_microservices resource is appended after each changed app whose microservice
                // feature set has changes. It goes into RESOURCES only, not into DEPLOYABLESLIST,
                // so it leaves DEPLOYABLESCODE unchanged, and it can appear more than once.
                if(DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId())) {
                	ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
                	FeatureSet microserviceFeatureSet = FeatureSet.getInstance(PackageConstants.FeatureSetType.MICROSERVICEFEATURESET);
                	if(PackageComponentTracker.isChangeAvailableForFeatureSet(zcApp,microserviceFeatureSet).equals(ExtensionADLMUtil.TrackedStatus.CHANGES_AVAILABLE)) {
                		JSONObject microservicesJSON = new JSONObject();
                		microservicesJSON.put(EnvironmentUtil.EnvironmentKeys.APPLINKNAME.getValue(), "zc_microservices");
                		microservicesJSON.put(EnvironmentUtil.EnvironmentKeys.APPNAME.getValue(), "Microservices");
                		array.put(microservicesJSON);
                	}
                }
            }
        }
        
        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(appLinkNamearray.toString());
        validate.setDefaultEncrypt();
        
        JSONObject responseJson = new JSONObject();
        responseJson.put(EnvironmentUtil.DEPLOYABLESCODE, validate.getSHA256());
        responseJson.put(EnvironmentUtil.DEPLOYABLESLIST, appLinkNamearray);
        responseJson.put(EnvironmentUtil.RESOURCES, array);
        responseJson.put(EnvironmentUtil.TYPE, "app");
        return responseJson;
    }
    
    /**
     * Loads the newest package time for this one app and runs the same two-step check.
     */
    public static boolean isChangeAvailable(EnvironmentAppDetails devApp) throws Exception{
        return isChangeAvailable(devApp, getRecentVersionTimeMap(devApp.getAppID()));
    }
    
    /**
     * A timestamp test comes first and PackageComponentTracker decides only after it passes. With
     * a package present, the app counts as modified only if modified strictly later than the
     * newest package time: 1000 against 900 goes on to the tracker, 900 against 900 returns false.
     * Without any package, a modified time equal to the creation time already passes. A null
     * modified time throws NullPointerException on unboxing.
     */
    private static boolean isChangeAvailable(EnvironmentAppDetails devApp,Map<Long, Long> devAppLatestVersionCreatedTime) throws Exception{
        Long devModifiedTime = devApp.getModifiedTime();

        Long devAppid = devApp.getAppID();

        boolean isAppModified;

        if (devAppLatestVersionCreatedTime.containsKey(devAppid)) {
            isAppModified = devModifiedTime > devAppLatestVersionCreatedTime.get(devAppid);
        }
        else{
            isAppModified = devModifiedTime >= devApp.getCreatedTime(); 
        }
        
        if (isAppModified) {
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(devApp.getAppID());
            return PackageComponentTracker.isChangeAvailable(zcApp);
        }

           return false;
    }
    
    /**
     * Despite the parameter name, any app with an App_Environment row works, since only its base
     * id is used. App_Environment is joined to Environment so the environment is matched by
     * LINK_NAME within that base app's group; the first application id is returned, and no match
     * throws RuntimeException naming base id and link name.
     */
    public static long getAppIdFromEnvLinkName(long developmentAppId, String envLinkName)
            throws ZCLSQLException, DataAccessException {
        long baseAppId = EnvironmentUtil.getBaseAppID(developmentAppId);
        SelectQuery selectQuery = new SelectQueryImpl(
                Table.getTable("App_Environment"));
        selectQuery.addSelectColumn(
                Column.getColumn("App_Environment", "APPLICATION_ID"));
        selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));

        Criteria equalsEnvLinkName = ZCCriteria.get(
                Column.getColumn("Environment", "LINK_NAME"), envLinkName, 0);
        Criteria equalsBaseAppId = ZCCriteria.get(
                Column.getColumn("App_Environment", "BASE_APPLICATION_ID"), Long.valueOf(baseAppId),
                0);
        selectQuery.setCriteria(equalsEnvLinkName.and(equalsBaseAppId));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                return (Long) dataSet.getValue(1);
            } else {
                throw new RuntimeException(
                        "Environment app doesn't exist for base app ID = " + baseAppId
                                + " :: environment = " + envLinkName);
            }
        }
    }

    /**
     * Maps a base app link name and an environment link name to the link name of that
     * environment's copy. A null baseAppName throws IllegalArgumentException. When environments
     * are off, or the app has no App_Environment row, the caller's frame is logged and baseAppName
     * comes back unchanged; a group with no copy in the named environment throws RuntimeException
     * instead.
     */
    public static String getEnvironmentAppLinkName(String baseAppName, String environmentLinkName) throws Exception {

        if (baseAppName == null) {
            throw new IllegalArgumentException("baseAppName can not be null!");
        }

        if (EnvironmentUtil.isEnvironmentsEnabled()) {
            MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();

            ZCApplication baseApp = MMB.getApplication(baseAppName);
            Long baseAppID = (Long) baseApp.getApplicationId();

            if (EnvironmentUtil.isEnvironmentEnabledForApp(baseAppID.longValue())) {
                EnvironmentsMeta envMeta = MMB.getEnvironments();
                AppEnvironmentsMeta appEnv = MMB.getAppEnvironmentsMeta(baseAppID);

                Environment environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);

                Long envAppID = (Long) appEnv.getAppIdForEnvironment(environment);

                if (envAppID != null) {
                    ZCApplication envApp = MMB.getApplication(envAppID);

                    return envApp.getApplicationLinkName();
                    
                } else {
                    LOGGER.log(Level.SEVERE, "ADLM INFO :: getEnvironmentAppLinkName - meta key null \n"
                            + " baseAppName = {0} : environmentLinkName = {1}",
                            new Object[] { baseAppName, environmentLinkName });
                    throw new RuntimeException("Environment app doesn't exist for base app = "
                            + baseAppName + " :: environment = " + environmentLinkName);
                }
            } else {
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getEnvironmentAppLinkName called with env "
                        + "disabled for app :: App Link Name = {0} - Env. Link Name = {1} - Called from = {2}",
                        new Object[] { baseAppName, environmentLinkName, stackTrace[2] });
            }
        } else {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getEnvironmentAppLinkName called with env disabled :: "
                + "App Link Name = {0} - Env. Link Name = {1} - Called from = {2}", new Object[] { baseAppName, 
                    environmentLinkName, stackTrace[2] });
        }

        return baseAppName;
    }

    /**
     * Maps each development app id to its base app's link name: development-environment rows are
     * joined to WebApplication through App_Environment.getReversedBaseApplicationIdJoin, so
     * LINK_NAME belongs to the base app. Any exception is logged; it yields null if thrown before
     * the map exists and a partly filled map if thrown while reading.
     */
    public static Map<Long, String> getDevAppIDs_Vs_ProdAppLinkNames() throws MissingMetaObjectException {
        Map<Long, String> devAppID_Vs_ProdAppLinkName = null;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();

            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            // The aliases keep the two APPLICATION_ID columns apart in the dataset, which is read
            // by column name.
            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "app_env_appid"));
            selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "webapp_appid"));
            selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            selectQuery.addJoin(App_Environment.getReversedBaseApplicationIdJoin(2)
                    );
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvironmentID, 0));
            
            devAppID_Vs_ProdAppLinkName = new HashMap<>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    Long appID = (Long) dataSet.getValue("app_env_appid");
                    String linkName = (String) dataSet.getValue("LINK_NAME");
                    devAppID_Vs_ProdAppLinkName.put(appID, linkName);
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);
        }
        return devAppID_Vs_ProdAppLinkName;
    }

    /**
     * Base id to application id within one environment; null baseAppIds means every group with a
     * copy there. DualLinkedHashBidiMap keeps row order, and as a bidirectional map it keeps each
     * application id once.
     */
    private static BidiMap<Long, Long> getBaseAppId_Vs_EnvAppId(Long environmentId, Collection<Long> baseAppIds) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0);

        if (baseAppIds != null) {
            criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), baseAppIds.toArray(), 8));
        }

        selectQuery.setCriteria(criteria);

        Iterator<Row> appEnvRows = DataAccess.get(selectQuery).getRows("App_Environment");

        BidiMap<Long, Long> map = new DualLinkedHashBidiMap<Long, Long>();
        while (appEnvRows.hasNext()) {
            Row appEnvRow = appEnvRows.next();
            map.put(appEnvRow.getLong("BASE_APPLICATION_ID"), appEnvRow.getLong("APPLICATION_ID"));
        }
        
        return map;
        
    }
    
    public static BidiMap<Long, Long> getBaseAppId_Vs_EnvAppID(Long environmentId) throws Exception
    {
        return getBaseAppId_Vs_EnvAppId(environmentId, null);
    }
    
    /**
     * Inverse view of the development-environment map, development app id to base id; a null
     * collection covers all groups.
     */
    public static BidiMap<Long, Long> getDevAppId_Vs_BaseAppId(Collection<Long> baseAppIds) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
        return getBaseAppId_Vs_EnvAppId(devEnvironmentID, baseAppIds).inverseBidiMap();
    }
    
    public static BidiMap<Long, Long> getDevAppId_Vs_BaseAppId() throws Exception
    {
        return getDevAppId_Vs_BaseAppId(null);
    }

    /**
     * Maps development app ids to the link names of their copies in another environment. It builds
     * base to development ids, reads that environment's rows joined to WebApplication, and keys
     * each link name by the development id of the same base; a group without a development copy
     * puts its link name under a null key. Failures are logged and give null or a partial map.
     */
    public static Map<Long, String> getDevAppIDs_Vs_EnvAppLinkNames(Long environmentId, Collection<Long> prodAppIds) {
        Map<Long, String> devAppID_Vs_EnvAppLinkName = null;

        try {
            // getDevAppId_Vs_BaseAppId already inverts once, so this second inversion gives base
            // id to development id.
            BidiMap<Long, Long> map = getDevAppId_Vs_BaseAppId(prodAppIds).inverseBidiMap();

            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
            selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "app_env_appid"));
            selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
            selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "webapp_appid"));
            selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            Join join = App_Environment.getReversedApplicationIdJoin(2);
            selectQuery.addJoin(join);

            Criteria criteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0);

            if (prodAppIds != null) {
                criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppIds.toArray(), 8));
            }

            selectQuery.setCriteria(criteria);

            devAppID_Vs_EnvAppLinkName = new HashMap<>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    Long baseAppID = (Long) dataSet.getValue("BASE_APPLICATION_ID");
                    String linkName = (String) dataSet.getValue("LINK_NAME");
                    devAppID_Vs_EnvAppLinkName.put(map.get(baseAppID), linkName);
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting getDevAppIDs_Vs_ProdAppLinkNames ", e);
        }
        return devAppID_Vs_EnvAppLinkName;
    }

    public static Map<Long, String> getDevAppIDs_Vs_EnvAppLinkNames(Long environmentId) {
        return getDevAppIDs_Vs_EnvAppLinkNames(environmentId, null);
    }

    /**
     * Starts from CREATED and returns NOT_CREATED early when the copy still needs setup or its own
     * progress is anything but PUBLISHED; no progress row reads as PUBLISHED. An edit-mode lock
     * gives LOCKED_FOR_PUBLISH_SETUP, and a queued, running or held install of the next
     * environment's copy overrides that with LOCKED_FOR_PUBLISH_IN_PROGRESS. With environments
     * off, no row or a non-development app, the caller is logged and CREATED is returned.
     */
    public static DevAppStatus getEditModeLockStatus(Long devAppId) throws Exception {
        
        DevAppStatus devAppStatus = DevAppStatus.CREATED;
        
        // Check ENV Enabled or not for APP
        if (EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(devAppId.longValue()) && isIdeApp(devAppId)) {
            if (isEnvAppinSetupRequiredState(devAppId)) {
                devAppStatus = DevAppStatus.NOT_CREATED;
                return devAppStatus;
            }

            ProgressInfo devAppProgress = EnvironmentUtil.getInstallationAppProgress(devAppId);
            if (devAppProgress != ProgressInfo.PUBLISHED) {
                devAppStatus = DevAppStatus.NOT_CREATED;
                return devAppStatus;
            }
       
            // Set App Status, if edit is locked.
            if (MaintenanceModeAPI.isEditModeLocked(AppCreatorUtil.getZohoSpaceId(), devAppId)) {
                devAppStatus = DevAppStatus.LOCKED_FOR_PUBLISH_SETUP;
            }

            Long baseAppId = EnvironmentUtil.getBaseAppID(devAppId);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppId);
            Long nextAppId = appEnvMeta.getNextAppEnvironmentID(devAppId);

            ProgressInfo stageAppProgress = EnvironmentUtil.getInstallationAppProgress(nextAppId);
            if (stageAppProgress == ProgressInfo.QUEUED || stageAppProgress == ProgressInfo.IN_PROGRESS || stageAppProgress == ProgressInfo.HOLD) {
                devAppStatus = DevAppStatus.LOCKED_FOR_PUBLISH_IN_PROGRESS;
            }
        } else {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getEditModeLockStatus called with env disabled / non-ide app :: "
                + "App ID = {0} - Called from = {1}", new Object[] { devAppId, stackTrace[2] });
        }
        
        return devAppStatus;
    }
    
    /**
     * Reads the environment from the app's App_Environment row; when environments are off or the
     * app has no row, the production environment's id is returned and the caller logged, so a
     * plain app reads as production.
     */
    public static Long getEnvironmentIdOfApp(String appLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        
        ZCApplication devapp = mmb.getApplication(appLinkName);
        Long envAppID = devapp.getApplicationId();
        Long environmentId = null;
        if(EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(envAppID.longValue())) {
            Row row = getAppEnvironmentRow(envAppID);
            environmentId = (Long) row.get("ENVIRONMENT_ID");
        }
        else {
            environmentId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
            StackTraceElement[]  stackTrace = Thread.currentThread().getStackTrace();
            LOGGER.log(Level.SEVERE, "ADLM WARNING :: EnvironmentUtil#getEnvironmentAppLinkName called with env disabled :: "
                + "App Link Name = {0} - Called from = {1}", new Object[] { appLinkName, stackTrace[2] });
        }
        
        return environmentId;
    }

    /**
     * Reads App_Environment directly, unlike getAppIds(Environment), which walks the cached ADLM
     * app list.
     */
    public static Set<Long> getAllDevelopmentAppIds() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long devEnvironmentID = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
        return EnvironmentUtil.getAppIds(devEnvironmentID);
    }

    public static Set<Long> getAllADLMProductionAppIds() throws MissingMetaObjectException, DataAccessException {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long prodEnvironmentID = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID(); 
        return getAppIds(prodEnvironmentID);
    }

    /**
     * Production-environment rows are kept when their joined Installed_Application APPLICATION_ID
     * is null and they pass the STATUS condition on DEFAULT; all filtering happens in the query.
     */
    public static Set<Long> getUnpublishedProductionAppIDs() throws MissingMetaObjectException, DataAccessException {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long prodEnvironmentID = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addJoin(new Join("App_Environment", "Installed_Application", 
                new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvironmentID, 0).
                and(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), null, 0)).
                and(ZCCriteria.get(new Column("App_Environment", "STATUS"), Integer.valueOf(AppEnvStatus.DEFAULT.getIntValue()), 1)));

        Iterator<Row> rows = DataAccess.get(selectQuery).getRows("App_Environment");
        Set<Long> unpublishedProductionAppIDs = new HashSet<>();

        rows.forEachRemaining(row -> unpublishedProductionAppIDs.add(row.getLong("APPLICATION_ID")));
        return unpublishedProductionAppIDs;
    }

    /**
     * Finds the production app by link name and asks its cached AppEnvironmentsMeta for the
     * development copy; no App_Environment query is made here.
     */
    public static Long getDevAppIdFromProdAppLinkName(String prodAppLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
        ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
        return mmb.getAppEnvironmentsMeta(prodApp.getApplicationId()).getAppIdForEnvironment(devEnv);
    }

    
    /**
     * One metadata lookup per link name; a development id reached through several names appears
     * once in the set.
     */
    public static Set<Long> getDevAppIdsFromProdAppLinkNames(List<String> prodAppLinkNames) throws Exception {

        Set<Long> devAppIds = new HashSet<Long>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
        for (String prodAppLinkName : prodAppLinkNames) {
            ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
            devAppIds.add(mmb.getAppEnvironmentsMeta(prodApp.getApplicationId()).getAppIdForEnvironment(devEnv));
        }

        return devAppIds;
    }

    /**
     * Gets the pending publish status for the environment group
     */
    public static ProgressInfo getPendingAppPublishStatus(Long environmentId) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress","BLOCKING_APPLICATION_ID"));
        Criteria joinCriteria = ZCCriteria.get(Column.getColumn("Installation_App_Progress", "APPLICATION_ID"), Column.getColumn("App_Environment", "APPLICATION_ID"), 0);
        selQuery.addJoin(new Join("Installation_App_Progress", "App_Environment", joinCriteria, 2));
        Criteria envIdCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), environmentId, 0);
        Criteria statusCriteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), ProgressInfo.getBlockingStatuses(), 8);
        selQuery.setCriteria(envIdCriteria.and(statusCriteria));

        DataObject dataObject = DataAccess.get(selQuery);

        // Drops, from the fetched DataObject only, the QUEUED, IN_PROGRESS and HOLD rows that
        // satisfy the BLOCKING_APPLICATION_ID condition, so they take no part in the count below;
        // this method never writes the DataObject back.
        dataObject.deleteRows("Installation_App_Progress", 
                ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), new int[] { ProgressInfo.QUEUED.getValue(), ProgressInfo.IN_PROGRESS.getValue(), ProgressInfo.HOLD.getValue() }, 8).
                        and(ZCCriteria.get(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"), null, 1)));

        Iterator<Row> rowsIterator = dataObject.getRows("Installation_App_Progress");
        // The counters require every remaining row to fall into one group: scheduled, migration
        // running or failed, or queued, running or held. A row joins a group only while that
        // group's count equals the total so far. Example: statuses 8, 8 give SCHEDULED; 4 then 8
        // fails at the second row, because scheduledCount 0 differs from totalCount 1, and
        // ICRESTException is thrown.
        int totalCount = 0;
        int scheduledCount = 0;
        int dmipCount = 0;
        int inProgressCount = 0;
        int curStatus = 0;
        while (rowsIterator.hasNext()) {
            Row row = rowsIterator.next();
            curStatus = (Integer) row.get("STATUS");
            if (curStatus == ProgressInfo.SCHEDULED.getValue() && scheduledCount == totalCount) {
                scheduledCount++;
                totalCount++;
            } 
            else if ((curStatus == ProgressInfo.MIGRATIONINPROGRESS.getValue() || 
                    curStatus == ProgressInfo.MIGRATIONERROR.getValue()) && dmipCount == totalCount) {
                dmipCount++;
                totalCount++;
            } 
            else if ((curStatus == ProgressInfo.QUEUED.getValue() || 
                    curStatus == ProgressInfo.IN_PROGRESS.getValue() || 
                    curStatus == ProgressInfo.HOLD.getValue()) && inProgressCount == totalCount) {
                inProgressCount++;
                totalCount++;
            }
            else {
                LOGGER.log(Level.SEVERE, "Invalid progress state");
                ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                ex.setCustomErrorMessage("Publish progress is in an invalid state");
                throw ex;
            }
        }
        // No pending rows means PUBLISHED. Otherwise the last row's status is returned, so a group
        // of QUEUED and IN_PROGRESS rows reports whichever was read last.
        if (totalCount == 0) {
            return ProgressInfo.PUBLISHED;
        }
        return ProgressInfo.getProgressInfo(curStatus);
    }

    /**
     * No progress row means PUBLISHED; otherwise the first row's STATUS is mapped through
     * ProgressInfo.getProgressInfo.
     */
    public static ProgressInfo getInstallationAppProgress(Long envAppId) throws DataAccessException {

        DataObject dataObject = getInstallationAppProgressDataObject(envAppId);

        if (dataObject.isEmpty()) {
            return ProgressInfo.PUBLISHED;
        }

        Row row = dataObject.getRow("Installation_App_Progress");
        final Integer status = (Integer) row.get("STATUS");

        return ProgressInfo.getProgressInfo(status);
    }

    /**
     * Selects application id, version and status of the progress rows for the given target apps;
     * getInstallationAppProgress passes a single id.
     */
    public static DataObject getInstallationAppProgressDataObject(Long... targetAppIds) throws DataAccessException {

        SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
        selQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
        Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), targetAppIds, 8);
        selQuery.setCriteria(criteria);

        return DataAccess.get(selQuery);
    }
    
    /**
     * Adds to envJson the groups named in keysList, for the logged-in user and one environment.
     * PUBLISH_PERMISSION writes whether the user is an account admin or has publish access there.
     * STATUS writes a BLOCKER object when publishing is held up. PACKAGE_COUNT writes, for the
     * production environment only, the number of stacked packages not yet deployed and the plan
     * limit.
     */
    public static void putInfo(JSONObject envJson, Environment environment, List<EnvironmentUtil.EnvironmentInfoKeys> keysList) throws Exception {
        
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
        Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
        long environmentId = environment.getEnvironmnetID();
        
        if (keysList.contains(EnvironmentUtil.EnvironmentInfoKeys.PUBLISH_PERMISSION)) {
            boolean hasEnvironmentPublishAccess = EnvironmentPermissionUtil.is_Account_Admin(loginUserId)
                    || EnvironmentPermissionUtil.has_Publish_Access_For_Environment(environmentId, loginUserId);
            
            envJson.put(EnvironmentUtil.CURR_USER_HAS_PERM, hasEnvironmentPublishAccess);
        }
        
        if (keysList.contains(EnvironmentInfoKeys.STATUS)) {
            // With feature 77 enabled the pending-status query is skipped and the environment
            // reads as PUBLISHED, leaving only the lock check below.
            ProgressInfo pendingAppPublishStatus = (FeatureUtil.isFeatureEnabled(77)) ? ProgressInfo.PUBLISHED : EnvironmentUtil.getPendingAppPublishStatus(Long.valueOf(environmentId));
            if (pendingAppPublishStatus != ProgressInfo.PUBLISHED) {
                if (pendingAppPublishStatus.equals(EnvironmentUtil.ProgressInfo.SCHEDULED)) {
                    // For a scheduled publish, the scheduler rows of both task names are read,
                    // across all environments, to find who scheduled this one.
                    SelectQuery scheduleQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
                    scheduleQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
                    scheduleQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),
                            new String[] { "NewSandboxInstallTask", "NewSandboxPublishTask" }, 8));
                    DataObject scheduleDataObj = DataAccess.get(scheduleQuery);
                    Iterator<Row> rowIterator = scheduleDataObj.getRows("Scheduler_Task_Input");
                    Set<Long> scheduleIds = new HashSet<>();
                    while (rowIterator.hasNext()) {
                        Row row = rowIterator.next();
                        Long scheduleId = (Long) row.get("SCHEDULE_ID");
                        scheduleIds.add(scheduleId);
                    }
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, EnvironmentUtil.PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
                    if (!scheduleIds.isEmpty()) {
                        SelectQuery scheduleInputQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
                        scheduleInputQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
                        Criteria criteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8);
                        // Fetches both variables in one query; the rows are then picked in memory,
                        // first the schedule whose ENVIRONMENTID value is this environment's id as
                        // a decimal string, then that schedule's LOGINUSERZUID.
                        criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), new String[]{"ENVIRONMENTID", "LOGINUSERZUID"}, 8));
                        scheduleInputQuery.setCriteria(criteria);
                        DataObject scheduleInputDataObj = DataAccess.get(scheduleInputQuery);
                        Criteria envCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8);
                        envCriteria = envCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "ENVIRONMENTID", 0));
                        envCriteria = envCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), Long.toString(environmentId), 0));
                        Row envRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input", envCriteria);
                        if (envRow != null) {
                            Long scheduleId = (Long) envRow.get("SCHEDULE_ID");
                            Criteria zuidCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
                            zuidCriteria = zuidCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "LOGINUSERZUID", 0));
                            Row zuidRow = scheduleInputDataObj.getRow("Scheduler_Def_Task_Input", zuidCriteria);
                            if (zuidRow != null) {
                                String publisherZuid = (String) zuidRow.get("VARIABLE_VALUE");
                                CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(Long.valueOf(publisherZuid));
                                blocker.put(EnvironmentUtil.EMAIL, publisher.getPrimaryEmail());
                                // IS_SELF compares the stored zuid text with the login zuid text,
                                // so both must be written the same way. Without a matching
                                // schedule the blocker keeps only REASON and PUBLISHSTATUS.
                                blocker.put(EnvironmentUtil.IS_SELF, loginUserZuid.equals(publisherZuid));
                            }
                        }
                    }
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                } else if (pendingAppPublishStatus.equals(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS)) {
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, EnvironmentUtil.PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                } else if (pendingAppPublishStatus.equals(EnvironmentUtil.ProgressInfo.MIGRATIONERROR)) {
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, EnvironmentUtil.PublishBlockReason.MIGRATION_ERROR.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                } else {
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.REASON, EnvironmentUtil.PublishBlockReason.PUBLISH_IN_PROGRESS.getValue());
                    blocker.put(EnvironmentUtil.PUBLISHSTATUS, pendingAppPublishStatus.getValue());
                    EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment).getLockStatus();
                    if (lockStatus.isLocked()) {
                        CreatorUser publisher = CreatorIAMUtil.getIAMUserObject(lockStatus.lockerZuid);
                        blocker.put(EnvironmentUtil.EMAIL, publisher.getPrimaryEmail());
                        blocker.put(EnvironmentUtil.IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
                    }
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                }
            }
            // Runs when no blocker was written, which covers the PUBLISHED case: a held
            // environment lock alone gives a SETUP_IN_PROGRESS blocker, with the email fetched
            // through getEmailFromZuid.
            if (!envJson.has(EnvironmentUtil.BLOCKER)) {
                EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(loginUserZuid, AppCreatorUtil.getZohoSpaceId(), environment).getLockStatus();
                if (lockStatus.isLocked()) {
                    JSONObject blocker = new JSONObject();
                    blocker.put(EnvironmentUtil.EMAIL, AppCreatorUtil.getEmailFromZuid(lockStatus.lockerZuid));
                    blocker.put(EnvironmentUtil.IS_SELF, lockStatus == EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
                    blocker.put(EnvironmentUtil.REASON, EnvironmentUtil.PublishBlockReason.SETUP_IN_PROGRESS.getValue());
                    envJson.put(EnvironmentUtil.BLOCKER, blocker);
                }
            }
        }
        
        if (keysList.contains(EnvironmentInfoKeys.PACKAGE_COUNT)) {
            // to fetch pkg count, assert for production environment
            if (environment.isProductiontEnvironment()) {
                Map<String, List<Long>> packagesMap = PackageUtil.getPackagesMapForEnvironment(environmentId);
                List<Long> deployablesList = packagesMap.get("notdeployedPackages");
                // With feature 542 enabled, the ids returned by
                // PackageUtil.temp_Stage2_getStage2BoundStackedPackages are removed from the list
                // before it is counted.
                if (FeatureUtil.isFeatureEnabled(542)) {
                    deployablesList.removeAll(PackageUtil.temp_Stage2_getStage2BoundStackedPackages());
                }
                envJson.put(EnvironmentUtil.PACKAGE_COUNT_LIMIT, ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES));
                envJson.put(EnvironmentUtil.PACKAGE_COUNT, deployablesList.size());
            }
        }
    }
    
    /**
     * Returns {environment_name: display name} for the first environment found busy, or null when
     * none is. For each production app in turn it checks the development copy's pending publish,
     * then the deployable environment's copy, then an edit-mode lock on the development copy,
     * reported under the deployable environment's name. After all apps pass, the production apps
     * together and then the production environment lock are checked.
     */
    public static JSONObject getEnvironmentFlowAndPublishStatus(Long... prodAppIds) throws Exception {
        
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
       
        for(long prodAppId : prodAppIds) {
            AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
            
            //check the development app status
            Long devAppId = appEnvironmentsMeta.getAppIdForEnvironment(environmentsMeta.getDevelopmentEnvironment());
            if (PackageUtil.isAppInPendingPublishStatus(new Long[]{devAppId})) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, environmentsMeta.getDevelopmentEnvironment().getDisplayName());
                return jsonObject;
            }
            
            // check the stage app status
            Environment deployableEnvironment = environmentsMeta.getDeployableEnvironment();
            Long stageAppId = appEnvironmentsMeta.getAppIdForEnvironment(deployableEnvironment);
            if (PackageUtil.isAppInPendingPublishStatus(new Long[]{stageAppId})) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, deployableEnvironment.getDisplayName());
                return jsonObject;
            }
            
            // check if the edit mode of development app is locked.
            String editModeLocker = MaintenanceModeAPI.getEditModeLockedUser(AppCreatorUtil.getZohoSpaceId(), devAppId);
            if (editModeLocker != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, deployableEnvironment.getDisplayName());
                return jsonObject;
            }
        }
        
        Environment productionEnvironment = environmentsMeta.getProductionEnvironment();
        if (PackageUtil.isAppInPendingPublishStatus(prodAppIds)){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, productionEnvironment.getDisplayName());
            return jsonObject;
        }
        
        EnvironmentLockAPI.LockStatus lockStatus = EnvironmentLockAPI.getInstance(AppCreatorUtil.getLoginUserZuid(), AppCreatorUtil.getZohoSpaceId(), productionEnvironment).getLockStatus();
        if (lockStatus.isLocked()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(EnvironmentUtil.ENVIRONMENT_NAME, productionEnvironment.getDisplayName());
            return jsonObject;
        }
        
        return null;
    }
    
    /**
     * Distinct base app ids over all App_Environment rows in dataset order; the contains check
     * drops the repeat that each further member of a group brings. Failures are logged and
     * rethrown.
     */
    public static List<Long> getEnvironmentAppList() throws Exception {
        List<Long> appIdList = new ArrayList<>();
        Long appId = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
        try{
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){    
                while(dataSet.next()){
                    appId = (Long) dataSet.getValue("BASE_APPLICATION_ID");
                    if(!appIdList.contains(appId))
                    {
                        appIdList.add(appId);
                    }
                }
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error Occurred while fetching Data from App Environment");
            throw e;
        }
        return appIdList;
    }
    
    /**
     * Get all the app IDs from ADLMAppsIterator for the given environment
     *
     * @param environment
     * @return A set of app IDs
     */
    public static Set<Long> getAppIds(Environment environment) throws MissingMetaObjectException {
        Set<Long> appIds = new HashSet<>();
        EnvironmentAppsMeta environmentAppsMeta = EnvironmentAppsMetaImpl.getInstance();
        Iterator<ZCAdlmAppMeta> adlmAppsIterator = environmentAppsMeta.getADLMAppsIterator();
        // Reads the cached ADLM app list; getAppIds(Long) reads App_Environment instead.
        adlmAppsIterator.forEachRemaining(zcAdlmAppMeta -> appIds.add(zcAdlmAppMeta.getAppDetails(environment).getAppID()));
        return appIds;
    }

    public static Set<Long> getAppIds(Long environmentId) throws DataAccessException {
        Set<Long> envAppIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),
                    environmentId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rowIterator = dataObject.getRows("App_Environment");
        while (rowIterator.hasNext()) {
            Row r = rowIterator.next();
            envAppIds.add((Long) r.get("APPLICATION_ID"));
        }
        return envAppIds;
    }
    
    public static Set<Long> getAllEnvironmentAppIds() throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        DataObject dataObject = DataAccess.get(selectQuery);
        Set<Long> appIds = new HashSet<>();
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        rows.forEachRemaining(row -> appIds.add((Long)row.get("APPLICATION_ID")));
        return appIds;
    }
    
    /**
     * A message key per type; a null type matches no branch and throws IllegalArgumentException.
     */
    public static String getLocalisedEnvironmentName(EnvironmentType envType, Locale locale){
        if(EnvironmentType.DEVELOPMENT.equals(envType))
        {
            return AppCreatorUtil.getMessage(locale, "zc.connection.environment.development");
        }
        else if(EnvironmentType.STAGE.equals(envType))
        {
            return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.stage");
        }
        else if(EnvironmentType.PRODUCTION.equals(envType))
        {
            return AppCreatorUtil.getMessage(locale, "zc.c6.environments.mail.env.prod");
        }
        throw new IllegalArgumentException("Environment does not exist for type : " + envType);
    }
    
    /**
     * Builds an https URL from the host under the rebrand key creatorservername and the
     * workspace's screen name; either lookup may throw to the caller.
     */
    public static String getEnvironmentsPageFullUrl(String scopeId) throws Exception{
        String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
        String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
        return String.format("https://%s/userhome/%s/admindashboard#/environments", zcDomainName, workspaceName); 
    }
    
    /**
     * Same host and workspace lookup as getEnvironmentsPageFullUrl, pointing at the edit page of
     * the given link name.
     */
    public static String getAppEditFullUrl(String scopeId, String prodAppLinkName) throws Exception{
        String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
        String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId);
        return String.format("https://%s/appbuilder/%s/%s/edit", zcDomainName, workspaceName ,prodAppLinkName); 
    }
    
    /**
     * Development and stage copies map to environment/development/ or environment/stage/ followed
     * by the production link name; any other app, including one whose type could not be read,
     * returns its own link name. If environments are off, getProductionAppLinkName hands back the
     * input, so the path ends with that same name.
     */
    public static String getAppLiveUrl(String envAppLinkName) throws Exception{
        EnvironmentType environmentType = getEnvironmentType(envAppLinkName);
        String liveUrl;
        if(environmentType == EnvironmentType.DEVELOPMENT){
            liveUrl = "environment/development/"+getProductionAppLinkName(envAppLinkName);
        } else if(environmentType == EnvironmentType.STAGE){
            liveUrl = "environment/stage/"+getProductionAppLinkName(envAppLinkName);
        } else{
            liveUrl = envAppLinkName;
        }
        return liveUrl;
    }
    
    /**
     * Null when the app has no App_Environment row; a null STATUS column throws
     * NullPointerException on unboxing, and an unknown code throws IllegalArgumentException from
     * fromIntValue.
     */
    private static AppEnvStatus getAppEnvStatus(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"),
                appId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Row aeRow = dataObject.getRow("App_Environment");
        if (aeRow != null) {
            int status = (Integer) aeRow.get("STATUS");
            return AppEnvStatus.fromIntValue(status);
        }
        return null;
    }
    
    /**
     * False for an app without a row, because the null status never equals the constant.
     */
    public static boolean isEnvAppinMaintenanceMode(Long appId) throws Exception {
        return getAppEnvStatus(appId) == AppEnvStatus.APP_STATUS_MAINTENANCE_MODE;
    }
    
    public static boolean isEnvAppinSetupRequiredState(Long appId) throws Exception {
        return getAppEnvStatus(appId) == AppEnvStatus.SETUP_REQUIRED;
    }
    
    /**
     * True as soon as the Environment table yields one row; only the first row is read and the
     * dataset is closed before returning.
     */
    public static boolean hasEnvironmentTableEntries() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Environment"));
        selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return false;
    }
    /**
     * Creates environments through enableEnvironments when none exist, otherwise only calls
     * enableBetaFeature(61, 1). Any failure, including a login zuid that Long.parseLong rejects,
     * is logged with the space id and swallowed, so the caller sees no exception.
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
     * Builds icon JSON for each app from one query over property codes 15, 16, 17 and 19, then
     * picks rows in memory per app. Apps without a property-15 row get type "3", the value from
     * DashboardUtil.AppListingUtil.getAlphabetIcon for the display name, #FFF foreground and that
     * value's default colour. Otherwise 15 gives the type, 16 the value, 17 and 19 the colours; a
     * missing 17 or 19 falls back, while a missing 16 row throws NullPointerException.
     */
    public static Map<Long, JSONObject> getAppIcons(Map<Long, String> appId_vs_displayName) throws Exception{
        
        SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
        app_prop_qry.addSelectColumn(new Column("Application_Properties", "VALUE"));
        Integer[] iconArray = {15, 16, 17, 19};
        Criteria app_prop_cri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), iconArray, 8);
        app_prop_cri = app_prop_cri.and(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appId_vs_displayName.keySet().toArray(), 8));
        app_prop_qry.setCriteria(app_prop_cri);
        DataObject dataObject = DataAccess.get(app_prop_qry);
        Map<Long, JSONObject> appsIcon = new HashMap<>();
        
        for(Map.Entry<Long, String> entry: appId_vs_displayName.entrySet()) {
            JSONObject appLogo = new JSONObject();
            
            Criteria appIdCriteria = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), entry.getKey(), 0);
            
            Row appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(15), 0)));
            
            if(appIconRow == null) {
                appLogo.put("app_icon_type", "3");
                String defIconValue = DashboardUtil.AppListingUtil.getAlphabetIcon(entry.getValue());
                appLogo.put("app_icon_value", defIconValue);
                appLogo.put("app_icon_foreground_theme", "#FFF");
                String iconColor = DashboardUtil.AppListingUtil.getDefaultIconColor(defIconValue);
                // Colour values not starting with # are turned into hex through the colorsToHex
                // table.
                appLogo.put("app_icon_theme", iconColor.startsWith("#")?iconColor:ZohoCreatorUtil.colorsToHex.get(iconColor));
            }
            else {

                // contextMap carries the app id and its theme brand colour into
                // getComputedThemeColor for the 17 and 19 values.
                Map<String,Object> contextMap = new HashMap<>();
                contextMap.put("appId",entry.getKey());
                String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);

                contextMap.put("theme",themeBrandColor);

                appLogo.put("app_icon_type", appIconRow.get("VALUE"));
                appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(16), 0)));
                appLogo.put("app_icon_value", AppIconUtil.getFormattedAppIconValue((String)appIconRow.get("VALUE"), entry.getValue()));

                appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(17), 0)));
                String appIconTheme = appIconRow !=null? CustomThemeUtil.getComputedThemeColor(appIconRow.get("VALUE").toString(),contextMap):DashboardUtil.AppListingUtil.getDefaultIconColor(DashboardUtil.AppListingUtil.getAlphabetIcon(entry.getValue()));
                appIconRow = dataObject.getRow("Application_Properties", appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(19), 0)));
                String appIconForeTheme = appIconRow !=null? CustomThemeUtil.getComputedThemeColor(appIconRow.get("VALUE").toString(),contextMap):"#FFF";
                appLogo.put("app_icon_theme", appIconTheme.startsWith("#")?appIconTheme:ZohoCreatorUtil.colorsToHex.get(appIconTheme));
                appLogo.put("app_icon_foreground_theme", appIconForeTheme.startsWith("#")?appIconForeTheme:ZohoCreatorUtil.colorsToHex.get(appIconForeTheme));
            }
            appsIcon.put(entry.getKey(), appLogo);
            
        }
        
        return appsIcon;
    }

    /**
     * Looks up the ServiceCreatorBeanST bean for the scope id given as a string and asks it for
     * the app's source.
     */
    public static InstallationSource getInstallationSource(long scopeId, long appId) throws Exception {
        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(scopeId));
        return devSCBean.getInstallationSource(appId);
    }

    /**
     * Production ids whose development copy appears as DEVELOPER_APPLICATION_ID in an
     * Installed_Application row; each such row is mapped back to its production id through the
     * development-to-base map.
     */
    public static Set<Long> getProdAppIdsWithStageVersion() throws Exception {
        Set<Long> prodAppIdsWithStageVersion = new HashSet<>();

        BidiMap<Long, Long> devVsProdAppIds = getDevAppId_Vs_BaseAppId();
        Set<Long> devAppIds = devVsProdAppIds.keySet();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), devAppIds.toArray(), 0));

        DataObject dObj = DataAccess.get(selectQuery);
        Iterator<Row> installedAppRows = dObj.getRows("Installed_Application");
        while (installedAppRows.hasNext()) {
            Row installedAppRow = installedAppRows.next();
            Long devAppIdWithVersionInStageApp = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
            prodAppIdsWithStageVersion.add(devVsProdAppIds.get(devAppIdWithVersionInStageApp));
        }

        return prodAppIdsWithStageVersion;
    }

    /**
     * For each app, reads the zuids with edit access, resolves the production link name and sends
     * one WmsApi custom message to all of them as a comma-separated list. The payload nests
     * APPLINKNAME and ERROR_KEY under ADLM_INFO beside EVENT_KEY. A failed send is logged and the
     * next app is tried; a failure anywhere else ends the loop, and nothing is thrown to the
     * caller.
     */
    public static void sendAppBuilderStatusChangeWMSNotification(Collection<Long> appIDs, String message) {
        
        try {
            Map<Long, List<Long>> appIDsVsEditAccessZUIDs = EnvironmentPermissionUtil.get_AppIDs_vs_Edit_Access_ZUIDs(appIDs);
            for (Map.Entry<Long, List<Long>> entry : appIDsVsEditAccessZUIDs.entrySet()) {
                Long appID = entry.getKey();
                List<Long> zuids = entry.getValue();
                String zuidsCSV = zuids.stream().map(String::valueOf).collect(Collectors.joining(","));

                String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
                String productionAppLinkName = getProductionAppLinkName(appLinkName);
                
                JSONObject addInfo = new JSONObject();
                addInfo.put(EnvironmentUtil.APPLINKNAME, productionAppLinkName);
                addInfo.put(EnvironmentUtil.ERROR_KEY, message);
                
                JSONObject payLoadJson = new JSONObject();
                payLoadJson.put(EnvironmentUtil.ADLM_INFO, addInfo);
                payLoadJson.put(EnvironmentUtil.EVENT_KEY, EnvironmentUtil.ADLM_EVENT);
                
                try {
                    WmsApi.sendCustomMessage(zuidsCSV, payLoadJson);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Sending custom message through WMS Error:", e);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in sendCustomWMSNotification:", e);
        }
    }
    
    /**
     * Set.of builds an immutable one-element set for the collection overload.
     */
    public static Set<Long> getAllEnvironmentAppIds(long baseAppId) throws DataAccessException {
        return getAllEnvironmentAppIds(Set.of(Long.valueOf(baseAppId)));
    }
    
    /**
     * Every application id in the given base apps' groups, production copies included; the isEmpty
     * check only skips the iteration.
     */
    public static Set<Long> getAllEnvironmentAppIds(Collection<Long> baseAppIds) throws DataAccessException {
        Set<Long> envAppIds = new HashSet<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment","BASE_APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("App_Environment","BASE_APPLICATION_ID"),baseAppIds.toArray(),8);
        selectQuery.setCriteria(criteria);
        DataObject dataObject = DataAccess.get(selectQuery);
        if(!dataObject.isEmpty()) {
            Iterator<Row> appEnvRows = dataObject.getRows("App_Environment");
            while(appEnvRows.hasNext()) {
                Row appEnvRow = appEnvRows.next();
                envAppIds.add(appEnvRow.getLong("APPLICATION_ID"));
            }
        }
        return envAppIds;
    }

    /**
     * Reads the app's progress STATUS as a DevAppStatus code, so the result is true only for 2; no
     * row gives false, and a code outside 1 to 7 makes getDevAppStatus throw
     * IllegalArgumentException.
     */
    public static boolean isDevCreationInProgress(Long developmentAppID) throws DataAccessException{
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
     * Rejects a free plan first, then any named app that is already a production environment app,
     * takes part in an app dependency, or is a maintained app, checked in that order; the first
     * hit throws ICRESTException naming the app. The WebApplication query runs only when at least
     * one of those three sets is non-empty, and link names it does not return go unchecked.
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
        // Both sides of each dependency entry count: the app with dependents and every dependent.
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

        if(!appsHavingDependency.isEmpty() || !appsToBeSkipped.isEmpty() || !maintainedAppIds.isEmpty()) {
            SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
            webAppsQuery.addSelectColumn(new Column("WebApplication", "STATUS"));

            // Limits the query to the named apps that also pass the APP_TYPE criterion and
            // AppCreatorUtil.filterBasicExcludableAppsCriteria.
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
     * Link names of the environments in which the production app's group has a copy in DEFAULT
     * status, read from the joined Environment rows; the query sorts on SEQUENCE_NUMBER.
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

	public static String getEnvironmentDashboardURL(HashMap<String, Object> toRet) {
		String zcDomainName = (String) toRet.get("ZC_DOMAIN_NAME");
		String scopeName = (String) toRet.get("SCOPE_NAME");
		String appName = (String) toRet.getOrDefault("DEV_APP_NAME", "");
		String sharedByDisp = "";
		try {
			sharedByDisp = SpaceUtil.getScreenNameFromZid(scopeName);
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, "Error while fetching the screen name", ex);
		}
		String editAPPurl = String.format("%s/appbuilder/%s/%s/edit", zcDomainName, sharedByDisp, appName);
		toRet.put("DEV_APP_EDIT_URL", editAPPurl);
		return editAPPurl;
	}

    /**
     * Sends the given status message to the editors of each app, as sendAppBuilderStatusChangeWMSNotification does.
     */
    public static void sendCustomWMSNotification(Collection<Long> appIDs, String message) {
        sendAppBuilderStatusChangeWMSNotification(appIDs, message);
    }

    /**
     * For each environment holding a copy of the base app, keyed by the environment's sequence
     * number as a string: RETENTION_ALLOWED is true only when that copy is in DEFAULT status, so a
     * copy still being set up or under maintenance cannot be the one kept.
     */
    public static JSONObject getRetentionData(Long prodAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), prodAppId, 0));
        selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
        selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Environment", "SEQUENCE_NUMBER"));

        JSONObject retentionData = new JSONObject();
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        while (rows.hasNext()) {
            Row appEnvRow = rows.next();
            Row envRow = dataObject.getRow("Environment", appEnvRow);
            // Only App_Environment rows with a joined Environment row are reported; a null STATUS
            // gives false instead of throwing.
            if (envRow == null) {
                continue;
            }
            Integer status = (Integer) appEnvRow.get("STATUS");
            JSONObject envJson = new JSONObject();
            envJson.put(RETENTION_ALLOWED, status != null && status == AppEnvStatus.DEFAULT.getIntValue());
            retentionData.put(String.valueOf(envRow.get("SEQUENCE_NUMBER")), envJson);
        }
        return retentionData;
    }

}
