/*
 * Collects which form records were inserted, updated, deleted or had schedule changes, grouping
 * them in a DataChangeHolder kept per transaction and per space id. Every public track method and
 * the persistence-request entry point first ask getDataChangeHolder for the holder bound to the
 * current transaction. When there is none, they build a standalone holder, fill it and call
 * notifyDataChanges at once. Otherwise they only add to the shared holder, which is registered as
 * a synchronization on that transaction. Form-table requests are turned into maps from primary key
 * to record id through RecordIdentifierUtil.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.creator.search.SearchUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DataChangeTracker {
	
	private static final Logger LOGGER = Logger.getLogger(DataChangeTracker.class.getName());

	private DataChangeTracker() {
	}
	
	/**
	 * Set form: every pk is mapped to a null record id and the state-property flag is passed as
	 * false before delegating to the map overload.
	 */
	@Deprecated
	public static void trackInserts(Long componentId, Set<Long> pkValues) throws Exception {
		Map<Long, Long> pkVsRecordId = new HashMap<>();

		pkValues.forEach(pk -> {
			pkVsRecordId.put(pk, null);
		});

		trackInserts(componentId, pkVsRecordId, false);
	}

	
	/**
	 * A null holder means there is no current transaction, so a standalone holder for the current
	 * space id is filled and notified immediately. Nothing else holds a reference to it that could
	 * notify it later.
	 */
	public static void trackInserts(Long componentId, Map<Long, Long>  pkVsRecordId, boolean includeStateProperty) throws Exception {
		DataChangeHolder dataChangeHolder = getDataChangeHolder();

		if (dataChangeHolder == null) {
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToInsertMap(componentId, pkVsRecordId, includeStateProperty);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToInsertMap(componentId, pkVsRecordId, includeStateProperty);
		}
	}
	
	
	/**
	 * Same conversion as the set-based insert method: null record ids and a false state-property
	 * flag.
	 */
	@Deprecated
	public static void trackUpdates(Long componentId, Set<Long> pkValues) throws Exception {
		Map<Long, Long> pkVsRecordId = new HashMap<>();

		pkValues.forEach(pk -> {
			pkVsRecordId.put(pk, null);
		});
		
		trackUpdates(componentId, pkVsRecordId, false);
	}


	public static void trackUpdates(Long componentId, Map<Long, Long> pkVsRecordId, boolean includeStateProperty) throws Exception {
		DataChangeHolder dataChangeHolder = getDataChangeHolder();

		if (dataChangeHolder == null) {
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToUpdateMap(componentId, pkVsRecordId, includeStateProperty);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToUpdateMap(componentId, pkVsRecordId, includeStateProperty);
		}
	}
	
	
	/**
	 * The nested map is handed unchanged to addToScheduleUpdateMap, using the same
	 * bind-or-notify-now pattern as the other track methods.
	 */
	public static void trackRecordScheduleUpdates(Map<Long, Map<Long, Long>> recordScheduleUpdateMap) throws Exception {
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		
		if(dataChangeHolder == null) {
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToScheduleUpdateMap(recordScheduleUpdateMap);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToScheduleUpdateMap(recordScheduleUpdateMap);
		}
	}

	
	/**
	 * Expects record ids already resolved by the caller, as the internal delete path does with
	 * fetchRecordLinkIds.
	 */
	public static void trackDeletes(Long formId, Map<Long, Long> pk_vs_recordId, boolean includeStateProperty) throws Exception {
		DataChangeHolder dataChangeHolder = getDataChangeHolder();

		if (dataChangeHolder == null) {
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToDeleteMap(formId, pk_vs_recordId, includeStateProperty);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToDeleteMap(formId, pk_vs_recordId, includeStateProperty);
		}
	}

	
	/**
	 * Adds the pk of every row in each form table of the insert's DataObject, with null record
	 * ids. A null DataObject tracks nothing.
	 */
	private static void trackChange(CreatePersistenceRequest createPRequest, DataChangeHolder dataChangeHolder) throws Exception {
		DataObject dataObj = createPRequest.getDataObject();

		if (dataObj == null) {
			return;
		}

		Set<String> tableNames = dataObj.getTableNames();
		
		for (String tableName : tableNames) {
			if (SearchUtil.isFormTable(tableName)) {
				Map<Long, Long> pkVsRecordId = new HashMap<>();
				
				RecordIdentifierUtil.getPkValues(dataObj, tableName).forEach(pk -> {
					pkVsRecordId.put(pk, null);
				});

				// The form id is the table name after its first two characters, so t_1001 gives
				// 1001. A non-numeric remainder throws NumberFormatException, which the public
				// trackChange wraps in a DataAccessException.
				Long formId = Long.parseLong(tableName.substring(2));

				dataChangeHolder.addToInsertMap(formId, pkVsRecordId, false);
			}
		}
	}

	
	/**
	 * Pks come from the delete criteria, either read directly or by querying the table, and are
	 * then mapped to record link ids by a second query. Both steps read rows that the delete
	 * removes, so this must run before the delete executes.
	 */
	private static void trackChange(DeletePersistenceRequest deletePRequest, DataChangeHolder dataChangeHolder) throws Exception {
		Set<String> tableNames = deletePRequest.getTableList();

		for (String tableName : tableNames) {
			if (SearchUtil.isFormTable(tableName)) {
				Long formId = Long.parseLong(tableName.substring(2));

				Set<Long> pkValues = RecordIdentifierUtil.getPkValues(tableName, deletePRequest.getCriteria());

				dataChangeHolder.addToDeleteMap(formId, RecordIdentifierUtil.fetchRecordLinkIds(tableName, pkValues), false);
			}
		}
	}

	
	/**
	 * A modify request is handled through its DataObject if present, taking only the updated rows
	 * of each form table. Otherwise its UpdateQuery is used, and the criteria resolves the
	 * affected pks. If both are null, nothing is tracked.
	 */
	private static void trackChange(ModifyPersistenceRequest modifyPRequest, DataChangeHolder dataChangeHolder) throws Exception {
		if (modifyPRequest.getDataObject() != null) {
			DataObject dataObj = modifyPRequest.getDataObject();
		
			Set<String> tableNames = dataObj.getTableNames();

			for (String tableName : tableNames) {
				if (SearchUtil.isFormTable(tableName)) {
					Map<Long, Long> pkVsRecordId = new HashMap<>();

					RecordIdentifierUtil.getPkValues(dataObj.getUpdatedRows(tableName)).forEach(pk -> {
						pkVsRecordId.put(pk, null);
					});

					Long formId = Long.parseLong(tableName.substring(2));

					dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, false);
				}
			}
		} 
		
		else if (modifyPRequest.getUpdateQuery() != null) {
			// Only the single table named by the UpdateQuery is considered, and its criteria is
			// resolved against the current table contents.
			UpdateQuery updateQuery = modifyPRequest.getUpdateQuery();
		
			String tableName = updateQuery.getTableName();
			
			if (SearchUtil.isFormTable(tableName)) {
				Map<Long, Long> pkVsRecordId = new HashMap<>();

				RecordIdentifierUtil.getPkValues(tableName, updateQuery.getCriteria()).forEach(pk -> {
					pkVsRecordId.put(pk, null);
				});

				Long formId = Long.parseLong(tableName.substring(2));

				dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, false);
			}
		}
	}

	
	/**
	 * The first switch lets through only operation types 600, 601 and 602 whose table list has at
	 * least one form table. Any other type leaves trackChanges false, and the method returns
	 * before touching a holder.
	 */
	public static void trackChange(PersistenceRequest prequest) throws DataAccessException {
		try {
			Boolean trackChanges = Boolean.FALSE;

			switch (prequest.getOperationType()) {
				case 600:
				case 601:
				case 602: 
					Set<String> tableList = prequest.getTableList();
			
					for (String tableName : tableList) {
						if (SearchUtil.isFormTable(tableName)) {
							trackChanges = Boolean.TRUE;
							break;
						}
					}

					break;
			}
			
			if (!trackChanges) {
				return;
			}
			
			DataChangeHolder dataChangeHolder = getDataChangeHolder();

			// Unlike the public track methods, a standalone holder here is notified once, after
			// all tables of the request have been added.
			Boolean pushNotification = Boolean.FALSE;

			if (dataChangeHolder == null) {
				pushNotification = Boolean.TRUE;
				dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			}

			// Each code is cast to a fixed request subclass (600 create, 601 modify, 602 delete).
			// A request whose class does not match its type fails with ClassCastException, which
			// is wrapped below.
			switch (prequest.getOperationType()) {
				case 600:
					trackChange((CreatePersistenceRequest) prequest, dataChangeHolder);
					break;

				case 601:
					trackChange((ModifyPersistenceRequest) prequest, dataChangeHolder);
					break;

				case 602:
					trackChange((DeletePersistenceRequest) prequest, dataChangeHolder);
					break;
			}

			if (pushNotification) {
				dataChangeHolder.notifyDataChanges();
			}
		} 
		
		catch (DataAccessException e) {
			// DataAccessException is logged and rethrown unchanged. Any other exception is wrapped
			// so callers see only DataAccessException.
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e);
			throw e;
		} 
		
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e);
			throw new DataAccessException("Error Occured While Tracking Data Change : " + e.getMessage(), e);
		}
	}

	
	/**
	 * Returns null when there is no transaction manager or no current transaction. Otherwise it
	 * looks up a map keyed by Transaction, taken from AppScriptUtil.dataChangeHolder.get(), whose
	 * inner map is keyed by the current space id. Two spaces touched in one transaction therefore
	 * get separate holders.
	 */
	public static DataChangeHolder getDataChangeHolder() throws SystemException, IllegalStateException, RollbackException {
		DataChangeHolder dataChangeHolder = null;

		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		
		if (transactionMgr != null && transactionMgr.getTransaction() != null) {
			Transaction transaction = transactionMgr.getTransaction();

			Map<Long, DataChangeHolder> dataChangeHolderMap = AppScriptUtil.dataChangeHolder.get().get(transaction);

			if (dataChangeHolderMap == null) {
				// The new inner map is stored before any holder is created, so later calls in the
				// same transaction find it.
				dataChangeHolderMap = new HashMap<>();
				AppScriptUtil.dataChangeHolder.get().put(transaction, dataChangeHolderMap);
			} else {
				dataChangeHolder = dataChangeHolderMap.get(scopeId);
			}

			if (dataChangeHolder == null) {
				dataChangeHolder = new DataChangeHolder(scopeId);
				// Registration comes before caching. If registerSynchronization throws, as JTA
				// does for a transaction marked for rollback, the holder is not stored and the
				// next call tries again.
				transaction.registerSynchronization(dataChangeHolder);
				dataChangeHolderMap.put(scopeId, dataChangeHolder);
			}
		}

		return dataChangeHolder;
	}
}
