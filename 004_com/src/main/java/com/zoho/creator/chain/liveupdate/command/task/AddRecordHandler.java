/*
 * Adds one new record to a form as the ADD case of RecordWriter. initialize creates an empty
 * record set for the form. doWrite fills a fresh record with the caller's values and then with
 * system values, persists it, and reports the new record link id through markUpdated. postProcess
 * then raises the form's record count by one. The form, recordSet, getUserId and setValue members
 * all come from RecordWriter.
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
		// Creates the shared recordSet that doWrite later adds the record to and persists, so this
		// must run before doWrite.
		recordSet = RecordSet.getInstance(form.getFormId());
	}

	@Override
	protected void doWrite() throws Exception {
		Record record = Record.getInstance(form.getFormId());
		set_userValuesInRecord(record);
		// System values are set after the user values, so for the system columns handled below
		// they are the last values written to the record.
		set_systemValuesInRecord(record);
		recordSet.addRecord(record);
		QueryManager.getInstance().persistRecordSet(recordSet);
		// The link id is read only after persistRecordSet, so it reflects what persisting left in
		// the field mapped to the record-link-id column.
		Long recId = (Long)record.getValue(form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
		markUpdated(recId);
	}
	
	private void set_systemValuesInRecord(Record record) throws Exception {
		Iterator<ZCFormField> sysFields = form.getSystemFormCompsSortedByName();
		while(sysFields.hasNext()) {
			ZCFormField sysField = sysFields.next();
			Object value = null;
			// Only the status, added/modified time and added/modified user columns get a value.
			// Any other system field keeps a null value and is skipped by the check below. A new
			// record always starts unlocked.
			if("RECORD_STATUS".equals(sysField.getColumnName())) {	//No I18N
				value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue();
			}
			else if(DataModelConstants.COLUMN_ADDEDTIME.equals(sysField.getColumnName())||DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())) {
				// Added time and modified time each get their own Timestamp, so the two can differ
				// by the milliseconds between loop iterations.
				value = new Timestamp(System.currentTimeMillis());
			}
			else if(DataModelConstants.COLUMN_ADDEDUSER_ID.equals(sysField.getColumnName())||DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())) {
				value = getUserId();
			}
			if(value != null) {
				setValue(sysField.getFormComponentId(), value, record);
			}
		}
	}
	
	@Override
	protected void postProcess() throws Exception {
		// Adds exactly one to the form's count, matching the single record added in doWrite.
		RecordCountUtil.increaseCountForForm(form.getFormId().longValue(), 1);
	}
}
