/*
 * Gathers changed form records into a DataChangeHolder and has them notified. Inside a
 * transaction, getDataChangeHolder returns one holder per transaction and scope id, stored in
 * AppScriptUtil.dataChangeHolder and registered as the transaction's Synchronization. Changes
 * therefore accumulate in that holder and this class never notifies them itself. Outside a
 * transaction, each track method builds a throwaway holder, adds its change and calls
 * notifyDataChanges at once. Public track methods take ids from callers, while
 * trackChange(PersistenceRequest) derives them from create, modify and delete requests. Deferred
 * field computations are accepted only within a transaction.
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
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.datachangetracker.validator.DataChangeTrackerValidator;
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

public class DataChangeTracker 
{
	private static final Logger LOGGER = Logger.getLogger(DataChangeTracker.class.getName());

	private DataChangeTracker()
	{

	}

	/**
	 * Created eagerly. The private constructor keeps this the sole instance.
	 */
	private static final DataChangeTracker INSTANCE = new DataChangeTracker();

	/** The one tracker; its members are static, so callers may also reach them through this instance. */
	public static DataChangeTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * <h3> Purpose - </h3>
	 *  This trackInserts method is Used to send records which are added newly.
	 *  <p> Example - </p>
	 *  <p> If two new records are added with record id's 1 and 2 in form 100, 
	 *  then we have to call trackInserts(100, Set<Id>{1, 2}) </p> 
	 * @param formId
	 * @param pkValues
	 * @throws Exception
	 */
	@Deprecated
	public static void trackInserts(Long formId, Set<Long> pkValues) throws Exception {
		// Record ids are unknown here, so each key maps to null: {1, 2} becomes {1=null, 2=null}.
		// The call passes handleNonRecordSync false and skipWorkflowSync true.
		Map<Long, Long> pkVsRecordId = new HashMap<>();
		pkValues.forEach(pk->pkVsRecordId.put(pk, null)); // NO I18N
		trackInserts(formId, pkVsRecordId, false, true);
	}
	
	public static void trackInserts(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws Exception
	{
		// Null means there is no active transaction. The change is then sent right away through a
		// new holder; otherwise it waits in the transaction's holder.
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if (dataChangeHolder == null) {
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToInsertMap(formId, pkVsRecordId, handleNonRecordSync, skipWorkflowSync);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToInsertMap(formId, pkVsRecordId, handleNonRecordSync, skipWorkflowSync);
		}
	}

	/**
	 * <h3> Purpose - </h3>
	 *  This trackUpdates method is Used to send updated records
	 *  <p> Example - </p>
	 *  <p> If three records updated with record id's 1, 2 and 3 in form 100, then we have to call trackUpdates(100, Set<Id>{1, 2, 3})</p> 
	 * @param formId
	 * @param pkValues
	 * @throws Exception
	 */
	@Deprecated
	public static void trackUpdates(Long formId, Set<Long> pkValues) throws Exception {
		// Same null record ids and flags as the deprecated trackInserts.
		Map<Long, Long> pkVsRecordId = new HashMap<>();
		pkValues.forEach(pk->pkVsRecordId.put(pk, null)); // NO I18N
		trackUpdates(formId, pkVsRecordId, false, true);
	}
	
	public static void trackUpdates(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws Exception
	{
		// Same transaction rule as trackInserts: immediate notification only when no transaction
		// holder exists.
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null)
		{
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, handleNonRecordSync, skipWorkflowSync);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, handleNonRecordSync, skipWorkflowSync);
		}
	}
	
	/**
	 * Tracks record schedule updates. Outside a transaction the changes are notified immediately.
	 * @param recordScheduleUpdateMap
	 * @param skipWorkflowSync
	 */
	public static void trackRecordScheduleUpdates(Map<Long, Map<Long, Long>> recordScheduleUpdateMap, boolean skipWorkflowSync) throws Exception {
		// Each outer key of recordScheduleUpdateMap is passed on unchanged; this method adds no
		// per-form handling of its own.
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null)
		{
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToScheduleUpdateMap(recordScheduleUpdateMap, skipWorkflowSync);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToScheduleUpdateMap(recordScheduleUpdateMap, skipWorkflowSync);
		}
	}

	/** Deletes tracked with workflow sync. */
	public static void trackDeletes(Long formId, Map<Long, Long> pk_vs_recordId, boolean handleNonRecordSync) throws Exception {
		// Unlike the deprecated insert and update wrappers, this one keeps workflow sync on by
		// passing skipWorkflowSync false.
		trackDeletes(formId, pk_vs_recordId, handleNonRecordSync, false);
	}

	public static void trackDeletes(Long formId, Map<Long, Long> pk_vs_recordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws Exception
	{
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null)
		{
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToDeleteMap(formId, pk_vs_recordId, handleNonRecordSync, skipWorkflowSync);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToDeleteMap(formId, pk_vs_recordId, handleNonRecordSync, skipWorkflowSync);
		}
	}

	public static void trackDeletedComments(Long formId, Long recordId, Set<Long> commentIds) throws Exception
	{
		// Comment deletions follow the same holder rule, keyed by form, record and comment ids.
		DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
		if(dataChangeHolder == null)
		{
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToDeleteCommentsMap(formId, recordId, commentIds);
			dataChangeHolder.notifyDataChanges();
		} else {
			dataChangeHolder.addToDeleteCommentsMap(formId, recordId, commentIds);
		}
	}

	/**
	 * Adds the inserted keys of each form table in the request's data object with null record ids.
	 * A null data object adds nothing.
	 */
	private static void trackChange(CreatePersistenceRequest createPRequest, DataChangeHolder dataChangeHolder) throws Exception
	{
		DataObject dataObj = createPRequest.getDataObject();
		if(dataObj != null)
		{
			for(String tableName : dataObj.getTableNames())
			{
				if(SearchUtil.isFormTable(tableName))
				{
					Map<Long, Long> pkVsRecordId = new HashMap<>();
					RecordIdentifierUtil.getPkValues(dataObj, tableName).forEach(pk->pkVsRecordId.put(pk, null)); // NO I18N
					// The form id is the table name after its first two characters, so t_100 gives
					// 100. A non-numeric rest throws, and the public trackChange wraps that in a
					// DataAccessException.
					Long formId = Long.parseLong(tableName.substring(2));
					dataChangeHolder.addToInsertMap(formId, pkVsRecordId, false, true);
				}
			}
		}
	}

	/**
	 * Keys come from a lookup by the request's criteria and must be read before the delete runs.
	 * fetchRecordLinkIds turns them into the key-to-record-id map that addToDeleteMap needs.
	 */
	private static void trackChange(DeletePersistenceRequest deletePRequest, DataChangeHolder dataChangeHolder) throws Exception
	{
		for(String tableName : deletePRequest.getTableList())
		{
			if(SearchUtil.isFormTable(tableName))
			{
				Long formId = Long.parseLong(tableName.substring(2));
				Set<Long> pkValues = RecordIdentifierUtil.getPkValues(tableName, deletePRequest.getCriteria());
				dataChangeHolder.addToDeleteMap(formId, RecordIdentifierUtil.fetchRecordLinkIds(tableName, pkValues), false, true);
			}
		}
	}

	/**
	 * A data object takes precedence, and only its updated rows count. Otherwise keys of the
	 * update query's table are looked up by its criteria. A request with neither adds nothing.
	 */
	private static void trackChange(ModifyPersistenceRequest modifyPRequest, DataChangeHolder dataChangeHolder) throws Exception
	{
		if(modifyPRequest.getDataObject() != null)
		{
			DataObject dataObj = modifyPRequest.getDataObject();
			for(String tableName : dataObj.getTableNames())
			{
				if(SearchUtil.isFormTable(tableName))
				{
					Map<Long, Long> pkVsRecordId = new HashMap<>();
					RecordIdentifierUtil.getPkValues(dataObj.getUpdatedRows(tableName)).forEach(pk->pkVsRecordId.put(pk, null)); // NO I18N
					Long formId = Long.parseLong(tableName.substring(2));
					dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, false, true);
				}
			}
		}
		else if(modifyPRequest.getUpdateQuery() != null)
		{
			UpdateQuery updateQuery = modifyPRequest.getUpdateQuery();
			String tableName = updateQuery.getTableName();
			if(SearchUtil.isFormTable(tableName))
			{
				Map<Long, Long> pkVsRecordId = new HashMap<>();
				RecordIdentifierUtil.getPkValues(tableName, updateQuery.getCriteria()).forEach(pk->pkVsRecordId.put(pk, null)); // NO I18N
				Long formId = Long.parseLong(tableName.substring(2));
				dataChangeHolder.addToUpdateMap(formId, pkVsRecordId, false, true);
			}
		}
	}

	public static void trackChange(PersistenceRequest prequest) throws DataAccessException
	{
		try
		{
			// Stays false for any operation other than 600, 601 or 602, and when no table in the
			// list is a form table.
			Boolean trackChanges = Boolean.FALSE;
			// 600 = add, 601 = update, 602 = delete
			switch (prequest.getOperationType()) {
			case 600 :
			case 601 :
			case 602 :
				for(String tableName : prequest.getTableList())
				{
					if(SearchUtil.isFormTable(tableName))
					{
						trackChanges = Boolean.TRUE; // NO I18N
						// This break leaves only the table loop; one form table is enough to track
						// the request.
						break;
					}
				}
				break;
			}
			if(trackChanges)
			{
				DataChangeHolder dataChangeHolder = getDataChangeHolder();
				Boolean pushNotification = Boolean.FALSE;
				if(dataChangeHolder == null)
				{
					// Without a transaction holder, the local holder collects this request's
					// changes and is notified right after they are added.
					pushNotification = Boolean.TRUE;
					dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
				}
				// Each cast assumes the request class matches its operation code, e.g. 601 must be
				// a ModifyPersistenceRequest.
				switch (prequest.getOperationType()) {
				case 600 :
					trackChange((CreatePersistenceRequest)prequest, dataChangeHolder);
					break;
				case 601 :
					trackChange((ModifyPersistenceRequest)prequest, dataChangeHolder);
					break;
				case 602 :
					trackChange((DeletePersistenceRequest)prequest, dataChangeHolder);
					break;
				}
				if(pushNotification)
				{
					dataChangeHolder.notifyDataChanges();
				}
			}
		}
		catch(DataAccessException e)
		{
			// A DataAccessException is logged and rethrown as is. Any other exception is wrapped
			// below, so callers see only DataAccessException.
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e); // NO I18N
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error Occured While Tracking Data Change", e); // NO I18N
			throw new DataAccessException("Error Occured While Tracking Data Change : "+e.getMessage(), e); // NO I18N
		}
	}

	/**
	 * Returns null when there is no transaction manager or no current transaction; callers use
	 * that null as the no-transaction signal. Otherwise one holder is kept per transaction and
	 * scope id, so two scope ids in one transaction get separate holders.
	 */
	public static DataChangeHolder getDataChangeHolder() throws SystemException, IllegalStateException, RollbackException
	{
		DataChangeHolder dataChangeHolder = null;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(transactionMgr != null && transactionMgr.getTransaction() != null)
		{
			Transaction transaction = transactionMgr.getTransaction();
			// Outer map key is the transaction object; inner map key is the scope id.
			Map<Long, DataChangeHolder> dataChangeHolderMap = (HashMap) AppScriptUtil.dataChangeHolder.get().get(transaction);
			if(dataChangeHolderMap == null)
			{
				dataChangeHolderMap = new HashMap<>();
				AppScriptUtil.dataChangeHolder.get().put(transaction, dataChangeHolderMap);
			}
			else
			{
				dataChangeHolder = dataChangeHolderMap.get(scopeId);
			}
			if(dataChangeHolder == null)
			{
				dataChangeHolder = new DataChangeHolder(scopeId);
				// Registration comes before storing, so if it throws (per JTA, for example
				// RollbackException on a transaction marked for rollback), no unregistered holder
				// is left in the map.
				transaction.registerSynchronization(dataChangeHolder);
				dataChangeHolderMap.put(scopeId, dataChangeHolder);
			}
		}
		return dataChangeHolder;
	}

	/**
	 * Validates the input first, then requires a transaction holder. Outside a transaction a
	 * LimitationException is thrown instead of notifying at once. Any failure, validation
	 * included, is logged with the type, record link id and field ids, then rethrown unchanged.
	 */
	public static void trackFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds) throws Exception
	{
		try
		{
			DataChangeTrackerValidator.validateDeferredFieldComputation(deferredFieldComputationType, recordLinkId, fieldIds);
			DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
			if(dataChangeHolder == null)
			{
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION_IN_NO_TRANSACTION, new Object[] {"DataChangeTracker.trackFieldComputation"});
			}
			dataChangeHolder.addDeferredFieldComputation(deferredFieldComputationType, recordLinkId, fieldIds);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, String.format("Exception occurred while tracking [%s] Deferred Field Computation. Given recordLinkId - [%s], fieldIds - [%s]", deferredFieldComputationType, recordLinkId, fieldIds), e); // NO I18N
			throw e;
		}
	}
}
