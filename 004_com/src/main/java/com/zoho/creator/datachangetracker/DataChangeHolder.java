/*
 * Collects, per transaction, which form records were inserted, updated, schedule-updated or
 * deleted, and fans those changes out once the transaction is ending. Callers feed form ids with
 * primary-key-to-record-id maps through the add methods. The transaction manager then calls
 * beforeCompletion, which prunes overlapping entries and queues record sync, Zia sync, scheduling
 * and geocoding work. afterCompletion then persists usage metrics, refreshes cache validity times
 * and logs deletes, but only on commit. notifyDataChanges runs both phases directly without a
 * transaction. All phases read the same four maps, so every add call must come before
 * beforeCompletion.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormDeletedRecordsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.tmodel.adapter.WriteAdapter;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;
import com.zoho.creator.functionbean.util.FnBeanEnums;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as a javax.transaction Synchronization, so the transaction manager drives its two
 * callbacks; one instance holds the state of one transaction.
 */
public class DataChangeHolder implements Synchronization {

    /**
     * Scope that every cache, delete-log and sync call is made for; set once in the constructor
     * and never changed.
     */
    private Long zohoSpaceId;
    private MetricsHolder metricsHolder;
    /**
     * Once true it stays true: the add methods OR their argument into it, and it gates scheduling
     * and geocoding in preProcessBeforeCommit.
     */
    private boolean handleNonRecordSync = false;
    /**
     * A set, so adding the same key twice refreshes it only once per phase.
     */
    private Set<String> validityCacheKeys = new HashSet<String>();

    /**
     * Outer key is the form id; inner map goes from primary key to record id. Entries added
     * through addToInsertSet or addToUpdateSet carry a null record id.
     */
    private Map<Long,Map<Long, Long>>  insertMap = new HashMap<Long,Map<Long,Long>>();
    private Map<Long,Map<Long, Long>> 	updateMap = new HashMap<Long,Map<Long,Long>>();
    private Map<Long,Map<Long, Long>> 	deleteMap = new HashMap<Long,Map<Long,Long>>();

    /**
     * Same layout as the maps above; it is only ever fed by addToScheduleUpdateMap.
     */
    private Map<Long,Map<Long,Long>> recordScheduleUpdateMap = new HashMap<Long,Map<Long,Long>>();

    private static final Logger LOGGER = Logger.getLogger(DataChangeHolder.class.getName());

    public DataChangeHolder(Long scopeId) {
        this.zohoSpaceId = scopeId;
    }

    /**
     * Created lazily, so processAfterCommit persists metrics only when incrementCurrentUsage has
     * run in this transaction.
     */
    private MetricsHolder getMetricsHolder() {
        if (metricsHolder == null) {
            metricsHolder = MetricsHolder.getInstance();
        }
        return metricsHolder;
    }

    public void setHandleNonRecordSync(boolean handleNonRecordSync) {
        this.handleNonRecordSync = handleNonRecordSync;
    }

    /**
     * Any exception the metrics holder raises reaches the caller.
     */
    public void incrementCurrentUsage(FnBeanEnums.LimitKey limitKey, long delta, boolean skipException) throws Exception {
        getMetricsHolder().incrementCurrentUsage(limitKey, delta, skipException);
    }

    public void addToValidityCacheKeys(String key) {
        validityCacheKeys.add(key);
    }

