/*
 * Adds one new record to a form through a RecordSet. initialize attaches a write moderator with a
 * data sanitizer and must run before doWrite, which fills, persists and marks the record.
 * postProcess then adds one to the form's record count.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.sanitizer.DataSanitizer;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.sql.Timestamp;
import java.util.Iterator;

class AddRecordHandler extends RecordWriter
{
  public AddRecordHandler(ZCForm form) {
    super(form);
  }
  
  @Override
  protected void initialize()
    throws DataAccessException, MissingMetaObjectException
  {
    DataSanitizer dataSanitizer = new DataSanitizerImpl();
    
    PersistenceOption[] persistenceOptions = { PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION };
    
    WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
    
    this.recordSet = RecordSet.getInstance(this.form.getFormId());
    
    this.recordSet.setWriteModerator(writeModerator);
  }
  
  /**
   * User values are set before the system columns. The record link id is read back only after
   * persistRecordSet, cast to Long and handed to markUpdated.
   */
  protected void doWrite()

    throws Exception
  {
    Record record = this.recordSet.getNewRecord(new FormRecordStore(this.form.getFormId()));
    

    set_userValuesInRecord(record);
    
    set_systemValuesInRecord(record);
    
    this.recordSet.addRecord(record);
    
    QueryManager.getInstance().persistRecordSet(this.recordSet);
    
    Long recId = (Long)record.getValue(this.form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
    
    markUpdated(recId);
  }
  
  /**
   * Sets RECORD_STATUS to UNLOCKED, the added and modified times to now, and the added and
   * modified user ids to getUserId(). Other system fields, and a null value, are left unset. The
   * two timestamps come from separate clock reads, so they can differ by a millisecond.
   */
  private void set_systemValuesInRecord(Record record) throws Exception
  {
    Iterator<ZCFormField> sysFields = this.form.getSystemFormCompsSortedByName();
    
    while (sysFields.hasNext())
    {
      ZCFormField sysField = sysFields.next();
      
      Object value = null;
      
      if ("RECORD_STATUS".equals(sysField.getColumnName()))
      {
        value = CPAEnums.RecordStatus.UNLOCKED;
      }
      else if ((DataModelConstants.COLUMN_ADDEDTIME.equals(sysField.getColumnName())) || (DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())))
      {

        value = new Timestamp(System.currentTimeMillis());
      }
      else if ((DataModelConstants.COLUMN_ADDEDUSER_ID.equals(sysField.getColumnName())) || (DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())))
      {

        value = getUserId();
      }
      
      if (value != null) {
        setValue(sysField.getFormComponentId(), value, record);
      }
    }
  }
  
  /**
   * Counts exactly one record per write for this form.
   */
  protected void postProcess() throws Exception {
    RecordCountUtil.increaseCountForForm(this.form.getFormId().longValue(), 1);
  }
}
