/*
 * Checks values and arguments before a caller changes a record's fields, and rejects bad input by
 * throwing DataValidationException, LimitationException or SubFormOrderingException. Each instance
 * is bound to one RecordStore, and every check first branches on whether that store is a
 * FormRecordStore (field metadata from metaCacheHolder) or a ModuleRecordStore (metadata from
 * ZCModulesParser). validateValues is the entry point for field mutations: it checks the field
 * belongs to the store, then routes SET to the set-value checks and ADD/MOVE/REMOVE to the
 * ordering and single-element checks. The remaining public methods check related records and the
 * fields and relations used to sort related records.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ModuleRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds no per-call state except recordType, which callers may change between calls through
 * setRecordType. A failing check throws, and a call that returns normally means every applicable
 * check passed.
 */
public class RecordValidator {

	/**
	 * Store whose fields are being validated; its runtime type picks the form or module branch in
	 * every check, and any other type is rejected.
	 */
	private final RecordStore recordStore;
	/**
	 * Read only by validateSetValues; when it equals AUDIT_TRAIL_RESTORED_RECORD, values for
	 * system-generated form fields are let through. It stays null until setRecordType is called.
	 */
	private CPAEnums.RecordType recordType;
	/**
	 * Source of ZCFormField metadata, looked up by field id or by form id plus field name.
	 */
	private final MetaCacheHolder metaCacheHolder;

	public RecordValidator(RecordStore recordStore,MetaCacheHolder metaCacheHolder) {
		this.recordStore = recordStore;
		this.metaCacheHolder = metaCacheHolder;
	}
	
	/**
	 * Maps a column type name, as given by ModuleFieldType.toString() or a list column type, to
	 * the Java class a raw value for a link field must have. It is filled once in the static block
	 * and only read afterwards.
	 */
	private static final Map<String, Class<?>> FIELD_TYPE_MAP = new HashMap<>();
	static{
		FIELD_TYPE_MAP.put("BIGINT", Long.class);
		FIELD_TYPE_MAP.put("DERIVED", Long.class);
		FIELD_TYPE_MAP.put("TINYINT", Short.class);
		FIELD_TYPE_MAP.put("INTEGER", Integer.class);
		FIELD_TYPE_MAP.put("CHAR", String.class);
		FIELD_TYPE_MAP.put("VARCHAR", String.class);
		FIELD_TYPE_MAP.put("FILE", String.class);
		FIELD_TYPE_MAP.put("ENUM", String.class);
		FIELD_TYPE_MAP.put("TIMESTAMP", Time.class);
		FIELD_TYPE_MAP.put("DATETIME", Date.class);
		FIELD_TYPE_MAP.put("DATE", Date.class);
		FIELD_TYPE_MAP.put("BOOLEAN", Boolean.class);
		// Number rather than Double, so the link checks accept any Number subclass for this type
		// through their separate instanceof Number test.
		FIELD_TYPE_MAP.put("DOUBLE", Number.class);
	}

	/**
	 * Affects only later validateSetValues calls on this instance.
	 */
	public void setRecordType(CPAEnums.RecordType recordType) {
		this.recordType = recordType;
	}

	/**
	 * Validates one multi-value mutation on a field. The field id check always runs first, so a
	 * field from another form or module fails before its value is inspected. SET goes to the
	 * whole-value checks; ADD, MOVE and REMOVE go to the single-element checks, with ordering
	 * checks when a position is involved.
	 */
	public void validateValues(CPAEnums.MultiValueFieldMutationType mutationType, Long fieldId,
			Object value,Integer index) throws Exception {

		validateFieldId(fieldId);

		if (mutationType.equals(CPAEnums.MultiValueFieldMutationType.SET)) {
			validateSetValues(fieldId, value);
		}
		else {
			// MOVE always needs a target position; this is checked before the ordering checks,
			// which compare the index with 1 and need it non-null.
			if(mutationType.equals(CPAEnums.MultiValueFieldMutationType.MOVE) && Objects.isNull(index)) {
				throw new SubFormOrderingException("Index should be non null. Given field : "+fieldId);
			}
			// A positioned ADD and every MOVE go through the ordering checks; an ADD with no index
			// and a REMOVE skip them and only have their element checked.
			if(mutationType.equals(CPAEnums.MultiValueFieldMutationType.ADD) && Objects.nonNull(index)||(mutationType.equals(CPAEnums.MultiValueFieldMutationType.MOVE))) {
				validateOrderedMSOperations(mutationType,fieldId,index);
			}
			// Runs after the ordering checks, so an ordering error is reported before a value
			// error.
			validateAddMoveRemoveValue(fieldId, value);
		}
	}
	
