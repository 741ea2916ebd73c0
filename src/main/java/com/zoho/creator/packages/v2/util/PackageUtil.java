package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridInput;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import java.util.HashMap;
import java.util.HashSet;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.LinkedHashMap;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.function.BiConsumer;
import com.drew.lang.annotations.NotNull;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PlainSource;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.pricing.Limit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import java.util.Comparator;
import zoho.duk.tuple.ImmutablePair;
import zoho.duk.tuple.Pair;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version_Reference;
import com.zoho.creator.metaobject.MetaException;
import java.util.Collection;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.adventnet.ds.query.Function;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DomainUtil;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;

/**
 * Holds only static methods and constants. No state is kept between calls apart from what the
 * database and the schedulers store.
 */
public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	public static final String FEATURE_TAG = "_UTIL_";
	/**
	 * These are the keys of the maps built by getPackgesMapForEnvironment and
	 * getPackagesMapForEnvironment. Those methods write the same text as literals, so changing
	 * these constants alone does not change the map keys.
	 */
	public static final String DEPLOYED_PACKAGES="deployedPackages";
	public static final String NOT_DEPLOYED_PACKAGES="notdeployedPackages";
	public static final String VERSION_FILE_PREFIX="/adlm/appversions/";
	private static final String VERSION_TITLE="title";
	private static final String VERSION_DESCRIPTION="description";
	private static final String VERSION_TYPE="type";
	private static final String APPS="apps";
	private static final String COMP_COUNT="comps_count";

	
	/**
	 * Publish timing. getValue is the text stored as the PUBLISHTYPE schedule input:
	 * sandboxInstall writes IMMEDIATE and createSchedule writes SCHEDULED.
	 */
	public static enum PublishTime {
	    IMMEDIATE(0, "IMMEDIATE"), SCHEDULED(1, "SCHEDULED");
	    private final int i;
	    private final String value;
	    private PublishTime(int i, String value) {
	    	this.i = i;
	        this.value = value;
	    }
	    public String getValue() {
	        return value;
	    }
	}
	/**
	 * Optional fields for getPackageVersionDetails. Only DESCRIPTION, TYPE and COMPONENTS_COUNT
	 * change its query and output; the title and the apps array are always included, whether or
	 * not TITLE and APPS are in the set.
	 */
	public enum PackageVersionDetailsKeys {
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT
	}
	/**
	 * Arrays.asList returns a new fixed-size list on each call, so add or remove on the result
	 * throws UnsupportedOperationException.
	 */
	public static List<PackageConstants.CreatorComponentType> getApplicationSettingsCompTypesToGroup() {
		return Arrays.asList(
				PackageConstants.CreatorComponentType.DATETIMESETTINGS,
				PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION,
				PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION
		);
	}
		/**
		 * Two-part version number such as "2.5". The original text is kept for getStringValue and
		 * hashCode, while comparisons use the two parsed integers.
		 */
		public static class Version implements Comparable<Version> {
			String versionNo;
			int majorVersionNo;
			int minorVersionNo;
			/**
			 * Splits on the dot: "3.12" gives major 3 and minor 12. Text without a dot fails at
			 * split[1] with ArrayIndexOutOfBoundsException, a non-numeric part throws
			 * NumberFormatException, and any part after a second dot is ignored.
			 */
			public Version (String versionNo) {
				this.versionNo = versionNo;
				String[] split = versionNo.split("\\.");
				this.majorVersionNo = Integer.parseInt(split[0]);
				this.minorVersionNo = Integer.parseInt(split[1]);
			}
			/**
			 * Compares numerically, major number first. 2.0 is higher than 1.9, and 1.10 is higher
			 * than 1.9 even though "1.10" sorts before "1.9" as text. Equal versions return false.
			 */
			public boolean isHigherThan(Version o ) {
				if (this.majorVersionNo > o.majorVersionNo) {
					return true;
				} else if (this.majorVersionNo == o.majorVersionNo) {
					if (this.minorVersionNo > o.minorVersionNo) {
							return true;
					}
				}
				return false;	
			}
			/**
			 * Mirror of isHigherThan: 1.9 is lower than 1.10, and equal versions return false.
			 */
			public boolean isLowerThan(Version o ) {
				if (this.majorVersionNo < o.majorVersionNo) {
					return true;
				} else if (this.majorVersionNo == o.majorVersionNo) {
					if (this.minorVersionNo < o.minorVersionNo) {
							return true;
					}
				}
				return false;	
			}
			/**
			 * Two versions are equal when both parsed numbers match, so equality ignores the
			 * stored text.
			 */
			public boolean equals(Object o) {
				if(o instanceof Version) {
					Version v = (Version)o;
					if ((this.majorVersionNo == v.majorVersionNo) && (this.minorVersionNo == v.minorVersionNo)) {
						return true;
					}
				}
				return false;
			}
			public int hashCode() {
				return this.versionNo.hashCode();
			}
			/**
			 * Orders by major, then minor number, in line with equals.
			 */
			public int compareTo(Version o) {
				if (this.majorVersionNo != o.majorVersionNo) {
					return Integer.compare(this.majorVersionNo, o.majorVersionNo);
				}
				return Integer.compare(this.minorVersionNo, o.minorVersionNo);
			}
			public String getStringValue() {
				return versionNo;
			}
	}
	/**
	 * Queues one StageCreationTask to run one second from now. The request travels as named text
	 * inputs: the seven fixed values (null ones are skipped, so the task sees no input under that
	 * name), one APP_<targetAppId> input per target app holding its predicted version, and one
	 * USER_<mail> input per notification address. The transaction timeout of 1800 seconds is 30
	 * minutes. sandboxPublish calls this when exactly one target app still needs its stage set up.
	 */
	public static void scheduleStageCreation(String devAppLinkName, String appVersionFilePath, String sharedBy, 
			Long loginUserZuid, String versionTitle, String versionDesc, PackageConstants.DeploymentPackageType versiontype, Map<Long, String> targetappId_Vs_Version, Set<String> mailList) throws Exception{
		long execTime = System.currentTimeMillis() + 1000;
	    SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
		// varName, varType and varValue are parallel arrays, and index i of each describes one
		// input. A new input must go at the same position in all three arrays.
		String[] varName={"SHAREDBY","DEVAPPLINKNAME","PACKAGEVERSIONFILEPATH","LOGINUSERZUID","VERSIONTITLE","VERSIONDESC","VERSIONTYPE"};
		String[] varType={"STRING","STRING","STRING","LONG","STRING","STRING","STRING"};
		// versiontype.getStringValue() is evaluated while the array is built, so a null type
		// throws before anything is scheduled.
		Object[] varValue={sharedBy,devAppLinkName,appVersionFilePath,loginUserZuid,versionTitle,versionDesc,versiontype.getStringValue()};
	    for(int i=0;i<varName.length;i++){
			if(varValue[i]!=null){
                    // Every value is written as text, and varType tells the task how to read it
                    // back. For example, LOGINUSERZUID is written as digits with type LONG.
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}	    
	    // The target app id is part of the input name: target app 42 becomes the input APP_42,
	    // with the version, for example "2.0", as its value.
	    for(Map.Entry<Long, String> entry:targetappId_Vs_Version.entrySet()) {
	    	String appVarName = ("APP_" + entry.getKey());
	    	zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
	    }
	    for(String userMail:mailList) {
	    	String userVarName = ("USER_" + userMail);
	    	zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
	    }
	    zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("StageCreationTask", "com.zoho.creator.task.StageCreationTask", execTime);
}
	/**
	 * Decides whether work goes to a scheduler task (true) or runs on the calling thread (false).
	 * The result is false only when the rebrand value scheduleProxyServerNames is set, the build
	 * is not on-premise, and the part of the server name before its first dot is one of the
	 * comma-separated names. For example, with names "a,b" a server named "b.x" runs inline.
	 */
	public static boolean validateForSchedule(String cuurentServerName) {
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil
				.getRebrandValForKey("scheduleProxyServerNames");
		if (scheduleProxyServerNames != null) {
			LOGGER.log(Level.SEVERE,
					"validateForSchedule :: scheduleProxyServerNames = {0}",
					scheduleProxyServerNames);
			// Entries are split on commas and not trimmed, so "a, b" yields " b" with a leading
			// space, which never matches a server prefix.
			List<String> names = Arrays.asList(scheduleProxyServerNames
					.split(","));
			// The on-premise check is evaluated first, so on-premise builds always schedule and
			// never reach the substring call.
			if (!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(cuurentServerName.substring(0, cuurentServerName.indexOf(".")))) {
				isSchedule = false;
			}
		}
		LOGGER.log(Level.SEVERE, "validateForSchedule :: isSchedule = {0}",
				isSchedule);
		return isSchedule;
	}
	/**
	 * Persists a calendar schedule in two steps. First a Scheduler_Task_Input row is stored, and
	 * its SCHEDULE_ID is read back from the row. Then the task inputs are stored under that id.
	 * Packages are written as PKG_0, PKG_1, and so on in list order so that
	 * getPackagesIDsScheduledForPTP can rebuild that order; null fixed inputs are skipped. Returns
	 * the id that setSchedule registers with ZCScheduler.
	 */
	public static Long createSchedule(Timestamp timestamp,List<Long> packageIds,String spaceidoString,Long environmnetId,Long loginUserZuid,Set<String> mailList) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject taskInputObj = DataAccess.constructDataObject();
		Row scheduleRow = new Row("Scheduler_Task_Input");
		scheduleRow.set("TASK_NAME", "NewSandboxInstallTask");
		scheduleRow.set("SCHEDULE_TYPE", "Calendar");
		scheduleRow.set("ADMIN_STATUS", 3);
		scheduleRow.set("SCHEDULE_TIME", timestamp);
		taskInputObj.addRow(scheduleRow);
		persistence.update(taskInputObj);
		// The id is read only after persistence.update has stored the row. Every
		// Scheduler_Def_Task_Input row below references this id.
		Long scheduleId = (Long) scheduleRow.get("SCHEDULE_ID");
		DataObject defTaskDO = DataAccess.constructDataObject();
		String[] varName = { "SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE" };
		String[] varType = { "STRING", "LONG", "LONG", "STRING" };
		Object[] varValue = { spaceidoString, environmnetId, loginUserZuid,
				PublishTime.SCHEDULED.getValue() };
		for (int i = 0; i < varName.length; i++) {
			if(varValue[i]!=null){
				Row infoRow = new Row("Scheduler_Def_Task_Input");
				infoRow.set("SCHEDULE_ID", scheduleId);
				infoRow.set("VARIABLE_NAME", varName[i]);
				infoRow.set("VARIABLE_TYPE", varType[i]);
				infoRow.set("VARIABLE_VALUE", varValue[i]);
				defTaskDO.addRow(infoRow);
			}
		}
		// The name holds the position i, not the package id: the third package in the sorted list
		// is stored as PKG_2 with its id as a LONG value.
		for(int i=0;i<packageIds.size();i++) {
	    	String pkgVarName = ("PKG_" + i);
	    	Row infoRow = new Row("Scheduler_Def_Task_Input");
	    	infoRow.set("SCHEDULE_ID",scheduleId);
			infoRow.set("VARIABLE_NAME",pkgVarName);
			infoRow.set("VARIABLE_TYPE","LONG");
			infoRow.set("VARIABLE_VALUE",String.valueOf(packageIds.get(i)));
			defTaskDO.addRow(infoRow);
	    }
		// Each address gets its own input named USER_<address>. Because mailList is a Set, these
		// names are unique within the schedule.
		for(String userMail:mailList) {
			String userVarName = "USER_" + userMail;
			Row infoRow = new Row("Scheduler_Def_Task_Input");
			infoRow.set("SCHEDULE_ID", scheduleId);
			infoRow.set("VARIABLE_NAME", userVarName);
			infoRow.set("VARIABLE_TYPE", "STRING");
			infoRow.set("VARIABLE_VALUE", userMail);
			defTaskDO.addRow(infoRow);
		}
		// The input rows go through the same persistence but in a second update call, separate
		// from the task row.
		persistence.update(defTaskDO);
		return scheduleId;
	}
	/**
	 * Creates the stored schedule first, because ZCScheduler.create needs its id. It then sets the
	 * job config to the execution calendar, the time zone id and a 1800 second (30 minute)
	 * transaction timeout, and registers the NewSandboxInstallTask class against that id.
	 */
	public static Long setSchedule(Long timeinMillis, TimeZone timeZone,
			String spaceidoString, Long environmnetId, Long loginUserZuid, 
			List<Long> packageIds, Set<String> mailList)
			throws Exception {
		// The Timestamp and the Calendar describe the same instant. The calendar only adds the
		// zone that the job config needs.
		Timestamp timestamp = new Timestamp(timeinMillis);
		Calendar calendar = new GregorianCalendar(timeZone);
		calendar.setTime(timestamp);
		Long scheduleId = createSchedule(timestamp, packageIds,spaceidoString, environmnetId, loginUserZuid, mailList);
		ZCScheduler userSchedule = ZCScheduler.getInstance();
		userSchedule.getJobConfig().setScheduleType(1);
		userSchedule.getJobConfig().setExecutionCal(calendar);
		userSchedule.getJobConfig().setRepeat(0);
		userSchedule.getJobConfig().setTimeZone(timeZone.getID());
		userSchedule.getJobConfig().setTxnTimeOut(1800);
		userSchedule.create(scheduleId, "com.zoho.creator.task.NewSandboxInstallTask");
		LOGGER.log(Level.SEVERE,"Schedule is created for sandboxInstall for scheduled Publish ::::::: {0}",scheduleId);
		return scheduleId;
	}
	/**
	 * 
	 * this function retrieves package ids from scheduler Task input
	 * @param scheduleJobId id of the schedule whose inputs are read
	 * @return package ids ordered by their PKG_ index
	 * @throws DataAccessException
	 */
	public static List<Long> getPackagesIDsScheduledForPTP(long scheduleJobId) throws DataAccessException{
		// Reads every input of the schedule and keeps only names that start with PKG_. Other
		// inputs such as SHAREDBY or USER_... are ignored.
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleJobId, 0);
		SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
		selQuery.setCriteria(schedulerDefTaskCriteria);
		DataObject dataObj = DataAccess.get(selQuery);
		// A TreeMap keyed by the integer suffix restores the order that createSchedule wrote:
		// PKG_2 comes before PKG_10, which a text sort of the names would reverse. If an index
		// appears twice, the last value read is kept.
		TreeMap<Integer, Long> packageIdsMap = new TreeMap<Integer, Long>();
		Iterator<Row> allRows = dataObj.getRows("Scheduler_Def_Task_Input");
		while(allRows.hasNext()) {
			Row eachRow = allRows.next();
			String varName = (String) eachRow.get("VARIABLE_NAME");
            String varValue = (String) eachRow.get("VARIABLE_VALUE");
            if(varName.startsWith("PKG_")) {
            	// substring(4) drops the "PKG_" prefix. A suffix that is not an integer throws
            	// NumberFormatException.
            	int index = Integer.parseInt(varName.substring(4));
            	packageIdsMap.put(index, Long.parseLong(varValue));	
            }
		}
		return new ArrayList<Long>(packageIdsMap.values());
	}
	/**
	 * Books a later install of stacked packages into the environment. Packages are put in creation
	 * order, and the time text is read in the given zone or else in the current user's zone. A
	 * schedule is created only when the time is less than 48 hours away. The schedule id, time and
	 * selected-packages code are then stored in the notifier config and a schedule notification is
	 * sent; no install runs in this call.
	 */
	public static void sandboxScheduleInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, String scheduleTime, String timeZoneStr, String selectedPackagesCode, Set<String> mailList) throws Exception {
		LOGGER.log(Level.SEVERE,"Executing Sandbox Schedule Install with schedule in::::::: {0}",request.getServerName());
		// Oldest package first, so the PKG_<i> inputs and the grid both follow creation order.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		// The grid holds one entry per package for the notification, in the sorted order.
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, TargetEnvironment.getInstance(spaceid, environment)));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,new ArrayList<String>(mailList),loginUserZuid.toString());
		TimeZone timeZone;
		// The current user is read even when timeZoneStr is given, but only its time zone is used,
		// and only when timeZoneStr is null.
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (timeZoneStr == null) {
			timeZone = TimeZone.getTimeZone(user.getTimezone());
		} else {
			timeZone = TimeZone.getTimeZone(timeZoneStr);
		}
		// The expected layout is day/month/year, a comma, then 24-hour time with seconds. Any
		// other layout throws ParseException. SimpleDateFormat is lenient by default, so
		// out-of-range fields such as day 32 roll over into the next month.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy, HH:mm:ss");
		simpleDateFormat.setTimeZone(timeZone);
		Date dateTime = simpleDateFormat.parse(scheduleTime);
		Long timeinMillis = dateTime.getTime();
		Long currentTimeMillis = System.currentTimeMillis();
		// Seconds from now until the requested time. The bound 172801 lets differences of up to
		// 172800 seconds, which is 48 hours, through. A difference of 172801 or more raises the
		// error with custom code 562.
		Long differenceInTime = (timeinMillis - currentTimeMillis) / 1000;
		if (differenceInTime < 172801) {
			Long scheduleId = setSchedule(timeinMillis, timeZone,
					spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, packageIds, mailList);
			config.setScheduleId(scheduleId);
			config.setScheduleTime(timeinMillis);
			config.setSelectedPackagesListCode(selectedPackagesCode);
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setTargetHost(TargetEnvironment.getInstance(spaceid, environment))
					.setGridConfig(gridConfig)
					.setNotifierConfig(config)
					.initialize();
			ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
			// Only the schedule notification is sent here; the installation is left to the
			// NewSandboxInstallTask job.
			logConsole.sendScheduleNotification();	
		} else {
			LOGGER.log(Level.SEVERE,"Schedule Time limit exceeds 48 hours");
			ICRESTException ex=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("562");
            ex.setCustomErrorMessage("Schedule time within 48 hours to publish");
            // Nothing has been persisted when this is thrown, because the time check comes before
            // setSchedule.
            throw ex;
		}
	}
	/**
	 * Installs stacked packages into the environment. Usually it queues a NewSandboxInstallTask;
	 * when validateForSchedule says this server runs work inline, it installs on this thread.
	 * Returns true after queueing, or after an inline run whose logging engine ended SUCCESS or
	 * HALFWAY. Any other final status gives false.
	 */
	public static boolean sandboxInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, Set<String> mailList) throws Exception {
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE,"Executing sandboxInstall with schedule in::::::: {0}",request.getServerName());
		// Sorting by creation date puts the oldest package first for both the grid and the PKG_<i>
		// inputs.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, TargetEnvironment.getInstance(spaceid, environment)));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,new ArrayList<String>(mailList),loginUserZuid.toString());
		// The LoggerTool ties the grid, the notifier and the PUBLISH_TO_PRODUCTION operation
		// together before any notification is sent, and both paths below share its console and
		// logger.
		TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, environment);
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(targetEnvironment)
				.setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
				.initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		boolean schedule = validateForSchedule(request.getServerName());
		// Scheduled path. The inputs mirror createSchedule, with PUBLISHTYPE set to IMMEDIATE, and
		// the task runs one second later. The initial notification goes out only after create
		// returns, so a failure in create sends no notification.
		if (schedule) {
			long execTime = System.currentTimeMillis() + 1000;
		    SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
			String[] varName={"SHAREDBY","ENVIRONMENTID","LOGINUSERZUID","PUBLISHTYPE"};
			String[] varType={"STRING","LONG","LONG","STRING"};
			Object[] varValue={spaceid.toString(), environment.getEnvironmnetID(),loginUserZuid,PublishTime.IMMEDIATE.getValue()};
		    for(int i=0;i<varName.length;i++){
				if(varValue[i]!=null){
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
			}	    
		    // Uses the same PKG_<i> naming as createSchedule, with i the position in the sorted
		    // list.
		    for(int i=0;i<packageIds.size();i++) {
		    	String pkgVarName = ("PKG_" + i);
		    	zcSystemSchedule.addScheduleInput(pkgVarName,"LONG",String.valueOf(packageIds.get(i)));
		    }
		    for(String userMail:mailList) {
		    	String userVarName = ("USER_" + userMail);
		    	zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
		    }
		    zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("NewSandboxInstallTask", "com.zoho.creator.task.NewSandboxInstallTask", execTime);
			logConsole.sendInitialNotification();
			isSuccess = true;
		} else {
			// Inline path: notify, lock the console, run the installer, then send the final
			// notification. initiateInstall records installer failures instead of throwing them,
			// so the engine status decides the result.
			logConsole.sendInitialNotification();
			logConsole.lock();
			initiateInstall(spaceid, targetEnvironment, packageIds, loginUserZuid, adlmLogger);
			// HALFWAY counts as success, so a partial install still returns true.
			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS)
					|| logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		return isSuccess;
	}
	/**
	 * Cancels a scheduled install. It removes the ZCScheduler job, sends a schedule-cancel
	 * notification to the super admin for the same packages and target, then deletes the stored
	 * Scheduler_Task_Input rows with that id. The space id and login user are read from the
	 * current context, not passed in.
	 */
	public static void deleteInstallSchedule(Long scheduleId,
			 Environment targetEnvironment, List<Long> packageIds) throws Exception {
		ZCScheduler userSchedule = ZCScheduler.getInstance();
		userSchedule.getJobConfig().setRepeat(1);
		userSchedule.delete(scheduleId);
		Long spaceid = SecurityUtil.getCurrentSpaceId();
		Long loginUserZuid = Long.valueOf( AppCreatorUtil.getLoginUserZuid());
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		// The cancel notification goes to the super admin address, not to the recipients chosen
		// when the schedule was made.
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,superAdminEmail,loginUserZuid.toString());
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, TargetEnvironment.getInstance(spaceid, targetEnvironment)));		
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(TargetEnvironment.getInstance(spaceid, targetEnvironment))
				.setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		logConsole.sendScheduleCancelNotification();
		// The task row is removed last, after the notification. The delete takes only a criteria,
		// whose column names the table.
		Criteria schedulerTaskCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		AppCreatorUtil.getPersistenceLite().delete(schedulerTaskCriteria);
	}
	/**
	 * Runs the app installer for the packages against the target. An ADLMToolException is recorded
	 * through adlmLogger.logFailure and not rethrown, so callers read the outcome from the logging
	 * engine status. Other exceptions still propagate.
	 */
	public static void initiateInstall(Long spaceid,TargetEnvironment targetEnv,
		List<Long> pkgIdsList,Long loginuserzuid, ADLMLogger adlmLogger){
		// The package source is built from the space id and the ids in the order given, so callers
		// sort them before calling.
		PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
		try {		
			ADLMToolsFactory.getInstaller(Installer.InstallMode.APPINSTALLER)
							.setTargetHost(targetEnv)
							.setPackageSource(packageSource)
							.setLoginUserZuId(loginuserzuid)
							.setLogger(adlmLogger)
							.install();
		} catch (ADLMToolException exception) {
			adlmLogger.logFailure(exception);
		}
	}
	/**
	 * Same as initiateInstall but uses the STAGE2 installer mode and a Stage2Target host.
	 */
	public static void initiateStage2Install(Long spaceid,Stage2Target stage2Target,
			List<Long> pkgIdsList,Long loginuserzuid, ADLMLogger adlmLogger){
			PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
			try {		
				ADLMToolsFactory.getInstaller(Installer.InstallMode.STAGE2).setTargetHost(stage2Target)
																 .setPackageSource(packageSource)
																 .setLoginUserZuId(loginuserzuid)
																 .setLogger(adlmLogger)
																 .install();
			} catch (ADLMToolException exception) {
				adlmLogger.logFailure(exception);
			}
	}

	/**
	 * Publishes a new version of each selected app from development to the deployable environment.
	 * For each entry of appversions it checks the selected patch list against its security code,
	 * predicts the next version number, finds the target app, and writes targetAppId and versionNo
	 * into the entry. If one target app still needs its stage set up, a StageCreationTask carries
	 * the whole request. Otherwise a NewSandboxPublishTask is queued, or the deployer runs here
	 * when inline. Returns true once queued, or after an inline run ending SUCCESS or HALFWAY.
	 */
	public static boolean sandboxPublish(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception {
		// A mock publish is signalled by any value under the request attribute named
		// isMockPublsih. It forbids stage creation, turns logging off, and together with exeType
		// "userThread" forces the inline path.
		boolean isMockPublish = request.getAttribute("isMockPublsih") != null;
		boolean isSuccess = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment deployableEnvironment = envMeta.getDeployableEnvironment();

		// Each appversions entry must hold selectedpatchlistcode, selectedpatchlist and
		// applinkname. A missing key makes getString or getJSONArray throw JSONException.
		JSONArray appVersions = packageDetails.getJSONArray("appversions");
		String needStageCreationfor = null;
		String versionTitle = packageDetails.getString("title");
		String versionDesc = packageDetails.getString("description");
		// The type text must be accepted by DeploymentPackageType.fromValue.
		PackageConstants.DeploymentPackageType versiontype = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
		// sharedBy must be a numeric space id, otherwise Long.parseLong throws
		// NumberFormatException.
		Long spaceid = Long.parseLong(sharedBy);
		List<Long> targetappIdListForStageCreation = new ArrayList<>();
		Map<Long, String> targetappId_Vs_Version = new HashMap<>();
		Set<Long> devAppIds = new HashSet<>();
		List<String> applicationLinkNames = new ArrayList<>();
		for (int i = 0; i < appVersions.length(); i++) {
			JSONObject eachVersion = (JSONObject) appVersions.get(i);
			String patchListCode = eachVersion.getString("selectedpatchlistcode");
			JSONArray patchList = eachVersion.getJSONArray("selectedpatchlist");
			Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
			String key = environmentId + "#selectedpatchlist";
			// The request is rejected when the patch list does not match the code the client sent
			// back. The key is "<deployable environment id>#selectedpatchlist", so a code issued
			// for another environment does not match. The Exception thrown carries no message.
			ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString(), key);
			validate.setSecurityCode(patchListCode);
			if (!validate.validateFirstLayer()) {
				throw new Exception();
			}
			String prodAppLinkName = eachVersion.getString("applinkname");
			ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
			// Versions are predicted and stored against the development app, although the request
			// names the production app.
			Long devAppID = EnvironmentUtil.getDevelopmentAppID(prodApp.getApplicationId());
			// Predicted from the newest stored version of the dev app: latest 1.3 gives 2.0 for
			// MAJOR and 1.4 for MINOR. Nothing is stored at this point.
			String versionNo = predictNextDeploymentAppVersion(devAppID, versiontype);
			Long targetAppIO = EnvironmentUtil.getNextEnvironmentApp(devAppID);
			LOGGER.log(Level.SEVERE, "INPUTS_FOR_ADLM_PUBLISH:::APPID::{0}::VERSION::{1}::PATCHES:::{2}", new Object[] { targetAppIO.toString(), versionNo, patchList.toString() });
			// Stage creation is needed when the app after development is still in setup-required
			// state while the production app is not.
			boolean isStageCreationNeeded = EnvironmentUtil.isEnvAppinSetupRequiredState(targetAppIO) && !EnvironmentUtil.isEnvAppinSetupRequiredState(prodApp.getApplicationId());
			if (isStageCreationNeeded) {
				// Only the last such app's development link name is kept. The count checks below
				// stop the flow when there is more than one.
				needStageCreationfor = EnvironmentUtil.getDevelopmentAppLinkName(prodAppLinkName);
				targetappIdListForStageCreation.add(targetAppIO);
			}
			// The entry is changed in place. The content written for the task and initiateDeploy
			// both read targetAppId and versionNo from these same JSON objects.
			eachVersion.put("targetAppId", targetAppIO);
			eachVersion.put("versionNo", versionNo);
			targetappId_Vs_Version.put(targetAppIO, versionNo);
			devAppIds.add(devAppID);
			applicationLinkNames.add(prodAppLinkName);
		}
		// Both checks run before any notification, file write or scheduling, so a rejected request
		// leaves nothing behind.
		if (isMockPublish && targetappIdListForStageCreation.size() > 0) {
			throw new Exception("Stage creation is not allowed in Mock publish");
		}
		if (targetappIdListForStageCreation.size() > 1) {//2 or more stage creations in single publish, then throw exception
			throw new Exception("More than one stage creation is not allowed in a single publish");
		}
		LOGGER.log(Level.SEVERE, "Executing sandboxPublish with schedule in::::::: {0}", request.getServerName());
		LOGGER.log(Level.SEVERE, "Publish to Stage appLinkNames::::::: {0}", applicationLinkNames);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		// One grid entry covers the whole publish and lists every target app with its predicted
		// version.
		gridConfig.add(ADLMPackageData.getInstance(versionTitle, versionDesc, versiontype, targetappId_Vs_Version));
		//if atleast one stage setup needed, then it will be handled via a Scheduler.
		if (targetappIdListForStageCreation.size() == 1) {
			String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
			// An anonymous HashMap subclass whose initializer block puts the single target app
			// with version 1.0.
			Map<Long, String> targetappId_Vs_VersionForStage = new HashMap<Long, String>() {
				{
					put(targetappIdListForStageCreation.get(0), "1.0");
				}
			};
			// addToBeginning places the stage's 1.0 entry before the publish entry in the
			// notification grid.
			gridConfig.addToBeginning(ADLMPackageData.getInstance("Default Package", "Default Package", PackageConstants.DeploymentPackageType.MAJOR, targetappId_Vs_VersionForStage));
			// seperate flow for stage creation
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// needStageCreationfor is the development link name of the one app that needs a stage.
			// targetappId_Vs_Version still lists every target, not only that one.
			scheduleStageCreation(needStageCreationfor, zipFilePath, sharedBy, loginUserZuid, versionTitle, versionDesc, versiontype, targetappId_Vs_Version, mailList);
			isSuccess = true;
			console.sendInitialNotification();
		} else {
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);
			// Decided before the mock override below, which can only turn scheduling off.
			boolean isSchedule = validateForSchedule(request.getServerName());
			// disableLogging(isMockPublish) keeps mock publishes out of the logs.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).disableLogging(isMockPublish).initialize();
			
			//for mock publish the deployment will be executed by user thread.
			if(isMockPublish && request.getAttribute("exeType").equals("userThread")) {
				isSchedule = false;
			}
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			ADLMLogger adlmLogger = loggerTool.getLogger();

			// Queued path. The request is written to a file first so the task can rebuild it from
			// PACKAGEVERSIONFILEPATH. ISMOCKPUBLISH is passed as the text "true" or "false".
			if (isSchedule) {
				long execTime = System.currentTimeMillis() + 1000;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
				String[] varName = { "SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID", "VERSIONNAME", "VERSIONDESC", "VERSIONTYPE", "ISMOCKPUBLISH" };
				String[] varType = { "STRING", "STRING", "LONG", "STRING", "STRING", "STRING", "BOOLEAN" };
				Object[] varValue = { sharedBy, zipFilePath, loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue(), isMockPublish };
				for (int i = 0; i < varName.length; i++) {
					if (varValue[i] != null) {
						zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
				}
				for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
					String appVarName = "APP_" + entry.getKey();
					zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
				}
				for (String userMail : mailList) {
					String userVarName = "USER_" + userMail;
					zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
				}
				// 30 * 60 is 1800 seconds, the same timeout as the other tasks in this class.
				zcSystemSchedule.setTxnTimeOut(30 * 60);
				zcSystemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime);
				isSuccess = true;
				console.sendInitialNotification();
			} else {
				// Inline path, in the same order as the inline branch of sandboxInstall, with
				// initiateDeploy doing the work.
				console.sendInitialNotification();
				console.lock();
				// Sets the thread-local app link name before deploying, taken from the first key
				// the HashMap yields. With several target apps, which app that is depends on
				// HashMap iteration order and is not fixed.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(targetappId_Vs_Version.keySet().iterator().next()).getApplicationLinkName());
				initiateDeploy(spaceid, targetEnvironment, packageDetails, loginUserZuid, adlmLogger, isMockPublish);
				isSuccess = console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY) ? true : false;
				console.sendFinalNotification();
			}
		}

		return isSuccess;

	}

	/**
	 * The method will instantiate <code>Deployer</code> object of AppDeployer
	 * mode and trigger the deploy method.
	 * @param spaceid - developer space id
	 * @param targetEnv - target host
	 * @param packageDetails - package information.
	 * @param loginuserzuid - Login user zuid.
	 * @param adlmLogger - adlm logger instance.
	 * @param isMockPublish - whether the publish is mock or original
	 */
	public static void initiateDeploy(Long spaceid, TargetEnvironment targetEnv, JSONObject packageDetails, Long loginuserzuid, ADLMLogger adlmLogger, Boolean isMockPublish) {
		// The package name, description and type come from top-level keys, and the app versions
		// come from appversions, which sandboxPublish has already filled with targetAppId and
		// versionNo. An ADLMToolException is logged, not thrown.
		try {
			ADLMToolsFactory.getDeployer(Deployer.DeployMode.APPDEPLOYER).setPackageName(packageDetails.getString("title")).setPackageDescription(packageDetails.getString("description"))
					.setPackageType(PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"))).setAppVersions(packageDetails.getJSONArray("appversions")).setTargetHost(targetEnv)
					.setLoginUserId(loginuserzuid).setDeveloperScope(spaceid).setLogger(adlmLogger).setIsMockPublish(isMockPublish).deploy();
		} catch (ADLMToolException exception) {
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * Returns the version number of the most recently created deployment
	 * package of the given app, or "0.0" if there is none.
	 * 
	 * @param appId
	 * @return
	 * @throws DataAccessException
	 */
	public static String getLatestVersion(Long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0);
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		// Relies on the descending sort: the first Deployment_App_Version row read belongs to the
		// most recently created package.
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");
		if (appVersionRow != null) {
			return (String) appVersionRow.get("VERSION_NO");
		}
		return "0.0";
	}

	/**
	 * This method returns the installed Version No by the targetAppId
	 * 
	 * @param targetAppId
	 * @return
	 * @throws DataAccessException
	 */
	public static String getInstalledVersionNo(Long targetAppId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), targetAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		// Assumes the target app has an Installed_Application row. Without one, row is null and
		// the next line throws NullPointerException.
		Row row = dataObj.getRow("Installed_Application");
		return (String) row.get("VERSION_NO");
	}
	
	/**
	 * Finds the package holding the given version of the app. The version is matched as text, and
	 * no match gives a null row, so getLong throws NullPointerException.
	 */
	public static long getPackageIdForAppVersion(long appId,String version) throws DataAccessException {
		SelectQuery davSq = new SelectQueryImpl(new Table("Deployment_App_Version"));
		davSq.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		davSq.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		davSq.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Deployment_App_Version","VERSION_NO"), version, 0)));
		DataObject dataObject = DataAccess.get(davSq);
		Row davRow = dataObject.getRow("Deployment_App_Version");
		return davRow.getLong("DEPLOYMENT_PACKAGE_ID");
	}

	/**
	 * Device codes 1, 2 and 3 select the web, mobile and tablet variant. Any other code gives
	 * null, as in the two methods below.
	 */
	public static PackageConstants.CreatorComponentType getThemeTypeForDevice(int deviceType) {
		switch (deviceType) {
			case 1 :
				return PackageConstants.CreatorComponentType.THEMEWEB;
			case 2 :
				return PackageConstants.CreatorComponentType.THEMEMOBILE;
			case 3 :
				return PackageConstants.CreatorComponentType.THEMETABLET;
			default :
				return null;
		}
	}

	public static PackageConstants.CreatorComponentType getSectionTypeForDevice(int deviceType) {
		switch (deviceType) {
			case 1 :
				return PackageConstants.CreatorComponentType.SECTION;
			case 2 :
				return PackageConstants.CreatorComponentType.MOBILESECTION;
			case 3 :
				return PackageConstants.CreatorComponentType.TABLETSECTION;
			default :
				return null;
		}
	}

	public static PackageConstants.CreatorComponentType getSectionOrderTypeForDevice(int deviceType) {
		switch (deviceType) {
			case 1 :
				return PackageConstants.CreatorComponentType.SECTIONORDERWEB;
			case 2 :
				return PackageConstants.CreatorComponentType.SECTIONORDERMOBILE;
			case 3 :
				return PackageConstants.CreatorComponentType.SECTIONORDERTABLET;
			default :
				return null;
		}
	}

	/**
	 * Maps a mobile or tablet configuration id back to the id of the form, view, page or report it
	 * configures, using the matching *_Device_Config table. Other component types return null. A
	 * config id with no row leaves row null, and the get throws NullPointerException.
	 */
	public static Long getPageComponentIdfromDeviceConfigId(Long deviceConfigId, PackageConstants.CreatorComponentType packageComponentType) throws DataAccessException {
		switch (packageComponentType) {
			case FORMMOBILECONFIGURATION :
			case FORMTABLETCONFIGURATION : {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
				selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("Form_Device_Config");
				return (Long) row.get("FORM_ID");
			}
			case VIEWMOBILECONFIGURATION : // No Code
			case VIEWTABLETCONFIGURATION : {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
				selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("View_Device_Config");
				return (Long) row.get("VIEW_ID");
			}
			case PAGEMOBILECONFIGURATION : // No Code
			case PAGETABLETCONFIGURATION : {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Device_Config", "DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("Page_Device_Config");
				return (Long) row.get("ZCPAGES_ID");
			}
			case REPORTMOBILECONFIGURATION : // No Code
			case REPORTTABLETCONFIGURATION : {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
				selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
				Row row = dob.getRow("ZC_Report_Device_Config");
				return (Long) row.get("ZC_REPORT_ID");
			}

			default :
				break;
		}
		return null;
	}

	/**
	 * Looks up the form an approval belongs to. An unknown approval id gives a null row and a
	 * NullPointerException.
	 */
	public static Long getFormIdFromApprovalId(Long approvalId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
		selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_ID"), approvalId, 0));
		DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
		Row row = dob.getRow("Approval");
		return (Long) row.get("FORM_ID");
	}

	/**
	 * Runs the package processor's validator, called with false, over a fresh PatchObjectContext
	 * for the app. Returns the context, which holds what validation recorded.
	 */
	public static PatchObjectContext validatePackage(HttpServletRequest request, ZCApplication app, JSONObject checkedJSON, JSONObject unCheckedJSON) throws Exception {
		PatchObjectContext patchContext = new PatchObjectContext(app);
		PackageProcessor processor = new PackageProcessor(patchContext);
		processor.validator(false);
		return patchContext;
	}

	/**
	 * Builds the JSON for one package. It holds packageid as a string, plus title, description and
	 * type from Deployment_Package. Its appversions array gives, per version, the version, count,
	 * app name, link name and publish_info: 1 when the login user may publish that dev app, else
	 * 0. Returns null when the package id matches nothing.
	 */
	public static JSONObject getPackageDetails(Long packageId) throws Exception {
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));		
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

		selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));		

		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
		selQuery.setCriteria(cri);
		
		DataObject dobj = DataAccess.get(selQuery);
		
		if(dobj.isEmpty()) {
			return null;
		}				
		// One package id matches at most one Deployment_Package row, so the first row is the
		// package.
		Row depPck = (Row) dobj.getRows("Deployment_Package").next();
		
		JSONObject packJson = new JSONObject();
		packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
		packJson.put("title", depPck.get("NAME"));
		packJson.put("description", depPck.get("DESCRIPTION"));
		packJson.put("type", depPck.get("TYPE"));
		
		
		JSONArray versionArray = new JSONArray();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		// Permitted dev apps are looked up once outside the loop, so each version only needs a set
		// lookup for publish_info.
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);		
		
		// getRows with the parent row returns only the versions joined to this package.
		Iterator<Row> versItr = dobj.getRows("Deployment_App_Version", depPck);

		while (versItr.hasNext()) {
			Row appVers = versItr.next();
			JSONObject appVersionJson = new JSONObject();
			appVersionJson.put("version", appVers.get("VERSION_NO"));
			appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
			
			Long devAppID = (Long) appVers.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta  = envAppsMea.getADLMAppWithDevAppID(devAppID);
			
			appVersionJson.put("appname", adlmAppMeta.getAppName());
			appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
			appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0 );
			versionArray.put(appVersionJson);
		}
				
		packJson.put("appversions", versionArray);
		return packJson;
	}
	
	/**
	 * Summarizes many packages in one query. The result maps each package id, as a string, to an
	 * object holding title, an apps array of single-entry {appName: versionNo} objects, and, when
	 * requested, description, type and comps_count. The first row of a package creates its object;
	 * later rows append to apps and add to comps_count. Example: a package whose two versions
	 * count 5 and 7 components gives comps_count 12.
	 */
	public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
		
		boolean includeVersionDesc = keys.contains(PackageVersionDetailsKeys.DESCRIPTION);
		boolean includeVersionType = keys.contains(PackageVersionDetailsKeys.TYPE);
		boolean includeCompsCount = keys.contains(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		
		// Columns are added only for the requested keys, so the reads below touch only selected
		// columns.
		if(includeVersionDesc) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		}
		if(includeVersionType) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		}
		
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		if(includeCompsCount) {
			selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		}
		
		selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

		Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		selQuery.setCriteria(cri);
		
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");
		
		JSONObject packageVersionDetails = new JSONObject();
		EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
		
		while(rowIterator.hasNext()) {
			Row davRow = rowIterator.next();
			
			Long devAppID = (Long) davRow.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta  = envAppsMeta.getADLMAppWithDevAppID(devAppID);
			String appName = adlmAppMeta.getAppName();
			String versionNo = (String) davRow.get("VERSION_NO");
			// The package id is used as a text key in the result JSON.
			String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
			
			int curAppVerCompCount = 0;
			
			if(includeCompsCount) {
				// The value is cast straight to int. It is read only when COMPONENTS_COUNT was
				// requested, because the column is not selected otherwise.
				curAppVerCompCount = (int) davRow.get("TOTAL_NO_OF_COMPONENTS");
			}
			
			JSONObject appObj = new JSONObject();
			appObj.put(appName, versionNo);
			
			JSONArray appsArray;
			JSONObject pkgIdObj;
			// The first row of a package creates its object; later rows of that package extend it.
			if(packageVersionDetails.has(packageId)) {
				pkgIdObj = packageVersionDetails.getJSONObject(packageId);
				appsArray = pkgIdObj.getJSONArray("apps");
				
				if(includeCompsCount) {
					pkgIdObj.put("comps_count", pkgIdObj.getInt("comps_count") + curAppVerCompCount);					
				}
			}
			else {
				pkgIdObj = new JSONObject();
				
				// The package row is found in the same DataObject, so no second query runs.
				Criteria pkgIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
				Row dpRow = dobj.getRow("Deployment_Package", pkgIdCriteria);

				String versionTitle = (String) dpRow.get("NAME");
				pkgIdObj.put("title", versionTitle);
				
				if(includeVersionDesc) {
					String versionDesc = (String) dpRow.get("DESCRIPTION");
					pkgIdObj.put("description", versionDesc);
				}
				if(includeVersionType) {
					int versionType = (int) dpRow.get("TYPE");
					pkgIdObj.put("type", versionType);
				}
				
				if(includeCompsCount) {
					pkgIdObj.put("comps_count", curAppVerCompCount);
				}
				
				appsArray = new JSONArray();
			}
			// Putting apps and pkgIdObj back is harmless: they are the instances already stored,
			// and put replaces them with themselves.
			appsArray.put(appObj);
			pkgIdObj.put("apps", appsArray);
			packageVersionDetails.put(packageId, pkgIdObj);
		}
		return packageVersionDetails;
	}
	
	/**
	 * Maps each package's app versions to production apps through
	 * App_Environment.BASE_APPLICATION_ID. The set drops repeats when several versions share a
	 * base app.
	 */
	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

		DataObject dobj = DataAccess.get(selQuery);
		Set<Long> prodAppIds = new HashSet<Long>();
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
		while(rowIter.hasNext()) {
			Row row = rowIter.next();
			Long prodAppId = (Long) row.get("BASE_APPLICATION_ID");
			if(!prodAppIds.contains(prodAppId)){
				prodAppIds.add(prodAppId);
			}
		}
		return prodAppIds;
	}

	/**
	 * Same walk as getProductionAppIds with one more join to WebApplication, returning LINK_NAME
	 * from each WebApplication row in the DataObject.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		
		selQuery.addJoin(new Join("App_Environment","WebApplication",
				new String[] { "BASE_APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

		DataObject dobj = DataAccess.get(selQuery);
		List<String> prodAppLinkNames = new ArrayList<String>();
		Iterator<Row> rowIter = dobj.getRows("WebApplication");
		while(rowIter.hasNext()) {
			Row row = rowIter.next();
			String prodAppLinkName = (String) row.get("LINK_NAME");
			prodAppLinkNames.add(prodAppLinkName);
		}
		return prodAppLinkNames;
	}
	
	// Uses the current login user for the version history lookup
	public static JSONObject getVersionHistory(int currentPageNo, int numOfRecords, List<String> filterApp, String filterType, String searchPackageName) throws Exception {
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		return getVersionHistory(currentPageNo, numOfRecords, filterApp, filterType, searchPackageName, loginUserID);
	}

	/**
	 * This method gets one page of the deployment packages holding versions of the apps the user may access.
	 * @param currentPageNo
	 * @param numOfRecords
	 * @param filterApp
	 * @param filterType
	 * @param searchPackageName
	 * @param loginUserID
	 * @return JSONObject packageobject
	 * @throws Exception
	 */
	public static JSONObject getVersionHistory(int currentPageNo,int numOfRecords,List<String> filterApp,String filterType,String searchPackageName,
	                                           Long loginUserID) throws Exception{
		MetaManagerBean mmb				= MetaManagerBeanImpl.getInstance();
		JSONArray vhArray				= new JSONArray();
		Integer count					= 0;
		// A user with no publishable dev apps gets an empty packagesArray and total_count 0, and
		// no package query runs.
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		if(!listOf_DevAppidsOf_AccessibleApps.isEmpty()){
			Set<Long> devAppIDs				= new HashSet<>();
			// App filter. Link names are resolved to development apps by joining WebApplication to
			// App_Environment on the base application id and keeping rows of the development
			// environment. Dev apps the user may not publish are then dropped.
			if(filterApp!=null){				
				SelectQuery appLinkNameToDevAppQuery	= new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID","WebAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID","AppEnvAppID"));    
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2)); 
				EnvironmentsMeta envMeta								= mmb.getEnvironments();
				Long devEnvironmentID									= envMeta.getDevelopmentEnvironment().getEnvironmnetID();
				Criteria criteria										= ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), filterApp.toArray(), 8);						
				criteria												= criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvironmentID, 0));				
				appLinkNameToDevAppQuery.setCriteria(criteria);
				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appLinkNameToDevAppQuery)) {						
					while(dataSet.next()){
						// Read by the alias AppEnvAppID, the App_Environment APPLICATION_ID, which
						// here is the development copy of the app.
						Long devAppID 								= (Long) dataSet.getValue("AppEnvAppID");	
						//Filter by apps with publish access.
						if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
							devAppIDs.add(devAppID);
						}
					}
				}catch (Exception e) {
					throw e;
				}
			}else{
				// Without a filter, every permitted dev app counts.
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}
			// A package id can appear more than once when the package holds versions of several
			// listed apps. The list only feeds an id filter, so repeats do not change the result.
			List<Long> packageIDsBasedOnAppNameFilter			= new ArrayList<>();
			if(!devAppIDs.isEmpty()) {
				SelectQuery depAppVersionQuery					= new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
				Criteria depAppVersionCriteria						= ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIDs.toArray(), 8);
				depAppVersionQuery.setCriteria(depAppVersionCriteria);
				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(depAppVersionQuery)) {
					while(dataSet.next()) {
						Long packageId									= (Long) dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
						packageIDsBasedOnAppNameFilter.add(packageId);
					}
				}catch(Exception e) {
					throw e;
				}
			}
			if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
				SelectQuery selQuery				= new SelectQueryImpl(new Table("Deployment_Package"));			
				Column column						= Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
				selQuery.addSelectColumn(column);		
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				// Page numbers start at 1: page 3 with 10 records per page starts at row 20 and
				// reads up to 10 packages, newest first.
				int startIndex						= ((currentPageNo - 1) * numOfRecords);
				selQuery.setRange(new Range(startIndex, numOfRecords));
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.FALSE));
				Criteria filterCri	= null;
				if(!packageIDsBasedOnAppNameFilter.isEmpty()){
					filterCri		= ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIDsBasedOnAppNameFilter.toArray(), 8);
				}
				// A null type or "both" means no type restriction. Any other value must be
				// accepted by DeploymentPackageType.fromValue.
				if(filterType!=null && !filterType.equals("both")){
					PackageConstants.DeploymentPackageType type		= PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri					= ZCCriteria.get(new Column("Deployment_Package", "TYPE"), type.getIntValue(), 0);
					filterCri						= filterCri == null ? cri : filterCri.and(cri);
				}
				if(searchPackageName!=null){
					Criteria cri					= ZCCriteria.get(new Column("Deployment_Package", "NAME"), searchPackageName, 12);
					filterCri						= filterCri == null ? cri : filterCri.and(cri);
				}
				selQuery.setCriteria(filterCri);					
				DataObject dobj						= DataAccess.get(selQuery);	
				if(!dobj.isEmpty()){
					EnvironmentAppsMeta envAppsMea		= mmb.getEnvironmentApps();				
					Iterator<Row> packItr				= dobj.getRows("Deployment_Package");										
					// The LinkedHashMap keeps the page's newest-first order, so the output array
					// follows it.
					LinkedHashMap<Long,JSONObject> pkgID_Vs_pkgJSON				= new LinkedHashMap<Long, JSONObject>();
					while(packItr.hasNext()){
						Row depPck					= packItr.next();
						Long pkgID					= (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
						JSONObject packJson			= new JSONObject();
						packJson.put("packageid",String.valueOf(pkgID));
						packJson.put("title",depPck.get("NAME"));
						packJson.put("description",depPck.get("DESCRIPTION"));
						packJson.put("type",depPck.get("TYPE"));
						pkgID_Vs_pkgJSON.put(pkgID,packJson);
					}					
					SelectQuery appVerQuery							= new SelectQueryImpl(new Table("Deployment_App_Version"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					// One query fetches the versions of every package on the page, and the rows
					// are then split per package in memory.
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					DataObject appVerDobj						= DataAccess.get(appVerQuery);
					for(Map.Entry< Long, JSONObject> entry : pkgID_Vs_pkgJSON.entrySet()) {
						Long pkgID									= entry.getKey();
						JSONObject pkgJSON							= entry.getValue();
						JSONArray versionArray						= new JSONArray();
						// The filter runs on the fetched DataObject, not on the database.
						Iterator<Row> depAppVersionRows				= appVerDobj.getRows("Deployment_App_Version" , ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));			
						while(depAppVersionRows.hasNext()){
							Row dep_App_Version_Row					= depAppVersionRows.next();					
							Long devAppID							= (Long)dep_App_Version_Row.get("APPLICATION_ID");	
							ZCAdlmAppMeta adlmAppMeta				= envAppsMea.getADLMAppWithDevAppID(devAppID);						
							JSONObject appVersionJson			= new JSONObject();
							appVersionJson.put("version",dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count",dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));
							appVersionJson.put("appname",adlmAppMeta.getAppName());
							appVersionJson.put("applinkname",adlmAppMeta.getAppLinkName());
							appVersionJson.put("publish_info",listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1:0);
							versionArray.put(appVersionJson);
						}
						pkgJSON.put("appversions",versionArray);
						vhArray.put(pkgJSON);
					}
					//get total count
					SelectQuery countQuery				= new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());
					try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {					
						while(dataSet.next()){
							// The count is read as an Integer from the first column. The loop
							// keeps the last row, and the count query yields one row.
							count	= (Integer)dataSet.getValue(1);
						}
					}catch (Exception e) {
						throw e;
					}
				}
			}						
		}
		// Both keys are always present, even when no package matched.
		JSONObject vhObject			= new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);
		return vhObject;
	}
	
	/**
	 * This method is used to get the map which has deployable packages and not deployed for particular environment.
	 * @param envId
	 * @return map which has list of packages and type of installation.
	 * @throws Exception
	 */
	public static Map<String,List<Long>> getPackgesMapForEnvironment(Long envId) throws Exception{		
		// Compares what is installed in envId with what is installed in the environment before it.
		// Example: the previous environment has packages [1, 2, 3] and this one has [1], so
		// deployedPackages is [1] and notdeployedPackages, the stacked packages, is [2, 3]. Unlike
		// getPackagesMapForEnvironment, the ids are not filtered by developer scope.
		MetaManagerBean mmb			= MetaManagerBeanImpl.getInstance();	
		EnvironmentsMeta envMeta	= mmb.getEnvironments();	
		Environment environment		= envMeta.getEnvironmentwithEnvironmentID(envId);	
		Environment previousEnv		= envMeta.getPreviousEnvironment(environment);	
		InstalledPackagesMeta insPkgMeta	= mmb.getInstalledPackagesMeta(envId);
		InstalledPackagesMeta prevPkgMeta	= mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());	
		List<Long> depPkgIds				= insPkgMeta.getDeployedPackageIds();
		List<Long> prevdepPkgIds			= prevPkgMeta.getDeployedPackageIds();	
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);//List which has packages to be deployed to the env	
		}
		Map<String,List<Long>> map		= new HashMap<>();
		map.put("deployedPackages", depPkgIds);
		map.put("notdeployedPackages", prevdepPkgIds);
		return map;
	}
	/**
	 * This method gets the packages which can be deployed to a particular environment.
	 * @param envId 
	 * @param filterResult - If this is true, the resources are filtered based on the user package permission.
	 * @return List of JSONObjects
	 * @throws Exception
	 */
	public static JSONObject getPackageDeployableResources(Long envId, boolean filterResult) throws Exception {
		
		JSONObject responseJson					        = new JSONObject();
		JSONArray resultObjList					        = new JSONArray();
		JSONArray pkgList						        = new JSONArray();		
		// Stacked packages: installed in the previous environment but not yet in envId.
		Map<String,List<Long>> packagesMapForEnvironment	= getPackgesMapForEnvironment(envId);
		List<Long> packagesToDeploy							= packagesMapForEnvironment.get("notdeployedPackages");

		if (FeatureUtil.isFeatureEnabled(542)) {
			//Stacked packages bound to stage 2 are left out of the deployables.
			Set<Long> stacked_Packages_StageUrl2				= temp_Stage2_getStage2BoundStackedPackages();
			packagesToDeploy.removeAll(stacked_Packages_StageUrl2);
		}
		CreatorUser user										= CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid										= user.getZUID();
		Long loginUserID										= AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// filterResult false makes every user act as admin here: there is no permission lookup,
		// and every app version gets publish_info 1.
		boolean isAdmin											= EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
				|| !filterResult; // should not consider the permission if it's not necessary.
		Map< Long /*packageID*/ , List<Long> /* DevAppID Of Permitted Apps */ > pkgid_vs_permittedApps = null;
		if(!isAdmin) {
			// Non-admins see only packages that contain at least one app they may publish. The map
			// also tells, per package, which dev apps those are.
			pkgid_vs_permittedApps								= EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID,envId);
			packagesToDeploy                                    = new ArrayList<>(pkgid_vs_permittedApps.keySet());
		}
		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty()) {			
			// The query sorts by creation time ascending, so resources are listed oldest first
			// whatever order the id list had.
			DataObject pckdobj									= getDeployablePackagesDataObject(packagesToDeploy);
			// Dependents come from dependencyInjection over this same DataObject, so they name
			// only packages in packagesToDeploy.
			Map< Long, Set< String> > deploymentIdVsDependentPackages= dependencyInjection(pckdobj);
			MetaManagerBean mmb								    = MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea					    = mmb.getEnvironmentApps();		
			Iterator< Row> packitr								= pckdobj.getRows("Deployment_Package");						
			while(packitr.hasNext()){
				Row depPck										= packitr.next();
				Long packageId									= (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");				
				JSONObject packJson								= new JSONObject();
				packJson.put("packageid",depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
				packJson.put("title",depPck.get("NAME").toString());
				packJson.put("dependents",deploymentIdVsDependentPackages.get(packageId));
				packJson.put("description",depPck.get("DESCRIPTION").toString());
				//Versions Array
				Iterator< Row> versionIterator					= pckdobj.getRows("Deployment_App_Version",depPck);					
				JSONArray versionArray							= new JSONArray();
				// Only read for non-admins; the isAdmin test below keeps the null list from being
				// used.
				List<Long> permittedAppListForThePackage			= null;
				if(!isAdmin) {
					permittedAppListForThePackage					= pkgid_vs_permittedApps.get(packageId);
				}
				while(versionIterator.hasNext()) {
					Row appVers = versionIterator.next();					
					Long devAppID							= (Long)appVers.get("APPLICATION_ID");
					boolean isPublishPermitted				= isAdmin? true: permittedAppListForThePackage.contains(devAppID);					
					JSONObject appVersionJson				= new JSONObject();
					appVersionJson.put("version",appVers.get("VERSION_NO").toString());				
					appVersionJson.put("count",appVers.get("TOTAL_NO_OF_COMPONENTS").toString());
					ZCAdlmAppMeta adlmAppMeta				= envAppsMea.getADLMAppWithDevAppID(devAppID);
					appVersionJson.put("appname",adlmAppMeta.getAppName());
					appVersionJson.put("applinkname",adlmAppMeta.getAppLinkName());
					appVersionJson.put("publish_info",isPublishPermitted? 1:0);
					versionArray.put(appVersionJson);
				}
				packJson.put("appversions",versionArray);
				resultObjList.put(packJson);
				// pkgList holds the same ids as resources, in the same order, and is what the code
				// below is computed over.
				pkgList.put(packageId.toString());
			}
		}
		// The code is computed over the exact serialized id list with an environment-specific key,
		// so it changes if the list, its order or the environment changes. An empty list still
		// gets a code.
		String key									= envId + "#deployablespackage";
		ValidateSecurityCode validate				= ValidateSecurityCode.getInstance(pkgList.toString(), key);
		validate.setDefaultEncrypt();	
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist",pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");				
		return responseJson;
	}
	
	/**
	 * Returns the ids of the packages holding a version of the given dev app,
	 * bounded by the given package creation time.
	 * @param devAppId
	 * @param createdDateTime
	 * @throws Exception
	 */
	private static List<Long> getAllOlderPackageIds(Long devAppId, Long createdDateTime) throws Exception
	{
		// Reads versions of devAppId together with their package creation time, bounded by
		// createdDateTime through the comparator given in the criteria below.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), createdDateTime, 6));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);

		List<Long> olderPkgIds = new ArrayList<>();

		Iterator<Row> rows = dataObject.getRows("Deployment_App_Version");

		while (rows.hasNext())
		{
			Row row = rows.next();
			olderPkgIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return olderPkgIds;
	}

	/**
	 * Counts packages that are installed in the environment before production but not in
	 * production, using the unscoped map.
	 */
	public static int getStackedPackagesCount() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
				.getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList.size();
	}
	
	/**
	 * This method gets all the package ids which are deployed to Any stage2 environments.
	 * @param scopeId
	 * @return
	 * @throws Exception
	 */
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version",
				new String[] { "PACKAGE_VERSION_ID" }, new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 1));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		// Limited to Installed_Packages rows of this DEVELOPER_ACCOUNT.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), scopeId,0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
		Set<Long> allPkgIdsDeployedToS2 = new HashSet<>();
		while (ipRows.hasNext()) {
			Row ipRow = ipRows.next();
			// For each installed row, the dev app is found through its version row and the package
			// creation time through its package row, both from the joined DataObject.
			long davId = (long) ipRow.get("PACKAGE_VERSION_ID");
			Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria
					.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), davId, 0));
			long dpId = (long) ipRow.get("PACKAGE_ID");
			Row dpRow = dataObject.getRow("Deployment_Package",
					ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), dpId, 0));
			long devAppId = (long) davRow.get("APPLICATION_ID");
			long createdDateTime = (long) dpRow.get("CREATED_DATETIME");
			// Adds every package of that dev app bounded by the installed package's creation time,
			// as getAllOlderPackageIds selects them.
			allPkgIdsDeployedToS2.addAll(getAllOlderPackageIds(devAppId, createdDateTime));
		}
		
		return allPkgIdsDeployedToS2;
	}

	/**
	 * Packages waiting to go to the stage-2 target. It takes every package holding a version of a
	 * source app mapped in Stage2Target, in ascending creation order, and removes those already in
	 * production and those counted as deployed to stage 2. Returns an empty set when no source
	 * apps are mapped.
	 */
	public static Set<Long> temp_Stage2_getStage2BoundStackedPackages() throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		// The keys of the source-to-target map are the development app ids that have a stage-2
		// app.
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet();
		if(allSourceAppIds.isEmpty())
			return new HashSet<>();
		Set<Long> packageIdsForApps = getPackageIdsForApps(allSourceAppIds);
		
		//exclude those packages which are already deployed to production
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		// The production ids come from the unscoped installed-packages meta.
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIds();
		
		//exclude those packages ids which are already [being] deployed to stage 2 env
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);
		// Removing from the LinkedHashSet keeps the remaining ids in creation order.
		pkgsDeployedToProd.forEach(packageIdsForApps::remove);
		pkgsDeployedToS2.forEach(packageIdsForApps::remove);
		
		return packageIdsForApps;
	}
	
	/**
	 * Details of stacked stage-2 packages in ascending creation order, each with title,
	 * description, apps and comps_count. Description and component count are requested explicitly
	 * because getPackageVersionDetails leaves them out otherwise. An empty input gives an empty
	 * map.
	 */
	public static Map<Long, Map<String, Object>> temp_Stage2_getStackedPackageDetails_between_S1andS2(Set<Long> packageIds) throws Exception {
		if(packageIds.isEmpty())
			return new HashMap<>();
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		// The input set has no order of its own; sorting fixes the order of the returned
		// LinkedHashMap.
		sortedPkgIds = getPackagesIdsSortedByCreationDate(sortedPkgIds, true);
		for(Long pkgId : sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// Every id must appear in the details JSON. getPackageVersionDetails only returns
			// packages that have version rows, and getJSONObject throws JSONException for a
			// missing key.
			JSONObject pkgJson = packageVersionDetails.getJSONObject(String.valueOf(pkgId));
			pkgInfo.put("title", pkgJson.get("title"));
			pkgInfo.put("description", pkgJson.get("description"));
			pkgInfo.put("apps", pkgJson.getJSONArray("apps"));
			pkgInfo.put("comps_count", pkgJson.getInt("comps_count"));
			toRet.put(pkgId, pkgInfo);
		}
		return toRet;
	}
	
	/**
	 * Package ids installed in the environment before production but not in production, from the
	 * unscoped map.
	 */
	public static List<Long> temp_Stage2_getProductionBoundStackedPackages() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		return packagesMap.get("notdeployedPackages");
	}
	
	/**
	 * Rejects a selection that mixes apps with and without a stage-2 target. Example: with stage-2
	 * apps {A, B}, selecting {A, C} fails, while {A, B} or {C} passes. The error is an
	 * ICRESTException with UNSUPPORTED_OPERATION.
	 */
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// anyMatch finds at least one stage-2 app in the selection, and containsAll then requires
		// every selected app to be one.
		if(devAppIdsHavingStage2Apps.stream().anyMatch(selectedDevAppIds::contains)
				&& !devAppIdsHavingStage2Apps.containsAll(selectedDevAppIds) ) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Can't mix non-stage2 apps with stage2 enabled apps in the same package");
			throw icrestException;
		}
	}
	
	/**
	 * Checks a stage-2 selection. Every id must be a stacked stage-2 package, and every dependency
	 * of a selected package, from the deep map of getStackedPackagesDependencies, must be selected
	 * too. Example: P3 depends on P2, so selecting {P3} fails and logs P2 as missed, while {P2,
	 * P3} passes.
	 */
	public static void temp_Stage2_validatePublishToStage2(Set<Long> selectedPkgIds) throws Exception {
		Set<Long> s1s2stackedPkgs = temp_Stage2_getStage2BoundStackedPackages();
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds))
			throw new RuntimeException("Invalid Package Ids found");
		// Dependencies are computed over the stacked stage-2 packages only, so dependencies
		// outside that set are never required.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(new ArrayList(s1s2stackedPkgs), true);
		
		Set<Long> desiredSelectedPkgs = new HashSet<>();
		for(Map.Entry<Long, Set<String>> depsEntry : stackedPackagesDependencies.entrySet()) {
			
			Long curPkgId = depsEntry.getKey();
			// Collects each selected package together with all of its dependencies.
			if(selectedPkgIds.contains(curPkgId)) {
				for(String pkgIdStr : depsEntry.getValue()) {
					desiredSelectedPkgs.add(Long.valueOf(pkgIdStr));
				}
				desiredSelectedPkgs.add(curPkgId);
			}
		}
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			// What is left are the missed ids, which are logged before the error is thrown.
			desiredSelectedPkgs.removeAll(selectedPkgIds);
			LOGGER.log(Level.SEVERE, "Packages missed out in selection : "+desiredSelectedPkgs);
			throw new RuntimeException("Some dependent packages have been missed out");
		}
	}

	/**
	 * Works only from the given DataObject, which must hold Deployment_Package,
	 * Deployment_App_Version and Deployment_App_Version_Reference rows joined as
	 * getDeployablePackagesDataObject builds them. A first pass indexes versions by package, app
	 * and version number and collects each version's references. A second pass gives each package
	 * the set of package ids, as strings, that it depends on. Every package in the DataObject gets
	 * a key, possibly with an empty set.
	 */
	public static Map<Long,Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException{
		// Package id to a map from app id to the version id of that app in the package.
		Map<Long,Map<Long,Long>> deploymentPackageIdVsApplicationMap = new HashMap<>();
		Map<Long,Version> appVersionIdVSVersionNumber = new HashMap<>();
		// Per app, version number to the package holding it. If two packages hold the same version
		// number of an app, the later row wins.
		Map<Long,Map<Version,Long>> applicationIdVsVersionMap = new HashMap<>();
		// Version id to the version ids it references. Versions without references get no entry.
		Map<Long,Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<>();
		Map<Long,Long> appVersionIdVsDeploymentPackageId = new HashMap<>();
		Map<Long,Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<>();
		
		Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			
			Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID");
			Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
			Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			// VERSION_NO must be in major.minor form for Version to parse it.
			Version version = new Version(appVersionRow.get("VERSION_NO").toString());
			appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
			appVersionIdVSVersionNumber.put(versionId, version);
			
			// computeIfAbsent creates the inner map the first time a package or app is seen.
			Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, key -> new HashMap<>());
			applicationMap.put(applicationId, versionId);
			
			Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, key -> new HashMap<>());
			versionMap.put(version, deploymentPackageID);
			
			Set<Long> referenceAppList = new HashSet<>();
			// Only reference rows joined to this version row are read.
			Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
			while(appVersionReferenceRows.hasNext()) {
				Row referenceRow = appVersionReferenceRows.next();
				if(referenceRow != null) {
					Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
					referenceAppList.add(referenceAppVersionId);
				}
			}
			if(!referenceAppList.isEmpty()) {
				appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
			}
			
		}
		Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
		for (Long deploymentPackageId : deploymentPackageIdList) {
			Set<String> dependentPackages = new HashSet<>();
			Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
			for (Map.Entry<Long,Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
				long applicationId = appId_vs_versId.getKey();
				long versionId = appId_vs_versId.getValue();
				Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
				Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);
				// Rule 1: a package depends on every package holding a lower version of one of its
				// apps. Example: app A has 1.0 in P1, 1.1 in P2 and 2.0 in P3, so P3 gets P1 and
				// P2, P2 gets P1, and P1 gets nothing from this rule.
				for (Map.Entry<Version,Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
					Version otherVersion = versionNo_vs_depPackageId.getKey();
					if(currentVersion.isHigherThan(otherVersion)) {
						dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
					}
				}
				
				// Rule 2: a package depends on the packages holding the versions its versions
				// reference, when those packages are in the DataObject and are not the package
				// itself.
				if(appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
					Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
					for(Long referenceAppVersionId : referenceAppVersionIdSet) {
						if(appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
							Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
							if(!deploymentPackageId.equals(otherDeploymentPackageId)) {
								dependentPackages.add(otherDeploymentPackageId.toString());
							}
						}
					}
				}
				
				// Rule 3: any version in the DataObject that references this version's
				// predecessor, by package creation order read from the database, adds its package
				// as a dependency. A failure here is logged and skips this rule for this version;
				// rules 1 and 2 still apply.
				try {
					// This runs one query per app version in the DataObject.
					Long previousVersionId = getPreviousVersion(applicationId, versionId);
					if(previousVersionId != null) {
						appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
							if(referenceAppVersionList.contains(previousVersionId)) {
								dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
							}
						});
					}
				}catch (Exception e) {
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Error thrown at dependency Injection for getting appversion dependent of the version id", e);	
				}
			}
			// Every package gets an entry, which is an empty set when no rule applied.
			deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
		}

		return deploymentPackageIdVsDependentPackages;
	}

	/**
	 * Loads the packages with their app versions and any version references in one query, oldest
	 * package first. This is the shape that dependencyInjection and getPackageDeployableResources
	 * read with getRows(table, parentRow).
	 */
	public static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException {
		SelectQuery packageQuery=new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE.booleanValue()));
		Criteria filterCriteria=ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packagesToDeploy.toArray(),8);
		packageQuery.setCriteria(filterCriteria);
		Join join=new Join("Deployment_Package","Deployment_App_Version", new String[] {  
				"DEPLOYMENT_PACKAGE_ID"  },   
				new String[] { "DEPLOYMENT_PACKAGE_ID"},2); 
		packageQuery.addJoin(join);
		
		// The second join brings in reference rows so dependencyInjection can read them per
		// version row.
		join=new Join("Deployment_App_Version","Deployment_App_Version_Reference", new String[] {  
				"DEPLOYMENT_APP_VERSION_ID"  },   
				new String[] { "DEPLOYMENT_APP_VERSION_ID"},1); 
		packageQuery.addJoin(join);
		return DataAccess.get(packageQuery);
	}
	
	/**
	 * Always uses production's stacked packages as the input set.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {
		//Always fetching the set of packages which are to be deployed to PRODUCTION.
		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(prodEnvId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}

	/**
	 * Returns null, not an empty map, for a null or empty list. With traverseDepth, each package's
	 * set also gets the direct dependencies of each of its direct dependencies, one level further:
	 * P3 -> {P2}, P2 -> {P1}, P1 -> {P0} gives P3 -> {P2, P1}, without P0.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy, boolean traverseDepth) throws Exception {
		if (packagesToDeploy == null || packagesToDeploy.isEmpty()) {
			return null;
		}

		DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
		Map<Long, Set<String>> wideDependencies = dependencyInjection(packagesDataObject);
		if(!traverseDepth)	//if no depth-wise traverse required => same package can be in deps of multiple packages...
			return wideDependencies;
		
		HashMap<Long, Set<String>> deepDependencies = new HashMap<>();
		for(Map.Entry<Long, Set<String>> pkgId_dependenciesSet : wideDependencies.entrySet()) {
			Set<String> deepDepSet = new HashSet<>();
			for(String depPkgId: pkgId_dependenciesSet.getValue()) {
				deepDepSet.add(depPkgId);
				// A dependency's own set is found by its numeric id. Every dependency comes from
				// the same DataObject, so it has an entry.
				deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
			}
			deepDependencies.put(pkgId_dependenciesSet.getKey(), deepDepSet);
		}
		return deepDependencies;
	}


	/**
	 * Walks all versions of the app in ascending package creation order and returns the version id
	 * read just before appVersionId. Example: with versions v1, v2 and v3 in that order, v3 gives
	 * v2, v1 gives null, and an id that is not a version of the app gives null.
	 */
	public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException {

	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
	    selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String [] {"DEPLOYMENT_PACKAGE_ID"}, new String [] {"DEPLOYMENT_PACKAGE_ID"}, 2));
	    
	    Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), applicationId, 0);
	    selectQuery.setCriteria(criteria);
	    
	    // Ascending by package creation time, so the previous row read is the version created just
	    // before.
	    SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
	    selectQuery.addSortColumn(sortColumn); 
	    
	    DataObject dataObject = DataAccess.get(selectQuery);
	    Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");
	    Long previousVersionId = null;
	    while (applicationVersionRows.hasNext()) {
	        Row appVersionRow = applicationVersionRows.next();
	        Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
	        if (currentVersionId.equals(appVersionId)) {
	            return previousVersionId;
	        } else {
	            previousVersionId=currentVersionId;
	        }
	    }
	    return null;
	}

    /**
     * Checks a selection of stacked packages for environment envId. Dependencies of each selected
     * package come from dependencyInjection over the packages not yet in envId. A dependency that
     * is also selected goes to the success list; one that is neither selected nor already deployed
     * goes to missed. Missed packages set status to failure; otherwise FeatureLimitValidator may
     * still fail the selection with limitExceeded. The result holds the selected list, its
     * security code and any missed ids.
     */
    public static JSONObject validation(List<Long> deploymentPackageIds, Long envId) throws DataAccessException,
        Exception {
        Set<String> successList = new LinkedHashSet<String>();
        Set<String> missedList = new LinkedHashSet<String>();
        Map<String, List<Long>> packagesMapForEnvironment = PackageUtil.getPackgesMapForEnvironment(envId);
        // Dependencies are computed among packages not yet in envId only.
        List<Long> nonDeployedPackages = packagesMapForEnvironment.get("notdeployedPackages");
        List<Long> deployedPackages = packagesMapForEnvironment.get("deployedPackages");
        SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package",
            "DEPLOYMENT_PACKAGE_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package",
            "NAME"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "APPLICATION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "DEPLOYMENT_PACKAGE_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "VERSION_NO"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference",
            "DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference",
            "REF_DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package",
            "CREATED_DATETIME"), Boolean.TRUE));
        Criteria c = ZCCriteria.get(new Column("Deployment_Package",
            "DEPLOYMENT_PACKAGE_ID"), nonDeployedPackages.toArray(), 8);
        packageQuery.setCriteria(c);
        Join join = new Join("Deployment_Package", "Deployment_App_Version",
            new String[] { "DEPLOYMENT_PACKAGE_ID" },
            new String[] { "DEPLOYMENT_PACKAGE_ID" },
            2);
        packageQuery.addJoin(join);
        join = new Join("Deployment_App_Version",
            "Deployment_App_Version_Reference",
            new String[] { "DEPLOYMENT_APP_VERSION_ID" },
            new String[] { "DEPLOYMENT_APP_VERSION_ID" },
            1);
        packageQuery.addJoin(join);
        // Same data shape as getDeployablePackagesDataObject without description and component
        // count, fetched through AppCreatorUtil persistence.
        DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);
        Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);
        for (Long deploymentPackageId : deploymentPackageIds) {
            Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
            // Assumes every selected id is among the not-deployed packages. For any other id, get
            // returns null and this loop throws NullPointerException.
            for (String dependentPkg : dependentPackages) {
                Long pkgid = Long.parseLong(dependentPkg);
                if (deploymentPackageIds.contains(pkgid)) {
                    successList.add(dependentPkg);
                } else if (deployedPackages.contains(pkgid) == false) {
                    missedList.add(dependentPkg);
                }
            }
        }
        // The LinkedHashSet keeps first-seen order. Selecting [P2, P1] where P2 depends on P1
        // lists "P1" then "P2", because P1 is added as P2's dependency before the selected ids are
        // added. The security code depends on this order.
        for (Long deploymentPackageId : deploymentPackageIds) {
            successList.add(deploymentPackageId.toString());
        }
        JSONObject resultJson = new JSONObject();
        String status = "success";
        resultJson.put("selectedpackagelist", successList);
        String key = envId + "#selecttedpackagelist";
        JSONArray successArray = new JSONArray(successList.toArray());
        // The code is computed over the JSON array of the success ids in their order.
        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString(), key);
        validate.setDefaultEncrypt();
        resultJson.put("selectedpackagelistcode", validate.getSHA256());
        // status becomes failure while resultJson still lists the selection and its code.
        if (missedList.isEmpty() == false) {
            resultJson.put("missed", missedList);
            status = "failure";
        }
        JSONObject validationJson = new JSONObject();
        if("success".equals(status)) {
            // Feature limits are checked only on the selected ids, and only when nothing is
            // missing. A non-null response marks failure.
            JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
            if(featureLimitValidation != null) {
                validationJson.put("limitExceeded", featureLimitValidation);
                status = "failure";
            }
        }
        validationJson.put("status", status);
        validationJson.put("type", "package");
        validationJson.put("result", resultJson);
        return validationJson;
    }

    /**
     * Newest version of a dev app together with its file path. Rows are sorted by package creation
     * time descending and limited to one, so the DataObject holds at most one version.
     */
    public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devappId, 0);
        selectQuery.setCriteria(criteria);
        Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
        selectQuery.addJoin(join);
        SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(new Range(0, 1));
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    /**
     * Null when the dev app has no versions.
     */
    public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception {
        return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
    }

    /**
     * Example: latest 2.3 gives 3.0 for MAJOR and 2.4 for any other type. With no versions yet the
     * start is 0.0, so MAJOR gives 1.0 and MINOR gives 0.1. The method only predicts and stores
     * nothing.
     */
    public static String predictNextDeploymentAppVersion(Long devappId,
        PackageConstants.DeploymentPackageType type) throws Exception {
        Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
        Integer wholePart = 0;
        Integer decimalPart = 0;
        if (appVersionRow != null) {
            String currentVersion = (String) appVersionRow.get("VERSION_NO");
            String[] vers = currentVersion.split("\\.");
            wholePart = Integer.valueOf(vers[0]);
            decimalPart = Integer.valueOf(vers[1]);
        }
        if (type == PackageConstants.DeploymentPackageType.MAJOR) {
            wholePart++;
            decimalPart = 0;
        } else {
            decimalPart++;
        }
        return wholePart+"."+decimalPart;
    }

    /**
     * Seeds tracking rows for an environment app so its settings and orderings have a published
     * baseline. Of the twelve listed types, the profile types add one Published_Component row per
     * profile chosen by ShareSettingsUtil, ROLE adds the root role, and the rest add an
     * App_Property_Tracking row plus a Published_Component row whose component id is the app id.
     * Component order tables are then updated for every form, inline subform and third-party form.
     */
    public static void addDefaultEntriesForPublish(Long ideAppId, Long loginUserId, EnvironmentUtil.EnvironmentCreationCase envCreationCase)
        throws Exception {

        List<PackageConstants.CreatorComponentType> typesList = Arrays.asList(
                PackageConstants.CreatorComponentType.SECTIONORDERWEB,
                PackageConstants.CreatorComponentType.SECTIONORDERMOBILE,
                PackageConstants.CreatorComponentType.SECTIONORDERTABLET,
                PackageConstants.CreatorComponentType.THEMEWEB,
                PackageConstants.CreatorComponentType.THEMEMOBILE,
                PackageConstants.CreatorComponentType.THEMETABLET,
                PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION,
                PackageConstants.CreatorComponentType.DATETIMESETTINGS,
                PackageConstants.CreatorComponentType.USER_PROFILE,
                PackageConstants.CreatorComponentType.ROLE,
                PackageConstants.CreatorComponentType.ROLE_STATUS,
                PackageConstants.CreatorComponentType.PORTAL_PROFILE
        );
        // A BiConsumer cannot throw checked exceptions, so a failed insert is logged and rethrown
        // as RuntimeException, which ends the whole method.
        BiConsumer<Iterator<Profiles>, PackageConstants.CreatorComponentType> addProfiles= (profiles1, type1) -> {
            while (profiles1.hasNext()){
                Profiles profile = profiles1.next();
                try {
                    addPublishedCompRow(profile.getProfileId(), ideAppId, type1.getIntValue(), profile.getName(), profile.getName());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception in adding Published Component Row for Profiles", e);
                    throw new RuntimeException(e);
                }
            }
        };
        for (PackageConstants.CreatorComponentType type : typesList) {
            if(type.equals(PackageConstants.CreatorComponentType.USER_PROFILE) || type.equals(PackageConstants.CreatorComponentType.PORTAL_PROFILE)){
                Iterator<Profiles> profiles = ShareSettingsUtil.getProfilesforADLMTracking(ideAppId, envCreationCase ,type).iterator();
                addProfiles.accept(profiles, type);
            } else if(type.equals(PackageConstants.CreatorComponentType.ROLE)){
                // ROLE tracks only the root role of the app.
                Roles role = ShareSettingsUtil.getRootRole(ideAppId);
                addPublishedCompRow(role.getRoleId(), ideAppId, type.getIntValue(), role.getName(), role.getName());
            } else{
                // Application-level types use the app id as the component id and the type's string
                // value as both display and link name.
                addAppPropertytrackingRow(ideAppId, type.getIntValue(),loginUserId);
                addPublishedCompRow(ideAppId, ideAppId, type.getIntValue(), type.getStringValue(), type.getStringValue());
            }
        }

        // The update manager records the login user as the one changing the order tables.
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(ideAppId);
        appUpdateManager.setUserID(loginUserId);
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
        Iterator<ZCForm> forms = zcApp.getForms();
        while (forms.hasNext()) {
            ZCForm form = forms.next();
            // Stateless forms track button order and the others track blueprint order; every form
            // also tracks field order.
            if (form.isStatelessForm()) {
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId());
            } else {
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
            }
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId());
            Iterator<ZCFormField> fields = form.getFormFields();
            while (fields.hasNext()) {
                ZCFormField field = fields.next();
                // Only inline subforms get their own field order, keyed by the referenced form id.
                if (field.isSubForm() && field.getRefForm().isInlineSubForm()) {
                    appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, field.getRefFormID());
                }
            }
        }
        // Third-party forms also get field order tracking, by their form id.
        List<Long> thirdPartyForms = zcApp.getThirdPartyFormsIds();
        for (Long thirdPartyFormID : thirdPartyForms) {
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, thirdPartyFormID);
        }
    }

    /**
     * Inserts one Published_Component row in its own update. A null linkName is stored as "dummy",
     * and PUBLISHED_TIME is the current time in milliseconds.
     */
    public static void addPublishedCompRow(Long compId, Long ideAppId, Integer type, String dispName, String linkName)
        throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("Published_Component");
        row.set("COMPONENT_ID", compId);
        row.set("APPLICATION_ID", ideAppId);
        row.set("COMPONENT_TYPE", type);
        row.set("DISPLAY_NAME", dispName);
        row.set("LINK_NAME", linkName == null ? "dummy" : linkName);
        row.set("PUBLISHED_TIME", System.currentTimeMillis());
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }

    /**
     * Inserts one App_Property_Tracking row whose created and modified fields hold the same time
     * and the same user.
     */
    public static void addAppPropertytrackingRow(Long ideAppId, Integer type, Long loginUserId) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("App_Property_Tracking");
        row.set("APPLICATION_ID", ideAppId);
        row.set("COMPONENT_TYPE", type);
        row.set("CREATED_DATETIME", System.currentTimeMillis());
        row.set("MODIFIED_DATETIME", System.currentTimeMillis());
        row.set("CREATED_BY", loginUserId);
        row.set("MODIFIED_BY", loginUserId);
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Stores the stream under a path built from the app, version, component type, name and the
     * current time, and returns that path for the caller to record.
     */
    public static String addFileToZFS(Long appId, String versionNo,int pkgCompType,String compName,InputStream ipStream) throws Exception {
         String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo,pkgCompType,compName, System.currentTimeMillis());
         CreatorFileAPI.getInstance().addFile(filePath, ipStream);
         return filePath;
    }
    
    public static InputStream readFileFromZFS(String filePath) throws Exception{
            InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
            return inputStream;
    }
    
    /**
     * Builds the diff JSON for one component of the app named appName. The target is the
     * environment app after currentAppID; if that app is still in setup-required state, the next
     * one is used and isProdAppTarget is set. The diff comes from the SandboxOperations handler
     * for the component type. Any exception is logged and the JSON built so far, possibly empty,
     * is returned.
     */
    public static JSONObject generateDSDiffContent(Integer type ,Long id,String appName,ZCPublishedComponent zcPub, Long currentAppID){
        JSONObject json = new JSONObject();
        try{
            boolean isProdAppTarget = false;
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appName);
            // The next environment app after currentAppID, taken from the environments meta of
            // appName's application.
            Long targetappID = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(zcapp.getApplicationId()).getNextAppEnvironmentID(currentAppID);
            JSONObject inputJSON = new JSONObject();
            PackageConstants.CreatorComponentType ptype = PackageConstants.CreatorComponentType.fromValue(type);
            SandboxOperations sandboxOperations = new SandboxOperations();
            if(EnvironmentUtil.isEnvAppinSetupRequiredState(targetappID)){
                targetappID = EnvironmentUtil.getNextEnvironmentApp(targetappID);
                isProdAppTarget = true;
            }
            inputJSON.put("componentID", id);
            inputJSON.put("currentAppID", currentAppID);
            inputJSON.put("targetAppID", targetappID);
            // The handler for the component type supplies oldContent, newContent and status; a
            // null map leaves those fields out.
            Map<String,String> diffContent = sandboxOperations.getOperation(ptype).getDiffContent(inputJSON, zcPub);
            if(diffContent != null){
                if(diffContent.get("oldContent")!=null){
                    json.put("previous", diffContent.get("oldContent"));
                }
                json.put("current", diffContent.get("newContent"));
                json.put("status", diffContent.get("status"));
            }
            
            if(isProdAppTarget){
                json.put("isProdAppTarget", isProdAppTarget);
            }
            // patchid joins type and id with a dash: type 3 and id 1001 give "3-1001".
            json.put("patchid", type+"-"+id);
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error while Diff Generation ::"+e.getMessage());
        }
        
        return json;
    }
    
    /**
     * Runs the version cleanup with the queue's post-process data. Any exception is logged and
     * swallowed, so the caller continues.
     */
    public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid, PostProcessQueue ppq) {
        try {
            ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppq.getPostProcessData()));
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE , ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in triggerAdlmVersionCleanupSchedule ",e);
        } 
    }

    /**
     * USER_PROFILE gives 1; every other type, including PORTAL_PROFILE, gives 2.
     */
    public static int getProfileType(int intval) {
        PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
        if(type.equals(PackageConstants.CreatorComponentType.USER_PROFILE)){
            return 1;
        }
        return 2;
    }

    /**
     * Cleans up report copies made for a publish that failed. For each app meta with report JSON,
     * every entry's zrReportID is parsed and that report is deleted. An exception is logged and
     * ends that app's loop; the remaining app metas are still processed.
     */
    public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta){
        pckMeta.getAppMetas().forEach((appMeta) -> {
            try {
                if(appMeta.hasReportJson()){
                    JSONObject reportJSON = appMeta.getReportJson();
                    Iterator jsonIterator = reportJSON.keys();
                    while (jsonIterator.hasNext()) {
                        String key = (String) jsonIterator.next();
                        JSONObject eachreportJSON = (JSONObject)reportJSON.get(key);
                        // zrReportID is stored as text and parsed to Long; a non-numeric value
                        // throws and ends this app's loop.
                        Long zrReportId = Long.valueOf((String)eachreportJSON.get("zrReportID"));
                        ReportsUtil.deleteReportFromZohoReports(null, zrReportId);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in deleteVersionCopiesOnPublishFailure ",e);
            }
        });
    }

    /**
     * Collects schedule migration data for the given app ids from every post-process module whose
     * schedule is visible to users; other modules are skipped.
     */
    public static PublishScheduleData dataMigrationProcess(JSONArray appIdList) throws DataAccessException {
        Set<Long> appIdSet = new HashSet<>();
        for (int index = 0; index < appIdList.length(); index++) {
            // The set drops repeated app ids from the array.
            appIdSet.add(appIdList.getLong(index));
        }
        PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);
        for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules.values()) {
            if (eachModule.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
                eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
            }
        }
        return publishScheduleData;
    }

	/**
	 * Groups the versions of the given packages by package and filters the groups by their
	 * APPLICATION_ID count against 1 in the GroupByClause criteria. Only column 1, the package id,
	 * is read from each row.
	 */
	public static Set<Long> getMultiAppPackages(List<Long> packageIds) throws Exception {
		Set<Long> multiAppPackageIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID").count(), Integer.valueOf(1), 5));
		List<GroupByColumn> groupByColumns = List.of(new GroupByColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), false));
		selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID").count());
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) multiAppPackageIds.add((Long) zcDataSet.getValue(1));
		}
		return multiAppPackageIds;
	}

	/**
	 * Fetches the versions of all given packages once, then filters the DataObject in memory
	 * twice. The first filter keeps packages containing devAppId (an empty set is returned when
	 * there are none). The second applies another APPLICATION_ID criteria on devAppId to rows of
	 * those packages, and their package ids are returned.
	 */
	public static Set<Long> getMultiAppPackages(Long devAppId,List<Long> packageIds)throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		
		Criteria devAppIdCriteria = ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), devAppId, 0);
		// getDataObject filters the fetched rows in memory, so only one query runs.
		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppIdCriteria);
		
		if(devAppDO.isEmpty()) {
			return new HashSet<Long>();
		}
		
		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");
		Set<Long> packageIdsContainingDevAppId = new HashSet<Long>();
		while(rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppId.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		Criteria multiAppPkgCriteria = ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIdsContainingDevAppId.toArray(),8);
		multiAppPkgCriteria = multiAppPkgCriteria.and(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"),devAppId,1));
		
		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version",multiAppPkgCriteria );
		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");
		Set<Long> multiAppPackageIds = new HashSet<Long>();
		while(rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		
		return multiAppPackageIds;
		
	}

	
	/**
	 * Finds packages among packageIds whose versions reference a version of devAppId. The two
	 * aliases let Deployment_App_Version appear twice: DEV_TABLE is the referenced version of
	 * devAppId, joined on REF_DEPLOYMENT_APP_VERSION_ID, and OTHER_TABLE is the referencing
	 * version whose package is returned.
	 */
	public static Set<Long> getPackagesHavingReferences(Long devAppId,List<Long> packageIds) throws Exception{
		
		String DEV_TABLE = "DEV_TABLE";
		String OTHER_TABLE = "OTHER_TABLE";
		Table baseTable = new Table("Deployment_App_Version",DEV_TABLE);
		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column(DEV_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		Table refTable = new Table("Deployment_App_Version_Reference");
		selectQuery.addJoin(new Join(baseTable, refTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"REF_DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference","REF_DEPLOYMENT_APP_VERSION_ID"));
		Table otherTable = new Table("Deployment_App_Version",OTHER_TABLE);
		selectQuery.addJoin(new Join(refTable, otherTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE,"DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE,"DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE,"APPLICATION_ID"),
				devAppId, 0);
		// Restricted to referencing versions inside the given packages.
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE,"DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = DataAccess.get(selectQuery);
		// Rows are read from the OTHER_TABLE alias, the referencing side.
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);//No I18N
		Set<Long> pkgIdsHavingReferences = new HashSet<>();
		while(rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));//No I18N
		}
		
		return pkgIdsHavingReferences;
	}
	
	/**
	 * Details of the stacked production packages involved in dependencies: packages on either side
	 * of a reference between stacked packages, plus those returned by getMultiAppPackages. Returns
	 * an empty object when nothing is stacked.
	 */
	public static JSONObject getStackedPackageDependencies() throws Exception {
		List<Long> stackedPackageIds = getStackedPackageIds();
		if(stackedPackageIds.isEmpty()) return new JSONObject();
		
		// Package to referenced packages, counting only references where both sides are stacked.
		Map<Long, Set<Long>> consumer_Vs_sourcePackagesIDsMap = filterPackagesHavingReferences(stackedPackageIds);
		Set<Long> multiAppPackageIds = getMultiAppPackages(stackedPackageIds);
		Set<Long> refAndMultiAppPkgIds = DependentAppsMeta.getCombinedKeysAndValues(consumer_Vs_sourcePackagesIDsMap);
		refAndMultiAppPkgIds.addAll(multiAppPackageIds);
		// TITLE and APPS are always included anyway; TYPE and DESCRIPTION add those fields.
		Set<PackageVersionDetailsKeys> keys = Set.of(PackageVersionDetailsKeys.APPS, PackageVersionDetailsKeys.TYPE, PackageVersionDetailsKeys.TITLE, PackageVersionDetailsKeys.DESCRIPTION);
		return getPackageVersionDetails(refAndMultiAppPkgIds, keys);
	}

	/**
	 * For one production app, returns details of the stacked packages tied to its dev app through
	 * getMultiAppPackages and getPackagesHavingReferences. Returns null when there are none. No
	 * optional detail fields are requested.
	 */
	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvId);

		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			Set<Long> dependentPkgs = getMultiAppPackages(devAppId, stackedPackages);
			dependentPkgs.addAll(getPackagesHavingReferences(devAppId, stackedPackages));
			if (!dependentPkgs.isEmpty()) {
				return getPackageVersionDetails(dependentPkgs, new HashSet<>());
			}
		}
		return null;
	}

	/**
	 * Maps a limit to the component type and field subtypes it counts. Form-field limits pass the
	 * integer subtypes of their field types. Unlisted limits throw UnsupportedOperationException.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull Limit limit) throws Exception {
		switch (limit) {
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						Integer.valueOf(PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue()));
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getZiaFieldTypeInts());
			case CUSTOM_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getCustomModelFieldTypeInts());
			case READYTOUSE_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getReadyToUseModelFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
			default:
				throw new UnsupportedOperationException("This limit has not yet been configured");
		}
	}

	/**
	 * Every subtype key counts.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType) throws Exception {
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}

	/**
	 * Subtype keys are text, so the Integer is compared through String.valueOf; a null subType
	 * matches only the key "null".
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType, @Nullable Integer subType) throws Exception {
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}

	/**
	 * A null list matches only the key "null". Otherwise a key matches when it equals any listed
	 * subtype in text form.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType, List<Integer> subType) throws Exception {
		Predicate<String> subTypePredicate;
		if (subType == null) {
			subTypePredicate = s -> s.equals("null");
		} else {
			subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		}
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}

	/*
	* Sums the net change of the given component type per stacked package and returns the worst-case
	* total increase, taking package dependencies into account when some packages have a net decrease.
	* */
	private static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {
		// Summary shape: package id, then app version id, then component type, then subtype key,
		// then change counts.
		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> currentSVS = StackedVersionsSummary.fetchStackedVersionSummary();
		if (currentSVS.isEmpty()) {
			return 0L;
		}

		Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
		List<StackedVersionsSummary.PackageUsage> netPositivePkgs = new ArrayList<>();
		int netNegativePkgsCount = 0;
		for (Map.Entry<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> packageEntry: currentSVS.entrySet()) {
			// A package's net change sums getNetChangeCount over its app versions for the matching
			// subtypes; a package without the type counts 0.
			long curPackageNetChange = 0;
			for (Map.Entry<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> appVersionEntry: packageEntry.getValue().entrySet()) {
				Map<String, FeatureLimitValidator.ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
				if (subTypeCountMap != null) {
					curPackageNetChange += subTypeCountMap.keySet().stream().filter(subTypePredicate).mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount()).sum();
				}
			}
			if (curPackageNetChange > 0) {
				// A zero-change package is neither positive nor negative but still enters the net
				// change map.
				netPositivePkgs.add(StackedVersionsSummary.PackageUsage.getInstance(packageEntry.getKey()));
			} else if (curPackageNetChange < 0) {
				netNegativePkgsCount++;
			}
			pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
		}

		// If no package adds anything, the worst case is 0, even when some packages remove.
		if (netPositivePkgs.isEmpty()) {
			return 0L;
		}

		// With no decreases, the worst case is deploying everything: packages at +3, 0 and +1 give
		// 4.
		if (netNegativePkgsCount == 0) {
			return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
		}

		// With decreases present, each increasing package is combined with its deep dependencies
		// through PackageUsage.computeNetCount. Only combinations that stay positive contribute,
		// and each chosen package id is counted once in the final sum.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);
		Set<Long> worstCasePackageIds = new HashSet<>();

		for (StackedVersionsSummary.PackageUsage netPositivePkg : netPositivePkgs) {
			// Dependency ids arrive as text and are parsed to Long.
			netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId()).stream().map(Long::parseLong).collect(Collectors.toSet()));
			netPositivePkg.computeNetCount(pkgId_Vs_netChange);
			if (netPositivePkg.getNetCount() > 0) {
				netPositivePkg.fillPackageSelection(worstCasePackageIds);
			}
		}

		if (worstCasePackageIds.isEmpty()) {
			return 0L;
		}

		return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();

	}

	/**
	 * Yields distinct list of packages
	 * @throws Exception
	 */
	public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		Set<Long> packageIds = new HashSet<>();
		while(appVersionRows.hasNext())
		{
			Row eachRow = appVersionRows.next();
			packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return packageIds;
	}

	/**
	 * Yields list of package ids sorted by ascending creation date for given applications
	 * @throws Exception
	 */
	public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8));
		selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		// The LinkedHashSet keeps the ascending creation order of the rows, and keeps only the
		// first occurrence of a package that holds versions of several of the apps.
		Set<Long> packageIds = new LinkedHashSet<>();
		while(appVersionRows.hasNext())
		{
			Row eachRow = appVersionRows.next();
			packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return packageIds;
	}

	/**
	 * Orders ids by their package creation time. Lists of zero or one id are copied without a
	 * query, and ids with no Deployment_Package row are dropped from the result.
	 */
	public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {
		if(inputPkgIds.size() <= 1){
			return new ArrayList<>(inputPkgIds);
		}
		List<Long> sortedPackageIds = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
		selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));

		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObject.getRows("Deployment_Package");
		rows.forEachRemaining(row -> sortedPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID")));

		return sortedPackageIds;
	}


	/**
	 * Reads the stored file of each version of devAppId in the stacked packages and returns the
	 * packages whose version summary shows a report change under formId. This is one file read per
	 * version.
	 */
	public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),
				stackedPackages.toArray(), 8)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();
		if(!dataObject.isEmpty()) {
			Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
			while(rowsIterator.hasNext()) {
				Row row = rowsIterator.next();
				if(isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))){
					pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
				}
			}
		}
		return pckgIdsWithAnalyticsReportChange;
	}

	/**
	 * Turns a package source into a deployment package bean with every app version loaded. A
	 * PlainSource is extracted and only its first loaded source is used. Any other source must
	 * already be a LoadedSource, or the cast throws ClassCastException.
	 */
	public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
		LoadedSource loadedSource;
		if(packageSource instanceof PlainSource)
		{
			loadedSource = (LoadedSource)((PlainSource)packageSource).extract().get(0);
		}
		else {
			loadedSource = (LoadedSource)packageSource;
		}
		DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
		// One loader for the developer scope is shared across all app versions.
		DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
		for (AppVersionBean appVersionBean : deploymentPackageBean.getAppIdVsApplicationVersionBean().values())
		{
			appVersionBean.load(dataLoader);
		}
		return deploymentPackageBean;
	}

	/**
	 * Returns an empty JSON when production has no stacked packages or none of them changes an
	 * analytics report for the form.
	 */
	public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
			if(!dependentPkgIds.isEmpty()) {
				return getPackageVersionDetails(dependentPkgIds, new HashSet<>());
			}
		}
		return new JSONObject();
	}

	/**
	 * Walks the summary JSON by key: the FORM component type, then FormType.FORM, then the form
	 * id. Reports whether that form's object has a REPORT component type key. A missing level
	 * gives false.
	 */
	public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
		JSONObject patch_JSON = getVersionSummaryFile(filePath);
		if(patch_JSON.has(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()))) {
			patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
			if (patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue()))) {
				patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
				if(patch_JSON.has(formId.toString())) {
					return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Opens the stored archive and returns the JSON of the entry named Version_Summary_File, read
	 * straight from the zip stream. If no entry has that name, it logs and returns null.
	 */
	public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception{

		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
				BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream)) {
			try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream);) {
				ZipEntry entry;
				while ((entry = zipMasterInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					if (name.equals("Version_Summary_File")) {
						// The reader wraps the zip stream positioned at this entry. The try blocks
						// close the streams only after the JSON has been read.
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
						return ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
					}

				}
			}
		}

		LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Version Summary File missing in masterFilePath :: {0}", masterFilePath);
		return null;
		
	}

	/**
	 * Puts a space before each name: ["a", "b"] gives " a b". A null array logs and gives the
	 * empty string.
	 */
	public static String getAccountName(Long componentID, PackageConstants.CreatorComponentType pType, String nameArray[])
	{

		String accountName = "";
		if (nameArray != null) 
		{
			for(String name : nameArray)
			{
				accountName = accountName +" "+name;
			}
		}
		else {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + ":::NameArray is Null for ComponentID{0} ComponentType{1}" ,new Object[] {componentID,pType.getStringValue()});
		}
		return accountName;

	}

	/**
	 * True when the production app, or else the app of the environment before it, is pending,
	 * using the status set of isAppInPendingPublishStatus.
	 */
	public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
		if (!isAppInPendingPublishStatus(prodAppId)) {
			return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
		}
		return true;

	}

	public static boolean isAppCurrentlyInPTP(Long prodAppId)throws Exception{
		return isAppInPendingPublishStatus(prodAppId);
	}

	public static boolean isAppCurrentlyInPTS(Long prodAppId)throws Exception{
		return  isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
	}

	/**
	 * Pending means an Installation_App_Progress row for the app with status SCHEDULED, QUEUED,
	 * IN_PROGRESS, HOLD or MIGRATIONINPROGRESS. No row, or any other status, gives false.
	 */
	public static boolean isAppInPendingPublishStatus(Long appId) throws Exception{

		int []prohibitedStatuses = new int []{EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),

				EnvironmentUtil.ProgressInfo.QUEUED.getValue(),

				EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),

				EnvironmentUtil.ProgressInfo.HOLD.getValue(),

				EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()};

		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress","STATUS"),prohibitedStatuses,8);
		criteria = criteria.and(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appId,0));
		selQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selQuery);

		if(!dataObject.isEmpty()){
			return true;
		}
		return false;
	}

	/**
	 * True when any of the given apps is pending publish, with the statuses of the single-app
	 * check.
	 */
	public static boolean isAppInPendingPublishStatus(Long[] appIds) throws Exception{

		int []prohibitedStatuses = new int []{EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),
				EnvironmentUtil.ProgressInfo.QUEUED.getValue(),
				EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
				EnvironmentUtil.ProgressInfo.HOLD.getValue(),
				EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue()};

		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress","STATUS"),prohibitedStatuses,8);
		// Any of the app ids in any of the five statuses makes the result true.
		criteria = criteria.and(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appIds,8));
		selQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selQuery);

		return !dataObject.isEmpty();
	}
	/**
	 * A report of the app with no Published_Component entry is ADDED; one already published gives
	 * NONE.
	 */
	public static PackageConstants.PatchStatus getIsAddedReportOrPublished(Long id,Long appID) throws Exception{

		ZCPublishedComponent zcPublishedComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		Published_Component publishedCompEntity = zcPublishedComp.getPublishedComponentEntity(id,Integer.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
		PackageConstants.PatchStatus patchStatus =  publishedCompEntity == null?PackageConstants.PatchStatus.ADDED:PackageConstants.PatchStatus.NONE;
		return patchStatus;
	}

	/**
	 * IP address and location capture fields are answered from the form's published property bits.
	 * STAGE_FIELD is true when the form's blueprint stage field is published. Every other field
	 * type gives false.
	 */
	public static boolean getFormFieldPropertyStatus(Long formID,Long appID,PackageConstants.FormFieldTypes formFieldType) throws Exception
	{
		if(!formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS)&&!formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE))
		{
			//For STAGE_FIELD
			if(formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD)){

				ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
				ZCFormField formField=form.getBlueprintStageField();
				// Looks for a published FORMFIELD row for the stage field's form component id.
				if(getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<Long>(Arrays.asList(formField.getFormComponentId())), appID).hasNext()){
					return true;
				}
			}
			return false;
		}
		// Chooses which property bit to test from the field type.
		PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue()==formFieldType.getIntValue()?PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE:PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
		Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formID)),appID);
		if(pcEntries.hasNext())
		{
			// Uses the first published FORM row and the first property row of that component.
			Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
			if(pcProp.hasNext())
			{
				Row pcpRow = pcProp.next();
				// PROPERTIES is stored as a string holding a hex integer. A value that is not hex
				// throws NumberFormatException.
				PublishedComponentProperty propertyObj = new PublishedComponentProperty(Integer.parseInt((String)pcpRow.get("PROPERTIES"), 16));
				return propertyObj.isFeatureEnabled(pcProperty);
			}
		}
		return false;
	}


	/**
	 * Deletes tracking rows that match the component id and type in any application.
	 */
	public static void deletedCompTrackingEntryDelete(Long componentID,Integer componentType) throws DataAccessException{

		Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking","COMPONENT_ID"),componentID,0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking","COMPONENT_TYPE"),componentType,0));
		ZohoCreatorUtil.getPersistence().delete(criteria);

	}

	/**
	 * Deletes tracking rows of one application and type for any of the given ids.
	 */
	public static void deletedCompTrackingEntryDelete(Long applicationId, PackageConstants.CreatorComponentType componentType, Long... componentIDs) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), componentIDs, 8));
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	/**
	 * True when the application's deleted-component tracking has a transfer entry for the mapped
	 * id. Any exception, including missing tracking meta, is logged and gives false.
	 */
	public static boolean isMappedProfileDeleted(Long mappedComponentID,Long applicationID,PackageConstants.CreatorComponentType creatorComponentType) throws Exception{

		try{
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
			Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);

			if(!iter.hasNext()){
				return false;
			}
			return true;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_" + e.getMessage());
		}

		return false;
	}

	/**
	 * True when the application tracks a deleted component whose parent is componentID and whose
	 * Published_Component row has the STAGE_FIELD subtype.
	 */
	public static boolean isStageFieldDeleted(Long componentID, Long applicationID) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Parent_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Published_Component", "SUB_TYPE"),
				PackageConstants.FormFieldTypes.STAGE_FIELD.getIntValue(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Parent_Tracking", "PARENT_COMPONENT_ID"),
				componentID, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationID,
				0));
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(new Join("Deleted_Component_Tracking", "Deleted_Component_Parent_Tracking",
				new String[] { "DELETED_COMPONENT_TRACKING_ID" }, new String[] { "DELETED_COMPONENT_TRACKING_ID" },
				2));
		selectQuery.addJoin(new Join("Deleted_Component_Tracking", "Published_Component",
				new String[] { "COMPONENT_ID" }, new String[] { "COMPONENT_ID" }, 2));

		DataObject dob = DataAccess.get(selectQuery);

		Row row = dob.getRow("Deleted_Component_Tracking");
		if (row != null) {
			return true;
		}
		return false;
	}

	/**
	 * Sums TOTAL_NO_OF_COMPONENTS over all versions of the packages. The connection and data set
	 * are released in finally, even when the query fails.
	 */
	public static int getTotalComponentsCount(List<Long> deploymentPackageIds)
			throws DataAccessException, SQLException, QueryConstructionException {
		Connection conn = null;
		DataSet ds = null;
		try {
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery
					.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
					deploymentPackageIds.toArray(), 8);
			selectQuery.setCriteria(criteria);
			conn = relationalAPI.getConnection();
			ds = relationalAPI.executeQuery(selectQuery, conn);
			if (ds.next()) {
				return (Integer) ds.getValue(1);
			} else {
				return 0;
			}
		} finally {
			AppCreatorUtil.closeResource(conn, ds);
		}
	}

	/**
	 * Example: with maxAppCount 3, three dev apps in creation already count as exceeded.
	 */
	public static boolean isDevelopmentAppCreationLimitExceeded(Integer maxAppCount) throws Exception {
		return appsInDevelopmentCreationProcess() >= maxAppCount;
	}

	/**
	 * Counts development apps whose progress row is CREATION_IN_PROGRESS. Any failure is logged
	 * and counts as 0.
	 */
	public static int appsInDevelopmentCreationProcess() throws Exception {
		Connection conn = null;
		DataSet dataSet = null;
		try {
			Set<Long> developmentAppIDs = EnvironmentUtil.getAllDevelopmentAppIds();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(
					new Column("Installation_App_Progress", "APPLICATION_ID").count());
			Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"),
					EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS.getValue(), 0);
			criteria = criteria.and(ZCCriteria.get(
					new Column("Installation_App_Progress", "APPLICATION_ID"),
					developmentAppIDs.toArray(), 8));
			selectQuery.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();

			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);

			if (dataSet.next()) {
				Integer count = (Integer) dataSet.getValue(1);
				return count;
			} else {
				return 0;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in appsInDevelopmentCreationProcess", e);
		} finally {
			AppCreatorUtil.closeResource(conn, dataSet);
		}
		return 0;
	}

	/**
	 * Reads the link name from the app meta's published-component data. An unknown id gives a null
	 * entity and a NullPointerException.
	 */
	public static String getLinkNameofDeletedComponent(AppMeta appMeta, Long compId, int type) throws Exception{
		ZCPublishedComponent zcPub=appMeta.getZcPub();
		Published_Component pubComp = zcPub.getPublishedComponentEntity(compId,Integer.valueOf(type));
		return pubComp.getLinkName();
	}

	/**
	 * <code>getTargetAppTableName</code> this method is used to get the target
	 * application table name for the given form or subform and return the targetApp's
	 * table name for it
	 * 
	 * @param devAppId,
	 *            the development application Id
	 * @param formId,
	 *            the id of the given form, or of the subform field
	 * @param isSubform,
	 *            whether the given id is of a subform field
	 * @return the targetApp table name of the given component, or null if it is not published
	 */
	public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception {

		// When the app after development is not set up yet, the base application of the dev app is
		// used as the target instead.
		Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication targetApp;
		if (EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
			targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId.longValue()));
		} else {
			targetApp = mmb.getApplication(stageAppId);
		}
		if (!isSubform) {
			Iterator<Row> publishedComponents = PackageUtil.getPublishedComponent(
					PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
			if (!publishedComponents.hasNext()) {
				return null;
			}

			String formLinkName = (String) publishedComponents.next().get("LINK_NAME");

			// Matches on the published link name, so a form renamed in development since its last
			// publish is still found under its old name in the target.
			return targetApp.getForm(formLinkName).getTableName();
		} else {
			Iterator<Row> publishedComponents = PackageUtil.getPublishedComponent(
					PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList<>(Arrays.asList(formId)), devAppId);
			if (!publishedComponents.hasNext()) {
				return null;
			}

			String subFormLinkName = (String) publishedComponents.next().get("LINK_NAME");

			ZCFormField field = (ZCFormField) mmb.getFormField(formId);
			// The parent form's published link name is needed because the subform field is reached
			// through its parent in the target. If the parent is not published, next() on the
			// empty iterator throws NoSuchElementException.
			String parentFormName = (String) PackageUtil.getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),
					new ArrayList<>(Arrays.asList(field.getForm().getFormId())), devAppId).next().get("LINK_NAME");
			return targetApp.getForm(parentFormName).getFormField(subFormLinkName).getRefFormTableName();
		}
	}

	/**
	 * Returns the form's component ids minus those with a FORMFIELD Published_Component row of
	 * devAppId. get returns Object, so List.remove(Object) runs and removes the value, not an
	 * index.
	 */
	public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> componentsIdList = mmb.getForm(formId).getFormComponentIds();
		Iterator<Row> publishedComponents = PackageUtil
				.getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList, devAppId);
		while (publishedComponents.hasNext()) {
			Row pubCompRow = publishedComponents.next();
			componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
		}
		return componentsIdList;
	}

	/**
	 * Parent used for rename checks: the form for a form field, the immediate parent for other
	 * form-group types, and otherwise the application.
	 */
	public static Long getParentIdForRename(Patch renamePatch) throws Exception {
		if (renamePatch.creatorComponentType == PackageConstants.CreatorComponentType.FORMFIELD) {
			return ((FormFieldPatch) renamePatch).getFormId();
		}
		if (RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.creatorComponentType)) {
			return renamePatch.getImmediateParentComponentId();
		}
		return renamePatch.getZCApplication().getApplicationId();
	}
	
	/**
	 * <code>getPublishedComponent</code> this method is to get published components of the given type and details are from source applications
	 * @param type, the type of published component
	 * @param compIds,  componentIds of the given type which are present in Published component table
	 * @param appId, the id of the application from which the components has to be fetched.
	 * @return the rows of the Published Components, or an empty iterator if none
	 */
	private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));
		// All three conditions must hold: the component id is in the list, the row belongs to the
		// app, and it has the given type.
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
						.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0)).and(
								ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Integer.valueOf(type), 0)));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component");
		}
		return Collections.emptyIterator();
	}

	/**
	 * <code>getPublishedComponentProperty</code> this method is to get published components properties for the pcId and details are from source applications
	 * @param pcId,  PUBLISHED_COMPONENT_ID of Published Component 
	 * @return the rows of the Published Components property table, or an empty iterator if none
	 */
	public static Iterator<Row> getPublishedComponentProperty(Long pcId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
		selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
				pcId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component_Properties");
		}
		return Collections.emptyIterator();
	}

	/**
	 * This method is Used to count the total number of components in UI; hidden roles and hidden
	 * contextual messages are counted only once each
	 *
	 * @param array Containing array of selected components in the UI
	 * @return the total number of components
	 */
	public static Integer componentCounter(JSONArray array){
		Integer count = 0;
		boolean isRoleCounted = false;
		boolean isContexualMessageCounted = false;
		int size = array.length();
		for (int i = 0; i < size; i++) {
			String componentKey = array.getString(i);
			// Each key is #-separated, with the component type at index 0 and the visible flag at
			// index 3; "7#x#y#1" counts as visible. A hidden ROLE or CONTEXTUALMESSAGES key adds
			// one only the first time, and other hidden keys add nothing. Example: two visible
			// keys and three hidden role keys give 3.
			String[] conponentKeyArray = componentKey.split("#");
			Integer visibleOrHidden = Integer.parseInt(conponentKeyArray[3]);
			Integer conponentType = Integer.parseInt(conponentKeyArray[0]);
			if (visibleOrHidden == 1) {
				count++;
			} else {
				if (conponentType.equals(PackageConstants.CreatorComponentType.ROLE.getIntValue())) {
					if (!isRoleCounted) {
						isRoleCounted = true;
						count++;
					}
				}
				if (conponentType.equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue())) {
					if (!isContexualMessageCounted) {
						isContexualMessageCounted = true;
						count++;
					}
				}

			}

		}
		return count;
	}
	/**
	 * File path of the development version whose number matches the version installed on the
	 * target environment's copy of the production app. Returns null when no version row has that
	 * number.
	 */
	public static String getLatestVersionFilePath(String prodAppLinkName, Long targetEnvId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
		
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
		// getInstalledVersionNo throws NullPointerException if that copy is not installed.
		String latestVer = PackageUtil.getInstalledVersionNo(targetappID);
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version","VERSION_NO"), latestVer, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty()){
			return (String)dobj.getRow("Deployment_App_Version").get("ZFS_FILE_PATH");
		}
		return null;
	}

	/**
	 * Adds a row to the Deployment_App_Version_Reference table.
	 * Used when a deployment app version depends on another reference version.
	 *
	 * @param depAppVerRefDOB The DataObject the Deployment_App_Version_Reference row is added to.
	 * @param deploymentAppVersionId The ID of the original deployment app version.
	 * @param referenceDeploymentAppVersionId The ID of the referenced deployment app version.
	 * @throws DataAccessException If the row cannot be added due to a data access error.
	 */
	public static void addDeploymentAppVersionReferenceRow(
	        DataObject depAppVerRefDOB,
	        Long deploymentAppVersionId,
	        Long referenceDeploymentAppVersionId
	) throws DataAccessException {
	    // Only adds the row to the given DataObject; the caller persists it.
	    Row row = new Row("Deployment_App_Version_Reference");
	    row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
	    row.set("REF_DEPLOYMENT_APP_VERSION_ID", referenceDeploymentAppVersionId);
	    depAppVerRefDOB.addRow(row);
	}

	/**
	 * Maps each package to the packages it references, counting only references where both sides
	 * are among packageIds. The second join aliases Deployment_App_Version as
	 * Deployment_App_Version_REF to reach the referenced version's package. Each version row
	 * follows the first reference row joined to it.
	 */
	public static Map<Long, Set<Long>> filterPackagesHavingReferences(List<Long> packageIds) throws Exception {
		Map<Long, Set<Long>> packageReferencesMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addJoin(Deployment_App_Version_Reference.getDeploymentAppVersionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		String DAV_REF_TABLE_ALIAS = "Deployment_App_Version_REF";
		selectQuery.addJoin(Deployment_App_Version_Reference.getReversedRefDeploymentAppVersionIdJoin(2, "Deployment_App_Version_Reference", DAV_REF_TABLE_ALIAS));
		selectQuery.addSelectColumn(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_PACKAGE_ID"));
		Long[] pkgIdsArr = packageIds.toArray(new Long[0]);
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)
				.and(ZCCriteria.get(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> davRows = dataObject.getRows("Deployment_App_Version");
		while(davRows.hasNext()) {
			Row davRow = davRows.next();
			Long pkgId = (Long) davRow.get("DEPLOYMENT_PACKAGE_ID");
			Row davrRow = dataObject.getRow("Deployment_App_Version_Reference", davRow);
			Row davRefRow = dataObject.getRow(DAV_REF_TABLE_ALIAS, davrRow);
			Long refPkgId = (Long) davRefRow.get("DEPLOYMENT_PACKAGE_ID");
			Set<Long> refPkgIds = packageReferencesMap.computeIfAbsent(pkgId, x -> new HashSet<>());
			refPkgIds.add(refPkgId);
		}
		return packageReferencesMap;
	}

/**
 * Method to get the bidirectional lookup other side component ID from "BidirLookupOtherSideCompId" in pcp.ADDITIONAL_INFO
 *
 * @param List<Long> componentIds Get PCP for these componentIds
 * @return otherSideBidirComponentIds
 * @throws DataAccessException
 */
public static Set<Long> getBidirOtherSideCompId(List<Long> componentIds) throws DataAccessException {
	// Reads and also rewrites published properties. Pass 1 collects the BidirLookupOtherSideCompId
	// value from each given field's ADDITIONAL_INFO. Pass 2 examines each other-side field: once
	// its FIELDBIDIRECTIONAL bit is cleared, if any bit remains or its info holds more than that
	// key, the id leaves the result and its row is updated to the cleared bits and the info
	// without the key. The returned ids are the other sides left unchanged.
	Set<Long> otherSideComponentIds = new HashSet<Long>();
	Iterator<Row> pcpRows = getPublishedComponentPropertiesRows(componentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (pcpRows.hasNext()) {
		Row pcpRow = pcpRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		if(bidirJSONObj.keySet().size()>0 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")) {
			otherSideComponentIds.add(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
		}
	}
	Iterator<Row> otherSideCompPCPRows = getPublishedComponentPropertiesRows(otherSideComponentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (otherSideCompPCPRows.hasNext()) {
		Row pcpRow = otherSideCompPCPRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		String pcPropertyHex = pcpRow.getString("PROPERTIES");
		// PROPERTIES is stored as a hex string and parsed with radix 16.
		Integer pcProperty = Integer.valueOf(pcPropertyHex, 16);
		PublishedComponentProperty property = new PublishedComponentProperty(pcProperty);
		property.disableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);

		if(bidirJSONObj.keySet().size()>0 && (property.getValue() != 0 || !(bidirJSONObj.keySet().size() == 1 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")))) {
			otherSideComponentIds.remove(getComponentIdOfPublishedComponent(pcpRow.getLong("PUBLISHED_COMPONENT_ID")));
			Long publishedComponentId = pcpRow.getLong("PUBLISHED_COMPONENT_ID");
			UpdateQuery updateQuery = new UpdateQueryImpl("Published_Component_Properties");
			updateQuery
					.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
							publishedComponentId, 0));
			// Written back in hex, the same form the read used.
			updateQuery.setUpdateColumn("PROPERTIES", Integer.toHexString(property.getValue()));
			bidirJSONObj.remove("BidirLookupOtherSideCompId");
			updateQuery.setUpdateColumn("ADDITIONAL_INFO", bidirJSONObj.toString());
			// Each other side that qualifies is updated in its own query.
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	return otherSideComponentIds;
}

/**
 * Null when no row has that id.
 */
private static Long getComponentIdOfPublishedComponent(Long publishedComponentId) throws DataAccessException {
	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	sq.setCriteria(ZCCriteria.get(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"), publishedComponentId, 0));
	Row row = DataAccess.get(sq).getRow("Published_Component");
	return row == null ? null : row.getLong("COMPONENT_ID");
}

    /**
     * Installed applications from the marketplace, private share or custom solution sources whose
     * FEATURE_PROPERTY, ANDed with 8 in the database, passes the comparison against 0. With
     * onlyC5C6MigratedApps, a join to Installed_Packages is added as well.
     */
    public static Set<Long> getC6ManagedAppIds(boolean onlyC5C6MigratedApps) throws DataAccessException {
        Set<Long> c6ManagedAppIds = new HashSet<>();
        SelectQuery maQuery = new SelectQueryImpl(new Table("WebApplication"));
        maQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        maQuery.addSelectColumn(new Column("WebApplication", "FEATURE_PROPERTY"));
        maQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        maQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        Join iaJoin = new Join("WebApplication", "Installed_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        maQuery.addJoin(iaJoin);
        if (onlyC5C6MigratedApps) {
            maQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
            Join ipJoin = new Join("Installed_Application", "Installed_Packages", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
            maQuery.addJoin(ipJoin);
        }
        // BITWISE_AND runs in the database, and setDataType tells the query layer that its result
        // is an integer.
        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        int[] managedAppInstallationSources = new int[]{EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal(), EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(), EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal()};
        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria managedAppTypeCriteria = ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), managedAppInstallationSources, 8);
        maQuery.setCriteria(managedAppCriteria.and(managedAppTypeCriteria));

        DataObject dataObject = DataAccess.get(maQuery);
        Iterator<Row> rows = dataObject.getRows("WebApplication");
        while (rows.hasNext()) {
            Row waRow = rows.next();
            // Rows are WebApplication rows, so the ids are distinct.
            c6ManagedAppIds.add(waRow.getLong("APPLICATION_ID"));
        }
        return c6ManagedAppIds;
    }

	/**
	 * Version id of the given version number of the dev app. No match gives a null row and a
	 * NullPointerException.
	 */
	public static long getDeploymentAppVersionIdByAppVersion(long developmentAppId, String versionNo) throws DataAccessException {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0));
		Row row = getDeploymentAppVersionRowFromCriteria(criteria);
		return row.getLong("DEPLOYMENT_APP_VERSION_ID");

	}

    public static Row getDeploymentAppVersionRowByVersionNo(long developmentAppId, String versionNo) throws DataAccessException {
        return getDeploymentAppVersionRowFromCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "VERSION_NO"), versionNo, 0)));
    }

    /**
     * A package may hold several versions; this returns only the first matching row.
     */
    public static Row getDeploymentAppVersionRowFromDeploymentPackageId(long deploymentPkgId) throws Exception {

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgId, 0);
        return getDeploymentAppVersionRowFromCriteria(criteria);
    }

    public static Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception {
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
        return getDeploymentAppVersionRowFromCriteria(criteria);
    }

    /**
     * Versions of devAppId whose package creation time falls between the two bounds, sorted by
     * creation time in the requested direction.
     */
    public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAscending) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(startPackageCreationTime), 5))
                .and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(endPackageCreationTime), 6));

        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));

        return DataAccess.get(selectQuery).getRows("Deployment_App_Version");
    }

	/**
	 * Creation time of the package holding that version id, or null when there is none.
	 */
	public static Long getDeploymentPackageCreatedTimeFromVersionId(Long devAppId, Long versionId) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}

	/**
	 * Creation time of the package holding that version number, or null when there is none.
	 */
	public static Long getDeploymentPackageCreatedTimeFromVersionNo(Long devAppId, String versionNo) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}

    /**
     * Package id to parsed version for every version of the dev app. A package holding two
     * versions of it keeps the last one read.
     */
    public static Map<Long, Version> getDeploymentPackageIdVsAppVersion(long devAppId) throws Exception{
        Map<Long, Version> deploymentPackageIdVsAppVersion = new HashMap<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));


        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> appVersionRows = dataObject.getRows("Deployment_App_Version");
        while (appVersionRows.hasNext()){
            Row row = appVersionRows.next();
            long packageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
            String versionNo = row.getString("VERSION_NO");
            deploymentPackageIdVsAppVersion.put(packageId,new Version(versionNo));
        }

        return deploymentPackageIdVsAppVersion;
    }

	/**
	 * Package ids of the dev app's versions, newest package first.
	 */
	public static List<Long> getDeploymentPackageIds(Long devAppId) throws DataAccessException
	{
		List<Long> deploymentPackageRows = new ArrayList<>();
		
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
		while (packageRows.hasNext())
		{
			Row deploymentPackageRow = packageRows.next();
			deploymentPackageRows.add(deploymentPackageRow.getLong("DEPLOYMENT_PACKAGE_ID"));
		}
		return deploymentPackageRows;
	}

	/**
	 * Returns a list of deployment package IDs that should be deleted based on the given application ID.
	 * 
	 * @param applicationId the application ID
	 * @return a list of deployment package IDs
	 * @throws DataAccessException if an error occurs while accessing the data
	 */
	public static List<Long> getDeploymentPackageIdsToDeleteWithAppId(Long applicationId) throws DataAccessException {
		List<Long> deploymentPackageIds = new ArrayList<>();
		SelectQuery deploymentPkgSelQry = new SelectQueryImpl(new Table("Installed_Packages")); 
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		Criteria crit = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0);
		deploymentPkgSelQry.setCriteria(crit);
		DataObject dObj = DataAccess.get(deploymentPkgSelQry);
		Iterator<Row> packageRows = dObj.getRows("Installed_Packages");

		while (packageRows.hasNext()) {
			Row deploymentAppVersionRow = packageRows.next();
			deploymentPackageIds.add(deploymentAppVersionRow.getLong("PACKAGE_ID"));
		}
		return deploymentPackageIds;
	}

    /**
     * Status of the package holding that version. No match gives a null row and a
     * NullPointerException.
     */
    public static int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));

        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0)
                .and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), Long.valueOf(devAppId), 0));

        selectQuery.setCriteria(criteria);

        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getRow("Deployment_Package");
        return row.getInt("STATUS");
    }

    /**
     * Installed_Package rows for the given packages, newest install first.
     */
    public static DataObject getDescendingInstalledPackageDataObject(final Long[] deploymentPkgIds) throws DataAccessException {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));

        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "ENVIRONMENT_ID"),
                Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "CREATED_BY"),
                Column.getColumn("Installed_Package", "CREATED_DATETIME")));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"), Boolean.FALSE));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgIds, 8));
        return DataAccess.get(selectQuery);

    }

    /**
     * Retrieves the developer application ID associated with an installed application.
     *
     * @param installedAppId The ID of the installed application.
     * @return The developer application ID.
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static long getDeveloperAppId(long installedAppId) throws DataAccessException {
        // Throws NullPointerException when the app has no Installed_Application row.
        Row iaRow = getInstalledAppRow(installedAppId);
        return iaRow.getLong("DEVELOPER_APPLICATION_ID");
    }

    /**
     * Retrieves a pair of developer application ID and developer scope for an installed application.
     *
     * @param installedAppId the ID of the installed application
     * @return a pair of developer application ID and developer scope, or null if not found
     * @throws DataAccessException if there is an error accessing the data
     */
    public static Pair<Long, Long> getDeveloperAppIdVsSpaceId(long installedAppId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty()) {
            return null;
        }
        // The package row is found through the app row's join in the same DataObject.
        Row installedAppRow = dataObject.getRow("Installed_Application");
        Row installedPackageRow = dataObject.getRow("Installed_Package", installedAppRow);
        // The pair holds the developer app id first and the scope second.
        return ImmutablePair.of(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"), installedPackageRow.getLong("DEVELOPER_SCOPE"));
    }

    /**
     * Maps each installed app's developer app id to the installed app's own link name. If two
     * installed apps share a developer app id, the last row read wins.
     */
    public static Map<Long,String> getDeveloperAppIdsVsLinkNameForInstalledApps()throws Exception{
        Map<Long,String> developerAppIdsVsLinkNames = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"));
        Join join = new Join("Installed_Application","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedAppRows = dataObject.getRows("Installed_Application");
        while (installedAppRows.hasNext()){
            Row installedAppRow = installedAppRows.next();
            Long installedAppId = installedAppRow.getLong("APPLICATION_ID");
            Criteria webAppRowSelCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),installedAppId,0);
            Row webAppRow = dataObject.getRow("WebApplication",webAppRowSelCriteria);
            developerAppIdsVsLinkNames.put(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"),webAppRow.getString("LINK_NAME"));
        }
        return developerAppIdsVsLinkNames;
    }

    /**
     * Scope of the dev app's installed package in any environment. The first row is used, and none
     * gives NullPointerException.
     */
    public static long getDeveloperScopeId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEVELOPER_SCOPE");
    }

    /**
     * Retrieves the installation source of an installed application.
     *
     * @param installedAppId the ID of the installed application
     * @return the installation source of the specified installed application, or null if not found
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static Integer getInstallationSource(long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0));
        Row row = DataAccess.get(selectQuery).getRow("Installed_Application");
        return row == null ? null : row.getInt("INSTALLATION_SOURCE");
    }

    /**
     * Maps each given installed application ID to the creation time of its deployment package.
     *
     * @param installedAppIds The IDs of the installed applications.
     * @return A map of installed application ID to deployment package creation time; null where none was found.
     * @throws ZCLSQLException if there is an error accessing the database
     */
    public static HashMap<Long, Long> getInstalledAppIdVsDeploymentPackageCreatedDateTime(Set<Long> installedAppIds) throws ZCLSQLException{
        HashMap<Long, Long> appIdVsDeploymentPackageCreatedDateTime = new HashMap<>();
        // Every requested id starts with null, so ids without a package still appear in the
        // result.
        installedAppIds.forEach(installedAppId -> appIdVsDeploymentPackageCreatedDateTime.put(installedAppId, null));

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addJoin(new Join("Installed_Package", "Deployment_Package", new String[] {"DEPLOYMENT_PACKAGE_ID"},new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppIds.toArray(), 8));

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Values are read by position in select order: 1 is APPLICATION_ID and 3 is
                // CREATED_DATETIME. Reordering the select columns changes what is read.
                appIdVsDeploymentPackageCreatedDateTime.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(3));
            }
        }

        return appIdVsDeploymentPackageCreatedDateTime;
    }

    /**
     * Retrieves the row for an installed application.
     *
     * @param installedAppId The ID of the installed application.
     * @return The row representing the installed application, or null if not found.
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static Row getInstalledAppRow(long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Application");
    }

    /**
     * Retrieves the installed application ID from the developer application ID.
     *
     * @param developerAppId the ID of the developer application
     * @return the ID of the installed application, or null if not found
     * @throws DataAccessException if there is an error accessing the data source
     */
    public static Long getInstalledApplicationIdFromDeveloperAppId(long developerAppId) throws DataAccessException{
        Row row = getInstalledApplicationRowByDeveloperAppId(developerAppId);
        return row == null ? null : row.getLong("APPLICATION_ID");
    }

	/**
	 * Retrieves the Installed_Application row for a developer application in the given environment.
	 * @param developerAppId the ID of the developer application
	 * @param environmentId the ID of the environment the package is installed in
	 * @return the installed application row, or null if not found
	 * @throws DataAccessException if there is an error accessing the database
	 */
    public static Row getInstalledApplicationRow(long developerAppId, long environmentId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));

        // The environment criteria narrows the result to one installed copy of the developer app.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0).and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), Long.valueOf(environmentId), 0)));

        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }

    /**
     * Retrieves a row of data for an installed application from the database using its developer application ID.
     *
     * @param developerAppId the ID of the developer application associated with the installed application
     * @return a row of data for the installed application, or null if no matching record was found
     * @throws DataAccessException if there is an error accessing the database
     */
    public static Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));

        // With no environment filter, the first installed copy in any environment is returned.
        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }

    /**
     * The Installed_Application row of a developer application, with its installation source and
     * installed time; null if the app is not installed.
     */
    public static Row getInstalledAppRowFromDeveloperAppId(Long developerAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0));

        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }

    /**
     * First installed package of the dev app in any environment. None gives NullPointerException.
     */
    public static Long getInstalledDeploymentPackageId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Retrieves the deployment package id installed for this particular <code>Environment</code>.
     *
     * @param devAppId The dev app id
     * @param targetEnvironment The <code>Environment</code>
     * @return The deployment package id installed for this particular <code>Environment</code>.
     * @throws DataAccessException
     */
    public static Long getInstalledDeploymentPackageId(long devAppId, final Environment targetEnvironment) throws DataAccessException {
        // The environment criteria picks the copy in targetEnvironment. Returns null when the app
        // is not installed there.
        Row ipRow = getInstalledPackageRow(devAppId, ZCCriteria.get(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), targetEnvironment.getEnvironmnetID(), 0));
        return ipRow == null ? null : ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Lists the install history of a developer app's versions, one map per version, highest
     * version first. Version numbers per package come from the SandboxBean of the developer scope.
     * Each Installed_Package row adds createdTimeMillis and installedBy under the stage link name
     * when it is in the deployable environment, and under the production link name otherwise.
     * Example: 2.0 installed in both environments gives one map with versionNo 2.0 and both
     * environment entries.
     */
    public static List<Map<String,Object>> getInstalledPackagesByDeveloperAppId(long developerAppId, long developerScopeId)throws Exception{
        List<Map<String,Object>> installedPackageDetails = new ArrayList<>();
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",String.valueOf(developerScopeId));
        Map<Long,Version> deploymentPackageIdVsAppVersion = sandboxBean.getDeploymentPackageIdVsAppVersion(developerAppId);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_DATETIME"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_BY"));
        // Only installs of packages holding a version of this developer app are read.
        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIdVsAppVersion.keySet().toArray(), 8);
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Installed_Package", "CREATED_DATETIME"), false));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

        // A reverse-ordered TreeMap uses Version.compareTo, so 1.10 sorts above 1.9.
        Map<Version, Map<String,Object>> environmentInstalledPkgMap = new TreeMap<>(Comparator.reverseOrder());
        // Rows in the deployable environment are labelled stage; rows in any other environment are
        // labelled production.
        long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        while(installedPackageRows.hasNext()){
            Row row = installedPackageRows.next();
            long deploymentPackageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
            long createdTime = row.getLong("CREATED_DATETIME");
            long installedBy = row.getLong("CREATED_BY");

            long environmentId = row.getLong("ENVIRONMENT_ID");

            // Every package id here came from the same map, so version is present.
            Version version = deploymentPackageIdVsAppVersion.get(deploymentPackageId);

            Map<String, Object> versionDetails = new HashMap<>();
            Map<String, Object> environmentDetails = new HashMap<>();

            versionDetails.put("versionNo", version.getStringValue());
            environmentDetails.put("createdTimeMillis", createdTime);
            environmentDetails.put("installedBy", installedBy);
            String environmentLinkName = environmentId == stageEnvId? EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(): EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName();
            versionDetails.put(environmentLinkName, environmentDetails);
            // A version already seen gets this environment's details added to its existing map;
            // the versionDetails built for this row is then not used.
            if(environmentInstalledPkgMap.containsKey(version)){
                Map<String, Object> existingDetails = environmentInstalledPkgMap.get(version);
                existingDetails.put(environmentLinkName,environmentDetails);
            }else{
                environmentInstalledPkgMap.put(version,versionDetails);
            }
        }

        for (Map.Entry<Version, Map<String,Object>> entry : environmentInstalledPkgMap.entrySet()) {
            installedPackageDetails.add(entry.getValue());
        }
        return installedPackageDetails;
    }

    /**
     * Production link names of managed apps whose stage copy is on a different version from
     * production and where either copy has connection references. Stage apps come from
     * App_Environment rows of the deployable environment joined to their base application,
     * filtered by FEATURE_PROPERTY ANDed with 8.
     */
    public static Set<String> getManagedConnectionRestrictedEnvironmentApps() throws Exception {
        Set<String> appLinkNames = new HashSet<>();
        Long stageEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addJoin(new Join("WebApplication", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"BASE_APPLICATION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria stageEnvironmentCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), stageEnvironmentId, 0);
        selectQuery.setCriteria(managedAppCriteria.and(stageEnvironmentCriteria));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        while (rows.hasNext()) {
            Row aeRow = rows.next();
            Long stageAppId = aeRow.getLong("APPLICATION_ID");
            Long productionAppId = aeRow.getLong("BASE_APPLICATION_ID");
            String stageInstalledVersion = getInstalledAppRow(stageAppId) != null ? getInstalledAppRow(stageAppId).getString("VERSION_NO") : null;
            // getInstalledVersionNo throws NullPointerException when the production app has no
            // installed row.
            String productionInstalledVersion = getInstalledVersionNo(productionAppId);
            // A stage app with no installed version is skipped.
            if (stageInstalledVersion != null && !stageInstalledVersion.equals(productionInstalledVersion)) {
                // Connection references are checked only for apps whose two copies differ in
                // version.
                if (DevZoneConnectionUtil.hasConnectionReferences(stageAppId) || DevZoneConnectionUtil.hasConnectionReferences(productionAppId)) {
                    Row waRow = dataObject.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), productionAppId, 0));
                    appLinkNames.add(waRow.getString("LINK_NAME"));
                }
            }
        }
        return appLinkNames;
    }

    /**
     * Counts versions of the dev app whose packages were created between the two times. Any
     * failure is logged and gives 0.
     */
    public static int getNoOfPackagesBetweenGivenTimes(Long startTime, Long endTime, Long devAppId) throws Exception {
        Connection conn = null;
        DataSet dataSet = null;
        try {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
            //Join DeploymentPackage table
            selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
            //Add Criteria to fetch records of DeploymentPackage table which are in between given timestamp
            selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startTime, 5)).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endTime, 6)));

            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(selQuery, conn);
            if (dataSet.next()) {
                Integer count = (Integer) dataSet.getValue(1);
                return count;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getNoOfPackagesBetweenGivenTimes", e);
        } finally {
            AppCreatorUtil.closeResource(conn, dataSet);
        }
        return 0;
    }

    /**
     * Same window as getNoOfPackagesBetweenGivenTimes, returning the package ids in ascending
     * creation order.
     */
    public static List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime, Long endingPackageCreationTime) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        //Join DeploymentPackage table
        selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        //Select Columns of DeploymentPackage table
        selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));

        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startPackageCreationTime, 5)).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endingPackageCreationTime, 6)));
        selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));
        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
        List<Long> pkgIds = new ArrayList<Long>();
        appVersionRows.forEachRemaining(row -> pkgIds.add(row.getLong("DEPLOYMENT_PACKAGE_ID")));
        return pkgIds;
    }

    /**
     * Package id to the set of app ids the package holds versions of.
     */
    public static Map<Long, Set<Long>> getPackageIdsVsAppIds(Collection<Long> packageIds) throws Exception {
        Map<Long, Set<Long>> pkgIdVsAppIds = new HashMap<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");

        while (rowsIterator.hasNext()) {
            Row row = rowsIterator.next();
            Long pkgId = (Long) row.get("DEPLOYMENT_PACKAGE_ID");
            Long appId = (Long) row.get("APPLICATION_ID");
            Set<Long> appIds = pkgIdVsAppIds.computeIfAbsent(pkgId, key -> new HashSet<>());
            appIds.add(appId);
        }
        return pkgIdVsAppIds;
    }

	/**
	 * Package ids of the dev app bounded by lowestVersionCreatedDateTime, sorted newest first.
	 */
	public static List<Long> getPackagesFromLowestToLatestVersion(Long devAppId, Long lowestVersionCreatedDateTime) throws DataAccessException {
		List<Long> stackedPackages = new ArrayList<>();
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), lowestVersionCreatedDateTime, 5));
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		Iterator<Row> appVersionRows = dataObj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext())
		{
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageId = appVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
			stackedPackages.add(deploymentPackageId);
		}
		return stackedPackages;
	}

	/**
	 * Returns the IDs of packages not yet deployed to the production environment.
	 *
	 * @return a list of stacked package IDs
	 * @throws Exception if an error occurs during retrieval
	 */
	public static List<Long> getStackedPackageIds() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		// Uses the developer-scope filtered map, unlike getStackedPackagesCount and the
		// no-argument getStackedPackagesDependencies.
		Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(prodEnvironmentId);
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList;
	}

	/**
	* This method is to get the state maintenance info of the published components, keyed by component ID,
	* or by device type name when more than one component type is given
	*/
	public static JSONObject getStateMaintenanceData( Long developmentAppId, Set<Long> compIds, int... compType) throws Exception{
		SelectQuery selQry = new SelectQueryImpl (new Table ("Published_Component_Properties"));
		selQry.addSelectColumn (new Column ("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
 		selQry.addSelectColumn (new Column ("Published_Component_Properties", "ADDITIONAL_INFO"));
		selQry.addSelectColumn (new Column ("Published_Component", "PUBLISHED_COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_TYPE"));
		selQry.addJoin(Published_Component_Properties.getReversedPublishedComponentIdJoin(2));
		// Component ids in the given set, belonging to this dev app and of any of the given types.
		Criteria crit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_ID"),compIds.toArray(),8);
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0));
		// Arrays.stream(compType).toArray() copies the varargs ints into a new array for the
		// criteria.
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Arrays.stream(compType).toArray(), 8));
                selQry.setCriteria (crit);	
                DataObject dataObject = DataAccess.get (selQry);
                JSONObject olderVersionData = new JSONObject();
		Iterator<Row> rows = dataObject.getRows("Published_Component_Properties");
                while (rows.hasNext()) {
                        Row pcPropRow = rows.next();
			// The Published_Component row joined to this property row.
			Row pcRow = dataObject.getRow("Published_Component", pcPropRow);
			// With one type, results are keyed by component id. With several types they are keyed
			// by device type name, so components sharing a device type overwrite each other and
			// the last row wins.
			if(compType.length == 1){
				olderVersionData.put(pcRow.get("COMPONENT_ID").toString(),new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}else {
				Integer componentType = (Integer) pcRow.get("COMPONENT_TYPE");
                                PackageConstants.CreatorComponentType creatorComponentType =
                                                PackageConstants.CreatorComponentType.fromValue(componentType.intValue());
				String deviceTypeName = PackageConstants.getDeviceType(creatorComponentType).name();
				olderVersionData.put(deviceTypeName,new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}	
		}
		return olderVersionData;	
	}

	/**
	 * Null when no version has that id.
	 */
	public static Row getTargetDepAppVersionRow(Long targetDepAppVersionId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), targetDepAppVersionId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty())
		{
			return dobj.getRow("Deployment_App_Version");
		}
		return null;
		
	}

	/**
	 * Same lookup as getLatestVersionFilePath, but returns the whole row, or null.
	 */
	public static Row getTargetEnvLatestVersionRow(String prodAppLinkName, Long targetEnvId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
		String latestVer = getInstalledVersionNo(targetappID);
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), latestVer, 0));
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRow("Deployment_App_Version");
	}

    /**
     * Counts the dev app's versions in active packages: with the flag, any status from
     * getActiveStatuses; without it, only ACTIVE.
     */
    public static int getTotalActiveDeploymentAppVersionsCount(long devAppId, boolean includeC5C6MigratedPackage) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
        if (includeC5C6MigratedPackage) {
            int[] activePackageStatus = Arrays.stream(PackageConstants.DeploymentPackageStatus.getActiveStatuses())
                    .mapToInt(PackageConstants.DeploymentPackageStatus::getIntValue)
                    .toArray();
            criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "STATUS"), activePackageStatus, 8));
        } else {
            criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0));
        }
        selectQuery.setCriteria(criteria);
        int totalCount = 0;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                totalCount = (Integer) zcDataSet.getValue(1);
            }
        }
        return totalCount;
    }

    /**
     * Version number of the version id, or "0.0" when the id does not exist.
     */
    public static String getVersionNo(Long versionId) throws DataAccessException {

        String previousVersionNo = "0.0";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
        selectQuery.setCriteria(criteria);
        DataObject prevVerDObj = DataAccess.get(selectQuery);
        Iterator<Row> versionRows = prevVerDObj.getRows("Deployment_App_Version");

        if (versionRows.hasNext()) {
            previousVersionNo = versionRows.next().getString("VERSION_NO");
        }
        return previousVersionNo;
    }

	/**
	 * All versions of the production app's dev app, oldest package first, each with version
	 * number, package id, file path, type, version id, name, description and creation time. Any
	 * exception is logged without its cause, and the array built so far is returned.
	 */
	public static JSONArray getVersions(long prodAppId) throws DataAccessException, MetaException 
	{
		JSONArray versions = new JSONArray();
		try
		{
			Long devAppId=EnvironmentUtil.getDevelopmentAppID(prodAppId);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
			selectQuery.setCriteria(criteria);
			Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
			selectQuery.addJoin(join);
			SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
			selectQuery.addSortColumn(sortColumn);
			DataObject dObj = DataAccess.get(selectQuery);
			Iterator<Row> packageRows  = dObj.getRows("Deployment_App_Version");
			while (packageRows.hasNext())
			{
				Row deploymentPkgVersionRow = packageRows.next();
				Long depPkgId= (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
				// The package row is found by id in the same DataObject.
				Row depPkgRow = dObj.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), depPkgId, 0));
				JSONObject versionInfo = new JSONObject();
				versionInfo.put("versionNoString",deploymentPkgVersionRow.get("VERSION_NO"));
				versionInfo.put("packageId",depPkgId);
				versionInfo.put("filePath",deploymentPkgVersionRow.get("ZFS_FILE_PATH"));
				versionInfo.put("versionType",depPkgRow.get("TYPE"));
				versionInfo.put("depAppVerId",deploymentPkgVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				versionInfo.put("name",depPkgRow.get("NAME"));
				versionInfo.put("description",depPkgRow.get("DESCRIPTION"));
				versionInfo.put("creationDate",depPkgRow.get("CREATED_DATETIME"));
				versions.put(versionInfo);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to get Versions");
		}
		return versions;
	}

    /**
     * Checks if there is an installed package with the given deployment package ID.
     *
     * @param deploymentPackageId the ID of the deployment package to check
     * @return true if an installed package with the given deployment package ID exists, false otherwise
     * @throws Exception if there is an error accessing the data source
     */
    public static boolean hasInstalledPackageWithGivenPackageId(long deploymentPackageId) throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

        // True when at least one install exists, in any environment.
        return installedPackageRows.hasNext();
    }

