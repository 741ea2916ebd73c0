/*
 * Records app installation and publish progress in database tables, driven by the package grid
 * held by the LoggingEngine. Installation_App_Progress holds each app's version and status.
 * Installation_Error_Info holds the stored log file path for each blocking app. Most update
 * methods first clear both tables for the apps involved and then re-add rows through
 * add_App_Progress_and_Error_Info_entries. onSuccessClose writes the final Installed_Package and
 * Installed_Application records. All instances share the login user, the engine and the operation,
 * and the operation picks which extra steps run.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.solution.util.SolutionClientsUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Implements LogDBNotifier. Any method that reads loggingEngine needs an instance built with a
 * non-null engine, because the one-argument constructor leaves it null.
 */
public class ADLMLogDBNotifier implements LogDBNotifier {
	private static final Logger LOGGER = Logger.getLogger(ADLMLogDBNotifier.class.getName());
	/**
	 * Written as CREATED_BY, INSTALLED_BY and UPDATED_BY on the rows that onSuccessClose inserts.
	 */
	protected final Long loginUserId;
	protected final LoggingEngine loggingEngine;
	/**
	 * Selects the operation-specific branches, for example the solution status sync for
	 * SERVICE_PUBLISH and the App_Environment reset for STAGE_CREATION.
	 */
	private final LoggingEngine.Operation operation; 
	/**
	 * Prefixed to the error messages this class logs, so they can be grepped together.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_DBUPDATE_";
	
	/**
	 * With no engine and the DEFAULT operation, only methods that never reach loggingEngine are
	 * usable. updateInstallationAppProgress and updateInstallationErrorInfo work, because DEFAULT
	 * skips the SERVICE_PUBLISH branch. The public clearInstallation_Error_Info_Entry also works.
	 */
	public ADLMLogDBNotifier(Long loginUserId) {
		this(loginUserId, null, LoggingEngine.Operation.DEFAULT);
	}
	public ADLMLogDBNotifier(Long loginUserId, LoggingEngine loggingEngine, LoggingEngine.Operation operation) {
		this.loginUserId= loginUserId;
		this.loggingEngine = loggingEngine;
		this.operation = operation;
	}
	