	/**
	 * Finds the Java class a raw key value must have for the given module field, or null when the
	 * type name is not in FIELD_TYPE_MAP. With null, the callers' class comparison fails for any
	 * value, so every raw key value is rejected.
	 */
	private Class<?> getEquivalentJavaDataType(ZCModuleField moduleField) {
		ModuleFieldType fieldType = moduleField.getFieldType();
		
		switch (fieldType) {
		case LIST: {
			// For a LIST field the element column type decides the class, not the LIST type
			// itself.
			return FIELD_TYPE_MAP.getOrDefault(moduleField.getListFieldMeta().getListFieldColumnType().toString(), null);
		}
		default:{
			return FIELD_TYPE_MAP.getOrDefault(fieldType.toString(), null);
		}
		}
	}

	/**
	 * Checks a whole replacement value for a field. Multi-valued form fields need a List whose
	 * elements fit the field kind, single-valued ones need one element or null, plain fields
	 * reject composite values and system-generated fields, and module fields are checked by
	 * relation or list type.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private void validateSetValues(Long fieldId, Object value) throws Exception {

		// Shared error details for the messages below; the array-field branch rebuilds it with its
		// own keys.
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId,
				"value", value);

		if (recordStore instanceof FormRecordStore) {

			ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
			// Multi-valued fields (multi user, multi selection, multi link, multi related, array)
			// need a List; an empty List passes every element loop.
			if (CPAImplUtil.isMultiValuedField(zcFormField)) {
				if(value instanceof List) {
					List<?> values = (List<?>)value;
					if (CPAImplUtil.isMultiUserField(zcFormField)) {
						for (Object v : values) {
							if (!(v instanceof Long))
								throw new DataValidationException("Value for user field should be Long for Set method",
										errorInfo);
						}
					}
					else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
						for (Object v : values) {
							if (!(v instanceof String))
								throw new DataValidationException(
										"Value for selection field should be String for Set method", errorInfo);
						}
					}
					else if (zcFormField.isLinkField()) {
						String refZCModuleName = zcFormField.getParentModuleName();
						// Built once for the whole list; each ModuleRecord element must belong to
						// this exact store.
						RecordStore refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
						for (Object v : values) {
							// Null elements are rejected before the type tests, since a null would
							// otherwise reach v.getClass() in the raw-key branch.
							if(v==null) {
								throw new DataValidationException("Invalid value set for link field in Set method, value: "+v,errorInfo);		
							}
							if (v instanceof ModuleRecord) {
								validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) v);
							}
							else if(v instanceof ModuleCompositeValue) {
								// A composite value only carries the name of its module, so
								// matching it with the linked module's name is the whole check.
								if(!refZCModuleName.equals(((ModuleCompositeValue)v).getModuleName())) {
									throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
								}
							}
							else {
								// Any other element is taken as a raw master-key value of the
								// linked module, so the key must consist of exactly one field to
								// compare against.
								ZCModule masterModule = ZCModulesParser.getModuleMeta(refZCModuleName);
								ZCModuleField[] fields = masterModule.getMasterKey().getFieldsMeta();
								if(fields.length != 1)
									throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);
								// Example: a BIGINT key maps to Long, so 5L passes while Integer 5
								// fails the exact class test and is not let through by the Number
								// rule. A DOUBLE key maps to Number, so Integer 5 passes through
								// the instanceof Number test.
								Class equivalentJavaDataType = getEquivalentJavaDataType(fields[0]);
								if(!v.getClass().equals(equivalentJavaDataType) && !(Number.class.equals(equivalentJavaDataType) && v instanceof Number))
									throw new DataValidationException("Invalid value set for link field in Set method, value: "+v,errorInfo);
							}
						}
					}
					else if (zcFormField.isRelatedField()) {
						// Elements of a multi related field are records of the referenced form or
						// raw Long ids, with each record checked by validateRefRecord.
						RecordStore refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
						for (Object v : values) {
							if (v instanceof FormRecord) {
								validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) v);
							}
							else if (!(v instanceof Long)) {
								throw new DataValidationException(
										"Invalid value set for related field in Set method, value: "+v, errorInfo);
							}
						}
					}
					else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
						// Array fields accept elements of any type; only nulls are refused.
						for (Object v : values) {
							if (v == null) {
								String[] keys = { "fieldId", "givenType", "expectedType" };
								// The given type reported is that of the whole list, not of the
								// null element.
								Object[] val = { zcFormField.getFormComponentId(), value.getClass().getSimpleName(), "Non null" };
								errorInfo = ErrorCodeUtil.constructErrorInfo(keys, val);
								throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION,
										new Object[] {"array field", errorInfo });
							}
						}
					}
					else {
						// A multi-valued form field that none of the branches above recognises is
						// reported as a limitation, not as bad data.
						throw new LimitationException("Unknown field, type: " + zcFormField.getComponentType());
					}
				}
				else {
					// A non-List value, including an array or a Set, is rejected for every
					// multi-valued form field.
					throw new DataValidationException(
							"Only List type should be set for multi select related/user field/Array field", errorInfo);
				}
			}
			else if (CPAImplUtil.isSingleValuedField(zcFormField)) {
				// Single Select field	
				// Value should not be instance of Collection or Array for single select field
				if (value instanceof Collection || (value != null && value.getClass().isArray())) {
					// Null passes this test, so single-valued fields can be cleared by setting
					// null, unless a branch below rejects it.
					throw new DataValidationException(
							"Value should not be an instance of Collection or array for SS field in Set method", errorInfo);
				}
				else if (CPAImplUtil.isSingleUserField(zcFormField)) {
					// A single user field takes null or a Long.
					if (value!=null && !(value instanceof Long))
						throw new DataValidationException(
								"Invalid value for user field, should be null/long for set method", errorInfo);
				}
				else if (CPAImplUtil.isSelectionSSField(zcFormField)) {
					if (value!=null && !(value instanceof String))
						throw new DataValidationException(
								"Invalid value for user field, should be null/String for set method", errorInfo);
				}
				else if (zcFormField.isLinkField()) {
					// A single link field accepts a ModuleRecord of the linked module, a composite
					// value naming it, a raw key value, or null.
					if (value instanceof ModuleRecord) {
						RecordStore refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
						validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
					}
					else if(value instanceof ModuleCompositeValue) {
						String refZCModuleName = zcFormField.getParentModuleName();
						if(!refZCModuleName.equals(((ModuleCompositeValue)value).getModuleName())) {
							throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
						}
					}
					else if(value!=null) {
						ZCModule masterModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleName());
						ZCModuleField[] fields = masterModule.getMasterKey().getFieldsMeta();
						// The key-field count is compared here with more than one, so a value goes
						// on to the class check against fields[0].
						if(fields.length>1)
							throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);
						Class equivalentJavaDataType = getEquivalentJavaDataType(fields[0]);
						if(!value.getClass().equals(equivalentJavaDataType) && !(Number.class.equals(equivalentJavaDataType) && value instanceof Number))
							throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);									
					}
				}
				else if(zcFormField.isIntegrationField()) {
					// An integration field takes null, a FormRecord or a String; other FormRecord
					// details are not checked here.
					if (value!=null && !(value instanceof FormRecord || value instanceof String)) {
						throw new DataValidationException("Invalid value set for related field in Set method value: "+value+", class: "+value.getClass().getName(), errorInfo);
					}
				}
				else if (zcFormField.isRelatedField()) {
					// Null and raw Long ids pass; a FormRecord must belong to the referenced form
					// and be usable as a related record.
					RecordStore refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
					if (value instanceof FormRecord) {
						validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
					}
					else if (value!=null && !(value instanceof Long)) {
						throw new DataValidationException("Invalid value set for related field in Set method", errorInfo);
					}
				}
				else {
					// Same limitation error as in the multi-valued branch for a single-valued kind
					// that is not recognised.
					throw new LimitationException("Unknown field, type: " + zcFormField.getComponentType());
				}				
			}
			else {
				// Non nested field
				if (value instanceof Collection || (value != null && value.getClass().isArray()) || value instanceof Record | value instanceof ModuleCompositeValue) {
					throw new DataValidationException(
							"Value should not be an instance of Collection, array, Record or ModuleCompositeValue for non MS field in Set method",
							errorInfo);
				}
				else {
					// Only value fields can be set at all; among them, fields whose values the
					// system generates are refused unless a record is being restored from the
					// audit trail.
					if(zcFormField.isValueField()) {
						// Restoring from the audit trail must put back the stored record link id,
						// auto number, formula and barcode values, so these checks are skipped for
						// that record type.
						if(recordType != CPAEnums.RecordType.AUDIT_TRAIL_RESTORED_RECORD) {
							if (CPAEnums.SystemField.RECORD_LINK_ID.getLabelName().equals(zcFormField.getLabelName())) {
								throw new DataValidationException(
										"Value to RECORD_LINK_ID should not be set; This will be generated automatically",
										errorInfo);
							}
							else if (zcFormField.isAutoNumberField()) {
								throw new DataValidationException(
										"Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically",
										errorInfo);
							}
							else if (zcFormField.isFormulaField()) {
								throw new DataValidationException(
										"Value to FORMULA_FIELD should not be set; This will be generated automatically",
										errorInfo);
							}
							else if(ZCFormFieldUtil.isBarcodeField(zcFormField)) {
								throw new DataValidationException("Value to BARCODE_FIELD should not be set; This will be generated automatically", errorInfo);
							}
						}					
					}
					else {
						// Non-value fields such as sections or address and name groups hold no
						// value of their own.
						throw new DataValidationException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", errorInfo);
					}
				}
			}

		}
		else if (recordStore instanceof ModuleRecordStore) {
			
			// Module fields are looked up through ZCModulesParser, not metaCacheHolder.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			if(zcModuleField.getFieldType().isMultiValueRelation()) {
				if(value instanceof List) {
					List<?> values = (List<?>)value;
					for (Object v : values) {
						// The referenced module is found again from the relation meta for each
						// element; the same module is found each time.
						String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
						RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
						if (v instanceof ModuleRecord) {
							validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) v);
						}
						else if(v instanceof ModuleCompositeValue) {
							if(!refZCModuleName.equals(((ModuleCompositeValue)v).getModuleName())) {
								throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
							}
						}
						else {
							throw new DataValidationException("Invalid value set for link field in Set method, value: "+v,errorInfo);
						}
					}
				}
				else {
					throw new DataValidationException("Only List type should be set for multi select related/user field", errorInfo);
				}
			}
			else if(zcModuleField.getFieldType().isSingleValueRelation() || zcModuleField.getFieldType().isSingleValueUniqueRelation()) {
				// Value should not be instance of Collection or Array for single select field
				if (value instanceof Collection || (value != null && value.getClass().isArray())) {
					throw new DataValidationException(
							"Value should not be an instance of Collection or array for non MS field in Set method",
							errorInfo);
				}
				else if (value instanceof ModuleRecord) {
					RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
					validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
				}
				else if(value instanceof ModuleCompositeValue) {
					String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
					if(!refZCModuleName.equals(((ModuleCompositeValue)value).getModuleName())) {
						throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
					}
				}
				else {
					// Null also ends here, since it is neither a Collection, a ModuleRecord nor a
					// composite value, so a module single relation cannot be set to null.
					throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);
				}
			}
			else if(zcModuleField.getFieldType().isList()) {
				// List fields need a List whose elements are plain values; arrays inside the list
				// are not rejected by this test.
				if(value instanceof List) {
					List<?> values = (List<?>)value;
					for (Object v : values) {
						// Value should not be instance of Collection/Record/ModuleCompositeValue for List field
						if (v instanceof Collection || (v instanceof Record | v instanceof ModuleCompositeValue)) {
							throw new DataValidationException(
									"Value should not be an instance of Collection/Record/ModuleCompositeValue for List field in Set method",
									errorInfo);
						}
					}
				}
				else {
					throw new DataValidationException("Only List type should be set for multi select related/user field", errorInfo);
				}
			}			
			else {
				// Non nested field
				if (value instanceof Collection || (value != null && value.getClass().isArray())) {
					throw new DataValidationException(
							"Value should not be an instance of Collection or array for non MS field in Set method",
							errorInfo);
				}
				else if(!zcModuleField.getFieldType().isRelationField() && zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName())){
					throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically",errorInfo);
				}
			}
		}
		else {
			// Reached only for a RecordStore that is neither a form nor a module store.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {
					"instance of RecordStore", recordStore.getClass().getName() });
		}
	}
	
	/**
	 * Checks the one element passed to an add, move or remove. The element must be non-null and
	 * not a collection, and the field must be multi-valued; the element rules match the
	 * per-element rules of validateSetValues, except that array fields take any element and raw
	 * link keys are refused.
	 */
	private void validateAddMoveRemoveValue(Long fieldId, Object value) throws Exception {

		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId);

