/*
 * Serves an API action that returns the options a form field offers, or, for lookup fields, the
 * fields of the looked-up form shown in each option. getOptions reads the app, form and field link
 * names and the request parameters from, limit, searchkey, options_digest and
 * advanced_lookup_search. It resolves the field and branches on its kind: integration, lookup,
 * users, or single/multi select. Each branch builds the options (select fields write them as
 * "choices"), often with a meta object of is_saturated and options_digest, and the result goes out
 * through writeToStream with code 3000. getOptions turns an APIV2Exception into a code/message
 * JSON reply; getAdvancedLookupSearchFields lets it propagate.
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
	
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(GetLookupOptions.class.getName()); 
	
	
	/**
	 * Entry point for option fetching. Any exception other than APIV2Exception, such as a
	 * NumberFormatException from a non-numeric from or limit, leaves this method instead of
	 * becoming an error JSON.
	 */
	public void getOptions()throws Exception
	 {
	  try
	   {
		String appLinkName = getAppLinkName(); 
		String formLinkName =  getFormLinkName();  
		String fieldLinkName = getFieldLinkName();
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		
		
		// from is a zero-based offset that defaults to 0; lookup and users records get it
		// directly, and integration fields use it only in the offset-based model below.
		int fromIDX = request.getParameter("from") != null ? Integer.parseInt(request.getParameter("from")) : 0;
		// A missing or empty limit means 200, the largest page allowed.
		int limit = (request.getParameter("limit") != null && !"".equals(request.getParameter("limit"))) ? Integer.parseInt(request.getParameter("limit")) : 200;
		
		
		// Only the upper bound is checked: limit=250 yields MAX_LIMIT_ERROR, while zero or
		// negative values pass through.
		if(limit>200)
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
		
			
		Map<String, Object> configMap = new HashMap<String, Object>();
		configMap.put("isApi", true);
		configMap.put("encodeChoices", false);
		// A search runs only for a non-empty searchkey; otherwise searchVal is the empty string,
		// never null.
		boolean isSearch=(request.getParameter("searchkey")!=null && !"".equals(request.getParameter("searchkey"))) ;
		String searchVal = (isSearch) ?  request.getParameter("searchkey") : "";
		// A dotted name such as "Items.Product" addresses a field inside a subform.
		boolean isSubform = fieldLinkName.contains(".");
		
		// Validation runs before the field is resolved, so the lookups that follow assume the name
		// exists on this form.
		ApiUtil.validateField(form, fieldLinkName);
		  
		JSONObject responseObj = new JSONObject();
		
		// Request values used as context for lookup records; the lookup branch adds date format
		// and time zone to it.
		Hashtable recordsMap= AppCreatorUtil.getValueTable(request);
		
		ZCFormField formField;
		if(isSubform){
			
			// temp[0] names the subform field on this form and temp[1] the field in the form it
			// refers to; any further segments are ignored.
			String[] temp=fieldLinkName.split("\\.");
			formField =form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
			configMap.put("isParentForm", false);
			configMap.put("parentField", form.getFormField(temp[0]));
		}
		else{
			configMap.put("isParentForm", true);
			formField=form.getFormField(fieldLinkName);
		}
		
		
		// Integration fields pull options from an external data source rather than from form
		// records.
		if(formField.isIntegrationField())
		{
			JSONArray searchValuesArray = new JSONArray();
			if (isSearch) 
			{
				try
				{
					// searchkey may already be a JSON array of label/value pairs; plain text fails
					// to parse and is wrapped as one pair on the first combined label, so "abc"
					// becomes [{"labelName": <first label>, "value": "abc"}].
					searchValuesArray = new JSONArray((String) searchVal);
				}
				catch (Exception ex) 
				{
					JSONArray searchValues = new JSONArray();
					JSONObject searchValue = new JSONObject();
					String labelName = IntegrationUtil.getCombinedFieldLabelNames(formField).optString(0);
					searchValue.put("labelName", labelName);
					searchValue.put("value", (String) searchVal);
					searchValues.put(searchValue);
					searchValuesArray = searchValues;
				}
			}
			
			String optionsDigest = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;
			
			ApiExecutor.ExecutionType executionType = isSearch ? ApiExecutor.ExecutionType.SEARCH : ApiExecutor.ExecutionType.FETCH_ALL;
			ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId()); 
			// Clients that send from without an options_digest use offset paging; clients that
			// send a digest use cursor paging.
			boolean basedOnOldPaginationModel = (optionsDigest == null) && (request.getParameter("from") != null);
			// When this data source needs cursor paging for this execution type, offset-paging
			// clients are refused with MOBILE_VERSION_NOT_SUPPORTED.
			if(basedOnOldPaginationModel && com.zoho.creator.iengine.util.IntegrationUtil.requireNewPaginationModel(datasource, executionType))
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MOBILE_VERSION_NOT_SUPPORTED);
			}
			
			if(basedOnOldPaginationModel)	// "from" parameter needs to support in that case only
			{
				// The offset is turned into a cursor; from=0 with limit=50 asks for records
				// starting at position 1, 50 at a time.
				optionsDigest = com.zoho.creator.iengine.util.IntegrationUtil.getCursorForOffsetLimit(datasource, executionType, (fromIDX + 1), limit);			// +1 to make sure to start on the exact record index 'from'
				
				ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
				moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, formField));
				moduleQuery.setValueTransformationNeeded(false);
				moduleQuery.setDatasource(datasource);
				moduleQuery.setLogNeeded(true);
				moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
				moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
				moduleQuery.setContext(14);
				moduleQuery.setCursor(optionsDigest);
				if(isSearch)
				{
					moduleQuery.setSearchValues(searchValuesArray);
				}

				IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, executionType, moduleQuery);
				JSONArray formattedResponse =  IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
				// The first element holds an object keyed by record id whose values carry id and
				// text; only those two are kept, and this path adds no meta.
				JSONObject responseObject = formattedResponse.getJSONObject(0);
				
				JSONArray resultArr = new JSONArray();
				Iterator<String> keysIter = responseObject.keys();
				while(keysIter.hasNext())
				{
					JSONObject idVsFieldObj = responseObject.getJSONObject(keysIter.next());
					JSONObject valueObj = new JSONObject();
					valueObj.put("id", idVsFieldObj.optString("id"));
					valueObj.put("text", idVsFieldObj.optString("text"));
					resultArr.put(valueObj);
				}
				responseObj.put("options", resultArr);
			}
			else
			{
				// Cursor path: the client's digest, or null on the first page, selects the page to
				// fetch.
				JSONObject optionsJson = SelectFieldOption.getIntegrationRecord(formField, searchValuesArray, optionsDigest).getRecord();
				JSONObject dataJson = optionsJson.getJSONArray("data").getJSONObject(0);
				JSONArray data = new JSONArray();
				int i=0;
				for(String recordIdKey : dataJson.keySet())
				{
					JSONObject option = dataJson.getJSONObject(recordIdKey);
					JSONObject optionJson = new JSONObject();
					optionJson.put("id", option.get("id"));
					optionJson.put("text", option.get("text"));
					data.put(i++,optionJson);
				}
				JSONObject meta = new JSONObject();
				// A returned options_digest means more pages remain, so the client must send it
				// back to continue.
				if (optionsJson.has("options_digest")) 
				{
					meta.put("is_saturated", false);
					meta.put("options_digest", optionsJson.getString("options_digest"));
				} 
				else 
				{
					meta.put("is_saturated", true);
				}
				responseObj.put("meta", meta);
				responseObj.put("options", data);
			}
		}
		else if(formField.isLookupField()){
				
			// Date format and time zone go into the record context so lookup values that show
			// dates are rendered for the application or user.
			recordsMap.put("dateFormat", app.getDateFormat());
			String timeZone = app.getTimeZone();
			// application property 14: use the logged-in user's time zone
			String loginUserTimezoneEnabled = app.getApplicationPropertyValue(14);
			// With the property set, the logged-in user's IAM time zone replaces the
			// application's.
			if(loginUserTimezoneEnabled != null && Boolean.valueOf(loginUserTimezoneEnabled)){
				timeZone = AppScriptUtil.getUserTimeZoneFromIAM(((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid() + "");
			}
			recordsMap.put("timeZone", timeZone);
			
			// Advanced search expects searchkey to be a JSON object; an empty or missing searchkey
			// makes the JSONObject constructor throw. This path adds no meta and does not apply
			// limit.
			if(Boolean.parseBoolean(request.getParameter("advanced_lookup_search"))) {
				AdvancedLookupRecord advancedLookupRecord = new AdvancedLookupRecord(formField, fromIDX, new JSONObject(searchVal), recordsMap);
				advancedLookupRecord.setApi(true);
				responseObj.put("options", advancedLookupRecord.getRecord().get("data"));
			} else {
				LookupRecord lookupRecord = (LookupRecord)SelectFieldOption.getLookupRecord(formField, searchVal, fromIDX, recordsMap, true);
				lookupRecord.setEncodeChoices(false);
				lookupRecord.setLimit(limit);
				if(isSubform){
					lookupRecord.setIsFromSubform(isSubform);
				}
				JSONObject lookupRec=lookupRecord.getRecord();
				JSONArray data= (JSONArray) lookupRec.get("data");
				
				// Each option is replaced in place by a copy holding only id and text, dropping
				// any other keys the record produced.
				for(int i=0;i<data.length();i++){
					 JSONObject option=(JSONObject) data.get(i);
					 JSONObject newoption=new JSONObject();
					 newoption.put("id", option.get("id"));
						newoption.put("text", option.get("text"));
					 data.put(i, newoption);
				 }
				JSONObject meta= new JSONObject();
				// LookupRecord reports its cursor as optionsDigest; it is exposed to the client as
				// options_digest.
				if(lookupRec.has("optionsDigest")){
					meta.put("is_saturated", false);
					meta.put("options_digest", lookupRec.getString("optionsDigest"));
				}
				else{
					meta.put("is_saturated", true);
				}
				responseObj.put("meta", meta);
				responseObj.put("options", data);
			}
			 
		} 
		else if(formField.isUsersField())
		{
			// Users fields get search and offset but return no meta, so the reply says nothing
			// about further pages.
			UserFieldRecord userFieldRecord = (UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, searchVal, fromIDX);
			userFieldRecord.setEncodeChoices(false);
            userFieldRecord.setLimit(limit);
            
            JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
            
            for(int i=0;i<data.length();i++){
				 JSONObject option=(JSONObject) data.get(i);
				 JSONObject newoption=new JSONObject();
				 newoption.put("id", option.get("id"));
					newoption.put("text", option.get("text"));
				 data.put(i, newoption);
			 }
            
			responseObj.put("options", data);
		}
		else if(formField.isInlineSingleSelct() || formField.isOldInlineSingleSelect()|| formField.isMultiSelectField())
		{
			getNonLookupSelectionFieldOptions(formField,isSearch,searchVal,responseObj);
			
		}
		else{
				// Any other field kind has no option list for this API.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			}
		
		
		// The success code is added only after a branch has filled responseObj.
		responseObj.put("code", 3000);
	    
		writeToStream(responseObj);
			
	  }
	  catch(APIV2Exception apiException)
	  {
		  JSONObject errorJson = new JSONObject(); 
		  APIV2Exception.ApiV2ErrorCodes appiError = apiException.getDataErrCode();
		  errorJson.put("code", appiError.getErrorCode());
		  errorJson.put("message", appiError.getErrorMessage());
		  
		  writeToStream(errorJson);
	  }
	 }
	
	
	
	
	
	
	/**
	 * Lists the fields a lookup shows in each option, so a client can build an advanced search for
	 * getOptions. The field is resolved as in getOptions, and a non-lookup field raises
	 * NOT_VALID_OPTIONS_FIELD to the caller.
	 */
	public void getAdvancedLookupSearchFields() throws Exception {
		
			String appLinkName = getAppLinkName(); 
			String formLinkName =  getFormLinkName();  
			String fieldLinkName = getFieldLinkName();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);
			boolean isSubform = fieldLinkName.contains(".");
			
			ApiUtil.validateField(form, fieldLinkName);

			ZCFormField formField;
			if(isSubform){
				String[] temp=fieldLinkName.split("\\.");
				formField =form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
			}else{
				formField=form.getFormField(fieldLinkName);
			}
			
			if (!formField.isLookupField()) 
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			
			JSONObject responseObj = new JSONObject();
			
			JSONArray refFields = new JSONArray();
	        List<Form_Select_Fields> form_select_fields_list = formField.getCombinedLookupComponents();
	        for(Form_Select_Fields form_select_fields : form_select_fields_list)
	        {
	        	JSONObject formCompJson = new JSONObject();
	        	ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
	            // A field inside a composite component is named group.field, for example a
	            // sub-field "first_name" of "Name" gives "Name.first_name".
	            formCompJson.put("link_name", field.isCompositeComponent()?field.getGroupField().getLabelName()+"." +field.getLabelName():field.getLabelName());
	            formCompJson.put("display_name", field.getDisplayName());
	            formCompJson.put("type", ApiUtil.getFieldApiConstantsType(field));
	            formCompJson.put("form_component_id", ""+field.getFormComponentId());
	            // The separator is padded with its trailing spaces: separator "-" with
	            // trailingSpace 2 becomes "-" plus two spaces, length 3.
	            formCompJson.put("separator", StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace()+ form_select_fields.getSeparator().length()));
	            // display_order is copied from the configuration, so the client can sort by it
	            // regardless of list order.
	            formCompJson.put("display_order", form_select_fields.getDisplayOrder());	            
	            refFields.put(formCompJson);
	        }
	        
	        responseObj.put("code", 3000);
		    responseObj.put("fields", refFields);
		    writeToStream(responseObj);
	}
	
	
	/**
	 * Fills responseObj with "choices" and "meta" for select fields from the option cache, one
	 * limited page at a time.
	 */
	private void getNonLookupSelectionFieldOptions(ZCFormField formField,boolean isSearch,String searchVal,JSONObject responseObj) throws Exception
	{
		
		String optionsDigest = request.getParameter("options_digest") != null ? request.getParameter("options_digest") : null;
		
		// Options are read through the cache for this field's component id.
		FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(formField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
		if(isSearch) 
		{  
		   formSelectFieldParams.setSearchTerm(searchVal);  
		}

		// An empty digest is treated like none, so the first page is returned.
		if(optionsDigest != null && !"".equals(optionsDigest)) 
		{
			formSelectFieldParams.setPrevOptionsDigest(optionsDigest);
		}
                
		FieldOptions fieldOptions;
		JSONArray optionsArray = new JSONArray();
		// With translations on, sequence numbers are fetched first because each option's
		// translation key is built from them.
		if(TranslationUtil.hasTranslation()) 
		{
			formSelectFieldParams.fetchSeqNo();
			fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
			List<SelectionOption> optionsList = fieldOptions.getOptions();
			for (SelectionOption option : optionsList) 
			{
			
				// The key is "PicklistOption." plus component id plus sequence number; the display
				// value is passed as the fallback text.
				String key = "PicklistOption." + formField.getFormComponentId() + "." + option.getSeqNo(), choiceText = TranslationUtil.getRebrandValue(key, option.getDisplayValue());
				JSONObject choice = new JSONObject();
				// key keeps the untranslated display value, which is the stored value, while value
				// carries the translated label.
				choice.put("key", option.getDisplayValue().toString());
				choice.put("value", choiceText);
				optionsArray.put(choice);
			}
		} 
		else 
		{
			// Without translations, key and value are both the display value.
			fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
			List<Option> optionsList = fieldOptions.getOptions();
			Iterator<Option> iterator = optionsList.iterator();
			while(iterator.hasNext()) 
			{
				JSONObject choicesObject = new JSONObject();
				Option optionObject = iterator.next();
				String key=optionObject.getDisplayValue();
				choicesObject.put("key", key);
				choicesObject.put("value",key);						
				optionsArray.put(choicesObject);
			}
		}
		JSONObject metaJson = new JSONObject();
		// A non-null digest means the page was cut short; the client sends it back as
		// options_digest to get the next page.
		if(fieldOptions.getOptionsDigest() != null)
		{
			metaJson.put("options_digest", fieldOptions.getOptionsDigest());
			metaJson.put("is_saturated", false);
		}
		else 
		{
			metaJson.put("is_saturated", true);
		}
		responseObj.put("meta", metaJson);
		responseObj.put("choices", optionsArray);
	}
	
}
