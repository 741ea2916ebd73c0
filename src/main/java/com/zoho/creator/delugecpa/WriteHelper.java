/*
 * Inserts one new entity. It rejects any entity whose record is not in the NEW state and adds the
 * record to the entity's own record set. It then takes the record queued as insert data for the
 * entity's form and persists the whole record set through the Deluge query manager. It returns the
 * new primary key, the record link id and the forms the record set reports as inserted.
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

public class WriteHelper {

  private static final Logger LOGGER = Logger.getLogger(WriteHelper.class.getName());

  public static InsertEntityOutput insert(DelugeEntity entity, DataModerator dataModerator, DelugeCacheHolder delugeCacheHolder) throws Exception {
    EntityImpl entityImpl = ((EntityImpl) entity);
    if(!(entityImpl.getRecord().getRecordState().equals(CPAEnums.RecordState.NEW))) {
      throw new DataValidationException("For insert task, Entity should be a new Entity");
    }
    Long formId = entity.getFormId();
    DelugeRecordSet recordSet = ((DelugeRecordSet) entityImpl.getRecord().getRecordSet());

    // Add the record into recordset
    recordSet.addRecord(entityImpl.getRecord());
    // Reads the record back from the record set's insert data instead of the entity, taking the
    // first entry listed under this form's store.
    RecordImpl record = (RecordImpl) ((List) recordSet.getRecordSetWriteData().getInsertData().get(new FormRecordStore(formId))).iterator().next();

    // Persist the inserted record.
    QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);

    // The primary key and record link id are read after persisting, from the record taken out of
    // the insert data.
    InsertEntityOutput output = new InsertEntityOutput(record.getPKValueAsLong(), ((Long) record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())),
            recordSet.getInsertedForms());
    return output;
  }
}
