/*
 * Restores one split backup job's app data from zip entries in time-boxed batches and records in
 * curLastWriteDetails where it stopped. Each public restore method reads the first row into the
 * shared fileValues cursor and repeatedly hands this object and the batch state to the bean. The
 * matching batch methods of this class insert up to 200 rows, leave the next unread row in
 * fileValues and return, after which the outer loop checks the deadline. Old to new mappings of
 * record ids, file names and comment ids are read from and appended to the job's backup-restore
 * buffers, so components restored later can translate references made by earlier ones.
 * scheduleCompletionTime and curLastWriteDetails must be set before any restore method runs.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi.BufferKey;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl.BufferId;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil.ComponentType;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.restore.LastWriteDetails.BasicFormDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.CommentDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.RelatedFieldDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelFieldRelDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelHiddenTableDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.UserFieldDetails;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.FileFieldName;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

/**
 * Extends AppRestoreDataImpl with the SB1 backup method; the overridden statement setters add
 * last-write bookkeeping before delegating to the inherited insert logic.
 */
public class AppSplitRestoreDataImpl extends AppRestoreDataImpl {

    /**
     * The split job whose id keys every buffer lookup and whose status is refreshed after each
     * batch.
     */
    private final SplitJob splitJob;
    /**
     * Bean looked up by name for the current space; every batch loop passes this object to it
     * together with the batch state.
     */
    private final BackupRestoreBean brBean;
    /**
     * Progress record for the component being restored; methods cast its component details to the
     * subtype for that component, so it must hold details of the matching kind or the cast throws
     * ClassCastException.
     */
    private LastWriteDetails curLastWriteDetails;
    /**
     * Old to new record ids of the form owning the field being restored, reloaded from the buffer
     * at the start of each component; batch methods look up fileValues[0] in it.
     */
    private Map<Long, Long> baseRecordIds;
    /**
     * Same mapping for the referenced form; batch methods look up fileValues[1] in it.
     */
    private Map<Long, Long> refRecordIds;
    /**
     * Shared read cursor: the row read from the zip but not yet processed, or null once the entry
     * is exhausted. Outer loops end only when a batch method sets it to null, and each batch
     * method leaves the next unprocessed row here.
     */
    private Object[] fileValues;
    /**
     * Deadline in epoch milliseconds compared with System.currentTimeMillis; unboxing throws
     * NullPointerException if it is still null when the first batch finishes.
     */
    private Long scheduleCompletionTime;
    /**
     * Buffer id of the comment-id map for the post currently open; it survives between comment
     * batches and is cleared whenever a new post is created, so it is fetched again for the new
     * post id.
     */
    private BufferId lastPostBufferId;

