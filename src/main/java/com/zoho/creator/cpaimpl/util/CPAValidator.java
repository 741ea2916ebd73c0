/*
 * Checks arguments, record states and field metadata for the record-access layer before writes,
 * related-record sorting, field-option fetches, field encryption changes, field computation jobs
 * and cursor or batch continuation. Each check returns normally or throws a
 * DataValidationException, IllegalArgumentException, LimitationException, EARException,
 * CursorException, CacheException or SecurityException at the first rule broken. Form metadata
 * comes from CPAImplUtil.MMB and module metadata from ZCModulesParser, so store-specific checks
 * branch on FormRecordStore versus ModuleRecordStore and reject any other store kind. The instance
 * has no fields, so one shared object from getInstance() serves every caller, and the two
 * identifier checks at the end are static. validateValues routes to the set or add/remove checks,
 * and both end in validateRefRecord whenever a value is a Record; the limited-options and
 * all-options checks parse any previous options digest before they look at the field.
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
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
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
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODWithSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedFieldParams;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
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

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the validation rules as instance methods on a single shared object; callers reach it
 * through getInstance().
 */
public class CPAValidator {

	private static final Logger LOGGER = Logger.getLogger(CPAValidator.class.getName());
	/**
	 * Created eagerly when the class loads, so getInstance() needs no locking; the object carries
	 * no per-call state, so every caller can share it.
	 */
	private static CPAValidator cpaValidator = new CPAValidator();
	
	/**
	 * Private so the instance in cpaValidator is the only one.
	 */
	private CPAValidator() {
		
	}
	
	public static CPAValidator getInstance() {
		
		return cpaValidator;
	}
	
	/**
	 * Wraps the given form id in a FormRecordStore so that the criteria field's relationship path
	 * and end field are resolved starting from that form; all failures come from
	 * validateComponentField.
	 */
	public void validateMickeyCriteriaField(FormField criteriaField, Long mickeyFormId) throws Exception {
		
		FormRecordStore formRecordStore = new FormRecordStore(mickeyFormId);
		
		validateComponentField(formRecordStore, criteriaField);
	}
	
	/**
	 * The test is delegated to CPAImplUtil.isNonDisplayField; the message names multi-select,
	 * composite parent and encrypted fields, but the helper alone decides which fields are
	 * refused.
	 */
	public void validateDisplayField(ZCFormField compField) throws LimitationException {
		
		if(CPAImplUtil.isNonDisplayField(compField)) {
			
			throw new LimitationException("Multi Select Field/Composite Parent Field/Encrypted can not be a part of Display Field");
		}
	}
	
