/*
 * Answers API requests for the selectable options of a form field and for the search fields of a
 * lookup's advanced search. getOptions resolves the field, where a dotted name points into a
 * subform. It then branches on the field kind: integration, lookup, users, single or multi select,
 * or external select. Each branch writes options reduced to id and text, or key/value choices, and
 * most also write a meta object whose is_saturated flag and options_digest cursor drive paging.
 * getNonLookupSelectionFieldOptions serves the select branch by filling the response object it is
 * given. getAdvancedLookupSearchFields describes the components a lookup field combines.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.AdvancedLookupRecord;
import com.zoho.creator.live.form.LookupRecord;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetLookupOptions extends ApiActionBean {

    private static Logger logger = Logger.getLogger(GetLookupOptions.class.getName());
	
    /**
     * On success the response carries code 3000. An APIV2Exception is caught and written as a
     * code/message JSON instead of propagating, while any other exception still reaches the
     * caller.
     */
    public void getOptions() throws Exception {
    	try {
    		String appLinkName = getAppLinkName();
    		String formLinkName = getFormLinkName();
    		String fieldLinkName = getFieldLinkName();
    		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);
			// "from" defaults to 0 and "limit" to 200; an empty limit counts as absent, but an
			// empty "from" makes parseInt throw. Limits above 200 are rejected, while zero or
			// negative values pass this check.
			int fromIDX = request.getParameter("from")!=null?Integer.parseInt(request.getParameter("from")):0;
			int limit = (request.getParameter("limit")!=null&&!"".equals(request.getParameter("limit")))?Integer.parseInt(request.getParameter("limit")):200;
			if(limit > 200) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
			}
			Map<String, Object> configMap = new HashMap<String, Object>();
			configMap.put("isApi", true);
			configMap.put("encodeChoices", false);
			// An empty searchkey counts as no search, so searchVal is "" rather than null in every
			// branch.
			boolean isSearch = (request.getParameter("searchkey") != null && !"".equals(request.getParameter("searchkey")));
			String searchVal = isSearch ? request.getParameter("searchkey") : "";
			// A name such as "Items.Product" means field Product of the form referenced by field
			// Items; split escapes the dot because it takes a regex.
			boolean isSubform = fieldLinkName.contains(".");
			ApiUtil.validateField(form, fieldLinkName);
			JSONObject responseObj = new JSONObject();
			Hashtable recordsMap = AppCreatorUtil.getValueTable(request);
			ZCFormField formField;
			if(isSubform) {
				String[] temp = fieldLinkName.split("\\.");
				formField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
				configMap.put("isParentForm", false);
				configMap.put("parentField", form.getFormField(temp[0]));
			}
			else {
				configMap.put("isParentForm", true);
				formField = form.getFormField(fieldLinkName);
			}
			if (formField.isIntegrationField()) {
				JSONArray searchValuesArray = new JSONArray();
				// searchkey is first read as a JSON array of label/value objects. If parsing
				// fails, the raw text becomes one entry under the field's first combined label
				// name, so "acme" turns into [{"labelName": first label, "value": "acme"}].
				if (isSearch) {
					try {
						searchValuesArray = new JSONArray(searchVal);
					} catch (Exception ex) {
						JSONArray searchValues = new JSONArray();
						JSONObject searchValue = new JSONObject();
						String labelName = IntegrationUtil.getCombinedFieldLabelNames(formField).optString(0);
						searchValue.put("labelName", labelName);
						searchValue.put("value", searchVal);
						searchValues.put(searchValue);
						searchValuesArray = searchValues;
					}
				}
				String optionsDigest = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;
				ApiExecutor.ExecutionType executionType = isSearch ? ApiExecutor.ExecutionType.SEARCH : ApiExecutor.ExecutionType.FETCH_ALL;
				ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
				// The old model is a client that sends "from" without options_digest. If the data
				// source needs the cursor model for this execution type, the request is rejected
				// as an unsupported mobile version. Otherwise a cursor is derived from the offset,
				// passing fromIDX + 1, so from=0 with limit=200 asks for the block that starts at
				// 1.
				boolean basedOnOldPaginationModel = optionsDigest == null && request.getParameter("from") != null;
				if (basedOnOldPaginationModel && com.zoho.creator.iengine.util.IntegrationUtil.requireNewPaginationModel(datasource, executionType)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MOBILE_VERSION_NOT_SUPPORTED);
				}
				if (basedOnOldPaginationModel) {
					optionsDigest = com.zoho.creator.iengine.util.IntegrationUtil.getCursorForOffsetLimit(datasource, executionType, fromIDX + 1, limit);
					ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
					moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, formField));
					moduleQuery.setValueTransformationNeeded(false);
					moduleQuery.setDatasource(datasource);
					moduleQuery.setLogNeeded(true);
					moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
					moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
					moduleQuery.setContext(14);
					moduleQuery.setCursor(optionsDigest);
					if (isSearch) {
						moduleQuery.setSearchValues(searchValuesArray);
					}
					IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, executionType, moduleQuery);
					// The first element of the formatted result is an object keyed per record, and
					// each entry is cut down to id and text. This branch writes no meta, so
					// old-model clients get no digest back.
					JSONArray formattedResponse = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
					JSONObject responseObject = formattedResponse.getJSONObject(0);
					JSONArray resultArr = new JSONArray();
					Iterator<String> keysIter = responseObject.keys();
					while (keysIter.hasNext()) {
						JSONObject idVsFieldObj = responseObject.getJSONObject(keysIter.next());
						JSONObject valueObj = new JSONObject();
						valueObj.put("id",idVsFieldObj.optString("id"));
						valueObj.put("text",idVsFieldObj.optString("text"));
						resultArr.put(valueObj);
					}
					responseObj.put("options", resultArr);
				} else {
					// The cursor model passes the client's digest, null on the first page. A
					// digest in the result means more pages remain (is_saturated false); without
					// one, the list is complete.
					JSONObject optionsJson = SelectFieldOption.getIntegrationRecord(formField, searchValuesArray, optionsDigest).getRecord();
					JSONObject dataJson = optionsJson.getJSONArray("data").getJSONObject(0);
					JSONArray data = new JSONArray();
					int i = 0;
					for (String recordIdKey : dataJson.keySet()) {
						JSONObject option = dataJson.getJSONObject(recordIdKey);
						JSONObject optionJson = new JSONObject();
						optionJson.put("id", option.get("id"));
						optionJson.put("text", option.get("text"));
						// Options are appended in the key iteration order of the data object.
						data.put(i++, optionJson);
					}
					JSONObject meta = new JSONObject();
					if (optionsJson.has("options_digest")) {
						meta.put("is_saturated", false);
						meta.put("options_digest", optionsJson.getString("options_digest"));
					} else {
						meta.put("is_saturated", true);
					}
					responseObj.put("meta", meta);
					responseObj.put("options", data);
				}
			} else if (formField.isLookupField()) {
				// The date format and time zone go into the table passed to the lookup record.
				// When the application property read below is "true", the logged-in user's time
				// zone replaces the application's.
				recordsMap.put("dateFormat", app.getDateFormat());
				String timeZone = app.getTimeZone();
				String loginUserTimezoneEnabled = app.getApplicationPropertyValue(14);
				if(loginUserTimezoneEnabled != null && Boolean.valueOf(loginUserTimezoneEnabled)){
					timeZone = AppScriptUtil.getUserTimeZoneFromIAM(""+((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid());
				}
				recordsMap.put("timeZone", timeZone);
				// Here searchkey must hold JSON object text, because new JSONObject("") throws an
				// exception that is not an APIV2Exception. This path also ignores limit and writes
				// no meta.
				if (Boolean.parseBoolean(request.getParameter("advanced_lookup_search"))) {
					AdvancedLookupRecord advancedLookupRecord = new AdvancedLookupRecord(formField, fromIDX, new JSONObject(searchVal), recordsMap);
					advancedLookupRecord.setApi(true);
					responseObj.put("options", advancedLookupRecord.getRecord().get("data"));
				} else {
					LookupRecord lookupRecord = (LookupRecord) SelectFieldOption.getLookupRecord(formField, searchVal, fromIDX, recordsMap, true);
					lookupRecord.setEncodeChoices(false);
					lookupRecord.setLimit(limit);
					if(isSubform) {
						lookupRecord.setIsFromSubform(isSubform);
					}
					JSONObject lookupRec = lookupRecord.getRecord();
					JSONArray data = (JSONArray)lookupRec.get("data");
					// Each option is replaced in place by a copy holding only id and text, which
					// drops any other keys.
					for(int i=0;i<data.length();i++) {
						JSONObject option = (JSONObject) data.get(i);
						JSONObject newoption = new JSONObject();
						newoption.put("id", option.get("id"));
						newoption.put("text", option.get("text"));
						data.put(i, newoption);
					}
					JSONObject meta = new JSONObject();
					// The lookup record names its cursor optionsDigest; the response renames it to
					// options_digest.
					if (lookupRec.has("optionsDigest")) {
						meta.put("is_saturated", false);
						meta.put("options_digest", lookupRec.getString("optionsDigest"));
					} else {
						meta.put("is_saturated", true);
					}
					responseObj.put("meta", meta);
					responseObj.put("options", data);
				}
			} else if (formField.isUsersField()) {
				// Users fields get the same id/text trimming and honour limit, but write no meta,
				// so no paging cursor is returned.
				UserFieldRecord userFieldRecord = (UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, searchVal, fromIDX);
				userFieldRecord.setEncodeChoices(false);
				userFieldRecord.setLimit(limit);
				JSONArray data = (JSONArray)userFieldRecord.getRecord().get("data");
				for(int i=0;i<data.length();i++) {
					JSONObject option = (JSONObject) data.get(i);
					JSONObject newoption = new JSONObject();
					newoption.put("id", option.get("id"));
					newoption.put("text", option.get("text"));
					data.put(i, newoption);
				}
				responseObj.put("options", data);
			} else if (formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect() || formField.isMultiSelectField()) {
				getNonLookupSelectionFieldOptions(formField, isSearch, searchVal, responseObj);
			} else if(ZCFormFieldWrapper.isExternalSelectField(formField)) {
				// External select fields page only by options_digest; search, from and limit are
				// ignored and the data is returned unchanged.
				String optionsDigest = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;
				JSONObject choicesObj = SelectFieldOption.getExternalSelectRecord(formField, optionsDigest).getRecord();
				JSONArray data = (JSONArray) choicesObj.get("data");
				JSONObject meta = new JSONObject();
					if(choicesObj.has("optionsDigest")) {
							meta.put("is_saturated", false);
							meta.put("options_digest", choicesObj.getString("optionsDigest"));
					} else {
						meta.put("is_saturated", true);
					}
					responseObj.put("meta", meta);
					responseObj.put("options", data);
			} else {
				// Any other field kind is rejected, and the error is written through the catch
				// below.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			}
			responseObj.put("code", 3000);
			writeToStream(responseObj);
		}
			catch (APIV2Exception apiException) {
				JSONObject errorJson = new JSONObject();
				APIV2Exception.ApiV2ErrorCodes appiError = apiException.getDataErrCode();
				errorJson.put("code", appiError.getErrorCode());
				errorJson.put("message", appiError.getErrorMessage());
				writeToStream(errorJson);
			}
    }
    
    /**
     * Lists each component that a lookup field combines, with its link name, display name, type,
     * separator and order. Unlike getOptions, an APIV2Exception here, including the one for a
     * non-lookup field, is not caught and propagates to the caller.
     */
    public void getAdvancedLookupSearchFields() throws Exception {
    	String appLinkName = getAppLinkName(),formLinkName = getFormLinkName(),fieldLinkName = getFieldLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		boolean isSubform = fieldLinkName.contains(".");
		ApiUtil.validateField(form, fieldLinkName);
		ZCFormField formField;
		if(isSubform) {
			String[] temp = fieldLinkName.split("\\.");
			formField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
		}
		else {
			formField = form.getFormField(fieldLinkName);
		}
		if(!formField.isLookupField()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
		}
		JSONObject responseObj = new JSONObject();
		JSONArray refFields = new JSONArray();
		List<Form_Select_Fields> form_select_fields_list = formField.getCombinedLookupComponents();
	    for (Form_Select_Fields form_select_fields : form_select_fields_list) {
	    	JSONObject formCompJson = new JSONObject();
	    	ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
	    	// A sub-field of a composite field is named group.field, for example "Name.First".
	    	formCompJson.put("link_name", field.isCompositeComponent() ? field.getGroupField().getLabelName()+"."+field.getLabelName() : field.getLabelName());
	    	formCompJson.put("display_name", field.getDisplayName());
	    	formCompJson.put("type", ApiUtil.getFieldApiConstantsType(field));
	    	formCompJson.put("form_component_id", ""+field.getFormComponentId());
	    	// The separator is right-padded with spaces to its length plus the trailing-space
	    	// count, so "," with 2 trailing spaces becomes "," followed by two spaces.
	    	formCompJson.put("separator", StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace()+form_select_fields.getSeparator().length()));
	    	formCompJson.put("display_order", form_select_fields.getDisplayOrder());
	    	refFields.put(formCompJson);
	    }
		responseObj.put("code", 3000);
		responseObj.put("fields", refFields);
		writeToStream(responseObj);
    }
    
    /**
     * Fetches one cached, mobile-limited page of select options and writes "meta" and "choices"
     * into responseObj. "from" and "limit" play no part here; paging follows only the digest.
     */
    private void getNonLookupSelectionFieldOptions(ZCFormField formField, boolean isSearch, String searchVal, JSONObject responseObj) throws Exception {
    	String optionsDigest = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
		if (isSearch) {
			formSelectFieldParams.setSearchTerm(searchVal);
		}
		// An empty digest is treated like none, so the first page is fetched.
		if (optionsDigest != null && !"".equals(optionsDigest)) {
			formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
		}
		JSONArray optionsArray = new JSONArray();
		FieldOptions fieldOptions;
		// With translations active, sequence numbers are fetched so each option can look up its
		// translated text under "PicklistOption.<component id>.<seq no>". The key stays the
		// untranslated display value and the value is the translated text. Without translations,
		// key and value are the same display value.
		if (TranslationUtil.hasTranslation()) {
			formSelectFieldParams.fetchSeqNo();
			fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
			List<SelectionOption> optionsList = fieldOptions.getOptions();
			for (SelectionOption option : optionsList) {
				String key = "PicklistOption." + formField.getFormComponentId() + "." + option.getSeqNo();
				String choiceText = TranslationUtil.getRebrandValue(key, option.getDisplayValue());
				JSONObject choice = new JSONObject();
				choice.put("key", option.getDisplayValue().toString());
				choice.put("value", choiceText);
				optionsArray.put(choice);
			}
		} else {
			fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
			List<Option> optionsList = fieldOptions.getOptions();
			for (Option option : optionsList) {
				JSONObject choicesObject = new JSONObject();
				choicesObject.put("key", option.getDisplayValue());
				choicesObject.put("value", option.getDisplayValue());
				optionsArray.put(choicesObject);
			}
		}
		JSONObject metaJson = new JSONObject();
		// A non-null digest means more options remain, so the client must send it back as
		// options_digest to get the next page.
		if(fieldOptions.getOptionsDigest() != null) {
			metaJson.put("options_digest", fieldOptions.getOptionsDigest());
			metaJson.put("is_saturated", false);
		}
		else {
			metaJson.put("is_saturated", true);
		}
		responseObj.put("meta", metaJson);
		responseObj.put("choices", optionsArray);
		
    }
}
