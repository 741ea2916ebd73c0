/*
 * Starts package publish and install jobs for app environments, either at once in the request
 * thread or by handing the work to a system schedule task. Each entry method builds a grid config
 * and notifier config and initializes a logging tool for the target host. It then asks
 * validateForSchedule whether this server should queue the job. If it should, the method stores
 * its arguments as named schedule inputs (PKG_<index>, APP_<appId>, USER_<mail>) for the task to
 * read back. If it should not, it locks the log console, runs an installer or deployer, and
 * derives success from the logging engine status. Scheduled jobs are later read or cancelled
 * through the Scheduler_Def_Task_Input rows.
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Stateless helpers; the only shared state is the class logger. Per-call settings live in the
 * grid, notifier and logging objects each method builds.
 */
public class ADLMPublishUtil {
	private static final Logger LOGGER = Logger
			.getLogger(ADLMPublishUtil.class.getName());

	/**
	 * Publish timing stored as the PUBLISHTYPE schedule input, so the scheduled task can tell an
	 * immediate run from a user-chosen time.
	 */
	public static enum PublishTime {
		IMMEDIATE(0,"IMMEDIATE"),  SCHEDULED(1,"SCHEDULED");

		/**
		 * Held alongside the string value but never read in the shown code; only getValue is used.
		 */
		private final int index;
		private final String value;

		PublishTime(int index, String value) {
			this.index = index;
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * scheduleStageCreation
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
	public static void scheduleStageCreation(String devAppLinkName, String appVersionFilePath, String sharedBy, Long loginUserZuid, String versionTitle,
			String versionDesc, PackageConstants.DeploymentPackageType versiontype, Map<Long, String> targetappId_Vs_Version, Set<String> mailList,
			boolean createFromDevApp, String versionNo) throws Exception {

		// Run one second from now, which queues the task to start almost at once rather than at a
		// user-chosen time.
		long execTime = System.currentTimeMillis() + 1000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		String[] varName = {"SHAREDBY","DEVAPPLINKNAME","PACKAGEVERSIONFILEPATH","LOGINUSERZUID","VERSIONTITLE","VERSIONDESC","VERSIONTYPE","CREATEFROMDEVAPP", "VERSION_NO"};
		String[] varType = {"STRING","STRING", "STRING","LONG","STRING","STRING", "STRING", "BOOLEAN", "STRING"};
		// Entries line up with varName and varType by position, so a new input must be added at
		// the same index in all three arrays.
		Object[] varValue = {sharedBy,devAppLinkName,appVersionFilePath,loginUserZuid,versionTitle,versionDesc,versiontype.getStringValue(), createFromDevApp, versionNo};
		for (int i = 0; i < varName.length; i++) {
			// Null values are skipped rather than stored as the text "null", so the task sees the
			// input as absent.
			if (varValue[i] != null)
				zcSystemSchedule.addScheduleInput(varName[i], varType[i],
						String.valueOf(varValue[i]));
		}
		// One input per target app, keyed by app id, e.g. target 501 at version "1.0" becomes
		// APP_501 = "1.0"; the id is carried in the name and the version in the value.
		for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
			String appVarName = "APP_" + entry.getKey();
			zcSystemSchedule.addScheduleInput(appVarName, "STRING",
					entry.getValue());
		}
		// store all the mail ids in schedule inputs
		for (String userMail : mailList) {
			// Mail addresses are carried in the input name too, so the task can find every
			// recipient by the USER_ prefix.
			String userVarName = "USER_" + userMail;
			zcSystemSchedule.addScheduleInput(userVarName, "STRING",
					userMail);
		}

		// Transaction timeout of 1800 seconds, matching the default used by
		// getStageCreationScheduleData.
		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.setADLMScheduleTask(true);
		zcSystemSchedule.create("StageCreationTask",
				"com.zoho.creator.task.StageCreationTask", execTime);

	}
	
	/**
	 * Method to get default stage creation schedule data
	 * @param devAppLinkName
	 * @return <i>ScheduleData</i>
	 * @throws Exception
	 */
	public static ScheduleData getStageCreationScheduleData(String devAppLinkName) throws Exception
	{
		// Delegates with the same 1800-second timeout used when stage creation is scheduled
		// directly.
		return getStageCreationScheduleData(devAppLinkName, 1800);
	}

