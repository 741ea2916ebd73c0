/*
 * Holds the records read for a record set, keyed by record store and then by primary key, together
 * with one relation store per join field that links child record pks to parent pks. A store is
 * created lazily by getNewRelData on the first add, move or set for a join field, with
 * single-select, multi-select or ordered multi-select storage chosen from the field's metadata.
 * The add, move, set and remove methods change that store, and the getters and isEmpty checks read
 * it back. A join field that has no store yields empty iterators and false.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.field.internal.FormJoinField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.MSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.OrderedMSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.RelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.SSRelData;
import com.zoho.creator.cpaimpl.tracking.MultiValueFieldUsageCode;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordSetReadData{

  private static final Logger LOGGER = Logger.getLogger(RecordSetReadData.class.getName());
  private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
  /**
   * setData replaces this map reference wholesale, so the caller's map becomes the one that
   * getData returns.
   */
  private Map<RecordStore, Map<Long, Record>> recordStoreVsRecordsMap = new HashMap<>();
  /**
   * Holds one relation store per join field, created on demand by computeIfAbsent; hasRelation
   * reports only whether a store exists, not whether it holds any pks.
   */
  private final Map<JoinField, RelData> relDataMap = new HashMap<>();
  private int fromIndex;
  private int toIndex;
  
  public void setData(Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap){
    this.recordStoreVsRecordsMap = recStoreVsRecordsMap;
  }
  
  public Map<RecordStore, Map<Long, Record>> getData(){
    return recordStoreVsRecordsMap;
  }
  
  public void setFromIndex(int fromIndex){
    this.fromIndex = fromIndex;
  }
  
  public int getFromIndex(){
    return this.fromIndex;
  }
  
  public void setToIndex(int toIndex){
    this.toIndex = toIndex;
  }
  
  public int getToIndex(){
    return this.toIndex;
  }
  
  /**
   * Form fields get SSRelData when single-select, OrderedMSRelData when subform custom sorting is
   * on, and MSRelData otherwise; module fields get SSRelData for a single-value relation on either
   * side and MSRelData otherwise.
   */
  private static RelData getNewRelData(JoinField joinField) {
    try {
      RelData relData;
      if (joinField instanceof FormJoinField) {
        ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
        if(formField.isSingleSelectField()) {
          relData = new SSRelData();
        }
        else {
          if (CPAImplUtil.isSubformCustomSortingEnabled(formField)){
            relData = new OrderedMSRelData();
          }
          else{
            relData = new MSRelData();
          }
        }
      }
      else {
        ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
        if (CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
          relData = new SSRelData();
        }
        else {
          relData = new MSRelData();
        }
      }
      return relData;
    }
    catch (DataAccessException | MissingMetaObjectException e) {
      throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
    }
  }
  
  /**
   * A null child pk is ignored and creates no store, but a null parent pk is still passed to the
   * store.
   */
  public void addRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk) {
    if (childRecordPk != null) {
      RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
      relData.add(childRecordPk, parentRecordPk);
    }
  }
  
  /**
   * The cast requires the field's store to be OrderedMSRelData, so this overload is only for
   * custom-sorted subform fields.
   */
  public void addRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk,Integer atIndex) {
    if (childRecordPk != null) {
      OrderedMSRelData relData = (OrderedMSRelData)relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
      if(Objects.isNull(atIndex)){
        relData.add(childRecordPk, parentRecordPk);
      }
      else{
        // The index is passed on one lower, so an atIndex of 1 becomes position 0; a null atIndex
        // goes to the plain add instead.
        relData.add(childRecordPk, parentRecordPk,atIndex-1);
      }
    }
  }  
  
  /**
   * The cast is the same as in the indexed addRelation, and toIndex is lowered by one in the same
   * way, so a null toIndex would fail when it is unboxed.
   */
  public void moveRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk,Integer toIndex) {
    if (childRecordPk != null) {
      OrderedMSRelData relData = (OrderedMSRelData)relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
      relData.move(childRecordPk, parentRecordPk,toIndex-1);
    }
  }  
  
  /**
   * For a single-select store the whole entry for the child is removed and the parent pk is not
   * used; for a multi-select store only the link to this one parent is removed.
   */
  public void removeRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk) {
    RelData relData = relDataMap.get(joinField);
    if (relData != null ) {
      if (relData instanceof SSRelData) {
        relData.remove(childRecordPk);
      }
      else if (relData instanceof MSRelData) {
        ((MSRelData)relData).remove(childRecordPk, Collections.singleton(parentRecordPk));
      }
    }
  }
  
  /**
   * Only multi-select stores are changed; for any other store, or for no store at all, the call
   * does nothing.
   */
  public void removeRelations(JoinField joinField, Long childRecordPk, Set<Long> parentRecordPks) {
    RelData relData = relDataMap.get(joinField);
    if (relData != null && relData instanceof MSRelData) {
      ((MSRelData)relData).remove(childRecordPk, parentRecordPks);
    }
  }
  
  public void removeMURelations(JoinField joinField, Long childRecordPk, Set<Long> userIds) {
    removeRelations(joinField, childRecordPk, userIds);
  }
  
  public void addMURelation(JoinField joinField, Long childRecordPk, Long value) {
    addRelation(joinField, childRecordPk, value);
  }
  
  public Iterator<Long> getRelatedParentPks(JoinField joinField, Long childRecordPk) {
    RelData relData = relDataMap.get(joinField);
    return (relData != null ? relData.getParentPks(childRecordPk) : Collections.emptyIterator());
  }
  
  public Iterator<Long> getRelatedChildPks(JoinField joinField, Long parentRecordPk) {
    RelData relData = relDataMap.get(joinField);
    return (relData != null ? relData.getChildPks(parentRecordPk) : Collections.emptyIterator());
  }
  
  /**
   * An unknown join field reports false rather than true, so callers can tell "no data loaded"
   * from "loaded but empty"; a null iterator from the store counts as empty.
   */
  public boolean isEmptyMVDirectRelation(JoinField joinField, Long childRecordPk) {
    if (relDataMap.containsKey(joinField)) {
      RelData relData = relDataMap.get(joinField);
      Iterator<Long> iter = relData.getParentPks(childRecordPk);
      return iter == null || !iter.hasNext();
    }
    return false;
  }
  
  /**
   * Unlike the direct check, a null iterator here is not handled, so the store must return a
   * non-null iterator.
   */
  public boolean isEmptyMVChildRelation(JoinField joinField, Long parentRecordPk) {
    if (relDataMap.containsKey(joinField)) {
      RelData relData = relDataMap.get(joinField);
      Iterator<Long> iter = relData.getChildPks(parentRecordPk);
      return !iter.hasNext();
    }
    return false;
  }
  
  public boolean hasRelation(JoinField joinField) {
    return relDataMap.containsKey(joinField);
  }
  
  public void emptyRelation(JoinField joinField, Long pk) {
    RelData relData = relDataMap.get(joinField);
    if (relData != null) {
      relData.remove(pk);
    }
  }
  
  /**
   * Removing first makes this a replace: the base pk ends with this one reference, e.g. parents
   * {5, 7} become just {9}.
   */
  public void setRelation(JoinField joinField, Long basePkVal, Long refPkVal) {
    RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
    relData.remove(basePkVal);
    relData.add(basePkVal, refPkVal);
  }
  
  /**
   * An empty collection leaves the base pk with no references after the remove.
   */
  public void setRelation(JoinField joinField, Long basePkVal, Collection<Long> refPkVals) {
    RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
    relData.remove(basePkVal);
    for (Long refPkVal : refPkVals) {
      relData.add(basePkVal, refPkVal);
    }
  }

  @Deprecated
  public void addUsageLogger(){
    // Any failure, including a cast of a non-multi-select store, is caught and only logged, so
    // usage tracking never stops the caller.
    try{
      Set<JoinField> joinFieldSet = relDataMap.keySet();
      for(JoinField joinField: joinFieldSet){
        if (joinField instanceof FormJoinField) {
          ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
          if(CPAImplUtil.isSelectionMSField(formField)){
            MSRelData relData = (MSRelData)relDataMap.get(joinField);
            int maxChoiceCount = 0;
            // The largest parent-set size over all children of the field decides which usage code
            // is logged.
            Iterator<Map.Entry<Long, Set<Long>>> msRelDataIterator = relData.getChildToParentsMapping();
            while(msRelDataIterator.hasNext()){
              Map.Entry<Long, Set<Long>> msRelDataEntry = msRelDataIterator.next();
              maxChoiceCount=Math.max(maxChoiceCount, msRelDataEntry.getValue().size());
            }
            if(maxChoiceCount>1000){
              // The bucket is the count in whole thousands, e.g. 2500 choices logs "2MSCCG" with
              // the exact count 2500.
              USAGE_LOGGER.trackWithoutQueryParams(MultiValueFieldUsageCode.CHOICES_GT_1000_PER_BASE_PK,joinField.getFieldId(), (maxChoiceCount/1000)+"MSCCG", maxChoiceCount);
            }
            else{
              USAGE_LOGGER.trackWithoutQueryParams(MultiValueFieldUsageCode.CHOICES_LT_1000_PER_BASE_PK);
            }
          }
        }
      }
    }
    catch(Exception e){
      LOGGER.log(Level.SEVERE, "Exception in adding usage logger for user defined multi user field");
    }
  }
}
