/*
 * Reads and writes the field values of one record that belongs to a form record store. Reads look
 * up each field's metadata through CPAImplUtil.MMB and choose a path by field kind (related, link,
 * composite, multi-user, record status or basic), handing off to helpers inherited from
 * RecordImpl. Writes through set, addValue and removeValue first validate, then record the change
 * in the record's mutation, then mark the owning record set as having write operations. Once that
 * mark is set, reads of child relationships throw instead of running. The later methods read the
 * mutation back for the write path: changed basic and composite fields, pending single- and
 * multi-select values, and referenced keys that still have to be loaded.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormJoinField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

/**
 * Per-record state used here (recordSet, recordStore, mutation, valueMap) is inherited from
 * RecordImpl; this class adds only the record type field and form-specific behaviour.
 */
public class FormRecord extends RecordImpl {
    private static final Logger LOGGER = Logger.getLogger(FormRecord.class.getName());

    public FormRecord(RecordSetImpl recordSet, FormRecordStore formRecordStore) {
        super(recordSet, formRecordStore);
    }

    /**
     * Builds a record with no record set. The write methods check recordSet for null before
     * flagging writes, and getMasterKey creates its own QueryJoinAssistImpl when recordSet is
     * null.
     */
    public FormRecord(FormRecordStore formRecordStore) {
        super(formRecordStore);
    }

    /**
     * The order of the checks sets the result: related is tested before link, and both before
     * composite, multi-user and record status. A field that matches none of these is read as a
     * plain basic value. A related field picks single or multi by isSingleSelectField, while a
     * link field asks its link metadata instead.
     */
    @Override
    public Object getValue(Long fieldId) throws Exception {
        // Assumes the metadata for every field id is a ZCFormField; any other type would throw
        // ClassCastException here.
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (formField.isRelatedField()) {
            JoinField joinField = new FormJoinRelatedField(fieldId);
            if (formField.isSingleSelectField()) {
                return getAlteredSSRelatedValue(joinField);
            } else {
                return getAlteredMSRelatedValues(joinField);
            }
        }
        if (formField.isLinkField()) {
            JoinField joinField = new FormJoinLinkField(fieldId);
            if (formField.getLinkFieldMeta().isSingleSelect()) {
                return getAlteredSSRelatedValue(joinField);
            } else {
                return getAlteredMSRelatedValues(joinField);
            }
        }
        // A composite field yields null when read by its own id; its parts are read by id through
        // get(CompoundSubField).
        if (formField.isCompositeField()) {
            return null;
        }
        // Multi-user values come back as a list of user ids, or as an empty list when the field
        // holds none.
        if (CPAImplUtil.isMultiUserField(formField)) {
            return getMUFieldValues(fieldId);
        }
        if (CPAImplUtil.isRecordStatus(formField)) {
            return getAlteredRecordStatus(fieldId);
        }
        return getAlteredBasicValue(fieldId);
    }

