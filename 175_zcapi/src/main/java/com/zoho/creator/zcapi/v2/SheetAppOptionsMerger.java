/*
 * Appends to a dropdown or radio field's inline option list the distinct values already stored in
 * that field's records that are not yet options, up to 300 options in total. Only admins or
 * developers may call it. A distinct aggregate query over the form, filtered with NOT IN against
 * the current options, supplies the new values. Each value becomes a Form_Picklist_Value row, and
 * all rows are added in one persistence call. The JSON result reports how many options were added
 * and whether more remain.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SheetAppOptionsMerger extends ApiActionBean {
	
	/**
	 * Cap on the option count after merging, existing options included.
	 */
	private static final int OPTIONS_LIMIT = 300;
	
	public void addPicklistOptions() throws Exception {
		if(!((Variables) AuthUtil.variables.get()).isAdmin() && !((Variables) AuthUtil.variables.get()).isDeveloper()){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		String appLinkName = getAppLinkName();
		String formLinkName = getFormLinkName();
		String fieldLinkName = getFieldLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		// validateField runs before getFormField, so an unknown field link name is rejected before
		// the field is used.
		ApiUtil.validateField(form, fieldLinkName);
		ZCFormField field  = form.getFormField(fieldLinkName);
		if(!field.isInlineSingleSelct()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DROPDOWN_AND_RADIO_ONLY_SUPPORTED);
		}
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(form.getFormId());
		FormField formField = (FormField) FormField.getInstance(field.getFormComponentId());
		AggregateField aggregateField = (AggregateField) AggregateField.getInstance(formField, AggregateField.Operation.DISTINCT);
		aggregateQuery.addAggregateField(aggregateField);
		List<String> existingOptions = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
		// Excluding current options inside the query keeps duplicates of existing options out of
		// the new rows.
		aggregateQuery.setCriteria(new FieldCriteria(formField, existingOptions.toArray(), BasicFieldOperator.NOT_IN));
		AggregateSet aggregateSet = QueryManager.getInstance().getAggregateSet(aggregateQuery);
		Iterator<AggregateRow> aggregateSetIterator = aggregateSet.iterator();
		DataObject dataObj = AppCreatorUtil.getPersistence().constructDataObject();
		// Sequence numbers continue after the existing options: with 5 options already, the first
		// new row gets 6.
		int initial = existingOptions.size();
		int i = initial;
		// Stops at the cap or when values run out; with 298 existing options and 5 candidates, 2
		// rows are added with sequences 299 and 300, options_added is 2 and has_more_options is
		// true.
		while(i < OPTIONS_LIMIT && aggregateSetIterator.hasNext()) {
			Object option = aggregateSetIterator.next().getValue(1);
			// Null and empty values are skipped without counting toward the cap or taking a
			// sequence number.
			if(option == null || "".equals(option)) {
				continue;
			}
			Row formPickListValueRow = new Row("Form_Picklist_Value");
			formPickListValueRow.set("FORM_COMPONENT_ID", field.getFormComponentId());
			formPickListValueRow.set("OPTION_VALUE", option.toString());
			formPickListValueRow.set("SEQUENCE_NUMBER", i + 1);
			formPickListValueRow.set("STATUS", 1);
			dataObj.addRow(formPickListValueRow);
			i++;
		}
		// Runs even when no rows were built.
		AppCreatorUtil.getPersistence().add(dataObj);
		JSONObject data = new JSONObject();
		data.put("options_added", i - initial);
		// True when the loop stopped at the cap with values left over, though a leftover value may
		// itself be null or empty.
		data.put("has_more_options", aggregateSetIterator.hasNext());
		JSONObject result = new JSONObject();
		result.put("code", 3000);
		result.put("result", data);
		writeToStream(result);
	}
}
