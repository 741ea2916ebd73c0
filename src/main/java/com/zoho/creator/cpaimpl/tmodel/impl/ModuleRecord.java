/*
 * Backs a record of a module store: reads look up the module field's metadata and dispatch on its
 * type (relation, list, derived or enum, basic), and relation values are resolved through the
 * owning record set into master keys or Record objects. Writes are first checked by CPAValidator,
 * then staged in the RecordMutation from getNotNullMutation, and the record set is flagged as
 * having write operations. Reads through child relationship names or Relation objects check that
 * flag first, so the usual order is to read related data before setting values. The mutation
 * accessors expose staged keys so related records can be queried in bulk. Comment counts, record
 * types and compound sub-fields are unsupported and throw LimitationException.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.field.ModuleRelation;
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
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;

import java.util.ArrayList;
import java.util.Collection;
import com.zoho.creator.cpa.field.CompoundSubField;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Adds module-specific lookups to RecordImpl; the inherited recordStore, recordSet and mutation
 * fields are what every method here reads or writes.
 */
public class ModuleRecord extends RecordImpl {

    /**
     * Binds the record to a record set, which relation reads such as getRecordByKey and
     * getRecordsByKeys go through.
     */
    public ModuleRecord(RecordSetImpl recordSet, ModuleRecordStore moduleRecordStore) {
        super(recordSet, moduleRecordStore);
    }