	/**
	 * Method to get stage creation schedule data. <b>Note:</b> Default publish
	 * values used. <i>schedule create input names - SHAREDBY, DEVAPPLINKNAME, LOGINUSERZUID, [CREATEFROMDEVAPP]</i>
	 * @param devAppLinkName
	 * @param scheduleTxnTimeout
	 * @return <i>ScheduleData</i>
	 * @throws Exception
	 */
	public static ScheduleData getStageCreationScheduleData(String devAppLinkName, int scheduleTxnTimeout)
			throws Exception {

		// The current Zoho space id is used as the SHAREDBY value, and the super admin stands in
		// as the login user rather than the caller.
		Long scopeIdLong = AppCreatorUtil.getZohoSpaceId();
		String scopeId = String.valueOf(scopeIdLong);
		Long loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
		// Returns a description of the schedule without creating it; the caller decides when and
		// whether to create it.
		ScheduleData scheduleData = new ScheduleData("StageCreationTask",
				"com.zoho.creator.task.StageCreationTask", scheduleTxnTimeout);

		scheduleData.addScheduleInput("SHAREDBY", "STRING", scopeId);
		scheduleData.addScheduleInput("DEVAPPLINKNAME", "STRING", devAppLinkName);
		// Stored with type STRING here, while scheduleStageCreation stores the same name with type
		// LONG.
		scheduleData.addScheduleInput("LOGINUSERZUID", "STRING", String.valueOf(loginUserZuid));
		
		// CREATEFROMDEVAPP is added only for C6 dev zone accounts; for any other account the input
		// is absent rather than false.
		if (DevZoneWorkspaceUtil.isC6DevZoneAccount(scopeIdLong)) {
			scheduleData.addScheduleInput("CREATEFROMDEVAPP", "BOOLEAN", Boolean.TRUE.toString());
		}
		
		return scheduleData;
	}

	/**
	 * Method to check whether to execute the call in user thread or schedule thread
	 * based on current servername for Production Deployment/ Sandbox Deployment /Installer.
	 * 
	 * @param cuurentServerName
	 * @return
	 */
	public static boolean validateForSchedule(String cuurentServerName) {
		// Defaults to scheduling; only a listed server on a non on-premise build switches to the
		// request thread.
		boolean isSchedule = true;
		// get server name which is configured to execute in user  thread for Production Deployment/ Sandbox Deployment /Installer based
		String scheduleProxyServerNames = BusinessUtil.getRebrandValForKey("scheduleProxyServerNames");
		// Without the rebrand key every server schedules.
		if (scheduleProxyServerNames != null) {
			LOGGER.log(Level.SEVERE,
					"validateForSchedule :: scheduleProxyServerNames = {0}",
					scheduleProxyServerNames);
			// Entries are split on commas only and not trimmed, so "a, b" yields the names "a" and
			// " b".
			List<String> names = Arrays.asList(scheduleProxyServerNames
					.split(","));
			// On-premise builds skip the comparison, so there the method returns true even when
			// the name is listed.
			if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				// server names without a domain part are compared as a whole
				int dotIndex = cuurentServerName.indexOf(".");
				// Compares only the host label before the first dot, e.g. "node3.local" checks
				// "node3"; a name with no dot is compared whole.
				String serverPrefix = dotIndex < 0 ? cuurentServerName : cuurentServerName.substring(0, dotIndex);
				if (names.contains(serverPrefix)) {
					isSchedule = false;
				}
			}
		}
		LOGGER.log(Level.SEVERE, "validateForSchedule :: isSchedule = {0}",
				isSchedule);
		return isSchedule;
	}

	/**
	 * Creates the one-time install task at the user-chosen time; sandboxScheduleInstall calls it
	 * after checking the 48-hour limit.
	 */
	public static Long setSchedule(Long timeinMillis,TimeZone timeZone, String spaceidoString, Long environmnetId, Long loginUserZuid, List<Long> packageIds, Set<String> mailList)
			throws Exception {
		Long scheduleId;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		String[] varName = { "SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID",
				"PUBLISHTYPE", "SCHEDULE_TYPE"};
		String[] varType = { "STRING", "LONG", "LONG", "STRING",
				"STRING"};
		Object[] varValue = { spaceidoString, environmnetId,
				loginUserZuid, ADLMPublishUtil.PublishTime.SCHEDULED.getValue(), "SYSTEM_SCHEDULE"};
		for (int i = 0; i < varName.length; i++) {
			if (varValue[i] != null)
				zcSystemSchedule.addScheduleInput(varName[i], varType[i],
						String.valueOf(varValue[i]));
		}
		// Index-based names keep the package order; getPackagesIDsScheduledForPTP rebuilds the
		// list from these indices.
		for (int i = 0; i < packageIds.size(); i++) {
			String pkgVarName = "PKG_" + i;
			zcSystemSchedule.addScheduleInput(pkgVarName, "LONG",
					String.valueOf(packageIds.get(i)));
		}

		// store all the mail ids in schedule inputs
		for (String userMail : mailList) {
			String userVarName = "USER_" + userMail;
			zcSystemSchedule.addScheduleInput(userVarName, "STRING",
					userMail);
		}

		zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.setADLMScheduleTask(true);
		// Returns the new schedule id, which the caller stores on the notifier config so a later
		// cancel can reference it.
		scheduleId = zcSystemSchedule.create(
				"NewSandboxInstallTask",
				"com.zoho.creator.task.NewSandboxInstallTask", timeinMillis);
		LOGGER.log(
				Level.SEVERE,
				"Schedule is created for sandboxInstall for scheduled Publish ::::::: {0}",
				scheduleId);
		return scheduleId;
	}

