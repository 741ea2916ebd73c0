/*
 * Static helpers that publish app versions from one environment to the next, install stacked
 * packages into a target environment, and answer the queries these flows need over
 * Deployment_Package, Deployment_App_Version and their reference table. Each publish or install
 * entry point builds a logging tool from a grid config and a notifier config, then either queues a
 * system or calendar scheduler task with named input variables, or runs the deployer or installer
 * inline through initiateDeploy or initiateInstall. The read helpers build JSON for version
 * history, deployable packages and dependency sets. dependencyInjection feeds validation,
 * getPackageDeployableResources and the worst-case limit calculation. Other helpers write
 * published-component and property-tracking rows, read version files and check publish or deletion
 * state. The only shared state is the static logger; every other field is a constant.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.NotNull;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine.ADLMLoggingEngineStatus;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.PostProcessModules;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Utility class having method about Package Operations.
 * 
 */
public class PackageUtil 
{
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(PackageUtil.class.getName());
    /**
     * Tag placed after the error prefix in this class's SEVERE log messages, so its entries can be
     * told apart from other feature areas.
     */
    public static final String FEATURE_TAG = "_UTIL_";
    /**
	 * To set type of publish - Immediate or Scheduled
	 *
	 */
	public static enum PublishTime
	{
		/**
		 * getValue of these constants is what the scheduler inputs carry as PUBLISHTYPE:
		 * sandboxInstall passes IMMEDIATE and createSchedule passes SCHEDULED, so the task can
		 * tell the two paths apart.
		 */
		IMMEDIATE(0, "IMMEDIATE"),
		SCHEDULED(1, "SCHEDULED");
		
		private final int i;
		private final String value;
		PublishTime(int i, String value)
		{
			this.i = i;
	        this.value = value;
	    }
		
		public String getValue()
		{
			return value;
		}
	}
    /**
     * Selects the optional parts of getPackageVersionDetails output; only DESCRIPTION and TYPE are
     * checked there, and the title and apps are always written whatever set is passed.
     */
    public enum PackageVersionDetailsKeys {
        TITLE,
        DESCRIPTION,
        TYPE,
        APPS
    }
    /**
     * Keys of the map from getPackgesMapForEnvironment: one list holds packages already deployed
     * in the environment, the other holds packages deployed in the previous environment but not
     * yet here.
     */
    public static final String DEPLOYED_PACKAGES = "deployedPackages";
    public static final String NOT_DEPLOYED_PACKAGES = "notdeployedPackages";
    public static final String VERSION_FILE_PREFIX = "/adlm/appversions/";
    /**
     * JSON keys used per package in getPackageVersionDetails output; APPS holds an array of
     * single-entry objects mapping app name to version number.
     */
    private static final String VERSION_TITLE = "title";
    private static final String VERSION_DESCRIPTION = "description";
    private static final String VERSION_TYPE = "type";
    private static final String APPS = "apps";
    
    /**
     * A "major.minor" version number; equality compares the major and minor parts.
     */
    private static class Version
    {
    	String versionNo;
    	int majorVersionNo;
    	int minorVersionNo;
    	
    	/**
    	 * The text must hold two integer parts around a dot: "3" throws
    	 * ArrayIndexOutOfBoundsException, "a.b" throws NumberFormatException, and "1.2.3" keeps
    	 * only 1 and 2.
    	 */
    	Version(String versionNo)
    	{
    		this.versionNo = versionNo;
    		String[] split = versionNo.split("\\.");
    		majorVersionNo = Integer.parseInt(split[0]);
    		minorVersionNo = Integer.parseInt(split[1]);
    	}
    	
