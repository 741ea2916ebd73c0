/*
 * Manages two kinds of application lock. Live-mode locking writes a maintenance status into the
 * App_Environment STATUS column of the rows matching the given application ids. lockAppLiveMode
 * first reads each matched row's current STATUS into a map, then overwrites it, so a caller can
 * later pass that map to restoreBackedUpStatuses to put the old values back. The unlock methods
 * instead write one status to every given id, DEFAULT unless another is passed, and log failures
 * rather than throw them. Edit-mode locking is delegated to an EditModeLocker fetched once from
 * ContextualInstanceProviderImpl while the class loads.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.provider.ContextualInstanceProviderImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaintenanceModeAPI {

	private static Logger logger = Logger.getLogger(MaintenanceModeAPI.class.getName());
	/**
	 * Assigned only in the static block below; any exception there is rethrown as a
	 * RuntimeException, so class initialization fails and no method of this class can be used.
	 */
	private static final EditModeLocker EDIT_MODE_LOCKER;
	static {
		try{
			ContextualInstanceProviderImpl instanceProvider = ContextualInstanceProviderImpl.getInstance();
			EDIT_MODE_LOCKER = instanceProvider.getEditModeLocker();
		}catch(Exception ex){
			String errMsg = "Exception occurred while EditModeLocker Class is being loaded :: " + ex.getMessage();
			logger.log(Level.SEVERE, errMsg, ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * This method lock the specified application live mode and return application id vs previous status map
	 * 
	 * @param appId application id
	 * @return application id vs previous status map
	 */
	public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException {

		Map<Long, Integer> previousStatus = null;
		try{
			// The backup must run before the status update so the map holds the pre-maintenance
			// values; ids with no App_Environment row get no map entry.
			previousStatus = backupAppStatus(new Long[] { appId });
		}
		catch(DataAccessException ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", ex);
			throw ex;
		}

		// Update failures propagate, so no backup map is returned when the lock was not applied.
		setLiveModeStatus(new Long[] { appId }, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());
		
		return previousStatus;
	}

	/**
	 * This method lock the specified applications live mode and return application id vs previous status map
	 * 
	 * @param appIdsList applications id
	 * @return application id vs previous status map
	 */
	public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIdsList) throws DataAccessException {

		// A null set throws NullPointerException here; for an empty set, setLiveModeStatus skips
		// its update.
		Long appIds[] = appIdsList.toArray(new Long[0]);
		Map<Long, Integer> previousStatus = null;
		try{
			previousStatus = backupAppStatus(appIds);
		}
		catch(DataAccessException ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", ex);
			throw ex;
		}
		
		setLiveModeStatus(appIds, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());

		return previousStatus;
	}

	/**
	 * This method mark the specified application as unlocked, which was set to locked before
	 * 
	 * @param appId application id
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Long appId, int unlockedStatus) {
		try{
			// Unlike the current unlock methods, this targets the WebApplication table rather than
			// App_Environment, and swallows any exception after logging it.
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
			updateQuery.setUpdateColumn("STATUS", unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating status of live mode", ex);
		}
	}
	
	public static void unlockAppLiveMode(Long appId) {
		// Delegates with the DEFAULT status; a failed update is only logged, so the caller gets no
		// signal that the app is still locked.
		doLockUnlockAppLiveMode(new Long[] { appId }, EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	public static void unlockAppLiveMode(Long appId, int unlockedStatus) {
		doLockUnlockAppLiveMode(new Long[] { appId }, unlockedStatus);
	}

	/**
	 * This method mark the specified application list as unlocked, which was set to locked before
	 * 
	 * @param appIdsList applications id
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Set<Long> appIdsList, int unlockedStatus) {
		try{
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			// Same as the single-id variant, but matches every id in the set in one update.
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appIdsList.toArray(new Long[0]), 8));
			updateQuery.setUpdateColumn("STATUS", unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", ex);
		}
	}
	
	public static void unlockAppLiveMode(Set<Long> appIdsList) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[0]), EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	public static void unlockAppLiveMode(Set<Long> appIdsList, int unlockedStatus) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[0]), unlockedStatus);
	}

	/**
	 * This method restore the previous status of the specified applications live mode
	 * 
	 * @param appID_Vs_previousStatus application id vs previous status map
	 */
	public static void restoreBackedUpStatuses(Map<Long, Integer> appID_Vs_previousStatus) {
		try{
			SelectQuery appEntQuery = new SelectQueryImpl(new Table("App_Environment"));
			appEntQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			// Rows are fetched by the map's own keys, so every returned APPLICATION_ID has an
			// entry to restore from.
			appEntQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appID_Vs_previousStatus.keySet().toArray(new Long[0]), 8));

			DataObject dataObject;

			dataObject = DataAccess.get(appEntQuery);
			
			Iterator<Row> rowsIter = dataObject.getRows("App_Environment");
			Row row = null;
			Long appId = null;
			while(rowsIter.hasNext()) {
				row = rowsIter.next();
				appId = (Long)row.get("APPLICATION_ID");
				// For example, a map of {42=3} sets STATUS to 3 on app 42's row; the row is only
				// marked as changed in the DataObject until the update below.
				row.set("STATUS", appID_Vs_previousStatus.get(appId));
				dataObject.updateRow(row);
			}
			// All rows changed in the loop are written in this single call; any failure is logged
			// and swallowed, so callers cannot tell whether the restore happened.
			AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while restoring backed up statuses", ex);
		}
	}

	public static void lockAppEditMode(Long scopeId, Long appId, Long ZUID, int ttl) {
		// The ttl value is passed to the locker unchanged; this class does not interpret it.
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, ttl);
	}

	public static void unlockAppEditMode(Long scopeId, Long appId) {
		EDIT_MODE_LOCKER.unlock(scopeId, appId);
	}
	public static boolean isEditModeLocked(Long scopeId, Long appId) {
		return EDIT_MODE_LOCKER.isLocked(scopeId, appId);
	}

	public static boolean isLiveModeLocked(Long appId) throws Exception {
		return EnvironmentUtil.isEnvAppinMaintenanceMode(appId);
	}
	
	public static String getEditModeLockedUser(Long scopeId, Long appId) {
		return EDIT_MODE_LOCKER.whoLocked(scopeId, appId);
	}

	/**
	 * Used for operations to extend existing lock
	 */
	public static void updateTTL(Long scopeId, Long appId, Long ZUID, int ttl) {
		// Extending a lock is done by calling lock again with the new ttl, exactly as
		// lockAppEditMode does.
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, ttl);
	}

	private static void doLockUnlockAppLiveMode(Long[] appIds, int appStatus) {
		// A null or empty id array returns without running any query.
		if(appIds == null || appIds.length <= 0) {
			return;
		}
		
		try{
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
			updateQuery.setUpdateColumn("STATUS", appStatus);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", ex);
		}
	}

	private static void setLiveModeStatus(Long[] appIds, int appStatus) throws DataAccessException {
		// An empty array skips the update; unlike doLockUnlockAppLiveMode, a DataAccessException
		// is not caught here and reaches the lockAppLiveMode caller.
		if(appIds.length > 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
			updateQuery.setUpdateColumn("STATUS", appStatus);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
	}

	private static Map<Long, Integer> backupAppStatus(Long[] appIds) throws DataAccessException {

		Map<Long, Integer> statusMap = new HashMap<Long, Integer>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		// Both the id and STATUS columns are selected, because the returned map pairs each id with
		// its current status.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
		
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		
		Iterator<Row> rows = dataObj.getRows("App_Environment");
		Row row;
		int status;
		Long appId;
		while(rows.hasNext()) {
			row = rows.next();
			appId = (Long)row.get("APPLICATION_ID");
			// STATUS must not be null, because the cast to Integer followed by unboxing to int
			// would throw NullPointerException.
			status = (Integer)row.get("STATUS");
			// If the same application id appears in more than one row, the last row read
			// overwrites the earlier entry.
			statusMap.put(appId, status);
		}

		return statusMap;
	}
}