    /**
     * Order matters here: consolidateRecords must prune the maps before any consumer reads them,
     * otherwise a record inserted and then deleted in the same transaction would be scheduled and
     * synced. A scope mismatch is only logged, and processing continues with the stored scope.
     */
    public void preProcessBeforeCommit() throws Exception {
        Long currScopeId = AppCreatorUtil.getZohoSpaceId();
        if (currScopeId == null) {
            LOGGER.log(Level.SEVERE, "CURRENT SCOPEID is null UPDATING SCOPEID :: " + this.zohoSpaceId, new Exception("DATACHANGEHOLDER_EMPTY_SCOPE"));
        } else if (!currScopeId.equals(this.zohoSpaceId)) {
            LOGGER.log(Level.SEVERE, "SCOPEID MISMATCH - CURRENT SCOPEID :: " + currScopeId + " UPDATING SCOPEID :: "
                + this.zohoSpaceId, new Exception("DATACHANGEHOLDER_SCOPE_MISMATCH"));
        }

        // A cache failure is logged and swallowed so that the later sync steps still run.
        if (!this.validityCacheKeys.isEmpty()) {
            try {
                TableUpdateManager.getInstance().updateModifiedTime(this.zohoSpaceId, this.validityCacheKeys, System.currentTimeMillis());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", e);
            }
        }

        consolidateRecords();

        // The flag stays set once any add call in this transaction has set it.
        if(handleNonRecordSync) {
            // Scheduling receives the pruned insert, schedule-update and delete maps, but not
            // updateMap.
            WriteAdapter writeAdapter = WriteAdapter.getInstance();
            writeAdapter.doRecordScheduling(insertMap,recordScheduleUpdateMap,deleteMap);
            pushDataForGeoCoding();
        }
        // Both syncs run whatever the flag is, and each catches its own errors, so neither can
        // stop the other.
        pushDataForRecordSync();
        pushDataForZiaRecordSync();
    }

    /**
     * Example for form 7: inserts {10,12}, updates {10,11}, deletes {11,12}. The delete pass drops
     * 11 from updates, and drops 12 from both inserts and deletes. The insert pass then drops 10
     * from updates. The result is inserts {10}, updates {}, deletes {11}. Form keys stay even when
     * their inner map becomes empty.
     */
    private void consolidateRecords(){
        //If an insertPK or updatePK is deleted - that change shouldn't be made / logged
        //If an insertPK is updated/scheduled to update - removing it from the update maps
        for (Long formId : deleteMap.keySet()) {
            if(updateMap.containsKey(formId)){
                Map<Long, Long> formUpdateMap = updateMap.get(formId);
                for(Long deletePK : deleteMap.get(formId).keySet()){
                    if(formUpdateMap.containsKey(deletePK)){
                        formUpdateMap.remove(deletePK);
                    }
                }
            }
            if(recordScheduleUpdateMap.containsKey(formId)){
                Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
                for(Long deletePK : deleteMap.get(formId).keySet()){
                    if(formScheduleUpdateMap.containsKey(deletePK)){
                        formScheduleUpdateMap.remove(deletePK);
                    }
                }
            }
            if(insertMap.containsKey(formId)) {
                Map<Long, Long> formInsertMap = insertMap.get(formId);
                // An explicit iterator is used because entries are removed from the delete map
                // while it is being walked; a for-each loop would throw
                // ConcurrentModificationException.
                for (Iterator<Long> iterator = deleteMap.get(formId).keySet().iterator(); iterator.hasNext();) {
                    Long deletePK = iterator.next();
                    if (formInsertMap.containsKey(deletePK)) {
                        formInsertMap.remove(deletePK);
                        iterator.remove();
                    }
                }
            }
        }
        // A record inserted in this transaction is reported only as an insert, so its update and
        // schedule entries are redundant.
        for(Long formId:insertMap.keySet()){
            if(updateMap.containsKey(formId)){
                Map<Long, Long> formUpdateMap = updateMap.get(formId);
                for(Long insertPK : insertMap.get(formId).keySet()){
                    if(formUpdateMap.containsKey(insertPK)){
                        formUpdateMap.remove(insertPK);
                    }
                }
            }
            if(recordScheduleUpdateMap.containsKey(formId)){
                Map<Long, Long> formScheduleUpdateMap = recordScheduleUpdateMap.get(formId);
                for(Long insertPK : insertMap.get(formId).keySet()){
                    if(formScheduleUpdateMap.containsKey(insertPK)){
                        formScheduleUpdateMap.remove(insertPK);
                    }
                }
            }
        }
    }

    /**
     * Runs after the commit, so failures here cannot roll back the data; cache and delete-log
     * errors are logged per item.
     */
    public void processAfterCommit() throws Exception {
        if (this.metricsHolder != null) {
            this.metricsHolder.persist();
        }
        if (!this.validityCacheKeys.isEmpty()) {
            try {
                TableUpdateManager.getInstance().updateModifiedTime(this.zohoSpaceId, this.validityCacheKeys, System.currentTimeMillis());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while updating validity to cache", e);
            }
        }

        // Reads deleteMap after consolidateRecords has pruned it, so rows inserted and deleted in
        // the same transaction are not logged.
        pushToCassandraDeleteLog();
    }

