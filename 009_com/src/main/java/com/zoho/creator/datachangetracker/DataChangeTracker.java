/*
 * Turns persistence requests into entries on a DataChangeHolder. The public trackChange checks
 * that a create, modify or delete touches at least one form table. It then finds the holder for
 * the current transaction and scope through getDataChangeHolder and hands the request to the
 * matching overload, which extracts the affected primary keys. When no transaction is active, it
 * uses a throwaway holder and runs that holder's before-commit and after-commit steps at once.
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
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.search.SearchUtil;

import java.util.HashMap;
import java.util.Iterator;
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

	/**
	 * Single shared instance; the class keeps no per-request state, so all collected data lives in
	 * the holders.
	 */
	private static final DataChangeTracker DATA_CHANGE_TRACKER = new DataChangeTracker();

	private DataChangeTracker() {
	}

	public static DataChangeTracker getInstance() {
		return DATA_CHANGE_TRACKER;
	}

	/**
	 * Every form table in the request's data object adds its primary keys to the insert set; a
	 * null data object records nothing.
	 */
	private void trackChange(CreatePersistenceRequest createPRequest, DataChangeHolder dataChangeHolder) throws MissingMetaObjectException, Exception {
		DataObject dataObj = createPRequest.getDataObject();
		if (dataObj != null) {
			for (String tableName : dataObj.getTableNames()) {
				if (SearchUtil.isFormTable(tableName)) {
					dataChangeHolder.addToInsertSet(tableName, RecordIdentifierUtil.getPkValues(dataObj, tableName));
				}
			}
		}
	}

	/**
	 * Deleted keys come from running the delete criteria and are then mapped to record ids, so the
	 * holder can log and queue them.
	 */
	private void trackChange(DeletePersistenceRequest deletePRequest, DataChangeHolder dataChangeHolder) throws MissingMetaObjectException, Exception {
		Long formId;
		Set<Long> pkValues;
		for (String tableName : deletePRequest.getTableList()) {
			if (SearchUtil.isFormTable(tableName)) {
				formId = Long.parseLong(tableName.substring(2));
				pkValues = RecordIdentifierUtil.getPkValues(tableName, deletePRequest.getCriteria());
				dataChangeHolder.addToDeleteMap(formId, RecordIdentifierUtil.fetchRecordLinkIds(tableName, pkValues));
			}
		}
	}

	/**
	 * A data object gives the updated rows per form table; otherwise a bulk update query gives its
	 * one table and the keys that match its criteria.
	 */
	private void trackChange(ModifyPersistenceRequest modifyPRequest, DataChangeHolder dataChangeHolder) throws MissingMetaObjectException, Exception{
		if (modifyPRequest.getDataObject() != null) {
			DataObject dataObj = modifyPRequest.getDataObject();
			for(String tableName: dataObj.getTableNames()) {
				if(SearchUtil.isFormTable(tableName)) {
					dataChangeHolder.addToUpdateSet(tableName, RecordIdentifierUtil.getPkValues(dataObj.getUpdatedRows(tableName)));
				}
			}
		}
		else if(modifyPRequest.getUpdateQuery() != null) {
			UpdateQuery updateQuery = modifyPRequest.getUpdateQuery();
			String tableName = updateQuery.getTableName();
			if(SearchUtil.isFormTable(tableName)) {
				dataChangeHolder.addToUpdateSet(tableName, RecordIdentifierUtil.getPkValues(tableName, updateQuery.getCriteria()));
			}
		}
	}

	/**
	 * Codes 600, 601 and 602 are create, modify and delete; any other operation never sets
	 * trackChanges and is ignored. A DataAccessException passes through as is, while any other
	 * failure is wrapped in one, so callers see a single exception type.
	 */
	public void trackChange(PersistenceRequest prequest) throws DataAccessException {
		try {
			Boolean trackChanges = Boolean.FALSE;
			switch (prequest.getOperationType()) {
				case 600: // create
				case 601: // modify
				case 602: // delete
					Iterator iterator = prequest.getTableList().iterator();
					while (iterator.hasNext()) {
						if (SearchUtil.isFormTable((String) iterator.next())) {
							trackChanges = Boolean.TRUE;
							break;
						}
					}
					break;
			}
			// The scan stops at the first form table, and the overload then handles every form
			// table in the request.
			if (trackChanges) {
				DataChangeHolder dataChangeHolder = getDataChangeHolder();
				Boolean pushNotification = Boolean.FALSE;
				// No transaction: the changes are flushed at the end of this call instead of at
				// commit.
				if (dataChangeHolder == null) {
					pushNotification = Boolean.TRUE;
					dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
				}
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
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e);
			throw new DataAccessException("Error Occured While Tracking Data Change : " + e.getMessage(), e);
		}
	}

	/**
	 * Keeps, per transaction, a map from scope id to holder, so one transaction that touches two
	 * scopes gets two holders. A new holder is registered as a Synchronization before it is
	 * stored, so it receives the commit callbacks. Returns null when there is no transaction
	 * manager or no current transaction.
	 */
	public DataChangeHolder getDataChangeHolder() throws SystemException, IllegalStateException, RollbackException {
		DataChangeHolder dataChangeHolder = null;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if (transactionMgr != null && transactionMgr.getTransaction() != null) {
			Transaction transaction = transactionMgr.getTransaction();
			Map<Long,DataChangeHolder> dataChangeHolderMap = (HashMap<Long, DataChangeHolder>) AppScriptUtil.dataChangeHolder.get().get(transaction);
			if(dataChangeHolderMap == null){
				dataChangeHolderMap = new HashMap<>();
				AppScriptUtil.dataChangeHolder.get().put(transaction, dataChangeHolderMap);
			}
			else{
				dataChangeHolder = dataChangeHolderMap.get(scopeId);
			}
			if (dataChangeHolder == null) {
				dataChangeHolder = new DataChangeHolder(scopeId);
				transaction.registerSynchronization(dataChangeHolder);
				dataChangeHolderMap.put(scopeId, dataChangeHolder);
			}
		}
		return dataChangeHolder;
	}
}
