/*
 * Deletes form records through RecordWriter and then syncs scheduled workflows for the deleted
 * record ids, either by an explicit criteria or by matching a user-valued column.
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

public class RecordOperationsUtil {

	public static void deleteRecordsBySystemLookup(final ZCForm form, String columnName, final Long userId) throws Exception {
		// Forms whose form type is 2 are left untouched; the method returns without deleting.
		if(form.getFormEntity().getFormType().intValue() != 2 ) {
			FormField associatedField = FormField.getInstance(form.getFormFieldBasedOnColumnName(columnName).getFormComponentId());
			Object value = null;
			// The added-user and modified-user columns are matched by user name, every other
			// column by the raw user id.
			if(DataModelConstants.COLUMN_ADDEDUSER.equals(columnName) || DataModelConstants.COLUMN_MODIFIEDUSER.equals(columnName)) {
				value = AppCreatorAuthUtil.getUserName(userId);
			}
			else {
				value = userId;
			}
			FieldCriteria recCriteria = new FieldCriteria(associatedField, value, BasicFieldOperator.EQUAL);
			deleteRecords(form, recCriteria);
		}
	}

	public static void deleteRecords(ZCForm form, FieldCriteria criteria) throws Exception {
		RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.DELETE);
		recordWriter.setFieldCriteria(criteria);
		recordWriter.write();
		// Runs after write so getModifiedRecIds holds the ids the delete actually touched.
		ScheduleWorkflowUtil.doBulkScheduleSync(form.getFormId(),RecordWriter.ActionType.DELETE,recordWriter.getModifiedRecIds(),null);
	}
}