		// These two checks hold for every store type and field, before any metadata lookup.
		if (value == null) {
			throw new DataValidationException("Value should not be NULL for addValue/moveValue/removeValue method", errorInfo);
		}
		else if (value instanceof Collection) {
			throw new DataValidationException(
					"Value should not be an instance of Collection for addValue/moveValue/removeValue method", errorInfo);
		}

		if (recordStore instanceof FormRecordStore) {
			
			ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
			if (CPAImplUtil.isMultiValuedField(zcFormField)) {
				
				if (CPAImplUtil.isMultiUserField(zcFormField)) {
					if (!(value instanceof Long))
						throw new DataValidationException(
								"Value for user field should be Long for addValue/moveValue/removeValue method", errorInfo);
				}
				else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
					if (!(value instanceof String))
						throw new DataValidationException(
								"Value for selection field should be String for addValue/moveValue/removeValue method", errorInfo);
				}
				else if (zcFormField.isLinkField()) {
					String refZCModuleName = zcFormField.getParentModuleName();
					RecordStore refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
					if (value instanceof ModuleRecord) {
						validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
					}
					else if(value instanceof ModuleCompositeValue) {
						if(!refZCModuleName.equals(((ModuleCompositeValue)value).getModuleName())) {
							throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
						}
					}
					else {
						throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);
					}
				}
				else if (zcFormField.isRelatedField()) {
					RecordStore refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
					if (value instanceof FormRecord) {
						validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
					}
					else if (!(value instanceof Long)) {
						throw new DataValidationException("Invalid value set for related field in Set method, value: "+value, errorInfo);
					}
				}
				else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
					// Any non-null, non-collection element is accepted for an array field.
					return;
				}
				else {
					throw new LimitationException("Unknown field, type: " + zcFormField.getComponentType());
				}
			}
			else {
				// Single-valued and plain form fields cannot take add, move or remove at all.
				throw new DataValidationException(
						"FormCompId should be a MultiSelect Related Field/Users Field for addValue/moveValue/removeValue method", errorInfo);
			}

		}
		else if (recordStore instanceof ModuleRecordStore) {
			
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			// Only multi-value module relations support single-element mutations; their elements
			// are records or composite values of the parent module, never raw keys.
			if(zcModuleField.getFieldType().isMultiValueRelation()) {
				String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
				RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				if (value instanceof ModuleRecord) {
					validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
				}
				else if(value instanceof ModuleCompositeValue) {
					if(!refZCModuleName.equals(((ModuleCompositeValue)value).getModuleName())) {
						throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :"+refZCModuleName);
					}
				}
				else {
					throw new DataValidationException("Invalid value set for link field in Set method, value: "+value,errorInfo);
				}
			}
			else {
				throw new DataValidationException(
						"FormCompId should be a MultiSelect Related Field/Users Field for addValue/moveValue/removeValue method", errorInfo);
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {
					"instance of RecordStore", recordStore.getClass().getName() });
		}
	}

	/**
	 * Checks a record given as a relation value: it must come from the referenced store, and its
	 * state must allow linking. An EXISTING record must sit in a RecordSet and not be marked for
	 * deletion, a DELETED record is always refused, and a record in any other state passes after
	 * the store check.
	 */
	private void validateRefRecord(RecordStore recordStore, Long fieldId, RecordStore refRecordStore, RecordImpl record)
			throws DataValidationException {

		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId", fieldId);

		// Compares with RecordStore.equals, so a record from another form or module is refused
		// even when its fields look alike.
		if (!refRecordStore.equals(record.getRecordStore()))
			throw new DataValidationException(
					"Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/moveValue/removeValue method",
					errorInfo);

		// A record with no matching case leaves the switch without a state check.
		switch (record.getRecordState()) {
		case EXISTING: {
			if (record.getRecordSet() == null) {
				throw new DataValidationException(
						"It was specified Record as value for set/addValue/moveValue/removeValue method; The record does not belong to any RecordSet",
						errorInfo);				
			}
			else if(record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
				throw new DataValidationException(
						"Record to be deleted can not be set/added/removed as related record. Given Record :" + record);
			}
			break;
		}
		case DELETED: {
			throw new DataValidationException("Deleted record can not be set/added/removed as related record. Given Record :" + record);
		}
		}		
	}

	/**
	 * Confirms the field id belongs to this validator's store, so the later metadata lookups
	 * describe one of the store's own fields.
	 */
	private void validateFieldId(Long fieldId) throws Exception {
		if (recordStore instanceof FormRecordStore) {
			// When the form reports no component id list, the membership check is skipped and
			// every field id passes.
			List<Long> formCompIds = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentIds();
			if (formCompIds != null && !formCompIds.contains(fieldId)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId",
						fieldId);
				throw new DataValidationException("Given Field Id does not belong to the form", errorInfo);
			}
		}
		else if (recordStore instanceof ModuleRecordStore) {
			ZCModule moduleMeta = ZCModulesParser.getModuleMeta((recordStore.getId()));
			Iterator<ZCModuleField> iterator = moduleMeta.getModuleFields();
			boolean isFieldIdFound = false;
			// Linear scan of the module's fields; it stops at the first matching id.
			while (iterator.hasNext()) {
				ZCModuleField zcModuleField = iterator.next();
				if (zcModuleField.getFieldId().equals(fieldId)) {
					isFieldIdFound = true;
					break;
				}
			}
			if (!isFieldIdFound) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore", recordStore, "fieldId",
						fieldId);
				throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {
					"instance of RecordStore", recordStore.getClass().getName() });
		}
	}
	
	/**
	 * Public version of the state part of validateRefRecord, for records nested under a relation:
	 * no store or RecordSet checks. Records in states other than EXISTING and DELETED pass.
	 */
	public void validateNestedRelatedRecord(RecordImpl rec) throws Exception {
		switch (rec.getRecordState()) {
			case EXISTING: {
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE))
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION,
						new Object[] { "Record to be deleted can not be set/add as related record. Given Record:" + rec });
				break;
			}
			case DELETED: {
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION,
						new Object[] { "Deleted record can not be set/add as related record. Given Record:" + rec });
			}
		}
	}
	
	/**
	 * Allows a related-record sort field only when it is a FormField reached through at most one
	 * single-valued relation.
	 */
	public void validateRelatedSortField(Field field, RecordStore recordStore) throws Exception {
		if (!(field instanceof FormField)) {
			throw new DataValidationException(
					"Only FormField is supported as SortField for related records. Given Field :" + field);
		}

		ComponentField compField = (ComponentField) field;
		ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
		// Any multi-value join on the field's path rules it out for sorting, whatever the join
		// count.
		if (compFieldAssist.hasMVJoinFields()) {
			throw new DataValidationException("MS relation is not supported for sorting. Given CompField :" + compField);
		}

		// Example: a field reached through two single relations gives a count of 2 and fails with
		// limit 1.
		if (compFieldAssist.getJoinFieldsCount() > 1) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
					new Object[] { "Number of Relations in Sorting", compFieldAssist.getJoinFieldsCount(), 1 });
		}
	}
	
	/**
	 * Resolves the join field for a sort relation from the first record's store and then checks
	 * both records with validateRelatedSortJoinField. A form store only allows parent relations; a
	 * module store resolves child relations from either a form or a module field.
	 */
	public void validateRelatedSortRelation(Relation relation, RecordImpl rec1, RecordImpl rec2) throws Exception {
		JoinField joinField;
		RecordStore recordStore = rec1.getRecordStore();
		if (recordStore instanceof FormRecordStore) {
			if(relation.isChildRelationship()){
				throw new DataValidationException("MS relation is not supported for sorting"+relation);
			}
			else{
				// The field is looked up by name within the first record's form.
				ZCFormField formField = metaCacheHolder.getFormField((recordStore.getId()),relation.getFieldName());
				joinField = CPAImplUtil.getJoinField(formField);
			}
		}
		else if(recordStore instanceof ModuleRecordStore){
			if(relation.isChildRelationship()) {
				if(relation instanceof FormRelation) {
					// A child form relation is resolved in the child form's own metadata, not in
					// the module.
					ZCFormField formField = metaCacheHolder.getFormField((relation.getChildRecordStoreId()),relation.getFieldName());
					joinField = CPAImplUtil.getJoinField(formField);					
				}else {
					// With no child store id, the relation field is found among the module's own
					// child relation fields by name.
					if(relation.getChildRecordStoreId() != null) {
						ZCModule moduleMeta  = ZCModulesParser.getModuleMeta((relation.getChildRecordStoreId()));
						ZCModuleField module = moduleMeta.getModuleField(relation.getFieldName());
						joinField = new ModuleJoinRelationField(module.getFieldId());
					}else {							
						ZCModule moduleMeta  = ZCModulesParser.getModuleMeta(recordStore.getId());
						ZCModuleField module = moduleMeta.getChildModuleRelField(relation.getFieldName());
						joinField = new ModuleJoinRelationField(module.getFieldId());
					}
				}		
			}
			else {
				// A parent relation on a module resolves the named field in the module itself.
				ZCModule module  = ZCModulesParser.getModuleMeta(recordStore.getId());
				ZCModuleField zcModuleField = module.getModuleField(relation.getFieldName());
				joinField = CPAImplUtil.getJoinField(zcModuleField);
			}
		}
		else{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
					new Object[] { "instance of RecordStore", recordStore.getClass().getName() });
		}
		
		// Reached only after joinField was assigned by one of the branches above, since every
		// other path throws.
		validateRelatedSortJoinField(joinField, rec1, rec2);
	}
	
	/**
	 * Both records' RecordSets must have selected the join field, and both records must hold a
	 * non-null single-select value for it; the first failing check throws.
	 */
	public void validateRelatedSortJoinField(JoinField joinField, RecordImpl rec1, RecordImpl rec2) throws Exception {

		RecordSetImpl recordSet1 = rec1.getRecordSet();
		RecordSetImpl recordSet2 = rec2.getRecordSet();

		// A missing index in either RecordSet means the relation was not selected, and is reported
		// before any null value.
		if (!(recordSet1.hasRelIndex(joinField) && recordSet2.hasRelIndex(joinField)))
			throw new DataValidationException("Improper Field given, field is not selected. Given JoinFieldID :"
					+ joinField.getFieldId());
		else {
			// rec1 is checked before rec2, so when both lack the value the message is the same and
			// reports the field once.
			if (Objects.isNull(rec1.getSSFieldValue(joinField)))
				throw new DataValidationException(
						"Improper Field given, field is partially selected. Given JoinFieldID :"
								+ joinField.getFieldId());
			if (Objects.isNull(rec2.getSSFieldValue(joinField)))
				throw new DataValidationException(
						"Improper Field given, field is partially selected. Given JoinFieldID :"
								+ joinField.getFieldId());
		}
	}
	
	/**
	 * Sorting on a field needs a non-null basic value in both records; a null in either is treated
	 * as a field that was only partially selected.
	 */
	public void validateRelatedSortEndField(Long fieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {

		if (Objects.isNull(rec1.getBasicValue(fieldId)))
			throw new DataValidationException(
					"Improper Field given, field is partially selected. Given FieldID :" + fieldId);
		if (Objects.isNull(rec2.getBasicValue(fieldId)))
			throw new DataValidationException(
					"Improper Field given, field is partially selected. Given FieldID :" + fieldId);
	}
	
	/**
	 * Checks a positioned add or move on a form field: the field must not be multi user, must have
	 * custom subform sorting enabled, and the index must be at least 1. Module stores do not
	 * support positioned operations.
	 */
	private void validateOrderedMSOperations(CPAEnums.MultiValueFieldMutationType mutationType, Long fieldId,
			Integer index) throws Exception {
		// validateValues only sends ADD or MOVE here; SET and REMOVE are refused in case another
		// caller passes them.
		if(mutationType.equals(CPAEnums.MultiValueFieldMutationType.SET)||mutationType.equals(CPAEnums.MultiValueFieldMutationType.REMOVE)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT,new Object[] {"operationType ("+mutationType+")"});
		}
		else {
			if(recordStore instanceof FormRecordStore) {
				ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
				// Multi user fields are refused first, even when custom sorting is enabled on
				// them.
				if(CPAImplUtil.isMultiUserField(zcFormField)) {
					throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,new Object[] {"MultiUser","moveValue / addValue. Given field : "+zcFormField.getFormComponentId()});
				}
				else if(!CPAImplUtil.isSubformCustomSortingEnabled(zcFormField)) {
					throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,new Object[] {"Given field : "+zcFormField.getFormComponentId(),"moveValue / addValue"});
				}
				else if(index<1) {
					throw new SubFormOrderingException("Index should be greater than 0. Given field : "+zcFormField.getFormComponentId());
				}
			}
			else {
				// Every non-form store ends here, including module stores.
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
			}
		}
	}
}
