/*
 * Collects one transaction's data changes and flushes them around its commit: per-form inserted,
 * updated, deleted and schedule-updated records, cache validity keys, usage metrics and app
 * variable values. As a transaction Synchronization, beforeCompletion runs preProcessBeforeCommit,
 * which reconciles the four record maps and queues record sync and Zia sync work, plus scheduling
 * and geocoding when handleNonRecordSync is set. afterCompletion runs processAfterCommit only on a
 * committed status, which persists metrics and variables, writes the delete log and dispatches
 * deferred field computations. notifyDataChanges runs the same two phases directly, in that order.
 * The record maps are keyed by form id, then primary key, with the record id as value.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsUtil;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.DeferredFieldComputationHolder;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import com.zoho.creator.userdatasync.ZiaRecordSyncUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

public class DataChangeHolder implements Synchronization
{
	private Long zohoSpaceId;
	private MetricsHolder metricsHolder;
	private VariableHolder variableHolder;
	/**
	 * Every addTo*Map call overwrites this flag, so it holds the value from the most recent add;
	 * addToScheduleUpdateMap always sets it to true.
	 */
	private boolean handleNonRecordSync = false;
	
	/**
	 * These keys get a fresh modified time twice, once before commit and once after it.
	 */
	private Set<String> validityCacheKeys = new HashSet<>();
	/**
	 * Form id to (primary key to record id); the record id is null for entries added through
	 * addToInsertSet or addToUpdateSet.
	 */
	private Map<Long, Map<Long, Long> > insertMap = new HashMap<>();
	private Map<Long, Map<Long, Long> > updateMap = new HashMap<>();
	private Map<Long, Map<Long, Long> > deleteMap = new HashMap<>();
	private Map<Long, Map<Long, Long> > recordScheduleUpdateMap = new HashMap<>();

	private final DeferredFieldComputationHolder deferredFieldComputationHolder = new DeferredFieldComputationHolder();

	private static final Logger LOGGER = Logger.getLogger(DataChangeHolder.class.getName());

	public DataChangeHolder(Long scopeId)
	{
		this.zohoSpaceId = scopeId;
	}

	/**
	 * Created on first use, so processAfterCommit persists metrics only when something actually
	 * touched them.
	 */
	private MetricsHolder getMetricsHolder()
	{
		if(metricsHolder == null)
		{
			metricsHolder = MetricsHolder.getInstance();
		}
		return metricsHolder;
	}

	private VariableHolder getAppVariableHolder()
	{
		if(variableHolder == null)
		{
			variableHolder = VariableHolder.getInstance();
		}
		return variableHolder;
	}

	public void setHandleNonRecordSync(boolean handleNonRecordSync)
	{
		this.handleNonRecordSync = handleNonRecordSync;
	}

	public void incrementCurrentUsage(FnBeanEnums.LimitKey limitKey, long delta,boolean skipException) throws Exception{
		getMetricsHolder().incrementCurrentUsage(limitKey, delta, skipException);
	}

	/**
	 * Same as addAppVariableToHolder except that true, not false, is passed as the last setValue
	 * argument.
	 */
	public void updateAppVariableValue(long variableId, Variable.DataType dataType, String value)
	{
		getAppVariableHolder().setValue(variableId,dataType,value,true);
	}

	public void addAppVariableToHolder(long variableId, Variable.DataType dataType, String value)
	{
		getAppVariableHolder().setValue(variableId,dataType,value,false);
	}

	public Variable getAppVariable(Long variableId)
	{
		return getAppVariableHolder().getVariable(variableId);
	}

	public void addToValidityCacheKeys(String key){
		validityCacheKeys.add(key);
	}

	/**
	 * A missing or different current scope id is only logged with a stack trace; processing still
	 * goes on with the scope id given to the constructor.
	 */
	public void preProcessBeforeCommit() throws Exception
	{
		Long currScopeId = AppCreatorUtil.getZohoSpaceId();
		if(currScopeId == null){
			LOGGER.log(Level.SEVERE, "CURRENT SCOPEID is null UPDATING SCOPEID :: " + zohoSpaceId, new Exception("DATACHANGEHOLDER_EMPTY_SCOPE"));
		}
		else if(!currScopeId.equals(zohoSpaceId) ){
			LOGGER.log(Level.SEVERE, "SCOPEID MISMATCH - CURRENT SCOPEID :: " + currScopeId + " UPDATING SCOPEID :: " + zohoSpaceId, new Exception("DATACHANGEHOLDER_SCOPE_MISMATCH"));
		}

		if(!validityCacheKeys.isEmpty()){
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys, System.currentTimeMillis());
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache" , e);
			}
		}

		// Must run before scheduling and the sync pushes so they only see records that survive the
		// transaction, and not inserts that were later deleted.
		consolidateRecords();
		if (handleNonRecordSync) {
			WriteAdapter writeAdapter = WriteAdapter.getInstance();
			writeAdapter.doRecordScheduling(insertMap, recordScheduleUpdateMap, deleteMap);

			pushDataForGeoCoding();
		}

		// Both sync pushes catch and log their own exceptions, so a sync failure does not stop the
		// commit.
		pushDataForRecordSync();
		pushDataForZiaRecordSync();
	}

	/**
	 * Example for form 5 with insert {10→100}, update {10→100, 11→101}, delete {10→100, 12→102}:
	 * the delete pass removes 10 from update and from insert, and also from delete, because it was
	 * inserted here. The result is insert {}, update {11→101}, delete {12→102}, so only record 102
	 * reaches the delete log.
	 */
	private void consolidateRecords(){
		// Deleted PKs are dropped from the update and schedule update maps; deletes of PKs inserted in the same transaction cancel out
		for (Long formId: deleteMap.keySet()) {
			if (updateMap.containsKey(formId)) {
				Map<Long, Long> formUpdateMap = updateMap.get(formId);
				for (Long deletePK: deleteMap.get(formId).keySet()) {
					if (formUpdateMap.containsKey(deletePK)) {
						formUpdateMap.remove(deletePK);
					}
				}
			}
			if (recordScheduleUpdateMap.containsKey(formId)) {
				Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
				for (Long deletePK: deleteMap.get(formId).keySet()) {
					if (formScheduleUpdateMap.containsKey(deletePK)) {
						formScheduleUpdateMap.remove(deletePK);
					}
				}
			}
			if (insertMap.containsKey(formId)) {
				Map<Long, Long> formInsertMap = insertMap.get(formId);
				// An explicit iterator lets matching delete entries be removed during the loop;
				// that removal keeps a cancelled insert out of the delete log and the delete sync.
				Iterator<Long> iterator = deleteMap.get(formId).keySet().iterator();
				while (iterator.hasNext()) {
					Long deletePK = iterator.next();
					if (formInsertMap.containsKey(deletePK)) {
						formInsertMap.remove(deletePK);
						iterator.remove();
					}
				}
			}
		}
		// Inserted PKs are dropped from the update and schedule update maps
		for (Long formId: insertMap.keySet()) {
			if (updateMap.containsKey(formId)) {
				Map<Long, Long> formUpdateMap = updateMap.get(formId);
				for (Long insertPK: insertMap.get(formId).keySet()) {
					if (formUpdateMap.containsKey(insertPK)) {
						formUpdateMap.remove(insertPK);
					}
				}
			}
			if (recordScheduleUpdateMap.containsKey(formId)) {
				Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
				for (Long insertPK: insertMap.get(formId).keySet()) {
					if (formScheduleUpdateMap.containsKey(insertPK)) {
						formScheduleUpdateMap.remove(insertPK);
					}
				}
			}
		}
	}

	/**
	 * Metrics and variables are persisted only if their holders were created during the
	 * transaction; after that come the cache keys, the delete log and the deferred computations,
	 * in that order.
	 */
	public void processAfterCommit() throws Exception
	{
		if (metricsHolder != null) {
			metricsHolder.persist();
		}
		if (variableHolder != null) {
			variableHolder.persist();
		}
		if(!validityCacheKeys.isEmpty()){
			try {
				TableUpdateManager.getInstance().updateModifiedTime(zohoSpaceId, validityCacheKeys, System.currentTimeMillis());
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while updating validity to cache" , e);
			}
		}
		pushToCassandraDeleteLog();
		deferredFieldComputationHolder.dispatchDeferredFieldComputations();
	}

	/**
	 * Writes each form's deleted record ids in batches of at most 50000; for example, 120000
	 * deletions give writes of 50000, 50000 and 20000. A failure is logged and ends only that
	 * form's writes, and the loop moves on to the next form.
	 */
	public void pushToCassandraDeleteLog() {
		for (Long formId: deleteMap.keySet()) {
			Map<Long, Long> pkRecordIdMap = deleteMap.get(formId);
			// A set, so a record id repeated under several primary keys is written once per batch.
			Set<Long> deletedRecordIds = new HashSet<>();
			// The count is logged only for multi-record deletes.
			if (pkRecordIdMap.size() > 1) {
				DeletedRecordCountLogger.log(zohoSpaceId, formId, pkRecordIdMap.size());
			}
			try {
				for (Long recordId: pkRecordIdMap.values()) {
					deletedRecordIds.add(recordId);
					if (deletedRecordIds.size() == 50000) {
						FormDeletedRecordsUtil.write(zohoSpaceId, formId, deletedRecordIds);
						deletedRecordIds.clear();
					}
				}
				if (!deletedRecordIds.isEmpty()) {
					FormDeletedRecordsUtil.write(zohoSpaceId, formId, deletedRecordIds);
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while logging Deleted Data for Cassandra", e);
			}
		}
	}

	/**
	 * Runs both phases back to back for callers that are not driven by a transaction callback.
	 */
	public void notifyDataChanges() throws Exception
	{
		preProcessBeforeCommit();
		processAfterCommit();
	}

	/**
	 * Only table names of the form t_<formId> are tracked, and anything else is ignored; a
	 * non-numeric suffix makes parseLong throw NumberFormatException. Passing false here also
	 * clears handleNonRecordSync.
	 */
	public void addToInsertSet(String tableName, Long pkValue) throws DataAccessException,MissingMetaObjectException{
		LOGGER.log(Level.SEVERE,"DataChangeHolder.addToInsertSet tableName ::: {0} ::: pkValue ::: {1}",new Object[]{tableName,pkValue});
		if(StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")){
			Long formId = Long.parseLong(tableName.substring(2));
			// The record id is unknown at this point, so it is stored as null.
			addToInsertMap(formId, new HashMap<Long, Long>(){{put(pkValue, null);}}, false);
		}
	}

	public void addToUpdateSet(String tableName, Long pkValue) throws DataAccessException,MissingMetaObjectException{
		LOGGER.log(Level.SEVERE,"DataChangeHolder.addToUpdateSet tableName ::: {0} ::: pkValue ::: {1}",new Object[]{tableName,pkValue});
		if(StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")){
			Long formId = Long.parseLong(tableName.substring(2));
			addToUpdateMap(formId, new HashMap<Long, Long>(){{put(pkValue, null);}}, false);
		}
	}

	/**
	 * The flag is set even when the map is empty; entries for a primary key already present are
	 * overwritten.
	 */
	public void addToInsertMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync) throws DataAccessException,MissingMetaObjectException {

		setHandleNonRecordSync(handleNonRecordSync);

		if(!pkVsRecordId.isEmpty()){
			Map<Long, Long> pkVsRecordIdMap = insertMap.computeIfAbsent(formId, k -> new HashMap<>());
			pkVsRecordIdMap.putAll(pkVsRecordId);
		}
	}

	public void addToUpdateMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync) throws DataAccessException,MissingMetaObjectException {

		setHandleNonRecordSync(handleNonRecordSync);

		if(!pkVsRecordId.isEmpty()){
			Map<Long, Long> pkVsRecordIdMap = updateMap.computeIfAbsent(formId, k -> new HashMap<>());
			pkVsRecordIdMap.putAll(pkVsRecordId);
		}
	}

	/**
	 * Merges per form, so a later record id for the same primary key replaces the earlier one.
	 */
	public void addToScheduleUpdateMap(Map<Long, Map<Long, Long>> schedulesUpdateMap) {

		setHandleNonRecordSync(true);
		for (Long formId: schedulesUpdateMap.keySet()) {
			Map<Long, Long> formUpdateMap = recordScheduleUpdateMap.computeIfAbsent(formId, k -> new HashMap<>());
			formUpdateMap.putAll(schedulesUpdateMap.get(formId));
		}
	}

	public void addToDeleteMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync) throws DataAccessException,MissingMetaObjectException {
		setHandleNonRecordSync(handleNonRecordSync);
		if(!pkVsRecordId.isEmpty()){
			Map<Long, Long> tempMap = deleteMap.computeIfAbsent(formId, k -> new HashMap<>());
			tempMap.putAll(pkVsRecordId);
		}
	}

	/**
	 * Builds {operation code → {form id → primary keys}} for inserts and updates, and {form id →
	 * {primary key → record id}} for deletes, keeping only forms that pass
	 * isAnalyticsOrSearchSync. Any exception, such as missing form metadata, drops the whole
	 * payload for this transaction.
	 */
	private void pushDataForRecordSync() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			JSONObject createRecordsJson = new JSONObject();
			for (Long formId: insertMap.keySet()) {
				if (isAnalyticsOrSearchSync(formId, true)) {
					createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
				}
			}
			if (createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()), createRecordsJson);
			}

			JSONObject modifyRecordsJson = new JSONObject();
			for (Long formId: updateMap.keySet()) {
				if (isAnalyticsOrSearchSync(formId, true)) {
					modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
				}
			}
			if (modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()), modifyRecordsJson);
			}

			JSONObject deleteRecordsJson = new JSONObject();
			for (Long formId: deleteMap.keySet()) {
				if (isAnalyticsOrSearchSync(formId, true)) {
					// Deletes carry the record ids as well, turned by JSONObject into an object
					// keyed by the primary key as a string.
					deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
				}
			}
			if (deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()),  deleteRecordsJson);
			}

			// Nothing is queued when no form qualifies.
			if (allRecordsJson.length() > 0) {
				RecordSyncUtil.insertRecordToQueue(allRecordsJson, RecordSyncUtil.USERDATA_CHANGE);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}

	/**
	 * Same payload shape as pushDataForRecordSync, with the insert, update and delete groups keyed
	 * 1, 2 and 3, and only forms that have a Zia field included.
	 */
	private void pushDataForZiaRecordSync() {
		JSONObject allRecordsJson = new JSONObject();
		try {
			JSONObject createRecordsJson = new JSONObject();
			for (Long formId: insertMap.keySet()) {
				if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
					createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
				}
			}
			if (createRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(1), createRecordsJson);
			}

			JSONObject modifyRecordsJson = new JSONObject();
			for (Long formId: updateMap.keySet()) {
				if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
					modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
				}
			}
			if (modifyRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(2), modifyRecordsJson);
			}

			JSONObject deleteRecordsJson = new JSONObject();
			for (Long formId: deleteMap.keySet()) {
				if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
					deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
				}
			}
			if (deleteRecordsJson.length() > 0) {
				allRecordsJson.put(String.valueOf(3),  deleteRecordsJson);
			}

			if (allRecordsJson.length() > 0) {
				ZiaRecordSyncUtil.insertRecordToQueue(allRecordsJson);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
		}
	}

	/**
	 * Runs only when the feature check passes. It merges the record ids (not primary keys) of
	 * inserted and updated records into one set per form, so a record both inserted and updated
	 * appears once.
	 */
	private void pushDataForGeoCoding() {
		if (FeatureUtil.isFeatureEnabled(890)) {
			try {
				Map<Long, Set<Long>> formsVsRecordIDs = new HashMap<>();
				insertMap.forEach((formId, pksVsRecLinkIds) -> formsVsRecordIDs.put(formId, new HashSet<>(pksVsRecLinkIds.values())));
				updateMap.forEach((formId, pksVsRecLinkIds) -> {
					// Forms with only updates need an empty set first, because insertMap may not
					// contain them.
					formsVsRecordIDs.putIfAbsent(formId, new HashSet<>());
					formsVsRecordIDs.get(formId).addAll(pksVsRecLinkIds.values());
				});
				if (!formsVsRecordIDs.isEmpty()) {
					WriteAdapter.getInstance().scheduleGeoCoding(formsVsRecordIDs);
				}
			}
			catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "GEOCODE SYNC EXCEPTION", exception);
			}
		}
	}

	/**
	 * Third-party forms never qualify. Otherwise the form must be search-indexable, and when
	 * checkFeatureStatus is true, search indexing must also be enabled or the form must have a
	 * report table id map. Every caller in this class passes true.
	 */
	private boolean isAnalyticsOrSearchSync(Long formId, boolean checkFeatureStatus) throws DataAccessException,MissingMetaObjectException
	{
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		if(zcForm.isThirdpartyForm()){
			return Boolean.FALSE;
		}
		boolean isValidForm = zcForm.getIsSearchIndexable();
		if(checkFeatureStatus){
			isValidForm = isValidForm && (FeatureStatusUtil.isSearchIndexingEnabled() || zcForm.hasReportTableIdMap());
		}
		return isValidForm;
	}

	/**
	 * Processing happens only while the transaction manager still returns a transaction. The
	 * finally block removes this transaction's entry from the thread's holder registry even if
	 * processAfterCommit throws. Every exception is logged and none is thrown back to the
	 * transaction manager.
	 */
	@Override
	public void afterCompletion(int status) {
		try
		{
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if(transaction != null){
				try
				{
					if(status == Status.STATUS_COMMITTED){
						processAfterCommit();
					}
					else {
						LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is "+status);
					}
				}
				finally{
					AppScriptUtil.dataChangeHolder.get().remove(transaction);
				}
			}
			else{
				LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESS - SINCE TRANSACTION is null");
			}
		}
		catch (Exception t)
		{
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}

	/**
	 * Runs the pre-commit work only inside an active transaction, and logs its exceptions instead
	 * of throwing, so a failure here does not roll back the transaction.
	 */
	@Override
	public void beforeCompletion() {
		try
		{
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			if(transaction != null){
				preProcessBeforeCommit();
			}
		}
		catch (Exception t)
		{
			LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
		}
	}

	public void syncDelugeRecords(DelugeAdapter delugeAdapter) throws Exception {
	}

	/**
	 * The computations are queued here and only dispatched from processAfterCommit, so they never
	 * run for a rolled-back transaction.
	 */
	public void addDeferredFieldComputation(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, Long recordLinkId, Set<Long> fieldIds) {
		deferredFieldComputationHolder.addDeferredFieldComputation(deferredFieldComputationType, recordLinkId, fieldIds);
	}
}
