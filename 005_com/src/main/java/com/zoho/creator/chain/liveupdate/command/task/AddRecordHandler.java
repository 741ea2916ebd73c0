/*
 * Adds one new record to a form during a live update. initialize builds the form's record set with
 * a sanitizing write moderator that allows the "other" selection option. doWrite relies on that
 * recordSet: it fills user values and then system values, persists the set, and marks the
 * generated record id as updated. postProcess then raises the form's record count by one.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.sql.Timestamp;
import java.util.Iterator;

class AddRecordHandler extends RecordWriter
{
	
	public AddRecordHandler(ZCForm form)
	{
		super(form);
	}

	@Override
	protected void initialize() throws DataAccessException, MissingMetaObjectException {
		DataSanitizer dataSanitizer = new SimpleDataSanitizer();
		PersistenceOption[] persistenceOptions = {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION};
		WriteModerator writeModerator = new WriteModerator(dataSanitizer, persistenceOptions);
		recordSet = RecordSet.getInstance(form.getFormId());
		recordSet.setWriteModerator(writeModerator);
	}
	
	@Override
	protected void doWrite() throws Exception {
		Record record = Record.getInstance(new FormRecordStore(form.getFormId()));
		set_userValuesInRecord(record);
		// System values are applied after the user values.
		set_systemValuesInRecord(record);
		
		recordSet.addRecord(record);
		QueryManager.getInstance().persistRecordSet(recordSet);
		// The id assigned during persistence is read back from the field mapped to the record link
		// id column, so this lookup must follow persistRecordSet.
		Long recId = (Long)record.getValue(form.getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
		markUpdated(recId);
	}

	/**
	 * Sets status to unlocked, the added and modified times to the current time, and the added and
	 * modified user to getUserId. Each timestamp is a separate instance, so the two may differ by
	 * a millisecond. Any other system field, or a null user id, is left unset.
	 */
	private void set_systemValuesInRecord(Record record) throws Exception {
		Iterator<ZCFormField> sysFields = form.getSystemFormCompsSortedByName();
		
		while(sysFields.hasNext()){
			ZCFormField sysField = sysFields.next();
			Object value = null;
			if("RECORD_STATUS".equals(sysField.getColumnName())){
				value = Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue();
			}
			else if(DataModelConstants.COLUMN_ADDEDTIME.equals(sysField.getColumnName()) || DataModelConstants.COLUMN_MODIFIEDTIME.equals(sysField.getColumnName())){
				value = new Timestamp(System.currentTimeMillis());
			}else if(DataModelConstants.COLUMN_ADDEDUSER_ID.equals(sysField.getColumnName()) || DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(sysField.getColumnName())){
				value = getUserId();
			}
			if(value != null){
				setValue(sysField.getFormComponentId(), value, record);
			}
		}
	}

	@Override
	protected void postProcess() throws Exception {
		// The count grows by exactly one because each doWrite adds a single record.
		RecordCountUtil.increaseCountForForm(form.getFormId().longValue(), 1);
	}

}