/**
 * Checks whether the other side of the given bidirectional lookup field has been deleted
 * in the current application, using its deleted component tracking.
 * @param otherSideLkpComponentId
 * @param currentAppId
 * @return true if the other side component is tracked as deleted
 * @throws Exception
 */
public static boolean isBiDirLookupHasDeletedSide(Long otherSideLkpComponentId, Long currentAppId) throws Exception {
	// Calls getBidirOtherSideCompId, which can update the other side's published properties while
	// reading them. The result is true only when the app tracks deleted form fields and the first
	// other-side id returned is among them.
	ZCDeletedComponentTracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(currentAppId);
	if (deletedComponentTracking != null && (deletedComponentTracking.getDeletedComponentTrackingEntitiesByType(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null)) {
		List<Long> lkpCompIdList = Arrays.asList(otherSideLkpComponentId);
		Set<Long> biDirOtherSideCompIdSet = getBidirOtherSideCompId(lkpCompIdList);
		if (biDirOtherSideCompIdSet.size() > 0) {
			// Only the first id of the set is checked; a single field was passed in.
			Long componentIdToCheck = biDirOtherSideCompIdSet.iterator().next();
			if (deletedComponentTracking.getDeletedComponentTrackingEntity(componentIdToCheck, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
				return true;
			}
		}
	}
	return false;
}

	/**
	 * True when the app tracks compId of that type as deleted.
	 */
	public static boolean isComponentDeletedQuery(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));

		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_ID"));

		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), appId, 0))
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"),
								componentType.getIntValue(), 0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the app has a Published_Component row for the id and type.
	 */
	public static boolean isComponentPublished(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));

		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(),
						0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks for CONNECTION rows with this id in any application.
	 */
	public static boolean isConnectionPublished(Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
	
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	
		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), PackageConstants.CreatorComponentType.CONNECTION.getIntValue(), 0)));
			
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty()) {
			return true;
		}
		else {
			return false;
		}
	}

    /**
     * Deprecates the dev app's packages bounded by packageCreationTime (comparator 6 when
     * inclusive, 7 otherwise), in two updates that share one timestamp. ACTIVE becomes DEPRECATED,
     * then C5_C6_MIGRATED_ACTIVE becomes C5_C6_MIGRATED_DEPRECATED. Returns the timestamp written
     * to DEPRECATED_DATETIME so the caller can find these rows.
     */
    public static long markActiveDeploymentPackagesAsDeprecated(long devAppId, long packageCreationTime, boolean isPackageCreationTimeInclusive) throws DataAccessException {
        long deprecatedDateTime = System.currentTimeMillis();
        UpdateQuery updateQuery = new UpdateQueryImpl("Deployment_Package");
        updateQuery.setUpdateColumn("DEPRECATED_DATETIME", deprecatedDateTime);
        updateQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
        Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);

        ZohoCreatorUtil.getPersistence().update(updateQuery);

        // The same UpdateQuery is reused: STATUS is set again and the criteria replaced, while the
        // DEPRECATED_DATETIME column and the join stay as set above.
        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_DEPRECATED.getIntValue());
        criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        return deprecatedDateTime;
    }

