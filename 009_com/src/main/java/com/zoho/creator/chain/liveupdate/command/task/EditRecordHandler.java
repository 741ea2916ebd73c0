/*
 * Updates every record of a form that matches the writer's criteria. initialize loads the matching
 * records, reading only the fields listed in the field component IDs, in batches of a thousand.
 * doWrite then walks each batch and fills in user values, system values and special field values.
 * It saves each record and marks its record link ID as updated, so initialize must run before
 * doWrite.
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
		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
		recordQuery.setCriteria(getCriteria());
		FormFieldSet formFields = null;
		// When the ID list is null or empty, formFields stays null and that null is handed to
		// addSelectField.
		if(getFcIds() !=null && getFcIds().size() > 0) {
			formFields = FormFieldSet.getInstance(getFcIds().toArray(new Long[getFcIds().size()]));
		}
		recordQuery.addSelectField(formFields);
		recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
	}

	@Override
	protected void doWrite() throws Exception {
		// The record link ID field identifies each changed record when it is passed to
		// markUpdated.
		Long recFcId = form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId();
		// This is a do-while because initialize already loaded the first batch. fillNextBatch
		// loads the following batch and ends the loop once it reports no more.
		do {
			Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
			while (optRecordsItr.hasNext()) {
				Optional<Record> optRecord = optRecordsItr.next();
				if (optRecord.isPresent()) {
					Record record = optRecord.get();
					set_userValuesInRecord(record);
					set_systemValuesInRecord(record);
					set_specialFieldValuesInRecord(record);
					recordSet.updateRecord(record);
					// The record set is persisted after every single record rather than once per
					// batch.
					QueryManager.getInstance().persistRecordSet(recordSet);
					markUpdated((Long)record.getValue(recFcId));
				}
			}
		}while (recordSet.fillNextBatch());
	}

	/**
	 * Only modified time, set to the current time, and modified user, set to the writer's user ID,
	 * are written. Every other system field leaves value null and is skipped.
	 */
	private void set_systemValuesInRecord(Record record) throws Exception {
		Iterator<ZCFormField> sysFields = form.getSystemFormCompsSortedByName();
		while (sysFields.hasNext()) {
			ZCFormField sysField = sysFields.next();
			Object value = null;
			if (DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())) {
				value = new Timestamp(System.currentTimeMillis());
			}
			else if (DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())) {
				value = getUserId();
			}
			if (value != null) {
				setValue(sysField.getFormComponentId(), value, record);
			}
		}
	}

	@Override
	protected void postProcess() throws Exception {}

}
