/*
 * Converts between the module's label names and the API's field link names. transformPayload
 * rewrites an outgoing non-GET payload from label keys to link-name keys. transformResponse
 * rewrites a successful GET reply into a JSON array of records keyed by label names. Each runs
 * only when the query's matching flag is set, and both pass each value through
 * getTransformedFieldValue, which reformats the date field types in the right direction and leaves
 * all other values unchanged.
 */
package com.zoho.creator.iengine.executor;

import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiTransformer {

	/**
	 * The data must be a JSON object holding the records under the module's link name: an array
	 * when isMultiple, a single object otherwise. The single case is wrapped as a one-element
	 * array, so both cases give the same shape. Non-success replies are left untouched.
	 */
	public static void transformResponse(IntegResponseInfo responseInfo, ServiceModuleQuery moduleQuery, boolean isMultiple, ZCConnectorApi api) throws Exception {
		if (moduleQuery.getApiLinkNames() != null && (api.getApiType().getId() == HttpClientFactory.HttpMethod.GET.getId() && moduleQuery.transformResponse())) {
			String apiLinkName = moduleQuery.getModuleApiLinkName();
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject responseJson = new JSONObject(responseInfo.getData());
				if(isMultiple) {
					JSONArray transformedResponse = new JSONArray();
					JSONArray responseArray = responseJson.getJSONArray(apiLinkName);
					for(int index = 0; index < responseArray.length(); index++) {
						transformedResponse.put(getTransformedResponse(responseArray.getJSONObject(index), moduleQuery, api));
					}
					responseInfo.setData(transformedResponse.toString());
				}
				else {
					responseInfo.setData(new JSONArray().put(getTransformedResponse(responseJson.getJSONObject(apiLinkName), moduleQuery, api)).toString());
				}
			}
		}
	}

	/**
	 * Every requested link name gets a key. A missing or empty value becomes JSON null, and any
	 * other value is stored as its string form; for example, {"Name":"A"} with requested Name and
	 * Email gives {"<Name label>":"A","<Email label>":null}.
	 */
	private static JSONObject getTransformedResponse(JSONObject response, ServiceModuleQuery moduleQuery, ZCConnectorApi api) throws Exception {
		JSONObject convertedResponse = new JSONObject();
		for(String apiLinkName : moduleQuery.getApiLinkNames()) {
			if(!response.has(apiLinkName) || !CommonUtil.isNotEmpty(response.opt(apiLinkName))) {
				convertedResponse.put(moduleQuery.getLabelNameForApiLinkName(apiLinkName), JSONObject.NULL);
				continue;
			}
			convertedResponse.put(moduleQuery.getLabelNameForApiLinkName(apiLinkName), getTransformedFieldValue(moduleQuery, moduleQuery.getFieldInfo(apiLinkName), response.get(apiLinkName), false).toString());
		}
		return convertedResponse;
		
	}
	
	/**
	 * Empty or missing labels are dropped rather than nulled, and the payload is replaced as a
	 * whole, so keys outside the label names are lost.
	 */
	public static void transformPayload(ServiceModuleQuery moduleQuery, ZCConnectorApi api) throws Exception {
		if (moduleQuery.getLabelNames() != null && (api.getApiType().getId() != HttpClientFactory.HttpMethod.GET.getId() && moduleQuery.transformPayload())) {
			JSONObject payloadJson = moduleQuery.getPayload();
			
			JSONObject convertedPayload = new JSONObject();
			for(String labelName : moduleQuery.getLabelNames()) {
				if(!payloadJson.has(labelName) || !CommonUtil.isNotEmpty(payloadJson.opt(labelName))) {
					continue;
				}
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				convertedPayload.put(apiLinkName, getTransformedFieldValue(moduleQuery, moduleQuery.getFieldInfo(apiLinkName), payloadJson.get(labelName), true));
			}
			
			moduleQuery.setPayload(convertedPayload);
		}
	}

	private static Object getTransformedFieldValue(ServiceModuleQuery moduleQuery, JSONObject fieldInfo, Object value, boolean isThirdPartyTransformation) throws Exception {
		// A missing field_type reads as 0 and takes the default branch.
		switch(fieldInfo.optInt("field_type")) {
			// date-based field types
			case 10:
			case 22:
				if (moduleQuery.getApplicationId() != null && StringUtils.isNotBlank(value.toString())) {
				    // Throws if field_config has no date_format. true converts to the API's
				    // format, and false converts back to the application's format.
				    String tpDateFormat = ((JSONObject)fieldInfo.optJSONObject("field_config")).getString("date_format");
				    if(isThirdPartyTransformation) {
				    	return AdapterUtil.convertDateStrToFormat(value.toString(), moduleQuery.getApplicationId(), tpDateFormat);
				    }
				    else {
				    	return AdapterUtil.convertDateStrToCreatorFormat(value.toString(), tpDateFormat, moduleQuery.getApplicationId());
				    }
				}
				return value;
			default:
				return value;
		}
	}
}
