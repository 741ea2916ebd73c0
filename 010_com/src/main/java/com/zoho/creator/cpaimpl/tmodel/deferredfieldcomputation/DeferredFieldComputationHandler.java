/*
 * Recomputes deferred field values for one form's records and writes them back to the form's
 * table. getInstance picks the handler type from the input message. doComputations runs the same
 * steps for every type: drop deleted fields, load records, compute, optionally persist, optionally
 * post-process. When the message has a single record link id, one record is loaded by equality and
 * written with one update query. Otherwise a list of ids is read in batches, written through one
 * prepared update statement, and post-processed through a BatchExecutor.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto.DeferredFieldComputationInput;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.process.BatchExecutor;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationHandler;
import com.zoho.creator.cpaimpl.tmodel.process.FieldComputationProcessor;
import com.zoho.creator.cpaimpl.tracking.FieldComputationUsage;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

/**
 * One MetaCacheHolder is shared by the field lookups in this class and by the
 * FieldComputationProcessor built in the constructor, so both read field metadata through the same
 * holder.
 */
public abstract class DeferredFieldComputationHandler implements FieldComputationHandler {

    private static final Logger LOGGER = Logger.getLogger(DeferredFieldComputationHandler.class.getName());
    private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

    /**
     * True only when the message has no single record link id; it selects the batched path in
     * doComputations and the IN criteria in getRecordQuery.
     */
    @Deprecated
    private final boolean isOldFlow;
    @Deprecated
    private final Set<Long> recordLinkIds = new HashSet<>(); // NOSONAR
    /**
     * Null in list mode, where recordLinkIds is used instead.
     */
    private final Long recordLinkId;
    /**
     * Insertion order is kept because it fixes column order: the loop in doComputations gives
     * field n the prepared-statement position n, and getUpdateStatement adds its columns in the
     * same order.
     */
    protected final LinkedHashSet<Long> computationFieldIds = new LinkedHashSet<>(); // NOSONAR
    protected final MetaCacheHolder metaCacheHolder;
    protected final FieldComputationProcessor fieldComputationProcessor;

    protected DeferredFieldComputationHandler(DeferredFieldComputationInput deferredFCInputProto) { // NOSONAR
        // The presence of the single id decides the mode. DeferredFieldComputationHolder always
        // sets it, so only messages built without it reach the list branch, and that branch is
        // counted through the usage logger.
        if(deferredFCInputProto.hasRecordLinkId()) {
            this.isOldFlow = false;
            this.recordLinkId = deferredFCInputProto.getRecordLinkId();
        } else {
            this.isOldFlow = true;
            this.recordLinkId = null;
            this.recordLinkIds.addAll(deferredFCInputProto.getRecordLinkIdsList());
            USAGE_LOGGER.trackWithoutQueryParams(FieldComputationUsage.BARCODE_OLD_PROTO);
        }
        // Field ids are added in both modes; a duplicate id in the message collapses into one
        // entry.
        this.computationFieldIds.addAll(deferredFCInputProto.getFieldIdsList());
        this.metaCacheHolder = new MetaCacheHolder();
        this.fieldComputationProcessor = new FieldComputationProcessor(metaCacheHolder);
    }

