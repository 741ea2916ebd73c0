/*
 * Publishes a widget from an uploaded file for an add request. add reads the JSON body and, when
 * required, checks that it has project_id and version_id. It then unwraps the request to reach its
 * multipart files and passes the first file, with those two values, to UIHubUtil. An empty reply
 * from UIHubUtil gives a success object; any other reply is turned into an APIV2Exception. The
 * other verbs return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONObject;

public class WidgetsAPI extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject data = (JSONObject) reqProcessor.getData();
		
		// A missing AGENT-TYPE header becomes an empty string, so the AppStudio test below is
		// simply false.
		String agentType = request.getHeader("AGENT-TYPE") != null ? request.getHeader("AGENT-TYPE") : "";
		boolean isAppStudio = "AppStudio".equals(agentType);
		// AppStudio callers, and every caller that sends a body, are checked for these keys,
		// since the upload call below reads both keys for every caller.
		if(isAppStudio || data != null){
			if(!data.has("project_id")) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.KEY_MISSING_IN_REQUEST_BODY, "project_id");
			}
			if(!data.has("version_id")) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.KEY_MISSING_IN_REQUEST_BODY, "version_id");
			}
		}
		List<UploadedFileItem> filesList = new ArrayList<UploadedFileItem>();
        // Both casts expect a StrutsRequestWrapper around a SecurityRequestWrapper; any other
        // request type throws ClassCastException here.
        StrutsRequestWrapper strutsRequest = (StrutsRequestWrapper) request;
        SecurityRequestWrapper secRequest = ((SecurityRequestWrapper)(strutsRequest.getRequest()));
        filesList = secRequest.getMultipartFiles();
        
        if(filesList != null && !filesList.isEmpty()){
        	// Only the first uploaded file is used as the project zip; any further files are
        	// ignored.
        	UploadedFileItem zipFileItem = filesList.get(0);
        	JSONObject errorResponse = UIHubUtil.addOrUpdateAppStudioProject(zipFileItem, data.getLong("project_id"), data.getString("version_id"));
        	// An empty error object means success; any content means the publish failed.
        	if(!errorResponse.isEmpty()) {
        		// Only the widget publish code is reported as itself; every other error code
        		// becomes GENERAL_ERR.
        		if(errorResponse.getInt("code") == APIV2Exception.ApiV2ErrorCodes.WIDGET_PUBLISH_ERROR.getErrorCode()) {
        			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WIDGET_PUBLISH_ERROR);
        		}
        		throw   new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        	}
        	
        	JSONObject responseJson = new JSONObject();
        	responseJson.put("code", 3000);
        	responseJson.put("message", "Widget published successfully.");
        	return responseJson;
        }
		// Reached when the file list is null or empty.
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_NOT_FOUND);
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// update, delete, get, options and head all return null.
		return null;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
