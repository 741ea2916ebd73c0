/*
 * Collects the form records changed in one transaction and scope, then sends them on once the data
 * is written: to the record-sync and Zia queues, to cache validity timestamps, to usage metrics
 * and to a deleted-record log. DataChangeTracker fills the insert, update and delete maps through
 * the addTo methods. The holder is registered as a transaction Synchronization, so
 * beforeCompletion runs preProcessBeforeCommit and afterCompletion runs processAfterCommit when
 * the transaction commits. Outside a transaction, notifyDataChanges runs the same two steps back
 * to back. Search-sync changes and Zia changes are kept in separate maps, since a form may qualify
 * for either, both or neither.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormDeletedRecordsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import com.zoho.creator.userdatasync.ZiaRecordSyncUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataChangeHolder implements Synchronization {

	/**
	 * Scope under which every queued change and cache update is written; fixed at construction and
	 * compared with the thread's current scope in preProcessBeforeCommit.
	 */
	private Long zohoSpaceId;
	/**
	 * Created lazily on the first usage increment, so processAfterCommit persists metrics only
	 * when this holder recorded some usage.
	 */
	private MetricsHolder metricsHolder;
	private Set<String> validityCacheKeys = new HashSet<String>();
	/**
	 * Form id to the primary keys of inserted rows that passed verifyTable with the feature check;
	 * being a set, a key added twice is sent once.
	 */
	private Map<Long, Set<Long>> insertMap = new HashMap<Long, Set<Long>>();
	private Map<Long, Set<Long>> updateMap = new HashMap<Long, Set<Long>>();
	/**
	 * Form id to a map of primary key to record id for deleted rows; a repeated key keeps the last
	 * record id given. It is filled after verifyTable without the feature check, which
	 * pushDataToQueueForSync applies later.
	 */
	private Map<Long, Map<Long, Long>> deleteMap = new HashMap<Long, Map<Long, Long>>();
	/**
	 * The three Zia maps mirror the maps above but are filled only when formHasZiaField is true,
	 * whatever verifyTable says.
	 */
	private Map<Long, Set<Long>> ziaInsertMap = new HashMap<Long, Set<Long>>();
	private Map<Long, Set<Long>> ziaUpdateMap = new HashMap<Long, Set<Long>>();
	private Map<Long, Map<Long, Long>> ziaDeleteMap = new HashMap<Long, Map<Long, Long>>();
	private static final Logger LOGGER = Logger.getLogger(DataChangeHolder.class.getName());

	public DataChangeHolder(Long scopeId) {
		zohoSpaceId = scopeId;
	}

	private MetricsHolder getMetricsHolder() {
		if (metricsHolder == null) {
			metricsHolder = MetricsHolder.getInstance();
		}
		return metricsHolder;
	}

	public void incrementCurrentUsage(FnBeanEnums.LimitKey limitKey, long delta, boolean skipException)
			throws Exception {
		getMetricsHolder().incrementCurrentUsage(limitKey, delta, skipException);
	}

	public void addToValidityCacheKeys(String key) {
		validityCacheKeys.add(key);
	}

	/**
	 * Runs before commit. It logs, without stopping, when the thread's current scope is missing or
	 * differs from this holder's scope. It then stamps the collected cache keys with the current
	 * time and queues the sync and Zia payloads. Failures in the cache stamp and in both queue
	 * pushes are logged and swallowed rather than thrown to the caller.
	 */
	public void preProcessBeforeCommit() throws Exception {
		Long currScopeId = AppCreatorUtil.getZohoSpaceId();
		if (currScopeId == null) {
			LOGGER.log(Level.SEVERE,
					"CURRENT SCOPEID is null UPDATING SCOPEID :: " + zohoSpaceId,
					new Exception("DATACHANGEHOLDER_EMPTY_SCOPE"));
		} else if (!currScopeId.equals(zohoSpaceId)) {
			LOGGER.log(Level.SEVERE,
					"SCOPEID MISMATCH - " + "CURRENT SCOPEID :: " + currScopeId + " UPDATING SCOPEID :: " + zohoSpaceId,
					new Exception("DATACHANGEHOLDER_SCOPE_MISMATCH"));
		}
		if (!validityCacheKeys.isEmpty()) {
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys,
						Long.valueOf(System.currentTimeMillis()));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", e);
			}
		}
		pushDataToQueueForSync();
		pushDataToQueueForZia();
	}

	/**
	 * Runs once the data is committed: persists usage metrics, stamps the cache keys again with
	 * the post-commit time, and writes each deleted record to the deleted-record log.
	 */
	public void processAfterCommit() throws Exception {
		if (metricsHolder != null) {
			metricsHolder.persist();
		}
		if (!validityCacheKeys.isEmpty()) {
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys,
						Long.valueOf(System.currentTimeMillis()));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", e);
			}
		}
		pushToCassandraDeleteLog();
	}

	/**
	 * Writes one log entry per deleted row, passing the record id (the map value) rather than the
	 * primary key. An error on one row is logged and the loop goes on with the rest. It reads
	 * deleteMap as filled, so forms that fail the feature check are still logged.
	 */
	public void pushToCassandraDeleteLog() {
		Map<Long, Long> pkRecordIdMap;
		for (Long formId : deleteMap.keySet()) {
			pkRecordIdMap = deleteMap.get(formId);
			for (Map.Entry<Long, Long> entry : pkRecordIdMap.entrySet()) {
				try {
					FormDeletedRecordsUtil.write(zohoSpaceId, formId, entry.getValue());
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while logging Deleted Data for Cassandra", e);
				}
			}
		}
	}

	/**
	 * Used when no transaction is active: with no commit to wait for, both phases run at once, one
	 * after the other.
	 */
	public void notifyDataChanges() throws Exception {
		preProcessBeforeCommit();
		processAfterCommit();
	}

	public void addToInsertSet(String tableName, Long pkValue) throws DataAccessException, MissingMetaObjectException {
		LOGGER.log(Level.SEVERE, "DataChangeHolder.addToInsertSet tableName ::: {0} ::: pkValue ::: {1}", new Object[]{tableName, pkValue});
		// Wraps the single key in a set and delegates, so both overloads share the same filtering.
		addToInsertSet(tableName, new HashSet<Long>() {{
			add(pkValue);
		}});
	}

	public void addToInsertSet(String tableName, Set<Long> pkValues) throws DataAccessException, MissingMetaObjectException {
		// Only tables named t_ followed by a form id, with at least one key, are tracked; for
		// example, t_4021 yields form id 4021. A suffix that is not a number makes parseLong
		// throw.
		if (StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_") && !pkValues.isEmpty()) {
			Long formId = Long.parseLong(tableName.substring(2));
			// Search sync and Zia are decided separately, so a row can land in one map, in both or
			// in none.
			if (verifyTable(formId, true)) {
				Set<Long> pkSet = insertMap.get(formId);
				if (pkSet == null) {
					pkSet = new HashSet<Long>();
					insertMap.put(formId, pkSet);
				}
				pkSet.addAll(pkValues);
			}
			if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
				Set<Long> pkSet = ziaInsertMap.get(formId);
				if (pkSet == null) {
					pkSet = new HashSet<Long>();
					ziaInsertMap.put(formId, pkSet);
				}
				pkSet.addAll(pkValues);
			}
		}
	}

	public void addToUpdateSet(String tableName, Long pkValue) throws DataAccessException, MissingMetaObjectException {
		LOGGER.log(Level.SEVERE, "DataChangeHolder.addToUpdateSet tableName ::: {0} ::: pkValue ::: {1}", new Object[]{tableName, pkValue});
		addToUpdateSet(tableName, new HashSet<Long>() {{
			add(pkValue);
		}});
	}

	public void addToUpdateSet(String tableName, Set<Long> pkValues) throws DataAccessException, MissingMetaObjectException {
		if (StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_") && !pkValues.isEmpty()) {
			Long formId = Long.parseLong(tableName.substring(2));
			if (verifyTable(formId, true)) {
				Set<Long> pkSet = updateMap.get(formId);
				if (pkSet == null) {
					pkSet = new HashSet<Long>();
					updateMap.put(formId, pkSet);
				}
				pkSet.addAll(pkValues);
			}
			if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
				Set<Long> pkSet = ziaUpdateMap.get(formId);
				if (pkSet == null) {
					pkSet = new HashSet<Long>();
					ziaUpdateMap.put(formId, pkSet);
				}
				pkSet.addAll(pkValues);
			}
		}
	}

	/**
	 * Takes a form id directly, unlike the insert and update paths, and stores the primary key to
	 * record id pairs; an empty map is ignored.
	 */
	public void addToDeleteMap(Long formId, Map<Long, Long> pk_vs_recordId) throws DataAccessException, MissingMetaObjectException {
		Map<Long, Long> tempMap;
		// The feature status is not checked here, so the deleted-record log still covers the form;
		// pushDataToQueueForSync checks it again with the feature check on.
		if (!pk_vs_recordId.isEmpty() && verifyTable(formId, false)) {
			tempMap = deleteMap.get(formId);
			if (tempMap == null) {
				tempMap = new HashMap<>();
				deleteMap.put(formId, tempMap);
			}
			tempMap.putAll(pk_vs_recordId);
		}
		if (!pk_vs_recordId.isEmpty() && ZiaRecordSyncUtil.formHasZiaField(formId)) {
			tempMap = ziaDeleteMap.get(formId);
			if (tempMap == null) {
				tempMap = new HashMap<>();
				ziaDeleteMap.put(formId, tempMap);
			}
			tempMap.putAll(pk_vs_recordId);
		}
	}

	/**
	 * Builds one JSON payload keyed by the RecordOperation int value. Each section maps form id
	 * strings to arrays of keys (add, update) or to key-to-record-id objects (delete). Sections
	 * with no forms are left out, and nothing is queued when all are empty, so a transaction with
	 * no qualifying changes sends no message.
	 */
	private void pushDataToQueueForSync() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			//Add operation
			JSONObject createRecordsJson = new JSONObject();
			for (Long formId : insertMap.keySet()) {
				createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId)));
			}
			if (createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()), createRecordsJson);
			}
			//Update operation
			JSONObject modifyRecordsJson = new JSONObject();
			for (Long formId : updateMap.keySet()) {
				modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId)));
			}
			if (modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()), modifyRecordsJson);
			}
			//Delete operation
			JSONObject deleteRecordsJson = new JSONObject();
			for (Long formId : deleteMap.keySet()) {
				// Applies the feature check that was skipped when the delete was recorded.
				if (verifyTable(formId, true)) {
					deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
				}
			}
			if (deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()), deleteRecordsJson);
			}
			if (allRecordsJson.length() > 0) {
				RecordSyncUtil.insertRecordToQueue(allRecordsJson, RecordSyncUtil.USERDATA_CHANGE);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}

	/**
	 * Uses the same payload layout as the search sync, with the fixed keys 1, 2 and 3 for the
	 * sections marked below and no further form filtering.
	 */
	private void pushDataToQueueForZia() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			//Add operation
			JSONObject createRecordsJson = new JSONObject();
			for (Long formId : ziaInsertMap.keySet()) {
				createRecordsJson.put(formId.toString(), new JSONArray(ziaInsertMap.get(formId)));
			}
			if (createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(1), createRecordsJson);
			}
			//Update operation
			JSONObject modifyRecordsJson = new JSONObject();
			for (Long formId : ziaUpdateMap.keySet()) {
				modifyRecordsJson.put(formId.toString(), new JSONArray(ziaUpdateMap.get(formId)));
			}
			if (modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(2), modifyRecordsJson);
			}
			//Delete operation
			JSONObject deleteRecordsJson = new JSONObject();
			for (Long formId : ziaDeleteMap.keySet()) {
				deleteRecordsJson.put(formId.toString(), new JSONObject(ziaDeleteMap.get(formId)));
			}
			if (deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(3), deleteRecordsJson);
			}
			if (allRecordsJson.length() > 0) {
				ZiaRecordSyncUtil.insertRecordToQueue(allRecordsJson);
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}

	/**
	 * Third-party forms are never tracked. Otherwise the form must be search-indexable, and with
	 * checkFeatureStatus it must also have search indexing enabled or a report table id map.
	 * Throws when the form meta cannot be loaded.
	 */
	private boolean verifyTable(Long formId, boolean checkFeatureStatus) throws DataAccessException, MissingMetaObjectException {
		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		if (zcForm.isThirdpartyForm()) {
			return Boolean.FALSE;
		}
		boolean isValidForm = zcForm.getIsSearchIndexable();
		if (checkFeatureStatus) {
			isValidForm = isValidForm && (FeatureStatusUtil.isSearchIndexingEnabled() || zcForm.hasReportTableIdMap());
		}
		return isValidForm;
	}

	/**
	 * Called by the transaction manager after completion. Only STATUS_COMMITTED runs the
	 * post-commit work; any other status is only logged. The finally removes this transaction's
	 * entry from the shared holder map even when processing fails, so the entry does not outlive
	 * the transaction.
	 */
	public void afterCompletion(int status) {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if (transaction != null) {
				try {
					if (status == Status.STATUS_COMMITTED) {
						processAfterCommit();
					}
					else {
						LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is "+status);
					}
				}
				finally {
					AppScriptUtil.dataChangeHolder.get().remove(transaction);
				}
			}
			else {
				LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESS - SINCE TRANSACTION is null");
			}
		} catch (Exception t) {
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}

	/**
	 * Called before commit, so the queue pushes and cache stamps happen while the transaction is
	 * still open; errors are logged so that they do not propagate out of this callback.
	 */
	public void beforeCompletion() {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if (transaction != null) {
				preProcessBeforeCommit();
			}
		} catch (Exception t) {
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}
}
