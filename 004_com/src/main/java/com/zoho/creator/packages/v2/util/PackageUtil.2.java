package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	/**
	 * Publishes the selected patches of each app version to its next environment app. It returns
	 * true once the work is scheduled, or when a direct deploy ends with SUCCESS or HALFWAY. Only
	 * one app per publish may need stage creation, and a mock publish may need none.
	 */
	public static boolean sandboxPublish(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception {
		// Mock publish is signalled only by the presence of this request attribute; its value is
		// never read.
		boolean isMockPublish = request.getAttribute("isMockPublsih") != null;
		boolean isSuccess = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment deployableEnvironment = envMeta.getDeployableEnvironment();

		JSONArray appVersions = packageDetails.getJSONArray("appversions");
		String needStageCreationfor = null;
		String versionTitle = packageDetails.getString("title");
		String versionDesc = packageDetails.getString("description");
		PackageConstants.DeploymentPackageType versiontype = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
		Long spaceid = Long.parseLong(sharedBy);
		List<Long> targetappIdListForStageCreation = new ArrayList<>();
		Map<Long, String> targetappId_Vs_Version = new HashMap<>();
		Set<Long> devAppIds = new HashSet<>();
		List<String> applicationLinkNames = new ArrayList<>();
		// Every entry is checked before anything is written or scheduled, so one bad security code
		// aborts the whole publish.
		for (int i = 0; i < appVersions.length(); i++) {
			JSONObject eachVersion = (JSONObject) appVersions.get(i);
			String patchListCode = eachVersion.getString("selectedpatchlistcode");
			JSONArray patchList = eachVersion.getJSONArray("selectedpatchlist");
			Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
			String key = environmentId + "#selectedpatchlist";
			// The code is keyed by the deployable environment id plus "#selectedpatchlist", so it
			// validates only against the same patch list text in the same environment.
			ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString(), key);
			validate.setSecurityCode(patchListCode);
			if (!validate.validateFirstLayer()) {
				throw new Exception();
			}
			String prodAppLinkName = eachVersion.getString("applinkname");
			ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
			Long devAppID = EnvironmentUtil.getDevelopmentAppID(prodApp.getApplicationId());
			// The next version is derived from the development app and the package type, not from
			// the production app.
			String versionNo = predictNextDeploymentAppVersion(devAppID, versiontype);
			Long targetAppIO = EnvironmentUtil.getNextEnvironmentApp(devAppID);
			LOGGER.log(Level.SEVERE, "INPUTS_FOR_ADLM_PUBLISH:::APPID::{0}::VERSION::{1}::PATCHES:::{2}", new Object[] { targetAppIO.toString(), versionNo, patchList.toString() });
			// A stage is created only when the target app still needs setup while the production
			// app does not.
			boolean isStageCreationNeeded = EnvironmentUtil.isEnvAppinSetupRequiredState(targetAppIO) && !EnvironmentUtil.isEnvAppinSetupRequiredState(prodApp.getApplicationId());
			if (isStageCreationNeeded) {
				// Holds the link name of the last app that needs a stage; the size checks below
				// allow at most one.
				needStageCreationfor = EnvironmentUtil.getDevelopmentAppLinkName(prodAppLinkName);
				targetappIdListForStageCreation.add(targetAppIO);
			}
			// These puts change packageDetails itself, so the written zip and initiateDeploy both
			// see each target app id and version number.
			eachVersion.put("targetAppId", targetAppIO);
			eachVersion.put("versionNo", versionNo);
			targetappId_Vs_Version.put(targetAppIO, versionNo);
			devAppIds.add(devAppID);
			applicationLinkNames.add(prodAppLinkName);
		}
		if (isMockPublish && targetappIdListForStageCreation.size() > 0) {
			throw new Exception("Stage creation is not allowed in Mock publish");
		}
		if (targetappIdListForStageCreation.size() > 1) {//2 or more stage creations in single publish, then throw exception
			throw new Exception("More than one stage creation is not allowed in a single publish");
		}
		LOGGER.log(Level.SEVERE, "Executing sandboxPublish with schedule in::::::: {0}", request.getServerName());
		LOGGER.log(Level.SEVERE, "Publish to Stage appLinkNames::::::: {0}", applicationLinkNames);
		Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
		// The mail set is copied into a list for the notifier; the set itself is iterated again
		// below for scheduler inputs.
		ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(spaceid.toString(), loginuserid, new ArrayList(mailList), loginUserZuid.toString());
		ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		gridConfig.addGridInput(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);
		//if atleast one stage setup needed, then it will be handled via a Scheduler.
		if (targetappIdListForStageCreation.size() == 1) {
			// The package content is written to a file so the scheduled stage creation can read it
			// outside this request.
			String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
			Map<Long, String> targetappId_Vs_VersionForStage = new HashMap<Long, String>() {
				{
					// A newly created stage app always starts at version "1.0".
					put(targetappIdListForStageCreation.get(0), "1.0");
				}
			};
			// Index 0 puts the stage-creation row ahead of the publish rows in the log grid.
			gridConfig.addGridInputAt(0, ADLMLogGridInput.getGridInputODeployerInstance(targetappId_Vs_VersionForStage));
			gridConfig.addGridInput(versionTitle, versionDesc, versiontype, targetappId_Vs_Version);
			// seperate flow for stage creation
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// Success here means only that stage creation was scheduled, not that it finished.
			scheduleStageCreation(needStageCreationfor, zipFilePath, sharedBy, loginUserZuid, versionTitle, versionDesc, versiontype, targetappId_Vs_Version, mailList);
			isSuccess = true;
			console.sendInitialNotification(true);
		} else {
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(spaceid, deployableEnvironment);
			boolean isSchedule = validateForSchedule(request.getServerName());
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).disableLogging(isMockPublish).initialize();
			
			//for mock publish the deployment will be executed by user thread.
			if(isMockPublish && request.getAttribute("exeType").equals("userThread")) {
				isSchedule = false;
			}
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			ADLMLogger adlmLogger = loggerTool.getLogger();

			if (isSchedule) {
				// The task is set to run one second from now.
				long execTime = System.currentTimeMillis() + 1000;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				String zipFilePath = AppVersionUtil.writeSandboxPublishContent(sharedBy, packageDetails);
				String[] varName = { "SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID", "VERSIONNAME", "VERSIONDESC", "VERSIONTYPE", "ISMOCKPUBLISH" };
				String[] varType = { "STRING", "STRING", "LONG", "STRING", "STRING", "STRING", "BOOLEAN" };
				Object[] varValue = { sharedBy, zipFilePath, loginUserZuid, versionTitle, versionDesc, versiontype.getStringValue(), isMockPublish };
				for (int i = 0; i < varName.length; i++) {
					// Null values are not added, so the task must cope with a missing input.
					// String.valueOf turns the Long and Boolean values into text, for example true
					// becomes "true".
					if (varValue[i] != null) {
						zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
				}
				for (Map.Entry<Long, String> entry : targetappId_Vs_Version.entrySet()) {
					// One input per target app, named "APP_" plus its id, for example APP_123 with
					// value "2.1". Map keys are unique, so the names never collide.
					String appVarName = "APP_" + entry.getKey();
					zcSystemSchedule.addScheduleInput(appVarName, "STRING", entry.getValue());
				}
				for (String userMail : mailList) {
					// One input per mail address, named "USER_" plus the address; the set rules
					// out duplicate names.
					String userVarName = "USER_" + userMail;
					zcSystemSchedule.addScheduleInput(userVarName, "STRING", userMail);
				}
				zcSystemSchedule.setTxnTimeOut(30 * 60);
				zcSystemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime);
				isSuccess = true;
				console.sendInitialNotification(true);
			} else {
				// In the user-thread path the initial notification is sent and the console locked
				// before the deploy runs synchronously.
				console.sendInitialNotification(true);
				console.lock();
				// Uses the link name of whichever target app the HashMap yields first. With a
				// single target app, that is the app.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(targetappId_Vs_Version.keySet().iterator().next()).getApplicationLinkName());
				initiateDeploy(spaceid, targetEnvironment, packageDetails, loginUserZuid, adlmLogger, isMockPublish);
				// HALFWAY counts as success along with SUCCESS; any other status returns false.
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
		// Only ADLMToolException is routed to the ADLM logger; any other exception propagates to
		// the caller.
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
		// Sorted on package creation time with false, so the first row read belongs to the most
		// recently created package.
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");
		if (appVersionRow != null) {
			return (String) appVersionRow.get("VERSION_NO");
		}
		// An app with no deployment package reports "0.0".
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
		// Expects the target app to have an Installed_Application row; the row is read without a
		// null check.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), targetAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row row = dataObj.getRow("Installed_Application");
		return (String) row.get("VERSION_NO");
	}
	
	/**
	 * Finds the package that holds the given version of the app. A matching Deployment_App_Version
	 * row is expected.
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
	 * Device type 1 maps to web, 2 to mobile and 3 to tablet. Any other value returns null, and
	 * callers must handle that.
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

	/**
	 * Uses the same device codes as getThemeTypeForDevice: 1 web, 2 mobile, 3 tablet, otherwise
	 * null.
	 */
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

	/**
	 * Uses the same device codes: 1 web, 2 mobile, 3 tablet, otherwise null.
	 */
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
	 * Maps a mobile or tablet device config id to the form, view, page or report it belongs to.
	 * Mobile and tablet share one table per component, so each pair shares one query. Any other
	 * component type returns null.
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
	 * Returns the form the approval is defined on. An Approval row with this id is expected.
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
	 * Runs the package processor's validator with false on a new context and returns that context.
	 */
	public static PatchObjectContext validatePackage(HttpServletRequest request, ZCApplication app, JSONObject checkedJSON, JSONObject unCheckedJSON) throws Exception {
		PatchObjectContext patchContext = new PatchObjectContext();
		PackageProcessor processor = new PackageProcessor(patchContext);
		processor.validator(false);
		return patchContext;
	}
	

}
