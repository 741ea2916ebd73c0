/*
 * Takes a JSON body keyed by form link name, where each entry holds a private key and record data,
 * and adds the records one form at a time through ApiRecordProcessor. For each form it sets
 * authorization parameters with AuthUtil, builds an ApiRequestDataParser over that form's data and
 * turns each resulting record context into a result object. The result arrays are collected under
 * the same form keys and wrapped with code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.v2.ApiResponseParser;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InternalBulkWriteAPI {
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String appLinkName;
	private String apiType;
	
	/**
	 * The constructor is private, so instances come only from getInstance, and each instance holds
	 * one request and response pair.
	 */
	private InternalBulkWriteAPI(HttpServletRequest request,HttpServletResponse response,String appLinkName,String apiType){
		this.request = request;
		this.response = response;
		this.appLinkName = appLinkName;
		this.apiType = apiType;
	}
	
	public static InternalBulkWriteAPI getInstance(HttpServletRequest request,HttpServletResponse response,String appLinkName,String apiType) {
		return new InternalBulkWriteAPI(request, response, appLinkName, apiType);
	}
	
	public JSONObject insertMultiData() throws Exception {
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
		// Only requests whose AGENT-TYPE header equals "metrack" go on. The literal is compared
		// against the header, so a missing header is also rejected.
		if(!"metrack".equals(request.getHeader("AGENT-TYPE"))) {
			throw new APIV2Exception(ApiV2ErrorCodes.PERMISSION_DENIED_ERROR);                   
		}
		ServletInputStream is = request.getInputStream();
		JSONObject jsonObj = new JSONObject(new JSONTokener(is));
		// The limit counts top-level keys, meaning forms, not records. A body with 31 forms is
		// rejected, while one form with many records passes this check.
		if(jsonObj.length() > 30) {
			throw new APIV2Exception(ApiV2ErrorCodes.BULK_API_LIMIT_EXCEEDED);                   
		}
		
		// One map is reused for every form. Only privatekey and formLinkName are overwritten on
		// each pass, so the other four entries stay the same.
		Map<String,String> params = new HashMap<>();
		params.put("scopeName",baseContext.getSharedBy());
		params.put("appLinkName", appLinkName);
		params.put("action", "formaccess");
		params.put("permissions", "formaccess");
		
		Iterator<String> keys = jsonObj.keys();
		JSONObject respObj = new JSONObject();
		while(keys.hasNext()) {
			String key = keys.next();
			JSONObject dataJson = jsonObj.getJSONObject(key);
			
			params.put("privatekey", dataJson.getString("private_key"));
			params.put("formLinkName",key);
			
			// Runs for each form before that form's parser and processor are created.
			AuthUtil.initPublicVariables(request, params);
			
			ApiRequestDataParser apiRequestDataParser = ApiRequestDataParser.getInstance(request, appLinkName, key, null, apiType);
			apiRequestDataParser.setDataItr(dataJson.get("data"));
			
			
			ApiRecordProcessor recPro = ApiRecordProcessor.getInstance(request, response);
			recPro.setRequestParser(apiRequestDataParser);
			List<FormRecordContext> formRecordContextList = (List)recPro.addRecords();
			JSONArray responseArr = new JSONArray();
			for(FormRecordContext recordContext:formRecordContextList) {
				JSONObject resultObj = new JSONObject();
				boolean flag = ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, request.getLocale(), resultObj, apiRequestDataParser);
				// On success the message is dropped and the record link id is added as a string
				// under ID.
				if(flag){
					resultObj.remove("message");
					resultObj.put("ID", ""+recordContext.getRecordLinkId());
				}
				responseArr.put(resultObj);
			}
			respObj.put(key, responseArr);
			
		}
		
		JSONObject finalJson = new JSONObject();
		// Code 3000 is set whatever the outcome of each record, so per-record failures appear only
		// inside the arrays.
		finalJson.put("code", 3000);
		finalJson.put("data", respObj);
		return finalJson;
		
	}

}
