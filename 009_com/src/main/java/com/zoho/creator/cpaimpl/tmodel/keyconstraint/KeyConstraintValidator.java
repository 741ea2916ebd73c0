/*
 * Validates requested changes to a form's indexes, unique and master key constraints and not-null
 * constraints against the form's stored metadata in KCFormMeta. The bulk entry,
 * validateIndexConstraints, works in order. It first checks the request's actions against one
 * another. It then appends the not-null creations a new master key needs. Next it validates each
 * action through a per-type private helper, and those helpers may append DROP_INDEX actions when a
 * new key extends an existing index. Last, it enforces a cap on the total key count.
 * hasIndexBranchedOut and getRelatedKeyConstraints classify keys by whether one ordered field list
 * is a prefix of another. Rejections are raised as exceptions, and the class holds no state of its
 * own.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCNotNullConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCUniqueConstraintMeta;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Holds only static methods and no fields. Callers pass a KCFormMeta snapshot and, for the bulk
 * check, a mutable action list.
 */
public class KeyConstraintValidator {
  
  /**
   * Passes only when the named constraint is the form's current master key. The form id is checked
   * first, so a null id fails with NullPointerException before the name is examined.
   */
  public static void validateConvertToUKConstraint(KCFormMeta kcFormMeta, String mkConstraintName) throws Exception {
    Objects.requireNonNull(kcFormMeta.getFormId(), "formId should not be null");
    if(StringUtils.isEmpty(mkConstraintName)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("mkConstraintName should not be empty or null");
    }
    if(!kcFormMeta.getKeyConstraintDetails().isMasterKey(mkConstraintName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST, kcFormMeta.getFormId().toString().concat("::").concat(mkConstraintName));
    }
  }
  
