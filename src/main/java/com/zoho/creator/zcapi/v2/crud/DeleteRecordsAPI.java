/*
 * Deletes records that match a criteria string or a single record id, on either a form or a view.
 * validate derives the criteria and checks permission. prepare resolves the form, or the view and
 * its base form, and builds the LiveUpdateContext. configure turns the criteria into rows and
 * makes one FormRecordContext per row. getResponse renders the results. These steps depend on each
 * other in that order, because configure reads requestCriteria from validate and mainContext from
 * prepare.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.ApiResponseParser;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class DeleteRecordsAPI extends WriteOperation {

	private ZCView zcView;
	private String requestCriteria;
	/**
	 * Set from the "process_until_limit" string; it decides whether the criteria is built with the
	 * limit applied and whether "more_records" appears in the response.
	 */
	private boolean applyUpdateDeleteLimit;
	/**
	 * When true the response is a single result object instead of a list.
	 */
	private boolean isIdBasedDelete;

	DeleteRecordsAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		super.validate();

		// Deleting through a form needs is_admin_or_developer to be true, and a missing flag
		// counts as false, while view-based deletes skip this check.
		if (apiContext.get("formlinkname") != null && (apiContext.get("is_admin_or_developer") == null
				|| !((Boolean) apiContext.get("is_admin_or_developer")))) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}

		isIdBasedDelete = apiContext.get("record_link_id") != null;
		// An id takes priority over any criteria, so a record_link_id of 5 yields "(ID=5)".
		requestCriteria = isIdBasedDelete ? "(ID=" + apiContext.get("record_link_id") + ")"
				: (String) apiContext.get("criteria");

		// This rejects requests that give neither an id nor a non-blank criteria.
		if (StringUtils.isBlank(requestCriteria)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NULL_CRITERIA_ERROR);
		}
	}

	@Override
	protected void prepare() throws Exception {
		super.prepare();
		action = FormRecordContext.Action.DELETE;
			
		// Boolean.parseBoolean gives false for null or for any text other than "true", ignoring
		// case.
		applyUpdateDeleteLimit = Boolean.parseBoolean((String) apiContext.get("process_until_limit"));
		
		//For form context
		if (apiContext.get("formlinkname") != null) {
			zcForm = zcApp.getForm((String) apiContext.get("formlinkname"));
			mainContext = new LiveUpdateContext((Map) apiContext.get("parameter_map"), baseContext, zcForm,
					FormRecordContext.Action.DELETE, (String) apiContext.get("private_key"));
		}
		
		//For view context
		else {
			zcView = zcApp.getView((String) apiContext.get("viewlinkname"));
			// A view delete works on the view's base form, whose table and id are used in
			// configure.
			zcForm = zcView.getBaseForm();
			mainContext = new LiveUpdateContext((Map) apiContext.get("parameter_map"), baseContext, zcView,
					FormRecordContext.Action.DELETE, (String) apiContext.get("private_key"));
		}
			
	}

	@Override
	protected void configure() throws Exception {
		Criteria criteria = ApiUtil.updateDeleteApiCriteria(zcForm, zcView, requestCriteria, mainContext,
				applyUpdateDeleteLimit);
		
		// The limit flag is checked right after the criteria is built and before any data is
		// fetched.
		if (mainContext.getApiRecordLimitExceeded()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPDATE_DELETE_LIMIT_EXCEEDED);
		}
		
		if (criteria == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
		}
		
		mainContext.fetchData(criteria);
		mainContext.fetchMultiSelectRelatedData(criteria);
		
		DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId());
		// Rows are read back from the global data object with the same criteria used to fetch
		// them.
		Iterator tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
		
		//If records found matching in search
		if (tableRows.hasNext()) {
			while (tableRows.hasNext()) {
				Row tableRow = (Row) tableRows.next();
				// Each matching row becomes a record context keyed by its RECORD_LINK_ID.
				FormRecordContext recordContext = new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID"));
				formRecordContexts.add(recordContext);
			}
			
			// The main context receives an iterator over the same list that getResponse later
			// walks.
			mainContext.setRecordContextIterator(formRecordContexts.iterator());
			
		} else {
			// An empty match is an error, not an empty result.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND_IN_SEARCH);
		}
	}

	@Override
	protected Object getResponse() throws Exception {
		JSONArray responseArr = new JSONArray();
		for (FormRecordContext formRecordContext : formRecordContexts) {
			// Each record starts from a fresh success object, which the parser then fills from
			// that record's context.
			JSONObject resultObj = getSuccessResponse();
			ApiResponseParser.getInstance().commonResponseFromRecordContext(formRecordContext,
					(Locale) apiContext.get("locale"), resultObj,
					apiContext.get("is_need_tasks") != null && (Boolean) apiContext.get("is_need_tasks"),
					apiContext.get("is_need_success_message") != null
							&& (Boolean) apiContext.get("is_need_success_message"),
					(String) apiContext.get("zcversion"));
			JSONObject recIdObj = new JSONObject();
			// The cast to Object selects the put(String, Object) overload for the link id.
			recIdObj.put("ID", (Object) formRecordContext.getRecordLinkId());
			resultObj.put("data", recIdObj);
			responseArr.put(resultObj);
		}
		
		if (isIdBasedDelete) {
			// An id-based criteria matches by a single id, so the first result is returned bare
			// without the outer wrapper.
			return responseArr.get(0);
		}
		
		JSONObject responseObj = getSuccessResponse();
		
		if (applyUpdateDeleteLimit) {
			// "more_records" is reported only when processing up to the limit was requested.
			responseObj.put("more_records", mainContext.getHasMoreRecords());
		}
		
		responseObj.put("result", responseArr);
		return responseObj;
	}
	
}
