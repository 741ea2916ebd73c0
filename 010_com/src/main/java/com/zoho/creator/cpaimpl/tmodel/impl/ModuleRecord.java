/*
 * Implements reads and writes on a single record of a module-backed record store. Reads turn a
 * field name into module field metadata, then dispatch on the field type to relation lookups, list
 * values or basic values; derived and enum values are converted through the module's service
 * provider. Writes are validated by recordValidator, flag the owning record set as having write
 * operations, and are stored in a RecordMutation, so later reads return mutated values ahead of
 * loaded ones. Child relationships are read from other stores and are refused once the record set
 * has pending writes. Related records expose master keys through getMasterKey, which builds a
 * composite value when a store has several value fields.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.joinassist.ModuleFieldKey;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.provider.ModuleServiceProvider;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMBlueprint;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMForm;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMIntegModuleField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Module-specific subclass of RecordImpl; it relies on the inherited recordSet, recordStore,
 * mutation, recordValidator and metaCacheHolder.
 */
public class ModuleRecord extends RecordImpl {
	
	/**
	 * Loaded list field values keyed by module field id, filled by addModuleListValue;
	 * getListFieldValues reads this map only when the field has no pending list mutation.
	 */
	private final Map<Long,Collection<Object>> listFieldsMap = new HashMap<Long, Collection<Object>>();

	public ModuleRecord(RecordSetImpl recordSet, ModuleRecordStore moduleRecordStore) {
		super(recordSet, moduleRecordStore);
	}

	/**
	 * Creates a new MetaCacheHolder for this standalone record, which has no record set.
	 */
	public ModuleRecord(ModuleRecordStore moduleRecordStore) {
		this(moduleRecordStore, new MetaCacheHolder());
	}

	public ModuleRecord(ModuleRecordStore moduleRecordStore, MetaCacheHolder metaCacheHolder) {
		super(moduleRecordStore, metaCacheHolder);
	}
	
