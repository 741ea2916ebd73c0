/*
 * Records which form records a write touches, grouped per form ID, in a DataChangeHolder. Each
 * public entry point first asks getDataChangeHolder for the holder bound to the current JTA
 * transaction and space ID. That holder is registered as a synchronization on the transaction, so
 * the transaction calls it back on completion. When no transaction is active, a one-off holder is
 * built, filled and told to notifyDataChanges at once. trackChange(PersistenceRequest) derives the
 * same insert, update and delete entries from raw persistence requests on tables named "t_" plus a
 * form ID.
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

public class DataChangeTracker {
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(DataChangeTracker.class.getName());
	
	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private DataChangeTracker() {
		
	}
	/**
	 * Each record link ID is mapped to a null record ID and handleNonRecordSync is false, so {5,
	 * 9} becomes {5=null, 9=null} before reaching the map-based overload.
	 */
	@Deprecated
	public static void trackInserts(Long formId, Set<Long> recordLinkIds) throws Exception {
		Map<Long, Long> rlId_vs_recordId = new HashMap();
		recordLinkIds.forEach((rlId) ->{
			rlId_vs_recordId.put(rlId, null);
		});
		trackInserts(formId, rlId_vs_recordId, false);
	}

	/**
	 * Inside a transaction the entries join the transaction's shared holder and nothing is
	 * notified here. Outside one, a fresh holder for the current space receives only these entries
	 * and notifies immediately. trackUpdates, trackRecordScheduleUpdates and trackDeletes follow
	 * the same two-branch pattern.
	 */
	public static void trackInserts(Long formId, Map<Long,Long> rlId_vs_recordId, boolean handleNonRecordSync) throws Exception{
		
		// Null means there is no transaction manager or no current transaction.
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null){
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToInsertMap(formId,rlId_vs_recordId,handleNonRecordSync);
			dataChangeHolder.notifyDataChanges();
		}
		else{
			dataChangeHolder.addToInsertMap(formId,rlId_vs_recordId,handleNonRecordSync);
		}
	}

	/**
	 * Same null-record-ID mapping as the deprecated trackInserts, routed to the update map
	 * instead.
	 */
	@Deprecated
	public static void trackUpdates(Long formId, Set<Long> recordLinkIds) throws Exception{
		Map<Long,Long> rlId_vs_recordId=new HashMap();
		recordLinkIds.forEach((rlId) ->{
			rlId_vs_recordId.put(rlId, null);
		});
		trackUpdates(formId, rlId_vs_recordId, false);
	}

	public static void trackUpdates(Long formId, Map<Long,Long> rlId_vs_recordId, boolean handleNonRecordSync) throws Exception{
		
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null){
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToUpdateMap(formId,rlId_vs_recordId,handleNonRecordSync);
			dataChangeHolder.notifyDataChanges();
		}
		else{
			dataChangeHolder.addToUpdateMap(formId,rlId_vs_recordId,handleNonRecordSync);
		}
	}

	/**
	 * The nested schedule map is not interpreted here; it is passed to the holder as given.
	 */
	public static void trackRecordScheduleUpdates(Map<Long,Map<Long,Long>> recScheduleUpdateMap) throws Exception{
		
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null){
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToScheduleUpdateMap(recScheduleUpdateMap);
			dataChangeHolder.notifyDataChanges();
		}
		else{
			dataChangeHolder.addToScheduleUpdateMap(recScheduleUpdateMap);
		}
	}

	public static void trackDeletes(Long formId, Map<Long,Long> rlId_vs_recordId, boolean handleNonRecordSync) throws Exception{
		DataChangeHolder dataChangeHolder = getDataChangeHolder();
		if(dataChangeHolder == null){
			dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
			dataChangeHolder.addToDeleteMap(formId,rlId_vs_recordId,handleNonRecordSync);
			dataChangeHolder.notifyDataChanges();
		}
		else{
			dataChangeHolder.addToDeleteMap(formId,rlId_vs_recordId,handleNonRecordSync);
		}
	}
	
	/**
	 * Every primary key of each form table in the created data object becomes an insert entry with
	 * a null record ID. Other tables are ignored, and a null data object records nothing.
	 */
	private static void trackChange(CreatePersistenceRequest createPRequest,DataChangeHolder dataChangeHolder) throws Exception{
		DataObject dataObj = createPRequest.getDataObject();
		if(dataObj != null){
			for(String tableName : dataObj.getTableNames()){
				if(SearchUtil.isFormTable(tableName)){
					Map<Long,Long> rlId_vs_recordId = new HashMap();
					RecordIdentifierUtil.getPkValues(dataObj, tableName).forEach((rlId) ->{
						rlId_vs_recordId.put(rlId, null);
					});
					// Form tables are named "t_" plus the form ID, so "t_1234" yields form 1234. A
					// remainder that is not a number throws NumberFormatException, which the
					// public trackChange wraps in DataAccessException.
					Long formId = Long.parseLong(tableName.substring("t_".length()));
					dataChangeHolder.addToInsertMap(formId,rlId_vs_recordId,false);
				}
			}
		}
	}
	
	/**
	 * Keys are found by running the delete's criteria against the table, so this must run before
	 * the delete executes; afterwards no rows would match.
	 */
	private static void trackChange(DeletePersistenceRequest deletePRequest,DataChangeHolder dataChangeHolder) throws Exception{
		for(String tableName : deletePRequest.getTableList()){
			if(SearchUtil.isFormTable(tableName)){
				Long formId = Long.parseLong(tableName.substring("t_".length()));
				Set<Long> recordLinkIds = RecordIdentifierUtil.getPkValues(tableName,deletePRequest.getCriteria());
				// Matched keys pass through fetchRecordLinkIds before reaching the delete map,
				// whereas the insert and update paths build their maps here with null record IDs.
				dataChangeHolder.addToDeleteMap(formId,RecordIdentifierUtil.fetchRecordLinkIds(tableName,recordLinkIds),false);
			}
		}
	}
	
	/**
	 * A modify request carries either a data object, whose updated rows give the keys, or an
	 * update query, whose criteria are run against the table. The data object wins when both are
	 * set. The criteria branch reads current rows, so it must run before the update changes what
	 * they match.
	 */
	private static void trackChange(ModifyPersistenceRequest modifyPRequest,DataChangeHolder dataChangeHolder) throws Exception{
		if(modifyPRequest.getDataObject() != null){
			DataObject dataObj = modifyPRequest.getDataObject();
			for(String tableName : dataObj.getTableNames()){
				if(SearchUtil.isFormTable(tableName)){
					Map<Long,Long> rlId_vs_recordId = new HashMap();
					RecordIdentifierUtil.getPkValues(dataObj.getUpdatedRows(tableName)).forEach((rlId) ->{
						rlId_vs_recordId.put(rlId, null);
					});
					Long formId = Long.parseLong(tableName.substring("t_".length()));
					dataChangeHolder.addToUpdateMap(formId,rlId_vs_recordId,false);
				}
			}
		}
		else if(modifyPRequest.getUpdateQuery() != null){
			UpdateQuery updateQuery = modifyPRequest.getUpdateQuery();
			String tableName = updateQuery.getTableName();
			if(SearchUtil.isFormTable(tableName)){
				Map<Long,Long> rlId_vs_recordId = new HashMap();
				RecordIdentifierUtil.getPkValues(tableName,updateQuery.getCriteria()).forEach((pkVal) ->{
					rlId_vs_recordId.put(pkVal, null);
				});
				Long formId = Long.parseLong(tableName.substring("t_".length()));
				dataChangeHolder.addToUpdateMap(formId,rlId_vs_recordId,false);
			}
		}
	}
	
	/**
	 * A first pass checks whether any table of a create (600), modify (601) or delete (602)
	 * request is a form table. Other operation types, and requests without form tables, return
	 * without creating or touching any holder.
	 */
	public static void trackChange(PersistenceRequest prequest) throws DataAccessException{
		try{
			Boolean trackChanges = false;
			// 600 = create, 601 = modify, 602 = delete
			switch(prequest.getOperationType()){
			case 600:
			case 601:
			case 602:
				for(String tableName : prequest.getTableList()){
					if(SearchUtil.isFormTable(tableName)){
						trackChanges = true;
						break;
					}
				}
				break;
			}
			
			if(trackChanges){
				DataChangeHolder dataChangeHolder = getDataChangeHolder();
				// Marks a holder made only for this request. It is notified after the request's
				// changes are added, while a transaction-bound holder is not notified here.
				Boolean pushNotification = false;
				if(dataChangeHolder == null){
					pushNotification = true;
					dataChangeHolder = new DataChangeHolder(AppCreatorUtil.getZohoSpaceId());
				}
				switch(prequest.getOperationType()){
				case 600 :
					trackChange((CreatePersistenceRequest) prequest,dataChangeHolder);
					break;
				case 601 :
					trackChange((ModifyPersistenceRequest) prequest,dataChangeHolder);
					break;
				case 602 :
					trackChange((DeletePersistenceRequest) prequest,dataChangeHolder);
					break;
				}

				if(pushNotification){
					dataChangeHolder.notifyDataChanges();
				}
			}
		}
		catch(DataAccessException e){
			LOGGER.log(Level.SEVERE,"Error Occured While Tracking Data Change",e);
			throw e;
		}
		catch(Exception e){
			// Any other failure, including a bad table-name parse, is logged and wrapped, so
			// callers only ever see DataAccessException.
			LOGGER.log(Level.SEVERE,"Error Occured While Tracking Data Change",e);
			throw new DataAccessException("Error Occured While Tracking Data Change : "+e.getMessage(), e);
		}
	}
	
	/**
	 * Creates and registers the holder on first use and returns null without a transaction manager
	 * or current transaction. Holders live in a map from transaction to a map of space ID to
	 * holder, so two spaces written in one transaction get separate holders.
	 */
	public static DataChangeHolder getDataChangeHolder() throws SystemException, IllegalStateException, RollbackException
	{
		DataChangeHolder dataChangeHolder = null;
		TransactionManager transactionMgr = DataAccess.getTransactionManager();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if((transactionMgr != null) &&  (transactionMgr.getTransaction() != null))
		{
			Transaction transaction = transactionMgr.getTransaction();
			Map<Long,DataChangeHolder> dataChangeHolderMap = (Map<Long, DataChangeHolder>) AppScriptUtil.dataChangeHolder.get().get(transaction); 
			// A missing inner map means this transaction has no holder yet, so lookup is skipped
			// and one is created below.
			if(dataChangeHolderMap == null)
			{
				dataChangeHolderMap = new HashMap<Long, DataChangeHolder>();
				AppScriptUtil.dataChangeHolder.get().put(transaction, dataChangeHolderMap);
			}
			else
			{
				dataChangeHolder = dataChangeHolderMap.get(scopeId);
			}
			if(dataChangeHolder == null)
			{
				dataChangeHolder = new DataChangeHolder(scopeId);
				// Per JTA, this throws RollbackException for a transaction marked for rollback and
				// IllegalStateException when it cannot accept synchronizations, and then nothing
				// is stored. A stored holder is found by later calls, so each holder registers
				// once.
				transaction.registerSynchronization(dataChangeHolder);
				dataChangeHolderMap.put(scopeId, dataChangeHolder);
			}
		}
		return dataChangeHolder;
	}

	/**
	 * Unlike the other track methods, there is no fallback holder. Arguments are validated first,
	 * then a missing transaction raises LimitationException.
	 */
	public static void trackFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds) throws Exception {
		try {
			DataChangeTrackerValidator.validateDeferredFieldComputation(deferredFieldComputationType, recordLinkId, fieldIds);

			DataChangeHolder dataChangeHolder = getDataChangeHolder();
			if(dataChangeHolder == null) {
				//Deferred Field Computation needs an active transaction
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION_IN_NO_TRANSACTION, new Object[]{"DataChangeTracker.trackFieldComputation"});
			}
			
			dataChangeHolder.addDeferredFieldComputation(deferredFieldComputationType,recordLinkId, fieldIds);

		} catch (Exception ex) {
			// The log carries the computation type, record link ID and field IDs, and the original
			// exception is rethrown unchanged.
			LOGGER.log(Level.SEVERE, String.format("Exception occurred while tracking [%s] Deferred Field Computation. Given recordLinkId - [%s], fieldIds - [%s]", deferredFieldComputationType, recordLinkId, fieldIds), ex);
			throw ex;
		}
	}
}