	public static List<Long> getPackagesIDsScheduledForPTP(long scheduleJobId)
			throws DataAccessException {
		// Reads every input row of the given schedule; package ids are then picked out by name.
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column(
				"Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleJobId,
				0);

		SelectQuery selQuery = new SelectQueryImpl(new Table(
				"Scheduler_Def_Task_Input"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input",
				"SCHEDULE_ID"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input",
				"VARIABLE_NAME"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input",
				"VARIABLE_VALUE"));

		selQuery.setCriteria(schedulerDefTaskCriteria);
		DataObject dataObj = DataAccess.get(selQuery);

		// A TreeMap keyed by the numeric suffix gives numeric order, so PKG_10 comes after PKG_2,
		// which plain string sorting of the names would not do.
		TreeMap<Integer, Long> packageIdsMap = new TreeMap<Integer, Long>();
		
		Iterator<Row> allRows = dataObj.getRows("Scheduler_Def_Task_Input");
		while (allRows.hasNext()) {
			Row eachRow = allRows.next();
			String varName = (String) eachRow.get("VARIABLE_NAME");
			String varValue = (String) eachRow.get("VARIABLE_VALUE");
			// Other inputs such as SHAREDBY or USER_ rows are ignored; a PKG_ name with a
			// non-numeric suffix would make parseInt throw.
			if (varName.startsWith("PKG_")) {
				int index = Integer.parseInt(varName.substring(4));
				packageIdsMap.put(index, Long.parseLong(varValue));
			}
		}

		// Returns an empty list when the schedule has no PKG_ inputs or no rows at all.
		return new ArrayList<>(packageIdsMap.values());
	}

	public static void sandboxScheduleInstall(List<Long> packageIds,
			Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, String scheduleTime,
			String timeZoneStr, String selectedPackagesCode,
			Set<String> mailList) throws Exception {

		LOGGER.log(Level.SEVERE,
				"Executing Sandbox Schedule Install with schedule in::::::: {0}",
				request.getServerName());
		// Reorders the ids by creation date before both the grid and the PKG_ indices are built,
		// so both use the same order.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds,
				true);
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();

		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(
				spaceid.toString(), loginuserid, new ArrayList<String>(
						mailList), loginUserZuid.toString());