    /**
     * Writes one entry per deleted record, using the record id, not the primary key. A failure
     * skips only that record.
     */
    public void pushToCassandraDeleteLog() {
        for (Long formId : deleteMap.keySet()) {
            Map<Long, Long> pkRecordIdMap = deleteMap.get(formId);

            for (Map.Entry<Long,Long> entry : pkRecordIdMap.entrySet()) {
                try {
                    // The value may be null when the caller's map held null record ids.
                    FormDeletedRecordsUtil.write(zohoSpaceId, formId, entry.getValue());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error while logging Deleted Data for Cassandra", e);
                }
            }
        }
    }

    /**
     * Runs both phases back to back for callers that are not inside a container transaction; the
     * first exception from the pre-commit phase stops the post-commit phase.
     */
    public void notifyDataChanges() throws Exception {
        preProcessBeforeCommit();
        processAfterCommit();
    }

    /**
     * Only names of the form "t_<number>" are tracked; for example "t_42" becomes form 42. Other
     * names are ignored, and a non-numeric suffix throws NumberFormatException.
     */
    public void addToInsertSet(String tableName, final Long pkValue) throws DataAccessException, MissingMetaObjectException {
        LOGGER.log(Level.SEVERE, "DataChangeHolder.addToInsertSet tableName ::: {0} ::: pkValue ::: {1}", new Object[] {tableName, pkValue});

        if (StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")) {
            Long formId = Long.parseLong(tableName.substring(2));
            // The record id is unknown here, so null is stored, and consumers that use values get
            // null for this key. The false flag leaves the scheduling flag unchanged.
            addToInsertMap(formId, new HashMap<Long, Long>(){{put(pkValue, null);}}, Boolean.FALSE);
        }
    }

    public void addToUpdateSet(String tableName, final Long pkValue) throws DataAccessException, MissingMetaObjectException {
        LOGGER.log(Level.SEVERE, "DataChangeHolder.addToUpdateSet tableName ::: {0} ::: pkValue ::: {1}", new Object[] {tableName, pkValue});

        if (StringUtils.isNotEmpty(tableName) && tableName.startsWith("t_")) {
            Long formId = Long.parseLong(tableName.substring(2));
            addToUpdateMap(formId, new HashMap<Long, Long>(){{put(pkValue, null);}}, Boolean.FALSE);
        }
    }

