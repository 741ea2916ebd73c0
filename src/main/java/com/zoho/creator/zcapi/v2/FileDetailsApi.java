/*
 * Returns preview details for one uploaded file: it checks through FileReportAuthorization that
 * the caller may reach the file path in the given application, view, field and record, then looks
 * the file up with FileViewerUtil and writes a small JSON result straight to the response stream.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.fileviewer.FileViewerUtil;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;

import org.json.JSONObject;

public class FileDetailsApi extends ApiActionBean{
	
	
	public void getFileDetails() throws Exception
	{
		JSONObject responseJSON=new JSONObject();
		JSONObject authorizationParams=new JSONObject();
		String filepath=request.getParameter("filepath");//No I18N
		authorizationParams.put("initvariables",false);//No I18N
		authorizationParams.put("applinkname", getAppLinkName());//No I18N
		authorizationParams.put("viewlinkname", getViewLinkName());//No I18N
		authorizationParams.put("fieldlinkname", request.getParameter("fieldname"));  //No I18N
		authorizationParams.put("filepath", filepath);//No I18N
		String recordId=getRecordLinkId();
		// The linked-view and related-block context are optional; when sent they must be JSON
		// object text, since the org.json constructor throws on anything else.
		if(request.getParameter("linkedviewinfo")!=null)//No I18N
		{
			authorizationParams.put("linkedviewinfo", new JSONObject(request.getParameter("linkedviewinfo")));//No I18N
		}
		if(request.getParameter("relatedblockinfo")!=null)//No I18N
		{
			authorizationParams.put("relatedblockinfo", new JSONObject(request.getParameter("relatedblockinfo")));//No I18N
		}
		authorizationParams.put("recordid",recordId);//No I18N
		FileReportAuthorization fileReportAuthorization=new FileReportAuthorization(request,authorizationParams,true,false);
		Boolean isAuthorized=fileReportAuthorization.authorize();
		// Denial throws before any file lookup, so nothing about the file is read or returned
		// unless authorization passes.
		if(!isAuthorized)
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_DETAILS_API_PERMISSION_DENIED);
		}
		JSONObject fileDetails=FileViewerUtil.getFileViewerDetails(filepath);
		JSONObject fileDetailsApiRes=new JSONObject();
		fileDetailsApiRes.put("preview_status",fileDetails.getInt("previewstatuscode"));//No I18N
		// preview_status is always returned; size and id are added only when the status is 200, so
		// any other status yields a result holding just that code.
		if(fileDetails.getInt("previewstatuscode")==200)//No I18N
		{
			fileDetailsApiRes.put("file_size",fileDetails.getString("fileSize")); //No I18N
			fileDetailsApiRes.put("file_id",fileDetails.getString("fileId")); //No I18N
		}
		responseJSON.put("code", 3000);//No I18N
		responseJSON.put("result", fileDetailsApiRes);//No I18N
		OutputStream outstream=response.getOutputStream();
		outstream.write(responseJSON.toString().getBytes());
		outstream.close();
		
		
	}
	
}
