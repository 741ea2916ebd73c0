/*
 * Returns one page of selectable options, each reduced to id and text, for a lookup or users
 * field, optionally filtered by a search key. getOptions resolves the application, form and field
 * from the request and reads paging from "from" and "limit". It then picks one of three sources:
 * an integration module query for integration-backed fields, LookupData or LookupRecord for plain
 * lookups, and UserFieldRecord for users fields. Success writes the options with code 3000; an
 * APIV2Exception becomes a code and message JSON, while other exceptions leave the method.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.form.LookupRecord;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc Get Lookup Options by providing application, form and field link names
 *
 */
public class GetLookupOptions extends ApiActionBean{
	
private static Logger logger =Logger.getLogger(GetLookupOptions.class.getName());
	
	/**
	 * 
	 * @throws Exception
	 * 
	 * Get Lookup Options in Pagination by passing applinkname, formlinkname and fieldlinkname. You can pass searchkey as query parameter to search options based on search parameter
	 */
	
	public void getOptions()throws Exception{
		try
		{
			String appLinkName=getAppLinkName();
			String formLinkName=getFormLinkName();
			String fieldLinkName=getFieldLinkName();
			ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);
			// from is a zero-based offset defaulting to 0. limit defaults to 200 when absent or
			// empty, and anything above 200 is rejected before any lookup work. Non-numeric values
			// throw NumberFormatException, which the APIV2Exception handler below does not catch.
			int fromIDX = request.getParameter("from")!=null?Integer.parseInt(request.getParameter("from")):0;
			int limit= request.getParameter("limit")!=null && !("".equals(request.getParameter("limit")))?Integer.parseInt(request.getParameter("limit")):200;
			if(limit>200){
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
			}
			Map<String,Object> configMap=new HashMap<String,Object>();
			configMap.put("isApi", true);
			configMap.put("encodeChoices", false);
			// An empty searchkey counts as no search, so searchVal is "" in that case.
			boolean isSearch = request.getParameter("searchkey")!=null && !("".equals(request.getParameter("searchkey")))?true:false;
			String searchVal=isSearch?request.getParameter("searchkey"):"";
			boolean isSubform = fieldLinkName.contains(".");
			ApiUtil.validateField(form, fieldLinkName);
			JSONObject responseObj = new JSONObject();
			Hashtable recordsMap=AppCreatorUtil.getValueTable(request);
			ZCFormField formField;
			// For a dotted name the options come from the field in the subform's target form, and
			// configMap records that the parent is the subform field rather than the main form.
			if(isSubform)
			{
				String[] temp=fieldLinkName.split("\\.");
				formField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
				configMap.put("isParentForm", false);
				configMap.put("parentField", form.getFormField(temp[0]));
			}
			else
			{	
				configMap.put("isParentForm", true);
				formField = form.getFormField(fieldLinkName);	
			}
			// The integration check sits inside this test, so an integration field must also be a
			// lookup or users field to be served; any other type falls to the error branch.
			if(formField.isLookupField()||formField.isUsersField())
			 {	
				if(formField.isIntegrationField())
				{
					ZCDataSource datasource= ZCDataSource.getInstance(formField.getServiceModuleId());
					ServiceModuleQuery moduleQuery=new ServiceModuleQuery();
					JSONArray resultArr = new JSONArray();
					// The module query takes the raw zero-based offset, unlike the LookupData path
					// below, which adds one.
					moduleQuery.getRange().setStartIndex(fromIDX);
					moduleQuery.getRange().setNumOfObjects(limit);
					moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD,formField));
			        moduleQuery.setValueTransformationNeeded(false);
			        moduleQuery.setDatasource(datasource);
			        moduleQuery.setLogNeeded(true);	
					moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
					moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD,formField));
					moduleQuery.setContext(14);
					if(isSearch)
					{
						try
						{
							// The search key is first tried as a JSON array of search values. If
							// it does not parse, it becomes a single entry matching the text
							// against the first combined label name, e.g. searchkey=acme gives one
							// object with that label and value "acme".
							JSONArray combinedSearchJson  = new JSONArray(searchVal);
							moduleQuery.setSearchValues(combinedSearchJson);
						}
						catch(Exception ex)
						{
							JSONArray searchValues = new JSONArray();
							JSONObject searchValue = new JSONObject();
							String labelName=IntegrationUtil.getCombinedFieldLabelNames(formField).optString(0);
							searchValue.put("labelName", labelName);
							searchValue.put("value", searchVal);
							searchValues.put(searchValue);
							moduleQuery.setSearchValues(searchValues);
							
						}
					}
					
					ModuleManager moduleManager=ModuleManager.getInstance(moduleQuery);
					IntegResponseInfo apiResponse;
					if(isSearch)
					{
						apiResponse = moduleManager.searchRecords();
					}
					else
					{
						apiResponse=moduleManager.getRecords();
					}
					JSONArray formattedResponse=IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse,formField);
					// Only the first element of the formatted array is read; each of its keys maps
					// to an object whose id and text are copied, with optString giving "" for a
					// missing one.
					JSONObject responseObject=formattedResponse.getJSONObject(0);
					Iterator<String> keysIter = responseObject.keys();
					while (keysIter.hasNext())
					{
						JSONObject idVsFieldObj = responseObject.getJSONObject(keysIter.next());
						JSONObject valueObj = new JSONObject();
						valueObj.put("id", idVsFieldObj.optString("id"));
						valueObj.put("text", idVsFieldObj.optString("text"));
						resultArr.put(valueObj);
					}
					responseObj.put("options", resultArr);
					
		
				}
				else if(formField.isLookupField())
				{
					if(!isSearch)
					{
						LookupData lookupData=new LookupData(formField);
						// Range is built with fromIDX+1, so from=0 and limit=200 ask LookupData
						// for a range starting at 1 with 200 entries.
						lookupData.setRange(com.zoho.creator.cpa.query.Range.getInstance(fromIDX+1, limit));
						// isSelected is dropped from every choice so the API returns only the
						// option data.
						responseObj.put("options", lookupData.getChoiceJSON(configMap,recordsMap).stream().map(option1 -> {
							((JSONObject) option1).remove("isSelected");
							return option1;
						}).collect(Collector.of(JSONArray::new, JSONArray::put, JSONArray::put)));
					}
					else
					{
						// The search path passes fromIDX unchanged and sets the limit separately
						// on the LookupRecord.
						LookupRecord lookupRecord=(LookupRecord) SelectFieldOption.getLookupRecord(formField, searchVal,fromIDX,recordsMap);
						lookupRecord.setEncodeChoices(false);
						lookupRecord.setLimit(limit);
						if(isSubform)
						{
							lookupRecord.setIsFromSubform(isSubform);
						}
						JSONArray data = (JSONArray) lookupRecord.getRecord().get("data");
						// Each entry is replaced in place by a new object holding only id and
						// text, so every other key is removed from the response.
						for(int i=0;i<data.length();i++) 
						{
						     JSONObject option =  (JSONObject)data.get(i);
						     JSONObject newoption =new JSONObject();
						     newoption.put("id", option.get("id"));
						     newoption.put("text", option.get("text"));
						     data.put(i,newoption);
						}
						responseObj.put("options",data);
					}					
					
				}
				else if(formField.isUsersField())
				{
					// Users fields always go through UserFieldRecord with searchVal, which is ""
					// when no search key was given.
					UserFieldRecord userFieldRecord=(UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, searchVal,fromIDX);
					userFieldRecord.setEncodeChoices(false);
					userFieldRecord.setLimit(limit);
					JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
					for(int i=0;i<data.length();i++) 
					{
						     JSONObject option =  (JSONObject)data.get(i);
						     JSONObject newoption =new JSONObject();
						     newoption.put("id", option.get("id"));
						     newoption.put("text", option.get("text"));
						     data.put(i,newoption);
					}
					responseObj.put("options",data);
				}
			}
			else
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
			}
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
	
	
	
}
