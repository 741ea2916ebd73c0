/*
 * Inserts one new entity at once: its record goes into a fresh DelugeRecordSet, which is persisted
 * through the DELUGE QueryManager, and the result reports the new primary key, record link id and
 * the forms inserted.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;

import java.util.List;
import java.util.logging.Logger;

public class WriteHelper{
  private static final Logger LOGGER = Logger.getLogger(WriteHelper.class.getName());
  
  public static InsertEntityOutput insert(DelugeEntity entity,DataModerator dataModerator,DelugeCacheHolder delugeCacheHolder) throws Exception {
    EntityImpl entityImpl = (EntityImpl) entity;
    // Only records in NEW state are accepted; anything else raises DataValidationException before
    // a record set is built.
    if(entityImpl.getRecord().getRecordState().equals(CPAEnums.RecordState.NEW) == false) {
      throw new DataValidationException("For insert task, Entity should be a new Entity");
    }
    Long formId = entity.getFormId();
    DelugeRecordSet recordSet = new DelugeRecordSet(formId,delugeCacheHolder,dataModerator);
    recordSet.addRecord(entityImpl.getRecord());
    // The record is taken as the first entry of this form's insert data before persisting, and its
    // primary key and link id are read from it after persistRecordSet.
    RecordImpl record = (RecordImpl) ((List) recordSet.getRecordSetWriteData().getInsertData().get(new FormRecordStore(formId))).iterator().next();
    QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
    InsertEntityOutput output = new InsertEntityOutput(record.getPKValueAsLong(),(Long)record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),recordSet.getInsertedForms());
    return output;
  }
  
}
