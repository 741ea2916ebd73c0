/*
 * Reads and writes one record of a form-backed record store, looking up each field id or name in
 * metaCacheHolder and choosing a path by field kind: related, link, composite, multi-user, record
 * status or basic. Reads of related and link fields turn stored reference keys into referenced
 * records through the owning record set, then into each referenced record's master key value via
 * getMasterKey. Child relationships are read by joining the child form's record store on its
 * related field, and such reads are refused once the record set has write operations. Writes pass
 * validateValues, then go into the record's mutation as basic values or single-select,
 * multi-select or multi-user operations, and then flag the record set as written. The remaining
 * methods let the write path inspect the mutation: which basic, composite and calculated fields
 * changed, and which raw reference values still need lookup queries.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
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
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.tracking.WriteUsageCode;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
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

public class FormRecord extends RecordImpl {
    private static final Logger LOGGER = Logger.getLogger(FormRecord.class.getName());
    /**
     * Usage tracker built on LOGGER; set uses it to note a list given for a single-valued field
     * and a null list given for a multi-valued one.
     */
    private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

    /**
     * Ties the record to a record set, which related-record lookups (getRecordByKey,
     * getRecordsByKeys), comment counts and write bookkeeping go through.
     */
    public FormRecord(RecordSetImpl recordSet, FormRecordStore formRecordStore) {
        super(recordSet, formRecordStore);
    }

    /**
     * Builds a record with only its record store; set, addValue and removeValue check recordSet
     * for null before flagging writes, and getMasterKey falls back to a new QueryJoinAssistImpl
     * when it is null.
     */
    public FormRecord(FormRecordStore formRecordStore) {
        super(formRecordStore);
    }

    @Override
    public Object getValue(Long fieldId) throws Exception {
        ZCFormField formField = metaCacheHolder.getFormField(fieldId);
        if (formField.isRelatedField()) {
            JoinField joinField = new FormJoinRelatedField(fieldId);
            if (formField.isSingleSelectField()) {
                return getAlteredSSRelatedValue(joinField);
            } else {
                return getAlteredMSRelatedValues(joinField);
            }
        } else if (formField.isLinkField()) {
            JoinField joinField = new FormJoinLinkField(fieldId);
            if (formField.getLinkFieldMeta().isSingleSelect()) {
                return getAlteredSSRelatedValue(joinField);
            } else {
                return getAlteredMSRelatedValues(joinField);
            }
        } else if (formField.isCompositeField()) {
            /*
             Return null for composite fields
             */
            return null;
        } else if (CPAImplUtil.isMultiUserField(formField)) {
            // Multi-user values are kept as a multi-select join keyed by the field's own component
            // id, so they come back as a list of raw user ids, not resolved records.
            return getMUFieldValues(new FormJoinRelatedField(formField.getFormComponentId()));
        } else if (CPAImplUtil.isRecordStatus(formField)) {
            // Record status is stored as a raw basic value and mapped to its enum form by
            // getAlteredRecordStatus.
            return getAlteredRecordStatus(fieldId);

        } else {
            return getAlteredBasicValue(fieldId);
        }
    }

    @Override
    public Object get(String fieldName) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            // Child relation reads use only persisted data (getExistingMSChildRelValues), so
            // pending writes would not be reflected; Guava's checkArgument throws
            // IllegalArgumentException in that case.
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
            // The lookup runs against the child form's store, joined on the child's related field,
            // so each returned value stands for one child record referencing this one.
            RecordStore refRecordStore = new FormRecordStore(childFormRelField.getFormId());
            FormJoinRelatedField joinRelatedField = new FormJoinRelatedField(childFormRelField.getFormComponentId());
            return getExistingMSChildRelValues(refRecordStore, joinRelatedField);
        } else {
            // Names are resolved within this record's own store before reading by component id.
            ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), fieldName);
            return getValue(zcFormField.getFormComponentId());
        }
    }

    @Override
    public Object get(CompoundSubField compoundSubField) throws Exception {
        if (compoundSubField.getRelationshipPath() != null) {
            // Only sub-fields of this record's own form can be read here; a relationship path is
            // rejected with LimitationException.
            throw new LimitationException("RelationshipPath should not be given while get/set in a Record");
        }
        ZCFormField mainField = metaCacheHolder.getFormField(recordStore.getId(), compoundSubField.getMainFieldName());
        ZCFormField zcFormField = CPAImplUtil.getCompositeComponent(mainField, compoundSubField.getFieldName());
        return getValue(zcFormField.getFormComponentId());
    }

    @Override
    public Object getFormattedValue(Long fieldId) throws Exception {
        return getDataFormatter().getFormattedValue(getValue(fieldId), metaCacheHolder.getFormField(fieldId));
    }

    @Override
    public Object getFormattedValue(String fieldName) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        } else {
            ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), fieldName);
            return getFormattedValue(zcFormField.getFormComponentId());
        }
    }

    @Override
    public Object getFormattedValue(CompoundSubField compoundSubField) throws Exception {
        if (compoundSubField.getRelationshipPath() != null) {
            throw new LimitationException("RelationshipPath should not be given while get/set in a Record");
        }
        ZCFormField mainField = metaCacheHolder.getFormField(recordStore.getId(), compoundSubField.getMainFieldName());
        ZCFormField zcFormField = CPAImplUtil.getCompositeComponent(mainField, compoundSubField.getFieldName());
        return getFormattedValue(zcFormField.getFormComponentId());
    }

    @Override
    public Object getDisplayValue(Long fieldId) throws Exception {
        return getDataFormatter().getDisplayValue(this, metaCacheHolder.getFormField(fieldId));
    }

    @Override
    public Object getDisplayValue(String fieldName) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        } else {
            ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), fieldName);
            return getDataFormatter().getDisplayValue(this, zcFormField);
        }
    }

    @Override
    public Object getDisplayValue(CompoundSubField compoundSubField) throws Exception {
        if (compoundSubField.getRelationshipPath() != null) {
            throw new LimitationException("RelationshipPath should not be given while get/set in a Record");
        }
        ZCFormField mainField = metaCacheHolder.getFormField(recordStore.getId(), compoundSubField.getMainFieldName());
        ZCFormField zcFormField = CPAImplUtil.getCompositeComponent(mainField, compoundSubField.getFieldName());
        return getDataFormatter().getDisplayValue(this, zcFormField);
    }

    @Override
    public Object get(Relation relation) throws Exception {
        if (relation instanceof FormRelation && relation.getChildRecordStoreId() != null) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
            Long childRelFieldId;
            if (formRelation.getFieldId() != null) {
                childRelFieldId = formRelation.getFieldId();
            } else {
                // Without a field id, the relation's field name is looked up in the child form,
                // not in this form.
                childRelFieldId = metaCacheHolder.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
            }
            return getExistingMSChildRelValues(refStorageComp, new FormJoinRelatedField(childRelFieldId));
        } else if (relation instanceof FormRelation && ((FormRelation) relation).getFieldId() != null) {
            return getValue(((FormRelation) relation).getFieldId());
        }
        return get(relation.getFieldName());
    }

    @Override
    public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
        ZCFormField formField = metaCacheHolder.getFormField(fieldId);
        if (formField.isRelatedField() || formField.isLinkField()) {
            JoinField field;
            if (formField.isRelatedField()) {
                field = new FormJoinRelatedField(fieldId);
            } else {
                field = new FormJoinLinkField(fieldId);
            }
            // Selection-backed related fields yield no records even though they are related
            // fields.
            if (CPAImplUtil.isSelectionRelatedField(formField)) {
                return Collections.emptyIterator();
            }
            // && binds tighter than ||, so this means a multi-select field, or a link field whose
            // link meta is multi-select.
            if (formField.isMultiSelectField() || formField.isLinkField() && formField.getLinkFieldMeta().isMultiSelect()) {
                return getMSRelatedRecords(field, sortFields).iterator();
            } else {
                // getSSRelatedRecord may return null when nothing is referenced; that case becomes
                // an empty iterator, not null.
                Record record = getSSRelatedRecord(field);
                if (record != null) {
                    List<Record> records = new ArrayList<>();
                    records.add(record);
                    return records.iterator();
                } else {
                    return Collections.emptyIterator();
                }
            }
        } else {
            /*
             Return empty Iterator for fields that are neither related nor link fields
             */
            return Collections.emptyIterator();
        }
    }

    @Override
    public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
            RecordStore refStorageComp = new FormRecordStore(childFormRelField.getFormId());
            return getExistingMSChildRelatedRecords(refStorageComp, CPAImplUtil.getJoinField(childFormRelField), sortFields).iterator();
        } else {
            ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), fieldName);
            return getRelatedRecords(zcFormField.getFormComponentId(), sortFields);
        }
    }

    @Override
    public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
        if (relation instanceof FormRelation && relation.getChildRecordStoreId() != null) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
            JoinField childJoinField;
            if (formRelation.getFieldId() != null) {
                // With a field id, that id is expected to name the child form's related field,
                // since the join is built from its meta.
                childJoinField = CPAImplUtil.getJoinField(metaCacheHolder.getFormField(formRelation.getFieldId()));
            } else {
                childJoinField = CPAImplUtil.getJoinField(metaCacheHolder.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()));
            }
            return getExistingMSChildRelatedRecords(refStorageComp, childJoinField, sortFields).iterator();
        } else if (relation instanceof FormRelation && ((FormRelation) relation).getFieldId() != null) {
            return getRelatedRecords(((FormRelation) relation).getFieldId(), sortFields);
        } else {
            return getRelatedRecords(relation.getFieldName(), sortFields);
        }
    }

    @Override
    public Object getSSRelatedValue(JoinField joinField) throws Exception {
        if (mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
            return getMutatedSSRelatedValue(joinField);
        } else {
            return getExistingSSRelatedValue(joinField);
        }
    }

    @Override
    protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        Object refTablePK = getSSFieldValue(joinField);
        // Only a Long key is resolved; null falls through and is returned as null, and other types
        // pass through unchanged.
        if (refTablePK instanceof Long) {
            RecordStore refRecordStore;
            ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
            if (zcFormField.isRelatedField()) {
                // Related fields reference a form store; link fields reference the parent module's
                // store.
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            } else {
                throw new DataValidationException("Field must be either related or link field");
            }
            // getRecordByKey can give null when the key has no matching record in the record set,
            // and then the value is null.
            Record record = recordSet.getRecordByKey(refRecordStore, (Long) refTablePK);
            if (record != null) {
                return ((RecordImpl) record).getMasterKey(joinField);
            } else {
                return null;
            }
        }
        /* Return refTablePK directly as it can be the string value in case of selection fields
         */
        return refTablePK;
    }

    @Override
    protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
        if (refTablePKs.hasNext()) {
            ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
            RecordStore refRecordStore = null;
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            }
            // The referenced records are fetched in one call for all keys.
            List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
            List<Object> refValues = new ArrayList<>();

            /*
             Selection records are sorted by their sequence number field, unless the records belong to a fresh record set
             */
            if (CPAImplUtil.isSelectionMSField(zcFormField)) {
                /*
                 On a NullPointerException, log which part of the reference form meta is missing and rethrow
                 */
                try {
                    List<Record> recordList = getOrderedSelectionMSFieldRecords(records, zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
                    records = recordList;
                } catch (NullPointerException eNPE) {
                    /*
                     *Check why it is coming null and log the required information 
                     */
                    ZCForm refForm = zcFormField.getRefForm();
                    // Re-walks the chain to log which level was null (reference form or its
                    // sequence number component), then rethrows the same exception so callers
                    // still see it.
                    if (refForm != null) {
                        Form_Component mulFormComponent = refForm.getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
                        if (mulFormComponent != null) {
                            LOGGER.log(Level.INFO, "NPEDEBUG1: myth, base formId {0}, ref formId {1}, compId {2}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID(), mulFormComponent.getFormComponentId()});
                        } else {
                            LOGGER.log(Level.INFO, "NPEDEBUG2: formComponent is null, base formId {0}, ref formId {1}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
                        }
                    } else {
                        LOGGER.log(Level.INFO, "NPEDEBUG3: ref form is null, base formId {0}, ref formId {1}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
                    }
                    throw eNPE;

                }
            }

            // Each referenced record supplies its own master key, using the same join field.
            for (Record record : records) {
                refValues.add(((RecordImpl) record).getMasterKey(joinField));
            }
            return refValues;
        }
        return null;
    }

    @Override
    protected Record getExistingSSRecord(JoinField joinField) throws Exception {
        Long refTablePK = getAlteredSSFieldValue(joinField);
        if (refTablePK != null) {
            RecordStore refRecordStore = null;
            ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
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
    protected List<Record> getExistingMSRecords(JoinField joinField) throws Exception {
        Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
        if (refTablePKs.hasNext()) {
            RecordStore refRecordStore = null;
            ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
            if (zcFormField.isRelatedField()) {
                refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
            } else if (zcFormField.isLinkField()) {
                refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
            }
            List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
            /*
            Records of fields other than lookups and subforms are sorted by their sequence number field,
            unless the records belong to a fresh record set
             */
            if (!zcFormField.isLookupField() && !zcFormField.isSubForm()) {
                return getOrderedSelectionMSFieldRecords(records, zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
            } else {
                return records;
            }
        }
        return Collections.emptyList();
    }

    private List<Record> getOrderedSelectionMSFieldRecords(List<Record> records, Long seqNoFormComp) {
        // Sorts a copy, so the caller's list is left in its original order.
        List<Record> recordList = new ArrayList<>(records);
        List<SortField> sortFields = new ArrayList<>();
        // A single sort key: the sequence number component passed in, with Boolean.TRUE as the
        // SortField flag.
        SortField seqNoField = SortField.getInstance(FormField.getInstance(seqNoFormComp), Boolean.TRUE);
        sortFields.add(seqNoField);
        if (recordList.size() != 0) {
            RecordImpl record = (RecordImpl) recordList.get(0);
            // Only the first record's record set is checked; records from a fresh record set are
            // returned unsorted.
            if (record.getRecordSet().isFreshRecordSet()) {
                return recordList;
            }
            
            // RelatedRecComp compares records by the sort fields; an empty list skips sorting and
            // returns an empty copy.
            recordList.sort(new RelatedRecComp(sortFields));
        }
        return recordList;
    }

    public Object getValueOfFormulaOperandFieldOld(Long formCompId) throws Exception {
        // Returns what getValue returns, so related fields give master key values rather than
        // keys.
        return getValue(formCompId);
    }

    public Object getValueOfFormulaOperandFieldNew(JoinField joinField) throws Exception {
        // Returns raw reference keys, not master key values: an Object[] of keys for multi-select,
        // a Long key for single-select.
        ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
        if (formField.isRelatedField()) {
            if (formField.isMultiSelectField()) {
                Iterator<Long> pks = getMSFieldValues(CPAImplUtil.getJoinField(formField));
                // A multi-select field with no keys gives null rather than an empty array.
                if (!pks.hasNext()) {
                    return null;
                }
                return IteratorUtils.toArray(pks);
            } else {
                Long pk = getAlteredSSFieldValue(joinField);
                return pk;
            }
        }
        // Only related fields are special-cased here; link and every other kind of field go
        // through getAlteredBasicValue.
        return getAlteredBasicValue(joinField.getFieldId());
    }

    @Override
    public void set(Long fieldId, List<Object> values) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
        // Runs before null is normalized below, so a null list is never tracked here;
        // isValueSetAsObject skips the tracking.
        if (values != null && !isValueSetAsObject && !CPAImplUtil.isMultiValuedField(zcFormField)) {
            /*
             Track usages where a list is given in the set method for a field that is not multi-valued
             */
            USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_FOR_NON_MS_FIELD, fieldId, CPAUtil.getListAsString(values));
        }
        // A null list becomes a one-element list holding null, so every later step can read
        // values.get(0); a multi-valued field given null is tracked first.
        if (values == null) {
            if (CPAImplUtil.isMultiValuedField(zcFormField)) {
                USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NULL_VALUE_FOR_MS_FIELD, fieldId);
            }
            values = new ArrayList<>();
            values.add(null);
        }
        // Validation runs before any mutation is touched, so a rejected value leaves the record
        // unchanged.
        validateValues(RecordMutation.OperationType.SET, fieldId, values);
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
        // Marks the record set as written, which makes later child-relationship reads fail their
        // precondition.
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void addValue(Long fieldId, Object value) throws Exception {
        validateValues(RecordMutation.OperationType.ADD, fieldId, Collections.singletonList(value));
        ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
        if (zcFormField.isMultiSelectField() || zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect()) {
            JoinField field;
            if (zcFormField.isMultiSelectField()) {
                // A multi-select field gets a related join; the remaining case, a multi-select
                // link field, gets a link join.
                field = new FormJoinRelatedField(fieldId);
            } else {
                field = new FormJoinLinkField(fieldId);
            }
            addValueMSField(field, value);
        } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
            addValueMUField(fieldId, value);
        }
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void removeValue(Long fieldId, Object value) throws Exception {
        validateValues(RecordMutation.OperationType.REMOVE, fieldId, Collections.singletonList(value));
        ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
        if (zcFormField.isMultiSelectField() || zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect()) {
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
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void set(CompoundSubField compoundSubField, Object value) throws Exception {
        if (compoundSubField.getRelationshipPath() != null) {
            throw new LimitationException("RelationshipPath should not be given while get/set in a Record");
        }
        ZCFormField mainField = metaCacheHolder.getFormField(recordStore.getId(), compoundSubField.getMainFieldName());
        ZCFormField zcFormField = CPAImplUtil.getCompositeComponent(mainField, compoundSubField.getFieldName());
        set(zcFormField.getFormComponentId(), Collections.singletonList(value));
    }

    @Override
    public void set(String fieldName, List<Object> values) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
        set(zcFormField.getFormComponentId(), values);
    }

    @Override
    public void addValue(String fieldName, Object value) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
        addValue(zcFormField.getFormComponentId(), value);
    }

    @Override
    public void removeValue(String fieldName, Object value) throws Exception {
        ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
        removeValue(zcFormField.getFormComponentId(), value);
    }

    @Override
    public void setRecordType(CPAEnums.RecordType recordType) {
        this.recordType = recordType;
    }

    public CPAEnums.RecordType getRecordType() {
        return recordType;
    }

    @Override
    public Integer getCommentCount() throws Exception {
        Long recLinkIdFFId = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
        return recordSet.getCommentCountForRecLinkId((Long) getValue(recLinkIdFFId));
    }

    @Override
    protected Object getMasterKey(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        RecordStore recordStore;
        FormRelation relation;
        ZCFormField formField = metaCacheHolder.getFormField(fieldId);
        if (formField.isRelatedField()) {
            // Example: form A has a related field X to form B; on a B record the referenced form
            // equals this store, so the relation is FormRelation of X's label name on A's store.
            if (formField.getRefFormID().equals(this.recordStore.getId())) {
                /*
                 The related field refers to this record's form:
                 the relation holds the label name of the field and the record store is the form containing the field
                 */
                recordStore = new FormRecordStore(formField.getFormId());
                relation = new FormRelation(formField.getLabelName());
            } else {
                /*
                 The related field refers to another form:
                 the record store is the referenced form and the relation holds this record store id and the label name of the field
                 */
                recordStore = new FormRecordStore(formField.getRefFormID());
                relation = new FormRelation(this.recordStore.getId(), formField.getLabelName());
            }
        } else {
            /*
             A link field: the record store is the parent module of the link field
             and the relation holds this record store id and the label name of the link field
             */
            recordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
            relation = new FormRelation(this.recordStore.getId(), formField.getLabelName());
        }
        // Uses the record set's join assist when there is one, so value fields come from the set's
        // query setup; a standalone record builds a fresh QueryJoinAssistImpl.
        List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, relation);
        return get(refFields.get(0).getFieldName());
    }

    private List<Object> getMUFieldValues(JoinField joinField) {
        // Copies the user ids into a list; with none it returns an immutable empty list.
        Iterator<Long> userIds = getMSFieldValues(joinField);
        List<Object> userIdList = new ArrayList<>();
        if (!userIds.hasNext()) {
            return Collections.emptyList();
        }
        while (userIds.hasNext()) {
            Object userId = userIds.next();
            userIdList.add(userId);
        }
        return userIdList;
    }

    private Object getAlteredRecordStatus(Long formComponentId) {
        // The NULL_VALUE marker for a cleared status is turned back into null before the enum
        // mapping.
        Object value = getBasicValue(formComponentId);
        if (value == CPAConstants.NULL_VALUE) {
            return null;
        }
        return CPAImplUtil.getRecordStatusEnumForValue(value);
    }

    @Override
    protected void setValueBasicField(Long fieldId, Object newValue) throws DataAccessException, MissingMetaObjectException {
        if (isNewRecord()) {
            setBasicValue(fieldId, newValue);
            getNotNullMutation().addBasicField(fieldId);
        } else {
            // Existing records store an explicit clear as the NULL_VALUE marker rather than null.
            if (newValue == null) {
                newValue = CPAConstants.NULL_VALUE;
            }
            Object oldValue = getBasicValue(fieldId);
            // A null old value always counts as a change; otherwise equal values skip the write,
            // so setting "A" over "A" adds no mutation.
            if (oldValue == null || !oldValue.equals(newValue)) {
                setBasicValue(fieldId, newValue);
                getNotNullMutation().addBasicField(fieldId);
                ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
                // When a composite component of an existing record changes and its parent group
                // field has no value on this record, the parent is registered in the record set's
                // unselected-update map for this record's key.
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
        // A SET replaces any pending ADD or REMOVE for the field, so the write sees only the full
        // new list.
        RecordMutation.MultiValuedMutation mvMutation = getNotNullMutation().getMUFieldsMutation();
        FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
        if (mvMutation.isAddOperField(formConnRelField)) {
            mvMutation.remove(RecordMutation.OperationType.ADD, formConnRelField);
        }
        if (mvMutation.isRemoveOperField(formConnRelField)) {
            mvMutation.remove(RecordMutation.OperationType.REMOVE, formConnRelField);
        }
        mvMutation.set(RecordMutation.OperationType.SET, formConnRelField, values);
        // For an existing record whose relation has no index (hasRelIndex false), the field and
        // record key are registered in the record set's unselected multi-user map.
        if (isExistingRecord() && !hasRelIndex(formConnRelField)) {
            recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
        }
    }

    private void addValueMUField(Long fieldId, Object value) throws Exception {
        // The path depends on the pending operation: a new record or a pending SET appends to the
        // SET list; a pending REMOVE may be cancelled; otherwise an ADD is recorded.
        RecordMutation mutation = getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMUFieldsMutation();
        FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
        if (isNewRecord()) {
            mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
        } else if (mvMutation.isSetOperField(formConnRelField)) {
            mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
        } else if (mvMutation.isRemoveOperField(formConnRelField)) {
            // If removeMUFieldValueForRmvOper returns false, the value is recorded as an ADD;
            // otherwise nothing more is recorded.
            if (!mutation.removeMUFieldValueForRmvOper(formConnRelField, value)) {
                mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
                if (!hasRelIndex(formConnRelField)) {
                    recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
                }
            }
        } else {
            //add operation - then add once since only 1 value can be given
            mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
            if (!hasRelIndex(formConnRelField)) {
                recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
            }
        }
    }

    private void removeValueMUField(Long fieldId, Object value) throws Exception {
        // For a new record the value can only be dropped from a pending SET list; with no SET
        // there is nothing to remove.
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
            // If removeMUFieldValueForAddOper returns false, a REMOVE is recorded and the field
            // may be registered in the unselected multi-user map.
            if (!mutation.removeMUFieldValueForAddOper(formConnRelField, value)) {
                mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
                if (!hasRelIndex(formConnRelField)) {
                    recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
                }
            }
        } else {
            // With no pending operation the value is recorded as a REMOVE against the stored
            // users.
            mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
            if (!hasRelIndex(formConnRelField)) {
                recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
            }
        }
    }

    public Map<Long, String> getInlineSingleSelectValues() throws Exception {
        // Collects mutated inline single-select values keyed by component id; null and NULL_VALUE
        // are skipped, and values are cast to String.
        Map<Long, String> selectionFieldMap = new HashMap<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            ZCFormField formField = metaCacheHolder.getFormField(formCompId);
            if (formField.isInlineSingleSelct()) {
                Object value = valueMap.get(formCompId);
                if (value != null && !value.equals(CPAConstants.NULL_VALUE)) {
                    selectionFieldMap.put(formCompId, (String) value);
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
            if (!(val instanceof RecordImpl) && val != CPAConstants.NULL_VALUE) {
                refValueMap.put(formJoinField, val);
            }
        }
        return refValueMap;
    }

    @Override
    public Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() {
        Map<JoinField, Set<Object>> refValuesMap = new HashMap<>();
        Iterator<Object> iter;
        Object val;
        RecordMutation mutation = getNotNullMutation();
        Set<Object> refValues;
        // Every field with a pending SET gets an entry, even when all its values are records and
        // the set stays empty.
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.SET).keySet()) {
            refValues = new HashSet<>();
            FormJoinField formJoinField = (FormJoinField) joinField;
            refValuesMap.put(formJoinField, refValues);
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.SET, joinField);
            while (iter.hasNext()) {
                val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.ADD).keySet()) {
            refValues = new HashSet<>();
            FormJoinField formJoinField = (FormJoinField) joinField;
            refValuesMap.put(formJoinField, refValues);
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.ADD, joinField);
            while (iter.hasNext()) {
                val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.REMOVE).keySet()) {
            FormJoinField formConnectionField = (FormJoinField) joinField;
            // REMOVE values are merged into an existing entry for the field instead of starting a
            // new set.
            refValues = refValuesMap.computeIfAbsent(formConnectionField, k -> new HashSet<>());
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.REMOVE, joinField);
            while (iter.hasNext()) {
                val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        return refValuesMap;
    }

    @Override
    public Set<Long> mutatedTableFields() {
        Set<Long> basicFields = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
                if (!zcFormField.isCompositeComponent()) {
                    basicFields.add(formCompId);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getWritableBasicFields of the class RecordImpl", e);
            }
        }
        return basicFields;
    }

    public Set<Long> mutatedCompositeFields() {
        // Lists the parent group fields of mutated composite components; the set removes repeats.
        Set<Long> compFields = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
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

    public Set<Long> mutatedCompositeComps(Long parentField) {
        // Lists the mutated composite components whose parent group field equals parentField.
        Set<Long> compComps = new HashSet<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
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
        JoinField joinField;
        ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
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
    public Iterator<Object> mutatedMSFieldValues(RecordMutation.OperationType operationType, Long fieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException {
        JoinField joinField;
        ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
        if (zcFormField.isRelatedField()) {
            joinField = new FormJoinRelatedField(fieldId);
        } else if (zcFormField.isLinkField()) {
            joinField = new FormJoinLinkField(fieldId);
        } else {
            throw new DataValidationException("field must be a related or link field");
        }
        return getNotNullMutation().getNotNullableMSFieldValues(operationType, joinField);
    }

    public Map<Long, Set<Long>> mutatedCompositeMap() {
        // Groups mutated composite components under their parent group field; for example,
        // components 11 and 12 of group 10 give {10=[11, 12]}.
        Map<Long, Set<Long>> compositeMap = new HashMap<>();
        for (Long formCompId : getNotNullMutation().getBasicFields()) {
            try {
                ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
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
        // Calculated field ids recorded in this record's mutation.
        return getNotNullMutation().getCalcFieldsToUpdate();
    }

    public void addCalcFieldsToUpdateIntoMutation(Set<Long> formCompIds) {
        // Adds each id to the mutation one at a time; an empty set changes nothing.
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
            toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
        } catch (Exception e) {
            // A failure to get the string builder is rethrown unchecked as CPARuntimeException.
            throw new CPARuntimeException(e);
        }
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<Long, Object> entry : map.entrySet()) {
                ZCFormField formField = metaCacheHolder.getFormField(entry.getKey());
                if (!formField.isCompositeField()) {
                    builder.append(toStrBuilder.toStringFormFieldId(entry.getKey())).
                            append("=");
                    Object valueObj = entry.getValue();
                    if (valueObj != null && valueObj.equals(CPAConstants.NULL_VALUE)) {
                        valueObj = null;
                    }
                    builder.append(valueObj).
                            append(",");
                }
            }
        } catch (DataAccessException | MissingMetaObjectException e) {
            // A meta failure stops the loop, so the text holds only the pairs built before it.
            LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method splitValueMap of the class FormRecord", e);
        }
        // Returns null when no pair was written; otherwise the trailing comma is cut off.
        if (builder.length() == 0) //No Basic Values Present
        {
            return null;
        }
        return builder.substring(0, builder.length() - 1);
    }
}