    /**
     * Loads the job's user-info to user-id mapping from the buffer keyed by the space id, and
     * calls the inherited fillUserInfoVsUserId when that buffer is empty. Single-user, multi-user
     * and comment rows translate user strings through this map.
     */
    public AppSplitRestoreDataImpl(AppProximity proximity, Long appId, SplitJob job) throws Exception {
        super(proximity, AppBackupRestoreEnums.BackupMethod.SB1);
        splitJob = job;
        brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT", AppCreatorUtil.getZohoSpaceId());
        userInfoVsUserIds = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(job.getJobId(), ComponentType.USER_INFO_VS_USER_ID, AppCreatorUtil.getZohoSpaceId()));
        if (this.userInfoVsUserIds.isEmpty()) {
            fillUserInfoVsUserId();
        }
    }

    /**
     * Sets the deadline checked after each batch; once it has passed, checkScheduleTimeOut throws
     * MultiZipBatchLimitException.
     */
    public void setScheduleCompletionTime(Long scheduleTime) {
        scheduleCompletionTime = scheduleTime;
    }

    /**
     * Must be called with details of the component kind about to be restored before the matching
     * restore method runs.
     */
    public void setCurLastWriteDetails(LastWriteDetails details) {
        curLastWriteDetails = details;
    }

    /**
     * Rebuilds the hidden choice table of a selection field and buffers old to new choice ids
     * under the referenced form's id. choiceValueVsNewIds starts from fillSelFieldChoiceVsPkMap
     * and grows as new choices are inserted. The loop keeps going after the zip is exhausted while
     * negSeqChoicesMap still holds queued choices, because each batch inserts at most 200 of them:
     * with 450 queued, the first pass reads every row and handles 200, the next two passes handle
     * 200 and 50, and the loop ends.
     */
    @Override
    public void restoreSelectionFieldHiddenTableData(ZCFormField selHiddenField, ZipReader zipReader) throws Exception {
        Map<String, Long> choiceValueVsNewIds = fillSelFieldChoiceVsPkMap(selHiddenField);
        Map<String, Long> negSeqChoicesMap = new HashMap<>();
        LinkedHashMap<Column, Object> columnVsObject = getSelectionFieldHidTableColumnMap(selHiddenField);
        RestoreBatch restoreBatch = new RestoreBatch(selHiddenField.getRefFormTableName(), zipReader, columnVsObject);
        // The buffer id is resolved once and cached in the batch, so every batch writes to the
        // same buffer without another lookup.
        BufferKey bufferKey = new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_RECORD_IDS, selHiddenField.getRefFormID());
        restoreBatch.putBufferKeyVsId(bufferKey, BackupRestoreBufferApi.getInstance().getBufferId(bufferKey));
        fileValues = zipReader.readDataRow();
        while (fileValues != null || !negSeqChoicesMap.isEmpty()) {
            brBean.restoreSelectionFieldHidTableBatch(this, restoreBatch, negSeqChoicesMap, choiceValueVsNewIds, selHiddenField);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores main form rows, one alt-table row for each filled name, address or system address
     * composite, and, when fillReturnMap is set, the old to new record id map. fileNamesMap and
     * allFormFields start empty and are filled by setBasicFieldColumnMap, which must run before
     * the loop because executeBasicFieldsBatch indexes allFormFields by header position.
     */
    @Override
    public void restoreBasicFieldsData(ZCForm form, ZipReader zipReader, boolean fillReturnMap, String[] headers) throws Exception {
        LOGGER.log(Level.SEVERE, "FormLinkName: {0}",form.getFormLinkName());
        // Keyed by file field component id; holds old to new file names for the whole entry, so a
        // name repeated in a later batch reuses the name chosen earlier.
        Map<Long, Map<String, String>> fileNamesMap = new LinkedHashMap<>();
        List<ZCFormField> allFormFields = new ArrayList<>(headers.length);
        BasicFieldRestoreBatch restoreBatch = new BasicFieldRestoreBatch(form.getTableName(), zipReader);
        restoreBatch.setZcForm(form);
        restoreBatch.setHeaders(headers);
        restoreBatch.setFileFieldsNamesMap(fileNamesMap);
        restoreBatch.setAllFormFields(allFormFields);
        restoreBatch.setFillReturnMap(fillReturnMap);
        // Without fillReturnMap no buffer id is cached and executeBasicFieldsBatch keeps no old to
        // new ids.
        if (fillReturnMap) {
            BufferKey oldVsNewIdsKey = new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_RECORD_IDS, form.getFormId());
            restoreBatch.putBufferKeyVsId(oldVsNewIdsKey, BackupRestoreBufferApi.getInstance().getBufferId(oldVsNewIdsKey));
        }
        setBasicFieldColumnMap(restoreBatch);
        boolean isNameField = false;
        boolean isAddressField = false;
        boolean isSystemAddressField = false;
        // Only the first composite of each kind builds a column map, and the loop stops early once
        // all three are found. Component type 33 is treated as the name table and 34 as the
        // address table, split by isSystemField; each table name is derived from the type value
        // alone.
        for (ZCFormField compField : form.getAllCompositeFields()) {
            if (isNameField && isAddressField && isSystemAddressField) {
                break;
            }
            if (!isNameField && compField.getComponentType().getIntValue() == 33) {
                String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compField.getComponentType().getIntValue());
                TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                LinkedHashMap<Column, Object> columnMap = getColumnsMapForAltTable(compField, tableName, tabDef);
                restoreBatch.setNameAltColumnMap(columnMap);
                isNameField = true;
            } else if (!isAddressField && compField.getComponentType().getIntValue() == 34 && !compField.isSystemField()) {
                String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compField.getComponentType().getIntValue());
                TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                LinkedHashMap<Column, Object> columnMap = getColumnsMapForAltTable(compField, tableName, tabDef);
                restoreBatch.setAddressAltColumnMap(columnMap);
                isAddressField = true;
            } else if (!isSystemAddressField && compField.getComponentType().getIntValue() == 34 && compField.isSystemField()) {
                String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compField.getComponentType().getIntValue());
                TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                LinkedHashMap<Column, Object> columnMap = getColumnsMapForAltTable(compField, tableName, tabDef);
                restoreBatch.setSystemAddressAltColumnMap(columnMap);
                isSystemAddressField = true;
            }
        }
        // Reads the first row; each executeBasicFieldsBatch pass consumes up to 200 records and
        // leaves the next row in fileValues.
        fileValues = zipReader.readDataRow();
        while (fileValues != null) {
            brBean.executeBasicFieldsBatch(this, restoreBatch);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores the mapping rows of a selection field that link records of its own form to records
     * of the referenced form, translating both sides through the buffered old to new id maps.
     */
    @Override
    public void restoreSelectionFieldRelTableData(ZCFormField selectionField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "SelectionFieldLabelName: {0}",selectionField.getLabelName());
        // Both maps must be loaded before the loop, because the batch method reads these fields
        // rather than taking them as arguments.
        baseRecordIds = getOldVsNewRecordIds(selectionField.getForm());
        refRecordIds = getOldVsNewRecordIds(selectionField.getRefForm());
        LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(selectionField);
        RestoreBatch restoreBatch = new RestoreBatch(selectionField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (fileValues != null) {
            brBean.restoreSelectionFieldRelTableBatch(this, restoreBatch, selectionField);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores a multi-link field's mapping table; only the owning form's ids are translated,
     * since the other side is resolved through linkFieldRestoreData from the row's second column.
     */
    @Override
    public void restoreMultiLinkFieldRelTableData(ZCFormField mlField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "MultiLinkFieldLabelName: {0}",mlField.getLabelName());
        baseRecordIds = getOldVsNewRecordIds(mlField.getForm());
        LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(mlField);
        RestoreBatch restoreBatch = new RestoreBatch(mlField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (fileValues != null) {
            brBean.restoreMultiLinkFieldBatch(this, restoreBatch, mlField);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores a related field's mapping rows with both record ids translated.
     */
    @Override
    public void restoreRelatedFieldData(ZCFormField relatedField, ZipReader zipReader, boolean isSubFormWithCustomSorting) throws Exception {
        LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0}",relatedField.getLabelName());
        baseRecordIds = getOldVsNewRecordIds(relatedField.getForm());
        refRecordIds = getOldVsNewRecordIds(relatedField.getRefForm());
        // When the buffer has no entries for the referenced form, the mapping comes from
        // fillRefFormMapFromDB instead.
        if (refRecordIds.isEmpty()) {
            refRecordIds = fillRefFormMapFromDB(relatedField);
        }
        LinkedHashMap<Column, Object> columnVsObject = getRelatedFieldColumnMap(relatedField, isSubFormWithCustomSorting);
        RestoreBatch restoreBatch = new RestoreBatch(relatedField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (fileValues != null) {
            brBean.restoreRelatedFieldBatch(this, restoreBatch, isSubFormWithCustomSorting, relatedField);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores a multi-user field's lookup rows, each pairing a translated record id with the user
     * given in the row's second column.
     */
    @Override
    public void restoreMultiUserFieldData(ZCFormField multiUserField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "MultiUserFieldLabelName: {0}",multiUserField.getLabelName());
        baseRecordIds = getOldVsNewRecordIds(multiUserField.getForm());
        LinkedHashMap<Column, Object> columnVsObject = getMultiUserFieldColumnMap(multiUserField);
        RestoreBatch restoreBatch = new RestoreBatch(multiUserField.getSystemLookupTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (fileValues != null) {
            brBean.restoreMultiUserFieldBatch(this, restoreBatch, multiUserField);
            checkScheduleTimeOut();
        }
    }

    /**
     * Copies one zip entry to the ZFS path made by prefixing a slash to fileName; unlike the row
     * restores, there is no batching or deadline check, only a status update afterwards.
     */
    @Override
    public void restoreZFSFileContent(String fileName, ZipReader zipReader) throws Exception {
        BackupRestoreUtil.transferZipInToZFS(zipReader, "/" + fileName);
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    /**
     * Restores a form's record comments; baseRecordIds lets restoreCommentBatch find each record's
     * new id when it creates or looks up the record's post.
     */
    @Override
    public void restoreRecordComments(ZCForm form,ZipReader zipReader) throws Exception {
        baseRecordIds = getOldVsNewRecordIds(form);
        fileValues = zipReader.readDataRow();
        while(fileValues != null){
        	brBean.restoreCommentBatch(this, zipReader, form);
        	checkScheduleTimeOut();
        }
    }

    /**
     * Delegates unchanged; for hidden choice rows, the last-write position is set per row read in
     * restoreSelectionFieldHidTableBatch instead.
     */
    @Override
    protected void setSelFieldHiddenStatementValue(InsertStatement stmt, Long oldId, Long value, Long negativeOne, String choice) throws Exception {
        super.setSelFieldHiddenStatementValue(stmt, oldId, value, negativeOne, choice);
    }

    /**
     * Records the row's old base and referenced ids as the last written position before the
     * inherited setter fills the statement, so the position always matches the row being added to
     * the batch.
     */
    @Override
    protected void setSelectionFieldRelStatementValue(InsertStatement stmt, Object[] file, Long baseVal, Long refVal) throws Exception {
        ((SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) file[0]);
        ((SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long) file[1]);
        super.setSelectionFieldRelStatementValue(stmt, file, baseVal, refVal);
    }

    /**
     * Stores the old base id and, as the secondary key, the resolved link module key passed in
     * refVal rather than the raw file value.
     */
    @Override
    protected void setMultiLinkStatementValue(InsertStatement stmt, Object[] file, Long baseVal, Long refVal) throws Exception {
        ((RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) file[0]);
        ((RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK(refVal);
        super.setMultiLinkStatementValue(stmt, file, baseVal, refVal);
    }

    /**
     * Stores both old ids from the row, as for selection field mappings.
     */
    @Override
    protected void setRelatedStatementValue(InsertStatement stmt, Object[] file, Long baseVal, Long refVal, boolean fillSequenceNumber) throws Exception {
        ((RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) file[0]);
        ((RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long) file[1]);
        super.setRelatedStatementValue(stmt, file, baseVal, refVal, fillSequenceNumber);
    }

    /**
     * Stores the old record id and the user-info string from the row.
     */
    @Override
    protected void setMultiUserStatementValue(InsertStatement stmt, Object[] file, Long baseVal) throws Exception {
        ((UserFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) file[0]);
        ((UserFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenUserInfo((String) file[1]);
        super.setMultiUserStatementValue(stmt, file, baseVal);
    }

    /**
     * Clears the hidden table only while the component's record count is still zero; once any
     * batch has been counted, later calls leave the rows already restored in place.
     */
    @Override
    protected void deleteSelectionHiddenTableData(String hiddenTableName) throws Exception {
        if (((SelHiddenTableDetails) curLastWriteDetails.getComponentDetails()).getRecordCount() == 0L) {
            super.deleteSelectionHiddenTableData(hiddenTableName);
        }
    }

    /**
     * Reads every remaining row in one pass, sorting each into an existing choice mapping or the
     * queue of choices to insert, then inserts at most 200 queued choices and appends the
     * resulting old to new ids to the buffer. Rows hold the old id at index 0, a marker compared
     * with NEGATIVE_ONE at 1 and the choice text at 2.
     */
    public void restoreSelectionFieldHidTableBatch(RestoreBatch restoreBatch, Map<String, Long> negSeqChoicesMap, Map<String, Long> choiceValueVsNewIds, ZCFormField selHiddenField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        String tableName = selHiddenField.getRefFormTableName();
        String pkColumnName = selHiddenField.getRefFormPKColumnName();
        Map<Long, Long> oldVsNewIds = new LinkedHashMap<>();
        // When FeatureUtil reports 305 enabled, choice text is lower-cased before matching, so
        // "Red" in the file matches an existing "red".
        boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);
        while (fileValues != null) {
            String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase() : fileValues[2].toString();
            // Queued choices keep their original text as the key, so spellings that differ only in
            // case are queued separately and lower-cased only at insert time; the second then
            // finds the id generated for the first and needs no insert.
            if (fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
                negSeqChoicesMap.put(fileValues[2].toString(), (Long) fileValues[0]);
            } else if (choiceValueVsNewIds.containsKey(choiceValue)) {
                oldVsNewIds.put((Long) fileValues[0], choiceValueVsNewIds.get(choiceValue));
            }
            ((SelHiddenTableDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) fileValues[0]);
            fileValues = zipReader.readDataRow();
        }
        // insertedRowCount counts every dequeued entry, including those mapped to an existing id
        // without an insert, so a pass dequeues at most 200 entries.
        if (!negSeqChoicesMap.isEmpty()) {
            try (InsertStatement stmt = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
                int insertedRowCount = 0;
                Iterator<Map.Entry<String, Long>> iterator = negSeqChoicesMap.entrySet().iterator();
                Entry<String, Long> entry = null;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase() : entry.getKey();
                    if (choiceValueVsNewIds.containsKey(choiceValue)) {
                        oldVsNewIds.put(entry.getValue(), choiceValueVsNewIds.get(choiceValue));
                    } else {
                        // A new key is generated and recorded in choiceValueVsNewIds, so later
                        // duplicates of the same choice map to it instead of inserting again.
                        Long value = BackupRestoreUtil.generateUniqueValue(tableName, pkColumnName);
                        choiceValueVsNewIds.put(choiceValue, value);
                        oldVsNewIds.put(entry.getValue(), value);
                        setSelFieldHiddenStatementValue(stmt, entry.getValue(), value, AppBackupRestoreConstants.NEGATIVE_ONE, entry.getKey());
                        stmt.addBatch();
                    }
                    // Removing the entry lets the outer loop in
                    // restoreSelectionFieldHiddenTableData end once the queue drains.
                    iterator.remove();
                    insertedRowCount++;
                    if (insertedRowCount == 200) {
                        break;
                    }
                }
                // Runs even when every dequeued entry matched an existing choice and nothing was
                // added to the batch.
                stmt.executeBatch();
                stmt.clearBatch();
            }
        }
        SelHiddenTableDetails componentDetails = ((SelHiddenTableDetails) curLastWriteDetails.getComponentDetails());
        // The size is taken before writing because writeOldVsNewHiddenFieldValues empties the map
        // when it holds more than 200 entries.
        int batchSize = oldVsNewIds.size();
        if (!oldVsNewIds.isEmpty()) {
            // Uses the buffer id cached by restoreSelectionFieldHiddenTableData.
            BufferId bufferId = restoreBatch.getBufferId(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_RECORD_IDS, selHiddenField.getRefFormID()));
            writeOldVsNewHiddenFieldValues(bufferId, oldVsNewIds, componentDetails.getRecordCount());
        }
        // Running total of mappings written, used as the base count for the next buffer write and
        // as the guard in deleteSelectionHiddenTableData.
        componentDetails.setRecordCount(componentDetails.getRecordCount() + batchSize);
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    /**
     * Builds up to 200 form records from consecutive rows, writing composite children into
     * alt-table statements and each composite's key into a trailing form column. Form columns
     * follow setBasicFieldColumnMap: primary key, the nested form's parent key when present, one
     * column per header whose field is non-null and not a composite child, then one per composite
     * field. Alt-table column indexes persist across records, so each composite's children must
     * arrive as a complete consecutive group.
     */
    public void executeBasicFieldsBatch(RestoreBatch restoreBatch) throws Exception {
        BasicFieldRestoreBatch basicFieldRestoreBatch = (BasicFieldRestoreBatch) restoreBatch;
        ZipReader zipReader = basicFieldRestoreBatch.getZipReader();
        String[] headers = basicFieldRestoreBatch.getHeaders();
        ZCForm zcForm = basicFieldRestoreBatch.getZcForm();
        List<ZCFormField> allFormFields = basicFieldRestoreBatch.getAllFormFields();
        final int noOfFields = headers.length;
        InsertStatement nameStatement = null;
        InsertStatement addressStatement = null;
        InsertStatement systemAddressStatement = null;
        InsertStatement formStatement = null;
        TableDefinition nameTabDef = null;
        TableDefinition addressTabDef = null;
        TableDefinition systemAddressTabDef = null;
        // For a nested form the parent form's old to new ids replace baseRecordIds; the parent
        // field is set only when the headers contain RECORD_LINK_ID, so without it this throws.
        boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
        ZCFormField nestedFormParentField = basicFieldRestoreBatch.getNestedFormParentField();
        if (isNestedForm) {
            if (Objects.nonNull(nestedFormParentField)) {
                baseRecordIds = getOldVsNewRecordIds(nestedFormParentField.getForm());
            } else {
                throw new NullPointerException("Nested Form's Parent Field cannot be null");
            }
        }
        List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
        try {
            // Each alt-table statement is created only if restoreBasicFieldsData found a composite
            // of that kind.
            if (Objects.nonNull(basicFieldRestoreBatch.getNameAltColumnMap())) {
                nameTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(33));
                nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(nameTabDef.getTableName(), basicFieldRestoreBatch.getNameAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getSystemAddressAltColumnMap())) {
                systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
                systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemAddressTabDef.getTableName(), basicFieldRestoreBatch.getSystemAddressAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getAddressAltColumnMap())) {
                addressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
                addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34), basicFieldRestoreBatch.getAddressAltColumnMap());
            }
            Map<Long, Long> compositeFieldVsPKMap = new HashMap<>();
            int recordCount = 0;
            // Starting time for generated file names; each renamed file waits for a later
            // millisecond than the one used before it.
            Long oldTimeMillisForFileName = System.currentTimeMillis();
            boolean hasNameValue = false;
            boolean hasAddressValue = false;
            boolean hasSystemAddressValue = false;
            // On-premise setups give RECORD_LINK_ID its own generated value instead of reusing the
            // primary key.
            boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
            int formColumnIndex = 0;
            // Index 1 of each alt-table statement is reserved for its primary key, so child values
            // start at index 2.
            int nameColumnIndex = 1;
            int addressColumnIndex = 1;
            int systemAddressColumnIndex = 1;
            Long lastReadRecordLinkId = null;
            long lastReadSequenceNumber = 0L;
            String tableName = basicFieldRestoreBatch.getTableName();
            TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
            Map<Long, Long> oldVsNewIds = null;
            Map<Long, Map<String, String>> newFileNamesMap = new HashMap<>();
            formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, basicFieldRestoreBatch.getInsertColumns());
            if (basicFieldRestoreBatch.isFillReturnMap()) {
                oldVsNewIds = new LinkedHashMap<>();
            }
            // Runs until 200 records have been added or the rows run out; skipped nested rows do
            // not count, so a pass may read more than 200 rows.
            while (recordCount <= 0 || recordCount % 200 != 0) {
                formColumnIndex = 0;
                // Cleared per record, so a composite left with no values gets a null reference
                // instead of the previous record's key.
                compositeFieldVsPKMap.clear();
                formColumnIndex++;
                // The primary key always goes in column 1, while formColumnIndex moves on from
                // there, with a nested parent key taking column 2.
                int pKColumnIndex = formColumnIndex;
                if (isNestedForm) {
                    // In a nested form the first column holds the parent's old record id, which
                    // also becomes the last read position.
                    Long oldRecordId = (Long) fileValues[0];
                    lastReadRecordLinkId = oldRecordId;
                    // A row whose parent has no new id is logged and skipped before any key is
                    // generated or anything is added to the batch.
                    if (baseRecordIds.get(oldRecordId) == null) {
                        LOGGER.log(Level.SEVERE, "New Record Id not found for ArrayFieldLabelName: {0} :: Parent Form Link Name {1} :: Nested Form Old Record Id {2}", new Object[] {nestedFormParentField.getLabelName(),nestedFormParentField.getForm().getLinkName(),oldRecordId});
                        // skip this row and go on with the next one
                        fileValues = zipReader.readDataRow();
                        if (!Objects.nonNull(fileValues)) {
                            break;
                        }
                        continue;
                    }
                    formColumnIndex++;
                    formStatement.setValue(formColumnIndex, BasicDataType.BIGINT, baseRecordIds.get(oldRecordId));
                }
                // Generated from the first primary key column of the form table.
                Long formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, formTabDef.getPrimaryKey().getColumnList().get(0));
                formStatement.setValue(pKColumnIndex, BasicDataType.BIGINT, formPKValue);
                // allFormFields, headers and fileValues share positions; a null entry marks a
                // column with no target, and its value is dropped.
                for (int i = 0; i < noOfFields; i++) {
                    ZCFormField zcFormField = allFormFields.get(i);
                    if (zcFormField != null) {
                        Object value = fileValues[i];
                        ZCFormField parentField = zcFormField.getParentGroupField();
                        if (parentField == null) {
                            if (value != null) {
                                // A nested row's sequence number is written unchanged and only
                                // remembered for the last-write details.
                                if (isNestedForm && zcFormField.getColumnName().equals("SEQUENCE_NUMBER")) {
                                    lastReadSequenceNumber = (Long) value;
                                } else if (zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
                                    lastReadRecordLinkId = (Long) value;
                                    Long recordLinkIdValue = formPKValue;
                                    if (isOnPremise) {
                                        recordLinkIdValue = BackupRestoreUtil.generateUniqueValue(formTabDef, "RECORD_LINK_ID");
                                    }
                                    if (basicFieldRestoreBatch.isFillReturnMap()) {
                                        oldVsNewIds.put((Long) value, recordLinkIdValue);
                                    }
                                    value = recordLinkIdValue;
                                } else if (CPAImplUtil.isSingleUserField(zcFormField)) {
                                    value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) value);
                                } else if (CPAImplUtil.isFileStorageField(zcFormField) || (isNestedForm && CPAImplUtil.isFileStorageField(nestedFormParentField) && Objects.equals(zcFormField.getColumnName(), "VALUE"))) {
                                    ZCFormField fileField = isNestedForm ? nestedFormParentField : zcFormField; 
                                    // fileFieldName is inherited; EMPTY blanks the stored name,
                                    // CREATE_NEW renames it, and any other setting keeps the
                                    // backed-up name.
                                    if (fileFieldName.equals(FileFieldName.EMPTY)) {
                                        value = "";
                                    } else if (fileFieldName.equals(FileFieldName.CREATE_NEW)) {
                                        String labelName = fileField.getLabelName();
                                        // Seeded by initializeBufferForFileField and holding every
                                        // mapping chosen so far for this entry, while
                                        // newFileNamesMap keeps only this batch's additions for
                                        // the buffer write.
                                        Map<String, String> oldVsNewFileNames = basicFieldRestoreBatch.getFileFieldsNamesMap().get(fileField.getFormComponentId());
                                        String oldFileName = (String) value;
                                        // Empty names stay empty and use no timestamp.
                                        if (!oldFileName.equals("")) {
                                            // wait for a new millisecond so that generated file names stay unique
                                            Long newTimeMillisForFileName = System.currentTimeMillis();
                                            while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
                                                newTimeMillisForFileName = System.currentTimeMillis();
                                            }
                                            oldTimeMillisForFileName = newTimeMillisForFileName;
                                            String newFileName;
                                            // An image value may hold several file names; each is
                                            // replaced inside the text, reusing an earlier mapping
                                            // when the same file appeared before.
                                            if (CPAImplUtil.isImageField(fileField)) {
                                                newFileName = oldFileName;
                                                Set<String> imageFileNames = BackupRestoreUtil.getImageFileNames(oldFileName);
                                                for (String imageFileName : imageFileNames) {
                                                    String newImageFileName = oldVsNewFileNames.get(imageFileName);
                                                    if (newImageFileName == null) {
                                                        newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
                                                        oldVsNewFileNames.put(imageFileName, newImageFileName);
                                                        newFileNamesMap.computeIfAbsent(fileField.getFormComponentId(), k -> new HashMap<>()).put(imageFileName, newImageFileName);
                                                    }
                                                    newFileName = newFileName.replace(imageFileName, newImageFileName);
                                                }
                                            } else {
                                                newFileName = oldVsNewFileNames.get(oldFileName);
                                                if (newFileName == null) {
                                                    newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
                                                    oldVsNewFileNames.put(oldFileName, newFileName);
                                                    newFileNamesMap.computeIfAbsent(fileField.getFormComponentId(), k -> new HashMap<>()).put(oldFileName, newFileName);
                                                }
                                            }
                                            value = newFileName;
                                        }
                                    }
                                } else {
                                    // Link field values arrive as text and are converted to the
                                    // link module's key.
                                    if (zcFormField.isLinkField()) {
                                        value = linkFieldRestoreData.getModulePK(zcFormField, (String) value);
                                    }
                                }
                                // Encryption applies to the converted value, so it also covers new
                                // ids and renamed files.
                                if (zcFormField.isEncrypted()) {
                                    value = EARInternalUtil.encrypt(zcFormField, value);
                                }
                            } else if (headers[i].equals("Record_Status")) {
                                value = 0;
                            }
                            formColumnIndex++;
                            formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                        } else if (parentField.getComponentType().getIntValue() == 33) {
                            nameColumnIndex++;
                            nameStatement.setValue(nameColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                            if (value != null && !hasNameValue) {
                                hasNameValue = true;
                            }
                            if (nameColumnIndex == 5) {
                                nameColumnIndex = 1;
                                if (hasNameValue) {
                                    Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, nameTabDef.getPrimaryKey().getColumnList().get(0));
                                    compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
                                    nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, namePKValue);
                                    nameStatement.addBatch();
                                    hasNameValue = false;
                                }
                            }
                        } else if (parentField.getComponentType().getIntValue() == 34) {
                            // System address children fill columns 2 to 7 and are completed the
                            // same way on the sixth child.
                            if (parentField.isSystemField()) {
                                systemAddressColumnIndex++;
                                systemAddressStatement.setValue(systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (value != null && !hasSystemAddressValue) {
                                    hasSystemAddressValue = true;
                                }
                                if (systemAddressColumnIndex == 7) {
                                    systemAddressColumnIndex = 1;
                                    if (hasSystemAddressValue) {
                                        Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
                                        compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
                                        systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, systemAddressPKValue);
                                        systemAddressStatement.addBatch();
                                        hasSystemAddressValue = false;
                                    }
                                }
                            } else {
                                // Regular address children fill columns 2 to 7, with two more
                                // columns at 8 and 9.
                                addressColumnIndex++;
                                addressStatement.setValue(addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (value != null && !hasAddressValue) {
                                    hasAddressValue = true;
                                }
                                // fill the two location columns with nulls when the backup has none
                                if (addressColumnIndex == 7) {
                                    // When the next field is not latitude, or this is the last
                                    // field, columns 8 and 9 are set to null so the row is still
                                    // complete; a backup with six address children thus reaches 7
                                    // and jumps straight to 9.
                                    if (i + 1 < allFormFields.size()) {
                                        ZCFormField addressChildField = allFormFields.get(i + 1);
                                        if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
                                            addressColumnIndex++;
                                            addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null);
                                            addressColumnIndex++;
                                            addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null);
                                        }
                                    } else {
                                        addressColumnIndex++;
                                        addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null);
                                        addressColumnIndex++;
                                        addressStatement.setValue(addressColumnIndex, BasicDataType.CHAR, null);
                                    }
                                }
                                // At column 9 the index resets and, if any child had a value, a
                                // key is generated and the row added.
                                if (addressColumnIndex == 9) {
                                    addressColumnIndex = 1;
                                    if (hasAddressValue) {
                                        Long addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, addressTabDef.getPrimaryKey().getColumnList().get(0));
                                        compositeFieldVsPKMap.put(parentField.getFormComponentId(), addressPKValue);
                                        addressStatement.setValue(addressColumnIndex, BasicDataType.BIGINT, addressPKValue);
                                        addressStatement.addBatch();
                                        hasAddressValue = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Each composite column gets the key generated for this record, or null when no
                // alt-table row was added for it.
                for (ZCFormField compositeField : compositeFields) {
                    formColumnIndex++;
                    formStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
                }
                recordCount++;
                formStatement.addBatch();
                // When the 200-record limit ends the loop, the row just read stays in fileValues
                // for the next pass.
                fileValues = zipReader.readDataRow();
                if (!Objects.nonNull(fileValues)) {
                    break;
                }
            }
            // The statements are executed only after the loop, then the last read record link id
            // and sequence number are stored as the last-write position.
            executeBatches(nameStatement, addressStatement, systemAddressStatement, formStatement);
            ((BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK(lastReadRecordLinkId);
            ((BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSequenceNumber(lastReadSequenceNumber);
            writeOldVsNewBasicFieldsValues(basicFieldRestoreBatch, oldVsNewIds, newFileNamesMap);
        } finally {
            // Closes all four statements even when a row fails; any alt-table statement never
            // created is still null here.
            QueryUtil.safeClose(formStatement);
            QueryUtil.safeClose(nameStatement);
            QueryUtil.safeClose(addressStatement);
            QueryUtil.safeClose(systemAddressStatement);
        }
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    /**
     * Inserts up to 200 mapping rows whose base and referenced ids both pass validateRecordId,
     * leaving the next row in fileValues.
     */
    public void restoreSelectionFieldRelTableBatch(RestoreBatch restoreBatch, ZCFormField selectionField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        // The set of referenced ids inserted for the current base record, and that base record
        // itself, live in the last-write details, so duplicate checks carry over between batches.
        Set<Long> insertedRefRecordIs = ((SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).getInsertedRefRecordIds();
        Long prevBaseValue = ((SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).getPrevBaseValue();
        try (InsertStatement relStat = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            // The next row is read before the count is checked, so when 200 rows are reached
            // fileValues already holds the first row of the next batch rather than one just
            // inserted.
            do {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], selectionField) && BackupRestoreUtil.validateRecordId(refRecordIds, (Long) fileValues[1], selectionField)) {
                    Long baseValue = baseRecordIds.get((Long) fileValues[0]);
                    Long refValue = refRecordIds.get((Long) fileValues[1]);
                    // For multi-select fields, duplicate detection spans only consecutive rows of
                    // one base record: a referenced id already inserted for that base is skipped,
                    // and a new base clears the set. Rows (b1,r1), (b1,r1), (b1,r2), (b2,r1)
                    // insert three rows, dropping the second.
                    if (selectionField.isMultiSelectField()) {
                        if (Objects.isNull(prevBaseValue)) {
                            prevBaseValue = baseValue;
                        }
                        if (baseValue.equals(prevBaseValue)) {
                            if (insertedRefRecordIs.contains(refValue)) {
                                // the loop condition reads the next row
                                continue;
                            }
                        } else {
                            prevBaseValue = baseValue;
                            insertedRefRecordIs.clear();
                        }
                        insertedRefRecordIs.add(refValue);
                    }
                    setSelectionFieldRelStatementValue(relStat, fileValues, baseValue, refValue);
                    relStat.addBatch();
                    insertedRowCount++;
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && insertedRowCount < 200);
            ((SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setPrevBaseValue(prevBaseValue);
            // Runs after prevBaseValue is saved; a batch in which no row validated is still
            // executed.
            relStat.executeBatch();
            relStat.clearBatch();
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }

    /**
     * Same 200-row batching as the selection mapping, with only the base id translated and the
     * other side resolved through linkFieldRestoreData.
     */
    public void restoreMultiLinkFieldBatch(RestoreBatch restoreBatch, ZCFormField mlField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        try (InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            while (true) {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], mlField)) 
                {
                    Long value = baseRecordIds.get((Long) fileValues[0]);
                    // The stored reference is the link module key looked up from the file's link
                    // value as text.
                    setMultiLinkStatementValue(insertStat, fileValues, baseRecordIds.get((Long) fileValues[0]), linkFieldRestoreData.getModulePK(mlField, String.valueOf(fileValues[1])));
                    insertStat.addBatch();
                    insertedRowCount++;
                }
                // Reading before checking the count leaves the next unprocessed row in fileValues
                // when the limit stops the loop; a row whose base id fails validation is dropped
                // without counting.
                if (Objects.nonNull(fileValues = zipReader.readDataRow())) {
                    if (insertedRowCount >= 200) {
                        break;
                    }
                } else {
                    break;
                }
            }
            insertStat.executeBatch();
            insertStat.clearBatch();
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }


    /**
     * Rows hold the old record id and a user-info string; a row is added only when its record id
     * validates.
     */
    public void restoreMultiUserFieldBatch(RestoreBatch restoreBatch, ZCFormField multiUserField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        try (InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            while (true) {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], multiUserField)) 
                {
                    setMultiUserStatementValue(muStatement, fileValues, baseRecordIds.get((Long) fileValues[0]));
                    muStatement.addBatch();
                    insertedRowCount++;
                }
                // As in the other mapping batches, the read comes first so the row that stops the
                // loop is kept for the next pass.
                if (Objects.nonNull(fileValues = zipReader.readDataRow())) {
                    if (insertedRowCount >= 200) {
                        break;
                    }
                } else {
                    break;
                }
            }
            muStatement.executeBatch();
            muStatement.clearBatch();
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }

    /**
     * Each row is first passed to validateRelFileValues, then added only when both ids validate; a
     * batch holds up to 200 inserted rows.
     */
    public void restoreRelatedFieldBatch(RestoreBatch restoreBatch, boolean isSubFormWithCustomSorting, ZCFormField relatedField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(), restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            while (true) {
            	BackupRestoreUtil.validateRelFileValues(fileValues, relatedField);
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], relatedField) 
                        && BackupRestoreUtil.validateRecordId(refRecordIds, (Long) fileValues[1], relatedField)) 
                {
                    setRelatedStatementValue(relStatement, fileValues, baseRecordIds.get((Long) fileValues[0]), refRecordIds.get((Long) fileValues[1]), isSubFormWithCustomSorting);
                    relStatement.addBatch();
                    insertedRowCount++;
                }
                // The read comes first here too, so the row left in fileValues is the first one
                // the next pass handles.
                if (Objects.nonNull(fileValues = zipReader.readDataRow())) {
                    if (insertedRowCount >= 200) {
                        break;
                    }
                } else {
                    break;
                }
            }
            relStatement.executeBatch();
            relStatement.clearBatch();
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }

    /**
     * Restores up to 200 comment rows, creating a post for each record whose thread starts in this
     * batch and translating reply parents through the old to new comment id map. Rows hold the old
     * record id at 0, old comment id at 1, old parent comment id at 2, content at 3, a count
     * summed into the post total at 4, a value compared with zero at 5, user info at 6, added time
     * at 7 and a further BIGINT at 8.
     */
    public void restoreCommentBatch(ZipReader zipReader, ZCForm form) throws Exception {
        CommentDetails commentDetails = (CommentDetails) curLastWriteDetails.getComponentDetails();
        int recordCount = 0;
        Long postId = null;
        Integer totalCommentCount = 0;
        Map<Long, Long> oldCommentIdVsNewCommentId = new LinkedHashMap<>();
        TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName("Comment");
        Object value;
        // A first row with a parent or a non-zero sixth column continues a thread begun in an
        // earlier batch, so the post id and total are looked up by the record's new id and the
        // thread's comment id map is reloaded from the buffer.
        if (fileValues[2] != null || (int) fileValues[5] != 0) {
            Pair<Long, Integer> postIdVsCommentCount = RecordCommentsUtil.getPostVsTotalComment(baseRecordIds.get((Long) fileValues[0]));
            if (postIdVsCommentCount == null) {
                throw new Exception("[Record Comment] PostId and total record comment cannot be null");
            }
            postId = (Long) postIdVsCommentCount.getLeft();
            totalCommentCount = (Integer) postIdVsCommentCount.getRight();
            oldCommentIdVsNewCommentId = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
        }
        try (InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", getCommentTableColumnMap())) {
            while (fileValues != null) {
                // A null parent with zero in the sixth column starts a new thread: the previous
                // post's total is saved, a post is created for the record, and the per-post map,
                // total, stored comment count and cached buffer id are reset.
                if (fileValues[2] == null && (int) fileValues[5] == 0) {
                    if (Objects.nonNull(postId)) {
                        RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
                    }
                    postId = BackupRestoreUtil.generateUniqueValue(MetaDataUtil.getTableDefinitionByName("Post"), "POST_ID");
                    RecordCommentsUtil.createPostAndRecordPost(baseRecordIds.get((Long) fileValues[0]), form.getFormId(), postId);
                    ((CommentDetails) curLastWriteDetails.getComponentDetails()).setCommentCount(0L);
                    oldCommentIdVsNewCommentId.clear();
                    totalCommentCount = 0;
                    lastPostBufferId = null;
                }
                // Indexes 1 to 9 must match the column order returned by getCommentTableColumnMap.
                commentStatement.setValue(1, BasicDataType.BIGINT, postId);
                value = BackupRestoreUtil.generateUniqueValue(tabDef, "COMMENT_ID");
                oldCommentIdVsNewCommentId.put((Long) fileValues[1], (Long) value);
                commentStatement.setValue(2, BasicDataType.BIGINT, value);
                // A reply's parent must appear earlier in the same thread, either in this batch or
                // in the reloaded map; otherwise the lookup stores null.
                value = fileValues[2] != null ? oldCommentIdVsNewCommentId.get((Long) fileValues[2]) : null;
                commentStatement.setValue(3, BasicDataType.BIGINT, value);
                // Mentions inside the content are rewritten using the user map for this proximity.
                value = RecordCommentsUtil.replaceContentMentionsForRestore(fileValues[3].toString(), userInfoVsUserIds, proximity);    
                commentStatement.setValue(4, BasicDataType.CHAR, value);
                totalCommentCount += (int) fileValues[4];
                commentStatement.setValue(5, BasicDataType.INTEGER, fileValues[4]);
                commentStatement.setValue(6, BasicDataType.INTEGER, fileValues[5]);
                value = fileValues[6] != null ? BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) fileValues[6]) : null;
                commentStatement.setValue(7, BasicDataType.BIGINT, value);
                commentStatement.setValue(8, BasicDataType.BIGINT, fileValues[7]);
                commentStatement.setValue(9, BasicDataType.BIGINT, fileValues[8]);
                commentStatement.addBatch();
                commentDetails.setLastWrittenPrimaryPK((Long) fileValues[0]);
                commentDetails.setLastWrittenSecondaryPK((Long) fileValues[1]);
                commentDetails.setLastWrittenAddedTime((Long) fileValues[7]);
                // recordCount is incremented only when another row was read, so the loop stops
                // after 200 rows with the next row left in fileValues.
                if ((fileValues = zipReader.readDataRow()) == null || ++recordCount == 200) {
                    break;
                }   		
            }
            commentStatement.executeBatch();
            commentStatement.clearBatch();
            // Saves the running total for the post still open at the end of the batch.
            RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
            if (lastPostBufferId == null) {
                lastPostBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
            }
            // The map is cleared at each new thread, so it holds only the open post's ids; the
            // count written is the map size plus the stored comment count, and that sum becomes
            // the new stored count.
            BackupRestoreBufferUtil.writeBufferRow(lastPostBufferId, oldCommentIdVsNewCommentId, (oldCommentIdVsNewCommentId.size() + ((CommentDetails) curLastWriteDetails.getComponentDetails()).getCommentCount()));
            ((CommentDetails) curLastWriteDetails.getComponentDetails()).setCommentCount(oldCommentIdVsNewCommentId.size() + ((CommentDetails) curLastWriteDetails.getComponentDetails()).getCommentCount());
            SplitJobUtil.updateSplitJobStatus(splitJob);
        }
    }

    /**
     * Builds the form insert column list and fills allFormFields so that entry i describes
     * headers[i]. Dotted headers name a child of a parent field: composite children map to fields
     * written to alt tables and add no form column, an AR field's Annotation child adds its
     * column, and location children of a form without geo location become null. Plain headers add
     * their field's column, except that a nested form's RECORD_LINK_ID header adds the parent
     * table's key column instead.
     */
    private void setBasicFieldColumnMap(BasicFieldRestoreBatch restoreBatch) throws Exception {
        String[] headers = restoreBatch.getHeaders();
        ZCForm zcForm = restoreBatch.getZcForm();
        List<ZCFormField> allFormFields = restoreBatch.getAllFormFields();
        Map<Long, Map<String, String>> fileFieldsNamesMap = restoreBatch.getFileFieldsNamesMap();
        Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();
        String tableName = zcForm.getTableName();
        TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
        // The form's primary key is the first insert column, matching column 1 in
        // executeBasicFieldsBatch.
        Column column = Column.getColumn(tableName, formTabDef.getPrimaryKey().getColumnList().get(0));
        List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
        LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        for (int i = 0; i < headers.length; i++) {
            String basicFieldName = headers[i];
            if (basicFieldName.contains(".")) {
                // Only the first dot splits the header, so "A.B.C" has parent "A" and child "B.C".
                int indexOfDot = basicFieldName.indexOf(".");
                String parentLabelName = basicFieldName.substring(0, indexOfDot);
                String childLabelName = basicFieldName.substring(indexOfDot + 1);
                ZCFormField zcFormField;
                if (BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
                    zcFormField = null;
                } else {
                    ZCFormField parentField = zcForm.getFormField(parentLabelName);
                    if (parentField == null) {
                        throw new NullPointerException("ZCFormField object not found in meta for the field: " + parentLabelName);
                    } else if (parentField.isCompositeField()) {
                        zcFormField = BackupRestoreUtil.getFormFieldForCompositeComponent(parentField, childLabelName, compFieldNameVsCompField, compositeFieldMap);
                    } else if (ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) {
                        zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
                        column = Column.getColumn(tableName, zcFormField.getColumnName());
                        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
                    } else {
                        throw new Exception("Invalid parent field: " + parentField);
                    }
                }
                allFormFields.add(zcFormField);
            } else {
                // The parent key column is added at this header's position, which must precede any
                // other header that adds a column, because executeBasicFieldsBatch writes the
                // parent key to column 2.
                if (ZCFormUtil.isNestedForm(zcForm) && basicFieldName.contains("RECORD_LINK_ID")) {
                    ZCFormField nestedFormParentField = ZCFormFieldUtil.getParentFieldForNestedForm(zcForm);
                    restoreBatch.setNestedFormParentField(nestedFormParentField);
                    Column parentTablePKColumn = Column.getColumn(tableName, MetaDataUtil.getTableDefinitionByName(nestedFormParentField.getForm().getTableName()).getPrimaryKey().getColumnList().get(0));
                    columnVsObject.put(parentTablePKColumn, QueryConstants.PREPARED_STMT_CONST);
                    // When the parent field stores files, the nested VALUE column's file names are
                    // tracked under the parent field.
                    if (CPAImplUtil.isFileStorageField(nestedFormParentField)) {
                        initializeBufferForFileField(nestedFormParentField, restoreBatch, fileFieldsNamesMap);
                    }
                    allFormFields.add(null);
                } else {
                    ZCFormField zcFormField = zcForm.getFormField(basicFieldName);
                    if (zcFormField == null) {
                        // An unknown location or IP header becomes a null entry in inline subforms
                        // or when IP capture is off; any other unknown header throws.
                        if (BackupRestoreUtil.ifLocationField(basicFieldName) || BackupRestoreUtil.ifIpField(basicFieldName)) {
                            if (zcForm.isInlineSubForm()) {
                                allFormFields.add(null);
                            } else if (!zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())) {
                                LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled", new Object[] {zcForm.getLinkName(), basicFieldName});
                                allFormFields.add(null);
                            } else {
                                throw new NullPointerException("ZCFormField object not found in meta for the field: " + basicFieldName);
                            }
                        } else {
                            throw new NullPointerException("ZCFormField object not found in meta for the field: " + basicFieldName);
                        }
                    } else {
                    	column = Column.getColumn(tableName, zcFormField.getColumnName());
                    	columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
                        allFormFields.add(zcFormField);
                        if (CPAImplUtil.isFileStorageField(zcFormField)) {
                            initializeBufferForFileField(zcFormField, restoreBatch, fileFieldsNamesMap);
                        }
                    }
                }
            }
        }
        // Composite key columns come last, in the same order executeBasicFieldsBatch writes them.
        for (ZCFormField compositeField : compositeFields) {
            column = Column.getColumn(tableName, compositeField.getColumnName());
            columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        }
        restoreBatch.setInsertColumns(columnVsObject);
    }
    
    /**
     * Reads the old to new ids buffered for a form under this job; restoreRelatedFieldData treats
     * an empty result as a reason to rebuild the map from the database.
     */
    private Map<Long, Long> getOldVsNewRecordIds(ZCForm form) throws Exception {
        return BackupRestoreBufferApi.getInstance().readBufferDataRows(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_RECORD_IDS, form.getFormId()));
    }

    /**
     * Appends this batch's mappings to the buffers, passing each write the cumulative count: with
     * 400 records already stored and 200 new ids, the row is written with 600 and the stored count
     * becomes 600. File name mappings are counted per file field the same way, and fields with no
     * new names in this batch are not written.
     */
    private void writeOldVsNewBasicFieldsValues(BasicFieldRestoreBatch restoreBatch, Map<Long, Long> oldVsNewRecordId, Map<Long, Map<String, String>> fieldIdVsFileNamesMap) throws Exception {
        BasicFormDetails componentDetails = (BasicFormDetails) curLastWriteDetails.getComponentDetails();
        long writtenRecordCount = 0;
        if (restoreBatch.isFillReturnMap()) {
            writtenRecordCount = componentDetails.getRecordCount() + oldVsNewRecordId.size();
            BackupRestoreBufferUtil.writeBufferRow(restoreBatch.getBufferId(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_RECORD_IDS, restoreBatch.getZcForm().getFormId())), oldVsNewRecordId, writtenRecordCount);
            componentDetails.setRecordCount(writtenRecordCount);
        }

        Long filesCount;
        Map<Long, Long> fileNamesCount = componentDetails.getFileFieldIdVsFileNamesCount();
        for (Entry<Long, Map<String, String>> fileNameEntry : fieldIdVsFileNamesMap.entrySet()) {
            if (!fileNameEntry.getValue().isEmpty()) {
                filesCount = fileNamesCount.containsKey(fileNameEntry.getKey()) ? fileNamesCount.get(fileNameEntry.getKey()) : 0L;
                writtenRecordCount = filesCount + fileNameEntry.getValue().size();
                BackupRestoreBufferUtil.writeBufferRow(restoreBatch.getBufferId(new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_FILE_NAMES, fileNameEntry.getKey())), fileNameEntry.getValue(), writtenRecordCount);
                fileNamesCount.put(fileNameEntry.getKey(), writtenRecordCount);
            }
        }
    }

    /**
     * Writes the mappings in rows of at most 200 entries with a running count; 450 entries after a
     * count of 1000 become rows counted 1200, 1400 and 1450. The larger case removes entries from
     * the given map as it goes, leaving it empty.
     */
    private void writeOldVsNewHiddenFieldValues(BufferId bufferId, Map<Long, Long> oldVsNewIds, Long recordCount) throws Exception {
        if (oldVsNewIds.size() <= 200) {
            BackupRestoreBufferUtil.writeBufferRow(bufferId, oldVsNewIds, recordCount + oldVsNewIds.size());
        } else {
            while (!oldVsNewIds.isEmpty()) {
                Map<Long, Long> map = new HashMap<>();
                Iterator<Entry<Long, Long>> iterator = oldVsNewIds.entrySet().iterator();
                for (int i = 0; i < 200 && iterator.hasNext(); i++) {
                    Entry<Long, Long> entry = iterator.next();
                    map.put(entry.getKey(), entry.getValue());
                    iterator.remove();
                }
                recordCount = recordCount + map.size();
                BackupRestoreBufferUtil.writeBufferRow(bufferId, map, recordCount);
            }
        }
    }

    /**
     * Throws once the deadline passes, ending the restore loop after the batch that just
     * completed; the row held in fileValues remains unprocessed.
     */
    private void checkScheduleTimeOut() throws MultiZipBatchLimitException {
        if (System.currentTimeMillis() > scheduleCompletionTime) {
            throw new MultiZipBatchLimitException("Maximum Schedule time limit reached");
        }
    }

    /**
     * Caches the buffer id for the field's file-name mappings and seeds an empty map under its
     * component id; executeBasicFieldsBatch takes that map and puts into it, so every file field
     * needs this setup before the first batch.
     */
    private void initializeBufferForFileField(ZCFormField zcFormField, RestoreBatch restoreBatch, Map<Long, Map<String, String>> fileFieldsNamesMap) throws Exception {
        BufferKey bufferKey = new BufferKey(splitJob.getJobId(), ComponentType.OLD_VS_NEW_FILE_NAMES, zcFormField.getFormComponentId());
        restoreBatch.putBufferKeyVsId(bufferKey, BackupRestoreBufferApi.getInstance().getBufferId(bufferKey));
        fileFieldsNamesMap.put(zcFormField.getFormComponentId(), new HashMap<>());
    }
}
