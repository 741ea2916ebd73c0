/*
 * Checks the arguments and the record state for record-store operations before they run. These
 * cover adding, updating and deleting records, setting or adding values on form and module fields,
 * relationship paths, field-option params and their digests, encryption requests, index and
 * constraint requests, and cursor or cache expiry. Each check throws a typed exception at the
 * first rule that fails and otherwise returns with no effect. A few methods also return work:
 * validateIndexConstraints appends derived NOT NULL and DROP_INDEX actions to the caller's list,
 * and validateConvertToMasterKey builds NOT NULL actions. Index checks share hasIndexBranchedOut
 * and getRelatedKeyConstraints, which classify existing keys by how their field ids relate as
 * prefixes to the requested ones.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CacheException;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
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
import com.zoho.creator.cpa.util.CPAEnums.IndexConstraintType;
import com.zoho.creator.cpa.util.CPAUtil;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.UniqueConstraintMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no instance fields, so every result depends only on the arguments and on metadata read
 * through CPAImplUtil.MMB or ZCModulesParser.
 */
public class CPAValidator {
	private static final Logger LOGGER = Logger.getLogger(CPAValidator.class.getName());
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static CPAValidator cpaValidator = new CPAValidator();
	
	/**
	 * Private so that callers must go through getInstance.
	 */
	private CPAValidator() {
	}
	
	public static CPAValidator getInstance() {
		return cpaValidator;
	}
	
	/**
	 * Wraps formId in a FormRecordStore and runs the full relationship-path and end-field
	 * validation of validateComponentField on the given field.
	 */
	public void validateMickeyCriteriaField(FormField formField, Long formId) throws Exception {
    	validateComponentField(new FormRecordStore(formId), formField);
    }
	
	/**
	 * Related sorting accepts only a FormField whose path has no one-to-many hop and at most one
	 * relation. For example, a path with two single-valued relations gives noOfRelations() of 2
	 * and throws LimitationException.
	 */
	public void validateRelatedSortField(Field field, RecordStore recordStore) throws Exception {
		if(!(field instanceof FormField)) {
    		throw new IllegalArgumentException("Only FormField is supported as SortField for related records", field);
    	}
		// The FormField check above is what makes this cast succeed; ComponentFieldAssist reads
		// the relation info from the field and the store.
		ComponentField compField = (ComponentField)field;
    	ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
    	if(compFieldAssist.hasOneToManyRelationship()) {
    		throw new IllegalArgumentException("MS relation is not supported for sorting", compField);
    	}
    	if(compFieldAssist.noOfRelations() > 1) {
    		throw new LimitationException("More than one relation is not supported for sorting", field);
    	}
	}
	