	/**
	 * Comment counts are not supported on module records; this always throws.
	 */
	public Integer getCommentCount() throws LimitationException {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object get(ComponentField componentField) throws Exception {
		// Only direct fields can be read here, so any relationship path is rejected before the
		// field is resolved.
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if(componentField instanceof ModuleField) {
			// A child relationship name resolves through getModuleFieldForChildRelationShip to a
			// module field whose module supplies the store that is queried, instead of this
			// record's own values.
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				// Child values are read from stored data and would miss unsaved writes, so pending
				// writes are refused; a record with no record set passes.
				Preconditions.checkArgument(recordSet == null || !recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				RecordStore refStorageComp = new ModuleRecordStore(childRelField.getModuleId());
				ModuleJoinRelationField joinRelationField = new ModuleJoinRelationField(childRelField.getFieldId());
				// A single-value child relation yields at most one existing value, and any other
				// child relation yields the collection of existing values.
				if(CPAImplUtil.isSingleValueChildRelation(childRelField)) {
					return getExistingSSChildRelatedValue(refStorageComp, joinRelationField);
				} else {
					return getExistingMSChildRelValues(refStorageComp, joinRelationField);
				}
			} else {
				// An ordinary field resolves to its id and goes through getValue, which handles
				// relation, list, derived and enum types.
				ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), componentField.getFieldName());
				return getValue(moduleField.getFieldId());
			}
		}
		// Component fields other than ModuleField are not supported by module records.
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"ModuleRecord"});
	}

	@Override
	public Object getFormattedValue(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if(componentField instanceof ModuleField) {
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				// Requires a non-null record set without pending writes, because recordSet is
				// dereferenced directly here.
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				// Child values are fetched through get and then turned into dotted display strings
				// by getValuesForChildRelation.
				return getValuesForChildRelation(get(componentField));
			} else {
				ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), componentField.getFieldName());
				// An ordinary value is returned as its toString form, and a null value stays null
				// instead of becoming "null".
				return Objects.toString(getValue(moduleField.getFieldId()), null);
			}
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
	
	@Override
	public Object getDisplayValue(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		// There is no ModuleField type check here, so any component field name is resolved against
		// this record's module.
		if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			return getValuesForChildRelation(get(componentField));
		} else {
			ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), componentField.getFieldName());
			return Objects.toString(getValue(moduleField.getFieldId()), null);
		}
	}
	
	@Override
	public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if(componentField instanceof ModuleField) {
			// For child relations, a multi-value relation returns every matching child record
			// ordered by sortFields, and a single-value relation returns zero or one record.
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				RecordStore refRecordStore = new ModuleRecordStore(childRelField.getModuleId());
				if(CPAImplUtil.isMultiValueChildRelation(childRelField)) {
					return getExistingMSChildRelatedRecords(refRecordStore, CPAImplUtil.getJoinField(childRelField), sortFields).iterator();
				} else {
					Record record = getExistingSSChildRelatedRecord(refRecordStore, CPAImplUtil.getJoinField(childRelField));
					if(record != null) {
						List<Record> records = new ArrayList<Record>();
						records.add(record);
						return records.iterator();
					} else {
						return Collections.emptyIterator();
					}
				}
			} else {
				ZCModuleField moduleField = CPAImplUtil.getModuleField(recordStore.getId(), componentField.getFieldName());
				// Only relation fields have related records; every other field type gives an empty
				// iterator.
				if(moduleField.getFieldType().isRelationField()) {
					Long fieldId = moduleField.getFieldId();
					ModuleJoinRelationField moduleConnRelField = new ModuleJoinRelationField(fieldId);
					// sortFields only affect multi-valued relations; a single-valued relation is
					// wrapped in a one-element list, or empty when nothing is referenced.
					if(CPAImplUtil.isMultiValuedField(moduleField)) {
						return getMSRelatedRecords(moduleConnRelField, sortFields).iterator();
					} else {
						Record record = getSSRelatedRecord(moduleConnRelField);
						if(record != null) {
							List<Record> records = new ArrayList<Record>();
							records.add(record);
							return records.iterator();
						} else {
							return Collections.emptyIterator();
						}
					}
				} else {
					return Collections.emptyIterator();
				}
			}
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
	
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		// Null relations and null field names are rejected with NULL_IS_GIVEN before any lookup.
		if (relation == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"Relation"});
		}
		String fieldName = relation.getFieldName();
		if (fieldName == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"Field name"});
		}
		Long childRecordStoreId = relation.getChildRecordStoreId();
		// A form relation must name a link field on the child form whose parent module is this
		// store; matching child records are then queried from that form without sorting.
		if (relation instanceof FormRelation) {
			if (childRecordStoreId == null) {
				throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
			}
 			ZCFormField childFormRelField = metaCacheHolder.getFormField(childRecordStoreId, fieldName);
 			if (!childFormRelField.isLinkField() || !Objects.equals(ZCModulesParser.getModuleMeta(childFormRelField.getParentModuleId()).getModuleId(), recordStore.getId())) {
				throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
			}
			RecordStore childRecordStore = new FormRecordStore(childRecordStoreId);
			return getExistingMSChildRelatedRecords(childRecordStore, CPAImplUtil.getJoinField(childFormRelField), null).iterator();
		} else if (relation instanceof ModuleRelation && childRecordStoreId != null) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCModuleField childRelField = CPAImplUtil.getModuleFieldForChildRelationShip(childRecordStoreId, fieldName);
			if (!childRelField.getFieldType().isRelationField() && Objects.equals(childRelField.getRelationMeta().getParentModule().getModuleId(), recordStore.getId())) {
				RecordStore childRecordStore = new ModuleRecordStore(childRecordStoreId);
				if(CPAImplUtil.isMultiValueChildRelation(childRelField)) {
					return getExistingMSChildRelatedRecords(childRecordStore, CPAImplUtil.getJoinField(childRelField), null).iterator();
				} else {
					Record record = getExistingSSChildRelatedRecord(childRecordStore, CPAImplUtil.getJoinField(childRelField));
					if (record == null) {
						return Collections.emptyIterator();
					}
					List<Record> records = new ArrayList<Record>(1);
					records.add(record);
					return records.iterator();
				}
			} else {
				throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
			}
		}
		// Any other relation, including a ModuleRelation with no child store id, falls back to
		// reading the named field of this record without sort fields.
		return getRelatedRecords(fieldName, null);
	}

	/** {@inheritDoc} */
	@Override
	public void set(ComponentField componentField, Object values) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if(componentField instanceof ModuleField) {
			// Resolves the name to a field id; setValue then validates the value and dispatches it
			// by field type.
			ZCModuleField zcModuleField = CPAImplUtil.getModuleField(recordStore.getId(), componentField.getFieldName());
			setValue(zcModuleField.getFieldId(), values);
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
		}
	}

	@Override
	public void addValue(String fieldName, Object value) throws Exception {
		ZCModuleField zcModuleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
		// Validation runs first, so an invalid value throws before anything is recorded or
		// flagged.
		recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.ADD, zcModuleField.getFieldId(), Collections.singletonList(value), null);
		// Only multi-value relation fields record the addition; for other field types the value is
		// validated and the record set is flagged, but nothing is stored.
		if (zcModuleField.getFieldType().isMultiValueRelation()) {
			addValueMSField(new ModuleJoinRelationField(zcModuleField.getFieldId()), value, null);
		}
		// Once flagged, later child-relationship reads on the same record set fail their
		// precondition.
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}
	
	@Override
	public void removeValue(String fieldName, Object value) throws Exception {
		ZCModuleField zcModuleField = CPAImplUtil.getModuleField(recordStore.getId(), fieldName);
		// Mirrors addValue: validate, then record a removal only for multi-value relation fields,
		// then flag the record set.
		recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.REMOVE, zcModuleField.getFieldId(), Collections.singletonList(value), null);
		if (zcModuleField.getFieldType().isMultiValueRelation()) {
			removeValueMSField(new ModuleJoinRelationField(zcModuleField.getFieldId()), value);
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}
	
	/**
	 * Positional inserts are not supported for module records.
	 */
	public void addValue(String fieldName, Object value, int atIndex) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	/**
	 * Reordering values is not supported for module records.
	 */
	public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}
	
	@Override
	protected ComponentField getComponentField(Long fieldId) {
		// Turns a field id into a ModuleField by looking up its name in module metadata.
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		return new ModuleField(zcModuleField.getFieldName());
	}

	@Override
	protected ComponentField getComponentField(String fieldName) {
		return new ModuleField(fieldName);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object getValue(Long fieldId) throws Exception {
		ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		ModuleFieldType moduleFieldType = moduleField.getFieldType();
		// Relation fields read the mutation-aware related value: one value for either kind of
		// single-value relation, otherwise a list of values.
		if (moduleFieldType.isRelationField()) {
			ModuleJoinRelationField moduleConnRelField = new ModuleJoinRelationField(moduleField.getFieldId());
			if(CPAImplUtil.isEitherSingleValueRelation(moduleField)) {
				return getAlteredSSRelatedValue(moduleConnRelField);
			} else {
				return getAlteredMSRelatedValues(moduleConnRelField);
			}
		} else if (moduleFieldType.isList()) {
			// List values come from a pending list mutation if there is one, otherwise from
			// listFieldsMap; null means the field has no values.
			Collection<Object> listValues = getListFieldValues(fieldId);
			return listValues == null ? null : List.of(listValues);
		} else {
			// Basic values are read mutation-aware; derived and enum fields hold a Long that the
			// module's service provider maps to the value returned.
			Object basicFieldValue = getAlteredBasicValue(fieldId);
			if(moduleFieldType.isDerived() || moduleFieldType.isEnum()) {
				CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(moduleField.getModule().getModuleName());
				ModuleServiceProvider serviceProvider = ModuleServiceProvider.getInstance(moduleName);
				if(moduleFieldType.isDerived()) {
					basicFieldValue = serviceProvider.getDerivedFieldValue(moduleField.getFieldName(), (Long)basicFieldValue);
				} else if(moduleFieldType.isEnum()) {
					basicFieldValue = serviceProvider.getEnumValue(moduleField.getFieldName(), (Long)basicFieldValue);
				}
			}
			return basicFieldValue;
		}
	}
	
	/**
	 * Record types cannot be changed on module records; this always throws.
	 */
	public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
	}

	@Override
	public Object getMasterKey(JoinField joinField) throws Exception {
		RecordStore recordStore;
		ModuleFieldKey moduleFieldKey;
		// A form link field keys the lookup by the form's store and the field's label name.
		if (joinField instanceof FormJoinLinkField) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
			recordStore = new FormRecordStore(zcFormField.getFormId());
			moduleFieldKey = new ModuleFieldKey(zcFormField.getLabelName());
		} else {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			// When the join field belongs to this module, the lookup uses its parent module's
			// store, keyed by this store id and the field name; otherwise it uses the field's own
			// module, keyed by the field name alone.
			if (zcModuleField.getModuleId().equals(this.recordStore.getId())) {
				recordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				moduleFieldKey = new ModuleFieldKey(this.recordStore.getId(), zcModuleField.getFieldName());
			} else {
				recordStore = new ModuleRecordStore(zcModuleField.getModuleId());
				moduleFieldKey = new ModuleFieldKey(zcModuleField.getFieldName());
			}
		}
		// The query join assist supplies the fields that make up the master key; a new
		// QueryJoinAssistImpl is used when there is no record set.
		List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, moduleFieldKey);
		// A single value field is the master key itself; for example, one name field gives that
		// field's current value.
		if (refFields.size() == 1) {
			return get(refFields.get(0).getFieldName());
		}
		// With several value fields, the composite key is built according to this record's module,
		// from its primary key, a parent composite read from one field and a string read from
		// another.
		ZCModule module = ZCModulesParser.getModuleMeta(this.recordStore.getId());
		CPAEnums.ModuleName moduleName = CPAEnums.ModuleName.fromStringValue(module.getModuleName());
		Object masterKey;
		var compValueInstances = CPAImplUtil.moduleCompValueInstances.get();
		switch(moduleName) {
			case BLUEPRINT : {
				ZCMForm form = (ZCMForm)get(refFields.get(0).getFieldName());
				masterKey = compValueInstances.getZCMBlueprint(getPKValueAsLong(), form, (String)get(refFields.get(1).getFieldName()));
				break;
			}
			case FORM_PICKLIST_OPTION: {
				ZCMFormComponent formComponent = (ZCMFormComponent)get(refFields.get(0).getFieldName());
				masterKey = compValueInstances.getZCMFormPickListOption(getPKValueAsLong(), formComponent, (String) get(refFields.get(1).getFieldName()));
				break;
			}
			case TRANSITION: {
				// For transitions, the blueprint comes from the first relation of the first
				// field's relationship path, and the string comes from the third value field.
				ZCMBlueprint blueprint = (ZCMBlueprint)get(refFields.get(0).getRelationshipPath().getRelations()[0].getFieldName());
				masterKey = compValueInstances.getZCMTransition(getPKValueAsLong(), blueprint, (String)get(refFields.get(2).getFieldName()));
				break;
			}
			case INTEG_MODULE_SELECT_FIELD_OPTION: {
				ZCMIntegModuleField integModuleField = (ZCMIntegModuleField)get(refFields.get(0).getFieldName());
				masterKey = compValueInstances.getZCMIntegModuleSelectFieldOption(getPKValueAsLong(), integModuleField, (String)get(refFields.get(1).getFieldName()));
				break;
			}
			default : {
				// Modules without a composite master key definition raise INVALID_VALUE_IS_GIVEN.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Module Name", moduleName});
			}
		}
		return masterKey;
	}

	@Override
	protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		// A Long is the primary key of a referenced record in the parent module; any other stored
		// value is returned unchanged.
		Object refTablePK = getSSFieldValue(joinField);
		if (refTablePK instanceof Long) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			// The referenced record is looked up in the record set, and its master key is
			// returned; the result is null when the record is not found.
			Record record = recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);
			if(record != null) {
				return ((RecordImpl)record).getMasterKey(joinField);
			}
			return null;
		} else {
			return refTablePK;
		}
	}

	/**
	 * Returns the value of the given single select {@link JoinField}, taking the mutated value when the field
	 * has been changed on this record.
	 */
	@Override
	public Object getSSRelatedValue(JoinField joinField) throws Exception {
		// A pending single-select change wins over the value loaded from storage.
		if(mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
			return getMutatedSSRelatedValue(joinField);
		}
		return getExistingSSRelatedValue(joinField);
	}
	
	/**
	 * Returns the master keys of the records referred by a multi-select field, or null when there are none.
	 * @param joinField - join field of the multi-select field
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		// Keys arrive in stored order, all records are fetched in one getRecordsByKeys call, and
		// their master keys are collected in the returned order.
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		if(refTablePKs.hasNext()) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
			List<Object> refValues = new ArrayList<Object>();
			for(Record record : records) {
				refValues.add(((RecordImpl) record).getMasterKey(joinField));
			}
			return refValues;
		}
		// With no referenced keys this returns null, unlike getExistingMSRecords, which returns an
		// empty list.
		return null;
	}

	@Override
	protected Record getExistingSSRecord(JoinField joinField) {
			// Uses the altered key, so a reference changed in the mutation is followed instead of
			// the stored one.
			Long refTablePK = getAlteredSSFieldValue(joinField);
			if (refTablePK != null) {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
				RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				return recordSet.getRecordByKey(refRecordStore, refTablePK);
			}
			return null;
		}

	@Override
	protected List<Record> getExistingMSRecords(JoinField joinField) throws Exception {
		// Multi-select references are resolved in stored order through one batch lookup in the
		// record set.
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		if (refTablePKs.hasNext()) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
			RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
			return recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Get the value related with the give list field id. 
	 * @param moduleListFieldId -  id of the module list field
	 */
	@SuppressWarnings("unchecked")
	public Collection<Object> getListFieldValues(Long	moduleListFieldId)
	{
		// A field set since load has a pending list mutation, which takes precedence over loaded
		// values.
		if(mutation != null && !mutation.isListFieldNotMutated(moduleListFieldId)) {
			return (Collection<Object>) mutation.getListFieldValue(moduleListFieldId);
		}
		// Null when the field was never loaded through addModuleListValue.
		return listFieldsMap.get(moduleListFieldId);
	}
	
	/**
	 * Validates the value and sets it to the given field of this record, whatever the field type.
	 */
	@Override
	protected void setValue(Long fieldId, Object value) throws Exception {
		//first of all validate the value and then set it
		recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value, null);
		// The record set is flagged before the value is stored, so setting a value equal to the
		// current one still counts as a write operation.
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
		ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
		// Dispatch order: either kind of single-value relation, then multi-value relations and
		// list fields (both passed as List), then basic fields.
		if(CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
			setValueSSField(new ModuleJoinRelationField(fieldId), value);
		} else if(zcModuleField.getFieldType().isMultiValueRelation()) {
			setValueMSField(new ModuleJoinRelationField(fieldId), (List<?>)value);
		} else if(zcModuleField.getFieldType().isList()) {
			setValueListField(fieldId, (List<Object>)value);
		} else {
			setValueBasicField(fieldId, value);
		}
	}
	
	/**
	 * Sets the new value to the specified basic type field in the current record.
	 * 
	 * @param fieldId - Id of the field which needs to be updated
	 * @param newValue - New value of the field
	 */
	@Override
	public void setValueBasicField(Long fieldId, Object newValue)
	{
		// New records have nothing to compare against, so every set is recorded, including null.
		if(isNewRecord()) {
			setBasicValue(fieldId, newValue);
			getNotNullMutation().addBasicField(fieldId);
		} else {
			//null is kept as the NULL_VALUE marker so that clearing a value is tracked as a change
			if (newValue == null) {
				newValue = CPAConstants.NULL_VALUE;
			}
			Object oldValue = getBasicValue(fieldId);
			// Only real changes are recorded; old 5 and new 5 leave the mutation untouched, while
			// old 5 and new null store NULL_VALUE and mark the field as changed.
			if (oldValue == null || !oldValue.equals(newValue)) {
				setBasicValue(fieldId, newValue);
				getNotNullMutation().addBasicField(fieldId);
			}
		}
	}
	
	public void addModuleListValue(Long fieldId,Object value)
	{
		// Creates the list on first use and appends in call order, keeping duplicates; the
		// mutation is left untouched, so these values are not reported as changes.
		Collection<Object> collection = listFieldsMap.computeIfAbsent(fieldId, k -> new ArrayList<>());
		collection.add(value);
	}
	
	/**
	 * Sets the new value to the list field in the current record.
	 * @param fieldId - Id of the field which needs to be updated
	 * @param values - New value of the field
	 */
	private void setValueListField(Long fieldId, List<Object>  values)
	{	
		RecordMutation mutation = getNotNullMutation();
		// Compares with the current mutation-aware values, so an equal list in the same order
		// records nothing, while a field with no current values always records the new list.
		if (!(values.equals(getListFieldValues(fieldId))))
		{
			mutation.setListFieldValue(fieldId, values);
		}
	}
	
	/**
	 * Returns the mutated single select reference values that are not records; NULL_VALUE markers are
	 * returned as null.
	 * @return Map Object
	 */
	@Override
	public Map<JoinField,Object> getRelatedSingleSelectRefValues()
	{
		Map<JoinField,Object> refValueMap = new HashMap<>();
		RecordMutation mutation = getNotNullMutation();
		for (Map.Entry<JoinField,Object> entry : mutation.getSSFieldsMap().entrySet()) {
			// Every key in the single-select mutation map is expected to be a
			// ModuleJoinRelationField.
			ModuleJoinRelationField moduleConnRelField = (ModuleJoinRelationField) entry.getKey();
			Object val = entry.getValue();
			// Entries holding records are skipped, leaving only raw reference values such as keys.
			if (val instanceof RecordImpl) {
				continue;
			}
			// The NULL_VALUE marker becomes null, so callers see a cleared reference.
			if (val.equals(CPAConstants.NULL_VALUE)) {
				refValueMap.put(moduleConnRelField, null);
			} else {
				refValueMap.put(moduleConnRelField, val);
			}
		}
		
		return refValueMap;
	}

	@Override
	public Map<JoinField,Set<Object>> getRelatedMultiSelectRefValues()
	{
		Map<JoinField,Set<Object>>  joinFieldVsObjects = new HashMap<>();
		
		RecordMutation mutation = getNotNullMutation();
		for (Map.Entry<JoinField, List<MultiValueMutation<?>>> entry : mutation.getMSFieldMap().entrySet()) {
			JoinField joinField = entry.getKey();
			// An entry is created for each mutated field, even when all of its mutations hold
			// records, so the map may contain empty sets.
			Set<Object> nonRecordObjects = joinFieldVsObjects.get(joinField);
			if (Objects.isNull(nonRecordObjects)) {
				nonRecordObjects = new HashSet<>();
				joinFieldVsObjects.put(joinField, nonRecordObjects);
			}
			List<MultiValueMutation<?>> mutationDataList = entry.getValue();
			for (MultiValueMutation<?> mutationData : mutationDataList) {
				// A SetMutation holds a whole replacement list; records and NULL_VALUE markers in
				// it are skipped.
				if (mutationData instanceof SetMutation) {
					for (Object val : (List<?>)mutationData.get()) {
						if (val instanceof RecordImpl || val.equals(CPAConstants.NULL_VALUE)) {
							continue;
						}
						nonRecordObjects.add(val);
					}
					continue;
				}
				// Other mutations hold one value and only records are skipped; because a HashSet
				// is used, adding 7 and then removing 7 yields the set {7}.
				Object value = mutationData.get();
				if (value instanceof RecordImpl) {
					continue;
				}
				nonRecordObjects.add(value);
			}
		}
		
		return joinFieldVsObjects;
	}
	
	@Override
	public Set<Long> mutatedTableFields() {
		// Ids of basic fields recorded as changed in the mutation.
		return getNotNullMutation().getBasicFieldsData();
	}
	
	public Set<Long> mutatedListFields()
	{
		// Ids of list fields that have a pending value in the mutation.
		return getNotNullMutation().getListFieldsMap().keySet();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object getValuesForChildRelation(Object values) throws Exception {
		// For a collection, the service provider is chosen from the first element's module name
		// and reused for every composite element.
		if (values instanceof Collection) {
			ModuleCompositeValue compValue;
			String moduleName;
			List<String> masterKeyList = new ArrayList<String>();
			Object[] compValues = ((Collection<Object>) values).toArray();
			compValue = (ModuleCompositeValue) compValues[0];
			moduleName = compValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			for(Object val : compValues) {
				if (val instanceof ModuleCompositeValue) {
					compValue = (ModuleCompositeValue) val;
					StringBuilder valueBuilder = new StringBuilder();
					Object[] masterKeyValues = (Object[])moduleServiceProvider.getDisplayValues(compValue, false);
					// Display values are joined with dots; for example, ["F1", "Approve"] becomes
					// "F1.Approve".
					for (int index = 0; index < masterKeyValues.length - 1; index++) {
						valueBuilder.append(masterKeyValues[index]).append(".");
					}
					valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);	
					masterKeyList.add(valueBuilder.toString());
				} else {
					// Elements that are not composite values are rendered with toString.
					masterKeyList.add(val.toString());
				}
			}
			return masterKeyList;
		} else if (values instanceof ModuleCompositeValue) {
			ModuleCompositeValue compValue = (ModuleCompositeValue) values;
			String moduleName = compValue.getModuleName();
			ModuleServiceProvider moduleServiceProvider = ModuleServiceProvider.getInstance(CPAEnums.ModuleName.fromStringValue(moduleName));
			StringBuilder valueBuilder = new StringBuilder();
			Object[] masterKeyValues = (Object[]) moduleServiceProvider.getDisplayValues(compValue, false);
			for (int index = 0; index < masterKeyValues.length - 1; index++) {
				valueBuilder.append(masterKeyValues[index]).append(".");
			}
			valueBuilder.append(masterKeyValues[masterKeyValues.length - 1]);
			return valueBuilder.toString();
		} else {
			// Any other value is returned as its toString form.
			return values.toString();
		}
	}
	
	@Override
	protected String toStringValueMap(Map<Long, Object> map) {
		ToStringBuilderImpl toStrBuilder = null;
		try {
			// Failure to obtain the builder is wrapped in an unchecked CPARuntimeException.
			toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch(Exception e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,  new Object[0]);
		}
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<Long, Object> entry : map.entrySet()) {
			// Each key is rendered through toStringModuleFieldId instead of as the raw id.
			builder.append(toStrBuilder.toStringModuleFieldId(entry.getKey()));
			builder.append("=");
			Object valueObj = entry.getValue();
			// NULL_VALUE markers are printed as null.
			if (valueObj.equals(CPAConstants.NULL_VALUE)) {
				valueObj = null;
			}
			builder.append(valueObj);
			builder.append(",");
		}
		// An empty map gives null; otherwise the trailing comma is dropped, so one entry gives
		// "name=value".
		if (builder.length() == 0) {
			return null;
		}
		return builder.substring(0, builder.length() - 1);
	}
}
