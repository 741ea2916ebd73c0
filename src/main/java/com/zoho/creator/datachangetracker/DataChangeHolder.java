/*
 * Collects one transaction's record changes, usage metrics, app variable values and cache keys,
 * and sends them on around the commit. Callers fill per-form maps (form id to primary key to
 * record id) through the add methods while the transaction runs. As a JTA Synchronization,
 * beforeCompletion runs preProcessBeforeCommit, which reconciles the maps and queues record sync,
 * scheduling, geocoding and backup data. afterCompletion runs processAfterCommit only for a
 * committed status, then records the transaction status and drops the holder's entry for that
 * transaction. notifyDataChanges runs both phases directly, without a transaction.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.datachange.DataChangeManager;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHolder;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import com.zoho.creator.userdatasync.ZiaRecordSyncUtil;
import com.zoho.creator.zlquery.internal.entity.TransactionIdHolderImpl;
import com.zoho.creator.zlquery.internal.setupspecificentity.TransactionIdHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import zoho.duk.collect.NoNullHashSet;

public class DataChangeHolder implements Synchronization {

	/**
	 * Scope id fixed at construction. The pre-commit check only logs when the current scope
	 * differs, and every later write still uses this value.
	 */
	private Long zohoSpaceId;
	/**
	 * Created lazily on first use. processAfterCommit persists it only when non-null, so a holder
	 * that never touched metrics skips that step.
	 */
	private MetricsHolder metricsHolder;
	private VariableHolder variableHolder;
	/**
	 * These two flags are read only in preProcessBeforeCommit and decide whether scheduling and
	 * geocoding run.
	 */
	private boolean handleNonRecordSync = Boolean.FALSE;
	private boolean skipWorkflowSync = Boolean.FALSE;
	private final TransactionIdHolder transactionIdHolder=new TransactionIdHolderImpl();
	/**
	 * Keys whose modified time is stamped both before and after commit. Being a set, a key added
	 * twice is stamped once.
	 */
	private Set<String> validityCacheKeys = new HashSet<>();
	/**
	 * Keyed form id, then primary key, then record id. Entries from addToInsertSet and
	 * addToUpdateSet carry a null record id.
	 */
	private Map<Long, Map<Long, Long>> insertMap = new HashMap<>();
	private Map<Long, Map<Long, Long>> updateMap = new HashMap<>();
	private Map<Long, Map<Long, Long>> deleteMap = new HashMap<>();
	/**
	 * Filled only by addToScheduleUpdateMap. It is trimmed by consolidateRecords and handed to
	 * doRecordScheduling, but it does not count in hasTrackedChanges.
	 */
	private Map<Long, Map<Long, Long>> recordScheduleUpdateMap = new HashMap<>();
	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();
	/**
	 * Keyed form id, then record id, then comment ids. It counts in hasTrackedChanges and is
	 * written only for forms with an incremental backup schedule.
	 */
	private final Map<Long, Map<Long, NoNullHashSet<Long>>> deletedCommentsMap = new HashMap<>();
	
	private static final Logger LOGGER = Logger.getLogger(DataChangeHolder.class.getName());
	
	public DataChangeHolder(Long scopeId) {
		this.zohoSpaceId = scopeId;
	}
	
	private MetricsHolder getMetricsHolder() {
		if(metricsHolder == null) {
			metricsHolder = MetricsHolder.getInstance();
		}
		return metricsHolder;
	}
	
	private VariableHolder getAppVariableHolder() {
		if(variableHolder == null) {
			variableHolder = VariableHolder.getInstance();
		}
		return variableHolder;
	}
	
	public void setHandleNonRecordSync(boolean handleNonRecordSync) {
		this.handleNonRecordSync = handleNonRecordSync;
	}
	
	public void setSkipWorkflowSync(boolean skipWorkflowSync) {
		this.skipWorkflowSync = skipWorkflowSync;
	}
	
	public void incrementCurrentUsage(FnBeanEnums.LimitKey limitKey, long delta, boolean skipException) throws Exception{
		getMetricsHolder().incrementCurrentUsage(limitKey, delta,  skipException); //No I18N
	}
		
	/**
	 * Differs from addAppVariableToHolder only in the boolean passed to VariableHolder.setValue.
	 */
	public void updateAppVariableValue(long variableId, Variable.DataType dataType, String value) {
		getAppVariableHolder().setValue(variableId, dataType, value, Boolean.TRUE);
	}
	
	public void addAppVariableToHolder(long variableId, Variable.DataType dataType, String value) {
		getAppVariableHolder().setValue(variableId, dataType, value, Boolean.FALSE);
	}
	
	public Variable getAppVariable(Long variableId) {
		return getAppVariableHolder().getVariable(variableId);
	}

	/**
	 * True once an application variable has been recorded in this holder.
	 */
	public boolean isVariableHolderInitialized() {
		return variableHolder != null;
	}

	/**
	 * The value recorded for the variable in this holder, or null.
	 */
	public String getAppVariableValue(Long variableId) {
		return getAppVariableHolder().getValue(variableId);
	}
	
	public void addToValidityCacheKeys(String key) {
		validityCacheKeys.add(key);
	}
	public UUID getTransactionId() {
		return transactionIdHolder.getTransactionId();
	}
	
	public void preProcessBeforeCommit() throws Exception {
		Long currScopeId = AppCreatorUtil.getZohoSpaceId();
		if(currScopeId == null) {
			LOGGER.log(Level.SEVERE, "CURRENT SCOPEID is null UPDATING SCOPEID :: " + zohoSpaceId, new Exception("DATACHANGEHOLDER_EMPTY_SCOPE"));
		} else if(!currScopeId.equals(zohoSpaceId)) {
			LOGGER.log(Level.SEVERE, "SCOPEID MISMATCH - CURRENT SCOPEID :: " + currScopeId + " UPDATING SCOPEID :: " + zohoSpaceId, new Exception("DATACHANGEHOLDER_SCOPE_MISMATCH"));
		}
		
		// A failure here is logged and not thrown, so the commit is not blocked. The same keys are
		// stamped again after commit.
		if(!validityCacheKeys.isEmpty()) {
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys, System.currentTimeMillis());
			} catch(Exception t) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", t);
			}
		}
		
		// Must run before the pushes below, so that no record is reported both as inserted and
		// deleted, or as inserted and updated, in this transaction.
		consolidateRecords();
		
		// The flags hold whatever the last add call that asked for non-record sync set. An add
		// call without it leaves them as they are.
		if(handleNonRecordSync) {
			WriteAdapter writeAdapter = WriteAdapter.getInstance();
			// Scheduling receives inserts, schedule updates and deletes, but not updateMap.
			if(!skipWorkflowSync) {
				writeAdapter.doRecordScheduling(insertMap, recordScheduleUpdateMap, deleteMap);
			}
			pushDataForGeoCoding();
		}
		// These pushes run whatever the flags are. The data-change-capture push is not wrapped, so
		// its exception skips prepareForPersist and reaches the caller; beforeCompletion logs it.
		pushDataForRecordSync();
		pushDataForZiaRecordSync();
		pushDataForDataChangeCapture();
		
		// Uses the same check as afterCompletion's persistStatus call.
		if(hasTrackedChanges()) {
			try {
				transactionIdHolder.prepareForPersist();
			} catch(Exception t) {
				LOGGER.log(Level.SEVERE, "Exception while preparing transaction log", t);
			}
		}
	}
	
	private boolean hasTrackedChanges() {
		return !insertMap.isEmpty() || !updateMap.isEmpty() || !deleteMap.isEmpty() || !deletedCommentsMap.isEmpty();
	}
	
	/**
	 * Trace for form 7 with insert {10:100}, update {10:100, 11:101} and delete {10:100}. The
	 * delete pass drops 10 from updates, and because 10 was also inserted it removes 10 from both
	 * insert and delete, so the two cancel out. The insert pass then finds nothing to drop. The
	 * result is update {11:101}, with insert and delete left as empty maps still keyed by form 7.
	 * Those empty maps keep hasTrackedChanges true.
	 */
	private void consolidateRecords() {
		for(Long formId : deleteMap.keySet()) {
			if(updateMap.containsKey(formId)) {
				Map<Long, Long> formUpdateMap = updateMap.get(formId);
				for(Long deletePK : deleteMap.get(formId).keySet()) {
					if(formUpdateMap.containsKey(deletePK)) {
						formUpdateMap.remove(deletePK);
					}
				}
			}
			
			if(recordScheduleUpdateMap.containsKey(formId)) {
				Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
				for(Long deletePK : deleteMap.get(formId).keySet()) {
					if(formScheduleUpdateMap.containsKey(deletePK)) {
						formScheduleUpdateMap.remove(deletePK);
					}
				}
			}
			
			
			if(insertMap.containsKey(formId)) {
				Map<Long, Long> formInsertMap = insertMap.get(formId);
				// Removing through the iterator keeps the deleteMap iteration valid while pruning
				// it in step with insertMap.
				Iterator<Long> iterator = deleteMap.get(formId).keySet().iterator();
				while(iterator.hasNext()) {
					Long deletePK = iterator.next();
					if(formInsertMap.containsKey(deletePK)) {
						formInsertMap.remove(deletePK);
						iterator.remove();
					}
				}
			}
		}
		
		
		// Runs after the delete pass, so it sees only inserts that survived it. A record inserted
		// in this transaction is reported only as an insert, never also as an update.
		for(Long formId : insertMap.keySet()) {
			if(updateMap.containsKey(formId)) {
				Map<Long, Long> formUpdateMap = updateMap.get(formId);
				for(Long insertPK : insertMap.get(formId).keySet()) {
					if(formUpdateMap.containsKey(insertPK)) {
						formUpdateMap.remove(insertPK);
					}
				}
			}
			
			if(recordScheduleUpdateMap.containsKey(formId)) {
				Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
				for(Long insertPK : insertMap.get(formId).keySet()) {
					if(formScheduleUpdateMap.containsKey(insertPK)) {
						formScheduleUpdateMap.remove(insertPK);
					}
				}
			}
		}
	}
	
	/**
	 * The steps run in this order. A persist exception from the metrics or variable holder
	 * propagates and skips the remaining steps, including deferred field computations.
	 */
	public void processAfterCommit() throws Exception{
		if(metricsHolder != null) {
			metricsHolder.persist();
		}
		
		if(variableHolder != null) {
			variableHolder.persist();
		}
		
		if(!validityCacheKeys.isEmpty()) {
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys, System.currentTimeMillis());
			} catch(Exception t) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", t);
			}
		}
		
		pushToCassandraDeleteLog();
		
		deferredFieldComputationHolder.dispatchDeferredFieldComputations();
	}
	
	/**
	 * Writes deleted record ids per form in batches of at most 50000 distinct ids. For example,
	 * 120000 deletions give writes of 50000, 50000 and 20000. A failure for one form is logged and
	 * the loop moves on to the next form.
	 */
	public void pushToCassandraDeleteLog() {
		for(Long formLinkName : deleteMap.keySet()) {
			Map<Long, Long> pkRecordIdMap = deleteMap.get(formLinkName);
			Set<Long> deletedRecordIds = new HashSet<>();
			
			// The count logger is called only when a form has more than one deleted record.
			if(pkRecordIdMap.size() > 1) {
				DeletedRecordCountLogger.log(zohoSpaceId, formLinkName, pkRecordIdMap.size());
			}
			
			try {
				for(Long recId : pkRecordIdMap.values()) {
					deletedRecordIds.add(recId);
					
					if(deletedRecordIds.size() == 50000) {
						DataChangeManager.getInstance().writeDeletedRecordsInCassandra(zohoSpaceId, formLinkName, deletedRecordIds);
						deletedRecordIds.clear();
					}
				}
				
				if(!deletedRecordIds.isEmpty()) {
					DataChangeManager.getInstance().writeDeletedRecordsInCassandra(zohoSpaceId, formLinkName, deletedRecordIds);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while logging Deleted Data for Cassandra", e);
			}
		}
	}
	
	/**
	 * Runs both phases without any transaction, so no transaction status is persisted and no
	 * holder entry is removed.
	 */
	public void notifyDataChanges() throws Exception {
		preProcessBeforeCommit();
		processAfterCommit();
	}
	
	/**
	 * Accepts only names of the form "t_<formId>". "t_1234" gives form 1234, and any other name is
	 * ignored. The record id is stored as null, and the flags are left as they are.
	 */
	public void addToInsertSet(String tableName, Long pkValue) throws DataAccessException, MissingMetaObjectException {
		LOGGER.log(Level.SEVERE, "DataChangeHolder.addToInsertSet tableName ::: {0} ::: pkValue ::: {1}", new Object[]{tableName, pkValue}); //No I18n
		if(StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")) { //No I18n
			// A suffix that is not a number, as in "t_x", makes Long.parseLong throw
			// NumberFormatException.
			Long formId = Long.parseLong(tableName.substring(2));
			addToInsertMap(formId, new HashMap<Long, Long>() {{put(pkValue, null);}}, false, true);
		}
	}
	
	/**
	 * Works like addToInsertSet but files the key under updateMap, again with a null record id and
	 * the flags left unchanged.
	 */
	public void addToUpdateSet(String tableName, Long pkValue) throws DataAccessException, MissingMetaObjectException {
		LOGGER.log(Level.SEVERE, "DataChangeHolder.addToUpdateSet tableName ::: {0} ::: pkValue ::: {1}", new Object[]{tableName, pkValue}); //No I18n
		if(StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")) { //No I18n
			Long formId = Long.parseLong(tableName.substring(2));
			addToUpdateMap(formId, new HashMap<Long, Long>() {{put(pkValue, null);}}, false, true);
		}
	}
	
	/**
	 * An empty map still updates the flags but adds no form entry. A call without
	 * handleNonRecordSync leaves the flags unchanged.
	 */
	public void addToInsertMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws DataAccessException, MissingMetaObjectException {
		if(handleNonRecordSync) {
			setHandleNonRecordSync(handleNonRecordSync);
			setSkipWorkflowSync(skipWorkflowSync);
		}
		
		if(pkVsRecordId.isEmpty()) {
			return;
		}
		
		Map<Long, Long> pkVsRecordIdMap = insertMap.computeIfAbsent(formId, k -> new HashMap<>());
		// putAll merges with earlier calls for the same form, and a repeated primary key takes the
		// newer record id.
		pkVsRecordIdMap.putAll(pkVsRecordId);
	}
	
	public void addToUpdateMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws DataAccessException, MissingMetaObjectException {
		if(handleNonRecordSync) {
			setHandleNonRecordSync(handleNonRecordSync);
			setSkipWorkflowSync(skipWorkflowSync);
		}
		
		if(pkVsRecordId.isEmpty()) {
			return;
		}
		Map<Long, Long> pkVsRecordIdMap = updateMap.computeIfAbsent(formId, k -> new HashMap<>());
		pkVsRecordIdMap.putAll(pkVsRecordId);
	}
	
	/**
	 * Always turns on handleNonRecordSync, so scheduling and geocoding run at commit.
	 */
	public void addToScheduleUpdateMap(Map<Long, Map<Long, Long>> schedulesUpdateMap, boolean skipWorkflowSync) {
		setHandleNonRecordSync(Boolean.TRUE);
		// skipWorkflowSync is always overwritten here. A later call passing true therefore
		// suppresses scheduling even if an earlier call passed false.
		setSkipWorkflowSync(skipWorkflowSync);
		
		for(Long formId : schedulesUpdateMap.keySet()) {
			Map<Long, Long> formUpdateMap = recordScheduleUpdateMap.computeIfAbsent(formId, k -> new HashMap<>());
			// A null inner map for a form makes putAll throw NullPointerException.
			formUpdateMap.putAll(schedulesUpdateMap.get(formId));
		}
	}
	
	public void addToDeleteMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync, boolean skipWorkflowSync) throws DataAccessException, MissingMetaObjectException {
		if(handleNonRecordSync) {
			setHandleNonRecordSync(handleNonRecordSync);
			setSkipWorkflowSync(skipWorkflowSync);
		}
		
		if(pkVsRecordId.isEmpty()) {
			return;
		}
		
		Map<Long, Long> tempMap = deleteMap.computeIfAbsent(formId, k -> new HashMap<>());
		tempMap.putAll(pkVsRecordId);
	}
	
	public void addToDeleteCommentsMap(Long formId, Long recordId, Set<Long> commentIds) {
		Map<Long, NoNullHashSet<Long>> recordIdVsCommentIds =  deletedCommentsMap.computeIfAbsent(formId, k -> new HashMap<>());
		// Comment ids merge across calls for the same form and record.
		recordIdVsCommentIds.computeIfAbsent(recordId, k -> new NoNullHashSet<>()).addAll(commentIds);
	}
	
	/**
	 * Builds one payload keyed by the RecordOperation int values, each holding form id entries.
	 * Inserts and updates list primary keys, while deletes map primary key to record id. Only
	 * forms passing isAnalyticsOrSearchSync are included, and the queue is written once, only when
	 * something was added. Any exception, including a failed form lookup, aborts the whole payload
	 * and is only logged.
	 */
	private void pushDataForRecordSync() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			JSONObject createRecordsJson = new JSONObject();
			for(Long formId : insertMap.keySet()) {
				if(isAnalyticsOrSearchSync(formId, Boolean.TRUE)) {
					createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
				}
			}
			if(createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()), createRecordsJson);
			}

			JSONObject modifyRecordsJson = new JSONObject();
			for(Long formId : updateMap.keySet()) {
				if(isAnalyticsOrSearchSync(formId, Boolean.TRUE)) {
					modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
				}
			}
			if(modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()), modifyRecordsJson);
			}

			JSONObject deleteRecordsJson = new JSONObject();
			for(Long formId : deleteMap.keySet()) {
				if(isAnalyticsOrSearchSync(formId, Boolean.TRUE)) {
					deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
				}
			}
			if(deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()), deleteRecordsJson);
			}
			if(allRecordsJson.length() > 0) {
				RecordSyncUtil.insertRecordToQueue(allRecordsJson, RecordSyncUtil.USERDATA_CHANGE);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}
	
	/**
	 * Same payload shape as pushDataForRecordSync, but it filters with formHasZiaField and uses
	 * the literal keys "1", "2" and "3" for inserts, updates and deletes.
	 */
	private void pushDataForZiaRecordSync() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			JSONObject createRecordsJson = new JSONObject();
			for(Long formId : insertMap.keySet()) {
				if(ZiaRecordSyncUtil.formHasZiaField(formId)) {
					createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
				}
			}
			if(createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(1), createRecordsJson);
			}

			JSONObject modifyRecordsJson = new JSONObject();
			for(Long formId : updateMap.keySet()) {
				if(ZiaRecordSyncUtil.formHasZiaField(formId)) {
					modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
				}
			}
			if(modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(2), modifyRecordsJson);
			}

			JSONObject deleteRecordsJson = new JSONObject();
			for(Long formId : deleteMap.keySet()) {
				if(ZiaRecordSyncUtil.formHasZiaField(formId)) {
					deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
				}
			}
			if(deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(3), deleteRecordsJson);
			}
			if(allRecordsJson.length() > 0) {
				ZiaRecordSyncUtil.insertRecordToQueue(allRecordsJson);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}
	
	/**
	 * Unlike the other pushes this is not wrapped in a try, so a backup-check or write failure
	 * stops the loop and propagates.
	 */
	private void pushDataForDataChangeCapture() throws Exception{
		for(Map.Entry<Long, Map<Long, Long>> map : deleteMap.entrySet()) {
			Long formID = map.getKey();
			if(BackupUtil.hasIncrementalBackupSchedule(formID)) {
				// Sends record ids (the map values), not primary keys, for deleted records.
				DataChangeManager.getInstance().writeDeletedRecordsInMySql(formID, new NoNullHashSet<>(map.getValue().values()));
			}
		}
		
		for(Map.Entry<Long, Map<Long, NoNullHashSet<Long>>> map : deletedCommentsMap.entrySet()) {
			Long formID = map.getKey();
			if(BackupUtil.hasIncrementalBackupSchedule(formID)) {
				DataChangeManager.getInstance().writeDeletedComments(formID, map.getValue());
			}
		}
	}

	/**
	 * Groups record ids, not primary keys, per form across inserts and updates. For example,
	 * insert form 5 {1:11} and update form 5 {2:12} give {5:[11,12]}. Runs only when the feature
	 * check passes, and failures are logged.
	 */
	private void pushDataForGeoCoding() {
		if(FeatureUtil.isFeatureEnabled(890)) {
			try {
				Map<Long, Set<Long>> formsVsRecordIDs = new HashMap<>();
				insertMap.forEach((formId, pksVsRecLinkIds) -> formsVsRecordIDs.put(formId, new HashSet<Long>(pksVsRecLinkIds.values())));
				updateMap.forEach((formId, pksVsRecLinkIds) -> {
					formsVsRecordIDs.putIfAbsent(formId, new HashSet<>());
					formsVsRecordIDs.get(formId).addAll(pksVsRecLinkIds.values());
				});
				if(!formsVsRecordIDs.isEmpty()) {
					WriteAdapter.getInstance().scheduleGeoCoding(formsVsRecordIDs);
				}
			} catch(Exception exception) {
				LOGGER.log(Level.SEVERE, "GEOCODE SYNC EXCEPTION", exception);
			}
		}
	}

	/**
	 * Third-party forms never qualify. Otherwise the form must be search indexable, and when
	 * checkFeatureStatus is true either search indexing must be enabled or the form must have a
	 * report table id map. Every caller shown passes true.
	 */
	private boolean isAnalyticsOrSearchSync(Long formId, boolean checkFeatureStatus) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		if (zcForm.isThirdpartyForm()) {
			return Boolean.FALSE;
		}
		boolean isValidForm = zcForm.getIsSearchIndexable();
		if(checkFeatureStatus) {
			isValidForm = isValidForm && (FeatureStatusUtil.isSearchIndexingEnabled() || zcForm.hasReportTableIdMap());
		}
		return isValidForm;
	}
	
	@Override
	public void afterCompletion(int status) {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if(transaction != null) {
				try {
					if(status == Status.STATUS_COMMITTED) {
						processAfterCommit();
					} else {
						LOGGER.log(Level.SEVERE, new StringBuilder("RECORDCOUNTVARIATIONDEBUGLOG :: ")
								.append("AFTERCOMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is ").append(status).toString());
					}
					if(hasTrackedChanges()) {
						transactionIdHolder.persistStatus(status);
					}
				} finally {
					// Sits in a finally block, so the entry keyed by this transaction is removed
					// from AppScriptUtil.dataChangeHolder's map even when processing throws.
					AppScriptUtil.dataChangeHolder.get().remove(transaction);
				}
			} else {
				transactionIdHolder.persistStatus(Status.STATUS_ROLLEDBACK);
				LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESS - SINCE TRANSACTION is null");
			}
		} catch(Exception t) {
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}

	@Override
	public void beforeCompletion() {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if(transaction != null) {
				preProcessBeforeCommit();
			}
		} catch(Exception t) {
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}
	
	public void syncDelugeRecords(DelugeAdapter delugeAdapter) throws Exception{
	}
	
	/**
	 * Held until processAfterCommit dispatches it, so the computations run only after a commit or
	 * a direct notifyDataChanges call.
	 */
	public void addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds) {
		deferredFieldComputationHolder.addDeferredFieldComputation(deferredFieldComputationType, recordLinkId, fieldIds);
	}
}
