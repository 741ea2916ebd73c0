/*
 * Database notifier whose only active callback is onSuccessClose, which rewrites the
 * Installed_Packages rows for a finished installation; every other callback is an empty method.
 * onSuccessClose first deletes existing rows for the app IDs in the final success map, then adds
 * one row per distinct app found across all package data. Each row holds that app's latest
 * version, package, developer account, and the login user as installer and updater. A
 * DataAccessException from either step is logged and rethrown as an ADLMDBNotifierException.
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
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Logging.LoggingEngine.Operation;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stage2LogDBNotifier implements LogDBNotifier{

	private static final Logger LOGGER = Logger.getLogger(Stage2LogDBNotifier.class.getName());
	private final String scopeID;
	private final Long loginuserid;
	private final Operation operation;
	/**
	 * Prefixes log messages so DB-update errors from installs can be told apart.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_DBUPDATE_";

	/**
	 * loginuserid becomes INSTALLED_BY and UPDATED_BY. onSuccessClose has its own scopeID
	 * parameter, which shadows this field, so DEVELOPER_ACCOUNT comes from the argument.
	 */
	public Stage2LogDBNotifier(String scopeID, Long loginuserid,Operation operation){
		this.scopeID=scopeID;
		this.loginuserid=loginuserid;
		this.operation=operation;
	}

	@Override
	public void notifyInitialState(Map<Long, ADLMLogAppdata> appLinks, boolean clearOldZFSEntries) throws DataAccessException {
	}

	@Override
	public void updateInstallationAppProgress(final ADLMLogPackagedata packageData) {
	}

	@Override
	public void clearInstallation_Error_Info_Entry(final Set<Long> installedAppsSet){

	}

	@Override
	public void clearInstallationStatusEntries(final Set<Long> installedAppSet, final boolean alsoDeleteZFSentries){

	}

	@Override
	public void schedulePublishUpdate(final Map<Long,Map<String, Object>> appStatusMap,final String filePath){

	}

	@Override
	public void onSuccessClose(final String scopeID, final Long environmentID, final List<ADLMLogPackagedata> allPkgData, final InstallationSource installationSource, final Map<Long, Long> target_Vs_DevAppID, final Map<Long,Map<String, Object>> finalSuccessStatus) {
		// Taken once so every row written by this close shares the same INSTALLED_TIME.
		long finalInstalledTime = System.currentTimeMillis();
		try{
		final Persistence persistence=AppCreatorUtil.getPersistence();
		// Rows to delete are chosen by the keys of the final success map, while the rows added
		// come from allPkgData.
		final Set<Long> targetAppIds=finalSuccessStatus.keySet();
		DeleteQuery deleteExistingEntries= new DeleteQueryImpl(new Table("Installed_Packages"));
		deleteExistingEntries.setCriteria(ZCCriteria.get(new Column("Installed_Packages","APPLICATION_ID"),targetAppIds.toArray(),8));
		// Deleting before adding makes a reinstall replace an app's earlier rows instead of
		// duplicating them.
		persistence.delete(deleteExistingEntries);
		DataObject dataObject=DataAccess.constructDataObject();
		Set<Long> addedAppIds=new HashSet<Long>();
		for(ADLMLogPackagedata eachPkgData:allPkgData){
			Map<Long, ADLMLogAppdata> pkgAppData=eachPkgData.getAppData();
			for(Entry<Long, ADLMLogAppdata> targetAppId_Vs_ADLMLogAppdataEntry:pkgAppData.entrySet()){
				// An app listed in several packages gets one row, from the first package iterated;
				// for example, app 7 under packages A then B yields only A's entry.
				if(!addedAppIds.contains(targetAppId_Vs_ADLMLogAppdataEntry.getKey())){
					ADLMLogAppdata latestVersion=targetAppId_Vs_ADLMLogAppdataEntry.getValue().getLatestVersion();
					Row row=new Row("Installed_Packages");
					row.set("APPLICATION_ID", latestVersion.getAppID());
					row.set("DEVELOPER_ACCOUNT", scopeID);
					row.set("PACKAGE_VERSION_ID",latestVersion.getAppVersionId());
					row.set("PACKAGE_ID",latestVersion.getPackageData().getPackageID());
					row.set("INSTALLED_TIME",new Timestamp(finalInstalledTime));
					row.set("INSTALLED_BY",loginuserid);
					row.set("UPDATED_BY",loginuserid);
					dataObject.addRow(row);
					addedAppIds.add(latestVersion.getAppID());
				}
			}

		}
		// All new rows are added in one call after the delete, which was issued as a separate
		// earlier call.
		persistence.add(dataObject);
		}catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,LOG_TAG+"Error while success closing",e);
			throw ADLMDBNotifierException.getInstance("Error while success closing");
		}
	}

	@Override
	public void onFinalSuccessUpdate(Map<Long,Map<String, Object>> finalSuccessStatus) {
	}

	@Override
	public	void onHalfWaySuccessUpdate(Map<Long,Map<String, Object>> finalSuccessStatus,String filePath){
	}

	@Override
	public void onMigrationFailureUpdate(final Set<Long> appIds) throws DataAccessException{

	}

	@Override
	public void onFinalFailureUpdate(Long blockingAppID,Map<Long,Map<String, Object>> finalStatusMap, String filePath) {
	}
}