	/**
	 * Accepts a record only if it is not EXISTING or DELETED and belongs to the same store as the
	 * RecordSet it is being added to; a null record is refused before its state is read.
	 */
	public void validateAddRecord(RecordStore relRecordStore, RecordImpl rec) throws Exception {
		
		if(rec == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		// NEW records, and any other state not listed here, reach the default branch, where only
		// the store check remains.
		switch (rec.getRecordState()) {
		case EXISTING:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"AddRecord Operation should not be invoked on an existing Record. Given Record:" + rec});
		case DELETED:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"AddRecord Operation should not be invoked on a deleted Record. Given Record:" + rec});
		default:
			// Example: a Record created for a related form and passed to the base RecordSet's
			// addRecord is refused here; such records must be attached through set or addValue on
			// the parent Record so the relation is recorded.
			if(!relRecordStore.equals(rec.getRecordStore())) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Only the record of base recordStore should be added using addRecord method of RecordSet interface; In order to add the record of related recordStore(s), use either set or addValue method of Record interface with value as Record object or Ref Component. Given Record:" + rec});
			}
		}
	}
	
	/**
	 * Only an EXISTING record that has a primary key value and is not already marked for DELETE
	 * can be updated; NEW and DELETED records are refused outright.
	 */
	public void validateUpdateRecord(RecordImpl rec) throws Exception {
		
		if(rec == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		switch (rec.getRecordState()) {
		case EXISTING:
			if(rec.getPKValueAsLong() == null) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec});
			}
			// A record already queued for DELETE cannot also be queued for update, so the two
			// write operations never conflict on one record.
			if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a Record to be deleted. Given Record:" + rec});
			}
			break;
		case NEW:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a new Record. Given Record:" + rec});
		case DELETED:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a deleted Record. Given Record:" + rec});
		}
	}
	
	/**
	 * Mirrors validateUpdateRecord for deletes: the record must be EXISTING, have a primary key
	 * value and not be queued for UPDATE, and it must also belong to the RecordSet's base store.
	 */
	public void validateDeleteRecord(RecordStore relRecordStore, RecordImpl rec) throws Exception {
		
		if(rec == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		switch (rec.getRecordState()) {
		case EXISTING:
			if(rec.getPKValueAsLong() == null) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec});
			}
			// A record already queued for UPDATE cannot be switched to DELETE here; the same
			// conflict is blocked in the other direction by validateUpdateRecord.
			if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a Record to be updated. Given Record:" + rec});
			}
			break;
		case NEW:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a new Record. Given Record:" + rec});
		case DELETED:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a already deleted Record. Given Record:" + rec});
		}
		// Runs only when the switch did not throw, so a state error is always reported before a
		// store mismatch.
		if(!relRecordStore.equals(rec.getRecordStore())) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Only the record of base record Store should be deleted using deleteRecord method; In order to delete the record of related recordStore, use either set or removeValue method. Given Record:" + rec});
		}
	}
	
	/**
	 * Checks a record being attached as a related value: NEW records pass, EXISTING ones pass
	 * unless queued for DELETE, and DELETED ones are refused. The record must be non-null because
	 * its state is read at once.
	 */
	public void validateNestedRelatedRecord(RecordImpl rec) throws Exception {
		
		switch (rec.getRecordState()) {
		case EXISTING:
			if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Record to be deleted can not be set/add as related record. Given Record:" + rec});
			}
			break;
		case DELETED:
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Deleted record can not be set/add as related record. Given Record:" + rec});
		}
	}
	
	/**
	 * A sort field for related records must be a FormField whose path has at most one join, and
	 * that join must not be multi-valued. Example: a field reached through one single-valued
	 * lookup passes; a field two lookups away fails on the join count.
	 */
	public void validateRelatedSortField(Field field, RecordStore recordStore) throws Exception {
		if(!(field instanceof FormField)) {
    		throw new IllegalArgumentException("Only FormField is supported as SortField for related records", field);
    	}
		ComponentField compField = (ComponentField)field;
    	// ComponentFieldAssist resolves the field's relationship path against the given store; its
    	// join information drives both checks below.
    	ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
    	if(compFieldAssist.hasMVJoinFields()) {
    		throw new IllegalArgumentException("MS relation is not supported for sorting", compField);
    	}
    	// Multi-valued joins are checked first, so a path with two joins where one is multi-valued
    	// gets the MS message rather than the count message.
    	if(compFieldAssist.getJoinFieldsCount() > 1) {
    		throw new LimitationException("More than one relation is not supported for sorting", field);
    	}
	}
	
	/**
	 * Turns a Relation into the id of its join field, then checks that both records carry that
	 * join. The store of rec1 decides the lookup; rec2 is assumed to share it.
	 */
	public void validateRelatedSortRelation(Relation relation, RecordImpl rec1, RecordImpl rec2) throws Exception {
		Long joinFieldId;
		RecordStore recordStore = rec1.getRecordStore();
		if(recordStore instanceof FormRecordStore) {
			// Child relationships point from parent to children, which gives many values per
			// record, so they cannot order records.
			if(relation.isChildRelationship()) {
				throw new IllegalArgumentException("MS relation is not supported for sorting"+relation);
			}
			// An explicit field id on a FormRelation is used directly; otherwise the field is
			// looked up by name in the form's metadata, which can throw if the name is not in the
			// form.
			if(relation instanceof FormRelation && Objects.nonNull(((FormRelation)relation).getFieldId())) {
				joinFieldId = ((FormRelation)relation).getFieldId();
			}
			else {
				ZCForm form = CPAImplUtil.MMB.getForm(recordStore.getId());
				joinFieldId = form.getFormField(relation.getFieldName()).getFormComponentId();
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			// For modules the child record store id, when set, serves as the join field id;
			// otherwise the module field named by the relation supplies its field id.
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
	 * Both records' RecordSets must hold a relation index for the join field, and each record must
	 * hold a non-null single-select value for it; otherwise the sort key would be missing.
	 */
	public void validateRelatedSortJoinField(Long joinFieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {
		RecordSetImpl recordSet1 = rec1.getRecordSet();
		RecordSetImpl recordSet2 = rec2.getRecordSet();
		
		// A missing index on either RecordSet means the relation was not part of the selection at
		// all, which is reported separately from a missing value.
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
	 * Used at the end of a relationship path: both records need a non-null basic value for the
	 * field, otherwise they cannot be compared.
	 */
	public void validateRelatedSortEndField(Long fieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {
		if(Objects.isNull(rec1.getBasicValue(fieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, fieldId);
		}
		else if(Objects.isNull(rec2.getBasicValue(fieldId))) {
			throw new IllegalArgumentException("Improper Field given, field is partially selected", (RecordStore)null, fieldId);
		}
	}
	/**
	 * SET checks the whole list; every other operation type is treated as add or remove of a
	 * single value.
	 */
	public void validateValues(RecordMutation.OperationType operationType, RecordStore recordStore, Long fieldId, List<Object> values) throws Exception {
		if(operationType.equals(RecordMutation.OperationType.SET)) {
			validateSetValues(recordStore, fieldId, values);
		}
		else {
			// Only the first element is checked, so the list must be non-empty or get(0) throws
			// IndexOutOfBoundsException.
			validateAddRemoveValue(recordStore, fieldId, values.get(0));
		}
	}
	
	//To validate values for form/module record Store
	public void validateSetValues(RecordStore recordStore, Long fieldId, List<Object> values) throws Exception {
		// An empty list is refused before any metadata lookup; clearing a field therefore needs a
		// list holding a null or some other value, not an empty list.
		if(values.isEmpty()) {
			throw new IllegalArgumentException("List<Object> should not be EMPTY for Set method", recordStore, fieldId);
		}
		// Membership is checked before the field's metadata is loaded, so an id from another form
		// or module gets the "does not belong" message.
		validateFieldId(fieldId, recordStore);
		if(recordStore instanceof FormRecordStore) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
			// Layout and container fields have no single column to write to.
			if(!formField.isValueField()) {
				throw new IllegalArgumentException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", recordStore, fieldId);
			}
			// The system record link column is generated on insert; related fields are exempt
			// because their column name is not treated as that system column here.
			if(!formField.isRelatedField() && formField.getColumnName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName())) {
				throw new DataValidationException("Value to RECORD_LINK_ID should not be set; This will be generated automatically", recordStore, fieldId);
			}
			// Auto number and formula values are produced by the platform, so any value set by the
			// caller would be overwritten or conflict with the generated one.
			if(formField.isAutoNumberField()){
				throw new DataValidationException("Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically", recordStore, fieldId);
			}
			if(formField.isFormulaField()) {
				throw new DataValidationException("Value to FORMULA_FIELD should not be set; This will be generated automatically", recordStore, fieldId);
			}
			// Example: two values for a single-select lookup are refused; two values for a
			// multi-select lookup, user field or other field that CPAImplUtil.isMultiValuedField
			// accepts pass on to the per-value checks.
			if(values.size() > 1 && !CPAImplUtil.isMultiValuedField(formField)) {
				throw new IllegalArgumentException("More than one value can not be set for a non multi select related/user field in Set method", recordStore, fieldId);
			}
			
			// Each value must be a scalar; values that are neither Record nor ModuleCompositeValue
			// are not type-checked further here.
			for(Object value : values) {
				if(value instanceof Collection) {
					throw new IllegalArgumentException("Value should not be an instance of Collection for Set method", recordStore, fieldId);
				}
				
				// A Record value is allowed only for related or link fields, and never for a
				// selection multi-select field, whose options are not records.
				if(value instanceof RecordImpl) {
					if(!formField.isRelatedField() && !formField.isLinkField()) {
						throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method", recordStore, fieldId);
					}
					if(CPAImplUtil.isSelectionMSField(formField)) {
						throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in Set method", recordStore, fieldId);
					}
					// Link fields point to a module, so the expected store is the link meta's
					// parent module; related fields point to the referenced form.
					RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID());
					validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
					continue;
				}
				
				// A ModuleCompositeValue stands for a module record by reference, so it fits only
				// a single-valued link field whose target module has the same name.
				if(value instanceof ModuleCompositeValue) {
					if(!formField.isLinkField()) {
						throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a non Link field in Set method", recordStore, fieldId);
					}
					if(formField.isMultiSelectField()) {
						throw new IllegalArgumentException("Value should not be an instance of ModuleCompositeValue for a MS Link Field in Set method", recordStore, fieldId);
					}
					String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
					// Names are compared with equals, so the check is case-sensitive; a value
					// built for another module is refused even if the ids happen to match.
					if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
						throw new IllegalArgumentException("Given ModuleCompositeValue does not match refZCModuleName", refZCModuleName);
					}
					continue;
				}
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			// Module fields are checked against module metadata: the PK column cannot be set, and
			// only multi-value relations or list fields take more than one value.
			ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
			// Relation fields are exempt even when their column name equals the module's PK column
			// name.
			if(!zcModuleField.getFieldType().isRelationField() && zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName())) {
				throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically", recordStore, fieldId);
			}
			// Example: three values for a single-value relation fail here; three values for a list
			// field or multi-value relation pass.
			if(values.size() > 1 && (!zcModuleField.getFieldType().isMultiValueRelation() && !zcModuleField.getFieldType().isList())) {
				throw new IllegalArgumentException("More than one value can not be set for a non list/multi value Relation in Set method", recordStore, fieldId);
			}
			
			// List fields hold plain values, so the per-value Record and ModuleCompositeValue
			// checks below are skipped for them.
			if(!zcModuleField.getFieldType().isList()) {
				for(Object value : values) {
					if(value instanceof RecordImpl) {
						if(zcModuleField.getFieldType().isRelationField()) {
							// The expected store for a Record value is the relation's parent
							// module; validateRefRecord then checks the record's store and state.
							RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
							validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
							
							continue;
						} else {
							throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non relation field in Set method", recordStore, fieldId);
						}
					}
					
					if(value instanceof ModuleCompositeValue) {
						// For relation fields a ModuleCompositeValue is accepted only on
						// single-value relations and only when its module name matches the
						// relation's parent module.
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
			throw new IllegalArgumentException("Unknown instance of RecordStore is given", recordStore);
		}
	}
	
	//To validate values for form/module record Store
	public void validateAddRemoveValue(RecordStore recordStore, Long fieldId, Object value) throws Exception {
		// Null and Collection values are refused before the field id is checked, so these messages
		// take priority even for an id from another store.
		if(value == null) {
			throw new IllegalArgumentException("Value should not be NULL for addValue/removeValue method", recordStore, fieldId);
		}
		if(value instanceof Collection) {
			throw new IllegalArgumentException("Value should not be an instance of Collection for addValue/removeValue method", recordStore, fieldId);
		}
		validateFieldId(fieldId, recordStore);
		if(recordStore instanceof FormRecordStore) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
			// add and remove only make sense for fields that hold several values; single-valued
			// fields must go through set.
			if(!CPAImplUtil.isMultiValuedField(formField)) {
				throw new IllegalArgumentException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", recordStore, fieldId);
			}
			
			// Record values follow the same target-store rule as in validateSetValues: a link
			// field's parent module or a related field's referenced form.
			if(value instanceof RecordImpl) {
				if(CPAImplUtil.isSelectionMSField(formField)) {
					throw new IllegalArgumentException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in addValue/removeValue method", recordStore, fieldId);
				}
				RecordStore refRecordStore = formField.isLinkField() ? new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId()) : new FormRecordStore(formField.getRefFormID());
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
			}
			else if(value instanceof ModuleCompositeValue) {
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
			// Only multi-value relations support add and remove on modules; list fields are
			// refused here even though set accepts several values for them.
			if(!zcModuleField.getFieldType().isMultiValueRelation()) {
				throw new IllegalArgumentException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", recordStore, fieldId);
			}
			
			if(value instanceof RecordImpl) {
				// The relation's parent module is the only store a Record value may come from.
				RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
				validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl)value);
			} else if(value instanceof ModuleCompositeValue) {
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
	 * Shared by the set, add and remove paths: the record must come from the expected related
	 * store; NEW records pass, EXISTING ones must belong to some RecordSet and not be queued for
	 * DELETE, and DELETED ones are refused.
	 */
	private void validateRefRecord(RecordStore recordStore, Long fieldId, RecordStore refRecordStore, RecordImpl record) throws DataValidationException, IllegalArgumentException {
		if(!refRecordStore.equals(record.getRecordStore())) {
			throw new IllegalArgumentException("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method", recordStore, fieldId);
		}
		switch(record.getRecordState()) {
			case EXISTING:
				// An EXISTING record outside any RecordSet cannot be tied back to the fetch it
				// came from, so it is refused as a related value.
				if(record.getRecordSet() == null) {
					throw new IllegalArgumentException("It was specified Record as value for set/addValue/removeValue method; The record does not belong to any RecordSet", recordStore, fieldId);
				}
				if(record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException("Record to be deleted can not be set/added/removed as related record", record.getRecordStore());
				}
			break;
			case DELETED:
				throw new DataValidationException("Deleted record can not be set/added/removed as related record", record.getRecordStore());
		}
	}
	
	/**
	 * Confirms that fieldId belongs to the given form or module before any field metadata is used.
	 */
	private void validateFieldId(Long fieldId, RecordStore recordStore) throws Exception {
		if(recordStore instanceof FormRecordStore) {
			List<Long> formCompIds = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentIds();
			// When the form reports no component id list, the membership check is skipped and the
			// id passes.
			if(formCompIds != null && !formCompIds.contains(fieldId)) {
				throw new IllegalArgumentException("Given Field Id does not belong to the form", recordStore, fieldId);
			}
		}
		else if(recordStore instanceof ModuleRecordStore) {
			// Scans every module field and sets the flag on a match; the loop does not stop early,
			// so the result is the same wherever the match lies.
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
	

	/**
	 * Related filter options need a related field that is not a sub form; the error info carries
	 * the form id and component id for the caller.
	 */
	public void validateRelatedFilterOptions(Long relFieldId) throws Exception {
		
		ZCFormField lookupRelFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(relFieldId);
		if(!lookupRelFormField.isRelatedField()) {
			
			Map<String, Object> additionalInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", lookupRelFormField.getFormId(), "formCompId", relFieldId});
			throw new DataValidationException("Only Related Field (except Sub Form Field) is allowed in getRelatedFilterOptions", additionalInfo);
		}
		else if(lookupRelFormField.isSubForm()) {
			
			Map<String, Object> additionalInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", lookupRelFormField.getFormId(), "formCompId", relFieldId});
			throw new DataValidationException("Sub Form Field is not allowed in getRelatedFilterOptions", additionalInfo);
		}
	}
	
	/**
	 * Only null is refused; an empty condition name or value passes this check.
	 */
	public void validateFilteringCondition(String conditionName, Object conditionValue) throws Exception {
		
		if(conditionName == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Condition Name"});
		}
		if(conditionValue == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Condition"});
		}
	}
	
	/**
	 * A null range means no paging and passes. 1000 objects is the largest allowed, so a range of
	 * 1001 fails with the given count and the limit 1000 in the error arguments.
	 */
	public void validateRange(Range range) throws LimitationException {
		
		if(range != null && range.getNumberOfObjects() > 1000) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Number of objects in Range", range.getNumberOfObjects(), 1000});
		}
	}
	
	/**
	 * Used before EAR operations that need an encrypted field; an unencrypted field is refused
	 * with its component id.
	 */
	public void validateEARField(ZCFormField formField) throws EARException {
		
		if(!formField.isEncrypted()) {
			throw new EARException("Given field is not a EAR field. Given FormCompID :"+formField.getFormComponentId());
		}
	}
	
	/**
	 * Checks a batch of fields before encryption: a non-null form id, a non-empty list, and for
	 * each field the same form, not yet encrypted, application not locked, an allowed type,
	 * matching column type and no unique key. The first failing field stops the loop, so later
	 * fields are not examined.
	 */
	public void validateEncryptableField(Long formId, List<ZCFormField> formFieldList) throws Exception {
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if(formFieldList.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Components to Encrypt"});
		}
		for(ZCFormField formField : formFieldList) {
			// Every field must belong to formId; a field from another form is refused even when
			// the rest of the list is valid.
			if(!formField.getFormId().equals(formId)) {
				Map<String, Object> additionalInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", additionalInfo);
			}
			if(formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was encrypted. Given FormCompID :"+formField.getFormComponentId());
			}
			// Fields of an inline sub form have no application of their own, so the application is
			// fetched through BeanCreationUtil instead.
			ZCApplication zcApp = formField.getForm().getApplication();
			if(zcApp == null && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getForm()))) {
				zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
			}
			// An application whose status is APP_STATUS_ENCRYPTING is already being encrypted or
			// decrypted, so a second change is refused until that status changes.
			if(zcApp.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
				throw new EARException("The Application is already locked for Encryption/Decryption. Given FormCompID :"+formField.getFormComponentId());
			}
			validateEARFieldType(formField);
			// The component type must match the data type of its column, as judged by
			// CPAImplUtil.isValidFormComponentType.
			if(!CPAImplUtil.isValidFormComponentType(formField)) {
				Map<String, Object> additionalInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Form component type  and form component column data type should be same", additionalInfo);
			}
			// The unique key is found by naming convention: for a column named C the key looked up
			// is C_UK in the form's table definition; if it exists, the column cannot be
			// encrypted.
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(formField.getForm().getTableName()); //No I18n
			UniqueKeyDefinition ukd = tableDef.getUniqueKeyDefinitionByName(formField.getColumnName()+"_UK"); //No I18n
			if(ukd != null) {
				throw new EARException("Unique column cannot be encrypted");
			}
		}
	}
	
	/**
	 * Same checks as validateEncryptableField in reverse: the field must already be encrypted. The
	 * column type match and unique key checks are not applied here.
	 */
	public void validateDecryptableField(Long formId, List<ZCFormField> formFieldList) throws Exception {
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if(formFieldList.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Components to Decrypt"});
		}
		for(ZCFormField formField : formFieldList) {
			if(!formField.getFormId().equals(formId)) {
				Map<String, Object> additionalInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", additionalInfo);
			}
			if(!formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was decrypted. Given FormCompID :"+formField.getFormComponentId());
			}
			ZCApplication zcApp = formField.getForm().getApplication();
			if(zcApp == null && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getForm()))) {
				zcApp = BeanCreationUtil.getInlineSubFormApp(formField.getForm());
			}
			if(zcApp.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
				throw new EARException("The Application is already locked for Encryption/Decryption. Given FormCompID :"+formField.getFormComponentId());
			}
			validateEARFieldType(formField);
		}
	}
	
	/**
	 * Checks in this order: form id present, form metadata exists, job type present, non-empty
	 * field ids each of the right kind and in the form, listener class loadable and of the right
	 * type, and additional info within 250 bytes.
	 */
	public void validateFieldComputationJobParams(FieldComputationJobParams fieldComputationJobParams) throws Exception {
		
		Long formId = fieldComputationJobParams.getFormId();
		CPAEnums.FieldComputationJobType fieldComputationJobType = fieldComputationJobParams.getFieldComputationJobType();
		Set<Long> fieldIdsSet = fieldComputationJobParams.getFieldIds();
		String listenerClassName = fieldComputationJobParams.getListenerClassName();
		byte[] additionalInfo = fieldComputationJobParams.getAdditionalInfo();
		if(formId == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Id for Field Computation Job"});
		}
		// The call is made only to confirm the form exists; MissingMetaObjectException becomes
		// FORM_META_NOT_FOUND, and any other exception is rethrown unchanged.
		try {
			
			CPAImplUtil.MMB.getForm(formId);
		}
		catch(Exception ex) {
			if(ex instanceof MissingMetaObjectException) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId}));
			}
			throw ex;
		}
		if(fieldComputationJobType == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldComputationJobType for Field Computation Job"});
		}
		// The set must be non-null, since isEmpty is called on it directly.
		if(fieldIdsSet.isEmpty()) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Field ids for Field Computation Job"});
		}
		else {
			for(Long fieldId : fieldIdsSet) {
				
				if(fieldId == null) {
					
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] {"Field ids for Field Computation Job"});
				}
				ZCFormField zcFormField = ZCFormFieldUtil.getFormField(fieldId);
				boolean isValidField;
				String expectedFieldType;
				// FORMULA_CALCULATION needs formula fields; both barcode job types need barcode
				// fields; any other job type is refused as unsupported before any field is
				// checked.
				switch(fieldComputationJobType) {
					case FORMULA_CALCULATION:
						isValidField = ZCFormFieldUtil.isFormulaField(zcFormField);
						expectedFieldType = "Formula Field";
						break;
					case BARCODE_IMAGE_GENERATION:
					case BARCODE_CALCULATION_AND_IMG_GENERATION:
						isValidField = ZCFormFieldUtil.isBarcodeField(zcFormField);
						expectedFieldType = "Barcode Field";
						break;
					default:
						throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE, new Object[] {fieldComputationJobType, "Field Computation Job"});
						
				}
				// The field type is checked before form membership, so a field of the wrong kind
				// from another form gets INVALID_FIELD_IS_GIVEN rather than
				// FIELD_NOT_FOUND_IN_FORM.
				if(!isValidField) {
					
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "fieldId", fieldId});
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, errorInfo, new Object[] {fieldComputationJobType, expectedFieldType});
				}
				if(!formId.equals(ZCFormFieldUtil.getFormId(zcFormField))) {
					
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "fieldId", fieldId});
					throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_FOUND_IN_FORM, errorInfo);
				}
			}
		}
		// A null listener class name means no listener and skips this check.
		if(listenerClassName != null) {
			Class<?> fieldComputationJobListenerClass = null;
			try {
				fieldComputationJobListenerClass = Class.forName(listenerClassName);
			}
			catch(ClassNotFoundException classNotFound) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.CLASS_NOT_FOUND, new Object[] {listenerClassName});
			}
			// The class is instantiated to test its type, so it needs a no-argument constructor
			// that reflection can call, and that constructor runs here; any reflection exception
			// propagates.
			Object object = fieldComputationJobListenerClass.getDeclaredConstructor().newInstance();
			if(!(object instanceof FieldComputationJobListener)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[] {FieldComputationJobListener.class.getName(), "FieldComputationJobListener", listenerClassName});
			}
		}
		// A null array passes; 250 bytes is the most allowed, so 251 bytes fails with the actual
		// length and 250 in the error arguments.
		if(additionalInfo != null && additionalInfo.length > 250) {
			
			throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.ADDITIONAL_INFO_SIZE_EXCEEDED, new Object[] {additionalInfo.length, 250});
		}
	}
	
	/**
	 * Older field-options check. Third-party data origins are refused; then the params' class must
	 * fit the field: selection params a selection field, lookup params a field allowed for lookup
	 * options, user params a user field.
	 */
	@Deprecated
	public void validateParamsForFieldOptions(FieldParams fieldParams, QueryParams queryParams) throws Exception {
		
		Long formCompId = fieldParams.getFormCompId();
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin(), "getFieldOptions()"});
		}
		if(formCompId == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldParams Form Component ID"});
		}
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		if(fieldParams instanceof SelectionFieldParams) {
			
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams) fieldParams;
			if(!CPAImplUtil.isSelectionField(zcFormField)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Fields"});
			}
			else if(selectionFieldParams instanceof FormSelectionFieldParams) {
				// Default-only fetches return a fixed set of options, so a range or search term
				// alongside them has no meaning.
				if(((FormSelectionFieldParams) selectionFieldParams).canFetchDefaultOptionsOnly() && (selectionFieldParams.getRange() != null || selectionFieldParams.getSearchTerm() != null)) {
					
					throw new DataValidationException("Cannot specify range/searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
				}
			}
			else {
				throw new LimitationException("FieldParams other than FormSelectionFieldParams are not supported, Use UnifiedFieldOptions API");
			}
		}
		else if(fieldParams instanceof LookupFieldParams) {
			
			LookupFieldParams lookupFieldParams = (LookupFieldParams) fieldParams;
			// CPAImplUtil.canUseLookupFieldOptions decides whether this field may use lookup
			// options at all; the reason is not given in the error.
			if(!CPAImplUtil.canUseLookupFieldOptions(formCompId)) {
				throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			if(lookupFieldParams.getDataFormatter() == null) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"LookupFieldParams DataFormatter"});
			}
			// Only form and filter lookup params are accepted; other lookup subclasses are sent to
			// the unified API.
			if (lookupFieldParams instanceof FormLookupFieldParams || lookupFieldParams instanceof FilterLookupFieldParams){
				// Integration fields are refused only for FormLookupFieldParams;
				// FilterLookupFieldParams pass with them.
				if(zcFormField.isIntegrationField()) {
					if(lookupFieldParams instanceof FormLookupFieldParams) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"Integration Fields", "FormLookupFieldParams"});
					}
				}
			}
			else {
				throw new LimitationException("FieldParams other than FormLookupFieldParams and FilterLookupFieldParams are not supported, Use UnifiedFieldOptions API");
				
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			
			if(!CPAImplUtil.isUserField(zcFormField)) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"getUnifiedUserFieldOptions", "User Field"});
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldParams", fieldParams});
		}
	}
	
	/**
	 * Checks params for the limited (phased) options and distinct values fetches. Range is refused
	 * because paging goes through the previous options digest and loadedOptionsCount, so the phase
	 * limits must be given.
	 */
	public void validateParamsForLimitedOptions(FieldParams fieldParams,CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit ,QueryParams queryParams) throws Exception {
		
		Long formCompId = fieldParams.getFormCompId();
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin(), "getLimitedFieldOptions()/getLimitedDistinctValues()"});
		}
		if(formCompId == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldParams Form Component ID"});
		}
		if(Objects.nonNull(fieldParams.getRange())) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Range"});
		}
		if(ltdOptionsPhaseLimit == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Limited options params"});
		}
		// MockedFieldParams are accepted only when the query's data context is CPA_UNITTEST.
		if((fieldParams instanceof MockedFieldParams) && !CPAEnums.DataContext.CPA_UNITTEST.equals(queryParams.getDataContext())) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Mocked Field params are allowed for test cases only"});
		}
		// The digest is parsed and checked before the field metadata is loaded, so a malformed
		// digest is reported even when the field id is wrong.
		validateLimitedOptionsDigest(fieldParams);
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		if(fieldParams instanceof SelectionFieldParams) {
			
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams) fieldParams;
			if(!CPAImplUtil.isSelectionField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Field"});
			}
			// Selection options are fetched through a cache, so the cache context must be present
			// for every selection params type.
			if(Objects.isNull(selectionFieldParams.getCacheContext())) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"SelectionFieldParams-cacheContext"});
			}
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFieldParams;
				// A default-only fetch cannot combine with a search term or a loaded options
				// count; -1 is the value meaning no count was given.
				if(formSelFP.canFetchDefaultOptionsOnly()) {
					if(formSelFP.getSearchTerm() != null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams"});	
					}
					if( formSelFP.getLoadedOptionsCount() != -1) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify loadedOptionsCount along fetchDefaultValuesOnly in FormSelectionFieldParams"});	
					}
				}
				// A count other than -1 marks a follow-up fetch, so it needs a previous digest and
				// no search term, and must be non-negative and below both phase limits combined.
				int loadedOptionsCount = formSelFP.getLoadedOptionsCount();
				if(loadedOptionsCount != -1) {
					if(Objects.isNull(formSelFP.getPrevOptionsDigest())) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Loaded options count should not be given for Initial Fetch"});
					}
					if(Objects.nonNull(formSelFP.getSearchTerm())) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Search term should not be set when Loaded options count is given"});
					}
					if(loadedOptionsCount < 0) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"Loaded options count", loadedOptionsCount});
					}
					// Example: with a first phase limit of 50 and a next phase limit of 100 the
					// total is 150, so a loaded count of 149 passes and 150 fails.
					int totalOptionsCount = ltdOptionsPhaseLimit.getFirstPhaseLimit() + ltdOptionsPhaseLimit.getNextPhaseLimit();
					if(loadedOptionsCount >= totalOptionsCount) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Loaded options count should not be greater or equal to total options count : " + totalOptionsCount});
						
					}
				}
			}
			else if(selectionFieldParams instanceof KanbanSelectionFieldParams) {
				// Kanban columns come from single-select options, so multi-select selection fields
				// are refused for Kanban params.
				if(CPAImplUtil.isSelectionMSField(zcFormField)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"Multi Select", "KanbanSelectionFieldParams"});
				}
				KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFieldParams;
				if(kanbanSelectionFP.getViewID() == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"KanbanSelectionFieldParams-viewId"});
				}
				// inValues names the exact columns wanted, so it excludes both a search term and
				// notInValues.
				if(kanbanSelectionFP.getInValues() != null && (kanbanSelectionFP.getSearchTerm() != null || kanbanSelectionFP.getNotInValues() != null)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify SearchTerm/NotInvalues[] along with inValues[] in KanbanSelectionFieldParams"});
				}
				// Both IN and NOT_IN arrays are capped by separate constants; a null array skips
				// its cap.
				if(kanbanSelectionFP.getNotInValues() != null && kanbanSelectionFP.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"KanbanSelectionFieldParams NOT_IN criteria values", kanbanSelectionFP.getNotInValues().length, CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA});
				}
				if(kanbanSelectionFP.getInValues() != null && kanbanSelectionFP.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"KanbanSelectionFieldParams IN criteria values", kanbanSelectionFP.getInValues().length, CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA});
				}
			}
			else if(selectionFieldParams instanceof FilterSelectionFieldParams) {
				// Filter selection params list every option, so a search term is not supported for
				// them.
				if(selectionFieldParams.getSearchTerm() != null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"FilterSelectionFieldParams-SearchTerm"});
				}
			}
		}
		else if(fieldParams instanceof LookupFieldParams) {
			// Whether a search term is non-empty is passed on, because the unified lookup flow may
			// allow a field only when searching, or only when not.
			if(!CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(formCompId, StringUtils.isNotEmpty(fieldParams.getSearchTerm()))) {
				throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			LookupFieldParams lookupFieldParams = (LookupFieldParams) fieldParams;
			if(lookupFieldParams.getDataFormatter() == null) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"LookupFieldParams DataFormatter"});
			}
			// Integration fields are refused for form and Kanban lookup params, while other lookup
			// params such as filter params pass.
			if(zcFormField.isIntegrationField()) {
				if(lookupFieldParams instanceof FormLookupFieldParams) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"Integration Fields", "FormLookupFieldParams"});
				}
				else if(lookupFieldParams instanceof KanbanLookupFieldParams) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"Integration Fields", "KanbanLookupFieldParams"});
				}
			}
			if(lookupFieldParams instanceof KanbanLookupFieldParams) {
				KanbanLookupFieldParams kanbanLookupFieldParams = (KanbanLookupFieldParams) lookupFieldParams;
				if(kanbanLookupFieldParams.getViewID() == null) {
					throw new DataValidationException("View Id must be always given for KanbanLookupFieldParams");
				}
				// Like the selection case, inValues excludes a search term, notInValues and a
				// value map for Kanban lookups.
				if(kanbanLookupFieldParams.getInValues() != null && (kanbanLookupFieldParams.getSearchTerm() != null || kanbanLookupFieldParams.getNotInValues() != null || kanbanLookupFieldParams.getValueMap() != null)) {
					throw new DataValidationException("Cannot specify SearchTerm/NotInvalues[]/range/valueMap along with inValues[] in KanbanLookupFieldParams");
				}
				if(kanbanLookupFieldParams.getNotInValues() != null && kanbanLookupFieldParams.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
					throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams NOT_IN criteria");
				}
				if(kanbanLookupFieldParams.getInValues() != null && kanbanLookupFieldParams.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
					throw new LimitationException("More than "+CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA+" column options are not allowed in KanbanLookupFieldParams IN criteria");
				}
			}
			// Filter lookup params cannot search, matching the rule for
			// FilterSelectionFieldParams.
			if(lookupFieldParams instanceof FilterLookupFieldParams) {
				if(lookupFieldParams.getSearchTerm() != null) {
					throw new DataValidationException("Cannot specify search term in FilterLookupFieldParams");
				}
			}
		}
		else if(fieldParams instanceof UserFieldParams) {
			if(!CPAImplUtil.isUserField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"getUnifiedUserFieldOptions", "User Field"});
			}
		}
		else if(fieldParams instanceof DistinctValueParams) {
			// A non-null search term, even an empty one, counts as searching for the distinct
			// values check.
			validateDistinctValuesField(fieldParams.getFormCompId(), !Objects.isNull(fieldParams.getSearchTerm()));
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldParams", fieldParams});
		}
	}
	
	/**
	 * Checks params for fetching all options: only FormSelectionFieldParams on a selection field
	 * are accepted, with no range, no search term, no default-only flag and no loaded options
	 * count.
	 */
	public void validateParamsForAllOptions(FieldParams fieldParams, QueryParams queryParams) throws Exception {
		
		Long formCompId = fieldParams.getFormCompId();
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin(), "getAllFieldOptions()"});
		}
		if(formCompId == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldParams Form Component ID"});
		}
		if(Objects.nonNull(fieldParams.getRange())) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Range"});
		}
		// The digest is checked before the search term, so a spent or malformed digest is reported
		// first.
		validateAllOptionsDigest(fieldParams);
		if(Objects.nonNull(fieldParams.getSearchTerm())) {
			
			throw new DataValidationException("SearchTerm should not be given in AllOptions API");
		}
		if(fieldParams instanceof FormSelectionFieldParams) {
			
			FormSelectionFieldParams formSelectionFieldParams = (FormSelectionFieldParams) fieldParams;
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			if(!CPAImplUtil.isSelectionField(zcFormField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}), new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Field"});
			}
			if(Objects.isNull(formSelectionFieldParams.getCacheContext())) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"SelectionFieldParams-cacheContext"});
			}
			if(formSelectionFieldParams.canFetchDefaultOptionsOnly()) {
				
				throw new DataValidationException("FetchDefaultValuesOnly in not applicable in AllOptions API");
			}
			if(formSelectionFieldParams.getLoadedOptionsCount() != -1) {
				
				throw new DataValidationException("LoadedOptions Count should not set in AllOptions API");
			}
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of FieldParams", fieldParams});
		}
	}
	
	/**
	 * Parses the previous options digest when one is given and checks that another phase is
	 * allowed, options remain, the search term is unchanged and the stored counts are
	 * non-negative. A null digest marks the first fetch and passes.
	 */
	public void validateLimitedOptionsDigest(FieldParams fieldPrams) throws Exception {
		
		String pervOptionsDigestStr = fieldPrams.getPrevOptionsDigest();
		if(pervOptionsDigestStr != null) {
			
			OptionsDigest prevOptionsDigest;
			String searchTerm = fieldPrams.getSearchTerm();
			try {
				// No search term gives a plain digest; with a search term, lookup params use a
				// starts-with-and-contains digest and every other params type a contains-only
				// digest, so the digest format must match what the earlier fetch produced.
				if(Objects.isNull(searchTerm)) {
					
					prevOptionsDigest = new LODNoSearch(fieldPrams.getPrevOptionsDigest());
				}
				else {
					prevOptionsDigest = (fieldPrams instanceof LookupFieldParams) ? new LODStartsAndContainsSearch(fieldPrams.getPrevOptionsDigest(), searchTerm) : new LODContainsSearch(fieldPrams.getPrevOptionsDigest(), searchTerm);
				}
			}
			catch(NumberFormatException |IndexOutOfBoundsException exception) {
				// Parse errors surface as NumberFormatException or IndexOutOfBoundsException from
				// the digest constructors; both become INVALID_FORMAT carrying the raw digest
				// string.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[] {"OptionsDigest", pervOptionsDigestStr});
			}
			// Phase numbers 0 and 1 pass; a digest from phase 2 or later is refused, so at most
			// two phases are fetched in all.
			if(prevOptionsDigest.getPhaseNumber() >= 2) {
				
				throw new LimitationException("Only "+ 2 +" phases/fetches are supported as of now");
			}
			// A digest that records no remaining options means the earlier fetch returned
			// everything.
			if(!prevOptionsDigest.hasMoreOptionsLeft()) {
				
				throw new DataValidationException("No more Options left to be fetched, FieldParams : "+fieldPrams);
			}
			if(prevOptionsDigest instanceof LODWithSearch) {
				LODWithSearch digestWithSearch = (LODWithSearch) prevOptionsDigest;
				// Objects.equals treats two null terms as equal; any change in the term between
				// phases is refused, since the stored counts only apply to the earlier search.
				if(!Objects.equals(digestWithSearch.getSearchTerm(), searchTerm)) {
					
					throw new DataValidationException("Search term provided during previous fetch <"+digestWithSearch.getSearchTerm()+"> and current <"+fieldPrams.getSearchTerm()+"> should be the same");
				}
				// Any search digest that is not contains-only is cast to the starts-and-contains
				// type, whose two counts are each checked.
				if(digestWithSearch instanceof LODContainsSearch) {
					
					LODContainsSearch containsSearchDigest = (LODContainsSearch) prevOptionsDigest;
					if(containsSearchDigest.getFetchedOptionsCount() < 0) {
						
						throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"Contains options count", containsSearchDigest.getFetchedOptionsCount()});
					}
				}
				else {
					LODStartsAndContainsSearch startsAndContainsSearchDigest = (LODStartsAndContainsSearch) prevOptionsDigest;
					if(startsAndContainsSearchDigest.getStartsWithOptionsCount() < 0) {
						
						throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"StartWith options count", startsAndContainsSearchDigest.getStartsWithOptionsCount()});
					}
					if(startsAndContainsSearchDigest.getContainsOptionsCount() < 0) {
						
						throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"ContainsButNotStartsWith options count", startsAndContainsSearchDigest.getContainsOptionsCount()});
					}
				}
			}
		}
	}
	
	/**
	 * Checks a request to validate selection options: no third-party origin, a selection field, at
	 * least one option, exactly one option for a single-select field, and no null option.
	 */
	public void validateSelectionFieldOptions(QueryParams queryParams, Long selectionFieldId, String... options) throws DataValidationException, MissingMetaObjectException, DataAccessException, LimitationException {
		
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin(), "getValidSelectionFieldOptions()"});
		}
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(selectionFieldId);
		if(!CPAImplUtil.isSelectionField(formField)) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", selectionFieldId}), new Object[] {"Validation of Selection Field Options", "Selection Field"});
		}
		if(options == null || options.length == 0) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Selection options"});
		}
		// Example: two options for a single-select field fail with the given count 2 and the limit
		// 1; any count of one or more passes for a multi-select field.
		if(CPAImplUtil.isSelectionSSField(formField) && options.length != 1) {
			
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Max number of options for Selection SS field", options.length, 1});
		}
		// Null entries are refused; empty strings pass this check.
		for(String option : options) {
			
			if(option == null) {
				
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] {"Selection Options"});
			}
		}
	}
	
	/**
	 * Same parsing rule as the limited digest, but with no phase limit: a null digest passes, a
	 * malformed one becomes INVALID_FORMAT, and a spent one is refused.
	 */
	private void validateAllOptionsDigest(FieldParams fieldPrams) throws Exception {
		
		if(fieldPrams.getPrevOptionsDigest() != null) {
			
			AllOptionsDigest optionsDigest;
			try {
				optionsDigest = new AllOptionsDigest(fieldPrams.getPrevOptionsDigest());
			}
			catch(NumberFormatException|IndexOutOfBoundsException exception) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[] {"OptionsDigest", fieldPrams.getPrevOptionsDigest()});
			}
			if(!optionsDigest.hasMoreOptionsLeft()) {
				
				throw new DataValidationException("No more Options left to be fetched, FieldParams : "+fieldPrams);
			}
		}
	}
	
	/**
	 * Decides which fields support distinct values. Zia fields are checked first by their Zia
	 * type, then every other field by component type; a listed type returns at once and any other
	 * throws.
	 */
	private void validateDistinctValuesField(Long fieldId, boolean isSearchTermAllowed) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		if(ZCFormFieldUtil.isZiaField(zcFormField)) {
			// Zia types 1 and 2 pass at once, 3 to 5 are refused, and any other Zia type falls
			// through to the component type switch below.
			switch(ZCFormFieldUtil.getZiaFieldType(zcFormField)) {
				case 1:
				case 2:
					return;
				case 3:
				case 4:
				case 5:
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {fieldId, "SENTIMENT_ANALYSIS only for Zia field"});
				default:
					break;
			}
		}
		switch(zcFormField.getComponentType()) {
			case TEXT:
			case INLINE_SINGLE_SELECT:
			case CHECK_BOX:
			case PHONE_NUMBER:
			case EMAIL_ADDRESS:
			case RECORD_STATUS:
				return;
			case BARCODE:
				// Barcode fields pass only when stored as varchar; other barcode fields are
				// refused with their component id in the error info.
				if(ZCFormFieldUtil.isVarcharTypeBarcodeField(zcFormField)) {
					return;
				}
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", fieldId}), new Object[] {"Distinct Values API", "Non-text type for Barcode field"});
			case SCRIPT:
				// Formula fields pass when their expression type is one of the listed scalar
				// types; any other type is refused.
				switch(CPAImplUtil.getFormulaExpressionType(zcFormField)) {
					case VARCHAR:
					case BOOLEAN:
					case BIGINT:
					case DOUBLE:
					case DATETIME:
					case TIME:
						return;
					default:
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {fieldId, "Non-text type for Formula field"});
				}
			
			case DATE_TIME:
				// Date-time fields pass only without a search term, since searching is not
				// supported on that type.
				if(isSearchTermAllowed) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {fieldId, "Datetime without search term"});
				}
				return;
			case DATE:
			case TIME:
			case NUMBER:
			case DECIMAL:
			case FLOAT:
			case PERCENTAGE:
			case CURRENCY:
			case AUTO_NUMBER:
				return;
			default:
				// Any component type not listed above is refused, including types that hold
				// several values or files.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {fieldId, "Non text type"});
		}
	}

	/**
	 * Walks the field's relationship path from the given store, moving to the referenced form or
	 * module at each hop, then checks that the end field exists there and holds a value. A path of
	 * three relations is refused when the end field is itself a relation, since selecting it would
	 * add a fourth hop.
	 */
	private void validateComponentField(RecordStore recordStore, ComponentField componentField) throws Exception {
		
		// Only forms and modules are expected: any store that is not a FormRecordStore is looked
		// up as a module.
		ZCRecordStore endFieldRecStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentField.getRelationshipPath();
		int relPathLength = 0;
		// A null path means the field lies on the base store itself, so relPathLength stays 0.
		if(relPath != null) {
			
			Relation[] relations = relPath.getRelations();
			relPathLength = relations.length;
			for(Relation relation : relations) {
				// Child relationships, which fan out to many records, are refused at every hop.
				if(relation.isChildRelationship()) {
					throw new LimitationException("Child RelationShip is not supported as of now");
				}
				if(endFieldRecStore instanceof ZCForm) {
					ZCForm zcForm = (ZCForm) endFieldRecStore;
					ZCFormField zcFormField;
					try {
						// Lookup by name can throw; both exception types are turned into a
						// DataValidationException naming the missing field.
						zcFormField = zcForm.getFormField(relation.getFieldName());
					} catch (DataAccessException | MissingMetaObjectException exp) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm) endFieldRecStore).getFormId())});
						throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : "+relation.getFieldName(), errorInfo);
					}
					if(!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm) endFieldRecStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
						throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
					}
					// A related field moves the walk to its referenced form, a link field to its
					// parent module, so the next relation is resolved there.
					endFieldRecStore = zcFormField.isRelatedField() ? zcFormField.getRefForm() : ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
				}
				else {
					ZCModule zcModule = (ZCModule) endFieldRecStore;
					// From a module only ModuleRelation hops are allowed; a FormRelation fails as
					// unsupported and any other Relation class as invalid.
					if(relation instanceof FormRelation) {
						throw new LimitationException("Module to Form RelationShip is not supported as of now");
					}
					else if(relation instanceof ModuleRelation) {
						
						String fieldName = relation.getFieldName();
						// hasField is checked first so that a missing name gives a clear error
						// instead of failing inside getModuleField.
						if(!zcModule.hasField(fieldName)) {
							
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)endFieldRecStore).getModuleId())});
							throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : "+fieldName, errorInfo);
						}
						
						ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
						if(!zcModuleField.getFieldType().isRelationField()) {
							
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)endFieldRecStore).getModuleId()), "fieldId", zcModuleField.getFieldId()});
							throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
						}
						// The walk continues in the module that the relation field points to.
						endFieldRecStore = zcModuleField.getRelationMeta().getParentModule();
					}
					else {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation", relation.getClass().getName()});
					}
				}
			}
		}
		boolean isEndFieldRelated;
		if(endFieldRecStore instanceof ZCForm) {
			
			// The field class must fit the store kind where the walk ended: FormField for a form,
			// ModuleField for a module.
			if(!(componentField instanceof FormField)) {
				
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)endFieldRecStore).getFormId())});
				throw new DataValidationException("Component Field must be a FormField if the End Field belongs to a Form", errorInfo);
			}
			FormField formField = (FormField) componentField;
			ZCForm form = (ZCForm) endFieldRecStore;
			ZCFormField endFormField;
			// When a component id is given it must be in the end form's component list and wins
			// over the name; otherwise the field is found by name.
			if(formField.getFormCompId() != null) {
				
				Long fieldId = formField.getFormCompId();
				List<Long> dbFormCompIds = form.getFormComponentIds();
				if(!dbFormCompIds.contains(fieldId)){
					
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)endFieldRecStore).getFormId()), "fieldId", fieldId});
					throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
				}
				endFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			}
			else {
				
				try {
					// A compound sub field is found through its parent field's name plus its own
					// name, since the sub field name alone does not locate it in the form.
					if(formField instanceof CompoundSubField) {
						
						endFormField = CPAImplUtil.getFormField(form, ((CompoundSubField)formField).getParentFieldName(), formField.getFieldName());
					}
					else {
						endFormField = form.getFormField(formField.getFieldName());
					}
				} catch (DataAccessException | MissingMetaObjectException exp) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(form.getFormId())});
					throw new DataValidationException("Given Field Name does not belong to the form : Field Name : "+formField.getFieldName(), errorInfo);
				}
			}
			// Layout and container fields hold no value to select, so they cannot end a path.
			if(!endFormField.isValueField()) {
				
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)endFieldRecStore).getFormId()), "formCompId", endFormField.getFormComponentId()});
				throw new DataValidationException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField", errorInfo);
			}
			isEndFieldRelated = endFormField.isRelatedField();
		}
		else {
			
			if(!(componentField instanceof ModuleField)) {
				
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule) endFieldRecStore).getModuleId())});
				throw new DataValidationException("Component Field must be a ModuleField if the End Field belongs to a Module", errorInfo);
			}
			ZCModule zcModule = (ZCModule) endFieldRecStore;
			String fieldName = componentField.getFieldName();
			if(!zcModule.hasField(fieldName)) {
				
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)endFieldRecStore).getModuleId())});
				throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : "+fieldName, errorInfo);
			}
			
			ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
			isEndFieldRelated = zcModuleField.getFieldType().isRelationField();
		}
		// Example: a path of three relations ending on a text field passes; the same path ending
		// on a lookup field fails. Paths shorter than three pass whatever the end field is.
		if(relPathLength == 3 && isEndFieldRelated) {
			
			String[] keys = new String[] {"field", "relPathLength", "maxAllowedRelations"};
			Object[] values = new Object[] {componentField, relPathLength, 3};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
		}
	}
	
	// Component type int values supported for encryption
	private void validateEARFieldType(ZCFormField formField) throws EARException {
		// Ten component type values are accepted; any other value makes the field ineligible for
		// encryption or decryption, and the error names its component id.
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
		case 22:
			break;
		default:
			throw new EARException("Given form component type is not supported for EAR processing. Given FormCompID :"+formField.getFormComponentId());
		}
	}

	/**
	 * Older version of the field-options check that throws IllegalArgumentException where the
	 * newer checks use DataValidationException; the field must exist in metadata before the params
	 * type is matched.
	 */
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
			// A field passes as a selection field if it is a selection MS field, an inline single
			// select or an old-style single select field.
			if(!CPAImplUtil.isSelectionMSField(formField) && !formField.isInlineSingleSelct() && !CPAImplUtil.isOldSingleSelectField(formField)) {
				throw new IllegalArgumentException("Only User Defined Single Select/Multi Select Fields are allowed under SelectionFieldParams");
			}
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				if(((FormSelectionFieldParams) selectionFieldParams).canFetchDefaultOptionsOnly()) {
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
			// The type check runs after the formatter check, so a lookup params of an unsupported
			// class with no formatter gets the formatter error.
			if(!(lookupFieldParams instanceof FormLookupFieldParams) && !(lookupFieldParams instanceof FilterLookupFieldParams)) {
				throw new LimitationException("FieldParams other than FormLookupFieldParams and FilterLookupFieldParams are not supported, Use UnifiedFieldOptions API");
			}
			// Integration fields are refused only for form lookup params, not for filter lookup
			// params.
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
	
	/**
	 * Checks a user-detail lookup: the field must be a user field, and its lookup template decides
	 * how the identifiers are checked.
	 */
	public void validateUserFieldDetails(ZCFormField userFormField, List<String> userNameOrEmailIDs) throws Exception {
		if(!CPAImplUtil.isUserField(userFormField)) {
			
			throw new DataValidationException("Given FormField must be a UserField for the method getUserFieldDetails()");
		}
		FieldEnums.SystemLookUpTemplate displayMetaTemplate = userFormField.getSystemLookupTemplate();
		// USERNAME accepts any list without checks; EMAILID checks every entry with
		// CPAImplUtil.isValidEmail; any other template is refused as unsupported.
		switch(displayMetaTemplate) {
			case USERNAME:
				return;
			case EMAILID:
				// The list must be non-null for an email template since it is iterated; an empty
				// list passes.
				for(String emailId : userNameOrEmailIDs) {
					if(!CPAImplUtil.isValidEmail(emailId)) {
						
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"EmailID", emailId});
					}
				}
				return;
			default:
				throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
		}
	
	}

	/**
	 * Checks in order: the view exists, a search term that is not blank, a limit below the
	 * maximum, and a search column of EMAIL_ID.
	 */
	public void validateAppUserDetailParams(AppUserDetailParams appUserDetailParams) throws MissingMetaObjectException, DataAccessException, LimitationException, Exception {
		// A null view from the metadata lookup is reported as an invalid view id.
		ZCView view = CPAImplUtil.MMB.getView(appUserDetailParams.getViewId());
		if(view == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"View ID", String.valueOf(appUserDetailParams.getViewId())});
		}
		if(StringUtils.isBlank(appUserDetailParams.getSearchTerm())) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"AppUserDetailParams Search Term"});
		}
		if(appUserDetailParams.getLimit() == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"AppUserDetailParams limit"});
		}
		// The comparison is greater-or-equal, so a limit equal to
		// MAX_NO_OF_USERS_IN_APP_USER_DETAILS is refused as well; only smaller limits pass.
		if(appUserDetailParams.getLimit().intValue() >= CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS) {
			
			throw new LimitationException("Given limit "+appUserDetailParams.getLimit()+" for AppUserDetailsParams exceeded the limit; The max limit is "+CPAConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS);		
		}
		if(appUserDetailParams.getSearchColumn() == null) {
			
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"AppUserDetailParams Search Column"});
		}
		// Only EMAIL_ID searches pass; USER_NAME is refused as not yet supported and any other
		// column as invalid.
		switch(appUserDetailParams.getSearchColumn()) {
			case EMAIL_ID:
				break;
			case USER_NAME:
				throw new LimitationException("Search using USER_NAME is not supported as of now.");
			default:
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"UserUniqueIdentifier.type", appUserDetailParams.getSearchColumn()});
		}
	}
	
	/**
	 * Both arguments must be non-null, since they are unboxed. The elapsed value is turned into an
	 * absolute millisecond time by a fixed offset; the cursor expires 24 hours after that point,
	 * or 20 minutes after its own time, whichever comes first.
	 */
	public void validateRecordCursorExpiry(Long queryIdentifierElapsedTime, Long recCursorElapsedTimeInMins) throws CursorException {
			
		long queryIdentifierTime = queryIdentifierElapsedTime +  1577817000000L;
		// 86400000 ms is 24 hours, so a query identifier older than a day is refused whatever the
		// cursor's own time.
		if(queryIdentifierTime + 86400000L < System.currentTimeMillis()) {
			
			throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] {queryIdentifierTime});
		}
		// Example: with recCursorElapsedTimeInMins of 30, the cursor time is 30 × 60 × 1000 =
		// 1800000 ms after the query identifier time.
		long recordCursorTime = queryIdentifierTime + recCursorElapsedTimeInMins* 60L* 1000L;
		// 1200000 ms is 20 minutes, so a cursor unused for more than 20 minutes past its recorded
		// time has expired.
		if( recordCursorTime + 1200000L  < System.currentTimeMillis()) {
			
			throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] {recordCursorTime});
		}
	}

	/**
	 * A batch number may repeat or go back, but may not skip ahead of the next unprocessed batch
	 * or pass the total batch count; all three Integer arguments used in arithmetic must be
	 * non-null when reached.
	 */
	public void validateCursorBatchNumber(Integer givenBatchNum, Integer lastBatchProcessed, Integer batchSize, Integer limit) throws CursorException {
		
		// Example: with lastBatchProcessed 3 the expected batch is 4; given 5 is refused, while 4
		// or any lower number passes.
		int expectedBatchNum = lastBatchProcessed +1;
		if(givenBatchNum > expectedBatchNum) {
			
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] {givenBatchNum, expectedBatchNum});
		}
		if(limit != null && batchSize != null) {
			// Rounds up: limit 250 with batchSize 100 gives 2 + 1 = 3 batches, so batch 4 is
			// refused. A batchSize of zero makes the division throw ArithmeticException. The error
			// reports expectedBatchNum, not the total.
			int totalNumOfBatches = (limit / batchSize) + ((limit % batchSize == 0) ? 0 : 1);
			if(givenBatchNum > totalNumOfBatches) {
				
				throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] {givenBatchNum, expectedBatchNum});
			}
		}
	}

	/**
	 * The given token must be non-null, since equals is called on it; any other mismatch is
	 * reported with both tokens.
	 */
	public void validateAccessToken(AccessToken accessTokenGiven, AccessToken accessTokenExpected) throws CursorException {
		
		if(! accessTokenGiven.equals(accessTokenExpected)) {
			
			throw new CursorException(CursorException.InternalErrorCode.INVALID_ACCESS_TOKEN, new Object[] {accessTokenGiven, accessTokenExpected});
		}
	}

	/**
	 * A null array passes; 250 bytes is the largest allowed, so 251 bytes fails with the actual
	 * length and 250 in the error arguments.
	 */
	public void validateRequestData(byte[] requestData) throws CursorException {
		if(requestData != null && requestData.length > 250) {
			
			throw new CursorException(CursorException.InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED, new Object[] {requestData.length, 250});
		}
	}

	//This method validates whether same access token was used or not
	public static void validateRecordSetIdentifier(String recordSetIdentifier, AccessToken accessToken) throws Exception {
		// obj[0] is the access token and obj[1] the time in milliseconds when the record set was cached.
		Object[] obj = CPAImplUtil.getRecordSetIdentifierInfo(recordSetIdentifier);
		// The token recorded when the record set was cached must equal the caller's token, so a
		// record set cannot be resumed under another token.
		AccessToken accessTokenWhenCached = (AccessToken)obj[0];
		long timeWhenCached = (long)obj[1];
		// The token check runs before the time check, so an expired identifier used with the wrong
		// token is reported as a security error, not a timeout.
		if(!accessToken.equals(accessTokenWhenCached)) {
			throw new com.zoho.creator.cpa.exception.SecurityException(com.zoho.creator.cpa.exception.SecurityException.ErrorCode.ACCESS_TOKEN_MISMATCH, "<Original="+accessTokenWhenCached+", Current="+accessToken+">");
		}
		//Cached info is valid for 30 minutes
		if(System.currentTimeMillis() > (timeWhenCached + 1800000L)) {
			// 1800000 ms past the cached time; the error carries the cached time so the caller can
			// see how old it was.
			throw new CacheException(CacheException.InternalErrorCode.CACHE_TIMED_OUT, new Object[] { timeWhenCached });
		}
	}

	/**
	 * Static like validateRecordSetIdentifier; the identifier is parsed by CPAImplUtil into the
	 * cached time and the batch number.
	 */
	public static void validateBatchIdentifier(String batchIdentifier, RecordSetImpl recordSet) throws Exception {
		// Batch numbers start at 2 and may not exceed the record set's batch count.
		Object[] batchIdentifierInfo = CPAImplUtil.getBatchIdentifierInfo(batchIdentifier);
		long timeWhenCached = (long)batchIdentifierInfo[0];
		int batchNumber = (int)batchIdentifierInfo[1];
		// Example: for a record set with 5 batches, numbers 2 to 5 pass while 1 and 6 are refused;
		// the batch range is checked before the time limit.
		if(batchNumber < 2 || batchNumber > recordSet.getNoOfBatches()) {
			throw new DataValidationException("BatchNumber parsed from BatchIdentifier was invalid <batchNumber="+batchNumber+">");
		}
		//Cached info is valid for 30 minutes
		if(System.currentTimeMillis() > (timeWhenCached + 1800000L)) {
			// The batch identifier follows the same 30-minute limit as the record set identifier,
			// measured from its own cached time.
			throw new CacheException(CacheException.InternalErrorCode.CACHE_TIMED_OUT, new Object[] { timeWhenCached });
		}
	}
}
