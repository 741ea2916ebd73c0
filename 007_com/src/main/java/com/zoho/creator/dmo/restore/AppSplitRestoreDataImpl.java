/*
 * Restores an application's backup data in resumable, time-limited slices. Each restore method
 * reads rows from a ZipReader into the shared fileValues field, then loops: it hands batches of at
 * most 200 rows to the bean or to a transactional runner, then checks the schedule deadline, which
 * throws MultiZipBatchLimitException once it has passed. Old-to-new record id maps, deleted-id
 * sets, comment id maps and file-name maps are read from and written to a buffer keyed by the
 * split job id, and each batch records its last row in curLastWriteDetails and updates the job's
 * execution status. Full-restore methods insert rows into form, composite, relation, user and
 * comment tables. Delta methods delete, update or replace rows for records changed after the last
 * backup, clearing relation rows per base record after a precleanup. Callers must set the schedule
 * completion time and the current LastWriteDetails before any restore method runs.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.manager.QueryManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

/**
 * Restore implementation fixed to the SB1 backup method that reuses the inherited column maps,
 * statement setters and lookup data (userInfoVsUserIds, linkFieldRestoreData, fileFieldName). It
 * adds per-row checkpoints and buffer writes around them, so a job split across several schedules
 * can keep going from the buffer state.
 */
public class AppSplitRestoreDataImpl extends AppRestoreDataImpl{
    /**
     * Its job id is the first part of every buffer key built in this class, so all mappings and
     * deleted-id sets of one split job share that id.
     */
    private final SplitJobInfo splitJobInfo;
    /**
     * Passed to SplitJobHandler.updateExecutionStatus after each successful batch; an exception
     * inside a batch skips that update.
     */
    private final BRICJobExecutionStatus executionStatus;
    private final BackupRestoreBean brBean;
    /**
     * Progress record for the component being restored. Batch methods cast its component details
     * to the kind they expect (basic form, comment, selection relation, related field, user field
     * or hidden table), so the caller must set a matching one before each restore call or the cast
     * fails.
     */
    private LastWriteDetails curLastWriteDetails;
    /**
     * Old-to-new record id maps for the base and referenced forms. Each restore method reloads
     * them from the buffer before its loop, and the batch methods it drives read them for every
     * row.
     */
    private Map<Long, Long> baseRecordIds, refRecordIds;
    /**
     * Current row of the zip, shared between a restore loop and its batch method. The loop reads
     * the first row; each batch consumes rows and leaves the next unread one here; null means the
     * zip is exhausted, which ends the loop.
     */
    private Object[] fileValues;
    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis after each
     * batch; it must be set before any restore loop runs, because checkScheduleTimeOut unboxes it.
     */
    private Long scheduleCompletionTime;
    /**
     * Buffer id for the current post's comment mappings. writeCommentBuffer fetches it lazily, and
     * the comment batch methods reset it to null whenever they move to another post.
     */
    private BackupRestoreBufferApiImpl.BufferId lastPostBufferId;
    /**
     * True once runPrecleanupIfNeeded has run a relation precleanup on this instance, or after the
     * caller sets it through setDeltaPreCleanupDone; while true, every later precleanup request is
     * skipped.
     */
    private boolean deltaPreCleanupDone = false;

