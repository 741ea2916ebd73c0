/*
 * A RecordWriter that updates every record matching the writer's criteria. initialize fills the
 * fields to be updated and opens a record set over the form, selecting only those field
 * components, in batches of a thousand. doWrite then walks each batch. For each present record it
 * applies the user values, stamps the modified time and modified user, persists the record set and
 * marks the record's link id as updated.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Optional;

class EditRecordHandler extends RecordWriter {

	public EditRecordHandler(ZCForm form) {
		super(form);
	}

	@Override
	protected void initialize() throws Exception {
		init_fieldsToBeUpdated();
		RecordQuery recordQuery=RecordQuery.getInstance(form.getFormId());
		recordQuery.setCriteria(getCriteria());
		FormFieldSet formFields=null;
		// With no field ids, formFields stays null when it is passed to addSelectField.
		if(getFcIds()!=null && getFcIds().size()>0){
			 formFields=FormFieldSet.getInstance(getFcIds().toArray(new Long[getFcIds().size()]));
		}
		recordQuery.addSelectField(formFields);
		recordSet=QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
		
	}

	@Override
	protected void doWrite() throws Exception {
		// The record link id field is resolved once, so each updated record can be reported by its
		// link id.
		Long recFcId=form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId();
	
		// The do-while handles the batch already loaded by initialize before asking fillNextBatch
		// for more.
		do{
			Iterator<Optional<Record>> optRecordsItr=recordSet.getRecords();
			while(optRecordsItr.hasNext()){
				Optional<Record> optRecord=optRecordsItr.next();
				if(optRecord.isPresent()){
					Record record=optRecord.get();
					set_userValuesInRecord(record);
					set_systemValuesInRecord(record);
					recordSet.updateRecord(record);
					// The record set is persisted after every record rather than once per batch.
					QueryManager.getInstance().persistRecordSet(recordSet);
					markUpdated((Long)record.getValue(recFcId));
				}
			}
		}while(recordSet.fillNextBatch());
		 
	}
	private void set_systemValuesInRecord(Record record) throws Exception{
		Iterator<ZCFormField> sysFields=form.getSystemFormCompsSortedByName();
		while(sysFields.hasNext()){
			ZCFormField sysField=sysFields.next();
			Object value=null;
			// Only the modified-time and modified-user system fields get values; the null check
			// leaves every other system field untouched.
			if(DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())){
				value=new Timestamp(System.currentTimeMillis());
			}else if(DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())){
				value=getUserId();
			}
			if(value!=null)
				setValue(sysField.getFormComponentId(), value, record);
		}
		
	}

	@Override
	protected void postProcess() throws Exception {
		
	}
}
