/*
 * Reports whether records of the form that a lookup field points to were added, updated or deleted
 * after a given time. It resolves the application and form from the request's link names and
 * validates the field name, where a dotted name means a field inside a subform. It requires a
 * lookup field and then switches to that lookup's target form. A one-row query on Modified_Time
 * after the timestamp yields the add_or_update flag, and the deleted-record iterator read from the
 * same instant yields the delete flag. Both flags are written out as JSON with code 3000.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.cassandra.deletedRecords.DeletedRecordIdsIterator;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsPredicate;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.datachange.DataChangeManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetSyncDetails extends ApiActionBean {
	private static Logger logger = Logger.getLogger(GetSyncDetails.class.getName());

	public void syncDetails() throws Exception {
		String fieldLinkName = getFieldLinkName();
		String timestamp = request.getParameter("modified_time");

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCForm form = app.getForm(getFormLinkName());

		ApiUtil.validateField(form, fieldLinkName);

		// A name like "sub.field" selects "field" in the form that subform field "sub" references.
		// split takes a regex, so the dot is escaped, and only the first two parts are used.
		boolean isSubform = fieldLinkName.contains(".");
		ZCFormField formField;
		if (isSubform) {
			String[] temp = fieldLinkName.split("\\.");
			formField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
		} else {
			formField = form.getFormField(fieldLinkName);
		}

		if (!formField.isLookupField()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
		}

		// From here on, form is the lookup's target form, so both checks run on the records the
		// lookup can choose from.
		form = formField.getRefForm();

		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
		FieldCriteria recCriteria = new FieldCriteria(
				FormField.getInstance(form.getFormComponentEntity("Modified_Time").getFormComponentId()),
				timestamp, BasicFieldOperator.GREATER_THAN);

		recordQuery.setCriteria(recCriteria);
		// Only existence matters, so at most one row is fetched and only the form's first field is
		// selected.
		recordQuery.setRange(0, 1);
		Long[] compIds = {form.getFormField(0).getFormComponentId()};
		recordQuery.addSelectField(FormFieldSet.getInstance(compIds));
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
		boolean isRecoedModified = recordSet.getRecords().hasNext();

		DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The same modified_time string is parsed as yyyy-MM-dd HH:mm:ss in the JVM default time
		// zone; text in another shape throws ParseException before any output is written.
		Date fromdate = fromFormat.parse(timestamp);
		DeletedRecordIdsIterator deletedRecordIdsIterator = DataChangeManager
				.getInstance().readDeletedRecordsFromCassandra(new FormDeletedRecordsPredicate(
						form.getFormId(), fromdate.getTime()));

		boolean isRecordDeleted = deletedRecordIdsIterator.hasNext();
		
		JSONObject dataObj = new JSONObject();
		dataObj.put("add_or_update", isRecoedModified);
		dataObj.put("delete", isRecordDeleted);
		
		JSONObject response = new JSONObject();
		response.put("data", dataObj);
		response.put("code", 3000);
		
		writeToStream(response);
	}
}
