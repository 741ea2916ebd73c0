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
import com.zoho.conf.Configuration;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaintenanceModeAPI {

	private static Logger logger = Logger.getLogger(MaintenanceModeAPI.class.getName());
	/**
	 * The locker is chosen once at class load from op.edit_mode_locker and defaults to the Redis
	 * locker.
	 */
	private static final EditModeLocker EDIT_MODE_LOCKER;


	static {
		try {
			// The named class must extend EditModeLocker and have a no-argument constructor. Any
			// failure is rethrown, so the class fails to initialise and later use of it fails too.
			String environmentLockAPICoreClassName = Configuration.getString("op.edit_mode_locker", "com.zoho.creator.app.EditModeLockerRedis");
			EDIT_MODE_LOCKER = (EditModeLocker) Class
					.forName(environmentLockAPICoreClassName)
					.getDeclaredConstructor()
					.newInstance();
		}catch(Exception e){
			String message = "Exception occurred while EditModeLocker Class is being loaded :: " + e.getMessage();
			logger.log(Level.SEVERE, message, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * @param appId
	 * @return Map of appID Vs previous status.
	 * <br>This map can be used to restore the statuses when the maintenance mode activity is over. Please use <code>MaintenanceModeAPI.restoreBackedUpStatuses()</code> 
	 * @throws DataAccessException 
	 */
	public static Map<Long, Integer> lockAppLiveMode(Long appId) throws DataAccessException {
		Map<Long, Integer> previousStatus;
		try {
			 previousStatus = backupAppStatus(new Long[] { appId });
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", e);
			throw e;
		}
		setLiveModeStatus(new Long[] { appId }, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());
		return previousStatus;
	}

	/**
	 * 
	 * @param appIds
	 * @return Map of appID Vs previous status.
	 * <br>This map can be used to restore the statuses when the maintenance mode activity is over. Please use <code>MaintenanceModeAPI.restoreBackedUpStatuses()</code> 
	 * @throws DataAccessException 
	 */
	public static Map<Long, Integer> lockAppLiveMode(Set<Long> appIds) throws DataAccessException {
		// An empty set makes the status update a no-op.
		Long[] appIdArray = appIds.toArray(new Long[] {});
		Map<Long, Integer> previousStatus;
		try {
			previousStatus = backupAppStatus(appIdArray);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while getting previous status", e);
			throw e;
		}
		setLiveModeStatus(appIdArray, EnvironmentUtil.AppEnvStatus.APP_STATUS_MAINTENANCE_MODE.getIntValue());
		return previousStatus;
	}

	/**
	 * This method unlocks the given live mode app by setting its status to the given status.
	 * @param appId
	 * @param unlockedStatus
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Long appId, int unlockedStatus) {
		try {
			// This writes WebApplication.STATUS, while the current methods write
			// App_Environment.STATUS.
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));
			updateQuery.setUpdateColumn("STATUS", unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating status of live mode", e);
		}
	}
	
	/*
	 * This method unlocks the given live mode app.
	 */
	public static void unlockAppLiveMode(Long appId) {
		// This sets DEFAULT, not the earlier status. Use restoreBackedUpStatuses to return to what
		// was backed up.
		doLockUnlockAppLiveMode(new Long[] {appId}, EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	/**This method sets the given status to the given live mode app.
	 * @param appId
	 * @param unlockedStatus
	 */
	public static void unlockAppLiveMode(Long appId, int unlockedStatus) {
		doLockUnlockAppLiveMode(new Long[] {appId}, unlockedStatus);
	}
	
	/**
	 * This method unlocks all the given live mode apps by setting their status to the given status.
	 * @param appIdsList
	 * @param unlockedStatus
	 */
	@Deprecated
	public static void unlockAppLiveMode_old(Set<Long> appIdsList,int unlockedStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),appIdsList.toArray(new Long[] {}), 8));
			updateQuery.setUpdateColumn("STATUS", unlockedStatus);
			ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", e);
		}
	}
	
	/**This method unlocks the given live mode apps.
	 * @param appIdsList
	 */
	public static void unlockAppLiveMode(Set<Long> appIdsList) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[] {}), EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
	}
	
	/**This method sets the given status to the given live mode apps.
	 * @param appIdsList
	 */
	public static void unlockAppLiveMode(Set<Long> appIdsList, int unlockedStatus) {
		doLockUnlockAppLiveMode(appIdsList.toArray(new Long[] {}), unlockedStatus);
	}
	
	/**
	 * This method restores statuses of the given app IDs as the statuses before maintenance mode
	 * @param appID_Vs_previousStatus
	 */
	public static void restoreBackedUpStatuses(Map<Long, Integer> appID_Vs_previousStatus) {
		// Reads with DataAccess and writes with the no-transaction persistence. Any error is only
		// logged, not thrown.
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));		
			selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appID_Vs_previousStatus.keySet().toArray(new Long[] {}), 8));
							
			DataObject dataObject = DataAccess.get(selectQuery);
			Iterator<Row> rowsIter = dataObject.getRows("App_Environment");
			while(rowsIter.hasNext()) {
				Row row = rowsIter.next();
				Long appId =  (Long)row.get("APPLICATION_ID");
				row.set("STATUS", appID_Vs_previousStatus.get(appId));
				dataObject.updateRow(row);
			}
			AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Maintenance mode exception: while restoring backed up statuses", e);
		}
	}
	
	/**
	 * Edit mode locks live in the locker's store, apart from the App_Environment status used by
	 * live mode.
	 */
	public static void lockAppEditMode(Long scopeId, Long appId, Long ZUID, int seconds){
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, seconds);
	}
	
	public static void unlockAppEditMode(Long scopeId, Long appId){
		EDIT_MODE_LOCKER.unlock(scopeId, appId);
	}
	
	public static boolean isEditModeLocked(Long scopeId, Long appId){
		return EDIT_MODE_LOCKER.isLocked(scopeId, appId);
	}
	
	public static boolean isLiveModeLocked(Long appId) throws Exception {
        return EnvironmentUtil.isEnvAppinMaintenanceMode(appId);
	}
	
	public static String getEditModeLockedUser(Long scopeId, Long appId){
		return EDIT_MODE_LOCKER.whoLocked(scopeId, appId);
	}

	/**
	 * This method updates the TTL Value of the app in maintenance mode.
	 */
	public static void updateTTL(Long scopeId, Long appId, Long ZUID, int seconds){
		EDIT_MODE_LOCKER.lock(scopeId, appId, ZUID, seconds);
	}

	/**
	 * This method sets the given status to the environments of the given apps
	 * @param appIds (This can be single appId as well)
	 * @param appStatus (the status to be used while locking/unlocking)
	 */
	private static void doLockUnlockAppLiveMode(Long[] appIds, int appStatus) {
		// Null or empty input is a no-op. Every App_Environment row of each app gets the status,
		// and errors are only logged.
		if (appIds != null && appIds.length > 0) {
			try {
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
				updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
				updateQuery.setUpdateColumn("STATUS", appStatus);
				AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Maintenance mode exception: while updating statuses of live mode", e);
			}
		}
	}

	private static void setLiveModeStatus(Long[] appIds, int appStatus) throws DataAccessException {
		if (appIds.length > 0) {
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
			updateQuery.setUpdateColumn("STATUS", appStatus);
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
	}
	
	/**This method backup status and returns Map of appID Vs previous status.
	 * @param appIds (This can be single appId as well)
	 * @return Map of appID Vs previous status.
	 * @throws DataAccessException 
	 */
	private static Map<Long, Integer> backupAppStatus (Long[] appIds) throws DataAccessException {
		// One status is kept per app. If an app has several App_Environment rows, the last one
		// read wins, and apps with no rows are missing from the map.
		Map<Long, Integer> statusMap = new HashMap<Long, Integer>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), appIds, 8));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "STATUS"));
		
		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("App_Environment");
		while (rows.hasNext()) {
			Row row = rows.next();
			Long appId = (Long) row.get("APPLICATION_ID");
			// Unboxing requires STATUS to be non-null.
			int status = (Integer) row.get("STATUS");
			statusMap.put(appId, status);
		}
		return statusMap;
	}
	
}
