/*
 * Returns preview details for a stored file after checking that the caller may reach it through
 * the given report, field and record. getFileDetails packs the request's link names, file path and
 * optional linked-view or related-block JSON into parameters for FileReportAuthorization. Only
 * after authorize succeeds does it ask FileViewerUtil for the file's viewer details and write them
 * under code 3000.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.io.OutputStream;

import org.json.JSONObject;

public class FileDetailsApi extends ApiActionBean {
	public void getFileDetails() throws Exception {
		
		JSONObject responseJSON = new JSONObject();
		JSONObject authorizationParams = new JSONObject();
		String filepath = request.getParameter("filepath");
		authorizationParams.put("initvariables", false);
		authorizationParams.put("applinkname", getAppLinkName());
		authorizationParams.put("viewlinkname", getViewLinkName());
		authorizationParams.put("fieldlinkname", request.getParameter("fieldname"));
		authorizationParams.put("filepath", filepath);
		String recordId = getRecordLinkId();
		// linkedviewinfo and relatedblockinfo are parsed as JSON objects, so a malformed value
		// throws before authorization runs.
		if(request.getParameter("linkedviewinfo") != null) {
			authorizationParams.put("linkedviewinfo", new JSONObject(request.getParameter("linkedviewinfo")));
		}
		if(request.getParameter("relatedblockinfo") != null) {
			authorizationParams.put("relatedblockinfo", new JSONObject(request.getParameter("relatedblockinfo")));
		}
		authorizationParams.put("recordid",recordId);
		// The record ID comes from the path's record link ID, while the field name and file path
		// come from query parameters.
		FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(request,authorizationParams,false);
		Boolean isAuthorized = fileReportAuthorization.authorize();
		
		if(!isAuthorized){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_DETAILS_API_PERMISSION_DENIED);
		}
		JSONObject fileDetails = FileViewerUtil.getFileViewerDetails(filepath);
		JSONObject fileDetailsApiRes = new JSONObject();
		fileDetailsApiRes.put("preview_status",fileDetails.getInt("previewstatuscode"));
		
		//set filesize and file id in response only if preview status is 200
		if(fileDetails.getInt("previewstatuscode") == 200)
		{
			fileDetailsApiRes.put("file_size",fileDetails.getString("fileSize"));
			fileDetailsApiRes.put("file_id",fileDetails.getString("fileId"));
		}
		responseJSON.put("code", 3000);
		responseJSON.put("result", fileDetailsApiRes);
		OutputStream outstream=response.getOutputStream();
		// The body is encoded with the platform default charset and written straight to the
		// response stream, which is then closed here rather than through writeToStream.
		outstream.write(responseJSON.toString().getBytes());
		outstream.close();
	}
	
}
