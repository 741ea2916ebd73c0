/*
 * Validates requested changes to a form's indexes, unique constraints, master key and NOT NULL
 * constraints against the form's stored key-constraint metadata (KCFormMeta), and throws
 * DataValidationException or KeyConstraintException at the first problem found. The main entry,
 * validateIndexConstraints, runs in three steps: it first checks the batch of actions against
 * itself, then appends the NOT NULL actions a new master key needs, then checks each action
 * against the stored metadata through a per-type private validator. Some of those validators
 * return DROP_INDEX actions for stored indexes that a new key makes redundant, and these are
 * appended too, so the caller's list is changed in place. getRelatedKeyConstraints and
 * hasIndexBranchedOut compare stored keys with the requested columns by shared prefix, and the
 * supports* methods decide which component types may take each kind of key.
 */
package com.zoho.creator.cpaimpl.tmodel.keyconstraint;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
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
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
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
 * All members are static and the class holds no state, so calls share nothing except the
 * KCFormMeta and the action list passed in.
 */
public  class  KeyConstraintValidator{

    /**
     * Checks that the named constraint is the form's current master key before it is turned into a
     * unique constraint; it returns nothing, and a name that is not the master key fails with
     * MK_CONSTRAINT_DOES_NOT_EXIST, reporting the form id and that name.
     */
    public static void validateConvertToUKConstraint(KCFormMeta kcFormMeta,
                                                     String mkConstraintName) throws Exception{
         // A null form id fails with NullPointerException before any other check, as in every
         // public entry point here.
         Objects.requireNonNull(kcFormMeta.getFormId(),
                               "formId should not be null");
         // StringUtils.isEmpty treats null and "" alike, so both give NULL_OR_EMPTY_IS_GIVEN; a
         // name made only of spaces passes this check and fails later on the lookup.
         if (StringUtils.isEmpty(mkConstraintName)){
              throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                                                "mkConstraintName");
         }
         if (!kcFormMeta.getKeyConstraintDetails().isMasterKey(mkConstraintName)){
              Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                              kcFormMeta.getFormId(),
                                                                              "constraintName",
                                                                              mkConstraintName);
              throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_DOES_NOT_EXIST,
                                               errorInfo);
         }
    }

    /**
     * Checks that an existing single-column unique constraint can be promoted to the master key,
     * and returns the CREATE_NOT_NULL_CONSTRAINT actions the promotion needs. The checks run in
     * this order: no master key may exist, the named unique constraint must exist, and its key
     * must not be composite. Each failure raises its own KeyConstraintException code, with the
     * form id and a constraint name as error info.
     */
    public static List<IndexConstraintAction> validateConvertToMasterKey(KCFormMeta kcFormMeta,
                                                                         String ukConstraintName) throws Exception{
         Objects.requireNonNull(kcFormMeta.getFormId(),
                                "formId should not be null");
         if (StringUtils.isEmpty(ukConstraintName)){
             throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                                               "ukConstraintName");
         }
         KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
         // This check runs before the name lookup, so on a form that already has a master key the
         // error reports the existing master key's name, not the requested one, even when the
         // requested name is unknown.
         if (keyConstraintMeta.hasMasterKey()){
              Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                              kcFormMeta.getFormId(),
                                                                              "constraintName",
                                                                              keyConstraintMeta.getMasterKey().getKeyMeta().getName());
              throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS,
                                               errorInfo);
         }
         if (!keyConstraintMeta.hasUniqueConstraint(ukConstraintName)){
              Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                               kcFormMeta.getFormId(),
                                                                               "constraintName",
                                                                               ukConstraintName);
              throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST,
                                               errorInfo);
         }
         // The unique constraint is known to exist at this point, so getUniqueConstraint is only
         // called after hasUniqueConstraint has confirmed the name.
         KCKeyMeta keyMeta = keyConstraintMeta.getUniqueConstraint(ukConstraintName).getKeyMeta();
         if (keyMeta.isCompositeKey()){
             Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                             kcFormMeta.getFormId(),
                                                                             "constraintName",
                                                                             ukConstraintName);
             throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_COMPOSITE_KEY_NOT_ALLOWED,
                                              errorInfo);
         }
         // The returned actions have no key name and one column each; the list may be empty.
         List<IndexConstraintAction> actions = new ArrayList<>();
         for (Long formCompId : keyMeta.getFieldIds()){
              // Columns that already carry NOT NULL are skipped. For example, if the key's only
              // column 101 is already NOT NULL, the result is an empty list.
              if (keyConstraintMeta.hasNotNullConstraint(formCompId)){
                   continue;
              }
              IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
              createNotNullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
              createNotNullAction.setFormCompIds(new Long[]{formCompId});
              actions.add(createNotNullAction);
         }
         return actions;
    }

    /**
     * Only checks that every given component id belongs to the form. A null id fails with
     * NullPointerException, and an id missing from getFormComponentIds fails with
     * DataValidationException, reporting the form id and that id. With no ids given, only the form
     * id check runs.
     */
    public static void validateDropIndexConstraintMeta(KCFormMeta kcFormMeta,
                                                       Long... formCompIds) throws Exception{
         Objects.requireNonNull(kcFormMeta.getFormId(),
                               "formId should not be null");
         Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
         for (Long formCompId : formCompIds){
              Objects.requireNonNull(formCompId,
                      "formCompId should not be null");
              if (!dbFormCompIds.contains(formCompId)){
                  Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                  kcFormMeta.getFormId(),
                                                                                  "formCompId",
                                                                                  formCompId);
                  throw new DataValidationException("Given Form Component Id does not belong to the form",
                                                     errorInfo);
              }
         }
    }

   /**
    * Validates a whole batch of index and constraint actions for one form and may append actions
    * to the list, so the list must be modifiable. The first loop checks the actions against one
    * another, the middle step adds the NOT NULL actions the master key needs, and the second loop
    * checks each action against the stored metadata. The last step enforces a limit of 50 on the
    * total number of keys.
    */
   public static void validateIndexConstraints(KCFormMeta kcFormMeta,
                                               List<IndexConstraintAction> indexConstraintActions)
                                                throws Exception{
        Objects.requireNonNull(kcFormMeta.getFormId(),
                               "formId should not be null");
        // dropMasterKey lets a later DROP_NOT_NULL_CONSTRAINT on a master key column pass when the
        // same batch also drops the master key.
        boolean createMasterKey = false;
        boolean dropMasterKey = false;
        // Key names seen so far in this batch, used to reject the same name given twice; null
        // names are not recorded.
        List<String> keyNames = new ArrayList<>();
        // indexableFormCompIds and indexableItemTypes are parallel lists: entry i of each
        // describes the i-th earlier create action (index, unique constraint or master key) in the
        // batch.
        List<Long[]> indexableFormCompIds = new ArrayList<>();
        List<KeyConstraintEnums.IndexConstraintType> indexableItemTypes = new ArrayList<>();
        List<Long> notNullFormCompIds = new ArrayList<>();
        // Holds the columns of the batch's single master key creation; it is read after the loop
        // only when createMasterKey is true.
        Long[] masterKeyFormCompIds = null;
        for (IndexConstraintAction action : indexConstraintActions){
             KeyConstraintEnums.IndexConstraintType indexConstraintType = action.getIndexConstraintType();
             String keyName = action.getKeyName();
             // Actions without a name skip the duplicate check, so several unnamed actions may
             // appear in one batch.
             if (keyName != null){
                 if (keyNames.contains(keyName)){
                     throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_API_REDUNDANT_NAME,
                                                      action.getKeyName());
                 }
                 keyNames.add(keyName);
             }
             if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)){
                // Only one master key may be created per batch; the second CREATE_MK_CONSTRAINT
                // fails with BULK_CREATE_REDUNDANT_MASTER_KEY.
                if (createMasterKey){
                   throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_MASTER_KEY,
                                                    action.getKeyName());
                }
                createMasterKey = true;
                masterKeyFormCompIds = action.getFormCompIds();
             }
             // Each new index or key is compared with every earlier one in the batch to catch two
             // entries where one column list is a prefix of the other.
             if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) ||
                    indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) ||
                     indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT)){
                 for (int i=0; i < indexableFormCompIds.size(); i++){
                     Long[] inMemoryFormCompIds = indexableFormCompIds.get(i);
                     KeyConstraintEnums.IndexConstraintType inMemoryItemType = indexableItemTypes.get(i);
                     // A pair starts out as redundant when neither list branches from the other
                     // inside their common length. For example, [1,2] against [1,2,3] is
                     // redundant, while [1,2] against [1,3] is not. Two actions of the same type
                     // that overlap by prefix are always rejected.
                     boolean isRedundant = !hasIndexBranchedOut(inMemoryFormCompIds,
                                                               action.getFormCompIds());
                     // Mixed types are allowed in one shape only: a plain index longer than the
                     // unique or master key it overlaps. For example, an earlier CREATE_INDEX
                     // [5,6] and a later CREATE_UK_CONSTRAINT [5] pass because 2 > 1, but
                     // CREATE_INDEX [5] with CREATE_UK_CONSTRAINT [5,6] is rejected. A unique
                     // constraint paired with a master key stays redundant.
                     if (!inMemoryItemType.equals(indexConstraintType)){
                       if (inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) &&
                               (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) ||
                                 indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT))){
                            if (inMemoryFormCompIds.length > action.getFormCompIds().length){
                                 isRedundant = false;
                            }
                       }
                       else if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX) &&
                                  (inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT) ||
                                    inMemoryItemType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT))){
                             if (action.getFormCompIds().length > inMemoryFormCompIds.length){
                                  isRedundant = false;
                             }
                       }
                     }
                     if (isRedundant){
                        Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("constraintName",
                                                                                        action.getKeyName(),
                                                                                        "formCompIds",
                                                                                        Arrays.toString(action.getFormCompIds()));
                        throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_INDEX_CONSTRAINT,
                                errorInfo);
                    }
                 }
                 // The action is recorded only after it passes, so each action is compared only
                 // with the earlier ones.
                 indexableFormCompIds.add(action.getFormCompIds());
                 indexableItemTypes.add(action.getIndexConstraintType());
             }
             if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT)){
                // Only the first component id of a NOT NULL action is used; a second NOT NULL on
                // the same column in the batch fails with
                // BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT.
                if (notNullFormCompIds.contains(action.getFormCompIds()[0])){
                    Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formCompId",
                                                                                    action.getFormCompIds()[0]);
                   throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.BULK_CREATE_REDUNDANT_NOT_NULL_CONSTRAINT,
                                                    errorInfo);
                }
                notNullFormCompIds.add(action.getFormCompIds()[0]);
             }
             if (indexConstraintType.equals(KeyConstraintEnums.IndexConstraintType.DROP_MK_CONSTRAINT)){
                 dropMasterKey = true;
             }
        }
        // Each master key column needs NOT NULL. A CREATE_NOT_NULL_CONSTRAINT action is appended
        // to the caller's list unless the batch already asks for one or the form already has one.
        // Adding the id to notNullFormCompIds prevents two actions for the same column.
        if (createMasterKey){
             for (Long masterKeyFormCompId : masterKeyFormCompIds){
                   if (!notNullFormCompIds.contains(masterKeyFormCompId)){
                       if (!kcFormMeta.getKeyConstraintDetails().hasNotNullConstraint(masterKeyFormCompId)){
                           notNullFormCompIds.add(masterKeyFormCompId);
                           IndexConstraintActionImpl createNotNullAction = new IndexConstraintActionImpl();
                           createNotNullAction.setFormCompIds(new Long[]{masterKeyFormCompId});
                           createNotNullAction.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
                           // This append happens before size is read below, so the added NOT NULL
                           // actions are themselves validated by
                           // validateNotNullConstraintCreation.
                           indexConstraintActions.add(createNotNullAction);
                       }
                   }
             }
        }
        // Counts the keys this batch adds on top of the stored keys: each create adds one unless
        // it replaces a stored index through a new drop.
        int keyCounter = 0;
        List<String> droppedIndexNames = new ArrayList<>();
        // size is read once, so DROP_INDEX actions appended inside this loop are not validated
        // again; they name indexes taken from the stored metadata.
        int size = indexConstraintActions.size();
        for (int i=0; i < size; i++){
             IndexConstraintAction indexConstraintAction = indexConstraintActions.get(i);
             KeyConstraintEnums.IndexConstraintType indexConstraintType = indexConstraintAction.getIndexConstraintType();
             switch (indexConstraintType){
                 case CREATE_INDEX :
                      IndexConstraintAction dropIndexAction = validateIndexCreation(kcFormMeta,
                                                                                    indexConstraintAction);
                      // A returned drop means the new index replaces a stored index, so the total
                      // does not grow. If that index is already scheduled for dropping, the new
                      // one counts as an extra key. For example, two new indexes that both
                      // supersede index X give one drop and keyCounter 1.
                      if (dropIndexAction != null && !droppedIndexNames.contains(dropIndexAction.getKeyName())){
                            droppedIndexNames.add(dropIndexAction.getKeyName());
                            indexConstraintActions.add(dropIndexAction);
                      }
                      else{
                         keyCounter = keyCounter + 1;
                      }
                      break;
                 case CREATE_UK_CONSTRAINT :
                 case CREATE_MK_CONSTRAINT :
                      // Unique and master key creations share one validator, which may also return
                      // a DROP_INDEX for a stored index that the new constraint covers.
                      dropIndexAction = validateConstraintCreation(kcFormMeta,
                                                                   indexConstraintAction);
                      if (dropIndexAction != null && !droppedIndexNames.contains(dropIndexAction.getKeyName())){
                          droppedIndexNames.add(dropIndexAction.getKeyName());
                          indexConstraintActions.add(dropIndexAction);
                      }
                      else{
                          keyCounter = keyCounter + 1;
                      }
                      break;
                 case DROP_INDEX :
                       validateIndexDeletion(kcFormMeta,
                                             indexConstraintAction.getKeyName());
                       break;
                 case DROP_UK_CONSTRAINT :
                 case DROP_MK_CONSTRAINT :
                       // UK and MK drops are both checked through the unique constraint lookup in
                       // validateConstraintDeletion.
                       validateConstraintDeletion(kcFormMeta,
                                                  indexConstraintAction.getKeyName());
                       break;
                 case CREATE_NOT_NULL_CONSTRAINT :
                       validateNotNullConstraintCreation(kcFormMeta,
                                                         indexConstraintAction);
                       break;
                 case DROP_NOT_NULL_CONSTRAINT :
                       // Passing dropMasterKey lets a NOT NULL on a master key column be dropped
                       // together with the master key itself.
                       validateNotNullConstraintDeletion(kcFormMeta,
                                                         indexConstraintAction.getKeyName(),
                                                         dropMasterKey);
                       break;
                 default :
                       // Any type not handled above is rejected, with its name in the message.
                       throw new KeyConstraintException("unknown index constraint action: "+indexConstraintAction.getIndexConstraintType());
             }
        }

        // The stored key count plus keyCounter must not exceed 50. For example, with 48 stored
        // keys, three new indexes where one replaces a stored index give keyCounter 2 and a total
        // of 50, which passes; one more new index gives 51 and fails with
        // MAX_SECONDARY_INDEX_LIMIT_EXCEEDED. Only creations change keyCounter.
        if((kcFormMeta.getKeyConstraintDetails().getKeyLength() + keyCounter) > 50) {
            Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("givenSize",
                    kcFormMeta.getKeyConstraintDetails().getKeyLength() + keyCounter,
                    "maxSize",
                    50);
            throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MAX_SECONDARY_INDEX_LIMIT_EXCEEDED,
                    errorInfo);
        }
   }

    /**
     * Checks one CREATE_INDEX action against the stored form and returns either null or a
     * DROP_INDEX action for a stored index that the new one extends. It checks the column count,
     * the name length, and for each column: membership in the form, not encrypted, prefix length,
     * component type, and not the record link id column. It then checks the name against stored
     * names and finally the overlap with stored keys.
     */
    private static IndexConstraintAction validateIndexCreation(KCFormMeta kcFormMeta,
                                                               IndexConstraintAction indexConstraintAction) throws Exception{
            String indexName = indexConstraintAction.getKeyName();
            Long[] formCompIds = indexConstraintAction.getFormCompIds();
            // The index needs between 1 and CPAConstants.MAX_COLUMNS_IN_INDEX columns, both
            // included.
            if (formCompIds.length < 1 ||
                    formCompIds.length > CPAConstants.MAX_COLUMNS_IN_INDEX){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                kcFormMeta.getFormId());
                throw new DataValidationException("given no of form component ids should be between 1 and "+CPAConstants.MAX_COLUMNS_IN_INDEX,
                                                  errorInfo);
            }
            if (indexName != null &&
                    indexName.length() > 255){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("indexName",
                                                                                indexName,
                                                                                "maxLength",
                                                                                255);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,
                                                 errorInfo);
            }
            // The cast needs the action to be an IndexConstraintActionImpl; prefixIndexLengths[i]
            // belongs to formCompIds[i], so the array must be at least as long as the column list.
            int[] prefixIndexLengths = ((IndexConstraintActionImpl)indexConstraintAction).getPrefixIndexLengths();
            Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
            for (int i = 0; i < formCompIds.length; i++){
                 Long formCompId = formCompIds[i];
                 Objects.requireNonNull(formCompId,
                                       "formCompId should not be null");
                 if (!dbFormCompIds.contains(formCompId)){
                      Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                      kcFormMeta.getFormId(),
                                                                                      "formCompId",
                                                                                      formCompId);
                      throw new DataValidationException("Given Form Component Id does not belong to the form",
                                                         errorInfo);
                 }
                 KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
                 if (kcFormFieldMeta.isEncrypted()){
                     Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formCompId",
                                                                                     formCompId,
                                                                                     "labelName",
                                                                                     kcFormFieldMeta.getLabelName());
                     throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED,
                                                      errorInfo);
                 }
                 int prefixIndexLength = prefixIndexLengths[i];
                 // A positive prefix length marks a text column, and only 255 is accepted for it;
                 // zero or a negative value sends the column through the ordinary supportsIndex
                 // check.
                 boolean isTextComponent = prefixIndexLength > 0;
                 if (isTextComponent){
                      if (prefixIndexLength != 255){
                          Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("givenLength",
                                                                                          prefixIndexLength,
                                                                                          "maxSize",
                                                                                          255);
                          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.PREFIX_INDEX_SIZE_NOT_SUPPORTED,
                                                           errorInfo);
                      }
                      if (!supportsTextIndex(kcFormFieldMeta)){
                          throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED,
                                                            kcFormFieldMeta.getComponentType());
                      }
                 }
                 else{
                     if (!supportsIndex(kcFormFieldMeta)){
                         throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,
                                                           kcFormFieldMeta.getComponentType());
                     }
                 }
                 // The record link id system column may not appear in any index, whether alone or
                 // as part of a composite.
                 if (formCompId.equals(kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())){
                   throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_ON_DEFAULT_MASTER_KEY_NOT_ALLOWED);
                 }
            }

            KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
            // The name may not match any stored key or NOT NULL constraint name.
            if (kcKeyConstraintMeta.hasKey(indexName) ||
                    kcKeyConstraintMeta.hasNotNullConstraint(indexName)){
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME,
                                                 indexName);
            }

            // getRelatedKeyConstraints keeps at most one stored key per tree type, so at most one
            // stored sub-index is dropped for each new index.
            Iterator<KCKeyMeta> formIndexIterator = kcFormMeta.getKeyConstraintDetails().getKeys();
            Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator,
                                                                                                              formCompIds);
            Iterator<KeyConstraintEnums.IndexTreeType> iterator = relatedKeyConstraints.keySet().iterator();
            IndexConstraintActionImpl dropAction = null;
            // HashMap iteration order is not fixed, but any equal or super entry throws whenever
            // it is reached, so the outcome does not depend on the order. A SUB_INDEX only records
            // the drop and lets the loop continue. SUB_UK_CONSTRAINT falls to default, so an index
            // longer than a stored unique key is allowed.
            while(iterator.hasNext()){
                 KeyConstraintEnums.IndexTreeType dbIndexTreeType = iterator.next();
                 switch (dbIndexTreeType){
                     case EQUAL_INDEX :
                     case SUPER_INDEX:
                     case EQUAL_UK_CONSTRAINT:
                     case SUPER_UK_CONSTRAINT :
                         KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(dbIndexTreeType);
                         throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_INDEX,
                                                          kcKeyMeta.getName());
                     case SUB_INDEX :
                         kcKeyMeta = relatedKeyConstraints.get(dbIndexTreeType);
                         IndexConstraintActionImpl action = new IndexConstraintActionImpl();
                         action.setKeyName(kcKeyMeta.getName());
                         action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
                         dropAction = action;
                         break;
                     default:
                          break;
                }
            }
         return dropAction;
    }

    /**
     * Checks one CREATE_UK_CONSTRAINT or CREATE_MK_CONSTRAINT action against the stored form and
     * returns null or a DROP_INDEX for a stored index that the new constraint covers. Overlap with
     * stored keys is resolved in a fixed order of priority: a stored shorter unique key, then an
     * equal or longer unique key, then a shorter index, then an equal index.
     */
    private static IndexConstraintAction validateConstraintCreation(KCFormMeta kcFormMeta,
                                                                    IndexConstraintAction indexConstraintAction) throws  Exception{
            Long[] formComponentIds = indexConstraintAction.getFormCompIds();
            int formCompIdsLen = formComponentIds.length;
            String constraintName = indexConstraintAction.getKeyName();
            // The name length check comes first, before the column count, and uses the same error
            // code as for indexes.
            if (constraintName != null && constraintName.length() > 255){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("indexName",
                                                                                constraintName,
                                                                                "maxLength",
                                                                                255);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,
                                                 errorInfo);
            }
            boolean isMasterKey = indexConstraintAction.getIndexConstraintType().equals(KeyConstraintEnums.IndexConstraintType.CREATE_MK_CONSTRAINT);
            // A master key must have exactly one column; a unique constraint may have from 1 to
            // CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT.
            if (isMasterKey){
                if(formCompIdsLen != 1){
                     Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                     kcFormMeta.getFormId());
                     throw new DataValidationException("given no of form component ids should be 1",
                                                        errorInfo);
                }
            }
            else if(formCompIdsLen < 1 ||
                    formCompIdsLen > CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT){
                    Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                    kcFormMeta.getFormId());
                    throw new DataValidationException("given no of form component ids should be between 1 and "+CPAConstants.MAX_COLUMNS_IN_UK_CONSTRAINT,
                                                       errorInfo);
            }
            Set<Long> dbFormCompIds = kcFormMeta.getFormComponentIds();
            KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
            for (Long formCompId : formComponentIds){
                 if (!dbFormCompIds.contains(formCompId)){
                      Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                      kcFormMeta.getFormId(),
                                                                                      "formCompId",
                                                                                      formCompId);
                      throw new DataValidationException("Given Form Component Id does not belong to the form",
                                                         errorInfo);
                 }
                 KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
                 if (kcFormFieldMeta.isEncrypted()){
                     Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formCompId",
                                                                                     formCompId,
                                                                                     "labelName",
                                                                                     kcFormFieldMeta.getLabelName());
                     throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.ENCRYPTED_COLUMN_NOT_ALLOWED,
                                                      errorInfo);
                 }
                 // A component type that cannot carry a unique key fails with the same
                 // COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX code as for indexes.
                 if (!supportsUKConstraint(kcFormFieldMeta)){
                     throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_NOT_ALLOWED_TO_BE_INDEX,
                                                       kcFormFieldMeta.getComponentType());
                 }
                 // The record link id column is allowed only in a master key or a single-column
                 // unique constraint; in a composite unique constraint it fails.
                 if(!isMasterKey &&
                         formComponentIds.length > 1 &&
                         formCompId.equals(kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId())){
                     throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_IN_COMPOSITE_UK_CONSTRAINT_NOT_ALLOWED);
                 }
            }
            // This is checked after the column checks, so a bad column is reported before an
            // existing master key is.
            if (isMasterKey && kcKeyConstraintMeta.hasMasterKey()){
                 Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                 kcFormMeta.getFormId(),
                                                                                 "constraintName",
                                                                                 kcKeyConstraintMeta.getMasterKey().getKeyMeta().getName());
                  throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.MK_CONSTRAINT_EXISTS,
                                                   errorInfo);
            }
            if (kcKeyConstraintMeta.hasKey(constraintName) ||
                   kcKeyConstraintMeta.hasNotNullConstraint(constraintName)){
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME,
                                                 constraintName);
            }

            Iterator<KCKeyMeta> formIndexIterator = kcKeyConstraintMeta.getKeys();
            Map<KeyConstraintEnums.IndexTreeType, KCKeyMeta> relatedKeyConstraints = getRelatedKeyConstraints(formIndexIterator,
                                                                                                              formComponentIds);
            // A stored unique key that is a prefix of the new one fails with EXTEND_UK_CONSTRAINT.
            // For example, stored UK [7] and new UK [7,8] give SUB_UK_CONSTRAINT. Stored master
            // keys count as unique keys here too.
            if (relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT)){
                KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.EXTEND_UK_CONSTRAINT,
                                                 kcKeyMeta.getName());
            }
            else if (relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT)){
                KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT,
                                                 kcKeyMeta.getName());
            }
            else if (relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT)){
                KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_UK_CONSTRAINT,
                                                 kcKeyMeta.getName());
            }
            else if (relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.SUB_INDEX)){
                KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.SUB_INDEX);
                IndexConstraintActionImpl action = new IndexConstraintActionImpl();
                action.setKeyName(kcKeyMeta.getName());
                action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
                return action;
            }
            else if (relatedKeyConstraints.containsKey(KeyConstraintEnums.IndexTreeType.EQUAL_INDEX)){
                KCKeyMeta kcKeyMeta = relatedKeyConstraints.get(KeyConstraintEnums.IndexTreeType.EQUAL_INDEX);
                IndexConstraintActionImpl action = new IndexConstraintActionImpl();
                action.setKeyName(kcKeyMeta.getName());
                action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
                return action;
            }
            return null;
    }

    /**
     * The name must belong to a stored key that is not a unique constraint; otherwise it fails
     * with INDEX_DOES_NOT_EXIST, reporting the form id and the name.
     */
    private static void validateIndexDeletion(KCFormMeta kcFormMeta,
                                              String indexName) throws Exception{
          if (StringUtils.isEmpty(indexName)){
              throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                                                "Index name");
          }
          boolean isIndexAvailable = kcFormMeta.getKeyConstraintDetails().hasKey(indexName) &&
                                        !kcFormMeta.getKeyConstraintDetails().hasUniqueConstraint(indexName);
          if (!isIndexAvailable){
               Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                              kcFormMeta.getFormId(),
                                                                              "indexName",
                                                                                indexName);
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST,
                                                errorInfo);
          }
    }

    /**
     * The name must be a stored unique constraint, and a constraint that includes the record link
     * id column can never be dropped.
     */
    private static void validateConstraintDeletion(KCFormMeta kcFormMeta,
                                                  String constraintName) throws Exception{
          if (StringUtils.isEmpty(constraintName)){
              throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                                                "Constraint name");
          }
          if (!kcFormMeta.getKeyConstraintDetails().hasUniqueConstraint(constraintName)){
               Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                              kcFormMeta.getFormId(),
                                                                              "constraintName",
                                                                              constraintName);
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST,
                                                errorInfo);
          }
          // The record link id column is found through its system label; the check matches on
          // whether the constraint's field ids contain it.
          Long recLinkFormComp = kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
          KCUniqueConstraintMeta kcUniqueConstraintMeta = kcFormMeta.getKeyConstraintDetails().getUniqueConstraint(constraintName);
          boolean isConstraintHasRecLinkId = kcUniqueConstraintMeta.getKeyMeta().getFieldIds().contains(recLinkFormComp);
          if (isConstraintHasRecLinkId){
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.DEFAULT_MASTER_KEY_DELETION_NOT_ALLOWED,
                                                constraintName);
          }
    }

    /**
     * Checks one CREATE_NOT_NULL_CONSTRAINT action. Only the first component id is used. The
     * checks run in order: name length, membership in the form, no NOT NULL already on the column,
     * name clash, then whether the component supports NOT NULL.
     */
    private static void validateNotNullConstraintCreation(KCFormMeta kcFormMeta,
                                                          IndexConstraintAction indexConstraintAction) throws  Exception{
           Long formCompId = indexConstraintAction.getFormCompIds()[0];
           String constraintName = indexConstraintAction.getKeyName();
           Objects.requireNonNull(formCompId,
                                  "formCompId should not be null");
           if (constraintName != null && constraintName.length() > 255){
               Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("indexName",
                                                                              constraintName,
                                                                              "maxLength",
                                                                              255);
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH,
                                                errorInfo);
           }
           if (!kcFormMeta.getFormComponentIds().contains(formCompId)){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                kcFormMeta.getFormId(),
                                                                                "formCompId",
                                                                                formCompId);
                throw new DataValidationException("Given Form Component Id does not belong to the form",
                                                   errorInfo);
           }

           KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
           // An existing NOT NULL on the column is reported before a name clash, so an action that
           // both repeats a column and reuses a name fails with NOT_NULL_CONSTRAINT_EXISTS.
           if (kcKeyConstraintMeta.hasNotNullConstraint(formCompId)){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formCompId",
                                                                                formCompId);
                throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_EXISTS,
                                                 errorInfo);
           }
           if (kcKeyConstraintMeta.hasNotNullConstraint(constraintName) ||
                  kcKeyConstraintMeta.hasKey(constraintName)){
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.REDUNDANT_NAME,
                                                 constraintName);
           }

           KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(formCompId);
           if (!supportsNotNullConstraint(kcFormFieldMeta)){
               throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT);
           }
    }

    /**
     * Checks that a named NOT NULL constraint exists and may be removed. It may not be removed
     * while it guards a master key column, unless isMasterKeyDropped says the master key is being
     * dropped in the same batch, and it may never be removed from the record link id column.
     */
    private static void validateNotNullConstraintDeletion(KCFormMeta kcFormMeta,
                                                          String constraintName,
                                                          boolean isMasterKeyDropped)
                                                          throws  Exception{
           if (StringUtils.isEmpty(constraintName)){
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                                                  "Constraint name");
           }

           // The record link id column is looked up before the existence check, so it is resolved
           // even for an unknown name.
           Long recLinkFormComp = kcFormMeta.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
           KCNotNullConstraintMeta notNullConstraintMeta = kcFormMeta.getKeyConstraintDetails().getNotNullConstraint(constraintName);
           if (notNullConstraintMeta == null){
                Map<String,Object> errorInfo = ErrorCodeUtil.constructErrorInfo("formId",
                                                                                kcFormMeta.getFormId(),
                                                                                "constraintName",
                                                                                constraintName);
                throw new DataValidationException("Given NOT NULL constraint does not exist in the form",
                                                   errorInfo);
           }
           Long formCompId = notNullConstraintMeta.getFieldId();
           // When the batch also drops the master key, the master key membership test is skipped,
           // but the record link id rule below still applies.
           if (!isMasterKeyDropped) {
               if (kcFormMeta.getKeyConstraintDetails().hasMasterKey()) {
                   boolean isPartOfMasterKey = kcFormMeta.getKeyConstraintDetails().getMasterKey().getKeyMeta().getFieldIds().contains(formCompId);
                   if (isPartOfMasterKey) {
                       throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_MASTER_KEY);
                   }
               }
           }
           if (recLinkFormComp.equals(formCompId)){
             throw new KeyConstraintException(KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_DELETION_NOT_ALLOWED_IF_DEFAULT_MASTER_KEY);
           }
    }

    /**
     * Decides whether a component may take a unique or master key. Composite components never may.
     * Barcodes may only with a varchar result, and formula fields depend on their expression type.
     * Unlike supportsIndex, NAME, ADDRESS, CHECK_BOX and boolean formulas are not allowed here.
     */
    private static boolean supportsUKConstraint(KCFormFieldMeta kcFormFieldMeta) throws DataValidationException{
            if (kcFormFieldMeta.isCompositeComponent()){
                return false;
            }
            ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());
            switch (componentType){

                case BARCODE :
                     return kcFormFieldMeta.isVarcharResultDataType();
                case SCRIPT :
                     // getFormulaExpressionType throws DataValidationException when the expression
                     // type is not recognised, which is why this method declares that exception.
                     FieldEnums.FormulaExpressionType expressionDataType = getFormulaExpressionType(kcFormFieldMeta);
                     switch (expressionDataType){
                         case CHAR :
                         case TEXT :
                             return false;
                         case VARCHAR :
                         case BIGINT :
                         case DATETIME :
                         case TIME :
                         case DOUBLE:
                             return true;
                         default :
                             return false;
                     }
                case AUTO_NUMBER :
                case CURRENCY :
                case DATE :
                case DATE_TIME :
                case DECIMAL :
                case EMAIL_ADDRESS :
                case INLINE_SINGLE_SELECT :
                case NUMBER :
                case PERCENTAGE :
                case PHONE_NUMBER :
                case TIME :
                case TEXT :
                     return true;
                case SYSTEM_LOOKUP :
                     // A lookup of system users qualifies only when it holds a single user.
                     return kcFormFieldMeta.isSingleUserField();
                case LINK_FIELD :
                case AR :
                case BLUEPRINT_STAGE :
                case BLUEPRINT :
                case DATASOURCE_OPTIONS :
                     // Link-like and choice-source fields qualify only in their single-select
                     // form.
                     return kcFormFieldMeta.isSingleSelectLinkField();
                default :
                     return false;
            }
    }

    /**
     * Decides whether a component may take an ordinary, non-prefix index. It applies the same
     * rules as supportsUKConstraint, and also accepts NAME, ADDRESS, CHECK_BOX and boolean formula
     * fields.
     */
    private static boolean supportsIndex(KCFormFieldMeta kcFormFieldMeta) throws DataValidationException{

            if (kcFormFieldMeta.isCompositeComponent()){
                return false;
            }
            ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());
            switch (componentType){

                case BARCODE :
                     return kcFormFieldMeta.isVarcharResultDataType();
                case SCRIPT :
                     FieldEnums.FormulaExpressionType expressionDataType = getFormulaExpressionType(kcFormFieldMeta);
                     // CHAR and TEXT formulas are refused here because they can only take a prefix
                     // index through supportsTextIndex; the two methods never both accept the same
                     // formula type.
                     switch (expressionDataType){
                         case CHAR :
                         case TEXT :
                             return false;
                         case VARCHAR :
                         case BIGINT :
                         case DATETIME :
                         case TIME :
                         case DOUBLE:
                         case BOOLEAN:
                             return true;
                         default :
                             return false;
                     }
                case AUTO_NUMBER :
                case CURRENCY :
                case DATE :
                case DATE_TIME :
                case NAME :
                case ADDRESS :
                case CHECK_BOX :
                case DECIMAL :
                case EMAIL_ADDRESS :
                case INLINE_SINGLE_SELECT :
                case NUMBER :
                case PERCENTAGE :
                case PHONE_NUMBER :
                case TIME :
                case TEXT :
                     return true;
                case SYSTEM_LOOKUP :
                     return kcFormFieldMeta.isSingleUserField();
                case LINK_FIELD :
                case AR :
                case BLUEPRINT_STAGE :
                case BLUEPRINT :
                case DATASOURCE_OPTIONS :
                     return kcFormFieldMeta.isSingleSelectLinkField();
                default :
                     return false;
            }
    }

    /**
     * Decides whether a component may take a prefix text index, used when a prefix length is
     * given. It accepts text and char formulas, barcodes with a text result, URL, TEXT_AREA and
     * RICH_TEXT_AREA; composite components never qualify.
     */
    private static boolean supportsTextIndex(KCFormFieldMeta kcFormFieldMeta) throws DataValidationException{

            if (kcFormFieldMeta.isCompositeComponent()){
                return false;
            }

            ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(kcFormFieldMeta.getComponentType());

            switch (componentType){

                case SCRIPT :
                     FieldEnums.FormulaExpressionType expressionDataType = getFormulaExpressionType(kcFormFieldMeta);
                     switch (expressionDataType){
                         case TEXT :
                         case CHAR :
                             return true;
                         default :
                             return false;
                     }
                case BARCODE :
                     return kcFormFieldMeta.isTextResultDataType();
                case URL :
                case TEXT_AREA :
                case RICH_TEXT_AREA :
                     return true;
                default :
                     return false;
            }
    }

    /**
     * NOT NULL needs a backing column name and is refused for composite components, multi-select
     * components and array-model fields.
     */
    private static boolean supportsNotNullConstraint(KCFormFieldMeta kcFormFieldMeta){

            return kcFormFieldMeta.getColumnName() != null &&
                        !kcFormFieldMeta.isCompositeComponent() &&
                        kcFormFieldMeta.getComponentType() != ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue() &&
                        kcFormFieldMeta.getModelType() != FieldEnums.FieldModelType.ARRAY_FIELD.getModelTypeValue();
    }

    /**
     * Maps a formula field's expression data type string to a FormulaExpressionType. The string is
     * read from the workflow or the script field according to BusinessUtil.isNewPopulation. Each
     * candidate's string is compared with equals, so a null or unmatched value reaches the throw
     * and fails with INVALID_VALUE_IS_GIVEN.
     */
    private static FieldEnums.FormulaExpressionType getFormulaExpressionType(KCFormFieldMeta kcFormFieldMeta) throws  DataValidationException{

           String expressionDataType;
           if(BusinessUtil.isNewPopulation()){
                expressionDataType = kcFormFieldMeta.getScriptWorkflowExpDatatype();

           }
           else{
                  expressionDataType = kcFormFieldMeta.getScriptFieldExpDatatype();
           }
           if (FieldEnums.FormulaExpressionType.BIGINT.getExpressionDataType().equals(expressionDataType)){
               return FieldEnums.FormulaExpressionType.BIGINT;
           }
           else if (FieldEnums.FormulaExpressionType.DATETIME.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.DATETIME;
           }
           else if (FieldEnums.FormulaExpressionType.BOOLEAN.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.BOOLEAN;
           }
           else if (FieldEnums.FormulaExpressionType.DOUBLE.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.DOUBLE;
           }
           else if (FieldEnums.FormulaExpressionType.TIME.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.TIME;
           }
           else if (FieldEnums.FormulaExpressionType.CHAR.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.CHAR;
           }
           else if (FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.VARCHAR;
           }
           else if (FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(expressionDataType)){
                return FieldEnums.FormulaExpressionType.TEXT;
           }
           throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                                             "Formula Field expressionDataType",
                                             expressionDataType);
    }

    /**
     * Returns true as soon as the two lists differ at some position within the shorter length.
     * False means one list is a prefix of the other or both are equal. For example, [1,2,3]
     * against [1,2] gives false, [1,2] against [1,4] gives true at position 1, and an empty list
     * gives false. Elements are compared with equals, so Long values are compared rather than
     * references.
     */
    private static boolean hasIndexBranchedOut(Long[] dbFormCompIds,
                                               Long[] formComponentIds){
            for (int i=0; i < Math.min(dbFormCompIds.length,
                                        formComponentIds.length); i++){
                 if (!dbFormCompIds[i].equals(formComponentIds[i])){
                     return true;
                 }
            }
            return false;
    }

    /**
     * Groups the stored keys whose columns share a prefix with the requested columns, keyed by how
     * they relate. EQUAL means the same length, SUPER means the stored key is longer, and SUB
     * means it is shorter; each is split into unique (UNIQUE_KEY or MASTER_KEY) or plain index.
     * For example, with requested [4,5]: stored index [4] is SUB_INDEX, stored UK [4,5,6] is
     * SUPER_UK_CONSTRAINT, and stored index [5] branches out and is ignored.
     */
    private static Map<KeyConstraintEnums.IndexTreeType,KCKeyMeta> getRelatedKeyConstraints(Iterator<KCKeyMeta> formKeyIterator,
                                                                                            Long[] formComponentIds){

          Map<KeyConstraintEnums.IndexTreeType,KCKeyMeta> relatedKeyConstraints = new HashMap<>();
          int formCompIdsLen = formComponentIds.length;
          while(formKeyIterator.hasNext()){
              KCKeyMeta kcKeyMeta = formKeyIterator.next();
              List<Long> dbFormComponentIds = kcKeyMeta.getFieldIds();
              boolean hasBranchedOut = hasIndexBranchedOut(dbFormComponentIds.toArray(new Long[0]),
                                                           formComponentIds);
              if(!hasBranchedOut){
                   int dbFormComponentIdsLen = dbFormComponentIds.size();
                   boolean isUniqueConstraint = KeyType.UNIQUE_KEY.equals(kcKeyMeta.getType()) || KeyType.MASTER_KEY.equals(kcKeyMeta.getType());
                   KeyConstraintEnums.IndexTreeType dbIndexTreeType;
                   if (dbFormComponentIdsLen == formCompIdsLen){
                        dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.EQUAL_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.EQUAL_INDEX;
                   }
                   else if (dbFormComponentIdsLen > formCompIdsLen){
                        dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.SUPER_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.SUPER_INDEX;
                   }
                   else {
                        dbIndexTreeType = isUniqueConstraint ? KeyConstraintEnums.IndexTreeType.SUB_UK_CONSTRAINT : KeyConstraintEnums.IndexTreeType.SUB_INDEX;
                   }
                   // Only the first key of each type in iterator order is kept, so callers see one
                   // representative per type.
                   if (!relatedKeyConstraints.containsKey(dbIndexTreeType)){
                        relatedKeyConstraints.put(dbIndexTreeType,kcKeyMeta);
                   }
              }
          }
          return relatedKeyConstraints;
    }
}