    /**
     * An empty map still updates the flag but creates no form entry. A repeated primary key
     * overwrites its earlier record id.
     */
    public void addToInsertMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync) throws DataAccessException, MissingMetaObjectException {
        setHandleNonRecordSync(this.handleNonRecordSync || handleNonRecordSync);
        if(!pkVsRecordId.isEmpty()) {
            Map<Long, Long> pkVsRecordIdMap = insertMap.computeIfAbsent(formId, k -> new HashMap<>());
            pkVsRecordIdMap.putAll(pkVsRecordId);
        }
    }

    public void addToUpdateMap(Long formId, Map<Long, Long> pkVsRecordId, boolean handleNonRecordSync) throws DataAccessException, MissingMetaObjectException {
        setHandleNonRecordSync(this.handleNonRecordSync || handleNonRecordSync);
        if(!pkVsRecordId.isEmpty()) {
            Map<Long, Long> pkVsRecordIdMap = updateMap.computeIfAbsent(formId, k -> new HashMap<>());
            pkVsRecordIdMap.putAll(pkVsRecordId);
        }
    }

    /**
     * Always turns on non-record handling, so scheduling and geocoding run for this transaction.
     */
    public void addToScheduleUpdateMap(Map<Long, Map<Long, Long>> schedulesUpdateMap) {
        setHandleNonRecordSync(true);
        for (Long formId:schedulesUpdateMap.keySet()){
            Map<Long, Long> formUpdateMap = recordScheduleUpdateMap.computeIfAbsent(formId, k -> new HashMap<>());
            formUpdateMap.putAll(schedulesUpdateMap.get(formId));
        }
    }

    /**
     * Deleted entries are also pruned against inserts in consolidateRecords, so a key present in
     * both maps disappears from both.
     */
    public void addToDeleteMap(Long formId, Map<Long,Long> pkVsRecordId,boolean handleNonRecordSync ) throws DataAccessException, MissingMetaObjectException {
        setHandleNonRecordSync(this.handleNonRecordSync || handleNonRecordSync);
        if(!pkVsRecordId.isEmpty()) {
            Map<Long,Long> tempMap = deleteMap.computeIfAbsent(formId, k -> new HashMap<>());
            tempMap.putAll(pkVsRecordId);
        }
    }

    /**
     * Inserts and updates send only primary keys as arrays, while deletes send the full
     * key-to-record-id map. Any exception, including a failing form lookup, abandons the whole
     * batch, because queuing is the last step.
     */
    private void  pushDataForRecordSync(){
        JSONObject allRecordsJson = new JSONObject();
        try {
            JSONObject createRecordsJson = new JSONObject();
            for (Long formId : insertMap.keySet()){
                // Forms filtered out here are left out of the sync entirely, and forms whose inner
                // map was emptied by consolidation still add an empty array.
                if (isAnalyticsOrSearchSync(formId,Boolean.TRUE)) {
                    createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
                }
            }
            if(createRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()),createRecordsJson);
            }
            JSONObject modifyRecordsJson = new JSONObject();
            for (Long formId : updateMap.keySet()){
                if (isAnalyticsOrSearchSync(formId,Boolean.TRUE)) {
                    modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
                }
            }
            if(modifyRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()),modifyRecordsJson);
            }
            JSONObject deleteRecordsJson = new JSONObject();
            for (Long formId : deleteMap.keySet()){
                if (isAnalyticsOrSearchSync(formId,Boolean.TRUE)) {
                    // The JSONObject built from a Map turns its Long keys into strings.
                    deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
                }
            }
            if(deleteRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()),deleteRecordsJson);
            }
            if(allRecordsJson.length() > 0) {
                RecordSyncUtil.insertRecordToQueue(allRecordsJson, RecordSyncUtil.USERDATA_CHANGE);
            }
        }catch (Exception exception){
            LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
        }
    }
    /**
     * Same structure as pushDataForRecordSync, but it filters on Zia fields and keys the buckets
     * "1", "2" and "3" for insert, update and delete.
     */
    private void  pushDataForZiaRecordSync(){
        JSONObject allRecordsJson = new JSONObject();
        try {
            JSONObject createRecordsJson = new JSONObject();
            for (Long formId : insertMap.keySet()){
                if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
                    createRecordsJson.put(formId.toString(), new JSONArray(insertMap.get(formId).keySet()));
                }
            }
            if(createRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(1),createRecordsJson);
            }
            JSONObject modifyRecordsJson = new JSONObject();
            for (Long formId : updateMap.keySet()){
                if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
                    modifyRecordsJson.put(formId.toString(), new JSONArray(updateMap.get(formId).keySet()));
                }
            }
            if(modifyRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(2),modifyRecordsJson);
            }
            JSONObject deleteRecordsJson = new JSONObject();
            for (Long formId : deleteMap.keySet()){
                if (ZiaRecordSyncUtil.formHasZiaField(formId)) {
                    deleteRecordsJson.put(formId.toString(), new JSONObject(deleteMap.get(formId)));
                }
            }
            if(deleteRecordsJson.length() > 0){
                allRecordsJson.put(String.valueOf(3),deleteRecordsJson);
            }
            if(allRecordsJson.length() > 0) {
                ZiaRecordSyncUtil.insertRecordToQueue(allRecordsJson);
            }
        }catch (Exception exception){
            LOGGER.log(Level.SEVERE, "RECORD SYNC EXCEPTION", exception);
        }
    }

    /**
     * Uses record ids, the map values, not primary keys. Insert and update ids for the same form
     * are merged into one set, so duplicates collapse, and a null id from the set-based adders
     * enters the set as a single null. Delete and schedule maps are not sent.
     */
    private void pushDataForGeoCoding(){
        if(FeatureUtil.isFeatureEnabled(890) ){
            try {
                Map<Long,Set<Long>> formsVsRecordIDs = new HashMap<>();
                // A fresh set per form is created here, so the update step below can add to it
                // without changing insertMap.
                insertMap.forEach((formId, pksVsRecLinkIds) -> formsVsRecordIDs.put(formId, new HashSet<>(pksVsRecLinkIds.values())));
                updateMap.forEach((formId, pksVsRecLinkIds) -> {
                    // Forms with only updates get a new set; forms with inserts reuse the set
                    // built above.
                    formsVsRecordIDs.putIfAbsent(formId, new HashSet<>());
                    formsVsRecordIDs.get(formId).addAll(pksVsRecLinkIds.values());
                });
                if(!formsVsRecordIDs.isEmpty()){
                    WriteAdapter.getInstance().scheduleGeoCoding(formsVsRecordIDs);
                }
            }catch (Exception exception){
                LOGGER.log(Level.SEVERE, "GEOCODE SYNC EXCEPTION", exception);
            }
        }
    }

    /**
     * Third-party forms are never synced. Otherwise the form must be search-indexable and, when
     * checkFeatureStatus is true, global search indexing must be on or the form must have a report
     * table map. A missing form surfaces as MissingMetaObjectException.
     */
    private boolean isAnalyticsOrSearchSync(Long formId,boolean checkFeatureStatus) throws DataAccessException, MissingMetaObjectException {
        ZCForm zcForm=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        if(zcForm.isThirdpartyForm()){
            return Boolean.FALSE;
        }
        boolean isValidForm =zcForm.getIsSearchIndexable();
        if(checkFeatureStatus){
            isValidForm=isValidForm && (FeatureStatusUtil.isSearchIndexingEnabled() || zcForm.hasReportTableIdMap());
        }
        return isValidForm;
    }

    /**
     * Status 3 is javax.transaction.Status.STATUS_COMMITTED, so post-commit work runs only for
     * committed transactions. Every error is logged, never thrown back to the transaction manager.
     */
    @Override
    public void afterCompletion(int status) {
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Transaction transaction = transactionMgr.getTransaction();
            if (transaction != null) {
                try {
                    // Rolled-back or unknown outcomes skip metrics, cache and delete-log work,
                    // though the pre-commit sync may already have been queued.
                    if (status == 3) {
                        this.processAfterCommit();
                    } else {
                        LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESSED - SINCE TRANSACTION STATUS is " + status);
                    }
                } finally {
                    // In a finally block so this holder is unregistered for the transaction even
                    // when post-commit processing fails; if there is no current transaction,
                    // nothing is removed.
                    AppScriptUtil.dataChangeHolder.get().remove(transaction);
                }
            } else {
                LOGGER.log(Level.SEVERE, "RECORDCOUNTVARIATIONDEBUGLOG :: AFTERCOMPLETION IS NOT PROCESS - SINCE TRANSACTION is null");
            }
        } catch (Exception t) {
            LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
        }
    }

    /**
     * Exceptions are logged and not rethrown, so a failure in pre-commit processing never aborts
     * the commit itself.
     */
    @Override
    public void beforeCompletion() {
        try {
            TransactionManager transactionMgr = DataAccess.getTransactionManager();
            Transaction transaction = transactionMgr.getTransaction();
            if (transaction != null) {
                this.preProcessBeforeCommit();
            }
        } catch (Exception t) {
            LOGGER.log(Level.SEVERE, "Error Occured While Notifying Data Change", t);
        }
    }

    /**
     * Passes record ids, the inner map values, grouped per form as lists; a form whose map was
     * emptied by consolidation yields an empty list. When it is called before
     * preProcessBeforeCommit, the maps are still unpruned.
     */
    public void syncDelugeRecords(DelugeAdapter delugeAdapter) throws Exception {
        Map<Long, List<Long>> insertedRecordIDs = insertMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().values().stream().collect(Collectors.toList())));
        Map<Long, List<Long>> updatedRecordIDs = updateMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().values().stream().collect(Collectors.toList())));
        Map<Long, List<Long>> deletedRecordIDs = deleteMap.entrySet().stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().values().stream().collect(Collectors.toList())));
        delugeAdapter.doBlueprintSync(insertedRecordIDs, updatedRecordIDs, deletedRecordIDs);
    }
}
