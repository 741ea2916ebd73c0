/*
 * Reads and writes the field values of one record that belongs to a module, building on the
 * generic record behaviour of RecordImpl. A read turns a field id into its module field metadata
 * and then branches on the field type. Relation fields are resolved through join lookups against
 * the owning record set, list fields through a local map or the pending mutation, and derived or
 * enum fields through the module's ModuleServiceProvider. A write validates its values, stores
 * them in the inherited mutation and flags the record set as written; once that flag is set, reads
 * of child relationships are refused. The getRelated*RefValuesToQuery and mutated* methods expose
 * the pending mutation so that related keys can be resolved and the changes persisted.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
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
import com.zoho.creator.cpa.util.CPAEnums.ModuleName;
import com.zoho.creator.cpa.util.CPAEnums.RecordType;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation.OperationType;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.tracking.WriteUsageCode;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Relation values come back as master keys of the referenced records, fetched from the record set.
 * List values are kept apart from basic values, in listFieldsMap.
 */
public class ModuleRecord extends RecordImpl {
	private static final Logger LOGGER = Logger.getLogger(ModuleRecord.class.getName());
	private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
	/**
	 * Loaded values of list fields, keyed by module field id and filled by addModuleListValue.
	 * Writes never touch this map; they go to the mutation instead.
	 */
	private final Map<Long, Collection<Object>> listFieldsMap = new HashMap<Long, Collection<Object>>();
	
	public ModuleRecord(RecordSetImpl recordSet, ModuleRecordStore moduleRecordStore) {
		super(recordSet, moduleRecordStore);
	}
	
	public ModuleRecord(ModuleRecordStore moduleRecordStore) {
		super(moduleRecordStore);
	}
	