		String dateFormat = "dd/MM/yyyy, HH:mm:ss";
		CreatorUser user  = CreatorIAMUtil.getCurrentUser();
		TimeZone timeZone;
		// With no explicit zone, the time is read in the current user's own time zone.
		if(timeZoneStr==null) {
			timeZone = TimeZone.getTimeZone(user.getTimezone());
		}else {
			timeZone = TimeZone.getTimeZone(timeZoneStr);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		simpleDateFormat.setTimeZone(timeZone);
		// Expects the exact form "dd/MM/yyyy, HH:mm:ss"; any other text makes parse throw before
		// anything is scheduled.
		Date dateTime = simpleDateFormat.parse(scheduleTime);
		Long timeinMillis = dateTime.getTime();
		Long currentTimeMillis = System.currentTimeMillis();
		// Difference in whole seconds from now, e.g. a time 47 hours ahead gives 169200.
		Long differenceInTime = (timeinMillis-currentTimeMillis)/1000;
		/*Max ZCSystem schedule time is 48 hours (in seconds)*/
		int defMaxZCSystemScheduleTime=(172801);
		// 172801 seconds is 48 hours plus one second; 169200 passes, while 49 hours (176400) goes
		// to the error branch. A time already past gives a negative difference and passes.
		if(differenceInTime<defMaxZCSystemScheduleTime) {
			Long scheduleId = ADLMPublishUtil.setSchedule(timeinMillis, timeZone, spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, packageIds, mailList);
 			// Schedule id, time and package code are set on the notifier before the logging tool
 			// initializes, so the notification can include them.
 			config.setScheduleId(scheduleId);
			config.setScheduleTime(timeinMillis);
			config.setSelectedPackagesListCode(selectedPackagesCode);
			LoggerTool loggerTool = ADLMToolsFactory
					.getLoggingTool()
					.setTargetHost(
							TargetEnvironment.getInstance(spaceid,
									environment)).setGridConfig(gridConfig)
					.setNotifierConfig(config).initialize();
			
			ADLMLogEngineConsole logConsole = loggerTool
					.getLogEngineConsole();
			// Only a schedule notification is sent here; no install runs until the scheduled task
			// fires.
			logConsole.sendScheduleNotification();
		} else {
			LOGGER.log(Level.SEVERE,
					"Schedule Time limit exceeds 48 hours");
			// Rejects the request with custom error code 562 and creates no schedule.
			ICRESTException ex = new ICRESTException(
					ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("562");
			ex.setCustomErrorMessage("Schedule time within 48 hours to publish");
			throw ex;
		}
	}

	/**
	 * Installs packages into the given environment, queued or in-thread as validateForSchedule
	 * decides; returns true once the job is queued or when an in-thread run ends in SUCCESS or
	 * HALFWAY.
	 */
	public static boolean sandboxInstall(List<Long> packageIds,
			Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, Set<String> mailList)
			throws Exception {
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE,
				"Executing sandboxInstall with schedule in::::::: {0}",
				request.getServerName());
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds,
				true);
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);

		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(
				spaceid.toString(), loginuserid, new ArrayList<String>(
						mailList), loginUserZuid.toString());

		TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(
				spaceid, environment);
		// The logging tool is initialized for both paths, so the initial notification goes out
		// whether the install is queued or run now.
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(targetEnvironment).setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
				.initialize();
		ADLMLogEngineConsole logConsole = loggerTool
				.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();

		boolean schedule = ADLMPublishUtil.validateForSchedule(request.getServerName());
		if(schedule) {
			// Queued for one second ahead, with PUBLISHTYPE IMMEDIATE to mark it apart from the
			// scheduled-time path.
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String[] varName = { "SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID",
					"PUBLISHTYPE" };
			String[] varType = { "STRING", "LONG", "LONG", "STRING" };
			Object[] varValue = { spaceid.toString(),
					environment.getEnvironmnetID(), loginUserZuid,
					ADLMPublishUtil.PublishTime.IMMEDIATE.getValue() };
			for (int i = 0; i < varName.length; i++) {
				if (varValue[i] != null)
					zcSystemSchedule.addScheduleInput(varName[i], varType[i],
							String.valueOf(varValue[i]));
			}

			// Same PKG_<index> layout as setSchedule, in the creation-date order set above.
			for (int i = 0; i < packageIds.size(); i++) {
				String pkgVarName = "PKG_" + i;
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG",
						String.valueOf(packageIds.get(i)));
			}

			// store all the mail ids in schedule inputs
			for (String userMail : mailList) {
				String userVarName = "USER_" + userMail;
				zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
			}

			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.setADLMScheduleTask(true);
			zcSystemSchedule.create("NewSandboxInstallTask",
					"com.zoho.creator.task.NewSandboxInstallTask", execTime);

			logConsole.sendInitialNotification(true);
			// True here means only that the task was queued, not that the install succeeded.
			isSuccess = true;
		} else {
			logConsole.sendInitialNotification(true);
			// Locks the console before installing in the request thread, then reads the outcome
			// afterwards.
			logConsole.lock();
			initiateInstall(spaceid,targetEnvironment, packageIds, loginUserZuid, adlmLogger);
			// HALFWAY counts as success, so a partly finished install still returns true; the
			// final notification is sent either way.
			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS)
					|| logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		return isSuccess;
	}



	/**
	 * True when the schedule has a SCHEDULE_TYPE input row, whatever its value; only setSchedule
	 * writes that input in this class.
	 */
	public static boolean isSystemSchedule(Long scheduleId) throws DataAccessException{
		boolean isSystemSchedule= false;
		SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"));
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"), scheduleId, 0).and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "SCHEDULE_TYPE", 0));
		selQuery.setCriteria(schedulerDefTaskCriteria);
		DataObject dataObj = DataAccess.get(selQuery);
		// getRow returns the first matching row or null; one row is enough to decide.
		Row row = dataObj.getRow("Scheduler_Def_Task_Input");
		if(row!=null) {
			isSystemSchedule=true;
		}
		return isSystemSchedule;
	}

	/**
	 * To delete the scheduled one time task for a package
	 *
	 * @param packageIds
	 * @throws Exception
	 */
	public static void deleteInstallSchedule(Long scheduleId,Environment targetEnvironment,List<Long> packageIds) throws Exception {
		// Jobs with the SCHEDULE_TYPE marker belong to SystemScheduler; any other id is deleted
		// through the user ZCScheduler.
		boolean isSystemSchedule = isSystemSchedule(scheduleId);
		if(isSystemSchedule) {
			SystemScheduler userSchedule = SystemScheduler.getInstance();
			userSchedule.delete(scheduleId);
		}else
		{
			ZCScheduler userSchedule = ZCScheduler.getInstance();
			// Repeat is set to 1 on the job config before delete, treating the job as a one-time
			// task.
			userSchedule.getJobConfig().setRepeat(1);
			userSchedule.delete(scheduleId);
		}
		Long spaceid = SecurityUtil.getCurrentSpaceId();
		Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		// The cancel notification goes to the super admin's address, not to the recipients given
		// when the job was created.
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		ADLMLogNotifierConfig config=ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, superAdminEmail, loginUserZuid.toString());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		// packageIds are used only to fill the notification grid; the schedule itself is found by
		// scheduleId.
		gridConfig.addGridInput(packageIds);
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(spaceid,targetEnvironment)).setGridConfig(gridConfig).setNotifierConfig(config).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		logConsole.sendScheduleCancelNotification();

		// Removes the Scheduler_Task_Input rows for this schedule after the scheduler delete and
		// the notification.
		Criteria schedulerTaskCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleId,0);
		AppCreatorUtil.getPersistenceLite().delete(schedulerTaskCriteria);

	}

	/**
	 * initiateInstall for installing packages into production environment
	 * @param spaceid
	 * @param targetEnv
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	public static void initiateInstall(Long spaceid, TargetEnvironment targetEnv, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		// Only ADLMToolException is caught and written to the logger; callers read the result from
		// the logging engine status rather than from an exception.
		PackageSource packageSource =  PackageSource.getInstance(spaceid, pkgIdsList);
		try{
			ADLMToolsFactory.getInstaller(Installer.InstallMode.APPINSTALLER).setTargetHost(targetEnv).setPackageSource(packageSource).setLoginUserZuId(loginuserzuid).setLogger(adlmLogger).install();
		}catch(ADLMToolException exception){
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * initiateInstall for installing packages into stage server
	 * @param spaceid
	 * @param stage2Target
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	public static void initiateStage2Install(Long spaceid, Stage2Target stage2Target, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		// Same as initiateInstall but with the STAGE2 install mode and a Stage2Target host; a tool
		// failure is logged, not thrown.
		PackageSource packageSource =  PackageSource.getInstance(spaceid, pkgIdsList);
		try{
		ADLMToolsFactory.getInstaller(Installer.InstallMode.STAGE2).setTargetHost(stage2Target).setPackageSource(packageSource).setLoginUserZuId(loginuserzuid).setLogger(adlmLogger).install();
		}catch(ADLMToolException exception){
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * SandboxPublis Method
	 *
	 * @param packageDetails
	 * @param sharedBy
	 * @param loginUserZuid
	 * @param request
	 * @param mailList
	 * @return
	 * @throws Exception
	 */

	public static boolean sandboxPublish(JSONObject packageDetails,
			String sharedBy, Long loginUserZuid, HttpServletRequest request,
			Set<String> mailList) throws Exception {
		// Mock publish is marked by the presence of the request attribute "isMockPublsih"; its
		// value is not read.
		boolean isMockPublish = (request.getAttribute("isMockPublsih") != null);
		boolean isSuccess=false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		// Every app version in this publish is deployed to the single deployable environment.
		Environment deployableEnvironment = envMeta.getDeployableEnvironment();
		JSONArray appVersions = packageDetails.getJSONArray("appversions");
		String needStageCreationfor = null;
		String versionTitle = packageDetails.getString("title");
		String versionDesc = packageDetails.getString("description");
		PackageConstants.DeploymentPackageType versiontype = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
		Long spaceid = Long.parseLong(sharedBy);
		List<Long> targetappIdListForStageCreation = new ArrayList<>();
		Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
		Set<Long> devAppIds = new HashSet<Long>();
		List<String> applicationLinkNames = new ArrayList<String>();
		// Per app version: check the patch list code, resolve the dev and next-environment apps,
		// predict the next version and note whether a stage must be created.
		for(int i = 0; i < appVersions.length(); i++){
			JSONObject eachVersion = (JSONObject) appVersions.get(i);
			String patchListCode = eachVersion.getString("selectedpatchlistcode");
			JSONArray patchList = eachVersion.getJSONArray("selectedpatchlist");

			//validation for security code
			ValidateSecurityCode validate = null;
			MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
			validate = ValidateSecurityCode.getInstance(patchList.toString());
			validate.setEncryptedText(patchListCode);
			// A patch list that fails the first-layer check aborts the whole publish with a plain
			// Exception before anything is scheduled or deployed.
			if(!validate.validateFirstLayer()){
				throw new Exception();
			}

			String prodAppLinkName = eachVersion.getString("applinkname");
			ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
			Long devAppID = EnvironmentUtil.getDevelopmentAppID(prodApp.getApplicationId());
			// Predicts the version this publish will get from the dev app and package type; it is
			// written back into the version JSON below.
			String versionNo = PackageUtil.predictNextDeploymentAppVersion(devAppID, versiontype);
			//validate the ready to package or pending stage creation
			//check stage is setup done - if not needStageCreation = true
			//find out the developmentApplinkName
			Long targetAppIO = EnvironmentUtil.getNextEnvironmentApp(devAppID);
 			LOGGER.log(Level.SEVERE,"INPUTS_FOR_ADLM_PUBLISH:::APPID::{0}::VERSION::{1}::PATCHES:::{2}",new Object[]{targetAppIO.toString(),versionNo,patchList.toString()});
			// A stage is needed when the next-environment app still needs setup but the production
			// app does not.
			boolean isStageCreationNeeded = (EnvironmentUtil.isEnvAppinSetupRequiredState(targetAppIO) && !EnvironmentUtil.isEnvAppinSetupRequiredState(prodApp.getApplicationId()));
			if(isStageCreationNeeded){
				// The dev app link name of the last version needing a stage wins; the checks below
				// allow at most one.
				needStageCreationfor = EnvironmentUtil.getDevelopmentAppLinkName(prodAppLinkName);
				targetappIdListForStageCreation.add(targetAppIO);
			}
			// Mutates packageDetails in place, so the JSON later written to file or given to the
			// deployer carries targetAppId and versionNo.
			eachVersion.put("targetAppId", targetAppIO);
			eachVersion.put("versionNo",versionNo);
			// Keyed by target app id, so two versions with the same target keep only the later
			// version.
			targetappId_Vs_Version.put(targetAppIO, versionNo);
			devAppIds.add(devAppID);
			applicationLinkNames.add(prodAppLinkName);
		}
		
		// Both checks run before any notifier, grid or schedule is built, so a rejected publish
		// leaves nothing behind.
		if (isMockPublish && targetappIdListForStageCreation.size() > 0) {
			throw new Exception("Stage creation is not allowed in Mock publish");
		}
		// TODO support only one stage creation for now on a single publish
		if(targetappIdListForStageCreation.size() > 1) {
			throw new Exception("More than one stage creation is not allowed in a single publish");
		}
		
		LOGGER.log(Level.SEVERE,"Executing sandboxPublish with schedule in::::::: {0}",request.getServerName());
		LOGGER.log(Level.SEVERE,"Publish to Stage appLinkNames::::::: {0}",applicationLinkNames);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config=ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<String>(mailList), loginUserZuid.toString());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);

		// With exactly one stage to create, the publish is handed to StageCreationTask and nothing
		// is deployed in this thread.
		if(targetappIdListForStageCreation.size() == 1){
			String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy,packageDetails);
			Map<Long, String> targetappId_Vs_VersionForStage = new HashMap<Long, String>() {
				private static final long serialVersionUID = 1L;
				{
					// The new stage starts at version "1.0", shown as a deployer row placed first
					// in the grid.
					put(targetappIdListForStageCreation.get(0),"1.0");
				}
			};
			gridConfig.addGridInputAt(0, ADLMLogGridInput.getGridInputODeployerInstance(targetappId_Vs_VersionForStage));
			gridConfig.addGridInput(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid,deployableEnvironment);
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// The dev app link name, written JSON path and the full target-to-version map are
			// passed so the task can continue the publish after creating the stage.
			scheduleStageCreation(needStageCreationfor,zipFilePath, sharedBy, loginUserZuid, versionTitle, versionDesc, versiontype, targetappId_Vs_Version, mailList, false, "1.0");
			isSuccess = true;
			console.sendInitialNotification(true);
		}else{
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid,deployableEnvironment);
			boolean isSchedule = ADLMPublishUtil.validateForSchedule(request.getServerName());
		// disableLogging is set for mock publish, so stages run without writing logs.
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).disableLogging(isMockPublish).initialize();
		// A mock publish with exeType "userThread" runs in the request thread even on a server
		// that would schedule it.
		if (isMockPublish && request.getAttribute("exeType").equals("userThread")) {
			isSchedule = false;
		}
		ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		if(isSchedule) {
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// The package JSON is written to a file and only its path is passed, as the schedule
			// inputs hold strings.
			String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy,packageDetails);
			String[] varName = { "SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID",
					"VERSIONNAME", "VERSIONDESC", "VERSIONTYPE", "ISMOCKPUBLISH" };
			String[] varType = { "STRING", "STRING", "LONG", "STRING", "STRING",
					"STRING", "BOOLEAN" };
			Object[] varValue = { sharedBy, zipFilePath, loginUserZuid,
					versionTitle, versionDesc, versiontype.getStringValue(), isMockPublish };
			for (int i = 0; i < varName.length; i++) {
				if (varValue[i] != null)
					zcSystemSchedule.addScheduleInput(varName[i], varType[i],
							String.valueOf(varValue[i]));
			}
			for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
				String appVarName = "APP_" + entry.getKey();
				zcSystemSchedule.addScheduleInput(appVarName, "STRING",
						entry.getValue());
			}
			// store all the mail ids in schedule inputs
			for (String userMail : mailList) {
				String userVarName = "USER_" + userMail;
				zcSystemSchedule.addScheduleInput(userVarName, "STRING",
						userMail);
			}

			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.setADLMScheduleTask(true);
			// Success here only means NewSandboxPublishTask was queued to start in about one
			// second.
			zcSystemSchedule.create("NewSandboxPublishTask","com.zoho.creator.task.NewSandboxPublishTask", execTime);
				isSuccess = true;
				console.sendInitialNotification(true);
		} else {
				console.sendInitialNotification(true);
			console.lock();
				// Sets the current app link name to the first target app in the map's iteration
				// order before deploying in this thread.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME
						.set(MetaManagerBeanImpl.getInstance().getApplication(
								targetappId_Vs_Version.keySet().iterator()
										.next()).getApplicationLinkName());
			initiateDeploy(spaceid, targetEnvironment, packageDetails, loginUserZuid, adlmLogger, isMockPublish);
				// SUCCESS or HALFWAY both count as success, as in sandboxInstall.
				isSuccess = (console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || console.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY));
			console.sendFinalNotification();
			}
	   }
	   return isSuccess;
	}

	/**
	 * initiateDeploy for adding package
	 * @param spaceid
	 * @param targetEnv
	 * @param packageDetails
	 * @param loginuserzuid
	 * @param adlmLogger
	 * @param isMockPublish - isMockPublish with effective disable(no logging) for stages
	 */
	public static void initiateDeploy(Long spaceid, TargetEnvironment targetEnv, JSONObject packageDetails, Long loginuserzuid, ADLMLogger adlmLogger, Boolean isMockPublish) {
		try{
			// Reads title, description, type and appversions from packageDetails; any missing key
			// makes the JSON getter throw, which is not caught here.
			ADLMToolsFactory.getDeployer(Deployer.DeployMode.APPDEPLOYER).setPackageName(packageDetails.getString("title")).setPackageDescription(packageDetails.getString("description")).setPackageType(PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"))).setAppVersions(packageDetails.getJSONArray("appversions")).setTargetHost(targetEnv).setLoginUserId(loginuserzuid).setDeveloperScope(spaceid).setLogger(adlmLogger).setIsMockPublish(isMockPublish).deploy();
		}catch(ADLMToolException exception){
			adlmLogger.logFailure(exception);
		}
	}

	/**
	 * For publish to on prem, installation arguments are passed as installationJSON. In normal scenarios installationJSON is null.
	 * HybridInstall Method
	 * @param packageIds
	 * @param environment
	 * @param spaceid
	 * @param loginUserZuid
	 * @param request
	 * @param mailList
	 * @param installationJSON - !NOTE: will be null for normal installations. For On Premise Installations it has required values.
	 * @return
	 * @throws Exception
	 */
	public static boolean hybridInstall(List<Long> packageIds,Environment environment, Long spaceid, Long loginUserZuid, HttpServletRequest request, Set<String> mailList, JSONObject installationJSON) throws Exception {
		// Installs packages into a client account host, queued as HybridInstallTask or run in the
		// request thread; the package list is used in the order given.
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE,"Executing hybridInstall with schedule in::::::: {0}",request.getServerName());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config=ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList<String>(mailList), loginUserZuid.toString());
		TargetHost targetEnvironment = TargetClientAccount.getInstance(spaceid);
		// A null installationJSON marks a normal install; on-premise installs carry their file
		// paths and app ids in it.
		targetEnvironment.setOnPremInstallJSON(installationJSON);
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION).initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		boolean schedule = ADLMPublishUtil.validateForSchedule(request.getServerName());
		if(schedule) {
			long execTime = System.currentTimeMillis() + 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String[] varName = { "SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE"};
			String[] varType = { "STRING", "LONG", "LONG", "STRING" };
			Object[] varValue = { spaceid.toString(), environment.getEnvironmnetID(), loginUserZuid, ADLMPublishUtil.PublishTime.IMMEDIATE.getValue()};
			for (int i = 0; i < varName.length; i++) {
				if (varValue[i] != null)
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// The on-premise values are flattened into inputs, with FILEPATH_<index> keeping the
			// zip reading order, e.g. the third file becomes FILEPATH_2.
			if(installationJSON!=null) {
				zcSystemSchedule.addScheduleInput("OPINSTALLTEMPFILEPATH","STRING",installationJSON.getString("tempFilePathForOnPremInstall"));
				zcSystemSchedule.addScheduleInput("OPTARGETAPPID","STRING",installationJSON.getString("targetAppId"));
				zcSystemSchedule.addScheduleInput("DEVELOPERAPPIDOP","STRING",installationJSON.getString("developerAppId"));
				JSONArray zipFileReadingOrder = installationJSON.getJSONArray("zipFileReadingOrder");
				for(int i=0;i<zipFileReadingOrder.length();i++) {
					String opFilePathName = "FILEPATH_"+i;
					zcSystemSchedule.addScheduleInput(opFilePathName,"STRING",zipFileReadingOrder.getString(i));
				}
			}
			// Same PKG_<index> layout as the other install paths.
			for (int i = 0; i < packageIds.size(); i++) {
				String pkgVarName = "PKG_" + i;
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG",String.valueOf(packageIds.get(i)));
			}
			// store all the mail ids in schedule inputs
			for (String userMail : mailList) {
				String userVarName = "USER_" + userMail;
				zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
			}
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("HybridInstallTask", "com.zoho.creator.task.HybridInstallTask", execTime);

			logConsole.sendInitialNotification(true);
			isSuccess = true;
		} else {
			logConsole.sendInitialNotification(true);
			logConsole.lock();
			initiateDeploymentAppInstallToOnPremEnv(spaceid, targetEnvironment, packageIds, loginUserZuid, adlmLogger);
			// SUCCESS or HALFWAY counts as success; the final notification is sent whatever the
			// result.
			isSuccess = (logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS) || logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY));
			logConsole.sendFinalNotification();
		}
		return isSuccess;
	}

	/**
	 * initiateInstall for installing packages into onPremise server
	 * @param spaceid
	 * @param targetEnv
	 * @param pkgIdsList
	 * @param loginuserzuid
	 * @param adlmLogger
	 */
	public static void initiateDeploymentAppInstallToOnPremEnv(Long spaceid, TargetHost targetEnv, List<Long> pkgIdsList, Long loginuserzuid, ADLMLogger adlmLogger) {
		// The cast needs a TargetClientAccount host, as hybridInstall passes; any other TargetHost
		// type throws ClassCastException.
		TargetClientAccount targetClientAccount = (TargetClientAccount) targetEnv;
		// The on-premise JSON stored on the host is handed to the package source, so it can be
		// null for normal installs.
		PackageSource packageSource =  PackageSource.getInstance(spaceid, pkgIdsList, targetClientAccount.getOnPremInstallJSON());
		try{
			ADLMToolsFactory.getInstaller(Installer.InstallMode.SERVICEINSTALLER).setTargetHost(targetEnv).setPackageSource(packageSource).setLoginUserZuId(loginuserzuid).setLogger(adlmLogger).install();
		}catch(ADLMToolException exception){
			adlmLogger.logFailure(exception);
		}
	}
}
