/*
 * Starts publish and install flows for app packages, either inline on the calling thread or by
 * loading inputs into a system schedule that runs a named task class at a given time, usually one
 * second after the call. Each flow builds a package grid and a notifier config, initialises a
 * LoggerTool for the target host and sends an initial notification; inline runs then lock the
 * console, call one of the initiate* methods and send a final notification. validateForSchedule
 * picks between the two paths from the server name. Scheduled work is passed as flat
 * name/type/value inputs such as SHAREDBY, PKG_<index>, APP_<targetAppId> and USER_<email>, which
 * getPackagesIDsScheduledForPTP and isSystemSchedule read back from the Scheduler_Def_Task_Input
 * table. The initiate* methods catch ADLMToolException and record it on the ADLMLogger, so callers
 * judge success from the console status rather than from a thrown exception.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMAppVersionData;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and the PublishTime enum; apart from the logger there is no shared
 * state, so every method works from its arguments, the request and platform singletons.
 */
public class ADLMPublishUtil  {

	private static final Logger LOGGER = Logger.getLogger(ADLMPublishUtil.class.getName());

	/**
	 * Labels whether an install runs right away or at a user-chosen time; getValue supplies the
	 * PUBLISHTYPE schedule input, SCHEDULED from setSchedule and IMMEDIATE from sandboxInstall,
	 * hybridInstall and triggerZipInstall.
	 */
	public enum PublishTime {
        
        IMMEDIATE(0, "IMMEDIATE"),
        SCHEDULED(1, "SCHEDULED");
        
        private final int code;
        private final String value;

        PublishTime(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
	
	/**
	 * This method is  used to create schedule job for trigger stage creation task  //No I18N
	 * @param devAppLinkName
	 * @param appVersionFilePath
	 * @param sharedBy
	 * @param loginUserZuid
	 * @param versionTitle
	 * @param versionDesc
	 * @param versiontype
	 * @param targetappId_Vs_Version
	 * @param mailList
	 * @param createFromDevApp
	 * @param versionNo
	 * @throws Exception
	 */
	public static void scheduleStageCreation(String devAppLinkName, String appVersionFilePath, String sharedBy, Long loginUserZuid, String versionTitle, String versionDesc, PackageConstants.DeploymentPackageType  versiontype, Map<Long,String> targetappId_Vs_Version, Set<String> mailList, boolean createFromDevApp, String versionNo) throws Exception{

		//All schedules gets executed after 1 sec
    	long execTime = System.currentTimeMillis()+1000;
    	// Builds one system schedule for StageCreationTask from three groups of inputs: the fixed
    	// fields, one APP_<targetAppId> per target version and one USER_<email> per recipient;
    	// create is called last, after every input, the timeout and the task flag have been set on
    	// this instance.
    	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    	
		// The three arrays are parallel: index i of varName, varType and varValue describes one
		// input, so adding a field means extending all three at the same position.
		String [] varName = {"SHAREDBY", "DEVAPPLINKNAME", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID", "VERSIONTITLE", "VERSIONDESC", "VERSIONTYPE", "CREATEFROMDEVAPP", "VERSION_NO"};
		String [] varType = {"STRING", "STRING", "STRING", "LONG", "STRING", "STRING", "STRING", "BOOLEAN", "STRING"};
		// Values are turned into text with String.valueOf, so the Long zuid and the boolean
		// createFromDevApp travel as strings and the matching varType tells how to read them back;
		// for example true becomes "true" typed BOOLEAN.
		Object [] varValue = {sharedBy, devAppLinkName, appVersionFilePath, loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue(), createFromDevApp, versionNo}; //No I18n
		
		//Set primary fields
		for(int i = 0; i < varName.length; i++) {
			// Null values are skipped rather than stored, so a null versionDesc, for instance,
			// produces no VERSIONDESC input at all instead of the text "null".
			if(varValue[i] != null) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], (String)String.valueOf(varValue[i]));
			}
		}
		
		//Set target app version
		for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
			// Each target app gets its own key: for target app id 42 with version 2.1 the input is
			// APP_42 = 2.1. Keys cannot clash because the map keys are unique.
			String appVarName = "APP_" + entry.getKey(); //No I18n
			zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
		}
		
