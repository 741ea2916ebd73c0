/*
 * Validates values before they are written to a field of a form-backed or module-backed record
 * store, and checks that a related-record sort refers to fields both records actually hold.
 * validateValues sends SET operations to a check of each value against the field's kind,
 * cardinality and value type, and every other operation to a single-value check that demands a
 * multi-valued field. Both paths first confirm the field id belongs to the store from
 * getRecordStore, and both hand Record values to a shared check of the referenced store and record
 * state. Form branches read field metadata through getMetaCacheHolder, while module branches read
 * it through ZCModulesParser. The sort checks turn a Relation into a JoinField, then test the
 * record sets' relation indexes and the two records' values; a broken rule throws
 * DataValidationException or LimitationException.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.tracking.WriteUsageCode;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public interface RecordValidator {

  static final Logger LOGGER = Logger.getLogger(RecordValidator.class.getName());
  /**
   * Shared by every implementer because interface fields are static; used only to record null or
   * array values in multi-valued fields, which are logged rather than rejected.
   */
  static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);

  /**
   * Source of form field metadata for the form branches and for resolving form relations in the
   * sort checks; module metadata comes from ZCModulesParser instead.
   */
  MetaCacheHolder getMetaCacheHolder();
  /**
   * The store being written; every validation branches on its concrete class, and anything other
   * than FormRecordStore or ModuleRecordStore is rejected with INVALID_VALUE_IS_GIVEN.
   */
  RecordStore getRecordStore();
  
  /**
   * Only SET looks at the whole list; any other operation type checks values.get(0) alone, so
   * extra elements are ignored and an empty list fails with the IndexOutOfBoundsException that
   * List.get throws.
   */
  default void validateValues(RecordMutation.OperationType operationType, Long fieldId, List<Object> values) throws Exception {
    if (operationType.equals(RecordMutation.OperationType.SET)) {
      validateSetValues(fieldId, values);
    }
    else {
      validateAddRemoveValue(fieldId, values.get(0));
    }
  }
  
  private void validateSetValues(Long fieldId, List<Object> values) throws Exception {
    
    RecordStore recordStore = getRecordStore();
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore",  recordStore, "fieldId", fieldId);
    // The empty check runs before the field id is validated, so an empty list is rejected whatever
    // field it targets.
    if (values.isEmpty()) {
      throw new DataValidationException("List<Object> should not be EMPTY for Set method", errorInfo);
    }
    // Done before any metadata lookup so an id from another form or module never reaches
    // getFormField or getModuleFieldMeta.
    validateFieldId(fieldId);
    if (recordStore instanceof FormRecordStore) {
      ZCFormField formField = getMetaCacheHolder().getFormField(fieldId);
      // The kind checks run in a fixed order: non-value fields, then the record link id column
      // (only when the field is not a related field), then auto number, then formula; the first
      // match decides the message.
      if (!formField.isValueField()) {
        throw new DataValidationException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", errorInfo);
      }
      else if (!formField.isRelatedField() && CPAEnums.SystemField.RECORD_LINK_ID.getColumnName().equals(formField.getColumnName())) {
        throw new DataValidationException("Value to RECORD_LINK_ID should not be set; This will be generated automatically", errorInfo);
      } 
      else if (formField.isAutoNumberField()) {
        throw new DataValidationException("Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically", errorInfo);
      }
      else if (formField.isFormulaField()) {
        throw new DataValidationException("Value to FORMULA_FIELD should not be set; This will be generated automatically", errorInfo);
      }
      // One value always passes this rule; for example two values for a single-select related
      // field are rejected here, while a multi-valued field accepts any count.
      if (values.size() > 1 && !CPAImplUtil.isMultiValuedField(formField)) {
        throw new DataValidationException("More than one value can not be set for a non multi select related/user field in Set method", errorInfo);
      }
      // The logging below runs before the type checks, so a value can be logged and then still
      // rejected; arrays are only logged, never rejected in this loop.
      for (Object value : values) {
        if (value == null && CPAImplUtil.isMultiValuedField(formField)) {
          USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_WITH_NULL_FOR_MS_FIELD, fieldId, values);
        }
        else if (value != null && value.getClass().isArray()) {
          USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, fieldId, arrayToString(value));
        }
        // A nested Collection is refused because the multiple values must be given as elements of
        // the list itself.
        if (value instanceof Collection) {
          throw new DataValidationException("Value should not be an instance of Collection for Set method", errorInfo);
        } else if (value instanceof RecordImpl) {
          // The expected store comes from the field metadata: a link field points to the
          // ModuleRecordStore of its parent module, any other related field to the FormRecordStore
          // of its referenced form, and validateRefRecord compares that with the record's own
          // store.
          if (formField.isRelatedField() || formField.isLinkField()) {
            if (CPAImplUtil.isSelectionMSField(formField)) {
              throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in Set method", errorInfo);
            }
            RecordStore refRecordStore;
            if(formField.isLinkField()) {
              refRecordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
            }
            else {
              refRecordStore =  new FormRecordStore(formField.getRefFormID());
            }
            validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
          } else {
            throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non related field in Set method", errorInfo);
          }
         
        } else if (value instanceof ModuleCompositeValue) {
          if(formField.isLinkField()) {
            if (formField.isMultiSelectField()) {
              throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Link Field in Set method", errorInfo);
            }
            String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
            if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
              throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
            }
          }
          else {
            throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non Link field in Set method", errorInfo);
          }
        }
      }
    }
    else if (recordStore instanceof ModuleRecordStore) {
      ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
      // The table's primary key column is refused unless the field is a relation field, since the
      // key is generated.
      if (!zcModuleField.getFieldType().isRelationField() && zcModuleField.getModule().getTablePkColName().equals(zcModuleField.getColumnName())) {
        throw new DataValidationException("Value to PK Column should not be set; This will be generated automatically", errorInfo);
      }
      // More than one value is allowed only for multi-value relations or list fields.
      if (values.size() > 1 && (!zcModuleField.getFieldType().isMultiValueRelation() && !zcModuleField.getFieldType().isList())) {
        throw new DataValidationException("More than one value can not be set for a non list/multi value Relation in Set method", errorInfo);
      }
      // List fields skip the per-value loop entirely, so their elements are not type-checked here.
      if (!zcModuleField.getFieldType().isList()) {
        for (Object value : values) {
          if (value == null && CPAImplUtil.isMultiValuedField(zcModuleField)) {
            USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_WITH_NULL_FOR_MS_FIELD, fieldId, values);
          }
          else if (value != null && value.getClass().isArray()) {
            USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, fieldId, arrayToString(value));
          }
          // A Record value must belong to the relation's parent module, which becomes the expected
          // ModuleRecordStore.
          if (value instanceof RecordImpl) {
            if (zcModuleField.getFieldType().isRelationField()) {
              RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
              validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
            } 
            else {
              throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a non relation field in Set method", errorInfo);
            }
           
          } else if (value instanceof ModuleCompositeValue) {
            if(zcModuleField.getFieldType().isRelationField()) {
              if (zcModuleField.getFieldType().isMultiValueRelation()) {
                throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", errorInfo);
              }
              String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
              if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
                throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
              }
            }
            else {
              throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", errorInfo);
            }
          }
        }
      }
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of RecordStore", recordStore.getClass().getName()});
    }
  }

  /**
   * Add and remove take exactly one value; null and Collection are refused before the field id is
   * checked, so those errors appear even for an id outside the store.
   */
  private void validateAddRemoveValue(Long fieldId, Object value) throws Exception {
    
    RecordStore recordStore = getRecordStore();
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore",  recordStore, "fieldId", fieldId);
    if (value == null) {
      throw new DataValidationException("Value should not be NULL for addValue/removeValue method", errorInfo);
    }
    if (value instanceof Collection) {
      throw new DataValidationException("Value should not be an instance of Collection for addValue/removeValue method", errorInfo);
    }
    validateFieldId(fieldId);
    if (recordStore instanceof FormRecordStore) {
      ZCFormField formField = getMetaCacheHolder().getFormField(fieldId);
      // Add and remove only make sense on a multi-valued field, so any single-valued form field is
      // refused before the value type is inspected.
      if (!CPAImplUtil.isMultiValuedField(formField)) {
        throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", errorInfo);
      }
      // Unlike SET, no related-or-link check is made here; the multi-valued requirement above is
      // what restricts which fields reach this point.
      if (value instanceof RecordImpl) {
        if (CPAImplUtil.isSelectionMSField(formField)) {
          throw new DataValidationException("Value should not be an instance of com.zoho.creator.cpa.interfaces.Record for a Selection MultiSelect Field in addValue/removeValue method", errorInfo);
        }
        RecordStore refRecordStore;
        if(formField.isLinkField()) {
          refRecordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
        }
        else {
          refRecordStore =  new FormRecordStore(formField.getRefFormID());
        }
        validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
      } else if(value instanceof ModuleCompositeValue) {
        if(formField.isLinkField()) {
          if (!formField.isMultiSelectField()) {
            throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non MS Link Field in Add/Remove method", errorInfo);
          }
          String refZCModuleName = formField.getLinkFieldMeta().getParentModuleName();
          if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
            throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
          }
        }
        else {
          throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non Link field in Add/Remove method", errorInfo);
        }
      }
    }
    else if (recordStore instanceof ModuleRecordStore) {
      ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
      if (!zcModuleField.getFieldType().isMultiValueRelation()) {
        throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/removeValue method", errorInfo);
      }
      if (value instanceof RecordImpl) {
        RecordStore refRecordStore = new ModuleRecordStore(zcModuleField.getRelationMeta().getParentModule().getModuleId());
        validateRefRecord(recordStore, fieldId, refRecordStore, (RecordImpl) value);
      }
      else if (value instanceof ModuleCompositeValue) {
        if (!zcModuleField.getFieldType().isRelationField()) {
          throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a non RelationField in Set method", errorInfo);
        }
        else if (!zcModuleField.getFieldType().isMultiValueRelation()) {
          throw new DataValidationException("Value should not be an instance of ModuleCompositeValue for a MS Relation in Set method", errorInfo);
        }
        String refZCModuleName = zcModuleField.getRelationMeta().getParentModule().getModuleName();
        if(!refZCModuleName.equals(((ModuleCompositeValue) value).getModuleName())) {
          throw new DataValidationException("Given ModuleCompositeValue does not match refZCModuleName. Given Value :" + refZCModuleName);
        }
      }
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of RecordStore", recordStore.getClass().getName()});
    }
  }

  /**
   * Store equality is tested first, so a record from the wrong store fails before its state is
   * read; after that an EXISTING record must sit in a RecordSet and not be marked for DELETE, a
   * DELETED record is always refused, and every other state passes.
   */
  private void validateRefRecord(RecordStore recordStore, Long fieldId, RecordStore refRecordStore, RecordImpl record) throws DataValidationException {
    
    Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore",  recordStore, "fieldId", fieldId);
    if (!refRecordStore.equals(record.getRecordStore())) {
      throw new DataValidationException("Invalid Record instance (does not belong to related Record Store) was set as value in set/addValue/removeValue method", errorInfo);
    }
    switch (record.getRecordState()) {
      case EXISTING:
        if (record.getRecordSet() == null) {
          throw new DataValidationException("It was specified Record as value for set/addValue/removeValue method; The record does not belong to any RecordSet", errorInfo);
        }
        else if (record.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
          throw new DataValidationException("Record to be deleted can not be set/added/removed as related record. Given Record :" + record);
        }
        break;
      case DELETED :
        throw new DataValidationException("Deleted record can not be set/added/removed as related record. Given Record :" + record);
      default:
        break;
    }
  }

  /**
   * Wrapping the array in a one-element Object[] lets deepToString print primitive and nested
   * arrays; the outer brackets are then cut off, for example int[]{1, 2} gives "[[1, 2]]" and then
   * "[1, 2]".
   */
  private static String arrayToString(Object array) {
    String text = Arrays.deepToString(new Object[]{array});
    return text.substring(1, text.length() - 1);
  }

  /**
   * Form stores check the form's component ids, but when getFormComponentIds returns null the
   * check is skipped and any id is accepted.
   */
  private void validateFieldId(Long fieldId) throws Exception {
    
    RecordStore recordStore = getRecordStore();
    if (recordStore instanceof FormRecordStore) {
      List<Long> formCompIds = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentIds();
      if (formCompIds != null) {
        if (!formCompIds.contains(fieldId)) {
          Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore",  recordStore, "fieldId", fieldId);
          throw new DataValidationException("Given Field Id does not belong to the form", errorInfo);
        }
      }
    }
    else if (recordStore instanceof ModuleRecordStore) {
      // The scan walks every module field even after a match; the id is compared with Long.equals,
      // so only an equal Long value counts as found.
      Iterator<ZCModuleField> iterator = ZCModulesParser.getModuleMeta(recordStore.getId()).getModuleFields();
      boolean isFiledIdFound = false;
      while( iterator.hasNext()) {
        if (iterator.next().getFieldId().equals(fieldId)) {
          isFiledIdFound = true;
        }
      }
      if ( !isFiledIdFound ) {
        Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo("recordStore",  recordStore, "fieldId", fieldId);
        throw new DataValidationException("Given Field Id does not belong to the Module", errorInfo);
      }
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of RecordStore", recordStore.getClass().getName()});
    }
  }
  
  /**
   * Applies the same state rules as validateRefRecord but checks neither the store nor the
   * RecordSet, and reports with the ILLEGAL_OPERATION code.
   */
  default void validateNestedRelatedRecord(RecordImpl rec) throws Exception {
    
    switch(rec.getRecordState()) {
      case EXISTING:
        if ((rec.getWriteOperation()).equals(CPAEnums.WriteOperation.DELETE)) {
          throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[]{"Record to be deleted can not be set/add as related record. Given Record:" + rec});
        }
        break;
      case DELETED : 
        throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[]{"Deleted record can not be set/add as related record. Given Record:" + rec});
      default :
        break;
    }
  }
  
  /**
   * Only a FormField is accepted as a sort key; a one-to-many path is refused, and so is any path
   * through more than one relation, for example a path through two relations gives noOfRelations
   * 2, which exceeds the limit of 1 and throws LimitationException.
   */
  default void validateRelatedSortField(Field field, RecordStore recordStore) throws Exception {
    
    if (!(field instanceof FormField)) {
      throw new DataValidationException("Only FormField is supported as SortField for related records. Given Field :" + field);
    }
    ComponentField compField = (ComponentField) field;
    ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(recordStore, compField);
    if (compFieldAssist.hasOneToManyRelationship()) {
      throw new DataValidationException("MS relation is not supported for sorting. Given CompField :" + compField);
    }
    if (compFieldAssist.noOfRelations() > 1) {
      throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[]{"Number of Relations in Sorting", compFieldAssist.noOfRelations(), 1});
    }
  }

  /**
   * The JoinField is resolved from rec1's store alone; in a form store a child relationship is
   * refused, and the field is found by id when a FormRelation carries one, otherwise by the store
   * id and relation field name.
   */
  default void validateRelatedSortRelation(Relation relation, RecordImpl rec1, RecordImpl rec2) throws Exception {

    RecordStore recordStore = rec1.getRecordStore();
    JoinField joinField;
    if(recordStore instanceof FormRecordStore) {
      if(relation.isChildRelationship()) {
        throw new DataValidationException("MS relation is not supported for sorting" +relation);
      }
      if (relation instanceof FormRelation && Objects.nonNull(((FormRelation)relation).getFieldId())) {
        joinField = CPAImplUtil.getJoinField(getMetaCacheHolder().getFormField(((FormRelation)relation).getFieldId()));
      }
      else {
        joinField = CPAImplUtil.getJoinField(getMetaCacheHolder().getFormField(recordStore.getId(), relation.getFieldName()));
      }
    }
    else if (recordStore instanceof ModuleRecordStore) {
      // In a module store a child relationship is resolved in the child store: a FormRelation
      // through the child form's field, otherwise through the child module's field, or, when no
      // child store id is given, through the parent module's child relation field.
      if (relation.isChildRelationship()) {
        if (relation instanceof FormRelation) {
          joinField = CPAImplUtil.getJoinField(getMetaCacheHolder().getFormField(relation.getChildRecordStoreId(), relation.getFieldName()));
        } else {
          if (relation.getChildRecordStoreId() != null) {
            joinField = new ModuleJoinRelationField(ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId()).getModuleField(relation.getFieldName()).getFieldId());
          }
          else {
            joinField = new ModuleJoinRelationField(ZCModulesParser.getModuleMeta(recordStore.getId()).getChildModuleRelField(relation.getFieldName()).getFieldId());
          }
        }
      }
      else {
        // A non-child relation in a module store resolves to the module's own field with the
        // relation's field name.
        ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
        joinField = CPAImplUtil.getJoinField(module.getModuleField(relation.getFieldName()));
      }
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of RecordStore", recordStore.getClass().getName()});
    }
    // Resolution only finds the join field; whether both records actually loaded it is decided by
    // validateRelatedSortJoinField.
    validateRelatedSortJoinField(joinField, rec1, rec2);
  }
  
  /**
   * Both record sets must hold a relation index for the join field, and only then are the two
   * records' single-select values checked; a null value in either record is rejected, rec1 being
   * checked first.
   */
  default void validateRelatedSortJoinField(JoinField joinField, RecordImpl rec1, RecordImpl rec2) throws Exception {
    
    RecordSetImpl recordSet1 = rec1.getRecordSet();
    RecordSetImpl recordSet2 = rec2.getRecordSet();
    if(!recordSet1.hasRelIndex(joinField) || !recordSet2.hasRelIndex(joinField)) {
      throw new DataValidationException("Improper Field given, field is not selected. Given JoinFieldID :" + joinField.getFieldId());
    }
    else if (Objects.isNull(rec1.getSSFieldValue(joinField))) {
      throw new DataValidationException("Improper Field given, field is partially selected. Given JoinFieldID :" + joinField.getFieldId());
    }
    else if (Objects.isNull(rec2.getSSFieldValue(joinField))) {
      throw new DataValidationException("Improper Field given, field is partially selected. Given JoinFieldID :" + joinField.getFieldId());
    } 
  }

  /**
   * Sorting on an end field needs a value from both records; a null basic value in either is
   * rejected, rec1 being checked first, with the same message for both.
   */
  default void validateRelatedSortEndField(Long fieldId, RecordImpl rec1, RecordImpl rec2) throws Exception {
    
    if (Objects.isNull(rec1.getBasicValue(fieldId))) {
      throw new DataValidationException("Improper Field given, field is partially selected. Given FieldID :" + fieldId);
    }
    else if (Objects.isNull(rec2.getBasicValue(fieldId))) {
      throw new DataValidationException("Improper Field given, field is partially selected. Given FieldID :" + fieldId);
    }
  }

}
