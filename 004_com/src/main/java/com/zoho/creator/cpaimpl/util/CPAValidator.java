/*
 * Checks requests against the app's form and module metadata before record writes, related
 * sorting, field-option fetches, field encryption and cursor paging go ahead. Each public method
 * returns nothing and reports the first broken rule by throwing a DataValidationException,
 * LimitationException, EARException or CursorException. Form metadata is read through
 * CPAImplUtil.MMB and module metadata through ZCModulesParser, so most methods branch on whether
 * the RecordStore is a FormRecordStore or a ModuleRecordStore. The methods keep no state between
 * calls, so callers may run them in any order. Several of them share private helpers that check a
 * field belongs to a store, vet a referenced record, walk a relationship path or parse an options
 * digest.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODWithSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Stateless validator. Every check either throws or returns normally, and none of them changes the
 * objects it is given.
 */
public class CPAValidator
{
	private static final Logger LOGGER = Logger.getLogger(CPAValidator.class.getName());
	/**
	 * Created eagerly when the class loads. Together with the private constructor, this makes it
	 * the only instance.
	 */
	private static CPAValidator cpaValidator = new CPAValidator();
	
	private CPAValidator()
	{
		
	}
	/**
	 * Gives back the one shared instance. The class has no instance state, so callers on different
	 * threads can share it without coordination.
	 */
	public static CPAValidator getInstance()
	{
		return cpaValidator;
	}
	
	/**
	 * Wraps the form id in a FormRecordStore and runs the full relationship-path and end-field
	 * check in validateComponentField, starting from that form.
	 */
	public void validateMickeyCriteriaField(FormField formField,Long formId) throws Exception
	{
		validateComponentField(new FormRecordStore(formId),formField);
	}
	
	/**
	 * Three rules for sorting related records: the field must be a FormField, its path must have
	 * no one-to-many hop, and it may cross at most one relation. For example, a path with two
	 * relations fails with MAX_LIMIT_EXCEEDED, reported as 2 against a maximum of 1.
	 */
	public void validateRelatedSortField(Field sortField,RecordStore recordStore) throws Exception
	{
		if(!(sortField instanceof FormField))	//No I18N
		{
			throw new DataValidationException("Only FormField is supported as SortField for related records. Given Field :" + sortField);		//No I18N
		}
		// The cast is safe because the instanceof check above has already rejected anything that
		// is not a FormField.
		ComponentField compField = (ComponentField) sortField;
		ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
		// ComponentFieldAssist works out the relationship facts from the store and the field. The
		// one-to-many check comes first, so such a path fails with that message even when it also
		// has too many relations.
		if(compFieldAssist.hasOneToManyRelationship())
		{
			throw new DataValidationException("MS relation is not supported for sorting. Given CompField :" + compField);
		}
		if(compFieldAssist.noOfRelations() > 1)
		{
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of Relations in Sorting", compFieldAssist.noOfRelations(), 1 });
		}
	}