	/**
	 * Resolves the id of the field that joins the two records, then hands it to
	 * validateRelatedSortJoinField. How the id is resolved depends on whether the records come
	 * from a form or a module store.
	 */
	public void validateRelatedSortRelation(Relation relation, RecordImpl rec1, RecordImpl rec2) throws Exception {
		Long joinFieldId;
		RecordStore recordStore = rec1.getRecordStore();
		if(recordStore instanceof FormRecordStore) {
			// Child (MS) relations are rejected before any field lookup, so an unresolvable name
			// on such a relation still reports the MS error.
			if(relation.isChildRelationship()) {
				throw new IllegalArgumentException("MS relation is not supported for sorting"+relation);
			}
			// An explicit field id on a FormRelation wins; otherwise the relation's field name is
			// looked up in the base form's metadata to get its component id.
			if(relation instanceof FormRelation && Objects.nonNull(((FormRelation)relation).getFieldId())) {
				joinFieldId = ((FormRelation)relation).getFieldId();
			}
			else {
				ZCForm form = CPAImplUtil.MMB.getForm(recordStore.getId());
				joinFieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			// For modules the relation's child record-store id is used as the join id when
			// present; otherwise the id comes from the module field with the relation's name.
			if(Objects.nonNull(relation.getChildRecordStoreId())) {
				joinFieldId = relation.getChildRecordStoreId();
			}
			else {
				ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
				joinFieldId = module.getModuleField(relation.getFieldName()).getFieldId();
			}
		}
		else {
			throw new IllegalArgumentException("Unknown instance of RecordStore given", recordStore);
		}
		validateRelatedSortJoinField(joinFieldId, rec1, rec2);
	}
	
	/**
	 * The join field must be selected in both record sets (hasRelIndex), and each record must hold
	 * a non-null value for it. A field selected in only one of the two sets fails as "not
	 * selected"; a field selected in both but null in either record fails as "partially selected".
	 */
	public void validateRelatedSortJoinField(Long joinFieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {
		RecordSetImpl recordSet1 = rec1.getRecordSet();
		RecordSetImpl recordSet2 = rec2.getRecordSet();
		
		if(!recordSet1.hasRelIndex(joinFieldId) || !recordSet2.hasRelIndex(joinFieldId)) {
			throw new IllegalArgumentException("Improper Field given, field is not selected", (RecordStore)null, joinFieldId);
		}
		else if(Objects.isNull(rec1.getSSFieldValue(joinFieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, joinFieldId);
		}
		else if(Objects.isNull(rec2.getSSFieldValue(joinFieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, joinFieldId);
		}
	}
	
	/**
	 * Both records must hold a non-null basic value for the end field of the sort; the first
	 * record is checked before the second.
	 */
	public void validateRelatedSortEndField(Long fieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {
		if(Objects.isNull(rec1.getBasicValue(fieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, fieldId);
		}
		else if(Objects.isNull(rec2.getBasicValue(fieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, fieldId);
		}
	}
	
	public void validateDisplayField(ZCFormField displayField) throws LimitationException {
		// The test for which fields cannot be shown is left to CPAImplUtil.isNonDisplayField; this
		// method only turns a true result into LimitationException.
		if(CPAImplUtil.isNonDisplayField(displayField)) {
			throw new LimitationException("Multi Select Field/Composite Parent Field/Encrypted can not be a part of Display Field");
		}
	}
	
	/**
	 * A record may be added only if it is not EXISTING or DELETED. Any other record type goes to
	 * the default branch, where the record must also belong to the RecordSet's own base store.
	 */
	public void validateAddRecord(RecordStore recordStore, RecordImpl rec) throws Exception {
		if(rec == null) {
			throw new IllegalArgumentException("Record instance should not be NULL for addRecord operation");
		}
		switch(rec.getRecordType()) {
			case EXISTING:
				throw new DataValidationException("AddRecord Operation should not be invoked on an exising Record", rec);
			case DELETED:
				throw new DataValidationException("AddRecord Operation should not be invoked on a deleted Record", rec);
			default:
				// Compared with RecordStore.equals, so a record of a related store fails here even
				// when it is new.
				if(!recordStore.equals(rec.getRecordStore())) {
					throw new DataValidationException("Only the record of base recordStore should be added using addRecord method of RecordSet interface; In order to add the record of related recordStore(s), use either set or addValue method of Record interface with value as Record object or Ref Component", rec);
				}
		}
	}
	
	/**
	 * Updates are allowed only on EXISTING records that have a primary key value and are not
	 * already scheduled for DELETE. NEW and DELETED records throw, and record types not listed
	 * fall out of the switch without a check. Unlike delete, no store match is enforced.
	 */
	public void validateUpdateRecord(RecordImpl rec) throws Exception {
		if(rec == null) {
			throw new IllegalArgumentException("Record instance should not be NULL for updateRecord operation");
		}
		switch(rec.getRecordType()) {
			case EXISTING:
				// An EXISTING record without a long primary key value was never persisted, so it
				// cannot be updated.
				if(rec.getPKValueAsLong() == null) {
					throw new DataValidationException("UpdateRecord Operation should not be invoked on a Record which was not present", rec);
				}
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException("UpdateRecord Operation should not be invoked on a Record to be deleted", rec);
				}
			break;
			case NEW:
				throw new DataValidationException("UpdateRecord Operation should not be invoked on a new Record", rec);
			case DELETED:
				throw new DataValidationException("UpdateRecord Operation should not be invoked on a deleted Record", rec);
		}
	}
	
	/**
	 * Mirrors validateUpdateRecord, except that an EXISTING record already scheduled for UPDATE is
	 * refused and the record must belong to recordStore. The store check runs after the type
	 * checks, so a wrong-state record reports its state first.
	 */
	public void validateDeleteRecord(RecordStore recordStore, RecordImpl rec) throws Exception {
		if(rec == null) {
			throw new IllegalArgumentException("Record instance should not be NULL for deleteRecord operation");
		}
		switch(rec.getRecordType()) {
			case EXISTING:
				if(rec.getPKValueAsLong() == null) {
					throw new DataValidationException("DeleteRecord Operation should not be invoked on a Record which was not present", rec);
				}
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
					throw new DataValidationException("DeleteRecord Operation should not be invoked on a Record to be updated", rec);
				}
			break;
			case NEW:
				throw new DataValidationException("DeleteRecord Operation should not be invoked on a new Record", rec);
			case DELETED:
				throw new DataValidationException("DeleteRecord Operation should not be invoked on a already deleted Record", rec);
		}
		if(!recordStore.equals(rec.getRecordStore())) {
			throw new DataValidationException("Only the record of base record Store should be deleted using deleteRecord method; In order to delete the record of related recordStore, use either set or removeValue method", rec);
		}
	}
	
	//To validate whether record could be passed as set()/add()/remove() for record's field
	public void validateNestedRelatedRecord(RecordImpl rec) throws Exception {
		// A record used as a related value may be NEW or EXISTING, but an EXISTING one must not be
		// pending DELETE, and a DELETED one always fails.
		switch(rec.getRecordType()) {
			case EXISTING:
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException("Record to be deleted can not be set/add as related record", rec);
				}
			break;
			case DELETED:
				throw new DataValidationException("Deleted record can not be set/add as related record", rec);
		}
	}
	
	/**
	 * SET validates the whole list. Any other operation type checks only values.get(0), so an
	 * empty list for add or remove throws from List.get before any rule runs.
	 */
	public void validateValues(RecordMutation.OperationType operationType, RecordStore recordStore, Long fieldId, List<Object> values) throws Exception {
		if(operationType.equals(RecordMutation.OperationType.SET)) {
			validateSetValues(recordStore, fieldId, values);
		}
		else {
			validateAddRemoveValue(recordStore, fieldId, values.get(0));
		}
	}
	
	//To validate values for form/module record Store
	public void validateSetValues(RecordStore recordStore, Long fieldId, List<Object> values) throws Exception {
		// The empty check runs before the field lookup, so an empty list fails even for an unknown
		// field id.
		if(values.isEmpty()) {
			throw new IllegalArgumentException("List<Object> should not be EMPTY for Set method", recordStore, fieldId);
		}
		// Membership of fieldId in the store is confirmed first; the metadata lookups below rely
		// on the id belonging to this form or module.
		validateFieldId(fieldId, recordStore);
		if(recordStore instanceof FormRecordStore) {
			// The form branch rejects non-value fields, RECORD_LINK_ID, auto-number and formula
			// fields, and too many values for a single-valued field. It then checks each value by
			// its runtime type.
			ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
			if(!formField.isValueField()) {
				throw new IllegalArgumentException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", recordStore, fieldId);
			}
			// Only a non-related field whose column is the RECORD_LINK_ID system column is
			// refused; a related field with that column name passes this check.
			if(!formField.isRelatedField() && formField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName())) {
				throw new DataValidationException("Value to RECORD_LINK_ID should not be set; This will be generated automatically", recordStore, fieldId);
			}
			if(formField.isAutoNumberField()){
				throw new DataValidationException("Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically", recordStore, fieldId);
			}
			if(formField.isFormulaField()) {
				throw new DataValidationException("Value to FORMULA_FIELD should not be set; This will be generated automatically", recordStore, fieldId);
			}
			// Cardinality rule: a non multi-valued field takes exactly one value. For example,
			// values of size 2 on a single-select lookup throw, while size 1 always passes this
			// step.
			if(values.size() > 1 && !CPAImplUtil.isMultiValuedField(formField)) {
				throw new IllegalArgumentException("More than one value can not be set for a non multi select related/user field in Set method", recordStore, fieldId);
			}
			
			// Values that are neither Collection, RecordImpl nor ModuleCompositeValue (plain
			// scalars, for example) pass this loop without any type check.
			for(Object value : values) {
				if(value instanceof Collection) {
					throw new IllegalArgumentException("Value should not be an instance of Collection for Set method", recordStore, fieldId);
				}
				
				if(value instanceof RecordImpl) {
					// A Record value is meaningful only where the field points to another store,
					// that is a related (lookup) field or a link field.
					if(!formField.isRelatedField() && !formField.isLinkField()) {
						throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method", recordStore, fieldId);
					}
					if(CPAImplUtil.isSelectionMSField(formField)) {
						throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in Set method", recordStore, fieldId);
					}
					// The expected store of the referenced record is the parent module for a link
					// field and the referenced form otherwise; validateRefRecord compares the
					// record's store against it.
					RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID());
					validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
					// Skips the ModuleCompositeValue checks, which cannot apply to a RecordImpl
					// value.
					continue;
				}
				
				if(value instanceof ModuleCompositeValue) {
					// A composite module value is allowed only on a single-select link field, and
					// its module name must equal the link field's parent module name.
					if(!formField.isLinkField()) {
						throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non Link field in Set method", recordStore, fieldId);
					}
					if(formField.isMultiSelectField()) {
						throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a MS Link Field in Set method", recordStore, fieldId);
					}
					String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
					if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
						throw new IllegalArgumentException("Given ModuleCompositeValue does not match refZCModuleName", refZCModuleName);
					}
					continue;
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			// For modules, metadata comes from ZCModulesParser. The table's primary-key column
			// cannot be set unless the field is a relation field.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			if(!zcModuleField.getFieldType().isRelationField() && zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName())) {
				throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically", recordStore, fieldId);
			}
			// More than one value is accepted only for multi-value relations and list-type fields;
			// for example, two values on a plain text module field throw.
			if(values.size() > 1 && (!zcModuleField.getFieldType().isMultiValueRelation() && !zcModuleField.getFieldType().isList())) {
				throw new IllegalArgumentException("More than one value can not be set for a non list/multi value Relation in Set method", recordStore, fieldId);
			}
			
			// List-type fields skip all per-value checks, so any element type is accepted for them
			// here.
			if(!zcModuleField.getFieldType().isList()) {
				for(Object value : values) {
					if(value instanceof RecordImpl) {
						if(zcModuleField.getFieldType().isRelationField()) {
							// The referenced record must come from the relation's parent module;
							// the store is rebuilt from that module id for the comparison.
							RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
							validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
							
							continue;
						} else {
							throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non relation field in Set method", recordStore, fieldId);
						}
					}
					
					// Composite values need a single-valued relation field whose parent module
					// name matches the value's module name; any other field type throws.
					if(value instanceof ModuleCompositeValue) {
						if(zcModuleField.getFieldType().isRelationField()) {
							if(zcModuleField.getFieldType().isMultiValueRelation()) {
								throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", recordStore, fieldId);
							}
							String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
							if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
								throw new IllegalArgumentException("Given ModuleCompositeValue does not match refZCModuleName", refZCModuleName);
							}
							continue;
						} else {
							throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", recordStore, fieldId);
						}
					}
				}
			}
		}
		else {
			// Only form and module record stores are supported; any other RecordStore subtype is
			// refused.
			throw new IllegalArgumentException("Unknown instance of RecordStore is given", recordStore);
		}
	}
	
	//To validate values for form/module record Store
	public void validateAddRemoveValue(RecordStore recordStore, Long fieldId, Object value) throws Exception {
		// Null and collection values are refused before the field lookup, since add or remove
		// handles one element at a time.
		if(value == null) {
			throw new IllegalArgumentException("Value should not be NULL for addValue/removeValue method", recordStore, fieldId);
		}
		if(value instanceof Collection) {
			throw new IllegalArgumentException("Value should not be an instance of Collection for addValue/removeValue method", recordStore, fieldId);
		}
		validateFieldId(fieldId, recordStore);
		if(recordStore instanceof FormRecordStore) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
			// add/remove applies only to fields that CPAImplUtil.isMultiValuedField accepts; any
			// single-valued form field throws here, whatever the value.
			if(!CPAImplUtil.isMultiValuedField(formField)) {
				throw new IllegalArgumentException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", recordStore, fieldId);
			}
			
			if(value instanceof RecordImpl) {
				// Selection multi-select fields hold option values, not records, so a Record value
				// is refused for them.
				if(CPAImplUtil.isSelectionMSField(formField)) {
					throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in addValue/removeValue method", recordStore, fieldId);
				}
				// Same target-store rule as in validateSetValues: the parent module for link
				// fields, otherwise the referenced form.
				RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID());
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
			}
			else if(value instanceof ModuleCompositeValue) {
				// This is the reverse of the set rule: here the composite value requires a
				// multi-select link field, and a single-select one is refused.
				if(!formField.isLinkField()) {
					throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non Link field in Add/Remove method", recordStore, fieldId);
				}
				if(!formField.isMultiSelectField()) {
					throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non MS Link Field in Add/Remove method", recordStore, fieldId);
				}
				String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
				if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
					throw new IllegalArgumentException("Given ModuleCompositeValue does not match refZCModuleName", refZCModuleName);
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			// Only multi-value relations accept add/remove on module stores; values of other types
			// then pass without a type check.
			if(!zcModuleField.getFieldType().isMultiValueRelation()) {
				throw new IllegalArgumentException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", recordStore, fieldId);
			}
			
			if(value instanceof RecordImpl) {
				RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
			} else if(value instanceof ModuleCompositeValue) {
				// Composite values must name the same module as the relation's parent module; the
				// error branches below keep the same messages as the set path.
				if(zcModuleField.getFieldType().isRelationField()) {
					if(zcModuleField.getFieldType().isMultiValueRelation()) {
						String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
						if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
							throw new IllegalArgumentException("Given ModuleCompositeValue does not match refZCModuleName", refZCModuleName);
						}
					} else {
						throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", recordStore, fieldId);
					}
				} else {
					throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", recordStore, fieldId);
				}
			}
		}
		else {
			throw new IllegalArgumentException("Unknown instance of RecordStore is given", recordStore);
		}
	}
	
	/**
	 * Used by both the set path and the add/remove path. The record must belong to refRecordStore.
	 * An EXISTING record must also be attached to a RecordSet and not be scheduled for DELETE,
	 * while NEW records pass and DELETED records fail.
	 */
	private void validateRefRecord(RecordStore recordStore, Long fieldId, RecordStore refRecordStore, RecordImpl record) throws DataValidationException, IllegalArgumentException {
		if(!refRecordStore.equals(record.getRecordStore())) {
			throw new IllegalArgumentException("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method", recordStore, fieldId);
		}
		switch(record.getRecordType()) {
			case EXISTING:
				// An EXISTING record outside any RecordSet is refused as a related value.
				if(record.getRecordSet() == null) {
					throw new IllegalArgumentException("It was specified Record as value for set/addValue/removeValue method; The record does not belong to any RecordSet", recordStore, fieldId);
				}
				if(record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException("Record to be deleted can not be set/added/removed as related record", record);
				}
			break;
			case DELETED:
				throw new DataValidationException("Deleted record can not be set/added/removed as related record", record);
		}
	}
	
	/**
	 * Accepts only related fields that are not sub-forms; a non-related field and a sub-form field
	 * each get their own message.
	 */
	public void validateRelatedFilterOptions(Long formCompId) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		if(formField.isRelatedField()) {
			if(formField.isSubForm()) {
				throw new IllegalArgumentException("Sub Form Field is not allowed in getRelatedFilterOptions", formField.getFormComponentId(), formCompId);
			}
		}
		else {
			throw new IllegalArgumentException("Only Related Field (except Sub Form Field) is allowed in getRelatedFilterOptions", formField.getFormComponentId(), formCompId);
		}
	}
	
	/**
	 * The name is checked before the condition, so when both are null the name error is the one
	 * reported.
	 */
	public void validateFilteringCondition(String conditionName, Object condition) throws Exception {
		if(conditionName == null) {
			throw new IllegalArgumentException("Condition name can not be NULL for filtering condition");
		}
		else if(condition == null) {
			throw new IllegalArgumentException("Condition can not be NULL for filtering condition");
		}
	}
	
	//TO validate RANGE
	public void validateRange(Range range) throws LimitationException {
		// A null range means no limit and passes. Exactly 1000 objects pass and 1001 throws.
		if(range != null && range.getNumberOfObjects() > 1000) {
			throw new LimitationException("Number of objects in Range was exceeded the limit; The max limit is 1000");
		}
	}
	
	//To validate the field whether it was a encrypted field or not
	public void validateEARField(ZCFormField  formField) throws EARException {
		// The field must already be encrypted; the EARException carries a null store and the
		// component id.
		if(!formField.isEncrypted()) {
			throw new EARException("Given field is not a EAR field", (RecordStore)null, formField.getFormComponentId());
		}
	}
	
	/**
	 * Checks an encryption request. The form id must be non-null and the list non-empty. Then each
	 * field is checked in turn: it belongs to the form, is not already encrypted, its app is not
	 * locked, its type is allowed, its component type matches its column type, and its column has
	 * no unique key. The first field that fails stops the whole request.
	 */
	public void validateEncryptableField(Long formId, List<ZCFormField> formFields) throws Exception {
		// To validate form Id
		if(formId == null) {
			throw new IllegalArgumentException("Form ID cannot be null");
		}
		
		// To validate Form Component Ids
		if(formFields.isEmpty()) {
			throw new IllegalArgumentException("Form Components to Encrypt should not be empty");
		}
		
		for(ZCFormField formField : formFields) {
			if(!formField.getFormId().equals(formId)) {
				throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formField.getFormComponentId());
			}
			
			//cannot allow already encrypted formComponent
			if(formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was encrypted", (RecordStore)null, formField.getFormComponentId());
			}
			
			// When a form has no application and its page id is 0, the app is taken from
			// BeanCreationUtil.getInlineSubFormApp before the lock check reads its status.
			ZCApplication zcApp = formField.getForm().getApplication();
			if(zcApp == null && formField.getForm().getPageId() == 0) {
				zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
			}
			// While the app's status equals the ENCRYPTING status, no further encryption or
			// decryption can start on any of its fields.
			if(zcApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
				throw new EARException("The Application is already locked for Encryption/Decryption", (RecordStore)null, formField.getFormComponentId());
			}
			
			//To validate the field type, validate whether encryption is possible for the field
			validateEARFieldType(formField);
			
			if(!CPAImplUtil.isValidFormComponentType(formField)) {
				throw new IllegalArgumentException("Form component type  and form component column data type should be same", formId, formField.getFormComponentId());
			}
			
			// Column is unique then throw Exception
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName());
			UniqueKeyDefinition ukd = tableDef.getUniqueKeyDefinitionByName(formField.getColumnName()+"_UK");
			
			if(ukd != null){
				throw new EARException("Unique column cannot be encrypted");
			}
			
		}
		
	}
	
	/**
	 * The decryption counterpart of validateEncryptableField. It requires each field to be
	 * currently encrypted and runs the same membership, app-lock and component-type checks. It
	 * skips the column-type match and the unique-key check.
	 */
	public void validateDecryptableField(Long formId, List<ZCFormField> formFields) throws Exception {
		// To validate form Id
		if(formId == null) {
			throw new IllegalArgumentException("Form ID cannot be null");
		}
		
		// To validate Form Component Ids
		if(formFields.isEmpty()) {
			throw new IllegalArgumentException("Form Components to Decrypt should not be empty");
		}
		
		for(ZCFormField formField : formFields) {
			//To validate whether the given formCompId belongs to the given form
			if(!formField.getFormId().equals(formId)) {
				throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formField.getRefFormComponentId());
			}
			
			//cannot allow already decrypted formComponent
			if(!formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was decrypted", (RecordStore)null, formField.getFormComponentId());
			}
			
			ZCApplication zcApp = formField.getForm().getApplication();
			// Uses the same inline sub-form fallback as encryption, so a form with no app and page
			// id 0 resolves its app the same way.
			if(zcApp == null && formField.getForm().getPageId() == 0) {
				zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
			}
			if(zcApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
				throw new EARException("The Application is already locked for Encryption/Decryption", (RecordStore)null, formField.getFormComponentId());
			}
			
			//To validate the field type, validate whether decryption is possible for the field
			validateEARFieldType(formField);
		}
	}
	
	public void validateRestoreFilePath(String zdsFilePath) throws Exception {
		// Only null is refused; an empty or missing path is not checked here.
		if(zdsFilePath == null) {
			throw new Exception("RESTORE CALL: Meta file path can't be null");
		}
	}
	
	public void validateRestoreInputStream(InputStream zdsInputStream) throws Exception {
		// Only a null stream is refused; its content is not read.
		if(zdsInputStream == null) {
			throw new Exception("RESTORE CALL: Meta input stream can't be null");
		}
	}
	
	@Deprecated
	public void validateFieldParams(FieldParams fieldParams) throws Exception {
		Long formCompId = fieldParams.getFormCompId();
		if(formCompId == null) {
			throw new IllegalArgumentException("formComponentId should not be null in Params");
		}
		
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		if(fieldParams instanceof SelectionFieldParams) {
			//To validate FormField for SelectionFieldParams
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams)fieldParams;
			// Accepts selection multi-select, inline single-select and old-style single-select
			// fields; any other field type fails before the params subtype is checked.
			if(!CPAImplUtil.isSelectionMSField(formField) && !formField.isInlineSingleSelct() && !CPAImplUtil.isOldSingleSelectField(formField)) {
				throw new IllegalArgumentException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
			}
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				// When only default options are wanted, neither a range nor a search term may be
				// supplied.
				if(((FormSelectionFieldParams) selectionFieldParams).getFetchDefaultOptionsOnly()) {
					if(selectionFieldParams.getRange() != null || selectionFieldParams.getSearchTerm() != null) {
						throw new IllegalArgumentException("Cannot specify range/searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
					}
				}
			}
			else {
				throw new LimitationException("FieldParams other than FormSelectionFieldParams are not supported, Use UnifiedFieldOptions API");
			}
		}
		else if(fieldParams instanceof LookupFieldParams) {
			//To validate FormField for LookupFieldParams
			LookupFieldParams lookupFieldParams = (LookupFieldParams)fieldParams;
			if(!CPAImplUtil.canUseLookupFieldOptions(formCompId)) {
				throw new IllegalArgumentException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			if(lookupFieldParams.getDataFormatter() == null) {
				throw new IllegalArgumentException("DataFormatter cannot be null");
			}
			if(!(lookupFieldParams instanceof FormLookupFieldParams) && !(lookupFieldParams instanceof FilterLookupFieldParams)) {
				throw new LimitationException("FieldParams other than FormLookupFieldParams and FilterLookupFieldParams are not supported, Use UnifiedFieldOptions API");
			}
			// Integration fields are allowed with FilterLookupFieldParams but not with
			// FormLookupFieldParams.
			if(formField.isIntegrationField()) {
				if(lookupFieldParams instanceof FormLookupFieldParams) {
					throw new IllegalArgumentException("Integration Fields are not allowed under FormLookupFieldParams");
				}
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			if(!CPAImplUtil.isUserField(formField)) {
				throw new IllegalArgumentException("Only User Field is allowed under getUnifiedUserFieldOptions");
			}
		}
		else {
			throw new IllegalArgumentException("Invalid instance of FieldParams is given");
		}
		
	}
	
	public void validateParamsForLimitedOptions(FieldParams fieldParams) throws Exception {
		// Validation for the paged (limited) options API. A null component id and any range are
		// refused. The previous-page digest is parsed next, so a malformed digest fails before the
		// field metadata is read. Then rules specific to each params subtype follow.
		Long formCompId = fieldParams.getFormCompId();
		if(formCompId == null) {
			throw new IllegalArgumentException("formComponentId should not be null in Params");
		}
		//To check whether range is given among fieldParams
		if(Objects.nonNull(fieldParams.getRange())) {
			throw new LimitationException("Range is not supported in UnifiedFieldOptions API");
		}
		//To check whether digest is given in correct format
		validateLimitedOptionsDigest(fieldParams);
		
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		if(fieldParams instanceof SelectionFieldParams) {
			//To validate FormField for SelectionFieldParams
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams)fieldParams;
			if(!CPAImplUtil.isSelectionMSField(formField) && !formField.isInlineSingleSelct() && !CPAImplUtil.isOldSingleSelectField(formField)) {
				throw new IllegalArgumentException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
			}
			// Unlike the deprecated check, a range is already refused above, so only the search
			// term conflicts with fetching default options only.
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				if(((FormSelectionFieldParams) selectionFieldParams).getFetchDefaultOptionsOnly()) {
					if(selectionFieldParams.getSearchTerm() != null) {
						throw new IllegalArgumentException("Cannot specify searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
					}
				}
			}
			else if(selectionFieldParams instanceof KanbanSelectionFieldParams) {
				// Kanban selection works only on single-select fields; a selection multi-select
				// field throws.
				if(CPAImplUtil.isSelectionMSField(formField)) {
					throw new LimitationException("Multi Select is not allowed under KanbanSelectionFieldParams");
				}
				
				KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams)selectionFieldParams;
				if(kanbanSelectionFP.getViewID() == null) {
					throw new IllegalArgumentException("View Id must be always given for KanbanSelectionFieldParams");
				}
				// inValues excludes both searchTerm and notInValues. The two size limits are then
				// checked separately against their CPAConstants maximums, and an array exactly at
				// the maximum passes.
				if(kanbanSelectionFP.getInValues() != null) {
					if(kanbanSelectionFP.getSearchTerm() != null || kanbanSelectionFP.getNotInValues() != null) {
						throw new IllegalArgumentException("Cannot specify SearchTerm/NotInvalues[] along with inValues[] in KanbanSelectionFieldParams");
					}
				}
				if(kanbanSelectionFP.getNotInValues() != null) {
					if(kanbanSelectionFP.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
						throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA+" column options are not allowed in KanbanSelectionFieldParams NOT_IN criteria");
					}
				}
				if(kanbanSelectionFP.getInValues() != null) {
					if(kanbanSelectionFP.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
						throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA+" column options are not allowed in KanbanSelectionFieldParams IN criteria");
					}
				}
			}
			else if(selectionFieldParams instanceof FilterSelectionFieldParams) {
				// Filter selection params take no search term; a null search term is required, and
				// an empty string also counts as given here.
				if(selectionFieldParams.getSearchTerm() != null) {
					throw new IllegalArgumentException("Cannot specify search term in FilterSelectionFieldParams");
				}
			}
		}
		else if(fieldParams instanceof LookupFieldParams) {
			//To validate FormField for LookupFieldParams
			if(!CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(formCompId, StringUtils.isNotEmpty(fieldParams.getSearchTerm()))) {
				throw new IllegalArgumentException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			
			if(!CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(formCompId, StringUtils.isNotEmpty(fieldParams.getSearchTerm()))) {
				throw new IllegalArgumentException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			LookupFieldParams lookupFieldParams = (LookupFieldParams)fieldParams;
			if(lookupFieldParams.getDataFormatter() == null) {
				throw new IllegalArgumentException("DataFormatter cannot be null");
			}
			// Integration fields are refused with both Form and Kanban lookup params but allowed
			// with the other lookup subtypes.
			if(formField.isIntegrationField()) {
				if(lookupFieldParams instanceof FormLookupFieldParams) {
					throw new IllegalArgumentException("Integration Fields are not allowed under FormLookupFieldParams");
				}
				if(lookupFieldParams instanceof KanbanLookupFieldParams) {
					throw new IllegalArgumentException("Integration Fields are not allowed under KanbanLookupFieldParams");
				}
			}
			// Kanban lookups need a view id, and inValues cannot be combined with searchTerm,
			// notInValues or a valueMap. The IN and NOT_IN arrays have the same CPAConstants
			// limits as Kanban selection.
			if(lookupFieldParams instanceof KanbanLookupFieldParams) {
				KanbanLookupFieldParams kanbanLookupFieldParams = (KanbanLookupFieldParams)lookupFieldParams;
				if(kanbanLookupFieldParams.getViewID() == null) {
					throw new IllegalArgumentException("View Id must be always given for KanbanLookupFieldParams");
				}
				if(kanbanLookupFieldParams.getInValues() != null) {
					if(kanbanLookupFieldParams.getSearchTerm() != null || kanbanLookupFieldParams.getNotInValues() != null || kanbanLookupFieldParams.getValueMap() != null) {
						throw new IllegalArgumentException("Cannot specify SearchTerm/NotInvalues[]/range/valueMap along with inValues[] in KanbanLookupFieldParams");
					}
				}
				if(kanbanLookupFieldParams.getNotInValues() != null) {
					if(kanbanLookupFieldParams.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
						throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams NOT_IN criteria");
					}
				}
				if(kanbanLookupFieldParams.getInValues() != null) {
					if(kanbanLookupFieldParams.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
						throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams IN criteria");
					}
				}
			}
			if(lookupFieldParams instanceof FilterLookupFieldParams) {
				// Filter lookups take no search term; any non-null value, even an empty one,
				// throws.
				if(lookupFieldParams.getSearchTerm() != null) {
					throw new IllegalArgumentException("Cannot specify search term in FilterLookupFieldParams");
				}
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			// User params must target a field that CPAImplUtil.isUserField accepts; there are no
			// further checks for this subtype.
			if(!CPAImplUtil.isUserField(formField)) {
				throw new IllegalArgumentException("Only User Field is allowed under getUnifiedUserFieldOptions");
			}
		}
		else {
			throw new IllegalArgumentException("Invalid instance of FieldParams is given");
		}
	}
	
	public void validateParamsForAllOptions(FieldParams fieldParams) throws Exception {
		// The all-options API accepts only FormSelectionFieldParams with no range, no search term
		// and no fetchDefaultOptionsOnly. The digest, when given, must parse and still have
		// options left.
		Long formCompId = fieldParams.getFormCompId();
		if(formCompId == null) {
			throw new IllegalArgumentException("formCompId should not be null in Params");
		}
		//To check whether range is given among fieldParams
		if(Objects.nonNull(fieldParams.getRange())) {
			throw new LimitationException("Range is not supported in UnifiedFieldOptions API");
		}
		//To check whether digest is given in correct format
		validateAllOptionsDigest(fieldParams);
		// StringUtils.isEmpty treats "" the same as null, so an empty search term is accepted and
		// only a non-empty one throws.
		if(!StringUtils.isEmpty(fieldParams.getSearchTerm())) {
			throw new IllegalArgumentException("SearchTerm should not be given in AllOptions API");
		}
		if(fieldParams instanceof FormSelectionFieldParams) {
			FormSelectionFieldParams formSelectionFieldParams = (FormSelectionFieldParams)fieldParams;
			// The field lookup runs only after the params subtype has been confirmed, so other
			// subtypes throw without touching metadata.
			ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
			if(!CPAImplUtil.isSelectionMSField(formField) && !formField.isInlineSingleSelct() && !CPAImplUtil.isOldSingleSelectField(formField)) {
				throw new IllegalArgumentException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
			}
			if(formSelectionFieldParams.getFetchDefaultOptionsOnly()) {
				throw new IllegalArgumentException("FetchDefaultValuesOnly in not applicable in AllOptions API");
			}
		}
		else {
			throw new IllegalArgumentException("Invalid instance of FieldParams is given");
		}
	}
	
	/**
	 * Rebuilds the previous page's digest from its string form, picking the digest class from the
	 * search term and the params type. No search term gives LODNoSearch, a lookup with a search
	 * term gives LODStartsAndContainsSearch, and any other params with a search term give
	 * LODContainsSearch. A null previous digest means a first fetch and skips every check.
	 */
	private void validateLimitedOptionsDigest(FieldParams fieldParams) throws Exception {
		OptionsDigest optionsDigest;
		if(fieldParams.getPrevOptionsDigest() != null) {
			String searchTerm = fieldParams.getSearchTerm();
			try {
				if(StringUtils.isEmpty(searchTerm)) {
					optionsDigest = new LODNoSearch(fieldParams.getPrevOptionsDigest());
				}
				else {
					if(fieldParams instanceof LookupFieldParams) {
						optionsDigest = new LODStartsAndContainsSearch(fieldParams.getPrevOptionsDigest(), searchTerm);
					}
					else {
						optionsDigest = new LODContainsSearch(fieldParams.getPrevOptionsDigest(), searchTerm);
					}
				}
			}
			catch(NumberFormatException | IndexOutOfBoundsException exception) {
				throw new IllegalArgumentException("Provided info is not in correct format", exception);
			}
			// Phase numbers 0 and 1 pass; a digest already at phase 2 or later throws, so at most
			// two fetches follow from one search.
			if(optionsDigest.getPhaseNumber() >= 2) {
				throw new LimitationException("Only 2 phases/fetches are supported as of now");
			}
			// A digest that reports no options left means the previous fetch was the last page,
			// and a further request is refused.
			if(!optionsDigest.hasMoreOptionsLeft()) {
				throw new IllegalArgumentException("No more Options left to be fetched, FieldParams : "+fieldParams);
			}
			if(optionsDigest instanceof LODWithSearch) {
				LODWithSearch digestWithSearch = (LODWithSearch)optionsDigest;
				// Objects.equals lets two null terms match; otherwise the term must be identical
				// to the one stored in the digest, since its counts describe that search.
				if(!Objects.equals(digestWithSearch.getSearchTerm(), fieldParams.getSearchTerm())) {
					throw new IllegalArgumentException("Search term provided during previous fetch <"+digestWithSearch.getSearchTerm()+"> and current <"+fieldParams.getSearchTerm()+"> should be the same");
				}
				if(digestWithSearch instanceof LODContainsSearch) {
					LODContainsSearch containsSearchDigest = (LODContainsSearch)optionsDigest;
					// Counts restored from the digest must be zero or more; -1, for example,
					// throws.
					if(containsSearchDigest.getFetchedOptionsCount() < 0) {
						throw new IllegalArgumentException("Contains options count should be positive number: "+containsSearchDigest.getFetchedOptionsCount());
					}
				}
				else {
					// The non-contains branch casts to LODStartsAndContainsSearch and checks both
					// its starts-with and its contains-only counts for negatives.
					LODStartsAndContainsSearch startsAndContainsSearchDigest = (LODStartsAndContainsSearch)optionsDigest;
					if(startsAndContainsSearchDigest.getStartsWithOptionsCount() < 0) {
						throw new IllegalArgumentException("StartWith options count should be positive number: "+startsAndContainsSearchDigest.getStartsWithOptionsCount());
					}
					if(startsAndContainsSearchDigest.getContainsOptionsCount() < 0) {
						throw new IllegalArgumentException("ContainsButNotStartsWith options count should be positive number: "+startsAndContainsSearchDigest.getContainsOptionsCount());
					}
				}
			}
		}
	}
	
	private void validateAllOptionsDigest(FieldParams fieldParams) throws Exception {
		// Parses the all-options digest when one is given. Format errors become
		// IllegalArgumentException, and a digest with nothing left throws, the same way as in the
		// limited-options case.
		AllOptionsDigest optionsDigest;
		if(fieldParams.getPrevOptionsDigest() != null) {
			try {
				optionsDigest = new AllOptionsDigest(fieldParams.getPrevOptionsDigest());
			}
			catch(NumberFormatException | IndexOutOfBoundsException exception) {
				throw new IllegalArgumentException("Provided Digest is in incorrect format", exception);
			}
			if(!optionsDigest.hasMoreOptionsLeft()) {
				throw new IllegalArgumentException("No more Options left to be fetched, FieldParams : "+fieldParams);
			}
		}
	}
	
	//To validate each component fieldId
    private void validateComponentField(RecordStore recordStore, ComponentField componentField) throws Exception {
    	// The walk starts at the form metadata when the store is a FormRecordStore; any other
    	// store is read as a module from ZCModulesParser.
    	ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());
    	
    	// Walks the relationship path one hop at a time and replaces zcRecordStore with the store
    	// each relation leads to. The end field is then validated against that final store. A null
    	// path means the end field belongs to the base store.
    	RelationshipPath relPath = componentField.getRelationshipPath();
    	int relPathLength = 0;
    	if(relPath != null) {
    		Relation[] relations = relPath.getRelations();
    		relPathLength = relations.length;
    		for(Relation relation : relations) {
    			// Child (one-to-many) hops are refused anywhere in the path, before the field of
    			// the hop is resolved.
    			if(relation.isChildRelationship()) {
        			throw new LimitationException("Child RelationShip is not supported as of now");
        		}
    			if(zcRecordStore instanceof ZCForm) {
    				ZCForm zcForm = (ZCForm)zcRecordStore;
    				ZCFormField zcFormField;
    				// An explicit FormRelation field id is checked against the form's component
    				// ids before metadata is fetched; without one, the field is resolved by name.
    				if(relation instanceof FormRelation && ((FormRelation)relation).getFieldId() != null) {
    					FormRelation formRelation =   (FormRelation) relation;
    					List<Long> dbFormCompIds = zcForm.getFormComponentIds();
    					Long fieldId = ((FormRelation)relation).getFieldId();
    					if(!dbFormCompIds.contains(fieldId)) {
        					throw new IllegalArgumentException("Given Field Id does not belong to the form", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), fieldId);
        				}
    					zcFormField = CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
    				}
    				else {
    					try {
    						zcFormField = zcForm.getFormField(relation.getFieldName());
    					}
    					catch(DataAccessException | MissingMetaObjectException exp) {
    						throw new IllegalArgumentException("Given Field Name does not belong to the form : Filed Name : "+relation.getFieldName(), new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
    					}
    				}
    				// Each hop on a form must go through a related (lookup) field or a link field,
    				// since only these lead to another store.
    				if(!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
    					throw new IllegalArgumentException("Non Related Field was given under RelationshipPath", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), zcFormField.getFormComponentId());
        			}
    				// A related field moves the walk to its referenced form; a link field moves it
    				// to its parent module.
    				zcRecordStore = zcFormField.isRelatedField() ? zcFormField.getRefForm() : ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId());
    			}
    			else {
    				// A module hop accepts only a ModuleRelation whose named field exists and is a
    				// relation field; the walk then moves to that relation's parent module.
    				ZCModule zcModule = (ZCModule)zcRecordStore;
    				if(relation instanceof FormRelation) {
    					throw new LimitationException("Module to Form RelationShip is not supported as of now");
    				}
    				else if(relation instanceof ModuleRelation) {
    					String fieldName = relation.getFieldName();
    					if(!zcModule.hasField(fieldName)){
    						throw new IllegalArgumentException("Given Field Id does not belong to the Module : Field Name : "+fieldName, new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
    					}
    					ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
    					if(!zcModuleField.getFieldType().isRelationField()) {
        					throw new IllegalArgumentException("Non Related Field was given under RelationshipPath", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), zcModuleField.getFieldId());
        				}
    					zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
    				}
    				else {
    					throw new IllegalArgumentException("Unknown Instance of Relation is Given", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
    				}
    			}
    		}
    	}
    	
    	// The end field must match the kind of the final store: a FormField for a form and a
    	// ModuleField for a module. The end field is looked up by id or by name in the same way as
    	// a hop.
    	boolean isEndFieldRelated = false;
    	if(zcRecordStore instanceof ZCForm) {
    		if(componentField instanceof FormField) {
    			FormField formField = (FormField)componentField;
    			ZCForm form = (ZCForm)zcRecordStore;
    			ZCFormField zcFormField;
    			if(formField.getFormCompId() != null) {
    				Long fieldId = formField.getFormCompId();
					List<Long> dbFormCompIds = form.getFormComponentIds();
					if(!dbFormCompIds.contains(fieldId)) {
    					throw new IllegalArgumentException("Given Form Component Id does not belong to the form", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), fieldId);
    				}
					zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
    			}
    			else {
    				String fieldName = formField.getFieldName();
    				try {
						zcFormField = form.getFormField(fieldName);
					}
					catch(DataAccessException | MissingMetaObjectException exp) {
						throw new IllegalArgumentException("Given Field Name does not belong to the form : Filed Name : "+fieldName, new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
					}
    			}
    			// Non-value fields hold no data of their own, so they cannot be the end field.
    			if(!zcFormField.isValueField()) {
    				//To generally validate non displayable field in ComponentFieldSet
        			throw new IllegalArgumentException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), zcFormField.getFormComponentId());
        		}
    			// Records whether the end field itself points to another store; the relation limit
    			// below counts that as an extra hop.
    			isEndFieldRelated = zcFormField.isRelatedField();
    		}
    		else {
    			throw new IllegalArgumentException("Component Field must be a FormField if the End Field belongs to a Form", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()));
    		}
    	}
    	else {
    		if(componentField instanceof ModuleField) {
    			ZCModule zcModule = (ZCModule)zcRecordStore;
    			String fieldName = componentField.getFieldName();
    			if(!zcModule.hasField(fieldName)){
					throw new IllegalArgumentException("Given Field Id does not belong to the Module : Field Name : "+fieldName, new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
				}
    			ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
    			isEndFieldRelated = zcModuleField.getFieldType().isRelationField();
    		}
    		else {
    			throw new IllegalArgumentException("Component Field must be a ModuleField if the End Field belongs to a Module", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()));
    		}
    	}
    	
		//To validate whether more than MAX_NO_OF_RELATIONS_FOR_READ relations are available
		if(relPathLength == 3 && isEndFieldRelated) {
			throw new LimitationException("More than MAX_NO_OF_RELATIONS_FOR_READ relationships was given in FormField; It is not supported");
		}
    }
    
	/**
	 * Checks a whole batch of index and constraint actions in three passes. The first finds
	 * conflicts inside the batch alone. The second adds NOT NULL actions for master-key fields.
	 * The third checks each action against the form's stored keys and may append DROP_INDEX
	 * actions. The caller's list is modified and returned, so it must support add.
	 */
	public List<IndexConstraintAction> validateIndexConstraints(Long formId, List<IndexConstraintAction> indexConstraintActions) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");

		boolean createMasterKey = false;
		boolean dropMasterKey = false;

		List<String> keyNames = new ArrayList<>();
		List<Long[]> indexableFormCompIds = new ArrayList<>();
		List<IndexConstraintType> indexableItemTypes = new ArrayList<>();
		List<Long> notNullFormCompIds = new ArrayList<>();
		Long[] masterKeyFormCompIds = null;

		//pre-validation
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		for (IndexConstraintAction action : indexConstraintActions) {
			IndexConstraintType indexConstraintType = action.getIndexConstraintType();

			// Null key names skip the duplicate-name check; the first non-null name is recorded
			// and any later equal name throws.
			String keyName = action.getKeyName();
			if (keyName != null) {
				if (keyNames.contains(keyName)) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.BULK_API_REDUNDANT_NAME, action.getKeyName());
				}
				keyNames.add(keyName);
			}

			// Only one master key may be created per batch; its field ids are kept for the
			// automatic NOT NULL pass.
			if (indexConstraintType.equals(IndexConstraintType.CREATE_MK_CONSTRAINT)) {
				if (createMasterKey) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY, action.getKeyName());
				}
				createMasterKey = true;
				masterKeyFormCompIds = action.getFormCompIds();
			}

			// Each create is compared with every earlier create in the batch; the pair counts as
			// redundant unless their field lists branch out. For example, an earlier index [A,B]
			// followed by a new index [A] makes a prefix pair and throws.
			if (indexConstraintType.equals(IndexConstraintType.CREATE_INDEX) ||
				indexConstraintType.equals(IndexConstraintType.CREATE_UK_CONSTRAINT) ||
				indexConstraintType.equals(IndexConstraintType.CREATE_MK_CONSTRAINT)) {
				for (int i=0; i<indexableFormCompIds.size(); i++) {
					Long[] inMemoryFormCompIds = indexableFormCompIds.get(i);
					IndexConstraintType inMemoryItemType = indexableItemTypes.get(i);

					boolean isRedundant = !hasIndexBranchedOut(inMemoryFormCompIds, action.getFormCompIds());
					// A prefix pair of different types can still be allowed. The exceptions below
					// let a longer plain index sit beside a shorter unique or master key. Every
					// other mixed pair, including a UK beside an MK, stays redundant.
					if (!inMemoryItemType.equals(indexConstraintType)) {

						//An index longer than the new UK/MK constraint is not redundant with it
						if (inMemoryItemType.equals(IndexConstraintType.CREATE_INDEX) &&
								(indexConstraintType.equals(IndexConstraintType.CREATE_UK_CONSTRAINT) ||
								indexConstraintType.equals(IndexConstraintType.CREATE_MK_CONSTRAINT))) {
							// Example: an earlier index A|B followed by a new UK on A is not
							// redundant, because the index is longer than the constraint.
							if (inMemoryFormCompIds.length > action.getFormCompIds().length) {
								isRedundant = false;
							}
						}
						//A new index longer than an existing UK/MK constraint is not redundant with it
						//ex. MK - A; Create Index - A | B; Not Redundant
						else if (indexConstraintType.equals(IndexConstraintType.CREATE_INDEX) &&
								(inMemoryItemType.equals(IndexConstraintType.CREATE_UK_CONSTRAINT) ||
								 inMemoryItemType.equals(IndexConstraintType.CREATE_MK_CONSTRAINT))) {
							if (action.getFormCompIds().length > inMemoryFormCompIds.length) {
								isRedundant = false;
							}
						}
					}

					if (isRedundant) {
						throw new KeyConstraintException(KeyConstraintException.ErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
								CPAUtil.concatenate("Name: ", action.getKeyName(), ", formCompIds: ",
										Arrays.toString(action.getFormCompIds()),
										" is redundant with the index / constraint created with the following formCompIds",
										Arrays.toString(inMemoryFormCompIds)));
					}
				}
				// Only create actions enter these parallel lists, so the same index i in both
				// lists always refers to the same earlier action.
				indexableFormCompIds.add(action.getFormCompIds());
				indexableItemTypes.add(action.getIndexConstraintType());
			}
			if (indexConstraintType.equals(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT)) {
				// NOT NULL actions use only their first field id; a second NOT NULL on the same
				// field in one batch throws.
				if (notNullFormCompIds.contains(action.getFormCompIds()[0])) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT);
				}
				notNullFormCompIds.add(action.getFormCompIds()[0]);
			}
			// Remembered so that NOT NULL deletions on master-key fields are allowed when the
			// master key is dropped in the same batch.
			if (indexConstraintType.equals(IndexConstraintType.DROP_MK_CONSTRAINT)) {
				dropMasterKey = true;
			}
		}

		//To automatically create NN constraints for the formCompIds included in MK
		if (createMasterKey) {
			for (Long masterKeyFormCompId : masterKeyFormCompIds) {
				if (notNullFormCompIds.contains(masterKeyFormCompId) ||
						form.getKeyConstraintDetails().hasNotNullConstraint(masterKeyFormCompId)) {
					continue;
				}
				else {
					notNullFormCompIds.add(masterKeyFormCompId);
					IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
					createNotNullAction.setFormCompIds(new Long[] {masterKeyFormCompId});
					createNotNullAction.setIndexConstraintType(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
					indexConstraintActions.add(createNotNullAction);
				}
			}
		}

		// keyCounter counts keys that the batch adds in net. The size is read once, so drop
		// actions appended inside this loop are returned to the caller but not validated here.
		int keyCounter = 0;
		for (int i=0, size=indexConstraintActions.size(); i< size; i++) {
			IndexConstraintAction indexConstraintAction = indexConstraintActions.get(i);
			IndexConstraintType indexConstraintType = indexConstraintAction.getIndexConstraintType();
			switch (indexConstraintType) {

				// A non-null result means an existing shorter index will be replaced; the drop is
				// queued and keyCounter stays the same, since one key is added and one removed.
				case CREATE_INDEX: IndexConstraintAction dropIndexAction = getInstance().validateIndexCreation(formId, indexConstraintAction);
					if (dropIndexAction != null) {
						indexConstraintActions.add(dropIndexAction);
					}
					else {
						keyCounter++;
					}
					break;

				case CREATE_UK_CONSTRAINT:
				case CREATE_MK_CONSTRAINT:
					IndexConstraintAction dropConstraintAction = getInstance().validateConstraintCreation(formId, indexConstraintAction);
					if (dropConstraintAction != null) {
						indexConstraintActions.add(dropConstraintAction);
					}
					else {
						keyCounter++;
					}
					break;

				case CREATE_NOT_NULL_CONSTRAINT:
					// NOT NULL creation does not count toward the key limit.
					getInstance().validateNotNullConstraintCreation(formId, indexConstraintAction);
					break;

				case DROP_INDEX:
					getInstance().validateIndexDeletion(formId, indexConstraintAction.getKeyName());
					break;

				case DROP_UK_CONSTRAINT:
				case DROP_MK_CONSTRAINT:
					getInstance().validateConstraintDeletion(formId, indexConstraintAction.getKeyName());
					break;

				case DROP_NOT_NULL_CONSTRAINT:
					// dropMasterKey lets NOT NULL constraints on master-key fields be removed in
					// the same batch as the master key.
					getInstance().validateNotNullConstraintDeletion(formId, indexConstraintAction.getKeyName(), dropMasterKey);
					break;

				default:
					throw new Exception("unknown index constraint action: "+indexConstraintAction.getIndexConstraintType());
			}
		}

		// The limit is checked after all actions: existing keys plus net new keys may be at most
		// 50. With 48 existing keys, 2 new ones pass; with 49, 2 new ones throw. Drop actions in
		// the request do not lower keyCounter.
		if (form.getKeyConstraintDetails().getKeyLength() + keyCounter > 50) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED);
		}

		return indexConstraintActions;
	}

	/**
	 * Checks one index creation against the form: 1 to 3 fields, a name of at most 255 characters,
	 * and fields that belong to the form, are not encrypted, support indexing and are not
	 * RECORD_LINK_ID. Then the index is compared with the form's existing keys. Returns a
	 * DROP_INDEX action for an existing shorter prefix index, or null when nothing needs dropping.
	 */
	public IndexConstraintAction validateIndexCreation(Long formId, IndexConstraintAction indexConstraintAction) throws Exception {
		String indexName = indexConstraintAction.getKeyName();
		Long[] formCompIds = indexConstraintAction.getFormCompIds();

		if (formCompIds.length < 1 || formCompIds.length > 3) {
			throw new IllegalArgumentException("given no of form component ids should be between 1 and 3", formId, null);
		}
		if (indexName != null && indexName.length() > 255) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NAME_EXCEEDS_MAX_LEN);
		}

		// The cast requires an IndexConstraintActionImpl, and its prefix length array must have an
		// entry for every field id.
		int[] prefixIndexLengths = ((IndexConstraintActionImpl) indexConstraintAction).getPrefixIndexLengths();
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		List<Long> dbFormCompIds = form.getFormComponentIds();
		Long formCompId;
		for (int i=0, formCompIdsLen = formCompIds.length; i<formCompIdsLen; i++) {
			formCompId = formCompIds[i];
			Objects.requireNonNull(formCompId, "formCompId should not be null");
			if(!dbFormCompIds.contains(formCompId)) {
				throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
			}
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
			if (zcFormField.isEncrypted()) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED,
						zcFormField.getLabelName()+": "+formCompId);
			}

			int prefixIndexLength = prefixIndexLengths[i];
			// A positive prefix length marks a text index. Only exactly 255 is accepted, and the
			// field must support text indexes. A length of 0 or less means a plain index.
			boolean isTextComponent = prefixIndexLength > 0;
			if (isTextComponent) {
				if (prefixIndexLength != 255) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.PREFIX_INDEX_SIZE_NOT_SUPPORTED, String.valueOf(prefixIndexLength));
				}
				else if (!CPAImplUtil.supportsTextIndex(zcFormField)) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED,
							zcFormField.getComponentType().getStringValue());
				}
			}
			else {
				if (!CPAImplUtil.supportsIndex(zcFormField)) {
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED, zcFormField.getComponentType().getStringValue());
				}
			}

			// RECORD_LINK_ID is resolved by its system label on each pass; indexing that field is
			// always refused.
			if (formCompId.equals(form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId()) ) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED);
			}
		}

		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
		// The name must not clash with any existing key or NOT NULL constraint on the form.
		if (keyConstraintMeta.hasKey(indexName) || keyConstraintMeta.hasNotNullConstraint(indexName)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_NAME, indexName);
		}

		Iterator<KeyMeta> formIndexIterator = form.getKeyConstraintDetails().getKeys();
		Map<IndexTreeType, KeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formCompIds);

		// Conflict types are checked before SUB_INDEX, so any existing equal or longer index or UK
		// fails before a drop is proposed. Example: existing index [A,B,C] with a new [A,B] is
		// SUPER_INDEX and throws; existing index [A] with a new [A,B] is SUB_INDEX and returns a
		// drop of [A]. SUB_UK_CONSTRAINT is not in the list, so an existing UK [A] does not block
		// index [A,B].
		for (IndexTreeType dbIndexTreeType : Arrays.asList(IndexTreeType.EQUAL_INDEX, IndexTreeType.SUPER_INDEX,
				IndexTreeType.EQUAL_UK_CONSTRAINT, IndexTreeType.SUPER_UK_CONSTRAINT, IndexTreeType.SUB_INDEX)) {
			if (!relatedKeyConstraints.containsKey(dbIndexTreeType)) {
				continue;
			}
			KeyMeta keyMeta;
			switch (dbIndexTreeType) {
				case EQUAL_INDEX :
				case SUPER_INDEX :
				case EQUAL_UK_CONSTRAINT :
				case SUPER_UK_CONSTRAINT :
					keyMeta = relatedKeyConstraints.get(dbIndexTreeType);
					throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_INDEX, keyMeta.getName());

				case SUB_INDEX :
					keyMeta = relatedKeyConstraints.get(dbIndexTreeType);
					IndexConstraintActionImpl action = new IndexConstraintActionImpl();
					action.setKeyName(keyMeta.getName());
					action.setIndexConstraintType(IndexConstraintType.DROP_INDEX);
					return action;
			}
		}
		return null;
	}

	/**
	 * Checks one UK or MK creation. A master key must have exactly 1 field and a UK 1 or 2. The
	 * fields must belong to the form, not be encrypted and support unique constraints. The new key
	 * is then compared with existing keys: any existing UK or MK that forms a prefix pair throws.
	 * A shorter or equal plain index is returned as a drop; a longer index is kept.
	 */
	public IndexConstraintAction validateConstraintCreation(Long formId, IndexConstraintAction indexConstraintAction) throws Exception {
		Long[] formComponentIds = indexConstraintAction.getFormCompIds();
		int formCompIdsLen = formComponentIds.length;
		String constraintName = indexConstraintAction.getKeyName();

		if (constraintName != null && constraintName.length() > 255) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NAME_EXCEEDS_MAX_LEN);
		}

		boolean isMasterKey = indexConstraintAction.getIndexConstraintType().equals(IndexConstraintType.CREATE_MK_CONSTRAINT);
		if (isMasterKey) {
			if (formCompIdsLen != 1) {
				throw new IllegalArgumentException("given no of form component ids should be 1", formId, null);
			}
		}
		else if (formCompIdsLen < 1 || formCompIdsLen > 2) {
			throw new IllegalArgumentException("given no of form component ids should be between 1 and 2", formId, null);
		}

		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		List<Long> dbFormCompIds = form.getFormComponentIds();
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();

		for (Long formCompId : formComponentIds) {
			if(!dbFormCompIds.contains(formCompId)) {
				throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
			}
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
			if (zcFormField.isEncrypted()) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED,
						zcFormField.getLabelName()+": "+formCompId);
			}
			if (!CPAImplUtil.supportsUKConstraint(zcFormField)) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.COMPONENT_TYPE_NOT_ALLOWED, zcFormField.getComponentType().getStringValue());
			}

			// RECORD_LINK_ID may appear alone in a UK but never in a composite one; for example a
			// UK on [recordLinkId, X] throws.
			if (!isMasterKey && formComponentIds.length > 1 && formCompId.equals(
					form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId()) ) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED);
			}
		}

		//validation for redundant tasks
		if (isMasterKey && keyConstraintMeta.hasMasterKey()) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintMeta.getMasterKey().getKeyMeta().getName());
		}
		if (keyConstraintMeta.hasKey(constraintName) || keyConstraintMeta.hasNotNullConstraint(constraintName)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_NAME, constraintName);
		}

		Iterator<KeyMeta> formIndexIterator = keyConstraintMeta.getKeys();
		Map<IndexTreeType, KeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formComponentIds);

		// An existing shorter UK cannot be extended by a new longer one; an equal or longer
		// existing UK makes the new one redundant.
		if (relatedKeyConstraints.containsKey(IndexTreeType.SUB_UK_CONSTRAINT)) {
			KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUB_UK_CONSTRAINT);
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.EXTEND_UK_CONSTRAINT, keyMeta.getName());
		}
		if (relatedKeyConstraints.containsKey(IndexTreeType.EQUAL_UK_CONSTRAINT)) {
			KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.EQUAL_UK_CONSTRAINT);
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT, keyMeta.getName());
		}
		if (relatedKeyConstraints.containsKey(IndexTreeType.SUPER_UK_CONSTRAINT)) {
			KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUPER_UK_CONSTRAINT);
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_UK_CONSTRAINT, keyMeta.getName());
		}

		// Sub-index is checked before equal index, and only one drop action is returned per call
		// even if both exist.
		if (relatedKeyConstraints.containsKey(IndexTreeType.SUB_INDEX)) {
			KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.SUB_INDEX);
			IndexConstraintActionImpl action = new IndexConstraintActionImpl();
			action.setKeyName(keyMeta.getName());
			action.setIndexConstraintType(IndexConstraintType.DROP_INDEX);
			return action;
		}

		if (relatedKeyConstraints.containsKey(IndexTreeType.EQUAL_INDEX)) {
			KeyMeta keyMeta = relatedKeyConstraints.get(IndexTreeType.EQUAL_INDEX);
			IndexConstraintActionImpl action = new IndexConstraintActionImpl();
			action.setKeyName(keyMeta.getName());
			action.setIndexConstraintType(IndexConstraintType.DROP_INDEX);
			return action;
		}
		return null;
	}

	/**
	 * Drops only plain indexes: the name must be an existing key that is not a unique constraint,
	 * and a null or empty name is refused first.
	 */
	public void validateIndexDeletion(Long formId, String indexName) throws Exception {
		if (StringUtils.isEmpty(indexName)) {
			throw new IllegalArgumentException("Index name should not be empty or null");
		}

		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		boolean isIndexAvailable = zcForm.getKeyConstraintDetails().hasKey(indexName) &&
						!zcForm.getKeyConstraintDetails().hasUniqueConstraint(indexName);
		if (!isIndexAvailable) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST, formId.toString().concat("::").concat(indexName));
		}
	}

	/**
	 * The name must be an existing UK constraint. A constraint that includes the RECORD_LINK_ID
	 * field cannot be dropped; any matching field id in its key triggers the refusal.
	 */
	public void validateConstraintDeletion(Long formId, String constraintName) throws Exception {
		if (StringUtils.isEmpty(constraintName)) {
			throw new IllegalArgumentException("Constraint name should not be empty or null");
		}

		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		if (!zcForm.getKeyConstraintDetails().hasUniqueConstraint(constraintName)){
            throw new KeyConstraintException(KeyConstraintException.ErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST,
                    formId.toString().concat("::").concat(constraintName));
		}

		Long recLinkFormComp = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		UniqueConstraintMeta uniqueConstraintMeta = zcForm.getKeyConstraintDetails().getUniqueConstraint(constraintName);
		boolean isConstraintHasRecLinkId = Arrays.stream(uniqueConstraintMeta.getKeyMeta().getFieldIds())
				.anyMatch(recLinkFormComp::equals);
		if (isConstraintHasRecLinkId) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, constraintName);
		}
	}

	/**
	 * Validates a NOT NULL creation on the first field id of the action. The field must belong to
	 * the form and have no NOT NULL yet, the name must not clash with another key or NOT NULL
	 * name, and the component must support NOT NULL.
	 */
	public void validateNotNullConstraintCreation(Long formId, IndexConstraintAction indexConstraintAction) throws Exception {
		Long formCompId = indexConstraintAction.getFormCompIds()[0];
		String constraintName = indexConstraintAction.getKeyName();

		Objects.requireNonNull(formCompId, "formCompId should not be null");
		if (constraintName != null && constraintName.length() > 255) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NAME_EXCEEDS_MAX_LEN);
		}

		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		if(!form.getFormComponentIds().contains(formCompId)) {
			throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
		}
		KeyConstraintMeta keyConstraintMeta = form.getKeyConstraintDetails();
		// The check is per field, so a second NOT NULL on the same field throws even under a
		// different name.
		if (keyConstraintMeta.hasNotNullConstraint(formCompId)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_EXISTS, formCompId.toString());
		}
		if (keyConstraintMeta.hasNotNullConstraint(constraintName) || keyConstraintMeta.hasKey(constraintName)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.REDUNDANT_NAME, constraintName);
		}
		ZCFormField zcFormField = form.getFormField(formCompId);
		if (!CPAImplUtil.supportsNotNullConstraint(zcFormField)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT);
		}
	}

	/**
	 * A NOT NULL on a master-key field cannot be dropped unless the master key is dropped in the
	 * same batch. A NOT NULL on the RECORD_LINK_ID field can never be dropped. The constraint is
	 * looked up by name to find its field.
	 */
	public void validateNotNullConstraintDeletion(Long formId, String constraintName, boolean isMasterKeyDropped) throws Exception {
		if (StringUtils.isEmpty(constraintName)) {
			throw new IllegalArgumentException("Constraint name should not be empty or null");
		}
		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		Long recLinkFormComp = form.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		NotNullConstraintMeta notNullConstraintMeta = form.getKeyConstraintDetails().getNotNullConstraint(constraintName);
		Long formCompId = notNullConstraintMeta.getFieldId();
		// When the master key is being dropped, the membership test is skipped entirely; the
		// RECORD_LINK_ID rule below still applies.
		if (!isMasterKeyDropped && form.getKeyConstraintDetails().hasMasterKey()) {
			Long[] formCompIds = form.getKeyConstraintDetails().getMasterKey().getKeyMeta().getFieldIds();
			boolean isPartOfMasterKey = Arrays.stream(formCompIds).anyMatch(formCompId::equals);
			if (isPartOfMasterKey) {
				throw new KeyConstraintException(KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY);
			}
		}
		if (recLinkFormComp.equals(formCompId)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY);
		}
	}

	/**
	 * Converting to a UK requires only that the name refers to the form's current master key.
	 */
	public void validateConvertToUKConstraint(Long formId, String mkConstraintName) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		if (StringUtils.isEmpty(mkConstraintName)) {
			throw new IllegalArgumentException("mkConstraintName should not be empty or null");
		}

		ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
		if (!zcForm.getKeyConstraintDetails().isMasterKey(mkConstraintName)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST, formId.toString().concat("::")
					.concat(mkConstraintName));
		}
	}

	/**
	 * Converting a UK to the master key requires that no master key exists and that the UK is not
	 * composite. Returns CREATE_NOT_NULL actions for its fields that lack NOT NULL; the list is
	 * empty when the field already has one.
	 */
	public List<IndexConstraintAction> validateConvertToMasterKey(Long formId, String ukConstraintName) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		if (StringUtils.isEmpty(ukConstraintName)) {
			throw new IllegalArgumentException("ukConstraintName should not be empty or null");
		}

		ZCForm form = CPAImplUtil.MMB.getForm(formId);
		KeyConstraintMeta keyConstraintMeta =  form.getKeyConstraintDetails();
		if (keyConstraintMeta.hasMasterKey()) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintMeta.getMasterKey().getKeyMeta().getName());
		}
		if (!keyConstraintMeta.hasUniqueConstraint(ukConstraintName)) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, formId.toString().concat("::")
					.concat(ukConstraintName));
		}
		KeyMeta keyMeta = keyConstraintMeta.getUniqueConstraint(ukConstraintName).getKeyMeta();
		// Composite keys are refused, so the loop below sees a single field id.
		if (keyMeta.isCompositeKey()) {
			throw new KeyConstraintException(KeyConstraintException.ErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED,
					formId.toString().concat("::").concat(keyConstraintMeta.getUniqueConstraint(ukConstraintName).toString()));
		}

		List<IndexConstraintAction> actions = new ArrayList<>();
		for(Long formCompId: keyMeta.getFieldIds()) {
			if (!keyConstraintMeta.hasNotNullConstraint(formCompId)) {
				IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
				createNotNullAction.setIndexConstraintType(IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
				createNotNullAction.setFormCompIds(new Long[]{formCompId});
				actions.add(createNotNullAction);
			}
		}
		return actions;
	}

	/**
	 * Confirms only that the form exists; MissingMetaObjectException from the lookup becomes
	 * IllegalArgumentException.
	 */
	public void validateDropIndexConstraintMeta(Long formId) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		try {
			CPAImplUtil.MMB.getForm(formId);
		}
		catch(MissingMetaObjectException e) {
			throw new IllegalArgumentException("Form doesn't exist for given formId");
		}
	}

	/**
	 * As the single-argument form, and in addition every given component id must be non-null and
	 * belong to the form; an empty varargs array passes after the form check.
	 */
	public void validateDropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception {
		Objects.requireNonNull(formId, "formId should not be null");
		ZCForm form;
		try {
			form = CPAImplUtil.MMB.getForm(formId);
		}
		catch(MissingMetaObjectException e) {
			throw new IllegalArgumentException("Form doesn't exist for given formId");
		}
		List<Long> dbFormCompIds = form.getFormComponentIds();
		for (Long formCompId : formCompIds) {
			Objects.requireNonNull(formCompId, "formCompId should not be null");
			if(!dbFormCompIds.contains(formCompId)) {
				throw new IllegalArgumentException("Given Form Component Id does not belong to the form", formId, formCompId);
			}
		}
	}

	/**
	 * Compares the two id arrays position by position up to the shorter length and returns true at
	 * the first difference. False means one list is a prefix of the other or they are equal.
	 * Example: [A,B] vs [A,C] is true; [A] vs [A,B,C] is false; an empty array is never branched
	 * out from anything.
	 */
	private boolean hasIndexBranchedOut(Long[] dbFormCompIds, Long[] formComponentIds) {
		int dbFormCompIdsLen = dbFormCompIds.length;
		int formCompIdsLen = formComponentIds.length;
		int min = Math.min(dbFormCompIdsLen,formCompIdsLen);

		boolean hasBranchedOut = false;
		for(int i=0; i<min; i++) {
			if (!dbFormCompIds[i].equals(formComponentIds[i])) {
				hasBranchedOut = true;
				break;
			}
		}
		return hasBranchedOut;
	}

	/**
	 * Groups the form's existing keys that form a prefix pair with the requested ids, by their
	 * length relative to the request and by kind. UK and MK keys count as unique constraints. Only
	 * the first key met for each type is kept. Example for a request [A,B]: index [A] is
	 * SUB_INDEX, UK [A,B] is EQUAL_UK_CONSTRAINT, index [A,B,C] is SUPER_INDEX, and [B] is
	 * skipped.
	 */
	private Map<IndexTreeType, KeyMeta> getRelatedKeyConstraints(Iterator<KeyMeta> formKeyIterator, Long[] formComponentIds)  {
		Map<IndexTreeType, KeyMeta> relatedKeyConstraints = new HashMap<>();
		Long[] dbFormComponentIds;
		int formCompIdsLen = formComponentIds.length;

		while (formKeyIterator.hasNext()) {
			KeyMeta keyMeta = formKeyIterator.next();
			dbFormComponentIds = keyMeta.getFieldIds();
			boolean hasBranchedOut = hasIndexBranchedOut(dbFormComponentIds, formComponentIds);

			//Keys that branch out from the given formCompIds are not related, skip them
			if (!hasBranchedOut) {
				int dbFormComponentIdsLen = dbFormComponentIds.length;
				boolean isUniqueConstraint = KeyType.UNIQUE_KEY.equals(keyMeta.getType())|| KeyType.MASTER_KEY.equals(keyMeta.getType());
				IndexTreeType dbIndexTreeType;

				if (dbFormComponentIdsLen == formCompIdsLen) {
					dbIndexTreeType = isUniqueConstraint ? IndexTreeType.EQUAL_UK_CONSTRAINT : IndexTreeType.EQUAL_INDEX;
				}
				else if (dbFormComponentIdsLen > formCompIdsLen) {
					dbIndexTreeType = isUniqueConstraint ? IndexTreeType.SUPER_UK_CONSTRAINT : IndexTreeType.SUPER_INDEX;
				}
				else {
					dbIndexTreeType = isUniqueConstraint ? IndexTreeType.SUB_UK_CONSTRAINT : IndexTreeType.SUB_INDEX;
				}
				if (!relatedKeyConstraints.containsKey(dbIndexTreeType)) {
					relatedKeyConstraints.put(dbIndexTreeType, keyMeta);
				}
			}
		}
		return relatedKeyConstraints;
	}

	/**
	 * Describes an existing key relative to the requested field ids: SUB is a shorter prefix,
	 * EQUAL has the same ids, SUPER is longer with the request as its prefix.
	 */
	private enum IndexTreeType {
		SUB_INDEX, EQUAL_INDEX, SUPER_INDEX,
		SUB_UK_CONSTRAINT, EQUAL_UK_CONSTRAINT, SUPER_UK_CONSTRAINT
	}
	
	/**
	 * For forms, a null component-id list skips the membership check. For modules every field is
	 * scanned, without stopping early, and a missing id throws. Other store types are refused.
	 */
	private void validateFieldId(Long fieldId, RecordStore recordStore) throws Exception {
		if(recordStore instanceof FormRecordStore) {
			List<Long> formCompIds = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentIds();
			if(formCompIds != null && !formCompIds.contains(fieldId)) {
				throw new IllegalArgumentException("Given Field Id does not belong to the form", recordStore, fieldId);
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			Iterator<ZCModuleField> iterator = ZCModulesParser.getModuleMeta(recordStore.getId()).getModuleFields();
			boolean isFiledIdFound = false;
			while(iterator.hasNext()) {
				if(iterator.next().getFieldId().equals(fieldId)) {
					isFiledIdFound = true;
				}
			}
			if(!isFiledIdFound){
				throw new IllegalArgumentException("Given Field Id does not belong to the Module", recordStore, fieldId);
			}
		}
		else {
			throw new IllegalArgumentException("Unknown Instance of RecordStore is Given");
		}
	}
	
	// To validate supported Component type for EAR process
    private void validateEARFieldType(ZCFormField formField) throws EARException {
        // Only the component types listed below as int values are allowed; any other type throws
        // EARException with the field's component id.
        switch(formField.getComponentType().getIntValue()) {
            case 1 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 10 :
            case 11 :
            case 19 :
            case 22 :
                return;
            default: throw new EARException("Given form component type is not supported for EAR processing",(RecordStore)null, formField.getFormComponentId());
        }
    }

	/**
	 * The field's lookup template decides how the given strings are checked. USERNAME accepts
	 * anything, and EMAILID requires every entry to pass CPAImplUtil.isValidEmail. The name-based
	 * templates throw LimitationException. Templates not listed fall out of the switch and pass.
	 */
	public void validateUserFieldDetails(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		if(!CPAImplUtil.isUserField(formField)) {
			throw new IllegalArgumentException("Given FormField must be a UserField for the method getUserFieldDetails()");
		}

		ZCFormField.SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		switch(displayTemplate) {
		case USERNAME :
			//Possibly UserNames are given as values
			return ;
		case EMAILID :
			//possibly EmailIds are given as values
			for(String emailOrName : userNamesOrEmailIds) {
				if(!CPAImplUtil.isValidEmail(emailOrName)) {
					throw new IllegalArgumentException("Given EmailId is not valid: "+emailOrName);
				}
			}
			return;
		case FIRSTNAME :
		case LASTNAME :
		case FIRSTNAME_LASTNAME :
		case LASTNAME_FIRSTNAME :
			throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
		}
	}
	

	public void validateAppUserDetailParams(AppUserDetailParams params) throws MissingMetaObjectException, DataAccessException, IllegalArgumentException, LimitationException, Exception {
		// A null view from the lookup is reported as an invalid view id before the other params
		// are checked.
		ZCView zcView = CPAImplUtil.MMB.getView(params.getViewId());
		if(zcView == null) {
			throw new IllegalArgumentException("Given view id is not valid : "+params.getViewId());
		}
		if(StringUtils.isBlank(params.getSearchTerm())) {
			throw new IllegalArgumentException("Given search term should not be blank or null");
		}
		if(params.getLimit() == null) {
			throw new IllegalArgumentException("Given limit should not be null");
		}
		// The limit must be strictly below the maximum in CPAConstants; a limit equal to the
		// maximum throws.
		if(params.getLimit() >= CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS) {
			throw new LimitationException("Given limit "+params.getLimit()+" for AppUserDetailsParams exceeded the limit; The max limit is "+CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS);
		}
		if(params.getSearchColumn() == null) {
			throw new IllegalArgumentException("Given SearchColumn should not be null");
		}
		// Only EMAIL_ID search is accepted; USER_NAME is reported as a limitation and any other
		// value as an illegal argument.
		switch(params.getSearchColumn()) {
		case EMAIL_ID :
			return;
		case USER_NAME :
			throw new LimitationException("Search using USER_NAME is not supported as of now.");
		default : 
			throw new IllegalArgumentException("Unsupported type of UserUniqueIdentifier: "+params.getSearchColumn());
		}
	}

	//This method validates whether same access token was used or not
	public static void validateRecordSetIdentifier(String recordSetIdentifier, AccessToken accessToken) throws Exception {
		// The decoded identifier holds the access token at index 0 and the caching time in
		// milliseconds at index 1. The token must equal the current one, and the entry expires
		// 1800000 ms after caching. For example, cached at t, access at t+1800000 passes and
		// t+1800001 throws.
		Object[] obj = CPAImplUtil.getRecordSetIdentifierInfo(recordSetIdentifier);
		AccessToken accessTokenWhenCached = (AccessToken)obj[0];
		long timeWhenCached = (long)obj[1];
		if(!accessToken.equals(accessTokenWhenCached)) {
			throw new com.zoho.creator.cpa.exception.SecurityException(com.zoho.creator.cpa.exception.SecurityException.ErrorCode.ACCESS_TOKEN_MISMATCH, "<Original="+accessTokenWhenCached+", Current="+accessToken+">");
		}
		//Cached info is valid for 30 minutes
		if(System.currentTimeMillis() > (timeWhenCached + 1800000L)) {
			throw new CacheException(CacheException.ErrorCode.CACHE_TIMED_OUT, " <Time when cached="+timeWhenCached+", Time when accessed="+System.currentTimeMillis()+">");
		}
	}
	
	public static void validateBatchIdentifier(String batchIdentifier, RecordSetImpl recordSet) throws Exception {
		// Index 0 holds the caching time and index 1 the batch number. The batch number must run
		// from 2 to the set's batch count inclusive: with 5 batches, 2 to 5 pass and 1 or 6 throw.
		// The range is checked before expiry, using the same 30-minute window.
		Object[] batchIdentifierInfo = CPAImplUtil.getBatchIdentifierInfo(batchIdentifier);
		long timeWhenCached = (long)batchIdentifierInfo[0];
		int batchNumber = (int)batchIdentifierInfo[1];
		if(batchNumber < 2 || batchNumber > recordSet.getNoOfBatches()) {
			throw new DataValidationException("BatchNumber parsed from BatchIdentifier was invalid <batchNumber="+batchNumber+">");
		}
		//Cached info is valid for 30 minutes
		if(System.currentTimeMillis() > (timeWhenCached + 1800000L)) {
			throw new CacheException(CacheException.ErrorCode.CACHE_TIMED_OUT, " <Time when cached="+timeWhenCached+", Time when accessed="+System.currentTimeMillis()+">");
		}
	}
	
	/**
	 * The query time is stored as elapsed milliseconds from a fixed base, so a constant offset is
	 * added to get absolute milliseconds. The cursor time adds its elapsed minutes times 60000.
	 * Example: 30 minutes gives query time + 1800000, and with the grace the cursor stays valid
	 * until 50 minutes after the query, within the 24-hour limit.
	 */
	public void validateRecordCursorExpiry(Long queryIdentifierElapsedTime, Long recCursorElapsedTimeInMins) throws CursorException {
		long queryIdentifierTime, recordCursorTime;
		//To transform the query started time in the records-cursor into UnixInLocalTime format 
		queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;
		
		//Query Identifier valid for 24 hours, so check whether query identifier expired or not
		if((queryIdentifierTime + 86400000L) < System.currentTimeMillis()) {
			throw new CursorException(CursorException.ErrorCode.RECORD_CURSOR_EXPIRED, "Given Query Identifier Time : "+queryIdentifierTime);
		}
		
		//transforms the records-cursor creation time (relative from fileCreationTime) into UnixInLocalTime format 
		recordCursorTime = queryIdentifierTime + recCursorElapsedTimeInMins*60*1000;

		//To allow 20 mins grace time
		long timeGap = 1200000L;
		//check whether record cursor expired or not
		if((recordCursorTime + timeGap) < System.currentTimeMillis()) {
			throw new CursorException(CursorException.ErrorCode.RECORD_CURSOR_EXPIRED, "Given Record Cursor Time : "+recordCursorTime);
		}
		
		return;
	}

	public void validateCursorBatchNumber(Integer givenBatchNum, Integer lastBatchProcessed, Integer batchSize, 
			Integer limit) throws CursorException {
		// The given batch may repeat the last processed one or be the next one; anything beyond
		// last + 1 is refused. With 3 batches done, 1 to 4 pass and 5 throws.
		int expectedBatchNum = lastBatchProcessed + 1;
		if(givenBatchNum > expectedBatchNum) {
			throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_NUMBER,"Batch number must be < or = : "+(expectedBatchNum)+",Given : "+givenBatchNum);
		}
		
		if(limit != null) {
			// Ceiling division of limit by batchSize, so batchSize must be non-zero whenever a
			// limit is given. Example: limit 250 with batchSize 100 gives 2 + 1 = 3 batches, and
			// batch 4 throws.
			int totalNumOfBatches = (limit/batchSize) + (limit % batchSize == 0 ? 0 : 1);
			if(givenBatchNum > totalNumOfBatches) {
				throw new CursorException(CursorException.ErrorCode.INVALID_BATCH_NUMBER, "Given Record Cursor "
						+ "has batch number higher than the Limit given"
						+(expectedBatchNum)+",Given : "+givenBatchNum);
			}
		}	
	}
	
	public void validateAccessToken(AccessToken accessTokenGiven, AccessToken accessTokenExpected) throws CursorException {
		// Relies on AccessToken.equals; a null given token throws NullPointerException before any
		// CursorException is built.
		if(!accessTokenGiven.equals(accessTokenExpected)) { 
			throw new CursorException(CursorException.ErrorCode.INVALID_ACCESS_TOKEN,
					"Expected Access Token : "+accessTokenExpected+", Given : "+accessTokenGiven);
		}
	}
	
	public void validateRequestData(byte[] requestData) throws CursorException {
		// Null request data passes; up to 250 bytes is accepted and 251 or more throws.
		if(requestData != null && (requestData.length > 250)) {
			throw new CursorException(CursorException.ErrorCode.REQUEST_DATA_SIZE_EXCEEDED, "Allowed MAX_SIZE : 250");
		}
	}
}
