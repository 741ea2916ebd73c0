/*
 * Records the outcome of a service publish in the database, using the app data kept in the logging
 * engine's datagrid. On success, each app in the datagrid's status map gets a new
 * Installed_Package row, and its Installed_Application row is updated to point at that package
 * with the developer app, version, time and user. After that, production installs with a stored
 * installation source get source-specific post-processing. On final failure, the parent handler
 * runs first, and then private-share apps in production are post-processed again with the highest
 * queued version and a false flag.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceLogDBNotifier extends ADLMLogDBNotifier {

	private static final Logger LOGGER = Logger.getLogger(ServiceLogDBNotifier.class.getName());
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_DBUPDATE_";
	
	public ServiceLogDBNotifier(Long loginUserId, LoggingEngine loggingEngine) {
		// Tags every log entry this notifier writes with the SERVICE_PUBLISH operation.
		super(loginUserId, loggingEngine, LoggingEngine.Operation.SERVICE_PUBLISH);
	}

	@Override
	public void onSuccessClose(String scopeID, Long environmentID, EnvironmentUtil.InstallationSource installationSource) {
		// This parse sits before the try, so a non-numeric scopeID escapes as
		// NumberFormatException instead of the wrapped notifier exception.
		Long devScopeID = Long.valueOf(scopeID);
		Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		// One timestamp is shared by every app in this pass, so all package rows and install times
		// match.
		Long finalInstalledTime = System.currentTimeMillis();
		try {

			for (Map.Entry<Long, ADLMPackagesGrid.AppStatus> entry : loggingEngine.datagrid.getAppsStatus().entrySet()) {
				Long targetAppId = entry.getKey();
				Long devAppId = loggingEngine.datagrid.getTargetAppIdVsDevAppId().get(targetAppId);
				ADLMPackagesGrid.AppStatus appStatus = entry.getValue();
				String versionNo = appStatus.appVersionData.getVersionNo();
				Long devPkgID = appStatus.appVersionData.getPackageData().getPackageID();

				// Update installation table
				DataObject installedPkgDob = DataAccess.constructDataObject();
				Row installedPackageRow = new Row("Installed_Package");
				installedPackageRow.set("ENVIRONMENT_ID", environmentID);
				installedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
				installedPackageRow.set("DEVELOPER_SCOPE", devScopeID);
				installedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
				installedPackageRow.set("CREATED_BY", loginUserId);
				installedPkgDob.addRow(installedPackageRow);
				persistence.add(installedPkgDob);

				// The ID is read back from the same row object after the add, so the update below
				// links to the package row just inserted.
				Long installedPackageID = (Long) installedPackageRow.get("INSTALLED_PACKAGE_ID");

				final UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Application");

				updateQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
						targetAppId, 0));
				updateQuery.setUpdateColumn("DEVELOPER_APPLICATION_ID", devAppId);
				updateQuery.setUpdateColumn("VERSION_NO", versionNo);
				updateQuery.setUpdateColumn("INSTALLED_PACKAGE_ID", installedPackageID);
				updateQuery.setUpdateColumn("INSTALLED_DATETIME", finalInstalledTime);
				updateQuery.setUpdateColumn("INSTALLED_BY", loginUserId);

				persistence.update(updateQuery);

				// The space ID is fetched for each app, but only the private-share and
				// custom-solution branches use it.
				long deploymentSpaceId = AppCreatorUtil.getZohoSpaceId();

				Integer installationSourceInt = PackageUtil.getInstallationSource(targetAppId);
				if (installationSourceInt == null
						|| !(MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentID(environmentID)
								.isProductiontEnvironment())) {
					continue;// post-processing only for production installations with a known source
				}

				// This overwrites the method argument with the source stored for this app, so the
				// switch never sees the value the caller passed.
				installationSource = EnvironmentUtil.InstallationSource.fromIntVal(installationSourceInt);

				switch (installationSource) {
				case PRIVATE_SHARE_APP:
					ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(devScopeID, deploymentSpaceId,
							devAppId, versionNo, true);
					break;
				case MARKETPLACE:
					ServiceADLMUtil.handleMarketPlaceAppDeploymentSuccessPostProcess(devScopeID, devAppId, targetAppId,
							versionNo);
					break;
				case CUSTOM_SOLUTION:
					ServiceADLMUtil.postProcessCustomSolutionDeployment(devScopeID, deploymentSpaceId, devAppId, versionNo);
					break;
				// Any other source gets no post-processing.
				default:
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_TAG + "Error while success closing", e);
			// The first failing app stops the loop, so later apps are left unprocessed and every
			// error reaches the caller as the notifier exception.
			throw ADLMDBNotifierException.getInstance("Error while success closing");
		}
	}
	
	@Override
	public void onFinalFailureUpdate(String filePath) {
		super.onFinalFailureUpdate(filePath);
		// The cast is outside the per-app try, so a different engine type fails the whole handler
		// instead of being logged.
		ServiceLoggingEngine serviceLoggingEngine=(ServiceLoggingEngine)loggingEngine;
		// Every target app is handled; an error for one app is logged and the rest still run.
		for (long targetAppId : loggingEngine.datagrid.getTargetAppIds()) {
		try {
			Row installedAppRow = PackageUtil.getInstalledAppRow(targetAppId);
			long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
			int installationSource = (int) installedAppRow.getInt("INSTALLATION_SOURCE");
			
			if(installationSource==EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal() && 
					EnvironmentUtil.getEnvironmentType((Long) targetAppId).equals(EnvironmentUtil.EnvironmentType.PRODUCTION)) {
				
				// Takes the last entry of this app's queued-version map as the highest version; a
				// missing entry throws here and is logged below.
				String highestVersion = serviceLoggingEngine.datagrid.getQueuedApps()
								.get(targetAppId)
								.lastEntry()
								.getValue()
								.getVersionNo();
				// The scope name is parsed as the developer scope ID, and false marks this as the
				// failure path, unlike the true passed on success.
				ServiceADLMUtil.handlePrivateShareAppDeploymentPostProcess(Long.parseLong(serviceLoggingEngine.scopeName),
						(long) serviceLoggingEngine.targetScopeId, devAppId, highestVersion,false);
				
			}
			
		}catch(Exception e) {
			// Only logged, so the loop carries on to the next target app.
			LOGGER.log(Level.SEVERE, "Exception in SERVICE_PUBLISH OnFinalFailureUpdate handler",e);
		}
		}
	}
}