  /**
   * Checks that a unique constraint can become the master key and returns the not-null creations
   * that must go with it. The form must not already have a master key, and the named constraint
   * must exist and must not be composite. Each field of the key that lacks a not-null constraint
   * gets one CREATE_NOT_NULL_CONSTRAINT action holding that single id. An empty list therefore
   * means every field already has a not-null constraint.
   */
  public static List<IndexConstraintAction> validateConvertToMasterKey(KCFormMeta kcFormMeta, String ukConstraintName) throws Exception {
    Objects.requireNonNull(kcFormMeta.getFormId(), "formId should not be null");
    if(StringUtils.isEmpty(ukConstraintName)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("ukConstraintName should not be empty or null");
    }
    KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
    if(keyConstraintMeta.hasMasterKey()) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, keyConstraintMeta.getMasterKey().getKeyMeta().getName());
    }
    if(!keyConstraintMeta.hasUniqueConstraint(ukConstraintName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, kcFormMeta.getFormId().toString().concat("::").concat(ukConstraintName));
    }
    KCKeyMeta keyMeta = keyConstraintMeta.getUniqueConstraint(ukConstraintName).getKeyMeta();
    if(keyMeta.isCompositeKey()) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED, kcFormMeta.getFormId().toString().concat("::").concat(keyConstraintMeta.getUniqueConstraint(ukConstraintName).toString()));
    }
    List<IndexConstraintAction> actions = new ArrayList<>();
    for (Long formCompId : keyMeta.getFieldIds()) {
      if(!keyConstraintMeta.hasNotNullConstraint(formCompId)) {
        IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
        createNotNullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
        createNotNullAction.setFormCompIds(new Long[] {formCompId});
        actions.add(createNotNullAction);
      }
    }
    return actions;
  }
  
  /**
   * Checks only that each given id is non-null and is one of the form's component ids. With no ids
   * it passes once the form id is present, and no existing key is examined.
   */
  public static void validateDropIndexConstraintMeta(KCFormMeta kcFormMeta, Long ... formCompIds) throws Exception {
    Objects.requireNonNull(kcFormMeta.getFormId(), "formId should not be null");
    Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
    for (Long formCompId : formCompIds) {
      Objects.requireNonNull(formCompId, "formCompId should not be null");
      if(!dbFormCompIds.contains(formCompId)) {
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", kcFormMeta.getFormId(), formCompId);
      }
    }
  }
  
  /* Validating all constraints inorder to ensure only valid changes is allowed on the system.
  
  Validation checks:
  
  1. Should validate only for one master key creation in a single request.
  2. Should validate against the existing indexes and constraints to make sure that user specified indexable field ids are not-redundant.
  3. Should ensure that there is only one not-null constraint creation on a specific field id in a single request.
  4. Not-null constraint deletion on a master key field is allowed only when the master key is dropped in the same request.
  5. When Master key creation, it's auto checks for not-null constraint of master key fields and add them as not-null constraints
  6. The sub index is dropped if a super index or constraint is created on the same fields.
  */
  
  public static void validateIndexConstraints(KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions) throws Exception {
    // The list passed in is modified in place, so it must be mutable, and the caller sees every
    // action appended here.
    Objects.requireNonNull(kcFormMeta.getFormId(), "formId should not be null");
    
    // State built by the first loop: names seen, then the field arrays and types of each index or
    // key creation in request order (the two lists stay index-aligned), then fields already
    // getting a not-null creation, then the master key's fields.
    boolean createMasterKey = false;
    boolean dropMasterKey = false;
    List<String> keyNames = new ArrayList<>();
    List<Long[]> indexableFormCompIds = new ArrayList<>();
    List<KeyConstraintEnums.IndexConstraintType> indexableItemTypes = new ArrayList<>();
    List<Long> notNullFormCompIds = new ArrayList<>();
    Long[] masterKeyFormCompIds = null;
    
    for (IndexConstraintAction action : indexConstraintActions) {
      
      KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
      String keyName = action.getKeyName();
      
      // Null names are skipped, so any number of unnamed actions may coexist. A repeated non-null
      // name is rejected whatever the two action types are.
      if (keyName != null) {
        if (keyNames.contains(keyName)) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME, action.getKeyName());
        }
        keyNames.add(keyName);
      }
      
      // A second master key creation in one request fails, so masterKeyFormCompIds holds the
      // fields of the single one allowed.
      if(indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)) {
        if(createMasterKey) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY, action.getKeyName());
        }
        createMasterKey = true;
        masterKeyFormCompIds = action.getFormCompIds();
      }
      
      if(indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) ||
              indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) ||
              indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)
              ) {
        // Each new index or key creation is compared with every earlier one in the request. They
        // overlap when one ordered field list is a prefix of the other, e.g. [A,B] and [A]. [A,B]
        // and [B,A] branch at the first position and never conflict.
        for(int i=0;i<indexableFormCompIds.size();i++) {
          Long[] inMemoryFormCompIds = indexableFormCompIds.get(i);
          KeyConstraintEnums.IndexConstraintType inMemoryItemType = indexableItemTypes.get(i);
          boolean isRedundant = !hasIndexBranchedOut(inMemoryFormCompIds, action.getFormCompIds());
          
          // Between a plain index and a UK or master key, the overlap is tolerated only when the
          // index is the longer list. Example: an index [A,B] beside a UK [A] passes in either
          // order, while an index [A] beside a UK [A,B] is rejected. A UK beside a master key
          // enters neither branch, so any prefix overlap between those two is rejected.
          if (!inMemoryItemType.equals(indexConstraintType)) {
            if ( inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) &&
                    (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT)
                    || indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)
                    )
                    ) {
              
              if(inMemoryFormCompIds.length > action.getFormCompIds().length) {
                isRedundant = false;
              }
              
            } else if ( indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) &&
                            (inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT)
                            || inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)
                            )
                            ) {
              
              if(action.getFormCompIds().length > inMemoryFormCompIds.length) {
                isRedundant = false;
              }
            }
          }
          
          if(isRedundant) {
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT, CPAUtil.concatenate("Name: ", action.getKeyName(), ", formCompIds: ", Arrays.toString(action.getFormCompIds()), " is redundant with the index / constraint created with the following formCompIds", Arrays.toString(inMemoryFormCompIds)));
          }
        }
        // Recorded only after the comparison, so an action is never compared with itself.
        indexableFormCompIds.add(action.getFormCompIds());
        indexableItemTypes.add(action.getIndexConstraintType());
      }
      // Only the first element of the field array is read. A second not-null creation for the same
      // field in one request is rejected.
      if(indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT)) {
        if(notNullFormCompIds.contains(action.getFormCompIds()[0])) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT);
        }
        notNullFormCompIds.add(action.getFormCompIds()[0]);
      }
      // Any master key drop in the request sets this flag without its name being compared. It
      // later allows dropping not-null constraints on the current master key's fields.
      if(indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT)) {
        dropMasterKey = true;
      }
    }
    
    // Each field of the new master key that neither gets a not-null creation in this request nor
    // already has one receives an appended CREATE_NOT_NULL_CONSTRAINT action with no name. These
    // are added before the next loop reads the list size, so they are validated there too.
    if(createMasterKey) {
      for (Long masterKeyFormCompId : masterKeyFormCompIds) {
        if(!notNullFormCompIds.contains(masterKeyFormCompId)) {
          if(!kcFormMeta.getKeyConstraintDetails().hasNotNullConstraint(masterKeyFormCompId)) {
            notNullFormCompIds.add(masterKeyFormCompId);
            IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
            createNotNullAction.setFormCompIds(new Long[] {masterKeyFormCompId});
            createNotNullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
            indexConstraintActions.add(createNotNullAction);
          }
        }
      }
    }
    // Counts creations that add a key without returning a DROP_INDEX action. Not-null constraints,
    // drops and creations that trigger a drop are not counted.
    int keyCounter = 0;
    
    // The size is read once, so DROP_INDEX actions appended inside this loop are not revisited by
    // it. They name keys taken from stored metadata.
    for (int i=0, size = indexConstraintActions.size(); i<size; i++) {
      
      IndexConstraintAction indexConstraintAction = indexConstraintActions.get(i);
      
      IndexConstraintAction dropIndexAction;
      KeyConstraintEnums.IndexConstraintType indexConstraintType = indexConstraintAction.getIndexConstraintType();
      
      switch(indexConstraintType) {
        case CREATE_INDEX:
          // Returns a DROP_INDEX action for an existing shorter index that shares the new index's
          // leading fields, null when nothing related exists, and throws when the new index is
          // redundant.
          dropIndexAction = validateIndexCreation(kcFormMeta, indexConstraintAction);
          if(dropIndexAction != null) {
            indexConstraintActions.add(dropIndexAction);
          }
          else {
            keyCounter++;
          }
        break;
        
        case CREATE_UK_CONSTRAINT :
        case CREATE_MK_CONSTRAINT :
          // Unique constraints and master keys share one helper, which tells them apart by the
          // action type.
          dropIndexAction = validateConstraintCreation(kcFormMeta, indexConstraintAction);
          if(dropIndexAction != null) {
            indexConstraintActions.add(dropIndexAction);
          }
          else {
            keyCounter++;
          }
        break;
        
        case CREATE_NOT_NULL_CONSTRAINT :
          validateNotNullConstraintCreation(kcFormMeta, indexConstraintAction);
        break;
        
        case DROP_INDEX :
          // Only the name is used for drops, and any field ids on the action are ignored.
          validateIndexDeletion(kcFormMeta, indexConstraintAction.getKeyName());
        break;
        
        case DROP_UK_CONSTRAINT :
        case DROP_MK_CONSTRAINT :
          validateConstraintDeletion(kcFormMeta, indexConstraintAction.getKeyName());
        break;
        
        case DROP_NOT_NULL_CONSTRAINT :
          // Passes the request-wide flag so that a master key field's not-null constraint may be
          // dropped when a master key is dropped too.
          validateNotNullConstraintDeletion(kcFormMeta, indexConstraintAction.getKeyName(), dropMasterKey);
        break;
        
        // Reached for any action type without a case above, and it fails with a plain Exception
        // rather than KeyConstraintException.
        default:
          throw new Exception("unknown index constraint action: " + indexConstraintAction.getIndexConstraintType());
      }
    }
    
    // Stored keys plus counted additions may not exceed 50. Example: with 48 stored keys, three
    // new indexes that replace nothing make 51 and fail. If one of them produced a DROP_INDEX, it
    // is not counted, the total is 50, and the request passes.
    if(kcFormMeta.getKeyConstraintDetails().getKeyLength() + keyCounter > 50) {
       throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED);
    }
  }
  
  
  /**
   * Validates one CREATE_INDEX action against stored metadata and returns null or a DROP_INDEX
   * action. The action must be an IndexConstraintActionImpl, and its prefix length array needs an
   * entry for each field id, read by position.
   */
  private static IndexConstraintAction validateIndexCreation(KCFormMeta kcFormMeta, IndexConstraintAction indexConstraintAction) throws Exception {
    String indexName = indexConstraintAction.getKeyName();
    Long[] formCompIds = indexConstraintAction.getFormCompIds();
    // An index covers one to three fields.
    if(formCompIds.length < 1 || formCompIds.length > 3) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be between 1 and 3", kcFormMeta.getFormId(), null);
    }
    // A null name skips this length check.
    if(indexName != null && indexName.length() > 255) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NAME_EXCEEDS_MAX_LEN);
    }
    int[] prefixIndexLengths = ((IndexConstraintActionImpl) indexConstraintAction).getPrefixIndexLengths();
    Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
    for (int i=0; i<formCompIds.length; i++) {
      Long formCompId = formCompIds[i];
      Objects.requireNonNull(formCompId, "formCompId should not be null");
      if(!dbFormCompIds.contains(formCompId)) {
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", kcFormMeta.getFormId(), formCompId);
      }
      // Form membership is checked first, so getFormField is only asked for ids the form owns.
      KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
      if(kcFormFieldMeta.isEncrypted()) {
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED, kcFormFieldMeta.getLabelName() + ": " + formCompId);
      }
      // A positive prefix length marks a prefix index on a text-like field, and 255 is the only
      // value accepted. Zero or negative means a plain index on a supported type. Example: lengths
      // [255, 0] on fields [A, B] require A to pass supportsTextIndex and B to pass supportsIndex.
      int prefixIndexLength = prefixIndexLengths[i];
      boolean isTextComponent = prefixIndexLength > 0;
      if(isTextComponent) {
        if(prefixIndexLength != 255) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.PREFIX_INDEX_SIZE_NOT_SUPPORTED, Arrays.toString(prefixIndexLengths));
        }
        if(!supportsTextIndex(kcFormFieldMeta)) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED, String.valueOf(kcFormFieldMeta.getComponentType()));
        }
      }
      else {
        if(!supportsIndex(kcFormFieldMeta)) {
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED, String.valueOf(kcFormFieldMeta.getComponentType()));
        }
      }
      // No index may include the record link id system field, which is looked up by its label name
      // on each iteration.
      if(formCompId.equals(kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())) {
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED);
      }
    }
    KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
    // A name already used by any key or not-null constraint on the form is rejected.
    if(kcKeyConstraintMeta.hasKey(indexName) || kcKeyConstraintMeta.hasNotNullConstraint(indexName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, indexName);
    }
    Iterator<KCKeyMeta> formIndexIterator = kcFormMeta.getKeyConstraintDetails().getKeys();
    // Stored keys are classified by prefix relation to the new field list, with one key kept per
    // relation type.
    Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formCompIds);
    // A stored index or constraint that equals or is longer than the new list makes the new index
    // redundant. A shorter stored index is returned for dropping, so the new index replaces it. A
    // shorter stored unique constraint falls to default and does not block. Example: stored index
    // [A] with new [A,B] yields DROP_INDEX for [A]; stored UK [A,B] with new [A] throws
    // REDUNDANT_INDEX.
    for(KeyConstraintEnums.IndexTreeType dbIndexTreeType : relatedKeyConstraints.keySet()) {
      KCKeyMeta kcKeyMeta;
      switch(dbIndexTreeType) {
        case EQUAL_INDEX :
        case SUPER_INDEX :
        case EQUAL_UK_CONSTRAINT :
        case SUPER_UK_CONSTRAINT :
          kcKeyMeta = relatedKeyConstraints.get(dbIndexTreeType);
          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX, kcKeyMeta.getName());
        case SUB_INDEX :
          kcKeyMeta = relatedKeyConstraints.get(dbIndexTreeType);
          IndexConstraintActionImpl dropIndexAction = new IndexConstraintActionImpl();
          dropIndexAction.setKeyName(kcKeyMeta.getName());
          dropIndexAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
          return dropIndexAction;
        default:
          break;
      }
    }
    return null;
  }
  
  /**
   * Validates a CREATE_UK_CONSTRAINT or CREATE_MK_CONSTRAINT action. A master key takes exactly
   * one field and a unique constraint one or two. It returns a DROP_INDEX for an existing index
   * the new key covers, or null.
   */
  private static IndexConstraintAction validateConstraintCreation(KCFormMeta kcFormMeta, IndexConstraintAction indexConstraintAction) throws Exception {
    Long[] formComponentIds = indexConstraintAction.getFormCompIds();
    int formCompIdsLen = formComponentIds.length;
    String constraintName = indexConstraintAction.getKeyName();
    if(constraintName != null && constraintName.length() > 255) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NAME_EXCEEDS_MAX_LEN);
    }
    boolean isMasterKey = indexConstraintAction.getIndexConstraintType().equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
    if(isMasterKey) {
      if(formCompIdsLen != 1) {
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be 1", kcFormMeta.getFormId(), null);
      }
    }
    else if(formCompIdsLen < 1 || formCompIdsLen > 2) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("given no of form component ids should be between 1 and 2", kcFormMeta.getFormId(), null);
    }
    Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
    KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
    for (Long formCompId : formComponentIds) {
      if(!dbFormCompIds.contains(formCompId)) {
        throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", kcFormMeta.getFormId(), formCompId);
      }
      KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
      if(kcFormFieldMeta.isEncrypted()) {
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED, kcFormFieldMeta.getLabelName() + ": " + formCompId);
      }
      // The field types accepted for constraints are a narrower set than for indexes; see
      // supportsUKConstraint.
      if(!supportsUKConstraint(kcFormFieldMeta)) {
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED, String.valueOf(kcFormFieldMeta.getComponentType()));
      }
      
      // The record link id field may be a single-field unique constraint or the master key, but
      // not part of a two-field unique constraint.
      if(!isMasterKey && formComponentIds.length > 1 && formCompId.equals(kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())) {
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED);
      }
    }
    // Only one master key may exist, so creating one fails when the form already has one.
    if(isMasterKey && kcKeyConstraintMeta.hasMasterKey()) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS, kcKeyConstraintMeta.getMasterKey().getKeyMeta().getName());
    }
    if(kcKeyConstraintMeta.hasKey(constraintName) || kcKeyConstraintMeta.hasNotNullConstraint(constraintName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, constraintName);
    }
    Iterator<KCKeyMeta> formIndexIterator = kcKeyConstraintMeta.getKeys();
    Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator, formComponentIds);
    // The checks run in a fixed order. A stored shorter UK or master key gives
    // EXTEND_UK_CONSTRAINT, and an equal or longer one gives REDUNDANT_UK_CONSTRAINT. Example:
    // stored UK [A] with new UK [A,B] fails as an extension; stored UK [A,B] with new [A] fails as
    // redundant.
    if(relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT)) {
      KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT);
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT, kcKeyMeta.getName());
    }
    if(relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT)) {
      KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT);
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, kcKeyMeta.getName());
    }
    if(relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT)) {
      KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT);
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT, kcKeyMeta.getName());
    }
    // When no constraint conflicts, a shorter stored index is dropped in preference to one on the
    // same fields. A stored longer index is kept and null is returned. Example: stored index [A,B]
    // with new UK [A] returns null.
    if(relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUB_INDEX)) {
      KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUB_INDEX);
      IndexConstraintActionImpl dropIndexAction = new IndexConstraintActionImpl();
      dropIndexAction.setKeyName(kcKeyMeta.getName());
      dropIndexAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
      return dropIndexAction;
    }
    if(relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.EQUAL_INDEX)) {
      KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.EQUAL_INDEX);
      IndexConstraintActionImpl dropIndexAction = new IndexConstraintActionImpl();
      dropIndexAction.setKeyName(kcKeyMeta.getName());
      dropIndexAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
      return dropIndexAction;
    }
    return null;
  }
  
  /**
   * Dropping an index needs a non-empty name that exists as a key but fails hasUniqueConstraint,
   * so constraints cannot be dropped through DROP_INDEX.
   */
  private static void validateIndexDeletion(KCFormMeta kcFormMeta, String indexName) throws Exception {
    if(StringUtils.isEmpty(indexName)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Index name should not be empty or null");
    }
    boolean isIndexAvailable = kcFormMeta.getKeyConstraintDetails().hasKey(indexName) && !kcFormMeta.getKeyConstraintDetails().hasUniqueConstraint(indexName);
    if(!isIndexAvailable) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, kcFormMeta.getFormId().toString().concat("::").concat(indexName));
    }
  }
  
  /**
   * Shared by DROP_UK_CONSTRAINT and DROP_MK_CONSTRAINT, and both need the name to pass
   * hasUniqueConstraint.
   */
  private static void validateConstraintDeletion(KCFormMeta kcFormMeta, String constraintName) throws Exception {
    if(StringUtils.isEmpty(constraintName)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Constraint name should not be empty or null");
    }
    if(!kcFormMeta.getKeyConstraintDetails().hasUniqueConstraint(constraintName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, kcFormMeta.getFormId().toString().concat("::").concat(constraintName));
    }
    
    // A constraint whose fields include the record link id field cannot be dropped.
    Long recLinkFormComp = kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    KCUniqueConstraintMeta kcUniqueConstraintMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(constraintName);
    boolean isConstraintHasRecLinkId = kcUniqueConstraintMeta.getKeyMeta().getFieldIds().contains(recLinkFormComp);
    
    if(isConstraintHasRecLinkId) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED, constraintName);
    }
    
  }
  
  /**
   * Validates one not-null creation, including those appended for a new master key, which carry no
   * name. Only the first field id is used. The field must belong to the form, must not already
   * have a not-null constraint and must pass supportsNotNullConstraint, and a given name must be
   * unused.
   */
  private static void validateNotNullConstraintCreation(KCFormMeta kcFormMeta, IndexConstraintAction indexConstraintAction) throws Exception {
    Long formCompId = indexConstraintAction.getFormCompIds()[0];
    String constraintName = indexConstraintAction.getKeyName();
    Objects.requireNonNull(formCompId, "formCompId should not be null");
    if(constraintName != null && constraintName.length() > 255) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NAME_EXCEEDS_MAX_LEN);
    }
    if(!kcFormMeta.getFormComponentIds().contains(formCompId)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Given Form Component Id does not belong to the form", kcFormMeta.getFormId(), formCompId);
      
    }
    KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
    if(kcKeyConstraintMeta.hasNotNullConstraint(formCompId)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_EXISTS, formCompId.toString());
    }
    if(kcKeyConstraintMeta.hasNotNullConstraint(constraintName) || kcKeyConstraintMeta.hasKey(constraintName)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, constraintName);
    }
    KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
    if(!supportsNotNullConstraint(kcFormFieldMeta)){
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT);
    }
  }
  
  /**
   * Finds the not-null constraint by name and checks the field it guards.
   */
  private static void validateNotNullConstraintDeletion(KCFormMeta kcFormMeta, String constraintName, boolean isMasterKeyDropped) throws Exception {
    if(StringUtils.isEmpty(constraintName)) {
      throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Constraint name should not be empty or null");
    }
    
    Long recLinkFormComp = kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    KCNotNullConstraintMeta notNullConstraintMeta = kcFormMeta.getKeyConstraintDetails().getNotNullConstraint(constraintName);
    Long formCompId = notNullConstraintMeta.getFieldId();
    
    // A field of the current master key is protected unless the request also drops a master key.
    // Example: with the master key on field A, dropping A's not-null constraint alone fails, but
    // it passes when DROP_MK_CONSTRAINT is in the same request.
    if (!isMasterKeyDropped && kcFormMeta.getKeyConstraintDetails().hasMasterKey()) {
      boolean isPartOfMasterKey = kcFormMeta.getKeyConstraintDetails().getMasterKey().getKeyMeta().getFieldIds().contains(formCompId);
      if(isPartOfMasterKey){
        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY);
      }
    }
    // The record link id field's not-null constraint can never be dropped, whatever else the
    // request does.
    if(recLinkFormComp.equals(formCompId)) {
      throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY);
    }
    
  }
  
  /**
   * Accepts non-composite fields of the listed types, formula fields with one of four column
   * types, single-user lookups and single-select link fields. Unlike supportsIndex, it excludes
   * NAME, ADDRESS, CHECK_BOX and BOOLEAN formulas.
   */
  private static boolean supportsUKConstraint(KCFormFieldMeta kcFormFieldMeta) {
    if(kcFormFieldMeta.isCompositeComponent()) {
      return false;
    }
    ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());
    switch (componentType) {
      case AUTO_NUMBER:
      case CURRENCY:
      case DATE:
      case DATE_TIME:
      case DECIMAL:
      case EMAIL_ADDRESS:
      case INLINE_SINGLE_SELECT:
      case NUMBER:
      case PERCENTAGE:
      case PHONE_NUMBER:
      case TIME:
      case TEXT:
        return true;
        
      case SCRIPT:
        String formulaColumnType = getFormulaColumnType(kcFormFieldMeta);
        // A switch on a String throws NullPointerException for null, so a formula field must
        // report a column type here.
        switch(formulaColumnType) {
          case "BIGINT":
          case "DATETIME":
          case "DOUBLE":
          case "TIME":
            return true;
          default:
            return false;
        }
        
      // A lookup that is not a single-user field breaks out and reaches the final false.
      case SYSTEM_LOOKUP :
        if (kcFormFieldMeta.isSingleUserField()) {
          return true;
        }
        break;

      case LINK_FIELD:
        if (kcFormFieldMeta.isSingleSelectLinkField()) {
          return true;
        }
        break;
        
      default:
        break;
    }
    return false;
  }
  
  /**
   * Index-eligible types are the constraint-eligible set plus NAME, ADDRESS, CHECK_BOX and BOOLEAN
   * formula columns. URL, TEXT_AREA and RICH_TEXT_AREA are absent here and are indexable only with
   * a prefix length, through supportsTextIndex.
   */
  private static boolean supportsIndex(KCFormFieldMeta kcFormFieldMeta) {
    if(kcFormFieldMeta.isCompositeComponent()) {
      return false;
    }
    ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());

    switch (componentType) {
      case AUTO_NUMBER:
      case CURRENCY:
      case DATE:
      case DATE_TIME:
      case DECIMAL:
      case EMAIL_ADDRESS:
      case INLINE_SINGLE_SELECT:
      case NUMBER:
      case PERCENTAGE:
      case PHONE_NUMBER:
      case TIME:
      case TEXT:
      case NAME:
      case ADDRESS:
      case CHECK_BOX:
        return true;
        
      case SCRIPT:
        String formulaColumnType = getFormulaColumnType(kcFormFieldMeta);
        switch(formulaColumnType) {
          case "BIGINT":
          case "DATETIME":
          case "DOUBLE":
          case "TIME":
          case "BOOLEAN":
            return true;
          default:
            return false;
        }
      case SYSTEM_LOOKUP :
        if (kcFormFieldMeta.isSingleUserField()) {
          return true;
        }
        break;

      case LINK_FIELD:
        if (kcFormFieldMeta.isSingleSelectLinkField()) {
          return true;
        }
        break;
        
      default:
        break;
    }
    
    return false;
  }
  
  /**
   * Returns true only for non-composite URL, TEXT_AREA and RICH_TEXT_AREA fields and for formula
   * fields whose column type is CHAR.
   */
  private static boolean supportsTextIndex(KCFormFieldMeta kcFormFieldMeta) {
    if(kcFormFieldMeta.isCompositeComponent()) {
      return false;
    }
    ZCFormField.ComponentType componentType = ZCFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());
    
    switch(componentType) {
      case SCRIPT:
        String columnType = getFormulaColumnType(kcFormFieldMeta);
        if(!"CHAR".equals(columnType)) {
          return false;
        }
        // CHAR formula columns are treated like the text components below
      case URL:
      case TEXT_AREA:
      case RICH_TEXT_AREA:
      break;
      
      default :
        return false;
    }
    return true;
  }
  
  /**
   * A field qualifies when it is not composite and has a column name, and its component type is
   * not examined.
   */
  private static boolean supportsNotNullConstraint(KCFormFieldMeta kcFormFieldMeta) {
    return !kcFormFieldMeta.isCompositeComponent() && kcFormFieldMeta.getColumnName() != null;
  }
  
  /**
   * BusinessUtil.isNewPopulation() picks which of the two stored expression datatypes is read, and
   * both callers compare the result with fixed type names.
   */
  private static String getFormulaColumnType(KCFormFieldMeta kcFormFieldMeta) {
    if (BusinessUtil.isNewPopulation()) {
      return kcFormFieldMeta.getScriptWorkflowExpDatatype();
    }
    else {
      return kcFormFieldMeta.getScriptFieldExpDatatype();
    }
  }
  
  //These functions are based on the order of the given form component ids.
  
  private static boolean hasIndexBranchedOut(Long[] dbFormCompIds, Long[] formComponentIds) {
    // Compares only the first min(length) positions, so it returns false when one list is a prefix
    // of the other, including when either is empty. It returns true at the first differing
    // position. Example: [A,B,C] vs [A,B] is false, and [A,B] vs [A,C] is true.
    for (int i = 0; i < Math.min(dbFormCompIds.length, formComponentIds.length); i++) {
      if(!dbFormCompIds[i].equals(formComponentIds[i])) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Classifies each stored key whose field list shares a prefix with the new list as EQUAL, SUPER
   * (stored longer) or SUB (stored shorter). Each of these is split into index or unique
   * constraint, and master keys count as unique constraints. Only the first key met per category
   * is kept, in the iterator's order, and unrelated keys are left out.
   */
  private static Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> getRelatedKeyConstraints(Iterator<KCKeyMeta> formKeyIterator, Long[] formComponentIds) {
    Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> relatedKeyConstraints = new HashMap<>();
    int formCompIdsLen = formComponentIds.length;
    
    while (formKeyIterator.hasNext()) {
      
      KCKeyMeta kcKeyMeta = formKeyIterator.next();      
      List<Long> dbFormComponentIds = kcKeyMeta.getFieldIds();
      
      boolean hasBranchedOut = hasIndexBranchedOut(dbFormComponentIds.toArray(new Long[0]), formComponentIds);
      if(!hasBranchedOut) {
        
        int dbFormComponentIdsLen = dbFormComponentIds.size();
        boolean isUniqueConstraint = KeyType.UNIQUE_KEY.equals(kcKeyMeta.getType()) || KeyType.MASTER_KEY.equals(kcKeyMeta.getType());
        KeyConstraintEnums.IndexTreeType dbIndexTreeType;
        // Example: new [A,B] against a stored [A] gives SUB, against [A,B,C] gives SUPER, and
        // against [A,B] gives EQUAL.
        if(dbFormComponentIdsLen == formCompIdsLen) {
          dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.EQUAL_INDEX;
        }
        else if(dbFormComponentIdsLen > formCompIdsLen) {
          dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.SUPER_INDEX;    
        }
        else {
          dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.SUB_INDEX;
        }

        if(!relatedKeyConstraints.containsKey(dbIndexTreeType)) {
          relatedKeyConstraints.put(dbIndexTreeType, kcKeyMeta);
        }
      }
    }
    return relatedKeyConstraints;
  }
  
}
