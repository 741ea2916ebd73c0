package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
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

public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	public static final String FEATURE_TAG = "_UTIL_";
	public static final String DEPLOYED_PACKAGES="deployedPackages";
	public static final String NOT_DEPLOYED_PACKAGES="notdeployedPackages";
	public static final String VERSION_FILE_PREFIX="/adlm/appversions/";
	private static final String VERSION_TITLE="title";
	private static final String VERSION_DESCRIPTION="description";
	private static final String VERSION_TYPE="type";
	private static final String APPS="apps";
	private static final String COMP_COUNT="comps_count";

	
	public static enum PublishTime {
	    IMMEDIATE(0, "IMMEDIATE"), SCHEDULED(1, "SCHEDULED");
	    private final int i;
	    private final String value;
	    private PublishTime(int i, String value) {
	    	this.i = i;
	        this.value = value;
	    }
	    /**
	     * This string is stored as the PUBLISHTYPE input of the install task.
	     */
	    public String getValue() {
	        return value;
	    }
	}
	public enum PackageVersionDetailsKeys {
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT
	}
		private static class Version {
			String versionNo;
			int majorVersionNo;
			int minorVersionNo;
			/**
			 * The string needs at least two dot-separated integer parts, or parsing throws; parts
			 * after the second are ignored.
			 */
			Version (String versionNo) {
				this.versionNo = versionNo;
				String[] split = versionNo.split("\\.");
				this.majorVersionNo = Integer.parseInt(split[0]);
				this.minorVersionNo = Integer.parseInt(split[1]);
			}
			/**
			 * Compares major first, then minor, as numbers: 2.0 is higher than 1.9, and 1.10 is
			 * higher than 1.9.
			 */
			boolean isHigherThan(Version o ) {
				if (this.majorVersionNo > o.majorVersionNo) {
					return true;
				} else if (this.majorVersionNo == o.majorVersionNo) {
					if (this.minorVersionNo > o.minorVersionNo) {
							return true;
					}
				}
				return false;	
			}
			boolean isLowerThan(Version o ) {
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
			 * Only major and minor are compared, not the raw string.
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
	}
	public static void scheduleStageCreation(String devAppLinkName, String appVersionFilePath, String sharedBy, 
			Long loginUserZuid, String versionTitle, String versionDesc, PackageConstants.DeploymentPackageType versiontype, Map<Long, String> targetappId_Vs_Version, Set<String> mailList) throws Exception{
		// The one-off task is due one second from now.
		long execTime = System.currentTimeMillis() + 1000;
	    SystemScheduler zcSystemSchedule=SystemScheduler.getInstance();
		String[] varName={"SHAREDBY","DEVAPPLINKNAME","PACKAGEVERSIONFILEPATH","LOGINUSERZUID","VERSIONTITLE","VERSIONDESC","VERSIONTYPE"};
		String[] varType={"STRING","STRING","STRING","LONG","STRING","STRING","STRING"};
		Object[] varValue={sharedBy,devAppLinkName,appVersionFilePath,loginUserZuid,versionTitle,versionDesc,versiontype.getStringValue()};
	    for(int i=0;i<varName.length;i++){
			// Null values are skipped, so no input is created for them and the task has to cope
			// with it being absent.
			if(varValue[i]!=null){
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		}	    
	    for(Map.Entry<Long, String> entry:targetappId_Vs_Version.entrySet()) {
	    	// One input per target app, named "APP_" plus the app id and holding the version
	    	// string.
	    	String appVarName = ("APP_" + entry.getKey());
	    	zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
	    }
	    for(String userMail:mailList) {
	    	// Each recipient is its own input, named "USER_" plus the address and holding the
	    	// address as its value. An empty set adds nothing.
	    	String userVarName = ("USER_" + userMail);
	    	zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
	    }
	    zcSystemSchedule.setTxnTimeOut(1800);
		zcSystemSchedule.create("StageCreationTask", "com.zoho.creator.task.StageCreationTask", execTime);
}
	/**
	 * Returns false, meaning the install runs inline instead of as a task, only when proxy names
	 * are configured, this is not an on-premise build, and the current host prefix is one of them.
	 */
	public static boolean validateForSchedule(String cuurentServerName) {
		boolean isSchedule = true;
		String scheduleProxyServerNames = BusinessUtil
				.getRebrandValForKey("scheduleProxyServerNames");
		if (scheduleProxyServerNames != null) {
			LOGGER.log(Level.SEVERE,
					"validateForSchedule :: scheduleProxyServerNames = {0}",
					scheduleProxyServerNames);
			List<String> names = Arrays.asList(scheduleProxyServerNames
					.split(","));
			// Only the part of the host before the first dot is compared with the configured
			// names. The host must contain a dot, or substring gets -1 and throws. The check is
			// skipped entirely on premise.
			if (!PropertiesUtil.ZCProperties.isOnPremiseVersion() && names.contains(cuurentServerName.substring(0, cuurentServerName.indexOf(".")))) {
				isSchedule = false;
			}
		}
		LOGGER.log(Level.SEVERE, "validateForSchedule :: isSchedule = {0}",
				isSchedule);
		return isSchedule;
	}
	/**
	 * Writes the task row and one input row per variable, package and recipient. The returned id
	 * is the one setSchedule passes to the scheduler.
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
		// SCHEDULE_ID is not set on the row; it is read back after this update so that every input
		// row below can point at the new schedule.
		persistence.update(taskInputObj);
		Long scheduleId = (Long) scheduleRow.get("SCHEDULE_ID");
		DataObject defTaskDO = DataAccess.constructDataObject();
		String[] varName = { "SHAREDBY", "ENVIRONMENTID", "LOGINUSERZUID", "PUBLISHTYPE" };
		String[] varType = { "STRING", "LONG", "LONG", "STRING" };
		Object[] varValue = { spaceidoString, environmnetId, loginUserZuid,
				PublishTime.SCHEDULED.getValue() };
		for (int i = 0; i < varName.length; i++) {
			// A null value adds no row for that variable.
			if(varValue[i]!=null){
				Row infoRow = new Row("Scheduler_Def_Task_Input");
				infoRow.set("SCHEDULE_ID", scheduleId);
				infoRow.set("VARIABLE_NAME", varName[i]);
				infoRow.set("VARIABLE_TYPE", varType[i]);
				infoRow.set("VARIABLE_VALUE", varValue[i]);
				defTaskDO.addRow(infoRow);
			}
		}
		// The PKG_ index is the position in the list, which is already sorted by creation date, so
		// getPackagesIDsScheduledForPTP can rebuild the same install order from these rows.
		for(int i=0;i<packageIds.size();i++) {
	    	String pkgVarName = ("PKG_" + i);
	    	Row infoRow = new Row("Scheduler_Def_Task_Input");
	    	infoRow.set("SCHEDULE_ID",scheduleId);
			infoRow.set("VARIABLE_NAME",pkgVarName);
			infoRow.set("VARIABLE_TYPE","LONG");
			infoRow.set("VARIABLE_VALUE",String.valueOf(packageIds.get(i)));
			defTaskDO.addRow(infoRow);
	    }
		for(String userMail:mailList) {
			String userVarName = "USER_" + userMail;
			Row infoRow = new Row("Scheduler_Def_Task_Input");
			infoRow.set("SCHEDULE_ID", scheduleId);
			infoRow.set("VARIABLE_NAME", userVarName);
			infoRow.set("VARIABLE_TYPE", "STRING");
			infoRow.set("VARIABLE_VALUE", userMail);
			defTaskDO.addRow(infoRow);
		}
		persistence.update(defTaskDO);
		return scheduleId;
	}
	public static Long setSchedule(Long timeinMillis, TimeZone timeZone,
			String spaceidoString, Long environmnetId, Long loginUserZuid, 
			List<Long> packageIds, Set<String> mailList)
			throws Exception {
		Timestamp timestamp = new Timestamp(timeinMillis);
		Calendar calendar = new GregorianCalendar(timeZone);
		calendar.setTime(timestamp);
		// The task inputs are stored under the new id before the scheduler job is created with
		// that same id.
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
		Criteria schedulerDefTaskCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleJobId, 0);
		SelectQuery selQuery = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"));
		selQuery.addSelectColumn(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"));
		selQuery.setCriteria(schedulerDefTaskCriteria);
		DataObject dataObj = DataAccess.get(selQuery);
		TreeMap<Integer, Long> packageIdsMap = new TreeMap<Integer, Long>();
		Iterator<Row> allRows = dataObj.getRows("Scheduler_Def_Task_Input");
		while(allRows.hasNext()) {
			Row eachRow = allRows.next();
			String varName = (String) eachRow.get("VARIABLE_NAME");
            String varValue = (String) eachRow.get("VARIABLE_VALUE");
            // Only PKG_ rows are package ids; SHAREDBY, USER_ and the other inputs stored under
            // the same schedule are skipped. With no PKG_ rows the result is an empty list.
            if(varName.startsWith("PKG_")) {
            	// The suffix after "PKG_" is parsed as an int, and the TreeMap orders by that
            	// number, so PKG_2 comes before PKG_10, which string order would not do. A
            	// repeated index keeps the last value read.
            	int index = Integer.parseInt(varName.substring(4));
            	packageIdsMap.put(index, Long.parseLong(varValue));	
            }
		}
		// The values come out in ascending PKG_ index order.
		return new ArrayList<Long>(packageIdsMap.values());
	}
	public static void sandboxScheduleInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, String scheduleTime, String timeZoneStr, String selectedPackagesCode, Set<String> mailList) throws Exception {
		LOGGER.log(Level.SEVERE,"Executing Sandbox Schedule Install with schedule in::::::: {0}",request.getServerName());
		// Packages are sorted by creation date before they go to the grid and the schedule, so
		// installs happen oldest first.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,new ArrayList<String>(mailList),loginUserZuid.toString());
		TimeZone timeZone;
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		// Without an explicit zone, the schedule time is read in the current user's zone. An
		// unrecognised zone ID falls back to GMT in TimeZone.getTimeZone.
		if (timeZoneStr == null) {
			timeZone = TimeZone.getTimeZone(user.getTimezone());
		} else {
			timeZone = TimeZone.getTimeZone(timeZoneStr);
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy, HH:mm:ss");
		simpleDateFormat.setTimeZone(timeZone);
		// The text must match "dd/MM/yyyy, HH:mm:ss" in the chosen zone, or a ParseException is
		// thrown before anything is scheduled.
		Date dateTime = simpleDateFormat.parse(scheduleTime);
		Long timeinMillis = dateTime.getTime();
		Long currentTimeMillis = System.currentTimeMillis();
		Long differenceInTime = (timeinMillis - currentTimeMillis) / 1000;
		// The difference is in whole seconds, and 172801 lets through anything up to exactly 48
		// hours (48 × 3600 = 172800); one second more is rejected. A time already in the past
		// gives a negative difference and also passes.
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
			logConsole.sendScheduleNotification();	
		} else {
			LOGGER.log(Level.SEVERE,"Schedule Time limit exceeds 48 hours");
			// The custom code 562 and its message are what the REST caller receives for a time
			// that is out of range.
			ICRESTException ex=new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			ex.setCustomErrorCode("562");
            ex.setCustomErrorMessage("Schedule time within 48 hours to publish");
            throw ex;
		}
	}
	public static boolean sandboxInstall(List<Long> packageIds, Environment environment, Long spaceid, Long loginUserZuid,
			HttpServletRequest request, Set<String> mailList) throws Exception {
		boolean isSuccess = false;
		LOGGER.log(Level.SEVERE,"Executing sandboxInstall with schedule in::::::: {0}",request.getServerName());
		// Same creation-date ordering as the scheduled path; the PKG_ indexes below follow this
		// order.
		packageIds = PackageUtil.getPackagesIdsSortedByCreationDate(packageIds, true);
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,new ArrayList<String>(mailList),loginUserZuid.toString());
		TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, environment);
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(targetEnvironment)
				.setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.setOperation(LoggingEngine.Operation.PUBLISH_TO_PRODUCTION)
				.initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		ADLMLogger adlmLogger = loggerTool.getLogger();
		// When scheduling is allowed, the install runs as a task starting one second from now.
		// Otherwise it runs in this request, and the result is known before returning.
		boolean schedule = validateForSchedule(request.getServerName());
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
			logConsole.sendInitialNotification(true);
			isSuccess = true;
		} else {
			logConsole.sendInitialNotification(true);
			// The console is locked before the inline install and the final notification is sent
			// after it.
			logConsole.lock();
			initiateInstall(spaceid, targetEnvironment, packageIds, loginUserZuid, adlmLogger);
			// initiateInstall logs tool failures instead of throwing them, so success is read from
			// the logging engine status. A HALFWAY result also counts as success.
			isSuccess = logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS)
					|| logConsole.getLoggingEngineStatus().equals(LoggingEngine.ADLMLoggingEngineStatus.HALFWAY);
			logConsole.sendFinalNotification();
		}
		return isSuccess;
	}
	public static void deleteInstallSchedule(Long scheduleId,
			 Environment targetEnvironment, List<Long> packageIds) throws Exception {
		ZCScheduler userSchedule = ZCScheduler.getInstance();
		userSchedule.getJobConfig().setRepeat(1);
		userSchedule.delete(scheduleId);
		Long spaceid = SecurityUtil.getCurrentSpaceId();
		Long loginUserZuid = Long.valueOf( AppCreatorUtil.getLoginUserZuid());
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		// The notification for a cancellation goes to the account's super admin address.
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(),loginuserid,superAdminEmail,loginUserZuid.toString());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(packageIds);		
		LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(TargetEnvironment.getInstance(spaceid, targetEnvironment))
				.setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.initialize();
		ADLMLogEngineConsole logConsole = loggerTool.getLogEngineConsole();
		// Users are told about the cancellation after the scheduler job is deleted but before its
		// stored input row is removed.
		logConsole.sendScheduleCancelNotification();
		Criteria schedulerTaskCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		// This removes the Scheduler_Task_Input row written by createSchedule for this id.
		AppCreatorUtil.getPersistenceLite().delete(schedulerTaskCriteria);
	}
	public static void initiateInstall(Long spaceid,TargetEnvironment targetEnv,
		List<Long> pkgIdsList,Long loginuserzuid, ADLMLogger adlmLogger){
		// The packages are installed in the order given in pkgIdsList.
		PackageSource packageSource = PackageSource.getInstance(spaceid, pkgIdsList);
		try {		
			ADLMToolsFactory.getInstaller(Installer.InstallMode.APPINSTALLER)
							.setTargetHost(targetEnv)
							.setPackageSource(packageSource)
							.setLoginUserZuId(loginuserzuid)
							.setLogger(adlmLogger)
							.install();
		} catch (ADLMToolException exception) {
			// The failure is recorded in the ADLM log and not rethrown; callers learn about it
			// only through the logger's status.
			adlmLogger.logFailure(exception);
		}
	}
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
				// The same as initiateInstall: the failure goes to the ADLM log and the method
				// returns normally.
				adlmLogger.logFailure(exception);
			}
	}
}