    /**
     * Names that CPAUtil marks as child relationships resolve to the field in the child form that
     * points back at this form. That field's values are then read against a FormRecordStore of the
     * child form. Any other name is mapped to its form component id and read through getValue.
     */
    @Override
    public Object get(String fieldName) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            // Throws IllegalArgumentException once any set, addValue or removeValue call on this
            // record set has flagged write operations.
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
            RecordStore refRecordStore = new FormRecordStore(childFormRelField.getFormId());
            FormJoinRelatedField joinRelatedField = new FormJoinRelatedField(childFormRelField.getFormComponentId());
            return getExistingMSChildRelValues(refRecordStore, joinRelatedField);
        }
        ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
        return getValue(zcFormField.getFormComponentId());
    }

    @Override
    public Object getFormattedValue(Long fieldId) throws Exception {
        // Formats the value that getValue returns, so related fields are formatted from their
        // master-key values, not from stored keys.
        return getDataFormatter().getFormattedValue(getValue(fieldId), CPAImplUtil.MMB.getFormField(fieldId));
    }

    @Override
    public Object getFormattedValue(String fieldName) throws Exception {
        // For a child relationship there is no per-field formatting; the values from get are
        // turned into strings by getValuesForChildRelation.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        }
        ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
        return getFormattedValue(zcFormField.getFormComponentId());
    }

    @Override
    public Object getDisplayValue(Long fieldId) throws Exception {
        // Passes the whole record, not a value, so the formatter reads whatever it needs from this
        // record.
        return getDataFormatter().getDisplayValue(this, CPAImplUtil.MMB.getFormField(fieldId));
    }

    @Override
    public Object getDisplayValue(String fieldName) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        }
        ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
        return getDataFormatter().getDisplayValue(this, zcFormField);
    }

    /**
     * Starts as WEB_RECORD and changes only through setRecordType.
     */
    private CPAEnums.RecordType recordTypeOfRecord = CPAEnums.RecordType.WEB_RECORD;

    @Override
    public void setRecordType(CPAEnums.RecordType recordType) {
        this.recordTypeOfRecord = recordType;
    }

    public CPAEnums.RecordType getRecordType() {
        return recordTypeOfRecord;
    }

    @Override
    public Object get(Relation relation) throws Exception {
        if (relation instanceof FormRelation && relation.getChildRecordStoreId() != null) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
            Long childRelFieldId;
            if (formRelation.getFieldId() != null) {
                childRelFieldId = formRelation.getFieldId();
            } else {
                childRelFieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(),
                        formRelation.getFieldName()).getFormComponentId();
            }
            return getExistingMSChildRelValues(refStorageComp, new FormJoinRelatedField(childRelFieldId));
        }
        if (relation instanceof FormRelation && ((FormRelation) relation).getFieldId() != null) {
            return getValue(((FormRelation) relation).getFieldId());
        }
        return get(relation.getFieldName());
    }

    @Override
    public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (!formField.isRelatedField() && !formField.isLinkField()) {
            return Collections.<Record>emptyIterator();
        }
        JoinField field;
        if (formField.isRelatedField()) {
            field = new FormJoinRelatedField(fieldId);
        } else {
            field = new FormJoinLinkField(fieldId);
        }
        // Tested only after the join field is built, but any selection related field still ends
        // with an empty iterator.
        if (CPAImplUtil.isSelectionRelatedField(formField)) {
            return Collections.<Record>emptyIterator();
        }
        // A related field counts as multi by isMultiSelectField, a link field by its link
        // metadata; every other case falls through to the single-record lookup.
        if (formField.isMultiSelectField() || (formField.isLinkField() && formField.getLinkFieldMeta().isMultiSelect())) {
            return getMSRelatedRecords(field, sortFields).iterator();
        }

        Record record = getSSRelatedRecord(field);
        if (record != null) {
            List<Record> records = new ArrayList<>();
            records.add(record);
            return records.iterator();
        }
        return Collections.<Record>emptyIterator();
    }

    @Override
    public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
            RecordStore refStorageComp = new FormRecordStore(childFormRelField.getFormId());
            return getExistingMSChildRelatedRecords(refStorageComp, childFormRelField.getFormComponentId(), sortFields)
                    .iterator();
        }
        ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
        return getRelatedRecords(zcFormField.getFormComponentId(), sortFields);
    }

    @Override
    public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
        if (relation instanceof FormRelation && relation.getChildRecordStoreId() != null) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
            Long childRelFieldId;
            if (formRelation.getFieldId() != null) {
                childRelFieldId = formRelation.getFieldId();
            } else {
                childRelFieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(),
                        formRelation.getFieldName()).getFormComponentId();
            }
            return getExistingMSChildRelatedRecords(refStorageComp, childRelFieldId, sortFields).iterator();
        }
        if (relation instanceof FormRelation && ((FormRelation) relation).getFieldId() != null) {
            return getRelatedRecords(((FormRelation) relation).getFieldId(), sortFields);
        }
        return getRelatedRecords(relation.getFieldName(), sortFields);
    }

    @Override
    public Object getSSRelatedValue(JoinField joinField) throws Exception {
        if (mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
            return getMutatedSSRelatedValue(joinField);
        }
        return getExistingSSRelatedValue(joinField);
    }

    @Override
    protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        Object refTablePK = getSSFieldValue(fieldId);
        if (refTablePK instanceof Long) {
            RecordStore refRecordStore = null;
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            } else {
                // Only related and link fields carry a referenced store, so any other field kind
                // is rejected with DataValidationException.
                throw new DataValidationException("Field must be either related or link field");
            }
            Record record = recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);
            if (record != null) {
                return ((RecordImpl) record).getMasterKey(joinField);
            }
            return null;
        }
        return refTablePK;
    }

    @Override
    protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        Iterator<Object> refTablePKs = getOrderedMSFieldValues(fieldId);
        if (refTablePKs.hasNext()) {
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            RecordStore refRecordStore = null;
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            }
            List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
            List<Object> refValues = new ArrayList<>();
            if (CPAImplUtil.isSelectionMSField(zcFormField)) {
                // The referenced form or its sequence-number component may be absent, which throws
                // NullPointerException in the chained lookup. The handler logs which step was
                // null, with the base and referenced form ids, and then rethrows the same
                // exception, so callers still see the original failure.
                try {
                    records = getOrderedSelectionMSFieldRecords(records, zcFormField.getRefForm()
                            .getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
                }catch (NullPointerException eNPE){
                    ZCForm refForm = zcFormField.getRefForm();
                    if( refForm != null ) {
                        Form_Component mulFormComponent = refForm.getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
                        if (mulFormComponent != null) {
                            LOGGER.log(Level.INFO,"NPEDEBUG1: myth, base formId {0}, ref formId {1}, compId {2}",
                                    new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID(), mulFormComponent.getFormComponentId()});
                        } else {
                            LOGGER.log(Level.INFO,"NPEDEBUG2: formComponent is null, base formId {0}, ref formId {1}",
                                    new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
                        }
                    } else {
                        LOGGER.log(Level.INFO,"NPEDEBUG3: ref form is null, base formId {0}, ref formId {1}",
                                new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
                    }
                    throw eNPE;
                }
            }
            for (Record record : records) {
                refValues.add(((RecordImpl) record).getMasterKey(joinField));
            }
            return refValues;
        }
        return null;
    }

    @Override
    protected Record getExistingSSRecord(Long fieldId) throws Exception {
        Long refTablePK = getAlteredSSFieldValue(fieldId);
        if (refTablePK != null) {
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            RecordStore refRecordStore = null;
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            }
            return recordSet.getRecordByKey(refRecordStore, refTablePK);
        }
        return null;
    }

    @Override
    protected List<Record> getExistingMSRecords(Long fieldId) throws Exception {
        Iterator<Object> refTablePKs = getOrderedMSFieldValues(fieldId);
        if (refTablePKs.hasNext()) {
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
            RecordStore refRecordStore = null;
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            }

            List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
            if (zcFormField.isLookupField() || zcFormField.isSubForm()) {
                return records;
            }
            return getOrderedSelectionMSFieldRecords(records,
                    zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
        }
        return Collections.<Record>emptyList();
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. The copy is returned unsorted when it is
     * empty, or when the first record's record set reports isFreshRecordSet. Otherwise it is
     * sorted with RelatedRecComp on the sequence-number field alone, with the sort flag set to
     * true.
     */
    private List<Record> getOrderedSelectionMSFieldRecords( List<Record> records, Long seqNoFormComp) {
        List<Record> recordList = new ArrayList<>(records);
        List<SortField> sortFields = new ArrayList<>();
        SortField seqNoField = SortField.getInstance(FormField.getInstance(seqNoFormComp), Boolean.valueOf(true));
        sortFields.add(seqNoField);

        if (recordList.size() == 0) {
            return recordList;
        }

        RecordImpl record = (RecordImpl) recordList.get(0);
        if (record.getRecordSet().isFreshRecordSet()) {
            return recordList;
        }
        Collections.sort(recordList, new RecordImpl.RelatedRecComp(sortFields));
        return recordList;
    }

    /**
     * Goes through getValue, so related and link fields yield master-key values rather than stored
     * keys.
     */
    public Object getValueOfFormulaOperandFieldOld(Long formCompId) throws Exception {
        return getValue(formCompId);
    }

    /**
     * Unlike the Old variant, related fields return raw stored keys. A multi-select field gives an
     * Object array of its keys, for example keys 5 and 9 give {5, 9}, or null when it has none. A
     * single-select field gives its Long key. Every other field, link fields included, is read as
     * a basic value.
     */
    public Object getValueOfFormulaOperandFieldNew(Long formCompId) throws Exception {
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
        if (formField.isRelatedField()) {
            if (formField.isMultiSelectField()) {
                Iterator<Object> pks = getMSFieldValues(formCompId);
                if (!pks.hasNext()) {
                    return null;
                } else {
                    return IteratorUtils.toArray(pks);
                }
            } else {
                Long pk = getAlteredSSFieldValue(formCompId);
                return pk;
            }
        }
        return getAlteredBasicValue(formCompId);
    }

    @Override
    public void set(Long fieldId, List<Object> values) throws Exception {
        if (values == null) {
            values = new ArrayList<>();
            values.add(null);
        }
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.SET, getRecordStore(), fieldId, values);
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (zcFormField.isRelatedField()) {
            FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
            if (zcFormField.isSingleSelectField()) {
                setValueSSField(formConnRelField, values.get(0));
            } else {
                setValueMSField(formConnRelField, values);
            }
        } else if (zcFormField.isLinkField()) {
            FormJoinLinkField formConnLinkField = new FormJoinLinkField(fieldId);
            if (zcFormField.getLinkFieldMeta().isSingleSelect()) {
                setValueSSField(formConnLinkField, values.get(0));
            } else {
                setValueMSField(formConnLinkField, values);
            }
        } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
            setValueMUField(fieldId, values);
        } else {
            setValueBasicField(fieldId, values.get(0));
        }
        // Flagging write operations is what makes later child-relationship reads on this record
        // set throw.
        if( recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void addValue(Long fieldId, Object value) throws Exception {
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.ADD, getRecordStore(), fieldId, Collections.singletonList(value));
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
            JoinField field;
            if (zcFormField.isMultiSelectField()) {
                field = new FormJoinRelatedField(fieldId);
            } else {
                field = new FormJoinLinkField(fieldId);
            }
            addValueMSField(field, value);
        } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
            addValueMUField(fieldId, value);
        }
        if( recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void removeValue(Long fieldId, Object value) throws Exception {
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.REMOVE, getRecordStore(), fieldId, Collections.singletonList(value));
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        if (zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
            JoinField field;
            if (zcFormField.isMultiSelectField()) {
                field = new FormJoinRelatedField(fieldId);
            } else {
                field = new FormJoinLinkField(fieldId);
            }
            removeValueMSField(field, value);
        } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
            removeValueMUField(fieldId, value);
        }
        if( recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void set(String fieldName, List<Object> values) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
        set(zcFormField.getFormComponentId(), values);
    }

    @Override
    public void addValue(String fieldName, Object value) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
        addValue(zcFormField.getFormComponentId(), value);
    }

    @Override
    public void removeValue(String fieldName, Object value) throws Exception {
        ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
        removeValue(zcFormField.getFormComponentId(), value);
    }

    @Override
    public Integer getCommentCount() throws Exception {
        Long recLinkIdFFId = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        return recordSet.getCommentCountForRecLinkId((Long) getValue(recLinkIdFFId));
    }

    @Override
    protected Object getMasterKey(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        RecordStore recordStore;
        FormRelation relation;
        if (formField.isRelatedField()) {
            if (formField.getRefFormID().equals(this.recordStore.getId())) {
                recordStore = new FormRecordStore(formField.getFormId());
                relation = new FormRelation(formField.getLabelName());
            } else {
                recordStore = new FormRecordStore(formField.getRefFormID());
                relation = new FormRelation(this.recordStore.getId(), formField.getLabelName());
            }
        } else { // link field
            recordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
            relation = new FormRelation(this.recordStore.getId(), formField.getLabelName());
        }
        // With no record set, a new QueryJoinAssistImpl is used, so this also works for records
        // built without one.
        List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, relation);
        return get(refFields.get(0).getFieldName());
    }

    /**
     * Copies the user ids into a new list; when there are none it returns the shared immutable
     * empty list.
     */
    private List<Object> getMUFieldValues(Long fieldId) {
        Iterator<Object> userIds = getMSFieldValues(fieldId);
        List<Object> userIdList = new ArrayList<>();
        if (!userIds.hasNext()) {
            return Collections.<Object>emptyList();
        }
        while (userIds.hasNext()) {
            Object userId = userIds.next();
            userIdList.add(userId);
        }
        return userIdList;
    }

    /**
     * The NULL_VALUE sentinel, compared by identity, is reported as null. Any other value is
     * converted to its record status enum.
     */
    private Object getAlteredRecordStatus(Long formComponentId) {
        Object value = getBasicValue(formComponentId);
        if (value == CPAConstants.NULL_VALUE) {
            return null;
        }

        return CPAImplUtil.getRecordStatusEnumForValue(value);
    }

    @Override
    public void setValueBasicField(Long fieldId, Object newValue) throws DataAccessException, MissingMetaObjectException {
        if (isNewRecord()) {
            setBasicValue(fieldId, newValue);
            getNotNullMutation().addBasicField(fieldId);
        } else {
            if (newValue == null) {
                newValue = CPAConstants.NULL_VALUE;
            }
            Object oldValue = getBasicValue(fieldId);
            if (oldValue == null || !oldValue.equals(newValue)) {
                setBasicValue(fieldId, newValue);
                getNotNullMutation().addBasicField(fieldId);
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
                // When a part of a composite field changes and getBasicValue returns null for its
                // parent group, the parent id is added, with this record's key, to the record
                // set's unselected-update map.
                if (zcFormField.isCompositeComponent()) {
                    Long parentField = zcFormField.getParentGroupField().getFormComponentId();
                    if (getBasicValue(parentField) == null) {
                        recordSet.getRecordSetWriteData().addIntoUnselectedUpdateBFMap(recordStore.getId(), getPKValueAsLong(), parentField);
                    }
                }
            }
        }
    }

    private void setValueMUField(Long fieldId, List<Object> values) throws DataValidationException {
        // A SET replaces any pending ADD or REMOVE for this field, so only the full list is left
        // in the mutation. For an existing record where hasRelIndex is false, the field is also
        // added to the record set's unselected multi-user map with this record's key.
        RecordMutation.MultiValuedMutation mvMutation = getNotNullMutation().getMUFieldsMutation();
        FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
        if (mvMutation.isAddOperField(formConnRelField)) {
            mvMutation.remove(RecordMutation.OperationType.ADD, formConnRelField);
        }
        if (mvMutation.isRemoveOperField(formConnRelField)) {
            mvMutation.remove(RecordMutation.OperationType.REMOVE, formConnRelField);
        }
        mvMutation.set(RecordMutation.OperationType.SET, formConnRelField, values);
        if (isExistingRecord() && !hasRelIndex(fieldId)) {
            recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
        }
    }

    private void addValueMUField(Long fieldId, Object value) throws Exception {
        // A new record, or a field with a pending SET, adds the value into that SET list. With a
        // pending REMOVE, removeMUFieldValueForRmvOper is tried first. If it returns true, nothing
        // more is recorded; if it returns false, an ADD is recorded. With no pending operation,
        // the value is recorded as an ADD. Each ADD on an existing record registers the field in
        // the unselected multi-user map when hasRelIndex is false.
        RecordMutation mutation = getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMUFieldsMutation();
        FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
        if (isNewRecord()) {
            mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
        } else if (mvMutation.isSetOperField(formConnRelField)) {
            mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
        } else if (mvMutation.isRemoveOperField(formConnRelField)) {
            if (!mutation.removeMUFieldValueForRmvOper(formConnRelField, value)) {
                mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
                if (!hasRelIndex(fieldId)) {
                    recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
                }
            }
        } else {
            mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
            if (!hasRelIndex(fieldId)) {
                recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
            }
        }
    }

    private void removeValueMUField(Long fieldId, Object value) throws Exception {
        // The reverse of addValueMUField. A new record can only drop the value from a pending SET
        // and records nothing when there is none. An existing record removes from a pending SET or
        // ADD first, and records a REMOVE when the value was not found in a pending ADD or when
        // nothing was pending.
        RecordMutation mutation = getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMUFieldsMutation();
        FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
        if (isNewRecord()) {
            if (mvMutation.isSetOperField(formConnRelField)) {
                mutation.removeMUFieldValueForSetOper(formConnRelField, value);
            }
        } else if (mvMutation.isSetOperField(formConnRelField)) {
            mutation.removeMUFieldValueForSetOper(formConnRelField, value);
        } else if (mvMutation.isAddOperField(formConnRelField)) {
            if (!mutation.removeMUFieldValueForAddOper(formConnRelField, value)) {
                mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
                if (!hasRelIndex(fieldId)) {
                    recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
                }
            }
        } else {
            mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
            if (!hasRelIndex(fieldId)) {
                recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
            }
        }
    }

    /**
     * Looks only at basic fields changed in the mutation. Inline single-select fields are included
     * when their value in valueMap is neither null nor the NULL_VALUE sentinel. Each such value is
     * cast to String.
     */
    public Map<Long, String> getInlineSingleSelectValues() throws Exception {
        Map<Long, String> selectionFieldMap = new HashMap<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
            if (formField.isInlineSingleSelct()) {
                Object value = valueMap.get(formCompId);
                if (value != null && !value.equals(CPAConstants.NULL_VALUE)) {
                    selectionFieldMap.put(formCompId, (String)value);
                }
            }
        }
        return selectionFieldMap;
    }

    @Override
    public Map<JoinField, Object> getRelatedSSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException {
        Map<JoinField, Object> refValueMap = new HashMap<>();
        RecordMutation mutation = getNotNullMutation();
        for (Map.Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
            FormJoinField formJoinField = (FormJoinField) entry.getKey();
            Object val = entry.getValue();
            if (val instanceof RecordImpl || val == CPAConstants.NULL_VALUE) { // no need to query these records
                continue;
            }

            refValueMap.put(formJoinField, val);
        }
        return refValueMap;
    }

    @Override
    public Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() {
        Map<JoinField, Set<Object>> refValuesMap = new HashMap<>();
        RecordMutation mutation = getNotNullMutation();
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.SET).keySet()) {
            Set<Object> refValues = new HashSet<>();
            FormJoinField formJoinField = (FormJoinField) joinField;
            refValuesMap.put(formJoinField, refValues);
            Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.SET, joinField);
            while(iter.hasNext()) {
                Object val = iter.next();
                if (val instanceof RecordImpl) {
                    continue;
                }
                refValues.add(val);
            }
        }

        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.ADD).keySet()) {
            Set<Object> refValues = new HashSet<>();
            FormJoinField formJoinField = (FormJoinField) joinField;
            refValuesMap.put(formJoinField, refValues);
            Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.ADD, joinField);
            while(iter.hasNext()) {
                Object val = iter.next();
                if (val instanceof RecordImpl) {
                    continue;
                }
                refValues.add(val);
            }
        }

        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.REMOVE).keySet()) {
            FormJoinField formConnectionField = (FormJoinField) joinField;
            // REMOVE values are merged into any set already created for the same field rather than
            // replacing it.
            Set<Object> refValues = refValuesMap.computeIfAbsent(formConnectionField, k -> new HashSet<>());
            Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.REMOVE, joinField);
            while(iter.hasNext()) {
                Object val = iter.next();
                if (val instanceof RecordImpl) {
                    continue;
                }
                refValues.add(val);
            }
        }

        return refValuesMap;
    }

    @Override
    public Set<Long> mutatedTableFields() {
        Set<Long> basicFields = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
                if (!zcFormField.isCompositeComponent()) {
                    basicFields.add(formCompId);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getWritableBasicFields of the class RecordImpl", e);
            }
        }
        return basicFields;
    }

    /**
     * Returns the parent ids of changed composite parts; several changed parts of one parent give
     * that parent once.
     */
    public Set<Long> mutatedCompositeFields() {
        Set<Long> compFields = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
                if (zcFormField.isCompositeComponent()) {
                    Long parentField = zcFormField.getParentGroupField().getFormComponentId();
                    compFields.add(parentField);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeFields of the class RecordImpl", e);
            }
        }
        return compFields;
    }

    /**
     * Returns the changed parts whose parent group is parentField; the result is empty when none
     * of its parts changed.
     */
    public Set<Long> mutatedCompositeComps(Long parentField) {
        Set<Long> compComps = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
                if (zcFormField.isCompositeComponent()) {
                    Long compField = zcFormField.getParentGroupField().getFormComponentId();
                    if (compField.equals(parentField)) {
                        compComps.add(formCompId);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeComponents of the class RecordImpl", e);
            }
        }
        return compComps;
    }

    @Override
    public Object mutatedSSFieldValue(Long fieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        JoinField joinField;
        if (zcFormField.isRelatedField()) {
            joinField = new FormJoinRelatedField(fieldId);
        } else if (zcFormField.isLinkField()) {
            joinField = new FormJoinLinkField(fieldId);
        } else {
            throw new DataValidationException("field must be a related or link field");
        }

        return getNotNullMutation().getSSFieldValue(joinField);
    }

    @Override
    public Iterator<Object> mutatedMSFieldValues(RecordMutation.OperationType operationType, Long fieldId) throws DataAccessException, MissingMetaObjectException,
            DataValidationException {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
        JoinField joinField;
        if (zcFormField.isRelatedField()) {
            joinField = new FormJoinRelatedField(fieldId);
        } else if (zcFormField.isLinkField()) {
            joinField = new FormJoinLinkField(fieldId);
        } else {
            throw new DataValidationException("field must be a related or link field");
        }
        return getNotNullMutation().getNotNullableMSFieldValues(operationType, joinField);
    }

    /**
     * Groups changed composite parts under their parent. For example, changed parts 11 and 12 of
     * parent 10 give {10: {11, 12}}. Fields whose metadata cannot be read are logged and skipped.
     */
    public Map<Long, Set<Long>> mutatedCompositeMap() {
        Map<Long, Set<Long>> compositeMap = new HashMap<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
                if (zcFormField.isCompositeComponent()) {
                    Long parentField = zcFormField.getParentGroupField().getFormComponentId();
                    Set<Long> children = compositeMap.get(parentField);
                    if (children == null) {
                        children = new HashSet<>();
                        compositeMap.put(parentField, children);
                    }
                    children.add(formCompId);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeMap of the class RecordImpl", e);
            }
        }
        return compositeMap;
    }

    public Set<Long> getCalcFieldsToUpdate() {
        return getNotNullMutation().getCalcFieldsToUpdate();
    }

    /**
     * Each id is added to the mutation one at a time; an empty set leaves the mutation unchanged.
     */
    public void addCalcFieldsToUpdateIntoMutation(Set<Long> formCompIds) {
        RecordMutation mutation = getNotNullMutation();
        for (Long formCompId : formCompIds) {
            mutation.addCalcFieldsToUpdate(formCompId);
        }
    }

    @Override
    protected Object getValuesForChildRelation(Object values) {
        List<String> recLinkIds = new ArrayList<>();
        for (Object value : (Collection<?>) values) {
            recLinkIds.add(value.toString());
        }
        return recLinkIds;
    }

    @Override
    protected String toStringValueMap(Map<Long, Object> map) {
        ToStringBuilderImpl toStrBuilder;
        try {
            // Failing to obtain the string builder is rethrown unchecked as CPARuntimeException,
            // since this method declares no checked exceptions.
            toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
        } catch (Exception e) {
            throw new CPARuntimeException(e);
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<Long, Object> entry : map.entrySet()) {
                ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(entry.getKey());
                if (formField.isCompositeField()) {
                    continue;
                }
                builder.append(toStrBuilder.toStringFormFieldId(entry.getKey()));
                builder.append("=");
                Object valueObj = entry.getValue();
                if (valueObj != null && valueObj.equals(CPAConstants.NULL_VALUE)) {
                    valueObj = null;
                }
                builder.append(valueObj);
                builder.append(",");
            }
        } catch (DataAccessException | MissingMetaObjectException e) {
            LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method splitValueMap of the class FormRecord", e);
        }

        // An empty map, or one holding only composite fields, gives null. Otherwise the trailing
        // comma is cut off.
        if (builder.length() == 0) {
            return null;
        }
        return builder.substring(0, builder.length() - 1);
    }

    @Override
    public Object get(CompoundSubField compoundSubField) throws Exception {
        return getValue(getCompoundSubFormField(compoundSubField).getFormComponentId());
    }

    @Override
    public Object getFormattedValue(CompoundSubField compoundSubField) throws Exception {
        return getFormattedValue(getCompoundSubFormField(compoundSubField).getFormComponentId());
    }

    @Override
    public Object getDisplayValue(CompoundSubField compoundSubField) throws Exception {
        return getDataFormatter().getDisplayValue(this, getCompoundSubFormField(compoundSubField));
    }

    @Override
    public void set(CompoundSubField compoundSubField, Object value) throws Exception {
        set(getCompoundSubFormField(compoundSubField).getFormComponentId(), Collections.singletonList(value));
    }

    private ZCFormField getCompoundSubFormField(CompoundSubField compoundSubField) throws Exception {
        // Accepts only sub-fields of this record's own form. Any relationship path is refused with
        // LimitationException. The main field is found by name in this form, and then its
        // component by sub-field name.
        if (compoundSubField.getRelationshipPath() != null) {
            throw new LimitationException("RelationshipPath should not be given while get/set in a Record");
        }
        ZCFormField mainField = CPAImplUtil.getFormField(recordStore.getId(), compoundSubField.getMainFieldName());
        return CPAImplUtil.getCompositeComponent(mainField, compoundSubField.getFieldName());
    }

    /**
     * Marks the given formula fields as changed so that they are written with the record.
     */
    public void addFormulaFieldsIntoMutation(Set<Long> formCompIds) {
        // Registering the ids as changed basic fields lets mutatedTableFields and the composite
        // helpers return them like fields set by a caller; the values are not touched here.
        RecordMutation mutation = getNotNullMutation();
        for (Long formCompId : formCompIds) {
            mutation.addBasicField(formCompId);
        }
    }
}