    /**
     * Switches on which input member of the message is set. For barcode input,
     * getShouldCalculateBarcode true selects BarcodeCompleteDeferredHandler and false selects
     * BarcodeImageDeferredHandler. An unset or unknown case throws LimitationException carrying
     * the case and the message name.
     */
    public static DeferredFieldComputationHandler getInstance(DeferredFieldComputationInput deferredFCInputProto) throws Exception {
        switch (deferredFCInputProto.getDeferredFieldComputationInputCase()) {
            case FORMULACOMPUTATIONINPUT:
                return new FormulaDeferredHandler(deferredFCInputProto);
            case ZIACOMPUTATIONINPUT:
                return new ZiaDeferredHandler(deferredFCInputProto);
            case BARCODECOMPUTATIONINPUT:
                if (deferredFCInputProto.getBarcodeComputationInput().getShouldCalculateBarcode()) {
                    return new BarcodeCompleteDeferredHandler(deferredFCInputProto);
                }
                return new BarcodeImageDeferredHandler(deferredFCInputProto);
            default:
                throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE,
                        new Object[] {deferredFCInputProto.getDeferredFieldComputationInputCase(), "DeferredFieldComputationInput Proto"});
        }

    }

    @Deprecated
    protected ColumnDataType getColumnDataType(Long computationFieldId) throws Exception {
        // Enum valueOf on the metadata's data type name throws IllegalArgumentException if the
        // name matches no ColumnDataType constant.
        return ColumnDataType.valueOf(metaCacheHolder.getFormField(computationFieldId).getColumnDataType());
    }

    public void doComputations() throws Exception {
        // This must run before the form id is read, because getFormField on a deleted field id
        // would throw there.
        removeNonExistingFields();
        if (computationFieldIds.isEmpty()) {
            return;
        }
        // The form, and so the table, comes from the first remaining field; every field id is then
        // queried and updated against this one form.
        Long formId = ZCFormFieldUtil.getFormId(metaCacheHolder.getFormField(computationFieldIds.iterator().next()));
        Set<Long> inputFields = getInputFields();
        RecordQuery recordQuery = getRecordQuery(formId, inputFields);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.INTERNAL).getRecordSet(recordQuery);
        // No record matches the criteria, for example when it has been deleted, so there is
        // nothing to compute or write.
        if (recordSet.size() == 0) {
            return;
        }
        if (isOldFlow) {
            int writeBatchLimit = getWriteBatchLimit();
            boolean shouldPersistRecords = shouldPersistRecords();
            boolean hasPostProcess = hasPostProcess();
            // Built only when post-processing is on; rethrow lets the checked exceptions of
            // doPostProcess pass through the functional interface.
            BatchExecutor<RecordImpl> batchExecutor = hasPostProcess ? new BatchExecutor<>(writeBatchLimit, rethrow(this::doPostProcess)) : null;
            // A null resource is allowed in try-with-resources and is simply not closed, so the
            // statement exists only when records are persisted.
            try (UpdateStatement updateStatement = shouldPersistRecords ? getUpdateStatement(formId, writeBatchLimit) : null) {
                // Each field's column type is looked up once and reused for every record in every
                // batch.
                Map<Long, ColumnDataType> fieldDataTypes = new HashMap<>();
                // getRecordSet has already loaded the first batch, so the loop body runs before
                // fillNextBatch is asked for the next one; the loop ends when it returns false.
                do {
                    recordSet.getRecords().forEachRemaining(rethrow(record -> record.ifPresent(rethrow(_record -> {
                        doComputations((RecordImpl) _record);
                        if (shouldPersistRecords) {
                            int index = 0;
                            // Parameter positions follow getUpdateStatement. With fields [A, B], A
                            // goes to 1, B to 2, and the record link id to 3 for the criteria
                            // placeholder.
                            for (Long fieldId : computationFieldIds) {
                                updateStatement.setValue(++index,
                                        fieldDataTypes.computeIfAbsent(fieldId, rethrow(k -> getColumnDataType(fieldId))),
                                        ((RecordImpl) _record).getAlteredBasicValue(fieldId));
                            }
                            updateStatement.setValue(++index, BasicDataType.BIGINT, _record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
                            updateStatement.addBatch();
                        }
                        if (hasPostProcess) {
                            batchExecutor.addBatch((RecordImpl) _record);
                        }
    
                    }))));
                } while (recordSet.fillNextBatch());
                // Sends the rows batched above; clearBatch then empties the statement before the
                // try block closes it.
                if (shouldPersistRecords) {
                    updateStatement.executeBatch();
                    updateStatement.clearBatch();
                }
                // Post-processing runs after the database writes of this path have been sent.
                if (hasPostProcess) {
                    batchExecutor.executeBatch();
                }
            }
        } else {
            ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
            String tableName = ZCFormUtil.getTableName(zcForm);
            Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
            // The criteria match one record link id by equality, so only the first record of the
            // set is read.
            if (optionalIterator.hasNext()) {
                Optional<Record> optionalRecord = optionalIterator.next();
                if (optionalRecord.isPresent()) {
                    Record record = optionalRecord.get();
                    doComputations((RecordImpl) record);
                    if (shouldPersistRecords()) {
                        // Column names come from each field's metadata and values from the
                        // record's altered basic values, in computationFieldIds order.
                        UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
                        for (Long fieldId : computationFieldIds) {
                            updateQuery.setUpdateColumn(ZCFormFieldUtil.getColumnName(metaCacheHolder.getFormField(fieldId)), ((RecordImpl) record).getAlteredBasicValue(fieldId));
                        }
                        Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
                        // The update is limited to the row with this handler's record link id.
                        Criteria updateCriteria = ZCCriteria.get(recordLinkIdColumn, recordLinkId, 0);
                        updateQuery.setCriteria(updateCriteria);
                        CreatorDataAccess.getDBAccess().update(updateQuery);
                    }
                    if (hasPostProcess()) {
                        // The single record goes through the same doPostProcess as the batched
                        // path, wrapped in a one-element list.
                        doPostProcess(List.of((RecordImpl) record));
                    }
                }
            }

        }
    }

    /**
     * Ids are collected first and removed after the loop, because removing from the set while
     * iterating it would throw ConcurrentModificationException. Only a DataValidationException
     * with FORM_FIELD_META_NOT_FOUND marks a field as deleted; any other failure is rethrown and
     * stops the run.
     */
    private void removeNonExistingFields() throws Exception {
        Set<Long> nonExistingFieldIds = new HashSet<>();
        for (Long computationFieldId : computationFieldIds) {
            try {
                metaCacheHolder.getFormField(computationFieldId);
            } catch (Exception e) {
                //If the field is deleted we need to remove its id from the processing list and process rest of the field Ids
                if (e instanceof DataValidationException && DataValidationException.InternalErrorCode.FORM_FIELD_META_NOT_FOUND.equals(((DataValidationException) e).getErrorCode())) {
                    nonExistingFieldIds.add(computationFieldId);
                } else {
                    throw e;
                }
            }
        }
        computationFieldIds.removeAll(nonExistingFieldIds);
    }

    /**
     * Composite fields are selected as a CompoundSubFieldSet of their sub-field labels, and all
     * other fields are grouped into one FormFieldSet. For example, inputs Name (sub-fields First
     * and Last), Age and Email give CompoundSubFieldSet("Name", [First, Last]) plus
     * FormFieldSet([Age, Email]). An empty input set adds no select fields.
     */
    private RecordQuery getRecordQuery(Long formId, Set<Long> inputFields) throws Exception {
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(formId));
        if(!inputFields.isEmpty())
        {
            Set<String> labelNames = new HashSet<>();
            for(Long inputField: inputFields)
            {
                ZCFormField zcFormField = metaCacheHolder.getFormField(inputField);
                // Fields reported as composite components are not selected on their own.
                if(ZCFormFieldUtil.isCompositeComponent(zcFormField))
                {
                    continue;
                }
                String labelName = ZCFormFieldUtil.getLabelName(zcFormField);
                if(zcFormField.isCompositeField())
                {
                    Set<String> subFieldNames = new HashSet<>();
                    Iterator<Form_Component_Group> subFieldItr = zcFormField.getGroupedFormComponentEntities();
                    while(subFieldItr.hasNext())
                    {
                        Long subFieldId = subFieldItr.next().getGroupedFormComponentId();
                        subFieldNames.add(ZCFormFieldUtil.getLabelName(metaCacheHolder.getFormField(subFieldId)));
                    }
                    recordQuery.addSelectField(new CompoundSubFieldSet(labelName, subFieldNames.toArray(new String[0])));
                }
                else
                {
                    labelNames.add(labelName);
                }
            }
            if(!labelNames.isEmpty())
            {
                recordQuery.addSelectField(new FormFieldSet(labelNames.toArray(new String[0])));
            }
        }
        // List mode matches any of the ids and reads in batches of the configured size; single
        // mode matches one id and sets no batch size.
        if (isOldFlow) {
            recordQuery.setCriteria(new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordLinkIds.toArray(), BasicFieldOperator.IN));
            recordQuery.setBatchSize(getRecordQueryBatchSize());
        } else {
            recordQuery.setCriteria(new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recordLinkId, BasicFieldOperator.EQUAL));
        }
        return recordQuery;
    }

    @Deprecated
    private UpdateStatement getUpdateStatement(Long formId, int writeBatchLimit) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        String tableName = ZCFormUtil.getTableName(zcForm);
        LinkedHashMap<Column, Object> columnsToUpdate = new LinkedHashMap<>();
        for (Long fieldId : computationFieldIds) {
            columnsToUpdate.put(Column.getColumn(tableName, ZCFormFieldUtil.getColumnName(metaCacheHolder.getFormField(fieldId))), QueryConstants.PREPARED_STMT_CONST);
        }
        Column recordLinkIdColumn = Column.getColumn(tableName, CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        Criteria updateCriteria = ZCCriteria.get(recordLinkIdColumn, QueryConstants.PREPARED_STMT_CONST, 0);
        return CreatorDataAccess.getDBAccess().getUpdateStatement(tableName, columnsToUpdate, updateCriteria,
                new WriteQueryOptions().setBatchLimit(writeBatchLimit));
    }

    @Deprecated
    protected CPAEnums.BatchSize getRecordQueryBatchSize() {
        return CPAConstants.DeferredFieldComputation.RECORD_QUERY_BATCH_SIZE;
    }

    @Deprecated
    protected Integer getWriteBatchLimit() {
        return CPAConstants.DeferredFieldComputation.WRITE_BATCH_LIMIT;
    }

}
