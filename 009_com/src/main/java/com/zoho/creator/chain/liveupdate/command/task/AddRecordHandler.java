/*
 * Writes one new record for a form as the add case of RecordWriter. initialize prepares a record
 * set for the form. doWrite fills a fresh record with user, system and special values, adds it to
 * that set, persists the set and marks the record's link id as updated. postProcess raises the
 * form's record count by one. doWrite depends on the record set that initialize creates.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.sql.Timestamp;
import java.util.Iterator;

class AddRecordHandler extends RecordWriter {
  
  public AddRecordHandler(ZCForm form) {
    super(form);
  }

  @Override
  protected void initialize() throws DataAccessException, MissingMetaObjectException {
    this.recordSet = RecordSet.getInstance(form.getFormId());        
  }

  /**
   * The link id is read from the record only after persistRecordSet and is then passed to
   * markUpdated. It is cast to Long, so that column must hold a Long value.
   */
  @Override
  protected void doWrite() throws Exception {
    
    Record record = Record.getInstance(form.getFormId());
    
    set_userValuesInRecord(record);
    set_systemValuesInRecord(record);
    set_specialFieldValuesInRecord(record);
    
    this.recordSet.addRecord(record);
    QueryManager.getInstance().persistRecordSet(recordSet);
    
    Long recId = (Long) record.getValue(form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
    markUpdated(recId);
  }
  
  /**
   * Sets the status, time and user columns among the form's system fields; any other system field
   * gets null and is left untouched. The added and modified times each get their own new
   * Timestamp, so they can differ by a millisecond, and both user columns get getUserId().
   */
  private void set_systemValuesInRecord(Record record) throws Exception {
    Iterator<ZCFormField> sysFields = form.getSystemFormCompsSortedByName();
    
    while(sysFields.hasNext()) {
      
      ZCFormField sysField = sysFields.next();
      Object value = null;
      
      if("RECORD_STATUS".equals(sysField.getColumnName())) {
        value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue();
      }
      else if(DataModelConstants.COLUMN_ADDEDTIME.equals(sysField.getColumnName()) || DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())) {
        value = new Timestamp(System.currentTimeMillis());
      }
      else if(DataModelConstants.COLUMN_ADDEDUSER_ID.equals(sysField.getColumnName()) || DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())) {
        value = getUserId();
      }
      
      if(value != null) {      
        setValue(sysField.getFormComponentId(), value, record);
      }
    }
  }

  /**
   * Adds exactly 1 to the form's record count, matching the single record that doWrite adds.
   */
  @Override
  protected void postProcess() throws Exception {
    RecordCountUtil.increaseCountForForm(form.getFormId(), 1);
  }

}