    public AppSplitRestoreDataImpl(AppBackupRestoreEnums.AppProximity proximity, SplitJobInfo splitJobInfo, BRICJobExecutionStatus executionStatus) throws Exception {
        super(proximity, AppBackupRestoreEnums.BackupMethod.SB1);
        this.splitJobInfo = splitJobInfo;
        this.executionStatus = executionStatus;
        // Bean looked up by name for the current space id; the full-restore loops pass it each
        // batch together with this object.
        brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT", AppCreatorUtil.getZohoSpaceId());
        // The user info to user id map is read from this job's buffer; when the buffer yields
        // nothing, the inherited fillUserInfoVsUserId builds it instead.
        userInfoVsUserIds = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.USER_INFO_VS_USER_ID, AppCreatorUtil.getZohoSpaceId()));
        if (userInfoVsUserIds.isEmpty()) {
            fillUserInfoVsUserId();
        }
    }

    /**
     * Expects an absolute time, not a duration, since it is compared directly with the current
     * epoch milliseconds.
     */
    public void setScheduleCompletionTime(Long scheduleCompletionTime) {
        this.scheduleCompletionTime = scheduleCompletionTime;
    }

    /**
     * Must be called for each component before its restore runs, because the batch methods write
     * their checkpoints into the details set here.
     */
    public void setCurLastWriteDetails(LastWriteDetails curLastWriteDetails) {
        this.curLastWriteDetails = curLastWriteDetails;
    }

    /**
     * Lets the caller seed the flag from an earlier schedule, so a resumed delta restore does not
     * run the relation precleanup again.
     */
    public void setDeltaPreCleanupDone(boolean deltaPreCleanupDone) {
        this.deltaPreCleanupDone = deltaPreCleanupDone;
    }

    //----------------------------------- Restore Selection Field Hidden Table Data --------------------------------------

    
    @Override
    public void restoreSelectionFieldHiddenTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        // Starts from fillSelFieldChoiceVsPkMap and is extended by the batch method each time it
        // inserts a hidden-table row for an unmatched choice, so a choice repeated across calls
        // reuses one id.
        Map<String, Long> choiceValueVsNewIds = fillSelFieldChoiceVsPkMap(zcFormField);
        // Collects rows whose sequence is NEGATIVE_ONE, keyed by their choice text with the old id
        // as value; they are inserted only after the zip has been fully read.
        Map<String, Long> negSeqChoicesMap = new HashMap<>();
        LinkedHashMap<Column, Object> columnVsObject = getSelectionFieldHidTableColumnMap(zcFormField);
        RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getRefFormTableName(), zipReader, columnVsObject);
        // The buffer id for the referenced form's old-to-new map is registered on the batch up
        // front, so every call appends to the same buffer.
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_RECORD_IDS, zcFormField.getRefFormID());
        restoreBatch.putBufferKeyVsId(bufferKey, BackupRestoreBufferApi.getInstance().getBufferId(bufferKey));
        fileValues = zipReader.readDataRow();
        // Runs while rows or queued choices remain. The first batch call reads every remaining
        // row; later calls only work through the queue, up to 200 entries each, so 450 queued
        // choices take three calls: 200, 200 and 50.
        while (Objects.nonNull(fileValues) || !negSeqChoicesMap.isEmpty()) {
            brBean.restoreSelectionFieldHidTableBatch(this, restoreBatch, negSeqChoicesMap, choiceValueVsNewIds, zcFormField);
            checkScheduleTimeOut();
        }
    }

    

    //------------------------------ Restore Basic Form Fields Data ------------------------------------------

    
    @Override
    public void restoreBasicFieldsData(ZCForm zcForm, ZipReader zipReader, boolean fillReturnMap, String[] headers) throws Exception {
        LOGGER.log(Level.SEVERE, "FormLinkName: {0}", zcForm.getFormLinkName());
        // The batch holds headers, the column map, file-name maps and composite-table maps, built
        // once and reused by each executeBasicFieldsBatch call of up to 200 rows.
        BasicFieldRestoreBatch restoreBatch = setupBasicFieldRestoreBatch(zcForm, zipReader, headers, fillReturnMap);
        fileValues = zipReader.readDataRow();
        // The loop ends only because the batch methods advance fileValues; the deadline check
        // between batches can stop the schedule with rows still unread.
        while (Objects.nonNull(fileValues)) {
            brBean.executeBasicFieldsBatch(this, restoreBatch);
            checkScheduleTimeOut();
        }
    }

    //-------------------------------- Restore Selection Field Rel Table Data -------------------------------------------

    
    @Override
    public void restoreSelectionFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "SelectionFieldLabelName: {0}", zcFormField.getLabelName());
        // Both maps come from this job's buffer; rows whose base or referenced id is missing from
        // them fail validateRecordId in the batch method and are not inserted.
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        refRecordIds = getOldVsNewRecordIds(zcFormField.getRefForm());
        LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
        // Rows go into the field's mapping table using the inherited relation column map.
        RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreSelectionFieldRelTableBatch(this, restoreBatch, zcFormField);
            checkScheduleTimeOut();
        }
    }


    //---------------------------------- Restore MultiLinkField Sys Rel Table ------------------------------------------------
    
    @Override
    public void restoreMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "MultiLinkFieldLabelName: {0}", zcFormField.getLabelName());
        // Only the base map is loaded: the batch method resolves each row's referenced value
        // through linkFieldRestoreData.getModulePK from the new base id.
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        LinkedHashMap<Column, Object> columnVsObject = getRelTableColumnMap(zcFormField);
        RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreMultiLinkFieldBatch(this, restoreBatch, zcFormField);
            checkScheduleTimeOut();
        }
    }

    //----------------------------------- restore Related Field Rel Table Data ------------------------------------------

    
    @Override
    public void restoreRelatedFieldData(ZCFormField zcFormField, ZipReader zipReader, boolean isSubFormWithCustomSorting) throws Exception {
        LOGGER.log(Level.SEVERE, "RelFieldLabelName: {0}", zcFormField.getLabelName());
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        refRecordIds = getOldVsNewRecordIds(zcFormField.getRefForm());
        if (refRecordIds.isEmpty()) {
            // No ref form id mapping in the buffer, so fill refRecordIds from the db
            refRecordIds = fillRefFormMapFromDB(zcFormField);
        }
        // isSubFormWithCustomSorting shapes this column map and is also passed to each row's
        // setRelatedStatementValue, so both must see the same value.
        LinkedHashMap<Column, Object> columnVsObject = getRelatedFieldColumnMap(zcFormField, isSubFormWithCustomSorting);
        RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getMappingTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreRelatedFieldBatch(this, restoreBatch, isSubFormWithCustomSorting, zcFormField);
            checkScheduleTimeOut();
        }
    }


    //----------------------------------- Restore MultiUserField Data ------------------------------------------------

    
    @Override
    public void restoreMultiUserFieldData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "MultiUserFieldLabelName: {0}", zcFormField.getLabelName());
        // Only the base map is needed; the second column of each row holds user info, which
        // setMultiUserStatementValue records as the checkpoint.
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        LinkedHashMap<Column, Object> columnVsObject = getMultiUserFieldColumnMap(zcFormField);
        // Rows go into the field's system lookup table.
        RestoreBatch restoreBatch = new RestoreBatch(zcFormField.getSystemLookupTableName(), zipReader, columnVsObject);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreMultiUserFieldBatch(this, restoreBatch, zcFormField);
            checkScheduleTimeOut();
        }
    }

    //---------------------------------------------- Restore ZFSFile ---------------------------------------------------------

    
    @Override
    public void restoreZFSFileContent(String newFileName, ZipReader zipReader) throws Exception {
        // The whole zip content is moved in one step, so this method neither batches rows nor
        // checks the schedule deadline.
        BackupRestoreUtil.transferZipInToUf(zipReader, CCommon.concatenate("/", newFileName));
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    //---------------------------------- Restore RecordComments -------------------------------------------------------------

    
    @Override
    public void restoreRecordComments(ZCForm zcForm, ZipReader zipReader) throws Exception {
        // The base map lets restoreCommentBatch find each record's new id when it creates or looks
        // up posts; comment ids are remapped through buffers keyed by post id.
        baseRecordIds = getOldVsNewRecordIds(zcForm);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreCommentBatch(this, zipReader, zcForm);
            checkScheduleTimeOut();
        }
    }

    /**
     * Restores comments added after the last backup during delta restore.
     */
    public void restoreDeltaAddedComments(ZCForm zcForm, ZipReader zipReader) throws Exception {
        // Same loop as the full comment restore, but each batch goes through
        // restoreDeltaAddedCommentBatch, which attaches rows to existing posts where a record
        // already has one.
        baseRecordIds = getOldVsNewRecordIds(zcForm);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            brBean.restoreDeltaAddedCommentBatch(this, zipReader, zcForm);
            checkScheduleTimeOut();
        }
    }

    // ======================== Delta Restore Delete/Modify Methods ========================

    /**
     * Deletes records from main form table that were deleted after last backup.
     * Reads RECORD_LINK_ID values from the delta zip, maps old→new IDs, and batch-deletes.
     */
    
    public void deleteDeltaBasicFieldsDeletedRecords(ZCForm zcForm, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Basic Fields Delete - FormLinkName: {0}", zcForm.getFormLinkName());
        Map<Long, Long> oldVsNewIds = getOldVsNewRecordIds(zcForm);
        // An empty map means no record of this form has a new id in this job, so none of the
        // deleted ids could be resolved; the zip is left unread.
        if (oldVsNewIds.isEmpty()) {
            LOGGER.log(Level.SEVERE, "No oldVsNewIds mapping found for form: {0}. Skipping delta basic fields delete.", zcForm.getFormLinkName());
            return;
        }
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            // Each batch of up to 200 deletions runs in its own _REQUIRES unit; sneakyThrow lets
            // the lambda rethrow checked exceptions unchanged.
            MangoBean.newBiter(TransactionType._REQUIRES)
                .sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaBasicFieldsDeleteBatch(zcForm, oldVsNewIds, zipReader);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
            checkScheduleTimeOut();
        }
    }

    /**
     * Reads rows starting from fileValues until 200 have been read or the zip ends, maps each old
     * RECORD_LINK_ID to its new id, and deletes all mapped ids with one query. Unmapped ids are
     * logged and skipped but still count toward the 200.
     */
    public void executeDeltaBasicFieldsDeleteBatch(ZCForm zcForm, Map<Long, Long> oldVsNewIds, ZipReader zipReader) throws Exception {
        List<Long> recordLinkIdsToDelete = new ArrayList<>();
        int recordCount = 0;
        Long lastReadRecordLinkId = null;

        // recordCount is at least 1 when the condition is tested, so the loop stops after the
        // 200th row; 450 deleted ids take three calls reading 200, 200 and 50 rows.
        do {
            Long oldRecordLinkId = (Long) fileValues[0];
            lastReadRecordLinkId = oldRecordLinkId;
            Long newRecordLinkId = oldVsNewIds.get(oldRecordLinkId);
            if (newRecordLinkId != null) {
                recordLinkIdsToDelete.add(newRecordLinkId);
            } else {
                LOGGER.log(Level.SEVERE, "Delta Basic Fields Delete - No mapping found for old RECORD_LINK_ID: {0} in form: {1}", new Object[]{oldRecordLinkId, zcForm.getFormLinkName()});
            }

            recordCount++;
            // The look-ahead leaves the next unread row in fileValues for the following call; null
            // ends both this loop and the caller's.
            if (!Objects.nonNull(fileValues = zipReader.readDataRow())) {
                break;
            }
        } while (recordCount <= 0 || recordCount % 200 != 0);

        // With nothing mapped no delete runs, but the checkpoint below still moves to the last old
        // id read, mapped or not.
        if (!recordLinkIdsToDelete.isEmpty()) {
            deleteBasicFieldsRecordsByRecordLinkIds(zcForm.getFormId(), recordLinkIdsToDelete);
        }

        ((LastWriteDetails.BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK(lastReadRecordLinkId);
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Updates records in main form table that were modified after last backup.
     * Nested forms are handled separately: the existing subform records of each modified parent
     * are deleted before the backup records are inserted.
     */
    
    public void updateDeltaBasicFieldsModifiedRecords(ZCForm zcForm, ZipReader zipReader, String[] headers) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Basic Fields Modified - FormLinkName: {0}", zcForm.getFormLinkName());
        // Nested forms are replaced per parent record by delete and insert; other forms are
        // updated in place by RECORD_LINK_ID.
        boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
        if (isNestedForm) {
            restoreDeltaNestedFormModifiedRecords(zcForm, zipReader, headers);
        } else {
            Map<Long, Long> oldVsNewIds = getOldVsNewRecordIds(zcForm);
            if (oldVsNewIds.isEmpty()) {
                LOGGER.log(Level.SEVERE, "No oldVsNewIds mapping found for form: {0}. Skipping delta modified restore.", zcForm.getFormLinkName());
                return;
            }
            // fillReturnMap is false because updated rows keep their ids, so no old-to-new record
            // map is written.
            BasicFieldRestoreBatch restoreBatch = setupBasicFieldRestoreBatch(zcForm, zipReader, headers, false);
            fileValues = zipReader.readDataRow();
            while (Objects.nonNull(fileValues)) {
                // Each batch of up to 200 updates runs in its own _REQUIRES unit, with checked
                // exceptions rethrown through sneakyThrow.
                MangoBean.newBiter(TransactionType._REQUIRES)
                    .sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                        try {
                            executeDeltaBasicFieldsUpdateBatch(restoreBatch, oldVsNewIds);
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    });
                checkScheduleTimeOut();
            }
        }
    }

    /**
     * Deletes records from main form table by RECORD_LINK_ID using criteria deletion via QueryManager.
     */
    private void deleteBasicFieldsRecordsByRecordLinkIds(Long formId, List<Long> recordLinkIds) throws Exception {
        // An empty list is returned early, so no query is built with an empty IN list.
        if (recordLinkIds.isEmpty()) {
            return;
        }
        String recordLinkIdColumnName = CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
        // The criteria match rows whose RECORD_LINK_ID is in the list; the list holds new ids
        // already mapped by the caller.
        FieldCriteria fieldCriteria = new FieldCriteria(new FormField(recordLinkIdColumnName), recordLinkIds.toArray(), BasicFieldOperator.IN);
        QueryManagerImpl.getInstance(new QueryParams(CPAEnums.DataContext.APP_RESTORE, CPAEnums.DataOrigin.CREATOR, 30000L))
            .delete(formId, fieldCriteria);
        LOGGER.log(Level.SEVERE, "Delta Basic Fields Delete - Deleted {0} records from formId: {1}", new Object[]{recordLinkIds.size(), formId});
    }

    /**
     * Restores modified records for a nested form during delta restore.
     * Tracks parent IDs and deletes all existing subform records for those parents before inserting.
     */
    private void restoreDeltaNestedFormModifiedRecords(ZCForm zcForm, ZipReader zipReader, String[] headers) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Nested Form Modified - FormLinkName: {0}", zcForm.getFormLinkName());
        // Nested rows link to the parent form's records, so the parent is required and
        // baseRecordIds is loaded from its map, not the nested form's.
        ZCForm parentForm = ZCFormUtil.getParentFormForNestedForm(zcForm);
        if (parentForm == null) {
            throw new IllegalStateException("Parent form not found for nested form: " + zcForm.getFormLinkName());
        }
        baseRecordIds = getOldVsNewRecordIds(parentForm);
        String parentPkColumnName = parentForm.getPKColumnName();
        // Parent ids whose nested rows were deleted earlier in this job, stored under
        // DELTA_DELETED_REL_BASE_IDS with the nested form's id as key.
        Set<Long> alreadyDeletedParentIds = loadDeletedIdsFromBuffer(zcForm.getFormId(), true);
        LOGGER.log(Level.SEVERE, "[DeltaNestedFormModified] FormLinkName: {0}, ParentForm: {1}, ParentPKColumn: {2}, baseRecordIdsSize: {3}, alreadyDeletedParentIdsSize: {4}, fileFieldName: {5}", new Object[]{zcForm.getFormLinkName(), parentForm.getFormLinkName(), parentPkColumnName, baseRecordIds.size(), alreadyDeletedParentIds.size(), fileFieldName});
        BasicFieldRestoreBatch restoreBatch = setupBasicFieldRestoreBatch(zcForm, zipReader, headers, false);
        // These settings make executeBasicFieldsBatch collect each row's new parent id and delete
        // existing nested rows for those parents before inserting the batch.
        restoreBatch.setDeltaNestedFormRestore(true);
        restoreBatch.setParentPkColumnName(parentPkColumnName);
        restoreBatch.setAlreadyDeletedParentIds(alreadyDeletedParentIds);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            // Resets the per-batch parent set, so each batch deletes only the parents it collects
            // itself.
            restoreBatch.initParentIdsToDeleteInBatch();
            brBean.executeBasicFieldsBatch(this, restoreBatch);
            checkScheduleTimeOut();
        }
        // Clean up buffer after nested form subform modifications are complete
        BackupRestoreBufferApi.getInstance().deleteBufferData(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, zcForm.getFormId()));
    }

    /**
     * Inserts new records added after last backup into the main form table.
     * Delegates to full restore since new records should go through the same path.
     */
    
    public void insertDeltaBasicFieldsAddedRecords(ZCForm zcForm, ZipReader zipReader, String[] headers) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Basic Fields Added - FormLinkName: {0}", zcForm.getFormLinkName());
        // Reuses the full restore with fillReturnMap true, so new ids of added records are
        // appended to the form's old-to-new buffer for later components to use.
        restoreBasicFieldsData(zcForm, zipReader, true, headers);
    }

    /**
     * Sets up a BasicFieldRestoreBatch with all required maps, columns, and batch configuration.
     */
    private BasicFieldRestoreBatch setupBasicFieldRestoreBatch(ZCForm zcForm, ZipReader zipReader, String[] headers, boolean fillReturnMap) throws Exception {
        // Keyed by file field component id; initializeBufferForFileField adds an empty map for
        // each file field it finds in the headers.
        Map<Long, Map<String, String>> fileNamesMap = new LinkedHashMap<>();
        // setBasicFieldColumnMap adds exactly one entry per header, null where the header writes
        // nothing, so index i lines up with headers[i] and each row's values.
        List<ZCFormField> allFormFields = new ArrayList<>(headers.length);
        BasicFieldRestoreBatch restoreBatch = new BasicFieldRestoreBatch(zcForm.getTableName(), zipReader);
        restoreBatch.setZcForm(zcForm);
        restoreBatch.setHeaders(headers);
        restoreBatch.setFileFieldsNamesMap(fileNamesMap);
        restoreBatch.setAllFormFields(allFormFields);
        restoreBatch.setFillReturnMap(fillReturnMap);
        // Only restores that create records register the old-to-new id buffer; the delta update
        // path passes false and writes no id mappings.
        if (fillReturnMap) {
            BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_RECORD_IDS, zcForm.getFormId());
            restoreBatch.putBufferKeyVsId(bufferKey, BackupRestoreBufferApi.getInstance().getBufferId(bufferKey));
        }
        // Builds the insert columns and fills allFormFields and the file-name maps; composite
        // tables are set up afterwards from the form's composite fields.
        setBasicFieldColumnMap(restoreBatch);
        setupCompositeFieldTables(restoreBatch, zcForm);
        return restoreBatch;
    }

    /**
     * Sets up the Name, Address, and System Address alternate tables for composite fields.
     */
    private void setupCompositeFieldTables(BasicFieldRestoreBatch restoreBatch, ZCForm zcForm) throws Exception {
        // Each flag keeps later composite fields of the same kind from resetting the map, so only
        // the first field of each kind shapes its alt column map.
        boolean isNameField = false, isAddressField = false, isSystemAddressField = false;
        for (ZCFormField compositeField : zcForm.getAllCompositeFields()) {
            // Once all three maps are set, the remaining composite fields are passed over.
            if (!isNameField || !isAddressField || !isSystemAddressField) {
                // Component type 33 fills the name map; type 34 fills the system or non-system
                // address map depending on isSystemField, and both type-34 branches look up the
                // table name from the same type value.
                if (!isNameField && compositeField.getComponentType().getIntValue() == 33) {
                    String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
                    TableDefinition nameTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                    restoreBatch.setNameAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, nameTabDef));
                    isNameField = true;
                } else if (!isAddressField && compositeField.getComponentType().getIntValue() == 34 && !compositeField.isSystemField()) {
                    String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
                    TableDefinition addressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                    restoreBatch.setAddressAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, addressTabDef));
                    isAddressField = true;
                } else if (!isSystemAddressField && compositeField.getComponentType().getIntValue() == 34 && compositeField.isSystemField()) {
                    String tableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(compositeField.getComponentType().getIntValue());
                    TableDefinition systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
                    restoreBatch.setSystemAddressAltColumnMap(getColumnsMapForAltTable(compositeField, tableName, systemAddressTabDef));
                    isSystemAddressField = true;
                }
            }
        }
    }

    /**
     * Executes a batch of UPDATE statements for delta modified records.
     * Pass 1: Reads composite field PKs for all delta records of the batch in one query.
     * Pass 2: Sets values and batches UPDATE statements, keyed by RECORD_LINK_ID.
     */
    
    public void executeDeltaBasicFieldsUpdateBatch(RestoreBatch restoreBatch, Map<Long, Long> oldVsNewIds) throws Exception {
        BasicFieldRestoreBatch basicFieldRestoreBatch = (BasicFieldRestoreBatch) restoreBatch;
        ZipReader zipReader = basicFieldRestoreBatch.getZipReader();
        String[] headers = basicFieldRestoreBatch.getHeaders();
        ZCForm zcForm = basicFieldRestoreBatch.getZcForm();
        List<ZCFormField> allFormFields = basicFieldRestoreBatch.getAllFormFields();
        // Headers and allFormFields have the same length, so one index j serves headers, row
        // values and fields alike.
        int noOfFields = headers.length;
        String tableName = basicFieldRestoreBatch.getTableName();
        List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();

        // Find RECORD_LINK_ID column index in allFormFields (at its actual position in the header)
        int recordLinkIdColumnIndex = -1;
        for (int i = 0; i < allFormFields.size(); i++) {
            ZCFormField f = allFormFields.get(i);
            if (f != null && f.getColumnName().equals("RECORD_LINK_ID")) {
                recordLinkIdColumnIndex = i;
                break;
            }
        }
        // Updates are keyed by RECORD_LINK_ID; without that header no row could be matched, so the
        // batch fails before any statement is built.
        if (recordLinkIdColumnIndex == -1) {
            throw new IllegalStateException("RECORD_LINK_ID column not found in form fields for table: " + tableName);
        }

        // Each composite statement stays null when the batch has no alt column map of that kind,
        // and every later use of it checks for null first.
        UpdateStatement formUpdateStatement = null;
        UpdateStatement nameUpdateStatement = null;
        UpdateStatement addressUpdateStatement = null;
        UpdateStatement systemAddressUpdateStatement = null;
        InsertStatement nameInsertStatement = null;
        InsertStatement addressInsertStatement = null;
        InsertStatement systemAddressInsertStatement = null;
        TableDefinition nameTabDef = null, addressTabDef = null, systemAddressTabDef = null;

        try {
            // Build update columns for main form table (excluding RECORD_LINK_ID, including composite fields)
            LinkedHashSet<Column> updateColumns = buildUpdateColumnsForDelta(tableName, allFormFields, compositeFields);
            Criteria pkCriteria = ZCCriteria.get(Column.getColumn(tableName, "RECORD_LINK_ID"), QueryConstants.PREPARED_STMT_CONST, 0);
            // Parameter order is the columns from buildUpdateColumnsForDelta followed by the
            // single WHERE parameter; pass 2 must bind values in exactly that order.
            formUpdateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, updateColumns, pkCriteria);

            // Setup composite alt table update statements
            if (Objects.nonNull(basicFieldRestoreBatch.getNameAltColumnMap())) {
                String nameTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(33);
                nameTabDef = MetaDataUtil.getTableDefinitionByName(nameTableName);
                // The first primary key column of the alt table serves as the WHERE key of the
                // update and as parameter 1 of the insert.
                String namePkColumn = (String) nameTabDef.getPrimaryKey().getColumnList().get(0);
                // Name rows: the update binds four values as parameters 1 to 4 and the PK as 5;
                // the insert binds the PK as 1 and the values as 2 to 5.
                LinkedHashSet<Column> nameUpdateColumns = buildCompositeUpdateColumns(basicFieldRestoreBatch.getNameAltColumnMap());
                Criteria namePkCriteria = ZCCriteria.get(Column.getColumn(nameTabDef.getTableName(), namePkColumn), QueryConstants.PREPARED_STMT_CONST, 0);
                nameUpdateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(nameTabDef.getTableName(), nameUpdateColumns, namePkCriteria);
                nameInsertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(nameTabDef.getTableName(), basicFieldRestoreBatch.getNameAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getSystemAddressAltColumnMap())) {
                String systemAddressTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34);
                systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(systemAddressTableName);
                String systemAddressPkColumn = (String) systemAddressTabDef.getPrimaryKey().getColumnList().get(0);
                // System address rows: the update binds six values as 1 to 6 and the PK as 7; the
                // insert binds the PK as 1 and the values as 2 to 7.
                LinkedHashSet<Column> systemAddressUpdateColumns = buildCompositeUpdateColumns(basicFieldRestoreBatch.getSystemAddressAltColumnMap());
                Criteria systemAddressPkCriteria = ZCCriteria.get(Column.getColumn(systemAddressTabDef.getTableName(), systemAddressPkColumn), QueryConstants.PREPARED_STMT_CONST, 0);
                systemAddressUpdateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(systemAddressTabDef.getTableName(), systemAddressUpdateColumns, systemAddressPkCriteria);
                systemAddressInsertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemAddressTabDef.getTableName(), basicFieldRestoreBatch.getSystemAddressAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getAddressAltColumnMap())) {
                addressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
                String addressPkColumn = (String) addressTabDef.getPrimaryKey().getColumnList().get(0);
                // Address rows: the update binds six values plus latitude and longitude as 1 to 8
                // and the PK as 9; the insert binds the PK as 1 and the values as 2 to 9.
                LinkedHashSet<Column> addressUpdateColumns = buildCompositeUpdateColumns(basicFieldRestoreBatch.getAddressAltColumnMap());
                Criteria addressPkCriteria = ZCCriteria.get(Column.getColumn(addressTabDef.getTableName(), addressPkColumn), QueryConstants.PREPARED_STMT_CONST, 0);
                addressUpdateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(addressTabDef.getTableName(), addressUpdateColumns, addressPkCriteria);
                addressInsertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(addressTabDef.getTableName(), basicFieldRestoreBatch.getAddressAltColumnMap());
            }

            // Collect batch records (up to 200)
            List<Object[]> batchRecords = new ArrayList<>();
            // Kept parallel to batchRecords: index i of both lists describes the same row.
            List<Long> newRecordLinkIds = new ArrayList<>();
            Map<Long, Map<Long, Long>> allCompositePKs = new HashMap<>();

            // Collects up to 200 rows whose old id maps; unmapped rows are read but not kept, so
            // one call may read more than 200 rows, for example 250 when 50 of them do not map.
            do {
                if (fileValues == null) {
                    break;
                }
                Long oldRecordLinkId = (Long) fileValues[recordLinkIdColumnIndex];
                Long newRecordLinkId = oldVsNewIds.get(oldRecordLinkId);
                if (newRecordLinkId != null) {
                    // A copy is stored so the kept row cannot change through later use of
                    // fileValues.
                    batchRecords.add(fileValues.clone());
                    newRecordLinkIds.add(newRecordLinkId);
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && batchRecords.size() < 200);

            // PASS 1: Bulk fetch existing composite field PKs for all delta records in one query
            if (!compositeFields.isEmpty() && !newRecordLinkIds.isEmpty()) {
                allCompositePKs = getExistingCompositePKsBatch(tableName, newRecordLinkIds, compositeFields);
            }

            // PASS 2: Process records — set update values, batch statements
            int nameColumnIndex = 0, addressColumnIndex = 0, systemAddressColumnIndex = 0;
            // Insert indexes start at 1 because parameter 1 is kept for the new alt PK, which is
            // bound only once the group's values are set.
            int nameInsertColumnIndex = 1, addressInsertColumnIndex = 1, systemAddressInsertColumnIndex = 1;
            // An alt row is inserted only when at least one of its values is non-null; with all
            // values null no row is added and the record's FK is written as null.
            boolean hasNameInsertValue = false, hasAddressInsertValue = false, hasSystemAddressInsertValue = false;
            Long lastReadRecordLinkId = null;
            // Seeds the timestamp used to keep new file names distinct within this batch.
            Long oldTimeMillisForFileName = System.currentTimeMillis();

            for (int i = 0; i < batchRecords.size(); i++) {
                Object[] recordValues = batchRecords.get(i);
                Long oldRecordLinkId = (Long) recordValues[recordLinkIdColumnIndex];
                Long newRecordLinkId = newRecordLinkIds.get(i);
                lastReadRecordLinkId = oldRecordLinkId;

                // A record missing from the query result gets a fresh empty map, so all of its
                // composite groups take the insert path.
                Map<Long, Long> compositeFieldVsPKMap = allCompositePKs.getOrDefault(newRecordLinkId, new HashMap<>());
                int formColumnIndex = 0;

                // Null fields are placeholders for headers with nothing to write and are passed
                // over without taking a parameter.
                for (int j = 0; j < noOfFields; j++) {
                    ZCFormField zcFormField = allFormFields.get(j);
                    if (zcFormField == null) {
                        continue;
                    }
                    Object value = recordValues[j];
                    ZCFormField parentField = zcFormField.getParentGroupField();

                    if (parentField == null) {
                        if (zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
                            continue; // Skip RECORD_LINK_ID in the update (it's the WHERE clause)
                        }
                        if (value != null) {
                            // Non-null values are converted in order: user info to user id, file
                            // names by the fileFieldName policy, link values to module PKs;
                            // encryption runs last, on the converted value.
                            if (CPAImplUtil.isSingleUserField(zcFormField)) {
                                value = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserIds, (String) value);
                            } else if (CPAImplUtil.isFileStorageField(zcFormField)) {
                                // EMPTY clears the file reference, CREATE_NEW gives each distinct
                                // old name a new one, and any other policy keeps the stored name
                                // as it is.
                                if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.EMPTY)) {
                                    value = "";
                                } else if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.CREATE_NEW)) {
                                    String labelName = zcFormField.getLabelName();
                                    Map<String, String> oldVsNewFileNames = basicFieldRestoreBatch.getFileFieldsNamesMap().get(zcFormField.getFormComponentId());
                                    String oldFileName = (String) value;
                                    if (!oldFileName.equals("")) {
                                        // Spins until the clock passes the last timestamp used, so
                                        // two files renamed within the same millisecond still get
                                        // different timestamps in their names.
                                        Long newTimeMillisForFileName = System.currentTimeMillis();
                                        while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
                                            newTimeMillisForFileName = System.currentTimeMillis();
                                        }
                                        oldTimeMillisForFileName = newTimeMillisForFileName;
                                        String newFileName;
                                        // An image value can hold several file names; each is
                                        // replaced inside the value string, reusing the new name
                                        // already assigned to the same old file.
                                        if (CPAImplUtil.isImageField(zcFormField)) {
                                            newFileName = oldFileName;
                                            Set<String> imageFileNames = BackupRestoreUtil.getImageFileNames(oldFileName);
                                            for (String imageFileName : imageFileNames) {
                                                String newImageFileName = oldVsNewFileNames.get(imageFileName);
                                                if (newImageFileName == null) {
                                                    newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
                                                    oldVsNewFileNames.put(imageFileName, newImageFileName);
                                                }
                                                newFileName = newFileName.replace(imageFileName, newImageFileName);
                                            }
                                        } else {
                                            // A file name seen before in this batch reuses its new
                                            // name, so several records pointing to one file stay
                                            // pointed at one file.
                                            newFileName = oldVsNewFileNames.get(oldFileName);
                                            if (newFileName == null) {
                                                newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
                                                oldVsNewFileNames.put(oldFileName, newFileName);
                                            }
                                        }
                                        value = newFileName;
                                    }
                                }
                            } else if (zcFormField.isLinkField()) {
                                value = linkFieldRestoreData.getModulePK(zcFormField, (String) value);
                            }
                            if (zcFormField.isEncrypted()) {
                                value = EARInternalUtil.encrypt(zcFormField, value);
                            }
                        } else if (headers[j].equals("Record_Status")) {
                            value = 0;
                        }
                        // Advances for every top-level field written, null or not, in step with
                        // the column order built by buildUpdateColumnsForDelta.
                        formColumnIndex++;
                        formUpdateStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                    } else if (parentField.getComponentType().getIntValue() == 33) {
                        // A name group with an existing row is bound into the update, one without
                        // goes to the insert, and with neither statement its values are dropped.
                        Long compositePK = compositeFieldVsPKMap.get(parentField.getFormComponentId());
                        if (compositePK != null && nameUpdateStatement != null) {
                            nameColumnIndex++;
                            nameUpdateStatement.setValue(nameColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                            // After the fourth value the PK is bound as parameter 5 and the update
                            // row is batched; the index then returns to 0 for the next group.
                            if (nameColumnIndex == 4) {
                                nameColumnIndex++;
                                nameUpdateStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, compositePK);
                                nameUpdateStatement.addBatch();
                                nameColumnIndex = 0;
                            }
                        } else if (compositePK == null && nameInsertStatement != null) {
                            // NULL→value: record previously had no name, now has data — INSERT new name row
                            nameInsertColumnIndex++;
                            nameInsertStatement.setValue(nameInsertColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                            if (value != null && !hasNameInsertValue) {
                                hasNameInsertValue = true;
                            }
                            // The fourth value lands at index 5; the index returns to 1, and
                            // parameter 1 gets a new PK and the row is batched only if some value
                            // was non-null.
                            if (nameInsertColumnIndex == 5) {
                                nameInsertColumnIndex = 1;
                                if (hasNameInsertValue) {
                                    Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, (String) nameTabDef.getPrimaryKey().getColumnList().get(0));
                                    // The new PK goes into the record's map so the FK loop below
                                    // writes it into the main-table update.
                                    compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
                                    nameInsertStatement.setValue(nameInsertColumnIndex, BasicDataType.BIGINT, namePKValue);
                                    nameInsertStatement.addBatch();
                                    LOGGER.log(Level.SEVERE, "[DELTA-MODIFIED] Name INSERT (NULL->value) - newRecordLinkId: {0}, newNamePK: {1}", new Object[]{newRecordLinkId, namePKValue});
                                }
                                hasNameInsertValue = false;
                            }
                        }
                    } else if (parentField.getComponentType().getIntValue() == 34) {
                        Long compositePK = compositeFieldVsPKMap.get(parentField.getFormComponentId());
                        if (compositePK != null) {
                            // Existing record with composite PK — UPDATE
                            if (parentField.isSystemField() && systemAddressUpdateStatement != null) {
                                systemAddressColumnIndex++;
                                systemAddressUpdateStatement.setValue(systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                // Six values fill parameters 1 to 6, the PK becomes parameter 7,
                                // and the row is batched.
                                if (systemAddressColumnIndex == 6) {
                                    systemAddressColumnIndex++;
                                    systemAddressUpdateStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, compositePK);
                                    systemAddressUpdateStatement.addBatch();
                                    systemAddressColumnIndex = 0;
                                }
                            } else if (!parentField.isSystemField() && addressUpdateStatement != null) {
                                addressColumnIndex++;
                                addressUpdateStatement.setValue(addressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (addressColumnIndex == 6) {
                                    // Looks one header ahead; past the last header there are no
                                    // coordinates either, and parameters 7 and 8 are filled with
                                    // nulls.
                                    ZCFormField addressChildField = j + 1 < allFormFields.size() ? allFormFields.get(j + 1) : null;
                                    if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
                                        addressUpdateStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                        addressUpdateStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                    }
                                }
                                // Address update: eight values (latitude and longitude are bound
                                // null when the headers lack them), then the PK as parameter 9 in
                                // the WHERE clause.
                                if (addressColumnIndex == 8) {
                                    addressColumnIndex++;
                                    addressUpdateStatement.setValue(addressColumnIndex, BasicDataType.BIGINT, compositePK);
                                    addressUpdateStatement.addBatch();
                                    addressColumnIndex = 0;
                                }
                            }
                        } else if (compositePK == null) {
                            // NULL→value: record previously had no SystemAddress/Address, now has data — INSERT new address row
                            if (parentField.isSystemField() && systemAddressInsertStatement != null) {
                                systemAddressInsertColumnIndex++;
                                systemAddressInsertStatement.setValue(systemAddressInsertColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (value != null && !hasSystemAddressInsertValue) {
                                    hasSystemAddressInsertValue = true;
                                }
                                // Six values fill parameters 2 to 7; at 7 the group is complete
                                // and the index returns to 1 for the PK.
                                if (systemAddressInsertColumnIndex == 7) {
                                    systemAddressInsertColumnIndex = 1;
                                    if (hasSystemAddressInsertValue) {
                                        Long sysAddrPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, (String) systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
                                        compositeFieldVsPKMap.put(parentField.getFormComponentId(), sysAddrPKValue);
                                        systemAddressInsertStatement.setValue(systemAddressInsertColumnIndex, BasicDataType.BIGINT, sysAddrPKValue);
                                        systemAddressInsertStatement.addBatch();
                                        LOGGER.log(Level.SEVERE, "[DELTA-MODIFIED] SystemAddress INSERT (NULL->value) - newRecordLinkId: {0}, newPK: {1}", new Object[]{newRecordLinkId, sysAddrPKValue});
                                    }
                                    hasSystemAddressInsertValue = false;
                                }
                            } else if (!parentField.isSystemField() && addressInsertStatement != null) {
                                addressInsertColumnIndex++;
                                addressInsertStatement.setValue(addressInsertColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (value != null && !hasAddressInsertValue) {
                                    hasAddressInsertValue = true;
                                }
                                // After the sixth value at index 7, latitude and longitude take 8
                                // and 9, either from the next headers or as bound nulls when no
                                // latitude header follows.
                                if (addressInsertColumnIndex == 7) {
                                    if (j + 1 < allFormFields.size()) {
                                        ZCFormField addressChildField = allFormFields.get(j + 1);
                                        if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
                                            addressInsertColumnIndex++;
                                            addressInsertStatement.setValue(addressInsertColumnIndex, BasicDataType.CHAR, null);
                                            addressInsertColumnIndex++;
                                            addressInsertStatement.setValue(addressInsertColumnIndex, BasicDataType.CHAR, null);
                                        }
                                    } else {
                                        addressInsertColumnIndex++;
                                        addressInsertStatement.setValue(addressInsertColumnIndex, BasicDataType.CHAR, null);
                                        addressInsertColumnIndex++;
                                        addressInsertStatement.setValue(addressInsertColumnIndex, BasicDataType.CHAR, null);
                                    }
                                }
                                // Index 9 closes the group: parameter 1 gets a new PK and the row
                                // is batched only when some value was non-null.
                                if (addressInsertColumnIndex == 9) {
                                    addressInsertColumnIndex = 1;
                                    if (hasAddressInsertValue) {
                                        Long addrPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, (String) addressTabDef.getPrimaryKey().getColumnList().get(0));
                                        compositeFieldVsPKMap.put(parentField.getFormComponentId(), addrPKValue);
                                        addressInsertStatement.setValue(addressInsertColumnIndex, BasicDataType.BIGINT, addrPKValue);
                                        addressInsertStatement.addBatch();
                                        LOGGER.log(Level.SEVERE, "[DELTA-MODIFIED] Address INSERT (NULL->value) - newRecordLinkId: {0}, newPK: {1}", new Object[]{newRecordLinkId, addrPKValue});
                                    }
                                    hasAddressInsertValue = false;
                                }
                            }
                        }
                    }
                }

                // Set composite field FK values in the form UPDATE statement
                for (ZCFormField compositeField : compositeFields) {
                    // Composite FK columns follow the top-level fields in the order
                    // buildUpdateColumnsForDelta added them; a group without a PK is written as
                    // null.
                    Long compositePK = compositeFieldVsPKMap.get(compositeField.getFormComponentId());
                    formColumnIndex++;
                    formUpdateStatement.setValue(formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()), compositePK);
                }

                // Set WHERE clause: RECORD_LINK_ID = newRecordLinkId
                formColumnIndex++;
                // Bound last because the WHERE parameter comes after all SET parameters.
                formUpdateStatement.setValue(formColumnIndex, BasicDataType.BIGINT, newRecordLinkId);
                formUpdateStatement.addBatch();
            }

            // Execute all insert batches
            executeBatches(nameInsertStatement, addressInsertStatement, systemAddressInsertStatement);

            // Execute all update batches
            executeUpdateBatches(formUpdateStatement, nameUpdateStatement, addressUpdateStatement, systemAddressUpdateStatement);
            // Passes an empty id map: updates create no new record ids, so only this batch's new
            // file names are written to the buffer.
            writeOldVsNewBasicFieldsValues(basicFieldRestoreBatch, new HashMap<>(), basicFieldRestoreBatch.getFileFieldsNamesMap());

            // Track modified record count and RECORD_LINK_IDs in the buffer
            if (!newRecordLinkIds.isEmpty()) {
                // The set removes duplicate ids within the batch; the stored count is the previous
                // count plus the set size, for example 1000 + 180 = 1180.
                Set<Long> modifiedIdsSet = new LinkedHashSet<>(newRecordLinkIds);
                long modifiedCount = basicFieldRestoreBatch.getDeltaModifiedRecordCount() + modifiedIdsSet.size();
                BackupRestoreBufferApiImpl.BufferId modifiedBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_RECORD_IDS, zcForm.getFormId()));
                BackupRestoreBufferUtil.writeBufferRow(modifiedBufferId, modifiedIdsSet, modifiedCount);
                basicFieldRestoreBatch.setDeltaModifiedRecordCount(modifiedCount);
            }

            // Update checkpoint
            ((LastWriteDetails.BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK(lastReadRecordLinkId);

        } finally {
            // Statements are closed even when a batch fails; closeUpdateStatements logs its own
            // close errors instead of throwing them.
            closeUpdateStatements(formUpdateStatement, nameUpdateStatement, addressUpdateStatement, systemAddressUpdateStatement);
            QueryUtil.safeClose(nameInsertStatement);
            QueryUtil.safeClose(addressInsertStatement);
            QueryUtil.safeClose(systemAddressInsertStatement);
        }
        // Outside the finally block, so the status is updated only when the batch completed
        // without an exception.
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Builds the set of columns for UPDATE statements, excluding RECORD_LINK_ID.
     */
    private LinkedHashSet<Column> buildUpdateColumnsForDelta(String tableName, List<ZCFormField> allFormFields, List<ZCFormField> compositeFields) throws Exception {
        // The LinkedHashSet keeps insertion order, which fixes the parameter order; composite
        // child fields are left out because their values go to alt tables, and the composite FK
        // columns go last.
        LinkedHashSet<Column> updateColumns = new LinkedHashSet<>();
        for (ZCFormField zcFormField : allFormFields) {
            if (zcFormField == null) {
                continue;
            }
            ZCFormField parentField = zcFormField.getParentGroupField();
            if (parentField == null && !zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
                updateColumns.add(Column.getColumn(tableName, zcFormField.getColumnName()));
            }
        }
        for (ZCFormField compositeField : compositeFields) {
            updateColumns.add(Column.getColumn(tableName, compositeField.getColumnName()));
        }
        return updateColumns;
    }

    /**
     * Builds update columns for composite alt tables, skipping the PK column (first).
     */
    private LinkedHashSet<Column> buildCompositeUpdateColumns(LinkedHashMap<Column, Object> columnMap) {
        // Copies the alt column map's key order, which the insert statements also use; removing
        // the first key leaves the value columns in that order.
        LinkedHashSet<Column> updateColumns = new LinkedHashSet<>(columnMap.keySet());
        if (!updateColumns.isEmpty()) {
            // Remove the first column (PK of the composite field table) — it is bound in the WHERE clause instead
            Iterator<Column> it = updateColumns.iterator();
            it.next();
            it.remove();
        }
        return updateColumns;
    }

    /**
     * Bulk-fetches existing composite field PKs for all delta records in a single query.
     * Returns a Map: newRecordLinkId → Map(compositeFieldId → existing compositeFieldPK).
     * Records whose composite FKs are NULL are still included, without those entries.
     */
    private Map<Long, Map<Long, Long>> getExistingCompositePKsBatch(String tableName, List<Long> newRecordLinkIds, List<ZCFormField> compositeFields) throws Exception {
        Map<Long, Map<Long, Long>> result = new HashMap<>();
        if (compositeFields.isEmpty() || newRecordLinkIds.isEmpty()) {
            return result;
        }
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, "RECORD_LINK_ID"));
        for (ZCFormField compositeField : compositeFields) {
            selectQuery.addSelectColumn(Column.getColumn(tableName, compositeField.getColumnName()));
        }
        // The IN list holds at most 200 ids, since the caller collects at most 200 records per
        // call.
        selectQuery.setCriteria(new Criteria(Column.getColumn(tableName, "RECORD_LINK_ID"), newRecordLinkIds.toArray(new Long[0]), QueryConstants.IN));
        int totalRecords = 0;
        int recordsWithNullFK = 0;
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                // Column 1 is RECORD_LINK_ID and composite field j is column j + 2, following the
                // select order above.
                Long recordLinkId = (Long) dataSet.getValue(1);
                Map<Long, Long> compositePKs = new HashMap<>();
                for (int j = 0; j < compositeFields.size(); j++) {
                    Object fkValue = dataSet.getValue(j + 2);
                    if (fkValue != null) {
                        compositePKs.put(compositeFields.get(j).getFormComponentId(), (Long) fkValue);
                    } else {
                        // Counts null FK cells rather than records: a record with two null
                        // composite FKs adds two.
                        recordsWithNullFK++;
                    }
                }
                // Every returned record gets a map, even an empty one; records not returned at all
                // are absent.
                result.put(recordLinkId, compositePKs);
                totalRecords++;
            }
        }
        if (recordsWithNullFK > 0) {
            LOGGER.log(Level.SEVERE, "Delta Modified - Composite field NULL FK detected: table={0}, totalRecords={1}, nullFKCount={2}", new Object[]{tableName, totalRecords, recordsWithNullFK});
        }
        return result;
    }

    /**
     * Executes the current batch on each non-null update statement and clears it.
     */
    private void executeUpdateBatches(UpdateStatement... statements) throws Exception {
        // Null entries stand for composite kinds the form does not have and are passed over.
        for (UpdateStatement statement : statements) {
            if (Objects.nonNull(statement)) {
                statement.executeBatch();
                statement.clearBatch();
            }
        }
    }

    /**
     * Closes all non-null update statements, catching and logging any exceptions.
     */
    private void closeUpdateStatements(UpdateStatement... statements) {
        for (UpdateStatement statement : statements) {
            if (Objects.nonNull(statement)) {
                // Each close is tried on its own, so one failure neither leaves the others open
                // nor replaces an exception already leaving the caller's try block.
                try {
                    statement.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error closing UpdateStatement", e);
                }
            }
        }
    }

    /**
     * Deletes the nested rows of every parent collected in this batch with one IN query on the
     * parent PK column, then moves those parents into the batch's already-deleted set. It is
     * called after the rows are collected and before the inserts, so newly inserted rows are never
     * removed.
     */
    private void deleteDeltaNestedFormRecords(BasicFieldRestoreBatch basicFieldRestoreBatch) throws Exception {
        Set<Long> parentIdsToDelete = basicFieldRestoreBatch.getParentIdsToDeleteInBatch();
        // No collected parents means no nested rows to replace in this batch.
        if (parentIdsToDelete == null || parentIdsToDelete.isEmpty()) {
            return;
        }
        String tableName = basicFieldRestoreBatch.getTableName();
        String parentPkColumnName = basicFieldRestoreBatch.getParentPkColumnName();
        LOGGER.log(Level.SEVERE, "[DeltaNestedFormDelete] Table: {0}, ParentPKColumn: {1}, ParentIdsToDelete: {2}, AlreadyDeletedParentIds: {3}", new Object[]{tableName, parentPkColumnName, parentIdsToDelete, basicFieldRestoreBatch.getAlreadyDeletedParentIds()});
        // Direct DELETE: the parent was modified in delta and its old records need removal before inserting new ones.
        Criteria deleteCriteria = new Criteria(Column.getColumn(tableName, parentPkColumnName), parentIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
        DataAccess.delete(tableName, deleteCriteria);
        basicFieldRestoreBatch.transferBatchDeletedToAlreadyDeleted();
        LOGGER.log(Level.SEVERE, "[DeltaNestedFormDelete] Deleted records for {0} parent IDs from table: {1}", new Object[]{parentIdsToDelete.size(), tableName});
    }

    // ======================== Delta Restore Related Field Methods ========================

    /**
     * Restores modified lookup/selection field relations during delta restore.
     * Replaces existing rows for modified baseIds with new data from backup.
     */
    
    public void restoreDeltaSelectionFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Selection Field REL Restore - Field: {0}", zcFormField.getLabelName());
        // Both maps are needed because each selection row names a base record and a referenced
        // record.
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        refRecordIds = getOldVsNewRecordIds(zcFormField.getRefForm());
        LOGGER.log(Level.SEVERE, "Delta Selection Field REL - baseRecordIds size: {0}, refRecordIds size: {1}, formId: {2}, refFormId: {3}", new Object[]{baseRecordIds.size(), refRecordIds.size(), zcFormField.getForm().getFormId(), zcFormField.getRefForm().getFormId()});
        // The same batch object is reused for every chunk; each chunk replaces its ids to delete
        // and its rows before running.
        DeltaSelLinkFieldRestoreBatch batch = buildDeltaSelLinkFieldBatch(zcFormField, DeltaSelLinkFieldRestoreBatch.FieldType.SELECTION_FIELD);
        // The precleanup runs before the first chunk and is skipped while deltaPreCleanupDone is
        // already true.
        runPrecleanupIfNeeded(DeltaRelPrecleanup.forTable(batch.getTableName(), batch.getBaseColumnName(), splitJobInfo.getJobId()).baseSide(zcFormField.getForm(), batch.getFieldId()));
        processDeltaSelectionFieldRestore(zipReader, batch);
    }

    /**
     * Restores modified multi-link (related module) field relations during delta restore.
     * Follows the same delta pattern as restoreDeltaSelectionFieldRelTableData but without refRecordIds
     * since multi-link uses linkFieldRestoreData.getModulePK() to resolve the ref value.
     */
    
    public void restoreDeltaMultiLinkFieldRelTableData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Multi-Link Field REL Restore - Field: {0}", zcFormField.getLabelName());
        // Only the base map is loaded; referenced values are resolved through getModulePK from the
        // new base id.
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        DeltaSelLinkFieldRestoreBatch batch = buildDeltaSelLinkFieldBatch(zcFormField, DeltaSelLinkFieldRestoreBatch.FieldType.MULTI_LINK_FIELD);
        runPrecleanupIfNeeded(DeltaRelPrecleanup.forTable(batch.getTableName(), batch.getBaseColumnName(), splitJobInfo.getJobId()).baseSide(zcFormField.getForm(), batch.getFieldId()));
        processDeltaMultiLinkFieldRestore(zipReader, batch);
    }

    /**
     * Builds a {@link DeltaSelLinkFieldRestoreBatch} with common state shared by Selection Field and Multi-Link Field.
     */
    private DeltaSelLinkFieldRestoreBatch buildDeltaSelLinkFieldBatch(ZCFormField zcFormField, DeltaSelLinkFieldRestoreBatch.FieldType fieldType) throws Exception {
        // Keyed by the field's component id, so each field keeps its own deleted-base-id set in
        // the buffer.
        Long fieldId = zcFormField.getFormComponentId();
        // Base records already cleared earlier must not be cleared again, or rows reinserted for
        // them by an earlier chunk would be deleted.
        Set<Long> deletedBaseIds = loadDeletedIdsFromBuffer(fieldId, true);
        BackupRestoreBufferApiImpl.BufferId baseIdsBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, fieldId));
        DeltaSelLinkFieldRestoreBatch batch = ((DeltaSelLinkFieldRestoreBatch.Builder) DeltaSelLinkFieldRestoreBatch.builder()
            .tableName(zcFormField.getMappingTableName())
            .baseColumnName(zcFormField.getRelBasePkColumnName()))
            .columnVsObject(getRelTableColumnMap(zcFormField))
            .fieldId(fieldId)
            .zcFormField(zcFormField)
            .fieldType(fieldType)
            .build();
        batch.setDeletedBaseIds(deletedBaseIds);
        batch.setBaseIdsBufferId(baseIdsBufferId);
        return batch;
    }

    /**
     * Reads the zip in chunks of up to 200 rows, keeps rows whose base and referenced ids both
     * map, and runs each non-empty chunk in its own transaction; the counters only feed the final
     * log line.
     */
    private void processDeltaSelectionFieldRestore(ZipReader zipReader, DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        ZCFormField zcFormField = batch.getZcFormField();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        int totalRead = 0, totalValidated = 0, totalSkippedBase = 0, totalSkippedRef = 0;
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            List<Object[]> batchRecords = new ArrayList<>();
            Set<Long> baseIdsToDelete = new LinkedHashSet<>();
            int recordCount = 0;
            do {
                Long oldBaseId = (Long) fileValues[0];
                Long oldRefId = (Long) fileValues[1];
                totalRead++;
                boolean baseValid = BackupRestoreUtil.validateRecordId(baseRecordIds, oldBaseId, zcFormField);
                // The referenced id is checked only when the base id maps, so each skipped row is
                // counted once, as either a base or a ref skip.
                boolean refValid = baseValid && BackupRestoreUtil.validateRecordId(refRecordIds, oldRefId, zcFormField);
                if (baseValid && refValid) {
                    Long newBaseId = baseRecordIds.get(oldBaseId);
                    batchRecords.add(fileValues.clone());
                    totalValidated++;
                    // Base ids cleared in earlier chunks or schedules are not collected again; new
                    // ones are gathered for this chunk's delete.
                    if (!deletedBaseIds.contains(newBaseId)) {
                        baseIdsToDelete.add(newBaseId);
                    }
                } else {
                    if (!baseValid) {
                        totalSkippedBase++;
                        // Only the first five skips of each kind are logged, keeping the log
                        // bounded for large zips.
                        if (totalSkippedBase <= 5) {
                            LOGGER.log(Level.SEVERE, "Delta Sel REL - SKIPPED (base not found): oldBaseId={0}, oldRefId={1}, field={2}", new Object[]{oldBaseId, oldRefId, zcFormField.getLabelName()});
                        }
                    } else {
                        totalSkippedRef++;
                        if (totalSkippedRef <= 5) {
                            LOGGER.log(Level.SEVERE, "Delta Sel REL - SKIPPED (ref not found): oldBaseId={0}, oldRefId={1}, newBaseId={2}, field={3}", new Object[]{oldBaseId, oldRefId, baseRecordIds.get(oldBaseId), zcFormField.getLabelName()});
                        }
                    }
                }
                recordCount++;
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && recordCount < 200);
            // A chunk with no valid rows starts no transaction and no deadline check; reading
            // simply continues with the next chunk.
            if (!batchRecords.isEmpty()) {
                batch.setBaseIdsToDelete(baseIdsToDelete);
                batch.setBatchRecords(batchRecords);
                MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaSelectionFieldBatch(batch);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
                checkScheduleTimeOut();
            }
        }
        LOGGER.log(Level.SEVERE, "Delta Selection Field REL - Processing complete: totalRead={0}, totalValidated={1}, skippedBase={2}, skippedRef={3}, field={4}", new Object[]{totalRead, totalValidated, totalSkippedBase, totalSkippedRef, zcFormField.getLabelName()});
    }

    /**
     * Same chunking as the selection path, but only the base id is validated, since the referenced
     * value is resolved later from the new base id.
     */
    private void processDeltaMultiLinkFieldRestore(ZipReader zipReader, DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        ZCFormField zcFormField = batch.getZcFormField();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            List<Object[]> batchRecords = new ArrayList<>();
            Set<Long> baseIdsToDelete = new LinkedHashSet<>();
            int recordCount = 0;
            do {
                Long oldBaseId = (Long) fileValues[0];
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, oldBaseId, zcFormField)) {
                    Long newBaseId = baseRecordIds.get(oldBaseId);
                    batchRecords.add(fileValues.clone());
                    if (!deletedBaseIds.contains(newBaseId)) {
                        baseIdsToDelete.add(newBaseId);
                    }
                }
                recordCount++;
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && recordCount < 200);
            if (!batchRecords.isEmpty()) {
                batch.setBaseIdsToDelete(baseIdsToDelete);
                batch.setBatchRecords(batchRecords);
                MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaMultiLinkFieldBatch(batch);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
                checkScheduleTimeOut();
            }
        }
    }

    /**
     * Executes a batch for delta Selection Field REL table restore.
     * Deletes existing rows for modified baseIds, then inserts backup rows.
     */
    
    public void executeDeltaSelectionFieldBatch(DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        String tableName = batch.getTableName();
        String baseColumnName = batch.getBaseColumnName();
        Set<Long> baseIdsToDelete = batch.getBaseIdsToDelete();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        List<Object[]> batchRecords = batch.getBatchRecords();
        ZCFormField zcFormField = batch.getZcFormField();

        // Multi-select dedup state lives in the LastWriteDetails, so it carries across chunks and
        // into a resumed schedule.
        LastWriteDetails.SelFieldRelDetails selFieldRelDetails = (LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails();
        Set<Long> insertedRefRecordIds = selFieldRelDetails.getInsertedRefRecordIds();
        Long prevBaseValue = selFieldRelDetails.getPrevBaseValue();

        // Step 1: Delete existing rows for modified baseIds (only those not already deleted)
        if (!baseIdsToDelete.isEmpty()) {
            Criteria deleteCriteria = new Criteria(Column.getColumn(tableName, baseColumnName), baseIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
            DataAccess.delete(tableName, deleteCriteria);
            LOGGER.log(Level.SEVERE, "Delta Selection Field - Deleted from {0} for baseIds count: {1}, alreadyDeletedCount: {2}, baseIds: {3}", new Object[]{tableName, baseIdsToDelete.size(), deletedBaseIds.size(), baseIdsToDelete.size() <= 10 ? baseIdsToDelete : baseIdsToDelete.size() + " ids"});
        }

        // Step 2: Insert backup values
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, batch.getColumnVsObject())) {
            int insertedCount = 0, skippedDuplicateCount = 0;
            for (Object[] recordValues : batchRecords) {
                Long oldBaseId = (Long) recordValues[0];
                Long oldRefId = (Long) recordValues[1];
                Long newBaseId = baseRecordIds.get(oldBaseId);
                Long newRefId = refRecordIds.get(oldRefId);

                // Multi-select: skip duplicate newRefId for same newBaseId
                if (zcFormField.isMultiSelectField()) {
                    // Example: rows (b1,r7), (b1,r7), (b2,r7) on fresh state: the first sets prev
                    // to b1 and adds r7, the second is skipped, the third moves prev to b2, clears
                    // the set and is inserted. It only catches duplicates in consecutive rows of
                    // one base record.
                    if (Objects.isNull(prevBaseValue)) {
                        prevBaseValue = newBaseId;
                    }
                    if (newBaseId.equals(prevBaseValue)) {
                        if (insertedRefRecordIds.contains(newRefId)) {
                            skippedDuplicateCount++;
                            continue;
                        }
                    } else {
                        prevBaseValue = newBaseId;
                        insertedRefRecordIds.clear();
                    }
                    insertedRefRecordIds.add(newRefId);
                }
                // setSelectionFieldRelStatementValue also stores this row's old base and
                // referenced ids as the checkpoint.
                setSelectionFieldRelStatementValue(insertStatement, recordValues, newBaseId, newRefId);
                insertStatement.addBatch();
                insertedCount++;
            }
            insertStatement.executeBatch();
            insertStatement.clearBatch();
            LOGGER.log(Level.SEVERE, "Delta Selection Field - Inserted {0} records into {1}, skippedDuplicates: {2}, deleteCount: {3}", new Object[]{insertedCount, tableName, skippedDuplicateCount, baseIdsToDelete.size()});
        }

        // Step 3: Save multi-select dedup state for cross-batch boundary handling
        selFieldRelDetails.setPrevBaseValue(prevBaseValue);

        // Step 4: Update deleted baseIds set and write to buffer (only newly deleted IDs)
        deletedBaseIds.addAll(baseIdsToDelete);
        // The buffer row holds only this chunk's new ids; the count stored is the running set
        // size, for example 200 earlier plus 150 now gives 350.
        if (!baseIdsToDelete.isEmpty()) {
            BackupRestoreBufferUtil.writeBufferRow(batch.getBaseIdsBufferId(), baseIdsToDelete, deletedBaseIds.size());
        }

        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Executes a batch for delta Multi-Link Field REL table restore.
     * Deletes existing rows for modified baseIds, then inserts backup rows.
     * Uses linkFieldRestoreData.getModulePK() to resolve the ref value (matches existing restore pattern).
     */
    
    public void executeDeltaMultiLinkFieldBatch(DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        String tableName = batch.getTableName();
        String baseColumnName = batch.getBaseColumnName();
        Set<Long> baseIdsToDelete = batch.getBaseIdsToDelete();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        List<Object[]> batchRecords = batch.getBatchRecords();
        ZCFormField zcFormField = batch.getZcFormField();

        // Step 1: Delete existing rows for modified baseIds (only those not already deleted)
        if (!baseIdsToDelete.isEmpty()) {
            Criteria deleteCriteria = new Criteria(Column.getColumn(tableName, baseColumnName), baseIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
            DataAccess.delete(tableName, deleteCriteria);
            LOGGER.log(Level.SEVERE, "Delta Multi-Link Field - Deleted records from {0} for baseIds: {1}", new Object[]{tableName, baseIdsToDelete.size()});
        }

        // Step 2: Insert backup values
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, batch.getColumnVsObject())) {
            for (Object[] recordValues : batchRecords) {
                Long oldBaseId = (Long) recordValues[0];
                Long newBaseId = baseRecordIds.get(oldBaseId);
                // The module PK is looked up from the new base id as a string, then bound with the
                // row and recorded as the secondary checkpoint.
                Long modulePk = linkFieldRestoreData.getModulePK(zcFormField, String.valueOf(newBaseId));
                setMultiLinkStatementValue(insertStatement, recordValues, newBaseId, modulePk);
                insertStatement.addBatch();
            }
            insertStatement.executeBatch();
            insertStatement.clearBatch();
            LOGGER.log(Level.SEVERE, "Delta Multi-Link Field - Inserted records into {0}", tableName);
        }

        // Step 3: Update deleted baseIds set and write to buffer (only newly deleted IDs)
        deletedBaseIds.addAll(baseIdsToDelete);
        if (!baseIdsToDelete.isEmpty()) {
            BackupRestoreBufferUtil.writeBufferRow(batch.getBaseIdsBufferId(), baseIdsToDelete, deletedBaseIds.size());
        }

        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Restores modified multi-user field relations during delta restore.
     * Follows the same delta pattern as restoreDeltaMultiLinkFieldRelTableData:
     * rows are read directly from the zipReader and only the deleted baseIds are kept in the buffer.
     */
    
    public void restoreDeltaMultiUserFieldData(ZCFormField zcFormField, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Multi-User Field Restore - Field: {0}", zcFormField.getLabelName());
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        DeltaSelLinkFieldRestoreBatch batch = buildDeltaMultiUserFieldBatch(zcFormField);
        runPrecleanupIfNeeded(DeltaRelPrecleanup.forTable(batch.getTableName(), batch.getBaseColumnName(), splitJobInfo.getJobId()).baseSide(zcFormField.getForm(), batch.getFieldId()));
        processDeltaMultiUserFieldRestore(zipReader, batch);
    }

    /**
     * Builds a {@link DeltaSelLinkFieldRestoreBatch} for delta Multi-User Field REL table restore.
     */
    private DeltaSelLinkFieldRestoreBatch buildDeltaMultiUserFieldBatch(ZCFormField zcFormField) throws Exception {
        Long fieldId = zcFormField.getFormComponentId();
        Set<Long> deletedBaseIds = loadDeletedIdsFromBuffer(fieldId, true);
        BackupRestoreBufferApiImpl.BufferId baseIdsBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, fieldId));
        // Rows live in the field's system lookup table; the base column name is the field's table
        // name plus _PK.
        String tableName = zcFormField.getSystemLookupTableName();
        String baseColumnName = zcFormField.getTableName() + "_PK";
        DeltaSelLinkFieldRestoreBatch batch = ((DeltaSelLinkFieldRestoreBatch.Builder) DeltaSelLinkFieldRestoreBatch.builder()
            .tableName(tableName)
            .baseColumnName(baseColumnName))
            .columnVsObject(getMultiUserFieldColumnMap(zcFormField))
            .fieldId(fieldId)
            .zcFormField(zcFormField)
            .fieldType(DeltaSelLinkFieldRestoreBatch.FieldType.MULTI_LINK_FIELD)
            .build();
        batch.setDeletedBaseIds(deletedBaseIds);
        batch.setBaseIdsBufferId(baseIdsBufferId);
        return batch;
    }

    /**
     * Processes delta Multi-User Field restore by reading directly from zipReader (no buffer dependency).
     */
    private void processDeltaMultiUserFieldRestore(ZipReader zipReader, DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        // Chunks of up to 200 rows read, keeping only rows whose base id maps, each non-empty
        // chunk run in its own transaction.
        ZCFormField zcFormField = batch.getZcFormField();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            List<Object[]> batchRecords = new ArrayList<>();
            Set<Long> baseIdsToDelete = new LinkedHashSet<>();
            int recordCount = 0;
            do {
                Long oldBaseId = (Long) fileValues[0];
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, oldBaseId, zcFormField)) {
                    Long newBaseId = baseRecordIds.get(oldBaseId);
                    batchRecords.add(fileValues.clone());
                    if (!deletedBaseIds.contains(newBaseId)) {
                        baseIdsToDelete.add(newBaseId);
                    }
                }
                recordCount++;
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && recordCount < 200);
            if (!batchRecords.isEmpty()) {
                batch.setBaseIdsToDelete(baseIdsToDelete);
                batch.setBatchRecords(batchRecords);
                MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaMultiUserFieldBatch(batch);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
                checkScheduleTimeOut();
            }
        }
    }

    /**
     * Executes a batch for delta Multi-User Field REL table restore.
     * Deletes existing rows for modified baseIds, then inserts backup rows.
     * Only buffers deleted baseIds (deltaDeletedBaseIds bufferRows), not insert values.
     */
    
    public void executeDeltaMultiUserFieldBatch(DeltaSelLinkFieldRestoreBatch batch) throws Exception {
        String tableName = batch.getTableName();
        String baseColumnName = batch.getBaseColumnName();
        Set<Long> baseIdsToDelete = batch.getBaseIdsToDelete();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        List<Object[]> batchRecords = batch.getBatchRecords();

        // Step 1: Delete existing rows for modified baseIds (only those not already deleted)
        if (!baseIdsToDelete.isEmpty()) {
            Criteria deleteCriteria = new Criteria(Column.getColumn(tableName, baseColumnName), baseIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
            DataAccess.delete(tableName, deleteCriteria);
            LOGGER.log(Level.SEVERE, "Delta Multi-User Field - Deleted records from {0} for baseIds: {1}", new Object[]{tableName, baseIdsToDelete.size()});
        }

        // Step 2: Insert backup values
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, batch.getColumnVsObject())) {
            for (Object[] recordValues : batchRecords) {
                Long oldBaseId = (Long) recordValues[0];
                Long newBaseId = baseRecordIds.get(oldBaseId);
                // setMultiUserStatementValue records the old base id and user info of this row as
                // the checkpoint before delegating.
                setMultiUserStatementValue(insertStatement, recordValues, newBaseId);
                insertStatement.addBatch();
            }
            insertStatement.executeBatch();
            insertStatement.clearBatch();
            LOGGER.log(Level.SEVERE, "Delta Multi-User Field - Inserted records into {0}", tableName);
        }

        // Step 3: Update deleted baseIds set and write to buffer (only newly deleted IDs)
        deletedBaseIds.addAll(baseIdsToDelete);
        if (!baseIdsToDelete.isEmpty()) {
            BackupRestoreBufferUtil.writeBufferRow(batch.getBaseIdsBufferId(), baseIdsToDelete, deletedBaseIds.size());
        }

        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Restores modified related (subform) field data during delta restore.
     * 1. Call getRelatedFieldColumnMap() for the correct column map
     * 2. Read rows from zipReader in batches of 200, keeping only rows with valid record IDs
     * 3. Execute the delete + insert of each batch in its own transaction
     * 4. Track deleted base/ref IDs in memory + write to buffer
     */
    
    public void restoreDeltaRelatedFieldData(ZCFormField zcFormField, ZipReader zipReader, boolean isBidirectional, boolean isSubFormWithCustomSorting) throws Exception {
        String tableName = zcFormField.getMappingTableName();
        String baseColumnName = zcFormField.getRelBasePkColumnName();
        String refColumnName = zcFormField.getRelRefPkColumnName();
        // The primary key columns are read only for the log line below.
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
        List<String> pkColumns = tableDef.getPrimaryKey().getColumnList();
        LOGGER.log(Level.SEVERE, "Delta REL Restore - Field: {0}, Bidirectional: {1}, SubFormWithCustomSorting: {2}, Table: {3}, PK: {4}, BaseCol: {5}, RefCol: {6}", new Object[]{zcFormField.getLabelName(), isBidirectional, isSubFormWithCustomSorting, tableName, pkColumns, baseColumnName, refColumnName});

        // Setup ID mappings
        baseRecordIds = getOldVsNewRecordIds(zcFormField.getForm());
        refRecordIds = getOldVsNewRecordIds(zcFormField.getRefForm());
        // With no buffered map for the referenced form, the map is filled from the database
        // instead.
        if (refRecordIds.isEmpty()) {
            refRecordIds = fillRefFormMapFromDB(zcFormField);
        }

        // Setup in-memory tracking
        Long fieldId = zcFormField.getFormComponentId();
        LinkedHashMap<Column, Object> columnVsObject = getRelatedFieldColumnMap(zcFormField, isSubFormWithCustomSorting);

        Set<Long> deletedBaseIds = loadDeletedIdsFromBuffer(fieldId, true);
        // Ref-side tracking exists only for bidirectional fields; otherwise these stay null, and
        // each use below checks isBidirectional first.
        Set<Long> deletedRefIds = isBidirectional ? loadDeletedIdsFromBuffer(fieldId, false) : null;

        // Setup buffer for tracking deleted IDs
        BackupRestoreBufferApiImpl.BufferId baseIdsBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, fieldId));
        BackupRestoreBufferApiImpl.BufferId refIdsBufferId = isBidirectional ? BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_REF_IDS, fieldId)) : null;

        DeltaRelRestoreBatch deltaRelRestoreBatch = ((DeltaRelRestoreBatch.Builder) DeltaRelRestoreBatch.builder()
            .tableName(tableName)
            .baseColumnName(baseColumnName)
            .refColumnName(refColumnName)
            .isBidirectional(isBidirectional)
            .isSubFormWithCustomSorting(isSubFormWithCustomSorting)
            .columnVsObject(columnVsObject)
            .fieldId(fieldId))
            .build();
        deltaRelRestoreBatch.setDeletedBaseIds(deletedBaseIds);
        deltaRelRestoreBatch.setDeletedRefIds(deletedRefIds);
        deltaRelRestoreBatch.setBaseIdsBufferId(baseIdsBufferId);
        deltaRelRestoreBatch.setRefIdsBufferId(refIdsBufferId);

        // Pre-cleanup of the REL table, run once before the first batch
        DeltaRelPrecleanup.Builder precleanupBuilder = DeltaRelPrecleanup.forTable(tableName, baseColumnName, splitJobInfo.getJobId()).baseSide(zcFormField.getForm(), fieldId);
        // Bidirectional fields are also cleaned on the referenced side, using the ref column and
        // referenced form.
        if (isBidirectional) {
            precleanupBuilder.refSide(refColumnName, zcFormField.getRefForm(), fieldId);
        }
        runPrecleanupIfNeeded(precleanupBuilder);
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            List<DeltaRelRestoreBatch.DeltaRelRecord> batchRecords = new ArrayList<>();
            Set<Long> baseIdsToDelete = new LinkedHashSet<>();
            Set<Long> refIdsToDelete = isBidirectional ? new LinkedHashSet<>() : null;
            int recordCount = 0;
            do {
                Long oldBaseId = (Long) fileValues[0];
                Long oldRefId = (Long) fileValues[1];
                // Both ends must map; the new ids are stored in the record so the execute step
                // does not look them up again.
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, oldBaseId, zcFormField) && BackupRestoreUtil.validateRecordId(refRecordIds, oldRefId, zcFormField)) {
                    Long newBaseId = baseRecordIds.get(oldBaseId);
                    Long newRefId = refRecordIds.get(oldRefId);
                    batchRecords.add(new DeltaRelRestoreBatch.DeltaRelRecord(newBaseId, newRefId, fileValues));
                    if (!deletedBaseIds.contains(newBaseId)) {
                        baseIdsToDelete.add(newBaseId);
                    }
                    // isBidirectional is tested first, so deletedRefIds is never null when
                    // contains runs.
                    if (isBidirectional && !deletedRefIds.contains(newRefId)) {
                        refIdsToDelete.add(newRefId);
                    }
                }
                recordCount++;
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && recordCount < 200);
            if (!batchRecords.isEmpty()) {
                deltaRelRestoreBatch.setBaseIdsToDelete(baseIdsToDelete);
                deltaRelRestoreBatch.setRefIdsToDelete(refIdsToDelete);
                deltaRelRestoreBatch.setBatchRecords(batchRecords);
                MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaRelTableBatch(deltaRelRestoreBatch);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
                checkScheduleTimeOut();
            }
        }
    }

    /**
     * Executes a batch of delta related field restore.
     * Steps:
     * 1. Build delete criteria using IN query on newBaseIds (and newRefIds for bidirectional)
     * 2. Execute DataAccess.delete
     * 3. Insert new rows using InsertStatement
     * 4. Update deletedBaseIds/deletedRefIds and write to buffer
     */
    
    public void executeDeltaRelTableBatch(DeltaRelRestoreBatch batch) throws Exception {
        String tableName = batch.getTableName();
        String baseColumnName = batch.getBaseColumnName();
        String refColumnName = batch.getRefColumnName();
        Set<Long> baseIdsToDelete = batch.getBaseIdsToDelete();
        Set<Long> refIdsToDelete = batch.getRefIdsToDelete();
        Set<Long> deletedBaseIds = batch.getDeletedBaseIds();
        Set<Long> deletedRefIds = batch.getDeletedRefIds();
        boolean isBidirectional = batch.isBidirectional();
        boolean isSubFormWithCustomSorting = batch.isSubFormWithCustomSorting();
        List<DeltaRelRestoreBatch.DeltaRelRecord> batchRecords = batch.getBatchRecords();
        LOGGER.log(Level.SEVERE, "[DELTA-REL-BATCH] table={0}, baseCol={1}, refCol={2}, bidir={3}, batchSize={4}, baseToDelete={5}, refToDelete={6}, alreadyDeletedBase={7}, alreadyDeletedRef={8}, precleanupDone={9}", new Object[]{tableName, baseColumnName, refColumnName, isBidirectional, batchRecords.size(), baseIdsToDelete.size(), refIdsToDelete != null ? refIdsToDelete.size() : 0, deletedBaseIds.size(), deletedRefIds != null ? deletedRefIds.size() : 0, deltaPreCleanupDone});

        // Step 1: Delete existing rows for modified IDs (skip already-deleted IDs)
        Criteria deleteCriteria = null;
        if (!baseIdsToDelete.isEmpty()) {
            deleteCriteria = new Criteria(Column.getColumn(tableName, baseColumnName), baseIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
        }
        if (isBidirectional && Objects.nonNull(refIdsToDelete) && !refIdsToDelete.isEmpty()) {
            Criteria refCriteria = new Criteria(Column.getColumn(tableName, refColumnName), refIdsToDelete.toArray(new Long[0]), QueryConstants.IN);
            // Joined with OR so one delete clears rows matching either side; with base ids {5} and
            // ref ids {9}, rows whose base is 5 or whose ref is 9 go.
            deleteCriteria = deleteCriteria != null ? deleteCriteria.or(refCriteria) : refCriteria;
        }
        if (deleteCriteria != null) {
            LOGGER.log(Level.SEVERE, "[DELTA-REL-DELETE] Executing delete on {0}: baseIds={1}, refIds={2}", new Object[]{tableName, baseIdsToDelete, refIdsToDelete});
            DataAccess.delete(tableName, deleteCriteria);
        } else {
            LOGGER.log(Level.SEVERE, "[DELTA-REL-DELETE] No delete needed for {0} \u00e2\u0080\u0094 baseIdsToDelete empty={1}, refIdsToDelete empty={2}", new Object[]{tableName, baseIdsToDelete.isEmpty(), refIdsToDelete == null || refIdsToDelete.isEmpty()});
        }

        // Step 2: Insert backup values
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, batch.getColumnVsObject())) {
            for (DeltaRelRestoreBatch.DeltaRelRecord record : batchRecords) {
                setRelatedStatementValue(insertStatement, record.getFileValues(), record.getNewBaseId(), record.getNewRefId(), isSubFormWithCustomSorting);
                insertStatement.addBatch();
            }
            // An insert failure is logged with the ids behind it and rethrown unchanged, so the
            // surrounding transaction still fails.
            try {
                insertStatement.executeBatch();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] table={0}, bidir={1}, batchSize={2}", new Object[]{tableName, isBidirectional, batchRecords.size()});
                LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] baseIdsToDelete={0}", baseIdsToDelete);
                LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] refIdsToDelete={0}", refIdsToDelete);
                LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] deletedBaseIds(accumulated)={0}", deletedBaseIds);
                if (isBidirectional) {
                    LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] deletedRefIds(accumulated)={0}", deletedRefIds);
                }
                for (DeltaRelRestoreBatch.DeltaRelRecord record : batchRecords) {
                    LOGGER.log(Level.SEVERE, "[DELTA-REL-DUP-ERROR] Record: newBaseId={0}, newRefId={1}", new Object[]{record.getNewBaseId(), record.getNewRefId()});
                }
                throw e;
            }
            insertStatement.clearBatch();
        }

        // Step 3: Update deleted IDs and write to buffer (only newly deleted IDs)
        deletedBaseIds.addAll(baseIdsToDelete);
        // Deleted sets and buffers are updated only after the delete and insert both succeeded.
        if (isBidirectional && Objects.nonNull(refIdsToDelete)) {
            deletedRefIds.addAll(refIdsToDelete);
        }
        if (!baseIdsToDelete.isEmpty()) {
            BackupRestoreBufferUtil.writeBufferRow(batch.getBaseIdsBufferId(), baseIdsToDelete, deletedBaseIds.size());
        }
        if (isBidirectional && Objects.nonNull(refIdsToDelete) && !refIdsToDelete.isEmpty()) {
            BackupRestoreBufferUtil.writeBufferRow(batch.getRefIdsBufferId(), refIdsToDelete, deletedRefIds.size());
        }
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Deletes records from Comment table that were deleted after last backup.
     */
    
    public void deleteDeltaComments(ZCForm zcForm, ZipReader zipReader) throws Exception {
        LOGGER.log(Level.SEVERE, "Delta Comment Delete - FormLinkName: {0}", zcForm.getFormLinkName());
        fileValues = zipReader.readDataRow();
        while (Objects.nonNull(fileValues)) {
            MangoBean.newBiter(TransactionType._REQUIRES)
                .sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    try {
                        executeDeltaCommentDeleteBatch(zcForm, zipReader);
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                });
            checkScheduleTimeOut();
        }
    }

    public void executeDeltaCommentDeleteBatch(ZCForm zcForm, ZipReader zipReader) throws Exception {
        // The map is read from the buffer on each call; an empty one means no deleted comment can
        // be resolved.
        Map<Long, Long> oldVsNewIds = getOldVsNewRecordIds(zcForm);
        if (oldVsNewIds.isEmpty()) {
            LOGGER.log(Level.SEVERE, "No oldVsNewIds mapping found for form: {0}. Skipping delta comment delete.", zcForm.getFormLinkName());
            // Clearing fileValues ends the caller's loop, since no row of this zip could be
            // mapped.
            fileValues = null;
            return;
        }
        int recordCount = 0;
        Long lastReadRecordLinkId = null;
        Long lastReadCommentId = null;
        // Per-call caches: post id per new record id, and comment id map per post, so repeated
        // rows of one record need one lookup each.
        Map<Long, Long> recordLinkIdVsPostId = new HashMap<>();
        Map<Long, Map<Long, Long>> postIdVsCommentIdBuffer = new HashMap<>();

        do {
            Long oldRecordLinkId = (Long) fileValues[0];
            Long oldCommentId = (Long) fileValues[1];
            lastReadRecordLinkId = oldRecordLinkId;
            lastReadCommentId = oldCommentId;

            Long newRecordLinkId = oldVsNewIds.get(oldRecordLinkId);
            if (newRecordLinkId == null) {
                LOGGER.log(Level.SEVERE, "Delta Comment Delete - No mapping found for old RECORD_LINK_ID: {0} in form: {1}", new Object[]{oldRecordLinkId, zcForm.getFormLinkName()});
                recordCount++;
            } else {
                Long postId = recordLinkIdVsPostId.get(newRecordLinkId);
                if (postId == null) {
                    Pair<Long, Integer> postIdVsCommentCount = RecordCommentsUtil.getPostVsTotalComment(newRecordLinkId);
                    if (postIdVsCommentCount == null) {
                        LOGGER.log(Level.SEVERE, "Delta Comment Delete - No post found for RECORD_LINK_ID: {0} in form: {1}", new Object[]{newRecordLinkId, zcForm.getFormLinkName()});
                        recordCount++;
                        // A continue in a do-while jumps to the condition, which still reads the
                        // next row and checks the count.
                        continue;
                    }
                    postId = postIdVsCommentCount.getLeft();
                    recordLinkIdVsPostId.put(newRecordLinkId, postId);
                }

                Map<Long, Long> oldVsNewCommentIds = postIdVsCommentIdBuffer.get(postId);
                if (oldVsNewCommentIds == null) {
                    oldVsNewCommentIds = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
                    postIdVsCommentIdBuffer.put(postId, oldVsNewCommentIds);
                }

                Long newCommentId = oldVsNewCommentIds.get(oldCommentId);
                if (newCommentId == null) {
                    LOGGER.log(Level.SEVERE, "Delta Comment Delete - No mapping found for old COMMENT_ID: {0} in form: {1}", new Object[]{oldCommentId, zcForm.getFormLinkName()});
                    recordCount++;
                } else {
                    // A failed comment delete is logged and the batch goes on with the next row.
                    try {
                        Comment comment = new Comment(postId, newCommentId);
                        ConversationManager.deleteComment(comment);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Delta Comment Delete - Failed to delete comment: postId={0}, commentId={1}, error={2}", new Object[]{postId, newCommentId, e.getMessage()});
                    }
                    recordCount++;
                }
            }
        } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && (recordCount <= 0 || recordCount % 200 != 0));

        // The checkpoint stores the last old record id and comment id read, whether or not they
        // mapped.
        LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) curLastWriteDetails.getComponentDetails();
        commentDetails.setLastWrittenPrimaryPK(lastReadRecordLinkId);
        commentDetails.setLastWrittenSecondaryPK(lastReadCommentId);
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Loads previously deleted IDs from the buffer, so that IDs deleted in an earlier
     * schedule or batch are not deleted again when the restore resumes.
     */
    private Set<Long> loadDeletedIdsFromBuffer(Long fieldId, boolean isBaseIds) throws Exception {
        BackupRestoreBufferUtil.ComponentType componentType = isBaseIds ? BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS : BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_REF_IDS;
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), componentType, fieldId);
        Set<Long> result = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsSet(bufferKey);
        // Copied into a new HashSet so the batches can add to it freely; no stored set gives an
        // empty one.
        return result != null ? new HashSet<>(result) : new HashSet<>();
    }

    
    /**
     * Runs the built precleanup at most once per instance while the flag is false; after it, or
     * when the flag was already set, the current LastWriteDetails is marked as well.
     */
    private void runPrecleanupIfNeeded(DeltaRelPrecleanup.Builder precleanupBuilder) throws Exception {
        if (deltaPreCleanupDone) {
            LOGGER.log(Level.SEVERE, "REL Precleanup - Skipped (deltaPreCleanupDone=true, resuming from previous schedule)");
            if (curLastWriteDetails != null) {
                curLastWriteDetails.setDeltaPrecleanupDone(true);
            }
            return;
        }
        // The flag is set only after execute returns, so a failed precleanup is attempted again on
        // the next call.
        precleanupBuilder.execute();
        deltaPreCleanupDone = true;
        if (curLastWriteDetails != null) {
            curLastWriteDetails.setDeltaPrecleanupDone(true);
        }
    }

    
    /**
     * Removes both deleted-id buffers of a field; the ref buffer is requested even for fields that
     * never wrote one.
     */
    public void cleanupDeltaRelBuffers(Long fieldId) throws Exception {
        BackupRestoreBufferApi.getInstance().deleteBufferData(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, fieldId));
        BackupRestoreBufferApi.getInstance().deleteBufferData(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_REF_IDS, fieldId));
    }

    //------------------------------------- Set Statement Values -----------------------------------------------

    @Override
    protected void setSelFieldHiddenStatementValue(InsertStatement insertStatement, Long lastReadRecordLinkId, Long newRecordLinkId, Long seqNumber, String choiceValue) throws Exception {
        super.setSelFieldHiddenStatementValue(insertStatement, lastReadRecordLinkId, newRecordLinkId, seqNumber, choiceValue);
    }

    /**
     * Records the old base and referenced ids of each row as it is bound, so the checkpoint always
     * names the last row added to a batch.
     */
    @Override
    protected void setSelectionFieldRelStatementValue(InsertStatement insertStatement, Object[] fileValues, Long baseRecordLinkId, Long refRecordLinkId) throws Exception {
        ((LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) fileValues[0]);
        ((LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long) fileValues[1]);
        super.setSelectionFieldRelStatementValue(insertStatement, fileValues, baseRecordLinkId, refRecordLinkId);
    }

    /**
     * The secondary checkpoint here is the resolved module PK, not a column of the zip row.
     */
    @Override
    protected void setMultiLinkStatementValue(InsertStatement linkStatement, Object[] fileValues, Long baseRecordLinkId, Long modulePk) throws Exception {
        ((LastWriteDetails.RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) fileValues[0]);
        ((LastWriteDetails.RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK(modulePk);
        super.setMultiLinkStatementValue(linkStatement, fileValues, baseRecordLinkId, modulePk);
    }

    /**
     * Records the old base and referenced ids of the row before the inherited setter binds it.
     */
    @Override
    protected void setRelatedStatementValue(InsertStatement relStatement, Object[] fileValues, Long baseFormRecordLinkId, Long refFormRecordLinkId, boolean isSubFormWithCustomSorting) throws Exception {
        ((LastWriteDetails.RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) fileValues[0]);
        ((LastWriteDetails.RelatedFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSecondaryPK((Long) fileValues[1]);
        super.setRelatedStatementValue(relStatement, fileValues, baseFormRecordLinkId, refFormRecordLinkId, isSubFormWithCustomSorting);
    }

    /**
     * Records the old base id and the user info string of the row before the inherited setter
     * binds it.
     */
    @Override
    protected void setMultiUserStatementValue(InsertStatement muStatement, Object[] fileValues, Long baseFormRecordLinkId) throws Exception {
        ((LastWriteDetails.UserFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK((Long) fileValues[0]);
        ((LastWriteDetails.UserFieldDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenUserInfo((String) fileValues[1]);
        super.setMultiUserStatementValue(muStatement, fileValues, baseFormRecordLinkId);
    }

    //------------------------------ Delete selection hidden table data ----------------------------------

    @Override
    protected void deleteSelectionHiddenTableData(String refTableName) throws Exception {
        // The inherited delete runs only while no hidden-table mappings have been counted, so a
        // run that already wrote mappings keeps the table as it is.
        if (((LastWriteDetails.SelHiddenTableDetails) curLastWriteDetails.getComponentDetails()).getRecordCount() == 0) {
            super.deleteSelectionHiddenTableData(refTableName);
        }
    }


    //------------------------------ Restore Table Batch ----------------------------------------------------------

    public void restoreSelectionFieldHidTableBatch(RestoreBatch restoreBatch, Map<String, Long> negSeqChoicesMap, Map<String, Long> choiceValueVsNewIds, ZCFormField zcFormField) throws Exception {
        Long value;
        ZipReader zipReader = restoreBatch.getZipReader();
        String refTableName = zcFormField.getRefFormTableName();
        String refFormPKColumnName = zcFormField.getRefFormPKColumnName();
        Map<Long, Long> oldVsNewIds = new LinkedHashMap<>();
        // When this check is true, choices are compared lower-cased, so "Red" and "red" share one
        // id; the queue keys keep the original case for the inserted row.
        boolean isChoiceInsensitivityEnabled = FeatureUtil.isFeatureEnabled(305);

        while (fileValues != null) {
            String choiceValue = isChoiceInsensitivityEnabled ? fileValues[2].toString().toLowerCase() : fileValues[2].toString();
            if (fileValues[1] == AppBackupRestoreConstants.NEGATIVE_ONE) {
                negSeqChoicesMap.put(fileValues[2].toString(), (Long) fileValues[0]);
            } else {
                // A row whose choice has no id yet gets no mapping here.
                if (choiceValueVsNewIds.containsKey(choiceValue)) {
                    oldVsNewIds.put((Long) fileValues[0], choiceValueVsNewIds.get(choiceValue));
                }
            }
            LastWriteDetails.SelHiddenTableDetails selHiddenTableDetails = (LastWriteDetails.SelHiddenTableDetails)
                    curLastWriteDetails.getComponentDetails();
            // The checkpoint moves with every row read, mapped or not.
            selHiddenTableDetails.setLastWrittenPrimaryPK((Long) fileValues[0]);
            fileValues = zipReader.readDataRow();
        }

        // Add Selection Field Choices that are stored in Hidden Table after Removal
        if (!negSeqChoicesMap.isEmpty()) {
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),restoreBatch.getInsertColumns())) {
                int insertedRowCount = 0;
                // Entries are removed as they are handled, so the outer loop sees an empty queue
                // once all are done.
                Iterator<Map.Entry<String, Long>> iterator = negSeqChoicesMap.entrySet().iterator();
                Map.Entry<String, Long> entry = null;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    String choiceValue = isChoiceInsensitivityEnabled ? entry.getKey().toLowerCase() : entry.getKey();
                    if (choiceValueVsNewIds.containsKey(choiceValue)) {
                        oldVsNewIds.put(entry.getValue(), choiceValueVsNewIds.get(choiceValue));
                    } else {
                        // An unmatched choice gets a new PK, is remembered in choiceValueVsNewIds,
                        // and is inserted with sequence NEGATIVE_ONE.
                        value = BackupRestoreUtil.generateUniqueValue(refTableName, refFormPKColumnName);
                        choiceValueVsNewIds.put(choiceValue, value);
                        oldVsNewIds.put(entry.getValue(), value);
                        setSelFieldHiddenStatementValue(insertStatement, entry.getValue(), value,
                                AppBackupRestoreConstants.NEGATIVE_ONE, entry.getKey());
                        insertStatement.addBatch();
                    }
                    iterator.remove();
                    // Counts every entry handled, mapped or inserted, so at most 200 entries leave
                    // the queue per call.
                    if(++insertedRowCount == 200) {
                        break;
                    }
                }
                insertStatement.executeBatch();
                insertStatement.clearBatch();
            }
        }
        LastWriteDetails.SelHiddenTableDetails selHiddenTableDetails = (LastWriteDetails.SelHiddenTableDetails)
                curLastWriteDetails.getComponentDetails();
        // Taken before the write, because writeOldVsNewHiddenFieldValues may empty the map when it
        // splits it into chunks.
        int mappedIdsCount = oldVsNewIds.size();
        if (!oldVsNewIds.isEmpty()) {
            writeOldVsNewHiddenFieldValues(restoreBatch.getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_RECORD_IDS,
                            zcFormField.getRefFormID())),
                    oldVsNewIds, selHiddenTableDetails.getRecordCount());
        }
        selHiddenTableDetails.setRecordCount(selHiddenTableDetails.getRecordCount() + mappedIdsCount);
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    

    /**
     * Inserts up to 200 rows into the form table. Each row gets a new PK; ids, users, files and
     * links are remapped; composite child values go into alt-table inserts with new PKs, and those
     * PKs close the form row as foreign keys. For a delta nested restore the existing nested rows
     * of the collected parents are deleted before the inserts run; afterwards the checkpoint and
     * the id and file-name mappings are saved.
     */
    public void executeBasicFieldsBatch(RestoreBatch restoreBatch) throws Exception {
        BasicFieldRestoreBatch basicFieldRestoreBatch = (BasicFieldRestoreBatch) restoreBatch;
        ZipReader zipReader = basicFieldRestoreBatch.getZipReader();
        String[] headers = basicFieldRestoreBatch.getHeaders();
        ZCForm zcForm = basicFieldRestoreBatch.getZcForm();
        List<ZCFormField> allFormFields = basicFieldRestoreBatch.getAllFormFields();
        int noOfFields = headers.length;

        InsertStatement nameStatement = null, addressStatement = null, systemAddressStatement = null, formStatement = null;
        TableDefinition nameTabDef = null, addressTabDef = null, systemAddressTabDef = null;

        boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
        ZCFormField nestedFormParentField = basicFieldRestoreBatch.getNestedFormParentField();
        if (isNestedForm) {
            if (Objects.nonNull(nestedFormParentField)) {
                // Nested rows carry the parent's old record id, which the parent form's map turns
                // into the new parent id.
                baseRecordIds = getOldVsNewRecordIds(nestedFormParentField.getForm());
            } else {
                throw new NullPointerException("Nested Form's Parent Field cannot be null");
            }
        }

        List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();

        try {
            // Insert Statements need to be opened earliest as rows need to inserted into the alter tables of the composite fields first
            // and the foreign key is required for the main table row.
            if (Objects.nonNull(basicFieldRestoreBatch.getNameAltColumnMap())) {
                String nameTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(33);
                nameTabDef = MetaDataUtil.getTableDefinitionByName(nameTableName);
                nameStatement = CreatorDataAccess.getDBAccess().getInsertStatement(nameTabDef.getTableName(),
                        basicFieldRestoreBatch.getNameAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getSystemAddressAltColumnMap())) {
                String systemAddressTableName = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34);
                systemAddressTabDef = MetaDataUtil.getTableDefinitionByName(systemAddressTableName);
                systemAddressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(systemAddressTabDef.getTableName(),
                        basicFieldRestoreBatch.getSystemAddressAltColumnMap());
            }
            if (Objects.nonNull(basicFieldRestoreBatch.getAddressAltColumnMap())) {
                addressTabDef = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34));
                addressStatement = CreatorDataAccess.getDBAccess().getInsertStatement(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(34),
                        basicFieldRestoreBatch.getAddressAltColumnMap());
            }
            // Cleared for each row so a record's FK columns only see PKs generated for that
            // record.
            Map<Long, Long> compositeFieldVsPKMap = new HashMap<>();
            Long oldTimeMillisForFileName;
            // Alt indexes start at 1 because parameter 1 is the alt PK, bound only after the
            // group's last value.
            int nameColumnIndex, addressColumnIndex,systemAddressColumnIndex;
            boolean hasNameValue = false, hasAddressValue = false, hasSystemAddressValue = false;
            int recordCount = 0;
            oldTimeMillisForFileName = System.currentTimeMillis();
            boolean isOnPremise = PropertiesUtil.ZCProperties.isOnPremiseVersion();
            int formColumnIndex = 0 ;
            nameColumnIndex = 1;
            addressColumnIndex = 1 ;
            systemAddressColumnIndex = 1 ;
            Long lastReadRecordLinkId = null;
            long lastReadSequenceNumber = 0;
            String tableName = basicFieldRestoreBatch.getTableName();
            TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
            Map<Long, Long> oldVsNewIds = null;
            // Parameter order follows setBasicFieldColumnMap: PK, the parent PK for nested forms,
            // header columns, RECORD_TYPE when added, then composite FKs.
            formStatement = CreatorDataAccess.getDBAccess().getInsertStatement(tableName, basicFieldRestoreBatch.getInsertColumns());
            if (basicFieldRestoreBatch.isFillReturnMap()) {
                oldVsNewIds = new LinkedHashMap<>();
            }

            do {
                formColumnIndex = 0 ;
                int pKColumnIndex;
                compositeFieldVsPKMap.clear();

                // The form PK is always parameter 1; the index is kept so the PK can be bound
                // after the nested parent check.
                pKColumnIndex = ++formColumnIndex ;
                // For nested forms the first column is the parent's old record id, bound as
                // parameter 2.
                if (isNestedForm) {
                    Long oldRecordId = (Long) fileValues[0];
                    lastReadRecordLinkId = oldRecordId;
                    Long newParentRecordId = baseRecordIds.get(oldRecordId);
                    if (Objects.isNull(newParentRecordId)) {
                        LOGGER.log(Level.SEVERE, "New Record Id not found for ArrayFieldLabelName: {0} :: Parent Form Link Name {1} :: Nested Form Old Record Id {2}", new Object[]{nestedFormParentField.getLabelName(), nestedFormParentField.getForm().getLinkName(), oldRecordId});
                        // The continue jumps to the loop condition: the next row is read,
                        // recordCount is not raised and this row is not batched.
                        continue;
                    }
                    formStatement.setValue(++formColumnIndex, BasicDataType.BIGINT, newParentRecordId);
                    if (basicFieldRestoreBatch.isDeltaNestedFormRestore()) {
                        // The parent is collected before the batch runs, so its existing nested
                        // rows are deleted ahead of the inserts.
                        basicFieldRestoreBatch.addParentIdToDelete(newParentRecordId);
                    }
                }
                Long formPKValue = BackupRestoreUtil.generateUniqueValue(formTabDef, (String) formTabDef.getPrimaryKey().getColumnList().get(0));
                formStatement.setValue(pKColumnIndex, BasicDataType.BIGINT, formPKValue);
                
                for (int i = 0; i < noOfFields; i++) {
                    ZCFormField zcFormField = allFormFields.get(i);
                    if (zcFormField != null) {
                        Object value = fileValues[i];
                        ZCFormField parentField = zcFormField.getParentGroupField();
                        if (parentField == null) {
                            if (value != null) {
                                // For nested rows SEQUENCE_NUMBER is kept for the checkpoint and
                                // still written as it is.
                                if (isNestedForm && zcFormField.getColumnName().equals("SEQUENCE_NUMBER")) {
                                    lastReadSequenceNumber = (Long) value;
                                } else if (zcFormField.getColumnName().equals("RECORD_LINK_ID")) {
                                    lastReadRecordLinkId = (Long) value;
                                    // The new RECORD_LINK_ID equals the row's new PK, so old id
                                    // 501 restored with PK 9001 maps 501 to 9001; on premise a
                                    // separate value is generated instead.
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
                                    if (basicFieldRestoreBatch.isDeltaNestedFormRestore()) {
                                        LOGGER.log(Level.SEVERE, "[DeltaNestedFormFileValue] FormField: {0}, ColumnName: {1}, VALUE: {2}, fileFieldName: {3}, oldParentId: {4}", new Object[]{fileField.getLabelName(), zcFormField.getColumnName(), value, fileFieldName, fileValues[0]});
                                    }
                                    if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.EMPTY)) {
                                        value = "";
                                    } else if (fileFieldName.equals(AppBackupRestoreEnums.FileFieldName.CREATE_NEW)) {
                                        String labelName = fileField.getLabelName();
                                        Map<String, String> oldVsNewFileNames = basicFieldRestoreBatch.getFileFieldsNamesMap().get(fileField.getFormComponentId());
                                        String oldFileName = (String) value;
                                        if (!oldFileName.equals("")) {
                                            Long newTimeMillisForFileName = System.currentTimeMillis();
                                            while (newTimeMillisForFileName.equals(oldTimeMillisForFileName)) {
                                                newTimeMillisForFileName = System.currentTimeMillis();
                                            }
                                            oldTimeMillisForFileName = newTimeMillisForFileName;
                                            String newFileName;
                                            if (CPAImplUtil.isImageField(fileField)) {
                                                newFileName = oldFileName;
                                                Set<String> imageFileNames = BackupRestoreUtil.getImageFileNames(oldFileName);
                                                for (String imageFileName : imageFileNames) {
                                                    String newImageFileName = oldVsNewFileNames.get(imageFileName);
                                                    if (newImageFileName == null) {
                                                        newImageFileName = constructNewFileName(labelName, imageFileName, newTimeMillisForFileName);
                                                        oldVsNewFileNames.put(imageFileName, newImageFileName);
                                                    }
                                                    newFileName = newFileName.replace(imageFileName, newImageFileName);
                                                }
                                            } else {
                                                newFileName = oldVsNewFileNames.get(oldFileName);
                                                if (newFileName == null) {
                                                    newFileName = constructNewFileName(labelName, oldFileName, newTimeMillisForFileName);
                                                    oldVsNewFileNames.put(oldFileName, newFileName);
                                                }
                                            }
                                            value = newFileName;
                                        }
                                    }
                                } else if (zcFormField.isLinkField()) {
                                    value = linkFieldRestoreData.getModulePK(zcFormField, (String) value);
                                }
                                if (zcFormField.isEncrypted()) {
                                    value = EARInternalUtil.encrypt(zcFormField, value);
                                }
                            } else {
                                // Record status is stored as null in the backup when its value is 0.
                                if (headers[i].equals("Record_Status")) {
                                    value = 0;
                                }
                            }
                            // Every top-level field takes one parameter in header order, null
                            // values included.
                            formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().
                                    getJavaSQLType(zcFormField.getColumnDataType()), value);
                        } else if (parentField.getComponentType().getIntValue() == 33) {
                            nameColumnIndex++;
                            nameStatement.setValue(nameColumnIndex, CoreUtils.getInstance().
                                    getJavaSQLType(zcFormField.getColumnDataType()), value);
                            if (Objects.nonNull(value) && !hasNameValue) {
                                hasNameValue = true;
                            }
                            // The name group closes at index 5: values fill 2 to 5, then a new PK
                            // is bound as 1 and the row batched only if some value was non-null;
                            // the index returns to 1 either way.
                            if (nameColumnIndex == 5) {
                                nameColumnIndex = 1;
                                if (hasNameValue) {
                                    Long namePKValue = BackupRestoreUtil.generateUniqueValue(nameTabDef, (String) nameTabDef.getPrimaryKey().getColumnList().get(0));
                                    compositeFieldVsPKMap.put(parentField.getFormComponentId(), namePKValue);
                                    nameStatement.setValue(nameColumnIndex, BasicDataType.BIGINT, namePKValue);
                                    nameStatement.addBatch();
                                    hasNameValue = false;
                                }
                            }
                        } else if (parentField.getComponentType().getIntValue() == 34) {
                            if (parentField.isSystemField()) {
                                systemAddressColumnIndex++;
                                systemAddressStatement.setValue(systemAddressColumnIndex, CoreUtils.getInstance().getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (Objects.nonNull(value) && !hasSystemAddressValue) {
                                    hasSystemAddressValue = true;
                                }
                                // Six system address values fill 2 to 7; the group closes at 7
                                // with a new PK as parameter 1 when any value was set.
                                if (systemAddressColumnIndex == 7) {
                                    systemAddressColumnIndex = 1;
                                    if (hasSystemAddressValue) {
                                        Long systemAddressPKValue = BackupRestoreUtil.generateUniqueValue(systemAddressTabDef, (String) systemAddressTabDef.getPrimaryKey().getColumnList().get(0));
                                        compositeFieldVsPKMap.put(parentField.getFormComponentId(), systemAddressPKValue);
                                        systemAddressStatement.setValue(systemAddressColumnIndex, BasicDataType.BIGINT, systemAddressPKValue);
                                        systemAddressStatement.addBatch();
                                        hasSystemAddressValue = false;
                                    }
                                }
                            }else {
                                addressColumnIndex++;
                                addressStatement.setValue(addressColumnIndex, CoreUtils.getInstance().
                                        getJavaSQLType(zcFormField.getColumnDataType()), value);
                                if (Objects.nonNull(value) && !hasAddressValue) {
                                    hasAddressValue = true;
                                }
                                // After the sixth address value at index 7, latitude and longitude
                                // take 8 and 9, either from the next headers or as bound nulls.
                                if (addressColumnIndex == 7) {
                                    if (i + 1 < allFormFields.size()) {
                                        ZCFormField addressChildField = allFormFields.get(i + 1);
                                        if (addressChildField == null || !addressChildField.getColumnName().equals("latitude")) {
                                            addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                            addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                        }
                                    }
                                    else {
                                        addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                        addressStatement.setValue(++addressColumnIndex, BasicDataType.CHAR, null);
                                    }
                                }
                                if (addressColumnIndex == 9) {
                                    addressColumnIndex = 1;
                                    if (hasAddressValue) {
                                        Long addressPKValue = BackupRestoreUtil.generateUniqueValue(addressTabDef, (String) addressTabDef.getPrimaryKey().getColumnList().get(0));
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
                // Without a record-type header but with a RECORD_TYPE column, the fixed value 6 is
                // bound into the column setBasicFieldColumnMap added.
                if (!((BasicFieldRestoreBatch) restoreBatch).hasRecordTypeField() && Objects.nonNull(formTabDef.getColumnDefinitionByName("RECORD_TYPE"))) {
                    formStatement.setValue(++formColumnIndex, BasicDataType.INTEGER, Integer.valueOf(6));
                }
                // FKs follow compositeFields order; a group with no value has no PK in the map and
                // is written as null.
                for (ZCFormField compositeField : compositeFields) {
                    formStatement.setValue(++formColumnIndex, CoreUtils.getInstance().getJavaSQLType(compositeField.getColumnDataType()),
                            compositeFieldVsPKMap.get(compositeField.getFormComponentId()));
                }

                recordCount++;
                formStatement.addBatch();
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && recordCount < 200);

            // Runs after all rows are collected and before any insert, so the deletion covers
            // every parent of this batch.
            if (basicFieldRestoreBatch.isDeltaNestedFormRestore()) {
                LOGGER.log(Level.SEVERE, "[DeltaNestedFormBatch] About to delete+insert for table: {0}, recordCount: {1}, parentIdsToDelete: {2}", new Object[]{basicFieldRestoreBatch.getTableName(), recordCount, basicFieldRestoreBatch.getParentIdsToDeleteInBatch()});
                deleteDeltaNestedFormRecords(basicFieldRestoreBatch);
            }

            // Alt-table statements are passed ahead of the form statement, whose rows carry their
            // PKs as foreign keys.
            executeBatches(nameStatement, addressStatement, systemAddressStatement, formStatement);

            if (basicFieldRestoreBatch.isDeltaNestedFormRestore()) {
                Set<Long> parentIdsDeletedInBatch = basicFieldRestoreBatch.getParentIdsToDeleteInBatch();
                if (parentIdsDeletedInBatch != null && !parentIdsDeletedInBatch.isEmpty()) {
                    Set<Long> alreadyDeletedParentIds = basicFieldRestoreBatch.getAlreadyDeletedParentIds();
                    BackupRestoreBufferApiImpl.BufferId bufferIdForDeletedParents = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.DELTA_DELETED_REL_BASE_IDS, basicFieldRestoreBatch.getZcForm().getFormId()));
                    BackupRestoreBufferUtil.writeBufferRow(bufferIdForDeletedParents, parentIdsDeletedInBatch, alreadyDeletedParentIds != null ? alreadyDeletedParentIds.size() : 0L);
                }
            }

            // After successful execute batch of new preparedStatement, then set the last read PK
            ((LastWriteDetails.BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenPrimaryPK(lastReadRecordLinkId);
            ((LastWriteDetails.BasicFormDetails) curLastWriteDetails.getComponentDetails()).setLastWrittenSequenceNumber(lastReadSequenceNumber);
            // Mappings are written only after the inserts succeeded, keeping the buffer in step
            // with the stored rows.
            writeOldVsNewBasicFieldsValues(basicFieldRestoreBatch, oldVsNewIds, basicFieldRestoreBatch.getFileFieldsNamesMap());
        } finally {
            QueryUtil.safeClose(formStatement);
            QueryUtil.safeClose(nameStatement);
            QueryUtil.safeClose(addressStatement);
            QueryUtil.safeClose(systemAddressStatement);
        }
        SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
    }

    /**
     * Inserts up to 200 rows whose base and referenced ids both map; rows that do not map are read
     * and dropped without counting, so a call may read more than 200 rows.
     */
    public void restoreSelectionFieldRelTableBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        Set<Long> insertedRefRecordIs = ((LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).getInsertedRefRecordIds();
        Long prevBaseValue = ((LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).getPrevBaseValue();
        Long baseValue, refValue;
        try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            do {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], zcFormField) && BackupRestoreUtil.validateRecordId(refRecordIds, (Long) fileValues[1], zcFormField)) {
                    baseValue = baseRecordIds.get((Long) fileValues[0]);
                    refValue = refRecordIds.get((Long) fileValues[1]);
                    // Skips a referenced id already inserted for the same base record, using the
                    // dedup state kept in the LastWriteDetails.
                    if (zcFormField.isMultiSelectField()) {
                        if (Objects.isNull(prevBaseValue)) {
                            prevBaseValue = baseValue;
                        }
                        if (baseValue.equals(prevBaseValue)) {
                            if (insertedRefRecordIs.contains(refValue)) {
                                // Duplicate choice for the same record: skip it, the loop condition reads the next row
                                continue;
                            }
                        } else {
                            prevBaseValue = baseValue;
                            insertedRefRecordIs.clear();
                        }
                        insertedRefRecordIs.add(refValue);
                    }
                    setSelectionFieldRelStatementValue(insertStatement, fileValues, baseValue, refValue);
                    insertStatement.addBatch();
                    insertedRowCount++;
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && insertedRowCount < 200);
            ((LastWriteDetails.SelFieldRelDetails) curLastWriteDetails.getComponentDetails()).setPrevBaseValue(prevBaseValue);
            insertStatement.executeBatch();
            insertStatement.clearBatch();
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Inserts up to 200 rows whose base id maps, resolving each row's module PK from the new base
     * id.
     */
    public void restoreMultiLinkFieldBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
        Long value;
        ZipReader zipReader = restoreBatch.getZipReader();

        try (InsertStatement insertStat = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),
                        restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            do {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], zcFormField)) {
                    value = baseRecordIds.get((Long) fileValues[0]);
                    setMultiLinkStatementValue(insertStat, fileValues, baseRecordIds.get((Long) fileValues[0]),
                            linkFieldRestoreData.getModulePK(zcFormField, String.valueOf(value)));
                    insertStat.addBatch();
                    insertedRowCount++;
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && insertedRowCount < 200);
            insertStat.executeBatch();
            insertStat.clearBatch();
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Inserts up to 200 rows whose base id maps into the system lookup table.
     */
    public void restoreMultiUserFieldBatch(RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        try (InsertStatement muStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),
                        restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            do {
                if (BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], zcFormField)) {
                    setMultiUserStatementValue(muStatement, fileValues, baseRecordIds.get((Long) fileValues[0]));
                    muStatement.addBatch();
                    insertedRowCount++;
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && insertedRowCount < 200);
            muStatement.executeBatch();
            muStatement.clearBatch();
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Inserts up to 200 relation rows whose base and referenced ids both map.
     */
    public void restoreRelatedFieldBatch(RestoreBatch restoreBatch, boolean isSubFormWithCustomSorting, ZCFormField zcFormField) throws Exception {
        ZipReader zipReader = restoreBatch.getZipReader();
        try (InsertStatement relStatement = CreatorDataAccess.getDBAccess().getInsertStatement(restoreBatch.getTableName(),
                        restoreBatch.getInsertColumns())) {
            int insertedRowCount = 0;
            do {
                // validateRelFileValues runs on every row before the id checks, including rows
                // that will not be inserted.
                BackupRestoreUtil.validateRelFileValues(fileValues, zcFormField);
                if(BackupRestoreUtil.validateRecordId(baseRecordIds, (Long) fileValues[0], zcFormField) &&
                        BackupRestoreUtil.validateRecordId(refRecordIds, (Long) fileValues[1], zcFormField)) {
                    setRelatedStatementValue(relStatement, fileValues, baseRecordIds.get((Long) fileValues[0]),
                            refRecordIds.get((Long) fileValues[1]), isSubFormWithCustomSorting);
                    relStatement.addBatch();
                    insertedRowCount++;
                }
            } while (Objects.nonNull(fileValues = zipReader.readDataRow()) && insertedRowCount < 200);
            relStatement.executeBatch();
            relStatement.clearBatch();
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Inserts up to 200 comment rows. A root row (column 2 null and column 5 zero) starts a new
     * post for its record; other rows attach to the current post. When the call starts on a
     * non-root row, that record's post and earlier comment mappings are loaded so replies still
     * find their parents. Finishing a post or the call updates the post count and writes the
     * comment id map to the buffer.
     */
    public void restoreCommentBatch(ZipReader zipReader, ZCForm zcForm) throws Exception {
        LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) curLastWriteDetails.getComponentDetails();
        int recordCount = 0;
        Long postId = null;
        Integer totalCommentCount = 0;
        Map<Long, Long> oldCommentIdVsNewCommentId = new LinkedHashMap<Long, Long>();
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
        if (fileValues[2] != null || ((Integer)fileValues[5]).intValue() != 0) {
            Pair<Long, Integer> postIdVsCommentCount = RecordCommentsUtil.getPostVsTotalComment(baseRecordIds.get((Long) fileValues[0]));
            if (postIdVsCommentCount == null) {
                throw new Exception("[Record Comment] PostId and total record comment cannot be null");
            }
            postId = postIdVsCommentCount.getLeft();
            totalCommentCount = postIdVsCommentCount.getRight();
            // Earlier mappings of this post let replies in this call resolve parents written by a
            // previous call.
            oldCommentIdVsNewCommentId = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
        }

        try (
                InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", getCommentTableColumnMap());) {
            while (fileValues != null) {
                if (!(fileValues[2] != null || ((Integer)fileValues[5]).intValue() != 0)) {
                    // Root comment of a record: finish the previous post and create a new one
                    if (Objects.nonNull(postId)) {
                        // The finished post's mappings and count are saved before the map is
                        // cleared for the new post.
                        writeCommentBuffer(postId, oldCommentIdVsNewCommentId, commentDetails);
                        RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
                        oldCommentIdVsNewCommentId.clear();
                    }
                    postId = BackupRestoreUtil.generateUniqueValue(MetaDataUtil.getTableDefinitionByName("Post"), "POST_ID");
                    RecordCommentsUtil.createPostAndRecordPost(baseRecordIds.get((Long) fileValues[0]), zcForm.getFormId(), postId);
                    commentDetails.setCommentCount(0L);
                    totalCommentCount = 0;
                    // A new post needs its own buffer id, fetched on the next writeCommentBuffer
                    // call.
                    lastPostBufferId = null;
                }
                commentStatement.setValue(1, BasicDataType.BIGINT, postId);
                Object value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
                // Stored before the parent lookup below; a parent missing from the map gives a
                // null parent id.
                oldCommentIdVsNewCommentId.put((Long) fileValues[1], (Long) value);
                commentStatement.setValue(2, BasicDataType.BIGINT, value);
                value = fileValues[2] != null ? oldCommentIdVsNewCommentId.get((Long) fileValues[2]) : null;
                commentStatement.setValue(3, BasicDataType.BIGINT, value);
                value = RecordCommentsUtil.replaceContentMentionsForRestore(fileValues[3].toString(), userInfoVsUserIds, proximity);
                commentStatement.setValue(4, BasicDataType.CHAR, value);
                // totalCommentCount sums column 4 of each row and is written to the post with
                // updatePostCount.
                totalCommentCount += ((Integer)fileValues[4]);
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

                fileValues = zipReader.readDataRow();
                ++recordCount;
                if (recordCount == 200){
                    break;
                }
            }
            commentStatement.executeBatch();
            commentStatement.clearBatch();
            RecordCommentsUtil.updatePostCount(postId, totalCommentCount);
            writeCommentBuffer(postId, oldCommentIdVsNewCommentId, commentDetails);
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Delta variant of restoreCommentBatch: it detects record boundaries by RECORD_LINK_ID instead
     * of by root rows, and recounts posts and replies from the database instead of summing file
     * values.
     */
    public void restoreDeltaAddedCommentBatch(ZipReader zipReader, ZCForm zcForm) throws Exception {
        // Creates both Post rows (postId, formId) and Record_Post rows (recordLinkId ↔ postId) for records with a new root comment.
        LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) curLastWriteDetails.getComponentDetails();
        int recordCount = 0;
        Long postId = null;
        Map<Long, Long> oldCommentIdVsNewCommentId = new LinkedHashMap<Long, Long>();
        Long currentRecordLinkId = null; // used to detect record boundary and reset the buffer
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");

        try (InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", getCommentTableColumnMap());) {
            while (fileValues != null) {
                Long rowRecordLinkId = (Long) fileValues[0];
                // Same root test as the full restore: no parent comment id and zero in column 5.
                boolean isRoot = fileValues[2] == null && ((Integer) fileValues[5]).intValue() == 0;

                // On record change (or first row): flush pending buffer and set up new post.
                boolean isRecordChange = !Objects.equals(rowRecordLinkId, currentRecordLinkId);
                if (isRecordChange) {
                    // Write buffer for the previous record where its last batch ended.
                    if (Objects.nonNull(postId)) {
                        writeCommentBuffer(postId, oldCommentIdVsNewCommentId, commentDetails);
                        // Counts are recomputed from the comments stored for the post rather than
                        // summed from file columns.
                        RecordCommentsUtil.recalculatePostAndReplyCountsFromDB(postId);
                    }
                    // Reset for the new record.
                    oldCommentIdVsNewCommentId.clear();
                    lastPostBufferId = null;
                    commentDetails.setCommentCount(0L);
                    currentRecordLinkId = rowRecordLinkId;
                    if (isRoot) {
                        postId = createNewPost(rowRecordLinkId, zcForm.getFormId());
                    } else {
                        // A record whose first row here is not a root continues an existing post,
                        // loading its earlier mappings.
                        postId = lookupExistingPost(rowRecordLinkId, oldCommentIdVsNewCommentId);
                    }
                }

                // Insert comment row and buffer entry.
                commentStatement.setValue(1, BasicDataType.BIGINT, postId);
                Object value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
                oldCommentIdVsNewCommentId.put((Long) fileValues[1], (Long) value);
                commentStatement.setValue(2, BasicDataType.BIGINT, value);
                // Parents are resolved through this record's map, which holds rows inserted in
                // this call and any loaded from the buffer.
                value = fileValues[2] != null ? oldCommentIdVsNewCommentId.get((Long) fileValues[2]) : null;
                commentStatement.setValue(3, BasicDataType.BIGINT, value);
                value = RecordCommentsUtil.replaceContentMentionsForRestore(fileValues[3].toString(), userInfoVsUserIds, proximity);
                commentStatement.setValue(4, BasicDataType.CHAR, value);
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
                fileValues = zipReader.readDataRow();
                ++recordCount;
                if (recordCount == 200) {
                    break;
                }
            }
            commentStatement.executeBatch();
            commentStatement.clearBatch();
            // Recalculate Post.POST_COUNT and Post.REPLY_COUNT for the last processed record from actual comments in DB.
            if (Objects.nonNull(postId)) {
                writeCommentBuffer(postId, oldCommentIdVsNewCommentId, commentDetails);
                RecordCommentsUtil.recalculatePostAndReplyCountsFromDB(postId);
            }
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), executionStatus);
        }
    }

    /**
     * Generates a new postId, creates the Post row and the Record_Post mapping,
     * and returns the new postId. Called once per distinct recordLinkId.
     */
    private Long createNewPost(Long oldRecordLinkId, Long formId) throws Exception {
        // baseRecordIds must already hold the record's new id, since the Record_Post row links it
        // to the new post.
        Long postId = BackupRestoreUtil.generateUniqueValue(MetaDataUtil.getTableDefinitionByName("Post"), "POST_ID");
        RecordCommentsUtil.createPostAndRecordPost(baseRecordIds.get(oldRecordLinkId), formId, postId);
        return postId;
    }

    /**
     * Looks up the existing postId for a record,
     * loads its comment mappings from the Buffer into the provided map, and returns the postId.
     * Called once per distinct recordLinkId for records that already have a post.
     *
     * @param oldRecordLinkId old recordLinkId from the backup file
     * @param oldCommentIdVsNewCommentId buffer map to populate with existing comment mappings
     * @return the postId; an exception is thrown if no post exists for the record
     */
    private Long lookupExistingPost(Long oldRecordLinkId, Map<Long, Long> oldCommentIdVsNewCommentId) throws Exception {
        // The post must already exist; without one the batch fails rather than leaving replies
        // without a post.
        Long newRecordLinkId = baseRecordIds.get(oldRecordLinkId);
        Pair<Long, Integer> postIdVsCommentCount = RecordCommentsUtil.getPostVsTotalComment(newRecordLinkId);
        if (postIdVsCommentCount == null) {
            throw new Exception("[Delta Comment] PostId not found for recordLinkId: " + newRecordLinkId);
        }
        Long postId = postIdVsCommentCount.getLeft();
        Map<Long, Long> bufferedMappings = BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
        // Merges into the caller's map, which was cleared just before for the new record.
        oldCommentIdVsNewCommentId.putAll(bufferedMappings);
        return postId;
    }

    /**
     * Writes the old vs new comment id mappings of a post to the buffer keyed by postId
     * and updates the written comment count.
     */
    private void writeCommentBuffer(Long postId, Map<Long, Long> oldCommentIdVsNewCommentId, LastWriteDetails.CommentDetails commentDetails) throws Exception {
        // Fetched once per post; callers reset lastPostBufferId to null when they switch posts.
        if (lastPostBufferId == null) {
            lastPostBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_COMMENT_IDS, postId));
        }
        long existingCount = commentDetails.getCommentCount();
        // Example: commentCount 150 and 40 mappings give a row written with count 190, and
        // commentCount becomes 190.
        BackupRestoreBufferUtil.writeBufferRow(lastPostBufferId, oldCommentIdVsNewCommentId, oldCommentIdVsNewCommentId.size() + existingCount);
        commentDetails.setCommentCount(oldCommentIdVsNewCommentId.size() + existingCount);
    }

    /**
     * Builds the insert column map and allFormFields from the headers. Columns are the PK, then
     * one per top-level header field (a nested form's RECORD_LINK_ID header adds the parent PK
     * column), an AR annotation column where present, RECORD_TYPE when needed, and one FK per
     * composite field. allFormFields gets one entry per header: null for skipped headers, the
     * child field for composite children, which add no column.
     */
    private void setBasicFieldColumnMap(BasicFieldRestoreBatch restoreBatch)
            throws Exception {
        String[] headers = restoreBatch.getHeaders();
        ZCForm zcForm = restoreBatch.getZcForm();
        List<ZCFormField> allFormFields = restoreBatch.getAllFormFields();
        Map<Long, Map<String, String>> fileFieldsNamesMap = restoreBatch.getFileFieldsNamesMap();
        Map<String, ZCFormField> compFieldNameVsCompField = new HashMap<>();

        ZCFormField zcFormField, parentField, nestedFormParentField;
        String tableName = zcForm.getTableName();
        TableDefinition formTabDef = MetaDataUtil.getTableDefinitionByName(tableName);
        Column column = Column.getColumn(tableName,
                (String) formTabDef.getPrimaryKey().getColumnList().get(0)); // PK Column
        List<ZCFormField> compositeFields = zcForm.getAllCompositeFields();
        LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);

        for (int i = 0; i < headers.length; i++) {
            String basicFieldName = headers[i];
            // Remembers that the headers carry a record-type field, so RECORD_TYPE is not added or
            // bound a second time.
            if (!restoreBatch.hasRecordTypeField() && BackupRestoreUtil.isRecordTypeField(basicFieldName)) {
                restoreBatch.setRecordTypeFieldExists();
            }
            // A dotted header names a parent field and a child label after the first dot.
            if (basicFieldName.contains(".")) {
                int indexOfDot = basicFieldName.indexOf(".");
                String parentLabelName = basicFieldName.substring(0, indexOfDot);
                String childLabelName = basicFieldName.substring(indexOfDot + 1);

                // Location subfields of a form without the geo-location feature get a null
                // placeholder and no column.
                if (BackupRestoreUtil.ifLocationField(parentLabelName) && !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue())) {
                    zcFormField = null;
                } else {
                    parentField = zcForm.getFormField(parentLabelName);
                    if (parentField == null) {
                        throw new NullPointerException(
                                "ZCFormField object not found in meta for the field: "
                                        + parentLabelName);
                    }
                    if (parentField.isCompositeField()) {
                        // Composite children get their field object but no main-table column,
                        // because their values go to alt tables.
                        zcFormField = BackupRestoreUtil.getFormFieldForCompositeComponent(parentField, childLabelName, compFieldNameVsCompField, compositeFieldMap);
                    } else if (ZCFormFieldWrapper.getInstance(parentField).isARField() && childLabelName.equals("Annotation")) {
                        zcFormField = ZCFormFieldWrapper.getInstance(parentField).getARAnnotationField();
                        column = Column.getColumn(tableName, zcFormField.getColumnName());
                        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
                    } else {
                        // Any other dotted header fails the whole restore.
                        throw new Exception("Invalid parent field: " + parentField);
                    }
                }
                allFormFields.add(zcFormField);
            } else {
                // A nested form's RECORD_LINK_ID header adds the parent table's PK column instead
                // of a field column and registers the parent file field's name buffer when needed.
                if (ZCFormUtil.isNestedForm(zcForm) && basicFieldName.contains("RECORD_LINK_ID")) {
                    nestedFormParentField = ZCFormFieldUtil.getParentFieldForNestedForm(zcForm);
                    restoreBatch.setNestedFormParentField(nestedFormParentField);
                    Column parentTablePKColumn = Column.getColumn(tableName, (String) MetaDataUtil
                            .getTableDefinitionByName(nestedFormParentField.getForm().getTableName()).getPrimaryKey().getColumnList().get(0));
                    columnVsObject.put(parentTablePKColumn, QueryConstants.PREPARED_STMT_CONST);
                    if (CPAImplUtil.isFileStorageField(nestedFormParentField)) {
                        initializeBufferForFileField(nestedFormParentField, restoreBatch, fileFieldsNamesMap);
                    }
                    allFormFields.add(null);
                    continue;
                }
                zcFormField = zcForm.getFormField(basicFieldName);
                if (zcFormField == null) {
                    // Location and IP headers without a form field are skipped on inline subforms
                    // or when IP capture is off.
                    if ((BackupRestoreUtil.ifLocationField(basicFieldName) || BackupRestoreUtil.ifIpField(basicFieldName)) && (zcForm.isInlineSubForm() || !zcForm.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()))) {
                        if (!zcForm.isInlineSubForm()) {
                            LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1} where IP_ADDRESS_CAPTURE property is disabled", new Object[]{zcForm.getLinkName(), basicFieldName});
                        }
                        allFormFields.add(null);
                        continue;
                    }else if(BackupRestoreUtil.isRecordTypeField(basicFieldName)) {
                        LOGGER.log(Level.SEVERE, "RestoreBasicField - Found Form: {0} with column {1}", new Object[]{zcForm.getLinkName(), basicFieldName});
                        allFormFields.add(null);
                        continue;
                    }
                    // Any other header without a form field fails the restore.
                    throw new NullPointerException("ZCFormField object not found in meta for the field: "+basicFieldName);
                } else {
                    column = Column.getColumn(tableName, zcFormField.getColumnName());
                    columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
                    allFormFields.add(zcFormField);
                    // Each file field gets an empty name map and a registered buffer id before
                    // rows are read.
                    if (CPAImplUtil.isFileStorageField(zcFormField)) {
                        initializeBufferForFileField(zcFormField, restoreBatch, fileFieldsNamesMap);
                    }
                }
            }
        }
        // Added only when no header supplied it but the table has the column;
        // executeBasicFieldsBatch binds it for every row.
        if (!restoreBatch.hasRecordTypeField() && Objects.nonNull(formTabDef.getColumnDefinitionByName("RECORD_TYPE"))) {
            column = Column.getColumn(tableName, "RECORD_TYPE");
            columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        }
        for (ZCFormField compositeField : compositeFields) {
            column = Column.getColumn(tableName, compositeField.getColumnName());
            columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        }
        restoreBatch.setInsertColumns(columnVsObject);
    }

    /**
     * Reads the form's old-to-new map from this job's buffer; a form not yet restored gives an
     * empty map.
     */
    private Map<Long, Long> getOldVsNewRecordIds(ZCForm zcForm) throws Exception {
        return BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_RECORD_IDS, zcForm.getFormId()));
    }

    /**
     * Writes this batch's new record ids and new file names to the buffer, with running counts
     * kept in the basic form details.
     */
    private void writeOldVsNewBasicFieldsValues(BasicFieldRestoreBatch basicFieldRestoreBatch, Map<Long, Long> oldVsNewRecordId, Map<Long, Map<String, String>> fieldIdVsFileNamesMap) throws Exception {
        LastWriteDetails.BasicFormDetails basicFormDetails = (LastWriteDetails.BasicFormDetails) curLastWriteDetails.getComponentDetails();
        if (basicFieldRestoreBatch.isFillReturnMap() && !oldVsNewRecordId.isEmpty()) {
            // Running count: 400 records written earlier plus 200 now stores 600 with the row and
            // in the details.
            long writtenRecordCount = basicFormDetails.getRecordCount() + oldVsNewRecordId.size();
            BackupRestoreBufferUtil.writeBufferRow(basicFieldRestoreBatch.getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_RECORD_IDS, basicFieldRestoreBatch.getZcForm().getFormId())),
                    oldVsNewRecordId, writtenRecordCount);
            basicFormDetails.setRecordCount(writtenRecordCount);
        }
        Map<Long, Long> fileNamesCount = basicFormDetails.getFileFieldIdVsFileNamesCount();
        for (Map.Entry<Long, Map<String, String>> fileNameEntry : fieldIdVsFileNamesMap.entrySet()) {
            if (!(fileNameEntry.getValue().isEmpty())) {
                long writtenRecordCount;
                // Each file field keeps its own running count; an absent entry starts from 0.
                long filesCount = fileNamesCount.containsKey(fileNameEntry.getKey()) ? fileNamesCount.get(fileNameEntry.getKey()) : 0;
                writtenRecordCount = filesCount + fileNameEntry.getValue().size();
                BackupRestoreBufferUtil.writeBufferRow(basicFieldRestoreBatch.getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES, fileNameEntry.getKey())),
                        fileNameEntry.getValue(), writtenRecordCount);
                fileNamesCount.put(fileNameEntry.getKey(), writtenRecordCount);
            }
        }
    }

    /**
     * Writes at most 200 mappings per buffer row, with the running count stored in each row.
     */
    private void writeOldVsNewHiddenFieldValues(BackupRestoreBufferApiImpl.BufferId bufferId, Map<Long, Long> oldVsNewIds, Long recordCount)
            throws Exception {
        if (oldVsNewIds.size() <= 200) {
            BackupRestoreBufferUtil.writeBufferRow(bufferId, oldVsNewIds, recordCount + oldVsNewIds.size());
        } else {
            // Example: 450 mappings with recordCount 1000 become rows of 200, 200 and 50 with
            // counts 1200, 1400 and 1450; the caller's map is emptied on the way.
            while (!oldVsNewIds.isEmpty()) {
                Map<Long, Long> map = new HashMap<>();
                Iterator<Map.Entry<Long, Long>> iterator = oldVsNewIds.entrySet().iterator();
                for (int i = 0; i < 200 && iterator.hasNext(); ++i) {
                    Map.Entry<Long, Long> entry = iterator.next();
                    map.put(entry.getKey(), entry.getValue());
                    iterator.remove();
                }
                recordCount += map.size();
                BackupRestoreBufferUtil.writeBufferRow(bufferId, map, recordCount);
            }
        }
    }

    /**
     * Called only between batches, so a schedule stops after a completed batch and never inside
     * one.
     */
    private void checkScheduleTimeOut() throws MultiZipBatchLimitException {
        if (System.currentTimeMillis() > scheduleCompletionTime) {
            throw new MultiZipBatchLimitException("Maximum Schedule time limit reached");
        }
    }

    /**
     * Registers the file field's name buffer on the batch and gives it an empty map for this run's
     * new names.
     */
    private void initializeBufferForFileField(ZCFormField zcFormField, RestoreBatch restoreBatch, Map<Long, Map<String, String>> fileFieldsNamesMap) throws Exception {
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES, zcFormField.getFormComponentId());
        restoreBatch.putBufferKeyVsId(bufferKey, BackupRestoreBufferApi.getInstance().getBufferId(bufferKey));
        fileFieldsNamesMap.put(zcFormField.getFormComponentId(), new HashMap<>());
    }

    // Rethrows checked exceptions from the transactional lambdas unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e), and the
        // method never returns.
        throw (T) thrown;
    }
}
