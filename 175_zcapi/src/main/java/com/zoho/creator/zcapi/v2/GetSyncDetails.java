/*
 * Answers whether the records behind a lookup field changed after a given time. syncDetails
 * resolves the field, possibly through a subform, and switches to the form the lookup points at.
 * It then runs a one-row query for records modified after the time and reads that form's
 * deleted-record log from the same moment. It writes two booleans with code 3000 to the response.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.FormDeletedRecordsUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * @desc Get sync details by providing application, form and field link names
 *
 */
public class GetSyncDetails extends ApiActionBean{	
	private static Logger logger = Logger.getLogger(GetSyncDetails.class.getName());
	
	public void syncDetails() throws Exception
	{
		String fieldLinkName=getFieldLinkName();
		// Used twice: as a raw string in the Modified_Time criteria, and parsed with the
		// yyyy-MM-dd HH:mm:ss pattern for the deleted-record read. It must match that pattern, or
		// the later parse throws after the query has already run.
		String timestamp = request.getParameter("modified_time");
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			ApiUtil.validateField(form, fieldLinkName);
			ZCFormField formField;
			// A dotted name such as "Items.Product" means field Product inside the form that
			// subform field Items refers to; only the first two parts of the split are used.
			boolean isSubform = fieldLinkName.contains(".");
			if(isSubform)
			{
				String[] temp=fieldLinkName.split("\\.");
				formField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
			}
			else
			{	
				formField = form.getFormField(fieldLinkName);	
			}
		   // Only lookup fields have a target form to check, so every other field type is answered
		   // with NOT_VALID_OPTIONS_FIELD.
		   if(!formField.isLookupField())
		     {
			   throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			 }
		   // From here on form is the lookup's target form, so both the query and the
		   // deleted-record read look at the records offered as options, not at the form named in
		   // the request.
		   form=formField.getRefForm();
		   	RecordQuery recordQuery= RecordQuery.getInstance(form.getFormId());
			FieldCriteria recCriteria=new FieldCriteria(FormField.getInstance(form.getFormComponentEntity("Modified_Time").getFormComponentId()),timestamp, BasicFieldOperator.GREATER_THAN);//TimeStamp
			recordQuery.setCriteria(recCriteria);
			// Range 0..1 with only the first field selected makes this an existence check: hasNext
			// is true when at least one record was modified after the timestamp.
			recordQuery.setRange(0,1);
			Long[] compIds = new Long[]{form.getFormField(0).getFormComponentId()};
			recordQuery.addSelectField( FormFieldSet.getInstance(compIds));
			RecordSet recordSet=QueryManager.getInstance().getRecordSet(recordQuery);
			boolean isRecoedModified = recordSet.getRecords().hasNext();
		DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// SimpleDateFormat uses the JVM default time zone here, so the millisecond value handed to
		// the deleted-record read depends on it.
		Date fromdate = fromFormat.parse(timestamp);
		List<Long> deletedRecordIdList=(List<Long>) FormDeletedRecordsUtil.read(form.getFormId(), fromdate.getTime(), 1).get("recordIdList");
		// A null list and an empty list both mean no deletion was found.
		boolean isRecordDeleted = deletedRecordIdList != null && deletedRecordIdList.size() > 0;
		JSONObject dataObj = new JSONObject();
		dataObj.put("add_or_update", isRecoedModified);
		dataObj.put("delete", isRecordDeleted);
		JSONObject response = new JSONObject();
		response.put("data", dataObj);
		response.put("code", 3000);
		writeToStream(response);
		}
}
