/*
 * Record writer that updates existing records of a form in batches. initialize builds a record
 * query from the base class's criteria and field ids, fetches the first batch and attaches a write
 * moderator. doWrite then walks every batch, applies user values and modified time and user to
 * each record, persists, and marks the record's link id as updated. initialize must run before
 * doWrite, because it assigns recordSet.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.sanitizer.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.sanitizer.DataSanitizerImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Optional;

class EditRecordHandler extends RecordWriter {

	public EditRecordHandler( ZCForm form) {
		super(form);
	}
	
	protected void initialize() throws Exception {
		
		init_fieldsToBeUpdated();
		
		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
		recordQuery.setCriteria(getCriteria());
		
		FormFieldSet formFields = null;
		
		// With no field ids, formFields stays null and is passed to addSelectField as is.
		if( getFcIds()  != null && getFcIds().size() > 0){
			formFields =  FormFieldSet.getInstance(getFcIds().toArray(new Long[getFcIds().size()])); 
	 	}
				
		 
		recordQuery.addSelectField(formFields);
		 
		DataSanitizer dataSanitizer = new DataSanitizerImpl();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		
		WriteModerator writeModerator = new WriteModerator(dataSanitizer,persistenceOptions);
		
		// Records are fetched in batches of the THOUSAND size; fillNextBatch in doWrite loads each
		// following batch.
		recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		
		recordSet.setWriteModerator(writeModerator);
		
	}
	

	protected void postProcess() throws Exception {
		
	}
	
	protected void doWrite() throws Exception {
		
		// Component id of the record-link-id field, used to read each record's link id for
		// markUpdated.
		Long recFcId = form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId();
		
		// do-while handles the batch already loaded by initialize before fetching the next one.
		do{
			
			Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
			
			while(optRecordsItr.hasNext()){
				
				Optional<Record> optRecord = optRecordsItr.next();
				
				// Empty Optionals are skipped, leaving nothing written or marked for them.
				if(optRecord.isPresent()){
					
					Record record = optRecord.get();
					 
					set_userValuesInRecord(record);
					
					set_systemValuesInRecord(record);
					
					recordSet.updateRecord(record);
					
					// The record set is persisted after each single update, not once per batch.
					QueryManager.getInstance().persistRecordSet(recordSet);
					
					// Marking happens only after persist returns, so a failing persist throws
					// before the record is marked.
					markUpdated( (Long) record.getValue(recFcId) );
					
				}
			}
		}
		while(recordSet.fillNextBatch());
		
	}
	
	/**
	 * Only the modified-time field (set to now) and the modified-user field (set to getUserId) are
	 * written. Every other system field keeps its value, because its value stays null.
	 */
	private void set_systemValuesInRecord(Record record) throws Exception {

		Iterator<ZCFormField> sysFields = form.getSystemFormCompsSortedByName();
		
		while(sysFields.hasNext()){
			
			ZCFormField sysField = sysFields.next();
				
			Object value = null;
			
			if(DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())){
				value = new Timestamp(System.currentTimeMillis());
			}
			else if(DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())){
				value = getUserId();
			}
			
			if(value != null){
				setValue(sysField.getFormComponentId(), value, record);
			}
		}
		
	}
}