	/**
	 * Works out the join field id for the relation from the first record's store, then hands it to
	 * validateRelatedSortJoinField. The second record is assumed to share that store, because only
	 * rec1 is consulted here.
	 */
	public void validateRelatedSortRelation(Relation relation, RecordImpl<?> rec1,RecordImpl<?> rec2) throws Exception
	{
		//No I18N
		Long joinFieldId = null;
		RecordStore recordStore = rec1.getRecordStore();
		
		// On a form store, an explicit FormRelation field id wins. Otherwise the field name is
		// resolved on the store's form and its form component id is used.
		if(recordStore instanceof FormRecordStore)
		{
			if(relation.isChildRelationship())
			{
				throw new DataValidationException("MS relation is not supported for sorting" + relation);
			}
			// A FormRelation may carry its field id directly, which avoids a metadata lookup by
			// name.
			if(relation instanceof FormRelation && Objects.nonNull((((FormRelation)relation).getFieldId())))
			{
				joinFieldId = ((FormRelation)relation).getFieldId();
			}
			else
			{
				// Name-based fallback: the field name must exist on the form. A missing name
				// surfaces as whatever exception the metadata lookup throws.
				ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
				joinFieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
			}
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			// For module stores, the relation's child record store id is used as the join key when
			// it is present. Otherwise the id of the named module field is used.
			if(Objects.nonNull(relation.getChildRecordStoreId()))
			{
				joinFieldId = relation.getChildRecordStoreId();
			}
			else
			{
				// Fallback for module relations without a child store id: the field is looked up
				// by name in the module metadata.
				ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
				joinFieldId = module.getModuleField(relation.getFieldName()).getFieldId();
			}
			
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName() });
		}
		// Checked only after the join id is known, so an unsupported store type never gets this
		// far.
		validateRelatedSortJoinField(joinFieldId, rec1, rec2);
	}
	
	/**
	 * Both records must come from record sets that selected the join field, and both must carry a
	 * non-null value for it. Either failure makes the two records impossible to compare on that
	 * relation.
	 */
	public void validateRelatedSortJoinField(Long joinFieldId,RecordImpl<?> rec1,RecordImpl<?> rec2) throws Exception
	{
		RecordSetImpl<?> recordSet1 = rec1.getRecordSet();
		RecordSetImpl<?> recordSet2 = rec2.getRecordSet();
		// If either record set lacks a relation index for the join field, it was never selected in
		// the query, so there is nothing to join on.
		if(!recordSet1.hasRelIndex(joinFieldId) || !recordSet2.hasRelIndex(joinFieldId))
		{
			throw new DataValidationException("Improper Field given, field is not selected. Given JoinFieldID :"+joinFieldId);
		}
		// A null value here means the relation was selected only partly for this record. rec1 is
		// checked first, so its failure is the one reported.
		if(Objects.isNull(rec1.getSSFieldValue(joinFieldId)))
		{
			throw new DataValidationException("Improper Field given, field is partially selected. Given JoinFieldID :"+joinFieldId);
		}
		if(Objects.isNull(rec2.getSSFieldValue(joinFieldId)))
		{
			throw new DataValidationException("Improper Field given, field is partially selected. Given JoinFieldID :"+joinFieldId);
		}
	}
	
	/**
	 * The end field of a related sort needs a non-null basic value on both records. A null value
	 * on either one counts as a partially selected field.
	 */
	public void validateRelatedSortEndField(Long fieldId,RecordImpl<?> rec1,RecordImpl<?> rec2) throws Exception
	{
		if(Objects.isNull(rec1.getBasicValue(fieldId)))
		{
			throw new DataValidationException("Improper Field given, field is partially selected. Given FieldID :"+fieldId);
		}
		if(Objects.isNull(rec2.getBasicValue(fieldId)))
		{
			throw new DataValidationException("Improper Field given, field is partially selected. Given FieldID :"+fieldId);
		}
	}

	/**
	 * CPAImplUtil decides what counts as non-displayable. Per the message, multi-select, composite
	 * parent and encrypted fields are refused as display fields.
	 */
	public void validateDisplayField(ZCFormField displayField) throws LimitationException
	{
		if(CPAImplUtil.isNonDisplayField(displayField))
		{
			throw new LimitationException("Multi Select Field/Composite Parent Field/Encrypted can not be a part of Display Field");
		}
	}

	/**
	 * Only a record that is neither EXISTING nor DELETED may be added, and it must belong to the
	 * same store as the record set. The checks run in order, so a null record is reported before
	 * any state check.
	 */
	public void validateAddRecord(RecordStore recordStore,RecordImpl<?> rec) throws Exception
	{
		if(rec == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Record" });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.EXISTING))
		{
			// An EXISTING record is already stored, so adding it again is refused. It has to go
			// through update instead.
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "AddRecord Operation should not be invoked on an existing Record. Given Record:" + rec });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.DELETED))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "AddRecord Operation should not be invoked on a deleted Record. Given Record:" + rec });
		}
		else if(!recordStore.equals(rec.getRecordStore()))
		{	//No I18N
			// Records of related stores are attached through the parent record's set or addValue,
			// never added directly to this set.
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "Only the record of base recordStore should be added using addRecord method of RecordSet interface; In order to add the record of related recordStore(s), use either set or addValue method of Record interface with value as Record object or Ref Component. Given Record:" + rec });
		}
	}

	/**
	 * Only an EXISTING record can be updated, and it must have a primary key and must not already
	 * be queued for deletion. Unlike add and delete, no store-membership check is made here.
	 */
	public void validateUpdateRecord(RecordImpl<?> rec) throws Exception
	{
		if(rec == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Record" });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.NEW))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "UpdateRecord Operation should not be invoked on a new Record. Given Record:" + rec });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.DELETED))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "UpdateRecord Operation should not be invoked on a deleted Record. Given Record:" + rec });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.EXISTING))
		{
			// A record marked EXISTING without a long primary key value was never actually loaded
			// from storage, so there is no row to update.
			if(rec.getPKValueAsLong() == null)
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "UpdateRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec });
			}
			else if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE))
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "UpdateRecord Operation should not be invoked on a Record to be deleted. Given Record:" + rec });
			}
		}
	}

	/**
	 * Only an EXISTING record with a primary key that is not already queued for update can be
	 * deleted. The store check at the end therefore only ever runs for such records.
	 */
	public void validateDeleteRecord(RecordStore recordStore,RecordImpl<?> rec) throws Exception
	{
		if(rec == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Record" });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.NEW))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "DeleteRecord Operation should not be invoked on a new Record. Given Record:" + rec });
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.EXISTING))
		{
			// The same primary-key guard as in update. The pending-operation check is mirrored
			// too, so one record cannot be queued for both update and delete.
			if(rec.getPKValueAsLong() == null)
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "DeleteRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec });
			}
			else if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE))
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "DeleteRecord Operation should not be invoked on a Record to be updated. Given Record:" + rec });
			}
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.DELETED))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION,new Object[]{"DeleteRecord Operation should not be invoked on a already deleted Record. Given Record:" + rec } );
		}
		// Runs after the state checks. A record from a related store is detached from its parent
		// through set or removeValue, not deleted here.
		if(!recordStore.equals(rec.getRecordStore()))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "Only the record of base record Store should be deleted using deleteRecord method; In order to delete the record of related recordStore, use either set or removeValue method. Given Record:" + rec });
		}
	}

	/**
	 * Vets a record being attached as a related value. NEW records pass, EXISTING ones pass unless
	 * queued for deletion, and DELETED ones fail. The record must not be null, because its type is
	 * read straight away.
	 */
	public void validateNestedRelatedRecord(RecordImpl<?> rec) throws Exception
	{
		if(rec.getRecordType().equals(RecordImpl.RecordType.EXISTING))
		{
			if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE))
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "Record to be deleted can not be set/add as related record. Given Record:" + rec });
			}
		}
		else if(rec.getRecordType().equals(RecordImpl.RecordType.DELETED))
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] { "Deleted record can not be set/add as related record. Given Record:" + rec });
		}
	}

	/**
	 * Sends SET operations to the multi-value check. Every other operation type is treated as add
	 * or remove and checks only the first list element.
	 */
	public void validateValues(RecordMutation.OperationType operationType,RecordStore recordStore,Long fieldId,List<Object> values) throws Exception
	{
		if(operationType.equals(RecordMutation.OperationType.SET))
		{
			validateSetValues(recordStore, fieldId, values);
		}
		else
		{
			// Only index 0 is examined, so the list must have at least one element. Any later
			// elements are not validated on this path.
			validateAddRemoveValue(recordStore, fieldId, values.get(0));
		}
	}
	
	/**
	 * Checks a SET call: the list must be non-empty, the field must belong to the store, the field
	 * must accept written values, and each value's type must fit the field. Plain scalar values
	 * and null elements pass through unchecked, because none of the instanceof branches match
	 * them.
	 */
	public void validateSetValues(RecordStore recordStore,Long fieldId,List<Object> values) throws Exception
	{
		// The error-info map is built once from alternating key and value entries and reused for
		// every failure below.
		Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
		// The emptiness check comes before the field lookup, so an empty list is reported even
		// when the field id is also wrong.
		if(values.isEmpty())
		{
			throw new DataValidationException("List<Object> should not be EMPTY for Set method", errorInfo);
		}
		// Ensures the field id belongs to this store before its metadata is fetched and cast
		// below.
		validateFieldId(fieldId, recordStore);
		
		if(recordStore instanceof FormRecordStore)
		{
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			// Non-value fields only lay out the form and have no column to hold a value.
			if(!formField.isValueField())// This will be true for PlainTxt,Section,Address,Name fields
			{
				throw new DataValidationException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", errorInfo);
			}
			// The system link-id column is refused only when the field is not a related field. A
			// related field that happens to share that column name is still allowed.
			if(!formField.isRelatedField() && formField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName()))
			{
				throw new DataValidationException("Value to RECORD_LINK_ID should not be set; This will be generated automatically", errorInfo);
			}
			if(formField.isAutoNumberField())
			{
				throw new DataValidationException("Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically", errorInfo);
			}
			if(formField.isFormulaField())
			{
				throw new DataValidationException("Value to FORMULA_FIELD should not be set; This will be generated automatically", errorInfo);
			}
			// A single value is allowed for any value field. For example, two values for a
			// single-select lookup fail here, while two values for a multi-valued field go on to
			// the per-value checks.
			if((values.size() > 1) && (!CPAImplUtil.isMultiValuedField(formField)))
			{
				throw new DataValidationException("More than one value can not be set for a non multi select related/user field in Set method", errorInfo);
			}
			// Every element is checked in turn and the first bad one throws. An element that is
			// itself a Collection is refused, because nested lists are not flattened.
			for(Object value : values)
			{
				if(value instanceof Collection)
				{
					throw new DataValidationException("Value should not be an instance of Collection for Set method", errorInfo);
				}
				// A record value is only meaningful for related or link fields. It must also come
				// from the exact store the field points to, which validateRefRecord checks.
				if(value instanceof RecordImpl<?>)
				{
					if(!formField.isRelatedField() && !formField.isLinkField())
					{
						throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method", errorInfo);
					}
					if(CPAImplUtil.isSelectionMSField(formField))
					{
						throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in Set method", errorInfo);
					}
					// Link fields point at a module, so the expected store is the link's parent
					// module. Related fields point at their referenced form.
					RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID()) ;
					validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl<?>) value);
	            }
				else if(value instanceof ModuleCompositeValue)
				{
					// A composite module value is accepted only for a single-valued link field
					// whose parent module name matches the value's module name. The comparison is
					// exact and case-sensitive.
					if(formField.isLinkField())
					{
						if(formField.isMultiSelectField())
						{
							throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Link Field in Set method", errorInfo);
						}
						String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
						if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName()))
						{
							throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
						}
					}
					else
					{
						throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non Link field in Set method", errorInfo);
					}
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			// The module's own primary-key column is generated, so writing it is refused unless
			// the field is a relation field that happens to map to that column.
			if(!zcModuleField.getFieldType().isRelationField() && zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName()))
			{
				throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically", errorInfo);
			}
			// Several values are allowed only for multi-value relations or list fields. With three
			// values on a plain text field, for example, this check fails.
			if((values.size() > 1) && (!zcModuleField.getFieldType().isMultiValueRelation() && !zcModuleField.getFieldType().isList()))
			{
				throw new DataValidationException("More than one value can not be set for a non list/multi value Relation in Set method", errorInfo);
			}
			// List fields skip the per-value type checks entirely, so any element type is accepted
			// for them.
			if(!zcModuleField.getFieldType().isList())
			{
				for(Object value : values)
				{
					if(value instanceof RecordImpl<?>)
					{
						if(zcModuleField.getFieldType().isRelationField())
						{
							RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
							validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl<?>) value);
						}
						else
						{
							throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non relation field in Set method", errorInfo);
						}
					}
					else if(value instanceof ModuleCompositeValue)
					{
						if(zcModuleField.getFieldType().isRelationField())
						{
							if(zcModuleField.getFieldType().isMultiValueRelation())
							{
								throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", errorInfo);
							}
							String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
							if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName()))
							{
								throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
							}
						}
						else
						{
							throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", errorInfo);
						}
					}
				}
				
			}
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName() });
		}
	}
	
	/**
	 * Checks one value for addValue or removeValue. The value must be non-null and not a
	 * Collection, the field must be multi-valued, and record or composite values must fit the
	 * field's target. The null and Collection checks run before the field lookup.
	 */
	public void validateAddRemoveValue(RecordStore recordStore,Long fieldId,Object value) throws Exception
	{
		Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
		// Null has no meaning for a single add or remove, unlike SET, where null elements are not
		// rejected.
		if(value == null)
		{
			throw new DataValidationException("Value should not be NULL for addValue/removeValue method", errorInfo);
		}
		if(value instanceof Collection)
		{
			throw new DataValidationException("Value should not be an instance of Collection for addValue/removeValue method", errorInfo);
		}
		// Membership is checked only after the value's shape, so a null value on a wrong field is
		// reported as the null value.
		validateFieldId(fieldId, recordStore);
		if(recordStore instanceof FormRecordStore)
		{
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			// Add and remove only make sense on fields that hold several values. A single-select
			// field must be changed through SET instead.
			if(!CPAImplUtil.isMultiValuedField(formField))
			{
				throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", errorInfo);
			}
			if(value instanceof RecordImpl<?>)
			{
				if(CPAImplUtil.isSelectionMSField(formField))
				{
					throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in addValue/removeValue method", errorInfo);
				}
				// The same target-store choice as in the SET path: the linked module for link
				// fields, the referenced form otherwise.
				RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID()) ;
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl<?>) value);
			}
			else if(value instanceof ModuleCompositeValue)
			{
				if(!formField.isLinkField())
				{
					throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non Link field in Add/Remove method", errorInfo);
				}
				if(!formField.isMultiSelectField())
				{
					throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non MS Link Field in Add/Remove method", errorInfo);
				}
				String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
				if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName()))
				{
					throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			// On modules, add and remove need a multi-value relation. Anything else is rejected
			// before the value type is looked at.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			if(!zcModuleField.getFieldType().isMultiValueRelation())
			{
				throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", errorInfo);
			}
			if(value instanceof RecordImpl<?>)
			{
				RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl<?>) value);
			}
			else if(value instanceof ModuleCompositeValue)
			{
				if(zcModuleField.getFieldType().isRelationField())
				{
					if(zcModuleField.getFieldType().isMultiValueRelation())
					{
						String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
						if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName()))
						{
							throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
						}
					}
					else
					{
						throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", errorInfo);
					}
				}
				else
				{
					throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", errorInfo);
				}
			}
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName() });
		}
		
	}
	
	/**
	 * Checks a record given as a related value. It must come from the expected referenced store,
	 * must belong to a record set if it is EXISTING, and must not be deleted or queued for
	 * deletion. NEW records pass once the store matches.
	 */
	private void validateRefRecord(RecordStore recordStore,Long fieldId,RecordStore refRecordStore,RecordImpl<?> record) throws DataValidationException
	{
		//No I18N
		Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
		// RecordStore equality decides membership. A record from any other store fails before its
		// state is examined.
		if(!refRecordStore.equals(record.getRecordStore()))
		{
			throw new DataValidationException("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method", errorInfo);
		}
		else if(record.getRecordType().equals(RecordImpl.RecordType.EXISTING))
		{
			// An EXISTING record outside any RecordSet cannot be resolved to its stored row, so it
			// is refused as a reference.
			if(record.getRecordSet() == null)
			{
				throw new DataValidationException("It was specified Record as value for set/addValue/removeValue method; The record does not belong to any RecordSet", errorInfo);
			}
			else if(record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE))
			{
				throw new DataValidationException("Record to be deleted can not be set/added/removed as related record. Given Record :" + record);
			}
		}
		else if(record.getRecordType().equals(RecordImpl.RecordType.DELETED))
		{
			throw new DataValidationException("Deleted record can not be set/added/removed as related record. Given Record :" + record);
		}
	}
	
	/**
	 * Only related fields that are not sub forms may be used for related filter options. Both
	 * failures carry the form id and component id in the error info.
	 */
	public void validateRelatedFilterOptions(Long formCompId) throws Exception
	{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		if(formField.isRelatedField())
		{
			if(formField.isSubForm())
			{
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formField.getFormId(),"formCompId",formCompId});
				throw new DataValidationException("Sub Form Field is not allowed in getRelatedFilterOptions", errorInfo);
			}
		}
		else
		{
			Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formField.getFormId(),"formCompId",formCompId});
			throw new DataValidationException("Only Related Field (except Sub Form Field) is allowed in getRelatedFilterOptions", errorInfo);
		}
	}
	
	/**
	 * The name is checked before the condition, so when both are null only the missing name is
	 * reported.
	 */
	public void validateFilteringCondition(String conditionName,Object condition) throws Exception
	{
		if(conditionName == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Condition Name" });
		}
		if(condition == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Condition" });
		}
	}
	/**
	 * A null range means no paging and passes. A range may span at most 1000 objects: 1000 passes,
	 * and 1001 throws with the given count and the limit.
	 */
	public void validateRange(Range range) throws LimitationException
	{
		if(range != null)
		{
			if(range.getNumberOfObjects() > 1000 )
			{
				throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,new Object[]{"Number of objects in Range",range.getNumberOfObjects(),1000});
			}
		}
	}
	
	/**
	 * Confirms the field is already encrypted before any encryption-specific work is done on it.
	 */
	public void validateEARField(ZCFormField formField) throws EARException 
	{
		if(!formField.isEncrypted())
		{
			throw new EARException("Given field is not a EAR field. Given FormCompID :" + formField.getFormComponentId());	//No I18N
		}
	}
	
	/**
	 * Checks that every listed field can be encrypted. Each must belong to the form, not be
	 * encrypted yet, sit in an app that is not locked for encryption, have a supported type, have
	 * a type that matches its column, and have no unique key. The first failing field aborts the
	 * whole list.
	 */
	public void validateEncryptableField(Long formId,List<ZCFormField> formFields) throws Exception
	{
		if(formId == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form ID" });
		}
		if(formFields.isEmpty())
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form Components to Encrypt" });
		}
		for(ZCFormField formField:formFields)
		{
			// Every field must belong to the given form, because the whole batch is handled
			// against that one form.
			if(!formField.getFormId().equals(formId))
			{
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
			}
			if(formField.isEncrypted())
			{
				throw new EARException("Already the given formComponent was encrypted. Given FormCompID :"+formField.getFormComponentId());   //No I18N
			}
			// Forms without their own application and with page id 0 take their app from the
			// inline sub form helper. Other forms use their own application directly.
			ZCApplication zcApp = formField.getForm().getApplication();
	        if (zcApp  == null && formField.getForm().getPageId() == 0) {
	            zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
	        }
	        // The app's status works as a lock. While it equals the encrypting status, no further
	        // encrypt or decrypt request is allowed.
	        if (zcApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())
	        {	
	        	throw new EARException("The Application is already locked for Encryption/Decryption. Given FormCompID :"+formField.getFormComponentId());   //No I18N
	        }
			// Runs the component-type allow list, which throws EARException for any unsupported
			// type.
			this.validateEARFieldType(formField);

            // CPAImplUtil compares the component type with the column's data type, and a mismatch
            // is refused.
            if (!CPAImplUtil.isValidFormComponentType(formField)) {
                Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId, "formCompId", formField.getFormComponentId()});
                throw new DataValidationException("Form component type  and form component column data type should be same",errorInfo);    //No I18N
            }
			// The table definition comes from the persistence metadata, using the form's table
			// name.
			TableDefinition tableDef= MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
			// The unique key is found by naming convention: the column name plus "_UK". For a
			// column named AMOUNT, for example, AMOUNT_UK is looked up, and finding it blocks
			// encryption.
			UniqueKeyDefinition ukd= tableDef.getUniqueKeyDefinitionByName(formField.getColumnName()+"_UK");
			if(ukd != null)
			{
				throw new EARException("Unique column cannot be encrypted");
			}
		}
	}
	/**
	 * The same per-field gate as validateEncryptableField, but reversed: fields must already be
	 * encrypted. The type-match and unique-key checks are not repeated here.
	 */
	public void validateDecryptableField(Long formId,List<ZCFormField> formFields) throws Exception
	{
		if(formId == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form ID" });
		}
		if(formFields.isEmpty())
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form Components to Decrypt" });
		}
		for(ZCFormField formField:formFields)
		{
			if(!formField.getFormId().equals(formId))
			{
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
			}
			if(!formField.isEncrypted())
			{
				throw new EARException("Already the given formComponent was decrypted. Given FormCompID :"+formField.getFormComponentId());   //No I18N
			}
			ZCApplication zcApp = formField.getForm().getApplication();
	        if (zcApp  == null && formField.getForm().getPageId() == 0) {
	            zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
	        }
	        if (zcApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue())
	        {
	        	throw new EARException("The Application is already locked for Encryption/Decryption. Given FormCompID :"+formField.getFormComponentId());   //No I18N
	        }
			this.validateEARFieldType(formField);
		}
	}
	
	/**
	 * Only null is rejected. The path's content is not inspected here.
	 */
	public void validateRestoreFilePath(String zdsFilePath) throws Exception 
	{
		if (zdsFilePath == null) 
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "RESTORE CALL: Meta file path" });
		}
	}

    /**
     * Only null is rejected. The stream is neither read nor checked for content.
     */
    public void validateRestoreInputStream(InputStream zdsInputStream) throws Exception
    {
        if (zdsInputStream == null)
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "RESTORE CALL: Meta input stream" });
        }
    }

	/**
	 * The older field-options check. It allows range and search terms and accepts FormSelection,
	 * FormLookup, FilterLookup and User params only. The limited-options and all-options methods
	 * below apply the paging rules.
	 */
	@Deprecated
	public void validateFieldParams(FieldParams fieldParams) throws Exception
	{
		Long formCompId = fieldParams.getFormCompId();
		if(formCompId == null)
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID" });
		}
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		// Selection params need a user-defined selection field: multi-select, inline single-select
		// or the older single-select kind. Only FormSelectionFieldParams is accepted for it.
		if(fieldParams instanceof SelectionFieldParams)
		{
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams)fieldParams;
	        // Any other kind of field fails with DataValidationException, even when the params
	        // subtype is otherwise valid.
	        if(CPAImplUtil.isSelectionMSField(formField) || formField.isInlineSingleSelct() || CPAImplUtil.isOldSingleSelectField(formField))
	        {
	        	if(selectionFieldParams instanceof FormSelectionFieldParams)
	        	{
	        		// When only default options are requested, neither range nor search term may
	        		// be given, because there is nothing to page or filter.
	        		if(((FormSelectionFieldParams) selectionFieldParams).getFetchDefaultOptionsOnly() && (selectionFieldParams.getRange() != null || selectionFieldParams.getSearchTerm() != null))
	        		{
	        			throw new DataValidationException("Cannot specify range/searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
	        		}
	        	}
	        	else // Currently FormSelectionFieldParams is only supported
	        	{
	        		throw new LimitationException("FieldParams other than FormSelectionFieldParams are not supported, Use UnifiedFieldOptions API");
	        	}
	        }
	        else
	        {
	        	throw new DataValidationException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
	        }
		}
		else if(fieldParams instanceof LookupFieldParams)
		{
			// The lookup checks run in order: CPA usability, data formatter present, supported
			// params subtype, and the integration-field rule.
			LookupFieldParams lookupFieldParams = (LookupFieldParams)fieldParams;
			if(!CPAImplUtil.canUseLookupFieldOptions(formCompId))
			{
				throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			if(lookupFieldParams.getDataFormatter() == null)
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "LookupFieldParams DataFormatter" });
			}
			// Kanban lookup params and other lookup subtypes are refused here as a
			// LimitationException rather than a validation error.
			if(!(lookupFieldParams instanceof FormLookupFieldParams) && !(lookupFieldParams instanceof FilterLookupFieldParams))
			{
				throw new LimitationException("FieldParams other than FormLookupFieldParams and FilterLookupFieldParams are not supported, Use UnifiedFieldOptions API");
			}
			// Integration fields are barred only from FormLookupFieldParams.
			// FilterLookupFieldParams still accepts them.
			if(formField.isIntegrationField() && (lookupFieldParams instanceof FormLookupFieldParams))
			{
				throw new DataValidationException("Integration Fields are not allowed under FormLookupFieldParams");
			}
		}
		else if(fieldParams instanceof UserFieldParams)
		{
			if(!CPAImplUtil.isUserField(formField))
			{
				throw new DataValidationException("Only User Field is allowed under getUnifiedUserFieldOptions");
			}
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams", fieldParams }); 
		}
	}
	
    /**
     * Checks params for a limited, paged options fetch. Range is refused, since paging is driven
     * by the previous options digest. The digest is validated before any field metadata is read,
     * and then the params subtype and field kind decide which rules apply.
     */
    public void validateParamsForLimitedOptions(FieldParams fieldParams) throws Exception
    {
        Long formCompId = fieldParams.getFormCompId();
        if (formCompId == null)
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID" });
        }
        // Paging here goes through the digest string, so an explicit Range is unsupported. It is
        // rejected before the digest is even parsed.
        if (Objects.nonNull(fieldParams.getRange()))
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Range" });
        }
        // Rejects a malformed, exhausted or mismatched previous digest before anything else is
        // looked up.
        this.validateLimitedOptionsDigest(fieldParams);
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
        if (fieldParams instanceof SelectionFieldParams)
        {
            SelectionFieldParams selectionFieldParams = (SelectionFieldParams) fieldParams;
            if (CPAImplUtil.isSelectionMSField(formField) || formField.isInlineSingleSelct() || CPAImplUtil.isOldSingleSelectField(formField))
            {
                if (selectionFieldParams instanceof FormSelectionFieldParams)
                {
                    FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFieldParams;
                    // A request for default options only cannot be combined with a search term.
                    if (formSelFP.getFetchDefaultOptionsOnly()  && formSelFP.getSearchTerm() != null)
                    {
                    	throw new DataValidationException("Cannot specify searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
                    }
                    // -1 is the sentinel for "not given". Any other value marks a continued fetch,
                    // so it needs a previous digest, no search term, and a value from 0 up to
                    // 4999.
                    int loadedOptionsCount = formSelFP.getLoadedOptionsCount();
                    // -1 means no loaded options count was given
                    if(loadedOptionsCount != -1)
                    {
                        if(Objects.isNull(formSelFP.getPrevOptionsDigest()))
                        {
                            throw new DataValidationException("Loaded options count should not be given for Initial Fetch");
                        }
                        if(Objects.nonNull(formSelFP.getSearchTerm()))
                        {
                            throw new DataValidationException("Search term should not be set when Loaded options count is given");
                        }
                        if (loadedOptionsCount < 0)
                        {
                            throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"Loaded options count", loadedOptionsCount });
                        }
                        // The loaded count must stay below this total. 4999 passes and 5000 fails,
                        // and negative values below -1 have already been caught just above.
                        int totalOptionsCount = 5000;
                        if(loadedOptionsCount >= (totalOptionsCount))
                        {
                            throw new DataValidationException("Loaded options count should not be greater or equal to total options count : "+(totalOptionsCount));
                        }
                    }
                }
                else if(selectionFieldParams instanceof KanbanSelectionFieldParams)
                {
                    // Kanban selection covers single-select fields only and requires a view id.
                    if(CPAImplUtil.isSelectionMSField(formField))
                    {
                    	throw new LimitationException("Multi Select is not allowed under KanbanSelectionFieldParams");
                    }
                    KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFieldParams;
                    if(kanbanSelectionFP.getViewID() == null)
                    {
                        throw new DataValidationException("View Id must be always given for KanbanSelectionFieldParams");
                    }
                    // inValues is exclusive. Once it is set, neither a search term nor notInValues
                    // may be given.
                    if((kanbanSelectionFP.getInValues() != null) && ((kanbanSelectionFP.getSearchTerm() != null) || (kanbanSelectionFP.getNotInValues() != null)))
                    {
                        throw new DataValidationException("Cannot specify SearchTerm/NotInvalues[] along with inValues[] in KanbanSelectionFieldParams");
                    }
                    // Both the NOT_IN and IN arrays have size caps taken from CPAConstants, and an
                    // array exactly at the cap passes.
                    if((kanbanSelectionFP.getNotInValues() != null) && (kanbanSelectionFP.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA))
                    {
                        throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA+" column options are not allowed in KanbanSelectionFieldParams NOT_IN criteria");
                    }
                    if((kanbanSelectionFP.getInValues() != null) && (kanbanSelectionFP.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA))
                    {
                        throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA+" column options are not allowed in KanbanSelectionFieldParams IN criteria");
                    }
                }
                else if (selectionFieldParams instanceof FilterSelectionFieldParams) {
                    if (selectionFieldParams.getSearchTerm() != null)
                    {
                    	throw new DataValidationException("Cannot specify search term in FilterSelectionFieldParams");
                    }
                }
            }
            else
            {
                throw new DataValidationException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
            }
        }
        else if (fieldParams instanceof LookupFieldParams)
        {
            // Whether the unified lookup flow is allowed can depend on whether a non-empty search
            // term was given. A blank string counts as no search here.
            if(!CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(formCompId, StringUtils.isNotEmpty(fieldParams.getSearchTerm())))
            {
                throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
            }
            LookupFieldParams lookupFieldParams = (LookupFieldParams) fieldParams;
            if (lookupFieldParams.getDataFormatter() == null)
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "LookupFieldParams DataFormatter" });
            }
            // Integration fields are barred from both FormLookupFieldParams and
            // KanbanLookupFieldParams. Other lookup subtypes may still use them.
            if (formField.isIntegrationField()) {
                if (lookupFieldParams instanceof FormLookupFieldParams)
                {
                	throw new DataValidationException("Integration Fields are not allowed under FormLookupFieldParams");
                }
                if (lookupFieldParams instanceof KanbanLookupFieldParams)
                {
                	throw new DataValidationException("Integration Fields are not allowed under KanbanLookupFieldParams");
                }
            }
            // Kanban lookups need a view id. As with kanban selection, inValues excludes a search
            // term, notInValues and a value map, and both arrays are capped by the CPAConstants
            // limits.
            if (lookupFieldParams instanceof KanbanLookupFieldParams)
            {
                KanbanLookupFieldParams kanbanLookupFieldParams = (KanbanLookupFieldParams)lookupFieldParams;
                if(kanbanLookupFieldParams.getViewID() == null)
                {
                    throw new DataValidationException("View Id must be always given for KanbanLookupFieldParams");
                }
                if(kanbanLookupFieldParams.getInValues() != null && (kanbanLookupFieldParams.getSearchTerm() != null || kanbanLookupFieldParams.getNotInValues() != null || kanbanLookupFieldParams.getValueMap() != null))
                {
                    throw new DataValidationException("Cannot specify SearchTerm/NotInvalues[]/range/valueMap along with inValues[] in KanbanLookupFieldParams");
                }
                if(kanbanLookupFieldParams.getNotInValues() != null && kanbanLookupFieldParams.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA)
                {
                    throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams NOT_IN criteria");
                }
                if(kanbanLookupFieldParams.getInValues() != null && kanbanLookupFieldParams.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA)
                {
                    throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams IN criteria");
                }
            }
            // Filter lookups take no search term, the same rule as for filter selection.
            if(lookupFieldParams instanceof FilterLookupFieldParams)
            {
                if (lookupFieldParams.getSearchTerm() != null)
                {
                	throw new DataValidationException("Cannot specify search term in FilterLookupFieldParams");
                }
            }
        }
        else if (fieldParams instanceof UserFieldParams) 
        {
            if (!CPAImplUtil.isUserField(formField)) {
                throw new DataValidationException("Only User Field is allowed under getUnifiedUserFieldOptions");
            }
        }
        else
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams", fieldParams });
        }
    }
    /**
     * Checks params for a fetch of all options: no range, a valid all-options digest if one is
     * given, no search term, and only FormSelectionFieldParams on a user-defined selection field.
     * Default-only fetches and loaded counts are refused.
     */
    public void validateParamsForAllOptions(FieldParams fieldParams) throws Exception
    {
        Long formCompId = fieldParams.getFormCompId();
        if (formCompId == null)
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID" });
        }
        if (Objects.nonNull(fieldParams.getRange()))
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Range" });
        }
        // Runs before the search-term check, so a bad digest is reported first.
        this.validateAllOptionsDigest(fieldParams);
        if(Objects.nonNull(fieldParams.getSearchTerm()))
        {
            throw new DataValidationException("SearchTerm should not be given in AllOptions API");
        }
        if (fieldParams instanceof FormSelectionFieldParams)
        {
            FormSelectionFieldParams formSelectionFieldParams = (FormSelectionFieldParams) fieldParams;
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
            // The same field-kind gate as in the other selection checks.
            if (CPAImplUtil.isSelectionMSField(formField) || formField.isInlineSingleSelct() || CPAImplUtil.isOldSingleSelectField(formField)) 
            {
                if(formSelectionFieldParams.getFetchDefaultOptionsOnly())
                {
                    throw new DataValidationException("FetchDefaultValuesOnly in not applicable in AllOptions API");
                }
                // Any value other than the -1 sentinel means a loaded count was given, which does
                // not apply when every option is returned.
                if (formSelectionFieldParams.getLoadedOptionsCount() != -1)
                {
                    throw new DataValidationException("LoadedOptions Count should not set in AllOptions API");
                }
            }
            else
            {
                throw new DataValidationException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
            }
        }
        else
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams", fieldParams });
        }
    }

    /**
     * Validates the previous-page digest for limited options, if one is given. A null digest means
     * an initial fetch and passes. The parser class is chosen by the search term and params type,
     * then phase, remaining options, search term match and count signs are checked.
     */
    public void validateLimitedOptionsDigest(FieldParams fieldParams) throws Exception {
        String pervOptionsDigestStr = fieldParams.getPrevOptionsDigest();
        // Nothing to check on the first page, because no digest exists yet.
        if (pervOptionsDigestStr != null) {
            OptionsDigest prevOptionsDigest;
            String searchTerm = fieldParams.getSearchTerm();
            try {
                // No search term means the LODNoSearch format. With a search, lookups use the
                // starts-with-and-contains format and every other params type uses the
                // contains-only format.
                if (Objects.isNull(searchTerm)) {
                    prevOptionsDigest = new LODNoSearch(fieldParams.getPrevOptionsDigest());
                } else {
                    if (fieldParams instanceof LookupFieldParams) {
                        prevOptionsDigest = new LODStartsAndContainsSearch(fieldParams.getPrevOptionsDigest(), searchTerm);
                    } else {
                        prevOptionsDigest = new LODContainsSearch(fieldParams.getPrevOptionsDigest(), searchTerm);
                    }
                }
            } catch (NumberFormatException | IndexOutOfBoundsException exception) {
                // Parse failures from a malformed digest string are turned into an INVALID_FORMAT
                // error that carries the raw string.
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[]{"OptionsDigest", pervOptionsDigestStr});
            }
            // Phases are counted from 0. A digest reporting phase 1 passes, and phase 2 or higher
            // is refused as a limitation.
            if (prevOptionsDigest.getPhaseNumber() >= 2) //As of now only two phases are possible (start/starts+contains)
            {
                throw new LimitationException("Only 2 phases/fetches are supported as of now");
            }
            // An exhausted digest means the previous page was the last one, so a further fetch is
            // refused.
            if (!prevOptionsDigest.hasMoreOptionsLeft()) {
                throw new DataValidationException("No more Options left to be fetched, FieldParams : " + fieldParams);
            }
            // The search term must stay the same across pages. Otherwise the counts in the digest
            // would refer to a different result set.
            if (prevOptionsDigest instanceof LODWithSearch) {
                LODWithSearch digestWithSearch = (LODWithSearch) prevOptionsDigest;
                if (!Objects.equals(digestWithSearch.getSearchTerm(), searchTerm)) {
                    throw new DataValidationException("Search term provided during previous fetch <" + digestWithSearch.getSearchTerm() + "> and current <" + fieldParams.getSearchTerm() + "> should be the same");
                }
                // Contains-only digests carry one fetched count, while starts-and-contains digests
                // carry two. Every count must be zero or more.
                if (digestWithSearch instanceof LODContainsSearch) {
                    LODContainsSearch containsSearchDigest = (LODContainsSearch) prevOptionsDigest;
                    if (containsSearchDigest.getFetchedOptionsCount() < 0) {
                        throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"Contains options count", containsSearchDigest.getFetchedOptionsCount() });
                    }
                } else {
                    // With a search term present, the digest was built as one of the two search
                    // formats, so a non-contains digest here is the starts-and-contains kind.
                    LODStartsAndContainsSearch startsAndContainsSearchDigest = (LODStartsAndContainsSearch) prevOptionsDigest;
                    if (startsAndContainsSearchDigest.getStartsWithOptionsCount() < 0) {
                        throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"StartWith options count", startsAndContainsSearchDigest.getStartsWithOptionsCount() });
                    }
                    if (startsAndContainsSearchDigest.getContainsOptionsCount() < 0) {
                        throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"ContainsButNotStartsWith options count", startsAndContainsSearchDigest.getContainsOptionsCount() });
                    }
                }
            }
        }
    }

    /**
     * All-options digests are only parsed and checked for remaining options. There is no phase or
     * search term to compare.
     */
    private void validateAllOptionsDigest(FieldParams fieldParams) throws Exception {
        if (fieldParams.getPrevOptionsDigest() != null) {
            AllOptionsDigest optionsDigest;
            try
            {
                // The string is parsed on each call. Parse errors become INVALID_FORMAT just
                // below.
                optionsDigest = new AllOptionsDigest(fieldParams.getPrevOptionsDigest());
            }
            catch(NumberFormatException | IndexOutOfBoundsException exception)
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[] {"OptionsDigest", fieldParams.getPrevOptionsDigest() });
            }
            // An exhausted all-options digest means nothing is left to fetch.
            if (!optionsDigest.hasMoreOptionsLeft()) {
                throw new DataValidationException("No more Options left to be fetched, FieldParams : " + fieldParams);
            }
        }
    }
    
	/**
	 * Walks a component field's relationship path hop by hop, starting from the given store. At
	 * each hop it checks that the field exists and is relational, then moves to the store it
	 * points to. Finally it checks that the end field fits the store reached, and caps path length
	 * for related end fields.
	 */
	private void validateComponentField(RecordStore recordStore,ComponentField componentField) throws Exception
	{
		// Any store that is not a FormRecordStore is read as module metadata. zcRecordStore is
		// reassigned at each hop and ends as the store that owns the end field.
		ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentField.getRelationshipPath();
		int relPathLength =0;
		if(relPath != null)
		{
			// A null path means the end field sits on the base store itself, and the length stays
			// 0.
			Relation[] relations = relPath.getRelations();
			relPathLength = relations.length;
			for(Relation relation:relations)
			{	
				// Child relationships are refused at every hop, whatever the store type.
				if(relation.isChildRelationship())
				{
					throw new LimitationException("Child RelationShip is not supported as of now");
				}
				if(zcRecordStore instanceof ZCForm)
				{
					ZCForm zcForm = (ZCForm)zcRecordStore;
					ZCFormField zcFormField = null;
					// On a form, a relation given by id must be one of the form's component ids. A
					// relation given by name is resolved instead, and lookup failures become a
					// validation error.
					if(relation instanceof FormRelation && (((FormRelation)relation).getFieldId() != null))
					{
						FormRelation formRelation = (FormRelation)relation;
						List<Long> dbFormCompIds = zcForm.getFormComponentIds();
						Long fieldId = ((FormRelation)relation).getFieldId();
						if(!dbFormCompIds.contains(fieldId))
						{
							Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "fieldId", fieldId});
							throw new DataValidationException("Given Field Id does not belong to the form", errorInfo);
						}
						zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
					}
					else
					{
						try 
						{
							zcFormField = zcForm.getFormField(relation.getFieldName());
						} 
						catch (DataAccessException | MissingMetaObjectException exp) 
						{
							Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
							throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : " + relation.getFieldName(),errorInfo);
						}
					}
					// Only related fields, which lead to another form, and link fields, which lead
					// to a module, can continue a path.
					if(!zcFormField.isRelatedField() && !zcFormField.isLinkField())
					{
						Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
						throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
					}
					// Moves to the next store: the referenced form for related fields, or the
					// linked parent module for link fields.
					zcRecordStore = zcFormField.isRelatedField() ? zcFormField.getRefForm() : ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
				}
				else
				{
					ZCModule zcModule = (ZCModule)zcRecordStore;
					// From a module, only ModuleRelation hops are accepted. A FormRelation is a
					// limitation, and any other Relation subtype is an invalid value.
					if(relation instanceof FormRelation)
					{
						throw new LimitationException("Module to Form RelationShip is not supported as of now");
					}
					else if(relation instanceof ModuleRelation)
					{
						String fieldName = relation.getFieldName();
						// The module must have the named field, and that field must be a relation
						// field.
						if(!zcModule.hasField(fieldName))
						{
							Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId())});
							throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : "+fieldName, errorInfo);
						}
						ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
						if(!zcModuleField.getFieldType().isRelationField())
						{
							Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()),"fieldId",zcModuleField.getFieldId()});
							throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
						}
						// A module relation leads to its parent module, which becomes the store
						// for the next hop or for the end field.
						zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
					}
					else
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of Relation", relation.getClass().getName() }); 
					}
				}
			}
		}
		// Assigned on every path that does not throw, and used only for the length cap below.
		boolean isEndFieldRelated;
		if(zcRecordStore instanceof ZCForm)
		{
			// At a form, the end field must be a FormField. It is resolved by component id when
			// present and by name otherwise, mirroring the hop logic.
			if(componentField instanceof FormField)
			{
				FormField formField = (FormField)componentField;
				ZCForm form = (ZCForm)zcRecordStore;
				ZCFormField zcFormField;
				if(formField.getFormCompId() != null)
				{
					Long fieldId = formField.getFormCompId();
					List<Long> dbFormCompIds = form.getFormComponentIds();
					if(!dbFormCompIds.contains(fieldId))
					{
						Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "fieldId", fieldId});
						throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
					}
					zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
				}
				else
				{
					String fieldName = formField.getFieldName();
					try 
					{
						zcFormField = form.getFormField(fieldName);
					}
					catch (DataAccessException | MissingMetaObjectException exp)
					{
						Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
						throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : "+fieldName, errorInfo);
					}
				}
				// Non-value fields cannot be read as values, so they are refused as end fields.
				if(!zcFormField.isValueField())// This will be true for PlainTxt,Section,Address,Name fields
				{
					Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
					throw new DataValidationException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField", errorInfo);
				}
				isEndFieldRelated = zcFormField.isRelatedField();
			}
			else
			{
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId())});
				throw new DataValidationException("Component Field must be a FormField if the End Field belongs to a Form", errorInfo);
			}
		}
		else
		{
			// At a module, the end field must be a ModuleField found by name, and whether it is
			// relational decides the cap below.
			if(componentField instanceof ModuleField)
			{
				ZCModule zcModule = (ZCModule)zcRecordStore;
				String fieldName = componentField.getFieldName();
				if(!zcModule.hasField(fieldName))
				{
					Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId())});
					throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : "+fieldName, errorInfo);
				}
				ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
				isEndFieldRelated = zcModuleField.getFieldType().isRelationField();
			}
			else
			{
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId())});
				throw new DataValidationException("Component Field must be a ModuleField if the End Field belongs to a Module", errorInfo);
			}
		}
		// At most 3 relations are allowed before a related end field
		if(relPathLength == 3 && isEndFieldRelated)
		{
			// Only a path of exactly three relations ending at a related field is rejected. For
			// example, length 2 with a related end passes, and length 3 with a non-related end
			// also passes.
			String[] keys = {"field","relPathLength","maxAllowedRelations"};
			Object[] values = {componentField,relPathLength,3};
			Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
		}
	}
	
	/**
	 * Checks that the field id belongs to the store. Form stores use the form's component id list,
	 * and module stores scan every module field.
	 */
	private void validateFieldId(Long fieldId,RecordStore recordStore) throws Exception
	{
		if(recordStore instanceof FormRecordStore)
		{
			List<Long> formCompIds = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentIds();
			// If the form returns no component id list, the membership check is skipped and the id
			// passes.
			if(formCompIds != null)
			{//No I18N
				if(!formCompIds.contains(fieldId))
				{
					Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
					throw new DataValidationException("Given Field Id does not belong to the form", errorInfo);
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore)
		{
			ZCModule zcModule = ZCModulesParser.getModuleMeta(recordStore.getId());
			Iterator<ZCModuleField> iterator = zcModule.getModuleFields();
			boolean isFiledIdFound=false;
			// The scan runs through all fields without stopping early. It only needs to know
			// whether any field id matched.
			while(iterator.hasNext())
			{
				ZCModuleField zcModuleField = iterator.next();
				if(zcModuleField.getFieldId().equals(fieldId))
				{
					isFiledIdFound = true;
				}
			}
			if(!isFiledIdFound)
			{//No I18N
				Map<String,Object> errorInfo= ErrorCodeUtil.constructErrorInfo(new Object[]{"recordStore", recordStore, "fieldId", fieldId});
				throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
			}
		}
		else
		{
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of RecordStore", recordStore.getClass().getName() });
		}
	}
	
	/**
	 * Allow list for encryption and decryption. The field's component type must be one of the ten
	 * listed int values. Any other value throws EARException with the component id.
	 */
	private void validateEARFieldType(ZCFormField formField) throws EARException 
	{
		// Only these component types can be encrypted
		switch(formField.getComponentType().getIntValue()) {
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 11:
			case 19:
			case 22: {
				break;
			}
			default: throw new EARException("Given form component type is not supported for EAR processing. Given FormCompID :"+formField.getFormComponentId());  //No I18N
		}
	}

	/**
	 * The field must be a user field. Its lookup display template then decides how the given names
	 * or email ids are checked.
	 */
	public void validateUserFieldDetails(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception
	{
		if(!CPAImplUtil.isUserField(formField))
		{
			throw new DataValidationException("Given FormField must be a UserField for the method getUserFieldDetails()");
		}
		ZCDBFormField.SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		// USERNAME passes with no per-entry checks, EMAILID needs every entry to be a valid email,
		// and the four name-based templates are refused as a limitation.
		switch (displayTemplate)
		{
			case USERNAME:
				break;
			// Entries are checked in order, and the first invalid one is reported as the offending
			// value.
			case EMAILID:
				for(String emailOrName:userNamesOrEmailIds)
				{
					if(!CPAImplUtil.isValidEmail(emailOrName))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "EmailID", emailOrName });
					}
				}
				break;
			// The name templates fall through to a single limitation, because names cannot pick
			// out one user.
			case FIRSTNAME: /* FALLS THROUGH */
			case LASTNAME: /* FALLS THROUGH */
			case FIRSTNAME_LASTNAME: /* FALLS THROUGH */
			case LASTNAME_FIRSTNAME: 
			{
				throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
			}
		}
	}

    /**
     * Checks app-user lookup params in order: the view exists, the search term is not blank, the
     * limit is given and below the maximum, and the search column is given and is EMAIL_ID.
     */
    public void validateAppUserDetailParams(AppUserDetailParams params) throws MissingMetaObjectException, DataAccessException, LimitationException, Exception
    {
        ZCView zcView = CPAImplUtil.MMB.getView(params.getViewId());
        if(zcView==null)
        {
        	throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"View ID",String.valueOf(params.getViewId())});
        }
        if(StringUtils.isBlank(params.getSearchTerm()))
        {
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[]{"AppUserDetailParams Search Term"});
        }
        if(params.getLimit()==null)
        {
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[]{"AppUserDetailParams limit"});
        }
        // The limit must be strictly below the maximum, so a limit equal to
        // CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS is already refused.
        if(params.getLimit()>=CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS)
        {
        	throw new LimitationException("Given limit "+params.getLimit()+" for AppUserDetailsParams exceeded the limit; The max limit is "+CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS);
        }
        if(params.getSearchColumn() == null)
        {
        	throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[]{"AppUserDetailParams Search Column"});
        }
		// Only EMAIL_ID searches are accepted. USER_NAME is a limitation, and any other column is
		// an invalid value.
		switch (params.getSearchColumn())
		{
			case USER_NAME:
				throw new LimitationException("Search using USER_NAME is not supported as of now.");
			case EMAIL_ID:
				break;
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "UserUniqueIdentifier.type", params.getSearchColumn() });
		}
	}

    public void validateRecordCursorExpiry(Long queryIdentifierElapsedTime, Long recCursorElapsedTimeInMins) throws CursorException
    {
        /*
         * 		queryIdentifierElapsedTime means Time elapsed from START of the year 2020 in milliseconds
         */
        long queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;
        // The query expires 86400000 ms (24 hours) after its start time, which is the given
        // elapsed time plus the constant offset. For example, a query started 25 hours ago fails
        // here.
        if ((queryIdentifierTime + 86400000L) < System.currentTimeMillis())
        {
            throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] { queryIdentifierTime });
        }
        // The cursor's own time is its minutes offset converted to milliseconds and added to the
        // query time. With 30 minutes, that is query time plus 1800000 ms.
        long recordCursorTime = queryIdentifierTime + (recCursorElapsedTimeInMins * 60 * 1000);
        // The cursor then gets a 1200000 ms (20 minute) grace period. In the 30-minute example, it
        // expires once the current time passes query time plus 3000000 ms.
        if ((recordCursorTime + 1200000L) < System.currentTimeMillis())
        {
            throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] { recordCursorTime });
        }
    }

    /**
     * Batches must arrive in order and must not exceed the number of batches the limit allows. All
     * Integer arguments except limit must be non-null, because they are unboxed.
     */
    public void validateCursorBatchNumber(Integer givenBatchNum, Integer lastBatchProcessed, Integer batchSize, Integer limit) throws CursorException{
    	// Going back to an earlier batch is allowed, but skipping ahead past the next one is not.
    	// After batch 2, for example, a request for batch 4 fails.
    	int expectedBatchNum = lastBatchProcessed + 1;
    	if(givenBatchNum > expectedBatchNum){
    		throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] { givenBatchNum, expectedBatchNum });
    	}
        // Without a limit, only the ordering rule applies. With one, batchSize must be non-zero,
        // because it divides.
        if(limit != null){
            // Rounds up when dividing. With a limit of 250 and batches of 100, that gives 2 + 1 =
            // 3 batches, so batch 4 is refused.
            int totalNumOfBatches = (limit / batchSize) + ((limit % batchSize == 0) ?0 : 1);
        	if(givenBatchNum > totalNumOfBatches){
        		throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] { givenBatchNum, expectedBatchNum });
        	}
        }
	}

	/**
	 * The given token must not be null, because its equals method is called. Both tokens are
	 * placed in the error for diagnosis.
	 */
	public void validateAccessToken(AccessToken accessTokenGiven, AccessToken accessTokenExpected) throws CursorException
	{
		if(!accessTokenGiven.equals(accessTokenExpected))
		{
			throw new CursorException(CursorException.InternalErrorCode.INVALID_ACCESS_TOKEN,new Object[] { accessTokenGiven, accessTokenExpected });
		}
	}

    /**
     * Null request data passes. Non-null data may be at most 250 bytes: 250 passes, and 251 throws
     * with the actual length and the limit.
     */
    public void validateRequestData(byte[] requestData) throws CursorException
    {
        if (requestData != null && requestData.length > 250)
        {
            throw new CursorException(CursorException.InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED,new Object[] { requestData.length, 250 });
        }
    }
}