	/**
	 * Relation fields are dispatched before list and basic fields. A single-valued relation yields
	 * one value and any other relation yields a list. A list field is returned as a new ArrayList,
	 * so changes made by the caller do not reach the record.
	 */
	@Override
	public Object getValue(Long fieldId) throws Exception {
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		
		if (moduleFieldType.isRelationField()) {
			ModuleJoinRelationField  moduleConnRelField = new ModuleJoinRelationField(moduleField.getFieldId());
			if (CPAImplUtil.isEitherSingleValueRelation(moduleField)) {
				return getAlteredSSRelatedValue(moduleConnRelField);
			} else {
				return getAlteredMSRelatedValues(moduleConnRelField);
			}
		}
		
		if (moduleFieldType.isList()) {
			return new ArrayList<Object>(getListFieldValues(fieldId));
		}
		
		Object basicFieldValue =  getAlteredBasicValue(fieldId);
		// Derived and enum fields hold a numeric value that the module's service provider turns
		// into the value returned. The cast to Long fails if the stored value has another type.
		if (moduleFieldType.isDerived() || moduleFieldType.isEnum()) {
			ModuleName moduleName = ModuleName.fromStringValue(moduleField.getModule().getModuleName());
			ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleName);
			if (moduleFieldType.isDerived()) {
				basicFieldValue = serviceProvider.getDerivedFieldValue(moduleField.getFieldName(), (Long)basicFieldValue);
			} else if(moduleFieldType.isEnum()) {
				basicFieldValue = serviceProvider.getEnumValue(moduleField.getFieldName(), (Long)basicFieldValue);
			} 
		}
		return basicFieldValue;
	}

	/**
	 * A name recognised as a child relationship is resolved from the child side: the child
	 * module's field that points here supplies the store and the join field. The result is one
	 * value or a list, depending on whether that relation is single-valued.
	 * Preconditions.checkArgument throws IllegalArgumentException when the record set already has
	 * writes, because the child lookups read only existing data. Any other name maps to a field of
	 * this module and goes through getValue.
	 */
	@Override
	public Object get(String fieldName) throws Exception {
		
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			
			ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(), fieldName);
			RecordStore refRecordStore = new ModuleRecordStore(childRelField.getModuleId());
			ModuleJoinRelationField joinRelationField = new ModuleJoinRelationField(childRelField.getFieldId());
			if (CPAImplUtil.isSingleValueChildRelation(childRelField)) {
				return getExistingSSChildRelatedValue(refRecordStore, joinRelationField);
			}
			
			return getExistingMSChildRelValues(refRecordStore, joinRelationField);
		} else {
			ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
			return getValue(moduleField.getFieldId());
		}
	}

	@Override
	public Object get(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object get(Relation relation) throws Exception {
		if (relation instanceof FormRelation) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			
			FormRelation formRelation = (FormRelation)relation;
			RecordStore refRecordStore = new FormRecordStore(formRelation.getChildRecordStoreId());
			
			// Without a field id, the child form's field is found by name, and its form component
			// id serves as the join key.
			Long childRelFieldId;
			if (formRelation.getFieldId() != null) {
				childRelFieldId = formRelation.getFieldId();
			} else {
				childRelFieldId = metaCacheHolder.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
			}
			
			return getExistingMSChildRelValues(refRecordStore, new FormJoinLinkField(childRelFieldId));
		} else if (relation instanceof ModuleRelation){
			// A ModuleRelation that carries a child store id is read from the child side. Without
			// one, it names a field of this module and falls back to get(String).
			if (relation.getChildRecordStoreId() != null) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				
				RecordStore refRecordStore = new ModuleRecordStore(relation.getChildRecordStoreId());
				Long fieldId = CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName()).getFieldId();
				return getExistingMSChildRelValues(refRecordStore, new ModuleJoinRelationField(fieldId));
			}
			return get(relation.getFieldName());
		}
		
		// Relation subtypes other than FormRelation and ModuleRelation are rejected.
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Relation",relation.getClass().getName()});
	}
	
	/**
	 * Both the formatted and the display value by id are getValue's string form, so a module field
	 * has no separate formatting.
	 */
	@Override
	public Object getFormattedValue(Long fieldId) throws Exception {
		return getValue(fieldId).toString();
	}

	@Override
	public Object getDisplayValue(Long fieldId) throws Exception {
		return getValue(fieldId).toString();
	}
	
	
	/**
	 * Child relationship values are turned into strings by getValuesForChildRelation; other fields
	 * return getValue's string form.
	 */
	@Override
	public Object getFormattedValue(String fieldName) throws Exception {
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			
			return getValuesForChildRelation(get(fieldName));
		} else {
			ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
			return getValue(moduleField.getFieldId()).toString();
		}
	}

	@Override
	public Object getFormattedValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getDisplayValue(String fieldName) throws Exception {
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			
			return getValuesForChildRelation(get(fieldName));
		} else {
			ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
			return getValue(moduleField.getFieldId()).toString();
		}
	}

	@Override
	public Object getDisplayValue(CompoundSubField compoundSubField) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Only relation fields produce records. A non-relation field, or a single-valued relation with
	 * no referenced record, gives an empty iterator. A single record is wrapped in a one-item
	 * list.
	 */
	@Override
	public Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception{
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		
		if (moduleField.getFieldType().isRelationField()) {
			ModuleJoinRelationField moduleConnRelField  = new ModuleJoinRelationField(fieldId);
			
			if (CPAImplUtil.isMultiValuedField(moduleField)) {
				return getMSRelatedRecords(moduleConnRelField, sortFields).iterator();
			} else {
				Record record = getSSRelatedRecord(moduleConnRelField);
				if (record != null) {
					List<Record> records = new ArrayList<Record>();
					records.add(record);
					return records.iterator();
				}
			}
		}
		return Collections.emptyIterator();
	}

	/**
	 * Child relationship names are read from the child module's side and guarded like get(String).
	 * Multi-valued child relations pass sortFields on, while a single child record ignores them.
	 */
	@Override
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
		if (CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(), fieldName);
			RecordStore refRecordStore = new ModuleRecordStore(childRelField.getModuleId());
			
			if (CPAImplUtil.isMultiValueChildRelation(childRelField)) {
				return getExistingMSChildRelatedRecords(refRecordStore, CPAImplUtil.getJoinField(childRelField), sortFields).iterator();
			}
			
			Record record = getExistingSSChildRelatedRecord(refRecordStore, CPAImplUtil.getJoinField(childRelField));
			if (record != null) {
				List <Record> records = new ArrayList<Record>();
				records.add(record);
				return records.iterator();
			}
			return Collections.emptyIterator();
		}  else {
			ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
			if (moduleField.getFieldType().isRelationField()) {
				Long fieldId = moduleField.getFieldId();
				ModuleJoinRelationField  moduleConnRelField = new ModuleJoinRelationField(fieldId);
				
				if (CPAImplUtil.isMultiValuedField(moduleField)) {
					return getMSRelatedRecords(moduleConnRelField, sortFields).iterator();
				} else {
					Record record = getSSRelatedRecord(moduleConnRelField);
					if (record != null) {
						List<Record> records = new ArrayList<Record>();
						records.add(record);
						return records.iterator();
					}
				}
			}
			return Collections.emptyIterator();
		}
	}
	
	@Override
	public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
		if (relation instanceof FormRelation) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			
			FormRelation formRelation = (FormRelation)relation;
			RecordStore refRecordStore = new FormRecordStore(formRelation.getChildRecordStoreId());
			
			JoinField childJoinField;
			// The join field comes from the form field looked up by id when one is given, and
			// otherwise from the child form id and the field name.
			if (formRelation.getFieldId() != null) {
				childJoinField = CPAImplUtil.getJoinField(metaCacheHolder.getFormField(formRelation.getFieldId()));
			} else {
				childJoinField = CPAImplUtil.getJoinField(metaCacheHolder.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()));
			}
			return getExistingMSChildRelatedRecords(refRecordStore, childJoinField, sortFields).iterator();
		} else if (relation instanceof  ModuleRelation) {
			if (relation.getChildRecordStoreId() != null) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				
				RecordStore refRecordStore = new ModuleRecordStore(relation.getChildRecordStoreId());
				JoinField joinField = CPAImplUtil.getJoinField(CPAImplUtil.getModuleField(relation.getChildRecordStoreId(), relation.getFieldName()));
				return getExistingMSChildRelatedRecords(refRecordStore, joinField, sortFields).iterator();
			}
			// A ModuleRelation without a child store id is treated as a field name of this module.
			return getRelatedRecords(relation.getFieldName(), sortFields);
		}
		
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"instance of Relation",relation.getClass().getName()});
	}

	@Override
	public void set(Long fieldId, List<Object> values) throws Exception {
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		
		// A list given for a field that is not multi-valued is only logged for usage tracking, and
		// only when the inherited isValueSetAsObject flag is false. The write still goes ahead.
		if (values != null && !isValueSetAsObject && !CPAImplUtil.isMultiValuedField(zcModuleField)) {
			USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_FOR_NON_MS_FIELD, fieldId, CPAUtil.getListAsString(values));
		}
		// Null becomes a one-element list holding null, so single-valued and basic fields take
		// null from index 0 and a list field gets [null]. A null for a multi-valued field is also
		// logged.
		if (values == null) {
			if (CPAImplUtil.isMultiValuedField(zcModuleField)) {
				USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NULL_VALUE_FOR_MS_FIELD,fieldId);
			}
			values = new ArrayList<Object>();
			values.add(null);
		}
		validateValues(OperationType.SET,fieldId, values);
		
		// Single-valued relations and basic fields take only the first value, ignoring any extra
		// elements. Multi-valued relations and list fields take the whole list.
		if (CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
			setValueSSField(new ModuleJoinRelationField(fieldId), values.get(0));
		} else if (zcModuleField.getFieldType().isMultiValueRelation()) {
			setValueMSField(new ModuleJoinRelationField(fieldId), values);
		} else if (zcModuleField.getFieldType().isList()){
			setValueListField(fieldId, values);
		} else {
			setValueBasicField(fieldId, values.get(0));
		}
		// Flagging the record set as written makes later child-relationship reads fail their
		// precondition. A record with no record set skips the flag.
		if (recordSet != null) {
			recordSet.setWriteOperations();
		}
	}

     
	/**
	 * Only multi-value relation fields record the added value. For other field types nothing is
	 * stored after validation, but the record set is still flagged as written.
	 */
	@Override
	public void addValue(Long fieldId, Object value) throws Exception {
		validateValues(OperationType.ADD, fieldId, Collections.singletonList(value));
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		if (zcModuleField.getFieldType().isMultiValueRelation()) {
			addValueMSField(new ModuleJoinRelationField(fieldId), value);
		}
		if (recordSet != null) {
			recordSet.setWriteOperations();
		}
	}

	/**
	 * As with addValue, only multi-value relation fields record the removal, while the written
	 * flag is set for every field type.
	 */
	@Override
	public void removeValue(Long fieldId, Object value) throws Exception {
		validateValues(OperationType.REMOVE,fieldId, Collections.singletonList(value));
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		if(zcModuleField.getFieldType().isMultiValueRelation()) {
			removeValueMSField(new ModuleJoinRelationField(fieldId), value);
		}
		if (recordSet != null) {
			recordSet.setWriteOperations();
		}
	}

	@Override
	public void set(CompoundSubField compoundSubField, Object value)throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * The name overloads resolve the name to a field of this module and delegate to the id
	 * overloads.
	 */
	@Override
	public void set(String fieldName, List<Object> values) throws Exception {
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
	public void setRecordType(RecordType recordType) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Integer getCommentCount() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	protected Object getExistingSSRelatedValue(JoinField joinField)	throws Exception {
		Long fieldId = joinField.getFieldId();
		Object refTablePK = getSSFieldValue(joinField);
		
		if (refTablePK instanceof Long) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			Record record = recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);
			if (record != null) {
				return ((RecordImpl)record).getMasterKey(joinField);
			} else {
				return null;
			}
		}
		
		return refTablePK;
	}
	
	/**
	 * A pending single-select change in the mutation takes precedence over the stored value.
	 */
	@Override
	public Object getSSRelatedValue(JoinField joinField)throws Exception {
		if (mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
			return getMutatedSSRelatedValue(joinField);
		}
		return getExistingSSRelatedValue(joinField);
	}

	@Override
	protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		
		Iterator<Record> records;
		if (refTablePKs.hasNext()) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs).iterator();
		} else {
			return null;
		}

		List<Object> refValues = new ArrayList<Object>();

		while (records.hasNext()) {
			RecordImpl ref = (RecordImpl) records.next();
			refValues.add(ref.getMasterKey(joinField));
		}
		return refValues;
	}
	
	@Override
	protected Record getExistingSSRecord(JoinField joinField) {
		Long refTablePK = getAlteredSSFieldValue(joinField);
		
		if (refTablePK != null) {
			 ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			 RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			 return recordSet.getRecordByKey(refRecordStore, refTablePK);
		}
		return null;
	}
	
	@Override
	protected List<Record> getExistingMSRecords(JoinField joinField) throws MissingMetaObjectException, DataAccessException {
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		
		if (refTablePKs.hasNext()) {
			 ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			 RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			 return recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
		}
		return Collections.emptyList();
	}
	
	/**
	 * Pending values from the mutation take precedence and are returned as a mutable copy.
	 * Otherwise the loaded values are returned as an immutable copy, which is empty for a field
	 * that was never loaded.
	 */
	public Collection<Object> getListFieldValues(Long moduleListFieldId) {
		if (mutation != null && !mutation.isListFieldNotMutated(moduleListFieldId)) {
			return new ArrayList<Object>(mutation.getListFieldValue(moduleListFieldId));
		}
		
		return ImmutableList.copyOf(listFieldsMap.getOrDefault(moduleListFieldId, Collections.emptyList()));
	}
	
	@Override
	protected void setValueBasicField(Long fieldId, Object newValue) {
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
			}
		}
	}

	/**
	 * Appends one loaded value and creates the list on first use, so repeated calls build the list
	 * in call order.
	 */
	public void addModuleListValue(Long fieldId, Object value) {
		listFieldsMap.computeIfAbsent(fieldId, k -> new ArrayList<>()).add(value);
	}
	
	/**
	 * Writes to the mutation only when the new list differs from the current values in content or
	 * order. The current values already include earlier pending writes, so setting the same list
	 * twice records it once.
	 */
	private void setValueListField(Long fieldId, List<Object> values) {
		RecordMutation mutation = getNotNullMutation();
		if (!values.equals(getListFieldValues(fieldId))) {
			mutation.setListFieldValue(fieldId, values);
		}
	}
	
	@Override
	protected Object getMasterKey(JoinField joinField) throws Exception {
		RecordStore recordStore;
		ModuleRelation relation;
		
		if (joinField instanceof FormJoinLinkField) {
			 ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
			 recordStore = new FormRecordStore(zcFormField.getFormId());
			 relation = new ModuleRelation(zcFormField.getLabelName());
		} else {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			if (zcModuleField.getModuleId().equals(this.recordStore.getId())) {
				 recordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				 relation = new ModuleRelation(this.recordStore.getId(), zcModuleField.getFieldName());
			} else {
				recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
				relation = new ModuleRelation(zcModuleField.getFieldName());
			}
		}
		
		// A record outside any record set uses a new QueryJoinAssistImpl to find the value fields.
		List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist(): new QueryJoinAssistImpl()).getValueFields(recordStore, relation);
		// A single value field gives that field's value directly; several fields are combined into
		// a composite value chosen by this record's module name.
		if (refFields.size() == 1) {
			return get(refFields.get(0).getFieldName());
		} else {
			ZCModule module = ZCModulesParser.getModuleMeta(this.recordStore.getId());
			ModuleName moduleName =  ModuleName.fromStringValue(module.getModuleName());
			ModuleCompValueInstances compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
			Object masterKey;
			// BLUEPRINT combines this record's key, the form in value field 0 and the string in
			// field 1. TRANSITION reads the blueprint through the first relation of field 0's path
			// and the string from field 2. FORM_PICKLIST_OPTION uses the component in field 0 and
			// the string in field 1. Any other module with more than one value field is rejected.
			switch (moduleName) {
			case BLUEPRINT:
				ZCMForm form = (ZCMForm) get(refFields.get(0).getFieldName());
				masterKey = compValueInstances.getZCMBlueprint((getPKValueAsLong()), form, (String) get(refFields.get(1).getFieldName()));
				break;
				
			case TRANSITION:
				ZCMBlueprint blueprint = (ZCMBlueprint)get(refFields.get(0).getRelationshipPath().getRelations()[0].getFieldName());
				masterKey = compValueInstances.getZCMTransition(getPKValueAsLong(), blueprint, (String) get(refFields.get(2).getFieldName()));
				break;
				
			case FORM_PICKLIST_OPTION:
				ZCMFormComponent formComponent = (ZCMFormComponent) get(refFields.get(0).getFieldName());
				masterKey = compValueInstances.getZCMFormPickListOption(getPKValueAsLong(), formComponent, (String) get(refFields.get(1).getFieldName()));
				break;

			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Module Name", moduleName});
			}
			return masterKey;
		}
	}
	
	@Override
	public Map<JoinField,Object> getRelatedSSRefValuesToQuery() {
		Map<JoinField, Object> refValueMap = new HashMap<JoinField, Object>();
		RecordMutation mutation = getNotNullMutation();
		for (Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
			ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) entry.getKey();
			Object val = entry.getValue();
			if(!(val instanceof RecordImpl) && val != CPAConstants.NULL_VALUE) {
				refValueMap.put(moduleConnRelField, val);
			} 
		}
		return refValueMap;
	}

	@Override
	public Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() {
		Map<JoinField, Set<Object>> refValuesMap = new HashMap<JoinField, Set<Object>>();
		RecordMutation mutation = getNotNullMutation();
		
		for (JoinField joinField : mutation.getMSFieldsMap(OperationType.SET).keySet()) {
			Set<Object> refValues = new HashSet<Object>();
			 ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
			refValuesMap.put(moduleConnRelField, refValues);
			
			for (Iterator<Object> iter = mutation.getNotNullableMSFieldValues(OperationType.SET, joinField); iter.hasNext();) {
				Object val = iter.next();
				if (!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		
		for (JoinField joinField : mutation.getMSFieldsMap(OperationType.ADD).keySet()) {
			Set<Object> refValues = new HashSet<Object>();
			ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
			refValuesMap.put(moduleConnRelField, refValues);
			
			for (Iterator<Object> iter = mutation.getNotNullableMSFieldValues(OperationType.ADD, joinField); iter.hasNext();) {
				Object val = iter.next();
				if (!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		
		for(JoinField joinField : mutation.getMSFieldsMap(OperationType.REMOVE).keySet()) {
			ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) joinField;
			Set<Object> refValues = refValuesMap.computeIfAbsent(moduleConnRelField, k -> new HashSet<>());
			for(Iterator<Object> iter = mutation.getNotNullableMSFieldValues(OperationType.REMOVE, joinField); iter.hasNext();) {
				Object val = iter.next();
				if(!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		return refValuesMap;
	}
	
	@Override
	public Set<Long> mutatedTableFields() {
		return getNotNullMutation().getBasicFields();
	}
	
	@Override
	public Object mutatedSSFieldValue(Long fieldId) throws DataValidationException {
		return getNotNullMutation().getSSFieldValue(new ModuleJoinRelationField(fieldId));
	}
	
	@Override
	public Iterator<Object> mutatedMSFieldValues(OperationType operationType, Long fieldId) throws DataValidationException {
		return getNotNullMutation().getNotNullableMSFieldValues(operationType,new ModuleJoinRelationField(fieldId));
	}
	
	/**
	 * Ids of list fields that have pending values, taken as the keys of the mutation's list map.
	 */
	public Set<Long> mutatedListFields() {
		return getNotNullMutation().getListFieldsMap().keySet();
	}
	
	@Override
	protected Object getValuesForChildRelation(Object values) throws Exception {
		if(values instanceof Collection) {
			List<String> masterKeyList = new ArrayList<String>();
			
			Object[] compValues = ((Collection)values).toArray();
			if (compValues.length == 0) {
				return masterKeyList;
			}
			 // The service provider is chosen once, from the first element's module name, and
			 // reused for every element. The first element must therefore be a
			 // ModuleCompositeValue, or the cast fails.
			 ModuleCompositeValue compValue = (ModuleCompositeValue) compValues[0];
			 String moduleName = compValue.getModuleName();
			 ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.fromStringValue(moduleName));
			for (Object val : compValues) {
				if(val instanceof ModuleCompositeValue) {
					compValue = (ModuleCompositeValue) val;
					StringBuilder valueBuilder = new StringBuilder();
					
					// Display parts are joined with dots, so parts a, b and c give a.b.c.
					Object[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, false);
					for (int index = 0; index < masterKeyValues.length - 1; index++) {
						valueBuilder.append(masterKeyValues[index]).append(".");
					}
					valueBuilder.append(masterKeyValues[masterKeyValues.length-1]);
					masterKeyList.add(valueBuilder.toString());
					
				}else {
					masterKeyList.add(val.toString());
				}
			}
			return masterKeyList;
			
		}else if(values instanceof ModuleCompositeValue) {
			 ModuleCompositeValue compValue = (ModuleCompositeValue) values;
			 String moduleName = compValue.getModuleName();
			 ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(ModuleName.fromStringValue(moduleName));
			StringBuilder valueBuilder = new StringBuilder();
			
			Object[] masterKeyValues = moduleServiceProvider.getDisplayValues(compValue, false);
			for (int index = 0; index < masterKeyValues.length - 1; index++) {
				valueBuilder.append(masterKeyValues[index]).append(".");
			}
			valueBuilder.append(masterKeyValues[masterKeyValues.length-1]);
			return valueBuilder.toString();
		}else {
			return values.toString();
		}
	}
	
	@Override
	protected String toStringValueMap(Map<Long, Object> map) {
		ToStringBuilderImpl toStrBuilder;
		try {
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			throw new CPARuntimeException(e);
		}
		
		StringBuilder builder = new StringBuilder();
		
		for (Entry<Long, Object> entry : map.entrySet()) {
			// Field ids are rendered through the builder's toStringModuleFieldId rather than
			// printed as raw numbers.
			builder.append(toStrBuilder.toStringModuleFieldId(entry.getKey()));
			
			builder.append("=");
			Object valueObj = entry.getValue();
			if (valueObj.equals(CPAConstants.NULL_VALUE)) {
				valueObj = null;
			}
			builder.append(valueObj);
			builder.append(",");			
		}
		if (builder.length() == 0) {
			return null;
		} else {
			// The substring drops the trailing comma left by the last entry.
			return	builder.substring(0, builder.length() - 1);
		}
	}
}
