/*
 * Scheduled system task that imports a published custom app into a client account and reports the
 * outcome through the ADLM logging tools. execute reads its parameters from the schedule's
 * key/value task input, then resolves the target environment's app ID and the latest deployment
 * version and package. It builds a logging session keyed on that app and version, then asks the
 * client's ServiceCreatorBean to import the app. Once logging is set up, both success and failure
 * end in a final notification. The schedule's task-input rows are deleted in every outcome.
 */
package com.zoho.creator.developer.v2.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.developer.v2.CustomAppException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMPublishException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogPackagedata;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomAppImportTask extends ZCSystemTask{


    private static final Logger LOGGER = Logger.getLogger(CustomAppImportTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {

        // These are declared outside the try so the catch block can tell whether logging was set
        // up; they stay null until the logger tool is initialized.
        String pkgLogKey = null;
        ADLMLogEngineConsole adlmLogEngineConsole = null;
        ADLMLogger adlmLogger = null;
        Long targetAppId = null;

        try {
            Long clientScopeId = null, devScopeId = null;
            String appLinkName = "";
            Long targetEnvId = null, loginUserZUID = null;
            String targetEnvLinkName = null;
            // Each entry is a map with KEY and VALUE, and unknown keys are ignored. A key that
            // never appears leaves its variable null, or empty for the app link name. Numeric
            // values go through Long.parseLong, so a non-numeric value throws
            // NumberFormatException, and because logging does not exist yet, that exception
            // propagates unchanged.
            Iterator<Map<String,String>> taskInputIterator = zcSystemSchedule.getTaskInput();
            while(taskInputIterator.hasNext()) {
                Map<String, String> taskInputMap = taskInputIterator.next();
                String key = taskInputMap.get("KEY");
                String value = taskInputMap.get("VALUE");
                switch (key) {
                    case "CLIENT_SCOPE_ID":
                        clientScopeId = Long.parseLong(value);
                        break;
                    case "DEV_SCOPE_ID":
                        devScopeId = Long.parseLong(value);
                        break;
                    case "APP_LINK_NAME":
                        appLinkName = value;
                        break;
                    case "TARGET_ENV_ID":
                        targetEnvId = Long.parseLong(value);
                        break;
                    case "TARGET_ENV_LINK_NAME":
                        targetEnvLinkName = value;
                        break;
                    case "LOGIN_USER_ZUID":
                        loginUserZUID = Long.parseLong(value);
                        break;
                }
            }

            // The production app is found by link name, and its environments metadata maps the
            // target environment to the app ID in that environment.
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            EnvironmentsMeta envMeta = mmb.getEnvironments();
            ZCApplication prodApp = mmb.getApplication(appLinkName);
            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
            Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
            targetAppId = appEnvMeta.getAppIdForEnvironment(targetEnv);

            // The newest version deployed to the target environment decides what is imported and
            // logged. Without one, the task fails with INVALID_VERSION before logging exists, so
            // that exception is rethrown as is.
            Row latestDeploymentAppVersionRow = PackageUtil.getTargetEnvLatestVersionRow(appLinkName, targetEnvId);
            if (latestDeploymentAppVersionRow == null){
                throw new CustomAppException(CustomAppException.CustomAppErrorCode.INVALID_VERSION);
            }
            Long deploymentPackageId = latestDeploymentAppVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
            // Reads the name, description and type of the deployment package linked to that
            // version, for the logging grid entry.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
            selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
            selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
            selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
            selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0));
            Row latestDeploymentPackageRow = DataAccess.get(selectQuery).getRow("Deployment_Package");

            // The log key comes from a single entry mapping the target app ID to its version
            // number, and the same map goes into the grid entry below.
            Map<Long, String> targetAppId_Vs_Version = new HashMap<Long, String>();
            targetAppId_Vs_Version.put(targetAppId, latestDeploymentAppVersionRow.getString("VERSION_NO"));
            pkgLogKey = ADLMLogPackagedata.generateKey(targetAppId_Vs_Version);

            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ADLMLogNotifierConfig adlmLogNotifierConfig = ADLMLogNotifierConfig.getInstance(String.valueOf(devScopeId),zcAccountUsers.getSuperAdminUserId(), zcAccountUsers.getSuperAdminEmail(), String.valueOf(zcAccountUsers.getSuperAdminZuid()));
            TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(clientScopeId);

            ADLMPackagesGridInput adlmLogGridConfig = ADLMPackagesGridInput.getInstance();
            adlmLogGridConfig.add(ADLMPackageData.getInstance(latestDeploymentPackageRow.getString("NAME"), latestDeploymentPackageRow.getString("DESCRIPTION"), PackageConstants.DeploymentPackageType.fromValue(latestDeploymentPackageRow.getInt("TYPE").intValue()), targetAppId_Vs_Version));
            // The logger tool is tied to the client account, the package grid and a notifier built
            // from the developer scope ID and the account's super admin details, for a
            // SERVICE_PUBLISH operation.
            LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetClientAccount).setGridConfig(adlmLogGridConfig).setNotifierConfig(adlmLogNotifierConfig).setOperation(LoggingEngine.Operation.SERVICE_PUBLISH).initialize();
            adlmLogEngineConsole = loggerTool.getLogEngineConsole();
            adlmLogger = loggerTool.getLogger();

            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", String.valueOf(clientScopeId));
            // When an environment link name was supplied, the import uses the latest deployment
            // version ID with the private-share installation source; otherwise it imports by
            // environment ID.
            if(targetEnvLinkName != null){
                Row latestVersionRow = PackageUtil.getTargetEnvLatestVersionRow(appLinkName, targetEnvId);
                Long targetDepAppVersionId = latestVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
                clientSCBean.importCustomAppForClientFromAppVersionId(clientScopeId, devScopeId, appLinkName, targetDepAppVersionId, loginUserZUID, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP);
            } else {
                clientSCBean.importCustomAppForClient(clientScopeId, devScopeId, appLinkName, targetEnvId, loginUserZUID);
            }

            // Success is logged against the package key, and the console status is set before the
            // final notification goes out.
            adlmLogger.logSuccessWithoutMessage(pkgLogKey);
            adlmLogEngineConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
            adlmLogEngineConsole.sendFinalNotification();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in CustomAppImportTask\n", e);
            // If any part of the logging session is missing, the failure came before it was built
            // and there is nothing to report to, so the original exception is rethrown.
            if (pkgLogKey == null || adlmLogEngineConsole == null ||  adlmLogger == null) {
                throw e;
            }
            ADLMPublishException adlmPublishException;
            // Application and populate errors become installation errors that carry their own
            // message and the target app ID; any other exception is wrapped as unhandled.
            if (e instanceof ApplicationException) {
                adlmPublishException = InstallationException.getInstance(pkgLogKey, e, targetAppId, ((ApplicationException) e).getOnlyMessage());
            } else if (e instanceof PopulateException) {
                adlmPublishException = InstallationException.getInstance(pkgLogKey, e, targetAppId, ((PopulateException) e).getExceptionMessage());
            } else {
                adlmPublishException = UnHandledADLMException.getInstance(e);
            }
            // The failure is wrapped first in an engine exception keyed by the package, then in a
            // tool exception that the logger records. The grid row is marked failed before the
            // final notification.
            ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, adlmPublishException);
            ADLMToolException adlmException = ADLMToolException.getInstance(engine);
            adlmLogEngineConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
            adlmLogEngineConsole.setFailureStatusInGrid(pkgLogKey);
            adlmLogger.logFailure(adlmException);
            adlmLogEngineConsole.sendFinalNotification();
            // Rethrows the exception the tool exception reports as actual, so the scheduler still
            // sees the failure.
            throw adlmException.getActualException();
        } finally {
            // Runs on success and failure alike, so the task input is removed even when the import
            // throws.
            deleteScheduleEntry(zcSystemSchedule.getScheduleId());
        }
    }


    /**
     * Deletes the task-input rows selected by SCHEDULE_ID, without a transaction. Errors are
     * logged and swallowed, so a cleanup failure in the finally block never replaces the exception
     * thrown by execute.
     */
    public void deleteScheduleEntry(long scheduleId) {
        try {
            Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
            AppCreatorUtil.getNoTransactionPersistence().delete(cri);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in CustomAppImportTask", e);
        }
    }

}
