/*
 * Holds the per-batch settings and running state for restoring one form's rows, on top of the
 * RestoreBatch base; setters fill it in and the restore code reads it back. Most members are plain
 * accessors, but the parent-ID sets form a small protocol. The caller supplies
 * alreadyDeletedParentIds, calls initParentIdsToDeleteInBatch to start a fresh batch set and
 * queues IDs through addParentIdToDelete. After deleting those parents it calls
 * transferBatchDeletedToAlreadyDeleted, so later batches skip them. The record-type flag can only
 * be switched on, never back off.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicFieldRestoreBatch extends RestoreBatch {
    
    private ZCForm zcForm;
    private String[] headers;
    /**
     * Keyed by a Long, and each value maps one string to another; the setter stores the caller's
     * map itself rather than a copy.
     */
    private Map<Long, Map<String, String>> fileFieldsNamesMap;
    private List<ZCFormField> allFormFields;
    private boolean fillReturnMap;
    /**
     * Starts false and only setRecordTypeFieldExists changes it, so once set it stays true for the
     * life of the batch.
     */
    private boolean hasRecordTypeField;
    /**
     * The three alternate column maps are LinkedHashMaps, so iteration follows insertion order;
     * each is null until its setter runs.
     */
    private LinkedHashMap<Column, Object> nameAltColumnMap;
    private LinkedHashMap<Column, Object> addressAltColumnMap;
    private LinkedHashMap<Column, Object> systemAddressAltColumnMap;
    private ZCFormField nestedFormParentField;
    private boolean deltaNestedFormRestore;
    
    public ZCForm getZcForm() {
        return zcForm;
    }

    public void setZcForm(ZCForm zcForm) {
        this.zcForm = zcForm;
    }

    public String[] getHeaders() {
        return headers;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }
    
    public Map<Long, Map<String, String>> getFileFieldsNamesMap() {
        return fileFieldsNamesMap;
    }

    public void setFileFieldsNamesMap(Map<Long, Map<String, String>> fileFieldsNamesMap) {
        this.fileFieldsNamesMap = fileFieldsNamesMap;
    }

    public List<ZCFormField> getAllFormFields() {
        return allFormFields;
    }

    public void setAllFormFields(List<ZCFormField> allFormFields) {
        this.allFormFields = allFormFields;
    }
    
    /**
     * Only passes both arguments to RestoreBatch; every field declared here keeps its default
     * (null, false or 0) until its setter runs.
     */
    public BasicFieldRestoreBatch(String tableName, ZipReader dataZip) {
        super(tableName, dataZip);
    }

    public boolean isFillReturnMap() {
        return fillReturnMap;
    }

    public boolean hasRecordTypeField() {
        return hasRecordTypeField;
    }

    public void setRecordTypeFieldExists() {
        this.hasRecordTypeField = true;
    }

    public void setFillReturnMap(boolean fillReturnMap) {
        this.fillReturnMap = fillReturnMap;
    }

    public LinkedHashMap<Column, Object> getNameAltColumnMap() {
        return nameAltColumnMap;
    }

    public void setNameAltColumnMap(LinkedHashMap<Column, Object> nameAltColumnMap) {
        this.nameAltColumnMap = nameAltColumnMap;
    }

    public LinkedHashMap<Column, Object> getAddressAltColumnMap() {
        return addressAltColumnMap;
    }

    public void setAddressAltColumnMap(LinkedHashMap<Column, Object> addressAltColumnMap) {
        this.addressAltColumnMap = addressAltColumnMap;
    }

    public LinkedHashMap<Column, Object> getSystemAddressAltColumnMap() {
        return systemAddressAltColumnMap;
    }

    public void setSystemAddressAltColumnMap(LinkedHashMap<Column, Object> systemAddressAltColumnMap) {
        this.systemAddressAltColumnMap = systemAddressAltColumnMap;
    }

    public ZCFormField getNestedFormParentField() {
        return nestedFormParentField;
    }

    public void setNestedFormParentField(ZCFormField nestedFormParentField) {
        this.nestedFormParentField = nestedFormParentField;
    }

    public boolean isDeltaNestedFormRestore() {
        return deltaNestedFormRestore;
    }

    public void setDeltaNestedFormRestore(boolean deltaNestedFormRestore) {
        this.deltaNestedFormRestore = deltaNestedFormRestore;
    }

    private String parentPkColumnName;
    private Set<Long> alreadyDeletedParentIds;  // Skip logic - already deleted in previous batches
    private Set<Long> parentIdsToDeleteInBatch;  // Batch-local parent IDs pending deletion

    public String getParentPkColumnName() {
        return parentPkColumnName;
    }

    public void setParentPkColumnName(String parentPkColumnName) {
        this.parentPkColumnName = parentPkColumnName;
    }

    public Set<Long> getAlreadyDeletedParentIds() {
        return alreadyDeletedParentIds;
    }

    public void setAlreadyDeletedParentIds(Set<Long> alreadyDeletedParentIds) {
        this.alreadyDeletedParentIds = alreadyDeletedParentIds;
    }

    public Set<Long> getParentIdsToDeleteInBatch() {
        return parentIdsToDeleteInBatch;
    }

    /**
     * Replaces any previous set with an empty LinkedHashSet, so IDs queued for an earlier batch
     * are dropped; until this is first called, addParentIdToDelete ignores every ID.
     */
    public void initParentIdsToDeleteInBatch() {
        this.parentIdsToDeleteInBatch = new LinkedHashSet<>();
    }

    /**
     * Queues an ID only when the batch set exists and the ID is not already in
     * alreadyDeletedParentIds; the set keeps first-seen order and drops repeats. Example: with
     * already-deleted {1, 2}, adding 2, 3 and 3 leaves the batch set as {3}.
     */
    public void addParentIdToDelete(Long parentId) {
        if (parentIdsToDeleteInBatch != null && !alreadyDeletedParentIds.contains(parentId)) {
            parentIdsToDeleteInBatch.add(parentId);
        }
    }

    /**
     * Transfers batch-deleted parentIds to alreadyDeletedParentIds.
     */
    public void transferBatchDeletedToAlreadyDeleted() {
        // Copies rather than moves, so the batch set keeps its IDs until
        // initParentIdsToDeleteInBatch replaces it; nothing happens if either set is null. With
        // already-deleted {1, 2} and batch {3}, already-deleted becomes {1, 2, 3}.
        if (parentIdsToDeleteInBatch != null && alreadyDeletedParentIds != null) {
            alreadyDeletedParentIds.addAll(parentIdsToDeleteInBatch);
        }
    }

    /**
     * Defaults to 0 and changes only through its setter.
     */
    private long deltaModifiedRecordCount;
    
    public long getDeltaModifiedRecordCount() {
        return deltaModifiedRecordCount;
    }

    public void setDeltaModifiedRecordCount(long deltaModifiedRecordCount) {
        this.deltaModifiedRecordCount = deltaModifiedRecordCount;
    }
}