    	/**
    	 * Compares major first and only then minor, as integers, so "1.10" is higher than "1.9"
    	 * because 10 > 9, and "2.0" is higher than "1.9" because 2 > 1.
    	 */
    	boolean isHigherThan(Version other)
    	{
    		if(majorVersionNo > other.majorVersionNo)
    		{
    			return true;
    		}
    		if(majorVersionNo == other.majorVersionNo && minorVersionNo > other.minorVersionNo)
    		{
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * Mirror of isHigherThan: "1.9" is lower than "1.10", and two versions with equal parts
    	 * are neither higher nor lower than each other.
    	 */
    	boolean isLowerThan(Version other)
    	{
    		if(majorVersionNo < other.majorVersionNo)
    		{
    			return true;
    		}
    		if(majorVersionNo == other.majorVersionNo && minorVersionNo < other.minorVersionNo)
    		{
    			return true;
    		}
    		return false;
    	}
    	
    	@Override
    	public boolean equals(Object o)
    	{
    		if(!(o instanceof Version))
    		{
    			return false;
    		}
    		Version other = (Version) o;
    		return majorVersionNo == other.majorVersionNo && minorVersionNo == other.minorVersionNo;
    	}
    	
    	@Override
    	public int hashCode()
    	{
    		return versionNo.hashCode();
    	}
    }
    
    /**
	 * This method is to create a zcsystemscheduler for Patch STagecreation
	 * @param devAppLinkName link name of the development app that needs stage creation
	 * @param appVersionFilePath path of the written publish content
	 * @param sharedBy spaceid of current user
	 * @param loginUserZuid 
	 * @param versionTitle 
	 * @param versionDesc
	 * @param versiontype
	 * @param targetappId_Vs_Version Map having appid of targetEnv and versions for sandbox publish
	 * @param mailList mail ids to be notified
	 * @throws Exception
	 */
    public static void scheduleStageCreation(String devAppLinkName, String appVersionFilePath, String sharedBy, Long loginUserZuid, String versionTitle, String versionDesc, PackageConstants.DeploymentPackageType versiontype, Map<Long, String> targetappId_Vs_Version, Set<String> mailList) throws Exception
    {
    	// The task is set to run one second from now, so the caller returns at once and the stage
    	// creation happens on the scheduler thread.
    	long execTime = System.currentTimeMillis() + 1000;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // varName, varType and varValue are parallel arrays read by the same index; a null value
        // leaves its variable out entirely, so a null loginUserZuid means the task gets no
        // LOGINUSERZUID input.
        String[] varName = {"SHAREDBY", "DEVAPPLINKNAME", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID", "VERSIONTITLE", "VERSIONDESC", "VERSIONTYPE"};
        String[] varType = {"STRING", "STRING", "STRING", "LONG", "STRING", "STRING", "STRING"};
        // The version type goes in as its string value, which the task has to turn back into a
        // DeploymentPackageType.
        Object[] varValue= {sharedBy, devAppLinkName, appVersionFilePath , loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue()};
        for(int i = 0; i < varName.length; i++)
        {
        	if(varValue[i] != null)
        	{
        		zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
        	}
        }
        // One variable per target app, named APP_ plus the app id, with the predicted version as
        // value; for example app 123 with version "2.1" becomes APP_123 = "2.1".
        for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
      	   String appVarName = "APP_"+entry.getKey();
      	   zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
      	}
        // Each mail address becomes its own USER_ variable whose name also carries the address, so
        // a set with two addresses produces two inputs.
        for(String userMail : mailList)
        {
        	String userVarName = "USER_"+userMail;
  			zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
        }
        // Every scheduler task queued in this class uses this same transaction timeout of 1800.
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.create("StageCreationTask", "com.zoho.creator.task.StageCreationTask", execTime);
    }
    /**
     * Returns false when the current server is listed in the scheduleProxyServerNames rebranding value
     * and the product is not the on-premise version, otherwise true.
     * @param cuurentServerName server name
     * @return true/false
     */
    public static boolean validateForSchedule(String cuurentServerName)
    {
    	boolean isSchedule = true;
    	// The rebrand value is read as a comma-separated list of short server names; when it is
    	// absent, scheduling stays on.
    	String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		if(scheduleProxyServerNames != null) {
			
			LOGGER.log(Level.SEVERE, "validateForSchedule :: scheduleProxyServerNames = {0}", scheduleProxyServerNames);
			
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));
			// Only the part of the server name before the first dot is compared, so "abc.def" is
			// looked up as "abc"; a name with no dot makes indexOf return -1 and substring throws.
			// On-premise builds never turn scheduling off here.
			if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(cuurentServerName.substring(0,cuurentServerName.indexOf(".")))) {
				isSchedule = false;
			}
		}
		LOGGER.log(Level.SEVERE, "validateForSchedule :: isSchedule = {0}", isSchedule);
		return isSchedule;
    }
    /**
     * Creates a Schedule related to the task.
     * @param timestamp
     * @param packageIds
     * @param spaceidoString
     * @param environmnetId
     * @param loginUserZuid
     * @param mailList
     * @return
     * @throws Exception
     */
    public static Long createSchedule(Timestamp timestamp, List<Long> packageIds, String spaceidoString, Long environmnetId, Long loginUserZuid, Set<String> mailList) throws Exception
    {
    	// Writes one Scheduler_Task_Input row for the calendar task, then one
    	// Scheduler_Def_Task_Input row per input variable keyed by the same schedule id;
    	// setSchedule then registers the job under that id.
    	Persistence persistence = ZohoCreatorUtil.getPersistence();
		DataObject taskInputObj = persistence.constructDataObject();
		Row scheduleRow = new Row("Scheduler_Task_Input");
		scheduleRow.set("TASK_NAME", "NewSandboxInstallTask");
		scheduleRow.set("SCHEDULE_TYPE", "Calendar");
		scheduleRow.set("ADMIN_STATUS", 3);
		scheduleRow.set("SCHEDULE_TIME", timestamp);
		taskInputObj.addRow(scheduleRow);
		persistence.update(taskInputObj);
		// SCHEDULE_ID is read from the row after the first update, and every input row written
		// below is tied to it, so the task row must be persisted before the input rows are built.
		Long scheduleId = (Long)scheduleRow.get("SCHEDULE_ID");	
		DataObject defTaskDO = persistence.constructDataObject();
		String[] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE"};
		String[] varType = {"STRING", "LONG", "LONG", "STRING"};
		Object[] varValue= {spaceidoString, environmnetId, loginUserZuid, PublishTime.SCHEDULED.getValue()};
	
		// Same null-skipping rule as the system-scheduler path: a null environment id or zuid
		// leaves that variable out instead of storing an empty value.
		for(int i = 0; i < varName.length; i++)
		{
			if(varValue[i] != null)
			{
				Row infoRow = new Row("Scheduler_Def_Task_Input");
				infoRow.set("SCHEDULE_ID", scheduleId);
				infoRow.set("VARIABLE_NAME", varName[i]);
				infoRow.set("VARIABLE_TYPE", varType[i]);
				infoRow.set("VARIABLE_VALUE", varValue[i]);
				defTaskDO.addRow(infoRow);		
			}
		}
		// Packages are stored as PKG_0, PKG_1 and so on in list order, so the order set by
		// getPackagesIdsSortedByCreationDate in the caller is what the task gets.
		for(int i=0; i<packageIds.size(); i++)
		{
			String pkgVarName = "PKG_"+i;
			Row infoRow = new Row("Scheduler_Def_Task_Input");
			infoRow.set("SCHEDULE_ID", scheduleId);
			infoRow.set("VARIABLE_NAME", pkgVarName);
			infoRow.set("VARIABLE_TYPE", "LONG");
			infoRow.set("VARIABLE_VALUE", String.valueOf(packageIds.get(i)));
			defTaskDO.addRow(infoRow);
		}
		
		for(String userMail : mailList)
        {
        	String userVarName = "USER_"+userMail;
        	Row infoRow = new Row("Scheduler_Def_Task_Input");
			infoRow.set("SCHEDULE_ID", scheduleId);
			infoRow.set("VARIABLE_NAME", userVarName);
			infoRow.set("VARIABLE_TYPE", "STRING");
			infoRow.set("VARIABLE_VALUE", userMail);
			defTaskDO.addRow(infoRow);
        }
		// All input rows go in one update, after the task row already exists.
		persistence.update(defTaskDO);
		return scheduleId;
    }
    /**
     * Sets the Schedule related to the task.
     * @param timeinMillis
     * @param timeZone
     * @param spaceidoString
     * @param environmnetId
     * @param loginUserZuid
     * @param packageIds
     * @param mailList
     * @return
     * @throws Exception
     */
    public static Long setSchedule(Long timeinMillis, TimeZone timeZone, String spaceidoString, Long environmnetId, Long loginUserZuid, List<Long> packageIds, Set<String> mailList) throws Exception
    {
    	// The calendar is built in the caller's time zone from the same instant, so the job fires
    	// at that absolute moment while carrying the zone id for display and recurrence.
    	Timestamp timestamp = new Timestamp(timeinMillis);
        Calendar calendar = new GregorianCalendar(timeZone);
        calendar.setTime(timestamp);
		// The schedule row is created first because the scheduler job below is created with its id
		// and looks up its inputs by it.
		Long scheduleId = createSchedule(timestamp, packageIds, spaceidoString, environmnetId, loginUserZuid, mailList);
		ZCScheduler userSchedule = ZCScheduler.getInstance();
		userSchedule.getJobConfig().setScheduleType(1);
		userSchedule.getJobConfig().setExecutionCal(calendar);
		userSchedule.getJobConfig().setRepeat(0);
		userSchedule.getJobConfig().setTimeZone(timeZone.getID());
		userSchedule.getJobConfig().setTxnTimeOut(1800);
		// Repeat is set to 0 here, so the job is registered for a single run at the calendar time.
		userSchedule.create(scheduleId, "com.zoho.creator.task.NewSandboxInstallTask");
		LOGGER.log(java.util.logging.Level.SEVERE, "Schedule is created for sandboxInstall for scheduled Publish ::::::: {0}", scheduleId);
		return scheduleId;
    }
    /**
     * 
     * @param packageIds
     * @param environment
     * @param spaceid
     * @param loginUserZuid
     * @param request
     * @param scheduleTime - For scheduleObject
     * @param timeZoneStr - For scheduleObject
     * @param mailList
     * @return
     * @throws Exception
     */
    public static boolean sandboxScheduleInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, String scheduleTime, String timeZoneStr, String selectedPackagesCode, Set<String> mailList) throws Exception
    {
    	boolean isSuccess = false;
	   	LOGGER.log(java.util.logging.Level.SEVERE, "Executing Sandbox Schedule Install with schedule in::::::: {0}" , request.getServerName());
		
		// Packages are ordered oldest first by creation time so older versions install before
		// newer ones that may build on them.
		packageIds = getPackagesIdsSortedByCreationDate(packageIds, true);
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<>(mailList), loginUserZuid.toString());				
		Long timeinMillis = null;
		TimeZone timeZone = null;
		// With no scheduleTime nothing is scheduled or notified and the method returns false.
		if(scheduleTime != null)
		{
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			// When the client sends no zone, the current user's time zone is used to read the
			// given wall-clock time.
			if(timeZoneStr == null)
			{
				timeZone = TimeZone.getTimeZone(user.getTimezone());
			}
			else
			{
				timeZone = TimeZone.getTimeZone(timeZoneStr);					
			}
			// The text must match "dd/MM/yyyy, HH:mm:ss" in the chosen zone; any other shape makes
			// parse throw ParseException.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
			simpleDateFormat.setTimeZone(timeZone);
			Date dateTime = simpleDateFormat.parse(scheduleTime);
			timeinMillis = dateTime.getTime();
			Long currentTimeMillis = System.currentTimeMillis();
			// The difference is in seconds (milliseconds divided by 1000), so the 172801 bound
			// admits times up to 172800 seconds, which is 48 hours, ahead; a time in the past
			// gives a negative number and also passes.
			Long differenceInTimeMins = (timeinMillis - currentTimeMillis)/1000;
			if(differenceInTimeMins < 172801)
			{
				// The schedule id, time and the selected-packages code are put on the notifier
				// config before the logging tool is built, so the schedule notification can
				// include them.
				Long scheduleId = setSchedule(timeinMillis, timeZone, spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, packageIds, mailList);
				config.setScheduleId(scheduleId);
				config.setScheduleTime(timeinMillis);
				config.setSelectedPackagesListCode(selectedPackagesCode);
				ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(environment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
	    		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
	    		logConsole.sendScheduleNotification();
	    		isSuccess = true;
			}
			else
			{
				LOGGER.log(java.util.logging.Level.SEVERE, "Schedule Time limit exceeds 48 hours");
				// Later times are rejected with a REST exception carrying custom code 562 instead
				// of being clamped.
				ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				ex.setCustomErrorCode("562");
				ex.setCustomErrorMessage("Schedule time within 48 hours to publish");
				throw ex;
			}
		}
		return isSuccess;
    }
    /**
     * It is a utility method for sandboxInstall of selected Packages
     * We create a Schedule for installation if validateForSchedule passes for the server, else an installjob is initated
     * like Deployment.
     * @param packageIds
     * @param environment
     * @param spaceid
     * @param loginUserZuid
     * @param mailList - mail ids to be notified
     * @return 
     * @throws Exception 
     */
    public static boolean sandboxInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception
   	{
    	// Queues a NewSandboxInstallTask when validateForSchedule allows it; otherwise installs
    	// inline on this request thread, locks the affected production apps for the run and sends
    	// the final notification itself.
    	boolean isSuccess = false;
   		LOGGER.log(java.util.logging.Level.SEVERE, "Executing sandboxInstall with schedule in::::::: {0}" , request.getServerName());
   		// Sorting oldest first here fixes both the grid rows and the PKG_ order the scheduled task
   		// receives.
   		packageIds = getPackagesIdsSortedByCreationDate(packageIds, true);
   		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
   		gridConfig.addGridInput(packageIds);
   		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
   		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<>(mailList), loginUserZuid.toString());
   		// The logger tool is initialised before the branch because both the scheduled and inline
   		// paths send the initial notification through its console.
   		ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(environment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
   		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
   		ADLMLogger adlmLogger = loggerTool.getLogger();
		boolean schedule = validateForSchedule(request.getServerName());
		if(schedule) 
		{
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String[] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE"};
			String[] varType = {"STRING", "LONG", "LONG", "STRING"};
			// PUBLISHTYPE is IMMEDIATE here, which separates these runs from calendar-scheduled
			// ones that carry SCHEDULED.
			Object[] varValue= {spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, PublishTime.IMMEDIATE.getValue()};
			for(int i = 0; i < varName.length; i++)
			{
				if(varValue[i] != null)
				{
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
			}
			for(int i=0; i<packageIds.size(); i++)
			{
				String pkgVarName = "PKG_"+i;
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIds.get(i)));
			}
			for(String userMail : mailList)
			{
				String userVarName = "USER_"+userMail;
	  			zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
			}
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("NewSandboxInstallTask", "com.zoho.creator.task.NewSandboxInstallTask", execTime);
			// On the scheduled path the method reports success as soon as the task is queued; the
			// install outcome is reported by the task.
			logConsole.sendInitialNotification(true);
			isSuccess = true;
		}
		else
		{
			logConsole.sendInitialNotification(true);
			// The production apps of the packages are locked before installing so the run works on
			// a fixed state.
			logConsole.lock(getProductionAppIds(packageIds));
			initiateInstall(spaceid, environment.getEnvironmnetID(), packageIds, loginUserZuid, adlmLogger);
			// HALFWAY counts as success as well as SUCCESS, so a run where only some packages
			// installed still returns true.
			isSuccess = logConsole.getLoggingEngineStatus().equals(ADLMLoggingEngineStatus.SUCCESS) || logConsole.getLoggingEngineStatus().equals(ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		return isSuccess;
   	}
    /**
     * It is a utility method for deleting a schedulerTask For Installation
     * @param scheduleId
     * @param targetEnvironment - For LOG grid Input
     * @param packageIds - For LOGGridInput
     * @throws Exception
    */
    public static boolean deleteInstallSchedule(Long scheduleId, Environment targetEnvironment, List<Long> packageIds) throws Exception
    {
    	// The scheduler job is removed first, then the cancel notification is sent, and only then
    	// is the Scheduler_Task_Input row deleted.
    	ZCScheduler userSchedule = ZCScheduler.getInstance();
		userSchedule.getJobConfig().setRepeat(1);
		userSchedule.delete(scheduleId);
		Long spaceid = SecurityUtil.getCurrentSpaceId();
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		// The cancel notice goes to the super admin mail address instead of a caller-supplied
		// list.
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,superAdminEmail, loginUserZuid.toString());		
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		logConsole.sendScheduleCancelNotification();
		// Deleting by SCHEDULE_ID clears the task row created by createSchedule for this schedule.
		Criteria schedulerTaskCriteria = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		AppCreatorUtil.getPersistenceLite().delete(schedulerTaskCriteria);
		return true;
    }
    
    public static void initiateInstall(Long spaceid, Long envid, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
        // Installs the listed packages into one environment of the given space; an
        // ADLMToolException is written to the logger, so callers read the result from the logging
        // engine status instead of catching it.
        TargetEnvironment targetEnv = (TargetEnvironment) TargetHost.getInstance(TargetHost.TargetMode.ENVIRONMENT, spaceid);
        targetEnv.setEnvironmentId(envid);
        PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
        try 
        {
            ADLMToolsFactory.getInstaller(Installer.InstallMode.APPINSTALLER)
                            .setTargetHost(targetEnv)
                            .setPackageSource(packageSource)
                            .setLoginUserZuId(loginuserzuid)
                            .setLogger(adlmLogger)
                            .install();
        } 
        catch (ADLMToolException exception) 
        {
            adlmLogger.logFailure(exception);
        }
    }
    
    public static boolean sandboxPublish(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception
    {
    	// Only the presence of this request attribute matters, not its value; a mock publish may
    	// not create a stage and runs with logging disabled.
    	boolean isMockPublish = request.getAttribute("isMockPublsih") != null;
    	boolean isSuccess = false;
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	EnvironmentsMeta envMeta = mmb.getEnvironments();
    	Environment deployableEnvironment = envMeta.getDeployableEnvironment();
    	JSONArray appVersions =  packageDetails.getJSONArray("appversions");
    	String needStageCreationfor = null;
    	String versionTitle = packageDetails.getString("title");
    	String versionDesc = packageDetails.getString("description");
    	DeploymentPackageType versiontype = DeploymentPackageType.fromValue(packageDetails.getString("type"));    
    	Long spaceid = Long.parseLong(sharedBy);
    	List<Long> targetappIdListForStageCreation = new ArrayList<Long>();
    	Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
    	Set<Long> devAppIds = new HashSet<Long>();
    	List<String> applicationLinkNames = new ArrayList<String>();
    	// Each entry of appversions is checked against its security code, resolved to its
    	// development and target apps, and annotated with targetAppId and versionNo before any
    	// task is queued or content written.
    	for (int i = 0; i < appVersions.length(); i++)
    	{
	       	JSONObject eachVersion = (JSONObject)appVersions.get(i);
	       	String patchListCode = eachVersion.getString("selectedpatchlistcode");
	       	JSONArray patchList = eachVersion.getJSONArray("selectedpatchlist");  	
	       	// The key pairs the deployable environment id with "selectedpatchlist", so a code
	       	// issued for another environment or list does not validate.
	       	Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
	       	String key = environmentId+"#"+"selectedpatchlist";
	       	ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString(), key);
	   	   	validate.setSecurityCode(patchListCode);
	   		if(!validate.validateFirstLayer())
	   		{
	   			// A failed check throws before anything is scheduled or locked, so no entry of the
	   			// batch is published.
	   			throw new Exception();
	   		}
	   		String prodAppLinkName = eachVersion.getString("applinkname");
	   		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
	   		Long devAppID = EnvironmentUtil.getDevelopmentAppID(prodApp.getApplicationId());
	   		// The version is predicted from the development app's latest recorded version, for
	   		// example "2.3" becomes "3.0" for MAJOR and "2.4" otherwise.
	   		String versionNo = PackageUtil.predictNextDeploymentAppVersion(devAppID, versiontype);
	   		Long targetAppIO = EnvironmentUtil.getNextEnvironmentApp(devAppID);
	   		LOGGER.log(Level.SEVERE, "INPUTS_FOR_ADLM_PUBLISH:::APPID::{0}::VERSION::{1}::PATCHES:::{2}", new Object[] { targetAppIO.toString(), versionNo, patchList.toString() });
	   		// A stage is needed when the target app still waits for setup while the production app
	   		// does not.
	   		boolean isStageCreationNeeded = EnvironmentUtil.isEnvAppinSetupRequiredState(targetAppIO) && !EnvironmentUtil.isEnvAppinSetupRequiredState(prodApp.getApplicationId());
	   		if(isStageCreationNeeded)
	   		{
	   			needStageCreationfor = EnvironmentUtil.getDevelopmentAppLinkName(prodAppLinkName);
	   			targetappIdListForStageCreation.add(targetAppIO);
	   		}
	   		// These puts change packageDetails itself; writeSandboxPublishContent and
	   		// initiateDeploy both read it afterwards, so the puts must happen first.
	   		eachVersion.put("targetAppId", targetAppIO);
	   		eachVersion.put("versionNo", versionNo);
	   		targetappId_Vs_Version.put(targetAppIO, versionNo);
	   		devAppIds.add(devAppID);
	   		applicationLinkNames.add(prodAppLinkName);
    	}
    	// Stage creation is refused for mock publishes and allowed for at most one app per
    	// publish; both checks run before any notification or task.
    	if(isMockPublish && targetappIdListForStageCreation.size() > 0) {
    		throw new Exception("Stage creation is not allowed in Mock publish");
    	}
    	int stageCreationCount = targetappIdListForStageCreation.size();
    	if(stageCreationCount > 1) {
    		throw new Exception("More than one stage creation is not allowed in a single publish");
    	}
    	LOGGER.log(java.util.logging.Level.SEVERE, "Executing sandboxPublish with schedule in::::::: {0}" , request.getServerName());
    	LOGGER.log(java.util.logging.Level.SEVERE, "Publish to Stage appLinkNames::::::: {0}" , applicationLinkNames);
    	Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
    	ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<>(mailList), loginUserZuid.toString());
   		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
   		
   		// The grid config gets one input for the whole version with its per-app target versions;
   		// the logging tool reads it when it is built.
   		gridConfig.addGridInput(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);
    	if(stageCreationCount == 1)
    	{
    		// With a stage to create, the publish content is written first and only its path is
    		// handed to the stage creation task, which carries the rest of the publish.
    		String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy,packageDetails);
    		Map<Long,String> targetappId_Vs_VersionForStage = new HashMap<Long,String>()
    		{{
                // The new stage app is always shown with version "1.0", independent of the
                // predicted versions of the other apps.
                put(targetappIdListForStageCreation.get(0), "1.0");
            }};
            
            // The stage-creation grid input is inserted at position 0 so it appears ahead of the
            // version input added above.
            gridConfig.addGridInputAt(0,ADLMLogGridInput.getGridInputODeployerInstance(targetappId_Vs_VersionForStage));
            ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(deployableEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
            ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
            scheduleStageCreation(needStageCreationfor, zipFilePath, sharedBy, loginUserZuid, versionTitle, versionDesc, versiontype, targetappId_Vs_Version, mailList);
            isSuccess = true;
    		console.sendInitialNotification(true);
    	}
    	else
    	{
    		// Without a stage the publish is either queued as NewSandboxPublishTask or, when
    		// scheduling is off, deployed inline under locks.
    		boolean isSchedule = validateForSchedule(request.getServerName());
    		ADLMLoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setEnvironment(deployableEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).disableLogging(isMockPublish).initialize();
    		if(isMockPublish)
    		{
    			// In a mock publish, exeType "userThread" forces the inline path so the result is
    			// known before the method returns.
    			Object exeType = request.getAttribute("exeType");
    			if(exeType.equals("userThread"))
    			{
    				isSchedule = false;
    			}
    		}
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();    		
			ADLMLogger adlmLogger = loggerTool.getLogger();
    		if(isSchedule)
    		{
	    		long execTime = System.currentTimeMillis() + 1000;
	    		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	    		// The content is written after the loop above, so the file holds each entry's
	    		// targetAppId and versionNo.
	    		String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy,packageDetails);
	    		// This task reads the title as VERSIONNAME, while the stage-creation task gets it
	    		// as VERSIONTITLE, and the mock flag goes in as a BOOLEAN input.
	    		String[] varName = {"SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID" ,"VERSIONNAME", "VERSIONDESC", "VERSIONTYPE", "ISMOCKPUBLISH"};
	            String[] varType = {"STRING", "STRING", "LONG", "STRING", "STRING", "STRING", "BOOLEAN"};
	            Object[] varValue= {sharedBy, zipFilePath, loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue(), isMockPublish};
	            
	            for(int i = 0; i < varName.length; i++)
	            {
	            	if(varValue[i] != null)
	            	{
	            		zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
	            	}
	            }
	            for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
	          	   String appVarName = "APP_"+entry.getKey();
	          	   zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
	          	}
	            for(String userMail : mailList)
	            {
	            	String userVarName = "USER_"+userMail;
	      			zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
	            }
	            zcSystemSchedule.setTxnTimeOut(1800);
	            zcSystemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime);
	            isSuccess = true;
	    		console.sendInitialNotification(true);
    		}
    		else
    		{	
    			console.sendInitialNotification(true);
    			// Both the development apps and the target apps are locked before deploying
    			// inline.
    			console.lock(devAppIds, targetappId_Vs_Version.keySet());
    			initiateDeploy(spaceid, deployableEnvironment.getEnvironmnetID(), packageDetails, loginUserZuid, adlmLogger, isMockPublish);
    			// As in sandboxInstall, SUCCESS and HALFWAY both count as a successful publish.
    			isSuccess = console.getLoggingEngineStatus().equals(ADLMLoggingEngineStatus.SUCCESS) || console.getLoggingEngineStatus().equals(ADLMLoggingEngineStatus.HALFWAY);
    			console.sendFinalNotification();    			
    		}
    		
    	}
    	return isSuccess;
    }
    
    public static void initiateDeploy(Long spaceid, Long envid, JSONObject packageDetails, Long loginuserzuid, ADLMLogger adlmLogger,Boolean isMockPublish)
    {
   		// Builds an app deployer from packageDetails as changed by sandboxPublish (title,
   		// description, type and annotated appversions); a deploy failure is logged through
   		// adlmLogger rather than thrown.
   		TargetEnvironment targetEnv = (TargetEnvironment) TargetHost.getInstance(TargetHost.TargetMode.ENVIRONMENT, spaceid);
        targetEnv.setEnvironmentId(envid);
        try 
        {
            ADLMToolsFactory.getDeployer(Deployer.DeployMode.APPDEPLOYER)
                            .setPackageName(packageDetails.getString("title"))
                            .setPackageDescription(packageDetails.getString("description"))
                            .setPackageType(DeploymentPackageType.fromValue(packageDetails.getString("type")))
                            .setAppVersions(packageDetails.getJSONArray("appversions"))
                            .setTargetHost(targetEnv)
                            .setLoginUserId(loginuserzuid)
                            .setDeveloperScope(spaceid)
                            .setLogger(adlmLogger)
                            .setIsMockPublish(isMockPublish)
                            .deploy();
        } 
        catch (ADLMToolException exception) 
        {
            adlmLogger.logFailure(exception);
        }
    }
    public static String getLatestVersion(Long appId) throws DataAccessException
    {
    	// Joins each version to its package so it can be ordered by package creation time newest
    	// first, then reads the version number of the row returned by getRow.
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    	Column column = new Column("Deployment_App_Version", "APPLICATION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "VERSION_NO");
    	selectQuery.addSelectColumn(column);  
    	column = new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_Package", "CREATED_DATETIME");
    	selectQuery.addSelectColumn(column);
    	Join join = new Join("Deployment_App_Version", "Deployment_Package",new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2);
    	selectQuery.addJoin(join);
    	Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),appId, 0);
    	selectQuery.setCriteria(criteria);
    	SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),false);
    	selectQuery.addSortColumn(sortColumn);
    	DataObject dataObj = DataAccess.get(selectQuery);
    	Row appVersionRow = dataObj.getRow("Deployment_App_Version");
    	if(appVersionRow != null)
    	{
    		return (String)appVersionRow.get("VERSION_NO");
    	}
    	// An app with no versions yet gets "0.0", the base for its first publish.
    	return "0.0"; // First PUBLISH
	}
    public static String getVersionNo(ZCApplication app) throws DataAccessException
    {
    	// Looks up the installed version recorded against the developer application id and
    	// normalises it through a double.
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
    	Column column = new Column("Installed_Application", "APPLICATION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Installed_Application", "VERSION_NO");
    	selectQuery.addSelectColumn(column);  
    	column = new Column("Installed_Application", "DEVELOPER_APPLICATION_ID");
    	selectQuery.addSelectColumn(column);
    	Criteria criteria = CDACriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"),app.getApplicationId(), 0);
    	selectQuery.setCriteria(criteria);
    	DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
    	Row row = dataObj.getRow("Installed_Application");
    	String  LatestVersionNO=  null;
    	Double no =  null;
    	if(row!=null) {
    		 LatestVersionNO = (String)row.get("VERSION_NO");
    		 no =Double.parseDouble(LatestVersionNO);
    	}
    	
    	
    	// Without a row the result is null; otherwise parsing and printing normalise the text, for
    	// example "3" becomes "3.0" and "2.50" becomes "2.5".
    	return no == null ? LatestVersionNO : Double.toString(no);
    }
    /**
     * Device type 1 gives the web variant, 2 the mobile and 3 the tablet; any other value gives
     * null, which callers must handle.
     */
    public static PackageComponentTypes getThemeTypeForDevice(int deviceType)
    {
    	switch(deviceType)
    	{
    		case 1:
    			return PackageComponentTypes.THEMEWEB;
    		case 2:
    			return PackageComponentTypes.THEMEMOBILE;
    		case 3:
    			return  PackageComponentTypes.THEMETABLET;
    		default:
    			return null;
    	}
    }
    /**
     * Same device numbering as getThemeTypeForDevice: 1 gives the section type, 2 the mobile
     * section, 3 the tablet section, anything else null.
     */
    public static PackageComponentTypes getSectionTypeForDevice(int deviceType)
    {
    	switch(deviceType)
    	{
    		case 1:
    			return PackageComponentTypes.SECTION;
    		case 2:
    			return PackageComponentTypes.MOBILESECTION;
    		case 3:
    			return  PackageComponentTypes.TABLETSECTION;
    		default:
    			return null;
    	}
    }
    /**
     * Same device numbering: 1, 2 and 3 give the web, mobile and tablet section-order types, and
     * other values give null.
     */
    public static PackageComponentTypes getSectionOrderTypeForDevice(int deviceType)
    {
    	switch(deviceType)
    	{
    		case 1:
    			return PackageComponentTypes.SECTIONORDERWEB;
    		case 2:
    			return PackageComponentTypes.SECTIONORDERMOBILE;
    		case 3:
    			return  PackageComponentTypes.SECTIONORDERTABLET;
    		default:
    			return null;
    	}
    }
    /**
     * Maps a form, view, page or report device-configuration id to the id of the form, view, page
     * or report it belongs to, each via its own config table.
     */
    public static Long getPageComponentIdfromDeviceConfigId(Long deviceConfigId, PackageComponentTypes packageComponentType) throws DataAccessException
    {
    	switch(packageComponentType)
    	{
    		case FORMMOBILECONFIGURATION:
    		case FORMTABLETCONFIGURATION:
    		{
    			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
    			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
    			selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
        	    Criteria criteria = CDACriteria.get(Column.getColumn("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        	    selectQuery.setCriteria(criteria);
        	    DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        	    Row row = dob.getRow("Form_Device_Config");
        	   
        	    // getRow returns null when no config row has this id, and the get call on it then
        	    // throws NullPointerException.
        	    return  (Long)row.get("FORM_ID");
    		}
    		case VIEWMOBILECONFIGURATION:
    		case VIEWTABLETCONFIGURATION:
    		{
    			SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
    			selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
    			selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
        	    Criteria criteria = CDACriteria.get(Column.getColumn("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        	    selectQuery.setCriteria(criteria);
        	    DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        	    Row row = dob.getRow("View_Device_Config");
        	   
        	    return  (Long)row.get("VIEW_ID");
    		}
    		case PAGEMOBILECONFIGURATION:
    		case PAGETABLETCONFIGURATION:
    		{
    			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
    			selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
    			selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
        	    Criteria criteria = CDACriteria.get(Column.getColumn("Page_Device_Config", "DEVICE_CONFIG_ID"), deviceConfigId, 0);
        	    selectQuery.setCriteria(criteria);
        	    DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        	    Row row = dob.getRow("Page_Device_Config");
        	   
        	    return  (Long)row.get("ZCPAGES_ID");
    		}
    		case REPORTMOBILECONFIGURATION:
    		case REPORTTABLETCONFIGURATION:
    		{
    			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
    			selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"));
    			selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"));
        	    Criteria criteria = CDACriteria.get(Column.getColumn("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        	    selectQuery.setCriteria(criteria);
        	    DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        	    Row row = dob.getRow("ZC_Report_Device_Config");
        	   
        	    return  (Long)row.get("ZC_REPORT_ID");
    		}
    		// Component types other than the eight device-configuration types return null without
    		// querying.
    		default: return null;
    	}
    }
    /**
     * Returns the FORM_ID stored on the approval row; an unknown approval id leaves no row and the
     * get call throws.
     */
    public static Long getFormIdFromApprovalId(Long approvalId) throws Exception
    {
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
    	selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
    	selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
	    Criteria criteria = CDACriteria.get(Column.getColumn("Approval", "APPROVAL_ID"), approvalId, 0);
	    selectQuery.setCriteria(criteria);
	    DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
	    Row row = dob.getRow("Approval");
	    return  (Long)row.get("FORM_ID");
    }
    /**
     * Builds a fresh PatchObjectContext, runs the package processor's validator with false and
     * returns the filled context.
     */
    public static PatchObjectContext validatePackage(HttpServletRequest request, ZCApplication app, JSONObject checkedJSON, JSONObject unCheckedJSON) throws Exception 
    {
    	PatchObjectContext patchContext = new PatchObjectContext();
		PackageProcessor processor = new PackageProcessor(patchContext);
		processor.validator(false);
		return patchContext;
    }
    
    /**
	 * This method is used to prepare packageJSON.
	 * to add count to packageJSON
	 * @param packageId
	 * @return JSONObject
	 * @throws Exception
	 */
	public static JSONObject getPackageDetails(Long packageId) throws Exception
	{
		// Reads the package and its app versions in one joined query and returns the JSON shape
		// the version screens use, with the count taken from TOTAL_NO_OF_COMPONENTS.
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
		Criteria cri = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),packageId, 0);
		selQuery.setCriteria(cri);
		DataObject dobj = DataAccess.get(selQuery);
		// An unknown package id returns null rather than an empty object.
		if(dobj.isEmpty())
		{
			return null ;
		}
		// The criteria match a single package id, so the first package row is the only one.
		Row depPck = (Row) dobj.getRows("Deployment_Package").next();
		JSONObject packJson = new JSONObject();
		packJson.put("packageid",String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
		packJson.put("title", depPck.get("NAME"));
		packJson.put("description", depPck.get("DESCRIPTION"));
		packJson.put("type", depPck.get("TYPE"));
		JSONArray versionArray = new JSONArray();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
		// publish_info below is 1 only for apps whose development id is in this permitted set for
		// the current user, otherwise 0.
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps();
		// Only version rows linked to this package row are iterated.
		Iterator<Row> versItr = dobj.getRows("Deployment_App_Version" ,depPck);
		while(versItr.hasNext())
		{
			Row appVers = versItr.next();
			JSONObject appVersionJson = new JSONObject();
			appVersionJson.put("version", appVers.get("VERSION_NO"));
			appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
			Long devAppID = (Long) appVers.get("APPLICATION_ID");
			ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
			appVersionJson.put("appname", adlmAppMeta.getAppName());
			appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
			appVersionJson.put("publish_info", listOf_DevAppidsOf_AccessibleApps.contains(devAppID)?1:0);
			versionArray.put(appVersionJson);
		}
		packJson.put("appversions", versionArray);
		return packJson;
	}
    
    /**
     * Groups the app versions of several packages into one object keyed by package id as a string,
     * each holding a title, optional description and type, and an apps array of name-to-version
     * pairs.
     */
    public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
        boolean includeVersionDesc = keys.contains(PackageVersionDetailsKeys.DESCRIPTION);
        boolean includeVersionType = keys.contains(PackageVersionDetailsKeys.TYPE);

        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
        if(includeVersionDesc){
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
        }
        if(includeVersionType){
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        }
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
        // All package ids are handed to one criteria, so a single query serves every package.
        Criteria cri = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
        selQuery.setCriteria(cri);
        DataObject dobj = DataAccess.get(selQuery);

        Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");

        JSONObject packageVersionDetails = new JSONObject();

        EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
        while (rowIterator.hasNext()) 
        {
            Row davRow = rowIterator.next();

            Long devAppID = (Long) davRow.get("APPLICATION_ID");

            ZCAdlmAppMeta adlmAppMeta = envAppsMeta.getADLMAppWithDevAppID(devAppID);
            String appName = adlmAppMeta.getAppName();
            String versionNo = (String) davRow.get("VERSION_NO");
            String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
            JSONObject appObj = new JSONObject();
            appObj.put(appName, versionNo);
            
            JSONObject pkgIdObj;
            JSONArray appsArray;
            // The first version row of a package creates its entry and reads the title from the
            // package row; later rows only append to the apps array.
            if(packageVersionDetails.has(packageId))
            {
                pkgIdObj = packageVersionDetails.getJSONObject(packageId);
                appsArray = pkgIdObj.getJSONArray(APPS);
            }
            else
            {
                pkgIdObj = new JSONObject();
                // The package row is found inside the already fetched DataObject by criteria, so
                // no extra query is run per package.
                Criteria pkgIdCriteria = CDACriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
                Row dpRow = dobj.getRow("Deployment_Package", pkgIdCriteria);
                
                String versionTitle = (String) dpRow.get("NAME");
                pkgIdObj.put(VERSION_TITLE, versionTitle);

                if(includeVersionDesc){
                    String versionDesc = (String) dpRow.get("DESCRIPTION"); 
                    pkgIdObj.put(VERSION_DESCRIPTION, versionDesc);
                }
                if(includeVersionType){
                    // TYPE is read as an int here; getVersionHistory and getPackageDetails put the
                    // raw value instead.
                    int versionType = (int) dpRow.get("TYPE");
                    pkgIdObj.put(VERSION_TYPE, versionType);
                }
                appsArray = new JSONArray();
            }
            appsArray.put(appObj);
            pkgIdObj.put(APPS,appsArray);
            // The entry is put back on every row; the first time this inserts it, later it
            // replaces it with the same object.
            packageVersionDetails.put(packageId, pkgIdObj);
        }
        return packageVersionDetails;
    }
    
    /**
     * Returns the Production application of installed packages
     * @param packageIds
     * @return
     * @throws Exception
     */
    public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception
    {
    	// Joins each version of the given packages to App_Environment on its application id and
    	// collects BASE_APPLICATION_ID, which sandboxInstall locks before installing.
    	SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    	selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
    	selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
    	selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
    	selQuery.addJoin(new Join("Deployment_App_Version", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2));
    	selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
    	selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
    	selQuery.setCriteria(CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(),8));
    	DataObject dobj = DataAccess.get(selQuery);
    	Set<Long> prodAppIds = new HashSet<Long>();
    	// The set keeps one entry per base application even when several packages touch the same
    	// app.
    	Iterator<Row> rowIter = dobj.getRows("App_Environment");
    	while(rowIter.hasNext())
        {
    		Row row = rowIter.next();
    		Long prodAppId = (Long) row.get("BASE_APPLICATION_ID");
    		if(!prodAppIds.contains(prodAppId))
            {
    			prodAppIds.add(prodAppId);
            }
        }
    	return prodAppIds;
    }
    /**
	 * To display version history of the versions which are of type returns in json
	 */  
	public static JSONObject getVersionHistory(int currentPageNo, int numOfRecords, List<String> filterApp, String filterType, String searchPackageName) throws Exception
	{
		// Builds one page of version history limited to packages holding at least one app the user
		// may access, with optional filters by app link name, type and package name, plus the
		// total count for paging.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONArray vhArray = new JSONArray();
		Integer count = 0;
		Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps();
		// A user with no permitted apps gets an empty array and a total count of 0 without any
		// query.
		if(!listOf_DevAppidsOf_AccessibleApps.isEmpty()) {
			Set<Long> devAppIDs = new HashSet<Long>();
			// Link names are turned into development app ids through App_Environment rows of the
			// development environment only, and ids the user may not access are dropped.
			if(filterApp != null)
			{
				SelectQuery appLinkNameToDevAppQuery = new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "WebAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "AppEnvAppID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2));
				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Long devEnvironmentID = envMeta.getDevelopmentEnvironment().getEnvironmnetID();
				Criteria criteria = CDACriteria.get(new Column("WebApplication", "LINK_NAME"),filterApp.toArray(), 8);
				criteria = criteria.and(CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),devEnvironmentID, 0));
				appLinkNameToDevAppQuery.setCriteria(criteria);
				try 
				{
					try
					(
					ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(appLinkNameToDevAppQuery);
					) 
					{
						while(dataSet.next())
						{
						    Long devAppID = (Long) dataSet.getValue("AppEnvAppID");
						    if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
						    	devAppIDs.add(devAppID);
						    }						    
						}				
					}
				}
				catch(Exception e) {
					throw e;
				}
			}
			else
			{
				// Without an app filter every permitted development app counts.
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}
			List<Long> packageIDsBasedOnAppNameFilter = new ArrayList<Long>();  
			// Every package holding a version of any chosen app is gathered; a package may be
			// added once per matching version, which the id criteria later absorb.
			if(!devAppIDs.isEmpty())
			{
				SelectQuery depAppVersionQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
				Criteria depAppVersionCriteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devAppIDs.toArray(),8);
				depAppVersionQuery.setCriteria(depAppVersionCriteria);
				try 
				{
					try
					(
					ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(depAppVersionQuery);
					) 
					{
						while(dataSet.next()) 
						{
						 Long packageId = (Long) dataSet.getValue("DEPLOYMENT_PACKAGE_ID");
					     packageIDsBasedOnAppNameFilter.add(packageId);
						}
					}
				}
				catch(Exception e) {
					throw e;
				}
			}
			if(!packageIDsBasedOnAppNameFilter.isEmpty())
			{
				SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
				Column column = Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
				selQuery.addSelectColumn(column);
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				// The page number counts from 1, so page 3 with 10 records starts at row (3 - 1) *
				// 10 = 20 and reads rows 20 to 29.
				int startIndex = (currentPageNo - 1) * numOfRecords;
				selQuery.setRange(new Range(startIndex, numOfRecords));
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.FALSE));
				Criteria filterCri = null;
				if(!packageIDsBasedOnAppNameFilter.isEmpty())
				{
					filterCri = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIDsBasedOnAppNameFilter.toArray(), 8);
				}
				// "both" or null applies no type filter; any other value must be a
				// DeploymentPackageType value or fromValue decides what happens.
				if(filterType != null && !filterType.equals("both"))
				{
					DeploymentPackageType type = DeploymentPackageType.fromValue(filterType);
					Criteria cri  = CDACriteria.get(new Column("Deployment_Package", "TYPE"), type.getIntValue(), 0);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				if(searchPackageName != null)
				{
					// The name search is added as one more criteria on NAME combined with the
					// others.
					Criteria cri  = CDACriteria.get(new Column("Deployment_Package", "NAME"), searchPackageName , 12);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				selQuery.setCriteria(filterCri);
				DataObject dobj = DataAccess.get(selQuery);
				if(!dobj.isEmpty())
				{
					EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
					Iterator<Row> packItr = dobj.getRows("Deployment_Package");
					// A LinkedHashMap keeps the newest-first order of the page query, which
					// becomes the order of packagesArray.
					LinkedHashMap<Long, JSONObject> pkgID_Vs_pkgJSON = new LinkedHashMap<Long, JSONObject>();
					while(packItr.hasNext())
					{
						Row depPck = packItr.next();
						Long pkgID = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
						JSONObject packJson = new JSONObject();
						packJson.put("packageid", String.valueOf(pkgID));
						packJson.put("title", depPck.get("NAME"));
						packJson.put("description", depPck.get("DESCRIPTION"));
						packJson.put("type", depPck.get("TYPE"));
						pkgID_Vs_pkgJSON.put(pkgID, packJson);
					}
					
					SelectQuery appVerQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					// The versions of all packages on the page are read in one query and then
					// split per package in memory below.
					appVerQuery.setCriteria(CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					DataObject appVerDobj = DataAccess.get(appVerQuery);
					
					for (Map.Entry<Long, JSONObject> entry : pkgID_Vs_pkgJSON.entrySet())
					{
						Long pkgID = entry.getKey();
						JSONObject pkgJSON = entry.getValue();
						JSONArray versionArray = new JSONArray();
						
						Iterator<Row> depAppVersionRows = appVerDobj.getRows("Deployment_App_Version", CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));
						while(depAppVersionRows.hasNext())
						{

							Row dep_App_Version_Row = depAppVersionRows.next();
							Long devAppID = (Long) dep_App_Version_Row.get("APPLICATION_ID");
							ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
							JSONObject appVersionJson = new JSONObject();
							appVersionJson.put("version", dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count", dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));
							appVersionJson.put("appname", adlmAppMeta.getAppName());
							appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
							appVersionJson.put("publish_info",listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);
							versionArray.put(appVersionJson);
						}
						pkgJSON.put("appversions", versionArray);
						vhArray.put(pkgJSON);
					}
					// The count query reuses the page criteria without the range, so total_count
					// covers every matching package and not just this page.
					SelectQuery countQuery = new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());
					try 
					{
						try 
						(
							ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(countQuery);
						) 
						{
							while(dataSet.next())
							{
						     // The count query yields one row, so count ends as its only value; it
						     // stays 0 when nothing matched.
						     Integer temp = (Integer) dataSet.getValue(1);
						     count = temp;
							}
						}
					}
					catch(Exception e) {
						throw e;
					}
				}				
			}
		}		
		JSONObject vhObject = new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);
		return vhObject;
	}
	/**
	 * To get map of deployed and notDeployedPakcagesIds
	 * @throws Exception 
	 */
	public static Map<String, List<Long>> getPackgesMapForEnvironment(Long envId) throws Exception
	{
		// Deployed ids come from the installed-packages meta of this environment; not-deployed ids
		// are those deployed in the previous environment minus these. For example previous {1,2,3}
		// and here {1} give deployed [1] and not-deployed [2,3].
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment environment = envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv  = envMeta.getPreviousEnvironment(environment);
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(envId);
		// getPreviousEnvironment must return an environment here; a null would make
		// getEnvironmnetID throw.
		InstalledPackagesMeta prevPkgMeta = mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());
		List<Long> depPkgIds = insPkgMeta.getDeployedPackageIds();
		List<Long> prevdepPkgIds = prevPkgMeta.getDeployedPackageIds();
		if(!prevdepPkgIds.isEmpty())
		{
			// removeAll works on the list returned by the previous environment's meta.
			prevdepPkgIds.removeAll(depPkgIds);
		}	
		Map<String,List<Long>> map = new HashMap<String,List<Long>>();
		map.put(DEPLOYED_PACKAGES, depPkgIds);
		map.put(NOT_DEPLOYED_PACKAGES, prevdepPkgIds);
		return map;
	}
	
	public static JSONObject getPackageDeployableResources(Long envId, boolean filterResult) throws Exception
	{		
		// Lists the packages waiting for this environment with their app versions and dependent
		// packages, and signs the listed ids so a later request can prove the list came from here.
		JSONObject responseJson = new JSONObject();
		JSONArray resultObjList = new JSONArray();
		JSONArray pkgList = new JSONArray();
		Map<String,List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get(NOT_DEPLOYED_PACKAGES);
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZUID();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// Passing filterResult false treats the caller like an account admin, so no per-app
		// permission filtering is applied.
		boolean isAdmin = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult) ? true : false;
		
		Map<Long, List<Long>> pkgid_vs_permittedApps = null;	
		if(!isAdmin) {
			// For non-admins only packages with at least one publish-permitted app remain, and the
			// map keeps which apps of each package are permitted.
			pkgid_vs_permittedApps = EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID, envId);
			packagesToDeploy = new ArrayList<Long>(pkgid_vs_permittedApps.keySet());
		}
		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty()) 
		{
			DataObject pckdobj = getDeployablePackagesDataObject(packagesToDeploy);
			// Dependencies are computed only within this set of waiting packages, as found in the
			// same DataObject.
			Map<Long, Set<String>> deploymentIdVsDependentPackages = dependencyInjection(pckdobj);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
			Iterator<Row> packitr = pckdobj.getRows("Deployment_Package");
			while(packitr.hasNext())
			{
				Row depPck = packitr.next();
				Long packageId = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
				JSONObject packJson = new JSONObject();
				packJson.put("packageid", depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
				packJson.put("title", depPck.get("NAME").toString());
				packJson.put("dependents", deploymentIdVsDependentPackages.get(packageId));
				packJson.put("description", depPck.get("DESCRIPTION").toString());
				Iterator<Row> versionIterator = pckdobj.getRows("Deployment_App_Version",depPck);
				JSONArray versionArray = new JSONArray();
				List<Long> permittedAppListForThePackage = null;
				if(!isAdmin) {
					permittedAppListForThePackage = pkgid_vs_permittedApps.get(packageId);
				}
				
				while(versionIterator.hasNext())
				{
					Row appVers = versionIterator.next();
					Long devAppID = (Long) appVers.get("APPLICATION_ID");
					// Admins may publish every app; others only apps in their permitted list for
					// this package.
					boolean isPublishPermitted = isAdmin ? true : permittedAppListForThePackage.contains(devAppID);
					JSONObject appVersionJson = new JSONObject();
					appVersionJson.put("version", appVers.get("VERSION_NO").toString());
					appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS").toString());
					ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
					appVersionJson.put("appname", adlmAppMeta.getAppName());
					appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
					appVersionJson.put("publish_info", isPublishPermitted?1:0);
					versionArray.put(appVersionJson);
				}
				packJson.put("appversions", versionArray);
				resultObjList.put(packJson);
				pkgList.put(packageId.toString());
			}
		}
		// The code is the SHA-256 of the id list under a key made of the environment id and
		// "deployablespackage", so a list from another environment produces a different code.
		String key = envId + "#" + "deployablespackage";
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(pkgList.toString(), key);
		validate.setDefaultEncrypt();
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist", pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");
		return responseJson;
	}	
	
	/**
	 * Returns, for each package in the DataObject, the ids (as strings) of the other packages it
	 * depends on. First pass indexes every version row; second pass, per package and app, adds
	 * packages holding a lower version of the same app, packages holding versions it references,
	 * and packages whose versions reference the app's previous version.
	 */
	public static Map<Long, Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException
	{
		Map<Long, Map<Long, Long>> deploymentPackageIdVsApplicationMap = new HashMap<>();
		Map<Long, Version> appVersionIdVSVersionNumber = new HashMap<>();
		Map<Long, Map<Version, Long>> applicationIdVsVersionMap = new HashMap<>();
		Map<Long, Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<>();
		Map<Long, Long> appVersionIdVsDeploymentPackageId = new HashMap<>();
		Map<Long, Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<>();
		Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			
			Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID");
			
			Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
			
			Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			
			// VERSION_NO must be "major.minor" text or the Version constructor throws.
			Version version = new Version(appVersionRow.get("VERSION_NO").toString());
			
			appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
			
			appVersionIdVSVersionNumber.put(versionId, version);
			
			// computeIfAbsent creates the inner map on the first row of each package, so each
			// package maps application id to its version id.
			Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, __ -> new HashMap<>());
			applicationMap.put(applicationId, versionId);
			
			Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, __ -> new HashMap<>());
			// If two loaded packages carry the same app and version number, the later row replaces
			// the earlier package id for that version.
			versionMap.put(version, deploymentPackageID);
			
			Set<Long> referenceAppList = new HashSet<>();	
			// Reference rows come through the joined Deployment_App_Version_Reference table read
			// by getDeployablePackagesDataObject or validation.
			Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
			while(appVersionReferenceRows.hasNext())
			{
				Row referenceRow = appVersionReferenceRows.next();
				if (referenceRow != null)
				{
					Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
					referenceAppList.add(referenceAppVersionId);
				}
			}
			// Versions without references get no entry, so later containsKey checks treat them as
			// referencing nothing.
			if(!referenceAppList.isEmpty())
			{
				appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
			}
		}
		
		Set<Long> deploymentPackageIdList  = deploymentPackageIdVsApplicationMap.keySet();
		// From here the maps are only read; each package gets a fresh dependent set.
		for(Long deploymentPackageId: deploymentPackageIdList)
		{
			Set<String> dependentPackages = new HashSet<>();
			Map<Long, Long> applicationIdVSVersionId =  deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
			for(Entry<Long, Long> appId_vs_versId: applicationIdVSVersionId.entrySet()) {
				long applicationId = appId_vs_versId.getKey();
				long versionId = appId_vs_versId.getValue();
				Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
				Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);
				// For example, app A at 1.0 in package 10 and 1.1 in package 11: while handling
				// package 11, 1.1 is higher than 1.0, so "10" is added; package 10 gets nothing
				// from A.
				for (Entry<Version, Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
					Version otherVersion = versionNo_vs_depPackageId.getKey();
					if (currentVersion.isHigherThan(otherVersion)) {
						dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
					}
				}
				if (appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
					Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
					for (Long referenceAppVersionId : referenceAppVersionIdSet) {
						// References to versions outside the loaded packages are skipped, as are
						// references back into the same package.
						if (appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
							Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
							if (!deploymentPackageId.equals(otherDeploymentPackageId)) {
								dependentPackages.add(otherDeploymentPackageId.toString());
							}
						}
					}
				}
				try 
				{
					// getPreviousVersion queries the database, so the previous version may belong
					// to a package outside the loaded set; any version that references it adds its
					// package.
					Long previousVersionId = getPreviousVersion(applicationId, versionId);
					if(previousVersionId != null)
					{
						appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList ) -> {
							if(referenceAppVersionList.contains(previousVersionId)) {
								dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
							}
						});
					}
				} 
				catch (Exception e) 
				{
					// A failure while finding the previous version is logged and only skips that
					// part, so the package still gets the dependents found above.
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error thrown at dependency Injection for getting appversion dependent of the version id", e);
				}
			}
			deploymentPackageIdVsDependentPackages.put(deploymentPackageId,dependentPackages);
		}
		return deploymentPackageIdVsDependentPackages;
	}
	
	/**
	 * Reads the given packages oldest first with their app versions and each version's reference
	 * rows, the shape dependencyInjection expects.
	 */
	private static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException 
	{
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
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
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE));
		Criteria filterCriteria = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),packagesToDeploy.toArray(), 8);
		packageQuery.setCriteria(filterCriteria);
		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2);
		packageQuery.addJoin(join);
		// The reference table is joined to the version table on the version id so versions with
		// and without references can both be read back from the DataObject.
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 1);
		packageQuery.addJoin(join);
		DataObject pckdobj = DataAccess.get(packageQuery);
		return pckdobj;
	}
	
	/**
	 * Works on packages waiting for the production environment. With traverseDepth false it
	 * returns the direct dependencies; with true each set also holds the direct dependencies of
	 * its dependencies. It returns null when nothing waits.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception
	{
		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String,List<Long>> packagesMapForEnvironment = PackageUtil.getPackgesMapForEnvironment(prodEnvId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get(PackageUtil.NOT_DEPLOYED_PACKAGES);
		if(packagesToDeploy!=null && !packagesToDeploy.isEmpty())
		{
			DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
			Map<Long, Set<String>> wideDependencies = dependencyInjection(packagesDataObject);
			if(!traverseDepth)
			{
				return wideDependencies;
			}

			// Each package's set is extended with the dependencies of its direct dependencies
			HashMap<Long, Set<String>> deepDependencies = new HashMap<Long, Set<String>>();
			// This adds exactly one more level, not the full closure: with 3 depending on 2, 2 on
			// 1 and 1 on 0, package 3 gets {2, 1} but not 0.
			for(Map.Entry<Long, Set<String>> pkgId_dependenciesSet: wideDependencies.entrySet())
			{
				Set<String> deepDepSet = new HashSet<String>();
				for(String depPkgId: pkgId_dependenciesSet.getValue())
				{
					deepDepSet.add(depPkgId);
					// Each dependency id came from the same map's keys, so the lookup finds an
					// entry.
					deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
				}
				deepDependencies.put(pkgId_dependenciesSet.getKey(), deepDepSet);
			}
			return deepDependencies;
		}
		return null;
	}
    
	// Finds the previous version of the application
    public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException
    {
    	// Lists all versions of the application ordered by package creation time oldest first and
    	// returns the version id just before the given one.
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    	Column column = new Column("Deployment_App_Version", "APPLICATION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "VERSION_NO");
    	selectQuery.addSelectColumn(column);  
    	column = new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_Package", "CREATED_DATETIME");
    	selectQuery.addSelectColumn(column);
    	Join join = new Join("Deployment_App_Version", "Deployment_Package",new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2);
    	selectQuery.addJoin(join);
    	Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),applicationId, 0);
    	selectQuery.setCriteria(criteria);
    	SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),true);
    	selectQuery.addSortColumn(sortColumn);
    	DataObject dataObject = DataAccess.get(selectQuery);
    	Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");
    	Long previousVersionId = null;
    	while(applicationVersionRows.hasNext()) 
    	{
    		Row appVersionRow = applicationVersionRows.next();
    		Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
    		if(currentVersionId.equals(appVersionId))
			{
				// The first version has nothing before it and yields null, as does a version id
				// not found for this application.
				return previousVersionId;
			}
    		previousVersionId = currentVersionId;
    	}
    	return null;
    }
		
	/**
	 * Checks a selection of packages for an environment: dependencies that are neither selected
	 * nor already deployed go into missed and make the status failure; otherwise feature limits
	 * are checked. The selected list is signed for the later publish request.
	 */
	public static JSONObject validation(List<Long> deploymentPackageIds, Long envId) throws DataAccessException, Exception
	{
		Set<String> successList = new LinkedHashSet<>();
		Set<String> missedList = new LinkedHashSet<>();
		Map<String,List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		List<Long> nonDeployedPackages = packagesMapForEnvironment.get(NOT_DEPLOYED_PACKAGES);
		List<Long> deployedPackages = packagesMapForEnvironment.get(DEPLOYED_PACKAGES);
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE));
		// Only packages not yet deployed in this environment are loaded, so dependencyInjection
		// sees only waiting packages.
		Criteria c = CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),nonDeployedPackages.toArray(), 8);
		packageQuery.setCriteria(c);
		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2);
		packageQuery.addJoin(join);
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 1);
		packageQuery.addJoin(join);
		DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);
		Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);
		
		// Example: selecting 12 when 12 depends on 11 (also selected) and 10 (neither selected nor
		// deployed) puts "11" in the success list and "10" in missed.
		for (Long deploymentPackageId : deploymentPackageIds) 
		{
			Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
			for (String dependentPkg : dependentPackages) 
			{
				Long pkgid  = Long.parseLong(dependentPkg);
				if(deploymentPackageIds.contains(pkgid))
				{
					successList.add(dependentPkg);
				}
				else if (!deployedPackages.contains(pkgid))
				{
					missedList.add(dependentPkg);
				}
			}
		}
		// The selected ids are added after their dependencies, and the LinkedHashSet keeps that
		// order without duplicates.
		for (Long deploymentPackageId : deploymentPackageIds) 
		{
			successList.add(deploymentPackageId.toString());
		}
		JSONObject resultJson = new JSONObject();
		String status = "success";
		resultJson.put("selectedpackagelist", successList);
		// The key uses "selecttedpackagelist" with this spelling; a checker must build the same
		// key to reproduce the code.
		String key = envId + "#" + "selecttedpackagelist";
		JSONArray successArray = new JSONArray(successList.toArray());
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString(), key);
		validate.setDefaultEncrypt();
		resultJson.put("selectedpackagelistcode", validate.getSHA256());
		if(!missedList.isEmpty())
		{
			resultJson.put("missed", missedList);	
			status = "failure";
		}
		
		JSONObject validationJson = new JSONObject();
		// Feature limits are checked only when no dependency is missing, and a limit result
		// switches the status to failure.
		if("success".equals(status))
		{
			JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
			if(featureLimitValidation != null)
			{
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
	 * Reads the newest version of a development app with its file path and package, keeping only
	 * the first row of a newest-first sort.
	 */
	public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    	Column column = new Column("Deployment_App_Version", "APPLICATION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "VERSION_NO");
    	selectQuery.addSelectColumn(column);  
    	column = new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID");
    	selectQuery.addSelectColumn(column);
    	column = new Column("Deployment_App_Version", "ZFS_FILE_PATH");
        selectQuery.addSelectColumn(column);
    	column = Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
    	selectQuery.addSelectColumn(column);
    	column = Column.getColumn("Deployment_Package", "CREATED_DATETIME");
    	selectQuery.addSelectColumn(column);
    	Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devappId, 0);
    	selectQuery.setCriteria(criteria);
    	Join join = new Join("Deployment_App_Version", "Deployment_Package",new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2);
    	selectQuery.addJoin(join);
    	SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),false);
    	selectQuery.addSortColumn(sortColumn);
    	selectQuery.setRange(new Range(0,1));
    	return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception
	{
		// Returns null when the app has no versions yet.
		return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
	}

	/**
	 * Without any version the counters start at 0, so the first MAJOR publish is "1.0" and the
	 * first other publish "0.1"; with "2.3", MAJOR gives "3.0" and any other type gives "2.4".
	 */
	public static String predictNextDeploymentAppVersion(Long devappId, DeploymentPackageType type) throws Exception
	{
		Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
		Integer wholePart = 0;
		Integer decimalPart = 0;
		if(appVersionRow != null) {
			String currentVersion  = (String)appVersionRow.get("VERSION_NO");
			String[] vers = currentVersion.split("\\.");
			wholePart = Integer.valueOf(vers[0]);
			decimalPart =  Integer.valueOf(vers[1]);
		}
		if(type == DeploymentPackageType.MAJOR)
		{
			Integer previousWholePart = wholePart;
			wholePart++;
			decimalPart = 0;
		}
		else
		{
			Integer previousDecimalPart = decimalPart;
			decimalPart++;
		}
		return wholePart+"."+decimalPart;
	}

	/**
	 * Marks a fixed list of fourteen app-level component types as published for the app, so later
	 * publishes treat them as already present.
	 */
	public static void addDefaultEntriesForPublish(Long ideAppId, Long loginUserId) throws Exception {
		List<PackageConstants.PackageComponentTypes> typesList = Arrays.asList(PackageConstants.PackageComponentTypes.SECTIONORDERWEB,
				PackageConstants.PackageComponentTypes.SECTIONORDERMOBILE, PackageConstants.PackageComponentTypes.SECTIONORDERTABLET,
				PackageConstants.PackageComponentTypes.THEMEWEB, PackageConstants.PackageComponentTypes.THEMEMOBILE,
				PackageConstants.PackageComponentTypes.THEMETABLET, PackageConstants.PackageComponentTypes.LOCALIZATIONSELECTION,
				PackageConstants.PackageComponentTypes.APPICON, PackageConstants.PackageComponentTypes.SIGNINSETTINGS,
				PackageConstants.PackageComponentTypes.DATETIMESETTINGS, PackageConstants.PackageComponentTypes.USER_PROFILE,
				PackageConstants.PackageComponentTypes.ROLE, PackageConstants.PackageComponentTypes.ROLE_STATUS,
				PackageConstants.PackageComponentTypes.PORTAL_PROFILE);
		for (PackageConstants.PackageComponentTypes type : typesList) {
			// User and portal profiles get one published row per profile of the app's resource,
			// using the profile name as both display and link name.
			if (type.equals(PackageConstants.PackageComponentTypes.USER_PROFILE) || type.equals(PackageConstants.PackageComponentTypes.PORTAL_PROFILE)) {
				ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(ideAppId);
				Iterator<Profiles> profiles = type.equals(PackageConstants.PackageComponentTypes.USER_PROFILE) ? zcresource.getUserProfileEntities() : zcresource.getCustomerProfileEntities();
				while (profiles.hasNext()) {
					Profiles profile = profiles.next();
					addPublishedCompRow(profile.getProfileId(), ideAppId, type.getIntValue(), profile.getName(), profile.getName());
				}
			} else if (type.equals(PackageConstants.PackageComponentTypes.ROLE)) {
				ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(ideAppId);
				Iterator<Roles> roles = zcresource.getRoleEntities();
				while (roles.hasNext()) {
					Roles role = roles.next();
					addPublishedCompRow(role.getRoleId(), ideAppId, type.getIntValue(), role.getName(), role.getLinkName());
				}
			} else {
				// Every other type gets a property tracking row plus a published row whose
				// component id is the application id itself, named after the type's string value.
				addAppPropertytrackingRow(ideAppId, type.getIntValue(), loginUserId);
				addPublishedCompRow(ideAppId, ideAppId, type.getIntValue(), type.getStringValue(), type.getStringValue());
			}
		}
	}
	
	/**
	 * Writes one Published_Component row stamped with the current time; a null link name is stored
	 * as "dummy".
	 */
	public static void addPublishedCompRow(Long compId, Long ideAppId, Integer type, String dispName, String linkName) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		Row row = new Row("Published_Component");
		row.set("COMPONENT_ID", compId);
		row.set("APPLICATION_ID", ideAppId);
		row.set("COMPONENT_TYPE", type);		
		row.set("DISPLAY_NAME",dispName);
		row.set("LINK_NAME",linkName==null?"dummy":linkName);
		row.set("PUBLISHED_TIME", System.currentTimeMillis());
		dobj.addRow(row);
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * Writes one App_Property_Tracking row with the same user and current time as creator and
	 * modifier.
	 */
	public static void addAppPropertytrackingRow(Long ideAppId, Integer type, Long loginUserId) throws Exception {
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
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
	 * The file name includes the current time, so storing the same component twice creates two
	 * files; the returned path is what callers keep.
	 */
	public static String addFileToZFS(Long appId, String versionNo, int pkgCompType, String compName, InputStream ipStream) throws Exception
	{		
		String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo, pkgCompType, compName, System.currentTimeMillis());
		CreatorFileAPI.getInstance().addFile(filePath, ipStream);
		return filePath; 		
	}
	
    public static InputStream readFileFromZFS(String filePath) throws Exception
    {
    	// Returns the stream as given by CreatorFileAPI; the caller must close it.
    	InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);    	
    	return inputStream;            
    }
	
	/**
	 * Builds the diff JSON for one component of an app: status ADDED or MODIFIED, previous and
	 * current content from the component's sandbox operation, and a patchid. Any exception is
	 * logged and the partly filled object returned.
	 */
	public static JSONObject generateDSDiffContent(Integer type, Long id, String appName)
	{
		JSONObject json = new JSONObject();
		try {
			boolean isProdAppTarget = false;	
			ZCApplication zcapp  = MetaManagerBeanImpl.getInstance().getApplication(appName);
			Long currentAppID = EnvironmentUtil.getDevelopmentAppID(zcapp.getApplicationId());
			// The target is the app of the next environment after the development app.
			Long targetappID = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(zcapp.getApplicationId()).getNextAppEnvironmentID(currentAppID);
			JSONObject inputJSON = new JSONObject();
			
			PackageConstants.PatchStatus status = PatchStatus.ADDED;
			PackageComponentTypes ptype = PackageComponentTypes.fromValue(type);
			SandboxOperations sandboxOperations = SandboxOperations.getInstance();
			Published_Component pub=  MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, type);
			// A component already published in the development app is MODIFIED; if the next app
			// still waits for setup, the diff is taken against the app one environment further and
			// isProdAppTarget is set.
			if(pub != null)
			{
				status = PatchStatus.MODIFIED;
				if(EnvironmentUtil.isEnvAppinSetupRequiredState(targetappID)) {
					targetappID = EnvironmentUtil.getNextEnvironmentApp(targetappID);
					isProdAppTarget = true;
				}
			}
			
			inputJSON.put("componentID", id);
			inputJSON.put("currentAppID", currentAppID);
			inputJSON.put("targetAppID", targetappID);
			
			Map<String, String> diffContent = sandboxOperations.getOperation(ptype).getDiffContent(inputJSON);
			
			json.put("status", status.getStringValue());
			if(diffContent != null)
			{
				// previous is left out when there is no old content, as for a newly added
				// component.
				if(diffContent.get("oldContent") != null)
				{
					json.put("previous", diffContent.get("oldContent"));
				}
				json.put("current", diffContent.get("newContent"));
			}
			if(isProdAppTarget)
			{
				json.put("isProdAppTarget", isProdAppTarget);
			}
			// The patch id joins type and id with a dash, for example type 5 and id 42 give
			// "5-42".
			json.put("patchid", type+"-"+id);
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE ,"Error while Diff Generation ::"+e.getMessage());
		}
		return json;
	}
	
	/**
	 * Runs the version cleanup for the post-process data at once on this thread; any exception is
	 * logged and not passed on.
	 */
	public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid, PostProcessQueue ppq)
	{	
		try 
		{
			ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppq.getPostProcessData()));
		}
		catch(Exception e)
		{
			LOGGER.log( Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Exception in triggerAdlmVersionCleanupSchedule ", e);
		}
	}
	
	/**
	 * User profiles give 1; every other type, including portal profiles, gives 2. fromValue must
	 * know the value or the equals call fails.
	 */
	public static int getProfileType(int intval)
	{
		PackageComponentTypes type = PackageComponentTypes.fromValue(intval);
		if(type.equals(PackageComponentTypes.USER_PROFILE))
		{
			return 1;
		}
		return 2;
	}
	
	/**
	 * Deletes the report copies made for each app of a failed publish, reading the zrReportID of
	 * every entry of the app's report JSON.
	 */
	public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta) {     
		pckMeta.getAppMetas().forEach((appMeta) ->   {
			
			// The try sits inside the per-app lambda, so a failure stops the remaining reports of
			// that app while the other apps are still processed.
			try {
				
				if(appMeta.hasReportJson()) {
					
					JSONObject reportJSON = appMeta.getReportJson();
					
					Iterator jsonIterator = reportJSON.keys();
					
					while( jsonIterator.hasNext() ) {
						
						String key = (String) jsonIterator.next();
						
						JSONObject eachreportJSON = (JSONObject) reportJSON.get(key);
						
						// zrReportID is stored as a string and parsed to a long; a non-string
						// value fails the cast.
						Long zrReportId = Long.valueOf((String)eachreportJSON.get("zrReportID"));
						
						ReportsUtil.deleteReportFromZohoReports(null, zrReportId);
					}
				}
				
			}catch(Exception e) {
				LOGGER.log( Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Exception in deleteVersionCopiesOnPublishFailure ", e);
			}
			
		});		
	}
	
	/**
	 * Collects the app ids into a set, then lets each post-process module whose schedule is
	 * visible to users add its migration data to the shared PublishScheduleData.
	 */
	public static PublishScheduleData dataMigrationProcess(JSONArray appIdList) throws DataAccessException {
		Set<Long> appIdSet = new HashSet();
		for (int index = 0; index < appIdList.length(); index++) {
			appIdSet.add(Long.valueOf(appIdList.getLong(index)));
		}
		PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);
		for (PostProcessModules eachModule : PostProcessModules.values()) {
			if (eachModule.isScheduleVisibleToUser()) {
				eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
			}
		}
		return publishScheduleData;
	}
	
	/**
	 * Returns the packages among packageIds that hold a version of the given app and of at least
	 * one other app. Example: package 1 has apps A and B, package 2 only A; for A this gives {1}.
	 */
	public static Set<Long> getMultiAppPackages(Long devAppId, List<Long> packageIds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));
		// One query loads every version of the listed packages; the two filters below run on the
		// DataObject in memory.
		DataObject dataObject = DataAccess.get(selectQuery);
		Criteria devAppIdCriteria = CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppIdCriteria);
		// No package contains the app, so the result is empty without further filtering.
		if (devAppDO.isEmpty()) {
			return new HashSet();
		}
		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");
		Set<Long> packageIdsContainingDevAppId = new HashSet();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppId.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		Criteria multiAppPkgCriteria = CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIdsContainingDevAppId.toArray(), 8);
		// Rows of those packages for any app other than this one mark them as multi-app.
		multiAppPkgCriteria = multiAppPkgCriteria
				.and(CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 1));
		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version", multiAppPkgCriteria);
		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");
		Set<Long> multiAppPackageIds = new HashSet();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return multiAppPackageIds;
	}
	
	/**
	 * Returns the packages among packageIds that hold a version referencing any version of the
	 * given app, using two aliases of the version table around the reference table.
	 */
	public static Set<Long> getPackagesHavingReferences(Long devAppId, List<Long> packageIds) throws Exception {
		String DEV_TABLE = "DEV_TABLE";
		String OTHER_TABLE = "OTHER_TABLE";
		Table baseTable = new Table("Deployment_App_Version", DEV_TABLE);
		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column(DEV_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		Table refTable = new Table("Deployment_App_Version_Reference");
		// The alias DEV_TABLE is joined to the reference rows that point at its versions, and
		// OTHER_TABLE to the versions owning those reference rows, whose package ids are returned.
		selectQuery.addJoin(new Join(baseTable, refTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"REF_DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		Table otherTable = new Table("Deployment_App_Version", OTHER_TABLE);
		selectQuery.addJoin(new Join(refTable, otherTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = CDACriteria.get(new Column(DEV_TABLE, "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(CDACriteria.get(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);
		Set<Long> pkgIdsHavingReferences = new HashSet();
		while (rowsIter.hasNext()) 
		{
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return pkgIdsHavingReferences;
	}
	/**
	 * Lists waiting production packages that touch the given production app's development app,
	 * either by also holding other apps or by referencing its versions; returns null when there
	 * are none.
	 */
	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception
	{
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();
		Map<String,List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(prodEnvId);
		List<Long> stackedPackages = packagesMap.get(PackageUtil.NOT_DEPLOYED_PACKAGES);
		if(stackedPackages != null && !stackedPackages.isEmpty())
		{
			Set<Long> dependentPkgs =  getMultiAppPackages(devAppId, stackedPackages);
			dependentPkgs.addAll(getPackagesHavingReferences(devAppId, stackedPackages));
			if(!dependentPkgs.isEmpty())
			{
				// An empty key set keeps only titles and app versions in the result.
				return getPackageVersionDetails(dependentPkgs, new HashSet<PackageVersionDetailsKeys>());
			}
		}
		return null;
	}
	
	/**
	 * Returns the maximum possible net increase in component counts from all stacked versions
	 * for the specified limit. This answers the question: if all stacked versions are
	 * deployed together, what is the worst case scenario.
	 *
	 * @param limit - the limit for which to calculate the impact of stacked versions
	 * @return the maximum possible net increase in count of the component represented by the limit
	 * @throws Exception
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull Limit limit) throws Exception
	{
		// Maps each supported limit to its component type and sub-type filter; limits without a
		// case throw UnsupportedOperationException.
		switch (limit)
		{
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.FORMFIELD, PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue());
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.FORMFIELD, PackageConstants.FormFieldTypes.getZiaFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.PackageComponentTypes.PORTAL_PROFILE);
		}
		throw new UnsupportedOperationException("This limit has not yet been configured");
	}
	
	/**
	 * Returns the maximum possible net increase in component counts from all stacked versions
	 * for the specified component type.
	 *
	 * @param componentType - the component type for which to calculate the impact of stacked versions
	 * @return the maximum possible net increase in count of the component type
	 * @throws Exception
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.PackageComponentTypes componentType) throws Exception
	{
		// With no sub type every sub-type key of the component type is counted.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}
	
	/**
	 * Returns the maximum possible net increase in component counts from all stacked versions
	 * for the specified component type and sub type. For most component types, subType is expected
	 * to be null. However, types like FORMFIELD, VIEW, etc. provide further subtyping information.
	 * So, for such component types, valid integers will have been gotten from the relevant
	 * PackageConstants type inner classes.
	 *
	 * @param componentType - the component type for which to calculate the impact of stacked versions
	 * @param subType       - integer representing the sub type together with the component type
	 * @return the maximum possible net increase in count of the component type and sub type
	 * @throws Exception
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageComponentTypes componentType, @Nullable Integer subType) throws Exception
	{
		// String.valueOf on a null Integer gives "null", so a null subType counts only the "null"
		// key, matching component types without sub-typing.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}
	
	/**
	 * Returns the maximum possible net increase in component counts from all stacked versions
	 * for the specified component type and sub types. 
	 *
	 * @param componentType - the component type for which to calculate the impact of stacked versions
	 * @param subType       - list of integers representing the sub type together with the component type
	 * @return the maximum possible net increase in count of the component type and sub type
	 * @throws Exception
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageComponentTypes componentType, List<Integer> subType) throws Exception
	{
		Predicate<String> subTypePredicate;
		// A null list also matches only the "null" key; otherwise a key matches when it equals the
		// text of any listed integer.
		if(subType == null) {
			subTypePredicate = s -> s.equals("null");
		}
		else {
			subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		}
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}
	
	/**
	 * Sums each stacked package's net change for the component type across its app versions and
	 * the matching sub-type keys, then estimates the largest total reachable by deploying a
	 * dependency-consistent subset.
	 */
	private static long getMaxPossibleNetIncreaseFromStackedVersions(PackageComponentTypes componentType, Predicate<String> subTypePredicate) throws Exception
	{
		Map<Long, Map<Long, Map<PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> currentSVS = StackedVersionsSummary.fetchStackedVersionSummary();
		// With nothing stacked the possible increase is 0.
		if (currentSVS.isEmpty()) {
			return 0;
		}
		Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
		List<StackedVersionsSummary.PackageUsage> netPositivePkgs = new ArrayList<>();
		int netNegativePkgsCount = 0;
		for (Map.Entry<Long, Map<Long, Map<PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>>> packageEntry : currentSVS.entrySet()) {
			long curPackageNetChange = 0;
			for (Map.Entry<Long, Map<PackageComponentTypes, Map<String, FeatureLimitValidator.ChangesCount>>> appVersionEntry : packageEntry.getValue().entrySet()) {
				Map<String, FeatureLimitValidator.ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
				if (subTypeCountMap != null) {
					curPackageNetChange += subTypeCountMap.keySet().stream()
					                                      .filter(subTypePredicate)
					                                      .mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount())
					                                      .sum();
				}
			}
			// In this specific case, we are interested only in packages that affect the corresponding component count
			if (curPackageNetChange > 0) { // In terms of deployment, only these can make a difference
				netPositivePkgs.add(StackedVersionsSummary.PackageUsage.getInstance(packageEntry.getKey()));
			} else if (curPackageNetChange < 0) {
				netNegativePkgsCount++;
			}
			// Every package's net change is kept, including zero and negative ones, because the
			// subset sums below read them by id.
			pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
		}

		if (netPositivePkgs.isEmpty()) { // If no positive packages, the net impact will be 0
			return 0;
		}
		else if(netNegativePkgsCount == 0) { // If no negative packages, then maximum positive number will happen because all packages are net positive
			// With no negative package the worst case is deploying everything, for example +3, +1
			// and 0 give 4.
			return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
		}

        /*
          If any combination of net positive packages turns out to be a worse case scenario,
          then a subset of those positive packages and their dependencies (obtained from stacked packages dependency map)
          should yield a higher value than simply adding net change of all stacked packages;

          So for every positive package, and dependencies taken into account,
          if the net total of the set is greater than 0 then fill the subset.
         */
		Map<Long, Set<String>> stackedPackagesDependencies = PackageUtil.getStackedPackagesDependencies(true);
		Set<Long> worstCasePackageIds = new HashSet<>();
		// Each positive package gets its dependency ids from the deep dependency map; when
		// PackageUsage computes a positive net count over those changes, the package fills the
		// shared worst-case selection.
		for (StackedVersionsSummary.PackageUsage netPositivePkg : netPositivePkgs) {
			netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId()).stream().map(Long::parseLong).collect(Collectors.toSet()));
			netPositivePkg.computeNetCount(pkgId_Vs_netChange);
			if (netPositivePkg.getNetCount() > 0) {
				netPositivePkg.fillPackageSelection(worstCasePackageIds);
			}
		}
		if (worstCasePackageIds.isEmpty()) {
			return 0;
		}
		// The result is the sum of net changes over the selected ids, for example packages +5 and
		// -2 selected together give 3.
		return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
	}
	
	/**
	 * Collects the ids of every package that holds a version of the given development app.
	 */
	public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(CDACriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"),devAppId, 0));
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		Set<Long> packageIds = new HashSet();
		while (appVersionRows.hasNext()) {
			Row eachRow = appVersionRows.next();
			packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return packageIds;
	}
	
	/**
	 * Lists of zero or one id are copied back without a query; longer lists come back in creation
	 * order, and ids with no package row are dropped.
	 */
	public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds,boolean isAscending) throws DataAccessException {
		if(inputPkgIds.size() <= 1) {
			return new ArrayList<>(inputPkgIds);
		}
		List<Long> sortedPackageIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
		selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObject.getRows("Deployment_Package");
		rows.forEachRemaining(row -> sortedPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")));
		return sortedPackageIds;
	}
	
	/**
	 * Returns the package ids, among the stacked ones, whose version of this app has a report
	 * change under the given form in its version summary file.
	 */
	public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),stackedPackages.toArray(), 8)
				.and(CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<Long>();
		if (!dataObject.isEmpty()) {
			Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
			while (rowsIterator.hasNext()) {
				Row row = rowsIterator.next();
				if(isAnalyticsReportChangeAvailable(formId, (String)row.get("ZFS_FILE_PATH"))) {
					pckgIdsWithAnalyticsReportChange.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
				}
			}
		}
		return pckgIdsWithAnalyticsReportChange;
	}
	
	/**
	 * Same lookup as getStackedPackageDependencies but for analytics report changes of one form;
	 * it returns an empty object, not null, when nothing is found.
	 */
	public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception
	{
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Map<String,List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
		List<Long> stackedPackages = packagesMap.get(PackageUtil.NOT_DEPLOYED_PACKAGES);
		if(stackedPackages != null && !stackedPackages.isEmpty())
		{
			Set<Long> dependentPkgIds =  getAppVersionsFromPackages(devAppId, formId, stackedPackages);
			if(!dependentPkgIds.isEmpty())
			{
				return PackageUtil.getPackageVersionDetails(dependentPkgIds, new HashSet<PackageVersionDetailsKeys>());
			}
		}
		return new JSONObject();
	}
	
	/**
	 * Walks the summary JSON by component type FORM, then form type FORM, then the form id, and is
	 * true only if that form's object has a REPORT key; any missing level gives false.
	 */
	public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception
	{
		JSONObject patch_JSON = getVersionSummaryFile(filePath);
		if(patch_JSON.has(String.valueOf(PackageConstants.PackageComponentTypes.FORM.getIntValue())))
		{
			patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.PackageComponentTypes.FORM.getIntValue()));
			if(patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue())))
			{
				patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
				if(patch_JSON.has(formId.toString()))
				{
					return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.PackageComponentTypes.REPORT.getIntValue()));
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Streams the stored version file as a zip and returns the JSON of the entry named
	 * "Version_Summary_File"; without that entry it logs the path and returns null.
	 */
	public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception {
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
				BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream);
				ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream);
				) {
			ZipEntry entry;
			while ((entry = zipMasterInputStream.getNextEntry()) != null) {
				String name = entry.getName();
				if (name.equals("Version_Summary_File")) {
					// The reader wraps the zip stream positioned at this entry, so it reads only
					// this entry's bytes; the streams are closed when the try block exits.
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
					return readJSONFromStream(bufferedReader);
				}
			}
		}
		LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Version Summary File missing in masterFilePath :: {0}", masterFilePath);
		return null;
	}
	
	/**
	 * Reads all lines, rejoins them with newlines and parses the whole text as one JSON object.
	 */
	private static JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception
	{
		StringBuffer nb = new StringBuffer();
		String ss = null;
        while((ss = bufferedReader.readLine()) != null)
        {
        	nb.append(ss);
        	nb.append("\n");
        }
        String content = nb.toString();
        JSONObject json = new JSONObject(content);
		return json;
	}
	
	/**
	 * Joins the names with a leading space before each, so ["a", "b"] gives " a b"; a null array
	 * is logged and gives an empty string.
	 */
	public static String getAccountName(Long componentID, PackageConstants.PackageComponentTypes pType, String[] nameArray)
	{
		String accountName ="";
		if(nameArray!=null)
		{
			for(String name : nameArray)
			{
				accountName= accountName + " " +name; 
			}
		}
		else
		{
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET +":::NameArray is Null for ComponentID{0} ComponentType{1}",new Object[] { componentID, pType.getStringValue() });
		}
		return accountName;
	}
	/**
	 * This method is used to return true if the App or its Previous Env App is in a pending publish status
	 * @param prodAppId
	 * @return
	 * @throws Exception
	 */
	public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception 
	{
		// True if the app itself has a pending installation status, otherwise the result for its
		// previous-environment app.
		if (!isAppInPendingPublishStatus(prodAppId)) {
			return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
		}
		return true;
	}

	/**
	 * Checks only the given app's own status.
	 */
	public static boolean isAppCurrentlyInPTP(Long prodAppId) throws Exception
	{		
		return isAppInPendingPublishStatus(prodAppId);		
	}

	/**
	 * Checks only the previous-environment app of the given app.
	 */
	public static boolean isAppCurrentlyInPTS(Long prodAppId) throws Exception 
	{		
		return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));		
	}

	/**
	 * True when any Installation_App_Progress row for the app has one of the scheduled, queued,
	 * in-progress, hold or migration-in-progress statuses.
	 */
	public static boolean isAppInPendingPublishStatus(Long appId) throws Exception
	{
		int[] prohibitedStatuses = { ProgressInfo.SCHEDULED.getValue(), ProgressInfo.QUEUED.getValue(),
				ProgressInfo.IN_PROGRESS.getValue(), ProgressInfo.HOLD.getValue(),ProgressInfo.MIGRATIONINPROGRESS.getValue() };

		SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));

		Criteria criteria = CDACriteria.get(new Column("Installation_App_Progress","STATUS"), prohibitedStatuses, 8)
				.and(CDACriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"), appId, 0));
		selQuery.setCriteria(criteria);

		DataObject dataObject = DataAccess.get(selQuery);

		if (!dataObject.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * A report with no published entry in the app is ADDED; one already published gives NONE.
	 */
	public static PackageConstants.PatchStatus getIsAddedReportOrPublished(Long id, Long appID) throws Exception
	{
		ZCPublishedComponent zcPublishedComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		Published_Component publishedCompEntity = zcPublishedComp.getPublishedComponentEntity(id, PackageComponentTypes.REPORT.getIntValue());		
		PackageConstants.PatchStatus patchStatus = publishedCompEntity == null ? PackageConstants.PatchStatus.ADDED : PackageConstants.PatchStatus.NONE;
		return patchStatus;
	}

	/**
	 * IP address and location capture fields are read from the form's published property; a stage
	 * field counts as set when the form's blueprint stage field is published; any other type gives
	 * false.
	 */
	public static boolean getFormFieldPropertyStatus(Long formID, Long appID, PackageConstants.FormFieldTypes formFieldType) throws Exception
	{
		ZCPublishedComponent zcPublishedComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		if(formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS) || formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE))
		{	
			PublishedComponentProperty.PCProperty pcProperty = (PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == formFieldType.getIntValue())? PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE : PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
			return zcPublishedComp.isGivenPropertyEnabled(formID, pcProperty, PackageComponentTypes.FORM);
		}
		else if(formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD))
		{
			ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
			ZCFormField formField = form.getBlueprintStageField();
			if(zcPublishedComp.getPublishedComponentEntity(formField.getFormComponentId(), PackageComponentTypes.FORMFIELD.getIntValue())!= null)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes tracking rows matching both the component id and type, with no application filter.
	 */
	public static void deletedCompTrackingEntryDelete(Long componentID, Integer componentType) throws DataAccessException {		
		
		Criteria criteria = CDACriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"),componentID, 0);
		criteria = criteria.and(CDACriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"),componentType, 0));	
		ZohoCreatorUtil.getPersistence().delete(criteria);		
	}

	/**
	 * True when a deleted-component transfer tracking entry exists for the mapped id; any
	 * exception is logged and gives false.
	 */
	public static boolean isMappedProfileDeleted(Long mappedComponentID, Long applicationID, PackageConstants.PackageComponentTypes packageComponentTypes)
			throws Exception {

		try {

			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(applicationID);
			Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking
					.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);
			if (!iter.hasNext()) {
				return false;
			}

			return true;
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + e.getMessage());
		}

		return false;

	}

	/**
	 * Looks for a deleted stage-field component of the application whose parent tracking row names
	 * the given component, joining tracking, parent tracking and published rows.
	 */
	public static boolean isStageFieldDeleted(Long componentID, Long applicationID) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Parent_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		Criteria criteria = CDACriteria.get(new Column("Published_Component", "SUB_TYPE"),
				PackageConstants.FormFieldTypes.STAGE_FIELD.getIntValue(), 0);
		criteria = criteria.and(CDACriteria.get(new Column("Deleted_Component_Parent_Tracking", "PARENT_COMPONENT_ID"),
				componentID, 0));
		criteria = criteria
				.and(CDACriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationID, 0));
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(new Join("Deleted_Component_Tracking", "Deleted_Component_Parent_Tracking",
				new String[] { "DELETED_COMPONENT_TRACKING_ID" },
				new String[] { "DELETED_COMPONENT_TRACKING_ID" }, 2));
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
	 * A missing meta object for the application is logged and treated as not deleted; other
	 * exceptions are rethrown.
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
	 * Checks if components count is exceeded or not for the list of packages provided
	 * @param deploymentPackageIds - the list of packages
	 * @param maxCompCount - total component count allowed
	 * @return true or false
	 * @throws DataAccessException
	 */
	public static boolean isComponentsCountExceeded(List<Long> deploymentPackageIds, Integer maxCompCount) throws DataAccessException {
		// Sums TOTAL_NO_OF_COMPONENTS over every app version of the packages and stops once the
		// sum passes the limit; with limit 100, rows of 60 and 50 return true at the second row.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				deploymentPackageIds.toArray(), 8);
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		Iterator<Row> iter = dobj.getRows("Deployment_App_Version");
		Integer totalCount = 0;
		while (iter.hasNext()) {
			Row row = iter.next();
			totalCount += (Integer) row.get("TOTAL_NO_OF_COMPONENTS");
			if (totalCount > maxCompCount) {
				return true;
			}
		}
		// Reaching exactly the limit does not count as exceeded.
		return false;
	}
	
	/**
	 * Counts progress rows of development apps in the in-progress status and compares them with
	 * the limit, where reaching it counts as exceeded.
	 */
	public static boolean isDevelopmentAppCreationLimitExceeded(Integer maxAppCount) throws Exception {

		Connection conn = null;
		DataSet dataSet = null;
		try {
				
			Set<Long> developmentAppIDs = EnvironmentUtil.getAllDevelopmentAppIds();
		    
		    SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID").count());
			Criteria criteria = CDACriteria.get(new Column("Installation_App_Progress", "STATUS"), EnvironmentUtil.DevAppStatus.INPROGRESS.getValue(), 0);
			criteria = criteria.and(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), developmentAppIDs.toArray(), 8));
			selectQuery.setCriteria(criteria);
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn);
			// The count query yields one row; a count equal to maxAppCount already returns true.
			if (dataSet.next()) {
				Integer count = (Integer) dataSet.getValue(1);
				if(count >= maxAppCount) {
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			LOGGER.log(java.util.logging.Level.SEVERE, "Exception in isDevelopmentAppCreationLimitExceeded", e);
		} finally {
			// The connection and the data set are released in finally whatever path the query
			// took.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					LOGGER.log(java.util.logging.Level.SEVERE,
							" Exception while closing connection in getInstallationAppProgress Count ", e);
				}
			}
			if (dataSet != null) {
				dataSet.close();
			}
		}
		return false;
	}
}