		//Set mailids
		for(String userMail: mailList) {
			// The address is both key suffix and value; since mailList is a Set, each address
			// yields one distinct USER_ key.
			String userVarName = "USER_" + userMail; //No I18n
            zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
		}
		
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.setADLMScheduleTask(true);
    	// The job runs StageCreationTask at execTime, one second after this call.
    	zcSystemSchedule.create("StageCreationTask", "com.zoho.creator.task.StageCreationTask", execTime);		 //No I18N
    }

	/**
	 * This method is used to create the scheduler object for stage creation for managed apps
	 * @param devAppLinkName
	 * @param sharedBy
	 * @param loginUserZuid
	 * @param versiontype
	 * @param versionNo
	 * @return
	 * @throws Exception
	 */
	public static ScheduleData getStageCreationScheduleDataForManagedApps(String devAppLinkName, String sharedBy, Long loginUserZuid, PackageConstants.DeploymentPackageType  versiontype, String versionNo) throws Exception{
		
		// Unlike scheduleStageCreation, this only builds a ScheduleData holding the task name,
		// class, the 1800 timeout and five inputs; nothing is scheduled here, so the caller
		// decides when the job is created. No file path, target versions or mail list are
		// included.
		ScheduleData scheduleData = new ScheduleData("StageCreationTask", "com.zoho.creator.task.StageCreationTask", 1800);
		scheduleData.addScheduleInput("SHAREDBY", "STRING", sharedBy);
		scheduleData.addScheduleInput("DEVAPPLINKNAME", "STRING", devAppLinkName);
		// The zuid is stored as text and typed LONG.
		scheduleData.addScheduleInput("LOGINUSERZUID", "LONG", String.valueOf(loginUserZuid));/* No Translation Required*/
		scheduleData.addScheduleInput("VERSIONTYPE", "STRING", versiontype.getStringValue());
		scheduleData.addScheduleInput("VERSION_NO", "STRING", versionNo);
		return scheduleData;
	}
	
	/**
	 * This method is used to create the scheduler object
	 * @param devAppLinkName
	 * @param scheduleTxnTimeout
	 * @param hasCyclicDependencies
	 * @return
	 * @throws Exception
	 */
	public static ScheduleData getStageCreationScheduleData(String devAppLinkName, int scheduleTxnTimeout, boolean hasCyclicDependencies) throws Exception {
	    // Scope and user come from the current context rather than from parameters: SHAREDBY is
	    // the current space id and LOGINUSERZUID the account's super admin zuid.
	    Long scopeIdLong = AppCreatorUtil.getZohoSpaceId();
	    String scopeId = String.valueOf(scopeIdLong);
	    Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
	    // The transaction timeout comes from the caller here instead of the fixed 1800 used by the
	    // other schedule builders.
	    ScheduleData scheduleData = new ScheduleData("StageCreationTask", "com.zoho.creator.task.StageCreationTask", scheduleTxnTimeout);
	    scheduleData.addScheduleInput("SHAREDBY", "STRING", scopeId);
	    scheduleData.addScheduleInput("DEVAPPLINKNAME", "STRING", devAppLinkName);/* No Translation Required*/
	    scheduleData.addScheduleInput("LOGINUSERZUID", "STRING", String.valueOf(loginUserZuid));/* No Translation Required*/
	    // CREATEFROMDEVAPP is added only when isC6DevZoneAccount is true for the scope; for other
	    // scopes the input is absent rather than false.
	    if(DevZoneWorkspaceUtil.isC6DevZoneAccount(scopeIdLong)){
	    	scheduleData.addScheduleInput("CREATEFROMDEVAPP", "BOOLEAN", Boolean.TRUE.toString());/* No Translation Required*/
	    }
	    // HASCYCLICDEPENDENCIES is always present, as "true" or "false".
	    scheduleData.addScheduleInput("HASCYCLICDEPENDENCIES", "BOOLEAN", String.valueOf(hasCyclicDependencies));
	    return scheduleData;
	}

	
	/**
	 * This Method is used to check whether the task should run as a schedule job.
	 * Returns false when the current server is one of the configured schedule proxy servers and the build is not on-premise.
	 * @param cuurentServerName
	 * @return isSchedule
	 */
	public static boolean validateForSchedule(String cuurentServerName)
	{
		// Defaults to scheduling, so a missing scheduleProxyServerNames value or an on-premise
		// build yields true.
		boolean isSchedule = true;//Setting default true
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		
		if(scheduleProxyServerNames != null)
		{
			LOGGER.log(Level.SEVERE ,"validateForSchedule :: scheduleProxyServerNames = {0}" , scheduleProxyServerNames);
			// The value is split on commas only and entries are matched exactly: with "web1,web2"
			// a server named "web2.internal" matches, while an entry written " web2" with a
			// leading space would not.
			List<String> names = Arrays.asList(scheduleProxyServerNames.split(","));

			// Only the part of the server name before its first dot is compared, so the name is
			// expected to contain a dot when this branch is reached; the on-premise check runs
			// first and short-circuits the lookup.
			if(!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(cuurentServerName.substring(0, cuurentServerName.indexOf("."))))
			{
				// Servers in the proxy list run the work inline on the calling thread instead of
				// scheduling it.
				isSchedule = false;
			}
		}
		
		LOGGER.log(Level.SEVERE ,"validateForSchedule :: isSchedule = {0}", isSchedule);
		return isSchedule;
	}
	
	/**
	 * This Method is used to set System Schedule Job for installing the packages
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
	
	public static Long setSchedule(Long timeinMillis, TimeZone timeZone, String spaceidoString, Long environmnetId, Long loginUserZuid, List<Long> packageIds, Set<String> mailList) throws Exception {
		
		// Creates an install job that runs NewSandboxInstallTask at timeinMillis rather than one
		// second from now, and returns the schedule id that create gives back.
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		
		String [] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE", "SCHEDULE_TYPE" };
		String [] varType = {"STRING", "LONG", "LONG", "STRING", "STRING" };
		// SCHEDULE_TYPE = SYSTEM_SCHEDULE is the input isSystemSchedule looks for, which lets
		// deleteInstallSchedule cancel these jobs through SystemScheduler; PUBLISHTYPE is
		// SCHEDULED here.
		Object [] varValue = {spaceidoString, environmnetId, loginUserZuid, PublishTime.SCHEDULED.getValue(), "SYSTEM_SCHEDULE" };
		
		//Set primary fields
		for(int i = 0; i < varName.length; i++) {
			if(varValue[i] != null) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], (String)String.valueOf(varValue[i]));
			}
		}
				
		//Set packages ids
        for(int i=0; i<packageIds.size(); i++) {
			// Packages are keyed by list position, PKG_0, PKG_1 and so on, which keeps their
			// sorted install order; getPackagesIDsScheduledForPTP rebuilds the list from these
			// indices.
			String pkgVarName = "PKG_"+i; //No I18n
			zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIds.get(i))); //No I18n
		}
		
		//Set mailids
		for(String userMail: mailList) {
			// One USER_ input per recipient, as in the other schedule builders.
			String userVarName = "USER_" + userMail;
            zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
		}
		
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.setADLMScheduleTask(true);
        // The returned id is the handle sandboxScheduleInstall stores on the notifier config and
        // that deleteInstallSchedule later takes to cancel the job.
        Long scheduleId = zcSystemSchedule.create("NewSandboxInstallTask", "com.zoho.creator.task.NewSandboxInstallTask",timeinMillis);
        LOGGER.log(Level.SEVERE ,"Schedule is created for sandboxInstall for scheduled Publish ::::::: {0}", scheduleId);
    	return scheduleId;	    
	}
	
	/**
	 * This Method is used for scheduler to get the packages to be installed.
	 * @param scheduleJobId
	 * @return
	 * @throws DataAccessException
	 */
	
	public static List<Long> getPackagesIDsScheduledForPTP(long scheduleJobId) throws DataAccessException
	{
		// Fetches every input row of the given schedule id; the loop below keeps only those whose
		// name starts with PKG_.
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleJobId, 0); // No I18N

		SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input")); // No I18N
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID")); // No I18N
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME")); // No I18N
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE")); // No I18N
		selQuery.setCriteria(schedulerDefTaskCriteria);

		DataObject dataObj = DataAccess.get(selQuery);
		// A TreeMap keyed by the numeric suffix restores the written order whatever order the rows
		// arrive in: with PKG_10, PKG_2 and PKG_0 the list comes out for indices 0, 2, 10, whereas
		// sorting the names as text would put PKG_10 before PKG_2.
		TreeMap<Integer, Long> packageIdsMap = new TreeMap<>();
		Iterator<Row> allRows = dataObj.getRows("Scheduler_Def_Task_Input"); // No I18N
		while (allRows.hasNext()) {
			Row eachRow = allRows.next();
			String varName = (String) eachRow.get("VARIABLE_NAME"); // No I18N
			String varValue = (String) eachRow.get("VARIABLE_VALUE"); // No I18N
			// Other inputs such as SHAREDBY or USER_ rows are ignored; a suffix or value that is
			// not a number makes parseInt or parseLong throw NumberFormatException.
			if (varName.startsWith("PKG_")) {
				int index = Integer.parseInt(varName.substring(4));
				packageIdsMap.put(index, Long.parseLong(varValue));
			}
		}
		 // A schedule with no PKG_ rows gives an empty list.
		 return new ArrayList<Long>(packageIdsMap.values());
	}
	
	/**
	 * This Method is used to install the packages from schedule Job and send required mail notifications
	 * @param packageIds
	 * @param environment
	 * @param spaceid
	 * @param loginUserZuid
	 * @param request
	 * @param scheduleTime
	 * @param timeZoneStr
	 * @param selectedPackagesCode
	 * @param mailList
	 * @throws Exception
	 */
	
	public static void sandboxScheduleInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, String scheduleTime, String timeZoneStr, String selectedPackagesCode, Set<String> mailList) throws Exception {
		
		// The request must be non-null here, since its server name is logged before anything else.
		LOGGER.log(Level.SEVERE ,"Executing Sandbox Schedule Install with schedule in::::::: {0}", request.getServerName());
		
		// Sorting by creation date first means the grid and the PKG_ indices written by
		// setSchedule follow that order.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		
		// The grid and notifier config built here feed only the schedule notification; the install
		// itself runs later from the scheduled task.
		TargetEnvironment targetEnvironment= TargetEnvironment.getInstance(spaceid, environment);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, targetEnvironment));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		
		// Recipients are copied into a list for the notifier; the same Set is also stored on the
		// schedule as USER_ inputs.
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		TimeZone timeZone;
        // With no explicit time zone, scheduleTime is read in the current user's zone.
        if(timeZoneStr == null) {
        	timeZone = TimeZone.getTimeZone(user.getTimezone());
        }else {
        	timeZone = TimeZone.getTimeZone(timeZoneStr);
        }
        
		//Converting time as per timezone and schedule to server
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss"); //No I18N
        simpleDateFormat.setTimeZone(timeZone);
        Date dateTime = simpleDateFormat.parse(scheduleTime);
        Long timeinMillis = dateTime.getTime();
        Long currentTimeMillis = System.currentTimeMillis();
        // Integer division gives whole seconds: a time 47 hours ahead gives 169200 and passes,
        // while 49 hours ahead gives 176400 and takes the error branch. The limit 172801 lets
        // exactly 172800 seconds, 48 hours, through; the check has no lower bound.
        Long differenceInTime = (timeinMillis - currentTimeMillis)/1000;
        if(differenceInTime < 172801) { //48 hours in seconds
        	
        	//Scheduling created & Log Data Inserted in Log
        	Long scheduleId = setSchedule(timeinMillis, timeZone, spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, packageIds, mailList);
        	config.setScheduleId(scheduleId);
        	config.setScheduleTime(timeinMillis);
        	config.setSelectedPackagesListCode(selectedPackagesCode);
        	
        	//Sending Mails and notifications
        	LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
			ADLMLogEngineConsole logConsole =  loggerTool.getLogEngineConsole();
			logConsole.sendScheduleNotification();
			
        }else {
        	
        	LOGGER.log(Level.SEVERE ,"Schedule Time limit exceeds 48 hours");
        	// An out-of-range time reaches the REST layer as GENERAL_ERROR with the custom code
        	// and message set below, and nothing has been scheduled or notified.
        	ICRESTException ex = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("562");
			ex.setCustomErrorMessage("Schedule time within 48 hours to publish");
			throw ex;
		}
	}

	/**
	 * This Method is used to install the packages and sending required mail notifications
	 * @param packageIds
	 * @param environment
	 * @param spaceid
	 * @param loginUserZuid
	 * @param request
	 * @param mailList
	 * @return
	 * @throws Exception
	 */
	
	public static boolean sandboxInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception {
		
		// Returns true once the job is scheduled, or after an inline run when the logging engine
		// ends in SUCCESS or HALFWAY, so a partly completed install also counts as success.
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE ,"Executing sandboxInstall with schedule in::::::: {0}", request.getServerName());
		
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		
		TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, environment);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, targetEnvironment));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		// PUBLISH_TO_PRODUCTION labels the notifications; the logger taken from this tool is the
		// one initiateInstall reports to in the inline branch.
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
		ADLMLogEngineConsole logConsole =  loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		
		// True on ordinary servers; false on the configured proxy servers, where the install runs
		// on this thread.
		boolean schedule = validateForSchedule(request.getServerName());
		
		if(schedule) { 
			
			//All schedules gets executed after 1 sec
	    	long execTime = System.currentTimeMillis()+1000;
	    	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			
			// Same inputs as setSchedule but with PUBLISHTYPE IMMEDIATE and no SCHEDULE_TYPE, so
			// isSystemSchedule returns false for jobs made here.
			String [] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE"};
			String [] varType = {"STRING", "LONG", "LONG", "STRING"};
			Object [] varValue = {spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, PublishTime.IMMEDIATE.getValue()};
			
			//Set primary fields
			for(int i = 0; i < varName.length; i++) {
				if(varValue[i] != null) {
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], (String)String.valueOf(varValue[i]));
				}
			}
			
			//Set packages ids
            for(int i=0; i<packageIds.size(); i++) {
				String pkgVarName = "PKG_"+i; //No I18n
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIds.get(i))); //No I18n
			}
			
			//Set mailids
			for(String userMail: mailList) {
				String userVarName = "USER_" + userMail; //No I18n
				zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
			}
			
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.setADLMScheduleTask(true);
	        zcSystemSchedule.create("NewSandboxInstallTask", "com.zoho.creator.task.NewSandboxInstallTask",execTime);
	        
	        // The initial notification follows job creation, so if create throws, no notification
	        // has gone out.
	        logConsole.sendInitialNotification();
	        isSuccess = true;
	        
		}else {
			
			logConsole.sendInitialNotification();
			// lock comes after the initial notification and before installing; the install then
			// reports through adlmLogger, and the status read afterwards reflects what it logged.
			logConsole.lock();
			
			// initiateInstall records ADLMToolException on the logger instead of throwing it,
			// which is why success is judged from the console status below.
			initiateInstall(spaceid, targetEnvironment, packageIds, loginUserZuid, adlmLogger);
			
			// HALFWAY counts as success, the same rule used by hybridInstall, triggerZipInstall
			// and the inline branch of sandboxPublish.
			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		
		return isSuccess;
	}
	
	/**
	 * This method is used to check is SystemScheduler or normal scheduler
	 * @param scheduleId
	 * @throws DataAccessException 
	 */
	
	public static boolean isSystemSchedule(Long scheduleId) throws DataAccessException {
		
		// A schedule counts as a system schedule when it has a SCHEDULE_TYPE input at all; only
		// the presence of the row matters, not its value. Of the builders here only setSchedule
		// adds that input.
		boolean isSystemSchedule = false;
		SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input")); //No I18n
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID")); //No I18n
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME")); //No I18n
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE")); //No I18n
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0).and( //No I18n
				ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "SCHEDULE_TYPE", 0));  //No I18n
		selQuery.setCriteria(schedulerDefTaskCriteria);
		DataObject dataObj = DataAccess.get(selQuery);
		Row Row = dataObj.getRow("Scheduler_Def_Task_Input");  //No I18n
		
		if(Row != null) {
			isSystemSchedule = true;
		}
		
		return isSystemSchedule;
	}

	/**
	 * This method is used to delete Schedule and send notifications for the Delete Schedule
	 * @param scheduleId
	 * @param targetEnvironment
	 * @param packageIds
	 * @throws Exception
	 */
	
	public static void deleteInstallSchedule(Long scheduleId, Environment targetEnvironment, List<Long> packageIds) throws Exception {
		
		// Chooses the scheduler that owns the job from its SCHEDULE_TYPE input: SystemScheduler
		// for jobs created by setSchedule, ZCScheduler for every other id.
		boolean isSystemSchedule = isSystemSchedule(scheduleId);
		
		if(isSystemSchedule) {
			SystemScheduler userSchedule = SystemScheduler.getInstance();
        	userSchedule.delete(scheduleId);
		} else {
			ZCScheduler userSchedule = ZCScheduler.getInstance(); 
        	userSchedule.getJobConfig().setRepeat(1);
        	userSchedule.delete(scheduleId);
		}
		
		// Unlike the install methods, space, user and recipient come from the current request
		// context, and the cancel notice goes to the super admin email only.
		Long spaceid = SecurityUtil.getCurrentSpaceId();
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();

		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, superAdminEmail, loginUserZuid.toString());
		TargetEnvironment targetEnvHost = TargetEnvironment.getInstance(spaceid, targetEnvironment);
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, targetEnvHost));
		
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvHost).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
		ADLMLogEngineConsole logConsole =  loggerTool.getLogEngineConsole();
		// Sent after the job is deleted, so the notice reports a cancellation that has already
		// taken effect.
		logConsole.sendScheduleCancelNotification(); // while deleting

		// Finally removes this schedule's rows from Scheduler_Task_Input, a different table from
		// the Scheduler_Def_Task_Input rows read by isSystemSchedule and
		// getPackagesIDsScheduledForPTP.
		Criteria schedulerTaskCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId,
				0);
		AppCreatorUtil.getPersistenceLite().delete(schedulerTaskCriteria);
	}

	/**
	 * This Method is used to initiate the Install
	 * @param spaceid
	 * @param targetEnv
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	
	public static void initiateInstall(Long spaceid, TargetEnvironment targetEnv, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		
		// PackageSource pairs the developer scope with the package ids, and the APPINSTALLER
		// installer installs them into targetEnv using the given zuid and logger.
		PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
		try {
			ADLMToolsFactory.getInstaller(Installer.InstallMode.APPINSTALLER)
								.setTargetHost(targetEnv)
								.setPackageSource(packageSource)
								.setLoginUserZuId(loginuserzuid)
								.setLogger(adlmLogger)
								.install();
		} catch (ADLMToolException exception) {
			// Tool errors are logged on adlmLogger instead of thrown; any other exception still
			// propagates to the caller.
			adlmLogger.logFailure(exception);
		}	
	}
	
	/**
	 * This Method is used to initiate the Install for stage2
	 * @param spaceid
	 * @param stage2Target
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	
	public static void initiateStage2Install(Long spaceid, Stage2Target stage2Target, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		
		// Same flow as initiateInstall but with the STAGE2 installer and a Stage2Target as host.
		PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
		try {
			ADLMToolsFactory.getInstaller(Installer.InstallMode.STAGE2)
								.setTargetHost(stage2Target)
								.setPackageSource(packageSource)
								.setLoginUserZuId(loginuserzuid)
								.setLogger(adlmLogger)
								.install();
		} catch (ADLMToolException exception) {
			adlmLogger.logFailure(exception);
		}	
	}
	
	/**
	 * This Method consumes the package details and sends them to Stage
	 * @param packageDetails
	 * @param sharedBy
	 * @param loginUserZuid
	 * @param request
	 * @param mailList
	 * @throws Exception
	 */
	public static boolean sandboxPublish(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception{

		// A mock publish is marked by a request attribute; it forbids stage creation, disables
		// logging and can run inline. A null request, as from autoPublishToStage, is never a mock
		// publish.
		boolean isMockPublish = request != null && request.getAttribute("isMockPublsih") != null;
    	boolean isSuccess  = false;
    	
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	EnvironmentsMeta envMeta = mmb.getEnvironments();
    	// Every app in the package is published to the single deployable environment of the
    	// account.
    	Environment deployableEnvironment = envMeta.getDeployableEnvironment(); 
    	JSONArray appVersions = packageDetails.getJSONArray("appversions"); //No I18N
    	String needStageCreationfor = null;
    	String versionTitle =  packageDetails.getString("title");
		String versionDesc  =  packageDetails.getString("description");
		// fromValue maps the type text, such as "major" from constructPackageDetails, to the
		// package type used for version prediction and the grid.
		PackageConstants.DeploymentPackageType  versiontype = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
		Long spaceid = Long.parseLong(sharedBy);
		// stageCreationNeededAppId_Vs_DevAppId maps target app id to dev app id for apps whose
		// stage still needs setting up; targetappId_Vs_Version maps every target app to its
		// predicted version.
		Map<Long,Long> stageCreationNeededAppId_Vs_DevAppId = new HashMap<>();
		Map<Long,String> targetappId_Vs_Version = new HashMap<>();
		Set<Long> devAppIds = new HashSet<>();	
		List<String> applicationLinkNames = new ArrayList<>();
		
		//Grab the required app Ids
		for(int i = 0; i < appVersions.length(); i++) {
			
			JSONObject eachVersion = (JSONObject) appVersions.get(i);
			String patchListCode  = eachVersion.getString("selectedpatchlistcode"); //No I18N
			JSONArray patchList   = eachVersion.getJSONArray("selectedpatchlist"); //No I18N
			
			//Validate each app versions security code
			ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString());
			// Each selected patch list is checked against its code before anything is written or
			// scheduled; one mismatch aborts the whole publish with a bare Exception, even if
			// earlier apps passed.
			validate.setEncryptedText(patchListCode);
			if(!validate.validateFirstLayer()) {				
			    throw new Exception();
			}

			String prodAppLinkName = eachVersion.getString("applinkname"); //No I18N		
			ZCApplication prodApp  = mmb.getApplication(prodAppLinkName);
			// Apps are derived in a chain: the production app found by link name gives its
			// development app, and getNextEnvironmentApp of that development app gives the target
			// app.
			Long devAppID          = EnvironmentUtil.getDevelopmentAppID(prodApp.getApplicationId());
			// The version is predicted from the dev app and package type, not reserved, and is
			// written back into the app version JSON below.
			String versionNo       = PackageUtil.predictNextDeploymentAppVersion(devAppID, versiontype);
			
			Long targetAppIO       = EnvironmentUtil.getNextEnvironmentApp(devAppID);
			LOGGER.log(Level.SEVERE, "INPUTS_FOR_ADLM_PUBLISH:::APPID::{0}::VERSION::{1}::PATCHES:::{2}",new Object[] { targetAppIO.toString(), versionNo, patchList.toString()});
			
			//check required installing app is in setup required state or not
			boolean isStageCreationNeeded = EnvironmentUtil.isEnvAppinSetupRequiredState(targetAppIO) &&
											!EnvironmentUtil.isEnvAppinSetupRequiredState(prodApp.getApplicationId());
			
			if(isStageCreationNeeded) {
				// Keeps the dev link name of the last such app, which is enough because more than
				// one is rejected after the loop.
				needStageCreationfor = EnvironmentUtil.getDevelopmentAppLinkName(prodAppLinkName);
				stageCreationNeededAppId_Vs_DevAppId.put(targetAppIO, devAppID);
			}
			
			// These puts change the JSONObject held inside packageDetails itself, so targetAppId
			// and versionNo travel with packageDetails into the written content file and the
			// deployer.
			eachVersion.put("targetAppId", targetAppIO);
			eachVersion.put("versionNo", versionNo);
			// Keyed by target app id, so two entries for the same app keep the later version.
			targetappId_Vs_Version.put(targetAppIO, versionNo);
			devAppIds.add(devAppID);
			applicationLinkNames.add(prodAppLinkName);
		}

		// Both checks run after the loop, so every security code has been validated first; nothing
		// has been written or notified when they throw.
		if(isMockPublish && !stageCreationNeededAppId_Vs_DevAppId.isEmpty()){
			throw new Exception("Stage creation is not allowed in Mock publish");
		}
		
		if(stageCreationNeededAppId_Vs_DevAppId.size() > 1) {
			throw new Exception("More than one stage creation is not allowed in a single publish");
		}
		

		LOGGER.log(Level.SEVERE ,"Executing sandboxPublish with schedule in::::::: {0}", request != null ? request.getServerName() : "request is null");
		LOGGER.log(Level.SEVERE ,"Publish to Stage appLinkNames::::::: {0}", applicationLinkNames);
		// The notifier config serves both branches below; the requester's user id is derived from
		// the zuid.
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		// The user's package goes into the grid first; in the stage creation case a default
		// package is then put ahead of it, so notifications list stage creation first.
		ADLMPackageData adlmPackagedata = ADLMPackageData.getInstance(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);
		gridConfig.add(adlmPackagedata);
		
		// Exactly one stage creation switches the whole publish to this path: no app is deployed
		// here, and the target versions of every app are passed to the stage creation task as APP_
		// inputs.
		if(stageCreationNeededAppId_Vs_DevAppId.size() == 1) { //if the stage creation is needed for any apps then schedule the stage creation

			// The package content is written to a file whose path the task receives as
			// PACKAGEVERSIONFILEPATH; the single map entry gives the new stage app and its dev
			// app.
			String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
			Long stageAppId = stageCreationNeededAppId_Vs_DevAppId.keySet().stream().findFirst().get();
			Long devAppId = stageCreationNeededAppId_Vs_DevAppId.get(stageAppId);
			// The new stage app starts at version 1.0 inside a MAJOR default package.
			ADLMAppVersionData adlmAppVersionData = ADLMAppVersionData.getInstance(stageAppId, devAppId, "1.0");
			
			ADLMPackageData stageCreationData = ADLMPackageData.getInstance("Default Package", "Default Package", PackageConstants.DeploymentPackageType.MAJOR,  List.of(adlmAppVersionData));
			gridConfig.addToBeginning(stageCreationData);
			
			//sending notifications
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// Stage creation always runs as a schedule, whatever validateForSchedule would say,
			// with createFromDevApp false and version 1.0.
			scheduleStageCreation(needStageCreationfor, zipFilePath, sharedBy, loginUserZuid, versionTitle, versionDesc, versiontype, targetappId_Vs_Version, mailList, false, "1.0");
			// isSuccess is true once the job is queued; the outcome of stage creation is not known
			// here.
			isSuccess = true;
			console.sendInitialNotification();
		}else {
			
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);

			// A null request always schedules, so autoPublishToStage never deploys inline.
			boolean isSchedule = request == null || validateForSchedule(request.getServerName());
			
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE)
			.disableLogging(isMockPublish).initialize();
			
			// Reached only with a non-null request, since isMockPublish needs one; a mock publish
			// tagged with exeType userThread runs inline on this thread.
			if(isMockPublish && request.getAttribute("exeType").equals("userThread")) {
				isSchedule = false;
			}
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			ADLMLogger adlmLogger = loggerTool.getLogger();
			
			if(isSchedule) { 
				
				//All schedules gets executed after 1 sec
		    	long execTime = System.currentTimeMillis()+1000;
		    	SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				// The content file is written only in the scheduled branch; the inline branch
				// hands packageDetails straight to initiateDeploy.
				String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
				
				// VERSIONNAME carries the title, which scheduleStageCreation sends as
				// VERSIONTITLE, and ISMOCKPUBLISH passes the mock flag to the task.
				String [] varName = {"SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID", "VERSIONNAME", "VERSIONDESC", "VERSIONTYPE", "ISMOCKPUBLISH"};
				String [] varType = {"STRING", "STRING", "LONG", "STRING", "STRING", "STRING", "BOOLEAN"};
				Object [] varValue = {sharedBy, zipFilePath, loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue(), isMockPublish}; //No I18n
				
				//Set primary fields
				for(int i = 0; i < varName.length; i++) {
					if(varValue[i] != null) {
						zcSystemSchedule.addScheduleInput(varName[i], varType[i], (String)String.valueOf(varValue[i]));
					}
				}
				
				//Set target app version
				for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
					String appVarName = "APP_" + entry.getKey(); //No I18n
					zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
				}
				
				//Set mailids
				for(String userMail: mailList) {
					String userVarName = "USER_" + userMail; //No I18n
					zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
				}
				
				zcSystemSchedule.setTxnTimeOut(1800);
				zcSystemSchedule.setADLMScheduleTask(true);
		    	zcSystemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime); //No I18N
		    	isSuccess = true;
		    	console.sendInitialNotification();
			}else {
				
				// Inline branch: initial notice, lock, deploy, then final notice, the same order
				// as the inline install paths.
				console.sendInitialNotification();
				console.lock();
				// Sets CURRENT_APP_LINK_NAME from the first key of targetappId_Vs_Version; with
				// several apps, HashMap iteration order decides which one.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication((Long) targetappId_Vs_Version.keySet().iterator().next()).getApplicationLinkName());
				initiateDeploy(spaceid, targetEnvironment, packageDetails, loginUserZuid, adlmLogger, isMockPublish);
				
				isSuccess = console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
				console.sendFinalNotification();
			}
		}
		return isSuccess;
	}

	/**
	 * This method is used to automatically publish the given app's changes to stage
	 *
	 * @param scopeId
	 * @param prodAppLinkName
	 * @param packageIds
	 * @throws Exception
	 */
	public static void autoPublishToStage(String scopeId, String prodAppLinkName, List<Long> packageIds) throws Exception {

		// Looks up the AdminTools bean for the scope, fetches its pending changes for "pts" and
		// turns them into the packageDetails shape sandboxPublish expects.
		AdminTools adminTool = (AdminTools) BeanUtil.lookup("AdminTools", scopeId); //No I18N
		JSONObject changesJSON = adminTool.fetchChangesHelper(scopeId, prodAppLinkName, "pts");
		JSONObject packageDetails = constructPackageDetails(prodAppLinkName, changesJSON, packageIds);
		String superAdminZuid = String.valueOf(AppCreatorUtil.getZohoCreatorBeanST(scopeId).getSuperAdminZuid());

		// validateAndLockPTS runs under the super admin zuid before publishing; the publish is
		// then made with a null request, so it is scheduled rather than run inline.
		adminTool.validateAndLockPTS(superAdminZuid, Long.parseLong(scopeId), packageDetails);
		// The super admin user id, read for this scope, is passed as loginUserZuid, and the super
		// admin email is the only recipient.
		boolean isSuccess = sandboxPublish(
				packageDetails,
				scopeId,
				(Long) MangoBean.newBiter(scopeId).sourBite((LuckyLambdas.ThrowingSupplier) ZCAccountUsers.getInstance()::getSuperAdminUserId),
				null,
				Collections.singleton(AppCreatorUtil.getZohoCreatorBeanST(scopeId).getSuperAdminEmail())
		);

		// A false result is turned into an exception naming the app.
		if (!isSuccess) {
			throw new Exception("Publish to stage failed for appLinkName: " + prodAppLinkName);
		}
	}

	/**
	 * This method is used to construct package details for the automatic publish to stage
	 *
	 * @param appLinkName
	 * @param changesJSON
	 * @param packageIds
	 * @return
	 * @throws Exception
	 */
	private static JSONObject constructPackageDetails(String appLinkName, JSONObject changesJSON, List<Long> packageIds) throws Exception {

		// The title ends with the current millis, so auto publishes of the same app made at
		// different times get distinct titles, for example Auto_PTS_crm_ followed by the millis.
		JSONObject packageDetails = new JSONObject();
		packageDetails.put("title", "Auto_PTS_" + appLinkName + "_" + System.currentTimeMillis());
		// Package ids appear only in the description text, through List.toString, for example [11,
		// 12].
		packageDetails.put("description", "Auto generated package for PTS of " + appLinkName + " -- Package IDs: " + packageIds);
		packageDetails.put("type", "major");

		// Two sources are merged into one app version: the selected patch list and its code come
		// from preval_result.result.<appLinkName>, the full patch list and its code from
		// changeset; sandboxPublish validates the selected pair. A missing key throws
		// JSONException.
		JSONObject changeSet = changesJSON.getJSONObject("changeset");
		JSONArray appVersions = new JSONArray();
		JSONObject appVersion = new JSONObject();
		JSONObject preValResult = changesJSON.getJSONObject("preval_result").getJSONObject("result").getJSONObject(appLinkName);
		appVersion.put("applinkname", appLinkName);
		appVersion.put("selectedpatchlistcode", preValResult.getString("selectedpatchlistcode"));
		appVersion.put("selectedpatchlist", preValResult.getJSONArray("selectedpatchlist"));
		appVersion.put("patchlistcode", changeSet.getString("patchlistcode"));
		appVersion.put("patchlist", changeSet.getJSONArray("patchlist"));
		appVersions.put(appVersion);
		packageDetails.put("appversions", appVersions);

		return packageDetails;
	}

	/**
	 * This Method is Initiate the deploy Process
	 * @param spaceid
	 * @param targetEnv
	 * @param packageDetails
	 * @param loginuserzuid
	 * @param adlmLogger
	 * @param isMockPublish
	 */
	
	public static void initiateDeploy(Long spaceid, TargetEnvironment targetEnv, JSONObject packageDetails, Long loginuserzuid, ADLMLogger adlmLogger, Boolean isMockPublish) {
		
		// Builds an APPDEPLOYER deployer from packageDetails, which carries targetAppId and
		// versionNo per app version when called from sandboxPublish; a missing title, description,
		// type or appversions key throws JSONException, which is not caught here.
		try {
			ADLMToolsFactory.getDeployer(Deployer.DeployMode.APPDEPLOYER)
								.setPackageName(packageDetails.getString("title"))
								.setPackageDescription(packageDetails.getString("description"))
								.setPackageType(PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type")))
								.setAppVersions(packageDetails.getJSONArray("appversions"))
								.setTargetHost(targetEnv)
								.setLoginUserId(loginuserzuid)
								.setDeveloperScope(spaceid)
								.setLogger(adlmLogger)
								.setIsMockPublish(isMockPublish)
								.deploy();	
		} catch (ADLMToolException exception) {
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * Installs the given packages into the on-premise target of this account (hybrid install).
	 * installationJSON holds the on-premise temp file path, target app id, developer app id and zip reading order.
	 */
	public static boolean hybridInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, Set<String> mailList, JSONObject installationJSON) throws Exception {
		// Follows the sandboxInstall pattern but targets the account's client host through
		// TargetClientAccount and carries on-premise install file data; the package ids are not
		// re-sorted here.
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE, "Executing hybridInstall with schedule in::::::: {0}",request.getServerName());
		TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(spaceid.longValue());
		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		gridConfig.add(ADLMPackageData.getInstancesList(packageIds, targetClientAccount));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<String>(mailList), loginUserZuid.toString());
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetClientAccount).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		boolean schedule = validateForSchedule(request.getServerName());
		if (schedule) {
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String[] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE"};
			String[] varType = {"STRING", "LONG", "LONG", "STRING"};
			Object[] varValue = {spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, PublishTime.IMMEDIATE.getValue()};
			for (int i = 0; i < varName.length; i++) {
				if (varValue[i] != null) {
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
			}
			// The on-premise file data is optional in the schedule: with a null installationJSON
			// only the common, PKG_ and USER_ inputs are stored. FILEPATH_<i> keeps
			// zipFileReadingOrder's order by index, FILEPATH_0 being the first file.
			if (installationJSON != null) {
				zcSystemSchedule.addScheduleInput("OPINSTALLTEMPFILEPATH", "STRING", installationJSON.getString("tempFilePathForOnPremInstall"));
				zcSystemSchedule.addScheduleInput("OPTARGETAPPID", "STRING", installationJSON.getString("targetAppId"));
				zcSystemSchedule.addScheduleInput("DEVELOPERAPPIDOP", "STRING", installationJSON.getString("developerAppId"));
				JSONArray zipFileReadingOrder = installationJSON.getJSONArray("zipFileReadingOrder");
				for (int i = 0; i < zipFileReadingOrder.length(); i++) {
					zcSystemSchedule.addScheduleInput("FILEPATH_" + i, "STRING", zipFileReadingOrder.getString(i));
				}
			}
			for (int i = 0; i < packageIds.size(); i++) {
				zcSystemSchedule.addScheduleInput("PKG_" + i, "LONG", String.valueOf(packageIds.get(i)));
			}
			for (String userMail : mailList) {
				zcSystemSchedule.addScheduleInput("USER_" + userMail, "STRING", userMail);
			}
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("HybridInstallTask", "com.zoho.creator.task.HybridInstallTask", execTime);
			logConsole.sendInitialNotification();
			isSuccess = true;
		} else {
			logConsole.sendInitialNotification();
			logConsole.lock();
			// The inline run passes installationJSON as given, possibly null, to the
			// SERVICEINSTALLER through PackageSource.
			initiateDeploymentAppInstallToOnPremEnv(spaceid, targetClientAccount, installationJSON, packageIds, loginUserZuid, adlmLogger);
			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		return isSuccess;
	}

	/**
	 * This method is used to install the apps from a zip and send required mail notifications
	 * @param packageIds
	 * @param environment
	 * @param spaceid
	 * @param loginUserZuid
	 * @param request
	 * @param mailList
	 * @param installationJSON
	 * @param zipInstallationMode
	 * @return
	 * @throws Exception
	 */
	public static boolean triggerZipInstall(List<Long> packageIds, Environment environment,Long spaceid, Long loginUserZuid, HttpServletRequest request, Set<String> mailList, JSONObject installationJSON, ZipInstallationUtil.ZipInstallationMode zipInstallationMode) throws Exception {

		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE, "Executing Zip Install with schedule in::::::: {0}",request.getServerName());
		// installationJSON must hold zipInstallDataJSON.metaInfo.developerScopeId; it is read
		// before the grid, notifications or scheduling, so a null or incomplete object throws
		// before any of them.
		long devScopeId = installationJSON.getJSONObject("zipInstallDataJSON").getJSONObject("metaInfo").getLong("developerScopeId");
		// The target is the account's PRODUCTION environment linked to that developer scope, with
		// the full JSON attached for the installer.
		TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(spaceid.longValue(),devScopeId, EnvironmentUtil.EnvironmentType.PRODUCTION);
		targetClientAccount.setZipInstallJSON(installationJSON);

		ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
		// Grid rows come from installationJSON rather than from the package ids.
		gridConfig.add(ADLMPackageData.getInstancesList(installationJSON));
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);

		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetClientAccount).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();

		boolean schedule = validateForSchedule(request.getServerName());

		if (schedule) {

			//All schedules gets executed after 1 sec
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();

			String[] varName = {"SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE", "INSTALLATIONMODE"};
			String[] varType = {"STRING", "LONG", "LONG", "STRING", "STRING"};
			// INSTALLATIONMODE stores the mode's int value as text, for example "2" for a mode
			// whose getIntValue is 2.
			Object[] varValue = {spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, PublishTime.IMMEDIATE.getValue(), String.valueOf(zipInstallationMode.getIntValue())};

			//Set primary fields
			for (int i = 0; i < varName.length; i++) {
				if (varValue[i] != null) {
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], (String) String.valueOf(varValue[i]));
				}
			}

			//Setting Zip Install JSON Data to the schedule
			if(installationJSON != null){
				// Same layout as hybridInstall but under the keys ZIPINSTALLTEMPFILEPATH,
				// TARGETAPPID and DEVELOPERAPPID.
				zcSystemSchedule.addScheduleInput("ZIPINSTALLTEMPFILEPATH", "STRING", installationJSON.getString("tempFilePathForZipInstall"));
				zcSystemSchedule.addScheduleInput("TARGETAPPID", "STRING", installationJSON.getString("targetAppId"));
				zcSystemSchedule.addScheduleInput("DEVELOPERAPPID", "STRING", installationJSON.getString("developerAppId"));
				JSONArray zipFileReadingOrder = installationJSON.getJSONArray("zipFileReadingOrder");
				for(int i=0; i<zipFileReadingOrder.length(); i++){
					String opFilePathName = "FILEPATH_" + i;
					zcSystemSchedule.addScheduleInput(opFilePathName, "STRING", zipFileReadingOrder.getString(i));
				}
			}

			//Set packages ids
			for (int i = 0; i < packageIds.size(); i++) {
				String pkgVarName = "PKG_" + i; //No I18n
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(packageIds.get(i)));
			}

			//Set mailids
			for (String userMail : mailList) {
				String userVarName = "USER_" + userMail; //No I18n
				zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
			}

			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("ZipInstallationTask", "com.zoho.creator.task.ZipInstallationTask", execTime);

			logConsole.sendInitialNotification();
			isSuccess = true;

		} else {

			logConsole.sendInitialNotification();
			logConsole.lock();

			// Shares the SERVICEINSTALLER path with the inline branch of hybridInstall.
			initiateDeploymentAppInstallToOnPremEnv(spaceid, targetClientAccount, installationJSON, packageIds, loginUserZuid, adlmLogger);

			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}

		return isSuccess;
	}

	/**
	 * This method is used to Initiate the Deployment App Install to OnPrem Environment
	 * @param spaceid
	 * @param targetClientAccount
	 * @param zipInstallJson
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	public static void initiateDeploymentAppInstallToOnPremEnv(Long spaceid, TargetClientAccount targetClientAccount, JSONObject zipInstallJson, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		
		// PackageSource receives the zip install JSON alongside the ids; ADLMToolException is
		// recorded on the logger as in the other initiate methods.
		PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList, zipInstallJson);
		try {
			ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER)
								.setTargetHost(targetClientAccount)
								.setPackageSource(packageSource)
								.setLoginUserZuId(loginuserzuid)
								.setLogger(adlmLogger)
								.install();
		} catch (ADLMToolException exception) {
			adlmLogger.logFailure(exception);
		}
	}

	public static void initiateDeploymentAppInstallToOnPremEnv(Long spaceid, TargetHost targetEnv, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		// targetEnv must be a TargetClientAccount, otherwise the cast throws ClassCastException;
		// its own on-premise JSON takes the place of the explicit JSON parameter of the other
		// overload.
		TargetClientAccount targetClientAccount = (TargetClientAccount) targetEnv;
		PackageSource packageSource =  PackageSource.getInstance(spaceid, pkgIdsList, targetClientAccount.getOnPremInstallJSON());
		try{
			ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER).setTargetHost(targetEnv).setPackageSource(packageSource).setLoginUserZuId(loginuserzuid).setLogger(adlmLogger).install();
		}catch(ADLMToolException exception){
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * This method checks whether every field of the given field order is selected in the app's patch list
	 * @param fieldOrderJson
	 * @param appMeta
	 * @param creatorComponentType
	 * @return boolean
	 */
	public static boolean isAllFieldSelected(JSONObject fieldOrderJson, AppMeta appMeta, PackageConstants.CreatorComponentType creatorComponentType) {
		// A fully selected app needs no per-field check.
		if(appMeta.getisAllSelected()){
			return true;
		}
		// An empty field order has no keys to test and yields true; the loop stops at the first
		// field with an unselected patch.
		Set<String> componentKeys = fieldOrderJson.keySet();
		boolean isAllFieldSelected = true;
		for (String componentKey : componentKeys) {
			// A field counts as unselected when some unselected patch starts with "<component type
			// int>#<field key>#". For type value 3 and key "abc", the prefix is "3#abc#".
			if (appMeta.unSelectedPatches.stream().anyMatch(patch -> patch.startsWith((creatorComponentType).getIntValue() + "#" + componentKey + "#"))) {
				isAllFieldSelected = false;
				LOGGER.log(Level.INFO, "Field with ID {0} is not selected in the patch list.", componentKey); //No I18N
				break;
			}
		}

		return isAllFieldSelected;
	}
}
