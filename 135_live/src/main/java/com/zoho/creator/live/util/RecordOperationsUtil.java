/*
 * Deletes every record of a form that matches one field condition, then passes the ids of the
 * deleted records to the bulk schedule sync. deleteRecordsBySystemLookup turns a user id into an
 * equality condition on a named column and hands it to deleteRecords. deleteRecords runs a delete
 * writer and then the sync.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.command.task.RecordWriter;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

public class RecordOperationsUtil{
	
	public static void deleteRecordsBySystemLookup(ZCForm form,String fieldName,Long userId) throws Exception{   
		// Forms whose type code is 2 are skipped, and nothing is deleted for them.
		if(form.getFormEntity().getFormType().intValue() != 2){   
			FormField field = FormField.getInstance(form.getFormFieldBasedOnColumnName(fieldName).getFormComponentId());
			Object value = userId;
			// The added-user and modified-user columns are matched on the user name looked up from
			// the id. Every other column is matched on the raw Long id.
			if(DataModelConstants.COLUMN_ADDEDUSER.equals(fieldName) || DataModelConstants.COLUMN_MODIFIEDUSER.equals(fieldName)){
				value = AppCreatorAuthUtil.getUserName(userId);
			}
			FieldCriteria recCriteria = new FieldCriteria(field, value, BasicFieldOperator.EQUAL);
			deleteRecords(form, recCriteria);
		}
	}
	
	public static void deleteRecords(ZCForm form, FieldCriteria criteria) throws Exception {   
		RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.DELETE);   
		recordWriter.setFieldCriteria(criteria);   
		recordWriter.write();   
		// The sync has to run after write(), because getModifiedRecIds is read from the same
		// writer once the delete has finished.
		ScheduleWorkflowUtil.doBulkScheduleSync(form.getFormId(), RecordWriter.ActionType.DELETE, recordWriter.getModifiedRecIds(), null);   
	}
	
}