/**
 * Splits the given component ids into those belonging to the current application
 * ("currentAppCompIds") and those belonging to other applications ("otherAppCompIds").
 * @param currentAppId
 * @param bidirOtherSideCompIds
 * @param componentType
 * @return
 * @throws Exception
 */
public static HashMap<String, Set<Long>> splitCurrentAppAndOtherAppCompIds(Long currentAppId, Set<Long> bidirOtherSideCompIds,PackageConstants.CreatorComponentType componentType) throws Exception {
	// Both keys are always present, possibly with empty sets. Ids with no Published_Component row
	// of the type appear in neither set.
	HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = new HashMap<>();
	appVsbidirOtherSideCompIds.put("currentAppCompIds", new HashSet<Long>());
	appVsbidirOtherSideCompIds.put("otherAppCompIds", new HashSet<Long>());

	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));

	// and(column, value, comparator) adds the type condition to the id-list condition.
	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),bidirOtherSideCompIds.toArray(), 8).and(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	Iterator<Row> pubCompRows = dObj.getRows("Published_Component");
	while (pubCompRows.hasNext()) {
		Row pubCompRow = pubCompRows.next();
		if(pubCompRow.getLong("APPLICATION_ID").equals(currentAppId)) {
			appVsbidirOtherSideCompIds.get("currentAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		} else {
			appVsbidirOtherSideCompIds.get("otherAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		}
	}
	return appVsbidirOtherSideCompIds;
}

    /**
     * First matching version row with its file path, or null.
     */
    public static Row getDeploymentAppVersionRowFromCriteria(Criteria criteria) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        Row appVersionRow = dataObj.getRow("Deployment_App_Version");
        return appVersionRow;
    }

	/**
	 * Shared body of the two created-time lookups: the base package and version query, filtered to
	 * the dev app and the extra criteria.
	 */
	private static Long getDeploymentPackageCreatedTime(Long devAppId, Criteria crit) throws DataAccessException
	{
		Long createdDateTime = null;
		
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(crit);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObj = DataAccess.get(selectQuery);
		Row deploymentPackageRow = dataObj.getRow("Deployment_Package");
		if (deploymentPackageRow != null)
		{
			createdDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
		}
		
		return createdDateTime;
	}

	/**
	 * Base query joining versions to their packages. Callers add criteria and sorting and may read
	 * rows of either table.
	 */
	public static SelectQuery getdeploymentPkgVsDepAppVersionsQry() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		selectQuery.addJoin(join);
		return selectQuery;
	}

    /**
     * Installed package of the dev app, optionally narrowed by an environment criteria. Returns
     * the first row or null.
     */
    private static Row getInstalledPackageRow(long devAppId, final Criteria envCriteria) throws DataAccessException {
        SelectQuery selectQuery = getInstalledPackageBaseQuery();

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), devAppId, 0);
        if (envCriteria != null) {
            criteria = criteria.and(envCriteria);
        }
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Package");
    }

	/**
	 * Like getPackgesMapForEnvironment, but both lists keep only packages of the current space id.
	 */
	public static Map<String, List<Long>> getPackagesMapForEnvironment(Long envId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment environment = envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv = envMeta.getPreviousEnvironment(environment);
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(envId);
		InstalledPackagesMeta prevPkgMeta = mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());
		Long currentScopeId = AppCreatorUtil.getZohoSpaceId();
		List<Long> depPkgIds = insPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		List<Long> prevdepPkgIds = prevPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		if(!prevdepPkgIds.isEmpty()) {
			// removeAll on the previous environment's list leaves the packages not yet in envId.
			prevdepPkgIds.removeAll(depPkgIds);
		}
		Map<String, List<Long>> map = new HashMap<>();
		map.put("deployedPackages", depPkgIds);
		map.put("notdeployedPackages", prevdepPkgIds);
		return map;
	}

