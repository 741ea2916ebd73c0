/*
 * Records package-installation progress, errors and final results in the installation tables:
 * Installation_App_Progress, Installation_Error_Info, Installed_Package and Installed_Application.
 * Callers seed per-app progress rows with notifyInitialState and update them while work runs. They
 * then finish with onSuccessClose plus onfinalSuccessUpdate, or with one of the half-way, failure
 * or migration-error updates. The instance holds the user id stamped on installed rows and an
 * isDevCreation flag, which selects the status value written for each app. Each write goes through
 * the nested PersistenceContext, which picks either the caller's current transaction or a
 * no-transaction persistence. Most methods log a DataAccessException and go on; onSuccessClose and
 * the methods that declare the exception let failures reach the caller.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.Nullable;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;

public class ADLMLogDBNotifier implements ADLMLogNotifier {

	/**
	 * Shared by all instances and by the static clearPublishInfoZFSFiles, so every log line from
	 * this notifier goes through one logger.
	 */
	private static Logger logger = Logger.getLogger(ADLMLogDBNotifier.class.getName());

	private String scopeID = null;
	/**
	 * Written into CREATED_BY and INSTALLED_BY by onSuccessClose; a null here leaves those columns
	 * null.
	 */
	private Long loginuserid = null;
	/**
	 * Stays false until setIsDevCreation changes it. When true, status comes from getDevAppStatus
	 * or the "status_code" map key instead of getProgress or "progress_code".
	 */
	private boolean isDevCreation = false;

	/**
	 * Prefix put on every error message here, so these log lines can be told apart from other
	 * install logging.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_DBUPDATE_";

	public ADLMLogDBNotifier(String scopeID, Long loginuserid) {
		this.scopeID = scopeID;
		this.loginuserid = loginuserid;

	}

	/**
	 * Upserts one Installation_App_Progress row per app in the package. It does one bulk select,
	 * then for each app id updates the matching row or adds a new one, then makes one update call.
	 * Writes use the no-transaction persistence, so they do not wait on the caller's transaction.
	 * A DataAccessException is logged and dropped, so callers never see a failed progress write.
	 */
	public void updateInstallationAppProgress(ADLMLogPackagedata packageData) {
		Map<Long, ADLMLogAppdata> appId_Vs_ProgressInfo = packageData.getAppData();
		Set<Long> appids = appId_Vs_ProgressInfo.keySet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));

		// Restricts the select to the package's app ids, so the later per-app getRow lookups run
		// in memory against only these rows.
		selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"),
				appids.toArray(), 8));

		try {
			Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
			DataObject appVersionObject = noTrans.get(selectQuery);

			for (Long appid : appids) {
				// Looks up the row for this app in the already-fetched DataObject; there is no
				// extra query per app.
				Row row = appVersionObject.getRow("Installation_App_Progress", CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appid, 0));
				ADLMLogAppdata appData = appId_Vs_ProgressInfo.get(appid);
				// No progress row exists yet for this app, so a new row with id, status and
				// version is added; an existing row only gets version and status overwritten.
				if (row == null) {
					row = new Row("Installation_App_Progress");
					row.set("APPLICATION_ID", appid);
					if (isDevCreation) {
						row.set("STATUS", appData.getDevAppStatus().getValue());
					}else {
						row.set("STATUS", appData.getProgress().getValue());
					}
					row.set("VERSION_NO", appData.getVersionNo());
					
					appVersionObject.addRow(row);
				} else {
					row.set("VERSION_NO", appData.getVersionNo());
					if (isDevCreation) {
						row.set("STATUS", appData.getDevAppStatus().getValue());
					}else {
						row.set("STATUS", appData.getProgress().getValue());
					}
					appVersionObject.updateRow(row);
				}
			}
			// A single update persists both the added and the updated rows collected in the loop.
			noTrans.update(appVersionObject);

		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error While Notifying");
		}

	}

	/**
	 * Writes the final records for a successful install. It adds one Installed_Package row per
	 * package, then replaces the Installed_Application rows of every app in finalSuccessStatus.
	 * Each finalSuccessStatus value must carry "version" (a String) and "packageid", and that
	 * package id must be one of allPkgData's package ids. Otherwise the row lookup returns null
	 * and a NullPointerException follows. Unlike most methods here, a DataAccessException is
	 * rethrown as ADLMDBNotifierException.
	 */
	public void onSuccessClose(String scopeID, Long environmentID, List<ADLMLogPackagedata> allPkgData, Map<Long, Long> target_Vs_DevAppID, Map<Long, Map<String, Object>> finalSuccessStatus) {
		Long devScopeID = Long.valueOf(scopeID);
		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		// One timestamp is shared by every package row and app row, so all records from this
		// install carry the same time.
		Long finalInstalledTime = System.currentTimeMillis();
		try {
			DataObject dataObject = persistence.constructDataObject();
			// Keeps each package Row by its developer package id so the app loop below can read
			// INSTALLED_PACKAGE_ID from it.
			Map<Long, Row> dev_Vs_InstalledPkgRow = new HashMap<Long, Row>();
			for (ADLMLogPackagedata pkgData : allPkgData) {
				Long devPkgID = pkgData.getPackageID();
				Row deployedPackageRow = new Row("Installed_Package");
				deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
				deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
				deployedPackageRow.set("DEVELOPER_SCOPE", devScopeID);
				deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
				deployedPackageRow.set("CREATED_BY", loginuserid);

				dataObject.addRow(deployedPackageRow);
				dev_Vs_InstalledPkgRow.put(devPkgID, deployedPackageRow);
			}

			// The package rows are added before the app loop reads INSTALLED_PACKAGE_ID from them;
			// the rows built above never set that column themselves.
			persistence.add(dataObject);

			Set<Long> installedAppsSet = finalSuccessStatus.keySet();

			// Existing Installed_Application rows for these apps are deleted before fresh ones are
			// inserted, so a reinstall replaces an app's record rather than adding a second one.
			DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installed_Application"));
			app_ProgressrDeleteQuery.setCriteria(CDACriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
					installedAppsSet.toArray(), 8));
			persistence.delete(app_ProgressrDeleteQuery);

			DataObject ins_app_dataObject = persistence.constructDataObject();
			for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
				Long targetAppId = entry.getKey();
				Map<String, Object> finalStatedata = entry.getValue();

				String versionNo = (String) finalStatedata.get("version");
				// Goes through toString so a "packageid" stored as a Long, Integer or String all
				// parse to the same Long.
				Long devpkgID = Long.valueOf(finalStatedata.get("packageid").toString());
				Long installedPackageID = (Long) dev_Vs_InstalledPkgRow.get(devpkgID).get("INSTALLED_PACKAGE_ID");

				Row resultRow = new Row("Installed_Application");
				resultRow.set("APPLICATION_ID", targetAppId);
				// Falls back to a null DEVELOPER_APPLICATION_ID when target_Vs_DevAppID has no
				// entry for this target app.
				resultRow.set("DEVELOPER_APPLICATION_ID", target_Vs_DevAppID.get(targetAppId));
				resultRow.set("VERSION_NO", versionNo);
				resultRow.set("INSTALLED_PACKAGE_ID", installedPackageID);
				resultRow.set("INSTALLATION_SOURCE", 1);
				resultRow.set("INSTALLED_DATETIME", finalInstalledTime);
				resultRow.set("INSTALLED_BY", loginuserid);

				ins_app_dataObject.addRow(resultRow);
			}

			persistence.add(ins_app_dataObject);

		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error while success closing", e);
			throw ADLMDBNotifierException.getInstance("Error while success closing");
		}
	}

	/**
	 * Deletes the stored error files tied to the given apps. It joins each progress row to the
	 * error rows sharing its BLOCKING_APPLICATION_ID and gathers their ZFS_ERROR_FILE_PATH values.
	 * Those paths are then passed to ADLMFileStorageUtil.deleteFromZFS. Any exception, not just a
	 * DataAccessException, is logged and swallowed, so a storage failure does not stop the
	 * database cleanup that may follow.
	 */
	public static void clearPublishInfoZFSFiles(Object[] installedAppIDs) {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));

			selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), installedAppIDs,
					8));

			Join join = new Join("Installation_App_Progress", "Installation_Error_Info", new String[] {"BLOCKING_APPLICATION_ID"}, new String[] {"BLOCKING_APPLICATION_ID"}, 1);
			selectQuery.addJoin(join);
			DataObject appVerObject = DataAccess.get(selectQuery);

			// When no error rows joined, the table is absent and nothing is sent for deletion.
			if (appVerObject.containsTable("Installation_Error_Info")) {
				// A set is used because several apps can point at the same blocking app and so at
				// the same file; each path is passed only once.
				Set<String> filePath = new HashSet<String>();
				Iterator<Row> row = appVerObject.getRows("Installation_Error_Info");
				row.forEachRemaining(each -> {
					filePath.add((String) each.get("ZFS_ERROR_FILE_PATH"));
				});
				ADLMFileStorageUtil.deleteFromZFS(filePath.toArray(new String[filePath.size()]));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error while deleting from ZFS", e);
		}
	}

	/**
	 * Removes the progress rows of the given apps through the chosen persistence; a failure is
	 * logged and not rethrown.
	 */
	private void clearInstallation_App_Progress_Entry(Set<Long> installedAppsSet, PersistenceContext persistenceContext) {
		DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installation_App_Progress"));
		app_ProgressrDeleteQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), installedAppsSet.toArray(),
				8));
		try {
			persistenceContext.getPersistence().delete(app_ProgressrDeleteQuery);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error while clear Installation_App_Progress_Entry", e);
		}
	}

	/**
	 * Public entry that clears error rows outside the caller's transaction.
	 */
	public void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet) {
		clearInstallation_Error_Info_Entry(installedAppsSet, PersistenceContext.NO_TRANSACTION);
	}

	/**
	 * Deletes error rows keyed by BLOCKING_APPLICATION_ID. This only removes errors where one of
	 * these apps is itself the blocker, not errors that block them from another app.
	 */
	private void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet, PersistenceContext persistenceContext) {
		DeleteQuery errorInforDeleteQuery = new DeleteQueryImpl(new Table("Installation_Error_Info"));
		errorInforDeleteQuery.setCriteria(CDACriteria.get(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"), installedAppsSet.toArray(),
				8));
		try {
			persistenceContext.getPersistence().delete(errorInforDeleteQuery);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error while clear Installation_Error_Info_Entry", e);
		}
	}

	/**
	 * On final success only the progress rows are cleared, inside the current transaction; error
	 * rows and files are not touched here.
	 */
	public void onfinalSuccessUpdate(Map<Long, Map<String, Object>> finalSuccessStatus) {
		Set<Long> installedAppsSet = finalSuccessStatus.keySet();
		clearInstallation_App_Progress_Entry(installedAppsSet, PersistenceContext.CURRENT_TRANSACTION);
	}

	/**
	 * Applies an intermediate result for apps that already have a progress row. An app whose
	 * "progress_code" equals PUBLISHED has its progress row deleted. Every other app is marked as
	 * blocking itself, and its error row is pointed at filePath. The values for "progress_code"
	 * must be non-null Integers, because the int cast unboxes them.
	 */
	public void onHalfWaySuccessUpdate(Map<Long, Map<String, Object>> finalSuccessStatus, String filePath) {
		logger.log(Level.SEVERE,"onHalfWaySuccessUpdate :: STARTS");
		long startTime = System.currentTimeMillis();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));

			selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"),
					finalSuccessStatus.keySet().toArray(), 8));

			// Joins the same way as clearPublishInfoZFSFiles so the app's current error row, if
			// any, is loaded with its progress row.
			Join join = new Join("Installation_App_Progress", "Installation_Error_Info", new String[] {"BLOCKING_APPLICATION_ID"}, new String[] {"BLOCKING_APPLICATION_ID"}, 1);
			selectQuery.addJoin(join);

			Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
			DataObject appVersionObject = persistence.get(selectQuery);

			for (Long appid : finalSuccessStatus.keySet()) {
				Row row = appVersionObject.getRow("Installation_App_Progress", CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appid, 0));
				Map<String, Object> appData = finalSuccessStatus.get(appid);
				// apps without a progress row are left untouched
				if (row != null) {
					if ((int) appData.get("progress_code") == EnvironmentUtil.ProgressInfo.PUBLISHED.getValue()) {
						appVersionObject.deleteRow(row);
						continue;
					}
					row.set("VERSION_NO", (String) appData.get("version"));
					row.set("STATUS", (int) appData.get("progress_code"));
					// The app becomes its own blocker, which lets the error row below be keyed by
					// the app's own id.
					row.set("BLOCKING_APPLICATION_ID", appid);

					appVersionObject.updateRow(row);

					// Finds the error row linked to this progress row in the fetched data; for
					// example app 12 now has blocking id 12, so the error row with
					// BLOCKING_APPLICATION_ID 12 is used or created.
					Row installationErrorInfoRow = appVersionObject.getRow("Installation_Error_Info", row);
					if (installationErrorInfoRow == null) {
						installationErrorInfoRow = new Row("Installation_Error_Info");
						installationErrorInfoRow.set("BLOCKING_APPLICATION_ID", appid);
						installationErrorInfoRow.set("ZFS_ERROR_FILE_PATH", filePath);
						appVersionObject.addRow(installationErrorInfoRow);
					} else {
						installationErrorInfoRow.set("ZFS_ERROR_FILE_PATH", filePath);
						appVersionObject.updateRow(installationErrorInfoRow);
					}

				}
			}
			// All deletes, updates and additions from the loop are saved together in the current
			// transaction.
			persistence.update(appVersionObject);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error While Notifying Installation Status", e);
		}
		logger.log(Level.SEVERE,"onHalfWaySuccessUpdate :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
	}

	/**
	 * Public entry that clears progress and error state inside the caller's current transaction.
	 */
	public void clearInstallationStatusEntries(Set<Long> installedAppSet, boolean alsoDeleteZFSentries) {
		clearInstallationStatusEntries(installedAppSet, alsoDeleteZFSentries, PersistenceContext.CURRENT_TRANSACTION);
	}

	private void clearInstallationStatusEntries(Set<Long> installedAppSet, boolean alsoDeleteZFSentries, PersistenceContext persistenceContext) {
		// Stored files are deleted first, because their paths are read from
		// Installation_Error_Info rows that the next call removes.
		if (alsoDeleteZFSentries) {
			clearPublishInfoZFSFiles(installedAppSet.toArray());
		}
		clearInstallation_Error_Info_Entry(installedAppSet, persistenceContext);
		clearInstallation_App_Progress_Entry(installedAppSet, persistenceContext);
	}

	/**
	 * Records a final failure. With a non-null blockingAppID, only the apps' progress rows are
	 * cleared, so an existing error row for that blocker stays. With a null blockingAppID, both
	 * the progress rows and the error rows are cleared, but no stored files are deleted. Fresh
	 * rows are then built by add_App_Progress_and_Error_Info_entries and added in the current
	 * transaction.
	 */
	public void onFinalFailureUpdate(@Nullable Long blockingAppID, Map<Long, Map<String, Object>> finalSuccessStatus, String filePath) {
		Persistence noTransPers = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		try {
			boolean isSpecificBlock = blockingAppID != null;
			Set<Long> installedAppsSet = finalSuccessStatus.keySet();
			DataObject dataObject = noTransPers.constructDataObject();

			if (isSpecificBlock) {
				clearInstallation_App_Progress_Entry(finalSuccessStatus.keySet(), PersistenceContext.CURRENT_TRANSACTION);
			} else {
				clearInstallationStatusEntries(installedAppsSet, false, PersistenceContext.CURRENT_TRANSACTION);
			}

			add_App_Progress_and_Error_Info_entries(dataObject, finalSuccessStatus, blockingAppID, filePath);

			noTransPers.add(dataObject);

		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error in onFinalFailureUpdate", e);
		}
	}

	/**
	 * Resets the listed apps before a scheduled publish. It clears their progress rows, error rows
	 * and stored files, then writes new rows in which each app blocks itself and its error row
	 * points at filePath.
	 */
	public void schedulePublishUpdate(Map<Long, Map<String, Object>> appStatusMap, String filePath) {
		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		try {
			clearInstallationStatusEntries(appStatusMap.keySet(), true, PersistenceContext.CURRENT_TRANSACTION);
			DataObject dataObject = persistence.constructDataObject();
			add_App_Progress_and_Error_Info_entries(dataObject, appStatusMap, null, filePath);
			persistence.add(dataObject);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, LOG_TAG + "Error in schedulePublishUpdate", e);
		}
	}

	/**
	 * Fills dataObject with new progress rows and, when needed, error rows; the caller saves it.
	 * Example: blockingAppId 5 and apps {7, 9} give one error row for 5, plus progress rows for 7
	 * and 9 whose blocking id is 5. With blockingAppId null, the same apps give error rows for 7
	 * and 9, and each progress row names itself as blocker.
	 */
	private void add_App_Progress_and_Error_Info_entries(DataObject dataObject, Map<Long, Map<String, Object>> appStatusMap, Long blockingAppId, String filePath) throws DataAccessException {
		boolean isSpecificBlock = blockingAppId != null;
		if (isSpecificBlock) {
			Row error_info_Row = new Row("Installation_Error_Info");
			error_info_Row.set("BLOCKING_APPLICATION_ID", blockingAppId);
			error_info_Row.set("ZFS_ERROR_FILE_PATH", filePath);
			dataObject.addRow(error_info_Row);
		}
		for (Map.Entry<Long, Map<String, Object>> entry : appStatusMap.entrySet()) {
			Long appID = entry.getKey();
			Map<String, Object> finalMap = entry.getValue();

			if (!isSpecificBlock) {
				Row error_info_Row = new Row("Installation_Error_Info");
				error_info_Row.set("BLOCKING_APPLICATION_ID", appID);
				error_info_Row.set("ZFS_ERROR_FILE_PATH", filePath);
				dataObject.addRow(error_info_Row);
			}
			String versionNo = (String) finalMap.get("version");
			// The status key depends on isDevCreation; a missing key or non-Integer value yields a
			// null STATUS or a ClassCastException.
			Integer progressCode = (Integer) finalMap.get(isDevCreation?"status_code":"progress_code");
			Row ins_app_progress_row = new Row("Installation_App_Progress");
			ins_app_progress_row.set("APPLICATION_ID", appID);
			ins_app_progress_row.set("VERSION_NO", versionNo);
			ins_app_progress_row.set("STATUS", progressCode);
			ins_app_progress_row.set("BLOCKING_APPLICATION_ID", isSpecificBlock ? blockingAppId : appID);
			dataObject.addRow(ins_app_progress_row);
		}
	}

	/**
	 * Starts tracking an install. It clears any earlier progress and error rows for the apps, and
	 * optionally their stored files, then inserts one progress row per app with no blocking app
	 * set. Unlike the update methods, a DataAccessException from the insert reaches the caller.
	 */
	public void notifyInitialState(Map<Long, ADLMLogAppdata> appLinks, boolean clearOldZFSEntries) throws DataAccessException {
		Set<Long> installingAppIds = appLinks.keySet();

		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();

		clearInstallationStatusEntries(installingAppIds, clearOldZFSEntries, PersistenceContext.CURRENT_TRANSACTION);
		DataObject dataObject = persistence.constructDataObject();

		for (Long installingAppId : installingAppIds) {
			ADLMLogAppdata appData = appLinks.get(installingAppId);
			Row ins_app_progress_row = new Row("Installation_App_Progress");
			ins_app_progress_row.set("APPLICATION_ID", installingAppId);
			ins_app_progress_row.set("VERSION_NO", appData.getVersionNo());
			if (isDevCreation) {
				ins_app_progress_row.set("STATUS", appData.getDevAppStatus().getValue());
			}else {
				ins_app_progress_row.set("STATUS", appData.getProgress().getValue());
			}
			ins_app_progress_row.set("BLOCKING_APPLICATION_ID", null);
			dataObject.addRow(ins_app_progress_row);
		}
		persistence.add(dataObject);

	}

	/**
	 * Chooses where a write runs: CURRENT_TRANSACTION uses the caller's transactional persistence,
	 * NO_TRANSACTION one that commits on its own.
	 */
	private static enum PersistenceContext {
		NO_TRANSACTION, CURRENT_TRANSACTION;

		public Persistence getPersistence() {
			switch (this) {
				case CURRENT_TRANSACTION:
					return AppCreatorUtil.getPersistence();
				// The default branch maps any other constant to the no-transaction persistence as
				// well.
				case NO_TRANSACTION:
				default:
					return AppCreatorUtil.getNoTransactionPersistence();
			}
		}
	}

	/**
	 * Moves the given apps from MIGRATIONINPROGRESS to MIGRATIONERROR. Only rows matching both the
	 * app ids and that status are fetched, so apps in other states keep their status. The update
	 * runs outside the current transaction, and a DataAccessException reaches the caller.
	 */
	public void updateMigrationErrorinDB(Set<Long> appIds) throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appIds.toArray(), 8).and(CDACriteria.get(new Column("Installation_App_Progress", "STATUS"),EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue(),0)));

		Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
		DataObject appVersionObject = noTrans.get(selectQuery);

		Iterator<Row> itr = appVersionObject.getRows("Installation_App_Progress");
		while(itr.hasNext()) {
			Row row = itr.next();
			row.set("STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());
			appVersionObject.updateRow(row);
		}
		noTrans.update(appVersionObject);
	}
	
	
	/**
	 * Must be called before the notify or update methods for the dev-status values to be used; it
	 * affects every later call on this instance.
	 */
	public void setIsDevCreation(boolean isDevCreation) {
		this.isDevCreation = isDevCreation;
	}

    /**
     * Performs the same MIGRATIONINPROGRESS to MIGRATIONERROR change as updateMigrationErrorinDB,
     * but builds its criteria with ZCCriteria. It also writes outside the current transaction and
     * passes a DataAccessException to the caller.
     */
    public void onMigrationFailureUpdate(Set<Long> appIds) throws DataAccessException 
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installation_App_Progress","STATUS"));
        // Only rows that are in the migrating state are loaded, so the loop below can set every
        // fetched row without checking its status.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress","APPLICATION_ID"),appIds.toArray(), 8).and(ZCCriteria.get(new Column("Installation_App_Progress","STATUS"),ProgressInfo.MIGRATIONINPROGRESS.getValue(),0)));
        Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
        DataObject appVersionObject = noTrans.get(selectQuery);
        Iterator<Row> itr = appVersionObject.getRows("Installation_App_Progress");
        while(itr.hasNext()) {
            Row row = itr.next();
            row.set("STATUS", ProgressInfo.MIGRATIONERROR.getValue());
            appVersionObject.updateRow(row);
        }
        noTrans.update(appVersionObject);
    }
}
