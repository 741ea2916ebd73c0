/*
 * Database notifier for stage-2 installs in which only success close does any work; every other
 * callback is empty. On success it deletes the existing Installed_Packages rows for all target
 * apps in the grid. It then builds one row per target app from the app's latest queued version and
 * adds them all in a single call. Unlike the service notifier, it takes its persistence from
 * AppCreatorUtil rather than from a transaction context.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stage2LogDBNotifier implements LogDBNotifier {
	
	private static final Logger LOGGER = Logger.getLogger(Stage2LogDBNotifier.class.getName());
	private final Long loginuserid;
	private final LoggingEngine loggingEngine;
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_DBUPDATE_";

	public Stage2LogDBNotifier(Long loginuserid, LoggingEngine loggingEngine) {
		this.loginuserid = loginuserid;
		this.loggingEngine = loggingEngine;
	}

	@Override
	public void notifyInitialState() throws DataAccessException {

	}

	@Override
	public void updateInstallationAppProgress(ADLMPackageData packageData) {

	}

	@Override
	public void updateInstallationErrorInfo(long blockingAppId, String zfsPath) {

	}

	@Override
	public void onMigrationFailureUpdate(Set<Long> appIds) throws DataAccessException {

	}

	@Override
	public void onHalfWaySuccessUpdate(String filePath) {

	}

	@Override
	public void onFinalFailureUpdate(String filePath) {

	}

	@Override
	public void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet) {

	}

	@Override
	public void onFinalSuccessUpdate() {

	}

	@Override
	public void onSuccessClose(String scopeID, Long environmentID, EnvironmentUtil.InstallationSource installationSource) {
		// One time is shared by all rows, stored below as a Timestamp rather than as raw millis.
		long finalInstalledTime = System.currentTimeMillis();
		try {
			Persistence persistence = AppCreatorUtil.getPersistence();
			Set<Long> targetAppIds = loggingEngine.datagrid.getTargetAppIds();
			// Deleting first means a repeated close replaces each app's row instead of adding a
			// second one.
			DeleteQuery deleteExistingEntries = new DeleteQueryImpl(new Table("Installed_Packages"));
			deleteExistingEntries.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"),
					targetAppIds.toArray(), 8));
			persistence.delete(deleteExistingEntries);

			DataObject dataObject = DataAccess.constructDataObject();
			// Guards against duplicates: if target app 5 appears in packages A and B, only one row
			// is built, taken from app 5's latest queued version whichever package came first.
			Set<Long> addedAppIds = new HashSet<Long>();
			for (ADLMPackageData packageData : loggingEngine.datagrid.getAllPackageData()) {
				Map<Long, ADLMAppVersionData> pkgAppData = packageData.getAppData();
				for (Map.Entry<Long, ADLMAppVersionData> targetAppId_Vs_ADLMLogAppdataEntry : pkgAppData.entrySet()) {
					Long targetAppId = targetAppId_Vs_ADLMLogAppdataEntry.getKey();
					if (!addedAppIds.contains(targetAppId)) {
						// Expects every app in the package data to have queued versions; a missing
						// entry throws NullPointerException, which is not caught below.
						ADLMAppVersionData latestVersion = loggingEngine.datagrid.getQueuedApps().get(targetAppId).lastEntry()
								.getValue();
						Row row = new Row("Installed_Packages");
						row.set("APPLICATION_ID", latestVersion.getTargetAppId());
						row.set("DEVELOPER_ACCOUNT", scopeID);
						row.set("PACKAGE_VERSION_ID", (Long) latestVersion.getSourceAppVersionId());
						row.set("PACKAGE_ID", (Long) latestVersion.getPackageData().getPackageID());
						row.set("INSTALLED_TIME", new Timestamp(finalInstalledTime));
						row.set("INSTALLED_BY", loginuserid);
						row.set("UPDATED_BY", loginuserid);
						dataObject.addRow(row);
						addedAppIds.add(latestVersion.getTargetAppId());
					}
				}
			}
			// All rows go in one add, after the delete above.
			persistence.add(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while success closing",e);
			throw ADLMDBNotifierException.getInstance("Error while success closing");
		}
	}
	
	@Override
	public void clearInstallationStatusEntries(Set<Long> installedAppSet) {
		
	}

	@Override
	public void schedulePublishUpdate(Map<Long, ADLMPackagesGrid.AppStatus> appStatusMap, String filePath) {
		
	}

}