/**
 * @param Object componentIds Get the published component for the componentIds ID's
 * @param PackageConstants.CreatorComponentType creatorComponentType for which the published component rows are needed
 * @return Iterator<Row> // all the row data for PCP
 * @throws DataAccessException
 */
public static Iterator<Row> getPublishedComponentPropertiesRows(Object componentIds, PackageConstants.CreatorComponentType creatorComponentType) throws DataAccessException {
	// componentIds is typed Object so callers can pass the array from toArray. The rows returned
	// are from the Published_Component_Properties table.
	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	Join join = new Join("Published_Component", "Published_Component_Properties", new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2);
	sq.addJoin(join);
	sq.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));

	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),componentIds, 8).and(new Column("Published_Component", "COMPONENT_TYPE"), creatorComponentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	Iterator<Row> pcpRows = dObj.getRows("Published_Component_Properties");
	return pcpRows;
}

    /**
     * Installed_Application joined to its Installed_Package, with the columns that
     * getInstalledPackageRow's callers read.
     */
    private static SelectQuery getInstalledPackageBaseQuery() {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));

        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        // Includes DEPLOYMENT_PACKAGE_ID and DEVELOPER_SCOPE, which
        // getInstalledDeploymentPackageId and getDeveloperScopeId read.
        selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Application", "APPLICATION_ID"), Column.getColumn("Installed_Application", "VERSION_NO"), Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"), Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID")));

        return selectQuery;
    }

  /**
   * Update status covers the pending statuses of isAppInPendingPublishStatus plus
   * MIGRATIONSUCCESS. No progress row gives false.
   */
  public static boolean isAppInUpdateStatus(Long appId) throws Exception {
    DataObject insAppProgDob = EnvironmentUtil.getInstallationAppProgressDataObject(appId);
    Row instAppProgRow = insAppProgDob.getRow("Installation_App_Progress");
    if (instAppProgRow != null) {

      int insAppProgStatus = instAppProgRow.getInt("STATUS");
      if (insAppProgStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.QUEUED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.HOLD.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
        return true;
      }
    }
    return false;
  }

	/**
	 * A MissingMetaObjectException is logged and gives false; other exceptions propagate.
	 */
	public static boolean isComponentDeleted(Long applicationID, Long componentID,Integer compType) throws Exception {
		try {
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(applicationID);
			Deleted_Component_Tracking deletedCompTracking = zcDeletedCompTracking
					.getDeletedComponentTrackingEntity(componentID, compType);
			if (deletedCompTracking == null) {
				return false;
			}
			return true;
		} catch(MissingMetaObjectException exception){
			LOGGER.log(Level.SEVERE, exception.getMessage());
		  }
		catch (Exception e) {
			throw e;
		}
		return false;
	}

	/**
	 * Installs a shared app for the client space. It resolves the developer's id from owner-name,
	 * builds an install object for package-id with installation source 1, trial off and a cancel
	 * redirect to the dashboard, then runs the install. The result drops isScheduled, packageId
	 * and versionId and adds the client, developer and app names. Any failure inside the try is
	 * logged, and the JSON built so far, possibly empty, is returned.
	 */
	public static JSONObject installGalleryApp(String appUniqueName, String clientSharedByName, JSONObject installDetails) {
		JSONObject resultJSON = new JSONObject();
		// The redirect for a cancelled install is built from the current request's scheme, the
		// rebranded creatorservername value and the dashboard path.
		String cancelRedirectUrl = com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/userhome/dashboard";
		int installation_source = 1;
		// owner-name and package-id are read before the try, so a missing key throws JSONException
		// to the caller.
		String sharedByName = (String) installDetails.get("owner-name");
		String packageId = (String) installDetails.get("package-id");
		String sharedByID = (AppCreatorUtil.getZuidFromScreenName(sharedByName)).toString();
		try {
			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedByID);	
			GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
			galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
			galleryAppInstallObject.setSharedBy(sharedByID);
			galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
			galleryAppInstallObject.setTrial(false);
			galleryAppInstallObject.setInstallation_source(installation_source);
			galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
			galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			galleryAppInstallObject.setRemoteAddress(com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getRemoteAddr());
			// installApp returns a map whose entries, minus the three removed keys, are copied
			// into the response.
			Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			resultMap.remove("isScheduled");
			resultMap.remove("packageId");
			resultMap.remove("versionId");
			for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                String key = entry.getKey();				
				Object value = entry.getValue();
				resultJSON.put(key, value);
			}
			resultJSON.put("clientSharedBy", clientSharedByName);
			resultJSON.put("developerScreenName", sharedByName);
			resultJSON.put("appUniqueName", appUniqueName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return resultJSON;
	}

	/**
	 * Collects the package id, the names, the latest published version id and the request scheme,
	 * then asks GalleryAppInstallAction whether the app is installed. A failure while collecting
	 * is logged, and the partial input is still passed on.
	 */
	public static JSONObject isAppInstalled(String clientSharedByName, JSONObject installDetails) {
		JSONObject inputJSON = new JSONObject();
		String packageId = (String) installDetails.get("package-id");
		String devScreenName = (String) installDetails.get("owner-name");		
		Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
		try {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",developerScopeId.toString());
			// Latest published version of the package, read from the developer's bean.
			Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
			inputJSON.put("packageId", packageId);
			inputJSON.put("clientSharedByDisp", clientSharedByName);
			inputJSON.put("developerScreenName", devScreenName);
			inputJSON.put("versionId",versionId.toString());
			inputJSON.put("reqScheme", com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return GalleryAppInstallAction.isAppInstalled(inputJSON);
	}
}