	/**
	 * Upserts one progress row per app in the package data, with nothing written for platform
	 * developer accounts. A single select fetches the existing rows for every app id. Each app is
	 * then matched in memory and its row is either added or updated, and one update persists them
	 * all. BLOCKING_APPLICATION_ID is selected but never changed here. Failures are logged, not
	 * thrown, so callers cannot tell whether the write happened.
	 */
	@Override
	public void updateInstallationAppProgress(ADLMPackageData packageData) {
		Map<Long, ADLMAppVersionData> appId_Vs_ProgressInfo = packageData.getAppData();
		Set<Long> appids = appId_Vs_ProgressInfo.keySet();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appids.toArray(), 8));
		try {
			if (!PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId())) {
				Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
				DataObject appVersionObject = noTrans.get(selectQuery);
				for(Long appid: appids) {
					// The lookup runs against the rows already fetched, not against the database,
					// so a loop of N apps costs no further queries.
					Row row = appVersionObject.getRow("Installation_App_Progress", ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appid, 0));
					ADLMAppVersionData appData = appId_Vs_ProgressInfo.get(appid);
					if (row == null) {
						row = new Row("Installation_App_Progress");
						row.set("APPLICATION_ID", appid);
						row.set("STATUS", appData.getProgress().getValue());
						row.set("VERSION_NO", appData.getVersionNo());
						appVersionObject.addRow(row);
					} else {
						row.set("VERSION_NO", appData.getVersionNo());
						row.set("STATUS", appData.getProgress().getValue());
						appVersionObject.updateRow(row);
					}
					
					// This runs once for each app in the loop, so a package with three apps syncs
					// the upgrade status three times.
					if(operation==LoggingEngine.Operation.SERVICE_PUBLISH && DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
						SolutionClientsUtil.syncSolutionUpgradeStatusNS(loggingEngine.scopeName, AppCreatorUtil.getZohoSpaceId(), appData.getProgress());
					}
				}
			
				// This single call writes both the newly added rows and the updated ones. If it
				// throws, none of the loop's changes are kept.
				noTrans.update(appVersionObject);
			}
		}catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"Error While Notifying", e);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+" Platform Exception", e);
		}
	}
	/**
	 * Keeps at most one error row per blocking app. When a row already exists, the file at its old
	 * path is deleted before the new path is stored. The read goes through DataAccess but the
	 * write goes through the current transaction. Any exception propagates, including a failed
	 * file delete, which leaves the row unchanged.
	 */
	@Override
	public void updateInstallationErrorInfo(long blockingAppId, String zfsPath) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_Error_Info"));
		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"), blockingAppId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Row ieiRow = dataObject.getRow("Installation_Error_Info");
		if (ieiRow == null) {
			ieiRow = new Row("Installation_Error_Info");
			ieiRow.set("BLOCKING_APPLICATION_ID", blockingAppId);
			ieiRow.set("ZFS_ERROR_FILE_PATH", zfsPath);
			dataObject.addRow(ieiRow);
		} else {
			String existingZfsPath = (String)ieiRow.get("ZFS_ERROR_FILE_PATH");
			// Deleting first means the old log file is not left behind once no row points to it
			// anymore.
			CreatorFileAPI.getInstance().deleteFile(existingZfsPath);
			ieiRow.set("ZFS_ERROR_FILE_PATH", zfsPath);
			dataObject.updateRow(ieiRow);
		}
		PersistenceContext.CURRENT_TRANSACTION.getPersistence().update(dataObject);
	}
	
	/**
	 * Marks a successful install. It stamps WebApplication modification dates for the target apps
	 * and inserts one Installed_Package row per package. It then replaces the
	 * Installed_Application rows of the target apps, adding an Installed_Packages row for OP
	 * hybrid apps. Any exception is logged and rethrown as ADLMDBNotifierException.
	 */
	@Override
	public void onSuccessClose(String scopeID, Long environmentID, EnvironmentUtil.InstallationSource installationSource) {
		List<ADLMPackageData> allPkgData = loggingEngine.datagrid.getAllPackageData();
		Map<Long, Long> target_Vs_DevAppID = loggingEngine.datagrid.getTargetAppIdVsDevAppId();
		Long devScopeID = Long.valueOf(scopeID);
		Persistence persistence = PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		// One timestamp is shared by every row written below, so all records of this install carry
		// the same time.
		Long finalInstalledTime = System.currentTimeMillis();
		try {
			UpdateQuery webAppModTimeUpdateQuery = new UpdateQueryImpl("WebApplication");
			webAppModTimeUpdateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(finalInstalledTime));
			webAppModTimeUpdateQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), target_Vs_DevAppID.keySet().toArray(), 8));
			persistence.update(webAppModTimeUpdateQuery);
			// findFirst on an empty key set throws here, and the catch block turns that into
			// ADLMDBNotifierException. Only this one app decides whether the install counts as a
			// managed environment, and that decision is applied to every app below.
			long targetAppId = target_Vs_DevAppID.keySet().stream().findFirst().get();
			
			boolean isManagedEnvironmentApp=DevZoneWebAppUtil.isManagedApp(targetAppId) && EnvironmentUtil.isEnvironmentEnabledForApp(targetAppId);
			if(isManagedEnvironmentApp) {
				long prodAppId=EnvironmentUtil.getProductionAppID(targetAppId);
				// For managed environment apps, the developer scope becomes the space of the
				// production app's developer app. This replaces the scopeID argument for every row
				// below.
				devScopeID = PackageUtil.getDeveloperAppIdVsSpaceId(prodAppId).getRight();
			}
			DataObject dataObject = DataAccess.constructDataObject();
			Map<Long, Row> dev_Vs_InstalledPkgRow = new HashMap<Long, Row>();
			
			for(ADLMPackageData pkgData : allPkgData) {
				Long devPkgID = pkgData.getPackageID();
				Row deployedPackageRow = new Row("Installed_Package");
				deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
				deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
				deployedPackageRow.set("DEVELOPER_SCOPE", devScopeID);
				deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
				deployedPackageRow.set("CREATED_BY", loginUserId);
				dataObject.addRow(deployedPackageRow);
				// The rows are kept by developer package id so the app loop can find the package
				// row that each app belongs to.
				dev_Vs_InstalledPkgRow.put(devPkgID, deployedPackageRow);	
			}
			// This must run before the app loop, because that loop reads INSTALLED_PACKAGE_ID back
			// from these same row objects.
			persistence.add(dataObject);
			
			Set<Long> installedAppsSet = loggingEngine.datagrid.getTargetAppIds();
			DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installed_Application"));
			app_ProgressrDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppsSet.toArray(), 8));
			// Existing Installed_Application rows for the target apps are removed first, so each
			// app keeps only the row inserted below.
			persistence.delete(app_ProgressrDeleteQuery);
			
			DataObject ins_app_dataObject = DataAccess.constructDataObject();
			for(Map.Entry<Long, ADLMPackagesGrid.AppStatus> entry: loggingEngine.datagrid.getAppsStatus().entrySet()) {
				// This reuses targetAppId, so after the loop it no longer holds the app used for
				// the managed environment check.
				targetAppId = entry.getKey();
                boolean isOPHybridApp = ZipInstallationUtil.isOPHybridApp(targetAppId);
                EnvironmentUtil.InstallationSource installationSourceForApp = installationSource;
                // An explicit installationSource wins. When it is null, OP hybrid apps get
                // OP_HYBRID and all other apps resolve their source from the developer scope and
                // developer app.
                if (installationSourceForApp== null) {
                    installationSourceForApp = (isOPHybridApp ? EnvironmentUtil.InstallationSource.OP_HYBRID : EnvironmentUtil.getInstallationSource(devScopeID, target_Vs_DevAppID.get(targetAppId)));
                }
				// For managed environment apps, the resolved source replaces even an explicitly
				// passed installationSource.
				if(isManagedEnvironmentApp) {
					installationSourceForApp=EnvironmentUtil.getInstallationSource(devScopeID, target_Vs_DevAppID.get(targetAppId));
				}
	            ADLMPackagesGrid.AppStatus appStatus = entry.getValue();
				Long devPkgID = appStatus.appVersionData.getPackageData().getPackageID();
				// If an app's package is missing from the package list, the lookup returns null.
				// The resulting NullPointerException becomes ADLMDBNotifierException through the
				// catch block.
				Long installedPackageID= (Long) dev_Vs_InstalledPkgRow.get(devPkgID).get("INSTALLED_PACKAGE_ID");
				
				Row resultRow = new Row("Installed_Application");
				resultRow.set("APPLICATION_ID", targetAppId);
				resultRow.set("DEVELOPER_APPLICATION_ID", target_Vs_DevAppID.get(targetAppId));
				resultRow.set("VERSION_NO", appStatus.appVersionData.getVersionNo());
				resultRow.set("INSTALLED_PACKAGE_ID", installedPackageID);
				resultRow.set("INSTALLATION_SOURCE", installationSourceForApp.getIntVal());
				resultRow.set("INSTALLED_DATETIME", finalInstalledTime);
				resultRow.set("INSTALLED_BY", loginUserId);
				ins_app_dataObject.addRow(resultRow);

                // OP hybrid apps also get an Installed_Packages row with the dummy version id and
                // OP_HYBRID as its source. Its times are stored as Timestamps, while the rows
                // above store the raw milliseconds.
                if(isOPHybridApp) {
                    Row installedPackagesRow = new Row("Installed_Packages");
                    installedPackagesRow.set("APPLICATION_ID", targetAppId);
                    installedPackagesRow.set("DEVELOPER_ACCOUNT", devScopeID);
                    installedPackagesRow.set("PACKAGE_VERSION_ID", PackageConstants.DUMMY_VERSIONID);
                    installedPackagesRow.set("PACKAGE_ID", devPkgID);
                    installedPackagesRow.set("INSTALLED_BY", loginUserId);
                    installedPackagesRow.set("INSTALLED_TIME",new Timestamp(finalInstalledTime));
                    installedPackagesRow.set("UPDATED_BY", loginUserId);
                    installedPackagesRow.set("UPDATED_TIME", new Timestamp(finalInstalledTime));
                    installedPackagesRow.set("SOURCE", EnvironmentUtil.InstallationSource.OP_HYBRID.getIntVal());
                    ins_app_dataObject.addRow(installedPackagesRow);
                }
			}
			persistence.add(ins_app_dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while success closing", e);
			throw ADLMDBNotifierException.getInstance("Error while success closing");
		}
		
	}
	/**
	 * Deletes progress rows for the given apps inside the current transaction. A failure is only
	 * logged.
	 */
	private void clearInstallation_App_Progress_Entry(Set<Long> installedAppsSet) {
		DeleteQuery app_ProgressrDeleteQuery = new DeleteQueryImpl(new Table("Installation_App_Progress"));
		app_ProgressrDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), installedAppsSet.toArray(), 8));
		try {
			PersistenceContext.CURRENT_TRANSACTION.getPersistence().delete(app_ProgressrDeleteQuery);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while clear Installation_App_Progress_Entry", e);
		}
		
	}
	@Override
	public void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet) {
		clearInstallation_Error_Info_Entry(installedAppsSet, PersistenceContext.NO_TRANSACTION);
	}
	/**
	 * Works in two phases. It first collects the stored log paths and deletes those files from
	 * ZFS, and a failure there is logged without stopping the second phase. It then deletes the
	 * error rows through the given context, and a failure there is also only logged.
	 */
	private void clearInstallation_Error_Info_Entry(Set<Long> installedAppsSet, PersistenceContext persistenceContext) {
		Long[] installedAppsSetArray = installedAppsSet.toArray(new Long[0]);
		try {
			SelectQuery selectQuery =  new SelectQueryImpl(new Table("Installation_Error_Info"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Installation_Error_Info", "ZFS_ERROR_FILE_PATH"));
			
			selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"), installedAppsSetArray, 8));
			DataObject appVerObject = DataAccess.get(selectQuery);
			// When no rows match, the method returns before the row delete as well, which is
			// harmless because there would be nothing to delete.
			if(appVerObject.isEmpty()) return;
			
			// A set collapses duplicates, so apps sharing one file path cause one ZFS delete. For
			// example, three rows with the same path give one delete.
			Set<String> filePath = new HashSet<String>();
			Iterator<Row> row = appVerObject.getRows("Installation_Error_Info");
			row.forEachRemaining(each -> filePath.add((String) each.get("ZFS_ERROR_FILE_PATH")));
			
			ADLMFileStorageUtil.deleteFromZFS(filePath.toArray(new String[0]));
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while deleting from ZFS", e);
		}

		DeleteQuery errorInforDeleteQuery = new DeleteQueryImpl(new Table("Installation_Error_Info"));
		errorInforDeleteQuery.setCriteria(ZCCriteria.get(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID"), installedAppsSetArray, 8));
		try {
			persistenceContext.getPersistence().delete(errorInforDeleteQuery);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, LOG_TAG+"Error while clear Installation_Error_Info_Entry", e);
		}
	}
	
	/**
	 * Clears the progress rows of the published apps. For STAGE_CREATION it also clears the status
	 * entries of the developer apps and resets App_Environment STATUS to DEFAULT for the published
	 * apps. Unlike most failures here, a failed reset is thrown as ADLMDBNotifierException.
	 */
	@Override
	public void onFinalSuccessUpdate() {  
		clearInstallation_App_Progress_Entry(loggingEngine.datagrid.getPublishedAppIds());
		if(operation == LoggingEngine.Operation.STAGE_CREATION) {
			clearInstallationStatusEntries(loggingEngine.datagrid.getDevAppIds());
			try {
				UpdateQuery appEnvStsUpdQry= new UpdateQueryImpl("App_Environment");
				appEnvStsUpdQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), loggingEngine.datagrid.getPublishedAppIds().toArray(), 8));
				appEnvStsUpdQry.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
				AppCreatorUtil.getPersistence().update(appEnvStsUpdQry);
			} catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, LOG_TAG+"Error while updating AppEnv status", e);
				throw ADLMDBNotifierException.getInstance("Error in final success update");
			}
		}
	}
	/**
	 * Clears the status entries of the target apps, then writes new progress and error rows with
	 * each app blocking itself. The check reads loggingEngine.operation, not this notifier's own
	 * operation field. For DEV_CREATION every app is rewritten. Otherwise only apps whose final
	 * status is MIGRATIONERROR or MIGRATIONINPROGRESS are rewritten, so the others end with no
	 * progress row.
	 */
	@Override
	public void onHalfWaySuccessUpdate(String filePath) {
		LOGGER.log(Level.SEVERE, "onHalfWaySuccessUpdate :: STARTS");
		long startTime = System.currentTimeMillis();
		try {
			Set<Long> installedAppsSet = loggingEngine.datagrid.getTargetAppIds();
			clearInstallationStatusEntries(installedAppsSet);
			Map<Long, ADLMPackagesGrid.AppStatus> appsStatus;
			if(loggingEngine.operation == LoggingEngine.Operation.DEV_CREATION) {
				appsStatus = loggingEngine.datagrid.getAppsStatus();
			} else {
				appsStatus = loggingEngine.datagrid.getAppsStatus().entrySet()
						.stream()
						.filter(entry -> entry.getValue().finalAppStatus == EnvironmentUtil.ProgressInfo.MIGRATIONERROR
						|| entry.getValue().finalAppStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS)
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (x, y) -> y, HashMap::new));
			}
			DataObject dataObject = DataAccess.constructDataObject();
			add_App_Progress_and_Error_Info_entries(dataObject, appsStatus, null, filePath);
			Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
			persistence.update(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"Error While Notifying Installation Status", e);
		}
		LOGGER.log(Level.SEVERE, "onHalfWaySuccessUpdate :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
	}
	/**
	 * Error rows, along with their ZFS files, are cleared before progress rows. Both deletes use
	 * the current transaction.
	 */
	@Override
	public void clearInstallationStatusEntries(Set<Long> installedAppSet) {
		clearInstallation_Error_Info_Entry(installedAppSet, PersistenceContext.CURRENT_TRANSACTION);
		clearInstallation_App_Progress_Entry(installedAppSet);
	}

	/**
	 * Clears the status entries of the target apps, then re-adds rows for every app under the
	 * grid's single blocking app. If that id is null, each app blocks itself instead. Data access
	 * failures are only logged.
	 */
	@Override
	public void onFinalFailureUpdate(String filePath) {
		try {
			Set<Long> installedAppsSet = loggingEngine.datagrid.getTargetAppIds();
			clearInstallationStatusEntries(installedAppsSet);
			// This runs after the clear, which only removes rows of target apps. Progress rows of
			// developer apps outside that set survive and are marked REVERTED here.
			if(operation == LoggingEngine.Operation.STAGE_CREATION) {
				UpdateQuery devProgressUpdateQuery = new UpdateQueryImpl("Installation_App_Progress");
				devProgressUpdateQuery.setUpdateColumn("STATUS", EnvironmentUtil.ProgressInfo.REVERTED.getValue() );
				devProgressUpdateQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), loggingEngine.datagrid.getDevAppIds().toArray(), 8));
				LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence().update(devProgressUpdateQuery);
			}
			DataObject dataObject = DataAccess.constructDataObject();
			add_App_Progress_and_Error_Info_entries(dataObject,loggingEngine.datagrid.getAppsStatus(), loggingEngine.datagrid.getBlockingAppID(), filePath);
			LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence().add(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"Error in onFinalFailureUpdate", e);
		}
		
	}
	/**
	 * Replaces the status entries for exactly the apps in the given map. Each app becomes its own
	 * blocking app and shares the same log file path.
	 */
	@Override
	public void schedulePublishUpdate(Map<Long, ADLMPackagesGrid.AppStatus> appStatusMap, String filePath) {
		Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		try {
			clearInstallationStatusEntries(appStatusMap.keySet());
			DataObject dataObject = DataAccess.constructDataObject();
			add_App_Progress_and_Error_Info_entries(dataObject,appStatusMap, null, filePath);
			persistence.add(dataObject);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"Error in schedulePublishUpdate", e);
		}
	}
	/**
	 * Only adds rows to the given DataObject, and the caller persists them. Take apps 10 and 11
	 * with blocker 10: this writes one error row for 10, and both progress rows point to 10. With
	 * no blocker it writes error rows for 10 and 11, and each progress row points to itself. A
	 * blocker's error row is added even when the blocker is not in the map.
	 */
	private void add_App_Progress_and_Error_Info_entries(DataObject dataObject,Map<Long, ADLMPackagesGrid.AppStatus> appStatusMap, Long blockingAppId, String filePath) throws DataAccessException {
		boolean isSpecificBlock = blockingAppId != null;
		if(isSpecificBlock) {
			Row error_info_Row = new Row("Installation_Error_Info");
			error_info_Row.set("BLOCKING_APPLICATION_ID", blockingAppId);
			error_info_Row.set("ZFS_ERROR_FILE_PATH", filePath);
			dataObject.addRow(error_info_Row);
		}
		
		for(Map.Entry<Long, ADLMPackagesGrid.AppStatus> entry: appStatusMap.entrySet()) {
			Long appID = entry.getKey();
			ADLMPackagesGrid.AppStatus finalMap = entry.getValue();
			if(!isSpecificBlock) {
				Row error_info_Row = new Row("Installation_Error_Info");
				error_info_Row.set("BLOCKING_APPLICATION_ID", appID);
				error_info_Row.set("ZFS_ERROR_FILE_PATH", filePath);
				dataObject.addRow(error_info_Row);
			}
			Row ins_app_progress_row = new Row("Installation_App_Progress");
			ins_app_progress_row.set("APPLICATION_ID", appID);
			ins_app_progress_row.set("VERSION_NO", finalMap.appVersionData.getVersionNo());
			ins_app_progress_row.set("STATUS", finalMap.finalAppStatus.getValue());
			ins_app_progress_row.set("BLOCKING_APPLICATION_ID", isSpecificBlock ? blockingAppId : appID);
			dataObject.addRow(ins_app_progress_row);
			
			// Runs once per app, passing that app's final status to the RT sync.
			if(operation==LoggingEngine.Operation.SERVICE_PUBLISH && DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
				SolutionClientsUtil.syncSolutionUpgradeStatusRT(loggingEngine.scopeName, AppCreatorUtil.getZohoSpaceId(), finalMap.finalAppStatus);
			}
		}
	}
	
	/**
	 * Sets up the starting state. It clears the old status entries of the target apps, then writes
	 * progress rows and error rows under the grid's blocking app. Only DEV_CREATION and
	 * STAGE_CREATION write a QUEUED log file first; other operations store a null path. Exceptions
	 * propagate to the caller.
	 */
	@Override
	public void notifyInitialState() throws Exception{
		Set<Long> installingAppIds = loggingEngine.datagrid.getTargetAppIds();
		clearInstallationStatusEntries(installingAppIds);
		DataObject dataObject = DataAccess.constructDataObject();
		Map<Long, ADLMPackagesGrid.AppStatus> appsStatusMap = loggingEngine.datagrid.getAppsStatus();
		Long blockingAppId = loggingEngine.datagrid.getBlockingAppID();
		String filePath = null;
		if(operation==LoggingEngine.Operation.DEV_CREATION || operation==LoggingEngine.Operation.STAGE_CREATION) {
			filePath = loggingEngine.writeLogsToFile(EnvironmentUtil.ProgressInfo.QUEUED);
		}
		
		add_App_Progress_and_Error_Info_entries(dataObject,appsStatusMap, blockingAppId, filePath);
		Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
		persistence.add(dataObject);
	}
	
	/**
	 * Among the given apps, only rows whose status is MIGRATIONINPROGRESS change to
	 * MIGRATIONERROR, and the write happens outside the current transaction. For SERVICE_PUBLISH
	 * in a custom solution client space, the sync runs once afterwards, even when no row matched.
	 */
	@Override
	public void onMigrationFailureUpdate(Set<Long> appIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "STATUS"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appIds.toArray(), 8).and(ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue(), 0)));
		Persistence noTrans = PersistenceContext.NO_TRANSACTION.getPersistence();
		DataObject appVersionObject = noTrans.get(selectQuery);
		Iterator<Row>itr = appVersionObject.getRows("Installation_App_Progress");
		while(itr.hasNext()) {
			Row row = itr.next();
			row.set("STATUS", EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue());
			appVersionObject.updateRow(row);
		}
		noTrans.update(appVersionObject);
		if(operation==LoggingEngine.Operation.SERVICE_PUBLISH && DevZoneWorkspaceUtil.isCustomSolutionClientSpace()) {
			SolutionClientsUtil.syncSolutionUpgradeStatusNS(loggingEngine.scopeName, AppCreatorUtil.getZohoSpaceId(), EnvironmentUtil.ProgressInfo.MIGRATIONERROR);
		}
	}
}