    /**
     * Passes only the store up; when recordSet is null, getMasterKey builds its own
     * QueryJoinAssistImpl and the write methods skip setWriteOperations.
     */
    public ModuleRecord(ModuleRecordStore moduleRecordStore) {
        super(moduleRecordStore);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getValue(Long fieldId) throws Exception {
        // Metadata is resolved from the id alone; relation fields are tested first, then list
        // fields, and every other type takes the basic value path.
        ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        ModuleFieldType moduleFieldType = moduleField.getFieldType();
        if (moduleFieldType.isRelationField()) {
            ModuleJoinRelationField moduleConnRelField = new ModuleJoinRelationField(moduleField.getFieldId());
            // Either kind of single-value relation yields one altered value; all other relation
            // fields go through the multi-select path and yield several.
            if (CPAImplUtil.isEitherSingleValueRelation(moduleField)) {
                return getAlteredSSRelatedValue(moduleConnRelField);
            } else {
                return getAlteredMSRelatedValues(moduleConnRelField);
            }
        } else if (moduleFieldType.isList()) {
            // Copied into a new ArrayList so the caller gets a modifiable list, whether
            // getListFieldValues returned an immutable copy or a staged list.
            return new ArrayList<Object>(getListFieldValues(fieldId));
        } else {
            Object basicFieldValue = getAlteredBasicValue(fieldId);
            // Derived and enum fields hold a Long, which the module's service provider, picked by
            // module name, turns into the value returned; a stored value of another type fails the
            // Long cast with ClassCastException.
            if (moduleFieldType.isDerived() || moduleFieldType.isEnum()) {
                CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(moduleField.getModule().getModuleName());
                ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleName);
                if (moduleFieldType.isDerived()) {
                    basicFieldValue = serviceProvider.getDerivedFieldValue(moduleField.getFieldName(),
                            (Long) basicFieldValue);
                } else if (moduleFieldType.isEnum()) {
                    basicFieldValue = serviceProvider.getEnumValue(moduleField.getFieldName(), (Long) basicFieldValue);
                }
            }
            return basicFieldValue;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get(String fieldName) throws Exception {
        // The child relationship field is found from this store's id and the name, and the module
        // that owns that field becomes the store to read from.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            // Child reads are refused once the record set has pending writes; a record with no
            // record set passes this check.
            Preconditions.checkArgument(recordSet == null || !recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(),
                    fieldName);
            RecordStore refStorageComp = new ModuleRecordStore(childRelField.getModuleId());
            ModuleJoinRelationField joinRelationField = new ModuleJoinRelationField(childRelField.getFieldId());
            // Single-value child relations give one value; all others give a list of values.
            if (CPAImplUtil.isSingleValueChildRelation(childRelField)) {
                return getExistingSSChildRelatedValue(refStorageComp, joinRelationField);
            } else {
                return getExistingMSChildRelValues(refStorageComp, joinRelationField);
            }
        } else {
            // Plain names resolve to a field of this store and reuse getValue, so type dispatch is
            // the same as for ids.
            ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
            return getValue(moduleField.getFieldId());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object get(Relation relation) throws Exception {
        // Form relations read child values from a form store; the link field id comes from the
        // relation when it has one, otherwise from the form field named in it.
        if (relation instanceof FormRelation) {
            // recordSet is dereferenced without a null test here, so this path requires the record
            // to belong to a record set.
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refRecordStore = new FormRecordStore(formRelation.getChildRecordStoreId());
            Long childRelFieldId;
            if (formRelation.getFieldId() != null) {
                childRelFieldId = formRelation.getFieldId();
            } else {
                childRelFieldId = CPAImplUtil
                        .getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName())
                        .getFormComponentId();
            }
            return getExistingMSChildRelValues(refRecordStore, new FormJoinLinkField(childRelFieldId));
        } else if (relation instanceof ModuleRelation) {
            // A module relation with a child store id reads children of that store through the
            // named field; without one it names a field of this record and is handed to
            // get(String).
            if (relation.getChildRecordStoreId() != null) {
                Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                        "RecordSet has write operations; so unable to do get operation for Child RelationShip");
                RecordStore refRecordStore = new ModuleRecordStore(relation.getChildRecordStoreId());
                Long fieldId = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName())
                        .getFieldId();
                return getExistingMSChildRelValues(refRecordStore, new ModuleJoinRelationField(fieldId));
            } else {
                return get(relation.getFieldName());
            }
        }
        // Any other Relation type is rejected with its class name in the error arguments.
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                new Object[] { "instance of Relation", relation.getClass().getName() });
    }

    @Override
    public Object getFormattedValue(Long fieldId) throws Exception {
        // Formatted and display values for an id are both the text of the raw value;
        // Objects.toString with a null default keeps a missing value as null rather than the text
        // null.
        return Objects.toString(getValue(fieldId), null);
    }

    @Override
    public Object getDisplayValue(Long fieldId) throws Exception {
        return Objects.toString(getValue(fieldId), null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getFormattedValue(String fieldName) throws Exception {
        // Child relationship values become dotted display strings through
        // getValuesForChildRelation; plain fields give the text of the raw value.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        } else {
            ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
            return Objects.toString(getValue(moduleField.getFieldId()), null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getDisplayValue(String fieldName) throws Exception {
        // Same result as getFormattedValue(String): module fields get no separate display
        // formatting here.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            return getValuesForChildRelation(get(fieldName));
        } else {
            ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
            return Objects.toString(getValue(moduleField.getFieldId()), null);
        }
    }

    @Override
    public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
        // Non-relation fields give an empty iterator instead of an error; a single-value relation
        // gives an iterator of at most one record.
        ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        if (moduleField.getFieldType().isRelationField()) {
            ModuleJoinRelationField moduleConnRelField = new ModuleJoinRelationField(fieldId);
            // Only the multi-valued branch uses sortFields; with at most one record the
            // single-value branch has nothing to sort.
            if (CPAImplUtil.isMultiValuedField(moduleField)) {
                return getMSRelatedRecords(moduleConnRelField, sortFields).iterator();
            } else {
                Record record = getSSRelatedRecord(moduleConnRelField);
                if (record != null) {
                    List<Record> records = new ArrayList<Record>();
                    records.add(record);
                    return records.iterator();
                }
                return Collections.emptyIterator();
            }
        }
        return Collections.emptyIterator();
    }

    @Override
    public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
        // Child relationship names read records of the child module; other names must be relation
        // fields of this store or the result is empty.
        if (CPAUtil.isChildRelationShipName(fieldName)) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(),
                    fieldName);
            RecordStore refRecordStore = new ModuleRecordStore(childRelField.getModuleId());
            // sortFields apply only to the multi-value child branch; a single-value child relation
            // gives zero or one record.
            if (CPAImplUtil.isMultiValueChildRelation(childRelField)) {
                return getExistingMSChildRelatedRecords(refRecordStore, childRelField.getFieldId(), sortFields)
                        .iterator();
            } else {
                Record record = getExistingSSChildRelatedRecord(refRecordStore, childRelField.getFieldId());
                if (record != null) {
                    List<Record> records = new ArrayList<Record>();
                    records.add(record);
                    return records.iterator();
                }
                return Collections.emptyIterator();
            }
        } else {
            ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
            if (moduleField.getFieldType().isRelationField()) {
                Long fieldId = moduleField.getFieldId();
                ModuleJoinRelationField moduleConnRelField = new ModuleJoinRelationField(fieldId);
                if (CPAImplUtil.isMultiValuedField(moduleField)) {
                    return getMSRelatedRecords(moduleConnRelField, sortFields).iterator();
                } else {
                    Record record = getSSRelatedRecord(moduleConnRelField);
                    if (record != null) {
                        List<Record> records = new ArrayList<Record>();
                        records.add(record);
                        return records.iterator();
                    }
                    return Collections.emptyIterator();
                }
            } else {
                return Collections.emptyIterator();
            }
        }
    }

    @Override
    public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
        // Resolves relations as get(Relation) does but returns records; form relations always take
        // the multi-value path.
        if (relation instanceof FormRelation) {
            Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                    "RecordSet has write operations; so unable to do get operation for Child RelationShip");
            FormRelation formRelation = (FormRelation) relation;
            RecordStore refRecordStore = new FormRecordStore(formRelation.getChildRecordStoreId());
            Long childRelFieldId;
            if (formRelation.getFieldId() != null) {
                childRelFieldId = formRelation.getFieldId();
            } else {
                childRelFieldId = CPAImplUtil
                        .getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName())
                        .getFormComponentId();
            }
            return getExistingMSChildRelatedRecords(refRecordStore, childRelFieldId, sortFields).iterator();
        } else if (relation instanceof ModuleRelation) {
            if (relation.getChildRecordStoreId() != null) {
                Preconditions.checkArgument(!recordSet.hasWriteOperations(),
                        "RecordSet has write operations; so unable to do get operation for Child RelationShip");
                RecordStore refRecordStore = new ModuleRecordStore(relation.getChildRecordStoreId());
                Long fieldId = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName())
                        .getFieldId();
                return getExistingMSChildRelatedRecords(refRecordStore, fieldId, sortFields).iterator();
            } else {
                // Without a child store id the relation names a field of this record, so the
                // name-based overload handles it, child relationship names included.
                return getRelatedRecords(relation.getFieldName(), sortFields);
            }
        }
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                new Object[] { "instance of Relation", relation.getClass().getName() });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void set(Long fieldId, List<Object> values) throws Exception {
        // A null list becomes a one-element list holding null, so validation and values.get(0) see
        // an explicit clear; for example set(id, null) on a basic field of an existing record
        // stages NULL_VALUE.
        if (values == null) {
            values = new ArrayList<Object>();
            values.add(null);
        }
        // Validation runs before anything is staged or the record set is flagged.
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.SET, getRecordStore(), fieldId, values);
        ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        // Single-value relations and basic fields read only the first element; any further
        // elements are not used.
        if (CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
            setValueSSField(new ModuleJoinRelationField(fieldId), values.get(0));
        } else {
            if (zcModuleField.getFieldType().isMultiValueRelation()) {
                setValueMSField(new ModuleJoinRelationField(fieldId), values);
            } else if (zcModuleField.getFieldType().isList()) {
                setValueListField(fieldId, values);
            } else {
                setValueBasicField(fieldId, values.get(0));
            }
        }
        // This flag is what makes later child-relationship reads through the record set fail their
        // precondition checks.
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addValue(Long fieldId, Object value) throws Exception {
        // Only multi-value relation fields are staged; for other field types the value is still
        // validated and the record set is still flagged, but nothing is staged.
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.ADD, getRecordStore(), fieldId,
                Collections.singletonList(value));
        ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        if (zcModuleField.getFieldType().isMultiValueRelation()) {
            addValueMSField(new ModuleJoinRelationField(fieldId), value);
        }
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void removeValue(Long fieldId, Object value) throws Exception {
        // As with addValue, only multi-value relation fields are staged, while validation and
        // flagging happen for every field type.
        CPAValidator.getInstance().validateValues(RecordMutation.OperationType.REMOVE, getRecordStore(), fieldId,
                Collections.singletonList(value));
        ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
        if (zcModuleField.getFieldType().isMultiValueRelation()) {
            removeValueMSField(new ModuleJoinRelationField(fieldId), value);
        }
        if (recordSet != null) {
            recordSet.setWriteOperations();
        }
    }

    @Override
    public void set(String fieldName, List<Object> values) throws Exception {
        // Name-based writes resolve the field within this store and delegate to the id-based
        // overload.
        ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
        set(moduleField.getFieldId(), values);
    }

    @Override
    public void addValue(String fieldName, Object value) throws Exception {
        ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
        addValue(moduleField.getFieldId(), value);
    }

    @Override
    public void removeValue(String fieldName, Object value) throws Exception {
        ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
        removeValue(moduleField.getFieldId(), value);
    }

    @Override
    public Integer getCommentCount() throws LimitationException {
        // Module records have no comment count, so this always throws an unsupported-method
        // LimitationException.
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
        // Reads the stored single-select value; a Long key is looked up in the relation's parent
        // module through the record set and that record's master key returned, any other value is
        // returned as it is.
        Long fieldId = joinField.getFieldId();
        Object refTablePK = getSSFieldValue(fieldId);
        if (refTablePK instanceof Long) {
            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
            RecordStore refRecordStore = new ModuleRecordStore(
                    zcModuleField.getRelationMeta().getParentModule().getModuleId());
            // A key with no loaded record gives null rather than the raw key.
            Record record = recordSet.getRecordByKey(refRecordStore, (Long) refTablePK);
            if (record != null) {
                return ((RecordImpl) record).getMasterKey(joinField);
            } else {
                return null;
            }
        } else {
            return refTablePK;
        }
    }

    @Override
    public Object getSSRelatedValue(JoinField joinField) throws Exception {
        // A staged single-select change takes precedence over the stored value; with no mutation
        // the stored path is used.
        if (mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
            return getMutatedSSRelatedValue(joinField);
        } else {
            return getExistingSSRelatedValue(joinField);
        }
    }

    @Override
    protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
        Long fieldId = joinField.getFieldId();
        // Keys come in stored order; each record the record set returns for them contributes one
        // master key, in the order getRecordsByKeys returns them.
        Iterator<Object> refTablePKs = (Iterator<Object>) getOrderedMSFieldValues(fieldId);
        if (refTablePKs.hasNext()) {
            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
            RecordStore refRecordStore = new ModuleRecordStore(
                    zcModuleField.getRelationMeta().getParentModule().getModuleId());
            List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
            List<Object> refValues = new ArrayList<Object>();
            for (Record record : records) {
                refValues.add(((RecordImpl) record).getMasterKey(joinField));
            }
            return refValues;
        } else {
            // No stored keys give null rather than an empty list, so callers must handle null.
            return null;
        }
    }

    @Override
    protected Record getExistingSSRecord(Long fieldId) {
        // Returns null when the field holds no key; otherwise the key is resolved against the
        // relation's parent module through the record set.
        Long refTablePK = getAlteredSSFieldValue(fieldId);
        if (refTablePK != null) {
            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
            RecordStore refRecordStore = new ModuleRecordStore(
                    zcModuleField.getRelationMeta().getParentModule().getModuleId());
            return recordSet.getRecordByKey(refRecordStore, refTablePK);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Record> getExistingMSRecords(Long fieldId) {
        // Unlike getExistingMSRelatedValues, no stored keys give an empty list rather than null.
        Iterator<Object> refTablePKs = (Iterator<Object>) getOrderedMSFieldValues(fieldId);
        if (refTablePKs.hasNext()) {
            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
            RecordStore refRecordStore = new ModuleRecordStore(
                    zcModuleField.getRelationMeta().getParentModule().getModuleId());
            return recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
        }
        return Collections.emptyList();
    }

    // The below method is used to get the list field values.
    public Collection<Object> getListFieldValues(Long moduleListFieldId) {

        // A changed list field returns a modifiable copy of the staged values, an unchanged one an
        // immutable copy of the stored values, so callers must not assume the result can be
        // modified.
        if (mutation != null && !mutation.isListFieldNotMutated(moduleListFieldId)) {
            return new ArrayList<Object>(mutation.getListFieldValue(moduleListFieldId));
        }
        return ImmutableList.<Object>copyOf(getMSFieldValues(moduleListFieldId));
    }

    @Override
    public void setValueBasicField(Long fieldId, Object newValue) {
        // New records stage the value as given, even null; existing records replace null with the
        // NULL_VALUE marker before comparing and storing.
        if (isNewRecord()) {
            setBasicValue(fieldId, newValue);
            getNotNullMutation().addBasicField(fieldId);
        } else {
            if (newValue == null) {
                newValue = CPAConstants.NULL_VALUE;
            }
            Object oldValue = getBasicValue(fieldId);
            // An equal value is not restaged: old 5 and new 5 stage nothing, old null and new 5
            // stage 5, and old NULL_VALUE with new null also stages nothing once null is mapped to
            // the marker.
            if (oldValue == null || !oldValue.equals(newValue)) {
                setBasicValue(fieldId, newValue);
                getNotNullMutation().addBasicField(fieldId);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setValueListField(Long fieldId, List<Object> values) {
        RecordMutation mutation = getNotNullMutation();

        // Compares against the current list, staged or stored, by List.equals, so order counts:
        // [a, b] against [b, a] is staged as a change, an identical list is not.
        if (!values.equals(getListFieldValues(fieldId))) {
            mutation.setListFieldValue(fieldId, values);
        }
    }

    @Override
    protected Object getMasterKey(JoinField joinField) throws Exception {
        // The master key is the value that identifies this record to a relation: the store and
        // relation that point at this record are found first, then the value fields the join
        // assist lists for them are read.
        RecordStore recordStore;
        ModuleRelation relation;
        // For form link fields the record is referenced from the form that owns the field, and the
        // form field's label serves as the relation name.
        if (joinField instanceof FormJoinLinkField) {
            ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
            recordStore = new FormRecordStore(zcFormField.getFormId());
            relation = new ModuleRelation(zcFormField.getLabelName());
        } else {
            ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
            // If the field belongs to this module, the lookup targets the relation's parent module
            // with a relation anchored on this store; otherwise it targets the field's own module
            // with a relation named by the field.
            if (zcModuleField.getModuleId().equals(this.recordStore.getId())) {
                recordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
                relation = new ModuleRelation(this.recordStore.getId(), zcModuleField.getFieldName());
            } else {
                recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
                relation = new ModuleRelation(zcModuleField.getFieldName());
            }
        }
        // Uses the record set's join assist when there is a record set, otherwise a fresh
        // QueryJoinAssistImpl.
        List<ComponentField> refFields = ((recordSet != null) ? recordSet.getQueryJoinAssist()
                : new QueryJoinAssistImpl()).getValueFields(recordStore, relation);
        // With exactly one value field the master key is simply that field's value.
        if (refFields.size() == 1) {
            return get(refFields.get(0).getFieldName());
        }
        ZCModule module = ZCModulesParser.getModuleMeta(this.recordStore.getId());
        CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(module.getModuleName());
        Object masterKey;
        // Keys made of several fields are built per module as composite values from
        // compValueInstances, each passed this record's primary key as a Long.
        ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
        switch (moduleName) {
            case BLUEPRINT: {
                // Blueprint keys combine the form read from the first value field with the string
                // read from the second.
                ZCMForm form = (ZCMForm) get(refFields.get(0).getFieldName());
                masterKey = compValueInstances.getZCMBlueprint(getPKValueAsLong(), form,
                        (String) get(refFields.get(1).getFieldName()));
                break;
            }
            case FORM_PICKLIST_OPTION: {
                ZCMFormComponent formComponent = (ZCMFormComponent) get(refFields.get(0).getFieldName());
                masterKey = compValueInstances.getZCMFormPickListOption(getPKValueAsLong(), formComponent,
                        (String) get(refFields.get(1).getFieldName()));
                break;
            }
            case TRANSITION: {
                // Transition keys take the blueprint through the first relation on the first value
                // field's relationship path and the string from the third value field; the second
                // value field is not read.
                ZCMBlueprint blueprint = (ZCMBlueprint) get(
                        refFields.get(0).getRelationshipPath().getRelations()[0].getFieldName());
                masterKey = compValueInstances.getZCMTransition(getPKValueAsLong(), blueprint,
                        (String) get(refFields.get(2).getFieldName()));
                break;
            }
            default: {
                // Any other module whose key has more than one value field is rejected with its
                // module name.
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                        new Object[] { "Module Name", moduleName });
            }
        }
        return masterKey;
    }

    @Override
    public Map<JoinField, Object> getRelatedSSRefValuesToQuery() {
        // Collects staged single-select values that still have to be queried: values already held
        // as RecordImpl objects and the NULL_VALUE clear marker are left out.
        Map<JoinField, Object> refValueMap = new HashMap<JoinField, Object>();
        RecordMutation mutation = getNotNullMutation();
        for (Map.Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
            ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) entry.getKey();
            Object val = entry.getValue();
            // The marker test uses identity, so only the shared NULL_VALUE object itself is
            // skipped.
            if (!(val instanceof RecordImpl) && val != CPAConstants.NULL_VALUE) {
                refValueMap.put(moduleConnRelField, val);
            }
        }
        return refValueMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() {
        // Builds, per multi-select field with staged SET, ADD or REMOVE values, the set of raw
        // keys to query; values already held as RecordImpl objects are left out.
        Map<JoinField, Set<Object>> refValuesMap = new HashMap<JoinField, Set<Object>>();
        RecordMutation mutation = getNotNullMutation();
        Iterator<Object> iter;
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.SET).keySet()) {
            Set<Object> refValues = new HashSet<Object>();
            ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
            refValuesMap.put(moduleConnRelField, refValues);
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.SET, joinField);
            while (iter.hasNext()) {
                Object val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        // put stores a new set here, so for a field with both SET and ADD entries the set built by
        // the SET loop is replaced and only its ADD keys remain.
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.ADD).keySet()) {
            Set<Object> refValues = new HashSet<Object>();
            ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
            refValuesMap.put(moduleConnRelField, refValues);
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.ADD, joinField);
            while (iter.hasNext()) {
                Object val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        // Removed values are collected too, merged into any set already built for the field.
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.REMOVE).keySet()) {
            ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
            Set<Object> refValues = refValuesMap.computeIfAbsent(moduleConnRelField, k -> new HashSet<Object>());
            iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.REMOVE, joinField);
            while (iter.hasNext()) {
                Object val = iter.next();
                if (!(val instanceof RecordImpl)) {
                    refValues.add(val);
                }
            }
        }
        return refValuesMap;
    }

    /**
     * This method is used to get mutated table fields.
     */
    @Override
    public Set<Long> mutatedTableFields() {
        // Returns the basic fields staged by setValueBasicField and setBasicValue callers.
        return getNotNullMutation().getBasicFields();
    }

    /**
     * This method is used to get mutated single-select field value.
     * 
     * @param fieldId
     *            - moduleFieldId of single select field
     * @return - Mutated single-select field value.
     * @throws DataValidationException
     */
    @Override
    public Object mutatedSSFieldValue(Long fieldId) throws DataValidationException {
        // Looked up under the same ModuleJoinRelationField wrapper that set(Long, List) stages
        // single-select values under.
        return getNotNullMutation().getSSFieldValue(new ModuleJoinRelationField(fieldId));
    }

    /**
     * This method is used to get mutated multi-select field values based on the operation type.
     * 
     * @param operationType
     *            - operation type like set, add or remove.
     * @param fieldId
     *            - moduleFieldId of multi-select field
     * @return - mutated values based on operation type.
     * @throws DataValidationException
     */
    @Override
    public Iterator<Object> mutatedMSFieldValues(RecordMutation.OperationType operationType, Long fieldId)
            throws DataValidationException {
        // Wraps the id the same way as the staging methods so the operation's staged values for
        // that field are found.
        return getNotNullMutation().getNotNullableMSFieldValues(operationType, new ModuleJoinRelationField(fieldId));
    }

    /**
     * This method is used to get mutated List field.
     * 
     * @return - list field ids.
     */
    public Set<Long> mutatedListFields() {
        // Keys of the staged list map, that is fields whose list setValueListField found changed.
        return getNotNullMutation().getListFieldsMap().keySet();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object getValuesForChildRelation(Object values) throws Exception {
        // Turns child relation values into display text: each composite value becomes its display
        // parts joined by dots, and other values use toString.
        ModuleCompositeValue compValue;
        String moduleName;
        ModuleServiceProvider moduleServiceProvider;
        if (values instanceof Collection) {
            List<String> masterKeyList = new ArrayList<String>();
            Object[] compValues = ((Collection<Object>) values).toArray();
            // The module and service provider come from the first element and are reused for all
            // elements; an empty collection throws ArrayIndexOutOfBoundsException here, and a
            // first element that is not a ModuleCompositeValue fails the cast.
            compValue = (ModuleCompositeValue) compValues[0];
            moduleName = compValue.getModuleName();
            moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
            for (Object val : compValues) {
                if (val instanceof ModuleCompositeValue) {
                    compValue = (ModuleCompositeValue) val;
                    StringBuilder valueBuilder = new StringBuilder();
                    Object[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, false);
                    // Joins display parts with dots, so parts [A, B, C] give A.B.C and a single
                    // part gives just A; an empty parts array fails on the last-index read.
                    for (int index = 0; (index < masterKeyValues.length - 1); index++) {
                        valueBuilder.append(masterKeyValues[index]).append(".");
                    }
                    valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);
                    masterKeyList.add(valueBuilder.toString());
                } else {
                    // Elements that are not composite values fall back to their toString.
                    masterKeyList.add(val.toString());
                }
            }
            return masterKeyList;
        } else {
            // A single composite value is joined the same way, with its own module's service
            // provider.
            if (values instanceof ModuleCompositeValue) {
                compValue = (ModuleCompositeValue) values;
                moduleName = compValue.getModuleName();
                moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
                StringBuilder valueBuilder = new StringBuilder();
                Object[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, false);
                for (int index = 0; (index < masterKeyValues.length - 1); index++) {
                    valueBuilder.append(masterKeyValues[index]).append(".");
                }
                valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);
                return valueBuilder.toString();
            }
        }
        // Any other single value, such as a plain key, uses toString, so a null argument throws
        // NullPointerException.
        return values.toString();
    }

    @Override
    protected String toStringValueMap(Map<Long, Object> map) {
        // Renders the map as fieldName=value pairs separated by commas, printing NULL_VALUE as
        // null; an empty map gives null.
        ToStringBuilderImpl toStrBuilder;
        try {
            // The builder comes from the object provider; a checked failure there is rethrown as
            // CPARuntimeException because this method declares no exceptions.
            toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
        } catch (Exception e) {
            throw new CPARuntimeException(e);
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Long, Object> entry : map.entrySet()) {
            builder.append(toStrBuilder.toStringModuleFieldId(entry.getKey()));
            builder.append("=");
            Object valueObj = entry.getValue();
            // equals is called on the value, so a null map value throws NullPointerException;
            // entries are expected to hold NULL_VALUE instead.
            if (valueObj.equals(CPAConstants.NULL_VALUE)) {
                valueObj = null;
            }
            builder.append(valueObj);
            builder.append(",");
        }
        if (builder.length() == 0) {
            return null;
        }
        // Drops the trailing comma: entries a=1 and b=2 build a=1,b=2, and the substring removes
        // the final comma.
        return builder.substring(0, builder.length() - 1);
    }

	@Override
	public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
		// Module records have no record type; this and the compound sub-field operations below
		// always throw an unsupported-method LimitationException.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object get(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getFormattedValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getDisplayValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public void set(CompoundSubField compoundSubField, Object value) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
}
