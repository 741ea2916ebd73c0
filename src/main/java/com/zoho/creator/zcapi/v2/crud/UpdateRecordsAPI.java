/*
 * Updates records of a view's base form for an API v2 request. validate turns either a single
 * record ID or a caller-supplied criteria string into requestCriteria. prepare resolves the view
 * and form and parses the first input record into formData. configure selects the matching rows
 * and builds one FormRecordContext per row in the shared formRecordContexts list. The update
 * itself runs in the inherited execute, and getResponse then reports one JSON result per context.
 * configure reads fields set by validate and prepare, so both must run before it.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.parser.JsonRecordIterator;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.ApiResponseParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class UpdateRecordsAPI extends UpsertService {

	private ZCView zcView;
	private String requestCriteria;
	private boolean applyUpdateDeleteLimit;
	private Map<String, Object> formData;
	/**
	 * True when the request names one record by record_link_id; getResponse then returns a single
	 * result object instead of the wrapped list.
	 */
	private boolean isIdBasedUpdate; 

	/**
	 * <p>Constructor for UpdateRecordsAPI.</p>
	 */
	UpdateRecordsAPI(ApiContext apiContext) {
		super(apiContext);
	}

	/** {@inheritDoc} */
	@Override
	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<Object>();
		keysToValidate.add("viewlinkname");
		throwExceptionIfNull(keysToValidate);

		// An ID-based request ignores any criteria parameter.
		isIdBasedUpdate = apiContext.get("record_link_id") != null;

		// For example, record_link_id 123 gives the criteria "(ID=123)", so the blank check below
		// can only fail on the criteria path.
		requestCriteria = isIdBasedUpdate ? "(" + "ID" + "=" + apiContext.get("record_link_id") +")" : (String) apiContext.get("criteria");

		if(StringUtils.isBlank(requestCriteria)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NULL_CRITERIA_ERROR);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void prepare() throws Exception {
		super.prepare();
		action = FormRecordContext.Action.UPDATE;

		zcView = zcApp.getView((String) apiContext.get("viewlinkname"));
		zcForm = zcView.getBaseForm();

		// The payload is parsed in "edit" mode against the view, and only its first record is
		// read; formData is null when the iterator yields nothing.
		Iterator<Map<String, Object>> dataItr = new JsonRecordIterator(zcApp.getApplicationLinkName(),zcView.getLinkName(), apiContext.get("data_object"), "edit", false, baseContext, (String) apiContext.get("record_link_id"), (String) apiContext.get("geo_location"), false);
		formData = dataItr.hasNext() ? dataItr.next() : null;
		mainContext = new LiveUpdateContext((Map) apiContext.get("parameter_map"), baseContext, zcView, FormRecordContext.Action.UPDATE, (String) apiContext.get("private_key"));

		// Boolean.parseBoolean returns false for a missing value and true only for "true" in any
		// letter case.
		applyUpdateDeleteLimit = Boolean.parseBoolean((String) apiContext.get("process_until_limit"));
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("unchecked")
	protected void configure() throws Exception {
		if(!zcForm.isThirdpartyForm()) {
			// Third-party forms skip this branch, so no criteria lookup, limit check or row fetch
			// happens for them.
			Criteria criteria = ApiUtil.updateDeleteApiCriteria(zcForm, zcView, requestCriteria, mainContext, applyUpdateDeleteLimit);
			// The limit flag is read from mainContext immediately after the criteria is built.
			if(mainContext.getApiRecordLimitExceeded()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPDATE_DELETE_LIMIT_EXCEEDED);
			}
			if(criteria==null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
			}
			// The update field list is moved into mainContext and removed from formData, so the
			// isEmpty check below counts only the remaining data entries.
			mainContext.setFormFieldList((List<String>)formData.get("updateFieldList"));
			formData.remove("updateFieldList");
			mainContext.fetchData(criteria);
			mainContext.fetchMultiSelectRelatedData(criteria);
			DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId());
			// The fetched rows are filtered again by the same criteria, and each matching row
			// becomes one record context.
			Iterator<Row> tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
			while (tableRows.hasNext()) {
				Row tableRow = tableRows.next();
				// If nothing was left in formData, no contexts are created and the response holds
				// an empty result list.
				if (!formData.isEmpty()) {
					// The same value table object is shared by every matching row.
					Hashtable valueTable = (Hashtable) formData.get("htbl");
					// Composite fields only partly sent in the request are completed from the
					// stored row before the context is built.
					if(valueTable.containsKey("ZCGridActionForm")) {
						fillExistingCompositeValues((Long) tableRow.get("RECORD_LINK_ID"), valueTable, zcForm);
					}
					populateAndAddRecordContext(new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID")), valueTable);
				}
			}
			if(apiContext.get("geo_location") != null) {
				mainContext.setLatlon((String) apiContext.get("geo_location"));
				}
			// The iterator is taken only after every context has been added, because adding to an
			// ArrayList after creating its iterator makes that iterator fail.
			mainContext.setRecordContextIterator(formRecordContexts.iterator());
		}
		else {
			// For third-party forms exactly one context is built, keyed directly by the requested
			// record_link_id.
			if (!formData.isEmpty()) {
				populateAndAddRecordContext(new FormRecordContext(mainContext, apiContext.get("record_link_id")), (Hashtable) formData.get("htbl"));
			}
			if(apiContext.get("geo_location") != null) {
				mainContext.setLatlon((String) apiContext.get("geo_location"));
				}
			mainContext.setRecordContextIterator(formRecordContexts.iterator());
		}
		// for during validation in blueprint
		if(8 == formAccessType) {
			// The result forces the validate, success and field-update skip flags in
			// WriteOperation.execute.
			isDuringSkipWorkflow = blueprintDuringConfiguration();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected Object getResponse() throws Exception {
		JSONArray responseArr = new JSONArray();
		for (FormRecordContext formRecordContext : formRecordContexts) {
			JSONObject resultObj = new JSONObject();
			// Missing is_need_tasks and is_need_success_message default to false; a true return
			// marks this record as successful.
			boolean flag = ApiResponseParser.getInstance().commonResponseFromRecordContext(formRecordContext, (Locale) apiContext.get("locale"), resultObj, apiContext.get("is_need_tasks") != null ? (boolean)apiContext.get("is_need_tasks") : false, apiContext.get("is_need_success_message") != null ? (boolean)apiContext.get("is_need_success_message") : false, (String) apiContext.get("zcversion"));
			JSONObject updatedValues = new JSONObject();
			if(flag) {
				// The requested response fields are read back only for successful records.
				JSONArray responseFields = (JSONArray)apiContext.get("response_fields");
				if(responseFields != null && !responseFields.isEmpty()) {
					updatedValues = getUpdatedValues((Long) formRecordContext.getRecordLinkId(), responseFields);
				}
				resultObj.put("code", 3000);
			}
			// The ID is always added as a string, even for failed records.
			updatedValues.put("ID", "" + formRecordContext.getRecordLinkId());
			resultObj.put("data", updatedValues);
			responseArr.put(resultObj);
		}

		if(isIdBasedUpdate) {
			return responseArr.getJSONObject(0);
		}
		JSONObject responseObj = getSuccessResponse();
		// more_records is reported only when the caller asked for processing up to the limit.
		if(applyUpdateDeleteLimit) {
			responseObj.put("more_records", mainContext.getHasMoreRecords());
		}
		responseObj.put("result", responseArr);
		return responseObj;
	}

	/**
	 * Adds mainContext's locale, time zone and date format to the value table, attaches the
	 * multi-value and error tables from formData, and appends the context; the order of appending
	 * is the order of results in getResponse.
	 */
	@SuppressWarnings("unchecked")
	private void populateAndAddRecordContext(FormRecordContext recordContext, Hashtable valueTable) {
		valueTable.put("locale", mainContext.getLocale());
		valueTable.put("timeZone", mainContext.getTimeZone());
		valueTable.put("dateFormat", mainContext.getDateFormat());
		recordContext.setValueTable(valueTable);
		recordContext.setMultiValueTable((Hashtable<String, Hashtable<String, Object>>) formData.get("mulhtbl"));
		recordContext.setErrorValueTable((Hashtable<String, String>) formData.get("errortbl"));
		formRecordContexts.add(recordContext);
	}
	
	/**
	 * For each composite field in the request's RecordActionForm, collects its sub-field component
	 * IDs, loads those values from the stored record with this ID, and copies a stored display
	 * value into the CompositeData for each sub-field the request left null. For example, if an
	 * address sends only the city, the stored street is kept. Request values always win, and any
	 * exception is logged and swallowed, so the update goes ahead with only the request's values.
	 */
	@SuppressWarnings("unchecked")
	private void fillExistingCompositeValues(Long recLinkId, Hashtable valueTable, ZCForm zcForm) {
		try {
			RecordActionForm fInfo = (RecordActionForm)valueTable.get("ZCGridActionForm");
			Map <String,Object> compositeMapDetails=  fInfo.getAllCompositeFieldDetails();
			boolean fillExistingCompositeValues = !compositeMapDetails.isEmpty();
			if(fillExistingCompositeValues) {
				List<Long> formCompIds = new ArrayList<Long>();
				Iterator<String> labelNameItr = compositeMapDetails.keySet().iterator();
				while(labelNameItr.hasNext()) {
					Iterator<ZCFormField> compositeGroupFieldItr = zcForm.getFormField(labelNameItr.next()).getCompositeGroupFields().values().iterator();
					while (compositeGroupFieldItr.hasNext()) {
						ZCFormField compositeGroupField = compositeGroupFieldItr.next();
						formCompIds.add(compositeGroupField.getFormComponentId());
					}
				}
				RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
				FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
				// The record is matched on its ID field against recLinkId.
				FormField field = FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
				FieldCriteria fieldCriteria = new FieldCriteria(field,recLinkId,BasicFieldOperator.EQUAL);
				
				recordQuery.addSelectField(formFieldSet);
				recordQuery.setCriteria(fieldCriteria);
				
				RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
				Iterator<Optional<Record>> recItr = recSet.getRecords();
				// Only the first returned record is used, and an empty Optional leaves the
				// composite data unchanged.
				if(recItr.hasNext()) {
					Optional<Record> optRecord = recItr.next();
					if(optRecord.isPresent()) {
						Record rec = optRecord.get();
						Iterator<String> compLabelNameItr = compositeMapDetails.keySet().iterator();
						while(compLabelNameItr.hasNext()) {
							ZCFormField formField = zcForm.getFormField (compLabelNameItr.next());
							CompositeData cd = (CompositeData)compositeMapDetails.get(formField.getLabelName());
							Iterator<ZCFormField> compositeGroupFieldsItr = formField.getCompositeGroupFields().values().iterator();
							while (compositeGroupFieldsItr.hasNext()) {
								ZCFormField compositeGroupField = compositeGroupFieldsItr.next();
								if( rec.getDisplayValue(compositeGroupField.getFormComponentId()) != null &&  cd.getCD(compositeGroupField.getLabelName()) == null) {
									cd.setCD(compositeGroupField.getLabelName(), rec.getDisplayValue(compositeGroupField.getFormComponentId()).toString());
								}
							}
							// The completed CompositeData is written back into the form info that
							// the value table carries.
							fInfo.setCF(formField.getLabelName(), cd);
						}
					}
				}
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
