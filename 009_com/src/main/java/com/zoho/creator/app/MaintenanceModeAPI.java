/*
 * Switches apps in and out of a maintenance status by writing the STATUS column of App_Environment
 * rows, and forwards edit-mode lock calls to one EditModeLocker loaded when the class initialises.
 * Locking first reads and returns the current statuses, then overwrites them, so a caller can
 * later pass that map to restoreBackedUpStatuses. Plain unlocking instead writes a fixed or
 * caller-given status. Failures while writing statuses are logged and swallowed, while a failed
 * status backup is rethrown to the caller.
 */
package com.zoho.creator.app;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaintenanceModeAPI {
	private static Logger			logger							   		  = Logger.getLogger(MaintenanceModeAPI.class.getName());

	/**
	 * Shared by all edit-mode methods and set once in the static block, so it is never null
	 * whenever the class is usable.
	 */
	private static final EditModeLocker EDIT_MODE_LOCKER;

	static {
		// A failure to load or instantiate the implementation is rethrown unchecked, so
		// initialising this class fails and none of its methods can be used.
		try {
            String className = "com.zoho.creator.app.EditModeLockerImpl";
			// The implementation is looked up by name at runtime, so it must have a no-argument
			// constructor that newInstance can call.
			Class<?> lockerClass = Class.forName(className);
			EDIT_MODE_LOCKER = (EditModeLocker) lockerClass.newInstance();
			logger.log(Level.SEVERE, "Initialising edit mode locker :: Class name - {0}", className);
		} catch (Exception e) {
            String message = "Exception occurred while EditModeLockerImpl Class is being loaded" + " ::: MaintenanceModeAPI : " + e.getMessage();
			logger.log(Level.SEVERE, message, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Backs up one app's status before setting maintenance mode; the returned map, e.g. {42=1} if
	 * app 42 had status 1, is what restoreBackedUpStatuses expects.
	 */
	public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException{
		Map<Long, Integer> previousStatus;

		try {
			previousStatus =  backupAppStatus(new Long[] {appId});
		}
		catch(DataAccessException e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", e);
			// Rethrown before any write happens, so a failed backup leaves the status unchanged.
			throw e;
		}

		// Errors here are only logged, so the caller still receives the backup even if the status
		// was not changed.
		doLockUnlockAppLiveMode(new Long[] {appId}, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());
		
		return previousStatus;
	}
	
	/**
	 * Same backup-then-lock order as the single-app variant, applied to every id in the set.
	 */
	public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIds) throws DataAccessException {
		Long[] appIdArray = appIds.toArray(new Long[0]);
		Map<Long,Integer> previousStatus;
		try {
			 previousStatus = backupAppStatus(appIdArray);
		}
		catch(DataAccessException e){
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", e);
			throw e;
		}
		doLockUnlockAppLiveMode(appIdArray, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());

		return previousStatus;
	}
	
	/**
	 * Writes the given status to the WebApplication table through the lite persistence rather than
	 * App_Environment; any exception is logged and swallowed.
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Long appId, int unlockedStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			
			updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"),appId, 0));
			updateQuery.setUpdateColumn("STATUS",unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating status of live mode", e);
		}
	}

	/**
	 * Always writes the DEFAULT status, whatever the app had before locking;
	 * restoreBackedUpStatuses returns apps to backed-up values instead.
	 */
	public static void unlockAppLiveMode(Long appId) {
		doLockUnlockAppLiveMode(new Long[] {appId}, EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	/**
	 * Lets the caller choose the status written, e.g. a value taken from the lockAppLiveMode
	 * backup.
	 */
	public static void unlockAppLiveMode(Long appId, int unlockedStatus) {
		doLockUnlockAppLiveMode(new Long[] {appId}, unlockedStatus);
	}

	/**
	 * Set-based counterpart of the single-app WebApplication update, with the same
	 * log-and-continue error handling.
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Set<Long> appIdsList,int unlockedStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appIdsList.toArray(new Long[0]), 8));
			updateQuery.setUpdateColumn("STATUS",unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", e);
		}
	}

	public static void unlockAppLiveMode(Set<Long> appIdsList) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[0]), EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	public static void unlockAppLiveMode(Set<Long> appIdsList,int unlockedStatus) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[0]), unlockedStatus);
	}
	
	/**
	 * Writes each app's backed-up status back to App_Environment in one update, fetching the
	 * matching rows first so they can be modified inside the DataObject.
	 */
	public static void restoreBackedUpStatuses(Map<Long, Integer> appID_Vs_previousStatus) {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
			// Only the key column is selected, because STATUS is set on each row rather than read.
			selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
			selectQuery.setCriteria(CDACriteria.get(Column.getColumn("App_Environment","APPLICATION_ID"), appID_Vs_previousStatus.keySet().toArray(new Long[0]), 8));
			DataObject dataObject = DataAccess.get(selectQuery);
			Row row = null;
			Iterator<Row> rowsIter = dataObject.getRows("App_Environment");
			while (rowsIter.hasNext()) {
				row = rowsIter.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// Looks up by the row's own id, so only ids present both in the map and in the
				// table are restored; map ids with no row are skipped.
				row.set("STATUS",appID_Vs_previousStatus.get(appId));
				dataObject.updateRow(row);
			}
			// Errors, including any from this write, are logged rather than thrown, so callers get
			// no sign that a restore failed.
			AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while restoring backed up statuses", e);
		}
	}

	/**
	 * Delegates to the loaded locker, passing ZUID as its userId argument.
	 */
	public static void lockAppEditMode(Long scopeId, Long appId, Long ZUID, int ttl) {
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, ttl);
	}
	
	public static void unlockAppEditMode(Long scopeId, Long appId) {
		EDIT_MODE_LOCKER.unlock(scopeId, appId);
	}
	
	public static boolean isEditModeLocked(Long scopeId,Long appId) {
		return EDIT_MODE_LOCKER.isLocked(scopeId, appId);
	}
	
	/**
	 * Answered by EnvironmentUtil rather than by a query in this class.
	 */
	public static boolean isLiveModeLocked(Long appId) throws Exception {
		return EnvironmentUtil.isEnvAppinMaintenanceMode(appId);
	}

	public static String getEditModeLockedUser(Long scopeId,Long appId) {
		return EDIT_MODE_LOCKER.whoLocked(scopeId, appId);
	}
	
	/**
	 * Reuses lock with the new ttl; what happens to an existing lock depends entirely on the
	 * locker's lock method.
	 */
	public static void updateTTL(Long scopeId,Long appId,Long ZUID,int ttl) {
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, ttl);
	}
	
	/**
	 * Shared writer for all lock and unlock paths: one update query sets STATUS to appStatus on
	 * the App_Environment rows whose APPLICATION_ID matches appIds.
	 */
	private static void doLockUnlockAppLiveMode(Long[] appIds, int appStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
			updateQuery.setCriteria(CDACriteria.get(Column.getColumn("App_Environment","APPLICATION_ID"), appIds, 8));
			updateQuery.setUpdateColumn("STATUS",appStatus);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", e);
		}
	}

	/**
	 * Maps APPLICATION_ID to STATUS for the given ids; ids without an App_Environment row are
	 * absent, e.g. ids {5, 7} with only 5 stored as status 2 give {5=2}.
	 */
	private static Map<Long, Integer> backupAppStatus(Long[] appIds) throws DataAccessException {
		Map<Long, Integer> statusMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("App_Environment","APPLICATION_ID"),appIds, 8));
		selectQuery.addSelectColumn(new Column("App_Environment","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment","STATUS"));
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("App_Environment");
		while(rows.hasNext()) {
			Row row = rows.next();
			Long appId = (Long) row.get("APPLICATION_ID");
			int status = (Integer) row.get("STATUS");
			statusMap.put(appId, status);
		}

		return statusMap;
	}
}
